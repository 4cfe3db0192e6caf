/*
 * Creates the NewsApi implementation with Retrofit's create, using the Retrofit instance resolved
 * from the Koin scope, and ignores the definition parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.news.NewsApi
import retrofit2.Retrofit

private object NewsApiFactory : (Scope, DefinitionParameters) -> NewsApi {

    override fun invoke(scope: Scope, it: DefinitionParameters): NewsApi =
        scope.get<Retrofit>().create(
            NewsApi::class.java
        )
}
