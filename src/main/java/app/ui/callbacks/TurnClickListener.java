package app.ui.callbacks;

import android.view.View;

import com.belrozo.demonroulette.ui.game.GameActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Action 0 switches the item view to the player's own perspective. Any other value shoots the
 * opponent.
 */
public final class TurnClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public TurnClickListener(GameActivity gameActivity, int i) {
        this.action = i;
        this.activity = gameActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        GameActivity gameActivity = this.activity;
        switch (i) {
            case 0:
                boolean logEnabled = GameActivity.isLeaving;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                gameActivity.perspective = "my";
                gameActivity.updateTurnColors();
                gameActivity.renderItems();
                break;
            // Any non-zero action shoots "opponent"; the self-shot is in GameActionClickListener.
            default:
                boolean logEnabled2 = GameActivity.isLeaving;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                gameActivity.sendShoot("opponent");
                break;
        }
    }
}
