/*
 * Binds the dialog_index_picker layout, a LinearLayout holding an EditText and a TextView, to
 * typed fields. Both inflate overloads end in bind. bind finds et_index and then tv_error, and
 * throws naming whichever is missing first, so a built object always has both views.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenbelio.com.quanotia.R;

public final class DialogIndexPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etIndex;

  @NonNull
  public final TextView tvError;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private DialogIndexPickerBinding(@NonNull LinearLayout rootView, @NonNull EditText etIndex,
      @NonNull TextView tvError) {
    this.rootView = rootView;
    this.etIndex = etIndex;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIndexPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIndexPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout root; it is then added to parent by
    // hand, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_index_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIndexPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // et_index is checked first, so if both views are missing the error names et_index.
      id = R.id.et_index;
      EditText etIndex = ViewBindings.findChildViewById(rootView, id);
      if (etIndex == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogIndexPickerBinding((LinearLayout) rootView, etIndex, tvError);
    }
    // Turns the numeric id into its resource name for the message, for example
    // "zenbelio.com.quanotia:id/tv_error".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
