/*
 * Downloads a dealer's reference data from a remote server into the local "hvac" SQLite database,
 * then fetches the image, video and document files those rows point to, showing progress in up to
 * seven status rows. Pressing the sync button starts a worker thread. That thread picks one of
 * three sequences (PPP only, ESM only, or both) from the dealer licence flags and the two option
 * toggles. Each sequence calls the Synchronize methods in a fixed order and posts "Completed
 * process n out of m" to the UI thread after each step. After the table steps, the sequence posts
 * download tasks two seconds apart; each finished task reveals the next row, and the last one
 * records the sync in config and notifies the server. DealerID, DownloadStatus and licenseType are
 * read in onCreate and then shared by the worker thread and the task callbacks.
 */
package com.britevio.ppp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevio.p3phoneapp.AnswerMaster;
import com.britevio.p3phoneapp.AnswerXMLHandler;
import com.britevio.p3phoneapp.FilesInFolderMaster;
import com.britevio.p3phoneapp.FilesInFolderXMLHandler;
import com.britevio.p3phoneapp.FolderMaster;
import com.britevio.p3phoneapp.FolderXMLHander;
import com.britevio.p3phoneapp.MarketingMaster;
import com.britevio.p3phoneapp.MarketingXMLHandler;
import com.britevio.p3phoneapp.QuestionMaster;
import com.britevio.p3phoneapp.QuestionXMLHandler;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.RepairAndRepairDetailsRelationMaster;
import com.britevio.p3phoneapp.RepairAndRepairDetailsRelationXMLHandler;
import com.britevio.p3phoneapp.RepairCategoryMaster;
import com.britevio.p3phoneapp.RepairCategoryXMLHandler;
import com.britevio.p3phoneapp.RepairDetailTypeMaster;
import com.britevio.p3phoneapp.RepairDetailTypeXMLHandler;
import com.britevio.p3phoneapp.RepairDetailsMaster;
import com.britevio.p3phoneapp.RepairDetailsXMLHandler;
import com.britevio.p3phoneapp.RepairMaster;
import com.britevio.p3phoneapp.RepairTaskHeadingMaster;
import com.britevio.p3phoneapp.RepairTaskHeadingXMLHandler;
import com.britevio.p3phoneapp.RepairTaskMaster;
import com.britevio.p3phoneapp.RepairTaskXMLHandler;
import com.britevio.p3phoneapp.RepairXMLHandler;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.SystemMaster;
import com.britevio.p3phoneapp.SystemQuestionRelationMaster;
import com.britevio.p3phoneapp.SystemQuestionRelationXMLHandler;
import com.britevio.p3phoneapp.SystemXMLHandler;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.WelcomeMaster;
import com.britevio.p3phoneapp.WelcomeXMLHandler;
import com.britevio.control.util.RepairPartsXMLHandler;
import com.britevio.model.structure.RepairPartsMaster;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.view.activity.HVACHome;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * State lives in instance fields that three kinds of code touch: the UI thread, the plain worker
 * thread started by the sync button, and AsyncTask callbacks. Views must only be changed from the
 * UI thread, which is why the worker wraps every view change in runOnUiThread.
 */
public class MainSyncActivity extends Activity {
	
	/**
	 * The seven rows share one index. Row 0 tracks the table sync. Rows 1 to 5 are updated by
	 * DownloadAsync, which uses its downloadKind as the index. Row 6 belongs to the ESM zip
	 * download.
	 */
	ImageView refreshicon[] = new ImageView[7];
	/**
	 * message holds the introduction text chosen in setValues. final_message is revealed only when
	 * the last download step of a run finishes.
	 */
	TextView heading[] = new TextView[7], status[] = new TextView[7], completed[] = new TextView[7], message, final_message;
	Button sync,bttn_home;
	ImageButton welcome_tab1, welcome_tab2, welcome_tab3, welcome_tab4, welcome_tab5, welcome_tab6, welcome_tab7, welcome_tab8;
	/**
	 * DownloadStatus comes from config and is 0 until a run finishes, when the final callbacks
	 * write 1. DealerID comes from the technician row. It is built into every dealer-specific feed
	 * path, so setValues must run before any sync.
	 */
	int DownloadStatus, DealerID;
	LinearLayout tab_bottom;
	/**
	 * head_one and head_two wrap rows so that syncESMOnlyData can hide rows 3 to 5 entirely. The
	 * two checkbox layouts carry a Bundle tag whose IsChecked flag is the only record of the
	 * toggle state.
	 */
	LinearLayout head_one[] = new LinearLayout[7], head_two[] = new LinearLayout[7], linearLayoutSyncOption, linearLayoutCheckBoxPPP, linearLayoutCheckBoxEsm;
	SharedPreferences appSettingsPreferences;
	TimeZone timezone;
	String timezoneAt, Email;
	ImageView btnDrawer;
    
    /**
     * Rebuilt by setLocationHelpToolTip on every help tap. showLocationHelpToolTip reads it, so
     * the two must be called in that order.
     */
    PopupWindow             popupWindowLocHelp;

	
	/**
	 * Base for every relative feed and file path below. The trailing slash lets paths such as
	 * "xml/rvsr_answers.xml" be appended directly.
	 */
	String URL = "https://sync-portal.example/admin/";
	
	/**
	 * onCreate sets this to true whenever DownloadStatus is not 1, and checkForXmlChange
	 * recalculates it after a licence check.
	 */
	boolean IsForceSync = false;
	/**
	 * Reassigned on every sync press from getLicenseType and then narrowed by the toggles.
	 * DownloadAsync reads it afterwards to decide which row ends the run.
	 */
	int licenseType = -1; //0: both, 1: ppp, 2: esm, this is selected option by user if both had selected option
	
	/**
	 * Asks the runtime for a garbage collection before normal teardown; the runtime may treat this
	 * only as a hint.
	 */
	@Override protected void onDestroy() {
		Runtime.getRuntime().gc();
	    super.onDestroy();
	}

