package pl.norririo.framework.core_database.configuration

abstract class AbstractRouterSettings {
    abstract val routerType: RouterType

    /**
     * The int item param of a trip whose value picks the colour of its segments (a param_id of
     * [defaultColorParamsJson]).
     */
    abstract val segmentColorParamId: Int

    abstract val defaultTripWidth: Float

    /**
     * The colour params used until they are downloaded: a JSON array of {param_id, name, values}.
     */
    abstract val defaultColorParamsJson: String

    open val useExperimentalGpxRepository: Boolean = false
}
