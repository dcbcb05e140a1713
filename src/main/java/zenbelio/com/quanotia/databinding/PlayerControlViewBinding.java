/*
 * Binds the player control layout to typed fields for its time labels, seek bar, pause/play button
 * and four skip or seek buttons. Callers either inflate the layout through inflate or hand an
 * already inflated root to bind. Both paths end in bind, which searches beneath the root for each
 * required id and constructs the binding only after all of them are found. The root view itself is
 * also exposed as controlsBackground, so layout changes to the root affect both fields.
 */
package zenbelio.com.quanotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zenbelio.com.quanotia.R;
import zenbelio.com.quanotia.mediaController.PausePlayButton;

public final class PlayerControlViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind fills it by casting the root rather than by
   * a child lookup.
   */
  @NonNull
  public final LinearLayout controlsBackground;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final ImageButton fastForward;

  @NonNull
  public final ImageButton fastRewind;

  @NonNull
  public final PausePlayButton pausePlay;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageButton skipNext;

  @NonNull
  public final ImageButton skipPrevious;

  @NonNull
  public final TextView totalTimeText;

  private PlayerControlViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlsBackground, @NonNull TextView currentTimeText,
      @NonNull ImageButton fastForward, @NonNull ImageButton fastRewind,
      @NonNull PausePlayButton pausePlay, @NonNull SeekBar seekBar, @NonNull ImageButton skipNext,
      @NonNull ImageButton skipPrevious, @NonNull TextView totalTimeText) {
    this.rootView = rootView;
    this.controlsBackground = controlsBackground;
    this.currentTimeText = currentTimeText;
    this.fastForward = fastForward;
    this.fastRewind = fastRewind;
    this.pausePlay = pausePlay;
    this.seekBar = seekBar;
    this.skipNext = skipNext;
    this.skipPrevious = skipPrevious;
    this.totalTimeText = totalTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved; attaching is done by hand below,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // A break from any check below leaves id set to the view that was not found, and control skips
    // straight to the exception.
    missingId: {
      // No lookup is needed here, because the controls background is the root itself; a root that
      // is not a LinearLayout throws ClassCastException before any id check runs.
      LinearLayout controlsBackground = (LinearLayout) rootView;

      // The lookups run in the order of the id names, so if both fast_forward and seek_bar are
      // missing, only fast_forward is named in the error.
      id = R.id.current_time_text;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.fast_forward;
      ImageButton fastForward = ViewBindings.findChildViewById(rootView, id);
      if (fastForward == null) {
        break missingId;
      }

      id = R.id.fast_rewind;
      ImageButton fastRewind = ViewBindings.findChildViewById(rootView, id);
      if (fastRewind == null) {
        break missingId;
      }

      id = R.id.pause_play;
      // The found view is assigned to the custom PausePlayButton type, so a view with this id but
      // of another class fails with a ClassCastException, not the missing-view error.
      PausePlayButton pausePlay = ViewBindings.findChildViewById(rootView, id);
      if (pausePlay == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.skip_next;
      ImageButton skipNext = ViewBindings.findChildViewById(rootView, id);
      if (skipNext == null) {
        break missingId;
      }

      id = R.id.skip_previous;
      ImageButton skipPrevious = ViewBindings.findChildViewById(rootView, id);
      if (skipPrevious == null) {
        break missingId;
      }

      id = R.id.total_time_text;
      TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      // rootView and controlsBackground receive the same cast root, so getRoot() and
      // controlsBackground return one view.
      return new PlayerControlViewBinding((LinearLayout) rootView, controlsBackground,
          currentTimeText, fastForward, fastRewind, pausePlay, seekBar, skipNext, skipPrevious,
          totalTimeText);
    }
    // The numeric id is turned into its resource name, for example "package:id/seek_bar", so the
    // NullPointerException names the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
