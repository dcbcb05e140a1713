/*
 * Gives typed access to the activity_tab layout, which has a RelativeLayout root. Both inflate
 * overloads end in bind. bind looks up six child views, of which only image_single must exist. The
 * floating action button, ll_half, pager, progress bar and tab layout are stored as null when
 * missing, so callers must check them before use.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import zenbelio.com.quanotia.R;

/**
 * A view binding class for the layout/activity_tab.xml file.
 */
public final class ActivityTabBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up before image_single, but its absence never stops bind.
     */
    @Nullable
    public final FloatingActionButton floatingActionButton;

    /**
     * The only required child; a binding exists only if it was found.
     */
    @NonNull
    public final ImageView imageSingle;

    @Nullable
    public final LinearLayout llHalf;

    @Nullable
    public final ViewPager2 pager;

    @Nullable
    public final ProgressBar progressbar;

    @Nullable
    public final TabLayout tabLayout;

    private ActivityTabBinding(@NonNull RelativeLayout rootView,
            @Nullable FloatingActionButton floatingActionButton, @NonNull ImageView imageSingle,
            @Nullable LinearLayout llHalf, @Nullable ViewPager2 pager,
            @Nullable ProgressBar progressbar, @Nullable TabLayout tabLayout) {
        this.rootView = rootView;
        this.floatingActionButton = floatingActionButton;
        this.imageSingle = imageSingle;
        this.llHalf = llHalf;
        this.pager = pager;
        this.progressbar = progressbar;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so parent only supplies layout parameters; addView
        // attaches afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTabBinding bind(@NonNull View rootView) {
        // Only image_single is required; the other views may be absent.
        int id;
        missingId: {
            // Optional: a null result is kept, and id moves on to image_single without leaving the
            // block.
            id = R.id.floating_action_button;
            FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);

            id = R.id.image_single;
            ImageView imageSingle = ViewBindings.findChildViewById(rootView, id);
            if (imageSingle == null) {
                break missingId;
            }

            // Only optional lookups follow, so once image_single is found the block always reaches
            // the constructor.
            id = R.id.ll_half;
            LinearLayout llHalf = ViewBindings.findChildViewById(rootView, id);

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);

            // The cast throws ClassCastException if the root is not a RelativeLayout; e.g. with
            // only image_single present, five of the six child fields are null.
            return new ActivityTabBinding((RelativeLayout) rootView, floatingActionButton,
                    imageSingle, llHalf, pager, progressbar, tabLayout);
        }
        // id can only be R.id.image_single here, since that is the one check that breaks out of
        // the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
