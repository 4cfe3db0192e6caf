package pl.norririo.treespot.guideCommon.price

/**
 * The park's prices.
 */
interface PriceRepository {
    suspend fun getPrices(): List<PriceValue>
}
