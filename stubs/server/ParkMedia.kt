/*
 * Stand-in for the media files of the park API (https://park-guide.example/media/..., upload/files/...)
 * and its trail colours (api/route/colors), which cannot be had here. The files are made when asked
 * for, for the multimedia and pages of the park's data (ParkDatabase): a photo or panorama is a JPEG of
 * one flat colour (following from its id) in the asked size, a panorama twice as wide as high; a
 * sound is a short silent MP3; an image a page shows is a flat PNG.
 */
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ParkMedia(private val park: ParkDatabase) {

    /** The trails' colours: a value of the trips' colour param -> 0xRRGGBB. */
    val trailColours: MutableMap<Int, Int> =
        linkedMapOf(1 to 0xFFC800, 2 to 0x0064C8, 3 to 0xC80000, 4 to 0x64C800, 5 to 0x000000, 6 to 0x8000FF)

    fun register(router: Router) {
        router.get("media/photo/{id}/{size}.jpg") { request ->
            val id = request.params.getValue("id").toInt()
            val type = multimediaType(id)
            val side = SIZES[request.params.getValue("size")]
            if (type !in PHOTO_TYPES || side == null) Response.message(404, "No photo $id")
            else Response(200, "image/jpeg", image(side, if (type == PANORAMA) side / 2 else side, id, "jpg"))
        }
        router.get("media/get/{id}") { request ->
            val id = request.params.getValue("id").toInt()
            if (multimediaType(id) != SOUND) Response.message(404, "No sound $id") else Response(200, "audio/mpeg", silence())
        }
        router.get("upload/files/{name}") { request ->
            val name = request.params.getValue("name")
            val shown = park.rows("page_translation").any { "src=\"upload/files/$name\"" in it.getValue("content").jsonPrimitive.content }
            if (!shown) Response.message(404, "No file $name") else Response(200, "image/png", image(256, 128, name.hashCode(), "png"))
        }
        router.get("api/route/colors") {
            Response.json(JsonArray(synchronized(trailColours) { trailColours.toList() }.map { (param, colour) ->
                buildJsonObject {
                    put("param_id", param)
                    put("values", JsonArray(listOf(JsonPrimitive(colour))))
                }
            }))
        }
    }

    private fun multimediaType(id: Int): Int? =
        park.rows("multimedia").firstOrNull { it.getValue("id").jsonPrimitive.int == id }?.getValue("type")?.jsonPrimitive?.int

    private fun image(width: Int, height: Int, seed: Int, format: String): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color(Color.HSBtoRGB((seed * 0.137f) % 1f, 0.35f, 0.85f))
            fillRect(0, 0, width, height)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, format, it) }.toByteArray()
    }

    /**
     * Half a second of MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) whose side information
     * and main data are all zero: silence.
     */
    private fun silence(): ByteArray {
        val frame = ByteArray(417).also { byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0xC4.toByte()).copyInto(it) }
        return ByteArray(frame.size * 19).also { out -> repeat(19) { frame.copyInto(out, it * frame.size) } }
    }

    private companion object {
        const val SOUND = 2
        const val PANORAMA = 3
        /** Image, panorama and old photo: the multimedia served as photos. */
        val PHOTO_TYPES = setOf(1, PANORAMA, 5)
        /** The side of each ImageSize (its text in the url). */
        val SIZES = listOf("xsmall", "small", "medium", "large", "xlarge", "xxlarge", "xxxlarge")
            .mapIndexed { index, size -> size to (64 shl index) }.toMap()
    }
}
