/*
 * Carries one PlaybackParameters for use on both sides of a session. As a listener event it calls
 * MediaControllerImplBase.L for kind 0 and MediaControllerImplBase.Y otherwise. As a remote
 * controller task it ignores kind and passes the parameters, controller callback and request id to
 * MediaSessionImpl.PlayerListener.h.
 */
package androidx.media3.session;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class p_2 implements ListenerSet.Event, MediaSessionImpl.RemoteControllerTask {
    public final int a;
    public final PlaybackParameters b;

    @Override
    public final void invoke(Object receiver) {
        PlaybackParameters playbackParameters = this.b;
        Player.Listener listener = (Player.Listener)receiver;
        switch (this.a) {
            case 0: {
                MediaControllerImplBase.L(playbackParameters, listener);
                return;
            }
            default: {
                MediaControllerImplBase.Y(playbackParameters, listener);
            }
        }
    }

    @Override
    public final void run(MediaSession.ControllerCb controllerCb, int requestId) {
        MediaSessionImpl.PlayerListener.h(this.b, controllerCb, requestId);
    }

    /**
     * Kind comes first here, then the parameters.
     */
    public p_2(int kind, PlaybackParameters playbackParameters) {
        this.a = kind;
        this.b = playbackParameters;
    }
}
