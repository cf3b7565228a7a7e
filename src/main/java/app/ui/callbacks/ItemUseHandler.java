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

/**
 * Runs with an item key. A handcuffed player is blocked first, and handcuffs cannot be reused on a
 * handcuffed opponent. Adrenaline opens a steal picker; every other item is sent directly.
 */
public final class ItemUseHandler extends H1.k_2 implements G1.l_2 {
    public final GameActivity activity;

    public ItemUseHandler(GameActivity gameActivity) {
        super(1);
        this.activity = gameActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        H1.j_2.f("item", str);
        GameActivity gameActivity = this.activity;
        int i = gameActivity.playerIndex;
        GameState gameState = gameActivity.gameState;
        List<Boolean> handcuffed;
        // A missing game state or handcuff list counts as not handcuffed, so the item is allowed.
        if (gameState != null && (handcuffed = gameState.getHandcuffed()) != null
                && H1.j_2.a(u1.m_2.k0(i, handcuffed), Boolean.TRUE)) {
            ToastUtil.INSTANCE.showError(gameActivity, "你被手铐封锁，无法使用道具");
        } else {
            GameState gameState2;
            List<Boolean> opponentHandcuffed;
            // The opponent index is 1 - i, which assumes exactly two players with indices 0 and 1.
            if (H1.j_2.a(str, "handcuffs") && (gameState2 = gameActivity.gameState) != null
                    && (opponentHandcuffed = gameState2.getHandcuffed()) != null
                    && H1.j_2.a(u1.m_2.k0(1 - i, opponentHandcuffed), Boolean.TRUE)) {
                ToastUtil.INSTANCE.showError(gameActivity, "对方已被手铐封锁，无法再次使用");
            } else if (H1.j_2.a(str, "adrenaline")) {
                GameState gameState3 = gameActivity.gameState;
                List<PlayerState> players;
                PlayerState opponent;
                List items;
                // Falls back to an empty list when the opponent's items are unknown
                if (gameState3 == null || (players = gameState3.getPlayers()) == null
                        || (opponent = (PlayerState) u1.m_2.k0(1 - gameActivity.playerIndex, players)) == null
                        || (items = opponent.getItems()) == null) {
                    items = u1.o_2.a;
                }
                if (items.isEmpty()) {
                    ToastUtil.INSTANCE.showError(gameActivity, "对方没有道具可偷取");
                } else {
                    // Display names keep the order of items, and the raw items list goes to the
                    // listener, so a chosen position refers to the same item there.
                    ArrayList arrayList = new ArrayList(u1.h_2.h0(items));
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        arrayList.add(GameActivity.toDisplayName((String) it.next()));
                    }
                    String[] strArr = (String[]) arrayList.toArray(new String[0]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
                    builder.a.d = "选择要偷取的道具";
                    builder.setItems((CharSequence[]) strArr, new MultiActionListener(gameActivity, 1, items));
                    builder.c("取消", null);
                    builder.e();
                }
            } else {
                // Every other item, including handcuffs on an opponent who is not handcuffed, is
                // sent with a null second argument.
                gameActivity.sendUseItem(str, null);
            }
        }
        return t1.i_2.a;
    }
}
