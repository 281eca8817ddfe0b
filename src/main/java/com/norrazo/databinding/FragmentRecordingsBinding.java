/*
 * Binds the recordings screen layout to typed view references. inflate builds the view tree from
 * the layout resource, optionally adds it to a parent, and passes the root to bind. bind looks up
 * each child by id and hands them all to the private constructor. The root FrameLayout is stored
 * twice, as rootView for getRoot and as recordingsContainer. If a child is absent, bind throws a
 * NullPointerException naming that id, so every field of a built binding is non-null.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class FragmentRecordingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout recordingsContainer;

  @NonNull
  public final ConstraintLayout recordingsEmpty;

  @NonNull
  public final ImageView recordingsEmptyImage;

  @NonNull
  public final TextView recordingsEmptyText;

  @NonNull
  public final Button recordingsMultipleDeleteActionCancel;

  @NonNull
  public final LinearLayout recordingsMultipleDeleteActionContainer;

  @NonNull
  public final Button recordingsMultipleDeleteActionDelete;

  @NonNull
  public final RecyclerView recordingsRecyclerView;

  private FragmentRecordingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout recordingsContainer, @NonNull ConstraintLayout recordingsEmpty,
      @NonNull ImageView recordingsEmptyImage, @NonNull TextView recordingsEmptyText,
      @NonNull Button recordingsMultipleDeleteActionCancel,
      @NonNull LinearLayout recordingsMultipleDeleteActionContainer,
      @NonNull Button recordingsMultipleDeleteActionDelete,
      @NonNull RecyclerView recordingsRecyclerView) {
    this.rootView = rootView;
    this.recordingsContainer = recordingsContainer;
    this.recordingsEmpty = recordingsEmpty;
    this.recordingsEmptyImage = recordingsEmptyImage;
    this.recordingsEmptyText = recordingsEmptyText;
    this.recordingsMultipleDeleteActionCancel = recordingsMultipleDeleteActionCancel;
    this.recordingsMultipleDeleteActionContainer = recordingsMultipleDeleteActionContainer;
    this.recordingsMultipleDeleteActionDelete = recordingsMultipleDeleteActionDelete;
    this.recordingsRecyclerView = recordingsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true, so inflate returns this
    // layout's own root rather than the parent; bind needs that root for its casts and lookups.
    View root = inflater.inflate(R.layout.fragment_recordings, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a layout whose root is not a FrameLayout fails here
      // with a ClassCastException rather than the missing-view message.
      FrameLayout recordingsContainer = (FrameLayout) rootView;

      id = R.id.recordings_empty;
      // The result type is inferred from the local variable, so a view with this id but another
      // class throws ClassCastException instead of yielding null.
      ConstraintLayout recordingsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (recordingsEmpty == null) {
        break missingId;
      }

      id = R.id.recordings_empty_image;
      ImageView recordingsEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (recordingsEmptyImage == null) {
        break missingId;
      }

      id = R.id.recordings_empty_text;
      TextView recordingsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (recordingsEmptyText == null) {
        break missingId;
      }

      id = R.id.recordings_multiple_delete_action_cancel;
      Button recordingsMultipleDeleteActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (recordingsMultipleDeleteActionCancel == null) {
        break missingId;
      }

      id = R.id.recordings_multiple_delete_action_container;
      LinearLayout recordingsMultipleDeleteActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingsMultipleDeleteActionContainer == null) {
        break missingId;
      }

      id = R.id.recordings_multiple_delete_action_delete;
      Button recordingsMultipleDeleteActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (recordingsMultipleDeleteActionDelete == null) {
        break missingId;
      }

      id = R.id.recordings_recycler_view;
      RecyclerView recordingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordingsRecyclerView == null) {
        break missingId;
      }

      // The same root object fills both rootView and recordingsContainer.
      return new FragmentRecordingsBinding((FrameLayout) rootView, recordingsContainer,
          recordingsEmpty, recordingsEmptyImage, recordingsEmptyText,
          recordingsMultipleDeleteActionCancel, recordingsMultipleDeleteActionContainer,
          recordingsMultipleDeleteActionDelete, recordingsRecyclerView);
    }
    // This is reached only through a break; getResourceName turns the numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
