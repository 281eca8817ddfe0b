/*
 * Lets the user edit one mode (Home, Away or Night) for the devices held in the OldMainViewModel
 * it shares with its ModesEditOldActivity. The view model is fetched in onAttach, and
 * onViewCreated then builds the screen from the mode and the simple/advanced flag kept in the
 * arguments. Simple editing fills a SimpleModesSetting panel and tells the host after a short
 * delay that defaults are set. Advanced editing asks the view model for device mode details and
 * then fills a RecyclerView with a ModesAdapter. Item clicks, Cancel and Save all go back to a
 * ModesChangeInterface host, either the one given to the constructor or the activity.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.interfaces.SimpleListener
import com.norrazo.network.models.devices.ModesRequestBody
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.OldMainViewModel
import com.norrazo.utilities.ModeUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.widgets.modes.SimpleModesSetting

import timber.log.Timber

class ModesEditFragment() : Fragment(), RecyclerViewListener {

    // Kept in the arguments, which the system hands back to the fragment it recreates; a recreated
    // fragment reports to its host
    constructor(modeToEdit: String, isSimpleEdit: Boolean = true, callback: ModesChangeInterface) : this() {
        // When isSimpleEdit is not given, it defaults to true.
        arguments = bundleOf("modeToEdit" to modeToEdit, "isSimpleEdit" to isSimpleEdit)
        // The callback lives only in this instance's field and is not put into the arguments.
        passedCallback = callback
    }

    /**
     * Read from the arguments on every access; requireArguments throws when the fragment was built
     * with the no-arg constructor and given no arguments, and the !! throws when the key is
     * absent.
     */
    private val modeToEdit get() = requireArguments().getString("modeToEdit")!!
    /**
     * getBoolean yields false when the key is absent.
     */
    private val isSimpleEdit get() = requireArguments().getBoolean("isSimpleEdit")
    private var passedCallback: ModesChangeInterface? = null
    /**
     * Falls back to the activity when no callback was passed; the cast throws if there is no
     * activity or the activity does not implement ModesChangeInterface.
     */
    private val callback get() = passedCallback ?: activity as ModesChangeInterface

    /**
     * Updated by updateModeUI to the mode it was last given.
     */
    private var currentMode = "Home"
    private var isPresentModesSettingsTip: Boolean = true
    private lateinit var oldMainViewModel: OldMainViewModel
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    override fun onRecyclerViewItemClickListener(position: Int) {
        super.onRecyclerViewItemClickListener(position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to ModesEditOldActivity, so this fragment sees the same deviceList the activity
        // holds. onAttach runs before onViewCreated, so the lateinit field is set before
        // setEditModeUI reads it. The cast throws under any other host.
        oldMainViewModel = ViewModelProvider(activity as ModesEditOldActivity).get(OldMainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_modes_edit, container, false)
    }

    /**
     * Back acts like the Cancel button. It returns true even when there is no view and nothing was
     * clicked.
     */
    fun onBackPressed(): Boolean {
        view?.findViewById<Button>(R.id.modes_edit_cancel)?.performClick()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before setEditModeUI, which may attach an adapter to this list.
        requireView().findViewById<RecyclerView>(R.id.modes_recycler_view).layoutManager = LinearLayoutManager(context)
        // If the device list is empty this only shows a toast, but the Cancel and Save listeners
        // below are still attached.
        setEditModeUI(modeToEdit)
        requireView().findViewById<Button>(R.id.modes_edit_cancel).setOnClickListener {
            callback.onCancelClicked()
        }
        requireView().findViewById<Button>(R.id.modes_edit_save).setOnClickListener {
            callback.onSaveClicked()
        }
        isPresentModesSettingsTip = SharedPreferenceUtils.showModesSettingsTip
    }

    /**
     * A mode outside the four listed still sets currentMode but changes no views.
     */
    private fun updateModeUI(mode: String) {
        currentMode = mode
        when (mode) {
            "Home" -> {
                ModeUtils.setActiveMode(requireView().findViewById(R.id.modes_home_background), requireView().findViewById(R.id.modes_home_image), requireView().findViewById(R.id.modes_home_text), mode)
                ModeUtils.setInactiveMode(requireView().findViewById(R.id.modes_away_background), requireView().findViewById(R.id.modes_away_image), requireView().findViewById(R.id.modes_away_text))
                ModeUtils.setInactiveMode(requireView().findViewById(R.id.modes_night_background), requireView().findViewById(R.id.modes_night_image), requireView().findViewById(R.id.modes_night_text))
            }
            "Away" -> {
                ModeUtils.setInactiveMode(requireView().findViewById(R.id.modes_home_background), requireView().findViewById(R.id.modes_home_image), requireView().findViewById(R.id.modes_home_text))
                ModeUtils.setActiveMode(requireView().findViewById(R.id.modes_away_background), requireView().findViewById(R.id.modes_away_image), requireView().findViewById(R.id.modes_away_text), mode)
                ModeUtils.setInactiveMode(requireView().findViewById(R.id.modes_night_background), requireView().findViewById(R.id.modes_night_image), requireView().findViewById(R.id.modes_night_text))
            }
            "Night" -> {
                ModeUtils.setInactiveMode(requireView().findViewById(R.id.modes_home_background), requireView().findViewById(R.id.modes_home_image), requireView().findViewById(R.id.modes_home_text))
                ModeUtils.setInactiveMode(requireView().findViewById(R.id.modes_away_background), requireView().findViewById(R.id.modes_away_image), requireView().findViewById(R.id.modes_away_text))
                ModeUtils.setActiveMode(requireView().findViewById(R.id.modes_night_background), requireView().findViewById(R.id.modes_night_image), requireView().findViewById(R.id.modes_night_text), mode)
            }
            "Loading" -> {
                // No mode is highlighted while loading
            }
        }
    }

    /**
     * requireView throws if this is called while the fragment has no view.
     */
    fun getMotionDetectionSensitivity(): Int? {
        return requireView().findViewById<SimpleModesSetting>(R.id.simple_mode_container).getMotionDetectionSensitivity()
    }

    private fun setEditModeUI(mode: String) {
        // Only an empty non-null list stops here. A null deviceList goes on: the simple branch
        // passes null to setDeviceList, and the advanced branch uses an empty list.
        if (oldMainViewModel.deviceList?.isEmpty() == true) {
            val toast = Toast.makeText(context, R.string.modes_no_device_available, Toast.LENGTH_LONG)
            toast.show()
            return
        }
        updateModeUI(mode)
        if (isSimpleEdit) {
            requireView().findViewById<RecyclerView>(R.id.modes_recycler_view).visibility = View.GONE
            requireView().findViewById<SimpleModesSetting>(R.id.simple_mode_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.modes_edit_tip).text = getString(R.string.msg_simple_modes_edit_overall_tip)
            // setDeviceList returns the panel, so init runs on the same instance after the list
            // and listener are set.
            requireView().findViewById<SimpleModesSetting>(R.id.simple_mode_container).setDeviceList(mode, oldMainViewModel.deviceList, this).init()
            // The no-arg Handler posts to the current thread's looper, which is the main thread in
            // onViewCreated. The host hears onDefaultSet about 200 ms after the panel is
            // initialised.
            Handler().postDelayed({
                callback.onDefaultSet()
            }, 200)
        } else {
            requireView().findViewById<RecyclerView>(R.id.modes_recycler_view).visibility = View.VISIBLE
            requireView().findViewById<SimpleModesSetting>(R.id.simple_mode_container).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.modes_edit_tip).text = getString(R.string.modes_settings_tip)
            // The adapter is built only in onDone, using deviceList as it stands then, with this
            // fragment as its click listener.
            oldMainViewModel.getDeviceModeDetails(object: SimpleListener {
                override fun onDone() {
                    requireView().findViewById<RecyclerView>(R.id.modes_recycler_view).adapter = ModesAdapter(mode, oldMainViewModel.deviceList ?: listOf(), this@ModesEditFragment)
                    requireView().findViewById<RecyclerView>(R.id.modes_recycler_view).visibility = View.VISIBLE
                }
            })
        }
        // Disables the mode icons so they cannot be used to switch modes during editing.
        requireView().findViewById<ImageView>(R.id.modes_home_image).isEnabled = false
        requireView().findViewById<ImageView>(R.id.modes_away_image).isEnabled = false
        requireView().findViewById<ImageView>(R.id.modes_night_image).isEnabled = false
        requireView().findViewById<Button>(R.id.modes_edit_cancel).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.modes_edit_save).visibility = View.VISIBLE
        // Hides the two modes that are not being edited and anchors the tip under the remaining
        // mode's label. For "Loading" or any other value nothing is hidden and the tip stays where
        // it was.
        when (mode) {
            "Home" -> {
                requireView().findViewById<ShimmerFrameLayout>(R.id.modes_away_background).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.modes_away_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.modes_away_text).visibility = View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.modes_night_background).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.modes_night_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.modes_night_text).visibility = View.GONE
                // In simple editing the tip keeps the overall text set above.
                if (!isSimpleEdit) requireView().findViewById<TextView>(R.id.modes_edit_tip).text = getString(R.string.msg_modes_edit_tip_home)
                setConstraintSet(requireView().findViewById<TextView>(R.id.modes_home_text).id)

            }
            "Away" -> {
                requireView().findViewById<ShimmerFrameLayout>(R.id.modes_home_background).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.modes_home_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.modes_home_text).visibility = View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.modes_night_background).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.modes_night_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.modes_night_text).visibility = View.GONE
                if (!isSimpleEdit) requireView().findViewById<TextView>(R.id.modes_edit_tip).text = getString(R.string.msg_modes_edit_tip_away)
                setConstraintSet(requireView().findViewById<TextView>(R.id.modes_away_text).id)
            }
            "Night" -> {
                requireView().findViewById<ShimmerFrameLayout>(R.id.modes_home_background).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.modes_home_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.modes_home_text).visibility = View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.modes_away_background).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.modes_away_image).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.modes_away_text).visibility = View.GONE
                if (!isSimpleEdit) requireView().findViewById<TextView>(R.id.modes_edit_tip).text = getString(R.string.msg_modes_edit_tip_night)
                setConstraintSet(requireView().findViewById<TextView>(R.id.modes_night_text).id)
            }
        }
        // Starts the framework's automatic transition for the next layout changes under
        // modes_container.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ViewGroup>(R.id.modes_container))
    }

    // Anchors the edit tip directly below the given view
    private fun setConstraintSet(id: Int) {
        // Copies the current constraints of the inner container, so only the tip's top edge
        // changes. For example, Home passes the id of modes_home_text and the tip's top is tied to
        // that label's bottom.
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.modes_inner_container))
        constraintSet.connect(requireView().findViewById<TextView>(R.id.modes_edit_tip).id, ConstraintSet.TOP, id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.modes_inner_container))
    }

    /**
     * Item payloads come in two shapes: a ModesRequestBody passed on with value, or a Pair whose
     * second value decides the call. A Boolean second sends just that Boolean; an Int second sends
     * the whole Pair. Any other shape is ignored.
     */
    override fun onRecyclerViewItemClickListener(item: Any?, value: Any?, data3: Any?) {
        // Logs the item at debug level through Timber.
        Timber.d("onRecyclerViewItemClickListener: $item")
        if (item is ModesRequestBody) {
            // value is forwarded unchanged.
            callback.onSelected(item, value)
        } else if (item is Pair<*, *>) {
            // For example, Pair(x, true) sends onSelected(true, null), Pair(x, 3) sends
            // onSelected(the whole Pair, null), and Pair(x, "a") sends nothing.
            when (item.second) {
                is Boolean -> callback.onSelected(item.second as Boolean, null)
                is Int -> {
                    callback.onSelected(item, null)
                }
            }
        }
    }

    override fun onSizeChangedListener() {
        // Animates the list's size change when an item reports that its size changed.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ViewGroup>(R.id.modes_recycler_view))
    }

    /**
     * Clears the repository's pending device ids before leaving through the activity's back
     * handling. The cast throws under any host other than ModesEditOldActivity.
     */
    private fun dismissEditModes() {
        OldMainRepository.clearDeviceIdsToUpdate()
        (activity as ModesEditOldActivity).onBackPressed()
    }

}
