package pl.norririo.library.kotlinUtils.serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * The JSON configuration shared by the libraries: unknown keys from servers are skipped and
 * lenient input is accepted, so one configuration reads what another writes.
 */
object Serialization {
    val commonJson: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun commonJsonWithSerializersModule(module: SerializersModule): Json = Json(commonJson) {
        serializersModule = module
    }
}
