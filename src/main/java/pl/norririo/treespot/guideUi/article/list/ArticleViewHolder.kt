/*
 * Binds one article to its row views. Name and image go through the shared item loaders with a
 * placeholder photo. The added date is shown as day, full month name and year, and only when the
 * article's attributes carry one.
 */
package pl.norririo.treespot.guideUi.article.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.text.SimpleDateFormat
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.item.addDate
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.treespotCommon.baseItem.loadItemImage
import pl.norririo.treespot.treespotCommon.baseItem.loadItemName

/**
 * An article row: name, photo and the date it was added (hidden when not known).
 */
class ArticleViewHolder(
    itemView: View,
    private val name: TextView,
    private val dateAdd: TextView,
    private val image: ImageView,
) : BaseViewHolder<Article>(itemView) {

    override fun bind(position: Int, entity: Article) {
        loadItemName(entity, name)
        // The no_photo drawable is the fallback when the article has no usable image.
        loadItemImage(entity, image, Photo.Resource(R.drawable.no_photo), ImageSize.MEDIUM)
        val date = entity.attributes?.addDate
        // Visibility is set on every bind, so a recycled row that showed a date hides it for an
        // article without one.
        dateAdd.setVisibilityBoolean(date != null)
        // The pattern prints the day without a leading zero, the full month name in the default
        // locale, and a four-digit year.
        if (date != null) dateAdd.text = SimpleDateFormat("d MMMM yyyy").format(date)
    }
}
