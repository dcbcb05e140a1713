/*
 * A fragment that grabs a still image from the video that PlayerManager is playing, saves it to
 * storage, and can also save the frames just before and after it. A tap on the image calls
 * frameShotPermission, which may first go through a storage permission request, and then runs
 * SingleFrameShot. Its onPreExecute pauses playback and shows progress, doInBackground extracts
 * and saves through closestFrame and savedPath, and onPostExecute reports the result, resumes
 * playback and shows a thumbnail. closestFrame posts a FailedClosestFrameEvent, which onEvent
 * receives only while the fragment is registered on EventBus, from onResume until onPause. The
 * task and the views share sideResults, lastPath and thumbImage.
 */
package zenbelio.com.quanotia.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import app.alvatix.SnapController;
import de.PlaybackEvent;
import de.SettingChangedEvent;
import media.PlayerManager;
import zenbelio.com.quanotia.VideoFrameExtractor;
import zenbelio.com.quanotia.R;
import zenbelio.com.quanotia.QuanoTiaApp;
import zenbelio.com.quanotia.activity.PhotoPagerActivity;
import zenbelio.com.quanotia.events.FailedClosestFrameEvent;
import zenbelio.com.quanotia.activity.VideoViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SnapFragmentt extends Fragment {

    private ImageView thumbnail;
    private Button btnSinglePhoto;

    /**
     * From API 30 the frame is saved without asking for WRITE_EXTERNAL_STORAGE. On older versions,
     * a missing permission is requested first. The grab then starts from
     * onRequestPermissionsResult with PERMISSION_EXTRACT_SINGLE.
     */
    public void frameShotPermission() {
        if (Build.VERSION.SDK_INT > 29) {
            new SingleFrameShot().execute("");
        } else if ( ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            requestPermissions( new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_EXTRACT_SINGLE);
        } else {
            new SingleFrameShot().execute("");
        }
    }

    @Override
    public void onDestroy() {
        // The isRegistered guard makes this a no-op when onPause has already unregistered, which
        // is the usual case by the time onDestroy runs.
        if ( EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().unregister( this );
        }
        // Each ad reference is released only if it is set, then nulled, so a second pass through
        // onDestroy does nothing.
        if (adViewRoot != null) {
            adViewRoot.removeAllViews();
            adViewRoot = null;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the fragment unregistered, no FailedClosestFrameEvent reaches onEvent while it is
        // paused. A grab that finishes in the background during that time leaves tvExactResult
        // unchanged.
        if ( EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().unregister( this );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ( requestCode == PERMISSION_EXTRACT_SINGLE ) {
            // A cancelled request gives an empty grantResults array, and a denial gives a
            // non-granted value. Neither starts a grab or shows any message.
            if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                new SingleFrameShot().execute("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the last saved frame file no longer exists, the thumbnail is hidden. lastPath keeps
        // its value, but the hidden view can no longer be tapped to open it.
        if ( lastPath != null ) {
            File file = new File(lastPath);
            if ( !file.exists() ) {
                thumbnail.setVisibility(View.GONE);
            }
        }
        if ( !EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().register( this );
        }
        // The switch is re-read from the stored setting on every resume. Its listener fires only
        // if the checked state actually changes, and it then writes the value back and posts
        // SettingChangedEvent.
        useFFMPEG.setChecked(app.useFfmpeg());
        // Posts the same PlaybackEvent(false) that onPreExecute sends before a grab when the
        // player is playing.
        EventBus.getDefault().post(new PlaybackEvent(false));
    }

    /**
     * Runs one grab: onPreExecute and onPostExecute on the UI thread, doInBackground off it. The
     * result is the saved main frame's path, or null on any failure. Side-frame failures are
     * counted in sideResults, not returned.
     */
    private class SingleFrameShot extends AsyncTask<String, Integer, String> {

        /**
         * Copied from sideSwitch in onPreExecute, so the background thread never reads the switch
         * view.
         */
        boolean sideFrames;

        @Override
        protected String doInBackground(String... params) {
            // Reset at the start so a count from an earlier run is not reported again.
            sideResults = 0;
            String path = null;
            String text = "";
            // The typed name is passed to savedPath for the main frame only. Side frames get the
            // fixed labels "previous" and "next".
            if ( etAdvName != null ) {
                text = etAdvName.getText().toString();
            }
            try {
                // Only the analytics event name differs between the two extractors. The extraction
                // calls below are the same in both cases.
                if (QuanoTiaApp.getInstance().useFfmpeg()) {
                    FirebaseAnalytics.getInstance(QuanoTiaApp.getInstance()).logEvent("single_ffmpeg", new Bundle());
                } else {
                    FirebaseAnalytics.getInstance(QuanoTiaApp.getInstance()).logEvent("single_google", new Bundle());
                }
                // Order is the previous frame, then the next frame, then the main frame. Only the
                // main frame goes through closestFrame, so only it posts FailedClosestFrameEvent.
                if ( sideFrames ) {
                    Bitmap front = VideoFrameExtractor.getPreviousFrame(app
                            .selectedUri(), videoManager
                            .getPlayer().getCurrentPosition());
                    String frontPath = savedPath(front,
                            videoManager.getPlayer()
                                    .getCurrentPosition(),
                            QuanoTiaApp.getInstance()
                                    .getApplicationContext(),
                            "previous");
                    Bitmap back = VideoFrameExtractor.getNextFrame(app
                            .selectedUri(), videoManager
                            .getPlayer().getCurrentPosition());
                    String backPath = savedPath(back,
                            videoManager.getPlayer()
                                    .getCurrentPosition(),
                            QuanoTiaApp.getInstance()
                                    .getApplicationContext(),
                            "next");

                    // Example: the previous frame saves but getNextFrame yields null. backPath is
                    // then null, sideResults ends at 1, and onPostExecute shows "Failed to get 1/2
                    // side frames". If both fail, the count is 2.
                    sideResults = 0;
                    if ( frontPath == null ) {
                        sideResults += 1;
                    }
                    if ( backPath == null ) {
                        sideResults += 1;
                    }
                    // Side-frame failures do not stop the main frame. Only this path decides which
                    // toast onPostExecute shows.
                    Bitmap base = closestFrame(app.selectedUri(), videoManager.getPlayer().getCurrentPosition());
                    path = savedPath(base, videoManager.getPlayer().getCurrentPosition(), QuanoTiaApp.getInstance()
                            .getApplicationContext(), text);
                } else {
                    // Only this branch retries. After an exception it calls doneGettingFrame, then
                    // tries once more at the same position. If the retry also throws, the outer
                    // catch handles it and null is returned.
                    try {
                        Bitmap base = closestFrame(app.selectedUri(), videoManager.getPlayer().getCurrentPosition());
                        path = savedPath(base, videoManager.getPlayer().getCurrentPosition(), QuanoTiaApp.getInstance()
                                .getApplicationContext(), text);
                    } catch ( Exception e ) {
                        VideoFrameExtractor.doneGettingFrame();

                        Bitmap base = closestFrame(app.selectedUri(), videoManager.getPlayer().getCurrentPosition());
                        path = savedPath(base, videoManager.getPlayer().getCurrentPosition(), QuanoTiaApp.getInstance()
                                .getApplicationContext(), text);
                    }

                }
            } catch ( Exception e ) {
                // Any exception, including one from the retry in the else branch, ends here with
                // path still null, which onPostExecute reports as a failure.
                VideoFrameExtractor.doneGettingFrame();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // If the fragment is no longer attached to an activity, the method returns before
            // touching views or resources, which need one.
            if ( getActivity() == null ) {
                return;
            }

            // Side failures are shown even when the main frame was saved, because the two outcomes
            // are tracked separately.
            if ( sideResults != 0 ) {
                tvSideResult.setVisibility(View.VISIBLE);
                tvSideResult.setText("Failed to get " + sideResults + "/2 side frames");
                Bundle b = new Bundle();
                b.putInt("count", sideResults);
                app.logEvent(b, "failed_side");
            } else {
                tvSideResult.setVisibility(View.GONE);
            }

            ((VideoViewActivity)getActivity()).dismissProgress();

            if ( btnSinglePhoto != null ) {
                btnSinglePhoto.setVisibility(View.VISIBLE);
            }
            // wasPlaying was stored in onPreExecute, so playback resumes only if the video was
            // playing when the grab began.
            if ( videoManager.getWasPlaying() ) {
                EventBus.getDefault().post(new PlaybackEvent(true));
            }

            if ( s != null ) {
                Toast.makeText(app.getApplicationContext(), getResources()
                        .getString(R.string.photo_saved_gallery), Toast.LENGTH_LONG).show();
                lastPath = s;
                // The previous thumbnail's pixels are freed before it is replaced. The isRecycled
                // check keeps a bitmap from being recycled twice.
                if ( thumbImage != null && !thumbImage.isRecycled() ) {
                    thumbImage.recycle();
                }
                // The saved file is decoded again from disk and reduced to a 128 by 128 thumbnail
                // for the preview.
                thumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(lastPath), 128, 128);
                thumbnail.setImageBitmap(thumbImage);
                thumbnail.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(app.getApplicationContext(), getResources()
                        .getString(R.string.sorry_wrong), Toast.LENGTH_LONG).show();
                Bundle b = new Bundle();
                // Stays at -3 if reading the player position throws, so the logged "position"
                // tells that case apart from a real position.
                int pos = -3;
                try {
                    pos = videoManager.getPlayer().getCurrentPosition();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                try {
                    app.selectedUri();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                b.putInt("position", pos);
                app.logEvent(b, "failed_snap");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Bundle b = new Bundle();
            QuanoTiaApp.getInstance().logEvent(b, "frame_snap");
            // Read here on the UI thread, before doInBackground starts.
            sideFrames = sideSwitch.isChecked();
            // Without a player, only a toast is shown. doInBackground still runs, its exception is
            // caught, and it returns null, so onPostExecute shows the failure toast.
            if ( videoManager != null && videoManager.getPlayer() != null ) {
                try {
                    videoManager.setWasPlaying(videoManager.getPlayer().isPlaying());
                    if (videoManager.getPlayer().isPlaying()) {
                        EventBus.getDefault().post(new PlaybackEvent(false));
                    }
                } catch ( Exception e ) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                ((VideoViewActivity)getActivity()).showProgress(getResources().getString(R.string.grabbing_frames));
            } else {
                if ( getContext() != null ) {
                    Toast.makeText(getContext(), R.string.sorry_wrong, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    private Bitmap thumbImage;
    private String lastPath;
    private QuanoTiaApp app;
    private final static int PERMISSION_EXTRACT_SINGLE = 1;

    private MaterialSwitch sideSwitch;

    private MaterialSwitch useFFMPEG;

    private EditText etAdvName;
    private FrameLayout adViewRoot;
    private AdView adView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view and wires its listeners. app, videoManager and snapController are set
        // here and read later by SingleFrameShot and the listeners.
        View view = inflater.inflate(R.layout.fragment_snap_fragmentt, container, false);
        app = QuanoTiaApp.getInstance();
        videoManager = PlayerManager.getInstance();
        // The ViewModel is scoped to the activity, so the grab-neighbours value is shared by every
        // fragment of that activity that asks for SnapController.
        snapController = new ViewModelProvider(requireActivity()).get(SnapController.class);

        ImageView photoView = view.findViewById(R.id.image_single);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap on the large image starts a new grab through the permission check.
                frameShotPermission();
            }
        });

        thumbnail = view.findViewById(R.id.image_thumbnail);
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastPath is null until the first successful save, so a tap before that does
                // nothing.
                if ( lastPath != null ) {
                    Intent intent = new Intent(view.getContext(), PhotoPagerActivity.class);
                    intent.putExtra("path", lastPath);
                    startActivity(intent);
                }
            }
        });
        sideSwitch = view.findViewById(R.id.switch_frames);
        // The switch starts from the controller's current value, and each change is written back
        // through setGrabNeighbours.
        sideSwitch.setChecked(snapController.getGrabNeighboursFlow().getValue());
        sideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                snapController.setGrabNeighbours(isChecked);
            }
        });
        ImageView ivInfo = view.findViewById(R.id.iv_info);
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(v.getContext())
                        .setTitleText(getResources().getString( R.string.side_frames_description)).show();
            }
        });
        tvExactResult = view.findViewById(R.id.tv_exact_result);
        tvSideResult = view.findViewById(R.id.tv_side_results);

        app.trackScreen(getActivity(), "Single Snap");

        useFFMPEG = view.findViewById(R.id.tb_use_ffmpeg);
        useFFMPEG.setChecked(app.useFfmpeg());
        useFFMPEG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new value is stored in settings before SettingChangedEvent is posted, so any
                // subscriber that reads the settings sees it.
                app.getSettings().setUseFfmpeg(isChecked);
                EventBus.getDefault().post(new SettingChangedEvent(isChecked));
            }
        });

        LinearLayout advanceLayout = view.findViewById(R.id.ll_ffmpeg_drop_down);
        LinearLayout advanceControls = view.findViewById(R.id.ll_ffmpeg_controls);
        ImageView advanceArrow = view.findViewById(R.id.iv_advance_arrow);
        advanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drop-down: the up arrow shows when the controls are hidden, the down
                // arrow when they are shown.
                if(advanceControlsOpen)  {
                    advanceControlsOpen = false;
                    advanceControls.setVisibility(View.GONE);
                    advanceArrow.setImageDrawable(ContextCompat.getDrawable(advanceArrow.getContext(), R.drawable.ic_arrow_up));
                } else {
                    advanceArrow.setImageDrawable(ContextCompat.getDrawable(advanceArrow.getContext(), R.drawable.ic_arrow_down));
                    advanceControlsOpen = true;
                    advanceControls.setVisibility(View.VISIBLE);
                }
            }
        });
        // Its text is read in doInBackground, off the UI thread, and becomes the name of the main
        // frame only.
        etAdvName = view.findViewById(R.id.tv_filename);

        return view;
    }

    private TextView tvExactResult;
    private TextView tvSideResult;

    // number of side frames (previous/next) that could not be saved
    private int sideResults = 0;

    private PlayerManager videoManager;
    private SnapController snapController;

    /**
     * The exact frame at [position], or the closest sync frame when the exact one can't be had;
     * FailedClosestFrameEvent says which it was.
     */
    private static Bitmap closestFrame(Uri uri, int position) {
        // Tries the exact frame first (true), and asks for the non-exact frame (false) only if
        // that returns null.
        Bitmap exact = VideoFrameExtractor.getFrame(uri, position, true);
        // Posted from the background thread. The event's flag is true when the exact attempt
        // failed.
        EventBus.getDefault().post(new FailedClosestFrameEvent(exact == null));
        return exact != null ? exact : VideoFrameExtractor.getFrame(uri, position, false);
    }

    /** Saves [frame] named with [name] and the time; the saved file's path, or null. */
    private static String savedPath(Bitmap frame, int position, android.content.Context context, String name) {
        // A null frame is turned into "", so it takes the same null-returning path as an empty
        // name from saveFrameNamed.
        String saved = frame == null ? "" : VideoFrameExtractor.saveFrameNamed(frame, position, context, name);
        // The result joins the file name returned by saveFrameNamed to outputDir. For example, a
        // name "a.png" becomes outputDir plus "/a.png".
        return saved.isEmpty() ? null : new File(VideoFrameExtractor.outputDir(context), saved).getPath();
    }

    public SnapFragmentt() {

    }

    @Subscribe
    public void onEvent(FailedClosestFrameEvent event) {
        try {
            // Subscribe with no thread mode runs on the posting thread, which here is the task's
            // background thread. That is why the view changes are posted to the main looper.
            if (event.failed) {
                Handler handler = new Handler( Looper.getMainLooper() );
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvExactResult.setVisibility(View.VISIBLE);
                        tvExactResult.setText(getResources().getText(R.string.fail_exact));
                    }
                });
                Bundle b = new Bundle();
                QuanoTiaApp.getInstance().logEvent(b, "exact_failed");
            } else {
                Bundle b = new Bundle();
                QuanoTiaApp.getInstance().logEvent(b, "exact_success");
                Handler handler = new Handler( Looper.getMainLooper() );
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvExactResult.setVisibility(View.GONE);
                    }
                });
            }
        } catch ( Exception e ) {
            // Any exception here is only recorded, so a failure while reporting the exact-frame
            // result never stops the grab that posted the event.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private final String SNAP_MODE = "SnapFragment Mode";

    /**
     * Starts false, so the first tap on the drop-down opens the controls and switches to the down
     * arrow.
     */
    boolean advanceControlsOpen = false;

}
