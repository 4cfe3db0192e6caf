/*
 * Koin factory that routes StyledSegmentsRepository resolution by router type: navigation gets the
 * definition bound under dbQualifier, GPX the one under gpxQualifier. It only delegates to those
 * qualified definitions and never constructs a repository itself.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository

private class AppNavRepositoryModuleInvoke1_31(
    private val dbQualifier: StringQualifier,
    private val gpxQualifier: StringQualifier
) : Function2<Scope, DefinitionParameters, StyledSegmentsRepository> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): StyledSegmentsRepository {

        // The router type is read from settings each time this runs, so the delegated binding
        // tracks the settings current at resolution.
        fun initRepository(
        ): StyledSegmentsRepository {
            return when (TreespotApplication.settings.routerSettings.routerType) {
                RouterType.NAVIGATION -> scope.get<StyledSegmentsRepository>(  qualifier = dbQualifier)
                RouterType.GPX -> scope.get<StyledSegmentsRepository>(  qualifier = gpxQualifier)
                // A NONE router type throws IllegalArgumentException with no message, so this
                // binding must not be resolved while routing is off.
                RouterType.NONE -> throw IllegalArgumentException()
            }
        }

        return initRepository()
    }
}
