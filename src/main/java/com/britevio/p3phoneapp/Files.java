/*
 * An activity browses marketing files grouped into folders. The left table lists each active,
 * synced folder that has at least one active, synced file. Tapping a folder stores its ID under
 * "id_left_folder" in the "Mypref" preferences so it is reselected on the next visit, then
 * rebuilds the right table through rightTable. Tapping a file there highlights it and opens it by
 * type: a Link goes to any ACTION_VIEW handler, a Video to the Video activity, and an IMAGE to an
 * external viewer through a temp copy shared via FileProvider. A PDF opens in WebviewForPDF above
 * API 29, and otherwise in an external viewer through a temp copy. Rows are found again by view
 * id, with folders at 1 and up and files at 101 and up.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.britevio.view.activity.WebviewForPDF;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Files extends Activity {
	/**
	 * left_table holds the folder rows and right_table holds the file rows of the selected folder.
	 * mesage_files is shown only when no folder row was built.
	 */
	TableLayout left_table,right_table;
	TextView mesage_files;
	
	
	/**
	 * Repeats the daily login check whenever the screen comes back, as onCreate does at launch.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files);
		Utls.checkTodayLogin(this);
		TabUtls tabUtls = new TabUtls(Files.this);
		tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
		tabUtls.setTabs(R.id.welcome_tab4);
		tabUtls.setDrawer1(true);
		
		left_table=(TableLayout)findViewById(R.id.left_table);
		right_table=(TableLayout)findViewById(R.id.right_table);
		mesage_files=(TextView)findViewById(R.id.message_files);
		
		// This handle is also captured by the folder rows' click listeners, which pass it to
		// rightTable later.
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		
		String query="select ID,Folder_Name from folder  where  Active=1 and SyncStatus=1 order by Folder_Name asc" ;
		Cursor c=db.rawQuery(query,null);
		Integer count=(Integer)c.getCount();
		
		final Integer[] ID1 = new Integer[1];
		SharedPreferences spref=getApplicationContext().getSharedPreferences("Mypref",MODE_PRIVATE);
		
		// Restores the folder chosen on an earlier visit; 0 means none was saved.
		ID1[0]=(Integer)spref.getInt("id_left_folder", 0);
		
		final SharedPreferences pref=getApplicationContext().getSharedPreferences("Mypref",MODE_PRIVATE);
		int row_num=0;
		
		// With nothing saved, the first folder in name order is selected. For folders Alpha and
		// Beta, Alpha's ID is picked.
		if(ID1[0]==0)
		{
			if(count!=0)
			{
				c.moveToFirst();
				ID1[0]=c.getInt(c.getColumnIndex("ID"));
			}
		}
		
			if(count!=0)
			{
				c.moveToFirst();
				// The file list for the selected folder is filled before any folder row is built.
				rightTable(db,ID1[0]);
				
				do
				{
					
					String f_name=c.getString(c.getColumnIndex("Folder_Name"));
					final Integer f_id=(Integer)c.getInt(c.getColumnIndex("ID"));
					
					// This is the same join rightTable uses, without ordering. Only its row count
					// matters here, to decide whether the folder gets a row.
					String sql="select tb1.ID,tb1.Folder_ID,tb1.Name,tb1.Marketing_ID, tb2.FileType,tb2.Link_Location,tb2.File_Name,tb2.File_Type_Extension from folder_files tb1 inner join marketing tb2 on tb1.Marketing_ID=tb2.ID where tb1.Active=1 and tb1.SyncStatus=1 and tb1.Folder_ID="+f_id;
					Cursor c1=db.rawQuery(sql,null);
					
					// Folders without files are not listed
					if(c1.getCount()==0)
					{
					// count becomes the folder total minus the empty folders seen so far. This can
					// never drop below the number of rows built so far.
					count=count-1;
					}
					else
					{
						c1.close();
						// Folder rows take ids 1, 2, 3 and so on in display order. The click
						// listener finds them again by these ids.
						row_num++;
						final Integer ID_row=(Integer)row_num;
					
							Editor edit=pref.edit();
							// This is written after every listed folder, so the last value saved
							// is the loop bound the click listener reads back.
							edit.putInt("count", count);
							edit.commit();

					final TableRow tr=new TableRow(this);
						tr.setPadding(5, 5, 10, 5);
						tr.setId(ID_row);
					
						tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					tr.setBackgroundColor(Color.LTGRAY);
					tr.setClickable(true);
					
					
					
					final TextView tv1=new TextView(this);
					ImageView iv = new ImageView(this);
					iv.setBackgroundResource(R.drawable.hvac_arrow);
					TableRow.LayoutParams p = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					p.setMargins(0, 7, 0, 0);
					iv.setLayoutParams(p);

					tv1.setText(f_name);
					tv1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.file_custom_tv_text));
					tv1.setTextColor(Color.BLACK);

					
					// Gives the restored or default folder the same white-on-grey look a click
					// gives.
					if(f_id.equals(ID1[0]))
					{
						tv1.setTextColor(Color.WHITE);
						tr.setBackgroundColor(0xFFBFBFBF);
					}
					
						TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 1);
						
						
						tr.setLayoutParams(params);
						tr.addView(tv1);
						tr.addView(iv);
					
						tr.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View v) {
									
										
										// Clears the file list and saves the tapped folder, then
										// recolours every folder row and refills the file list.
										right_table.removeAllViews();
										Editor edit=pref.edit();
										edit.putInt("id_left_folder", f_id);
										edit.commit();
										
										int count=pref.getInt("count", 0);
										Integer ID_selected=(Integer)tr.getId();
										
										// Ids without a row are skipped. With a stored count of 4
										// and rows 1 to 3, id 4 finds nothing.
										for(Integer i=1;i<=count;i++)
										{
							
											TableRow tr2=(TableRow)findViewById(i);
											if(tr2==null)
											{
												continue;
											}
											View view=tr2.getChildAt(0);
											
												if(i.equals(ID_selected))
												{
													tr2.setBackgroundColor(0xFFBFBFBF);
													TextView t=(TextView)view;
													t.setTextColor(Color.WHITE);
												}
												else
												{
													tr2.setBackgroundColor(Color.LTGRAY);
													TextView t=(TextView)view;
													t.setTextColor(Color.BLACK);
												}
										}
											
											tv1.setTextColor(Color.WHITE);
											tr.setBackgroundColor(0xFFBFBFBF);
											rightTable(db,f_id);
										
							}
						});
					
						left_table.addView(tr);
					}
					
					}while(c.moveToNext());
				
			}
			
			c.close();

			// row_num is still 0 when there are no folders or every folder is empty.
			if(row_num==0)
			{
				mesage_files.setVisibility(View.VISIBLE);
			}
		
	}
	
	
/**
 * Builds one clickable row per active, synced file of the folder, sorted by name. Each row's
 * listener captures that file's name, type, link, stored file name and extension.
 */
