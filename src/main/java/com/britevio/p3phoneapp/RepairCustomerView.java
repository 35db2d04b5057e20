/*
 * Shows one repair to the customer. onCreate reads the repair ID, theme colour and title from the
 * "Mypref" preferences and fills the screen from the local "hvac" SQLite database: the repair
 * image, one button per marketing item, an HTML list of customer-facing repair details, and a
 * paged price table of repair tasks. setTaskList builds that table and is rerun on resume,
 * restart, page changes and cart changes; it relies on the table, disclaimer view and pagination
 * views that onCreate creates first. Cart icons lead either to a customer picker or to the
 * add-to-cart dialog. Marketing buttons open a file or link, or email the item through one of two
 * server calls.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.activity.MainSyncActivity;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.common.MailResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.HVACHome;
import com.britevio.view.activity.WebviewForPDF;
import com.britevio.view.adapter.CustomArrayAdapter;
import com.britevio.view.dialog.EmailInvoiceDialog;
import com.britevio.view.dialog.TempDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the click listener for the paging arrows and the image, and onClick also
 * routes the tab view ids to other screens.
 */
public class RepairCustomerView extends Activity implements OnClickListener{

	ImageView img, preventable, btnNext, btnPrevious;
	TextView title_text, tvPages;
	RelativeLayout rlPagination;
	Button back, repair_technician_view;
	/**
	 * Set by the "Email To" handler to the chosen marketing row ID. checkEmailExist reads it when
	 * it builds a SendRepairEmail, so it always holds the most recently chosen item. The loop in
	 * onCreate declares a local of the same name that shadows it.
	 */
	String MarkettingID;
	protected static final String Name = null;
	String head_text, repairID_string;
	/**
	 * isDiag is 1 when the launching intent carries extra "isReport" = 1. In that case both the
	 * Back button and the system back key finish with result code 2.
	 */
	Integer color, repairID, isDiag = 0;

	TableLayout table;

	LinearLayout leftbotton;
	LinearLayout right_linear_layout;

	SharedPreferences sharedPreferenceCustomer;

	/**
	 * Refreshed on resume, on restart and after a repair is added to the invoice, so the cart
	 * summary matches the green cart icons in the table.
	 */
	QuickCart quickCart;
	
	/**
	 * Stays "" when the intent has no extras, otherwise takes the "DiagnosticNotes" extra (null if
	 * that key is absent). It is forwarded unchanged to every AddToCartDialog.
	 */
	String diagnosticNote = "";
	
	/**
	 * Zero-based page index into the task list. Only the paging arrows change it and nothing
	 * resets it, so coming back to the screen shows the same page.
	 */
	int mPage = 0;
	/**
	 * Page size for the task table. Paging only starts when a repair has more tasks than this.
	 */
	final int NUMBER_RECORDS_IN_PAGE = 20;
	TextView tvDifficultAccessText;
	TextView tvSalesTaxDisclaimer;
	String taskName;
	
