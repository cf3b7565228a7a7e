/*
 * Stores four arguments and an int selector so that one of four static session calls can run later
 * as a Runnable. run() casts the fields back to the types of the call that a picks: 0 goes to
 * ConnectedControllersManager.b, 1 to MediaLibraryServiceLegacyStub.b, 2 to MediaSessionStub.Q0,
 * and any other value to MediaSessionStub.o1. An argument of the wrong type only surfaces as a
 * ClassCastException inside run().
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.Consumer;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.q_2;

import java.util.concurrent.atomic.AtomicBoolean;

// Runs one of several controller calls, chosen by a.
public final class b_2 implements Runnable {
  public final int a;
  public final Object b;
  public final Object c;
  public final Object d;
  public final Object e;

  public b_2(Object first, Object second, Object third, Object fourth, int type) {
    this.a = type;
    this.b = first;
    this.c = second;
    this.d = third;
    this.e = fourth;
  }

  /**
   * Sets selector 0; the record lands in e and the second flag in d, which is the order case 0
   * reads them back.
   */
  public b_2(ConnectedControllersManager connectedControllersManager, AtomicBoolean atomicBoolean, ConnectedControllersManager.ConnectedControllerRecord connectedControllerRecord, AtomicBoolean atomicBoolean2) {
    this.a = 0;
    this.b = connectedControllersManager;
    this.c = atomicBoolean;
    this.e = connectedControllerRecord;
    this.d = atomicBoolean2;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int type = this.a;
    Object fourth = this.e;
    Object third = this.d;
    Object second = this.c;
    Object first = this.b;
    switch (type) {
      case 0:
        ConnectedControllersManager.b((ConnectedControllersManager) first, (AtomicBoolean) second, (ConnectedControllersManager.ConnectedControllerRecord) fourth, (AtomicBoolean) third);
        return;
      case 1:
        MediaLibraryServiceLegacyStub.b((MediaLibraryServiceLegacyStub) first, (MediaSession.ControllerInfo) second, (Bundle) third, (String) fourth);
        return;
      case 2:
        MediaSessionStub.Q0((MediaSessionStub) first, (MediaSession.ControllerInfo) second, (MediaSessionImpl) third, (IMediaController) fourth);
        return;
      default:
        // Any selector above 2 or below 0 lands here.
        MediaSessionStub.o1((MediaSessionImpl) first, (q_2) second, (Consumer) third, (ListenableFuture) fourth);
        return;
    }
  }
}
