package app.coroutine.context

/**
 * A polymorphic key: it covers elements whose key is baseKey (or its own), and tryCast accepts only
 * those of them that are an E.
 */
public abstract class AbstractCoroutineContextKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    private val topmostKey: CoroutineContext.Key<*> =
        if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    internal fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)

    internal fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key
}
