package app.menu.actions;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrozo.demonroulette.ui.help.HelpActivity;
import com.belrozo.demonroulette.ui.menu.MenuActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 handles the three-player choice, and every other kind opens help.
 */
public final class HelpDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MenuActivity activity;

    public HelpDialogListener(MenuActivity menuactivity, int i) {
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
                Intrinsics.checkNotNullParameter(menuactivity, "this$0");
                // Index 0 starts a three-player match with players. Any other index is passed
                // as-is to InviteThreeBotCoroutine.
                if (i == 0) {
                    menuactivity.startThreeMatch();
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(menuactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> InviteThreeBotCoroutineKt.inviteThreeBot(menuactivity, i, continuation));
                }
                return;
            }
            default: {
                // Both steps run no matter which button was pressed. The viewed flag is saved in
                // the background while HelpActivity opens.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(menuactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SetHelpViewedCoroutineKt.SetHelpViewedCoroutine(menuactivity, continuation));
                menuactivity.startActivity(new Intent(menuactivity, HelpActivity.class));
                return;
            }
        }
    }
}
