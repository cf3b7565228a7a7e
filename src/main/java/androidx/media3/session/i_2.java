/*
 * Captures a target, an id string, an int count and library params, so one object can serve either
 * as a listener Consumer or as a remote controller task. accept uses kind a to choose between the
 * base browser and the legacy subscribe callback, passing the received listener last. run ignores
 * a and always forwards to MediaLibrarySessionImpl.L with the controller callback and request id,
 * so for that role e must hold a MediaLibrarySessionImpl.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class i_2 implements Consumer, MediaSessionImpl.RemoteControllerTask {
    public final int a;
    public final Object e;
    public final String b;
    public final int c;
    public final MediaLibraryService.LibraryParams d;

    @Override
    public final void accept(Object listener) {
        int count = this.c;
        String id = this.b;
        MediaLibraryService.LibraryParams libraryParams = this.d;
        Object target = this.e;
        // Kind 0 expects the target to be a MediaBrowserImplBase; any other kind casts it to
        // MediaBrowserImplLegacy.SubscribeCallback, so a kind that does not match the target fails
        // with a ClassCastException.
        switch (this.a) {
            case 0: {
                MediaBrowserImplBase.m1((MediaBrowserImplBase)target, id, count, libraryParams, (MediaBrowser.Listener)listener);
                return;
            }
            default: {
                MediaBrowserImplLegacy.SubscribeCallback.a((MediaBrowserImplLegacy.SubscribeCallback)target, id, count, libraryParams, (MediaBrowser.Listener)listener);
            }
        }
    }

    @Override
    public final void run(MediaSession.ControllerCb controllerCb, int requestId) {
        MediaLibrarySessionImpl mediaLibrarySessionImpl = (MediaLibrarySessionImpl)this.e;
        int count = this.c;
        MediaLibraryService.LibraryParams libraryParams = this.d;
        MediaLibrarySessionImpl.L(mediaLibrarySessionImpl, this.b, count, libraryParams, controllerCb, requestId);
    }

    /**
     * kind is stored without a check; accept only tells 0 apart, and every other value takes the
     * default branch.
     */
    public i_2(Object target, String id, int count, MediaLibraryService.LibraryParams libraryParams, int kind) {
        this.a = kind;
        this.e = target;
        this.b = id;
        this.c = count;
        this.d = libraryParams;
    }
}
