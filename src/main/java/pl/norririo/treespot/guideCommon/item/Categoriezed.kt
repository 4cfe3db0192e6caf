package pl.norririo.treespot.guideCommon.item

interface Categoriezed {
    /**
     * The item's main category.
     */
    val categoryId: Int
}
