/*
 * Fetches a match list as JSON and decides what a tapped row opens. onCreate shows a blocking
 * dialog and calls loadWeb, whose response goes to setWebData; that stores the settings, starts an
 * AdMob interstitial and fills three parallel arrays behind a GlobalCustomList. A tap opens a
 * store link, or shows a loaded interstitial whose closing opens GlobalLiveMatchWeb, or opens that
 * activity directly. The last two happen only when playWebLink is not "no", and currentWeb carries
 * the tapped row from the tap to onAdClosed.
 */
package global.sports.live;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalLiveMatchMain extends AppCompatActivity {

    ListView list;
    String[] web;
    String[] webDetail;
    String[] webLink;
    GlobalCustomList adapter;
    /**
     * Row last tapped; onAdClosed reads it later to pick the link to open.
     */
    private int currentWeb;
    /**
     * Feed setting; the exact value "no" stops the player activity from opening on both paths.
     */
    private String playWebLink;
    private String webAdmob;
    /**
     * Feed value passed on to GlobalLiveMatchWeb, where it becomes the placement id of its
     * Facebook interstitial.
     */
    private String webFacebook;
    private InterstitialAd webInterstitialAd;
    private RequestQueue webRequestQueue;
    ProgressDialog webPD;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_livematch_main);
        webRequestQueue = Volley.newRequestQueue(getApplicationContext());
        list = findViewById(R.id.list);
        // adapter is still null here, so the list stays empty until setWebData sets a filled one.
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                currentWeb = position;
                // A feed entry that lacked a key, and those after it, have no link and open nothing
                if (webLink[currentWeb] == null) {
                    return;
                }
                // Links of the form "gotoplaystore,<url>" open the store page instead of the player
                if (webLink[currentWeb].contains("gotoplaystore")) {
                    goToPlayStore(webLink[currentWeb].split(",")[1]);
                    return;
                } else if (webInterstitialAd.isLoaded()) {
                    webInterstitialAd.show();
                    // A new ad is requested right after show. The shown ad keeps its own listener,
                    // whose onAdClosed opens the player for currentWeb.
                    loadWebInterstitialAd();
                    return;
                } else if (!playWebLink.equals("no")) {
                    Intent webIntent = new Intent(GlobalLiveMatchMain.this, GlobalLiveMatchWeb.class);
                    webIntent.putExtra("webLink", webLink[currentWeb]);
                    webIntent.putExtra("webFacebook", webFacebook);
                    startActivity(webIntent);
                    return;
                } else {
                    return;
                }
            }
        });
        webPD = new ProgressDialog(this);
        webPD.setMessage("Loading...");
        webPD.setCancelable(false);
        // Not cancellable. It closes on a request error, on a feed that lacks a key, or when the
        // first interstitial loads or fails, not when the list arrives.
        webPD.show();
        loadWeb();
    }

    private void loadWeb() {
        // The null body sends no JSON with the request.
        JsonObjectRequest webRequest = new JsonObjectRequest(Request.Method.GET, System.getProperty("feed.url", "https://feed.example/matches.json"),null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject obj)
            {
                setWebData(obj);
            }
            }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                webPD.dismiss();
                Toast.makeText(GlobalLiveMatchMain.this, "Server Error! please try again", Toast.LENGTH_LONG).show();
            }
        });
        webRequestQueue.add(webRequest);
    }

    private void setWebData(JSONObject obj) {
        try {
            playWebLink = obj.getString("playWebLink");
            webAdmob = obj.getString("webAdmob");
            webFacebook = obj.getString("webFacebook");
            // Runs before webData is read, so the ad loads even if list entries fail to parse. A
            // missing setting key throws before this line and leaves no ad.
            loadWebInterstitialAd();
            JSONArray jsonArray = obj.getJSONArray("webData");
            // All three arrays take the webData length, so index i names the same entry in each
            // and a row's position indexes webLink directly.
            web = new String[jsonArray.length()];
            webDetail = new String[jsonArray.length()];
            webLink = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                web[i] = jsonArray.getJSONObject(i).getString("web");
                webDetail[i] = jsonArray.getJSONObject(i).getString("webDetail");
                webLink[i] = jsonArray.getJSONObject(i).getString("webLink");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            webPD.dismiss();
            Toast.makeText(this, "Server Error! please try again", Toast.LENGTH_LONG).show();
        }
        // Runs even after a JSONException, using the arrays as they stand at that point; there
        // are none when a setting or webData was missing.
        if (web != null) {
            adapter = new GlobalCustomList(this, web, webDetail);
            list.setAdapter(adapter);
        }
    }

    private void loadWebInterstitialAd() {
        webInterstitialAd = new InterstitialAd(this);
        webInterstitialAd.setAdUnitId(webAdmob);
        webInterstitialAd.loadAd(new AdRequest.Builder().build());
        webInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                webPD.dismiss();
            }

            public void onAdFailedToLoad(int errorCode) {
                webPD.dismiss();
            }

            public void onAdOpened() {
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
                // Same check as the direct path in the click handler, so closing an ad opens the
                // tapped link only when playWebLink is not "no".
                if (!playWebLink.equals("no")) {
                    Intent webIntent = new Intent(GlobalLiveMatchMain.this, GlobalLiveMatchWeb.class);
                    webIntent.putExtra("webLink", webLink[currentWeb]);
                    webIntent.putExtra("webFacebook", webFacebook);
                    startActivity(webIntent);
                }
            }
        });
    }

    private void goToPlayStore(String url) {
        // The URL goes to the system as an ACTION_VIEW intent, so whichever app handles it opens
        // the page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
