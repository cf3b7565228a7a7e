/*
 * Pairs a selector with a Bundle so one class can serve both as a controller task and as a
 * per-controller callback on the session side. Only the per-controller callback consults the
 * selector.
 */
package androidx.media3.session;

import android.os.Bundle;

public final class v0_2 implements MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask {
    // Selects which target method run(ControllerCb, int) dispatches to.
    public final int id;
    public final Bundle bundle;

    /**
     * Ignores id, so every instance passes its Bundle to Y.
     */
    public final void run(MediaControllerImplBase mediaControllerImplBase) {
        MediaControllerStub.Y(this.bundle, mediaControllerImplBase);
    }

    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        switch (this.id) {
            case 1:
                MediaSessionImpl.x(this.bundle, controllerCb, i);
                return;
            // Covers id 0 and every id other than 1.
            default:
                MediaSessionImpl.d(this.bundle, controllerCb, i);
                return;
        }
    }

    public v0_2(int i, Bundle bundle) {
        this.id = i;
        this.bundle = bundle;
    }
}
