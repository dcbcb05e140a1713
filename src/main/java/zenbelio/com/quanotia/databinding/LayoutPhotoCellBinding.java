/*
 * Holds typed references to a cell layout with a RelativeLayout root: two image views and a frame
 * layout. inflate builds the views, optionally adds the root to a parent, and calls bind. bind
 * finds the three children by id in order and returns an instance only if all are present.
 * Otherwise it throws a NullPointerException that names the first missing id.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenbelio.com.quanotia.R;

public final class LayoutPhotoCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cbPhotoSelection;

  @NonNull
  public final FrameLayout flImageWrapper;

  @NonNull
  public final ImageView ivPhotoCell;

  private LayoutPhotoCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cbPhotoSelection, @NonNull FrameLayout flImageWrapper,
      @NonNull ImageView ivPhotoCell) {
    this.rootView = rootView;
    this.cbPhotoSelection = cbPhotoSelection;
    this.flImageWrapper = flImageWrapper;
    this.ivPhotoCell = ivPhotoCell;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the cell root itself comes back; attaching is done by hand,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_photo_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it at the failing one. For example, if
      // fl_image_wrapper is absent, the message names fl_image_wrapper and iv_photo_cell is not
      // checked.
      id = R.id.cb_photo_selection;
      ImageView cbPhotoSelection = ViewBindings.findChildViewById(rootView, id);
      if (cbPhotoSelection == null) {
        break missingId;
      }

      id = R.id.fl_image_wrapper;
      FrameLayout flImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flImageWrapper == null) {
        break missingId;
      }

      id = R.id.iv_photo_cell;
      ImageView ivPhotoCell = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoCell == null) {
        break missingId;
      }

      // Runs only when all three lookups succeed; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new LayoutPhotoCellBinding((RelativeLayout) rootView, cbPhotoSelection, flImageWrapper,
          ivPhotoCell);
    }
    // Resolves the failing id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
