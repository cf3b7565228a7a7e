/*
 * Carries a selector, an int and an untyped value so one class can serve as a controller task, a
 * per-controller callback and a media-item player task. Only run(MediaControllerImplBase) switches
 * on id. The other two methods always use the same target and treat value as a MediaItem or a
 * MediaSessionStub.
 */
package androidx.media3.session;

import android.app.PendingIntent;

import androidx.media3.common.MediaItem;

import java.util.List;

public final class t0_2 implements MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask,
        MediaSessionStub.MediaItemPlayerTask {
    // Selects which target method run(MediaControllerImplBase) dispatches to.
    public final int id;
    /**
     * Passed before or after value depending on the target; for example it comes first to W and X
     * but second to PlayerListener.l.
     */
    public final int number;
    public final Object value;

    /**
     * Ignores id; value must be a MediaItem.
     */
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        MediaSessionImpl.PlayerListener.l((MediaItem) this.value, this.number, controllerCb, i);
    }

    public final void run(MediaControllerImplBase mediaControllerImplBase) {
        switch (this.id) {
            case 0:
                MediaControllerStub.W(this.number, (PendingIntent) this.value, mediaControllerImplBase);
                return;
            // Covers id 1 and every id other than 0, with value read as a List.
            default:
                MediaControllerStub.X(this.number, (List) this.value, mediaControllerImplBase);
                return;
        }
    }

    /**
     * Ignores id; value is cast to the MediaSessionStub that receives number and the list.
     */
    public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
        MediaSessionStub.t0((MediaSessionStub) this.value, this.number, playerWrapper, controllerInfo, list);
    }

    /**
     * Both constructors store their last argument as id and differ only in argument order, so
     * t0_2(3, list, 1) and t0_2(list, 3, 1) hold the same state.
     */
    public t0_2(int i, Object obj, int i2) {
        this.id = i2;
        this.number = i;
        this.value = obj;
    }

    public t0_2(Object obj, int i, int i2) {
        this.id = i2;
        this.value = obj;
        this.number = i;
    }
}
