/*
 * Plays one feed link in a video-capable web view and handles a Facebook interstitial around it.
 * onCreate reads the link and placement id from the intent extras that GlobalLiveMatchMain sets,
 * starts loading the ad, shows a blocking dialog and loads the page. The dialog closes when the
 * page finishes or an error is reported. Pressing back shows the ad if it has loaded, and
 * onDestroy releases it.
 */
package global.sports.live;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.rw.videowebview.VideoWebview;

public class GlobalLiveMatchWeb extends AppCompatActivity {
    private VideoWebview livetvWebview;
    private String webFacebook;
    private String webLink;
    private InterstitialAd webLinkInterstitialAd;
    private ProgressDialog webLinkPD;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_livematch_web);
        livetvWebview = findViewById(R.id.webview);
        // getExtras is used without a check, so the activity expects to be started with both
        // extras set.
        webLink = getIntent().getExtras().getString("webLink");
        webFacebook = getIntent().getExtras().getString("webFacebook");
        webLinkInterstitialAd = new InterstitialAd(this, webFacebook);
        webLinkInterstitialAd.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        // Every listener callback is empty; whether the ad is ready is checked only through
        // isAdLoaded in onBackPressed.
        webLinkInterstitialAd.loadAd();
        webLinkPD = new ProgressDialog(this);
        webLinkPD.setMessage("Loading...");
        webLinkPD.setCancelable(false);
        webLinkPD.show();
        livetvWebview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                webLinkPD.dismiss();
                super.onPageFinished(view, url);
            }

            // This overload of onReceivedError is delivered only on API 23 and later.
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                webLinkPD.dismiss();
                Toast.makeText(getBaseContext(), "This link is down, try other!", Toast.LENGTH_LONG).show();
            }
        });
        livetvWebview.getWebView().loadUrl(webLink);
    }

    protected void onDestroy() {
        if (webLinkInterstitialAd != null) {
            webLinkInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        if (webLinkInterstitialAd != null && webLinkInterstitialAd.isAdLoaded()) {
            webLinkInterstitialAd.show();
        }
        // super.onBackPressed runs after show, so the activity finishes whether or not an ad
        // appeared.
        super.onBackPressed();
    }
}
