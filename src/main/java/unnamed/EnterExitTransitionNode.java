/*
 * Measures a child layout and animates its size, offset and placement while an enter/exit
 * transition runs. A lookahead pass, when scope.H() is true, measures the child and records its
 * packed size in lookaheadSize, and J0 resets that field to the unmeasured sentinel. The later
 * main pass uses the recorded size, or its own fresh measurement when none is recorded, as the
 * base for the size, offset and slide animations driven by the three r6b fields. The fade, scale
 * and origin layer animations come from transitionData. Whether enter data or exit data is
 * preferred depends on the transition's current state.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class EnterExitTransitionNode extends p86 implements b86, dd7 {
    public e7b transition;
    public r6b enterTransition;
    public r6b sizeTransition;
    public r6b exitTransition;
    public r64 enterData;
    public xa4 exitData;
    public Function0 visibleCondition;
    public h64 transitionData;
    public s6a sizeSpec;
    /**
     * Created with sizeSpec as its initial j value and returned by F(), so callers see the spec
     * this node was built with.
     */
    public final caa stateHolder;
    public long lookaheadSize;
    public final l64 enterHelper;
    public final l64 exitHelper;
    /**
     * Null while the transition's current and target values match. Otherwise it is set once per
     * run, by findTargetPlaceable or the Alignments.CENTER fallback, and kept until they match again.
     */
    public af lastResult;

    public EnterExitTransitionNode(e7b sizeAnimation, r6b offsetAnimation, r6b sizeAnimation2, r6b effectAnimation, r64 enterState, xa4 exitState, s6a lookaheadSize, Function0 lookaheadCondition, h64 containerSpec) {
        this.transition = sizeAnimation;
        this.enterTransition = offsetAnimation;
        this.sizeTransition = sizeAnimation2;
        this.exitTransition = effectAnimation;
        this.enterData = enterState;
        this.exitData = exitState;
        this.visibleCondition = lookaheadCondition;
        this.transitionData = containerSpec;
        this.sizeSpec = lookaheadSize;
        caa holder = new caa();
        holder.j.setValue(lookaheadSize);
        this.stateHolder = holder;
        // Sentinel for a size that has not been measured yet
        this.lookaheadSize = -9223372034707292160L;
        uk1.b(0, 0, 0, 0, 15);
        // The byte argument tells the two helpers apart: enterHelper is passed to the
        // enterTransition animation and exitHelper to the exitTransition animation in c.
        this.enterHelper = new l64(this, (byte) 0);
        this.exitHelper = new l64(this, (byte) 1);
    }

    @Override
    public final aeh F() {
        return this.stateHolder;
    }

    @Override
    public final void J0() {
        // Forgets the recorded lookahead size, so the next main pass uses its fresh measurement
        // until a lookahead pass records a new size.
        this.lookaheadSize = -9223372034707292160L;
    }

    @Override
    public final void Y(d86 node) {
    }

    /**
     * While transition.f() reports c(PreEnter, Visible), the enter data's x11 entry is tried first
     * and the exit data's second; otherwise the order is reversed. A first entry that is missing
     * or has a null a falls through to the other entry, so null comes back only when the fallback
     * entry is missing or its a is null.
     */
    public final af findTargetPlaceable() {
        if (this.transition.f().c(EnterExitState.PreEnter, EnterExitState.Visible)) {
            x11 enterEntry = this.enterData.a.c;
            if (enterEntry != null) {
                af result = enterEntry.a;
                if (result != null) {
                    return result;
                }
            }

            x11 exitEntry = this.exitData.a.c;
            if (exitEntry != null) {
                return exitEntry.a;
            }
        } else {
            x11 exitEntry = this.exitData.a.c;
            if (exitEntry != null) {
                af result = exitEntry.a;
                if (result != null) {
                    return result;
                }
            }

            x11 enterEntry = this.enterData.a.c;
            if (enterEntry != null) {
                return enterEntry.a;
            }
        }
        return null;
    }

    @Override
    public final mw6 c(ow6 scope, hw6 measurable, long constraints) {
        // The current value equals the target, so the transition is at rest: the cached result is
        // dropped and chosen again the next time the transition moves.
        if (this.transition.a.J1() == this.transition.c.getValue()) {
            this.lastResult = null;
        } else if (this.lastResult == null) {
            af target = this.findTargetPlaceable();
            if (target == null) {
                this.lastResult = Alignments.CENTER;
            } else {
                this.lastResult = target;
            }
        }

        boolean lookingAhead = scope.H();
        g44 placement = g44.b;
        if (lookingAhead) {
            uh8 placeable = measurable.U(constraints);
            // Width in the high 32 bits, height in the low 32 bits
            long measuredSize = (long) placeable.b << 32 | placeable.c & 0xffffffffL;
            this.lookaheadSize = measuredSize;
            return scope.b0((int) (measuredSize >> 32), (int) (measuredSize & 0xffffffffL), placement, new q0(placeable, (byte) 4));
        } else if (!(Boolean) this.visibleCondition.invoke()) {
            uh8 placeable = measurable.U(constraints);
            return scope.b0(placeable.b, placeable.c, placement, new q0(placeable, (byte) 5));
        } else {
            h64 data = this.transitionData;
            r6b fadeTransition = data.a;
            s6a layerSpec = data.b;
            r6b scaleTransition = data.c;
            d7b state = data.d;
            r64 enter = data.e;
            xa4 exit = data.f;
            e64 exitInfo = exit.a;
            r6b originTransition = data.g;

            q6b fadeValue;
            // Each layer animation is created only when its r6b is present. layerSpec.b() decides
            // whether layerSpec's f, g or h value seeds the initial value.
            if (fadeTransition != null) {
                fadeValue = fadeTransition.a(new i64(enter, exit, (byte) 0), layerSpec.b() ? Float.valueOf(layerSpec.f) : null, null, new i64(enter, exit, (byte) 1));
            } else {
                fadeValue = null;
            }

            q6b scaleValue;
            if (scaleTransition != null) {
                scaleValue = scaleTransition.a(new i64(enter, exit, (byte) 2), layerSpec.b() ? Float.valueOf(layerSpec.g) : null, layerSpec.y, new i64(enter, exit, (byte) 3));
            } else {
                scaleValue = null;
            }

            c6b targetOrigin;
            // In PreEnter the origin target prefers the enter data's wt9 and otherwise the exit
            // data's. Each side falls back to the other, and to null when neither side has one.
            if (state.a.J1() == EnterExitState.PreEnter) {
                wt9 origin = enter.a.d;
                if (origin != null) {
                    targetOrigin = new c6b(origin.b);
                } else {
                    origin = exitInfo.d;
                    if (origin != null) {
                        targetOrigin = new c6b(origin.b);
                    } else {
                        targetOrigin = null;
                    }
                }
            } else {
                wt9 origin = exitInfo.d;
                if (origin != null) {
                    targetOrigin = new c6b(origin.b);
                } else {
                    origin = enter.a.d;
                    if (origin != null) {
                        targetOrigin = new c6b(origin.b);
                    } else {
                        targetOrigin = null;
                    }
                }
            }

            q6b originValue;
            if (originTransition != null) {
                ck2 originSpec = new ck2((byte) 8);
                c6b initialOrigin;
                if (layerSpec.b()) {
                    initialOrigin = new c6b(layerSpec.h);
                } else {
                    initialOrigin = null;
                }
                originValue = originTransition.a(originSpec, initialOrigin, null, new in(targetOrigin, enter, exit, (byte) 14));
            } else {
                originValue = null;
            }

            yn layerBlock = new yn(layerSpec, fadeValue, scaleValue, originValue, (byte) 5);
            uh8 placeable = measurable.U(constraints);
            long measuredSize = (long) placeable.b << 32 | placeable.c & 0xffffffffL;
            // ip5.a compares against the unmeasured sentinel. With no lookahead size recorded,
            // e.g. right after J0, the base is this pass's measurement.
            long baseSize = !ip5.a(this.lookaheadSize, -9223372034707292160L) ? this.lookaheadSize : measuredSize;

            r6b sizeAnimation = this.enterTransition;
            q6b sizeValue;
            if (sizeAnimation != null) {
                m64 sizeTarget = new m64(this, baseSize, (byte) 0);
                sizeValue = sizeAnimation.a(this.enterHelper, null, null, sizeTarget);
            } else {
                sizeValue = null;
            }

            long animatedSize;
            if (sizeValue != null) {
                animatedSize = ((ip5) sizeValue.getValue()).a;
            } else {
                // Without a size animation, the child's own measured size is used.
                animatedSize = measuredSize;
            }

            long resultSize = uk1.d(constraints, animatedSize);
            r6b offsetAnimation = this.sizeTransition;
            // The offset is 0 when sizeTransition is null.
            long offset = offsetAnimation != null ? ((ap5) offsetAnimation.a(new ck2((byte) 9), null, null, new m64(this, baseSize, (byte) 1)).getValue()).a : 0L;

            r6b slideAnimation = this.exitTransition;
            q6b slideValue;
            if (slideAnimation != null) {
                s6a spec = this.sizeSpec;
                ap5 initialSlide;
                // The slide animation starts from sizeSpec.i only when sizeSpec.b() holds;
                // otherwise no initial value is passed.
                if (spec.b()) {
                    initialSlide = new ap5(spec.i);
                } else {
                    initialSlide = null;
                }
                dq slideSpec = this.sizeSpec.z;
                m64 slideTarget = new m64(this, baseSize, (byte) 2);
                slideValue = slideAnimation.a(this.exitHelper, initialSlide, slideSpec, slideTarget);
            } else {
                slideValue = null;
            }

            int height = (int) (resultSize & 0xffffffffL);
            // n64 receives the measured, base and resulting sizes together with the offset, slide
            // and layer values, so placement can position the child inside a box whose size may
            // differ from its own.
            return scope.b0((int) (resultSize >> 32), height, placement, new n64(this, slideValue, measuredSize, baseSize, resultSize, placeable, offset, layerBlock));
        }
    }
}
