/*
 * Updates a turn timer label about once per second until a fixed end time, re-posting itself on
 * the activity's main handler while time remains. Each run reads the wall clock, shows the whole
 * seconds left, and sets the label colour: one colour above ten seconds, and a one-time warning
 * sound and colour from ten seconds down to one.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrozo.demonroulette.ui.game.GameActivity;
import com.belrozo.demonroulette.utils.AudioManager;

import databinding.GameActivityBinding;

import kotlin.jvm.internal.Intrinsics;

public final class CountdownRunnable implements Runnable {
    public final long endTimeMillis;
    public final GameActivity activity;

    public CountdownRunnable(long endTimeMillis, GameActivity gameActivity) {
        this.endTimeMillis = endTimeMillis;
        this.activity = gameActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Remaining time is worked out again from the clock on every run, so late callbacks do not
        // make the count drift.
        long remaining = this.endTimeMillis - System.currentTimeMillis();
        GameActivity gameActivity = this.activity;
        // Once the end time has passed, the label is fixed at zero and nothing is re-posted, which
        // ends the loop.
        if (remaining <= 0) {
            GameActivityBinding gameActivityBinding = gameActivity.binding;
            if (gameActivityBinding != null) {
                gameActivityBinding.turnTimer.setText("回合剩余: 0秒");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Integer division truncates, so 9999 ms left shows 9 seconds and 999 ms shows 0 while the
        // loop still goes on.
        long remainingSeconds = remaining / 1000;
        GameActivityBinding gameActivityBinding2 = gameActivity.binding;
        if (gameActivityBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        gameActivityBinding2.turnTimer.setText("回合剩余: " + remainingSeconds + "秒");
        GameActivityBinding gameActivityBinding3 = gameActivity.binding;
        if (gameActivityBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        gameActivityBinding3.turnTimer.setVisibility(View.VISIBLE);
        // timerWarned makes the warning sound and colour apply once; this class never resets it.
        if (remainingSeconds <= 10 && remainingSeconds > 0 && !gameActivity.timerWarned) {
            gameActivity.timerWarned = true;
            AudioManager.Companion.getInstance(gameActivity).playSfx("djs");
            GameActivityBinding gameActivityBinding4 = gameActivity.binding;
            if (gameActivityBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            gameActivityBinding4.turnTimer.setTextColor(-1618884);
        } else if (remainingSeconds > 10) {
            GameActivityBinding gameActivityBinding5 = gameActivity.binding;
            if (gameActivityBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            gameActivityBinding5.turnTimer.setTextColor(-7035976);
        }
        if (remaining > 0) {
            gameActivity.mainHandler.postDelayed(this, 1000L);
        }
    }
}
