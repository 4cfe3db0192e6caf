package pl.norririo.library.httpClient.methods

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.PartData
import io.ktor.http.takeFrom
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

/**
 * Wywołuje POST do serwera i używa [mapCallError] do zwrócenia modelu błędu. Zwraca oryginalną instacje [HttpResponse]
 * Argument szablonu ma zachowywać się tak samo jak argument [`T`][T] w funkcji [get][HttpClient.get]
 *
 * @param urlString adres URL
 * @param block opcjonalny blok metody, w niektórych przypadkach właśnie to mogą być zmiennej, takie jak nagłówek
 *          w tym na jaki timeout ma zadziałać metoda, czy dane, które mają zostać wysłane w ciele wywołania
 * @return [Result] zawiera wartość [T] jeśli zakończyło się prawidłowo w przeciwnym przypadku [HttpError]
 */
suspend inline fun <reified T : Any> HttpClient.tryToPost(
    urlString: String, block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> = try {
    // T is reified so receive<T>() gets the concrete type. Ok is built only if sending and reading
    // both finish without throwing.
    Ok(
        // receive<T>() gives back the statement, the executed response or the body read as T
        HttpStatement(HttpRequestBuilder().apply {
            // Defaults for the builder. takeFrom below replaces only the parts urlString supplies,
            // so a bare path such as "/items" keeps the http scheme and localhost host.
            this.url("http", "localhost", 0, "/")
            this.method = HttpMethod.Post
            // Empty body by default, so a plain POST sends nothing unless block sets a body.
            this.body = EmptyContent
            this.url.takeFrom(urlString)
            // block runs last, so it can override the method, URL or body set above.
            block()
        }, this@tryToPost).receive<T>()
    )
} catch (t: Throwable) {
    // Every Throwable becomes an Err through mapCallError instead of propagating, unless the
    // calling coroutine is cancelled: then its CancellationException is thrown.
    currentCoroutineContext().ensureActive()
    Err(t.mapCallError())
}

/**
 * Wywołuje POST do serwera i używa [mapCallError] do zwrócenia modelu błędu. Zwraca oryginalną instacje [HttpResponse].
 * Argument szablonu ma zachowywać się tak samo jak argument [`T`][T] w funkcji [get][HttpClient.get]. Metoda
 * można użyć do zakodowania danych formularza, takie jak ciało wiadomości lub w parametrach.
 *
 * Zaleca się zachować URL bez parametrów, nie można ręcznie odbudować parametrów dodawać ich do url i ustawić formParameters
 *
 * @param urlString adres URL
 * @param formParameters obowiązkowy parametr formularza
 * @param encodeInQuery jeśli ten parametr będzie true przekazywany formularz będzie przekazywany do
 *                      zapytania i w parametrach wyniku
 * @param block opcjonalny blok metody, w niektórych przypadkach właśnie to mogą być zmiennej, takie jak nagłówek
 *          w tym na jaki timeout ma zadziałać metoda, czy dane, które mają zostać wysłane w ciele wywołania
 * @return [Result] zawiera wartość [T] jeśli zakończyło się prawidłowo w przeciwnym przypadku [HttpError]
 */
suspend inline fun <reified T : Any> HttpClient.tryToPostForm(
    urlString: String,
    formParameters: Parameters,
    encodeInQuery: Boolean = false,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> = try {
    Ok(
        HttpStatement(HttpRequestBuilder().apply {
            // With encodeInQuery the request is sent as GET, with the form in the query string and
            // no body.
            if (encodeInQuery) {
                this.method = HttpMethod.Get
                url.parameters.appendAll(formParameters)
            } else {
                this.method = HttpMethod.Post
                // FormDataContent sends the parameters URL-encoded as
                // application/x-www-form-urlencoded.
                this.body = FormDataContent(formParameters)
            }
            // The URL is set after the form handling, and block still runs after it and can change
            // any of these.
            this.url(urlString)
            block()
        }, this@tryToPostForm).receive<T>()
    )
} catch (t: Throwable) {
    currentCoroutineContext().ensureActive()
    Err(t.mapCallError())
}

/**
 * Wywołuje POST do serwera i używa [mapCallError] do zwrócenia modelu błędu. Zwraca oryginalną instacje [HttpResponse].
 * Argument szablonu ma zachowywać się tak samo jak argument [`T`][T] w funkcji [get][HttpClient.get]. Metoda
 * można użyć do zakodowania danych formularza, takie jak ciało wiadomości lub w parametrach.  Wysyła form z MultiPart.
 *
 * @param urlString adres URL
 * @param partData obowiązkowy parametr dane formularza
 * @param block opcjonalny blok metody, w niektórych przypadkach właśnie to mogą być zmiennej, takie jak nagłówek
 *                      w tym na jaki timeout ma zadziałać metoda, czy dane, które mają zostać wysłane w ciele wywołania
 * @return [Result] zawiera wartość [T] jeśli zakończyło się prawidłowo w przeciwnym przypadku [HttpError]
 */
suspend inline fun <reified T : Any> HttpClient.tryToPostMulipartForm(
    urlString: String,
    partData: List<PartData>,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> = try {
    Ok(
        HttpStatement(HttpRequestBuilder().apply {
            this.url("http", "localhost", 0, "/")
            this.method = HttpMethod.Post
            this.body = EmptyContent
            this.url.takeFrom(urlString)
            // The multipart body replaces the empty default; block can still swap it for another
            // body.
            this.body = MultiPartFormDataContent(partData)
            block()
        }, this@tryToPostMulipartForm).receive<T>()
    )
} catch (t: Throwable) {
    currentCoroutineContext().ensureActive()
    Err(t.mapCallError())
}

/**
 * Wywołuje POST do serwera i używa [mapCallError] do zwrócenia modelu błędu. Zwraca oryginalną instacje [HttpResponse]
 * argument szablonu ma zachowywać się tak samo jak argument [`T`][T] w funkcji [get][HttpClient.get] metoda
 * można użyć do zakodowania danych formularza, takie jak ciało wiadomości lub w parametrach.  wysyła form z MultiPart
 */
suspend inline fun <reified T : Any> HttpClient.tryToPostFormWithBinaryData(
    urlString: String,
    partData: List<PartData>,
    block: HttpRequestBuilder.() -> Unit = {}
): Result<T, HttpError> = try {
    Ok(
        HttpStatement(HttpRequestBuilder().apply {
            // No localhost defaults are set here, so urlString alone decides the scheme, host and
            // port.
            this.method = HttpMethod.Post
            this.body = MultiPartFormDataContent(partData)
            this.url(urlString)
            block()
        }, this@tryToPostFormWithBinaryData).receive<T>()
    )
} catch (t: Throwable) {
    currentCoroutineContext().ensureActive()
    Err(t.mapCallError())
}
