/*
 * Tests how the plug-in obtains a service key. It logs in with given credentials, or falls back to
 * the user and password stored in global preferences for the manufacturer when the given ones are
 * blank. A good login yields a 36-character key and an empty error. A failed login yields an empty
 * key and an error that names the status the service returned.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.specialization.mfgspec.eliteltg.TestHost;
import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.HostData;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class AuthorizationTest {
    @Test
    void knownUserGetsTheServiceKey() throws Exception {
        TestHost.serve();
        Util.AuthorizationMessages am = Util.getAuthorization(TestHost.context, TestHost.mfg(), "sam.rep@example.com", "elite-pass");
        assertEquals("", am.getErrorMsg());
        // Only hex digits and dashes, 36 characters long: the shape of a UUID.
        assertTrue(am.getAuthorization().matches("[0-9a-f-]{36}"), am.getAuthorization());
    }

    @Test
    void wrongPasswordNamesTheStatus() throws Exception {
        TestHost.serve();
        Util.AuthorizationMessages am = Util.getAuthorization(TestHost.context, TestHost.mfg(), "sam.rep@example.com", "wrong");
        assertEquals("", am.getAuthorization());
        assertEquals("Elite Web Service - unsuccessful authorization access.  Status is invalid credentials", am.getErrorMsg());
    }

    @Test
    void blankCredentialsUseThoseStoredForTheManufacturer() throws Exception {
        // This user's password holds a space and an ampersand, so the later successful login shows
        // stored credentials reach the service intact.
        TestHost.serve(data -> data.getJSONArray("users").put(new JSONObject().put("email", "other@example.com").put("password", "p 2&")));
        HostData.table("manufacturers").put(new JSONObject().put("id", "ELT-AUTH").put("module", "ELITE"));
        CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS(HostData.find("manufacturers", "id", "ELT-AUTH"));
        // ELT-AUTH has no stored credentials yet, so blank arguments must fail with a status
        // message.
        assertTrue(Util.getAuthorization(TestHost.context, mfg, "", "").getErrorMsg().contains("Status is"));

        TestHost.context.getGlobalPreferences(null).set(Configure.getPreferencesKey("ELITELTG_USER", mfg), "other@example.com");
        TestHost.context.getGlobalPreferences(null).set(Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg), "p 2&");
        // A password of one space still counts as blank, so the stored user and password set just
        // above are used.
        Util.AuthorizationMessages am = Util.getAuthorization(TestHost.context, mfg, "", " ");
        assertEquals("", am.getErrorMsg());
        assertEquals(36, am.getAuthorization().length());
    }
}
