/*
 * Sends a "change_fate" request naming two chamber positions. posA is fixed when the listener is
 * built, and posB is the entry of positions at the clicked row.
 */
package app.talmerio.listeners;

import android.content.DialogInterface;

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Listener for the "change fate" second-bullet index choice. */
public final class SwapPositionClickListener implements DialogInterface.OnClickListener {
    public final TalmeRioActivity activity;
    public final int posA;
    /**
     * Positions in dialog row order: with posA 0 and positions [1, 2], row 1 gives posB 2.
     */
    public final List positions;

    public SwapPositionClickListener(int posA, TalmeRioActivity activity, List positions) {
        this.activity = activity;
        this.posA = posA;
        this.positions = positions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.useItem("change_fate",
                MapsKt.mapOf(
                        new Pair<>("posA", Integer.valueOf(this.posA)),
                        new Pair<>("posB", this.positions.get(which))));
    }
}
