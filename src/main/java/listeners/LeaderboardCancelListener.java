/*
 * Finishes the leaderboard activity when its dialog is cancelled, for example by the back button,
 * so cancelling the dialog also leaves the screen.
 */
package listeners;

import android.content.DialogInterface;

import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity;

public final class LeaderboardCancelListener implements DialogInterface.OnCancelListener {
    public final LeaderboardActivity activity;

    public LeaderboardCancelListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
