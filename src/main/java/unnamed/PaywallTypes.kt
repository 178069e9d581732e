/*
 * The paywall's and the what's-new banner's own parts: their sizes and colours, the plans the
 * paywall lists and the prices of the store's products by id, word ranges of a text, the
 * composable lambdas that draw the sheet, the plan rows, a card and fitted text, and the blocks
 * that run each composable again with the same arguments.
 */
package unnamed

import com.android.billingclient.api.ProductDetails
import com.selridex.algerie.R

object NouveauteDimens {
    @JvmField val baseUnit = 8f
    @JvmField val iconSizeSmall = 48f
    @JvmField val iconSizeLarge = 96f
    @JvmField val horizontalPadding = 16f
    @JvmField val spacing = 16f
    /** Text sizes, in sp (TextUnits, see ColorChecks.lineHeight). */
    @JvmField val titleColor = TextUnits.sp(22f)
    @JvmField val bulletColor = TextUnits.sp(16f)
    @JvmField val closeColor = TextUnits.sp(16f)
    @JvmField val TEXT_SIZE = TextUnits.sp(16f)
    @JvmField val ICON_SIZE = 24f
    @JvmField val ICON_SPACING = 8f
    @JvmField val SPACING_SMALL = 6f
    @JvmField val CORNER_RADIUS = 12f
    @JvmField val WHITE = 0xFFFFFFFFL shl 32
}

/** A plan the paywall offers: its product id, label, price text, badge, price record and extra lines. */
class PlanItem(
    @JvmField val sku: String,
    @JvmField val title: String,
    @JvmField val price: String,
    @JvmField val badge: String?,
    @JvmField val priceInfo: OfferInfo?,
    @JvmField val periodLabel: String?,
    @JvmField val extraLabel: String?,
) {
    /** Bits of defaults leave a value unset: 8 the badge, 16 the price record. */
    constructor(sku: String, title: String, price: String, badge: String?, priceInfo: OfferInfo?, defaults: Int) :
        this(sku, title, price, if (defaults and 8 != 0) null else badge, if (defaults and 16 != 0) null else priceInfo, null, null)

    companion object {
        /** A copy of plan; bits of kept keep its value: 4 price, 8 badge, 16 price record, 32 period, 64 extra. */
        @JvmStatic
        fun copy(plan: PlanItem, price: String?, badge: String?, priceInfo: OfferInfo?, periodLabel: String?, extraLabel: String?, kept: Int) = PlanItem(
            plan.sku, plan.title, if (kept and 4 != 0) plan.price else price!!, if (kept and 8 != 0) plan.badge else badge,
            if (kept and 16 != 0) plan.priceInfo else priceInfo, if (kept and 32 != 0) plan.periodLabel else periodLabel,
            if (kept and 64 != 0) plan.extraLabel else extraLabel,
        )
    }
}

object ProductPrices {
    /** The recurring price of each subscription among products, by product id. */
    @JvmStatic
    fun bySku(products: List<ProductDetails>?): Map<String, OfferInfo> = products.orEmpty().mapNotNull { details ->
        InAppPurchaseManager.findSubscriptionOffer(details)?.let { InAppPurchaseManager.findPricingOffer(it, details.getProductId()) }?.let { details.getProductId() to it }
    }.toMap()
}

object EmptyMaps {
    @JvmField val INSTANCE: Map<Any?, Any?> = emptyMap()
}

/** A pattern of the paywall's text. */
class AdLogger(pattern: String) {
    @JvmField val regex = Regex(pattern)
}

/** The first match of pattern in text. */
class MatchSequence(private val pattern: AdLogger, private val text: String, private val kind: Byte) : () -> MatchResult? {
    override fun invoke() = pattern.regex.find(text, 0)
}

object NextMatch : (MatchResult) -> MatchResult? {
    override fun invoke(match: MatchResult) = match.next()
}

