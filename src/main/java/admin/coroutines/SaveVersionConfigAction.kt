/*
 * Saves the admin panel's version configuration in two steps: it fetches the full current config,
 * then merges the form input into it and posts the result. A blank download URL or publish time
 * keeps the fetched value, file size and announcement are copied over as fetched, and the
 * changelog and force flag always come from the form. Both requests run on the IO dispatcher, and
 * every outcome ends in one toast.
 */
package admin.coroutines

import android.widget.Toast
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.data.model.AnnouncementData
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveVersionConfigAction(
    val activity: AdminPanelActivity,
    val versionName: String,
    val title: String
) {
    suspend fun run() {
        try {
            // Without a stored admin token this returns silently, with no toast.
            val token = activity.readAdminToken() ?: return
            val fullRes = withContext(Dispatchers.IO) {
                RetrofitClient.apiService.getFullVersionConfig(token)
            }
            // A refused fetch saves nothing, so the stored announcement is not replaced by defaults.
            if (!fullRes.isSuccessful) {
                Toast.makeText(activity, "保存失败: ${fullRes.code()}", Toast.LENGTH_SHORT).show()
                return
            }
            // A missing body or data gives a default AnnouncementData and empty strings, and later
            // a fileSize of 0L, so these fields are sent as defaults rather than failing.
            val rawAnnouncement = fullRes.body()?.data?.announcement ?: AnnouncementData()
            val rawDownloadUrl = fullRes.body()?.data?.downloadUrl ?: ""
            val rawPublishTime = fullRes.body()?.data?.publishTime ?: ""
            // Each input line becomes one entry after trimming, and blank lines are dropped, so
            // "a\n\n b " gives ["a", "b"].
            val changelog = activity.binding.changelogInput.text.toString().split("\n").map { it.trim() }.filter { it.isNotEmpty() }
            val downloadUrl = activity.binding.downloadUrlInput.text.toString().trim().ifEmpty { rawDownloadUrl }
            val publishTime = activity.binding.publishTimeInput.text.toString().trim().ifEmpty { rawPublishTime }
            val force = activity.binding.forceUpdate.isChecked
            // The announcement is rebuilt field by field as a plain map, so the save request
            // carries back the values that were just fetched.
            val body = hashMapOf(
                "versionName" to versionName,
                "title" to title,
                "changelog" to changelog,
                "downloadUrl" to downloadUrl,
                "fileSize" to (fullRes.body()?.data?.fileSize ?: 0L),
                "publishTime" to publishTime,
                "force" to force,
                "announcement" to mapOf("id" to rawAnnouncement.id, "enabled" to rawAnnouncement.enabled, "title" to rawAnnouncement.title, "content" to rawAnnouncement.content)
            )
            val response = withContext(Dispatchers.IO) {
                RetrofitClient.apiService.saveVersionConfig(token, body)
            }
            if (response.isSuccessful && response.body()?.success == true) {
                Toast.makeText(activity, "版本配置已保存", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, "保存失败: ${response.code()}", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // A thrown failure in either request lands here, so nothing is saved when the fetch fails.
            Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
