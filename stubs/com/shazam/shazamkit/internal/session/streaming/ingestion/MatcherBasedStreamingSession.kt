/*
 * Stand-in for the recognition SDK's streaming session (the SDK and its catalogue can't be had
 * here): it reads the audio in buffers and reports no match when every sample is near silence,
 * else a signature computed from the samples (their CRC-32). An audio read error ends the
 * session without a result.
 */
package com.shazam.shazamkit.internal.session.streaming.ingestion

import java.io.IOException
import java.util.zip.CRC32
import unnamed.SessionCreation
import unnamed.b40
import unnamed.n7a
import unnamed.o7a
import unnamed.pma

fun interface StreamingCallback {
    /** A null signature means no match. */
    fun onMatch(signature: String?)
}

class MatcherBasedStreamingSession private constructor(
    private val callback: StreamingCallback,
    private val audio: b40,
    private val bufferSize: Int,
) : pma {
    override fun run() {
        val crc = CRC32()
        var silent = true
        val buffer = ByteArray(bufferSize)
        try {
            while (true) {
                val count = audio.read(buffer)
                if (count < 0) break
                crc.update(buffer, 0, count)
                for (i in 0 until count - 1 step 2) {
                    val sample = (buffer[i].toInt() and 0xff) or (buffer[i + 1].toInt() shl 8)
                    if (sample > SILENCE || sample < -SILENCE) silent = false
                }
            }
        } catch (e: IOException) {
            return
        }
        callback.onMatch(if (silent) null else java.lang.Long.toHexString(crc.value))
    }

    companion object {
        private const val SILENCE = 64

        internal fun create(callback: StreamingCallback, audio: b40, bufferSize: Int): SessionCreation =
            if (bufferSize < 2) n7a(IllegalArgumentException("Buffer too small"))
            else o7a(MatcherBasedStreamingSession(callback, audio, bufferSize))
    }
}
