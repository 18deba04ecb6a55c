/*
 * Holds helpers that drive the app the way a user reaches it. listIntentFromSplash runs the splash
 * and captures the intent it starts, and openList turns that intent into a set-up MainActivity.
 * awaitPage and idleUntil pump the main looper until a worker thread's result has been delivered.
 * imageServer and logoUrl give tests a real local HTTP image, and assertStarts checks a started
 * activity with its two paging extras.
 */
package com.brirovik.mrvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brirovik.mrvideos.ui.phone.Animation_logo;
import com.brirovik.mrvideos.ui.phone.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the list as the splash opens it, waiting for pages, a local image server. */
public final class Screens {

    /** Runs the launcher activity through its 8 s and returns the intent it started. */
    public static Intent listIntentFromSplash() {
        // Building the splash from the package's launch intent gives it the intent the launcher
        // itself would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brirovik.mrvideos");
        Animation_logo splash = Robolectric.buildActivity(Animation_logo.class, launch).setup().get();
        // Eight seconds of virtual time run the splash's delayed hand-over; getNextStartedActivity
        // then returns the list intent, or null if nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        return shadowOf(splash).getNextStartedActivity();
    }

    public static MainActivity openList(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Idles the main looper, never blocking it, until the worker's reply replaces the page before. */
    public static ListAdapter awaitPage(MainActivity activity, ListAdapter before) {
        final ListView list = (ListView) activity.findViewById(R.id.videosListView);
        // A new adapter object marks a new page, because each page is set as a new adapter; when
        // before is null, any adapter counts.
        idleUntil(() -> list.getAdapter() != before);
        return list.getAdapter();
    }

    public static void idleUntil(BooleanSupplier done) {
        // The loop runs at most 1000 rounds of 10 ms real sleep, about 10 s in all. The condition
        // is checked first, so a state that is already done returns without sleeping.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling after each sleep runs whatever worker threads have posted to the main looper
            // in the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Serves the 160x160 splash logo at /logo.png and records the paths asked for. */
    public static HttpServer imageServer(final List<String> asked) throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/gg_logo1.png"));
        // Port 0 lets the system pick a free port; logoUrl reads it back from the bound address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // The body length is sent up front, and closing the body stream completes the
            // exchange.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        return server;
    }

    public static String logoUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
    }

    public static void assertStarts(Intent started, Class<?> activity, int value, int count) {
        assertEquals(activity.getName(), started.getComponent().getClassName());
        // Using -1 as the default makes a missing extra fail the check instead of passing as 0.
        assertEquals(value, started.getIntExtra("value", -1));
        assertEquals(count, started.getIntExtra("countvalue", -1));
    }
}
