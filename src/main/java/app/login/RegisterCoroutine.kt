/*
 * Registers a new account as a suspend function value run with a coroutine scope, following the
 * same path as the login flow. It makes one API call and shows an error toast for a failed status
 * or an unsuccessful body. On success it saves the returned token and user through the activity's
 * data store before opening the menu, and the finally block switches loading off whatever the
 * outcome.
 */
package app.login

import android.util.Log
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.RegisterRequest
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope

class RegisterCoroutine(
    val account: String,
    val code: String,
    val nickname: String,
    val password: String,
    val confirmPassword: String,
    val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.apiService.register(
                RegisterRequest(account, code, nickname, password, confirmPassword)
            )
            if (!response.isSuccessful) {
                ToastUtil.showError(activity, "\u6ce8\u518c\u5931\u8d25: " + response.code())
                return
            }

            val body = response.body()
            if (body == null || !body.success) {
                // The error code is checked before the message, so NICKNAME_TAKEN always shows the
                // fixed local text even when the body carries its own message; a null body falls
                // through to the default text.
                val message = if (body?.code == "NICKNAME_TAKEN") {
                    "\u8be5\u6635\u79f0\u5df2\u88ab\u6ce8\u518c\uff0c\u8bf7\u6362\u4e00\u4e2a\u6635\u79f0"
                } else {
                    body?.message ?: "\u6ce8\u518c\u5931\u8d25"
                }
                ToastUtil.showError(activity, message)
                return
            }

            val token = body.token ?: return
            val user = body.user ?: return
            activity.dataStoreManager.saveAuth(token, user.account, user.nickname, body.refresh_token ?: "")
            ToastUtil.showSuccess(activity, "\u6ce8\u518c\u6210\u529f")
            LoginActivity.navigateToMenu(activity)
        } catch (e: Exception) {
            Log.e("RegisterError", "Register failed", e)
            ToastUtil.showError(activity, "\u7f51\u7edc\u9519\u8bef: " + e.message)
        } finally {
            activity.setLoading(false)
        }
    }
}
