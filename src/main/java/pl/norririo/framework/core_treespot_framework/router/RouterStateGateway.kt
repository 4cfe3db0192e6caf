package pl.norririo.framework.core_treespot_framework.router

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Where the controlled router tells how its routers are being created; a new observer gets the
 * latest state first.
 */
object RouterStateGateway {
    val routerState: Subject<RouterState> = BehaviorSubject.create<RouterState>().toSerialized()
}
