/*
 * An article with its full content and dates. Its name and photo come from the wrapped article by
 * delegation, while the dates are held by this class.
 */
package pl.norririo.treespot.guideCommon.article

import java.util.Date
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.treespotCommon.baseItem.Dated
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

class ArticleDetail(
    val article: Article,
    val description: HtmlDescription,
    val multimedia: List<ItemMultimedia>,
    override val dateAdd: Date?,
    override val dateModify: Date?,
) : Named by article, Photographed by article, Dated
