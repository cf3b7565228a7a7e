package app.function;

import kotlin.Function;

/** Function type taking no arguments. */
public interface NullaryFunction<R> extends Function<R> {
    /**
     * Called with no arguments; returns a value of type R.
     */
    R invoke();
}
