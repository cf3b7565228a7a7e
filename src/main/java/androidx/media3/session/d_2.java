/*
 * Stateless adapters that let one small object serve six callback interfaces in session code; the
 * int a is their only state. accept, apply and fromBundle switch on a to pick a player command, a
 * CommandButton bundle conversion or the Bundleable type to rebuild. The notification id, listener
 * event and controller task methods ignore a. Callers must create each instance with the selector
 * meant for the interface it is used through.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import mapping.Mapper;

// Stateless callbacks; a selects the action where a method has more than one.
public final class d_2 implements Bundleable.Creator, ListenerSet.Event, MediaControllerStub.ControllerTask, Consumer, DefaultMediaNotificationProvider.NotificationIdProvider, Mapper {
  public final int a;

  public d_2(int type) {
    this.a = type;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object player) {
    int type = this.a;
    PlayerWrapper playerWrapper = (PlayerWrapper) player;
    // Modes 3 and 5 go through MediaSessionStub helpers, and 4, 6, 7 and 8 call the player
    // directly. Any other mode, including 0, clears the media items.
    switch (type) {
      case 3:
        MediaSessionStub.T0(playerWrapper);
        return;
      case 4:
        playerWrapper.pause();
        return;
      case 5:
        MediaSessionStub.x0(playerWrapper);
        return;
      case 6:
        playerWrapper.seekBack();
        return;
      case 7:
        playerWrapper.seekToPrevious();
        return;
      case 8:
        playerWrapper.prepare();
        return;
      default:
        playerWrapper.clearMediaItems();
        return;
    }
  }

  @Override // mapping.Mapper
  public final Object apply(Object input) {
    // Mode 0 turns a Bundle into a CommandButton; any other mode goes the other way, from a
    // CommandButton to a Bundle.
    switch (this.a) {
      case 0:
        return CommandButton.fromBundle((Bundle) input);
      default:
        return ((CommandButton) input).toBundle();
    }
  }

  @Override // androidx.media3.common.Bundleable.Creator
  public final Bundleable fromBundle(Bundle bundle) {
    // Any mode not listed, for example 12, rebuilds a SessionToken.
    switch (this.a) {
      case 0:
        return ConnectionRequest.fromBundle(bundle);
      case 10:
        return PlayerInfo.fromBundle(bundle);
      case 11:
        return SessionTokenImplBase.fromBundle(bundle);
      case 13:
        return LibraryResult.fromItemBundle(bundle);
      case 14:
        return SessionCommands.fromBundle(bundle);
      default:
        return SessionToken.fromBundle(bundle);
    }
  }

  @Override // androidx.media3.session.DefaultMediaNotificationProvider.NotificationIdProvider
  public final int getNotificationId(MediaSession mediaSession) {
    return DefaultMediaNotificationProvider.a(mediaSession);
  }

  @Override // androidx.media3.common.util.ListenerSet.Event
  public final void invoke(Object listener) {
    MediaControllerImplBase.z((Player.Listener) listener);
  }

  @Override // androidx.media3.session.MediaControllerStub.ControllerTask
  public final void run(MediaControllerImplBase mediaControllerImplBase) {
    MediaControllerStub.d0(mediaControllerImplBase);
  }
}
