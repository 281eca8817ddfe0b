/*
 * Binds the motion-detection mask layout, keeping the root, thirteen child views found by id, and
 * a container field that is the root itself. The inflate methods create the view tree from the
 * layout resource and hand its root to bind; bind also serves callers that inflated the tree
 * themselves. bind checks the thirteen ids in declaration order and stops at the first one with no
 * matching view, throwing an exception that names that id. Otherwise it passes every view to the
 * private constructor, so a constructed instance never holds a missing view.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityDeviceSettingsMotionMaskDetectionBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind casts the view it receives to
     * ConstraintLayout, so a layout with any other root type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView deviceSettingsMotionDetectionMaskCancel;

    /**
     * Filled in bind from the root view rather than by id lookup, so it is the same object as
     * rootView and getRoot().
     */
    @NonNull
    public final ConstraintLayout deviceSettingsMotionDetectionMaskContainer;

    /**
     * Icon and text are separate fields for edit, erase, select-all and unselect-all; bind looks
     * up each one on its own, so both views of every pair must be present for binding to succeed.
     */
    @NonNull
    public final ImageView deviceSettingsMotionDetectionMaskEditIcon;

    @NonNull
    public final TextView deviceSettingsMotionDetectionMaskEditText;

    @NonNull
    public final ImageView deviceSettingsMotionDetectionMaskEraseIcon;

    @NonNull
    public final TextView deviceSettingsMotionDetectionMaskEraseText;

    /**
     * Found by id like the other children, so the view under this id must be a FrameLayout or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout deviceSettingsMotionDetectionMaskFrame;

    @NonNull
    public final Button deviceSettingsMotionDetectionMaskSave;

    @NonNull
    public final ImageView deviceSettingsMotionDetectionMaskSelectAllIcon;

    @NonNull
    public final TextView deviceSettingsMotionDetectionMaskSelectAllText;

    @NonNull
    public final ImageView deviceSettingsMotionDetectionMaskThumbnail;

    @NonNull
    public final ImageView deviceSettingsMotionDetectionMaskUnselectAllIcon;

    @NonNull
    public final TextView deviceSettingsMotionDetectionMaskUnselectAllText;

    @NonNull
    public final TextView deviceSettingsMotionDetectionMaskWarningText;

    private ActivityDeviceSettingsMotionMaskDetectionBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView deviceSettingsMotionDetectionMaskCancel,
            @NonNull ConstraintLayout deviceSettingsMotionDetectionMaskContainer,
            @NonNull ImageView deviceSettingsMotionDetectionMaskEditIcon,
            @NonNull TextView deviceSettingsMotionDetectionMaskEditText,
            @NonNull ImageView deviceSettingsMotionDetectionMaskEraseIcon,
            @NonNull TextView deviceSettingsMotionDetectionMaskEraseText,
            @NonNull FrameLayout deviceSettingsMotionDetectionMaskFrame,
            @NonNull Button deviceSettingsMotionDetectionMaskSave,
            @NonNull ImageView deviceSettingsMotionDetectionMaskSelectAllIcon,
            @NonNull TextView deviceSettingsMotionDetectionMaskSelectAllText,
            @NonNull ImageView deviceSettingsMotionDetectionMaskThumbnail,
            @NonNull ImageView deviceSettingsMotionDetectionMaskUnselectAllIcon,
            @NonNull TextView deviceSettingsMotionDetectionMaskUnselectAllText,
            @NonNull TextView deviceSettingsMotionDetectionMaskWarningText
    ) {
        this.rootView = rootView;
        this.deviceSettingsMotionDetectionMaskCancel = deviceSettingsMotionDetectionMaskCancel;
        this.deviceSettingsMotionDetectionMaskContainer = deviceSettingsMotionDetectionMaskContainer;
        this.deviceSettingsMotionDetectionMaskEditIcon = deviceSettingsMotionDetectionMaskEditIcon;
        this.deviceSettingsMotionDetectionMaskEditText = deviceSettingsMotionDetectionMaskEditText;
        this.deviceSettingsMotionDetectionMaskEraseIcon = deviceSettingsMotionDetectionMaskEraseIcon;
        this.deviceSettingsMotionDetectionMaskEraseText = deviceSettingsMotionDetectionMaskEraseText;
        this.deviceSettingsMotionDetectionMaskFrame = deviceSettingsMotionDetectionMaskFrame;
        this.deviceSettingsMotionDetectionMaskSave = deviceSettingsMotionDetectionMaskSave;
        this.deviceSettingsMotionDetectionMaskSelectAllIcon = deviceSettingsMotionDetectionMaskSelectAllIcon;
        this.deviceSettingsMotionDetectionMaskSelectAllText = deviceSettingsMotionDetectionMaskSelectAllText;
        this.deviceSettingsMotionDetectionMaskThumbnail = deviceSettingsMotionDetectionMaskThumbnail;
        this.deviceSettingsMotionDetectionMaskUnselectAllIcon = deviceSettingsMotionDetectionMaskUnselectAllIcon;
        this.deviceSettingsMotionDetectionMaskUnselectAllText = deviceSettingsMotionDetectionMaskUnselectAllText;
        this.deviceSettingsMotionDetectionMaskWarningText = deviceSettingsMotionDetectionMaskWarningText;
    }

    /**
     * Returns the ConstraintLayout root rather than a plain View, so callers can use
     * layout-specific methods without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent: the root gets no parent layout params and is not attached, so the
     * caller must place getRoot() on screen itself.
     */
    @NonNull
    public static ActivityDeviceSettingsMotionMaskDetectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceSettingsMotionMaskDetectionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Giving parent with attachToRoot false lets LayoutInflater create layout params that
        // match parent without adding the view. Attaching is then done by hand, so bind always
        // receives the inflated root and never the parent, which inflate returns when it attaches.
        View root = inflater.inflate(R.layout.activity_device_settings_motion_mask_detection, parent, false);
        // A true attachToParent requires a non-null parent; with null, parent.addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceSettingsMotionMaskDetectionBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so when a check fails this holds the id of the view that
        // was missing.
        int id;
        // Every failed check breaks out of this labeled block to the one throw after it; only a
        // run in which all thirteen lookups succeed reaches the return.
        missingId: {
            id = R.id.device_settings_motion_detection_mask_cancel;
            // findChildViewById returns null when no view under the root carries this id, which
            // sends control to the throw with id still set to the cancel view.
            TextView deviceSettingsMotionDetectionMaskCancel = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskCancel == null) {
                break missingId;
            }

            // Placed between lookups but leaves id untouched, so a failure in the next check still
            // reports the right id. It needs no null check because it is the argument itself.
            ConstraintLayout deviceSettingsMotionDetectionMaskContainer = (ConstraintLayout) rootView;

            id = R.id.device_settings_motion_detection_mask_edit_icon;
            ImageView deviceSettingsMotionDetectionMaskEditIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskEditIcon == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_edit_text;
            TextView deviceSettingsMotionDetectionMaskEditText = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskEditText == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_erase_icon;
            ImageView deviceSettingsMotionDetectionMaskEraseIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskEraseIcon == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_erase_text;
            TextView deviceSettingsMotionDetectionMaskEraseText = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskEraseText == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_frame;
            FrameLayout deviceSettingsMotionDetectionMaskFrame = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskFrame == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_save;
            Button deviceSettingsMotionDetectionMaskSave = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskSave == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_select_all_icon;
            ImageView deviceSettingsMotionDetectionMaskSelectAllIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskSelectAllIcon == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_select_all_text;
            TextView deviceSettingsMotionDetectionMaskSelectAllText = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskSelectAllText == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_thumbnail;
            ImageView deviceSettingsMotionDetectionMaskThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskThumbnail == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_unselect_all_icon;
            ImageView deviceSettingsMotionDetectionMaskUnselectAllIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskUnselectAllIcon == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_mask_unselect_all_text;
            TextView deviceSettingsMotionDetectionMaskUnselectAllText = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskUnselectAllText == null) {
                break missingId;
            }

            // Last check; passing it means all thirteen ids were found.
            id = R.id.device_settings_motion_detection_mask_warning_text;
            TextView deviceSettingsMotionDetectionMaskWarningText = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionMaskWarningText == null) {
                break missingId;
            }

            // The first argument and the container argument are the same root object. Arguments
            // must follow the constructor's parameter order.
            return new ActivityDeviceSettingsMotionMaskDetectionBinding((ConstraintLayout) rootView,
                    deviceSettingsMotionDetectionMaskCancel, deviceSettingsMotionDetectionMaskContainer,
                    deviceSettingsMotionDetectionMaskEditIcon, deviceSettingsMotionDetectionMaskEditText,
                    deviceSettingsMotionDetectionMaskEraseIcon, deviceSettingsMotionDetectionMaskEraseText,
                    deviceSettingsMotionDetectionMaskFrame, deviceSettingsMotionDetectionMaskSave,
                    deviceSettingsMotionDetectionMaskSelectAllIcon, deviceSettingsMotionDetectionMaskSelectAllText,
                    deviceSettingsMotionDetectionMaskThumbnail, deviceSettingsMotionDetectionMaskUnselectAllIcon,
                    deviceSettingsMotionDetectionMaskUnselectAllText, deviceSettingsMotionDetectionMaskWarningText);
        }
        // Example: if the warning text view is absent, id still holds
        // R.id.device_settings_motion_detection_mask_warning_text, and getResourceName turns it
        // into its full package:id/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
