// Stand-in for the host's database record base: wraps a record of the host data.
package istad.sql;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DBObject {
    public final JSONObject json;

    protected DBObject(JSONObject json) {
        this.json = json;
    }

    public String getDBID() {
        return json.optString("dbid");
    }

    public static Date getDBTime(Connection conn) {
        return new Date();
    }

    /** A date as the records keep it, yyyy-MM-dd. */
    public static String formatDate(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public String toString() {
        return json.toString();
    }
}
