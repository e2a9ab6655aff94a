/*
 * Tests the pricing feature. A part is priced as the host prices it, then the record written into
 * the manufacturer's orders parts list is read back: its price levels, customer prices, lead time
 * and end date. A wildcard search adds the new parts it finds as already expired. The tests also
 * cover blank account numbers, short or unknown parts, cached session settings, and manufacturers
 * lacking a user or key. The reply parsers are checked against escaped and URL-encoded bodies.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.specialization.mfgspec.eliteltg.TestHost;
import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.HostData;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class PricingTest {
    /**
     * Every context prices for distributor D100, whose account the host links to customer prices.
     */
    static PriceListContext plc(String strManufacturerID) {
        PriceListContext plc = new PriceListContext(TestHost.context);
        plc.setManufacturerID(strManufacturerID);
        plc.setDistributor(new CHSC_DISTRIBUTORS(HostData.find("distributors", "id", "D100")));
        return plc;
    }

    /** Prices a part through the registered pricing feature, as the host does, and returns its record. */
    static JSONObject price(String strPart, PriceListContext plc) {
        Specialization_PLU plu = TestHost.feature(Specialization_PLU.class);
        // The feature must report itself synchronized for this context before pricing is asked
        // for.
        assertTrue(plu.isSynchronized(plc));
        assertTrue(plu.updatePricing(plc, strPart));
        // The part may be typed in any case, but its record is stored under the upper-case number.
        return record(strPart.toUpperCase());
    }

    static JSONObject record(String strPart) {
        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(TestHost.context, TestHost.mfg(), "");
        assertEquals("Elite Lighting", list.getName());
        // optJSONObject gives null when the part has no record, which the unknown-part test relies
        // on.
        return list.json.getJSONObject("parts").optJSONObject(strPart);
    }

    @Test
    void pricesOnePartIntoTheEliteList() throws Exception {
        TestHost.serve();
        PriceListContext plc = plc("ELT");
        JSONObject record = price("el-100", plc);
        assertEquals(List.of("EL-100 - calling Elite to get pricing", "Elite item added/updated - main price list"), plc.getMessages());
        assertEquals("{\"Low\":{\"price\":50,\"commission\":11},\"Overageable\":{\"price\":55,\"commission\":12}}", record.get("prices").toString());
        // The customer price belongs to account ACCT-77 and ends tomorrow, the same end date as
        // the record.
        assertEquals("[{\"price\":45,\"commission\":9,\"end\":\"" + LocalDate.now().plusDays(1) + "\",\"customer\":\"ACCT-77\"}]",
                record.get("customers").toString());
        assertEquals("Stock", record.get("leadTime"));
        assertEquals(LocalDate.now().plusDays(1).toString(), record.get("end"));
    }

    @Test
    void searchAddsOnlyNewPartsExpired() throws Exception {
        TestHost.serve(data -> {
            JSONObject products = data.getJSONObject("products");
            // Three new products share EL-100's data, so the search finds them all.
            products.put("ELS-1", products.get("EL-100")).put("ELS-2", products.get("EL-100")).put("ELS-3", products.get("EL-100"));
        });
        price("ELS-1", plc("ELT"));
        PriceListContext plc = plc("ELT");
        // A wildcard search sends only the prefix, in upper case, and its message is about part
        // numbers rather than pricing.
        assertTrue(TestHost.feature(Specialization_PLU.class).updatePricing(plc, "Els%"));
        assertEquals(List.of("ELS - calling Elite to get part numbers"), plc.getMessages());
        // ELS-1 was already priced, so the search leaves its end date at tomorrow.
        assertEquals(LocalDate.now().plusDays(1).toString(), record("ELS-1").get("end"));
        for (String strPart : List.of("ELS-2", "ELS-3")) {
            // Parts new to the list are added with yesterday's end date and a blank mfgPart, so
            // they count as expired until they are priced.
            assertEquals(LocalDate.now().minusDays(1).toString(), record(strPart).get("end"));
            assertEquals("", record(strPart).get("mfgPart"));
        }
        // A search that finds nothing returns false.
        assertFalse(TestHost.feature(Specialization_PLU.class).updatePricing(plc("ELT"), "ZZ%"));
    }

    @Test
    void levelsTakeTheFirstPositivePrice() throws Exception {
        TestHost.serve(data -> data.getJSONObject("products").getJSONObject("EL-200").put("customers",
                new JSONObject().put("ACCT-77", new JSONObject().put("customer_specific_price", 0))));
        JSONObject lowOnly = price("EL-200", plc("ELT"));
        // A customer price of 0 adds no customers entry.
        assertEquals("{\"Low\":{\"price\":110,\"commission\":10}}", lowOnly.get("prices").toString());
        assertFalse(lowOnly.has("customers"));
        JSONObject overageOnly = price("EL-300", plc("ELT"));
        // EL-300 is given the same price and commission under both levels.
        assertEquals("{\"Low\":{\"price\":210,\"commission\":8},\"Overageable\":{\"price\":210,\"commission\":8}}",
                overageOnly.get("prices").toString());
    }

    @Test
    void blankAccountNumberPricesForTheDistributor() throws Exception {
        TestHost.serve(data -> data.getJSONObject("products").getJSONObject("ELX-10").put("customers",
                new JSONObject().put("D100", new JSONObject().put("customer_specific_price", 18).put("customer_specific_commission", 7))));
        JSONObject account = HostData.find("accounts", "distributor", "D100");
        // With the account number blank, the customer price is looked up and stored under the
        // distributor id D100. The number is put back afterwards because the host data is shared.
        account.put("number", "");
        try {
            assertEquals("D100", price("ELX-10", plc("ELT")).getJSONArray("customers").getJSONObject(0).get("customer"));
        } finally {
            account.put("number", "ACCT-77");
        }
    }

    @Test
    void shortCatalogAndUnknownPartAreNotFailures() throws Exception {
        TestHost.serve();
        PriceListContext plc = plc("ELT");
        // "EL" returns true and adds no messages: no lookup is made for it.
        assertTrue(TestHost.feature(Specialization_PLU.class).updatePricing(plc, "EL"));
        assertEquals(List.of(), plc.getMessages());
        // An unknown part still logs the calling message, writes no record, and records the failed
        // lookup on standard error.
        String strLog = TestHost.logged(() -> assertNull(price("NOPE-1", plc)));
        assertEquals(List.of("NOPE-1 - calling Elite to get pricing"), plc.getMessages());
        assertTrue(strLog.contains("price lookup failed: https://api.iuseelite.com/api/products/NOPE-1/prices/customers/ACCT-77"), strLog);
    }

    @Test
    void settingsCachedADayAgoStillPriceUntilTomorrow() throws Exception {
        TestHost.serve();
        price("EL-100", plc("ELT"));
        // Reflection reaches the static session-settings cache and moves each entry's effective
        // end date back one day.
        Field fieldCache = Specialization_PLU.class.getDeclaredField("hmSessionSettings");
        fieldCache.setAccessible(true);
        for (Object settings : ((Map<?, ?>) fieldCache.get(null)).values()) {
            Field fieldEnd = settings.getClass().getDeclaredField("EffectiveEndDate");
            fieldEnd.setAccessible(true);
            fieldEnd.set(settings, new Date(System.currentTimeMillis() - 24 * 3600 * 1000));
        }
        // Even with the cached settings out of date, a new price still ends tomorrow.
        assertEquals(LocalDate.now().plusDays(1).toString(), price("EL-100", plc("ELT")).get("end"));
    }

    @Test
    void missingUserOrAuthorizationFails() throws Exception {
        TestHost.serve();
        HostData.table("manufacturers").put(new JSONObject().put("id", "ELT-NEW").put("name", "Elite West").put("module", "ELITE"));
        CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS(HostData.find("manufacturers", "id", "ELT-NEW"));
        Specialization_PLU plu = TestHost.feature(Specialization_PLU.class);
        // The new manufacturer has no stored user, so pricing fails.
        assertFalse(plu.updatePricing(plc("ELT-NEW"), "EL-100"));
        TestHost.context.getGlobalPreferences(null).set(Configure.getPreferencesKey("ELITELTG_USER", mfg), "sam.rep@example.com");
        TestHost.context.getGlobalPreferences(null).set(Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg), "elite-pass");
        // With a user and password stored but no authorization key, pricing still fails.
        assertFalse(plu.updatePricing(plc("ELT-NEW"), "EL-100"));
        TestHost.context.getGlobalPreferences(null).set(Configure.getPreferencesKey("ELITELTG_AUTH", mfg), "key");
        // Once a key is stored in ELITELTG_AUTH for the manufacturer, pricing succeeds.
        assertTrue(plu.updatePricing(plc("ELT-NEW"), "EL-100"));
    }

    @Test
    void repliesParseEscapedAndEncodedBodies() throws Exception {
        Util.ElitePrice price = Util.getPrices("[{\\\"low_price\\\":\\\"2.25\\\",\"stock_type\":\"Stock\",\"territory_price\":null}]");
        assertEquals(new BigDecimal("2.25"), price.getLowPrice());
        // A JSON null territory price reads as null rather than zero.
        assertNull(price.getTerritoryPrice());
        assertEquals("Stock", price.getStockType());
        // "EL%2F1" is URL-decoded to "EL/1"; the bare number 7 and the blank product id are
        // skipped.
        List<String> parts = Util.getPartList("{\"data\":[{\"product_id\":\"EL%2F1\"},7,{\"product_id\":\" \"}]}").stream()
                .map(Util.ElitePart::getCatalogNumber).toList();
        assertEquals(List.of("EL/1"), parts);
        // An empty data array gives null, not an empty list.
        assertNull(Util.getPartList("{\"data\":[]}"));
    }
}
