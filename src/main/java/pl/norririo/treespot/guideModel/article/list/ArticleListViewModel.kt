/*
 * Lists ARTICLE-type items. loadWithModifiers hands the modifiers to inHandler, which is built
 * with the createNewSqlBuilder factory and a callback that passes the RawSql it produces to
 * loadItemsAsync, which runs loadItems. loadItems reads the articles through the repository and
 * adds each row's item.date_add to that row before the article is built. It then applies any
 * current Name modifier to the loaded list in memory and publishes the result. Every database
 * update reloads the list with the current modifiers.
 */
package pl.norririo.treespot.guideModel.article.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.item.putDateAdd
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

/**
 * The article list, newest first, with each article's date added; reloaded when the database
 * changes.
 */
class ArticleListViewModel(private val articleRepository: ArticleRepository) : SqlItemListViewModel<Article, ItemSqlBuilder>() {

    private val mutableStateData = MutableLiveData<ArticleListViewState>()
    val stateData: LiveData<ArticleListViewState> = mutableStateData

    private val inHandler = SqlItemModifierHandler(::createNewSqlBuilder) { loadItemsAsync(it) }

    /**
     * CreateDate(false) is the sort behind the newest-first default, and loadByCategoryId keeps it
     * and adds a category to it.
     */
    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.CreateDate(false))

    init {
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                loadWithModifiers(getCurrentModifiers())
            }
        }
    }

    /**
     * Every query is limited to ARTICLE-type items, and loadItems reads item.date_add from the
     * rows this builder yields.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder =
        ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE.name) }
            .withSimple()
            .withDateAdd()

    fun loadAll() {
        executeOnce("loadAll") {
            loadWithModifiers(defaultModifiers)
        }
    }

    fun loadByCategoryId(categoryId: Int) {
        executeOnce("loadByCategoryId") {
            // Example: categoryId 5 loads with the list [CreateDate(false), CategoryIds([5])].
            loadWithModifiers(defaultModifiers + ItemModifier.CategoryIds(listOf(categoryId)))
        }
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        // The callback runs on each row before toArticle, putting the row's date on it when the
        // row has one.
        var articles = articleRepository.getArticles(sql) { row ->
            row.getDate("item.date_add")?.let { row.putDateAdd(it) }
        }
        // The name match runs here on the list the SQL returned; when no Name modifier is current,
        // every article is kept.
        ItemModifier.get<ItemModifier.Name>(getCurrentModifiers())?.let {
            articles = NameQueryFilter<Article>(it.name).filter(articles).toList()
        }
        mutableStateData.changeValue(ArticleListViewState(articles))
    }
}
