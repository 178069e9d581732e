/*
 * Gives one class many listener, factory and builder roles: each instance holds a byte tag, set by
 * its constructor, and a target object, and every callback casts target to the one type it needs
 * and forwards the work there. Methods shared by several roles pick a branch from the tag, for
 * example 21 against any other value for the two interstitial engines, or 18 against others for
 * view state. Some constructors build the target themselves (a long list, an ArrayList, a header
 * multimap, a frame deque or a two-slot int array), and later calls fill or read it. Only methods
 * that fit the target's type may be called on an instance; any other cast fails at run time.
 * buildField clears target, so that role ends after one build.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.explorestack.protobuf.g5
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.OnSuccessListener
import com.iab.omid.library.corpmailru.adsession.CreativeType
import com.selridex.algerie.MyApplication

import io.bidmachine.AdResponse
import io.bidmachine.NetworkAdUnitManager
import io.bidmachine.protobuf.AdCachePlacementControl

import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Objects
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Deferred

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared adapter whose behaviour is selected by [tag]; [target] holds the object it works on.
 */
class DelegatingAdapter : FrameCaptureListener, PAGRewardedAdInteractionListener, PageClickListener, ResourceLoaderFactory, MenuCallback, TimelineListener, WebViewFactoryBridge, InterstitialViewListener, AuctionRequestCallback, VideoPlayerListener, AdClickListener, AdViewListener, OnSuccessListener<Void?>, JsEngineCallback, InstanceProvider, DeferredProvider, SignalCallbacks {
    /**
     * Picks the branch in the multi-role methods; every constructor sets it, and the value is
     * compared as an Int.
     */
    @JvmField
    var tag: Byte = 0
    /**
     * The object that every method casts and forwards to; its runtime type must match the methods
     * called on this instance.
     */
    @JvmField
    var target: Any? = null

    /**
     * Tag 8: target becomes a LongArrayList holding a copy of values, or an empty list with
     * capacity 16 when values is null.
     */
    constructor(values: LongArray?) {
        tag = 8
        val list: LongArrayList
        if (values != null) {
            // The copy keeps later changes to the caller's array out of the list.
            val copy = Arrays.copyOf(values, values.size)
            list = LongArrayList(copy.size)
            val start = list.size
            if (start < 0) {
                Errors.fail("")
                throw NullPointerException()
            }
            if (copy.size != 0) {
                val required = copy.size + start
                var content = list.content
                // Grows to the larger of the needed size and 1.5 times the current length; for
                // example, length 4 needing 5 grows to max(5, 6) = 6.
                if (content.size < required) {
                    content = Arrays.copyOf(content, Math.max(required, content.size * 3 / 2))
                    list.content = content
                }
                val end = list.size
                if (start != end) {
                    // Make room for the inserted values
                    content.copyInto(content, copy.size + start, start, end)
                }
                // Writes the values at the insertion point, and the size then grows by their
                // count, so five values give size 5.
                copy.copyInto(content, start, 0, copy.size)
                list.size += copy.size
            }
        } else {
            list = LongArrayList(16)
        }
        target = list
    }

    /**
     * Tag 28 keeps only the loader, which onJsEngineLoaded needs; a null owner throws
     * NullPointerException after target is already set.
     */
    constructor(owner: JsEngineOwner?, loader: JsEngineLoader?) {
        tag = 28
        this.target = loader
        Objects.requireNonNull(owner)
    }

    /**
     * Tag 29 stores the callback, which onFailure and onSuccess(String) cast target to.
     */
    constructor(loader: SignalsLoader?, callback: SignalsCallback?) {
        tag = 29
        this.target = callback
    }

    /**
     * Tag 15 wraps the application and both strings in an AppConfig as target.
     */
    constructor(application: MyApplication, primary: String, secondary: String?) {
        tag = 15
        this.target = AppConfig(application, primary, secondary)
    }

    /**
     * Tag 9 makes the ArrayList that add and addSpread append to.
     */
    constructor(capacity: Int) {
        tag = 9
        target = ArrayList<Any?>(capacity)
    }

    /**
     * Tag 11 leaves target null; 19 gives the location buffer that getState fills; 27 gives the
     * frame deque; every other tag gets a MultimapBuilder for addHeader.
     */
    constructor(tag: Byte) {
        this.tag = tag
        when (tag.toInt()) {
            11 -> {}
            19 -> target = IntArray(2)
            27 -> target = ArrayDeque<FrameEntry>()
            else -> target = MultimapBuilder(24.toByte())
        }
    }

    /**
     * Tag 7 falls to the MultimapBuilder branch, so the headers below have somewhere to go; CSeq
     * is the decimal form of sequence, e.g. 3 gives "3", and Session is added only when it is
     * non-null.
     */
    constructor(session: String?, sequence: Int) : this(7.toByte()) {
        addHeader("User-Agent", "AndroidXMedia3/1.11.1")
        addHeader("CSeq", sequence.toString())
        if (session != null) {
            addHeader("Session", session)
        }
    }

