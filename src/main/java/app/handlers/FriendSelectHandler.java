package app.handlers;

import com.belrozo.demonroulette.data.model.Friend;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;

/**
 * Casts its single argument to Friend, opens that friend's options, and returns t1.i_2.a.
 */
public final class FriendSelectHandler extends H1.k_2 implements G1.l_2 {

    public final FriendsActivity activity;

    public FriendSelectHandler(FriendsActivity activity) {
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
