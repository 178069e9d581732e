/*
 * Receives the app's pushes and hands each one that carries an envoi_id to NotifReceivedWorker,
 * which acknowledges it to the API; one work per envoi_id.
 */
package com.jalretor.radiolib.gcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import unnamed.InputData
import unnamed.JobSpec
import unnamed.WorkChain
import unnamed.WorkRequestBuilder
import unnamed.WorkScheduler

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val envoiId = message.data["envoi_id"] ?: return
        val builder = WorkRequestBuilder(NotifReceivedWorker::class.java)
        (builder.spec as JobSpec).input = InputData(message.data)
        WorkChain(WorkScheduler.getInstance(this), "notif_received_$envoiId", listOf(builder.build())).enqueue()
    }
}
