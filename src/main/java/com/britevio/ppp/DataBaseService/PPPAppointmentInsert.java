/*
 * Writes one appointment-sync response from the server into the local SQLite database, and all of
 * the work runs inside the constructor. It first removes local schedule rows: either every open
 * row of the current technician, or only the ScheduleIDs that the response lists. It then loads
 * appointments, customers, locations, equipment, service agreements, invoices, tags and related
 * rows in a fixed order. Most of these steps compile an UPDATE keyed on the record's own ID and
 * fall back to an INSERT when no row matched, and each batch runs in its own transaction. The sync
 * type passed to the constructor decides which schedule rows are deleted, which last-sync column
 * on technician is stamped, and whether completed-call details and invoice data are stored.
 */
package com.britevio.ppp.DataBaseService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.model.AppointmentSync.Appointment;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.AppointmentSync.Customer;
import com.britevio.ppp.model.AppointmentSync.CustomerLocation;
import com.britevio.ppp.model.AppointmentSync.Equipment;
import com.britevio.ppp.model.AppointmentSync.EquipmentFilter;
import com.britevio.ppp.model.AppointmentSync.LocationContactInfo;
import com.britevio.ppp.model.AppointmentSync.PreSurvey;
import com.britevio.ppp.model.AppointmentSync.ServiceAgreement;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.CustomerDetailsDownloadData.TagRelation;
import com.britevio.ppp.model.common.EquipmentImage;
import com.britevio.ppp.model.common.ReportCount;
import com.britevio.ppp.model.common.ServiceAgreementTuneup;
import com.britevio.ppp.model.common.metaData.Invoice;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Constructing an instance runs the whole import. The public insert and delete methods can also be
 * called again on the same instance, and they then read the same response and synchType fields.
 */
public class PPPAppointmentInsert {

	/**
	 * Parsed server payload. Each insert method reads its own list from it with a for-each loop,
	 * so every list it returns must be non-null.
	 */
	AppointmentSyncResponse response;
	/**
	 * Database handle from Utls.getDbObject, shared by every instance method. The static
	 * deleteCustomerData gets its own handle from the context it is given.
	 */
	SQLiteDatabase dB;
	/**
	 * Needed for the Technician and Dealer singletons, DealerPriority and the InvoiceUtls and
	 * SynchUtls helpers.
	 */
	Context context;
	NotifyDownloadStatus notify;
	/**
	 * Sync kind. Values 0, 1, 2 and 3 map to the LastSynchDateTodays, LastSynchDateFuture,
	 * LastSynchDateAll and LastSynchDateCompleted columns in updatelastsyncdate, and to the
	 * matching delete branches in deleteSchedule. Value 3 also enables completed-call fields on
	 * schedule rows and the invoice-data step.
	 */
	int synchType;

	/**
	 * synchType is assigned before any step runs because deleteSchedule, the appointment upserts
	 * and updatelastsyncdate all read it.
	 */
	public PPPAppointmentInsert(AppointmentSyncResponse response,Context context,int type)
	{
		this.response = response;
		this.context = context;
		this.synchType = type;
		dB = Utls.getDbObject(context);
		// Because && binds tighter than ||, this reads (calendar flag 0 AND dealer latest-only
		// flag "1") OR (calendar flag 1 AND technician latest-only flag 1). Either pair wipes
		// every open schedule row of the technician. Otherwise only the listed ScheduleIDs are
		// removed. Example: a technician with calendar flag 1 and latest-only flag 0 takes
		// deleteSchedule, whatever the dealer flag says.
		if(Technician.getInstance(context).getIsDisplayCalendar()==0 && Dealer.getInstance(context).getIsDisplayLatestApptOnly().equalsIgnoreCase("1")
				|| Technician.getInstance(context).getIsDisplayCalendar()==1 && Technician.getInstance(context).getIsDisplayLatestApptOnly()==1){
			deleteAllSchedule();
		}
		else {
			deleteSchedule();
		}
		// The deletes run before any upsert. Running them afterwards would remove freshly written
		// rows whose ScheduleID appears in the response's delete list.
		insertAppointment();
		// Metadata is upserted after the appointment list into the same table. For a ScheduleID
		// present in both lists, the metadata values are the ones left stored.
		insertAppointmentMetaData();
		insertCustomer();
		insertCustomerLocation();
		// insertReportCount only updates existing hvac_customer_location rows, so it runs after
		// insertCustomerLocation has created the new locations. Its exceptions are caught and
		// printed so the remaining steps still run.
		try {
			insertReportCount();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		insertEquipment();
		insertEquipmentFilter();
		insertEquipmentImage();
		insertLocationContactInfo();
		insertPreSurvey();
		insertServiceAgreement();
		insertSystem();
		// The timestamp is written here, after the main tables and before the tune-up, invoice and
		// tag steps. Each step commits on its own, so a failure in a later step does not undo the
		// stamp.
		updatelastsyncdate();
		insertServiceAgreementTuneUp();
		insertInvoice();
		// Only sync type 3 stores the invoice master, cart, bundle, payment and relation rows, and
		// it does so after insertInvoice has run.
		if(type==3) {
			insertInvoiceData();
		}
		insertTags();
	}


	/**
	 * Copies the server's per-location counts onto existing location rows matched by LocationID.
	 * Nothing is inserted, so a count for a location not stored locally changes zero rows and is
	 * only logged.
	 */
	private void insertReportCount() {
		List<ReportCount> dataList = response.getReportCount();
		// The SET list rewrites LocationID with its own value (binds 1 and 20 carry the same ID)
		// and forces WebSynchFlag to 1 through bind 14.
		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_customer_location SET LocationID=?,EquipmentSystemCloudCount=?,SACloudCount=?," +
				"OpenCallsCloudCount=?,PastCallsCloudCount=?,NotesCloudCount=?,InvoiceCloudCount=?,ContactInfoCloudCount=?,DiagnosticCloudCount=?,ScoreCardCloudCount=?," +
				"CBACloudCount=?,CustomerImageCloudCount=?,NonPPPCloudCount=?,WebSynchFlag=?,ProposalCloudCount = ?,CustomerFilterSizeCloudCount = ?," +
				"TextLogReportCloudCount=?,EquipmentCloudCount = ?,SystemCloudCount = ? " +
				"WHERE LocationID = ?");
		// Unlike the other batches, this transaction is closed in finally. If a bind throws,
		// endTransaction still runs, and because setTransactionSuccessful was not reached, the
		// updates already made in the loop are rolled back.
		dB.beginTransaction();
		try {
		for (ReportCount reportCount : dataList) {
			// Entries with a null LocationID are skipped. Android's bindString rejects null with
			// an IllegalArgumentException, and such an entry could not match a row anyway.
			if (reportCount.getLocationID() != null) {
				updateData.clearBindings();
				updateData.bindString(1, reportCount.getLocationID());
				updateData.bindLong(2, reportCount.getEquipmentSystemCloudCount());
				updateData.bindLong(3, reportCount.getSACloudCount());
				updateData.bindLong(4, reportCount.getOpenCallsCloudCount());
				updateData.bindLong(5, reportCount.getPastCallsCloudCount());
				updateData.bindLong(6, reportCount.getNotesCloudCount());
				updateData.bindLong(7, reportCount.getInvoiceCloudCount());
				updateData.bindLong(8, reportCount.getContactInfoCloudCount());
				updateData.bindLong(9, reportCount.getDiagnosticCloudCount());
				updateData.bindLong(10, reportCount.getScoreCardCloudCount());
				updateData.bindLong(11, reportCount.getCBACloudCount());
				updateData.bindLong(12, reportCount.getCustomerImageCloudCount());
				updateData.bindLong(13, reportCount.getNonPPPCloudCount());
				updateData.bindLong(14, 1);
				updateData.bindLong(15, reportCount.getProposalCloudCount());
				updateData.bindLong(16, reportCount.getCustomerFilterSizeCloudCount());
				updateData.bindLong(17,reportCount.getTextLogReportCloudCount());
				updateData.bindLong(18,reportCount.getEquipmentCloudCount());
				updateData.bindLong(19,reportCount.getSystemCloudCount());

				updateData.bindString(20, reportCount.getLocationID());
				// executeUpdateDelete returns the number of rows changed. The value is only
				// logged, and 0 means no location with that ID exists locally.
				int isUpdated = updateData.executeUpdateDelete();
				Log.d("insertReportCount", "id=" + reportCount.getLocationID() + "    is_update=" + isUpdated);
			}

		}
		dB.setTransactionSuccessful();
		} finally {
		dB.endTransaction();
		}
	}


