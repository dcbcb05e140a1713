/*
 * Holds typed references to a video screen's views: a LinearLayout root with a full-screen image
 * view, a speed spinner and a CustomVideoView. inflate inflates the layout and passes its root to
 * bind. bind looks up the three children by id in order and returns an instance only when all are
 * found. Otherwise it throws, naming the first missing id.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenbelio.com.quanotia.CustomVideoView;
import zenbelio.com.quanotia.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final Spinner spinnerSpeed;

  @NonNull
  public final CustomVideoView videoMain;

  private FragmentVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFullScreen,
      @NonNull Spinner spinnerSpeed, @NonNull CustomVideoView videoMain) {
    this.rootView = rootView;
    this.ivFullScreen = ivFullScreen;
    this.spinnerSpeed = spinnerSpeed;
    this.videoMain = videoMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is recorded before its lookup; for example, if only video_main is missing, the
      // first two lookups pass and the message names video_main.
      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.spinner_speed;
      Spinner spinnerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSpeed == null) {
        break missingId;
      }

      id = R.id.video_main;
      CustomVideoView videoMain = ViewBindings.findChildViewById(rootView, id);
      if (videoMain == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a LinearLayout or
      // this throws ClassCastException.
      return new FragmentVideoBinding((LinearLayout) rootView, ivFullScreen, spinnerSpeed,
          videoMain);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
