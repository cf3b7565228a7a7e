/*
 * Submits a new nickname with the stored token and, once the server accepts it, sets it on the
 * activity, saves it in the data store and refreshes the views. It takes the same early-return
 * steps as the friend ID update, with its own handling of a taken name.
 */
package app.profile

import androidx.datastore.preferences.core.edit
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.profile.ProfileActivity
import com.belrozo.demonroulette.utils.ToastUtil
import datastore.SaveNicknameAction
import datastore.dataStore
import kotlinx.coroutines.flow.first

class UpdateNicknameSuspendLambda(
    private val activity: ProfileActivity,
    private val newNickname: String
) {
    suspend operator fun invoke() {
        return run {
            try {
                val token = activity.dataStoreManager.tokenFlow.first()
                if (token == null) {
                    ToastUtil.showError(activity, "未登录")
                    return@run
                }

                val response = RetrofitClient.apiService.updateNickname(
                    token,
                    mapOf("nickname" to newNickname)
                )

                if (!response.isSuccessful) {
                    ToastUtil.showError(activity, "修改失败: ${response.code()}")
                    return@run
                }

                val body = response.body()
                if (body == null || !body.success) {
                    // A NICKNAME_TAKEN code gets its own message; otherwise the server's message
                    // is shown, or a generic failure text if the body or message is null.
                    ToastUtil.showError(activity, if (body?.code == "NICKNAME_TAKEN") "该昵称已被注册" else body?.message ?: "修改失败")
                    return@run
                }

                // Unlike the friend ID update, the requested value is used as it is and nothing
                // from the body is read.
                activity.nickname = newNickname
                activity.dataStoreManager.context.dataStore.edit(SaveNicknameAction(newNickname))
                activity.updateViews()
                ToastUtil.showSuccess(activity, "昵称修改成功")
            } catch (e: Exception) {
                ToastUtil.showError(activity, "网络错误")
            }
        }
    }
}
