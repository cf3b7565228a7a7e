/*
 * Binds a legacy session stub so that one of four of its static helpers can run for the controller
 * passed to run. Type 0 selects s, 1 selects f, 2 selects h, and any other value selects w; each
 * helper is given the stub and that controller.
 */
package androidx.media3.session;

public final class h1_2 implements MediaSessionLegacyStub.SessionTask {
  public final int a;
  public final MediaSessionLegacyStub b;

  public h1_2(MediaSessionLegacyStub mediaSessionLegacyStub, int type) {
    this.a = type;
    this.b = mediaSessionLegacyStub;
  }

  @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
  public final void run(MediaSession.ControllerInfo controllerInfo) {
    int type = this.a;
    MediaSessionLegacyStub mediaSessionLegacyStub = this.b;
    switch (type) {
      case 0:
        MediaSessionLegacyStub.s(mediaSessionLegacyStub, controllerInfo);
        return;
      case 1:
        MediaSessionLegacyStub.f(mediaSessionLegacyStub, controllerInfo);
        return;
      case 2:
        MediaSessionLegacyStub.h(mediaSessionLegacyStub, controllerInfo);
        return;
      default:
        MediaSessionLegacyStub.w(mediaSessionLegacyStub, controllerInfo);
        return;
    }
  }
}
