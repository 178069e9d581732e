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
   public ComposeBlock(og2 style, pg2 row, ng2 options, aza subtitleStyle) {
      this.tag = (byte)4;
      this.first = style;
      this.second = row;
      this.third = subtitleStyle;
   }

   /**
    * Always builds tag 2, storing title, onBack and content; owner is not stored.
    */
   public ComposeBlock(xh9 owner, String title, Function0 onBack, rd1 content) {
      this.tag = (byte)2;
      this.first = title;
      this.second = onBack;
      this.third = content;
   }

   /**
    * The function is stored in third and the state in second, the reverse of the parameter order,
    * which matches how tags 5 and 6 read them back.
    */
   public ComposeBlock(Object obj, Function0 function0, cl7 state, byte b) {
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
      final xc7 base = xc7.b;
      final sa5 nodeFactory = LayoutNode.T;
      final rx top = vx.c;
      final d3h empty = ye1.a;
      final Unit unit = Unit.INSTANCE;

      switch (this.tag) {
         case 0: {
            final dd6 listState = (dd6)this.first;
            final cl7 itemsState = (cl7)this.second;
            final kt7 panel = (kt7)this.third;
            final wa8 padding = (wa8)object;
            final oy4 composer = (oy4)object2;
            int changed = (Integer)object3;
            // When the caller has not yet computed padding's change bits, record 4 if the composer
            // sees a change and 2 if not.
            if ((changed & 6) == 0) {
               changed |= composer.f(padding) ? 4 : 2;
            }

            // The mask 0x13 keeps bit 0, the two padding bits and bit 4; a value of 18 (16 plus 2)
            // means padding is unchanged, so the second argument is false and the composer may
            // skip the body and go to W().
            if (composer.T(changed & 1, (changed & 0x13) != 18)) {
               final hh4 fillMax = gba.c;
               final ad7 columnModifier = sve.M(fillMax, padding);
               final ka1 columnPolicy = ia1.a(top, b5d.n, composer, 0);
               final int keyHash = Long.hashCode(composer.U);
               final qg8 locals = composer.l();
               final ad7 columnMaterialized = k0d.A(composer, columnModifier);
               composer.f0();
               // composer.T picks creation: when set, a new node comes from nodeFactory; otherwise
               // o0() is called for the node already at this position.
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               // The four setters must be applied in this order after the node is opened and
               // before any child is emitted: policy, locals, key hash, then the materialized
               // modifier.
               final vd1 setPolicy = v49.i;
               vn0.O(composer, columnPolicy, setPolicy);
               final vd1 setLocals = v49.h;
               vn0.O(composer, locals, setLocals);
               final Integer boxedHash = keyHash;
               final vd1 setHash = v49.j;
               vn0.O(composer, boxedHash, setHash);
               vn0.K(composer);
               final vd1 setModifier = v49.g;
               vn0.O(composer, columnMaterialized, setModifier);
               // Inner box that fills the width and holds the title and close button, each placed
               // by its own alignment through boxScope.a.
               final ad7 boxModifier = gba.b(base, 1.0F);
               final lw6 boxPolicy = do0.c(b5d.c, false);
               final int boxKeyHash = Long.hashCode(composer.U);
               final qg8 boxLocals = composer.l();
               final ad7 boxMaterialized = k0d.A(composer, boxModifier);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               vn0.O(composer, boxPolicy, setPolicy);
               vn0.O(composer, boxLocals, setLocals);
               rj1.n(boxKeyHash, composer, setHash, composer);
               vn0.O(composer, boxMaterialized, setModifier);
               final jhh boxScope = jhh.e;
               final aza textStyle = ((fu6)composer.j(hu6.a)).b.h;
               cya.b("Logs en temps r\u00e9el", boxScope.a(base, b5d.g), -4294967296L, null, 0L, null, null, 0L, null,
                     null, 0L, 0, false, 0, 0, textStyle, composer, 6, 0, 131064);
               // The close callback is cached in the slot and rebuilt only when panel changes or
               // the slot is still empty, so recomposition keeps the same instance.
               final boolean panelChanged = composer.h(panel);
               Object closeAction = composer.Q();
               if (panelChanged || closeAction == empty) {
                  closeAction = new iv(panel, (byte)3);
                  composer.l0(closeAction);
               }

               final Function0 onClose = (Function0)closeAction;
               final ad7 buttonModifier = sve.R(boxScope.a(base, b5d.f), rn7.g, 0.0F, 0.0F, 0.0F, 14);
               // The icon lambda is created on first use and stored in the static hd0.k, so all
               // later compositions share it.
               rd1 icon = hd0.k;
               if (icon == null) {
                  final sn iconContent = new sn((byte)19);
                  icon = hd0.k = new rd1(-2009708450, false, iconContent);
               }

               lz7.c(onClose, buttonModifier, false, null, null, icon, composer, 1572864, 60);
               // Closes the box, leaving the column open for the list below it.
               composer.p(true);
               final ad7 listModifier = sve.P(fillMax, rn7.f, 0.0F, 2);
               // The list builder reads itemsState, so it is recreated whenever that state object
               // differs from the one seen last time.
               final boolean itemsChanged = composer.f(itemsState);
               Object listContent = composer.Q();
               if (itemsChanged || listContent == empty) {
                  listContent = new vm(itemsState, (byte)7);
                  composer.l0(listContent);
               }

               sq0.d(listModifier, listState, null, null, null, null, false, null, null, (Function1)listContent, composer, 0, 1020);
               // Closes the outer column opened at the start of this branch.
               composer.p(true);
            } else {
               // Reached when the composer allows skipping; nothing is emitted.
               composer.W();
            }

            return unit;
         }
         case 1: {
            final u75 model = (u75)this.first;
            final cl7 itemsState = (cl7)this.second;
            final kt7 panel = (kt7)this.third;
            final wa8 padding = (wa8)object;
            final oy4 composer = (oy4)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               changed |= composer.f(padding) ? 4 : 2;
            }

            if (composer.T(changed & 1, (changed & 0x13) != 18)) {
               final ad7 columnModifier = sve.M(gba.c, padding);
               final ka1 columnPolicy = ia1.a(top, b5d.n, composer, 0);
               final int keyHash = Long.hashCode(composer.U);
               final qg8 locals = composer.l();
               final ad7 columnMaterialized = k0d.A(composer, columnModifier);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               final vd1 setPolicy = v49.i;
               vn0.O(composer, columnPolicy, setPolicy);
               final vd1 setLocals = v49.h;
               vn0.O(composer, locals, setLocals);
               final Integer boxedHash = keyHash;
               final vd1 setHash = v49.j;
               vn0.O(composer, boxedHash, setHash);
               vn0.K(composer);
               final vd1 setModifier = v49.g;
               vn0.O(composer, columnMaterialized, setModifier);
               final ad7 boxModifier = gba.b(base, 1.0F);
               final lw6 boxPolicy = do0.c(b5d.c, false);
               final int boxKeyHash = Long.hashCode(composer.U);
               final qg8 boxLocals = composer.l();
               final ad7 boxMaterialized = k0d.A(composer, boxModifier);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               vn0.O(composer, boxPolicy, setPolicy);
               vn0.O(composer, boxLocals, setLocals);
               rj1.n(boxKeyHash, composer, setHash, composer);
               vn0.O(composer, boxMaterialized, setModifier);
               final jhh boxScope = jhh.e;
               // Same slot pattern as tag 0, but the close action is built with byte 5 instead of
               // 3.
               final boolean panelChanged = composer.h(panel);
               Object closeAction = composer.Q();
               if (panelChanged || closeAction == empty) {
                  closeAction = new iv(panel, (byte)5);
                  composer.l0(closeAction);
               }

               final Function0 onClose = (Function0)closeAction;
               final ad7 aligned = boxScope.a(base, b5d.g);
               final float spacing = rn7.g;
               final ad7 buttonModifier = sve.N(aligned, spacing);
               // Lazily built icon stored in the static vn0.d and reused across compositions.
               rd1 icon = vn0.d;
               if (icon == null) {
                  final sn iconContent = new sn((byte)21);
                  icon = vn0.d = new rd1(-661340591, false, iconContent);
               }

               lz7.c(onClose, buttonModifier, false, null, null, icon, composer, 1572864, 60);
               composer.p(true);
               // Header row filling the width, with spacing passed twice to sve.O and children
               // centred vertically.
               final ad7 headerModifier = sve.O(gba.b(base, 1.0F), spacing, spacing);
               final ij0 centerVertically = b5d.m;
               final wl9 rowPolicy = vl9.a(vx.f, centerVertically, composer, 54);
               final int rowKeyHash = Long.hashCode(composer.U);
               final qg8 rowLocals = composer.l();
               final ad7 rowMaterialized = k0d.A(composer, headerModifier);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               vn0.O(composer, rowPolicy, setPolicy);
               vn0.O(composer, rowLocals, setLocals);
               rj1.n(rowKeyHash, composer, setHash, composer);
               vn0.O(composer, rowMaterialized, setModifier);
               cya.b(us5.V(R.string.recently_listened_titles, composer), null, -25288767438848L, null, rn7.b, ar4.i,
                     null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262058);
               final String removeAllLabel = us5.V(R.string.remove_all, composer);
               final long removeAllSize = rn7.a;
               // The remove-all click action depends only on model and is cached like the other
               // callbacks.
               final boolean modelChanged = composer.h(model);
               Object clearAction = composer.Q();
               if (modelChanged || clearAction == empty) {
                  clearAction = new cz4(model, (byte)2);
                  composer.l0(clearAction);
               }

               // The label is made clickable by wrapping base with androidx.compose.foundation.b.b
               // around the cached action.
               cya.b(removeAllLabel, androidx.compose.foundation.b.b(base, false, null, null, (Function0)clearAction, 15),
                     -31366249241903104L, null, removeAllSize, null, null, 0L, jwa.c, null, 0L, 0, false, 0, 0, null,
                     composer, 805306368, 0, 261608);
               composer.p(true);
               ui.b(0.0F, 0, 2, -58493812439252992L, composer, sve.R(base, 0.0F, rn7.e, 0.0F, rn7.f, 5));
               // Bitwise | evaluates both change checks, so each input's slot state is recorded
               // even when the first already reports a change.
               final boolean listChanged = composer.f(itemsState) | composer.h(model);
               Object listContent = composer.Q();
               if (listChanged || listContent == empty) {
                  listContent = new a0(itemsState, model, (byte)18);
                  composer.l0(listContent);
               }

               // The list is given only its content builder; every other parameter is left to
               // defaults by the mask 1023.
               sq0.d(null, null, null, null, null, null, false, null, null, (Function1)listContent, composer, 0, 1023);
               composer.p(true);
            } else {
               composer.W();
            }

            return unit;
         }
         case 2: {
            final String title = (String)this.first;
            final Function0 onBack = (Function0)this.second;
            final rd1 content = (rd1)this.third;
            final wa8 padding = (wa8)object;
            final oy4 composer = (oy4)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               changed |= composer.f(padding) ? 4 : 2;
            }

            if (composer.T(changed & 1, (changed & 0x13) != 18)) {
               // Column modifier: padding applied over gba.c, then wrapped by gbb.k with a
               // constant and dkb.g.
               final ad7 columnModifier = gbb.k(sve.M(gba.c, padding), -72057594037927936L, dkb.g);
               final ka1 columnPolicy = ia1.a(top, b5d.o, composer, 48);
               final int keyHash = Long.hashCode(composer.U);
               final qg8 locals = composer.l();
               final ad7 columnMaterialized = k0d.A(composer, columnModifier);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               vn0.O(composer, columnPolicy, v49.i);
               vn0.O(composer, locals, v49.h);
               // The key hash is passed as an int here, while other branches box it first; both
               // forms reach the same setter v49.j.
               vn0.O(composer, keyHash, v49.j);
               vn0.K(composer);
               vn0.O(composer, columnMaterialized, v49.g);
               // Emits the header from title and onBack, then a gap whose height is rn7.i.
               cj9.A(title, onBack, composer, 0);
               l1g.d(composer, gba.d(base, rn7.i));
               final Integer flags = 6;
               // Runs the caller's content with la1.a as its scope and flags 6.
               content.invoke(la1.a, composer, flags);
               composer.p(true);
            } else {
               composer.W();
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
            final aza subtitleStyle = (aza)this.third;
            final so0 constraints = (so0)object;
            final oy4 composer = (oy4)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               // Same change-bit step as the padding branches, applied to the constraints
               // argument.
               changed |= composer.f(constraints) ? 4 : 2;
            }

            if (composer.T(changed & 1, (changed & 0x13) != 18)) {
               // The value text may use at most 55 percent of the available width; for example 400
               // gives 220.
               final float valueMaxWidth = constraints.b() * 0.55F + 0.0F;
               final ij0 centerVertically = b5d.m;
               final float spacing = style.b;
               // Row children are spaced by style.b and centred vertically.
               final wl9 rowPolicy = vl9.a(new tx(spacing, new ph()), centerVertically, composer, 48);
               final int keyHash = Long.hashCode(composer.U);
               final qg8 locals = composer.l();
               final ad7 rowMaterialized = k0d.A(composer, base);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               final vd1 setPolicy = v49.i;
               vn0.O(composer, rowPolicy, setPolicy);
               final vd1 setLocals = v49.h;
               vn0.O(composer, locals, setLocals);
               final Integer boxedHash = keyHash;
               final vd1 setHash = v49.j;
               vn0.O(composer, boxedHash, setHash);
               vn0.K(composer);
               final vd1 setModifier = v49.g;
               vn0.O(composer, rowMaterialized, setModifier);
               // The title column takes weight 1 with fill true, so it takes the width the value
               // text does not use.
               final j96 weight = new j96(1.0F, true);
               final ka1 columnPolicy = ia1.a(top, b5d.n, composer, 0);
               final int columnKeyHash = Long.hashCode(composer.U);
               final qg8 columnLocals = composer.l();
               final ad7 columnMaterialized = k0d.A(composer, weight);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               vn0.O(composer, columnPolicy, setPolicy);
               vn0.O(composer, columnLocals, setLocals);
               rj1.n(columnKeyHash, composer, setHash, composer);
               vn0.O(composer, columnMaterialized, setModifier);
               final String title = row.a;
               final long titleSize = style.f;
               final ar4 weightBold = ar4.i;
               cya.b(title, null, -4294967296L, null, titleSize, weightBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                     1572864, 0, 262058);
               final String subtitle = row.c;
               // The subtitle is emitted only when it is non-null and fna.t0 reports false for it;
               // the two distinct group keys keep both paths apart in the slot table.
               if (subtitle != null && !fna.t0(subtitle)) {
                  composer.c0(-1552500907);
                  cya.b(row.c, null, -31366249241903104L, null, style.g, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, subtitleStyle, composer, 0, 0, 131050);
                  composer.p(false);
               } else {
                  composer.c0(-1552238554);
                  composer.p(false);
               }

               composer.p(true);
               // row.d selects the constant passed to the value text: one for TRUE, another for
               // FALSE and a third for null.
               final Boolean status = row.d;
               long l;
               if (vs5.o(status, Boolean.TRUE)) {
                  l = -25288767438848L;
               } else if (vs5.o(status, Boolean.FALSE)) {
                  l = -31366249241903104L;
               } else {
                  if (status != null) {
                     vy0.K(status);
                     throw null;
                  }

                  l = -4294967296L;
               }

               final String value = row.b;
               final long valueSize = style.f;
               // The value is bounded by valueMaxWidth through gba.k and drawn bold at style.f.
               cya.b(value, gba.k(base, 0.0F, valueMaxWidth, 1), l, null, valueSize, weightBold, null, 0L, null, new bva(6), 0L, 0, false, 0,
                     0, null, composer, 1572864, 0, 261032);
               composer.p(true);
            } else {
               composer.W();
            }

            return unit;
         }
         // Tags 5, 6, 8, 9 and the default case ignore the first invoke argument and check change
         // bits with mask 0x11 against 16.
         case 5: {
            final hd8 holder = (hd8)this.first;
            final Function0 onDismiss = (Function0)this.third;
            final fka state = (cl7)this.second;
            final oy4 composer = (oy4)object2;
            final int changed = (Integer)object3;
            if (composer.T(changed & 1, (changed & 0x11) != 16)) {
               // The state value is read during composition, so a change to it makes this block
               // compose again.
               final rs8 value = (rs8)state.getValue();
               final boolean holderChanged = composer.f(holder);
               Object action = composer.Q();
               if (holderChanged || action == empty) {
                  // The action wraps holder and is rebuilt only when holder changes.
                  action = new lp7(holder, (byte)15);
                  composer.l0(action);
               }

               hd0.b(value, (Function0)action, onDismiss, composer, 0);
            } else {
               composer.W();
            }

            return unit;
         }
         case 6: {
            final Function0 onFirst = (Function0)this.first;
            final Function0 onSecond = (Function0)this.third;
            final fka state = (cl7)this.second;
            final oy4 composer = (oy4)object2;
            final int changed = (Integer)object3;
            if (composer.T(changed & 1, (changed & 0x11) != 16)) {
               // The list is read from state on every pass and passed with the two callbacks and
               // false.
               mwd.b(onFirst, onSecond, false, (List)state.getValue(), composer, 0);
            } else {
               composer.W();
            }

            return unit;
         }
         case 7: {
            final List items = (List)this.first;
            final Function0 onRate = (Function0)this.second;
            final Function0 onLater = (Function0)this.third;
            final so0 constraints = (so0)object;
            final oy4 composer = (oy4)object2;
            int changed = (Integer)object3;
            if ((changed & 6) == 0) {
               changed |= composer.f(constraints) ? 4 : 2;
            }

            if (composer.T(changed & 1, (changed & 0x13) != 18)) {
               // With bounded height the real height is used; otherwise 58 times rn7.g stands in,
               // which makes the height ratio in scale exactly 1.
               final boolean boundedHeight = sk1.c(constraints.b);
               float height;
               if (boundedHeight) {
                  height = constraints.a();
               } else {
                  height = rn7.g * 58.0F + 0.0F;
               }

               final float width = constraints.b();
               final float unit8 = rn7.g;
               // scale factor clamped between 0.35 and 1 from available width and height
               final float scale = ned.n(Math.min(width / (35.0F * unit8 + 0.0F), height / (unit8 * 58.0F + 0.0F)), 0.35F, 1.0F);
               // Cubing shrinks gaps faster than content; scale 0.5 gives 0.125, scale 0.35 about
               // 0.043.
               final float cubicScale = scale * scale * scale;
               // Text padding is 8 percent of height; a height of 500 gives 40.
               final float textPadding = 0.08F * height + 0.0F;
               final ad7 fillWidth = gba.b(base, 1.0F);
               // One gap, rn7.h times cubicScale, serves both as top padding and as the space
               // under the image.
               final float topGap = rn7.h * cubicScale + 0.0F;
               final ad7 columnModifier = sve.P(fillWidth, 0.0F, topGap, 1);
               final ka1 columnPolicy = ia1.a(top, b5d.o, composer, 48);
               final int keyHash = Long.hashCode(composer.U);
               final qg8 locals = composer.l();
               final ad7 columnMaterialized = k0d.A(composer, columnModifier);
               composer.f0();
               if (composer.T) {
                  composer.k(nodeFactory);
               } else {
                  composer.o0();
               }

               vn0.O(composer, columnPolicy, v49.i);
               vn0.O(composer, locals, v49.h);
               vn0.O(composer, keyHash, v49.j);
               vn0.K(composer);
               vn0.O(composer, columnMaterialized, v49.g);
               final bi4 image = bi4.l;
               final float iconUnit = rn7.j;
               image.i(R.mipmap.thumb_up, gba.g(base, iconUnit * scale + 0.0F), null, null, composer, 24576, 12);
               l1g.d(composer, gba.d(base, topGap));
               final String question = us5.V(R.string.do_you_like_this_app_, composer);
               final long titleSize = rn7.p;
               hd0.p(titleSize);
               // The mask keeps bits 32 to 39 of the packed size, and k17.e combines them with the
               // scale factor; the help text below uses the same pattern.
               final long scaledTitleSize = k17.e(titleSize, titleSize & 0xff00000000L, scale);
               final ar4 weightBold = ar4.i;
               sc9.a(question, -4294967296L, scaledTitleSize,
                     gba.e(sve.P(gba.k(base, 0.0F, rn7.r + iconUnit + 0.0F, 1), unit8, 0.0F, 2), 0.0F, height * 0.14F + 0.0F,
                           1), 3, weightBold, 0, null, false, composer, 221184, 448);
               // Gap shared between question and help text and between the two buttons, scaled by
               // cubicScale.
               final float textGap = (rn7.f + unit8 + 0.0F) * cubicScale + 0.0F;
               l1g.d(composer, gba.d(base, textGap));
               final String helpText = us5.V(R.string.help_our_team, composer);
               final long bodySize = rn7.d;
               hd0.p(bodySize);
               final long bodyUnitType = bodySize & 0xff00000000L;
               sc9.a(helpText, -31366249241903104L, k17.e(bodySize, bodyUnitType, scale), gba.e(sve.P(base, unit8, 0.0F, 2), 0.0F, textPadding, 1), 0,
                     null, 0, null, false, composer, 0, 496);
               final String rateText = us5.V(R.string.please_rate_this_app, composer);
               hd0.p(bodySize);
               // Here the size is rebuilt from gza.c(bodySize) times scale with the same masked
               // bits, rather than through k17.e.
               sc9.a(rateText, -31366249241903104L, hd0.L(gza.c(bodySize) * scale, bodyUnitType),
                     gba.e(sve.P(base, unit8, 0.0F, 2), 0.0F, textPadding, 1), 0, null, 0, null, false, composer, 0, 496);
               l1g.d(composer, gba.d(base, iconUnit * cubicScale + 0.0F));
               // The item block and its following gap appear only for a non-empty list; with
               // bounded height the items get weight 1 without fill, otherwise base.
               if (!items.isEmpty()) {
                  composer.c0(-1744826883);
                  i8e.g(items, boundedHeight ? new j96(1.0F, false) : base, scale, composer, 0);
                  l1g.d(composer, gba.d(base, (rn7.i * 2.0F + 0.0F) * cubicScale + 0.0F));
                  composer.p(false);
               } else {
                  composer.c0(-1744348305);
                  composer.p(false);
               }

               // The two buttons differ in the true/false flag and the callback, and both get the
               // same scale.
               mwd.c(onRate, true, scale, composer, 48);
               l1g.d(composer, gba.d(base, textGap));
               mwd.c(onLater, false, scale, composer, 48);
               composer.p(true);
            } else {
               composer.W();
            }

            return unit;
         }
         case 8: {
            final List items = (List)this.first;
            final j4a source = (j4a)this.second;
            final Context context = (Context)this.third;
            final oy4 composer = (oy4)object2;
            final int changed = (Integer)object3;
            if (composer.T(changed & 1, (changed & 0x11) != 16)) {
               final boolean contextChanged = composer.h(context);
               Object onItem = composer.Q();
               if (contextChanged || onItem == empty) {
                  // The item callback captures context and is rebuilt only when context changes.
                  onItem = new lt7(context, (byte)2);
                  composer.l0(onItem);
               }

               cj9.o(items, source, (Function1)onItem, composer, 0);
            } else {
               composer.W();
            }

            return unit;
         }
         case 9: {
            final zz9 controller = (zz9)this.first;
            final fka timerState = (cl7)this.second;
            final fka listState = (cl7)this.third;
            final oy4 composer = (oy4)object2;
            final int changed = (Integer)object3;
            if (composer.T(changed & 1, (changed & 0x11) != 16)) {
               // Both flags come from the same state value, read twice, and hasItems is true for
               // any non-empty list.
               final boolean firstFlag = ((b39)timerState.getValue()).a;
               final boolean secondFlag = ((b39)timerState.getValue()).b;
               final boolean hasItems = !((List)listState.getValue()).isEmpty();
               final boolean controllerChanged = composer.h(controller);
               Object action = composer.Q();
               if (controllerChanged || action == empty) {
                  // The action captures controller and is cached in the slot like the other
                  // callbacks.
                  action = new lp7(controller, (byte)28);
                  composer.l0(action);
               }

               xz9.b(firstFlag, secondFlag, hasItems, (Function0)action, composer, 0);
            } else {
               composer.W();
            }

            return unit;
         }
         default: {
            final ofa page = (ofa)this.first;
            final v05 model = (v05)this.second;
            final Function0 onDone = (Function0)this.third;
            final oy4 composer = (oy4)object2;
            final int changed = (Integer)object3;
            if (composer.T(changed & 1, (changed & 0x11) != 16)) {
               // Both checks use bitwise | so each is recorded; the callback depends on model and
               // onDone together.
               final boolean inputsChanged = composer.h(model) | composer.f(onDone);
               Object onItem = composer.Q();
               if (inputsChanged || onItem == empty) {
                  onItem = new gp7(model, onDone, (byte)26);
                  composer.l0(onItem);
               }

               // Emits the page with the cached item callback.
               oye.h(page, (Function1)onItem, composer, 0);
            } else {
               composer.W();
            }

            return unit;
         }
      }
   }
}
