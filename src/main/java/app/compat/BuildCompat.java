/*
 * Reports whether the device is at Tiramisu level, counting a preview build on API 32 whose
 * codename sorts at or after "TIRAMISU". On API 30 and above, the static initializer also queries
 * four SDK extension versions through SdkExtensionHolder when the class loads, and ignores the
 * results.
 */
package app.compat;

import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.Locale;

public final class BuildCompat {

   public static final boolean isAtLeastTiramisu() {
      int api = Build.VERSION.SDK_INT;
      // API 33 or higher counts as Tiramisu without looking at the codename.
      if (api >= 33) {
         return true;
      } else {
         // Only an API 32 build with a non-release codename is compared. Both sides are uppercased
         // with Locale.ROOT, so the case of the codename does not matter: "Tiramisu" becomes
         // "TIRAMISU", compareTo gives 0, and the result is true. A "REL" build returns false.
         if (api >= 32) {
            String target = Build.VERSION.CODENAME;
            if (!"REL".equals(target)) {
               String upperCodename = target.toUpperCase(Locale.ROOT);
               target = "Tiramisu".toUpperCase(Locale.ROOT);
               return upperCodename.compareTo(target) >= 0;
            }
         }

         return false;
      }
   }

   static {
      int api = Build.VERSION.SDK_INT;
      // SdkExtensions only exists from API 30, so each query is guarded by that level.
      if (api >= 30) {
         SdkExtensionHolder.INSTANCE.getExtensionVersion(30);
      }

      if (api >= 30) {
         SdkExtensionHolder.INSTANCE.getExtensionVersion(31);
      }

      if (api >= 30) {
         SdkExtensionHolder.INSTANCE.getExtensionVersion(33);
      }

      if (api >= 30) {
         SdkExtensionHolder.INSTANCE.getExtensionVersion(1000000);
      }

   }

   public static final class SdkExtensionHolder {
      public static final BuildCompat.SdkExtensionHolder INSTANCE = new BuildCompat.SdkExtensionHolder();

      public final int getExtensionVersion(int extension) {
         return SdkExtensions.getExtensionVersion(extension);
      }
   }
}
