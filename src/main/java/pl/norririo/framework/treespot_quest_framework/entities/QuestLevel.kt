package pl.norririo.framework.treespot_quest_framework.entities

import pl.norririo.library.baseEntity.Entity

/**
 * A level of players, reached with [points] finished games.
 */
class QuestLevel(id: Int) : Entity(id) {
    var name: String = ""
    var points: Int = 0
    var photo: String = ""
}
