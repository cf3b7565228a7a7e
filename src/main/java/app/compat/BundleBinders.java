/*
 * Static helper that stores an IBinder in a Bundle under the given key.
 */
package app.compat;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleBinders {

   public static final void putBinder(Bundle $this$putBinder, String key, IBinder value) {
      $this$putBinder.putBinder(key, value);
   }
}
