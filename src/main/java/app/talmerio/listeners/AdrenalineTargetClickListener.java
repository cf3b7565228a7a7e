/*
 * Turns a pick from a list of seats into one "adrenaline" use request. The outer targetSeat and
 * itemName come from the constructor, and the chosen seat's number goes into a nested "subParams"
 * map. ItemTargetClickListener builds this listener with its filtered list of damaged seats, so
 * each dialog row index maps straight onto that list.
 */
package app.talmerio.listeners;

import android.content.DialogInterface;

import com.belrozo.demonroulette.data.model.ThreeSeat;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Listener for the heal-target choice of a healing hand taken with adrenaline; sends the
 * adrenaline use with the heal target as sub-params.
 */
public final class AdrenalineTargetClickListener implements DialogInterface.OnClickListener {
    public final String itemName;
    public final TalmeRioActivity activity;
    /**
     * Kept in the same order as the dialog rows, because which indexes it directly.
     */
    public final List healTargets;
    public final int targetSeat;

    public AdrenalineTargetClickListener(ArrayList healTargets,
                                         TalmeRioActivity activity, int targetSeat, String itemName) {
        this.healTargets = healTargets;
        this.activity = activity;
        this.targetSeat = targetSeat;
        this.itemName = itemName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Integer seatNum = ((ThreeSeat) healTargets.get(which)).getSeat();
        // A chosen seat with no number sends nothing and shows no error.
        if (seatNum != null) {
            activity.useItem("adrenaline",
                    MapsKt.mapOf(
                            new Pair<>("targetSeat", Integer.valueOf(this.targetSeat)),
                            new Pair<>("itemName", itemName),
                            new Pair<>("subParams", MapsKt.mapOf(
                                    new Pair<>("targetSeat", seatNum)))));
        }
    }
}
