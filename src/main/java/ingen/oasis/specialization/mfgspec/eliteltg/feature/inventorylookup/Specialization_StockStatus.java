/*
 * Answers stock-status requests for Elite parts. For each distinct part number it asks the
 * inventory Util for availability and copies the returned quantities onto the matching request.
 * hasStockStatus switches the feature on through the manufacturer's ELITE_INVLU preference.
 * processRequest returns false when any lookup failed outright, but still fills the requests that
 * succeeded.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.inventorylookup;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.specialization.mfgspec.eliteltg.locator.Locator;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Specialization_StockStatus extends Specialization {
    public Specialization_StockStatus() {
    } // Specialization_StockStatus()

    // ==========
    @Override
    public boolean hasStockStatus( UserContext context, String strManufacturerID ) throws Exception {
        // Defaults to false, so the lookup stays off until the preference is set for that
        // manufacturer.
        return( context.getGlobalPreferences( strManufacturerID ).get( "ELITE_INVLU", false ) );
    } // hasStockStatus()

    @Override
    public boolean processRequest( MFGStockStatusContext sc ) throws Exception {
        boolean bNoProblemsFound = true;
        UserContext context = sc.getContext();

        // ----------
        ArrayList<String> alParts = new ArrayList<>();
        String strURL = Locator.getURL( "Inventory" );

        LOOP:
        for( MFGStockStatusContext_Request r : sc.getRequests() ) {
            String strOrderPartNumber = r.getPartNumber();

            // Duplicates are matched by part number alone, regardless of manufacturer ID. Only the
            // first request carrying a given number gets warehouse counts; later ones are left
            // untouched.
            if( alParts.contains(  strOrderPartNumber ) )   continue LOOP;
            alParts.add(  strOrderPartNumber );

            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, r.getManufacturerID() );

            // ==========
            // Get the part number availability from Elite
            ArrayList< Util.EliteAvailability > alEliteAvailability = Util.requestAvailability( context, strOrderPartNumber, strURL, mfg );

            // A failed lookup is a problem; no part available is not
            if( alEliteAvailability == null )   bNoProblemsFound = false;
            if( alEliteAvailability == null || alEliteAvailability.isEmpty() )   continue LOOP;

            // Set the warehouse availability
            for( Util.EliteAvailability data : alEliteAvailability ) {
                // The quantity comes back as formatted text, is parsed with StringExtras.getNumber
                // and converted to an int by conv. The false flag is passed unchanged for every
                // row.
                r.addWarehouseCount( data.getWarehouse(), false, conv( StringExtras.getNumber( data.getQuantity() ) ) );
            } // for
        } // LOOP

        return( bNoProblemsFound );
    } // processRequest()

    int conv( BigDecimal bd ) {
        // A null number becomes 0; otherwise intValue drops any fraction, e.g. 12.7 becomes 12.
        if( bd == null )    return( 0 );
        return( bd.intValue() );
    }// conv()

    // ==========
}
// Specialization_StockStatus
