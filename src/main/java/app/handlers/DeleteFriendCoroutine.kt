/*
 * Removes one friend through the API using the stored token, then reloads the friend list on
 * success. Every outcome is shown as a toast.
 */
package app.handlers

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.Friend
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first

class DeleteFriendCoroutine(private val activity: FriendsActivity, private val friend: Friend) {
    suspend fun run() {
        try {
            // first() reads only the current token. With no token the method returns silently, so
            // no request is sent and no toast is shown.
            val token = activity.dataStoreManager.tokenFlow.first() ?: return
            val response = RetrofitClient.apiService.removeFriend(token, mapOf("friendAccount" to friend.account))
            // Success requires both an HTTP success code and success == true in the body. A null
            // body counts as failure.
            if (response.isSuccessful && response.body()?.success == true) {
                ToastUtil.showSuccess(activity, "已删除好友")
                activity.loadFriends()
            } else {
                ToastUtil.showError(activity, response.body()?.message ?: "删除失败")
            }
        } catch (e: Exception) {
            ToastUtil.showError(activity, "网络错误")
        }
    }
}
