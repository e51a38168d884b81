/*
 * Drives the match-list activity against a real HTTP server on a free local port that answers
 * every path with one fixed status and body. The body is mostly the feed file, or a copy edited
 * with String.replace. Each test calls start, which sets the feed.url system property to that
 * server before building the activity, then waits for the loading dialog to close. After that,
 * text and tap read rows from the stored activity and list and tap them. A test may call start
 * twice, because start stops the earlier server and stopFeed stops the last one.
 */
package global.sports.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlobalLiveMatchMainTest {
    /**
     * Quoted just as in the feed text, so replace() swaps the whole JSON value; replacing it with
     * an empty quoted string takes the path with no interstitial.
     */
    private static final String ADMOB = "\"ca-app-pub-0000000000000000/0000000000\"";
    private HttpServer server;
    private GlobalLiveMatchMain activity;
    private ListView list;

    @After
    public void stopFeed() {
        // Zero means stop without waiting for open exchanges; every test has called start, so
        // server is set.
        server.stop(0);
    }

    /** Serves the feed on 127.0.0.1, starts the activity and runs it until its dialog closes. */
    private void start(int status, String feed) throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // Port 0 lets the system pick a free port, which the next lines read back to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, feed.getBytes().length);
            exchange.getResponseBody().write(feed.getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("feed.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        activity = Robolectric.buildActivity(GlobalLiveMatchMain.class).setup().get();
        list = activity.findViewById(R.id.list);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // Up to 200 rounds of 25 ms, about 5 s: idling runs the tasks posted to the main looper,
        // and the sleep gives off-thread work time to finish; the assert below fails if the dialog
        // still shows.
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertFalse(dialog.isShowing());
    }

    private static String feed() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/feed/matches.json")));
    }

    private String text(int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private Intent tap(int position) {
        // No view is passed; getNextStartedActivity gives null when the tap started nothing.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertPlayer(String webLink, Intent intent) {
        assertEquals(GlobalLiveMatchWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals(webLink, intent.getStringExtra("webLink"));
        assertEquals("000000000000000_000000000000000", intent.getStringExtra("webFacebook"));
    }

    @Test
    public void feedFillsTheList() throws Exception {
        start(200, feed());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Football: Reds v Blues", text(1, R.id.item));
        assertEquals("Kick-off 20:00", text(1, R.id.textView1));
    }

    @Test
    public void feedErrorToasts() throws Exception {
        start(500, "");
        assertEquals("Server Error! please try again", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
        // Toasts count across both starts, so 2 means this feed, which lacks the playWebLink key,
        // also toasted and set no adapter.
        start(200, feed().replace("\"playWebLink\": \"yes\",", ""));
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(list.getAdapter());
    }

    @Test
    public void storeLinkOpensTheStore() throws Exception {
        start(200, feed());
        Intent intent = tap(2);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=global.sports.live", intent.getDataString());
    }

    @Test
    public void tapShowsTheLoadedInterstitialAndOpensThePlayerWhenItCloses() throws Exception {
        start(200, feed());
        // Read before the tap, so the assert can show that a different interstitial object is in
        // the field after the player opens.
        Object shown = ReflectionHelpers.getField(activity, "webInterstitialAd");
        assertPlayer("https://stream.example/cricket", tap(0));
        assertNotSame(shown, ReflectionHelpers.getField(activity, "webInterstitialAd"));
    }

    @Test
    public void tapWithNoInterstitialOpensThePlayer() throws Exception {
        start(200, feed().replace(ADMOB, "\"\""));
        assertPlayer("https://stream.example/football", tap(1));
    }

    @Test
    public void playWebLinkNoOpensNothingOnEitherPath() throws Exception {
        // Every "yes" in the feed becomes "no"; the second start also empties the ad unit, so the
        // tap goes the way with no interstitial.
        start(200, feed().replace("\"yes\"", "\"no\""));
        assertNull(tap(0));
        start(200, feed().replace("\"yes\"", "\"no\"").replace(ADMOB, "\"\""));
        assertNull(tap(0));
    }

    @Test
    public void entryLackingAKeyKeepsTheRowsReadBeforeIt() throws Exception {
        // Drops the detail of the football row, which feedFillsTheList reads as Kick-off 20:00;
        // row 0, read before it, still opens the player, while a tap on row 1 opens nothing.
        start(200, feed().replace("\"webDetail\": \"Kick-off 20:00\", ", ""));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Live now", text(0, R.id.textView1));
        assertPlayer("https://stream.example/cricket", tap(0));
        assertNull(tap(1));
    }
}
