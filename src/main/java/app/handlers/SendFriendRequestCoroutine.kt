/*
 * Sends a friend request for the given friend ID with the stored token and shows the outcome as a
 * toast. A missing token ends the call silently.
 */
package app.handlers

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first

class SendFriendRequestCoroutine(private val activity: FriendsActivity, private val friendId: String) {
    suspend fun run() {
        try {
            val token = activity.dataStoreManager.tokenFlow.first() ?: return
            val response = RetrofitClient.apiService.sendFriendRequest(token, mapOf("targetFriendId" to friendId))
            if (response.isSuccessful) {
                // The server's message is used whenever present, even when success is false. Only
                // without a message does the success flag choose between the sent and failed
                // defaults.
                val msg = response.body()?.message ?: if (response.body()?.success == true) "请求已发送" else "发送失败"
                ToastUtil.show(activity, msg)
            } else {
                ToastUtil.showError(activity, "发送失败")
            }
        } catch (e: Exception) {
            ToastUtil.showError(activity, "网络错误")
        }
    }
}
