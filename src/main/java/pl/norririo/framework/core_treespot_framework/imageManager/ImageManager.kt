/*
 * Loads remote images through Glide, always via the application context: asynchronously into an
 * ImageView, synchronously into a Bitmap, or only into the disk cache through a suspend function
 * or an RxJava Single. Each public helper builds a URL with UrlProvider from an id, and usually an
 * ImageSize, and hands it on. Picture helpers go through loadImage with centre-crop defaults and a
 * placeholder thumbnail; icon helpers go through loadIcon with fit-centre defaults and no
 * thumbnail; both end in load. register and unregister keep a list of weak context references in
 * step with lifecycle stop events.
 */
package pl.norririo.framework.core_treespot_framework.imageManager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.suspendCancellableCoroutine
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume

@Suppress("CheckResult")
class ImageManager(val placeholderDrawable: Int, errorDrawable: Int = -1) : LifecycleObserver {

    /**
     * Weak references, so registering does not hold a context in memory; register adds one entry
     * per call and unregister removes at most one.
     */
    private val contextList = mutableListOf<WeakReference<Context>>()

    /**
     * Default for pictures, with centre crop and disk caching of both source and transformed data.
     * -1 means there is no separate error drawable, so ImageManager(p) shows p on failure as well
     * as while loading.
     */
    private val options: RequestOptions =
        RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(if (errorDrawable != -1) errorDrawable else placeholderDrawable)

