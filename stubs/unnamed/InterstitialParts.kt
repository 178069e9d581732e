/*
 * Stand-ins for an ad SDK's interstitial internals and the roles DelegatingAdapter plays for the
 * ad, webview, menu, pager, timeline, cast and bidding libraries (AARs not served): the listener
 * contracts it implements, the banners, their events and stats, the media presenter and its
 * player, viewability tracking, click handling, the webview start-up boundary, the signals and JS
 * engine loaders and the auction request; plain holders that record what they are given.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import com.iab.omid.library.corpmailru.adsession.CreativeType
import io.bidmachine.AdResponse
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

interface FrameCaptureListener {
    fun onFrameCaptured(bitmap: Bitmap)
}

interface PageClickListener {
    fun onNextPageClick(weView: View)
}

interface ResourceLoader

class ResourceUriLoader(@JvmField val resources: Resources, @JvmField val loader: Any) : ResourceLoader

/** Builds a loader from one model class to one data class. */
fun interface LoaderFactoryRegistry {
    fun build(model: Class<*>, data: Class<*>): Any
}

interface ResourceLoaderFactory {
    fun build(factory: LoaderFactoryRegistry): ResourceLoader
}

class MenuModel

interface MenuPreparer {
    fun prepareMenu(menu: MenuModel)
}

interface MenuItemProvider

class MenuProviderEntry(@JvmField val owner: MenuPreparer) : MenuItemProvider

interface MenuCallback {
    fun onMenuModeChange(menu: MenuModel)
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
}

class Timeline {
    @JvmField var time = 0L
}

class TimelineHost(@JvmField val timeline: Timeline)

object TimelineUtils {
    @JvmStatic
    fun advance(time: Long, source: TimeSource, timeline: Timeline) {
        timeline.time = maxOf(time, source.getTime())
    }
}

interface TimelineListener {
    fun onLaterStage(time: Long, extendedAreaProperty: TimeSource)
}

class StartupConfig

interface StartupCallback

class CallbackHolder(@JvmField val callback: Any?, private val kind: Byte)

class ConfigHolder(@JvmField val config: StartupConfig, private val kind: Byte)

class CallbackAdapter(@JvmField val holder: CallbackHolder, private val kind: Byte)

class ConfigAdapter(@JvmField val config: StartupConfig, private val kind: Byte)

class StartupCallbackAdapter(@JvmField val callback: StartupCallback, private val kind: Byte)

/** Hands a boundary call to the object it wraps, by method name. */
class BoundaryInvocationHandler(@JvmField val delegate: Any) : InvocationHandler {
    /**
     * This picks the first public delegate method with the same name and argument count, so
     * overloads that take the same number of arguments can be mixed up, and with no match the call
     * answers null; an exception thrown by the delegate reaches the caller wrapped rather than as
     * itself. The androidx.webkit boundary handler matches parameter types and rethrows the
     * delegate's own exception.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? =
        delegate.javaClass.methods.firstOrNull { it.name == method.name && it.parameterCount == (args?.size ?: 0) }?.invoke(delegate, *(args ?: emptyArray()))
}

object BoundaryProxies {
    @JvmStatic
    fun cast(type: Class<*>, handler: InvocationHandler): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler)
}

interface WebViewFactoryBridge {
    fun createWebView(view: WebView): WebViewProviderBoundaryInterface
    fun getProfileStore(): ProfileStoreBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    fun getSupportedFeatures(): Array<String>
    fun startUpWebView(config: StartupConfig, callback: CallbackHolder)
    fun onDismissImagePlaceHolder(bannerWebView: StartupConfig, data: StartupCallback)
}

class BannerStats {
    @JvmField val marks = ArrayList<Int>()

    fun mark(code: Int) {
        marks.add(code)
    }

    fun report(extra: Any?, first: Int, second: Int, code: Int, params: Any?) {
        marks.add(code)
    }
}

/** An ad's creative: its id, its events (name to tracking URLs) and stats. */
open class Banner(@JvmField val bannerId: String) {
    @JvmField val events: Any = HashMap<String, List<String>>()
    @JvmField val stats = BannerStats()
    @JvmField val adContext: Any = Any()
}

interface ClickableBanner

open class PromoBanner(bannerId: String, @JvmField val callToAction: String?, private val closeOnClick: Boolean) : Banner(bannerId) {
    fun closesOnClick() = closeOnClick
}

class ImagineBanner(bannerId: String) : Banner(bannerId)

object EventSender {
    @JvmField val sent = ArrayList<String>()

    @JvmStatic
    fun send(events: Any, name: String, code: Int, callback: Any?) {
        sent.add(name)
    }

    @JvmStatic
    fun sendProgress(batch: ProgressBatch, callback: Any?) {
        sent.add("progress " + (batch.events as List<*>).size)
    }
}

class EventResultCallback(@JvmField val engine: Any, @JvmField val banner: Banner, private val kind: Byte)

class PromoCallback(@JvmField val engine: Any, private val kind: Byte)

class ImagineCallback(@JvmField val engine: Any, private val kind: Byte)

class ProgressEvent(@JvmField val offsetSeconds: Float, @JvmField val percent: Float)

class ProgressBatch(events: List<ProgressEvent>) {
    @JvmField val events: Any = ArrayList(events)

    fun newBatch() = ProgressBatch(emptyList())
}

class ViewabilityTracker(@JvmField val adContext: Any, @JvmField val events: Any, @JvmField val callback: Any) {
    @JvmField var viewCallback: Any? = null
    @JvmField var started = false

    fun start(view: View) {
        started = true
    }

