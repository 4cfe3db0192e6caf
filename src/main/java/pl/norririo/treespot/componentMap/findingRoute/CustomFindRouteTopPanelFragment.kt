/*
 * Adapts the base find-route top panel with its own layout, styled labels and a menu button, and
 * reports the space the panel takes over the map. onViewCreated runs the base setup first, then
 * shrinks the start button and starts watching insets. It then gives the four route labels a thin
 * black outline on flat, rounded cards and wires the menu button to open the drawer from the
 * parent activity. Each inset update moves the panel below the top system inset and passes the
 * resulting margin to the parent activity.
 */
package pl.norririo.treespot.componentMap.findingRoute

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelFragment
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewState
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentMap.R

class CustomFindRouteTopPanelFragment : FindRouteTopPanelFragment(
    R.layout.custom_fragment_find_route_pannel
) {

    private val drawerMenuView by ParentActivityDelegate<DrawerMenuView>()

    private val topMarginPort by ParentActivityDelegate<CumulativeMapTopMarginPort>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.findRouteStartButton.shrink()

        setupInsets()

        listOf(
            binding.findRouteStartLabel,
            binding.findRouteAdditionalLabel1,
            binding.findRouteAdditionalLabel2,
            binding.findRouteEndLabel
        ).forEach {
            it.strokeWidth =  dip(1)
            it.strokeColor = Color.BLACK
            it.cardElevation = 0f
            it.radius = dipF(8)

        }

        requireView()
            .findViewById<View>(R.id.menu_button)
            .onClick {
                drawerMenuView.openMenu()
            }

    }

    override fun renderState(searchViewsViewState: FindRouteTopPanelViewState) {
        super.renderState(searchViewsViewState)


    }

    private fun setupInsets() {

        // Observation is tied to viewLifecycleOwner, so updates stop once the fragment's view is
        // destroyed.
        activityInsets.observe(viewLifecycleOwner) {
            binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = it.systemWindowInsetTop
            }

            // The reported margin is the inset plus a fixed 140 dp for the panel; for example, a
            // 24 px inset with dip(140) at 140 px gives 164.
            topMarginPort.topMarginChanged(it.systemWindowInsetTop + dip(140))
        }

    }
}
