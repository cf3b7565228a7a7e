/*
 * Inflates the friend-request screen and looks up its views by id once, handing the activity typed
 * references. Constructor arguments are positional, so they must stay in the same order as the id
 * lookups.
 */
package com.belrozo.demonroulette.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.demonroulette.R

/** Views of the friend-request screen (layout activity_notifications). */
class ActivityNotificationsBinding(
    val root: LinearLayout,
    val btnBack: Button,
    val tvFriendRequestsHeader: TextView,
    val progressBar: ProgressBar,
    val emptyState: TextView,
    val rvFriendRequests: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityNotificationsBinding {
            // A null parent with attachToRoot false returns the layout's own root, which is cast
            // to LinearLayout; a different root type in the XML throws ClassCastException.
            val root = inflater.inflate(R.layout.activity_notifications, null, false) as LinearLayout
            return ActivityNotificationsBinding(
                root,
                root.findViewById(R.id.notifications_back_button),
                root.findViewById(R.id.notifications_header),
                root.findViewById(R.id.notifications_progress),
                root.findViewById(R.id.notifications_empty),
                root.findViewById(R.id.notifications_list)
            )
        }
    }
}
