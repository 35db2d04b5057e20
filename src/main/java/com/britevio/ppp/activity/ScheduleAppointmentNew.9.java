package com.britevio.ppp.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.view.View;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.ParseException;

public class ScheduleAppointmentNew extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object>{
	
	TextViewDrawer dialogbtnRetry, dialogbtnDone;
	
	/**
	 * Writes one cloud count column of hvac_customer_location for the location named in the
	 * response's report count. cloudCountName is joined straight into the SQL text, so it must be
	 * an exact column name of that table. If no row has that LocationID, nothing is updated.
	 * LocationID is set to the value it already has, so only the count column changes.
	 */
	private void updateCloudCount(DownloadDataResponse downloadDataResponse, String cloudCountName, int cloudCount){
		SQLiteDatabase sqdbObj = Utls.getDbObject(this);
		SQLiteStatement stmt2 = sqdbObj.compileStatement("UPDATE " + 
				"hvac_customer_location " + 
				"SET LocationID=?," + 
				cloudCountName + 
				" = ? " + 
				"WHERE LocationID=?");
		// The single UPDATE runs in its own transaction. setTransactionSuccessful must come before
		// endTransaction, or the update is rolled back.
		sqdbObj.beginTransaction();
		stmt2.clearBindings();
		stmt2.bindString(1, downloadDataResponse.getReportCount().getLocationID());
		stmt2.bindLong(2, cloudCount);
		stmt2.bindString(3, downloadDataResponse.getReportCount().getLocationID());
		stmt2.executeUpdateDelete();
		sqdbObj.setTransactionSuccessful();
		sqdbObj.endTransaction();
	}
	
