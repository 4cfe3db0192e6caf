/*
 * Shows the current quest task's media image and reports through panoramaCallback when the player
 * presses the found button. onViewCreated looks up the file named by
 * AbstractQuestSettings.getTaskMediaFile in the quest file provider and puts it in the panorama
 * image. If the arguments hold no task, or the provider returns null, the image stays empty. The
 * host must assign the callback before the button is pressed, or clicks are lost.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.extensions.questTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.view_utils_library.onClick

/**
 * Shows the photo of the place to find; the player reports it found. The owner assigns
 * panoramaCallback to receive a Boolean result.
 */
class PanoramaFragment : ArgumentProcessorFragment() {

    /**
     * Only true is ever passed; while null, button clicks do nothing.
     */
    var panoramaCallback: ((Boolean) -> Unit)? = null

    override val layoutId: Int
        get() = R.layout.fragment_quest_panorama

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.questTask?.let { task ->
            TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)[AbstractQuestSettings.getTaskMediaFile(task)]
                ?.let { view.findViewById<ImageView>(R.id.panorama_image).setImageURI(Uri.fromFile(it)) }
        }
        // Every click fires the callback again, since the button is never disabled here.
        view.findViewById<View>(R.id.found_button).onClick { panoramaCallback?.invoke(true) }
    }

}
