/*
 * Reschedules the stored alarm after boot or after a change in exact-alarm permission, but only
 * while an alarm is enabled or a snooze is still pending. onReceive keeps the broadcast open with
 * goAsync and runs the work in an IO coroutine. That work races a five-second main-thread timeout,
 * and whichever side ends first finishes the broadcast. A shared flag stops the other side from
 * finishing it again. Failures and timeouts may send a retry broadcast to this same receiver,
 * carrying the original action and a higher count.
 */
package com.selridex.algerie.utils

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AlarmRepository as AlarmStore

class MyBootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Une seule branche gère les 3 actions, identifiées par resolvedAction
        val resolvedAction = if (intent.action == "com.jalretor.radiolib.action.RETRY_ALARM_RESTORE") {
            intent.getStringExtra("restoreAction")
        } else {
            intent.action
        }

        if (resolvedAction != Intent.ACTION_BOOT_COMPLETED &&
            resolvedAction != AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED) return

        val appContext = context.applicationContext
        val pendingResult = goAsync()
        val resumeHandler = Handler(Looper.getMainLooper())
        val retryCount = intent.getIntExtra("restoreRetryCount", 0)
        val hasResumed = AtomicBoolean()

        // Relance différée de la restauration, avec l'action d'origine
        val scheduleRetry = {
            if (retryCount < MAX_RETRY_COUNT) {
                appContext.sendBroadcast(
                    Intent(appContext, javaClass)
                        .setAction("com.jalretor.radiolib.action.RETRY_ALARM_RESTORE")
                        .putExtra("restoreAction", resolvedAction)
                        .putExtra("restoreRetryCount", retryCount + 1)
                )
            }
        }

        // Filet de sécurité : si la restauration n'a pas fini à temps, relance et libère le broadcast
        val resume = Runnable {
            if (hasResumed.compareAndSet(false, true)) {
                scheduleRetry()
                pendingResult.finish()
            }
        }

        // Filet de sécurité           : timeout global à 5s
        resumeHandler.postDelayed(resume, 5_000L)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (isAlarmActive(appContext)) {
                    AlarmStore.getInstance(appContext).reschedule()
                }
            } catch (e: Exception) {
                scheduleRetry()
            } finally {
                // Cancels the pending timeout so it cannot schedule a retry after the work has
                // already ended.
                resumeHandler.removeCallbacks(resume)
                if (hasResumed.compareAndSet(false, true)) {
                    pendingResult.finish()
                }
            }
        }
    }

    fun isAlarmActive(context: Context): Boolean {
        val alarmStore = AlarmStore.getInstance(context)

        val snoozeUntil = context.getSharedPreferences("alarm_ring_state", Context.MODE_PRIVATE).run {
            val ts = getLong("snooze_until_millis", 0L)
            // A missing key reads as 0 and counts as expired. For example, a stored 3000 against a
            // clock of 2000 keeps the snooze, while a stored 1500 is removed and becomes 0.
            if (ts <= System.currentTimeMillis()) {
                // snooze expiré : on supprime la valeur persistée
                if (contains("snooze_until_millis")) {
                    edit().remove("snooze_until_millis").apply()
                }
                0L
            } else ts
        }

        // This is true while a snooze is pending, even if the current alarm is disabled.
        return snoozeUntil > 0L || alarmStore.currentAlarm().isEnabled()
    }

    companion object {
        const val MAX_RETRY_COUNT = 3
    }
}
