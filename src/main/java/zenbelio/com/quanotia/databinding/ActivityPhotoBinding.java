/*
 * Gives typed access to the activity_photo layout: a RelativeLayout root, an AdView and a
 * PhotoDraweeView. bind requires both child views and fails on the first one missing. The root is
 * held twice, as the private rootView and as the public llRoot. Both refer to the same
 * RelativeLayout.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import me.relex.photodraweeview.PhotoDraweeView;

import zenbelio.com.quanotia.R;

/**
 * A view binding class for the layout/activity_photo.xml file.
 */
public final class ActivityPhotoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AdView adView;

    /**
     * Same object as rootView; bind sets it from the root itself rather than by an ID lookup.
     */
    @NonNull
    public final RelativeLayout llRoot;

    @NonNull
    public final PhotoDraweeView photoDraweeView;

    private ActivityPhotoBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
            @NonNull RelativeLayout llRoot, @NonNull PhotoDraweeView photoDraweeView) {
        this.rootView = rootView;
        this.adView = adView;
        this.llRoot = llRoot;
        this.photoDraweeView = photoDraweeView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so parent only supplies layout parameters; addView
        // attaches afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing required view.
        int id;
        missingId: {
            id = R.id.adView;
            AdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            // llRoot is the root view itself, so it is cast from rootView instead of being looked
            // up; a root that is not a RelativeLayout throws ClassCastException here, after adView
            // has already been found.
            RelativeLayout llRoot = (RelativeLayout) rootView;

            id = R.id.photo_drawee_view;
            PhotoDraweeView photoDraweeView = ViewBindings.findChildViewById(rootView, id);
            if (photoDraweeView == null) {
                break missingId;
            }

            return new ActivityPhotoBinding((RelativeLayout) rootView, adView, llRoot,
                    photoDraweeView);
        }
        // id here is R.id.adView or R.id.photo_drawee_view, whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
