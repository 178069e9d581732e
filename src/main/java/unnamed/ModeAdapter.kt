/*
 * Bridges many unrelated callback interfaces onto one object: each instance holds a single
 * `target` plus a `kind` tag. Every method casts `target` to the type it needs, so only the
 * methods that match the object passed in can run without a cast exception. The groups share that
 * field as their only state. They cover RecyclerView edge measurements, NestedScrollView flinging,
 * steering-manifest load callbacks that schedule their own reloads, ad-view refresh and listener
 * forwarding, native and app-open ad callbacks, init retry backoff, rope balancing on a Stack, and
 * class-metadata annotation parsing. `kind` is read only by the first constructor and by
 * onSuccess.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.appodeal.ads.Appodeal
import com.appodeal.ads.NativeAd
import com.appodeal.ads.NativeCallbacks
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener

import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.InitResponse

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Arrays
import java.util.Stack
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface

class ModeAdapter : NativeCallbacks, BoundsCallback, PAGAppOpenAdInteractionListener, AnnotationArgsVisitor, FlingTarget, FailureCallback, LoadCallback, SegmentLookup, EntryLookup, WebViewStartUpConfigBoundaryInterface, ChannelProvider, OnSuccessListener<Any>, ListenerHost {
	val kind: Byte
	var target: Any? = null

	/**
	 * Kind 28 gets a fresh single-thread executor as target; any other kind gets an empty Stack,
	 * which is the structure appendRope pushes to and pops from.
	 */
	constructor(kind: Byte) {
		this.kind = kind
		when (kind) {
			28.toByte() -> {
				val service: ExecutorService = Executors.newSingleThreadExecutor()
				this.target = service
			}

			else -> {
				target = Stack<Any>()
			}
		}
	}

	constructor(target: Any?, kind: Byte) {
		this.kind = kind
		this.target = target
	}

	constructor(context: Context, str: String, str2: String) {
		kind = 21.toByte()
		target = ContextStore(context, str, str2)
	}

	constructor(owner: ScreenOwner) {
		kind = 19.toByte()
		target = WeakReference<ScreenOwner>(owner)
	}

	/**
	 * This form leaves target null, so methods that cast target to a non-null type cannot be used
	 * until target is assigned.
	 */
	constructor(kind: Byte, z: Boolean) {
		this.kind = kind
	}

	/**
	 * Delegates to the layout manager. Together with childStart, childEnd, parentStart and
	 * parentEnd it gives margin-aware horizontal bounds of children and parent.
	 */
	override fun childAt(i: Int): View? {
		return (target as RecyclerView.LayoutManager).getChildAt(i)
	}

	fun pingListeners() {
		for (adapter: PlayerServiceListener in (target as PlayerService).listeners as ArrayList<PlayerServiceListener>) {
		}
	}

	/**
	 * Adds the right margin to the decorated right edge; for example, a decorated right of 500
	 * with rightMargin 8 yields 508. The view's layout params must be ItemLayoutParams or the cast
	 * throws.
	 */
	override fun childEnd(view: View): Int {
		val layoutParams: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ItemLayoutParams
		return (target as RecyclerView.LayoutManager).getDecoratedRight(view) + layoutParams.rightMargin
	}

	/**
	 * For each registered listener, asks the controller for the previous item and plays it when
	 * one exists. A missing manager logs a failure and ends the loop, and an empty listener list
	 * does nothing at all.
	 */
	fun playPrevious() {
		for (adapter: PlayerServiceListener in (target as PlayerService).listeners as ArrayList<PlayerServiceListener>) {
			val manager: MyGestionApp? = MyGestionApp.instance
			if (manager == null) {
				Logger.fail("MyGestionApp must be initialized.")
				break
			}
			val item: PlayableItem? = manager.controller().previous(null)
			if (item != null) {
				val manager2: MyGestionApp? = MyGestionApp.instance
				if (manager2 != null) {
					manager2.getSessionManager().play(item)
				} else {
					Logger.fail("MyGestionApp must be initialized.")
					return
				}
			}
		}
	}

	/**
	 * Resumes the session once per registered listener, ending the loop as soon as the manager is
	 * missing.
	 */
	fun resumePlayback() {
		for (adapter: PlayerServiceListener in (target as PlayerService).listeners as ArrayList<PlayerServiceListener>) {
			val manager: MyGestionApp? = MyGestionApp.instance
			if (manager == null) {
				Logger.fail("MyGestionApp must be initialized.")
				break
			}
			manager.getSessionManager().resume()
		}
	}

	/**
	 * Never lets the loader retry, because it always returns NO_RETRY; instead it schedules its
	 * own reload through the tracker's handler. Nothing happens while the tracker is inactive.
	 */
	override fun onLoadError(task: LoadTask, j: Long, j2: Long, error: IOException, i: Int): LoadErrorAction {
		val loadTask: ParsedLoadTask = task as ParsedLoadTask
		val decision: LoadErrorAction = SolverSystem.NO_RETRY
		val tracker: SteeringTracker = target as SteeringTracker
		if (!tracker.active) {
			return decision
		}
		// Errors without an HTTP response code map to Int.MAX_VALUE, so they fall into the default
		// branch.
		val code: Int = if (error is BadResponseCodeException) error.responseCode else Int.MAX_VALUE
		var z = false
		var delay: Long
		// A 410 releases the loader, clears the handler and sets the sentinel delay, so no reload
		// is posted afterwards.
		if (code == 410) {
			val loader: SolverSystem = tracker.loader as SolverSystem
			loader.release(null)
			val handler: HandlerProxy = tracker.handler as HandlerProxy
			handler.clear()
			delay = -9223372036854775807L
		} else {
			// Default wait of 300000 ms, kept whenever no better value is found.
			delay = 300000L
			if (code == 429) {
				// Retry-After is read as whole seconds, so "5" gives 5000 ms. A missing header or
				// an unparsable value keeps 300000.
				val list: List<*>? = loadTask.dataSource.responseHeaders.get("Retry-After") as List<*>?
				if (list != null) {
					try {
						delay = 1000L * java.lang.Long.parseLong(list.get(0) as String)
					} catch (e: NumberFormatException) {
						ExoPlayerLog.warn("SteeringManifestTracker", "Retry-After header string doesn't contain a parsable long")
					}
				}
			} else {
				// Other failures reuse the loaded manifest's reload interval when a manifest
				// exists and its interval is not the sentinel.
				val manifest: SteeringManifest? = tracker.manifest as SteeringManifest?
				if (manifest != null) {
					val interval: Long = manifest.reloadIntervalMs
					if (interval != -9223372036854775807L) {
						delay = interval
					}
				}
			}
		}
		// z ends up true exactly when no reload is scheduled, and the same flag goes to both the
		// error notification and the event dispatcher.
		if (delay != -9223372036854775807L) {
			val handler: HandlerProxy = tracker.handler as HandlerProxy
			val reloadTask: ReloadTask = ReloadTask(tracker, 1.toByte())
			handler.handler.postDelayed(reloadTask, delay)
		} else {
			z = true
		}
		(tracker.callbackHandler as HandlerProxy).post(ErrorNotification(this, error, z))
		val info: LoadEventDetails = SteeringTracker.createEventDetails(loadTask, j, j2)
		val dispatcher: LoadEventDispatcher = tracker.eventDispatcher as LoadEventDispatcher
		dispatcher.loadError(info, 8, error, z)
		return decision
	}

	/**
	 * Same per-listener pattern as playPrevious, but takes the controller's next item.
	 */
	fun playNext() {
		for (adapter: PlayerServiceListener in (target as PlayerService).listeners as ArrayList<PlayerServiceListener>) {
			val manager: MyGestionApp? = MyGestionApp.instance
			if (manager == null) {
				Logger.fail("MyGestionApp must be initialized.")
				break
			}
			val item: PlayableItem? = manager.controller().next(null)
			if (item != null) {
				val manager2: MyGestionApp? = MyGestionApp.instance
				if (manager2 != null) {
					manager2.getSessionManager().play(item)
				} else {
					Logger.fail("MyGestionApp must be initialized.")
					return
				}
			}
		}
	}

	/**
	 * Stops the session with stop(false) once per listener, ending the loop when the manager is
	 * missing.
	 */
	fun stopPlayback() {
		for (adapter: PlayerServiceListener in (target as PlayerService).listeners as ArrayList<PlayerServiceListener>) {
			val manager: MyGestionApp? = MyGestionApp.instance
			if (manager == null) {
				Logger.fail("MyGestionApp must be initialized.")
				break
			}
			manager.getSessionManager().stop(false)
		}
	}

	/**
	 * Logs every title, but starts a background PlayerTask only when a view model exists, the
	 * title is non-empty and z is false. The current item's key is read first, so currentItem must
	 * hold a value by then.
	 */
	fun onTitleChanged(str: String, z: Boolean) {
		val service: PlayerService = target as PlayerService
		for (adapter: PlayerServiceListener in service.listeners as ArrayList<PlayerServiceListener>) {
		}
		Log.i("MY_DEBUG", "OnPlayerServiceTitleChangeListener title=".plus(str))
		if (service.viewModel != null && !str.equals("") && !z) {
			val viewModel: PlayerViewModel = service.viewModel
			val key: String? = (viewModel.currentItem.value as PlayableItem).getKey()
			launchTask(coroutineScopeOf(BackgroundDispatcher.io), PlayerTask(str, key, viewModel, null, 13.toByte()))
		}
	}

	/**
	 * A pending load is finished first: it is marked loaded, the listener gets onLoad, and pending
	 * is cleared so this fires once. A reload then follows whenever the load status reports ready,
	 * whether or not anything was pending.
	 */
	fun processPending() {
		val controller: RefreshController = target as RefreshController
		val view: AdContainerView = controller.view
		val contentFrame: LoadStatus = controller.loadStatus
		if (controller.pending) {
			contentFrame.loaded = true
			val listener: AdViewListener? = view.getListener()
			listener?.onLoad(view)
			controller.pending = false
		}
		if (contentFrame.isReady()) {
			controller.reload()
		}
	}

	/**
	 * f is treated as a percentage against thresholds of quartile × 25 (0, 25, 50, 75). Each call
	 * tracks at most one event and then advances the counter. For example, quartile 1 with f 30
	 * tracks firstQuartile and moves the counter to 2.
	 */
	fun onVideoProgress(f: Float, i: Int, i2: Int) {
		val tracker: VideoAdTracker = target as VideoAdTracker
		val progress: VideoProgress = tracker.progress
		// Once progress is finished and the counter is at 3, neither skip nor quartile tracking
		// runs.
		if (!progress.finished || progress.quartile != 3) {
			val settings: VideoSettings = tracker.settings
			val offset: Int = settings.skipOffset
			// The skip threshold applies only with a positive offset and skipMode 2; for example,
			// offset 5 with i2 6 sets skipReached.
			if (offset > 0 && i2 > offset && settings.skipMode == 2) {
				progress.skipReached = true
				VideoAdTracker.onSkipThreshold(tracker)
			}
			val progress2: VideoProgress = tracker.progress
			val tag: String = tracker.tag
			val quartile: Int = progress2.quartile
			if (f > quartile.toFloat() * 25.0f) {
				if (quartile == 3) {
					AdLog.debug(tag, "Video at third quartile: (%s)", f)
					tracker.track(TrackingEvent.thirdQuartile)
				} else if (quartile == 0) {
					AdLog.debug(tag, "Video at start: (%s)", f)
					tracker.track(TrackingEvent.start)
				} else if (quartile == 1) {
					AdLog.debug(tag, "Video at first quartile: (%s)", f)
					tracker.track(TrackingEvent.firstQuartile)
				} else if (quartile == 2) {
					AdLog.debug(tag, "Video at midpoint: (%s)", f)
					tracker.track(TrackingEvent.midpoint)
				}
				tracker.progress.quartile += 1
			}
		}
	}

	/**
	 * Needs both a measurement session and ad content. The ad-choices view is registered as the
	 * only obstruction, and registration happens before the session is started.
	 */
	fun onWebViewAttached(webView: WebView) {
		val controller: WebFormController = target as WebFormController
		val session: MeasurementSession? = controller.session as MeasurementSession?
		if (session != null) {
			val content: AdContentHolder? = controller.content as AdContentHolder?
			if (content != null) {
				val arr: Array<ObstructionView?> = arrayOfNulls<ObstructionView>(1)
				val view: AdLayoutView = content.getView()
				arr[0] = ObstructionView(3, view.getAdChoicesView())
				session.registerAdView(webView, arr)
				session.start()
			}
		}
	}

	/**
	 * Fires the ready notifier first, which reaches notifyReady and the listener's onShow. An
	 * empty or null message then uses plain submit; otherwise submitWithMessage carries it.
	 */
	fun submitForm(form: FormData, str: String?) {
		val controller: WebFormController = target as WebFormController
		val adView: AdContainerView = controller.adView as AdContainerView
		val notifier: ModeAdapter? = controller.readyNotifier as ModeAdapter?
		if (notifier != null) {
			notifier.notifyReady()
		}
		val customParams: CustomParams = adView.customParams
		val submitter: FormSubmitter = FormSubmitter(customParams)
		if (TextUtils.isEmpty(str)) {
			adView.webFormClient
			submitter.submit(form, 1, null, adView.context)
		} else {
			adView.webFormClient
			submitter.submitWithMessage(form, str, 1, null, adView.context)
		}
	}

	/**
	 * While a load is pending, a failure marks the status not loaded, reports onNoAd, clears
	 * pending and returns without scheduling anything. Otherwise the controller resets and, with
	 * auto refresh and a positive delay, reposts the refresh task. Removing it first keeps one
	 * queued copy; for example, refreshDelay 30000 runs it 30 s later.
	 */
	fun onPlaybackEnded(failure: LoadFailure) {
		val controller: RefreshController = target as RefreshController
		val view: AdContainerView = controller.view
		if (controller.pending) {
			controller.loadStatus.loaded = false
			val listener: AdViewListener? = view.getListener()
			if (listener != null) {
				listener.onNoAd(failure, view)
			}
			controller.pending = false
			return
		}
		controller.reset()
		val task: DelayedTask = controller.refreshTask
		if (controller.autoRefresh && controller.refreshDelay > 0) {
			view.removeCallbacks(task)
			view.postDelayed(task, controller.refreshDelay.toLong())
		}
	}

	/**
	 * Forwards to the view listener's onShow; submitForm reaches it through the ready notifier.
	 */
	fun notifyReady() {
		val view: AdContainerView = (target as RefreshController).view
		val listener: AdViewListener? = view.getListener()
		if (listener != null) {
			listener.onShow(view)
		}
	}

	/**
	 * Adds a piece to a stack of ropes kept balanced by size thresholds from
	 * RopeSequence.depthThresholds. A flat piece is either pushed as is or merged with smaller
	 * stack entries. A RopeSequence is split recursively, left before right, so order is kept. Any
	 * other type fails.
	 */
	fun appendRope(piece: ByteSequence) {
		if (piece.isFlat()) {
			val size: Int = piece.size()
			val array: IntArray = RopeSequence.depthThresholds
			var binarySearch: Int = Arrays.binarySearch(array, size)
			// For a size not in the table, binarySearch returns -(p)-1, where p is the insertion
			// point; these two steps turn it into p-1, the index of the largest threshold below
			// the size. For example, a size between array[2] and array[3] gives 2.
			if (binarySearch < 0) {
				binarySearch++
				binarySearch = -binarySearch - 1
			}
			val i: Int = array[binarySearch + 1]
			val stack: Stack<ByteSequence> = target as Stack<ByteSequence>
			// Merging happens only when the top entry is smaller than the threshold just above the
			// piece's band; otherwise the piece is simply pushed.
			if (!stack.isEmpty() && stack.peek().size() < i) {
				val i2: Int = array[binarySearch]
				var pop: ByteSequence = stack.pop()
				// Entries below the piece's own threshold are folded together first, each popped
				// entry going on the left so sequence order is preserved.
				while (!stack.isEmpty() && stack.peek().size() < i2) {
					pop = RopeSequence(stack.pop(), pop)
				}
				var rope: RopeSequence = RopeSequence(pop, piece)
				// The merged rope then keeps absorbing stack tops while the top is smaller than
				// the threshold just above the rope's total size, so each entry stays larger than
				// the ones above it.
				while (!stack.isEmpty()) {
					val array2: IntArray = RopeSequence.depthThresholds
					var binarySearch2: Int = Arrays.binarySearch(array2, rope.totalSize)
					if (binarySearch2 < 0) {
						binarySearch2++
						binarySearch2 = -binarySearch2 - 1
					}
					binarySearch2++
					if (stack.peek().size() >= array2[binarySearch2]) {
						break
					}
					rope = RopeSequence(stack.pop(), rope)
				}
				stack.push(rope)
				return
			}
			stack.push(piece)
			return
		}
		if (piece is RopeSequence) {
			appendRope(piece.left)
			appendRope(piece.right)
			return
		}
		val simpleName: String = piece.javaClass.toString()
		UnreachableCode.fail(StringConcat.build(StringBuilder(simpleName.length + 49), "Has a new type of ByteString been created? Found ", simpleName))
	}

	/**
	 * Suspends while a ServiceTask of kind 27 runs on the IO dispatcher, then unwraps the value;
	 * the result must be a TaskResult.
	 */
	suspend fun awaitResult(): Any? {
		val result: Any? = runInContext(BackgroundDispatcher.io, ServiceTask(this, null, 27.toByte()))
		return (result as TaskResult).value
	}

	/**
	 * Forwards to the view listener's onClick; nothing happens without a listener.
	 */
	fun notifyPlaybackPaused() {
		val view: AdContainerView = (target as RefreshController).view
		val listener: AdViewListener? = view.getListener()
		if (listener != null) {
			listener.onClick(view)
		}
	}

	/**
	 * Describes a single segment: duration is j2, start time 0, count 1, first number 0, and next
	 * availability the sentinel.
	 */
	override fun getDurationUs(j: Long, j2: Long): Long {
		return j2
	}

	/**
	 * Zero velocity starts nothing and returns false. Otherwise any running fling is stopped first
	 * so the new one replaces it, with velocity truncated to Int (1234.9 becomes 1234).
	 */
	override fun startFling(value: Float): Boolean {
		if (value == 0.0f) {
			return false
		}
		stopFling()
		val i: Int = value.toInt()
		val nestedScrollView: NestedScrollView = target as NestedScrollView
		nestedScrollView.fling(i)
		return true
	}

	override fun getSegmentNum(j: Long, j2: Long): Long {
		return 0
	}

	override fun getNextSegmentAvailableTimeUs(j: Long, j2: Long): Long {
		return -9223372036854775807L
	}

	/**
	 * Cancellations after the tracker went inactive are dropped; the others are reported with the
	 * same type code that onLoadStarted and onLoadCompleted use.
	 */
	override fun onLoadCanceled(task: LoadTask, j: Long, j2: Long, z: Boolean) {
		val loadTask: ParsedLoadTask = task as ParsedLoadTask
		val tracker: SteeringTracker = target as SteeringTracker
		if (!tracker.active) {
			return
		}
		val info: LoadEventDetails = SteeringTracker.createEventDetails(loadTask, j, j2)
		val dispatcher: LoadEventDispatcher = tracker.eventDispatcher as LoadEventDispatcher
		dispatcher.loadCanceled(info, 8)
	}

	/**
	 * Returns target whatever j is asked for.
	 */
	override fun getSegmentUrl(j: Long): SegmentUri? {
		val segmentUri: SegmentUri? = target as SegmentUri?
		return segmentUri
	}

	override fun getFirstAvailableSegmentNum(j: Long, j2: Long): Long {
		return 0
	}

	/**
	 * Every index yields the same entry, the target itself.
	 */
	override fun get(i: Int): IndexEntry? {
		return target as IndexEntry?
	}

	/**
	 * Startup tasks run on the executor held by the StartUpConfig target.
	 */
	override fun getBackgroundExecutor(): Executor? {
		return (target as StartUpConfig).executor
	}

	override fun getProfileNamesToLoad(): MutableSet<String?>? {
		return null
	}

	override fun getTimeUs(j: Long): Long {
		return 0
	}

	override fun visitEnd() {
	}

	/**
	 * The vertical scroll factor is negated before it is returned.
	 */
	override fun scrollFactor(): Float {
		return -(target as NestedScrollView).verticalScrollFactorCompat
	}

	override fun getSegmentCount(j: Long): Long {
		return 1
	}

	/**
	 * Backoff applies only when no requests are pending: the first failure waits 2000 ms, then the
	 * delay doubles up to a cap of 128000 (2000, 4000, … 64000, 128000, 128000), and the log and
	 * callback fire. With requests pending, the delay stays 0, so the retry is posted immediately
	 * without a callback. The event is finished with the error in both cases.
	 */
	override fun onFailure(obj: Any) {
		val error: SdkError = obj as SdkError
		val manager: InitRequestManager = (target as io.bidmachine.q).b
		val empty: Boolean = manager.pending.isEmpty()
		var delay: Long = 0L
		if (empty) {
			val current: Long = manager.retryDelay
			if (current <= 0L) {
				delay = 2000L
				manager.retryDelay = 2000L
			} else {
				// Shifting left by one doubles; for example, 64000 becomes 128000, which reaches
				// the cap and is both stored and used.
				val doubled: Long = current shl 1
				manager.retryDelay = doubled
				delay = 128000L
				if (doubled >= 128000L) {
					manager.retryDelay = 128000L
				} else {
					delay = doubled
				}
			}
			Logging.log(RetryMessage(delay))
			val callback: InitCallback? = manager.callback
			if (callback != null) {
				callback.onFail(error)
			}
		}
		UiHandlers.handler.postDelayed(manager.retryTask, delay)
		manager.eventTracker.eventFinish(TrackEventType.InitLoading, null, null, error)
	}

	/**
	 * Decorated left minus the left margin, e.g. 40 − 8 = 32.
	 */
	override fun childStart(view: View): Int {
		val layoutParams: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ItemLayoutParams
		return (target as RecyclerView.LayoutManager).getDecoratedLeft(view) - layoutParams.leftMargin
	}

	/**
	 * The manifest is stored and announced before the reload URI and delay are worked out.
	 */
	override fun onLoadCompleted(task: LoadTask, j: Long, j2: Long) {
		val loadTask: ParsedLoadTask = task as ParsedLoadTask
		val tracker: SteeringTracker = target as SteeringTracker
		if (!tracker.active) {
			return
		}
		val manifest: SteeringManifest = loadTask.result as SteeringManifest
		tracker.manifest = manifest
		(tracker.callbackHandler as HandlerProxy).post(ManifestUpdate(this, manifest, 24.toByte()))
		var uri: Uri = tracker.manifestUri as Uri
		val reloadUri: Uri? = manifest.reloadUri
		// When getUriIndices reports something other than -1 at index 0, the reload URI replaces
		// the current one; otherwise it is resolved against the current URI.
		if (reloadUri != null) {
			val string: String? = reloadUri.toString()
			if (string != null && ExoPlayerLog.getUriIndices(string)[0] != -1) {
				uri = reloadUri
			} else {
				uri = ExoPlayerLog.resolveToUri(uri.toString(), reloadUri.toString())
			}
		}
		tracker.manifestUri = uri
		val interval: Long = manifest.reloadIntervalMs
		// An unset interval falls back to 300000 ms.
		val delay: Long = if (interval == -9223372036854775807L) 300000L else interval
		val handler: HandlerProxy = tracker.handler as HandlerProxy
		// Success posts ReloadTask kind 0, while the error path posts kind 1.
		val reloadTask: ReloadTask = ReloadTask(tracker, 0.toByte())
		handler.handler.postDelayed(reloadTask, delay)
		val info: LoadEventDetails = SteeringTracker.createEventDetails(loadTask, j, j2)
		val dispatcher: LoadEventDispatcher = tracker.eventDispatcher as LoadEventDispatcher
		dispatcher.loadCompleted(info, 8)
	}

	override fun isExplicit(): Boolean {
		return true
	}

	override fun getFirstSegmentNum(): Long {
		return 0
	}

	/**
	 * Forwards clicks to the mediation callback when one is set; onAdDismissed and onAdShowed
	 * follow the same pattern, the latter reporting opened before the impression.
	 */
	override fun onAdClicked() {
		val mediationAdCallback: MediationAdCallback? = (target as PangleAppOpenAdapter).adCallback
		if (mediationAdCallback != null) {
			mediationAdCallback.reportAdClicked()
		}
	}

	override fun onAdDismissed() {
		val mediationAdCallback: MediationAdCallback? = (target as PangleAppOpenAdapter).adCallback
		if (mediationAdCallback != null) {
			mediationAdCallback.onAdClosed()
		}
	}

	override fun onAdShowed() {
		val adapter: PangleAppOpenAdapter = target as PangleAppOpenAdapter
		val mediationAdCallback: MediationAdCallback? = adapter.adCallback
		if (mediationAdCallback != null) {
			mediationAdCallback.onAdOpened()
			adapter.adCallback.reportAdImpression()
		}
	}

	/**
	 * A destroyed loader ignores this and every other native callback.
	 */
	override fun onNativeClicked(nativeAd: NativeAd?) {
		val loader: AppodealNativeLoader = target as AppodealNativeLoader
		if (!loader.destroyed) {
			val listener: NativeLoadListener? = loader.listener
			if (listener != null) {
				listener.onClicked()
			}
		}
	}

	override fun onNativeExpired() {
	}

	/**
	 * Logs, then reports the fixed message "error" to the listener.
	 */
	override fun onNativeFailedToLoad() {
		val loader: AppodealNativeLoader = target as AppodealNativeLoader
		if (!loader.destroyed) {
			Log.e("MY_DEBUG_G_PUB", "MyAppoDeal: getNative onNativeFailedToLoad")
			val listener: NativeLoadListener? = loader.listener
			if (listener != null) {
				listener.onError("error")
			}
		}
	}

	/**
	 * With remaining above 0 and the config enabled, takes every currently available ad,
	 * decrements remaining once per ad, wraps each one and hands the list to the listener. For
	 * example, remaining 3 with 2 available leaves 1 and delivers 2 items. With remaining 0, the
	 * host shows a native ad if it is not paused and either setting is enabled; a negative count
	 * does nothing.
	 */
	override fun onNativeLoaded() {
		if (!(target as AppodealNativeLoader).destroyed) {
			val loader: AppodealNativeLoader = target as AppodealNativeLoader
			val remaining: Int = loader.remaining
			if (remaining > 0) {
				if (!loader.destroyed && loader.config.isEnabled()) {
					val arrayList: ArrayList<Any?> = ArrayList<Any?>()
					val list: List<NativeAd> = Appodeal.getNativeAds(Appodeal.getAvailableNativeAdsCount())
					Log.i("MY_DEBUG_G_PUB", "MyAppoDeal: getNative onNativeLoaded Appodeal.getAvailableNativeAdsCount()=" + list.size)
					for (ad: NativeAd in list) {
						loader.remaining -= 1
						val item: NativeItem = AppodealNativeItem(0.toByte())
						item.bind(ad)
						arrayList.add(item)
					}
					val adMappings: NativeLoadListener? = loader.listener
					if (adMappings != null) {
						adMappings.onLoaded(arrayList)
						return
					}
				}
			} else if (remaining == 0) {
				val adMappings2: NativeLoadListener? = loader.listener
				if (adMappings2 != null && !(adMappings2.host as AdHost).paused && ((adMappings2.host as AdHost).settings().isPrimaryEnabled() || (adMappings2.host as AdHost).settings().isSecondaryEnabled())) {
					(adMappings2.host as AdHost).showNative(adMappings2.slot as NativeSlot)
				}
			}
		}
	}

	override fun onNativeShowFailed(nativeAd: NativeAd?) {
		val loader: AppodealNativeLoader = target as AppodealNativeLoader
		if (!loader.destroyed) {
			val listener: NativeLoadListener? = loader.listener
			if (listener != null) {
				listener.onError("error")
			}
		}
	}

	override fun onNativeShown(nativeAd: NativeAd?) {
	}

	/**
	 * Kind 26 stores the app set id only when its scope is 2; every other kind treats obj as an
	 * init response.
	 */
	override fun onSuccess(obj: Any) {
		when (kind) {
			26.toByte() -> {
				val appSetIdInfo: AppSetIdInfo = obj as AppSetIdInfo
				if (appSetIdInfo.getScope() == 2) {
					(target as AppSetIdStore).appSetId = appSetIdInfo.getId()
				}
			}

			else -> {
				val initResponse: InitResponse = obj as InitResponse
				val manager: InitRequestManager = (target as io.bidmachine.q).b
				// Resetting to 0 makes the next failure start again at 2000 ms, and removing the
				// retry task cancels any retry queued by onFailure.
				manager.retryDelay = 0L
				UiHandlers.handler.removeCallbacks(manager.retryTask)
				val callback: InitCallback? = manager.callback
				if (callback != null) {
					callback.onSuccess(initResponse)
				}
				manager.eventTracker.eventFinish(TrackEventType.InitLoading, null, null, null)
				val files: AppFiles = manager.storage
				// The startup directory is created and processed, and any Throwable is swallowed
				// so file errors cannot disturb the success path.
				try {
					val file: File = File(files.context.getFilesDir(), "bm/quality/startup")
					file.mkdirs()
					StartupDirectory.process(file)
				} catch (e: Throwable) {
				}
			}
		}
	}

	override fun getAvailableSegmentCount(j: Long, j2: Long): Long {
		return 1
	}

	/**
	 * Left padding of the layout manager.
	 */
	override fun parentStart(): Int {
		return (target as RecyclerView.LayoutManager).getPaddingLeft()
	}

	override fun visitClassLiteral(name: MetadataName, literal: ClassLiteral?) {
	}

	/**
	 * Array "d1" is read by a reader of kind 0 and "d2" by kind 1; any other array is skipped by
	 * returning null.
	 */
	override fun visitArray(name: MetadataName): AnnotationArrayVisitor? {
		val key: String? = name.asString()
		if ("d1" == key) {
			return MetadataArrayReader(this, 0.toByte())
		}
		if ("d2" == key) {
			return MetadataArrayReader(this, 1.toByte())
		}
		return null
	}

	override fun shouldRunUiThreadStartUpTasks(): Boolean {
		return true
	}

	/**
	 * Start events are reported only while the tracker is active, with i passed through unchanged.
	 */
	override fun onLoadStarted(task: LoadTask, j: Long, j2: Long, i: Int) {
		val loadTask: ParsedLoadTask = task as ParsedLoadTask
		val tracker: SteeringTracker = target as SteeringTracker
		if (!tracker.active) {
			return
		}
		val info: LoadEventDetails = SteeringTracker.createEventDetails(loadTask, j, j2)
		val dispatcher: LoadEventDispatcher = tracker.eventDispatcher as LoadEventDispatcher
		dispatcher.loadStarted(info, 8, i)
	}

	override fun visitEnum(name: MetadataName, classId: ClassIdentifier?, entryName: MetadataName) {
	}

	override fun visitAnnotation(classId: ClassIdentifier, name: MetadataName): AnnotationArgsVisitor? {
		return null
	}

	/**
	 * @throws IOException
	 */
	@Throws(IOException::class)
	override fun openChannel(): FileChannel? {
		// ParcelFileDescriptor reports stat size -1 for something that is not a regular file; in
		// that case the descriptor is closed before the failure. Otherwise the channel comes from
		// an auto-close stream, so closing the stream also closes the descriptor.
		val parcelFileDescriptor: ParcelFileDescriptor = target as ParcelFileDescriptor
		if (parcelFileDescriptor.getStatSize() != -1L) {
			val inputStream: ParcelFileDescriptor.AutoCloseInputStream = ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor)
			return inputStream.getChannel()
		}
		parcelFileDescriptor.close()
		UnreachableCode.fail("Not a file: ".plus(parcelFileDescriptor.toString()))
		return null
	}

	/**
	 * Width minus right padding, e.g. 1080 − 16 = 1064.
	 */
	override fun parentEnd(): Int {
		val layoutManager: RecyclerView.LayoutManager = target as RecyclerView.LayoutManager
		return layoutManager.getWidth() - layoutManager.getPaddingRight()
	}

	/**
	 * Calls abortAnimation on the view's `e` member.
	 */
	override fun stopFling() {
		val nestedScrollView: NestedScrollView = target as NestedScrollView
		nestedScrollView.e.abortAnimation()
	}

	/**
	 * Header keys: "k" maps through HeaderKind.byId with UNKNOWN for unknown ids, "mv" takes an
	 * IntArray, "xs" a non-empty String and "xi" an Int. Values of the wrong type are ignored and
	 * leave the previous value, and "pn" and any other key change nothing.
	 */
	override fun visit(name: MetadataName, obj: Any?) {
		val reader: ClassHeaderReader = target as ClassHeaderReader
		val key: String? = name.asString()
		if ("k" == key) {
			if (obj is Int) {
				val headerKind: HeaderKind? = HeaderKind.byId.get(obj) as HeaderKind?
				reader.kind = if (headerKind != null) headerKind else HeaderKind.UNKNOWN
				return
			}
			return
		}
		if ("mv" == key) {
			if (obj is IntArray) {
				reader.metadataVersion = obj
				return
			}
			return
		}
		if ("xs" == key) {
			if (obj is String && !obj.isEmpty()) {
				reader.extraString = obj
				return
			}
			return
		}
		if ("xi" != key) {
			if ("pn" == key) {
			}
			return
		}
		if (obj is Int) {
			reader.extraInt = obj
			return
		}
		return
	}
}
