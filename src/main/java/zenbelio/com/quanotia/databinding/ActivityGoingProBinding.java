/*
 * Wraps the RelativeLayout root of the activity_going_pro layout and exposes no child views. Both
 * inflate overloads inflate the layout and end in bind. Callers can also pass an already inflated
 * view straight to bind. getRoot then returns that same view.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zenbelio.com.quanotia.R;

/**
 * A view binding class for the layout/activity_going_pro.xml file.
 */
public final class ActivityGoingProBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ActivityGoingProBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoingProBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoingProBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent only supplies layout parameters; attaching
        // is left to addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_going_pro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoingProBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a RelativeLayout.
        return new ActivityGoingProBinding((RelativeLayout) rootView);
    }
}
