/*
 * Carries a controller, an index and a MediaItem so that one of two remote-session calls can run
 * once a session binder and a sequence number are available. Type 0 goes to
 * MediaControllerImplBase.k1 and any other value to MediaControllerImplBase.a; both receive the
 * same five arguments in the same order.
 */
package androidx.media3.session;

import androidx.media3.common.MediaItem;

public final class h0_2 implements MediaControllerImplBase.RemoteSessionTask {
  public final int a;
  public final MediaControllerImplBase b;
  public final int c;
  public final MediaItem d;

  public h0_2(MediaControllerImplBase mediaControllerImplBase, int index, MediaItem mediaItem, int type) {
    this.a = type;
    this.b = mediaControllerImplBase;
    this.c = index;
    this.d = mediaItem;
  }

  @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
  public final void run(IMediaSession iMediaSession, int seq) {
    int type = this.a;
    MediaControllerImplBase mediaControllerImplBase = this.b;
    MediaItem mediaItem = this.d;
    int index = this.c;
    switch (type) {
      case 0:
        MediaControllerImplBase.k1(mediaControllerImplBase, index, mediaItem, iMediaSession, seq);
        return;
      default:
        MediaControllerImplBase.a(mediaControllerImplBase, index, mediaItem, iMediaSession, seq);
        return;
    }
  }
}
