/*
 * Stand-in for the ads SDK's internal native ad contract (an ad service, not rebuilt): the base a
 * mapper wrapper implements, the object wrapper its views and maps travel in, and its images.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.ads.internal.client.zzea

interface ObjectWrapper

class ObjectWrapperImpl(@JvmField val value: Any?) : ObjectWrapper {
    companion object {
        /**
         * A wrapper of any other class makes this cast throw ClassCastException; the library's
         * unwrap instead reads the wrapped object from the binder's one declared field by
         * reflection.
         */
        @JvmStatic
        fun unwrap(wrapper: ObjectWrapper?): Any? = (wrapper as ObjectWrapperImpl?)?.value
    }
}

interface NativeImage

class NativeImageAdapter(
    @JvmField val drawable: Drawable?,
    @JvmField val uri: Uri?,
    @JvmField val scale: Double,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val extras: Bundle?,
) : NativeImage

class MediaContent

abstract class NativeAdBase {
    abstract fun handleClick(objectWrapper: ObjectWrapper)
    abstract fun trackViews(view: ObjectWrapper, clickable: ObjectWrapper, nonClickable: ObjectWrapper)
    abstract fun untrackView(objectWrapper: ObjectWrapper)
    abstract fun getDuration(): Float
    abstract fun getCurrentTime(): Float
    abstract fun getMediaContentAspectRatio(): Float
    abstract fun destroy()
    abstract fun getHeadline(): String?
    abstract fun getImages(): List<*>
    abstract fun getBody(): String?
    abstract fun getIcon(): NativeImage?
    abstract fun getCallToAction(): String?
    abstract fun getAdvertiser(): String?
    abstract fun getStarRating(): Double
    abstract fun getStore(): String?
    abstract fun getPrice(): String?
    abstract fun getVideoController(): zzea?
    abstract fun getMediaContent(): MediaContent?
    abstract fun getAdChoicesContent(): ObjectWrapper?
    abstract fun getMediaView(): ObjectWrapper?
    abstract fun getAdChoicesView(): ObjectWrapper?
    abstract fun getExtras(): Bundle
    abstract fun getOverrideClickHandling(): Boolean
    abstract fun getOverrideImpressionRecording(): Boolean
    abstract fun recordImpression()
}
