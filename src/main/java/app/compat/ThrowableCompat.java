/*
 * Adds one throwable as suppressed onto another and picks the route by the Android SDK level,
 * which SdkVersion reads once by reflection. Below level 19 the superclass implementation is used.
 * On level 19 and up, or when no Android level can be read, Throwable.addSuppressed is called
 * directly.
 */
package app.compat;

import app.util.reflect.ThrowableSuppressor;

import collections.NullChecks;

import java.lang.reflect.Field;

public class ThrowableCompat extends ThrowableSuppressor {

    @Override
    public final void addSuppressed(final Throwable cause, final Throwable exception) {
        NullChecks.checkParameterNotNull("cause", cause);
        NullChecks.checkParameterNotNull("exception", exception);

        // Reading sdkInt runs SdkVersion's static initializer on first access, so the reflective
        // lookup happens at most once per class loader.
        final Integer sdkInt = SdkVersion.sdkInt;

        if (sdkInt != null && sdkInt < 19) {
            // SDK < 19: delegate to superclass
            super.addSuppressed(cause, exception);
        } else {
            // SDK >= 19 or not on Android: use Throwable.addSuppressed directly
            cause.addSuppressed(exception);
        }
    }

    public static final class SdkVersion {

        // Android's Build.VERSION.SDK_INT, or null when it can't be read
        public static final Integer sdkInt;

        static {
            Integer sdk;

            try {
                final Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
                final Field field = buildVersion.getField("SDK_INT");
                final Object value = field.get(null);
                sdk = (value instanceof Integer) ? (Integer) value : null;
            } catch (final Throwable ignored) {
                sdk = null;
            }

            // Zero or negative readings count as unreadable, so they also take the direct
            // addSuppressed path.
            sdkInt = (sdk != null && sdk > 0) ? sdk : null;
        }
    }
}
