package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Views of the donate layout (R.layout.activity_donate), found by DonateActivity. */
class ActivityDonateBinding(
    val root: LinearLayout,
    val backButton: Button,
    val imageView: ImageView,
    val messageView: TextView,
    val titleView: TextView
)
