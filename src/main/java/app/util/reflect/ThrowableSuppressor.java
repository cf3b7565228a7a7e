/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The Method is looked up once, in the nested ReflectionCache's static initializer,
 * the first time that class is used. If no matching method is found, the cached reference is null
 * and addSuppressed does nothing. Any failure, including a null argument or an exception from the
 * reflective call, is rethrown unchanged as an unchecked throw.
 */
package app.util.reflect;

import runtime.Checks;

import java.lang.reflect.Method;

public class ThrowableSuppressor {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            // A null argument fails these checks, and the resulting exception leaves through the
            // catch below.
            Checks.checkParameterIsNotNull("cause", cause);
            Checks.checkParameterIsNotNull("exception", exception);
            Method method = ReflectionCache.addSuppressedMethod;
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // and that wrapper is what gets rethrown.
            if (method != null) method.invoke(cause, exception);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler that this
            // path ends.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class ReflectionCache {
        public static final Method addSuppressedMethod;

        static {
            Object obj;
            Method method;
            // getMethods returns public methods, including inherited ones, in no guaranteed order,
            // so the loop matches by name and signature instead of position.
            Method[] methods = Throwable.class.getMethods();
            Checks.checkNotNull(methods);
            int length = methods.length;
            int i = 0;
            while (true) {
                // obj is cleared on every pass so a parameter type from an earlier candidate
                // cannot be matched by mistake.
                obj = null;
                if (i >= length) {
                    method = null;
                    break;
                }
                method = methods[i];
                if (Checks.areEqual(method.getName(), "addSuppressed")) {
                    Class[] types = method.getParameterTypes();
                    Checks.checkNotNullValue("getParameterTypes(...)", types);
                    // Only the overload with exactly one parameter of type Throwable ends the
                    // search; if the loop runs out, method is left null.
                    if (types.length == 1) obj = types[0];
                    if (Checks.areEqual(obj, Throwable.class)) break;
                }
                i++;
            }
            addSuppressedMethod = method;

            // Scans for getSuppressed; the result is not kept
            int length2 = methods.length;
            int i2 = 0;
            for (; i2 < length2 && !Checks.areEqual(methods[i2].getName(), "getSuppressed"); i2++) {}
        }
    }
}
