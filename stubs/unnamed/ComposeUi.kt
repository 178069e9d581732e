/*
 * Stand-in for Compose UI, foundation and Material (not served as JARs), with the members the
 * paywall and the what's-new banner call. Nothing is drawn: each composable adds a UiNode to the
 * composer's tree (layouts, texts, icons, spacers, buttons, cards, the bottom sheet) with its
 * text, click and colours, so the app's code and its tests can read the screen. Colours are packed
 * as Compose packs sRGB ones, ARGB in the high 32 bits, 16 for unspecified. Text is measured with
 * a fixed advance of half the font size a character, lines wrapped at spaces.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Shows a composed tree as plain views: texts, buttons and icons in order, a card's texts taking its click; a click runs again. */
object UiViews {
    @JvmStatic
    fun render(root: UiNode, group: ViewGroup, refresh: Runnable) {
        group.removeAllViews()
        val cardClicks = HashMap<UiNode, Function0<*>>()
        for (card in root.all()) if (card.kind == "card") card.onClick?.let { click -> card.all().forEach { cardClicks.putIfAbsent(it, click) } }
        for (node in root.all()) {
            val click = node.onClick ?: cardClicks[node]
            val view = when {
                node.kind == "icon" -> ImageView(group.context).apply { setImageResource(node.props["res"] as Int) }
                node.onClick != null && node.kind != "card" -> Button(group.context).apply { text = node.text ?: "×"; isEnabled = node.enabled }
                node.text != null -> TextView(group.context).apply { text = node.text }
                else -> continue
            }
            if (click != null) view.setOnClickListener {
                click.invoke()
                refresh.run()
            }
            group.addView(view)
        }
    }
}

class UiNode(@JvmField val kind: String) {
    @JvmField var text: String? = null
    @JvmField var onClick: Function0<*>? = null
    @JvmField var enabled = true
    @JvmField var selected = false
    @JvmField var color = 16L
    @JvmField val children = ArrayList<UiNode>()
    @JvmField val props = HashMap<Any?, Any?>()

    /** This node and all below it, in emitting order. */
    fun all(): List<UiNode> = listOf(this) + children.flatMap { it.all() }

    fun modifier(modifier: Modifier?) {
        modifier?.parts?.filterIsInstance<Clickable>()?.lastOrNull()?.let {
            onClick = it.onClick
            selected = it.selected
        }
    }
}

open class Modifier(@JvmField val parts: List<Any?> = emptyList()) {
    fun then(part: Any?) = Modifier(parts + part)
}

class FillSize private constructor() : Modifier() {
    companion object {
        @JvmField val FILL = FillSize()
        @JvmField val FILL_MAX = FillSize()
    }
}

class WeightSpec(weight: Float, fill: Boolean) : Modifier(listOf("weight" to weight))

class Clickable(@JvmField val selected: Boolean, @JvmField val onClick: Function0<*>)

object PaddingModifiers {
    @JvmStatic fun fill(modifier: Modifier, fraction: Float) = modifier.then("fillWidth" to fraction)
    @JvmStatic fun size(modifier: Modifier, size: Float) = modifier.then("size" to size)
    @JvmStatic fun height(modifier: Modifier, height: Float) = modifier.then("height" to height)
    @JvmStatic fun paddingOf(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = modifier.then("padding" to (horizontal to vertical))
    @JvmStatic fun widthIn(modifier: Modifier, min: Float, max: Float, defaults: Int) = modifier.then("widthIn" to (min to max))
}

object SizeModifiers {
    @JvmStatic fun paddingHorizontal(modifier: Modifier, start: Float, end: Float, defaults: Int) = modifier.then("padding" to (start to end))
    @JvmStatic fun paddingAll(modifier: Modifier, all: Float) = modifier.then("padding" to all)
    @JvmStatic fun paddingBoth(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.then("padding" to (horizontal to vertical))
    @JvmStatic fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = modifier.then("padding" to listOf(start, top, end, bottom))
    @JvmStatic fun paddingValues(modifier: Modifier, padding: PaddingValues) = modifier.then(padding)
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape) = modifier.then("background" to color)
}

class PaddingValues(@JvmField val top: Float, @JvmField val bottom: Float)

object Ranges {
    @JvmStatic fun coerceIn(value: Float, min: Float, max: Float) = value.coerceIn(min, max)
}

object Alignments {
    @JvmField val CENTER = af("center")
    @JvmStatic fun align(modifier: Modifier, alignment: af) = modifier.then(alignment)
}

object AlignmentValues {
    @JvmField val CENTER_START = af("centerStart")
    @JvmField val START = af("start")
    @JvmField val TOP_START = af("topStart")
    @JvmField val TOP_END = af("topEnd")
}

class BoxScope private constructor() {
    fun align(modifier: Modifier, alignment: af) = modifier.then(alignment)

