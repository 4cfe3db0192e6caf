/*
 * Lets an item expose its multimedia list and picks typed entries from it. It returns the first
 * old photo, the first YouTube entry (null when there is none) and every sound with a non-empty
 * title, in list order.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

interface Multimediable {

    val multimedia: List<ItemMultimedia>

    fun getOldPhoto() = multimedia
        .filterIsInstance<ItemMultimedia.ScaledPhoto.Oldphoto>()
        .firstOrNull()

    fun getTitledAudio() = multimedia
        .filterIsInstance<ItemMultimedia.Sound>()
        .filter { it.title.isNotEmpty() }

    fun getYoutube() =
        multimedia.filterIsInstance<ItemMultimedia.ScaledPhoto.Youtube>()
            .firstOrNull()
}
