/*
 * Wraps the view_holder_activities_detail layout, whose root is a CardView. The
 * activitiesDetailContainer field is that same root, not a separate child. bind casts the root
 * first, then finds the description, icon, next and time views by ID in that order. Any missing
 * one stops binding with a NullPointerException naming its resource. inflate creates the card
 * detached and adds it to parent only when asked.
 */
package com.norrazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrazo.R;

public final class ViewHolderActivitiesDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as the root returned by getRoot; it is set from a cast in bind and not from a
   * lookup.
   */
  @NonNull
  public final CardView activitiesDetailContainer;

  @NonNull
  public final TextView activitiesDetailDescription;

  @NonNull
  public final ImageView activitiesDetailIcon;

  @NonNull
  public final ImageView activitiesDetailNext;

  @NonNull
  public final TextView activitiesDetailTime;

  private ViewHolderActivitiesDetailBinding(@NonNull CardView rootView,
      @NonNull CardView activitiesDetailContainer,
      @NonNull TextView activitiesDetailDescription, @NonNull ImageView activitiesDetailIcon,
      @NonNull ImageView activitiesDetailNext, @NonNull TextView activitiesDetailTime) {
    this.rootView = rootView;
    this.activitiesDetailContainer = activitiesDetailContainer;
    this.activitiesDetailDescription = activitiesDetailDescription;
    this.activitiesDetailIcon = activitiesDetailIcon;
    this.activitiesDetailNext = activitiesDetailNext;
    this.activitiesDetailTime = activitiesDetailTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderActivitiesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderActivitiesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the card itself, which bind needs as its root.
    // parent only lends layout parameters unless attachToParent adds the card.
    View root = inflater.inflate(R.layout.view_holder_activities_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderActivitiesDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CardView throws
      // ClassCastException before any missing child could be reported.
      CardView activitiesDetailContainer = (CardView) rootView;

      // The four lookups run in this order. id always holds the one in progress, so if, say, icon
      // and time are both absent, only activities_detail_icon is named.
      id = R.id.activities_detail_description;
      TextView activitiesDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailDescription == null) {
        break missingId;
      }

      id = R.id.activities_detail_icon;
      ImageView activitiesDetailIcon = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailIcon == null) {
        break missingId;
      }

      id = R.id.activities_detail_next;
      ImageView activitiesDetailNext = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailNext == null) {
        break missingId;
      }

      id = R.id.activities_detail_time;
      TextView activitiesDetailTime = ViewBindings.findChildViewById(rootView, id);
      if (activitiesDetailTime == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so activitiesDetailContainer and the root are
      // the same instance.
      return new ViewHolderActivitiesDetailBinding((CardView) rootView, activitiesDetailContainer,
          activitiesDetailDescription, activitiesDetailIcon, activitiesDetailNext,
          activitiesDetailTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
