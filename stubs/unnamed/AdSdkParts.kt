/*
 * Stand-in for the ad SDK's internal parts that ObjectFactory hands out (an ad service, not
 * rebuilt): plain holders and registries with no network, the SDK's context holder, its logger
 * and its version parser.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.util.Log

class WebMessageRegistry
class TaskRegistry
class EventQueue
class PlacementCache
class SignalCollector

class BrokenCreativeDetectorTaskManager(@JvmField val handler: Handler)

class AppContextHolder(@JvmField val context: Context) {
    @JvmField val application: Any = context.applicationContext
}

object SdkState {
    @JvmField
    var contextHolder: AppContextHolder? = null
}

object ContextUtils {
    @JvmStatic
    fun wrap(context: Context): Context = ContextWrapper(context)
}

class SdkLogger(private val tag: String) {
    fun error(message: String) {
        Log.e(tag, message)
    }
}

object Logs {
    @JvmField
    val logger = SdkLogger("AdSdk")
}

data class SemanticVersion(val major: Int, val minor: Int, val patch: Int)

object VersionParser {
    /** "major.minor.patch", or null when the text is not one. */
    @JvmStatic
    fun parse(text: String): SemanticVersion? {
        val parts = text.split('.').map { it.toIntOrNull() ?: return null }
        return if (parts.size == 3) SemanticVersion(parts[0], parts[1], parts[2]) else null
    }
}

/** The SDK's holder and wrapper bases that its delegating holder and wrapper extend. */
open class BaseHolder
open class q73
class cd3

/** Where an ad request comes from, and the adapter base a request wrapper passes it to. */
class RequestSource(@JvmField val name: String)

open class BaseAdapter(@JvmField val requestSource: RequestSource)

/** A deferred action an action runnable runs; the variant only picks the runnable's mode. */
class ActionHolder(@JvmField var action: () -> Any?)
class ActionVariant
