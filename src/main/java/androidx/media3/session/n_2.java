/*
 * Pairs a base controller with one int so the object can act both as a player listener event and
 * as a remote session task. The kind code a is split between the two roles: invoke handles 1 and 2
 * and sends every other code to f1, while run handles 0, 3 and 4 and sends every other code to I0.
 * A caller therefore picks a code for the role it will use, and a code meant for one role still
 * reaches a helper if used in the other.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class n_2 implements MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event {
    public final int a;
    public final MediaControllerImplBase b;
    public final int c;

    @Override
    public final void invoke(Object receiver) {
        MediaControllerImplBase mediaControllerImplBase = this.b;
        int value = this.c;
        Player.Listener listener = (Player.Listener)receiver;
        // Codes 1 and 2 go to o and v0; any other code, including 0, 3 and 4, reaches f1.
        switch (this.a) {
            case 1: {
                MediaControllerImplBase.o(mediaControllerImplBase, value, listener);
                return;
            }
            case 2: {
                MediaControllerImplBase.v0(mediaControllerImplBase, value, listener);
                return;
            }
        }
        MediaControllerImplBase.f1(mediaControllerImplBase, value, listener);
    }

    @Override
    public final void run(IMediaSession iMediaSession, int requestId) {
        int kind = this.a;
        int value = this.c;
        MediaControllerImplBase mediaControllerImplBase = this.b;
        // Codes 0, 3 and 4 go to g, n0 and Y0; any other code, including 1 and 2, reaches I0.
        switch (kind) {
            case 0: {
                MediaControllerImplBase.g(mediaControllerImplBase, value, iMediaSession, requestId);
                return;
            }
            case 3: {
                MediaControllerImplBase.n0(mediaControllerImplBase, value, iMediaSession, requestId);
                return;
            }
            case 4: {
                MediaControllerImplBase.Y0(mediaControllerImplBase, value, iMediaSession, requestId);
                return;
            }
            default: {
                MediaControllerImplBase.I0(mediaControllerImplBase, value, iMediaSession, requestId);
            }
        }
    }

    /**
     * value comes before kind in the parameters; it is stored in c and passed unchanged to
     * whichever helper is chosen.
     */
    public n_2(MediaControllerImplBase mediaControllerImplBase, int value, int kind) {
        this.a = kind;
        this.b = mediaControllerImplBase;
        this.c = value;
    }
}