	/**
	 * Works in two phases. First it backfills CustomerName, PhoneNumber and LocationName on
	 * completed schedule rows where any of them is an empty string. Then, only when customer sync
	 * is not allowed, it prunes synced data that no open appointment references. Here an open
	 * appointment means IsComplete, IsCancelled and IsRescheduled are all 0.
	 */
	public static void deleteCustomerData(Context context) {
		SQLiteDatabase dB = Utls.getDbObject(context);
		// The LEFT JOINs keep schedule rows whose customer or location row is missing. In that
		// case the phone columns come back NULL, and since || yields NULL when any operand is
		// NULL, LocationName is NULL too. Street2 is included only when non-empty. With parts S1,
		// S2, C, ST and Z the result is "S1,S2,C,ST,Z"; with an empty Street2 it is "S1,C,ST,Z".
		String deleterQry = "SELECT schedule.CustomerID AS CustomerID, schedule.ScheduleID AS ScheduleID, CASE WHEN (location.Street2 IS NOT NULL AND location.Street2 != '' ) " +
				"THEN location.Street1 ||',' || location.Street2 ||',' || location.City ||',' || location.State ||',' || location.Zip " +
				"ELSE location.Street1 ||',' || location.City ||',' || location.State ||',' || location.Zip END AS LocationName, customer.PhoneCell, customer.PhoneHome, customer.PhoneWork " +
				"FROM hvac_inv_schedule AS schedule LEFT JOIN " +
				"Hvac_customer AS customer ON schedule.CustomerID = customer.CustomerID LEFT JOIN " +
				"hvac_customer_location AS  location ON schedule.LocationID = location.LocationID " +
				"WHERE schedule.IsComplete = 1 AND " +
				"(schedule.CustomerName == '' OR schedule.PhoneNumber  == '' OR schedule.LocationName == '')";
		Cursor ss = dB.rawQuery(deleterQry, null);
		Log.i("cursorsch", "cursorsch" + ss.getCount());
		String phonenumber = "";
		String custName = "";
		String locName = "";
		// Each matching row gets a fresh ContentValues. A field left out of it keeps its current
		// column value when dB.update runs.
		while (ss.moveToNext()) {
			Log.i("deleteCustomerData", "if");
			ContentValues values = new ContentValues();
			// The customer name comes from DealerPriority for the row's CustomerID. The same
			// lookup is made a second time only to fill the log variable.
			values.put("CustomerName",new DealerPriority(context).getCustomerNamePriorityOrder(
					ss.getString(ss.getColumnIndex("CustomerID")))
			);
			custName = new DealerPriority(context).getCustomerNamePriorityOrder(
					ss.getString(ss.getColumnIndex("CustomerID"))
			);
			// The phone priority is cell, then home, then work, and each is taken only when
			// non-null and non-blank after trimming. If all three are empty, PhoneNumber is never
			// put into values, so the schedule row keeps its existing empty PhoneNumber.
			if (ss.getString(ss.getColumnIndex("PhoneCell")) != null && !ss.getString(ss.getColumnIndex("PhoneCell")).trim().equals("")) {
				phonenumber = ss.getString(ss.getColumnIndex("PhoneCell"));
				values.put("PhoneNumber", ss.getString(ss.getColumnIndex("PhoneCell")));
			} else if (ss.getString(ss.getColumnIndex("PhoneHome")) != null && !ss.getString(ss.getColumnIndex("PhoneHome")).trim().equals("")) {
				phonenumber = ss.getString(ss.getColumnIndex("PhoneHome"));
				values.put("PhoneNumber", ss.getString(ss.getColumnIndex("PhoneHome")));
			} else if (ss.getString(ss.getColumnIndex("PhoneWork")) != null && !ss.getString(ss.getColumnIndex("PhoneWork")).trim().equals("")) {
				phonenumber = ss.getString(ss.getColumnIndex("PhoneWork"));
				values.put("PhoneNumber", ss.getString(ss.getColumnIndex("PhoneWork")));
			}
			values.put("LocationName", ss.getString(ss.getColumnIndex("LocationName")));
			locName = ss.getString(ss.getColumnIndex("LocationName"));
			String schedule_id = ss.getString(ss.getColumnIndex("ScheduleID"));
			Log.i("deleteCustomerData", "CustomerName" + custName);
			Log.i("deleteCustomerData", "PhoneNumber" + phonenumber);
			Log.i("deleteCustomerData", "LocationName" + locName);
			Log.i("deleteCustomerData", "ScheduleID" + schedule_id);

			// Writes back by ScheduleID, which is read from the same cursor row, so each update
			// touches exactly the schedule that was selected.
			dB.update("hvac_inv_schedule", values, "ScheduleID = ?", new String[]{schedule_id});
		}
		ss.close();
		// The pruning below runs only when SynchUtls.isAllowCustomerSynch returns false. When it
		// returns true, local customer data is left in place.
		if (!SynchUtls.isAllowCustomerSynch(context)) {
			// Selects synced customers (WebSynchFlag = 1) that have no open appointment assigned
			// to the technician whose ID is stored in the technician table.
			Cursor cursor = dB.rawQuery(
					"SELECT DISTINCT CustomerID FROM Hvac_customer WHERE WebSynchFlag = 1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0  AND TechnicianID = (SELECT ID FROM technician) )",
					null);
			Log.w("schedule", "count=" + cursor.getCount());
			if (cursor != null) {
				// moveToFirst returns false on an empty result, so the do-while body runs only
				// when at least one customer qualifies.
				if (cursor.moveToFirst()) {
					do {

						String customerID = cursor.getString(cursor
								.getColumnIndex("CustomerID"));
						// A customer and its locations are removed only when
						// InvoiceUtls.hasNonSynchItems reports nothing pending for that
						// CustomerID. The customer DELETE repeats the WebSynchFlag = 1 condition,
						// while the location DELETE matches on CustomerID alone.
						if(!InvoiceUtls.hasNonSynchItems(context,customerID)) {
							String deletecustomerQry = "DELETE FROM Hvac_customer WHERE WebSynchFlag = 1 AND CustomerID  = ?";
							dB.execSQL(deletecustomerQry, new Object[]{customerID});
							String deletelocationQry = "DELETE FROM hvac_customer_location WHERE CustomerID = ?";
							dB.execSQL(deletelocationQry, new Object[]{customerID});
						}

					} while (cursor.moveToNext());
				}
			}
			cursor.close();

			// From here on, the subqueries carry no TechnicianID filter. A row is removed only
			// when it is already synced and no technician has an open appointment for its
			// customer. Systems and equipment are removed first.
			String deleteSystemQry = "DELETE FROM hvac_diag_system WHERE WebSynchFlag = 1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0)";
			dB.execSQL(deleteSystemQry);


			String deleteEquipmentQry = "DELETE FROM hvac_diag_equipment WHERE WebSynchFlag = 1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0)";
			dB.execSQL(deleteEquipmentQry);

			// Report-equipment rows are found through hvac_diag_report, so they must be deleted
			// before the reports. In the other order the subquery would find no parent rows and
			// these children would stay. Only reports whose signature image is synced
			// (SignaturImgNameSyncStatus = 1) qualify, both here and in the report delete below.
			String deleteDiagnosticsReportEqupQry = "DELETE FROM hvac_diag_report_equipment WHERE ReportID IN" +
					" (SELECT ReportID FROM hvac_diag_report WHERE WebSynchFlag = 1 AND SignaturImgNameSyncStatus = 1" +
					" AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule" +
					" WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0))";
			dB.execSQL(deleteDiagnosticsReportEqupQry);


			String deleteDiagnosticsReportQry = "DELETE FROM hvac_diag_report WHERE WebSynchFlag = 1 AND SignaturImgNameSyncStatus = 1" +
					" AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule" +
					" WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0)";
			dB.execSQL(deleteDiagnosticsReportQry);

			// This keeps the same child-first order: Q&A rows are located through their scorecard
			// report, which is deleted in the next statement.
			String deleteQandAQry = "DELETE FROM hvac_rvsr_scorecard_report_qanda WHERE ReportID IN (SELECT ReportID FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID" +
					" FROM hvac_inv_schedule WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0))";
			dB.execSQL(deleteQandAQry);

			String deleteQry = "DELETE FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 1 AND CustomerID" +
					" NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule" +
					" WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0)";
			dB.execSQL(deleteQry);

			// CBA reports are deleted directly by customer; no child rows are removed for them
			// here.
			String deleteCBAReportQry = "DELETE FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 1 AND CustomerID" +
					" NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule" +
					" WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0)";
			dB.execSQL(deleteCBAReportQry);

			// Cart, bundle and payment rows are removed before hvac_inv_invoice_master because
			// each finds its InvoiceIDs through the master table. An invoice qualifies only when
			// all four signature statuses and WebSynchFlag are 1, IsPastInvoiceSynch is 0, and its
			// customer has no open appointment.
			String deleteCartQry = "DELETE FROM hvac_inv_invoice_cart WHERE " +
					"InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE " +
					"InitialsSyncStatus=1 AND ServiceAgreementSignatureSyncStatus=1 AND AuthenticationSignatureSyncStatus=1 AND SatisfactorySignatureSyncStatus=1 " +
					"AND WebSynchFlag =1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule " +
					"WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0) AND IsPastInvoiceSynch=0)";
			dB.execSQL(deleteCartQry);

			String deleteBundleQry = "DELETE FROM hvac_inv_bundle WHERE " +
					"InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE " +
					"InitialsSyncStatus=1 AND ServiceAgreementSignatureSyncStatus=1 AND AuthenticationSignatureSyncStatus=1 AND SatisfactorySignatureSyncStatus=1 " +
					"AND WebSynchFlag =1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule " +
					"WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0) AND IsPastInvoiceSynch=0)";
			dB.execSQL(deleteBundleQry);

			// Payments add one more condition: the credit-card signature must also be synced. A
			// payment with CreditCardSignatureSyncStatus 0 is therefore not removed by this
			// statement even when its invoice qualifies.
			String deletePaymentQry = "DELETE FROM hvac_inv_payment WHERE CreditCardSignatureSyncStatus=1 AND " +
					"InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE " +
					"InitialsSyncStatus=1 AND ServiceAgreementSignatureSyncStatus=1 AND AuthenticationSignatureSyncStatus=1 AND SatisfactorySignatureSyncStatus=1 " +
					"AND WebSynchFlag =1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule " +
					"WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0) AND IsPastInvoiceSynch=0)";
			dB.execSQL(deletePaymentQry);

			// The master delete repeats the exact filter used in the three child subqueries, so it
			// affects the same set of invoices they just cleared.
			String deleteMasterQry = "DELETE FROM hvac_inv_invoice_master WHERE " +
					"InitialsSyncStatus=1 AND ServiceAgreementSignatureSyncStatus=1 AND AuthenticationSignatureSyncStatus=1 AND SatisfactorySignatureSyncStatus=1 " +
					"AND WebSynchFlag =1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID FROM hvac_inv_schedule " +
					"WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0) AND IsPastInvoiceSynch=0";
			dB.execSQL(deleteMasterQry);

			// Service agreements follow the same rule as systems and equipment: synced, and no
			// open appointment for the customer.
			String deleteSAQry = "DELETE FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID" +
					" FROM hvac_inv_schedule WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0)";
			dB.execSQL(deleteSAQry);

			// Clears presurvey answers for synced schedules that are completed, cancelled or
			// rescheduled. It runs before the schedule delete below because some of the
			// ScheduleIDs this subquery selects are removed by that delete.
			String deletePresurveyQry1 = "DELETE FROM hvac_inv_presurvey_details WHERE ScheduleID IN (SELECT ScheduleID FROM hvac_inv_schedule WHERE (IsComplete = 1 OR IsCancelled = 1 OR IsRescheduled = 1) AND WebSynchFlag = 1)";
			dB.execSQL(deletePresurveyQry1);

			// Only cancelled or rescheduled schedules are deleted, and only when
			// IsCompletedCallSynch is 0. Completed visits stay, and so do rows stored by a type 3
			// sync with IsCompletedCallSynch = 1.
			String deleteScheduleQry = "DELETE FROM hvac_inv_schedule WHERE (IsCancelled = 1 OR IsRescheduled = 1) AND WebSynchFlag = 1 AND IsCompletedCallSynch=0;";
			dB.execSQL(deleteScheduleQry);

			// Proposals use SynchStatus = 1, not WebSynchFlag, as their synced marker. The
			// open-appointment test is the same as for the other tables.
			String deleteProposalcartQry = "DELETE FROM esm_proposal_master WHERE SynchStatus = 1 AND CustomerID NOT IN (SELECT DISTINCT CustomerID" +
					" FROM hvac_inv_schedule WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0)";
			dB.execSQL(deleteProposalcartQry);

		}
	}

	/**
	 * Deletes the local schedule rows whose ScheduleIDs appear in response.getSchedulePidList,
	 * narrowed by synchType, and then runs SynchUtls.deleteCustomerData. With an empty list,
	 * neither the delete nor that cleanup runs.
	 */
	public  void deleteSchedule() {
		List<Integer> scheduleList = response.getSchedulePidList();
		if (!scheduleList.isEmpty()) {
			String finaltext = "";
			// Builds the comma list for the IN clause. IDs 12, 40 and 7 give ",12,40,7", and
			// substring(1) drops the leading comma to leave "12,40,7". Each Integer is appended as
			// its decimal text.
			for (Integer calID : scheduleList) {
				finaltext += "," + calID;
			}
			finaltext = finaltext.substring(1);
			Date curDate = new Date();
			// The pattern ends with a space, so appending the times gives "yyyy-MM-dd 00:00:00"
			// and "yyyy-MM-dd 23:59:59", which bound today in the device's time zone. The BETWEEN
			// and > tests compare these as strings, which requires ScheduleDate to be stored in
			// the same layout.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
			String dateToday = sdf.format(curDate);
			String date_start = dateToday + "00:00:00";
			String date_end = dateToday + "23:59:59";
			// The scope of the delete depends on which kind of sync is running
			if (synchType == 0) {
				// Type 0 deletes listed rows dated today that are still open, are not
				// completed-call rows, and belong to the current technician.
				dB.execSQL("delete from hvac_inv_schedule where ScheduleID IN (" + finaltext + ") AND ScheduleDate between '" + date_start + "'and '" + date_end + "' AND IsComplete=0 AND IsRescheduled=0 AND IsCancelled=0 AND IsCompletedCallSynch=0 AND TechnicianID=(SELECT ID from technician)");
			} else if (synchType == 1) {
				// Type 1 applies the same filters, but to listed rows dated after today's
				// 23:59:59.
				dB.execSQL("delete from hvac_inv_schedule where ScheduleID IN (" + finaltext + ") AND ScheduleDate >'" + date_end + "' AND IsComplete=0 AND IsRescheduled=0 AND IsCancelled=0 AND IsCompletedCallSynch=0 AND TechnicianID=(SELECT ID from technician)");
			} else if (synchType == 2) {
				// Type 2 deletes listed open rows of any date and any technician, as long as they
				// are not completed-call rows.
				dB.execSQL("delete from hvac_inv_schedule where ScheduleID IN (" + finaltext + ") AND IsComplete=0 AND IsRescheduled=0 AND IsCancelled=0 AND IsCompletedCallSynch=0");
			} else {
				// Any other type, including 3, deletes listed rows stored by a completed-call sync
				// (IsCompletedCallSynch = 1) for this technician, whatever their status flags say.
				dB.execSQL("delete from hvac_inv_schedule where ScheduleID IN (" + finaltext + ") AND IsCompletedCallSynch=1 AND TechnicianID=(SELECT ID from technician)");
			}
			SynchUtls.deleteCustomerData(context);
		}

	}

	/**
	 * Removes every open, non-completed-call schedule row of the current technician, regardless of
	 * the response's ID list. The technician's open rows afterwards are those the upserts
	 * re-create from this response. Finished rows and rows with IsCompletedCallSynch = 1 are kept.
	 * SynchUtls.deleteCustomerData then runs as in deleteSchedule.
	 */
	public  void deleteAllSchedule() {
		dB.execSQL("delete from hvac_inv_schedule where  IsComplete=0 AND IsRescheduled=0 AND IsCancelled=0 AND IsCompletedCallSynch=0 AND TechnicianID=(SELECT ID from technician)");
		SynchUtls.deleteCustomerData(context);
	}

	/**
	 * Stamps the current device time into the technician column for this sync type: 0 writes
	 * LastSynchDateTodays, 1 Future, 2 All, 3 Completed. The time is formatted as yyyy-MM-dd
	 * HH:mm:ss with the default locale and time zone. The UPDATE has no WHERE clause, so every row
	 * of technician receives the value.
	 */
	private void updatelastsyncdate() {
		Date curDate = new Date();
        SimpleDateFormat sdfstd = new SimpleDateFormat(
                 "yyyy-MM-dd HH:mm:ss");
        String lastSynchDT = "";
        lastSynchDT = sdfstd.format(curDate);
		String query=null;
		if (synchType == 0) {
			query="UPDATE technician SET LastSynchDateTodays = '" + lastSynchDT + "'";
		} else if (synchType == 1) {
			query="UPDATE technician SET LastSynchDateFuture = '" + lastSynchDT + "'";
		}else if(synchType == 2) {
			query="UPDATE technician SET LastSynchDateAll = '" + lastSynchDT + "'";
		}
		else if(synchType == 3) {
			query="UPDATE technician SET LastSynchDateCompleted = '" + lastSynchDT + "'";
		}
		dB.execSQL(query);
    }

