/*
 * Defers a call on a single object: kind 0 passes the target to MediaControllerImplLegacy.b, and
 * any other kind casts it to MediaSessionService and passes it to MediaSessionService.d.
 */
package androidx.media3.session;

public final class n0_2 implements Runnable {
    public final int a;
    public final Object b;

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                MediaControllerImplLegacy.b((MediaControllerImplLegacy)this.b);
                return;
            }
            default: {
                MediaSessionService.d((MediaSessionService)this.b);
            }
        }
    }

    /**
     * Kind is the first parameter here, ahead of the target.
     */
    public n0_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }
}
