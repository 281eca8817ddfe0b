/*
 * Adapts a list of nullable OverwriteFrequency items for a spinner, putting each item's resource
 * into the spinner_text TextView. The selected item uses layoutResource and the open list uses
 * item_spinner_dropdown; both reuse convertView when given.
 */
package com.norrazo.ui.main.devices.storageinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norrazo.R

class OverwriteTypeAdapter(
    val c: Context, val layoutResource: Int = R.layout.item_spinner
) :
    ArrayAdapter<OverwriteFrequency?>(c, layoutResource) {


    /**
     * A null item or null resource leaves the text unchanged, so a reused view keeps its old
     * label.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(c).inflate(layoutResource, parent, false)
        }
        val tvName = view?.findViewById(R.id.spinner_text) as TextView?
        val uri = getItem(position)?.resource
        if (uri != null) {
            tvName?.setText(uri)
        }
        val autoCp = view

        // Only a plain TextView root gets the drop-down arrow
        val autoComplete = autoCp as? TextView
        // Only the end-side drawable is set; the zeros clear the start, top and bottom drawables.
        autoComplete?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                com.hbb20.R.drawable.ccp_ic_arrow_drop_down,
                0
            )
        }

        // Removes the layout's padding from the selected-item view only.
        view?.setPadding(0, 0, 0, 0)
        return view!!
    }

    /**
     * Drop-down rows get no arrow and keep their padding.
     */
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var itemView = convertView
        if (itemView == null) {
            itemView = LayoutInflater.from(c).inflate(R.layout.item_spinner_dropdown, parent, false)
        }
        val tvName = itemView?.findViewById(R.id.spinner_text) as TextView?
        val data = getItem(position)?.resource
        if (data != null) {
            tvName?.setText(data)
        }
        return itemView!!
    }
}
