/*
 * Declares a RecyclerView adapter and its ModesViewHolder, which holds one row's widgets. The
 * adapter is built with a RecyclerViewListener, and each holder is handed a listener through its
 * own constructor. Each widget property is found by id inside the holder's own row view, so two
 * holders never share a widget. Every lookup sits in an unsafeLazy block rather than running
 * straight in the constructor.
 */
package com.norrazo.ui.main.modes

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.widgets.SegmentedGroup

/**
 * The listener is kept private here, so holders cannot read it from the adapter and must be given
 * it when they are created.
 */
class ModesAdapter(
    private val listener: RecyclerViewListener
) :
    RecyclerView.Adapter<ModesAdapter.ModesViewHolder>() {
    /**
     * A plain nested class has no reference to its enclosing adapter. That is why the listener
     * comes in as a constructor argument. The view is passed up to RecyclerView.ViewHolder and
     * also kept as a public property, and every lookup below searches only inside it.
     */
    class ModesViewHolder(val view: View, val listener: RecyclerViewListener) :
        RecyclerView.ViewHolder(view) {
        /**
         * Every id below must exist in the layout used for this row. findViewById only searches
         * this view's own hierarchy.
         */
        private val image: ImageView by unsafeLazy { view.findViewById(R.id.image) }
        private val text: TextView by unsafeLazy { view.findViewById(R.id.text) }
        private val motionDetectionTooltip: ImageView by unsafeLazy { view.findViewById(R.id.tooltip) }
        private val soundDetectionTooltip: ImageView by unsafeLazy { view.findViewById(R.id.soundTooltip) }
        private val modePushTitle: TextView by unsafeLazy { view.findViewById(R.id.modePushTitle) }
        private val motionPushContainer: LinearLayout by unsafeLazy { view.findViewById(R.id.motionPushContainer) }
        private val motionSensitivityContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.motionSensitivityContainer) }
        private val soundSensitivityContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.soundSensitivityContainer) }
        private val contactOpenedContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.contactOpenedContainer) }
        private val contactClosedContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.contactClosedContainer) }
        private val vibrationDetectedContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.vibrationDetectedContainer) }
        private val panicButtonPressedContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.panicButtonPressedContainer) }
        private val leakDetectedContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.leakDetectedContainer) }
        private val leakFixedContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.leakFixedContainer) }
        private val motionSensorContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.motionSensorContainer) }
        private val ringContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.ringContainer) }
        private val personContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.personContainer) }
        private val petContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.petContainer) }
        private val carContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.carContainer) }
        private val objectLeftContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.objectLeftContainer) }
        private val objectTakenContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.objectTakenContainer) }
        private val faceContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.faceContainer) }
        /**
         * This is the only widget property marked internal rather than private, so code elsewhere
         * in the module can reach it through a holder. Every other widget can be touched only from
         * inside this class.
         */
        internal val dvrMotionContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.dvrMotionContainer) }
        private val pidContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.pidContainer) }
        private val lcdContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.lcdContainer) }
        private val sodContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.sodContainer) }
        private val ccContainer: ConstraintLayout by unsafeLazy { view.findViewById(R.id.ccContainer) }

        /**
         * These widgets sit alongside the detection containers above; the two groups are looked up
         * the same way.
         */
        private val expand: ImageView by unsafeLazy { view.findViewById(R.id.expand) }
        private val modePushSwitch: SwitchCompat by unsafeLazy { view.findViewById(R.id.modePushSwitch) }
        private val modePushStatus: TextView by unsafeLazy { view.findViewById(R.id.modePushStatus) }
        /**
         * motionGroup is declared next to the five motion radio buttons, but each button is found
         * by its own id. Nothing here ties a button to the group.
         */
        private val motionGroup: SegmentedGroup by unsafeLazy { view.findViewById(R.id.motionGroup) }

        private val motion1: RadioButton by unsafeLazy { view.findViewById(R.id.motion1) }
        private val motion2: RadioButton by unsafeLazy { view.findViewById(R.id.motion2) }
        private val motion3: RadioButton by unsafeLazy { view.findViewById(R.id.motion3) }
        private val motion4: RadioButton by unsafeLazy { view.findViewById(R.id.motion4) }
        private val motion5: RadioButton by unsafeLazy { view.findViewById(R.id.motion5) }
        /**
         * soundGroup and soundDetection1 to soundDetection5 mirror the motion group and buttons
         * above, with separate ids for each.
         */
        private val soundGroup: SegmentedGroup by unsafeLazy { view.findViewById(R.id.soundGroup) }
        private val soundDetection1: RadioButton by unsafeLazy { view.findViewById(R.id.soundDetection1) }
        private val soundDetection2: RadioButton by unsafeLazy { view.findViewById(R.id.soundDetection2) }
        private val soundDetection3: RadioButton by unsafeLazy { view.findViewById(R.id.soundDetection3) }
        private val soundDetection4: RadioButton by unsafeLazy { view.findViewById(R.id.soundDetection4) }
        private val soundDetection5: RadioButton by unsafeLazy { view.findViewById(R.id.soundDetection5) }
        private val motionWarning: TextView by unsafeLazy { view.findViewById(R.id.motionWarning) }

        /**
         * Each of the two checkboxes has its own title TextView, also found by a separate id, so
         * the box and its label can be reached one by one.
         */
        private val motionPushCheckBox: CheckBox by unsafeLazy { view.findViewById(R.id.motionPush) }
        private val motionPushCheckBoxTitle: TextView by unsafeLazy { view.findViewById(R.id.motionPushTitle) }
        private val soundPushCheckBox: CheckBox by unsafeLazy { view.findViewById(R.id.soundPush) }
        private val soundPushCheckBoxTitle: TextView by unsafeLazy { view.findViewById(R.id.soundPushTitle) }

        /**
         * The siren containers are LinearLayouts, like motionPushContainer, while most detection
         * containers above are ConstraintLayouts. Each property's declared type must match the
         * view class the layout gives that id.
         */
        private val motionSirenContainer: LinearLayout by unsafeLazy { view.findViewById(R.id.motionSirenContainer) }
        private val soundSirenContainer: LinearLayout by unsafeLazy { view.findViewById(R.id.soundSirenContainer) }
        private val motionSirenCheckBox: CheckBox by unsafeLazy { view.findViewById(R.id.motionSiren) }
        private val soundSirenCheckBox: CheckBox by unsafeLazy { view.findViewById(R.id.soundSiren) }

        /**
         * The unsupported card and its name and image are looked up the same way as the rest. The
         * name and image are searched from the row view, not from the card.
         */
        private val unsupportedContainer: CardView by unsafeLazy { view.findViewById(R.id.unsupportedDeviceCard) }

        private val unsupportedName: TextView by unsafeLazy {
            view.findViewById(R.id.unsupportedName)
        }

        private val unsupportedImage: ImageView by unsafeLazy {
            view.findViewById(R.id.unsupportedImage)
        }

    }
}
