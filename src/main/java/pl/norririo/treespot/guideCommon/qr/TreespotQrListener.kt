/*
 * Receives the outcome TreespotQrCallWrapper picks for each scan: an item detail of one kind, a
 * website, an unknown code or a missing camera permission.
 */
package pl.norririo.treespot.guideCommon.qr

import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * What a scanned guide code leads to.
 */
interface TreespotQrListener {
    fun unknownCode(code: TreespotCode)
    fun noCameraPermission()
    fun openArticleDetail(itemId: ItemId)
    fun openTripDetail(itemId: ItemId)
    fun openEventDetail(itemId: ItemId)
    fun openPlaceDetail(itemId: ItemId)
    fun openWebsite(www: Www)
}
