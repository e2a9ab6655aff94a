// Stand-in for the host's own custom configurator feature: its settings in the manufacturer's preferences.
package ingen.oasis.sd3.configurator.custom;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import norian.util.NString;

public class Specialization extends ingen.oasis.configurator.interapp.Specialization {
    public static String getPreferencesURL(UserContext context, CHSC_MANUFACTURERS mfg) {
        return context.getGlobalPreferences(mfg.getManufacturerID()).get("CONFIGURATOR_URL", "");
    }

    public static String getPreferencesUser(UserContext context, CHSC_MANUFACTURERS mfg) {
        return context.getGlobalPreferences(mfg.getManufacturerID()).get("CONFIGURATOR_USER", "");
    }

    public static String getPreferencesPassword(UserContext context, CHSC_MANUFACTURERS mfg) {
        return context.getGlobalPreferences(mfg.getManufacturerID()).get("CONFIGURATOR_PASSWORD", "");
    }

    public static void setPreferencesURL(UserContext context, CHSC_MANUFACTURERS mfg, String strValue) {
        context.getGlobalPreferences(mfg.getManufacturerID()).set("CONFIGURATOR_URL", strValue);
    }

    public static void setPreferencesUser(UserContext context, CHSC_MANUFACTURERS mfg, String strValue) {
        context.getGlobalPreferences(mfg.getManufacturerID()).set("CONFIGURATOR_USER", strValue);
    }

    public static void setPreferencesPassword(UserContext context, CHSC_MANUFACTURERS mfg, String strValue) {
        context.getGlobalPreferences(mfg.getManufacturerID()).set("CONFIGURATOR_PASSWORD", strValue);
    }

    public static boolean isConfigured(UserContext context, CHSC_MANUFACTURERS mfg) {
        return !NString.blank(getPreferencesURL(context, mfg)) && !NString.blank(getPreferencesUser(context, mfg))
                && !NString.blank(getPreferencesPassword(context, mfg));
    }
}
