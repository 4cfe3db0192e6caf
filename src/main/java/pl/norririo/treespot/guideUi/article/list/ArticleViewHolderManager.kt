/*
 * Creates article list rows. The row layout is inflated without attaching it to the parent, and
 * its root, name, date and image views are handed to ArticleViewHolder.
 */
package pl.norririo.treespot.guideUi.article.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideUi.databinding.RowArticleBinding

class ArticleViewHolderManager : ViewHolderManager<Article>() {

    /**
     * viewType is ignored; every row uses the same layout.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Article> =
        with(RowArticleBinding.inflate(layoutInflater, parent, false)) { ArticleViewHolder(root, itemName, itemDateAdd, itemImage) }
}
