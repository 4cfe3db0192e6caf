package pl.norririo.framework.mall.entity

/**
 * The hours of one week [day] (1 Monday to 7 Sunday), "HH:mm"; empty ones for a day the store is
 * closed.
 */
data class StoreOpenTime(val day: Int, val open: String = "", val close: String = "")
