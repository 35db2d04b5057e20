package com.britevio.ppp.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Shows the technician's schedule and past invoice tables, loaded from the
 * local database.
 */
public class ScheduleAppointmentNew extends Activity implements
        View.OnClickListener, SimpleCallback<Integer, String, Object> {

    TableLayout tableTodaysSchedule;
    TableLayout tableCompletedSchedule;

    TextView txtLastsyncAll;
    TextView txtLastsyncToday;
    TextView txtLastsyncFuture;
    TextView txtLastsyncCompleted;

    TextView btnSynch;
    String ShowReschCallInOpenListQuery;

	/* Technician Sync Types:-
	 * 	Todays    =0;
	 *	Future    =1;
	 * 	All       =2;
	 * 	Completed =3;
	 * */
    int synchType = 0;
    int info = 0;//33-completed calls 34-past invoices

    int completedCallPastDayNo = 0;
    int PastInvoiceDayNo = 0;

    boolean enableAutomaticSync = false;

    /**
     * Builds one JSON object per schedule row not yet sent to the web (WebSynchFlag=0). Each
     * object is keyed by column name, and every value is a string.
     */
    public JSONArray getSchedule() {

        // Opens its own database handle and closes it before returning, so callers need not manage
        // it.
        SQLiteDatabase dbObject = Utls.getDbObject(ScheduleAppointmentNew.this);

        JSONArray array = new JSONArray();

        String rawQuery = "SELECT ScheduleID,InRoute,RouteDate,InProgress,ProgressDate,IsComplete,CompletedDate,CreatedDate,EditedDate, TechnicianNote, IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, IsCancelled, CancelledDate, IsRescheduled, RescheduledDate,CurrentStatusID,CurrentStatusDateTime,ReviewRequestSendType,IsReviewRequestSend FROM hvac_inv_schedule WHERE WebSynchFlag=0";

        Cursor cursor = dbObject.rawQuery(rawQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {

                JSONObject object = new JSONObject();

                int columnCount = cursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    // SQL NULL becomes "" so every column key is present in the object, even when
                    // the value is missing.
                    String string = cursor.getString(i);
                    if (string == null) {
                        string = "";
                    }

                    try {
                        object.put(cursor.getColumnName(i), string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // An object that failed partway through is still added, holding only the columns
                // put before the error.
                array.put(object);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        dbObject.close();

        return array;
    }
    /**
     * Collects the invoice notes whose NoteEditedFlag is 0.
     *
     * @return one object per invoice with ID, EditedDate and TechnicianNote
     */
    public JSONArray getInvoiceNote() {
        // Opens its own database handle and closes it before returning.
        SQLiteDatabase dbObject = Utls.getDbObject(ScheduleAppointmentNew.this);
        JSONArray arrayNote = new JSONArray();
        String sql = "SELECT ID, InvoiceID, InvoiceNo,EditedDate,TechnicianNote FROM hvac_inv_invoice_master WHERE NoteEditedFlag=0";
        Cursor cursor = dbObject.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // InvoiceID and InvoiceNo are selected but not copied; only ID, EditedDate and
                    // TechnicianNote go into each object.
                    String id = cursor.getString(cursor.getColumnIndex("ID"));
                    String EditedDate = cursor.getString(cursor.getColumnIndex("EditedDate"));
                    String note = cursor.getString(cursor.getColumnIndex("TechnicianNote"));
                    JSONObject object = new JSONObject();
                    try {
                        object.put("ID", id);
                        object.put("EditedDate", EditedDate);
                        object.put("TechnicianNote", note);
                        // A row is added only when all three puts succeed.
                        arrayNote.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        dbObject.close();
        return arrayNote;
    }
    /**
     * Function to display list of Schedule
     */
    public void displaySchedule() throws ParseException {

        Bundle isDisplayLatestApptOnly = InvoiceUtls.isDisplayLatestApptOnly(ScheduleAppointmentNew.this);
        boolean isApptOnlyLatestChk = isDisplayLatestApptOnly.getBoolean("isDisplayLatestApptOnly");
        int DisplayNoOfAptsInt = isDisplayLatestApptOnly.getInt("DisplayNoOfApts");
        boolean isDataSynchAfterSchedule = Utls.isSynchedAfterSchedule(ScheduleAppointmentNew.this);

        TableLayout table = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableTodaysSchedule);
        // Row 0 of each table is its header. It is saved before removeAllViews and re-added, so
        // only the data rows are cleared.
        TableRow headerRow = (TableRow) table.getChildAt(0);
        table.removeAllViews();
        table.addView(headerRow);

        TableLayout tableThisWeekScheduleLay = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableThisWeekPendingSchedule);
        TableRow headerRowThisWeekSchedule = (TableRow) tableThisWeekScheduleLay.getChildAt(0);
        tableThisWeekScheduleLay.removeAllViews();
        tableThisWeekScheduleLay.addView(headerRowThisWeekSchedule);

        TableLayout table1 = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableFutureSchedule);
        TableRow headerRow2 = (TableRow) table1.getChildAt(0);
        table1.removeAllViews();
        table1.addView(headerRow2);

        TableLayout tableCompleted = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tableCompletedSchedule);
        TableRow headerRowCompletedSchedule = (TableRow) tableCompleted.getChildAt(0);
        tableCompleted.removeAllViews();
        tableCompleted.addView(headerRowCompletedSchedule);

        TableLayout tablePastInvoice = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tablePastInvoice);
        TableRow headerRowtablePastInvoice = (TableRow) tablePastInvoice.getChildAt(0);
        tablePastInvoice.removeAllViews();
        tablePastInvoice.addView(headerRowtablePastInvoice);

        Date c = new Date();
        // The pattern has a trailing space, so appending a time gives "yyyy-MM-dd HH:mm:ss", for
        // example the day plus " 00:00:00".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
        String formattedDate = df.format(c);

        String sysFormatTime = "00:00:00";
        // fdate and ldate bound the current day from its first second to its last. The queries
        // compare ScheduleDate as text, which only orders correctly if stored dates use this same
        // zero-padded layout.
        String fdate = formattedDate + sysFormatTime;
        sysFormatTime = "23:59:59";
        String ldate = formattedDate + sysFormatTime;
        String date = "";

        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE,
                null);

        String SelectProject = "SELECT CompletedCallPastDayNo,PastInvoiceDayNo FROM dealer";

        Cursor cur = db.rawQuery(SelectProject, null);
        // If the dealer table has no row, both day counts keep their previous values, which start
        // at 0. A count of 0 makes the history window start at today.
        if (cur.moveToNext()) {
            completedCallPastDayNo = cur.getInt(cur.getColumnIndex("CompletedCallPastDayNo"));
            PastInvoiceDayNo = cur.getInt(cur.getColumnIndex("PastInvoiceDayNo"));
        }

        if (cur != null)
            cur.close();
        if (db != null) {
            db.close();
        }

        Log.i("currnet date", fdate);
        Log.i("currnet date", ldate);
        String Query2 = null;
        // Types 0, 1 and 2 share the same columns and joins. They differ only in the date filter:
        // today between fdate and ldate, future after ldate, or no date filter for all.
        if (synchType == 0) {

            // On the today tab the sync button is hidden only when automatic sync is on. In that
            // case it keeps whatever visibility it had before.
            if(enableAutomaticSync){
                btnSynch.setVisibility(View.INVISIBLE);
            }

            // Each *WebSyncFlagCount column counts unsent local rows for the appointment's
            // location, and the *CloudCount columns come from the location row. setTableRow1
            // receives all of them.
            Query2 = "SELECT customer.WebSynchFlag AS CustomerWebSyncFlag,location.NotesCloudCount AS NotesCloudCount, location.InvoiceCloudCount AS InvoiceCloudCount, " +
                    "location.DiagnosticCloudCount AS DiagnosticCloudCount, location.OpenCallsCloudCount AS OpenCallsCloudCount, (location.ScoreCardCloudCount + location.CBACloudCount + location.ContactInfoCloudCount + location.CustomerImageCloudCount + location.ProposalCloudCount) AS OtherInfoCloudCount," +
                    "CASE WHEN location.DataStatus IS NULL THEN 1 ELSE location.DataStatus END AS LocationDataStatus," +
                    "(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = schedule.LocationID AND WebSynchFlag = 0) AS InvoiceWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report tb1 inner join hvac_diag_image tb2 on tb1.ReportID = tb2.ReportID where tb1.LocationID = schedule.LocationID and tb2.WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount1," +
                    "(SELECT count(*) AS count FROM hvac_inv_customer_service_agreement AS sa INNER JOIN hvac_diag_system AS system ON sa.SystemID = system.SystemID WHERE system.LocationID = schedule.LocationID AND sa.WebSynchFlag = 0) AS SAWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_system AS system LEFT JOIN hvac_diag_equipment AS equipment ON system.SystemID = equipment.SystemID LEFT JOIN hvac_customer_filter_size as cusFilterSize ON cusFilterSize.SysID = system.SystemID WHERE system.LocationID = schedule.LocationID AND (system.WebSynchFlag = 0 OR equipment.WebSynchFlag = 0 OR cusFilterSize.WebSynchFlag = 0)) AS SystemEquipWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS NotesWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_inv_schedule WHERE LocationID = schedule.LocationID AND " + ShowReschCallInOpenListQuery + " AND WebSynchFlag = 0) AS ScheduleWebSyncFlagCount," +
                    "((SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = schedule.LocationID AND SynchStatus = 0)) AS OtherWebSyncFlagCount," +
                    "customer.ID AS CustomerPID,customer.CustomerID,customer.FullName,customer.FirstName,customer.LastName,customer.CompanyName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork, " +
                    "location.ID AS LocationPID,location.IsPrimary,location.LocationName,location.Street1,location.Street2," +
                    "location.City,location.State,location.Latitude,location.Longitude,location.Zip," +
                    "schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.IsSheduled,schedule.InRoute,schedule.InProgress,schedule.IsComplete, schedule.IsScheduleNotConfirmed, schedule.ScheduleNotConfirmedDate, schedule.IsPhoneConfirmation, schedule.PhoneConfirmationDate, schedule.IsConfirmed, schedule.ConfirmedDate, schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.IsCancelled, schedule.CancelledDate, schedule.IsRescheduled, schedule.RescheduledDate, schedule.TechnicianNote, schedule.LocationID,schedule.IsGeneralAppt,schedule.IsRecurAppt " +
                    "FROM hvac_inv_schedule AS schedule " +
                    "LEFT JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID LEFT JOIN hvac_customer_location AS location  ON location.LocationID = schedule.LocationID " +

                    "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                    " WHERE (tb3.StatusCategoryID != 2 OR tb3.StatusCategoryID is null ) " +
                    "AND ((schedule.IsGeneralAppt=1 and customer.CustomerID IS NULL ) OR customer.CustomerID IS NOT NULL ) "
                    + "  and schedule.ScheduleDate between '" + fdate + "' and '" + ldate + "'" +
                    " AND schedule.DataStatus = 2 AND schedule.TechnicianID=(SELECT ID from technician)" +
                    " ORDER BY schedule.ScheduleDate";

            Log.i("sqlT", Query2);
        } else if (synchType == 1) {
            btnSynch.setVisibility(View.VISIBLE);

            Query2 = "SELECT customer.WebSynchFlag AS CustomerWebSyncFlag,location.NotesCloudCount AS NotesCloudCount, location.InvoiceCloudCount AS InvoiceCloudCount, " +
                    "location.DiagnosticCloudCount AS DiagnosticCloudCount, location.OpenCallsCloudCount AS OpenCallsCloudCount, (location.ScoreCardCloudCount + location.CBACloudCount + location.ContactInfoCloudCount + location.CustomerImageCloudCount + location.ProposalCloudCount) AS OtherInfoCloudCount,CASE WHEN location.DataStatus IS NULL THEN 1 ELSE location.DataStatus END AS LocationDataStatus,(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = schedule.LocationID AND WebSynchFlag = 0) AS InvoiceWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_diag_report tb1 inner join hvac_diag_image tb2 on tb1.ReportID = tb2.ReportID where tb1.LocationID = schedule.LocationID and tb2.WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount1,(SELECT count(*) AS count FROM hvac_inv_customer_service_agreement AS sa INNER JOIN hvac_diag_system AS system ON sa.SystemID = system.SystemID WHERE system.LocationID = schedule.LocationID AND sa.WebSynchFlag = 0) AS SAWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_diag_system AS system LEFT JOIN hvac_diag_equipment AS equipment ON system.SystemID = equipment.SystemID LEFT JOIN hvac_customer_filter_size as cusFilterSize ON cusFilterSize.SysID = system.SystemID WHERE system.LocationID = schedule.LocationID AND (system.WebSynchFlag = 0 OR equipment.WebSynchFlag = 0 OR cusFilterSize.WebSynchFlag = 0)) AS SystemEquipWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS NotesWebSyncFlagCount,(SELECT count(*) AS count FROM hvac_inv_schedule WHERE LocationID = schedule.LocationID AND " + ShowReschCallInOpenListQuery + " AND WebSynchFlag = 0) AS ScheduleWebSyncFlagCount,((SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + (SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = schedule.LocationID AND SynchStatus = 0)) AS OtherWebSyncFlagCount,"
                    + "customer.ID AS CustomerPID,customer.CustomerID,customer.FullName,customer.FirstName,customer.LastName,customer.CompanyName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork, "
                    + "location.ID AS LocationPID,location.IsPrimary,location.LocationName,location.Street1,location.Street2,location.City,location.State,location.Latitude,location.Longitude, location.Zip,"
                    + "schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.IsSheduled,schedule.InRoute,schedule.InProgress,schedule.IsComplete,schedule.IsScheduleNotConfirmed, schedule.ScheduleNotConfirmedDate, schedule.IsPhoneConfirmation, schedule.PhoneConfirmationDate, schedule.IsConfirmed, schedule.ConfirmedDate, schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.IsCancelled, schedule.CancelledDate, schedule.IsRescheduled, schedule.RescheduledDate, schedule.TechnicianNote, schedule.LocationID,schedule.IsGeneralAppt,schedule.IsRecurAppt FROM hvac_inv_schedule AS schedule " +
                    "LEFT JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID LEFT JOIN hvac_customer_location AS location  ON location.LocationID = schedule.LocationID " +

                    "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                    " WHERE (tb3.StatusCategoryID != 2 OR tb3.StatusCategoryID is null ) " +
                    "AND ((schedule.IsGeneralAppt=1 and customer.CustomerID IS NULL ) OR customer.CustomerID IS NOT NULL ) "
                    + "  and schedule.ScheduleDate >'" + ldate + "'" +
                    " AND schedule.DataStatus = 2 AND schedule.TechnicianID=(SELECT ID from technician)" +
                    " ORDER BY schedule.ScheduleDate";

            Log.i("sqlF", Query2);
        } else if (synchType == 2) {
            btnSynch.setVisibility(View.VISIBLE);
            Query2 = "SELECT customer.WebSynchFlag AS CustomerWebSyncFlag,location.NotesCloudCount AS NotesCloudCount, location.InvoiceCloudCount AS InvoiceCloudCount, " +
                    "location.DiagnosticCloudCount AS DiagnosticCloudCount, location.OpenCallsCloudCount AS OpenCallsCloudCount, (location.ScoreCardCloudCount + location.CBACloudCount + location.ContactInfoCloudCount + location.CustomerImageCloudCount + location.ProposalCloudCount) AS OtherInfoCloudCount," +
                    "CASE WHEN location.DataStatus IS NULL THEN 1 ELSE location.DataStatus END AS LocationDataStatus," +
                    "(SELECT count(*) AS count FROM hvac_inv_invoice_master WHERE ServiceLocationID = schedule.LocationID AND WebSynchFlag = 0) AS InvoiceWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_report tb1 inner join hvac_diag_image tb2 on tb1.ReportID = tb2.ReportID where tb1.LocationID = schedule.LocationID and tb2.WebSynchFlag = 0) AS DiagnosticWebSyncFlagCount1," +
                    "(SELECT count(*) AS count FROM hvac_inv_customer_service_agreement AS sa INNER JOIN hvac_diag_system AS system ON sa.SystemID = system.SystemID WHERE system.LocationID = schedule.LocationID AND sa.WebSynchFlag = 0) AS SAWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_diag_system AS system LEFT JOIN hvac_diag_equipment AS equipment ON system.SystemID = equipment.SystemID LEFT JOIN hvac_customer_filter_size as cusFilterSize ON cusFilterSize.SysID = system.SystemID WHERE system.LocationID = schedule.LocationID AND (system.WebSynchFlag = 0 OR equipment.WebSynchFlag = 0 OR cusFilterSize.WebSynchFlag = 0)) AS SystemEquipWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_customer_notes WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) AS NotesWebSyncFlagCount," +
                    "(SELECT count(*) AS count FROM hvac_inv_schedule WHERE LocationID = schedule.LocationID AND " + ShowReschCallInOpenListQuery + " AND WebSynchFlag = 0) AS ScheduleWebSyncFlagCount," +
                    "((SELECT count(*) AS count FROM hvac_location_contactinfo WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_customer_image WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_cba_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM hvac_rvsr_scorecard_report WHERE LocationID = schedule.LocationID AND WebSynchFlag = 0) + " +
                    "(SELECT count(*) AS count FROM esm_proposal_master WHERE ServiceLocationID = schedule.LocationID AND SynchStatus = 0)) AS OtherWebSyncFlagCount," +
                    " customer.ID AS CustomerPID,customer.CustomerID,customer.FullName,customer.FirstName,customer.LastName,customer.CompanyName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork, " +
                    "location.ID AS LocationPID,location.IsPrimary,location.LocationName,location.Street1,location.Street2,location.City,location.State,location.Latitude,location.Longitude, location.Zip," +
                    "schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.IsSheduled,schedule.InRoute,schedule.InProgress,schedule.IsComplete,schedule.IsScheduleNotConfirmed, schedule.ScheduleNotConfirmedDate, schedule.IsPhoneConfirmation, schedule.PhoneConfirmationDate, schedule.IsConfirmed, schedule.ConfirmedDate, schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.IsCancelled, schedule.CancelledDate, schedule.IsRescheduled, schedule.RescheduledDate, schedule.TechnicianNote, schedule.LocationID,schedule.IsGeneralAppt,schedule.IsRecurAppt FROM hvac_inv_schedule AS schedule " +
                    "LEFT JOIN Hvac_customer AS customer ON customer.CustomerID = schedule.CustomerID LEFT JOIN hvac_customer_location AS location  ON location.LocationID = schedule.LocationID " +
                    "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                    " WHERE (tb3.StatusCategoryID != 2 OR tb3.StatusCategoryID is null ) " +
                    "AND ((schedule.IsGeneralAppt=1 and customer.CustomerID IS NULL ) OR customer.CustomerID IS NOT NULL ) "
                    + " AND schedule.DataStatus = 2 AND schedule.TechnicianID=(SELECT ID from technician)" +
                    " ORDER BY schedule.ScheduleDate";
            Log.i("sqlA", Query2);
        } else if (synchType == 3) {
            btnSynch.setVisibility(View.VISIBLE);
            // Type 3 has two views: info 33 lists completed calls from the schedule table, and
            // info 34 lists past invoices. Any other info value leaves Query2 null.
            if (info == 33) {

                int secondIntervalCallPreviousDay = 24 * 3600;
                // The window spans completedCallPastDayNo whole days in seconds. For example, 3
                // days gives 86400 × 3 = 259200 s, which the next lines turn into 259200000 ms
                // before now.
                long totalSecondInterval = secondIntervalCallPreviousDay * completedCallPastDayNo;
                long currentTimeStamp = c.getTime();
                Date startDate = new Date(currentTimeStamp - totalSecondInterval * 1000L);
                String dates = df.format(startDate);
                // The start day's time is dropped by df and replaced with midnight, so the window
                // always starts at the beginning of that day. dates already ends with the space
                // from the pattern.
                String s = dates + "00:00:00";

                // Only status category 2 is listed here, which is the reverse of the filter used
                // by the open-call queries. The list runs from the window start to the end of
                // today, newest first.
                Query2 = "SELECT schedule.ScheduleID,schedule.ScheduleDate,schedule.ArrivalWindow,schedule.CustomerName,schedule.CustomerID,schedule.LocationName,schedule.PhoneNumber,schedule.LeadSource, schedule.TechnicianNote," +
                        "schedule.isComplete,schedule.IsSheduled,schedule.IsCancelled,schedule.IsRescheduled,schedule.IsGeneralAppt,schedule.IsRecurAppt, " +
                        "location.street1 AS street1, location.street2 AS street2, location.city AS city, location.state AS state, location.zip AS zip, location.Latitude AS Latitude, location.Longitude AS Longitude, " +
                        "customer.PhoneWork, customer.PhoneCell, customer.PhoneHome " +
                        "FROM hvac_inv_schedule AS schedule " +
                        "LEFT JOIN Hvac_customer AS customer " +
                        "ON schedule.CustomerID = customer.CustomerID " +
                        "LEFT JOIN hvac_customer_location AS location " +
                        "ON schedule.LocationID = location.LocationID " +
                        "LEFT JOIN hvac_inv_schedule_status as tb3 ON schedule.CurrentStatusID=tb3.StatusID" +
                        " WHERE tb3.StatusCategoryID = 2 " +
                        "AND ScheduleDate >= '" + s + "' " +
                        "and ScheduleDate<='" + ldate + "'" +
                        " AND schedule.DataStatus = 2" +
                        " AND schedule.TechnicianID=(SELECT ID from technician)" +
                        " ORDER BY ScheduleDate DESC ";
            } else if (info == 34) {
                int secondIntervalCallPreviousDay = 24 * 3600;
                // Same day-to-second conversion as the completed-call window, using
                // PastInvoiceDayNo.
                long totalSecondInterval = secondIntervalCallPreviousDay * PastInvoiceDayNo;
                long currentTimeStamp = c.getTime();
                Date startDate = new Date(currentTimeStamp - totalSecondInterval * 1000L);
                String dates = df.format(startDate);
                String s = dates + "00:00:00";

                // balance is computed in SQL as Amount minus DownPayment. Invoices have no upper
                // date bound and no status filter.
                Query2 = "SELECT CustomerID, CustomerName, InvoiceID, InvoiceStatus, PaymentMethod, DownPayment , Amount, (Amount-DownPayment) AS balance, EmailSendFlag, TechnicianNote, CreatedDate FROM hvac_inv_invoice_master " +
                        "WHERE CreatedDate >='" + s + "' " +
                        "AND TechnicianID=(SELECT ID from technician)" +
                        " ORDER BY CreatedDate DESC ";
            }
            Log.i("sqlC", Query2 + "\n" + "synchType-info" + synchType + "-" + info + " PastInvoiceDayNo: " + PastInvoiceDayNo);
        }

        //limit apt
        if (isApptOnlyLatestChk == true && synchType != 3) {/*there is no limit for showing completed call in history*/
            // "LIMIT 0,N" means skip 0 rows and return at most N, after the ORDER BY.
            Query2 = Query2 + " LIMIT 0," + DisplayNoOfAptsInt;
        }

        // The handle closed after the dealer read is opened again here. It stays open for the
        // status lookups inside the row loop and is closed at the end.
        db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        SelectProject = "SELECT LastSynchDateTodays,LastSynchDateFuture,LastSynchDateAll,LastSynchDateCompleted FROM technician";

        cur = db
                .rawQuery(SelectProject, null);
        if (cur.moveToNext()) {

            try {
                SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy h:mm:ss", Locale.US);
                // The parse pattern uses h, which is the 1–12 hour, and has no AM/PM marker.
                // Stored times are therefore read and shown in that 12-hour form.
                SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd h:mm:ss", Locale.US);

                // A null timestamp leaves the label with its heading only. A timestamp that fails
                // to parse throws, and any labels after it in this block are then left unchanged.
                if (cur.getString(cur.getColumnIndex("LastSynchDateTodays")) == null) {
                    Log.i("today", "if");
                    txtLastsyncToday.setText("Last Sync Date: ");
                } else {
                    Log.i("today", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateTodays"))));
                    txtLastsyncToday.setText("Last Sync Date: \n" + date);
                }

                if (cur.getString(cur.getColumnIndex("LastSynchDateFuture")) == null) {
                    Log.i("future", "if");
                    txtLastsyncFuture.setText("Last Sync Date: ");
                } else {
                    Log.i("future", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateFuture"))));
                    txtLastsyncFuture.setText("Last Sync Date: \n" + date);
                }

                if (cur.getString(cur.getColumnIndex("LastSynchDateAll")) == null) {
                    Log.i("all", "if");
                    txtLastsyncAll.setText("Last Sync Date: ");
                } else {
                    Log.i("all", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateAll"))));
                    txtLastsyncAll.setText("Last Sync Date: \n" + date);
                }

                if (cur.getString(cur.getColumnIndex("LastSynchDateCompleted")) == null) {
                    // The completed label reuses the "all" log tag.
                    Log.i("all", "if");
                    txtLastsyncCompleted.setText("Last Sync Date: ");
                } else {
                    Log.i("all", "else");
                    date = displayFormat.format(parseFormat.parse(cur.getString(cur.getColumnIndex("LastSynchDateCompleted"))));
                    txtLastsyncCompleted.setText("Last Sync Date: \n" + date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cur.close();

        Cursor data2 = null;

        // info 34 reads invoice rows, which have a different column set. Every other info value
        // goes through the schedule-row path.
        if (info != 34) {
            if (isApptOnlyLatestChk == false || (isApptOnlyLatestChk == true && isDataSynchAfterSchedule == true)) {
                data2 = db.rawQuery(Query2, null);
            }

            data2 = db.rawQuery(Query2, null);
            if (data2 != null) {

                Log.i("data2", "no data-" + data2.getCount());

                // The first moveToNext positions the cursor on row one, so the do-while below
                // processes that row before advancing.
                if (data2.moveToNext()) {
                    Log.i("data3", "no data-" + data2.getColumnCount());

                    setNotEmptySchedule();

                    do {

                        // Only types 0–2 have the sync-count and cloud-count columns. Type 3 rows
                        // must take the other branch, or the getColumnIndex lookups would find
                        // nothing.
                        if (synchType != 3) {

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date convertedDate;

                            Calendar calobj = Calendar.getInstance();
                            Calendar calobjFriday = Calendar.getInstance();

                            // Only the leading "yyyy-MM-dd" of ScheduleDate is used.
                            // SimpleDateFormat ignores any text after the matched pattern.
                            convertedDate = format.parse(data2.getString(data2.getColumnIndex("ScheduleDate")));
                            calobj.setTime(convertedDate);

                            int firstOfWeek = calobjFriday.getFirstDayOfWeek();
                            calobjFriday.set(Calendar.DAY_OF_WEEK, firstOfWeek);
                            calobjFriday.add(Calendar.DAY_OF_WEEK, 6);

                            // first non-empty of cell, home and work phone
                            String PhoneOptional = data2.getString(data2.getColumnIndex("PhoneCell"));
                            String PhoneOptionalHome = data2.getString(data2.getColumnIndex("PhoneHome"));
                            String PhoneOptionalWork = data2.getString(data2.getColumnIndex("PhoneWork"));
                            // Falls back from cell to home to work phone. Whitespace-only numbers
                            // count as empty, and "" is used when all three are empty.
                            if (PhoneOptional == null || PhoneOptional.trim().equals("")) {
                                if (!(PhoneOptionalHome == null || PhoneOptionalHome.trim().equals(""))) {
                                    PhoneOptional = PhoneOptionalHome;
                                } else if (!(PhoneOptionalWork == null || PhoneOptionalWork.trim().equals(""))) {
                                    PhoneOptional = PhoneOptionalWork;
                                } else {
                                    PhoneOptional = "";
                                }
                            }

                            //11.get appointment status of appointment:- conf,arrive,route,inprogress,holding,complete,billing,cancel,resch
                            int isSchedule = data2.getInt(data2.getColumnIndex("IsSheduled"));
                            int notConfirmed = data2.getInt(data2.getColumnIndex("IsScheduleNotConfirmed"));
                            int phoneConf = data2.getInt(data2.getColumnIndex("IsPhoneConfirmation"));
                            int conf = data2.getInt(data2.getColumnIndex("IsConfirmed"));
                            int route = data2.getInt(data2.getColumnIndex("InRoute"));
                            int arrive = data2.getInt(data2.getColumnIndex("IsArrived"));
                            int inprogress = data2.getInt(data2.getColumnIndex("InProgress"));
                            int holding = data2.getInt(data2.getColumnIndex("IsRepair"));
                            int billing = data2.getInt(data2.getColumnIndex("IsBilling"));
                            int complete = data2.getInt(data2.getColumnIndex("IsComplete"));
                            int cancel = data2.getInt(data2.getColumnIndex("IsCancelled"));
                            int resch = data2.getInt(data2.getColumnIndex("IsRescheduled"));

                            int IsGeneralAppt = data2.getInt(data2.getColumnIndex("IsGeneralAppt"));
                            int aptrecurr = data2.getInt(data2.getColumnIndex("IsRecurAppt"));

                            String TechnicianNote = data2.getString(data2.getColumnIndex("TechnicianNote"));
                            int appointmentStatus;
                            // The flags fall into three groups: booked (1–4), active (route
                            // through billing) and finished (complete, cancel, resched). Each
                            // group collapses to a 0/1 status passed to the row builder.
                            if (isSchedule == 1 || notConfirmed == 1 || phoneConf == 1 || conf == 1) {
                                appointmentStatus = 1;
                            } else {
                                appointmentStatus = 0;
                            }

                            int activeStatus;
                            if (route == 1 || arrive == 1 || inprogress == 1 || holding == 1 || billing == 1) {
                                activeStatus = 1;
                            } else {
                                activeStatus = 0;
                            }

                            int completeStatus;
                            if (complete == 1 || cancel == 1 || resch == 1) {
                                completeStatus = 1;
                            } else {
                                completeStatus = 0;
                            }

                            // most advanced status decides which custom status name is shown
                            String statusName = "";
                            // Finished beats active and active beats booked. Within a group, the
                            // later stage wins, so billing outranks arrived and confirmed outranks
                            // merely scheduled.
                            if (completeStatus == 1) {
                                if (complete == 1) {
                                    statusName = "IsComplete";
                                } else if (cancel == 1) {
                                    statusName = "IsCancelled";
                                } else if (resch == 1) {
                                    statusName = "IsRescheduled";
                                }
                            } else if (activeStatus == 1) {
                                if (billing == 1) {
                                    statusName = "IsBilling";
                                } else if (holding == 1) {
                                    statusName = "IsRepair";
                                } else if (inprogress == 1) {
                                    statusName = "InProgress";
                                } else if (arrive == 1) {
                                    statusName = "IsArrived";
                                } else if (route == 1) {
                                    statusName = "InRoute";
                                }
                            } else if (appointmentStatus == 1) {
                                if (conf == 1) {
                                    statusName = "IsConfirmed";
                                } else if (phoneConf == 1) {
                                    statusName = "IsPhoneConfirmation";
                                } else if (notConfirmed == 1) {
                                    statusName = "IsScheduleNotConfirmed";
                                } else if (isSchedule == 1) {
                                    statusName = "IsSheduled";
                                } else {
                                    statusName = "";
                                }
                            } else {
                                statusName = "";
                            }
                            // statusName equals a ScheduleStatus key such as "IsComplete". Only
                            // the first matching row's CustomStatusName is used, and with no match
                            // the name stays "".
                            String statusQuery = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName FROM hvac_inv_schedule_status " +
                                    "WHERE ScheduleStatus = '" + statusName + "'";

                            String customStatusName = "";
                            Cursor statusCursor = db.rawQuery(statusQuery, null);
                            if (statusCursor != null && statusCursor.moveToFirst()) {
                                customStatusName = statusCursor.getString(statusCursor.getColumnIndex("CustomStatusName"));
                                if (customStatusName == null) {
                                    customStatusName = "";
                                }
                            }

                            statusCursor.close();

                            Log.i("synchType", "synchType==" + synchType);

                            // General appointments are drawn with only IDs, date, coordinates and
                            // status. Customer, address and sync-count columns are passed only for
                            // customer appointments.
                            if (IsGeneralAppt == 1) {
                                setTableRowGeneral(tableTodaysSchedule, data2.getString(data2.getColumnIndex("CustomerID")), data2.getString(data2.getColumnIndex("LocationID")), data2.getString(data2.getColumnIndex("ScheduleDate")), data2.getInt(data2.getColumnIndex("ScheduleID")), data2.getString(data2.getColumnIndex("Latitude")), data2.getString(data2.getColumnIndex("Longitude")), customStatusName, appointmentStatus, activeStatus, completeStatus, TechnicianNote, IsGeneralAppt, aptrecurr);
                            } else {
                                setTableRow1(tableTodaysSchedule, data2.getString(data2.getColumnIndex("CustomerID")), data2.getString(data2.getColumnIndex("LocationID")), data2.getString(data2.getColumnIndex("FullName")), data2.getString(data2.getColumnIndex("CompanyName")), data2.getString(data2.getColumnIndex("FirstName")), data2.getString(data2.getColumnIndex("LastName")), data2.getString(data2.getColumnIndex("ScheduleDate")), data2.getString(data2.getColumnIndex("ArrivalWindow")), PhoneOptional, data2.getString(data2.getColumnIndex("LocationName")), data2.getString(data2.getColumnIndex("Street1")), data2.getString(data2.getColumnIndex("Street2")), data2.getString(data2.getColumnIndex("City")), data2.getString(data2.getColumnIndex("State")), data2.getString(data2.getColumnIndex("Zip")), data2.getInt(data2.getColumnIndex("ScheduleID")), data2.getString(data2.getColumnIndex("Latitude")), data2.getString(data2.getColumnIndex("Longitude")), customStatusName, appointmentStatus, activeStatus, completeStatus, TechnicianNote, data2.getInt(data2.getColumnIndex("CustomerWebSyncFlag")), data2.getInt(data2.getColumnIndex("LocationDataStatus")), data2.getInt(data2.getColumnIndex("InvoiceWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("DiagnosticWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("DiagnosticWebSyncFlagCount1")), data2.getInt(data2.getColumnIndex("SAWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("SystemEquipWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("NotesWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("ScheduleWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("OtherWebSyncFlagCount")), data2.getInt(data2.getColumnIndex("CustomerPID")), data2.getInt(data2.getColumnIndex("LocationPID")), data2.getInt(data2.getColumnIndex("IsPrimary")), data2.getInt(data2.getColumnIndex("InvoiceCloudCount")), data2.getInt(data2.getColumnIndex("DiagnosticCloudCount")), data2.getInt(data2.getColumnIndex("OpenCallsCloudCount")), data2.getInt(data2.getColumnIndex("OtherInfoCloudCount")), data2.getInt(data2.getColumnIndex("NotesCloudCount")));
                            }
                        } else if (synchType == 3) {

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date convertedDate;

                            Calendar calobj = Calendar.getInstance();
                            Calendar calobjFriday = Calendar.getInstance();

                            convertedDate = format.parse(data2.getString(data2.getColumnIndex("ScheduleDate")));
                            calobj.setTime(convertedDate);

                            int firstOfWeek = calobjFriday.getFirstDayOfWeek();
                            calobjFriday.set(Calendar.DAY_OF_WEEK, firstOfWeek);
                            calobjFriday.add(Calendar.DAY_OF_WEEK, 6);

                            int complete = data2.getInt(data2.getColumnIndex("IsComplete"));
                            int cancel = data2.getInt(data2.getColumnIndex("IsCancelled"));
                            int resch = data2.getInt(data2.getColumnIndex("IsRescheduled"));

                            String TechnicianNote = data2.getString(data2.getColumnIndex("TechnicianNote"));

                            int completeStatus;
                            if (complete == 1 || cancel == 1 || resch == 1) {
                                completeStatus = 1;
                            } else {
                                completeStatus = 0;
                            }

                            String statusColor = "";
                            String statusName = "";
                            // Completed-call rows only carry the finished flags. When none are
                            // set, statusName stays "" and the lookup matches only a status whose
                            // key is empty.
                            if (completeStatus == 1) {
                                if (complete == 1) {
                                    statusName = "IsComplete";
                                } else if (cancel == 1) {
                                    statusName = "IsCancelled";
                                } else if (resch == 1) {
                                    statusName = "IsRescheduled";
                                }
                            }

                            String statusQuery = "SELECT StatusID,ScheduleStatus,StatusCategoryID,StatusCategoryName,CustomStatusName,StatusColor FROM hvac_inv_schedule_status " +
                                    "WHERE ScheduleStatus = '" + statusName + "'";

                            String customStatusName = "";
                            Cursor statusCursor_temp = db.rawQuery(statusQuery, null);
                            if (statusCursor_temp != null && statusCursor_temp.moveToFirst()) {
                                customStatusName = statusCursor_temp.getString(statusCursor_temp.getColumnIndex("CustomStatusName"));
                                if (customStatusName == null) {
                                    customStatusName = "";
                                }

                                // StatusColor may be null here, because unlike CustomStatusName it
                                // is not defaulted.
                                statusColor = statusCursor_temp.getString(statusCursor_temp.getColumnIndex("StatusColor"));
                            }

                            statusCursor_temp.close();

                            tableCompletedSchedule.setVisibility(View.VISIBLE);
                            Log.i("synchType", "synchType==" + synchType);
                            Log.i("ScheduleDate", "ScheduleDate==" + data2.getString(data2.getColumnIndex("ScheduleDate")) + " customername: " + data2.getString(data2.getColumnIndex("ScheduleDate")));

                            String CustomerName = data2.getString(data2.getColumnIndex("CustomerID"));
                            DealerPriority dealerPriority = new DealerPriority(getApplicationContext());
                            // The display name comes from DealerPriority using the CustomerID. If
                            // it is null or blank, the row falls back to the schedule's own
                            // CustomerName and PhoneNumber.
                            String CName = dealerPriority.getCustomerNamePriorityOrder(CustomerName);
                            if (CName != null && !CName.trim().isEmpty()) {
                                String PhoneOptional = data2.getString(data2.getColumnIndex("LocationName"));
                                // The literal text "null" is treated the same as a missing
                                // LocationName. The address is then built from the five location
                                // parts joined by ", ".
                                if (PhoneOptional == null || PhoneOptional.equals("null") || PhoneOptional.equals("")) {
                                    // A null part is concatenated as the text "null", and that
                                    // text is not removed later.
                                    PhoneOptional = data2.getString(data2.getColumnIndex("street1")) + ", " + data2.getString(data2.getColumnIndex("street2")) + ", " + data2.getString(data2.getColumnIndex("city")) + ", " + data2.getString(data2.getColumnIndex("state")) + ", " + data2.getString(data2.getColumnIndex("zip"));
                                }
                                try {
                                    // Commas become "||" before splitting. This way, commas inside
                                    // the LocationName also act as part separators.
                                    PhoneOptional = PhoneOptional.replace(",", "||");
                                    String[] removesplit = PhoneOptional.split("\\|\\|");

                                    try {
                                        String street1 = "", street2 = "", city = "", state = "", zip = "";
                                        if (removesplit.length < 5) {
                                            // A "novalue" placeholder in any part is blanked.
                                            // Parts keep their leading space from the ", " joins
                                            // because only the comparison is trimmed.
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        } else {
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        }

                                        // street2 gets its own line only when it is non-empty, and
                                        // city, state and zip share the last line.
                                        PhoneOptional = street1 + "\n";
                                        if (!street2.equals("")) {
                                            PhoneOptional = PhoneOptional + street2 + "\n";
                                        }
                                        PhoneOptional = PhoneOptional + city + ", " + state + ", " + zip;
                                        // Any "||" left after the split is turned back into ", ",
                                        // as is any "novalue" text.
                                        PhoneOptional = PhoneOptional.replace("||", ", ");
                                        PhoneOptional = PhoneOptional.replace("novalue", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // If the parsing above threw, Address is built from the unparsed
                                // "||" text, so commas and "novalue" are still cleaned here.
                                String Address = PhoneOptional.replace("||", ", ");
                                Address = Address.replace("novalue", "");

                                // Uses the same cell, home, work fallback as the open-call rows.
                                String PhoneOptional2 = data2.getString(data2.getColumnIndex("PhoneCell"));
                                String PhoneOptionalHome = data2.getString(data2.getColumnIndex("PhoneHome"));
                                String PhoneOptionalWork = data2.getString(data2.getColumnIndex("PhoneWork"));
                                if (PhoneOptional2 == null || PhoneOptional2.trim().equals("")) {
                                    if (!(PhoneOptionalHome == null || PhoneOptionalHome.trim().equals(""))) {
                                        PhoneOptional2 = PhoneOptionalHome;
                                    } else if (!(PhoneOptionalWork == null || PhoneOptionalWork.trim().equals(""))) {
                                        PhoneOptional2 = PhoneOptionalWork;
                                    } else {
                                        PhoneOptional2 = "";
                                    }
                                }

                                int IsGeneralAppt = data2.getInt(data2.getColumnIndex("IsGeneralAppt"));
                                setTableRowCompleted(tableCompletedSchedule, CName, data2.getString(data2.getColumnIndex("ScheduleDate")), PhoneOptional2, Address, data2.getInt(data2.getColumnIndex("ScheduleID")), customStatusName, 0, 0, completeStatus, TechnicianNote, statusColor, IsGeneralAppt);
                            } else {

                                String PhoneOptional = data2.getString(data2.getColumnIndex("LocationName"));
                                if (PhoneOptional == null || PhoneOptional.equals("null") || PhoneOptional.equals("")) {
                                    PhoneOptional = data2.getString(data2.getColumnIndex("street1")) + ", " + data2.getString(data2.getColumnIndex("street2")) + ", " + data2.getString(data2.getColumnIndex("city")) + ", " + data2.getString(data2.getColumnIndex("state")) + ", " + data2.getString(data2.getColumnIndex("zip"));
                                }
                                try {
                                    PhoneOptional = PhoneOptional.replace(",", "||");
                                    String[] removesplit = PhoneOptional.split("\\|\\|");

                                    try {
                                        String street1 = "", street2 = "", city = "", state = "", zip = "";
                                        if (removesplit.length < 5) {
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        } else {
                                            street1 = (removesplit[0].trim().equals("novalue") ? "" : removesplit[0]);
                                            street2 = (removesplit[1].trim().equals("novalue") ? "" : removesplit[1]);
                                            city = (removesplit[2].trim().equals("novalue") ? "" : removesplit[2]);
                                            state = (removesplit[3].trim().equals("novalue") ? "" : removesplit[3]);
                                            zip = (removesplit[4].trim().equals("novalue") ? "" : removesplit[4]);
                                        }

                                        PhoneOptional = street1 + "\n";
                                        if (!street2.equals("")) {
                                            PhoneOptional = PhoneOptional + street2 + "\n";
                                        }
                                        PhoneOptional = PhoneOptional + city + ", " + state + ", " + zip;
                                        PhoneOptional = PhoneOptional.replace("||", ", ");
                                        PhoneOptional = PhoneOptional.replace("novalue", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String Address = PhoneOptional.replace("||", ", ");
                                Address = Address.replace("novalue", "");

                                int IsGeneralAppt = data2.getInt(data2.getColumnIndex("IsGeneralAppt"));
                                // This branch shows the PhoneNumber stored on the schedule row
                                // instead of the customer's phone fields.
                                setTableRowCompleted(tableCompletedSchedule, data2.getString(data2.getColumnIndex("CustomerName")), data2.getString(data2.getColumnIndex("ScheduleDate")), data2.getString(data2.getColumnIndex("PhoneNumber")), Address, data2.getInt(data2.getColumnIndex("ScheduleID")), customStatusName, 0, 0, completeStatus, TechnicianNote, statusColor, IsGeneralAppt);
                            }
                        }
                    } while (data2.moveToNext());

                } else {
                    setEmptySchedule();
                    Log.i("", "");
                }
            } else {
                setEmptySchedule();
            }

        } else {

            // Past-invoice rows are added in CreatedDate descending order. The table is made
            // visible only when at least one row exists.
            data2 = db.rawQuery(Query2, null);
            if (data2 != null) {

                Log.i("InvoiceID " + info, "Count-" + data2.getCount());
                while (data2.moveToNext()) {
                    tablePastInvoice.setVisibility(View.VISIBLE);
                    setTableRowPastInvoice(tablePastInvoice,
                            data2.getString(data2.getColumnIndex("CustomerID")),
                            data2.getString(data2.getColumnIndex("InvoiceID")),
                            data2.getString(data2.getColumnIndex("InvoiceStatus")),
                            data2.getString(data2.getColumnIndex("PaymentMethod")),
                            data2.getString(data2.getColumnIndex("DownPayment")),
                            data2.getString(data2.getColumnIndex("Amount")),
                            data2.getString(data2.getColumnIndex("balance")),
                            data2.getString(data2.getColumnIndex("EmailSendFlag")),
                            data2.getString(data2.getColumnIndex("CreatedDate")),
                            data2.getString(data2.getColumnIndex("TechnicianNote")),
                            data2.getString(data2.getColumnIndex("CustomerName")));
                }
            } else {
                setEmptyPast();
            }
        }

        // data2 is null only when the query was not run, so the close is guarded.
        if (data2 != null) {
            data2.close();
        }

        if (db != null) {
            db.close();
        }
    }
}
