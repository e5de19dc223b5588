/*
 * Holds a context as a chain that leans left: each node pairs one element with the rest of the
 * context, and the leftmost end is a single Element. get checks the newest element first, then
 * walks left. fold visits the oldest element first, so toString lists elements in insertion order.
 * equals ignores order: it compares sizes, then finds each element of one chain in the other.
 * hashCode sums the element hashes, so it agrees with equals.
 */
package app.coroutine.context

import java.io.Serializable

public class CombinedContext(
    @JvmField public val left: CoroutineContext,
    @JvmField public val element: CoroutineContext.Element
) : CoroutineContext, Serializable {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            // Removing the only other element leaves just this node's element, not a node with an
            // empty left.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    public fun size(): Int {
        var cur = this
        // Starts at 2 because a node always holds its element plus at least one more on its left.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    public fun contains(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    public fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"

}
