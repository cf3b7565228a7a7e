/*
 * Pairs a base controller with one int for two roles. As a listener event, invoke ignores the kind
 * and always passes the value and listener to MediaControllerImplBase.r. As a remote session task,
 * run calls T for kind 0 and K0 for any other kind, adding the session binder and request id.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class o_2 implements MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event {
    public final int a;
    public final MediaControllerImplBase b;
    public final int c;

    @Override
    public final void invoke(Object receiver) {
        int value = this.c;
        Player.Listener listener = (Player.Listener)receiver;
        MediaControllerImplBase.r(this.b, value, listener);
    }

    @Override
    public final void run(IMediaSession iMediaSession, int requestId) {
        int kind = this.a;
        int value = this.c;
        MediaControllerImplBase mediaControllerImplBase = this.b;
        switch (kind) {
            case 0: {
                MediaControllerImplBase.T(mediaControllerImplBase, value, iMediaSession, requestId);
                return;
            }
            default: {
                MediaControllerImplBase.K0(mediaControllerImplBase, value, iMediaSession, requestId);
            }
        }
    }

    /**
     * value comes before kind; only the run role reads the kind.
     */
    public o_2(MediaControllerImplBase mediaControllerImplBase, int value, int kind) {
        this.a = kind;
        this.b = mediaControllerImplBase;
        this.c = value;
    }
}
