/*
 * Abstract source that declares an item count and per-position item access.
 */
package com.norrazo.widgets.schedules

abstract class SchedulesAdapter {

    abstract val itemCount: Int

    abstract fun getItemAt(position: Int)

}
