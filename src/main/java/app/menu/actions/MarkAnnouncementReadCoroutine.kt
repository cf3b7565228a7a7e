/*
 * Tells the server that the announcement with this id was read, sending the stored token; the
 * response and any exception are ignored.
 */
package app.menu.actions

import com.belrozo.demonroulette.data.api.RetrofitClient
import com.belrozo.demonroulette.ui.menu.MenuActivity
import kotlinx.coroutines.flow.first

suspend fun markAnnouncementRead(
    activity: MenuActivity,
    id: String
) {
    try {
        val token = activity.dataStoreManager.tokenFlow.first() ?: return
        RetrofitClient.apiService.markAnnouncementRead(token, mapOf("id" to id))
    } catch (_: Exception) {}
}
