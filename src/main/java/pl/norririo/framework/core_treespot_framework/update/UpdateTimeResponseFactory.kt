/*
 * Turns the three outcomes of the update-time request into UpdateTimeResponse variants, which
 * SettingsDatabaseViewModel.checkUpdateTime branches on.
 */
package pl.norririo.framework.core_treespot_framework.update

import com.squareup.moshi.Moshi
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * A new Moshi instance is built on every successful parse.
 */
class UpdateTimeResponseFactory : NetworkResponseFactory<UpdateTimeResponse>() {

    /**
     * Throws when [json] is not an update time object.
     */
    override fun createSuccessResponse(json: String): UpdateTimeResponse =
        UpdateTimeResponse.Success(Moshi.Builder().build().adapter(UpdateTimeModel::class.java).fromJson(json)!!)

    /**
     * The body is passed on unchanged; the settings panel shows it as the error message.
     */
    override fun createServerError(errorJson: String): UpdateTimeResponse = UpdateTimeResponse.ServerError(errorJson)

    override fun createFailure(failure: RequestFailure): UpdateTimeResponse = UpdateTimeResponse.Failure(failure)
}
