/*
 * Holds a String, an int and LibraryParams so one class can serve as a controller task and a
 * per-controller callback, each forwarding all three values.
 */
package androidx.media3.session;

public final class x0_2 implements MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask {
    public final String name;
    public final int number;
    public final MediaLibraryService.LibraryParams params;

    /**
     * Casts the controller to MediaBrowserImplBase, so running it against any other
     * MediaControllerImplBase throws ClassCastException.
     */
    public final void run(MediaControllerImplBase mediaControllerImplBase) {
        MediaControllerStub.b0(this.name, this.number, this.params, (MediaBrowserImplBase) mediaControllerImplBase);
    }

    /**
     * Passes the three values unchanged, followed by the callback and the int it receives.
     */
    public final void run(MediaSession.ControllerCb controllerCb, int i) {
        MediaLibrarySessionImpl.G(this.name, this.number, this.params, controllerCb, i);
    }

    public x0_2(String str, int i, MediaLibraryService.LibraryParams libraryParams) {
        this.name = str;
        this.number = i;
        this.params = libraryParams;
    }
}
