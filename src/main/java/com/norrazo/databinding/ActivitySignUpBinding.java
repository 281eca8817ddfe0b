/*
 * Binds the sign-up layout: a FrameLayout root and one pager found by id. The inflate methods
 * build the tree and call bind, which throws if the pager is absent.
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

public final class ActivitySignUpBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NonSwipeableViewPager signUpViewPager;

    private ActivitySignUpBinding(
            @NonNull FrameLayout rootView,
            @NonNull NonSwipeableViewPager signUpViewPager
    ) {
        this.rootView = rootView;
        this.signUpViewPager = signUpViewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySignUpBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySignUpBinding bind(@NonNull View rootView) {
        int id;
        // Assigned before the lookup so the exception can name this id; with one lookup, no
        // labeled block is needed.
        id = R.id.sign_up_view_pager;
        NonSwipeableViewPager signUpViewPager = ViewBindings.findChildViewById(rootView, id);
        if (signUpViewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Only reached when the pager exists; the root cast throws ClassCastException if the
        // layout's root is not a FrameLayout.
        return new ActivitySignUpBinding((FrameLayout) rootView, signUpViewPager);
    }
}
