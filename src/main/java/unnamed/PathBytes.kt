/*
 * The byte types PathUtil works on: nt0 is an immutable byte string, xp0 a first-in first-out
 * byte buffer whose size is c, and ue8 a path over its bytes. w2h and Errors are the helpers it
 * calls for encoding and failures.
 */
package unnamed

class nt0(@JvmField val b: ByteArray) {
    fun h(): Int = b.size

    fun m(index: Int): Byte = b[index]

    /** The index of bytes at or after from, or -1. */
    fun j(from: Int, bytes: ByteArray): Int {
        for (i in maxOf(from, 0)..b.size - bytes.size) {
            if (bytes.indices.all { b[i + it] == bytes[it] }) return i
        }
        return -1
    }

    override fun equals(other: Any?) = other is nt0 && b.contentEquals(other.b)

    override fun hashCode() = b.contentHashCode()

    override fun toString() = String(b, Charsets.UTF_8)

    companion object {
        @JvmField
        val e = nt0(ByteArray(0))

        @JvmStatic
        fun k(bytes: nt0, other: nt0): Int = bytes.j(0, other.b)
    }
}

class xp0 {
    private var data = ByteArray(0)
    private var start = 0

    @JvmField
    var c = 0L

    fun y0(bytes: nt0): xp0 {
        data = data.copyOfRange(start, start + c.toInt()) + bytes.b
        start = 0
        c = data.size.toLong()
        return this
    }

    /** Moves count bytes from the front of source to the end of this buffer. */
    fun l0(source: xp0, count: Long) {
        y0(source.w(count))
    }

    /** Whether the buffer starts with prefix. */
    fun U(prefix: nt0): Boolean = c >= prefix.h() && (0 until prefix.h()).all { q(it.toLong()) == prefix.m(it) }

    fun readByte(): Byte = w(1L).m(0)

    /** The index of the first byte that is one of targets, or -1. */
    fun r(targets: nt0): Long {
        for (i in 0 until c) if (q(i) in targets.b) return i
        return -1L
    }

    fun q(index: Long): Byte {
        if (index !in 0 until c) throw IndexOutOfBoundsException("index=$index size=$c")
        return data[start + index.toInt()]
    }

    fun p(): Boolean = c == 0L

    /** Removes count bytes from the front and returns them. */
    fun w(count: Long): nt0 {
        if (count !in 0..c) throw java.io.EOFException()
        val bytes = data.copyOfRange(start, start + count.toInt())
        start += count.toInt()
        c -= count
        return nt0(bytes)
    }
}

class ue8(@JvmField val b: nt0) {
    /** The drive letter of a drive-relative path such as C:dir, else null. */
    fun f(): Char? {
        if (nt0.k(b, PathUtil.SLASH) != -1 || b.h() < 2 || b.m(1) != ':'.code.toByte()) return null
        val letter = b.m(0).toInt().toChar()
        return if (letter in 'a'..'z' || letter in 'A'..'Z') letter else null
    }

    override fun toString() = b.toString()

    companion object {
        /** This system's directory separator. */
        @JvmField
        val c_3: String = java.io.File.separator
    }
}

object w2h {
    @JvmStatic
    fun q(text: String) = nt0(text.toByteArray(Charsets.UTF_8))
}

object Errors {
    @JvmStatic
    fun raise(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}
