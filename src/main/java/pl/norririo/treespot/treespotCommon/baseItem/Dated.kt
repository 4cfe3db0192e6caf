/*
 * Items that carry optional dates of adding and of last modification; either may be null.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import java.util.Date

interface Dated {
    val dateAdd: Date?
    val dateModify: Date?
}
