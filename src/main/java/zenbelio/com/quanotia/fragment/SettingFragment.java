/*
 * Builds the settings screen. Each switch takes its start state from the app settings and writes
 * changes back through the matching setter. Muting also changes the current player's volume and
 * mutes the ads SDK. The ffmpeg switch is shown only when FfmpegSupport reports support. That
 * switch is kept in step by re-reading the setting in onResume and by SettingChangedEvent, which
 * arrives only while the fragment is registered between onResume and onPause. A version label is
 * built from the package info, and any ad fields are released in onDestroyView.
 */
package zenbelio.com.quanotia.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.materialswitch.MaterialSwitch;

import de.SettingChangedEvent;

import com.google.android.gms.ads.AdView;

import zenbelio.com.quanotia.R;
import zenbelio.com.quanotia.QuanoTiaApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zd.FfmpegSupport;
import media.PlayerManager;

@SuppressWarnings("SameParameterValue")
public class SettingFragment extends Fragment {

    /**
     * Set in onCreateView and read later by onResume, so the view must be created before the
     * fragment resumes.
     */
    private QuanoTiaApp app;

    private FrameLayout adViewRoot;
    private AdView adHolder;
    /**
     * Kept as a field because onResume and onEvent update it after the view is built.
     */
    private MaterialSwitch ffmpegSwitch;

    @Override

    public View onCreateView(@SuppressWarnings("NullableProblems") final LayoutInflater inflater,
                             @SuppressWarnings("NullableProblems") final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootV = inflater.inflate(R.layout.fragment_setting, container, false);

        app = QuanoTiaApp.getInstance();
        MaterialSwitch otherVideosOpenerSwitch = rootV.findViewById(R.id.tb_other_video_finder);
        // The flow's value is read once here, and later flow changes are not observed. setChecked
        // runs before the listener is attached, so the start value is not written back.
        otherVideosOpenerSwitch.setChecked(app.getSettings().getExternalVideoFinderFlow().getValue());
        otherVideosOpenerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.getSettings().setExternalVideoFinder(isChecked);
            }
        });

        MaterialSwitch muteSwitch = rootV.findViewById(R.id.tb_mute);
        muteSwitch.setChecked(app.getSettings().getMuteFlow().getValue());
        muteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The player can be null when nothing is loaded, and then only the setting and the
                // ads mute change. Volume 0, 0 silences it and 1f, 1f restores full volume.
                if (PlayerManager.getInstance().getPlayer() != null) {
                    if (isChecked) {
                        PlayerManager.getInstance().getPlayer().setVolume(0, 0);
                    } else {
                        PlayerManager.getInstance().getPlayer().setVolume(1f, 1f);
                    }
                }
                app.getSettings().setMute(isChecked);
                // Applies the same mute state to audio played by ads.
                MobileAds.setAppMuted(isChecked);
            }
        });

        MaterialSwitch galleryOpenerSwitch = rootV.findViewById(R.id.tb_gallery);
        galleryOpenerSwitch.setChecked(app.getSettings().getGalleryFlow().getValue());
        galleryOpenerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.getSettings().setGallery(isChecked);
            }
        });
        MaterialSwitch savePngSwitch = rootV.findViewById(R.id.tb_save_png);
        savePngSwitch.setChecked(app.getSettings().getPngFlow().getValue());
        savePngSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.getSettings().setPng(isChecked);
            }
        });

        ffmpegSwitch = rootV.findViewById(R.id.tb_use_ffmpeg);
        // When unsupported, the switch is hidden and gets no listener, but onResume still sets its
        // checked state.
        if (FfmpegSupport.Companion.isSupported(QuanoTiaApp.getInstance().getApplicationContext())) {
            // The start state comes from app.useFfmpeg() rather than a settings flow.
            ffmpegSwitch.setChecked(app.useFfmpeg());
            ffmpegSwitch.setVisibility(View.VISIBLE);
            ffmpegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    app.getSettings().setUseFfmpeg(isChecked);
                }
            });
        } else {
            ffmpegSwitch.setVisibility(View.GONE);
        }
        TextView versionTxt = rootV.findViewById(R.id.tv_version);
        try {
            // The package info is looked up twice with flags 0; for example, versionName "2.3" and
            // versionCode 45 give "v2.3 (45)".
            String versionLabel = "v" + requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName +
                    " (" + requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionCode + ")";
            versionTxt.setText(versionLabel);
        } catch (PackageManager.NameNotFoundException e) {
            versionTxt.setVisibility(View.GONE);
        }
        app.trackScreen(getActivity(), "Setting Fragment");
        return rootV;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields are cleared after release so the checks skip them if this runs again.
        if (adViewRoot != null) {
            adViewRoot.removeAllViews();
            adViewRoot = null;
        }
        if (adHolder != null) {
            adHolder.destroy();
            adHolder = null;
        }
    }

    /**
     * Delivered only between onResume and onPause, when the fragment is registered, on the posting
     * thread under EventBus's default thread mode.
     */
    @Subscribe
    public void onEvent(SettingChangedEvent settingChangedEvent) {
        // Requires the view to exist, because ffmpegSwitch is assigned in onCreateView. When the
        // listener is attached and the state changes, this also calls the settings' setUseFfmpeg
        // with the event's value.
        ffmpegSwitch.setChecked(settingChangedEvent.enabled);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume so registration stays balanced across pause and
        // resume cycles.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Re-reading here picks up changes made while paused, when no events were delivered; if
        // the state differs, the attached listener writes the same value back.
        ffmpegSwitch.setChecked(app.useFfmpeg());
    }
}
