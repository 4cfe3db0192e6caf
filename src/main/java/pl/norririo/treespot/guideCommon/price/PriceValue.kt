/*
 * Holds one named price in a season, with normal and reduced amounts.
 */
package pl.norririo.treespot.guideCommon.price

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class PriceValue(
    val id: PriceId,
    val seasonId: PriceSeasonId,
    override val name: String,
    val description: HtmlDescription,
    val normalValue: Double,
    val reducedValue: Double
): IdentifiableEntity, Named {
    override fun equalsById(other: IdentifiableEntity): Boolean {
        // The same id in another season counts as a different entity, and name, description and
        // amounts are ignored here, unlike data-class equals.
        return other is PriceValue && other.id == id && other.seasonId == seasonId
    }
}
