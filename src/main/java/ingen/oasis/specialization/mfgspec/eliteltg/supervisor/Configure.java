/*
 * A modal Swing dialog that edits one manufacturer's connection settings for a remote supplier
 * service: login credentials, a dynamic pricing flag, configurator URL, user and password, and
 * flags for inventory lookup, order sending and order status. activate finds a parent window,
 * builds the dialog, loads stored values through setValues and shows it. Save writes them back
 * through save, which also requests an authorization token and then points a manufacturer phone
 * entry at the inventory lookup URL. Other tabs run checks against the service: a credential test,
 * a configurator test, a part price lookup and a manual order status download. Some settings are
 * global, keyed by getPreferencesKey; others are stored under the manufacturer ID with plain keys.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.supervisor;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.p2p.supervisor.configuration.ConfigurationWorkgroupModel;
import ingen.oasis.p2p.supervisor.configuration.Configurationv2;
import ingen.oasis.sd3.ITransport;
import ingen.oasis.sd3.ServerConfiguration;
import ingen.oasis.sd3.TransportFactory;
import ingen.oasis.sd3.configurator.custom.Specialization;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing.Util.ElitePart;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing.Util.ElitePrice;
import ingen.oasis.specialization.mfgspec.eliteltg.locator.Locator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.oasis.OASISTray;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Every handler reads context and mfg, so the dialog is only usable after setValues has run;
 * activate makes that call before the dialog is shown.
 */
public class Configure extends JDialog {

    /**
     * The component passed to activate; the order status handler uses it, not this dialog, as the
     * owner of its messages.
     */
    Component cmp;
    /**
     * Set by setValues and used by every load, save and test path to open transactions and read
     * preferences.
     */
    private UserContext context;
    /**
     * The manufacturer whose settings are edited; its ID is part of every preference key and scope
     * used here.
     */
    private CHSC_MANUFACTURERS mfg;
    private ConfigurationWorkgroupModel model;
    private String strOriginalPassCode;
    private String strOriginalUser;
    private JButton btnActivateP2PV2;
    private JCheckBox cbxInventoryLookUp;
    private JCheckBox cbxOrderSend;
    private JCheckBox cbxOrderStatus;
    private JCheckBox cbxPricing;
    private JButton cmdCancel;
    private JButton cmdCheckPrice;
    private JButton cmdRunOrderStatus;
    private JButton cmdSave;
    private JButton cmdTest;
    private JButton cmdTestConfigurator;
    private JLabel jLabel10;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel18;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JLabel lblLastGoodDownload;
    private JLabel lblOrderStatusDays1;
    private JLabel lblOrderStatusDays2;
    private JLabel lblOrderStatusDownloadDate;
    private JPanel pnlAuthorization;
    private JPanel pnlConfigurator;
    private JPanel pnlDiagnostics;
    private JPanel pnlInventoryLookup;
    private JPanel pnlOrderSend;
    private JPanel pnlOrderstatus;
    private JPanel pnlPricing;
    private JPanel pnlTest;
    private JPanel tabPnlConfigurator;
    private JPanel tabPnlP2PForecast;
    private LabeledField tfConfiguratorOasisXMLLocation;
    private LabeledField tfConfiguratorPassword;
    private LabeledField tfConfiguratorUser;
    private JTextField tfOrderStatusDays;
    private LabeledField tfPassword;
    private LabeledField tfUser;
    private JTextField txtPartNumber;
    private JTextArea txtPriceTestResults;

    /**
     * Builds the widgets only; context and mfg stay null until setValues is called.
     */
    public Configure(JFrame parent) {
        super(parent);
        initComponents();
    }

