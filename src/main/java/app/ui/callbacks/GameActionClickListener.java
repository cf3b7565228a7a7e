package app.ui.callbacks;

import android.view.View;

import com.belrozo.demonroulette.ui.game.GameActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves two buttons: action 0 asks to confirm exiting, and any other value shoots
 * oneself.
 */
public final class GameActionClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public GameActionClickListener(GameActivity gameActivity, int i) {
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
                gameActivity.confirmExit();
                break;
            // Every non-zero action lands here, not just 1.
            default:
                boolean logEnabled2 = GameActivity.isLeaving;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                gameActivity.sendShoot("self");
                break;
        }
    }
}
