/*
 * Wraps one inflated friend row so its status dot and name view are looked up once, at inflate
 * time.
 */
package listitems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.demonroulette.R

/** One row of the friends lists (layout item_friend). */
class ItemFriendBinding(
    val root: LinearLayout,
    val statusDot: View,
    val nameText: TextView
) {
    companion object {
        /**
         * With attachToParent false, parent only supplies layout parameters and the row itself is
         * returned. The row's top view must be a LinearLayout, or the cast throws.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFriendBinding {
            val root = inflater.inflate(R.layout.item_friend, parent, attachToParent) as LinearLayout
            return ItemFriendBinding(root, root.findViewById(R.id.friend_status_dot), root.findViewById(R.id.friend_name_text))
        }
    }
}
