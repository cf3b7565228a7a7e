/*
 * Saves an announcement by fetching the current full-version config, copying its fields into a new
 * payload with a fresh announcement block, and posting that payload back. Where the server
 * returned a value it wins, and the form fields fill in only where it returned null. The outcome,
 * or any thrown exception, is shown as a short toast.
 */
package admin.coroutines

import android.widget.Toast
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only the two requests move to IO. Binding reads and toasts run on the caller's dispatcher, so
 * this should run on the main thread.
 */
suspend fun CoroutineScope.saveAnnouncement(activity: AdminPanelActivity, enabled: Boolean, title: String) {
    try {
        // Without a stored admin token, nothing is sent and no toast appears.
        val token = activity.readAdminToken() ?: return
        val getResponse = withContext(Dispatchers.IO) { 
            RetrofitClient.apiService.getFullVersionConfig(token) 
        }
        // The GET's status is not checked. With no body or data, every field below falls back to
        // the form.
        val apiData = getResponse.body()?.data
        
        val binding = activity.binding
        // Each save gets a new millisecond-based id. Content lines are trimmed and blank lines
        // dropped, so "a\n\n b " becomes ["a", "b"].
        val annConfig = mapOf(
            "id" to "ann_${System.currentTimeMillis()}",
            "enabled" to enabled,
            "title" to title,
            "content" to binding.announcementContent.text.toString().split("\n").map { it.trim() }.filter { it.isNotEmpty() }
        )
        val payload = hashMapOf<String, Any>(
            "versionName" to (apiData?.versionName ?: binding.versionNameInput.text.toString().trim()),
            "title" to (apiData?.title ?: binding.titleInput.text.toString().trim()),
            "changelog" to (apiData?.changelog ?: binding.changelogInput.text.toString().split("\n").map { it.trim() }.filter { it.isNotEmpty() }),
            "downloadUrl" to (apiData?.downloadUrl ?: binding.downloadUrlInput.text.toString().trim()),
            "fileSize" to (apiData?.fileSize ?: 0L),
            "publishTime" to (apiData?.publishTime ?: binding.publishTimeInput.text.toString().trim()),
            "force" to (apiData?.force ?: binding.forceUpdate.isChecked),
            "announcement" to annConfig
        )
        val response = withContext(Dispatchers.IO) { 
            RetrofitClient.apiService.saveVersionConfig(token, payload) 
        }
        // Needs both an HTTP 2xx status and a body whose success flag is true.
        if (response.isSuccessful && response.body()?.success == true) {
            Toast.makeText(activity, "公告已保存", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "保存失败: ${response.code()}", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
