/*
 * Renders the what's-new banner through a test Composer and inspects the UI nodes each pass
 * produces. The static pass helper runs content inside the given composition locals and returns
 * every node under the root; PaywallTest reuses it and texts. The banner's close action clears the
 * visible field, so the next screen pass composes nothing, and a custom Resources lets one test
 * blank a single string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.selridex.algerie.R;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NouveauteContentTest {
    /**
     * One composer serves every pass in a test, and the visible field carries across passes.
     */
    private final Composer composer = new Composer();
    private boolean visible = true;

    /** One pass of content over composer, with values provided: the nodes it shows. */
    static List<UiNode> pass(Composer composer, Runnable content, ProvidedValue... values) {
        composer.compose(() -> {
            composer.provide(values, () -> {
                content.run();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // Nodes are read from the root only after the whole pass has been composed.
        return composer.root.all();
    }

    /** One pass of the screen: the what's-new banner while it is not closed. */
    private List<UiNode> screen(Context context) {
        // The close action clears visible; the banner is invoked only while visible is true.
        NouveauteContent banner = new NouveauteContent(() -> visible = false, (byte) 1);
        return pass(composer, () -> {
            if (visible) banner.invoke(new BannerScope(Constraints.b(0, 360, 0, 640, 0), 360f), composer, 0);
        }, StringResources.LOCAL_CONTEXT.provides(context));
    }

    static List<String> texts(List<UiNode> nodes) {
        // Nodes without text are dropped, leaving only the visible strings in screen order.
        return nodes.stream().filter(n -> n.text != null).map(n -> n.text).collect(Collectors.toList());
    }

    @Test
    public void theBannerShowsItsTwoLinesAndCloseRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        List<UiNode> shown = screen(app);
        assertEquals(List.of("What's new", "✓ Wake up to your radio with the alarm", "✓ Cast the radio to your TV", "Close"), texts(shown));
        // The banner's icon node carries the cloud_check mipmap id in its res property.
        assertEquals(R.mipmap.cloud_check, shown.stream().filter(n -> n.kind.equals("icon")).findFirst().get().props.get("res"));

        // Clicking Close runs the close action, so the following pass draws no text at all.
        shown.stream().filter(n -> "Close".equals(n.text)).findFirst().get().onClick.invoke();
        assertTrue(texts(screen(app)).isEmpty());
    }

    @Test
    public void aWordWiderThanItsBoxIsDrawnSmaller() {
        List<Object> sizes = pass(composer, () -> {
            // Both texts are measured against a window 100 wide; the short word keeps its full
            // size of 16.
            PaywallScreens.WrappedText("Radio", NouveauteDimens.WHITE, NouveauteDimens.TEXT_SIZE, null, 0, null, 0, null, false, composer, 0, 0x1F8);
            PaywallScreens.WrappedText("Subscriptionsssss", NouveauteDimens.WHITE, NouveauteDimens.TEXT_SIZE, null, 0, null, 0, null, false, composer, 0, 0x1F8);
        }, ModifierHelpers.WINDOW.provides(new kotlin.Pair<>(100f, 640f))).stream().filter(n -> n.kind.equals("text")).map(n -> n.props.get("fontSize")).collect(Collectors.toList());
        // 17 characters of half the size each fit 100 wide from a scale of 0.7.
        assertEquals(16f, (Float) sizes.get(0), 0.01f);
        assertEquals(16f * 0.7f, (Float) sizes.get(1), 0.01f);
    }

    @Test
    public void aBlankLineIsLeftOut() {
        Application app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        Resources blankSecondLine = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the second line's string becomes blank, two spaces, while every other id
                // comes from the real resources.
                return id == R.string.nouveaute_ligne2 ? "  " : base.getString(id);
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return blankSecondLine;
            }
        };
        // The blank line is dropped while the heading, the first line and Close remain.
        assertEquals(List.of("What's new", "✓ Wake up to your radio with the alarm", "Close"), texts(screen(context)));
    }
}
