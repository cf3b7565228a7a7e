/*
 * Rejects one friend request and follows the same flow as accepting. The difference is that
 * success shows a plain toast rather than a success toast.
 */
package notifications.coroutines

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.FriendRequest
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first

/**
 * 处理拒绝
 */
suspend fun NotificationsActivity.RejectFriendRequestCoroutine(request: FriendRequest) {
    try {
        // If no token is stored, the call ends quietly.
        val token = dataStoreManager.tokenFlow.first() ?: return
        val response = RetrofitClient.apiService.rejectFriendRequest(token, mapOf("fromAccount" to request.account))

        // The request is removed only when both the HTTP status and the body's success flag
        // succeed.
        if (response.isSuccessful && response.body()?.success == true) {
            ToastUtil.show(this, "已拒绝好友请求")
            NotificationsActivity.removeRequest(this, request)
        } else {
            ToastUtil.showError(this, response.body()?.message ?: "操作失败")
        }
    } catch (e: Exception) {
        // Any exception is reported as a network error, and the request stays listed.
        ToastUtil.showError(this, "网络错误")
    }
}
