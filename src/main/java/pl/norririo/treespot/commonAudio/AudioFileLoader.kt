/*
 * Prefers a local copy of an audio clip over the remote uri. The text after the last slash, plus
 * .mp3, is looked up in the audio file provider, so a uri ending in /clip42 checks for clip42.mp3.
 */
package pl.norririo.treespot.commonAudio

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.audio_utils_library.Audio

object AudioFileLoader {

    fun loadAudio(uri: String): Audio {
        val fileName = uri.split("/").last()
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO)
        val fileNameMp3 = "${fileName}.mp3"
        return if (fileProvider.exists(fileNameMp3))
            Audio.File("${FileType.AUDIO.directoryName}/$fileNameMp3")
        else Audio.Url(uri)
    }
}