private void rightTable(SQLiteDatabase db, Integer FolderID)
{
	String sql="select tb1.ID,tb1.Folder_ID,tb1.Name,tb1.Marketing_ID, tb2.FileType,tb2.Link_Location,tb2.File_Name,tb2.File_Type_Extension from folder_files tb1 inner join marketing tb2 on tb1.Marketing_ID=tb2.ID where tb1.Active=1 and tb1.SyncStatus=1 and tb1.Folder_ID="+FolderID+" order by tb1.Name asc";
	Cursor c=db.rawQuery(sql,null);
	// num is captured by every row's listener as the upper bound of its highlight loop.
	final int num=c.getCount();
	Integer r_num=0;
	
		if(num!=0)
	{
		c.moveToFirst();
			
					do
					{
						r_num++;
						final String f_name=c.getString(c.getColumnIndex("Name"));
						final String filetype=c.getString(c.getColumnIndex("FileType"));
						final String Link_Location=c.getString(c.getColumnIndex("Link_Location"));
						final String File_Name=c.getString(c.getColumnIndex("File_Name"));
						final String File_Type_Extension=c.getString(c.getColumnIndex("File_Type_Extension"));
						
						
							final TableRow tr=new TableRow(this);
						tr.setPadding(5, 5, 10, 5);
						// File rows use ids from 101 on, apart from the folder rows
						tr.setId(100+r_num);
						
						tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						tr.setBackgroundColor(Color.LTGRAY);
						tr.setClickable(true);
						
						
						
						final TextView tv1=new TextView(this);
						ImageView iv = new ImageView(this);
						iv.setBackgroundResource(R.drawable.hvac_arrow);
						TableRow.LayoutParams p = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						p.setMargins(0, 7, 0, 0);
						iv.setLayoutParams(p);
	
						tv1.setText(f_name);
						tv1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.file_custom_tv_text));
						tv1.setTextColor(Color.BLACK);
						
						
						TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 1);
						
						
						tr.setLayoutParams(params);
						tr.addView(tv1);
						tr.addView(iv);
						
						tr.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View v) {
								
								Integer ID_selected=(Integer)tr.getId();
						
								// Recolours rows 101 to 100+num. With three files, rows 101 to 103
								// are reset and the tapped one turns white on grey.
								for(Integer i=101;i<=(100+num);i++)
								{
					
									TableRow tr2=(TableRow)findViewById(i);
									View view=tr2.getChildAt(0);
									
										if(i.equals(ID_selected))
										{
											tr2.setBackgroundColor(0xFFBFBFBF);
											TextView t=(TextView)view;
											t.setTextColor(Color.WHITE);
										}
										else
										{
											tr2.setBackgroundColor(Color.LTGRAY);
											TextView t=(TextView)view;
											t.setTextColor(Color.BLACK);
										}
								}
								
								
									// The type is tested by separate ifs. Link, Video and PDF
									// match case-sensitively, while IMAGE ignores case.
									if(filetype.contentEquals("Link"))
									{
										// Link_Location is parsed as a URI and handed to whatever
										// app handles ACTION_VIEW; a failure to start is only
										// logged.
										Uri uri=Uri.parse(Link_Location);
										
										Intent intent=new Intent(Intent.ACTION_VIEW,uri);
										
										try
										{
											startActivity(intent);
										}
										catch(Exception e)
										{
											e.printStackTrace();
										}
										
										
									}
									
								if(filetype.contentEquals("Video"))
								{
									// Stored files sit under the app's data folder with spaces in
									// the name replaced by underscores, so "Intro Clip.mp4"
									// becomes "Intro_Clip.mp4".
									String FilePathStr = Environment.getDataDirectory()+"/data/"+getApplicationContext().getPackageName()+ "/" +File_Name.replace(" ", "_");
									
									Context context = getApplicationContext();  
									
									// The Video activity receives the full path in the "name"
									// extra.
									Intent intent = new Intent(context, Video.class);
									intent.putExtra("name", FilePathStr);
									
									try
									{
										startActivity(intent);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
									}
								
								if(filetype.equalsIgnoreCase("IMAGE"))
								{
									String FilePathStr = "data/data/"+getApplicationContext().getPackageName()+ "/" +File_Name.replace(" ", "_");
									File file = new File(FilePathStr);
									// The file is copied to the app's external files folder, and
									// that copy is what the FileProvider URI points at.
									String TempFilePathStr = getTempFilePath(file, File_Name);

									Intent intent = new Intent(Intent.ACTION_VIEW);
									// The MIME type is looked up from File_Type_Extension, and
									// read permission on the content URI is granted before the
									// viewer starts.
									intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",new File(TempFilePathStr)),MimeTypeMap.getSingleton().getMimeTypeFromExtension(File_Type_Extension));
									Utls.grandReadUriPermission(Files.this, intent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",new File(TempFilePathStr)));
									try
									{
										startActivity(intent);
									}
									catch(ActivityNotFoundException e)
									{
										Toast.makeText(Files.this, "No supporting application available in your device to open/view this file.", Toast.LENGTH_SHORT).show();
									}
								}
											
								
								if(filetype.contentEquals("PDF"))
								{
									// Above API 29 the PDF opens inside the app with its display
									// name and stored path. Otherwise it is copied to the temp
									// folder and sent to an external viewer.
									if (Build.VERSION.SDK_INT > 29) {
										String FilePathStr = "data/data/" + getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_");
										Intent intent = new Intent(Files.this, WebviewForPDF.class);
										intent.putExtra("File_Name", File_Name);
										intent.putExtra("File_Path", FilePathStr);
										startActivity(intent);
									}
									else {

										Log.d("button clicked", "pdf");

										String FilePathStr = "data/data/" + getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_");

										File file = new File(FilePathStr);
										String TempFilePathStr = getTempFilePath(file, File_Name);

										// The copy is attempted before this check, which only
										// decides between launching a viewer and showing "Pdf Not
										// Found".
										if (file.exists()) {
											Log.e("uploadFile", "File exists");

											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(TempFilePathStr)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(File_Type_Extension));
											Utls.grandReadUriPermission(Files.this, intent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(TempFilePathStr)));
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

											try {
												startActivity(intent);
											} catch (ActivityNotFoundException e) {
												// With no app able to view PDFs, an alert with a
												// single Ok button explains this instead of the
												// activity failing.
												AlertDialog.Builder alertDialog = new AlertDialog.Builder(Files.this);
												alertDialog.setMessage("No supporting application available in your device to open/view this file.")
														.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

															@Override
															public void onClick(DialogInterface dialog, int which) {
																try {
																	dialog.dismiss();
																} catch (Exception e1) {
																	e1.printStackTrace();
																}

															}
														});
												alertDialog.show();
											}
										} else {
											Toast.makeText(Files.this, "Pdf Not Found", Toast.LENGTH_SHORT).show();
										}
									}
								}
								
							}});
						
						right_table.addView(tr);

					}while(c.moveToNext());
					
		}
		
		c.close();
}

	// Copies the file into a freshly emptied temp folder and returns the copy's path
	private String getTempFilePath(File fSrc, String FileName) {
		// The copy keeps FileName as given, spaces included, under hvactemp in the app's external
		// files folder.
		String TempFilePathStr = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + FileName;

		File fileTemp = new File(TempFilePathStr);

		Log.e("parent directory", fileTemp.getParent().toString());

		File FDestination = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");

		// At most one temp file exists after each call, because every earlier copy in hvactemp is
		// deleted first.
		if (FDestination.isDirectory()) {
			String[] children = FDestination.list();
			for (int i = 0; i < children.length; i++) {
				new File(FDestination, children[i]).delete();
			}
		}
		try {
			FileUtils.copyFile(fSrc, fileTemp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return TempFilePathStr;
	}
		
	/**
	 * Creates a Downloads entry in MediaStore named destName, with a MIME type taken from
	 * fileTypeExtn. It then copies fSrc to a File built from the path of the returned URI.
	 */
	private void getTempFilePathForPdf(File fSrc, String destName, String fileTypeExtn) {
		ContentResolver contentResolver1 = getContentResolver();

		ContentValues contentValues1 = new ContentValues();
		contentValues1.put(MediaStore.MediaColumns.DISPLAY_NAME, destName);
		contentValues1.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileTypeExtn));
		contentValues1.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
		Uri uri = contentResolver1.insert(MediaStore.Files.getContentUri("external"), contentValues1);
		File destFile1 = new File(uri.getPath());
		try {
			FileUtils.copyFile(fSrc, destFile1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
