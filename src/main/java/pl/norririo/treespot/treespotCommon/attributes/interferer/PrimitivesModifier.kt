package pl.norririo.treespot.treespotCommon.attributes.interferer

import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

/**
 * The row an item is being made from: its columns can be read, and values added here end up in
 * the item's custom attributes under their keys.
 */
interface PrimitivesModifier : PrimitivesReader {
    fun add(key: String, value: Any)
}