	/**
	 * Stores a downloaded payload for one report type and location, refreshes that type's cloud
	 * count and last-sync date(s), and then re-evaluates the location's sync status. Reporttype is
	 * matched ignoring case. A type that matches no branch still reaches the status update and the
	 * file step below.
	 */
	public void processDownloadDataResponse(DownloadDataResponse downloadDataResponse, String Reporttype, String LocationID) {
		CustomerListDataInsert custDetailsDataInsert = new CustomerListDataInsert(ScheduleAppointmentNew.this, downloadDataResponse);
		SQLiteDatabase sqdbObj = Utls.getDbObject(ScheduleAppointmentNew.this);
		
		if (Reporttype.equalsIgnoreCase("invoice")) {
			custDetailsDataInsert.insertInvoiceData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "InvoiceCloudCount", downloadDataResponse.getReportCount().getInvoiceCloudCount());
			}
			// MAX over no matching rows gives NULL, and the CASE then keeps the column's current
			// value. A location with no live rows (DataStatus != 0) therefore never loses its
			// last-sync date. Both placeholders get the same LocationID: the first filters the
			// subquery, the second picks the row to update. Every last-sync query below follows
			// this pattern.
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET InvoiceLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.InvoiceLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			// The invoice payload can also carry service agreements, equipment and systems. Each
			// related last-sync date is refreshed only when that list is present and non-empty.
			if(downloadDataResponse.getServiceAgreement()!=null&&!downloadDataResponse.getServiceAgreement().isEmpty()){
				// Despite the LEFT JOIN, the WHERE on tb2.LocationID drops agreements that have no
				// matching system. Only agreements linked through a system at this location count.
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET SALastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate " +  
						"ELSE MAX(tb1.LastSyncDate) END "+
						"FROM hvac_inv_customer_service_agreement AS tb1 "+
						"LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID "+
						"WHERE tb2.LocationID = ?"
						+ " AND tb1.DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty()) {
				// Equipment has no LocationID of its own here, so it is reached through its
				// system's SystemID.
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET EquipmentLastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
						"ELSE MAX(tb2.LastSyncDate) END "+
						"FROM hvac_diag_system AS tb1 "+
						"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID "+
						"WHERE tb1.LocationID = ?"
						+ " AND tb2.DataStatus != 0) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getSystem() != null&& !downloadDataResponse.getSystem().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET SystemLastSyncDate = ( "
						+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ?"
						+ " AND DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}else if (Reporttype.equalsIgnoreCase("diagnostic")) {
			custDetailsDataInsert.insertDiagnosticData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "DiagnosticCloudCount", downloadDataResponse.getReportCount().getDiagnosticCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location SET DiagnosticLastSyncDate = "
					+ "(SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.DiagnosticLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_report "
					+ "WHERE LocationID = ?"
					+ " AND DataStatus != 0) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			if (downloadDataResponse.getEquipment() != null && !downloadDataResponse.getEquipment().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET EquipmentLastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
						"ELSE MAX(tb2.LastSyncDate) END "+
						"FROM hvac_diag_system AS tb1 "+
						"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID "+
						"WHERE tb1.LocationID = ?"
						+ " AND tb2.DataStatus != 0) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getSystem() != null && !downloadDataResponse.getSystem().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET SystemLastSyncDate = ( "
						+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ?"
						+ " AND DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}else if (Reporttype.equalsIgnoreCase("score_card")) {
			custDetailsDataInsert.insertScoreCardData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ScoreCardCloudCount", downloadDataResponse.getReportCount().getScoreCardCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+
					"SET ScoreCardLastSyncDate = ( "+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ?"+
					" AND DataStatus != 0 ) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("customer_files")) {
			custDetailsDataInsert.insertCustomerFilesDownloadData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "CustomerImageCloudCount", downloadDataResponse.getReportCount().getCustomerImageCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " +
					"SET CustomerImageLastSyncDate = ( "+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ?"+
					" AND DataStatus != 0 ) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("customer_notes")) {
			custDetailsDataInsert.insertCustomerNotes();	
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "NotesCloudCount", downloadDataResponse.getReportCount().getNotesCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+
					"SET NotesLastSyncDate = ("+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NotesLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_customer_notes WHERE LocationID = ?"+
					" AND DataStatus != 0) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("contact_info")) {
			custDetailsDataInsert.insertLocationContactInfo();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ContactInfoCloudCount", downloadDataResponse.getReportCount().getContactInfoCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+
					"SET ContactInfoLastSyncDate = ("+
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate "+
					"ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ?"+
					" AND DataStatus != 0 ) "+
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
			custDetailsDataInsert.insertProposalData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ProposalCloudCount", downloadDataResponse.getReportCount().getProposalCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET ProposalLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("cba")) {
			custDetailsDataInsert.insertCBADownloadData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "CBACloudCount", downloadDataResponse.getReportCount().getCBACloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET CBALastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("service_agreement")) {
			custDetailsDataInsert.insertServiceAgreementDownloadData();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "SACloudCount", downloadDataResponse.getReportCount().getSACloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location " + 
					"SET SALastSyncDate = ("+
					"SELECT CASE WHEN MAX(tb1.LastSyncDate) IS NULL THEN hvac_customer_location.SALastSyncDate " +  
					"ELSE MAX(tb1.LastSyncDate) END "+
					"FROM hvac_inv_customer_service_agreement AS tb1 "+
					"LEFT JOIN hvac_diag_system AS tb2 ON tb1.SystemID = tb2.SystemID WHERE tb2.LocationID = ?"
					+ " AND tb1.DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			if (downloadDataResponse.getEquipment() != null&& !downloadDataResponse.getEquipment().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location " + 
						"SET EquipmentLastSyncDate = ("+
						"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
						"ELSE MAX(tb2.LastSyncDate) END "+
						"FROM hvac_diag_system AS tb1 "+
						"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID WHERE tb1.LocationID = ?"
						+ " AND tb2.DataStatus != 0) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
			if (downloadDataResponse.getSystem() != null&& !downloadDataResponse.getSystem().isEmpty()) {
				sqdbObj.execSQL("UPDATE hvac_customer_location SET SystemLastSyncDate = "
						+ "( SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system "
						+ "WHERE LocationID = ?"
						+ " AND DataStatus != 0 ) "
						+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}else if (Reporttype.equalsIgnoreCase("system_equipment")) {
			// One payload fills systems and equipment together. All three related cloud counts and
			// both last-sync dates are refreshed unconditionally below.
			custDetailsDataInsert.insertSystemEquipmentDownloadData();	
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "EquipmentSystemCloudCount", downloadDataResponse.getReportCount().getEquipmentSystemCloudCount());
				updateCloudCount(downloadDataResponse, "EquipmentCloudCount", downloadDataResponse.getReportCount().getEquipmentCloudCount());
				updateCloudCount(downloadDataResponse, "SystemCloudCount", downloadDataResponse.getReportCount().getSystemCloudCount());
			}
			sqdbObj.execSQL("UPDATE hvac_customer_location "+ 
					"SET EquipmentLastSyncDate = ("+
					"SELECT CASE WHEN MAX(tb2.LastSyncDate) IS NULL THEN hvac_customer_location.EquipmentLastSyncDate " +  
					"ELSE MAX(tb2.LastSyncDate) END "+
					"FROM hvac_diag_system AS tb1 "+
					"LEFT JOIN hvac_diag_equipment AS tb2 ON tb2.SystemID = tb1.SystemID "+
					"WHERE tb1.LocationID = ?"
					+ " AND tb2.DataStatus != 0) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			sqdbObj.execSQL("UPDATE hvac_customer_location " + "SET SystemLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.SystemLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM hvac_diag_system WHERE LocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("open_appointment")) {
			// Open and past appointments share the insert and the hvac_inv_schedule table. They
			// are told apart only by the IsComplete/IsCancelled filters in the sync-date queries.
			custDetailsDataInsert.insertAppointment();
			// Unlike most branches, getReportCount() is used here without a null check.
			updateCloudCount(downloadDataResponse, "OpenCallsCloudCount", downloadDataResponse.getReportCount().getOpenCallsCloudCount());
			sqdbObj.execSQL("UPDATE hvac_customer_location " + 
					"SET OpenCallsLastSyncDate = ( " +
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.OpenCallsLastSyncDate " +
					"ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ?"
					+ " AND DataStatus != 0 " + 
					"AND IsComplete = 0 AND IsCancelled = 0 ) " + 
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("past_appointment")) {
			custDetailsDataInsert.insertAppointment();
			updateCloudCount(downloadDataResponse, "PastCallsCloudCount", downloadDataResponse.getReportCount().getPastCallsCloudCount());
			sqdbObj.execSQL("UPDATE hvac_customer_location " + 
					"SET PastCallsLastSyncDate = ( " + 
					"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.PastCallsLastSyncDate " +
					"ELSE MAX(LastSyncDate) END FROM hvac_inv_schedule WHERE LocationID = ?"
					+ " AND DataStatus != 0 " + 
					"AND (IsComplete = 1 OR IsCancelled = 1)) " + 
					"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("nonp3_service_calls")) {
			custDetailsDataInsert.insertNonPPPData();
			updateCloudCount(downloadDataResponse, "NonPPPCloudCount", downloadDataResponse.getReportCount().getNonPPPCloudCount());
			sqdbObj.execSQL("UPDATE hvac_customer_location SET NonPPPLastSyncDate = ( "
					+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.NonPPPLastSyncDate "
					+ "ELSE MAX(LastSyncDate) END FROM nonhvac_invoice_schedule WHERE LocationID = ?"
					+ " AND DataStatus != 0 ) "
					+ "WHERE LocationID = ?", new Object[]{LocationID, LocationID});
		}else if (Reporttype.equalsIgnoreCase("other_info")) {
			// other_info bundles several report types. When a report count is present, each one's
			// cloud count and last-sync date is refreshed in turn. Without a report count, only
			// the insert runs.
			custDetailsDataInsert.insertOtherInfo();
			if (downloadDataResponse.getReportCount() != null) {
				updateCloudCount(downloadDataResponse, "ProposalCloudCount", downloadDataResponse.getReportCount().getProposalCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location "
						+ "SET ProposalLastSyncDate = ( "
						+ "SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ProposalLastSyncDate "
						+ "ELSE MAX(LastSyncDate) END FROM esm_proposal_master WHERE ServiceLocationID = ? " +
						"AND DataStatus != 0 ) WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "ContactInfoCloudCount", downloadDataResponse.getReportCount().getContactInfoCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location "+ 
						"SET ContactInfoLastSyncDate = ("+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ContactInfoLastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_location_contactinfo WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "CustomerImageCloudCount", downloadDataResponse.getReportCount().getCustomerImageCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location " +
						"SET CustomerImageLastSyncDate = ( "+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CustomerImageLastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_customer_image WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "ScoreCardCloudCount", downloadDataResponse.getReportCount().getScoreCardCloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location "+
						"SET ScoreCardLastSyncDate = ( "+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.ScoreCardLastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_rvsr_scorecard_report WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
				updateCloudCount(downloadDataResponse, "CBACloudCount", downloadDataResponse.getReportCount().getCBACloudCount());
				sqdbObj.execSQL("UPDATE hvac_customer_location " +
						"SET CBALastSyncDate = ( "+
						"SELECT CASE WHEN MAX(LastSyncDate) IS NULL THEN hvac_customer_location.CBALastSyncDate "+
						"ELSE MAX(LastSyncDate) END FROM hvac_rvsr_cba_report WHERE LocationID = ?"+
						" AND DataStatus != 0 ) "+
						"WHERE LocationID = ?", new Object[]{LocationID, LocationID});
			}
		}

		// Marks the location as synced (2) once the local notes, invoice and diagnostic counts match the cloud counts
		sqdbObj.execSQL("UPDATE hvac_customer_location "+
				"SET DataStatus = (CASE WHEN ( "+
				"(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = hvac_customer_location.LocationID AND DataStatus != 0) "+
				"= hvac_customer_location.NotesCloudCount "+
				"AND (SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = hvac_customer_location.LocationID AND DataStatus != 0) = hvac_customer_location.InvoiceCloudCount "+
				"AND (SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = hvac_customer_location.LocationID AND DataStatus != 0) = hvac_customer_location.DiagnosticCloudCount "+
				") THEN 2 ELSE hvac_customer_location.DataStatus END ) WHERE LocationID = ?", new Object[]{LocationID});
		
		// With files to fetch, DownloadFiles gets this activity as its callback with the
		// "from_appointment" tag. The schedule is not redrawn here in that case. Without files,
		// the schedule is shown and the dialog closed at once.
		if (downloadDataResponse.getFiles() != null) {
			DownloadFiles downloadFiles = new DownloadFiles(ScheduleAppointmentNew.this, downloadDataResponse.getFiles(),
								ScheduleAppointmentNew.this, "from_appointment");
			downloadFiles.downloadFiles();
		}else {
			try {
				// If displaySchedule throws ParseException, dismissSyncDialog is skipped and the
				// sync dialog stays open.
				displaySchedule();
				dismissSyncDialog();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * data must be a Bundle carrying "reportType", and "LocationID" when statusCode is 0. The cast
	 * and getString run before the null check on data, so a null data fails at bundle.getString.
	 */
	private void handleUploadZipCallBack(final Integer statusCode, final Object data){
		Bundle bundle = (Bundle)data;
		final String reportType = bundle.getString("reportType");
		// Status 0 offers the user Retry and Done instead of continuing. Any other status with
		// data proceeds straight to downloading.
		if (statusCode == 0) {
			dialogbtnDone.setVisibility(View.VISIBLE);
			dialogbtnRetry.setVisibility(View.VISIBLE);
			final String LocationID = bundle.getString("LocationID");
			dialogbtnRetry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The buttons are hidden again at once so the same retry cannot be started
					// twice while the upload runs.
					dialogbtnDone.setVisibility(View.INVISIBLE);
					dialogbtnRetry.setVisibility(View.INVISIBLE);
					String Synctype = "TableReportSync";
					// Stays null for report types with no table mapping, such as other_info, which
					// is sent as the "Others" sync type.
					String TableType = null;
					switch (reportType) {
					case "customer_files":
						TableType = "customer_image";
						break;
					case "diagnostic":
						TableType = "diagnostic";
						break;
					case "system_equipment":
						TableType = "equipment";
						break;
					case "equipment_proposal":
						TableType = "proposal";
						break;
					case "other_info":
						Synctype = "Others";
						break;
					case "invoice":
						TableType = "invoice";
						break;

					default:
						// Unmapped report types send an empty sync type with a null table type.
						Synctype = "";
						break;
					}
					// This comparison only ever matches the literal "TableReportSync" itself, so
					// Synctype is passed through unchanged.
					GetZipFiles zipFiles = constructZip("TableReportSync".equalsIgnoreCase(Synctype) ? "TableReportSync" : Synctype, 
							TableType , LocationID);
					
					zipFiles.createDataArrayForZip();
					// The original bundle is handed back, so the next callback again carries
					// reportType and LocationID and Retry can repeat.
					zipFiles.setCallbackData((Bundle)data);
					zipFiles.uploadZip();
				}
				
			});
		}else if (data != null) {
			downloadData(bundle);
		}
	}
	
}
