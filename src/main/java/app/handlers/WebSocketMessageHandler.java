package app.handlers;

import android.app.Activity;

import com.belrozo.demonroulette.data.model.WebSocketMessage;
import com.belrozo.demonroulette.ui.friends.FriendsActivity;

public final class WebSocketMessageHandler extends H1.k_2 implements G1.l_2 {

    public final FriendsActivity activity;

    public WebSocketMessageHandler(FriendsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        WebSocketMessage webSocketMessage = (WebSocketMessage) obj;
        Activity activity = this.activity;
        // Handle the message on the main thread
        activity.runOnUiThread(new androidx.media3.common.g_2(activity, 9, webSocketMessage));
        return t1.i_2.a;
    }
}
