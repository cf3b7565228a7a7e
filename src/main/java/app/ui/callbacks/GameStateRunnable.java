package app.ui.callbacks;

import com.belrozo.demonroulette.ui.game.GameActivity;

import databinding.GameActivityBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Action 0 shows the end modal. Any other value hides the notice view.
 */
public final class GameStateRunnable implements Runnable {
    public final int action;
    public final GameActivity activity;

    public GameStateRunnable(GameActivity gameActivity, int i) {
        this.action = i;
        this.activity = gameActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        GameActivity gameActivity = this.activity;
        switch (i) {
            case 0:
                boolean logEnabled = GameActivity.isLeaving;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                gameActivity.showEndModal();
                break;
            default:
                boolean logEnabled2 = GameActivity.isLeaving;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                GameActivityBinding gameActivityBinding = gameActivity.binding;
                // Running before binding is set throws rather than silently skipping.
                if (gameActivityBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                gameActivityBinding.noticeView.setVisibility(8);
                break;
        }
    }
}
