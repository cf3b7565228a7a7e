/*
 * Captures the arguments of one listener notification so that it can be delivered to each listener
 * passed to accept. One constructor prepares a browser call to MediaBrowserImplBase.l1 with an id,
 * an int and library params. The other prepares a controller call to MediaControllerImplBase.S
 * with a command, extras and an int.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.util.Consumer;

public final class h_2 implements Consumer {
  public final int a;
  public final MediaControllerImplBase c;
  public final Object d;
  public final int b;
  public final Object e;

  public h_2(int value, SessionCommand command, Bundle extras, MediaControllerImplBase controller) {
    this.a = 1;
    this.c = controller;
    this.d = command;
    this.e = extras;
    this.b = value;
  }

  /**
   * c holds a MediaBrowserImplBase in a MediaControllerImplBase field, and case 0 casts it back;
   * this constructor is the only one that sets a to 0.
   */
  public h_2(String id, int value, MediaLibraryService.LibraryParams params, MediaBrowserImplBase browser) {
    this.a = 0;
    this.c = browser;
    this.d = id;
    this.b = value;
    this.e = params;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object listener) {
    int type = this.a;
    MediaControllerImplBase mediaControllerImplBase = this.c;
    int value = this.b;
    Object extra = this.e;
    Object first = this.d;
    switch (type) {
      case 0:
        MediaBrowserImplBase.l1((MediaBrowserImplBase) mediaControllerImplBase, (String) first, value, (MediaLibraryService.LibraryParams) extra, (MediaBrowser.Listener) listener);
        return;
      default:
        MediaControllerImplBase.S(mediaControllerImplBase, (SessionCommand) first, (Bundle) extra, value, (MediaController.Listener) listener);
        return;
    }
  }
}
