// Stand-in for the host program's start: boots the plug-in as the host does, then runs the actions on its command line.
package ingen.oasis.core;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.editor.OrderEditor;
import ingen.oasis.orders.printrenderer.Data;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.Util;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.datatransfer.EnvelopeViewer;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.Specialization;
import istad.sql.HostData;

import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

import org.json.JSONObject;

public class Host {
    public static void main(String[] args) throws Exception {
        ((IBoot) Class.forName("ingen.oasis.specialization.mfgspec.eliteltg.Boot").getDeclaredConstructor().newInstance())
                .registerFeatures(new BootSequence());
        UserContext context = UserLogin.getContext();
        CHSC_MANUFACTURERS mfg = null;
        Specialization spec = null;
        for (int n = 0; spec == null; n++) {
            mfg = new CHSC_MANUFACTURERS(HostData.table("manufacturers").getJSONObject(n));
            spec = Specialization.getSpecialization(mfg);
        }
        System.out.println("Specialization " + spec.getName() + " " + spec.getReleaseTag() + " for " + mfg.getManufacturerName());

        for (int n = 0; n < args.length; n++) {
            String strAction = args[n];
            String strArg = strAction.matches("price|stock|send|status|download") ? args[++n] : "";
            JSONObject json = HostData.find("pos", "number", strArg);
            CHSC_PO po = json == null ? null : new CHSC_PO(json);
            System.out.println("== " + strAction + " " + strArg);
            CHSC_MANUFACTURERS poMfg = po == null ? null : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, po.getManufacturerID());
            Specialization poSpec = poMfg == null ? null : Specialization.getSpecialization(poMfg);
            if (strAction.matches("send|status") && poSpec == null) {
                System.out.println(po == null ? "no such PO: " + strArg : "manufacturer " + po.getManufacturerID() + " has no E-Send");
                continue;
            }
            if (strAction.equals("configure")) {
                JFrame frame = new JFrame("Host");
                frame.setSize(300, 200);
                frame.setVisible(true);
                spec.configure(frame, mfg);
                frame.dispose();
            } else if (strAction.equals("price")) {
                PriceListContext plc = new PriceListContext(context);
                plc.setManufacturerID(mfg.getManufacturerID());
                plc.setDistributor(new CHSC_DISTRIBUTORS(HostData.table("distributors").getJSONObject(0)));
                for (ingen.oasis.interapp.plu.Specialization feature : spec.getFeatures(ingen.oasis.interapp.plu.Specialization.class)) {
                    if (feature.isSynchronized(plc)) System.out.println("updatePricing: " + feature.updatePricing(plc, strArg));
                }
                plc.getMessages().forEach(strMessage -> System.out.println("message: " + strMessage));
                CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg, null);
                for (String strPart : (list == null ? new JSONObject() : list.json.getJSONObject("parts")).keySet()) {
                    if (strPart.startsWith(strArg.replace("%", ""))) System.out.println(list.getName() + ": " + list.json.getJSONObject("parts").get(strPart));
                }
            } else if (strAction.equals("stock")) {
                MFGStockStatusContext sc = new MFGStockStatusContext(context);
                for (String strPart : strArg.split(",")) {
                    sc.addRequest(mfg.getManufacturerID(), strPart);
                }
                for (ingen.oasis.interapp.inventory.Specialization feature : spec.getFeatures(ingen.oasis.interapp.inventory.Specialization.class)) {
                    if (feature.hasStockStatus(context, mfg.getManufacturerID())) System.out.println("processRequest: " + feature.processRequest(sc));
                }
                for (MFGStockStatusContext_Request r : sc.getRequests()) {
                    System.out.println(r.getPartNumber() + ": " + r.getWarehouseCounts());
                }
            }
            for (istad.chs.orders.Specialization feature : (poSpec == null ? spec : poSpec).getFeatures(istad.chs.orders.Specialization.class)) {
                if (strAction.equals("send") && feature.canESend(poMfg, po)) {
                    OrderEditor ed = new OrderEditor(TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po.getDBID(), po.getPOID()));
                    JToolBar toolbar = new JToolBar();
                    JButton button = new JButton("E-Send");
                    toolbar.add(button);
                    ed.add(toolbar);
                    int nSent = feature.send(button, po, new Data(context, po), null);
                    System.out.println("send: " + nSent + "\ntransmitted: " + json.optString("transmitted", "N"));
                    if (nSent == 1) {
                        System.out.println(SendMessage.getInstance().getLastMessageFile() + ":\n" + Files.readString(SendMessage.getInstance().getLastMessageFile().toPath()));
                    }
                } else if (strAction.equals("status") && feature.canReceive()) {
                    System.out.println("update1Order: " + feature.update1Order(context, poMfg, po.getPOID(), po));
                } else if (strAction.equals("receive") && feature.canReceive()) {
                    MasterEnvelope env = new MasterEnvelope(context, "OrderStatus");
                    feature.receive(context, mfg, env, System.currentTimeMillis());
                    EnvelopeViewer.activate(null, context, false, env, "e-Receive");
                }
            }
            if (strAction.equals("download")) {
                Util.manualOrderStatusDownload(istad.chs.Frame.getAFrame(), mfg, Integer.parseInt(strArg));
            }
            if (strAction.matches("receive|download")) {
                for (Object o : HostData.table("pos")) {
                    for (CHSC_POLINE line : new CHSC_PO((JSONObject) o).getLines()) {
                        System.out.println(((JSONObject) o).getString("number") + " line " + line);
                    }
                }
            }
        }
        System.exit(0);
    }
}
