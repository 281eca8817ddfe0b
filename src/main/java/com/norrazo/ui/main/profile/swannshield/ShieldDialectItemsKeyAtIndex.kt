/*
 * Turns a per-item key function into one that takes an index; the keys are never null.
 */
package com.norrazo.ui.main.profile.swannshield

internal class ShieldDialectItemsKeyAtIndex(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    /**
     * Looks up the key for the item at index; throws if index is out of range.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
