package app.talmerio.listeners;

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;
import com.belrozo.demonroulette.utils.AudioManager;

/** Recurring per-second countdown for the active turn. */
public final class TurnCountdownTask implements Runnable {
    /**
     * Absolute deadline in epoch milliseconds, compared against System.currentTimeMillis.
     */
    public final long deadlineMillis;
    public final TalmeRioActivity activity;
    public final String promptLabel;

    public TurnCountdownTask(long deadlineMillis, TalmeRioActivity activity, String promptLabel) {
        this.deadlineMillis = deadlineMillis;
        this.activity = activity;
        this.promptLabel = promptLabel;
    }

    @Override
    public final void run() {
        // Whole seconds left, truncated: 9.9 s shows as 9, and anything under 1 s gives 0, which
        // ends the countdown.
        long remaining = (deadlineMillis - System.currentTimeMillis()) / 1000;
        if (remaining <= 0) {
            activity.setStatusText("回合超时!");
            activity.cancelTurnCountdown();
            return;
        }
        // The activity's countdownWarned flag limits the sound to the first tick at 10 seconds or
        // less. This task never clears the flag.
        if (remaining <= 10 && !activity.countdownWarned) {
            activity.countdownWarned = true;
            AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");
        }
        StringBuilder sb = new StringBuilder("还剩").append(remaining).append(
                "秒，等待");
        String timerText = sb.append(promptLabel).append("操作").toString();
        activity.setStatusText(timerText);
        // The task reposts itself every second until the timeout branch returns before reaching
        // here. Each tick recomputes from the deadline, so late ticks do not skew the count.
        activity.mainHandler.postDelayed(this, 1000L);
    }
}
