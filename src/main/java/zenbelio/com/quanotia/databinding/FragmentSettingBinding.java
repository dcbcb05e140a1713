/*
 * Holds typed references to the settings screen's views: a ScrollView root, an ad view and six
 * material switches. Both inflate methods end in bind, and a caller can also pass an already
 * inflated root straight to bind. bind looks up each child by id in a fixed order. It either
 * builds the object from all of them or throws, naming the first id it could not find, so each
 * looked-up view held by an instance has passed a null check.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.materialswitch.MaterialSwitch;

import zenbelio.com.quanotia.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final MaterialSwitch tbFileNumber;

  @NonNull
  public final MaterialSwitch tbGallery;

  @NonNull
  public final MaterialSwitch tbMute;

  @NonNull
  public final MaterialSwitch tbOtherVideoFinder;

  @NonNull
  public final MaterialSwitch tbSavePng;

  @NonNull
  public final MaterialSwitch tbUseFfmpeg;

  private FragmentSettingBinding(@NonNull ScrollView rootView, @NonNull AdView adView,
      @NonNull MaterialSwitch tbFileNumber, @NonNull MaterialSwitch tbGallery,
      @NonNull MaterialSwitch tbMute, @NonNull MaterialSwitch tbOtherVideoFinder,
      @NonNull MaterialSwitch tbSavePng, @NonNull MaterialSwitch tbUseFfmpeg) {
    this.rootView = rootView;
    this.adView = adView;
    this.tbFileNumber = tbFileNumber;
    this.tbGallery = tbGallery;
    this.tbMute = tbMute;
    this.tbOtherVideoFinder = tbOtherVideoFinder;
    this.tbSavePng = tbSavePng;
    this.tbUseFfmpeg = tbUseFfmpeg;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflated root, not the parent, is returned,
    // and parent only supplies layout params. When attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if tb_gallery is absent, adView and tb_file_number are found, id stays at
      // R.id.tb_gallery, and the exception names that resource.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.tb_file_number;
      MaterialSwitch tbFileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tbFileNumber == null) {
        break missingId;
      }

      id = R.id.tb_gallery;
      MaterialSwitch tbGallery = ViewBindings.findChildViewById(rootView, id);
      if (tbGallery == null) {
        break missingId;
      }

      id = R.id.tb_mute;
      MaterialSwitch tbMute = ViewBindings.findChildViewById(rootView, id);
      if (tbMute == null) {
        break missingId;
      }

      id = R.id.tb_other_video_finder;
      MaterialSwitch tbOtherVideoFinder = ViewBindings.findChildViewById(rootView, id);
      if (tbOtherVideoFinder == null) {
        break missingId;
      }

      id = R.id.tb_save_png;
      MaterialSwitch tbSavePng = ViewBindings.findChildViewById(rootView, id);
      if (tbSavePng == null) {
        break missingId;
      }

      id = R.id.tb_use_ffmpeg;
      MaterialSwitch tbUseFfmpeg = ViewBindings.findChildViewById(rootView, id);
      if (tbUseFfmpeg == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast, so the layout's top element must be a
      // ScrollView or this throws ClassCastException.
      return new FragmentSettingBinding((ScrollView) rootView, adView, tbFileNumber, tbGallery,
          tbMute, tbOtherVideoFinder, tbSavePng, tbUseFfmpeg);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the message
    // names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
