/*
 * Closes the dialog and leaves the game on click: it dismisses the dialog, stops the music, sets
 * the game-over and left flags, clears the game id and disconnects the socket, then finishes the
 * activity.
 */
package app.ui.callbacks;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.ui.game.GameActivity;
import com.belrozo.demonroulette.utils.AudioManager;

public final class BackButtonClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final GameActivity activity;

    public BackButtonClickListener(AlertDialog dialog, GameActivity gameActivity) {
        this.dialog = dialog;
        this.activity = gameActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GameActivity gameActivity = this.activity;
        this.dialog.dismiss();
        AudioManager.Companion.getInstance(gameActivity).stopBgm();
        gameActivity.gameOver = true;
        gameActivity.leftGame = true;
        // An empty game id means no game is held; the leave dialog's listener checks for exactly
        // this and then finishes without sending anything.
        gameActivity.gameId = "";
        gameActivity.socketClient.disconnect();
        Log.d("GameActivity", "btnBack: set isGameOver=true, hasLeftGame=true, gameId cleared");
        gameActivity.finish();
    }
}
