/*
 * FriendsActivity.showFriendOptions is wrapped as a Kotlin one-argument function, so it can be
 * handed to code that expects a callback taking a friend.
 */
package app.handlers;

import com.belrozo.demonroulette.data.model.Friend;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;

/**
 * Casts its single argument to Friend, opens that friend's options, and returns kotlin.Unit.
 */
public final class FriendSelectHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {

    public final FriendsActivity activity;

    public FriendSelectHandler(FriendsActivity activity) {
        // Passing 1 declares the lambda's arity as one parameter.
        super(1);
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(Object obj) {
        // The argument is cast without checking, so anything that is not a Friend throws a
        // ClassCastException.
        Friend friend = (Friend) obj;
        FriendsActivity.showFriendOptions(this.activity, friend);
        return kotlin.Unit.INSTANCE;
    }
}
