/*
 * Static helpers that store a Size or SizeF in a Bundle under a key by calling the Bundle's own
 * put method for that type.
 */
package app.compat;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

public final class BundleSizes {

   public static final void putSize(Bundle $this$putSize, String key, Size value) {
      $this$putSize.putSize(key, value);
   }

   public static final void putSizeF(Bundle $this$putSizeF, String key, SizeF value) {
      $this$putSizeF.putSizeF(key, value);
   }
}
