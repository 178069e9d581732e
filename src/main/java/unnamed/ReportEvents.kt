/*
 * Events that ReportingListener hands on: each event has a kind code, and a BaseEventSource
 * passes every event to each of its listeners.
 */
package unnamed

interface EventSink {
    fun onError(error: String)
    fun onEvent(eventName: String, eventData: String)
    fun onAdLoaded(adData: String)
    fun onAdFailed(adId: String)
    fun onClose()
    fun onComplete()
}

open class ReportEvent(@JvmField val kind: Byte)

class ErrorEvent(kind: Byte) : ReportEvent(kind)
class CustomEvent(@JvmField val name: String, @JvmField val data: String) : ReportEvent(0)
class AdLoadedEvent(@JvmField val adData: String, kind: Byte) : ReportEvent(kind)
class AdFailedEvent(@JvmField val adId: String, kind: Byte) : ReportEvent(kind)

object CloseEvent {
    @JvmField
    val INSTANCE = ReportEvent(1)
}

object CompleteEvent {
    @JvmField
    val INSTANCE = ReportEvent(2)
}

fun interface ReportEventListener {
    fun onEvent(event: ReportEvent)
}

abstract class BaseEventSource(private val listeners: Set<*>) {
    protected fun notifyListeners(event: ReportEvent) = listeners.forEach { (it as ReportEventListener).onEvent(event) }
}