class GeneratorSequence(first: () -> MatchResult?, next: (MatchResult) -> MatchResult?) : Sequence<MatchResult> by generateSequence(first, next)

object Sequences {
    @JvmStatic fun map(sequence: Sequence<Any?>, transform: (Any?) -> Any?) = sequence.map(transform)
    @JvmStatic fun toList(sequence: Sequence<Any?>) = sequence.toList()
}

/** A word's range in a text, both ends included. */
class Source(@JvmField val first: Int, @JvmField val last: Int)

/** Kind 12 turns a match into its range; kind 11 is the paywall's default plan callback, which does nothing. */
class PaywallLambdas(private val kind: Byte) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = if (kind.toInt() == 12) (value as MatchResult).range.let { Source(it.first, it.last) } else Unit
}

class FitCheck(private val scope: BannerScope, private val measurer: TextMeasurer, private val text: String, private val style: TextStyle, private val maxWidth: Int) :
    (Any?) -> Any? {
    override fun invoke(source: Any?) = PaywallScreens.isWordFitting(scope, measurer, text, style, maxWidth, source as Source)
}

/** Text drawn at the largest scale of its size, from 1 down to 0.5, at which it and each of its words fit. */
class WrappedTextLambda(
    private val density: Density, private val text: String, private val measurer: TextMeasurer, private val fontSize: Long, private val style: TextStyle,
    private val maxLines: Int, private val softWrap: Boolean, private val fontFamily: FontFamily?, private val color: Long, private val weight: TextWeight,
    private val align: Int, private val words: List<*>,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        scope as BannerScope
        val maxWidth = (scope.getWidth() * density.density).toInt()
        val sized = TextStyle.a(style, 0L, null, fontFamily, 0L, null, 0L, null, 0)
        var scale = 1f
        while (scale > 0.5f && !PaywallScreens.fitsWithin(sized, fontSize, scope, text, words, maxWidth, maxLines, measurer, scale)) scale -= 0.05f
        (composer as Composer).emit(UiNode("text").also {
            it.text = text
            it.color = color
            it.props["fontSize"] = Float.fromBits(ColorUtils.blend(fontSize, 0L, scale).toInt())
            it.props["maxLines"] = maxLines
        })
    }
}

private const val ALL_DEFAULTS = 0x1F8

private fun text(text: String, size: Long, composer: Composer) =
    PaywallScreens.WrappedText(text, NouveauteDimens.WHITE, size, FillSize.FILL, 0, null, 0, null, false, composer, 0, ALL_DEFAULTS)

class PaywallContentLambda(
    private val isProcessing: Boolean, private val onDismiss: () -> Any?, private val onPrimaryAction: () -> Any?,
    private val onSecondaryAction: () -> Any?, private val onPlanSelected: (Any?) -> Any?,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) =
        PaywallScreens.PaywallContent(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected, composer as Composer, 0)
}

/** The plans as cards, the selected plan's legal mentions, then buy, restore and close. */
class PaywallRowLambda(
    private val isProcessing: Boolean, private val targetSku: String?, private val onPlanSelected: (Any?) -> Any?, private val onSecondaryAction: () -> Any?,
    private val onDismiss: () -> Any?, private val onPrimaryAction: () -> Any?, private val items: List<*>, private val selected: MutableFlow,
    private val descriptions: Pair<*, *>,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        composer as Composer
        composer.inside(UiNode("column")) {
            for (plan in items.filterIsInstance<PlanItem>()) {
                PaywallScreens.TitledCard(FillSize.FILL, plan.title, plan.price, plan.periodLabel, plan.badge, plan.extraLabel, plan.sku == targetSku, 1f, 0f, {
                    selected.value = plan.sku
                    onPlanSelected(plan.sku)
                }, composer, 0)
            }
            text(descriptions.first as String, NouveauteDimens.titleColor, composer)
            text(descriptions.second as String, NouveauteDimens.titleColor, composer)
            val buy = StringResources.stringResource(R.string.paywall_buy, composer)
            ButtonComposable.Button(buy, onPrimaryAction, null, !isProcessing && targetSku != null, 0L, 0L, false, NouveauteDimens.closeColor, null, 0f, 0f, composer, 0, 0)
            val restore = StringResources.stringResource(R.string.paywall_restore, composer)
            ButtonComposable.Button(restore, onSecondaryAction, null, !isProcessing, 0L, 0L, false, NouveauteDimens.closeColor, null, 0f, 0f, composer, 0, 0)
            ComposerHelpers.handleClose(onDismiss, composer, 0)
        }
    }
}

