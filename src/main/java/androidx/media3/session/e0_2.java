/*
 * Binds a MediaControllerImplBase so that a call about it can run either as a listener Consumer or
 * as a task against the remote session. The Consumer path ignores the type and hands the
 * controller and the listener to s0. The RemoteSessionTask path picks one of five static methods
 * by type, each given the controller, the session binder and the sequence number.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class e0_2 implements Consumer, MediaControllerImplBase.RemoteSessionTask {
  public final int a;
  public final MediaControllerImplBase b;

  public e0_2(MediaControllerImplBase mediaControllerImplBase, int type) {
    this.a = type;
    this.b = mediaControllerImplBase;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object listener) {
    MediaControllerImplBase.s0(this.b, (MediaController.Listener) listener);
  }

  @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
  public final void run(IMediaSession iMediaSession, int seq) {
    MediaControllerImplBase mediaControllerImplBase = this.b;
    switch (this.a) {
      case 0:
        MediaControllerImplBase.r0(mediaControllerImplBase, iMediaSession, seq);
        return;
      case 1:
        MediaControllerImplBase.V(mediaControllerImplBase, iMediaSession, seq);
        return;
      case 2:
        MediaControllerImplBase.g1(mediaControllerImplBase, iMediaSession, seq);
        return;
      case 3:
        MediaControllerImplBase.u0(mediaControllerImplBase, iMediaSession, seq);
        return;
      // Type 4 and any value outside 0 to 3 land here.
      default:
        MediaControllerImplBase.o0(mediaControllerImplBase, iMediaSession, seq);
        return;
    }
  }
}
