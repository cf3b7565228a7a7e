/*
 * Stateless adapters that serve seven interfaces, with the int a as their only state. accept,
 * apply and fromBundle switch on a to choose a player seek, a MediaItem or CommandButton bundle
 * conversion, or the Bundleable type to rebuild. The other methods ignore a and forward to one
 * fixed target, such as setting media items with a start position or calling onRenderedFirstFrame
 * on a controller. Selector meanings differ per method: 0 in apply converts a CommandButton, while
 * 0 in fromBundle rebuilds a ConnectionState.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Bundleable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;

import java.util.List;

import mapping.Mapper;

// Stateless callbacks; a selects the action where a method has more than one.
public final class e_2 implements MediaSessionStub.MediaItemPlayerTask, DefaultMediaNotificationProvider.NotificationIdProvider, Bundleable.Creator, MediaControllerStub.ControllerTask, Consumer, Mapper, MediaSessionStub.MediaItemsWithStartPositionPlayerTask {
  public final int a;

  public e_2(int type) {
    this.a = type;
  }

  @Override // androidx.media3.common.util.Consumer
  public final void accept(Object obj) {
    int type = this.a;
    Player player = (PlayerWrapper) obj;
    // Only mode 2 differs; any other value, including 0 and 1, seeks forward.
    switch (type) {
      case 2:
        player.seekToPreviousMediaItem();
        return;
      default:
        player.seekForward();
        return;
    }
  }

  @Override // mapping.Mapper
  public final Object apply(Object input) {
    // Modes 0 to 4 turn objects into Bundles: 2 to 4 use toBundleIncludeLocalConfiguration, and 1
    // uses plain toBundle. Modes 5, 6 and any other value rebuild a MediaItem from a Bundle.
    switch (this.a) {
      case 0:
        return ((CommandButton) input).toBundle();
      case 1:
        return ((MediaItem) input).toBundle();
      case 2:
        return ((MediaItem) input).toBundleIncludeLocalConfiguration();
      case 3:
        return ((MediaItem) input).toBundleIncludeLocalConfiguration();
      case 4:
        return ((MediaItem) input).toBundleIncludeLocalConfiguration();
      case 5:
        return MediaItem.fromBundle((Bundle) input);
      case 6:
        return MediaItem.fromBundle((Bundle) input);
      default:
        return MediaItem.fromBundle((Bundle) input);
    }
  }

  @Override // androidx.media3.common.Bundleable.Creator
  public final Bundleable fromBundle(Bundle bundle) {
    // Unlisted modes, such as 1 or 8, rebuild PlayerInfo.BundlingExclusions.
    switch (this.a) {
      case 0:
        return ConnectionState.fromBundle(bundle);
      case 6:
        return SessionPositionInfo.fromBundle(bundle);
      case 7:
        return SessionTokenImplLegacy.fromBundle(bundle);
      case 9:
        return LibraryResult.fromItemListBundle(bundle);
      default:
        return PlayerInfo.BundlingExclusions.fromBundle(bundle);
    }
  }

  @Override // androidx.media3.session.DefaultMediaNotificationProvider.NotificationIdProvider
  public final int getNotificationId(MediaSession mediaSession) {
    return DefaultMediaNotificationProvider.Builder.b(mediaSession);
  }

  @Override // androidx.media3.session.MediaControllerStub.ControllerTask
  public final void run(MediaControllerImplBase mediaControllerImplBase) {
    mediaControllerImplBase.onRenderedFirstFrame();
  }

  @Override // androidx.media3.session.MediaSessionStub.MediaItemPlayerTask
  public final void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
    MediaSessionStub.d1(playerWrapper, controllerInfo, list);
  }

  @Override // androidx.media3.session.MediaSessionStub.MediaItemsWithStartPositionPlayerTask
  public final void run(PlayerWrapper playerWrapper, MediaSession.MediaItemsWithStartPosition mediaItemsWithStartPosition) {
    MediaUtils.setMediaItemsWithStartIndexAndPosition(playerWrapper, mediaItemsWithStartPosition);
  }
}
