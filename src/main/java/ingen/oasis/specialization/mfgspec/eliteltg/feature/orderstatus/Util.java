/*
 * Fetches order status from a remote HTTP order API for one manufacturer and turns the JSON
 * replies into the inner data classes: orders in a date range, the shipment IDs of an order, one
 * shipment's details and an order's estimated ship dates. Each request method reads the user and
 * password from global preferences, trades them for a bearer token through the authorization
 * feature's Util, sends a GET and passes the whole body to a matching parse method. Any failure
 * inside a request method is logged, and the caller gets an empty list or null. The so_id values
 * parsed from the order list are the order IDs the shipment and estimate requests take, and each
 * ship_id feeds the shipment request. Static helpers keep the last successful download date in
 * manufacturer preferences and run a manual download through Specialization inside one
 * transaction.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus;

import ingen.oasis.specialization.mfgspec.eliteltg.feature.orders.Specialization;
import ingen.oasis.specialization.mfgspec.eliteltg.supervisor.Configure;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.datatransfer.EnvelopeViewer;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.oasis.OASISTray;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JValue;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Utilities for Batch Orderstatus
 */
public class Util {
	
	/**
	 * Shared instance, created on the first call to getInstance.
	 */
	static Util fact = null;
	
	/**
	 * Creates the shared Util on the first call and returns that same object on every later call.
	 */
	public static Util getInstance() {
		if (fact == null) {
			fact = new Util();
		}
		return fact;
	}
	
	/**
	 * Request a list of orders for the last nDays days
	 * 
	 * @param context
	 * @param nDays
	 * @param mfg
	 * @return
	 * @throws Exception
	 */
	public ArrayList<EliteShipmentHeaderData> requestOrderList(UserContext context, int nDays, CHSC_MANUFACTURERS mfg) throws Exception {
		ArrayList<EliteShipmentHeaderData> alOrderList = new ArrayList<EliteShipmentHeaderData>();
		try {
			// The range is taken from database time rather than the local clock. For example, with
			// nDays 14, end is the database's current date and start is 14 days earlier;
			// Calendar.add rolls back across a month or year boundary.
			Calendar cal = Calendar.getInstance();
			cal.setTime(DBObject.getDBTime(context.getAnyConnection()));
			String strEndDate = DateUtil.getOasisDateStandard(cal.getTime());
			cal.add(Calendar.DAY_OF_YEAR, 0-nDays);
			String strStartDate = DateUtil.getOasisDateStandard(cal.getTime());

			// The dates go into the query unencoded, as start=...&end=..., in whatever form
			// getOasisDateStandard produces.
			String strURL = "https://api.iuseelite.com/api/reporders?";
			strURL += "start=" + strStartDate;
			strURL += "&end=" + strEndDate;

			URL url = new URL(strURL);
			// Opening the connection sends nothing yet; the request goes out at getInputStream, so
			// the authorization header set below still reaches the server.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			
			//request the order list
			//----------------------------------//
			//get user and password
			String strUser = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_USER", mfg), "");
			// Credentials are read from the global scope (null) under keys that Configure derives
			// from the manufacturer; an unset key yields "".
			String strPassword = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg), "");
			
			//get authorization key
			ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.AuthorizationMessages authMessages = ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.getAuthorization(context, mfg, strUser, strPassword);
			String strErrorMessage = authMessages.getErrorMsg();
			String strAuthorization = authMessages.getAuthorization();
			
			// A token failure is turned into an exception so that the catch below logs it and the
			// empty list is returned.
			if (!NString.blank(strErrorMessage)) {
				throw new Exception(strErrorMessage);
			}
			
			//set the request property
			conn.setRequestProperty("authorization", "Bearer " + strAuthorization);
			
			//get the response
			StringBuilder response;

