/*
 * Tests how order status from the service is applied to host purchase orders. Helpers build PO
 * records, served orders and shipments, then a receive is run and the shipment entries written
 * onto each PO line are inspected. Two preferences shape each receive: ENABLE_ORDER_STATUS
 * switches it on, and ORDER_STATUS_SUCCESS_DATE sets how far back it looks. A successful run moves
 * that date to today. Orders that cannot be applied are reported as transactions in the envelope.
 * A manual download takes an explicit number of days. Some tests call the reply parsers and the
 * document builder directly.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.o2o.Document;
import ingen.oasis.specialization.mfgspec.eliteltg.TestHost;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orders.Specialization;

import istad.chs.datatransfer.EnvelopeViewer;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.orders.CHSC_PO;
import istad.sql.HostData;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class OrderStatusTest {
    /**
     * Static, so PO ids keep rising across tests; the pre-increment makes the first one 4001.
     */
    static int nNextPOID = 4000;

    /** A new PO record with lines of "uid part mfg quantity". */
    static JSONObject po(boolean bResell, String... astrLines) {
        // Each line string is "uid part mfg quantity"; "1 EL-100 ELT 10" gives line uid 1, part
        // EL-100, manufacturer ELT, quantity 10, all released.
        JSONObject po = new JSONObject().put("dbid", "DB1").put("poid", ++nNextPOID).put("number", "PO-" + nNextPOID).put("mfg", "ELT")
                .put("distributor", "D100").put("resell", bResell).put("lines", new JSONArray());
        for (String strLine : astrLines) {
            String[] astr = strLine.split(" ");
            po.append("lines", new JSONObject().put("uid", Integer.parseInt(astr[0])).put("part", astr[1]).put("mfg", astr[2])
                    .put("qty", Integer.parseInt(astr[3])).put("released", Integer.parseInt(astr[3])));
        }
        HostData.table("pos").put(po);
        return po;
    }

    static JSONObject order(String strSOID, JSONObject po, int nDaysAgo) {
        // The PO id goes out as a string, the way the service returns oasis_ref_id; days_ago sets
        // how long ago the served order falls.
        return new JSONObject().put("so_id", strSOID).put("oasis_ref_id", String.valueOf(po.getInt("poid"))).put("oasis_dbid", "DB1")
                .put("po_number", po.getString("number")).put("days_ago", nDaysAgo);
    }

    static JSONObject shipment(String strShipID, String strDate, String strWaybill, String... astrItems) {
        JSONObject shipment = new JSONObject().put("ship_id", strShipID).put("via", "UPSN").put("date", strDate).put("waybill", strWaybill)
                .put("shipped_items", new JSONArray());
        for (String strItem : astrItems) {
            String[] astr = strItem.split(" ");
            // Each item string is "line part quantity", stored as strings under the service's
            // field names.
            shipment.append("shipped_items", new JSONObject().put("oasis_li", astr[0]).put("parts", astr[1]).put("qtys", astr[2]));
        }
        return shipment;
    }

    static void serveOrders(JSONObject... orders) throws Exception {
        // Replaces the whole orders array of the served data, so serveOrders() with no arguments
        // serves none.
        TestHost.serve(data -> data.put("orders", new JSONArray(List.of(orders))));
    }

    static String shipments(JSONObject po, int nLine) {
        // A line that never received shipments reads as "[]".
        return po.getJSONArray("lines").getJSONObject(nLine).optJSONArray("shipments", new JSONArray()).toString();
    }

    static String today(int nDaysAgo) {
        // The same month/day/year form the success-date preference is stored in.
        return LocalDate.now().minusDays(nDaysAgo).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    static void setUpStatus(boolean bEnabled, String strSuccessDate) {
        TestHost.context.getGlobalPreferences("ELT").set("ENABLE_ORDER_STATUS", bEnabled);
        TestHost.context.getGlobalPreferences("ELT").set("ORDER_STATUS_SUCCESS_DATE", strSuccessDate);
    }

    @Test
    void receiveAppliesShipmentsAndEstimatedDates() throws Exception {
        JSONObject shipped = po(false, "1 EL-100 ELT 10", "2 EL-200 ELT 4");
        JSONObject scheduled = po(true, "1 EL-300 ELT 6", "2 EL-100 ELT 2", "3 OT-9 OTH 2");
        JSONObject old = po(false, "1 EL-100 ELT 1");
        JSONObject unknown = new JSONObject().put("poid", 9999).put("number", "PO-9999");
        // SO-1 is two days old, SO-2 one day, SO-3 three days and SO-4 fifteen. SO-3 points at a
        // PO that does not exist.
        serveOrders(order("SO-1", shipped, 2).put("shipments", new JSONArray()
                        .put(shipment("SH-1", "2026-12-12", "1Z9", "1 EL-100 6", "1 EL-100 4", "2 LOTPRICE 1"))
                        .put(shipment("SH-2", "2026-12-20", "", "2 EL-200 4"))),
                order("SO-2", scheduled, 1).put("esds", new JSONObject().put("date", "2026-12-14").put("ordered_items", new JSONArray()
                        .put(new JSONObject().put("est_ship_date", "2027-01-08").put("est_ship_qty", "6").put("oasis_li", "1"))
                        .put(new JSONObject().put("est_ship_date", "0000-00-00").put("est_ship_qty", "1").put("oasis_li", "2"))
                        .put(new JSONObject().put("est_ship_date", "2027-01-09").put("est_ship_qty", "2").put("oasis_li", "3")))),
                order("SO-3", unknown, 3).put("shipments", new JSONArray().put(shipment("SH-3", "2026-12-11", "1Z1", "1 EL-100 1"))),
                order("SO-4", old, 15).put("shipments", new JSONArray().put(shipment("SH-4", "2026-12-01", "1Z4", "1 EL-100 1"))));
        // A blank success date leaves the window to its default, and SO-4 at fifteen days lies
        // outside it: the old PO gets nothing.
        setUpStatus(true, "");
        MasterEnvelope env = new MasterEnvelope(TestHost.context, "OrderStatus");
        TestHost.feature(Specialization.class).receive(TestHost.context, TestHost.mfg(), env, 0);

        assertEquals("[{\"MFGWarehouseID\":\"N/A\",\"SCAC\":\"UPSN\",\"MFGSalesOrder\":\"SH-1\",\"Quantity\":6,\"PRONumber\":\"1Z9\",\"DateType\":2,\"Date\":\"2026-12-12\"},"
                + "{\"MFGWarehouseID\":\"N/A\",\"SCAC\":\"UPSN\",\"MFGSalesOrder\":\"SH-1\",\"Quantity\":4,\"PRONumber\":\"1Z9\",\"DateType\":2,\"Date\":\"2026-12-12\"}]",
                shipments(shipped, 0));
        assertEquals("[{\"MFGWarehouseID\":\"N/A\",\"SCAC\":\"UPSN\",\"MFGSalesOrder\":\"SH-1\",\"Quantity\":1,\"PRONumber\":\"1Z9\",\"DateType\":2,\"Date\":\"2026-12-12\"},"
                + "{\"SCAC\":\"UPSN\",\"MFGSalesOrder\":\"SH-2\",\"Quantity\":4,\"PRONumber\":\"\",\"DateType\":1,\"Date\":\"2026-12-20\"}]",
                shipments(shipped, 1));
        assertEquals("[{\"MFGWarehouseID\":\"\",\"SCAC\":\"\",\"MFGSalesOrder\":\"SO-2\",\"Quantity\":6,\"PRONumber\":\"\",\"DateType\":1,\"Date\":\"2027-01-08\",\"FixtureType\":\"\"}]",
                shipments(scheduled, 0));
        // The zero estimated date gives DateType 0 and no Date. The Quantity of 2 matches the
        // line's ordered quantity, not its est_ship_qty of 1.
        assertEquals("[{\"MFGWarehouseID\":\"\",\"SCAC\":\"\",\"MFGSalesOrder\":\"SO-2\",\"Quantity\":2,\"PRONumber\":\"\",\"DateType\":0,\"FixtureType\":\"\"}]",
                shipments(scheduled, 1));
        assertEquals("[]", shipments(scheduled, 2));
        assertEquals("[]", shipments(old, 0));
        String strEnvelope = TestHost.printed(() -> EnvelopeViewer.activate(null, TestHost.context, false, env, "e-Receive"));
        // The envelope holds two error transactions: one for the scheduled PO, and one for
        // PO-9999, which the host has no record of.
        assertTrue(strEnvelope.contains("2 transaction(s)\n  PO# " + scheduled.get("number") + ": PO# " + scheduled.get("number")
                + " has no line with UID null\n  PO# PO-9999: No PO DB1/9999 for PO# PO-9999"), strEnvelope);
        assertEquals(today(0), TestHost.context.getGlobalPreferences("ELT").get("ORDER_STATUS_SUCCESS_DATE", ""));
    }

    @Test
    void windowCountsFromTheLastSuccess() throws Exception {
        JSONObject po = po(false, "1 EL-100 ELT 10");
        serveOrders(order("SO-5", po, 4).put("shipments", new JSONArray().put(shipment("SH-5", "2026-12-12", "", "1 EL-100 1"))),
                order("SO-6", po, 2).put("shipments", new JSONArray().put(shipment("SH-6", "2026-12-12", "", "1 EL-100 1"))));
        // With status disabled, this receive applies nothing.
        setUpStatus(false, "");
        new Specialization().receive(TestHost.context, TestHost.mfg(), null, 0);
        // A success date of today gives a window of zero days, so neither SO-5 at four days nor
        // SO-6 at two is taken.
        setUpStatus(true, today(0));
        new Specialization().receive(TestHost.context, TestHost.mfg(), null, 0);
        assertEquals("[]", shipments(po, 0));

        // From three days ago, SO-6 falls inside the window and SO-5 does not, so only SH-6 is
        // applied.
        setUpStatus(true, today(3));
        new Specialization().receive(TestHost.context, TestHost.mfg(), new MasterEnvelope(TestHost.context, "OrderStatus"), 0);
        assertEquals(List.of("SH-6"), new OrderStatusDownload(TestHost.context, TestHost.mfg()).getShipmentForOASISPO(TestHost.context, new CHSC_PO(po)));
        assertEquals(today(0), TestHost.context.getGlobalPreferences("ELT").get("ORDER_STATUS_SUCCESS_DATE", ""));

        serveOrders();
        // With nothing served and a success date forty days back, the date stays where it was.
        setUpStatus(true, today(40));
        new Specialization().receive(TestHost.context, TestHost.mfg(), null, 0);
        assertEquals(today(40), TestHost.context.getGlobalPreferences("ELT").get("ORDER_STATUS_SUCCESS_DATE", ""));
    }

    @Test
    void manualDownloadShowsTheEnvelope() throws Exception {
        JSONObject po = po(false, "1 EL-100 ELT 10");
        serveOrders(order("SO-7", po, 20).put("shipments", new JSONArray().put(shipment("SH-7", "2026-11-25", "1Z7", "1 EL-100 10"))),
                order("SO-8", new JSONObject().put("poid", 9998).put("number", "PO-9998"), 25)
                        .put("shipments", new JSONArray().put(shipment("SH-8", "2026-11-25", "1Z7", "1 EL-100 10"))));
        setUpStatus(true, today(0));
        // Zero days is refused with a message and nothing is applied.
        assertEquals("[Order Status Download] Number of days to process not defined\n",
                TestHost.printed(() -> Util.manualOrderStatusDownload(null, TestHost.mfg(), 0)));
        assertEquals("[]", shipments(po, 0));
        // Thirty days covers both SO-7 at twenty days and SO-8 at twenty-five. SO-8's PO is
        // unknown and is reported, while SH-7 is applied.
        String strPrinted = TestHost.printed(() -> Util.manualOrderStatusDownload(null, TestHost.mfg(), 30));
        assertTrue(strPrinted.contains("[Order Status Download] 1 transaction(s)\n  PO# PO-9998: No PO DB1/9998 for PO# PO-9998"), strPrinted);
        assertTrue(shipments(po, 0).contains("\"MFGSalesOrder\":\"SH-7\""));
    }

    @Test
    void shipmentsOfEliteLinesOnly() throws Exception {
        // ELC is a child of ELT with a blank module. OTC is a child of OTH but has module ELITE.
        HostData.table("manufacturers").put(new JSONObject().put("id", "ELC").put("parent", "ELT").put("module", ""))
                .put(new JSONObject().put("id", "OTC").put("parent", "OTH").put("module", "ELITE"));
        JSONObject po = po(true, "1 EL-100 ELT 1", "2 OT-9 OTH 1", "3 EL-7 ELC 1", "4 OT-7 OTC 1", "5 EL-0 ELT 0");
        for (int n = 0; n < 5; n++) {
            // n % 4 gives the five lines S0, S1, S2, S3 and S0.
            po.getJSONArray("lines").getJSONObject(n).put("shipments", new JSONArray().put(new JSONObject().put("MFGSalesOrder", "S" + n % 4)));
        }
        assertEquals(List.of("S0", "S2"), new OrderStatusDownload(TestHost.context, TestHost.mfg()).getShipmentForOASISPO(TestHost.context, new CHSC_PO(po)));
    }

    @Test
    void lotPriceLinesAndGroupedShipments() throws Exception {
        Util util = Util.getInstance();
        // EliteShipmentHeaderData is an inner class, so it is built on the Util instance.
        Util.EliteShipmentHeaderData header = util.new EliteShipmentHeaderData();
        header.setOASISDBID("DB1");
        header.setOASISOrderID("77");
        Util.ShipmentData shipmentData = util.getShipmentData(shipment("SH-9", "0000-00-00", "1Z", "5 LOTPRICE 1", "6 EL-1 2", "5 LOTPRICE 3")
                .put("so_number", "SO-9").toString());
        assertEquals(0, shipmentData.getShipmentDateType());
        Document doc = (Document) new OrderStatusDownload(TestHost.context, TestHost.mfg()).createOrderStatusDoc(header, shipmentData);
        assertEquals(2, doc.alChildren.size());
        assertEquals("L", doc.alChildren.get(0).get("OrderLineCode"));
        assertEquals(List.of("1", "3"), doc.alChildren.get(0).alChildren.stream().map(ship -> ship.get("Quantity").toString()).toList());
        assertNull(doc.alChildren.get(1).get("OrderLineCode"));
        assertEquals("Elite Lighting", ((Document) doc.getFrom()).get("Name"));
    }

    @Test
    void repliesParse() throws Exception {
        Util util = Util.getInstance();
        // Escaped and plain keys are mixed and the array ends in a bare number. A non-numeric
        // oasis_ref_id reads as -1, and a missing oasis_dbid reads as "".
        Util.EliteShipmentHeaderData header = util.getOrderList("[{\\\"so_id\\\":\\\"S1\\\",\"oasis_ref_id\":\"x\",\"po_number\":\"P1\"}, 3]").get(0);
        assertEquals("S1", header.getEliteOrderID());
        assertEquals(-1, header.getOASISOrderID());
        assertEquals("", header.getOASISDBID());
        // Shipments with an empty ship_id are dropped.
        assertEquals(List.of("A", "B"), util.getShipmentIDs("[{\"ship_id\":\"A\"},{\"ship_id\":\"\"},{\"ship_id\":\"B\"}]"));
        // A blank header date yields no estimated-date lines, even when items are listed.
        assertTrue(util.getEstimatedDates("{\"so_id\":\"S1\",\"date\":\"\",\"ordered_items\":[{\"oasis_li\":\"1\"}]}").getEstimatedDateLines().isEmpty());
        Util.EstimatedDateData dates = util.getEstimatedDates("{\"so_id\":\"S1\",\"date\":\"2026-01-02\",\"ordered_items\":[{\"oasis_li\":\"1\",\"est_ship_date\":null}]}");
        assertEquals("S1", dates.getEstimatedDateLines().get(0).getSOID());
        // A null est_ship_date yields a line whose estimated date is null.
        assertFalse(dates.getEstimatedDateLines().get(0).getEstimatedDate() != null);
    }
}
