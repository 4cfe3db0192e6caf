/*
 * Loads up to 20 articles of the news category, newest first by add date, and exposes them as
 * read-only LiveData for Widget2. The init block subscribes to database updates and calls load on
 * each one. Each load builds the SQL, fetches the articles through ArticleRepository and posts the
 * result.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.item.putDateAdd

class Widget2Model(lifecycleOwner: LifecycleOwner, private val articleRepository: ArticleRepository) : BaseWidgetModel(lifecycleOwner) {
    private val mutableArticlesLiveData = MutableLiveData<List<Article>>()
    val articlesLiveData: LiveData<List<Article>> = mutableArticlesLiveData

    init {
        // collect never returns while the flow is active, so this coroutine reloads on every
        // database update; load is not called here directly.
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                load()
            }
        }
    }

    /**
     * Every call starts its own coroutine, so repeated calls run separate queries.
     */
    fun load() {
        launch {
            val sql = ItemSqlBuilder()
                .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
                .filterByAnyCategoryId { FilterOption.EQ(it, AppConstants.NEWS_CATEGORY_ID) }
                .withSimple()
                .withDateAdd()
                .sortByDateAdd { SortOption.DESC(it) }
                .withLimitAndOffset(20)
                .buildSql()

            val articles = articleRepository.getArticles(sql) {
                // The date_add column is present because of withDateAdd above; rows with a null
                // date get no add date set.
                val dateAdd = it.getDate("item.date_add")
                if(dateAdd != null) {
                    it.putDateAdd(dateAdd)
                }
            }

            // postValue lets the result be delivered from a non-main thread.
            mutableArticlesLiveData.postValue(articles)
        }
    }
}
