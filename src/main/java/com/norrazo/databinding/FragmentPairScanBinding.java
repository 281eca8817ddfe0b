/*
 * Binds the views of the fragment_pair_scan layout, including a ZXingScannerView from the me.dm7
 * barcode scanner library, to typed final fields. inflate inflates the layout and hands its root
 * to bind, which finds each required child by id and throws a NullPointerException naming the
 * first id it cannot find. The root itself serves as pairScanContainer.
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

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class FragmentPairScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pairScanButton;

  @NonNull
  public final TextView pairScanCameraNotGranted;

  @NonNull
  public final ConstraintLayout pairScanContainer;

  @NonNull
  public final ImageView pairScanFlash;

  @NonNull
  public final TextView pairScanHint;

  /**
   * Holds the scanner view only; nothing in this binding starts or stops its camera preview.
   */
  @NonNull
  public final ZXingScannerView pairScanQr;

  @NonNull
  public final ImageView pairScanQrIcon;

  @NonNull
  public final TextView pairScanTitle;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and as
   * pairScanContainer.
   */
  private FragmentPairScanBinding(@NonNull ConstraintLayout rootView, @NonNull Button pairScanButton,
      @NonNull TextView pairScanCameraNotGranted, @NonNull ConstraintLayout pairScanContainer,
      @NonNull ImageView pairScanFlash, @NonNull TextView pairScanHint,
      @NonNull ZXingScannerView pairScanQr, @NonNull ImageView pairScanQrIcon,
      @NonNull TextView pairScanTitle) {
    this.rootView = rootView;
    this.pairScanButton = pairScanButton;
    this.pairScanCameraNotGranted = pairScanCameraNotGranted;
    this.pairScanContainer = pairScanContainer;
    this.pairScanFlash = pairScanFlash;
    this.pairScanHint = pairScanHint;
    this.pairScanQr = pairScanQr;
    this.pairScanQrIcon = pairScanQrIcon;
    this.pairScanTitle = pairScanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only gives layout params; with attachToParent true
   * the root is added by addView, which needs a non-null parent.
   */
  @NonNull
  public static FragmentPairScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pair_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks here with id set to the absent view. Lookups run in field order,
    // so pair_scan_button is checked first and the first missing id is the one reported.
    missingId: {
      id = R.id.pair_scan_button;
      Button pairScanButton = ViewBindings.findChildViewById(rootView, id);
      if (pairScanButton == null) {
        break missingId;
      }

      id = R.id.pair_scan_camera_not_granted;
      TextView pairScanCameraNotGranted = ViewBindings.findChildViewById(rootView, id);
      if (pairScanCameraNotGranted == null) {
        break missingId;
      }

      // The root is taken as the container without a lookup, leaving id at its previous value; a
      // root that is not a ConstraintLayout fails with ClassCastException.
      ConstraintLayout pairScanContainer = (ConstraintLayout) rootView;

      id = R.id.pair_scan_flash;
      ImageView pairScanFlash = ViewBindings.findChildViewById(rootView, id);
      if (pairScanFlash == null) {
        break missingId;
      }

      id = R.id.pair_scan_hint;
      TextView pairScanHint = ViewBindings.findChildViewById(rootView, id);
      if (pairScanHint == null) {
        break missingId;
      }

      id = R.id.pair_scan_qr;
      ZXingScannerView pairScanQr = ViewBindings.findChildViewById(rootView, id);
      if (pairScanQr == null) {
        break missingId;
      }

      id = R.id.pair_scan_qr_icon;
      ImageView pairScanQrIcon = ViewBindings.findChildViewById(rootView, id);
      if (pairScanQrIcon == null) {
        break missingId;
      }

      id = R.id.pair_scan_title;
      TextView pairScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairScanTitle == null) {
        break missingId;
      }

      return new FragmentPairScanBinding((ConstraintLayout) rootView, pairScanButton,
          pairScanCameraNotGranted, pairScanContainer, pairScanFlash, pairScanHint, pairScanQr,
          pairScanQrIcon, pairScanTitle);
    }
    // Builds the message from the full resource name of the failed id, so the exception names the
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
