/*
 * Handles the broadcast sent when a Play notification is dismissed. It finds the UrlDetails rows
 * whose url matches the package and sets their type to "0", so MyFirebaseMessagingService shows
 * that package's notification again on its next message. The ORMLite helper is taken from
 * OpenHelperManager for this one broadcast and released before onReceive returns.
 */
package tallenor.com.samsumgs8.FirebaseNofications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.List;

import tallenor.com.samsumgs8.DatabaseOrmLite.DatabaseHelper;
import tallenor.com.samsumgs8.DatabaseOrmLite.UrlDetails;
import tallenor.com.samsumgs8.Other.ConstantFunction;

public class MyBroadcastReceiver extends BroadcastReceiver {
    private List<UrlDetails> detailsesList;
    private Dao<UrlDetails, Integer> urlDao;
    Context context;
    private DatabaseHelper databaseHelper = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the package from the delete intent's data, so each dismissed notification resets
        // its own package. An intent without data falls back on the package the service saved last.
        SharedPreferences sharedPreferences = context.getSharedPreferences("nofication", Context.MODE_PRIVATE);
        String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : sharedPreferences.getString("name", "No name defined");
        this.context=context;

        try {
            urlDao = getHelper().getUrlDao();
            // Any failure here, including getting the helper or DAO, is swallowed and leaves
            // detailsesList as it was.
            detailsesList = urlDao.queryBuilder().where().eq("url", "" + packageName).query();
        } catch (Exception e) {
        }
        if (detailsesList == null) {
            // When the query left no list, Expectionurl is asked for one, so that size can be read
            // below.
            detailsesList = ConstantFunction.Expectionurl(detailsesList);
        }
        if (detailsesList.size() != 0) {
            if (detailsesList.size() > 0) {
                try {
                    // Updates every row with this url, not only the first row read.
                    UpdateBuilder<UrlDetails, Integer> updateBuilder = urlDao.updateBuilder();
                    updateBuilder.where()
                            .eq("url", packageName);
                    updateBuilder.updateColumnValue("type", "0");
                    updateBuilder.update();
                } catch (Exception e) {
                }
            }
        }
        // Balances the one getHelper call against OpenHelperManager's use count.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
    private DatabaseHelper getHelper() {
        // Uses the context stored in onReceive, so it must run after that assignment.
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return databaseHelper;
    }
}
