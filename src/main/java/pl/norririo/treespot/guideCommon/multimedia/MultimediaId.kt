/*
 * A typed id of a multimedia file; @JvmInline lets it be held as a bare Int.
 */
package pl.norririo.treespot.guideCommon.multimedia

@JvmInline
value class MultimediaId(val rawValue: Int)