	/**
	 * Loads response.getAppointment() into hvac_inv_schedule keyed on ScheduleID. An UPDATE is
	 * tried first, and when it changes no row an INSERT with the same values runs. Both statements
	 * bind the same values in the same order; the UPDATE only adds ScheduleID as parameter 78 for
	 * its WHERE clause. A column added to one statement must therefore be added to the other at
	 * the same position.
	 */
	public void insertAppointment() {
		List<Appointment> dataList = response.getAppointment();

		// Parameter positions follow this column list, so position n in the insert binds below
		// fills the n-th column named here.
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_inv_schedule (ScheduleID,CustomerID,LocationID,Problem," +
				"ProblemDescription,LeadSource," +
				"IsSheduled,ScheduleDate,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate," +
				"TechnicianNote,IsScheduleNotConfirmed,ScheduleNotConfirmedDate,IsPhoneConfirmation,PhoneConfirmationDate," +
				"IsConfirmed,ConfirmedDate,IsArrived,ArrivedDate,IsRepair,RepairDate,IsBilling,BillingDate,IsCancelled,CancelledDate," +
				"IsRescheduled,RescheduledDate,WebSynchFlag,DiagnosticFeeID,EditedByMemberName,ServiceCallTypeID,ArrivalWindow," +
				"TechnicianName,TechnicianID,LastSyncDate,IsCompletedCallSynch,CustomerName,PhoneNumber,LocationName,DataStatus," +
				"ServAgrRefIDs,TuneUpRefIDs,IsTemporary,AddByID ,AddByUName, EditByID ,EditByUName,CurrentStatusID,CurrentStatusDateTime," +
				"NewCallCreatedFlag,IsGeneralAppt,IsRecurAppt,PONumber,PONumberLabel,Duration,StartTime,EndTime,LocStreet1,LocStreet2," +
				"LocCity,LocState,LocZip,CustFirstName,CustLastName,CustCompanyName,CustFullName,DataStatusCustomer,IsDispCal,ReviewRequestSendType,IsReviewRequestSend,PrimaryScheduleID" +
				") " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		// Same columns in the same order as the INSERT, plus one trailing parameter for ScheduleID
		// in the WHERE clause. The SET clause also rewrites ScheduleID with its own value.
		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_inv_schedule SET ScheduleID=?,CustomerID=?,LocationID=?,Problem=?,ProblemDescription=?,LeadSource=?," +
				"IsSheduled=?,ScheduleDate=?,InRoute=?,RouteDate=?,InProgress=?,ProgressDate=?,IsComplete=?,CompletedDate=?,CreatedDate=?,EditedDate=?," +
				"TechnicianNote=?,IsScheduleNotConfirmed=?,ScheduleNotConfirmedDate=?,IsPhoneConfirmation=?,PhoneConfirmationDate=?," +
				"IsConfirmed=?,ConfirmedDate=?,IsArrived=?,ArrivedDate=?,IsRepair=?,RepairDate=?,IsBilling=?,BillingDate=?,IsCancelled=?,CancelledDate=?," +
				"IsRescheduled=?,RescheduledDate=?,WebSynchFlag=?,DiagnosticFeeID=?,EditedByMemberName=?,ServiceCallTypeID=?,ArrivalWindow=?,TechnicianName=?" +
				",TechnicianID=?,LastSyncDate=? ,IsCompletedCallSynch=?,CustomerName=?,PhoneNumber=?,LocationName=?,DataStatus=?," +
				"ServAgrRefIDs=?,TuneUpRefIDs=?,IsTemporary=?,AddByID =?,AddByUName=?, EditByID =?,EditByUName=?,CurrentStatusID=?,CurrentStatusDateTime=?," +
				"NewCallCreatedFlag=?,IsGeneralAppt=?,IsRecurAppt=?,PONumber=?,PONumberLabel=?,Duration=?,StartTime=?,EndTime=?,LocStreet1=?,LocStreet2=?," +
				"LocCity=?,LocState=?,LocZip=?,CustFirstName=?,CustLastName=?,CustCompanyName=?,CustFullName=?,DataStatusCustomer=?,IsDispCal=?,ReviewRequestSendType=?,IsReviewRequestSend=?,PrimaryScheduleID=? WHERE ScheduleID = ?");

		// The whole list is written in one transaction, committed by setTransactionSuccessful
		// followed by endTransaction. This also avoids a separate commit for every row.
		dB.beginTransaction();
		for (Appointment appointment : dataList) {

				// clearBindings resets every parameter to NULL. Any slot not bound in this
				// iteration, such as PhoneNumber when no phone qualifies, is written as NULL
				// instead of keeping the previous appointment's value.
				updateData.clearBindings();
				updateData.bindLong(1,appointment.getScheduleID());
				updateData.bindString(2,appointment.getCustomerID());
				updateData.bindString(3,appointment.getLocationID());
				updateData.bindString(4,appointment.getProblem());
				updateData.bindString(5,appointment.getProblemDescription());
				updateData.bindString(6,appointment.getLeadSource());
				updateData.bindLong(7,appointment.getIsSheduled());
				updateData.bindString(8, appointment.getScheduleDate());
				updateData.bindLong(9, appointment.getInRoute());
				updateData.bindString(10, appointment.getRouteDate());

				updateData.bindLong(11, appointment.getInProgress());
				updateData.bindString(12, appointment.getProgressDate());
				updateData.bindLong(13, appointment.getIsComplete());
				updateData.bindString(14, appointment.getCompletedDate());
				updateData.bindString(15, appointment.getCreatedDate());
				updateData.bindString(16, appointment.getEditedDate());
				updateData.bindString(17, appointment.getTechnicianNote());
				updateData.bindLong(18, appointment.getIsScheduleNotConfirmed());
				updateData.bindString(19, appointment.getScheduleNotConfirmedDate());
				updateData.bindLong(20, appointment.getIsPhoneConfirmation());
				updateData.bindString(21, appointment.getPhoneConfirmationDate());

				updateData.bindLong(22, appointment.getIsConfirmed());
				updateData.bindString(23, appointment.getConfirmedDate());
				updateData.bindLong(24, appointment.getIsArrived());
				updateData.bindString(25, appointment.getArrivedDate());
				updateData.bindLong(26, appointment.getIsRepair());
				updateData.bindString(27, appointment.getRepairDate());
				updateData.bindLong(28, appointment.getIsBilling());
				updateData.bindString(29, appointment.getBillingDate());
				updateData.bindLong(30, appointment.getIsCancelled());
				updateData.bindString(31, appointment.getCancelledDate());

				updateData.bindLong(32, appointment.getIsRescheduled());
				updateData.bindString(33, appointment.getRescheduledDate());
				// WebSynchFlag is forced to 1 for every downloaded row, and the prune queries in
				// deleteCustomerData only remove rows that carry this flag.
				updateData.bindLong(34, 1);
				updateData.bindLong(35, appointment.getDiagnosticFeeID());
				updateData.bindString(36, appointment.getEditedByMemberName());
				updateData.bindLong(37, appointment.getServiceCallTypeID());
				updateData.bindString(38, appointment.getArrivalWindow());
				// Unassigned appointments fall back to the logged-in technician
				int technicianID = appointment.getTechnicianID();
				String technNme=appointment.getTechnicianName();
				if(technicianID == 0)
				{
					technicianID = Technician.getInstance(context).getID();
					technNme=Technician.getInstance(context).getName();
				}
				updateData.bindString(39, technNme);
				updateData.bindLong(40, technicianID);
				updateData.bindString(41, appointment.getLastSyncDate());
				// Completed-call details are stored only for sync type 3 when the response's
				// isDisplayLatestApptOnly is 0. In that case IsCompletedCallSynch becomes 1 and
				// CustomerName, PhoneNumber and LocationName are filled. Otherwise the flag is 0
				// and the three fields are empty strings, which is the state deleteCustomerData
				// looks for when backfilling completed schedules.
				if(synchType==3&&response.getisDisplayLatestApptOnly()==0) {
					updateData.bindLong(42, 1);
					// The same three name values go into the map under two sets of keys. The
					// string returned by DealerPriority.getCloudCustomerNamePriorityOrder is
					// stored as CustomerName.
					HashMap<String,String> nameMap=new HashMap<String, String>();
					nameMap.put("CustomerName",appointment.getCustomerName());
					nameMap.put("CompanyName",appointment.getCompanyName());
					nameMap.put("FirstLastName",appointment.getFirstLastName());
					nameMap.put("Customer",appointment.getCustomerName());
					nameMap.put("Company",appointment.getCompanyName());
					nameMap.put("FirstLast",appointment.getFirstLastName());
					updateData.bindString(43, new DealerPriority(context).getCloudCustomerNamePriorityOrder(
							nameMap
							));
					// Uses the same priority as deleteCustomerData: cell, then home, then work,
					// skipping null or blank values. If none qualifies, parameter 44 stays NULL
					// from clearBindings.
					if(appointment.getPhoneCell()!= null && !appointment.getPhoneCell().trim().equals("")){
						updateData.bindString(44, appointment.getPhoneCell());
					}
					else if(appointment.getPhoneHome()!= null && !appointment.getPhoneHome().trim().equals("")){
						updateData.bindString(44, appointment.getPhoneHome());
					}
					else if(appointment.getPhoneWork()!= null && !appointment.getPhoneWork().trim().equals("")){
						updateData.bindString(44, appointment.getPhoneWork());
					}
					updateData.bindString(45, appointment.getLocationName());
				}
				else {
					updateData.bindLong(42, 0);
					updateData.bindString(43, "");
					updateData.bindString(44, "");
					updateData.bindString(45, "");
				}
				// DataStatus is bound as the constant 2 for every schedule row written by this
				// method, in both the update and the insert branch.
				updateData.bindLong(46, 2);
				updateData.bindString(47, appointment.getServAgrRefIDs());
				updateData.bindString(48, appointment.getTuneUpRefIDs());
				updateData.bindLong(49, appointment.getIsTemporary());

				updateData.bindString(50, appointment.getAddByID());
				updateData.bindString(51, appointment.getAddByUName());
				updateData.bindString(52, appointment.getEditByID());
				updateData.bindString(53, appointment.getEditByUName());
				updateData.bindLong(54, appointment.getCurrentStatusID());
				updateData.bindString(55, appointment.getCurrentStatusDateTime());
				updateData.bindLong(56, appointment.getNewCallCreatedFlag());
				updateData.bindLong(57, appointment.getIsGeneralAppt());
				updateData.bindLong(58, appointment.getIsRecurAppt());
				updateData.bindString(59, appointment.getPONumber());
				updateData.bindString(60,appointment.getPONumberLabel());
				updateData.bindString(61,appointment.getDuration());
				updateData.bindString(62,appointment.getStartTime());
				updateData.bindString(63,appointment.getEndTime());
				updateData.bindString(64,appointment.getLocStreet1());
				updateData.bindString(65,appointment.getLocStreet2());
				updateData.bindString(66,appointment.getLocCity());
				updateData.bindString(67,appointment.getLocState());
				updateData.bindString(68,appointment.getLocZip());
				updateData.bindString(69,appointment.getCustFirstName());
				updateData.bindString(70,appointment.getCustLastName());
				updateData.bindString(71,appointment.getCustCompanyName());
				updateData.bindString(72,appointment.getCustFullName());
				// DataStatusCustomer is 2 for rows from the appointment list.
				// insertAppointmentMetaData writes 1 here.
				updateData.bindLong(73,2);
				updateData.bindLong(74,appointment.getIsDispCal());
				updateData.bindLong(75,appointment.getReviewRequestSendType());
				updateData.bindLong(76,appointment.getIsReviewRequestSend());
				updateData.bindLong(77,appointment.getPrimaryScheduleID());
				updateData.bindLong(78,appointment.getScheduleID());
				// A result below 1 means this ScheduleID is not stored yet, so the INSERT branch
				// runs with the same values.
				int isUpdated=updateData.executeUpdateDelete();
				Log.d("Appointment", "id="+appointment.getScheduleID()+"    is_update="+isUpdated);
				if (isUpdated <1) {
					// The insert branch repeats every bind of the update, including the technician
					// fallback and the type-3 name and phone logic. It leaves out only the
					// trailing ScheduleID parameter.
					insertData.clearBindings();
					insertData.bindLong(1, appointment.getScheduleID());
					insertData.bindString(2, appointment.getCustomerID());
					insertData.bindString(3, appointment.getLocationID());
					insertData.bindString(4, appointment.getProblem());
					insertData.bindString(5, appointment.getProblemDescription());
					insertData.bindString(6, appointment.getLeadSource());
					insertData.bindLong(7, appointment.getIsSheduled());
					insertData.bindString(8, appointment.getScheduleDate());
					insertData.bindLong(9, appointment.getInRoute());
					insertData.bindString(10, appointment.getRouteDate());

					insertData.bindLong(11, appointment.getInProgress());
					insertData.bindString(12, appointment.getProgressDate());
					insertData.bindLong(13, appointment.getIsComplete());
					insertData.bindString(14, appointment.getCompletedDate());
					insertData.bindString(15, appointment.getCreatedDate());
					insertData.bindString(16, appointment.getEditedDate());
					insertData.bindString(17, appointment.getTechnicianNote());
					insertData.bindLong(18, appointment.getIsScheduleNotConfirmed());
					insertData.bindString(19, appointment.getScheduleNotConfirmedDate());
					insertData.bindLong(20, appointment.getIsPhoneConfirmation());
					insertData.bindString(21, appointment.getPhoneConfirmationDate());

					insertData.bindLong(22, appointment.getIsConfirmed());
					insertData.bindString(23, appointment.getConfirmedDate());
					insertData.bindLong(24, appointment.getIsArrived());
					insertData.bindString(25, appointment.getArrivedDate());
					insertData.bindLong(26, appointment.getIsRepair());
					insertData.bindString(27, appointment.getRepairDate());
					insertData.bindLong(28, appointment.getIsBilling());
					insertData.bindString(29, appointment.getBillingDate());
					insertData.bindLong(30, appointment.getIsCancelled());
					insertData.bindString(31, appointment.getCancelledDate());

					insertData.bindLong(32, appointment.getIsRescheduled());
					insertData.bindString(33, appointment.getRescheduledDate());
					insertData.bindLong(34, 1);
					insertData.bindLong(35, appointment.getDiagnosticFeeID());
					insertData.bindString(36, appointment.getEditedByMemberName());
					insertData.bindLong(37, appointment.getServiceCallTypeID());
					insertData.bindString(38, appointment.getArrivalWindow());
					int technicianID1 = appointment.getTechnicianID();
					String technNme1=appointment.getTechnicianName();
					if(technicianID1 == 0)
					{
						technicianID1 = Technician.getInstance(context).getID();
						technNme1=Technician.getInstance(context).getName();
					}
					insertData.bindString(39, technNme1);
					insertData.bindLong(40, technicianID1);
					insertData.bindString(41, appointment.getLastSyncDate());
					if(synchType==3&&response.getisDisplayLatestApptOnly()==0) {
						insertData.bindLong(42, 1);
						HashMap<String,String> nameMap=new HashMap<String, String>();
						nameMap.put("CustomerName",appointment.getCustomerName());
						nameMap.put("CompanyName",appointment.getCompanyName());
						nameMap.put("FirstLastName",appointment.getFirstLastName());
						nameMap.put("Customer",appointment.getCustomerName());
						nameMap.put("Company",appointment.getCompanyName());
						nameMap.put("FirstLast",appointment.getFirstLastName());
						insertData.bindString(43, new DealerPriority(context).getCloudCustomerNamePriorityOrder(
								nameMap
						));
						if(appointment.getPhoneCell()!= null && !appointment.getPhoneCell().trim().equals("")){
							insertData.bindString(44, appointment.getPhoneCell());
						}
						else if(appointment.getPhoneHome()!= null && !appointment.getPhoneHome().trim().equals("")){
							insertData.bindString(44, appointment.getPhoneHome());
						}
						else if(appointment.getPhoneWork()!= null && !appointment.getPhoneWork().trim().equals("")){
							insertData.bindString(44, appointment.getPhoneWork());
						}
						insertData.bindString(45, appointment.getLocationName());
					}
					else {
						insertData.bindLong(42, 0);
						insertData.bindString(43, "");
						insertData.bindString(44, "");
						insertData.bindString(45, "");
					}
					insertData.bindLong(46, 2);
					insertData.bindString(47, appointment.getServAgrRefIDs());
					insertData.bindString(48, appointment.getTuneUpRefIDs());
					insertData.bindLong(49, appointment.getIsTemporary());

					insertData.bindString(50, appointment.getAddByID());
					insertData.bindString(51, appointment.getAddByUName());
					insertData.bindString(52, appointment.getEditByID());
					insertData.bindString(53, appointment.getEditByUName());
					insertData.bindLong(54, appointment.getCurrentStatusID());
					insertData.bindString(55, appointment.getCurrentStatusDateTime());
					insertData.bindLong(56, appointment.getNewCallCreatedFlag());
					insertData.bindLong(57, appointment.getIsGeneralAppt());
					insertData.bindLong(58, appointment.getIsRecurAppt());
					insertData.bindString(59, appointment.getPONumber());
					insertData.bindString(60,appointment.getPONumberLabel());
					insertData.bindString(61,appointment.getDuration());
					insertData.bindString(62,appointment.getStartTime());
					insertData.bindString(63,appointment.getEndTime());
					insertData.bindString(64,appointment.getLocStreet1());
					insertData.bindString(65,appointment.getLocStreet2());
					insertData.bindString(66,appointment.getLocCity());
					insertData.bindString(67,appointment.getLocState());
					insertData.bindString(68,appointment.getLocZip());
					insertData.bindString(69,appointment.getCustFirstName());
					insertData.bindString(70,appointment.getCustLastName());
					insertData.bindString(71,appointment.getCustCompanyName());
					insertData.bindString(72,appointment.getCustFullName());

					insertData.bindLong(73,2);
					insertData.bindLong(74,appointment.getIsDispCal());
					insertData.bindLong(75,appointment.getReviewRequestSendType());
					insertData.bindLong(76,appointment.getIsReviewRequestSend());
					insertData.bindLong(77,appointment.getPrimaryScheduleID());
					// executeInsert returns the new rowid, or -1 on failure. The value is only
					// logged.
					long row = insertData.executeInsert();
					Log.d("apnmt_row_ins",row+"");
				}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads response.getAppointmentMetaData() into the same hvac_inv_schedule table, using the
	 * ScheduleID-keyed update-then-insert logic and bind layout of insertAppointment.
	 */
	public void insertAppointmentMetaData() {
		List<Appointment> dataList = response.getAppointmentMetaData();

		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_inv_schedule (ScheduleID,CustomerID,LocationID," +
				"Problem,ProblemDescription,LeadSource,IsSheduled,ScheduleDate,InRoute,RouteDate,InProgress,ProgressDate,IsComplete," +
				"CompletedDate,CreatedDate,EditedDate,TechnicianNote,IsScheduleNotConfirmed,ScheduleNotConfirmedDate," +
				"IsPhoneConfirmation,PhoneConfirmationDate,IsConfirmed,ConfirmedDate,IsArrived,ArrivedDate,IsRepair," +
				"RepairDate,IsBilling,BillingDate,IsCancelled,CancelledDate,IsRescheduled,RescheduledDate,WebSynchFlag," +
				"DiagnosticFeeID,EditedByMemberName,ServiceCallTypeID,ArrivalWindow,TechnicianName,TechnicianID,LastSyncDate," +
				"IsCompletedCallSynch,CustomerName,PhoneNumber,LocationName,DataStatus,ServAgrRefIDs,TuneUpRefIDs,IsTemporary," +
				"AddByID ,AddByUName, EditByID ,EditByUName,CurrentStatusID,CurrentStatusDateTime,NewCallCreatedFlag," +
				"IsGeneralAppt,IsRecurAppt,PONumber,PONumberLabel,Duration,StartTime,EndTime,LocStreet1,LocStreet2," +
				"LocCity,LocState,LocZip,CustFirstName,CustLastName,CustCompanyName,CustFullName,DataStatusCustomer," +
				"IsDispCal,ReviewRequestSendType,IsReviewRequestSend,PrimaryScheduleID )" +
				" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_inv_schedule SET ScheduleID=?,CustomerID=?,LocationID=?,Problem=?,ProblemDescription=?,LeadSource=?," +
				"IsSheduled=?,ScheduleDate=?,InRoute=?,RouteDate=?,InProgress=?,ProgressDate=?,IsComplete=?,CompletedDate=?,CreatedDate=?,EditedDate=?," +
				"TechnicianNote=?,IsScheduleNotConfirmed=?,ScheduleNotConfirmedDate=?,IsPhoneConfirmation=?,PhoneConfirmationDate=?," +
				"IsConfirmed=?,ConfirmedDate=?,IsArrived=?,ArrivedDate=?,IsRepair=?,RepairDate=?,IsBilling=?,BillingDate=?,IsCancelled=?,CancelledDate=?," +
				"IsRescheduled=?,RescheduledDate=?,WebSynchFlag=?,DiagnosticFeeID=?,EditedByMemberName=?,ServiceCallTypeID=?,ArrivalWindow=?,TechnicianName=?" +
				",TechnicianID=?,LastSyncDate=? ,IsCompletedCallSynch=?,CustomerName=?,PhoneNumber=?,LocationName=?,DataStatus=?," +
				"ServAgrRefIDs=?,TuneUpRefIDs=?,IsTemporary=?,AddByID =?,AddByUName=?, EditByID =?,EditByUName=?,CurrentStatusID=?,CurrentStatusDateTime=?," +
				"NewCallCreatedFlag=?,IsGeneralAppt=?,IsRecurAppt=?,PONumber=?,PONumberLabel=?,Duration=?,StartTime=?,EndTime=?,LocStreet1=?,LocStreet2=?," +
				"LocCity=?,LocState=?,LocZip=?,CustFirstName=?,CustLastName=?,CustCompanyName=?,CustFullName=?,DataStatusCustomer=?," +
				"IsDispCal=?,ReviewRequestSendType=?,IsReviewRequestSend=?,PrimaryScheduleID=?" +
				"  WHERE ScheduleID = ?");

		dB.beginTransaction();
		for (Appointment appointment : dataList) {

			updateData.clearBindings();
			updateData.bindLong(1,appointment.getScheduleID());
			updateData.bindString(2,appointment.getCustomerID());
			updateData.bindString(3,appointment.getLocationID());
			updateData.bindString(4,appointment.getProblem());
			updateData.bindString(5,appointment.getProblemDescription());
			updateData.bindString(6,appointment.getLeadSource());
			updateData.bindLong(7,appointment.getIsSheduled());
			updateData.bindString(8, appointment.getScheduleDate());
			updateData.bindLong(9, appointment.getInRoute());
			updateData.bindString(10, appointment.getRouteDate());

			updateData.bindLong(11, appointment.getInProgress());
			updateData.bindString(12, appointment.getProgressDate());
			updateData.bindLong(13, appointment.getIsComplete());
			updateData.bindString(14, appointment.getCompletedDate());
			updateData.bindString(15, appointment.getCreatedDate());
			updateData.bindString(16, appointment.getEditedDate());
			updateData.bindString(17, appointment.getTechnicianNote());
			updateData.bindLong(18, appointment.getIsScheduleNotConfirmed());
			updateData.bindString(19, appointment.getScheduleNotConfirmedDate());
			updateData.bindLong(20, appointment.getIsPhoneConfirmation());
			updateData.bindString(21, appointment.getPhoneConfirmationDate());

			updateData.bindLong(22, appointment.getIsConfirmed());
			updateData.bindString(23, appointment.getConfirmedDate());
			updateData.bindLong(24, appointment.getIsArrived());
			updateData.bindString(25, appointment.getArrivedDate());
			updateData.bindLong(26, appointment.getIsRepair());
			updateData.bindString(27, appointment.getRepairDate());
			updateData.bindLong(28, appointment.getIsBilling());
			updateData.bindString(29, appointment.getBillingDate());
			updateData.bindLong(30, appointment.getIsCancelled());
			updateData.bindString(31, appointment.getCancelledDate());

			updateData.bindLong(32, appointment.getIsRescheduled());
			updateData.bindString(33, appointment.getRescheduledDate());
			updateData.bindLong(34, 1);
			updateData.bindLong(35, appointment.getDiagnosticFeeID());
			updateData.bindString(36, appointment.getEditedByMemberName());
			updateData.bindLong(37, appointment.getServiceCallTypeID());
			updateData.bindString(38, appointment.getArrivalWindow());
			// Metadata rows get the same fallback, so an entry with TechnicianID 0 is stored under
			// the current technician's ID and name.
			int technicianID = appointment.getTechnicianID();
			String technNme=appointment.getTechnicianName();
			if(technicianID == 0)
			{
				technicianID = Technician.getInstance(context).getID();
				technNme=Technician.getInstance(context).getName();
			}
			updateData.bindString(39, technNme);
			updateData.bindLong(40, technicianID);
			updateData.bindString(41, appointment.getLastSyncDate());
			// With type 3 and isDisplayLatestApptOnly 0, a metadata row also becomes
			// IsCompletedCallSynch 1. That puts it in the set the type-3 branch of deleteSchedule
			// removes when its ScheduleID is listed on a later completed sync.
			if(synchType==3&&response.getisDisplayLatestApptOnly()==0) {
				updateData.bindLong(42, 1);
				HashMap<String,String> nameMap=new HashMap<String, String>();
				nameMap.put("CustomerName",appointment.getCustomerName());
				nameMap.put("CompanyName",appointment.getCompanyName());
				nameMap.put("FirstLastName",appointment.getFirstLastName());
				nameMap.put("Customer",appointment.getCustomerName());
				nameMap.put("Company",appointment.getCompanyName());
				nameMap.put("FirstLast",appointment.getFirstLastName());
				updateData.bindString(43, new DealerPriority(context).getCloudCustomerNamePriorityOrder(
						nameMap
				));
				if(appointment.getPhoneCell()!= null && !appointment.getPhoneCell().trim().equals("")){
					updateData.bindString(44, appointment.getPhoneCell());
				}
				else if(appointment.getPhoneHome()!= null && !appointment.getPhoneHome().trim().equals("")){
					updateData.bindString(44, appointment.getPhoneHome());
				}
				else if(appointment.getPhoneWork()!= null && !appointment.getPhoneWork().trim().equals("")){
					updateData.bindString(44, appointment.getPhoneWork());
				}
				updateData.bindString(45, appointment.getLocationName());
			}
			else {
				updateData.bindLong(42, 0);
				updateData.bindString(43, "");
				updateData.bindString(44, "");
				updateData.bindString(45, "");
			}
			updateData.bindLong(46, 2);
			updateData.bindString(47, appointment.getServAgrRefIDs());
			updateData.bindString(48, appointment.getTuneUpRefIDs());
			updateData.bindLong(49, appointment.getIsTemporary());

			updateData.bindString(50, appointment.getAddByID());
			updateData.bindString(51, appointment.getAddByUName());
			updateData.bindString(52, appointment.getEditByID());
			updateData.bindString(53, appointment.getEditByUName());
			updateData.bindLong(54, appointment.getCurrentStatusID());
			updateData.bindString(55, appointment.getCurrentStatusDateTime());
			updateData.bindLong(56, appointment.getNewCallCreatedFlag());
			updateData.bindLong(57, appointment.getIsGeneralAppt());
			updateData.bindLong(58, appointment.getIsRecurAppt());
			updateData.bindString(59, appointment.getPONumber());
			updateData.bindString(60,appointment.getPONumberLabel());
			updateData.bindString(61,appointment.getDuration());
			updateData.bindString(62,appointment.getStartTime());
			updateData.bindString(63,appointment.getEndTime());
			updateData.bindString(64,appointment.getLocStreet1());
			updateData.bindString(65,appointment.getLocStreet2());
			updateData.bindString(66,appointment.getLocCity());
			updateData.bindString(67,appointment.getLocState());
			updateData.bindString(68,appointment.getLocZip());
			updateData.bindString(69,appointment.getCustFirstName());
			updateData.bindString(70,appointment.getCustLastName());
			updateData.bindString(71,appointment.getCustCompanyName());
			updateData.bindString(72,appointment.getCustFullName());
			// DataStatusCustomer is 1 here, against 2 in insertAppointment. A row written by both
			// methods ends with 1 because this method runs second.
			updateData.bindLong(73,1);
			updateData.bindLong(74,appointment.getIsDispCal());
			updateData.bindLong(75,appointment.getReviewRequestSendType());
			updateData.bindLong(76,appointment.getIsReviewRequestSend());
			updateData.bindLong(77,appointment.getPrimaryScheduleID());
			updateData.bindLong(78,appointment.getScheduleID());
			int isUpdated=updateData.executeUpdateDelete();
			Log.d("Appointment", "id="+appointment.getScheduleID()+"    is_update="+isUpdated);
			// A ScheduleID already written by insertAppointment in the same run is updated here
			// rather than inserted a second time.
			if (isUpdated <1) {
				insertData.clearBindings();
				insertData.bindLong(1, appointment.getScheduleID());
				insertData.bindString(2, appointment.getCustomerID());
				insertData.bindString(3, appointment.getLocationID());
				insertData.bindString(4, appointment.getProblem());
				insertData.bindString(5, appointment.getProblemDescription());
				insertData.bindString(6, appointment.getLeadSource());
				insertData.bindLong(7, appointment.getIsSheduled());
				insertData.bindString(8, appointment.getScheduleDate());
				insertData.bindLong(9, appointment.getInRoute());
				insertData.bindString(10, appointment.getRouteDate());

				insertData.bindLong(11, appointment.getInProgress());
				insertData.bindString(12, appointment.getProgressDate());
				insertData.bindLong(13, appointment.getIsComplete());
				insertData.bindString(14, appointment.getCompletedDate());
				insertData.bindString(15, appointment.getCreatedDate());
				insertData.bindString(16, appointment.getEditedDate());
				insertData.bindString(17, appointment.getTechnicianNote());
				insertData.bindLong(18, appointment.getIsScheduleNotConfirmed());
				insertData.bindString(19, appointment.getScheduleNotConfirmedDate());
				insertData.bindLong(20, appointment.getIsPhoneConfirmation());
				insertData.bindString(21, appointment.getPhoneConfirmationDate());

				insertData.bindLong(22, appointment.getIsConfirmed());
				insertData.bindString(23, appointment.getConfirmedDate());
				insertData.bindLong(24, appointment.getIsArrived());
				insertData.bindString(25, appointment.getArrivedDate());
				insertData.bindLong(26, appointment.getIsRepair());
				insertData.bindString(27, appointment.getRepairDate());
				insertData.bindLong(28, appointment.getIsBilling());
				insertData.bindString(29, appointment.getBillingDate());
				insertData.bindLong(30, appointment.getIsCancelled());
				insertData.bindString(31, appointment.getCancelledDate());

				insertData.bindLong(32, appointment.getIsRescheduled());
				insertData.bindString(33, appointment.getRescheduledDate());
				insertData.bindLong(34, 1);
				insertData.bindLong(35, appointment.getDiagnosticFeeID());
				insertData.bindString(36, appointment.getEditedByMemberName());
				insertData.bindLong(37, appointment.getServiceCallTypeID());
				insertData.bindString(38, appointment.getArrivalWindow());
				int technicianID1 = appointment.getTechnicianID();
				String technNme1=appointment.getTechnicianName();
				if(technicianID1 == 0)
				{
					technicianID1 = Technician.getInstance(context).getID();
					technNme1=Technician.getInstance(context).getName();
				}
				insertData.bindString(39, technNme1);
				insertData.bindLong(40, technicianID1);
				insertData.bindString(41, appointment.getLastSyncDate());
				if(synchType==3&&response.getisDisplayLatestApptOnly()==0) {
					insertData.bindLong(42, 1);
					HashMap<String,String> nameMap=new HashMap<String, String>();
					nameMap.put("CustomerName",appointment.getCustomerName());
					nameMap.put("CompanyName",appointment.getCompanyName());
					nameMap.put("FirstLastName",appointment.getFirstLastName());
					nameMap.put("Customer",appointment.getCustomerName());
					nameMap.put("Company",appointment.getCompanyName());
					nameMap.put("FirstLast",appointment.getFirstLastName());
					insertData.bindString(43, new DealerPriority(context).getCloudCustomerNamePriorityOrder(
							nameMap
					));
					if(appointment.getPhoneCell()!= null && !appointment.getPhoneCell().trim().equals("")){
						insertData.bindString(44, appointment.getPhoneCell());
					}
					else if(appointment.getPhoneHome()!= null && !appointment.getPhoneHome().trim().equals("")){
						insertData.bindString(44, appointment.getPhoneHome());
					}
					else if(appointment.getPhoneWork()!= null && !appointment.getPhoneWork().trim().equals("")){
						insertData.bindString(44, appointment.getPhoneWork());
					}
					insertData.bindString(45, appointment.getLocationName());
				}
				else {
					insertData.bindLong(42, 0);
					insertData.bindString(43, "");
					insertData.bindString(44, "");
					insertData.bindString(45, "");
				}
				insertData.bindLong(46, 2);
				insertData.bindString(47, appointment.getServAgrRefIDs());
				insertData.bindString(48, appointment.getTuneUpRefIDs());
				insertData.bindLong(49, appointment.getIsTemporary());

				insertData.bindString(50, appointment.getAddByID());
				insertData.bindString(51, appointment.getAddByUName());
				insertData.bindString(52, appointment.getEditByID());
				insertData.bindString(53, appointment.getEditByUName());
				insertData.bindLong(54, appointment.getCurrentStatusID());
				insertData.bindString(55, appointment.getCurrentStatusDateTime());
				insertData.bindLong(56, appointment.getNewCallCreatedFlag());
				insertData.bindLong(57, appointment.getIsGeneralAppt());
				insertData.bindLong(58, appointment.getIsRecurAppt());
				insertData.bindString(59, appointment.getPONumber());
				insertData.bindString(60,appointment.getPONumberLabel());
				insertData.bindString(61,appointment.getDuration());
				insertData.bindString(62,appointment.getStartTime());
				insertData.bindString(63,appointment.getEndTime());
				insertData.bindString(64,appointment.getLocStreet1());
				insertData.bindString(65,appointment.getLocStreet2());
				insertData.bindString(66,appointment.getLocCity());
				insertData.bindString(67,appointment.getLocState());
				insertData.bindString(68,appointment.getLocZip());
				insertData.bindString(69,appointment.getCustFirstName());
				insertData.bindString(70,appointment.getCustLastName());
				insertData.bindString(71,appointment.getCustCompanyName());
				insertData.bindString(72,appointment.getCustFullName());

				insertData.bindLong(73,1);
				insertData.bindLong(74,appointment.getIsDispCal());
				insertData.bindLong(75,appointment.getReviewRequestSendType());
				insertData.bindLong(76,appointment.getIsReviewRequestSend());
				insertData.bindLong(77,appointment.getPrimaryScheduleID());
				long row = insertData.executeInsert();

				Log.d("apnmt_row_ins",row+"");
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads presurvey rows keyed on PresurveyID, each linked to a schedule through ScheduleID. No
	 * sync flag is written. deleteCustomerData later removes these rows by ScheduleID once the
	 * schedule is finished and synced.
	 */
	public void insertPreSurvey() {
		List<PreSurvey> dataList = response.getPreSurvey();
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_inv_presurvey_details (PresurveyID,ScheduleID,QuestionCategory," +
				"Question,Answer,EditedDate,CreatedDate)" +
				" VALUES (?,?,?,?,?,?,?);");
		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_inv_presurvey_details SET PresurveyID=?,ScheduleID=?,QuestionCategory=?," +
				"Question=?,Answer=?,EditedDate=?,CreatedDate=?" +
				" WHERE PresurveyID = ?");

		dB.beginTransaction();
		for(PreSurvey preSurvey : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1,preSurvey.getPresurveyID());
			updateData.bindLong(2,preSurvey.getScheduleID());
			updateData.bindString(3,preSurvey.getPresurveyCategoryName());
			updateData.bindString(4,preSurvey.getPresurveyQuestion());
			updateData.bindString(5,preSurvey.getPresurveyAnswer());
			updateData.bindString(6,preSurvey.getEditedDate());
			updateData.bindString(7,preSurvey.getCreatedDate());
			updateData.bindLong(8,preSurvey.getPresurveyID());
			int isUpdated=updateData.executeUpdateDelete();

			Log.d("Presurvey", "id="+preSurvey.getPresurveyID()+"    is_update="+isUpdated);
			// Fewer than one updated row means this PresurveyID is new, and the insert reuses the
			// first seven values of the update.
			if (isUpdated <1) {
				insertData.clearBindings();
				insertData.bindLong(1,preSurvey.getPresurveyID());
				insertData.bindLong(2,preSurvey.getScheduleID());
				insertData.bindString(3,preSurvey.getPresurveyCategoryName());
				insertData.bindString(4,preSurvey.getPresurveyQuestion());
				insertData.bindString(5,preSurvey.getPresurveyAnswer());
				insertData.bindString(6,preSurvey.getEditedDate());
				insertData.bindString(7,preSurvey.getCreatedDate());
				insertData.executeInsert();
			}

		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads Hvac_customer rows keyed on the text CustomerID. The numeric ID column is overwritten
	 * from the server value on update. Both branches set WebSynchFlag to 1 and IsDelete to 0,
	 * which is the synced state deleteCustomerData requires before it prunes a customer.
	 */
	public void insertCustomer() {
		List<Customer> dataList = response.getCustomer();
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  Hvac_customer (ID,CustomerID,DealerID," +
				"FirstName,LastName," +
				"CompanyName," +
				"Comments," +
				"PhoneWork," +
				"PhoneHome,PhoneCell" +
				",EmailWork,EmailPersonal,CreatedDate,EditedDate,BillingTermID,CustomerTypeID," +
				"PrimaryPhoneType,SecondaryPhoneType,AlternativePhoneType,PrimaryEmailType,SecondaryEmailType," +
				"WebSynchFlag,LeadSourceID,LeadSourceName" +
				",FullName,TemplateType,DoNotEmail,IsDelete,PrimaryPhoneLabel," +
				"SecondaryPhoneLabel,AlternativePhoneLabel,PhoneOther," +
				"OtherPhoneType,OtherPhoneLabel,AddByID ,AddByUName, EditByID ,EditByUName,CustomerNum,DoNotService,EcryptCustomerID)" +
				" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		SQLiteStatement updateData=dB.compileStatement("UPDATE Hvac_customer SET ID=?,CustomerID=?,DealerID=?," +
				"FirstName=?,LastName=?,CompanyName=?,Comments=?,PhoneWork=?,PhoneHome=?,PhoneCell=?" +
				",EmailWork=?,EmailPersonal=?,CreatedDate=?,EditedDate=?,BillingTermID=?,CustomerTypeID=?," +
				"PrimaryPhoneType=?,SecondaryPhoneType=?,AlternativePhoneType=?,PrimaryEmailType=?,SecondaryEmailType=?" +
				",WebSynchFlag=?,LeadSourceID=?,LeadSourceName=?,FullName=?,TemplateType=?,DoNotEmail=?,IsDelete=?,PrimaryPhoneLabel=?," +
				"SecondaryPhoneLabel=?,AlternativePhoneLabel=?,PhoneOther=?,OtherPhoneType=?,OtherPhoneLabel=?,AddByID =?,AddByUName=?, EditByID =?,EditByUName=?," +
				"CustomerNum=?,DoNotService=?,EcryptCustomerID=?  WHERE CustomerID = ?");

		dB.beginTransaction();
		for(Customer customer : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1,customer.getID());
			updateData.bindString(2,customer.getCustomerID());
			updateData.bindLong(3,customer.getDealerID());
			updateData.bindString(4,customer.getFirstName());
			updateData.bindString(5,customer.getLastName());
			updateData.bindString(6,customer.getCompanyName());
			updateData.bindString(7,customer.getComments());
			updateData.bindString(8,customer.getPhoneWork());
			updateData.bindString(9, customer.getPhoneHome());
			updateData.bindString(10, customer.getPhoneCell());
			updateData.bindString(11, customer.getEmailWork());

			updateData.bindString(12, customer.getEmailPersonal());
			updateData.bindString(13, customer.getCreatedDate());
			updateData.bindString(14, customer.getEditedDate());
			updateData.bindLong(15, customer.getBillingTermID());
			updateData.bindLong(16, customer.getCustomerTypeID());
			updateData.bindString(17, customer.getPrimaryPhoneType());
			updateData.bindString(18, customer.getSecondaryPhoneType());
			updateData.bindString(19, customer.getAlternativePhoneType());
			updateData.bindString(20, customer.getPrimaryEmailType());
			updateData.bindString(21, customer.getSecondaryEmailType());

			updateData.bindLong(22, 1);
			updateData.bindLong(23, customer.getLeadSourceID());
			updateData.bindString(24, customer.getLeadSourceName());
			updateData.bindString(25, customer.getFullName());
			updateData.bindString(26, customer.getTemplateType());
			updateData.bindLong(27, customer.getDoNotEmail());
			// IsDelete is written as 0 in both branches, even for a customer row that was already
			// stored locally.
			updateData.bindLong(28, 0);



			updateData.bindString(29, customer.getPrimaryPhoneLabel());
			updateData.bindString(30, customer.getSecondaryPhoneLabel());
			updateData.bindString(31, customer.getAlternativePhoneLabel());
			updateData.bindString(32, customer.getPhoneOther());
			updateData.bindString(33, customer.getOtherPhoneType());
			updateData.bindString(34, customer.getOtherPhoneLabel());
			updateData.bindString(35,customer.getAddByID());
			updateData.bindString(36,customer.getAddByUName());
			updateData.bindString(37,customer.getEditByID());
			updateData.bindString(38,customer.getEditByUName());
			updateData.bindLong(39, customer.getCustomerNum());
			updateData.bindLong(40, customer.getDoNotService());
			updateData.bindString(41,customer.getEcryptCustomerID());
			updateData.bindString(42,customer.getCustomerID());
			int isUpdated=updateData.executeUpdateDelete();
			Log.d("Customer", "id="+customer.getCustomerID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1,customer.getID());
				insertData.bindString(2,customer.getCustomerID());
				insertData.bindLong(3,customer.getDealerID());
				insertData.bindString(4,customer.getFirstName());
				insertData.bindString(5,customer.getLastName());
				insertData.bindString(6,customer.getCompanyName());
				insertData.bindString(7,customer.getComments());
				insertData.bindString(8,customer.getPhoneWork());
				insertData.bindString(9, customer.getPhoneHome());
				insertData.bindString(10, customer.getPhoneCell());
				insertData.bindString(11, customer.getEmailWork());

				insertData.bindString(12, customer.getEmailPersonal());
				insertData.bindString(13, customer.getCreatedDate());
				insertData.bindString(14, customer.getEditedDate());
				insertData.bindLong(15, customer.getBillingTermID());
				insertData.bindLong(16, customer.getCustomerTypeID());
				insertData.bindString(17, customer.getPrimaryPhoneType());
				insertData.bindString(18, customer.getSecondaryPhoneType());
				insertData.bindString(19, customer.getAlternativePhoneType());
				insertData.bindString(20, customer.getPrimaryEmailType());
				insertData.bindString(21, customer.getSecondaryEmailType());

				insertData.bindLong(22, 1);
				insertData.bindLong(23, customer.getLeadSourceID());
				insertData.bindString(24, customer.getLeadSourceName());
				insertData.bindString(25, customer.getFullName());
				insertData.bindString(26, customer.getTemplateType());
				insertData.bindLong(27, customer.getDoNotEmail());
				insertData.bindLong(28, 0);



				insertData.bindString(29, customer.getPrimaryPhoneLabel());
				insertData.bindString(30, customer.getSecondaryPhoneLabel());
				insertData.bindString(31, customer.getAlternativePhoneLabel());
				insertData.bindString(32, customer.getPhoneOther());
				insertData.bindString(33, customer.getOtherPhoneType());
				insertData.bindString(34, customer.getOtherPhoneLabel());
				insertData.bindString(35,customer.getAddByID());
				insertData.bindString(36,customer.getAddByUName());
				insertData.bindString(37,customer.getEditByID());
				insertData.bindString(38,customer.getEditByUName());
				insertData.bindLong(39, customer.getCustomerNum());
				insertData.bindLong(40, customer.getDoNotService());
				insertData.bindString(41,customer.getEcryptCustomerID());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}


	/**
	 * Loads hvac_customer_location rows keyed on LocationID. The two statements have different
	 * column lists: the UPDATE omits DataStatus, so positions shift by one after LastSyncDate
	 * (Latitude is 18 in the update and 19 in the insert). An existing row keeps its DataStatus,
	 * while a new row takes location.getDataStatus().
	 */
	public void insertCustomerLocation() {
		List<CustomerLocation> dataList = response.getCustomerLocation();
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_customer_location (ID,LocationID,CustomerID,LocationName,Street1,Street2," +
				"City,State,Zip,Description" +
				",CreatedDate,EditedDate,IsPrimary,IsBilling,SalesTaxCode,WebSynchFlag,LastSyncDate,DataStatus," +
				"Latitude,Longitude,IsDelete,AddByID ,AddByUName, EditByID ,EditByUName" +
				") " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_customer_location SET ID=?,LocationID=?,CustomerID=?,LocationName=?," +
				"Street1=?,Street2=?,City=?,State=?,Zip=?,Description=?,CreatedDate=?,EditedDate=?,IsPrimary=?,IsBilling=?,SalesTaxCode=?" +
				",WebSynchFlag=?,LastSyncDate=?,Latitude=?,Longitude=?,IsDelete=?,AddByID =?,AddByUName=?, EditByID =?,EditByUName=?" +
				" WHERE LocationID = ?");


		dB.beginTransaction();
		for(CustomerLocation location : dataList)
		{

			updateData.clearBindings();
			updateData.bindLong(1,location.getID());
			updateData.bindString(2,location.getLocationID());
			updateData.bindString(3,location.getCustomerID());
			updateData.bindString(4,location.getLocationName());
			updateData.bindString(5,location.getStreet1());
			updateData.bindString(6,location.getStreet2());
			updateData.bindString(7,location.getCity());
			updateData.bindString(8, location.getState());
			updateData.bindString(9, location.getZip());
			updateData.bindString(10, location.getDescription());
			updateData.bindString(11, location.getCreatedDate());
			updateData.bindString(12, location.getEditedDate());
			updateData.bindLong(13, location.getIsPrimary());
			updateData.bindLong(14, location.getIsBilling());
			updateData.bindString(15, location.getSalesTaxCode());
			updateData.bindLong(16, 1);
			updateData.bindString(17, location.getLastSyncDate());
			updateData.bindString(18, location.getLatitude());
			updateData.bindString(19, location.getLongitude());
			// IsDelete is written as 0 in both branches, like Hvac_customer in insertCustomer.
			updateData.bindLong(20,0);
			updateData.bindString(21,location.getAddByID());
			updateData.bindString(22,location.getAddByUName());
			updateData.bindString(23,location.getEditByID());
			updateData.bindString(24,location.getEditByUName());
			updateData.bindString(25,location.getLocationID());
			int isUpdated=updateData.executeUpdateDelete();
			Log.d("Location", "id="+location.getLocationID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1,location.getID());
				insertData.bindString(2,location.getLocationID());
				insertData.bindString(3,location.getCustomerID());
				insertData.bindString(4,location.getLocationName());
				insertData.bindString(5,location.getStreet1());
				insertData.bindString(6,location.getStreet2());
				insertData.bindString(7,location.getCity());
				insertData.bindString(8, location.getState());
				insertData.bindString(9, location.getZip());
				insertData.bindString(10, location.getDescription());
				insertData.bindString(11, location.getCreatedDate());
				insertData.bindString(12, location.getEditedDate());
				insertData.bindLong(13, location.getIsPrimary());
				insertData.bindLong(14, location.getIsBilling());
				insertData.bindString(15, location.getSalesTaxCode());
				insertData.bindLong(16, 1);
				insertData.bindString(17, location.getLastSyncDate());
				// Only the insert writes DataStatus, and it uses the server's value rather than a
				// constant.
				insertData.bindLong(18, location.getDataStatus());
				insertData.bindString(19, location.getLatitude());
				insertData.bindString(20, location.getLongitude());
				insertData.bindLong(21,0);
				insertData.bindString(22,location.getAddByID());
				insertData.bindString(23,location.getAddByUName());
				insertData.bindString(24,location.getEditByID());
				insertData.bindString(25,location.getEditByUName());
				insertData.executeInsert();
			}

		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}


	/**
	 * Loads location contacts keyed on ContactInfoID. The UPDATE leaves DataStatus untouched,
	 * while a new row gets DataStatus 2. The insert's later positions therefore run one higher:
	 * AddByID is 14 in the update and 15 in the insert.
	 */
	public void insertLocationContactInfo() {
		List<LocationContactInfo> dataList = response.getLocationContactInfo();

		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_location_contactinfo (ID,ContactInfoID," +
				"CustomerID,LocationID,Name,Phone," +
				"Email,CustomerTypeID,Comments,CreatedDate,EditedDate,WebSynchFlag,LastSyncDate," +
				"DataStatus,AddByID ,AddByUName, EditByID ,EditByUName,PhoneType,IsArchived ) " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_location_contactinfo SET ID=?,ContactInfoID=?," +
				"CustomerID=?,LocationID=?,Name=?,Phone=?," +
				"Email=?,CustomerTypeID=?,Comments=?,CreatedDate=?," +
				"EditedDate=?,WebSynchFlag=?,LastSyncDate=?,AddByID =?,AddByUName=?, EditByID =?,EditByUName=?,PhoneType=?,IsArchived=? " +
				" WHERE ContactInfoID = ?");


		dB.beginTransaction();
		for(LocationContactInfo location : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1,location.getID());
			updateData.bindString(2,location.getContactInfoID());
			updateData.bindString(3,location.getCustomerID());
			updateData.bindString(4,location.getLocationID());
			updateData.bindString(5,location.getName());
			updateData.bindString(6,location.getPhone());
			updateData.bindString(7,location.getEmail());
			updateData.bindLong(8,location.getCustomerTypeID());
			updateData.bindString(9, location.getComments());
			updateData.bindString(10,location.getCreatedDate());
			updateData.bindString(11, location.getEditedDate());
			updateData.bindLong(12, 1);
			updateData.bindString(13, location.getLastSyncDate());
			updateData.bindString(14,location.getAddByID());
			updateData.bindString(15,location.getAddByUName());
			updateData.bindString(16,location.getEditByID());
			updateData.bindString(17,location.getEditByUName());
			updateData.bindString(18,location.getPhoneType());
			updateData.bindLong(19,location.getIsArchived());
			updateData.bindString(20, location.getContactInfoID());

			int isUpdated=updateData.executeUpdateDelete();
			Log.d("LocationContactInfo", "id="+location.getContactInfoID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1,location.getID());
				insertData.bindString(2,location.getContactInfoID());
				insertData.bindString(3,location.getCustomerID());
				insertData.bindString(4,location.getLocationID());
				insertData.bindString(5,location.getName());
				insertData.bindString(6,location.getPhone());
				insertData.bindString(7,location.getEmail());
				insertData.bindLong(8,location.getCustomerTypeID());
				insertData.bindString(9, location.getComments());
				insertData.bindString(10,location.getCreatedDate());
				insertData.bindString(11, location.getEditedDate());
				insertData.bindLong(12, 1);
				insertData.bindString(13, location.getLastSyncDate());
				insertData.bindLong(14,2);
				insertData.bindString(15,location.getAddByID());
				insertData.bindString(16,location.getAddByUName());
				insertData.bindString(17,location.getEditByID());
				insertData.bindString(18,location.getEditByUName());
				insertData.bindString(19,location.getPhoneType());
				insertData.bindLong(20, location.getIsArchived());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads hvac_diag_system rows keyed on SystemID. The model type is written out in full so the
	 * simple name System keeps meaning java.lang.System in this file. Status and WebSynchFlag are
	 * both set to 1 in both branches, and only a new row gets DataStatus 2, which shifts the
	 * insert's AddByID to position 13 against 12 in the update.
	 */
	public void insertSystem() {
		List<com.britevio.ppp.model.AppointmentSync.System> dataList = response.getSystem();


		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_diag_system (ID,SystemID,CustomerID," +
				"LocationID,SystemName,Description,CreatedDate," +
				"EditedDate,Status,WebSynchFlag,LastSyncDate,DataStatus,AddByID ,AddByUName, EditByID ,EditByUName) " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_diag_system SET ID=?,SystemID=?," +
				"CustomerID=?,LocationID=?,SystemName=?,Description=?," +
				"CreatedDate=?,EditedDate=?,Status=?,WebSynchFlag=?," +
				"LastSyncDate=?,AddByID =?,AddByUName=?, EditByID =?,EditByUName=?" +
				" WHERE SystemID = ?");


		dB.beginTransaction();
		for(com.britevio.ppp.model.AppointmentSync.System system : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1,system.getID());
			updateData.bindString(2,system.getSystemID());
			updateData.bindString(3,system.getCustomerID());
			updateData.bindString(4,system.getLocationID());
			updateData.bindString(5,system.getSystemName());
			updateData.bindString(6,system.getDescription());
			updateData.bindString(7,system.getCreatedDate());
			updateData.bindString(8,system.getEditedDate());
			updateData.bindLong(9, 1);
			updateData.bindLong(10, 1);
			updateData.bindString(11, system.getLastSyncDate());
			updateData.bindString(12,system.getAddByID());
			updateData.bindString(13,system.getAddByUName());
			updateData.bindString(14,system.getEditByID());
			updateData.bindString(15,system.getEditByUName());
			updateData.bindString(16,system.getSystemID());

			int isUpdated=updateData.executeUpdateDelete();
			Log.d("System", "id="+system.getSystemID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1,system.getID());
				insertData.bindString(2,system.getSystemID());
				insertData.bindString(3,system.getCustomerID());
				insertData.bindString(4,system.getLocationID());
				insertData.bindString(5,system.getSystemName());
				insertData.bindString(6,system.getDescription());
				insertData.bindString(7,system.getCreatedDate());
				insertData.bindString(8,system.getEditedDate());
				insertData.bindLong(9, 1);
				insertData.bindLong(10, 1);
				insertData.bindString(11, system.getLastSyncDate());
				insertData.bindLong(12,2);
				insertData.bindString(13,system.getAddByID());
				insertData.bindString(14,system.getAddByUName());
				insertData.bindString(15,system.getEditByID());
				insertData.bindString(16,system.getEditByUName());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads hvac_diag_equipment rows keyed on EquipmentID. WebSynchFlag is 1 in both branches, and
	 * DataStatus 2 is written only for a new row. That shifts the insert's later parameters by
	 * one: EQTypeTableName is 21 in the update and 22 in the insert.
	 */
	public void insertEquipment() {
		List<Equipment> dataList = response.getEquipment();

		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_diag_equipment (ID,EquipmentID,CustomerID," +
				"SystemID,EQTypeID,Make,Model,SerialNumber,Description," +
				"CreatedDate,EditedDate,InstallationDate,WarrantyExpirationDate,WarrantyDescription," +
				"WebSynchFlag,LastSyncDate,DataStatus,AddByID ,AddByUName, EditByID ,EditByUName,EQTypeTableName) " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_diag_equipment SET ID=?,EquipmentID=?," +
				"CustomerID=?,SystemID=?,EQTypeID=?,Make=?,Model=?,SerialNumber=?,Description=?,CreatedDate=?,EditedDate=?," +
				"InstallationDate=?,WarrantyExpirationDate=?,WarrantyDescription=?,WebSynchFlag=?,LastSyncDate=?," +
				"AddByID =?,AddByUName=?, EditByID =?,EditByUName=?,EQTypeTableName=?" +
				" WHERE EquipmentID = ?");


		dB.beginTransaction();
		for(Equipment equipment : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1,equipment.getID());
			updateData.bindString(2,equipment.getEquipmentID());
			updateData.bindString(3,equipment.getCustomerID());
			updateData.bindString(4,equipment.getSystemID());
			updateData.bindLong(5,equipment.getEQTypeID());
			updateData.bindString(6,equipment.getMake());
			updateData.bindString(7,equipment.getModel());
			updateData.bindString(8,equipment.getSerialNumber());
			updateData.bindString(9, equipment.getDescription());
			updateData.bindString(10,equipment.getCreatedDate());
			updateData.bindString(11, equipment.getEditedDate());

			updateData.bindString(12, equipment.getInstallationDate());
			updateData.bindString(13, equipment.getWarrantyExpirationDate());
			updateData.bindString(14,equipment.getWarrantyDescription());
			updateData.bindLong(15, 1);
			updateData.bindString(16, equipment.getLastSyncDate());
			updateData.bindString(17,equipment.getAddByID());
			updateData.bindString(18,equipment.getAddByUName());
			updateData.bindString(19,equipment.getEditByID());
			updateData.bindString(20,equipment.getEditByUName());
			updateData.bindString(21,equipment.getEQTypeTableName());
			updateData.bindString(22,equipment.getEquipmentID());

			int isUpdated=updateData.executeUpdateDelete();
			Log.d("Equipment", "id="+equipment.getEquipmentID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1,equipment.getID());
				insertData.bindString(2,equipment.getEquipmentID());
				insertData.bindString(3,equipment.getCustomerID());
				insertData.bindString(4,equipment.getSystemID());
				insertData.bindLong(5,equipment.getEQTypeID());
				insertData.bindString(6,equipment.getMake());
				insertData.bindString(7,equipment.getModel());
				insertData.bindString(8,equipment.getSerialNumber());
				insertData.bindString(9, equipment.getDescription());
				insertData.bindString(10,equipment.getCreatedDate());
				insertData.bindString(11, equipment.getEditedDate());

				insertData.bindString(12, equipment.getInstallationDate());
				insertData.bindString(13, equipment.getWarrantyExpirationDate());
				insertData.bindString(14,equipment.getWarrantyDescription());
				insertData.bindLong(15, 1);
				insertData.bindString(16, equipment.getLastSyncDate());
				insertData.bindLong(17,2);
				insertData.bindString(18,equipment.getAddByID());
				insertData.bindString(19,equipment.getAddByUName());
				insertData.bindString(20,equipment.getEditByID());
				insertData.bindString(21,equipment.getEditByUName());
				insertData.bindString(22,equipment.getEQTypeTableName());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads filter sizes keyed on FilterID. Both statements share the same fourteen columns, so
	 * their binds line up and the update only adds FilterID as parameter 15. Width, height, depth
	 * and quantity are bound as strings.
	 */
	public void insertEquipmentFilter() {
		List<EquipmentFilter> dataList = response.getEquipmentFilter();
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_diag_equipment_filter (ID,FilterID,CustomerID," +
				"SystemID,EquipmentID,EQTypeID,Width," +
				"Height,Depth,Quantity,Type,CreatedDate,EditedDate,WebSynchFlag" +
				") " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_diag_equipment_filter SET ID=?,FilterID=?," +
				"CustomerID=?,SystemID=?,EquipmentID=?,EQTypeID=?,Width=?," +
				"Height=?,Depth=?,Quantity=?,Type=?,CreatedDate=?,EditedDate=?,WebSynchFlag=?" +
				" WHERE FilterID = ?");


		dB.beginTransaction();
		for(EquipmentFilter filter : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1, filter.getID());
			updateData.bindString(2,filter.getFilterID());
			updateData.bindString(3,filter.getCustomerID());
			updateData.bindString(4,filter.getSystemID());
			updateData.bindString(5,filter.getEquipmentID());
			updateData.bindLong(6,filter.getEQTypeID());
			updateData.bindString(7,filter.getWidth());
			updateData.bindString(8,filter.getHeight());
			updateData.bindString(9, filter.getDepth());
			updateData.bindString(10,filter.getQuantity());
			updateData.bindString(11, filter.getType());
			updateData.bindString(12, filter.getCreatedDate());
			updateData.bindString(13, filter.getEditedDate());

			updateData.bindLong(14, 1);
			updateData.bindString(15,filter.getFilterID());
			int isUpdated=updateData.executeUpdateDelete();
			Log.d("EquipmentFilter", "id="+filter.getFilterID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1, filter.getID());
				insertData.bindString(2,filter.getFilterID());
				insertData.bindString(3,filter.getCustomerID());
				insertData.bindString(4,filter.getSystemID());
				insertData.bindString(5,filter.getEquipmentID());
				insertData.bindLong(6,filter.getEQTypeID());
				insertData.bindString(7,filter.getWidth());
				insertData.bindString(8,filter.getHeight());
				insertData.bindString(9, filter.getDepth());
				insertData.bindString(10,filter.getQuantity());
				insertData.bindString(11, filter.getType());
				insertData.bindString(12, filter.getCreatedDate());
				insertData.bindString(13, filter.getEditedDate());

				insertData.bindLong(14, 1);
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}



	/**
	 * Loads image metadata keyed on ImageID. Only a new row sets ImageDownloadStatus, to 2. The
	 * UPDATE leaves that column alone, so an image already recorded locally keeps its download
	 * state when its details are refreshed. For the same reason, ImageURL is parameter 10 in the
	 * update and 11 in the insert.
	 */
	public void insertEquipmentImage() {
		List<EquipmentImage> dataList = response.getEquipmentImage();
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_diag_equipment_image (ImageID,EquipmentID,ImageName,ImageSize,TechnicianID," +
				"EditedDate,CreatedDate,CustomFileName,WebSynchFlag,ImageDownloadStatus,ImageURL)" +
				" VALUES (?,?,?,?,?,?,?,?,?,?,?)");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_diag_equipment_image SET ImageID=?,EquipmentID=?,ImageName=?,ImageSize=?," +
				"TechnicianID=?,EditedDate=?,CreatedDate=?,CustomFileName=?,WebSynchFlag=?,ImageURL=?" +
				" WHERE ImageID = ?");


		dB.beginTransaction();
		for(EquipmentImage equipmentImage : dataList)
		{
			updateData.clearBindings();
			updateData.bindString(1,equipmentImage.getImageID());
			updateData.bindString(2,equipmentImage.getEquipmentID());
			updateData.bindString(3,equipmentImage.getImageName());
			updateData.bindLong(4, equipmentImage.getImageSize());
			updateData.bindLong(5, equipmentImage.getTechnicianID());
			updateData.bindString(6,equipmentImage.getEditedDate());
			updateData.bindString(7,equipmentImage.getCreatedDate());
			updateData.bindString(8, equipmentImage.getCustomFileName());
			updateData.bindLong(9, 1);
			updateData.bindString(10, equipmentImage.getImageURLe());

			updateData.bindString(11,equipmentImage.getImageID());

			int isUpdated=updateData.executeUpdateDelete();
			Log.d("System", "id="+equipmentImage.getImageID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindString(1,equipmentImage.getImageID());
				insertData.bindString(2,equipmentImage.getEquipmentID());
				insertData.bindString(3,equipmentImage.getImageName());
				insertData.bindLong(4, equipmentImage.getImageSize());
				insertData.bindLong(5, equipmentImage.getTechnicianID());
				insertData.bindString(6,equipmentImage.getEditedDate());
				insertData.bindString(7,equipmentImage.getCreatedDate());
				insertData.bindString(8, equipmentImage.getCustomFileName());
				insertData.bindLong(9, 1);
				insertData.bindLong(10, 2);
				insertData.bindString(11, equipmentImage.getImageURLe());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads customer service agreements keyed on ServiceAgreementID. Amount, DiscPerc and
	 * SATypePrice are bound as doubles, and AddByID and EditByID as longs. DataStatus 2 is written
	 * only on insert, so every parameter after LastSyncDate is one higher there: IsDeleted is 30
	 * in the update and 31 in the insert.
	 */
	public void insertServiceAgreement() {
		List<ServiceAgreement> dataList = response.getServiceAgreement();
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_inv_customer_service_agreement (ID,ServiceAgreementID," +
				"Description,CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,CreatedDate,EditedDate,WebSynchFlag," +
				"ServAgrMasterPID,LastSyncDate,DataStatus,RenewalParentPID,isRenewed,DiscPerc,SARangePID,RangeStart,RangeEnd," +
				"SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,IsCancelled,IsDeleted) " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_inv_customer_service_agreement SET ID=?,ServiceAgreementID=?," +
				"Description=?,CustomerID=?,SystemID=?,InvoiceID=?,Years=?,PeriodFrom=?,PeriodTo=?,Amount=?,CreatedDate=?," +
				"EditedDate=?,WebSynchFlag=?,ServAgrMasterPID=?,LastSyncDate=?,RenewalParentPID=?,isRenewed=?,DiscPerc=?," +
				"SARangePID=?,RangeStart=?,RangeEnd=?,SAType=?,SATypePrice=?,AddByID =?,AddByUName=?,EditByID=?,EditByUName=?," +
				"IsAutoRenew=?,IsCancelled=?,IsDeleted=? WHERE ServiceAgreementID = ?");


		dB.beginTransaction();
		for(ServiceAgreement serviceAgreement : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1,serviceAgreement.getID());
			updateData.bindString(2,serviceAgreement.getServiceAgreementID());
			updateData.bindString(3,serviceAgreement.getDescription());
			updateData.bindString(4,serviceAgreement.getCustomerID());
			updateData.bindString(5,serviceAgreement.getSystemID());
			updateData.bindString(6, serviceAgreement.getInvoiceID());
			updateData.bindLong(7,serviceAgreement.getYears());
			updateData.bindString(8,serviceAgreement.getPeriodFrom());
			updateData.bindString(9, serviceAgreement.getPeriodTo());
			updateData.bindDouble(10, serviceAgreement.getAmount());
			updateData.bindString(11, serviceAgreement.getCreatedDate());
			updateData.bindString(12, serviceAgreement.getEditedDate());
			updateData.bindLong(13, 1);
			updateData.bindLong(14, serviceAgreement.getServAgrMasterPID());
			updateData.bindString(15,serviceAgreement.getLastSyncDate());
			updateData.bindString(16,serviceAgreement.getRenewalParentPID());
			updateData.bindString(17,serviceAgreement.getIsRenewed());
			updateData.bindDouble(18, serviceAgreement.getDiscPerc());
			updateData.bindLong(19, serviceAgreement.getSARangePID());
			updateData.bindLong(20,serviceAgreement.getRangeStart());
			updateData.bindLong(21,serviceAgreement.getRangeEnd());
			updateData.bindString(22,serviceAgreement.getSAType());
			updateData.bindDouble(23,serviceAgreement.getSATypePrice());
			updateData.bindLong(24, serviceAgreement.getAddByID());
			updateData.bindString(25, serviceAgreement.getAddByUName());
			updateData.bindLong(26, serviceAgreement.getEditByID());
			updateData.bindString(27, serviceAgreement.getEditByUName());
			updateData.bindLong(28,serviceAgreement.getIsAutoRenew());
			updateData.bindLong(29, serviceAgreement.getIsCancelled());
			updateData.bindLong(30, serviceAgreement.getIsDeleted());
			updateData.bindString(31,serviceAgreement.getServiceAgreementID());

			int isUpdated=updateData.executeUpdateDelete();
			Log.d("ServiceAgreement", "id="+serviceAgreement.getServiceAgreementID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1,serviceAgreement.getID());
				insertData.bindString(2,serviceAgreement.getServiceAgreementID());
				insertData.bindString(3,serviceAgreement.getDescription());
				insertData.bindString(4,serviceAgreement.getCustomerID());
				insertData.bindString(5,serviceAgreement.getSystemID());
				insertData.bindString(6, serviceAgreement.getInvoiceID());
				insertData.bindLong(7,serviceAgreement.getYears());
				insertData.bindString(8,serviceAgreement.getPeriodFrom());
				insertData.bindString(9, serviceAgreement.getPeriodTo());
				insertData.bindDouble(10, serviceAgreement.getAmount());
				insertData.bindString(11, serviceAgreement.getCreatedDate());
				insertData.bindString(12, serviceAgreement.getEditedDate());
				insertData.bindLong(13, 1);
				insertData.bindLong(14, serviceAgreement.getServAgrMasterPID());
				insertData.bindString(15,serviceAgreement.getLastSyncDate());
				insertData.bindLong(16,2);
				insertData.bindString(17,serviceAgreement.getRenewalParentPID());
				insertData.bindString(18,serviceAgreement.getIsRenewed());
				insertData.bindDouble(19, serviceAgreement.getDiscPerc());
				insertData.bindLong(20, serviceAgreement.getSARangePID());
				insertData.bindLong(21,serviceAgreement.getRangeStart());
				insertData.bindLong(22,serviceAgreement.getRangeEnd());
				insertData.bindString(23,serviceAgreement.getSAType());
				insertData.bindDouble(24,serviceAgreement.getSATypePrice());
				insertData.bindLong(25, serviceAgreement.getAddByID());
				insertData.bindString(26, serviceAgreement.getAddByUName());
				insertData.bindLong(27, serviceAgreement.getEditByID());
				insertData.bindString(28, serviceAgreement.getEditByUName());
				insertData.bindLong(29,serviceAgreement.getIsAutoRenew());
				insertData.bindLong(30, serviceAgreement.getIsCancelled());
				insertData.bindLong(31, serviceAgreement.getIsDeleted());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Loads service-agreement tune-ups keyed on TuneUpID, linked to their agreement by both
	 * ServAgrPID and ServAgrID. The two statements share one column list and differ only in the
	 * WHERE parameter 13.
	 */
	public void insertServiceAgreementTuneUp() {
		List<ServiceAgreementTuneup> dataList = response.getServiceAgreementTuneups();
		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_inv_customer_service_agreement_tuneup " +
				"(TuneUpPID,TuneUpID,ServAgrPID,ServAgrID,TuneupDate,TuneupCompletedDate,TuneupCompletedStatus," +
				"TuneupIsCusReminderSent,CreatedDate,EditedDate,WebSynchFlag,TuneUpLabel) VALUES (?,?,?,?,?,?,?,?,?,?,?,?);");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_inv_customer_service_agreement_tuneup SET TuneUpPID=?," +
				"TuneUpID=?,ServAgrPID=?,ServAgrID=?,TuneupDate=?,TuneupCompletedDate=?,TuneupCompletedStatus=?," +
				"TuneupIsCusReminderSent=?,CreatedDate=?,EditedDate=?,WebSynchFlag=?,TuneUpLabel=? WHERE TuneUpID = ?");


		dB.beginTransaction();
		for(ServiceAgreementTuneup serviceAgreementTuneup : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1, serviceAgreementTuneup.getTuneUpPID());
			updateData.bindString(2,serviceAgreementTuneup.getTuneUpID());
			updateData.bindLong(3, serviceAgreementTuneup.getServAgrPID());
			updateData.bindString(4,serviceAgreementTuneup.getServAgrID());
			updateData.bindString(5,serviceAgreementTuneup.getTuneupDate());
			updateData.bindString(6,serviceAgreementTuneup.getTuneupCompletedDate());
			updateData.bindLong(7, serviceAgreementTuneup.getTuneupCompletedStatus());
			updateData.bindLong(8, serviceAgreementTuneup.getTuneupIsCusReminderSent());
			updateData.bindString(9, serviceAgreementTuneup.getCreatedDate());
			updateData.bindString(10, serviceAgreementTuneup.getEditedDate());
			updateData.bindLong(11, 1);
			updateData.bindString(12,serviceAgreementTuneup.getTuneUpLabel());
			updateData.bindString(13,serviceAgreementTuneup.getTuneUpID());
			int isUpdated=updateData.executeUpdateDelete();
			Log.d("serv_agret_tuneup", "id="+serviceAgreementTuneup.getTuneUpID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1, serviceAgreementTuneup.getTuneUpPID());
				insertData.bindString(2,serviceAgreementTuneup.getTuneUpID());
				insertData.bindLong(3, serviceAgreementTuneup.getServAgrPID());
				insertData.bindString(4,serviceAgreementTuneup.getServAgrID());
				insertData.bindString(5,serviceAgreementTuneup.getTuneupDate());
				insertData.bindString(6,serviceAgreementTuneup.getTuneupCompletedDate());
				insertData.bindLong(7, serviceAgreementTuneup.getTuneupCompletedStatus());
				insertData.bindLong(8, serviceAgreementTuneup.getTuneupIsCusReminderSent());
				insertData.bindString(9, serviceAgreementTuneup.getCreatedDate());
				insertData.bindString(10, serviceAgreementTuneup.getEditedDate());
				insertData.bindLong(11, 1);
				insertData.bindString(12,serviceAgreementTuneup.getTuneUpLabel());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}

	/**
	 * Insert only. An invoice is written when InvoiceUtls.IsInvoiceExist reports no local copy of
	 * its InvoiceID. An invoice already stored is left exactly as it is, so this step never
	 * overwrites local invoice data.
	 */
	public void insertInvoice() {
		List<Invoice> dataList = response.getInvoice();

		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_inv_invoice_master (ID,InvoiceID,InvoiceNo,TechnicianID," +
				"DiagnosticReportID,CustomerID,CustomerName,Amount,InvoiceStatus,EmailSendFlag,CreatedDate,IsComplete,ServiceLocationID," +
				"EditedDate,BillingTerms,LastSyncDate,WebSynchFlag,DataStatus,TechnicianName,InitialsSyncStatus," +
				"ServiceAgreementSignatureSyncStatus,SatisfactorySignatureSyncStatus,AuthenticationSignatureSyncStatus," +
				"BillingTermsID,CreatedAt,ESMProposalID,DownPayment,AddByUName,ReviewRequestSendType,IsReviewRequestSend)" +
				" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		dB.beginTransaction();
		for(Invoice invoice : dataList)
		{
			String invoiceID=invoice.getInvoiceID();
			if(!InvoiceUtls.IsInvoiceExist(context,invoiceID,false)) {

				insertData.clearBindings();
				insertData.bindLong(1, invoice.getID());
				insertData.bindString(2, invoice.getInvoiceID());
				insertData.bindString(3, invoice.getInvoiceNo());
				insertData.bindLong(4, invoice.getTechnicianID());
				insertData.bindString(5, invoice.getDiagnosticReportID());
				insertData.bindString(6, invoice.getCustomerID());
				insertData.bindString(7, invoice.getCustomerName());
				insertData.bindDouble(8, invoice.getAmount());
				insertData.bindString(9, invoice.getInvoiceStatus());
				insertData.bindLong(10, invoice.getEmailSendFlag());
				insertData.bindString(11, invoice.getCreatedDate());
				insertData.bindLong(12, invoice.getIsComplete());
				insertData.bindString(13, invoice.getServiceLocationID());
				insertData.bindString(14, invoice.getEditedDate());
				insertData.bindString(15, invoice.getBillingTerms());
				insertData.bindString(16, invoice.getLastSyncDate());
				// WebSynchFlag, DataStatus and the four signature statuses are all bound to 1. A
				// downloaded invoice is therefore already in the state that the invoice filters in
				// deleteCustomerData require, once no open appointment references its customer and
				// IsPastInvoiceSynch is 0.
				insertData.bindLong(17, 1);
				insertData.bindLong(18, 1);
				insertData.bindString(19, invoice.getTechnicianName());
				insertData.bindLong(20, 1);
				insertData.bindLong(21, 1);
				insertData.bindLong(22, 1);
				insertData.bindLong(23, 1);
				insertData.bindLong(24, invoice.getBillingTermsID());
				insertData.bindString(25, invoice.getCreatedAt());
				insertData.bindString(26, invoice.getESMProposalID());
				insertData.bindString(27, invoice.getDownPayment());
				insertData.bindString(28, invoice.getAddByUName());
				insertData.bindLong(29, invoice.getReviewRequestSendType());
				insertData.bindLong(30, invoice.getIsReviewRequestSend());
				insertData.executeInsert();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}


	/**
	 * Repackages the invoice master, cart, bundle, payment and diagnostic-invoice relation lists
	 * into a DownloadDataResponse so CustomerListDataInsert.insertApptInvoiceData can store them.
	 * Any exception is printed and swallowed, so the constructor still goes on to insertTags.
	 */
	public void insertInvoiceData() {
		try {
			DownloadDataResponse response1=new DownloadDataResponse();
			response1.setInvoiceMaster(response.getInvoiceMaster());
			response1.setInvoiceCart(response.getInvoiceCart());
			response1.setInvoiceBundle(response.getInvoiceBundle());
			response1.setInvoicePayment(response.getInvoicePayment());
			response1.setDiagInvRelation(response.getDiagInvRelation());
			CustomerListDataInsert customerListDataInsert=new CustomerListDataInsert(context, response1);
			customerListDataInsert.insertApptInvoiceData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads tag relations keyed on TagRelationID, whose value comes from getTagRelUUID. The flag
	 * column here is named WebSyncFlag, not WebSynchFlag as in the other tables, and it is set to
	 * 1. The insert uses execute(), which discards the new rowid.
	 */
	private void insertTags() {
		List<TagRelation> dataList = response.getTags();

		SQLiteStatement insertData=dB.compileStatement("INSERT INTO  hvac_tag_relation (ID,TagRelationID,Module,TagID,ModulePrimaryID,ModulePrimaryUUID," +
				"DealerID,CreatedDate,EditedDate,AddByID,AddByUName,WebSyncFlag)" +
				" VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");

		SQLiteStatement updateData=dB.compileStatement("UPDATE hvac_tag_relation SET ID = ?,TagRelationID = ?,Module=?,TagID=?,ModulePrimaryID=?,ModulePrimaryUUID=?," +
				"DealerID=?,CreatedDate=?,EditedDate=?,AddByID=?,AddByUName=?,WebSyncFlag=?" +
				" WHERE TagRelationID = ?");


		dB.beginTransaction();
		for(TagRelation tag : dataList)
		{
			updateData.clearBindings();
			updateData.bindLong(1,tag.getID());
			updateData.bindString(2,tag.getTagRelUUID());
			updateData.bindString(3,tag.getModule());
			updateData.bindString(4, tag.getTagID());
			updateData.bindLong(5,tag.getModulePrimaryID());
			updateData.bindString(6,tag.getModulePrimaryUUID());
			updateData.bindLong(7, tag.getDealerID());
			updateData.bindString(8,tag.getCreatedDate());
			updateData.bindString(9, tag.getEditedDate());
			updateData.bindString(10, tag.getAddByID());
			updateData.bindString(11, tag.getAddByUName());
			updateData.bindLong(12, 1);

			updateData.bindString(13,tag.getTagRelUUID());

			int isUpdated=updateData.executeUpdateDelete();
			Log.d("_tags", "id="+tag.getTagRelUUID()+"    is_update="+isUpdated);
			if(isUpdated<1)
			{
				insertData.clearBindings();
				insertData.bindLong(1,tag.getID());
				insertData.bindString(2,tag.getTagRelUUID());
				insertData.bindString(3,tag.getModule());
				insertData.bindString(4, tag.getTagID());
				insertData.bindLong(5,tag.getModulePrimaryID());
				insertData.bindString(6,tag.getModulePrimaryUUID());
				insertData.bindLong(7, tag.getDealerID());
				insertData.bindString(8,tag.getCreatedDate());
				insertData.bindString(9, tag.getEditedDate());
				insertData.bindString(10, tag.getAddByID());
				insertData.bindString(11, tag.getAddByUName());
				insertData.bindLong(12, 1);

				insertData.execute();
			}
		}
		dB.setTransactionSuccessful();
		dB.endTransaction();
	}
}
