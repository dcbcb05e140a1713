/*
 * Holds typed references to a picture layout: a LinearLayout root, a PhotoDraweeView and an image
 * view. pictureLayout is the root itself rather than a child. inflate builds the views and calls
 * bind. bind finds the two children by id and throws, naming the first missing one, if either is
 * absent.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.relex.photodraweeview.PhotoDraweeView;

import zenbelio.com.quanotia.R;

public final class PictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoDraweeView pic;

  @NonNull
  public final LinearLayout pictureLayout;

  @NonNull
  public final ImageView tvGif;

  private PictureBinding(@NonNull LinearLayout rootView, @NonNull PhotoDraweeView pic,
      @NonNull LinearLayout pictureLayout, @NonNull ImageView tvGif) {
    this.rootView = rootView;
    this.pic = pic;
    this.pictureLayout = pictureLayout;
    this.tvGif = tvGif;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the root is returned; attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pic;
      PhotoDraweeView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      // pictureLayout is the root, cast rather than looked up, so it cannot be missing and id is
      // left unchanged. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout pictureLayout = (LinearLayout) rootView;

      // If this lookup fails, id now holds R.id.tv_gif, so the message names tv_gif rather than
      // pic.
      id = R.id.tv_gif;
      ImageView tvGif = ViewBindings.findChildViewById(rootView, id);
      if (tvGif == null) {
        break missingId;
      }

      // rootView and pictureLayout end up as the same object.
      return new PictureBinding((LinearLayout) rootView, pic, pictureLayout, tvGif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
