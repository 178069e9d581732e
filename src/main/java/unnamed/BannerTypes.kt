/*
 * The banner list BannerAdapter binds, written from its calls: a banner's data, the item that
 * places it in the list and hears its clicks, the list state that remembers which banners were
 * rendered, the row view and its holder, and the render events.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BannerData(@JvmField val id: String, @JvmField val title: String, @JvmField val imageUrl: String?)

class BannerListState {
    @JvmField
    val rendered = ArrayList<BannerData>()
}

/** A banner's place in a list; it hears the banner's clicks. */
class BannerItem(@JvmField val data: BannerData, @JvmField val state: BannerListState) {
    @JvmField var position = -1
    @JvmField var clicks = 0

    fun onClick() {
        clicks++
        ButtonComposable.track(data.id, "click", 1, null)
    }
}

fun interface BannerClickListener {
    fun onBannerClick(banner: BannerData)
}

/** Loads a banner's image into its view. */
class BannerImageLoader {
    @JvmField
    val requested = ArrayList<String>()

    fun load(url: String, into: ImageView) {
        requested += url
        into.tag = url
    }
}

class BannerDependencies(@JvmField val context: Any, @JvmField val imageLoader: Any, @JvmField val listener: Any)

/** One banner row: its image and title; a click goes to the item and the click listener. */
class BannerView(context: Context, private val imageLoader: BannerImageLoader, private val clickListener: BannerClickListener) : LinearLayout(context) {
    private val image = ImageView(context)
    private val title = TextView(context)
    private var banner: BannerData? = null
    private var item: BannerItem? = null

    init {
        addView(image)
        addView(title)
        setOnClickListener {
            val shown = banner ?: return@setOnClickListener
            item?.onClick()
            clickListener.onBannerClick(shown)
        }
    }

    fun setBanner(banner: BannerData?) {
        this.banner = banner
        title.text = banner?.title
        banner?.imageUrl?.let { imageLoader.load(it, image) }
    }

    fun setListener(item: BannerItem?) {
        this.item = item
    }
}

class BannerViewHolder(@JvmField val view: BannerView) : RecyclerView.ViewHolder(view) {
    @JvmField
    var item: BannerItem? = null
}

/** Counts banner events by id and name. */
object ButtonComposable {
    @JvmField
    val events = HashMap<String, Int>()

    @JvmStatic
    fun track(id: String, event: String, count: Int, extra: Any?) {
        synchronized(events) { events.merge("$id:$event", count, Int::plus) }
    }

    /** A Material button (stand-in in stubs/unnamed/ComposeUi.kt): its text, click, state and text size. */
    @JvmStatic
    fun Button(text: String, onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, contentColor: Long, disabledColor: Long, outlined: Boolean,
        fontSize: Long, shape: Any?, elevation: Float, padding: Float, composer: Composer, changed: Int, defaults: Int) =
        composer.emit(UiNode("button").also {
            it.text = text
            it.onClick = onClick
            it.enabled = enabled
            it.props["fontSize"] = Float.fromBits(fontSize.toInt())
        })
}
