/*
 * Handles choices in the leaderboard's pickers, with the int mode fixed at construction naming
 * which picker. In mode 0, which is the chosen leaderboard type: paging and both cached ranking
 * lists are reset, the title and period label are updated, and the matching loader runs. In any
 * other mode, which is the chosen period: the label is updated and the regular leaderboard
 * reloads, but only when the period actually changed. In both cases which is used as an index into
 * the activity's lists or array, so it must be within their range.
 */
package listeners;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.view.View;

import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

import databinding.LeaderboardBinding;

public final class LeaderboardDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LeaderboardActivity activity;

    public LeaderboardDialogClickListener(LeaderboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // One shared immutable empty list serves as the reset value for the cached rankings.
        List emptyList = CollectionsKt.emptyList();
        switch (mode) {
            case 0:
                {
                    // In this branch the dialog is dismissed before any state changes; the period
                    // branch dismisses only after its work.
                    dialog.dismiss();
                    activity.selectedType = which;
                    // Any type change restarts at page 1 and collapses the show-all view, so stale
                    // pages from the old type are not mixed in.
                    activity.currentPage = 1;
                    activity.isShowingAll = false;
                    activity.rankings = emptyList;
                    activity.threeRankings = emptyList;
                    // Whether the "three" type was picked is kept in isThreeBoard; it decides both
                    // whether the period selector shows and which loader runs.
                    activity.isThreeBoard = Intrinsics.areEqual(activity.rankTypeNames.get(which), "three");
                    LeaderboardBinding binding = activity.getBinding();
                    // The heading is the second element of the pair stored for this type.
                    CharSequence heading = activity.leaderboardTypes.get(which).getSecond();
                    binding.tvTypeTitle.setText(heading);
                    // The period selector is hidden only for the "three" type.
                    binding.tvPeriodSelector.setVisibility(activity.isThreeBoard ? View.GONE : View.VISIBLE);
                    // The period label is rebuilt even when the selector is hidden; for example,
                    // period 0 shows periodLabels[0] followed by " ▼".
                    String text = activity.periodLabels[activity.selectedPeriod] + " ▼";
                    binding.tvPeriodSelector.setText(text);
                    if (activity.isThreeBoard) {
                        activity.loadThreeLeaderboard();
                    } else {
                        activity.loadLeaderboard();
                    }
                    return;
                }
            default:
                {
                    // Picking the period already selected changes nothing and just closes the
                    // dialog.
                    if (which != activity.selectedPeriod) {
                        activity.selectedPeriod = which;
                        String text = activity.periodLabels[which] + " ▼";
                        activity.getBinding().tvPeriodSelector.setText(text);
                        activity.currentPage = 1;
                        activity.isShowingAll = false;
                        // Only the regular rankings are cleared here, since this branch always
                        // reloads through loadLeaderboard and never touches threeRankings.
                        activity.rankings = emptyList;
                        activity.loadLeaderboard();
                    }
                    dialog.dismiss();
                    return;
                }
        }
    }
}
