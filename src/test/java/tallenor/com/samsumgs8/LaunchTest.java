/*
 * Covers the launch path: SplashActivity fetching the Ad_Flag document, MainActivity's Favourite
 * button, and UrlActivity's promoted-app card. Each networked test serves a fixed response with
 * Served at the BuildConfig address, launches the activity, and waits with Served.until for its
 * asynchronous result. KEYS pairs each JSON field the splash reads with the preference it stores
 * it under. adFlag builds a complete document where every value is the preference name plus
 * "-value", so a stored value shows which field it came from.
 */
package tallenor.com.samsumgs8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tallenor.com.samsumgs8.Activity.MainActivity;
import tallenor.com.samsumgs8.Activity.RecyleGridViewFavActivity;
import tallenor.com.samsumgs8.Activity.SplashActivity;
import tallenor.com.samsumgs8.Activity.UrlActivity;

/** The splash, the main screen and the promoted app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    // JSON name -> preference name, as SplashActivity stores them.
    private static final String[][] KEYS = {
            {"Main_Activity_banner_ad_unit_id", "Main_Activity_banner"},
            {"Favourite_Activity_banner_ad_unit_id", "Fav_Activity_banner"},
            {"Home_Fragment_banner_ad_unit_id", "Home_Fragment_banner_ad_unit_id"},
            {"DownloadOnline_Interstitial_ID", "DownloadOnline_Interstitial_ID"},
            {"FavOnline_Interstitial_Id", "FavOnline_Interstitial_Id"},
            {"SetasOnline_Interstitial_Id", "SetasOnline_Interstitial_Id"},
            {"Download_interstitial_Id", "DwonloadInterstitial"},
            {"Fav_Interstitial_Id", "FavInterstitial"},
            {"Setas_Interstitial_Id", "SetasInterstitial"},
            {"Load_Interstitial_Id", "LoadInterstitial"},
            {"Favdownlaod_Interstitial_ID", "FavdwonloadInterstitial"},
            {"FavRemove_Interstitial_ID", "FavremoveInterstitial"},
            {"FavSetas_Interstitial_ID", "FavsetasInterstitial"},
            {"adcheck", "adcheck"}, {"packge", "packge"}, {"imageurl", "imageurl"}};

    /**
     * otherurlcheck is not in KEYS. It decides the next screen rather than being stored under a
     * preference.
     */
    private static JSONObject adFlag(String otherurlcheck) throws Exception {
        JSONObject json = new JSONObject().put("otherurlcheck", otherurlcheck);
        for (String[] key : KEYS) {
            json.put(key[0], key[1] + "-value");
        }
        return json;
    }

    /** Launches the splash against a served Ad_Flag document and returns the activity it opens. */
    private static Intent splash(int status, String body) throws Exception {
        // try-with-resources stops the server once the splash has chosen its next screen.
        try (Served served = new Served(BuildConfig.Ad_Flag, status, body)) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash finishes after starting the next activity, so a finishing splash means
            // the intent is recorded.
            Served.until(splash::isFinishing);
            return shadowOf(splash).getNextStartedActivity();
        }
    }

    /**
     * This is the same "ad" file the favourites grid reads its banner choice from.
     */
    private static SharedPreferences ad() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ad", 0);
    }

    @Test
    public void splashStoresConfigurationAndOpensUrlActivityOnNo() throws Exception {
        // With every key present and otherurlcheck "no", all sixteen values are stored and the
        // splash opens UrlActivity.
        Intent next = splash(200, adFlag("no").toString());
        for (String[] key : KEYS) {
            assertEquals(key[1] + "-value", ad().getString(key[1], null));
        }
        assertEquals(UrlActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashWithMissingKeySavesNothingAndOpensMain() throws Exception {
        JSONObject json = adFlag("no");
        // Without this one field, nothing at all is stored: the preference file stays empty. That
        // shows the values are saved only after every field has been read.
        json.remove("Main_Activity_banner_ad_unit_id");
        Intent next = splash(200, json.toString());
        assertEquals(0, ad().getAll().size());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashRequestErrorOpensMain() throws Exception {
        // An HTTP 500 with an empty body sends the splash to MainActivity.
        Intent next = splash(500, "");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenOpensFavourites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView favourite = main.findViewById(R.id.favourite);
        assertEquals("Favourite", favourite.getText().toString());
        // The click is checked through the intent Robolectric records, not through a real launch.
        favourite.performClick();
        assertEquals(RecyleGridViewFavActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promotedAppShowsCardAndOpensStore() throws Exception {
        // The card is built from the url, imageurl and titletext fields. url doubles as the
        // package id in the store link.
        String doc = new JSONObject().put("url", "com.example.app").put("imageurl", BuildConfig.floderurl + "icon.png")
                .put("titletext", "Example App").toString();
        try (Served served = new Served(BuildConfig.OtherUrl, 200, doc)) {
            UrlActivity activity = Robolectric.buildActivity(UrlActivity.class).setup().get();
            View card = activity.findViewById(R.id.layout);
            // The card turns visible only once the response has been parsed, so waiting for it
            // replaces a fixed delay.
            Served.until(() -> card.getVisibility() == View.VISIBLE);
            assertEquals("Example App", ((TextView) activity.findViewById(R.id.title)).getText().toString());
            assertEquals(View.GONE, activity.progressBar.getVisibility());

            card.performClick();
            // The first click asks for the market: link carrying the package id.
            assertEquals(Uri.parse("market://details?id=com.example.app"), shadowOf(activity).getNextStartedActivity().getData());

            // Where nothing handles market:, the http store page opens instead.
            Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.app");
            // This registers a browser for the http store page only. With checkActivities on, a
            // startActivity that nothing resolves throws, so the market: attempt fails and the
            // card falls back to the web address.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            card.performClick();
            assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void promotedAppRequestErrorShowsToast() throws Exception {
        // On an HTTP 500, the progress bar hides, a toast reading "Try Agian" appears, and the
        // card never becomes visible.
        try (Served served = new Served(BuildConfig.OtherUrl, 500, "")) {
            UrlActivity activity = Robolectric.buildActivity(UrlActivity.class).setup().get();
            Served.until(() -> activity.progressBar.getVisibility() == View.GONE);
            assertEquals("Try Agian", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        }
    }
}
