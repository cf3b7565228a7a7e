/*
 * Fetches the full version config with the stored admin token and copies its fields into the admin
 * panel's form. A missing token, or a 401 or 403 response, opens the login dialog instead. Errors
 * only show a toast and leave the activity open.
 */
package admin.coroutines

import android.widget.Toast
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AdminPanelActivity.loadConfig() {
    try {
        // Without a stored token, prompt for login instead of requesting the config.
        val token = readAdminToken() ?: return showAdminLoginDialog()
        val response = withContext(Dispatchers.IO) {
            RetrofitClient.apiService.getFullVersionConfig(token)
        }
        // A 401 or 403 status counts as a rejected token, so the user is asked to log in again
        // rather than shown an error.
        if (response.code() == 401 || response.code() == 403) {
            showAdminLoginDialog()
            return
        }
        val result = response.body()?.data
        // The form is filled only when the body reports success and carries data; otherwise the
        // fields are left as they are, with no message.
        if (response.body()?.success == true && result != null) {
            binding.versionNameInput.setText(result.versionName)
            binding.titleInput.setText(result.title)
            // Each changelog entry goes on its own line, so ["a", "b"] becomes "a\nb".
            binding.changelogInput.setText(result.changelog.joinToString("\n"))
            binding.downloadUrlInput.setText(result.downloadUrl)
            binding.publishTimeInput.setText(result.publishTime)
            binding.forceUpdate.isChecked = result.force
            // When the announcement is null, its switch, title and content fields keep their
            // current values.
            result.announcement?.let {
                binding.announcementSwitch.isChecked = it.enabled
                binding.announcementTitle.setText(it.title)
                binding.announcementContent.setText(it.content.joinToString("\n"))
            }
        }
    } catch (e: Exception) {
        Toast.makeText(this, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
