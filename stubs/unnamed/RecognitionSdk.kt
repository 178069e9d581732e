/*
 * Stand-in for the recognition SDK's session types (the SDK is a service that can't be had
 * here): b40 is the audio source (16-bit little-endian PCM read from a stream), pma a streaming
 * session, and creating one gives o7a with the session or n7a with the reason it failed.
 */
package unnamed

import java.io.Closeable
import java.io.InputStream

class b40(private val input: InputStream) : Closeable {
    fun read(buffer: ByteArray): Int = input.read(buffer)

    override fun close() = input.close()
}

interface pma {
    /** Reads the audio source to its end and reports one match result. */
    fun run()
}

sealed class SessionCreation

class o7a(@JvmField val a: pma) : SessionCreation()

class n7a(@JvmField val reason: Throwable) : SessionCreation()
