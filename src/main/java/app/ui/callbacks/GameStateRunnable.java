/*
 * Runs one of two delayed UI steps on the game activity, chosen by the code given at construction:
 * code 0 opens the end-of-game modal, and any other code hides the notice view.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrozo.demonroulette.ui.game.GameActivity;

import databinding.GameActivityBinding;

import kotlin.jvm.internal.Intrinsics;

public final class GameStateRunnable implements Runnable {
    public final int action;
    public final GameActivity activity;

    public GameStateRunnable(GameActivity gameActivity, int action) {
        this.action = action;
        this.activity = gameActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GameActivity gameActivity = this.activity;
        switch (this.action) {
            case 0:
                gameActivity.showEndModal();
                break;
            default:
                GameActivityBinding binding = gameActivity.binding;
                // A null binding means the activity's view binding was never set, so hiding the
                // notice view throws instead of silently doing nothing.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.noticeView.setVisibility(View.GONE);
                break;
        }
    }
}
