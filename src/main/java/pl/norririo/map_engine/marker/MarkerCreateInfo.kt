package pl.norririo.map_engine.marker

/**
 * A marker just drawn by an engine: its native marker M, the icon size in pixels and the options
 * it was drawn from.
 */
data class MarkerCreateInfo<M, T>(
    val marker: M,
    val height: Int,
    val width: Int,
    val anchorType: AnchorType,
    val tag: Any?,
    val options: MarkerOptions<T>
)
