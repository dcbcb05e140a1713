/*
 * Holds typed references to a screen's views under a ScrollView root: an ad view, three image
 * views, a linear layout, a material switch and two text views. Callers get an instance through
 * inflate, which inflates the layout and hands its root to bind, or through bind directly on an
 * existing root. bind finds the eight children by id one after another. It returns an instance
 * only when all are present; otherwise it throws, naming the first id whose lookup came back null.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.materialswitch.MaterialSwitch;

import zenbelio.com.quanotia.R;

public final class FragmentSnapFragmenttBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageView imageSingle;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final LinearLayout llSingleExtract;

  @NonNull
  public final MaterialSwitch switchFrames;

  @NonNull
  public final TextView tvExactResult;

  @NonNull
  public final TextView tvSideResults;

  private FragmentSnapFragmenttBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull ImageView imageSingle, @NonNull ImageView imageThumbnail, @NonNull ImageView ivInfo,
      @NonNull LinearLayout llSingleExtract, @NonNull MaterialSwitch switchFrames,
      @NonNull TextView tvExactResult, @NonNull TextView tvSideResults) {
    this.rootView = rootView;
    this.adView = adView;
    this.imageSingle = imageSingle;
    this.imageThumbnail = imageThumbnail;
    this.ivInfo = ivInfo;
    this.llSingleExtract = llSingleExtract;
    this.switchFrames = switchFrames;
    this.tvExactResult = tvExactResult;
    this.tvSideResults = tvSideResults;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSnapFragmenttBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnapFragmenttBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always the new root. Attaching, when asked
    // for, is a separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_snap_fragmentt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnapFragmenttBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it at the failing id. For
      // example, if ll_single_extract is missing, the four earlier views are found, and the
      // message names ll_single_extract.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.image_single;
      ImageView imageSingle = ViewBindings.findChildViewById(rootView, id);
      if (imageSingle == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.ll_single_extract;
      LinearLayout llSingleExtract = ViewBindings.findChildViewById(rootView, id);
      if (llSingleExtract == null) {
        break missingId;
      }

      id = R.id.switch_frames;
      // The lookup result is cast to MaterialSwitch; a view of another type under this id throws
      // ClassCastException here instead of reaching the missing-id path.
      MaterialSwitch switchFrames = ViewBindings.findChildViewById(rootView, id);
      if (switchFrames == null) {
        break missingId;
      }

      id = R.id.tv_exact_result;
      TextView tvExactResult = ViewBindings.findChildViewById(rootView, id);
      if (tvExactResult == null) {
        break missingId;
      }

      id = R.id.tv_side_results;
      TextView tvSideResults = ViewBindings.findChildViewById(rootView, id);
      if (tvSideResults == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is cast to ScrollView, so a
      // different top element throws ClassCastException.
      return new FragmentSnapFragmenttBinding((ScrollView) rootView, adView, imageSingle,
          imageThumbnail, ivInfo, llSingleExtract, switchFrames, tvExactResult, tvSideResults);
    }
    // Only a break reaches this point; the id still names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
