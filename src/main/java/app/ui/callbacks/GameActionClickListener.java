/*
 * Routes a view click to the game activity by a fixed action code: 0 asks to confirm leaving, and
 * any other code sends a shoot request with the target "self".
 */
package app.ui.callbacks;

import android.view.View;

import com.belrozo.demonroulette.ui.game.GameActivity;

public final class GameActionClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public GameActionClickListener(GameActivity gameActivity, int action) {
        this.action = action;
        this.activity = gameActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GameActivity gameActivity = this.activity;
        switch (this.action) {
            case 0:
                gameActivity.confirmExit();
                break;
            // Every code other than 0 lands here, so a new action needs its own case.
            default:
                gameActivity.sendShoot("self");
                break;
        }
    }
}
