/*
 * Stand-in for androidx.recyclerview (the AAR is not served): a vertical list that, given an
 * adapter, creates and binds one holder per item; recycling is left to the adapter's callbacks.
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
}
