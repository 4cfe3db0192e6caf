package pl.norririo.library.baseEntity

interface IdentifiableEntity {
    /**
     * True when other stands for the same record, whatever its other fields hold.
     */
    fun equalsById(other: IdentifiableEntity): Boolean
}