    public Configure(JDialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * A JFrame ancestor is preferred over a JDialog ancestor; if cmp has neither, no dialog is
     * created and nothing is shown or reported.
     */
    public static void activate(Component cmp, CHSC_MANUFACTURERS mfg) {
        
        Configure dlg = null;
        
        if(GUI.locateJFrame(cmp) != null)
            dlg = new Configure(GUI.locateJFrame(cmp));
        else if(GUI.locateJDialog(cmp) != null)
            dlg = new Configure(GUI.locateJDialog(cmp));
        
        if(dlg != null)
            try { 
                dlg.cmp = cmp;
                // The context returned here is the one the dialog keeps, through setValues, for
                // all later reads and writes.
                UserContext context = UserLogin.getContext(cmp, 8, 32);
                // Pressing Enter anywhere in the dialog triggers Save.
                dlg.getRootPane().setDefaultButton(dlg.cmdSave);
                // Pressing Escape triggers Cancel, which disposes the dialog without saving.
                GUI.addESCListener(dlg, dlg.cmdCancel);
                // Values are loaded before pack so the fields' content is in place when the window
                // is sized.
                dlg.setValues(context, mfg);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // initComponents makes the dialog modal, so this call blocks until the dialog is
                // closed.
                dlg.setVisible(true);
            } catch(Exception ex) { Message.msg(cmp, "Error activating form", ex); }
            
    }

    /**
     * Global settings are read with a null scope under keys from getPreferencesKey, with "must
     * set" or "N" as defaults; the three feature flags and the last success date are read in the
     * manufacturer ID scope with plain keys, defaulting to false and "never run".
     */
    public void setValues(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception {
        this.mfg = mfg;
        this.context = context;
        
        // The transaction is only read from here and is closed by try-with-resources when loading
        // ends.
        try (UserContext contextT = context.startTransaction()) {
            
            tfPassword.setValue(context.getGlobalPreferences(null).get(getPreferencesKey("ELITELTG_PASSWORD", mfg), "must set"));
            tfUser.setValue(context.getGlobalPreferences(null).get(getPreferencesKey("ELITELTG_USER", mfg), "must set"));

            String strChoice =
                    context.getGlobalPreferences(null).get(getPreferencesKey("ELITELTG_PRICING", mfg), "N");

            // Only "Y", in any case, checks the box; the default "N" and any other stored text
            // leave it unchecked.
            cbxPricing.setSelected(strChoice.equalsIgnoreCase("Y"));

            tfConfiguratorOasisXMLLocation.setValue(
                    Specialization.getPreferencesURL(contextT, mfg));

            tfConfiguratorUser.setValue(
                    Specialization.getPreferencesUser(contextT, mfg));

            tfConfiguratorPassword.setValue(
                    Specialization.getPreferencesPassword(contextT, mfg));

            cbxInventoryLookUp.setSelected(
                    contextT.getGlobalPreferences(mfg.getManufacturerID()).get("ELITE_INVLU", false));

            cbxOrderSend.setSelected(
                    contextT.getGlobalPreferences(mfg.getManufacturerID()).get("ELITE_ORDERSEND", false));

            cbxOrderStatus.setSelected(
                    contextT.getGlobalPreferences(mfg.getManufacturerID()).get("ENABLE_ORDER_STATUS", false));

            // This replaces the "14" set in initComponents, and it must come before calculateDate,
            // which reads this field.
            tfOrderStatusDays.setText("1");

            // With the field at "1", the label shows the day before the current database date.
            lblOrderStatusDownloadDate.setText(calculateDate());

            lblLastGoodDownload.setText(
                    contextT.getGlobalPreferences(mfg.getManufacturerID()).get("ORDER_STATUS_SUCCESS_DATE", "never run"));
        }
    }
    
    /**
     * The date comes from the database clock, not the local one, so every client shows the same
     * start date. Example: database time 10 March with "3" in the field gives 7 March; "-3" gives
     * 13 March, since no sign check is made.
     */
    public String calculateDate() {
        
        try {
            Calendar cal = Calendar.getInstance();
            
            cal.setTime(DBObject.getDBTime(context.getAnyConnection()));

            int nDays = Integer.parseInt(tfOrderStatusDays.getText());
            
            cal.add(Calendar.DAY_OF_YEAR, 0 - nDays);

            return DateUtil.getHumanReadable(cal.getTime());
            
        } catch(Exception ex) { return "                      "; }
    }

    /**
     * The gate uses the stored configurator settings through isConfigured, but the connection uses
     * whatever is typed in the three fields, which may not yet be saved.
     */
    public void testCMQConfiguratorSetup() {

        try {        
            String strMessage = "";
            try (UserContext contextT = context.startTransaction()) {

                if (Specialization.isConfigured(contextT, mfg)) {
                    try {
                        // A null transport means no transport handled the URL given; the message
                        // points to a missing protocol prefix.
                        ITransport transport = TransportFactory.getInstance().getTransport(tfConfiguratorOasisXMLLocation.getValue(),
                                tfConfiguratorUser.getValue(),
                                tfConfiguratorPassword.getValue());

                        if(transport == null)
                            strMessage += "Could not connect (missing protocol http:?)\n";
                        else {

                            // The test succeeds only if oasis.xml can be fetched through the
                            // transport; a null file means the connection worked but the file was
                            // absent.
                            File file = transport.getFile("oasis.xml");

                            if(file == null)
                                strMessage += "Connected but oasis.xml not found\n";
                            else {
                                // The object is built only for what its constructor does with the
                                // transaction, transport and file; the reference is not kept.
                                new ServerConfiguration(contextT, transport, file);
                                strMessage += "Setup complete\n";
                                // The fetched local copy is deleted once it has been read, so test
                                // runs don't leave files behind.
                                file.delete();
                            }
                        }

                    } catch (Exception ex1) {
                        // Errors here are logged and folded into the message text rather than
                        // rethrown, so the commit and message below still run.
                        Debug.getInstance().log(ex1);
                        strMessage += "Error: " + ex1 + "\n";
                    }
                }

                // An empty message can only mean isConfigured returned false, because every branch
                // inside it adds text.
                if (strMessage.length() == 0) {
                    strMessage = "Nothing setup. Must have url, user, and password set for the configurator";
                }

                // The commit runs whether the test passed or reported an error, since inner errors
                // are caught above.
                contextT.commit();
                
                Message.msg(this, "Setup test successful", strMessage);
            
            }

        } catch (Exception ex) {
            // Only failures outside the inner catch reach here, such as starting the transaction
            // or committing.
            Message.msg(this, "Test failed", ex);
        }
    }

    /**
     * Credentials and the pricing flag are written first through the outer context, then an
     * authorization is requested, then configurator settings and feature flags are written in two
     * separate transactions, and last the phone link is updated. Failures in the later steps are
     * shown or logged and do not stop the steps after them; only failures in the first three
     * writes reach the caller.
     */
    public void save() throws Exception {

        context.getGlobalPreferences(null).set(getPreferencesKey("ELITELTG_PASSWORD", mfg), tfPassword.getValue());

        context.getGlobalPreferences(null).set(getPreferencesKey("ELITELTG_USER", mfg), tfUser.getValue());

        String strChoice;
        // Stored as "Y" or "N" to match what setValues checks for.
        if (cbxPricing.isSelected()) {
            strChoice = "Y";
        } else {
            strChoice = "N";
        }

        context.getGlobalPreferences(null).set(getPreferencesKey("ELITELTG_PRICING", mfg), strChoice);

        try {
            // Uses the values in the fields, which were just written above, so the authorization
            // matches the saved credentials.
            Util.AuthorizationMessages am =
                    Util.getAuthorization(context, mfg, tfUser.getValue(), tfPassword.getValue());
            String strAuthorization = am.getAuthorization();
            String strErrorMessage = am.getErrorMsg();
            // A non-blank error message counts as failure even if an authorization string came
            // back; the token is stored only when the message is blank.
            if (!NString.blank(strErrorMessage)) {
                throw new Exception(strErrorMessage);
            }
            context.getGlobalPreferences(null).set(getPreferencesKey("ELITELTG_AUTH", mfg), strAuthorization);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            // The report is built in its own try so that an error while reading preferences is
            // only logged and never hides the first failure.
            try {
                // The user and password shown are read back from preferences, so they are the
                // values just saved.
                String strMessage = "User: " 
                        + context.getGlobalPreferences(null).get(getPreferencesKey("ELITELTG_USER", mfg), "must set");
                strMessage += "\nPassword: "
                        + context.getGlobalPreferences(null).get(getPreferencesKey("ELITELTG_PASSWORD", mfg), "must set");
                strMessage += "\n\n" + ex.getMessage();
                Message.msg(this, "Failed to get authorization from Elite", strMessage);
            } catch (Exception ex2) {
                Debug.getInstance().log(ex2);
            }
        }

        // Each of the three configurator values is written through the Specialization helpers,
        // which own their storage keys.
        try (UserContext contextT = context.startTransaction()) {
            Specialization.setPreferencesURL(contextT, mfg, tfConfiguratorOasisXMLLocation.getValue());
            Specialization.setPreferencesUser(contextT, mfg, tfConfiguratorUser.getValue());
            Specialization.setPreferencesPassword(contextT, mfg, tfConfiguratorPassword.getValue());
        } catch (Exception ex) {
            Message.msg(this, "Error saving configuration for Elite's configurator", ex);
        }

        // These flags use the manufacturer ID scope with plain keys, the same scope and keys
        // setValues reads.
        try (UserContext contextT = context.startTransaction()) {
            contextT.getGlobalPreferences(mfg.getManufacturerID()).set("ELITE_INVLU", cbxInventoryLookUp.isSelected());
            contextT.getGlobalPreferences(mfg.getManufacturerID()).set("ELITE_ORDERSEND", cbxOrderSend.isSelected());
            contextT.getGlobalPreferences(mfg.getManufacturerID()).set("ENABLE_ORDER_STATUS", cbxOrderStatus.isSelected());
        } catch (Exception ex) {
            Message.msg(this, "Error saving configuration for Elite's inventory lookup", ex);
        }
        
        // Runs last, after both transactions above, and reports its own errors, so save does not
        // throw from it.
        updateWebAvailabilityLink();

    }

    /**
     * Stores the inventory lookup URL as a manufacturer phone entry of kind "WWW Inventory
     * Lookup". If the locator gives a blank URL nothing changes; if entries of that kind exist
     * they are updated, otherwise one new entry is added.
     */
    public void updateWebAvailabilityLink() {

        try {
            try (UserContext contextT = context.startTransaction()) {
                String strValue = Locator.getURL("InventoryLookup");

                String strType = "WWW Inventory Lookup";

                Connection conn = contextT.getAnyConnection();
                
                if (!NString.blank(strValue)) {

                    CHSC_MANUFACTURER_PHONE[] entries = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(
                            conn, mfg, strType);

                    if (entries != null && entries.length > 0) {
                        // The loop stops at the first entry that already holds the URL, ignoring
                        // case. Entries before it are overwritten and entries after it are left as
                        // they are. Example: [old, URL, old] rewrites only the first entry.
                        for (CHSC_MANUFACTURER_PHONE entry : entries) {
                            if (entry.getPhoneNumber().equalsIgnoreCase(strValue)) {
                                break;
                            }
                            entry.setPhoneNumber(strValue);
                            // Updated entries get "." as their extension; a newly created entry
                            // below gets no extension set.
                            entry.setExtension(".");
                            entry.save(conn);
                            // Each rewritten entry is committed on its own, so entries already
                            // rewritten stay saved if a later one fails.
                            contextT.commit();
                        }

                    } else {
                        // New entry goes after the highest sequence used by any phone kind
                        int nNextSequence = -1;

                        // The kind of each entry is queried again to see all sequences of that
                        // kind; a kind that appears several times is queried once per entry.
                        ArrayList<IPhone> alPhoneEntries =
                                CHSC_MANUFACTURER_PHONE.getManufacturerPhoneNumbers(
                                        conn, mfg);

                        if (alPhoneEntries != null && !alPhoneEntries.isEmpty()) {
                            for (IPhone entry : alPhoneEntries) {
                                entries =
                                        CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(
                                                conn, mfg, entry.getKind());

                                if (entries != null && entries.length > 0) {
                                    for (CHSC_MANUFACTURER_PHONE ph : entries) {
                                        if (ph.getSequence() > nNextSequence) {
                                            nNextSequence = ph.getSequence();
                                        }
                                    }
                                }
                            }
                        }

                        // Example: existing sequences 1, 3 and 2 give 4; with no phone entries at
                        // all, -1 becomes 0.
                        nNextSequence++;

                        // The cast assumes newPhone returns this record type; a ClassCastException
                        // would be caught below and shown as an error.
                        CHSC_MANUFACTURER_PHONE ph = (CHSC_MANUFACTURER_PHONE) mfg.newPhone();
                        ph.setKind(strType);
                        ph.setSequence(nNextSequence);
                        ph.setPhoneNumber(strValue);
                        ph.save(conn);
                        contextT.commit();
                    }
               }
            }
        } catch (Exception ex) {
            // The title covers errors from both the update and the create paths.
            Message.msg(this, "Error setting WWW mfg phone entry for Elite's inventory lookup", ex);
        }
    }

    /**
     * Used by both Save and Cancel; the window close button gets the same effect through
     * DISPOSE_ON_CLOSE.
     */
    public void close() {
        dispose();
    }

    // Strips trailing slashes
    public static String conditionURL(String strURL) {
        String strRet = strURL;
        while (strRet.endsWith("/")) {
            strRet = strRet.substring(0, strRet.length() - 1);
        }
        return strRet;
    }

    /**
     * Keys are cut to 32 characters. Example: "ELITELTG_PASSWORD" is 17 characters, so only the
     * first 15 characters of the manufacturer ID's text survive, and two IDs that share those 15
     * characters map to the same key.
     */
    public static String getPreferencesKey(String prefix, CHSC_MANUFACTURERS mfg) { 
        String strKey = prefix + mfg.getManufacturerID();
        if(strKey.length() > 32)
            return strKey.substring(0, 32);
        return strKey;
    }

    /**
     * Builds eight tabs in a fixed order (Authorization, Pricing, P2P, Configurator, Inventory,
     * Orders, Order Status, Diagnostics) above a Save and Cancel row; it touches no context or
     * manufacturer data, so it can run in the constructor.
     */
    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        pnlAuthorization = new JPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        tfUser = new LabeledField();
        tfPassword = new LabeledField();
        pnlTest = new JPanel();
        cmdTest = new JButton();
        pnlPricing = new JPanel();
        cbxPricing = new JCheckBox();
        tabPnlP2PForecast = new JPanel();
        btnActivateP2PV2 = new JButton();
        tabPnlConfigurator = new JPanel();
        pnlConfigurator = new JPanel();
        tfConfiguratorOasisXMLLocation = new LabeledField();
        tfConfiguratorUser = new LabeledField();
        tfConfiguratorPassword = new LabeledField();
        jPanel10 = new JPanel();
        cmdTestConfigurator = new JButton();
        pnlInventoryLookup = new JPanel();
        cbxInventoryLookUp = new JCheckBox();
        pnlOrderSend = new JPanel();
        cbxOrderSend = new JCheckBox();
        pnlOrderstatus = new JPanel();
        jPanel11 = new JPanel();
        cbxOrderStatus = new JCheckBox();
        jPanel15 = new JPanel();
        jPanel13 = new JPanel();
        jPanel14 = new JPanel();
        jLabel6 = new JLabel();
        lblLastGoodDownload = new JLabel();
        jPanel12 = new JPanel();
        lblOrderStatusDays1 = new JLabel();
        tfOrderStatusDays = new JTextField();
        lblOrderStatusDays2 = new JLabel();
        lblOrderStatusDownloadDate = new JLabel();
        cmdRunOrderStatus = new JButton();
        pnlDiagnostics = new JPanel();
        jPanel18 = new JPanel();
        jLabel10 = new JLabel();
        txtPartNumber = new JTextField();
        cmdCheckPrice = new JButton();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        txtPriceTestResults = new JTextArea();
        jPanel3 = new JPanel();
        cmdSave = new JButton();
        cmdCancel = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure Elite Connectivity");
        // Always on top and modal, so the dialog stays in front and blocks its parent until it is
        // closed.
        setAlwaysOnTop(true);
        setModal(true);
        pnlAuthorization.setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        tfUser.setCaption("User:  ");
        tfUser.setColumns(30);
        jPanel2.add(tfUser);

        tfPassword.setCaption("Password:  ");
        tfPassword.setColumns(30);
        jPanel2.add(tfPassword);

        jPanel1.add(jPanel2);

        pnlAuthorization.add(jPanel1, BorderLayout.CENTER);

        pnlTest.setLayout(new FlowLayout(FlowLayout.RIGHT));

        cmdTest.setText("Test");
        // Tests the credentials as typed, without saving them.
        cmdTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTestActionPerformed(evt);
            }
        });
        pnlTest.add(cmdTest);

        pnlAuthorization.add(pnlTest, BorderLayout.SOUTH);

        jTabbedPane1.addTab("Authorization", pnlAuthorization);

        pnlPricing.setLayout(new FlowLayout(FlowLayout.LEFT));

        cbxPricing.setText("Use Dynamic Pricing");
        pnlPricing.add(cbxPricing);

        jTabbedPane1.addTab("Pricing", pnlPricing);

        tabPnlP2PForecast.setLayout(new BorderLayout());

        btnActivateP2PV2.setText("Open P2P Settings");
        // Opens a separate settings dialog and then disposes this one.
        btnActivateP2PV2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnActivateP2PV2ActionPerformed(evt);
            }
        });
        tabPnlP2PForecast.add(btnActivateP2PV2, BorderLayout.PAGE_START);

        jTabbedPane1.addTab("P2P", tabPnlP2PForecast);

        tabPnlConfigurator.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlConfigurator.setLayout(new BoxLayout(pnlConfigurator, BoxLayout.Y_AXIS));

        tfConfiguratorOasisXMLLocation.setCaption("URL:  ");
        tfConfiguratorOasisXMLLocation.setColumns(30);
        tfConfiguratorOasisXMLLocation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfConfiguratorOasisXMLLocationActionPerformed(evt);
            }
        });
        pnlConfigurator.add(tfConfiguratorOasisXMLLocation);

        tfConfiguratorUser.setCaption("User:  ");
        tfConfiguratorUser.setColumns(30);
        tfConfiguratorUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfConfiguratorUserActionPerformed(evt);
            }
        });
        pnlConfigurator.add(tfConfiguratorUser);

        tfConfiguratorPassword.setCaption("Password:  ");
        tfConfiguratorPassword.setColumns(30);
        tfConfiguratorPassword.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfConfiguratorPasswordActionPerformed(evt);
            }
        });
        pnlConfigurator.add(tfConfiguratorPassword);

        jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdTestConfigurator.setText("Test");
        cmdTestConfigurator.setToolTipText("Test connectivity settings of the price file download");
        // Runs testCMQConfiguratorSetup with the three configurator fields as currently typed.
        cmdTestConfigurator.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTestConfiguratorActionPerformed(evt);
            }
        });
        jPanel10.add(cmdTestConfigurator);

        pnlConfigurator.add(jPanel10);

        tabPnlConfigurator.add(pnlConfigurator);

        jTabbedPane1.addTab("Configurator", tabPnlConfigurator);

        pnlInventoryLookup.setLayout(new FlowLayout(FlowLayout.LEFT));

        cbxInventoryLookUp.setText("Enable Inventory Lookup");
        pnlInventoryLookup.add(cbxInventoryLookUp);

        jTabbedPane1.addTab("Inventory", pnlInventoryLookup);

        pnlOrderSend.setLayout(new FlowLayout(FlowLayout.LEFT));

        cbxOrderSend.setText("Enable to Send Orders Direct");
        pnlOrderSend.add(cbxOrderSend);

        jTabbedPane1.addTab("Orders", pnlOrderSend);

        pnlOrderstatus.setLayout(new BorderLayout());

        jPanel11.setLayout(new FlowLayout(FlowLayout.LEFT));

        cbxOrderStatus.setText("Enable Order Status");
        jPanel11.add(cbxOrderStatus);

        pnlOrderstatus.add(jPanel11, BorderLayout.CENTER);

        jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel13.setLayout(new BoxLayout(jPanel13, BoxLayout.Y_AXIS));

        jPanel14.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel6.setText("Date of last successful download:");
        jPanel14.add(jLabel6);
        jPanel14.add(lblLastGoodDownload);

        jPanel13.add(jPanel14);

        jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblOrderStatusDays1.setText("Check order status from today to");
        jPanel12.add(lblOrderStatusDays1);

        tfOrderStatusDays.setColumns(2);
        // Only the initial text; setValues always replaces it with "1" before the dialog is shown.
        tfOrderStatusDays.setText("14");
        // Recomputes the start date label when the field loses focus, not on each keystroke.
        tfOrderStatusDays.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                tfOrderStatusDaysFocusLost(evt);
            }
        });
        jPanel12.add(tfOrderStatusDays);

        lblOrderStatusDays2.setText("days ago. ");
        jPanel12.add(lblOrderStatusDays2);
        jPanel12.add(lblOrderStatusDownloadDate);

        cmdRunOrderStatus.setText("Run");
        // The Run button saves all settings first and then downloads order status for the number
        // of days in the field.
        cmdRunOrderStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRunOrderStatusActionPerformed(evt);
            }
        });
        jPanel12.add(cmdRunOrderStatus);

        jPanel13.add(jPanel12);

        jPanel15.add(jPanel13);

        pnlOrderstatus.add(jPanel15, BorderLayout.SOUTH);

        jTabbedPane1.addTab("Order Status", pnlOrderstatus);

        pnlDiagnostics.setLayout(new BoxLayout(pnlDiagnostics, BoxLayout.Y_AXIS));

        jPanel18.setPreferredSize(new Dimension(400, 32));
        jPanel18.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));

        jLabel10.setText("Part No.:");
        jPanel18.add(jLabel10);

        txtPartNumber.setColumns(20);
        jPanel18.add(txtPartNumber);

        cmdCheckPrice.setText("Check Price");
        cmdCheckPrice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCheckPriceActionPerformed(evt);
            }
        });
        jPanel18.add(cmdCheckPrice);

        pnlDiagnostics.add(jPanel18);

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        txtPriceTestResults.setColumns(40);
        txtPriceTestResults.setRows(10);
        jScrollPane1.setViewportView(txtPriceTestResults);

        jPanel5.add(jScrollPane1);

        pnlDiagnostics.add(jPanel5);

        jTabbedPane1.addTab("Diagnostics", pnlDiagnostics);

        // The tabs go at the top of the content pane and the button row at the bottom, so both
        // stay visible after pack.
        getContentPane().add(jTabbedPane1, BorderLayout.PAGE_START);

        jTabbedPane1.getAccessibleContext().setAccessibleName("Authorization");

        jPanel3.setPreferredSize(new Dimension(400, 40));
        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdSave.setText("Save");
        // Save closes the dialog only when save() returns normally.
        cmdSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        jPanel3.add(cmdSave);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel3.add(cmdCancel);

        getContentPane().add(jPanel3, BorderLayout.PAGE_END);

        pack();
    }

    private void cmdSaveActionPerformed(ActionEvent evt) {
        // The dialog stays open only if save throws, which happens just when one of its first
        // three preference writes fails; the error is then only logged, with no message.
        try { save(); close(); } catch(Exception ex) { Debug.getInstance().log(ex); }
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {
        close();
    }

    private void cmdCheckPriceActionPerformed(ActionEvent evt) {

        // A blank part number does nothing: no request is made and the results area is left as it
        // was.
        if (!NString.blank(txtPartNumber.getText())) {
            try (UserContext contextT = context.startTransaction()) {

                String strResults = "";

                // The price list context carries the manufacturer ID into each pricing request
                // below.
                PriceListContext plc = new PriceListContext(contextT);
                plc.setManufacturerID(mfg.getManufacturerID());
                
                String strPart = txtPartNumber.getText();

                String strURL = Locator.getURL("Pricing");

                // The typed text is sent as a prefix, so one request can return many parts, and
                // each of them gets its own pricing request.
                ArrayList<ElitePart> alParts =
                        ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing.Util.requestProducts(contextT,
                        mfg.getManufacturerID(),
                        strPart,
                        strURL);

                if (alParts == null || alParts.isEmpty()) {
                    // The += on an empty string makes this result start with a newline.
                    strResults += "\nNo results found for parts starting with " + strPart;
                } else {
                    // Plain assignment here starts the text with the count, for example "3 parts
                    // found".
                    strResults = alParts.size() + " parts found\n";

                    for (ElitePart elitePart : alParts) {
                        strResults += "\n\nCatalog Number:     " + elitePart.getCatalogNumber();
                        strResults += "\nMFG Part Number:    " + elitePart.getMFGPartNumber();

                        // Pricing is requested by catalog number with empty strings for the other
                        // two text arguments.
                        ElitePrice elitePrice =
                                ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing.Util.requestPricing(contextT, plc,
                                elitePart.getCatalogNumber(),
                                "",
                                strURL,
                                "");

                        if (elitePrice == null) {
                            strResults += "No pricing results returned";
                        } else {
                            strResults += "\nLow Price:          " + elitePrice.getLowPrice();
                            strResults += "\nLow Commission:     " + elitePrice.getLowCommission();
                            strResults += "\nOverage Price:      " + elitePrice.getOveragePrice();
                            strResults += "\nOverage Commission: " + elitePrice.getOverageCommission();
                            strResults += "\nTerritory Price:    " + elitePrice.getTerritoryPrice();
                            strResults += "\nTerritory Comm:     " + elitePrice.getTerritoryCommission();
                            strResults += "\nPrice Group:        " + elitePrice.getPriceGroupID();
                        }
                    }
                }

                // The whole result is written at once, replacing any earlier output.
                txtPriceTestResults.setText(strResults);

            } catch (Exception ex) {
                // An error in any part's request stops the loop and leaves the results area
                // unchanged.
                Message.msg(this, "Error checking requests and responses from Elite", ex);
            }
        }
    }

    /**
     * Unlike save, this stores no authorization and writes no preferences; a blank error message
     * is treated as success.
     */
    private void cmdTestActionPerformed(ActionEvent evt) {
        try {
            Util.AuthorizationMessages am =
                    Util.getAuthorization(context, mfg, tfUser.getValue(), tfPassword.getValue());
            String strErrorMessage = am.getErrorMsg();
            if (!NString.blank(strErrorMessage)) {
                throw new Exception(strErrorMessage);
            }
            Message.msg(this, "Connection Test", "Successful connection to Elite services");
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            try {
                // The user and password in the failure message come from stored preferences, so
                // they can differ from the typed values if these have not been saved yet.
                String strMessage = "User: " 
                        + context.getGlobalPreferences(null).get(getPreferencesKey("ELITELTG_USER", mfg), "must set");
                strMessage += "\nPassword: "
                        + context.getGlobalPreferences(null).get(getPreferencesKey("ELITELTG_PASSWORD", mfg), "must set");
                strMessage += "\n\n" + ex.getMessage();
                Message.msg(this, "Connection Test", strMessage);
            } catch (Exception ex2) {
                Debug.getInstance().log(ex2);
            }
        }
    }

    private void tfConfiguratorOasisXMLLocationActionPerformed(ActionEvent evt) {
    }

    private void tfConfiguratorUserActionPerformed(ActionEvent evt) {
    }

    private void tfConfiguratorPasswordActionPerformed(ActionEvent evt) {
    }

    private void cmdTestConfiguratorActionPerformed(ActionEvent evt) {
        // Delegates so the test can also be run outside the button handler.
        this.testCMQConfiguratorSetup();
    }

    private void tfOrderStatusDaysFocusLost(FocusEvent evt) {
        // Keeps the start date label in step with the day count the user typed.
        this.lblOrderStatusDownloadDate.setText(calculateDate());
    }

    /**
     * save runs before the day count is even parsed, so settings are stored even when the count is
     * rejected. A non-numeric count throws NumberFormatException and ends in the error message.
     */
    private void cmdRunOrderStatusActionPerformed(ActionEvent evt) {
        try(UserContext contextT = context.startTransaction()) {
            
            save();
            
            int nDays = Integer.parseInt(tfOrderStatusDays.getText());
            
            // The upper limit is 90 days; zero and negative counts pass this check. Returning here
            // skips the commit.
            if(nDays > 90) { Message.msg(cmp, "Order Status Settings", "90 Days into the past is the maximum allowed."); return; } 
                
            ingen.oasis.specialization.mfgspec.eliteltg.feature.orders.Specialization spec = new ingen.oasis.specialization.mfgspec.eliteltg.feature.orders.Specialization();
            
            // The manual day count is set before canReceive and receive, which run on this same
            // object.
            spec.setManualOrderStatusDays(nDays);
            
            // When canReceive is false nothing is downloaded and no notice is shown, but the
            // transaction is still committed.
            if(spec.canReceive()) {
                OASISTray.showInformation("Order Status Download", "Downloading order status for " + mfg.getManufacturerName());
                MasterEnvelope env = new MasterEnvelope(context, "OrderStatus");
                // The download uses the dialog's outer context rather than contextT, and the
                // current time in milliseconds is passed along with the envelope.
                spec.receive(context, mfg, env, System.currentTimeMillis());
                OASISTray.showInformation("Order Status Download", "Download complete for " + mfg.getManufacturerName());
            }
            
            contextT.commit();
            
        } catch(Exception ex) { istad.util.Debug.log(ex); Message.msg(cmp, "Error Downloading Order Status", ex); }
    }

    /**
     * Disposing after activate returns throws away any edits in this dialog that were not saved.
     */
    private void btnActivateP2PV2ActionPerformed(ActionEvent evt) {
        Configurationv2.activate(this, mfg);
        dispose();
    }
}
