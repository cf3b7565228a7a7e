/*
 * Holds three untyped slots that each of its four callback interfaces reads differently: a browser
 * listener Consumer, a Guava AsyncFunction over media items, a ListenerSet event and a legacy
 * session task. There is no kind field, so the caller fixes the role by the interface it hands the
 * object to. The slot contents must match that role's casts or a ClassCastException follows.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class j_2 implements Consumer, AsyncFunction,
                                  ListenerSet.Event, MediaSessionLegacyStub.SessionTask {
    public final Object a;
    public final Object b;
    public final Object c;

    @Override
    public void accept(Object listener) {
        MediaBrowserImplLegacy$2.b((MediaBrowserImplLegacy$2)this.a, (String)this.b, (List)this.c, (MediaBrowser.Listener)listener);
    }

    /**
     * Used as a stage in a Guava future chain: the media items produced by the earlier stage
     * arrive as the argument, and the future returned by MediaSessionStub.s0 becomes the result of
     * this stage.
     */
    @Override
    public ListenableFuture apply(Object mediaItems) {
        return MediaSessionStub.s0((MediaSessionImpl)this.a, (MediaSession.ControllerInfo)this.b, (MediaSessionStub.MediaItemPlayerTask)this.c, (List)mediaItems);
    }

    /**
     * In this role slots a and b must both be legacy controller infos and c a boxed Integer, all
     * forwarded with the listener to MediaControllerImplLegacy.d.
     */
    @Override
    public void invoke(Object listener) {
        MediaControllerImplLegacy.d((MediaControllerImplLegacy.ControllerInfo)this.a, (MediaControllerImplLegacy.ControllerInfo)this.b, (Integer)this.c, (Player.Listener)listener);
    }

    @Override
    public void run(MediaSession.ControllerInfo controllerInfo) {
        MediaSessionLegacyStub.k((MediaSessionLegacyStub)this.a, (SessionCommand)this.b, (Bundle)this.c, controllerInfo);
    }

    public j_2(Object first, Object second, Object third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }
}
