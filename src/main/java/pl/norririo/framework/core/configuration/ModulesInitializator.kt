package pl.norririo.framework.core.configuration

/**
 * A module that needs its settings handed over before use.
 */
interface ModulesInitializator<T> {
    fun initialize(initializator: T): ModulesInitializator<T>
}
