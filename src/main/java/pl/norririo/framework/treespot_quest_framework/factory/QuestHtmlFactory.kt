package pl.norririo.framework.treespot_quest_framework.factory

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class QuestHtmlFactory {

    fun prepareQuestTaskHtml(context: Context, cssFileName: String, questTask: QuestTask): String {
        val sb = StringBuilder()

        sb.append("<html><head>")

        // The viewport width is the default display's width in pixels, so a 1080-pixel-wide screen
        // gives width=1080.
        sb.append("<meta name='viewport' content='width=").append(getScreenWidth(context)).append(", initial-scale=1'>")

        sb.append("<script src='./jquery.js'></script>")
        sb.append("<script src='./quest.js'></script>")

        // An empty name leaves out the stylesheet link; any other value is used unchanged as the
        // href.
        if (cssFileName != "") {
            sb.append("<link rel='stylesheet' type='text/css' href='").append(cssFileName).append("'/>\n")
        }

        sb.append("<script>\n")

        // The trailing slash lets page scripts append file names directly to the quest file
        // provider's path.
        sb.append("Quest.base_url =\"")
                .append(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path)
                .append("/\"").append("\n")

        sb.append("Quest.type = ").append(questTask.type.index).append("\n")
        sb.append("Quest.lang = \"").append(LanguageManager.currentLocale.language).append("\"\n")

        sb.append("Quest.task_id= ").append(questTask.id).append("\n")
        sb.append("Quest.required = ").append(questTask.required).append("\n")

        sb.append("Quest.inlineTextInput = true").append("\n")

        sb.append("Quest.attachment = \"").append(questTask.attachment).append("\"\n")
        // Photo and audio names come from the same call, so both hold the same file name.
        sb.append("Quest.photo_name = \"").append(AbstractQuestSettings.getTaskMediaFile(questTask)).append("\"\n")
        sb.append("Quest.audio_name = \"").append(AbstractQuestSettings.getTaskMediaFile(questTask)).append("\"\n")

        // The data is written unquoted as a JavaScript literal, so it is emitted only when it
        // parses as a JSON object or array; otherwise Quest.data stays unset.
        if (questTask.data.isNotEmpty() && isJSONValid(questTask.data)) {
            sb.append("Quest.data =").append(questTask.data).append("\n")
        }

        sb.append("Quest.prompt = function(i, answer) { document.location = 'quest://prompt?' + i };\n")
                .append("Quest.playYouTube = function() { document.location = 'quest://youTube'};\n")
                .append("Quest.onComplete = function() { document.location = 'quest://success'};\n")
                .append("Quest.onError = function() { document.location = 'quest://fail'};\n")
                .append("Quest.onQRCodeScan = function() { document.location = 'quest://qr'};\n")
                .append("Quest.runAR = function() { document.location = 'quest://ar'};\n")
                .append("$(function() { Quest.init() })")

        sb.append("</script><body>")

        // Newlines become <br /> tags, and the rest of the text is inserted as raw HTML.
        val text = questTask.text.replace("\n", "<br />")
        sb.append("<div id='text-media'></div>")
                .append("<div id='text'>").append(text).append("</div>")
                .append("<div id='media'></div>")
                .append("<div id='quiz'></div>")
                .append("</body></html>")

        return sb.toString()
    }

    /**
     * Checks whether a string in JSON format.
     *
     * @param test string to check
     * @return true if string is JSON parsable, or false if it is not
     */
    private fun isJSONValid(test: String): Boolean {
        // The object parse is tried first and the array parse second, so "[1,2]" fails as an
        // object but passes as an array and gives true, while "abc" fails both and gives false.
        try {
            JSONObject(test)
        } catch (ex: JSONException) {
            // e.g. in case JSONArray is valid as well...
            try {
                JSONArray(test)
            } catch (ex1: JSONException) {
                return false
            }

        }

        return true
    }

    private fun getScreenWidth(context: Context): Int {
        // Only the x component of the default display's size is returned.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }
}
