/*
 * Koin factory that exposes the router type from the TreespotApplication router settings, read at
 * the moment of invocation, so the value reflects the settings as they stand then.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

private object AppNavRepositoryModuleInvoke1_23 : Function2<Scope, DefinitionParameters, RouterType>{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RouterType {
        return TreespotApplication.settings.routerSettings.routerType
    }
}
