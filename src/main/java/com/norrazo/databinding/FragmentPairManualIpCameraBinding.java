/*
 * Binds the fragment_pair_manual_ip_camera layout to typed view references. inflate builds the
 * view tree and passes it to bind, which looks up ten required child views by id and throws on the
 * first one it cannot find. The root ConstraintLayout is kept privately for getRoot and is also
 * exposed as pairIpCameraManualContainer, so both refer to one object. All fields are final and
 * set once by the private constructor, which only bind calls, so a binding describes exactly the
 * tree it was built from.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norrazo.R;

public final class FragmentPairManualIpCameraBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout rather than View so that getRoot can return the narrower type without
   * a cast at call sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairIpCameraManualButton;

  /**
   * Not found by a lookup: bind sets this to the root view itself, so it is the same object that
   * getRoot returns, and changes made through either one apply to both.
   */
  @NonNull
  public final ConstraintLayout pairIpCameraManualContainer;

  @NonNull
  public final LinearLayout pairIpCameraManualHeader;

  @NonNull
  public final ImageView pairIpCameraManualHeaderImage;

  @NonNull
  public final TextView pairIpCameraManualHeaderTitle;

  @NonNull
  public final ProgressBar pairIpCameraManualProgressBar;

  @NonNull
  public final TextView pairIpCameraManualTitle;

  @NonNull
  public final TextInputEditText pairManualIpCameraId;

  @NonNull
  public final TextInputLayout pairManualIpCameraIdLayout;

  @NonNull
  public final ImageView pairManualIpCameraImage;

  @NonNull
  public final TextView pairManualIpCameraMessage;

  private FragmentPairManualIpCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairIpCameraManualButton,
      @NonNull ConstraintLayout pairIpCameraManualContainer,
      @NonNull LinearLayout pairIpCameraManualHeader,
      @NonNull ImageView pairIpCameraManualHeaderImage,
      @NonNull TextView pairIpCameraManualHeaderTitle,
      @NonNull ProgressBar pairIpCameraManualProgressBar,
      @NonNull TextView pairIpCameraManualTitle,
      @NonNull TextInputEditText pairManualIpCameraId,
      @NonNull TextInputLayout pairManualIpCameraIdLayout,
      @NonNull ImageView pairManualIpCameraImage,
      @NonNull TextView pairManualIpCameraMessage) {
    this.rootView = rootView;
    this.pairIpCameraManualButton = pairIpCameraManualButton;
    this.pairIpCameraManualContainer = pairIpCameraManualContainer;
    this.pairIpCameraManualHeader = pairIpCameraManualHeader;
    this.pairIpCameraManualHeaderImage = pairIpCameraManualHeaderImage;
    this.pairIpCameraManualHeaderTitle = pairIpCameraManualHeaderTitle;
    this.pairIpCameraManualProgressBar = pairIpCameraManualProgressBar;
    this.pairIpCameraManualTitle = pairIpCameraManualTitle;
    this.pairManualIpCameraId = pairManualIpCameraId;
    this.pairManualIpCameraIdLayout = pairManualIpCameraIdLayout;
    this.pairManualIpCameraImage = pairManualIpCameraImage;
    this.pairManualIpCameraMessage = pairManualIpCameraMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere,
   * so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentPairManualIpCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairManualIpCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it. Passing false makes
    // inflate return the new layout root rather than parent, which bind needs because it casts its
    // argument and searches below it.
    View root = inflater.inflate(R.layout.fragment_pair_manual_ip_camera, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. The root is added only after inflation, so its params from parent are
    // already set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere from this layout. rootView must be a ConstraintLayout,
   * or the casts throw ClassCastException.
   */
  @NonNull
  public static FragmentPairManualIpCameraBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // On success the method returns from inside this block, so reaching the lines after it means a
    // break ran and id holds the lookup that failed. For example, if the header and its title are
    // both absent, the header is checked first and its id is the one reported.
    missingId: {
      id = R.id.pair_ip_camera_manual_button;
      Button pairIpCameraManualButton = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraManualButton == null) {
        break missingId;
      }

      // This step needs no lookup and cannot fail, so id keeps the button's value. A root of any
      // other type fails at this cast, before the remaining searches.
      ConstraintLayout pairIpCameraManualContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ip_camera_manual_header;
      LinearLayout pairIpCameraManualHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraManualHeader == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_manual_header_image;
      ImageView pairIpCameraManualHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraManualHeaderImage == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_manual_header_title;
      TextView pairIpCameraManualHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraManualHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_manual_progress_bar;
      ProgressBar pairIpCameraManualProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraManualProgressBar == null) {
        break missingId;
      }

      id = R.id.pair_ip_camera_manual_title;
      TextView pairIpCameraManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairIpCameraManualTitle == null) {
        break missingId;
      }

      id = R.id.pair_manual_ip_camera_id;
      TextInputEditText pairManualIpCameraId = ViewBindings.findChildViewById(rootView, id);
      if (pairManualIpCameraId == null) {
        break missingId;
      }

      id = R.id.pair_manual_ip_camera_id_layout;
      TextInputLayout pairManualIpCameraIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairManualIpCameraIdLayout == null) {
        break missingId;
      }

      id = R.id.pair_manual_ip_camera_image;
      ImageView pairManualIpCameraImage = ViewBindings.findChildViewById(rootView, id);
      if (pairManualIpCameraImage == null) {
        break missingId;
      }

      id = R.id.pair_manual_ip_camera_message;
      TextView pairManualIpCameraMessage = ViewBindings.findChildViewById(rootView, id);
      if (pairManualIpCameraMessage == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so every constructor argument is non-null as
      // the annotations require.
      return new FragmentPairManualIpCameraBinding((ConstraintLayout) rootView,
          pairIpCameraManualButton, pairIpCameraManualContainer, pairIpCameraManualHeader,
          pairIpCameraManualHeaderImage, pairIpCameraManualHeaderTitle,
          pairIpCameraManualProgressBar, pairIpCameraManualTitle, pairManualIpCameraId,
          pairManualIpCameraIdLayout, pairManualIpCameraImage, pairManualIpCameraMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
