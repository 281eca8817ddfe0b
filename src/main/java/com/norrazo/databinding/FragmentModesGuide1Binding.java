/*
 * Gives typed, final references to the views of the fragment_modes_guide_1 layout: three
 * TextViews, an ImageView and a Button under a ConstraintLayout root. Both inflate overloads end
 * in bind, which looks up each required child by id. It either returns a fully populated instance
 * or throws, so a caller never holds a binding with a missing view.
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

public final class FragmentModesGuide1Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView modesFragmentDescription1;

    @NonNull
    public final TextView modesFragmentTitle1;

    @NonNull
    public final TextView modesGuideDontShowAgain;

    @NonNull
    public final ImageView modesGuideHeader;

    @NonNull
    public final Button modesGuideNextButton;

    private FragmentModesGuide1Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView modesFragmentDescription1, @NonNull TextView modesFragmentTitle1,
            @NonNull TextView modesGuideDontShowAgain, @NonNull ImageView modesGuideHeader,
            @NonNull Button modesGuideNextButton) {
        this.rootView = rootView;
        this.modesFragmentDescription1 = modesFragmentDescription1;
        this.modesFragmentTitle1 = modesFragmentTitle1;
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
    public static FragmentModesGuide1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout attributes from XML
        // are ignored until it is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentModesGuide1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false here, so parent only supplies layout parameters and the
        // next step does the attaching. Passing attachToParent true with a null parent fails with
        // a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_modes_guide_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentModesGuide1Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step writes its id before searching, so after a break id holds the first view in
        // this order that was not found, and the later lookups are skipped.
        missingId: {
            id = R.id.modes_fragment_description1;
            // The lookup's result is cast to TextView on assignment, so a view with this id but
            // another class throws ClassCastException instead of being reported as missing.
            TextView modesFragmentDescription1 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentDescription1 == null) {
                break missingId;
            }

            id = R.id.modes_fragment_title1;
            TextView modesFragmentTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentTitle1 == null) {
                break missingId;
            }

            id = R.id.modes_guide_dont_show_again;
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

            // Reached only after all five lookups succeeded; the cast requires the layout's root
            // to be a ConstraintLayout.
            return new FragmentModesGuide1Binding((ConstraintLayout) rootView,
                    modesFragmentDescription1, modesFragmentTitle1, modesGuideDontShowAgain,
                    modesGuideHeader, modesGuideNextButton);
        }
        // Turns the numeric id into its package:type/entry resource name, so the message names the
        // missing view instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
