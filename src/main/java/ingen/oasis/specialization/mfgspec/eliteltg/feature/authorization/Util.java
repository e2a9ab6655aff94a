/*
 * Logs into the Elite web service and returns either an API key or an error message.
 * getAuthorization builds a form-encoded email and password body, POSTs it, reads the whole reply
 * and parses it as JSON. Each credential comes from the arguments or, when an argument is blank,
 * from the manufacturer's global preferences. Failures are folded into AuthorizationMessages
 * instead of being thrown, so callers judge success by checking that getErrorMsg is blank, as the
 * inventory lookup does.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization;

import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class Util {
    public static AuthorizationMessages getAuthorization( UserContext context, CHSC_MANUFACTURERS mfg, String strUser, String strPassword ) throws Exception {
        // - Get Authorization

        // Initialise response variables
        AuthorizationMessages authMessages = new AuthorizationMessages();
        // Both result strings start empty. A success status fills only the authorization and every
        // other path fills only the error message, which is why callers test the error rather than
        // the key.
        String strAuthorization = "";
        String strErrorMsg = "";

        // ----------
        // The credentials go in the request body over https, never in the URL
        String strUrl = "https://api.vendor.example/login";
        String strBody = "";

        try {
            // ----------
            // Add username to the request body
            if( !NString.blank( strUser ) ) {
                strBody += "email=" + Internet.url_encode( strUser );
            } else {
                // A blank argument falls back to the preference stored for this manufacturer; when
                // nothing is stored, the 'must set' default is encoded and sent like a real value.
                strBody += "email=" + Internet.url_encode( context.getGlobalPreferences( null ).get( Configure.getPreferencesKey( "ELITELTG_USER", mfg ), "must set" ) );
            } // if

            // The separator is always added, so the body always has the form
            // email=...&password=..., even when one side came from preferences.
            strBody += "&";

            // Add password to the request body
            if( !NString.blank( strPassword ) ) {
                strBody += "password=" + Internet.url_encode( strPassword );
            } else {
                strBody += "password=" + Internet.url_encode( context.getGlobalPreferences( null ).get( Configure.getPreferencesKey( "ELITELTG_PASSWORD", mfg ), "must set" ) );
            } // if

            // ----------
            URL url = new URL( strUrl );
            HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();
            conn.setRequestMethod( "POST" );
            // setDoOutput must be enabled before getOutputStream is called, or HttpURLConnection
            // will not accept a request body.
            conn.setDoOutput( true );

            try ( OutputStream out = conn.getOutputStream() ) {
                out.write( strBody.getBytes( StandardCharsets.UTF_8 ) );
            } // try

            // ----------
            // Get the response
            StringBuilder response;

            // getInputStream throws for HTTP error status codes, so a rejected login ends up in
            // the catch below instead of being parsed.
            try ( BufferedReader in = new BufferedReader( new InputStreamReader( conn.getInputStream() ) ) ) {
                String inputLine;
                response = new StringBuilder();

                // readLine strips line breaks, so the reply is rejoined as one line before JSON
                // parsing.
                while( ( inputLine = in.readLine() ) != null ) {
                    response.append( inputLine );
                } // while
            } // try

            // ----------
            String strResponse = response.toString();
            JObject json = new JObject( strResponse );

            // ----------
            // Get the value with the key 'status'
            String strValue = json.getStringForKey( "status" );

            // The status check ignores case, so SUCCESS or Success also yields the api_key. A
            // missing or blank status is reported as no response.
            if( !NString.blank( strValue ) ) {
                if( strValue.equalsIgnoreCase( "success" ) ) {
                    strAuthorization = json.getStringForKey( "api_key" );
                } else {
                    strErrorMsg = "Elite Web Service - unsuccessful authorization access.  Status is " + strValue;
                } // if
            } else {
                strErrorMsg = "Elite Web Service - unsuccessful authorization access. No responce from Elite web service.";
            } // if
            // ----------
        } catch( Exception ex ) {
            strErrorMsg = "Elite Web Service - unsuccessful authorization access. Exception: " + ex.getMessage();

            Debug debug = Debug.getInstance();
            debug.log( "****************************************" );
            debug.log( "==== Request ====" );
            // Mask the password before logging the request
            debug.log( strUrl + " " + strBody.replaceAll( "password=[^&]*", "password=****" ) );
            debug.log( "==== Message ====" );
            debug.log( ex.getMessage() );
            debug.log( ex );
        } // try

        // ----------
        // Populate the response variables
        authMessages.setAuthorization( strAuthorization );
        authMessages.setErrorMsg( strErrorMsg );

        // ----------
        return ( authMessages );
    } // getAuthorization()

    // ==========
    // ========== Internal classes
    // ==========
    public static class AuthorizationMessages {
        /**
         * Plain holder filled once by getAuthorization. Its fields default to empty strings, so an
         * unset value reads as blank to NString.blank checks.
         */
        public AuthorizationMessages() {
        } // AuthorizationMessages()

        // ==========
        String strAuthorization = "";
        String strErrorMsg = "";

        public String getAuthorization() {
            return( this.strAuthorization );
        } // getAuthorization()

        public void setAuthorization( String strAuthorization ) {
            this.strAuthorization = strAuthorization;
        } // setAuthorization()

        public String getErrorMsg() {
            return( this.strErrorMsg );
        } // getErrorMsg()

        public void setErrorMsg( String strErrorMsg ) {
            this.strErrorMsg = strErrorMsg;
        } // setErrorMsg()
    }
    // AuthorizationMessages

    // ==========
}
// Util
