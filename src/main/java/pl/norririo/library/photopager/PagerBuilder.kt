package pl.norririo.library.photopager

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf

/**
 * Makes a [PhotoPager]; without settings it shows the photos with no placeholder and does not
 * turn the pages by itself.
 */
class PagerBuilder {
    @DrawableRes
    private var placeholder = 0
    private var scrollable = false
    private var interval = 0L
    @StringRes
    private var contentDescription = 0

    fun setPlaceholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

    /**
     * With [scrollable], the pager turns to the next page every [interval] milliseconds, going
     * back to the first after the last.
     */
    fun setScrollable(scrollable: Boolean, interval: Long) = apply {
        this.scrollable = scrollable
        this.interval = interval
    }

    /**
     * Read out by accessibility services for each photo.
     */
    fun setContentDescription(@StringRes contentDescription: Int) = apply { this.contentDescription = contentDescription }

    fun build() = PhotoPager().apply {
        arguments = bundleOf(
            PhotoPager.PLACEHOLDER to placeholder,
            PhotoPager.SCROLLABLE to scrollable,
            PhotoPager.INTERVAL to interval,
            PhotoPager.CONTENT_DESCRIPTION to contentDescription,
        )
    }
}
