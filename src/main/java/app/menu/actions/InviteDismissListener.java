/*
 * Clears the menu's pending invite when the invite dialog closes, but only if the pending invite's
 * account still matches the one this dialog was built for.
 */
package app.menu.actions;

import android.content.DialogInterface;

import com.belrozo.demonroulette.data.model.InviteFrom;
import com.belrozo.demonroulette.ui.menu.MenuActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InviteDismissListener
  implements DialogInterface.OnDismissListener
{
    public final MenuActivity activity;
    public final InviteFrom from;

    public InviteDismissListener(MenuActivity activity, InviteFrom from)
    {
        this.activity = activity;
        this.from = from;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // Matching is by account, not by object, so a newer invite from the same account is
        // cleared as well. A null pending invite never matches a non-null account.
        InviteFrom pending = activity.inviteFrom;
        // only clear the pending invite if it is still the one this dialog showed
        if (Intrinsics.areEqual(pending != null ? pending.getAccount() : null, from.getAccount())) {
            activity.inviteFrom = null;
        }
    }
}
