package pl.norririo.treespot.featureSettings

import org.koin.core.module.Module

/**
 * A part of a Koin module: its definitions are added to the module it is loaded into.
 */
interface ModuleDefinition {
    fun Module.load()
}
