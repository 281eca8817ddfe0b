/*
 * Binds the fragment_pair_ota layout. inflate creates the tree from that layout, and bind resolves
 * five required children by id, throwing on the first one it cannot find. The root
 * ConstraintLayout is returned by getRoot and is also published as pairOtaContainer.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.norrazo.R;

public final class FragmentPairOtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairOtaButton;

  /**
   * Same object as the root. bind assigns it from rootView instead of searching, so it can never
   * be the view reported missing.
   */
  @NonNull
  public final ConstraintLayout pairOtaContainer;

  @NonNull
  public final ProgressBar pairOtaProgress;

  @NonNull
  public final TextView pairOtaProgressPercent;

  @NonNull
  public final TextView pairOtaProgressText;

  @NonNull
  public final ViewPager2 pairOtaViewPager;

  private FragmentPairOtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button pairOtaButton, @NonNull ConstraintLayout pairOtaContainer,
      @NonNull ProgressBar pairOtaProgress, @NonNull TextView pairOtaProgressPercent,
      @NonNull TextView pairOtaProgressText, @NonNull ViewPager2 pairOtaViewPager) {
    this.rootView = rootView;
    this.pairOtaButton = pairOtaButton;
    this.pairOtaContainer = pairOtaContainer;
    this.pairOtaProgress = pairOtaProgress;
    this.pairOtaProgressPercent = pairOtaProgressPercent;
    this.pairOtaProgressText = pairOtaProgressText;
    this.pairOtaViewPager = pairOtaViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given parent-derived layout params, so
   * callers attach getRoot() themselves.
   */
  @NonNull
  public static FragmentPairOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value as the layout root. Attaching happens separately below,
    // so parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_pair_ota, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairOtaBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // The lookup order is button, progress bar, percent text, progress text, view pager. The first
    // absent view in that order is the one named in the exception.
    missingId: {
      id = R.id.pair_ota_button;
      Button pairOtaButton = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaButton == null) {
        break missingId;
      }

      ConstraintLayout pairOtaContainer = (ConstraintLayout) rootView;

      id = R.id.pair_ota_progress;
      ProgressBar pairOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaProgress == null) {
        break missingId;
      }

      id = R.id.pair_ota_progress_percent;
      TextView pairOtaProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaProgressPercent == null) {
        break missingId;
      }

      id = R.id.pair_ota_progress_text;
      TextView pairOtaProgressText = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaProgressText == null) {
        break missingId;
      }

      id = R.id.pair_ota_view_pager;
      ViewPager2 pairOtaViewPager = ViewBindings.findChildViewById(rootView, id);
      if (pairOtaViewPager == null) {
        break missingId;
      }

      return new FragmentPairOtaBinding((ConstraintLayout) rootView, pairOtaButton,
          pairOtaContainer, pairOtaProgress, pairOtaProgressPercent, pairOtaProgressText,
          pairOtaViewPager);
    }
    // Only reached through a break, so id names the failed lookup. getResourceName formats it as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
