/*
 * Binds the expanded sensor card: an image, a message text and a title text inside a CardView
 * root. inflate creates the tree from view_holder_expanded_sensor and always finishes in bind.
 * bind resolves the three children by id and either returns a binding holding them with the root,
 * or throws, naming the first that is missing.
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

public final class ViewHolderExpandedSensorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView expandedSensorImage;

  @NonNull
  public final TextView expandedSensorMessage;

  @NonNull
  public final TextView expandedSensorTitle;

  private ViewHolderExpandedSensorBinding(@NonNull CardView rootView,
      @NonNull ImageView expandedSensorImage, @NonNull TextView expandedSensorMessage,
      @NonNull TextView expandedSensorTitle) {
    this.rootView = rootView;
    this.expandedSensorImage = expandedSensorImage;
    this.expandedSensorMessage = expandedSensorMessage;
    this.expandedSensorTitle = expandedSensorTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderExpandedSensorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the card ignores its XML layout params until a caller adds it to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderExpandedSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false for the inflater so that the card itself is returned; addView
    // attaches it when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_expanded_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderExpandedSensorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. Because id is assigned before each search, the break carries
    // the failing id to the throw; with the image and message present but the title absent, it
    // names R.id.expanded_sensor_title.
    missingId: {
      id = R.id.expanded_sensor_image;
      ImageView expandedSensorImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorImage == null) {
        break missingId;
      }

      id = R.id.expanded_sensor_message;
      TextView expandedSensorMessage = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorMessage == null) {
        break missingId;
      }

      id = R.id.expanded_sensor_title;
      TextView expandedSensorTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedSensorTitle == null) {
        break missingId;
      }

      // Requires a CardView root; other root types raise ClassCastException after the lookups
      // succeed.
      return new ViewHolderExpandedSensorBinding((CardView) rootView, expandedSensorImage,
          expandedSensorMessage, expandedSensorTitle);
    }
    // Reached only when a lookup fails, with id already set to the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
