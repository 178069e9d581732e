package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import kotlinx.serialization.json.Json;

import org.junit.Test;

public class UtilityInternalsTest {
    private static ue8 path(String text) {
        return new ue8(w2h.q(text));
    }

    @Test
    public void pathsJoinAndNormalize() {
        assertEquals("C:\\a\\c", PathUtil.join(path("C:\\a\\b"), path("..\\c"), true).toString());
        assertEquals("/a/c", PathUtil.join(path("/a/./b"), path("../c"), true).toString());
        assertEquals("../../a", PathUtil.join(path(".."), path("../a"), true).toString());
        final ue8 absolute = path("/b");
        assertSame(absolute, PathUtil.join(path("/a"), absolute, true));
    }

    @Test
    public void goalRowPicksTheStrongerHigherStrength() {
        final PriorityGoalRow goal = new PriorityGoalRow(new SolverSystem());
        final SolverVariable weak = new SolverVariable(1);
        final SolverVariable strong = new SolverVariable(0);
        final SolverVariable positive = new SolverVariable(2);
        weak.values[8] = -1f;
        weak.values[7] = -9f;
        strong.values[8] = -3f;
        positive.values[8] = 2f;
        goal.addVariable(weak);
        goal.addVariable(strong);
        goal.addVariable(positive);
        assertSame(strong, goal.pickPivot(new boolean[3]));
        assertSame(weak, goal.pickPivot(new boolean[] {true, false, false}));
        assertNull(goal.pickPivot(new boolean[] {true, true, false}));
    }

    @Test
    public void daysRoundTripAndMissingDaysFails() {
        final String json = Json.Default.encodeToString(DaysSerializer.INSTANCE, new DaysValue(3));
        assertEquals("{\"days\":3}", json);
        assertEquals(new DaysValue(3), Json.Default.decodeFromString(DaysSerializer.INSTANCE, json));
        assertThrows(bc7.class, () -> Json.Default.decodeFromString(DaysSerializer.INSTANCE, "{}"));
    }
}
