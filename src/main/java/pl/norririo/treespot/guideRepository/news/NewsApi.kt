package pl.norririo.treespot.guideRepository.news

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The news of the park api, in [language] (its articles of the news category, newest first).
 */
interface NewsApi {
    @GET("api/news")
    suspend fun getNews(@Query("lang") language: String): List<NewsModel>
}

/**
 * [dateAdd] in the database's form, e.g. "2021-05-15 09:00:00".
 */
class NewsModel(val id: Int, val name: String, val categoryId: Int, val photoId: Int?, val dateAdd: String?)
