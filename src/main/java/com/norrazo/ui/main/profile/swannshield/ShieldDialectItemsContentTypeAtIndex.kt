/*
 * Turns a per-item content type function into one that takes an index, by reading items at that
 * index first.
 */
package com.norrazo.ui.main.profile.swannshield

internal class ShieldDialectItemsContentTypeAtIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Maps an index to the content type of that item; out-of-range indices throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
