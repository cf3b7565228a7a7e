/*
 * Looks up a user by the query through the API. When a user is found, the activity displays its
 * nickname and friend ID. Otherwise the failure is shown as an error toast.
 */
package app.handlers

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first

class SearchFriendCoroutine(private val activity: FriendsActivity, private val query: String) {
    suspend fun run() {
        try {
            val token = activity.dataStoreManager.tokenFlow.first() ?: return
            val response = RetrofitClient.apiService.searchFriend(token, query)
            if (response.isSuccessful) {
                val body = response.body()
                // A result is shown only if the body exists, reports success and carries a user.
                // Otherwise the server's message is preferred over the default text.
                if (body != null && body.success && body.user != null) {
                    FriendsActivity.showSearchResult(activity, body.user.nickname, body.user.friendId)
                } else {
                    ToastUtil.showError(activity, body?.message ?: "未找到该用户")
                }
            } else {
                ToastUtil.showError(activity, "搜索失败")
            }
        } catch (e: Exception) {
            ToastUtil.showError(activity, "搜索失败")
        }
    }
}
