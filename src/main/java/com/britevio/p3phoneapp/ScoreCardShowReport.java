/*
 * Shows a saved score card report from the local "hvac" SQLite database and lets the user email
 * it. onCreate loads the report row named by the ReportID intent extra. It then fills the centre
 * table with question names and the right table with answers, points and four summary rows, and
 * colours the band whose range holds the total score. The email icon checks the customer's
 * DoNotEmail flag before handing off to MailClass. emailAction starts DownloadAsync, which runs
 * the sync and mail calls on a worker thread and reports progress through callback into a modal
 * dialog; ReportID and CustomerID are shared by all these paths.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.p3phoneapp.SynchUtls.SynchCallback;
import com.britevio.ppp.dialog.MailClass;
import com.britevio.view.dialog.TempDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScoreCardShowReport extends Activity implements OnClickListener{

	/**
	 * Report key read from the "ReportID" intent extra in onCreate; it is bound into every query
	 * here and passed on to the mail and sync calls.
	 */
	String ReportID =null;
	/**
	 * Filled from the report row in onCreate and stays null when no row matches; the DoNotEmail
	 * lookup and DownloadAsync both read it.
	 */
	String	CustomerID = null;
	LinearLayout leftLayout;
	TableLayout left_table,right_table,center_table;
	ImageButton 		 welcome_tab1,welcome_tab2,welcome_tab3,welcome_tab7,welcome_tab6,welcome_tab4,welcome_tab8,welcome_tab5;
	ImageView email_to_customer,cost_benefit_analysis;
	Button save,reset;
	TextView title,right_table_heading,center_table_heading,tvCreatedDate,titleDialog ; 
	/**
	 * Repeats the same login check as onCreate each time the activity comes back from the stopped
	 * state.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		Utls.checkTodayLogin(ScoreCardShowReport.this);
	}
	/**
	 * Builds the whole report once and read-only on the shared score card layout: Save is hidden,
	 * Reset is relabelled Back, and the tables are then filled from the database.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorecard);
		Utls.checkTodayLogin(ScoreCardShowReport.this);
		

		// Tab styling and the drawer are set up before any report data is loaded, with
		// welcome_tab6 passed as the tab to set.
		TabUtls tabUtls = new TabUtls(ScoreCardShowReport.this);
		// gradient for tabs
		int tab_focused_color = 0xff7f7f7f;
		int tab_unfocused_color = 0xff3f3f3f;
		tabUtls.setGradient(tab_focused_color, tab_unfocused_color);
		// set tabs
		tabUtls.setTabs(R.id.welcome_tab6);
		// set drawer
		tabUtls.setDrawer1(true);
		
		// getExtras() is used without a null check, so the activity must be started with an extras
		// bundle carrying ReportID.
		Bundle bundle = getIntent().getExtras();
		ReportID = bundle.getString("ReportID");
		leftLayout 			 = (LinearLayout) findViewById(R.id.leftLayout);
		leftLayout.setVisibility(View.INVISIBLE);
		left_table        	 =	(TableLayout) findViewById(R.id.left_table);
		right_table 		 =	(TableLayout) findViewById(R.id.right_table);
		center_table 		 =	(TableLayout) findViewById(R.id.center_table);
		email_to_customer    =  (ImageView) findViewById(R.id.email_to_customer);
		cost_benefit_analysis=  (ImageView) findViewById(R.id.cost_benefit_analysis);
		cost_benefit_analysis.setVisibility(View.GONE);
		
		reset					= (Button) findViewById(R.id.reset);
		save					= (Button) findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		reset.setText("Back");
		title 					= (TextView) findViewById(R.id.title);
		right_table_heading		= (TextView) findViewById(R.id.right_table_heading);
		center_table_heading	= (TextView) findViewById(R.id.center_table_heading);
		tvCreatedDate			= (TextView) findViewById(R.id.tvCreatedDate);
		tvCreatedDate.setVisibility(View.VISIBLE); 
		email_to_customer.setOnClickListener(this);
		reset.setOnClickListener(this);
	    title.setText("Score Card - System Analysis & Summary");
		// This handle serves both queries below and is closed at the end of onCreate.
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null); 
	    String strQuery = "SELECT CustomerID,CreatedDate,TotalScore,RepairScore,QuestionableScore,ReplaceScore,SystemID,SystemName FROM hvac_rvsr_scorecard_report WHERE ReportID=?";
	    Cursor cursor = db.rawQuery(strQuery, new String[]{String.valueOf(ReportID)});
		
		// Everything below runs only when a report row exists; otherwise the tables stay empty and
		// only the header setup above is shown.
		if(Integer.valueOf(cursor.getCount()) != 0)
		{
			cursor.moveToFirst();
	        String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
	        CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));	        
	        String SystemName = cursor.getString(cursor.getColumnIndex("SystemName"));	        
	        
	        Float RepairScore = cursor.getFloat(cursor.getColumnIndex("RepairScore"));
	        Float QuestionableScore = cursor.getFloat(cursor.getColumnIndex("QuestionableScore"));
	        Float ReplaceScore = cursor.getFloat(cursor.getColumnIndex("ReplaceScore"));
	        Float TotalScore = cursor.getFloat(cursor.getColumnIndex("TotalScore"));
	        
	        // The stored timestamp is parsed with the yyyy-MM-dd HH:mm:ss pattern and re-formatted
	        // with a month name and a 12-hour clock; if parsing fails, the stack trace is printed
	        // and the raw stored string is shown unchanged.
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            
			try {
				Date createdDateObj = dateFormat.parse(createdDate);
				
				dateFormat = new SimpleDateFormat("MMMM d, yyyy - h:mm a", Locale.US);
				
				createdDate = dateFormat.format(createdDateObj);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        tvCreatedDate.setText("Report Created Date: "+createdDate);	        
	        center_table_heading.setText((SystemName));
	        
	        // Sorting by question name keeps the centre and right tables in the same order, one
	        // answer row per question row.
	        String query = "SELECT QuestionName,AnswerName,AnswerPoints FROM hvac_rvsr_scorecard_report_qanda WHERE ReportID=? ORDER BY QuestionName" ; 
			Cursor scorecard_qanda_Detail = db.rawQuery(query, new String[]{String.valueOf(ReportID)});
			
			// With no Q&A rows, the summary rows and the recommendation colouring are both
			// skipped, so right_table stays empty and its heading keeps its layout text.
			if(Integer.valueOf(scorecard_qanda_Detail.getCount()) != 0){
		
				scorecard_qanda_Detail.moveToFirst();
				
				do{
					String qdata 	   = scorecard_qanda_Detail.getString(scorecard_qanda_Detail.getColumnIndex("QuestionName"));
					String qdata_gt 	   = scorecard_qanda_Detail.getString(scorecard_qanda_Detail.getColumnIndex("AnswerName"));
					Float  adata_gt    = scorecard_qanda_Detail.getFloat(scorecard_qanda_Detail.getColumnIndex("AnswerPoints"));
					
					// Each Q&A row adds one row to center_table and one to right_table, which
					// keeps the two tables aligned row by row.
					TableRow rowq	= new TableRow(this);
					rowq.setPadding(9, 9, 9, 9);
					rowq.setBackgroundColor(Color.rgb(242, 242, 242));
					TableLayout.LayoutParams params3 = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
					
					// Only the last question row gets a bottom margin; the others keep it at 0, so
					// stacked rows are separated by a single top margin.
					if(scorecard_qanda_Detail.isLast())
					{
						params3.setMargins(1, 1, 1, 1);
					}
					else
					{
						params3.setMargins(1, 1, 1, 0);
					}
					rowq.setLayoutParams(params3);
					 
					// The Category header is added once, before the first question row, and reuses
					// that row's layout params.
					if(scorecard_qanda_Detail.isFirst())
					{	
						TableRow rows= new TableRow(this);
						rows.setPadding(9, 9, 9, 9);
						rows.setBackgroundColor(Color.rgb(242, 242, 242));
						rows.setLayoutParams(params3);
					
						TextView score= new TextView(this);
						score.setTextSize(17);
						TableRow.LayoutParams paramsR = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
						score.setLayoutParams(paramsR);
						score.setTextColor(Color.BLACK);
						score.setText("Category");
						score.setTypeface(null, Typeface.BOLD);
						
						rows.addView(score);
						center_table.addView(rows);
					}
					TextView questionName= new TextView(this);
					TableRow.LayoutParams paramp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
					questionName.setLayoutParams(paramp);
					questionName.setTextSize(17);
					questionName.setTextColor(Color.BLACK);
					questionName.setText(qdata);
					
					ImageView arrow = new ImageView(this);
					TableRow.LayoutParams paramsw = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					arrow.setLayoutParams(paramsw);
					arrow.setBackgroundResource(R.drawable.arrow_gray);
					
					rowq.addView(questionName);
					center_table.addView(rowq);

					TableRow answerRow = new TableRow(this);
					TableLayout.LayoutParams paramsAnswerRow = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					answerRow.setLayoutParams(paramsAnswerRow);
					
					// Weights 2 and 1 give the answer column about two thirds of the row width and
					// the score column one third.
					TableRow.LayoutParams paramsAnswer 	 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2f);
					TableRow.LayoutParams paramsPoint 	 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
					
					TextView Answer = new TextView(this);         
					Answer.setTextSize(17);
					Answer.setTextColor(Color.BLACK);
					Answer.setBackgroundColor(Color.rgb(242, 242, 242));
					Answer.setPadding(9, 9, 9, 10);
									
					TextView Point = new TextView(this);
					Point.setTextSize(17);
					Point.setTextColor(Color.BLACK);
					Point.setBackgroundColor(Color.rgb(242, 242, 242));
					Point.setPadding(9, 9, 9, 10);
					
					
					// Likewise, the Answers/Score header goes into right_table only on the first
					// row, so it sits above the first answer row.
					if(scorecard_qanda_Detail.isFirst()) 
					{
						// header row of the answers table
						TableRow headerRow = new TableRow(this);
						TableLayout.LayoutParams paramsHeaderRow = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						headerRow.setLayoutParams(paramsHeaderRow);
						
						TableRow.LayoutParams paramsHeaderAnswer 	 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2f);
						TableRow.LayoutParams paramsHeaderPoint 	 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
						
						TextView headerAnswer = new TextView(this);         
						headerAnswer.setTextSize(17);
						headerAnswer.setTextColor(Color.BLACK);
						headerAnswer.setBackgroundColor(Color.rgb(242, 242, 242));
						headerAnswer.setPadding(9, 9, 9, 9);
										
						TextView headerPoint = new TextView(this);
						headerPoint.setTextSize(17);
						headerPoint.setTextColor(Color.BLACK);
						headerPoint.setBackgroundColor(Color.rgb(242, 242, 242));
						headerPoint.setPadding(9, 9, 9, 9);
						headerPoint.setTypeface(null, Typeface.BOLD);
						headerAnswer.setTypeface(null, Typeface.BOLD);
						headerAnswer.setText("Answers");
						headerPoint.setText("Score");
						paramsHeaderAnswer.setMargins(1, 1, 1, 1);
						headerAnswer.setLayoutParams(paramsHeaderAnswer);
						paramsHeaderPoint.setMargins(0, 1, 1, 1);
						headerPoint.setLayoutParams(paramsHeaderPoint);
						headerRow.addView(headerAnswer);
						headerRow.addView(headerPoint);
						right_table.addView(headerRow);
						
					} 
					
					
					paramsAnswer.setMargins(1, 0, 1, 0);
					Answer.setLayoutParams(paramsAnswer);
					Answer.setText(qdata_gt);
					
					paramsPoint.setMargins(0, 0, 1, 0);
					Point.setLayoutParams(paramsPoint);
					// Math.round on a float returns an int, so 2.5 points shows as 3 and no
					// decimal part is ever displayed.
					Point.setText(Math.round(adata_gt) + "");
					
					
					answerRow.addView(Answer);
					answerRow.addView(Point);
					right_table.addView(answerRow);
					
					// After the last answer, four summary rows are appended in this order: Total
					// Score, Repair, Questionable, Replace.
					if(scorecard_qanda_Detail.isLast()) 
					{
						// These two LayoutParams objects are shared by all four summary rows; row
						// 4 sets no margins of its own, so it keeps the (1,1,1,0) margins set
						// while rows 1 to 3 were built.
						paramsAnswer 	 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2f);
						paramsPoint 	 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
						
						for(int i= 1;i<5;i++){
						
							TableRow ansRow = new TableRow(this);
							TableLayout.LayoutParams paramsRow = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							ansRow.setLayoutParams(paramsRow);
							TextView ans = new TextView(this);         
							ans.setTextSize(17);
							ans.setTextColor(Color.BLACK);
							ans.setBackgroundColor(Color.rgb(242, 242, 242));
							ans.setPadding(9, 9, 9, 9);
							ans.setTypeface(null, Typeface.BOLD);
							ans.setGravity(Gravity.RIGHT);
							TextView pnt = new TextView(this);
							pnt.setTextSize(17);
							pnt.setTextColor(Color.BLACK);
							pnt.setBackgroundColor(Color.rgb(242, 242, 242));
							pnt.setPadding(9, 9, 9, 9);
							pnt.setTypeface(null, Typeface.BOLD);
									
							// The tags let these views be found again after the loop with
							// findViewWithTag, for highlighting.
							if(i==4){
								ans.setTag("Answer_Replace");
								pnt.setTag("Score_Replace");
								ansRow.setPadding(0, 0, 0, 1);
								ans.setText("Replace");
								pnt.setText((( Math.round(ReplaceScore)) )+"" + "+");
							} else {
							
								paramsAnswer.setMargins(1, 1, 1, 0);
								paramsPoint.setMargins(0, 1, 1, 0);
								
								if(i== 1){
									ans.setTag("Answer_Total");
									pnt.setTag("Score_Total");
									ans.setText("Total Score");
									pnt.setText(Math.round(TotalScore)+"");
								}
								if(i== 2){
									ans.setTag("Answer_Repair");
									pnt.setTag("Score_Repair");
									ans.setText("Repair");
									// Each band runs from its own threshold to one below the next:
									// with Repair 10, Questionable 20 and Replace 30, the rows
									// read "10 - 19", "20 - 29" and "30+".
									pnt.setText((( Math.round(RepairScore)) )+"" + " - "+ Math.round ((QuestionableScore - 1) )+"");
								}
								if(i== 3){
									ans.setTag("Answer_Questionable");
									pnt.setTag("Score_Questionable");
									ans.setText("Questionable");
									pnt.setText(Math.round(QuestionableScore-0)+"" + " - "+ Math.round(ReplaceScore-1) +"" );
								}
							}
							ans.setLayoutParams(paramsAnswer);
							pnt.setLayoutParams(paramsPoint);
							
							ansRow.addView(ans);
							ansRow.addView(pnt);
							right_table.addView(ansRow);
						}
					}
				}while(scorecard_qanda_Detail.moveToNext());
				
				//recomdended for start
				
				    TextView ScoreRepair 			= (TextView) right_table.findViewWithTag("Score_Repair");
					// These lookups succeed because the tagged summary rows were built when the
					// cursor reached its last row.
					TextView ScoreQuestionable 		= (TextView) right_table.findViewWithTag("Score_Questionable");
					TextView ScoreReplace     		= (TextView) right_table.findViewWithTag("Score_Replace");
					
					TextView AnswerRepair 			= (TextView) right_table.findViewWithTag("Answer_Repair");
					TextView AnswerQuestionable 	= (TextView) right_table.findViewWithTag("Answer_Questionable");
					TextView AnswerReplace     		= (TextView) right_table.findViewWithTag("Answer_Replace"); 
					
					
					// The branches are tested in order and the first match wins. With thresholds
					// 10, 20 and 30: a total of 15 highlights Repair, 25 highlights Questionable,
					// 5 is below Repair and blanks the heading, and 35 falls through to Replace.
					if((RepairScore <= TotalScore) && (QuestionableScore > TotalScore))
					{
						right_table_heading.setText(Html.fromHtml("<font face='arial'>Recommended for </font><font face='arial' color='#00FF44'>Repair</font>"));
						AnswerRepair.setTextColor(0xFF00FF44);
						ScoreRepair.setTextColor(0xFF00FF44);
					} 
					else if((QuestionableScore <= TotalScore) && (ReplaceScore > TotalScore))
					{
						right_table_heading.setText(Html.fromHtml("<font face='arial'>Recommended for </font><font face='arial' color='#FFCC00'>Questionable</font>"));
						AnswerQuestionable.setTextColor(-13312);
						ScoreQuestionable.setTextColor(-13312);
					} 
					else if((TotalScore) < RepairScore)
					{
						right_table_heading.setText(" ");
					} 
					else 
					{
						right_table_heading.setText(Html.fromHtml("<font face='arial'>Recommended for </font><font face='arial' color='red'>Replace</font>"));
						AnswerReplace.setTextColor(Color.RED);
						ScoreReplace.setTextColor(Color.RED);
					}
					
				    //recomdended for ends
					
			}
		}
				
		// This ends the handle's use in onCreate; onClick opens its own handle when the email icon
		// is tapped.
		db.close();
	}

	/**
	 * Only the email icon and the relabelled Back button are registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.email_to_customer:
		 
			// Stays 0 when no customer row matches, which leads to the do-not-email alert rather
			// than a send.
			int doNotEmail = 0;
			SQLiteDatabase dbMail = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
			final Cursor cDoNotEmail = dbMail.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?", new String[]{String.valueOf(CustomerID)});
			
			if(cDoNotEmail.moveToNext()){
				doNotEmail = cDoNotEmail.getInt(cDoNotEmail.getColumnIndex("DoNotEmail"));
			}

			cDoNotEmail.close();
			dbMail.close();
			
			// Only DoNotEmail values 1 and 3 allow sending; any other value, including the default
			// 0, shows the TempDialog alert instead.
			if(doNotEmail == 1 || doNotEmail == 3)
				sendMail();
			else{
				TempDialog dialog = new TempDialog();
				dialog.alertDoNotEmail(ScoreCardShowReport.this);
			}
			break;
			
			
		case R.id.reset:
			onBackPressed();
			break;
			
		}
		
		
	}

	/**
	 * Gathers what MailClass needs: the report's text IDs and last sync date, then the integer row
	 * IDs of its location and customer. Text values stay empty and the integer IDs stay 0 when a
	 * lookup finds no row.
	 */
	private void sendMail(){
		
		Cursor c = Utls.getDbObject(ScoreCardShowReport.this).rawQuery("SELECT ID, CustomerID, LocationID, LastSyncDate FROM hvac_rvsr_scorecard_report WHERE ReportID =?" , new String[]{ReportID});
		String customerId ="";
		String lastSyncDate ="";
		String scoreCardReportID ="";
		String locationId ="";
		if(c.moveToNext()){
			customerId = c.getString(c.getColumnIndex("CustomerID"));
			locationId = c.getString(c.getColumnIndex("LocationID"));
			lastSyncDate = c.getString(c.getColumnIndex("LastSyncDate"));
			scoreCardReportID = c.getString(c.getColumnIndex("ID"));
		}
		c.close();
		
		Cursor c1 = Utls.getDbObject(ScoreCardShowReport.this).rawQuery("select ID from hvac_customer_location where LocationID = ?" , new String[]{locationId});
		int location_Id =0;
		if(c1.moveToNext())
			location_Id = c1.getInt(0);
		
		c1.close();

		Cursor c2 = Utls.getDbObject(ScoreCardShowReport.this).rawQuery("select ID from hvac_customer where CustomerID = ?" , new String[]{customerId});
		int customer_Id =0;
		if(c2.moveToNext())
			customer_Id = c2.getInt(0);
		
		c2.close();

		// customer_Id and location_Id are the integer row IDs found above; they are passed
		// alongside the text IDs from the report row.
		MailClass mailClass = new MailClass(ScoreCardShowReport.this, customerId, ReportID, false, "scorecard", lastSyncDate, scoreCardReportID, locationId, customer_Id, location_Id, null, null);
		mailClass.SendMail(false, false);
	}
	
	/**
	 * Starts the sync-and-mail task for the given address only when an active network is reported;
	 * with none, it shows an OK-only alert and nothing is sent.
	 */
	public void emailAction(String email)
	{
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if(activeNetworkInfo == null){

			AlertDialog alert = new AlertDialog.Builder(ScoreCardShowReport.this).create();
			alert.setMessage("Please connect to internet in order to send an email.");
			alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});

			alert.show();
			
		}
		else
		{
			new DownloadAsync().execute(email);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed(); 
	}
	
	// strips all trailing commas and spaces
	public String method(String str) {
	    // Trimming stops at the first other character from the end: "a, b, ," becomes "a, b", and
	    // an all-comma string becomes empty. A null argument throws NullPointerException.
	    while (str.length() > 0 && (str.charAt(str.length()-1)==',' || str.charAt(str.length()-1)==' ')) {
	      str = str.substring(0, str.length()-1);
	    }
	    return str;
	  }
	/**
	 * Runs the sync and mail calls off the UI thread while a modal dialog lists three steps. It is
	 * also the SynchCallback that ticks those steps and the listener for the dialog's Done and
	 * Retry buttons. success starts true, can only be cleared, and decides which buttons appear
	 * when the task ends.
	 */
	private class DownloadAsync extends AsyncTask<String, String, String> implements SynchCallback, OnClickListener {

		Dialog dialog;
		/**
		 * Holds the last type and status received through callback; progressUpdate reads them on
		 * the UI thread.
		 */
		int type = 0, status = 0;
		TextView TextView1,TextView2,TextView3,TextView4,TextView5,
		TextView6,TextView7;
		Button btnDone,btnRetry;
		boolean success;
		Context mContext;
		String email;

		public DownloadAsync() {
			success = true;
			mContext = ScoreCardShowReport.this;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			// Back presses are swallowed and outside touches don't cancel, so the dialog closes
			// only through Done or Retry.
			dialog = new Dialog(mContext){
				@Override
				public void onBackPressed(){
				}
			};

			int width  , height;
			WindowManager.LayoutParams lp;
			
			width = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
			height = mContext.getResources().getDimensionPixelSize(R.dimen._250dp);
			
			lp = new WindowManager.LayoutParams();
			// The window attributes are copied first so that only width, height and dim amount
			// change; they are applied after setContentView.
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = width;
			lp.height = height;
			lp.dimAmount=0.8f;
			dialog.setCanceledOnTouchOutside(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_synch);
						
			dialog.getWindow().setBackgroundDrawableResource(
		               R.drawable.border_button);
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			TextView1 =(TextView) dialog.findViewById(R.id.TextView1);
			TextView2 =(TextView) dialog.findViewById(R.id.TextView2);
			TextView3 =(TextView) dialog.findViewById(R.id.TextView3);
			TextView4 =(TextView) dialog.findViewById(R.id.TextView4);
			TextView5 =(TextView) dialog.findViewById(R.id.TextView5);
			TextView6 =(TextView) dialog.findViewById(R.id.TextView6);
			TextView7 =(TextView) dialog.findViewById(R.id.TextView7);
			
			TextView1.setText("Synchronizing web and device");
			TextView2.setText("Synchronizing customer data.");
			TextView3.setText("Sending mail.");
			// The layout's remaining lines are hidden; TextView7 is revealed only on success, in
			// onPostExecute.
			TextView4.setVisibility(View.GONE);
			TextView5.setVisibility(View.GONE);
			TextView6.setVisibility(View.GONE);
			TextView7.setVisibility(View.GONE);
			
				
			btnDone = (Button)dialog.findViewById(R.id.btnDone);
			btnRetry = (Button)dialog.findViewById(R.id.btnRetry);
			
			btnDone.setOnClickListener(this);			
			btnRetry.setOnClickListener(this);			
			
			dialog.show();
		}

		
		@Override
		protected String doInBackground(String... params) {
			// The address is kept in a field so Retry can start a new task with it.
			email = params[0];
			// The three calls run in sequence on the worker thread and report through callback;
			// onPostExecute ignores the returned value.
			SynchUtls synchUtls = new SynchUtls(mContext, this);
			
			synchUtls.synchDeleteLog();
			synchUtls.synchReportParticularDataForMail(CustomerID, "scorecard",ReportID);
			synchUtls.sendMail2("scorecard",CustomerID,ReportID, email);
			
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) 
		{
	
		}

		@Override
		protected void onPostExecute(String result) {
			 // Done is shown in both cases; Retry appears only when a callback cleared success.
			 if(success) 
			 {
				 TextView7.setVisibility(View.VISIBLE);
				 btnDone.setVisibility(View.VISIBLE);
			 } else 
			 {
				 btnDone.setVisibility(View.VISIBLE);
		         btnRetry.setVisibility(View.VISIBLE);
			 }         
		}

		@Override
		public void onClick(View v) {
            int id = v.getId();

            switch(id){
            case R.id.btnDone:
            	
            	dialog.dismiss();
        		break;
        		
            case R.id.btnRetry:

            	// An AsyncTask instance can run only once. Retry therefore rechecks connectivity,
            	// dismisses this dialog and starts a new DownloadAsync with the same address.
            	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        		if(activeNetworkInfo == null){

        			dialog.dismiss();
        				
        			AlertDialog alert = new AlertDialog.Builder(mContext).create();
        			alert.setMessage("Please connect to internet in order to synchronize with server...");
        			alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.dismiss();
        				}
        			});
        			alert.show();
        		}
        		else
        		{
        			dialog.dismiss();
        			new DownloadAsync().execute(email);
        		}
			}      

		}


		@Override
		public void callback(final int type, final int status, String message) 
		{
			// callback() may be called from the worker thread. The fields are set and the views
			// are updated on the UI thread.
			runOnUiThread(new Runnable() {
		        public void run() 
		        {
			       DownloadAsync.this.type = type;
			       DownloadAsync.this.status = status;
			       progressUpdate();
		        }
			});
		}

		/**
		 * Maps each (type, status) pair to a dialog change. Status 7 ticks TextView1 for type 5
		 * and TextView2 for type 0, and status 9 ticks TextView3 for type 6. Statuses 3 and 5
		 * (types 0 and 5) or 3 and 10 (type 6) clear success, and any other pair changes nothing.
		 */
		public void progressUpdate() 
		{
			switch(type)
			{
			case 0:
				
				switch(status)
				{
				case 3:
					success = false;
					break;
					
				case 7:
					TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
					break;
					
				case 5:
					success = false;
					break;
				}
				
				break;
				
			case 5:
				
				switch(status)
				{
				case 3:
					success = false;
					break;
					
				case 7:
					TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
					break;
					
				case 5:
					success = false;
					break;
				}
				
				break;
				
			
			case 6:
				
				switch(status)
				{
				case 3:
					success = false;
					break;
					
				case 9:
					TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_24x24, 0, 0, 0);
					break;
					
				case 10:
					success = false;
					break;
				}
				break;
			
			}
		}
	}
}
