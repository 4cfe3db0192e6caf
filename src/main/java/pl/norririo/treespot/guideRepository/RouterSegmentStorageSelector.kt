/*
 * Picks which SegmentStorage implementation Koin hands out. It reads the RouterType from the
 * scope, then resolves the storage registered under one of two string qualifiers supplied at
 * construction.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage

// Resolves the GPX or the database segment storage, depending on the configured router type.
private class RouterSegmentStorageSelector(
    private val gpxQualifier: StringQualifier,
    private val dbQualifier: StringQualifier,
) : ((Scope, DefinitionParameters) -> SegmentStorage) {

    override fun invoke(scope: Scope, it: DefinitionParameters): SegmentStorage {
        // Only RouterType.GPX selects the GPX qualifier, and every other router type falls back to
        // the database one. The type is read again on each invocation.
        return if (scope.get<RouterType>() == RouterType.GPX) {
            scope.get(qualifier = gpxQualifier)
        } else {
            scope.get(qualifier = dbQualifier)
        }
    }
}
