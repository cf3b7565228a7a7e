/*
 * Decides what happens when the player picks an item to use, given the item key. Using items is
 * blocked while the player is handcuffed, and handcuffs are refused when the opponent is already
 * cuffed. Adrenaline opens a dialog listing the opponent's items to steal, and every other item
 * goes straight to sendUseItem. State is read from the activity's current game state, and missing
 * state counts as not cuffed.
 */
package app.ui.callbacks;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.demonroulette.data.model.GameState;
import com.belrozo.demonroulette.data.model.PlayerState;
import com.belrozo.demonroulette.ui.game.GameActivity;
import com.belrozo.demonroulette.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.handlers.MultiActionListener;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemUseHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final GameActivity activity;

    public ItemUseHandler(GameActivity gameActivity) {
        super(1);
        this.activity = gameActivity;
    }

    @Override
    public final Unit invoke(Object value) {
        // The argument is cast to String, so a value of another type throws ClassCastException
        // before the null check runs.
        String item = (String) value;
        Intrinsics.checkNotNullParameter(item, "item");
        GameActivity gameActivity = this.activity;
        int playerIndex = gameActivity.playerIndex;
        GameState gameState = gameActivity.gameState;
        List<Boolean> handcuffed;
        // Only a Boolean TRUE at the player's index blocks use; a null state, a missing list, a
        // list that is too short or a null entry all let the item through.
        if (gameState != null && (handcuffed = gameState.getHandcuffed()) != null
                && Intrinsics.areEqual(CollectionsKt.getOrNull(handcuffed, playerIndex), Boolean.TRUE)) {
            ToastUtil.INSTANCE.showError(gameActivity, "你被手铐封锁，无法使用道具");
        } else {
            GameState gameState2;
            List<Boolean> opponentHandcuffed;
            // The opponent index is 1 - playerIndex, which assumes exactly two players with indices 0 and 1.
            if (Intrinsics.areEqual(item, "handcuffs") && (gameState2 = gameActivity.gameState) != null
                    && (opponentHandcuffed = gameState2.getHandcuffed()) != null
                    && Intrinsics.areEqual(CollectionsKt.getOrNull(opponentHandcuffed, 1 - playerIndex), Boolean.TRUE)) {
                ToastUtil.INSTANCE.showError(gameActivity, "对方已被手铐封锁，无法再次使用");
            } else if (Intrinsics.areEqual(item, "adrenaline")) {
                GameState gameState3 = gameActivity.gameState;
                List<PlayerState> players;
                PlayerState opponent;
                List items;
                // Falls back to an empty list when the opponent's items are unknown
                if (gameState3 == null || (players = gameState3.getPlayers()) == null
                        || (opponent = (PlayerState) CollectionsKt.getOrNull(players, 1 - gameActivity.playerIndex)) == null
                        || (items = opponent.getItems()) == null) {
                    items = CollectionsKt.emptyList();
                }
                // An empty list, whether it is real or the fallback, ends in an error toast
                // instead of an empty picker.
                if (items.isEmpty()) {
                    ToastUtil.INSTANCE.showError(gameActivity, "对方没有道具可偷取");
                } else {
                    ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        // The dialog shows display names, but MultiActionListener gets the raw
                        // keys in items, so a tapped position maps back to the same key.
                        names.add(GameActivity.toDisplayName((String) it.next()));
                    }
                    String[] options = (String[]) names.toArray(new String[0]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
                    builder.setTitle("选择要偷取的道具");
                    builder.setItems(options, new MultiActionListener(gameActivity, 1, items));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            } else {
                // Handcuffs reach this call as well when the opponent is not cuffed, and they are
                // sent with a null second argument.
                gameActivity.sendUseItem(item, null);
            }
        }
        return Unit.INSTANCE;
    }
}
