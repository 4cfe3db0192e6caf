package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideRepository.segment.DatabaseStyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository

private object AppNavRepositoryModuleInvoke1_29 : Function2<Scope, DefinitionParameters, StyledSegmentsRepository>{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StyledSegmentsRepository {
        // Binds the database-backed implementation to the StyledSegmentsRepository type. The tag
        // repository is requested by interface. Construction fails if any of the four dependencies
        // cannot be resolved.
        return DatabaseStyledSegmentsRepository(
            router = scope.get<ControlledRouter>(),
            segmentIdRepository = scope.get<SegmentIdRepository>(),
            tagRepository = scope.get<RouteSegmentTagRepository>(),
            segmentDecorator = scope.get<StyledSegmentDecorator>(),
        )
    }
}
