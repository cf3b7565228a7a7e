package app.menu.actions;

import android.content.DialogInterface;

import com.belrozo.demonroulette.data.model.InviteFrom;
import com.belrozo.demonroulette.ui.menu.MenuActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clears the menu's pending invite when the invite dialog closes, whatever the reason it closed.
 */
public final class InviteDismissListener
  implements DialogInterface.OnDismissListener
{
    public final MenuActivity activity;
    public final InviteFrom to;

    public InviteDismissListener(MenuActivity menuactivity, InviteFrom invitefrom)
    {
        activity = menuactivity;
        to = invitefrom;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        MenuActivity menuactivity = activity;
        Intrinsics.checkNotNullParameter(menuactivity, "this$0");
        InviteFrom invitefrom = to;
        Intrinsics.checkNotNullParameter(invitefrom, "$from");
        InviteFrom invitefrom1 = menuactivity.inviteFrom;
        // only clear the pending invite if it is still the one this dialog showed
        if (Intrinsics.areEqual(invitefrom1 != null ? invitefrom1.getAccount() : null, invitefrom.getAccount())) {
            // If the menu has no pending invite and this invite has a null account, the two sides
            // still compare equal, so this just sets inviteFrom to null again.
            menuactivity.inviteFrom = null;
        }
    }
}
