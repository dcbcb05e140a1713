// The continuation base class is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Runs [block] on [receiver] in [context] when first resumed, then hands back the block's result.
class SuspendBlockWithContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    @JvmField val block: (Any?, Continuation<Any?>) -> Any?,
    @JvmField val receiver: Continuation<Any?>
) : ContinuationImpl(completion, context) {
    @JvmField
    var label = 0

    /**
     * Same two-step flow as SuspendBlockLambda, but this base carries the given context. Because
     * the block receives this object as its continuation, it runs in that context.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // Rethrows when started with a failure
                result.getOrThrow()
                // If the block suspends, it later resumes this object, which moves it to step 1. A
                // block that returns directly finishes here with its value.
                block.invoke(receiver, this)
            }
            // Failures from the suspended block rethrow here and complete this continuation with
            // that failure.
            1 -> {
                label = 2
                // Result of the block after it suspended
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
