/*
 * Opens the activity's WebSocket connection with the stored token. It does nothing when no token
 * is stored.
 */
package app.handlers

import com.belrozo.demonroulette.ui.friends.FriendsActivity
import kotlinx.coroutines.flow.first

class InviteToBattleCoroutine(private val activity: FriendsActivity) {
    suspend fun run() {
        activity.dataStoreManager.tokenFlow.first()?.let {
            activity.webSocketClient.connect(it)
        }
    }
}
