/*
 * Binds the dialog_gif_creator layout, with two buttons, a slider and a text view under a
 * LinearLayout root, to typed fields. inflate inflates the layout and hands its root to bind. bind
 * looks each view up by id in a fixed order and throws, naming the first one absent. The resulting
 * object only holds references and does no work of its own.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import zenbelio.com.quanotia.R;

public final class DialogGifCreatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Slider sGifSpeed;

  @NonNull
  public final TextView tvProgressSelection;

  /**
   * Reached only from bind after all four lookups succeed, so no field is null.
   */
  private DialogGifCreatorBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnDone, @NonNull Slider sGifSpeed,
      @NonNull TextView tvProgressSelection) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.sGifSpeed = sGifSpeed;
    this.tvProgressSelection = tvProgressSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGifCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the caller must attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGifCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; adding happens in the next step so
    // that bind still receives the layout root. Passing attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.dialog_gif_creator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGifCreatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookups run btn_cancel, btn_done, s_gif_speed, tv_progress_selection; when several are
      // missing, only the first in that order is reported.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.s_gif_speed;
      Slider sGifSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sGifSpeed == null) {
        break missingId;
      }

      id = R.id.tv_progress_selection;
      TextView tvProgressSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressSelection == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new DialogGifCreatorBinding((LinearLayout) rootView, btnCancel, btnDone, sGifSpeed,
          tvProgressSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with btn_done absent and btn_cancel present, the message ends in
    // "zenbelio.com.quanotia:id/btn_done".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