    companion object {
        @JvmField val INSTANCE = BoxScope()
    }
}

open class Arrangement(@JvmField val spacing: Float)

object ColumnArrangement {
    @JvmField val top = Arrangement(0f)
    @JvmField val spaceBetween = Arrangement(0f)
}

class SpacedAlignment

/** Arrangement.spacedBy: children spaced by gap. */
class ShapeBrush(gap: Float, alignment: SpacedAlignment) : Arrangement(gap)

class ComposeLayout(@JvmField val arrangement: Arrangement, @JvmField val alignment: af)

class ComposeNode(@JvmField val locals: List<Map<CompositionLocalKey, Any?>>)

object ComposeUiNodes {
    @JvmField val COMPANION = Any()
}

class ColorSet(
    @JvmField val containerColor: Long,
    @JvmField val contentColor: Long,
    @JvmField val disabledContainerColor: Long,
    @JvmField val disabledContentColor: Long,
)

class ColorScheme(@JvmField val surface: Long, @JvmField val onSurface: Long) {
    @JvmField var Z: ColorSet? = null

    companion object {
        @JvmField val centerVertically = af("centerHorizontally")
        @JvmField val centerAlignment = af("centerVertically")
    }
}

class ThemeValues(@JvmField val colorScheme: ColorScheme)

object ThemeLocals {
    @JvmField val LOCAL_THEME = CompositionLocalKey(ThemeValues(ColorScheme(0xFF1B1B1BL shl 32, 0xFFFFFFFFL shl 32)))
}

object LayoutFactory {
    @JvmStatic fun layout(arrangement: Arrangement, alignment: af, composer: Composer, changed: Int) = ComposeLayout(arrangement, alignment)
    @JvmStatic fun box(alignment: af, propagateMinConstraints: Boolean) = ComposeLayout(Arrangement(0f), alignment)
}

class ColumnScope

/** What a box with constraints hands its content: the constraints in pixels and the width in dp. */
class BannerScope(@JvmField val constraints: Long, private val width: Float) {
    fun getWidth() = width

    fun getHeight() = TextUnits.maxLines(constraints).toFloat()
}

object ComposerHelpers {
    @JvmStatic fun set(composer: Composer, value: Any?, setter: String) {
        composer.currentNode.props[setter] = value
        if (value is Modifier) composer.currentNode.modifier(value)
    }

    @JvmStatic fun syncKeyHash(composer: Composer) {}

    /** Modifier.selectable: the node is selected as given and clicks run onClick. */
    @JvmStatic fun clickable(modifier: Modifier, selected: Boolean, source: NoOpInteractionSource?, onClick: Function0<*>) = modifier.then(Clickable(selected, onClick))

    /** A close icon button. */
    @JvmStatic fun handleClose(onClose: Function0<*>, composer: Composer, changed: Int) =
        composer.emit(UiNode("closeButton").apply { onClick = onClose })
}

object RememberHelper {
    @JvmStatic fun rememberCompositeKeyHash(hash: Int, composer: Composer, setter: String, target: Composer) = ComposerHelpers.set(composer, hash, setter)
}

object ModifierHelpers {
    /** The window the stand-in lays screens out in, in dp at density 1. */
    @JvmField val WINDOW = CompositionLocalKey(360f to 640f)

