/*
 * Saves images as files in an "upload/files/" folder inside the application's internal files
 * directory, creating the folder on first use. Callers pass a file name and a buffered stream, and
 * an existing file is kept unless override is true.
 */
package pl.norririo.framework.guide.aboutApp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

object AboutAppImageDir {

    private val filePath = "upload/files/"
    val fileDir = TreespotApplication.application.filesDir
    /**
     * Lazy, so the folder is checked and created only when the first image is saved.
     */
    private val file by lazy {
        File("$fileDir/$filePath")
                .apply {
                    if (!this.exists()) {
                        this.mkdirs()
                    }
                }
    }

    @Throws(IOException::class)
    fun saveImage(name: String, inputStream: BufferedInputStream, override: Boolean = false){
        val imageFile = File(file, name)
        println("Dir path ${file.absolutePath}")
        println("File path ${imageFile.absolutePath}")
        // With override false an existing file is left untouched and the stream is never read.
        if(imageFile.exists()){
            if(override)
                imageFile.delete()
            else return
        }

        imageFile.createNewFile()

        val outputStream = BufferedOutputStream(imageFile.outputStream())
        try {
            // Reads the whole input into memory and then writes it. The finally block closes the
            // output even if writing throws, while the input stream is left open for the caller.
            outputStream.write(inputStream.readBytes())
            outputStream.flush()
        } finally {
            outputStream.close()
        }

        println("Saved ${imageFile.absolutePath}")
    }
}
