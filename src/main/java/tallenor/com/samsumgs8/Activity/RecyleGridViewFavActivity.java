/*
 * Shows the designs marked as favourites in a three-column grid, and tapping a cell opens
 * FavouriteViewPagerActivity at that position. onCreate picks a banner source from the
 * "Fav_Activity_banner" preference that SplashActivity stores, and AdMob falls back to StartApp
 * when its ad fails to load. It then reads the rows whose fav column is true through the ORMLite
 * helper into datafav, and either shows the empty message or hands the list to the adapter. The
 * database helper is obtained lazily and released in onDestroy, which also clears the static
 * instance.
 */
package tallenor.com.samsumgs8.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.startapp.sdk.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import tallenor.com.samsumgs8.Adopter.RecyleAdopterFavActivity;
import tallenor.com.samsumgs8.BuildConfig;
import tallenor.com.samsumgs8.DatabaseOrmLite.DatabaseHelper;
import tallenor.com.samsumgs8.DatabaseOrmLite.DesignDetails;
import tallenor.com.samsumgs8.Model.FavoriteModel;
import tallenor.com.samsumgs8.Other.ConstantFunction;
import tallenor.com.samsumgs8.Other.RecyclerTouchListener;
import tallenor.com.samsumgs8.R;

public class RecyleGridViewFavActivity extends AppCompatActivity {

    ArrayList<FavoriteModel> datafav = new ArrayList<FavoriteModel>();
    private Dao<DesignDetails, Integer> designDao;
    private DatabaseHelper databaseHelper = null;


    private List<DesignDetails> detailsesList;

    RecyclerView recyclerView;
    RecyleAdopterFavActivity gridViewAdopter;
    TextView empty;
    ProgressBar headerProgress;


    AdView mAdView;
    LinearLayout adContainer;
    Banner startAppBanner;


    /**
     * Holds the most recently created instance, set in onCreate, cleared when that instance is
     * destroyed and returned by getInstance.
     */
    static RecyleGridViewFavActivity instance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setContentView(R.layout.activity_grid_view_recyle_favorite);




        startAppBanner = findViewById(R.id.startAppBanner);
        // The AdMob unit id comes from the build configuration, not from the preferences that
        // SplashActivity writes.
        String ad_unit_id = BuildConfig.Favourite_Activity_banner_ad_unit_id;
        adContainer = findViewById(R.id.banner_container);

        // The AdView is built and sized whatever the preference says, but it is added to the
        // layout only on the admob branch.
        mAdView = new AdView(this);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(ad_unit_id);
        SharedPreferences sharedPreferences =getSharedPreferences("ad", Context.MODE_PRIVATE);
        // "admob" shows only the AdMob view, "starapp" only the StartApp banner, and "no" hides
        // both. The default "1" matches none of these, so it falls to the last branch and loads
        // the StartApp banner.
        String favActivityBanner=sharedPreferences.getString("Fav_Activity_banner", "1");
        if (favActivityBanner.equals("admob")){
            startAppBanner.setVisibility(View.GONE);
            // Removing old children first keeps the container to a single banner view.
            if (adContainer.getChildCount() >0){
                adContainer.removeAllViews();
            }
            adContainer.addView(mAdView);
            AdRequest adRequest =  new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else if(favActivityBanner.equals("starapp")){
            adContainer.setVisibility(View.GONE);
            startAppBanner.loadAd();
        }
        else if(favActivityBanner.equals("no")){
            adContainer.setVisibility(View.GONE);
            startAppBanner.setVisibility(View.GONE);
        }
        else {
            adContainer.setVisibility(View.GONE);
            startAppBanner.loadAd();
        }
        // This listener is attached after loadAd is called. On a load failure the AdMob container
        // is hidden and the StartApp banner is made visible and loaded in its place.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                startAppBanner.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                startAppBanner.loadAd();
            }

            @Override
            public void onAdOpened() {
                //Ad Opened
            }

            @Override
            public void onAdClicked() {
                //Ad Clicked
            }

            @Override
            public void onAdClosed() {
                //Ad Closed
            }
        });


        recyclerView = findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(layoutManager);


        headerProgress = findViewById(R.id.pbHeaderProgress);
        empty = findViewById(R.id.emptytext);


        // Enable the back button
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        this.setTitle(R.string.Favourite);
        // Loading runs synchronously here, so datafav is filled before the size check below reads
        // it.
        loadFavourites();

        // On an empty list no adapter is set, so the grid stays blank and only the empty message
        // shows. The progress bar is hidden on both paths.
        if (datafav.size() == 0) {
            headerProgress.setVisibility(View.GONE);
            empty.setText(getString(R.string.favempty));
        } else {
            headerProgress.setVisibility(View.GONE);
            gridViewAdopter = new RecyleAdopterFavActivity(RecyleGridViewFavActivity.this, datafav);
            recyclerView.setAdapter(gridViewAdopter);
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent=new Intent(RecyleGridViewFavActivity.this,FavouriteViewPagerActivity.class);
                // The position is sent as a String, such as "4" for the fifth cell, so the
                // receiving screen has to parse it.
                intent.putExtra("position",position+"");
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, final int position) {


            }
        }));


    }


    /**
     * Fills datafav from the rows whose fav column equals true, in the order the DAO returns them.
     * Any exception is caught and ignored, which leaves datafav holding whatever entries were
     * added before it was thrown.
     */
    void loadFavourites() {
        try {
            designDao = getHelper().getDesignDao();

            detailsesList = designDao.queryForEq("fav", true);
            // A null result is passed to ConstantFunction.Expectiondesign, and its return value is
            // used in its place.
            if (detailsesList == null) {
                detailsesList = ConstantFunction.Expectiondesign(detailsesList);
            }

            for (int i = 0; i < detailsesList.size(); i++) {

                DesignDetails designDetails = detailsesList.get(i);
                // Only the image URL and the online flag of each row reach the grid.
                FavoriteModel favoriteModel = new FavoriteModel(designDetails.imageurl, designDetails.online);
                datafav.add(favoriteModel);
            }

        } catch (Exception e) {
        }

    }

    /**
     * The helper is created on first use and then cached, so it is taken from OpenHelperManager
     * once per activity and released once in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset stop releaseHelper from running when no helper was taken,
        // so each getHelper acquisition is matched by a single release.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }




    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action bar's up arrow act like the back button.
        onBackPressed();
        return true;
    }

    public static RecyleGridViewFavActivity getInstance(){
        return instance;
    }

    /**
     * Converts the screen width from pixels to density-independent units for an anchored adaptive
     * banner. For example, 1080 px at density 2.75 gives 392.7, which truncates to 392 dp.
     */
    private AdSize getAdSize() {
        Display display =getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
