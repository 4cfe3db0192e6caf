/*
 * Pairs writers and readers for string-keyed item attributes. Each put function adds a value under
 * a fixed key to a PrimitivesModifier. The matching Map extension reads that key back with a safe
 * cast and yields null when the key is absent or holds another type. A writer and its reader must
 * use the same key string.
 */
package pl.norririo.treespot.guideCommon.item

import java.util.Date

import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

fun PrimitivesModifier.putPhone(phone: String) {
    add("phoneAttribute", phone)
}

val Map<String, *>.phone: String?
    get() = this["phoneAttribute"] as? String

fun PrimitivesModifier.putParentId(id: ItemId) {
    add("parentIdAttribute", id)
}

val Map<String, *>.parentId: ItemId?
    get() = this["parentIdAttribute"] as? ItemId

fun PrimitivesModifier.putIsInPlanner(isInPlanner: Boolean) {
    add("plannerAttribute", isInPlanner)
}

val Map<String, *>.isInPlanner: Boolean
    /**
     * Gives the getter the JVM name getIsInPlanner instead of the default name for an is-prefixed
     * property.
     */
    @JvmName("getIsInPlanner")
    get() = this["plannerAttribute"] as? Boolean ?: false


fun PrimitivesModifier.putDateAdd(dateAdd: Date) {
    add("dateAdd", dateAdd)
}

val Map<String, *>.addDate: Date?
    get() = this["dateAdd"] as? Date

fun PrimitivesModifier.putDateModify(dateModify: Date) {
    add("dateModify", dateModify)
}

val Map<String, *>.dateModify: Date?
    get() = this["dateModify"] as? Date

fun PrimitivesModifier.putCategoryName(categoryName: String) {
    add("categoryName", categoryName)
}

val Map<String, *>.categoryName: String?
    get() = this["categoryName"] as? String
