/*
 * Holds an int value and a mode for two targets. As a Consumer, mode 1 passes the value to
 * MediaSessionStub.d0 and any other mode passes it to m0 with the PlayerWrapper. As a
 * RemoteControllerTask, the value always goes to PlayerListener.c, whatever the mode.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class d1_2 implements MediaSessionImpl.RemoteControllerTask, Consumer {
  public final int a;
  public final int b;

  /**
   * The value comes first here, but a holds the mode and b the value.
   */
  public d1_2(int value, int mode) {
    this.a = mode;
    this.b = value;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object player) {
    int mode = this.a;
    int value = this.b;
    PlayerWrapper playerWrapper = (PlayerWrapper) player;
    switch (mode) {
      case 1:
        MediaSessionStub.d0(value, playerWrapper);
        return;
      default:
        MediaSessionStub.m0(value, playerWrapper);
        return;
    }
  }

  @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
  public final void run(MediaSession.ControllerCb controllerCb, int seq) {
    MediaSessionImpl.PlayerListener.c(this.b, controllerCb, seq);
  }
}