    @JvmStatic fun materialize(composer: Composer, modifier: Modifier) = modifier

    /** A box with constraints over the window: content gets its size as a BannerScope. */
    @JvmStatic fun Surface(modifier: Modifier, alignment: af?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) {
        val (width, height) = composer.consume(WINDOW) as Pair<*, *>
        composer.inside(UiNode("box").apply { modifier(modifier) }) {
            content.invoke(BannerScope(Constraints.b(0, (width as Float).toInt(), 0, (height as Float).toInt(), 0), width), composer, 0)
        }
    }
}

class ColorValue2(@JvmField val value: Long) {
    companion object {
        @JvmStatic fun copyWithAlpha(alpha: Float, color: Long): Long {
            val argb = (color ushr 32).toInt()
            return (((alpha.coerceIn(0f, 1f) * 255f + 0.5f).toInt() shl 24) or (argb and 0xFFFFFF)).toLong() shl 32
        }
    }
}

object IconBox {

    fun icon(res: Int, modifier: Modifier, description: String?, tint: ColorValue2?, composer: Composer, changed: Int, defaults: Int) =
        composer.emit(UiNode("icon").apply { props["res"] = res; color = tint?.value ?: 16L; modifier(modifier) })
}

object SpacerHelper {
    @JvmStatic fun spacer(composer: Composer, modifier: Modifier) = composer.emit(UiNode("spacer"))
}

object ColorChecks {
    /** A TextUnit: its type in the high 32 bits (1 sp, 2 em), the float's bits in the low ones. */
    @JvmStatic fun lineHeight(value: Float, type: Long) = type or (value.toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic fun checkColor(color: Long) {}
}

object ColorUtils {
    /** A text size (TextUnit) times factor, of the given unit type (see ColorChecks.lineHeight). */
    @JvmStatic fun blend(size: Long, type: Long, factor: Float) = type or ((Float.fromBits(size.toInt()) * factor).toRawBits().toLong() and 0xFFFFFFFFL)
}

object ColorMath {
    @JvmStatic fun color(red: Float, green: Float, blue: Float, alpha: Float, space: Any?): Long {
        fun byte(v: Float) = (v * 255f + 0.5f).toInt()
        return ((byte(alpha) shl 24) or (byte(red) shl 16) or (byte(green) shl 8) or byte(blue)).toLong() shl 32
    }

    /** fg drawn over an opaque bg. */
    @JvmStatic fun compositeOver(fg: Long, bg: Long): Long {
        val f = (fg ushr 32).toInt()
        val b = (bg ushr 32).toInt()
        val a = (f ushr 24) / 255f
        fun mix(shift: Int) = (((f shr shift) and 255) * a + ((b shr shift) and 255) * (1 - a)).toInt()
        return ((0xFF shl 24) or (mix(16) shl 16) or (mix(8) shl 8) or mix(0)).toLong() shl 32
    }
}

object ColorSpaces {
    @JvmField val SRGB = Any()
}

object Colors {
    @JvmStatic fun fromToken(scheme: ColorScheme, token: Int) = if (token == 38) scheme.surface else scheme.onSurface

    @JvmStatic fun contentColorOf(scheme: ColorScheme, color: Long) = if (color == scheme.surface) scheme.onSurface else 16L

