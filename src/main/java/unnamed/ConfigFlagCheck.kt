/*
 * Reads one flag from a ConfigSource, stores the Boolean in the shared ref, and returns it.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ConfigFlagCheck(
    val result: Ref.ObjectRef<Boolean?>,
    flag: Int,
) : Function1<Any?, Any?> {

    val flag: Byte = flag.toByte()

    override fun invoke(o: Any?): Any? {
        val enabled = (o as ConfigSource).isFlagSet(flag)
        result.element = enabled
        return enabled
    }
}
