/*
 * Turns a surface callback into a remote session task: run with the session binder and request id
 * calls SurfaceCallback.b if kind is 0 and SurfaceCallback.d for any other kind.
 */
package androidx.media3.session;

public final class l0_2 implements MediaControllerImplBase.RemoteSessionTask {
    public final int a;
    public final MediaControllerImplBase.SurfaceCallback b;

    @Override
    public final void run(IMediaSession iMediaSession, int requestId) {
        switch (this.a) {
            case 0: {
                MediaControllerImplBase.SurfaceCallback.b(this.b, iMediaSession, requestId);
                return;
            }
            default: {
                MediaControllerImplBase.SurfaceCallback.d(this.b, iMediaSession, requestId);
            }
        }
    }

    public l0_2(MediaControllerImplBase.SurfaceCallback surfaceCallback, int kind) {
        this.a = kind;
        this.b = surfaceCallback;
    }
}