	/**
	 * Compares the stored LastLoginDate string with today's date built in the same format. A
	 * mismatch sends the user to LoginActivity.
	 */
	private void checkTodayLogin(){
		TestAdapter testAdapter = new TestAdapter(this);
		testAdapter.createDatabase();
		testAdapter.open();
		
		Cursor cursor = testAdapter.getConfig();
		// Reads the column straight from the cursor returned by getConfig, so that cursor must
		// already be positioned on the config row.
		String lastLoginDate = cursor.getString(cursor.getColumnIndex("LastLoginDate"));
		
		testAdapter.close();
		Calendar c = Calendar.getInstance(); 
		int year = c.get(Calendar.YEAR); // current year
		int month = c.get(Calendar.MONTH); 
		int day = c.get(Calendar.DAY_OF_MONTH); 
		// Calendar.MONTH is zero based, hence the +1. No zero padding is applied, so the ninth day
		// of the third month gives "3/9/" plus the year. The completion callbacks write
		// LastLoginDate in exactly this format, which the equals check depends on.
		String date = (month+1) + "/"+ day+ "/" + year;
		// On a mismatch LoginActivity is started on top, but onCreate still carries on binding
		// this screen because nothing returns or finishes here.
		if(!lastLoginDate.equals(date)){
			Intent TCintent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(TCintent);
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synchronize);

		((ImageView) findViewById(R.id.iv_help_esm_sync)).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
        		setLocationHelpToolTip(R.string.esm_help_sync);
        		showLocationHelpToolTip(v);
			}
		});
		((ImageView) findViewById(R.id.iv_help_ppp_sync)).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
        		setLocationHelpToolTip(R.string.ppp_help_sync);
        		showLocationHelpToolTip(v);
			}
		});

		timezone = TimeZone.getDefault();
		timezoneAt = timezone.getID();
		appSettingsPreferences = getApplicationContext().getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);

		// Runs before the views are bound, so it must not touch any view fields; it only reads the
		// database and may start LoginActivity.
		checkTodayLogin();
		
		TestAdapter Syncadapter;
		
		Syncadapter = new TestAdapter(this);

		// The database must be created and opened before setValues reads the config and technician
		// cursors.
		Syncadapter.createDatabase();
		Syncadapter.open();

		// initiating the variable
		initiate();
		
		setValues(Syncadapter);
		// DownloadStatus, Email and DealerID are copied into fields by setValues, so the adapter
		// can be closed here.
		Syncadapter.close();
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(0xff7f7f7f, 0xff3f3f3f);
		tabUtls.setTabs(R.id.welcome_tab3);
		tabUtls.setDrawer1(true);

		// DownloadStatus 1 means a previous run finished, so the drawer button is shown and the
		// sync is not forced. Before the first finished run the button stays invisible but keeps
		// its space.
		if(DownloadStatus==1){
			btnDrawer.setVisibility(View.VISIBLE);
			IsForceSync=false;
		}
		else{
			btnDrawer.setVisibility(View.INVISIBLE);
			IsForceSync=true;
		}
		
		// Shows the PPP/ESM toggles only when both licences are active and a previous run exists.
		// A first download always pulls whatever the licence allows.
		setSyncOption();
		
		sync.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// A null active network means no connection at all. Only then is the dialog shown;
				// a connected but unreachable network proceeds to sync.
				final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo == null) {
					AlertDialog alert = new AlertDialog.Builder(MainSyncActivity.this).create();
					alert.setMessage("Please connect to the internet and try again.");
					alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.show();
				} else {
					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					// Keeps the screen bright while the worker thread runs the table steps. The
					// download tasks acquire their own wake locks.
					final WakeLock wl = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
					wl.acquire();
			
					// The sync methods do network and database work and sleep between steps, so
					// they run on a plain thread. Every view change inside them is posted with
					// runOnUiThread.
					Runnable r = new Runnable() {
						@Override
						public void run() {
							
							// The dealer row is refreshed first so that getLicenseType reads
							// current IsActivePPP and IsActiveESM flags.
							SynchUtls.SynchronizeDealerFromJson(MainSyncActivity.this);

							licenseType = getLicenseType();
							
							// For a dual licence the toggles decide. The toggle handlers never
							// allow both to be unchecked, so exactly one of the three branches
							// below runs.
							if (licenseType == 0)
							{
								Bundle bundleCheckBoxPPP = (Bundle) linearLayoutCheckBoxPPP.getTag();
								Bundle bundleCheckBoxESM = (Bundle) linearLayoutCheckBoxEsm.getTag();
								
								boolean isPPPCheck = bundleCheckBoxPPP.getBoolean("IsChecked");
								boolean isEsmCheck = bundleCheckBoxESM.getBoolean("IsChecked");
								
								// Narrowing licenseType to 1 or 2 matters beyond this choice:
								// DownloadAsync reads it to decide which row is last and which
								// completion block runs.
								if(isPPPCheck && isEsmCheck){ // both active
									licenseType = 0;
									syncBothPPPESMData();
									
								}else if(isPPPCheck){ //ppp only active
									licenseType = 1;
									synPPPOnlyData();
								}else if(isEsmCheck){ //esm only active
									licenseType = 2;
									syncESMOnlyData();
								}
							}
							else if(licenseType == 1 ) //ppp only active
							{
								synPPPOnlyData();
							}
							else if(licenseType == 2 ) //esm only active
							{
								syncESMOnlyData();
							}
							// Released once the chosen sequence returns, which happens after the
							// last download task has been posted, not after it finishes.
							wl.release();
						}
					};
					// A licenseType of -1 (no dealer row) matches no branch, so the thread only
					// refreshes the dealer and releases the lock.
					new Thread(r).start();
				}
			}
		});

	}

	private void DownloadDealerLogo(){
		// The last path segment is a marker, not a file. DownloadAsync strips it to choose its
		// query, and the remaining prefix becomes the folder each file name is appended to.
		String ImageURL = URL + "files/logo_img/DownloadDealerLogo"; 
		// On API 11 and later, execute runs AsyncTasks one at a time in submission order, which
		// keeps rows 1 to 5 finishing in sequence.
		new DownloadAsync().execute(ImageURL);
	}
	
	private void DownloadWelcomeVideo(){
		// The marker selects download kind 2, which reads video_file names from the welcome table.
		String VideoURL = URL + "files/welcome_video/DownloadWelcomeVideo";
		new DownloadAsync().execute(VideoURL);
	}

	private void DownloadRepairCategoryBttn(){
		// The marker selects kind 3, which downloads category icons listed in repair_category.
		String Repair_Cat_Bttn = URL + "files/repair_cat_bttn/DownloadRepairCategoryBttn";
		new DownloadAsync().execute(Repair_Cat_Bttn);	
	}

	private void DownloadRepairImage(){
		// The marker selects kind 4, which downloads repair images only for rows with
		// DealerSpecific_isDisplay set.
		String Repair_Image = URL + "files/repair_img/DownloadRepairImage";
		new DownloadAsync().execute(Repair_Image);	
	}
	
	private void DownloadMarketingFiles(){
		// The marker selects kind 5, the marketing files. Its completion ends the run for the PPP
		// and dual sequences.
		String Marketing_Files = URL + "files/marketing/DownloadMarketingFiles";
		new DownloadAsync().execute(Marketing_Files);	
	}
	

	private void DownloadProfilePicName(){
		// The marker selects kind 6, profile pictures from the technician table. That kind never
		// updates a status row.
		String Profile_Pic_Name = URL + "files/profile-pic/ProfilePicName";
		new DownloadAsync().execute(Profile_Pic_Name);	
	}

	private void DownloadWhyUsPDF(){
		// Ends in a slash, so the marker ESMDownloadAsync strips is empty and the whole string
		// stays as the dealer's folder for the PDF.
		String whyUsUrl = "https://sync-portal.example/esm_admin_v3/admin/assets/dealer/" + DealerID + "/";
		new ESMDownloadAsync().execute(whyUsUrl);	
	}

	private void DownloadZipFileESM(SynchUtls synchUtils){
		// Hands over the same SynchUtls the ESM steps used, so the task reads its zip counts and
		// completion flags from that instance.
		new ESMDownloadZIPFilesAsync(synchUtils).execute();
	}
	
	/**
	 * Sends a single blocking GET that asks the server to refresh this dealer's feed. The response
	 * is ignored and failures are only logged, so it must be called off the UI thread.
	 */
	public void callLink(){

		TestAdapter adapter = new TestAdapter(MainSyncActivity.this);
		adapter.open();
		Cursor CursorTechnician = adapter.getTechnician();        
		// This local DealerID shadows the field and is read fresh from the technician row on every
		// call.
		int DealerID = CursorTechnician.getInt(CursorTechnician.getColumnIndex("DealerID"));         
		adapter.close();
		
   	HttpClient Client = new DefaultHttpClient();
    HttpContext localContext = new BasicHttpContext();

   	HttpGet httpget = new HttpGet("https://sync-portal.example/admin/refresh_dealer_xml.php?DealerID="+DealerID);

   	    
    try {
		Client.execute(httpget, localContext);
	} catch (ClientProtocolException e) {
		e.printStackTrace();
		Log.w("Call Link", e.toString());
	} catch (IOException e) {
		e.printStackTrace();
		Log.w("Call Link", e.toString());
	}

  }

	// strips trailing commas and spaces
	public String method(String str) {
	    // Example: "12, 15, " loses the space, then the comma, and stops at "5", giving "12, 15".
	    // An input of only commas and spaces becomes "", and a null input throws.
	    while(str.length() > 0 &&
	            (str.charAt(str.length() - 1) == ',' || str.charAt(str.length() - 1) == ' '))
	        str = str.substring(0, str.length() - 1);

	    return str;
	}
	
	/**
	 * Uses a staged replace. Leftover rows with SyncStatus 0 are cleared, the whole feed is
	 * inserted with SyncStatus 0, then the old rows with SyncStatus 1 are deleted and the new ones
	 * promoted. If the download or parse fails, the old rows stay live.
	 */
	private void SynchronizeSystemQuestionRelation() {
		SQLiteDatabase sqliteDB;
		sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);	
		// Clears rows staged by an earlier run that stopped before promotion, so they are not
		// promoted together with this run's rows.
		sqliteDB.execSQL("delete from hvac_rvsr_question_system_relationship where SyncStatus = 0");
		
		try {
			// Get a SAXParser from the SAXPArserFactory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			
			// Get the XMLReader of the SAXParser we created
			XMLReader xr = sp.getXMLReader();
			// Create a new ContentHandler and apply it to the XML-Reader
			SystemQuestionRelationXMLHandler myXMLHandler = new SystemQuestionRelationXMLHandler();
			
			xr.setContentHandler(myXMLHandler);
			// Create a new url object pointing to the website
			URL url = new URL(URL+"xml/rvsr_system_question_relation.xml");
			// Parse the result from downloading the website content
			InputSource is = new InputSource(url.openStream());
			// Tells the parser to decode the byte stream as ISO-8859-1. The same encoding is used
			// for every feed in this class.
			is.setEncoding("ISO-8859-1");
			// Parse the xml-data from our URL
			xr.parse(is);
			// Parsing has finished
			ArrayList<SystemQuestionRelationMaster> itemsList = myXMLHandler.getItemsList(); 
			
		   	for(int i=0;i<itemsList.size();i++) {
		   		SystemQuestionRelationMaster synchronizer = itemsList.get(i);
			   	
			   	ContentValues cv = new ContentValues();
		   		cv.put("QuestionID", synchronizer.getQuestionID());
		   		cv.put("SystemID", synchronizer.getSystemID());
			   	cv.put("SyncStatus", 0);
			   	
			   	sqliteDB.insert("hvac_rvsr_question_system_relationship", null, cv);
			   	
			   	cv.clear();
		   	}
	   		// The old rows must be deleted before promotion; in the other order the freshly
	   		// promoted rows would be deleted too.
	   		sqliteDB.execSQL("delete from hvac_rvsr_question_system_relationship where SyncStatus = 1");
	   		sqliteDB.execSQL("update hvac_rvsr_question_system_relationship set SyncStatus = 1 where SyncStatus = 0");
			
			
		} catch (Exception e) {
		}	
		sqliteDB.close();
	}
 	/**
 	 * Uses mark and sweep. After a successful parse, every row is marked 0. Each feed item is
 	 * updated in place if its AnswerID exists and inserted otherwise, always with SyncStatus 1.
 	 * Rows still at 0 are then deleted.
 	 */
 	private void SynchronizeAnswers() {
 		SQLiteDatabase sqliteDB;
 		sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);	   	
	   	
 		try {
 			// Get a SAXParser from the SAXPArserFactory
 			SAXParserFactory spf = SAXParserFactory.newInstance();
 			SAXParser sp = spf.newSAXParser();

 			// Get the XMLReader of the SAXParser we created
 			XMLReader xr = sp.getXMLReader();
 			// Create a new ContentHandler and apply it to the XML-Reader
 			AnswerXMLHandler myXMLHandler = new AnswerXMLHandler();

 			xr.setContentHandler(myXMLHandler);
 			// Create a new url object pointing to the website
 			URL url = new URL(URL+"xml/rvsr_answers.xml");

 			// Parse the result from downloading the website content
 			InputSource is = new InputSource(url.openStream());
 			is.setEncoding("ISO-8859-1");
 			// Parse the xml-data from our URL
 			xr.parse(is);
 			// Parsing has finished
 			sqliteDB.execSQL("update hvac_rvsr_answer set SyncStatus = 0");

 			ArrayList<AnswerMaster> itemsList = myXMLHandler.getItemsList(); 

 			for(int i=0;i<itemsList.size();i++) {
 				AnswerMaster synchronizer = itemsList.get(i);
 
 		   		ContentValues cv = new ContentValues();
 		   		cv.put("AnswerID", synchronizer.getAnswerID());
 		   		cv.put("QuestionID", synchronizer.getQuestionID());
 		   		// findAndReplace turns placeholder words back into characters. A null name throws
 		   		// there, and the outer catch ends the loop before the sweep.
 		   		cv.put("AnswerName",findAndReplace(synchronizer.getAnswerName()));
 		   		cv.put("Points", synchronizer.getPoints());
 		   		cv.put("CreatedDate", synchronizer.getCreatedDate());
 		   		cv.put("EditedDate", synchronizer.getEditedDate());
 			   	cv.put("SyncStatus", 1);

 		   		// The ID is concatenated into the statement and the query only tests for
 		   		// existence. A non-zero count chooses update over insert.
 		   		String Query = "SELECT AnswerID FROM hvac_rvsr_answer WHERE AnswerID =" + synchronizer.getAnswerID();
 			   	Cursor c = sqliteDB.rawQuery(Query, null);
 			   	if(c.getCount()!=0)
 			   		sqliteDB.update("hvac_rvsr_answer", cv,"AnswerID="+synchronizer.getAnswerID(),null);
 			   	else
 			   		sqliteDB.insert("hvac_rvsr_answer", null, cv);

 			   	cv.clear();

 		   	}
 	   		// Removes answers the feed no longer lists, so the local table ends up holding exactly
 	   		// the feed's rows.
 	   		sqliteDB.execSQL("delete from hvac_rvsr_answer where SyncStatus = 0");
 			 
 		} catch (Exception e) {
 			Log.w("SynchronizeAnswer" , e);
 		}	
 		sqliteDB.close();
	}
	
	/**
	 * Uses the same mark and sweep as SynchronizeAnswers, keyed on QuestionID. Only the question
	 * text goes through findAndReplace.
	 */
	private void SynchronizeQuestions() {
		   SQLiteDatabase sqliteDB;
		   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		   	
		   	
			try {
				// Get a SAXParser from the SAXPArserFactory
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();

				// Get the XMLReader of the SAXParser we created
				XMLReader xr = sp.getXMLReader();
				// Create a new ContentHandler and apply it to the XML-Reader
				QuestionXMLHandler myXMLHandler = new QuestionXMLHandler();

				xr.setContentHandler(myXMLHandler);
				// Create a new url object pointing to the website
				URL url = new URL(URL+"xml/rvsr_questions.xml");

				// Parse the result from downloading the website content
				InputSource is = new InputSource(url.openStream());
				is.setEncoding("ISO-8859-1");
				// Parse the xml-data from our URL
				xr.parse(is);
				// Parsing has finished
				sqliteDB.execSQL("update hvac_rvsr_questions set SyncStatus = 0");
				
				ArrayList<QuestionMaster> itemsList = myXMLHandler.getItemsList(); 
				
			   	for(int i=0;i<itemsList.size();i++) {
			   		QuestionMaster synchronizer = itemsList.get(i);
				   	
			   		ContentValues cv = new ContentValues();
			   		cv.put("QuestionID", synchronizer.getQuestionID());
			   		cv.put("QuestionName", findAndReplace(synchronizer.getQuestionName()));
			   		cv.put("CreatedDate", synchronizer.getCreatedDate());
			   		cv.put("EditedDate", synchronizer.getEditedDate());
				   	cv.put("SyncStatus", 1);

			   		String Query = "SELECT QuestionID FROM hvac_rvsr_questions WHERE QuestionID =" + synchronizer.getQuestionID();
				   	Cursor c = sqliteDB.rawQuery(Query, null);
				   	if(c.getCount()!=0)
				   		sqliteDB.update("hvac_rvsr_questions", cv,"QuestionID="+synchronizer.getQuestionID(),null);
				   	else
				   		sqliteDB.insert("hvac_rvsr_questions", null, cv);
					   	
				   	cv.clear();
			   	}
		   		// Deletes questions that were absent from the feed and so kept the 0 mark.
		   		sqliteDB.execSQL("delete from hvac_rvsr_questions where SyncStatus = 0");

				 
			} catch (Exception e) {
				Log.w("SynchronizeQuestions" , e);
			}	
			sqliteDB.close();	
		}	
		
		 /**
		  * Uses mark and sweep keyed on SystemID. Along with the name, it stores the three point
		  * values the feed gives for repair, questionable and replace.
		  */
		 private void SynchronizeSystem() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					SystemXMLHandler myXMLHandler = new SystemXMLHandler();
					
					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/rvsr_system.xml");
					// Parse the result from downloading the website content
					InputSource is = new InputSource(url.openStream());
					is.setEncoding("ISO-8859-1");
					// Parse the xml-data from our URL
					xr.parse(is);
					// Parsing has finished
					sqliteDB.execSQL("update hvac_rvsr_system set SyncStatus = 0");

					ArrayList<SystemMaster> itemsList = myXMLHandler.getItemsList(); 
					
				   	for(int i=0;i<itemsList.size();i++) {
				   		SystemMaster synchronizer = itemsList.get(i);

				   		ContentValues cv = new ContentValues();
				   		cv.put("SystemID", synchronizer.getSystemID());
				   		cv.put("SystemName", findAndReplace(synchronizer.getSystemName()));
				   		cv.put("RepairPoints", synchronizer.getRepairPoints());
				   		cv.put("QuestionablePonts", synchronizer.getQuestionablePonts());
				   		cv.put("ReplacePoints", synchronizer.getReplacePoints());
				   		cv.put("CreatedDate", synchronizer.getCreatedDate());
				   		cv.put("EditedDate", synchronizer.getEditedDate());
					   	cv.put("SyncStatus", 1);					   	

				   		String Query = "SELECT SystemID FROM hvac_rvsr_system WHERE SystemID =" + synchronizer.getSystemID();
					   	Cursor c = sqliteDB.rawQuery(Query, null);
					   	if(c.getCount()!=0)
					   		sqliteDB.update("hvac_rvsr_system", cv,"SystemID="+synchronizer.getSystemID(),null);
					   	else
					   		sqliteDB.insert("hvac_rvsr_system", null, cv);
				   		
				   		cv.clear();						   	
				   	}
			   		// Deletes systems that are no longer in the feed.
			   		sqliteDB.execSQL("delete from hvac_rvsr_system where SyncStatus = 0");
				   				   	
					 
				} catch (Exception e) {
					Log.w("SynchronizeSystem" , e);
				}	
				sqliteDB.close();	
			}	

			/**
			 * Unlike the other steps, nothing is inserted here. Each feed item updates every
			 * existing row of repair_task_heading, so the table must already contain its row.
			 */
			private void SynchronizeRepairTaskHeading()  {

			   	SQLiteDatabase sqliteDB;
			   	sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

			   	try {
			   		// Get a SAXParser from the SAXPArserFactory
			   		SAXParserFactory spf = SAXParserFactory.newInstance();
			   		SAXParser sp = spf.newSAXParser();
			   		// Get the XMLReader of the SAXParser we created
			   		XMLReader xr = sp.getXMLReader();
			   		// Create a new ContentHandler and apply it to the XML-Reader
			   		RepairTaskHeadingXMLHandler myXMLHandler = new RepairTaskHeadingXMLHandler();


			   		xr.setContentHandler(myXMLHandler);
			   		// Create a new url object pointing to the website
			   		URL url = new URL(URL+"xml/dealer/"+DealerID+"/repair_task_heading_v50.xml");
			   		// Parse the result from downloading the website content
			   		InputSource is = new InputSource(url.openStream());
			   		is.setEncoding("ISO-8859-1");
			   		// Parse the xml-data from our URL
			   		xr.parse(is);
			   		// Parsing has finished

			   		ArrayList<RepairTaskHeadingMaster> itemsList = myXMLHandler.getItemsList(); 
				   		
			   		for(int i=0;i<itemsList.size();i++) {
			   			RepairTaskHeadingMaster synchronizer = itemsList.get(i);

			   			ContentValues cv = new ContentValues();
			   			cv.put("ID", synchronizer.getID());
			   			cv.put("Potential_Savings", synchronizer.getPotential_Savings());
			   			cv.put("Preferred_Customer", synchronizer.getPreferred_Customer());
			   			cv.put("Regular_Price", synchronizer.getRegular_Price());
			   			cv.put("Premium_Price", synchronizer.getPremium_Price());
			   			cv.put("Difficult_Access_Text", synchronizer.getDifficult_Access_Text());

			   			cv.put("Disclaimer_Text", synchronizer.getDisclaimer_Text());
			   			cv.put("IsDisplayHrs", synchronizer.getDispalyLaborHrs());
			   			cv.put("IsDisplayOT", synchronizer.getIsDisplayOT());
			   			cv.put("SalesTaxDisclaimerText", synchronizer.getSalesTaxDisclaimerText());

			   			// A null where clause updates all rows. With several feed items the last
			   			// one wins, and with an empty table nothing is written.
			   			sqliteDB.update("repair_task_heading", cv,null,null);
			   			cv.clear();		
			   		}

			   	} catch (Exception e) {
			   	}	
			   	sqliteDB.close();				
			}
			
			/**
			 * Upserts welcome rows by ID without a sweep, so rows the feed drops stay in the
			 * table.
			 */
			private void SynchronizeWelcome() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					WelcomeXMLHandler myXMLHandler = new WelcomeXMLHandler();

					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/dealer/"+DealerID+"/welcome.xml");
			   		// Parse the result from downloading the website content
			   		InputSource is = new InputSource(url.openStream());
			   		is.setEncoding("ISO-8859-1");
			   		// Parse the xml-data from our URL
			   		xr.parse(is);
			   		// Parsing has finished

				   ArrayList<WelcomeMaster> itemsList = myXMLHandler.getItemsList(); 
				   		
				   	for(int i=0;i<itemsList.size();i++) {
				   		WelcomeMaster synchronizer = itemsList.get(i);

					   	ContentValues cv = new ContentValues();
					   	cv.put("ID", synchronizer.getID());
					   	cv.put("welcome_msg", findAndReplace(synchronizer.getwelcome_msg()));
					   	cv.put("video_file", synchronizer.getvideo_file());
					   	cv.put("File_Type", synchronizer.getFile_Type());
					   	cv.put("File_Size", synchronizer.getFile_Size());
					   	// Only the web timestamp is written. File_iPadLastUpdatedDateTime is left
					   	// alone, so DownloadAsync kind 2 sees a mismatch and fetches the video
					   	// until it succeeds.
					   	cv.put("File_WebLastUpdatedDateTime", synchronizer.getFile_LastUpdatedDateTime());
					   	cv.put("WebEditedDate", synchronizer.getWebEditedDate());
					   	// The local edit stamp is set to the web edit date, so both columns agree
					   	// after a sync.
					   	cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());
					   	cv.put("SyncStatus", 1);					   	

				   		// The existence check also requires SyncStatus 1. A row with the same ID
				   		// but another status leads to an insert attempt instead of an update.
				   		String Query = "SELECT ID FROM welcome WHERE SyncStatus = 1 and ID =" + synchronizer.getID();
					   	Cursor c = sqliteDB.rawQuery(Query, null);
					   	if(c.getCount()!=0)
					   		sqliteDB.update("welcome", cv,"ID="+synchronizer.getID(),null);	
					   	else
					   		sqliteDB.insert("welcome", null, cv);

					   	cv.clear();
				   	}
				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}		

		 /**
		  * Uses mark and sweep keyed on ID. The name and description go through findAndReplace.
		  */
		 private void SynchronizeRepair() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					RepairXMLHandler myXMLHandler = new RepairXMLHandler();

					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/dealer/"+DealerID+"/repair.xml");
					 // Parse the result from downloading the website content
					InputSource is = new InputSource(url.openStream());
					is.setEncoding("ISO-8859-1");
					// Parse the xml-data from our URL
					xr.parse(is);
					// Parsing has finished

					sqliteDB.execSQL("update repair set SyncStatus = 0");
					
					ArrayList<RepairMaster> itemsList = myXMLHandler.getItemsList(); 
					
				   	for(int i=0;i<itemsList.size();i++) {
				   		RepairMaster synchronizer = itemsList.get(i);
					   	
					   	ContentValues cv = new ContentValues();
				   		cv.put("ID", synchronizer.getID());
				   		cv.put("Name", findAndReplace(synchronizer.getName()));
				   		cv.put("Repair_Category_ID", synchronizer.getRepair_Category_ID());
				   		cv.put("Description", findAndReplace(synchronizer.getDescription()));
				   		cv.put("IsPreventable", synchronizer.getIsPreventable());
				   		cv.put("Repair_Image", synchronizer.getRepair_Image());
				   		cv.put("Active", synchronizer.getActive());
				   		cv.put("ListOrder", synchronizer.getListOrder());
				   		cv.put("DealerSpecific_isDisplay", synchronizer.getDealerSpecific_isDisplay());
				   		cv.put("Repair_Image_FileSize", synchronizer.getRepair_Image_FileSize());
				   		cv.put("Repair_Image_FileType", synchronizer.getRepair_Image_FileType());
				   		// Kind 4 downloads compare this web timestamp with
				   		// Repair_Image_iPadLastUpdatedDateTime, so a changed image is fetched
				   		// again on the next download pass.
				   		cv.put("Repair_Image_WebLastUpdatedDateTime", synchronizer.getRepair_Image_LastUpdatedDateTime());
				   		cv.put("WebEditedDate", synchronizer.getWebEditedDate());
				   		cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());
					   	cv.put("SyncStatus", 1);					   	

				   		String Query = "SELECT ID FROM repair WHERE ID =" + synchronizer.getID();
					   	Cursor c = sqliteDB.rawQuery(Query, null);
					   	if(c.getCount()!=0)
					   		sqliteDB.update("repair", cv,"ID="+synchronizer.getID(),null);	
					   	else
					   		sqliteDB.insert("repair", null, cv);
					   	cv.clear();
				   	}
			   		// Deletes repairs that are no longer in the dealer feed.
			   		sqliteDB.execSQL("delete from repair where SyncStatus = 0");
				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}
			
			
			/**
			 * Uses the same staged replace as the question-system relation: clear old staging
			 * rows, insert the feed with SyncStatus 0, delete the old rows, then promote.
			 */
			private void SynchronizeRepairTask()  {
						   	SQLiteDatabase sqliteDB;
						   	sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
						   	// Clears rows left at 0 by a run that failed before promotion.
						   	sqliteDB.execSQL("delete from repair_task where SyncStatus = 0");
						   	
						   	
							try {
								// Get a SAXParser from the SAXPArserFactory
								SAXParserFactory spf = SAXParserFactory.newInstance();
								SAXParser sp = spf.newSAXParser();

								// Get the XMLReader of the SAXParser we created
								XMLReader xr = sp.getXMLReader();
								// Create a new ContentHandler and apply it to the XML-Reader
								RepairTaskXMLHandler myXMLHandler = new RepairTaskXMLHandler();


								xr.setContentHandler(myXMLHandler);
								// Create a new url object pointing to the website
									URL url = new URL(URL+"xml/dealer/"+DealerID+"/repair_task_v52.xml");
						   		// Parse the result from downloading the website content
						   		InputSource is = new InputSource(url.openStream());
						   		is.setEncoding("ISO-8859-1");
						   		// Parse the xml-data from our URL
						   		xr.parse(is);
						   		// Parsing has finished

						   		ArrayList<RepairTaskMaster> itemsList = myXMLHandler.getItemsList(); 
						   		
						   		for(int i=0;i<itemsList.size();i++) {
						   			RepairTaskMaster synchronizer = itemsList.get(i);

						   			ContentValues cv = new ContentValues();
						   			cv.put("ID", synchronizer.getID());
						   			cv.put("Repair_ID", synchronizer.getRepair_ID());
						   			cv.put("Task_ID", synchronizer.getTask_ID());
						   			cv.put("Name", findAndReplace(synchronizer.getName()));
						   			cv.put("Labor_Hours", synchronizer.getLabor_Hours());
						   			cv.put("Active", synchronizer.getActive());
						   			cv.put("Actual_Labor_Hours", synchronizer.getActual_Labor_Hours());
						   			cv.put("Customer_Description", findAndReplace(synchronizer.getCustomer_Description()));
						   			cv.put("Technical_Description", findAndReplace(synchronizer.getTechnical_Description()));
						   			cv.put("DealerSpecific_Preferred_Price", synchronizer.getDealerSpecific_Preferred_Price());
						   			cv.put("DealerSpecific_Regular_Price", synchronizer.getDealerSpecific_Regular_Price());
						   			cv.put("DealerSpecific_Premium_Price", synchronizer.getDealerSpecific_Premium_Price());
						   			cv.put("DealerSpecific_IsDisplay", synchronizer.getDealerSpecific_IsDisplay());
						   			cv.put("DealerSpecific_UseCalculatedPrice", synchronizer.getDealerSpecific_UseCalculatedPrice());
						   			cv.put("WebEditedDate", synchronizer.getWebEditedDate());
						   			cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());
						   			// Rows go in as staged. They only become live at the promotion
						   			// step after the whole loop succeeds.
						   			cv.put("SyncStatus", 0);
						   			
						   			cv.put("Regular_PartPrice", synchronizer.getRegular_PartPrice());
						   			cv.put("Premium_PartPrice", synchronizer.getPremium_PartPrice());
						   			cv.put("Preferred_PartPrice", synchronizer.getPreferred_PartPrice());
						   			
						   			cv.put("Regular_LaborMarkupPrice", synchronizer.getRegular_LaborMarkupPrice());
						   			cv.put("Premium_LaborMarkupPrice", synchronizer.getPremium_LaborMarkupPrice());
						   			cv.put("Preferred_LaborMarkupPrice", synchronizer.getPreferred_LaborMarkupPrice());
						   			cv.put("Regular_PartMarkupPrice", synchronizer.getRegular_PartMarkupPrice());
						   			cv.put("Premium_PartMarkupPrice", synchronizer.getPremium_PartMarkupPrice());
						   			cv.put("Preferred_PartMarkupPrice", synchronizer.getPreferred_PartMarkupPrice());
						   			
						   			cv.put("Regular_LaborPrice", synchronizer.getRegular_LaborPrice());
						   			cv.put("Premium_LaborPrice", synchronizer.getPremium_LaborPrice());
						   			cv.put("Preferred_LaborPrice", synchronizer.getPreferred_LaborPrice());
						   			
						   			sqliteDB.insert("repair_task", null, cv);
						   			cv.clear();		
						   		}
						   		// Deletes the old rows before promotion; promoting first would let
						   		// this delete remove the new rows.
						   		sqliteDB.execSQL("delete from repair_task where SyncStatus = 1");
						   		sqliteDB.execSQL("update repair_task set SyncStatus = 1 where SyncStatus = 0");

							} catch (Exception e) {
							}	
							sqliteDB.close();				
			}
	
			/**
			 * Uses mark and sweep on folder_files keyed on ID. It links files to folders and
			 * marketing entries.
			 */
			private void SynchronizeFilesInFolder() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					FilesInFolderXMLHandler myXMLHandler = new FilesInFolderXMLHandler();


					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/dealer/"+DealerID+"/files.xml");
			   		// Parse the result from downloading the website content
			   		InputSource is = new InputSource(url.openStream());
			   		is.setEncoding("ISO-8859-1");
			   		// Parse the xml-data from our URL
			   		xr.parse(is);
			   		// Parsing has finished
					sqliteDB.execSQL("update folder_files set SyncStatus = 0");

			   		ArrayList<FilesInFolderMaster> itemsList = myXMLHandler.getItemsList(); 
				   		
				   	for(int i=0;i<itemsList.size();i++) {
				   		FilesInFolderMaster synchronizer = itemsList.get(i);
					   		  		   		
					   	ContentValues cv = new ContentValues();
				   		cv.put("ID", synchronizer.getID());
				   		cv.put("Folder_ID", synchronizer.getFolderID());
				   		cv.put("Marketing_ID", synchronizer.getMarketingID());
				   		cv.put("Name", findAndReplace(synchronizer.getName()));
				   		cv.put("Active", synchronizer.getActive());
				   		cv.put("WebEditedDate", synchronizer.getWebEditedDate());
				   		cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());
					   	cv.put("SyncStatus", 1);					   	

				   		String Query = "SELECT ID FROM folder_files WHERE ID =" + synchronizer.getID();
					   	Cursor c = sqliteDB.rawQuery(Query, null);
					   	if(c.getCount()!=0)
					   		sqliteDB.update("folder_files", cv,"ID="+synchronizer.getID(),null);	
					   	else
					   		sqliteDB.insert("folder_files", null, cv);
					   	cv.clear();
				   	}
			   		sqliteDB.execSQL("delete from folder_files where SyncStatus = 0");
				   	

				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}

			/**
			 * Uses mark and sweep on the folder table. The feed's name goes into the Folder_Name
			 * column after findAndReplace.
			 */
			private void SynchronizeFolder() {
				   SQLiteDatabase sqliteDB;
				   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				   	
				   	
					try {
						// Get a SAXParser from the SAXPArserFactory
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();

						// Get the XMLReader of the SAXParser we created
						XMLReader xr = sp.getXMLReader();
						// Create a new ContentHandler and apply it to the XML-Reader
						FolderXMLHander myXMLHandler = new FolderXMLHander();


						xr.setContentHandler(myXMLHandler);
						// Create a new url object pointing to the website
						URL url = new URL(URL+"xml/dealer/"+DealerID+"/folders.xml");
				   		// Parse the result from downloading the website content
				   		InputSource is = new InputSource(url.openStream());
				   		is.setEncoding("ISO-8859-1");
				   		// Parse the xml-data from our URL
				   		xr.parse(is);
				   		// Parsing has finished
						sqliteDB.execSQL("update folder set SyncStatus = 0");

				   		ArrayList<FolderMaster> itemsList = myXMLHandler.getItemsList(); 
					   		
					   	for(int i=0;i<itemsList.size();i++) {
					   		FolderMaster synchronizer = itemsList.get(i);
						   		  		   		
						   	ContentValues cv = new ContentValues();
					   		cv.put("ID", synchronizer.getID());
					   		cv.put("Folder_Name", findAndReplace(synchronizer.getName()));
					   		cv.put("Active", synchronizer.getActive());
					   		cv.put("WebEditedDate", synchronizer.getWebEditedDate());
					   		cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());
						   	cv.put("SyncStatus", 1);					   	

					   		String Query = "SELECT ID FROM folder WHERE ID =" + synchronizer.getID();
						   	Cursor c = sqliteDB.rawQuery(Query, null);
						   	if(c.getCount()!=0)
						   		sqliteDB.update("folder", cv,"ID="+synchronizer.getID(),null);	
						   	else
						   		sqliteDB.insert("folder", null, cv);
						   	cv.clear();
					   	}
				   		// Deletes folders that were not in the feed.
				   		sqliteDB.execSQL("delete from folder where SyncStatus = 0");
					} catch (Exception e) {
					}	
					sqliteDB.close();				
				}
			
			/**
			 * Uses mark and sweep on marketing but builds the SQL text by hand. Which file columns
			 * are written depends on whether the item carries a file.
			 */
			protected void SynchronizeMarketing() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					MarketingXMLHandler myXMLHandler = new MarketingXMLHandler();

					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/dealer/"+DealerID+"/marketing.xml");
			   		// Parse the result from downloading the website content
			   		InputSource is = new InputSource(url.openStream());
			   		is.setEncoding("ISO-8859-1");
			   		// Parse the xml-data from our URL
			   		xr.parse(is);
			   		// Parsing has finished

					sqliteDB.execSQL("update marketing set SyncStatus = 0");
					
			   		ArrayList<MarketingMaster> itemsList = myXMLHandler.getItemsList(); 
				   		
				    for(int i=0;i<itemsList.size();i++) {
				    	MarketingMaster synchronizer = itemsList.get(i);
				    	
				    	String id = synchronizer.getID();
				    	String Repair_ID = synchronizer.getRepair_ID();
				    	String Name = findAndReplace(synchronizer.getName());
				    	
				    	// Single quotes are doubled so that, for example, O'Neil becomes O''Neil
				    	// and fits inside a quoted SQL literal. Empty strings skip the replace.
				    	if(!Name.isEmpty()) {
				    		Name = Name.replace("'", "''");
				    	}
				    	
				    	String FileType = synchronizer.getFileType();
				    	String Description = findAndReplace(synchronizer.getDescription());
				    	
				    	if(!Description.isEmpty()) {
				    		Description = Description.replace("'", "''");
				    	}
				    	
				    	String Link_Location = synchronizer.getLink_Location();
				    	String File_Name = findAndReplace(synchronizer.getFile_Name());
				    	
				    	// File_Name gets the same quote doubling. It is the name kind 5 downloads
				    	// later append to the marketing folder.
				    	if(!File_Name.isEmpty()) {
				    		File_Name = File_Name.replace("'", "''");
				    	}
				    	
				    	String Active = synchronizer.getActive();
				    	String File_Type_Extension = synchronizer.getFile_Type_Extension();
				    	// A float size is concatenated as text, so 2.5 is written as '2.5'. A size
				    	// of 0 or less marks an item without a file.
				    	float File_Size = synchronizer.getFile_Size();
				    	String File_LastUpdatedDateTime = synchronizer.getFile_LastUpdatedDateTime();				    	
				    	String WebEditedDate = synchronizer.getWebEditedDate();
						String PageCategory = synchronizer.getCategory();
				    				    
				    	String Query = "SELECT ID FROM marketing WHERE ID =" + id;
				    	Cursor c = sqliteDB.rawQuery(Query, null);
				    
				    	if (c.getCount()!=0) 
				    	{
				    		// Only items with a file overwrite the file type, size and web
				    		// timestamp. For an item without a file those columns keep their
				    		// stored values.
				    		if (File_Size > 0)
				    		{
					    		// a file needs to be downloaded
					    		String insertQuery = "update marketing set ID = '"+ id + "', Repair_ID = '" + Repair_ID + "'," +
					    				" FileType = '" + FileType + "', Name ='" +  Name + "', Description = '"+ Description + "'," +
					    				" Link_Location = '" + Link_Location + "', File_Name = '" + File_Name + "', Active = '" + Active + "'," +
					    				" File_Type_Extension = '" + File_Type_Extension + "', File_Size = '" + File_Size + "', File_WebLastUpdatedDateTime = '" + File_LastUpdatedDateTime + "'," +
					    				" WebEditedDate = '" + WebEditedDate + "', iPadEditDateTime = '" + WebEditedDate + "', SyncStatus = "+ 1 + ", PageCategory = '" + PageCategory + "' where ID = " + id;
					    			
					    		sqliteDB.execSQL(insertQuery);
				    		}
				    		else
				    		{
					    		String insertQuery = "update marketing set ID = '"+ id + "', Repair_ID = '" + Repair_ID + "'," +
					    				" FileType = '" + FileType + "', Name ='" +  Name + "', Description = '"+ Description + "'," +
					    				" Link_Location = '" + Link_Location + "', File_Name = '" + File_Name + "', Active = '" + Active + "'," +
					    				" WebEditedDate = '" + WebEditedDate + "', iPadEditDateTime = '" + WebEditedDate + "', SyncStatus = "+ 1 + ", PageCategory = '" + PageCategory + "' where ID = " + id;
					    			
					    		sqliteDB.execSQL(insertQuery);		    				    			
				    		}
				    	}
				    	else
				    	{
				    		// A new item with a file gets its file columns at insert time. Its
				    		// local timestamp stays null, so kind 5 will download it.
				    		if (File_Size > 0)
				    		{
					    		String insertQuery = "insert into marketing(ID, Repair_ID, FileType, Name, Description, Link_Location, File_Name, Active, File_Type_Extension, File_Size, File_WebLastUpdatedDateTime, WebEditedDate, iPadEditDateTime, SyncStatus, PageCategory)" +
					    				" values ('"+id+"', '"+Repair_ID+"', '"+FileType+"', '"+Name + "', '"+ Description+"', '"+ Link_Location+"', '"+File_Name+"', '"+Active+"', '"+File_Type_Extension+"', '"+File_Size+"', '"+File_LastUpdatedDateTime+"', '"+WebEditedDate+"', '"+ WebEditedDate +"', 1, '"+ PageCategory +"')";
					    	
					    		
					    		sqliteDB.execSQL(insertQuery);
				    		}
				    		else
				    		{
					    		// A new item without a file leaves the file columns unset. Kind 5
					    		// requires File_Size > 0, so it never downloads such a row.
					    		String insertQuery = "insert into marketing(ID, Repair_ID, FileType, Name, Description, Link_Location, File_Name, Active, WebEditedDate, iPadEditDateTime, SyncStatus, PageCategory)" +
					    				" values ('"+id+"', '"+Repair_ID+"', '"+FileType+"', '"+Name + "', '"+ Description+"', '"+ Link_Location+"', '"+File_Name+"', '"+Active+"', '"+WebEditedDate+"', '"+ WebEditedDate +"', 1, '"+ PageCategory +"')";
					    	
					    		sqliteDB.execSQL(insertQuery);					    			
				    		}
				    						    			
				    	}										    					
				    }
			   		// Deletes entries the feed no longer lists.
			   		sqliteDB.execSQL("delete from marketing where SyncStatus = 0");
				   	
			   		
				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}	
			

			/**
			 * Uses a staged replace: the feed is inserted at SyncStatus 0 and promoted only after
			 * the old live rows are deleted.
			 */
			private void SynchronizeRepairDetails() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   sqliteDB.execSQL("delete from repair_details where SyncStatus = 0");
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					RepairDetailsXMLHandler myXMLHandler = new RepairDetailsXMLHandler();
					
					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/dealer/"+DealerID+"/repair_details.xml");
			   		// Parse the result from downloading the website content
			   		InputSource is = new InputSource(url.openStream());
			   		is.setEncoding("ISO-8859-1");
			   		// Parse the xml-data from our URL
			   		xr.parse(is);
			   		// Parsing has finished
					
			   		ArrayList<RepairDetailsMaster> itemsList = myXMLHandler.getItemsList(); 
				   		
				   	for(int i=0;i<itemsList.size();i++) {
				   		RepairDetailsMaster synchronizer = itemsList.get(i);
					   	
					   	ContentValues cv = new ContentValues();
				   		cv.put("ID", synchronizer.getID());
				   		cv.put("Repair_Detail_Type_ID", synchronizer.getRepair_Detail_Type_ID());
				   		// Name is stored as received; only Description goes through
				   		// findAndReplace.
				   		cv.put("Name", synchronizer.getName());
				   		cv.put("Description", findAndReplace(synchronizer.getDescription()));
				   		cv.put("OrderList", synchronizer.getOrderList());
				   		cv.put("WebEditedDate", synchronizer.getWebEditedDate());
				   		cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());				   		
					   	cv.put("SyncStatus", 0);					   	

					    sqliteDB.insert("repair_details", null, cv);
					    	
					   	cv.clear();
				   	}
			   		// Old rows are removed before promotion so the new rows survive.
			   		sqliteDB.execSQL("delete from repair_details where SyncStatus = 1");
		   			sqliteDB.execSQL("update repair_details set SyncStatus = 1 where SyncStatus = 0");


				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}				

			/**
			 * Uses a staged replace for the repair-to-detail links.
			 */
			private void SynchronizeRepairAndRepairDetailsRelation() {

				SQLiteDatabase sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				// Clears links staged by a run that failed before promotion.
				sqliteDB.execSQL("delete from repair_and_repair_details_relation where SyncStatus = 0");

				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					RepairAndRepairDetailsRelationXMLHandler myXMLHandler = new RepairAndRepairDetailsRelationXMLHandler();

					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/dealer/"+DealerID+"/repair_and_repair_details_relation.xml");
					// Parse the result from downloading the website content
					InputSource is = new InputSource(url.openStream());
					is.setEncoding("ISO-8859-1");
					// Parse the xml-data from our URL
					xr.parse(is);
					// Parsing has finished

					ArrayList<RepairAndRepairDetailsRelationMaster> itemsList = myXMLHandler.getItemsList(); 

					for(int i=0;i<itemsList.size();i++) {
						RepairAndRepairDetailsRelationMaster synchronizer = itemsList.get(i);

						ContentValues cv = new ContentValues();
						cv.put("ID", synchronizer.getID());
						cv.put("RepID", synchronizer.getRepID());
						cv.put("RepDetailID", synchronizer.getRepDetailID());					 	
						cv.put("SyncStatus", 0);					   	

						sqliteDB.insert("repair_and_repair_details_relation", null, cv);

						cv.clear();
					}
					// Old links are removed before the new ones become live.
					sqliteDB.execSQL("delete from repair_and_repair_details_relation where SyncStatus = 1");
					sqliteDB.execSQL("update repair_and_repair_details_relation set SyncStatus = 1 where SyncStatus = 0");


				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}				

			/**
			 * Uses a staged replace of detail types. The feed sits at a fixed location that does
			 * not include DealerID, so every dealer gets the same types.
			 */
			private void SynchronizeRepairDeailType() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   // Clears staged rows left behind by an interrupted run.
			   sqliteDB.execSQL("delete from repair_detail_type where SyncStatus = 0");
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					RepairDetailTypeXMLHandler myXMLHandler = new RepairDetailTypeXMLHandler();


					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL("https://sync-portal.example/admin/xml/repair_detail_type.xml");
			   		// Parse the result from downloading the website content
			   		InputSource is = new InputSource(url.openStream());
			   		is.setEncoding("ISO-8859-1");
			   		// Parse the xml-data from our URL
			   		xr.parse(is);
			   		// Parsing has finished
					
			   		ArrayList<RepairDetailTypeMaster> itemsList = myXMLHandler.getItemsList(); 
				   		
				   	for(int i=0;i<itemsList.size();i++) {
				   		RepairDetailTypeMaster synchronizer = itemsList.get(i);
					    	
					   	ContentValues cv = new ContentValues();
				   		cv.put("ID", synchronizer.getID());
				   		cv.put("Name", findAndReplace(synchronizer.getName()));
				   		cv.put("Description", synchronizer.getDescription());
				   		cv.put("OrderList", synchronizer.getOrderList());
				   		cv.put("Active", synchronizer.getActive());
				   		cv.put("Category", findAndReplace(synchronizer.getCategory()));
				   		cv.put("WebEditedDate", synchronizer.getWebEditedDate());
				   		cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());				   		
					   	cv.put("SyncStatus", 0);					   	

					   	sqliteDB.insert("repair_detail_type", null, cv);
					   	cv.clear();
				   	}
			   		// Old types are deleted before the new ones are promoted.
			   		sqliteDB.execSQL("delete from repair_detail_type where SyncStatus = 1");
		   			sqliteDB.execSQL("update repair_detail_type set SyncStatus = 1 where SyncStatus = 0");

				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}			

			/**
			 * Uses mark and sweep on repair_category keyed on ID. Icon_FileLastUpdatedDateTime
			 * drives the kind 3 icon downloads.
			 */
			private void SynchronizeRepairCategory() {
			   SQLiteDatabase sqliteDB;
			   sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			   	
			   	
				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					RepairCategoryXMLHandler myXMLHandler = new RepairCategoryXMLHandler();
					
					
					xr.setContentHandler(myXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"xml/dealer/"+DealerID+"/repair_category.xml");
			   		// Parse the result from downloading the website content
			   		InputSource is = new InputSource(url.openStream());
			   		is.setEncoding("ISO-8859-1");
			   		// Parse the xml-data from our URL
			   		xr.parse(is);
			   		// Parsing has finished
					sqliteDB.execSQL("update repair_category set SyncStatus = 0");
					
			   		ArrayList<RepairCategoryMaster> itemsList = myXMLHandler.getItemsList(); 
				   		
				   	for(int i=0;i<itemsList.size();i++) {
				   		RepairCategoryMaster synchronizer = itemsList.get(i);
					   	
					   	ContentValues cv = new ContentValues();
				   		cv.put("ID", synchronizer.getID());
				   		cv.put("Name", findAndReplace(synchronizer.getName()));
				   		cv.put("Background_Color", synchronizer.getBackground_Color());
				   		cv.put("ListOrder", synchronizer.getListOrder());
				   		cv.put("Active", synchronizer.getActive());
				   		cv.put("Icon_File_Name", synchronizer.getIcon_File_Name());
				   		cv.put("Icon_File_Size", synchronizer.getIcon_File_Size());
				   		cv.put("Icon_File_Type", synchronizer.getIcon_File_Type());
				   		cv.put("Icon_FileLastUpdatedDateTime", synchronizer.getIcon_FileLastUpdatedDateTime());
				   		cv.put("WebEditedDate", synchronizer.getWebEditedDate());
				   		cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());
					   	cv.put("SyncStatus", 1);					   	

				   		String Query = "SELECT ID FROM repair_category WHERE ID =" + synchronizer.getID();
					   	Cursor c = sqliteDB.rawQuery(Query, null);
					   	if(c.getCount()!=0)
					   		sqliteDB.update("repair_category", cv, "ID=" + synchronizer.getID(),null); 	
					   	else
					   		sqliteDB.insert("repair_category", null, cv);
					   	cv.clear();
				   	}
			   		// Deletes categories absent from the feed.
			   		sqliteDB.execSQL("delete from repair_category where SyncStatus = 0");
					


				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}	
			
			
			
			
			/**
			 * Uses a staged replace of repair_part with per-row logging.
			 */
			private void SynchronizeRepairParts() {
				Log.i("SynchronizeRepairParts", "SynchronizeRepairParts");
				SQLiteDatabase sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				// Clears staged parts from a run that stopped before promotion.
				sqliteDB.execSQL("delete from repair_part where SyncStatus = 0");

				try {
					// Get a SAXParser from the SAXPArserFactory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();

					// Get the XMLReader of the SAXParser we created
					XMLReader xr = sp.getXMLReader();
					// Create a new ContentHandler and apply it to the XML-Reader
					RepairPartsXMLHandler partXMLHandler = new RepairPartsXMLHandler();

					xr.setContentHandler(partXMLHandler);
					// Create a new url object pointing to the website
					URL url = new URL(URL+"/xml/dealer/"+DealerID+"/part-55.xml");
					// Parse the result from downloading the website content
					InputSource is = new InputSource(url.openStream());
					is.setEncoding("ISO-8859-1");
					// Parse the xml-data from our URL
					xr.parse(is);
					// Parsing has finished

					ArrayList<RepairPartsMaster> itemsList = partXMLHandler.getItemsList(); 

					for(int i=0;i<itemsList.size();i++) {
						RepairPartsMaster synchronizer = itemsList.get(i);
						Log.i("SynchronizeRepairParts", "SynchronizeRepairParts-"+i+"-getPartName-"+synchronizer.getPartName());
						ContentValues cv = new ContentValues();
						cv.put("ID", synchronizer.getID());

						cv.put("PartName", synchronizer.getPartName());
						cv.put("PartDescription", synchronizer.getPartDescription());
						cv.put("Labor_Hours", synchronizer.getLabor_Hours());				   		
						cv.put("Active", synchronizer.getActive());
						cv.put("Actual_Labor_Hours", synchronizer.getActual_Labor_Hours());
						cv.put("DealerSpecific_Preferred_Price", synchronizer.getDealerSpecific_Preferred_Price());
						cv.put("DealerSpecific_Regular_Price", synchronizer.getDealerSpecific_Regular_Price());
						cv.put("DealerSpecific_Premium_Price", synchronizer.getDealerSpecific_Premium_Price());
						cv.put("DealerSpecific_UseCalculatedPrice", synchronizer.getDealerSpecific_UseCalculatedPrice());
						cv.put("WebEditedDate", synchronizer.getWebEditedDate());
						cv.put("iPadEditDateTime", synchronizer.getWebEditedDate());
						cv.put("SyncStatus", 0);
						
						cv.put("Regular_PartPrice", synchronizer.getRegular_PartPrice());
						cv.put("Premium_PartPrice", synchronizer.getPremium_PartPrice());
						cv.put("Preferred_PartPrice", synchronizer.getPreferred_PartPrice());
						
						cv.put("Regular_LaborPrice", synchronizer.getRegular_LaborPrice());
						cv.put("Premium_LaborPrice", synchronizer.getPremium_LaborPrice());
						cv.put("Preferred_LaborPrice", synchronizer.getPreferred_LaborPrice());
						
						cv.put("Regular_PartMarkupPrice", synchronizer.getRegular_PartMarkupPrice());
						cv.put("Premium_PartMarkupPrice", synchronizer.getPremium_PartMarkupPrice());
						cv.put("Preferred_PartMarkupPrice", synchronizer.getPreferred_PartMarkupPrice());
						
						cv.put("Regular_LaborMarkupPrice", synchronizer.getRegular_LaborMarkupPrice());
						cv.put("Premium_LaborMarkupPrice", synchronizer.getPremium_LaborMarkupPrice());
						cv.put("Preferred_LaborMarkupPrice", synchronizer.getPreferred_LaborMarkupPrice());

						// insert returns -1 when the row is rejected, so the log shows -1 for a
						// failed part and the new row ID otherwise.
						long id = sqliteDB.insert("repair_part", null, cv);
						Log.i("id","update successfully-"+id);
						cv.clear();		
					}

					// Deletes the old parts, then promotes the parts staged in this run.
					sqliteDB.execSQL("delete from repair_part where SyncStatus = 1");
					sqliteDB.execSQL("update repair_part set SyncStatus = 1 where SyncStatus = 0");

				} catch (Exception e) {
				}	
				sqliteDB.close();				
			}			
 
			// replaces the server's placeholder words with the characters they stand for
			private String findAndReplace(String str)
				{
					// An empty string comes back unchanged. A null input throws here, and callers'
					// catch blocks then end their loop.
					if (str.isEmpty())
						return str;
				    // The variant with spaces on both sides is replaced first so those spaces
				    // disappear. "A replacebreak B" becomes "A", then CRLF, then "B". Only
				    // replacebreak has a bare variant; the other words need a leading space to
				    // match.
				    String searchStr = " replacebreak ";
				    str = str.replace(searchStr,"\r\n");
				    searchStr = " replacebreak";
				    str = str.replace(searchStr,"\r\n");
				    searchStr = "replacebreak";
				    str = str.replace(searchStr,"\r\n");
				    
				    // Example: "x replaceforwardslash y" becomes "x/y". "x replaceforwardslashy"
				    // matches the second form and also becomes "x/y".
				    searchStr = " replaceforwardslash ";
				    str = str.replace(searchStr,"/");
				    searchStr = " replaceforwardslash";
				    str = str.replace(searchStr,"/");
				    
				    searchStr = " replacesinglequote ";
				    str = str.replace(searchStr,"'");
				    searchStr = " replacesinglequote";
				    str = str.replace(searchStr,"'");
				    
				    // Both ampersand forms need a leading space, so "areplaceambersandb" is left
				    // unchanged.
				    searchStr = " replaceambersand ";
				    str = str.replace(searchStr,"&");
				    searchStr = " replaceambersand";
				    str = str.replace(searchStr,"&");
				    return str;
			}
		
	/**
	 * Binds the views, creates the toggle state tags and hides the option and drawer controls.
	 * setGradient needs the content view, so onCreate must call this after setContentView.
	 */
	private void initiate(){
		
		setGradient(0xff7f7f7f, 0xff3f3f3f);
		
		message = (TextView) findViewById(R.id.message);
		sync = (Button) findViewById(R.id.sync);
		linearLayoutSyncOption = (LinearLayout) findViewById(R.id.llSyncOption);
		linearLayoutCheckBoxPPP = (LinearLayout) findViewById(R.id.llCheckBoxPPP);
		linearLayoutCheckBoxEsm = (LinearLayout) findViewById(R.id.llCheckBoxESM);
		
		{
			// create bundle and set IsChecked default true
			Bundle bundle = new Bundle();
			// Both toggles start checked, so a dual-licence user syncs both products unless they
			// untick one.
			bundle.putBoolean("IsChecked", true);
	
			linearLayoutCheckBoxPPP.setTag(bundle);
		}
		
		{
			// create bundle and set IsChecked default true
			Bundle bundle = new Bundle();
			bundle.putBoolean("IsChecked", true);

			linearLayoutCheckBoxEsm.setTag(bundle);
		}
		
		// Ticking is always allowed. Unticking PPP only happens while ESM is ticked, so at least
		// one toggle always stays on.
		linearLayoutCheckBoxPPP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// getTag returns the Bundle stored in initiate. It is changed in place and set
				// again, so the sync thread reads the current value.
				Bundle bundle = (Bundle) v.getTag();
				boolean isPPPCheck = bundle.getBoolean("IsChecked");

				bundle = (Bundle) linearLayoutCheckBoxEsm.getTag();
				boolean isESMCheck = bundle.getBoolean("IsChecked");
				
				ImageView imageView = (ImageView) findViewById(R.id.ImageViewSyncOptionPPP);
				View view = findViewById(R.id.ViewSyncOptionPPP);

				// Unticked becomes ticked: the check icon, accent colour and checked background
				// are applied together with the flag.
				if(!isPPPCheck)
				{
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync_option_checked));
					view.setBackgroundColor(getResources().getColor(R.color.sync_option_checked_color));
					
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sync_checked_bg));

					bundle = (Bundle) v.getTag();
					bundle.putBoolean("IsChecked", true);
					v.setTag(bundle);
				}
				else
				{
					// A tap on the only ticked toggle does nothing, leaving both the flag and the
					// visuals unchanged.
					if(isESMCheck)
					{
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_checked));
						view.setBackgroundColor(getResources().getColor(R.color.gray));
						
						v.setBackgroundDrawable(getResources().getDrawable(R.drawable.cp_check_button));
						bundle = (Bundle) v.getTag();
						bundle.putBoolean("IsChecked", false);
						v.setTag(bundle);
					}
				}
			}
		});
		
		// Mirrors the PPP handler with the roles swapped, keeping the same rule that one option
		// stays on.
		linearLayoutCheckBoxEsm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle bundle = (Bundle) v.getTag();
				boolean isESMCheck = bundle.getBoolean("IsChecked");

				bundle = (Bundle) linearLayoutCheckBoxPPP.getTag();
				boolean isPPPCheck = bundle.getBoolean("IsChecked");
				
				ImageView imageView = (ImageView) findViewById(R.id.ImageViewSyncOptionESM);
				View view = findViewById(R.id.ViewSyncOptionESM);
				
				if(!isESMCheck)
				{
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync_option_checked));
					view.setBackgroundColor(getResources().getColor(R.color.sync_option_checked_color));
					
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sync_checked_bg));
					
					bundle = (Bundle) v.getTag();
					bundle.putBoolean("IsChecked", true);
					v.setTag(bundle);
				}
				else
				{
					// ESM is only unticked while PPP is still ticked.
					if(isPPPCheck)
					{
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_checked));
						view.setBackgroundColor(getResources().getColor(R.color.gray));
						
						v.setBackgroundDrawable(getResources().getDrawable(R.drawable.cp_check_button));
						bundle = (Bundle) v.getTag();
						bundle.putBoolean("IsChecked", false);
						v.setTag(bundle);
					}
					
				}
			}
		});
				
		// Hidden here; setSyncOption later shows it when both licences are active and a previous
		// run exists.
		linearLayoutSyncOption.setVisibility(View.GONE);
		final_message = (TextView) findViewById(R.id.final_message);
		bttn_home = (Button)findViewById(R.id.bttn_home);
		// Row i binds the views whose ids end in i, so index 0 through 6 matches the layout order.
		refreshicon[0] = (ImageView) findViewById(R.id.refreshicon0);
		heading[0] = (TextView) findViewById(R.id.heading0);
		status[0] = (TextView) findViewById(R.id.status0);
		completed[0] = (TextView) findViewById(R.id.completed0);
		head_one[0]=(LinearLayout) findViewById(R.id.ll0_1);
		head_two[0]=(LinearLayout) findViewById(R.id.ll0_2);
		
		refreshicon[1] = (ImageView) findViewById(R.id.refreshicon1);
		heading[1] = (TextView) findViewById(R.id.heading1);
		status[1] = (TextView) findViewById(R.id.status1);
		completed[1] = (TextView) findViewById(R.id.completed1);
		head_one[1] = (LinearLayout) findViewById(R.id.ll1_1);
		head_two[1] = (LinearLayout) findViewById(R.id.ll1_2);
		
		refreshicon[2] = (ImageView) findViewById(R.id.refreshicon2);
		heading[2] = (TextView) findViewById(R.id.heading2);
		status[2] = (TextView) findViewById(R.id.status2);
		completed[2] = (TextView) findViewById(R.id.completed2);
		head_one[2] = (LinearLayout) findViewById(R.id.ll2_1);
		head_two[3] = (LinearLayout) findViewById(R.id.ll2_2);
		
		refreshicon[3] = (ImageView) findViewById(R.id.refreshicon3);
		heading[3] = (TextView) findViewById(R.id.heading3);
		status[3] = (TextView) findViewById(R.id.status3);
		completed[3] = (TextView) findViewById(R.id.completed3);
		head_one[3] = (LinearLayout) findViewById(R.id.ll3_1);
		head_two[3] = (LinearLayout) findViewById(R.id.ll3_2);
		
		refreshicon[4] = (ImageView) findViewById(R.id.refreshicon4);
		heading[4] = (TextView) findViewById(R.id.heading4);
		status[4] = (TextView) findViewById(R.id.status4);
		completed[4] = (TextView) findViewById(R.id.completed4);
		head_one[4] = (LinearLayout) findViewById(R.id.ll4_1);
		head_two[4] = (LinearLayout) findViewById(R.id.ll4_2);

		refreshicon[5] = (ImageView) findViewById(R.id.refreshicon5);
		heading[5] = (TextView) findViewById(R.id.heading5);
		status[5] = (TextView) findViewById(R.id.status5);
		completed[5] = (TextView) findViewById(R.id.completed5);
		head_one[5] = (LinearLayout) findViewById(R.id.ll5_1);
		head_two[5] = (LinearLayout) findViewById(R.id.ll5_2);
		
		refreshicon[6] = (ImageView) findViewById(R.id.refreshicon6);
		heading[6] = (TextView) findViewById(R.id.heading6);
		status[6] = (TextView) findViewById(R.id.status6);
		completed[6] = (TextView) findViewById(R.id.completed6);
		head_one[6] = (LinearLayout) findViewById(R.id.ll6_1);
		head_two[6] = (LinearLayout) findViewById(R.id.ll6_2);

		tab_bottom = (LinearLayout) findViewById(R.id.footerScrollView);	
		
		btnDrawer = (ImageView) findViewById(R.id.btnDrawer);
		// Starts gone; onCreate then makes it visible or invisible depending on DownloadStatus.
		btnDrawer.setVisibility(View.GONE);
	}
	
	/**
	 * Copies the config and technician values into fields and hides every status row until a sync
	 * shows them.
	 */
	private void setValues(TestAdapter adapter){
		Cursor cursor = adapter.getConfig();
		// Reads straight from the cursors getConfig and getTechnician return, so those cursors
		// must already be positioned on a row.
		DownloadStatus = cursor.getInt(cursor.getColumnIndex("DownloadStatus"));
		
		Cursor cursor1 = adapter.getTechnician();
		int ExportStatus = cursor1.getInt(cursor1.getColumnIndex("ExportStatus"));
		Email = cursor1.getString(cursor1.getColumnIndex("Email"));
		DealerID = cursor1.getInt(cursor1.getColumnIndex("DealerID"));	
		
		// The "data updated" text appears only when a previous run exists and ExportStatus is 1.
		// The completion callbacks reset ExportStatus to 0.
		if(DownloadStatus==1 && ExportStatus==1) message.setText("The data for your company has been updated. Please click the 'Download/Sync' button to download the new information. Please note that depending on " +
				"the number of changes and the speed of your Internet connection, the process could take between 5-10 minutes. " +
				"If you do not click the 'Sync' button, you will be out of sync with the rest of your company");
		else message.setText("Please click 'Download/Sync' button to start downloading data and files from server. Please note that depending on " +
				"the number of files and the speed of your Internet connection, the process could take between 5-10 minutes.");

		final_message.setVisibility(View.GONE);
		bttn_home.setVisibility(View.GONE);
		// All seven rows start hidden; each sync sequence reveals only the rows it uses.
		for(int i = 0; i < 7; i++){
			refreshicon[i].setVisibility(View.GONE);
			heading[i].setVisibility(View.GONE);
			status[i].setVisibility(View.GONE);
			completed[i].setVisibility(View.GONE);
		}
	}

	/**
	 * set gradient background for header
	 * @param color1 top gradient color
	 * @param color2 bottom gradient color
	 */
	public void setGradient(Integer color1, Integer color2) {
		// Both branches apply the same top-to-bottom gradient. setBackground exists from Jelly
		// Bean on, and older versions use setBackgroundDrawable.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1.intValue(), color2.intValue()});
		View l = getWindow().findViewById(R.id.gradient);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			l.setBackground(gd);
		} else {
			l.setBackgroundDrawable(gd);
		}
	}
		
	/**
	 * Compares the licence stored in the dealer table with the licenseType field, which
	 * DownloadLicenceType has just set from the web. A sync is forced when moving from PPP or both
	 * to ESM only, or from ESM only to PPP only.
	 */
	private void checkForXmlChange()
	{
		int licenseTypeNew = getLicenseType();
		
		Log.i("syncLicenseType", "oldLicenseType: "+licenseTypeNew);
		// Example: the field holds 1 and the table now gives 2, so IsForceSync becomes true. A
		// move from 0 to 1 matches no case and is not forced.
		if(licenseTypeNew == 2 && licenseType == 1)
			IsForceSync = true;
		else if(licenseTypeNew == 2 && licenseType == 0)
			IsForceSync = true;
		else if(licenseTypeNew == 1 && licenseType == 2)
			IsForceSync = true;
		else
			IsForceSync = false;

		// This check uses the field rather than the stored value, so the toggles follow the web
		// result.
		if(licenseType == 0)
			linearLayoutSyncOption.setVisibility(View.VISIBLE);
		else
			linearLayoutSyncOption.setVisibility(View.GONE);
		
		// A first download is never forced, whatever the licence change.
		if (DownloadStatus == 0) // first time download data then sync is not force 
			IsForceSync = false;
		
	}

	/**
	 * Called from onCreate after setValues, so DownloadStatus is already loaded when visibility is
	 * decided.
	 */
	private void setSyncOption()
	{
		licenseType = getLicenseType();
		
		if (licenseType == 0 && DownloadStatus == 1)
			linearLayoutSyncOption.setVisibility(View.VISIBLE);
		else
			linearLayoutSyncOption.setVisibility(View.GONE);
	}

	/**
	 * The web request runs on its own thread and writes licenseType whenever it finishes. This
	 * method does not wait: it returns the value stored in the dealer table at the time of the
	 * call.
	 */
	private int getLicenceFromWeb()
	{
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			final WakeLock wl = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
			wl.acquire();
			new Thread(new Runnable() {
				public void run() {
					
					SynchUtls synchUtls = new SynchUtls(getApplicationContext());
					licenseType = synchUtls.getLicenseTypeFromWeb();
					wl.release();
				}
			}).start();
		}
		
		// Assigns the stored licence to the field and returns it. The background thread may
		// replace the field afterwards.
		licenseType = getLicenseType();
		Log.i("syncLicenseType", " newLicenseType: "+licenseType);
		return licenseType;
	}
	
	
	/**
	 * Runs on the worker thread. It performs the PPP table steps in a fixed order, reports twenty
	 * steps in row 0, then posts the file downloads for rows 1 to 5 two seconds apart.
	 */
	private void synPPPOnlyData()
	{
		Log.i("sync_new", "sync ppp only");
		
		runOnUiThread(new Runnable() {
			public void run() {
				sync.setVisibility(View.GONE);
				//Sets the rotation speed of the refresh icon globally
				Animation myRotation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				// 3600 degrees over 15500 ms is ten turns, about 232 degrees a second, repeated
				// until each row clears its own animation.
				myRotation.setDuration(15500);
				myRotation.setRepeatCount(Animation.INFINITE);
				myRotation.setInterpolator(new LinearInterpolator());

				message.setVisibility(View.GONE);
				linearLayoutSyncOption.setVisibility(View.GONE);
				// Only rows 0 to 5 are shown; row 6 belongs to the ESM zip and stays hidden in
				// this sequence.
				for(int i = 0; i < 6; i++){
					heading[i].setVisibility(View.VISIBLE);
					refreshicon[i].startAnimation(myRotation);
				}
				refreshicon[0].setVisibility(View.VISIBLE);
				status[0].setVisibility(View.VISIBLE);
				status[0].setText("Completed process 0 out of 20");
			}
		});
		
		SynchUtls utls=new SynchUtls(MainSyncActivity.this,"MainSynch");			
		utls.synchronizeTechnicianFromJSON(this);

		// Steps 1 and 2 are posted back to back with no work between them, so the count moves from
		// 1 to 2 straight away.
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 1 out of 20");
			}
		});
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 2 out of 20");
			}
		});

		SynchronizeRepairCategory();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 3 out of 20");
			}
		});

		SynchronizeRepairDeailType();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 4 out of 20");
			}
		});


		SynchronizeRepairAndRepairDetailsRelation();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 5 out of 20");
			}
		});

		SynchronizeRepairDetails();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 6 out of 20");
			}
		});

		SynchronizeMarketing();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 7 out of 20");
			}
		});

		SynchronizeFolder();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 8 out of 20");
			}
		});

		SynchronizeFilesInFolder();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 9 out of 20");
			}
		});


		// Repair tasks and parts share step 10, so the counter still ends at twenty.
		SynchronizeRepairTask();
		SynchronizeRepairParts();

		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 10 out of 20");
			}
		});
		
		SynchronizeRepair();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 11 out of 20");
			}
		});
		
		SynchronizeWelcome();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 12 out of 20");
			}
		});

		SynchronizeSystem();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 13 out of 20");
			}
		});

		SynchronizeQuestions();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 14 out of 20");
			}
		});

		SynchronizeAnswers();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 15 out of 20");
			}
		});

		SynchronizeSystemQuestionRelation();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 16 out of 20");
			}
		});

		SynchronizeRepairTaskHeading();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 17 out of 20");
			}
		});
		
		utls.checkAndSendDeviceInfo();
		utls.synchDeleteLog();
		utls.synchTechnicianAppLog();

		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 18 out of 20");
			}
		});

		utls.synchBaseTablesData();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 19 out of 20");
			}
		});


		// Runs after every table step and before row 0 is marked done.
		SynchUtls.deleteCustomerData(MainSyncActivity.this);

		// Row 0 is marked done and row 1 switches to "Downloading..." before the first download
		// task is posted.
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 20 out of 20");

				refreshicon[0].clearAnimation();
				refreshicon[0].setVisibility(View.INVISIBLE);
				completed[0].setVisibility(View.VISIBLE);

				status[1].setVisibility(View.VISIBLE);
				status[1].setText("Downloading...");
				refreshicon[1].setVisibility(View.VISIBLE);
			}
		});

		// The worker thread sleeps, not the UI thread. The pause spaces out the posted tasks, and
		// the serial executor still runs them one after another.
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		// Logo (kind 1) and profile picture (kind 6) are posted together. Kind 6 never updates a
		// row, so row 1 reflects only the logo.
		runOnUiThread(new Runnable() {
			public void run() {
				DownloadDealerLogo();
				DownloadProfilePicName();
			}
		});

		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadWelcomeVideo();
			}
		});
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadRepairCategoryBttn();
			}
		});
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadRepairImage();
			}
		});
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				// The marketing task is the last one posted. Its completion reveals final_message
				// and records the run.
				DownloadMarketingFiles();
			}
		});
	}
	
	
	/**
	 * Runs the ESM-only sequence: seven steps in row 0, then the logo, welcome video, ESM zips and
	 * Why Us PDF. Rows 3 to 5 are hidden, and row 6 is relabelled so it reads as the fourth step.
	 */
	private void syncESMOnlyData()
	{
		Log.i("sync_new", "sync esm only");
		// Copies LastESMZipUpdatedDate into LastESMBaseTablesSynchDate before any ESM work. The
		// zip task copies it back only when every zip arrives.
		updateEsmLastSyncDateToZipSyncDate();
		
		runOnUiThread(new Runnable() {
			public void run() {
				sync.setVisibility(View.GONE);
				//Sets the rotation speed of the refresh icon globally
				Animation myRotation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				myRotation.setDuration(15500);
				myRotation.setRepeatCount(Animation.INFINITE);
				myRotation.setInterpolator(new LinearInterpolator());

				message.setVisibility(View.GONE);
				linearLayoutSyncOption.setVisibility(View.GONE);
				for(int i = 0; i < 7; i++){
					// Animates rows 0, 1, 2 and 6, which are the only rows this sequence uses.
					if (i < 3 || i == 6) {
						heading[i].setVisibility(View.VISIBLE);
						refreshicon[i].startAnimation(myRotation);
					}					
				}

				head_one[3].setVisibility(View.GONE);
				head_two[3].setVisibility(View.GONE);
				head_one[4].setVisibility(View.GONE);
				head_two[4].setVisibility(View.GONE);
				head_one[5].setVisibility(View.GONE);
				head_two[5].setVisibility(View.GONE);				
				
				// Row 6 is relabelled "4." because rows 3 to 5 are hidden and it appears fourth on
				// screen.
				heading[6].setText("4. Downloading ESM Files");
				
				refreshicon[0].setVisibility(View.VISIBLE);
				status[0].setVisibility(View.VISIBLE);
				status[0].setText("Completed process 0 out of 7");
			}
		});
		
		SynchUtls utls=new SynchUtls(MainSyncActivity.this,"MainSynch");
		utls.synchronizeTechnicianFromJSON(this);

		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 1 out of 7");
			}
		});
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 2 out of 7");
			}
		});

		SynchronizeWelcome();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 3 out of 7");
			}
		});

		// Sends the device info and logs, including the ESM delete log, before the ESM data and
		// templates.
		utls.checkAndSendDeviceInfo();
		utls.synchDeleteLog();
		utls.synchDeleteLog_ESM();
		utls.synchTechnicianAppLog();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 4 out of 7");
			}
		});
		
		utls.syncESMData();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 5 out of 7");
			}
		});
		
		utls.syncTemplate();		
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 6 out of 7");
			}
		});
		
		// Step 7 has no work of its own; it only marks row 0 done and starts row 1.
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 7 out of 7");

				refreshicon[0].clearAnimation();
				refreshicon[0].setVisibility(View.INVISIBLE);
				completed[0].setVisibility(View.VISIBLE);

				status[1].setVisibility(View.VISIBLE);
				status[1].setText("Downloading...");
				refreshicon[1].setVisibility(View.VISIBLE);
			}
		});

		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadDealerLogo();
				DownloadProfilePicName();
			}
		});

		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadWelcomeVideo();
			}
		});
		
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}
		
		runOnUiThread(new Runnable() {
			public void run() {
				// Starts the zip task and the PDF task in the same UI callback. The zip task
				// finishes the run for ESM only.
				DownloadZipFileESM(utls);
				DownloadWhyUsPDF();
			}
		});

	}
	
	
	/**
	 * Runs the dual sequence: every PPP table step plus the ESM data and template steps,
	 * twenty-two in all. All seven rows are animated, and the download phase covers PPP files
	 * followed by the ESM zips and PDF.
	 */
	private void syncBothPPPESMData()
	{
		Log.i("sync_new", "sync both");
		// Same date copy as in syncESMOnlyData, so a zip download that does not finish leaves the
		// previous zip date in place.
		updateEsmLastSyncDateToZipSyncDate();
		
		runOnUiThread(new Runnable() {
			public void run() {
				sync.setVisibility(View.GONE);
				//Sets the rotation speed of the refresh icon globally
				Animation myRotation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				myRotation.setDuration(15500);
				myRotation.setRepeatCount(Animation.INFINITE);
				myRotation.setInterpolator(new LinearInterpolator());

				message.setVisibility(View.GONE);
				linearLayoutSyncOption.setVisibility(View.GONE);
				// All seven rows animate because both products' downloads follow.
				for(int i = 0; i < 7; i++){
					heading[i].setVisibility(View.VISIBLE);
					refreshicon[i].startAnimation(myRotation);
				}
				refreshicon[0].setVisibility(View.VISIBLE);
				status[0].setVisibility(View.VISIBLE);
				status[0].setText("Completed process 0 out of 22");
			}
		});
		
		SynchUtls utls = new SynchUtls(MainSyncActivity.this,"MainSynch");			
		utls.synchronizeTechnicianFromJSON(this);

		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 1 out of 22");
			}
		});
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 2 out of 22");
			}
		});

		SynchronizeRepairCategory();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 3 out of 22");
			}
		});

		SynchronizeRepairDeailType();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 4 out of 22");
			}
		});


		SynchronizeRepairAndRepairDetailsRelation();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 5 out of 22");
			}
		});

		SynchronizeRepairDetails();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 6 out of 22");
			}
		});

		SynchronizeMarketing();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 7 out of 22");
			}
		});

		SynchronizeFolder();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 8 out of 22");
			}
		});

		SynchronizeFilesInFolder();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 9 out of 22");
			}
		});


		SynchronizeRepairTask();
		SynchronizeRepairParts();

		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 10 out of 22");
			}
		});
		
		SynchronizeRepair();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 11 out of 22");
			}
		});
		
		SynchronizeWelcome();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 12 out of 22");
			}
		});

		SynchronizeSystem();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 13 out of 22");
			}
		});

		SynchronizeQuestions();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 14 out of 22");
			}
		});

		SynchronizeAnswers();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 15 out of 22");
			}
		});

		SynchronizeSystemQuestionRelation();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 16 out of 22");
			}
		});

		SynchronizeRepairTaskHeading();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 17 out of 22");
			}
		});
		
		// The ESM delete log is added to the PPP log steps here, which is why this sequence has
		// two more steps than PPP only.
		utls.checkAndSendDeviceInfo();
		utls.synchDeleteLog();
		utls.synchDeleteLog_ESM();
		utls.synchTechnicianAppLog();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 18 out of 22");
			}
		});
		
		utls.syncESMData();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 19 out of 22");
			}
		});
		
		utls.syncTemplate();		
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 20 out of 22");
			}
		});
		

		utls.synchBaseTablesData();
		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 21 out of 22");
			}
		});


		SynchUtls.deleteCustomerData(MainSyncActivity.this);

		runOnUiThread(new Runnable() {
			public void run() {
				status[0].setText("Completed process 22 out of 22");

				refreshicon[0].clearAnimation();
				refreshicon[0].setVisibility(View.INVISIBLE);
				completed[0].setVisibility(View.VISIBLE);

				status[1].setVisibility(View.VISIBLE);
				status[1].setText("Downloading...");
				refreshicon[1].setVisibility(View.VISIBLE);
			}
		});

		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadDealerLogo();
				DownloadProfilePicName();
			}
		});

		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadWelcomeVideo();
			}
		});
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadRepairCategoryBttn();
			}
		});
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadRepairImage();
			}
		});
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}

		runOnUiThread(new Runnable() {
			public void run() {
				DownloadMarketingFiles();
			}
		});
		// Zip and PDF tasks are posted last, two seconds after the marketing task.
		try { Thread.sleep(2*1000);} catch (final InterruptedException e) {e.printStackTrace();}
		
		runOnUiThread(new Runnable() {
			public void run() {
				DownloadZipFileESM(utls);
				DownloadWhyUsPDF();
			}
		});

	}
	
	/**
	 * Reads only the first dealer row. Returns 0 when both flags are 1, 1 when only PPP is 1, 2 in
	 * every other case (including both flags 0), and -1 when the table is empty or the query
	 * fails.
	 */
	private int getLicenseType()
	{
		int licenseType = -1;//0 - both active | 1 - ppp only active | 2 - esm only active
		
		try { 
			SQLiteDatabase sqliteDB;
			sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			
			// SQLite's AND yields 1 only when both flags are non-zero, which is what Both tests
			// against.
			String query = 	"SELECT (IsActivePPP AND IsActiveESM) AS Both, IsActivePPP AS PPP, IsActiveESM AS ESM FROM dealer";
			
			Cursor c = sqliteDB.rawQuery(query, null);
			// Both branches break, so the loop examines at most one row.
			while (c.moveToNext()) {
				
				if( c.getInt(c.getColumnIndex("Both")) == 1 )
				{	
					licenseType = 0;
					break;
				}
				else
				{
					
					if( c.getInt(c.getColumnIndex("PPP")) == 1 )
						licenseType = 1; //ppp only active
					else
						licenseType = 2; //esm only active
					break;
				}
			}
			c.close();
			sqliteDB.close();
		}catch(Exception e) {e.printStackTrace();}

		return licenseType;
	}
	/**
	 * Fetches the licence type from the web while a progress dialog is shown
	 * */
	class DownloadLicenceType extends AsyncTask<String, String, String> {

		/**
		 * Not cancelable, so the screen stays blocked until onPostExecute dismisses the dialog.
		 */
		ProgressDialog progressDialog;
		Context context;
		
		public DownloadLicenceType(Context context)
		{
			this.context = context;
		}
		
		
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
	        progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected String doInBackground(String... args) {
			SynchUtls synchUtils = new SynchUtls(context);
			// Converts the int to its decimal string, so onPostExecute always receives a parseable
			// number.
			return ""+synchUtils.getLicenseTypeFromWeb();
		}

		
		protected void onPostExecute(String licenceType) {
			super.onPostExecute(licenceType);
            progressDialog.dismiss();
            if(licenceType != null)
            {
            	// Sets the field first, because checkForXmlChange compares this web value with the
            	// one stored in the dealer table.
            	licenseType = Integer.parseInt(licenceType);
            	
        		// After a previous run, the drawer is shown and the force decision is
        		// recalculated. Before the first run, the toggles stay hidden.
        		if(DownloadStatus==1){
        			btnDrawer.setVisibility(View.VISIBLE);
        			IsForceSync=false;
        			
        			checkForXmlChange();
        		}
        		else{
        			btnDrawer.setVisibility(View.INVISIBLE);
        			linearLayoutSyncOption.setVisibility(View.GONE);        			
        			Log.i("syncLicenseType", "force sync licenseType: "+licenseType);
        		}
            }    
		}
	}	
	
	/**
	 * Resolves a server-supplied file name inside the parent of the files directory. Any name that
	 * canonicalizes outside that folder, or to the folder itself, throws IOException; "../x" is
	 * refused while "icon.png" passes.
	 */
	private File resolveDownloadTarget(String fileName) throws IOException {
		File base = new File(getApplicationContext().getFilesDir().getParent()).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		// The separator is added to the base so that a sibling folder whose name starts with the
		// base name does not pass the prefix test.
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return target;
	}

	/**
	 * Run before any ESM work. It makes the base-tables date equal to the last confirmed zip date,
	 * and the zip task later copies it back only on full success.
	 */
	private void updateEsmLastSyncDateToZipSyncDate() {
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		db.execSQL("UPDATE technician SET LastESMBaseTablesSynchDate = LastESMZipUpdatedDate");
    	db.close();
	}
	
	
	/**
	 * Downloads the files listed in the local tables for the given endpoint
	 * */
	public class DownloadAsync extends AsyncTask<String, String, String> {
		/**
		 * i counts files with usable names, numberOfFiles is the matching row count, and
		 * downloadKind (1 to 6) selects the query, name column, timestamp update and status row.
		 */
		int i; Integer numberOfFiles = 0, downloadKind = 0;
		PowerManager pm; WakeLock wl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		    pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		    wl = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
			// Each task holds its own wake lock, acquired on the UI thread before the background
			// work starts.
			wl.acquire();
		}

		@Override
		protected String doInBackground(String... aurl) {
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			
			// Splits off the marker segment. Example: the logo URL yields "DownloadDealerLogo" as
			// the marker, and the rest, ending in "logo_img/", becomes the base folder.
			String FileName = aurl[0].substring(aurl[0].lastIndexOf("/")+1); aurl[0] = aurl[0].replace(FileName,"");
			String Query = null;
			// Every query selects rows whose local timestamp differs from the web one or is null,
			// so only new or changed files are fetched.
			if (FileName.equals("DownloadDealerLogo")) {
				downloadKind = 1;
				Query = "SELECT ID, Logo FROM dealer WHERE SyncStatus = 1 and (LogoWebUpdateDateTime <> LogoiPadUpdateDateTime or LogoiPadUpdateDateTime is Null)";
			}
			if (FileName.equals("DownloadWelcomeVideo")) {
				downloadKind = 2;
				Query = "SELECT ID, video_file FROM welcome WHERE SyncStatus = 1  " +
						" and (File_WebLastUpdatedDateTime <> File_iPadLastUpdatedDateTime or File_iPadLastUpdatedDateTime is Null)";
			}
			if (FileName.equals("DownloadRepairCategoryBttn")) {
				downloadKind = 3;
				Query = "SELECT ID, Icon_File_Name FROM repair_category WHERE SyncStatus = 1 " +
						"and (Icon_FileLastUpdatedDateTime <> IconiPadUpdateDateTime or IconiPadUpdateDateTime is Null)";
			}
			if (FileName.equals("DownloadRepairImage")) {
				downloadKind = 4;
				Query = "SELECT ID, Repair_Image FROM repair WHERE SyncStatus = 1 and DealerSpecific_isDisplay = 1 " +
						"and (Repair_Image_WebLastUpdatedDateTime <> Repair_Image_iPadLastUpdatedDateTime or Repair_Image_iPadLastUpdatedDateTime is Null)";
			}
			if (FileName.equals("DownloadMarketingFiles")) {
				downloadKind = 5;
				Query = "SELECT tb1.ID, tb1.File_Name FROM marketing tb1 left outer join repair tb2 on tb1.Repair_ID = tb2.ID " +
						"WHERE tb1.SyncStatus = 1 and (tb2.DealerSpecific_isDisplay = 1 or tb1.PageCategory = 'Files') " +
						"and tb1.FileType <> 'Link' and tb1.File_Size > 0 " +
						"and (tb1.File_WebLastUpdatedDateTime <> tb1.File_iPadLastUpdatedDateTime or tb1.File_iPadLastUpdatedDateTime is Null)";
			}
			if (FileName.equals("ProfilePicName")) {
				downloadKind = 6;
				Query = "SELECT ID, ProfilePicName FROM technician WHERE SyncStatus = 1 " +
						"and (Image_LastUpdatedDateTime <> iPadImage_LastUpdatedDateTime or iPadImage_LastUpdatedDateTime is Null)";
			}
			
			Cursor getFileName = db.rawQuery(Query, null);
			if(getFileName.getCount()!=0) {
				// numberOfFiles feeds the "n of m" text. Kind 2 resets it to 0 inside the loop, so
				// the welcome row ends with a plain "Downloaded.".
				numberOfFiles = getFileName.getCount();
				// Moves onto the first row before the do-while, because the body reads the current
				// row before advancing.
				getFileName.moveToNext();
				Log.i("count", Query+"--"+getFileName.getCount());
				String BaseURL = aurl[0];
				i = 1;
				do{
					if(downloadKind == 1) {
						FileName = getFileName.getString(getFileName.getColumnIndex("Logo"));
					}
					if(downloadKind == 2) {
						FileName = getFileName.getString(getFileName.getColumnIndex("video_file"));
							numberOfFiles=0;
					}
					if(downloadKind == 3) {
						FileName = getFileName.getString(getFileName.getColumnIndex("Icon_File_Name"));
						// Kinds 3 to 6 publish a running count; kinds 1 and 2 publish nothing
						// while downloading.
						publishProgress("Downloading "+i+" of "+numberOfFiles);	
					}
					if(downloadKind == 4) {
						FileName = getFileName.getString(getFileName.getColumnIndex("Repair_Image"));
						publishProgress("Downloading "+i+" of "+numberOfFiles);							
					}
					if(downloadKind == 5) {
						FileName = getFileName.getString(getFileName.getColumnIndex("File_Name"));
						publishProgress("Downloading "+i+" of "+numberOfFiles);							
					}
					if(downloadKind == 6) {
						FileName = getFileName.getString(getFileName.getColumnIndex("ProfilePicName"));
						publishProgress("Downloading "+i+" of "+numberOfFiles);							
					}
					
					// Null names become empty, and names of three characters or fewer are skipped
					// without advancing i.
					if(FileName==null){ FileName = ""; }				
					if(FileName.length() > 3) {							
						try {
							// Only spaces are escaped. "Spring Promo.pdf" is fetched as
							// "Spring%20Promo.pdf".
							aurl[0] = BaseURL+FileName; aurl[0] = aurl[0].replace(" ","%20");
							URL urlNoSpace = new URL(aurl[0]);
							URLConnection conection = urlNoSpace.openConnection();
							conection.connect();
							conection.setConnectTimeout(10 * 60000);

							InputStream input = new BufferedInputStream(urlNoSpace.openStream());
							
							// Marketing files and welcome videos are saved with underscores for
							// spaces, so the same file is stored as "Spring_Promo.pdf". Other
							// kinds keep their spaces.
							if(downloadKind == 5 || downloadKind == 2) FileName = FileName.replace(" ", "_");
							File target = resolveDownloadTarget(FileName);
							OutputStream output = new FileOutputStream(target);
							String FilePath = target.getPath();
							// Sets mode 777 on the new file through a separate chmod process,
							// giving read, write and execute to every user.
							Runtime.getRuntime().exec(new String[] {"chmod", "777", FilePath});

														
							// Copies in 1 KB chunks until read returns -1 at end of stream.
							byte data[] = new byte[1024];
							int count;
							while ((count = input.read(data)) != -1) {
								output.write(data, 0, count);
							}

							output.flush();
							output.close();
							input.close(); 
							
							// The local timestamp is set equal to the web one only after the copy
							// succeeds. Any exception skips this update, so the file is fetched
							// again on the next run.
							if(downloadKind == 1) db.execSQL("update dealer set LogoiPadUpdateDateTime = LogoWebUpdateDateTime where ID = "+getFileName.getInt(getFileName.getColumnIndex("ID")));
							if(downloadKind == 2) db.execSQL("update welcome set File_iPadLastUpdatedDateTime = File_WebLastUpdatedDateTime where ID = "+getFileName.getInt(getFileName.getColumnIndex("ID")));
							if(downloadKind == 3) db.execSQL("update repair_category set IconiPadUpdateDateTime = Icon_FileLastUpdatedDateTime where ID = "+getFileName.getInt(getFileName.getColumnIndex("ID")));
							if(downloadKind == 4) db.execSQL("update repair set Repair_Image_iPadLastUpdatedDateTime = Repair_Image_WebLastUpdatedDateTime where ID = "+getFileName.getInt(getFileName.getColumnIndex("ID")));
							if(downloadKind == 5) db.execSQL("update marketing set File_iPadLastUpdatedDateTime = File_WebLastUpdatedDateTime where ID = "+getFileName.getInt(getFileName.getColumnIndex("ID")));
							if(downloadKind == 6) db.execSQL("update technician set iPadImage_LastUpdatedDateTime = Image_LastUpdatedDateTime where ID = "+getFileName.getInt(getFileName.getColumnIndex("ID")));
						} catch (Exception e) {
							 e.printStackTrace();
						} 
						// Counts every file attempted with a usable name, whether it succeeded or
						// not.
						i++;
					}
				}while(getFileName.moveToNext());
			}
			getFileName.close();
			db.close();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Decides which kind produces no row update. For ESM only, kinds above 3 are clamped
			// to 3 and ignored, so kind 6 becomes 3 and returns. Otherwise kind 6 is ignored.
			int licenseTypeCheck = 3;
			if(licenseType == 2)
			{
				// The clamp changes the field itself, so onPostExecute sees the clamped value as
				// well.
				if(downloadKind > 3)
					downloadKind = 3;

				licenseTypeCheck = 3;
			}
			else
				licenseTypeCheck = 6;

			if(downloadKind == licenseTypeCheck)
				return;

			status[downloadKind].setText(""+progress[0]);
			
		}		

		@Override
		protected void onPostExecute(String unused) {
			int licenseTypeCheck = 3;
			if(licenseType == 2)
			{
				if(downloadKind > 3)
					downloadKind = 3;

				licenseTypeCheck = 3;
			}
			else
				licenseTypeCheck = 6;

			if(downloadKind == licenseTypeCheck)
				return;

			// Kind 2 or an empty result shows plain "Downloaded.". Otherwise i has run one past
			// the last file: three files leave i at 4, which shows "Downloaded 3 of 3".
			if(numberOfFiles == 0)
				status[downloadKind].setText("Downloaded.");
			else{							
				i--;
				status[downloadKind].setText("Downloaded "+i+" of "+numberOfFiles);				
			}
			
			refreshicon[downloadKind].clearAnimation();
			refreshicon[downloadKind].setVisibility(View.INVISIBLE);
			completed[downloadKind].setVisibility(View.VISIBLE);
			// The last row is kind 5 for PPP and dual runs (6 - 1) and kind 2 for ESM only (3 -
			// 1).
			if(downloadKind == (licenseTypeCheck-1)){

				// The PPP-only run ends here. For licences 0 and 2 the zip task does this work,
				// and the block below repeats it here only after a previous run.
				if(licenseType == 1) {
					final_message.setVisibility(View.VISIBLE);
					
					// The home button is only offered on the first download; later runs leave the
					// user on this screen.
					if(DownloadStatus==0)//if first time downloading
					{
						bttn_home.setVisibility(View.VISIBLE);
						bttn_home.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), HVACHome.class);
								startActivity(intent);
							}
						});
					}
					
					SQLiteDatabase sqliteDB;
					sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
					// Resets ExportStatus, so the next visit shows the plain introduction instead
					// of the "data updated" text.
					sqliteDB.execSQL("update technician set ExportStatus = 0");
					Calendar mCalendar = Calendar.getInstance();
					int year = mCalendar.get(Calendar.YEAR); // current year
					int month = mCalendar.get(Calendar.MONTH); 
					int day = mCalendar.get(Calendar.DAY_OF_MONTH); 
					String date = (month+1) + "/"+ day + "/" +year;

					// Same M/D/YYYY format that checkTodayLogin compares, so the login screen is
					// skipped for the rest of today.
					sqliteDB.execSQL("update config set LastLoginDate = '" + date + "'");					
					 
					// onPostExecute runs on the UI thread, so the two blocking server calls go to
					// a new thread.
					new Thread(new Runnable() {
					
						@Override
						public void run() {

					 		// update download status and sync status
					 		HttpClient Client = new DefaultHttpClient();
					 		HttpContext localContext = new BasicHttpContext();

					 		// Reports sync status and login date in that order on one client.
					 		// Responses are ignored and failures are only printed.
					 		HttpGet httpget = new HttpGet("https://sync-portal.example/admin/xcode/update-sync-status.php?DealerID="+DealerID+"&device=android&version=16.2&EmailID="+Email);
					 		HttpGet httpgetDate = new HttpGet("https://sync-portal.example/admin/xcode/update-tech-login-date.php?DealerID="+DealerID+"&device=android&version=16.2&EmailID="+Email);

					 		try {
					 			Client.execute(httpget, localContext);
					 			Client.execute(httpgetDate, localContext);
					 		} catch (ClientProtocolException e) {
					 			e.printStackTrace();
					 		} catch (IOException e) {
					 			e.printStackTrace();
					 		}
						}
					}).start();

					// The field takes the pre-update value (0 on a first run) before the row is
					// set to 1. installedStatus and DownloadStatus of 1 make the next open treat
					// setup as done.
					Cursor cursor = sqliteDB.rawQuery("SELECT DownloadStatus FROM config", null);
					if(cursor.getCount()!=0) {
						cursor.moveToNext();
						DownloadStatus = cursor.getInt(cursor.getColumnIndex("DownloadStatus"));
						sqliteDB.execSQL("update config set installedStatus = 1, DownloadStatus = 1");
						sqliteDB.close();
					}								
				}
				
				// For licences 0 and 2 after a previous run, the same completion work is done here
				// as in the PPP branch.
				if(DownloadStatus != 0 && licenseType != 1 )
				{
					
					SQLiteDatabase sqliteDB;
					sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
					sqliteDB.execSQL("update technician set ExportStatus = 0");
					Calendar mCalendar = Calendar.getInstance();
					int year = mCalendar.get(Calendar.YEAR); // current year
					int month = mCalendar.get(Calendar.MONTH); 
					int day = mCalendar.get(Calendar.DAY_OF_MONTH); 
					String date = (month+1) + "/"+ day + "/" +year;

					sqliteDB.execSQL("update config set LastLoginDate = '" + date + "'");					
					 
					new Thread(new Runnable() {
					
						@Override
						public void run() {

					 		// update download status and sync status
					 		HttpClient Client = new DefaultHttpClient();
					 		HttpContext localContext = new BasicHttpContext();

					 		HttpGet httpget = new HttpGet("https://sync-portal.example/admin/xcode/update-sync-status.php?DealerID="+DealerID+"&device=android&version=16.2&EmailID="+Email);
					 		HttpGet httpgetDate = new HttpGet("https://sync-portal.example/admin/xcode/update-tech-login-date.php?DealerID="+DealerID+"&device=android&version=16.2&EmailID="+Email);

					 		try {
					 			Client.execute(httpget, localContext);
					 			Client.execute(httpgetDate, localContext);
					 		} catch (ClientProtocolException e) {
					 			e.printStackTrace();
					 		} catch (IOException e) {
					 			e.printStackTrace();
					 		}
						}
					}).start();

					Cursor cursor = sqliteDB.rawQuery("SELECT DownloadStatus FROM config", null);
					if(cursor.getCount()!=0) {
						cursor.moveToNext();
						DownloadStatus = cursor.getInt(cursor.getColumnIndex("DownloadStatus"));
						sqliteDB.execSQL("update config set installedStatus = 1, DownloadStatus = 1");
						sqliteDB.close();
					}					
				}
				wl.release();									
			}
			else {
				// Not the last kind: the next row is revealed with "Downloading...". Example: kind
				// 2 finishing starts row 3, which relies on tasks running one after another.
				refreshicon[downloadKind+1].setVisibility(View.VISIBLE);
				status[downloadKind+1].setVisibility(View.VISIBLE);
				status[downloadKind+1].setText("Downloading...");
			}									
		}
	}

	public  class ESMDownloadZIPFilesAsync extends AsyncTask<String, String, String> {
		/**
		 * count holds two values: the number of zip files to fetch and a size that the status text
		 * shows in MB.
		 */
		int i; Integer numberOfFiles = 0, downloadKind = 0;
		PowerManager pm; WakeLock wl;
		double[] count = new double[] {0,0};
		SynchUtls synchUtils;
		public ESMDownloadZIPFilesAsync(SynchUtls synchUtils)
		{
			this.synchUtils = synchUtils;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		    wl = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
			wl.acquire();
			
			// Reads the count on the UI thread before the download starts.
			count = synchUtils.getZIPFilesCount();
			
			// Starts as true. The completion check in onPostExecute reads whatever value
			// downloadZIPFileData leaves on the shared instance.
			synchUtils.isZipFileDownloadCompleted = true; //intially
		}
		
		@Override
		protected String doInBackground(String... aurl) {

			// Publishes once to show the file count; the "0" argument is not used, because the
			// text comes from count.
			publishProgress("0");
			
			// Blocks the background thread until every zip has been handled.
			synchUtils.downloadZIPFileData();
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			
			refreshicon[6].setVisibility(View.VISIBLE);
			status[6].setVisibility(View.VISIBLE);
			// Example: count {3, 12.5} shows "Downloading 3 files. (12.5MB)". A count of 0 shows
			// "Downloaded." and stops the spinner at once.
			if(count[0] > 0)
				status[6].setText("Downloading "+(int)count[0]+" files. ("+count[1]+"MB)");
			else
			{
				status[6].setText("Downloaded.");
				refreshicon[6].clearAnimation();
				refreshicon[6].setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		protected void onPostExecute(String unused) {
			// Row 6 is marked done whatever the outcome; the completion check below decides
			// whether the dates move.
			status[6].setText("Downloaded.");
			completed[6].setVisibility(View.VISIBLE);
			refreshicon[6].clearAnimation();
			refreshicon[6].setVisibility(View.INVISIBLE);
			
			final_message.setVisibility(View.VISIBLE);
			// Offers the home button only on a first download, as the PPP completion does.
			if(DownloadStatus==0)//if first time downloading
			{
				bttn_home.setVisibility(View.VISIBLE);
				bttn_home.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), HVACHome.class);
						startActivity(intent);
					}
				});
			}
			
			SQLiteDatabase sqliteDB;
			sqliteDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			sqliteDB.execSQL("update technician set ExportStatus = 0");
			
			// Copies the base-tables date back into the zip date only when the download reports
			// success and every expected file arrived. For example, 5 expected and 4 completed
			// leaves the earlier zip date, so the next sync compares against it again.
			if (synchUtils.isZipFileDownloadCompleted && count[0] <= synchUtils.ZipFileDownloadCompletedCount) {
				sqliteDB.execSQL("UPDATE technician SET LastESMZipUpdatedDate = LastESMBaseTablesSynchDate");
				Log.i("SynchUtls", "db updated LastESMZipUpdatedDate = LastESMBaseTablesSynchDate ");
			}
			
			Log.i("SynchUtls", "zip download status: "+synchUtils.isZipFileDownloadCompleted +"  total count = "+count[0] +
					"  received count = "+ synchUtils.ZipFileDownloadCompletedCount);
			
			Calendar mCalendar = Calendar.getInstance();
			int year = mCalendar.get(Calendar.YEAR); // current year
			int month = mCalendar.get(Calendar.MONTH); 
			int day = mCalendar.get(Calendar.DAY_OF_MONTH); 
			String date = (month+1) + "/"+ day + "/" +year;

			// Written in the same format checkTodayLogin expects, so today's login check passes
			// after a completed sync.
			sqliteDB.execSQL("update config set LastLoginDate = '" + date + "'");
			Log.i("SYNChronize", "updating config last login-"+date);
			
			
			// The server calls block, so they run on their own thread instead of the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {

					// update download status and sync status
					HttpClient Client = new DefaultHttpClient();
					HttpContext localContext = new BasicHttpContext();

					HttpGet httpget = new HttpGet("https://sync-portal.example/admin/xcode/update-sync-status.php?DealerID="+DealerID+"&device=android&version=16.2&EmailID="+Email);
					HttpGet httpgetDate = new HttpGet("https://sync-portal.example/admin/xcode/update-tech-login-date.php?DealerID="+DealerID+"&device=android&version=16.2&EmailID="+Email);

					try {
						Client.execute(httpget, localContext);
						Client.execute(httpgetDate, localContext);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();

			// Keeps the old DownloadStatus in the field, then marks the install and download done
			// in config.
			Cursor cursor = sqliteDB.rawQuery("SELECT DownloadStatus FROM config", null);
			if(cursor.getCount()!=0) {
				cursor.moveToNext();
				DownloadStatus = cursor.getInt(cursor.getColumnIndex("DownloadStatus"));
				sqliteDB.execSQL("update config set installedStatus = 1, DownloadStatus = 1");
				sqliteDB.close();
				Log.i("SYNChronize", "updating config");
			}
			wl.release();
			
		}
	}
	
	
	public class ESMDownloadAsync extends AsyncTask<String, String, String> {
		/**
		 * Only the wake lock fields are used; the download covers the single Why Us PDF named in
		 * the first dealer row with SyncStatus 1.
		 */
		int i; Integer numberOfFiles = 0, downloadKind = 0;
		PowerManager pm; WakeLock wl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		    wl = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
			wl.acquire();
		}

		@Override
		protected String doInBackground(String... aurl) {
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

			// The URL ends in a slash, so the extracted name is empty and the URL stays unchanged
			// as the dealer folder.
			String FileName = aurl[0].substring(aurl[0].lastIndexOf("/")+1); aurl[0] = aurl[0].replace(FileName,"");
			String Query = null;
			
			Query = "SELECT ID, WhyUsPDF FROM dealer WHERE SyncStatus = 1";
			
			Cursor getFile = db.rawQuery(Query, null);
			if(getFile.getCount()!=0) {
				numberOfFiles = getFile.getCount();
				// Only the first dealer row is read, even when more match.
				if(getFile.moveToNext()) {
									
					String url = aurl[0];

					FileName = getFile.getString(getFile.getColumnIndex("WhyUsPDF"));
					if(FileName==null){ FileName = ""; }				
					// Names of three characters or fewer are skipped, matching the rule in
					// DownloadAsync.
					if(FileName.length() > 3) {							
						try {
							url = url+FileName; 
							url = url.replace(" ","%20");
							URL urlNoSpace = new URL(url);
							URLConnection conection = urlNoSpace.openConnection();
							conection.connect();
							// The content length is -1 when the server does not send one; the
							// percentage below then comes out negative.
							int lenghtOfFile = conection.getContentLength();
							Log.i("whyus", "lenghtOfFile: "+lenghtOfFile+" \nurl: "+url);
							InputStream input = new BufferedInputStream(urlNoSpace.openStream(), 8192);
							// The PDF is saved under its original name, spaces included, inside
							// the folder resolveDownloadTarget allows.
							OutputStream output = new FileOutputStream(resolveDownloadTarget(FileName));
							byte data[] = new byte[1024];
							long total = 0;
							int count;
							while ((count = input.read(data)) != -1) {
								total += count;
								// Percentage of bytes received. Example: 512 KB read of 1024 KB
								// gives 50.
								publishProgress(""+(int)((total*100)/lenghtOfFile));
								output.write(data, 0, count);
							}

							output.flush();
							output.close();
							input.close(); 

							
						} catch (Exception e) {

						} 
					}
				}
			} 
			getFile.close();
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Progress is only written to the log; no row shows this download.
			Log.i("whyus", "progress: "+progress[0]);
		}		

		@Override
		protected void onPostExecute(String unused) {
			// Releases the lock taken in onPreExecute once the PDF step ends, whether it succeeded
			// or not.
			wl.release();
		}
	}
	
	
	
	/**
	 * setup the initial setting and creating popup window for the location help.
	 *
	 * @param stringHelpText help text to be displayed in the location help.
	 */
	private void setLocationHelpToolTip(int stringHelpText)
	{
		// A new popup replaces the field on every call, so the text set here is what the next show
		// displays.
		popupWindowLocHelp = new PopupWindow(MainSyncActivity.this);

		LayoutInflater layoutInflater = getLayoutInflater();
		View viewHelpPopBackground = layoutInflater.inflate(R.layout.pop_help_esm, null);

		TextViewDrawer textView = (TextViewDrawer) viewHelpPopBackground.findViewById(R.id.tv_help_esm);
		textView.setText(getResources().getString(stringHelpText));

		viewHelpPopBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.esm_help_popup_background));

		// setting the view for the popup window.
		popupWindowLocHelp.setContentView(viewHelpPopBackground);
		
		// setting height, width of the popup window.
		popupWindowLocHelp.setHeight(LayoutParams.WRAP_CONTENT);
		// The width comes from a dimension resource, while the height follows the content.
		popupWindowLocHelp.setWidth(getResources().getDimensionPixelSize(R.dimen._450dp));

		// setting the popup window status.
		popupWindowLocHelp.setOutsideTouchable(true);
		// Outside-touchable plus focusable lets a tap outside close the popup. The transparent
		// background drawable below is what makes outside touches dismiss the window on older
		// platform versions.
		popupWindowLocHelp.setFocusable(true);
		
		// setting transparent as background to the popups.
		popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * display help popup for the location.
	 *
	 * @param view view on which the help button is clicked.
	 */
	private void showLocationHelpToolTip(View view)
	{
		int[] location = new int[2];

		view.getLocationOnScreen(location);

		int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
		int x = location[0] - (width - view.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding));
		int height;
		if (popupWindowLocHelp.getContentView().getMeasuredHeight() == 0) {
			height = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_height);
		} else  {
			height = popupWindowLocHelp.getContentView().getMeasuredHeight();
		}
		int y = location[1] - view.getMeasuredHeight() - height;
		// Anchors the popup just below the tapped help icon, so the popup moves with the icon
		// wherever it sits.
		popupWindowLocHelp.showAsDropDown(view);
	}
}
