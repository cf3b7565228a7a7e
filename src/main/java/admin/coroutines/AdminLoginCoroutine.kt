/*
 * Sends the admin account and password to the login API and, on success, stores the returned token
 * on the activity, marks it authenticated and then starts loading the config. Any rejected login
 * or thrown exception shows a toast and closes the activity. AdminLoginCoroutine wraps this call
 * as a suspend function of CoroutineScope, so it can be passed wherever such a block is launched.
 */
package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun AdminPanelActivity.doAdminLogin(account: String, password: String) {
    try {
        // Only the network request runs on the IO dispatcher; the toasts, field writes and
        // finish() that follow run back in the calling context.
        val response = withContext(Dispatchers.IO) {
            RetrofitClient.apiService.adminLogin(hashMapOf("account" to account, "password" to password))
        }
        val result = response.body()
        // Success needs both an HTTP 2xx status and a body whose success flag is true, so a null
        // body counts as a failed login.
        if (response.isSuccessful && result?.success == true) {
            adminToken = result.token
            adminAuthenticated = true
            Toast.makeText(this, "管理员登录成功", Toast.LENGTH_SHORT).show()
            // Config loading runs as its own coroutine in lifecycleScope, which is cancelled when
            // the activity is destroyed.
            lifecycleScope.launch { loadConfig() }
        } else {
            // If the body or its message is null, the HTTP status code is shown instead, for
            // example "登录失败: 500".
            Toast.makeText(this, "登录失败: ${result?.message ?: response.code()}", Toast.LENGTH_SHORT).show()
            finish()
        }
    } catch (e: Exception) {
        Toast.makeText(this, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
        finish()
    }
}

/** doAdminLogin as the block that AlertDialogCallbacks launches. */
class AdminLoginCoroutine(
    private val activity: AdminPanelActivity,
    private val account: String,
    private val password: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.doAdminLogin(account, password)
}
