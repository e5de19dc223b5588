/*
 * Models a context as a set of elements indexed by key, where each Element is itself a one-element
 * context. plus merges two contexts by folding the right-hand context's elements into this one.
 */
package app.coroutine.context

public interface CoroutineContext {

    public interface Key<E : Element>

    public interface Element : CoroutineContext {

        public val key: Key<*>

        override fun <E : Element> get(key: Key<E>): E? =
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
    }

    public operator fun <E : Element> get(key: Key<E>): E?

    public fun <R> fold(initial: R, operation: (R, Element) -> R): R

    public operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this
        else context.fold(this) { acc, element ->
            val collapsed = acc.minusKey(element.key)
            // Removing the same key first lets the right-hand element replace an existing one; for
            // example, (A, B) + B' gives (A, B').
            if (collapsed === EmptyCoroutineContext) element
            else {
                // Keep the interceptor as the last element of the combined context
                val interceptor = collapsed[ContinuationInterceptor.Key]
                if (interceptor == null) CombinedContext(collapsed, element)
                else {
                    // The interceptor is taken out and added back last, so CombinedContext.get
                    // finds it at the first step.
                    val left = collapsed.minusKey(ContinuationInterceptor.Key)
                    if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                        CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }

    public fun minusKey(key: Key<*>): CoroutineContext
}
