package app.handlers;

import android.app.Activity;

import com.belrozo.demonroulette.data.model.WebSocketMessage;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;

public final class WebSocketMessageHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<WebSocketMessage, kotlin.Unit> {

    public final FriendsActivity activity;

    public WebSocketMessageHandler(FriendsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(WebSocketMessage webSocketMessage) {
        Activity activity = this.activity;
        // Handle the message on the main thread
        activity.runOnUiThread(new app.dispatch.SocketMessageTask(activity, 9, webSocketMessage));
        return kotlin.Unit.INSTANCE;
    }
}
