/*
 * Holds typed references to the slider screen's views under a ScrollView root: an ad view, two
 * buttons, three image views, a linear layout, a RecyclerView, a seek bar and two text views. The
 * inflate methods inflate the layout and pass the root to bind. bind resolves eleven children by
 * id in declaration order and returns a filled instance only if every one is found. Otherwise it
 * throws a NullPointerException whose message names the first missing id, so later ids are never
 * checked once one fails.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import zenbelio.com.quanotia.R;

public final class FragmentSliderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnJump;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llRangeControl;

  @NonNull
  public final RecyclerView rvPreview;

  @NonNull
  public final AppCompatSeekBar seekFrames;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvResults;

  private FragmentSliderBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull Button btnJump, @NonNull Button btnSave, @NonNull ImageView ivImage,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull LinearLayout llRangeControl, @NonNull RecyclerView rvPreview,
      @NonNull AppCompatSeekBar seekFrames, @NonNull TextView tvInfo, @NonNull TextView tvResults) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnJump = btnJump;
    this.btnSave = btnSave;
    this.ivImage = ivImage;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llRangeControl = llRangeControl;
    this.rvPreview = rvPreview;
    this.seekFrames = seekFrames;
    this.tvInfo = tvInfo;
    this.tvResults = tvResults;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form: inflates without a parent and without attaching, so the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static FragmentSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, so that inflate returns the
    // new root rather than the parent. Attaching is done by hand afterwards, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSliderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup so the failure path can report it. For example, if
      // only tv_results is missing, ten lookups succeed and the message names tv_results.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_jump;
      Button btnJump = ViewBindings.findChildViewById(rootView, id);
      if (btnJump == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_range_control;
      LinearLayout llRangeControl = ViewBindings.findChildViewById(rootView, id);
      if (llRangeControl == null) {
        break missingId;
      }

      id = R.id.rv_preview;
      RecyclerView rvPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvPreview == null) {
        break missingId;
      }

      id = R.id.seek_frames;
      // The lookup returns whatever view carries this id, cast to the declared type; if that view
      // is not an AppCompatSeekBar, this assignment throws ClassCastException rather than breaking
      // out.
      AppCompatSeekBar seekFrames = ViewBindings.findChildViewById(rootView, id);
      if (seekFrames == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_results;
      TextView tvResults = ViewBindings.findChildViewById(rootView, id);
      if (tvResults == null) {
        break missingId;
      }

      // Runs only when all eleven lookups succeeded. The root is cast, not found by id, so a
      // layout whose top element is not a ScrollView throws ClassCastException here.
      return new FragmentSliderBinding((ScrollView) rootView, adView, btnJump, btnSave, ivImage,
          ivLeft, ivRight, llRangeControl, rvPreview, seekFrames, tvInfo, tvResults);
    }
    // getResourceName turns the failing numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
