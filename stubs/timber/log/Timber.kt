/* Stand-in for the Timber logging library (an AAR not served): its planted tree, a. */
package timber.log

import unnamed.l0b

object Timber {
    @JvmField
    val a = l0b()
}
