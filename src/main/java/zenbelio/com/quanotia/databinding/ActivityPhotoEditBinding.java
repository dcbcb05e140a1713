/*
 * Wraps the ConstraintLayout root of the activity_photo_edit layout and exposes no child views.
 * The inflate overloads inflate the layout and pass the result to bind, which only checks for null
 * and casts. getRoot returns that root.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import zenbelio.com.quanotia.R;

/**
 * A view binding class for the layout/activity_photo_edit.xml file.
 */
public final class ActivityPhotoEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityPhotoEditBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, so parent, when given, only supplies layout
        // parameters; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_photo_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoEditBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a ConstraintLayout.
        return new ActivityPhotoEditBinding((ConstraintLayout) rootView);
    }
}
