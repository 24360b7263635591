package tallenor.com.samsumgs8.Other;

import java.util.ArrayList;
import java.util.List;

import tallenor.com.samsumgs8.DatabaseOrmLite.DesignDetails;
import tallenor.com.samsumgs8.DatabaseOrmLite.UrlDetails;

public class ConstantFunction {

    /**
     * Stands in for a query that gave no list: an empty list, so callers see no rows.
     */
    public static List<DesignDetails> Expectiondesign(List<DesignDetails> detailsesList) {
        return detailsesList == null ? new ArrayList<DesignDetails>() : detailsesList;
    }

    public static List<UrlDetails> Expectionurl(List<UrlDetails> detailsesList) {
        return detailsesList == null ? new ArrayList<UrlDetails>() : detailsesList;
    }
}
