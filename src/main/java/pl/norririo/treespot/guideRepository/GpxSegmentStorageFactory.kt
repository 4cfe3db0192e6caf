/*
 * Koin definition function that builds a GpxSegmentStorage and returns it typed as SegmentStorage,
 * so callers see only the interface.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideRepository.segment.storage.GpxSegmentStorage

private object GpxSegmentStorageFactory :
    (Scope, DefinitionParameters) -> SegmentStorage {

    override fun invoke(scope: Scope, it: DefinitionParameters): SegmentStorage {
        // The single dependency is resolved by type from the scope, and the parameters are
        // ignored.
        return GpxSegmentStorage(scope.get())
    }
}
