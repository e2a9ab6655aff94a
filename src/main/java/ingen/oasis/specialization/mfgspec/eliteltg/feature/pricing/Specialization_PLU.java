/*
 * Prices one catalog number, or adds every part number found for a prefix, into a manufacturer
 * parts list, using results from Util's remote lookups. updatePricing is the entry point. It takes
 * a class-wide lock, then calls setSessionForMfg, which loads or builds the static settings: the
 * list, URL, credentials and end dates. After that it either sets level, lead-time and customer
 * prices for one part, or, for a catalog ending in "%", saves each returned part not yet in the
 * list. The settings live in static fields shared by all instances and are cached per key in
 * hmSessionSettings. setupSession fills those statics, getList finds or creates the list with the
 * fixed name, and getPartExpiration gives database time plus one day.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.Specialization;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.specialization.mfgspec.eliteltg.locator.Locator;
import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.orders.CHSC_PO;
import istad.chs.plu.loader.ListManager;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.math.BDMath;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.Debug;
import norian.util.NString;

public class Specialization_PLU extends Specialization {

  /**
   * Settings cached per manufacturer ID, quotes or orders, and territory. An entry is added only
   * after setupSession succeeds, so a failed setup is tried again on the next call.
   */
  private static HashMap<String, SessionSettings> hmSessionSettings = new HashMap<String, SessionSettings>();
  /**
   * The list every step reads and writes; setSessionForMfg replaces it on each call, so it always
   * belongs to the most recent manufacturer, quotes-or-orders and territory key.
   */
  private static CHSC_MANUFACTURER_PARTS_LIST list = null;
  private static String strURL;
  private static String strUser;
  private static String strPassword;
  private static String strAuthorization;
  /**
   * End date given to priced parts and to customer prices: database time plus one day, worked out
   * again at the end of every setSessionForMfg call.
   */
  private static Date EffectiveEndDate = null;
  /**
   * End date for parts added without a price, set once as database time minus one day, so a newly
   * listed part already carries an end date in the past until updatePricing prices it.
   */
  private static Date Yesterday = null;
  /**
   * Level labels copied from the list on setup or cache load; they stay empty until the first
   * successful setSessionForMfg.
   */
  private static String LEVEL1LABEL = "";
  private static String LEVEL2LABEL = "";
  /**
   * Products from the most recent prefix lookup, kept on the instance after the loop that saves
   * them.
   */
  ArrayList<Util.ElitePart> alParts;

  public boolean updatePricing(PriceListContext plc,
      String strCatalog) {
    // The settings are static, so every instance locks on the class
    synchronized (Specialization_PLU.class) {
    try {
      // A null catalog or one under three characters counts as success with no remote call; for
      // example "AB" returns true and changes nothing.
      if (      (strCatalog == null)
              ||          (strCatalog.length() < 3)
           ) {
        return true;
      }
      // Upper-cased before both the remote call and the saved part number, so "abc" and "ABC"
      // price and store the same entry.
      strCatalog = strCatalog.toUpperCase();
      Debug.getInstance().logForUserInformation("Elite Lighting - Process pricing for part " + strCatalog);
      if (Specialization_PLU.list != null) {
        Debug.getInstance().logForDeveloper("Elite Lighting - Top - list info:");
        Debug.getInstance().logForDeveloper("level 1: " + Specialization_PLU.list.getLevel1Label() + " " + Specialization_PLU.list.getLevel1Code());
        Debug.getInstance().logForDeveloper("level 2: " + Specialization_PLU.list.getLevel2Label() + " " + Specialization_PLU.list.getLevel2Code());
      }
      else {
        Debug.getInstance().logForDeveloper("Elite Lighting - list is currently null");
      }
      UserContext context = plc.getContext();
      Connection conn = context.getAnyConnection();

      // Must run before anything that uses list, strURL, strAuthorization or the labels; the
      // logging right after dereferences list, so a false return has to stop here.
      if (!setSessionForMfg(plc, context)) {
        return false;
      }
      Debug.getInstance().logForDeveloper("Elite Lighting - After setSession - list info:");
      Debug.getInstance().logForDeveloper("level 1: " + Specialization_PLU.list.getLevel1Label() + " " + Specialization_PLU.list.getLevel1Code());
      Debug.getInstance().logForDeveloper("level 2: " + Specialization_PLU.list.getLevel2Label() + " " + Specialization_PLU.list.getLevel2Code());

      // Without a trailing "%" one part is priced; with it, the rest becomes a prefix search for
      // part numbers further down.
      if (!strCatalog.endsWith("%")) {

        Debug.getInstance().logForDeveloper("Elite Lighting - About to look up a price - list info:");
        Debug.getInstance().logForDeveloper("level 1: " + Specialization_PLU.list.getLevel1Label() + " " + Specialization_PLU.list.getLevel1Code());
        Debug.getInstance().logForDeveloper("level 2: " + Specialization_PLU.list.getLevel2Label() + " " + Specialization_PLU.list.getLevel2Code());
        String strPart = strCatalog;
        plc.addMessage(strCatalog + " - calling Elite to get pricing");
        // The customer number starts as the distributor ID. It becomes the account number for this
        // manufacturer when that is non-blank, else the account's distributor ID, and stays empty
        // when there is no distributor.
        String strCustomerNumber = "";
        CHSC_DISTRIBUTORS dist = plc.getDistributor();
        if (dist != null) {
          strCustomerNumber = dist.getDistributorID();
          CHSC_DISTRIBUTORACCOUNTS acct = CHSC_DISTRIBUTORACCOUNTS.getAccount(context,
                                                                      strCustomerNumber, plc.getManufacturerID());
          if (acct != null) {
            if (!NString.blank(acct.getAccountNumber())) {
              strCustomerNumber = acct.getAccountNumber();
            }
            else {
              strCustomerNumber = acct.getDistributorID();
            }
          }
        }
        // A null price is logged and still returns true, so a part with no remote price is not
        // treated as a failure.
        Util.ElitePrice elitePrice = Util.requestPricing(context, plc, strPart,
            strCustomerNumber, strURL, strAuthorization);
        if (elitePrice != null) {

          Debug.getInstance().logForDeveloper("Elite Lighting - About to apply pricing - list info:");
          Debug.getInstance().logForDeveloper("level 1: " + Specialization_PLU.list.getLevel1Label() + " " + Specialization_PLU.list.getLevel1Code());
          Debug.getInstance().logForDeveloper("level 2: " + Specialization_PLU.list.getLevel2Label() + " " + Specialization_PLU.list.getLevel2Code());
          Debug.getInstance().logForDeveloper("I have pricing for part " + strPart);
          Debug.getInstance().logForDeveloper("My list is for mfg " + Specialization_PLU.list.getManufacturerID());

          ListManager lm = new ListManager(context, Specialization_PLU.list);
          Debug.getInstance().logForUserInformation("Elite Lighting - Setting pricing for part " + strPart);
          lm.setPartNumber(strPart);
          lm.setLeadTime(elitePrice.getStockType());
          // Level 1 takes the territory price if positive, else the low price if positive, else
          // the overage price even when that is not positive. For example, territory 0, low 12.50
          // and overage 15 give level 1 = 12.50 with the low commission and level 2 = 15.
          if (BDMath.isPositive(elitePrice.getTerritoryPrice())) {
            lm.setPrice(LEVEL1LABEL, elitePrice.getTerritoryPrice(),
                elitePrice.getTerritoryCommission());
            Debug.getInstance().logForUserInformation("Elite Lighting - set " + LEVEL1LABEL + " to territory price " + elitePrice.getTerritoryPrice());
          }
          else if (BDMath.isPositive(elitePrice.getLowPrice())) {
            lm.setPrice(LEVEL1LABEL, elitePrice.getLowPrice(),
                elitePrice.getLowCommission());
            Debug.getInstance().logForUserInformation("Elite Lighting - set " + LEVEL1LABEL + " to low price " + elitePrice.getLowPrice());
          }
          else {
            lm.setPrice(LEVEL1LABEL, elitePrice.getOveragePrice(),
                elitePrice.getOverageCommission());
            Debug.getInstance().logForUserInformation("Elite Lighting - set " + LEVEL1LABEL + " to overage price " + elitePrice.getOveragePrice());
          }
          // Level 2 is written only for a positive overage price; otherwise whatever the list
          // already holds for it stays.
          if (BDMath.isPositive(elitePrice.getOveragePrice())) {
            lm.setPrice(LEVEL2LABEL, elitePrice.getOveragePrice(),
                elitePrice.getOverageCommission());
            Debug.getInstance().logForUserInformation("Elite Lighting - set " + LEVEL2LABEL + " to overage price " + elitePrice.getOveragePrice());
          }
          // The customer price is saved under the chosen customer number and ends at the same date
          // as the part.
          if (BDMath.isPositive(elitePrice.getCustomerPrice())) {
            Debug.getInstance().logForUserInformation("Elite Lighting - set customer price to " + elitePrice.getCustomerPrice());
            lm.setCustomerPrice(strCustomerNumber, "",
                                elitePrice.getCustomerPrice(),
                                elitePrice.getCustomerCommission(),
                                Specialization_PLU.EffectiveEndDate);
          }

          // This end date is the database time plus one day, worked out again by setSessionForMfg
          // on each call.
          lm.setEffectiveEnd(EffectiveEndDate);
          // Each single-part call saves and commits on its own.
          lm.save();
          plc.addMessage("Elite item added/updated - main price list");
          context.commit();

          Debug.getInstance().logForDeveloper("Elite Lighting - Pricing updated in price list - list info:");
          Debug.getInstance().logForDeveloper("level 1: " + Specialization_PLU.list.getLevel1Label() + " " + Specialization_PLU.list.getLevel1Code());
          Debug.getInstance().logForDeveloper("level 2: " + Specialization_PLU.list.getLevel2Label() + " " + Specialization_PLU.list.getLevel2Code());

          return true;
        }
        Debug.getInstance().logForUserInformation("Elite Lighting - no price for part " + strPart);
        return true;
      }

      // Drops the "%" so "ABC%" searches for "ABC".
      strCatalog = strCatalog.substring(0,
                                        strCatalog.length() - 1);
      plc.addMessage(strCatalog + " - calling Elite to get part numbers");
      this.alParts = Util.requestProducts(context,
                                          plc.
                                          getManufacturerID(), strCatalog, strURL);

      // A null or empty product result returns false, and nothing is written.
      if ((this.alParts == null)
          || (this.alParts.isEmpty())) {
        return false;
      }
      // The list's IDs are read once before the loop and passed to each add.
      String listDBID = list.getDBID();
      int nListPartsListIDN = list.getPartsListIDN();
      // Parts already in the list are skipped inside addToPriceList; one commit covers the whole
      // batch.
      for (Util.ElitePart elitePart : this.alParts) {
        addToPriceList(context, conn, listDBID, nListPartsListIDN, elitePart);
      }
      context.commit();

      Debug.getInstance().logForDeveloper("Elite Lighting - Parts Added - list info:");
      Debug.getInstance().logForDeveloper("level 1: " + Specialization_PLU.list.getLevel1Label() + " " + Specialization_PLU.list.getLevel1Code());
      Debug.getInstance().logForDeveloper("level 2: " + Specialization_PLU.list.getLevel2Label() + " " + Specialization_PLU.list.getLevel2Code());

      return true;
    }
    catch (Exception ex) {
        // Any exception logs the service URL and the exception, then falls through to return
        // false.
        Debug.getInstance().logForUserInformation(strURL);
        istad.util.Debug.log(ex);
    }
    return false;
    }
  }

  /**
   * Looks up the catalog number in the static list and saves a new entry only when none is found,
   * setting the part number, manufacturer part number and the past end date Yesterday. Existing
   * entries and their prices are left as they are.
   */
  public void addToPriceList(UserContext context, Connection conn,
                             String listDBID, int nListPartsListIDN,
                             Util.ElitePart elitePart) throws SQLException {
    CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.
        getOnePart(conn, list, elitePart.getCatalogNumber());
    // do we already have it in the list?
    if (part == null) {
      // add the parts to the database
      ListManager lm = new ListManager(context, list);
	  lm.setPartNumber(elitePart.getCatalogNumber());
      lm.setMFGPartNumber(elitePart.getMFGPartNumber());
      lm.setEffectiveEnd(Yesterday);
      lm.save();
    }
  }

  // loads the cached settings for this manufacturer, or sets them up and caches them
  public synchronized boolean setSessionForMfg(PriceListContext plc, UserContext context) throws Exception {
    // The cached branch restores every static, so settings left by another manufacturer's call are
    // replaced. The labels are read again from the cached list.
    // Each manufacturer, quotes or orders, and territory picks its own list, so each has its own entry
    String strKey = plc.getManufacturerID() + "/" + plc.isForQuotes() + "/" + context.getAssignedTerritoryID();
    // The key joins manufacturer ID, quotes flag and territory, so manufacturer 17 for quotes in
    // territory 3 gives "17/true/3".
    if (Specialization_PLU.hmSessionSettings.containsKey(strKey)) {
        Debug.getInstance().logForDeveloper("I loaded HM for " + plc.getManufacturerID());
        SessionSettings ssMfg = Specialization_PLU.hmSessionSettings.get(strKey);
        Specialization_PLU.list = ssMfg.list;
        Specialization_PLU.LEVEL1LABEL = Specialization_PLU.list.getLevel1Label();
        Specialization_PLU.LEVEL2LABEL = Specialization_PLU.list.getLevel2Label();
        Specialization_PLU.strURL = ssMfg.strURL;
        Specialization_PLU.EffectiveEndDate = ssMfg.EffectiveEndDate;
        Specialization_PLU.Yesterday = ssMfg.Yesterday;
        Specialization_PLU.strUser = ssMfg.strUser;
        Specialization_PLU.strPassword = ssMfg.strPassword;
        Specialization_PLU.strAuthorization = ssMfg.strAuthorization;
    } else {
        Debug.getInstance().logForDeveloper("I added a new HM for " + plc.getManufacturerID());
        // A failed setup returns before anything is cached, so the next call for the same key runs
        // setupSession again.
        if (!setupSession(plc, context)) {
          return false;
        }
        // Snapshots the statics that setupSession just filled, so a later call with this key
        // restores the same list, URL and credentials.
        SessionSettings ssMfg = new SessionSettings();
        ssMfg.list = Specialization_PLU.list;
        ssMfg.strURL = Specialization_PLU.strURL;
        ssMfg.EffectiveEndDate = Specialization_PLU.EffectiveEndDate;
        ssMfg.Yesterday = Specialization_PLU.Yesterday;
        ssMfg.strUser = Specialization_PLU.strUser;
        ssMfg.strPassword = Specialization_PLU.strPassword;
        ssMfg.strAuthorization = Specialization_PLU.strAuthorization;
        Specialization_PLU.hmSessionSettings.put(strKey, ssMfg);
    }
    // A cached end date would pass once the server has run for a day
    Specialization_PLU.EffectiveEndDate = getPartExpiration(context);
    // Reached only after list and the other statics are set for this key.
    return true;
  }

  /**
   * Fills the static settings for the current manufacturer. The price list from plc is used if it
   * has the fixed name, otherwise getList supplies one. URL, EffectiveEndDate and Yesterday are
   * set only when blank or null, so values from an earlier manufacturer carry over. User, password
   * and authorization are read fresh and must all be non-blank, or the method returns false.
   */
  public synchronized boolean setupSession(PriceListContext plc, UserContext context) throws Exception {
    CHSC_MANUFACTURERS mfg = plc.getManufacturer();
    boolean bForQuotes = plc.isForQuotes();
    // plc may return no list; the null case falls into getList below.
    list = plc.getPriceList();

    if ((Specialization_PLU.list == null)
        || (!Specialization_PLU.list.getName().equalsIgnoreCase("Elite Lighting"))) {
      // get or create the list
      Specialization_PLU.list = getList(context, mfg, plc.getDBO(), bForQuotes);
      if (Specialization_PLU.list == null) {
        // must have one to do it
        return false;
      }
    }
    LEVEL1LABEL = Specialization_PLU.list.getLevel1Label();
    LEVEL2LABEL = Specialization_PLU.list.getLevel2Label();
    // The URL is looked up only while blank, so the first URL found stays in use for every later
    // key.
    if (NString.blank(Specialization_PLU.strURL)) {
      Specialization_PLU.strURL = Locator.getURL("Pricing");
    }
    if (EffectiveEndDate == null) {
      EffectiveEndDate = getPartExpiration(context);
    }

    if (Specialization_PLU.Yesterday == null) {
      Calendar calDays = Calendar.getInstance();
      // Uses the database clock rather than the local one, so this date follows the same time
      // source as getPartExpiration.
      calDays.setTime(DBObject.getDBTime(context.getAnyConnection()));
      calDays.add(Calendar.DAY_OF_YEAR, -1);
      Specialization_PLU.Yesterday = calDays.getTime();
    }

    // Preference keys are built per manufacturer by Configure; the "" default makes a missing
    // setting fail the blank check.
    Specialization_PLU.
        strUser = context.getGlobalPreferences(null).get(Configure.
        getPreferencesKey("ELITELTG_USER", mfg), "");
    // The value "must set", in any case, is treated the same as an unset user.
    if (NString.blank(Specialization_PLU.strUser)
        || Specialization_PLU.strUser.equalsIgnoreCase("must set")) {
      // issue an error - if something is wrong with user then nothing will work
      Debug.getInstance().log("Elite Dynamic Pricing Specialization");
      Debug.getInstance().
          log("User not set in specialization for " +
              plc.getManufacturer().getManufacturerName());
      return false;
    }

    Specialization_PLU.
        strPassword = context.getGlobalPreferences(null).get(Configure.
        getPreferencesKey("ELITELTG_PASSWORD", mfg), "");
    if (NString.blank(Specialization_PLU.strPassword)) {
      // issue an error - if something is wrong with user then nothing will work
      Debug.getInstance().log("Elite Dynamic Pricing Specialization");
      Debug.getInstance().log("Password not set in specialization for " +
                              plc.getManufacturer().getManufacturerName());
      return false;
    }

    Specialization_PLU.
        strAuthorization = context.getGlobalPreferences(null).get(Configure.
        getPreferencesKey("ELITELTG_AUTH", mfg), "");
    if (NString.blank(Specialization_PLU.strAuthorization)) {
      // issue an error - if something is wrong with user then nothing will work
      Debug.getInstance().log("Elite Dynamic Pricing Specialization");
      Debug.getInstance().log("Authorization not set in specialization for " +
                              plc.getManufacturer().getManufacturerName());
      return false;
    }

    return true;
  }

  /**
   * Finds the list to price into and creates one when needed. A quote or purchase-order reference
   * supplies its own context; any other type, or null, keeps the caller's. The quotes or orders
   * list for the assigned territory is used only if it has the fixed name.
   */
  CHSC_MANUFACTURER_PARTS_LIST getList(UserContext context,
                                       CHSC_MANUFACTURERS mfg,
                                       DBObject dboReference, // a po or quote to reference
                                       boolean bForQuotes) throws SQLException {
    if ((Object) dboReference instanceof CHSC_QUOTE) {
      CHSC_QUOTE quote = (CHSC_QUOTE) (Object) dboReference;
      context = quote.getContext();
    }
    else if ((Object) dboReference instanceof QUOTE) {
      QUOTE quote = (QUOTE) (Object) dboReference;
      context = quote.getContext();
    }
    else if (dboReference instanceof CHSC_PO) {
      CHSC_PO po = (CHSC_PO) dboReference;
      context = po.getContext();
    }

    CHSC_MANUFACTURER_PARTS_LIST priceList;
    if (bForQuotes) {
      priceList = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, mfg,
          context.getAssignedTerritoryID());
    }
    else {
      priceList = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context,
          mfg, context.getAssignedTerritoryID());
    }
    // When no list is found or its name differs, a new list is built with level 1 "Low" (code 0)
    // and level 2 "Overageable" (code 1), then activated, saved and returned. This happens on
    // every call where the match fails.
    if ((priceList == null)
        || (!priceList.getName().equalsIgnoreCase("Elite Lighting"))) {
      priceList = new CHSC_MANUFACTURER_PARTS_LIST(context, mfg,
          "Elite Lighting", "Auto Created");
      priceList.setLevel1Label("Low");
      priceList.setLevel1Code(0);
      priceList.setLevel1QPath(1);
      priceList.setLevel1OPath(1);
      priceList.setLevel2Label("Overageable");
      priceList.setLevel2Code(1);
      priceList.activate(UserLogin.getContext());
      priceList.save(context.getAnyConnection());
    }
    return priceList;
  }

  /**
   * Pricing is on only when the manufacturer's preference is "Y" in any case; the default "N" and
   * any exception both give false.
   */
  public boolean isSynchronized(PriceListContext plc) {
    try {
      String strChoice = plc.getContext().getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_PRICING", plc.getManufacturer()), "N");
      return strChoice.equalsIgnoreCase("Y");
    }
    catch (Exception ex) {
    }
    return false;
  }
  public boolean isO4Ready() {
    return true;
  }

  /**
   * Adds one day to the database time and keeps its time of day, so 10:00 on one day gives 10:00
   * the next.
   */
  public static Date getPartExpiration(UserContext context) {
    Calendar calDays = Calendar.getInstance();
    calDays.setTime(DBObject.getDBTime(context.getAnyConnection()));
    calDays.add(Calendar.DAY_OF_YEAR, 1);
    return calDays.getTime();
  }

  /**
   * One cached copy of the static settings per session key, written by setSessionForMfg after a
   * successful setup and copied back on later calls with that key.
   */
  private class SessionSettings {
    private HashSet<String> hsParts = new HashSet<String> ();
    private CHSC_MANUFACTURER_PARTS_LIST list = null;
    private String strURL;
    private String strUser;
    private String strPassword;
    private String strAuthorization;
    private Date EffectiveEndDate = null;
    private Date Yesterday = null;
  }
}
