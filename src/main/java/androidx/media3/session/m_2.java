/*
 * Defers one of nine two-argument calls as a Runnable, chosen by kind a. Codes 0 to 7 route to
 * helpers of the controller holder, the library legacy stub, the session, the legacy stub and the
 * session stub. Any other code calls MediaBrowser.b with a Consumer and a browser listener. Both
 * slots are plain Objects cast inside the matching branch, so a wrong pairing of kind and
 * arguments only fails when run executes.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.q_2;

import java.util.List;

public final class m_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    @Override
    public final void run() {
        Object value = this.c;
        Object target = this.b;
        switch (this.a) {
            case 0: {
                MediaControllerHolder.b((MediaControllerHolder)target, (MediaController)value);
                return;
            }
            // Codes 1 and 3 take a q_2 as the target. Code 2 reverses the shape, with the future
            // as the target and an l_2 as the value.
            case 1: {
                MediaLibraryServiceLegacyStub.i((q_2)target, (ListenableFuture)value);
                return;
            }
            case 2: {
                MediaLibraryServiceLegacyStub.f((ListenableFuture)target, (androidx.media.a_2.l_2)value);
                return;
            }
            case 3: {
                MediaLibraryServiceLegacyStub.h((q_2)target, (List)value);
                return;
            }
            case 4: {
                MediaSessionImpl.z((MediaSessionImpl)target, (PlayerWrapper)value);
                return;
            }
            case 5: {
                MediaSessionLegacyStub.A((MediaSessionLegacyStub)target, (PlayerWrapper)value);
                return;
            }
            // Code 6 passes a stored legacy task and a controller to MediaSessionLegacyStub.y.
            case 6: {
                MediaSessionLegacyStub.y((MediaSessionLegacyStub.SessionTask)target, (MediaSession.ControllerInfo)value);
                return;
            }
            case 7: {
                MediaSessionStub.W((MediaSessionStub)target, (IMediaController)value);
                return;
            }
        }
        // Reached by every code other than 0 to 7.
        MediaBrowser.b((Consumer)target, (MediaBrowser.Listener)value);
    }

    /**
     * target goes to b and value to c; kind sits between them in the parameter list.
     */
    public m_2(Object target, int kind, Object value) {
        this.a = kind;
        this.b = target;
        this.c = value;
    }
}
