/*
 * Sends a new friend ID to the server with the stored token, then on success updates the activity,
 * saves the ID in the data store and refreshes the views. Each failed check shows an error toast
 * and returns early from the run block, and any Exception along the way ends in one network-error
 * toast.
 */
package app.profile

import androidx.datastore.preferences.core.edit
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.profile.ProfileActivity
import com.belrozo.demonroulette.utils.ToastUtil
import datastore.SaveFriendIdAction
import datastore.dataStore
import kotlinx.coroutines.flow.first

class UpdateFriendIdSuspendLambda(
    private val activity: ProfileActivity,
    private val newFriendId: String
) {
    suspend operator fun invoke() {
        return run {
            try {
                val token = activity.dataStoreManager.tokenFlow.first()
                // Without a token the request is never sent.
                if (token == null) {
                    ToastUtil.showError(activity, "未登录")
                    return@run
                }

                val response = RetrofitClient.apiService.updateFriendId(
                    token,
                    mapOf("friendId" to newFriendId)
                )

                // HTTP failures show the status code, so a 401 reply appends 401 to the failure
                // text.
                if (!response.isSuccessful) {
                    ToastUtil.showError(activity, "设置失败: ${response.code()}")
                    return@run
                }

                val body = response.body()
                if (body == null || !body.success) {
                    ToastUtil.showError(activity, body?.message ?: "设置失败")
                    return@run
                }

                // Prefers the ID the server returned and falls back to the requested one when the
                // body has none; the saved value follows this choice.
                activity.friendId = body.friendId ?: newFriendId
                activity.friendIdChangedAt = System.currentTimeMillis()
                // Runs only after both checks pass, so a rejected change leaves the stored ID as
                // it was.
                activity.dataStoreManager.context.dataStore.edit(SaveFriendIdAction(activity.friendId))
                activity.updateViews()
                ToastUtil.showSuccess(activity, "ID设置成功")
            } catch (e: Exception) {
                ToastUtil.showError(activity, "网络错误")
            }
        }
    }
}
