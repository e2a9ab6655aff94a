/*
 * Downloads order status for a list of remote orders from the manufacturer's system and applies it
 * to matching local purchase orders. downloadUpdates handles each order in its own transaction. It
 * first fetches shipment IDs and then shipment data, and builds one order status document per
 * shipment. When no shipment IDs come back, it fetches estimated dates instead and builds a single
 * document of scheduled or acknowledgement lines. Every document goes through the order routines'
 * autoApply, and one that yields errors or no PO is queued on the master envelope. The context,
 * manufacturer record and party factory held in fields are shared by every builder.
 */
package ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.o2o.IOrderStatus;
import ingen.oasis.o2o.IOrderStatusLine;
import ingen.oasis.o2o.IOrderStatusShipment;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.resell.TransactionSetRow;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.Util.EliteShipmentHeaderData;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.Util.EstimatedDateData;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.Util.EstimatedDateLine;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.Util.ShipmentData;
import ingen.oasis.specialization.mfgspec.eliteltg.feature.orderstatus.Util.ShipmentDataLine;

import istad.chs.UserContext;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.datatransfer.OrderStatusEnvelope;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

/**
 * Holds one user context and one manufacturer for the whole run, so one instance serves one
 * manufacturer's download.
 */
public class OrderStatusDownload
{
/**
 * <div style="color:green;"><p>
 * Document invalid.
 * </div>
 */
public static final int DOWNLOAD_UNKNOWN = 0;
/**
 * <div style="color:green;"><p>
 * Document is not in the user context data base.
 * </div>
 */
public static final int DOWNLOAD_NOT_FOUND = 1;
/**
 * <div style="color:green;"><p>
 * Document is in the user context data base.
 * </div>
 */
public static final int DOWNLOAD_FOUND = 2;
/**
 * <div style="color:green;"><p>
 * Document has been placed on the appropriate work queue.
 * </div>
 */
public static final int DOWNLOAD_TO_FOLDER = 3;
	
