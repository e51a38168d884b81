/*
 * Builds a launcher intent for the class named in the activity property, sets the activity up, and
 * waits up to 100 rounds of 50 ms, about 5 s, for its latest dialog to close, without failing if
 * it stays open. It prints the screen through print. When the layout has a web view, it then
 * replays onPageStarted and onPageFinished on that view's client with the last loaded URL,
 * printing after each. print reports the title, the latest dialog and toast, each list row and the
 * web view's state.
 */
package global.sports.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here, with Robolectric as its host: no test, and the plain test run leaves it
 * out. It starts the launcher activity named by -Dactivity and prints what its screen shows; for a
 * web view it then plays the host's part in one page load.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("global.sports.live", "global.sports.live." + System.getProperty("activity"));
        Class<?> type = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), launch).setup().get();
        // Ends at once when no dialog has been shown.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(activity);
        WebView web = activity.findViewById(R.id.webview);
        if (web != null) {
            String url = shadowOf(web).getLastLoadedUrl();
            System.out.println("-- the page starts");
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            print(activity);
            System.out.println("-- the page finishes");
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            print(activity);
        }
    }

    private static void print(Activity activity) {
        // The activity must be an AppCompatActivity with a support action bar, or this line
        // throws.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            // The latest dialog is cast to ProgressDialog to read its message.
            System.out.println("Dialog: " + shadowOf((ProgressDialog) dialog).getMessage() + (dialog.isShowing() ? " (showing)" : " (closed)"));
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.list);
        // Skipped when the layout has no list or the list has no adapter yet.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.item)).getText() + " | " + ((TextView) row.findViewById(R.id.textView1)).getText());
        }
        WebView web = activity.findViewById(R.id.webview);
        if (web != null) {
            System.out.println("Web view, " + (web.getVisibility() == View.VISIBLE ? "shown: " : "hidden: ") + shadowOf(web).getLastLoadedUrl());
        }
    }
}
