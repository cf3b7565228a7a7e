/*
 * Handles a row of the item picker. When the picker has a tribute row at tributeRowIndex, that row
 * opens a list of the player's items for tribute, allowed once per round. Every other row maps to
 * an item and is shifted back by one when a tribute row exists. After the turn check, eight items
 * are sent at once with empty params; change fate, healing hand and adrenaline each build a
 * further dialog from the activity's current state and hand the pick to another listener. Unknown
 * names only show a toast.
 */
package app.talmerio.listeners;

import admin.coroutines.ChoiceDialogClickListener;
import app.handlers.ConfirmActionListener;
import app.menu.actions.DialogActionListener;
import com.belrozo.demonroulette.data.model.TalmeRioState;
import com.belrozo.demonroulette.data.model.ThreeSeat;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;
import com.belrozo.demonroulette.utils.AudioManager;
import com.belrozo.demonroulette.utils.ToastUtil;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Listener for the item picker: tribute row, targeted items, or direct use. */
public final class ItemUseClickListener implements DialogInterface.OnClickListener {
    /**
     * Row of the tribute entry; it is checked only when hasTributeRow is true.
     */
    public final int tributeRowIndex;
    /**
     * The player's item names; used both for the tribute list and for mapping picker rows to
     * items.
     */
    public final List items;
    public final boolean hasTributeRow;
    /**
     * Set when a hero has already paid tribute this round, which blocks the tribute row.
     */
    public final boolean heroUsedThisRound;
    public final TalmeRioActivity activity;

