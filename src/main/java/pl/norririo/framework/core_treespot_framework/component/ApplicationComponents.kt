package pl.norririo.framework.core_treespot_framework.component

/**
 * Where the application's components (e.g. from an androidx.startup Initializer) register before
 * the application starts; the application takes them with closeRegistration in its onCreate.
 */
object ApplicationComponents {
    private val registered = LinkedHashSet<ApplicationComponent>()

    /**
     * The components the running application took with closeRegistration (for the parts that
     * serve all of them, e.g. the background service).
     */
    var components: List<ApplicationComponent> = emptyList()
        private set

    @Synchronized
    fun registerComponent(component: ApplicationComponent) {
        registered += component
    }

    /**
     * The components registered so far, in their order. The registry is emptied: a component
     * registered later belongs to the next start of an application (a new process, or a test's
     * new Application).
     */
    @Synchronized
    fun closeRegistration(): List<ApplicationComponent> = registered.toList().also {
        registered.clear()
        components = it
    }
}
