/*
 * Stand-in for the ad SDK's native image downloader (an ad service, not rebuilt; no network): a
 * cached file decodes to a bitmap (f); an image not cached stays a remote uri (g) for the view.
 */
package com.appodeal.ads.nativead.downloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

class f(@JvmField val a: Bitmap)

class g(@JvmField val a: String)

/** The downloader and the context it works in. */
class d(@JvmField val a: Context, @JvmField val b: Lazy<i>)

class i(@JvmField val a: Context) {
    companion object {
        @JvmStatic
        fun a(file: File?, small: Boolean, options: BitmapFactory.Options): f? =
            file?.takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }?.let(::f)

        @JvmStatic
        fun b(url: String, file: File?, small: Boolean, options: BitmapFactory.Options, scale: Int): Any = g(url)
    }
}
