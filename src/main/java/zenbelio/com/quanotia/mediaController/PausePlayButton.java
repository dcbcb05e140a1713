/*
 * An image button that swaps between a pause icon and a play icon. The constructor loads both
 * drawables and starts on the play icon. In the layout editor it only shows the play icon.
 * Drawables swapped in through the setters appear at the next setPlayingState call.
 */
package zenbelio.com.quanotia.mediaController;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import zenbelio.com.quanotia.R;

public class PausePlayButton extends AppCompatImageButton {
    private Drawable pauseDrawable;
    private Drawable playDrawable;

    public PausePlayButton(final Context context, final AttributeSet attrs) {
        // Falls back to the theme's imageButtonStyle attribute for default styling.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public PausePlayButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The preview returns early, leaving both drawables null.
        if (isInEditMode()) {
            setImageResource(R.drawable.ic_play_arrow);
            return;
        }
        pauseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pause);
        playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_play_arrow);
        setPlayingState(false);
    }

    /**
     * A playing state shows the pause icon and a stopped state shows the play icon, so the icon
     * offers the opposite action.
     */
    public void setPlayingState(final boolean playing) {
        if (playing) {
            setImageDrawable(pauseDrawable);
        } else {
            setImageDrawable(playDrawable);
        }
    }

    public Drawable getPauseDrawable() {
        return pauseDrawable;
    }

    public Drawable getPlayDrawable() {
        return playDrawable;
    }

    /**
     * Setting a drawable does not redraw the button; call setPlayingState to show it.
     */
    public void setPauseDrawable(Drawable pauseDrawable) {
        this.pauseDrawable = pauseDrawable;
    }

    public void setPlayDrawable(Drawable playDrawable) {
        this.playDrawable = playDrawable;
    }
}
