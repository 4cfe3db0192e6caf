package pl.norririo.framework.core_database.sqlBuilderSystem

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

abstract class BaseSqlBuilder : SqlBuilder() {

    // Always follows the current locale; the stored value is never read back.
    override var language: String = "pl"
        get() = (LanguageManager.currentLocale?.language ?: "pl")

    init {
        // Base init runs before any subclass init, so every builder starts with addDistinct
        // applied.
        addDistinct()
    }
}