    /** Black on light colours, white on dark ones. */
    @JvmStatic fun contentColorFor(color: Long, composer: Composer): Long {
        val argb = (color ushr 32).toInt()
        val light = ((argb shr 16) and 255) * 299 + ((argb shr 8) and 255) * 587 + (argb and 255) * 114 > 128_000
        return if (light) 0xFF000000L shl 32 else 0xFFFFFFFFL shl 32
    }
}

class Shape(@JvmField val radius: Float) {
    /** The outline of a size (packed floats): its bounds are the whole size. */
    fun createOutline(size: Long, layoutDirection: Int, density: Float) = Outline(Rect2(0f, 0f, Packed.x(size), Packed.y(size)))
}

object RoundedShapes {
    @JvmField val RECTANGLE = Shape(0f)
    @JvmStatic fun rounded(radius: Float) = Shape(radius)
}

class BorderBrush(@JvmField val color: Long)

class Border(@JvmField val width: Float, @JvmField val brush: BorderBrush)

class NoOpInteractionSource(kind: Int)

fun interface State {
    fun getValue(): Any?
}

object StateCollectors {
    @JvmStatic fun collectAsState(flow: StateFlow<*>, composer: Composer) = State { flow.value }

    /** A card: the modifier's click and selection, the border and colours, then content. */
    @JvmStatic fun card(modifier: Modifier, shape: Shape, colors: ColorSet, elevation: Any?, border: Border, content: ComposableLambda, composer: Composer, changed: Int) {
        val node = UiNode("card").apply { modifier(modifier); color = colors.containerColor; props["border"] = border }
        composer.inside(node) { content.invoke(ColumnScope(), composer, 0) }
    }
}

object ComposableLambdas {
    @JvmStatic fun composableLambda(key: Int, block: Any, composer: Composer) = ComposableLambda(key, true, block)
}

object LambdaCache {
    @JvmField var cached: ComposableLambda? = null
    @JvmField var logsCloseIcon: ComposableLambda? = null
    @JvmField var listCloseIcon: ComposableLambda? = null
}

object IconButtons {
    /** An icon button: a clickable node holding its icon content. */
    @JvmStatic fun iconButton(onClick: Function0<*>, modifier: Modifier, enabled: Boolean, colors: Any?, source: Any?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) =
        composer.inside(UiNode("iconButton").also { it.onClick = onClick; it.enabled = enabled }) { content.invoke(composer, 0) }
}

/** What a lazy list's content gives it: its items, each a composable. */
class LazyListScope {
    @JvmField val items = ArrayList<(Composer) -> Unit>()

    fun item(content: (Composer) -> Unit) {
        items += content
    }
}

class LazyListState

object LazyLists {
    /** A lazy column: all its items are composed, in order, inside a list node. */
    @JvmStatic fun column(modifier: Modifier?, state: LazyListState?, padding: Any?, reverse: Any?, arrangement: Any?, alignment: Any?, fling: Boolean, userScroll: Any?,
        overscroll: Any?, content: Function1<LazyListScope, *>, composer: Composer, changed: Int, defaults: Int) {
        val scope = LazyListScope().also { content.invoke(it) }
        composer.inside(UiNode("list")) { scope.items.forEach { it(composer) } }
    }
}

object Dividers {
    @JvmStatic fun divider(thickness: Float, changed: Int, defaults: Int, color: Long, composer: Composer, modifier: Modifier) = composer.emit(UiNode("divider"))
}

class TextAlign(@JvmField val value: Int)

object TextDecorations {
    @JvmField val UNDERLINE = Any()
}

object MaterialText {
    /** Material text: a text node with its colour and size, clickable when its modifier is. */
    @JvmStatic
    fun text(text: String, modifier: Modifier?, color: Long, fontStyle: Any?, fontSize: Long, weight: TextWeight?, fontFamily: Any?, letterSpacing: Long, decoration: Any?,
        align: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        composer.emit(UiNode("text").also {
            it.text = text
            it.color = color
            it.props["fontSize"] = Float.fromBits((if (fontSize != 0L) fontSize else style?.fontSize ?: 0L).toInt())
            it.modifier(modifier)
        })
}

/** A bottom sheet's state: shown or hidden. */
class PanelState {
    private val visible = MutableStateFlow(false)

