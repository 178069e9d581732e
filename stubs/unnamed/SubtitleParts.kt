/*
 * Stand-in for the media library's and the ad SDKs' parts that SubtitleCodecs names (the media
 * library and the SDKs are not served): the subtitle cue parsers by format (plain, they parse
 * nothing here), the track format, URI loaders, media data-source binding, the ads' info
 * holders, log, flags and API registry, and the small contracts SubtitleCodecs implements.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import com.google.android.gms.common.api.Api
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow

interface DatabaseProvider { fun getDatabase(): SQLiteDatabase? }
interface SharingStrategy { fun command(flow: StateFlow<*>): Flow<*> }
interface LoaderFactory { fun build(registry: LoaderRegistry): UriLoader }
interface UriHandler { fun handleUri(source: UriSource, uri: Uri, callback: UriCallback, context: Context): Boolean }
interface TimeSource { fun getTime(): Long }
interface Resettable { fun reset() }
interface Releasable { fun release() }
interface FlagSupplier { fun getFlagValue(): Any }
interface UriSource
interface UriCallback
interface UriLoader
interface ExtrasOwner
interface ContainerExtractor
interface ParserOwner
interface ParserOptions

interface DataSourceBinder {
    @Throws(IOException::class)
    fun setExtractorSource(extractor: MediaExtractor, source: Any)

    fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any)
}

interface ConstructorSupplier {
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun loadConstructor(): Constructor<*>?
}

class TrackFormat(@JvmField val sampleMimeType: String?, @JvmField val initializationData: List<ByteArray>)

interface CueParser

interface CueParserFactory {
    fun supportsFormat(format: TrackFormat): Boolean
    fun cueReplacementBehavior(format: TrackFormat): Int
    fun createParser(format: TrackFormat): CueParser?
}

class DvbCueParser(@JvmField val initializationData: List<*>) : CueParser
class PgsCueParser(kind: Byte) : CueParser
class Mp4VttCueParser(kind: Byte) : CueParser
class VttCueParser(kind: Byte) : CueParser
class Tx3gCueParser(@JvmField val initializationData: List<*>, kind: Byte) : CueParser
class SsaCueParser(@JvmField val initializationData: List<*>) : CueParser
class VobsubCueParser(@JvmField val initializationData: List<*>) : CueParser
class SubripCueParser : CueParser
class TtmlCueParser : CueParser

class LoaderRegistry(private val loaders: Map<Pair<Class<*>, Class<*>>, UriLoader>) {
    fun loaderFor(from: Class<*>, to: Class<*>): UriLoader = loaders[from to to] ?: throw IllegalStateException("No loader for $from to $to")
}

class WrappingLoader(@JvmField val wrapped: UriLoader, kind: Byte) : UriLoader

object ExtractorRegistry {
    @JvmField
    val order = IntArray(0)
}

class ByteSink(@JvmField val stream: Any)

/** A flow that emits one value. */
class SingleValueFlow(private val value: Any?, kind: Byte) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = collector.emit(value)
}

object SharingCommandKind {
    @JvmField
    val START = SharingCommand.START
}

enum class VisibilityState { VISIBLE, INVISIBLE, GONE }

class Delay(@JvmField val millis: Long)

class DelayResult private constructor(@JvmField val delay: Delay) {
    companion object {
        @JvmStatic
        fun of(delay: Delay) = DelayResult(delay)
    }
}

class AdText(@JvmField val title: String?, @JvmField val body: String?, @JvmField val domain: String?)
class FirstFrame(@JvmField val url: String, @JvmField val width: Int, @JvmField val height: Int)
class FrameList(@JvmField val frames: List<*>?, kind: Byte)
class AdInfoHolder(@JvmField val text: AdText, @JvmField val frames: FrameList, @JvmField val flag: Boolean, kind: Byte)

object AdLog {
    @JvmStatic
    fun warn(tag: String?, message: String) {
        Log.w(tag ?: "AdLog", message)
    }

    @JvmStatic
    fun error(tag: String?, message: String) {
        Log.e(tag ?: "AdLog", message)
    }

    @JvmStatic
    fun debug(tag: String?, format: String, vararg args: Any?) {
        Log.d(tag ?: "AdLog", String.format(format, *args))
    }
}

object ConflictMessages {
    @JvmStatic
    fun logError(error: Throwable, message: StringBuilder, tag: String?) {
        Log.e(tag ?: "AdLog", message.append(error).toString())
    }
}

object ApiRegistry {
    @JvmField
    val API = Api("ApiRegistry")
}

/** The SDK's flags: with no server configuration each flag answers its default. */
class FlagStore {
    fun flag(id: Int, name: String, default: Boolean): java.util.function.Supplier<Boolean> = java.util.function.Supplier { default }

    fun create(id: Int, name: String, default: Boolean) = flag(id, name, default)

    companion object {
        @JvmField
        val store = FlagStore()
    }
}

object FlagsInitializer {
    @JvmField
    val supplier = java.util.function.Supplier { FlagStore.store }
}

/** Names a class for the key descriptions. */
class ClassName(private val type: Class<*>) {
    fun name(): String = type.simpleName
}

class ClassRegistry {
    fun lookup(type: Class<*>) = ClassName(type)

    companion object {
        @JvmField
        val registry = ClassRegistry()
    }
}
