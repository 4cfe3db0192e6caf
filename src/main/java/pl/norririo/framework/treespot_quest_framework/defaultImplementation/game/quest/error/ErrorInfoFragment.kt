/*
 * Shows a single error line about device location and hides it while location works. After the
 * view state is restored, it observes location inside scopeWhenCreated, using fastLocationRequest
 * and the shared CoroutinePermissions instance. Each LocationState it receives rewrites the
 * error_text view: Success hides and empties it, while disabled location, missing permission or no
 * location fix each show their own string resource.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.error

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.CoroutinePermissions
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.fastLocationRequest
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.scopeWhenCreated

class ErrorInfoFragment : ArgumentProcessorFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_game_error

    /**
     * Observation starts here, after onViewCreated, so requireView() has a view to return when
     * states arrive; if a state came while no view existed, requireView() would throw
     * IllegalStateException.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        scopeWhenCreated {
            observeLocation(fastLocationRequest, CoroutinePermissions.instance) {
                when (it) {
                    is LocationState.Success -> {
                        // Success also clears the text, so no stale message stays behind the
                        // hidden view.
                        requireView().findViewById<TextView>(R.id.error_text).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.error_text).text = ""
                    }
                    is LocationState.LocationDisabled -> {
                        // Each error branch sets the view to VISIBLE before writing its text,
                        // undoing the GONE left by an earlier Success.
                        requireView().findViewById<TextView>(R.id.error_text).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.error_text).text = getString(
                            R.string.msg_location_disabled
                        )
                    }
                    is LocationState.NoPermission -> {
                        requireView().findViewById<TextView>(R.id.error_text).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.error_text).text = getString(
                            R.string.msg_location_permission_denied
                        )
                    }
                    is LocationState.NoLocation -> {
                        // Reached when location is enabled and permitted but no fix is available,
                        // and shows the generic location error.
                        requireView().findViewById<TextView>(R.id.error_text).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.error_text).text =
                            getString(R.string.msg_location_error)
                    }
                }
            }
        }
    }
}
