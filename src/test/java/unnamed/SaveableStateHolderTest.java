/*
 * Tests SaveableStateHolder, which hands composed content a registry per key. The content below
 * looks up that registry, records what it restores for "count" and registers a provider for the
 * current count. Tests check three things: recomposition keeps the same registry, values saved
 * through bundleSaver come back under the same key after recreation, and removed keys are dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class SaveableStateHolderTest {
    /**
     * A one-element array, so the provider lambda reads whatever value the test sets later.
     */
    private final int[] count = {5};
    private final List<Object> restored = new ArrayList<>();
    private final List<HolderRegistry> registries = new ArrayList<>();

    /** A composable that restores "count" and saves the current one. */
    private final ComposableContent content = (composer, changed) -> {
        HolderRegistry holder = (HolderRegistry) SaveableRegistryLocals.LOCAL_REGISTRY.current((Composer) composer);
        registries.add(holder);
        restored.add(holder.registry.consumeRestored("count"));
        holder.registry.registerProvider("count", () -> count[0]);
        return Unit.INSTANCE;
    };

    @Test
    public void aKeysValueComesBackAfterRecreation() {
        SaveableStateHolder holder = new SaveableStateHolder(new HashMap<>());
        Composer composer = new Composer();
        holder.provideState("a", content, composer, 0);
        // Recomposing reaches the same key again, so the same registry must be reused rather than
        // replaced.
        composer.recompose(533563200);
        assertSame(registries.get(0), registries.get(1));
        Object saved = SaveableStateHolder.bundleSaver.save(holder);
        composer.dispose();

        SaveableStateHolder recreated = (SaveableStateHolder) SaveableStateHolder.bundleSaver.restore(saved);
        count[0] = 9;
        recreated.provideState("a", content, new Composer(), 0);
        // The first two runs restored nothing. The recreated holder restores 5, the value saved
        // before count changed to 9, not the current one.
        assertEquals(java.util.Arrays.asList(null, null, 5), restored);
    }

    @Test
    public void removeStateForgetsAKey() {
        SaveableStateHolder holder = new SaveableStateHolder(new HashMap<>());
        Composer first = new Composer();
        holder.provideState("a", content, first, 0);
        holder.provideState("b", content, first, 0);
        holder.removeState("a");
        first.dispose();
        assertTrue(holder.values.containsKey("b"));
        assertTrue(!holder.values.containsKey("a"));
        holder.removeState("b");
        assertTrue(holder.values.isEmpty());

        // With a parent registry set, provideState checks that the key can be stored in a Bundle,
        // so a plain Object key is refused.
        holder.saveableHolder = new ParentRegistry();
        try {
            holder.provideState(new Object(), content, new Composer(), 0);
            throw new AssertionError("a key a Bundle can't hold is refused");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Type of the key "));
        }
        // After both keys are removed there is nothing left to save, and save returns null.
        assertNull(SaveableStateHolder.bundleSaver.save(holder));
    }
}
