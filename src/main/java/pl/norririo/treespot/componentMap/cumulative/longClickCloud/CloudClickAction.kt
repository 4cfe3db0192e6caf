package pl.norririo.treespot.componentMap.cumulative.longClickCloud

/**
 * Closes the manager's cloud once one of its buttons has been used.
 */
internal class CloudClickAction(private val manager: LongClickCloudManager) : () -> Unit {
    override fun invoke() = manager.hide()
}