	/**
	 * Android calls onResume right after onRestart, so returning to this screen runs this refresh
	 * and then the one in onResume. setTaskList empties the table first, so the second run
	 * rebuilds the rows instead of duplicating them.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
		quickCart.setAndShowQuickCart();
		setTaskList();
	}
	
	/**
	 * onResume also follows onCreate, so on first display the task table is built in onCreate and
	 * once more here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utls.checkTodayLogin(this);
		quickCart.setAndShowQuickCart();
		setTaskList();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_customer_view);
		Utls.checkTodayLogin(this);
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setTabs(R.id.welcome_tab2);
		tabUtls.setDrawer1(true);
		tvPages = (TextView) findViewById(R.id.tvPages);
		btnNext = (ImageView) findViewById(R.id.btnNext);
		btnPrevious = (ImageView) findViewById(R.id.btnPrevious);
		rlPagination = (RelativeLayout) findViewById(R.id.rlPagination);

		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);

		// Created before onResume runs, because onResume calls setAndShowQuickCart on it at once.
		quickCart = new QuickCart(this);



		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);
		getCacheDir().delete();


		System.gc();
		
		int eight_DP = getResources().getDimensionPixelSize(R.dimen._8dp);

		SharedPreferences remember = getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE);

		// Falls back to 0 when the preference is missing; every query below then looks up repair
		// ID 0.
		repairID = remember.getInt("ID", 0);
		repairID_string = repairID.toString();

		color = remember.getInt("color1", 0);
		head_text = remember.getString("name", null);
		// getExtras is null when the intent has no extras; isDiag then stays 0 and diagnosticNote
		// stays "".
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			isDiag = extras.getInt("isReport");
			diagnosticNote = extras.getString("DiagnosticNotes");
		}
		repair_technician_view =(Button) findViewById(R.id.repair_technician_view);
		repair_technician_view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),RepairTechnicianView.class);
				startActivity(intent);
			}
		});

		// Builds a two-stop gradient from the theme colour. Example: a colour with HSV value 0.3
		// gives a light stop with value 0.75 (×2.5) and a dark stop with value 0.21 (×0.7), with
		// hue and saturation unchanged.
		float[] lightVal = new float[3];
		Color.colorToHSV(color, lightVal);
		lightVal[2] *= (float) 2.5; // value component
		int lightColor = Color.HSVToColor(lightVal);

		float[] darkVal = new float[3];
		Color.colorToHSV(color, darkVal);
		darkVal[2] *= (float) 0.7; // value component
		int darkColor = Color.HSVToColor(darkVal);

		int[] colors = { lightColor, darkColor };

		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

		View gr = getWindow().findViewById(R.id.gradient);
		// setBackground exists only from Jelly Bean on; older releases get the same gradient
		// through setBackgroundDrawable.
		int currentapiVersion2 = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion2 >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			gr.setBackground(gradient);
		} else {
			gr.setBackgroundDrawable(gradient);
		}

		title_text = (TextView) findViewById(R.id.title);
		title_text.setText(head_text);

		back = (Button) findViewById(R.id.back);

		MakeShape b = new MakeShape();
		b.makeShapes(color, color, back);

		b.makeShapes(color, color, repair_technician_view);

		// When opened from the diagnostic flow, the Back button is relabelled "Diagnostic" and
		// returns result code 2 so the caller can tell this return apart. Otherwise it just
		// finishes.
		if(isDiag==1){
			back.setText("Diagnostic");
			
			back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					Intent returnIntent = new Intent();
	                setResult(2,returnIntent);
	                finish();
				}
			});
		}
		else{
			back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					finish();
				}
			});
		}
		// One handle serves every query in onCreate and is closed only after the detail HTML has
		// been built. The click listeners created below open their own handles.
		SQLiteDatabase sqldb1 = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

		leftbotton = (LinearLayout) findViewById(R.id.left);

		// An empty WebView with a 40px top margin sits above the marketing buttons as a spacer.
		WebView wv = new WebView(this);
		String html1 = "<div style='margin-top:40px;'></div>";

		wv.loadDataWithBaseURL(null, html1, "text/html", "utf-8", null);
		leftbotton.addView(wv);

		// At most the first matching repair row is read. Its IsPreventable value "1" reveals the
		// preventable badge, and its Repair_Image names a file under the app's data folder.
		Cursor cr = sqldb1.rawQuery("select  Repair_Image, IsPreventable from repair where ID="+ repairID_string, null);
		if (cr != null) {

			if (cr.moveToFirst()) {

				String image = cr
						.getString(cr
								.getColumnIndex("Repair_Image"));

				String isPrevt = cr
						.getString(cr
								.getColumnIndex("IsPreventable"));

				if (isPrevt.equals("1")) {

					preventable = (ImageView) findViewById(R.id.prevent);
					preventable.setVisibility(View.VISIBLE);
				}
				File imgFile = new File("data/data/" + getApplicationContext().getPackageName() + "/" + image);

				// tryJpegRead returns false for a missing or undecodable file and leaves the
				// ImageView as it was.
				tryJpegRead(img, imgFile);
			}
			cr.close();
		}

		// Only active marketing items for this repair on the customer page are listed, sorted by
		// name. Each becomes a full-width button in the theme colour with white text, 10px bottom
		// margin and 20px right margin.
		Cursor c = sqldb1.rawQuery("SELECT ID, FileType, Name,File_Name,Link_Location,File_Type_Extension FROM marketing where Active = 1 and Repair_ID = "+repairID +" and PageCategory = 'Customer'  order by Name", null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					// The row values are copied into finals because the listeners run after the
					// cursor has been closed at the end of the loop.
					final String name = c.getString(c.getColumnIndex("Name"));
					final String File_Name = c.getString(c.getColumnIndex("File_Name"));
					final String File_Type_Extension = c.getString(c.getColumnIndex("File_Type_Extension"));
					Button btntest = new Button(this);
					final String filetype = c.getString(c.getColumnIndex("FileType"));
					final String Link_Location = c.getString(c.getColumnIndex("Link_Location"));
					final String MarkettingID = c.getString(c.getColumnIndex("ID"));
					leftbotton.addView(btntest);

					btntest.setText(name);

					btntest.setBackgroundColor(color);
					btntest.setTextColor(Color.WHITE);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.bottomMargin = 10;
					lp.rightMargin = 20;
					btntest.setLayoutParams(lp);
					btntest.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							// Each button opens a two-choice dialog: "View Detail" opens the item,
							// and "Email To" sends it to the active customer.
							AlertDialog.Builder alt_bld = new AlertDialog.Builder(
									RepairCustomerView.this);
							alt_bld.setMessage("Select Option");
							alt_bld.setPositiveButton("View Detail",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											((AlertDialog) dialog)
													.setOnDismissListener(new DialogInterface.OnDismissListener() {

														@Override
														public void onDismiss(
																DialogInterface dialog) {
															if (filetype
																	.equalsIgnoreCase("Video")) {
																// Stored media files are named with spaces replaced
																// by underscores. Example: "Filter Tips.mp4" is
																// looked up as "Filter_Tips.mp4".
																String file_full_path = Environment.getDataDirectory() + "/data/" + getApplicationContext().getPackageName()
																		+ "/" + File_Name.replace(" ", "_");
																Intent intent = new Intent(getApplicationContext(), Video.class);
																intent.putExtra("name", file_full_path);
																startActivity(intent);
															}
															if (filetype  .equalsIgnoreCase("PDF")) {

																Log.d("button clicked","pdf");


																int currentapiVersion = android.os.Build.VERSION.SDK_INT;

																// Above SDK 29 the PDF is shown in the in-app
																// WebviewForPDF, which is given the original name
																// and the underscored path. At 29 and below it is
																// copied to external storage and handed to another
																// app.
																if(currentapiVersion >29)
																{

																	String file_full_path = "data/data/" + getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_");
																	Intent intent = new Intent(RepairCustomerView.this, WebviewForPDF.class);
																	intent.putExtra("File_Name",File_Name);
																	intent.putExtra("File_Path",file_full_path);
																	startActivity(intent);


																}else {
																	File file = new File("data/data/" + getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_"));
																	// The copy to the temp folder happens before the
																	// existence check; getTempFilePath first empties
																	// that folder and names the copy after the original,
																	// unaltered File_Name.
																	String path = getTempFilePath(file, File_Name);

																	if (file.exists()) {
																		Log.e("uploadFile", "File exists");
																		Intent intent = new Intent();
																		intent.setAction(android.content.Intent.ACTION_VIEW);

																		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
																		MimeTypeMap mime = MimeTypeMap.getSingleton();

																		// This second setDataAndType replaces the first. The
																		// intent ends up with the FileProvider content URI
																		// of the temp copy and a MIME type looked up from
																		// the row's extension, for example "pdf" gives
																		// "application/pdf".
																		intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)), mime.getMimeTypeFromExtension(File_Type_Extension));
																		// Grants read access to the content URI so the
																		// viewing app can open a file that belongs to this
																		// app.
																		Utls.grandReadUriPermission(RepairCustomerView.this, intent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)));
																		// setFlags overwrites rather than adds, so after the
																		// next line the intent carries
																		// FLAG_ACTIVITY_NEW_TASK alone.
																		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																		try {
																			startActivity(intent);
																		} catch (ActivityNotFoundException e) {
																			AlertDialog.Builder alert1 = new AlertDialog.Builder(
																					RepairCustomerView.this);
																			alert1.setMessage(
																					"No supporting application available in your device to open/view this file.")
																					.setPositiveButton(
																							"Ok",
																							new DialogInterface.OnClickListener() {
																								public void onClick(
																										DialogInterface dialog,
																										int which) {
																									try {
																										dialog.dismiss();

																									} catch (Exception e) {
																										e.printStackTrace();
																									}
																								}
																							});
																			alert1.show();

																		}

																	} else {
																		Toast.makeText(RepairCustomerView.this, "Pdf Not Found", Toast.LENGTH_SHORT).show();
																	}
																}

															}
															if (filetype
																	.equalsIgnoreCase("IMAGE")) {

																// Images follow the same copy-then-share route as
																// PDFs, but they skip the file-exists check.
																File file = new File("data/data/" + getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_"));
																String path = getTempFilePath(file, File_Name);
																Intent intent = new Intent(
																		Intent.ACTION_VIEW);
																MimeTypeMap mime = MimeTypeMap.getSingleton();
																intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)), mime.getMimeTypeFromExtension(File_Type_Extension));
																Utls.grandReadUriPermission(RepairCustomerView.this, intent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)));

																try {
																	startActivity(intent);
																} catch (ActivityNotFoundException e) {
																	Toast.makeText(RepairCustomerView.this, "No supporting application available in your device to open/view this file.", Toast.LENGTH_SHORT).show();
																}

															}
															if (filetype
																	.equalsIgnoreCase("Link")) {
																// Link_Location is parsed as given and opened by
																// whichever app handles that URI; if none does, a
																// toast is shown.
																Intent intent = new Intent(
																		Intent.ACTION_VIEW, Uri
																		.parse(Link_Location));
																try {
																	startActivity(intent);
																} catch (ActivityNotFoundException e) {
																	Toast.makeText(RepairCustomerView.this, "No supporting application available in your device to open/view this file.", Toast.LENGTH_SHORT).show();
																}
															}

														}
													});
										}
									});
							alt_bld.setNegativeButton("Email To",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											// Copied into the field so that checkEmailExist can
											// later read which item was chosen.
											RepairCustomerView.this.MarkettingID = MarkettingID;
											ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);;
											NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();


											// A null active network means no connection, so only
											// an alert is shown and nothing is sent.
											if (activeNetworkInfo == null) { //open dialog					    	
												AlertDialog alertDialog = new AlertDialog.Builder(RepairCustomerView.this).create();
												alertDialog.setMessage("Please connect to internet in order to send an email.");
												alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();                        
													}
												});
												alertDialog.show();

											}
											else{
												// With no active customer, the picker opened below
												// only makes a customer active; the user has to tap
												// "Email To" again to send.
												String CustomerID = InvoiceUtls.getCustomerID(RepairCustomerView.this);
												if(CustomerID!=null && !CustomerID.equals("")){
													boolean isDoNotEmailAll = false;

													int isDoNotEmail = 0;

													SQLiteDatabase sqldb = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
													// If the customer row is missing, isDoNotEmail stays
													// 0. Only values 1 and 3 allow emailing; every other
													// value leads to the do-not-email alert.
													Cursor cursor1 = sqldb.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '" + CustomerID + "'",	null);
													if (cursor1.moveToNext()) {
														isDoNotEmail = cursor1.getInt(cursor1.getColumnIndex("DoNotEmail"));
													}

													cursor1.close();

													sqldb.close();

													if( isDoNotEmail==1 || isDoNotEmail==3){
														// Opens the email dialog with isDoNotEmailAll false
														// and the source tag "RepairCustomer".
														EmailInvoiceDialog dialog1 = new EmailInvoiceDialog(RepairCustomerView.this, CustomerID, MarkettingID,isDoNotEmailAll, "RepairCustomer");				
														dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
															@Override
															public void onDismiss(
																	DialogInterface dialog) {
																// After the email dialog closes with its isCancel
																// flag true, the address it holds is passed to
																// SendRepairEmailDialog, which sends at once when
																// that address is non-empty.
																String Email = dialog1.Email;
																if(dialog1.isCancel){
																	SendRepairEmailDialog sendDialog = new SendRepairEmailDialog(RepairCustomerView.this,CustomerID,MarkettingID,Email);
																	sendDialog.show();				
																}
															}
														});
														dialog1.show();	
													}else{
														TempDialog tempDialog = new TempDialog();
														tempDialog.alertDoNotEmail(RepairCustomerView.this);
													}
											                						    		
												}else{
													SelectCustomerOnly();
												}
												
											}
											
										}
									});

							AlertDialog alert = alt_bld.create();
											alert.show();
					}
					});

				} while (c.moveToNext());
			}
			c.close();
		}

		right_linear_layout = (LinearLayout) findViewById(R.id.right_linear_layout);
		String html = "";

		// Lists each active customer-category detail type linked to this repair, in OrderList
		// order. GROUP BY keeps a type that has several linked details from appearing more than
		// once.
		Cursor cursorRepairDetailType = sqldb1.rawQuery("SELECT tb1.ID, tb1.Name, tb1.Description FROM repair_detail_type tb1 INNER JOIN repair_details tb2 on tb1.ID = tb2.Repair_Detail_Type_ID INNER JOIN repair_and_repair_details_relation tb3 on tb2.ID = tb3.RepDetailID WHERE tb1.Active = 1 and tb1.Category = 'Customer' and tb3.RepID =" + repairID + " GROUP BY tb1.ID ORDER BY tb1.OrderList", null);
		if (cursorRepairDetailType != null) {
			if (cursorRepairDetailType.moveToFirst()) {
				do {
					String repairDetailTypeName = cursorRepairDetailType.getString(cursorRepairDetailType.getColumnIndex("Name"));
					String repairDetailTypeId = cursorRepairDetailType.getString(cursorRepairDetailType.getColumnIndex("ID"));

					// The HTML is built up as one string: a blue heading per type, followed by
					// that type's descriptions.
					html += "<h3 style='font-weight:bold;display:inline;margin:0px; line-height:10px; color:#003eff;font-size:15px'>" + repairDetailTypeName + "</h3>";

					// Fetches the active details of this type that are linked to the repair,
					// sorted by description.
					Cursor detailsCursor = sqldb1.rawQuery("SELECT tb1.ID, tb1.Name, tb1.Description FROM repair_details tb1 INNER JOIN repair_detail_type tb2 ON tb1.Repair_Detail_Type_ID = tb2.ID INNER JOIN repair_and_repair_details_relation tb3 ON tb1.ID = tb3.RepDetailID where tb3.RepID =" + repairID + " and tb2.ID =" + repairDetailTypeId + " and tb1.Active = 1 ORDER BY tb1.Description", null);

					if (detailsCursor != null) {
						if (detailsCursor.moveToFirst()) {
							// A type whose detail query returns no rows gets its heading but no
							// list or spacer.
							html += "<ul style='margin:5px;line-height:120%;'>";
							do {
								String repair_desc = detailsCursor.getString(detailsCursor.getColumnIndex("Description"));
								html += "<li style='font-size:15px;color=#000000;'>" + repair_desc + "</li>";
							} while (detailsCursor.moveToNext());
							html += "</ul><div style='height:20px;'></div>";
						}
						detailsCursor.close();
					}

				} while (cursorRepairDetailType.moveToNext());
			}
			cursorRepairDetailType.close();
		}

		sqldb1.close();

		WebView webView = new WebView(this);

		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		// addView with an index inserts among the layout's existing children. The webview, table
		// and disclaimer use indices 1, 2 and 4, so the children already in the layout must keep
		// that order.
		right_linear_layout.addView(webView, 1);

		Log.i("html", html);
		// The grey background with 1px padding, together with the 1px margins on rows and cells
		// set in setTaskList, draws the grid lines between the white cells.
		table = new TableLayout(this);
		table.setBackgroundColor(0xFFDEDEDE);
		table.setPadding(1, 1, 1, 1);

		// Columns 2 to 5 (savings and price columns) may shrink and column 1 (description) may
		// stretch, so the description absorbs spare width.
		table.setColumnShrinkable(5, true);
		table.setColumnShrinkable(4, true);
		table.setColumnShrinkable(3, true);
		table.setColumnShrinkable(2, true);
		table.setColumnStretchable(1, true);

		// Shows the difficult-access, disclaimer and sales-tax texts under the table; setTaskList
		// fills it and hides it when there are no tasks.
		tvDifficultAccessText = new TextView(this);
		tvDifficultAccessText.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
		tvDifficultAccessText.setTextColor(0xFF333333);
		tvDifficultAccessText.setTypeface(null, Typeface.NORMAL);
		tvDifficultAccessText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_custom_tv_text));
		tvDifficultAccessText.setGravity(Gravity.RIGHT);

		right_linear_layout.addView(table,2);
		right_linear_layout.addView(tvDifficultAccessText,4);

		setTaskList();
	}

	/**
	 * Rebuilds the task table for the current page. It reads the dealer savings flag and the
	 * column headings, counts the tasks to set up paging, then adds one row per task with prices
	 * and a cart icon whose colour shows whether the task is already on the open invoice.
	 */
	public void setTaskList(){

		int eight_DP = getResources().getDimensionPixelSize(R.dimen._8dp);

		SQLiteDatabase sqldb1 = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);		
		String InvoiceID = InvoiceUtls.getInvoiceID(getApplicationContext());

