/*
 * Closes a screen from its own back button; in menu mode the tap goes through the activity's Back
 * handling, so the menu's own Back rule applies.
 */
package app.ui.listeners

import android.app.Activity
import android.view.View

/**
 * The back button of a screen, by mode: 0 donate, 1 friends and 2 help close their screen; 4 is the
 * menu, the task's only screen, whose back button does what its Back key does (leave the app).
 */
class BackClickListener(val activity: Activity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            4 -> activity.onBackPressed()
            else -> activity.finish()
        }
    }
}
