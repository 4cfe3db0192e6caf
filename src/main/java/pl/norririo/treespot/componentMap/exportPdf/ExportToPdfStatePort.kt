package pl.norririo.treespot.componentMap.exportPdf

/**
 * Notified by MapExportToPdfFragment when its view is destroyed.
 */
interface ExportToPdfStatePort {
    fun exportClosed()
}
