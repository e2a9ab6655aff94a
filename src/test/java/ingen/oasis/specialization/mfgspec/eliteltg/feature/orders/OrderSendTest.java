/*
 * Tests E-Send of purchase orders. Each send goes through a button placed inside an order editor,
 * the way the host calls it. A successful send writes exactly one outbox message, attaches a PDF
 * of the order, and marks the PO transmitted. A held PO, or a button that sits outside any editor,
 * sends nothing. The tests also cover how the attachment name and subject are built from the PO,
 * the two settings that gate sending, a blank sender address, and the single-order status call.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.editor.OrderEditor;
import ingen.oasis.orders.printrenderer.Data;
import ingen.oasis.specialization.mfgspec.eliteltg.TestHost;

import istad.chs.orders.CHSC_PO;
import istad.sql.HostData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class OrderSendTest {
    /**
     * Built by a fresh boot for each test instance, since JUnit makes a new instance per test.
     */
    final Specialization orders = TestHost.feature(Specialization.class);

    /** A new PO record like PO-1001, with the given changes. */
    static CHSC_PO po(String strNumber, JSONObject changes) {
        // Copied through toString so PO-1001's stored record is not changed. The poid is 2000 plus
        // the table size, so it stays distinct as the table grows.
        JSONObject json = new JSONObject(HostData.find("pos", "number", "PO-1001").toString()).put("number", strNumber)
                .put("poid", 2000 + HostData.table("pos").length());
        changes.keySet().forEach(strKey -> json.put(strKey, changes.get(strKey)));
        // The copy is added to the table so the host can find the new PO by its ids.
        HostData.table("pos").put(json);
        return new CHSC_PO(json);
    }

    /** E-Send from the E-Send button of the PO's editor, as the host calls it; the outbox message, or null when none was sent. */
    String send(CHSC_PO po) throws Exception {
        JButton button = new JButton("E-Send");
        JToolBar toolbar = new JToolBar();
        toolbar.add(button);
        // The editor is built around the toolbar holding the button; send finds the editor from
        // the button, and without one nothing is sent.
        new OrderEditor(TransactionSet_Factory.getInstance().getTransactionSetForPO(null, TestHost.context, po.getDBID(), po.getPOID())).add(toolbar);
        File fileBefore = SendMessage.getInstance().getLastMessageFile();
        int nSent = orders.send(button, po, new Data(TestHost.context, po), null);
        File file = SendMessage.getInstance().getLastMessageFile();
        // A new message file must appear exactly when send reports one order sent.
        assertEquals(nSent == 1, file != fileBefore);
        return nSent == 1 ? Files.readString(file.toPath()) : null;
    }

    @Test
    void sendsThePdfByMailAndMarksThePOTransmitted() throws Exception {
        CHSC_PO po = po("PO-3001", new JSONObject());
        assertTrue(orders.canESend(TestHost.mfg(), po));
        String strMessage = send(po);
        assertTrue(strMessage.startsWith("From: sam.rep@example.com\nTo: [orders@elite.example]\nSubject: Bright Supply PO# PO-3001 - Tower\n"
                + "Attachments: SalesOrder_PO-3001.pdf\n"), strMessage);
        assertTrue(strMessage.endsWith("Reference: \n  Project: Tower\n  PO# PO-3001\n  To: Elite Lighting\n"), strMessage);
        // The stored record itself is updated, so the PO object's json reflects the transmitted
        // mark.
        assertEquals("Y", po.json.get("transmitted"));
        try (PDDocument pdf = Loader.loadPDF(new File("target/outbox/SalesOrder_PO-3001.pdf"))) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Purchase Order PO-3001"));
        }
    }

    @Test
    void fileNameAndSubjectFollowThePO() throws Exception {
        // For number "PO:3/002" at revision 2, the name becomes SalesOrder_2_PO3002.pdf: the
        // revision is inserted and the colon and slash are dropped.
        assertTrue(send(po("PO:3/002", new JSONObject().put("revision", 2))).contains("Attachments: SalesOrder_2_PO3002.pdf"));
        // A change order with a change count is named with a Change_ prefix instead of
        // SalesOrder_.
        assertTrue(send(po("PO-3003", new JSONObject().put("revision", 2).put("change", true).put("changeCount", 1)))
                .contains("Attachments: Change_2_PO-3003.pdf"));
        assertTrue(send(new CHSC_PO(HostData.find("pos", "number", "PO-1002"))).contains("Subject: Resell Partners PO# PO-1002\n"));
        // With resell off and a project of only a space, the subject loses its " - project"
        // ending.
        assertTrue(send(po("PO-3004", new JSONObject().put("resell", false).put("project", " "))).contains("Subject: Bright Supply PO# PO-3004\n"));
    }

    @Test
    void heldPOOrButtonOutsideAnEditorSendsNothing() throws Exception {
        // PO-1003 is held, so send returns 0 and writes no message.
        CHSC_PO po = new CHSC_PO(HostData.find("pos", "number", "PO-1003"));
        assertEquals(null, send(po));
        JPanel panel = new JPanel();
        JButton button = new JButton();
        panel.add(button);
        // The button sits two panels deep with no editor above it.
        new JPanel().add(panel);
        File fileBefore = SendMessage.getInstance().getLastMessageFile();
        assertEquals(0, orders.send(button, po("PO-3005", new JSONObject()), new Data(TestHost.context, po), null));
        assertSame(fileBefore, SendMessage.getInstance().getLastMessageFile());
        assertEquals("N", po.json.optString("transmitted", "N"));
    }

    @Test
    void canESendNeedsBothSettings() throws Exception {
        CHSC_PO po = po("PO-3006", new JSONObject());
        TestHost.context.getGlobalPreferences("ELT").set("ELITE_ORDERSEND", false);
        assertFalse(orders.canESend(TestHost.mfg(), po));
        TestHost.context.getGlobalPreferences("ELT").set("ELITE_ORDERSEND", true);
        Path dir = Files.createTempDirectory("locator");
        // The ELITE_ORDERSEND preference is back on here, so this false comes from the OrderSend=N
        // entry in the locator's properties file.
        Files.writeString(dir.resolve("Elite.properties"), "OrderSend=N\n");
        System.setProperty("host.locator", dir.toString());
        try {
            assertFalse(orders.canESend(TestHost.mfg(), po));
        } finally {
            // Cleared so later tests do not read this temporary locator directory.
            System.clearProperty("host.locator");
        }
    }

    @Test
    void blankSenderAddressStopsTheSend() throws Exception {
        JSONObject user = HostData.get().getJSONObject("user");
        // A sender address of only a space counts as missing; the address is put back afterwards
        // because the host data is shared.
        user.put("email", " ");
        try {
            assertEquals("Invalid \"from\" Email Address for Send Direct",
                    assertThrows(Exception.class, () -> send(po("PO-3007", new JSONObject()))).getMessage());
        } finally {
            user.put("email", "sam.rep@example.com");
        }
    }

    @Test
    void singleOrderStatusPointsToTheBatchDownload() throws Exception {
        CHSC_PO po = new CHSC_PO(HostData.find("pos", "number", "PO-1001"));
        int[] anResult = new int[1];
        // A one-element array lets the lambda hand back update1Order's result; the call returns 0
        // and prints a pointer to the batch download.
        String strPrinted = TestHost.printed(() -> anResult[0] = orders.update1Order(TestHost.context, TestHost.mfg(), po.getPOID(), po));
        assertEquals(0, anResult[0]);
        assertTrue(strPrinted.contains("Use Orders->Tools->Receive Order Status to receive order status for this order"), strPrinted);
    }
}
