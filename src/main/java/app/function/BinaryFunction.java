package app.function;

import kotlin.jvm.functions.Function2;

/**
 * Function of two arguments, P1 and P2, returning R.
 */
public interface BinaryFunction<P1, P2, R> extends Function2<P1, P2, R> {
    R invoke(P1 p1, P2 p2);
}
