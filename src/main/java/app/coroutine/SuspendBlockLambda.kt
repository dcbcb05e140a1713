// The continuation base class is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

// Runs [block] on [receiver] when first resumed, then hands back the block's result.
class SuspendBlockLambda(
    completion: Continuation<Any?>,
    @JvmField val receiver: Continuation<Any?>,
    @JvmField val block: (Any?, Continuation<Any?>) -> Any?
) : RestrictedContinuationImpl(completion) {
    /**
     * Step of the state machine: 0 before the block runs, 1 while the block is suspended, and 2
     * once finished.
     */
    @JvmField
    var label = 0

    /**
     * Runs on every resume. If the block returns without suspending, its value completes this
     * continuation in step 0. Otherwise its later resume enters step 1, and that value becomes the
     * result. A third resume hits the error branch.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // Rethrows when started with a failure
                result.getOrThrow()
                block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                // Result of the block after it suspended
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
