/*
 * Stateless adapters for six interfaces, with the int a as their only state. accept picks a player
 * command by a, and fromBundle picks which session or library type to rebuild from a Bundle. The
 * listener event and the controller task both report onRenderedFirstFrame, the latter with the
 * sequence number. The two player-task methods forward media items to MediaSessionStub.q0 or
 * MediaUtils. Each instance must be built with the selector that the interface it is used through
 * expects.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.common.Bundleable;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import java.util.List;

// Stateless callbacks; a selects the action where a method has more than one.
public final class g1_2 implements MediaSessionImpl.RemoteControllerTask, Consumer, MediaSessionStub.MediaItemsWithStartPositionPlayerTask, MediaSessionStub.MediaItemPlayerTask, Bundleable.Creator, ListenerSet.Event {
  public final int a;

  public g1_2(int type) {
    this.a = type;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object player) {
    int type = this.a;
    PlayerWrapper playerWrapper = (PlayerWrapper) player;
    // Mode 1 goes through MediaSessionStub.F0, modes 3 and 6 seek, and any other mode stops the
    // player.
    switch (type) {
      case 1:
        MediaSessionStub.F0(playerWrapper);
        return;
      case 3:
        playerWrapper.seekToNextMediaItem();
        return;
      case 6:
        playerWrapper.seekToNext();
        return;
      default:
        playerWrapper.stop();
        return;
    }
  }

  @Override // androidx.media3.common.Bundleable.Creator
  public final Bundleable fromBundle(Bundle bundle) {
    int type = this.a;
    // Unlisted modes, 12 among them, rebuild a SessionResult.
    switch (type) {
      case 9:
        return CommandButton.fromBundle(bundle);
      case 10:
        return LibraryResult.fromVoidBundle(bundle);
      case 11:
        return LibraryResult.fromUnknownBundle(bundle);
      case 12:
      default:
        return SessionResult.fromBundle(bundle);
      case 13:
        return MediaLibraryService.LibraryParams.fromBundle(bundle);
      case 14:
        return SessionCommand.fromBundle(bundle);
    }
  }

  @Override // androidx.media3.common.util.ListenerSet.Event
  public final void invoke(Object listener) {
    ((Player.Listener) listener).onRenderedFirstFrame();
  }

  @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
  public final void run(MediaSession.ControllerCb controllerCb, int seq) throws RemoteException {
    controllerCb.onRenderedFirstFrame(seq);
  }

  @Override // androidx.media3.session.MediaSessionStub.MediaItemPlayerTask
  public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
    MediaSessionStub.q0(playerWrapper, controllerInfo, list);
  }

  @Override // androidx.media3.session.MediaSessionStub.MediaItemsWithStartPositionPlayerTask
  public final void run(PlayerWrapper playerWrapper, MediaSession.MediaItemsWithStartPosition mediaItemsWithStartPosition) {
    int type = this.a;
    MediaUtils.setMediaItemsWithStartIndexAndPosition(playerWrapper, mediaItemsWithStartPosition);
  }
}
