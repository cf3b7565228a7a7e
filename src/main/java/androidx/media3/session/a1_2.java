/*
 * Holds an int selector and a long value for two roles: as an AsyncFunction it passes both, with
 * the incoming list, to MediaSession.Callback.a, and as a RemoteControllerTask it passes the long
 * to one of two PlayerListener methods with the controller callback and sequence number.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class a1_2 implements MediaSessionImpl.RemoteControllerTask, AsyncFunction {
  public final int a;
  public final long b;

  /**
   * Takes the long first; it stores the same fields as the int-first constructor.
   */
  public a1_2(long value, int index) {
    this.a = index;
    this.b = value;
  }

  public a1_2(int index, long value) {
    this.a = index;
    this.b = value;
  }

  @Override // com.google.common.util.concurrent.AsyncFunction
  public final ListenableFuture apply(Object input) {
    List list = (List) input;
    return MediaSession.Callback.a(this.a, this.b, list);
  }

  @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
  public final void run(MediaSession.ControllerCb controllerCb, int seq) {
    // a selects which player listener callback receives the value
    switch (this.a) {
      // Only 0 picks q; every other selector value, negative ones included, goes to i.
      case 0:
        MediaSessionImpl.PlayerListener.q(this.b, controllerCb, seq);
        break;
      default:
        MediaSessionImpl.PlayerListener.i(this.b, controllerCb, seq);
        break;
    }
  }
}
