/*
 * Re-runs Layouts.render with the arguments captured at construction. The composer is taken from
 * the first argument, and the second is only null-checked. The stored fields feed the render call
 * unchanged.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
   public final ContentSpec spec;
   public final String text;
   public final Modifier modifier;
   public final Function1 onClick;
   public final wkb style;
   public final Shape shape;
   public final float elevation;
   public final il0 colors;
   public final int maxLines;
   public final boolean enabled;
   public final int changed;
   public final int defaults;

   public ContentLambda(ContentSpec spec, String text, Modifier modifier, Function1 onClick, wkb style, Shape shape, float elevation, il0 colors, int maxLines, boolean enabled, int changed, int defaults) {
      this.spec = spec;
      this.text = text;
      this.modifier = modifier;
      this.onClick = onClick;
      this.style = style;
      this.shape = shape;
      this.elevation = elevation;
      this.colors = colors;
      this.maxLines = maxLines;
      this.enabled = enabled;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)flagsArg).getClass();
      // The low bit is set on changed before it goes through dqf.P, while defaults goes through
      // dqf.P as is.
      int changedFlags = ChangedFlags.update(this.changed | 1);
      int defaultFlags = ChangedFlags.update(this.defaults);
      Layouts.render(this.spec, this.text, this.modifier, this.onClick, this.style, this.shape, this.elevation, this.colors, this.maxLines, this.enabled, composer, changedFlags, defaultFlags);
      return Unit.INSTANCE;
   }
}
