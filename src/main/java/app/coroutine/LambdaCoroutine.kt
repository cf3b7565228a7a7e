// ContinuationImpl and its completion are internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base for suspend lambdas. arity is the parameter count exposed through FunctionBase.
 */
abstract class LambdaCoroutine(
    override val arity: Int,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation), FunctionBase<Any?> {

    constructor(arity: Int) : this(arity, null)

    /**
     * Without a completion it renders as a lambda. Once it is bound, the continuation's own text
     * is used.
     */
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