    /**
     * Generic form used when the caller supplies the target and the tag that picks the branch.
     */
    constructor(target: Any?, tag: Byte) {
        this.tag = tag
        this.target = target
    }

    /**
     * Needs the ArrayList target made by the tag 9 constructor.
     */
    fun add(o: Any?) {
        (target as ArrayList<Any?>).add(o)
    }

    /**
     * Trims every char up to the space from both name and value, standardizes the name, then
     * appends the value to that name's list, so a repeated name keeps every value in the order
     * added.
     */
    fun addHeader(name: String, value: String) {
        val builder = target as MultimapBuilder
        val key = HeaderNames.standardize(name.trim { it <= ' ' })
        val trimmed = value.trim { it <= ' ' }
        EntryChecks.checkNotNull(key, trimmed)
        // The map is created on first use with expectedValues 3.
        var map = builder.map as EntryMap?
        if (map == null) {
            map = EntryMap(0.toByte())
            map.expectedValues = 3
            builder.map = map
        }
        // A name seen for the first time gets a new list of capacity 4, stored before the value is
        // added.
        var values = map.get(key) as ListBuilder?
        if (values == null) {
            values = ListBuilders.withCapacity(4)
            var current = builder.map as EntryMap?
            if (current == null) {
                current = EntryMap(0.toByte())
                current.expectedValues = 3
                builder.map = current
            }
            current.put(key, values)
        }
        values.add(trimmed)
    }

    /**
     * Each line splits at the first colon plus at most one whitespace char: "CSeq: 2" gives CSeq
     * and "2", and "A:b:c" gives A and "b:c" because of the limit 2; lines without a colon are
     * skipped.
     */
    fun addHeaders(lines: List<*>) {
        for (i in 0 until lines.size) {
            val line = lines[i] as String
            val parts = line.split(Regex(":\\s?"), 2)
            if (parts.size == 2) {
                addHeader(parts[0], parts[1])
            }
        }
    }

    /**
     * Null adds nothing, and so does an empty array. A Collection is added in one call, other
     * Iterables and Iterators one item at a time, and an Iterator ends up drained; any other type
     * throws UnsupportedOperationException.
     */
    fun addSpread(o: Any?) {
        val list = target as ArrayList<Any?>
        if (o != null) {
            if (o is Array<*>) {
                if (o.size > 0) {
                    list.ensureCapacity(list.size + o.size)
                    Collections.addAll(list, *o)
                    return
                }
            } else {
                if (o is Collection<*>) {
                    list.addAll(o)
                    return
                }
                if (o is Iterable<*>) {
                    for (item in o) {
                        list.add(item)
                    }
                } else {
                    if (o !is Iterator<*>) {
                        throw UnsupportedOperationException("Don't know how to spread " + o.javaClass.toString())
                    }
                    while (o.hasNext()) {
                        list.add(o.next())
                    }
                }
            }
        }
    }

    /**
     * Turns each of the five list fields into an unmodifiable view, or an empty list where it is
     * null. It then clears target and returns the object, so another buildField or mergeField on
     * this instance fails its cast.
     */
    fun buildField(): g5 {
        val field = target as g5
        val a = field.a
        if (a == null) {
            field.a = Collections.emptyList()
        } else {
            field.a = Collections.unmodifiableList(a)
        }
        val b = field.b
        if (b == null) {
            field.b = Collections.emptyList()
        } else {
            field.b = Collections.unmodifiableList(b)
        }
        val c = field.c
        if (c == null) {
            field.c = Collections.emptyList()
        } else {
            field.c = Collections.unmodifiableList(c)
        }
        val d = field.d
        if (d == null) {
            field.d = Collections.emptyList()
        } else {
            field.d = Collections.unmodifiableList(d)
        }
        val e = field.e
        if (e == null) {
            field.e = Collections.emptyList()
        } else {
            field.e = Collections.unmodifiableList(e)
        }
        val result = target as g5
        target = null
        return result
    }

    /**
     * Suspends while BackgroundTask (tag 24) runs on the IO dispatcher, then returns the value
     * from the TaskResult it produced.
     */
    suspend fun runInBackground(): Any? {
        val result = ContextSwitch.withDispatcher(IoDispatcher.instance, BackgroundTask(this, null, 24.toByte()))
        return (result as TaskResult).value
    }

    /**
     * For each non-empty list in other, creates the matching target list if it is null and appends
     * every element. Empty lists leave the target field as it was, even null. After buildField the
     * lists are unmodifiable, and addAll on them throws UnsupportedOperationException.
     */
    fun mergeField(other: g5) {
        if (!other.a.isEmpty()) {
            val field = target as g5
            if (field.a == null) {
                field.a = ArrayList()
            }
            (target as g5).a.addAll(other.a)
        }
        if (!other.b.isEmpty()) {
            val field = target as g5
            if (field.b == null) {
                field.b = ArrayList()
            }
            (target as g5).b.addAll(other.b)
        }
        if (!other.c.isEmpty()) {
            val field = target as g5
            if (field.c == null) {
                field.c = ArrayList()
            }
            (target as g5).c.addAll(other.c)
        }
        if (!other.d.isEmpty()) {
            val field = target as g5
            if (field.d == null) {
                field.d = ArrayList()
            }
            (target as g5).d.addAll(other.d)
        }
        if (!other.e.isEmpty()) {
            val field = target as g5
            if (field.e == null) {
                field.e = ArrayList()
            }
            (target as g5).e.addAll(other.e)
        }
    }