    /** The contents of its two parts, and whether it may change to a mode. */
    @JvmField var startContent: PanelContent? = null
    @JvmField var endContent: PanelContent? = null
    @JvmField var canChangeTo: (PanelMode) -> Boolean = { true }

    fun valueFlow(): StateFlow<Boolean> = visible

    fun show() {
        visible.value = true
    }

    fun hide() {
        visible.value = false
    }
}

object Panels {
    @JvmStatic fun rememberPanelState(composer: Composer): PanelState {
        val remembered = composer.rememberedValue()
        if (remembered is PanelState) return remembered
        return PanelState().also { composer.updateRememberedValue(it) }
    }
}

object PanelSurface {
    /** A modal bottom sheet: while its state is shown, a sheet node with the handle and content. */
    @JvmStatic
    fun show(onDismiss: Function0<*>, modifier: Modifier?, state: PanelState, maxWidth: Float, shape: Shape?, containerColor: Long, contentColor: Long,
        dragHandle: ComposableLambda, insets: Any?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) {
        if (!state.valueFlow().value) return
        val sheet = UiNode("sheet").apply { color = containerColor; props["dismiss"] = onDismiss }
        composer.inside(sheet) {
            dragHandle.invoke(composer, 0)
            content.invoke(ColumnScope(), composer, 0)
        }
    }
}

object SubscriptionLocals {
    @JvmField val IS_SUBSCRIBED = CompositionLocalKey(false)
}

object SheetHelpers {
    /** The scale of content in scope: its width over 35 base units or its height over 58, from 0.35 to 1. */
    @JvmStatic fun calculateHeight(scope: BannerScope, composer: Composer): Float {
        val unit = NouveauteDimens.baseUnit
        return minOf(scope.getWidth() / (35f * unit), TextUnits.maxLines(scope.constraints) / (58f * unit)).coerceIn(0.35f, 1f)
    }
}

object DpComparator {
    @JvmStatic fun compare(first: Float, second: Float) = first.compareTo(second)
}

object StringResources {
    @JvmField val LOCAL_CONTEXT = CompositionLocalKey(null)

    @JvmStatic fun stringResource(id: Int, composer: Composer): String = (composer.consume(LOCAL_CONTEXT) as Context).getString(id)

    @JvmStatic fun format(id: Int, args: Array<Any?>, composer: Composer): String = (composer.consume(LOCAL_CONTEXT) as Context).getString(id, *args)
}

class TextWeight(@JvmField val weight: Int) {
    companion object {
        @JvmField val NORMAL = TextWeight(400)
        @JvmField val BOLD = TextWeight(700)
    }
}

class FontFamily

class Density(@JvmField val density: Float)

/** A text style; sizes are TextUnits (see ColorChecks.lineHeight), 0 when unspecified. */
class TextStyle(@JvmField val fontSize: Long, @JvmField val weight: TextWeight?, @JvmField val fontFamily: FontFamily?, @JvmField val letterSpacing: Long, @JvmField val lineHeight: Long) {
    fun sizeValue() = if (fontSize == 0L) 16f else Float.fromBits(fontSize.toInt())

    companion object {
        /** A copy with each value given, the others kept. */
        @JvmStatic
        fun a(style: TextStyle, fontSize: Long, weight: TextWeight?, fontFamily: FontFamily?, letterSpacing: Long, synthesis: Any?, lineHeight: Long, align: Any?, defaults: Int) =
            TextStyle(if (fontSize != 0L) fontSize else style.fontSize, weight ?: style.weight, fontFamily ?: style.fontFamily,
                if (letterSpacing != 0L) letterSpacing else style.letterSpacing, if (lineHeight != 0L) lineHeight else style.lineHeight)
    }
}

object LocalTextStyles {
    @JvmField val LOCAL_TEXT_STYLE = CompositionLocalKey(TextStyle(0L, TextWeight.NORMAL, null, 0L, 0L))
}

/** Constraints in pixels: the maximum width in the high 32 bits, the maximum height in the low ones. */
object Constraints {
    const val INFINITY = Int.MAX_VALUE

