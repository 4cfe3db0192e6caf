package pl.norririo.treespot.parkSlaski.push

import android.app.Activity
import android.os.Bundle
import pl.norririo.library.android_utils_library.getTitle
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * Reads the push an activity was opened with (the TreespotCode and title SplashActivity puts in
 * the extras): an item goes to the caller with the push's title, a web address opens in the
 * browser; anything else is left alone.
 */
class PushReader(private val activity: Activity, private val appNavigation: AppNavigation) {

    fun read(bundle: Bundle, onItem: (Pair<ItemId, String>) -> Unit) {
        when (val code = TreespotCode.from(bundle)) {
            is TreespotCode.Id -> onItem(code.itemId to (bundle.getTitle() ?: ""))
            is TreespotCode.Url -> code.url.openInBrowser(activity)
            is TreespotCode.Unknown -> Unit
        }
    }
}
