package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import android.app.Dialog
import android.content.Context
import android.view.View

import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentMap.R

/**
 * Asks what to do with a point: open it in Google Maps or share it. A chosen button closes the
 * dialog and goes to the listener.
 */
class ShareDialog(context: Context) : Dialog(context) {

    private var onButtonClick: (View) -> Unit = {}

    init {
        setContentView(R.layout.dialog_share)
        listOf(R.id.open_google_maps, R.id.share_location).forEach { id ->
            findViewById<View>(id).onClick {
                dismiss()
                onButtonClick(it)
            }
        }
    }

    fun setOnButtonClick(listener: (View) -> Unit) {
        onButtonClick = listener
    }
}
