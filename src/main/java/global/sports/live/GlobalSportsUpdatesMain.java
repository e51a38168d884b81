/*
 * Shows a live score site in a WebView and removes parts of each loaded page. SportsPageClient
 * hides the view and shows a fresh loading dialog when a page starts. When it finishes, the client
 * injects a script that deletes the listed elements, reveals the view and closes the dialog. Only
 * links containing the site's address are followed, and back steps through the view's history
 * before leaving.
 */
package global.sports.live;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GlobalSportsUpdatesMain extends AppCompatActivity {
    WebView myWebView;
    ProgressDialog webPD;

    class SportsPageClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            int i;
            // Builds a script that strips the listed elements (by id and by class name) from the page
            String js = "javascript:(function() {";
            String id_removed = "rootholder";
            // Both lists are comma-separated. The id list has one entry, so its loop runs once
            // with i = 0.
            String css_removed = "top-toolbar,adsbygoogle,adslot,responsiveads,footer,tap-button-extra-games,promotional-strip-inner";
            String[] arr_ids = id_removed.split(",");
            String[] arr_css = css_removed.split(",");
            for (i = 0; i < arr_ids.length; i++) {
                js = js + "try {var myelement" + i + " = document.getElementById('" + arr_ids[i] + "');myelement" + i + ".parentNode.removeChild(myelement" + i + ");} catch (e) {} ";
            }
            for (i = 0; i < arr_css.length; i++) {
                // getElementsByClassName returns every match but only element [0] is removed, so a
                // class that appears twice keeps its second copy. The try swallows the error when
                // none exist, and reusing myelement names across both loops works because var may
                // be redeclared.
                js = js + "try {var myelement" + i + " = document.getElementsByClassName('" + arr_css[i] + "');myelement" + i + "[0].parentNode.removeChild(myelement" + i + "[0]);} catch (e) {} ";
            }
            // Loading a javascript: URL runs the script in the current page instead of navigating
            // away.
            myWebView.loadUrl(js + " })()");
            myWebView.setVisibility(View.VISIBLE);
            if (webPD != null && webPD.isShowing()) {
                webPD.dismiss();
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new dialog is made on each page start, and webPD holds only the latest one, which
            // onPageFinished dismisses; one still shown from a start that did not finish closes here.
            myWebView.setVisibility(View.GONE);
            if (webPD != null && webPD.isShowing()) {
                webPD.dismiss();
            }
            webPD = new ProgressDialog(GlobalSportsUpdatesMain.this);
            webPD.setMessage("Loading...");
            webPD.setCancelable(false);
            webPD.show();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("https://www.litzscore.com/")) {
                view.loadUrl(url);
            }
            // Returning true for every URL means the view never loads a link by itself. Only
            // addresses containing the site's root are reloaded here, and others do nothing.
            return true;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_sportsupdates_main);
        this.myWebView = findViewById(R.id.webview);
        this.myWebView.setWebViewClient(new SportsPageClient());
        this.myWebView.setWebChromeClient(new WebChromeClient());
        // Requests identify as iPhone Safari, so the site receives a mobile browser user agent.
        this.myWebView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 6_0 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A5376e Safari/8536.25");
        this.myWebView.getSettings().setJavaScriptEnabled(true);
        this.myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.myWebView.setKeepScreenOn(true);
        this.myWebView.loadUrl("https://www.litzscore.com/");
    }

    public void onBackPressed() {
        if (this.myWebView.canGoBack()) {
            this.myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
