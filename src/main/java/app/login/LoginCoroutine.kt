/*
 * Logs a user in as a suspend function value that a coroutine launcher runs with its scope. It
 * sends the account and password through the shared API service and shows an error toast for a
 * failed status, an unsuccessful body or a thrown exception. On success it stores the token and
 * user details through the activity's data store, then opens the menu; loading is cleared in every
 * outcome.
 */
package app.login

import android.util.Log
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.LoginRequest
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope

class LoginCoroutine(
    val account: String,
    val password: String,
    val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.apiService.login(LoginRequest(account, password))
            if (!response.isSuccessful) {
                ToastUtil.showError(activity, "\u767b\u5f55\u5931\u8d25: " + response.code())
                return
            }

            val body = response.body()
            if (body == null || !body.success) {
                ToastUtil.showError(activity, body?.message ?: "\u767b\u5f55\u5931\u8d25")
                return
            }

            // A successful body that lacks a token or user ends here with no toast and no
            // navigation, so only the finally block runs.
            val token = body.token ?: return
            val user = body.user ?: return
            activity.dataStoreManager.saveAuth(token, user.account, user.nickname, body.refresh_token ?: "")
            ToastUtil.showSuccess(activity, "\u767b\u5f55\u6210\u529f")
            LoginActivity.navigateToMenu(activity)
        } catch (e: Exception) {
            Log.e("LoginError", "Login failed", e)
            ToastUtil.showError(activity, "\u7f51\u7edc\u9519\u8bef: " + e.message)
        } finally {
            activity.setLoading(false)
        }
    }
}
