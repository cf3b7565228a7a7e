/*
 * Connects the game socket with the stored token, suspends until the connection flag is true, and
 * then joins the current game unless it was left, has ended or has no id; a null token skips
 * everything.
 */
package app.ui.callbacks

import com.belrozo.demonroulette.ui.game.GameActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class GameSocketCoroutine(val activity: GameActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val token = activity.dataStoreManager.tokenFlow.first() ?: return

        activity.socketClient.connect(token)
        // wait until the socket reports true before joining
        activity.socketClient.connected.first { it }

        if (!activity.leftGame && !activity.gameOver && activity.gameId.isNotEmpty()) {
            activity.sendJoin()
        }
    }
}
