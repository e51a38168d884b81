/*
 * Checks the player activity, built with an intent carrying a stream link and a Facebook placement
 * id. start keeps the inner WebView of the VideoWebview stub, the latest dialog and, read by
 * reflection, the activity's interstitial. Tests then fire WebViewClient callbacks on that view
 * and watch the dialog and the ad. An empty placement makes the stub's load report an error, so no
 * ad is loaded.
 */
package global.sports.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.facebook.ads.InterstitialAd;
import com.rw.videowebview.VideoWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlobalLiveMatchWebTest {
    private static final String LINK = "https://stream.example/cricket";
    private ActivityController<GlobalLiveMatchWeb> controller;
    private WebView webView;
    private Dialog dialog;
    private InterstitialAd ad;

    private void start(String placement) {
        Intent intent = new Intent().putExtra("webLink", LINK).putExtra("webFacebook", placement);
        controller = Robolectric.buildActivity(GlobalLiveMatchWeb.class, intent).setup();
        webView = ((VideoWebview) controller.get().findViewById(R.id.webview)).getWebView();
        dialog = ShadowDialog.getLatestDialog();
        ad = ReflectionHelpers.getField(controller.get(), "webLinkInterstitialAd");
    }

    @Test
    public void linkLoadsBehindADialogThatClosesWhenThePageFinishes() {
        start("000_000");
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());
        assertTrue(dialog.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, LINK);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadErrorClosesTheDialogWithAToast() {
        start("000_000");
        shadowOf(webView).getWebViewClient().onReceivedError(webView, null, null);
        assertFalse(dialog.isShowing());
        assertEquals("This link is down, try other!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheLoadedInterstitialAndFinishes() {
        start("000_000");
        // True straight after setup, so the stub's posted load has already run by then.
        assertTrue(ad.isAdLoaded());
        controller.get().onBackPressed();
        // The stub's show() clears the loaded flag, so false here shows the ad was shown.
        assertFalse(ad.isAdLoaded());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backWithNoInterstitialFinishes() {
        start("");
        assertFalse(ad.isAdLoaded());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void destroyFreesTheInterstitial() {
        start("000_000");
        controller.destroy();
        // The stub's destroy() clears the loaded flag, so false shows the activity called it.
        assertFalse(ad.isAdLoaded());
    }
}
