/*
 * Builds the paywall screens in Compose. Its parts are a text composable that splits its text into
 * word ranges, width and line checks that decide whether text and its words fit, a header row with
 * an icon, and the subscription bottom panel. PaywallFooter remembers a default plan callback and
 * passes control to PaywallButtons, which opens a panel whose content lambda carries the same
 * callbacks. PaywallContent builds the plan list from fixed fallback prices or from billing
 * product details, adds period labels and a monthly equivalent of the annual price, and works out
 * the selected sku before drawing its rows. TitledCard draws one clickable card whose border grows
 * thicker when it is selected. The composables end by storing their arguments in the current
 * recompose scope so the composer can run them again with the same inputs.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import com.android.billingclient.api.ProductDetails;
import com.selridex.algerie.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class PaywallScreens {
    /**
     * Shared matcher built from the pattern for runs of non-whitespace characters; WrappedText
     * uses it to find word ranges in its text.
     */
    public static final AdLogger WordPattern;

    static {
        WordPattern = new AdLogger("\\S+");
    }

    /**
     * Draws text inside a centered-start surface, measuring it with a remembered text measurer.
     * The ranges of its non-whitespace words are computed once and reused until the text argument
     * changes. Bits of defaultsMask mark parameters left to their defaults: modifier becomes
     * FILL_MAX, maxLines 2, weight NORMAL, alignInt 3, fontFamily null and softWrap true.
     */
    public static final void WrappedText(String text, long color, long background, Modifier modifier0, int maxLines, TextWeight weight, int alignInt, FontFamily fontFamily, boolean softWrap, Composer composer, int changed, int defaultsMask) {
        FontFamily fontFamily0;
        text.getClass();
        composer.startRestartGroup(288440369);
        // For each parameter, the change-flag bits record whether the composer saw a new value;
        // the caller's bits are reused when it already supplied them.
        int flags = (changed & 6) == 0 ? (composer.changed(text) ? 4 : 2) | changed : changed;
        if ((changed & 0x30) == 0) {
            flags |= composer.changed(color) ? 0x20 : 16;
        }
        if ((changed & 0x180) == 0) {
            flags |= composer.changed(background) ? 0x100 : 0x80;
        }

        // Default mask bits: modifier (8), maxLines (16), weight (32), alignInt (64), fontFamily (128), softWrap (256)
        Modifier modifier = modifier0;
        if ((defaultsMask & 8) != 0) {
            flags |= 0xC00;
        } else if ((changed & 0xC00) == 0) {
            flags |= composer.changed(modifier0) ? 0x800 : 0x400;
        }
        if ((defaultsMask & 0x10) != 0) {
            flags |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            flags |= composer.changed(maxLines) ? 0x4000 : 0x2000;
        }

        TextWeight textWeight = weight;
        if ((defaultsMask & 0x20) != 0) {
            flags |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            flags |= composer.changed(weight) ? 0x20000 : 0x10000;
        }

        // alignInt is compared only when the caller did not ask for its default; otherwise it is
        // marked as unchanged-or-default.
        if ((changed & 0x180000) == 0) {
            flags |= (defaultsMask & 0x40) == 0 && composer.changed(alignInt) ? 0x100000 : 0x80000;
        }

        if ((defaultsMask & 0x80) != 0) {
            flags |= 0xC00000;
        } else if ((changed & 0xC00000) == 0) {
            flags |= composer.changed(fontFamily) ? 0x800000 : 0x400000;
        }

        if ((defaultsMask & 0x100) != 0) {
            flags |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            flags |= composer.changed(softWrap) ? 0x4000000 : 0x2000000;
        }

        // The body runs unless the flags show every parameter unchanged and skipping is allowed;
        // in the skip case the else branch just skips the group.
        if (composer.shouldExecute(flags & 1, (flags & 0x2492493) != 38347922)) {
            composer.startDefaults();
            // When the defaults were already resolved in an earlier pass, the passed values are
            // used as they are, and only the alignInt change bits are cleared when its default
            // applies.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaultsMask & 0x40) != 0) {
                    flags &= ~0x380000;
                }
                fontFamily0 = fontFamily;
            } else {
                if ((defaultsMask & 8) != 0) {
                    modifier = FillSize.FILL_MAX;
                }
                if ((defaultsMask & 0x10) != 0) {
                    maxLines = 2;
                }
                if ((defaultsMask & 0x20) != 0) {
                    textWeight = TextWeight.NORMAL;
                }
                if ((defaultsMask & 0x40) != 0) {
                    flags &= ~0x380000;
                    alignInt = 3;
                }
                // A defaulted fontFamily becomes null, so the content lambda receives no explicit
                // family.
                fontFamily0 = (defaultsMask & 0x80) != 0 ? null : fontFamily;
                if ((defaultsMask & 0x100) != 0) {
                    softWrap = true;
                }
            }

            composer.endDefaults();
            // Density and the text measurer are read here so the content lambda can convert sizes
            // and measure text during layout.
            Density density = (Density) composer.consume(CompositionLocals.DENSITY);
            TextMeasurer textMeasurer = TextMeasurers.rememberTextMeasurer(composer);

            // A value of 4 in the low three bits means the text argument changed, which forces the
            // word ranges to be rebuilt.
            boolean changedKey = (flags & 0xE) == 4;
            Object words = composer.rememberedValue();
            if (changedKey || words == ComposerConstants.EMPTY) {
                // Collect the ranges of all non-whitespace runs in the text
                AdLogger pattern = WordPattern;
                pattern.getClass();
                if (text.length() < 0) {
                    throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + text.length());
                }
                // The match sequence starts at index 0 of the text; NextMatch produces each
                // following match, and the mapping lambda turns each match into a stored range.
                // Text made only of spaces gives an empty list.
                MatchSequence firstMatch = new MatchSequence(pattern, text, (byte) 8);
                NextMatch nextMatch = NextMatch.INSTANCE;
                words = Sequences.toList(Sequences.map(new GeneratorSequence(firstMatch, nextMatch), new PaywallLambdas((byte) 12)));
                composer.updateRememberedValue(words);
            }
            List wordRanges = (List) words;

            // Copies the local text style with the chosen weight and a line height of 1.15; the
            // mask argument marks which fields are being overridden.
            TextStyle merged = TextStyle.a(
                    (TextStyle) composer.consume(LocalTextStyles.LOCAL_TEXT_STYLE),
                    0L,
                    textWeight,
                    null,
                    0L,
                    null,
                    ColorChecks.lineHeight(1.15F, 0x200000000L),  // lineHeight
                    null,
                    16646139
            );

            // All the resolved values, including the cached word ranges, go to the content lambda,
            // which does the real measuring and drawing.
            ModifierHelpers.Surface(modifier, AlignmentValues.CENTER_START, ComposableLambdas.composableLambda(
                    1978896007,
                    new WrappedTextLambda(density, text, textMeasurer, background, merged,
                            maxLines, softWrap, fontFamily0, color, textWeight, alignInt, wordRanges), composer),
                    composer, (flags >> 9 & 0xE) | 0xC30, 4);
        } else {
            composer.skipToGroupEnd();
            fontFamily0 = fontFamily;
        }

        // The recompose lambda keeps the resolved modifier, weight and fontFamily, so a rerun
        // starts from the same values.
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new WrappedTextRecompose(text, color, background, modifier, maxLines, textWeight, alignInt, fontFamily0, softWrap, changed, defaultsMask);
        }
    }


    /**
     * Returns whether text fits under the limits in scope.constraints, measured with textStyle0
     * restyled from color and alpha. Simple cases check each source range alone with
     * isWordFitting. Otherwise the whole text is laid out once and the layout is checked for
     * overflow, line count and coverage, and then each range is checked. An empty sourcesList on
     * the simple path returns true.
     */
    public static final boolean fitsWithin(TextStyle textStyle0, long color, BannerScope scope, String text, List sourcesList, int maxWidth, int maxLines, TextMeasurer textMeasurer, float alpha) {
        ColorChecks.checkColor(color);
        // The faded value keeps the source's high bits and applies alpha; the resulting style is
        // the one used for every measurement below.
        long faded = ColorUtils.blend(color, color & 0xFF00000000L, alpha);

        TextStyle measureStyle = TextStyle.a(textStyle0, faded, null, null, 0L, null, 0L,
                null, 16777213);

        long unit_sp = scope.constraints;
        // With no usable line limit, at most one line, or empty text, no full layout is made:
        // every range must fit on its own, and the first range that fails returns false.
        if (!TextUnits.isSpecified(unit_sp) || TextUnits.maxLines(unit_sp) <= 1 || text.length() == 0) {
            Iterator it = sourcesList.iterator();
            while (it.hasNext()) {
                if (!PaywallScreens.isWordFitting(scope, textMeasurer, text, measureStyle, maxWidth, (Source) it.next())) {
                    return false;
                }
            }
            return true;
        }

        // Multi-line layout is enabled only when maxLines is above 1. The width bound is maxWidth
        // when the constraints report unlimited, and Integer.MAX_VALUE otherwise.
        TextLayoutResult result = TextMeasurer.a(
                textMeasurer, text, measureStyle, maxLines > 1, maxLines,
                Constraints.b(0, TextUnits.isUnlimited(unit_sp) ? maxWidth : Integer.MAX_VALUE, 0, 0, 13),
                1988
        );

        int requiredMaxLines = TextUnits.maxLines(unit_sp);
        FitCheck shortCircuit = new FitCheck(scope, textMeasurer, text, measureStyle, maxWidth);
        sourcesList.getClass();

        LineLayout lineLayout = result.b;
        int lastLineIndex = lineLayout.lineCount - 1;

        // Any overflow reported by the layout means the text does not fit.
        if (result.d() || lineLayout.didOverflow) {
            return false;
        }

        // The low 32 bits of the packed size are compared with the required line limit, and so is
        // the top of the last line.
        int linesUsed = (int) (result.c & 0xFFFFFFFFL);
        if (linesUsed > requiredMaxLines || lineLayout.lineTop(lastLineIndex) > requiredMaxLines) {
            return false;
        }
        // The laid-out text must cover the whole trimmed input
        if (lineLayout.lineEnd(lastLineIndex, true) < StringUtils.trim(text).toString().length()) {
            return false;
        }

        Iterator it = sourcesList.iterator();
        while (it.hasNext()) {
            Source s = (Source) it.next();
            // A range passes at once only when it starts and ends on the same line and that line's
            // bottom is within the layout bound. Any other range is handed to FitCheck, and a
            // false from it ends the loop with false.
            int startLine = lineLayout.lineFor(s.first);

            // A word kept on one line within the bounds is fine; anything else needs its own width check
            if ((startLine != lineLayout.lineFor(s.last) || !(lineLayout.lineBottom(startLine) <= TextUnits.widthOf(result.a.k)))
                    && !(Boolean) shortCircuit.invoke(s)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Measures one word alone on a single line and compares its width with width0. Unless the
     * scope's constraints are unlimited it returns true without measuring.
     */
    public static final boolean isWordFitting(BannerScope scope, TextMeasurer textMeasurer, String text, TextStyle textStyle, int width0, Source source) {
        if (!TextUnits.isUnlimited(scope.constraints)) {
            return true;
        }
        text.getClass();
        source.getClass();
        // The range is inclusive at both ends, hence last + 1. For example, in "hello world" the
        // range 6..10 gives "world".
        String input = text.substring(source.first, source.last + 1);
        TextLayoutResult layout = TextMeasurer.a(textMeasurer, input, textStyle, false, 1, 0L, 2020);
        // The high 32 bits of the packed layout size hold the width; a width of exactly width0
        // still counts as fitting.
        int wordWidth = (int) (layout.c >> 32);
        return wordWidth <= width0;
    }

    /**
     * Emits a full-width column holding an icon, a spacer and the text. The text is drawn through
     * WrappedText with a weighted modifier so it takes the space left over.
     */
    public static final void HeaderBlock(int iconRes, String text, Modifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(-545621386);
        // Change flags for iconRes, text and modifier, in that order, 3 bits apiece starting at
        // bit 1.
        int flags = (composer.changed(iconRes) ? 4 : 2) | changed;
        flags |= composer.changed(text) ? 32 : 16;
        flags |= composer.changed(modifier) ? 256 : 128;
        if (composer.shouldExecute(flags & 1, (flags & 0x93) != 146)) {
            Modifier filled = PaddingModifiers.fill(modifier, 1.0F);
            ComposeLayout columnPolicy = LayoutFactory.layout(ColumnArrangement.top, ColorScheme.centerVertically, composer, 48);
            int compositeKeyHash = Long.hashCode(composer.compoundKeyHash);
            ComposeNode localMap = composer.getCurrentCompositionLocalMap();
            Modifier composedMod = ModifierHelpers.materialize(composer, filled);
            ComposeUiNodes.COMPANION.getClass();
            // Starts the layout node and either creates a new one while inserting or reuses the
            // existing one; the setters below must run before any children are emitted.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(LayoutNode.T);
            } else {
                composer.useNode();
            }
            // Measure policy, composition locals, key hash and modifier are pushed onto the node
            // on every pass; the key hash is synced after the key is set.
            ComposerHelpers.set(composer, columnPolicy, NodeSetters.setMeasurePolicy);
            ComposerHelpers.set(composer, localMap, NodeSetters.setResolvedCompositionLocals);
            ComposerHelpers.set(composer, compositeKeyHash, NodeSetters.setCompositeKeyHash);
            ComposerHelpers.syncKeyHash(composer);
            ComposerHelpers.set(composer, composedMod, NodeSetters.setModifier);

            FillSize fill = FillSize.FILL_MAX;
            // Passes the low 3 flag bits so the icon sees whether iconRes changed.
            IconBox.INSTANCE.icon(iconRes, PaddingModifiers.size(fill, NouveauteDimens.ICON_SIZE), null,
                    new ColorValue2(-4294967296L), composer, flags & 0xE | 0x6180, 0);
            SpacerHelper.spacer(composer, PaddingModifiers.height(fill, NouveauteDimens.ICON_SPACING));

            // Weight 1 with fill true makes the text take all the space after the icon and spacer;
            // the fraction 1.0 then fills that share.
            Modifier weightedModifier = new WeightSpec(1.0F, true);
            Modifier fractionWeighted = PaddingModifiers.fill(weightedModifier, 1.0F);

            // defaultsMask 432 (0x1B0) sets the default bits for maxLines, weight, fontFamily and
            // softWrap. So 0, null, null and false are replaced by 2, NORMAL, null and true, while
            // the modifier and alignInt 5 are used as given. Shifting the flags by 3 moves text's
            // change bits into the first slot.
            WrappedText(text, -4294967296L, NouveauteDimens.TEXT_SIZE, fractionWeighted, 0, null, 5, null, false, composer, flags >> 3 & 0xE, 432);
            // Closes the node opened by the start call above.
            composer.endNode(true);
        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new HeaderBlockRecompose(iconRes, text, modifier, changed);
        }
    }

    /**
     * Thin wrapper that supplies a default plan-selection callback and passes everything to
     * PaywallButtons. Only isProcessing takes part in its change check.
     */
    public static final void PaywallFooter(boolean isProcessing, Function0 onDismiss, Function0 onPrimaryAction, Function0 onSecondaryAction, Composer composer, int changed) {
        onDismiss.getClass();
        onPrimaryAction.getClass();
        onSecondaryAction.getClass();

        composer.startRestartGroup(-1201210550);
        int flags = (composer.changed(isProcessing) ? 4 : 2) | changed;
        if (composer.shouldExecute(flags & 1, (flags & 0x493) != 1170)) {
            Object empty = ComposerConstants.EMPTY;

            // Remembered default plan-selection callback
            Object capsule = composer.rememberedValue();
            // The callback is created only the first time, when the slot is empty, so later
            // recompositions keep the same instance.
            if (capsule == empty) {
                capsule = new PaywallLambdas((byte) 11);
                composer.updateRememberedValue(capsule);
            }

            // Passes the low 3 flag bits for isProcessing; the constant marks the other parameters
            // for PaywallButtons.
            PaywallButtons(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, (Function1) capsule, composer, flags & 0xE | 0x36DB0);
        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new PaywallFooterRecompose(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, changed);
        }
    }

    /**
     * Remembers a panel state, starts collecting its value flow and runs a one-time effect on it.
     * It then shows the panel surface with onDismiss as the dismiss handler and PaywallContent's
     * lambda as its body.
     */
    public static final void PaywallButtons(boolean isProcessing, Function0 onDismiss, Function0 onPrimaryAction, Function0 onSecondaryAction, Function1 onPlanSelected, Composer composer, int changed) {
        onDismiss.getClass();
        onPrimaryAction.getClass();
        onSecondaryAction.getClass();
        onPlanSelected.getClass();

        composer.startRestartGroup(288134157);
        int flags = changed | (composer.changed(isProcessing) ? 4 : 2);
        if (composer.shouldExecute(flags & 1, (flags & 0x12493) != 74898)) {
            PanelState panelState = Panels.rememberPanelState(composer);
            Effects.startCollecting(panelState.valueFlow(), null, composer, 0);

            // The effect object is recreated only when the panel state instance changes, so the
            // effect always refers to the current state.
            boolean stateChanged = composer.changed(panelState);
            Object panelObj = composer.rememberedValue();
            if (stateChanged || panelObj == ComposerConstants.EMPTY) {
                panelObj = new PanelEffect(panelState, null, (byte) 15);
                composer.updateRememberedValue(panelObj);
            }

            Function2 panelEffect = (Function2) panelObj;
            // The key is the constant Unit, so the key never changes and the effect is not
            // restarted by recomposition.
            Effects.sideEffect(composer, Unit.INSTANCE, panelEffect);

            // The header lambda is built once per process and kept in a static field; every later
            // call reuses it.
            ComposableLambda cachedContent = LambdaCache.cached;
            if (cachedContent == null) {
                ComposeSetter setter = new ComposeSetter((byte) 5);
                cachedContent = LambdaCache.cached = new ComposableLambda(-288004924, false, setter);
            }

            // The content lambda captures every callback and isProcessing, so the panel body
            // rebuilds when any of them changes.
            PanelSurface.show(onDismiss, null, panelState, 0.0F, null, -58493812439252992L, 0L, cachedContent, null,
                    ComposableLambdas.composableLambda(-794679101, new PaywallContentLambda(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected), composer),
                    composer, 100663302, 730);
        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new PaywallRecomposer(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected, changed, (byte) 0);
        }
    }

    /**
     * Builds the list of purchasable plans and picks the selected sku. A user who is not
     * subscribed sees only plans that are enabled in settings and have billing details, priced
     * from those details; a subscribed user sees the four fixed fallback plans. If the manager
     * singleton is missing, it logs an error and returns before drawing anything.
     */
    public static final void PaywallContent(boolean isProcessing, Function0 onDismiss, Function0 onPrimaryAction, Function0 onSecondaryAction, Function1 onPlanSelected, Composer composer, int changed) {
        Object empty = ComposerConstants.EMPTY;
        onDismiss.getClass();
        onPrimaryAction.getClass();
        onSecondaryAction.getClass();

        composer.startRestartGroup(-557079680);
        int flags = changed | (composer.changed(isProcessing) ? 4 : 2);
        flags |= composer.changed(onDismiss) ? 32 : 16;
        flags |= composer.changed(onPrimaryAction) ? 256 : 128;
        flags |= composer.changed(onSecondaryAction) ? 2048 : 1024;
        flags |= composer.changed(null) ? 16384 : 8192;
        flags |= composer.changed(onPlanSelected) ? 131072 : 65536;

        if (composer.shouldExecute(flags & 1, (flags & 0x12493) != 74898)) {
            // The subscription flag comes from a composition local, so a change to it recomposes
            // this screen.
            boolean isSubscribed = ((Boolean) composer.consume(SubscriptionLocals.IS_SUBSCRIBED)).booleanValue();
            InAppPurchaseManager inAppPurchaseManager;
            // The purchase manager is fetched only for users who are not subscribed; for
            // subscribed users it stays null, so no product flow is collected.
            if (!isSubscribed) {
                AdGateManager target = AdGateManager.instance;
                if (target == null) {
                    Logger.error("MyGestionApp must be initialized.");
                    RecomposeScope early = composer.endRestartGroup();
                    if (early != null) {
                        early.updateBlock = new PaywallRecomposer(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected, changed, (byte) 1);
                    }
                    return;
                }
                inAppPurchaseManager = target.getController();
            } else {
                inAppPurchaseManager = null;
            }

            // Without a manager, an empty group is opened and closed in place of the collection,
            // so the slot structure matches in both cases.
            ReadOnlyFlow iapStateFlow = inAppPurchaseManager != null ? inAppPurchaseManager.productsFlow : null;

            State productsState;
            if (iapStateFlow == null) {
                composer.startReplaceableGroup(-206611292);
                composer.endNode(false);
                productsState = null;
            } else {
                composer.startReplaceableGroup(1517355773);
                productsState = StateCollectors.collectAsState(iapStateFlow, composer);
                composer.endNode(false);
            }

            // A missing or not-yet-collected product map is replaced by an empty map, so the
            // lookups below just return null.
            Map products = productsState != null ? ProductPrices.bySku((List) productsState.getValue()) : null;
            if (products == null) {
                products = EmptyMaps.INSTANCE;
            }

            // Fallback plans shown with fixed prices
            PlanItem[] plans = new PlanItem[4];
            // Each fallback plan carries a fixed display price and a price record in micros with
            // an ISO 8601 period. For example, 490_000 micros is 0.49 EUR per week.
            plans[0] = new PlanItem(InAppPurchaseManager.weekSubSku, StringResources.stringResource(R.string.in_app_weekly_subscription, composer), "0,49 €", null, new OfferInfo("EUR", 490_000L, "P1W"), 0x68);
            plans[1] = new PlanItem(InAppPurchaseManager.monthSubSku, StringResources.stringResource(R.string.in_app_monthly_subscription, composer), "0,99 €", null, new OfferInfo("EUR", 990_000L, "P1M"), 0x68);
            plans[2] = new PlanItem(InAppPurchaseManager.yearSubSku, StringResources.stringResource(R.string.in_app_annual_subscription, composer), "9,99 €", null, new OfferInfo("EUR", 9_990_000L, "P1Y"), 0x68);
            plans[3] = new PlanItem(InAppPurchaseManager.removeAdsSku, StringResources.stringResource(R.string.in_app_lifetime_version, composer), "19,99 €",
                    StringResources.stringResource(R.string.in_app_most_popularn, composer), null, 0x70);

            // When the user is subscribed, this fixed list goes on unchanged; otherwise the
            // filtering below replaces it.
            List queriedPlans = ArrayHelpers.listOf(plans);
            if (!isSubscribed) {
                AdGateManager target = AdGateManager.instance;
                if (target == null) {
                    Logger.error("MyGestionApp must be initialized.");
                    RecomposeScope early = composer.endRestartGroup();
                    if (early != null) {
                        early.updateBlock = new PaywallRecomposer(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected, changed, (byte) 1);
                    }
                    return;
                }

                // Settings decide which plan kinds may be offered; they are read again each time
                // this block runs.
                AdSettings settings = target.loadSettings();
                ArrayList availablePlans = new ArrayList();

                for (Object item : queriedPlans) {
                    PlanItem p = (PlanItem) item;
                    ProductDetails details = null;

                    // The lifetime sku follows the lifetime setting; every other sku follows the
                    // subscriptions setting.
                    boolean enabled = Intrinsics.areEqual(p.sku, InAppPurchaseManager.removeAdsSku)
                            ? settings.needsRemoveAds()
                            : settings.subAds();

                    // Finds the first product whose id equals the plan sku. Disabled plans and
                    // plans with no matching product keep details null and are dropped.
                    if (enabled && inAppPurchaseManager != null) {
                        String productId = p.sku;
                        productId.getClass();
                        Iterator iterator = inAppPurchaseManager.productDetailsList.iterator();
                        while (iterator.hasNext()) {
                            ProductDetails candidate = (ProductDetails) iterator.next();
                            if (Intrinsics.areEqual(candidate.getProductId(), productId)) {
                                details = candidate;
                                break;
                            }
                        }
                    }

                    PlanItem planItem = null;
                    if (details != null) {
                        String formattedPrice;
                        if (inAppPurchaseManager != null) {
                            // Prioritize one-time purchase offers
                            List onceOffers = details.getOneTimePurchaseOfferDetailsList();
                            if (onceOffers == null) {
                                onceOffers = EmptyCollections.LIST;
                            }

                            // A price is taken from the first entry of the one-time offer list,
                            // then from the single one-time offer. Subscription pricing is used
                            // only when neither gives a formatted price.
                            ProductDetails.OneTimePurchaseOfferDetails oneTimeDetails = (ProductDetails.OneTimePurchaseOfferDetails) ArrayHelpers.firstOrNull(onceOffers);
                            if (oneTimeDetails == null) {
                                oneTimeDetails = details.getOneTimePurchaseOfferDetails();
                            }

                            // The subscription path formats the offer's micros in the default
                            // locale. An unknown currency or missing offer gives an empty string,
                            // not null.
                            if (oneTimeDetails == null || (formattedPrice = oneTimeDetails.getFormattedPrice()) == null) {
                                // fall back to subscription offers
                                ProductDetails.SubscriptionOfferDetails offer = InAppPurchaseManager.findSubscriptionOffer(details);
                                OfferInfo pricing;
                                if (offer != null) {
                                    String detailsId = details.getProductId();
                                    detailsId.getClass();
                                    pricing = InAppPurchaseManager.findPricingOffer(offer, detailsId);
                                } else {
                                    pricing = null;
                                }

                                if (pricing != null) {
                                    long microsPrice = pricing.priceMicros;
                                    String priceCcy = pricing.currency;

                                    Locale locale = Locale.getDefault();
                                    Currency currency = CurrencyUtils.findCurrency(priceCcy);

                                    if (currency != null) {
                                        // Scale 6 turns micros into units. For example, 990_000
                                        // becomes 0.990000, which is then formatted for the
                                        // currency and locale.
                                        BigDecimal microsDecimal = BigDecimal.valueOf(microsPrice, 6);
                                        formattedPrice = CurrencyUtils.format(microsDecimal, currency, locale);
                                    } else {
                                        formattedPrice = null;
                                    }
                                } else {
                                    formattedPrice = null;
                                }

                                if (formattedPrice == null) {
                                    formattedPrice = "";
                                }
                            }
                        } else {
                            formattedPrice = null;
                        }

                        // The copy keeps the plan's sku and label, sets the resolved price text,
                        // and takes its price record from the collected product map, which may be
                        // null.
                        planItem = PlanItem.copy(
                                p, formattedPrice == null ? "" : formattedPrice, null, (OfferInfo) products.get(p.sku), null, null, 0x6B
                        );
                    }

                    if (planItem != null) {
                        availablePlans.add(planItem);
                    }
                }

                // From here on, only the plans that passed the filter are used.
                queriedPlans = availablePlans;
            }

            Locale defaultLocale = Locale.getDefault();
            // The monthly equivalent is recomputed only when the plan list or the default locale
            // changes; otherwise the remembered string is reused, even if it is null.
            boolean changedParams = composer.changed(queriedPlans) | composer.changed(defaultLocale);
            Object kt = composer.rememberedValue();

            if (changedParams || kt == empty) {
                // Monthly equivalent of the annual price
                PlanItem selectedPlan = null;
                for (Object p : queriedPlans) {
                    if (Intrinsics.areEqual(((PlanItem) p).sku, InAppPurchaseManager.yearSubSku)) {
                        selectedPlan = (PlanItem) p;
                        break;
                    }
                }

                // The equivalent needs the annual plan's price record. If the annual plan is
                // missing or has no record, the result is null.
                OfferInfo price = (selectedPlan != null ? selectedPlan.priceInfo : null);

                Locale calcLocale = Locale.getDefault();
                String calculatedValues = null;

                if (price != null) {
                    long amount = price.priceMicros;
                    Currency currency;
                    // Only a yearly period with a positive amount and a known currency code
                    // produces a value.
                    if (price.period.equals("P1Y") && amount > 0L && (currency = CurrencyUtils.findCurrency(price.currency)) != null) {
                        // Divides the yearly price by 12, rounded half-up to 2 decimals. For
                        // example, 9_990_000 micros is 9.99, and 9.99 / 12 = 0.8325, which rounds
                        // to 0.83.
                        BigDecimal monthlyAmount = BigDecimal.valueOf(amount, 6)
                                .divide(BigDecimal.valueOf(12L), 2, RoundingMode.HALF_UP);

                        calculatedValues = CurrencyUtils.format(monthlyAmount, currency, calcLocale);
                    }
                }

                kt = calculatedValues;
                composer.updateRememberedValue(calculatedValues);
            }

            String monthEquiv = (String) kt;

            composer.startReplaceableGroup(1517415495);
            Iterable sourceList = queriedPlans;
            // The size hint uses the list size when it is a collection and 10 otherwise.
            ArrayList items = new ArrayList(CollectionSizes.collectionSizeOrDefault(sourceList, 10));

            for (Object p : sourceList) {
                String productId = ((PlanItem) p).sku;
                // The annual plan's badge is cleared; other plans keep theirs.
                String familyLabel = Intrinsics.areEqual(productId, InAppPurchaseManager.yearSubSku) ? null : ((PlanItem) p).badge;

                OfferInfo priceInfo = ((PlanItem) p).priceInfo;
                String subscriptionPeriod = priceInfo != null ? priceInfo.period : null;

                String periodValue = null;
                if (subscriptionPeriod != null) {
                    // Switches on the period's hash and then checks with equals: "P1M" hashes to
                    // 78476, "P1W" to 78486 and "P1Y" to 78488. Each branch opens its own keyed
                    // group so the composer can tell the branches apart across recompositions.
                    // Unknown periods get no label.
                    switch (subscriptionPeriod.hashCode()) {
                        case 78476:
                            if (subscriptionPeriod.equals("P1M")) {
                                composer.startReplaceableGroup(-1953391);
                                String monthLabel = StringResources.stringResource(R.string.subscription_per_month, composer);
                                composer.endNode(false);
                                periodValue = monthLabel;
                            } else {
                                composer.startReplaceableGroup(-60397981);
                                composer.endNode(false);
                            }
                            break;

                        case 78486:
                            if (subscriptionPeriod.equals("P1W")) {
                                composer.startReplaceableGroup(-1955952);
                                String weekLabel = StringResources.stringResource(R.string.subscription_per_week, composer);
                                composer.endNode(false);
                                periodValue = weekLabel;
                            } else {
                                composer.startReplaceableGroup(-60397981);
                                composer.endNode(false);
                            }
                            break;

                        case 78488:
                            if (subscriptionPeriod.equals("P1Y")) {
                                composer.startReplaceableGroup(-1950800);
                                String yearLabel = StringResources.stringResource(R.string.subscription_per_year, composer);
                                composer.endNode(false);
                                periodValue = yearLabel;
                            } else {
                                composer.startReplaceableGroup(-60397981);
                                composer.endNode(false);
                            }
                            break;

                        default:
                            composer.startReplaceableGroup(-60397981);
                            composer.endNode(false);
                            break;
                    }
                } else {
                    composer.startReplaceableGroup(-60397981);
                    composer.endNode(false);
                }

                String periodLabel = periodValue;
                String extraLabel = null;
                // Only the annual plan gets the extra line, and only when a monthly equivalent was
                // computed; a null equivalent leaves it null.
                if (Intrinsics.areEqual(((PlanItem) p).sku, InAppPurchaseManager.yearSubSku)) {
                    composer.startReplaceableGroup(-60264866);
                    if (monthEquiv == null) {
                        composer.startReplaceableGroup(-60264867);
                        composer.endNode(false);
                    } else {
                        composer.startReplaceableGroup(-60264866);
                        extraLabel = StringResources.format(R.string.annual_monthly_equivalent, new Object[]{monthEquiv}, composer);
                        composer.endNode(false);
                    }
                    composer.endNode(false);
                } else {
                    composer.startReplaceableGroup(-60143037);
                    composer.endNode(false);
                }

                // Copies the plan with the new badge, period label and extra label; the mask marks
                // the fields kept from the source plan.
                PlanItem copiedPlan = PlanItem.copy((PlanItem) p, null, familyLabel, null, periodLabel, extraLabel, 0x17);
                items.add(copiedPlan);
            }

            composer.endNode(false);

            String weeklyTitle = StringResources.stringResource(R.string.mention_hebdomadaire1, composer);
            String weeklySubtitle = StringResources.stringResource(R.string.mention_hebdomadaire2, composer);
            String monthlyTitle = StringResources.stringResource(R.string.mention_mensuel1, composer);
            String monthlySubtitle = StringResources.stringResource(R.string.mention_mensuel2, composer);
            String yearlyTitle = StringResources.stringResource(R.string.mention_annuel1, composer);
            String yearlySubtitle = StringResources.stringResource(R.string.mention_annuel2, composer);
            String nonTitle = StringResources.stringResource(R.string.mention_unique1, composer);
            String nonSubtitle = StringResources.stringResource(R.string.mention_unique2, composer);

            // The selected sku lives in state remembered across recompositions, starting as null;
            // the row lambda receives it so a tap can change it.
            Object prodState = composer.rememberedValue();
            if (prodState == empty) {
                prodState = ComposeFlowFactory.create(null);
                composer.updateRememberedValue(prodState);
            }

            MutableFlow selectedSkuState = (MutableFlow) prodState;
            // The stored value is not overwritten here. The fallbacks below only change the sku
            // used for this pass.
            String targetSku = (String) selectedSkuState.getValue();

            // Keep the selected sku only while it is still offered
            if (targetSku != null) {
                boolean offered = false;
                for (Object p : items) {
                    if (Intrinsics.areEqual(((PlanItem) p).sku, targetSku)) {
                        offered = true;
                        break;
                    }
                }
                if (!offered) {
                    targetSku = null;
                }
            }

            // Otherwise prefer the annual plan, then the first plan
            if (targetSku == null) {
                PlanItem annualPlan = null;
                for (Object p : items) {
                    if (Intrinsics.areEqual(((PlanItem) p).sku, InAppPurchaseManager.yearSubSku)) {
                        annualPlan = (PlanItem) p;
                        break;
                    }
                }

                if (annualPlan != null) {
                    targetSku = annualPlan.sku;
                } else {
                    // If the list is empty the target stays null, and the description pair falls
                    // through to two empty strings.
                    PlanItem firstPlan = (PlanItem) ArrayHelpers.firstOrNull(items);
                    targetSku = firstPlan != null ? firstPlan.sku : null;
                }
            }

            Pair descriptions;
            if (Intrinsics.areEqual(targetSku, InAppPurchaseManager.weekSubSku)) {
                descriptions = new Pair(weeklyTitle, weeklySubtitle);
            } else if (Intrinsics.areEqual(targetSku, InAppPurchaseManager.monthSubSku)) {
                descriptions = new Pair(monthlyTitle, monthlySubtitle);
            } else if (Intrinsics.areEqual(targetSku, InAppPurchaseManager.yearSubSku)) {
                descriptions = new Pair(yearlyTitle, yearlySubtitle);
            } else {
                // The lifetime sku gets the one-time texts. Any other sku, or null, gets empty
                // strings.
                descriptions = Intrinsics.areEqual(targetSku, InAppPurchaseManager.removeAdsSku) ? new Pair(nonTitle, nonSubtitle) : new Pair("", "");
            }

            // The surface fills the full width and centers its content.
            Modifier alignMod = Alignments.align(
                    PaddingModifiers.fill(FillSize.FILL_MAX, 1.0F),
                    Alignments.CENTER
            );

            ModifierHelpers.Surface(alignMod, null, ComposableLambdas.composableLambda(
                    37373546,
                    new PaywallRowLambda(isProcessing, targetSku, onPlanSelected, onSecondaryAction, onDismiss, onPrimaryAction, items, selectedSkuState, descriptions),
                    composer
            ), composer, 3072, 6);

        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new PaywallRecomposer(isProcessing, onDismiss, onPrimaryAction, onSecondaryAction, onPlanSelected, changed, (byte) 1);
        }
    }

    /**
     * Draws one clickable rounded card that uses a half-alpha container color and the scheme's
     * default disabled colors. The content lambda lays out title, subtitle and the three optional
     * strings. selected sets the border width and color, and the value named alpha is passed to
     * the size modifier.
     */
    public static final void TitledCard(Modifier modifier0, String title, String subtitle, String subReg, String friendly, String phone, boolean selected, float alpha, float elevation, Function0 onClick, Composer composer, int changed) {
        title.getClass();
        subtitle.getClass();
        onClick.getClass();

        composer.startRestartGroup(889809130);
        int flags = changed | (composer.changed(modifier0) ? 4 : 2);
        flags |= composer.changed(title) ? 32 : 16;
        flags |= composer.changed(subtitle) ? 256 : 128;
        flags |= composer.changed(subReg) ? 2048 : 1024;
        flags |= composer.changed(friendly) ? 16384 : 8192;
        flags |= composer.changed(phone) ? 131072 : 65536;
        flags |= composer.changed(selected) ? 1048576 : 524288;
        flags |= composer.changed(alpha) ? 8388608 : 4194304;
        flags |= composer.changed(elevation) ? 67108864 : 33554432;
        flags |= composer.changed(onClick) ? 536870912 : 268435456;

        // Ten parameters, each with a 3-bit change slot; the body is skipped only when all of them
        // are reported unchanged.
        if (composer.shouldExecute(flags & 1, (flags & 0x12492493) != 306783378)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();

            // selected is passed as the second argument of the click modifier, beside the size set
            // from alpha.
            Modifier clickableRegion = ComposerHelpers.clickable(PaddingModifiers.fill(modifier0, alpha), selected, new NoOpInteractionSource(3), onClick);
            Shape rounding = RoundedShapes.rounded(NouveauteDimens.CORNER_RADIUS);

            // The content color is derived from this container color. The disabled content color
            // is the content color at 0.38 alpha, and the disabled container is fully transparent.
            long container = ColorValue2.copyWithAlpha(0.5F, -52842236773138432L);
            long content = Colors.contentColorFor(container, composer);
            long disabledContainer = ColorMath.color(0.0F, 0.0F, 0.0F, 0.0F, ColorSpaces.SRGB);
            long disabledContent = ColorValue2.copyWithAlpha(0.38F, content);

            ColorScheme scheme = ((ThemeValues) composer.consume(ThemeLocals.LOCAL_THEME)).colorScheme;
            // The default card colors are built from scheme tokens on first use and cached on the
            // scheme, so later cards reuse them.
            ColorSet defs = scheme.Z;
            if (defs == null) {
                defs = new ColorSet(
                        Colors.fromToken(scheme, 38),
                        Colors.contentColorOf(scheme, Colors.fromToken(scheme, 38)),
                        ColorMath.compositeOver(ColorValue2.copyWithAlpha(0.38F, Colors.fromToken(scheme, 43)), Colors.fromToken(scheme, 38)),
                        ColorValue2.copyWithAlpha(0.38F, Colors.contentColorOf(scheme, Colors.fromToken(scheme, 38)))
                );
                scheme.Z = defs;
            }

            // Unspecified colors (16) fall back to the scheme defaults
            long containerColor = container == 16L ? defs.containerColor : container;
            long contentColor = content != 16L ? content : defs.contentColor;
            long disabledContainerColor = disabledContainer != 16L ? disabledContainer : defs.disabledContainerColor;
            long disabledContentColor = disabledContent != 16L ? disabledContent : defs.disabledContentColor;
            ColorSet cardColors = new ColorSet(containerColor, contentColor, disabledContainerColor, disabledContentColor);

            Border shadowCaster;
            if (selected) {
                // A selected card's border is two thirds of SPACING_SMALL and an unselected one is
                // one third. For example, 6 gives 4 when selected and 2 otherwise.
                float borderSize = (NouveauteDimens.SPACING_SMALL * 2.0F + 0.0F) / 3.0F + 0.0F;
                shadowCaster = new Border(borderSize, new BorderBrush(-25288767438848L));
            } else {
                float borderSize = NouveauteDimens.SPACING_SMALL / 3.0F + 0.0F;
                shadowCaster = new Border(borderSize, new BorderBrush(-33626879508348928L));
            }

            // Passes the clickable modifier, rounded shape, resolved colors and border to the
            // card, with content drawn by a lambda that captures the card's strings and selected.
            StateCollectors.card(clickableRegion, rounding, cardColors, null, shadowCaster,
                    ComposableLambdas.composableLambda(1339433820, new TitledCardLambda(elevation, title, friendly, subtitle, selected, phone, subReg), composer),
                    composer, 196608);
        } else {
            composer.skipToGroupEnd();
        }

        // The recompose lambda replays every argument, including onClick, so a skipped rerun draws
        // the same card.
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new TitledCardRecompose(modifier0, title, subtitle, subReg, friendly, phone, selected, alpha, elevation, onClick, changed);
        }
    }
}
