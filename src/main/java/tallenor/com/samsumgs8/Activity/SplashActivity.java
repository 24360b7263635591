/*
 * Fetches a JSON settings document at startup with Volley, copies its ad ids and flags into the
 * "ad" preferences, then opens the next screen and finishes itself. Other screens read these
 * preferences; for example, the favourites grid reads "Fav_Activity_banner". The "otherurlcheck"
 * field picks the destination: "no" opens UrlActivity. Any other value, a parse failure before
 * that field, or a network error opens MainActivity instead. The request is tagged so that
 * onDestroy can cancel it.
 */
package tallenor.com.samsumgs8.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.startapp.sdk.adsbase.StartAppAd;

import tallenor.com.samsumgs8.BuildConfig;
import tallenor.com.samsumgs8.R;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    ProgressBar progressBar;
    final String tag="requstqueue";
    String MY_PREFS_NAME = "ad";
    RequestQueue requestQueue;
    public SharedPreferences sharedPreferences;
    /**
     * Defaults to "yes", so the app goes to MainActivity unless a response sets this to "no".
     */
    String otherurlcheck="yes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Turns off the StartApp SDK's own splash ad, so this layout is the only launch screen.
        StartAppAd.disableSplash();

        sharedPreferences = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(SplashActivity.this);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // The address is built from two build-config values, and spaces are replaced with %20 so
        // the URL stays valid.
        String weburl = BuildConfig.floderurl + BuildConfig.Ad_Flag;
        weburl = weburl.replaceAll(" ", "%20");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, weburl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Each getString throws JSONException when its key is missing, so one
                            // absent field skips the editor below and nothing is saved. Because
                            // otherurlcheck is read before adcheck, packge and imageurl, it can
                            // already hold the new value when one of those later fields is
                            // missing.
                            JSONObject jsonObject = new JSONObject(response);

                            String MainActivityBannerad = jsonObject.getString("Main_Activity_banner_ad_unit_id");
                            String FavActivityBannerad = jsonObject.getString("Favourite_Activity_banner_ad_unit_id");
                            String HomeFragmentbanner = jsonObject.getString("Home_Fragment_banner_ad_unit_id");
                            String DwonloadOnlineInterstitial = jsonObject.getString("DownloadOnline_Interstitial_ID");
                            String FavOnlineInterstitial = jsonObject.getString("FavOnline_Interstitial_Id");
                            String SetasOnlineInterstitial = jsonObject.getString("SetasOnline_Interstitial_Id");
                            String DwonloadInterstitial = jsonObject.getString("Download_interstitial_Id");
                            String FavInterstitial = jsonObject.getString("Fav_Interstitial_Id");
                            String SetasInterstitial = jsonObject.getString("Setas_Interstitial_Id");
                            String LoadInterstitial = jsonObject.getString("Load_Interstitial_Id");
                            String FavdwonloadInterstitial = jsonObject.getString("Favdownlaod_Interstitial_ID");
                            String FavremoveInterstitial = jsonObject.getString("FavRemove_Interstitial_ID");
                            String FavsetasInterstitial = jsonObject.getString("FavSetas_Interstitial_ID");
                            otherurlcheck=jsonObject.getString("otherurlcheck");
                            String adcheck = jsonObject.getString("adcheck");
                            String packge = jsonObject.getString("packge");
                            String imageurl = jsonObject.getString("imageurl");

                            // Several stored keys differ from the JSON names; for example,
                            // "Download_interstitial_Id" is saved as "DwonloadInterstitial". Code
                            // that reads these preferences must use the keys written here.
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            editor.putString("adcheck", adcheck);
                            editor.putString("packge", packge);
                            editor.putString("imageurl", imageurl);
                            editor.putString("Main_Activity_banner", MainActivityBannerad);
                            editor.putString("Fav_Activity_banner", FavActivityBannerad);
                            editor.putString("Home_Fragment_banner_ad_unit_id", HomeFragmentbanner);
                            editor.putString("DownloadOnline_Interstitial_ID", DwonloadOnlineInterstitial);
                            editor.putString("FavOnline_Interstitial_Id", FavOnlineInterstitial);
                            editor.putString("SetasOnline_Interstitial_Id", SetasOnlineInterstitial);
                            editor.putString("DwonloadInterstitial", DwonloadInterstitial);
                            editor.putString("FavInterstitial", FavInterstitial);
                            editor.putString("SetasInterstitial", SetasInterstitial);
                            editor.putString("LoadInterstitial", LoadInterstitial);
                            editor.putString("FavdwonloadInterstitial", FavdwonloadInterstitial);
                            editor.putString("FavremoveInterstitial", FavremoveInterstitial);
                            editor.putString("FavsetasInterstitial", FavsetasInterstitial);


                            // apply writes to disk in the background, but the in-memory values are
                            // visible at once to the screen started next.
                            editor.apply();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                      // Navigation happens after the try block, so it runs whether or not parsing
                      // succeeded.
                      progressBar.setVisibility(View.GONE);

                        if(otherurlcheck.equals("no")){
                            Intent intent = new Intent(SplashActivity.this, UrlActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else{
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps the listeners from firing after the activity is gone, so a
        // destroyed splash never starts another screen. stop then halts the queue's dispatch
        // threads.
        requestQueue.cancelAll(tag);
        requestQueue.stop();
    }
}
