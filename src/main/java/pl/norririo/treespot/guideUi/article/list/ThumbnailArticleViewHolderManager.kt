/*
 * Creates article cards from the thumbnail row layout. Binding uses the same ArticleViewHolder as
 * full rows, so this layout must expose views under the same binding names.
 */
package pl.norririo.treespot.guideUi.article.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideUi.databinding.RowThumbnailArticleBinding

/**
 * Article cards for a horizontal list.
 */
class ThumbnailArticleViewHolderManager : ViewHolderManager<Article>() {

    /**
     * viewType is ignored; all cards look the same.
     */
    override fun createViewHolder(viewType: Int, parent: ViewGroup, layoutInflater: LayoutInflater): BaseViewHolder<Article> =
        with(RowThumbnailArticleBinding.inflate(layoutInflater, parent, false)) { ArticleViewHolder(root, itemName, itemDateAdd, itemImage) }
}
