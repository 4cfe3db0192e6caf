/*
 * Builds an Article from a PrimitivesReader by reading the id from an "article" key and the title
 * and content from "article_translation" keys.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail

import pl.norririo.framework.mall.entity.Article
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesArticleContentConverter {

    fun convert(
        attributesReader: PrimitivesReader
    ): Article {
        val id = attributesReader.getInt("article.id")
        val title = attributesReader.getString("article_translation.title")
        val content = attributesReader.getString("article_translation.content")

        return Article(id = id, title = title, content = content)
    }
}
