/*
 * Shows one article's detail screen. It reads the item id from the arguments, asks a view model
 * shared across the article-detail navigation graph to load it, and renders each non-null state
 * that arrives. The title's top margin follows the system top inset as the app bar collapses.
 * Photos go into a child pager fragment, and tapping a photo opens a full gallery with
 * descriptions.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.google.android.material.appbar.AppBarLayout
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import java.text.SimpleDateFormat
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewModel
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewState
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentArticleDetailBinding
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

internal class ArticleDetailFragment : Fragment() {

    /**
     * Inflated lazily from the fragment's own layoutInflater, and onCreateView returns its root.
     */
    private val viewBinding by lazyFragment { FragmentArticleDetailBinding.inflate(layoutInflater) }

    /**
     * The store comes from the back-stack entry of the feature_article_detail graph. The view
     * model is therefore shared by fragments in that graph and outlives this view, and it can only
     * be resolved while a NavController is reachable.
     */
    private val viewModel: ArticleDetailViewModel by createViewModelLazy(
        viewModelClass = ArticleDetailViewModel::class,
        storeProducer = { findNavController().getViewModelStoreOwner(R.id.feature_article_detail).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    /**
     * Kept so the previous listener can be removed when insets are dispatched again; otherwise
     * listeners would stack up, each setting the margin.
     */
    private var titleOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment requires arguments that carry an item id, and the assertion throws if they
        // are missing.
        val itemId = arguments?.getItemId()!!
        setupViewModel(itemId)

        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            // Shifts the title by the top inset in proportion to how far the app bar has collapsed
            titleOffsetListener?.let { viewBinding.articleDetailAppBarLayout.removeOnOffsetChangedListener(it) }
            // Offset is 0 when the app bar is expanded and grows negative as it collapses. With an
            // app bar height of 600 and a title height of 100, an offset of -250 gives factor 0.5
            // and a margin of half the inset. At -500 the factor is 1 and the margin equals the
            // full inset.
            val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                val factor =
                    offset.toDouble() / (appBarLayout.measuredHeight - viewBinding.name.measuredHeight) * -1
                viewBinding.name.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = (insets.systemWindowInsetTop * factor).toInt()
                }
            }
            titleOffsetListener = offsetListener
            viewBinding.articleDetailAppBarLayout.addOnOffsetChangedListener(offsetListener)
            return@setOnApplyWindowInsetsListener insets
        }

        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        with(viewBinding){
            // Opens the drawer only when the hosting context implements DrawerMenuView; otherwise
            // the click does nothing.
            bottomAppBar.setNavigationOnClickListener {
                (context as? DrawerMenuView)?.openMenu()
            }
            bottomAppBar.prepareColor()
        }
    }

    private fun setupViewModel(itemId: ItemId) {
        // Runs each time the view is created, before observing. observeSkipNull with
        // viewLifecycleOwner ties the observer to the view's lifetime, not the fragment's.
        viewModel.loadArticle(itemId)

        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(viewState: ArticleDetailViewState) = with(viewState) {
        val articleDetail = viewState.articleDetail
        // Only the first matching branch runs, and success needs a non-null article. A success
        // state with a null article and no error or loading flag renders nothing.
        when {
            showSuccess && articleDetail != null -> renderSuccess(articleDetail)
            showError -> renderError()
            showLoading -> renderLoading()
        }
    }

    private fun renderLoading() {
        viewBinding.progress.showView()
    }

    private fun renderError() {
        // The error state only stops the progress indicator; nothing else on screen changes.
        viewBinding.progress.hideView()
    }

    private fun renderSuccess(articleDetail: ArticleDetail) {
        with(viewBinding) {
            progress.hideView()
            name.text = articleDetail.name
            // When dateAdd is null, the safe call sets the text to null.
            date.text =
                articleDetail.dateAdd?.toDefaultString(SimpleDateFormat("yyyy-MM-dd"))
            articleDetail.description.loadToWebView(
                description,
                ApplicationSettings.webViewSettings
            )
        }
        renderMultimedia(articleDetail.multimedia)
    }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        // Keeps only the entries that filterNoRole passes and that are scaled images, each taken
        // at medium size with its description.
        val images = multimedia.filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>().map { image ->
                image.getWithDescription(ImageSize.MEDIUM)
            }
        renderImages(images)
    }

    private fun renderImages(images: List<PhotoWithDescription>) {
        val photos = images.map { it.photo }
        val photoPager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, 5000)
            .build()

        photoPager.load(photos)
        // replace, not add, so a later render swaps out the old pager instead of stacking another
        // one in the container.
        childFragmentManager.commit {
            replace(viewBinding.articlePhotoPagerContainer.id, photoPager)
        }

        with(photoPager) {
            // The gallery receives the full PhotoWithDescription list, so it has the descriptions
            // even though the pager was given only the photos.
            setOnItemClick { startGallery(images) }
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        // requireContext throws if the fragment is no longer attached when the click arrives.
        GalleryScreen(
            images = images
        ).show(requireContext())
    }
}
