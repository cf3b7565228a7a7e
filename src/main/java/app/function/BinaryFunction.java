package app.function;

import lang.Function;

/**
 * Function of two arguments, P1 and P2, returning R.
 */
public interface BinaryFunction<P1, P2, R> extends Function<R> {
    R invoke(P1 p1, P2 p2);
}
