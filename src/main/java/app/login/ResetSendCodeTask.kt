/*
 * Requests a password-reset code for the account and updates the reset form's send-code button
 * from the reply. A success, or a 429 with a positive retry time, starts a countdown. The
 * countdown is given the activity's current resetCountdownJob, and the job handed to the callback
 * is stored back on the activity. Other replies and exceptions re-enable the button, restore its
 * prompt and show an error toast.
 */
package app.login

import android.util.Log
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.SendCodeRequest
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope

class ResetSendCodeTask(val account: String, val activity: LoginActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Because of with(activity), binding, startCountdown, parseRetrySeconds and resetCountdownJob
     * all resolve on the LoginActivity.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit = with(activity) {
    try {
        val response = RetrofitClient.apiService.sendCode(
            SendCodeRequest(account, "reset")
        )
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                ToastUtil.showSuccess(this, body.message ?: "验证码已发送")
                // Countdown length uses startCountdown's default; the new job is stored back on the activity
                startCountdown(binding.btnResetSendCode, resetCountdownJob) { resetCountdownJob = it }
            } else {
                binding.btnResetSendCode.isEnabled = true
                binding.btnResetSendCode.text = "获取验证码"
                ToastUtil.showError(this, body?.message ?: "发送失败")
            }
        } else if (response.code() == 429) {
            // retrySeconds only decides whether a countdown starts; its value is not passed on, so
            // the length is the same as after a success.
            val retrySeconds = parseRetrySeconds(response.errorBody()?.string())
            if (retrySeconds > 0) {
                ToastUtil.showError(this, "操作频繁，请稍后再试")
                startCountdown(binding.btnResetSendCode, resetCountdownJob) { resetCountdownJob = it }
            } else {
                binding.btnResetSendCode.isEnabled = true
                binding.btnResetSendCode.text = "获取验证码"
                ToastUtil.showError(this, "请稍后再试")
            }
        } else {
            binding.btnResetSendCode.isEnabled = true
            binding.btnResetSendCode.text = "获取验证码"
            ToastUtil.showError(this, "发送失败: ${response.code()}")
        }
    } catch (e: Exception) {
        Log.e("ResetSendCode", "Send reset code failed", e)
        binding.btnResetSendCode.isEnabled = true
        binding.btnResetSendCode.text = "获取验证码"
        ToastUtil.showError(this, "网络错误: ${e.message}")
    }
}
}
