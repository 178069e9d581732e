/*
 * Two Robolectric tests. The first checks that emoji compat setup waits from app start until the
 * first activity, and that ActivityEmojiInitializer leaves no lifecycle callback registered
 * afterwards. The second feeds a synthetic audio stream to the recognition service through its
 * binder. It then checks for one result containing "signature", exactly one close of the stream
 * and a cleared connection, including after an extra disconnect.
 */
package com.jalretor.radiolib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.startup.AppInitializer;

import com.selridex.algerie.MainActivity;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RecognitionBinder;
import unnamed.RecognitionCallback;

@RunWith(RobolectricTestRunner.class)
public class StartupAndRecognitionTest {
    @Test
    public void emojiStartsOnceWithTheFirstActivity() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // At start only ActivityEmojiInitializer has run. EmojiCompatInitializer joins the
        // initialized map only once an activity is set up.
        assertTrue(AppInitializer.getInstance(app).initialized.containsKey(ActivityEmojiInitializer.class));
        assertFalse(AppInitializer.getInstance(app).initialized.containsKey(EmojiCompatInitializer.class));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppInitializer.getInstance(app).initialized.containsKey(EmojiCompatInitializer.class));
        // Reads Application's private callback list by reflection, to show the initializer removed
        // itself after the first activity.
        final Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        for (Object callback : (List<?>) field.get(app)) {
            assertFalse(callback instanceof ActivityEmojiInitializer);
        }
    }

    @Test
    public void oneResultReleasesTheConnectionOnce() throws Exception {
        final ShazamRecognitionService service = Robolectric.buildService(ShazamRecognitionService.class).create().get();
        final byte[] audio = new byte[20000];
        // Every odd index gets a sine scaled by 40 and cast to a byte, and even indexes stay 0.
        // For example, index 21 gets (byte)(40 * sin(1.0)) = 33. The wave repeats about every 126
        // bytes.
        for (int i = 0; i < audio.length; i += 2) {
            audio[i + 1] = (byte) (40 * Math.sin(i / 20.0));
        }
        final AtomicInteger closes = new AtomicInteger();
        // Capacity 2 lets an unexpected second result be added without add throwing; only the
        // first is asserted.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        final IBinder client = new Binder();
        ((RecognitionBinder) service.onBind(new Intent())).recognize(new RecognitionCallback() {
            @Override
            public void onResult(Bundle result) {
                results.add(String.valueOf(result == null ? null : result.getString("result")));
            }

            @Override
            public IBinder asBinder() {
                return client;
            }
        }, new ByteArrayInputStream(audio) {
            // Counting close() calls instead of closing shows how many times the service released
            // the stream.
            @Override
            public void close() {
                closes.incrementAndGet();
            }
        });
        // On timeout poll returns null, and the test fails with a NullPointerException.
        assertTrue(results.poll(10, TimeUnit.SECONDS).contains("signature"));
        for (int wait = 0; wait < 100 && closes.get() == 0; wait++) {
            Thread.sleep(20); // release follows the result on the session's thread
        }
        assertEquals(1, closes.get());
        // Once released, the service holds no connection, and a second disconnect must not close
        // the stream again.
        assertNull(service.getConnection());
        service.disconnect(null);
        assertEquals(1, closes.get());
    }
}
