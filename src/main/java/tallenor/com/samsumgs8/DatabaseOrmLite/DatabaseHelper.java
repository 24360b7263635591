/*
 * Opens the app's SQLite database through ORMLite, creates the DesignDetails and UrlDetails tables
 * when the database is first made, and drops and rebuilds them when the version is raised. Callers
 * get DAOs from getDesignDao and getUrlDao, which build each DAO on first request and return the
 * same one afterwards.
 */
package tallenor.com.samsumgs8.DatabaseOrmLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import tallenor.com.samsumgs8.R;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file for the application
    private static final String DATABASE_NAME = "TalleNor.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;
    // the DAO objects used to access the DesignDetails and UrlDetails tables
    private Dao<DesignDetails, Integer> designDao = null;
    private Dao<UrlDetails,Integer> urlDao =null;


    // the config file is generated using DatabaseConfigUtil
    public DatabaseHelper(Context context) {
        // The null argument keeps the default cursor factory, and the raw resource gives ORMLite
        // prebuilt table configs, so it need not read the annotations at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {

            // If the first table fails, the second call is skipped; the error is only logged.
            TableUtils.createTable(connectionSource, DesignDetails.class);
            TableUtils.createTable(connectionSource, UrlDetails.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
        }
    }

    public void del(SQLiteDatabase db, ConnectionSource connectionSource){
        try {

            // Passing false makes a missing table throw, and the catch logs it; the DesignDetails
            // table is left as it is.
            TableUtils.dropTable(connectionSource,UrlDetails.class,false);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
            Log.e("size", "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Passing true ignores errors, so an absent table does not stop the rebuild; all
            // existing rows are lost.
            TableUtils.dropTable(connectionSource, DesignDetails.class, true);
            TableUtils.dropTable(connectionSource, UrlDetails.class, true);
            this.onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion + " to new "
                    + newVersion, e);
        }
    }

    public Dao<DesignDetails, Integer> getDesignDao() throws SQLException {
        // The first call asks ORMLite for the DAO, and later calls return the cached one.
        if (designDao == null) {
            designDao = getDao(DesignDetails.class);
        }
        return designDao;
    }

    public Dao<UrlDetails, Integer> getUrlDao() throws SQLException {
        if (urlDao == null) {
            urlDao = getDao(UrlDetails.class);
        }
        return urlDao;
    }

}