    fun pushFrame(first: Long, second: Long, third: Long) {
        val values = intArrayOf(1857962504, 67802545, 822753858, 1178641841, 1658857550, -1514359837, 393474692, 1520223205,
                452867621)
        // The depth limit is computed at run time from the constant table above
        val mixed = IntMixer.mix(values[0].inv() and values[1] or values[2], values[0] and values[3] or values[4], values[5], values[6])
        val mask = values[7] % 452867621
        // The size check runs before push, so the deque can't grow past the computed limit; at the
        // limit it throws StackLimitException and the frame is dropped.
        val frame = FrameEntry(first, second, third)
        val frames = target as ArrayDeque<FrameEntry>
        if (frames.size >= (mixed xor mask)) {
            throw StackLimitException()
        }
        frames.push(frame)
    }

    /**
     * Returns the most recently pushed frame without removing it; an empty deque makes peek return
     * null, so the supplier's exception is thrown.
     */
    fun peekFrame(): FrameEntry {
        return Optional.ofNullable((target as ArrayDeque<FrameEntry>).peek()).orElseThrow(MissingFrameSupplier.INSTANCE)
    }

    /**
     * When cancelled, the frame is recycled and dropped. A scale above 1 divides both sides:
     * 1080x1920 at 2.0 becomes 540x960. If scaling throws, the original is used, and it is
     * recycled only when a separate scaled copy exists.
     */
    override fun onFrameCaptured(bitmap: Bitmap) {
        val dispatcher = target as BitmapDispatcher
        val pending = dispatcher.pendingTasks
        val cancelled = dispatcher.cancelled
        if (cancelled.get()) {
            try {
                bitmap.recycle()
            } catch (e: Throwable) {
            }
            return
        }
        val scale = dispatcher.scaleFactor
        val scaled: Bitmap
        if (scale > 1.0) {
            var resized: Bitmap? = null
            try {
                resized = Bitmap.createScaledBitmap(bitmap, (bitmap.width / scale).toInt(),
                        (bitmap.height / scale).toInt(), true)
            } catch (e: Throwable) {
            }
            scaled = resized ?: bitmap
        } else {
            scaled = bitmap
        }
        if (scaled != bitmap) {
            try {
                bitmap.recycle()
            } catch (e: Throwable) {
            }
        }
        // Cancellation is checked again, since the flag is atomic and may be set while the scaling
        // runs.
        if (cancelled.get()) {
            try {
                scaled.recycle()
            } catch (e: Throwable) {
            }
        } else {
            // One task per consumer. All of them enter pending before any is submitted, so pending
            // holds the whole batch from the start.
            val tasks = (dispatcher.consumers as ArrayList<BitmapConsumer>).map { BitmapTask(it, scaled, TaskDoneCallback(dispatcher)) }
            pending.addAll(tasks)
            for (task in tasks) {
                // A rejected task leaves pending; if that empties it and nothing is cancelled,
                // completion runs here with the payload, because no task will.
                if (!dispatcher.executor.submit(task)) {
                    pending.remove(task)
                    if (pending.isEmpty() && !cancelled.get()) {
                        dispatcher.completion.invoke(dispatcher.payload)
                    }
                }
            }
        }
    }

    override fun onPlaybackError() {
        // Tag 22 stops the media presenter's ticking, resets its position to 0 and marks the
        // engine's playback as failed. Other tags send an "error" event, record stats and finish
        // the promo engine.
        when (tag.toInt()) {
            22 -> {
                val adSession = target as InterstitialMediaPresenter
                adSession.progressTracker.stop()
                adSession.handler.removeCallbacks(adSession.tickRunnable)
                adSession.position = 0
                (adSession.session.engine as InterstitialAdPromoEngine).playbackFailed = true
                AdLog.error(null, "InterstitialPresenterS4.InterstitialMediaPresenterS4Impl: Error video playing")
            }
            else -> {
                val parentContainer = target as InterstitialAdPromoEngine
                val banner: Banner = parentContainer.banner as PromoBanner
                EventSender.send(banner.events, "error", 1, EventResultCallback(parentContainer, banner, 1.toByte()))
                banner.stats.report(null, 0, 0, 5500, null)
                (parentContainer.banner as PromoBanner).stats.mark(5004)
                parentContainer.finish()
            }
        }
    }

