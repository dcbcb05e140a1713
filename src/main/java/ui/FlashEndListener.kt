package ui

import android.view.View
import android.view.animation.Animation
import zenbelio.com.quanotia.fragment.VideoFragment

/** Listens to the snap flash on [fragment]'s overlay and hides the overlay when the flash ends. */
class FlashEndListener(private val fragment: VideoFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit
    override fun onAnimationRepeat(animation: Animation) = Unit
    override fun onAnimationEnd(animation: Animation) {
        fragment.flashView?.visibility = View.INVISIBLE
    }
}
