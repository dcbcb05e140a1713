/*
 * Gives typed access to the views of the activity_main_old layout. The inflate overloads inflate
 * the layout and end in bind, which looks up twenty-seven child views by ID. Only image_single
 * must be present. Every other field is stored as null when its view is absent, so callers must
 * null-check every field except imageSingle. The root is kept as a plain View and never cast, so
 * bind puts no type requirement on it. All fields are final and are set once, in the private
 * constructor that bind calls.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenbelio.com.quanotia.R;

/**
 * A view binding class for the layout/activity_main_old.xml file.
 */
public final class ActivityMainOldBinding implements ViewBinding {
    /**
     * Typed as View, so getRoot returns exactly the view that was inflated or passed to bind,
     * whatever its class.
     */
    @NonNull
    private final View rootView;

    /**
     * Nullable: bind stores null here when no button_footer view is found under the root, and
     * construction still goes ahead.
     */
    @Nullable
    public final LinearLayout buttonFooter;

    @Nullable
    public final FrameLayout frameBottom;

    @Nullable
    public final FrameLayout frameMain;

    /**
     * The one non-null child: bind throws instead of constructing when image_single is missing.
     */
    @NonNull
    public final ImageView imageSingle;

    @Nullable
    public final ImageView ivCustom;

    @Nullable
    public final ImageView ivGallery;

    @Nullable
    public final ImageView ivHome;

    @Nullable
    public final ImageView ivRange;

    @Nullable
    public final ImageView ivSetting;

    @Nullable
    public final ImageView ivSingle;

    @Nullable
    public final ImageView ivSlider;

    @Nullable
    public final LinearLayout llCustom;

    @Nullable
    public final LinearLayout llGallery;

    @Nullable
    public final LinearLayout llHalf;

    @Nullable
    public final LinearLayout llHome;

    @Nullable
    public final LinearLayout llRange;

    @Nullable
    public final LinearLayout llSettings;

    @Nullable
    public final LinearLayout llSingle;

    @Nullable
    public final LinearLayout llSlider;

    @Nullable
    public final ProgressBar progressbar;

    @Nullable
    public final TextView tvHome;

    @Nullable
    public final TextView txtCustom;

    @Nullable
    public final TextView txtGallery;

    @Nullable
    public final TextView txtRange;

    @Nullable
    public final TextView txtSetting;

    @Nullable
    public final TextView txtSingle;

    @Nullable
    public final TextView txtSlider;

