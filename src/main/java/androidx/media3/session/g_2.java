/*
 * Pairs two arguments with a selector so that one of eight two-argument calls can run later as a
 * Runnable. run() casts the first and second stored objects to the parameter types of the call
 * that a picks. The targets span browser, controller, session, legacy stub and service classes,
 * and a type mismatch shows up only as a ClassCastException inside run().
 */
package androidx.media3.session;

import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.q_2;

// Runs one of several two-argument calls, chosen by a.
public final class g_2 implements Runnable {
  public final int a;
  public final Object b;
  public final Object c;

  /**
   * The selector sits between the two objects; first always goes to b and second to c.
   */
  public g_2(Object first, int type, Object second) {
    this.a = type;
    this.b = first;
    this.c = second;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int type = this.a;
    Object second = this.c;
    Object first = this.b;
    switch (type) {
      case 0:
        MediaBrowser.Builder.a((MediaControllerHolder) first, (MediaBrowser) second);
        return;
      case 1:
        MediaSessionCompat.Token token = (MediaSessionCompat.Token) second;
        MediaControllerImplLegacy.g((MediaControllerImplLegacy) first, token);
        return;
      case 2:
        MediaControllerStub.U((MediaControllerImplBase) first, (MediaControllerStub.ControllerTask) second);
        return;
      case 3:
        MediaSessionImpl.E((MediaSessionImpl) first, (q_2) second);
        return;
      case 4:
        MediaSessionLegacyStub.c((MediaSessionLegacyStub) first, (PlayerWrapper) second);
        return;
      case 5:
        ResultReceiver resultReceiver = (ResultReceiver) second;
        MediaSessionLegacyStub.e((ListenableFuture) first, resultReceiver);
        return;
      case 6:
        MediaSessionService.c((MediaNotificationManager) first, (MediaSession) second);
        return;
      // Selector 7 and any other unlisted value cast the pair to a MediaSessionStub and a
      // ControllerInfo.
      default:
        MediaSessionStub.O0((MediaSessionStub) first, (MediaSession.ControllerInfo) second);
        return;
    }
  }
}
