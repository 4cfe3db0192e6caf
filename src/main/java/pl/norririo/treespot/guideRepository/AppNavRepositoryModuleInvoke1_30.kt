/*
 * Koin factory for StyledSegmentsRepository that picks an implementation from the experimental GPX
 * flag in the router settings. With the flag on it builds GpxStyledSegmentsRepository from a
 * SegmentStorage chosen by the injected qualifier; otherwise it builds
 * OldGpxStyledSegmentsRepository from the controlled router. Both paths take the TripRepository
 * from the scope.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.segment.GpxStyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.OldGpxStyledSegmentsRepository

/**
 * The qualifier is supplied at construction so the GPX segment storage can be told apart from
 * other SegmentStorage bindings.
 */
private class AppNavRepositoryModuleInvoke1_30(
    private val gpxQualifier: StringQualifier
) : Function2<Scope, DefinitionParameters, StyledSegmentsRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StyledSegmentsRepository {
        // The flag is read on every invocation, so the branch taken follows the settings at the
        // moment this definition is resolved.
        return if (TreespotApplication.settings.routerSettings.useExperimentalGpxRepository)
            GpxStyledSegmentsRepository(
                segmentStorage = scope.get<SegmentStorage>(qualifier = gpxQualifier),
                tripRepository = scope.get<TripRepository>(),
                segmentDecorator = scope.get<StyledSegmentDecorator>(),
            )
        else
            OldGpxStyledSegmentsRepository(
                router = scope.get<ControlledRouter>(),
                tripRepository = scope.get<TripRepository>()
            )
    }
}
