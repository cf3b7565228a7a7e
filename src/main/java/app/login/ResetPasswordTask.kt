/*
 * Sends the account, the code and both password fields to the reset endpoint. A successful reply
 * that carries a token and a user saves them as the login and moves to the menu. Failures show an
 * error toast, and the loading state is cleared whatever happens.
 */
package app.login

import android.util.Log
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.ResetPasswordRequest
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope

class ResetPasswordTask(
    val account: String, val code: String, val password: String, val confirmPassword: String, val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = with(activity) {
    try {
        val response = RetrofitClient.apiService.resetPassword(
            ResetPasswordRequest(account, code, password, confirmPassword)
        )
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                val token = body.token
                val user = body.user
                // A success reply that lacks either the token or the user shows no toast and does
                // not navigate.
                if (token != null && user != null) {
                    // A missing refresh token is saved as an empty string.
                    dataStoreManager.saveAuth(token, user.account, user.nickname, body.refresh_token ?: "")
                    ToastUtil.showSuccess(this, "密码重置成功")
                    navigateToMenu()
                }
            } else {
                ToastUtil.showError(this, body?.message ?: "重置失败")
            }
        } else {
            ToastUtil.showError(this, "重置失败: ${response.code()}")
        }
    } catch (e: Exception) {
        Log.e("ResetPassword", "Reset failed", e)
        ToastUtil.showError(this, "网络错误: ${e.message}")
    } finally {
        // This runs on every path, including exceptions.
        setLoading(false)
    }
}
}