    /**
     * Default for icons and bitmaps: fit-centre keeps the whole icon visible, and no error
     * drawable is set.
     */
    private val iconOptions: RequestOptions =
        RequestOptions()
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)

    /**
     * requestOptions is applied instead of options, so a caller's set loses the default cropping
     * and error drawable unless it sets them itself.
     */
    fun load(
        url: String,
        showPlaceholder: Boolean,
        view: ImageView,
        withFadeAnimation: Boolean,
        requestOptions: RequestOptions? = null
    ) {
        val builder = Glide.with(TreespotApplication.application)
            .load(url)

        if (showPlaceholder) {
            // The placeholder is a thumbnail request, so it shows until the full image arrives and
            // replaces it.
            val thumbnailRequest = Glide.with(TreespotApplication.application)
                .load(placeholderDrawable)
                .apply(RequestOptions().centerCrop())
            builder.thumbnail(thumbnailRequest)
        }

        if (withFadeAnimation) {
            builder.transition(DrawableTransitionOptions.withCrossFade())
        }
        builder.apply(requestOptions ?: options)
            .into(view)
    }

    /**
     * Blocks the calling thread in get() until Glide has decoded the image, so call it off the
     * main thread. Note that submit takes width before height, and the SIZE_ORIGINAL defaults keep
     * the source dimensions.
     */
    fun loadBitmap(
        url: String,
        requestOptions: RequestOptions? = null,
        height: Int = Target.SIZE_ORIGINAL,
        width: Int = Target.SIZE_ORIGINAL
    ): Bitmap? {

        val options = requestOptions ?: iconOptions
        var bitmap: Bitmap? = null;

        try {
            bitmap = Glide.with(TreespotApplication.application)
                .asBitmap()
                .load(url)
                .apply(options)
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            // Interrupted or failed loads yield null; anything else is rethrown
            if (e !is InterruptedException && e !is ExecutionException) {
                throw e
            }
        }

        return bitmap
    }

    /**
     * Falls back to the centre-crop options here, so load never receives null from this path.
     */
    private fun loadImage(
        url: String,
        showThumb: Boolean,
        view: ImageView,
        withFadeAnimation: Boolean,
        requestOptions: RequestOptions?
    ) {
        load(url, showThumb, view, withFadeAnimation, requestOptions ?: options)
    }

    /**
     * Icons never get the placeholder thumbnail and fall back to the fit-centre options.
     */
    private fun loadIcon(
        url: String,
        view: ImageView,
        withFadeAnimation: Boolean,
        requestOptions: RequestOptions?
    ) {
        load(url, false, view, withFadeAnimation, requestOptions ?: iconOptions)
    }

    /**
     * Loads only inside the block passed to multimedia.isPhoto, always with the thumbnail.
     * requestOptions has no default, and passing null lets load use the centre-crop options.
     */
    fun loadMultimedia(
        multimedia: Multimedia,
        view: ImageView,
        size: ImageSize = ImageSize.MEDIUM,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions?
    ) {
        multimedia.isPhoto {
            val url = it.getUrl(size)
            load(url, true, view, withFadeAnimation, requestOptions)
        }
    }

    /**
     * Bitmap overload: it blocks like loadBitmap, returns null on failure or interrupt, and uses
     * the icon options at source size unless requestOptions is given.
     */
    fun loadCategoryMarker(
        categoryId: Int,
        size: ImageSize = TreespotApplication.settings.defaultMarkerIconSize,
        requestOptions: RequestOptions? = null
    ): Bitmap? {
        val url = UrlProvider.getCategoryMarkerUrl(categoryId, size)
        println("LOADING MARKER $url")
        return loadBitmap(url, requestOptions)
    }

    fun loadQuestPicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = TreespotApplication.settings.photoSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getQuestPictureUrl(imageId, size)
        loadImage(url, true, view, withFadeAnimation, requestOptions)
    }

    fun loadQuestGamePicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = ImageSize.MEDIUM,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getQuestGamePictureUrl(imageId, size)
        loadImage(url, true, view, withFadeAnimation, requestOptions)
    }

    fun loadQuestLevelPicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = ImageSize.MEDIUM,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getQuestLevelPictureUrl(imageId, size)
        loadImage(url, true, view, withFadeAnimation, requestOptions)
    }

    fun loadItemPicture(
        imageId: Int,
        view: ImageView,
        size: ImageSize = TreespotApplication.settings.photoSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null,
        showThumb: Boolean = true
    ) {
        val url = UrlProvider.getItemPictureUrl(imageId, size)
        println("LOADING PICTURE $url")
        loadImage(url, showThumb, view, withFadeAnimation, requestOptions)
    }

    fun loadAdvertisePicture(
        advertiseId: Int,
        view: ImageView,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null,
        showThumb: Boolean = true
    ) {
        val url = UrlProvider.getAdvertisePictureUrl(advertiseId)
        loadImage(url, showThumb, view, withFadeAnimation, requestOptions)
    }

    /**
     * ImageView overload: it builds the same URL as the Bitmap variant but loads asynchronously
     * through loadIcon.
     */
    fun loadCategoryMarker(
        categoryId: Int,
        view: ImageView,
        size: ImageSize = TreespotApplication.settings.defaultMarkerIconSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getCategoryMarkerUrl(categoryId, size)
        loadIcon(url, view, withFadeAnimation, requestOptions)
    }

    fun loadCategoryIcon(
        categoryId: Int,
        view: ImageView?,
        size: ImageSize = TreespotApplication.settings.defaultCategoryIconSize,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        // The URL is built even when view is null, but a null view makes the call do nothing.
        val url = UrlProvider.getCategoryIconUrl(categoryId, size)
        view?.let {
            loadIcon(url, view, withFadeAnimation, requestOptions)
        }
    }

    fun loadNewsCategoryIcon(
        categoryId: Int,
        view: ImageView?,
        size: ImageSize = ImageSize.SMALL,
        withFadeAnimation: Boolean = true,
        requestOptions: RequestOptions? = null
    ) {
        val url = UrlProvider.getNewsCategoryIconUrl(categoryId)
        view?.let {
            loadIcon(url, view, withFadeAnimation, requestOptions)
        }
    }

    /**
     * The context must implement LifecycleOwner or the cast throws ClassCastException. This
     * manager then observes that lifecycle, so unregister runs on its ON_STOP. Registering the
     * same context twice leaves two entries.
     */
    fun register(context: Context) {
        (context as LifecycleOwner).lifecycle.addObserver(this)
        contextList.add(WeakReference(context))
        println("REGISTERING $context listSize ${contextList.size}")
    }

    /**
     * Removes only the first entry whose context equals the stopping owner; entries whose context
     * was already collected return null and never match. The observer stays attached, so each
     * later stop of that owner runs this again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun unregister(lifeCycleOwner: LifecycleOwner) {
        contextList.find { it.get() as? LifecycleOwner == lifeCycleOwner }?.let {
            contextList.remove(it)
        }
        println("UNREGISTERING $lifeCycleOwner listSize ${contextList.size}")
    }

    /**
     * The block runs at once on the calling thread, and get() blocks it until the file is cached.
     * Any exception is printed and reported as false rather than thrown.
     */
    suspend fun downloadToCache(url: String?): Boolean = suspendCancellableCoroutine { continuation ->
        try {
            Glide.with(TreespotApplication.application)
                .downloadOnly()
                .load(url)
                .submit()
                .get()
            continuation.resume(true)
        } catch (e: Exception) {
            e.printStackTrace()
            continuation.resume(false)
        }
    }


    /**
     * subscribeOn(io) moves the blocking get() off the subscriber's thread, and 500 by 500 is the
     * size passed to downloadOnly. An interrupt is only printed and the url is still emitted.
     * Other exceptions, such as ExecutionException, leave the lambda, and Single.create turns them
     * into onError.
     */
    fun downloadOnly(url: String): Single<String> =
        Single.create<String> { emitter ->
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            val future = Glide.with(TreespotApplication.application)
                .load(url)
                .apply(options)
                .downloadOnly(500, 500)

            try {
                future.get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            emitter.onSuccess(url)
        }
            .subscribeOn(Schedulers.io())

    /**
     * No scheduler is applied here; Glide calls this target back on the main thread, where the
     * Single ends with the bitmap or with the error "Image load failed".
     */
    fun download(url: String): Single<Bitmap> =
        Single.create<Bitmap> { emitter ->
            Glide.with(TreespotApplication.application)
                .asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        emitter.onSuccess(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        emitter.onError(Throwable("Image load failed"))
                    }
                })
        }

}
