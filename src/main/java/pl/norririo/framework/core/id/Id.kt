package pl.norririo.framework.core.id

/**
 * An entity's id, whatever kind of entity it names.
 */
interface Id {
    val rawValue: Int
}
