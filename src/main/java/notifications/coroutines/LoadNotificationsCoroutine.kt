/*
 * Fetches pending friend requests with the stored token and replaces the in-memory list with them
 * before redrawing it. On any failure it shows the empty state.
 */
package notifications.coroutines

import android.view.View
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first

/**
 * 加载通知列表
 */
suspend fun NotificationsActivity.LoadNotificationsCoroutine() {
    try {
        // 获取 token
        val token = dataStoreManager.tokenFlow.first()
        // Without a token, the activity closes instead of loading.
        if (token == null) {
            finish()
            return
        }

        // 获取好友请求列表
        val response = RetrofitClient.apiService.getFriends(token)

        // The spinner is hidden before the result is checked, so every returned response stops it;
        // the catch block covers thrown errors.
        binding.progressBar.visibility = View.GONE

        if (response.isSuccessful) {
            val model = response.body()
            if (model != null && model.success) {
                // 更新列表
                friendRequests.clear()
                // A null pending field becomes an empty list, so the list is cleared.
                friendRequests.addAll(model.pending ?: emptyList())
                refreshRequestList()
            } else {
                // A server-reported failure shows the empty state without any toast.
                showEmptyState()
            }
        } else {
            ToastUtil.showError(this, "加载失败")
            showEmptyState()
        }
    } catch (e: Exception) {
        binding.progressBar.visibility = View.GONE
        showEmptyState()
        ToastUtil.showError(this, "网络错误")
    }
}
