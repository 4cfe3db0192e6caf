package pl.norririo.treespot.treespotCommon.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The full screen gallery of [images], starting at the first one.
 */
class GalleryScreen(private val images: List<PhotoWithDescription>) {

    fun show(context: Context) {
        val extras = Bundle().putPhotoProvider(PhotoToItemProvider(images))
        context.startActivity(Intent(context, GalleryActivity::class.java).putExtras(extras))
    }
}