    fun stop() {
        started = false
    }
}

class ViewabilityCallback(@JvmField val engine: Any, @JvmField val view: View, private val kind: Byte)

object LogFormat {
    @JvmStatic
    fun logWith(builder: StringBuilder, value: String?, tag: String?) {
        Log.d(tag ?: "MyTarget", builder.append(value).toString())
    }
}

interface UrlListener

class ClickHandler(private val strategy: Any?) {
    fun handleClick(banner: Banner, clickAreaType: Int, listener: UrlListener?, context: Context) {
        banner.stats.mark(clickAreaType)
    }

    fun openUrl(banner: Banner, url: String?, clickAreaType: Int, listener: UrlListener?, context: Context) {
        banner.stats.mark(clickAreaType)
    }
}

class FriendlyObstruction(@JvmField val purpose: Int, @JvmField val view: View)

class OmSession(@JvmField val creativeType: CreativeType) {
    @JvmField val obstructions = ArrayList<FriendlyObstruction>()
    @JvmField var view: View? = null
    @JvmField var started = false

    fun registerView(view: View) {
        this.view = view
    }

    fun addObstruction(obstruction: FriendlyObstruction) {
        obstructions.add(obstruction)
    }

    fun start() {
        started = true
    }
}

class EngineContainer(private val closeButton: View?) {
    fun getCloseButton() = closeButton
}

class EngineSettings(@JvmField val parseStrategy: Any?)

class EngineConfig(@JvmField val settings: EngineSettings)

interface TrackingListener {
    fun onAdClicked()
}

interface InterstitialEngine {
    fun finish()
}

interface PlaybackListener {
    fun onPaused()
    fun onResumed()
    fun onSoundChanged(soundOn: Boolean)
}

class ProgressTracker {
    fun stop() {}
}

class MediaControls {
    fun update() {}
}

class PresenterSession(@JvmField val engine: Any)

/** An interstitial's video: its player, position ticks and controls. */
class InterstitialMediaPresenter(@JvmField val session: PresenterSession, @JvmField val player: VideoPlayer?, @JvmField val playbackListener: PlaybackListener?) {
    @JvmField val progressTracker = ProgressTracker()
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val tickRunnable = Runnable {}
    @JvmField var position = 0
    @JvmField var mediaView: View? = null
    @JvmField val controls = MediaControls()

    fun play() {}

    fun pause() {}

    fun resume() {}

    fun updateControls() = controls.update()
}

interface VideoPlayerListener {
    fun onPlaybackError()
    fun onPlayPauseClick()
    fun onForegroundApp()
    fun onComplete()
    fun onReset()
}

interface InterstitialViewListener {
    fun onFinish()
    fun handleBanner(banner: Banner)
    fun onDismiss(bannerWebView: Banner, data: String)
    fun registerAdView(view: WebView)
    fun onProgress(remaining: Float, duration: Float)
    fun onAdShown(banner: Banner, view: View)
    fun onClosedByUser(banner: Banner)
    fun setPlaybackFailed(failed: Boolean)
    fun onVolumeChanged(volume: Double)
}

interface AdClickListener {
    fun onClick(banner: Banner?, clickUrl: String?, clickAreaType: Int, fillUrlListener: UrlListener?, context: Context)
}

object PangleErrors {
    @JvmStatic
    fun create(code: Int, message: String) = com.google.android.gms.ads.AdError(code, message, "com.pangle.ads")
}

class SignalsLoader

interface SignalsCallback {
    fun reportFailure(error: Any?)
    fun zze(signals: String)
}

class JsEngine

class JsEngineOwner

class JsEngineSession(@JvmField val engine: JsEngine)

fun interface SessionQueue {
    fun zzc(session: JsEngineSession)
}

class JsEngineLoader(@JvmField val sessionTarget: Any)

interface JsEngineCallback {
    fun onJsEngineLoaded(o: Any?)
}

interface InstanceProvider {
    fun get(): Any
}

interface DeferredProvider {
    fun deferred(): Deferred<*>
}

class RequestError(@JvmField val message: String)

enum class ResponseStatus { Idle, Busy }

class LogMessage(private val response: AdResponse, private val kind: Byte) {
    override fun toString() = "cache response at " + response.getPrice()
}

/** An auction for an ad request: its ad unit manager, listener and callback, until released. */
class AuctionRequest(@JvmField val adUnitManager: Any, listener: Any, private val callback: Any?) {
    @JvmField val destroyed: Any = AtomicBoolean(false)
    @JvmField val cancelled: Any = AtomicBoolean(false)
    @JvmField val listenerRef: Any = WeakReference(listener)
    @JvmField var released = false

    fun callback() = callback

    fun release() {
        released = true
    }
}

interface AuctionRequestCallback {
    fun onRequestFailed(error: RequestError)
    fun onRequestSuccess(response: AdResponse)
}

class PagerView(context: Context) : View(context) {
    @JvmField var inputEnabled = true
    private var currentItem = 0

    fun getCurrentItem() = currentItem

    fun scrollToItem(index: Int, smooth: Boolean) {
        currentItem = index
    }
}

class PagerControls(@JvmField val pager: Any)

interface CastDialogHost

object DialogRegistry {
    @JvmField val lock = Any()
    @JvmField val instances = ArrayList<WeakReference<CastDialogHost>>()
}

enum class CastFeature { CAST_DEFAULT_MEDIA_ROUTER_DIALOG }

object CastFeatureLogger {
    @JvmStatic
    fun log(feature: CastFeature) {
        Log.d("CastFeature", feature.name)
    }
}
