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
    public final int selectIndex;
    public final List items;
    /**
     * When set, the picker has one extra row before the items, so item rows sit one lower than
     * their list index.
     */
    public final boolean hasTitleRow;
    public final boolean heroUsedThisRound;
    public final TalmeRioActivity activity;

    public ItemUseClickListener(boolean hasTitleRow, int selectIndex,
                                boolean heroUsedThisRound,
                                TalmeRioActivity activity, List items) {
        this.hasTitleRow = hasTitleRow;
        this.selectIndex = selectIndex;
        this.heroUsedThisRound = heroUsedThisRound;
        this.activity = activity;
        this.items = items;
    }

    /**
     * Routes a picker row. The tribute row opens a tribute dialog over all items. Items that need
     * a target open a target dialog. Every other known item is used at once with no params.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TalmeRioActivity this$0 = activity;
        List items = this.items;
        if (hasTitleRow && which == selectIndex) {
            // Only one tribute is allowed per round. The picker is shown again so another row can
            // be chosen.
            if (heroUsedThisRound) {
                ToastUtil.INSTANCE.showError(this$0,
                        "本轮已有英雄上供，每轮限一人");
                this$0.showItemPicker();
                return;
            }
            // With nothing to give, no dialog opens.
            if (items.isEmpty()) {
                ToastUtil.INSTANCE.showError(this$0, "没有可进贡的道具");
                return;
            }
            ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (String item : (List<String>) items) {
                String label = TalmeRioActivity.localizeItemName(item);
                if (this$0.descriptionsEnabled) {
                    label = new StringBuilder(label).append(" (").append(this$0.itemDescription(item)).append(')')
                            .toString();
                }
                labels.add(label);
            }
            String[] options = (String[]) labels.toArray(new String[0]);
            AudioManager.Companion.getInstance(this$0).playThreeSfx("dsk");
            new AlertDialog.Builder(this$0)
                    .setTitle("选择进贡的道具")
                    .setItems(options,
                            new ConfirmActionListener(items, 4, this$0))
                    .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                    .show();
            return;
        }
        // With the extra row, which 3 picks items.get(2); without it, which 3 picks items.get(3).
        int itemIndex = hasTitleRow ? which - 1 : which;
        String selectedItem = (String) items.get(itemIndex);
        // The turn check comes after the tribute branch, so the tribute row works even when canAct
        // is false.
        if (!this$0.canAct()) {
            ToastUtil.INSTANCE.showError(this$0, "不是你的回合");
            return;
        }
        // The three targeted items break out of the switch to the branches below. Each of those
        // branches needs a matching case here, or that item falls to the unknown-item error.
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
                this$0.useItem(selectedItem, MapsKt.emptyMap());
                return;
            default:
                ToastUtil.INSTANCE.showError(this$0, "未知道具: ".concat(selectedItem));
                return;
        }
        if (Intrinsics.areEqual(selectedItem, "change_fate")) {
            TalmeRioState talmeRioState = this$0.state;
            if (talmeRioState == null) {
                return;
            }
            Integer bulletsTotal = talmeRioState.getBulletsTotal();
            int total = bulletsTotal != null ? bulletsTotal : 0;
            // Change fate needs two bullets to pick. A missing total counts as 0 and is refused
            // here.
            if (total < 2) {
                ToastUtil.INSTANCE.showError(this$0, "弹匣不足2发，无法改命");
                return;
            } else {
                IntRange bulletSlots = RangesKt.until(0, total);
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bulletSlots, 10));
                IntIterator iterator = bulletSlots.iterator();
                while (iterator.hasNext()) {
                    // Labels are 1-based, so a total of 3 gives 第 1 发, 第 2 发 and 第 3 发.
                    labels.add("第 " + (iterator.nextInt() + 1) + " 发");
                }
                String[] options = (String[]) labels.toArray(new String[0]);
                new AlertDialog.Builder(this$0)
                        .setTitle("改命 — 选择第一发子弹")
                        .setItems(options,
                                new ChoiceDialogClickListener(total, this$0))
                        .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                        .show();
                AudioManager.Companion.getInstance(this$0).playThreeSfx("dsk");
                return;
            }
        }
        if (Intrinsics.areEqual(selectedItem, "healing_hand")) {
            TalmeRioState talmeRioState3 = this$0.state;
            if (talmeRioState3 == null) {
                return;
            }
            Iterable<ThreeSeat> seats2 = talmeRioState3.getSeats();
            if (seats2 == null) {
                return;
            }
            boolean myRoleIsWolf2 = this$0.myRole == 3;
            ArrayList<ThreeSeat> aliveTargets2 = new ArrayList<>();
            for (ThreeSeat seat2 : seats2) {
                // Only an alive flag of exactly TRUE counts; a null flag leaves the seat out.
                boolean alive2 = Intrinsics.areEqual(seat2.getAlive(), Boolean.TRUE);
                Integer hp = seat2.getHp();
                int hp2 = hp != null ? hp : 0;
                Integer maxHp3 = seat2.getMaxHp();
                // Missing HP reads as 0 and missing max HP as 6, so a seat with neither still
                // counts as damaged (0 < 6).
                int maxHp4 = maxHp3 != null ? maxHp3 : 6;
                boolean damaged2 = hp2 < maxHp4;
                if (!alive2 || !damaged2) {
                    continue;
                }
                if (!myRoleIsWolf2) {
                    // Role 3 seats are skipped unless the player is role 3 too
                    Integer role2 = seat2.getRole();
                    if (role2 != null && role2.intValue() == 3) {
                        continue;
                    }
                }
                aliveTargets2.add(seat2);
            }
            if (aliveTargets2.isEmpty()) {
                ToastUtil.INSTANCE.showError(this$0, "没有可回复的目标");
                return;
            } else {
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(aliveTargets2, 10));
                for (ThreeSeat seat : aliveTargets2) {
                    Integer hp = seat.getHp();
                    int hpValue = hp != null ? hp : 0;
                    Integer maxHp = seat.getMaxHp();
                    int maxHpValue = maxHp != null ? maxHp : 6;
                    // Labels follow the order of aliveTargets, which the listener below reads by
                    // row.
                    labels.add(seat.getNickname() + "(" + seat.getRoleName() + ") HP:" + hpValue + "/" + maxHpValue);
                }
                String[] options = (String[]) labels.toArray(new String[0]);
                new AlertDialog.Builder(this$0)
                        .setTitle("妙手 — 选择回复目标")
                        .setItems(options,
                                new TalmeRioChoiceListener(2, this$0, aliveTargets2))
                        .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                        .show();
                AudioManager.Companion.getInstance(this$0).playThreeSfx("dsk");
                return;
            }
        }
        if (Intrinsics.areEqual(selectedItem, "adrenaline")) {
            TalmeRioState talmeRioState4 = this$0.state;
            if (talmeRioState4 == null) {
                return;
            }
            Iterable<ThreeSeat> seats3 = talmeRioState4.getSeats();
            if (seats3 == null) {
                return;
            }
            ArrayList<ThreeSeat> itemTargets = new ArrayList<>();
            for (ThreeSeat seat3 : seats3) {
                Integer seatNum = seat3.getSeat();
                int i = this$0.mySeat;
                // Your own seat is left out. A seat with no number is never taken as yours.
                if ((seatNum == null || seatNum.intValue() != i)
                        && Intrinsics.areEqual(seat3.getAlive(), Boolean.TRUE)) {
                    // A seat with no items, or holding only adrenaline, is left out.
                    Collection collection = seat3.getItems();
                    if (collection != null && !collection.isEmpty()) {
                        List<String> seatItems = seat3.getItems();
                        if (seatItems != null && !seatItems.isEmpty()) {
                            Iterator<String> it4 = seatItems.iterator();
                            while (it4.hasNext()) {
                                // Any item other than adrenaline can be stolen
                                if (!Intrinsics.areEqual(it4.next(), "adrenaline")) {
                                    itemTargets.add(seat3);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (itemTargets.isEmpty()) {
                ToastUtil.INSTANCE.showError(this$0, "对方没有可偷取道具");
                return;
            } else {
                ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemTargets, 10));
                for (ThreeSeat seat : itemTargets) {
                    StringBuilder builder = new StringBuilder().append(seat.getNickname()).append('(')
                            .append(seat.getRoleName()).append(") [");
                    List<String> seatItems = seat.getItems();
                    // The count shown includes any adrenaline the seat holds.
                    labels.add(builder.append(seatItems != null ? seatItems.size() : 0).append("个道具]")
                            .toString());
                }
                String[] options = (String[]) labels.toArray(new String[0]);
                new AlertDialog.Builder(this$0)
                        .setTitle("肾上腺素 — 选择目标玩家")
                        .setItems(options,
                                new DialogActionListener(itemTargets, 4, this$0))
                        .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                        .show();
                AudioManager.Companion.getInstance(this$0).playThreeSfx("dsk");
                return;
            }
        }
    }
}
