/*
 * Holds an id formed by putting the static prefix before the given value, and builds a Bundle
 * carrying the query key mapped to the requester value.
 */
package app.query;

import android.os.Bundle;

public class QueryInfo {
    public static String queryKey = "query_info_type";
    public static String requesterValue = "requester_type_5";
    public static String prefix = "UnityScar";
    private String id;

    public QueryInfo(String id) {
        this.id = prefix + id;
    }


    /**
     * The static fields are read at call time, so later changes to them apply here; the id is
     * never written into the bundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(queryKey, requesterValue);
        return bundle;
    }

    public String getId() {
        return id;
    }
}
