/*
 * Small text, collection, stream and coroutine helpers that ApiClient and
 * AcquisitionEventRecorder call.
 */
package unnamed

import android.content.res.Configuration
import android.util.Log
import java.io.Closeable
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * A single shared empty list. Kotlin's emptyList cannot be modified, so it is safe to return from
 * many places.
 */
object EmptyCollections {
    @JvmField
    val LIST: List<Any?> = emptyList()
}

/**
 * Only the printable ASCII range from space to tilde is kept, and a null agent becomes an empty
 * string. For example, "a é / b" with separator "/" loses the é, splits into "a  " and " b", and
 * is trimmed and joined back into "a/b".
 */
object UserAgentUtils {
    /** The agent without characters a header can't carry, its parts trimmed around separator. */
    @JvmStatic
    fun format(agent: String?, separator: String): String =
        agent.orEmpty().filter { it in ' '..'~' }.split(separator).joinToString(separator) { it.trim() }
}

object CompatUtils {
    /**
     * Lists the configuration's locales in their order. An empty locale list becomes a list
     * holding one null, so callers always get at least one element to read.
     */
    @JvmStatic
    fun localesOf(configuration: Configuration): List<Locale?> =
        (0 until configuration.locales.size()).map { configuration.locales[it] }.ifEmpty { listOf(null) }

    /** Closes, keeping cause as the error that counts. */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        // Mirrors Kotlin's use: a failure in close is thrown only when there is no earlier error.
        // Otherwise it is attached to cause as a suppressed exception and the method returns
        // normally, leaving the caller to throw cause.
        try {
            closeable?.close()
        } catch (e: Throwable) {
            if (cause == null) throw e else cause.addSuppressed(e)
        }
    }
}

/**
 * Delegates unchanged to CompatUtils.closeFinally, so both entry points behave the same way.
 */
object CloseableUtils {
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) = CompatUtils.closeFinally(closeable, cause)
}

object StringSplitUtils {
    @JvmStatic
    fun substringBefore(text: String, delimiter: Char): String = text.substringBefore(delimiter)
}

object StringUtils {
    @JvmStatic
    fun replace(text: String, old: String, new: String): String = text.replace(old, new)

    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun isBlank(text: String): Boolean = text.isBlank()

    @JvmStatic
    fun trim(text: String): CharSequence = text.trim()
}

/**
 * These are thin wrappers over the Kotlin standard library. first throws NoSuchElementException on
 * an empty iterable, while firstOrNull returns null. getOrNull returns null for an index outside
 * the list.
 */
object CollectionUtils {
    @JvmStatic
    fun joinToString(items: Collection<*>): String = items.joinToString()

    @JvmStatic
    fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)

    @JvmStatic
    fun <T> toSet(items: Set<T>): Set<T> = items.toSet()

    @JvmStatic
    fun <T> listOf(item: T): List<T> = kotlin.collections.listOf(item)

    @JvmStatic
    fun listOfSingle(item: Any?): List<*> = kotlin.collections.listOf(item)

    @JvmStatic
    fun firstOrNull(items: Iterable<*>): Any? = items.firstOrNull()

    @JvmStatic
    fun first(items: Iterable<*>): Any? = items.first()

    @JvmStatic
    fun drop(items: Iterable<*>, count: Int): List<*> = items.drop(count)

    @JvmStatic
    fun concat(first: Iterable<*>, second: Iterable<*>): List<*> = first + second
}

/**
 * Below 3 the capacity is size + 1, so 2 gives 3. From 3 up it is size divided by the 0.75 default
 * load factor, plus one and truncated, so 12 gives 17. A HashMap of that capacity stays under its
 * resize threshold with size entries.
 */
object MapCapacity {
    /** A HashMap capacity that holds size entries without growing. */
    @JvmStatic
    fun forSize(size: Int): Int = if (size < 3) size + 1 else (size / 0.75f + 1f).toInt()
}

object MapUtils {
    @JvmStatic
    fun <K, V> putAll(map: MutableMap<K, V>, pairs: Array<Pair<K, V>>) = map.putAll(pairs)

    @JvmStatic
    fun <K, V> singletonMap(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}

object StreamUtils {
    /**
     * use closes the reader, and closing an InputStreamReader closes the stream under it, so the
     * input cannot be read again afterwards. The whole stream is read into memory.
     */
    @JvmStatic
    fun readText(input: InputStream, charset: Charset): String = input.reader(charset).use { it.readText() }
}

/**
 * Each method appends onto the builder it is given and returns the builder's full text. Anything
 * already in the builder comes before the appended parts.
 */
object StringConcat {
    @JvmStatic
    fun build(builder: StringBuilder, first: String, second: String): String = builder.append(first).append(second).toString()

    @JvmStatic
    fun finish(builder: StringBuilder, separator: String, last: String): String =
        builder.append(separator).append(last).toString()

    @JvmStatic
    fun finish(value: Int, last: String, builder: StringBuilder): String = builder.append(value).append(last).toString()

    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun prefixed(value: Int, prefix: String): String = prefix + value
}

object TextEncoding {
    /**
     * UTF-8 from the Kotlin standard Charsets, used as the charset for text encoding.
     */
    @JvmField
    val DEFAULT: Charset = Charsets.UTF_8
}

/**
 * Both overloads log at error level under the tag MY_DEBUG and return Unit. The Throwable overload
 * passes the error to the log, so its stack trace is written too.
 */
object ErrorReporter {
    @JvmStatic
    fun report(message: String) = Log.e("MY_DEBUG", message).let { }

    @JvmStatic
    fun report(error: Throwable) = Log.e("MY_DEBUG", "Unexpected error", error).let { }
}

class JobContext(@JvmField val job: Job)

class DispatcherContext(@JvmField val dispatcher: CoroutineDispatcher)

object IoDispatchers {
    /**
     * Each call builds a new SupervisorJob, so a child that fails does not cancel its siblings or
     * this job.
     */
    @JvmStatic
    fun newJob() = JobContext(SupervisorJob())
}

object DispatcherDefaults {
    @JvmField
    val DEFAULT = DispatcherContext(Dispatchers.Default)
}

/**
 * Dispatchers.IO, the kotlinx pool for blocking work, used as the dispatcher element of a context.
 */
object DefaultContexts {
    @JvmField
    val DISPATCHER: CoroutineContext = Dispatchers.IO
}

object GlobalScope2 {
    /**
     * Context addition lets the right side replace elements with the same key. If context already
     * holds a Job, that Job wins over job.job.
     */
    @JvmStatic
    fun plus(job: JobContext, context: CoroutineContext): CoroutineContext = job.job + context
}

object TextLayoutKt {
    /**
     * CoroutineScope adds a new Job when the context has none, so the scope can always be
     * cancelled as a whole.
     */
    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
