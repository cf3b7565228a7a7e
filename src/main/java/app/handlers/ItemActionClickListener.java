/*
 * A list row's click is forwarded to a callback held by the row's adapter. With action 0, the
 * adapter and item are treated as FriendsAdapter and Friend, and onFriendClick is invoked. Any
 * other action treats them as FriendRequestAdapter and FriendRequest and invokes onRequestClick.
 * Both casts are unchecked, so the adapter, item and action supplied together must match.
 */
package app.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.demonroulette.data.model.Friend;
import com.belrozo.demonroulette.data.model.FriendRequest;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity;

public final class ItemActionClickListener implements View.OnClickListener {

    /**
     * The item is bound when the listener is created, so the callback receives the object that was
     * current at bind time.
     */
    public final Object item;

    public final RecyclerView.Adapter<?> adapter;

    public final int action;

    public ItemActionClickListener(RecyclerView.Adapter<?> adapter, Object item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                FriendsActivity.FriendsAdapter friendsAdapter = (FriendsActivity.FriendsAdapter) adapter;
                Friend friend = (Friend) item;
                friendsAdapter.onFriendClick.invoke(friend);
                return;
            // Every action value other than 0 lands here, not only one specific code.
            default:
                NotificationsActivity.FriendRequestAdapter friendRequestAdapter = (NotificationsActivity.FriendRequestAdapter) adapter;
                FriendRequest friendRequest = (FriendRequest) item;
                friendRequestAdapter.onRequestClick.invoke(friendRequest);
                return;
        }
    }
}
