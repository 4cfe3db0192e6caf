/*
 * Bottom app bar overlay for the cumulative map. Each time the view is restored, it wires the
 * drawer button and the navigate button to interfaces the host activity provides, and applies the
 * visibility saved in the shared view model. It also listens for show and hide effects and resizes
 * the bar to the window insets. Show and hide are posted onto the bar so they run after it is laid
 * out.
 */
package pl.norririo.treespot.componentMap.cumulative.toolbar

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.bottomappbar.BottomAppBar

import org.koin.android.viewmodel.ext.android.sharedViewModel

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewEffect
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewState

class CumulativeMapToolbarFragment :
    Fragment(R.layout.fragment_cumulative_toolbar) {

    /**
     * The host activity must implement this interface, because the delegate takes it from the
     * parent activity.
     */
    private val port: CumulativeMapToolbarPort by ParentActivityDelegate()

    /**
     * Scoped to the activity, so effects sent from other screens reach this fragment and
     * isToolbarVisible outlives the fragment's view.
     */
    private val viewModel: CumulativeMapToolbarViewModel by sharedViewModel()

    private val drawerMenuView: DrawerMenuView by ParentActivityDelegate()

    /**
     * Observers are tied to viewLifecycleOwner and are dropped when the view is destroyed, so
     * setting them up again for a new view does not duplicate them.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupToolbar()
        setupViewModel()
        setupInsets()
    }

    private fun setupInsets() {
        activityInsets.observeSkipNull(viewLifecycleOwner) { insets ->
            requireView().findViewById<View>(R.id.cumulative_map_bottom_bar).apply {
                val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                // Side insets become margins, which keeps the bar clear of side system bars in
                // landscape.
                layoutParams.rightMargin = insets.systemWindowInsetRight
                layoutParams.leftMargin = insets.systemWindowInsetLeft
                // The bar grows by the bottom inset: with density 2.0 and a 48 px bottom inset,
                // the height is 110 + 48 = 158 px.
                layoutParams.height = this@CumulativeMapToolbarFragment.dip(55) + insets.systemWindowInsetBottom
                // The params must be assigned back for the changed margins and height to trigger a
                // new layout.
                this.layoutParams = layoutParams
            }
        }
    }

    private fun setupViewModel() {
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun resolveViewEffect(viewEffect: CumulativeMapToolbarViewEffect) {
        when (viewEffect) {
            CumulativeMapToolbarViewEffect.HideToolbar -> {
                hideBottomBar()
            }
            CumulativeMapToolbarViewEffect.ShowToolbar -> {
                showBottomBar()
            }
        }
    }

    private fun renderViewState(viewState: CumulativeMapToolbarViewState) {

    }

    private fun setupToolbar() {
        requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).apply {
            setNavigationOnClickListener {
                drawerMenuView.openMenu()
            }
        }
        requireView().findViewById<View>(R.id.navigate_button).onClick {
            port.openRouteFinding()
        }

        // Restores the last visibility on every view creation, because the bar is otherwise
        // inflated visible.
        if (viewModel.isToolbarVisible) showBottomBar() else hideBottomBar()
    }

    /**
     * The action is posted to the bar, and it looks the bar up again null-safely because the
     * fragment's view may be gone by the time it runs.
     */
    private fun hideBottomBar() = requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).post {
        view?.findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)?.performHide()
    }

    private fun showBottomBar() = requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).post {
        view?.findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)?.performShow()
    }
}
