/*
 * Shows a trip summary screen and turns it into a shareable PDF. When view state is restored, the
 * fragment fills its views from the view model, which must already hold the trip from tripLoaded.
 * Pressing save captures the whole layout as a bitmap, writes it to the app cache as a one-page
 * PDF, and shares it through a FileProvider URI. Subclasses supply the view model.
 */
package pl.norririo.treespot.componentMap.exportPdf

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File
import java.io.FileOutputStream
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.databinding.FragmentExportToPdfBinding

abstract class ExportToPdfFragment : Fragment() {

    abstract val viewModel: ExportToPdfViewModel
    private val viewBinding by lazyFragment {
        FragmentExportToPdfBinding.inflate(layoutInflater)
    }

    /**
     * This must match a FileProvider declared in the manifest whose paths cover the cache
     * directory, or getUriForFile throws.
     */
    private val fileProviderAuthority = "pl.norririo.treespot.parkSlaski"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    /**
     * This runs after onCreateView; a null name, distance or duration leaves the matching text
     * empty.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewBinding.mapImg.setImageBitmap(viewModel.mapView)
        viewBinding.itemName.text = viewModel.tripName
        viewBinding.tripLength.text = viewModel.tripDistance
            ?.toStringKmMetres()

        viewBinding.tripDuration.text = viewModel.tripDuration
            ?.toStringMinute()

        viewBinding.elevationChartView
            .draw(viewModel.tripTrace)

        with(viewBinding.saveButton) {
            onClick {
                // The button is hidden first so it is not drawn into the snapshot, and it is shown
                // again only after the share intent starts.
                hideView()
                val viewToPdf = viewBinding.root
                // Page size equals the bitmap size in pixels, so a 1080x2000 view gives a
                // 1080x2000 page.
                loadBitmapFromView(viewToPdf)?.let {
                    // Create a new PdfDocument instance
                    val pdfDocument = PdfDocument()
                    // Create a PageInfo object specifying the page attributes
                    val pageInfo = PdfDocument.PageInfo.Builder(it.width, it.height, 1).create()
                    // Start a new page
                    val page = pdfDocument.startPage(pageInfo)
                    // Get the Canvas object to draw on the page
                    val canvas = page.canvas
                    // Draw the View onto the page
                    canvas.drawBitmap(it, 0f, 0f, null)
                    // Finish the page
                    pdfDocument.finishPage(page)

                    // Specify the path where you want to save the PDF file
                    val filePath = "${requireContext().cacheDir.absolutePath}/tripPdf.pdf"
                    // Because the name is fixed, each export overwrites the previous file.
                    val file = File(filePath)
                    val outputStream = FileOutputStream(file)

                    // Write the PdfDocument content to the specified file
                    outputStream.use { pdfDocument.writeTo(outputStream) }

                    // Close the PdfDocument
                    pdfDocument.close()
                    val fileProviderFileUri = FileProvider.getUriForFile(
                        requireContext(),
                        fileProviderAuthority,
                        file
                    )
                    // The read grant lets the receiving app open the content URI.
                    val sharePdfIntent = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_STREAM, fileProviderFileUri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        type = "application/pdf"
                    }
                    startActivity(sharePdfIntent)
                    showView()
                }
            }
        }
    }

    /**
     * Draws the view at its current size into an ARGB bitmap; the view must already be laid out
     * with non-zero size, because createBitmap rejects zero dimensions.
     */
    private fun loadBitmapFromView(v: View): Bitmap? {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(c)
        return b
    }
}
