/*
 * Binds the fragment_modes_guide_2 layout, holding three TextViews, an ImageView and a Button
 * found under its ConstraintLayout root. A caller either inflates through one of the inflate
 * overloads or passes an already inflated view to bind, and both routes run the same lookups. A
 * binding exists only when every required view was found; otherwise bind throws.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class FragmentModesGuide2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView modesFragmentDescription2;

    @NonNull
    public final TextView modesFragmentTitle2;

    @NonNull
    public final TextView modesGuideDontShowAgain;

    @NonNull
    public final ImageView modesGuideHeader;

    @NonNull
    public final Button modesGuideNextButton;

    /**
     * Private: bind is the only caller, and it passes each view only after its lookup returned
     * non-null.
     */
    private FragmentModesGuide2Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView modesFragmentDescription2, @NonNull TextView modesFragmentTitle2,
            @NonNull TextView modesGuideDontShowAgain, @NonNull ImageView modesGuideHeader,
            @NonNull Button modesGuideNextButton) {
        this.rootView = rootView;
        this.modesFragmentDescription2 = modesFragmentDescription2;
        this.modesFragmentTitle2 = modesFragmentTitle2;
        this.modesGuideDontShowAgain = modesGuideDontShowAgain;
        this.modesGuideHeader = modesGuideHeader;
        this.modesGuideNextButton = modesGuideNextButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentModesGuide2Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and no attaching, so the caller
        // must add getRoot to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentModesGuide2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only to build layout parameters; adding the view is left to the
        // next step, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_modes_guide_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentModesGuide2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // On any failed lookup control jumps past this block with id still set to that view's id;
        // the views are checked in the order written here.
        missingId: {
            id = R.id.modes_fragment_description2;
            TextView modesFragmentDescription2 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentDescription2 == null) {
                break missingId;
            }

            id = R.id.modes_fragment_title2;
            TextView modesFragmentTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentTitle2 == null) {
                break missingId;
            }

            id = R.id.modes_guide_dont_show_again;
            // The same id constants for the shared views appear in other guide layouts, but the
            // search covers only the views under this rootView.
            TextView modesGuideDontShowAgain = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideDontShowAgain == null) {
                break missingId;
            }

            id = R.id.modes_guide_header;
            ImageView modesGuideHeader = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideHeader == null) {
                break missingId;
            }

            id = R.id.modes_guide_next_button;
            Button modesGuideNextButton = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideNextButton == null) {
                break missingId;
            }

            // Reached only when none of the five lookups returned null; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new FragmentModesGuide2Binding((ConstraintLayout) rootView,
                    modesFragmentDescription2, modesFragmentTitle2, modesGuideDontShowAgain,
                    modesGuideHeader, modesGuideNextButton);
        }
        // getResourceName maps id to a package:type/entry string so the exception message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
