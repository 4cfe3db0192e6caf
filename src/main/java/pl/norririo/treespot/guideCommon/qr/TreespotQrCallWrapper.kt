package pl.norririo.treespot.guideCommon.qr

import pl.norririo.framework.core.qr.QrListener
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository

/**
 * Reads a scanned text as a TreespotCode: a web address opens the website, an item id opens the
 * detail of its kind of item; an id the guide does not know, or any other text, is an unknown code.
 */
class TreespotQrCallWrapper(
    private val typeRepository: GuideTypeRepository,
    private val listener: TreespotQrListener,
) : QrListener {

    override suspend fun onQrLoaded(qr: String) {
        when (val code = TreespotCode.from(qr)) {
            is TreespotCode.Url -> listener.openWebsite(code.url)
            is TreespotCode.Id -> when (typeRepository.getType(code.itemId)) {
                CategoryType.PLACE -> listener.openPlaceDetail(code.itemId)
                CategoryType.TRIP -> listener.openTripDetail(code.itemId)
                CategoryType.EVENT -> listener.openEventDetail(code.itemId)
                CategoryType.ARTICLE -> listener.openArticleDetail(code.itemId)
                CategoryType.ERROR -> listener.unknownCode(code)
            }
            is TreespotCode.Unknown -> listener.unknownCode(code)
        }
    }

    override suspend fun noCameraPermission() {
        listener.noCameraPermission()
    }
}
