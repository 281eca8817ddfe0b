/*
 * Inflates the view_holder_subscription_learn_more layout and holds typed, final references to its
 * CardView root and four child views, so callers reach them without repeated id lookups. Both
 * inflate overloads end in bind, which searches under the root for each child by id and calls the
 * private constructor only once all four are found. If a child is missing, bind throws a
 * NullPointerException naming that id. A root that is not a CardView fails its cast only after
 * every lookup has passed.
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

/**
 * Instances come only from bind, since the constructor is private, and every field is assigned
 * once there and never changes.
 */
public final class ViewHolderSubscriptionLearnMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView subscriptionLearnMoreFeatureDescription;

  @NonNull
  public final ImageView subscriptionLearnMoreFeatureIcon;

  @NonNull
  public final TextView subscriptionLearnMoreFeatureNote;

  @NonNull
  public final TextView subscriptionLearnMoreFeatureTitle;

  private ViewHolderSubscriptionLearnMoreBinding(@NonNull CardView rootView,
      @NonNull TextView subscriptionLearnMoreFeatureDescription,
      @NonNull ImageView subscriptionLearnMoreFeatureIcon,
      @NonNull TextView subscriptionLearnMoreFeatureNote,
      @NonNull TextView subscriptionLearnMoreFeatureTitle) {
    this.rootView = rootView;
    this.subscriptionLearnMoreFeatureDescription = subscriptionLearnMoreFeatureDescription;
    this.subscriptionLearnMoreFeatureIcon = subscriptionLearnMoreFeatureIcon;
    this.subscriptionLearnMoreFeatureNote = subscriptionLearnMoreFeatureNote;
    this.subscriptionLearnMoreFeatureTitle = subscriptionLearnMoreFeatureTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSubscriptionLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSubscriptionLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind receives the inflated root itself; an inflate call that
    // attached would return the parent instead.
    View root = inflater.inflate(R.layout.view_holder_subscription_learn_more, parent, false);
    // Passing true with a null parent makes this call addView on null, so a parent is required
    // whenever the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSubscriptionLearnMoreBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out with id still set to the id that failed. For example, if the
    // description is found but the icon is not, id holds the icon's id, and the note and title are
    // never searched.
    missingId: {
      id = R.id.subscription_learn_more_feature_description;
      TextView subscriptionLearnMoreFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreFeatureDescription == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_feature_icon;
      ImageView subscriptionLearnMoreFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreFeatureIcon == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_feature_note;
      TextView subscriptionLearnMoreFeatureNote = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreFeatureNote == null) {
        break missingId;
      }

      id = R.id.subscription_learn_more_feature_title;
      TextView subscriptionLearnMoreFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLearnMoreFeatureTitle == null) {
        break missingId;
      }

      return new ViewHolderSubscriptionLearnMoreBinding((CardView) rootView,
          subscriptionLearnMoreFeatureDescription, subscriptionLearnMoreFeatureIcon,
          subscriptionLearnMoreFeatureNote, subscriptionLearnMoreFeatureTitle);
    }
    // The label above and this local can share the name missingId because Java keeps labels and
    // variables apart; getResourceName turns the numeric id into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
