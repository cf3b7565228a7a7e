/*
 * Holds a selector, a String, two ints and LibraryParams so one class can serve as a session task
 * for two library operations that take the same arguments.
 */
package androidx.media3.session;

public final class y1_2 implements MediaSessionStub.SessionTask {
    // Selects which target method run() dispatches to.
    public final int id;
    public final String name;
    public final int firstNumber;
    public final int secondNumber;
    public final MediaLibraryService.LibraryParams params;

    /**
     * Id 0 goes to N0 and every other id goes to a1. Both branches cast the session to
     * MediaLibrarySessionImpl, so a plain MediaSessionImpl throws ClassCastException.
     */
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        switch (this.id) {
            case 0:
                return MediaSessionStub.N0(this.name, this.firstNumber, this.secondNumber, this.params, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.a1(this.name, this.firstNumber, this.secondNumber, this.params, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
        }
    }

    /**
     * The selector is the last argument, after the params, and the two ints keep their order in
     * firstNumber and secondNumber.
     */
    public y1_2(String str, int i, int i2, MediaLibraryService.LibraryParams libraryParams, int i3) {
        this.id = i3;
        this.name = str;
        this.firstNumber = i;
        this.secondNumber = i2;
        this.params = libraryParams;
    }
}
