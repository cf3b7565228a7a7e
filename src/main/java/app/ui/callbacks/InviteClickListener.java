/*
 * Handles two kinds of click, chosen by an action code. Code 0 switches the activity's item
 * perspective to "opp" and redraws turn colours and items. Any other code offers the current
 * spectators' nicknames in a picker dialog whose taps go to InviteDialogClickListener with code 0.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.data.model.Spectator;
import com.belrozo.demonroulette.ui.game.GameActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
public final class InviteClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public InviteClickListener(GameActivity gameActivity, int action) {
        this.action = action;
        this.activity = gameActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GameActivity gameActivity = this.activity;
        switch (this.action) {
            case 0:
                gameActivity.perspective = "opp";
                gameActivity.updateTurnColors();
                gameActivity.renderItems();
                break;
            default:
                // With no spectators nothing happens, so an empty picker is never shown.
                if (!gameActivity.spectators.isEmpty()) {
                    Iterable<Spectator> spectators = gameActivity.spectators;
                    ArrayList nicknames = new ArrayList(CollectionsKt.collectionSizeOrDefault(spectators, 10));
                    Iterator<Spectator> it = spectators.iterator();
                    while (it.hasNext()) {
                        nicknames.add(it.next().getNickname());
                    }
                    // The names keep the spectators' iteration order, so a tapped index matches
                    // the same position in spectators as long as that list stays unchanged while
                    // the dialog is open.
                    String[] names = (String[]) nicknames.toArray(new String[0]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
                    builder.setTitle("选择要邀请的旁观者");
                    builder.setItems(names, new InviteDialogClickListener(gameActivity, 0));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
        }
    }
}
