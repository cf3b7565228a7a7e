/*
 * Carries an int and two untyped slots so one class can serve as a controller task, a notification
 * callback and a legacy session task. It has no selector. Each of the three constructors sets
 * first and second for exactly one of the three callbacks, and only that callback's casts will
 * succeed.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;

public final class u0_2 implements MediaControllerStub.ControllerTask, MediaNotification.Provider.Callback,
        MediaSessionLegacyStub.SessionTask {
    /**
     * Means different things per use: it is passed first to c0, second to
     * MediaNotificationManager.c and third to MediaSessionLegacyStub.b.
     */
    public final int number;
    public final Object first;
    public final Object second;

    /**
     * Only works on an instance built with the MediaNotificationManager constructor; it passes the
     * new notification together with number and the stored session.
     */
    public final void onNotificationChanged(MediaNotification mediaNotification) {
        MediaNotificationManager.c((MediaNotificationManager) this.first, this.number, (MediaSession) this.second, mediaNotification);
    }

    /**
     * Only works on an instance built with the SessionCommand constructor; other instances throw
     * ClassCastException on the first cast.
     */
    public final void run(MediaControllerImplBase mediaControllerImplBase) {
        MediaControllerStub.c0(this.number, (SessionCommand) this.first, (Bundle) this.second, mediaControllerImplBase);
    }

    /**
     * Only works on an instance built with the MediaSessionLegacyStub constructor.
     */
    public final void run(MediaSession.ControllerInfo controllerInfo) {
        MediaSessionLegacyStub.b((MediaSessionLegacyStub) this.first, (MediaDescriptionCompat) this.second, this.number, controllerInfo);
    }

    /**
     * Prepares the instance for run(MediaControllerImplBase).
     */
    public u0_2(int i, SessionCommand sessionCommand, Bundle bundle) {
        this.number = i;
        this.first = sessionCommand;
        this.second = bundle;
    }

    /**
     * Prepares the instance for onNotificationChanged.
     */
    public u0_2(MediaNotificationManager mediaNotificationManager, int i, MediaSession mediaSession) {
        this.first = mediaNotificationManager;
        this.number = i;
        this.second = mediaSession;
    }

    /**
     * Prepares the instance for run(ControllerInfo).
     */
    public u0_2(MediaSessionLegacyStub mediaSessionLegacyStub, MediaDescriptionCompat mediaDescriptionCompat, int i) {
        this.first = mediaSessionLegacyStub;
        this.second = mediaDescriptionCompat;
        this.number = i;
    }
}
