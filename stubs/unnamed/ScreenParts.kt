/*
 * Stand-ins for the screens, models and callbacks that ComposeBlock's other blocks, SwitchableLambda
 * and ContentLambda call and the first commit does not hold (a header with back, a dialog, a page,
 * an item list, a timer bar, a switch row, a content card, a labelled row's values, a channel's
 * undelivered element): each composable emits a node with what it is given and wires its clicks to
 * the given callbacks; models are plain holders.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.coroutines.CoroutineContext

class xh9
class ng2
class rs8
class j4a
class ofa

/** A row's style: b the spacing, f and g the value's and subtitle's text sizes. */
class og2(@JvmField val b: Float, @JvmField val f: Long, @JvmField val g: Long)

/** A row: a title, b value, c subtitle, d status (true, false or none). */
class pg2(@JvmField val a: String, @JvmField val b: String, @JvmField val c: String?, @JvmField val d: Boolean?)

class b39(@JvmField val a: Boolean, @JvmField val b: Boolean)

/** A model that counts the actions taken on it. */
open class ActionTarget {
    @JvmField var actions = 0
}

class hd8 : ActionTarget()
class zz9 : ActionTarget()

class v05 {
    @JvmField var selected: Any? = null
}

/** Kinds 15 and 28: an action on the holder or controller. */
class lp7(private val target: ActionTarget, private val kind: Byte) : () -> Unit {
    override fun invoke() {
        target.actions++
    }
}

/** Kind 2: opens the item's address. */
class lt7(private val context: Context, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(item: Any?) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.toString())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Kind 26: selects the item in the model, then runs onDone. */
class gp7(private val model: v05, private val onDone: Function0<*>, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        model.selected = item
        onDone.invoke()
    }
}

class fq0(@JvmField val c: Function1<Any?, *>?)
class pz9(@JvmField val b: CoroutineContext)

object hq0 {
    @JvmField val l = Any()
}

object cj9 {
    @JvmStatic fun A(title: String, onBack: Function0<*>, composer: Composer, changed: Int) = composer.inside(UiNode("header")) {
        composer.emit(UiNode("text").also { it.text = title })
        composer.emit(UiNode("backButton").also { it.onClick = onBack })
    }

    @JvmStatic fun o(items: List<*>, source: j4a, onItem: Function1<Any?, *>, composer: Composer, changed: Int) = composer.inside(UiNode("list")) {
        for (item in items) composer.emit(UiNode("text").also { it.text = item.toString(); it.onClick = { onItem(item) } })
    }
}

object hd0 {
    @JvmStatic fun b(value: rs8?, onConfirm: Function0<*>, onDismiss: Function0<*>, composer: Composer, changed: Int) = composer.inside(UiNode("dialog")) {
        composer.emit(UiNode("button").also { it.onClick = onConfirm })
        composer.emit(UiNode("button").also { it.onClick = onDismiss })
    }
}

object xz9 {
    @JvmStatic fun b(first: Boolean, second: Boolean, hasItems: Boolean, action: Function0<*>, composer: Composer, changed: Int) =
        composer.emit(UiNode("button").also { it.onClick = action; it.enabled = hasItems; it.props["flags"] = first to second })
}

object oye {
    @JvmStatic fun h(page: ofa, onItem: Function1<Any?, *>, composer: Composer, changed: Int) = composer.emit(UiNode("page").also { it.props["onItem"] = onItem })
}

object ui {
    /** A titled row with a switch: its title, subtitle and state, a click running onToggle. */
    @JvmStatic fun d(title: String, checked: Boolean, onToggle: Function0<*>, subtitle: String, composer: Composer, changed: Int) = composer.emit(UiNode("switchRow").also {
        it.text = title
        it.selected = checked
        it.onClick = onToggle
        it.props["subtitle"] = subtitle
    })
}

class ContentSpec
class il0
class wkb

object Layouts {
    /** A clickable content card: its text and style, and a click handing onClick the spec. */
    @JvmStatic fun render(spec: ContentSpec, text: String, modifier: Modifier?, onClick: Function1<Any?, *>, style: wkb?, shape: Shape?, elevation: Float, colors: il0?,
        maxLines: Int, enabled: Boolean, composer: Composer, changed: Int, defaults: Int) = composer.emit(UiNode("card").also {
        it.text = text
        it.enabled = enabled
        it.onClick = { onClick(spec) }
        it.props["style"] = style
        it.modifier(modifier)
    })
}
