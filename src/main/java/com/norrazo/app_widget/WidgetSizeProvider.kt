/*
 * Reports a widget's current size in dp from the option values AppWidgetManager keeps for each
 * widget id. Portrait pairs the minimum width with the maximum height, and landscape pairs the
 * maximum width with the minimum height. getWidgetSize packs the pair into an android.util.Size.
 */
package com.norrazo.app_widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.util.Size

class WidgetSizeProvider(private val context: Context) {
    /**
     * Fetched once per instance. ModesWidget creates a new provider for every measurement.
     */
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    fun getWidgetSize(widgetId: Int) : Size {
        return Size(getWidgetWidth(widgetId), getWidgetHeight(widgetId))
    }

    /**
     * returns widget height in dp
     */
    private fun getWidgetHeight(widgetId: Int) : Int {
        return if (context.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val maxHeight = "appWidgetMaxHeight" //returns portrait height
            getWidgetSizeDp(widgetId, maxHeight) //dp
        } else { // ORIENTATION_LANDSCAPE
            val minHeight = "appWidgetMinHeight" //returns landscape height
            getWidgetSizeDp(widgetId, minHeight) //dp
        }
    }

    /**
     * returns widget width in dp
     */
    private fun getWidgetWidth(widgetId: Int) : Int {
        return if (context.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val minWidth = "appWidgetMinWidth" //returns portrait width
            getWidgetSizeDp(widgetId, minWidth) //dp
        } else { // ORIENTATION_LANDSCAPE
            val maxWidth = "appWidgetMaxWidth" //returns landscape width
            getWidgetSizeDp(widgetId, maxWidth) //dp
        }
    }

    private fun getWidgetSizeDp(id: Int, key: String) : Int {
        // An absent option reads as 0, e.g. before the launcher has reported any size, and
        // ModesWidget then treats the height as small.
        return appWidgetManager.getAppWidgetOptions(id).getInt(key,0)
    }
}
