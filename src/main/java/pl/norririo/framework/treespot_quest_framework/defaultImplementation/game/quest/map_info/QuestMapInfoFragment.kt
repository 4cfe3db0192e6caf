/*
 * Hosts the quest info panel and passes state and distance updates from its owner on to a
 * BaseQuestMapInfoBinder. The binder is created lazily on the first rebind call, so both rebind
 * methods must be called only after the view exists, because the cast of a null view fails.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.github.coneys.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.library.view_utils_library.onClick

open class QuestMapInfoFragment : ArgumentProcessorFragment() {

    var onStartGameListener: (() -> Unit)? = null

    override val layoutId = R.layout.fragment_quest_info

    /**
     * High-accuracy location updates every 2000 ms, at most once per 1000 ms, handed to the
     * binder's compass manager.
     */
    private val locationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(2000)
        .setFastestInterval(1000)

    protected open val questMapInfoBinder by lazy {
        BaseQuestMapInfoBinder(
            view as ViewGroup,
            requireContext(),
            lifecycleScope,
            locationRequest,
            CoroutinePermissions.getInstance()

        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The start button is wired here, not in the binder, so a click calls whatever
        // onStartGameListener holds at that moment and does nothing while it is null.
        view?.findViewById<View>(R.id.start_game)?.let {
            it.onClick {
                onStartGameListener?.invoke()
            }
        }
    }

    fun rebind(questState: QuestState, position: LatLng) {
        questMapInfoBinder.bind(questState, position)
    }

    fun rebindDistance(distance: Int) {
        questMapInfoBinder.rebindDistance(distance)
    }
}
