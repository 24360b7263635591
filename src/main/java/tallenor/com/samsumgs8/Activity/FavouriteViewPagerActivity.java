/*
 * Shows each favourited design as a full-screen image on its own swipeable page, starting at the
 * page the caller asks for. onCreate reads the "position" extra and loads every DesignDetails row
 * whose fav column is true through a lazily opened ORMLite helper. If that query fails, it falls
 * back to an empty list. The anonymous PagerAdapter builds a new ImageView for each page and has
 * Glide fill it from the row's imageurl, showing the loading drawable until the image arrives. The
 * helper taken in getHelper is handed back in onDestroy.
 */
package tallenor.com.samsumgs8.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.List;

import tallenor.com.samsumgs8.DatabaseOrmLite.DatabaseHelper;
import tallenor.com.samsumgs8.DatabaseOrmLite.DesignDetails;
import tallenor.com.samsumgs8.Other.ConstantFunction;
import tallenor.com.samsumgs8.R;

/**
 * One page per favourited design, in the grid's order, opened at the String extra "position".
 */
public class FavouriteViewPagerActivity extends AppCompatActivity {

    ViewPager viewPager;
    private DatabaseHelper databaseHelper = null;
    private List<DesignDetails> detailsesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_view_pager);
        // "position" must be a decimal string, since a missing extra makes parseInt throw. The
        // value indexes the favourites list, so "2" opens the third favourite.
        int position = Integer.parseInt(getIntent().getStringExtra("position"));
        try {
            // If the query throws, the list stays null. The check below then swaps in an empty
            // list, so getCount returns zero instead of failing.
            detailsesList = getHelper().getDesignDao().queryForEq("fav", true);
        } catch (Exception e) {
        }
        if (detailsesList == null) {
            detailsesList = ConstantFunction.Expectiondesign(detailsesList);
        }

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return detailsesList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so comparing by
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                ImageView imageView = new ImageView(FavouriteViewPagerActivity.this);
                Glide.with(FavouriteViewPagerActivity.this)
                        .load(detailsesList.get(page).imageurl)
                        .placeholder(R.drawable.loading)
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                // Pages leaving the range the pager keeps are removed here. Without this, their
                // views would stay in the container.
                container.removeView((View) object);
            }
        });
        // The pager opens on the page the grid passed, so the tapped image shows first.
        viewPager.setCurrentItem(position);
    }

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
        // The helper is released only if getHelper acquired one, which keeps OpenHelperManager's
        // acquires and releases paired. Clearing the field lets a later getHelper acquire it
        // again.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
