/*
 * Legacy session task that maps four kind codes onto four MediaSessionLegacyStub helpers: 0 to o,
 * 1 to q, 2 to p and any other value to d. Each is called with the stub and the controller info
 * the task is run for.
 */
package androidx.media3.session;

public final class m1_2 implements MediaSessionLegacyStub.SessionTask {
    public final int a;
    public final MediaSessionLegacyStub b;

    @Override
    public final void run(MediaSession.ControllerInfo controllerInfo) {
        switch (this.a) {
            case 0: {
                MediaSessionLegacyStub.o(this.b, controllerInfo);
                return;
            }
            case 1: {
                MediaSessionLegacyStub.q(this.b, controllerInfo);
                return;
            }
            case 2: {
                MediaSessionLegacyStub.p(this.b, controllerInfo);
                return;
            }
            default: {
                MediaSessionLegacyStub.d(this.b, controllerInfo);
            }
        }
    }

    /**
     * Kind values beyond 2 are not rejected; all of them take the last branch.
     */
    public m1_2(MediaSessionLegacyStub mediaSessionLegacyStub, int kind) {
        this.a = kind;
        this.b = mediaSessionLegacyStub;
    }
}
