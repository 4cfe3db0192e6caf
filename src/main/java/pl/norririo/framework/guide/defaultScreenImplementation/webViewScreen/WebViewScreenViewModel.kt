/*
 * Turns slugs pushed into a subject into Page objects. Each new slug becomes an SQL query
 * filtering by slug and selecting content and name, which the repository runs and converts.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

open class WebViewScreenViewModel : RxViewModel() {

    val pageRepository = PageRepository(
        converter = PageConverter()
    )

    /**
     * A BehaviorSubject replays the latest slug to new subscribers, so a slug sent before anyone
     * subscribes is not lost.
     */
    private val pageSubject: Subject<String> = BehaviorSubject.create()

    val pageEmitter: Observable<Page>

    private val pageSqlBuilder = PageSqlBuilder()

    init {
        // Consecutive repeats of the same slug are dropped, so a subscriber already shown that
        // page gets nothing new. The chain after the subject is not shared, so each subscriber
        // runs its own query.
        pageEmitter = pageSubject
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
            .map { slug ->
                pageSqlBuilder.filterBySlug { FilterOption.EQ(it, slug) }.withContent().withName()
                    .buildSql()
            }
            .flatMapSingle { sql ->
                pageRepository.getAndConvertItem(sql)
            }
    }

    /**
     * Returns the same stream for any slug; callers receive the matching page through it.
     */
    fun loadPageBySlug(slug: String): Observable<Page> {
        pageSubject.onNext(slug)
        return pageEmitter
    }

}
