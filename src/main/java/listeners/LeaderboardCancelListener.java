package listeners;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.DialogInterface;

import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity;

public final class LeaderboardCancelListener implements DialogInterface.OnCancelListener {
    public final LeaderboardActivity activity;

    public LeaderboardCancelListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int index = LeaderboardActivity.DEFAULT_INDEX;
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Cancelling the dialog, by back press or an outside tap, closes the whole leaderboard
        // screen rather than just the dialog.
        activity.finish();
    }
}
