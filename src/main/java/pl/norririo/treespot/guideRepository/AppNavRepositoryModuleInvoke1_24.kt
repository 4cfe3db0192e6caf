/*
 * Koin factory that builds a NewsNetworkRepository from the NewsApi bound in the same scope;
 * definition parameters are ignored.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.news.NewsApi
import pl.norririo.treespot.guideRepository.news.NewsNetworkRepository

private object AppNavRepositoryModuleInvoke1_24 : Function2<Scope, DefinitionParameters, NewsNetworkRepository>{
    /**
     * The NewsApi is looked up without a qualifier, so resolution fails if only qualified bindings
     * exist.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NewsNetworkRepository = NewsNetworkRepository(
        api = scope.get<NewsApi>(),
    )
}
