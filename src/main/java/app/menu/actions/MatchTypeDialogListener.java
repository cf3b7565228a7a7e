package app.menu.actions;

import app.coroutine.CoroutineLauncher;
import app.scope.ActivityScopes;
import app.util.MapsUtils;
import app.util.Pair;

import android.content.DialogInterface;

import com.belrozo.demonroulette.ui.menu.MenuActivity;

import java.util.Map;

import collections.NullChecks;

/**
 * Kind 0 handles the choice of game mode. Every other kind starts a 1v1 match search.
 */
public final class MatchTypeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MenuActivity activity;

    public MatchTypeDialogListener(MenuActivity menuactivity, int i) {
        kind = i;
        activity = menuactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        int j = kind;
        MenuActivity menuactivity = activity;
        switch (j) {
            case 0: {
                NullChecks.checkParameterNotNull("this$0", menuactivity);
                // Index 0 is 1v1 and index 1 is the three-player mode, matching the order in
                // MenuButtonListener. Any other index is ignored.
                if (i != 0) {
                    if (i == 1) {
                        CoroutineLauncher.launch(ActivityScopes.lifecycleScope(menuactivity), null,
                                new ShowThreeModeDialogCoroutine(menuactivity, null), 3);
                    }
                } else {
                    // This list's order sets the index that MenuDialogClickListener kind 0
                    // receives.
                    String[] opponents = {"\u73A9\u5BB6 PK", "\u673A\u5668\u4EBA PK"};
                    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(menuactivity);
                    builder.a.d = "1v1 \u2014 \u9009\u62E9\u5BF9\u6218\u7C7B\u578B";
                    builder.b((CharSequence[]) opponents, new MenuDialogClickListener(menuactivity, 0));
                    builder.c("\u53D6\u6D88", null);
                    builder.e();
                }
                return;
            }
            default: {
                CoroutineLauncher.launch(ActivityScopes.lifecycleScope(menuactivity), null,
                        new StartMatchCoroutine(menuactivity, null), 3);
                // Resetting threeMatching before sending "match" makes a later cancel from the
                // menu button send "cancel_match" rather than the three-player cancel.
                menuactivity.threeMatching = false;
                Map map = MapsUtils.mapOf(new Pair<>("type", "match"));
                menuactivity.webSocketClient.send(map);
                return;
            }
        }
    }
}
