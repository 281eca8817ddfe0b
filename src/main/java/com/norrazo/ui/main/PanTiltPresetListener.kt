/*
 * Handles taps in the pan-tilt preset list. A Preset item moves the camera to its stored pan and
 * tilt, and a null item acts as the manage entry. For a null item, an empty list triggers the add
 * container's click handler directly. Otherwise a dialog offers to mark a new preset, to cancel,
 * or to open the preset settings screen for the current device.
 */
package com.norrazo.ui.main

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.preset.Preset
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.main.devices.PanTiltPresetSettingsListActivity

class PanTiltPresetListener(private val expandedLiveView: ExpandedLiveView) : RecyclerViewListener {

    override fun onRecyclerViewItemClickListener(item: Any?, position: Any?, data3: Any?) {
        if (item is Preset) {
            // A preset missing either coordinate is ignored, and no command is sent.
            val pan = item.pan ?: return
            val tilt = item.tilt ?: return
            TUTKRetrofitServiceHelper.setPanTilt(pan, tilt)
            // Calling cancel before start restarts the refresh countdown from its full length, so
            // the position is polled again after the move.
            expandedLiveView.panTiltRefreshCountDownTimer.cancel()
            expandedLiveView.panTiltRefreshCountDownTimer.start()
        } else if (item == null) {
            if (expandedLiveView.getPanTiltPresetAdapter().itemCount == 0) {
                expandedLiveView.getPanTiltPresetAddContainer().performClick()
            } else {
                val alertDialogBuilder = AlertDialog.Builder(expandedLiveView.getActivity(), R.style.AlertDialogTheme)
                alertDialogBuilder.setTitle(R.string.msg_edit_mark_dialog_title)
                alertDialogBuilder.setMessage(R.string.msg_edit_mark_dialog)
                alertDialogBuilder.setPositiveButton(R.string.mark) { dialog, which ->
                    if (expandedLiveView.getPanTiltPresetAdapter().itemCount == 6) {
                        Toast.makeText(expandedLiveView.getActivity(), R.string.msg_pt_preset_maximum, Toast.LENGTH_LONG).show()
                        return@setPositiveButton
                    }
                    expandedLiveView.showPresetMarkDialog()
                }
                alertDialogBuilder.setNegativeButton(R.string.common_cancel, null)
                alertDialogBuilder.setNeutralButton(R.string.bt_edit) { dialog, which ->
                    val i = Intent(expandedLiveView.getActivity(), PanTiltPresetSettingsListActivity::class.java)
                    i.putExtra("PanTiltPresetSettingsListActivity", expandedLiveView.device)
                    expandedLiveView.getActivity().startActivity(i)
                    expandedLiveView.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                alertDialogBuilder.show()
            }
        }
    }

}
