/*
 * Handles a row tap in one of four dialogs, chosen by choiceKind: a bid sent as three_bid, a seat
 * to shoot, a seat to heal with healing_hand, or the lubu_extra_shot skill with an optional
 * discarded item. `which` always indexes choices, whose element type depends on the kind: Number,
 * a kotlin.Pair with the seat first, ThreeSeat, or String.
 */
package app.talmerio.listeners;

import android.content.DialogInterface;

import com.belrozo.demonroulette.data.model.ThreeSeat;
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

import java.util.ArrayList;
import java.util.List;

public final class TalmeRioChoiceListener implements DialogInterface.OnClickListener {

   public final int choiceKind;
   public final List choices;
   public final TalmeRioActivity activity;

   public TalmeRioChoiceListener(int choiceKind, TalmeRioActivity activity, List choices) {
      this.choiceKind = choiceKind;
      this.choices = choices;
      this.activity = activity;
   }
   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
        List choices = this.choices;
        TalmeRioActivity activity = this.activity;
        switch (choiceKind) {
            case 0:
               int bid = ((Number) choices.get(which)).intValue();
               // The bid dialog is marked closed before the bid message is sent.
               activity.bidDialogOpen = false;
               java.util.LinkedHashMap bidInner = new java.util.LinkedHashMap();
               bidInner.put("gameId", activity.gameId);
               bidInner.put("bid", bid);
               final java.util.LinkedHashMap bidOuter = new java.util.LinkedHashMap();
               bidOuter.put("type", "three_bid");
               bidOuter.put("data", bidInner);
               activity.webSocketClient.send(bidOuter);
                break;

            case 1:
               kotlin.Pair selected = (kotlin.Pair) choices.get(which);
               // Only the Pair's first component, the seat number, is used.
               int targetSeat = ((Number) selected.getFirst()).intValue();
               activity.shootSeat(targetSeat);
                break;

            case 2:
               Integer healSeat = ((ThreeSeat) choices.get(which)).getSeat();
               // A seat with a null number sends nothing.
               if (healSeat != null) {
                  activity.useItem("healing_hand", java.util.Collections.singletonMap("targetSeat", healSeat));
               }
                break;

            default:
               // A `which` at or past the end of the list means no item is discarded. With two
               // items, rows 0 and 1 discard that item, while which=2 sends discard=false with a
               // null itemName and logs that the skill was declined.
               boolean discard = which < choices.size();
               String discardedItem = discard ? ((String) choices.get(which)) : null;

               java.util.LinkedHashMap skillData = new java.util.LinkedHashMap();
               skillData.put("gameId", activity.gameId);
               skillData.put("skillType", "lubu_extra_shot");
               skillData.put("discard", discard);
               skillData.put("itemName", discardedItem);
               final java.util.LinkedHashMap skillMessage = new java.util.LinkedHashMap();
               skillMessage.put("type", "three_use_skill");
               skillMessage.put("data", skillData);
               activity.webSocketClient.send(skillMessage);
               if (discard) {
                  // The log uses the localized item name, while the message carries the raw one.
                  activity.appendLog("发动撕咬，弃置了「" + TalmeRioActivity.localizeItemName(discardedItem) + "」，再开一枪！");
               } else {
                  activity.appendLog("放弃撕咬，回合结束");
               }
                break;
        }
   }

    /**
     * Convenience constructor fixed to kind 1, the shoot-target choice.
     */
    public TalmeRioChoiceListener(TalmeRioActivity activity, ArrayList choices) {
        this.choiceKind = 1;
        this.activity = activity;
        this.choices = choices;
    }
}
