/*
 * Compose state holder that gives each key's content its own saveable registry, restored from the
 * saved values map. On first composition for a key, provideState checks the key with canBeSaved,
 * then creates and remembers a registry from that key's saved map. It provides the registry
 * through two composition locals and attaches a disposable effect bound to this holder, the key
 * and the registry. removeState forgets a key, and bundleSaver is the static saver built from save
 * and restore lambdas.
 */
package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SaveableStateHolder implements StateHolder {
   public static final StateSaver bundleSaver;
   public ParentRegistry saveableHolder;
   public final Map values;
   public final SparseMap registry;
   public final StateHolderFunction canBeSaved;

   public SaveableStateHolder(Map values) {
      this.values = values;
      long[] emptyGroup = ScatterMapConstants.EMPTY_GROUP;
      this.registry = new SparseMap();
      this.canBeSaved = new StateHolderFunction(this, (byte) 3);
   }

   @Override
   public final void provideState(Object key, ComposableContent content, Composer composer, int changed) {
      composer.startRestartGroup(533563200);
      int dirty;
      // When the caller has not supplied the bits under mask 6 for the key, the composer is asked,
      // and 4 (changed) or 2 (same) is ORed in. Content uses the same pattern with 32 or 16, and
      // this holder with 256 or 128.
      if ((changed & 6) == 0) {
         dirty = (composer.changed(key) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.changed(content) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= composer.changed(this) ? 256 : 128;
      }

      if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
         composer.startReusableGroup(key);
         Object remembered = composer.rememberedValue();
         EmptyMarker empty = ComposerConstants.EMPTY;
         // The registry is created only when nothing is remembered yet, so later recompositions
         // reuse the same registry for the key.
         if (remembered == empty) {
            StateHolderFunction canBeSaved = this.canBeSaved;
            // A key that canBeSaved rejects is reported through the error helper with the message
            // about Bundle-storable types.
            if (!(Boolean) canBeSaved.invoke(key)) {
               com.appodeal.ads.adapters.iab.unified.g.i(key,
                       " is not supported. On Android you can only use types which can be stored inside the Bundle.",
                       "Type of the key ");
               return;
            }

            // Map.get returns null for a key with no saved state, so the registry can start with
            // nothing restored.
            Map restored = (Map) this.values.get(key);
            CompositionLocalKey localRegistry = SaveableRegistryLocals.LOCAL_REGISTRY;
            SaveableRegistry saveableRegistry = new SaveableRegistry(restored, canBeSaved);
            HolderRegistry created = new HolderRegistry(saveableRegistry);
            composer.updateRememberedValue(created);
            remembered = created;
         }

         ProvidedValue[] provided = new ProvidedValue[2];
         HolderRegistry holderRegistry = (HolderRegistry) remembered;
         provided[0] = SaveableRegistryLocals.LOCAL_REGISTRY.provides(holderRegistry);
         provided[1] = SaveableStateLocals.LOCAL_STATE.provides(holderRegistry);
         // Only the content's bits, dirty & 112, are passed on to the provide call.
         CompositionLocals.provide(provided, content, composer, dirty & 112);
         boolean invalid = composer.changed(this) | composer.changed(key) | composer.changed(holderRegistry);
         Object effect = composer.rememberedValue();
         // The effect is rebuilt when this holder, the key or the registry changes, or when none
         // has been remembered yet.
         if (invalid || effect == empty) {
            effect = new StateDisposableEffect(this, key, holderRegistry, (byte) 0);
            composer.updateRememberedValue(effect);
         }

         Effects.disposableEffect(Unit.INSTANCE, (Function1) effect, composer);
         // Leaves the reusable group started for the key
         if (composer.reusing && composer.reader.parent == composer.reusingGroup) {
            composer.reusingGroup = -1;
            composer.reusing = false;
         }
         composer.end(false);
      } else {
         composer.skipToGroupEnd();
      }

      RecomposeScope scope = composer.endRestartGroup();
      if (scope != null) {
         // On recomposition the restart lambda calls provideState again with the same holder, key,
         // content and changed flags.
         scope.updateBlock = new ComposableRestartLambda(this, key, content, changed, (byte) 12);
      }
   }

   @Override
   public final void removeState(Object key) {
      // The saved values entry is dropped only when the registry had no entry for the key; if the
      // registry removal returns an entry, values stays untouched.
      if (this.registry.remove(key) == null) {
         this.values.remove(key);
      }
   }

   static {
      SaveLambda save = new SaveLambda((byte) 17);
      RestoreLambda restore = new RestoreLambda((byte) 20);
      bundleSaver = new StateSaver(save, restore, (byte) 3);
   }
}
