package pl.norririo.treespot.guideCommon.parameter

/**
 * How the value of a simple parameter is read.
 */
enum class SimpleParameterType {
    INT,
    DOUBLE,
    BOOLEAN,
    STRING,
}
