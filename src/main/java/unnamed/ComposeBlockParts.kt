/*
 * The parts of ComposeBlock's own blocks: the recently-listened titles (their model, the list and
 * its remove-all), the live log list, the panels' close action, the rate prompt's items and
 * buttons, and the blocks' sizes.
 */
package unnamed

import com.selridex.algerie.R

/** Sizes: a, b, d and p are text sizes in sp (TextUnits), the others dp. */
object BlockSizes {
    @JvmField val a = TextUnits.sp(14f)
    @JvmField val b = TextUnits.sp(18f)
    @JvmField val d = TextUnits.sp(15f)
    @JvmField val p = TextUnits.sp(22f)
    @JvmField val e = 2f
    @JvmField val f = 4f
    @JvmField val g = 8f
    @JvmField val h = 24f
    @JvmField val i = 8f
    @JvmField val j = 96f
    @JvmField val r = 200f
}

/** The recently-listened titles, newest first. */
class RecentTitles(@JvmField val titles: MutableFlow) {
    fun removeAll() {
        titles.value = emptyList<String>()
    }
}

/** Kind 2: removes all the model's titles. */
class ClearRecentTitles(private val model: RecentTitles, private val kind: Byte) : () -> Unit {
    override fun invoke() = model.removeAll()
}

/** Closes the panel (kinds 3 and 5, the log and recently-listened panels). */
class ClosePanel(private val panel: PanelState, private val kind: Byte) : () -> Unit {
    override fun invoke() = panel.hide()
}

private fun lines(scope: LazyListScope, items: MutableFlow) {
    for (line in items.value as List<*>) {
        scope.item { composer -> MaterialText.text(line.toString(), null, NouveauteDimens.WHITE, null, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0) }
    }
}

/** Kind 7: the log panel's lines. */
class LogLines(private val items: MutableFlow, private val kind: Byte) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = lines(scope, items)
}

/** Kind 18: the recently-listened titles. */
class RecentTitleLines(private val items: MutableFlow, private val model: RecentTitles, private val kind: Byte) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = lines(scope, items)
}

object RatePromptItems {
    /** The rate prompt's items, one text each, at the prompt's scale. */
    @JvmStatic
    fun g(items: List<*>, modifier: Modifier, scale: Float, composer: Composer, changed: Int) = composer.inside(UiNode("column").apply { modifier(modifier) }) {
        for (item in items) PaywallScreens.WrappedText(item.toString(), NouveauteDimens.WHITE, ColorUtils.blend(BlockSizes.d, 1L shl 32, scale), FillSize.FILL, 0, null, 0, null, false, composer, 0, 0x1F8)
    }
}

object RatePromptButtons {
    /** The rate prompt's buttons: the primary one rates, the other puts it off. */
    @JvmStatic
    fun c(onClick: Function0<*>, primary: Boolean, scale: Float, composer: Composer, changed: Int) = composer.emit(UiNode("button").also {
        it.text = StringResources.stringResource(if (primary) R.string.rate_now else R.string.not_now, composer)
        it.onClick = onClick
        it.props["primary"] = primary
        it.props["scale"] = scale
    })

    /** Stand-in for a list block the first commit does not hold: its items and its two actions. */
    @JvmStatic
    fun b(onFirst: Function0<*>, onSecond: Function0<*>, flag: Boolean, items: List<*>, composer: Composer, changed: Int) = composer.inside(UiNode("column")) {
        for (item in items) composer.emit(UiNode("text").also { it.text = item.toString() })
        c(onFirst, true, 1f, composer, 0)
        c(onSecond, false, 1f, composer, 0)
    }
}
