/*
 * Defers work until the first activity appears. create registers this object for activity
 * lifecycle callbacks. The first pre-create or create event then unregisters it and passes
 * EmojiCompatInitializer's class to AppInitializer.getInstance(application).initializeComponent.
 */
package com.jalretor.radiolib.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.startup.Initializer

// Initialise EmojiCompat à la création de la première activité plutôt qu'au démarrage du processus.
internal class ActivityEmojiInitializer : Initializer<Unit>, Application.ActivityLifecycleCallbacks {

    /**
     * Returns a one-element list that holds ProcessLifecycleInitializer's class.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(ProcessLifecycleInitializer::class.java)

    override fun create(context: Context): Unit {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    /**
     * On API 29 and up, this callback runs before onActivityCreated. Because it unregisters first,
     * the created callback for the same activity no longer reaches this object, so the hand-off
     * happens once.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.application.run {
            unregisterActivityLifecycleCallbacks(this@ActivityEmojiInitializer)
            AppInitializer.getInstance(this).initializeComponent(EmojiCompatInitializer::class.java)
        }
    }

    // Fallback API < 29 : unregister et init dès l'activité créée
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.application.run {
            unregisterActivityLifecycleCallbacks(this@ActivityEmojiInitializer)
            AppInitializer.getInstance(this).initializeComponent(EmojiCompatInitializer::class.java)
        }
    }

    /**
     * These callbacks are required by the interface and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
