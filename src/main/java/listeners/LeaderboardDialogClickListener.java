package listeners;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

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
        List emptyList = CollectionsKt.emptyList();
        int mode = this.mode;
        int visibility = 0;
        LeaderboardActivity activity = this.activity;
        // Mode 0 handles a leaderboard type choice and any other mode a period choice; which is
        // the chosen item's position in the matching list.
        switch (mode) {
            case 0:
                {
                    int index = LeaderboardActivity.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    dialog.dismiss();
                    activity.selectedType = which;
                    // A new type restarts from page 1 with both lists emptied, so entries of the
                    // previous type are not kept under the new heading.
                    activity.currentPage = 1;
                    activity.isShowingAll = false;
                    activity.rankings = emptyList;
                    activity.threeRankings = emptyList;
                    int typeIndex = which;
                    // Whether the "three" type was picked is kept in resumed; it decides both
                    // whether the period selector shows and which loader runs.
                    activity.resumed = Intrinsics.areEqual(activity.rankTypeNames.get(typeIndex), "three");
                    LeaderboardBinding leaderboardBinding = activity.binding;
                    if (leaderboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    CharSequence heading = activity.leaderboardTypes.get(typeIndex).getSecond();
                    leaderboardBinding.tvTypeTitle.setText(heading);
                    LeaderboardBinding leaderboardBinding2 = activity.binding;
                    if (leaderboardBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // 8 is View.GONE and 0 is View.VISIBLE, so the period selector is hidden only
                    // for the "three" type.
                    if (activity.resumed) visibility = 8;
                    leaderboardBinding2.tvPeriodSelector.setVisibility(visibility);
                    LeaderboardBinding leaderboardBinding3 = activity.binding;
                    if (leaderboardBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The label keeps the current period, which a type change does not reset;
                    // period 2 stays period 2.
                    String text = activity.periodLabels[activity.selectedPeriod] + " ▼";
                    leaderboardBinding3.tvPeriodSelector.setText(text);
                    if (activity.resumed) {
                        activity.loadThreeLeaderboard();
                    } else {
                        activity.loadLeaderboard();
                    }
                    return;
                }
            default:
                {
                    int index = LeaderboardActivity.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    int periodIndex = which;
                    // Picking the period that is already selected only dismisses the dialog, with
                    // no reload.
                    if (periodIndex != activity.selectedPeriod) {
                        activity.selectedPeriod = periodIndex;
                        LeaderboardBinding leaderboardBinding = activity.binding;
                        if (leaderboardBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }

                        String text = activity.periodLabels[periodIndex] + " ▼";
                        leaderboardBinding.tvPeriodSelector.setText(text);
                        activity.currentPage = 1;
                        activity.isShowingAll = false;
                        activity.rankings = emptyList;
                        activity.loadLeaderboard();
                    }
                    // Dismissed in both branches, whether or not the period changed.
                    dialog.dismiss();
                    return;
                }
        }
    }
}
