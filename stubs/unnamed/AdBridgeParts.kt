/*
 * Stand-in for the SDK-internal contracts and holders AdBridgeHandler serves (ad, media-loader,
 * Play services and flag internals; services that are not rebuilt): the callback interfaces it
 * implements, the Play services client and service proxy, the feature flags (the SDK's flag store,
 * each answering its default) and the shared time baseline.
 */
package unnamed

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.common.api.ApiMetadata
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

open class LoadTask
class PendingLoadTask : LoadTask()
class LoadSession
class ChunkFormat(@JvmField val mimeType: String)

/** What a loader does after an error: retry or not, after a delay. */
class LoadErrorAction(@JvmField val retry: Boolean, @JvmField val delayMs: Long)

object LoadErrorActions {
    @JvmField
    val defaultAction = LoadErrorAction(true, 1000L)
}

interface LoaderCallback {
    fun onLoadError(task: LoadTask, time: Long, duration: Long, error: IOException, errorCount: Int): LoadErrorAction
    fun onLoadProgress(task: LoadTask, time: Long, duration: Long)
    fun onLoadCompleted(task: LoadTask, time: Long, duration: Long, flag: Boolean)
    fun onChunkStarted(name: String, type: String, start: Long, duration: Long, format: ChunkFormat, flag: Boolean)
    fun onBytesUpdate(bytes: Long)
    fun onTimeUpdate(time: Long)
}

interface Loadable {
    fun load()
    fun cancelLoad()
}

interface ComponentSource {
    fun getEmptySet(): Set<*>
}

interface CommandValidator {
    fun hasRequiredParams(command: String, params: Map<*, *>): Boolean
}

interface UrlMatcher {
    fun isInAllowlist(value: String): Boolean
    fun stripPrefix(value: String): String
}

interface MediaSourceBinder {
    @Throws(IOException::class)
    fun setExtractorSource(mediaExtractor: MediaExtractor, source: Any)
    fun setRetrieverSource(mediaMetadataRetriever: MediaMetadataRetriever, source: Any)
}

interface AnalyticsLogger {
    fun logSkippedEvent(bundle: Bundle)
}

interface GmsResult
class EmptyResult : GmsResult

interface ResultFactory {
    fun newEmptyResult(): GmsResult
}

object Allowlist {
    @JvmField
    val entries = arrayOf("https://", "http://localhost")
}

object DebugLog {
    @JvmStatic
    fun log(tag: String, message: Any) {
        Log.d(tag, message.toString())
    }
}

class BidTokenLogMessage(private val token: io.bidmachine.BidToken, private val kind: Byte) {
    override fun toString() = "BidToken " + token.getId() + " expired"
}

/** A Play services feature an API call needs. */
class ApiFeature(@JvmField val name: String, @JvmField val version: Long)

object ApiFeatures {
    @JvmField
    val metadataFeature = ApiFeature("api_metadata", 1L)
}

object ApiMetadataFactory {
    @JvmStatic
    fun create(context: Context) = ApiMetadata(context.packageName)
}

object ParcelWriter {
    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable) = parcel.writeParcelable(value, 0)
}

/** The bound Play services service: transactions are recorded by code, with their parcels. */
class ServiceProxy {
    @JvmField
    val sent = ArrayList<Pair<Int, Parcel>>()

    fun obtainParcel(): Parcel = Parcel.obtain()

    fun transact(code: Int, parcel: Parcel) {
        sent += code to parcel
    }
}

/** A Play services client, with its context and bound service. */
class RemoteClient(private val context: Context, private val service: ServiceProxy) {
    fun getContext() = context

    fun getService() = service
}

/** The remote flags: the SDK's flag store, where each flag answers its default. */
object Flags {
    @JvmField
    val factory = FlagStore.store
}

object FlagRegistry {
    @JvmField
    val supplier = FlagsInitializer.supplier
}

class FeatureToggle {
    companion object {
        @JvmField
        val current = AtomicReference(false)
    }
}

class ToggleHolder {
    @JvmField
    val toggle = FeatureToggle()
}

class ToggleRegistry {
    @JvmField
    val holder = ToggleHolder()

    companion object {
        @JvmField
        val instance = ToggleRegistry()
    }
}

/** The elapsed time the SDK counts from, read once. */
object TimeBaseline {
    @JvmField val outerLock = Any()
    @JvmField val stateLock = Any()
    @JvmField var initialized = false
    @JvmField var baseline = 0L

    @JvmStatic
    fun readTime() = SystemClock.elapsedRealtime()
}
