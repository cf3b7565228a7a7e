/*
 * Reacts to a dialog closing, with the int mode fixed at construction choosing what happens. Mode
 * 0 finishes the leaderboard activity if no leaderboard type has been chosen yet, shown by
 * selectedType still being -1. Any other mode clears the talmerio activity's bidDialogOpen flag.
 */
package listeners;

import android.content.DialogInterface;

import base.BaseActivity;

import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final BaseActivity host;

    public ActivityDismissListener(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Mode 0 expects a LeaderboardActivity host and any other mode a TalmeRioActivity; a host
        // of the wrong type fails the cast.
        switch (mode) {
            case 0:
                {
                    LeaderboardActivity activity = (LeaderboardActivity) host;
                    // finish is skipped when the activity is already finishing, so a close that
                    // arrives during shutdown does not request it twice.
                    if (activity.selectedType == -1 && !activity.isFinishing()) {
                        activity.finish();
                    }
                    return;
                }
            default:
                {
                    TalmeRioActivity activity = (TalmeRioActivity) host;
                    // Android calls a dismiss listener for cancels as well as dismisses, so the
                    // flag is reset however the dialog closed.
                    activity.bidDialogOpen = false;
                    return;
                }
        }
    }
}
