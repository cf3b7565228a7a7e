/*
 * Pairs a MediaSessionStub and an int with a selector so one class can serve as a player task with
 * or without a media-item list. Both methods use the same selector meaning, and the stub and
 * number always come before the player arguments.
 */
package androidx.media3.session;

import java.util.List;

public final class x1_2 implements MediaSessionStub.ControllerPlayerTask, MediaSessionStub.MediaItemPlayerTask {
    // Selects which target method the run methods dispatch to.
    public final int id;
    public final MediaSessionStub stub;
    public final int number;

    /**
     * Id 0 goes to c0 and every other id goes to Y.
     */
    public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo) {
        switch (this.id) {
            case 0:
                MediaSessionStub.c0(this.stub, this.number, playerWrapper, controllerInfo);
                return;
            default:
                MediaSessionStub.Y(this.stub, this.number, playerWrapper, controllerInfo);
                return;
        }
    }

    /**
     * Id 0 goes to m1 and every other id goes to D0, matching the split in the method above.
     */
    public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
        switch (this.id) {
            case 0:
                MediaSessionStub.m1(this.stub, this.number, playerWrapper, controllerInfo, list);
                return;
            default:
                MediaSessionStub.D0(this.stub, this.number, playerWrapper, controllerInfo, list);
                return;
        }
    }

    /**
     * The selector is the last argument and the number is the middle one, so x1_2(stub, 5, 0)
     * stores number 5 with id 0.
     */
    public x1_2(MediaSessionStub mediaSessionStub, int i, int i2) {
        this.id = i2;
        this.stub = mediaSessionStub;
        this.number = i;
    }
}
