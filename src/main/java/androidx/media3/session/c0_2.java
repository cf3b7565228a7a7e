/*
 * One object serves seven callback interfaces for session and controller code, each bound to the
 * single stored value b. Methods with only one target ignore the mode a and cast b to what that
 * target needs. invoke, the SessionTask run and the RemoteControllerTask run use a to choose among
 * several targets. Because b is untyped, the caller must pair each mode with a value of the
 * matching type, or the cast in the chosen branch throws ClassCastException.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import payload.ControllerPayload;

// Task for several callback interfaces; a selects the target where a method has more than one.
public final class c0_2 implements MediaSessionStub.SessionTask, ListenerSet.Event, MediaControllerStub.ControllerTask, AsyncFunction, MediaControllerImplBase.RemoteSessionTask, Consumer, MediaSessionImpl.RemoteControllerTask {
  public final int a;
  public final Object b;

  /**
   * mode matters only in the switching methods; value must fit whichever interface method the
   * instance is later called through.
   */
  public c0_2(int mode, Object value) {
    this.a = mode;
    this.b = value;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object player) {
    Object value = this.b;
    MediaSessionStub.R0((PlaybackParameters) value, (PlayerWrapper) player);
  }

  @Override // com.google.common.util.concurrent.AsyncFunction
  public final ListenableFuture apply(Object input) {
    return MediaLibraryServiceLegacyStub.n((MediaLibraryServiceLegacyStub) this.b, (LibraryResult) input);
  }

  @Override // androidx.media3.common.util.ListenerSet.Event
  public final void invoke(Object listener) {
    int mode = this.a;
    Object value = this.b;
    // Mode 0 sends AudioAttributes to MediaControllerImplBase.Z0; any other mode treats b as the
    // legacy controller.
    switch (mode) {
      case 0:
        MediaControllerImplBase.Z0((AudioAttributes) value, (Player.Listener) listener);
        return;
      default:
        MediaControllerImplLegacy.o((MediaControllerImplLegacy) value, (Player.Listener) listener);
        return;
    }
  }

  @Override // androidx.media3.session.MediaSessionStub.SessionTask
  public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int seq) {
    int mode = this.a;
    Object value = this.b;
    // Modes 8, 10 and 11 cast b to a Rating, a String or a MediaItem. Mode 10 also casts the
    // session to MediaLibrarySessionImpl, so it needs a library session. Every other mode wraps
    // another SessionTask held in b.
    switch (mode) {
      case 8:
        return MediaSessionStub.c1((Rating) value, mediaSessionImpl, controllerInfo, seq);
      case 10:
        return MediaSessionStub.Z0((String) value, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, seq);
      case 11:
        return MediaSessionStub.H0((MediaItem) value, mediaSessionImpl, controllerInfo, seq);
      default:
        return MediaSessionStub.b1((MediaSessionStub.SessionTask) value, mediaSessionImpl, controllerInfo, seq);
    }
  }

  @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
  public final void run(IMediaSession iMediaSession, int seq) {
    Object value = this.b;
    MediaControllerImplBase.SurfaceCallback.c((MediaControllerImplBase.SurfaceCallback) value, iMediaSession, seq);
  }

  @Override // androidx.media3.session.MediaControllerStub.ControllerTask
  public final void run(MediaControllerImplBase mediaControllerImplBase) {
    Object value = this.b;
    MediaControllerStub.g0((SessionPositionInfo) value, mediaControllerImplBase);
  }

  @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
  public final void run(MediaSession.ControllerCb controllerCb, int seq) {
    int mode = this.a;
    Object value = this.b;
    // Mode 5 passes the session itself, mode 6 a Bundle, and any other mode a ControllerPayload,
    // each with the callback and sequence number.
    switch (mode) {
      case 5:
        MediaSessionImpl.j((MediaSessionImpl) value, controllerCb, seq);
        return;
      case 6:
        MediaSessionImpl.v((Bundle) value, controllerCb, seq);
        return;
      default:
        MediaSessionImpl.a((ControllerPayload) value, controllerCb, seq);
        return;
    }
  }
}