    /**
     * Private, so instances come only from bind, which guarantees imageSingle is non-null; the
     * argument order must match the call in bind, because many neighbouring parameters share a
     * type and a swapped pair would still compile.
     */
    private ActivityMainOldBinding(@NonNull View rootView, @Nullable LinearLayout buttonFooter,
            @Nullable FrameLayout frameBottom, @Nullable FrameLayout frameMain,
            @NonNull ImageView imageSingle, @Nullable ImageView ivCustom,
            @Nullable ImageView ivGallery, @Nullable ImageView ivHome, @Nullable ImageView ivRange,
            @Nullable ImageView ivSetting, @Nullable ImageView ivSingle, @Nullable ImageView ivSlider,
            @Nullable LinearLayout llCustom, @Nullable LinearLayout llGallery,
            @Nullable LinearLayout llHalf, @Nullable LinearLayout llHome,
            @Nullable LinearLayout llRange, @Nullable LinearLayout llSettings,
            @Nullable LinearLayout llSingle, @Nullable LinearLayout llSlider,
            @Nullable ProgressBar progressbar, @Nullable TextView tvHome, @Nullable TextView txtCustom,
            @Nullable TextView txtGallery, @Nullable TextView txtRange, @Nullable TextView txtSetting,
            @Nullable TextView txtSingle, @Nullable TextView txtSlider) {
        this.rootView = rootView;
        this.buttonFooter = buttonFooter;
        this.frameBottom = frameBottom;
        this.frameMain = frameMain;
        this.imageSingle = imageSingle;
        this.ivCustom = ivCustom;
        this.ivGallery = ivGallery;
        this.ivHome = ivHome;
        this.ivRange = ivRange;
        this.ivSetting = ivSetting;
        this.ivSingle = ivSingle;
        this.ivSlider = ivSlider;
        this.llCustom = llCustom;
        this.llGallery = llGallery;
        this.llHalf = llHalf;
        this.llHome = llHome;
        this.llRange = llRange;
        this.llSettings = llSettings;
        this.llSingle = llSingle;
        this.llSlider = llSlider;
        this.progressbar = progressbar;
        this.tvHome = tvHome;
        this.txtCustom = txtCustom;
        this.txtGallery = txtGallery;
        this.txtRange = txtRange;
        this.txtSetting = txtSetting;
        this.txtSingle = txtSingle;
        this.txtSlider = txtSlider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainOldBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainOldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only provides layout parameters; attaching happens
        // through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main_old, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainOldBinding bind(@NonNull View rootView) {
        // Only image_single is required; the other views may be absent.
        int id;
        missingId: {
            // An optional lookup: a null result is kept as is, and id moves on to the next ID
            // without leaving the block.
            id = R.id.button_footer;
            LinearLayout buttonFooter = ViewBindings.findChildViewById(rootView, id);

            id = R.id.frame_bottom;
            FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);

            id = R.id.frame_main;
            FrameLayout frameMain = ViewBindings.findChildViewById(rootView, id);

            // This is the only check that can leave the block, so the exception below can only
            // ever name image_single.
            id = R.id.image_single;
            ImageView imageSingle = ViewBindings.findChildViewById(rootView, id);
            if (imageSingle == null) {
                break missingId;
            }

            // Lookups from here on run only once image_single was found; each result, null or not,
            // goes straight to the constructor.
            id = R.id.iv_custom;
            ImageView ivCustom = ViewBindings.findChildViewById(rootView, id);

            id = R.id.iv_gallery;
            ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);

            id = R.id.iv_home;
            ImageView ivHome = ViewBindings.findChildViewById(rootView, id);

            id = R.id.iv_range;
            ImageView ivRange = ViewBindings.findChildViewById(rootView, id);

            id = R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);

            id = R.id.iv_single;
            ImageView ivSingle = ViewBindings.findChildViewById(rootView, id);

            id = R.id.iv_slider;
            ImageView ivSlider = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_custom;
            LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_gallery;
            LinearLayout llGallery = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_half;
            LinearLayout llHalf = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_home;
            LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_range;
            LinearLayout llRange = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_settings;
            LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_single;
            LinearLayout llSingle = ViewBindings.findChildViewById(rootView, id);

            id = R.id.ll_slider;
            LinearLayout llSlider = ViewBindings.findChildViewById(rootView, id);

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tv_home;
            TextView tvHome = ViewBindings.findChildViewById(rootView, id);

            id = R.id.txt_custom;
            TextView txtCustom = ViewBindings.findChildViewById(rootView, id);

            id = R.id.txt_gallery;
            TextView txtGallery = ViewBindings.findChildViewById(rootView, id);

            id = R.id.txt_range;
            TextView txtRange = ViewBindings.findChildViewById(rootView, id);

            id = R.id.txt_setting;
            TextView txtSetting = ViewBindings.findChildViewById(rootView, id);

            id = R.id.txt_single;
            TextView txtSingle = ViewBindings.findChildViewById(rootView, id);

            id = R.id.txt_slider;
            TextView txtSlider = ViewBindings.findChildViewById(rootView, id);

            // Reached whenever image_single exists, however many of the other twenty-six views
            // were found; e.g. with only image_single present, twenty-six fields of the new
            // instance are null.
            return new ActivityMainOldBinding(rootView, buttonFooter, frameBottom, frameMain,
                    imageSingle, ivCustom, ivGallery, ivHome, ivRange, ivSetting, ivSingle, ivSlider,
                    llCustom, llGallery, llHalf, llHome, llRange, llSettings, llSingle, llSlider,
                    progressbar, tvHome, txtCustom, txtGallery, txtRange, txtSetting, txtSingle,
                    txtSlider);
        }
        // Only reached after the image_single check fails, so id here is always R.id.image_single;
        // getResourceName renders it as its package:id/image_single name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
