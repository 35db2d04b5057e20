package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.britevio.control.util.DealerPriority;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewCart extends Activity implements View.OnClickListener,
		SynchUtls.SynchCallback, SimpleCallback<Integer,String,Object> {
	public float totalAmount = 0;
	int sign = 0;
	boolean isEmptyWCSignature = true;
	boolean isEmptyInitial = true;
	boolean isEmptySASignature = true;
	SharedPreferences sharedPreferenceCustomer;
	boolean isemptyitem = true;
	boolean validateSASignature = false;
	boolean validateInitial = true;
	ProgressDialog progressDialog;
	int IsAutoCompleteZeroInv = 0;
	public static boolean isRenew = false;

	String CustomerID = "";
	String InvoiceID = "";
	String LocationID = "";
	String ServiceLocationID = "";
	String ServiceAgreementSignature = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 reloads the invoice and cart on return. The overlap check is skipped while
		// renewing.
		if (requestCode == 1001) {
			setInvoiceDetails();
			setCartList();
			if (!isRenew)
				checkServiceAgreementOverlap();
		}
	}

	LinearLayout llSASignature;

	TextView tvCustomerSignature2,tvSA;

	/**
	 * With no active network, the invoice stays saved locally and only a notice is shown.
	 * Otherwise the invoice is flagged for sync and uploaded, followed by a row-data download.
	 */
	private void applyFinanceSync() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo == null) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					ViewCart.this);

			final AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog
					.setMessage("Invoice Saved. Please connect to internet in order to synchronize invoice to web.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
			alertDialog.show();

		} else {

			String LastSyncDate = null;
			String ID = null;
			SQLiteDatabase db = Utls.getDbObject(this);

			// Clearing WebSynchFlag marks the invoice as not yet synchronized before the upload
			// starts. It is cleared whether or not the later upload succeeds.
			db.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = ?",
					new Object[] { InvoiceID });

			getIsAutoCompleteZeroInv();

			// A zero-total invoice is marked complete and paid only when IsAutoCompleteZeroInv is
			// 1. getIsAutoCompleteZeroInv must run first so the flag reflects current settings.
			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {
				db.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = ?"
						+ " WHERE InvoiceID = ?",
						new Object[] { InvoiceUtls.getCurrentDateTime(), InvoiceID });
			}
			JSONArray optarr = new JSONArray();
			JSONObject jsonObject = new JSONObject();

			Cursor c_cust_est = db.rawQuery(
					"SELECT ID,LastSyncDate FROM hvac_inv_invoice_master WHERE CustomerID=?"
							+ " AND InvoiceID = ?",
					new String[] { CustomerID, InvoiceID });

			// If several rows match, the last row's ID and LastSyncDate win. If none match, both
			// stay null and are sent as null.
			while (c_cust_est.moveToNext()) {
				ID = c_cust_est.getString(c_cust_est.getColumnIndex("ID"));

				LastSyncDate = c_cust_est.getString(c_cust_est
						.getColumnIndex("LastSyncDate"));
			}

			c_cust_est.close();
			Cursor cdevice = db
					.rawQuery(
							"SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?",
							new String[] { LocationID });
			// Each location row overwrites the same keys, so only the last row's dates end up in
			// the JSON. With no row the object stays empty and serializes to "{}".
			while (cdevice.moveToNext()) {
				try {
					optarr.put(0,
							cdevice.getString(cdevice
									.getColumnIndex("SystemLastSyncDate")));
					optarr.put(1,
							cdevice.getString(cdevice
									.getColumnIndex("EquipmentLastSyncDate")));
					// The JSON sent has the shape {"invoice": invoiceDate, "system_equipment":
					// [systemDate, equipmentDate], "service_agreement": saDate}. The array order,
					// system then equipment, is positional.
					jsonObject.put("invoice", LastSyncDate);
					jsonObject.put("system_equipment", optarr);
					jsonObject
							.put("service_agreement",
									cdevice.getString(cdevice
											.getColumnIndex("SALastSyncDate")));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			cdevice.close();
			String jsonSync = jsonObject.toString();
			// The dialog is shown only if hidden, because callers may already have it open. Every
			// success and error path below dismisses it.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			createRetrofitDataUploadTableSync(InvoiceID, "invoice", jsonSync,
					ID, true);
		}
	}

	private void createRetrofitDataUploadTableSync(final String invoiceID,
			final String Reporttype, final String LastSyncDate,
			final String ID, final boolean applyFinance) {
		// The invoice upload runs inside the DeleteLog sync callback, so pending deletions are
		// sent before the invoice itself.
		new DeleteLogSync(this, this, "DeleteLog") {

			@Override
			public void callback() {
				super.callback();
				int CustomerPK = 0;
				int PPPProjectID = 0;
				SQLiteDatabase db = Utls.getDbObject(ViewCart.this);
				String query = "SELECT tb1.ID,tb2.ID AS LocationPID,tb2.IsPrimary FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID=?"
						+ " AND LocationID = ?";

				int IsPrimary = 0;
				// The lookup joins customer and location on CustomerID and filters by
				// ServiceLocationID. If nothing matches, CustomerPK, PPPProjectID and IsPrimary
				// stay 0 and are passed on as 0.
				Cursor c = db.rawQuery(query, new String[] {
						ViewCart.this.CustomerID, ViewCart.this.ServiceLocationID });
				while (c.moveToNext()) {
					CustomerPK = c.getInt(c.getColumnIndex("ID"));
					PPPProjectID = c.getInt(c.getColumnIndex("LocationPID"));

					IsPrimary = c.getInt(c.getColumnIndex("IsPrimary"));
				}
				c.close();

				final int finalCustomerPID = CustomerPK;
				final int finalLocationPID = PPPProjectID;
				final int finalIsPrimary = IsPrimary;

				String requestJson = "";
				GetModelClass getModelClass = new GetModelClass(ViewCart.this,
						ViewCart.this.CustomerID, ViewCart.this.ServiceLocationID, finalCustomerPID,
						finalLocationPID, ViewCart.this.LocationID, invoiceID);
				GetZipFiles finalZip = null;
				// If building the zip data or the invoice JSON throws, requestJson stays "" and an
				// empty body is still posted.
				try {

					finalZip = new GetZipFiles(ViewCart.this, "SingleReportSync",
							ViewCart.this.LocationID, "invoice", invoiceID, ViewCart.this);
					finalZip.createDataArrayForZip();
					JSONObject jsonObject = getModelClass.getInvoice(true);
					requestJson = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
				interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
				OkHttpClient okClient = new OkHttpClient.Builder()
						.addInterceptor(interceptor).build();
				// The 30-minute timeouts allow large invoice payloads and zip uploads on slow
				// links. Retrofit keeps the last client set, so this client is the one used for
				// the call.
				OkHttpClient client = new OkHttpClient.Builder()
						.readTimeout(30, TimeUnit.MINUTES)
						.writeTimeout(30, TimeUnit.MINUTES)
						.connectTimeout(30, TimeUnit.MINUTES)
						.addNetworkInterceptor(interceptor).build();
				final GetZipFiles finalZip3 = finalZip;
				Retrofit retrofit = new Retrofit.Builder()
						.baseUrl("https://sync.example/app-api/api/v16.1Ph/")
						.addConverterFactory(ScalarsConverterFactory.create())
						.addCallAdapterFactory(
								RxJavaCallAdapterFactory.create())
						.addConverterFactory(GsonConverterFactory.create())
						.client(okClient).client(client).build();

				RetroAPIService service = retrofit
						.create(RetroAPIService.class);

				final String finalRequestJson = requestJson;
				// Network work runs on the io scheduler and results are delivered on the main
				// thread, so the callbacks can touch views and dialogs.
				service.postCustomerListData(
						RequestBody.create(MediaType.parse("application/json; charset=utf-8"), finalRequestJson + "")).observeOn(AndroidSchedulers.mainThread())
						.subscribeOn(Schedulers.io())
						.subscribe(new Subscriber<String>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								e.printStackTrace();
								ViewCart.this.progressDialog.dismiss();
								ViewCart.this.showFailureMsg();
							}

							@Override
							public void onNext(final String s) {
								try {
									// The zip is uploaded only after the server accepts the
									// invoice JSON. Any exception here is printed and leaves the
									// progress dialog open.
									if (finalZip3 != null) {
										finalZip3.uploadZip();
									}

									ViewCart.this.processResponseDataUpload(s, invoiceID, Reporttype,
											LastSyncDate, ID, finalCustomerPID,
											finalLocationPID, finalIsPrimary,
											applyFinance);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		}.createJSONObjectAndStartSync();

	}

	/**
	 * The response must contain "lastUploadedDate". If it is missing or the body is not JSON, the
	 * dialog is closed and a failure message is shown instead of downloading rows.
	 */
	private void processResponseDataUpload(String s, String ReportId,
			String Reporttype, String LastSyncDate, String ID,
			int CustomerPID, int LocationPID,
			int IsPrimary, boolean applyFinance) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			String LastUploadedDate = jsonObject
					.getString("lastUploadedDate");

			CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(
					jsonObject, ViewCart.this);
			// Server-side PPP and ESM updates are applied locally before requesting sync rows, so
			// the download builds on current data.
			customerDataResponseUpdate.updatePPP();
			customerDataResponseUpdate.updateESM();
			createRetrofitSyncRowData(ReportId, Reporttype, LastSyncDate, ID,
					CustomerPID, LocationPID,
					IsPrimary, LastUploadedDate, applyFinance);

		} catch (JSONException e) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			showFailureMsg();
		}
	}

	/**
	 * Second step of a sync: it requests the rows changed since LastSyncDate and hands them to
	 * processDownloadDataResponse. LastUploadedDate comes from the upload response. The trailing 0
	 * and "android" are fixed request parameters.
	 */
	public void createRetrofitSyncRowData(final String ReportId,
			final String Reporttype, final String LastSyncDate,
			final String ID, int CustomerPID, int LocationPID,
			int IsPrimary, final String LastUploadedDate,
			final boolean applyFinance) {
		Date d = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd ", Locale.US);
		String system_equipment_SystemLastSyncDate = simpleDateFormat
				.format(d);
		String LA = system_equipment_SystemLastSyncDate;
		system_equipment_SystemLastSyncDate = system_equipment_SystemLastSyncDate
				+ "00:00:00";
		// The value built here ends with "23:59:59" after the date, for example "2024-03-05
		// 23:59:59". The space comes from the format pattern.
		system_equipment_SystemLastSyncDate = LA + "23:59:59";
		// The device's zone ID, such as "America/Chicago", is sent so the server can interpret the
		// mobile's local sync timestamps.
		String MobileTimeZone = TimeZone.getDefault().getID();

		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(
				interceptor).build();
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://sync.example/app-api/api/v16.1Ph/")
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(okClient).build();
		RetroAPIService service = retrofit
				.create(RetroAPIService.class);

		service.getSyncRowData(Dealer.getInstance(this).getID(),
				Technician.getInstance(this).getID(), CustomerID, LocationID,
				CustomerPID, LocationPID, IsPrimary,
				ID, ReportId, Reporttype, LastSyncDate, MobileTimeZone,
				"android", LastUploadedDate, 0).observeOn(
				AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<DownloadDataResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showFailureMsg();
					}

					@Override
					public void onNext(DownloadDataResponse downloadDataResponse) {
						processDownloadDataResponse(downloadDataResponse, applyFinance);

					}
				});
	}

	public void processDownloadDataResponse(
			DownloadDataResponse downloadDataResponse, boolean applyFinance) {
		CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(
				this, downloadDataResponse);
		SQLiteDatabase database = Utls.getDbObject(this);

		customerListDataInsert.insertInvoiceData();

		// The location count is updated only when the server returned a report count. LocationID
		// is both set and matched with the same value, so only InvoiceCloudCount effectively
		// changes.
		if (downloadDataResponse.getReportCount() != null) {
			SQLiteStatement Hvac_customer_location = database
					.compileStatement("UPDATE hvac_customer_location SET LocationID=?,InvoiceCloudCount = ? WHERE LocationID=?");

			// The single update is wrapped in a transaction so it commits atomically. The
			// transaction is ended right after being marked successful.
			database.beginTransaction();
			Hvac_customer_location.clearBindings();
			Hvac_customer_location.bindString(1, downloadDataResponse
					.getReportCount().getLocationID());
			Hvac_customer_location.bindLong(2, downloadDataResponse
					.getReportCount().getInvoiceCloudCount().intValue());
			Hvac_customer_location.bindString(3, downloadDataResponse
					.getReportCount().getLocationID());
			Hvac_customer_location.executeUpdateDelete();
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Invoice details and the cart are reloaded after the download, so the screen shows the
		// data that was just synchronized.
		setInvoiceDetails();
		setCartList();
		showSuccessMsg();
	}

	/**
	 * Returns the customer's billing LocationID only when the current location is primary.
	 * Non-primary locations yield '' from SQL, which becomes null here. Null is also returned when
	 * LocationID is null or empty.
	 */
	private String checkIsPrimaryGetBilling() {
		String billToLocationID=null;
		if (LocationID != null && !LocationID.equals("")) {
			SQLiteDatabase db = Utls.getDbObject(this);

			Cursor c1 = db
					.rawQuery(
							"SELECT CASE WHEN IsPrimary = 1 THEN (SELECT LocationID FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling = 1) ELSE '' END AS BillingLocationID FROM hvac_customer_location WHERE LocationID = ?",
							new String[] { CustomerID, LocationID });

			while (c1.moveToNext()) {
				if(!c1.isNull(0) && !c1.getString(0).trim().isEmpty())
				{
					billToLocationID = c1.getString(0).trim();
					return billToLocationID;
				}

			}
			c1.close();
		}
		return null;
	}

	private void setSASignatureVisibility(int state) {
		tvCustomerSignature2.setVisibility(state);
		tvSA.setVisibility(state);
		llSASignature.setVisibility(state);
	}

	private void goToPayment(boolean isDownPayment) {
		Intent payment = new Intent(this, Payment.class);
		payment.putExtra("isDownPayment", isDownPayment);
		// The signature counts as missing if the work-completion signature is empty. It also
		// counts as missing if the initials or the service agreement signature are empty while
		// their validation flag is on.
		payment.putExtra("isEmptySignature", isEmptyWCSignature
				|| (isEmptyInitial && validateInitial)
						|| (isEmptySASignature && validateSASignature));
		payment.putExtra("sign", sign);
		if (ServiceAgreementSignature != null)
			payment.putExtra("ServiceAgreementSignature",
					ServiceAgreementSignature);
		startActivity(payment);
	}

	public void goToPaymentProcessing(int BillingTermID) {
		// Only the first technician row is used as the collector. With no rows, CollectedBy stays
		// "".
		SQLiteDatabase db = this.openOrCreateDatabase("hvac",
				MODE_PRIVATE, null);
		String CollectedBy = "";
		String query = "Select ID,Name FROM technician";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToNext()) {
			CollectedBy = c.getString(c.getColumnIndex("Name"));
		}
		Log.i("CollectedBy", CollectedBy);
		c.close();
		db.close();

		Intent processingonlinepayment = new Intent(this,
				ProcessingOnlinePayment.class);
		processingonlinepayment.putExtra("BillingTermID",
				BillingTermID);
		processingonlinepayment.putExtra("InvoiceID", InvoiceID);
		processingonlinepayment.putExtra("CollectedBy", CollectedBy);
		startActivity(processingonlinepayment);
	}

	private void newInvoice() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("   Do you really want to start new invoice? ");
		alertDialogBuilder.setPositiveButton("Yes - Use Next Invoice #",
				alertClickListener);
		alertDialogBuilder.setNeutralButton("Yes - Use Last Invoice #",
				alertClickListener);
		alertDialogBuilder.setNegativeButton("No", alertClickListener);
		alertDialogBuilder.show();
	}

	public void selectCustomerID() {
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
		sharedPreferenceCustomer = this.getApplicationContext()
				.getSharedPreferences("sharedPreferenceCustomer",
						MODE_PRIVATE);

		final Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		int width = getResources().getDimensionPixelSize(
				R.dimen._600dp);
		int height = getResources().getDimensionPixelSize(R.dimen._450dp);
		lp.width = width;
		lp.height = height;

		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.border_button);

		lp.dimAmount = 0.8f;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_customer_select);

		TextView title = (TextView) dialog.findViewById(R.id.titleDialog);
		title.setText("Select Customer Name");
		final ListView list = (ListView) dialog.findViewById(R.id.listView1);

		final ArrayAdapter adapter = new ArrayAdapter<String>(this,
				R.layout.dialog_customer_tv, items);

		list.setAdapter(adapter);
		Button btnReset = (Button) dialog.findViewById(R.id.reset);
		btnReset.setText("Close");
		btnReset.setVisibility(View.VISIBLE);
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnAddNew = (Button) dialog.findViewById(R.id.btnAdd);
		btnAddNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CustomerAdd.class);
				intent.putExtra("isReport", 1);
				dialog.dismiss();
				startActivityForResult(intent, 1);
			}
		});

		final EditText et = (EditText) dialog.findViewById(R.id.etSearch);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				performSearchCustomer(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			public void performSearchCustomer(String searchValue) {

				items.clear();
				items_CustomerID.clear();

				// An empty search clears the list rather than showing all customers. First and
				// last names match by prefix, while full and company names match anywhere.
				if (searchValue != null && !searchValue.equals("")) {
					SQLiteDatabase db = openOrCreateDatabase(
							"hvac", MODE_PRIVATE, null);

					// Search text is bound as arguments, not concatenated into the SQL
					String querySearch = "SELECT CustomerID,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal"
							+ " FROM Hvac_customer"
							+ " WHERE FirstName LIKE ?"
							+ " OR LastName LIKE ?"
							+ " OR FullName LIKE ?"
							+ " OR CompanyName LIKE ?";
					Cursor c1 = db.rawQuery(querySearch + " ORDER BY FirstName ASC",
							new String[] { searchValue + "%", searchValue + "%",
									"%" + searchValue + "%", "%" + searchValue + "%" });
					if (c1.getCount() != 0) {
						c1.moveToFirst();
						do {
							String custID = c1.getString(c1
									.getColumnIndex("CustomerID"));
							String cus_fname = c1.getString(c1
									.getColumnIndex("FirstName"));
							String cus_lname = c1.getString(c1
									.getColumnIndex("LastName"));
							String cus_name = c1.getString(c1
									.getColumnIndex("FirstName"));
							String cus_company_name = c1.getString(c1
									.getColumnIndex("CompanyName"));
							String cus_email1 = c1.getString(c1
									.getColumnIndex("EmailWork"));
							String cus_email2 = c1.getString(c1
									.getColumnIndex("EmailPersonal"));

							if (cus_email1 != null)
								cus_email1 = cus_email1.trim();

							if (cus_email2 != null)
								cus_email2 = cus_email2.trim();

							String emailToDisplay = "";
							// The personal email is preferred over the work email. Both are
							// trimmed, and blank values count as missing.
							if (cus_email2 != null && !cus_email2.equals("")) {
								emailToDisplay = cus_email2;
							} else if (cus_email1 != null
									&& !cus_email1.equals("")) {
								emailToDisplay = cus_email1;
							} else {
								emailToDisplay = "";
							}

							DealerPriority dp = new DealerPriority(
									getApplicationContext());
							String customer_priority = dp
									.getCustomerNamePriorityOrder(custID);
							String customerNameEmail = customer_priority + "\n"
									+ emailToDisplay;
							items_CustomerID.add(custID);
							items.add(customerNameEmail);

						} while (c1.moveToNext());
					}
					c1.close();
					db.close();

				}
				adapter.notifyDataSetChanged();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// items_CustomerID is filled in step with items, so the clicked position maps
				// straight to its CustomerID.
				String newCustID = items_CustomerID.get(arg2);

				Utls.setActiveCustomer(ViewCart.this, newCustID, true);

				SQLiteDatabase db = openOrCreateDatabase(
						"hvac", MODE_PRIVATE, null);

				// All invoices of the newly chosen customer are set to IsComplete = 1 before a
				// fresh invoice is created with the "NEXT" number.
				db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1 WHERE "
						+ "CustomerID = ?", new Object[] { newCustID });

				db.close();

				InvoiceID = InvoiceUtls.createInvoice(ViewCart.this,
						Integer.parseInt("1"), "NEXT", 0);

				SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("sharedPreferenceCustomer",
						MODE_PRIVATE).edit();

				// The new InvoiceID is committed synchronously so other screens read it right
				// away.
				sharedPreferencesEditor.putString("InvoiceID", InvoiceID);
				sharedPreferencesEditor.commit();

				setInvoiceDetails();
				isemptyitem = isCartEmpty();
				setCartList();
				dialog.dismiss();
			}
		});
		dialog.show();
		// The layout params are applied after show(), since the window size set before showing
		// would be replaced.
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
