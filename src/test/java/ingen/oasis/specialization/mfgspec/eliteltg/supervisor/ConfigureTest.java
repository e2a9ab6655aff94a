/*
 * Drives the Elite supervisor Configure dialog end to end. Each test builds a manufacturer row,
 * optionally seeds its stored preferences, boots the specialization through TestHost and opens the
 * modal dialog on a side thread. It then reads, types, ticks and clicks the dialog's private
 * fields by reflection on the Swing event thread. Clicks return whatever the host printed, so
 * messages are asserted as text, while saves are checked in the preference store and the
 * manufacturer's JSON. Every helper acts on the dialog that open found, so open must run first,
 * and the after-each step disposes it.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import ingen.oasis.specialization.mfgspec.eliteltg.TestHost;

import istad.chs.Preferences;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.LabeledField;
import istad.sql.HostData;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import norian.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigureTest {
    /**
     * Bumped for every manufacturer made, so each test gets its own id, and with it its own
     * preference keys and table row; the first id is ELT-CFG1.
     */
    static int nNextID;
    CHSC_MANUFACTURERS mfg;
    /**
     * Set by open once the dialog shows; all reflective helpers read from it.
     */
    Configure dlg;

    /** A new Elite manufacturer with the settings the dialog would have saved, or none. */
    static CHSC_MANUFACTURERS mfg(boolean bStored) {
        // The single Fax entry at sequence 4 is why the save tests find the inventory-lookup entry
        // at index 1 of phones.
        JSONObject json = new JSONObject().put("id", "ELT-CFG" + ++nNextID).put("name", "Elite Config " + nNextID).put("module", "ELITE")
                .put("phones", new JSONArray().put(new JSONObject().put("kind", "Fax").put("sequence", 4).put("number", "555-0101")));
        HostData.table("manufacturers").put(json);
        CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS(json);
        if (bStored) {
            // Account settings go to the global preferences (no manufacturer) under keys that
            // carry the manufacturer id, while the order settings below go to the manufacturer's
            // own preferences.
            Preferences prefs = TestHost.context.getGlobalPreferences(null);
            prefs.set(Configure.getPreferencesKey("ELITELTG_USER", mfg), "sam.rep@example.com");
            prefs.set(Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg), "elite-pass");
            prefs.set(Configure.getPreferencesKey("ELITELTG_PRICING", mfg), "y");
            prefs.set(Configure.getPreferencesKey("ELITELTG_AUTH", mfg), "old-key");
            ingen.oasis.sd3.configurator.custom.Specialization.setPreferencesURL(TestHost.context, mfg, "https://api.iuseelite.com/configurator");
            ingen.oasis.sd3.configurator.custom.Specialization.setPreferencesUser(TestHost.context, mfg, "cfg-user");
            ingen.oasis.sd3.configurator.custom.Specialization.setPreferencesPassword(TestHost.context, mfg, "cfg-pass");
            TestHost.context.getGlobalPreferences(mfg.getManufacturerID()).set("ELITE_ORDERSEND", true);
            TestHost.context.getGlobalPreferences(mfg.getManufacturerID()).set("ORDER_STATUS_SUCCESS_DATE", "12/01/2026");
        }
        return mfg;
    }

    /** Opens the dialog through the specialization's configure, as the host does, on a thread of its own since it is modal. */
    void open(boolean bStored) throws Exception {
        TestHost.serve();
        mfg = mfg(bStored);
        istad.chs.supervisor.Specialization spec = TestHost.boot();
        // configure blocks until the modal dialog closes, so it runs on its own thread and the
        // test thread polls for the window instead.
        new Thread(() -> spec.configure(new JFrame(), mfg)).start();
        // Up to 200 checks 50 ms apart, about 10 seconds, before giving up.
        for (int n = 0; n < 200; n++) {
            for (Window window : Window.getWindows()) {
                // getWindows also returns dialogs already disposed, so only a displayable, showing
                // Configure counts.
                if (window instanceof Configure && window.isDisplayable() && window.isShowing()) {
                    dlg = (Configure) window;
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail("the dialog did not open");
    }

    @AfterEach
    void close() throws Exception {
        // invokeAndWait disposes on the event thread and waits, so the next test starts with the
        // dialog gone.
        if (dlg != null) SwingUtilities.invokeAndWait(() -> dlg.dispose());
    }

    @SuppressWarnings("unchecked")
    <T> T field(String strName) throws Exception {
        // getDeclaredField sees only fields declared in Configure itself; a wrong name throws
        // NoSuchFieldException, and a wrong type fails with ClassCastException where the caller
        // assigns the result.
        Field field = Configure.class.getDeclaredField(strName);
        field.setAccessible(true);
        return (T) field.get(dlg);
    }

    String value(String strField) throws Exception {
        Object field = field(strField);
        // Inputs are either LabeledField wrappers or plain text fields; any other type fails the
        // cast.
        return field instanceof LabeledField ? ((LabeledField) field).getValue() : ((JTextField) field).getText();
    }

    void type(String strField, String strValue) throws Exception {
        Object field = field(strField);
        // invokeAndWait applies the change on the event thread before the next assertion runs.
        SwingUtilities.invokeAndWait(() -> {
            if (field instanceof LabeledField) ((LabeledField) field).setValue(strValue);
            else ((JTextField) field).setText(strValue);
        });
    }

    void check(String strBox) throws Exception {
        AbstractButton box = field(strBox);
        // setSelected changes the state without firing an ActionEvent, so the box's action
        // listeners do not run.
        SwingUtilities.invokeAndWait(() -> box.setSelected(true));
    }

    /** What clicking the dialog's button printed (the host's messages). */
    String click(String strButton) throws Exception {
        AbstractButton button = field(strButton);
        return TestHost.printed(() -> SwingUtilities.invokeAndWait(button::doClick));
    }

    String pref(String strPrefix) {
        // Gives null when the key was never stored.
        return TestHost.context.getGlobalPreferences(null).get(Configure.getPreferencesKey(strPrefix, mfg), null);
    }

    @Test
    void opensWithTheStoredSettings() throws Exception {
        open(true);
        // Joining the values lets one assertion report every field; the days field shows 1
        // although no day count was stored.
        assertEquals("sam.rep@example.com|elite-pass|https://api.iuseelite.com/configurator|cfg-user|cfg-pass|1", value("tfUser") + "|"
                + value("tfPassword") + "|" + value("tfConfiguratorOasisXMLLocation") + "|" + value("tfConfiguratorUser") + "|"
                + value("tfConfiguratorPassword") + "|" + value("tfOrderStatusDays"));
        // Pricing follows the stored y and Order Send the stored true; inventory lookup and order
        // status were never stored and open unticked.
        assertEquals("true false true false", ((AbstractButton) field("cbxPricing")).isSelected() + " " + ((AbstractButton) field("cbxInventoryLookUp")).isSelected()
                + " " + ((AbstractButton) field("cbxOrderSend")).isSelected() + " " + ((AbstractButton) field("cbxOrderStatus")).isSelected());
        assertEquals("12/01/2026", ((JLabel) field("lblLastGoodDownload")).getText());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(DateUtil.getHumanReadable(cal.getTime()), ((JLabel) field("lblOrderStatusDownloadDate")).getText());
        JTextField tfDays = field("tfOrderStatusDays");
        type("tfOrderStatusDays", "3");
        // Calls the field's last focus listener directly, as if focus had left it, so the label is
        // recomputed from the typed 3 without moving real focus; this reaches the dialog's own
        // listener only while it is the last one added.
        SwingUtilities.invokeAndWait(() -> tfDays.getFocusListeners()[tfDays.getFocusListeners().length - 1].focusLost(new FocusEvent(tfDays, FocusEvent.FOCUS_LOST)));
        // cal is already one day back, so two more make three, matching the typed 3.
        cal.add(Calendar.DAY_OF_YEAR, -2);
        assertEquals(DateUtil.getHumanReadable(cal.getTime()), ((JLabel) field("lblOrderStatusDownloadDate")).getText());
    }

    @Test
    void opensWithNothingStored() throws Exception {
        open(false);
        // Empty credentials show the placeholder must set, and with no stored success date the
        // label reads never run.
        assertEquals("must set must set never run", value("tfUser") + " " + value("tfPassword") + " " + ((JLabel) field("lblLastGoodDownload")).getText());
        assertFalse(((AbstractButton) field("cbxPricing")).isSelected());
    }

    @Test
    void saveStoresEverythingWithANewKey() throws Exception {
        open(false);
        type("tfUser", "sam.rep@example.com");
        type("tfPassword", "elite-pass");
        type("tfConfiguratorOasisXMLLocation", "https://api.iuseelite.com/configurator");
        check("cbxInventoryLookUp");
        check("cbxOrderStatus");
        // An empty string means the save printed no message.
        assertEquals("", click("cmdSave"));
        assertEquals("sam.rep@example.com elite-pass N", pref("ELITELTG_USER") + " " + pref("ELITELTG_PASSWORD") + " " + pref("ELITELTG_PRICING"));
        // The key comes from a fresh login, and EliteServer issues a random UUID, whose text form
        // is 36 characters.
        assertEquals(36, pref("ELITELTG_AUTH").length());
        assertEquals("https://api.iuseelite.com/configurator", ingen.oasis.sd3.configurator.custom.Specialization.getPreferencesURL(TestHost.context, mfg));
        Preferences prefs = TestHost.context.getGlobalPreferences(mfg.getManufacturerID());
        // ELITE_ORDERSEND is read with a default of true, so reading false proves the save wrote
        // it; the other two default to false, so their true values prove they were written.
        assertEquals("true false true", prefs.get("ELITE_INVLU", false) + " " + prefs.get("ELITE_ORDERSEND", true) + " " + prefs.get("ENABLE_ORDER_STATUS", false));
        // similar compares JSON content regardless of key order; the new inventory entry is
        // appended after the Fax entry.
        assertTrue(new JSONObject("{\"number\":\"https://api.iuseelite.com/inventory\",\"kind\":\"WWW Inventory Lookup\",\"sequence\":5}")
                .similar(mfg.json.getJSONArray("phones").get(1)));
        assertFalse(dlg.isDisplayable());
    }

    @Test
    void failedLoginKeepsTheOldKeyAndRewritesThePhoneEntry() throws Exception {
        open(true);
        // An existing inventory-lookup entry with sequence 9 and an old URL, to show that the save
        // edits it rather than appending another.
        mfg.json.getJSONArray("phones").put(new JSONObject().put("kind", "WWW Inventory Lookup").put("sequence", 9).put("number", "http://old"));
        type("tfPassword", "wrong");
        String strPrinted = click("cmdSave");
        assertTrue(strPrinted.startsWith("[Failed to get authorization from Elite] User: sam.rep@example.com\nPassword: wrong\n\n"
                + "Elite Web Service - unsuccessful authorization access.  Status is invalid credentials"), strPrinted);
        // A failed login keeps the previous key, yet the new password is still stored.
        assertEquals("old-key", pref("ELITELTG_AUTH"));
        assertEquals("wrong", pref("ELITELTG_PASSWORD"));
        // The entry keeps its sequence 9 but gets the new URL and a dot as its extension.
        assertTrue(new JSONObject("{\"number\":\"https://api.iuseelite.com/inventory\",\"extension\":\".\",\"kind\":\"WWW Inventory Lookup\",\"sequence\":9}")
                .similar(mfg.json.getJSONArray("phones").get(1)));
        assertEquals(2, mfg.json.getJSONArray("phones").length());
    }

    @Test
    void testChecksTheTypedCredentials() throws Exception {
        open(true);
        assertEquals("[Connection Test] Successful connection to Elite services\n", click("cmdTest"));
        type("tfUser", "nobody@example.com");
        assertTrue(click("cmdTest").startsWith("[Connection Test] User: sam.rep@example.com\nPassword: elite-pass\n\n"
                + "Elite Web Service - unsuccessful authorization access.  Status is"));
    }

    @Test
    void configuratorTestFetchesItsSettingsFile() throws Exception {
        open(true);
        assertEquals("[Setup test successful] Setup complete\n\n", click("cmdTestConfigurator"));
        // Reloads the served data with oasis.xml replaced by text that is not XML, so the fetch
        // succeeds but parsing throws.
        TestHost.serve(data -> data.getJSONObject("configurator").getJSONObject("files").put("oasis.xml", "not xml"));
        assertTrue(click("cmdTestConfigurator").startsWith("[Setup test successful] Error: org.xml.sax.SAXParseException"));
        // A location with no protocol cannot be opened at all.
        type("tfConfiguratorOasisXMLLocation", "api.iuseelite.com/configurator");
        assertEquals("[Setup test successful] Could not connect (missing protocol http:?)\n\n", click("cmdTestConfigurator"));
        // Disposes the first dialog, or open could find it again instead of the new one.
        close();
        open(false);
        assertEquals("[Setup test successful] Nothing setup. Must have url, user, and password set for the configurator\n", click("cmdTestConfigurator"));
    }

    @Test
    void checkPriceListsThePartsFound() throws Exception {
        open(true);
        JTextArea txtResults = field("txtPriceTestResults");
        // A part number of only a space leaves the results empty.
        type("txtPartNumber", " ");
        click("cmdCheckPrice");
        assertEquals("", txtResults.getText());
        // Lower-case elx still finds ELX-10 because EliteServer compares prefixes in upper case.
        type("txtPartNumber", "elx");
        click("cmdCheckPrice");
        assertEquals("1 parts found\n\n\nCatalog Number:     ELX-10\nMFG Part Number:    \nLow Price:          19.5\nLow Commission:     10\n"
                + "Overage Price:      22\nOverage Commission: 12\nTerritory Price:    0\nTerritory Comm:     0\nPrice Group:        EX", txtResults.getText());
        type("txtPartNumber", "ZZZ");
        click("cmdCheckPrice");
        assertEquals("\nNo results found for parts starting with ZZZ", txtResults.getText());
    }

    @Test
    void runSavesThenDownloadsForTheDaysTyped() throws Exception {
        open(true);
        // The PO's dbid and poid match the served order's oasis_dbid and oasis_ref_id, so the
        // downloaded shipment can land on its line with uid 1.
        JSONObject po = new JSONObject().put("dbid", "DB1").put("poid", 5001).put("number", "PO-5001").put("mfg", "ELT")
                .put("lines", new JSONArray().put(new JSONObject().put("uid", 1).put("part", "EL-100").put("mfg", "ELT").put("qty", 2)));
        HostData.table("pos").put(po);
        // days_ago 5 dates the order's change five days back, so only a window reaching at least
        // that far finds it.
        TestHost.serve(data -> data.put("orders", new JSONArray().put(new JSONObject().put("so_id", "SO-51").put("oasis_ref_id", "5001")
                .put("oasis_dbid", "DB1").put("po_number", "PO-5001").put("days_ago", 5).put("shipments", new JSONArray().put(new JSONObject()
                        .put("ship_id", "SH-51").put("via", "UPSN").put("date", "2026-12-10").put("waybill", "1Z5")
                        .put("shipped_items", new JSONArray().put(new JSONObject().put("oasis_li", "1").put("parts", "EL-100").put("qtys", "2"))))))));
        check("cbxOrderStatus");
        type("tfOrderStatusDays", "91");
        assertEquals("[Order Status Settings] 90 Days into the past is the maximum allowed.\n", click("cmdRunOrderStatus"));
        // The order-status box ticked above is already saved although the run was refused, so run
        // saves before it checks the days.
        assertTrue(TestHost.context.getGlobalPreferences(mfg.getManufacturerID()).get("ENABLE_ORDER_STATUS", false));
        type("tfOrderStatusDays", "4");
        // Four days back stops short of the order changed five days ago, so the PO line gets no
        // shipments.
        click("cmdRunOrderStatus");
        assertFalse(po.getJSONArray("lines").getJSONObject(0).has("shipments"));
        type("tfOrderStatusDays", "6");
        // Six days reaches it.
        assertTrue(click("cmdRunOrderStatus").contains("Download complete for " + mfg.getManufacturerName()));
        assertTrue(po.getJSONArray("lines").getJSONObject(0).getJSONArray("shipments").toString().contains("\"MFGSalesOrder\":\"SH-51\""));
        // Unlike save, running the download leaves the dialog open.
        assertTrue(dlg.isDisplayable());
    }

    @Test
    void p2pCancelAndEscapeClose() throws Exception {
        open(true);
        assertEquals("[P2P Settings] requested for " + mfg.getManufacturerName() + "\n", click("btnActivateP2PV2"));
        assertFalse(dlg.isDisplayable());
        open(true);
        click("cmdCancel");
        assertFalse(dlg.isDisplayable());
        open(true);
        // Escape is tested through the action bound to it on the root pane, invoked directly
        // instead of by a key press.
        SwingUtilities.invokeAndWait(() -> dlg.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
                .actionPerformed(new ActionEvent(dlg, ActionEvent.ACTION_PERFORMED, "")));
        assertFalse(dlg.isDisplayable());
        // The key stored for this manufacturer is still there after closing without saving.
        assertNotEquals(pref("ELITELTG_AUTH"), null);
    }

    @Test
    void preferencesKeyIsCutAt32Characters() {
        CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS(new JSONObject().put("id", "ABCDEFGHIJKLMNOPQRST"));
        // Each key is the prefix plus the manufacturer id, cut to 32 characters: the 17 characters
        // of ELITELTG_PASSWORD leave room for 15 id letters, ending at O, and the 13 of
        // ELITELTG_USER leave 19, ending at S.
        assertEquals("ELITELTG_PASSWORDABCDEFGHIJKLMNO", Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg));
        assertEquals("ELITELTG_USERABCDEFGHIJKLMNOPQRS", Configure.getPreferencesKey("ELITELTG_USER", mfg));
    }
}
