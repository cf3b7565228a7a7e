/*
 * Handles the second pick of the adrenaline item. The first pick is read from a shared IntRef, the
 * tapped row is mapped to one of the remaining bullet indices, and the activity is asked to use
 * the item with both positions, the target seat and the item name.
 */
package app.talmerio.listeners;

import android.content.DialogInterface;

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class AdrenalineChoiceListener implements DialogInterface.OnClickListener {
   public final List bulletIndices;
   public final TalmeRioActivity activity;
   public final int targetSeat;
   public final String itemName;
   /**
    * The IntRef is read only at click time, so it holds whatever the earlier pick stored there.
    */
   public final Ref.IntRef firstChoice;

   public AdrenalineChoiceListener(int targetSeat, TalmeRioActivity activity, String itemName, List bulletIndices, Ref.IntRef firstChoice) {
      this.bulletIndices = bulletIndices;
      this.activity = activity;
      this.targetSeat = targetSeat;
      this.itemName = itemName;
      this.firstChoice = firstChoice;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Positions still selectable after the first choice was made
      ArrayList remaining = new ArrayList();
      for (Object index : bulletIndices) {
         if (((Number) index).intValue() != firstChoice.element) {
            remaining.add(index);
         }
      }
      // `which` indexes the filtered list, not bulletIndices. For example, indices [0, 2, 5] with
      // a first choice of 2 give [0, 5], and which=1 selects 5.
      int secondChoice = ((Number) remaining.get(which)).intValue();
      // The two positions are nested under "subParams", beside the seat and item name in the outer
      // map.
      LinkedHashMap subParams = new LinkedHashMap();
      subParams.put("posA", firstChoice.element);
      subParams.put("posB", secondChoice);
      LinkedHashMap params = new LinkedHashMap();
      params.put("targetSeat", targetSeat);
      params.put("itemName", itemName);
      params.put("subParams", subParams);
      activity.useItem("adrenaline", params);
   }
}
