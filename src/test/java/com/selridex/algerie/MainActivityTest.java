package com.selridex.algerie;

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
    static List<String> texts(View view, List<String> out) {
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
}
