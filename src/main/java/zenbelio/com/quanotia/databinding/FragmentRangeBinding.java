/*
 * Binds the fragment_range layout, a ScrollView root, to typed fields: an ad view, a button, four
 * LinearLayouts, a range seek bar, an AppCompatSeekBar and five text views. Either inflate
 * overload inflates the layout and hands its root to bind. bind resolves thirteen child views by
 * id in a fixed order, stops at the first one absent and throws naming it. Otherwise it passes
 * them all to the private constructor, so no field of a returned binding is null and none ever
 * changes.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import zenbelio.com.quanotia.R;

public final class FragmentRangeBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnExtract;

  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llRangeControl;

  /**
   * ll_results is a separate required view from tv_results, so both must exist for bind to
   * succeed.
   */
  @NonNull
  public final LinearLayout llResults;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final RangeSeekBar rangeSeekBar;

  /**
   * A single-thumb AppCompatSeekBar, distinct from the RangeSeekBar above; bind requires both to
   * be present.
   */
  @NonNull
  public final AppCompatSeekBar seekFrames;

  @NonNull
  public final TextView textEndTime;

  @NonNull
  public final TextView textFrames;

  @NonNull
  public final TextView textStartTime;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvResults;

  /**
   * Takes all thirteen children plus the root; only bind calls it, with values already checked for
   * null.
   */
  private FragmentRangeBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull Button btnExtract, @NonNull LinearLayout llEndTime,
      @NonNull LinearLayout llRangeControl, @NonNull LinearLayout llResults,
      @NonNull LinearLayout llStartTime, @NonNull RangeSeekBar rangeSeekBar,
      @NonNull AppCompatSeekBar seekFrames, @NonNull TextView textEndTime,
      @NonNull TextView textFrames, @NonNull TextView textStartTime, @NonNull TextView tvInfo,
      @NonNull TextView tvResults) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnExtract = btnExtract;
    this.llEndTime = llEndTime;
    this.llRangeControl = llRangeControl;
    this.llResults = llResults;
    this.llStartTime = llStartTime;
    this.rangeSeekBar = rangeSeekBar;
    this.seekFrames = seekFrames;
    this.textEndTime = textEndTime;
    this.textFrames = textFrames;
    this.textStartTime = textStartTime;
    this.tvInfo = tvInfo;
    this.tvResults = tvResults;
  }

  /**
   * Same ScrollView that bind cast from the view it was given.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the returned view is the layout root that bind expects; a parent,
    // if any, only provides layout params until addView below. attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The order of checks fixes which id is reported when several are missing: adView is checked
      // first and tv_results last.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_extract;
      Button btnExtract = ViewBindings.findChildViewById(rootView, id);
      if (btnExtract == null) {
        break missingId;
      }

      id = R.id.ll_end_time;
      LinearLayout llEndTime = ViewBindings.findChildViewById(rootView, id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_range_control;
      LinearLayout llRangeControl = ViewBindings.findChildViewById(rootView, id);
      if (llRangeControl == null) {
        break missingId;
      }

      id = R.id.ll_results;
      LinearLayout llResults = ViewBindings.findChildViewById(rootView, id);
      if (llResults == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.range_seek_bar;
      RangeSeekBar rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      // If only seek_frames is missing, the seven lookups before it succeed and the message names
      // seek_frames.
      id = R.id.seek_frames;
      AppCompatSeekBar seekFrames = ViewBindings.findChildViewById(rootView, id);
      if (seekFrames == null) {
        break missingId;
      }

      id = R.id.text_end_time;
      TextView textEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textEndTime == null) {
        break missingId;
      }

      id = R.id.text_frames;
      TextView textFrames = ViewBindings.findChildViewById(rootView, id);
      if (textFrames == null) {
        break missingId;
      }

      id = R.id.text_start_time;
      TextView textStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textStartTime == null) {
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

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new FragmentRangeBinding((ScrollView) rootView, adView, btnExtract, llEndTime,
          llRangeControl, llResults, llStartTime, rangeSeekBar, seekFrames, textEndTime, textFrames,
          textStartTime, tvInfo, tvResults);
    }
    // Gives, for example, "zenbelio.com.quanotia:id/tv_results" when that TextView is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers get either a complete object or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
