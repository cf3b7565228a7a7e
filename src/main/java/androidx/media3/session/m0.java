/*
 * Defers one of two calls as a Runnable with four object slots and one int. Kind 0, set by the
 * MediaControllerImplLegacy constructor, passes the controller, an AtomicInteger counter, two
 * lists and an index to MediaControllerImplLegacy.q. Kind 1 passes a legacy stub, a command, a
 * request id, a remote user and a task to MediaSessionLegacyStub.r.
 */
package androidx.media3.session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class m0 implements Runnable {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final int b;

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                MediaControllerImplLegacy.q((MediaControllerImplLegacy)this.c, (AtomicInteger)this.d, (List)this.e, (List)this.f, this.b);
                return;
            }
            default: {
                MediaSessionLegacyStub.r((MediaSessionLegacyStub)this.c, (SessionCommand)this.d, this.b, (androidx.media.p_2.b_2)this.e, (MediaSessionLegacyStub.SessionTask)this.f);
            }
        }
    }

    /**
     * Here the int b is the request id and the object slots change meaning, with d holding the
     * command and e the remote user.
     */
    public m0(MediaSessionLegacyStub mediaSessionLegacyStub, SessionCommand sessionCommand, int requestId, androidx.media.p_2.b_2 remoteUser, MediaSessionLegacyStub.SessionTask sessionTask) {
        this.a = 1;
        this.c = mediaSessionLegacyStub;
        this.d = sessionCommand;
        this.b = requestId;
        this.e = remoteUser;
        this.f = sessionTask;
    }

    /**
     * The counter and both lists are stored as references rather than copied, so instances built
     * from the same objects share them; index is kept in b.
     */
    public m0(MediaControllerImplLegacy mediaControllerImplLegacy, AtomicInteger counter, List list, ArrayList arrayList, int index) {
        this.a = 0;
        this.c = mediaControllerImplLegacy;
        this.d = counter;
        this.e = list;
        this.f = arrayList;
        this.b = index;
    }
}
