/*
 * Holds typed references to a small layout with a LinearLayout root and one material switch.
 * inflate inflates it, optionally attaches the root to a parent, and hands the root to bind. bind
 * finds the switch by id and returns an instance, or throws naming that id if it is absent.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import zenbelio.com.quanotia.R;

public final class ViewFfmpegSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSwitch tbUseFfmpeg;

  private ViewFfmpegSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch tbUseFfmpeg) {
    this.rootView = rootView;
    this.tbUseFfmpeg = tbUseFfmpeg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFfmpegSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFfmpegSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the new root is returned; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_ffmpeg_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFfmpegSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The only lookup, so a failure always reports tb_use_ffmpeg; a view of another type under
      // this id throws ClassCastException instead.
      id = R.id.tb_use_ffmpeg;
      MaterialSwitch tbUseFfmpeg = ViewBindings.findChildViewById(rootView, id);
      if (tbUseFfmpeg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewFfmpegSwitchBinding((LinearLayout) rootView, tbUseFfmpeg);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
