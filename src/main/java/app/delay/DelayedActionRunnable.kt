/*
 * Runs one deferred step on its target when its handler gets to it. Only kinds 6, 7 and 9 have
 * bodies of their own, and any other kind is taken as the leave step. The target must match the
 * kind, or the cast throws ClassCastException when the step runs.
 */
package app.delay

import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity

/**
 * A step posted on a handler to run later; [kind] picks the body and [target] is what it acts on.
 */
class DelayedActionRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            // After leave_game was sent: the duel screen closes.
            6 -> (target as GameActivity).finish()
            // The dice dialog closes once the roll has been shown.
            7 -> (target as AlertDialog).dismiss()
            // After game_end: the end dialog.
            9 -> (target as GameActivity).showEndModal()
            // After three_leave was sent: the three-hero screen leaves.
            else -> (target as TalmeRioActivity).leaveGame()
        }
    }
}
