/*
 * Reacts to a dialog button by action code: code 0 leaves the current game, and any other code
 * sends an invite rejection for the current game id. Leaving sets the game-over, left and static
 * isLeaving flags and stops the music. It then either finishes at once when no game id is held, or
 * sends a leave message, disconnects and posts a delayed action on the main handler.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.util.Log;

import com.belrozo.demonroulette.ui.game.GameActivity;
import com.belrozo.demonroulette.utils.AudioManager;

import java.util.Map;

import app.websocket.WebSocketClient;
import app.delay.DelayedActionRunnable;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class LeaveGameDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public LeaveGameDialogListener(GameActivity gameActivity, int action) {
        this.action = action;
        this.activity = gameActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        GameActivity gameActivity = this.activity;
        switch (this.action) {
            case 0:
                gameActivity.gameOver = true;
                gameActivity.leftGame = true;
                GameActivity.isLeaving = true;
                Log.d("GameActivity", "sendLeaveGameAndFinish: set isGameOver=true, hasLeftGame=true");
                AudioManager.Companion.getInstance(gameActivity).stopBgm();
                // An empty id means there is no game to leave, so isLeaving is reset and the
                // activity finishes without touching the socket.
                if (gameActivity.gameId.length() == 0) {
                    GameActivity.isLeaving = false;
                    gameActivity.finish();
                } else {
                    String gameId = gameActivity.gameId;
                    // The id is copied and cleared before sending, so a later leave finds an empty
                    // id and takes the direct finish path.
                    gameActivity.gameId = "";
                    Map message = MapsKt.mapOf(new Pair[]{new Pair("type", "leave_game"), new Pair("data", MapsKt.mapOf(new Pair("gameId", gameId)))});
                    WebSocketClient socketClient = gameActivity.socketClient;
                    boolean sent = socketClient.send(message);
                    Log.d("GameActivity", "leave_game sent: " + sent + ", gameId: " + gameId + ", connected: " + socketClient.isConnected());
                    socketClient.disconnect();
                    // The delay is 500 ms when send reported success and 200 ms when it did not.
                    gameActivity.mainHandler.postDelayed(new DelayedActionRunnable(6, gameActivity), sent ? 500L : 200L);
                }
                break;
            default:
                gameActivity.socketClient.send(MapsKt.mapOf(new Pair[]{new Pair("type", "invite_decision_reject"), new Pair("data", MapsKt.mapOf(new Pair("gameId", gameActivity.gameId)))}));
                break;
        }
    }
}