    /**
     * Playing leads to pause and onPaused; a position above 0 leads to resume and onResumed;
     * otherwise play starts with no listener call. Controls are refreshed even when there is no
     * player.
     */
    override fun onPlayPauseClick() {
        val adSession = target as InterstitialMediaPresenter
        val listener = adSession.playbackListener
        val player = adSession.player
        if (player != null) {
            if (player.isPlaying()) {
                adSession.pause()
                if (listener != null) {
                    listener.onPaused()
                }
            } else if (player.getPosition() > 0L) {
                adSession.resume()
                if (listener != null) {
                    listener.onResumed()
                }
            } else {
                adSession.play()
            }
        }
        adSession.updateControls()
    }

    /**
     * The factory's raw object is wrapped by BoundaryProxies.cast into the typed boundary
     * interface; getProfileStore and getStatics do the same.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryProxies.cast(WebViewProviderBoundaryInterface::class.java,
                (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)) as WebViewProviderBoundaryInterface
    }

    /**
     * Toggles mute, then reports the sound state, which is true when the player is now unmuted.
     */
    override fun onForegroundApp() {
        val adSession = target as InterstitialMediaPresenter
        val player = adSession.player
        if (player != null) {
            player.toggleMute()
            val listener = adSession.playbackListener
            if (listener != null) {
                listener.onSoundChanged(!player.isMuted())
            }
        }
    }

    override fun onFinish() {
        (target as InterstitialAdPromoEngine).complete()
    }

    /**
     * Clears the network auction result, passes the error to the request's callback when one
     * exists, and releases the request in every case.
     */
    override fun onRequestFailed(error: RequestError) {
        val request = target as AuctionRequest
        val manager = request.adUnitManager as NetworkAdUnitManager
        manager.notifyNetworkAuctionResult(null)
        manager.notifyNetworkClearAuction()
        val callback = request.callback()
        if (callback != null) {
            val bridge = callback as io.bidmachine.b
            bridge.c.processApiRequestLoadedFail(bridge.b, error)
        }
        request.release()
    }

    /**
     * A response is discarded when the request is destroyed or cancelled, or its listener has been
     * collected. Discarded responses are marked Idle and kept ones Busy before the cache step.
     */
    override fun onRequestSuccess(response: AdResponse) {
        val request = target as AuctionRequest
        val destroyed = (request.destroyed as AtomicBoolean).get()
        var maxCacheSize = 0
        val discard: Boolean
        if (!destroyed && !(request.cancelled as AtomicBoolean).get() && (request.listenerRef as WeakReference<*>).get() != null) {
            discard = false
        } else {
            discard = true
        }
        response.setStatus(if (discard) ResponseStatus.Idle else ResponseStatus.Busy)
        val responseManager = io.bidmachine.m.a()
        // Cache the response, evicting another one once the placement limit is reached
        run cache@{
            if (response.canCache()) {
                DebugLog.log("AdResponseManager", LogMessage(response, 18.toByte()))
                val lock = responseManager.a
                // Under the manager's lock, counts cached responses whose request parameters
                // match, and tracks the lowest-priced Idle one and the first Busy one.
                synchronized(lock) {
                    val adRequestParameters = response.getAdRequestParameters()
                    var busyResponse: AdResponse? = null
                    var busyCount = 0
                    var matchCount = 0
                    var cheapestIdle: AdResponse? = null
                    for (cached in responseManager.b as ArrayList<AdResponse>) {
                        if (adRequestParameters.isParametersMatched(cached.getAdRequestParameters())) {
                            matchCount++
                            if (cached.getStatus() == ResponseStatus.Idle) {
                                // Keeps the current pick unless the new entry is strictly cheaper,
                                // so of two Idle entries at equal price the earlier one stays.
                                if (cheapestIdle != null && !(cheapestIdle.getPrice() > cached.getPrice())) {
                                    continue
                                }
                                cheapestIdle = cached
                                continue
                            }
                            if (cached.getStatus() == ResponseStatus.Busy) {
                                busyCount++
                                if (busyResponse == null) {
                                    busyResponse = cached
                                }
                            }
                        }
                    }
                    var evictable: AdResponse?
                    if (response.getStatus() == ResponseStatus.Busy && busyResponse != null) {
                        val name = adRequestParameters.getAdsType().getName()
                        val control = io.bidmachine.m.d.get(name) as AdCachePlacementControl?
                        val maxRetainCount: Int
                        if (control != null) {
                            maxRetainCount = control.getMaxRetainCount()
                        } else {
                            maxRetainCount = 0
                        }
                        if (busyCount >= (if (maxRetainCount <= 0) 2 else maxRetainCount)) {
                            busyResponse.setStatus(ResponseStatus.Idle)
                            evictable = busyResponse
                            if (cheapestIdle != null && !(cheapestIdle.getPrice() > busyResponse.getPrice())) {
                                evictable = cheapestIdle
                            }
                        } else {
                            evictable = cheapestIdle
                        }
                    } else {
                        evictable = cheapestIdle
                    }
                    val name = adRequestParameters.getAdsType().getName()
                    val control = io.bidmachine.m.d.get(name) as AdCachePlacementControl?
                    if (control != null) {
                        maxCacheSize = control.getMaxCacheSize()
                    }
                    // The size limit is maxCacheSize, or 8 when there is no control or it is not
                    // positive. At the limit, a new response priced below the candidate is not
                    // cached: with 8 matches and a candidate at 0.4, a response at 0.3 is skipped,
                    // while one at 0.5 expires and replaces it. With no candidate it is added
                    // anyway.
                    if (matchCount >= (if (maxCacheSize <= 0) 8 else maxCacheSize) && evictable != null) {
                        if (!(response.getPrice() >= evictable.getPrice())) {
                            return@cache
                        }
                        evictable.notifyExpired(true)
                        responseManager.b.remove(evictable)
                    }
                    responseManager.b.add(response)
                }
            }
        }
        // A discarded response is released after the cache step, and no callback hears of it.
        if (discard) {
            response.release()
            return
        }
        ((target as AuctionRequest).adUnitManager as NetworkAdUnitManager).notifyNetworkAuctionResult(response.getWinnerNetworkAdUnit())
        val current = target as AuctionRequest
        val callback = current.callback()
        if (callback != null) {
            val bridge = callback as io.bidmachine.b
            val adRequest = bridge.c
            adRequest.setAuctionUrl(bridge.a)
            adRequest.processApiRequestSuccess(response)
        } else {
            response.setStatus(ResponseStatus.Idle)
        }
        current.release()
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryProxies.cast(ProfileStoreBoundaryInterface::class.java,
                (target as WebViewProviderFactoryBoundaryInterface).getProfileStore()) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryProxies.cast(StaticsBoundaryInterface::class.java,
                (target as WebViewProviderFactoryBoundaryInterface).getStatics()) as StaticsBoundaryInterface
    }

