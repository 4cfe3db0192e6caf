package library.admistad.pl.map_library.Cloud

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * A cloud showing one view per item, stacked from top to bottom when there are several.
 */
abstract class BaseCloudView<T>(container: FrameLayout) : AbsCloudView<T>(container) {

    abstract fun prepareView(item: T): View

    override fun createView(items: List<T>): View {
        items.singleOrNull()?.let { return prepareView(it) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            items.forEach { addView(prepareView(it)) }
        }
    }
}
