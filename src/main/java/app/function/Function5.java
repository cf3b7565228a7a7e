/*
 * Five-parameter function type that declares no invoke and only extends kotlin.Function.
 */
package app.function;

import kotlin.Function;

public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {
}
