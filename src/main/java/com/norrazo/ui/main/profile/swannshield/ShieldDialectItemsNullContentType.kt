/*
 * A content type function that returns null for every item.
 */
package com.norrazo.ui.main.profile.swannshield

internal object ShieldDialectItemsNullContentType : (Any?) -> Any? {
    /**
     * Gives every item a null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
