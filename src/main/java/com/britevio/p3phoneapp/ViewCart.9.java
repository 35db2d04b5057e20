package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.WebviewForPDF;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.io.FileUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object>{
	Button btnSave;
	ImageView ivSaveandSync;
	ProgressDialog progressDialog;
	String CustomerID = "", InvoiceID = "",LocationID="";
	TextView tv_finance_program_name;


	private void checkInvoiceUpdated()
	{

		Date currentDate = new Date();

		// The pattern ends with a space, so appending the time gives strings such as "2020-01-31
		// 00:00:00" for the local day.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
		String CurrentDate = timeFormat.format(currentDate);
		String StartDate = CurrentDate+"00:00:00";
		String EndDate = CurrentDate+"23:59:59";;
		String myTimezone = TimeZone.getDefault().getID();

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);

		// add logging as last interceptor
		OkHttpClient oktHttpClient = new OkHttpClient.Builder().addInterceptor(logging).build();
		String base = "https://api.example/p3-app-api/api/v16.1Ph/";

		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base)
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(oktHttpClient)
				.build();

		RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
		int dealerId = Dealer.getInstance(this).getID();
		int technicianID = Technician.getInstance(this).getID();
		// The response is observed on the main thread while the request runs on the io scheduler.
		retroAPIService.checkInvoiceUpdated(dealerId, technicianID, "android", myTimezone, InvoiceID,InvoiceID,LocationID).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(String response) {

					}
				});

	}




	@Override
	public void simpleCallBack(Integer l, String s, Object o) {

		// The empty-cart flag is recomputed before the list is rebuilt, because setCartList may
		// depend on it.
		isemptyitem = isCartEmpty();
		setCartList();

	}
	private String findAndReplace(String description)
	{
		if(description.isEmpty())
		{
			return description;
		}
		// Each spaced form is replaced before its bare form. Otherwise the bare replacement would
		// leave the trailing space behind in the text.
		description = description.replace(" replacebreak ", "\r\n");
		description = description.replace(" replacebreak", "\r\n");
		description = description.replace(" replaceforwardslash ", "/");
		description = description.replace(" replaceforwardslash", "/");
		description = description.replace(" replacesinglequote ", "'");
		description = description.replace(" replacesinglequote", "'");
		description = description.replace(" replaceambersand ", "&");
		description = description.replace(" replaceambersand", "&");

		return description;
	}
	@Override
	public void callback(final int result, final int progress, String Msg) {
		// The sync calls back from a worker thread, while toasts and button state must be touched
		// on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				progressUpdate(result, progress);
			}
		});

	}
	public void progressUpdate(int result, int progress) {
		// Only result 0 is handled here. Progress codes 3 and 5 report failure and 7 reports
		// success, and any other code is ignored.
		if (result == 0) {
			switch (progress) {
				case 3:
					showFailureMsg();
					break;
				case 5:
					showFailureMsg();
					break;
				case 7:
					showSuccessMsg();
					break;
				default:
					break;
			}
		}
	}
	private void showSuccessMsg()
	{
		Toast  toast = Toast.makeText(this, "Invoice synchronized successfully", Toast.LENGTH_LONG);
		enableSyncBtns();
		toast.show();
	}
	private void showFailureMsg()
	{
		Toast toast = Toast.makeText(this, "Invoice synchronizaton failed", Toast.LENGTH_LONG);
		enableSyncBtns();
		toast.show();
	}
	/**
	 * The sync buttons are enabled again on both success and failure, so the user can retry. Null
	 * checks cover a view that was never bound.
	 */
	private void enableSyncBtns()
	{
		if(ivSaveandSync != null)
		{
			ivSaveandSync.setEnabled(true);
		}
		if(btnSave != null)
		{
			btnSave.setEnabled(true);

		}
	}

	public class DownloadAsync extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = new ProgressDialog(ViewCart.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(Html.fromHtml("<big>Saving and synchronizing data with server...</big>"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.dismiss();
			progressDialog.show();
		}
		@Override
		protected void onProgressUpdate(String... values) {


		}
		@Override
		protected String doInBackground(String... aurl) {

			// The deleted-item log is synced before the customer data, on the background thread.
			// Network and database work stay off the UI thread.
			SynchUtls synchUtls = new SynchUtls(ViewCart.this, "Invoice",
					InvoiceID, ViewCart.this);
			synchUtls.synchDeleteLog();
			synchUtls.synchCustomerSpecificData(CustomerID, 1);
			return null;
		}
		@Override
		protected void onPostExecute(String unused) {
			// The invoice and cart are reloaded after the sync, so the screen shows whatever the
			// server returned.
			progressDialog.dismiss();
			progressDialog = null;
			setInvoiceDetails();;
			isemptyitem = isCartEmpty();
			setCartList();

		}
	}
	@Override
	public void onBackPressed() {
		// With the "Disableback" extra set to true, the back key does nothing.
		if (getIntent() == null) {

			super.onBackPressed();
		}
		else
		{
			if (!getIntent().getBooleanExtra("Disableback",false)) {
				super.onBackPressed();
			}
		}
	}
	/*
	 * Get Isautocompletezeroinv status from dealer table
	 */
	int IsAutoCompleteZeroInv = 0;
	private int getIsAutoCompleteZeroInv(){
		SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
		Cursor c = db.rawQuery("SELECT IsAutoCompleteZeroInv FROM dealer;",null);
		// Only the first dealer row is read. If there are no rows, the field keeps its earlier
		// value, which starts at 0.
		if (c.moveToNext()) {
			if (c.getCount() > 0) {
				IsAutoCompleteZeroInv = c.getInt(c.getColumnIndex("IsAutoCompleteZeroInv"));
			}
		}
		c.close();
		db.close();

		Log.i("IsAutoCompleteZeroInv",IsAutoCompleteZeroInv+"");
		return IsAutoCompleteZeroInv;
	}

	/*
	 * PDF services implementations are below
	 */
	public void openSaPdf(String serviceAgreementNumber) {
		// On API levels above 29 the PDF opens in the in-app viewer straight from private storage.
		// No copy or FileProvider grant is needed on that path.
		if (Build.VERSION.SDK_INT>29){

			String path="data/data/" + getApplicationContext().getPackageName()+ "/" + serviceAgreementNumber;
			Intent intent=new Intent(this,WebviewForPDF.class);
			intent.putExtra("File_Name",serviceAgreementNumber);
			intent.putExtra("File_Path",path);

			startActivity(intent);
		}else {
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			Intent newIntent = new Intent(Intent.ACTION_VIEW);
			String Path = getTempFilePath(serviceAgreementNumber);

			String mimeType = myMime.getMimeTypeFromExtension(fileExt(Path).substring(1));
			newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider",new File(Path)), mimeType);
			Uri uri = FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider",new File(Path));
			Utls.grandReadUriPermission(this,newIntent,uri);
			File fileCheck = new File(Path);
			// The file is checked only after the copy attempt. A failed copy therefore ends in the
			// "not found" toast.
			if (fileCheck.exists()) {
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("No supporting application available in your device to open/view this file.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											try {
												dialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
					builder.show();
				}
			} else {

				Toast.makeText(getApplicationContext(), "Service Agreement PDF not found.", Toast.LENGTH_LONG).show();
			}
		}
	}
	private String fileExt(String url) {
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			// A path with no dot has no extension, so null is returned.
			return null;
		} else {
			// The extension is returned with its leading dot, which is why the caller strips one
			// character. For example, "a.PDF?x=1" gives ".pdf", and the caller turns that into
			// "pdf".
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();
		}
	}
	private String getTempFilePath(String serviceagreementNo) {
		String sourceLocation = "data/data/" + getApplicationContext().getPackageName()+ "/" + serviceagreementNo;
		File source = new File(sourceLocation);
		Log.i("WhyUsPdf", "Source: " + source);
		if(source.exists())
		{
			Log.i("WhyUsPdf", "Source exists");
		}
		// The file is copied from app-private storage into the external files folder, and
		// FileProvider shares it from there.
		String tempFile = getExternalFilesDir(null)
				.getAbsolutePath()
				+ "/hvactemp/"
				+ serviceagreementNo.trim();
		File target = new File(tempFile);
		Log.e("parent directory", "" + target.getParent().toString());
		File refreshedFile = new File(getExternalFilesDir(null)
				.getAbsolutePath() + "/hvactemp/");
		// Every file in hvactemp is deleted before the copy, so the folder only ever holds the
		// most recently opened agreement.
		if (refreshedFile.isDirectory()) {
			String[] children = refreshedFile.list();
			for (int j = 0; j < children.length; j++) {
				new File(refreshedFile, children[j]).delete();
			}
		}
		try {
			FileUtils.copyFile(source, target);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempFile;
	}

	/*
	 * Change remove item's cart list order and add to other place on middle of cart list while
	 * move up or down items
	 */

	private void changeCartOrder(String invoice_id, String cartID, int cartListOrder, boolean isAdd, boolean isBundle,
								 String itemBundleID){
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		// Get item details with desired cartList order (To be replaced later)
		Cursor cursor;
		if(isAdd){
			// isAdd moves the item up one place: the neighbour at cartListOrder-1 is looked up
			// here and later takes the item's current order, so the two rows swap.
			cursor = db.rawQuery("SELECT CartID,BundleID FROM hvac_inv_invoice_cart WHERE  InvoiceID = ? AND CartListOrder = ?",
					new String[]{String.valueOf(invoice_id), String.valueOf(cartListOrder-1)});
		}else{
			// Moving down looks up the neighbour at cartListOrder+1 instead.
			cursor = db.rawQuery("SELECT CartID,BundleID FROM hvac_inv_invoice_cart WHERE  InvoiceID = ? AND CartListOrder = ?",
					new String[]{String.valueOf(invoice_id), String.valueOf(cartListOrder+1)});
		}
		if(cursor != null && cursor.moveToFirst()){
			String cart_pk_forReplacement = cursor.getString(cursor.getColumnIndex("CartID"));
			String bundle_id_forReplacement = cursor.getString(cursor.getColumnIndex("BundleID"));
			if(!cart_pk_forReplacement.isEmpty()){
				// Give the neighbouring item the current item's order
				ContentValues content = new ContentValues();
				content.put("CartListOrder", cartListOrder);
				// Setting WebSynchFlag to 0 marks the row as changed locally, so the next sync
				// sends it again.
				content.put("WebSynchFlag", 0);
				if(bundle_id_forReplacement.equals("0")){
					db.update("hvac_inv_invoice_cart", content, "CartID = ?", new String[]{cart_pk_forReplacement});
				}else{
					db.update("hvac_inv_invoice_cart", content, "BundleID = ?", new String[]{bundle_id_forReplacement});

				}
			}
		}
		cursor.close();

		// The neighbour is given the item's order before the item is moved. After that, the only
		// row left at the old neighbour position is the moved item.
		ContentValues content = new ContentValues();
		content.put("WebSynchFlag", 0);
		// Move the item into the neighbouring place
		if(isAdd){
				content.put("CartListOrder", cartListOrder-1);
		}else{
			content.put("CartListOrder", cartListOrder+1);
		}if(isBundle && !itemBundleID.equals("0")){
			db.update("hvac_inv_invoice_cart", content, "BundleID = ?", new String[]{itemBundleID});
		}else{
			db.update("hvac_inv_invoice_cart", content, "CartID = ?", new String[]{cartID});
		}

		// The invoice master is stamped and flagged as well, so the reorder counts as an edit of
		// the whole invoice.
		db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
				new Object[]{InvoiceUtls.getCurrentDateTime(), String.valueOf(invoice_id)});

	}

	/*
	 * Finance implementation are below
	 */
	private String calculateFinanceMonthlyAmount(float totalInvoiceAmount){
		float total=0,dealerScost=0,payment=0;
		String invoiceTotal;
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		String selectquery1 = "SELECT FinanceMthlyPaymtCalc,FinanceDealerCost FROM hvac_inv_invoice_master WHERE CustomerID=? AND InvoiceID = ?" ;
		Cursor c1 = db.rawQuery(selectquery1, new String[]{String.valueOf(CustomerID), String.valueOf(InvoiceID)});
		if (c1.moveToNext()) {
			payment = c1.getFloat(c1.getColumnIndex("FinanceMthlyPaymtCalc"));
			dealerScost = c1.getFloat(c1.getColumnIndex("FinanceDealerCost"));
			// The amount is grossed up by the dealer cost percentage and then scaled by the
			// monthly payment factor. For example, 1000 / (1 - 10/100) * 0.02 = 1111.11 * 0.02 =
			// 22.22.
			total = (totalInvoiceAmount / (1-(dealerScost/100))*payment);
		}
		c1.close();
		db.close();

		// If no invoice row matches, total stays 0 and the formatted price of 0 is returned.
		invoiceTotal = total+"";
		return ESMUtils.formatPrice(invoiceTotal);
	}
	private void setFinanceOption(){
		String repairFinanceLabel = "";
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		Cursor c = db.rawQuery("SELECT FinanceOptionName,FinAcceptedUserID,FinanceTerm,FinanceInterestRate,FinanceCompName,RepairFinancingLabel FROM hvac_inv_invoice_master WHERE CustomerID=? AND InvoiceID = ?",
				new String[]{String.valueOf(CustomerID), String.valueOf(InvoiceID)});
		// RepairFinancingLabel chooses which invoice field is shown. An unrecognised label is
		// displayed as-is.
		if (c.moveToNext()) {
			repairFinanceLabel = c.getString(c.getColumnIndex("RepairFinancingLabel"));
			if(repairFinanceLabel.equalsIgnoreCase("APR + Term")){
				tv_finance_program_name.setText(c.getString(c.getColumnIndex("FinanceInterestRate")) + "%, " + c.getString(c.getColumnIndex("FinanceTerm")));
			}else if(repairFinanceLabel.equalsIgnoreCase("Financed Price")){
				tv_finance_program_name.setText("Financed Price");
			}else if(repairFinanceLabel.equalsIgnoreCase("Finance Company Name")){
				tv_finance_program_name.setText(c.getString(c.getColumnIndex("FinanceCompName")));
			}else if(repairFinanceLabel.equalsIgnoreCase("Finance Option Name")){
				tv_finance_program_name.setText(c.getString(c.getColumnIndex("FinanceOptionName")));
			}else{
				tv_finance_program_name.setText(repairFinanceLabel);
			}
		}
		c.close();
		db.close();
	}
	private void openFinanceWebPage(){
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		Cursor c = db.rawQuery("SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM hvac_inv_invoice_master WHERE  InvoiceID = ?)",  new String[]{InvoiceID});
		if(c.moveToNext()){
			try{
				String financeCompanyURL = "";
				// When IsAPIAvailable is 1, the company URL comes from the finance service.
				// Otherwise the URL stored in the local table is used.
				if(c.getInt(c.getColumnIndex("IsAPIAvailable")) == 1) {
					financeCompanyURL = InvoiceUtls.getFinanceDetails(this,
							"https://portal.example/p3/get-greensky-view", CustomerID, InvoiceID);
				}else {
					financeCompanyURL =  c.getString(c.getColumnIndex("CompURL"));
				}
				Intent intent =new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(financeCompanyURL));
				startActivity(intent);
			}catch (Exception e){
				Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_LONG).show();
			}
		}
		c.close();
	}

	private void checkServiceAgreementOverlap()
	{
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		try
		{
			// A cart service agreement counts as overlapping when its start or end date falls
			// inside the period of either of two things on the same system: another "Not
			// Authorized" invoice of this customer, or an existing agreement that is not cancelled
			// or deleted.
			String selectQuery = "SELECT SystemID FROM hvac_inv_invoice_cart as cart WHERE IsDeclined = 0 AND InvoiceID =? AND ItemType=? AND SystemID IN (SELECT SystemID FROM hvac_inv_invoice_cart as ca WHERE ca.ItemType=? AND ((cart.PeriodFrom BETWEEN ca.PeriodFrom AND ca.PeriodTo) "+
					"OR (cart.PeriodTo BETWEEN ca.PeriodFrom AND ca.PeriodTo)) AND InvoiceID IN (Select InvoiceID from hvac_inv_invoice_master where CustomerID=? AND InvoiceID != ? AND InvoiceStatus = 'Not Authorized') UNION "
					+ "SELECT SystemID FROM hvac_inv_customer_service_agreement as sa WHERE ((cart.PeriodFrom BETWEEN sa.PeriodFrom AND sa.PeriodTo) "+
					"OR (cart.PeriodTo BETWEEN sa.PeriodFrom AND sa.PeriodTo)) AND IsCancelled = 0 AND IsDeleted = 0 AND CustomerID=? AND InvoiceID != ?)";
			// The bind arguments follow the order of the ? marks in the query: invoice, item type
			// twice, then customer and invoice for each subquery.
			Cursor saInInvoice = db.rawQuery(selectQuery, new String[]{InvoiceID,"Service Agreement","Service Agreement",CustomerID,InvoiceID,CustomerID,InvoiceID});
			Log.e("TAG","SA Check " +selectQuery);
			if(saInInvoice.getCount()>0)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(ViewCart.this).create();
				alertDialog.setTitle("Warning");
				alertDialog.setMessage("This Invoice contains a Service Agreement that either has already been created for the Customer's System or has a Service Agreement on another Invoice, but has not been approved. Please double check the Customer Record, Service Agreement, Invoices, the System and the Start Date to make sure there is no overlap.");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
			saInInvoice.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	boolean isemptyitem = true;

}
