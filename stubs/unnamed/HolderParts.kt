/*
 * Stand-in for the library's value holder hierarchy that LensPair extends (not served under its
 * name here): a holder can take a lab, a flag and a policy and answer a copy; a holder base also
 * takes a policy as itself; a wrapper has a first holder. SimpleValue is a plain holder of one value.
 */
package unnamed

interface Lensed

class Lab(@JvmField val name: String)

class Policy(@JvmField val name: String)

abstract class ValueHolder : Lensed {
    abstract fun withLab(lab: Lab): ValueHolder

    abstract fun withFlag(flag: Boolean): ValueHolder

    abstract fun bindPolicy(policy: Policy): ValueHolder
}

abstract class HolderBase : ValueHolder() {
    abstract fun withPolicy(policy: Policy): HolderBase

    abstract fun convertLab(lab: Lab): Lensed
}

abstract class AbstractWrapper : HolderBase() {
    abstract fun withFirst(first: ValueHolder): AbstractWrapper

    abstract fun getFirst(): ValueHolder

    abstract fun copyWithFlag(flag: Boolean): ValueHolder

    abstract fun copyWithPolicy(policy: Policy): HolderBase
}

data class SimpleValue @JvmOverloads constructor(
    @JvmField val value: Any?, @JvmField val lab: Lab?, @JvmField val flag: Boolean, @JvmField val policy: Policy? = null,
) : ValueHolder() {
    override fun withLab(lab: Lab) = copy(lab = lab)

    override fun withFlag(flag: Boolean) = copy(flag = flag)

    override fun bindPolicy(policy: Policy) = copy(policy = policy)
}
