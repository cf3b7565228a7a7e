package listeners;

import runtime.Checks;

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
        int mode = this.mode;
        LeaderboardActivity activity = this.activity;
        // Mode 0 expands the "three" leaderboard; any other mode expands the regular rankings.
        switch (mode) {
            case 0:
                {
                    int index = LeaderboardActivity.DEFAULT_INDEX;
                    Checks.checkParameterIsNotNull("this$0", activity);
                    // Set before rendering so the render call already sees the expanded state.
                    activity.showingAll = true;
                    activity.renderThreeLeaderboard();
                    return;
                }
            default:
                {
                    int index = LeaderboardActivity.DEFAULT_INDEX;
                    Checks.checkParameterIsNotNull("this$0", activity);
                    activity.showingAll = true;
                    activity.renderRankings();
                    return;
                }
        }
    }
}
