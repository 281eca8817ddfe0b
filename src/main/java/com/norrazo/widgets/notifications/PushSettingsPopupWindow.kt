/*
 * Shows a focusable drop-down popup with a 500 by 500 list of three fixed entries. Construction
 * runs init, which calls the same-named setup method. That method sets the content view, focus,
 * size, background and animation, then calls initView to fill the list. The window is also the
 * adapter's click listener, so tapping any row dismisses it. showPopupWindow toggles the popup: it
 * shows it if hidden and dismisses it if shown.
 */
package com.norrazo.widgets.notifications

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import timber.log.Timber

class PushSettingsPopupWindow(context: Context?) : PopupWindow(context), RecyclerViewListener {
    private var popupListView: ListView? = null
    var context: Context? = null
    var rootView: View? = null
    var isShowSettings = false
    var popUpSettingsList: RecyclerView? = null
    var popupAdapter: PushSettingsPopupAdapter? = null

    init {
        // This calls the member function that shares the class name, not a constructor, so the
        // window is fully set up before the constructor returns.
        this.PushSettingsPopupWindow(context, 500, 500, true)
    }

    fun PushSettingsPopupWindow(
        context: Context?,
        width: Int,
        height: Int,
        isShowSettings: Boolean
    ) {
        this.context = context
        this.isShowSettings = isShowSettings
        // rootView must be set here because initView looks up the list inside it.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.push_popup_window, null)

        contentView = (rootView)

        //Set focus
        isFocusable = (true)
        // Together with the background drawable set below, this lets a tap outside the popup
        // dismiss it.
        isOutsideTouchable = (true)
        update()

        //Specific the view width and height
        setWidth(width)
        setHeight(height)

        // An empty BitmapDrawable gives the popup a background without drawing anything visible.
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.AnimationActivity

        //init the view
        initView()
    }

    private fun initView() {
        // Passing this window as the listener routes every row tap to
        // onRecyclerViewItemClickListener below.
        popupAdapter = PushSettingsPopupAdapter(this)
        val settingsList = ArrayList<String>()
        settingsList.add("Settings1")
        settingsList.add("Settings2")
        settingsList.add("Settings3")
        popupAdapter!!.setSettingsList(settingsList)
        // The cast throws if rootView is null or the layout has no view with this id.
        popUpSettingsList = rootView?.findViewById<View>(R.id.push_settings_list) as RecyclerView
        popUpSettingsList?.adapter = popupAdapter
        popUpSettingsList?.layoutManager = LinearLayoutManager(rootView!!.context)
    }

    override fun onRecyclerViewItemClickListener(
        position: Any?,
        actionView: Any?,
        notificationContent: Any?
    ) {
        // Despite its name, position receives the tapped row's string, such as "Settings2".
        Timber.d("testPush - onRecyclerViewItemClickListener: %s", position)
        dismiss()
    }

    fun showPopupWindow(parent: View) {
        Timber.d("showPopupWindow: %s", parent)
        // For an anchor whose layout width is 200 px, the popup opens 100 px to the right and 1 px
        // below it.
        if (!isShowing) {
            // show below the anchor, shifted right by half its width
            showAsDropDown(parent, parent.layoutParams.width / 2, 1)
        } else {
            dismiss()
        }
    }
}
