/*
 * Checks the updates activity, which loads one fixed site in a WebView with JavaScript on and an
 * iPhone user agent. Each test builds the activity and takes the view's WebViewClient. It then
 * fires the client's callbacks directly to check the loading dialog and the view's visibility. It
 * also checks the clean-up script run at finish, which links may load, and back navigation.
 */
package global.sports.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalSportsUpdatesMainTest {
    private static final String SITE = "https://www.litzscore.com/";
    private GlobalSportsUpdatesMain activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startUpdates() {
        activity = Robolectric.buildActivity(GlobalSportsUpdatesMain.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void siteLoadsHiddenBehindADialogAndIsStrippedWhenItFinishes() {
        assertEquals(SITE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().contains("iPhone"));
        client.onPageStarted(webView, SITE, null);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second start before any finish closes the first dialog and shows a new one.
        client.onPageStarted(webView, SITE + "live", null);
        assertFalse(first.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, webView.getVisibility());
        client.onPageFinished(webView, SITE);
        // The clean-up runs as a javascript: URL, so it shows up as the last loaded URL.
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:") && script.contains("getElementById('rootholder')"));
        assertTrue(script.contains("getElementsByClassName('promotional-strip-inner');myelement6[0]"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyTheSitesLinksLoad() {
        // Only URLs under SITE get loaded into the view; any other URL leaves the last loaded one
        // unchanged.
        client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/");
        assertEquals(SITE, shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, SITE + "live");
        assertEquals(SITE + "live", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryThenLeaves() {
        shadowOf(webView).pushEntryToHistory(SITE);
        shadowOf(webView).pushEntryToHistory(SITE + "live");
        // With two history entries, the first back goes back one page and stays; the second, with
        // no page behind it, finishes.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
