/*
 * Binds the fragment_pair_add_name layout to typed fields: a TextInputEditText, a TextInputLayout,
 * a Button, a LinearLayout with an ImageView and a TextView, and a RecyclerView. inflate inflates
 * the layout and calls bind, which finds each child by id and then calls the private constructor
 * with them. The root must be a ConstraintLayout, and it fills two fields, rootView and
 * pairAddNameContainer.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

public final class FragmentPairAddNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText pairAddName;

  @NonNull
  public final Button pairAddNameButton;

  /**
   * Refers to the same object as rootView, since bind assigns the root here instead of looking up
   * a child.
   */
  @NonNull
  public final ConstraintLayout pairAddNameContainer;

  @NonNull
  public final LinearLayout pairAddNameHeader;

  @NonNull
  public final ImageView pairAddNameHeaderImage;

  @NonNull
  public final TextView pairAddNameHeaderTitle;

  @NonNull
  public final TextInputLayout pairAddNameLayout;

  @NonNull
  public final RecyclerView pairAddNameRecyclerView;

  private FragmentPairAddNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText pairAddName, @NonNull Button pairAddNameButton,
      @NonNull ConstraintLayout pairAddNameContainer, @NonNull LinearLayout pairAddNameHeader,
      @NonNull ImageView pairAddNameHeaderImage, @NonNull TextView pairAddNameHeaderTitle,
      @NonNull TextInputLayout pairAddNameLayout, @NonNull RecyclerView pairAddNameRecyclerView) {
    this.rootView = rootView;
    this.pairAddName = pairAddName;
    this.pairAddNameButton = pairAddNameButton;
    this.pairAddNameContainer = pairAddNameContainer;
    this.pairAddNameHeader = pairAddNameHeader;
    this.pairAddNameHeaderImage = pairAddNameHeaderImage;
    this.pairAddNameHeaderTitle = pairAddNameHeaderTitle;
    this.pairAddNameLayout = pairAddNameLayout;
    this.pairAddNameRecyclerView = pairAddNameRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairAddNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairAddNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attachToRoot is always false, so
    // attaching happens only in the step below.
    View root = inflater.inflate(R.layout.fragment_pair_add_name, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairAddNameBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Every lookup failure jumps to the end of this labeled block, and success returns from inside
    // it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.pair_add_name;
      TextInputEditText pairAddName = ViewBindings.findChildViewById(rootView, id);
      if (pairAddName == null) {
        break missingId;
      }

      id = R.id.pair_add_name_button;
      Button pairAddNameButton = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameButton == null) {
        break missingId;
      }

      // Taken between the button and header lookups without an id check. If the root is not a
      // ConstraintLayout this cast throws ClassCastException, and the header and later views are
      // never looked up.
      ConstraintLayout pairAddNameContainer = (ConstraintLayout) rootView;

      id = R.id.pair_add_name_header;
      LinearLayout pairAddNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameHeader == null) {
        break missingId;
      }

      id = R.id.pair_add_name_header_image;
      ImageView pairAddNameHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_add_name_header_title;
      TextView pairAddNameHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_add_name_layout;
      TextInputLayout pairAddNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameLayout == null) {
        break missingId;
      }

      id = R.id.pair_add_name_recycler_view;
      RecyclerView pairAddNameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pairAddNameRecyclerView == null) {
        break missingId;
      }

      return new FragmentPairAddNameBinding((ConstraintLayout) rootView, pairAddName,
          pairAddNameButton, pairAddNameContainer, pairAddNameHeader, pairAddNameHeaderImage,
          pairAddNameHeaderTitle, pairAddNameLayout, pairAddNameRecyclerView);
    }
    // Example: a layout missing pair_add_name_layout fails at the sixth of the seven lookups, and
    // the NullPointerException message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