		// Emptying the table first lets this run any number of times without stacking rows.
		table.removeAllViews();
		String IsCalcFlatRateSavings = "0";
		// The flag stays "0" when the dealer table has no rows. It chooses which price the savings
		// column subtracts from.
		Cursor cursor = sqldb1.rawQuery("SELECT IsCalcFlatRateSavings FROM dealer", null);
		if (cursor.moveToNext()) {
			IsCalcFlatRateSavings = cursor.getString(cursor.getColumnIndex("IsCalcFlatRateSavings"));
		}
		cursor.close();
		
		String Potential_Savings = null;
		String Preferred_Customer_ = null;
		String Regular_Price = null;
		String Premium_Price = null;
		String Difficult_Access_Text = null;
		String Disclaimer_Text = null;
		String SalesTaxDisclaimerText = null;
		
		String sql = "SELECT Potential_Savings,IsDisplayOT,Preferred_Customer, Regular_Price,Premium_Price, Difficult_Access_Text, Disclaimer_Text, SalesTaxDisclaimerText FROM repair_task_heading";
		String IsDisplayOT = null;
		
		Cursor cursor2 = sqldb1.rawQuery(sql,null);
		if(cursor2!=null)
		{
			// If several heading rows exist, the last one wins. Null texts become "" so the
			// disclaimer HTML does not show "null".
			if(cursor2.moveToFirst()){
				do {
					Potential_Savings = cursor2.getString(cursor2.getColumnIndex("Potential_Savings"));
					Preferred_Customer_ = cursor2.getString(cursor2.getColumnIndex("Preferred_Customer"));
					Regular_Price = cursor2.getString(cursor2.getColumnIndex("Regular_Price"));
					Premium_Price = cursor2.getString(cursor2.getColumnIndex("Premium_Price"));
					Difficult_Access_Text = cursor2.getString(cursor2.getColumnIndex("Difficult_Access_Text"));
					Disclaimer_Text = cursor2.getString(cursor2.getColumnIndex("Disclaimer_Text"));
					SalesTaxDisclaimerText = cursor2.getString(cursor2.getColumnIndex("SalesTaxDisclaimerText"));
					IsDisplayOT = cursor2.getString(cursor2.getColumnIndex("IsDisplayOT"));
					
					if(Difficult_Access_Text==null)Difficult_Access_Text = "";
					if(Disclaimer_Text==null)Disclaimer_Text = "";
					if(SalesTaxDisclaimerText==null)SalesTaxDisclaimerText = "";
				}while (cursor2.moveToNext());
			}
			cursor2.close();
		}
		
		// The header row is built with the same column order as the task rows: TaskID,
		// description, savings (green), preferred price (yellow), regular price, optional premium
		// price, then an empty cell above the cart icons.
		TableRow tableRow = new TableRow(this);
		tableRow.setBackgroundColor(0xFFDEDEDE);
		
		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.bottomMargin = 1;
		tableRow.setLayoutParams(rowParams);

		TableRow.LayoutParams cellParams = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		TextView textBox = new TextView(this);

