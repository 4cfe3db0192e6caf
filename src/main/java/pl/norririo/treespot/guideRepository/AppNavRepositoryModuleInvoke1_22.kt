/*
 * Koin factory that does not build a router but hands back the ControlledRouter held on
 * TreespotApplication, reading that property each time it is invoked; scope and parameters are
 * unused.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter

private object AppNavRepositoryModuleInvoke1_22 : Function2<Scope, DefinitionParameters, ControlledRouter>{
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ControlledRouter {
        return TreespotApplication.controlledRouter
    }
}
