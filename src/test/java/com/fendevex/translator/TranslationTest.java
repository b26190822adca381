/*
 * Tests the app's translation path against a local HTTP server that answers like the translation
 * API. Each test starts the server on a free port and points the app's translate_service
 * preference at it, and the server is stopped afterwards. The tests cover the background task's
 * result for a supported pair, null and an empty drawn string for an unsupported one, and a photo
 * whose recognised words are drawn translated at their boxes.
 */
package com.fendevex.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import translateapi.TranslateServer;

/** Runs against the translation stand-in on 127.0.0.1 (apertium) and tesseract. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    private HttpServer server;

    @Before
    public void startService() throws Exception {
        server = TranslateServer.start(0);
        // commit writes synchronously, so the preference holds the URL before any task reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("translate_service", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    private String translate(String text, String lang) throws Exception {
        // get blocks the test thread until the background task has its result.
        return new TranslatorBackgroundTask(RuntimeEnvironment.getApplication()).execute(text, lang).get();
    }

    @Test
    public void taskReturnsFirstTranslation() throws Exception {
        assertEquals("hola Mundo", translate("hello world", "es"));
    }

    @Test
    public void unsupportedDirectionGivesNullTaskAndEmptyDrawnText() throws Exception {
        // There is no en-ja pair, so the server replies 501 and the task gives null; translate on
        // a graphic built with no word then gives an empty string.
        assertNull(translate("hello", "ja"));
        GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), null);
        assertEquals("", new CloudTextGraphic(overlay, null, RuntimeEnvironment.getApplication(), "ja").translate("hello", "ja"));
    }

    @Test
    public void photoWordsAreDrawnTranslatedAtTheirBoxes() throws Exception {
        // words.png: "hello world" in black, baseline at (20, 65).
        Intent intent = new Intent().putExtra("lang_code", "es")
                .putExtra("img_path", new File("src/test/resources/words.png").getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        GraphicOverlay overlay = activity.findViewById(R.id.graphic_overlay);
        List<?> graphics = ReflectionHelpers.getField(overlay, "graphics");
        // Detection and translation run off the main thread, so this polls for up to 30 seconds,
        // idling the main looper each time so the success listener runs.
        for (long end = System.currentTimeMillis() + 30000; graphics.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, graphics.size());

        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // There is one text draw per word; any other drawn text would change this count.
        assertEquals(2, drawn.getTextHistoryCount());
        ShadowCanvas.TextHistoryEvent hello = drawn.getDrawnTextEvent(0);
        ShadowCanvas.TextHistoryEvent world = drawn.getDrawnTextEvent(1);
        assertEquals("hola", hello.text);
        assertNotEquals("world", world.text);
        // Each at its word's box, grown 5 px left: baseline at the box's bottom.
        assertEquals(15, hello.x, 6);
        assertEquals(65, hello.y, 6);
        // The exact text for world isn't asserted, only that it is drawn well to the right of
        // hola.
        assertTrue(world.x > hello.x + 80);
    }
}
