/*
 * Adds a file as one multipart form part: applied to a Ktor FormBuilder, it reads the whole file
 * into memory and appends it under key with its own headers.
 */
package pl.norririo.library.httpClient.filePartData

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.append
import io.ktor.util.InternalAPI
import java.io.File

internal class FilePartDataFormBlock(
    private val key: String,
    private val file: File,
    private val name: String,
    private val extension: String,
    private val type: ContentType?
) : (FormBuilder) -> Unit {
    @OptIn(InternalAPI::class)
    override fun invoke(formData: FormBuilder) {
        with(HeadersBuilder()) {
            append(HttpHeaders.ContentType, type ?: ContentType.Any)
            append(HttpHeaders.ContentDisposition, "filename=${name}.${extension}")
            formData.append(key, file.readBytes(), build())
        }
    }
}
