/*
 * Fetches the current announcement and shows it only when it is enabled, unread and non-empty, in
 * a dialog that only its button can close. The button's listener gets the announcement id. Every
 * failure, thrown or not, ends silently.
 */
package app.menu.actions

import androidx.appcompat.app.AlertDialog
import app.handlers.MultiActionListener
import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.menu.MenuActivity
import kotlinx.coroutines.flow.first

suspend fun loadAnnouncement(activity: MenuActivity) {
    try {
        val token = activity.dataStoreManager.tokenFlow.first() ?: return
        val resp = RetrofitClient.apiService.getAnnouncement(token)
        if (!resp.isSuccessful) return
        val data = resp.body()?.data ?: return
        if (!resp.body()?.success!!) return
        if (data.enabled && !data.read && data.content.isNotEmpty()) {
            val id = data.id
            // Paragraphs are separated by a blank line.
            val content = data.content.joinToString("\n\n")
            val dialog = AlertDialog.Builder(activity)
                .setTitle(data.title)
                .setMessage(content)
                .setPositiveButton("我知道了", MultiActionListener(activity, 3, id))
                .setCancelable(false)
                .create()
            dialog.show()
        }
    } catch (_: Exception) {}
}
