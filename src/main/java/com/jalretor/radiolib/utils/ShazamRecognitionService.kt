/*
 * A bound service that keeps at most one client connection in a single field and hands it at most
 * one result. deliverResult and disconnect both take the connection under the service lock and
 * clear it before calling out. That way a result and a disconnect cannot both release the same
 * connection. createSession builds ShazamKit streaming sessions.
 */
package com.jalretor.radiolib.utils

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import com.google.gson.Gson
import com.shazam.shazamkit.internal.session.streaming.ingestion.MatcherBasedStreamingSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import unnamed.BundleConverter
import unnamed.MatchListener
import unnamed.RecognitionBinder
import unnamed.RecognitionConnection
import unnamed.RecognitionResult
import com.jalretor.radiolib.utils.StreamingCallbackAdapter
import unnamed.b40
import unnamed.n7a
import unnamed.o7a
import unnamed.pma

/**
 * Bound service that creates ShazamKit streaming sessions and sends recognition results
 * back to the connected client as a [Bundle].
 */
open class ShazamRecognitionService : Service() {

    companion object {
        private const val STREAMING_SESSION_BUFFER_SIZE: Int = 4096

        @JvmField
        val json = Gson()

        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        suspend fun createSession(recognitionService: ShazamRecognitionService, audioSource: b40, callback: MatchListener): pma {
            val adapter = StreamingCallbackAdapter(callback)

            return when (val session = MatcherBasedStreamingSession.Companion.create(
                adapter,
                audioSource,
                STREAMING_SESSION_BUFFER_SIZE
            )) {
                is o7a -> session.a
                is n7a -> error("Unable to create Shazam session")
            }
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and onDestroy cancels all
     * of them.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val binder: RecognitionBinder = RecognitionBinder(this)
    var connection: RecognitionConnection? = null
    var destroyed = false

    /**
     * A null expectedBinder drops whatever connection is held. Otherwise the connection is dropped
     * only if its callback binder matches, so an older client cannot release a newer connection.
     */
    @Synchronized
    fun disconnect(expectedBinder: IBinder?) {
        val current = connection ?: return
        if (expectedBinder != null && current.callback.asBinder() != expectedBinder) return
        connection = null
        current.release()
    }

    /**
     * Returns without doing anything unless expectedConnection is still the current one, so each
     * connection gets at most one result. The remote callback and release run outside the lock,
     * and release runs even if onResult throws.
     */
    fun deliverResult(expectedConnection: RecognitionConnection, result: RecognitionResult?) {
        val binder = synchronized(this) {
            if (connection !== expectedConnection) return
            val binder = expectedConnection
            connection = null
            binder
        }
        try {
            binder.callback.onResult(result?.let { BundleConverter.toBundle(it) })
        } catch (e: RemoteException) {
        } finally {
            binder.release()
        }
    }

    final override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    @Synchronized
    final override fun onDestroy() {
        destroyed = true
        disconnect(expectedBinder = null)
        scope.cancel()
        super<Service>.onDestroy()
    }

    final override fun onUnbind(intent: Intent): Boolean {
        disconnect(expectedBinder = null)
        return super<Service>.onUnbind(intent)
    }
}
