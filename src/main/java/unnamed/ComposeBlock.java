/*
 * Implements one three-argument function whose behaviour is chosen by a byte tag, with up to three
 * captured objects read back by position. Most tags treat the arguments as a modifier or
 * constraints value, a composer and an int of change flags. They emit layout nodes through that
 * composer: open a node, create or update it, write its policy, locals, key hash and modifier,
 * emit children, then close it with p(true). Callbacks are kept in composer slots and rebuilt only
 * when their inputs change. Tag 3 uses none of the arguments and makes a single call on its
 * captured objects.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.node.LayoutNode;

import com.selridex.algerie.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * One instance serves many call sites: the tag fixed at construction picks a branch of invoke, and
 * the meaning of first, second and third depends on that tag.
 */
public final class ComposeBlock implements Function3 {
   /**
    * Branch selector read by the switch in invoke; 0 to 9 have their own cases and any other value
    * falls to the default case.
    */
   public final byte tag;
   /**
    * Captured values whose types are cast per branch inside invoke; a wrong combination of tag and
    * objects fails with ClassCastException only when invoke runs.
    */
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * General constructor that stores the three objects in order under the given tag.
    */
   public ComposeBlock(Object obj, Object obj2, Object obj3, byte b) {
      this.tag = b;
      this.first = obj;
      this.second = obj2;
      this.third = obj3;
   }

   /**
    * Always builds tag 4; the third stored value is subtitleStyle, and options is not stored.
    */
   public ComposeBlock(og2 style, pg2 row, ng2 options, TextStyle subtitleStyle) {
      this.tag = (byte)4;
      this.first = style;
      this.second = row;
      this.third = subtitleStyle;
   }

   /**
    * Always builds tag 2, storing title, onBack and content; owner is not stored.
    */
   public ComposeBlock(xh9 owner, String title, Function0 onBack, ComposableLambda content) {
      this.tag = (byte)2;
      this.first = title;
      this.second = onBack;
      this.third = content;
   }

   /**
    * The function is stored in third and the state in second, the reverse of the parameter order,
    * which matches how tags 5 and 6 read them back.
    */
   public ComposeBlock(Object obj, Function0 function0, MutableFlow state, byte b) {
      this.tag = b;
      this.first = obj;
      this.third = function0;
      this.second = state;
   }

