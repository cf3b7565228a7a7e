/*
 * Legacy session task carrying the stub and one int value. Given a controller, it calls
 * MediaSessionLegacyStub.t for kind 0 and MediaSessionLegacyStub.l otherwise, passing the
 * controller before the value.
 */
package androidx.media3.session;

public final class l1_2 implements MediaSessionLegacyStub.SessionTask {
    public final int a;
    public final MediaSessionLegacyStub b;
    public final int c;

    @Override
    public final void run(MediaSession.ControllerInfo controllerInfo) {
        switch (this.a) {
            case 0: {
                MediaSessionLegacyStub.t(this.b, controllerInfo, this.c);
                return;
            }
            default: {
                MediaSessionLegacyStub.l(this.b, controllerInfo, this.c);
            }
        }
    }

    /**
     * value comes before kind in the parameter list, so swapping the two still compiles but picks
     * the wrong branch or passes the wrong number.
     */
    public l1_2(MediaSessionLegacyStub mediaSessionLegacyStub, int value, int kind) {
        this.a = kind;
        this.b = mediaSessionLegacyStub;
        this.c = value;
    }
}
