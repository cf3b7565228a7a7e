/*
 * Handles a choice in one of two dialogs, selected by mode: mode 0 invites the picked spectator to
 * make decisions in the current game, and any other mode logs the user out from settings. The host
 * is cast to the activity that the mode expects, so a wrong pairing fails at click time.
 */
package app.ui.callbacks

import android.content.DialogInterface
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import com.belrozo.demonroulette.utils.ToastUtil
import base.BaseActivity

class InviteDialogClickListener(val host: BaseActivity, val mode: Int) : DialogInterface.OnClickListener {

    // mode 0: the host is a GameActivity inviting a spectator; any other mode: the host is a SettingsActivity
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> inviteSpectator(which)
            else -> logout()
        }
    }

    private fun logout() {
        (host as SettingsActivity).logout()
    }

    private fun inviteSpectator(which: Int) {
        val gameActivity = host as GameActivity
        // The dialog position is used directly as an index, so the dialog's items must be listed
        // in the same order as spectators.
        val spectator = gameActivity.spectators[which]
        gameActivity.pendingTarget = spectator
        gameActivity.socketClient.send(
            mapOf(
                "type" to "invite_decision",
                "data" to mapOf(
                    "gameId" to gameActivity.gameId,
                    "invitedAccount" to spectator.account
                )
            )
        )
        gameActivity.updateActionButton()
        ToastUtil.show(gameActivity, "\u5df2\u5411 " + spectator.nickname + " \u53d1\u9001\u51b3\u7b56\u9080\u8bf7")
    }
}
