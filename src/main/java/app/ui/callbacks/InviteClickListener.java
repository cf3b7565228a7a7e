package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.data.model.Spectator;
import com.belrozo.demonroulette.ui.game.GameActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Action 0 shows the opponent's perspective. Any other value opens a picker of spectators to
 * invite.
 */
public final class InviteClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public InviteClickListener(GameActivity gameActivity, int i) {
        this.action = i;
        this.activity = gameActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        GameActivity gameActivity = this.activity;
        switch (i) {
            case 0:
                boolean logEnabled = GameActivity.isLeaving;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                gameActivity.perspective = "opp";
                gameActivity.updateTurnColors();
                gameActivity.renderItems();
                break;
            default:
                boolean logEnabled2 = GameActivity.isLeaving;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                // With no spectators nothing happens: no dialog and no message.
                if (!gameActivity.spectators.isEmpty()) {
                    Iterable<Spectator> list = gameActivity.spectators;
                    ArrayList list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator<Spectator> it = list.iterator();
                    while (it.hasNext()) {
                        list2.add(it.next().getNickname());
                    }
                    // Names keep the spectators' order, so the chosen index matches the position
                    // in spectators as long as that list is unchanged while the dialog is open.
                    String[] strArr = (String[]) list2.toArray(new String[0]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
                    builder.setTitle("选择要邀请的旁观者");
                    builder.setItems((CharSequence[]) strArr, new InviteDialogClickListener(gameActivity, 0));
                    // Cancel has no listener; it only closes the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
        }
    }
}
