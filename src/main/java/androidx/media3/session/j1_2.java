/*
 * Wraps a legacy stub as a session task: given the calling controller, it forwards to
 * MediaSessionLegacyStub.u when kind is 0 and to MediaSessionLegacyStub.i for any other kind.
 */
package androidx.media3.session;

public final class j1_2 implements MediaSessionLegacyStub.SessionTask {
    public final int a;
    public final MediaSessionLegacyStub b;

    @Override
    public final void run(MediaSession.ControllerInfo controllerInfo) {
        switch (this.a) {
            case 0: {
                MediaSessionLegacyStub.u(this.b, controllerInfo);
                return;
            }
            default: {
                MediaSessionLegacyStub.i(this.b, controllerInfo);
            }
        }
    }

    public j1_2(MediaSessionLegacyStub mediaSessionLegacyStub, int kind) {
        this.a = kind;
        this.b = mediaSessionLegacyStub;
    }
}