    /** Bits of defaults leave a value to its default: 2 the maximum width, 8 the maximum height. */
    @JvmStatic fun b(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, defaults: Int): Long {
        val width = if (defaults and 2 != 0) INFINITY else maxWidth
        val height = if (defaults and 8 != 0) INFINITY else maxHeight
        return (width.toLong() shl 32) or height.toLong()
    }
}

object TextUnits {
    @JvmStatic fun isSpecified(constraints: Long) = constraints.toInt() != Constraints.INFINITY
    @JvmStatic fun maxLines(constraints: Long) = constraints.toInt()
    @JvmStatic fun isUnlimited(constraints: Long) = (constraints ushr 32).toInt() != Constraints.INFINITY
    @JvmStatic fun widthOf(constraints: Long) = constraints.toInt().toFloat()
    @JvmStatic fun value(unit: Long) = Float.fromBits(unit.toInt())
    @JvmStatic fun pack(value: Float, type: Long) = type or (value.toRawBits().toLong() and 0xFFFFFFFFL)
    @JvmStatic fun sp(value: Float) = pack(value, 1L shl 32)
}

class LayoutInput(@JvmField val k: Long)

class LineLayout(private val lines: List<IntRange>, private val lineHeight: Float, @JvmField val didOverflow: Boolean) {
    @JvmField val lineCount = lines.size
    fun lineTop(line: Int) = line * lineHeight
    fun lineBottom(line: Int) = (line + 1) * lineHeight
    fun lineEnd(line: Int, visibleEnd: Boolean) = lines[line].last + 1
    fun lineFor(offset: Int) = lines.indexOfFirst { offset <= it.last }.let { if (it < 0) lines.lastIndex else it }
}

/** a: the input, b: the lines, c: width in the high 32 bits and height in the low ones. */
class TextLayoutResult(@JvmField val a: LayoutInput, @JvmField val b: LineLayout, @JvmField val c: Long) {
    fun d() = b.didOverflow
}

class TextMeasurer {
    companion object {
        /** Lays text out in constraints' width, wrapping at spaces when softWrap, up to maxLines lines. */
        @JvmStatic
        fun a(measurer: TextMeasurer, text: String, style: TextStyle, softWrap: Boolean, maxLines: Int, constraints: Long, defaults: Int): TextLayoutResult {
            val advance = style.sizeValue() / 2f
            val lineHeight = style.sizeValue() * (if (style.lineHeight == 0L) 1.2f else Float.fromBits(style.lineHeight.toInt()))
            val maxWidth = if (constraints == 0L) Constraints.INFINITY else (constraints ushr 32).toInt()
            val lines = ArrayList<IntRange>()
            var start = 0
            var overflow = false
            while (start < text.length) {
                var end = text.length
                if (softWrap && (end - start) * advance > maxWidth) {
                    val fit = start + (maxWidth / advance).toInt()
                    val space = text.lastIndexOf(' ', fit)
                    end = if (space > start) space + 1 else maxOf(fit, start + 1)
                }
                if (lines.size == maxLines) {
                    overflow = true
                    break
                }
                if ((text.substring(start, end).trimEnd().length) * advance > maxWidth) overflow = true
                lines += start until end
                start = end
            }
            if (lines.isEmpty()) lines += 0 until 0
            val width = lines.maxOf { text.substring(it.first, it.last + 1).trimEnd().length * advance }.toInt()
            val height = (lines.size * lineHeight).toInt()
            return TextLayoutResult(LayoutInput(constraints), LineLayout(lines, lineHeight, overflow), (width.toLong() shl 32) or height.toLong())
        }
    }
}

object TextMeasurers {
    @JvmStatic fun rememberTextMeasurer(composer: Composer): TextMeasurer {
        val remembered = composer.rememberedValue()
        if (remembered is TextMeasurer) return remembered
        return TextMeasurer().also { composer.updateRememberedValue(it) }
    }
}
