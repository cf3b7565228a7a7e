/*
 * Shows the help screen's rules in a list dialog when a rule button is tapped; the page given at
 * construction picks both the title and which of the activity's rule arrays fills the list.
 */
package app.help

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.ui.help.HelpActivity
import dialog.ChoiceDialogListener

/** The help screen's rule buttons: page 0 shows the 1v1 rules, any other page the three-hero rules. */
class RuleSwitchListener(val activity: HelpActivity, val page: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(activity)
        if (page == 0) {
            builder.setTitle("对战帮助")
            builder.setItems(activity.pvpRules, ChoiceDialogListener(2))
        } else {
            builder.setTitle("三英战吕布帮助")
            builder.setItems(activity.heroRules, ChoiceDialogListener(2))
        }
        // A null listener means OK only closes the dialog.
        builder.setPositiveButton("确定", null)
        builder.show()
    }
}