			// An HTTP error status makes getInputStream throw IOException, which ends up in the
			// same catch. readLine drops line breaks, so a multi-line JSON body is joined into one
			// line, which the parser accepts.
			try (final BufferedReader in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()))) {
				String inputLine;
				response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
			}
			
			// Only a successful parse replaces the empty list created above.
			alOrderList = getOrderList(response.toString());
		} catch (final Exception ex) {
			// Every exception, including JSON parse errors from getOrderList, is logged here and
			// not rethrown, so callers cannot tell a failure from a day with no orders.
			Debug debug = Debug.getInstance();
			debug.log("Elite Lighting - Order Status Batch Download");
			debug.log("Exception encountered during processing");
			Debug.getInstance().log(ex);
		}
		return alOrderList;
	}
	
	/**
	 * Get a list of the elite orders from response
	 * @param strResponse
	 * @return	alOrderList		List of order header data
	 * @throws Exception
	 */
	public ArrayList<EliteShipmentHeaderData> getOrderList(String strResponse) throws Exception {
		// The reply is a bare JSON array; wrapping it as {"data":[...]} lets JObject parse it and
		// getArrayForKey pull it back out.
		strResponse = "{\"data\":" + strResponse + "}";
		
		// Removes every backslash and repeats until none remain, so an escaped slash such as a\/b
		// becomes a/b before parsing.
		while (strResponse.contains("\\")) {
			strResponse = NString.replace(strResponse, "\\", "");
		}

		ArrayList<EliteShipmentHeaderData> alOrderList = new ArrayList<EliteShipmentHeaderData>();
		
		JObject json = new JObject(strResponse);
		JArray aOrderList = json.getArrayForKey("data");
		// An empty array or a missing data key gives an empty list; array entries that are not
		// objects are skipped.
		if (aOrderList != null && aOrderList.getSize() > 0) {
			for (int nIndex = 0; nIndex < aOrderList.getSize(); nIndex++) {
				JValue jValue = aOrderList.get(nIndex);
				if (jValue instanceof JObject) {
					EliteShipmentHeaderData headerData = new EliteShipmentHeaderData();
					JObject jObject = (JObject) jValue;
					String strSOID = jObject.getStringForKey("so_id");
					// Blank or missing values leave the header field at its initial "", so every
					// field of the result is non-null.
					if (!NString.blank(strSOID)) {
						headerData.setEliteOrderID(strSOID);
					}
					String strOASISID = jObject.getStringForKey("oasis_ref_id");
					if (!NString.blank(strOASISID)) {
						headerData.setOASISOrderID(strOASISID);
					}
					String strOASISDBID = jObject.getStringForKey("oasis_dbid");
					if (!NString.blank(strOASISDBID)) {
						headerData.setOASISDBID(strOASISDBID);
					}
					String strOASISOrderNumber = jObject.getStringForKey("po_number");
					if (!NString.blank(strOASISOrderNumber)) {
						headerData.setOASISOrderNumber(strOASISOrderNumber);
					}
					alOrderList.add(headerData);
				}
			}
		}
		
		return alOrderList;
	}
	
	/**
	 * Request the shipment IDs for the given order ID
	 * 
	 * @param context
	 * @param mfg
	 * @param strOrderID	elite ID of the order to process
	 * @return	alShipments		List of shipments (as strings)
	 * @throws Exception
	 */
	public ArrayList<String> requestShipmentIDsForOrder(UserContext context, CHSC_MANUFACTURERS mfg, String strOrderID) throws Exception {

		ArrayList<String> alShipments = new ArrayList<String>();
		
		try {
			String strURL = "https://api.iuseelite.com/api/orders/";
			// The order ID is placed in the path unchanged; for example, "123" yields
			// orders/123/shipments.
			strURL += strOrderID;
			strURL += "/shipments";

			URL url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			
			//request the shipments
			//----------------------------------//
			//get user and password
			String strUser = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_USER", mfg), "");
			String strPassword = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg), "");
			
			//get authorization key
			ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.AuthorizationMessages authMessages = ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.getAuthorization(context, mfg, strUser, strPassword);
			String strErrorMessage = authMessages.getErrorMsg();
			String strAuthorization = authMessages.getAuthorization();
			
			if (!NString.blank(strErrorMessage)) {
				throw new Exception(strErrorMessage);
			}
			
			//set the request property
			conn.setRequestProperty("authorization", "Bearer " + strAuthorization);
			
			//get the response
			StringBuilder response;

			try (final BufferedReader in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()))) {
				String inputLine;
				response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
			}
			
			// As in requestOrderList, a token, HTTP or parse failure leaves the list empty and is
			// only logged.
			alShipments = getShipmentIDs(response.toString());
		} catch (final Exception ex) {
			Debug debug = Debug.getInstance();
			debug.log("Elite Lighting - Order Status Batch Download");
			debug.log("Exception encountered during processing of ");
			Debug.getInstance().log(ex);
		}
		return alShipments;
	}
	
	/**
	 * Get the shipment list from the response
	 * @param strResponse
	 * @return
	 * @throws Exception
	 */
	public ArrayList<String> getShipmentIDs(String strResponse) throws Exception {
		
		ArrayList<String> alShipments = new ArrayList<String>();
		
		// Same array wrapping as getOrderList, but backslashes are not stripped here.
		strResponse = "{\"data\":" + strResponse + "}";
		
		JObject json = new JObject(strResponse);
		JArray aShipmentList = json.getArrayForKey("data");
		if (aShipmentList != null && aShipmentList.getSize() > 0) {
			for (int nIndex = 0; nIndex < aShipmentList.getSize(); nIndex++) {
				JValue jValue = aShipmentList.get(nIndex);
				if (jValue instanceof JObject) {
					JObject jObject = (JObject) jValue;
					String strShipID = jObject.getStringForKey("ship_id");
					// Entries without a non-blank ship_id are dropped, so the list can be shorter
					// than the reply array.
					if (!NString.blank(strShipID)) {
						alShipments.add(strShipID);
					}
				}
			}
		}
		return alShipments;
	}
	
	/**
	 * Request Shipment data for the given shipment ID
	 * 
	 * @param context
	 * @param mfg
	 * @param strShipmentID	elite ID of the shipment to process
	 * @return
	 * @throws Exception
	 */
	public ShipmentData requestShipmentDataForShipment(UserContext context, CHSC_MANUFACTURERS mfg, String strShipmentID) throws Exception {

		// Remains null unless both the request and getShipmentData succeed.
		ShipmentData shipmentData = null;
		
		try {
			String strURL = "https://api.iuseelite.com/api/shipments/";
			strURL += strShipmentID;
		
			URL url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			
			//request the shipment data
			//----------------------------------//
			//get user and password
			String strUser = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_USER", mfg), "");
			String strPassword = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg), "");
			
			//get authorization key
			ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.AuthorizationMessages authMessages = ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.getAuthorization(context, mfg, strUser, strPassword);
			String strErrorMessage = authMessages.getErrorMsg();
			String strAuthorization = authMessages.getAuthorization();
			
			if (!NString.blank(strErrorMessage)) {
				throw new Exception(strErrorMessage);
			}
			
			//set the request property
			conn.setRequestProperty("authorization", "Bearer " + strAuthorization);
			
			//get the response
			StringBuilder response;

			try (final BufferedReader in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()))) {
				String inputLine;
				response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
			}
			
			shipmentData = getShipmentData(response.toString());
		} catch (final Exception ex) {
			Debug debug = Debug.getInstance();
			debug.log("Elite Lighting - Order Status Batch Download");
			debug.log("Exception encountered during processing of ");
			Debug.getInstance().log(ex);
		}
		return shipmentData;
	}

	/**
	 * Get the shipment data from the response.
	 * 
	 * @param strResponse
	 * @return
	 * @throws Exception
	 */
	public ShipmentData getShipmentData(String strResponse) throws Exception {
		
		// Same backslash stripping as getOrderList; the reply here is a single JSON object, so it
		// is parsed without the data wrapper.
		while (strResponse.contains("\\")) {
			strResponse = NString.replace(strResponse, "\\", "");
		}

		ShipmentData shipmentData = new ShipmentData();
		
		JObject json = new JObject(strResponse);
		// The five header keys are read directly from getForKey, so the reply is expected to
		// contain each of them.
		JValue jValue = json.getForKey("ship_id");
		shipmentData.setShipID(jValue.getStringValue());
		jValue = json.getForKey("so_number");
		shipmentData.setSONumber(jValue.getStringValue());
		jValue = json.getForKey("via");
		shipmentData.setSCAC(jValue.getStringValue());
		jValue = json.getForKey("date");
		shipmentData.setShipmentDate(jValue.getStringValue());
		jValue = json.getForKey("waybill");
		shipmentData.setTrackingNumber(jValue.getStringValue());
		// Each shipped item becomes one ShipmentDataLine; oasis_li, parts and qtys are stored as
		// raw strings and converted only by the line's getters.
		JArray aShipmentItems = json.getArrayForKey("shipped_items");
		if (aShipmentItems != null && aShipmentItems.getSize() > 0) {
			for (int nIndex = 0; nIndex < aShipmentItems.getSize(); nIndex++) {
				jValue = aShipmentItems.get(nIndex);
				if (jValue instanceof JObject) {
					JObject jObject = (JObject) jValue;
					ShipmentDataLine shipDataLine = new ShipmentDataLine();
					shipDataLine.setLineUID(jObject.getStringForKey("oasis_li"));
					shipDataLine.setPartNumber(jObject.getStringForKey("parts"));
					shipDataLine.setQuantityShipped(jObject.getStringForKey("qtys"));
					shipmentData.addShipmentLine(shipDataLine);
				}
			}
		}
		
		return shipmentData;
	}
	
	/**
	 * An inner, non-static class, so instances are bound to a Util instance such as the one
	 * getInstance returns. Fields start as "", and blank JSON values leave them that way.
	 */
	public class EliteShipmentHeaderData {
		/**
		 * Initialised to "" so that values left unset by getOrderList read as blank rather than
		 * null.
		 */
		String strOASISDBID = "";
		String strOASISOrderID = "";
		String strEliteOrderID = "";
		String strOASISOrderNumber = "";
		ArrayList<ShipmentData> alShipments = new ArrayList<ShipmentData>();
		
		public EliteShipmentHeaderData() { }
		
		public void setOASISDBID(String str) { strOASISDBID = str; }
		public String getOASISDBID() { return strOASISDBID; }
		public void setOASISOrderID(String str) { strOASISOrderID = str; }
		/**
		 * Converts the stored ID to int. The default "" or any non-numeric text, such as "12a",
		 * gives -1, while "123" gives 123.
		 */
		public int getOASISOrderID() { 
			try {
				return Integer.parseInt(strOASISOrderID);
			} catch (Exception e) {
				return -1;
			}
		}
		public void setEliteOrderID(String str) { strEliteOrderID = str; }
		public String getEliteOrderID() { return strEliteOrderID; }
		public void setOASISOrderNumber(String str) { strOASISOrderNumber = str; }
		public String getOASISOrderNumber() { return strOASISOrderNumber; }
		public void addShipment(ShipmentData shipment) { alShipments.add(shipment); }
		public ArrayList<ShipmentData> getShipments() { return alShipments; }
		
	}
	
	/**
	 * Holds one shipment as raw strings filled by getShipmentData; the fields stay null until
	 * their setters run.
	 */
	public class ShipmentData {
		private String strShipID;
		private String strSONumber;
		private String strSCAC;
		private String strTrackingNumber;
		private String strShipmentDate;
		private ArrayList<ShipmentDataLine> alShipmentLines = new ArrayList<ShipmentDataLine>();
		
		public ShipmentData() { }
		
		public String getShipID() { return strShipID; }
		public void setShipID(String strShipID) { this.strShipID = strShipID; }
		public String getSONumber() { return strSONumber; }
		public void setSONumber(String strSONumber) { this.strSONumber = strSONumber; }
		public String getSCAC() { return strSCAC; }
		public void setSCAC(String strSCAC) { this.strSCAC = strSCAC; }
		public String getTrackingNumber() { return strTrackingNumber; }
		public void setTrackingNumber(String strTrackingNumber) { this.strTrackingNumber = strTrackingNumber; }
		public Date getShipmentDate() {
			// A date beginning with "0000", such as an all-zero date, means no date and yields
			// null; any other text goes to parseToDatabaseStandard.
			if (strShipmentDate.startsWith("0000")) {
				return null;
			}
			return DateUtil.parseToDatabaseStandard(strShipmentDate);
		}
		public void setShipmentDate(String strShipmentDate) { this.strShipmentDate = strShipmentDate; }
		public ArrayList<ShipmentDataLine> getShipmentLines() { return alShipmentLines; }
		public void addShipmentLine(ShipmentDataLine line) { alShipmentLines.add(line); }
		// 2 = shipped (has tracking number), 1 = dated without tracking, 0 = no date
		public int getShipmentDateType() {
			// For example, a real date with waybill "1Z9" returns 2, the same date with a blank
			// waybill returns 1, and a "0000" date returns 0 whatever the waybill holds.
			if (getShipmentDate() != null) {
				if (!NString.blank(strTrackingNumber)) {
					return 2;
				} else {
					return 1;
				}
			}
			return 0;
		}
	}
	
	public class ShipmentDataLine {
		private String strLineUID;
		private String strPartNumber;
		private String strQuantityShipped;
		/**
		 * Starts false; setAsProcessed is the only way to set it, and nothing here resets it.
		 */
		private boolean bProcessed = false;
		
		public ShipmentDataLine() { }
		
		/**
		 * As with the header's order ID, unparseable or missing text gives -1 instead of throwing.
		 */
		public int getLineUID() { 
				try {
					return Integer.parseInt(strLineUID);
				} catch (Exception e) {
					return -1;
				}
		}
		public void setLineUID(String strLineUID) { this.strLineUID = strLineUID; }
		public String getPartNumber() { return strPartNumber; }
		public void setPartNumber(String strPartNumber) { this.strPartNumber = strPartNumber; }
		/**
		 * Parsed on each call; plain decimal text such as "12" or "3.50" works, while text
		 * BigDecimal cannot parse raises NumberFormatException to the caller, unlike getLineUID.
		 */
		public BigDecimal getQuantityShipped() { 
			return new BigDecimal(strQuantityShipped);
		}
		public void setQuantityShipped(String strQuantityShipped) { this.strQuantityShipped = strQuantityShipped; }
		public void setAsProcessed() { bProcessed = true; }
		public boolean isProcessed() { return bProcessed; };
		
	}
	
	/**
	 * This will request estimated shipping dates
	 * @param context
	 * @param mfg
	 * @param strOrderID
	 * @return
	 */
	public EstimatedDateData requestEstimatedDatesForOrder(UserContext context, CHSC_MANUFACTURERS mfg, String strOrderID) throws Exception {
		// Null is the result both on failure and when parsing does not complete.
		EstimatedDateData estimatedDateData = null;

		try {
			String strURL = "https://api.iuseelite.com/api/orders/";
			strURL += strOrderID;
			strURL += "/esds";

			URL url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			
			//request the estimated dates
			//----------------------------------//
			//get user and password
			String strUser = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_USER", mfg), "");
			String strPassword = context.getGlobalPreferences(null).get(Configure.getPreferencesKey("ELITELTG_PASSWORD", mfg), "");
			
			//get authorization key
			ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.AuthorizationMessages authMessages = ingen.oasis.specialization.mfgspec.eliteltg.feature.authorization.Util.getAuthorization(context, mfg, strUser, strPassword);
			String strErrorMessage = authMessages.getErrorMsg();
			String strAuthorization = authMessages.getAuthorization();
			
			if (!NString.blank(strErrorMessage)) {
				throw new Exception(strErrorMessage);
			}
			
			//set the request property
			conn.setRequestProperty("authorization", "Bearer " + strAuthorization);
			
			//get the response
			StringBuilder response;

			try (final BufferedReader in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()))) {
				String inputLine;
				response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
			}
			
			// The caller receives null when any step above fails, since the catch leaves
			// estimatedDateData null.
			estimatedDateData = getEstimatedDates(response.toString());
		} catch (final Exception ex) {
			Debug debug = Debug.getInstance();
			debug.log("Elite Lighting - Order Status Batch Download");
			debug.log("Exception encountered during processing of ");
			Debug.getInstance().log(ex);
			estimatedDateData = null;
		}
		return estimatedDateData;
	}
	
	/**
	 * Get the estimated dates from the response
	 * 
	 * @param strResponse
	 * @return
	 * @throws Exception
	 */
	public EstimatedDateData getEstimatedDates(String strResponse) throws Exception {
		
		// Same backslash stripping as getShipmentData; the reply is one JSON object holding so_id,
		// date and ordered_items.
		while (strResponse.contains("\\")) {
			strResponse = NString.replace(strResponse, "\\", "");
		}

		EstimatedDateData estimatedDateData = new EstimatedDateData();
		
		JObject json = new JObject(strResponse);
		JValue jValue = json.getForKey("so_id");
		estimatedDateData.setSOID(jValue.getStringValue());
		jValue = json.getForKey("date");
		estimatedDateData.setDate(jValue.getStringValue());
		// Line items are read only when the order-level date is non-blank, so a blank date yields
		// an object with no lines even if ordered_items is present.
		if (!NString.isBlank(jValue.getStringValue())) {
			JArray jaEstimatedDateList = json.getArrayForKey("ordered_items");
			if (jaEstimatedDateList != null && jaEstimatedDateList.getSize() > 0) {
				for (int nIndex = 0; nIndex < jaEstimatedDateList.getSize(); nIndex++) {
					jValue = jaEstimatedDateList.get(nIndex);
					if (jValue instanceof JObject) {
						JObject jObject = (JObject) jValue;
						EstimatedDateLine estimatedDateLine = new EstimatedDateLine();
						estimatedDateLine.setEstimatedDate(jObject.getStringForKey("est_ship_date"));
						estimatedDateLine.setEstimatedQty(jObject.getStringForKey("est_ship_qty"));
						// setSOID on the parent has already run, so addEstimatedDateLine can stamp
						// each line with the order's so_id.
						estimatedDateLine.setLineUID(jObject.getStringForKey("oasis_li"));
						estimatedDateData.addEstimatedDateLine(estimatedDateLine);
					}
				}
			}
		}
		
		return estimatedDateData;
	}
	
	/**
	 * Holds one order's estimate as raw strings; getDate and each line's getters convert them on
	 * demand.
	 */
	public class EstimatedDateData {
		private String strSOID;
		private String strOASISOrderNumber = "";
		private String strDate;
		private ArrayList<EstimatedDateLine> alEstimatedDateLines = new ArrayList<EstimatedDateLine>();
		
		public EstimatedDateData() { }
		
		public void setSOID(String strSOID) {
			this.strSOID = strSOID;
		}
		/**
		 * Copies the current SOID onto the line when it is added, so setSOID must be called before
		 * lines are added; a later setSOID does not update lines already in the list.
		 */
		public void addEstimatedDateLine(EstimatedDateLine line) {
			alEstimatedDateLines.add(line);
			line.setSOID(this.strSOID);
		}
		public void setDate(String strDate) {
			this.strDate = strDate;
		}
		public String getSOID() { return strSOID; }
		public ArrayList<EstimatedDateLine> getEstimatedDateLines() { return alEstimatedDateLines; }
		public Date getDate() {
			// Same "0000" rule as ShipmentData.getShipmentDate: such a date means no date and
			// yields null.
			if (strDate.startsWith("0000")) {
				return null;
			}
			return DateUtil.parseToDatabaseStandard(strDate);
		}
	}
	
	public class EstimatedDateLine {
		private String strSOID;
		private String strEstimatedDate;
		private String strEstimatedQty;
		private String strLineUID;
		
		public EstimatedDateLine() { }
		
		public void setSOID(String strSOID) { this.strSOID = strSOID; }
		public void setEstimatedDate(String strEstimatedDate) {
			this.strEstimatedDate = strEstimatedDate;
		}
		public void setEstimatedQty(String strEstimatedQty) { this.strEstimatedQty = strEstimatedQty; }
		public void setLineUID(String strLineUID) { this.strLineUID = strLineUID; }
		public String getSOID() { return strSOID; }
		public Date getEstimatedDate() {
			// A null or "0000"-prefixed estimate yields null instead of a parsed date.
			if (strEstimatedDate != null && !strEstimatedDate.startsWith("0000")) {
				return DateUtil.parseToDatabaseStandard(strEstimatedDate);
			}
			return null;
		}
		public BigDecimal getEstimatedQuantity() {
			// Same conversion rule as ShipmentDataLine.getQuantityShipped: est_ship_qty text
			// BigDecimal cannot parse throws.
			return new BigDecimal(strEstimatedQty);
		}
		/**
		 * Missing or non-numeric oasis_li text gives -1.
		 */
		public int getLineUID() {
			try {
				return Integer.parseInt(strLineUID);
			} catch (Exception e) {
				return -1;
			}
		}
	}
	
	/**
	 * Records today's database date as the last successful download for this manufacturer;
	 * getSuccessfulDownLoadDays reads the same key back.
	 */
	public static void postSuccessfulDownloadDate(UserContext context, CHSC_MANUFACTURERS mfg)
			throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(DBObject.getDBTime(context.getAnyConnection()));
		String strToday = DateUtil.getOasisDateStandard(cal.getTime());	
		// Stored in the manufacturer's preference scope, not the global (null) scope that holds
		// the API credentials.
		context.getGlobalPreferences(mfg.getManufacturerID()).set("ORDER_STATUS_SUCCESS_DATE", strToday);
	}

	/**
	 * Works out how many days back the next download should reach, from the date stored by
	 * postSuccessfulDownloadDate.
	 */
	public static int getSuccessfulDownLoadDays(UserContext context, CHSC_MANUFACTURERS mfg)
			throws Exception {
		int nDays;
		String strSuccessDate = context.getGlobalPreferences(mfg.getManufacturerID()).get("ORDER_STATUS_SUCCESS_DATE","");
		if (NString.blank(strSuccessDate)) {
			// With no stored date, for example on a first run, the result is 14.
			nDays = 14; //default to two weeks
		} else {
			// The stored text is read with the MM/dd/yyyy pattern, so the value
			// postSuccessfulDownloadDate writes must be in that form; the day count from daysSince
			// is then narrowed to int.
			Date successDate = DateUtil.parse("MM/dd/yyyy", strSuccessDate);
			nDays = (int) DateUtil.daysSince(successDate);
		}
		return nDays;
	}

	/**
	 * Runs one order-status download on demand and reports progress and errors to the user through
	 * cmp.
	 */
	public static void manualOrderStatusDownload(Component cmp, CHSC_MANUFACTURERS mfg, int nDays) {
		UserContext context;
		try {
			// Without a context nothing can run, so the user is told and the method returns before
			// any transaction starts.
			context = UserLogin.getContext(null, 8192, 4);
		} catch (Exception ex) {
			Message.msg(cmp, "Order Status Download", "Could not establish context.\nVerify you have adequate permissions to execute this process.");
			return;
		}
		// Zero or negative day counts are refused before a transaction is opened.
		if (nDays < 1) {
			Message.msg(cmp, "Order Status Download", "Number of days to process not defined");
			return;
		}
		// try-with-resources closes the transaction on every path, including the early return in
		// the inner catch.
		try (UserContext contextT = context.startTransaction();) {
			//set up the master envelope
			MasterEnvelope env = new MasterEnvelope(contextT, "OrderStatus");

			// Specialization does the actual receiving; this method only sets it up and reports on
			// it.
			Specialization spec = new Specialization();
		    try {
		        
		        if (spec.canReceive()) {
		        	// The day count has to be set before receive, since receive runs with whatever
		        	// the Specialization holds at that point.
		        	spec.setManualOrderStatusDays(nDays);
		            OASISTray.showInformation("Order Status Download", "Downloading order status for " + mfg.getManufacturerName());
		            spec.receive(contextT, mfg, env, System.currentTimeMillis());
		            OASISTray.showInformation("Order Status Download", "Download complete for " + mfg.getManufacturerName());
		            // Committing before EnvelopeViewer.activate means the viewer shows work that
		            // has already been saved.
		            contextT.commit();
		            EnvelopeViewer.activate(cmp, contextT, false, env, "Order Status Download");
		        }
		    } catch (final Exception ex) {
		        // The user sees the exception message first, then a second dialog built from the
		        // exception itself, and the stack trace is logged.
		        Message.msg(cmp, "Order Status Download",
		                "Process failed with exception\n" + ex.getMessage());
		        norian.swing.Message.msg(cmp, "Order Status Download", ex);
		        Debug.getInstance().logStackTrace(ex);
		        // Closing the transaction uncommitted drops whatever receive wrote before the failure
		        return;
		    }
			// This commit also runs when canReceive() is false, with nothing changed.
			contextT.commit();
		} catch (final Exception ex) {
			// Failures in starting the transaction, building the envelope or committing are only
			// logged, with no message to the user.
			Debug.getInstance().logStackTrace(ex);
		}
		
	}
	
}
