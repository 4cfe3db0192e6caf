package pl.norririo.framework.repertoire.entities

import pl.norririo.library.baseEntity.Entity

/**
 * A show of the repertoire; [duration] in minutes.
 */
class Show(
    override val id: Int,
    var title: String = "",
    var description: String = "",
    var photoId: Int = 0,
    var duration: Int = 0
) : Entity(id)
