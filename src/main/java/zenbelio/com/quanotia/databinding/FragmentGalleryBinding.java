/*
 * Binds the fragment_gallery layout, a LinearLayout root, to typed fields: an ad view, a
 * RecyclerView, a loading spinner, three image views and three text views. inflate creates the
 * layout and passes its root to bind. bind resolves each child by id in declaration order and
 * throws on the first one absent. The root is exposed twice, through getRoot and the drawerLayout
 * field, and both refer to one object.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;

import zenbelio.com.quanotia.R;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  /**
   * Same object as rootView; bind sets it from the root rather than by an id lookup, so it can
   * never be reported missing.
   */
  @NonNull
  public final LinearLayout drawerLayout;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivUnselect;

  @NonNull
  public final LinearLayout llGalleryControls;

  @NonNull
  public final RecyclerView rvGallery;

  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final TextView tvGif;

  @NonNull
  public final TextView tvNoImages;

  /**
   * Holds an ImageView; bind looks it up with that type, so code using it gets an ImageView, not a
   * TextView.
   */
  @NonNull
  public final ImageView tvSelectAll;

  /**
   * Private; reached only from bind once all nine id lookups have returned non-null.
   */
  private FragmentGalleryBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull LinearLayout drawerLayout, @NonNull ImageView ivDelete,
      @NonNull ImageView ivUnselect, @NonNull LinearLayout llGalleryControls,
      @NonNull RecyclerView rvGallery, @NonNull SpinKitView spinKit, @NonNull TextView tvGif,
      @NonNull TextView tvNoImages, @NonNull ImageView tvSelectAll) {
    this.rootView = rootView;
    this.adView = adView;
    this.drawerLayout = drawerLayout;
    this.ivDelete = ivDelete;
    this.ivUnselect = ivUnselect;
    this.llGalleryControls = llGalleryControls;
    this.rvGallery = rvGallery;
    this.spinKit = spinKit;
    this.tvGif = tvGif;
    this.tvNoImages = tvNoImages;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, comes back for bind;
    // attaching is then done by hand and fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root that is not a LinearLayout throws
      // ClassCastException even when later views are also missing.
      LinearLayout drawerLayout = (LinearLayout) rootView;

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_unselect;
      ImageView ivUnselect = ViewBindings.findChildViewById(rootView, id);
      if (ivUnselect == null) {
        break missingId;
      }

      id = R.id.ll_gallery_controls;
      LinearLayout llGalleryControls = ViewBindings.findChildViewById(rootView, id);
      if (llGalleryControls == null) {
        break missingId;
      }

      // The RecyclerView is only located here; bind sets no adapter or layout manager on it.
      id = R.id.rv_gallery;
      RecyclerView rvGallery = ViewBindings.findChildViewById(rootView, id);
      if (rvGallery == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = ViewBindings.findChildViewById(rootView, id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.tv_gif;
      TextView tvGif = ViewBindings.findChildViewById(rootView, id);
      if (tvGif == null) {
        break missingId;
      }

      id = R.id.tv_no_images;
      TextView tvNoImages = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImages == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      ImageView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new FragmentGalleryBinding((LinearLayout) rootView, adView, drawerLayout, ivDelete,
          ivUnselect, llGalleryControls, rvGallery, spinKit, tvGif, tvNoImages, tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with spin_kit absent but every view before it present, the message ends in
    // "zenbelio.com.quanotia:id/spin_kit".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
