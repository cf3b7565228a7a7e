/*
 * Holds a selector and one untyped value so one class can serve as a controller task, a Guava
 * AsyncFunction, a per-controller callback, a session task and a Consumer. Both run methods that
 * take an int switch on id, and each uses its own numbering. The other three methods ignore id and
 * cast value to one fixed type each.
 */
package androidx.media3.session;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Consumer;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class w0_2 implements MediaControllerStub.ControllerTask, AsyncFunction,
        MediaSessionImpl.RemoteControllerTask, MediaSessionStub.SessionTask, Consumer {
    // Selects which target method the switching methods dispatch to.
    public final int id;
    public final Object value;

    /**
     * Ignores id; value must be a ConnectionState.
     */
    public final void run(MediaControllerImplBase mediaControllerImplBase) {
        MediaControllerStub.V((ConnectionState) this.value, mediaControllerImplBase);
    }

    /**
     * Ids 6, 7 and 8 accept any MediaSessionImpl. Id 9 and the default, for example id 10, cast
     * the session to MediaLibrarySessionImpl and fail for a plain one.
     */
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        switch (this.id) {
            case 6:
                return MediaSessionStub.j1((MediaSessionStub.ControllerPlayerTask) this.value, mediaSessionImpl, controllerInfo, i);
            case 7:
                return MediaSessionStub.v0((MediaItem) this.value, mediaSessionImpl, controllerInfo, i);
            case 8:
                return MediaSessionStub.n0((List) this.value, mediaSessionImpl, controllerInfo, i);
            case 9:
                return MediaSessionStub.f0((MediaLibraryService.LibraryParams) this.value, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.z0((MediaSessionStub.SessionTask) this.value, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
        }
    }

    /**
     * Ignores id. The input must be a LibraryResult, and the future from k is returned unchanged.
     */
    public final ListenableFuture apply(Object obj) {
        return MediaLibraryServiceLegacyStub.k((MediaLibraryServiceLegacyStub) this.value, (LibraryResult) obj);
    }

    /**
     * Ignores id; value is a MediaMetadata applied with the incoming PlayerWrapper.
     */
    public final void accept(Object obj) {
        MediaSessionStub.V((MediaMetadata) this.value, (PlayerWrapper) obj);
    }

    /**
     * The same id means different things here and in the switch above: id 6 reaches j1 above but
     * falls to the AudioAttributes default here. Value must suit whichever method is called.
     */
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        switch (this.id) {
            case 2:
                MediaSessionImpl.k((Player.Commands) this.value, controllerCb, i);
                return;
            case 3:
                MediaSessionImpl.PlayerListener.b((VideoSize) this.value, controllerCb, i);
                return;
            case 4:
                MediaSessionImpl.PlayerListener.e((Tracks) this.value, controllerCb, i);
                return;
            default:
                MediaSessionImpl.PlayerListener.f((AudioAttributes) this.value, controllerCb, i);
                return;
        }
    }

    public w0_2(int i, Object obj) {
        this.id = i;
        this.value = obj;
    }
}
