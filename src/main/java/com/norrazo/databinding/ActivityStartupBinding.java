/*
 * Binds the startup layout, keeping a ConstraintLayout root, a container field that is that same
 * root, and four children found by id. The inflate methods create the view tree and pass its root
 * to bind, which checks the four ids in order and throws on the first one that is missing. The
 * private constructor means every instance comes from a successful bind.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityStartupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView startupAppName;

    /**
     * Typed as plain View, so any view class under this id satisfies the lookup; only its presence
     * is checked.
     */
    @NonNull
    public final View startupBackground;

    /**
     * Not looked up: bind assigns the root itself here, so this is the same object as getRoot().
     */
    @NonNull
    public final ConstraintLayout startupContainer;

    @NonNull
    public final ProgressBar startupProgress;

    @NonNull
    public final TextView startupProgressName;

    private ActivityStartupBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView startupAppName,
            @NonNull View startupBackground,
            @NonNull ConstraintLayout startupContainer,
            @NonNull ProgressBar startupProgress,
            @NonNull TextView startupProgressName
    ) {
        this.rootView = rootView;
        this.startupAppName = startupAppName;
        this.startupBackground = startupBackground;
        this.startupContainer = startupContainer;
        this.startupProgress = startupProgress;
        this.startupProgressName = startupProgressName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartupBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_startup, parent, false);
        // parent must be non-null when attachToParent is true; inflating with attachToRoot false
        // keeps the returned view the layout root that bind expects.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartupBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the single throw after this block, with id naming the view
        // that was missing.
        missingId: {
            id = R.id.startup_app_name;
            ImageView startupAppName = ViewBindings.findChildViewById(rootView, id);
            if (startupAppName == null) {
                break missingId;
            }

            id = R.id.startup_background;
            View startupBackground = ViewBindings.findChildViewById(rootView, id);
            if (startupBackground == null) {
                break missingId;
            }

            // Sits between lookups but does not assign id, so a failure in the next check still
            // reports the progress bar's id; the cast throws ClassCastException on a
            // non-ConstraintLayout root.
            ConstraintLayout startupContainer = (ConstraintLayout) rootView;

            id = R.id.startup_progress;
            ProgressBar startupProgress = ViewBindings.findChildViewById(rootView, id);
            if (startupProgress == null) {
                break missingId;
            }

            id = R.id.startup_progress_name;
            TextView startupProgressName = ViewBindings.findChildViewById(rootView, id);
            if (startupProgressName == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the first argument and startupContainer
            // are the same object.
            return new ActivityStartupBinding((ConstraintLayout) rootView, startupAppName, startupBackground,
                    startupContainer, startupProgress, startupProgressName);
        }
        // Example: if the progress name text view is absent, id holds R.id.startup_progress_name,
        // and getResourceName expands it to its full package:id/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
