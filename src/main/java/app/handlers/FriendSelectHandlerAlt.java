package app.handlers;

import com.belrozo.demonroulette.data.model.Friend;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;

/**
 * Behaves exactly like FriendSelectHandler: the argument must be a Friend, whose options open on
 * the activity.
 */
public final class FriendSelectHandlerAlt extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {

    public final FriendsActivity activity;

    public FriendSelectHandlerAlt(FriendsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        Friend friend = (Friend) obj;
        FriendsActivity.showFriendOptions(this.activity, friend);
        return kotlin.Unit.INSTANCE;
    }
}
