/*
 * Stand-in for the emoji library's start-up initializer (the AAR is not served): a plain
 * start-up component; the emoji fonts are not loaded here.
 */
package androidx.emoji2.text

import android.content.Context
import unnamed.yl5

class EmojiCompatInitializer : yl5 {
    override fun a(): List<Class<out yl5>> = emptyList()

    override fun create(context: Context) {}
}