   /**
    * Returns Unit in every branch; the result lies in the nodes emitted through the composer or in
    * the call tag 3 makes.
    */
   @Override
   public final Object invoke(Object object, Object object2, Object object3) {
      // Shared values used by several branches: base is the starting modifier, nodeFactory creates
      // new layout nodes, top is the column arrangement and empty is the value compared against a
      // slot that holds nothing yet.
      final Modifier base = FillSize.FILL;
      final Function0 nodeFactory = LayoutNode.T;
      final Arrangement top = ColumnArrangement.top;
      final Object empty = ComposerConstants.EMPTY;
      final Unit unit = Unit.INSTANCE;

      switch (this.tag) {
         case 0: {
            final LazyListState listState = (LazyListState)this.first;
            final MutableFlow itemsState = (MutableFlow)this.second;
            final PanelState panel = (PanelState)this.third;
            final PaddingValues padding = (PaddingValues)object;
            final Composer composer = (Composer)object2;
            int changed = (Integer)object3;
            // When the caller has not yet computed padding's change bits, record 4 if the composer
            // sees a change and 2 if not.
            if ((changed & 6) == 0) {
               changed |= composer.changed(padding) ? 4 : 2;
            }

            // The mask 0x13 keeps bit 0, the two padding bits and bit 4; a value of 18 (16 plus 2)
            // means padding is unchanged, so the second argument is false and the composer may
            // skip the body and go to W().
            if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
               final Modifier fillMax = FillSize.FILL_MAX;
               final Modifier columnModifier = SizeModifiers.paddingValues(fillMax, padding);
               final ComposeLayout columnPolicy = LayoutFactory.layout(top, AlignmentValues.START, composer, 0);
               final int keyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode locals = composer.getCurrentCompositionLocalMap();
               final Modifier columnMaterialized = ModifierHelpers.materialize(composer, columnModifier);
               composer.startNode();
               // composer.T picks creation: when set, a new node comes from nodeFactory; otherwise
               // o0() is called for the node already at this position.
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               // The four setters must be applied in this order after the node is opened and
               // before any child is emitted: policy, locals, key hash, then the materialized
               // modifier.
               final String setPolicy = NodeSetters.setMeasurePolicy;
               ComposerHelpers.set(composer, columnPolicy, setPolicy);
               final String setLocals = NodeSetters.setResolvedCompositionLocals;
               ComposerHelpers.set(composer, locals, setLocals);
               final Integer boxedHash = keyHash;
               final String setHash = NodeSetters.setCompositeKeyHash;
               ComposerHelpers.set(composer, boxedHash, setHash);
               ComposerHelpers.syncKeyHash(composer);
               final String setModifier = NodeSetters.setModifier;
               ComposerHelpers.set(composer, columnMaterialized, setModifier);
               // Inner box that fills the width and holds the title and close button, each placed
               // by its own alignment through boxScope.a.
               final Modifier boxModifier = PaddingModifiers.fill(base, 1.0F);
               final ComposeLayout boxPolicy = LayoutFactory.box(Alignments.CENTER, false);
               final int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode boxLocals = composer.getCurrentCompositionLocalMap();
               final Modifier boxMaterialized = ModifierHelpers.materialize(composer, boxModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               ComposerHelpers.set(composer, boxPolicy, setPolicy);
               ComposerHelpers.set(composer, boxLocals, setLocals);
               RememberHelper.rememberCompositeKeyHash(boxKeyHash, composer, setHash, composer);
               ComposerHelpers.set(composer, boxMaterialized, setModifier);
               final BoxScope boxScope = BoxScope.INSTANCE;
               final TextStyle textStyle = (TextStyle) composer.consume(LocalTextStyles.LOCAL_TEXT_STYLE);
               MaterialText.text("Logs en temps r\u00e9el", boxScope.align(base, AlignmentValues.TOP_START), -4294967296L, null, 0L, null, null, 0L, null,
                     null, 0L, 0, false, 0, 0, textStyle, composer, 6, 0, 131064);
               // The close callback is cached in the slot and rebuilt only when panel changes or
               // the slot is still empty, so recomposition keeps the same instance.
               final boolean panelChanged = composer.changed(panel);
               Object closeAction = composer.rememberedValue();
               if (panelChanged || closeAction == empty) {
                  closeAction = new ClosePanel(panel, (byte)3);
                  composer.updateRememberedValue(closeAction);
               }

               final Function0 onClose = (Function0)closeAction;
               final Modifier buttonModifier = SizeModifiers.padding(boxScope.align(base, AlignmentValues.TOP_END), BlockSizes.g, 0.0F, 0.0F, 0.0F, 14);
               // The icon lambda is created on first use and stored in the static LambdaCache.logsCloseIcon, so all
               // later compositions share it.
               ComposableLambda icon = LambdaCache.logsCloseIcon;
               if (icon == null) {
                  final ComposeSetter iconContent = new ComposeSetter((byte)19);
                  icon = LambdaCache.logsCloseIcon = new ComposableLambda(-2009708450, false, iconContent);
               }

               IconButtons.iconButton(onClose, buttonModifier, false, null, null, icon, composer, 1572864, 60);
               // Closes the box, leaving the column open for the list below it.
               composer.endNode(true);
               final Modifier listModifier = SizeModifiers.paddingHorizontal(fillMax, BlockSizes.f, 0.0F, 2);
               // The list builder reads itemsState, so it is recreated whenever that state object
               // differs from the one seen last time.
               final boolean itemsChanged = composer.changed(itemsState);
               Object listContent = composer.rememberedValue();
               if (itemsChanged || listContent == empty) {
                  listContent = new LogLines(itemsState, (byte)7);
                  composer.updateRememberedValue(listContent);
               }

               LazyLists.column(listModifier, listState, null, null, null, null, false, null, null, (Function1)listContent, composer, 0, 1020);
               // Closes the outer column opened at the start of this branch.
               composer.endNode(true);
            } else {
               // Reached when the composer allows skipping; nothing is emitted.
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 1: {
            final RecentTitles model = (RecentTitles)this.first;
            final MutableFlow itemsState = (MutableFlow)this.second;
            final PanelState panel = (PanelState)this.third;
            final PaddingValues padding = (PaddingValues)object;
            final Composer composer = (Composer)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               changed |= composer.changed(padding) ? 4 : 2;
            }

            if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
               final Modifier columnModifier = SizeModifiers.paddingValues(FillSize.FILL_MAX, padding);
               final ComposeLayout columnPolicy = LayoutFactory.layout(top, AlignmentValues.START, composer, 0);
               final int keyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode locals = composer.getCurrentCompositionLocalMap();
               final Modifier columnMaterialized = ModifierHelpers.materialize(composer, columnModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               final String setPolicy = NodeSetters.setMeasurePolicy;
               ComposerHelpers.set(composer, columnPolicy, setPolicy);
               final String setLocals = NodeSetters.setResolvedCompositionLocals;
               ComposerHelpers.set(composer, locals, setLocals);
               final Integer boxedHash = keyHash;
               final String setHash = NodeSetters.setCompositeKeyHash;
               ComposerHelpers.set(composer, boxedHash, setHash);
               ComposerHelpers.syncKeyHash(composer);
               final String setModifier = NodeSetters.setModifier;
               ComposerHelpers.set(composer, columnMaterialized, setModifier);
               final Modifier boxModifier = PaddingModifiers.fill(base, 1.0F);
               final ComposeLayout boxPolicy = LayoutFactory.box(Alignments.CENTER, false);
               final int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode boxLocals = composer.getCurrentCompositionLocalMap();
               final Modifier boxMaterialized = ModifierHelpers.materialize(composer, boxModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               ComposerHelpers.set(composer, boxPolicy, setPolicy);
               ComposerHelpers.set(composer, boxLocals, setLocals);
               RememberHelper.rememberCompositeKeyHash(boxKeyHash, composer, setHash, composer);
               ComposerHelpers.set(composer, boxMaterialized, setModifier);
               final BoxScope boxScope = BoxScope.INSTANCE;
               // Same slot pattern as tag 0, but the close action is built with byte 5 instead of
               // 3.
               final boolean panelChanged = composer.changed(panel);
               Object closeAction = composer.rememberedValue();
               if (panelChanged || closeAction == empty) {
                  closeAction = new ClosePanel(panel, (byte)5);
                  composer.updateRememberedValue(closeAction);
               }

               final Function0 onClose = (Function0)closeAction;
               final Modifier aligned = boxScope.align(base, AlignmentValues.TOP_START);
               final float spacing = BlockSizes.g;
               final Modifier buttonModifier = SizeModifiers.paddingAll(aligned, spacing);
               // Lazily built icon stored in the static LambdaCache.listCloseIcon and reused across compositions.
               ComposableLambda icon = LambdaCache.listCloseIcon;
               if (icon == null) {
                  final ComposeSetter iconContent = new ComposeSetter((byte)21);
                  icon = LambdaCache.listCloseIcon = new ComposableLambda(-661340591, false, iconContent);
               }

               IconButtons.iconButton(onClose, buttonModifier, false, null, null, icon, composer, 1572864, 60);
               composer.endNode(true);
               // Header row filling the width, with spacing passed twice to sve.O and children
               // centred vertically.
               final Modifier headerModifier = SizeModifiers.paddingBoth(PaddingModifiers.fill(base, 1.0F), spacing, spacing);
               final af centerVertically = ColorScheme.centerAlignment;
               final ComposeLayout rowPolicy = LayoutFactory.layout(ColumnArrangement.spaceBetween, centerVertically, composer, 54);
               final int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode rowLocals = composer.getCurrentCompositionLocalMap();
               final Modifier rowMaterialized = ModifierHelpers.materialize(composer, headerModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               ComposerHelpers.set(composer, rowPolicy, setPolicy);
               ComposerHelpers.set(composer, rowLocals, setLocals);
               RememberHelper.rememberCompositeKeyHash(rowKeyHash, composer, setHash, composer);
               ComposerHelpers.set(composer, rowMaterialized, setModifier);
               MaterialText.text(StringResources.stringResource(R.string.recently_listened_titles, composer), null, -25288767438848L, null, BlockSizes.b, TextWeight.BOLD,
                     null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262058);
               final String removeAllLabel = StringResources.stringResource(R.string.remove_all, composer);
               final long removeAllSize = BlockSizes.a;
               // The remove-all click action depends only on model and is cached like the other
               // callbacks.
               final boolean modelChanged = composer.changed(model);
               Object clearAction = composer.rememberedValue();
               if (modelChanged || clearAction == empty) {
                  clearAction = new ClearRecentTitles(model, (byte)2);
                  composer.updateRememberedValue(clearAction);
               }

               // The label is made clickable by wrapping base with androidx.compose.foundation.b.b
               // around the cached action.
               MaterialText.text(removeAllLabel, ComposerHelpers.clickable(base, false, null, (Function0)clearAction),
                     -31366249241903104L, null, removeAllSize, null, null, 0L, TextDecorations.UNDERLINE, null, 0L, 0, false, 0, 0, null,
                     composer, 805306368, 0, 261608);
               composer.endNode(true);
               Dividers.divider(0.0F, 0, 2, -58493812439252992L, composer, SizeModifiers.padding(base, 0.0F, BlockSizes.e, 0.0F, BlockSizes.f, 5));
               // Bitwise | evaluates both change checks, so each input's slot state is recorded
               // even when the first already reports a change.
               final boolean listChanged = composer.changed(itemsState) | composer.changed(model);
               Object listContent = composer.rememberedValue();
               if (listChanged || listContent == empty) {
                  listContent = new RecentTitleLines(itemsState, model, (byte)18);
                  composer.updateRememberedValue(listContent);
               }

               // The list is given only its content builder; every other parameter is left to
               // defaults by the mask 1023.
               LazyLists.column(null, null, null, null, null, null, false, null, null, (Function1)listContent, composer, 0, 1023);
               composer.endNode(true);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 2: {
            final String title = (String)this.first;
            final Function0 onBack = (Function0)this.second;
            final ComposableLambda content = (ComposableLambda)this.third;
            final PaddingValues padding = (PaddingValues)object;
            final Composer composer = (Composer)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               changed |= composer.changed(padding) ? 4 : 2;
            }

            if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
               // Column modifier: padding applied over FillSize.FILL_MAX, then wrapped by gbb.k with a
               // constant and RoundedShapes.RECTANGLE.
               final Modifier columnModifier = SizeModifiers.background(SizeModifiers.paddingValues(FillSize.FILL_MAX, padding), -72057594037927936L, RoundedShapes.RECTANGLE);
               final ComposeLayout columnPolicy = LayoutFactory.layout(top, ColorScheme.centerVertically, composer, 48);
               final int keyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode locals = composer.getCurrentCompositionLocalMap();
               final Modifier columnMaterialized = ModifierHelpers.materialize(composer, columnModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               ComposerHelpers.set(composer, columnPolicy, NodeSetters.setMeasurePolicy);
               ComposerHelpers.set(composer, locals, NodeSetters.setResolvedCompositionLocals);
               // The key hash is passed as an int here, while other branches box it first; both
               // forms reach the same setter NodeSetters.setCompositeKeyHash.
               ComposerHelpers.set(composer, keyHash, NodeSetters.setCompositeKeyHash);
               ComposerHelpers.syncKeyHash(composer);
               ComposerHelpers.set(composer, columnMaterialized, NodeSetters.setModifier);
               // Emits the header from title and onBack, then a gap whose height is BlockSizes.i.
               cj9.A(title, onBack, composer, 0);
               SpacerHelper.spacer(composer, PaddingModifiers.height(base, BlockSizes.i));
               final Integer flags = 6;
               // Runs the caller's content with new ColumnScope() as its scope and flags 6.
               content.invoke(new ColumnScope(), composer, flags);
               composer.endNode(true);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 3: {
            // Not a composable branch: the three invoke arguments are ignored.
            final fq0 channel = (fq0)this.second;
            final pz9 continuation = (pz9)this.third;
            // The call is made only when first is not hq0.l; in that case first is passed to aeh.o
            // with channel.c and continuation.b.
            if (this.first != hq0.l) {
               aeh.o(channel.c, this.first, continuation.b);
            }

            return unit;
         }
         case 4: {
            final og2 style = (og2)this.first;
            final pg2 row = (pg2)this.second;
            final TextStyle subtitleStyle = (TextStyle)this.third;
            final BannerScope constraints = (BannerScope)object;
            final Composer composer = (Composer)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               // Same change-bit step as the padding branches, applied to the constraints
               // argument.
               changed |= composer.changed(constraints) ? 4 : 2;
            }

            if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
               // The value text may use at most 55 percent of the available width; for example 400
               // gives 220.
               final float valueMaxWidth = constraints.getWidth() * 0.55F + 0.0F;
               final af centerVertically = ColorScheme.centerAlignment;
               final float spacing = style.b;
               // Row children are spaced by style.b and centred vertically.
               final ComposeLayout rowPolicy = LayoutFactory.layout(new ShapeBrush(spacing, new SpacedAlignment()), centerVertically, composer, 48);
               final int keyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode locals = composer.getCurrentCompositionLocalMap();
               final Modifier rowMaterialized = ModifierHelpers.materialize(composer, base);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               final String setPolicy = NodeSetters.setMeasurePolicy;
               ComposerHelpers.set(composer, rowPolicy, setPolicy);
               final String setLocals = NodeSetters.setResolvedCompositionLocals;
               ComposerHelpers.set(composer, locals, setLocals);
               final Integer boxedHash = keyHash;
               final String setHash = NodeSetters.setCompositeKeyHash;
               ComposerHelpers.set(composer, boxedHash, setHash);
               ComposerHelpers.syncKeyHash(composer);
               final String setModifier = NodeSetters.setModifier;
               ComposerHelpers.set(composer, rowMaterialized, setModifier);
               // The title column takes weight 1 with fill true, so it takes the width the value
               // text does not use.
               final WeightSpec weight = new WeightSpec(1.0F, true);
               final ComposeLayout columnPolicy = LayoutFactory.layout(top, AlignmentValues.START, composer, 0);
               final int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode columnLocals = composer.getCurrentCompositionLocalMap();
               final Modifier columnMaterialized = ModifierHelpers.materialize(composer, weight);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               ComposerHelpers.set(composer, columnPolicy, setPolicy);
               ComposerHelpers.set(composer, columnLocals, setLocals);
               RememberHelper.rememberCompositeKeyHash(columnKeyHash, composer, setHash, composer);
               ComposerHelpers.set(composer, columnMaterialized, setModifier);
               final String title = row.a;
               final long titleSize = style.f;
               final TextWeight weightBold = TextWeight.BOLD;
               MaterialText.text(title, null, -4294967296L, null, titleSize, weightBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                     1572864, 0, 262058);
               final String subtitle = row.c;
               // The subtitle is emitted only when it is non-null and fna.t0 reports false for it;
               // the two distinct group keys keep both paths apart in the slot table.
               if (subtitle != null && !StringUtils.isBlank(subtitle)) {
                  composer.startReplaceableGroup(-1552500907);
                  MaterialText.text(row.c, null, -31366249241903104L, null, style.g, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, subtitleStyle, composer, 0, 0, 131050);
                  composer.endNode(false);
               } else {
                  composer.startReplaceableGroup(-1552238554);
                  composer.endNode(false);
               }

               composer.endNode(true);
               // row.d selects the constant passed to the value text: one for TRUE, another for
               // FALSE and a third for null.
               final Boolean status = row.d;
               long l;
               if (Intrinsics.areEqual(status, Boolean.TRUE)) {
                  l = -25288767438848L;
               } else if (Intrinsics.areEqual(status, Boolean.FALSE)) {
                  l = -31366249241903104L;
               } else {
                  if (status != null) {
                     UnreachableCode.fail();
                     throw null;
                  }

                  l = -4294967296L;
               }

               final String value = row.b;
               final long valueSize = style.f;
               // The value is bounded by valueMaxWidth through gba.k and drawn bold at style.f.
               MaterialText.text(value, PaddingModifiers.widthIn(base, 0.0F, valueMaxWidth, 1), l, null, valueSize, weightBold, null, 0L, null, new TextAlign(6), 0L, 0, false, 0,
                     0, null, composer, 1572864, 0, 261032);
               composer.endNode(true);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         // Tags 5, 6, 8, 9 and the default case ignore the first invoke argument and check change
         // bits with mask 0x11 against 16.
         case 5: {
            final hd8 holder = (hd8)this.first;
            final Function0 onDismiss = (Function0)this.third;
            final MutableFlow state = (MutableFlow)this.second;
            final Composer composer = (Composer)object2;
            final int changed = (Integer)object3;
            if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
               // The state value is read during composition, so a change to it makes this block
               // compose again.
               final rs8 value = (rs8)state.getValue();
               final boolean holderChanged = composer.changed(holder);
               Object action = composer.rememberedValue();
               if (holderChanged || action == empty) {
                  // The action wraps holder and is rebuilt only when holder changes.
                  action = new lp7(holder, (byte)15);
                  composer.updateRememberedValue(action);
               }

               hd0.b(value, (Function0)action, onDismiss, composer, 0);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 6: {
            final Function0 onFirst = (Function0)this.first;
            final Function0 onSecond = (Function0)this.third;
            final MutableFlow state = (MutableFlow)this.second;
            final Composer composer = (Composer)object2;
            final int changed = (Integer)object3;
            if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
               // The list is read from state on every pass and passed with the two callbacks and
               // false.
               RatePromptButtons.b(onFirst, onSecond, false, (List)state.getValue(), composer, 0);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 7: {
            final List items = (List)this.first;
            final Function0 onRate = (Function0)this.second;
            final Function0 onLater = (Function0)this.third;
            final BannerScope constraints = (BannerScope)object;
            final Composer composer = (Composer)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               changed |= composer.changed(constraints) ? 4 : 2;
            }

            if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
               // With bounded height the real height is used; otherwise 58 times BlockSizes.g stands in,
               // which makes the height ratio in scale exactly 1.
               final boolean boundedHeight = TextUnits.isSpecified(constraints.constraints);
               float height;
               if (boundedHeight) {
                  height = constraints.getHeight();
               } else {
                  height = BlockSizes.g * 58.0F + 0.0F;
               }

               final float width = constraints.getWidth();
               final float unit8 = BlockSizes.g;
               // scale factor clamped between 0.35 and 1 from available width and height
               final float scale = Ranges.coerceIn(Math.min(width / (35.0F * unit8 + 0.0F), height / (unit8 * 58.0F + 0.0F)), 0.35F, 1.0F);
               // Cubing shrinks gaps faster than content; scale 0.5 gives 0.125, scale 0.35 about
               // 0.043.
               final float cubicScale = scale * scale * scale;
               // Text padding is 8 percent of height; a height of 500 gives 40.
               final float textPadding = 0.08F * height + 0.0F;
               final Modifier fillWidth = PaddingModifiers.fill(base, 1.0F);
               // One gap, BlockSizes.h times cubicScale, serves both as top padding and as the space
               // under the image.
               final float topGap = BlockSizes.h * cubicScale + 0.0F;
               final Modifier columnModifier = SizeModifiers.paddingHorizontal(fillWidth, 0.0F, topGap, 1);
               final ComposeLayout columnPolicy = LayoutFactory.layout(top, ColorScheme.centerVertically, composer, 48);
               final int keyHash = Long.hashCode(composer.compoundKeyHash);
               final ComposeNode locals = composer.getCurrentCompositionLocalMap();
               final Modifier columnMaterialized = ModifierHelpers.materialize(composer, columnModifier);
               composer.startNode();
               if (composer.inserting) {
                  composer.createNode(nodeFactory);
               } else {
                  composer.useNode();
               }

               ComposerHelpers.set(composer, columnPolicy, NodeSetters.setMeasurePolicy);
               ComposerHelpers.set(composer, locals, NodeSetters.setResolvedCompositionLocals);
               ComposerHelpers.set(composer, keyHash, NodeSetters.setCompositeKeyHash);
               ComposerHelpers.syncKeyHash(composer);
               ComposerHelpers.set(composer, columnMaterialized, NodeSetters.setModifier);
               final IconBox image = IconBox.INSTANCE;
               final float iconUnit = BlockSizes.j;
               image.icon(R.mipmap.thumb_up, PaddingModifiers.size(base, iconUnit * scale + 0.0F), null, null, composer, 24576, 12);
               SpacerHelper.spacer(composer, PaddingModifiers.height(base, topGap));
               final String question = StringResources.stringResource(R.string.do_you_like_this_app_, composer);
               final long titleSize = BlockSizes.p;
               ColorChecks.checkColor(titleSize);
               // The mask keeps bits 32 to 39 of the packed size, and k17.e combines them with the
               // scale factor; the help text below uses the same pattern.
               final long scaledTitleSize = ColorUtils.blend(titleSize, titleSize & 0xff00000000L, scale);
               final TextWeight weightBold = TextWeight.BOLD;
               PaywallScreens.WrappedText(question, -4294967296L, scaledTitleSize,
                     PaddingModifiers.paddingOf(SizeModifiers.paddingHorizontal(PaddingModifiers.widthIn(base, 0.0F, BlockSizes.r + iconUnit + 0.0F, 1), unit8, 0.0F, 2), 0.0F, height * 0.14F + 0.0F,
                           1), 3, weightBold, 0, null, false, composer, 221184, 448);
               // Gap shared between question and help text and between the two buttons, scaled by
               // cubicScale.
               final float textGap = (BlockSizes.f + unit8 + 0.0F) * cubicScale + 0.0F;
               SpacerHelper.spacer(composer, PaddingModifiers.height(base, textGap));
               final String helpText = StringResources.stringResource(R.string.help_our_team, composer);
               final long bodySize = BlockSizes.d;
               ColorChecks.checkColor(bodySize);
               final long bodyUnitType = bodySize & 0xff00000000L;
               PaywallScreens.WrappedText(helpText, -31366249241903104L, ColorUtils.blend(bodySize, bodyUnitType, scale), PaddingModifiers.paddingOf(SizeModifiers.paddingHorizontal(base, unit8, 0.0F, 2), 0.0F, textPadding, 1), 0,
                     null, 0, null, false, composer, 0, 496);
               final String rateText = StringResources.stringResource(R.string.please_rate_this_app, composer);
               ColorChecks.checkColor(bodySize);
               // Here the size is rebuilt from TextUnits.value(bodySize) times scale with the same masked
               // bits, rather than through k17.e.
               PaywallScreens.WrappedText(rateText, -31366249241903104L, TextUnits.pack(TextUnits.value(bodySize) * scale, bodyUnitType),
                     PaddingModifiers.paddingOf(SizeModifiers.paddingHorizontal(base, unit8, 0.0F, 2), 0.0F, textPadding, 1), 0, null, 0, null, false, composer, 0, 496);
               SpacerHelper.spacer(composer, PaddingModifiers.height(base, iconUnit * cubicScale + 0.0F));
               // The item block and its following gap appear only for a non-empty list; with
               // bounded height the items get weight 1 without fill, otherwise base.
               if (!items.isEmpty()) {
                  composer.startReplaceableGroup(-1744826883);
                  RatePromptItems.g(items, boundedHeight ? new WeightSpec(1.0F, false) : base, scale, composer, 0);
                  SpacerHelper.spacer(composer, PaddingModifiers.height(base, (BlockSizes.i * 2.0F + 0.0F) * cubicScale + 0.0F));
                  composer.endNode(false);
               } else {
                  composer.startReplaceableGroup(-1744348305);
                  composer.endNode(false);
               }

               // The two buttons differ in the true/false flag and the callback, and both get the
               // same scale.
               RatePromptButtons.c(onRate, true, scale, composer, 48);
               SpacerHelper.spacer(composer, PaddingModifiers.height(base, textGap));
               RatePromptButtons.c(onLater, false, scale, composer, 48);
               composer.endNode(true);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 8: {
            final List items = (List)this.first;
            final j4a source = (j4a)this.second;
            final Context context = (Context)this.third;
            final Composer composer = (Composer)object2;
            final int changed = (Integer)object3;
            if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
               final boolean contextChanged = composer.changed(context);
               Object onItem = composer.rememberedValue();
               if (contextChanged || onItem == empty) {
                  // The item callback captures context and is rebuilt only when context changes.
                  onItem = new lt7(context, (byte)2);
                  composer.updateRememberedValue(onItem);
               }

               cj9.o(items, source, (Function1)onItem, composer, 0);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         case 9: {
            final zz9 controller = (zz9)this.first;
            final MutableFlow timerState = (MutableFlow)this.second;
            final MutableFlow listState = (MutableFlow)this.third;
            final Composer composer = (Composer)object2;
            final int changed = (Integer)object3;
            if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
               // Both flags come from the same state value, read twice, and hasItems is true for
               // any non-empty list.
               final boolean firstFlag = ((b39)timerState.getValue()).a;
               final boolean secondFlag = ((b39)timerState.getValue()).b;
               final boolean hasItems = !((List)listState.getValue()).isEmpty();
               final boolean controllerChanged = composer.changed(controller);
               Object action = composer.rememberedValue();
               if (controllerChanged || action == empty) {
                  // The action captures controller and is cached in the slot like the other
                  // callbacks.
                  action = new lp7(controller, (byte)28);
                  composer.updateRememberedValue(action);
               }

               xz9.b(firstFlag, secondFlag, hasItems, (Function0)action, composer, 0);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
         default: {
            final ofa page = (ofa)this.first;
            final v05 model = (v05)this.second;
            final Function0 onDone = (Function0)this.third;
            final Composer composer = (Composer)object2;
            final int changed = (Integer)object3;
            if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
               // Both checks use bitwise | so each is recorded; the callback depends on model and
               // onDone together.
               final boolean inputsChanged = composer.changed(model) | composer.changed(onDone);
               Object onItem = composer.rememberedValue();
               if (inputsChanged || onItem == empty) {
                  onItem = new gp7(model, onDone, (byte)26);
                  composer.updateRememberedValue(onItem);
               }

               // Emits the page with the cached item callback.
               oye.h(page, (Function1)onItem, composer, 0);
            } else {
               composer.skipToGroupEnd();
            }

            return unit;
         }
      }
   }
}
