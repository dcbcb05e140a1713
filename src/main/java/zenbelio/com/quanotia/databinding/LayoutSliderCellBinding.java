/*
 * Wraps a layout whose whole content is one ImageView, which serves both as the root and as
 * ivPhotoCell. bind does no child lookups, so it cannot fail on a missing id, only on a null or
 * wrongly typed root.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zenbelio.com.quanotia.R;

public final class LayoutSliderCellBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivPhotoCell;

  private LayoutSliderCellBinding(@NonNull ImageView rootView, @NonNull ImageView ivPhotoCell) {
    this.rootView = rootView;
    this.ivPhotoCell = ivPhotoCell;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSliderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSliderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_slider_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSliderCellBinding bind(@NonNull View rootView) {
    // The null check runs despite the annotation, since a Java caller can still pass null; without
    // it, the casts below would let null through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root under a second name; a root that is not an ImageView throws
    // ClassCastException here.
    ImageView ivPhotoCell = (ImageView) rootView;

    return new LayoutSliderCellBinding((ImageView) rootView, ivPhotoCell);
  }
}