		textBox.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
		textBox.setTypeface(null, Typeface.BOLD);
		textBox.setTextColor(0xFF333333);
		textBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		textBox.setText("TaskID");
		textBox.setLayoutParams(cellParams);
		textBox.setGravity(Gravity.CENTER_VERTICAL);
		tableRow.addView(textBox);
		
		TextView textBox_Desc = new TextView(this);
		textBox_Desc.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
		textBox_Desc.setTypeface(null, Typeface.BOLD);
		textBox_Desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		textBox_Desc.setText("Flat Rate Description"+"\n"+"Warranty Information");
		textBox_Desc.setLayoutParams(cellParams);
		textBox_Desc.setGravity(Gravity.CENTER_VERTICAL);
		textBox_Desc.setWidth(getResources().getDimensionPixelSize(R.dimen._185dp));
		tableRow.addView(textBox_Desc);
		

		TextView textBox_Savings = new TextView(this);
		textBox_Savings.setBackgroundColor(0xFF1B7234);
		textBox_Savings.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
		textBox_Savings.setTextColor(Color.WHITE);
		textBox_Savings.setTypeface(null, Typeface.BOLD);
		textBox_Savings.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		textBox_Savings.setText(Potential_Savings);
		textBox_Savings.setLayoutParams(cellParams);
		textBox_Savings.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		textBox_Savings.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
		tableRow.addView(textBox_Savings);
		
		TextView textBox_PC = new TextView(this);
		textBox_PC.setBackgroundColor(0xFFFFFF00);
		textBox_PC.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
		textBox_PC.setTextColor(0xFF333333);
		textBox_PC.setTypeface(null, Typeface.BOLD);
		textBox_PC.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		textBox_PC.setText(Preferred_Customer_);
		textBox_PC.setLayoutParams(cellParams);
		textBox_PC.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		textBox_PC.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
		tableRow.addView(textBox_PC);
		
		TextView textBox_RP = new TextView(this);
		textBox_RP.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
		textBox_RP.setTextColor(0xFF333333);
		textBox_RP.setTypeface(null, Typeface.BOLD);
		textBox_RP.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
		textBox_RP.setText(Regular_Price);
		textBox_RP.setLayoutParams(cellParams);
		textBox_RP.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		textBox_RP.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
		tableRow.addView(textBox_RP);

		// The premium column appears only when IsDisplayOT is "1". The same test in the row loop
		// keeps header and rows with the same number of cells.
		if(IsDisplayOT.equals("1")){
			TextView textBox_PP = new TextView(this);
			textBox_PP.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
			textBox_PP.setTextColor(0xFF333333);
			textBox_PP.setTypeface(null, Typeface.BOLD);
			textBox_PP.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
			textBox_PP.setText(Premium_Price);
			textBox_PP.setLayoutParams(cellParams);
			textBox_PP.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			textBox_PP.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
			tableRow.addView(textBox_PP);
		}
		TextView textBox_RA = new TextView(this);
		textBox_RA.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
		textBox_RA.setTextColor(0xFF333333);
		textBox_RA.setTypeface(null, Typeface.BOLD);
		textBox_RA.setText("");		
		textBox_RA.setLayoutParams(cellParams);
		textBox_RA.setGravity(Gravity.CENTER_VERTICAL);
		tableRow.addView(textBox_RA);
		
		table.addView(tableRow);
		
		String selectSql = "SELECT ID, Task_ID, Name, Labor_Hours, Customer_Description, DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price FROM repair_task WHERE DealerSpecific_IsDisplay = 1 and Active = 1 and Repair_ID = " + repairID + " order by Task_ID";
		Log.d("SQL",selectSql);
		// The unpaged query is run once just for its row count, which decides whether a LIMIT is
		// appended.
		Cursor cursorCount =  sqldb1.rawQuery(selectSql, null);
		int count = cursorCount.getCount();
		cursorCount.close();
		
		// Example: 45 tasks gives 45/20 = 2 full pages plus one for the remainder, so 3 pages. On
		// mPage 2 the query gets " LIMIT 40,20", the label reads "3/3" and Next is disabled.
		if(count > NUMBER_RECORDS_IN_PAGE){
			String limit = " LIMIT " + ( mPage*NUMBER_RECORDS_IN_PAGE ) + "," + NUMBER_RECORDS_IN_PAGE;
			selectSql += limit;
			int totalPages = count/NUMBER_RECORDS_IN_PAGE;
			if(count%NUMBER_RECORDS_IN_PAGE != 0) totalPages++;
			tvPages.setText(mPage+1+"/"+totalPages);
			rlPagination.setVisibility(View.VISIBLE);
			if(totalPages == (mPage+1)){
				btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
				btnNext.setEnabled(false);
			}
			else{
				btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
				btnNext.setEnabled(true);
			}
			// Previous is disabled on the first page, so mPage never goes below 0 through the
			// arrows.
			if(mPage==0){
				btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
				btnPrevious.setEnabled(false);
			}
			else{
				btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
				btnPrevious.setEnabled(true);
			}
		}else{
			rlPagination.setVisibility(View.GONE);
		}
		
		Cursor cursor1 = sqldb1.rawQuery(selectSql, null);

		Log.e("RepairCount", cursor1.getCount()+"");
		if (cursor1 != null) {
			if (cursor1.moveToFirst()) {
				do {
					final int id_ivc = cursor1.getInt(cursor1.getColumnIndex("ID"));
					final String Task_ID = cursor1.getString(cursor1.getColumnIndex("Task_ID"));
					final String Customer_Description = cursor1.getString(cursor1.getColumnIndex("Customer_Description"));
					
					// Display prices are the column text prefixed with "$", so the stored
					// formatting is shown unchanged.
					final String DSP= "$"+cursor1.getString(cursor1.getColumnIndex("DealerSpecific_Preferred_Price"));
					final String DRP1 =cursor1.getString(cursor1.getColumnIndex("DealerSpecific_Premium_Price"));
					final String DRP = "$"+cursor1.getString(cursor1.getColumnIndex("DealerSpecific_Regular_Price"));
					final String DPP = "$"+DRP1;
					
					Log.d("RemerView->setTaskList", "Task_ID = "+Task_ID+"\n DealerSpecific_Preferred_Price = "+DSP+"\n DealerSpecific_Regular_Price = "+DRP+"\n DealerSpecific_Premium_Price = "+DPP);
					// Savings uses the prices read as ints. With the flag "0" it is premium minus
					// preferred, otherwise regular minus preferred. Example: regular 250 and
					// preferred 200 with the flag "1" give 50.
					int price1=0,price2=0;
					if(IsCalcFlatRateSavings.equals("0")) {
						
						price1 = cursor1.getInt(cursor1.getColumnIndex("DealerSpecific_Premium_Price"));
						price2 = cursor1.getInt(cursor1.getColumnIndex("DealerSpecific_Preferred_Price"));
						
					}else{
						
						price1 = cursor1.getInt(cursor1.getColumnIndex("DealerSpecific_Regular_Price"));
						price2 = cursor1.getInt(cursor1.getColumnIndex("DealerSpecific_Preferred_Price"));
					}
					
					int price = price1 - price2;
					String Difference="";
					if(price!=0){
						Difference = "$"+price;
					}
					// The shown value is always "$" followed by the difference, so equal prices
					// show "$0" and a higher preferred price shows a negative number.
					Difference = "$"+price;

					TableRow tableRow1 = new TableRow(this);
					tableRow1.setBackgroundColor(0xFFFFFF);

					// Every row but the last gets a 1px bottom margin so the grey table background
					// shows as a divider; the last row has none, which leaves no line under the
					// table.
					if (cursor1.isLast() != true) {

						TableLayout.LayoutParams rowParams1 = new TableLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						rowParams1.bottomMargin = 1;
						tableRow1.setLayoutParams(rowParams1);
					}

					// Fresh params per row with a 1px right margin draw the vertical dividers
					// between cells.
					cellParams = new TableRow.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					cellParams.rightMargin = 1;

					TextView textBox_1 = new TextView(this);
					textBox_1.setBackgroundColor(0xFFFFFFFF);
					textBox_1.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
					textBox_1.setTypeface(null, Typeface.NORMAL);
					textBox_1.setTextColor(0xFF333333);
					textBox_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
					textBox_1.setText(Task_ID);
					textBox_1.setLayoutParams(cellParams);
					textBox_1.setGravity(Gravity.CENTER_VERTICAL);
					tableRow1.addView(textBox_1);
					
					TextView textBox_2 = new TextView(this);
					textBox_2.setBackgroundColor(0xFFFFFFFF);
					textBox_2.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
					textBox_2.setTypeface(null, Typeface.NORMAL);
					textBox_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
					textBox_2.setText(Customer_Description);
					textBox_2.setLayoutParams(cellParams);
					textBox_2.setGravity(Gravity.CENTER_VERTICAL);
					textBox_2.setWidth(getResources().getDimensionPixelSize(R.dimen._185dp));
					tableRow1.addView(textBox_2);

					
					TextView textBox_3 = new TextView(this);
					textBox_3.setBackgroundColor(0xFFFFFFFF);
					textBox_3.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
					textBox_3.setTextColor(0xFF1B7234);
					textBox_3.setTypeface(null, Typeface.NORMAL);
					textBox_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
					textBox_3.setText(Difference);
					textBox_3.setLayoutParams(cellParams);
					textBox_3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT );
					textBox_3.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
					tableRow1.addView(textBox_3);
					
					TextView textBox_4 = new TextView(this);
					textBox_4.setBackgroundColor(0xFFFFFF00);
					textBox_4.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
					textBox_4.setTextColor(0xFF333333);
					textBox_4.setTypeface(null, Typeface.NORMAL);
					textBox_4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
					textBox_4.setText(DSP);
					textBox_4.setLayoutParams(cellParams);
					textBox_4.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT );
					textBox_4.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
					tableRow1.addView(textBox_4);
					
					TextView textBox_5 = new TextView(this);
					textBox_5.setBackgroundColor(0xFFFFFFFF);
					textBox_5.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
					textBox_5.setTextColor(0xFF333333);
					textBox_5.setTypeface(null, Typeface.NORMAL);
					textBox_5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
					textBox_5.setText(DRP);
					textBox_5.setLayoutParams(cellParams);
					textBox_5.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT );
					textBox_5.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
					tableRow1.addView(textBox_5);

