/*
 * Second step of change fate chosen through adrenaline. The first pick is stored in the shared
 * holder, then every other index is offered as the second bullet, and the same holder, bullet
 * list, target seat and item name are handed on to AdrenalineChoiceListener. The holder is what
 * carries the first pick from this dialog to the next listener.
 */
package app.talmerio.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

/** Listener for the "change fate" first-bullet index choice; chains a second-bullet pick. */
public final class SecondBulletClickListener implements DialogInterface.OnClickListener {
    public final Ref.IntRef firstChoice;
    public final TalmeRioActivity activity;
    /**
     * Bullet indices in row order, as ItemTargetClickListener builds them (0 to total-1), so the
     * first dialog's row equals the bullet index.
     */
    public final List bulletIndices;
    public final int targetSeat;
    public final String itemName;

    public SecondBulletClickListener(int targetSeat, TalmeRioActivity activity, String itemName,
                                     List bulletIndices,
                                     Ref.IntRef firstChoice) {
        this.firstChoice = firstChoice;
        this.activity = activity;
        this.bulletIndices = bulletIndices;
        this.targetSeat = targetSeat;
        this.itemName = itemName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Storing the row in the shared holder lets later listeners read the first pick.
        firstChoice.element = which;
        // Every bullet except the first pick
        ArrayList remaining = new ArrayList<>();
        Iterator iterator = bulletIndices.iterator();
        while (iterator.hasNext()) {
            Object index = iterator.next();
            // Only the first pick is left out: with indices [0, 1, 2, 3] and a first pick of 1,
            // remaining is [0, 2, 3], labelled "第 1 发", "第 3 发" and "第 4 发".
            if (((Number) index).intValue() != firstChoice.element) {
                remaining.add(index);
            }
        }
        ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(remaining, 10));
        Iterator remainingIterator = remaining.iterator();
        while (remainingIterator.hasNext()) {
            labels.add("第 " + (((Number) remainingIterator.next()).intValue() + 1) + " 发");
        }
        String[] options = labels.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle("改命 — 选择第二发子弹")
                .setItems(options,
                        new AdrenalineChoiceListener(this.targetSeat, activity, itemName,
                                bulletIndices, firstChoice))
                .setNegativeButton("取消", null)
                .show();
    }
}
