/*
 * Shows the image file whose path arrives in the intent's "path" extra in a zoomable viewer. If
 * there is no path, it shows the error view and logs an analytics event instead. When a file is
 * present, it also decodes the file into a bitmap so it can colour the root background from the
 * picture. For non-pro users it binds a banner into the ad container and loads it on the first
 * layout pass. onDestroy releases the banner, and the screen is tracked on both branches.
 */
package zenbelio.com.quanotia.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import me.relex.photodraweeview.PhotoDraweeView;

import zenbelio.com.quanotia.R;
import zenbelio.com.quanotia.QuanoTiaApp;

public final class PhotoActivity extends Activity {
    private PhotoDraweeView photoView;
    /**
     * Stays null unless onCreate finds a non-null "path" string, and that null check picks between
     * the error view and the viewer.
     */
    private File photoFile;

    private FrameLayout adViewRoot;
    private AdView adHolder;
    /**
     * Stops the banner from loading on every global layout pass; it is set before the load call,
     * so later passes skip it.
     */
    private boolean adLoaded;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the container first and then destroys the banner, clearing each field so the
        // checks skip them if reached again.
        if (adViewRoot != null) {
            adViewRoot.removeAllViews();
            adViewRoot = null;
        }
        if (adHolder != null) {
            adHolder.destroy();
            adHolder = null;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        // A missing intent, missing extras or missing "path" key all leave photoFile null.
        if (getIntent() != null) {
            final Bundle b = getIntent().getExtras();
            if (b != null) {
                String filePath = b.getString("path");
                if (filePath != null) {
                    photoFile = new File(filePath);
                }
            }
        }
        if (photoFile == null) {
            LinearLayout errorV = findViewById(R.id.error_view);
            errorV.setVisibility(View.VISIBLE);
            // Uses the app singleton's application context; the empty Bundle logs the event with
            // no parameters.
            FirebaseAnalytics firebaseAnalytics =
                    FirebaseAnalytics.getInstance(QuanoTiaApp.getInstance().getApplicationContext());
            firebaseAnalytics.logEvent("no_image_photo_act", new Bundle());
        } else {
            photoView = findViewById(R.id.photo_drawee_view);
            if (photoView != null) {
                photoView.setPhotoUri(Uri.fromFile(photoFile));
            }
            if (photoView != null) {
                // Taps on the photo and on the surrounding view are handled with no action.
                photoView.setOnPhotoTapListener((view, x, y) -> {// empty
                });
            }
            if (photoView != null) {
                photoView.setOnViewTapListener((view, x, y) -> {
                });
            }
            if (photoView != null) {
                // Returning true consumes the long press, so no further long-click handling
                // follows.
                photoView.setOnLongClickListener(view -> true);
            }

            if (photoFile != null) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Default options decode the full-size bitmap; decodeFile returns null when the
                // file cannot be decoded, and the background then stays as the layout sets it.
                Bitmap bMap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                if (bMap != null) {
                    // tint the root background with a color taken from the image
                    Palette.from(bMap).generate((palette) -> {
                        // generate works asynchronously and calls back later; getDominantColor(0)
                        // returns 0, a fully transparent colour, when the palette has no dominant
                        // swatch.
                        int color = palette.getDominantColor(0);
                        findViewById(R.id.ll_root).setBackgroundColor(color);
                    });
                }
            }
            if (!QuanoTiaApp.getInstance().isPro()) {
                adViewRoot = findViewById(R.id.adViewRoot);
                if (adViewRoot != null) {
                    adViewRoot.setVisibility(View.VISIBLE);
                }
                // The returned AdView is kept so the layout listener can load it and onDestroy can
                // destroy it.
                adHolder = QuanoTiaApp.bindBanner(adViewRoot);
                if (adViewRoot != null && adViewRoot.getViewTreeObserver() != null) {
                    // The listener is never removed, so the adLoaded flag is what limits loading
                    // to a single call after the container is laid out.
                    adViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                            {
                                if (!adLoaded) {
                                    adLoaded = true;
                                    String unitId = getResources().getString(R.string.banner_ad_unit_id_image);
                                    QuanoTiaApp.loadBanner(adHolder, adViewRoot, unitId, this);
                                }
                            }
                    );
                }
            } else if (adViewRoot != null) {
                adViewRoot.setVisibility(View.GONE);
            }
        }
        QuanoTiaApp.getInstance().trackScreen(this, "Photo Viewed Activity");
    }

}
