/*
 * One Function2 class serves three different call targets, chosen by the constructor used. Each
 * constructor fixes kind and fills the shared provider, flag, arg0 and arg1 fields with values of
 * different types. invoke then dispatches on kind, casting arg0 and arg1 back to the types that
 * constructor stored. invoke casts its first argument to Composer and ignores the second, and every
 * branch returns Unit.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchableLambda implements Function2 {
   /**
    * 0 for the String constructor, 1 for the List constructor and 2 for the two-Function0
    * constructor; invoke handles 2 in its default branch.
    */
   public final byte kind;
   public final Object arg0;
   public final Function0 provider;
   public final Object arg1;
   public final boolean flag;

   /**
    * mask is accepted but not stored, in this and the other two constructors.
    */
   public SwitchableLambda(String title, boolean flag, Function0 provider, String subtitle, int mask) {
      this.kind = 0;
      this.arg0 = title;
      this.flag = flag;
      this.provider = provider;
      this.arg1 = subtitle;
   }

   public SwitchableLambda(boolean flag, Function0 provider, Function0 first, Function0 second, int mask) {
      this.kind = 2;
      this.flag = flag;
      this.provider = provider;
      this.arg0 = first;
      this.arg1 = second;
   }

   public SwitchableLambda(Function0 provider, Function0 action, boolean flag, List items, int mask) {
      this.kind = 1;
      this.provider = provider;
      this.arg0 = action;
      this.flag = flag;
      this.arg1 = items;
   }

   @Override
   public final Object invoke(Object host, Object changed) {
      Unit unit = Unit.INSTANCE;
      switch (this.kind) {
         case 0:
            ui.d((String) this.arg0, this.flag, this.provider, (String) this.arg1, (Composer) host, ChangedFlags.update(1));
            return unit;
         case 1:
            RatePromptButtons.b(this.provider, (Function0) this.arg0, this.flag, (List) this.arg1, (Composer) host, ChangedFlags.update(1));
            return unit;
         default:
            PaywallScreens.PaywallFooter(this.flag, this.provider, (Function0) this.arg0, (Function0) this.arg1, (Composer) host, ChangedFlags.update(3505));
            return unit;
      }
   }
}
