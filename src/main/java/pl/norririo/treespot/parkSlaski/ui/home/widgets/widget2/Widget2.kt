/*
 * Shows a home-screen strip of recommended articles and forwards its clicks to
 * RecommendedArticlesPort. The init block sets up the list as a horizontal row of thumbnails that
 * snaps to its start edge, and wires the see-more button. Nothing appears until startListening is
 * called. From then on each list from Widget2Model replaces the shown rows, and the widget shows
 * or hides itself to match.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget2

import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.button.MaterialButton
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.guideCommon.article.list.ArticleList
import pl.norririo.treespot.guideModel.article.recommended.RecommendedArticlesPort
import pl.norririo.treespot.guideUi.article.list.ThumbnailArticleViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class Widget2(val view: View, private val widget2Model: Widget2Model, private val recommendedArticlesPort: RecommendedArticlesPort) {

    init {
        view.findViewById<ArticleList>(R.id.recommended_articles_list)
            .initialize(
                ThumbnailArticleViewHolderManager(),
                LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false),
                GravitySnapHelper(Gravity.START),
                NamedItemCallback()
            )


        // Tapping a row opens that article's detail by its id.
        view.findViewById<ArticleList>(R.id.recommended_articles_list)
            .onRowClickedListener {
                recommendedArticlesPort.startArticleDetail(it.id)
            }

        val seeMore = view.findViewById<MaterialButton>(R.id.recommended_list_see_more_button)
        seeMore.onClick {
            recommendedArticlesPort.openArticles()
        }
    }


    /**
     * The observer is bound to lifecycleOwner, so this must be called once the owning screen has
     * one.
     */
    fun startListening(lifecycleOwner: LifecycleOwner) {
        // Each emission submits a fresh mutable copy of the articles.
        widget2Model.articlesLiveData.observeSkipNull(lifecycleOwner) { articles ->
            view.findViewById<ArticleList>(R.id.recommended_articles_list).submitList(articles.toMutableList())
            // A new list starts at its first item rather than keeping the old scroll offset.
            view.findViewById<ArticleList>(R.id.recommended_articles_list).scrollToPosition(0)
            // An empty list hides the whole widget root, including the see-more button, not just
            // the list.
            if(articles.isNotEmpty()) {
                showView(view)
            }
            else {
                hideView(view)
            }
        }
    }



}
