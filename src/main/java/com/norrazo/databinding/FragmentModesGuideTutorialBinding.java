/*
 * Binds the fragment_modes_guide_tutorial layout, exposing nineteen views: the ConstraintLayout
 * root, which is exposed twice, plus eighteen children found by id. The children include two
 * ShimmerFrameLayouts, several ImageViews and TextViews, a Button and one view typed only as View.
 * Callers either inflate the layout through an inflate overload or pass an existing view to bind;
 * both paths run the same lookups. bind checks every child in a fixed order and throws on the
 * first one that is absent, so a returned binding always has all fields set. The instance does not
 * change after construction.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norrazo.R;

public final class FragmentModesGuideTutorialBinding implements ViewBinding {
    /**
     * Holds the same object as modesContainer, because bind passes the cast root for both; getRoot
     * and modesContainer return one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout modesContainer;

    @NonNull
    public final TextView modesGuideDontShowAgain;

    @NonNull
    public final Button modesGuideNextButton;

    /**
     * Typed only as View, so callers need a cast before using any widget-specific method on it.
     */
    @NonNull
    public final View modesGuideTutorial;

    /**
     * Both ShimmerFrameLayout fields depend on the shimmer library being on the classpath, since
     * this class imports it directly.
     */
    @NonNull
    public final ShimmerFrameLayout modesHomeBackground;

    @NonNull
    public final TextView modesHomeBadge;

    @NonNull
    public final TextView modesHomeBadge2;

    @NonNull
    public final ImageView modesHomeEdit;

    @NonNull
    public final ImageView modesHomeEdit2;

    @NonNull
    public final ImageView modesHomeImage;

    @NonNull
    public final ShimmerFrameLayout modesNightBackground;

    @NonNull
    public final TextView modesNightBadge;

    @NonNull
    public final ImageView modesNightEdit;

    @NonNull
    public final ImageView modesNightImage;

    @NonNull
    public final TextView modesTutorialBlueModeIconDescription;

    @NonNull
    public final TextView modesTutorialEditIconDescription;

    @NonNull
    public final TextView modesTutorialModeChangeIconDescription;

    @NonNull
    public final TextView modesTutorialRedBubbleIconDescription;

    /**
     * Private: only bind calls it, and bind passes every argument only after its lookup returned
     * non-null.
     */
    private FragmentModesGuideTutorialBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout modesContainer, @NonNull TextView modesGuideDontShowAgain,
            @NonNull Button modesGuideNextButton, @NonNull View modesGuideTutorial,
            @NonNull ShimmerFrameLayout modesHomeBackground, @NonNull TextView modesHomeBadge,
            @NonNull TextView modesHomeBadge2, @NonNull ImageView modesHomeEdit,
            @NonNull ImageView modesHomeEdit2, @NonNull ImageView modesHomeImage,
            @NonNull ShimmerFrameLayout modesNightBackground, @NonNull TextView modesNightBadge,
            @NonNull ImageView modesNightEdit, @NonNull ImageView modesNightImage,
            @NonNull TextView modesTutorialBlueModeIconDescription,
            @NonNull TextView modesTutorialEditIconDescription,
            @NonNull TextView modesTutorialModeChangeIconDescription,
            @NonNull TextView modesTutorialRedBubbleIconDescription) {
        this.rootView = rootView;
        this.modesContainer = modesContainer;
        this.modesGuideDontShowAgain = modesGuideDontShowAgain;
        this.modesGuideNextButton = modesGuideNextButton;
        this.modesGuideTutorial = modesGuideTutorial;
        this.modesHomeBackground = modesHomeBackground;
        this.modesHomeBadge = modesHomeBadge;
        this.modesHomeBadge2 = modesHomeBadge2;
        this.modesHomeEdit = modesHomeEdit;
        this.modesHomeEdit2 = modesHomeEdit2;
        this.modesHomeImage = modesHomeImage;
        this.modesNightBackground = modesNightBackground;
        this.modesNightBadge = modesNightBadge;
        this.modesNightEdit = modesNightEdit;
        this.modesNightImage = modesNightImage;
        this.modesTutorialBlueModeIconDescription = modesTutorialBlueModeIconDescription;
        this.modesTutorialEditIconDescription = modesTutorialEditIconDescription;
        this.modesTutorialModeChangeIconDescription = modesTutorialModeChangeIconDescription;
        this.modesTutorialRedBubbleIconDescription = modesTutorialRedBubbleIconDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentModesGuideTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot to a
        // parent and the root's layout attributes from XML are ignored until it is.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentModesGuideTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false here: the parent only supplies layout parameters, and
        // attaching is done by the step below. With attachToParent true, parent must not be null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_modes_guide_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The inflated view goes through the same lookups as a view passed to bind directly.
        return bind(root);
    }

    @NonNull
    public static FragmentModesGuideTutorialBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup assigns id before searching, so a break leaves id naming the first missing
        // view in the order written here. For example, if only modes_home_edit_2 were absent, all
        // checks before it would pass and the error would name that id.
        missingId: {
            // This cast of the root runs before any lookup. A root of another type therefore
            // throws ClassCastException before a missing child could be reported.
            ConstraintLayout modesContainer = (ConstraintLayout) rootView;

            id = R.id.modes_guide_dont_show_again;
            TextView modesGuideDontShowAgain = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideDontShowAgain == null) {
                break missingId;
            }

            id = R.id.modes_guide_next_button;
            Button modesGuideNextButton = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideNextButton == null) {
                break missingId;
            }

            // Because the target type is View, any widget carrying this id passes the lookup; only
            // its absence fails.
            id = R.id.modes_guide_tutorial;
            View modesGuideTutorial = ViewBindings.findChildViewById(rootView, id);
            if (modesGuideTutorial == null) {
                break missingId;
            }

            id = R.id.modes_home_background;
            // The lookup's result is cast to ShimmerFrameLayout on assignment, so a view with this
            // id but another class throws ClassCastException instead of taking the missing-id
            // path.
            ShimmerFrameLayout modesHomeBackground = ViewBindings.findChildViewById(rootView, id);
            if (modesHomeBackground == null) {
                break missingId;
            }

            id = R.id.modes_home_badge;
            TextView modesHomeBadge = ViewBindings.findChildViewById(rootView, id);
            if (modesHomeBadge == null) {
                break missingId;
            }

            // This id is distinct from modes_home_badge, and both must be present under the root
            // for bind to succeed.
            id = R.id.modes_home_badge_2;
            TextView modesHomeBadge2 = ViewBindings.findChildViewById(rootView, id);
            if (modesHomeBadge2 == null) {
                break missingId;
            }

            id = R.id.modes_home_edit;
            ImageView modesHomeEdit = ViewBindings.findChildViewById(rootView, id);
            if (modesHomeEdit == null) {
                break missingId;
            }

            // The second edit icon is looked up separately from modes_home_edit; neither can stand
            // in for the other.
            id = R.id.modes_home_edit_2;
            ImageView modesHomeEdit2 = ViewBindings.findChildViewById(rootView, id);
            if (modesHomeEdit2 == null) {
                break missingId;
            }

            id = R.id.modes_home_image;
            ImageView modesHomeImage = ViewBindings.findChildViewById(rootView, id);
            if (modesHomeImage == null) {
                break missingId;
            }

            id = R.id.modes_night_background;
            ShimmerFrameLayout modesNightBackground = ViewBindings.findChildViewById(rootView, id);
            if (modesNightBackground == null) {
                break missingId;
            }

            id = R.id.modes_night_badge;
            TextView modesNightBadge = ViewBindings.findChildViewById(rootView, id);
            if (modesNightBadge == null) {
                break missingId;
            }

            id = R.id.modes_night_edit;
            ImageView modesNightEdit = ViewBindings.findChildViewById(rootView, id);
            if (modesNightEdit == null) {
                break missingId;
            }

            id = R.id.modes_night_image;
            ImageView modesNightImage = ViewBindings.findChildViewById(rootView, id);
            if (modesNightImage == null) {
                break missingId;
            }

            id = R.id.modes_tutorial_blue_mode_icon_description;
            // The next four lookups fetch separate description TextViews, each by its own id, and
            // each is required like every other child.
            TextView modesTutorialBlueModeIconDescription = ViewBindings.findChildViewById(rootView, id);
            if (modesTutorialBlueModeIconDescription == null) {
                break missingId;
            }

            id = R.id.modes_tutorial_edit_icon_description;
            TextView modesTutorialEditIconDescription = ViewBindings.findChildViewById(rootView, id);
            if (modesTutorialEditIconDescription == null) {
                break missingId;
            }

            id = R.id.modes_tutorial_mode_change_icon_description;
            TextView modesTutorialModeChangeIconDescription = ViewBindings.findChildViewById(rootView, id);
            if (modesTutorialModeChangeIconDescription == null) {
                break missingId;
            }

            id = R.id.modes_tutorial_red_bubble_icon_description;
            TextView modesTutorialRedBubbleIconDescription = ViewBindings.findChildViewById(rootView, id);
            if (modesTutorialRedBubbleIconDescription == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups succeeded. The root appears twice among the
            // arguments: once cast here and once as modesContainer, which was cast at the start of
            // the block.
            return new FragmentModesGuideTutorialBinding((ConstraintLayout) rootView, modesContainer,
                    modesGuideDontShowAgain, modesGuideNextButton, modesGuideTutorial,
                    modesHomeBackground, modesHomeBadge, modesHomeBadge2, modesHomeEdit,
                    modesHomeEdit2, modesHomeImage, modesNightBackground, modesNightBadge,
                    modesNightEdit, modesNightImage, modesTutorialBlueModeIconDescription,
                    modesTutorialEditIconDescription, modesTutorialModeChangeIconDescription,
                    modesTutorialRedBubbleIconDescription);
        }
        // Converts the failing numeric id into its package:type/entry resource name, so the
        // message names the view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing child ends here with a NullPointerException; a caller sees no other
        // exception type for absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
