package pl.norririo.framework.guide.router

import android.content.Context
import org.json.JSONArray
import pl.norririo.framework.core_database.updater.models.ParamModel
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * The colours of the trails: param_id is a value of a trip's colour param, values its colour. They
 * are the last downloaded ones (DownloadColorBackgroundTask), or the router settings' defaults
 * until then.
 */
object ColorParamMemory {
    private const val PARAMS_KEY = "color_params"

    private val preferences
        get() = TreespotApplication.application.getSharedPreferences("COLOR_PARAM_MEMORY", Context.MODE_PRIVATE)

    val params: List<ParamModel>
        get() = parse(preferences.getString(PARAMS_KEY, null) ?: TreespotApplication.settings.routerSettings.defaultColorParamsJson)

    /**
     * Keeps [json], a JSON array of {param_id, values}, as the params; throws when it is not one.
     */
    fun save(json: String) {
        parse(json)
        preferences.edit().putString(PARAMS_KEY, json).apply()
    }

    private fun parse(json: String): List<ParamModel> {
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val param = array.getJSONObject(i)
            val values = param.getJSONArray("values")
            ParamModel(param.getInt("param_id"), IntArray(values.length()) { values.getInt(it) })
        }
    }
}
