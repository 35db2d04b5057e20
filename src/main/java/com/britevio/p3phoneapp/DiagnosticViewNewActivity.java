/*
 * Shows one diagnostic report read-only, chosen by the "ReportID" intent extra. onCreate runs the
 * loaders in a fixed order, because they share state through fields. The header loaders fill the
 * name, equipment and notes fields and mEQTypeID, then putReportDetails copies those fields into
 * the views. fetchDiagReportEquipmentAndComponents builds mComponentArray, which
 * presentReportComponent turns into table rows. setImages builds one row per photo found on disk
 * and records each path in mImagePaths, so a tapped thumbnail opens PhotoViewDialog at its index.
 * setSignature shows the stored signature image. Without the extra, only the views and the back
 * button are set up.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.p3phoneapp.model.Component;
import com.britevio.photo.PhotoViewDialog;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.util.ArrayList;

public class DiagnosticViewNewActivity extends Activity{

	/**
	 * Filled by fetchDiagReportEquipmentAndComponents and read by presentReportComponent, so the
	 * fetch must run first.
	 */
	private ArrayList<Component> mComponentArray;
    TextViewDrawer mSystemNameTV;
    TextViewDrawer mEquipmentNameTV;
    TextViewDrawer mMakeTV;
    TextViewDrawer mModelTV;
    TextViewDrawer mSerialNoTV;
	TextViewDrawer mGeneralNotesTV;

	private LinearLayout diagImagesLL;
	private LinearLayout signatureContainer;
	
    /**
     * Empty defaults are what the header shows when no matching row is found.
     */
    private String mEquipmentName = "";
    private String mSystemName = "";
    private String mEqpMake = "";
    private String mEqpModel = "";
    private String mEqpSerial = "";
    private String mReportID = "";
    private String mGeneralNotes = "";
    private Button btnBack;
    
    /**
     * Equipment type from the equipment join, copied into every Component, so it must be loaded
     * before the components.
     */
    private int mEQTypeID = 0;
    
    /**
     * Paths of the photos actually shown; each thumbnail's tag is its index in this list.
     */
    ArrayList<String> mImagePaths = new ArrayList<>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnostic_view_new);

        initViews();

        if(getIntent().getStringExtra("ReportID") != null) {
            mReportID = getIntent().getStringExtra("ReportID");
            // Attaches the report and dealer IDs to any later crash report.
            FirebaseCrashlytics.getInstance().setCustomKey("DiagnosticID", mReportID);
            FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());
            
            getReportDetails(mReportID);
            // Runs after getReportDetails and rewrites the equipment name, system name and notes
            // from the report table alone. These fields are therefore filled even when the
            // equipment join finds no row.
            getSysEqName(mReportID);
            putReportDetails();
            fetchDiagReportEquipmentAndComponents();
            presentReportComponent();
            
            setImages();
            setSignature();

        }
   

           

    }

    private void initViews(){

        mSystemNameTV = findViewById(R.id.system_name_tv);
        mEquipmentNameTV = findViewById(R.id.eqp_name_tv);
        mMakeTV = findViewById(R.id.make_tv);
        mModelTV = findViewById(R.id.model_tv);
        mSerialNoTV = findViewById(R.id.serial_no_tv);
        mGeneralNotesTV = findViewById(R.id.general_notes_et);
    	diagImagesLL=findViewById(R.id.images_hsv);
		signatureContainer=findViewById(R.id.signature_image_continer_ll);


        btnBack = findViewById(R.id.btnBack);

        // The on-screen back button behaves like the system back key.
        btnBack.setOnClickListener(new View.OnClickListener(){

    		@Override
    		public void onClick(View v) {
    			
    			DiagnosticViewNewActivity.this.onBackPressed();
    			
    		}
    		
    	});
    
    	
    }
    

    private void getReportDetails(String ReportID){
    	// Inner join: a report with no matching equipment row returns nothing, and make, model,
    	// serial and EQTypeID keep their defaults.
    	String diagQuery = "Select" +
   				" equipment.Make" +
   				", equipment.Model" +
   				", equipment.SerialNumber" +
   				", equipment.EQTypeID" +
   				", report.SystemName" +
   				", report.EquipmentName" +
   				", report.GeneralNotes" +
                " FROM hvac_diag_equipment as equipment" +
                " INNER JOIN hvac_diag_report as report" +
                " ON equipment.EquipmentID" +
                " = report.EquipmentID" +
                " WHERE ReportID" +
                " = ?";
   	
   	
    	
   	 	Cursor cursor = Utls.getDbObject(this).rawQuery(diagQuery, new String[]{ReportID});
   	 	
   	 	// Each row read overwrites the header fields.
   	 	while(cursor.moveToNext()){
				 

	   	 	mEquipmentName = cursor.getString(cursor.getColumnIndex("EquipmentName"));
	        mSystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
            mEqpMake = cursor.getString(cursor.getColumnIndex("Make"));
            mEqpModel = cursor.getString(cursor.getColumnIndex("Model"));
            mEqpSerial = cursor.getString(cursor.getColumnIndex("SerialNumber"));
            mGeneralNotes = cursor.getString(cursor.getColumnIndex("GeneralNotes"));
            mEQTypeID		= cursor.getInt(cursor.getColumnIndex("EQTypeID"));

            cursor.moveToNext();

    	}   	
   	 	
   	 	cursor.close();
    
    }

    private void getSysEqName(String ReportID){
   	 	// Reads the report row only, with no equipment join.
   	 	String diagQuery =  "Select * FROM hvac_diag_report WHERE ReportID = ?";
   	
   	
   	 	Cursor cursor = Utls.getDbObject(this).rawQuery(diagQuery, new String[]{ReportID});
   	 	
   	 	while(cursor.moveToNext()){
			 

	   	 	mEquipmentName = cursor.getString(cursor.getColumnIndex("EquipmentName"));
	        mSystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
            mGeneralNotes = cursor.getString(cursor.getColumnIndex("GeneralNotes"));

   	 	cursor.moveToNext();
   		}   	
   	 	cursor.close();
    
    }

    private void putReportDetails(){
        mSystemNameTV.setText(mSystemName);
        mEquipmentNameTV.setText(mEquipmentName);
        mMakeTV.setText(mEqpMake);
        mModelTV.setText(mEqpModel);
        mSerialNoTV.setText(mEqpSerial);
        mGeneralNotesTV.setText(mGeneralNotes);
    }

    private void fetchDiagReportEquipmentAndComponents() {
   	 
    	mComponentArray = new ArrayList<Component>();
    	mComponentArray.clear();
    	
    	 // The left joins keep components that have no component or repair match. hasRepair is 1
    	 // or 0, and RepairID falls back to 0 when there is no repair. Rows are sorted by name
    	 // ignoring case, so "blower" comes before "Compressor".
    	 String diagQuery = "SELECT " +
                 "reportEquip.CompID" +
                 ", reportEquip.ComponentName" +
                 ", reportEquip.DiagnosticType" +
                 ", reportEquip.StatusName" +
                 ", reportEquip.ValueDescription" +
                 ", reportEquip.ValueDescriptionInput" +
                 ", reportEquip.Notes," +
                 " CASE WHEN repair.ID IS NULL THEN 0 ELSE 1 END AS hasRepair," +
                 " CASE WHEN repair.ID IS NULL THEN 0 ELSE repair.ID END AS RepairID" +
                 " FROM hvac_diag_report_equipment AS reportEquip" +
                 " LEFT JOIN" +
                 " hvac_diag_component AS component" +
                 " ON reportEquip.CompID = component.CompID" +
                 " LEFT JOIN" +
                 " repair" +
                 " ON component.RepairID = repair.ID" +
                 " WHERE reportEquip.ReportID = ?" +
                 " ORDER BY reportEquip.ComponentName COLLATE NOCASE";
		
    
    	
   	 	Cursor cursor = Utls.getDbObject(this).rawQuery(diagQuery, new String[]{mReportID});
        cursor.moveToFirst();
        
        // moveToFirst() returns false for an empty result, which leaves mComponentArray empty and
        // the table with only its header.
        if(cursor.moveToFirst()){
        	while (!cursor.isAfterLast()) {
            	Component mComponent = new Component();
   	 		 		 
				mComponent.setCompID(cursor.getInt(cursor.getColumnIndex("CompID")));
				
				mComponent.setComponentName(cursor.getString(cursor.getColumnIndex("ComponentName")));
				
				mComponent.setDiagnosticType(cursor.getString(cursor.getColumnIndex("DiagnosticType")));
				
				mComponent.setEQTypeID(mEQTypeID);
				
				// Read as a string, so a component without a repair gets "0".
				mComponent.setRepairID(cursor.getString(cursor.getColumnIndex("RepairID")));
				
				mComponent.setReportID(mReportID);
				
				mComponent.setStatus(cursor.getString(cursor.getColumnIndex("StatusName")));
				
				mComponent.setValueDescription(cursor.getString(cursor.getColumnIndex("ValueDescription")));
				
				mComponent.setValueDescriptionInput(cursor.getString(cursor.getColumnIndex("ValueDescriptionInput")));
				
				mComponent.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
				
				mComponent.setHasRepair(cursor.getInt(cursor.getColumnIndex("hasRepair")));

		        mComponentArray.add(mComponent);

    		
    		cursor.moveToNext();
        	}
        }
        
        cursor.close();
    }

    private void presentReportComponent(){

        TableLayout tableLayout = (TableLayout) findViewById(R.id.diagnostics_components_table);

        tableLayout.setVisibility(View.VISIBLE);

        // Keeps the first child as the header and removes all other rows, so a repeated call does
        // not duplicate rows.
        TableRow tableRowHeader = (TableRow) tableLayout.getChildAt(0);
        tableLayout.removeAllViews();
        tableLayout.addView(tableRowHeader);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);



        for (Component component : mComponentArray) {

            TableRow dynamicRow = (TableRow) inflater.inflate(R.layout.item_diagnostic_view_component, null);

            TextViewDrawer tv_ComponentName = dynamicRow.findViewById(R.id.component_name_tv);
            TextViewDrawer tv_Reading = dynamicRow.findViewById(R.id.reading_tv);
            TextViewDrawer tv_Notes = dynamicRow.findViewById(R.id.component_notes_et);
            ImageView iv_Status = dynamicRow.findViewById(R.id.diagnostic_status_iv);

            tv_ComponentName.setText(component.getComponentName());
            tv_Notes.setText(component.getNotes());
            setStatusImage(iv_Status, component.getStatus());
            // The reading is the input followed by its description. For example, "120" and "Volts"
            // give "120 Volts"; an empty input blanks the reading.
            if (!component.getValueDescriptionInput().equals(""))
                tv_Reading.setText(component.getValueDescriptionInput() + " " + component.getValueDescription());
            else {
                tv_Reading.setText("");
            }


            tableLayout.addView(dynamicRow);

        }

    }

    /**
     * Matching trims the status and ignores case, so "ok " shows the OK icon. Null, blank, "Not
     * Checked" and any unrecognised status all show the not-checked icon.
     */
    private void setStatusImage(ImageView iv_status, String status){
    	if(status == null){
        	iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
    	} else if(status.trim().isEmpty()){
           	iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
        } else if (status.trim().equalsIgnoreCase("OK")){
        	iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_ok));
        } else if(status.trim().equalsIgnoreCase("Should Repair")){
        	iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_should_repair));
        } else if(status.trim().equalsIgnoreCase("Must Repair")){
        	iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_must_repair));
        } else if(status.trim().equalsIgnoreCase("Not Checked")){
        	iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
        } else {
        	iv_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_status_not_checked));
        }
    }
    
    public void setImages(){
    	
    	// Cleared so thumbnail tags restart at 0 and line up with the paths added below.
    	mImagePaths.clear();

        // File names are joined to this directory by plain string concatenation, so it must
        // already end with a separator.
        String imgPath = Utls.getDiagFilePath(this);
    	
    	// Keeps the header row and drops earlier photo rows.
    	TableLayout tl = (TableLayout)findViewById(R.id.tblCustomerNotes);
    	TableRow row = (TableRow) tl.getChildAt(0); 
        tl.removeAllViews();
        tl.addView(row);

    	// The left join attaches notes by matching ImageID to ImageRepUUID; ImageNotes is null
    	// when there are none. Sorting IsImgExternal descending lists external photos (1) before
    	// internal ones (0).
    	String query = "Select tb1.*,  "+
                "tb2.ImageNotes" +
                " from hvac_diag_image tb1 "+
                "left outer join hvac_diag_image_notes tb2 ON tb1.ImageID" +
                " = tb2.ImageRepUUID WHERE ReportID" +
                "=? ORDER BY tb1.IsImgExternal" +
                " DESC";

		Log.d("query",query);
    	Cursor cursor = Utls.getDbObject(this).rawQuery(query, new String[]{mReportID});
    	// An empty result hides the whole photo table.
    	if(cursor!=null && cursor.moveToFirst()){
    		Log.d("count",""+cursor.getCount());
    		do{ 

				tl.setVisibility(View.VISIBLE);
				String ImageNotes = cursor.getString(cursor.getColumnIndex("ImageNotes"));
           	 	String imgName = cursor.getString(cursor.getColumnIndex("ImageName"));
           	 	int IsImgExternal = cursor.getInt(cursor.getColumnIndex("IsImgExternal"));
           	 	String ImageID = cursor.getString(cursor.getColumnIndex("ImageID"));


                // Rows with no file name, or whose file is missing on disk, are skipped. A photo's
                // index in mImagePaths can therefore be lower than its cursor position.
                if (imgName != null && !imgName.equals("")) {
                    File imgObj = new File(imgPath + imgName);
                    if (imgObj.exists()) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen._100dp), (int) getResources().getDimension(R.dimen._100dp));
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.rightMargin = 10;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at 1/8 of the width and height; for example, a 4000×3000 photo
                        // becomes 500×375, which is 1/64 of the pixels.
                        options.inSampleSize = 8;
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath + imgName, options);

                        mImagePaths.add(imgPath + imgName);
                        Log.d("root+ImageName", imgPath + imgName);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        TableRow dynamicRow;

                        // The final cursor row uses a separate "last row" layout.
                        if (cursor.isLast()) {
                            dynamicRow = (TableRow) inflater.inflate(R.layout.diagnostic_view_upload_image_notes_table_row_last, null);
                        } else {
                            dynamicRow = (TableRow) inflater.inflate(R.layout.diagnostic_view_upload_image_notes_table_row, null);
                        }
                        ImageView imageViewDiagnosticPhoto = (ImageView) dynamicRow.findViewById(R.id.ImageViewDiagnosticPhoto);
                        TextView textViewNotes = (TextView) dynamicRow.findViewById(R.id.TextViewNote);
                        ImageView imageViewInternalOrExternal = (ImageView) dynamicRow.findViewById(R.id.ImageViewInternalOrExternal);
                        TextView textViewInternalOrExternal = (TextView) dynamicRow.findViewById(R.id.textViewInternalOrExternal);

                        imageViewDiagnosticPhoto.setAdjustViewBounds(true);
                        imageViewDiagnosticPhoto.setPadding(10, 10, 10, 10);
                        imageViewDiagnosticPhoto.setImageBitmap(bitmap);
                        imageViewDiagnosticPhoto.setOnClickListener(picOnClickListener);
                        // The path was just appended, so size() - 1 is its index, which is later
                        // passed on to PhotoViewDialog.
                        imageViewDiagnosticPhoto.setTag(mImagePaths.size() - 1);
                        textViewNotes.setText(ImageNotes);
                        // 0 marks an internal photo; any other value is shown as external.
                        if (IsImgExternal == 0) {
                            imageViewInternalOrExternal.setImageResource(R.drawable.internal);
                            textViewInternalOrExternal.setText("Internal");
                        } else {
                            imageViewInternalOrExternal.setImageResource(R.drawable.external);
                            textViewInternalOrExternal.setText("External");
                        }

                        tl.addView(dynamicRow);
                        Log.d("root+ImageName", imgPath + imgName);
                    }
                }
    		} while(cursor.moveToNext());
    	} else {
    		tl.setVisibility(View.GONE);
    	}
    }

    View.OnClickListener picOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view's tag holds its position in mImagePaths and is passed on as the index.
            new PhotoViewDialog(DiagnosticViewNewActivity.this, mImagePaths, (Integer) v.getTag()).show();
            return;
        }
    };
    
    private void setSignature() {

		// Without a report ID there is no signature to look up.
		if (!mReportID.trim().isEmpty()) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 8;
		String root = "data/data/"+getApplicationContext().getPackageName()+"/signature/";
        String sql = "SELECT SignaturImgName"
                + " FROM hvac_diag_report"
                + " WHERE ReportID = ?";
        Cursor cursor = Utls.getDbObject(this).rawQuery(sql, new String[]{mReportID});
        // Only the first matching row is used.
        if (cursor.moveToNext()) {
            String imgName = cursor
                    .getString(cursor
                            .getColumnIndex("SignaturImgName"));

            if (imgName != null && !imgName.equals("")) {
            	File imgFile = new File(root +imgName);
        		if (imgFile.exists()) {
		            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		            ImageView imageView = new ImageView(this);
		            imageView.setAdjustViewBounds(true);
		            imageView.setPadding(1, 1, 1, 1);
		            imageView.setImageBitmap(myBitmap);
		            // Old views are removed so the container holds a single signature image.
		            signatureContainer.removeAllViews();
		            signatureContainer.addView(imageView);
        		}
            }
            cursor.moveToNext();
        }
        cursor.close();
		}
    }
}
