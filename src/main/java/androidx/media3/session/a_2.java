/*
 * Packs up to five arguments and an int selector so that a call can run later as a Runnable. run()
 * casts the stored objects back to the types its chosen target expects and passes them in a fixed
 * order. Selector 0 forwards to ConnectedControllersManager.a, 1 forwards to
 * MediaLibraryServiceLegacyStub.e, and any other value forwards to
 * ControllerLegacyCbForBroadcast.a. A wrong argument type only shows up as a ClassCastException
 * when run() executes.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Timeline;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// Runs one of several deferred calls, chosen by a.
public final class a_2 implements Runnable {
  public final int a;
  public final Object b;
  public final Object c;
  public final Object d;
  public final Object f;
  public final Object e;

  public a_2(Object first, Serializable second, Object third, Object fourth, Object fifth, int type) {
    this.a = type;
    this.b = first;
    this.c = second;
    this.d = third;
    this.e = fourth;
    this.f = fifth;
  }

  /**
   * Fixes the selector at 0 and stores the record in f and the second flag in e, which matches the
   * order in which case 0 of run() reads them.
   */
  public a_2(ConnectedControllersManager connectedControllersManager, ConnectedControllersManager.AsyncCommand asyncCommand, AtomicBoolean atomicBoolean, ConnectedControllersManager.ConnectedControllerRecord connectedControllerRecord, AtomicBoolean atomicBoolean2) {
    this.a = 0;
    this.b = connectedControllersManager;
    this.c = asyncCommand;
    this.d = atomicBoolean;
    this.f = connectedControllerRecord;
    this.e = atomicBoolean2;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int type = this.a;
    Object fifth = this.f;
    Object fourth = this.e;
    Object third = this.d;
    Object second = this.c;
    Object first = this.b;
    switch (type) {
      case 0:
        ConnectedControllersManager.a((ConnectedControllersManager) first, (ConnectedControllersManager.AsyncCommand) second, (AtomicBoolean) third, (ConnectedControllersManager.ConnectedControllerRecord) fifth, (AtomicBoolean) fourth);
        return;
      case 1:
        // With the generic constructor, the String comes from the Serializable parameter and the
        // Bundle from the fifth argument.
        MediaLibraryServiceLegacyStub.e((Bundle) fifth, (androidx.media.a_2.l_2) fourth, (MediaLibraryServiceLegacyStub) first, (MediaSession.ControllerInfo) third, (String) second);
        return;
      default:
        MediaSessionLegacyStub.ControllerLegacyCbForBroadcast.a((MediaSessionLegacyStub.ControllerLegacyCbForBroadcast) first, (AtomicInteger) second, (List) third, (List) fourth, (Timeline) fifth);
        return;
    }
  }
}
