/*
 * Stand-in for the ad SDK's consent regulator (an ad service, not rebuilt): its states (h: g.a
 * done, d failed), a request (f), and the controller (o) that runs requests against the consent
 * service, keeps its state, and waits for a resumed activity to show a form on.
 */
package com.appodeal.ads.regulator

import android.app.Activity
import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import unnamed.bzd

open class h

class g private constructor() : h() {
    companion object {
        @JvmField
        val a = g()
    }
}

class d(@JvmField val error: Throwable) : h()

/** A consent update: the context, the app key, whether the user is a child, and extra parameters. */
class f(@JvmField val a: Context, @JvmField val b: String, @JvmField val c: Boolean, @JvmField val d: Any?)

/** Runs a consent update against the consent service: its status, as a result. */
class ConsentRequester {
    fun e(context: Context, appKey: String, child: Boolean, extra: Any?, frame: Continuation<Any?>): Any? =
        runCatching { bzd.getInstance(context).consentStatus }
}

/** The resumed activity, when there is one. */
class ResumedActivities {
    @JvmField
    val current = MutableStateFlow<Activity?>(null)

    fun awaitResumedActivity(frame: Continuation<Any?>): Any? =
        (suspend { current.first { it != null } }).startCoroutineUninterceptedOrReturn(frame)
}

class ActivityHolder {
    @JvmField
    val a = ResumedActivities()
}

class StateChannel {
    @JvmField
    val states = MutableStateFlow<h?>(null)

    fun emit(state: h, frame: Continuation<Any?>): Any? {
        states.value = state
        return Unit
    }
}

class o {
    @JvmField val a = ActivityHolder()
    @JvmField val b = ConsentRequester()
    @JvmField val f = StateChannel()

    @JvmField
    var state: h? = null

    fun a(state: h) {
        this.state = state
    }
}