					if(IsDisplayOT.equals("1")){
						TextView textBox_6 = new TextView(this);
						textBox_6.setBackgroundColor(0xFFFFFFFF);
						textBox_6.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
						textBox_6.setTextColor(0xFF333333);
						textBox_6.setTypeface(null, Typeface.NORMAL);
						textBox_6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.repair_customer_view_tblcustomitem_tv_text));
						textBox_6.setText(DPP);
						textBox_6.setLayoutParams(cellParams);
						textBox_6.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT );
						textBox_6.setWidth(getResources().getDimensionPixelSize(R.dimen._100dp));
						tableRow1.addView(textBox_6);
					}
					
					// The cart cell gets zero right margin, so there is no divider after the last
					// column.
					cellParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					cellParams.rightMargin = 0;

					//ADD TO CART ICON
					Log.i("InvoiceID4", "InvoiceID"+InvoiceID);
						ImageView imageView1 = new ImageView(this);
						
						imageView1.setPadding(eight_DP, eight_DP, eight_DP, eight_DP);
						imageView1.setBackgroundColor(Color.WHITE);
						imageView1.setLayoutParams(cellParams);
						
						imageView1.setImageResource(R.drawable.repair_view_add_to_cart_22x22);
						
						imageView1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// With no active customer the user first picks one, and that
								// picker may then open the add-to-cart dialog; otherwise the
								// dialog opens directly.
								if(InvoiceUtls.getCustomerID(RepairCustomerView.this).equals("")){
									Log.i("invoice if", "if condition");
									Log.i("id_ivc", id_ivc+"Customer_Description"+Customer_Description);
									selectCustomerID(id_ivc,Task_ID,Customer_Description);
								}else{
									Log.i("invoice else", "if condition");
									Log.i("id_ivc", id_ivc+"Customer_Description"+Customer_Description);
									showAddToCartDialog(id_ivc,Task_ID,Customer_Description);
								}							
							}
						});				
						
						// The icon turns green when the open invoice already holds this task in a
						// row that is not declined.
						Cursor cursorCart = sqldb1.rawQuery("SELECT CartID From hvac_inv_invoice_cart WHERE InvoiceID = '"+InvoiceID+"' AND TaskIDFK = '"+id_ivc+"' AND IsDeclined = 0", null);	
						
						if(cursorCart!=null && cursorCart.getCount()>0){
							imageView1.setImageResource(R.drawable.repair_view_add_to_cart_22x22_green);
						}
						
						if(cursorCart!=null)
							cursorCart.close();
						
					tableRow1.addView(imageView1);				
					table.addView(tableRow1);

				} while (cursor1.moveToNext());
				
				Log.d("tvDifficultAccessText", "<h4>"+Difficult_Access_Text+"<br>"+Disclaimer_Text+"<br>"+SalesTaxDisclaimerText+"</h4>");
				// The three texts are shown as one h4 block, one per line, and only when the
				// current page has at least one task row.
				tvDifficultAccessText.setText(Html.fromHtml("<h4>"+Difficult_Access_Text+"<br>"+Disclaimer_Text+"<br>"+SalesTaxDisclaimerText+"</h4>"));
				
			}
		}

		// A repair with no displayable tasks hides both the table and the disclaimer text.
		if(cursor1.getCount() == 0){
			table.setVisibility(View.GONE);
			tvDifficultAccessText.setVisibility(View.GONE);
		}
		
		cursor1.close();
		sqldb1.close();	
	}
	
	/**
	 * Opens the add-to-cart dialog for one task. Only a dismissal caused by the ivAddToCart view
	 * confirms the addition and refreshes the table and quick cart; any other dismissal leaves the
	 * screen unchanged.
	 */
	public void showAddToCartDialog(final int id_ivc, final String TaskID,final String Name){

		final AddToCartDialog dialog = new AddToCartDialog(RepairCustomerView.this, RepairCustomerView.this, id_ivc, TaskID, Name,diagnosticNote);
		
		dialog.setOnDismissListener(new OnDismissListener() {		
			@Override
			public void onDismiss(DialogInterface arg0) {
					if (dialog.getDismissViewID() == R.id.ivAddToCart) {
						Utls.alertEmpty(RepairCustomerView.this, "Repair has been added to the invoice.");
						setTaskList();
						quickCart.setAndShowQuickCart();						
					}
				}
		});	
		dialog.show();		
	}
	
	@Override
	public void onClick(View v) {
		// Tab ids reach this method only from views that use the activity as their listener; any
		// other id, including the image, falls through and does nothing.
		final int id = v.getId();
		switch (id) {
		case R.id.welcome_tab1:
			callPage(HVACHome.class);
			break;
		case R.id.welcome_tab2:
			callPage(RepairList.class);
			break;
		case R.id.welcome_tab3:
			callPage(MainSyncActivity.class);
			break;
		case R.id.welcome_tab4:
			callPage(Files.class);
			break;
		case R.id.welcome_tab5:
			callPage(AboutUs.class);
			break;
		case R.id.welcome_tab6:
			callPage(RepairVsReplaceLandingPage.class);
			break;
		case R.id.welcome_tab7:
			callPage(DiagAnalysisAndSummary.class);
			break;
		case R.id.welcome_tab8:
			callPage(CustomerDetailsNew.class);
			break;
		case R.id.btnNext:
			// Paging relies on setTaskList disabling Next on the last page and Previous on the
			// first, which keeps mPage within range.
			mPage++;
			setTaskList();
			break;
		case R.id.btnPrevious:
			mPage--;
			setTaskList();
			break;
		default:
			break;
		}
	}
	/**
	 * Starts the screen from the application context without finishing this one, so Back returns
	 * here.
	 */
	private void callPage(Class<?> c) {
		Intent intent = new Intent(getApplicationContext(), c);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Matches the on-screen Back button: from the diagnostic flow it returns result code 2,
		// otherwise it just finishes.
		if(isDiag==1){
			Intent returnIntent = new Intent();
			setResult(2,returnIntent);
			finish();
		}else{
			finish();	
		}		
	}
	
	/**
	 * Shows a JPEG or other bitmap file in the view. Each time decoding runs out of memory it
	 * retries with inSampleSize 2 to 9. It returns false when the file is missing or cannot be
	 * decoded, or all nine attempts run out of memory.
	 */
	public static boolean tryJpegRead(ImageView imgView, File jpegFile) {
	    if (!jpegFile.exists())
	        return false;

	    BitmapFactory.Options options= new BitmapFactory.Options();
	    // Retry with a larger sample size whenever decoding runs out of memory
	    for (int i=1; i<10; i++) {
	        options.inSampleSize= i;
	        // Reading the bounds with the same inSampleSize gives the sampled size. Example: a
	        // 4000x3000 file with sample size 2 reports about 2000x1500, so the scaled copy keeps
	        // the decoded size.
	        options.inJustDecodeBounds= true;
	        BitmapFactory.decodeFile(jpegFile.getAbsolutePath(), options);
	        final int HEIGHT = options.outHeight;
	        final int WIDTH = options.outWidth;
	        options.inJustDecodeBounds= false;
	        try {
	            Bitmap bmpIcon = BitmapFactory.decodeFile(jpegFile.getAbsolutePath(), options);
	            // A null decode means an unreadable file, so it returns false at once instead of
	            // retrying with a larger sample size.
	            if (bmpIcon == null) return false;
	            Bitmap newbitmap = Bitmap.createScaledBitmap(bmpIcon, WIDTH, HEIGHT, true);
	            imgView.setImageBitmap(newbitmap);
	        } catch(OutOfMemoryError oom) {
	            System.gc();
	            continue;
	        }
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Shows a searchable customer picker for a task's cart icon. Picking a customer makes that
	 * customer active and, if the invoice has no cart row for the task yet, opens the add-to-cart
	 * dialog, then refreshes the table and quick cart.
	 */
	public void selectCustomerID(final int id_ivc, final String TaskID,final String CustomerName){
		// The display bundles and the customer IDs are filled in the same order, so a clicked list
		// position indexes both.
		final ArrayList<Bundle> arrayItems = new ArrayList<Bundle>();
		
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
		
		sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer",MODE_PRIVATE);
			

		final Dialog dialog = new Dialog(RepairCustomerView.this);                           
		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		param.copyFrom(dialog.getWindow().getAttributes());
		param.width = getResources().getDimensionPixelSize(R.dimen._600dp);
		param.height = getResources().getDimensionPixelSize(R.dimen._450dp);

		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		param.dimAmount = 0.8f;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.setContentView(R.layout.dialog_customer_select);  
			
		TextView titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
		titleDialog.setText("Select Customer Name");
			
			
		ListView listview = (ListView) dialog.findViewById(R.id.listView1);
		final CustomArrayAdapter customArrayAdapter = new CustomArrayAdapter(RepairCustomerView.this, R.layout.dialog_customer_tv, arrayItems);
		listview.setAdapter(customArrayAdapter);
		
			  
		Button reset = (Button) dialog.findViewById(R.id.reset);
		reset.setText("Close");
		reset.setVisibility(View.VISIBLE);
		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		
		Button btnAdd =	(Button) dialog.findViewById(R.id.btnAdd);
			
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Intent intent = new Intent(getApplicationContext(), CustomerAdd.class);
					intent.putExtra("isReport", 1);
					dialog.dismiss();
					// CustomerAdd starts with "isReport" 1 and request code 1; this picker closes
					// before it starts.
					startActivityForResult(intent, 1);
				}
			});
			
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The position of the clicked row picks its ID from the parallel list filled
					// by the last search.
					String customerOdditionalID = items_CustomerID.get(arg2);
					LogUtils.saveTechnicianLog(RepairCustomerView.this, "Repair", "Click-Customer", "CustomerID", customerOdditionalID, "Hvac_customer");	
					dialog.dismiss();
					Utls.setActiveCustomer(RepairCustomerView.this, customerOdditionalID, false);
					
					SQLiteDatabase sqldb = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
					// The invoice ID is read after setActiveCustomer, so the check uses whatever
					// invoice is current after the switch. This check counts declined rows too,
					// unlike the green-icon query.
					Cursor cartCursor = sqldb.rawQuery("SELECT CartID From hvac_inv_invoice_cart WHERE InvoiceID = '"+InvoiceUtls.getInvoiceID(getApplicationContext())+"' AND TaskIDFK = '"+id_ivc+"'", null);
					if(cartCursor.getCount() == 0){	
						showAddToCartDialog(id_ivc, TaskID, CustomerName);
					}
					if(cartCursor!=null)
						cartCursor.close();
					setTaskList();
					quickCart.setAndShowQuickCart();					
				}
			});

			EditText etSearch = (EditText) dialog.findViewById(R.id.etSearch);
			
			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every keystroke reruns the search and replaces the list contents.
					performSearchCustomer(s.toString());

				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
				private void performSearchCustomer(String key) {
					arrayItems.clear();
					items_CustomerID.clear();
					// An empty search field leaves both lists empty, so the list shows nothing
					// until text is typed.
					if (key != null && !key.equals("")) {

						SQLiteDatabase sqldb = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

						String sql = "SELECT CustomerID,DoNotService,FirstName,LastName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE IsDelete=0 AND (FirstName LIKE ?"+ " OR LastName LIKE ?";

						sql += ")";
						sql += " ORDER BY FirstName ASC";
						// Bound parameters make this a prefix match on either name. Example: "Jo"
						// matches first name "John" and last name "Jones".
						Cursor cursor = sqldb.rawQuery(sql, new String[]{key + "%", key + "%"});
						if(cursor.getCount() != 0){
							cursor.moveToFirst();
							do{
								String CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
								String DoNotService = cursor.getString(cursor.getColumnIndex("DoNotService"));
								String FirstName = cursor.getString(cursor.getColumnIndex("FirstName"));
								String LastName = cursor.getString(cursor.getColumnIndex("LastName"));
								String EmailWork_Old = cursor.getString(cursor.getColumnIndex("EmailWork"));
								String EmailPersonal_Old = cursor.getString(cursor.getColumnIndex("EmailPersonal"));
								if(EmailPersonal_Old!=null)
									EmailPersonal_Old = EmailPersonal_Old.trim();
								if(EmailWork_Old!=null)
									EmailWork_Old = EmailWork_Old.trim();
								// The second line shows the trimmed personal email, falls back to
								// the work email, and is blank when neither is set.
								if(EmailPersonal_Old==null || EmailPersonal_Old.equals("")){
									if(EmailWork_Old==null || EmailWork_Old.equals("")){
										EmailPersonal_Old = "";// EmailPersonal
									}else{
										EmailPersonal_Old = EmailWork_Old;// EmailWork
									}
								}
								String CustomerName = FirstName+" "+LastName+"\n"+EmailPersonal_Old;

								items_CustomerID.add(CustomerID);
								
								Bundle item = new Bundle();
								item.putString("Name", CustomerName);
								item.putString("DoNotService", DoNotService);
								arrayItems.add(item);
							}while (cursor.moveToNext());
						}
						cursor.close();
						sqldb.close();
					} 
					customArrayAdapter.notifyDataSetChanged();
				}
			});	
			dialog.show();
			// The size and dim settings are applied after show.
			dialog.getWindow().setAttributes(param);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

	/**
	 * Same searchable picker as selectCustomerID, but choosing a customer only makes them active;
	 * nothing is added to the cart or refreshed.
	 */
	public void SelectCustomerOnly(){		
		final ArrayList<Bundle> arrayItems = new ArrayList<Bundle>();		
		final ArrayList<String> items_CustomerID = new ArrayList<String>();		
		sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer",MODE_PRIVATE);
			
		final Dialog dialog = new Dialog(RepairCustomerView.this);                           
		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		param.copyFrom(dialog.getWindow().getAttributes());
		param.width = getResources().getDimensionPixelSize(R.dimen._600dp);
		param.height = getResources().getDimensionPixelSize(R.dimen._450dp);

		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		param.dimAmount = 0.8f;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.setContentView(R.layout.dialog_customer_select);  
			
		TextView titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
		titleDialog.setText("Select Customer Name");
			
		ListView listview = (ListView) dialog.findViewById(R.id.listView1);
		final CustomArrayAdapter customArrayAdapter = new CustomArrayAdapter(RepairCustomerView.this, R.layout.dialog_customer_tv, arrayItems);
		listview.setAdapter(customArrayAdapter);
			  
		Button reset = (Button) dialog.findViewById(R.id.reset);
		reset.setText("Close");
		reset.setVisibility(View.VISIBLE);
		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		
		Button btnAdd =	(Button) dialog.findViewById(R.id.btnAdd);
			
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Intent intent = new Intent(getApplicationContext(), CustomerAdd.class);
					intent.putExtra("isReport", 1);
					dialog.dismiss();
					startActivityForResult(intent, 1);
				}
			});
			
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String customerOdditionalID = items_CustomerID.get(arg2);
					dialog.dismiss();
					Utls.setActiveCustomer(RepairCustomerView.this, customerOdditionalID, false);
				}
			});

			EditText etSearch = (EditText) dialog.findViewById(R.id.etSearch);
			
			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					performSearchCustomer(s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
				private void performSearchCustomer(String key) {
					arrayItems.clear();
					items_CustomerID.clear();
					if (key != null && !key.equals("")) {

						SQLiteDatabase sqldb = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);

						String sql = "SELECT CustomerID,DoNotService,FirstName,LastName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE IsDelete=0 And (FirstName LIKE ?"+ " OR LastName LIKE ?";

						sql += ")";
						sql += " ORDER BY FirstName ASC";
						Cursor cursor = sqldb.rawQuery(sql, new String[]{key + "%", key + "%"});
						if(cursor.getCount() != 0){
							cursor.moveToFirst();
							do{
								String CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
								String DoNotService = cursor.getString(cursor.getColumnIndex("DoNotService"));
								String FirstName = cursor.getString(cursor.getColumnIndex("FirstName"));
								String LastName = cursor.getString(cursor.getColumnIndex("LastName"));
								String EmailWork_Old = cursor.getString(cursor.getColumnIndex("EmailWork"));
								String EmailPersonal_Old = cursor.getString(cursor.getColumnIndex("EmailPersonal"));
								if(EmailPersonal_Old!=null)
									EmailPersonal_Old = EmailPersonal_Old.trim();
								if(EmailWork_Old!=null)
									EmailWork_Old = EmailWork_Old.trim();
								if(EmailPersonal_Old==null || EmailPersonal_Old.equals("")){
									if(EmailWork_Old==null || EmailWork_Old.equals("")){
										EmailPersonal_Old = "";// EmailPersonal
									}else{
										EmailPersonal_Old = EmailWork_Old;// EmailWork
									}
								}
								String CustomerName = FirstName+" "+LastName+"\n"+EmailPersonal_Old;

								items_CustomerID.add(CustomerID);
								
								Bundle item = new Bundle();
								item.putString("Name", CustomerName);
								item.putString("DoNotService", DoNotService);
								arrayItems.add(item);
							}while (cursor.moveToNext());
						}
						cursor.close();
						sqldb.close();
					} 
					customArrayAdapter.notifyDataSetChanged();
				}
			});	
			dialog.show();
			dialog.getWindow().setAttributes(param);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	
	/**
	 * Chooses an address for the customer and starts a SendRepairEmail. The personal email comes
	 * first, then the work email; when both are empty the user is asked for one. Values are not
	 * trimmed, so a whitespace-only personal email is used as it is. Nothing happens when no
	 * customer row matches.
	 */
	public void checkEmailExist(final String CustomerID){		
		SQLiteDatabase sqldb = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);	
		Cursor cursor1 = sqldb.rawQuery("SELECT ID, EmailPersonal,EmailWork FROM Hvac_customer WHERE CustomerID = '" + CustomerID + "' ", null); 
		if(cursor1.getCount() != 0){
			if (cursor1.moveToFirst()) {
				
				final String ID = cursor1.getString(cursor1.getColumnIndex("ID"));					
				String Email_Old = cursor1.getString(cursor1.getColumnIndex("EmailPersonal"));
				
				String EmailWork_Old =cursor1.getString(cursor1.getColumnIndex("EmailWork"));

				if (Email_Old == null) Email_Old = ""; 
				if(EmailWork_Old==null) EmailWork_Old="";

				Log.d("id","EmailPersonal id" +Email_Old );
				Log.d("id", "EmailWork id" + EmailWork_Old);

				if(Email_Old.equals("") && EmailWork_Old.equals("")){
					final ProvideCustomerEmailDialog dialog = new ProvideCustomerEmailDialog(RepairCustomerView.this, CustomerID);				
					dialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							if(dialog.isEdited()){
								// The arguments go in this order: the customer's row ID, their
								// CustomerID, the address, and the marketing item stored by the
								// "Email To" handler.
								SendRepairEmail sendRepairEmail = new SendRepairEmail(ID,CustomerID,dialog.getValue(),MarkettingID);
								sendRepairEmail.execute();
							}
						}
					});
					dialog.show();				
				}else if(!Email_Old.equals("")){
					Log.d("id","Email = "+Email_Old);	
					SendRepairEmail sendRepairEmail = new SendRepairEmail(ID,CustomerID,Email_Old,MarkettingID);
					sendRepairEmail.execute();
				}else if(!EmailWork_Old.equals("")){
					Log.d("id","Email = "+EmailWork_Old);	
					SendRepairEmail sendRepairEmail = new SendRepairEmail(ID,CustomerID,EmailWork_Old,MarkettingID);
					sendRepairEmail.execute();
				}				
			}		
		}
		cursor1.close();
	}
	/**
	 * Dialog that collects an address and sends the marketing file through the server API. It has
	 * two panels: the address form, and a sync panel that shows progress and the result in
	 * TextView1.
	 */
	class SendRepairEmailDialog extends Dialog implements View.OnClickListener, Runnable{

		String mMailId = null;
		EditText etEditText;
		TextView tvLabel,TextView1;
		Button btnCancel;
		ImageView ivSave, ivCancel;
		Context mContext;
		
		LinearLayout llProvideEmail, llSynch;
		/**
		 * mCustomerID is the customer's row ID found by checkEmail, mCustomerUUID is the
		 * CustomerID passed in, and mFileId is the marketing item ID.
		 */
		String mCustomerID, mFileId, mCustomerUUID;
		boolean mailSend = false;
		public SendRepairEmailDialog(Context context, String customerUUID,
				String fileId, String mEmail) {
			super(context);
			mContext = context;
			mFileId = fileId;
			mCustomerUUID = customerUUID;
			// Outside taps do not close the dialog; only Cancel does.
			setCanceledOnTouchOutside(false);
			getWindow().setBackgroundDrawableResource(R.drawable.border_button);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.dialog_send_support_meterial);
			int width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
			int height = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);
			WindowManager.LayoutParams param = new WindowManager.LayoutParams();
			param.copyFrom(getWindow().getAttributes());
			param.width = width;
			param.height = height;
			param.dimAmount = 0.8f;
			getWindow().setAttributes(param);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			llProvideEmail = (LinearLayout) findViewById(R.id.llProvideEmail);
			llSynch = (LinearLayout) findViewById(R.id.llSynch);
			
			llSynch.setVisibility(View.GONE);
			llProvideEmail.setVisibility(View.VISIBLE);
			
			TextView1 =  (TextView) findViewById(R.id.TextView1);
			ivSave = (ImageView) findViewById(R.id.ivSave);
			btnCancel = (Button) findViewById(R.id.btnCancel);
			tvLabel = (TextView) findViewById(R.id.tvLabel);
			tvLabel.setText("Please provide email address to send report\n");
			etEditText = (EditText) findViewById(R.id.etNumberOfCompletedRepairs);
			etEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						
			ivSave.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
			
			ivSave.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
		
			getWindow().setAttributes(param);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			// checkEmail fills mCustomerID, which the request needs, and a tentative mMailId.
			checkEmail(customerUUID);
			
			// The passed address replaces whatever checkEmail found. A non-empty address sends
			// straight away; an empty one leaves the form open for typing.
			mMailId = mEmail;
			if(mEmail!=null && !mEmail.equals("")){
				sendRepair();
			}
			
		}				
		
		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnCancel:
					dismiss();
					break;
				case R.id.ivSave:
					// The typed address must be non-empty and pass Utls.isEmailValid. It is then
					// saved as the customer's personal email with WebSynchFlag reset to 0 before
					// the send starts.
					mMailId = etEditText.getText().toString().trim();					
					if(mMailId.equals("")){
						Utls.alertEmpty(mContext, "Please provide Email Address.");
						return;
					}
					if(!Utls.isEmailValid(mMailId)){
						Utls.alertEmpty(mContext, "Please provide valid Email Address.");
						return;
					}
					Log.d("mMailId","Email : "+mMailId);
					SQLiteDatabase sqldb = mContext.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
					sqldb.execSQL("UPDATE Hvac_customer SET EmailPersonal = ?,WebSynchFlag = 0 WHERE CustomerID = ?", new Object[]{mMailId, mCustomerUUID});
					sqldb.close();					
					sendRepair();
					break;
				}
		}

		@Override
		public void run() {
			sendRepairEmail();
		}
		/**
		 * Looks up the customer's row ID and picks a trimmed address, personal first and work
		 * second; the address is "" when both are missing.
		 */
		public void checkEmail(String customerID){
			SQLiteDatabase sqldb = openOrCreateDatabase("hvac",	SQLiteDatabase.OPEN_READWRITE, null);
			Cursor cursor = sqldb.rawQuery("SELECT ID, EmailPersonal,EmailWork FROM Hvac_customer WHERE CustomerID = '" + customerID + "' ", null);
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					mCustomerID = cursor.getString(cursor.getColumnIndex("ID"));				
					String Email_Old =cursor.getString(cursor.getColumnIndex("EmailPersonal"));				
					String EmailWork_Old =cursor.getString(cursor.getColumnIndex("EmailWork"));

					if (Email_Old == null) Email_Old = ""; else Email_Old = Email_Old.trim();
					if(EmailWork_Old==null) EmailWork_Old=""; else EmailWork_Old = EmailWork_Old.trim();

					Log.d("id","EmailPersonal id" +Email_Old );
					Log.d("id", "EmailWork id" + EmailWork_Old);

					if(!Email_Old.equals("")){
						mMailId = Email_Old;
					}else{
						mMailId = EmailWork_Old;
					}
				}
			}
			cursor.close();
			sqldb.close();
		}
				
		/**
		 * Switches to the sync panel and starts a thread running run(), which builds and
		 * subscribes to the request.
		 */
		public void sendRepair(){
			llSynch.setVisibility(View.VISIBLE);
			llProvideEmail.setVisibility(View.GONE);
			Thread thread = new Thread(this);
			thread.start();
		}		
		
		private void sendRepairEmail(){
			// The call runs on the io scheduler and its callbacks are observed on the main thread,
			// so the TextView1 updates below run on the UI thread.
			Retrofit adapter = new Retrofit.Builder()
				.baseUrl("https://app-server.example/")
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.addConverterFactory(ScalarsConverterFactory.create())
				.client(Util.getRetroObject())
				.build();
			
			RetroAPIService service = adapter.create(RetroAPIService.class);
			// Passes the dealer ID, file ID, address, customer row ID, CustomerID and a fixed
			// version string to the send endpoint.
			Observable<MailResponse> observable = service.sendSupportFiles(Dealer.getInstance(RepairCustomerView.this).getID(), mFileId, mMailId, mCustomerID, mCustomerUUID,"16.2");
			observable.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.subscribe(new Subscriber<MailResponse>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					TextView1.setText("Email Failed!");
					TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_cross_24x24, 0, 0, 0);
				}

				@Override
				public void onNext(MailResponse response) {
					int icon;
					String message = "";
					if(response.getFailedMails().size() > 0) {
						icon = R.drawable.icon_red_cross_24x24;
						if(response.getSentMails().size() == 0)
							message = "The email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
						else
							message = "The email(s) to " + response.getSentMails().toString().replace("[", "").replace("]", "") + " was sent successfully.\n" + "The email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
					} else {
						icon = R.drawable.icon_green_check_24x24;
						message = "The email was sent to all email addresses listed in the Send Email popup window.";
					}
					TextView1.setText(message);
					TextView1.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
				}
			});
		}
	}

	/**
	 * Sends the item through a plain HTTP GET in the background and reports the result by toast.
	 * The progress dialog is shown before the request and dismissed afterwards.
	 */
	public class SendRepairEmail extends AsyncTask<String, String, String> {
		Context mContext = null;
		ProgressDialog progressDialog = null;

		boolean mailSend = false;
		String mMailId= null;
		String mFileId, mCustomerID, mCustomerUUID;

		public SendRepairEmail(String customerID,String customerUUID,String mailid,String fileId) {			
			mContext = RepairCustomerView.this;
			mMailId = mailid;
			mFileId = fileId;			
			mCustomerID = customerID;
			mCustomerUUID = customerUUID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces any leftover progress dialog before creating a cancelable spinner.
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(Html.fromHtml("<big>"+"Sending mail..."+"</big>"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.dismiss();
			progressDialog.show();			
		}

		@Override
		protected String doInBackground(String... aurl) {
			sendRepairEmail();			
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {}

		@Override
		protected void onPostExecute(String unused) {

			// mailSend is set on the background thread during doInBackground and read here on the
			// UI thread afterwards.
			progressDialog.dismiss();
			progressDialog = null;
			if (mailSend){
				Toast.makeText(mContext, "Mail successfully send", Toast.LENGTH_LONG).show();	
			}
			else{
				Toast.makeText(mContext, "Mail not send", Toast.LENGTH_LONG).show();
			}
		}

		public void sendRepairEmail(){									
			TestAdapter mDbHelper = new TestAdapter(mContext);
			mDbHelper.open();
			// The dealer ID for the URL and a technician ID that is only logged come from the
			// technician row.
			Cursor cur = mDbHelper.getTechnician();
			int dealerId = cur.getInt(cur.getColumnIndex("DealerID"));
			String mTechnicianID = cur.getString(cur.getColumnIndex("ID"));
			mDbHelper.close();

			Log.d("DealerID", ""+dealerId);
			Log.d("mTechnicianID", mTechnicianID);
			String mailId = "";	
			String fileId = "";	
			String customerID = "";
			String customerUUID = "";
			// Each value is URL-encoded as UTF-8 so characters such as "@" or spaces survive in
			// the query string.
			try {
				mailId = URLEncoder.encode(mMailId, "utf-8");
				fileId = URLEncoder.encode(mFileId, "utf-8");
				customerID = URLEncoder.encode(mCustomerID, "utf-8");
				customerUUID = URLEncoder.encode(mCustomerUUID, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			HttpClient httpClient = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();
			// Parameters: DealerID, FileID, EmailAddress, CusPID (customer row ID) and CusUUID
			// (CustomerID).
			String URLTech = "https://app-server.example/admin/xcode/send-support-fiels.php"+"?"+
			"DealerID"+"="+dealerId+"&"+
			"FileID"+"="+fileId+"&"+
			"EmailAddress"+"="+mailId+"&"+
			"CusPID"+"="+customerID+"&"+
			"CusUUID"+"="+customerUUID;

			HttpGet httpGet = new HttpGet(URLTech);	

			Log.d("SendRepairEmail", "url = "+URLTech);
			try {
				HttpResponse response = httpClient.execute(httpGet,
						localContext);

				if (response != null) {
					InputStream is = null;
					String responseText = null;
					try {
						is = response.getEntity().getContent();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						responseText = IOUtils.toString(is);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					
					Log.d("SendRepairEmail", "response = "+responseText);

					// Only a response body of exactly "1" counts as sent; any other body, a null
					// body or an exception leaves mailSend false.
					if(responseText!=null && responseText.equals("1")){
						mailSend = true;
					}				
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.w("updateTechanSynchDate",e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				Log.w("updateTechnanSynchDate",e.toString());
			}
		}
	}
	/**
	 * Copies a stored file into the hvactemp folder under external files and returns the copy's
	 * path, which callers wrap in a FileProvider URI.
	 */
	private String getTempFilePath(File file, String fileName) {
		String filePath = this.getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/"+ fileName;
		File pathfile = new File(filePath);
		Log.e("parent directory",pathfile.getParent().toString());
		File dir= new File(this.getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/");
		if(dir.isDirectory())
		{
			// The folder is emptied first, so it holds only the newest copy.
			String[] children = dir.list();
			for(int i=0;i<children.length;i++)
			{
				new File(dir, children[i]).delete();
			}
		}
		try {
			// A failed copy is only logged and the path is still returned, so the caller may get a
			// path to a file that was never written.
			FileUtils.copyFile(file, pathfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filePath;
	}
}