    public ItemUseClickListener(boolean hasTributeRow, int tributeRowIndex,
                                boolean heroUsedThisRound,
                                TalmeRioActivity activity, List items) {
        this.hasTributeRow = hasTributeRow;
        this.tributeRowIndex = tributeRowIndex;
        this.heroUsedThisRound = heroUsedThisRound;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (hasTributeRow && which == tributeRowIndex) {
            // Tribute is already used: the toast is shown and the picker is reopened so the player
            // can choose an item instead.
            if (heroUsedThisRound) {
                ToastUtil.INSTANCE.showError(activity,
                        "本轮已有英雄上供，每轮限一人");
                activity.showItemPicker();
                return;
            }
            // No items means nothing to offer, so no tribute dialog is built.
            if (items.isEmpty()) {
                ToastUtil.INSTANCE.showError(activity, "没有可进贡的道具");
                return;
            }
            ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (String item : (List<String>) items) {
                String label = TalmeRioActivity.localizeItemName(item);
                // With descriptions on, each label becomes "name (description)"; the row order
                // still follows items, so the next listener can index items by row.
                if (activity.descriptionsEnabled) {
                    label = new StringBuilder(label).append(" (").append(activity.itemDescription(item)).append(')')
                            .toString();
                }
                labels.add(label);
            }
            String[] options = labels.toArray(new String[0]);
            AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");
            new AlertDialog.Builder(activity)
                    .setTitle("选择进贡的道具")
                    .setItems(options,
                            new ConfirmActionListener(items, 4, activity))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        // Whenever a tribute row exists, every other row is shifted back by one: with it, row 2
        // maps to items.get(1); without it, row 2 maps to items.get(2).
        int itemIndex = hasTributeRow ? which - 1 : which;
        String selectedItem = (String) items.get(itemIndex);
        // The turn check comes after the tribute branch, so tribute can be opened outside the
        // player's turn while every item use cannot.
        if (!activity.canAct()) {
            ToastUtil.INSTANCE.showError(activity, "不是你的回合");
            return;
        }
        // The three targeted items break out of the switch to the branches below; the eight listed
        // ones are sent at once and any other name returns after a toast, so the code after the
        // switch runs only for those three.
        switch (selectedItem) {
            case "adrenaline":
            case "change_fate":
            case "healing_hand":
                // Needs a target — choose first
                break;
            // Used with no params
            case "halberd":
            case "ba_gua_diagram":
            case "immortal_pill":
            case "yin_yang_eye":
            case "rice_wine":
            case "ren_yi":
            case "gold_bar":
            case "divination":
                // These items carry no parameters, so an empty map is sent.
                activity.useItem(selectedItem, MapsKt.emptyMap());
                return;
            default:
                ToastUtil.INSTANCE.showError(activity, "未知道具: ".concat(selectedItem));
                return;
        }
        if (Intrinsics.areEqual(selectedItem, "change_fate")) {
            TalmeRioState state = activity.state;
            if (state == null) {
                return;
            }
            Integer bulletsTotal = state.getBulletsTotal();
            int total = bulletsTotal != null ? bulletsTotal : 0;
            // Change fate needs two distinct bullets; a missing total counts as 0 and is refused
            // here as well.
            if (total < 2) {
                ToastUtil.INSTANCE.showError(activity, "弹匣不足2发，无法改命");
                return;
            } else {
                // Bullet indices 0 to total-1, labelled one-based: a total of 4 gives "第 1 发" to
                // "第 4 发", and each row matches its index.
                IntRange bulletSlots = RangesKt.until(0, total);
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bulletSlots, 10));
                IntIterator iterator = bulletSlots.iterator();
                while (iterator.hasNext()) {
                    labels.add("第 " + (iterator.nextInt() + 1) + " 发");
                }
                String[] options = labels.toArray(new String[0]);
                new AlertDialog.Builder(activity)
                        .setTitle("改命 — 选择第一发子弹")
                        .setItems(options,
                                new ChoiceDialogClickListener(total, activity))
                        .setNegativeButton("取消", null)
                        .show();
                AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");
                return;
            }
        }
        if (Intrinsics.areEqual(selectedItem, "healing_hand")) {
            TalmeRioState state = activity.state;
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
                int hp = hpValue != null ? hpValue : 0;
                Integer maxHpValue = seat.getMaxHp();
                // Missing hp counts as 0 and missing max hp as 6, so a seat at hp 5 with no max is
                // still damaged (5 < 6).
                int maxHp = maxHpValue != null ? maxHpValue : 6;
                boolean damaged = hp < maxHp;
                if (!alive || !damaged) {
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
                return;
            } else {
                // Labels follow aliveTargets order, giving "name(roleName) HP:5/6"; row i of the
                // next dialog is aliveTargets.get(i).
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(aliveTargets, 10));
                for (ThreeSeat seat : aliveTargets) {
                    Integer hp = seat.getHp();
                    int hpValue = hp != null ? hp : 0;
                    Integer maxHp = seat.getMaxHp();
                    int maxHpValue = maxHp != null ? maxHp : 6;
                    labels.add(seat.getNickname() + "(" + seat.getRoleName() + ") HP:" + hpValue + "/" + maxHpValue);
                }
                String[] options = labels.toArray(new String[0]);
                new AlertDialog.Builder(activity)
                        .setTitle("妙手 — 选择回复目标")
                        .setItems(options,
                                new TalmeRioChoiceListener(2, activity, aliveTargets))
                        .setNegativeButton("取消", null)
                        .show();
                AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");
                return;
            }
        }
        if (Intrinsics.areEqual(selectedItem, "adrenaline")) {
            TalmeRioState state = activity.state;
            if (state == null) {
                return;
            }
            Iterable<ThreeSeat> seats = state.getSeats();
            if (seats == null) {
                return;
            }
            ArrayList<ThreeSeat> itemTargets = new ArrayList<>();
            for (ThreeSeat seat : seats) {
                Integer seatNum = seat.getSeat();
                // The player's own seat is skipped; a seat with no number is never taken as the
                // player's own.
                int mySeat = activity.mySeat;
                if ((seatNum == null || seatNum.intValue() != mySeat)
                        && Intrinsics.areEqual(seat.getAlive(), Boolean.TRUE)) {
                    // A seat is listed once if it is alive and holds at least one item other than
                    // adrenaline: ["adrenaline", "gold_bar"] qualifies, while ["adrenaline"] alone
                    // does not.
                    Collection collection = seat.getItems();
                    if (collection != null && !collection.isEmpty()) {
                        List<String> seatItems = seat.getItems();
                        if (seatItems != null && !seatItems.isEmpty()) {
                            Iterator<String> it = seatItems.iterator();
                            while (it.hasNext()) {
                                // Any item other than adrenaline can be stolen
                                if (!Intrinsics.areEqual(it.next(), "adrenaline")) {
                                    itemTargets.add(seat);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (itemTargets.isEmpty()) {
                ToastUtil.INSTANCE.showError(activity, "对方没有可偷取道具");
                return;
            } else {
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemTargets, 10));
                for (ThreeSeat seat : itemTargets) {
                    StringBuilder builder = new StringBuilder().append(seat.getNickname()).append('(')
                            .append(seat.getRoleName()).append(") [");
                    List<String> seatItems = seat.getItems();
                    // The count shown includes every item the seat holds, adrenaline too, giving
                    // labels such as "name(roleName) [2个道具]".
                    labels.add(builder.append(seatItems != null ? seatItems.size() : 0).append("个道具]")
                            .toString());
                }
                String[] options = labels.toArray(new String[0]);
                new AlertDialog.Builder(activity)
                        .setTitle("肾上腺素 — 选择目标玩家")
                        .setItems(options,
                                new DialogActionListener(itemTargets, 4, activity))
                        .setNegativeButton("取消", null)
                        .show();
                AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");
                return;
            }
        }
    }
}
