/*
 * Player listener event holding a legacy controller info; kind 0 sends it to
 * MediaControllerImplLegacy.a, 1 to v, 2 to e and every other value to y. Each call gets the info
 * and the listener. The receiver is cast to Player.Listener ahead of the switch, so a receiver of
 * the wrong type fails whichever kind was chosen.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class q0_2 implements ListenerSet.Event {
    public final int a;
    public final MediaControllerImplLegacy.ControllerInfo b;

    @Override
    public final void invoke(Object receiver) {
        MediaControllerImplLegacy.ControllerInfo controllerInfo = this.b;
        Player.Listener listener = (Player.Listener)receiver;
        switch (this.a) {
            case 0: {
                MediaControllerImplLegacy.a(controllerInfo, listener);
                return;
            }
            case 1: {
                MediaControllerImplLegacy.v(controllerInfo, listener);
                return;
            }
            case 2: {
                MediaControllerImplLegacy.e(controllerInfo, listener);
                return;
            }
            default: {
                MediaControllerImplLegacy.y(controllerInfo, listener);
            }
        }
    }

    public q0_2(MediaControllerImplLegacy.ControllerInfo controllerInfo, int kind) {
        this.a = kind;
        this.b = controllerInfo;
    }
}
