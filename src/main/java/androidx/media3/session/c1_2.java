/*
 * Carries a boolean and an int index to two targets. As a Consumer it applies them to a
 * PlayerWrapper through MediaSessionStub.j0, boolean first. As a RemoteControllerTask it reports
 * them to a controller callback through PlayerListener.k, index first.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class c1_2 implements MediaSessionImpl.RemoteControllerTask, Consumer {
  public final boolean a;
  public final int b;

  public c1_2(boolean enabled, int index) {
    this.a = enabled;
    this.b = index;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object player) {
    int index = this.b;
    PlayerWrapper playerWrapper = (PlayerWrapper) player;
    MediaSessionStub.j0(this.a, index, playerWrapper);
  }

  @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
  public final void run(MediaSession.ControllerCb controllerCb, int seq) {
    int index = this.b;
    MediaSessionImpl.PlayerListener.k(index, this.a, controllerCb, seq);
  }
}
