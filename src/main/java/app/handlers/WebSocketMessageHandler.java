/*
 * Each WebSocket message for the friends screen is handed to the UI thread as a SocketMessageTask
 * with code 9, and Kotlin's Unit is returned to the caller.
 */
package app.handlers;

import com.belrozo.demonroulette.data.model.WebSocketMessage;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;

import app.dispatch.SocketMessageTask;

public final class WebSocketMessageHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<WebSocketMessage, kotlin.Unit> {

    public final FriendsActivity activity;

    public WebSocketMessageHandler(FriendsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(WebSocketMessage webSocketMessage) {
        // Handle the message on the main thread
        activity.runOnUiThread(new SocketMessageTask(activity, 9, webSocketMessage));
        // When this is called off the main thread, runOnUiThread only posts the task, so Unit
        // returns before the message is handled.
        return kotlin.Unit.INSTANCE;
    }
}
