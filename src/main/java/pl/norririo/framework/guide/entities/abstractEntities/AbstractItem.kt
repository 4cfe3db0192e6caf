package pl.norririo.framework.guide.entities.abstractEntities

import android.os.Parcelable
import java.util.Date
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * An item with its detail: description, type, event dates and what the repositories add to it
 * (its categories and multimedia).
 */
abstract class AbstractItem(id: Int) : AbstractSimpleItem(id), Parcelable {
    open var description: String = ""
    open var categoryType: CategoryType = CategoryType.ERROR
    open var isInPlanner: Boolean = false
    open var dateEnd: Date? = null
    open var dateStart: Date? = null

    /**
     * For an event, the id of the place it is held at.
     */
    open var objectId: Int = 0
    open var categoriesIds: List<ItemCategory> = emptyList()
    open var multimediaList: List<Multimedia> = emptyList()
}
