/*
 * Binds the pair start layout. The inflate overloads turn its resource into a view tree and pass
 * the root to bind, which finds each required child by id and hands them, with the root, to the
 * private constructor. The result exposes the button, header, numbered icon and text rows, and
 * mode check views as final typed fields. Unlike the soft AP and sign-in bindings, no public field
 * aliases the root, so the root is reachable only through getRoot.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

/** A viewbinding implementation for `fragment_pair_start.xml`. */
public final class FragmentPairStartBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, and only once every child lookup has succeeded.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button pairStartButton;

  @NonNull public final TextView pairStartEnsure1;

  @NonNull public final TextView pairStartEnsure2;

  @NonNull public final ImageView pairStartHeader;

  @NonNull public final ImageView pairStartIcon1;

  @NonNull public final ImageView pairStartIcon2;

  @NonNull public final ImageView pairStartIcon3;

  @NonNull public final ImageView pairStartIcon4;

  @NonNull public final ImageView pairStartIconModeCheck;

  @NonNull public final TextView pairStartText1;

  @NonNull public final TextView pairStartText2;

  @NonNull public final TextView pairStartText3;

  @NonNull public final TextView pairStartText4;

  @NonNull public final TextView pairStartTextModeCheck;

  @NonNull public final TextView pairStartTitle;

  /**
   * Receives views that bind has already checked are non-null; bind is its only caller.
   */
  private FragmentPairStartBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button pairStartButton,
      @NonNull TextView pairStartEnsure1,
      @NonNull TextView pairStartEnsure2,
      @NonNull ImageView pairStartHeader,
      @NonNull ImageView pairStartIcon1,
      @NonNull ImageView pairStartIcon2,
      @NonNull ImageView pairStartIcon3,
      @NonNull ImageView pairStartIcon4,
      @NonNull ImageView pairStartIconModeCheck,
      @NonNull TextView pairStartText1,
      @NonNull TextView pairStartText2,
      @NonNull TextView pairStartText3,
      @NonNull TextView pairStartText4,
      @NonNull TextView pairStartTextModeCheck,
      @NonNull TextView pairStartTitle) {
    this.rootView = rootView;
    this.pairStartButton = pairStartButton;
    this.pairStartEnsure1 = pairStartEnsure1;
    this.pairStartEnsure2 = pairStartEnsure2;
    this.pairStartHeader = pairStartHeader;
    this.pairStartIcon1 = pairStartIcon1;
    this.pairStartIcon2 = pairStartIcon2;
    this.pairStartIcon3 = pairStartIcon3;
    this.pairStartIcon4 = pairStartIcon4;
    this.pairStartIconModeCheck = pairStartIconModeCheck;
    this.pairStartText1 = pairStartText1;
    this.pairStartText2 = pairStartText2;
    this.pairStartText3 = pairStartText3;
    this.pairStartText4 = pairStartText4;
    this.pairStartTextModeCheck = pairStartTextModeCheck;
    this.pairStartTitle = pairStartTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and attachToParent false.
   */
  @NonNull
  public static FragmentPairStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairStartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false in this call, and any attachment is done by addView
    // below. A non-null parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_pair_start, parent, false);
    // A true flag with a null parent fails at addView, so a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairStartBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block with id still set to that view, and all later
    // lookups are skipped. For example, if pair_start_icon_3 is absent, the button, both ensure
    // views, the header and icons 1 and 2 are found, then the break leaves id naming icon 3.
    missingId: {
      id = R.id.pair_start_button;
      // A view of another class under this id fails with ClassCastException at this assignment,
      // instead of being reported as missing.
      Button pairStartButton = ViewBindings.findChildViewById(rootView, id);
      if (pairStartButton == null) {
        break missingId;
      }

      id = R.id.pair_start_ensure_1;
      TextView pairStartEnsure1 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartEnsure1 == null) {
        break missingId;
      }

      id = R.id.pair_start_ensure_2;
      TextView pairStartEnsure2 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartEnsure2 == null) {
        break missingId;
      }

      id = R.id.pair_start_header;
      ImageView pairStartHeader = ViewBindings.findChildViewById(rootView, id);
      if (pairStartHeader == null) {
        break missingId;
      }

      id = R.id.pair_start_icon_1;
      ImageView pairStartIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartIcon1 == null) {
        break missingId;
      }

      id = R.id.pair_start_icon_2;
      ImageView pairStartIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartIcon2 == null) {
        break missingId;
      }

      id = R.id.pair_start_icon_3;
      ImageView pairStartIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartIcon3 == null) {
        break missingId;
      }

      id = R.id.pair_start_icon_4;
      ImageView pairStartIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartIcon4 == null) {
        break missingId;
      }

      // The mode check icon is looked up before the numbered texts and the mode check text, so a
      // layout missing both mode check views reports the icon.
      id = R.id.pair_start_icon_mode_check;
      ImageView pairStartIconModeCheck = ViewBindings.findChildViewById(rootView, id);
      if (pairStartIconModeCheck == null) {
        break missingId;
      }

      id = R.id.pair_start_text_1;
      TextView pairStartText1 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartText1 == null) {
        break missingId;
      }

      id = R.id.pair_start_text_2;
      TextView pairStartText2 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartText2 == null) {
        break missingId;
      }

      id = R.id.pair_start_text_3;
      TextView pairStartText3 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartText3 == null) {
        break missingId;
      }

      id = R.id.pair_start_text_4;
      TextView pairStartText4 = ViewBindings.findChildViewById(rootView, id);
      if (pairStartText4 == null) {
        break missingId;
      }

      id = R.id.pair_start_text_mode_check;
      TextView pairStartTextModeCheck = ViewBindings.findChildViewById(rootView, id);
      if (pairStartTextModeCheck == null) {
        break missingId;
      }

      id = R.id.pair_start_title;
      TextView pairStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairStartTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen children were found. The root cast happens here, so a root
      // that is not a ConstraintLayout throws ClassCastException only after every lookup has
      // passed.
      return new FragmentPairStartBinding(
          (ConstraintLayout) rootView,
          pairStartButton,
          pairStartEnsure1,
          pairStartEnsure2,
          pairStartHeader,
          pairStartIcon1,
          pairStartIcon2,
          pairStartIcon3,
          pairStartIcon4,
          pairStartIconModeCheck,
          pairStartText1,
          pairStartText2,
          pairStartText3,
          pairStartText4,
          pairStartTextModeCheck,
          pairStartTitle);
    }
    // The message is built from the resource name of the failed id, giving its package, type and
    // entry. In the case traced above it ends in id/pair_start_icon_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
