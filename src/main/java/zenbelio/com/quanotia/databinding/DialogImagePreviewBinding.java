/*
 * Binds the dialog_image_preview layout, a FrameLayout root holding one ImageView, to a typed
 * field. inflate hands the inflated root to bind, which throws a NullPointerException if
 * image_large_view is missing.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenbelio.com.quanotia.R;

public final class DialogImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child exposed; bind sets it once and it is never null.
   */
  @NonNull
  public final ImageView imageLargeView;

  private DialogImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageLargeView) {
    this.rootView = rootView;
    this.imageLargeView = imageLargeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root stays the returned view; attaching is done next and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.image_large_view;
      ImageView imageLargeView = ViewBindings.findChildViewById(rootView, id);
      if (imageLargeView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, otherwise it throws ClassCastException.
      return new DialogImagePreviewBinding((FrameLayout) rootView, imageLargeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one lookup exists here, so the message can only name image_large_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
