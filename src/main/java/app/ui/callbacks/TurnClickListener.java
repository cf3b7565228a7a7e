/*
 * Routes a click by action code: 0 sets the item perspective to "my" and redraws turn colours and
 * items, and any other code sends a shoot request with the target "opponent".
 */
package app.ui.callbacks;

import android.view.View;

import com.belrozo.demonroulette.ui.game.GameActivity;

public final class TurnClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public TurnClickListener(GameActivity gameActivity, int action) {
        this.action = action;
        this.activity = gameActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GameActivity gameActivity = this.activity;
        switch (this.action) {
            case 0:
                gameActivity.perspective = "my";
                gameActivity.updateTurnColors();
                gameActivity.renderItems();
                break;
            default:
                gameActivity.sendShoot("opponent");
                break;
        }
    }
}
