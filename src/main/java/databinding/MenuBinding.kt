package databinding

import com.belrozo.demonroulette.R

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the menu layout (R.layout.activity_menu) that MenuActivity and the menu messages use. */
class MenuBinding(
    val root: ConstraintLayout,
    val profileButton: Button,
    val backButton: Button,
    val matchButton: Button,
    val leaderboardButton: Button,
    val matchStatusText: TextView,
    val nicknameText: TextView,
    val onlineCountText: TextView,
    val pendingBadge: TextView
)
