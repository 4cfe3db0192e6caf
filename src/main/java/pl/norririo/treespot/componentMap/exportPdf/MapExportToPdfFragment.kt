/*
 * Concrete export screen that shares its view model with the host activity and tells the host port
 * when its view is destroyed.
 */
package pl.norririo.treespot.componentMap.exportPdf

import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate

class MapExportToPdfFragment : ExportToPdfFragment() {

    private val port: ExportToPdfStatePort by ParentActivityDelegate()
    override val viewModel: ExportToPdfViewModel by sharedViewModel()

    override fun onDestroyView() {
        port.exportClosed()
        super.onDestroyView()
    }
}
