/*
 * Fetches one part's availability from the Elite products endpoint and turns the reply into
 * EliteAvailability rows. requestAvailability builds the URL from the base, products/ and the
 * uppercased, encoded part. It logs in through the authorization Util on every call to get a
 * bearer key, then passes the reply body to getAvailability. The caller sees one of three
 * outcomes: a parsed list, a single 'Requires Assembly' row with zero quantity when the part is
 * not found, or null for any other failure.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.inventorylookup;

import ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.AuthorizationMessages;
import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.print.Styles;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class Util {
    /**
     * strURL must already end with a slash, since products/ is appended directly; e.g. part abc-1
     * gives base + products/ABC-1.
     */
    public static ArrayList< EliteAvailability > requestAvailability( UserContext context, String strPart, String strURL, CHSC_MANUFACTURERS mfg ) throws Exception {
        // - Get Part Availability

        // ----------
        // Get the quantity available for the specified part number
        EliteAvailability eliteAvailability = null;

        try {
            // ----------
            // Convert to uppercase and url encoded
            strPart = strPart.toUpperCase();
            // The encoded form replaces strPart, so the error log and getAvailability both receive
            // the uppercased, encoded value.
            strPart = Internet.url_encode( strPart );

            // Add part into URL
            strURL += "products/";
            strURL += strPart;

            // ----------
            // Send request and get response
            URL url = new URL( strURL );
            // Opening the connection sends nothing yet. The request goes out at getInputStream,
            // which is why the authorization header can still be added after the login round trip.
            HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();
            conn.setRequestMethod( "GET" );

            // These empty defaults make getAuthorization fall back to its own preference read with
            // the 'must set' default, so the stored values are used either way.
            String strUser = context.getGlobalPreferences( null ).get( Configure.getPreferencesKey( "ELITELTG_USER", mfg ), "" );
            String strPassword = context.getGlobalPreferences( null ).get( Configure.getPreferencesKey( "ELITELTG_PASSWORD", mfg ), "" );

            AuthorizationMessages authMessages = ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.getAuthorization( context, mfg, strUser, strPassword );
            String strErrorMessage = authMessages.getErrorMsg();
            String strAuthorization = authMessages.getAuthorization();

            // ----------
            if( !NString.blank( strErrorMessage ) ) {
                // A failed login becomes an exception caught by the generic handler below, so the
                // lookup returns null and the caller counts it as a problem.
                throw new Exception( strErrorMessage );
            } // if

            // Add authorization into the request headers
            conn.setRequestProperty( "authorization", "Bearer " + strAuthorization );

            // ----------
            StringBuilder response;

            // A 404 reply surfaces from getInputStream as FileNotFoundException, which the first
            // catch treats as no stock record for the part.
            try ( BufferedReader in = new BufferedReader( new InputStreamReader( conn.getInputStream() ) ) ) {
                String inputLine;
                response = new StringBuilder();

                while( ( inputLine = in.readLine() ) != null ) {
                    response.append( inputLine );
                } // while
            } // try

            // ----------
            // Process the response
            return( getAvailability( response.toString(), strPart ) );
        } catch( FileNotFoundException exNoInventory ) {
            // Check for no inventory reported, as requires assembly
            eliteAvailability = new EliteAvailability();
            // The caller gets one row with quantity zero rather than an empty list, so the request
            // still receives a row labeled Requires Assembly.
            eliteAvailability.setWarehouse( "Requires Assembly" );
            eliteAvailability.setQuantity( BigDecimal.ZERO );

            ArrayList< EliteAvailability > alEliteAvailability = new ArrayList<>();
            alEliteAvailability.add(  eliteAvailability );

            return( alEliteAvailability );
        } catch( Exception ex ) {
            System.out.println( "Elite Lighting - Error looking up inventory for part '" + strPart + "'" );
            Debug.getInstance().log( ex );
            // Failure is signalled by null, not by an empty list; processRequest relies on that
            // difference to set its problem flag.
            return( null );
        } // try
    } // requestAvailability()

    /**
     * Strips the array brackets so a reply like [{"available":"5"}] parses as a single object.
     * Reads that object's available value into one row labeled Available Quantity. strPart is not
     * used here.
     */
    public static ArrayList< EliteAvailability > getAvailability( String strResponse, String strPart ) throws Exception {
        // Remove opening and closing square brackets
        strResponse = NString.replace( strResponse, "[", "" );
        strResponse = NString.replace( strResponse, "]", "" );

        // Remove any back slashes characters
        while( strResponse.contains( "\\" ) ) {
            // The loop repeats until no backslash remains in the reply.
            strResponse = NString.replace( strResponse, "\\", "" );
        } // while

        // ----------
        ArrayList< EliteAvailability > alEliteAvailability = new ArrayList<>();
        JObject json = new JObject( strResponse );

        EliteAvailability eliteAvailability = new EliteAvailability();

        eliteAvailability.setWarehouse( "Available Quantity" );

        BigDecimal bdValue = json.getBigDecimalForKey( "available" );
        eliteAvailability.setQuantity( bdValue );

        alEliteAvailability.add( eliteAvailability );

        // ----------
        return( alEliteAvailability );
    } // getAvailability()


    // ==========
    // ========== Internal Classes
    // ==========
    public static class EliteAvailability {
        public EliteAvailability() {
        } // EliteAvailability

        private String  strWarehouse = "";
        private BigDecimal bdQuantity = BigDecimal.ZERO;

        public String getWarehouse() {
            return( this.strWarehouse );
        } // getWarehouse()

        /**
         * Returns the quantity formatted as display text by Styles.NFormat, not the number itself;
         * processRequest parses it back.
         */
        public String getQuantity() {
            String strQuantity = Styles.getInstance().NFormat( this.bdQuantity );
            return( strQuantity );
        } // getQuantity()

        void setWarehouse( String strValue ) {
            this.strWarehouse = strValue;
        } // setWarehouse()

        void setQuantity( BigDecimal bd ) {
            this.bdQuantity = bd;
        } // setQuantity()

        // ==========
    }
    // EliteAvailability
}
// Util
