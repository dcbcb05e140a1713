/*
 * Lists the tabs in display order, each with label and icon resources, a showsVideo flag and an
 * optional highlight that defaults to false.
 */
package app.dranelio

import zenbelio.com.quanotia.R

enum class TabItem(
    val labelRes: Int,
    val iconRes: Int,
    val showsVideo: Boolean,
    val isHighlighted: Boolean = false
) {
    RANGE(R.string.footer_btn_range, R.drawable.ic_range, true),
    /**
     * This is the only highlighted entry, so it gets a bold label and the secondary color when
     * selected.
     */
    BEST(R.string.footer_btn_best, R.drawable.ic_sparkle, false, true),
    SLIDER(R.string.footer_btn_slider, R.drawable.ic_eye, true),
    SNAP(R.string.footer_btn_single, R.drawable.ic_single_shot, true),
    CUSTOM(R.string.footer_btn_custom, R.drawable.ic_edit, true),
    GALLERY(R.string.footer_btn_gallery, R.drawable.ic_gallery, false),
    SETTINGS(R.string.footer_btn_setting, R.drawable.ic_setting, false)
}
