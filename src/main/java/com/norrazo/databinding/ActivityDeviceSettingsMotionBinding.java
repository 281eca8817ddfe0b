/*
 * Maps the views of the activity_device_settings_motion layout onto typed final fields, so screen
 * code can reach each control without looking it up itself. Callers either use one of the inflate
 * overloads, which both end in bind, or pass an already inflated root straight to bind. bind finds
 * every required view under the root by id and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id. If all views are found, it hands them to the private
 * constructor, which only stores them. The object holds no other state: getRoot returns the bound
 * CoordinatorLayout, and deviceSettingsMotionContainer points at that same object.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;
import com.norrazo.widgets.SegmentedGroup;

/**
 * Implements ViewBinding, whose single method here is getRoot. Every reference is final and set
 * once in the constructor, so a binding always describes the one view tree it was built from.
 * Inflating the layout again produces a new tree, which needs a new binding; an old binding's
 * fields would still point at the old views.
 */
public final class ActivityDeviceSettingsMotionBinding implements ViewBinding {
    /**
     * The enforcer card's views start here. They are a CardView container, a card title, a
     * ConstraintLayout row for the duration setting, a SegmentedGroup, five numbered RadioButtons,
     * and a title and tooltip image for that row. The light, siren and sound cards below repeat
     * exactly this set of types, so code written for one card can usually be mirrored for the
     * others.
     */
    @NonNull
    public final CardView deviceSettingsEnforcerContainer;
    @NonNull
    public final ConstraintLayout deviceSettingsEnforcerDuration;
    /**
     * Each numbered button has its own id and field. bind checks that the button exists somewhere
     * under the root, but not that it sits inside deviceSettingsEnforcerDurationGroup. That
     * nesting is fixed only by the layout file.
     */
    @NonNull
    public final RadioButton deviceSettingsEnforcerDuration1;
    @NonNull
    public final RadioButton deviceSettingsEnforcerDuration2;
    @NonNull
    public final RadioButton deviceSettingsEnforcerDuration3;
    @NonNull
    public final RadioButton deviceSettingsEnforcerDuration4;
    @NonNull
    public final RadioButton deviceSettingsEnforcerDuration5;
    /**
     * Typed as the project's SegmentedGroup widget. Like every lookup in bind, the view found at
     * this id is cast to the field's type. If the layout puts a different class at this id,
     * binding therefore fails with a ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final SegmentedGroup deviceSettingsEnforcerDurationGroup;
    @NonNull
    public final TextView deviceSettingsEnforcerDurationTitle;
    /**
     * Held as a plain ImageView. The binding attaches no listeners to it or to any other view, so
     * any tap behaviour for the tooltip must be set up by the code that holds the binding.
     */
    @NonNull
    public final ImageView deviceSettingsEnforcerDurationTooltip;
    @NonNull
    public final TextView deviceSettingsEnforcerTitle;
    /**
     * The light card has the same shape as the enforcer card: container, duration row, five
     * numbered buttons, group, row title, row tooltip and card title.
     */
    @NonNull
    public final CardView deviceSettingsLightContainer;
    @NonNull
    public final ConstraintLayout deviceSettingsLightDuration;
    @NonNull
    public final RadioButton deviceSettingsLightDuration1;
    @NonNull
    public final RadioButton deviceSettingsLightDuration2;
    @NonNull
    public final RadioButton deviceSettingsLightDuration3;
    @NonNull
    public final RadioButton deviceSettingsLightDuration4;
    @NonNull
    public final RadioButton deviceSettingsLightDuration5;
    @NonNull
    public final SegmentedGroup deviceSettingsLightDurationGroup;
    @NonNull
    public final TextView deviceSettingsLightDurationTitle;
    @NonNull
    public final ImageView deviceSettingsLightDurationTooltip;
    @NonNull
    public final TextView deviceSettingsLightTitle;
    /**
     * This field and the ones that follow it in this stretch are screen chrome rather than a
     * settings card: the app bar, the root container, header, save button and progress bar, scroll
     * view, and toolbar with its back image and inner container. They are bound in the same single
     * chain as the cards.
     */
    @NonNull
    public final AppBarLayout deviceSettingsMotionAppBar;
    /**
     * Not looked up by id. bind fills this field by casting the root itself, so it and getRoot()
     * return the very same CoordinatorLayout. Changing one, for example its padding or visibility,
     * changes what the other shows.
     */
    @NonNull
    public final CoordinatorLayout deviceSettingsMotionContainer;
    /**
     * The auto tracking row differs from the numbered rows. It has exactly two buttons, Off and
     * On, plus a group and a title, and it has no tooltip field.
     */
    @NonNull
    public final ConstraintLayout deviceSettingsMotionDetectionAutoTracking;
    @NonNull
    public final SegmentedGroup deviceSettingsMotionDetectionAutoTrackingGroup;
    /**
     * Off and On are independent fields. Nothing in this class keeps their checked states
     * consistent with each other; that is left to the group widget and to the calling code.
     */
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionAutoTrackingOff;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionAutoTrackingOn;
    @NonNull
    public final TextView deviceSettingsMotionDetectionAutoTrackingTitle;
    /**
     * Fields named MotionDetection cover a card container and title, a warning text, and three
     * rows: auto tracking, sensitivity and sleep. Every view is found from the root, so the
     * binding does not record which container each row sits in.
     */
    @NonNull
    public final CardView deviceSettingsMotionDetectionContainer;
    @NonNull
    public final ConstraintLayout deviceSettingsMotionDetectionSensitivity;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSensitivity1;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSensitivity2;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSensitivity3;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSensitivity4;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSensitivity5;
    @NonNull
    public final SegmentedGroup deviceSettingsMotionDetectionSensitivityGroup;
    /**
     * Typed as plain View, so any view class at this id passes the lookup, and only View methods
     * such as setVisibility are reachable through the field.
     */
    @NonNull
    public final View deviceSettingsMotionDetectionSensitivitySeparator;
    @NonNull
    public final TextView deviceSettingsMotionDetectionSensitivityTitle;
    @NonNull
    public final ImageView deviceSettingsMotionDetectionSensitivityTooltip;
    /**
     * The sleep row has five numbered buttons, a group, a separator, a title and a tooltip. It is
     * the same shape as the motion sensitivity row just above.
     */
    @NonNull
    public final ConstraintLayout deviceSettingsMotionDetectionSleep;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSleep1;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSleep2;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSleep3;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSleep4;
    @NonNull
    public final RadioButton deviceSettingsMotionDetectionSleep5;
    @NonNull
    public final SegmentedGroup deviceSettingsMotionDetectionSleepGroup;
    @NonNull
    public final View deviceSettingsMotionDetectionSleepSeparator;
    @NonNull
    public final TextView deviceSettingsMotionDetectionSleepTitle;
    @NonNull
    public final ImageView deviceSettingsMotionDetectionSleepTooltip;
    @NonNull
    public final TextView deviceSettingsMotionDetectionTitle;
    /**
     * A TextView like the titles. Whether and when it is shown is decided outside this class,
     * because the binding sets no visibility.
     */
    @NonNull
    public final TextView deviceSettingsMotionDetectionWarningText;
    /**
     * Held as LinearLayout; the header image and header title are bound as separate fields below.
     */
    @NonNull
    public final LinearLayout deviceSettingsMotionHeader;
    @NonNull
    public final ImageView deviceSettingsMotionHeaderImage;
    @NonNull
    public final TextView deviceSettingsMotionHeaderTitle;
    /**
     * The save button and its progress bar are two unrelated fields here. Any switching between
     * them while a save runs is done by the code using the binding.
     */
    @NonNull
    public final Button deviceSettingsMotionSaveButton;
    @NonNull
    public final ProgressBar deviceSettingsMotionSaveProgress;
    /**
     * Held as NestedScrollView, so scrolling calls such as smoothScrollTo are available without a
     * cast.
     */
    @NonNull
    public final NestedScrollView deviceSettingsMotionScrollView;
    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. That distinction matters
     * if it is passed to AppCompatActivity.setSupportActionBar, which takes the androidx type.
     */
    @NonNull
    public final Toolbar deviceSettingsMotionToolbar;
    /**
     * An ImageView rather than the toolbar's own navigation icon. Tapping it does nothing until a
     * listener is set by the calling code.
     */
    @NonNull
    public final ImageView deviceSettingsMotionToolbarBack;
    @NonNull
    public final ConstraintLayout deviceSettingsMotionToolbarContainer;
    /**
     * The person detection card follows the sensitivity pattern: container, row, five numbered
     * buttons, group, row title, row tooltip and card title. It also has an extra warning TextView
     * and no separator.
     */
    @NonNull
    public final CardView deviceSettingsPersonDetectionContainer;
    @NonNull
    public final ConstraintLayout deviceSettingsPersonDetectionSensitivity;
    @NonNull
    public final RadioButton deviceSettingsPersonDetectionSensitivity1;
    @NonNull
    public final RadioButton deviceSettingsPersonDetectionSensitivity2;
    @NonNull
    public final RadioButton deviceSettingsPersonDetectionSensitivity3;
    @NonNull
    public final RadioButton deviceSettingsPersonDetectionSensitivity4;
    @NonNull
    public final RadioButton deviceSettingsPersonDetectionSensitivity5;
    @NonNull
    public final SegmentedGroup deviceSettingsPersonDetectionSensitivityGroup;
    @NonNull
    public final TextView deviceSettingsPersonDetectionSensitivityTitle;
    @NonNull
    public final ImageView deviceSettingsPersonDetectionSensitivityTooltip;
    @NonNull
    public final TextView deviceSettingsPersonDetectionTitle;
    /**
     * A separate TextView from the card title, bound in the same way and required to exist like
     * every other field.
     */
    @NonNull
    public final TextView deviceSettingsPersonDetectionWarning;
    /**
     * The siren card matches the enforcer and light cards, with a duration row of five numbered
     * buttons, a group, a row title and tooltip, and a card title.
     */
    @NonNull
    public final CardView deviceSettingsSirenContainer;
    @NonNull
    public final ConstraintLayout deviceSettingsSirenDuration;
    @NonNull
    public final RadioButton deviceSettingsSirenDuration1;
    @NonNull
    public final RadioButton deviceSettingsSirenDuration2;
    @NonNull
    public final RadioButton deviceSettingsSirenDuration3;
    @NonNull
    public final RadioButton deviceSettingsSirenDuration4;
    @NonNull
    public final RadioButton deviceSettingsSirenDuration5;
    @NonNull
    public final SegmentedGroup deviceSettingsSirenDurationGroup;
    @NonNull
    public final TextView deviceSettingsSirenDurationTitle;
    @NonNull
    public final ImageView deviceSettingsSirenDurationTooltip;
    @NonNull
    public final TextView deviceSettingsSirenTitle;
    /**
     * The sound detection card matches the other single-row cards, but its row is a sensitivity
     * setting rather than a duration.
     */
    @NonNull
    public final CardView deviceSettingsSoundDetectionContainer;
    @NonNull
    public final ConstraintLayout deviceSettingsSoundDetectionSensitivity;
    @NonNull
    public final RadioButton deviceSettingsSoundDetectionSensitivity1;
    @NonNull
    public final RadioButton deviceSettingsSoundDetectionSensitivity2;
    @NonNull
    public final RadioButton deviceSettingsSoundDetectionSensitivity3;
    @NonNull
    public final RadioButton deviceSettingsSoundDetectionSensitivity4;
    @NonNull
    public final RadioButton deviceSettingsSoundDetectionSensitivity5;
    @NonNull
    public final SegmentedGroup deviceSettingsSoundDetectionSensitivityGroup;
    @NonNull
    public final TextView deviceSettingsSoundDetectionSensitivityTitle;
    @NonNull
    public final ImageView deviceSettingsSoundDetectionSensitivityTooltip;
    @NonNull
    public final TextView deviceSettingsSoundDetectionTitle;
    /**
     * Private and typed as CoordinatorLayout, and exposed only through getRoot. It holds the same
     * object as deviceSettingsMotionContainer, because bind passes the single cast root into both
     * constructor slots.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Private, so an instance can only come from bind or the inflate overloads that end in it, and
     * every argument has already passed bind's null checks. The parameters are positional and many
     * neighbours share a type. Swapping two RadioButton arguments would compile and silently
     * cross-wire fields, so bind's argument list must match this order exactly.
     */
    private ActivityDeviceSettingsMotionBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CardView deviceSettingsEnforcerContainer,
            @NonNull ConstraintLayout deviceSettingsEnforcerDuration,
            @NonNull RadioButton deviceSettingsEnforcerDuration1,
            @NonNull RadioButton deviceSettingsEnforcerDuration2,
            @NonNull RadioButton deviceSettingsEnforcerDuration3,
            @NonNull RadioButton deviceSettingsEnforcerDuration4,
            @NonNull RadioButton deviceSettingsEnforcerDuration5,
            @NonNull SegmentedGroup deviceSettingsEnforcerDurationGroup,
            @NonNull TextView deviceSettingsEnforcerDurationTitle,
            @NonNull ImageView deviceSettingsEnforcerDurationTooltip,
            @NonNull TextView deviceSettingsEnforcerTitle,
            @NonNull CardView deviceSettingsLightContainer,
            @NonNull ConstraintLayout deviceSettingsLightDuration,
            @NonNull RadioButton deviceSettingsLightDuration1,
            @NonNull RadioButton deviceSettingsLightDuration2,
            @NonNull RadioButton deviceSettingsLightDuration3,
            @NonNull RadioButton deviceSettingsLightDuration4,
            @NonNull RadioButton deviceSettingsLightDuration5,
            @NonNull SegmentedGroup deviceSettingsLightDurationGroup,
            @NonNull TextView deviceSettingsLightDurationTitle,
            @NonNull ImageView deviceSettingsLightDurationTooltip,
            @NonNull TextView deviceSettingsLightTitle, @NonNull AppBarLayout deviceSettingsMotionAppBar,
            @NonNull CoordinatorLayout deviceSettingsMotionContainer,
            @NonNull ConstraintLayout deviceSettingsMotionDetectionAutoTracking,
            @NonNull SegmentedGroup deviceSettingsMotionDetectionAutoTrackingGroup,
            @NonNull RadioButton deviceSettingsMotionDetectionAutoTrackingOff,
            @NonNull RadioButton deviceSettingsMotionDetectionAutoTrackingOn,
            @NonNull TextView deviceSettingsMotionDetectionAutoTrackingTitle,
            @NonNull CardView deviceSettingsMotionDetectionContainer,
            @NonNull ConstraintLayout deviceSettingsMotionDetectionSensitivity,
            @NonNull RadioButton deviceSettingsMotionDetectionSensitivity1,
            @NonNull RadioButton deviceSettingsMotionDetectionSensitivity2,
            @NonNull RadioButton deviceSettingsMotionDetectionSensitivity3,
            @NonNull RadioButton deviceSettingsMotionDetectionSensitivity4,
            @NonNull RadioButton deviceSettingsMotionDetectionSensitivity5,
            @NonNull SegmentedGroup deviceSettingsMotionDetectionSensitivityGroup,
            @NonNull View deviceSettingsMotionDetectionSensitivitySeparator,
            @NonNull TextView deviceSettingsMotionDetectionSensitivityTitle,
            @NonNull ImageView deviceSettingsMotionDetectionSensitivityTooltip,
            @NonNull ConstraintLayout deviceSettingsMotionDetectionSleep,
            @NonNull RadioButton deviceSettingsMotionDetectionSleep1,
            @NonNull RadioButton deviceSettingsMotionDetectionSleep2,
            @NonNull RadioButton deviceSettingsMotionDetectionSleep3,
            @NonNull RadioButton deviceSettingsMotionDetectionSleep4,
            @NonNull RadioButton deviceSettingsMotionDetectionSleep5,
            @NonNull SegmentedGroup deviceSettingsMotionDetectionSleepGroup,
            @NonNull View deviceSettingsMotionDetectionSleepSeparator,
            @NonNull TextView deviceSettingsMotionDetectionSleepTitle,
            @NonNull ImageView deviceSettingsMotionDetectionSleepTooltip,
            @NonNull TextView deviceSettingsMotionDetectionTitle,
            @NonNull TextView deviceSettingsMotionDetectionWarningText,
            @NonNull LinearLayout deviceSettingsMotionHeader,
            @NonNull ImageView deviceSettingsMotionHeaderImage,
            @NonNull TextView deviceSettingsMotionHeaderTitle,
            @NonNull Button deviceSettingsMotionSaveButton,
            @NonNull ProgressBar deviceSettingsMotionSaveProgress,
            @NonNull NestedScrollView deviceSettingsMotionScrollView,
            @NonNull Toolbar deviceSettingsMotionToolbar,
            @NonNull ImageView deviceSettingsMotionToolbarBack,
            @NonNull ConstraintLayout deviceSettingsMotionToolbarContainer,
            @NonNull CardView deviceSettingsPersonDetectionContainer,
            @NonNull ConstraintLayout deviceSettingsPersonDetectionSensitivity,
            @NonNull RadioButton deviceSettingsPersonDetectionSensitivity1,
            @NonNull RadioButton deviceSettingsPersonDetectionSensitivity2,
            @NonNull RadioButton deviceSettingsPersonDetectionSensitivity3,
            @NonNull RadioButton deviceSettingsPersonDetectionSensitivity4,
            @NonNull RadioButton deviceSettingsPersonDetectionSensitivity5,
            @NonNull SegmentedGroup deviceSettingsPersonDetectionSensitivityGroup,
            @NonNull TextView deviceSettingsPersonDetectionSensitivityTitle,
            @NonNull ImageView deviceSettingsPersonDetectionSensitivityTooltip,
            @NonNull TextView deviceSettingsPersonDetectionTitle,
            @NonNull TextView deviceSettingsPersonDetectionWarning,
            @NonNull CardView deviceSettingsSirenContainer,
            @NonNull ConstraintLayout deviceSettingsSirenDuration,
            @NonNull RadioButton deviceSettingsSirenDuration1,
            @NonNull RadioButton deviceSettingsSirenDuration2,
            @NonNull RadioButton deviceSettingsSirenDuration3,
            @NonNull RadioButton deviceSettingsSirenDuration4,
            @NonNull RadioButton deviceSettingsSirenDuration5,
            @NonNull SegmentedGroup deviceSettingsSirenDurationGroup,
            @NonNull TextView deviceSettingsSirenDurationTitle,
            @NonNull ImageView deviceSettingsSirenDurationTooltip,
            @NonNull TextView deviceSettingsSirenTitle,
            @NonNull CardView deviceSettingsSoundDetectionContainer,
            @NonNull ConstraintLayout deviceSettingsSoundDetectionSensitivity,
            @NonNull RadioButton deviceSettingsSoundDetectionSensitivity1,
            @NonNull RadioButton deviceSettingsSoundDetectionSensitivity2,
            @NonNull RadioButton deviceSettingsSoundDetectionSensitivity3,
            @NonNull RadioButton deviceSettingsSoundDetectionSensitivity4,
            @NonNull RadioButton deviceSettingsSoundDetectionSensitivity5,
            @NonNull SegmentedGroup deviceSettingsSoundDetectionSensitivityGroup,
            @NonNull TextView deviceSettingsSoundDetectionSensitivityTitle,
            @NonNull ImageView deviceSettingsSoundDetectionSensitivityTooltip,
            @NonNull TextView deviceSettingsSoundDetectionTitle) {
        // Pure reference assignment with no checks or listeners. Each field refers to the live
        // view in the inflated tree, so changes made through a field show on screen directly.
        this.rootView = rootView;
        this.deviceSettingsEnforcerContainer = deviceSettingsEnforcerContainer;
        this.deviceSettingsEnforcerDuration = deviceSettingsEnforcerDuration;
        this.deviceSettingsEnforcerDuration1 = deviceSettingsEnforcerDuration1;
        this.deviceSettingsEnforcerDuration2 = deviceSettingsEnforcerDuration2;
        this.deviceSettingsEnforcerDuration3 = deviceSettingsEnforcerDuration3;
        this.deviceSettingsEnforcerDuration4 = deviceSettingsEnforcerDuration4;
        this.deviceSettingsEnforcerDuration5 = deviceSettingsEnforcerDuration5;
        this.deviceSettingsEnforcerDurationGroup = deviceSettingsEnforcerDurationGroup;
        this.deviceSettingsEnforcerDurationTitle = deviceSettingsEnforcerDurationTitle;
        this.deviceSettingsEnforcerDurationTooltip = deviceSettingsEnforcerDurationTooltip;
        this.deviceSettingsEnforcerTitle = deviceSettingsEnforcerTitle;
        this.deviceSettingsLightContainer = deviceSettingsLightContainer;
        this.deviceSettingsLightDuration = deviceSettingsLightDuration;
        this.deviceSettingsLightDuration1 = deviceSettingsLightDuration1;
        this.deviceSettingsLightDuration2 = deviceSettingsLightDuration2;
        this.deviceSettingsLightDuration3 = deviceSettingsLightDuration3;
        this.deviceSettingsLightDuration4 = deviceSettingsLightDuration4;
        this.deviceSettingsLightDuration5 = deviceSettingsLightDuration5;
        this.deviceSettingsLightDurationGroup = deviceSettingsLightDurationGroup;
        this.deviceSettingsLightDurationTitle = deviceSettingsLightDurationTitle;
        this.deviceSettingsLightDurationTooltip = deviceSettingsLightDurationTooltip;
        this.deviceSettingsLightTitle = deviceSettingsLightTitle;
        this.deviceSettingsMotionAppBar = deviceSettingsMotionAppBar;
        // Receives the same object that was just stored in rootView.
        this.deviceSettingsMotionContainer = deviceSettingsMotionContainer;
        // Long names wrap onto a second line here, but this is the same one-to-one assignment as
        // the others.
        this.deviceSettingsMotionDetectionAutoTracking =
                deviceSettingsMotionDetectionAutoTracking;
        this.deviceSettingsMotionDetectionAutoTrackingGroup =
                deviceSettingsMotionDetectionAutoTrackingGroup;
        this.deviceSettingsMotionDetectionAutoTrackingOff =
                deviceSettingsMotionDetectionAutoTrackingOff;
        this.deviceSettingsMotionDetectionAutoTrackingOn =
                deviceSettingsMotionDetectionAutoTrackingOn;
        this.deviceSettingsMotionDetectionAutoTrackingTitle =
                deviceSettingsMotionDetectionAutoTrackingTitle;
        this.deviceSettingsMotionDetectionContainer = deviceSettingsMotionDetectionContainer;
        this.deviceSettingsMotionDetectionSensitivity = deviceSettingsMotionDetectionSensitivity;
        this.deviceSettingsMotionDetectionSensitivity1 = deviceSettingsMotionDetectionSensitivity1;
        this.deviceSettingsMotionDetectionSensitivity2 = deviceSettingsMotionDetectionSensitivity2;
        this.deviceSettingsMotionDetectionSensitivity3 = deviceSettingsMotionDetectionSensitivity3;
        this.deviceSettingsMotionDetectionSensitivity4 = deviceSettingsMotionDetectionSensitivity4;
        this.deviceSettingsMotionDetectionSensitivity5 = deviceSettingsMotionDetectionSensitivity5;
        this.deviceSettingsMotionDetectionSensitivityGroup =
                deviceSettingsMotionDetectionSensitivityGroup;
        this.deviceSettingsMotionDetectionSensitivitySeparator =
                deviceSettingsMotionDetectionSensitivitySeparator;
        this.deviceSettingsMotionDetectionSensitivityTitle =
                deviceSettingsMotionDetectionSensitivityTitle;
        this.deviceSettingsMotionDetectionSensitivityTooltip =
                deviceSettingsMotionDetectionSensitivityTooltip;
        this.deviceSettingsMotionDetectionSleep = deviceSettingsMotionDetectionSleep;
        this.deviceSettingsMotionDetectionSleep1 = deviceSettingsMotionDetectionSleep1;
        this.deviceSettingsMotionDetectionSleep2 = deviceSettingsMotionDetectionSleep2;
        this.deviceSettingsMotionDetectionSleep3 = deviceSettingsMotionDetectionSleep3;
        this.deviceSettingsMotionDetectionSleep4 = deviceSettingsMotionDetectionSleep4;
        this.deviceSettingsMotionDetectionSleep5 = deviceSettingsMotionDetectionSleep5;
        this.deviceSettingsMotionDetectionSleepGroup = deviceSettingsMotionDetectionSleepGroup;
        this.deviceSettingsMotionDetectionSleepSeparator =
                deviceSettingsMotionDetectionSleepSeparator;
        this.deviceSettingsMotionDetectionSleepTitle = deviceSettingsMotionDetectionSleepTitle;
        this.deviceSettingsMotionDetectionSleepTooltip = deviceSettingsMotionDetectionSleepTooltip;
        this.deviceSettingsMotionDetectionTitle = deviceSettingsMotionDetectionTitle;
        this.deviceSettingsMotionDetectionWarningText = deviceSettingsMotionDetectionWarningText;
        this.deviceSettingsMotionHeader = deviceSettingsMotionHeader;
        this.deviceSettingsMotionHeaderImage = deviceSettingsMotionHeaderImage;
        this.deviceSettingsMotionHeaderTitle = deviceSettingsMotionHeaderTitle;
        this.deviceSettingsMotionSaveButton = deviceSettingsMotionSaveButton;
        this.deviceSettingsMotionSaveProgress = deviceSettingsMotionSaveProgress;
        this.deviceSettingsMotionScrollView = deviceSettingsMotionScrollView;
        this.deviceSettingsMotionToolbar = deviceSettingsMotionToolbar;
        this.deviceSettingsMotionToolbarBack = deviceSettingsMotionToolbarBack;
        this.deviceSettingsMotionToolbarContainer = deviceSettingsMotionToolbarContainer;
        this.deviceSettingsPersonDetectionContainer = deviceSettingsPersonDetectionContainer;
        this.deviceSettingsPersonDetectionSensitivity = deviceSettingsPersonDetectionSensitivity;
        this.deviceSettingsPersonDetectionSensitivity1 = deviceSettingsPersonDetectionSensitivity1;
        this.deviceSettingsPersonDetectionSensitivity2 = deviceSettingsPersonDetectionSensitivity2;
        this.deviceSettingsPersonDetectionSensitivity3 = deviceSettingsPersonDetectionSensitivity3;
        this.deviceSettingsPersonDetectionSensitivity4 = deviceSettingsPersonDetectionSensitivity4;
        this.deviceSettingsPersonDetectionSensitivity5 = deviceSettingsPersonDetectionSensitivity5;
        this.deviceSettingsPersonDetectionSensitivityGroup =
                deviceSettingsPersonDetectionSensitivityGroup;
        this.deviceSettingsPersonDetectionSensitivityTitle =
                deviceSettingsPersonDetectionSensitivityTitle;
        this.deviceSettingsPersonDetectionSensitivityTooltip =
                deviceSettingsPersonDetectionSensitivityTooltip;
        this.deviceSettingsPersonDetectionTitle = deviceSettingsPersonDetectionTitle;
        this.deviceSettingsPersonDetectionWarning = deviceSettingsPersonDetectionWarning;
        this.deviceSettingsSirenContainer = deviceSettingsSirenContainer;
        this.deviceSettingsSirenDuration = deviceSettingsSirenDuration;
        this.deviceSettingsSirenDuration1 = deviceSettingsSirenDuration1;
        this.deviceSettingsSirenDuration2 = deviceSettingsSirenDuration2;
        this.deviceSettingsSirenDuration3 = deviceSettingsSirenDuration3;
        this.deviceSettingsSirenDuration4 = deviceSettingsSirenDuration4;
        this.deviceSettingsSirenDuration5 = deviceSettingsSirenDuration5;
        this.deviceSettingsSirenDurationGroup = deviceSettingsSirenDurationGroup;
        this.deviceSettingsSirenDurationTitle = deviceSettingsSirenDurationTitle;
        this.deviceSettingsSirenDurationTooltip = deviceSettingsSirenDurationTooltip;
        this.deviceSettingsSirenTitle = deviceSettingsSirenTitle;
        this.deviceSettingsSoundDetectionContainer = deviceSettingsSoundDetectionContainer;
        this.deviceSettingsSoundDetectionSensitivity = deviceSettingsSoundDetectionSensitivity;
        this.deviceSettingsSoundDetectionSensitivity1 = deviceSettingsSoundDetectionSensitivity1;
        this.deviceSettingsSoundDetectionSensitivity2 = deviceSettingsSoundDetectionSensitivity2;
        this.deviceSettingsSoundDetectionSensitivity3 = deviceSettingsSoundDetectionSensitivity3;
        this.deviceSettingsSoundDetectionSensitivity4 = deviceSettingsSoundDetectionSensitivity4;
        this.deviceSettingsSoundDetectionSensitivity5 = deviceSettingsSoundDetectionSensitivity5;
        this.deviceSettingsSoundDetectionSensitivityGroup =
                deviceSettingsSoundDetectionSensitivityGroup;
        this.deviceSettingsSoundDetectionSensitivityTitle =
                deviceSettingsSoundDetectionSensitivityTitle;
        this.deviceSettingsSoundDetectionSensitivityTooltip =
                deviceSettingsSoundDetectionSensitivityTooltip;
        // Last assignment. After the constructor returns, every field is set and none of them is
        // reassigned later.
        this.deviceSettingsSoundDetectionTitle = deviceSettingsSoundDetectionTitle;
    }

    /**
     * Narrows ViewBinding.getRoot from View to CoordinatorLayout, which Java allows as a covariant
     * return. Callers can therefore use CoordinatorLayout methods without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, which suits setting the result as an activity's content view. With
     * no parent, LayoutInflater ignores the layout_ attributes on the layout's root element, and
     * the new tree is left detached.
     */
    @NonNull
    public static ActivityDeviceSettingsMotionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing false with a null parent keeps the three-argument overload out of its addView
        // branch, which would otherwise need a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Lets the caller supply a parent. LayoutInflater uses it only to build layout parameters for
     * the new root, and attaching happens afterwards by hand. A non-null parent is required
     * whenever attachToParent is true, since the method calls addView on it.
     */
    @NonNull
    public static ActivityDeviceSettingsMotionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false. When LayoutInflater attaches, it returns the parent
        // instead of the new layout root, and bind needs the layout root itself. Attaching is
        // therefore done separately below.
        View root = inflater.inflate(R.layout.activity_device_settings_motion, parent, false);
        // Adds the new root as the last child of parent, keeping the layout parameters worked out
        // during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups search only below root, so attaching before binding does not change which views
        // are found. A missing view still throws after the root has already been added to parent.
        return bind(root);
    }

    /**
     * Works on any root, including one inflated elsewhere, as long as it is the root of this
     * layout. The lookups run in a fixed order inside a labeled block. A failed check breaks out
     * with id still holding the failing view's id, and control falls to the exception. The return
     * inside the block runs only when every check passes.
     */
    @NonNull
    public static ActivityDeviceSettingsMotionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // The label names the failure path: break missingId jumps to the first statement after the
        // block. Adding a view means adding a lookup inside this block and passing the result to
        // the constructor in the matching position.
        missingId: {
            // ViewBindings.findChildViewById searches the root's children and their descendants,
            // not the root itself. It returns null when the id is absent or when the root is not a
            // ViewGroup. In that second case this first lookup fails, and the exception names this
            // container's id.
            id = R.id.device_settings_enforcer_container;
            // The generic result is cast to the declared local type on assignment. A view of
            // another class at this id therefore throws ClassCastException here, before the null
            // check runs.
            CardView deviceSettingsEnforcerContainer = ViewBindings.findChildViewById(rootView, id);
            // The order of checks decides which id is reported. If this container and the light
            // title are both missing, only this container's id appears in the message, because the
            // block is left at the first null.
            if (deviceSettingsEnforcerContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration;
            ConstraintLayout deviceSettingsEnforcerDuration = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDuration == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration_1;
            RadioButton deviceSettingsEnforcerDuration1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDuration1 == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration_2;
            RadioButton deviceSettingsEnforcerDuration2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDuration2 == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration_3;
            RadioButton deviceSettingsEnforcerDuration3 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDuration3 == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration_4;
            RadioButton deviceSettingsEnforcerDuration4 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDuration4 == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration_5;
            RadioButton deviceSettingsEnforcerDuration5 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDuration5 == null) {
                break missingId;
            }

            // The group is found by its own id, not from the buttons above. The group and its
            // buttons are therefore checked independently, and a layout could pass with the
            // buttons placed outside it.
            id = R.id.device_settings_enforcer_duration_group;
            SegmentedGroup deviceSettingsEnforcerDurationGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDurationGroup == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration_title;
            TextView deviceSettingsEnforcerDurationTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDurationTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_duration_tooltip;
            ImageView deviceSettingsEnforcerDurationTooltip = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerDurationTooltip == null) {
                break missingId;
            }

            id = R.id.device_settings_enforcer_title;
            TextView deviceSettingsEnforcerTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsEnforcerTitle == null) {
                break missingId;
            }

            // The light card's lookups start here. They follow the same order as its fields, and
            // each is a fresh search of the tree from the root.
            id = R.id.device_settings_light_container;
            CardView deviceSettingsLightContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration;
            ConstraintLayout deviceSettingsLightDuration = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDuration == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_1;
            RadioButton deviceSettingsLightDuration1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDuration1 == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_2;
            RadioButton deviceSettingsLightDuration2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDuration2 == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_3;
            RadioButton deviceSettingsLightDuration3 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDuration3 == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_4;
            RadioButton deviceSettingsLightDuration4 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDuration4 == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_5;
            RadioButton deviceSettingsLightDuration5 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDuration5 == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_group;
            SegmentedGroup deviceSettingsLightDurationGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDurationGroup == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_title;
            TextView deviceSettingsLightDurationTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDurationTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_light_duration_tooltip;
            ImageView deviceSettingsLightDurationTooltip = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightDurationTooltip == null) {
                break missingId;
            }

            id = R.id.device_settings_light_title;
            TextView deviceSettingsLightTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsLightTitle == null) {
                break missingId;
            }

            // Chrome and card lookups share one chain, so a missing app bar stops binding before
            // any motion detection view is checked.
            id = R.id.device_settings_motion_app_bar;
            AppBarLayout deviceSettingsMotionAppBar = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionAppBar == null) {
                break missingId;
            }

            // The container is the root itself, and findChildViewById never returns the root, so
            // this field is taken by cast instead of by lookup. The null-check path does not cover
            // this step. A root that is a ViewGroup but not a CoordinatorLayout throws
            // ClassCastException here.
            CoordinatorLayout deviceSettingsMotionContainer = (CoordinatorLayout) rootView;

            // The motion detection lookups begin after the root cast. From here the chain runs
            // through the auto tracking, sensitivity and sleep rows before the card title and
            // warning.
            id = R.id.device_settings_motion_detection_auto_tracking;
            ConstraintLayout deviceSettingsMotionDetectionAutoTracking = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionAutoTracking == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_auto_tracking_group;
            SegmentedGroup deviceSettingsMotionDetectionAutoTrackingGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionAutoTrackingGroup == null) {
                break missingId;
            }

            // The two auto tracking buttons are checked Off then On. If both are missing, the
            // exception reports Off.
            id = R.id.device_settings_motion_detection_auto_tracking_off;
            RadioButton deviceSettingsMotionDetectionAutoTrackingOff = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionAutoTrackingOff == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_auto_tracking_on;
            RadioButton deviceSettingsMotionDetectionAutoTrackingOn = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionAutoTrackingOn == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_auto_tracking_title;
            TextView deviceSettingsMotionDetectionAutoTrackingTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionAutoTrackingTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_container;
            CardView deviceSettingsMotionDetectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity;
            ConstraintLayout deviceSettingsMotionDetectionSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivity == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_1;
            RadioButton deviceSettingsMotionDetectionSensitivity1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivity1 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_2;
            RadioButton deviceSettingsMotionDetectionSensitivity2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivity2 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_3;
            RadioButton deviceSettingsMotionDetectionSensitivity3 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivity3 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_4;
            RadioButton deviceSettingsMotionDetectionSensitivity4 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivity4 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_5;
            RadioButton deviceSettingsMotionDetectionSensitivity5 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivity5 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_group;
            SegmentedGroup deviceSettingsMotionDetectionSensitivityGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivityGroup == null) {
                break missingId;
            }

            // Because the local is typed View, this check only confirms that some view with this
            // id exists under the root.
            id = R.id.device_settings_motion_detection_sensitivity_separator;
            View deviceSettingsMotionDetectionSensitivitySeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivitySeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_title;
            TextView deviceSettingsMotionDetectionSensitivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivityTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sensitivity_tooltip;
            ImageView deviceSettingsMotionDetectionSensitivityTooltip = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSensitivityTooltip == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep;
            ConstraintLayout deviceSettingsMotionDetectionSleep = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleep == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_1;
            RadioButton deviceSettingsMotionDetectionSleep1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleep1 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_2;
            RadioButton deviceSettingsMotionDetectionSleep2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleep2 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_3;
            RadioButton deviceSettingsMotionDetectionSleep3 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleep3 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_4;
            RadioButton deviceSettingsMotionDetectionSleep4 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleep4 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_5;
            RadioButton deviceSettingsMotionDetectionSleep5 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleep5 == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_group;
            SegmentedGroup deviceSettingsMotionDetectionSleepGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleepGroup == null) {
                break missingId;
            }

            // The sleep separator is checked like the sensitivity one: any view class is accepted,
            // and only its absence fails.
            id = R.id.device_settings_motion_detection_sleep_separator;
            View deviceSettingsMotionDetectionSleepSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleepSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_title;
            TextView deviceSettingsMotionDetectionSleepTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleepTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_sleep_tooltip;
            ImageView deviceSettingsMotionDetectionSleepTooltip = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionSleepTooltip == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_detection_title;
            TextView deviceSettingsMotionDetectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionTitle == null) {
                break missingId;
            }

            // The warning text is required just like the titles. A layout without it fails binding
            // entirely instead of leaving the field empty.
            id = R.id.device_settings_motion_detection_warning_text;
            TextView deviceSettingsMotionDetectionWarningText = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionDetectionWarningText == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_header;
            LinearLayout deviceSettingsMotionHeader = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionHeader == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_header_image;
            ImageView deviceSettingsMotionHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionHeaderImage == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_header_title;
            TextView deviceSettingsMotionHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionHeaderTitle == null) {
                break missingId;
            }

            // Any Button subclass at this id passes the cast, including AppCompatButton or
            // MaterialButton. A plain View or an ImageButton would fail, since ImageButton does
            // not extend Button.
            id = R.id.device_settings_motion_save_button;
            Button deviceSettingsMotionSaveButton = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionSaveButton == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_save_progress;
            ProgressBar deviceSettingsMotionSaveProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionSaveProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_scroll_view;
            NestedScrollView deviceSettingsMotionScrollView = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionScrollView == null) {
                break missingId;
            }

            // The cast here is to the androidx.appcompat Toolbar. A platform
            // android.widget.Toolbar at this id is a different class and would throw
            // ClassCastException.
            id = R.id.device_settings_motion_toolbar;
            Toolbar deviceSettingsMotionToolbar = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionToolbar == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_toolbar_back;
            ImageView deviceSettingsMotionToolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionToolbarBack == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_toolbar_container;
            ConstraintLayout deviceSettingsMotionToolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionToolbarContainer == null) {
                break missingId;
            }

            // The person detection lookups begin here, including the warning TextView that the
            // other sensitivity cards lack.
            id = R.id.device_settings_person_detection_container;
            CardView deviceSettingsPersonDetectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity;
            ConstraintLayout deviceSettingsPersonDetectionSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivity == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_1;
            RadioButton deviceSettingsPersonDetectionSensitivity1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivity1 == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_2;
            RadioButton deviceSettingsPersonDetectionSensitivity2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivity2 == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_3;
            RadioButton deviceSettingsPersonDetectionSensitivity3 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivity3 == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_4;
            RadioButton deviceSettingsPersonDetectionSensitivity4 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivity4 == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_5;
            RadioButton deviceSettingsPersonDetectionSensitivity5 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivity5 == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_group;
            SegmentedGroup deviceSettingsPersonDetectionSensitivityGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivityGroup == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_title;
            TextView deviceSettingsPersonDetectionSensitivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivityTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_sensitivity_tooltip;
            ImageView deviceSettingsPersonDetectionSensitivityTooltip = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionSensitivityTooltip == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_title;
            TextView deviceSettingsPersonDetectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_person_detection_warning;
            TextView deviceSettingsPersonDetectionWarning = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsPersonDetectionWarning == null) {
                break missingId;
            }

            // The siren card's lookups follow the same order as the enforcer and light cards:
            // container, row, numbered buttons, group, row title, tooltip, card title.
            id = R.id.device_settings_siren_container;
            CardView deviceSettingsSirenContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration;
            ConstraintLayout deviceSettingsSirenDuration = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDuration == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_1;
            RadioButton deviceSettingsSirenDuration1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDuration1 == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_2;
            RadioButton deviceSettingsSirenDuration2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDuration2 == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_3;
            RadioButton deviceSettingsSirenDuration3 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDuration3 == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_4;
            RadioButton deviceSettingsSirenDuration4 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDuration4 == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_5;
            RadioButton deviceSettingsSirenDuration5 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDuration5 == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_group;
            SegmentedGroup deviceSettingsSirenDurationGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDurationGroup == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_title;
            TextView deviceSettingsSirenDurationTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDurationTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_duration_tooltip;
            ImageView deviceSettingsSirenDurationTooltip = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenDurationTooltip == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_title;
            TextView deviceSettingsSirenTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenTitle == null) {
                break missingId;
            }

            // The sound detection lookups are the last card in the chain, so a view missing here
            // is only reported once every earlier view has been found.
            id = R.id.device_settings_sound_detection_container;
            CardView deviceSettingsSoundDetectionContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity;
            ConstraintLayout deviceSettingsSoundDetectionSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivity == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_1;
            RadioButton deviceSettingsSoundDetectionSensitivity1 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivity1 == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_2;
            RadioButton deviceSettingsSoundDetectionSensitivity2 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivity2 == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_3;
            RadioButton deviceSettingsSoundDetectionSensitivity3 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivity3 == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_4;
            RadioButton deviceSettingsSoundDetectionSensitivity4 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivity4 == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_5;
            RadioButton deviceSettingsSoundDetectionSensitivity5 = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivity5 == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_group;
            SegmentedGroup deviceSettingsSoundDetectionSensitivityGroup = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivityGroup == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_title;
            TextView deviceSettingsSoundDetectionSensitivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivityTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_sound_detection_sensitivity_tooltip;
            ImageView deviceSettingsSoundDetectionSensitivityTooltip = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionSensitivityTooltip == null) {
                break missingId;
            }

            // This is the final lookup. Once it passes, every local is non-null and the
            // constructor call below is reached.
            id = R.id.device_settings_sound_detection_title;
            TextView deviceSettingsSoundDetectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSoundDetectionTitle == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter and also passed as the container,
            // so both fields hold one object. The arguments follow the constructor's parameter
            // order exactly. Because many adjacent arguments share a type, a reordering here would
            // compile but bind the wrong view to a field.
            return new ActivityDeviceSettingsMotionBinding((CoordinatorLayout) rootView,
                    deviceSettingsEnforcerContainer, deviceSettingsEnforcerDuration,
                    deviceSettingsEnforcerDuration1, deviceSettingsEnforcerDuration2,
                    deviceSettingsEnforcerDuration3, deviceSettingsEnforcerDuration4,
                    deviceSettingsEnforcerDuration5, deviceSettingsEnforcerDurationGroup,
                    deviceSettingsEnforcerDurationTitle, deviceSettingsEnforcerDurationTooltip,
                    deviceSettingsEnforcerTitle, deviceSettingsLightContainer,
                    deviceSettingsLightDuration, deviceSettingsLightDuration1,
                    deviceSettingsLightDuration2, deviceSettingsLightDuration3,
                    deviceSettingsLightDuration4, deviceSettingsLightDuration5,
                    deviceSettingsLightDurationGroup, deviceSettingsLightDurationTitle,
                    deviceSettingsLightDurationTooltip, deviceSettingsLightTitle,
                    deviceSettingsMotionAppBar, deviceSettingsMotionContainer,
                    deviceSettingsMotionDetectionAutoTracking,
                    deviceSettingsMotionDetectionAutoTrackingGroup,
                    deviceSettingsMotionDetectionAutoTrackingOff,
                    deviceSettingsMotionDetectionAutoTrackingOn,
                    deviceSettingsMotionDetectionAutoTrackingTitle,
                    deviceSettingsMotionDetectionContainer,
                    deviceSettingsMotionDetectionSensitivity,
                    deviceSettingsMotionDetectionSensitivity1,
                    deviceSettingsMotionDetectionSensitivity2,
                    deviceSettingsMotionDetectionSensitivity3,
                    deviceSettingsMotionDetectionSensitivity4,
                    deviceSettingsMotionDetectionSensitivity5,
                    deviceSettingsMotionDetectionSensitivityGroup,
                    deviceSettingsMotionDetectionSensitivitySeparator,
                    deviceSettingsMotionDetectionSensitivityTitle,
                    deviceSettingsMotionDetectionSensitivityTooltip,
                    deviceSettingsMotionDetectionSleep, deviceSettingsMotionDetectionSleep1,
                    deviceSettingsMotionDetectionSleep2, deviceSettingsMotionDetectionSleep3,
                    deviceSettingsMotionDetectionSleep4, deviceSettingsMotionDetectionSleep5,
                    deviceSettingsMotionDetectionSleepGroup,
                    deviceSettingsMotionDetectionSleepSeparator,
                    deviceSettingsMotionDetectionSleepTitle,
                    deviceSettingsMotionDetectionSleepTooltip,
                    deviceSettingsMotionDetectionTitle, deviceSettingsMotionDetectionWarningText,
                    deviceSettingsMotionHeader, deviceSettingsMotionHeaderImage,
                    deviceSettingsMotionHeaderTitle, deviceSettingsMotionSaveButton,
                    deviceSettingsMotionSaveProgress, deviceSettingsMotionScrollView,
                    deviceSettingsMotionToolbar, deviceSettingsMotionToolbarBack,
                    deviceSettingsMotionToolbarContainer, deviceSettingsPersonDetectionContainer,
                    deviceSettingsPersonDetectionSensitivity, deviceSettingsPersonDetectionSensitivity1,
                    deviceSettingsPersonDetectionSensitivity2, deviceSettingsPersonDetectionSensitivity3,
                    deviceSettingsPersonDetectionSensitivity4, deviceSettingsPersonDetectionSensitivity5,
                    deviceSettingsPersonDetectionSensitivityGroup, deviceSettingsPersonDetectionSensitivityTitle,
                    deviceSettingsPersonDetectionSensitivityTooltip,
                    deviceSettingsPersonDetectionTitle, deviceSettingsPersonDetectionWarning,
                    deviceSettingsSirenContainer, deviceSettingsSirenDuration,
                    deviceSettingsSirenDuration1, deviceSettingsSirenDuration2,
                    deviceSettingsSirenDuration3, deviceSettingsSirenDuration4,
                    deviceSettingsSirenDuration5, deviceSettingsSirenDurationGroup,
                    deviceSettingsSirenDurationTitle, deviceSettingsSirenDurationTooltip,
                    deviceSettingsSirenTitle, deviceSettingsSoundDetectionContainer,
                    deviceSettingsSoundDetectionSensitivity, deviceSettingsSoundDetectionSensitivity1,
                    deviceSettingsSoundDetectionSensitivity2, deviceSettingsSoundDetectionSensitivity3,
                    deviceSettingsSoundDetectionSensitivity4, deviceSettingsSoundDetectionSensitivity5,
                    deviceSettingsSoundDetectionSensitivityGroup, deviceSettingsSoundDetectionSensitivityTitle,
                    deviceSettingsSoundDetectionSensitivityTooltip,
                    deviceSettingsSoundDetectionTitle);
        }
        // Reached only through a break, with id holding the resource id of the view that was not
        // found. getResourceName turns it into the package:type/entry form, for example a name
        // ending in id/device_settings_light_title, which is easier to trace than the raw integer.
        // An id with no name in these resources makes getResourceName throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A broken layout fails here at bind time rather than at the first later use of a field;
        // the @NonNull annotations on every field rely on this. Code that must tolerate a missing
        // view has to catch this exception around bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
