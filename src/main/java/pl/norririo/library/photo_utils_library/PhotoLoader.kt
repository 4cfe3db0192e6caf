package pl.norririo.library.photo_utils_library

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestManager

/**
 * A request for one [Photo]: set the pictures shown while it loads and when it fails, then
 * [loadInto] a view.
 */
class PhotoLoader internal constructor(
    private val requestManager: RequestManager,
    private val photo: Photo,
) {
    @DrawableRes
    private var placeholder: Int? = null

    @DrawableRes
    private var error: Int? = null

    /**
     * Shown until the photo is loaded, and in its place when it fails and no error picture is set.
     */
    fun addPlaceholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

    /**
     * Shown when the photo is invalid or cannot be loaded.
     */
    fun errorRes(@DrawableRes error: Int) = apply { this.error = error }

    fun loadInto(target: ImageView) {
        var request = requestManager.load(photo.model)
        placeholder?.let { request = request.placeholder(it) }
        error?.let { request = request.error(it) }
        request.into(target)
    }
}
