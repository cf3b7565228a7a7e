/*
 * Handles the game-mode dialog (kind 0) and any other kind as a second action. For kind 0, the
 * first item opens an opponent-type dialog handled by MenuDialogClickListener kind 0. The second
 * item launches the three-player mode dialog coroutine. The default kind records in a coroutine
 * that help was skipped, resets threeMatching and sends a plain match request over the websocket.
 */
package app.menu.actions;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import android.content.DialogInterface;

import com.belrozo.demonroulette.ui.menu.MenuActivity;


public final class MatchTypeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MenuActivity activity;

    public MatchTypeDialogListener(MenuActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        MenuActivity menuactivity = activity;
        switch (kind) {
            case 0: {
                // Index 1 is checked only inside which != 0, so indexes beyond 1 do nothing.
                if (which != 0) {
                    if (which == 1) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(menuactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (scope, continuation) -> ShowThreeModeDialogCoroutineKt.showThreeModeDialog(menuactivity, continuation));
                    }
                } else {
                    String[] opponents = {"\u73A9\u5BB6 PK", "\u673A\u5668\u4EBA PK"};
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(menuactivity);
                    builder.setTitle("1v1 \u2014 \u9009\u62E9\u5BF9\u6218\u7C7B\u578B");
                    builder.setItems(opponents, new MenuDialogClickListener(menuactivity, 0));
                    builder.setNegativeButton("\u53D6\u6D88", null);
                    // The opponent dialog's cancel button has a null listener, so it only closes
                    // that dialog.
                    builder.show();
                }
                return;
            }
            default: {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(menuactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SkipHelpViewedCoroutineKt.SkipHelpViewedCoroutine(menuactivity, continuation));
                // Cleared before sending, so a later cancel from MenuButtonListener sends
                // cancel_match rather than three_cancel_match.
                menuactivity.threeMatching = false;
                menuactivity.webSocketClient.send(MapsKt.mapOf(new Pair<>("type", "match")));
                return;
            }
        }
    }
}
