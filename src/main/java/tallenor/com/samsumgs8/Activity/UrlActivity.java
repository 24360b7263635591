/*
 * Fetches a second JSON document that names another app, shows its title and icon, and opens its
 * store page when the card is tapped. The card stays hidden behind a progress bar until the
 * response is parsed. A failed request, or a response missing one of the three fields, only hides
 * the bar and shows a toast. A tap tries the market: scheme first and falls back to the web store
 * link when no app handles it. Pressing back cancels the pending request by tag.
 */
package tallenor.com.samsumgs8.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tallenor.com.samsumgs8.BuildConfig;
import tallenor.com.samsumgs8.R;

import org.json.JSONObject;

public class UrlActivity extends AppCompatActivity {
    LinearLayout linearLayout;
    public ProgressBar progressBar;
    public ImageView icon;
    RequestQueue requestQueue;
    final String tag = "requstqueue";
    TextView title;
    /**
     * Holds the JSON "url" value, which the tap handler places after "id=" in both store links.
     */
    String packageName;
    String imageurl;
    String titletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        requestQueue = Volley.newRequestQueue(UrlActivity.this);
        linearLayout=findViewById(R.id.layout);
        linearLayout.setVisibility(View.GONE);
        icon=findViewById(R.id.icon);
        title=findViewById(R.id.title);
        progressBar = findViewById(R.id.mianprogressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Uses the same base address as the splash request, with BuildConfig.OtherUrl appended,
        // and spaces become %20.
        String weburl = BuildConfig.floderurl + BuildConfig.OtherUrl;
        weburl = weburl.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, weburl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            packageName = jsonObject.getString("url");
                            imageurl = jsonObject.getString("imageurl");
                            titletext = jsonObject.getString("titletext");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A response without all three fields is shown like a failed request.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(UrlActivity.this, "Try Agian", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // The card becomes visible, and so clickable, only after all three fields
                        // have parsed.
                        linearLayout.setVisibility(View.VISIBLE);
                        title.setText(titletext);
                        try {
                            // The loading drawable is shown as a thumbnail until the remote image
                            // arrives. Any exception thrown while starting the load is caught, and
                            // the card stays shown without an icon.
                            Glide.with(UrlActivity.this)
                                    .load(imageurl)
                                    .thumbnail(Glide.with(UrlActivity.this)
                                            .load(R.drawable.loading))
                                    .listener(new RequestListener<Drawable>() {
                                        // Returning false from both callbacks lets Glide carry on
                                        // with its normal handling of the target.
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(icon);
                        } catch (Exception e) {
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UrlActivity.this, "Try Agian", Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
        // packageName stays null until a response has been parsed, so an earlier tap builds a link
        // with "null" as the id.
        linearLayout.setOnClickListener(view -> {

            final Uri uri = Uri.parse("market://details?id=" + packageName);
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store in a separate task that is not kept in this app's
            // history.
            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling by tag keeps a late response from updating the views of an activity that is
        // finishing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }

    }
}
