/*
 * Loads item lists from SQL and publishes them as list screen states. Pairs of a builder and a
 * flag pushed into builderRelay are built into SQL on the io scheduler, loaded one after another,
 * merged with lists loaded from raw SQL pushed into sqlRelay, and passed through
 * collectionFilterer. listCreator wraps each result in Loaded, merges models pushed through
 * customListRelay, turns an upstream error into Failure, and starts with InProgress.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ItemRepository<T : AbstractSimpleItem>(converter: Converter<T>) : TreespotRepository<T>(converter) {

    val collectionFilterer: Filterer.OnCollection<T> by lazy { object : Filterer.OnCollection<T>() {} }
    val entitySorter: EntitySorter<T> by lazy { object : EntitySorter<T>() {} }
    
    /**
     * Raw SQL pushed here is loaded with concatMap, so each query finishes before the next starts
     * and results keep push order; this output reaches subscribers only through the merge inside
     * builderRelay.
     */
    internal val sqlRelay: BiRxRelay<RawSql, List<T>> = BiRxRelay<RawSql, List<T>> { upstream ->
        upstream.concatMap { sql ->
            getAndConvertItems(sql).toObservable()
        }
    }

    /**
     * The Boolean in each pair is passed straight to buildSql; loadItems calls it clearBuilder.
     */
    val builderRelay: BiRxRelay<Pair<SqlBuilder, Boolean>, List<T>> = BiRxRelay { upstream ->
        upstream.subscribeOn(Schedulers.io())
            .map { it.first.buildSql(it.second) }
            .doOnNext { println("Load item list with SQL $it") }
            .concatMap { sql ->
                getAndConvertItems(sql).toObservable()
            }
            .doOnError { it.printStackTrace() }
            .mergeWith(sqlRelay.observable)
            .map {
                // Lists from both the builder path and sqlRelay go through collectionFilterer
                // here, and its return value is what subscribers receive.
                collectionFilterer.setCollectionAndFilter(it)
            }
    }

    /**
     * Relay for custom list screen models.
     */
    val customListRelay: RxRelay<ListScreenModel<T>> = RxRelay()

    /**
     * onErrorReturn emits a single Failure and then completes, so after any upstream error this
     * stream delivers no further lists.
     */
    val listCreator: Observable<out ListScreenModel<T>> = builderRelay.observable
        .observeOn(Schedulers.io())
        .concatMap { Observable.just(it) }
        .map<ListScreenModel<T>> {
            ListScreenModel.Loaded(it)
        }
        .mergeWith(customListRelay.observable) // Adds custom list screen models pushed via putListScreenModel.
        .onErrorReturn {
            ListScreenModel.Failure(it)
        }
        .startWith(ListScreenModel.InProgress<T>())

    /**
     * The returned observable is the shared relay stream, not one tied to this request, so a
     * subscriber can also receive lists from other pushes and from sqlRelay.
     */
    fun loadItems(sqlBuilder: SqlBuilder, clearBuilder: Boolean = false): Observable<List<T>> {
        builderRelay.pushToRelay(sqlBuilder to clearBuilder)
        return builderRelay.observable
    }

    /**
     * Models pushed here are merged after the Loaded mapping, so they skip collectionFilterer and
     * reach listCreator subscribers as given.
     */
    fun putListScreenModel(list: ListScreenModel<out T>) {
        customListRelay.pushToRelay(list)
    }
}
