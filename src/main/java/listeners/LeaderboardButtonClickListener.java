package listeners;

import kotlin.jvm.internal.Intrinsics;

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
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Set before rendering so the render call already sees the expanded state.
                    activity.isShowingAll = true;
                    activity.renderThreeLeaderboard();
                    return;
                }
            default:
                {
                    int index = LeaderboardActivity.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.isShowingAll = true;
                    activity.renderRankings();
                    return;
                }
        }
    }
}
