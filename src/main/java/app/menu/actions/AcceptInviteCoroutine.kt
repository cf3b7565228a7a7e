/*
 * Opens the WebSocket with the stored token, read once, and returns silently when none is stored.
 */
package app.menu.actions

import com.belrozo.demonroulette.ui.menu.MenuActivity
import kotlinx.coroutines.flow.first

suspend fun acceptInvite(
    activity: MenuActivity
) {
    val token = activity.dataStoreManager.tokenFlow.first() ?: return
    activity.webSocketClient.connect(token)
}
