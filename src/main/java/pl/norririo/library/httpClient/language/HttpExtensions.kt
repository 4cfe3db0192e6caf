/*
 * Converts Language to and from the Accept-Language header: requests get its languageCode, and
 * responses yield null when the header is absent.
 */
package pl.norririo.library.httpClient.language

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import pl.norririo.library.kotlinUtils.languages.Language

fun HttpRequestBuilder.acceptLanguage(language: Language) = header(HttpHeaders.AcceptLanguage, language.languageCode)

fun HttpResponse.acceptLanguage(): Language? = headers[HttpHeaders.AcceptLanguage]?.run(Language::fromCode)
