/*
 * Holds a flag that only prepare sets. wasKilled returns true while prepare has not yet run in the
 * current process.
 */
package pl.norririo.framework.core.killingDetecion

object KillDetector {

    private var alive: Boolean? = null

    fun prepare(){
        alive = true
        println("PREPARING alive is ${alive}")
    }

    fun wasKilled(): Boolean{
        println("ASKING IF WAS KILLED! ${alive}")
        return alive == null
    }

}
