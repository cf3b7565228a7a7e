/*
 * Inflates the profile screen and gathers its back button, icon area, nickname, friend-ID header
 * and ID row by id, so the activity gets typed references without its own lookups.
 */
package com.belrozo.demonroulette.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.demonroulette.R

/** Views of the profile screen (layout activity_profile). */
class ActivityProfileBinding(
    val root: LinearLayout,
    val btnBack: Button,
    val iconLayout: LinearLayout,
    val tvNickname: TextView,
    val tvFriendIdHeader: TextView,
    val ivFriendIdHeader: ImageView,
    val idLayout: LinearLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityProfileBinding {
            // Inflated without a parent; the root must be a LinearLayout in the XML or the cast
            // throws.
            val root = inflater.inflate(R.layout.activity_profile, null, false) as LinearLayout
            // Arguments fill the constructor by position, and each view's type is taken from the
            // parameter it fills.
            return ActivityProfileBinding(
                root,
                root.findViewById(R.id.profile_back_button),
                root.findViewById(R.id.profile_icon_layout),
                root.findViewById(R.id.profile_nickname),
                root.findViewById(R.id.profile_friend_id_header),
                root.findViewById(R.id.profile_friend_id_edit),
                root.findViewById(R.id.profile_id_layout)
            )
        }
    }
}
