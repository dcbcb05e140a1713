/*
 * Binds the range preview layout's views to typed fields: a LinearLayout root holding an ad
 * container, a RecyclerView gallery and a MaterialToolbar. Both inflate overloads end in bind, and
 * bind is the only place the private constructor is called. The constructor runs only after every
 * child lookup succeeds, so each public field is non-null once an instance exists.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import zenbelio.com.quanotia.R;

public final class ActivityRangePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adViewRoot;

  @NonNull
  public final RecyclerView rvPreviewGallery;

  @NonNull
  public final MaterialToolbar toolbarId;

  private ActivityRangePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adViewRoot, @NonNull RecyclerView rvPreviewGallery,
      @NonNull MaterialToolbar toolbarId) {
    this.rootView = rootView;
    this.adViewRoot = adViewRoot;
    this.rvPreviewGallery = rvPreviewGallery;
    this.toolbarId = toolbarId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRangePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRangePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false defers attaching
    // so a plain inflate(inflater) call with a null parent also works.
    View root = inflater.inflate(R.layout.activity_range_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRangePreviewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Each failed lookup breaks to the code after this block, with id still holding the id that
    // was just searched, so only the first missing view is reported.
    missingId: {
      id = R.id.adViewRoot;
      FrameLayout adViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (adViewRoot == null) {
        break missingId;
      }

      id = R.id.rv_preview_gallery;
      RecyclerView rvPreviewGallery = ViewBindings.findChildViewById(rootView, id);
      if (rvPreviewGallery == null) {
        break missingId;
      }

      id = R.id.toolbarId;
      MaterialToolbar toolbarId = ViewBindings.findChildViewById(rootView, id);
      if (toolbarId == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a LinearLayout fails here
      // with a ClassCastException.
      return new ActivityRangePreviewBinding((LinearLayout) rootView, adViewRoot, rvPreviewGallery,
          toolbarId);
    }
    // getResourceName turns the numeric id into its resource name for the message, for example
    // "package:id/toolbarId" rather than an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
