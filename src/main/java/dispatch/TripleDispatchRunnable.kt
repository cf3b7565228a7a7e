/*
 * When run on the main thread, it hides TalmeRioActivity's bite dialog only if that dialog exists
 * and is still showing.
 */
package dispatch

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity

/** Posted by the three-hero table; kind 2 closes the bite choice still open after its 15 s. */
class TripleDispatchRunnable(val kind: Int, val activity: TalmeRioActivity) : Runnable {
    override fun run() {
        activity.biteDialog?.takeIf { it.isShowing }?.dismiss()
    }
}
