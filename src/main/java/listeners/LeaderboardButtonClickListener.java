/*
 * Handles a leaderboard button by setting isShowingAll to true and re-rendering, with the int mode
 * fixed at construction choosing the renderer. Mode 0 redraws the "three" leaderboard and any
 * other mode redraws the regular rankings.
 */
package listeners;

import android.view.View;

import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity;

public final class LeaderboardButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final LeaderboardActivity activity;

    public LeaderboardButtonClickListener(LeaderboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    // The flag is set before rendering so the renderer reads the new value on this
                    // pass.
                    activity.isShowingAll = true;
                    activity.renderThreeLeaderboard();
                    return;
                }
            default:
                {
                    activity.isShowingAll = true;
                    activity.renderRankings();
                    return;
                }
        }
    }
}
