/*
 * Drives the favourites grid activity, and the pager it opens, under Robolectric. The grid helper
 * can write the Fav_Activity_banner preference first, then sets up the activity and idles the main
 * looper so posted work finishes before any assertion. The tests cover a grid of favourites where
 * a tap opens the pager at the tapped index, the empty-state text, and how the banner preference
 * picks between the AdMob container and the StartApp banner. The cached ORMLite helper is cleared
 * after each test.
 */
package tallenor.com.samsumgs8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tallenor.com.samsumgs8.Activity.FavouriteViewPagerActivity;
import tallenor.com.samsumgs8.Activity.RecyleGridViewFavActivity;
import tallenor.com.samsumgs8.DatabaseOrmLite.DatabaseHelper;
import tallenor.com.samsumgs8.DatabaseOrmLite.DesignDetails;

/** The favourites grid, its banner and the pager it opens. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @After
    public void forgetHelper() {
        OpenHelperManager.setHelper(null);
    }

    /**
     * A null banner leaves the preference file as it is. commit writes synchronously, so the
     * activity reads the value during setup.
     */
    private static RecyleGridViewFavActivity grid(String banner) {
        if (banner != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("ad", 0).edit()
                    .putString("Fav_Activity_banner", banner).commit();
        }
        RecyleGridViewFavActivity activity = Robolectric.buildActivity(RecyleGridViewFavActivity.class).setup().get();
        // Runs the tasks queued on the main thread during setup, so the grid's state is settled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridShowsFavouritesAndTapOpensPagerAtThatIndex() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        // Three of the four rows are favourites (a, c and d), and c has online 0. The expected
        // count of 3 therefore shows that only fav filters the grid.
        helper.getDesignDao().create(new DesignDetails("http://127.0.0.1/a.png", true, 1));
        helper.getDesignDao().create(new DesignDetails("http://127.0.0.1/b.png", false, 1));
        helper.getDesignDao().create(new DesignDetails("http://127.0.0.1/c.png", true, 0));
        helper.getDesignDao().create(new DesignDetails("http://127.0.0.1/d.png", true, 1));
        // Drops this test's hold on the helper before the activity acquires its own.
        OpenHelperManager.releaseHelper();

        RecyleGridViewFavActivity activity = grid(null);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        // The grid lays out three cells per row.
        assertEquals(3, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("Favourite", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pbHeaderProgress).getVisibility());

        View cell = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        // getLeft and getTop are relative to the RecyclerView, which is the frame
        // findChildViewUnder uses, so this is the centre of the third cell.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart is well short of a long press. The gesture detector reports
        // a single tap on the up, and the touch listener turns that into a click at adapter
        // position 2.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavouriteViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The index travels as a string, matching the parseInt in the pager.
        assertEquals("2", pager.getStringExtra("position"));

        // The pager is built with the captured intent, so it reads the same "position" extra.
        FavouriteViewPagerActivity pages = Robolectric.buildActivity(FavouriteViewPagerActivity.class, pager).setup().get();
        ViewPager viewPager = pages.findViewById(R.id.viewPager);
        // The pager shows the same three favourites and starts on the tapped one.
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(2, viewPager.getCurrentItem());

        // Up acts as Back.
        activity.onSupportNavigateUp();
        // The grid finishes itself when Up is pressed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyGridShowsFavempty() {
        RecyleGridViewFavActivity activity = grid(null);
        // With no favourite rows, the grid shows the favempty text, sets no adapter and hides the
        // progress bar.
        assertEquals(activity.getString(R.string.favempty), ((TextView) activity.findViewById(R.id.emptytext)).getText().toString());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.pbHeaderProgress).getVisibility());
    }

    @Test
    public void bannerFollowsPreference() {
        // AdMob goes in the container; no ad server answers, so the StartApp banner takes over.
        RecyleGridViewFavActivity activity = grid("admob");
        ViewGroup container = activity.findViewById(R.id.banner_container);
        // The AdView is still added to the container, although the container ends up hidden.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner).getVisibility());

        // "no" hides both banners.
        activity = grid("no");
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.startAppBanner).getVisibility());

        // This value shows only the StartApp banner.
        activity = grid("starapp");
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner).getVisibility());
    }
}
