/*
 * Renders Compose blocks into a test composer and checks the resulting node tree: texts, icons,
 * button properties and click handlers. Each render goes through a shared helper that supplies the
 * application as the local context so string resources resolve. The tests cover a
 * recently-listened list with its remove-all action, a rate prompt and how it scales with width,
 * and a content card that keeps the style it was given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selridex.algerie.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComposeBlockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Composer composer = new Composer();

    private List<UiNode> show(Function3 block, Object scope) {
        // Renders the block with the application as the local context, so string resources
        // resolve, and returns the emitted nodes.
        return NouveauteContentTest.pass(composer, () -> block.invoke(scope, composer, 0), StringResources.LOCAL_CONTEXT.provides(app));
    }

    private static List<String> texts(List<UiNode> nodes) {
        return NouveauteContentTest.texts(nodes);
    }

    @Test
    public void theRecentlyListenedListShowsItsTitlesAndRemoveAllEmptiesIt() {
        MutableFlow titles = new MutableFlow(List.of("Raï FM - Khaled", "Radio Dzair - Souad Massi"));
        PanelState panel = new PanelState();
        panel.show();
        // Kind 1 shows the panel's list; the flow passed in is also the list that remove-all
        // empties.
        ComposeBlock block = new ComposeBlock(new RecentTitles(titles), titles, panel, (byte) 1);
        List<UiNode> shown = show(block, new PaddingValues(0f, 0f));
        assertEquals(List.of("Recently listened titles", "Remove all", "Raï FM - Khaled", "Radio Dzair - Souad Massi"), texts(shown));

        // Remove all empties the flow, so a second render shows only the header and the button.
        shown.stream().filter(n -> "Remove all".equals(n.text)).findFirst().get().onClick.invoke();
        assertEquals(List.of("Recently listened titles", "Remove all"), texts(show(block, new PaddingValues(0f, 0f))));

        // The icon button hides the panel, turning its value flow false.
        shown.stream().filter(n -> n.kind.equals("iconButton")).findFirst().get().onClick.invoke();
        assertFalse(panel.valueFlow().getValue());
    }

    @Test
    public void theRatePromptAsksAndOffersBothChoices() {
        List<String> chosen = new ArrayList<>();
        // Kind 7 is the rate prompt; each lambda records which choice was clicked.
        ComposeBlock prompt = new ComposeBlock(List.of(), (Function0<Boolean>) () -> chosen.add("rate"), (Function0<Boolean>) () -> chosen.add("later"), (byte) 7);
        List<UiNode> shown = show(prompt, new BannerScope(Constraints.b(0, 360, 0, 640, 0), 360f));
        assertEquals(R.mipmap.thumb_up, shown.stream().filter(n -> n.kind.equals("icon")).findFirst().get().props.get("res"));
        assertEquals(List.of(app.getString(R.string.do_you_like_this_app_), app.getString(R.string.help_our_team), app.getString(R.string.please_rate_this_app),
                app.getString(R.string.rate_now), app.getString(R.string.not_now)), texts(shown));
        List<UiNode> buttons = shown.stream().filter(n -> n.kind.equals("button")).collect(Collectors.toList());
        // The first button, rate now, is the primary one, and clicking both buttons runs the two
        // callbacks in order.
        assertTrue((Boolean) buttons.get(0).props.get("primary"));
        buttons.forEach(b -> b.onClick.invoke());
        assertEquals(List.of("rate", "later"), chosen);
    }

    @Test
    public void aNarrowPromptIsScaledDownButNotBelowAThird() {
        ComposeBlock prompt = new ComposeBlock(List.of(), (Function0<Unit>) () -> Unit.INSTANCE, (Function0<Unit>) () -> Unit.INSTANCE, (byte) 7);
        // 140 wide is half of 35 units of 8; 50 wide would be under 0.35 and stays at 0.35.
        assertEquals(0.5f, (Float) show(prompt, new BannerScope(Constraints.b(0, 140, 0, 640, 0), 140f)).stream()
                .filter(n -> n.kind.equals("button")).findFirst().get().props.get("scale"), 0.001f);
        assertEquals(0.35f, (Float) show(prompt, new BannerScope(Constraints.b(0, 50, 0, 640, 0), 50f)).stream()
                .filter(n -> n.kind.equals("button")).findFirst().get().props.get("scale"), 0.001f);
    }

    @Test
    public void aContentCardKeepsItsStyleWhenItRendersAgain() {
        // The style is compared by identity, so the card node must hold the very object passed in,
        // not a copy.
        wkb style = new wkb();
        new ContentLambda(new ContentSpec(), "Card", null, spec -> Unit.INSTANCE, style, null, 0f, null, 1, true, 0, 0).invoke(composer, 0);
        assertSame(style, composer.root.children.get(0).props.get("style"));
    }
}
