/*
 * Turns map segments into per-segment style lists, keyed by segment id, so that each segment can
 * be drawn with one or more colors. Each variant of the sealed class is its own styling strategy
 * and supplies a fallback defaultStyle. ParamStyling, OneColorStyling, TestStyling, BasicStyling
 * and DefinedStyling all write into the shared map field and return that same map. As a result,
 * entries from earlier calls on one instance stay unless a later call overwrites them.
 * PredefinedStylist instead builds a fresh map from its own styleMap.
 */
package pl.norririo.framework.core_treespot_framework.router.style

import android.graphics.Color
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import java.util.Arrays

sealed class RouterStylist {

    /**
     * Owned by each stylist instance and returned as-is by most variants, so callers see later
     * writes, and ids from earlier calls persist.
     */
    val map: MutableMap<Int, List<SegmentStyle>> = HashMap()

    abstract fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>>

    abstract val defaultStyle: SegmentStyle

    data class ParamStyling(
        private val paramMap: Map<Int, IntArray>,
        val width: Float = 2f,
        private val disableSameColorsInSegment: Boolean = false,
        val showIfNoParam: Boolean = true,
        val lineStyle: LineType = LineType.NORMAL
    ) : RouterStylist() {

        /**
         * This is a getter, so a new black style with zero width is built on each access and picks
         * up lineStyle.
         */
        override val defaultStyle get() = SegmentStyle(ColorValue.fromColor(Color.BLACK, alpha = true), 0f, lineStyle)

        /**
         * Each color int listed for a segment becomes one style at the configured width. For
         * example, params [RED, RED, BLUE] yield three styles, or two when
         * disableSameColorsInSegment is set. In that case, HashSet iteration decides the order.
         */
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach { segment ->
                val params = paramMap[segment.id]
                if (params != null) {
                    // a set drops repeated colors within one segment
                    val colors = if (disableSameColorsInSegment) HashSet<SegmentStyle>()
                    else ArrayList<SegmentStyle>()
                    params.forEach { color ->
                        colors.add(SegmentStyle(ColorValue.fromColor(color, alpha = true), width, lineStyle))
                    }
                    map[segment.id] = colors.toList()
                } else if (showIfNoParam) {
                    map[segment.id] = arrayListOf(SegmentStyle(ColorValue.fromColor(Color.argb(120, 255,255,255), alpha = false), 0f, lineStyle))
                }
            }
            return map
        }
    }

    data class PredefinedStylist(
        private val styleMap: Map<Int, List<SegmentStyle>>,
        override val defaultStyle: SegmentStyle
    ): RouterStylist() {
        /**
         * The segments argument is ignored: the output covers exactly the ids in styleMap.
         * Duplicates are dropped while first-occurrence order is kept, so [A, B, A] becomes [A,
         * B].
         */
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            val map = LinkedHashMap<Int, List<SegmentStyle>>()
            styleMap.forEach { (id, styles) ->
                val styleSet = HashSet<SegmentStyle>()
                val uniqueList = ArrayList<SegmentStyle>()
                styles.forEach { style ->
                    if (styleSet.add(style)) {
                        uniqueList.add(style)
                    }
                }
                map[id] = uniqueList
            }
            return map
        }
    }

    data class OneColorStyling(
        private val selectedColor: Int,
        private val width: Float = 4f,
    ): RouterStylist() {
        /**
         * Built once at construction and equal to the style given to every segment.
         */
        override val defaultStyle = SegmentStyle(ColorValue.fromColor(selectedColor, alpha = false), width, LineType.NORMAL)

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach { segment ->
                map[segment.id] = Arrays.asList(SegmentStyle(ColorValue.fromColor(selectedColor, alpha = false), width, LineType.NORMAL))
            }
            return map
        }
    }

    class TestStyling(val lineStyle: LineType = LineType.NORMAL): RouterStylist() {

        override val defaultStyle = SegmentStyle(ColorValue.fromColor(Color.BLACK, alpha = true), 0f, lineStyle)

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach { segment ->
                val red = Math.random() * 256
                val green = Math.random() * 256
                val blue = Math.random() * 256
                val col1 = Color.rgb(red.toInt(), green.toInt(), blue.toInt()).run {
                    SegmentStyle(ColorValue.fromColor(this, alpha = false), 0f, lineStyle)
                }
                val col2 = Color.rgb(green.toInt(), green.toInt(), blue.toInt()).run {
                    SegmentStyle(ColorValue.fromColor(this, alpha = false), 0f, lineStyle)
                }
                map[segment.id] = Arrays.asList(col1, col2)
            }
            return map
        }
    }

    class BasicStyling(val lineStyle: LineType = LineType.NORMAL): RouterStylist() {

        override val defaultStyle = SegmentStyle(ColorValue.fromColor(Color.BLACK, alpha = true), 0f, lineStyle)

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach { segment ->
                val color = (segment as? RouteSegment)?.color ?: Color.BLACK
                val style = SegmentStyle(
                    ColorValue.fromColor(color, alpha = true),
                    0f,
                    lineStyle
                )
                map[segment.id] = Arrays.asList(style)
            }
            return map
        }
    }

    class DefinedStyling(private val traceStyle: SegmentStyle, private val width: Float = 4f): RouterStylist() {

        /**
         * The same traceStyle is both the fallback and the single style assigned to every segment.
         */
        override val defaultStyle = traceStyle

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach { segment ->
                map[segment.id] = Arrays.asList(traceStyle)
            }
            return map
        }
    }
}
