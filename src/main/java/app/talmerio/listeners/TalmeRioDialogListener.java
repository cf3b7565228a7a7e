/*
 * Handles dialog buttons by ordinal. Ordinal 0 leaves the game and tells the server first when a
 * game id exists, and 1 accepts the wu_sheng skill. Any other ordinal calls leaveGame at once,
 * which is the path the game-result dialog's return button uses.
 */
package app.talmerio.listeners;

import android.content.DialogInterface;

import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity;

import java.util.Map;

public final class TalmeRioDialogListener implements DialogInterface.OnClickListener {

    public final TalmeRioActivity activity;
    public final int ordinal;

    public TalmeRioDialogListener(int ordinal, TalmeRioActivity activity) {
        this.ordinal = ordinal;
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (ordinal) {
            case 0:
                Map data;
                // With a non-empty gameId, a three_leave message is sent and DelayedActionRunnable
                // with ordinal 10 is posted on mainHandler 500 ms later. With an empty id, the
                // activity leaves immediately.
                if (!activity.gameId.isEmpty()) {
                    data = java.util.Collections.singletonMap("gameId", activity.gameId);
                    final java.util.LinkedHashMap leaveMessage = new java.util.LinkedHashMap();
                    leaveMessage.put("type", "three_leave");
                    leaveMessage.put("data", data);
                    activity.webSocketClient.send(leaveMessage);
                    activity.mainHandler.postDelayed(
                            new app.delay.DelayedActionRunnable(10, activity),
                            500L);
                } else {
                    activity.leaveGame();
                }
                break;

            case 1:
                java.util.LinkedHashMap skillData = new java.util.LinkedHashMap();
                skillData.put("gameId", activity.gameId);
                skillData.put("skillType", "wu_sheng");
                // This listener only ever sends accept=true; it has no branch that declines.
                skillData.put("accept", Boolean.TRUE);
                final java.util.LinkedHashMap skillMessage = new java.util.LinkedHashMap();
                skillMessage.put("type", "three_use_skill");
                skillMessage.put("data", skillData);
                activity.webSocketClient.send(skillMessage);
                break;

            default:
                activity.leaveGame();
                break;
        }
    }
}
