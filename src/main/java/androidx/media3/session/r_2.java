/*
 * Packs a MediaControllerImplBase and an int selector into one object that can act as a
 * remote-session task, a per-listener event or an iteration-finished event. Each callback passes
 * the stored controller and its own arguments to a static MediaControllerImplBase method. Only run
 * consults the selector; the two invoke methods always call the same targets.
 */
package androidx.media3.session;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class r_2 implements MediaControllerImplBase.RemoteSessionTask, ListenerSet.IterationFinishedEvent,
        ListenerSet.Event {
    // Selects which target method run() dispatches to.
    public final int id;
    /**
     * Passed as the first argument to every target, so one instance always acts on the controller
     * it was built with.
     */
    public final MediaControllerImplBase controller;

    /**
     * Ignores id: every instance used as a ListenerSet.Event goes to y0, and the listener must be
     * a Player.Listener or the cast throws ClassCastException.
     */
    public final void invoke(Object obj) {
        MediaControllerImplBase.y0(this.controller, (Player.Listener) obj);
    }

    public final void run(IMediaSession iMediaSession, int i) {
        switch (this.id) {
            case 0:
                MediaControllerImplBase.H0(this.controller, iMediaSession, i);
                return;
            case 1:
                MediaControllerImplBase.N0(this.controller, iMediaSession, i);
                return;
            case 2:
                MediaControllerImplBase.e1(this.controller, iMediaSession, i);
                return;
            case 4:
                MediaControllerImplBase.i1(this.controller, iMediaSession, i);
                return;
            // Catches id 3 and every other value outside 0, 1, 2 and 4, so new r_2(c, 3) and new
            // r_2(c, 99) both run T0.
            default:
                MediaControllerImplBase.T0(this.controller, iMediaSession, i);
                return;
        }
    }

    /**
     * Ignores id as well, handing the listener and the FlagSet ListenerSet passes in to w0.
     */
    public final void invoke(Object obj, FlagSet flagSet) {
        MediaControllerImplBase.w0(this.controller, (Player.Listener) obj, flagSet);
    }

    public r_2(MediaControllerImplBase mediaControllerImplBase, int i) {
        this.id = i;
        this.controller = mediaControllerImplBase;
    }
}
