/*
 * Captures a library session, a controller, a String and LibraryParams for use as a Guava
 * AsyncFunction. Its apply passes them, together with the LibraryResult it receives, to a static
 * helper and returns that helper's future.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class y0_2 implements AsyncFunction {
    public final MediaSession.ControllerInfo controllerInfo;
    public final MediaLibraryService.MediaLibrarySession session;
    public final String name;
    public final MediaLibraryService.LibraryParams params;

    /**
     * The input must be a LibraryResult or the cast throws ClassCastException. The helper takes
     * the controller before the session, the reverse of the constructor order.
     */
    public final ListenableFuture apply(Object obj) {
        return MediaLibraryService.MediaLibrarySession.Callback.b(this.controllerInfo, this.session, this.name, this.params, (LibraryResult) obj);
    }

    /**
     * The session comes first here but is stored second in field order.
     */
    public y0_2(MediaLibraryService.MediaLibrarySession mediaLibrarySession, MediaSession.ControllerInfo controllerInfo, String str, MediaLibraryService.LibraryParams libraryParams) {
        this.controllerInfo = controllerInfo;
        this.session = mediaLibrarySession;
        this.name = str;
        this.params = libraryParams;
    }
}
