package pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama

import android.os.Bundle
import android.view.View
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.extensions.questTask

/**
 * Shows the panorama task layout. The owner assigns panoramaCallback to receive a Boolean result.
 */
class PanoramaFragment : ArgumentProcessorFragment() {

    var panoramaCallback: ((Boolean) -> Unit)? = null

    override val layoutId: Int
        get() = R.layout.fragment_quest_panorama

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.questTask
    }

}
