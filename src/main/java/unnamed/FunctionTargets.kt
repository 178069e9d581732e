/*
 * The receivers FunctionAdapter's kinds work on, written from its calls: a task cache and the set
 * it keeps its tasks in, keyed lookups (RequestManager, Repository, Repo, Store), a response cache,
 * an observer registry, an error handler, a file cache of event segments, entries with an age,
 * a view holder, a field's value names, an awaiter, a predicate and a damped scroll animator.
 */
package unnamed

import android.util.Log
import android.widget.FrameLayout
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** A task a cache runs while it is observed. */
class Task(@JvmField val name: String)

/** Where a cache hands its tasks when it stops being observed. */
class TaskConnection {
    @JvmField
    val received = mutableListOf<Task>()
}

/** Hands a task on to its cache's connection (kind 1: the task that was pending). */
class TaskAction(private val cache: Cache, private val task: Task, completion: Any?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cache.connection?.received?.add(task)
    }
}

/** Keeps tasks while observed; FunctionAdapter's kind 0 hands them on when observation stops. */
class Cache(private val scope: CoroutineScope) {
    @JvmField val tasks = gk7()
    @JvmField var connection: TaskConnection? = null
    @JvmField var pendingTask: Task? = null
    @JvmField var active = false

    fun getScope() = scope

    fun onActive() {
        active = true
    }

    fun onInactive() {
        active = false
    }
}

/**
 * A set in open-addressing layout: metadata word g holds one byte for each of the slots 8g to
 * 8g+7, below 128 when the slot holds elements[slot], 0x80 when it is empty; the last word is a
 * sentinel, and the last group's eighth byte is never used. a() empties the set.
 */
class gk7 {
    @JvmField var a = LongArray(2) { EMPTY_WORD }
    @JvmField var c = arrayOfNulls<Any?>(8)

    private fun slots() = 8 * (a.size - 1) - 1

    private fun metadata(slot: Int) = (a[slot shr 3] ushr ((slot and 7) shl 3) and 0xFF).toInt()

    fun add(element: Any): Boolean {
        if ((0 until slots()).any { metadata(it) < 128 && c[it] == element }) return false
        val free = (0 until slots()).firstOrNull { metadata(it) == 0x80 }
        if (free == null) {
            val old = (0 until slots()).filter { metadata(it) < 128 }.map { c[it]!! }
            a = LongArray(a.size + 1) { EMPTY_WORD }
            c = arrayOfNulls(8 * (a.size - 1))
            old.forEach { add(it) }
            return add(element)
        }
        val shift = (free and 7) shl 3
        val word = a[free shr 3]
        a[free shr 3] = word and (0xFFL shl shift).inv() or ((element.hashCode() and 0x7F).toLong() shl shift)
        c[free] = element
        return true
    }

    fun a() {
        a.fill(EMPTY_WORD)
        c.fill(null)
    }

    private companion object {
        const val EMPTY_WORD = -0x7f7f7f7f7f7f7f80L
    }
}

class UrlParser {
    companion object {
        @JvmStatic
        fun parse(url: String): HttpUrl? = url.toHttpUrlOrNull()
    }
}

class Value(@JvmField val value: Any?)

/** Resolves keys through its entries. */
class RequestManager {
    @JvmField
    val entries = HashMap<Any?, Any?>()

    fun resolve(key: Any?): Any? = entries[key]
}

class Repository {
    @JvmField
    val items = HashMap<String, Any?>()

    fun find(key: String): Any? = items[key]
}

class Request(@JvmField val url: String, @JvmField val body: String?)

class Response(@JvmField val url: String, @JvmField val body: String?)

/** Answers requests from the responses it keeps; a Wrapper keeps one. */
class Cache2 {
    @JvmField
    val stored = HashMap<String, Response>()

    fun execute(request: Request): Response? = stored[request.url]
}

class Wrapper(@JvmField val cache: Cache2, @JvmField val response: Response) {
    init {
        cache.stored[response.url] = response
    }
}

class Observer

class Registry {
    @JvmField val lock = ReentrantLock()
    @JvmField val observers = HashMap<Any, Observer>()
}

class ErrorHandler(private val tag: String) {
    fun handle(error: Throwable) {
        Log.e(tag, "Unhandled error", error)
    }
}

class Query(@JvmField val key: String)

class Repo {
    @JvmField
    val rows = HashMap<String, List<Any?>>()

    fun load(query: Query): List<Any?> = rows[query.key].orEmpty()
}

/** Request bodies by URL: query reads one, update writes one and gives the previous. */
class Store {
    @JvmField
    val data = HashMap<String, String?>()

    fun query(request: Request): String? = data[request.url]

    fun update(request: Request): String? = data.put(request.url, request.body)
}

enum class CacheOp { READ, WRITE, LIST, DELETE }

class Event(@JvmField val operation: CacheOp, @JvmField val error: Any?)

class Tracker

/** The unread part of one cache file: its event ids and how many were consumed. */
class Segment(@JvmField var file: File, @JvmField val data: IntArray) {
    @JvmField
    var offset = 0
}

class CacheState {
    @JvmField val owners = HashMap<File, WeakReference<Any>>()
    @JvmField val offsets = HashMap<File, Int>()
    @JvmField var idle = false
}

/** Event files in a directory, read segment by segment; a file being written ends in .tmp. */
class FileCache(private val dir: File, @JvmField val owner: Any) {
    @JvmField val state = CacheState()
    @JvmField val segments = LinkedList<Segment>()

    /** A fully read file is done with. */
    fun commit(file: File) = file.delete()

    /** The unread rest of a file continues under a name that records the last id read. */
    fun split(file: File, last: Int): File? = File(dir, file.name.substringBefore('.') + "." + last).takeIf { file.renameTo(it) }

    fun listFiles(): List<File>? = dir.listFiles()?.toList()

    fun onError(operation: CacheOp, error: Exception) {
        Log.w("FileCache", "cache " + operation + " failed", error)
    }

    companion object {
        @JvmStatic
        fun isPending(file: File) = file.name.endsWith(".tmp")
    }
}

class CacheHolder(@JvmField val fileCache: FileCache, @JvmField val maxAge: Long)

class Entry(@JvmField val timestamp: Long)

/** Keeps the layout it shows in, until released. */
class Holder(@JvmField var container: FrameLayout?) {
    fun release() {
        container?.removeAllViews()
        container = null
    }
}

/** How a field's number maps to a name: the getter reads it, oneBased shifts it. */
class ValueMapping(@JvmField val name: String, @JvmField val getter: java.util.function.Function<Any?, Any?>, @JvmField val oneBased: Boolean)

class FieldRef(@JvmField val mapping: ValueMapping, @JvmField val names: List<String>)

/** Suspends until its value is set. */
class Awaiter {
    @JvmField
    val value = CompletableDeferred<Any?>()

    suspend fun await(): Any? = value.await()
}

class Predicate(private val accepted: Set<Any?>) {
    fun test(value: Any?) = value in accepted
}

class Job2

/** A float state that can be read and written. */
class MutableFloatState(var floatValue: Float)

/** A pull-to-refresh offset with a limit past which movement is damped. */
class Animator(limit: Float) {
    @JvmField val offset = MutableFloatState(0f)
    @JvmField val limit = MutableFloatState(limit)
    @JvmField val displayOffset = MutableFloatState(0f)
    @JvmField var locked = false

    fun isLocked() = locked

    fun currentOffset() = offset.floatValue
}

class Listener

object Listener2 {
    @JvmField
    var scale = 1f
}
