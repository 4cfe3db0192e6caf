package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * A picture from the app's drawables ([Resource]) or from the network ([Url]), loaded into views
 * by Glide.
 */
@Serializable
sealed class Photo : Parcelable {

    /**
     * False for resource 0 and a blank url: such a photo loads as the error (or placeholder)
     * picture, and [get] gives null.
     */
    abstract fun isValid(): Boolean

    /**
     * What Glide loads: the drawable id or the url, null for an invalid photo.
     */
    internal abstract val model: Any?

    /**
     * The photo as a bitmap, null when it is invalid or cannot be loaded. A url is downloaded.
     */
    abstract suspend fun get(context: Context): Bitmap?

    /**
     * Starts a request bound to [context]'s lifecycle; finish it with [PhotoLoader.loadInto].
     */
    fun load(context: Context): PhotoLoader = PhotoLoader(Glide.with(context), this)

    /**
     * Starts a request bound to the lifecycle of the screen [view] is on.
     */
    fun load(view: View): PhotoLoader = PhotoLoader(Glide.with(view), this)

    @Serializable
    @Parcelize
    data class Resource(@DrawableRes val resource: Int) : Photo() {
        override fun isValid() = resource != 0

        override val model: Any? get() = resource.takeIf { isValid() }

        override suspend fun get(context: Context): Bitmap? =
            if (isValid()) ContextCompat.getDrawable(context, resource)?.toBitmap() else null
    }

    @Serializable
    @Parcelize
    data class Url(val url: String) : Photo() {
        override fun isValid() = url.isNotBlank()

        override val model: Any? get() = url.takeIf { isValid() }

        override suspend fun get(context: Context): Bitmap? {
            if (!isValid()) return null
            return withContext(DispatcherProvider.IO) {
                runCatching { Glide.with(context).asBitmap().load(url).submit().get() }.getOrNull()
            }
        }
    }
}