    /**
     * Config and callback are wrapped in invocation handlers before they cross the boundary to the
     * factory.
     */
    override fun startUpWebView(config: StartupConfig, callback: CallbackHolder) {
        val factory = target as WebViewProviderFactoryBoundaryInterface
        val holder = ConfigHolder(config, 20.toByte())
        val handler = BoundaryInvocationHandler(holder)
        val adapter = CallbackAdapter(CallbackHolder(callback, 22.toByte()), 24.toByte())
        factory.startUpWebView(handler, BoundaryInvocationHandler(adapter))
    }

    override fun onLaterStage(time: Long, extendedAreaProperty: TimeSource) {
        TimelineUtils.advance(time, extendedAreaProperty, (target as TimelineHost).timeline)
    }

    /**
     * The next index comes from the clicked pager, but the scroll applies to the controls' pager,
     * and only while its input is enabled.
     */
    override fun onNextPageClick(weView: View) {
        val webView = weView as PagerView
        val menuBinderFactory = target as PagerControls
        val iIndex = webView.getCurrentItem() + 1
        val pagerView = menuBinderFactory.pager as PagerView
        if (pagerView.inputEnabled) {
            pagerView.scrollToItem(iIndex, true)
        }
    }

    /**
     * Calls the factory's three-argument start-up, with two callback adapters (tags 0 and 1) built
     * over the same data.
     */
    override fun onDismissImagePlaceHolder(bannerWebView: StartupConfig, data: StartupCallback) {
        (target as WebViewProviderFactoryBoundaryInterface)
                .startUpWebView(ConfigAdapter(bannerWebView, 2.toByte()), StartupCallbackAdapter(data, 0.toByte()), StartupCallbackAdapter(data, 1.toByte()))
    }

    override fun handleBanner(banner: Banner) {
        when (tag.toInt()) {
            21 -> (target as InterstitialAdImagineEngine).processBanner(banner)
            else -> (target as InterstitialAdPromoEngine).processBanner(banner)
        }
    }

    /**
     * Sends the event named by data with code 999 and no callback.
     */
    override fun onDismiss(bannerWebView: Banner, data: String) {
        EventSender.send(bannerWebView.events, data, 999, null)
    }

    /**
     * Acts only for HTML display sessions. The close button is added as a friendly obstruction,
     * and the session starts only when the engine has a container.
     */
    override fun registerAdView(view: WebView) {
        val engine = target as InterstitialAdPromoEngine
        val session = engine.omSession
        if (session != null && session.creativeType == CreativeType.HTML_DISPLAY) {
            session.registerView(view)
            val container = engine.getContainer()
            if (container != null) {
                val closeButton = container.getCloseButton()
                if (closeButton != null) {
                    engine.omSession.addObstruction(FriendlyObstruction(0, closeButton))
                }
                engine.omSession.start()
            }
        }
    }

