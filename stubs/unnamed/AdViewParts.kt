/*
 * Stand-ins for an ad SDK's banner view internals that ModeAdapter reaches (an AAR not served):
 * the container view and its listener, its refresh controller and load status, the video ad
 * tracker's progress and settings, and the web form's measurement session and submitter. Plain
 * holders; the tracker and submitter log what they are given.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

/** Hears a banner container's loads, misses, shows and clicks; each is ignored unless overridden. */
interface AdViewListener {
    fun onLoad(view: AdContainerView) {}
    fun onNoAd(failure: LoadFailure, view: AdContainerView) {}
    fun onShow(view: AdContainerView) {}
    fun onClick(view: AdContainerView) {}
}

class LoadFailure(@JvmField val reason: String)

class CustomParams(@JvmField val values: Map<String, String>)

class AdContainerView(context: Context, private val listener: AdViewListener?) : FrameLayout(context) {
    @JvmField val customParams = CustomParams(emptyMap())
    @JvmField val webFormClient: Any? = null

    fun getListener() = listener
}

class LoadStatus {
    @JvmField var loaded = false
    @JvmField var ready = false

    fun isReady() = ready
}

class DelayedTask(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}

class RefreshController(@JvmField val view: AdContainerView) {
    @JvmField val loadStatus = LoadStatus()
    @JvmField var pending = false
    @JvmField var autoRefresh = false
    @JvmField var refreshDelay = 0
    @JvmField var reloads = 0
    @JvmField val refreshTask = DelayedTask { reload() }

    fun reload() {
        reloads++
        pending = true
    }

    fun reset() {
        loadStatus.loaded = false
        loadStatus.ready = false
    }
}

class VideoProgress {
    @JvmField var finished = false
    @JvmField var quartile = 0
    @JvmField var skipReached = false
}

class VideoSettings(@JvmField val skipOffset: Int, @JvmField val skipMode: Int)

@Suppress("EnumEntryName")
enum class TrackingEvent { start, firstQuartile, midpoint, thirdQuartile }

class VideoAdTracker(@JvmField val settings: VideoSettings, @JvmField val tag: String) {
    @JvmField val progress = VideoProgress()
    @JvmField val tracked = ArrayList<TrackingEvent>()

    fun track(event: TrackingEvent) {
        tracked.add(event)
    }

    companion object {
        @JvmStatic
        fun onSkipThreshold(tracker: VideoAdTracker) {
            Log.d(tracker.tag, "skip offset reached")
        }
    }
}

class ObstructionView(@JvmField val purpose: Int, @JvmField val view: View)

class MeasurementSession {
    @JvmField var started = false

    fun registerAdView(webView: WebView, obstructions: Array<ObstructionView?>) {}

    fun start() {
        started = true
    }
}

class AdLayoutView(context: Context) : FrameLayout(context) {
    private val adChoices = View(context)

    fun getAdChoicesView(): View = adChoices
}

class AdContentHolder(private val view: AdLayoutView) {
    fun getView() = view
}

class FormData(@JvmField val fields: Map<String, String>)

class FormSubmitter(private val params: CustomParams) {
    fun submit(form: FormData, source: Int, extra: Any?, context: Context) {
        Log.i("MY_DEBUG", "form submitted: ${form.fields.keys}")
    }

    fun submitWithMessage(form: FormData, message: String?, source: Int, extra: Any?, context: Context) {
        Log.i("MY_DEBUG", "form submitted with message: ${form.fields.keys}")
    }
}

class WebFormController(@JvmField val adView: Any, @JvmField val session: Any?, @JvmField val content: Any?, @JvmField val readyNotifier: Any?)
