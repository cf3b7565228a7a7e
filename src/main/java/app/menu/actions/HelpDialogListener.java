/*
 * Handles clicks in two menu dialogs, chosen by kind. For kind 0, the first option starts a
 * three-player match, and any other option launches the bot-invite coroutine with the clicked
 * index. Any other kind records in the background that help was viewed and opens HelpActivity.
 */
package app.menu.actions;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrozo.demonroulette.ui.help.HelpActivity;
import com.belrozo.demonroulette.ui.menu.MenuActivity;

public final class HelpDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MenuActivity activity;

    public HelpDialogListener(MenuActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        MenuActivity menuactivity = activity;
        switch (kind) {
            case 0: {
                // Position 0 is the match option; other positions pass unchanged as which, so the
                // bot coroutine sees 1, 2 and so on.
                if (which == 0) {
                    menuactivity.startThreeMatch();
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(menuactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> InviteThreeBotCoroutineKt.inviteThreeBot(menuactivity, which, continuation));
                }
                return;
            }
            default: {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(menuactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SetHelpViewedCoroutineKt.SetHelpViewedCoroutine(menuactivity, continuation));
                // The help screen starts right after the launch call, without waiting for the
                // viewed flag to be saved.
                menuactivity.startActivity(new Intent(menuactivity, HelpActivity.class));
                return;
            }
        }
    }
}
