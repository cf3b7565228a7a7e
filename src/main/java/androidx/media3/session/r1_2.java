/*
 * Holds a target and two ints and serves three task interfaces with no kind field, so the
 * interface the caller uses decides the target's type. As a remote session task the target is a
 * base controller passed to MediaControllerImplBase.x. As a controller player task or media item
 * task it is a session stub, passed to MediaSessionStub.e1, or with the media item list to
 * MediaSessionStub.f1.
 */
package androidx.media3.session;

import java.util.List;

public final class r1_2 implements MediaSessionStub.ControllerPlayerTask,
        MediaSessionStub.MediaItemPlayerTask, MediaControllerImplBase.RemoteSessionTask {
    public final Object a;
    public final int b;
    public final int c;

    @Override
    public final void run(IMediaSession iMediaSession, int requestId) {
        MediaControllerImplBase.x((MediaControllerImplBase)this.a, this.b, this.c, iMediaSession, requestId);
    }

    @Override
    public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo) {
        MediaSessionStub.e1((MediaSessionStub)this.a, this.b, this.c, playerWrapper, controllerInfo);
    }

    @Override
    public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
        MediaSessionStub.f1((MediaSessionStub)this.a, this.b, this.c, playerWrapper, controllerInfo, list);
    }

    /**
     * first and second are forwarded in that order by all three run methods.
     */
    public r1_2(Object target, int first, int second) {
        this.a = target;
        this.b = first;
        this.c = second;
    }
}
