package pl.norririo.framework.core_treespot_framework.update.networking

import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse

interface UpdateTimeNetworking {
    /**
     * Blocks on the request, so it is called off the main thread.
     */
    suspend fun getUpdateTime(): UpdateTimeResponse
}
