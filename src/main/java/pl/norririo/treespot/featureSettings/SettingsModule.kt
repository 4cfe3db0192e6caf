package pl.norririo.treespot.featureSettings

import kotlinx.coroutines.withContext
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * The settings screen's Koin module, and where the photos kept offline come from.
 */
object SettingsModule {

    /**
     * Addresses of the photos the application shows: the guide's photos in the size ImageManager
     * loads them, so a downloaded photo is the one the screens look up.
     */
    val photoProviders: List<suspend () -> List<String>> = listOf(
        suspend {
            withContext(DispatcherProvider.IO) {
                MultimediaRepository().simpleGetAndConvertItems(MultimediaSqlBuilder().withType().buildSql(false))
                    .filter { it.type == MultimediaType.IMAGE }
                    .map { UrlProvider.getItemPictureUrl(it.id, TreespotApplication.settings.photoSize) }
            }
        }
    )

    operator fun invoke(): Module = module {
        with(SettingsModuleDefinition) { load() }
    }
}
