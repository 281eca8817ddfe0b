/*
 * Optional list callbacks with empty defaults; a call with no arguments resolves to the
 * three-nullable-value overload.
 */
package com.norrazo.interfaces

interface RecyclerViewListener {
    fun onRecyclerViewItemClickListener(position: Int){}

    fun onRecyclerViewItemClickListener(data1: Any? = null, data2: Any? = null, data3: Any? = null){}

    fun onSizeChangedListener() {}
}
