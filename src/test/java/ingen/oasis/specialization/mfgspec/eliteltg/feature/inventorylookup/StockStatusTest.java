/*
 * Tests the stock-status feature. A batch of part requests is answered with warehouse counts from
 * the service. The feature is on or off according to a per-manufacturer preference. The
 * availability reply is parsed even when its quotes arrive backslash-escaped.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.inventorylookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.specialization.mfgspec.eliteltg.TestHost;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StockStatusTest {
    @Test
    void looksUpEachDistinctPart() throws Exception {
        TestHost.serve(data -> data.getJSONObject("products").getJSONObject("EL-100").put("available", 1234));
        Specialization_StockStatus stock = TestHost.feature(Specialization_StockStatus.class);
        MFGStockStatusContext sc = new MFGStockStatusContext(TestHost.context);
        // EL-100 is requested twice, which tests that a repeated part is not looked up a second
        // time.
        for (String strPart : new String[] {"EL-100", "nope-1", "EL-100"}) {
            sc.addRequest("ELT", strPart);
        }
        assertTrue(stock.hasStockStatus(TestHost.context, "ELT"));
        assertTrue(stock.processRequest(sc));
        assertEquals(Map.of("Available Quantity", 1234), sc.getRequests().get(0).getWarehouseCounts());
        // A part the service does not know still gets a single "Requires Assembly" entry of 0
        // rather than no entry.
        assertEquals(Map.of("Requires Assembly", 0), sc.getRequests().get(1).getWarehouseCounts());
        // The repeat of EL-100 is left with no counts, since only the first request for each
        // distinct part is filled.
        assertEquals(Map.of(), sc.getRequests().get(2).getWarehouseCounts());
    }

    @Test
    void switchedOffWithTheManufacturersPreference() throws Exception {
        TestHost.context.getGlobalPreferences("ELT").set("ELITE_INVLU", false);
        try {
            assertFalse(TestHost.feature(Specialization_StockStatus.class).hasStockStatus(TestHost.context, "ELT"));
        } finally {
            // The context is shared across tests, so the preference is switched back on even if
            // the assertion fails.
            TestHost.context.getGlobalPreferences("ELT").set("ELITE_INVLU", true);
        }
    }

    @Test
    void replyParsesEscapedBody() throws Exception {
        Util.EliteAvailability availability = Util.getAvailability("[{\\\"stock_type\\\":\\\"Stock\\\",\\\"available\\\":2500}]", "X").get(0);
        assertEquals("Available Quantity", availability.getWarehouse());
        // A quantity of 2500 is formatted with a grouping separator as "2,500".
        assertEquals("2,500", availability.getQuantity());
    }
}
