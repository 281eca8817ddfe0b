/*
 * Binds the pair layout, whose root is a FrameLayout held twice (as rootView and pairContainer),
 * plus one pager found by id. The inflate methods build the tree from the layout resource and pass
 * its root to bind, and bind throws if the pager is absent.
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

import com.norrazo.R;
import com.norrazo.widgets.NonSwipeableViewPager;

public final class ActivityPairBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout pairContainer;

    @NonNull
    public final NonSwipeableViewPager pairViewPager;

    private ActivityPairBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout pairContainer,
            @NonNull NonSwipeableViewPager pairViewPager
    ) {
        this.rootView = rootView;
        this.pairContainer = pairContainer;
        this.pairViewPager = pairViewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPairBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_pair, parent, false);
        // parent must be non-null when attachToParent is true. It was passed to inflate only so
        // the root gets fitting layout params.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPairBinding bind(@NonNull View rootView) {
        int id;
        // The container is the root itself, so it needs no lookup; the cast throws
        // ClassCastException if the layout's root is not a FrameLayout.
        FrameLayout pairContainer = (FrameLayout) rootView;
        id = R.id.pair_view_pager;
        NonSwipeableViewPager pairViewPager = ViewBindings.findChildViewById(rootView, id);
        // With only one lookup there is no labeled block: a missing pager throws at once, naming
        // R.id.pair_view_pager in full through getResourceName.
        if (pairViewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        return new ActivityPairBinding((FrameLayout) rootView, pairContainer, pairViewPager);
    }
}
