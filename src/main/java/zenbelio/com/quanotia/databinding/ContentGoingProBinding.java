/*
 * Binds the views of the content_going_pro layout, whose root is a LinearLayout, to typed fields
 * so callers skip repeated id lookups. Both inflate overloads funnel into bind. bind checks that
 * the ad view, both buttons and the promo text field all exist before it builds the object. The
 * fields are final, so they never change afterwards.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import zenbelio.com.quanotia.R;

public final class ContentGoingProBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnRemoveAds;

  @NonNull
  public final Button btnSubmitCode;

  @NonNull
  public final LinearLayout contentGoingPro;

  @NonNull
  public final EditText etPromo;

  /**
   * Private, so an instance comes only from bind, and only once every required view has been
   * found.
   */
  private ContentGoingProBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull Button btnRemoveAds, @NonNull Button btnSubmitCode,
      @NonNull LinearLayout contentGoingPro, @NonNull EditText etPromo) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnRemoveAds = btnRemoveAds;
    this.btnSubmitCode = btnSubmitCode;
    this.contentGoingPro = contentGoingPro;
    this.etPromo = etPromo;
  }

  /**
   * Returns the same LinearLayout that contentGoingPro holds, since bind sets both from the
   * inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGoingProBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation gets no parent layout params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGoingProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself,
    // then attaches it by hand; if attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.content_going_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGoingProBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_remove_ads;
      Button btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btn_submit_code;
      Button btnSubmitCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitCode == null) {
        break missingId;
      }

      // The root itself stands in for contentGoingPro; if the root is not a LinearLayout, this
      // cast throws ClassCastException before et_promo is even checked.
      LinearLayout contentGoingPro = (LinearLayout) rootView;

      id = R.id.et_promo;
      EditText etPromo = ViewBindings.findChildViewById(rootView, id);
      if (etPromo == null) {
        break missingId;
      }

      return new ContentGoingProBinding((LinearLayout) rootView, adView, btnRemoveAds,
          btnSubmitCode, contentGoingPro, etPromo);
    }
    // For example "zenbelio.com.quanotia:id/et_promo": the first id, in the order above,
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than by returning a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
