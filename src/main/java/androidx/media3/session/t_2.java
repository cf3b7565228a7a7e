/*
 * Stores a selector and three untyped slots so one class can serve as a remote-session task, a
 * Consumer and a Guava AsyncFunction. Each slot is cast to a different type depending on the
 * method called, so the constructor arguments must match the intended use. Only run consults the
 * selector.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Rating;
import androidx.media3.common.util.Consumer;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class t_2 implements MediaControllerImplBase.RemoteSessionTask, Consumer, AsyncFunction {
    // Selects which target method run() dispatches to.
    public final int id;
    /**
     * Holds the controller, the MediaSessionImpl or the ControllerCompatCallback, depending on
     * which method the instance serves.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Id 0 sends a String and a Rating to x0. Any other id reads the same slots as a
     * SessionCommand and a Bundle for c0.
     */
    public final void run(IMediaSession iMediaSession, int i) {
        switch (this.id) {
            case 0:
                MediaControllerImplBase.x0((MediaControllerImplBase) this.first, (String) this.second, (Rating) this.third, iMediaSession, i);
                return;
            default:
                MediaControllerImplBase.c0((MediaControllerImplBase) this.first, (SessionCommand) this.second, (Bundle) this.third, iMediaSession, i);
                return;
        }
    }

    /**
     * Ignores id. The input must be a MediaItemsWithStartPosition, and the future returned by a0
     * is passed back unchanged to whoever applies this function.
     */
    public final ListenableFuture apply(Object obj) {
        return MediaSessionStub.a0((MediaSessionImpl) this.first, (MediaSession.ControllerInfo) this.second, (MediaSessionStub.MediaItemsWithStartPositionPlayerTask) this.third, (MediaSession.MediaItemsWithStartPosition) obj);
    }

    /**
     * Ignores id and forwards a String and a Bundle along with the incoming
     * MediaController.Listener.
     */
    public final void accept(Object obj) {
        MediaControllerImplLegacy.ControllerCompatCallback.c((MediaControllerImplLegacy.ControllerCompatCallback) this.first, (String) this.second, (Bundle) this.third, (MediaController.Listener) obj);
    }

    public t_2(Object obj, Object obj2, Object obj3, int i) {
        this.id = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
