/*
 * Adds helpers that return new lists: replace swaps every matching entry, and replaceOrAppend
 * appends the entry when nothing matches.
 */
package zendesk.conversationkit.android.internal

internal inline fun <T : Any?> List<T>.replaceOrAppend(
    entry: T,
    predicate: (T) -> Boolean
) = if (any(predicate)) {
    replace(entry, predicate)
} else {
    this + entry
}

internal inline fun <T : Any?> List<T>.replace(
    entry: T,
    predicate: (T) -> Boolean
) = map { if (predicate(it)) entry else it }
