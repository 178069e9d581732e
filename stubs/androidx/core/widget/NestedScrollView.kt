/*
 * Stand-in for androidx.core's NestedScrollView (the AAR is not served): a frame whose fling runs
 * its scroller (`e`), with the platform's vertical scroll factor.
 */
package androidx.core.widget

import android.content.Context
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.OverScroller

open class NestedScrollView(context: Context) : FrameLayout(context) {
    @JvmField val e = OverScroller(context)

    val verticalScrollFactorCompat: Float
        get() = ViewConfiguration.get(context).scaledVerticalScrollFactor

    fun fling(velocityY: Int) {
        e.fling(scrollX, scrollY, 0, velocityY, 0, 0, 0, Int.MAX_VALUE)
    }
}
