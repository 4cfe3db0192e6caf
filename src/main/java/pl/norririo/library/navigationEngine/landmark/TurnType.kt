package pl.norririo.library.navigationEngine.landmark

/**
 * Direction of a turn command.
 */
enum class TurnType {
    LEFT,
    RIGHT,
    STRAIGHT
}
