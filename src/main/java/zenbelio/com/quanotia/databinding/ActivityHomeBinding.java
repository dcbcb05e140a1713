/*
 * Gives typed access to the views of the activity_home layout, which is rooted at a ScrollView.
 * Both inflate overloads inflate the layout and end in bind. bind looks up seven required child
 * views by ID in a fixed order and fails on the first one missing. A built instance keeps the root
 * and those seven views in final fields, so every public field is non-null.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mehdi.sakout.fancybuttons.FancyButton;

import zenbelio.com.quanotia.R;

/**
 * A view binding class for the layout/activity_home.xml file.
 */
public final class ActivityHomeBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; it is typed as ScrollView because bind casts
     * the inflated root to that type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FancyButton buttonInternal;

    @NonNull
    public final FancyButton buttonPickVideo;

    @NonNull
    public final LinearLayout homescreenParent;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final LinearLayout llAds;

    @NonNull
    public final TextView tvRemoveAds;

    private ActivityHomeBinding(@NonNull ScrollView rootView, @NonNull FancyButton buttonInternal,
            @NonNull FancyButton buttonPickVideo, @NonNull LinearLayout homescreenParent,
            @NonNull ImageView ivLogo, @NonNull ImageView ivSetting, @NonNull LinearLayout llAds,
            @NonNull TextView tvRemoveAds) {
        this.rootView = rootView;
        this.buttonInternal = buttonInternal;
        this.buttonPickVideo = buttonPickVideo;
        this.homescreenParent = homescreenParent;
        this.ivLogo = ivLogo;
        this.ivSetting = ivSetting;
        this.llAds = llAds;
        this.tvRemoveAds = tvRemoveAds;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the view gets no layout parameters from a parent and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only to build layout parameters; when
        // attachToParent is true the view is attached by addView instead, which requires parent to
        // be non-null.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        missingId: {
            // id is reassigned before each lookup so that, after a break, it still names the view
            // that was not found; e.g. if button_internal and button_pick_video exist but
            // homescreen_parent does not, id is R.id.homescreen_parent when the block exits.
            id = R.id.button_internal;
            FancyButton buttonInternal = ViewBindings.findChildViewById(rootView, id);
            if (buttonInternal == null) {
                break missingId;
            }

            id = R.id.button_pick_video;
            FancyButton buttonPickVideo = ViewBindings.findChildViewById(rootView, id);
            if (buttonPickVideo == null) {
                break missingId;
            }

            id = R.id.homescreen_parent;
            LinearLayout homescreenParent = ViewBindings.findChildViewById(rootView, id);
            if (homescreenParent == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.ll_ads;
            LinearLayout llAds = ViewBindings.findChildViewById(rootView, id);
            if (llAds == null) {
                break missingId;
            }

            id = R.id.tv_remove_ads;
            TextView tvRemoveAds = ViewBindings.findChildViewById(rootView, id);
            if (tvRemoveAds == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
            // the root is not a ScrollView.
            return new ActivityHomeBinding((ScrollView) rootView, buttonInternal, buttonPickVideo,
                    homescreenParent, ivLogo, ivSetting, llAds, tvRemoveAds);
        }
        // getResourceName turns the numeric ID into its readable package:id/name form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
