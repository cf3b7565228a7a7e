/*
 * Deletes the signed-in account by sending the stored token and the given password, shows a toast
 * for each outcome, and logs out only when the server confirms success. A missing account or token
 * ends the action silently, and any thrown exception shows a network-error toast instead.
 */
package admin.coroutines

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first

class DeleteAccountAction(
    private val activity: SettingsActivity,
    private val password: String
) {
    suspend fun run() {
        try {
            // The account is only checked for null; only the token and password go into the
            // request.
            val account = activity.dataStoreManager.accountFlow.first() ?: return
            val token = activity.dataStoreManager.tokenFlow.first() ?: return
            // There is no switch to Dispatchers.IO here, so the call runs in the caller's
            // coroutine context.
            val response = RetrofitClient.apiService.deleteAccount(
                token,
                mapOf("password" to password)
            )
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.success) {
                    ToastUtil.show(activity, "账号已注销")
                    activity.logout()
                } else {
                    // A rejected body shows the server's own message, or the generic failure text
                    // when the body or its message is null.
                    ToastUtil.show(activity, body?.message ?: "注销失败")
                }
            } else {
                ToastUtil.show(activity, "注销失败")
            }
        } catch (e: Exception) {
            ToastUtil.show(activity, "网络错误")
        }
    }
}
