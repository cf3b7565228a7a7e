package app.menu.actions;

import app.coroutine.CoroutineLauncher;
import app.scope.ActivityScopes;

import android.content.DialogInterface;
import android.content.Intent;

import com.belrozo.demonroulette.ui.help.HelpActivity;
import com.belrozo.demonroulette.ui.menu.MenuActivity;

import collections.NullChecks;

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
                NullChecks.checkParameterNotNull("this$0", menuactivity);
                // Index 0 starts a three-player match with players. Any other index is passed
                // as-is to InviteThreeBotCoroutine.
                if (i == 0) {
                    menuactivity.startThreeMatch();
                } else {
                    CoroutineLauncher.launch(ActivityScopes.lifecycleScope(menuactivity), null,
                            new InviteThreeBotCoroutine(menuactivity, i, null), 3);
                }
                return;
            }
            default: {
                // Both steps run no matter which button was pressed. The viewed flag is saved in
                // the background while HelpActivity opens.
                CoroutineLauncher.launch(ActivityScopes.lifecycleScope(menuactivity), null,
                        new SetHelpViewedCoroutine(menuactivity, null), 3);
                menuactivity.startActivity(new Intent(menuactivity, HelpActivity.class));
                return;
            }
        }
    }
}