/** A plan card's lines: badge, label, price with its period, and the extra line. */
class TitledCardLambda(
    private val elevation: Float, private val title: String, private val friendly: String?, private val subtitle: String,
    private val selected: Boolean, private val phone: String?, private val subReg: String?,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        composer as Composer
        friendly?.let { text(it, NouveauteDimens.bulletColor, composer) }
        text(title, NouveauteDimens.titleColor, composer)
        text(if (subReg == null) subtitle else "$subtitle $subReg", NouveauteDimens.titleColor, composer)
        phone?.let { text(it, NouveauteDimens.titleColor, composer) }
    }
}

/** Shows the paywall's sheet once it is composed. */
class PanelEffect(private val state: PanelState, private val continuation: Any?, private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any {
        state.show()
        return Unit
    }
}

/** Kind 5: the sheet's drag handle; 19 and 21: the close icons of the log and recently-listened panels. */
class ComposeSetter(private val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?) = (composer as Composer).emit(UiNode(if (kind.toInt() == 5) "dragHandle" else "closeIcon"))
}

class WrappedTextRecompose(
    private val text: String, private val color: Long, private val background: Long, private val modifier: Modifier?, private val maxLines: Int,
    private val weight: TextWeight?, private val align: Int, private val fontFamily: FontFamily?, private val softWrap: Boolean, private val changed: Int,
    private val defaults: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, force: Any?) =
        PaywallScreens.WrappedText(text, color, background, modifier, maxLines, weight, align, fontFamily, softWrap, composer as Composer, changed or 1, defaults)
}

class HeaderBlockRecompose(private val icon: Int, private val text: String, private val modifier: Modifier, private val changed: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, force: Any?) = PaywallScreens.HeaderBlock(icon, text, modifier, composer as Composer, changed or 1)
}

class PaywallFooterRecompose(
    private val isProcessing: Boolean, private val onDismiss: () -> Any?, private val onPrimaryAction: () -> Any?,
    private val onSecondaryAction: () -> Any?, private val changed: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, force: Any?) =
        PaywallScreens.PaywallFooter(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, composer as Composer, changed or 1)
}

/** Kind 0 runs PaywallButtons again, kind 1 PaywallContent. */
class PaywallRecomposer(
    private val isProcessing: Boolean, private val onDismiss: () -> Any?, private val onPrimaryAction: () -> Any?,
    private val onSecondaryAction: () -> Any?, private val onPlanSelected: (Any?) -> Any?, private val changed: Int, private val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, force: Any?) = if (kind.toInt() == 0) {
        PaywallScreens.PaywallButtons(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected, composer as Composer, changed or 1)
    } else {
        PaywallScreens.PaywallContent(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected, composer as Composer, changed or 1)
    }
}

class TitledCardRecompose(
    private val modifier: Modifier, private val title: String, private val subtitle: String, private val subReg: String?, private val friendly: String?,
    private val phone: String?, private val selected: Boolean, private val alpha: Float, private val elevation: Float, private val onClick: () -> Any?,
    private val changed: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, force: Any?) =
        PaywallScreens.TitledCard(modifier, title, subtitle, subReg, friendly, phone, selected, alpha, elevation, onClick, composer as Composer, changed or 1)
}
