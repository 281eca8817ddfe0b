/*
 * Gives typed access to the RecyclerView inside the activity_dropbox layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes its root to bind, which looks up the
 * single child by ID and throws with that ID's resource name if it is missing.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ActivityDropboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dropboxRecyclerView;

  private ActivityDropboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dropboxRecyclerView) {
    this.rootView = rootView;
    // This class gives the RecyclerView no adapter or layout manager of its own.
    this.dropboxRecyclerView = dropboxRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDropboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDropboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dropbox, parent, false);
    // The inflater never attaches the view itself; it is added here, and a null parent with
    // attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDropboxBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.dropbox_recycler_view;
      RecyclerView dropboxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dropboxRecyclerView == null) {
        break missingId;
      }

      // The root cast runs only after the child lookup succeeds, so a missing RecyclerView is
      // reported before a root of the wrong class throws ClassCastException.
      return new ActivityDropboxBinding((ConstraintLayout) rootView, dropboxRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
