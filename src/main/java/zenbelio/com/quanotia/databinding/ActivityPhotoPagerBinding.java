/*
 * Gives typed access to the activity_photo_pager layout: a RelativeLayout root holding a
 * ViewPager2 and three ImageViews. Both inflate overloads end in bind. bind requires all four
 * children and looks them up in the order crop, delete, share, pager, failing on the first one
 * missing. Every public field is therefore non-null once an instance exists.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import zenbelio.com.quanotia.R;

/**
 * A view binding class for the layout/activity_photo_pager.xml file.
 */
public final class ActivityPhotoPagerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCrop;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so bind is the only way to build an instance; the three ImageView parameters share
     * a type, so their order must match the call in bind or the fields would silently point at the
     * wrong icons.
     */
    private ActivityPhotoPagerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCrop,
            @NonNull ImageView ivDelete, @NonNull ImageView ivShare,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ivCrop = ivCrop;
        this.ivDelete = ivDelete;
        this.ivShare = ivShare;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so parent only contributes layout parameters; addView
        // attaches afterwards and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_photo_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoPagerBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        missingId: {
            // If iv_crop and iv_delete are found but iv_share is not, the block is left with id
            // equal to R.id.iv_share, and view_pager is never looked up.
            id = R.id.iv_crop;
            ImageView ivCrop = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityPhotoPagerBinding((RelativeLayout) rootView, ivCrop, ivDelete, ivShare,
                    viewPager);
        }
        // Turns the failing ID into its package:id/name resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
