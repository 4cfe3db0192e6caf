/*
 * Shows one article as a screen with a collapsing app bar, a title, HTML content in a web view and
 * a bottom app bar. The item id from the fragment arguments is passed to a view model shared
 * through the navigation graph, and the fragment observes that view model's state to switch
 * between the loading, error and success views. A window insets listener installs an app bar
 * offset listener that moves the title down by the status bar inset as the bar collapses.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.mall.entity.Article
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentArticleDetailBinding
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class ArticleContentDetailFragment : Fragment() {
    /**
     * The binding is inflated with the fragment's own layoutInflater, not the inflater passed to
     * onCreateView, and it is not attached to the container.
     */
    private val viewBinding by lazyFragment { FragmentArticleDetailBinding.inflate(layoutInflater) }
    /**
     * Holds the listener currently installed on the app bar so it can be removed before the next
     * one is added, which keeps listeners from piling up.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    // Scoped to the navigation graph so the view model is shared across its destinations
    private val viewModel: ArticleContentDetailViewModel by createViewModelLazy(
        ArticleContentDetailViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_article_content_detail).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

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
        // Precondition: the arguments must carry an item id, otherwise this throws a
        // NullPointerException.
        val itemId = arguments?.getItemId()!!
        setupViewModel(itemId)
        // The offset listener is replaced each time insets are dispatched.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            offsetListener?.let { viewBinding.articleDetailAppBarLayout.removeOnOffsetChangedListener(it) }
            // Each listener captures the insets from its own dispatch, so the margin always uses
            // the latest top inset.
            viewBinding.articleDetailAppBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
                    // Push the title below the status bar proportionally to how far the app bar is collapsed
                    val navigationOffset = (
                        verticalOffset.toDouble() / (
                            appBarLayout.measuredHeight - viewBinding.name.measuredHeight
                            )
                        ) * -1
                    viewBinding.name.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        // Example: app bar height 600, title height 100 and verticalOffset -250
                        // give a factor of 250/500 = 0.5, so a top inset of 80 gives a margin of
                        // 40. At offset 0 the margin is 0.
                        topMargin = (insets.systemWindowInsetTop * navigationOffset).toInt()
                    }
                }.also { offsetListener = it }
            )
            // The insets are returned as received.
            insets
        }
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        // If the hosting context does not implement DrawerMenuView, the click does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun setupViewModel(itemId: ItemId) {
        // The load is requested before observing. The observer then receives whatever state the
        // shared view model holds.
        viewModel.loadArticle(itemId.rawValue)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(viewState: ArticleContentDetailViewState) {
        val article = viewState.articleDetail
        // Branch order sets priority: success with an article wins over error, and error wins over
        // loading. A success state with a null article falls through to the later checks. If no
        // flag is set, the views stay as they were.
        when {
            viewState.showSuccess && article != null -> {
                renderSuccess(article)
            }

            viewState.showError -> {
                renderError()
            }

            viewState.showLoading -> {
                renderLoading()
            }
        }
    }

    private fun renderLoading() {
        viewBinding.progress.showView()
    }

    private fun renderError() {
        // The error state only hides the progress indicator and shows no message.
        viewBinding.progress.hideView()
    }

    private fun renderSuccess(article: Article) {
        viewBinding.progress.hideView()
        // The photo pager and date are always hidden here. Only the title and the HTML content are
        // shown.
        viewBinding.articlePhotoPagerContainer.hideView()
        viewBinding.date.hideView()
        viewBinding.name.text = article.title
        // The article content is rendered as HTML into the description web view using the app-wide
        // web view settings.
        HtmlDescription(article.content).loadToWebView(
            webView = viewBinding.description,
            webViewSettings = ApplicationSettings.webViewSettings
        )
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(images = images).show(requireContext())
    }
}
