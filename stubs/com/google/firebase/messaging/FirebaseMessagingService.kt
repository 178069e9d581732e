/*
 * Stand-in for Firebase Cloud Messaging's service (a push service that can't be had here): a
 * push arrives as the service's start intent, and its extras are the message's data.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoteMessage(val data: Map<String, String>)

abstract class FirebaseMessagingService : Service() {
    abstract fun onMessageReceived(message: RemoteMessage)

    override fun onBind(intent: Intent?): IBinder? = null

    /** Handles one push intent. */
    fun b(intent: Intent?) {
        val extras = intent?.extras
        onMessageReceived(RemoteMessage(extras?.keySet()?.associateWith { extras.getString(it) ?: "" } ?: emptyMap()))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        b(intent)
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
