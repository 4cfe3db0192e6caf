package pl.norririo.library.baseEntity

/**
 * A record with an Int id. Two entities are the same record when they are of one class and share
 * the id.
 */
abstract class Entity(open val id: Int) : IdentifiableEntity {
    override fun equalsById(other: IdentifiableEntity): Boolean =
        other is Entity && other.javaClass == javaClass && other.id == id
}
