/*
 * Runs a repair-versus-replace scorecard screen on the local "hvac" SQLite database. onCreate
 * lists the active systems and calls rightTable for the first one, which builds that system's
 * question rows and the right-hand answer, score and summary cells. Each answer dialog updates the
 * shared Total, the matching ScorecardReportQandA in itemList and the recommendation colours. Save
 * and email both pick a customer, then a location if one applies, before calling saveAction and
 * then saveActionFinal, which writes the report and its answers. When isEmailPlusSave is set,
 * saveActionFinal goes on to sendMail for the ReportID it stored.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.util.TypedValue;

import com.britevio.control.util.DealerPriority;
import com.britevio.ppp.dialog.MailClass;
import com.britevio.view.adapter.CustomArrayAdapter;
import com.britevio.view.dialog.TempDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Scorecard screen: pick a system on the left, answer its questions in the centre, and the right
 * table keeps a running score and a Repair, Questionable or Replace recommendation. isSaved is 1
 * while nothing is unsaved and 0 once an answer is picked. isValue stays 1 after the first answer
 * until a system is picked, and isEmailPlusSave is 1 while an email follows the save.
 */
public class Scorecard extends Activity implements OnClickListener {
	Button save, reset;
	ImageView email_to_customer, cost_benefit_analysis;
	TableLayout left_table, center_table, right_table;
	TextView center_table_heading, right_table_heading;
	Dialog dialog;
	TextView  questionName, titleDialog;
	Button btnDone,btnAdd;
	ListView listView;
	ArrayAdapter<String> adapter;
	/**
	 * text holds the answer last tapped in whichever answer dialog is open. SystemName is the
	 * current system's name and is written into the saved report.
	 */
	String SystemName, text;
	/**
	 * position is the list index of the tapped answer and indexes the points list of the same
	 * dialog. SystemID is the system whose questions are on screen.
	 */
	Integer position, SystemID;
	/**
	 * The three thresholds come from the current system's row, and Total is the running sum of the
	 * points shown in the right table. Total goes back to 0 only when a system row is clicked, not
	 * inside rightTable.
	 */
	Float RepairPoints, QuestionablePonts, ReplacePoints, Total = 0f;
	/**
	 * Set by each Done click to "Repair", "Questionable", "Replace" or null, and saved as the
	 * report's RecommedFor column.
	 */
	String RecommedFor;
	/**
	 * One field is shared by every method, and each method opens the database again before it uses
	 * it.
	 */
	SQLiteDatabase database;
	TextView title;
	/**
	 * Holds one item per question of the current system, in the order the questions are shown.
	 * rightTable replaces the list, and saveActionFinal writes every entry as a
	 * question-and-answer row.
	 */
	ArrayList<ScorecardReportQandA> itemList = null;
	/**
	 * Set by each save that writes a report and read later by sendMail, so an email sent without a
	 * new save mails the last report saved.
	 */
	String ReportID = "";
	SharedPreferences sharedPreferenceCustomer;
	Integer isSaved = 1,isValue  = 0, isEmailPlusSave = 0;
	@Override
	protected void onRestart() {
		super.onRestart();
    	Utls.checkTodayLogin(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorecard);
    	Utls.checkTodayLogin(this);
		TabUtls tu = new TabUtls(this);
		tu.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
		tu.setTabs(R.id.welcome_tab6);
		tu.setDrawer1(true);
		// The three tables are the system list (left), the questions (centre) and the answers with
		// scores (right). rightTable and the click handlers rebuild the centre and right tables.
		left_table = (TableLayout) findViewById(R.id.left_table);
		right_table = (TableLayout) findViewById(R.id.right_table);
		center_table = (TableLayout) findViewById(R.id.center_table);
		email_to_customer = (ImageView) findViewById(R.id.email_to_customer);
		cost_benefit_analysis = (ImageView) findViewById(R.id.cost_benefit_analysis);
		reset = (Button) findViewById(R.id.reset);
		save = (Button) findViewById(R.id.save);
		// This preferences file supplies CustomerID to setTitle and the save and email flows, and
		// LocationID to saveActionFinal.
		sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE); 
		title = (TextView) findViewById(R.id.title);
		// Must come after title and sharedPreferenceCustomer are assigned, because setTitle reads
		// both.
		setTitle();
		right_table_heading = (TextView) findViewById(R.id.right_table_heading);
		center_table_heading = (TextView) findViewById(R.id.center_table_heading);				
		save.setOnClickListener(this);
		reset.setOnClickListener(this);
		email_to_customer.setOnClickListener(this);
		cost_benefit_analysis.setOnClickListener(this);
		database = openOrCreateDatabase("hvac", MODE_PRIVATE, null); 
		// Only active systems are listed, in the order SQLite returns them. An empty result takes
		// the else branch below and hides the whole scorecard.
		Cursor cursor = database.rawQuery("SELECT SystemID,SystemName FROM hvac_rvsr_system WHERE IsActive=1", null);
		final Integer systemCount = cursor.getCount(); 
		Integer rowCount = 0;
		if (systemCount != 0) {
			cursor.moveToFirst();
			// Saved before the loop so that, once the rows are built, rightTable can show the
			// first system by default.
			Integer FirstSystemID = cursor.getInt(cursor.getColumnIndex("SystemID"));
			do {
				rowCount = rowCount + 1;
				
				final Integer SystemID = cursor.getInt(cursor.getColumnIndex("SystemID"));
				String SystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
			
				final TableRow systemRow = new TableRow(this);
				// Rows get ids 1, 2, 3 … in cursor order. The click handler relies on this when it
				// looks each row up with findViewById(i) for i from 1 to systemCount.
				systemRow.setId(rowCount); 
				systemRow.setPadding(10, 15, 10, 15);
				systemRow.setBackgroundColor(0xFFF2F2F2);
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
				// Only the last row gets a bottom margin. Every other row has a 1px top margin and
				// no bottom margin, so the table's light gaps show as single 1px lines between
				// rows.
				if (cursor.isLast()) {
					layoutParams.setMargins(1, 1, 1, 1);
				} else {
					layoutParams.setMargins(1, 1, 1, 0); 
				}
				systemRow.setLayoutParams(layoutParams);
				TextView systemName = new TextView(this);
				systemName.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
				systemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scorecard_custom_tv_text));
				systemName.setTextColor(0xFF000000);
				systemName.setText(SystemName);
				// systemArrow start
				ImageView systemArrow = new ImageView(this);
				TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams2.gravity = Gravity.CENTER;
				systemArrow.setLayoutParams(layoutParams2);
				systemArrow.setBackgroundResource(R.drawable.hvac_arrow);
				// systemArrow end
				systemRow.addView(systemName);
				systemRow.addView(systemArrow);
				// A click clears the previous system's score cells and heading, resets Total,
				// restyles every row, then rebuilds the centre and right tables for this system.
				systemRow.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						right_table_heading.setText(""); 
						center_table.removeAllViews();
						right_table.removeAllViews();
						// Total must be zeroed here because rightTable does not zero it, and the
						// new table's Point cells all start blank.
						Total = 0f;						
						Integer TagIdUnFilter = systemRow.getId();
						// Walks every system row by its id. With three systems, clicking the row
						// with id 2 turns row 2 blue with a white arrow and sets rows 1 and 3 back
						// to grey with a grey arrow.
						for(Integer i = 1; i <= systemCount; i++) {							
							TableRow tableRowRemove = (TableRow) findViewById(i);
							View v1 = tableRowRemove.getChildAt(0);
							View v2 = tableRowRemove.getChildAt(1);
							if (i == TagIdUnFilter) {
								tableRowRemove.setBackgroundColor(Color.parseColor("#81BEF7"));
								((TextView) v1).setTextColor(Color.WHITE);
								((ImageView) v2).setBackgroundResource(R.drawable.arrow_white);
							} else {
								tableRowRemove.setBackgroundColor(0xFFF2F2F2);
								((TextView) v1).setTextColor(Color.BLACK);
								((ImageView) v2).setBackgroundResource(R.drawable.arrow_gray);
							}							
						}
						// Uses the SystemID captured for this row, not the field of the same name.
						rightTable(SystemID);
					}
				});
				left_table.addView(systemRow);
				// The first row starts highlighted to match the rightTable(FirstSystemID) call
				// made after the loop.
				if (cursor.isFirst()) { 
					systemRow.setBackgroundColor(Color.parseColor("#81BEF7"));
					View v1 = systemRow.getChildAt(0);
					((TextView) v1).setTextColor(Color.WHITE);
					View v2 = systemRow.getChildAt(1);
					((ImageView) v2).setBackgroundResource(R.drawable.arrow_white);
				}
			} while (cursor.moveToNext());
			cursor.close();
			// Closed before rightTable, which opens the database again itself.
			database.close();			
			rightTable(FirstSystemID);
		} else {
			// With no active systems, the lists, the email and cost-benefit icons, and both
			// buttons are hidden, and the message view is shown in their place.
			LinearLayout leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
			leftLayout.setVisibility(View.GONE);
			email_to_customer.setVisibility(View.GONE);
			cost_benefit_analysis.setVisibility(View.GONE);
			reset.setVisibility(View.INVISIBLE);
			save.setVisibility(View.INVISIBLE);
			TextView message_files = (TextView) findViewById(R.id.message_files);
			message_files.setVisibility(View.VISIBLE);
		}
	}
	private void setTitle(){
		// The title shows the customer's name only once a CustomerID is stored. setTitle is called
		// again after a save, so a customer picked during the save shows up in the title.
		String CustomerID = sharedPreferenceCustomer.getString("CustomerID", null);
		if (CustomerID != null) {
			title.setText("Score Card - System Analysis & Summary" + " - " + new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
		}else{
			title.setText("Score Card - System Analysis & Summary");
		}
	}
	/**
	 * Builds the question list in the centre table and the answer, score and summary rows in the
	 * right table for one system. Also loads that system's thresholds and starts a fresh, empty
	 * itemList. It marks the screen as saved and unanswered, so a system switch alone never counts
	 * as unsaved work nor leaves a report to mail.
	 */
	private void rightTable(final Integer SystemID) {
		// The flags are reset before any view is built, so a fresh system table starts with
		// nothing unsaved to save or mail.
		isSaved = 1;
		isValue = 0;
		this.SystemID = SystemID;
		database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		itemList = new ArrayList<ScorecardReportQandA>();
		// Reads the name and the three thresholds for the system. moveToFirst's result is not
		// checked, so this expects the system row to exist and still be active.
		Cursor cursor = database.rawQuery("SELECT SystemName,RepairPoints,QuestionablePonts,ReplacePoints FROM hvac_rvsr_system WHERE IsActive=1" +" and SystemID="+ SystemID + " ORDER BY SystemName", null);
		cursor.moveToFirst();
		SystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
		RepairPoints = cursor.getFloat(cursor.getColumnIndex("RepairPoints"));
		QuestionablePonts = cursor.getFloat(cursor.getColumnIndex("QuestionablePonts"));
		ReplacePoints = cursor.getFloat(cursor.getColumnIndex("ReplacePoints"));		
		cursor.close();	
		center_table_heading.setText(SystemName);
		// Questions come through the relationship table, only active ones are taken, and they are
		// sorted by name. An empty result leaves both tables empty, and itemList stays empty.
		cursor = database.rawQuery("SELECT tb2.QuestionID,tb2.QuestionName FROM hvac_rvsr_question_system_relationship tb1 JOIN hvac_rvsr_questions tb2 ON tb1.QuestionID = tb2.QuestionID WHERE tb1.SystemID=" + SystemID +" AND tb2.IsActive = 1 ORDER BY tb2.QuestionName", null);
		Integer cursorCount = cursor.getCount(); 		
		if (cursorCount != 0) {
			cursor.moveToFirst();	
			do{
				// Each item starts with only the question id and name. The answer and its points
				// are filled in by that question's Done click.
				ScorecardReportQandA item = new ScorecardReportQandA() ;				
				Integer QuestionID = cursor.getInt(cursor.getColumnIndex("QuestionID"));
				final String QuestionName = cursor.getString(cursor.getColumnIndex("QuestionName"));				
				item.setQuestionID(QuestionID);
				item.setQuestionName(QuestionName);				
				TableRow questionnameRow = new TableRow(this);
				// The row id is the QuestionID. The click handler reads it back with v.getId() to
				// find the "Answer"+id and "Point"+id cells in the right table.
				questionnameRow.setId(QuestionID);
				questionnameRow.setPadding(9, 9, 9, 9);
				questionnameRow.setBackgroundColor(0xFFF2F2F2);
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (cursor.isLast()) {
					layoutParams.setMargins(1, 1, 1, 1);
				} else {
					layoutParams.setMargins(1, 1, 1, 0);
				}
				questionnameRow.setLayoutParams(layoutParams);
				// header
				if (cursor.isFirst()) {
					TableRow categoriesHeader = new TableRow(this);
					categoriesHeader.setPadding(9, 9, 9, 9);
					categoriesHeader.setBackgroundColor(0xFFF2F2F2);
					categoriesHeader.setLayoutParams(layoutParams);
					TextView QName = new TextView(this);
					QName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
					QName.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
					QName.setTextColor(0xFF000000);
					QName.setText("Category");
					QName.setTypeface(null, Typeface.BOLD);
					categoriesHeader.addView(QName);
					center_table.addView(categoriesHeader);
				}
				// header end
				TextView QName = new TextView(this);
				QName.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
				QName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
				QName.setTextColor(0xFF000000);
				QName.setText(QuestionName);
				// arrow
				ImageView arrow = new ImageView(this);
				TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams2.gravity = Gravity.CENTER;
				arrow.setLayoutParams(layoutParams2);
				arrow.setBackgroundResource(R.drawable.hvac_arrow);
				// arrow end
				questionnameRow.addView(QName);
				questionnameRow.addView(arrow);
				center_table.addView(questionnameRow);
				questionnameRow.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
			        	// Finds the cells to update by tag. Each per-question tag is unique, and
			        	// the summary tags exist once the last question has been processed, so
			        	// every lookup succeeds after rightTable returns.
			        	final Integer TagId = v.getId();
						final TextView Answer = (TextView) right_table.findViewWithTag("Answer" + TagId);
						final TextView Point = (TextView) right_table.findViewWithTag("Point" + TagId);
						final TextView Total_vew = (TextView) right_table.findViewWithTag("Score_Total");
						final TextView Score_Repair = (TextView) right_table.findViewWithTag("Score_Repair");
						final TextView Score_Questionable = (TextView) right_table.findViewWithTag("Score_Questionable");
						final TextView Score_Replace = (TextView) right_table.findViewWithTag("Score_Replace");
						final TextView Answer_Repair = (TextView) right_table.findViewWithTag("Answer_Repair");
						final TextView Answer_Questionable = (TextView) right_table.findViewWithTag("Answer_Questionable");
						final TextView Answer_Replace = (TextView) right_table.findViewWithTag("Answer_Replace");
						
						// A new Dialog is created on every row tap and stored in the shared dialog
						// field. The Done handler dismisses whatever that field holds when it
						// runs.
						dialog = new Dialog(Scorecard.this);
						// Clearing text here means a dialog closed with Done but no tap leaves the
						// score unchanged.
						text = "";
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						// The width, height and dim values are prepared here but applied only
						// after show(), further down.
						lp.copyFrom(dialog.getWindow().getAttributes());
						int dialogHight, dialogWeigth;
						dialogWeigth = getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_width);
						dialogHight = getResources().getDimensionPixelSize(R.dimen.scorecard_dialog_height);
						lp.width = dialogWeigth;
						lp.height = dialogHight;
						dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
						lp.dimAmount = 0.8f;
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.layout_dialog); 
						questionName = (TextView) dialog.findViewById(R.id.questionName);
						questionName.setText(QuestionName);
						listView = (ListView) dialog.findViewById(R.id.listView1);
						btnDone = (Button) dialog.findViewById(R.id.btnDone);
						
						ArrayList<String> items1 = new ArrayList<String>();
						ArrayList<Float> items_points = new ArrayList<Float>();
						
						database = openOrCreateDatabase("hvac", MODE_PRIVATE, null); 
						
						// items_points and items1 are parallel lists with the same order, so the
						// tapped list position picks both the answer text and its points. A
						// question with no active answers gives an empty list.
						Cursor cursor = database.rawQuery("SELECT AnswerName,Points FROM hvac_rvsr_answer WHERE IsActive=1 AND QuestionID="+ TagId, null);
						if (cursor.getCount() != 0) {
							cursor.moveToFirst();						
							do {
								items_points.add(cursor.getFloat(cursor.getColumnIndex("Points")));
								items1.add(cursor.getString(cursor.getColumnIndex("AnswerName")));						
							} while (cursor.moveToNext());
							database.close();
						}
						adapter = new ArrayAdapter<String>(Scorecard.this, android.R.layout.simple_list_item_checked, items1);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
								CheckedTextView tv = (CheckedTextView) arg1.findViewById(android.R.id.text1);
								// text and position are fields shared across dialogs; text is
								// cleared when a dialog opens and on Done so a dialog closed
								// without a pick changes nothing.
								text = tv.getText().toString();
								// arg2 is the position of the tapped row in the adapter, which
								// matches an index in items_points.
								position = arg2;
							}
						});
						btnDone.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Float oldPoints = 0f;
								// Only a Done after a tap changes the score. text is empty when
								// the dialog opens and after every Done.
								if (text != "" && text != null) { 
									isSaved = 0;
									isValue  = 1;
									save.setVisibility(View.VISIBLE);									
									// Shows each band's range rounded to whole numbers. With
									// thresholds 10, 20 and 30 the cells read "10 - 19", "20 - 29"
									// and "30+".
									Score_Repair.setText(Math.round(RepairPoints)+ " - "+ Math.round(QuestionablePonts - 1));
									Score_Questionable.setText(Math.round(QuestionablePonts)+ " - " + Math.round(ReplacePoints - 1));
									Score_Replace.setText(Math.round(ReplacePoints)+ "+");
									// A cell holding " " or "" means this question had no answer
									// yet, so nothing is taken off Total. Otherwise the old points
									// are read back from the rounded text in the cell.
									String oldPointsText = Point.getText().toString();
									if (oldPointsText.equals("") || oldPointsText == null|| oldPointsText.equals(" ")){ 
										oldPoints = 0f;
									} else {
										oldPoints = Float.parseFloat(oldPointsText);
									}
									Float currentPoints = items_points.get(position);
									Answer.setText(text);
									Point.setText(Math.round(currentPoints)+"");
									item.setAnswerName(text);
									item.setAnswerPoints(currentPoints);
									
									// Re-answering replaces the old points instead of adding to
									// them. For example, Total 12, old answer 5 and new answer 8
									// give 12 + 8 − 5 = 15.
									Total = (Total + currentPoints) - oldPoints;
									Total_vew.setText(Math.round(Total)+"");
									//Repair calculations start		
									if ( RepairPoints <=  Total &&  QuestionablePonts >  Total) {
										RecommedFor = "Repair" ;
										right_table_heading.setText(Html.fromHtml("<font face='arial'>Recommended for </font>"
																				+ "<font face='arial' color='#00FF44'>Repair</font>"));
										Answer_Repair.setTextColor(0xFF00FF44);
										Answer_Questionable.setTextColor(0xFF000000);
										Answer_Replace.setTextColor(0xFF000000);
										Score_Repair.setTextColor(0xFF00FF44);
										Score_Questionable.setTextColor(0xFF000000);
										Score_Replace.setTextColor(0xFF000000);
									} else
									if (QuestionablePonts <=  Total &&  ReplacePoints >  Total) {
										RecommedFor = "Questionable" ;
										right_table_heading.setText(Html.fromHtml("<font face='arial'>Recommended for </font>"
																					+ "<font face='arial' color='#FFCC00'>Questionable</font>"));
										Answer_Repair.setTextColor(0xFF000000);
										Answer_Questionable.setTextColor(0xFFFFCC00);
										Answer_Replace.setTextColor(0xFF000000);
										Score_Repair.setTextColor(0xFF000000);
										Score_Questionable.setTextColor(0xFFFFCC00);
										Score_Replace.setTextColor(0xFF000000);
									} else
									if (Total < RepairPoints) {
										// Below the repair threshold there is no recommendation,
										// so null is what gets saved for RecommedFor.
										RecommedFor = null;
										right_table_heading.setText(" ");
										Answer_Repair.setTextColor(0xFF000000);
										Answer_Questionable.setTextColor(0xFF000000);
										Answer_Replace.setTextColor(0xFF000000);
										Score_Repair.setTextColor(0xFF000000);
										Score_Questionable.setTextColor(0xFF000000);
										Score_Replace.setTextColor(0xFF000000);
									} else {
										RecommedFor = "Replace" ;										
										right_table_heading.setText(Html.fromHtml("<font face='arial'>Recommended for </font>"
																				+ "<font face='arial' color='red'>Replace</font>"));
										Answer_Repair.setTextColor(0xFF000000);
										Answer_Questionable.setTextColor(0xFF000000);
										Answer_Replace.setTextColor(0xFFFF0000);
										Score_Repair.setTextColor(0xFF000000);
										Score_Questionable.setTextColor(0xFF000000);
										Score_Replace.setTextColor(0xFFFF0000);
									}
									// Repair calculations end
								}
								// Runs whether or not an answer was applied, so the next dialog
								// starts without a pick.
								text = ""; 
								dialog.dismiss();
							}
						});
						dialog.show();
				        // Applied after show() so the dialog takes the size read from the
				        // dimension resources.
				        dialog.getWindow().setAttributes(lp);
				        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					}
				});
				// layout
				TableRow dynamicRow2 = new TableRow(this);
				dynamicRow2.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				TableRow.LayoutParams layoutParamsAnswers = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,2.0f);
				TableRow.LayoutParams layoutParamsScore = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
				TextView Dynamictv2 = new TextView(this);
				Dynamictv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
				Dynamictv2.setTextColor(0xFF000000);
				Dynamictv2.setBackgroundColor(0xFFF2F2F2);
				Dynamictv2.setPadding(9, 9, 9, 10);
				TextView Dynamictv3 = new TextView(this);
				Dynamictv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
				Dynamictv3.setTextColor(0xFF000000);
				Dynamictv3.setBackgroundColor(0xFFF2F2F2);
				Dynamictv3.setPadding(9, 9, 9, 10);
				// The bold "Answers" and "Score" header row is added once, before the first
				// question's row.
				if (cursor.isFirst()) {
					TableRow dynamicRow1 = new TableRow(this);
					dynamicRow1.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					TableRow.LayoutParams layoutParamsAnswer = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,2.0f);
					TableRow.LayoutParams layoutParamsScore1 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
					TextView Dynamictv = new TextView(this);
					Dynamictv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
					Dynamictv.setTextColor(0xFF000000);
					Dynamictv.setBackgroundColor(0xFFF2F2F2);
					Dynamictv.setPadding(9, 9, 9, 9);
					Dynamictv.setTypeface(null, Typeface.BOLD);
					TextView Score = new TextView(this);
					Score.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
					Score.setTextColor(0xFF000000);
					Score.setBackgroundColor(0xFFF2F2F2);
					Score.setPadding(9, 9, 9, 9);
					Score.setTypeface(null, Typeface.BOLD);
					Dynamictv.setText("Answers");
					Score.setText("Score");																
					layoutParamsAnswer.setMargins(1, 1, 1, 1); 
					Dynamictv.setLayoutParams(layoutParamsAnswer);
					layoutParamsScore1.setMargins(0, 1, 1, 1); 
					Score.setLayoutParams(layoutParamsScore1);
					dynamicRow1.addView(Dynamictv);
					dynamicRow1.addView(Score);
					right_table.addView(dynamicRow1);
				}
				layoutParamsAnswers.setMargins(1, 0, 1, 0); 
				Dynamictv2.setLayoutParams(layoutParamsAnswers);
				Dynamictv2.setTag("Answer" + QuestionID);
				// The cells start as " ", which the Done handler reads as zero points for an
				// unanswered question.
				Dynamictv2.setText(" ");
				layoutParamsScore.setMargins(0, 0, 1, 0); 
				Dynamictv3.setLayoutParams(layoutParamsScore);
				Dynamictv3.setTag("Point" + QuestionID);
				Dynamictv3.setText(" ");				
				dynamicRow2.addView(Dynamictv2);
				dynamicRow2.addView(Dynamictv3);
				right_table.addView(dynamicRow2);
				
				// After the last question, four summary rows are added. The Done handler fills
				// their score cells and colours whichever band matches Total.
				if (cursor.isLast()) {
					// summary rows: total, repair, questionable, replace
					TableRow.LayoutParams layoutParamsAnswers1 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,2.0f);
					TableRow.LayoutParams layoutParamsScore2 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
					// i from 1 to 4 makes the Total Score, Repair, Questionable and Replace rows,
					// in that order. Their tags are the fixed names the Done handler looks up.
					for (int i = 1; i < 5; i++) {
						TableRow dynamicRow3 = new TableRow(this);
						dynamicRow3.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						TextView Dynamictv1 = new TextView(this);
						Dynamictv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
						Dynamictv1.setTextColor(0xFF000000);
						Dynamictv1.setBackgroundColor(0xFFF2F2F2);
						Dynamictv1.setPadding(9, 9, 9, 9);
						Dynamictv1.setTypeface(null, Typeface.BOLD);
						Dynamictv1.setGravity(Gravity.RIGHT);
						TextView Dynamictv4 = new TextView(this);
						Dynamictv4.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scorecard_custom_head_tv_text));
						Dynamictv4.setTextColor(0xFF000000);
						Dynamictv4.setBackgroundColor(0xFFF2F2F2);
						Dynamictv4.setPadding(9, 9, 9, 9);
						Dynamictv4.setTypeface(null, Typeface.BOLD);
						if (i == 4) {
							Dynamictv1.setTag("Answer_Replace");
							Dynamictv4.setTag("Score_Replace");
							dynamicRow3.setPadding(0, 0, 0, 1);
							Dynamictv1.setText("Replace");
							Dynamictv4.setText(" ");							
						} else {
							// The two LayoutParams objects are shared by all four summary rows, so
							// every row ends up with these margins, including the Replace row,
							// which never sets them.
							layoutParamsAnswers1.setMargins(1, 1, 1, 0);
							layoutParamsScore2.setMargins(0, 1, 1, 0);
							if (i == 1) {
								Dynamictv1.setTag("Answer_Total");
								Dynamictv4.setTag("Score_Total");
								Dynamictv1.setText("Total Score");
								Dynamictv4.setText(" ");
							}
							if (i == 2) {
								Dynamictv1.setTag("Answer_Repair");
								Dynamictv4.setTag("Score_Repair");
								Dynamictv1.setText("Repair");
								Dynamictv4.setText(" ");
							}
							if (i == 3) {
								Dynamictv1.setTag("Answer_Questionable");
								Dynamictv4.setTag("Score_Questionable");
								Dynamictv1.setText("Questionable");
								Dynamictv4.setText(" ");
							}
						}
						Dynamictv1.setLayoutParams(layoutParamsAnswers1);
						Dynamictv4.setLayoutParams(layoutParamsScore2);
						dynamicRow3.addView(Dynamictv1);
						dynamicRow3.addView(Dynamictv4);
						right_table.addView(dynamicRow3);
					}
				}
				// Added in the same order as the question rows, so saveActionFinal writes the
				// answers in display order.
				itemList.add(item);								
			} while (cursor.moveToNext());	
			database.close();		
		}
		cursor.close();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A plain save turns off mailing, so saveActionFinal stops after writing the report.
		case (R.id.save):isEmailPlusSave = 0;
						if (isSaved == 0){
							String CustomerID = sharedPreferenceCustomer.getString("CustomerID", null);
							// With no active customer, the save goes through the customer picker,
							// which continues to a location or straight to saveAction.
							if(CustomerID == null){
								selectCustomerID();
							} else {
								AlertDialog.Builder ab_message = new AlertDialog.Builder(this);
								String FirstName = "", LastName = "";
								database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
								Cursor cursor1 = database.rawQuery("SELECT FirstName,LastName FROM Hvac_customer WHERE CustomerID='" + CustomerID + "'", null);
								if (cursor1.getCount() != 0) {
									cursor1.moveToFirst();
									FirstName = cursor1.getString(cursor1.getColumnIndex("FirstName"));
									LastName = cursor1.getString(cursor1.getColumnIndex("LastName"));	
									ab_message.setMessage("Do you want to save this report for "+"\n"+ new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
								}
								cursor1.close();
								database.close();

								// YES checks whether the customer has any location with
								// IsPrimary=0. If so, the user picks one in selectLocation;
								// otherwise the save goes ahead, and saveActionFinal falls back to
								// the IsPrimary=1 location.
								ab_message.setPositiveButton("YES",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
										Cursor cursor2 = database.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + CustomerID + "'", null);
										if (cursor2.getCount() != 0) {
												database.close();
												selectLocation(CustomerID);
										} else {
												database.close();
												saveAction(CustomerID);
										}
									}
								});
								// NO lets the user pick a different customer for this report
								// instead of the stored one.
								ab_message.setNegativeButton("NO",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
											selectCustomerID();
									}
								});
								ab_message.create().show();
							}
		}						
		// This is checked after the block above, which only shows dialogs, so isSaved has not
		// changed yet. Only one of the two branches ever acts on a click.
		if (isSaved == 1){
							AlertDialog.Builder ab_message = new AlertDialog.Builder(this);
							ab_message.setMessage("Please create a Score Card report beforesaving");
							ab_message.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
							ab_message.create().show();
		}
		break;
		case (R.id.reset):
			// With unsaved answers, the user is asked to confirm. YES clears the active customer
			// and the stored InvoiceID before going to the landing page.
			if (isSaved == 0) { 				
					AlertDialog.Builder ab_message = new AlertDialog.Builder(this);
					ab_message.setTitle("Do you really want to reset?");
					ab_message.setMessage("You have unsaved data. If you press 'YES' you will lose unsaved data, To save data continue with 'Save' button.");
					ab_message.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,	int which) {
							Utls.setActiveCustomer(Scorecard.this, null, false);
							SharedPreferences settings = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("InvoiceID", null);
							editor.commit();
							dialog.dismiss();
							startActivity(new Intent(getApplicationContext(),RepairVsReplaceLandingPage.class));
						}
					});
					ab_message.setNegativeButton("NO",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					ab_message.create().show();					
			} else {
					// With nothing unsaved, every key in the customer preferences file is cleared,
					// not just InvoiceID, before going to the landing page.
					Utls.setActiveCustomer(Scorecard.this, null, false);
					SharedPreferences settings = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.clear().commit();
					startActivity(new Intent(getApplicationContext(),RepairVsReplaceLandingPage.class));
			}
			break;
		case (R.id.email_to_customer):
			ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetwork = mgrConn.getActiveNetworkInfo();
			
			// getActiveNetworkInfo returns null when no network is active. In that case the email
			// flow stops at an alert.
			if(mNetwork == null){
			AlertDialog alertDialog;			
			alertDialog = new AlertDialog.Builder(Scorecard.this).create();
			alertDialog.setMessage("Please connect to internet in order to send an email.");
			alertDialog.setButton(-1, "OK", new DialogInterface.OnClickListener(){
             public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();  
             }
     });	
			alertDialog.show();
			}
			
			else{
				int doNotEmail=0;
				String CustomerID = sharedPreferenceCustomer.getString("CustomerID", null);
				// Mailing is allowed with unsaved answers, or once any answer has been given since
				// the last system pick. When the report is already saved, saveActionFinal skips
				// the write and mails the ReportID saved last.
				if (isSaved == 0 || isValue == 1){
					Log.i("if-email", "email-"+isSaved);	
						// Tells saveActionFinal to mail after saving, and tells saveAction to ask
						// for an address if the customer has none.
						isEmailPlusSave = 1;
						if (CustomerID != null && CustomerID.equals("") == false) {
							AlertDialog.Builder ab_message = new AlertDialog.Builder(this);
							String FirstName = "", LastName = "";
							DealerPriority CustomerNamePriorty = new DealerPriority(getApplicationContext());
							String CustomerNamePriorityOrder = CustomerNamePriorty.getCustomerNamePriorityOrder(CustomerID);
							database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
							Cursor cursor1 = database.rawQuery("SELECT FirstName,LastName,DoNotEmail FROM Hvac_customer WHERE CustomerID='" + CustomerID + "'", null);
							if (cursor1.getCount() != 0) {
								if (cursor1.moveToFirst()) {
									FirstName = cursor1.getString(cursor1.getColumnIndex("FirstName"));
									LastName = cursor1.getString(cursor1.getColumnIndex("LastName"));
									doNotEmail =cursor1.getInt(cursor1.getColumnIndex("DoNotEmail"));
									ab_message.setMessage("Do you want to mail this report to "+"\n"+CustomerNamePriorityOrder);
								}
							}
							cursor1.close();
							database.close();
							// Only a DoNotEmail value of 1 or 3 leads to the confirm dialog. Any
							// other value, including the default 0 for a customer not found, shows
							// the TempDialog alert instead.
							if (doNotEmail == 1 || doNotEmail == 3) {
							ab_message.setPositiveButton("YES",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,	int which) {
									dialog.dismiss();
									database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
								Cursor cursor2 = database.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + CustomerID+ "'", null);
								if (cursor2.getCount() != 0) {
									database.close();
									selectLocation(CustomerID);
								} else {
									database.close();
									saveAction(CustomerID);								
								}
								}
							});
							ab_message.setNegativeButton("NO",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,	int which) {
									dialog.dismiss();
									selectCustomerID();
								}
							});

							ab_message.create().show();
							} else {
								TempDialog td = new TempDialog();
								td.alertDoNotEmail(this);
							}
						} else {
							// An empty or missing CustomerID sends the user to pick one.
							// isEmailPlusSave is already 1, so the save that follows also mails.
							selectCustomerID();
						}
					}
				// Reached only when nothing has been answered since the last system pick, so there
				// is no report to mail.
				if (isSaved == 1 && isValue !=1){
					Log.i("else-email", "email"+isSaved);
					AlertDialog.Builder ab_message = new AlertDialog.Builder(this);
					ab_message.setMessage("Please create a report in order to send Email");
					ab_message.setPositiveButton("OK",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();											
						}
					});
					ab_message.create().show();
				}								
			}
			break;
		case (R.id.cost_benefit_analysis):
			// With unsaved answers, leaving for Cost Benefit Analysis needs confirming, and both
			// answers are written to the technician log. With nothing unsaved, the screen opens
			// directly.
			if (isSaved == 0) {
				AlertDialog.Builder ab_message = new AlertDialog.Builder(this);
				ab_message.setTitle("Do you really want to proceed to Cost Benefit Analysis?");
				ab_message.setMessage("Score Card report is unsaved. If you press 'YES' you will lose unsaved data and will move to Cost Benefit Analysis. To save data continue with 'Save' button");
				ab_message.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
						Intent intent = new Intent(getApplicationContext(),CostBenefitAnalysis1.class);						
						startActivity(intent);
						LogUtils.saveTechnicianLog(Scorecard.this, "ScoreCard", "Click-ScoreCard-Unsaved-ProceedToCBA", "Yes/No", "Yes", "User selection");						
					}
				});
				ab_message.setNegativeButton("NO",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LogUtils.saveTechnicianLog(Scorecard.this, "ScoreCard", "Click-ScoreCard-Unsaved-ProceedToCBA", "Yes/No", "NO", "User selection");						
					}
				});
				ab_message.create().show();
			} else {				
				Intent intent = new Intent(getApplicationContext(),CostBenefitAnalysis1.class);
				startActivity(intent);
			}			
			break;
		}
	}
	public void selectCustomerID() {
		// items holds one Bundle per row for CustomArrayAdapter, and items_CustomerID is the
		// parallel list of ids, so a tapped position maps to its customer. Both start empty until
		// the user types.
		ArrayList<Bundle> items = new ArrayList<Bundle>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
		final Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		int dialogHight, dialogWeigth;
		dialogWeigth = getResources().getDimensionPixelSize(R.dimen._600dp);
		dialogHight = getResources().getDimensionPixelSize(R.dimen._450dp);
		lp.width = dialogWeigth;
		lp.height = dialogHight;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp.dimAmount = 0.8f;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_customer_select);
		titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
		titleDialog.setText("Select Customer Name");
		ListView listViewTest = (ListView) dialog.findViewById(R.id.listView1);
		// The adapter wraps the same items list that performSearchCustomer clears and refills, so
		// notifyDataSetChanged is enough to show new results.
		final CustomArrayAdapter adapter = new CustomArrayAdapter(	this,R.layout.dialog_customer_tv, items);		
		listViewTest.setAdapter(adapter);

		// Close the dialog
		final Button btnClose = (Button) dialog.findViewById(R.id.reset);
		btnClose.setText("Close");
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Adding a customer opens CustomerAdd with request code 1. onActivityResult then carries
		// on with the save or mail using the CustomerID stored in the preferences.
		btnAdd = (Button) dialog.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CustomerAdd.class);
				intent.putExtra("isReport", 1);
				dialog.dismiss();
				startActivityForResult(intent, 1);				
			}
		});
		listViewTest.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// The tapped position indexes items_CustomerID, which is filled in the same order
				// as the adapter rows.
				final String CustomerID = items_CustomerID.get(arg2);
				Utls.setActiveCustomer(Scorecard.this, CustomerID, false);
				dialog.dismiss();
				SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
				// Same branch as the save confirmation: locations with IsPrimary=0 need a choice,
				// and otherwise the save goes ahead.
				Cursor c = db.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + CustomerID+ "'", null);
				if (c.getCount() != 0) {
					db.close();
					selectLocation(CustomerID);
				} else {
					db.close();
					saveAction(CustomerID);								
				}
			}
		});
		final EditText etSearch = (EditText) dialog.findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				performSearchCustomer(s.toString());
			}
			
			public void performSearchCustomer(String s) {
				// Each keystroke rebuilds the results from scratch. An empty search string leaves
				// the list empty instead of listing every customer.
				items.clear(); 
				items_CustomerID.clear(); 
				if (s != null && s.equals("") == false) { 
					database = openOrCreateDatabase("hvac",	MODE_PRIVATE, null);
					String Query = "SELECT CustomerID,DoNotService,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE IsDelete!=1 AND (FirstName LIKE ?"
							+ " OR " + "LastName LIKE ?"
							+ " OR " + "CompanyName LIKE ?"
							+ " OR " + "FullName LIKE ?";
					
					// The four parameters match the four LIKE placeholders in order. First and
					// last name match by prefix, company and full name anywhere. Typing "an"
					// matches first name "Anna" and company "Plan Co", since SQLite LIKE ignores
					// ASCII case.
					Cursor c = database.rawQuery(Query + ") ORDER BY FirstName ASC", new String[]{s + "%", s + "%", "%" + s + "%", "%" + s + "%"});
					if (c.getCount() != 0) {
						c.moveToFirst();
						do {
							String CustomerID = c.getString(c.getColumnIndex("CustomerID")), FullName = "",doNotService=c			
									  																		                     .getString(c.getColumnIndex("DoNotService"));		
							String FirstName = c.getString(c.getColumnIndex("FirstName")), LastName = c.getString(c.getColumnIndex("LastName")), EmailWork = c.getString(c.getColumnIndex("EmailWork")), EmailPersonal = c.getString(c.getColumnIndex("EmailPersonal"));							

							if (EmailPersonal != null) {
								EmailPersonal = EmailPersonal.trim();
							}
							if (EmailWork != null) {
								EmailWork = EmailWork.trim();
							}
							String Email = "";
							// The personal address is preferred over the work one after trimming.
							// If both are blank, the second line of the entry is empty.
							if (EmailPersonal != null && EmailPersonal.equals("") == false) {
								Email = EmailPersonal;
							} else if (EmailWork != null && EmailWork.equals("") == false) {
								Email = EmailWork;
							}

							// Each row shows the customer name on the first line and the chosen
							// email on the second.
							FullName = new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID) + "\n" + Email;
							items_CustomerID.add(CustomerID);
							Bundle b1 = new Bundle();
							b1.putString("Name", FullName);
							// DoNotService is passed to CustomArrayAdapter with the name, for that
							// adapter's own use.
							b1.putString("DoNotService", doNotService);							
							items.add(b1);
						} while (c.moveToNext());
					}
					c.close();
					database.close();
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	// Removes trailing commas and spaces
	public String method(String str) {
	    // Strips from the end only. For example, "12 Main St, , " loses its final space, comma,
	    // space and comma and becomes "12 Main St". An empty string, or one made only of commas
	    // and spaces, returns "".
	    while (str.length() > 0 &&
	           (str.charAt(str.length() -1) == ',' ||
	            str.charAt(str.length()-1) == ' ')){
	        str = str.substring(0, str.length()-1);
	    }
	    return str;

	}

	public void selectLocation(final String CustomerID) {
		ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
		database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		// Offers the customer's locations that are neither deleted nor billing locations, sorted
		// by first street line. LocationIDs go into items_CustomerID in the same order as the
		// address strings.
		Cursor c = database.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE isDelete=0 AND IsBilling = 0 AND CustomerID='" + CustomerID+ "' ORDER BY Street1 ASC", null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			do {
				String LocationID = c.getString(c.getColumnIndex("LocationID"));
				String Street1 = c.getString(c.getColumnIndex("Street1"));
				String Street2 = c.getString(c.getColumnIndex("Street2"));
				String City = c.getString(c.getColumnIndex("City"));
				String State = c.getString(c.getColumnIndex("State"));
				String Zip = c.getString(c.getColumnIndex("Zip"));
				String address = "";
				// Street2 is included only when it is not blank after trimming. For example, "1
				// Oak Rd", "Apt 2", "Town", "ST" and "12345" give "1 Oak Rd, Apt 2, Town, ST
				// 12345".
				if (Street2 != null) {
					Street2 = Street2.trim();
					if (Street2.equals("") == false) {
						address = Street1 + ", " + Street2 + ", " + City + ", "
								+ State + " " + Zip;
					} else {
						address = Street1 + ", " + City + ", " + State + " "
								+ Zip;
					}
				} else {
					address = Street1 + ", " + City + ", " + State + " " + Zip;
				}
				// Trimming first lets method strip commas left by empty trailing parts. For
				// example, "1 Oak Rd, Town, ST " becomes "1 Oak Rd, Town, ST".
				address = method(address.trim());
				items_CustomerID.add(LocationID);
				items.add(address);

			} while (c.moveToNext());
			database.close();
		}
		c.close();

		final Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		int dialogHight, dialogWeigth;
		dialogWeigth = getResources().getDimensionPixelSize(R.dimen._500dp);
		dialogHight = getResources().getDimensionPixelSize(R.dimen._450dp);
		lp.width = dialogWeigth;
		lp.height = dialogHight;
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		lp.dimAmount = 0.8f;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_select);
		titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
		titleDialog.setText("Select Customer Location");
		ListView listViewTest = (ListView) dialog.findViewById(R.id.listView1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.dialog_customer_tv, items);
		listViewTest.setAdapter(adapter);
		btnAdd = (Button) dialog.findViewById(R.id.btnAdd);
		// This dialog only chooses among existing locations, so its add button is hidden.
		btnAdd.setVisibility(View.INVISIBLE);
		listViewTest.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				final String LocationID = items_CustomerID.get(arg2);
				// The chosen LocationID is stored in the preferences, where saveActionFinal reads
				// it when it fills in the report's address.
				SharedPreferences.Editor editor = sharedPreferenceCustomer	.edit();
				editor.putString("LocationID", LocationID);
				editor.commit();
				dialog.dismiss();				
				saveAction(CustomerID);
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	private void saveAction(final String CustomerID) {
		// Only a save that also mails needs an address. If the customer has none, the email dialog
		// must close with isEdited set before anything is saved. Closing it otherwise saves
		// nothing.
		if (!InvoiceUtls.hasEmailAddressForCustomer(Scorecard.this, CustomerID) && isEmailPlusSave==1) {
			final ProvideCustomerEmailDialog dialog=new ProvideCustomerEmailDialog(Scorecard.this,CustomerID);
			dialog.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if(dialog.isEdited){
					saveActionFinal(CustomerID);
					}
				}
			});
			dialog.show();
		} else 
			saveActionFinal(CustomerID);
	}
	private void saveActionFinal(final String CustomerID) {
		// One id is passed to every technician log entry written during this save, so the
		// customer, report and location entries can be matched.
		String id=UUID.randomUUID().toString();
		LogUtils.saveTechnicianLog(Scorecard.this, "ScoreCard", "Click-ScoreCard", "CustomerID", CustomerID, "Hvac_customer",id);						
		int TechnicianID = 0;
		String TechnicianName = "";
		// Reads the technician's id and name for the report. If the query returns no rows, they
		// stay 0 and "".
		TestAdapter mDbHelper = new TestAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor mCursor = mDbHelper.getTechnician();
		if (mCursor.getCount() != 0) {
			TechnicianID = mCursor.getInt(mCursor.getColumnIndex("ID"));
			TechnicianName = mCursor.getString(mCursor.getColumnIndex("Name"));
		}
		mDbHelper.close();

		// Locale.US keeps the timestamp digits and separators in the fixed "yyyy-MM-dd HH:mm:ss"
		// form whatever the device language is.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		
		String CreatedDate = sdf.format(Calendar.getInstance().getTime());
		database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		Cursor c;
		Toast t = null;
		// Writes only when answers are unsaved. A mail-only call after an earlier save skips to
		// the email part and uses the ReportID from that save.
		if (isSaved != 1) {
			// Every save gets a new ReportID, so saving again after changing answers stores a
			// separate report instead of changing the earlier one.
			ReportID = UUID.randomUUID().toString();
			LogUtils.saveTechnicianLog(Scorecard.this, "ScoreCard", "Click-ScoreCard", "ReportID", ReportID, "hvac_rvsr_scorecard_report",id);						
			
			ContentValues scorecardRecord = new ContentValues();
			scorecardRecord.put("ReportID", ReportID);
			scorecardRecord.put("DeviceID", "");
			scorecardRecord.put("TechnicianID", TechnicianID);
			scorecardRecord.put("TechnicianName", TechnicianName);
			scorecardRecord.put("CustomerID", CustomerID);
			scorecardRecord.put("SystemID", SystemID);
			scorecardRecord.put("SystemName", SystemName);
			scorecardRecord.put("TotalScore",Total);
			scorecardRecord.put("RepairScore", RepairPoints);
			scorecardRecord.put("QuestionableScore", QuestionablePonts);
			scorecardRecord.put("ReplaceScore", ReplacePoints);
			scorecardRecord.put("RecommedFor", RecommedFor);
			scorecardRecord.put("CreatedDate", CreatedDate);
			// Chooses the address source. If the customer has any IsPrimary=0 location, the
			// LocationID stored by selectLocation is used; otherwise the IsPrimary=1 location is.
			// The report's address columns are filled only when that lookup finds a row.
			c = database.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + CustomerID + "'", null);
			String LocationID = "";
			String sql = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID='" + sharedPreferenceCustomer.getString("LocationID", null) + "'";			
			if (c.getCount() == 0) {
				sql = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=1 AND CustomerID='"+ CustomerID + "'";
			}			
			Log.d("Sql", sql);
			Cursor cLocations = database.rawQuery(sql, null);
			if (cLocations.getCount() != 0) {
				if (cLocations.moveToFirst()) {
					LocationID = cLocations.getString(cLocations.getColumnIndex("LocationID"));
					LogUtils.saveTechnicianLog(Scorecard.this, "ScoreCard", "Click-ScoreCard", "LocationID", LocationID, "hvac_customer_location",id);						
			
					scorecardRecord.put("LocationID", LocationID);
					scorecardRecord.put("Street1", cLocations.getString(cLocations.getColumnIndex("Street1")));
					scorecardRecord.put("Street2", cLocations.getString(cLocations.getColumnIndex("Street2")));
					scorecardRecord.put("City", cLocations.getString(cLocations.getColumnIndex("City")));
					scorecardRecord.put("State", cLocations.getString(cLocations.getColumnIndex("State")));
					scorecardRecord.put("Zip", cLocations.getString(cLocations.getColumnIndex("Zip")));
				}
			}
			cLocations.close();
			// Updates the row when this ReportID already exists and inserts it otherwise.
			Cursor c1 = database.rawQuery("SELECT ReportID FROM hvac_rvsr_scorecard_report WHERE ReportID = '" + ReportID + "'", null);
			if (c1.getCount() != 0) {
				database.update("hvac_rvsr_scorecard_report", scorecardRecord, "ReportID = '" + ReportID + "'", null);
			} else {
				database.insert("hvac_rvsr_scorecard_report", null,scorecardRecord);
			}
			c1.close();
			scorecardRecord.clear();
			
			// Writes one row per item in itemList, which has one entry for every question of the
			// system. Unanswered questions are stored with whatever answer their item holds, next
			// to the answered ones.
			for (int w = 0; w < itemList.size(); w++) {
				ScorecardReportQandA item = itemList.get(w);
				scorecardRecord.put("ReportID", ReportID);			
				scorecardRecord.put("QuestionID", item.getQuestionID());
				scorecardRecord.put("QuestionName", item.getQuestionName());
				scorecardRecord.put("AnswerName", item.getAnswerName());
				scorecardRecord.put("AnswerPoints", item.getAnswerPoints());
				c1 = database.rawQuery("SELECT ReportID FROM hvac_rvsr_scorecard_report_qanda WHERE ReportID = '" + ReportID + "' AND QuestionID = '"+ item.getQuestionID() + "'", null);
				if (c1.getCount() != 0) {
					database.update("hvac_rvsr_scorecard_report_qanda",	scorecardRecord, "ReportID = '" + ReportID + "' AND QuestionID = '" + item.getQuestionID()+ "'", null);
				} else {
					database.insert("hvac_rvsr_scorecard_report_qanda", null,scorecardRecord);
				}
				c1.close();
				scorecardRecord.clear();
			}			
			database.close();
			// Marks the report saved and hides Save, so a second tap shows the "create a report"
			// message until another answer is picked. The title is refreshed because the customer
			// may have been chosen during this save.
			isSaved = 1;
			save.setVisibility(View.INVISIBLE);
			t = Toast.makeText(getApplicationContext(),"Data Saved Successfully", Toast.LENGTH_LONG);
			setTitle();
			t.show();	
		}
		// Clearing the flag first means a later plain save does not mail. The save toast is
		// cancelled before the mail step starts.
		if (isEmailPlusSave == 1) {
			isEmailPlusSave = 0;
			if(t!=null) t.cancel();
			SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
			int doNotEmail = 0;
			Cursor cursorEmail = db.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '"
					+ CustomerID + "'", null);
			if (cursorEmail.moveToNext()) {
				doNotEmail = cursorEmail.getInt(cursorEmail.getColumnIndex("DoNotEmail"));
			}
			cursorEmail.close();
			db.close();
			// DoNotEmail is read again from the customer row. Values 1 and 3 send the mail;
			// anything else, including a missing customer, shows the TempDialog alert.
			if (doNotEmail==1 || doNotEmail==3) {
				sendMail();
			}else{
				TempDialog td = new TempDialog();
				td.alertDoNotEmail(Scorecard.this);
			}
		}
	}
	private void sendMail() {
		// Reads the saved report row by ReportID, taking its row ID, customer, location and last
		// sync time. If there is no row, all four stay "".
		Cursor csr = Utls.getDbObject(this).rawQuery("SELECT ID, CustomerID, LocationID, LastSyncDate FROM hvac_rvsr_scorecard_report WHERE ReportID =?", new String[]{ReportID});
		String customerID = "" ,locationID = "" ,lastTriedSyncTS = "" ,reportRowId = "";
		if(csr.moveToNext()){
			customerID = csr.getString(csr.getColumnIndex("CustomerID"));
			locationID = csr.getString(csr.getColumnIndex("LocationID"));
			lastTriedSyncTS = csr.getString(csr.getColumnIndex("LastSyncDate"));
			reportRowId = csr.getString(csr.getColumnIndex("ID"));
		}
		csr.close();
		int locId = 0;
		// The string LocationID and CustomerID are converted to the numeric row IDs that MailClass
		// also takes. An id with no match stays 0.
		csr = Utls.getDbObject(this).rawQuery("select ID from hvac_customer_location where LocationID = ?", new String[]{locationID});
		if(csr.moveToNext()){
			locId = csr.getInt(0);
		}
		csr.close();
		int customerId = 0;
		csr = Utls.getDbObject(this).rawQuery("select ID from hvac_customer where CustomerID = ?", new String[]{customerID});
		if(csr.moveToNext()){
			customerId = csr.getInt(0);
		}
		csr.close();
		MailClass c = new MailClass(Scorecard.this, customerID, ReportID, false,
				"scorecard", lastTriedSyncTS, reportRowId, locationID, customerId, locId, null, null);
		// MailClass gets both the string ids and the numeric row ids of the report, customer and
		// location.
		c.SendMail(false, false);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the CustomerAdd screen opened from the customer picker.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
					// Reads the CustomerID from the preferences after CustomerAdd returns. The
					// "-1" default is used only when none is stored, and it then goes into the
					// location check as it is.
					String CustomerID = sharedPreferenceCustomer.getString("CustomerID", "-1");
					SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
					Cursor c =db.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + CustomerID + "'", null);
					if (c.getCount() != 0) {
						db.close();
						selectLocation(CustomerID);
					} else {
						db.close();
						saveAction(CustomerID);								
				}
			}
			// If adding a customer is cancelled, the picker opens again, so the save or mail flow
			// can still go on.
			if (resultCode == RESULT_CANCELED) {
				selectCustomerID();
			}
		}
	}
}
