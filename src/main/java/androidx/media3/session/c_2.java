/*
 * Binds a session and a controller so that a call about that controller can run later as a
 * Runnable. Selector 0 goes to ConnectedControllersManager.c, 1 to MediaSessionImpl.u, 2 to
 * MediaSessionImpl.t, and any other value to MediaSessionImpl.e; each target gets the session and
 * the controller.
 */
package androidx.media3.session;

// Runs one of several controller-info callbacks, chosen by a.
public final class c_2 implements Runnable {
  public final int a;
  public final MediaSessionImpl b;
  public final MediaSession.ControllerInfo c;

  public c_2(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int type) {
    this.a = type;
    this.b = mediaSessionImpl;
    this.c = controllerInfo;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int type = this.a;
    MediaSession.ControllerInfo controllerInfo = this.c;
    MediaSessionImpl mediaSessionImpl = this.b;
    switch (type) {
      case 0:
        ConnectedControllersManager.c(mediaSessionImpl, controllerInfo);
        return;
      case 1:
        MediaSessionImpl.u(mediaSessionImpl, controllerInfo);
        return;
      case 2:
        MediaSessionImpl.t(mediaSessionImpl, controllerInfo);
        return;
      // Values outside 0 to 2 also land here.
      default:
        MediaSessionImpl.e(mediaSessionImpl, controllerInfo);
        return;
    }
  }
}
