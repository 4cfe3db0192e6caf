package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideRepository.segment.storage.DatabaseSegmentStorage

private object DatabaseSegmentStorageFactory : (Scope, DefinitionParameters) -> SegmentStorage {

    override fun invoke(scope: Scope, it: DefinitionParameters): SegmentStorage {
        // The router is resolved by its type without a qualifier. Definition parameters passed in
        // are ignored.
        return DatabaseSegmentStorage(scope.get())
    }
}
