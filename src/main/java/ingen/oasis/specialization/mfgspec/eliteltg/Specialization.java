/*
 * Describes the Elite manufacturer plugin to the supervisor. register() attaches a PLU, quotes,
 * orders, configurator and inventory implementation to each of those feature registries, keyed by
 * this instance. getName and getReleaseTag report the fixed name and version, and configure hands
 * the settings screen off to Configure.
 */
package ingen.oasis.specialization.mfgspec.eliteltg;

import ingen.oasis.specialization.mfgspec.eliteltg.feature.inventorylookup.Specialization_StockStatus;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing.Specialization_PLU;
import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;

import norian.util.Debug;

public class Specialization extends istad.chs.supervisor.Specialization {
    /**
     * Logged at registration and returned by getName; strVersion is used the same way by
     * getReleaseTag.
     */
    String strName = "Elite";
    String strVersion = "1.2";

    public Specialization() {
    }

    @Override
    public void register() {
        Debug.getInstance().log( "Registering " + this.strName + " plugin version " + this.strVersion );

        // ##########
        ingen.oasis.interapp.plu.Specialization.add( this, new Specialization_PLU() );
        // ##########

        // ##########
        istad.chs.quotes.Specialization.add( this, new ingen.oasis.p2p.feature.forecast.quotes.send.Specialization() );
        // The orders registry gets two entries from this plugin, this forecast sender and the
        // Elite orders feature added further down, both under this instance.
        istad.chs.orders.Specialization.add( this, new ingen.oasis.p2p.feature.forecast.orders.send.Specialization() );
        // ##########

        // ##########
        ingen.oasis.configurator.interapp.Specialization.add( this, new ingen.oasis.sd3.configurator.custom.Specialization() );
        // ##########

        // ##########
        ingen.oasis.interapp.inventory.Specialization.add( this, new Specialization_StockStatus() );
        // ##########

        // ##########
        istad.chs.orders.Specialization.add( this, new ingen.oasis.specialization.mfgspec.eliteltg.feature.orders.Specialization() );
        // ##########

    } // register()

    @Override
    public String getName() {
        return ( this.strName );
    } // getName()

    @Override
    public String getReleaseTag() {
        return ( this.strVersion );
    } // getReleaseTag()

    @Override
    public void configure( Component cmp, CHSC_MANUFACTURERS mfg ) {
        // The parent component and the manufacturer record are passed through unchanged.
        Configure.activate( cmp, mfg );
    } // configure()

    @Override
    public void setManufacturerID( String strManufacturerID ) {
        super.setManufacturerID( strManufacturerID );
    }

    // ==========
}
// Specialization
