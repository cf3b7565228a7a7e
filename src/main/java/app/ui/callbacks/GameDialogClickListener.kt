/*
 * Handles the positive button of two game dialogs, picked by mode: one ends spectating and closes
 * the game screen, and the other tells the server the player accepts a decision invite. Both send
 * through the activity's socket client a map holding a type and a data payload keyed by the game
 * id.
 */
package app.ui.callbacks

import android.content.DialogInterface
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil

class GameDialogClickListener(val activity: GameActivity, val mode: Int) : DialogInterface.OnClickListener {

    // mode 0: stop spectating and leave; any other mode: accept the decision invite
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> stopSpectating()
            else -> acceptDecisionInvite()
        }
    }

    private fun stopSpectating() {
        // Setting both flags first stops the socket coroutine from sending a join once it
        // connects.
        activity.gameOver = true
        activity.leftGame = true
        AudioManager.getInstance(activity).stopBgm()
        if (activity.gameId.isNotEmpty()) {
            activity.socketClient.send(
                mapOf(
                    "type" to "spectate_stop",
                    "data" to mapOf("gameId" to activity.gameId)
                )
            )
        }
        activity.gameId = ""
        activity.finish()
    }

    private fun acceptDecisionInvite() {
        activity.socketClient.send(
            mapOf(
                "type" to "invite_decision_accept",
                "data" to mapOf("gameId" to activity.gameId)
            )
        )
        ToastUtil.show(activity, "\u5df2\u63a5\u53d7\u9080\u8bf7\uff0c\u4e0b\u4e00\u56de\u5408\u7531\u4f60\u64cd\u4f5c")
    }
}
