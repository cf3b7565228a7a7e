/*
 * Listener Consumer that carries a legacy controller and a controller info. When accepted with a
 * MediaController.Listener it calls MediaControllerImplLegacy.f for kind 0 and
 * MediaControllerImplLegacy.r for any other kind, passing controller, info and listener in that
 * order. The receiver is cast to MediaController.Listener before the switch, so any other receiver
 * type fails whatever the kind.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class o0_2 implements Consumer {
    public final int a;
    public final MediaControllerImplLegacy b;
    public final MediaControllerImplLegacy.ControllerInfo c;

    @Override
    public final void accept(Object receiver) {
        MediaControllerImplLegacy mediaControllerImplLegacy = this.b;
        MediaControllerImplLegacy.ControllerInfo controllerInfo = this.c;
        MediaController.Listener listener = (MediaController.Listener)receiver;
        switch (this.a) {
            case 0: {
                MediaControllerImplLegacy.f(mediaControllerImplLegacy, controllerInfo, listener);
                return;
            }
            default: {
                MediaControllerImplLegacy.r(mediaControllerImplLegacy, controllerInfo, listener);
            }
        }
    }

    public o0_2(MediaControllerImplLegacy mediaControllerImplLegacy, MediaControllerImplLegacy.ControllerInfo controllerInfo, int kind) {
        this.a = kind;
        this.b = mediaControllerImplLegacy;
        this.c = controllerInfo;
    }
}
