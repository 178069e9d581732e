package com.selridex.algerie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.MyGestionApp;

/** The start: the real Application and the launcher screen. Also the README's start command, which prints the screen's texts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void startsApplicationAndShowsMainScreen() {
        final Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyGestionApp.instance);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        System.out.println("Main screen shows: " + shown);
        assertNotNull(activity.findViewById(android.R.id.content));
        org.junit.Assert.assertTrue(shown.contains(app.getString(R.string.app_name)));
    }

    public static View withText(View view, String text) {
        final List<View> found = new ArrayList<>();
        find(view, text, found);
        return found.get(0);
    }

    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    @Test
    public void theMainScreenShowsTheWhatsNewBannerAndTheRecentlyListenedTitles() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        List<String> shown = texts(screen, new ArrayList<>());
        assertEquals(List.of("What's new", "✓ Wake up to your radio with the alarm", "✓ Cast the radio to your TV", "Close"),
                shown.subList(1, 5));

        withText(screen, "Close").performClick();
        activity.recentTitles.setValue(List.of("Raï FM - Khaled", "Radio Dzair - Souad Massi"));
        activity.showBlocks();
        shown = texts(screen, new ArrayList<>());
        assertFalse(shown.contains("What's new"));
        final int list = shown.indexOf("Recently listened titles");
        assertEquals(List.of("Recently listened titles", "Remove all", "Raï FM - Khaled", "Radio Dzair - Souad Massi"), shown.subList(list, list + 4));

        withText(screen, "Remove all").performClick();
        shown = texts(screen, new ArrayList<>());
        assertTrue(shown.contains("Remove all"));
        assertFalse(shown.contains("Raï FM - Khaled") || shown.contains("Radio Dzair - Souad Massi"));
    }
}
