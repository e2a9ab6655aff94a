/*
 * Customizes order handling for one manufacturer: it gates the e-Send toolbar feature, emails an
 * order as a PDF attachment, and runs a batch order-status download when orders are received. The
 * send path goes from send, which finds the OrderEditor two levels up from the calling component,
 * to email, which renders the order to a temporary PDF, sends it, and marks the order transmitted.
 * On the receive path, receive reads the day span from the shared field nDaysToCheckOrderStatus,
 * which setManualOrderStatusDays can preset. It then asks Util for a shipment list and passes that
 * list to OrderStatusDownload.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.orders;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.orders.PrintRenderer;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.editor.OrderEditor;
import ingen.oasis.orders.printrenderer.Data;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.OrderStatusDownload;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.Util;
import ingen.oasis.specialization.mfgspec.eliteltg.locator.Locator;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.PrinterJob;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import norian.email.IMessageItem;
import norian.email.mw.sm.SAddress;
import norian.io.FileName;
import norian.util.Debug;
import norian.util.NString;

public class Specialization extends istad.chs.orders.Specialization {
    /**
     * Number of days of order status to request; -1 means not yet known, so receive fills it from
     * Util on its first call and reuses that value afterwards, while any value below 1 makes
     * receive skip the download.
     */
    int nDaysToCheckOrderStatus = -1;

    /**
     * Indicates whether the E-Send toolbar feature is available. Requires both the ELITE_ORDERSEND
     * global preference and the locator's OrderSend setting.
     *
     * @param mfg Info of the manufacturer the order is intended for.
     * @return true if so.
     */
    public boolean canESend(CHSC_MANUFACTURERS mfg, CHSC_PO po) {
        try {
            // Reads the preference by manufacturer ID with a default of false; any exception here,
            // including one from a null argument, is logged and turns into false.
            boolean bConfigSetting = po.getContext().getGlobalPreferences(mfg.getManufacturerID())
                    .get("ELITE_ORDERSEND", false);

            String strLocatorSetting = Locator.getURL("OrderSend");
            // Only a locator value equal to "Y" enables the feature; both this and the preference
            // must be true.
            boolean bLocatorSetting = NString.equals(strLocatorSetting, "Y");
            return bConfigSetting && bLocatorSetting;
        } catch (Exception ex) {
            Debug.getInstance().log("Elite Lighting - Unable to process ELITE_ORDERSEND global preference value.");
            Debug.getInstance().log(ex);
            return false;
        }
    }

    /**
     * Indicates whether the e-Receive toolbar feature is available.
     *
     * @return true if so.
     */
    public boolean canReceive() {
        return true;
    }

    public void receive(UserContext context, CHSC_MANUFACTURERS mfg, MasterEnvelope env, long lID) throws Exception {
        // The transaction context is closed when the block ends; the early return for too few days
        // leaves the block without reaching the commit below.
        try (UserContext contextT = context.startTransaction()) {
            if(contextT.getGlobalPreferences(mfg.getManufacturerID()).get("ENABLE_ORDER_STATUS", false)) {
                // Loads the day span lazily, once; a manual value set earlier through
                // setManualOrderStatusDays is kept.
                if(nDaysToCheckOrderStatus < 0)
                    nDaysToCheckOrderStatus = Util.getSuccessfulDownLoadDays(contextT, mfg);

                // A span of 0 or less, for example 0 days since the last update, is logged and
                // nothing is requested.
                if (nDaysToCheckOrderStatus < 1) {
                    Debug debug = Debug.getInstance();
                    debug.log("Elite Lighting - Order Status Batch Download");
                    debug.log("  Returning without processing - " + nDaysToCheckOrderStatus + " since last update.");
                    return;
                }

                Util util = Util.getInstance();

                ArrayList<Util.EliteShipmentHeaderData> alOrderList = util.requestOrderList(context, nDaysToCheckOrderStatus, mfg);
                if(!alOrderList.isEmpty()) {
                    OrderStatusDownload osd = new OrderStatusDownload(contextT, mfg);
                    osd.downloadUpdates(env, alOrderList);

                    // The successful-download date is posted only when the list was non-empty and
                    // downloadUpdates returned without throwing.
                    Util.postSuccessfulDownloadDate(contextT, mfg);
                } else {
                    Debug debug = Debug.getInstance();
                    debug.log("Elite Lighting - Order Status Batch Download");
                    debug.log("No orders found to process");
                }
            }
            contextT.commit();
        } catch(Exception ex) {
            Debug.getInstance().log("Elite Lighting Order Status - Exception Encountered");
            throw ex;
        }
    }

    /**
     * Status for a single order is not supported; tells the user to use the batch order status
     * download instead.
     *
     * @param context      the Context we are working in.
     * @param lID          the ID of the record.
     * @return 0, always.
     */
    public int update1Order(UserContext context, CHSC_MANUFACTURERS mfg, long lID, CHSC_PO po)  throws Exception {
        // Shows a notice on an application frame and always returns 0 without contacting the
        // manufacturer.
        Component cmp = Frame.getAFrame();
        Message.msg(cmp,
                    "Elite Lighting Order Status Process\n",
                        "The Elite Lighting order number is unknown \n" +
                            "Use Orders->Tools->Receive Order Status to receive order status for this order");
        return 0;
    }

    public void getOrderStatus(String strOrder) {
        // Use Orders->Tools->Receive Order Status

    }

    /**
     * Performs all actions required for the e-Send of an order.
     *
     * @param cmp         the component calling this method.
     * @param po          the record being sent.
     * @param data        the printer data.
     * @param fileAttached not used.
     * @return 1 if sent, 0 if not.
     * @throws Exception if something goes wrong.
     */
    public int send(Component cmp, CHSC_PO po, Data data, File[] fileAttached) throws Exception {
        int nRetCode = 0;
        // The order editor must be the grandparent of the calling component; if it is not, or it
        // has no transaction set, nothing is sent and 0 is returned.
        if (cmp.getParent().getParent() instanceof OrderEditor) {
            OrderEditor ed = (OrderEditor) cmp.getParent().getParent();
            TransactionSet tset = ed.getTransactionSet();
            if (tset != null) {
                // Orders on hold are never emailed, so the result stays 0.
                if (!po.isHoldOrder())
                    nRetCode = email(cmp, data, tset, po);
            }
        }
        return nRetCode;
    }

    public int email(Component cmp, Data data, TransactionSet tset, CHSC_PO po) throws Exception {
        UserContext context = data.getContext();
        ingen.oasis.interapp.messaging.Message msg = new ingen.oasis.interapp.messaging.Message(data.getContext(), po);
        IMessageItem miPDF = msg.addItem();
        String strFilePrefix = "";
        // Builds the attachment name: a change order with change count 2 gives "Change_3", a
        // revision-1 order gives "SalesOrder_1", and revision 0 gives plain "SalesOrder"; the PO
        // number is appended and unsafe characters are removed before ".pdf" is added.
        if (po.isChangeOrder()) {
            strFilePrefix = "Change_" + (po.getChangeCount() + 1);
        } else {
            strFilePrefix = "SalesOrder";
            if (po.getRevision() > 0)
                strFilePrefix += ("_" + po.getRevision());
        }
        String strFileName = FileName.zapBadCharacters(strFilePrefix + "_" + po.getPONumber()) + ".pdf";

        // The file sits in java.io.tmpdir under a fixed name, so sending the same PO name again
        // reuses and overwrites the same path.
        File filePDF = createTempFile(strFileName);
        // Removed after the send below, or at exit when the send stops before it
        filePDF.deleteOnExit();

        PrintRenderer pr = new PrintRenderer(data.getContext(), po, null);
        // Renders the copy meant for the manufacturer rather than for the customer.
        pr.getControl().setAudienceManufacturer(true);
        pr.getControl().setSuppressReprintMeeage(false);

        // Prints to a PDF file at the temp path instead of a printer, with no viewer launched
        // afterwards.
        PrinterJob job = new PrinterJob(data.getContext(), cmp, "file:pdf:" + filePDF.getAbsoluteFile());
        job.setFrontAndBack(false);
        job.setLaunch(false);
        job.setAttachmentFactory(context, "EliteSend", po, strFileName);
        job.print(pr.getDocuments());
        job.closePrinter();
        // The PDF is attached only after closePrinter, so the file is complete when it is added.
        miPDF.setContent("pdf", filePDF);

        msg.setFrom(data.getContext().getUser());
        SAddress addr = new SAddress(Locator.getURL("OrderSendEmail"));
        // The sender check runs after setFrom; if it throws, the temp PDF is left for deleteOnExit
        // to remove.
        if (NString.isBlank(data.getContext().getUser().getEMail()))
            throw new Exception("Invalid \"from\" Email Address for Send Direct");
        msg.addTo(addr);

        // name of the company the order is for
        String strFor = "";
        // The company named in the subject comes from the buy/resell company for such orders and
        // from the distributor otherwise; if neither is found, the name is empty.
        if (po.isBuyOfResell()) {
            CHSC_BUYSELL_COMPANY co = CHSC_BUYSELL_COMPANY.getACompany(context, po.getBSID());
            if (co != null)
                strFor = co.getCompanyName();
        } else {
            CHSC_DISTRIBUTORS dist = data.getDistributor();
            if (dist != null)
                strFor = dist.getDistributorName();
        }
        String strJOB;
        // Example subject: company "Northside", PO 1234, project "Hall" gives "Northside PO# 1234
        // - Hall", and a blank project gives "Northside PO# 1234".
        if (StringExtras.isBlankNULL(tset.getCustomerPO().getProject()))
            strJOB = "";
        else
            strJOB = " - " + tset.getCustomerPO().getProject();
        msg.setSubject(strFor + " PO# " + po.getPONumber() + strJOB);
        String strMessage = "";

        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory
                        .getInstance().getManufacturer(context, po.getManufacturerID());
        String strTo = mfg.getManufacturerName();
        // The body takes its project from the order itself, while the subject above takes it from
        // the transaction set's customer PO.
        strMessage += ("\n\n\nReference: \n  Project: " + po.getProject() + "\n  PO# " + po.getPONumber() + "\n  To: " + strTo);
        msg.setContent("text/plain", strMessage);
        SendMessage.getInstance().sendMessage(cmp, true, data.getContext(), null, po, msg);
        filePDF.delete();
        // A send date on the message is taken as proof of delivery; only then is the order flagged
        // as transmitted, saved and committed, and 1 returned.
        if (msg.getDateSent() != null) {
            po.setTransmitted("Y");
            po.save(data.getContext().getAnyConnection());
            data.getContext().commit();
            return 1;
        }
        return 0;
    }

    public File createTempFile(String strFileName) {
        // No unique suffix is added, so the caller's file name fully decides the path.
        String strTempDir = System.getProperty("java.io.tmpdir");
        return new File(strTempDir, strFileName);
    }

    /**
     * Indicate that the UID should be included.
     *
     * @return true, always.
     */
    public boolean showLineUID() {
        return true;
    }

    public void setManualOrderStatusDays(int nDays){
        // Presets the day span that receive uses; a value below 1 makes receive return without
        // downloading.
        nDaysToCheckOrderStatus = nDays;
    }
}
