/*
 * Shows a contact screen with two parts: a description and photo pager taken from an article, and
 * a fixed column of contact rows built from application settings. When the view is created, it
 * sets up the bottom bar, then the contact rows, then starts the article load, and finally
 * attaches an app bar offset listener that moves the card. Article state flows from the view
 * model's stateData through renderViewState into the description text and a child photo pager
 * fragment. Clicking a pager item opens a full gallery. Each contact row carries an action that
 * opens maps navigation, a browser, an email composer or the dialer.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.treespot.commonModel.SettingDataProvider
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewModel
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewState
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentContactBinding
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class ContactFragment : Fragment() {

    /**
     * The binding is inflated lazily from the fragment's own layoutInflater, not the inflater
     * passed to onCreateView, and onCreateView simply returns its root.
     */
    private val viewBinding by lazyFragment { FragmentContactBinding.inflate(layoutInflater) }

    /**
     * Koin's sharedViewModel takes the view model from the hosting activity, so its loaded state
     * is shared with other fragments of that activity.
     */
    private val viewModel by sharedViewModel<ArticleDetailViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareBottomAppBar()
        prepareInfoLayout()
        // The contact description is always loaded from the same article
        setupViewModel(ItemId(ApplicationSettings.DRIVE_ARTICLE_ID))

        // Shift the card along with the collapsing app bar
        viewBinding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            val ratio = verticalOffset.toFloat() / appBarLayout!!.totalScrollRange
            // verticalOffset runs from 0 when expanded to minus totalScrollRange when collapsed,
            // so ratio runs from 0 to -1 and the card rises by up to half its height. For example,
            // an offset of -100 with a range of 200 gives a ratio of -0.5, and a 400 px card gets
            // translationY -100.
            viewBinding.cardView.translationY =
                (ratio * (viewBinding.cardView.height * 0.5).toFloat())
        })
    }


    /**
     * The load is requested before observing. The observer is bound to viewLifecycleOwner, so it
     * is dropped with the view and registered again each time the view is recreated.
     */
    private fun setupViewModel(id: ItemId) {
        viewModel.loadArticle(id)

        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    /**
     * States without an articleDetail are ignored, so the screen keeps whatever was rendered last.
     */
    private fun renderViewState(viewState: ArticleDetailViewState) {
        viewState.articleDetail?.let {
            renderSuccess(it)
        }
    }

    private fun renderSuccess(articleDetail: ArticleDetail) {
        articleDetail.description.loadToTextView(viewBinding.description)

        renderMultimedia(articleDetail.multimedia)
    }

    /**
     * Only entries without a role that are scaled images reach the pager, each turned into a
     * medium-size photo with its description; every other multimedia type is dropped. An empty
     * result is still passed on and yields an empty pager.
     */
    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        multimedia.filterNoRole().filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map {
                it.getWithDescription(ImageSize.MEDIUM)
            }.also {
                renderImages(it)
            }
    }

    /**
     * Each call builds a new pager and replaces whatever was in the container, so repeated state
     * emissions do not stack pagers. The pager receives only the photos, while the descriptions
     * stay in images for the gallery.
     */
    private fun renderImages(images: List<PhotoWithDescription>) {
        val photoPager = PagerBuilder()
            .setScrollable(true, 5000)
            .build()
            .apply {
                val list = images.map { it.photo }
                load(list)
            }

        childFragmentManager.beginTransaction()
            .replace(viewBinding.photoPagerContainer.id, photoPager)
            .commit()

        // The click handler ignores which item was tapped and opens the gallery with the whole
        // list, descriptions included.
        photoPager.setOnItemClick {
            startGallery(images)
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(images).show(requireContext())
    }

    private fun prepareBottomAppBar() {
        // The menu opens only when the host context implements DrawerMenuView; otherwise the click
        // does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }

        viewBinding.bottomAppBar.prepareColor()
    }

    /**
     * Rows are added to infoLayout in a fixed order: address, website, email, phone, Facebook,
     * Instagram, YouTube. Each shows a settings value as its text, and its action uses that same
     * value, except the address row, which navigates to the configured position instead.
     */
    private fun prepareInfoLayout() {
        val list = mutableListOf<Contact>().apply {
            // The address row's text is the configured address string, but its action converts
            // SettingDataProvider.position into a LatLngAlt and starts navigation there.
            add(
                Contact(
                    label = getString(R.string.address),
                    text = SettingDataProvider.address,
                    icon = Photo.Resource(R.drawable.ic_info_location),
                    action = {
                        navigateByGoogleMaps(SettingDataProvider.position.toLatLngAlt())
                    }
                )
            )

            add(
                Contact(
                    label = getString(R.string.www),
                    text = SettingDataProvider.www,
                    icon = Photo.Resource(R.drawable.ic_www),
                    action = {
                        Www(SettingDataProvider.www).openInBrowser(requireContext())
                    }
                )
            )

            add(
                Contact(
                    label = getString(R.string.email),
                    text = SettingDataProvider.email,
                    icon = Photo.Resource(R.drawable.ic_mail),
                    action = {
                        EmailAddress(SettingDataProvider.email).writeTo(requireContext())
                    }
                )
            )

            // The single info point number is wrapped in a one-element list for PhoneNumbers, and
            // childFragmentManager is passed along with the context.
            add(
                Contact(
                    label = getString(R.string.phone),
                    text = SettingDataProvider.info_point,
                    icon = Photo.Resource(R.drawable.ic_call),
                    action = {
                        PhoneNumbers(listOf(SettingDataProvider.info_point))
                            .openDialer(requireContext(), childFragmentManager)
                    }
                )
            )

            add(
                Contact(
                    label = getString(R.string.facebook),
                    text = SettingDataProvider.facebook,
                    icon = Photo.Resource(R.drawable.ic_facebook),
                    action = {
                        Www(SettingDataProvider.facebook).openInBrowser(requireContext())
                    }
                )
            )

            add(
                Contact(
                    label = getString(R.string.instagram),
                    text = SettingDataProvider.instagram,
                    icon = Photo.Resource(R.drawable.ic_instagram),
                    action = {
                        Www(SettingDataProvider.instagram).openInBrowser(requireContext())
                    }
                )
            )

            add(
                Contact(
                    label = getString(R.string.you_tube),
                    text = SettingDataProvider.youtube,
                    icon = Photo.Resource(R.drawable.ic_youtube),
                    action = {
                        Www(SettingDataProvider.youtube).openInBrowser(requireContext())
                    }
                )
            )
        }.map {
            ContactView(requireContext(), it)
        }

        list.forEach { viewBinding.infoLayout.addView(it) }
    }

    /**
     * Delegates to the startGoogleMapNavigation extension on the fragment's context;
     * requireContext throws if the fragment is detached when a row is clicked.
     */
    private fun navigateByGoogleMaps(destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(destination)
    }

}
