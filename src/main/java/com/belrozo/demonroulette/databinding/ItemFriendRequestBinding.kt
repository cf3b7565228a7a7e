/*
 * Wraps one inflated friend-request row, finding its nickname and friend-ID text views by id once,
 * so each bound row keeps its views.
 */
package com.belrozo.demonroulette.databinding

import android.view.View
import android.widget.TextView
import com.belrozo.demonroulette.R

/** One row of the friend-request list (layout item_friend_request). */
class ItemFriendRequestBinding(
    val root: View,
    val tvNickname: TextView,
    val tvFriendId: TextView
) {
    companion object {
        fun bind(view: View): ItemFriendRequestBinding =
            ItemFriendRequestBinding(view, view.findViewById(R.id.request_nickname), view.findViewById(R.id.request_friend_id))
    }
}
