package databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the menu layout (2131427364) that MenuActivity and the menu messages use. */
class MenuBinding(
    val root: ConstraintLayout,
    val actionButton: Button,
    val backButton: Button,
    val matchButton: Button,
    val threeMatchButton: Button,
    val matchStatusText: TextView,
    val nicknameText: TextView,
    val onlineCountText: TextView,
    val pendingBadge: TextView
) {
    /** The three-hero queue shows in the same status line as the 1v1 search. */
    val threeMatchText: TextView get() = matchStatusText
}
