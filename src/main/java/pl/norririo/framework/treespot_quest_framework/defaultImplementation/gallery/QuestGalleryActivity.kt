/*
 * Shows a full-screen photo gallery for an array of ids passed in the launching intent. On first
 * creation, each id becomes a PhotoItem. Its XXLARGE picture URL comes from quest games, quests or
 * items, depending on the "type" extra. A gallery fragment is then built at the requested starting
 * position, placed into the fragment container and loaded with the list. When the activity is
 * recreated, all of this is skipped, so a second gallery is not stacked over the one the fragment
 * manager restores.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.gallery

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.photo_gallery_library.PhotoGallery
import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.library.photo_gallery_library.PhotoItem
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class QuestGalleryActivity : AppCompatActivity() {
    /**
     * Intent extra keys read in onCreate; callers must store the values under exactly these
     * strings, and the type key is lowercase unlike the other two.
     */
    companion object {
        const val position = "POSITION"
        const val ids = "IDS"
        const val type = "type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        // When the extra is missing, the gallery starts at index 0, the first photo.
        val currentItem = intent.getIntExtra(position, 0)
        // A missing array leaves photoList empty, so the gallery is loaded with no photos.
        val itemsIds = intent.getIntArrayExtra(ids)
        val type = intent.getStringExtra(type)

        if (savedInstanceState == null) {
            val photoList: MutableList<PhotoItem> = mutableListOf()
            if (itemsIds != null) {
                itemsIds.forEach {
                    // Any type other than the two exact strings, including null when the extra is
                    // absent, falls through to the item picture URL.
                    val element = when {
                        type == "quest_game" -> PhotoItem(
                            Photo.Url(
                                UrlProvider.getQuestGamePictureUrl(
                                    it,
                                    ImageSize.XXLARGE
                                )
                            )
                        )
                        type == "quest" ->
                            PhotoItem(
                                Photo.Url(
                                    UrlProvider.getQuestPictureUrl(
                                        it,
                                        ImageSize.XXLARGE
                                    )
                                )
                            )

                        else -> PhotoItem(Photo.Url(UrlProvider.getItemPictureUrl(it, ImageSize.XXLARGE)))
                    }
                    photoList.add(element)
                }
            }

            val gallery = PhotoGalleryBuilder()
                .setCurrentItem(currentItem)
                .build()

            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    gallery
                )
                .commit()
            gallery.load(photoList)
        }
    }
}