    /**
     * Elapsed time is duration minus remaining. An event without an offset uses its percent of
     * duration: with duration 30 and remaining 20, elapsed is 10, so 25% (7.5 s) fires and 50% (15
     * s) waits.
     */
    override fun onProgress(remaining: Float, duration: Float) {
        val engine = target as InterstitialAdPromoEngine
        val batch = engine.progressEvents
        val events = batch.events as MutableList<ProgressEvent>
        if (events.isEmpty()) {
            return
        }
        val elapsed = duration - remaining
        val ready = batch.newBatch()
        val iterator = events.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            var offset = event.offsetSeconds
            if (offset < 0.0f) {
                val percent = event.percent
                if (percent >= 0.0f) {
                    offset = duration / 100.0f * percent
                }
            }
            if (offset >= 0.0f && offset <= elapsed) {
                (ready.events as MutableList<ProgressEvent>).add(event)
                // A fired event is removed so it is sent only once; an event with negative offset
                // and negative percent never fires.
                iterator.remove()
            }
        }
        // The batch is sent even when no event became due.
        EventSender.sendProgress(ready, PromoCallback(engine, 2.toByte()))
    }

    override fun onAdClicked() {
        val callback = (target as PangleRewardedAd).callback
        if (callback != null) {
            callback.reportAdClicked()
        }
    }

    override fun onAdDismissed() {
        val callback = (target as PangleRewardedAd).callback
        if (callback != null) {
            callback.onAdClosed()
        }
    }

    /**
     * Impression is reported right after onAdOpened, and only when a callback is set.
     */
    override fun onAdShowed() {
        val ad = target as PangleRewardedAd
        val callback = ad.callback
        if (callback != null) {
            callback.onAdOpened()
            ad.callback.reportAdImpression()
        }
    }

    /**
     * Converts the error and forwards it; a RemoteException from the callback is logged, not
     * rethrown.
     */
    override fun onFailure(error: AdError) {
        try {
            (target as SignalsCallback).reportFailure(error.zza())
        } catch (e: RemoteException) {
            zzo.zzg("", e)
        }
    }

    /**
     * Adds the host through a WeakReference while holding the registry lock, so registering keeps
     * no dialog alive.
     */
    override fun onSuccess(o: Void?) {
        val host = target as CastDialogHost
        synchronized(DialogRegistry.lock) {
            DialogRegistry.instances.add(WeakReference(host))
        }
        CastFeatureLogger.log(CastFeature.CAST_DEFAULT_MEDIA_ROUTER_DIALOG)
    }

    override fun onUserEarnedReward(item: PAGRewardItem?) {
        val callback = (target as PangleRewardedAd).callback
        if (callback != null) {
            callback.onUserEarnedReward()
        }
    }

    /**
     * Only logs the built error at debug level; nothing is sent to a callback.
     */
    override fun onUserEarnedRewardFail(code: Int, message: String?) {
        val error = PangleErrors.create(code, "Failed to reward user: " + message)
        Log.d(PangleMediationAdapter.TAG, error.toString())
    }

    /**
     * Both branches stop any previous viewability tracker and install a new one. It starts at once
     * only when the engine has started; otherwise it is stored unstarted.
     */
    override fun onAdShown(banner: Banner, view: View) {
        when (tag.toInt()) {
            21 -> {
                LogFormat.logWith(StringBuilder("InterstitialAdImagineEngine\$InterstitialImageListener: Ad shown, banner Id = "),
                        banner.bannerId, null)
                val engine = target as InterstitialAdImagineEngine
                val previous = engine.viewabilityTracker
                if (previous != null) {
                    previous.stop()
                }
                // Tag 21 tracks the engine's own banner, not the one passed in.
                val current: Banner = engine.banner as ImagineBanner
                val tracker = ViewabilityTracker(current.adContext, current.events, ImagineCallback(engine, 0.toByte()))
                engine.viewabilityTracker = tracker
                tracker.viewCallback = ViewabilityCallback(engine, view, 1.toByte())
                if (engine.started) {
                    tracker.start(view)
                }
                LogFormat.logWith(StringBuilder("InterstitialAdImagineEngine: Ad shown, banner Id = "), banner.bannerId, null)
            }
            else -> {
                val engine = target as InterstitialAdPromoEngine
                val previous = engine.viewabilityTracker
                if (previous != null) {
                    previous.stop()
                }
                val tracker = ViewabilityTracker(banner.adContext, banner.events, PromoCallback(engine, 1.toByte()))
                engine.viewabilityTracker = tracker
                tracker.viewCallback = ViewabilityCallback(engine, view, 3.toByte())
                if (engine.started) {
                    tracker.start(view)
                }
                LogFormat.logWith(StringBuilder("InterstitialAdPromoEngine: Ad shown, banner Id = "), banner.bannerId, null)
            }
        }
    }

    /**
     * Both branches mark the stats, send "closedByUser" with code 999 and finish; only tag 21
     * passes a callback.
     */
    override fun onClosedByUser(banner: Banner) {
        when (tag.toInt()) {
            21 -> {
                val engine = target as InterstitialAdImagineEngine
                banner.stats.mark(5004)
                EventSender.send(banner.events, "closedByUser", 999, ImagineCallback(engine, 1.toByte()))
                engine.finish()
            }
            else -> {
                val engine: InterstitialEngine = target as InterstitialAdPromoEngine
                banner.stats.mark(5004)
                EventSender.send(banner.events, "closedByUser", 999, null)
                engine.finish()
            }
        }
    }

    override fun deferred(): Deferred<*> {
        return target as DeferredValue
    }

    /**
     * Does nothing while the overflow menu is showing; otherwise each registered provider prepares
     * the menu.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar = target as Toolbar
        val presenter = toolbar.b.u
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return
        }
        for (provider in toolbar.H.b as CopyOnWriteArrayList<MenuItemProvider>) {
            (provider as MenuProviderEntry).owner.prepareMenu(menu)
        }
    }

    override fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Always returns false, so selection is left to other handlers.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    fun getState(view: View?): JSONObject {
        var noOutputDevice = true
        return when (tag.toInt()) {
            // Tag 18 gives a zero rectangle plus a noOutputDevice flag, which is true only when
            // the mapped value is 1. A failed put is logged, and the state is returned without the
            // flag.
            18 -> {
                val state = ViewStateJson.create(0, 0, 0, 0)
                val uiModeManager = UiModeHolder.uiModeManager
                var deviceType = 2
                if (uiModeManager != null) {
                    val currentModeType = uiModeManager.currentModeType
                    if (currentModeType != 1 && currentModeType == 4) {
                        deviceType = DeviceCategory.current
                    }
                }
                when (OutputTypeSwitch.mapping[EnumOrdinals.ordinalOf(deviceType)]) {
                    1 -> {}
                    else -> noOutputDevice = false
                }
                try {
                    state.put("noOutputDevice", noOutputDevice)
                } catch (e: JSONException) {
                    Log.e("OMIDLIB", "Error with setting output device status", e)
                }
                state
            }
            else -> {
                // Other tags use target as a reusable two-int buffer, so the instance needs the
                // tag 19 array. A view at (100, 200) sized 300x50 gives create(100, 200, 300, 50),
                // and a null view gives zeros.
                val location = target as IntArray
                val state: JSONObject
                if (view == null) {
                    state = ViewStateJson.create(0, 0, 0, 0)
                } else {
                    val width = view.width
                    val height = view.height
                    view.getLocationOnScreen(location)
                    state = ViewStateJson.create(location[0], location[1], width, height)
                }
                state
            }
        }
    }

    /**
     * Pairs target Resources with the registry's Uri to AssetFileDescriptor loader.
     */
    override fun build(factory: LoaderFactoryRegistry): ResourceLoader {
        return ResourceUriLoader(target as Resources, factory.build(Uri::class.java, AssetFileDescriptor::class.java))
    }

    override fun onReset() {
        return
    }

    /**
     * Tag 21 handles a click on the engine's own banner, ignoring the banner and clickUrl passed
     * in, then notifies, marks the stats and finishes.
     */
    override fun onClick(banner: Banner?, clickUrl: String?, clickAreaType: Int, fillUrlListener: UrlListener?, context: Context) {
        when (tag.toInt()) {
            21 -> {
                val imagineEngine = target as InterstitialAdImagineEngine
                val model = imagineEngine.config.settings.parseStrategy
                val adapter = ClickHandler(model)
                val trackingData: Banner = imagineEngine.banner as ImagineBanner
                adapter.handleClick(trackingData, clickAreaType, fillUrlListener, context)
                imagineEngine.trackingListener.onAdClicked()
                trackingData.stats.mark(5004)
                imagineEngine.finish()
            }
            else -> if (banner != null) {
                val parentContainer = target as InterstitialAdPromoEngine
                val config = parentContainer.config
                if (parentContainer.getContainer() != null) {
                    val model = config.settings.parseStrategy
                    val adapter = ClickHandler(model)
                    if (TextUtils.isEmpty(clickUrl)) {
                        adapter.handleClick(banner, clickAreaType, fillUrlListener, context)
                    } else {
                        adapter.openUrl(banner, clickUrl, clickAreaType, fillUrlListener, context)
                    }
                    val isClickable = banner is ClickableBanner
                    if (isClickable) {
                        // Area type 2 with a call to action sends "ctaClick"; everything else
                        // sends "click".
                        val cta = if (clickAreaType == 2 && (parentContainer.banner as PromoBanner).callToAction != null) "ctaClick" else "click"
                        EventSender.send((parentContainer.banner as PromoBanner).events, cta, 2, null)
                    }
                    val listener = parentContainer.trackingListener
                    val bannerId = (parentContainer.banner as PromoBanner).bannerId
                    listener.onAdClicked()
                    // The engine finishes only when its banner closes on click.
                    if ((isClickable || banner is PromoBanner) && (parentContainer.banner as PromoBanner).closesOnClick()) {
                        (parentContainer.banner as PromoBanner).stats.mark(5004)
                        parentContainer.finish()
                    }
                }
            }
        }
    }

    fun notifyListener(payload: EventPayload) {
        val host = target as ListenerHost
        val listener = host.listener
        if (listener != null) {
            listener.onEvent(payload, host)
        }
    }

    /**
     * Tag 18 collects one root view per registered session view that is attached and shown, with
     * no ancestor at alpha 0. It visits them in ascending Z, with target cast to
     * DelegatingAdapter.
     */
    fun processChildViews(view: View?, json: JSONObject, visitor: ViewVisitor, sortByZ: Boolean, recursive: Boolean) {
        when (tag.toInt()) {
            18 -> {
                val list = ArrayList<View>()
                val registry = AdSessionRegistry.instance
                if (registry != null) {
                    val collection = Collections.unmodifiableCollection(registry.sessions)
                    // Capacity is twice the session count plus 3, so 4 sessions give 11.
                    val capacity = (collection.size shl 1) + 3
                    val map = IdentityHashMap<View, View>(capacity)
                    // Collect the visible root views, ordered by their Z value
                    sessions@ for (entry in collection as Collection<AdSessionEntry>) {
                        val sessionView = entry.viewRef.get() as View?
                        if (sessionView != null && sessionView.isAttachedToWindow && sessionView.isShown) {
                            var current: View? = sessionView
                            while (current != null) {
                                if (current.alpha == 0.0f) {
                                    continue@sessions
                                }
                                val parent = current.parent
                                if (parent is View) {
                                    current = parent
                                    continue
                                }
                                current = null
                            }
                            val rootView = sessionView.rootView
                            // Roots are de-duplicated by identity. Each is inserted after every
                            // root of equal or lower Z, so equal Z keeps registration order: [0,
                            // 2] plus Z 1 gives [0, 1, 2].
                            if (rootView != null && !map.containsKey(rootView)) {
                                map.put(rootView, rootView)
                                val z = rootView.z
                                var size = list.size
                                while (size > 0 && list[size - 1].z > z) {
                                    size--
                                }
                                list.add(size, rootView)
                            }
                        }
                    }
                }
                for (rootView in list) {
                    visitor.visit(rootView, target as DelegatingAdapter, json, recursive)
                }
            }
            else -> if (view is ViewGroup) {
                val group = view
                if (sortByZ) {
                    val map = HashMap<Float, ArrayList<View>>()
                    for (i in 0 until group.childCount) {
                        val childAt = group.getChildAt(i)
                        var children = map.get(childAt.z)
                        if (children == null) {
                            children = ArrayList()
                            map.put(childAt.z, children)
                        }
                        children.add(childAt)
                    }
                    val keys = ArrayList(map.keys)
                    Collections.sort(keys)
                    val iterator = keys.iterator()
                    while (iterator.hasNext()) {
                        for (child in map.get(iterator.next())!!) {
                            visitor.visit(child, this, json, recursive)
                        }
                    }
                } else {
                    for (i in 0 until group.childCount) {
                        visitor.visit(group.getChildAt(i), this, json, recursive)
                    }
                }
            }
        }
    }

    /**
     * Wraps the loaded engine in a new session and hands it to the queue held by the loader.
     */
    override fun onJsEngineLoaded(o: Any?) {
        val engine = o as JsEngine
        com.google.android.gms.ads.internal.util.zze.zza("Getting a new session for JS Engine.")
        val session = JsEngineSession(engine)
        ((target as JsEngineLoader).sessionTarget as SessionQueue).zzc(session)
    }

    /**
     * Builds a new AppComponent on each call.
     */
    override fun get(): Any {
        val application = (target as AppContextHolder).application as Application
        return AppComponent(application)
    }

    /**
     * Forwards the signals; a RemoteException is logged, not rethrown.
     */
    override fun onSuccess(signals: String) {
        try {
            (target as SignalsCallback).zze(signals)
        } catch (e: RemoteException) {
            zzo.zzg("", e)
        }
    }

    override fun onComplete() {
        when (tag.toInt()) {
            // Tag 16 runs completion unless cancelled; other tags refresh the controls only when a
            // media view exists.
            16 -> {
                val dispatcher = target as BitmapDispatcher
                if (!dispatcher.cancelled.get()) {
                    dispatcher.completion.invoke(dispatcher.payload)
                }
            }
            else -> {
                val adSession = target as InterstitialMediaPresenter
                if (adSession.mediaView != null) {
                    adSession.controls.update()
                }
            }
        }
    }

    override fun setPlaybackFailed(failed: Boolean) {
        // Tag 21 routes to the image engine; any other tag to the promo engine, as in
        // onVolumeChanged.
        when (tag.toInt()) {
            21 -> (target as InterstitialAdImagineEngine).playbackFailed = failed
            else -> (target as InterstitialAdPromoEngine).playbackFailed = failed
        }
    }

    override fun onVolumeChanged(volume: Double) {
        when (tag.toInt()) {
            21 -> (target as InterstitialAdImagineEngine).applyVolume(volume)
            else -> (target as InterstitialAdPromoEngine).applyVolume(volume)
        }
    }
}
