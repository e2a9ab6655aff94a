/*
 * Finds the "Elite" server's properties through the shared locator and returns the URL stored
 * under strProcess, or an empty string when no such server is found.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.locator;

import norian.locator.ServerProperties;

public class Locator
    {

    public static String getURL(String strProcess) throws Exception
        {
        String strURL = "";

        norian.locator.Locator loc = norian.locator.Locator.getInstance();
        ServerProperties properties = loc.locateServer("Elite");

        if (properties != null)
            {
            strURL = properties.get(strProcess);
            }

        return(strURL);
        }

    }
