/*
 * Binds the fragment_custom layout, rooted in a ScrollView, to typed fields: an ad view, a button,
 * a text field, three LinearLayouts, a range seek bar and two time labels. Each inflate overload
 * inflates the layout and passes its root to bind. bind looks up the nine child views one by one
 * in a fixed order and stops at the first that is absent, throwing with its resource name. Only
 * when all nine are found does it call the private constructor, so every public field is non-null
 * and fixed for the life of the object.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import it.sephiroth.android.library.rangeseekbar.RangeSeekBar;

import zenbelio.com.quanotia.R;

public final class FragmentCustomBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ScrollView rather than plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnExtract;

  @NonNull
  public final EditText etFrames;

  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llRangeControl;

  @NonNull
  public final LinearLayout llStartTime;

  /**
   * Its type comes from the range seek bar library imported above; bind only checks that the view
   * exists and configures nothing on it.
   */
  @NonNull
  public final RangeSeekBar rangeSeekBar;

  @NonNull
  public final TextView textEndTime;

  @NonNull
  public final TextView textStartTime;

  /**
   * Only bind calls this, after its null checks, so it stores the arguments without further
   * checks.
   */
  private FragmentCustomBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull Button btnExtract, @NonNull EditText etFrames, @NonNull LinearLayout llEndTime,
      @NonNull LinearLayout llRangeControl, @NonNull LinearLayout llStartTime,
      @NonNull RangeSeekBar rangeSeekBar, @NonNull TextView textEndTime,
      @NonNull TextView textStartTime) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnExtract = btnExtract;
    this.etFrames = etFrames;
    this.llEndTime = llEndTime;
    this.llRangeControl = llRangeControl;
    this.llStartTime = llStartTime;
    this.rangeSeekBar = rangeSeekBar;
    this.textEndTime = textEndTime;
    this.textStartTime = textStartTime;
  }

  /**
   * Returns the same ScrollView that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; attaching getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root view itself, which bind needs, while the
    // parent only lends layout params. When attachToParent is true the view is added afterwards,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The order here decides which id is reported: if adView and et_frames are both absent, the
      // message names adView.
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

      id = R.id.et_frames;
      EditText etFrames = ViewBindings.findChildViewById(rootView, id);
      if (etFrames == null) {
        break missingId;
      }

      // The LinearLayout containers are looked up by id like the leaf views, so a layout without
      // ll_end_time fails here even if text_end_time is still present.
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

      id = R.id.text_end_time;
      TextView textEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textEndTime == null) {
        break missingId;
      }

      id = R.id.text_start_time;
      TextView textStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textStartTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new FragmentCustomBinding((ScrollView) rootView, adView, btnExtract, etFrames,
          llEndTime, llRangeControl, llStartTime, rangeSeekBar, textEndTime, textStartTime);
    }
    // Reports, for example, "zenbelio.com.quanotia:id/btn_extract" when that button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
