/*
 * Typed ids of prices and price seasons, kept apart though both wrap Int.
 */
package pl.norririo.treespot.guideCommon.price

@JvmInline
value class PriceId(val rawValue: Int)

@JvmInline
value class PriceSeasonId(val rawValue: Int)
