/* Stand-in for the ads SDK's native ad image (an ad service, not rebuilt): drawable, uri, scale and size. */
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

abstract class NativeAd {
    class Image(private val drawable: Drawable?, private val uri: Uri?, private val scale: Double, private val width: Int, private val height: Int) {
        fun getDrawable() = drawable

        fun getUri() = uri

        fun getScale() = scale

        fun zza() = width

        fun zzb() = height
    }
}
