/*
 * Binds the push popup window layout, a CardView root holding the push settings RecyclerView.
 * inflate builds the tree and passes it to bind. bind returns a binding only when that list is
 * found and otherwise throws a NullPointerException naming its ID.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class PushPopupWindowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView pushSettingsList;

  private PushPopupWindowBinding(@NonNull CardView rootView,
      @NonNull RecyclerView pushSettingsList) {
    this.rootView = rootView;
    this.pushSettingsList = pushSettingsList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PushPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below attaches the root when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.push_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushPopupWindowBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.push_settings_list;
      RecyclerView pushSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsList == null) {
        break missingId;
      }

      // The cast requires a CardView root.
      return new PushPopupWindowBinding((CardView) rootView, pushSettingsList);
    }
    // Only one lookup exists, so id is always R.id.push_settings_list at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
