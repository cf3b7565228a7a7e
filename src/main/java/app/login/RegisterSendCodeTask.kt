/*
 * Asks the server for a registration code for the account and drives the activity's send-code
 * button from the reply. A success, or a 429 with a positive retry time, starts a countdown on the
 * button. Every other reply and any thrown exception re-enable the button, restore its prompt and
 * show an error toast.
 */
package app.login

import android.util.Log
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.SendCodeRequest
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope

class RegisterSendCodeTask(val account: String, val activity: LoginActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = with(activity) {
    try {
        val response = RetrofitClient.apiService.sendCode(
            SendCodeRequest(account, "register")
        )
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                ToastUtil.showSuccess(this, body.message ?: "验证码已发送")
                // Unlike the reset flow, this passes no previous job and stores none back, and it
                // gives an explicit length of 300.
                startCountdown(binding.btnSendCode, null, 300)
            } else {
                binding.btnSendCode.isEnabled = true
                binding.btnSendCode.text = "获取验证码"
                ToastUtil.showError(this, body?.message ?: "发送失败")
            }
        } else if (response.code() == 429) {
            // A missing error body reaches parseRetrySeconds as null; a result of zero or less
            // falls through to the plain retry message.
            val retrySeconds = parseRetrySeconds(response.errorBody()?.string())
            if (retrySeconds > 0) {
                ToastUtil.showError(this, "操作频繁，请稍后再试")
                startCountdown(binding.btnSendCode, null, retrySeconds)
            } else {
                binding.btnSendCode.isEnabled = true
                binding.btnSendCode.text = "获取验证码"
                ToastUtil.showError(this, "请稍后再试")
            }
        } else {
            binding.btnSendCode.isEnabled = true
            binding.btnSendCode.text = "获取验证码"
            ToastUtil.showError(this, "发送失败: ${response.code()}")
        }
    } catch (e: Exception) {
        Log.e("SendCodeError", "Send code failed", e)
        binding.btnSendCode.isEnabled = true
        binding.btnSendCode.text = "获取验证码"
        ToastUtil.showError(this, "网络错误: ${e.message}")
    }
}
}