	/**
	 * Parent context: each order, and each document build, opens its own transaction from it with
	 * startTransaction.
	 */
	UserContext context;
  /**
   * Manufacturer whose ID is sent with every remote request and to autoApply; its parent company,
   * when set, becomes the sender's manufacturer ID.
   */
  CHSC_MANUFACTURERS mfg ;
  /**
   * Builds the document sender from the manufacturer ID in both document builders.
   */
  IPartyFactory pf;
	public OrderStatusDownload ( UserContext context, CHSC_MANUFACTURERS mfg ) throws Exception
	{
	  this.context = context;
		this.mfg = mfg;
		
		// Fetched once, so every document built by this instance reuses the same factory.
		pf=Routines.getPartyFactory();
	}

	
	/**
	 * Downloads the order status for each order and applies it; documents that
	 * fail to apply are added to the envelope as order status transactions.
	 */
	public void downloadUpdates ( MasterEnvelope env, ArrayList<EliteShipmentHeaderData> alOrderList )
								throws Exception
	{
	 	Debug.getInstance().logForUserInformation("**Starting Elite Lighting Order Status Download**");
		
	 	// nTotal is fixed before the loop; a null list throws here, right after the start line is
	 	// logged.
	 	int nTotal=alOrderList.size();
	    Debug.getInstance().logForUserInformation("*Elite Lighting Order Statuses to download: "+nTotal);
		
		// The finish lines are reached only when no order threw, so the logged count then always
		// equals nTotal.
		int nCount=0;

			for (EliteShipmentHeaderData orderListEntry : alOrderList)
			{
				nCount++;
				Debug.getInstance().logForUserInformation("***Downloading ["+nCount+"] : "+orderListEntry.getOASISOrderNumber());

				
				// Each order gets its own transaction, closed by try-with-resources whether the
				// order succeeds or fails; this method itself never commits it.
				try(UserContext contextT=context.startTransaction())
				{ 
			// Shipment IDs are requested by the remote order ID held in the entry, not by the
			// local PO ID.
			ArrayList<String> alShipments=getShipmentDataList(contextT, orderListEntry);
	
			// Without shipments, scheduled date or acknowledgement updates are applied instead
			if(!alShipments.isEmpty())
			{
				// Fetched shipments are appended to the entry itself, so processShipmentData reads
				// them back from orderListEntry rather than from a return value.
				getShipmentDataForShipments(contextT, orderListEntry,alShipments);
			
				// The list can still be empty when every shipment request returned null; the order
				// is then only logged and skipped.
				if ( (orderListEntry.getShipments() != null) && (!orderListEntry.getShipments().isEmpty()) ) 
				{
				    Debug.getInstance().log("Downloaded Data for Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
					
					// Processed Shipment Data
					processShipmentData(contextT, env, orderListEntry, nCount);
				}
				else
				{
					Debug.getInstance().log("***SKIPPING ["+nCount+"] No shipping information for order in OASIS with POID: "+orderListEntry.getOASISOrderID());
				    Debug.getInstance().log("Elite Lighting SO ID: "+orderListEntry.getEliteOrderID());
				    Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
				}
			}
			else
			{
					// May just need to upload scheduled date or acknowledgment updates
					Debug.getInstance().log("*** APPLY SCHED/ACK ["+nCount+"] No shipping information for order in OASIS with POID: "+orderListEntry.getOASISOrderID());
					Debug.getInstance().log("Elite Lighting SO ID: "+orderListEntry.getEliteOrderID());
					Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
					
					// A null result means no local PO matches this DBID and order ID, so estimated
					// dates are never requested for the order.
					CHSC_PO po=CHSC_PO_Factory.getInstance().getPO(context, orderListEntry.getOASISDBID(), orderListEntry.getOASISOrderID());
					if(po!=null)
					{
						// getEstimatedDateData
						EstimatedDateData estimatedDateData = getEstimatedDateData(contextT, orderListEntry);
						
						// Both a null and an empty line list skip the order without building a
						// document.
						if ( (estimatedDateData.getEstimatedDateLines() != null) && (!estimatedDateData.getEstimatedDateLines().isEmpty()) ) 
						{	
							// Processed Estimated Date Data
							processEstimatedDateData (contextT, env, estimatedDateData, orderListEntry, nCount);
						}
						else
						{
							Debug.getInstance().log("***SKIPPING ["+nCount+"] No estimated date information for order in OASIS with POID: "+orderListEntry.getOASISOrderID());
							Debug.getInstance().log("Elite Lighting SO ID: "+orderListEntry.getEliteOrderID());
						    Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
						}
					}
					else
					{
						Debug.getInstance().log("***SKIPPING ["+nCount+"] Estimated date information found, but no matching order in OASIS with POID: "+orderListEntry.getOASISOrderID()+" and DBID: "+orderListEntry.getOASISDBID());
						Debug.getInstance().log("Elite Lighting SO ID: "+orderListEntry.getEliteOrderID());
			    		Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
					}
			}
			}
			
			catch (Exception ex)
			{
				Debug.getInstance().log("Elite Lighting Order Status - Exception Encountered");
				// Rethrowing ends the whole loop, so one failing order stops every later order;
				// its transaction is still closed by the try-with-resources.
				throw ex;
		    }
		}
				Debug.getInstance().logForUserInformation("**Finished Elite Lighting Order Status Download**");
				Debug.getInstance().logForUserInformation("*Downloaded:"+nCount+"/"+nTotal);
				Debug.getInstance().logForUserInformation("**********************************");
	}
	
	/**
	 * Delegates to the shared Util instance, passing this instance's manufacturer and the entry's
	 * remote order ID.
	 */
	public ArrayList<String> getShipmentDataList (UserContext contextT, EliteShipmentHeaderData orderListEntry ) throws Exception
	{
		Util util = Util.getInstance();
		return util.requestShipmentIDsForOrder(contextT, mfg, orderListEntry.getEliteOrderID());
	}

	/**
	 * Requests shipment data one ID at a time, in list order; IDs whose data comes back null add
	 * nothing to the entry.
	 */
	public void getShipmentDataForShipments (UserContext contextT, EliteShipmentHeaderData orderListEntry, ArrayList<String> alShipments ) throws Exception
	{
		Util util = Util.getInstance();
		for (String strShipmentID : alShipments)
		{
			// Request the shipment data from Elite
			ShipmentData shipmentData = util.requestShipmentDataForShipment(contextT, mfg, strShipmentID);

			if ( shipmentData != null )
			{
				orderListEntry.addShipment(shipmentData);
			}
		}
	}	
	
	/**
	 * Builds and applies one document per shipment, each with a fresh Messages, so errors from one
	 * shipment are not reported against the next.
	 */
	public void processShipmentData (UserContext contextT, MasterEnvelope env, EliteShipmentHeaderData orderListEntry, int nCount ) throws Exception
	{
		// One doc for each shipment
		for (ShipmentData shipmentData:orderListEntry.getShipments())
		{
			// Create OASIS OrderStatus document
			Messages msgs=new Messages();
			// Building marks the shipment lines it consumes as processed, which is what keeps a
			// line from appearing twice within the shipment.
			IOrderStatus o2os = createOrderStatusDoc(orderListEntry, shipmentData);
			
			 // A null PO from autoApply is handled exactly like errors in msgs.
			 CHSC_PO poR = Routines.getOrderRoutines().autoApply(null,contextT,msgs, o2os, null,mfg.getManufacturerID(), true);
			
			// A failed document is not dropped: it is wrapped with the message text and added to
			// the envelope, with the same text passed as the second argument.
			if(msgs.hasErrors()||poR==null)
               env.addTransactionNoDuplicate(new OrderStatusEnvelope(contextT,o2os,msgs.toString()),msgs.toString());

			Debug.getInstance().log("***Download ["+nCount+"] : "+msgs.toString());
			Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
   			// PO number and ID are logged only when a PO came back.
   			if(poR!=null)
   			{
			Debug.getInstance().log("PO Number: "+poR.getPONumber());
			Debug.getInstance().log("PO ID: "+poR.getPOID());
			}
		}
	}
	
	/**
	 * Delegates to Util; the returned date and lines feed createEstimatedDateDoc.
	 */
	public EstimatedDateData getEstimatedDateData ( UserContext contextT,EliteShipmentHeaderData orderListEntry ) throws Exception
	{
		Util util = Util.getInstance();
		return util.requestEstimatedDatesForOrder(contextT, mfg, orderListEntry.getEliteOrderID());
	}
	
	/**
	 * Same apply-and-queue flow as processShipmentData, but for the single estimated-date document
	 * of an order.
	 */
	public void processEstimatedDateData (UserContext contextT, MasterEnvelope env, EstimatedDateData estimatedDateData, EliteShipmentHeaderData orderListEntry, int nCount) throws Exception
	{
			// Create OASIS OrderStatus document
			Messages msgs=new Messages();
			IOrderStatus o2os = createEstimatedDateDoc(estimatedDateData, orderListEntry);
			
			CHSC_PO poR = Routines.getOrderRoutines().autoApply(null,contextT,msgs, o2os, null,mfg.getManufacturerID(), true);
		
			if(msgs.hasErrors()||poR==null)
		        env.addTransactionNoDuplicate(new OrderStatusEnvelope(contextT,o2os,msgs.toString()),msgs.toString());
			
			Debug.getInstance().log("***Download ["+nCount+"] : "+msgs.toString());
			Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
   			if(poR!=null)
   			{
			Debug.getInstance().log("PO Number: "+poR.getPONumber());
			Debug.getInstance().log("PO ID: "+poR.getPOID());
			}
	}
	
	/**
	 * Builds the document in its own transaction, committed only after every line is added. The
	 * sender is the manufacturer party with a fixed name, and its manufacturer ID is replaced by
	 * the parent company when one is set.
	 */
	public IOrderStatus createOrderStatusDoc ( EliteShipmentHeaderData orderListEntry, ShipmentData shipmentData ) throws Exception 
	{
		IOrderStatus o2os = null;

		try(UserContext contextT=context.startTransaction())
		{ 
		o2os = (IOrderStatus)Routines.getDocumentFactory().newDocument(7);
	
		o2os.setFrom(pf.getManufacturer(contextT,mfg.getManufacturerID()));
		o2os.getFrom().setName("Elite Lighting");
		if ( !NString.isBlank(mfg.getParentCompany()) )
     	    o2os.getFrom().setManufacturerID(mfg.getParentCompany());
		else
			o2os.getFrom().setManufacturerID(mfg.getManufacturerID());
        o2os.setFromDBID("Elite Lighting"); // Trading Partner
        o2os.setDocumentDate(contextT.getDBTime());		
			
		// The same local DBID and order ID fill both the my and the your PO fields.
		o2os.setMyPODBID(orderListEntry.getOASISDBID());
		o2os.setMyPOID(new BigDecimal(orderListEntry.getOASISOrderID()));
		
		o2os.setYourPODBID(orderListEntry.getOASISDBID());
		o2os.setYourPOID(new BigDecimal(orderListEntry.getOASISOrderID()));
		
		o2os.setPONumber("** NOT AVAILABLE **");
		o2os.setPONumber(orderListEntry.getOASISOrderNumber());
		
		// Date entered is the actual shipment date
	    java.util.Date entryDate = shipmentData.getShipmentDate();
	    // A null shipment date leaves the entry date unset rather than clearing it.
	    if (entryDate != null)
	    {
	    	o2os.setEntryDate(entryDate);
	    }
	    
		// Only unprocessed lines start a document line, and createOrderStatusDocLine marks every
		// unprocessed line with the same UID as processed. Example: lines with UIDs 5, 7, 5 give
		// two document lines, the first carrying two shipment entries and the second one.
		for ( ShipmentDataLine shipmentLine : shipmentData.getShipmentLines() )
		{
			if( !shipmentLine.isProcessed())
			{
				IOrderStatusLine o2osLine=o2os.addLine();
				createOrderStatusDocLine(o2osLine, shipmentData,shipmentLine);
				// Lot price lines get order line code 'L'
				if(NString.equals(shipmentLine.getPartNumber(),"LOTPRICE"))
					o2osLine.setOrderLineCode("L");
				
			}
		}
		
		
		// On an exception this commit is skipped, the transaction is closed by the
		// try-with-resources, and the exception is rethrown to the caller.
		contextT.commit();
		}
		
		catch (Exception ex)
		{
			Debug.getInstance().log ("Elite Lighting Order Status - Exception Encountered");
			throw ex;
		}

		return o2os;
	}
	
	/**
	 * The line's quantity comes from the first line of its UID group only, while every grouped
	 * line, the first included, becomes its own shipment entry.
	 */
	public void createOrderStatusDocLine ( IOrderStatusLine o2osLine, ShipmentData shipmentData, ShipmentDataLine shipmentLine ) throws Exception
	{		
		o2osLine.setQuantity(shipmentLine.getQuantityShipped());
		o2osLine.setYourLineUID(new BigDecimal(shipmentLine.getLineUID())); // Link to the shipment that has the info
		o2osLine.setCatalogNumber(shipmentLine.getPartNumber());
			
		// Other unprocessed lines of the shipment with the same line UID belong to this document line
		int nCurrentUID = shipmentLine.getLineUID();
		
		for ( ShipmentDataLine shipLine : shipmentData.getShipmentLines() )
		{
			if ( !shipLine.isProcessed() )
			{
				// The caller's own line matches here as well, so it is marked processed in this
				// loop too.
				if ( (shipLine.getLineUID() == nCurrentUID) )
				{
					IOrderStatusShipment o2osShip=o2osLine.addShipment();
					createShipmentDocLine (o2osShip, shipmentData, shipLine );
					shipLine.setAsProcessed();
				}
			}
		}
	}
    
	/**
	 * Ship ID, carrier code, tracking number and date type come from the shipment, so every entry
	 * of one shipment shares them; only the quantity comes from the line.
	 */
	public void createShipmentDocLine(IOrderStatusShipment o2osShip, ShipmentData shipmentData, ShipmentDataLine shipmentLine) throws Exception 
	{		
		o2osShip.setQuantity(shipmentLine.getQuantityShipped());
		o2osShip.setDateType(new BigDecimal(shipmentData.getShipmentDateType()));
		o2osShip.setMFGSalesOrder(shipmentData.getShipID());
		
		// A null shipment date leaves the entry's date unset.
		if ( shipmentData.getShipmentDate () != null )
		{
			o2osShip.setDate(shipmentData.getShipmentDate());
		}

		o2osShip.setSCAC(shipmentData.getSCAC());
		o2osShip.setPRONumber(shipmentData.getTrackingNumber());
		   
		// Only date type 2 gets a fixed warehouse ID; other types leave it unset.
		if ( shipmentData.getShipmentDateType() == 2)
		{
		   o2osShip.setMFGWarehouseID("N/A");
		}
	}

	/**
	 * Like createOrderStatusDoc, this logs and rethrows any exception, so that no half-built
	 * document is applied; nothing is committed in that case.
	 */
	public IOrderStatus createEstimatedDateDoc ( EstimatedDateData estimatedDateData, EliteShipmentHeaderData orderListEntry ) throws Exception
	{
		// Each flag is overwritten for every line of its kind, so it reflects the most recent such
		// line, while the counters total every applied line.
		boolean bScheduledApplied=false;
		boolean bAcknowledgementApplied=false;
		int nScheduledLineCount=0;
		int nAcknowledgementLineCount=0;
		IOrderStatus o2os = null;
		
		try(UserContext contextT=context.startTransaction())
		{
			o2os = (IOrderStatus)Routines.getDocumentFactory().newDocument(7);
			o2os.setFrom(pf.getManufacturer(contextT,mfg.getManufacturerID()));
			o2os.getFrom().setName("Elite Lighting");
			
			if ( !NString.blank(mfg.getParentCompany()) )
				o2os.getFrom().setManufacturerID(mfg.getParentCompany());
			else
				o2os.getFrom().setManufacturerID(mfg.getManufacturerID());
			
			o2os.setFromDBID("Elite Lighting"); // Trading Partner
	        o2os.setDocumentDate(contextT.getDBTime());		
				
			o2os.setMyPODBID(orderListEntry.getOASISDBID());
			o2os.setMyPOID(new BigDecimal(orderListEntry.getOASISOrderID()));
			
			o2os.setYourPODBID(orderListEntry.getOASISDBID());
			o2os.setYourPOID(new BigDecimal(orderListEntry.getOASISOrderID()));
			
			o2os.setPONumber("** NOT AVAILABLE **");
			o2os.setPONumber(orderListEntry.getOASISOrderNumber());
			
		    java.util.Date entryDate = estimatedDateData.getDate();
		    if (entryDate != null)
		    {
		    	o2os.setEntryDate(entryDate);
		    }
		    
			// A document line is added before any check, so a line whose PO or PO line is missing,
			// or whose part fails isElitePart, stays in the document with nothing set.
			for ( EstimatedDateLine estimatedDateLine : estimatedDateData.getEstimatedDateLines() )
			{
				IOrderStatusLine o2osLine=o2os.addLine();
				
				// The PO is fetched again on each pass, within this build's transaction.
				CHSC_PO po=CHSC_PO_Factory.getInstance().getPO(contextT, orderListEntry.getOASISDBID(), orderListEntry.getOASISOrderID());
				
				if(po!=null)
				{
					// If scheduled date exists create doc line
					if ( estimatedDateLine.getEstimatedDate() != null )
					{
						// Example: two dated lines, the first applied and the second failing the
						// part check, end with nScheduledLineCount 1 and bScheduledApplied false,
						// so the success log below is skipped.
						bScheduledApplied=createScheduledDocLine(o2osLine, estimatedDateLine, po);
						
						if(bScheduledApplied)
							nScheduledLineCount++;
						
					}
					// else treat it as an acknowledgement
					else
					{
						bAcknowledgementApplied=createAcknowledgementDocLine(o2osLine, estimatedDateLine, po);
						
						if(bAcknowledgementApplied)
							nAcknowledgementLineCount++;
					}
				}
			}
			
			if ( bScheduledApplied )
			{
				Debug.getInstance().log("***SCHEDULED APPLIED ["+nScheduledLineCount+"] Successful***");
				Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
				Debug.getInstance().log("PO Number: "+orderListEntry.getOASISOrderNumber());
				Debug.getInstance().log("PO ID: "+orderListEntry.getOASISOrderID());
			}
			
			if ( bAcknowledgementApplied )
			{
				Debug.getInstance().log("***ACKOWLEDGEMENT APPLIED ["+nAcknowledgementLineCount+"] Successful***");
				Debug.getInstance().log("Elite Lighting SO Number: "+orderListEntry.getEliteOrderID());
				Debug.getInstance().log("PO Number: "+orderListEntry.getOASISOrderNumber());
				Debug.getInstance().log("PO ID: "+orderListEntry.getOASISOrderID());
			}
			// Committed only after all lines are built; the document is then applied by the caller
			// outside this transaction.
			contextT.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log ("Elite Lighting Order Status - Exception Encountered");
			Debug.getInstance().log ("Error attempting to create scheduled and acknowledgement lines");
			Debug.getInstance().log ( ex );
			throw ex;
        }

		return o2os;
	}
	
	/**
	 * Fills the line from the local PO line found by the estimated line's UID; only the shipment's
	 * sales order, date and quantity come from the estimated line. It returns false and sets
	 * nothing when the UID has no PO line or the part fails isElitePart.
	 */
	public boolean createScheduledDocLine ( IOrderStatusLine o2osLine, EstimatedDateLine estimatedDateLine, CHSC_PO po ) throws Exception
	{
		boolean bEstimateApplied=false;
		{	
			CHSC_POLINE poLine=po.getLineByUID(estimatedDateLine.getLineUID());
			if(poLine!=null)
			{
				// Confirm the part is associated to Elite before processing further
				if ( isElitePart(poLine) )
				{
					o2osLine.setQuantity(new BigDecimal(poLine.getQuantity()));
	   				o2osLine.setMyLineUID (new BigDecimal(poLine.getLineUID()));
					o2osLine.setYourLineUID(new BigDecimal(poLine.getLineUID()));
					o2osLine.setFixtureType(poLine.getFixtureType());
					o2osLine.setMyManufacturerID(poLine.getManufacturerID());
					
					o2osLine.setCatalogNumber(poLine.getPartNumber());
					o2osLine.setDescription(poLine.getDescription());			
					o2osLine.setNotes("");
					o2osLine.setPartQuantity(poLine.getPartQuantity());
					o2osLine.setReleaseQuantity(new BigDecimal(poLine.getReleased()));
					o2osLine.setNetPrice(poLine.getNetPrice());
					o2osLine.setCommissionRate(poLine.getCommission());
					o2osLine.setOverage(poLine.getOverage());
					o2osLine.setOverageSplit(poLine.getOverageSplit());
					o2osLine.setSellPrice(poLine.getSellPrice());

					IOrderStatusShipment o2osShip=o2osLine.addShipment();
					// Scheduled entries use date type 1; acknowledgement entries use 0.
					o2osShip.setDateType(new BigDecimal(1));
					o2osShip.setMFGSalesOrder(estimatedDateLine.getSOID());
					
					if ( estimatedDateLine.getEstimatedDate () != null )
					{
						o2osShip.setDate(estimatedDateLine.getEstimatedDate ());
					}
					else
					{
						o2osShip.setDate(null); 
					}
					
					// Warehouse, fixture type, PRO number and carrier code are set to empty
					// strings rather than left unset.
					o2osShip.setMFGWarehouseID("");
					o2osShip.setFixtureType("");
					o2osShip.setPRONumber("");
					o2osShip.setSCAC("");
					// The entry quantity is the remote estimated quantity, while the line quantity
					// above is the PO line's.
					o2osShip.setQuantity(estimatedDateLine.getEstimatedQuantity());
					
					bEstimateApplied=true;
				}
			}
		}
		
		return bEstimateApplied;
	}
	
	/**
	 * Same as createScheduledDocLine, but the shipment uses date type 0, has no date, and takes
	 * the PO line's released quantity as its quantity.
	 */
	public boolean createAcknowledgementDocLine ( IOrderStatusLine o2osLine, EstimatedDateLine estimatedDateLine, CHSC_PO po ) throws Exception
	{
		boolean bAcknowledgementApplied=false;
		
		{
				// The null check comes before the part check, so an unknown UID returns false
				// without any manufacturer lookup.
				CHSC_POLINE poLine=po.getLineByUID(estimatedDateLine.getLineUID());
				// Confirm the part is associated to Elite before processing further
	 			if(poLine!=null)
	 			{
	 			if ( isElitePart(poLine) )
				{
	 				o2osLine.setQuantity(new BigDecimal(poLine.getQuantity()));
	 				o2osLine.setMyLineUID (new BigDecimal(poLine.getLineUID()));
					o2osLine.setYourLineUID(new BigDecimal(poLine.getLineUID()));
					o2osLine.setFixtureType(poLine.getFixtureType());
					o2osLine.setMyManufacturerID(poLine.getManufacturerID());
					
					o2osLine.setCatalogNumber(poLine.getPartNumber());
					o2osLine.setDescription(poLine.getDescription());			
					o2osLine.setNotes("");
					o2osLine.setPartQuantity(poLine.getPartQuantity());
					o2osLine.setReleaseQuantity(new BigDecimal(poLine.getReleased()));
					o2osLine.setNetPrice(poLine.getNetPrice());
					o2osLine.setCommissionRate(poLine.getCommission());
					o2osLine.setOverage(poLine.getOverage());
					o2osLine.setOverageSplit(poLine.getOverageSplit());
					o2osLine.setSellPrice(poLine.getSellPrice());
					
					IOrderStatusShipment o2osShip=o2osLine.addShipment();					
					
					o2osShip.setDateType(new BigDecimal(0));
					o2osShip.setMFGSalesOrder(estimatedDateLine.getSOID());
					
					o2osShip.setDate(null);
					o2osShip.setMFGWarehouseID("");
					o2osShip.setFixtureType("");
					o2osShip.setPRONumber("");
					o2osShip.setSCAC("");
					o2osShip.setQuantity(new BigDecimal(poLine.getReleased()));
					bAcknowledgementApplied=true;
				}
			}
		}
		
		return bAcknowledgementApplied;
	}
	
	/**
	 * Collects the distinct manufacturer order numbers of shipments recorded against a local PO's
	 * transaction-set rows, in order of first appearance. When no transaction set exists, it
	 * returns an empty list.
	 */
	public ArrayList<String> getShipmentForOASISPO (UserContext context, CHSC_PO po ) throws SQLException
	{
		ArrayList<String> alShipments = new ArrayList<String>();

		String strCatalogNumber;
		CHSC_POLINE poLine;
		
        ITransactionSet tset=TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po.getDBID(), po.getPOID() );
        if ( tset != null )
        {
	        
	        for (ITransactionSetRow row : tset.getRowsForTransaction(po))
	        {
	        	// Rows of the resell row type supply the vendor PO line; other rows supply the
	        	// customer PO line.
	        	if(row instanceof TransactionSetRow)
				poLine = ((TransactionSetRow)row).getVendorPOLine();
	        	else
	        	poLine=row.getCustomerPOLine();
	        	
	        	strCatalogNumber = poLine.getPartNumber();
	        	
	        	// Rows with a blank part number or a quantity of zero or less are skipped before
	        	// any manufacturer lookup.
	        	if ( (!NString.blank(strCatalogNumber)) && (poLine.getQuantity()>0) )
				{
	        		if (isElitePart(poLine))
	        		{
						// If the part is associated with Elite obtain associated Elite shipment data
						ArrayList<CHSC_SHIPMENTLINE> shipments=row.getShipments();
		        		if(shipments!=null)
		        		{
							for (CHSC_SHIPMENTLINE shipment : shipments)
							{
							        // The contains check keeps each order number once; for
							        // example, shipments with orders A, B, A give the list A, B.
							        if(!alShipments.contains(shipment.getMFGOrder()))
							        	alShipments.add(shipment.getMFGOrder());
							}
		        		}
	        		}
				}
			}
		}
        
		return alShipments;
	}

	/**
	 * Resolves the line's manufacturer through the PO's own context, moves to its parent company
	 * when one is set, and returns true only when that record's specialization module matches
	 * ignoring case. A missing record or a null module gives false. The local mfg hides the field,
	 * so the class's manufacturer plays no part.
	 */
	public boolean isElitePart (  CHSC_POLINE poLine ) throws SQLException
	{
		boolean bRet = false;

		UserContext context = poLine.getPO().getContext();
		CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, poLine.getManufacturerID());
		
		if ( mfg != null )
		{
			if ( !StringExtras.isBlankNULL(mfg.getParentCompany()) )
			{
				// Only one parent level is followed; a parent that has a parent of its own is not
				// climbed further.
				mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany());
			}
			
			if ( ( mfg != null ) && (mfg.getSpecializationModule() != null )  )
			{
				if ( mfg.getSpecializationModule().equalsIgnoreCase("ELITE") )
					bRet = true;
			}
		}

		return bRet;
	}
}
