/*
 * Defers one of four unrelated calls as a Runnable, each taking two captured objects. Kind 0
 * passes a controller holder and a controller to MediaController.Builder.a. Kind 1 passes a list
 * to a browser legacy callback, and kind 2 gives a library session a future. Any other kind passes
 * a session and an Intent to MediaSessionService.a. The slots are cast per kind, so first and
 * second must match the kind chosen.
 */
package androidx.media3.session;

import android.content.Intent;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class l_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    @Override
    public final void run() {
        Object second = this.c;
        Object first = this.b;
        switch (this.a) {
            case 0: {
                MediaController.Builder.a((MediaControllerHolder)first, (MediaController)second);
                return;
            }
            case 1: {
                MediaLibraryServiceLegacyStub.BrowserLegacyCb.a((MediaLibraryServiceLegacyStub.BrowserLegacyCb)first, (List)second);
                return;
            }
            case 2: {
                MediaLibrarySessionImpl.I((MediaLibrarySessionImpl)first, (ListenableFuture)second);
                return;
            }
            default: {
                MediaSessionService.a((MediaSessionImpl)first, (Intent)second);
            }
        }
    }

    /**
     * The kind sits between the two objects in the parameter list; first goes to b and second to
     * c.
     */
    public l_2(Object first, int kind, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }
}
