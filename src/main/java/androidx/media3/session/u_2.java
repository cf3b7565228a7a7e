/*
 * Holds a selector and two untyped slots so one class can serve as several session, controller and
 * listener callbacks. Only run(MediaSessionImpl, ControllerInfo, int) and run(ControllerCb, int)
 * switch on id. The other four methods always call one target with their own casts of first and
 * second.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class u_2 implements MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event,
        MediaSessionImpl.RemoteControllerTask, MediaSessionLegacyStub.SessionTask, Consumer,
        MediaSessionStub.SessionTask {
    // Selects which target method the switching methods dispatch to.
    public final int id;
    public final Object first;
    public final Object second;

    /**
     * Ignores id; first must be the MediaControllerImplBase and second the Surface.
     */
    public final void run(IMediaSession iMediaSession, int i) {
        MediaControllerImplBase.d((MediaControllerImplBase) this.first, (Surface) this.second, iMediaSession, i);
    }

    /**
     * Id 6 reads the slots as a SessionTask and a MediaItemPlayerTask. Any other id reads a String
     * and LibraryParams, and also casts the session to MediaLibrarySessionImpl, which fails for a
     * plain MediaSessionImpl.
     */
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        switch (this.id) {
            case 6:
                return MediaSessionStub.u0((MediaSessionStub.SessionTask) this.first, (MediaSessionStub.MediaItemPlayerTask) this.second, mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.Z((String) this.first, (MediaLibraryService.LibraryParams) this.second, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
        }
    }

    public final void run(MediaSession.ControllerInfo controllerInfo) {
        MediaSessionLegacyStub.j((MediaSessionLegacyStub) this.first, (Rating) this.second, controllerInfo);
    }

    /**
     * The ids here do not line up with the switch above: id 6 falls to the default branch, which
     * reads SessionCommands and Player.Commands. Only id 2 takes a SessionCommand and a Bundle.
     */
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        switch (this.id) {
            case 2:
                MediaSessionImpl.p((SessionCommand) this.first, (Bundle) this.second, controllerCb, i);
                return;
            default:
                MediaSessionImpl.c((SessionCommands) this.first, (Player.Commands) this.second, controllerCb, i);
                return;
        }
    }

    /**
     * Ignores id; second must be an Integer, not a plain number stored as another type.
     */
    public final void invoke(Object obj) {
        MediaControllerImplBase.u((MediaItem) this.first, (Integer) this.second, (Player.Listener) obj);
    }

    /**
     * Ignores id and passes the incoming PlayerWrapper after the stub and controller info.
     */
    public final void accept(Object obj) {
        MediaSessionStub.k1((MediaSessionStub) this.first, (MediaSession.ControllerInfo) this.second, (PlayerWrapper) obj);
    }

    /**
     * The selector is the middle argument, between the two slots.
     */
    public u_2(Object obj, int i, Object obj2) {
        this.id = i;
        this.first = obj;
        this.second = obj2;
    }
}
