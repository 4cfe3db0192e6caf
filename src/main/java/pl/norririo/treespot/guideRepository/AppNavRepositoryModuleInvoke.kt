/*
 * Registers the guide app's repositories, storages, loaders and router values in a Koin module,
 * each as a definition lambda that resolves its constructor arguments from the scope. Most are
 * singles bound to a common interface, so consumers ask for the interface and share one instance;
 * the router, router type and news repository are factories rebuilt on every request.
 * Database-backed types receive a loader registered under the "TreespotDatabaseManager" name, so
 * those two loaders sit under most of the graph. Segment storage and styled segments each come as
 * a GPX and a DB variant, plus an unqualified single that picks one from the configured router
 * type. No definition runs while registering; each lambda runs at its type's first request, so
 * declaration order here does not matter.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.price.PriceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.settings.SettingsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository
import pl.norririo.treespot.guideRepository.article.SqlArticleDetailRepository
import pl.norririo.treespot.guideRepository.article.SqlArticleRepository
import pl.norririo.treespot.guideRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.guideRepository.favourites.TreespotFavouritesRepository
import pl.norririo.treespot.guideRepository.item.EventBridgeRepository
import pl.norririo.treespot.guideRepository.item.PlaceBridgeRepository
import pl.norririo.treespot.guideRepository.item.PlaceDetailBridgeRepository
import pl.norririo.treespot.guideRepository.item.TripBridgeRepository
import pl.norririo.treespot.guideRepository.item.TripDetailBridgeRepository
import pl.norririo.treespot.guideRepository.location.SqlLocationRepository
import pl.norririo.treespot.guideRepository.modifier.TreespotModifierRepresentationRepository
import pl.norririo.treespot.guideRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.guideRepository.news.NewsApi
import pl.norririo.treespot.guideRepository.news.NewsNetworkRepository
import pl.norririo.treespot.guideRepository.openSchedule.DbOpenScheduleRepository
import pl.norririo.treespot.guideRepository.parameter.CachedParameterStorage
import pl.norririo.treespot.guideRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.guideRepository.price.DatabasePriceRepository
import pl.norririo.treespot.guideRepository.segment.DatabaseStyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.GpxStyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository
import pl.norririo.treespot.guideRepository.segment.storage.DatabaseSegmentStorage
import pl.norririo.treespot.guideRepository.segment.storage.GpxSegmentStorage
import pl.norririo.treespot.guideRepository.segment.tags.SqlRouteSegmentTagRepository
import pl.norririo.treespot.guideRepository.segment.tags.tag.CachedRouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.CachedRouteSegmentTagValueStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.RouteSegmentTagValueStorage
import pl.norririo.treespot.guideRepository.settings.SqlSettingsRepository
import pl.norririo.treespot.guideRepository.type.SqlTypeRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import retrofit2.Retrofit

/**
 * Implements Function1<Module, Unit>, the shape of Koin's module-declaration lambda, so the object
 * can be passed where such a lambda is expected and applies every definition below to the module
 * it receives.
 */
