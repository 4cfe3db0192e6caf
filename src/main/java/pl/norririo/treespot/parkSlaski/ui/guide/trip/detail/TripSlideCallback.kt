package pl.norririo.treespot.parkSlaski.ui.guide.trip.detail

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.treespot.guideUi.trip.detail.BackgroundCreator

/**
 * Rounds the trip sheet's top less the further it is opened ([background]) and reports its
 * settled states to [onStateChanged].
 */
class TripSlideCallback(
    private val root: CoordinatorLayout,
    private val background: BackgroundCreator,
    private val onStateChanged: (Int) -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        onStateChanged.invoke(newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        bottomSheet.background = background.create(slideOffset)
    }
}
