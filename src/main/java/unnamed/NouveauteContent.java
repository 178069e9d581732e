/*
 * Draws one of two composable blocks, chosen by a mode byte, and both are tied to the same close
 * callback. Mode 0 passes the callback to a close helper inside a column scope. Any other mode
 * builds a full banner: an icon, a title, a check-marked list of the non-blank text lines, and a
 * close button. Sizes in the banner follow the scope's width, and text and button colors are
 * blended by a factor computed from the scope. Each layout node is started, configured and ended
 * in order on the shared composer, and the body is skipped when the composer says there is nothing
 * to execute.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import com.selridex.algerie.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class NouveauteContent implements Function3 {
	/**
	 * Selects the branch in invoke: 0 gives the column variant, and every other value gives the
	 * banner variant.
	 */
	public final byte mode;
	/**
	 * Runs in both branches: it is handed to the close helper in mode 0 and becomes the close
	 * button's click handler in the banner.
	 */
	public final Function0 onClose;

	public NouveauteContent(Function0 function0, byte b) {
		this.mode = b;
		this.onClose = function0;
	}

	@Override
	public final Object invoke(Object obj, Object obj2, Object obj3) {
		byte b = this.mode;
		Unit unit = Unit.INSTANCE;
		// The arguments arrive untyped: the scope, then the composer, then an int of change flags
		// that the branches test with bit masks.
		Composer composer = (Composer) obj2;
		int changed = (Integer) obj3;
		switch (b) {
			case 0:
				ColumnScope columnScope = (ColumnScope) obj;
				// getClass() throws if the scope is null, which makes it act as a null check.
				columnScope.getClass();
				if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
					ComposerHelpers.handleClose(this.onClose, composer, 0);
				} else {
					composer.skipToGroupEnd();
				}
				return unit;
			default:
				BannerScope bannerScope = (BannerScope) obj;
				bannerScope.getClass();
				// When the caller left these change bits at 0, they are filled in here: 4 if the
				// composer reports the scope as changed, 2 if not.
				if ((changed & 6) == 0) {
					changed |= composer.changed(bannerScope) ? 4 : 2;
				}
				if (composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
					float calculateHeight = SheetHelpers.calculateHeight(bannerScope, composer);
					float iconSize;
					float sizeFactor;
					// Narrow screens get a smaller icon and half the vertical spacing
					if (DpComparator.compare(bannerScope.getWidth(), NouveauteDimens.baseUnit * 42.0f + 0.0f) < 0) {
						iconSize = NouveauteDimens.iconSizeSmall;
						sizeFactor = 0.5f;
					} else {
						iconSize = NouveauteDimens.iconSizeLarge;
						sizeFactor = 1.0f;
					}
					// Both paddings grow with the width. For a width of 400 the title gets 72 and
					// each bullet line gets 76.
					float titlePadding = bannerScope.getWidth() * 0.18f + 0.0f;
					float linePadding = bannerScope.getWidth() * 0.19f + 0.0f;
					// Blank lines are dropped, so if both strings are blank the bullet column
					// below emits no rows.
					Iterable listOf = (Iterable) ArrayHelpers.listOf(new String[]{StringResources.stringResource(R.string.nouveaute_ligne1, composer), StringResources.stringResource(R.string.nouveaute_ligne2, composer)});
					ArrayList arrayList = new ArrayList();
					for (Object obj4 : listOf) {
						if (!StringUtils.isBlank((String) obj4)) {
							arrayList.add(obj4);
						}
					}
					Modifier paddedModifier = SizeModifiers.paddingHorizontal(PaddingModifiers.fill(FillSize.FILL, 1.0f), NouveauteDimens.horizontalPadding, 0.0f, 2);
					ComposeLayout layout = LayoutFactory.layout(ColumnArrangement.top, ColorScheme.centerVertically, composer, 48);
					int compositeKeyHash = Long.hashCode(composer.compoundKeyHash);
					ComposeNode currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
					Modifier materialize = ModifierHelpers.materialize(composer, paddedModifier);
					ComposeUiNodes.COMPANION.getClass();
					composer.startNode();
					// On first composition a new node is created; on recomposition the existing
					// node is reused and only its properties are set again.
					if (composer.inserting) {
						composer.createNode(LayoutNode.T);
					} else {
						composer.useNode();
					}
					ComposerHelpers.set(composer, layout, NodeSetters.setMeasurePolicy);
					ComposerHelpers.set(composer, currentCompositionLocalMap, NodeSetters.setResolvedCompositionLocals);
					ComposerHelpers.set(composer, Integer.valueOf(compositeKeyHash), NodeSetters.setCompositeKeyHash);
					ComposerHelpers.syncKeyHash(composer);
					ComposerHelpers.set(composer, materialize, NodeSetters.setModifier);
					IconBox.INSTANCE.icon(R.mipmap.cloud_check, PaddingModifiers.size(FillSize.FILL, iconSize), null, new ColorValue2(-4294967296L), composer, 27648, 4);
					// The gap is 0.5 or 1.0 times baseUnit, depending on the width check. It is
					// reused as the spacing between bullet rows in layout2.
					float gap = NouveauteDimens.baseUnit * sizeFactor + 0.0f;
					SpacerHelper.spacer(composer, PaddingModifiers.height(FillSize.FILL, gap));
					String stringResource = StringResources.stringResource(R.string.nouveaute_titre, composer);
					long titleColor = NouveauteDimens.titleColor;
					ColorChecks.checkColor(titleColor);
					// The title color is blended toward a masked form of itself, with
					// calculateHeight as the blend factor. The bullets and the button below use
					// the same pattern.
					PaywallScreens.WrappedText(stringResource, -4294967296L, ColorUtils.blend(titleColor, titleColor & 0xff00000000L, calculateHeight), PaddingModifiers.paddingOf(PaddingModifiers.fill(FillSize.FILL, 1.0f), 0.0f, titlePadding, 1), 0, TextWeight.NORMAL, 0, null, false, composer, 196656, 464);
					float titleGap = NouveauteDimens.spacing * sizeFactor + 0.0f;
					SpacerHelper.spacer(composer, PaddingModifiers.height(FillSize.FILL, titleGap));
					Modifier fill = PaddingModifiers.fill(FillSize.FILL, 1.0f);
					ComposeLayout layout2 = LayoutFactory.layout(new ShapeBrush(gap, new SpacedAlignment()), ColorScheme.centerAlignment, composer, 0);
					int compositeKeyHash2 = Long.hashCode(composer.compoundKeyHash);
					ComposeNode currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
					Modifier materialize2 = ModifierHelpers.materialize(composer, fill);
					composer.startNode();
					if (composer.inserting) {
						composer.createNode(LayoutNode.T);
					} else {
						composer.useNode();
					}
					ComposerHelpers.set(composer, layout2, NodeSetters.setMeasurePolicy);
					ComposerHelpers.set(composer, currentCompositionLocalMap2, NodeSetters.setResolvedCompositionLocals);
					RememberHelper.rememberCompositeKeyHash(compositeKeyHash2, composer, NodeSetters.setCompositeKeyHash, composer);
					ComposerHelpers.set(composer, materialize2, NodeSetters.setModifier);
					// The bullet rows sit in a replaceable group because their count depends on
					// the filtered list.
					composer.startReplaceableGroup(-1359945990);
					Iterator it = arrayList.iterator();
					while (it.hasNext()) {
						// Each remaining line is prefixed with a check mark and a space before it
						// is drawn.
						String concat = StringConcat.concat("✓ ", (String) it.next());
						long bulletColor = NouveauteDimens.bulletColor;
						ColorChecks.checkColor(bulletColor);
						PaywallScreens.WrappedText(concat, -4294967296L, ColorUtils.blend(bulletColor, bulletColor & 0xff00000000L, calculateHeight), PaddingModifiers.paddingOf(PaddingModifiers.fill(FillSize.FILL, 1.0f), 0.0f, linePadding, 1), 4, null, 0, null, false, composer, 24624, 480);
					}
					composer.endNode(false);
					composer.endNode(true);
					// This spacer is scaled from the small icon size, so on narrow screens it is
					// half of iconSizeSmall.
					float closeGap = NouveauteDimens.iconSizeSmall * sizeFactor + 0.0f;
					SpacerHelper.spacer(composer, PaddingModifiers.height(FillSize.FILL, closeGap));
					String stringResource2 = StringResources.stringResource(R.string.close, composer);
					long closeColor = NouveauteDimens.closeColor;
					ColorChecks.checkColor(closeColor);
					// The button's click handler is the same onClose callback that mode 0 passes
					// to the close helper.
					ButtonComposable.Button(stringResource2, this.onClose, null, true, 0L, 0L, false, ColorUtils.blend(closeColor, closeColor & 0xff00000000L, calculateHeight), null, 0.0f, 0.0f, composer, 3072, 1908);
					SpacerHelper.spacer(composer, PaddingModifiers.height(FillSize.FILL, NouveauteDimens.spacing * sizeFactor + 0.0f));
					// Closes the outer column opened before the icon, so every element above
					// belongs to it.
					composer.endNode(true);
				} else {
					composer.skipToGroupEnd();
				}
				return unit;
		}
	}
}
