/*
 * Accepts one friend request by sending its account together with the stored token. It then shows
 * a toast and removes the request from the list only when the server reports success.
 */
package notifications.coroutines

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.FriendRequest
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first

/**
 * 处理接受
 */
suspend fun NotificationsActivity.AcceptFriendRequestCoroutine(request: FriendRequest) {
    try {
        // If no token is stored, no call is made and no toast is shown.
        val token = dataStoreManager.tokenFlow.first() ?: return
        val response = RetrofitClient.apiService.acceptFriendRequest(token, mapOf("fromAccount" to request.account))

        // Success needs both a successful HTTP status and a body success flag of true; a null body
        // counts as failure.
        if (response.isSuccessful && response.body()?.success == true) {
            ToastUtil.showSuccess(this, "已接受好友请求")
            // 从列表移除
            NotificationsActivity.removeRequest(this, request)
        } else {
            ToastUtil.showError(this, response.body()?.message ?: "操作失败")
        }
    } catch (e: Exception) {
        // Any thrown exception ends in the same network-error toast, and the list stays unchanged.
        ToastUtil.showError(this, "网络错误")
    }
}
