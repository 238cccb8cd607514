/*
 * Merges collections while keeping insertion order and removing duplicates, and filters member
 * scopes down to those that are neither null nor the Empty instance.
 */
package scope.utils

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

// Reuses collection1 when it is already a LinkedHashSet, otherwise copies it into a new one
internal fun <T> concat(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    // An empty addition returns collection1 unchanged, even when it is null.
    if (collection.isEmpty()) return collection1
    if (collection1 == null) return collection
    if (collection1 is LinkedHashSet) {
        // Mutates the caller's set in place instead of copying it.
        collection1.addAll(collection)
        return collection1
    }
    val result = LinkedHashSet(collection1)
    result.addAll(collection)
    return result
}
internal fun listOfNonEmptyScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> {

    val ok = SmartList<MemberScope>()
    for (scope in scopes) {
        if (scope != null && scope !== MemberScope.Empty.INSTANCE) {
            ok.add(scope)
        }
    }
    return ok
}
