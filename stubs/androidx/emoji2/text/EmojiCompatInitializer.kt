/*
 * Stand-in for the emoji library's start-up initializer (the AAR is not served): a plain
 * start-up component; the emoji fonts are not loaded here.
 */
package androidx.emoji2.text

import android.content.Context
import androidx.startup.Initializer

class EmojiCompatInitializer : Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) {}
}
