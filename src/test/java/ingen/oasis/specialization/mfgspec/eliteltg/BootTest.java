/*
 * Checks that booting registers the same specialization whether the host hands in a full
 * BootSequence or a bare IBootSequence with no methods overridden. Each boot is followed by a
 * lookup of the specialization the host finds for manufacturer ELT. The test then asserts, on both
 * results, the name and the concrete feature class registered under each host feature interface.
 */
package ingen.oasis.specialization.mfgspec.eliteltg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.awi.IBootSequence;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.inventorylookup.Specialization_StockStatus;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing.Specialization_PLU;

import java.util.List;

import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void eitherBootRegistersEliteWithItsFeatures() {
        new Boot().registerFeatures(new BootSequence());
        istad.chs.supervisor.Specialization spec1 = istad.chs.supervisor.Specialization.getSpecialization(TestHost.mfg());
        // The anonymous IBootSequence overrides nothing, so this passes only if registration needs
        // nothing beyond the interface's defaults.
        new Boot().registerFeatures(new IBootSequence() { });
        istad.chs.supervisor.Specialization spec2 = istad.chs.supervisor.Specialization.getSpecialization(TestHost.mfg());
        // Each boot must build a new specialization object rather than hand back the one from the
        // earlier boot.
        assertNotSame(spec1, spec2);

        for (istad.chs.supervisor.Specialization spec : List.of(spec1, spec2)) {
            assertEquals("Elite", spec.getName());
            assertEquals(Specialization_PLU.class, spec.getFeatures(ingen.oasis.interapp.plu.Specialization.class).get(0).getClass());
            assertEquals(Specialization_StockStatus.class, spec.getFeatures(ingen.oasis.interapp.inventory.Specialization.class).get(0).getClass());
            assertEquals(ingen.oasis.sd3.configurator.custom.Specialization.class,
                    spec.getFeatures(ingen.oasis.configurator.interapp.Specialization.class).get(0).getClass());
            assertEquals(ingen.oasis.p2p.feature.forecast.quotes.send.Specialization.class,
                    spec.getFeatures(istad.chs.quotes.Specialization.class).get(0).getClass());
            // Two features are registered for orders, and their order counts: the forecast send
            // feature comes first, then the plug-in's own orders feature.
            assertEquals(List.of(ingen.oasis.p2p.feature.forecast.orders.send.Specialization.class,
                    ingen.oasis.specialization.mfgspec.eliteltg.feature.orders.Specialization.class),
                    spec.getFeatures(istad.chs.orders.Specialization.class).stream().map(Object::getClass).toList());
        }
    }
}
