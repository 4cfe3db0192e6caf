package pl.norririo.treespot.guideCommon.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

/**
 * Model of a list of [T] read from the guide database with [B] queries: the list is loaded for the
 * modifiers last given (the defaults until then) and filtered by name by onQuery.
 */
abstract class SqlItemListViewModel<T, B : ItemSqlBuilder> : BaseCoroutineViewModel() {

    private val functionBlock = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableItemModifierData = MutableLiveData<List<ItemModifier>>()
    val itemModifierData: LiveData<List<ItemModifier>> = mutableItemModifierData

    private var modifiers: List<ItemModifier>? = null

    private var loadJob: Job? = null

    private var itemsJob: Job? = null

    abstract val defaultModifiers: List<ItemModifier>

    val currentModifiers: List<ItemModifier>
        @JvmName("currentModifiers") get() = modifiers ?: defaultModifiers

    fun getCurrentModifiers(): List<ItemModifier> = currentModifiers

    /**
     * Runs [block] once per [tag], once more after the language changed.
     */
    fun executeOnce(tag: String, block: () -> Unit) = functionBlock.executeOnce(tag, block)

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        this.modifiers = modifiers
        mutableItemModifierData.changeValue(modifiers)
        loadJob?.cancel()
        loadJob = launch { executeLoadWithModifiers(modifiers) }
    }

    /**
     * Loads the list again keeping only the items named like [query]; an empty query shows all.
     */
    fun onQuery(query: String) {
        val withoutName = currentModifiers.filterNot { it is ItemModifier.Name }
        loadWithModifiers(if (query.isEmpty()) withoutName else withoutName + ItemModifier.Name(query))
    }

    protected abstract fun createNewSqlBuilder(): B

    protected abstract suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>)

    protected abstract suspend fun loadItems(sql: RawSql)

    protected fun loadItemsAsync(sql: RawSql) {
        itemsJob?.cancel()
        itemsJob = launch { loadItems(sql) }
    }
}
