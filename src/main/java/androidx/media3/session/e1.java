/*
 * Carries one boolean to two places. As a Consumer it applies the boolean to a PlayerWrapper
 * through MediaSessionStub.S0. As a RemoteControllerTask it sends the boolean, with the sequence
 * number, to a controller callback through PlayerListener.p.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class e1 implements MediaSessionImpl.RemoteControllerTask, Consumer {
  public final boolean a;

  public e1(boolean enabled) {
    this.a = enabled;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object player) {
    boolean enabled = this.a;
    MediaSessionStub.S0(enabled, (PlayerWrapper) player);
  }

  @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
  public final void run(MediaSession.ControllerCb controllerCb, int seq) {
    boolean enabled = this.a;
    MediaSessionImpl.PlayerListener.p(enabled, controllerCb, seq);
  }
}
