/*
 * Shows the technician page for one repair, using the repair ID, colour and title stored in the
 * "Mypref" preferences. onCreate styles the header with a gradient and a back button, then
 * setTaskList fills the page from the local "hvac" SQLite database. The left panel gets a spacer
 * and one button per marketing item (video, PDF, image or link). The repair image is loaded into
 * img, and the right panel gets an optional preventable badge, grouped repair details and an HTML
 * task table. Tasks are shown 20 per page; the paging buttons change the shared mPage field and
 * call setTaskList again, which clears and rebuilds both panels.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.WebviewForPDF;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class RepairTechnicianView extends Activity {
	 /**
	  * Layout view that receives the repair picture decoded by tryJpegRead.
	  */
	 ImageView img;
   String head_text;
   Integer color;
   Integer repairID;
   TextView title_text;
   protected static final String Name = null;
   LinearLayout right_linear_layout,leftbotton; 
   Button back;
   Button repair_technician_view;
    TextView tvPages;    
    /**
     * Zero-based page index into the task list; it survives the setTaskList rebuilds that paging
     * triggers.
     */
    int mPage = 0;
    /**
     * Page size for the task table; paging only starts when the task count is above this value.
     */
    final int NUMBER_RECORDS_IN_PAGE = 20;
    ImageView btnPrevious, btnNext;
    RelativeLayout rlPagination;
    /**
     * Total task pages, rounded up; it is only assigned when the task count exceeds one page.
     */
    int pagesNew;
    ImageView preventable;
    /**
     * Text form of repairID, concatenated into several SQL queries.
     */
    String repairID_string;
    
    /**
     * Repeats the login check each time the user comes back to this screen.
     */
    @Override    
    protected void onRestart() {
    	super.onRestart();    	
    	Utls.checkTodayLogin(this);    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.repair_technician_view); 
        Utls.checkTodayLogin(this);  
        TabUtls t = new TabUtls(this);        
        t.setTabs(R.id.welcome_tab2);
        t.setDrawer1(true);
        img = (ImageView)findViewById(R.id.img);
        File cacheDir = getCacheDir();
        cacheDir.delete();
        System.gc();
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // A missing ID falls back to 0, so every query then looks for repair 0.
        repairID = pref.getInt("ID", 0);
        repairID_string = repairID.toString();
        color  = pref.getInt("color1", 0);
	    head_text  = pref.getString("name",null);
	    
	    // colorToHSV fills hue, saturation and value; only the value is scaled, giving a lighter
	    // shade here and a darker one below. For example, a value of 0.3 becomes 0.75 for the top
	    // colour and 0.21 for the bottom.
	    float[] hslNormal = {0.0f, 0.0f, 0.0f};
		Color.colorToHSV(color, hslNormal);
		hslNormal[2] = hslNormal[2] * 2.5f;
		int color1 = Color.HSVToColor(hslNormal);
		
		float[] hslPressed = {0.0f, 0.0f, 0.0f};
		Color.colorToHSV(color, hslPressed);
		hslPressed[2] = hslPressed[2] * 0.7f;
		int color2 = Color.HSVToColor(hslPressed);
		
		Log.i("fontsize", ""+getResources().getDimension(R.dimen.repair_technician_view_tblcustomitemhtml_tv_text));
		
		// Runs from the lighter colour at the top to the darker colour at the bottom of the
		// header.
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {color1,color2});
		View viewBack = this.getWindow().findViewById(R.id.gradient);
		//assign the color drawable
		if(android.os.Build.VERSION.SDK_INT >= 16)
			viewBack.setBackground(g);
		else
			viewBack.setBackgroundDrawable(g);
		
		title_text = (TextView)findViewById(R.id.title);
   	 	title_text.setText(head_text);
   	 	
        back = (Button)findViewById(R.id.back);
        // The leading spaces pad the repair name away from the button's edge.
        back.setText("  "+head_text);
	     MakeShape s = new MakeShape();
	     s.makeShapes(color , color, back);  	 
	    
	     // Back simply finishes this screen the same way as the system back key.
	     back.setOnClickListener(new Button.OnClickListener()
         {
        	@Override
        	public void onClick(View v) {
        	    onBackPressed();				
        	}   
         });
	     
	     setTaskList();
  }
    
    
    /**
     * Rebuilds everything below the header, and is called again for each page change. Both panels
     * are cleared first so that repeated calls do not stack old views. Queries then run in order:
     * repair image, marketing buttons, detail groups, the hours flag, then the paged tasks.
     */
    private void setTaskList(){
    	leftbotton = (LinearLayout)findViewById(R.id.left);
    	leftbotton.removeAllViews();
		
		// A WebView holding an empty 40px div pushes the marketing buttons down.
		WebView space = new WebView(this);
		space.loadDataWithBaseURL(null, "<div style='margin-top:40px;'></div>","text/html", "utf-8", null);
	 	leftbotton.addView(space);
    
	 	right_linear_layout = (LinearLayout)findViewById(R.id.right_linear_layout);
		right_linear_layout.removeAllViews();
    
   	 	SQLiteDatabase myDB = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
   	 	// Every matching row replaces the picture in img, so with several rows the last one is
   	 	// shown.
   	 	Cursor cursor = myDB.rawQuery("select  Repair_Image, IsPreventable from repair where ID=" + repairID_string, null);
   	 	if(cursor!=null){
   	    	if(cursor.moveToFirst()){
   	    		do {
   	    			String Repair_Image = cursor.getString(cursor.getColumnIndex("Repair_Image"));
   	    			String Prevent = cursor.getString(cursor.getColumnIndex("IsPreventable"));
   	    			// A value of "1" adds the preventable badge as the first child of the right
   	    			// panel, above the details and tasks.
   	    			if(Prevent.equals("1"))
   	    			 {
   	    			 	ImageView preventable = new ImageView(this);
   	    				preventable.setImageResource(R.drawable.preventable);
   	    				right_linear_layout.addView(preventable);	    				
   	    			 } 
   	    			// Repair_Image is treated as a file name relative to the app's data folder.
   	    			File Img = new File("data/data/"+getApplicationContext().getPackageName()+"/"+ Repair_Image);
   	    			tryJpegRead(img, Img);
   	    		} while (cursor.moveToNext());
   	    	}
   	 	}
    	 	
   	 	// Only active marketing items for this repair in the 'Technician' category are used,
   	 	// sorted by name; each one becomes a full-width button on the left.
   	 	cursor = myDB.rawQuery("SELECT ID, FileType, Name,File_Name,Link_Location,File_Type_Extension FROM marketing where Active = 1 and Repair_ID = "+ repairID +" and PageCategory = 'Technician' " +" order by Name" ,null);
   	 	if(cursor!=null){
   	    	if (cursor.moveToFirst()) {
   	    		do{
   	    			final String btnText = cursor.getString(cursor.getColumnIndex("Name"));
   	    			final String File_Name = cursor.getString(cursor.getColumnIndex("File_Name"));
   	    			final String File_Type_Extension = cursor.getString(cursor.getColumnIndex("File_Type_Extension"));
   	    			final Button btn = new Button(this);
   	    			final  String filetype = cursor.getString(cursor.getColumnIndex("FileType"));
   	    			final  String Link_Location = cursor.getString(cursor.getColumnIndex("Link_Location"));
   	    			leftbotton.addView(btn);
   	    			btn.setText(btnText);
   	    			btn.setBackgroundColor(color);
   	    			btn.setTextColor(Color.WHITE);
   	    			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
   	    			layoutParams.bottomMargin = 10;
   	    		    layoutParams.rightMargin = 20;
   	    			btn.setLayoutParams(layoutParams);
   	    		
   	    			// The type checks are separate if blocks compared without case; a type that
   	    			// matches none of them makes the button do nothing.
   	    			btn.setOnClickListener(new View.OnClickListener(){  				
   	    				@Override
   	    				public void onClick(View v) {	
   	    					// video
   	    					if(filetype.equalsIgnoreCase("Video"))
   	    					{
   	    						// Spaces in the stored name become underscores, matching how the
   	    						// file is named on disk.
   	    						String url =Environment.getDataDirectory()+"/data/"+ getApplicationContext().getPackageName()+"/"+File_Name.replace(" ", "_");
   	    						Context cont = getApplicationContext();
   	    						Intent typeIntent = new Intent(cont, Video.class);
   	    						typeIntent.putExtra("name",url);
   	    						RepairTechnicianView.this.startActivity(typeIntent);    						
   	    					}
   	    					//pdf
   	    					if(filetype.equalsIgnoreCase("PDF"))
   	    					{  
							// Above Android 10 the PDF opens in the in-app WebviewForPDF screen
							// with the internal path. Older versions copy it out and hand it to an
							// external viewer.
							if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
								String url = "data/data/" + getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_");
								Intent intent = new Intent(RepairTechnicianView.this, WebviewForPDF.class);
								intent.putExtra("File_Name", File_Name);
								intent.putExtra("File_Path", url);
								RepairTechnicianView.this.startActivity(intent);
							}
							else{
								String url = "data/data/"+ getApplicationContext().getPackageName()+"/"+File_Name.replace(" ", "_");
   	    						File file = new File(url);
							// The copy into the temp folder happens before the existence check, so
							// it is tried even for a missing file.
							String path = getTempFilePath(file,File_Name);
   	    						if(file.exists())
   	    						{
   	    							Intent intent = new Intent();
   	    							intent.setAction(Intent.ACTION_VIEW);
   	    							intent.setDataAndType(Uri.fromFile(file),"application/pdf");	  	    					
   	    							// This second setDataAndType replaces the file URI just set.
   	    							// It gives the viewer a FileProvider content URI for the temp
   	    							// copy, with the MIME type looked up from the stored
   	    							// extension.
   	    							intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(File_Type_Extension));
   	    							Utls.grandReadUriPermission(RepairTechnicianView.this, intent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)));

   	    							// setFlags replaces rather than adds, so only
   	    							// FLAG_ACTIVITY_NEW_TASK remains on the intent.
   	    							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	    							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   	    							try
   	    							{
   	    								RepairTechnicianView.this.startActivity(intent);	    								
   	    							}
   	    							catch(ActivityNotFoundException e)
   	    							{
   	    								 // Shown when no installed app can handle the PDF intent;
   	    								 // OK just closes the dialog.
   	    								 AlertDialog.Builder alert = new AlertDialog.Builder(RepairTechnicianView.this   	    								
   	    								); 
   	    								 alert.setMessage("No supporting application available in your device to open/view this file.")
   	    								 .setPositiveButton("Ok", new DialogInterface.OnClickListener() {                                        
   	    										@Override
   	    										public void onClick(DialogInterface dialog, int which) {
   	    											try{   												
   	    												dialog.dismiss();	   									      	
   	    											} catch(NullPointerException e){
   	    												e.printStackTrace();
   	    											} catch(Exception e){
   	    												e.printStackTrace();
   	    											}
   	    										}
   	    									});
   	    								 alert.show();
   	    							}  	    						
   	    						}
   	    						else
   	    						{
   	    							Toast t = Toast.makeText(RepairTechnicianView.this, "Pdf Not Found",
   	    									   Toast.LENGTH_SHORT);
								
   	    							t.show();
   	    						}
							}

   	    					}
   	    					//image
   	    					if(filetype.equalsIgnoreCase("IMAGE"))
   	    					{
								// Images always go through the temp copy and an external viewer,
								// with no existence check and no SDK split.
								String url = "data/data/" + getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_");
								File file = new File(url);
								String path = getTempFilePath(file,File_Name);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(File_Type_Extension));
								Utls.grandReadUriPermission(RepairTechnicianView.this, intent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)));
								try
								{
									RepairTechnicianView.this.startActivity(intent);
								}
								catch(ActivityNotFoundException e)
								{
									Toast.makeText(RepairTechnicianView.this, "No supporting application available in your device to open/view this file.", Toast.LENGTH_SHORT).show();
								}
   	    					}
   	    					//link
   	    					if(filetype.equalsIgnoreCase("Link"))
   	    					{
   	    						// Link_Location is opened as a URI by whatever app handles
   	    						// ACTION_VIEW for it.
   	    						Uri uri = Uri.parse(Link_Location);   	    				
   	    						Intent taskIntent = new Intent(Intent.ACTION_VIEW, uri);
   	    						try
   	    						{
   	    							RepairTechnicianView.this.startActivity(taskIntent);
   	    						}
   	    						catch(ActivityNotFoundException e)
   	    						{
   	    							Toast.makeText(RepairTechnicianView.this, "No supporting application available in your device to open/view this file.", Toast.LENGTH_SHORT).show();
   	    						}
   	    					}
   	    				}});
   	    		} while (cursor.moveToNext());
   	    	}
   	    	// Collects HTML for the right panel: one blue heading per active 'Technician' detail
   	    	// type linked to this repair, ordered by OrderList. GROUP BY keeps each type once even
   	    	// when several details share it.
   	    	String leftBottom="";
	    	 Cursor cur = myDB.rawQuery("SELECT tb1.ID, tb1.Name, tb1.Description FROM repair_detail_type tb1 INNER JOIN repair_details tb2 on tb1.ID = tb2.Repair_Detail_Type_ID INNER JOIN repair_and_repair_details_relation tb3 on tb2.ID = tb3.RepDetailID WHERE tb1.Active = 1 and tb1.Category = 'Technician' and tb3.RepID ="+ repairID +" GROUP BY tb1.ID ORDER BY tb1.OrderList" ,null);
		     if(cur != null)
		     {
		    	if(cur.moveToFirst())
			    {
		    		do
		    		{
		    			String type = cur.getString(cur.getColumnIndex("Name"));
				    	final String id1 = cur.getString(cur.getColumnIndex("ID"));
						leftBottom +="<h3 style='font-weight:bold;display:inline;margin:0px; line-height:10px; color:#003eff;font-size:16'>"+type+"</h3>";
					    
							// here we write sub query
					    	Cursor subcursor = myDB.rawQuery("SELECT tb1.ID, tb1.Name, tb1.Description FROM repair_details tb1 INNER JOIN repair_detail_type tb2 ON tb1.Repair_Detail_Type_ID = tb2.ID INNER JOIN repair_and_repair_details_relation tb3 ON tb1.ID = tb3.RepDetailID where tb3.RepID = "+ repairID +" and tb2.ID ="+id1+" and tb1.Active = 1 ORDER BY tb1.Description",null);
							
							if (subcursor != null) {
								if (subcursor.moveToFirst()) {
									// The list is opened only when the type has rows, so a type
									// with none shows just its heading.
									leftBottom+="<ul style='margin:5px;line-height:120%;'>";
									do{
										String licenceDisplay = subcursor.getString(subcursor.getColumnIndex("Description"));
										
										leftBottom+="<li style='font-size:15px;color=#000000;'>"+licenceDisplay+"</li>";
									}while (subcursor.moveToNext());
									leftBottom+="</ul><div style='height:20px;'></div>";
								}
								subcursor.close();
							}
		    		}while(cur.moveToNext());
				 }
		     }
		    
				 // This WebView is added even when leftBottom stayed empty.
				 WebView resWebView1 = new WebView(this);
				 resWebView1.loadDataWithBaseURL(null,leftBottom,"text/html", "utf-8", null);
				 right_linear_layout.addView(resWebView1);

		String isDisplayHrs = null;

		// Only one value is kept. With several heading rows, the last one wins. If the table is
		// empty, isDisplayHrs stays null and hours are not shown.
		cur = myDB.rawQuery("select IsDisplayHrs from repair_task_heading", null);
		if(cur != null){
	    	if(cur.moveToFirst()){
	    		do{
	    			isDisplayHrs = cur.getString(cur.getColumnIndex("IsDisplayHrs"));
	    		} while (cur.moveToNext());
	    	}
		}
		// The table header always has Task ID and Technical Description; the Labour Hrs. column is
		// added only when the flag is the string "1".
		String description =
	        "<table  style='width:100%;color:#333333;border-width: 1px;border-color: #666666;border-collapse: collapse;'>"
			+"<tr><th style='border-width:1px;text-align:left;width:70px;padding: 8px;border-style: solid;font-size:15px;border-color: #dedede;color: #000000;background-color: #dedede;'>Task ID</th>"
		    +"<th style='border-width:1px;padding: 8px;text-align:left;border-style: solid;font-size:15px;border-color: #dedede;color: #000000;background-color: #dedede;'>Technical Description</th>";
		
		if ("1".equals(isDisplayHrs)) {
			description +=
			"<th style='border-width:1px;padding: 8px;text-align:left;width:100px;border-style: solid;font-size:15px;border-color: #dedede;color: #000000;background-color: #dedede;'>Labour Hrs.</th>";
		}

		// Only active tasks shown for this dealer and this repair are listed, sorted by Task_ID.
		final String queryTask = "SELECT ID, Task_ID, Name, Labor_Hours, Technical_Description FROM repair_task WHERE DealerSpecific_IsDisplay = 1 and Active = 1 and Repair_ID ="+ repairID_string +" order by Task_ID";
		Cursor cursor1 = myDB.rawQuery(queryTask,null);	
		// The full query runs once just to count rows, which decides whether paging is needed.
		int count = cursor1.getCount();
		cursor1.close();
		String query = queryTask;
		if(count > NUMBER_RECORDS_IN_PAGE){
			// SQLite LIMIT offset,count selects one page. For example, with 45 tasks and mPage 1
			// the clause is LIMIT 20,20, and pagesNew is 45/20 = 2 plus 1 for the remainder 5,
			// which makes 3.
			query = queryTask+" LIMIT "+ mPage*NUMBER_RECORDS_IN_PAGE + "," + NUMBER_RECORDS_IN_PAGE;
			int pages = count/NUMBER_RECORDS_IN_PAGE;
			int pages1 = count%NUMBER_RECORDS_IN_PAGE;			
			pagesNew = pages;
			if (pages1 != 0) pagesNew = pages + 1;			
		}
		
		
		cursor = myDB.rawQuery(query, null);
		
		if (cursor!=null) {
		
			if(cursor.moveToFirst()){
				do{
					String id = cursor.getString(cursor.getColumnIndex("ID"));
					String taskId = cursor.getString(cursor.getColumnIndex("Task_ID"));
					// Stored placeholder words are turned back into HTML breaks and symbols before
					// the text is inserted into the table.
					String description_Technical = findAndReplace(cursor.getString(cursor.getColumnIndex("Technical_Description")));
					Log.i("Technical_Description",description_Technical);
					// A null Labor_Hours becomes the text "null Hrs" through string concatenation.
					String labour_Hours = cursor.getString(cursor.getColumnIndex("Labor_Hours"))+" Hrs";
	
					description +=
						"<tr><td style='border-width: 1px;padding: 8px;text-align:left;width:70px;border-style: solid;border-color: #dedede;color: #000000;font-size:15px;background-color: #ffffff;'>"+ taskId +"</td>"
						
						+"<td style='border-width: 1px;padding: 8px;text-align:left;border-style: solid;border-color: #dedede;color: #000000;font-size:15px;background-color: #ffffff;'>"+ description_Technical+"<br/>";
					
					// The parts sub-table is built only when the dealer shows the manufacturer
					// number, the wholesale number, or both.
					if(Dealer.getInstance(this).getDisplayMfgPartNo() == 1 || Dealer.getInstance(this).getDisplayWholesalePartNo() == 1){
						final Cursor cursor2 = myDB.rawQuery("" +					
										"SELECT tb2.MfgPartNo,tb2.WholesalePartNo,tb2.DealerSpecific_Regular_Price" +
										" FROM hvac_part_repairtask_relationship as tb1 JOIN repair_part as tb2 ON tb1.Part_ID = tb2.ID " +
										" Where Repair_Task_ID = ?",new String[]{ id });
						if(cursor2.getCount() > 0) {
							// Header columns follow the same two dealer flags as the data rows
							// below, and Price is always the last column.
							description += "<table cellspacing=\"1\" cellpadding=\"0\" border=\"0\" bgcolor=\"#f1f1f1\" style=\"margin-top:4px;\">\n" +
									"            <tbody><tr>\n";
							if (Dealer.getInstance(this).getDisplayMfgPartNo() == 1) {
								description +=
										"                <td style=\"padding:5px; font-size:10px;\">Manufacturer Part Number</td>  \n";								
							}
							if (Dealer.getInstance(this).getDisplayWholesalePartNo() == 1) {
								description +=
										"                <td style=\"padding:5px; font-size:10px;\">Wholesale Part Number</td>  \n";
							}
							description +=
										"                <td style=\"padding:5px; font-size:10px;\" align=\"right\">Price</td> \n" +
										"            </tr>";

						// A fresh cursor is positioned before the first row, so moveToNext visits
						// every part, including the first.
						while (cursor2.moveToNext()) {
							String mfgPartNo = cursor2.getString(cursor2.getColumnIndex("MfgPartNo"));
							String wpartno = cursor2.getString(cursor2.getColumnIndex("WholesalePartNo"));
							String dealerSpecificPrice = cursor2.getString(cursor2.getColumnIndex("DealerSpecific_Regular_Price"));

								description +=
								"            <tr>\n";

							if (Dealer.getInstance(this).getDisplayMfgPartNo() == 1) {
								description +=
								"                    <td style=\"text-align:right;  font-size:10px; padding:3px; padding-right:5px; padding-left:5px;\" bgcolor=\"#FFFFFF\">"+mfgPartNo+"</td>  \n";
							}
							if (Dealer.getInstance(this).getDisplayWholesalePartNo() == 1) {
								description +=
								"                    <td style=\"text-align:right;  font-size:10px; padding:3px; padding-right:5px; padding-left:5px;\" bgcolor=\"#FFFFFF\">"+wpartno+"</td>  \n";
							}
							
							// The price is printed exactly as stored, prefixed with a dollar sign.
							description +=
							"                    <td style=\"text-align:right;  font-size:10px; padding:3px; padding-right:5px; padding-left:5px;\" bgcolor=\"#FFFFFF\">$"+dealerSpecificPrice+"</td> \n" +
							"                </tr>";
	    						
							}//end while
							description +="</tbody></table></td>";
						
						}else{
							description += "</td>";	
						}
						cursor2.close();
					}
					// With hours enabled, this adds the hours cell and closes the row; without it
					// no row-closing tag is written here.
					if ("1".equals(isDisplayHrs)) {
						description += "</td><td style='border-width: 1px;text-align:right;width:100px;padding: 8px;border-style: solid;border-color: #dedede;color: #000000;font-size:15px;background-color: #ffffff;'>"+ labour_Hours +"</td></tr>";
					}
					
				}while (cursor.moveToNext());					
			}
		}
	
		description += 
	 		 "</table>";
	 	// The table WebView is only added when the current page query returned rows.
	 	if(cursor.getCount() != 0){
			WebView wv = new WebView(this);
            
	     wv.loadDataWithBaseURL(null, description ,"text/html", "utf-8", null);
	     wv.setVerticalScrollBarEnabled(false);
	     // Paging controls are inflated after the table page finishes loading, so they are added
	     // to the right panel after the table WebView.
	     wv.setWebViewClient(new WebViewClient() {	            
		   @Override
		   public void onPageFinished(WebView view, String url) {
		    // pagination controls are only shown when the tasks span several pages
		    if(count > NUMBER_RECORDS_IN_PAGE){
		     	 
		    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);			        					
		        View view1 = inflater.inflate(R.layout.repair_technician_view_pagination, null);
		        
		        tvPages = (TextView)view1.findViewById(R.id.tvPages);
		        btnNext = (ImageView)view1.findViewById(R.id.btnNext);
		        btnPrevious = (ImageView)view1.findViewById(R.id.btnPrevious);
		        rlPagination = (RelativeLayout)view1.findViewById(R.id.rlPagination);
		        btnNext.setOnClickListener(new View.OnClickListener() {
						
			    	@Override
					public void onClick(View v) {
						// Paging re-enters setTaskList, which rebuilds both panels from
						// scratch.
						mPage=mPage+1;
			    		setTaskList();		    		
					}
		    	});
		    	btnPrevious.setOnClickListener(new View.OnClickListener() {
						
		    		@Override
					public void onClick(View v) {
						mPage=mPage-1;
		    			setTaskList();		    		
					}
		    	});
		    	// Shows a 1-based position. For example, mPage 2 of 3 pages reads "3/3", and next
		    	// is then disabled.
		    	tvPages.setText((mPage + 1) + "/" + pagesNew);
		    	rlPagination.setVisibility(View.VISIBLE);
		    	if ( pagesNew == (mPage + 1) ) {
		    		btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
		    		btnNext.setEnabled(false);
		    	}
		    	else {
		    		btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
		    		btnNext.setEnabled(true);
		    	}
		    		// On the first page the previous arrow is greyed out and disabled, so mPage
		    		// cannot go below 0.
		    		if ( mPage == 0) {
		    		btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
		    		btnPrevious.setEnabled(false);
		    	}
		    	else {
		    		btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
		    		btnPrevious.setEnabled(true);
		    	}
			    right_linear_layout.addView(view1);
			   }
             }
	        });
	      
	        right_linear_layout.addView(wv);
	    }
		}
	
	
		// Only the task cursor is closed here; the other cursors from this method are reassigned
		// or left open.
		if (cursor != null) {
			cursor.close();
		}
    }
    /**
     * This decodes the file at full bounds first, then decodes its pixels with inSampleSize rising
     * from 1 to 9. Each time it scales back to the original width and height, and it retries only
     * when it runs out of memory. It returns false when the file is missing or cannot be decoded,
     * or when every attempt ran out of memory.
     */
    public static boolean tryJpegRead(ImageView iv,final File fn) {
        if ( !fn.exists() )
        return false;
        boolean ok = true;
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 1 is tried first, and each OutOfMemoryError moves on to the next coarser
        // sampling, up to 9.
        for ( int samples = 1 ; samples < 10 ; samples++ ) {
            opts.inSampleSize = samples;
            // A bounds-only decode returns no bitmap; it just fills outWidth and outHeight.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fn.getAbsolutePath(), opts);
            int getHeight = opts.outHeight;
            int getWidth = opts.outWidth;
            opts.inJustDecodeBounds = false; // decode actual pixels
            try {
                Bitmap bm = BitmapFactory.decodeFile( fn.getAbsolutePath() , opts);
                // A null result means the file is not a decodable image, so no further attempts
                // are made.
                if (bm == null) return false;
                Bitmap myBitmap1 = Bitmap.createScaledBitmap(bm, getWidth, getHeight, true);
                iv.setImageBitmap(myBitmap1);
                return true;
            }
            catch ( OutOfMemoryError e ) { 
                ok = false;
                // The collector runs before the next, coarser attempt.
                System.gc();
            }
        }
        return ok;
    }

	/**
	 * Turns the placeholder words stored in task text back into characters. The spaced form is
	 * replaced before the unspaced one so that the surrounding spaces are removed too. For
	 * example, "a replacebreak b" becomes "a\r\nb" and then "a<br>b". Line breaks already in the
	 * text also become <br>. Empty text is returned unchanged.
	 */
	private String findAndReplace(String text) {
		if (text.isEmpty()) return text;
		
		text = text.replace(" replacebreak ", "\r\n");
		text = text.replace(" replacebreak", "\r\n");
		text = text.replace("\r\n", "<br>");
		
		text = text.replace(" replaceforwardslash ", "/");
		text = text.replace(" replaceforwardslash", "/");
		
		text = text.replace(" replacesinglequote ", "'");
		text = text.replace(" replacesinglequote", "'");
		
		text = text.replace(" replaceambersand ", "&");
		text = text.replace(" replaceambersand", "&");
		return text;
	}
	/**
	 * Copies a file into the "hvactemp" folder under the app's external files directory and
	 * returns the destination path, which keeps the original file name including its spaces. Every
	 * file already in that folder is deleted first, so only the latest copy remains.
	 */
	private String getTempFilePath(File file, String fileName){
		String destPath = getExternalFilesDir(null).getAbsolutePath() +"/hvactemp/"+fileName;
        File dest = new File(destPath);
        Log.e("parent directory",dest.getParent().toString());
        File parentDir = new File(getExternalFilesDir(null).getAbsolutePath() +"/hvactemp/");
        if (parentDir.isDirectory()) {
            String[] children = parentDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(parentDir, children[i]).delete();
            }
        }
        try {
            // A failed copy is only logged; the destination path is still returned, and the viewer
            // then gets a URI for that path.
            FileUtils.copyFile(file,dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destPath;
	}
}
