/*
 * Connects the activity's WebSocket with the stored token. The call is skipped when no token
 * exists or a connection is already open.
 */
package app.handlers

import com.belrozo.demonroulette.ui.friends.FriendsActivity
import kotlinx.coroutines.flow.first

class SetupWebSocketCoroutine(private val activity: FriendsActivity) {
    suspend fun run() {
        activity.dataStoreManager.tokenFlow.first()?.let { token ->
            if (!activity.webSocketClient.isConnected()) {
                activity.webSocketClient.connect(token)
            }
        }
    }
}
