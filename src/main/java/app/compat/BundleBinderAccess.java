/*
 * Static pass-throughs that read or store an IBinder under a key in a Bundle.
 */
package app.compat;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleBinderAccess {

   public static IBinder getBinder(Bundle b, String key) {
      return b.getBinder(key);
   }

   public static void putBinder(Bundle b, String key, IBinder value) {
      b.putBinder(key, value);
   }
}
