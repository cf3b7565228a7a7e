/*
 * Holds a selector, an untyped value and an int so one class can serve as a Consumer of a future
 * and as a per-controller callback. Only accept consults the selector. The callback always treats
 * value as a Timeline.
 */
package androidx.media3.session;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.Consumer;

import com.google.common.util.concurrent.ListenableFuture;

public final class w1_2 implements Consumer, MediaSessionImpl.RemoteControllerTask {
    // Selects which target method accept() dispatches to.
    public final int id;
    public final Object value;
    public final int number;

    /**
     * Ignores id; value must be a Timeline and number goes with it.
     */
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        MediaSessionImpl.PlayerListener.j((Timeline) this.value, this.number, controllerCb, i);
    }

    /**
     * Id 0 goes to b0 and every other id goes to W0. Both read value as the ControllerInfo, and
     * the incoming object must be a ListenableFuture.
     */
    public final void accept(Object obj) {
        switch (this.id) {
            case 0:
                MediaSessionStub.b0((MediaSession.ControllerInfo) this.value, this.number, (ListenableFuture) obj);
                return;
            default:
                MediaSessionStub.W0((MediaSession.ControllerInfo) this.value, this.number, (ListenableFuture) obj);
                return;
        }
    }

    /**
     * Argument order differs from field order: the value comes first, then number, and the
     * selector comes last.
     */
    public w1_2(Object obj, int i, int i2) {
        this.id = i2;
        this.value = obj;
        this.number = i;
    }
}
