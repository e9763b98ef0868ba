package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val a: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    protected abstract suspend fun h(scope: FlowCollector<T>)

    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Captured before switching, so emits reach the collector in the caller's context.
        val originalContext = currentCoroutineContext()
        // invoke withContextUndispatched with an *undispatched* wrapper collector
        withContextUndispatched(newContext, collector.withUndispatchedContextCollector(originalContext), block = { h(it) })
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path: only when configured with an optional channel (-3)
        if (capacity == -3) {
            val currentContext = currentCoroutineContext()
            val newContext = currentContext.newCoroutineContext(context)
            when {
                // Unchanged context: h emits straight to the collector with no channel or new
                // coroutine.
                newContext == currentContext -> {
                    // new context is the same as the original one -- run in the current coroutine
                    return h(collector)
                }

                // Only non-dispatcher elements differ, so h runs undispatched in the new context.
                newContext[ContinuationInterceptor] == currentContext[ContinuationInterceptor] -> {
                    // same dispatcher -- run in current context with a wrapped (undispatched) collector
                    return collectWithContextUndispatched(collector, newContext)
                }
            }
        }
        // slow-path: produce the values to a buffered channel
        return super.collect(collector)
    }

    override suspend fun c(scope: ProducerScope<T>) = h(SendingCollector(scope))

    override fun toString(): String = "$a -> ${super.toString()}"
}
