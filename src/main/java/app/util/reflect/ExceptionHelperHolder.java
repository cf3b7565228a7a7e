/*
 * Holds one shared ThrowableSuppressorImpl instance, created when the class loads.
 */
package app.util.reflect;

import platformimpl.ThrowableSuppressorImpl;

public final class ExceptionHelperHolder {
    public static final ThrowableSuppressorImpl helper = new ThrowableSuppressorImpl();
}
