/*
 * Defers one of two session calls as a Runnable, so the arguments are captured now and the call is
 * made later by whatever executor runs it. The kind field a is fixed by the constructor used and
 * picks the branch in run. The shared slots c, d and e hold differently typed objects for each
 * kind and are cast back there.
 */
package androidx.media3.session;

public final class i1_2 implements Runnable {
    public final int a;
    public final Object c;
    public final int b;
    public final Object d;
    public final Object e;

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                MediaSessionLegacyStub.v((MediaSessionLegacyStub)this.c, this.b, (androidx.media.p_2.b_2)this.d, (MediaSessionLegacyStub.SessionTask)this.e);
                return;
            default:
                MediaSessionStub.h1((MediaSessionStub.SessionTask)this.c, (MediaSessionImpl)this.d, (MediaSession.ControllerInfo)this.e, this.b);
                return;
        }
    }

    /**
     * Kind 1: run passes the task, session and controller, then the request id, to
     * MediaSessionStub.h1.
     */
    public i1_2(MediaSessionStub.SessionTask sessionTask, MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int requestId) {
        this.a = 1;
        this.c = sessionTask;
        this.d = mediaSessionImpl;
        this.e = controllerInfo;
        this.b = requestId;
    }

    /**
     * Kind 0: run hands the stub, request id, remote user and task to MediaSessionLegacyStub.v in
     * that order.
     */
    public i1_2(MediaSessionLegacyStub mediaSessionLegacyStub, int requestId, androidx.media.p_2.b_2 remoteUser, MediaSessionLegacyStub.SessionTask sessionTask) {
        this.a = 0;
        this.c = mediaSessionLegacyStub;
        this.b = requestId;
        this.d = remoteUser;
        this.e = sessionTask;
    }
}
