/*
 * Supplies article results to the search library. loadEntities loads the rows of type ARTICLE
 * through ItemSqlBuilder and the repository. mapToSearchResult turns an article into a result with
 * a medium-size photo. query drops empty clauses before handing the rest to CachedSearchSource.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle

/**
 * Articles found by the words of their titles; one without a photo shows [noPhoto].
 */
class ArticleSearchSource(
    val articleRepository: ArticleRepository,
    private val noPhoto: Photo,
) : CachedSearchSource<Article>() {

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // As for places and trips, an empty clause finds nothing.
        if (clause.isEmpty())
            return emptyList()
        // Any non-empty clause, even a single space, goes on to the base query.
        return super.query(clause, limit)
    }

    override suspend fun mapToSearchResult(entity: Article): SearchResult =
        SearchResultArticle(entity.id, entity.name, entity.getPhoto(ImageSize.MEDIUM, noPhoto))

    override suspend fun loadEntities(): MutableList<Article> {
        // Filters only by type ARTICLE, with no clause or limit of its own, so every article is
        // selected.
        val sql = ItemSqlBuilder().withSimple()
            .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
            .buildSql()
        // Copied into a mutable list because the overridden signature returns one.
        return articleRepository.getArticles(sql).toMutableList()
    }

    class Factory(
        val articleRepository: ArticleRepository,
        private val noPhoto: Photo,
    ) : SourceFactory {
        /**
         * Each call returns a new ArticleSearchSource with the factory's repository and
         * placeholder photo.
         */
        override fun create(): SearchSource = ArticleSearchSource(articleRepository, noPhoto)
    }
}
