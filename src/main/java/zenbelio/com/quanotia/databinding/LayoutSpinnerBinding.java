/*
 * Wraps a layout that is a single TextView and holds nothing but that root. bind only checks for
 * null and casts, so inflate's result is usable as long as the layout's top element is a TextView.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zenbelio.com.quanotia.R;

public final class LayoutSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutSpinnerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerBinding bind(@NonNull View rootView) {
    // Explicit null check, because the cast below would accept null and store it as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView throws ClassCastException here.
    return new LayoutSpinnerBinding((TextView) rootView);
  }
}
