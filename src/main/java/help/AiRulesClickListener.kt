package help

import android.content.DialogInterface

/** The rule lines of a help dialog are only read: a tap on one does nothing more than close it. */
class AiRulesClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
