/*
 * Drawing style for a segment line: colour, line type, width (default 2).
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.view_utils_library.color.ColorValue

data class SegmentStyle(
    var color: ColorValue,
    var width: Float = 2F,
    var lineType: LineType,
)
