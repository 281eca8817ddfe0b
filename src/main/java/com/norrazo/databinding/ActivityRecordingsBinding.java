/*
 * Binds the recordings layout: a FrameLayout root, a TabLayout and a ViewPager, both found by id.
 * The inflate methods create the tree and call bind, which returns an instance only when both
 * children exist and otherwise throws, naming the first missing id.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrazo.R;

public final class ActivityRecordingsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TabLayout recordingsTab;

    @NonNull
    public final ViewPager recordingsViewPager;

    private ActivityRecordingsBinding(
            @NonNull FrameLayout rootView,
            @NonNull TabLayout recordingsTab,
            @NonNull ViewPager recordingsViewPager
    ) {
        this.rootView = rootView;
        this.recordingsTab = recordingsTab;
        this.recordingsViewPager = recordingsViewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecordingsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_recordings, parent, false);
        // parent must be non-null when attachToParent is true; it was passed to inflate only for
        // layout params, with attachment done here so bind gets the inflated root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecordingsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here to the throw below, with id still naming the tab or the
        // pager, whichever was checked first and missing.
        missingId: {
            id = R.id.recordings_tab;
            TabLayout recordingsTab = ViewBindings.findChildViewById(rootView, id);
            if (recordingsTab == null) {
                break missingId;
            }

            id = R.id.recordings_view_pager;
            ViewPager recordingsViewPager = ViewBindings.findChildViewById(rootView, id);
            if (recordingsViewPager == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a FrameLayout fails
            // here with ClassCastException.
            return new ActivityRecordingsBinding((FrameLayout) rootView, recordingsTab, recordingsViewPager);
        }
        // Example: a layout without the pager leaves id at R.id.recordings_view_pager, and the
        // message shows its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
