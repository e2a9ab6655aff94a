/*
 * Queries a remote parts web service over HTTP GET. requestProducts appends a search query for a
 * part and turns the JSON "data" array into ElitePart entries. requestPricing first fetches a
 * bearer token through the authorization Util, then calls the part's prices endpoint for one
 * customer, and getPrices maps that reply onto an ElitePrice. Both request methods read the whole
 * body line by line, log any failure and return null instead of throwing. snapshot times calls
 * through the static lBegin, so a "start" must come before its "stop".
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.pricing;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.UserContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JValue;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class Util
    {
    /**
     * Start time in milliseconds, written by snapshot("start") and read by snapshot("stop"); being
     * static, it is one value for every caller, so a later start replaces an earlier one.
     */
    private static long lBegin;

    /**
     * strURL must end with a path separator because "search" is appended directly, e.g. base
     * "<base>/" and part "ab12" give "<base>/search?part=AB12". Returns null on any failure or
     * when the reply has no usable "data" array.
     */
    public static ArrayList<ElitePart> requestProducts(UserContext context, String strMfgID, String strPart,
			String strURL)
        {
        ArrayList<ElitePart> alEliteParts = null;

        try
            {
            // Upper-casing happens before encoding, so the query always carries the capitalised
            // part.
            strPart = strPart.toUpperCase();
            strPart = Internet.url_encode(strPart);

            strURL += ("search");
            strURL += ("?part=" + strPart);

            URL url = new URL(strURL);
		
		Debug.getInstance().logForDeveloper("Part lookup for " + strURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // Reading the status code sends the request; for an error status, getInputStream below
            // throws and control moves to the catch.
            con.getResponseCode();
            
            StringBuffer returnFromURL = null;
            // The reader is closed by try-with-resources, and lines are joined without separators,
            // which JSON tolerates between tokens.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream())))
                {
                returnFromURL = new StringBuffer();

                String inputLine;
                while ((inputLine = in.readLine()) != null) 
                    {
                    returnFromURL.append(inputLine);
                    }
                }

            // returnFromURL cannot be null here, since the block above either assigned it or
            // threw.
            alEliteParts = Util.getPartList(returnFromURL.toString());
            }

        catch (Exception ex)
            {
            // Logs the request URL and the exception, and the method then returns null because
            // alEliteParts was never assigned.
            Debug debug = Debug.getInstance();
            debug.log("****************************************");
            debug.log("==== Request ====");
            debug.log(strURL);
            debug.log("==== Message ====");
            debug.log(ex.getMessage());
            debug.log(ex);
            }

        return(alEliteParts);			
        }

    /**
     * Keeps only entries of "data" that are objects with a non-blank "product_id". Returns null
     * when "data" is missing or empty, but an empty list when every entry is skipped. Example:
     * {"data":[{"product_id":"X1"},{"product_id":""},5]} yields one part, X1, with an empty
     * manufacturer part number.
     */
    public static ArrayList<ElitePart> getPartList(String strResponse) throws Exception
        {
        // The body is URL-decoded before parsing, so percent sequences in it become their
        // characters.
        strResponse = Internet.url_decode(strResponse);

        ArrayList<ElitePart> alEliteParts = null;

        // Every backslash is removed before parsing, so an escape such as \/ reaches the parser as
        // /.
        strResponse = NString.replaceAll(strResponse, "\\", "");

        JObject json = new JObject(strResponse);
        JArray aProductList = json.getArrayForKey("data");

        if ((aProductList != null)	&&	(aProductList.getSize() > 0))
            {
            alEliteParts = new ArrayList<>();

            for (int nIndex = 0; nIndex < aProductList.getSize(); nIndex++) 
                {
                JValue jValue = aProductList.get(nIndex);

                if (jValue instanceof JObject) 
                    {
                    JObject jObject = (JObject)jValue;

                    String strCatalogNumber = jObject.getStringForKey("product_id");
                    if (!NString.blank(strCatalogNumber))
                        {
                        ElitePart elitePart = new ElitePart();
                        elitePart.setCatalogNumber(strCatalogNumber);
                        // The reply carries no manufacturer part number, so an empty string is set
                        // instead of leaving it null.
                        elitePart.setMFGPartNumber("");
	
                        alEliteParts.add(elitePart);				
                        } 
                    }
                }
            }

        return(alEliteParts);

        }

    /**
     * Builds strURL + encoded part + "/prices/customers/" + strCustomerID, with the customer ID
     * appended unencoded. The passed strAuthorization is replaced by a newly obtained token.
     * Logs any failure and returns null.
     */
    public static ElitePrice requestPricing(UserContext context, PriceListContext plc, String strPart, String strCustomerID,
			String strURL, String strAuthorization)
        {
        ElitePrice elitePrice = null;
        StringBuilder response;

        try
            {
            // The upper-cased part is also the one quoted in the message added to plc.
            strPart = strPart.toUpperCase();
            String strURLPart = Internet.url_encode(strPart);

            // Example: base "<base>/", part "ab1" and customer "C9" give
            // "<base>/AB1/prices/customers/C9".
            strURL += strURLPart;
            strURL += ("/prices");
            strURL += ("/customers/" + strCustomerID);			

            URL url = new URL(strURL);

            Debug.getInstance().logForDeveloper("Price lookup for " + strURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");

            // Credentials come from global preferences under keys built per manufacturer, and
            // default to empty strings when unset.
            String strUser			= context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_USER",
     		                                                plc.getManufacturer()), "");
            String strPassword	= context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_PASSWORD",
     		                                                plc.getManufacturer()), "");

            // A token is obtained on every call. The connection is opened but not yet connected,
            // so the header can still be added afterwards.
            ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.AuthorizationMessages authMessages =
                    ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.getAuthorization(context, plc.getManufacturer(), strUser, strPassword);
            String strErrorMessage = authMessages.getErrorMsg();			// This may point to an error message (or may point to null)
            strAuthorization = authMessages.getAuthorization();	// This is the long unique string which we gain access to the server with
  
            // A non-blank error is posted to the price list context for display and then thrown,
            // so the catch logs it and null is returned.
            if (!NString.blank(strErrorMessage))
                {
     		    plc.addMessage("Elite Web Service - Looking up price for part " + strPart + "\n" + strErrorMessage);
                throw(new Exception(strErrorMessage));
                }

            // This has to run before getInputStream, which connects; setting a request property
            // once connected throws IllegalStateException.
            con.setRequestProperty("authorization", "Bearer " + strAuthorization);
		
            Debug.getInstance().logForDeveloper("Price lookup authorization obtained");

            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream())))
                {
                response = new StringBuilder();

                String inputLine;
                while ((inputLine = in.readLine()) != null) 
                    {
                    response.append(inputLine);
                    }
                }

            // A malformed body makes getPrices throw, which the catch turns into a null result.
            elitePrice = getPrices(response.toString());
            }

        catch (Exception ex)
            {
			// Each failure is logged with the built URL, and elitePrice stays null.
			Debug.getInstance().log("Elite Lighting - price lookup failed: " + strURL);
			Debug.getInstance().log(ex);
			String strERR = ex.getMessage();
			if (strERR != null && strERR.contains("400"))
				{
				if (strERR.contains("java.io.FileNotFoundException"))
					{
					// No prices
					}
				else
					{
					
					}
				}
            }

        return(elitePrice);
        
        }

    /**
     * Every square bracket is removed, so a one-element array reply such as [{"low_price":12.50}]
     * parses as {"low_price":12.50}. Brackets inside string values are dropped too. Each price and
     * commission is then read as a BigDecimal, and the price group and stock type are read as
     * strings.
     */
    public static ElitePrice getPrices(String strResponse) throws Exception
        {
		strResponse = NString.replace(strResponse, "[", "");
		strResponse = NString.replace(strResponse, "]", "");

        // The loop repeats until no backslash remains, whether replace removes one occurrence or
        // all of them per pass.
        while (strResponse.contains("\\"))
            strResponse = NString.replace(strResponse, "\\", "");
			
        ElitePrice elitePrice = new ElitePrice();

        JObject json = new JObject(strResponse);
        
        BigDecimal bdValue = json.getBigDecimalForKey("low_price");
        elitePrice.setLowPrice(bdValue);

        bdValue = json.getBigDecimalForKey("low_commission");
        elitePrice.setLowCommission(bdValue);

        bdValue = json.getBigDecimalForKey("overage_price");
        elitePrice.setOveragePrice(bdValue);

        bdValue = json.getBigDecimalForKey("overage_commission");
        elitePrice.setOverageCommission(bdValue);

        bdValue = json.getBigDecimalForKey("territory_price");
        elitePrice.setTerritoryPrice(bdValue);

        bdValue = json.getBigDecimalForKey("territory_commission");
        elitePrice.setTerritoryCommission(bdValue);

        bdValue = json.getBigDecimalForKey("customer_specific_price");
        elitePrice.setCustomerPrice(bdValue);

        bdValue = json.getBigDecimalForKey("customer_specific_commission");
        elitePrice.setCustomerCommission(bdValue);

        String strValue = json.getStringForKey("price_group_id");
        elitePrice.setPriceGroupID(strValue);
            
        strValue = json.getStringForKey("stock_type");
        elitePrice.setStockType(strValue);

        return(elitePrice);

        }

    /**
     * Holds a catalog number taken from "product_id" and a manufacturer part number, which
     * getPartList sets to an empty string.
     */
    public static class ElitePart
        {
        private String strMFGPartNumber;
        private String strCatalogNumber;

        public ElitePart()
            {

            }

        public String getMFGPartNumber()
            {
            return(strMFGPartNumber);
            }

        public String getCatalogNumber()
            {
            return(strCatalogNumber);
            }

        public void setMFGPartNumber(String str)
            {
            strMFGPartNumber = str;
            }

        public void setCatalogNumber(String str)
            {
            strCatalogNumber = str;
            }

        }

    /**
     * The setters are package-private, so only pricing code fills it. Numbers start as null and
     * strings as "" until getPrices assigns whatever the JSON lookups return.
     */
    public static class ElitePrice
        {
        private BigDecimal bdLowPrice						= null;
        private BigDecimal bdLowCommission				= null;
        private BigDecimal bdOveragePrice				= null;
        private BigDecimal bdOverageCommission		= null;
        private BigDecimal bdTerritoryPrice			= null;
        private BigDecimal bdTerritoryCommission	= null;
        private BigDecimal bdCustomerPrice			= null;
        private BigDecimal bdCustomerCommission	= null;
        private String strPriceGroupID = "";
        private String strStockType = "";

        public ElitePrice()
            {

            }

        public BigDecimal getLowPrice()
            {
            return (bdLowPrice);
            }

        public BigDecimal getOveragePrice()
            {
            return(bdOveragePrice);
            }

        public BigDecimal getTerritoryPrice()
            {
            return(bdTerritoryPrice);
            }

        public BigDecimal getCustomerPrice()
            {
            return(bdCustomerPrice);
            }

        public BigDecimal getLowCommission()
            {
            return (bdLowCommission);
            }

        public BigDecimal getOverageCommission()
            {
            return(bdOverageCommission);
            }

        public BigDecimal getTerritoryCommission()
            {
            return(bdTerritoryCommission);
            }

        public BigDecimal getCustomerCommission()
            {
            return(bdCustomerCommission);
            }

        public String getPriceGroupID()
            {
            return(strPriceGroupID);
            }

        public String getStockType()
            {
            return(strStockType);
            }

        void setLowPrice(BigDecimal bdPrice)
            {
            bdLowPrice = bdPrice;
            }

        void setOveragePrice(BigDecimal bdPrice)
            {
            bdOveragePrice = bdPrice;
            }

        void setTerritoryPrice(BigDecimal bdPrice)
            {
            bdTerritoryPrice = bdPrice;
            }

        void setCustomerPrice(BigDecimal bdPrice)
            {
            bdCustomerPrice = bdPrice;
            }

        void setLowCommission(BigDecimal bdCommission)
            {
            bdLowCommission = bdCommission;
            }

        void setOverageCommission(BigDecimal bdCommission)
            {
            bdOverageCommission = bdCommission;
            }

        void setTerritoryCommission(BigDecimal bdCommission)
            {
            bdTerritoryCommission = bdCommission;
            }

        void setCustomerCommission(BigDecimal bdCommission)
            {
            bdCustomerCommission = bdCommission;
            }

        void setPriceGroupID(String str)
            {
            strPriceGroupID = str;
            }

        void setStockType(String str)
            {
            strStockType = str;
            }
        }
	
    /**
     * "start" records the current time, and "stop" logs the milliseconds since the last start
     * under strMethod. Any other value does nothing, and a null strCall throws
     * NullPointerException. Example: start at 1000 and stop at 1250 logs 250.
     */
    public static void snapshot(String strCall, String strMethod)
        {
        if (strCall.equalsIgnoreCase("start"))
            {
            lBegin = System.currentTimeMillis();
            }

        else if (strCall.equalsIgnoreCase("stop"))
            {
            long lEnd = System.currentTimeMillis();
            Debug.getInstance().logForDeveloper("Elite - " + strMethod + " - Begin to End call time: " + (String.valueOf (lEnd - lBegin)));
            }

        }

    }
