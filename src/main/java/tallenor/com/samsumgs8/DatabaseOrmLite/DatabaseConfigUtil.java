package tallenor.com.samsumgs8.DatabaseOrmLite;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    // this main method will output the configuration file for the application resources
    public static void main(String[] args) throws SQLException, IOException {
        // Run this by hand after changing DesignDetails or UrlDetails. DatabaseHelper loads the
        // generated file as R.raw.ormlite_config.
        writeConfigFile("ormlite_config.txt");
    }
}
