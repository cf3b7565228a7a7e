/*
 * Inflates the friends screen and gathers its fourteen views into one object, so FriendsActivity
 * needs one call and then reaches each view by field. The views form a header with back and
 * requests buttons and a pending badge, a search row with a status text, and a content area. The
 * content area splits into an online part and an offline part, each with a count, an empty-state
 * view and a RecyclerView.
 */
package screens

import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.demonroulette.R

/** Views of the friends screen (layout activity_friends) that FriendsActivity uses. */
class ActivityFriendsBinding(
    val root: LinearLayout,
    val btnBack: Button,
    val btnRequests: Button,
    val pendingBadge: TextView,
    val searchInput: EditText,
    val btnSearch: Button,
    val statusText: TextView,
    val contentLayout: LinearLayout,
    val onlineCount: TextView,
    val onlineEmpty: TextView,
    val onlineList: RecyclerView,
    val offlineCount: TextView,
    val offlineEmpty: TextView,
    val offlineList: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityFriendsBinding {
            // With a null parent, the root's layout_ attributes from the XML are not turned into
            // layout parameters. The top view must be a LinearLayout, or the cast fails.
            val root = inflater.inflate(R.layout.activity_friends, null, false) as LinearLayout
            // The arguments are positional and must follow the constructor's order. Every
            // parameter has a non-null Kotlin type, so an id missing from the layout makes
            // findViewById return null and inflate fails right here with a NullPointerException,
            // not later.
            return ActivityFriendsBinding(
                root,
                root.findViewById(R.id.friends_back_button),
                root.findViewById(R.id.friends_requests_button),
                root.findViewById(R.id.friends_pending_badge),
                root.findViewById(R.id.friends_search_input),
                root.findViewById(R.id.friends_search_button),
                root.findViewById(R.id.friends_status_text),
                root.findViewById(R.id.friends_content),
                root.findViewById(R.id.friends_online_count),
                root.findViewById(R.id.friends_online_empty),
                root.findViewById(R.id.friends_online_list),
                root.findViewById(R.id.friends_offline_count),
                root.findViewById(R.id.friends_offline_empty),
                root.findViewById(R.id.friends_offline_list)
            )
        }
    }
}
