/*
 * Hooks the Elite specializations into both boot interfaces the class implements. Each
 * registerFeatures overload logs its own message and registers a fresh Specialization with the
 * supervisor, so the same feature set is installed whichever boot sequence runs.
 */
package ingen.oasis.specialization.mfgspec.eliteltg;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;
import ingen.oasis.core.awi.IBootSequence;

import norian.util.Debug;

public class Boot implements IBoot, ingen.oasis.core.awi.IBoot {
    @Override
    public void registerFeatures( BootSequence bs ) {
        Debug.getInstance().log( "Elite specializations ...." );
        // ##########
        istad.chs.supervisor.Specialization.register( new Specialization() );
        // ##########
    } // registerFeatures()

    @Override
    public void registerFeatures( IBootSequence bs ) {
        Debug.getInstance().log( "Elite O4 specializations ...." );
        // ##########
        istad.chs.supervisor.Specialization.register( new Specialization() );
        // ##########
    } // registerFeatures()

    // ==========
}
// Boot
