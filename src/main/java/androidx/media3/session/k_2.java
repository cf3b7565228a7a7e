/*
 * Bundles a target and one value so the same object can serve four roles: a listener Consumer, a
 * controller-side remote session task, a controller stub task and a session stub task. The kind
 * code a chooses the static helper inside accept and inside the IMediaSession run; the other two
 * run methods ignore it. The general constructor does not check kind, so the caller must pass a
 * code whose branch matches the types stored in b and c and the interface it registers the object
 * under.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Consumer;

import java.util.List;

public final class k_2 implements Consumer, MediaControllerImplBase.RemoteSessionTask,
                                  MediaControllerStub.ControllerTask, MediaSessionStub.SessionTask {
    public final int a;
    public final Object b;
    public final Object c;

    @Override
    public final void accept(Object receiver) {
        Object value = this.c;
        // Codes 0, 2, 5 and 6 reach listener helpers. Every other code, including ones meant for
        // the run methods, falls through to MediaSessionStub.l1 with the receiver cast to
        // PlayerWrapper, so on that path the Consumer receives a player rather than a listener.
        switch (this.a) {
            case 0: {
                MediaBrowserImplLegacy$2.a((MediaBrowserImplLegacy$2)this.b, (String)value, (MediaBrowser.Listener)receiver);
                return;
            }
            case 2: {
                MediaControllerImplBase.h((MediaControllerImplBase)this.b, (SessionCommands)value, (MediaController.Listener)receiver);
                return;
            }
            case 5: {
                MediaControllerImplLegacy.n((MediaControllerImplLegacy)this.b, (MediaControllerImplLegacy.ControllerInfo)value, (MediaController.Listener)receiver);
                return;
            }
            case 6: {
                MediaControllerImplLegacy.ControllerCompatCallback.a((MediaControllerImplLegacy.ControllerCompatCallback)this.b, (Bundle)value,
                                                                     (MediaController.Listener)receiver);
                return;
            }
        }
        // Reached only by codes outside 0, 2, 5 and 6; b must then be a MediaSessionStub and c the
        // track selection parameters.
        MediaSessionStub.l1((MediaSessionStub)this.b, (TrackSelectionParameters)value, (PlayerWrapper)receiver);
    }

    /**
     * Session stub role: the incoming session is cast to MediaLibrarySessionImpl, so this role
     * only works for library sessions. The id and params come from the two-argument constructor,
     * which puts the params in b and the id in c, and the result of MediaSessionStub.K0 is
     * returned unchanged.
     */
    @Override
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int requestId) {
        MediaLibraryService.LibraryParams libraryParams = (MediaLibraryService.LibraryParams)this.b;
        return MediaSessionStub.K0((String)this.c, libraryParams, (MediaLibrarySessionImpl)mediaSessionImpl, controllerInfo, requestId);
    }

    @Override
    public final void run(IMediaSession iMediaSession, int requestId) {
        Object value = this.c;
        // The cast runs before the switch, so b must be a MediaControllerImplBase for every code
        // that reaches this method.
        MediaControllerImplBase mediaControllerImplBase = (MediaControllerImplBase)this.b;
        // Code 1 passes c as a MediaItem and code 3 as a Rating; any other code treats c as a List
        // and calls MediaControllerImplBase.I.
        switch (this.a) {
            case 1: {
                MediaControllerImplBase.h1(mediaControllerImplBase, (MediaItem)value, iMediaSession, requestId);
                return;
            }
            case 3: {
                MediaControllerImplBase.E0(mediaControllerImplBase, (Rating)value, iMediaSession, requestId);
                return;
            }
        }
        MediaControllerImplBase.I(mediaControllerImplBase, (List)value, iMediaSession, requestId);
    }

    /**
     * Controller stub role: kind is not consulted; b and c are read as session commands and player
     * commands and passed with the controller to MediaControllerStub.a0.
     */
    @Override
    public final void run(MediaControllerImplBase mediaControllerImplBase) {
        SessionCommands sessionCommands = (SessionCommands)this.b;
        Player.Commands commands = (Player.Commands)this.c;
        MediaControllerStub.a0(sessionCommands, commands, mediaControllerImplBase);
    }

    /**
     * Fixes the kind at 9, which none of the switches names. It stores the id in c and the params
     * in b, the slot order the session stub run reads back.
     */
    public k_2(String id, MediaLibraryService.LibraryParams libraryParams) {
        this.a = 9;
        this.c = id;
        this.b = libraryParams;
    }

    /**
     * target goes in b and value in c; kind selects the branch in accept or in the IMediaSession
     * run.
     */
    public k_2(Object target, int kind, Object value) {
        this.a = kind;
        this.b = target;
        this.c = value;
    }
}
