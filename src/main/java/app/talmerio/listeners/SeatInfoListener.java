/*
 * Shows an info dialog for the clicked seat. It finds that seat's ThreeSeat in the activity's
 * current state and fills in defaults for missing fields. It then lists status, skill text and
 * items as dialog rows. Skill and item rows include full descriptions only when the activity's
 * descriptionsEnabled flag is set. A sound effect plays before the dialog opens.
 */
package app.talmerio.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.data.model.TalmeRioState;
import com.belrozo.demonroulette.data.model.ThreeSeat;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;
import com.belrozo.demonroulette.utils.AudioManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import dialog.ChoiceDialogListener;

public final class SeatInfoListener implements View.OnClickListener {

    public final TalmeRioActivity activity;
    public final int seat;

    public SeatInfoListener(int seat, TalmeRioActivity activity) {
        this.activity = activity;
        this.seat = seat;

    }


    @Override
    public final void onClick(View view) {
        int seat = this.seat;

        TalmeRioActivity activity = this.activity;

        TalmeRioState state;
        // The click does nothing if there is no state, no seat list, no matching seat or no role.
        if ((state = activity.state) == null) return;

        Iterable seats;
        if ((seats = state.getSeats()) == null) return;

        Iterator<ThreeSeat> iterator = seats.iterator();

        // Look up the entry for the clicked seat
        ThreeSeat seatInfo = null;
        // Linear scan: the first seat whose number equals this.seat is used, and seats with a null
        // number are skipped.
        while (iterator.hasNext()) {
            ThreeSeat it = iterator.next();
            Integer num = it.getSeat();
            if (num != null && num.intValue() == seat) {
                seatInfo = it;
                break;
            }
        }
        if (seatInfo == null) return;

        Integer roleValue;
        if ((roleValue = seatInfo.getRole()) == null) return;
        int role = roleValue.intValue();

        String name = seatInfo.getRoleName();
        if (name == null) {
            // A missing role name comes from the role number: 0 to 3 map to the four role names,
            // and anything else maps to "?".
            switch (role) {
                case 0:
                    name = "刘备";
                    break;
                case 1:
                    name = "关羽";
                    break;
                case 2:
                    name = "张飞";
                    break;
                case 3:
                    name = "吕布";
                    break;
                default:
                    name = "?";
                    break;
            }
        }

        Integer hpValue = seatInfo.getHp();
        int hp = hpValue != null ? hpValue : 0;

        Integer maxHpValue = seatInfo.getMaxHp();
        // A missing hp shows as 0 and a missing max hp as 6, so a seat with both null reads "name
        // 0/6".
        int maxHp = maxHpValue != null ? maxHpValue : 6;

        List<String> items;
        if ((items = seatInfo.getItems()) == null) {
            items = Collections.emptyList();
        }

        // A seat counts as alive only when the flag is explicitly true; null shows the fallen
        // suffix.
        boolean alive = Boolean.TRUE.equals(seatInfo.getAlive());


        List<String> lines = new ArrayList<>();
        lines.add(alive
                ? name + " " + hp + "/" + maxHp
                : name + " " + hp + "/" + maxHp + " (已阵亡)");

        String skill;
        // The skill text follows the role number, not the displayed name, so a seat with its own
        // role name still gets the skill for its number.
        switch (role) {
            case 0:
                if (activity.descriptionsEnabled) {
                    skill = "技能: 仁德 - 2轮限一次。实弹自射时可选择将伤害转移给吕布（代价：下一轮不可对吕布进贡）";
                } else {
                    skill = "技能: 仁德";
                }
                break;
            case 1:
                if (activity.descriptionsEnabled) {
                    skill = "技能: 武圣 - 对吕布造成伤害后可发动：50%获得随机道具/50%跳过吕布下一回合（代价：吕布50%获得随机道具/50%弃置所有三英各1个随机道具）";
                } else {
                    skill = "技能: 武圣";
                }
                break;
            case 2:
                if (activity.descriptionsEnabled) {
                    skill = "技能: 咆哮 - 打乱弹匣并令刘备和关羽查看2发子弹空实，每轮限一次（代价：吕布获得1个随机道具）";
                } else {
                    skill = "技能: 咆哮";
                }
                break;
            case 3:
                if (activity.descriptionsEnabled) {
                    skill = "被动技能: 无双 - 开枪时若子弹为实，伤害+1｜撕咬 - 对他人开枪为空弹时，可弃1道具换新开枪回合，每轮限2次｜辘辘 - 道具为空时伤害+1，道具为满时受到的伤害+1";
                } else {
                    skill = "被动技能: 无双";
                }
                break;
            default:
                skill = "技能: 无";
                break;
        }

        lines.add(skill);
        if (items.isEmpty()) {
            lines.add("道具: 无");
        } else {
            // Each item is its own row, using the localized name. The description is looked up
            // with the raw item key, not the localized one.
            for (String item : items) {
                String localizeItem = TalmeRioActivity.localizeItemName(item);

                String entry = "道具: " + localizeItem;

                if (activity.descriptionsEnabled) {
                    entry = entry + " - ".concat(activity.itemDescription(item));
                }

                lines.add(entry);
            }
        }

        AudioManager.Companion.getInstance(activity).playThreeSfx("dsk");

        AlertDialog.Builder infoBuilder = new AlertDialog.Builder(activity);


        infoBuilder.setTitle(name);
        String[] options = lines.toArray(new String[0]);
        // The rows are list items handled by ChoiceDialogListener(2). The positive button has no
        // listener and only dismisses the dialog.
        infoBuilder.setItems(options, new ChoiceDialogListener(2));
        infoBuilder.setPositiveButton("确定", null);
        infoBuilder.show();
    }
}
