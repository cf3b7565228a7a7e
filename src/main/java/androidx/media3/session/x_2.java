/*
 * Pairs a PlayerInfo snapshot with a selector so one class can represent several listener events.
 * ListenerSet calls invoke with each listener, and the selector picks the MediaControllerImplBase
 * helper that receives the snapshot and that listener.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class x_2 implements ListenerSet.Event {
    // Selects which target method invoke() dispatches to.
    public final int id;
    public final PlayerInfo playerInfo;

    /**
     * Ids 0 to 4 each have their own target. The incoming object must be a Player.Listener.
     */
    public final void invoke(Object obj) {
        switch (this.id) {
            case 0:
                MediaControllerImplBase.X0(this.playerInfo, (Player.Listener) obj);
                return;
            case 1:
                MediaControllerImplBase.Z(this.playerInfo, (Player.Listener) obj);
                return;
            case 2:
                MediaControllerImplBase.m0(this.playerInfo, (Player.Listener) obj);
                return;
            case 3:
                MediaControllerImplBase.m(this.playerInfo, (Player.Listener) obj);
                return;
            case 4:
                MediaControllerImplBase.A(this.playerInfo, (Player.Listener) obj);
                return;
            // Catches id 5 and any other id outside 0 to 4.
            default:
                MediaControllerImplBase.P(this.playerInfo, (Player.Listener) obj);
                return;
        }
    }

    public x_2(PlayerInfo playerInfo, int i) {
        this.id = i;
        this.playerInfo = playerInfo;
    }
}
