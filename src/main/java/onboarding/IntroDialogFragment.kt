/*
 * Shows a full-screen introduction as a dialog: one swipeable page per entry in a fixed page list,
 * a row of indicator dots and Next and Skip buttons. The page list sets the adapter's item count
 * and bindings, the number of dots and the last-page test, so adding or removing an entry updates
 * all three together. Views are looked up and every listener is installed in onViewCreated, so the
 * lateinit view fields may only be used after that call. Selecting a page refreshes the dots and
 * the button state. Next either advances or finishes, Skip closes at once, and analytics events
 * record showing, finishing and skipping.
 */
package onboarding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import zenbelio.com.quanotia.R

class IntroDialogFragment : DialogFragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var dotsContainer: LinearLayout
    private lateinit var btnNext: MaterialButton
    private lateinit var btnSkip: android.widget.TextView
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Order here is display order, and the last entry is the page that gets the finishing button
     * text.
     */
    private val pages = listOf(
        IntroPage(R.drawable.ic_video, R.string.intro_welcome_title, R.string.intro_welcome_description),
        IntroPage(R.drawable.intro_range, R.string.intro_range_title, R.string.intro_range_description),
        IntroPage(R.drawable.intro_best, R.string.intro_best_frames_title, R.string.intro_best_frames_description),
        IntroPage(R.drawable.intro_preview, R.string.intro_slider_title, R.string.intro_slider_description),
        IntroPage(R.drawable.intro_single, R.string.intro_snap_title, R.string.intro_snap_description),
        IntroPage(R.drawable.intro_gallery, R.string.intro_gallery_title, R.string.intro_gallery_description),
        IntroPage(R.drawable.ic_full_screen, R.string.intro_landscape_title, R.string.intro_landscape_description)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applying the full-screen no-title theme in onCreate, before the dialog is built, makes
        // the introduction cover the whole screen rather than a floating window.
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_Light_NoTitleBar_Fullscreen
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_intro, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touches outside the content are ignored, so the introduction closes through the buttons
        // rather than by tapping outside it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // Logged each time the view is created, so recreating the view logs it again.
        firebaseAnalytics.logEvent("intro_shown", null)
        
        viewPager = view.findViewById(R.id.intro_view_pager)
        dotsContainer = view.findViewById(R.id.dots_container)
        btnNext = view.findViewById(R.id.btn_next)
        btnSkip = view.findViewById(R.id.btn_skip)

        // Setup ViewPager
        viewPager.adapter = IntroPagerAdapter()
        
        // Create dots
        addDots()
        // The pager starts at item 0, so the first dot is highlighted at once rather than waiting
        // for a page-change callback.
        updateDots(0)

        // Setup page change callback
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs for swipes and for programmatic moves from the Next button, so dots and buttons
            // stay in step either way.
            override fun onPageSelected(position: Int) {
                updateDots(position)
                
                // Update button text on last page
                if (position == pages.size - 1) {
                    btnNext.text = getString(R.string.intro_get_started)
                    // Skip is hidden on the final page because Next already closes the dialog
                    // there.
                    btnSkip.visibility = View.GONE
                } else {
                    btnNext.text = getString(R.string.intro_next)
                    btnSkip.visibility = View.VISIBLE
                }
            }
        })

        // Setup button listeners
        btnNext.setOnClickListener {
            // With seven pages, indices 0 to 5 advance by one, and only index 6 reaches the
            // finishing branch.
            if (viewPager.currentItem < pages.size - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                Bundle().apply {
                    // Converts the zero-based index to a count, so finishing from index 6 logs 7.
                    putInt("pages_viewed", viewPager.currentItem + 1)
                }.also { bundle ->
                    firebaseAnalytics.logEvent("intro_completed", bundle)
                }
                dismiss()
            }
        }

        btnSkip.setOnClickListener {
            Bundle().apply {
                // Logs the zero-based index, so skipping on the third page records 2.
                putInt("skipped_at_page", viewPager.currentItem)
            }.also { bundle ->
                firebaseAnalytics.logEvent("intro_skipped", bundle)
            }
            dismiss()
        }
    }

    private fun addDots() {
        // Clearing first keeps the dot count equal to the page count if this runs again on the
        // same container.
        dotsContainer.removeAllViews()
        repeat(pages.size) {
            val dot = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // These margin values are in pixels, so the visible spacing between dots
                    // changes with screen density.
                    setMargins(8, 0, 8, 0)
                }
                setImageResource(R.drawable.intro_dot_inactive)
            }
            dotsContainer.addView(dot)
        }
    }

    /**
     * Marks only the dot at the given index as active and resets all others, so no earlier
     * selection is left highlighted.
     */
    private fun updateDots(selectedIndex: Int) {
        for (i in 0 until dotsContainer.childCount) {
            // The cast relies on the container holding only the ImageViews that addDots adds.
            val dot = dotsContainer.getChildAt(i) as ImageView
            val resId = if (i == selectedIndex) {
                R.drawable.intro_dot_active
            } else {
                R.drawable.intro_dot_inactive
            }
            dot.setImageResource(resId)
        }
    }

    private inner class IntroPagerAdapter : RecyclerView.Adapter<IntroPagerAdapter.PageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_intro_page, parent, false)
            return PageViewHolder(view)
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            // The position is within bounds because getItemCount returns the size of this same
            // list.
            val page = pages[position]
            holder.iconView.setImageResource(page.iconRes)
            holder.titleView.setText(page.titleRes)
            holder.descriptionView.setText(page.descriptionRes)
        }

        override fun getItemCount() = pages.size

        inner class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val iconView: ImageView = itemView.findViewById(R.id.intro_icon)
            val titleView: TextView = itemView.findViewById(R.id.intro_title)
            val descriptionView: TextView = itemView.findViewById(R.id.intro_description)
        }
    }

    /**
     * Holds resource IDs, not loaded content; text and images are resolved when a page is bound.
     */
    private data class IntroPage(
        val iconRes: Int,
        val titleRes: Int,
        val descriptionRes: Int
    )
}
