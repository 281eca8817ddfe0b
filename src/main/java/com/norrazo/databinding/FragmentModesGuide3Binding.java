/*
 * Binds the fragment_modes_guide_3 layout to an immutable holder of three TextViews, an ImageView
 * and a Button under a ConstraintLayout root. The inflate overloads create the view tree and pass
 * it to bind. bind resolves every required child by id and throws if any is absent, so each field
 * of a returned instance is non-null.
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

public final class FragmentModesGuide3Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView modesFragmentDescription3;

    @NonNull
    public final TextView modesFragmentTitle3;

    @NonNull
    public final TextView modesGuideDontShowAgain;

    @NonNull
    public final ImageView modesGuideHeader;

    @NonNull
    public final Button modesGuideNextButton;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded.
     */
    private FragmentModesGuide3Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView modesFragmentDescription3, @NonNull TextView modesFragmentTitle3,
            @NonNull TextView modesGuideDontShowAgain, @NonNull ImageView modesGuideHeader,
            @NonNull Button modesGuideNextButton) {
        this.rootView = rootView;
        this.modesFragmentDescription3 = modesFragmentDescription3;
        this.modesFragmentTitle3 = modesFragmentTitle3;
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
    public static FragmentModesGuide3Binding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and no attaching, which leaves the root without layout
        // parameters from a parent until it is added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentModesGuide3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and, when asked, attaches by hand afterwards; attachToParent
        // true requires a non-null parent, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_modes_guide_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentModesGuide3Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup assigns id first, so a break leaves id naming the first missing view in
        // this order; views after it are not searched.
        missingId: {
            id = R.id.modes_fragment_description3;
            TextView modesFragmentDescription3 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentDescription3 == null) {
                break missingId;
            }

            id = R.id.modes_fragment_title3;
            TextView modesFragmentTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (modesFragmentTitle3 == null) {
                break missingId;
            }

            id = R.id.modes_guide_dont_show_again;
            TextView modesGuideDontShowAgain = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideDontShowAgain == null) {
                break missingId;
            }

            id = R.id.modes_guide_header;
            // Assigning the lookup's result casts it to ImageView, so a view with this id of
            // another class throws ClassCastException rather than going down the missing-id path.
            ImageView modesGuideHeader = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideHeader == null) {
                break missingId;
            }

            id = R.id.modes_guide_next_button;
            Button modesGuideNextButton = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideNextButton == null) {
                break missingId;
            }

            // Reached only when all five views were found; the cast expects the layout's root to
            // be a ConstraintLayout.
            return new FragmentModesGuide3Binding((ConstraintLayout) rootView,
                    modesFragmentDescription3, modesFragmentTitle3, modesGuideDontShowAgain,
                    modesGuideHeader, modesGuideNextButton);
        }
        // The resource name in package:type/entry form replaces the numeric id in the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
