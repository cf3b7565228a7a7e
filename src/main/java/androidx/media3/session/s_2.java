/*
 * Holds one selector and one untyped value and implements many callback interfaces, so a single
 * class can stand in for small callbacks on the controller side, the session side and the legacy
 * bridge. Each method casts value to the type its target needs. invoke(Object),
 * run(MediaSessionImpl, ControllerInfo, int), run(ControllerCb, int) and accept switch on id. The
 * other five methods ignore id. An instance is only usable through the method whose cast matches
 * the value it was built with.
 */
package androidx.media3.session;

import android.app.PendingIntent;
import android.view.Surface;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import java.util.List;

public final class s_2 implements ListenerSet.Event, MediaControllerImplBase.RemoteSessionTask,
        ListenerSet.IterationFinishedEvent, MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask,
        MediaSessionLegacyStub.SessionTask, MediaSessionStub.SessionTask, Consumer,
        MediaSessionStub.ControllerPlayerTask {
    // Selects which target method the switching methods dispatch to.
    public final int id;
    /**
     * The runtime type must match the cast in whichever method is called, for example a
     * PendingIntent for run(ControllerCb, int) with id 5; any other type throws ClassCastException
     * there.
     */
    public final Object value;

    /**
     * Only id 0 reaches A0 with a MediaMetadata; any other id, such as 1, treats value as a
     * PlaybackException and calls the legacy p target.
     */
    public final void invoke(Object obj) {
        switch (this.id) {
            case 0:
                MediaControllerImplBase.A0((MediaMetadata) this.value, (Player.Listener) obj);
                return;
            default:
                MediaControllerImplLegacy.p((PlaybackException) this.value, (Player.Listener) obj);
                return;
        }
    }

    /**
     * Ignores id, so whatever the id, value must be a MediaControllerImplBase.SurfaceCallback.
     */
    public final void run(IMediaSession iMediaSession, int i) {
        MediaControllerImplBase.SurfaceCallback.a((MediaControllerImplBase.SurfaceCallback) this.value, iMediaSession, i);
    }

    /**
     * Id 8 also casts the session to MediaLibrarySessionImpl, so it fails for a plain
     * MediaSessionImpl. Ids 9 and the default accept any MediaSessionImpl. Whatever the target
     * returns is passed back unchanged.
     */
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        switch (this.id) {
            case 8:
                return MediaSessionStub.A0((String) this.value, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
            case 9:
                return MediaSessionStub.r0((MediaItem) this.value, mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.w0((List) this.value, mediaSessionImpl, controllerInfo, i);
        }
    }

    /**
     * Ignores id and expects value to be the MediaControllerImplLegacy the FlagSet event belongs
     * to.
     */
    public final void invoke(Object obj, FlagSet flagSet) {
        MediaControllerImplLegacy.t((MediaControllerImplLegacy) this.value, (Player.Listener) obj, flagSet);
    }

    /**
     * Id 5 takes a PendingIntent; every other id, including 8 or 11, takes a DeviceInfo.
     */
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        switch (this.id) {
            case 5:
                MediaSessionImpl.f((PendingIntent) this.value, controllerCb, i);
                return;
            default:
                MediaSessionImpl.PlayerListener.t((DeviceInfo) this.value, controllerCb, i);
                return;
        }
    }

    /**
     * Unlike the other methods, this calls an instance method on value instead of a static helper,
     * so value must be the MediaSessionImpl that should handle the play request.
     */
    public final void run(MediaSession.ControllerInfo controllerInfo) {
        ((MediaSessionImpl) this.value).handleMediaControllerPlayRequest(controllerInfo);
    }

    /**
     * Ignores id; value must be a Player.Commands.
     */
    public final void run(MediaControllerImplBase mediaControllerImplBase) {
        MediaControllerStub.f0((Player.Commands) this.value, mediaControllerImplBase);
    }

    /**
     * Ignores id; the stored Consumer is passed along with the player and controller.
     */
    public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo) {
        MediaSessionStub.U0((Consumer) this.value, playerWrapper, controllerInfo);
    }

    /**
     * Id 11 treats value as a Surface and the incoming object as a PlayerWrapper. Any other id
     * treats them as a MediaController and a MediaController.Listener.
     */
    public final void accept(Object obj) {
        switch (this.id) {
            case 11:
                MediaSessionStub.U((Surface) this.value, (PlayerWrapper) obj);
                return;
            default:
                MediaController.a((MediaController) this.value, (MediaController.Listener) obj);
                return;
        }
    }

    public s_2(int i, Object obj) {
        this.id = i;
        this.value = obj;
    }
}
