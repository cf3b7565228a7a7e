/*
 * Handles the choice of which item to take with adrenaline from a target seat. Healing hand and
 * change fate each open a further dialog whose listener carries targetSeat and itemName forward,
 * so the final "adrenaline" request can hold the extra choice. Any other item sends the request at
 * once with only targetSeat and itemName. Seats and bullet counts are read from the activity's
 * state at click time, not when the item dialog was built.
 */
package app.talmerio.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.data.model.TalmeRioState;
import com.belrozo.demonroulette.data.model.ThreeSeat;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;
import com.belrozo.demonroulette.utils.AudioManager;
import com.belrozo.demonroulette.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

/**
 * Listener for the choice of an item taken with adrenaline: healing hand and change fate
 * ask for a further choice, any other item is used at once.
 */
public final class ItemTargetClickListener implements DialogInterface.OnClickListener {
    /**
     * Item names in dialog row order; which indexes this list directly.
     */
    public final List targetItems;
    public final TalmeRioActivity activity;
    /**
     * Seat whose item is taken; it is passed unchanged into every request and every follow-up
     * listener.
     */
    public final int targetSeat;

    public ItemTargetClickListener(int targetSeat, TalmeRioActivity activity, List targetItems) {
        this.targetItems = targetItems;
        this.activity = activity;
        this.targetSeat = targetSeat;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String itemName = (String) targetItems.get(which);
        if (Intrinsics.areEqual(itemName, "healing_hand")) {
            TalmeRioState state = activity.state;
            // With no state or no seat list the click returns silently, with no toast.
            if (state == null) {
                return;
            }
            Iterable<ThreeSeat> seats = state.getSeats();
            if (seats == null) {
                return;
            }
            // Decides below whether role 3 seats may be offered as heal targets.
            boolean iAmLubu = activity.myRole == 3;
            ArrayList<ThreeSeat> aliveTargets = new ArrayList<>();
            for (ThreeSeat seat : seats) {
                boolean alive = Intrinsics.areEqual(seat.getAlive(), Boolean.TRUE);
                Integer hpValue = seat.getHp();
                // Missing hp counts as 0 and missing max hp as 6, so a seat lacking both counts as
                // damaged (0 < 6). A seat at hp 4 with no max is listed (4 < 6), while one at 6/6
                // is not.
                int hp = hpValue != null ? hpValue : 0;
                Integer maxHpValue = seat.getMaxHp();
                int maxHp = maxHpValue != null ? maxHpValue : 6;
                boolean damaged = hp < maxHp;
                boolean shouldInclude = alive && damaged;
                if (!shouldInclude) {
                    continue;
                }
                if (!iAmLubu) {
                    // Role 3 seats are skipped unless the player is role 3 too
                    Integer role = seat.getRole();
                    if (role != null && role.intValue() == 3) {
                        continue;
                    }
                }
                aliveTargets.add(seat);
            }
            if (aliveTargets.isEmpty()) {
                ToastUtil.INSTANCE.showError(activity, "没有可回复的目标");
            } else {
                // Labels are built in aliveTargets order, so row i of the next dialog maps to
                // aliveTargets.get(i). The same null defaults are used here as in the filter,
                // giving labels such as "name(roleName) HP:4/6".
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(aliveTargets, 10));
                for (ThreeSeat seat : aliveTargets) {
                    Integer hpValue = seat.getHp();
                    int hp = hpValue != null ? hpValue : 0;
                    Integer maxHpValue = seat.getMaxHp();
                    int maxHp = maxHpValue != null ? maxHpValue : 6;
                    labels.add(seat.getNickname() + "(" + seat.getRoleName() + ") HP:" + hp + "/" + maxHp);
                }
                String[] options = labels.toArray(new String[0]);
                new AlertDialog.Builder(activity)
                        .setTitle("妙手 — 选择回复目标")
                        .setItems(options,
                                new AdrenalineTargetClickListener(aliveTargets, activity, this.targetSeat, itemName))
                        .setNegativeButton("取消", null)
                        .show();
                AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");
            }
        } else if (Intrinsics.areEqual(itemName, "change_fate")) {
            TalmeRioState state = activity.state;
            if (state == null) {
                return;
            }
            Integer bulletsTotal = state.getBulletsTotal();
            int total = bulletsTotal != null ? bulletsTotal : 0;
            // Two distinct bullets are picked later, so fewer than two is refused; a missing total
            // is taken as 0 and lands here too.
            if (total < 2) {
                ToastUtil.INSTANCE.showError(activity, "弹匣不足2发，无法改命");
            } else {
                // Indices 0 to total-1 in order: a total of 3 gives [0, 1, 2], labelled "第 1 发" to
                // "第 3 发". Because each index equals its row, the next listener can treat the row
                // as the bullet index.
                List bulletSlots = CollectionsKt.toList(RangesKt.until(0, total));
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bulletSlots, 10));
                Iterator iterator = bulletSlots.iterator();
                while (iterator.hasNext()) {
                    labels.add("第 " + (((Number) iterator.next()).intValue() + 1) + " 发");
                }
                String[] options = labels.toArray(new String[0]);
                // Shared holder, starting at -1 before any pick; SecondBulletClickListener writes
                // the first pick into it and passes the same holder on.
                Ref.IntRef firstBullet = new Ref.IntRef();
                firstBullet.element = -1;
                new AlertDialog.Builder(activity)
                        .setTitle("改命 — 选择第一发子弹")
                        .setItems(options,
                                new SecondBulletClickListener(this.targetSeat, activity, itemName,
                                        bulletSlots, firstBullet))
                        .setNegativeButton("取消", null)
                        .show();
                AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");
            }
        } else {
            // Items other than the two above need no extra choice, so the request has no
            // subParams.
            activity.useItem("adrenaline",
                    MapsKt.mapOf(
                            new Pair<>("targetSeat", Integer.valueOf(this.targetSeat)),
                            new Pair<>("itemName", itemName)));
        }
    }
}
