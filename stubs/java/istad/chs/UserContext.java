// Stand-in for the host's session context: records are in memory, so no connection is needed.
package istad.chs;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.HostData;

import java.sql.Connection;
import java.util.Date;

public class UserContext implements AutoCloseable {
    public Preferences getGlobalPreferences(String strManufacturerID) {
        return new Preferences(strManufacturerID);
    }

    public UserContext startTransaction() {
        return new UserContext();
    }

    public void commit() {
    }

    public void close() {
    }

    public Connection getAnyConnection() {
        return null;
    }

    public Date getDBTime() {
        return new Date();
    }

    public String getAssignedTerritoryID() {
        return HostData.get().getJSONObject("user").optString("territory");
    }

    public CHSC_USERS getUser() {
        return new CHSC_USERS(HostData.get().getJSONObject("user"));
    }
}
