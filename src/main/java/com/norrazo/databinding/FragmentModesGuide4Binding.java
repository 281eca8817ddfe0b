/*
 * Binds the fragment_modes_guide_4 layout, whose six required views are two TextViews, two
 * Buttons, an ImageView and a CheckBox under a ConstraintLayout root. Unlike the first three guide
 * layouts, it has no next button or dont-show-again text; it has a pair of buttons and a checkbox
 * instead. Both inflate overloads hand their view to bind, which returns a complete binding or
 * throws on the first missing view.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class FragmentModesGuide4Binding implements ViewBinding {
    /**
     * The layout's top view returned by getRoot; the six public fields are views found beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView modesFragmentDescription4;

    @NonNull
    public final TextView modesFragmentTitle4;

    @NonNull
    public final Button modesGetStartedCancel;

    @NonNull
    public final Button modesGetStartedOk;

    @NonNull
    public final ImageView modesGuideHeader;

    @NonNull
    public final CheckBox modesGuideNotShowCheckbox;

    /**
     * Private constructor; bind supplies all six views only after each lookup returned non-null.
     */
    private FragmentModesGuide4Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView modesFragmentDescription4, @NonNull TextView modesFragmentTitle4,
            @NonNull Button modesGetStartedCancel, @NonNull Button modesGetStartedOk,
            @NonNull ImageView modesGuideHeader, @NonNull CheckBox modesGuideNotShowCheckbox) {
        this.rootView = rootView;
        this.modesFragmentDescription4 = modesFragmentDescription4;
        this.modesFragmentTitle4 = modesFragmentTitle4;
        this.modesGetStartedCancel = modesGetStartedCancel;
        this.modesGetStartedOk = modesGetStartedOk;
        this.modesGuideHeader = modesGuideHeader;
        this.modesGuideNotShowCheckbox = modesGuideNotShowCheckbox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentModesGuide4Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and without attaching, so the caller must add getRoot to a
        // parent and the root's XML layout attributes are ignored until then.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentModesGuide4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so parent only shapes the layout parameters; attaching
        // happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_modes_guide_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentModesGuide4Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id before searching, so when a lookup returns null the break leaves
        // id naming that view, and later lookups in this order are skipped.
        missingId: {
            id = R.id.modes_fragment_description4;
            TextView modesFragmentDescription4 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentDescription4 == null) {
                break missingId;
            }

            id = R.id.modes_fragment_title4;
            TextView modesFragmentTitle4 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentTitle4 == null) {
                break missingId;
            }

            id = R.id.modes_get_started_cancel;
            // The result is cast to Button on assignment; a view with this id but another class
            // throws ClassCastException rather than being reported as missing.
            Button modesGetStartedCancel = ViewBindings.findChildViewById(rootView, id);
            if (modesGetStartedCancel == null) {
                break missingId;
            }

            id = R.id.modes_get_started_ok;
            Button modesGetStartedOk = ViewBindings.findChildViewById(rootView, id);
            if (modesGetStartedOk == null) {
                break missingId;
            }

            id = R.id.modes_guide_header;
            ImageView modesGuideHeader = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideHeader == null) {
                break missingId;
            }

            id = R.id.modes_guide_not_show_checkbox;
            // The checkbox is required like the other views; if it is absent, bind fails even when
            // every other view was found.
            CheckBox modesGuideNotShowCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideNotShowCheckbox == null) {
                break missingId;
            }

            // Reached only after all six lookups succeeded; a layout root that is not a
            // ConstraintLayout throws ClassCastException at this cast.
            return new FragmentModesGuide4Binding((ConstraintLayout) rootView,
                    modesFragmentDescription4, modesFragmentTitle4, modesGetStartedCancel,
                    modesGetStartedOk, modesGuideHeader, modesGuideNotShowCheckbox);
        }
        // getResourceName turns the failing id into its package:type/entry name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
