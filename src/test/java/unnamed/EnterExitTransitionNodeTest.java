/*
 * Tests an enter/exit transition node's layout through one run: entering, settled, a lookahead
 * pass, then a fresh child. During PreEnter the result takes the enter side's zero size with the
 * CENTER alignment recorded; once settled it takes the child's size, placed at offset 0. A
 * lookahead result is remembered and reused as the width of the next ordinary pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EnterExitTransitionNodeTest {
    private static long size(int width, int height) {
        // Packs width into the high 32 bits and height into the low ones; size(100, 50) is 100 <<
        // 32 | 50.
        return (long) width << 32 | height;
    }

    @Test
    public void theChildIsMeasuredAndPlacedAtTheAnimatedSize() {
        e7b transition = new e7b(EnterExitState.PreEnter, EnterExitState.Visible);
        r64 enter = new r64(new e64(new x11(Alignments.CENTER, full -> size(0, 0)), null));
        xa4 exit = new xa4(new e64(null, null));
        s6a layer = new s6a(1f, 1f, 0L, 0L, false);
        h64 data = new h64(null, layer, null, new d7b(transition.a), enter, exit, null);
        EnterExitTransitionNode node = new EnterExitTransitionNode(transition, new r6b(transition), null, null, enter, exit, layer, () -> true, data);
        long constraints = uk1.b(0, 500, 0, 500, 0);
        hw6 child = new hw6(size(100, 50));

        // Still in PreEnter, the enter side's size function gives 0 by 0, and CENTER is kept as
        // the last alignment.
        mw6 entering = node.c(new ow6(false), child, constraints);
        assertEquals(0, entering.width);
        assertEquals(0, entering.height);
        assertSame(Alignments.CENTER, node.lastResult);

        transition.settle();
        // Once settled, the child's own 100 by 50 comes through, no alignment is kept, and placing
        // it puts the child at offset 0.
        mw6 shown = node.c(new ow6(false), child, constraints);
        assertEquals(100, shown.width);
        assertEquals(50, shown.height);
        assertNull(node.lastResult);
        shown.place();
        assertEquals(Long.valueOf(0L), child.measured.placedAt);

        // A lookahead pass records its child's 200 by 80, and the next ordinary pass keeps that
        // 200 width.
        mw6 ahead = node.c(new ow6(true), new hw6(size(200, 80)), constraints);
        assertEquals(200, ahead.width);
        assertEquals(size(200, 80), node.lookaheadSize);
        assertEquals(200, node.c(new ow6(false), child, constraints).width);
        node.J0();
        // A 900 by 40 child is cut to the 500 maximum in width while keeping its height of 40.
        mw6 fresh = node.c(new ow6(false), new hw6(size(900, 40)), constraints);
        assertEquals(500, fresh.width);
        assertEquals(40, fresh.height);
    }
}
