/*
 * Holds typed references to the views of the activity_device_settings layout, so callers can reach
 * each one without their own findViewById calls. Callers get an instance through either inflate
 * overload, which builds the view tree and passes it to bind, or by calling bind directly on a
 * tree built elsewhere. bind looks up each required id beneath the root in a fixed order and stops
 * at the first one that is absent, reporting it by resource name in a NullPointerException. Only
 * when every lookup succeeds does bind call the private constructor, which copies the views into
 * final fields. The instance keeps no state beyond those references.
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
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.norrazo.R;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. The one
 * constructor is private, so the static inflate and bind methods are the only ways to obtain an
 * instance, and each of them either returns a fully populated binding or throws.
 */
public final class ActivityDeviceSettingsBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. bind stores this same object in
     * deviceSettingsContainer too, so both names refer to one view.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    public final LinearLayout deviceSettingsAdmin;

    /**
     * Typed as ImageView, so the layout element with this id must be an ImageView or a subclass. A
     * different type passes the null check but fails the cast on assignment in bind with a
     * ClassCastException, not the missing-view error.
     */
    public final ImageView deviceSettingsAdminNext;

    /**
     * SpinKitView, a loading-animation view from the spinkit library, is a View subclass. It is
     * found through the same generic lookup as the framework widgets.
     */
    public final SpinKitView deviceSettingsAdminProgress;

    /**
     * Held as a plain View, so any view type in the layout satisfies this field. bind checks only
     * that some view with this id exists under the root.
     */
    public final View deviceSettingsAdminSeparator;

    /**
     * AppBarLayout from the Material Components library. Like every field except the container, it
     * must sit beneath the root rather than be the root itself.
     */
    public final AppBarLayout deviceSettingsAppBar;

    public final ImageView deviceSettingsBack;

    /**
     * The battery group has title and value TextViews besides its progress and separator views,
     * but no ImageView, unlike the admin and camera groups.
     */
    public final LinearLayout deviceSettingsBattery;

    public final SpinKitView deviceSettingsBatteryProgress;

    public final View deviceSettingsBatterySeparator;

    public final TextView deviceSettingsBatteryTitle;

    public final TextView deviceSettingsBatteryValue;

    /**
     * The camera group follows the four-member pattern also used by admin, Fr, storage and update:
     * a LinearLayout, an ImageView, a SpinKitView and a separator View sharing one name prefix.
     */
    public final LinearLayout deviceSettingsCamera;

    public final ImageView deviceSettingsCameraNext;

    public final SpinKitView deviceSettingsCameraProgress;

    public final View deviceSettingsCameraSeparator;

    /**
     * The channel group has no SpinKitView, unlike its neighbours. Its extra member is the
     * ComposeView declared with it.
     */
    public final LinearLayout deviceSettingsChannel;

    public final ImageView deviceSettingsChannelNext;

    public final View deviceSettingsChannelSeparator;

    /**
     * ComposeView hosts Jetpack Compose content inside this classic view tree. The binding only
     * locates it and sets no content on it.
     */
    public final ComposeView deviceSettingsChannelSettingsComposeView;

    @NonNull
    public final CoordinatorLayout deviceSettingsContainer;

    /**
     * The date-format group has a container, an ImageView, a SpinKitView and a value TextView, but
     * no separator View.
     */
    public final LinearLayout deviceSettingsDateFormatContainer;

    public final ImageView deviceSettingsDateFormatNext;

    public final SpinKitView deviceSettingsDateFormatProgress;

    public final TextView deviceSettingsDateFormatValue;

    /**
     * The Dvr password group has a separator, a value TextView and an ImageView, but no
     * SpinKitView. The binding does not link the ImageView and the TextView in any way, so any
     * behaviour between them has to be wired by whoever uses these fields.
     */
    public final LinearLayout deviceSettingsDvrPasswordContainer;

    public final View deviceSettingsDvrPasswordSeparator;

    public final TextView deviceSettingsDvrPasswordValue;

    public final ImageView deviceSettingsDvrPasswordVisible;

    /**
     * The Dvr username group mirrors the password group minus its ImageView: a container, a
     * separator and a value TextView.
     */
    public final LinearLayout deviceSettingsDvrUsernameContainer;

    public final View deviceSettingsDvrUsernameSeparator;

    public final TextView deviceSettingsDvrUsernameValue;

    /**
     * The Fr group is a four-member row with the same field types as the camera group.
     */
    public final LinearLayout deviceSettingsFr;

    public final ImageView deviceSettingsFrNext;

    public final SpinKitView deviceSettingsFrProgress;

    public final View deviceSettingsFrSeparator;

    /**
     * The header group is a LinearLayout with an ImageView and a title TextView, and has no
     * separator or progress view.
     */
    public final LinearLayout deviceSettingsHeader;

    public final ImageView deviceSettingsHeaderImage;

    public final TextView deviceSettingsHeaderTitle;

    /**
     * Motion and MotionMask are separate groups that share a prefix. Because names sort
     * alphabetically, the MotionMask fields sit between the Motion container and the rest of the
     * Motion group.
     */
    public final LinearLayout deviceSettingsMotion;

    public final LinearLayout deviceSettingsMotionMask;

    public final ImageView deviceSettingsMotionMaskNext;

    public final SpinKitView deviceSettingsMotionMaskProgress;

    public final View deviceSettingsMotionMaskSeparator;

    public final ImageView deviceSettingsMotionNext;

    public final SpinKitView deviceSettingsMotionProgress;

    public final View deviceSettingsMotionSeparator;

    /**
     * The name group is only a container and a value TextView.
     */
    public final LinearLayout deviceSettingsNameContainer;

    public final TextView deviceSettingsNameValue;

    /**
     * The only Button in the binding. The layout element must be a Button or a subclass for the
     * assignment in bind to succeed.
     */
    public final Button deviceSettingsReconnect;

    /**
     * The siren group has a container, an ImageView and a separator, but no SpinKitView.
     */
    public final LinearLayout deviceSettingsSiren;

    public final ImageView deviceSettingsSirenNext;

    public final View deviceSettingsSirenSeparator;

    /**
     * The status group has no LinearLayout of its own, only a separator and a value TextView.
     */
    public final View deviceSettingsStatusSeparator;

    public final TextView deviceSettingsStatusValue;

    public final LinearLayout deviceSettingsStorage;

    public final ImageView deviceSettingsStorageNext;

    public final SpinKitView deviceSettingsStorageProgress;

    public final View deviceSettingsStorageSeparator;

    /**
     * Must be a descendant of the root, not the root itself, because the lookup in bind never
     * inspects the root view.
     */
    public final SwipeRefreshLayout deviceSettingsSwipeRefresh;

    /**
     * A single LinearLayout with no companion fields under its prefix.
     */
    public final LinearLayout deviceSettingsTechnicalDetails;

    /**
     * The timezone group is the largest row shape here, with five members: a container, an
     * ImageView, a SpinKitView, a separator and a value TextView.
     */
    public final LinearLayout deviceSettingsTimezoneContainer;

    public final ImageView deviceSettingsTimezoneNext;

    public final SpinKitView deviceSettingsTimezoneProgress;

    public final View deviceSettingsTimezoneSeparator;

    public final TextView deviceSettingsTimezoneValue;

    /**
     * The AppCompat Toolbar class, not the framework class with the same simple name.
     */
    public final Toolbar deviceSettingsToolbar;

    public final ConstraintLayout deviceSettingsToolbarContainer;

    /**
     * The update group is the four-member row plus a title TextView.
     */
    public final LinearLayout deviceSettingsUpdate;

    public final ImageView deviceSettingsUpdateNext;

    public final SpinKitView deviceSettingsUpdateProgress;

    public final View deviceSettingsUpdateSeparator;

    public final TextView deviceSettingsUpdateTitle;

    /**
     * The Wi-Fi group adds WifiMarginEnd, held as a plain View and checked only for presence, to
     * the usual container, ImageView, SpinKitView and separator.
     */
    public final LinearLayout deviceSettingsWifiContainer;

    public final View deviceSettingsWifiMarginEnd;

    public final ImageView deviceSettingsWifiNext;

    public final SpinKitView deviceSettingsWifiProgress;

    public final View deviceSettingsWifiSeparator;

    /**
     * The Wi-Fi signal group has a container, a SpinKitView, a separator and a value TextView, but
     * no ImageView.
     */
    public final LinearLayout deviceSettingsWifiSignalContainer;

    public final SpinKitView deviceSettingsWifiSignalProgress;

    public final View deviceSettingsWifiSignalSeparator;

    public final TextView deviceSettingsWifiSignalValue;

    public final TextView deviceSettingsWifiValue;

    /**
     * Private and does only field assignment, with no checks; it relies on bind having already
     * proved every argument non-null. Many neighbouring parameters share a type, for example runs
     * of View and ImageView. A view added at the wrong position would still compile but would land
     * in the wrong field. Any change must therefore keep the field list, these parameters, the
     * lookups and the call in bind in the same alphabetical order.
     */
    private ActivityDeviceSettingsBinding(@NonNull CoordinatorLayout rootView,
            LinearLayout deviceSettingsAdmin, ImageView deviceSettingsAdminNext,
            SpinKitView deviceSettingsAdminProgress, View deviceSettingsAdminSeparator,
            AppBarLayout deviceSettingsAppBar, ImageView deviceSettingsBack,
            LinearLayout deviceSettingsBattery, SpinKitView deviceSettingsBatteryProgress,
            View deviceSettingsBatterySeparator, TextView deviceSettingsBatteryTitle,
            TextView deviceSettingsBatteryValue, LinearLayout deviceSettingsCamera,
            ImageView deviceSettingsCameraNext, SpinKitView deviceSettingsCameraProgress,
            View deviceSettingsCameraSeparator, LinearLayout deviceSettingsChannel,
            ImageView deviceSettingsChannelNext, View deviceSettingsChannelSeparator,
            ComposeView deviceSettingsChannelSettingsComposeView,
            @NonNull CoordinatorLayout deviceSettingsContainer,
            LinearLayout deviceSettingsDateFormatContainer, ImageView deviceSettingsDateFormatNext,
            SpinKitView deviceSettingsDateFormatProgress, TextView deviceSettingsDateFormatValue,
            LinearLayout deviceSettingsDvrPasswordContainer,
            View deviceSettingsDvrPasswordSeparator, TextView deviceSettingsDvrPasswordValue,
            ImageView deviceSettingsDvrPasswordVisible,
            LinearLayout deviceSettingsDvrUsernameContainer,
            View deviceSettingsDvrUsernameSeparator, TextView deviceSettingsDvrUsernameValue,
            LinearLayout deviceSettingsFr, ImageView deviceSettingsFrNext,
            SpinKitView deviceSettingsFrProgress, View deviceSettingsFrSeparator,
            LinearLayout deviceSettingsHeader, ImageView deviceSettingsHeaderImage,
            TextView deviceSettingsHeaderTitle, LinearLayout deviceSettingsMotion,
            LinearLayout deviceSettingsMotionMask, ImageView deviceSettingsMotionMaskNext,
            SpinKitView deviceSettingsMotionMaskProgress, View deviceSettingsMotionMaskSeparator,
            ImageView deviceSettingsMotionNext, SpinKitView deviceSettingsMotionProgress,
            View deviceSettingsMotionSeparator, LinearLayout deviceSettingsNameContainer,
            TextView deviceSettingsNameValue, Button deviceSettingsReconnect,
            LinearLayout deviceSettingsSiren, ImageView deviceSettingsSirenNext,
            View deviceSettingsSirenSeparator, View deviceSettingsStatusSeparator,
            TextView deviceSettingsStatusValue, LinearLayout deviceSettingsStorage,
            ImageView deviceSettingsStorageNext, SpinKitView deviceSettingsStorageProgress,
            View deviceSettingsStorageSeparator, SwipeRefreshLayout deviceSettingsSwipeRefresh,
            LinearLayout deviceSettingsTechnicalDetails,
            LinearLayout deviceSettingsTimezoneContainer, ImageView deviceSettingsTimezoneNext,
            SpinKitView deviceSettingsTimezoneProgress, View deviceSettingsTimezoneSeparator,
            TextView deviceSettingsTimezoneValue, Toolbar deviceSettingsToolbar,
            ConstraintLayout deviceSettingsToolbarContainer, LinearLayout deviceSettingsUpdate,
            ImageView deviceSettingsUpdateNext, SpinKitView deviceSettingsUpdateProgress,
            View deviceSettingsUpdateSeparator, TextView deviceSettingsUpdateTitle,
            LinearLayout deviceSettingsWifiContainer, View deviceSettingsWifiMarginEnd,
            ImageView deviceSettingsWifiNext, SpinKitView deviceSettingsWifiProgress,
            View deviceSettingsWifiSeparator, LinearLayout deviceSettingsWifiSignalContainer,
            SpinKitView deviceSettingsWifiSignalProgress, View deviceSettingsWifiSignalSeparator,
            TextView deviceSettingsWifiSignalValue, TextView deviceSettingsWifiValue) {
        // Plain reference assignments: the binding holds the live views themselves, so anything
        // set through these fields shows in the displayed tree.
        this.rootView = rootView;
        this.deviceSettingsAdmin = deviceSettingsAdmin;
        this.deviceSettingsAdminNext = deviceSettingsAdminNext;
        this.deviceSettingsAdminProgress = deviceSettingsAdminProgress;
        this.deviceSettingsAdminSeparator = deviceSettingsAdminSeparator;
        this.deviceSettingsAppBar = deviceSettingsAppBar;
        this.deviceSettingsBack = deviceSettingsBack;
        this.deviceSettingsBattery = deviceSettingsBattery;
        this.deviceSettingsBatteryProgress = deviceSettingsBatteryProgress;
        this.deviceSettingsBatterySeparator = deviceSettingsBatterySeparator;
        this.deviceSettingsBatteryTitle = deviceSettingsBatteryTitle;
        this.deviceSettingsBatteryValue = deviceSettingsBatteryValue;
        this.deviceSettingsCamera = deviceSettingsCamera;
        this.deviceSettingsCameraNext = deviceSettingsCameraNext;
        this.deviceSettingsCameraProgress = deviceSettingsCameraProgress;
        this.deviceSettingsCameraSeparator = deviceSettingsCameraSeparator;
        this.deviceSettingsChannel = deviceSettingsChannel;
        this.deviceSettingsChannelNext = deviceSettingsChannelNext;
        this.deviceSettingsChannelSeparator = deviceSettingsChannelSeparator;
        this.deviceSettingsChannelSettingsComposeView = deviceSettingsChannelSettingsComposeView;
        this.deviceSettingsContainer = deviceSettingsContainer;
        this.deviceSettingsDateFormatContainer = deviceSettingsDateFormatContainer;
        this.deviceSettingsDateFormatNext = deviceSettingsDateFormatNext;
        this.deviceSettingsDateFormatProgress = deviceSettingsDateFormatProgress;
        this.deviceSettingsDateFormatValue = deviceSettingsDateFormatValue;
        this.deviceSettingsDvrPasswordContainer = deviceSettingsDvrPasswordContainer;
        this.deviceSettingsDvrPasswordSeparator = deviceSettingsDvrPasswordSeparator;
        this.deviceSettingsDvrPasswordValue = deviceSettingsDvrPasswordValue;
        this.deviceSettingsDvrPasswordVisible = deviceSettingsDvrPasswordVisible;
        this.deviceSettingsDvrUsernameContainer = deviceSettingsDvrUsernameContainer;
        this.deviceSettingsDvrUsernameSeparator = deviceSettingsDvrUsernameSeparator;
        this.deviceSettingsDvrUsernameValue = deviceSettingsDvrUsernameValue;
        this.deviceSettingsFr = deviceSettingsFr;
        this.deviceSettingsFrNext = deviceSettingsFrNext;
        this.deviceSettingsFrProgress = deviceSettingsFrProgress;
        this.deviceSettingsFrSeparator = deviceSettingsFrSeparator;
        this.deviceSettingsHeader = deviceSettingsHeader;
        this.deviceSettingsHeaderImage = deviceSettingsHeaderImage;
        this.deviceSettingsHeaderTitle = deviceSettingsHeaderTitle;
        this.deviceSettingsMotion = deviceSettingsMotion;
        this.deviceSettingsMotionMask = deviceSettingsMotionMask;
        this.deviceSettingsMotionMaskNext = deviceSettingsMotionMaskNext;
        this.deviceSettingsMotionMaskProgress = deviceSettingsMotionMaskProgress;
        this.deviceSettingsMotionMaskSeparator = deviceSettingsMotionMaskSeparator;
        this.deviceSettingsMotionNext = deviceSettingsMotionNext;
        this.deviceSettingsMotionProgress = deviceSettingsMotionProgress;
        this.deviceSettingsMotionSeparator = deviceSettingsMotionSeparator;
        this.deviceSettingsNameContainer = deviceSettingsNameContainer;
        this.deviceSettingsNameValue = deviceSettingsNameValue;
        this.deviceSettingsReconnect = deviceSettingsReconnect;
        this.deviceSettingsSiren = deviceSettingsSiren;
        this.deviceSettingsSirenNext = deviceSettingsSirenNext;
        this.deviceSettingsSirenSeparator = deviceSettingsSirenSeparator;
        this.deviceSettingsStatusSeparator = deviceSettingsStatusSeparator;
        this.deviceSettingsStatusValue = deviceSettingsStatusValue;
        this.deviceSettingsStorage = deviceSettingsStorage;
        this.deviceSettingsStorageNext = deviceSettingsStorageNext;
        this.deviceSettingsStorageProgress = deviceSettingsStorageProgress;
        this.deviceSettingsStorageSeparator = deviceSettingsStorageSeparator;
        this.deviceSettingsSwipeRefresh = deviceSettingsSwipeRefresh;
        this.deviceSettingsTechnicalDetails = deviceSettingsTechnicalDetails;
        this.deviceSettingsTimezoneContainer = deviceSettingsTimezoneContainer;
        this.deviceSettingsTimezoneNext = deviceSettingsTimezoneNext;
        this.deviceSettingsTimezoneProgress = deviceSettingsTimezoneProgress;
        this.deviceSettingsTimezoneSeparator = deviceSettingsTimezoneSeparator;
        this.deviceSettingsTimezoneValue = deviceSettingsTimezoneValue;
        this.deviceSettingsToolbar = deviceSettingsToolbar;
        this.deviceSettingsToolbarContainer = deviceSettingsToolbarContainer;
        this.deviceSettingsUpdate = deviceSettingsUpdate;
        this.deviceSettingsUpdateNext = deviceSettingsUpdateNext;
        this.deviceSettingsUpdateProgress = deviceSettingsUpdateProgress;
        this.deviceSettingsUpdateSeparator = deviceSettingsUpdateSeparator;
        this.deviceSettingsUpdateTitle = deviceSettingsUpdateTitle;
        this.deviceSettingsWifiContainer = deviceSettingsWifiContainer;
        this.deviceSettingsWifiMarginEnd = deviceSettingsWifiMarginEnd;
        this.deviceSettingsWifiNext = deviceSettingsWifiNext;
        this.deviceSettingsWifiProgress = deviceSettingsWifiProgress;
        this.deviceSettingsWifiSeparator = deviceSettingsWifiSeparator;
        this.deviceSettingsWifiSignalContainer = deviceSettingsWifiSignalContainer;
        this.deviceSettingsWifiSignalProgress = deviceSettingsWifiSignalProgress;
        this.deviceSettingsWifiSignalSeparator = deviceSettingsWifiSignalSeparator;
        this.deviceSettingsWifiSignalValue = deviceSettingsWifiSignalValue;
        this.deviceSettingsWifiValue = deviceSettingsWifiValue;
    }

    /**
     * Returns the CoordinatorLayout stored at construction. The covariant return type narrows
     * ViewBinding's View, so callers need no cast. The result is the view inflate produced, or the
     * one passed to bind.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root element therefore gets no layout params from a parent, and
     * the caller must attach getRoot() itself, for example with an Activity's setContentView.
     */
    @NonNull
    public static ActivityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_device_settings and binds it. Passing attachToParent as true requires a
     * non-null parent, because the parent is dereferenced to add the view; a null parent is usable
     * only with false.
     */
    @NonNull
    public static ActivityDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for the inflater's own attach flag, even when attaching is
        // requested. With a non-null parent the inflater still uses it to build layout params for
        // the root, and the call returns the inflated CoordinatorLayout itself. Passing true would
        // return the parent instead, which bind cannot use as its root.
        View root = inflater.inflate(R.layout.activity_device_settings, parent, false);
        // Attaching by hand after inflation has the same effect as letting the inflater attach,
        // while root still points at the new tree.
        if (attachToParent) {
            parent.addView(root);
        }
        // If the layout lacks a required id, bind throws here. By then the root may already have
        // been added to parent, and it stays there.
        return bind(root);
    }

    /**
     * Works on any tree whose root is a CoordinatorLayout with every required id somewhere beneath
     * it. It inflates nothing, so it can bind a tree built by other means. The first null lookup
     * ends the search, so only one missing id is reported even if several are absent.
     */
    @NonNull
    public static ActivityDeviceSettingsBinding bind(@NonNull View rootView) {
        // Always holds the resource id of the most recent lookup. It is declared outside the
        // labeled block so the error path after the block can read it.
        int id;
        // A labeled block used as a forward jump: any break missingId skips the remaining lookups
        // and the return, and lands on the error code after the block. The block ends in a return,
        // so control reaches the lines after it only through a break.
        missingId: {
            // Setting id before each search lets the error message name the exact view that
            // failed. A lookup that skipped this assignment would be reported under the previous
            // id.
            id = R.id.device_settings_admin;
            // ViewBindings.findChildViewById searches only the root's children and their
            // descendants, returns the first match in child order, and returns null when none
            // matches. The generic result is cast to the declared local type on assignment.
            LinearLayout deviceSettingsAdmin = ViewBindings.findChildViewById(rootView, id);
            // A null result means the id is absent from this tree, as when bind is given a view
            // built from a different layout. The break jumps straight to the error path with id
            // still set to device_settings_admin.
            if (deviceSettingsAdmin == null) {
                break missingId;
            }

            id = R.id.device_settings_admin_next;
            ImageView deviceSettingsAdminNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsAdminNext == null) {
                break missingId;
            }

            id = R.id.device_settings_admin_progress;
            SpinKitView deviceSettingsAdminProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsAdminProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_admin_separator;
            View deviceSettingsAdminSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsAdminSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_app_bar;
            AppBarLayout deviceSettingsAppBar = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsAppBar == null) {
                break missingId;
            }

            id = R.id.device_settings_back;
            ImageView deviceSettingsBack = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsBack == null) {
                break missingId;
            }

            id = R.id.device_settings_battery;
            LinearLayout deviceSettingsBattery = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsBattery == null) {
                break missingId;
            }

            id = R.id.device_settings_battery_progress;
            SpinKitView deviceSettingsBatteryProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsBatteryProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_battery_separator;
            View deviceSettingsBatterySeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsBatterySeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_battery_title;
            TextView deviceSettingsBatteryTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsBatteryTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_battery_value;
            TextView deviceSettingsBatteryValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsBatteryValue == null) {
                break missingId;
            }

            id = R.id.device_settings_camera;
            LinearLayout deviceSettingsCamera = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsCamera == null) {
                break missingId;
            }

            id = R.id.device_settings_camera_next;
            ImageView deviceSettingsCameraNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsCameraNext == null) {
                break missingId;
            }

            id = R.id.device_settings_camera_progress;
            SpinKitView deviceSettingsCameraProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsCameraProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_camera_separator;
            View deviceSettingsCameraSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsCameraSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_channel;
            LinearLayout deviceSettingsChannel = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsChannel == null) {
                break missingId;
            }

            id = R.id.device_settings_channel_next;
            ImageView deviceSettingsChannelNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsChannelNext == null) {
                break missingId;
            }

            id = R.id.device_settings_channel_separator;
            View deviceSettingsChannelSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsChannelSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_channel_settings_compose_view;
            ComposeView deviceSettingsChannelSettingsComposeView = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsChannelSettingsComposeView == null) {
                break missingId;
            }

            // The root is used directly because the child search never inspects rootView itself.
            // This step leaves id unchanged. If rootView is not a CoordinatorLayout, the cast
            // throws ClassCastException here, after the earlier lookups have already passed,
            // instead of the missing-view error.
            CoordinatorLayout deviceSettingsContainer = (CoordinatorLayout) rootView;

            // Lookups resume after the root cast, and id again tracks each search.
            id = R.id.device_settings_date_format_container;
            LinearLayout deviceSettingsDateFormatContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_next;
            ImageView deviceSettingsDateFormatNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatNext == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_progress;
            SpinKitView deviceSettingsDateFormatProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_date_format_value;
            TextView deviceSettingsDateFormatValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDateFormatValue == null) {
                break missingId;
            }

            id = R.id.device_settings_dvr_password_container;
            LinearLayout deviceSettingsDvrPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDvrPasswordContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_dvr_password_separator;
            View deviceSettingsDvrPasswordSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDvrPasswordSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_dvr_password_value;
            TextView deviceSettingsDvrPasswordValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDvrPasswordValue == null) {
                break missingId;
            }

            id = R.id.device_settings_dvr_password_visible;
            ImageView deviceSettingsDvrPasswordVisible = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDvrPasswordVisible == null) {
                break missingId;
            }

            id = R.id.device_settings_dvr_username_container;
            LinearLayout deviceSettingsDvrUsernameContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDvrUsernameContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_dvr_username_separator;
            View deviceSettingsDvrUsernameSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDvrUsernameSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_dvr_username_value;
            TextView deviceSettingsDvrUsernameValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsDvrUsernameValue == null) {
                break missingId;
            }

            id = R.id.device_settings_fr;
            LinearLayout deviceSettingsFr = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsFr == null) {
                break missingId;
            }

            id = R.id.device_settings_fr_next;
            ImageView deviceSettingsFrNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsFrNext == null) {
                break missingId;
            }

            id = R.id.device_settings_fr_progress;
            SpinKitView deviceSettingsFrProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsFrProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_fr_separator;
            View deviceSettingsFrSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsFrSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_header;
            LinearLayout deviceSettingsHeader = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsHeader == null) {
                break missingId;
            }

            id = R.id.device_settings_header_image;
            ImageView deviceSettingsHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsHeaderImage == null) {
                break missingId;
            }

            id = R.id.device_settings_header_title;
            TextView deviceSettingsHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsHeaderTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_motion;
            LinearLayout deviceSettingsMotion = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotion == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_mask;
            LinearLayout deviceSettingsMotionMask = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionMask == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_mask_next;
            ImageView deviceSettingsMotionMaskNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionMaskNext == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_mask_progress;
            SpinKitView deviceSettingsMotionMaskProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionMaskProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_mask_separator;
            View deviceSettingsMotionMaskSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionMaskSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_next;
            ImageView deviceSettingsMotionNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionNext == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_progress;
            SpinKitView deviceSettingsMotionProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_motion_separator;
            View deviceSettingsMotionSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsMotionSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_name_container;
            LinearLayout deviceSettingsNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsNameContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_name_value;
            TextView deviceSettingsNameValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsNameValue == null) {
                break missingId;
            }

            id = R.id.device_settings_reconnect;
            Button deviceSettingsReconnect = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsReconnect == null) {
                break missingId;
            }

            id = R.id.device_settings_siren;
            LinearLayout deviceSettingsSiren = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSiren == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_next;
            ImageView deviceSettingsSirenNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenNext == null) {
                break missingId;
            }

            id = R.id.device_settings_siren_separator;
            View deviceSettingsSirenSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSirenSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_status_separator;
            View deviceSettingsStatusSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsStatusSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_status_value;
            TextView deviceSettingsStatusValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsStatusValue == null) {
                break missingId;
            }

            id = R.id.device_settings_storage;
            LinearLayout deviceSettingsStorage = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsStorage == null) {
                break missingId;
            }

            id = R.id.device_settings_storage_next;
            ImageView deviceSettingsStorageNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsStorageNext == null) {
                break missingId;
            }

            id = R.id.device_settings_storage_progress;
            SpinKitView deviceSettingsStorageProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsStorageProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_storage_separator;
            View deviceSettingsStorageSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsStorageSeparator == null) {
                break missingId;
            }

            // The SwipeRefreshLayout must lie beneath the root like the other views. A layout in
            // which it was the root element would fail this lookup and be reported as missing.
            id = R.id.device_settings_swipe_refresh;
            SwipeRefreshLayout deviceSettingsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsSwipeRefresh == null) {
                break missingId;
            }

            id = R.id.device_settings_technical_details;
            LinearLayout deviceSettingsTechnicalDetails = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsTechnicalDetails == null) {
                break missingId;
            }

            id = R.id.device_settings_timezone_container;
            LinearLayout deviceSettingsTimezoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsTimezoneContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_timezone_next;
            ImageView deviceSettingsTimezoneNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsTimezoneNext == null) {
                break missingId;
            }

            id = R.id.device_settings_timezone_progress;
            SpinKitView deviceSettingsTimezoneProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsTimezoneProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_timezone_separator;
            View deviceSettingsTimezoneSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsTimezoneSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_timezone_value;
            TextView deviceSettingsTimezoneValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsTimezoneValue == null) {
                break missingId;
            }

            // The result is assigned to the androidx.appcompat Toolbar type, so a framework
            // Toolbar under this id passes the null check but throws ClassCastException at this
            // assignment.
            id = R.id.device_settings_toolbar;
            Toolbar deviceSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsToolbar == null) {
                break missingId;
            }

            id = R.id.device_settings_toolbar_container;
            ConstraintLayout deviceSettingsToolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsToolbarContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_update;
            LinearLayout deviceSettingsUpdate = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsUpdate == null) {
                break missingId;
            }

            id = R.id.device_settings_update_next;
            ImageView deviceSettingsUpdateNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsUpdateNext == null) {
                break missingId;
            }

            id = R.id.device_settings_update_progress;
            SpinKitView deviceSettingsUpdateProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsUpdateProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_update_separator;
            View deviceSettingsUpdateSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsUpdateSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_update_title;
            TextView deviceSettingsUpdateTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsUpdateTitle == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_container;
            LinearLayout deviceSettingsWifiContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_margin_end;
            View deviceSettingsWifiMarginEnd = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiMarginEnd == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_next;
            ImageView deviceSettingsWifiNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiNext == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_progress;
            SpinKitView deviceSettingsWifiProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_separator;
            View deviceSettingsWifiSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_signal_container;
            LinearLayout deviceSettingsWifiSignalContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiSignalContainer == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_signal_progress;
            SpinKitView deviceSettingsWifiSignalProgress = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiSignalProgress == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_signal_separator;
            View deviceSettingsWifiSignalSeparator = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiSignalSeparator == null) {
                break missingId;
            }

            id = R.id.device_settings_wifi_signal_value;
            TextView deviceSettingsWifiSignalValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiSignalValue == null) {
                break missingId;
            }

            // The last lookup. Passing this check means every required view was found and bind
            // moves on to build the binding.
            id = R.id.device_settings_wifi_value;
            TextView deviceSettingsWifiValue = ViewBindings.findChildViewById(rootView, id);
            if (deviceSettingsWifiValue == null) {
                break missingId;
            }

            // This cast repeats the one made for deviceSettingsContainer on the same object, so it
            // cannot fail once that one has succeeded. This return is bind's only successful exit.
            return new ActivityDeviceSettingsBinding((CoordinatorLayout) rootView,
                    deviceSettingsAdmin, deviceSettingsAdminNext, deviceSettingsAdminProgress,
                    deviceSettingsAdminSeparator, deviceSettingsAppBar, deviceSettingsBack,
                    deviceSettingsBattery, deviceSettingsBatteryProgress, deviceSettingsBatterySeparator,
                    deviceSettingsBatteryTitle, deviceSettingsBatteryValue, deviceSettingsCamera,
                    deviceSettingsCameraNext, deviceSettingsCameraProgress, deviceSettingsCameraSeparator,
                    deviceSettingsChannel, deviceSettingsChannelNext, deviceSettingsChannelSeparator,
                    deviceSettingsChannelSettingsComposeView, deviceSettingsContainer,
                    deviceSettingsDateFormatContainer, deviceSettingsDateFormatNext,
                    deviceSettingsDateFormatProgress, deviceSettingsDateFormatValue,
                    deviceSettingsDvrPasswordContainer, deviceSettingsDvrPasswordSeparator,
                    deviceSettingsDvrPasswordValue, deviceSettingsDvrPasswordVisible,
                    deviceSettingsDvrUsernameContainer, deviceSettingsDvrUsernameSeparator,
                    deviceSettingsDvrUsernameValue, deviceSettingsFr, deviceSettingsFrNext,
                    deviceSettingsFrProgress, deviceSettingsFrSeparator, deviceSettingsHeader,
                    deviceSettingsHeaderImage, deviceSettingsHeaderTitle, deviceSettingsMotion,
                    deviceSettingsMotionMask, deviceSettingsMotionMaskNext,
                    deviceSettingsMotionMaskProgress, deviceSettingsMotionMaskSeparator,
                    deviceSettingsMotionNext, deviceSettingsMotionProgress, deviceSettingsMotionSeparator,
                    deviceSettingsNameContainer, deviceSettingsNameValue, deviceSettingsReconnect,
                    deviceSettingsSiren, deviceSettingsSirenNext, deviceSettingsSirenSeparator,
                    deviceSettingsStatusSeparator, deviceSettingsStatusValue, deviceSettingsStorage,
                    deviceSettingsStorageNext, deviceSettingsStorageProgress,
                    deviceSettingsStorageSeparator, deviceSettingsSwipeRefresh,
                    deviceSettingsTechnicalDetails, deviceSettingsTimezoneContainer,
                    deviceSettingsTimezoneNext, deviceSettingsTimezoneProgress,
                    deviceSettingsTimezoneSeparator, deviceSettingsTimezoneValue,
                    deviceSettingsToolbar, deviceSettingsToolbarContainer, deviceSettingsUpdate,
                    deviceSettingsUpdateNext, deviceSettingsUpdateProgress,
                    deviceSettingsUpdateSeparator, deviceSettingsUpdateTitle,
                    deviceSettingsWifiContainer, deviceSettingsWifiMarginEnd, deviceSettingsWifiNext,
                    deviceSettingsWifiProgress, deviceSettingsWifiSeparator,
                    deviceSettingsWifiSignalContainer, deviceSettingsWifiSignalProgress,
                    deviceSettingsWifiSignalSeparator, deviceSettingsWifiSignalValue,
                    deviceSettingsWifiValue);
        }
        // Reached only through a break, with id holding the failed lookup. getResourceName gives
        // the qualified package:type/entry name, so a missing siren row would be reported with a
        // name ending in :id/device_settings_siren.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned. Views found before the failure stay in the tree untouched, and
        // the message carries the resource name read above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
