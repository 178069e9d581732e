/*
 * Stand-in for the ad SDK's own types that its coroutine tasks use (an ad service, not rebuilt):
 * native ad images, the window service, the request holders whose JSON the SDK fetches, a JSON
 * callback and the SDK's action list runner.
 */
package com.appodeal.ads

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.WindowManager
import kotlin.coroutines.Continuation

sealed class ImageData {
    class Remote(@JvmField val remoteUrl: String) : ImageData()

    class LocalDrawable(@JvmField val drawable: Drawable) : ImageData()

    class LocalUri(@JvmField val uri: Uri) : ImageData()
}

object l0 {
    @JvmStatic
    fun r(context: Context) = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}

/** A request for the SDK's configuration JSON, at url. */
class i2(@JvmField val url: String)

/** A request for a JSON object, at url. */
class d0(@JvmField val url: String)

/** Hears a fetched JSON object. */
class t4(private val block: (org.json.JSONObject?) -> Unit) {
    fun invoke(json: org.json.JSONObject?) = block(json)
}

/** Runs the SDK's queued actions; a runs a list of them in order. */
class ActionList {
    fun c(actions: List<*>, frame: Continuation<Any?>): Any? {
        actions.forEach { (it as () -> Any?).invoke() }
        return Unit
    }
}

class l {
    companion object {
        @JvmField
        val a = ActionList()
    }
}