internal object AppNavRepositoryModuleInvoke: Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // DefinitionParameters is ignored in every definition here, so values passed with parametersOf
    // at injection never reach these constructors.
    val categoryDefinition: Function2<Scope, DefinitionParameters, CategoryBridgeRepository> = { scope: Scope, _: DefinitionParameters ->
      CategoryBridgeRepository()
    }
    // bind adds CategoryRepository as a secondary type, so a request for either the interface or
    // CategoryBridgeRepository returns the same single instance.
    module.single(definition = categoryDefinition).bind(CategoryRepository::class)
    // Each scope.get() is resolved by the type of the matching constructor parameter; if the
    // container holds no definition for one of them, the first resolution of EventRepository
    // throws.
    val eventDefinition: Function2<Scope, DefinitionParameters, EventBridgeRepository> = { scope: Scope, _: DefinitionParameters ->
      EventBridgeRepository(scope.get(), scope.get(), scope.get(), scope.get())
    }
    module.single(definition = eventDefinition).bind(EventRepository::class)
    val placeDefinition: Function2<Scope, DefinitionParameters, PlaceBridgeRepository> = { scope: Scope, _: DefinitionParameters -> PlaceBridgeRepository() }
    module.single(definition = placeDefinition).bind(PlaceRepository::class)
    // The name together with the constructor's parameter type picks one of the two loaders
    // registered under "TreespotDatabaseManager": SimpleDatabaseLoader (also bound as
    // SimpleLoader) or DatabaseCoroutineSimpleLoader (also bound as CoroutineSimpleLoader). Every
    // named request in this function resolves the same way.
    val priceDefinition: Function2<Scope, DefinitionParameters, DatabasePriceRepository> = { scope: Scope, _: DefinitionParameters -> DatabasePriceRepository(scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = priceDefinition).bind(PriceRepository::class)
    // Retrofit is not defined in this function, so the container must already hold a Retrofit
    // definition when NewsApi is first requested; as a single, create builds the interface
    // implementation only once.
    val newsApiDefinition: Function2<Scope, DefinitionParameters, NewsApi> = { scope: Scope, _: DefinitionParameters ->
      scope.get<Retrofit>().create(NewsApi::class.java)
    }
    // Registered without bind, so NewsApi is resolvable only by its own type, which is how the
    // news repository asks for it.
    module.single(definition = newsApiDefinition)
    // The explicit type arguments resolve the second and third arguments through the interfaces
    // bound to SqlItemMultimediaRepository and DbOpenScheduleRepository, so this repository shares
    // those singles with the rest of the graph.
    val placeDetailDefinition: Function2<Scope, DefinitionParameters, PlaceDetailBridgeRepository> = { scope: Scope, _: DefinitionParameters ->
      PlaceDetailBridgeRepository(scope.get(), scope.get<ItemMultimediaRepository>(), scope.get<OpenScheduleRepository>(), scope.get())
    }
    module.single(definition = placeDetailDefinition).bind(PlaceDetailRepository::class)
    val tripDefinition: Function2<Scope, DefinitionParameters, TripBridgeRepository> = { scope: Scope, _: DefinitionParameters -> TripBridgeRepository() }
    module.single(definition = tripDefinition).bind(TripRepository::class)
    val tripDetailDefinition: Function2<Scope, DefinitionParameters, TripDetailBridgeRepository> = { scope: Scope, _: DefinitionParameters ->
      TripDetailBridgeRepository(scope.get(), scope.get(), scope.get(), scope.get())
    }
    module.single(definition = tripDetailDefinition).bind(TripDetailRepository::class)
    val modifierDefinition: Function2<Scope, DefinitionParameters, TreespotModifierRepresentationRepository> = { scope: Scope, _: DefinitionParameters -> TreespotModifierRepresentationRepository(scope.get(), scope.get()) }
    module.single(definition = modifierDefinition).bind(ModifierRepresentationRepository::class)
    val favouritesDefinition: Function2<Scope, DefinitionParameters, TreespotFavouritesRepository> = { scope: Scope, _: DefinitionParameters ->
      TreespotFavouritesRepository()
    }
    module.single(definition = favouritesDefinition).bind(FavouritesRepository::class)
    // The loader wraps the TreespotDatabaseManager object directly rather than a value from the
    // scope, so building it depends on no other definition.
    val simpleLoaderDefinition: Function2<Scope, DefinitionParameters, SimpleDatabaseLoader> = { scope: Scope, _: DefinitionParameters ->
      SimpleDatabaseLoader(TreespotDatabaseManager)
    }
    // The name qualifies the loader, so callers must pass this qualifier when asking for
    // SimpleLoader by name.
    module.single(named("TreespotDatabaseManager"), definition = simpleLoaderDefinition).bind(SimpleLoader::class)
    // Uses the same qualifier as the simple loader but a different primary type, and Koin keys
    // definitions by type and qualifier, so the two do not collide; which one a named request
    // receives depends on the type it asks for.
    val coroutineLoaderDefinition: Function2<Scope, DefinitionParameters, DatabaseCoroutineSimpleLoader> = { scope: Scope, _: DefinitionParameters ->
      DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)
    }
    module.single(named("TreespotDatabaseManager"), definition = coroutineLoaderDefinition).bind(CoroutineSimpleLoader::class)
    // This single is the instance that the place-detail and article-detail repositories receive
    // when they request ItemMultimediaRepository.
    val multimediaDefinition: Function2<Scope, DefinitionParameters, SqlItemMultimediaRepository> = { scope: Scope, _: DefinitionParameters ->
      SqlItemMultimediaRepository(scope.get(named("TreespotDatabaseManager")))
    }
    module.single(definition = multimediaDefinition).bind(ItemMultimediaRepository::class)
    val settingsDefinition: Function2<Scope, DefinitionParameters, SqlSettingsRepository> = { scope: Scope, _: DefinitionParameters -> SqlSettingsRepository(scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = settingsDefinition).bind(SettingsRepository::class)
    val articleDefinition: Function2<Scope, DefinitionParameters, SqlArticleRepository> = { scope: Scope, _: DefinitionParameters -> SqlArticleRepository(scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = articleDefinition).bind(ArticleRepository::class)
    val articleDetailDefinition: Function2<Scope, DefinitionParameters, SqlArticleDetailRepository> = { scope: Scope, _: DefinitionParameters -> SqlArticleDetailRepository(scope.get<ItemMultimediaRepository>(), scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = articleDetailDefinition).bind(ArticleDetailRepository::class)
    val locationDefinition: Function2<Scope, DefinitionParameters, SqlLocationRepository> = { scope: Scope, _: DefinitionParameters -> SqlLocationRepository(scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = locationDefinition).bind(LocationRepository::class)
    val parameterDefinition: Function2<Scope, DefinitionParameters, SqlParameterRepository> = { scope: Scope, _: DefinitionParameters -> SqlParameterRepository(scope.get(named("TreespotDatabaseManager")), scope.get()) }
    module.single(definition = parameterDefinition).bind(ParameterRepository::class)
    // The cache reads through the named simple loader; the parameter repository is given this cache.
    val parameterStorageDefinition: Function2<Scope, DefinitionParameters, CachedParameterStorage> = { scope: Scope, _: DefinitionParameters -> CachedParameterStorage(scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = parameterStorageDefinition).bind(ParameterStorage::class)
    // Two arguments resolve by type and the third is a named loader; because it has no bind, the
    // DB styled segments repository requests it by the concrete SegmentIdRepository type.
    val segmentIdDefinition: Function2<Scope, DefinitionParameters, SegmentIdRepository> = { scope: Scope, _: DefinitionParameters -> SegmentIdRepository(scope.get(), scope.get(), scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = segmentIdDefinition)
    val openScheduleDefinition: Function2<Scope, DefinitionParameters, DbOpenScheduleRepository> = { scope: Scope, _: DefinitionParameters -> DbOpenScheduleRepository(scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = openScheduleDefinition).bind(OpenScheduleRepository::class)
    val routerDefinition: Function2<Scope, DefinitionParameters, ControlledRouter> = { scope: Scope, _: DefinitionParameters ->
      TreespotApplication.controlledRouter
    }
    // As a factory, every injection reads the application's router again.
    module.factory(definition = routerDefinition)
    // Every request for RouterType reads the configured router type.
    val routerTypeDefinition: Function2<Scope, DefinitionParameters, RouterType> = { _: Scope, _: DefinitionParameters -> TreespotApplication.settings.routerSettings.routerType }
    module.factory(definition = routerTypeDefinition)
    // As a factory, each request for NewsRepository builds a new NewsNetworkRepository, while all
    // of them share the single NewsApi.
    val newsDefinition: Function2<Scope, DefinitionParameters, NewsNetworkRepository> = { scope: Scope, _: DefinitionParameters -> NewsNetworkRepository(scope.get<NewsApi>()) }
    module.factory(definition = newsDefinition).bind(NewsRepository::class)
    // Both tag caches read through the named simple loader; the tag repository at 146 uses them.
    val tagStorageDefinition: Function2<Scope, DefinitionParameters, CachedRouteSegmentTagStorage> = { scope: Scope, _: DefinitionParameters ->
      CachedRouteSegmentTagStorage(scope.get(named("TreespotDatabaseManager")))
    }
    // Being a single, this cache and whatever it holds live as long as the container; consumers
    // reach it through the bound RouteSegmentTagStorage type.
    module.single(definition = tagStorageDefinition).bind(RouteSegmentTagStorage::class)
    val tagValueStorageDefinition: Function2<Scope, DefinitionParameters, CachedRouteSegmentTagValueStorage> = { scope: Scope, _: DefinitionParameters ->
      CachedRouteSegmentTagValueStorage(scope.get(named("TreespotDatabaseManager")))
    }
    module.single(definition = tagValueStorageDefinition).bind(RouteSegmentTagValueStorage::class)
    // The DB styled segments repository asks for this class by its concrete type, which still
    // returns this same single because SqlRouteSegmentTagRepository is the definition's primary
    // type.
    val tagDefinition: Function2<Scope, DefinitionParameters, SqlRouteSegmentTagRepository> = { scope: Scope, _: DefinitionParameters -> SqlRouteSegmentTagRepository(scope.get(), scope.get(), scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = tagDefinition).bind(RouteSegmentTagRepository::class)
    val typeDefinition: Function2<Scope, DefinitionParameters, SqlTypeRepository> = { scope: Scope, _: DefinitionParameters -> SqlTypeRepository(scope.get(named("TreespotDatabaseManager"))) }
    module.single(definition = typeDefinition).bind(GuideTypeRepository::class)
    // Styled segments and segment storages exist in a GPX and a database variant, plus an unqualified one choosing between them
    val gpx: Qualifier = named("GPX")
    // StyledSegmentsRepository and SegmentStorage are each registered three times, under "GPX",
    // under "DB" and unqualified; since Koin keys by type plus qualifier, the three definitions of
    // each type do not clash.
    val database: Qualifier = named("DB")
    // Declared with the interface as the definition type, so the DB variant is reachable only as
    // StyledSegmentsRepository with the "DB" qualifier, never by DatabaseStyledSegmentsRepository.
    val styledDbDefinition: Function2<Scope, DefinitionParameters, StyledSegmentsRepository> = { scope: Scope, _: DefinitionParameters ->
      DatabaseStyledSegmentsRepository(
              scope.get(),
              scope.get<SqlRouteSegmentTagRepository>(),
              scope.get(),
              scope.get<SegmentIdRepository>()
      )
    }
    module.single<StyledSegmentsRepository>(database, definition = styledDbDefinition)
    // The GPX repository receives the GPX storage through its qualifier, so it never goes through
    // the unqualified, router-selected SegmentStorage.
    val styledGpxDefinition: Function2<Scope, DefinitionParameters, StyledSegmentsRepository> = { scope: Scope, _: DefinitionParameters -> GpxStyledSegmentsRepository(scope.get<SegmentStorage>(gpx), scope.get(), scope.get()) }
    module.single<StyledSegmentsRepository>(gpx, definition = styledGpxDefinition)
    // Because this is a single, the router type is read only once, at the first unqualified
    // request. For example, if routerType is GPX at that moment, every later request returns the
    // GPX instance even after the setting changes. Any value other than GPX selects the DB
    // variant.
    val styledDefinition: Function2<Scope, DefinitionParameters, StyledSegmentsRepository> = { scope: Scope, _: DefinitionParameters ->
      if (TreespotApplication.settings.routerSettings.routerType == RouterType.GPX)
              scope.get<StyledSegmentsRepository>(gpx)
      else scope.get<StyledSegmentsRepository>(database)
    }
    // The unqualified instance is the GPX or the DB single, as the configured router type picks.
    module.single<StyledSegmentsRepository>(definition = styledDefinition)
    // Unlike the styled selector, this one reads the router type through the RouterType factory
    // defined above instead of reading the settings directly. Being a single, its choice is also
    // fixed at first resolution.
    val segmentStorageDefinition: Function2<Scope, DefinitionParameters, SegmentStorage> = { scope: Scope, _: DefinitionParameters ->
      if (scope.get<RouterType>() == RouterType.GPX)
              scope.get<SegmentStorage>(gpx)
      else scope.get<SegmentStorage>(database)
    }
    // Resolves the GPX or the DB storage, as the configured router type picks.
    module.single<SegmentStorage>(definition = segmentStorageDefinition)
    // The selector is declared before the qualified storages, which is safe because its lambda
    // runs only at first resolution, after every definition here has been registered.
    val segmentStorageGpxDefinition: Function2<Scope, DefinitionParameters, SegmentStorage> = { scope: Scope, _: DefinitionParameters ->
      GpxSegmentStorage(scope.get())
    }
    module.single<SegmentStorage>(gpx, definition = segmentStorageGpxDefinition)
    val segmentStorageDbDefinition: Function2<Scope, DefinitionParameters, SegmentStorage> = { scope: Scope, _: DefinitionParameters ->
      DatabaseSegmentStorage(scope.get())
    }
    // Within this module, only the unqualified selector requests the DB storage, so when the
    // router type is GPX nothing here builds it.
    module.single<SegmentStorage>(database, definition = segmentStorageDbDefinition)
  }
}
