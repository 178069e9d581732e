/* The result of a guarded step: Unit on success, a Failure holding what was thrown otherwise. */
package unnamed

class Failure(@JvmField val exception: Throwable)

object Results {
    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as? Failure)?.exception
}
