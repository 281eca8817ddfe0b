/*
 * Binds the date-format settings layout so callers reach its views through fields instead of
 * repeated lookups. The object holds the root, eight child views found by id, and a second
 * reference to the root in its own field. Both inflate methods build the view tree from the layout
 * resource and pass its root to bind; callers that inflated the tree elsewhere can call bind
 * directly. bind looks up the eight ids in a fixed order and throws on the first one that is
 * absent. Because the constructor is private, every instance comes from bind, so every field holds
 * a view that was found.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityDeviceSettingsDateFormatBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind casts the view it receives to
     * ConstraintLayout, so this is the same object as deviceSettingsTimezone.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView deviceSettingsDateFormatDescription;

    @NonNull
    public final LinearLayout deviceSettingsDateFormatHeader;

    @NonNull
    public final ImageView deviceSettingsDateFormatHeaderImage;

    @NonNull
    public final TextView deviceSettingsDateFormatHeaderTitle;

    @NonNull
    public final CardView deviceSettingsDateFormatList;

    @NonNull
    public final RecyclerView deviceSettingsDateFormatRecyclerView;

    @NonNull
    public final Button deviceSettingsDateFormatSave;

    @NonNull
    public final TextView deviceSettingsDateFormatTitle;

    /**
     * Not a child lookup: bind stores the root view itself here, so this field and getRoot() refer
     * to the same object.
     */
    @NonNull
    public final ConstraintLayout deviceSettingsTimezone;

    private ActivityDeviceSettingsDateFormatBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView deviceSettingsDateFormatDescription,
            @NonNull LinearLayout deviceSettingsDateFormatHeader,
            @NonNull ImageView deviceSettingsDateFormatHeaderImage,
            @NonNull TextView deviceSettingsDateFormatHeaderTitle,
            @NonNull CardView deviceSettingsDateFormatList,
            @NonNull RecyclerView deviceSettingsDateFormatRecyclerView,
            @NonNull Button deviceSettingsDateFormatSave,
            @NonNull TextView deviceSettingsDateFormatTitle,
            @NonNull ConstraintLayout deviceSettingsTimezone
    ) {
        this.rootView = rootView;
        this.deviceSettingsDateFormatDescription = deviceSettingsDateFormatDescription;
        this.deviceSettingsDateFormatHeader = deviceSettingsDateFormatHeader;
        this.deviceSettingsDateFormatHeaderImage = deviceSettingsDateFormatHeaderImage;
        this.deviceSettingsDateFormatHeaderTitle = deviceSettingsDateFormatHeaderTitle;
        this.deviceSettingsDateFormatList = deviceSettingsDateFormatList;
        this.deviceSettingsDateFormatRecyclerView = deviceSettingsDateFormatRecyclerView;
        this.deviceSettingsDateFormatSave = deviceSettingsDateFormatSave;
        this.deviceSettingsDateFormatTitle = deviceSettingsDateFormatTitle;
        this.deviceSettingsTimezone = deviceSettingsTimezone;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a parent and is not attached; the caller
     * must add getRoot() to the screen itself.
     */
    @NonNull
    public static ActivityDeviceSettingsDateFormatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceSettingsDateFormatBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout params that suit
        // parent without adding the view. Attaching is done separately below, so bind always
        // receives the inflated root rather than the parent, which inflate would return if it
        // attached.
        View root = inflater.inflate(R.layout.activity_device_settings_date_format, parent, false);
        // When attachToParent is true, parent must be non-null; with a null parent the next line
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceSettingsDateFormatBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it still names the view that was missing
        // and the throw can report it.
        int id;
        // A failed lookup breaks out of this labeled block to the single throw after it; reaching
        // the return means all eight lookups succeeded. Checks run in this order, so only the
        // first missing id is reported.
        missingId: {
            id = R.id.device_settings_date_format_description;
            // findChildViewById returns null when no view under the root has this id. The result's
            // type is not checked there, so a view of another class under this id fails with
            // ClassCastException at this assignment.
            TextView deviceSettingsDateFormatDescription = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatDescription == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_header;
            LinearLayout deviceSettingsDateFormatHeader = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatHeader == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_header_image;
            ImageView deviceSettingsDateFormatHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatHeaderImage == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_header_title;
            TextView deviceSettingsDateFormatHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatHeaderTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_list;
            CardView deviceSettingsDateFormatList = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatList == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_recycler_view;
            RecyclerView deviceSettingsDateFormatRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatRecyclerView == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_save;
            Button deviceSettingsDateFormatSave = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatSave == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_title;
            TextView deviceSettingsDateFormatTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatTitle == null) {
                break missingId;
            }

            // The root fills this field without a lookup. This cast and the one in the return
            // throw ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout deviceSettingsTimezone = (ConstraintLayout) rootView;

            return new ActivityDeviceSettingsDateFormatBinding((ConstraintLayout) rootView, deviceSettingsDateFormatDescription,
                    deviceSettingsDateFormatHeader, deviceSettingsDateFormatHeaderImage,
                    deviceSettingsDateFormatHeaderTitle, deviceSettingsDateFormatList,
                    deviceSettingsDateFormatRecyclerView, deviceSettingsDateFormatSave,
                    deviceSettingsDateFormatTitle, deviceSettingsTimezone);
        }
        // Example: if the recycler view is absent, id still holds
        // R.id.device_settings_date_format_recycler_view, and getResourceName turns it into the
        // full package:id/entry name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
