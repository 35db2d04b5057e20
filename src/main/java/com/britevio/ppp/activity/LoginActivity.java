/*
 * Signs a technician in, in one of two modes that onCreate picks from config.InstalledStatus. On a
 * device not yet installed, the email and password go to DownloadAsync2. It fetches the technician
 * record from the server, stores it, marks technician and config as installed and opens main sync.
 * On an installed device only the password is asked. With no network it is checked against the
 * stored technician; otherwise DownloadAsync refreshes the technician row from the server and
 * routes to home or main sync, falling back to the local check when the request fails. The click
 * listeners fill usr and pswd, which the tasks read later.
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
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.p3phoneapp.Home;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TestAdapter;
import com.britevio.p3phoneapp.Utls;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.mainSync.PhoneAppMainSyncActivity;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.HVACHome;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class LoginActivity extends Activity {
	Button cancel, enter;
	EditText user_name;
	ImageView dealer_img;
	EditText pwd;
	TextView mesg,heading,technician_name;
	ImageView ivProfilePic;
    
     String     URL         = "https://portal.example/admin/xml/technician/v60";
     
     /**
      * Holds DealerID and TechnicianID after installation, and the upgrade-request flag set from
      * the version dialog.
      */
     SharedPreferences appSettingsPreferences;
     /**
      * Set by synchronizeTechnicianFromJSON when the request, the response body or its JSON fails;
      * it is reset at the start of each call, so it reflects only the latest one.
      */
     private boolean onlineLoginFailed = false;
     /**
      * The installed technician's stored password; this field and isActive are set only in the
      * installed branch of onCreate and are read by the offline check and by makeLocalLogin.
      */
     private String password;
   	 private int isActive;
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		initialize();
		
		appSettingsPreferences = getApplicationContext().getSharedPreferences("appSettingsPreferences", MODE_PRIVATE);
		
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
   	 	StrictMode.setThreadPolicy(policy);
		
   	 	onlineLoginFailed = false;
   	 	 
		// 0 means no technician is installed yet and gives the email and password screen; any
		// other value gives a password-only screen for the stored technician.
		int installedConfig = getInstalledStatusConfig();
		// usr stays empty in installed mode, where no email is typed, and updateDbDate logs it
		// that way.
		usr="";
		if(installedConfig==0){
			dealer_img.setVisibility(View.INVISIBLE);
			heading.setVisibility(View.INVISIBLE);
			technician_name.setVisibility(View.INVISIBLE);
			ivProfilePic.setVisibility(View.INVISIBLE);
			
			enter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					usr = user_name.getText().toString();
					//casting to lower case
					usr = usr.toLowerCase();
					pswd = pwd.getText().toString();
					// An empty email is reported before an empty password.
					if(usr.contentEquals("") || pswd.contentEquals("")){
						if(usr.contentEquals(""))
							alertEmpty(0);
						else if(pswd.contentEquals(""))
							alertEmpty(1);
					}else{
						new DownloadAsync2().execute();
					}
				}
			});
		}else{
			Dealer dealer = Dealer.getInstance(this);
			if(null!=dealer){
				String logoFileName = dealer.getLogo();
				// The logo file is looked for in the app's data directory; a missing or unreadable
				// file leaves the layout's image in place.
				String root = "data/data/"+getApplicationContext().getPackageName()+"/"+logoFileName;
				try {
					Drawable d = Drawable.createFromPath(root);
					if(null!=d)
						dealer_img.setImageDrawable(d);
				} catch (Exception e) { }
			}
			
			// The technician is already known from the installed record, so the email field is
			// hidden.
			user_name.setVisibility(View.GONE);
			Technician technician = Technician.getInstance(LoginActivity.this);
				
			String technicianName = technician.getName();
			
			String techEmail = technician.getEmail();
			String techPass = technician.getTechPassword();
			password = techPass;
			int activeTech = technician.getActive();
			isActive = activeTech;
			int dealerID = technician.getDealerID();
			int techID = technician.getID();
			
			String local_profile_pic = technician.getProfilePicName();
			
			technician_name.setText(technicianName);
			
			if(null!=local_profile_pic && !local_profile_pic.trim().equals("")){
				String root = "data/data/"+getApplicationContext().getPackageName()+"/"+local_profile_pic;
				Log.d("ProfilePicName",local_profile_pic);
				try {
					Drawable d = Drawable.createFromPath(root);
					if(null!=d)
						ivProfilePic.setImageDrawable(d);
				} catch (Exception e) { }
			}
			
			enter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					pswd = pwd.getText().toString();
					if(pswd.contentEquals("")){
						alertEmpty(1);
					}else{
						
						ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						
						// No active network: the typed password must match the stored one and the
						// technician must be active (1) before the days since the last web login
						// are checked.
						if(cm.getActiveNetworkInfo() == null){
							if(pswd.equals(password))
							{
								if(isActive==1){
									try {
										long lastInternetLoginDifference = getLastInternetLoginDate();
										showLastInternetLoginAlert(Utls.getDbObject(LoginActivity.this),lastInternetLoginDifference);
									}
									catch(Exception e) {
										e.printStackTrace();
									}
								}else{
									mesg.setText("This User is not Active");
								}
							}else{
								mesg.setText("Password is Incorrect");
							}
						}else{
							// Online: the technician's LastInternetLoginDate is set to today, as
							// unpadded month/day/year text, before the server is asked; the
							// MM/dd/yyyy parser used later still reads single-digit fields.
							Calendar c = Calendar.getInstance();
							int year = c.get(Calendar.YEAR);
						   
							String date = (c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.DATE)  + "/" + year;
							
							String update  = "UPDATE 'technician' SET LastInternetLoginDate = '"+date+"'";
	 						SQLiteDatabase db_obj = Utls.getDbObject(LoginActivity.this);
							db_obj.execSQL(update);
							
							// Dealer and technician ids go as text, together with the stored
							// email.
							new DownloadAsync(dealerID+"", techID+"",techEmail).execute();
						}
					}
				}
			});
		}
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(),Home.class);
				startActivity(in); 
			}
		});
	}
	
	/**
	 * Reads InstalledStatus from the first config row; SQL errors are logged and rethrown to
	 * onCreate.
	 */
	private int getInstalledStatusConfig() {
		SQLiteDatabase db = null;
		try {
			db = Utls.getDbObject(this);
			Cursor cur = db.rawQuery("SELECT InstalledStatus FROM config", null);
			int i=0;
			if(cur != null){
				cur.moveToFirst();
			 	i=cur.getInt(0);
				cur.close();
		 	}
		 return i;
		} catch (SQLException mSQLException) {
			Log.e("HOME", "getTestData >>"+ mSQLException.toString());
			throw mSQLException;
		}
	}	
	
	/**
	 * Returns whole days from technician.LastInternetLoginDate to config.LastLoginDate, each read
	 * from its first row. An empty date makes parsing fail, which leaves -1. Example: dates 19
	 * days apart give 19.
	 */
	private long getLastInternetLoginDate() {
		Cursor cur = Utls.getDbObject(this).rawQuery("SELECT LastLoginDate FROM config", null);
		String last_internet_login_date_config;
		if(cur.getCount() == 0)
			last_internet_login_date_config = "";
		else
		{
			if(cur.moveToFirst())
				last_internet_login_date_config = cur.getString(cur.getColumnIndex("LastLoginDate"));
			else
				last_internet_login_date_config = "";
		}
		Cursor curTech = Utls.getDbObject(this).rawQuery("SELECT LastInternetLoginDate FROM technician", null);
		String last_internet_login_date_technician;
		if(curTech.getCount() == 0)
			last_internet_login_date_technician = "";
		else
		{
			if(curTech.moveToFirst())
				last_internet_login_date_technician = curTech.getString(curTech.getColumnIndex("LastInternetLoginDate"));
			else
				last_internet_login_date_technician = "";
		}
		
		long diffDays = -1;
		try {
			SimpleDateFormat  sdf = new SimpleDateFormat("MM/dd/yyyy" ); 
			Date configDate   = sdf.parse( last_internet_login_date_config); 
			Date techDate   = sdf.parse( last_internet_login_date_technician); 
			// Integer division by a day's milliseconds drops any fraction, so 19.6 days counts as
			// 19.
			diffDays = (configDate.getTime()-techDate.getTime()) / (24 * 60 * 60 * 1000);
			Log.d("diff days", "difference "+(diffDays));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return diffDays;
	}
	
	/**
	 * Acts on the day count. Under 16, including the -1 of an unreadable date, the login goes on
	 * at once; from 16 to 29 a warning is shown and the login goes on when it is dismissed; at 30
	 * or more a dialog offers no way forward. Example: 19 days warns that the app locks after 11
	 * more.
	 */
	private void showLastInternetLoginAlert(final SQLiteDatabase db,long differenceDate)
	{
		if(differenceDate >= 16 && differenceDate < 30)
		{
			final AlertDialog alert = new AlertDialog.Builder(this).create();
	        alert.setMessage("You have not logged in with web Since "+differenceDate+" days.Please connect to internet and login to avoid locking of the App after "+(30-differenceDate)+" days");
	        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,
	                            int which) {
	                    	// The dismiss listener is set inside the OK handler, so only a
	                    	// dismissal through OK, which closes the dialog after this handler,
	                    	// lets the login proceed; backing out of the dialog does not.
	                    	alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
	                    			// Records the login date, closes the database and opens the
	                    			// home screen.
	                    			updateDbDate(db);
	                    			db.close();
	                    			callintent(0);
								}
							});
	                    }
	            });
	        alert.show();
		}else if(differenceDate >= 30)
		{
			final AlertDialog alert = new AlertDialog.Builder(this).create();
	        alert.setMessage("You have not logged in with web since one month,Please connect to internet and login to continue using the App");
	        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,
	                            int which) {
	                    	// Nothing follows at 30 days or more: no login date is recorded and no
	                    	// screen opens.
	                    	alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
	                    			
								}
							});
	                    }
	            });
	        alert.show();
		}
		else
		{
			updateDbDate(db);
			db.close();
			callintent(0);
		}
	}
	
	private void initialize(){
		dealer_img = (ImageView) findViewById(R.id.dealer_img);
		heading = (TextView) findViewById(R.id.heading);
		technician_name = (TextView) findViewById(R.id.technician_name);
		mesg = (TextView)findViewById(R.id.mesage);
		
		enter = (Button)findViewById(R.id.enter);
		cancel = (Button)findViewById(R.id.cancel);
		user_name = (EditText)findViewById(R.id.user_name);
		pwd = (EditText)findViewById(R.id.pwd);

		
		// The keyboard's Done action hides the keyboard and acts as a tap on Enter.
		pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) {	
	                InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(pwd.getWindowToken(), 0);
	                enter.performClick();
	                handled = true;
	            }	            
	            return handled;
	        }
	    });
		
		ivProfilePic = (ImageView)findViewById(R.id.ivProfilePic);
	}
	private void callintent(Integer x){
		Intent in;
		// Phone or tablet screens are picked as in Home; the home screens read From=Login to run
		// their upgrade check once after a login.
		boolean isTablet = Util.isTablet(LoginActivity.this);
		// 0 opens the home screen and 1 opens main sync; any other value does nothing.
		if(x==0){
			in = new Intent(getApplicationContext(),isTablet ? HVACHome.class : PhoneAppMainActivity.class);
			in.putExtra("From", "Login");
			startActivity(in);
		}
		else if(x==1){
			in = new Intent(getApplicationContext(),isTablet ? MainSyncActivity.class : PhoneAppMainSyncActivity.class);
			startActivity(in);
		}
	}
	/**
	 * Sets LastLoginDate on every config row to today's unpadded month/day/year and logs the login
	 * with usr.
	 */
	private void updateDbDate(SQLiteDatabase db){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		String date = (c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.DATE)  + "/" + year;
		ContentValues cv = new ContentValues();
		cv.put("LastLoginDate",date);
		db.update("config", cv, null, null);
		
		LogUtils.saveTechnicianLog(this, "Login", "Click-Enter", "Email", usr, "hvac_technician");
	}
	/**
	 * Sends a HEAD request and returns the response's reason phrase, such as OK; connection errors
	 * are thrown to the caller.
	 */
	public String isUrlExists(String URLName) throws MalformedURLException, IOException, ProtocolException{
		HttpURLConnection con =  (HttpURLConnection) new URL(URLName).openConnection();
    	con.setRequestMethod("HEAD");
    	con.connect();
    	return con.getResponseMessage();
	}
	String usr,pswd;
	/**
	 * 0 asks for the email, 1 for the password and 2 for an internet connection; any other code
	 * shows an empty message.
	 */
	private void alertEmpty(int x){
		final AlertDialog alert = new AlertDialog.Builder(this).create();
        if(x==1)
        	alert.setMessage("Please Enter Password");
        if(x==0)
        	alert.setMessage("Please Enter Email");
        if(x==2)
        	alert.setMessage("Please connect to the internet and try again.");
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                    	dialog.dismiss();
                    }
            });
        alert.show();
	}
	
	/**
	 * Online login for an installed technician, started with the stored dealer id, technician id
	 * and email.
	 */
	public class DownloadAsync extends AsyncTask<String, String, String> {
		   ProgressDialog progressDialog;
		   String dealer_id,tech_id,email_;
		   
		   public DownloadAsync(String dealerID_,String tech_ID,String email) {
			 this.dealer_id = dealerID_;
			 this.tech_id = tech_ID;
			 this.email_ = email;
		}
		   
		   @Override
		   protected void onPreExecute() {
			      super.onPreExecute();
			      progressDialog = new ProgressDialog(LoginActivity.this);
			      progressDialog.setCancelable(true);
			      progressDialog.setMessage(Html.fromHtml("<big>Authentication processing...</big>"));
			      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			      progressDialog.setProgress(0);
			      progressDialog.setCanceledOnTouchOutside(false);
			      progressDialog.show();
		    }

		   @Override
		   protected String doInBackground(String... aurl) {

		       try {
		           
		    	   final ContentValues cv = synchronizeTechnicianFromJSON(LoginActivity.this,dealer_id,tech_id,email_);
		        	
		    	   // A failed request or an unreadable response falls back to the stored password
		    	   // and active state.
		    	   if(onlineLoginFailed){
		    		   //local login shows dialogs and messages, so it runs on the UI thread
		    		   runOnUiThread(new Runnable() {
		    			   @Override
		    			   public void run() {
		    				   try {
		    					   makeLocalLogin();
		    				   } catch (Exception e) {
		    					   e.printStackTrace();
		    				   }
		    			   }
		    		   });
		    	   }else if(null==cv){
		    		   publishProgress("Invalid User");
		    	   }else{
		        	
			        	// An empty record falls back to the local technician table, which is
			        	// checked the same way as offline.
			        	if(cv.size()==0){
			        		TestAdapter dataBase1 = new TestAdapter(LoginActivity.this);
							dataBase1.createDatabase();
							dataBase1.open();
							Cursor c1 = dataBase1.getTechnician();
					        String  pwd_x= c1.getString(c1.getColumnIndex("TechPassword"));
					        String status = c1.getString(c1.getColumnIndex("Active"));
					        //close database
					        dataBase1.close();
							//now check password
							if(pswd.equals(pwd_x)){
								if(status.equals("1")){
									updateDbDate(Utls.getDbObject(LoginActivity.this));
						   			Utls.getDbObject(LoginActivity.this).close();
									callintent(0);
								}else{
									mesg.setText("This User is not Active");
								}
							}else{
								mesg.setText("Password is Incorrect");
							}
						    return null;
			        	}
			        	
			        	
			        	// The server's values are text, so Active is compared with "0" and the
			        	// password with what was typed.
			        	if(cv.getAsString("TechPassword").equals(pswd) && !cv.getAsString("Active").equals("0")){
			        		   
			        		new SynchUtls().updateInoivceProposalCounter(dealer_id,tech_id,LoginActivity.this);		
			        		
			        		// The server's record overwrites every technician row; the local reads
			        		// below then see the new values.
			        		Utls.getDbObject(LoginActivity.this).update("technician", cv, null, null);
							
							updateDbDate(Utls.getDbObject(LoginActivity.this));
							TestAdapter dataBase1 = new TestAdapter(LoginActivity.this);
							dataBase1.createDatabase();
							dataBase1.open();
							Cursor c1 = dataBase1.getTechnician();
					        
							String tech_email = c1.getString(c1.getColumnIndex("Email"));
					        String android_ver = c1.getString(c1.getColumnIndex("AndroidVersion"));
					        
					        // DownloadStatus from config, together with the server's ExportStatus,
					        // decides which screen follows.
					        Cursor dwnld_Stat = dataBase1.getConfig();
							final String download_status = dwnld_Stat.getString(dwnld_Stat.getColumnIndex("DownloadStatus"));
					        
					        //close database
					        dataBase1.close();
					        
							//update last login date at server
							HttpClient client = new DefaultHttpClient();
							BasicHttpContext localContext = new BasicHttpContext();
							// Reports the login to the server; a failure is only logged and does
							// not stop the login.
							HttpGet get = new HttpGet("https://portal.example/admin/xcode/update-tech-login-date.php?DealerID="+dealer_id+"&device=android&version=16.2&EmailID="+tech_email);
							
							try {client.execute(get,localContext);} catch (ClientProtocolException e) { e.printStackTrace(); } catch (IOException e) { e.printStackTrace(); }
							
							//SEND device info to the admin
							new SynchUtls(LoginActivity.this).checkAndSendDeviceInfo();

							//version check
							if(!android_ver.equals("16.2")){
								// An AndroidVersion that differs from the version fixed in this
								// class offers an upgrade before the screen is chosen.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);

								    		// set dialog message
								    		alertDialogBuilder
									    		.setMessage("New Version of application available. Do you want to upgrade to new version now?")
									    		.setPositiveButton("Upgrade Now!",new DialogInterface.OnClickListener() {
									    			public void onClick(DialogInterface dialog,int id) {
									    				// Upgrade Now stores the request and the version in
									    				// preferences, then opens the download page in a
									    				// browser without opening any screen of the app.
									    				SharedPreferences.Editor editor = appSettingsPreferences.edit();
										            	editor.putBoolean("IsRequestVersionUpdate", true);
										            	editor.putString("Version", "16.2");
										            	editor.commit();
									    				dialog.dismiss();
									    				Uri marketUri = Uri.parse("https://portal.example/app/");
													    Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
													    startActivity(marketIntent);
									    			}
									    		  })
									    		.setNegativeButton("Remind Later",new DialogInterface.OnClickListener() {
									    			public void onClick(DialogInterface dialog,int id) {
									    				// Remind Later routes like the branch without an
									    				// upgrade. A DownloadStatus other than "0" with an
									    				// ExportStatus other than "1" opens home; anything
									    				// else opens main sync. For example, "1" and "0"
									    				// open home, while a DownloadStatus of "0" opens
									    				// main sync.
									    				dialog.dismiss();
									    				if(!download_status.equals("0") && !cv.getAsString("ExportStatus").equals("1"))
									    					callintent(0);
									    				else
									    					callintent(1);		
									    				
									    			}
									    		});

									    		// create alert dialog
									    		AlertDialog alertDialog = alertDialogBuilder.create();

									    		// show it
									    		alertDialog.show();
									}
								});
								
							}else{
								// Same routing as Remind Later.
								if(!download_status.equals("0") && !cv.getAsString("ExportStatus").equals("1"))
									callintent(0);
								else
									callintent(1);
							}
			        	}else{
			        		// A wrong password is reported before an inactive account.
			        		if(!cv.getAsString("TechPassword").equals(pswd)){
			        			publishProgress("Password is Incorrect");
			        		}else if(cv.getAsString("Active").equals("0")){
			        			publishProgress("This User is not Active");
			        		}
			        	}
			        	
			        	//update profile picture here
			        	downloadProfilePic();
		        	
		        	}
		       } catch (Exception e) {
		         e.printStackTrace();
		       }
		      
		    return null;
		   }
		   
		   @Override
		     protected void onProgressUpdate(String... mesage) {
				// Runs on the UI thread with the message passed to publishProgress.
				mesg.setText(mesage[0]);
			}
		   @Override
		   protected void onPostExecute(String unused) {
		      progressDialog.dismiss();	
		   }
	}
	
	/**
	 * Fetches the technician's profile picture when the server's timestamp differs from the one
	 * last downloaded, or when none was downloaded. Only the first matching row is used, and names
	 * shorter than three characters are skipped.
	 */
	public void downloadProfilePic(){
		try {
	    	   Cursor cur = Utls.getDbObject(LoginActivity.this).rawQuery("SELECT ID, ProfilePicName FROM technician WHERE SyncStatus = 1 and (Image_LastUpdatedDateTime <> iPadImage_LastUpdatedDateTime or iPadImage_LastUpdatedDateTime is Null)", null);
			
			if(null!=cur){
				if(cur.moveToFirst()){
					int tech_id = cur.getInt(cur.getColumnIndex("ID"));
					String file_name = cur.getString(cur.getColumnIndex("ProfilePicName"));
					
					if(null!=file_name && file_name.length()>=3){
						File baseDir = new File("/data/data/"+getApplicationContext().getPackageName());
						File target = new File(baseDir, file_name);
						// The file name must resolve to a path inside the app's data directory; a
						// name that leaves it, such as one with ../, ends the method without
						// downloading.
						if(!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator))
							return;
						URL url = new URL("https://portal.example/admin/files/profile-pic/"+file_name);
						
						URLConnection conection = url.openConnection();
						conection.connect();
						
						
						InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(target);
						byte data[] = new byte[1024];
						int count;
						// Copies in 1 KB chunks until read returns -1.
						while ( (count = input.read(data)) != -1 ) {
							output.write(data, 0, count);
			        	}
				 
			        	output.flush();
			        	output.close();
			        	input.close();
			        	
			        	// Marks the picture as current, so later logins skip it until
			        	// Image_LastUpdatedDateTime changes. Any exception skips this line, and
			        	// the next login tries again.
			        	Utls.getDbObject(LoginActivity.this).execSQL("update technician set iPadImage_LastUpdatedDateTime = Image_LastUpdatedDateTime where ID = "+tech_id);
					}
				}
			}
	   } catch (Exception e) {}
	}
	
	/**
	 * Posts the dealer id, email, device type and, when given, the technician id. It returns the
	 * response's technician object as text values: {"technician":{"ID":5,"Active":1}} gives ID "5"
	 * and Active "1". The result is null and onlineLoginFailed is true when the request, the body
	 * or the JSON fails, or when the object is empty.
	 */
	public ContentValues synchronizeTechnicianFromJSON(Context con,String DealerID,String TechnicianID,String email_)
	{
		Log.i("TechTableData", "starting");
		ContentValues result = null;
		onlineLoginFailed = false;
		HttpClient mHttpClient;
   	 	HttpParams params = new BasicHttpParams();
   	 	// Both timeouts are 600000 ms, which is ten minutes.
   	 	HttpConnectionParams.setSoTimeout(params, 600000);
   	 	HttpConnectionParams.setConnectionTimeout(params, 600000);
   	 	params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
	    mHttpClient= new DefaultHttpClient(params);
	    
	    HttpPost httppost = new HttpPost("https://backend.example/admin_608/json/json-get-technician-data.php");
	    MultipartEntity entity = new MultipartEntity();
	    
	    try{
	    	 entity.addPart("deviceType", new StringBody("android"));
	    	 entity.addPart("DealerID", new StringBody(""+DealerID));
		    entity.addPart("Email", new StringBody(""+email_));
		    
		    
		    if(TechnicianID!=null)
		    	entity.addPart("TechnicianID", new StringBody(""+TechnicianID));
		    
		    httppost.setEntity(entity);
		    HttpResponse httpResponse = null;
		    try {
				httpResponse = mHttpClient.execute(httppost);
			} catch (ClientProtocolException e) {

				e.printStackTrace();
				onlineLoginFailed = true;
			} catch (IOException e) {
				
				e.printStackTrace();
				onlineLoginFailed = true;
			}
		    if(null != httpResponse){
		    	Log.d("Login", "Status Code = "+httpResponse.getStatusLine().getStatusCode());
		    	InputStream mInputStream = null;
		    	String str = null;
		    	try {
					// Unwraps a gzip-encoded body; otherwise the body stream is returned as it is.
					mInputStream = AndroidHttpClient.getUngzippedContent(httpResponse.getEntity());
				} catch (IllegalStateException e1) {
					
					e1.printStackTrace();
					onlineLoginFailed = true;
				} catch (IOException e1) {
					
					e1.printStackTrace();
					onlineLoginFailed = true;
				}
		    	
		    	try{
		    		
		    		str = IOUtils.toString(mInputStream, "UTF-8");
		    	}
		    	catch(IOException e){
		    		
		    		e.printStackTrace();
		    		onlineLoginFailed = true;
		    	}catch(RuntimeException e){
		    		
		    		e.printStackTrace();
		    		onlineLoginFailed = true;
		    	}
		    	
		    	Log.d("LoginTech_table ", "TechTable length = "+(str == null ? 0 : str.length()));
		    	try{
		    		JSONObject jobj = new JSONObject(str);
		    		jobj = jobj.getJSONObject("technician");
		    		if(null!=jobj){
		    			if(jobj.length()>0){
			    			 result = new ContentValues();
				    		 Iterator<String> iter = jobj.keys();
				       		 while (iter.hasNext())
				       		 {
			       		        String key = iter.next();
		       		        	 result.put(key, jobj.getString(key));
		       		        	 // The password's value is masked in the log.
		       		        	 Log.i("LoginTechTableData",key+"   --  "+(key.equals("TechPassword") ? "****" : jobj.getString(key)));
			       		 }
		    		}else{
		    			onlineLoginFailed = true;
		    		}
		    		}else{
		    			onlineLoginFailed = true;
		    		}
		    	}catch (Exception e) { 
		    		e.printStackTrace(); 
		    		onlineLoginFailed = true;
		    	}
		    }else{
		    	onlineLoginFailed = true;
		    }
		}catch(Exception e){
			e.printStackTrace();
			onlineLoginFailed = true;
		}
		
		return result;
	}
	
	/**
	 * The same check as the offline branch of onCreate, run after a failed online request.
	 */
	private void makeLocalLogin(){
		boolean isValidLogin = false;
		//offline login
		//check locally stored password and active state
		if(password.equals(pswd) && isActive==1){
			isValidLogin = true;
		}
		
		if(isValidLogin){
			try {
				long lastInternetLoginDifference = getLastInternetLoginDate();
				showLastInternetLoginAlert(Utls.getDbObject(LoginActivity.this),lastInternetLoginDifference);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}else{
			mesg.setText("Invalid User");
		}
	}
	
	/**
	 * First-time installation: looks the technician up by the typed email, stores them, marks them
	 * installed, then opens main sync.
	 */
	public class DownloadAsync2 extends AsyncTask<String, String, String> {
	   ProgressDialog progressDialog;
	   
	   @Override
	   protected void onPreExecute() {
		      super.onPreExecute();
		      progressDialog = new ProgressDialog(LoginActivity.this);
		      progressDialog.setCancelable(true);
		      progressDialog.setMessage(Html.fromHtml("<big>Authentication processing...</big>"));
		      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		      progressDialog.setProgress(0);
		      progressDialog.setCanceledOnTouchOutside(false);
		      progressDialog.show();
		    }

	   @Override
	   protected String doInBackground(String... aurl) {

	       // Runs the network check and installation, then the profile picture download, which
	       // finds nothing to fetch unless a technician row is stored.
	       try {
	           
	    	   //check Wifi or mobile network
	    	   isNetworkConnected();
    			
	    	 //update profile picture here
		     downloadProfilePic();
	       } catch (ParserConfigurationException e) {
			
				e.printStackTrace();
			} catch (SAXException e) {
			
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
	      
	    return null;
	   }
	   
	   @Override
	     protected void onProgressUpdate(String... mesage) {
			mesg.setText(mesage[0]);
		}
	   @Override
	   protected void onPostExecute(String unused) {
	      progressDialog.dismiss();	
	   }
	   
	   /**
		 * Checks the network connection and, when online, installs the technician on this device
		 */
		private void isNetworkConnected() throws ParserConfigurationException, SAXException, IOException{
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				
				// Without a network the user is told to connect and nothing is stored.
				if(cm.getActiveNetworkInfo() == null){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							alertEmpty(2);
						}
					});
					
					publishProgress("Please Connect to Internet");
				}else{
					
					// DealerID "0" and no TechnicianID: the server looks the technician up by
					// email alone.
					ContentValues cv = synchronizeTechnicianFromJSON(LoginActivity.this,0+"",null,usr);
					
					if(null!=cv){
			        	
			        	// An empty record shows no message.
			        	if(cv.size()!=0){
			        		//take dealer id 
			        		String nxt_dealer_ID = cv.getAsString("DealerID");
			        		//check is install status =0 then proceed
			        		
			        		if(!cv.getAsString("InstalledStatus").equals("1") && cv.getAsString("TechPassword").equals(pswd) && !cv.getAsString("Active").equals("0")){
			        			
			        			// Installation needs an account not yet installed, the typed
			        			// password and an active account; the dealer and technician ids
			        			// are then kept in preferences.
			        			SharedPreferences.Editor editor = appSettingsPreferences.edit();
			            		editor.putString("DealerID", cv.getAsString("DealerID"));
			            		editor.putString("TechnicianID", cv.getAsString("ID"));
			            		editor.commit();
			        			
			            		//insert into technician
			        			Utls.getDbObject(LoginActivity.this).insert("technician", null, cv);
			            		
			        			// InstalledStatus 1 in technician and config makes onCreate open
			        			// the password-only screen next time.
			        			ContentValues cv1 = new ContentValues();
			        			cv1.put("InstalledStatus", 1);
			        			Utls.getDbObject(LoginActivity.this).update("technician", cv1, null, null);
			        			Utls.getDbObject(LoginActivity.this).update("config", cv1, null, null);
			        			
			        	 		String model_no = Build.MODEL;
			        	 		String versionName = android.os.Build.VERSION.RELEASE;
			        	 		String manf = Build.MANUFACTURER;
			        	 		
			        	 		String endcodedstring = "";
			        	 		
			        	 		// Whitespace becomes underscores so the values fit in the query
			        	 		// string.
			        	 		model_no = model_no.replaceAll("\\s+", "_");
			        	 		versionName = versionName.replaceAll("\\s+", "_");
			        	 		manf = manf.replaceAll("\\s+", "_");
			        			endcodedstring = endcodedstring.replaceAll("\\s+", "_");
			        			
			        			DefaultHttpClient httpClientSendDeviceInfo = new DefaultHttpClient();
					    		BasicHttpContext mHttpContext = new BasicHttpContext();
					    		
					    		String msg_string1 = "Tablet&version=16.2&EmailID="+usr;
					    		
					    		// for sending last device info
					    		String device_info = "Tablet&version=16.2&EmailID="+usr+"&osver="+versionName+"&devicedetails="+endcodedstring+";"+model_no+";"+manf;
					    		
					    		HttpGet httpGetSendDeviceInfo = new HttpGet("https://portal.example/admin/xcode/update-tech-login-date.php?DealerID="+nxt_dealer_ID+"&device="+msg_string1);
					    		Log.i("httpGet","https://portal.example/admin/xcode/update-tech-login-date.php?DealerID="+nxt_dealer_ID+"&device="+msg_string1);
		    				    
					    		HttpGet httpGetInstalledStatus = new HttpGet("https://portal.example/admin/xcode/update-installed-status.php?DealerID="+nxt_dealer_ID+"&device="+device_info);
					    		Log.i("httpGet1","https://portal.example/admin/xcode/update-installed-status.php?DealerID="+nxt_dealer_ID+"&device="+device_info);
				    			Log.d("encodedstring_message","DealerID="+nxt_dealer_ID+"&device=android&version=16.2&EmailID="+usr+"&osver="+versionName+"&devicedetails="+endcodedstring+";"+model_no+";"+manf);
				    			
				    			//Hit to update last login date and installed status at server
				    			try {
				    				// Reports the login date, then the installed status with
				    				// device details; failures are only logged and installation
				    				// goes on.
				    				httpClientSendDeviceInfo.execute(httpGetSendDeviceInfo,mHttpContext);
				    				httpClientSendDeviceInfo.execute(httpGetInstalledStatus,mHttpContext);
				    			} catch (ClientProtocolException e) {
				    				e.printStackTrace();
				    			} catch (IOException e) {
				    				e.printStackTrace();
				    			}
				    					
				    			updateDbDate(Utls.getDbObject(LoginActivity.this));
					    		//go to main sync activity 
				    			callintent(1);
	
			        		}else{
			        			// Failures are reported in this order: wrong password, already
			        			// installed, then inactive. An installed account with the right
			        			// password shows Already Installed.
			        			if(!cv.getAsString("TechPassword").equals(pswd)){
			        				publishProgress("Password is Incorrect");
			        			}else if(cv.getAsString("InstalledStatus").equals("1")){
			        				publishProgress("Already Installed");
			        			} else if(cv.getAsString("Active").equals("0")){
			        				publishProgress("This User is not Active");
			        			}
			        		}
			        	}
					}else
						publishProgress("Invalid User");
				}
		}
	}
	
}
