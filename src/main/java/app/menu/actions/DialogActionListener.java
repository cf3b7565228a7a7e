/*
 * Handles a click in one of several dialogs, with kind choosing the branch. The types of owner and
 * to depend on that kind. Kind 0 rejects a friend invite over the menu's websocket and clears the
 * pending invite. Kind 1 launches the friend-request acceptance coroutine, kind 2 validates and
 * submits a nickname, and kind 3 shoots the seat at the clicked index. Any other kind opens a
 * second dialog listing another player's usable items. Callers must pair each kind with matching
 * owner and to types, or the casts throw ClassCastException.
 */
package app.menu.actions;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.Pair;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belrozo.demonroulette.data.model.FriendRequest;
import com.belrozo.demonroulette.data.model.InviteFrom;
import com.belrozo.demonroulette.data.model.ThreeSeat;
import com.belrozo.demonroulette.ui.menu.MenuActivity;
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity;
import com.belrozo.demonroulette.ui.profile.ProfileActivity;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;
import com.belrozo.demonroulette.utils.AudioManager;
import com.belrozo.demonroulette.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.talmerio.listeners.ItemTargetClickListener;
import app.profile.UpdateNicknameSuspendLambda;
import notifications.coroutines.AcceptFriendRequestCoroutineKt;

import kotlin.jvm.internal.Intrinsics;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 3 have their own branch; every other value falls to the item-picking branch.
     */
    public final int kind;
    /**
     * Cast per kind: for example MenuActivity and InviteFrom for kind 0, EditText and
     * ProfileActivity for kind 2, a player List and TalmeRioActivity for the default branch.
     */
    public final Object owner;
    public final Object to;

    public DialogActionListener(Object owner, int kind, Object to) {
        this.kind = kind;
        this.owner = owner;
        this.to = to;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0: {
                MenuActivity menuactivity = (MenuActivity) owner;
                Pair[] pairs = new Pair[2];
                InviteFrom invitefrom = (InviteFrom) to;
                // Builds {type: friend_invite_reject, data: {fromAccount: account}} and sends it,
                // then clears inviteFrom so the menu no longer treats the invite as pending.
                pairs[0] = new Pair<>("type", "friend_invite_reject");
                String account = invitefrom.getAccount();
                Map data = MapsKt.mapOf(new Pair<>("fromAccount", account));
                pairs[1] = new Pair<>("data", data);
                Map message = MapsKt.mapOf(pairs);
                menuactivity.webSocketClient.send(message);
                menuactivity.inviteFrom = null;
                return;
            }
            case 1: {
                NotificationsActivity notificationsactivity = (NotificationsActivity) owner;
                FriendRequest request = (FriendRequest) to;
                // Runs in the activity's lifecycle scope, so the acceptance is cancelled if the
                // activity is destroyed before it finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(notificationsactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> AcceptFriendRequestCoroutineKt.AcceptFriendRequestCoroutine(notificationsactivity, request, continuation));
                return;
            }
            case 2: {
                EditText editText = (EditText) owner;
                ProfileActivity profileactivity = (ProfileActivity) to;
                // Whitespace is trimmed first, so "  ab  " is checked and sent as "ab".
                String nickname = StringsKt.trim(editText.getText().toString()).toString();
                // Accepts 1 to 10 UTF-16 chars after trimming; an 11-char name or one made only of
                // spaces gets the error toast, and no update is launched.
                if (nickname.length() > 0 && nickname.length() <= 10) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(profileactivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> new UpdateNicknameSuspendLambda(profileactivity, nickname).invoke(continuation));
                } else {
                    ToastUtil.INSTANCE.showError(profileactivity,
                            "\u6635\u79F0\u4E0D\u80FD\u4E3A\u7A7A\u4E14\u4E0D\u80FD\u8D85\u8FC710\u4E2A\u5B57\u7B26");
                }
                return;
            }
            case 3: {
                TalmeRioActivity talmeRioActivity = (TalmeRioActivity) owner;
                int[] targets = (int[]) to;
                // which is the tapped list position, mapped through targets to a seat number; a
                // position outside targets throws ArrayIndexOutOfBoundsException.
                talmeRioActivity.shootSeat(targets[which]);
                return;
            }
            default: {
                List otherPlayers = (List) owner;
                TalmeRioActivity talmeRioActivity = (TalmeRioActivity) to;
                // which indexes otherPlayers directly, so this list must be in the same order as
                // the entries shown in the dialog that uses this listener.
                ThreeSeat seat = (ThreeSeat) otherPlayers.get(which);
                List<String> items = seat.getItems();
                // A seat with null items or a null seat number is skipped silently; only a present
                // but empty list shows the toast.
                if (items != null) {
                    Integer seatNumber = seat.getSeat();
                    if (seatNumber != null) {
                        int seatIndex = seatNumber;
                        if (items.isEmpty()) {
                            ToastUtil.INSTANCE.showError(talmeRioActivity, "\u8be5\u73a9\u5bb6\u6ca1\u6709\u9053\u5177");
                        } else {
                            // adrenaline can't be picked from another player
                            ArrayList<String> usableItems = new ArrayList<>();
                            for (String item : items) {
                                if (!Intrinsics.areEqual(item, "adrenaline")) {
                                    usableItems.add(item);
                                }
                            }
                            // Display names follow usableItems' order, so the position tapped in
                            // the new dialog lines up with the raw item id that
                            // ItemTargetClickListener receives. If every item was adrenaline, the
                            // list is empty and the dialog shows only its title and cancel button.
                            ArrayList<String> itemNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(usableItems, 10));
                            for (String item : usableItems) {
                                itemNames.add(TalmeRioActivity.localizeItemName(item));
                            }
                            String[] names = itemNames.toArray(new String[0]);
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(talmeRioActivity);
                            String title = "\u9009\u62E9\u8981\u4F7F\u7528\u7684 " + seat.getNickname()
                                    + " \u7684\u9053\u5177";
                            builder.setTitle(title);
                            builder.setItems(names, new ItemTargetClickListener(seatIndex, talmeRioActivity, usableItems));
                            // A null listener makes cancel simply close the dialog.
                            builder.setNegativeButton("\u53D6\u6D88", null);
                            builder.show();
                            // The sound plays right after the dialog is shown, whatever the player
                            // later picks.
                            AudioManager.Companion.getInstance(talmeRioActivity).playThreeSfx("dsk");
                        }
                    }
                }
                return;
            }
        }
    }
}
