/*
 * Checks the app's ORMLite DatabaseHelper under Robolectric: its two tables, DesignDetails and
 * UrlDetails, its del method and its onUpgrade. Before each test the helper is fetched through
 * OpenHelperManager and seeded with two design rows, one of them a favourite, and one url row.
 * After each test the manager's cached helper is cleared, so the next getHelper builds a new
 * helper instead of reusing this one.
 */
package tallenor.com.samsumgs8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;

import tallenor.com.samsumgs8.DatabaseOrmLite.DatabaseHelper;
import tallenor.com.samsumgs8.DatabaseOrmLite.DesignDetails;
import tallenor.com.samsumgs8.DatabaseOrmLite.UrlDetails;

/** The ORMLite helper as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private DatabaseHelper helper;

    @Before
    public void open() throws SQLException {
        helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        // Only this row has fav true, so the favourites query below returns exactly it.
        helper.getDesignDao().create(new DesignDetails("http://127.0.0.1/a.png", true, 1));
        helper.getDesignDao().create(new DesignDetails("http://127.0.0.1/b.png", false, 0));
        helper.getUrlDao().create(new UrlDetails("com.example.app", "1", "http://127.0.0.1/icon.png"));
    }

    @After
    public void forgetHelper() {
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void storesAndQueriesBothTables() throws SQLException {
        assertEquals("http://127.0.0.1/a.png", helper.getDesignDao().queryForEq("fav", true).get(0).imageurl);
        // queryForEq takes column names, so the imageurl field is matched through its column
        // "image url".
        assertEquals(0, (int) helper.getDesignDao().queryForEq("image url", "http://127.0.0.1/b.png").get(0).online);
        UrlDetails url = helper.getUrlDao().queryForEq("url", "com.example.app").get(0);
        assertEquals("1", url.type);
        assertEquals("http://127.0.0.1/icon.png", url.imageurl);
    }

    @Test
    public void delDropsOnlyUrlDetails() throws SQLException {
        // del drops the url table alone. Reading it afterwards throws SQLException, while both
        // design rows survive.
        helper.del(helper.getWritableDatabase(), helper.getConnectionSource());
        assertThrows(SQLException.class, () -> helper.getUrlDao().queryForAll());
        assertEquals(2, helper.getDesignDao().countOf());
    }

    @Test
    public void upgradeLeavesBothTablesEmptyAndUsable() throws SQLException {
        // Going from version 1 to 2 leaves both tables present but empty. The url table then
        // accepts a new row, even one with a null imageurl.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        assertEquals(0, helper.getDesignDao().countOf());
        assertEquals(0, helper.getUrlDao().countOf());
        helper.getUrlDao().create(new UrlDetails("com.example.app", "0", null));
        assertEquals(1, helper.getUrlDao().countOf());
    }
}
