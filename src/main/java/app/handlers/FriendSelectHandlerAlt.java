package app.handlers;

import com.belrozo.demonroulette.data.model.Friend;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;

/**
 * Behaves exactly like FriendSelectHandler: the argument must be a Friend, whose options open on
 * the activity.
 */
public final class FriendSelectHandlerAlt extends H1.k_2 implements G1.l_2 {

    public final FriendsActivity activity;

    public FriendSelectHandlerAlt(FriendsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Friend friend = (Friend) obj;
        FriendsActivity.showFriendOptions(this.activity, friend);
        return t1.i_2.a;
    }
}
