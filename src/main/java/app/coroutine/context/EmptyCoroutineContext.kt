package app.coroutine.context

/**
 * The context with no elements: adding it changes nothing, and removing from it leaves it empty.
 */
public object EmptyCoroutineContext : CoroutineContext {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
}
