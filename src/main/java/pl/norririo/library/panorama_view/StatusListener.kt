package pl.norririo.library.panorama_view

import android.graphics.drawable.Drawable

/**
 * Told how loading the panorama photo ended.
 */
interface StatusListener {
    fun onSuccess(drawable: Drawable)
    fun onError()
}
