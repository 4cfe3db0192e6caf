package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity

/**
 * An item kept in the planner: [id] is the item's, [type] the list's (PlannerType.text).
 */
class Planner(override val id: Int, var type: String = "") : Entity(id)
