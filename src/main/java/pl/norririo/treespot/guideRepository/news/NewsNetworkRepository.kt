package pl.norririo.treespot.guideRepository.news

import java.text.SimpleDateFormat
import java.util.Locale
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository

/**
 * News as the park api gives them; a failed request throws (an HttpException or IOException).
 */
class NewsNetworkRepository(private val api: NewsApi) : NewsRepository {

    override suspend fun getNews(): List<Article> = api.getNews(LanguageManager.currentLocale.language).map { news ->
        Article(
            id = ItemId(news.id),
            name = news.name,
            categoryId = news.categoryId,
            photoId = news.photoId,
            // Under the key the item attributes keep the date added in (see putDateAdd).
            attributes = news.dateAdd?.let { mapOf("dateAdd" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it)!!) },
        )
    }
}
