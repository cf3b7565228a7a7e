/*
 * Handles menu button clicks, chosen by kind. Kind 0 toggles matchmaking: while matching, it sends
 * a cancel message; otherwise, it opens the mode dialog handled by MatchTypeDialogListener kind 0.
 * Any other kind opens LeaderboardActivity.
 */
package app.menu.actions;

import android.content.Intent;
import android.view.View;

import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity;
import com.belrozo.demonroulette.ui.menu.MenuActivity;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class MenuButtonListener implements View.OnClickListener {
    public final int kind;
    public final MenuActivity activity;

    public MenuButtonListener(MenuActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MenuActivity menuactivity = activity;
        switch (kind) {
            case 0: {
                // Both flags are read as MenuActivity holds them at click time; for example,
                // matching true with threeMatching true sends {type: three_cancel_match}.
                if (menuactivity.matching) {
                    String cancelType;
                    if (menuactivity.threeMatching)
                        cancelType = "three_cancel_match";
                    else
                        cancelType = "cancel_match";
                    // Only the cancel request is sent; this listener leaves matching itself
                    // unchanged.
                    menuactivity.webSocketClient.send(MapsKt.mapOf(new Pair<>("type", cancelType)));
                } else {
                    String[] modes = {"1v1", "\u4E09\u82F1\u6218\u5415\u5E03"};
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(menuactivity);
                    builder.setTitle("\u9009\u62E9\u6E38\u620F\u6A21\u5F0F");
                    // The dialog's item positions 0 and 1 are the indexes MatchTypeDialogListener
                    // checks, so reordering modes changes which branch each entry reaches.
                    builder.setItems(modes, new MatchTypeDialogListener(menuactivity, 0));
                    builder.setNegativeButton("\u53D6\u6D88", null);
                    builder.show();
                }
                return;
            }
            default: {
                menuactivity.startActivity(new Intent(menuactivity, LeaderboardActivity.class));
                return;
            }
        }
    }
}
