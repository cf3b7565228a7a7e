/*
 * Pairs a PlayerInfo snapshot with a selector so one class can represent several listener events.
 * When ListenerSet calls invoke for each listener, the selector picks which
 * MediaControllerImplBase helper receives the snapshot and that listener.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class w_2 implements ListenerSet.Event {
    // Selects which target method invoke() dispatches to.
    public final int id;
    public final PlayerInfo playerInfo;

    /**
     * Ids 0 to 6 each have their own target. The incoming listener must be a Player.Listener, or
     * the cast throws ClassCastException.
     */
    public final void invoke(Object obj) {
        switch (this.id) {
            case 0:
                MediaControllerImplBase.Q0(this.playerInfo, (Player.Listener) obj);
                return;
            case 1:
                MediaControllerImplBase.C0(this.playerInfo, (Player.Listener) obj);
                return;
            case 2:
                MediaControllerImplBase.M(this.playerInfo, (Player.Listener) obj);
                return;
            case 3:
                MediaControllerImplBase.e0(this.playerInfo, (Player.Listener) obj);
                return;
            case 4:
                MediaControllerImplBase.L0(this.playerInfo, (Player.Listener) obj);
                return;
            case 5:
                MediaControllerImplBase.f0(this.playerInfo, (Player.Listener) obj);
                return;
            case 6:
                MediaControllerImplBase.j(this.playerInfo, (Player.Listener) obj);
                return;
            // Catches id 7 and any id outside 0 to 6, so new w_2(info, 42) also calls j1.
            default:
                MediaControllerImplBase.j1(this.playerInfo, (Player.Listener) obj);
                return;
        }
    }

    public w_2(PlayerInfo playerInfo, int i) {
        this.id = i;
        this.playerInfo = playerInfo;
    }
}
