/*
 * Pairs one object with a long so a single instance can act as either kind of session task, and
 * the interface the caller uses decides the meaning. As a MediaSessionStub task, b is a MediaItem
 * handed with the long to MediaSessionStub.k0, whose result is returned. As a legacy task, b is
 * the legacy stub passed to MediaSessionLegacyStub.m.
 */
package androidx.media3.session;

import androidx.media3.common.MediaItem;

public final class k1_2 implements MediaSessionLegacyStub.SessionTask, MediaSessionStub.SessionTask {
    public final Object b;
    public final long a;

    @Override
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int requestId) {
        return MediaSessionStub.k0((MediaItem)this.b, this.a, mediaSessionImpl, controllerInfo, requestId);
    }

    @Override
    public final void run(MediaSession.ControllerInfo controllerInfo) {
        MediaSessionLegacyStub.m((MediaSessionLegacyStub)this.b, this.a, controllerInfo);
    }

    /**
     * value is the long handed on in both roles.
     */
    public k1_2(Object target, long value) {
        this.b = target;
        this.a = value;
    }
}
