/*
 * Stand-in for androidx.recyclerview (the AAR is not served): a vertical list that, given an
 * adapter, creates and binds one holder per item; recycling is left to the adapter's callbacks. Its
 * layout manager reads the children's edges and the list's padding.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class RecyclerView(context: Context) : LinearLayout(context) {
    private var adapter: Adapter<ViewHolder>? = null

    init {
        orientation = VERTICAL
    }

    @Suppress("UNCHECKED_CAST")
    fun setAdapter(adapter: Adapter<*>?) {
        this.adapter = adapter as Adapter<ViewHolder>?
        removeAllViews()
        if (adapter == null) return
        for (position in 0 until adapter.getItemCount()) {
            val holder = this.adapter!!.onCreateViewHolder(this, 0)
            this.adapter!!.onBindViewHolder(holder, position)
            addView(holder.itemView)
        }
    }

    abstract class Adapter<VH : ViewHolder> {
        abstract fun getItemCount(): Int

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

        abstract fun onBindViewHolder(holder: VH, position: Int)

        open fun onFailedToRecycleView(holder: VH): Boolean = false

        open fun onViewRecycled(holder: VH) {}
    }

    abstract class ViewHolder(@JvmField val itemView: View)

    fun setLayoutManager(layout: LayoutManager) {
        layout.recyclerView = this
    }

    /** Lays the list's children out; reads their edges and the list's size and padding. */
    open class LayoutManager {
        internal var recyclerView: RecyclerView? = null

        fun getChildAt(index: Int): View? = recyclerView?.getChildAt(index)

        fun getDecoratedLeft(child: View) = child.left

        fun getDecoratedRight(child: View) = child.right

        fun getPaddingLeft() = recyclerView?.paddingLeft ?: 0

        fun getPaddingRight() = recyclerView?.paddingRight ?: 0

        fun getWidth() = recyclerView?.width ?: 0
    }
}
