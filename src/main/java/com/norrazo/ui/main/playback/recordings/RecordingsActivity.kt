/*
 * Hosts the recordings screen as Compose content with two pager tabs, playback and live, and
 * builds one fragment container per tab on request. Each container gets a fresh view id, a new
 * RecordingsFragment is added into it, and the fragment is kept by tab index. Two dialogs show the
 * same tip message; the storage notice also has a checkbox that writes the shared preference
 * deciding whether the notice appears again.
 */
package com.norrazo.ui.main.playback.recordings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentContainerView
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.main.playback.recordings.fragment.RecordingsFragment
import com.norrazo.utilities.SharedPreferenceUtils

class RecordingsActivity : AppCompatActivity() {

    /**
     * Tab index to fragment; filled only by createFragmentContainerView and never cleared in this
     * class.
     */
    val fragments: SparseArray<RecordingsFragment> = SparseArray()

    @OptIn(ExperimentalPagerApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Selected tab and pager page both start at 0, the first entry of labelIds.
            val tabIndex = remember { mutableStateOf(0) }
            val labelIds = listOf(R.string.recordings_playback_title, R.string.recordings_live_title)
            val pagerState = rememberPagerState(0)
            NorraZoSurface {
                RecordingsContent(pagerState, tabIndex, this, labelIds)
            }
            // The preference stays true until the notice's checkbox is ticked, so the notice keeps
            // appearing until then.
            if (SharedPreferenceUtils.isShowRecordingStorageUpdate11()) {
                showAndroid11Dialog()
            }
        }
    }

    /**
     * Returns a full-size container whose id comes from View.generateViewId, so several tabs can
     * each host a fragment without id clashes.
     */
    fun createFragmentContainerView(index: Int, context: Context, isPlayback: Boolean): FragmentContainerView {
        // Create a new ViewId
        val viewId: Int = View.generateViewId()
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val containerView = FragmentContainerView(context).apply {
            this.layoutParams = layoutParams
            id = viewId
        }
        val fragment = RecordingsFragment.instantiate(isPlayback)

        // We join the fragment with the View
        supportFragmentManager.beginTransaction().apply {
            add(viewId, fragment)
            // commit() only schedules the transaction; the fragment is not yet attached when this
            // method returns.
            commit()
        }
        // Stored under index, replacing any earlier fragment for that tab; two calls with index 1
        // leave only the second fragment.
        fragments.put(index, fragment)
        return containerView
    }

    fun onClickHelpApi29Plus() {
        val message = SpannableString(getString(R.string.recordings_tip_message))
        Linkify.addLinks(message, Linkify.ALL)
        val alertDialog = AlertDialog.Builder(
            this,
            R.style.AlertDialogTheme
        ).apply {
            setTitle(R.string.recordings_tip_title)
            setMessage(R.string.recordings_tip_message)
            setPositiveButton(
                R.string.common_ok,
                null
            )
            // Opens a chooser for a content picker of any MIME type, seeded with the external
            // storage path as a schemeless Uri.
            setNeutralButton(R.string.recordings_tip_file_manager) { _, _ ->
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                val myUri = Uri.parse(Environment.getExternalStorageDirectory().absolutePath)
                intent.setDataAndType(myUri, "*/*")
                startActivity(Intent.createChooser(intent, "Open folder"))
            }
        }.create()
        alertDialog.show()
        // Set after show(), when the dialog's message view exists; the safe call skips it if the
        // view is not found. This makes links in the message tappable.
        alertDialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showAndroid11Dialog() {
        val checkbox = View.inflate(this, R.layout.dialog_checkbox, null)
        val checkboxView = checkbox.findViewById<CheckBox>(R.id.dialog_checkbox)
        // Ticking stores false so the launch check skips the notice; unticking in the same dialog
        // stores true again.
        checkboxView.setOnCheckedChangeListener { _, isChecked ->
            SharedPreferenceUtils.setShowRecordingStorageUpdate11(!isChecked)
        }
        checkboxView.setText(R.string.modes_guide_dont_show_again)
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
            setView(checkbox)
            setTitle(R.string.recordings_tip_title_2)
            setMessage(R.string.recordings_tip_message)
            setPositiveButton(R.string.common_ok, null)
            setNeutralButton(R.string.recordings_tip_file_manager) { _, _ ->
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                val myUri = Uri.parse(Environment.getExternalStorageDirectory().absolutePath)
                intent.setDataAndType(myUri, "*/*")
                startActivity(Intent.createChooser(intent, "Open folder"))
            }
        }.create()
        dialog.show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

}
