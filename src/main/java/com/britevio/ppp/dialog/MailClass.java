/*
 * Sends a customer report by email: it asks for recipients in a dialog, can upload the local
 * report data first, then calls a mail endpoint and flags the report as sent in the local
 * database. The chain runs SendMail, then either deleteLog when unsynced or straight to
 * createRetrofitSendMail; deleteLog and GetZipFiles report back through simpleCallBack, which
 * sends an "uploadZip" result to the mail step and any other result to the data upload. Progress
 * shows in a ProgressDialog or, for invoices, in a DataSyncDialog whose three rows mark sync,
 * processing and sending. syncPage picks the payload, the mail call and the table flagged as sent.
 */
package com.britevio.ppp.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.Toast;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.common.MailResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.dialog.EmailInvoiceDialogNew;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MailClass implements SimpleCallback<Integer, String, Object>{
	ArrayList<String>arrayEmail =null;

	String CustomerID = "", ReportID = "", LastSyncDate = "";
	int pos = 0;
	public String Email = "";
	/**
	 * Set by SendMail; the upload and mail steps read it to choose the tick dialog or the progress
	 * dialog, so calling them without SendMail uses the plain progress dialog.
	 */
	boolean isInvoice;
	boolean Check = false;
	public boolean isCancel = false;
	String syncPage = "";
	ProgressDialog pDialog = null;
	Context tempContext;
	String ID, LocationID;
	SharedPreferences sharedPreferenceCustomer;
	Button btnCancel_Sendmail;

	/**
	 * Outer listener, told with status 1 and syncPage as request code once a mail response
	 * arrives; not called when a request errors.
	 */
	SimpleCallback<Integer, String, Object> simpleCallback;

	int CustomerPID, LocationPID;
	DataSyncDialog invDialog;
	String billingLocationID;
	public MailClass(Context context, String Customerid, String rtoId, boolean check, String syncPage, String LastSyncDate, String ID, String LocationID, int customerPID,int locationPID, String billingLocationID, SimpleCallback<Integer, String, Object> simpleCallback) {
		this.syncPage = syncPage;
		this.tempContext = context;
		CustomerID = Customerid;
		ReportID = rtoId;
		this.LastSyncDate = LastSyncDate;
		this.ID = ID;
		Check = check;
		arrayEmail=new ArrayList<>();
		this.LocationID = LocationID;
		this.CustomerPID = customerPID;
		this.LocationPID = locationPID;
		this.billingLocationID = billingLocationID;
		this.simpleCallback = simpleCallback;
		pDialog = new ProgressDialog(context);
		// Built up front, so its help-text flag is fixed from ReportID at construction.
		invDialog = new DataSyncDialog(tempContext, InvoiceUtls.isDiagnosticLinkedToInvoice(tempContext, ReportID));
	}
	public void SendMail(boolean isSyched, boolean isInvoice){
		this.isInvoice = isInvoice;
		final EmailInvoiceDialogNew dialog = new EmailInvoiceDialogNew(tempContext, CustomerID, LocationID, ReportID, false, "CustomerDetails", LastSyncDate, ID, syncPage);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog1) {
				// Email is copied from the recipient dialog on every dismissal, before the
				// isCancel check.
				Email = dialog.Email;
				// Work starts only when the recipient dialog's isCancel flag is true; otherwise
				// dismissing does nothing more.
				if (dialog.isCancel) {
					if(!isInvoice) {
						pDialog.setMessage("Sending Email...");
						pDialog.show();
						pDialog.setCancelable(false);
					}else{
						// show comes before setInvoiceView because the dialog's views are bound in
						// its onCreate, which runs on first show.
						invDialog.show();
						invDialog.setCancelable(false);
						invDialog.setInvoiceView();
					}
					// Unsynced data first goes through deleteLog, whose result returns via
					// simpleCallBack; synced data goes straight to the mail request.
					if(!isSyched)
					deleteLog();
					else
						createRetrofitSendMail();
				}
			}
		});
		dialog.show();
	}
	
	public void deleteLog(){
 		// Passes this object as the callback and "Email" as a tag, so completion lands in
 		// simpleCallBack.
 		new DeleteLogSync(tempContext, this, "Email").createJSONObjectAndStartSync();
 	}
	@Override
	public void simpleCallBack(Integer status, String requestCode, Object response) {
		// Case-insensitive match; an "uploadZip" result moves on to mail, and every other request
		// code leads to the table upload.
		if(requestCode.equalsIgnoreCase("uploadZip")){
			createRetrofitSendMail();
		}else{
			createRetrofitDataUploadTableSync();
		}
	}

	public void createRetrofitDataUploadTableSync(){
		// Reaching this step means the first stage has finished.
		if(isInvoice) {
			invDialog.setFirstTickGreen();
		}
		GetZipFiles files = null;
		String object = "";
		GetModelClass gmc = new GetModelClass(tempContext, CustomerID, LocationID, CustomerPID, LocationPID, billingLocationID, ReportID);
		// invoice, diagnostic and proposal also gather attachments into a GetZipFiles holding this
		// object as its callback; scorecard and cba send JSON only. An unknown syncPage leaves
		// files null and object empty.
		try {
			if(syncPage.equalsIgnoreCase("invoice")){
				files = new GetZipFiles(tempContext, "SingleReportSync", LocationID, "invoice", ReportID, this);
				files.createDataArrayForZip();
				object = gmc.getInvoice(true).toString();
			}else if(syncPage.equalsIgnoreCase("diagnostic")){
				files = new GetZipFiles(tempContext, "SingleReportSync", LocationID, "diagnostic", ReportID, this);
				files.createDataArrayForZip();
				object = gmc.getDiagReport(true).toString();
			}else if(syncPage.equalsIgnoreCase("proposal")){
				files = new GetZipFiles(tempContext, "SingleReportSync", LocationID, "proposal", ReportID, this);
				files.createDataArrayForZip();
				object = gmc.getESM().toString();
			}else if(syncPage.equalsIgnoreCase("scorecard")){
				object = gmc.getScoreCard().toString();
			}else if(syncPage.equalsIgnoreCase("cba")){
				object = gmc.getCBA().toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
		OkHttpClient test = new OkHttpClient.Builder()
				.readTimeout(30, TimeUnit.MINUTES)
				.writeTimeout(30, TimeUnit.MINUTES)
				.connectTimeout(30, TimeUnit.MINUTES)
				.addNetworkInterceptor(httpLoggingInterceptor)
				.build();
		// Both client calls fill the same setting, so the later thirty-minute client is the one
		// used and the first one is not attached.
		Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://sync-api.example/app-api/api/v16.1Ph/")
				.addConverterFactory(ScalarsConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(client).client(test);
		final Retrofit retrofit = builder.build();
		RetroAPIService apiInterface = retrofit.create(RetroAPIService.class);
		final String jsonString = object;

		final GetZipFiles finalZip = files;
		// The JSON string is sent as the raw request body with a UTF-8 JSON media type.
		Observable<String> call = apiInterface.postCustomerListData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString));

		// Network work runs on the io scheduler and callbacks on the main thread, which the dialog
		// and Toast updates need.
		call.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						try{
							// A failed upload marks the second row red and shows Done, the way to
							// close a dialog made non-cancelable in SendMail.
							if(isInvoice){
								invDialog.setSecondTickRed();
								invDialog.showDoneButton(true);
							}else {
								pDialog.dismiss();
							}
							Toast.makeText(tempContext, "Email failed", Toast.LENGTH_LONG).show();
						}catch (Exception ex){
							ex.printStackTrace();
						}
					}

					@Override
					public void onNext(String response) {
						try{
							// Local rows are updated from the reply first; with a zip the next
							// step is its upload, whose result returns through simpleCallBack, and
							// without one (scorecard, cba) the mail is sent now.
							processResponseDataUpload(response);
							if(finalZip != null)
								finalZip.uploadZip();
							else
								createRetrofitSendMail();
						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
				});
	}

	public void createRetrofitSendMail(){
		// Marks both earlier stages done, which also covers the synced path that skipped them.
		if(isInvoice) {
			invDialog.setFirstTickGreen();
			invDialog.setSecondTickGreen();
		}
		String URL = "https://admin-mail.example/admin_608/";
		// equals is case-sensitive here, so "Invoice" would take the default host and the generic
		// sendMail call.
		if(syncPage.equals("diagnostic") || syncPage.equals("invoice")){
			URL = "https://web-mail.example/";
		}
		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient client = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
		// Requests use the client from Util.getRetroObject; the logging client built above is not
		// attached.
		Retrofit builder = new Retrofit.Builder().baseUrl(URL)
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(Util.getRetroObject()).build();
		RetroAPIService apiInterface = builder.create(RetroAPIService.class);
		Observable<MailResponse> call = null;
		if (syncPage.equals("diagnostic"))
			call = apiInterface.sendMailDiagnostic(Dealer.getInstance(tempContext).getID(),Technician.getInstance(tempContext).getID(), ReportID, 0, CustomerPID, CustomerID, "1",Email, "android", Util.getTimeZone(),"16.2");
		else if (syncPage.equals("invoice")) {
			int sendPdf = 0;
			String invData = "";
			try {
				// The send-PDF choice and body text come from static fields of the recipient
				// dialog class, not from an instance.
				sendPdf = EmailInvoiceDialogNew.sendPdf;
				invData = EmailInvoiceDialogNew.emailContent;
			}catch (Exception e){
				e.printStackTrace();
			}
			call = apiInterface.sendMailInvoice(Dealer.getInstance(tempContext).getID(), Technician.getInstance(tempContext).getID(), ReportID, 0, CustomerPID, CustomerID, "1", Email, "android", Util.getTimeZone(), sendPdf, invData ,"16.2");
		}else
			call = apiInterface.sendMail(Dealer.getInstance(tempContext).getID(),Technician.getInstance(tempContext).getID(), CustomerID, syncPage, ReportID, Email, "android", Util.getTimeZone(), "16.2");
		call.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<MailResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						// A mail failure marks the third row red; the outer callback is skipped on
						// this path.
						if(isInvoice){
							invDialog.setThirdTickRed();
							invDialog.showDoneButton(true);
						}else {
							pDialog.dismiss();
						}
						Toast.makeText(tempContext, "Email failed", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onNext(MailResponse response) {
						// Success means an empty failed list, even if the sent list is empty too.
						if(response.getFailedMails().size() == 0) {
							String sql = null;
							//Updation invoice sent email flag
							if(syncPage.equalsIgnoreCase("invoice"))
								sql = "UPDATE hvac_inv_invoice_master SET EmailSendFlag = 1 WHERE InvoiceID = ?";
							else if(syncPage.equalsIgnoreCase("diagnostic"))
								sql = "UPDATE hvac_diag_report SET EmailSentFlag = '1' WHERE ReportID = ?";
							else if(syncPage.equalsIgnoreCase("proposal"))
								sql = null;
							else if(syncPage.equalsIgnoreCase("scorecard"))
								sql = "UPDATE hvac_rvsr_scorecard_report SET EmailSentFlag = '1' WHERE ReportID = ?";
							else if(syncPage.equalsIgnoreCase("cba"))
								sql = "UPDATE hvac_rvsr_cba_report SET EmailSentFlag = '1' WHERE ReportID = ?";

							// proposal maps to null, so nothing is flagged; otherwise ReportID is
							// bound as the only parameter, matched against InvoiceID in the
							// invoice table.
							if(sql != null)
								Utls.getDbObject(tempContext).execSQL(sql, new Object[]{ReportID});

							if(isInvoice){
								invDialog.setThirdTickGreen();
								// The color argument is a resource id, resolved inside
								// DataSyncDialog.
								invDialog.setTextFinalMessage("Invoice successfully emailed and synchronized to the Command Center.", R.color.light_green);
								invDialog.showDoneButton(true);
							}else {
								pDialog.dismiss();
							}
							Toast.makeText(tempContext, "Sent Successfully", Toast.LENGTH_LONG).show();
						} else {

							if(isInvoice){
								invDialog.setThirdTickRed();
								// On partial failure the row turns red and the message reports the failure.
								invDialog.setTextFinalMessage("Invoice email failed for one or more recipients.", android.R.color.holo_red_dark);
								invDialog.showDoneButton(true);
							}else {
								pDialog.dismiss();
							}
							String data = "";
							// List toString gives "[a, b]"; stripping both brackets leaves "a, b",
							// so sent [a] and failed [b] produce "The email(s) to a was sent
							// successfully." followed by the line for b.
							if(response.getSentMails().size() == 0){
								data = "The email(s) to " + response.getFailedMails().toString().replace("[","").replace("]","") + " was failed.";
							}else {
								data = "The email(s) to " + response.getSentMails().toString().replace("[","").replace("]","") + " was sent successfully.\n" +
										"The email(s) to " + response.getFailedMails().toString().replace("[","").replace("]","") + " was failed.";
							}
							Toast.makeText(tempContext, data,Toast.LENGTH_LONG).show();
						}
						// Runs after both full and partial success, so the caller hears back
						// whenever the server answered.
						if(simpleCallback != null)
							simpleCallback.simpleCallBack(1, syncPage, null);
					}
				});
	}

	private void processResponseDataUpload(String response) {
		try {
			// The reply must parse as a JSON object; on failure it is logged and no local update
			// happens, while onNext still goes on to the zip or mail step.
			JSONObject data = new JSONObject(response);
			CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(data, tempContext);
			customerDataResponseUpdate.updatePPP();
			customerDataResponseUpdate.updateESM();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
