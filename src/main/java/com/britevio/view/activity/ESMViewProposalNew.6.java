package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import androidx.core.content.FileProvider;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer,String, Object> {



    private LayoutInflater inflater;


    String whatsIncludedDetails = "";


    private void addWhatsNext() {

        LinearLayout ll_container_whatsnext;

        ll_container_whatsnext = (LinearLayout) findViewById(R.id.ll_container_whatsnext);

        int count = ll_container_whatsnext.getChildCount();
        // Child 0 is kept and every later child is dropped, so a rebuild starts from that first
        // child alone. This assumes the container holds at least one child; with none, count - 1
        // is -1 and removeViews throws.
        ll_container_whatsnext.removeViews(1, count - 1);

        Cursor cur = getDB().rawQuery("SELECT PropEqID,SeriesName,ModelNumber FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?", new String[]{getOptionID(), getProposalID()});


        int i = 0, p = 0;
        LinearLayout ll_con_row = null;

        while (cur.moveToNext() && cur.getCount() > 0) {

            // Equipment is laid out three per row: p is the column index within the current row,
            // and a new row is inflated whenever p wraps back to 0 (items 0, 3, 6 ...).
            p = i % 3;

            if (p == 0) {
                ll_con_row = getLLContainerRowWhatsIncluded(ll_container_whatsnext, ll_container_whatsnext.getChildCount());
            }

            // ll_con_row is only assigned when p == 0, and i starts at 0, so the first pass always
            // creates a row before this loop reads it.
            for (int k0 = 0; k0 < ll_con_row.getChildCount(); k0++) {
                Logger("" + ll_con_row.getChildAt(k0));

            }

            if (ll_con_row != null) {

                Logger("jabangi1" + "\t" + "i" + "\t" + i);

                // For the first three items i already equals i % 3, so this reassignment leaves p
                // unchanged.
                if (i <= 2) {
                    p = i;
                }
                // three equipment columns per row, held in table slots 0, 2 and 4
                int column = p == 0 ? 0 : p == 1 ? 2 : 4;

                String Propeqid = cur.getString(cur.getColumnIndex("PropEqID"));

                String SeriesName = cur.getString(cur.getColumnIndex("SeriesName"));
                String ModelNumber = cur.getString(cur.getColumnIndex("ModelNumber"));

                // whatsIncludedDetails is a field and is only ever appended to, so calling this
                // method again adds a second copy of the text after the first.
                whatsIncludedDetails = whatsIncludedDetails + "\n\n" + SeriesName + "  " + ModelNumber + ":";

                TableLayout ll_equipment = gettbl_layout(ll_con_row, column);
                // The slot table is cleared before use, so only the equipment written into it on
                // this pass remains there.
                ll_equipment.removeAllViews();

                createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), SeriesName + " " + ModelNumber, "", true);

                // The inner query merges duplicate rows of the same material into one line, adding
                // " (n)" when the summed quantity is not 1, e.g. 3 rows of quantity 1 give "Filter
                // (3)". The outer query then joins each group's names, IDs and IsDeclined flags
                // with '|', so the three lists stay index-aligned. Rows flagged IsAddedNew are
                // grouped under "Miscellaneous", and OrderNo -1 sorts as 100, which puts those
                // groups after the ordered ones.
                Cursor curGroup = getDB().rawQuery("SELECT " +
                        "    GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, " +
                        "    GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, " +
                        "    MaterialGroupName, " +
                        "    MaterialGroupID, " +
                        "    GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined " +
                        "FROM ( " +
                        "    SELECT " +
                        "        CASE WHEN(SUM(Quantity) ) = 1 THEN  MaterialName ELSE  MaterialName || ' ('|| (SUM(Quantity) )|| ')' " +
                        "       " +
                        "       END AS MaterialNames, " +
                        "        MaterialID AS MaterialIDs, " +
                        "        CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, " +
                        "        MaterialGroupID, " +
                        "        IsDeclined, " +
                        "        CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo " +
                        "    FROM " +
                        "        esm_proposal_materials " +
                        "    WHERE " +
                        "        PropEqID = ? " +
                        "    GROUP BY " +
                        "        MaterialGroupID, " +
                        "        MaterialID, " +
                        "        MaterialName " +
                        "    ORDER BY " +
                        "        MaterialName COLLATE NOCASE " +
                        ") AS tblMaterialWithoutDuplicates " +
                        "GROUP BY " +
                        "    MaterialGroupName " +
                        "ORDER BY " +
                        "    OrderNo", new String[]{Propeqid});

                while (curGroup.moveToNext() && curGroup.getCount() > 0) {

                    createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), curGroup.getString(curGroup.getColumnIndex("MaterialGroupName")), "", true);
                    whatsIncludedDetails = whatsIncludedDetails + "\n\n" + curGroup.getString(curGroup.getColumnIndex("MaterialGroupName")) + ":";
                    // The three '|'-joined columns are split into parallel arrays; index m in each
                    // refers to the same material.
                    String materialIDs[] = null, materialNames[] = null, isDeclines[] = null;

                    try {
                        materialIDs = (curGroup.getString(curGroup.getColumnIndex("MaterialIDs")) != null) ? curGroup.getString(curGroup.getColumnIndex("MaterialIDs")).split("\\|") : null;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        materialNames = (curGroup.getString(curGroup.getColumnIndex("MaterialNames")) != null) ? curGroup.getString(curGroup.getColumnIndex("MaterialNames")).split("\\|") : null;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        isDeclines = (curGroup.getString(curGroup.getColumnIndex("IsDeclined")) != null) ? curGroup.getString(curGroup.getColumnIndex("IsDeclined")).split("\\|") : null;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The loop reads materialNames.length and indexes all three arrays, so it
                    // needs names, IDs and declines to be non-null and of equal length. Any
                    // exception raised per material is caught below, so only that material is
                    // skipped.
                    if (materialNames != null || materialIDs!=null) {

                        for (int m = 0; m < materialNames.length; m++) {
                            try {
                                String materialID = materialIDs[m];

                                // This returns at most one row per material, because it groups by
                                // PrimaryID; the FileName, FileType and CustomFileName values are
                                // each joined with '|' in matching order.
                                Cursor curMaterialSpec = getDB().rawQuery("SELECT GROUP_CONCAT(FileName, '|') as FilNames,GROUP_CONCAT(FileType,'|') as FileTypes,GROUP_CONCAT(CustomFileName, '|') AS CustomNames  FROM esm_attachment  WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  GROUP BY PrimaryID", new String[]{materialID});

                                //fetch & print materials-specs here
                                if (curMaterialSpec != null && curMaterialSpec.getCount() > 0) {
                                    Logger("Inside 1");

                                    while (curMaterialSpec.moveToNext()) {

                                        Logger("Inside 2");

                                        for (int c = 0; c < curMaterialSpec.getColumnCount(); c++) {


                                            try {
                                                Logger(curMaterialSpec.getColumnName(c) + "--" + curMaterialSpec.getString(c));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The file names, types and custom names are passed as raw
                                        // '|'-joined strings; createTableRowCategoryWithFile
                                        // splits them itself.
                                        createTableRowCategoryWithFile(ll_equipment, ll_equipment.getChildCount(), materialNames[m],
                                                curMaterialSpec.getString(curMaterialSpec.getColumnIndex("FilNames")),
                                                curMaterialSpec.getString(curMaterialSpec.getColumnIndex("FileTypes")),
                                                curMaterialSpec.getString(curMaterialSpec.getColumnIndex("CustomNames")),
                                                isDeclines[m]);
                                        whatsIncludedDetails = whatsIncludedDetails + "\n-" + materialNames[m];
                                    }

                                } else {
                                    Logger("Inside 3");
                                    createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), materialNames[m], isDeclines[m], false);
                                    whatsIncludedDetails = whatsIncludedDetails + "\n-" + materialNames[m];

                                }


                                // Closed inside the try, so an exception between the query and
                                // this line skips the close.
                                curMaterialSpec.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                    }
                }
                curGroup.close();


            }
            i += 1;

        }

        cur.close();
        // Add-ons are shown only if they are not already in this option's non-declined materials;
        // MaterialID 0 is excluded. rtrim strips the trailing separators left when empty values
        // are concatenated.
        Cursor cur1 = getDB().rawQuery("SELECT "
                + "rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons,"
                + "rtrim(GROUP_CONCAT(COALESCE(Addone.IsDeclined, ''), '|'), '|') AS IsDeclined "

                + "FROM esm_proposal_add_ons AS Addone "
                + "WHERE OptionID = ? "
                + "AND Addone.MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) "
                + "AND Addone.MaterialID != 0", new String[]{getOptionID(), getProposalID(), getOptionID()});

        if (cur1.getCount() > 0 && cur1.moveToNext()) {
            String addons = cur1.getString(cur1.getColumnIndex("Addons"));
            String IsDeclines = cur1.getString(cur1.getColumnIndex("IsDeclined"));

            if (addons != null && !addons.isEmpty()) {
                String[] addonArray = addons.split("\\|");
                String[] isDeclineArray = IsDeclines.split("\\|");

                // The add-on block continues the same three-per-row layout, using i as left by the
                // equipment loop. When the equipment count is a multiple of 3, it starts a new
                // row.
                p = i % 3;

                if (p == 0) {
                    ll_con_row = getLLContainerRowWhatsIncluded(ll_container_whatsnext, ll_container_whatsnext.getChildCount());
                }

                if (ll_con_row != null) {

                    if (i <= 2) {
                        p = i;
                    }

                    TableLayout ll_equipment = gettbl_layout(ll_con_row, p == 0 ? 0 : p == 1 ? 2 : 4);
                    // Unlike the equipment slots, this table is not cleared first, so its rows are
                    // appended to whatever the slot already holds.
                    createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), "Customer Preferences", "", true);
                    for (int i0 = 0; i0 < addonArray.length; i0++) {
                        createTableRowCategoryWithOutFile(ll_equipment, ll_equipment.getChildCount(), addonArray[i0], isDeclineArray[i0], false);
                    }
                }
            }
        }
        cur1.close();

    }

    /**
     * Row layout slots alternate table and spacer/divider: tables sit at 0, 2 and 4. The child
     * after each table is made visible, except after slot 4, which is the last.
     */
    private TableLayout gettbl_layout(LinearLayout ll_con_row, int parent) {

        Logger("childat"+" "+parent);
        if(parent<4) {
            ll_con_row.getChildAt(parent + 1).setVisibility(View.VISIBLE);
        }
        return (TableLayout) ll_con_row.getChildAt(parent);
    }

    private LinearLayout getLLContainerRowWhatsIncluded(LinearLayout parent, int count) {

        LinearLayout ll_con_row = (LinearLayout) getInflater().inflate(R.layout.eam_ll_container_whatsnext_row, null);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_con_row.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        // Rows after the first two container children get a 2px top gap, which works as a
        // separator line against the background.
        if (count > 1) {
            rowParams.setMargins(0, 2, 0, 0);
        }
        ll_con_row.setLayoutParams(rowParams);
        parent.addView(ll_con_row, count);
        return ll_con_row;
    }


    private void createTableRowCategoryWithOutFile(TableLayout ll_equipment, int getChildAt, String categoryName, String isDeclined, Boolean isBold) {

        TableRow ll = (TableRow) getInflater().inflate(R.layout.table_row_category_pdf_esm_invoice, null);
        // cellLyoutParams is built but never applied to any view.
        LinearLayout.LayoutParams cellLyoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        RelativeLayout cellLayout = (RelativeLayout) ll.getChildAt(0);
        TextViewDrawer txtCategoryName = (TextViewDrawer) cellLayout.getChildAt(0);
        txtCategoryName.setTextColor(getResources().getColor(R.color.black));
        if (isBold) {
            txtCategoryName.setTypeface(txtCategoryName.getTypeface(), Typeface.BOLD);
        }
        txtCategoryName.setText(categoryName);
        TextViewDrawer tvDeclined = (TextViewDrawer) cellLayout.getChildAt(1);
        tvDeclined.setVisibility(View.GONE);// shown only for declined items
        // The decline flag comes from SQL as text, so only the exact value "1" counts as declined;
        // null or "0" keeps the label hidden.
        if (isDeclined != null && isDeclined.equalsIgnoreCase("1"))
            tvDeclined.setVisibility(View.VISIBLE);
        Logger("Inside 4");
        ll_equipment.addView(ll, getChildAt);
    }


    private void createTableRowCategoryWithFile(TableLayout ll_equipment, int getChildAt, String categoryName, String fileName, String filetype, String customName, String isDeclined) {
        try {

            TableRow ll = (TableRow) getInflater().inflate(R.layout.table_row_category_pdf_esm_invoice, null);

            RelativeLayout cellLayout = (RelativeLayout) ll.getChildAt(0);

            TextViewDrawer txtCategoryName = (TextViewDrawer) cellLayout.getChildAt(0);
            txtCategoryName.setTextColor(getResources().getColor(R.color.black));
            txtCategoryName.setText(categoryName);

            TextViewDrawer tvDeclined = (TextViewDrawer) cellLayout.getChildAt(1);
            tvDeclined.setTextColor(getResources().getColor(R.color.black));
            tvDeclined.setVisibility(View.GONE);
            if (isDeclined != null && isDeclined.equalsIgnoreCase("1"))
                tvDeclined.setVisibility(View.VISIBLE);

            LinearLayout llContainerFiles = (LinearLayout) cellLayout.getChildAt(2);
            // The -1 limit keeps trailing empty entries, so fileNames and customNames keep the
            // same length as the GROUP_CONCAT input, and index i lines up across the two arrays.
            String fileNames[] = fileName.split("\\|", -1);
            String customNames[] = (customName!=null)?customName.split("\\|", -1):null;

            int length = (fileNames != null) ? fileNames.length : 0;
            for (int i = 0; i < length; i++) {
                RelativeLayout rlFileRow = (RelativeLayout) getInflater().inflate(R.layout.table_row_category_withfile_esm_invoice, null);
                rlFileRow.setPadding(10, 0, 10, 0);
                final String file_name = fileNames[i];

                // The file name is stored as the row tag so the click handler can read it from the
                // clicked view.
                rlFileRow.setTag(file_name);

                rlFileRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (v.getTag().toString() != null) {
                                if (v.getTag().toString().trim().length() > 0) {
                                    // The brochure is copied to a temp folder first, and the
                                    // viewer is handed that copy.
                                    String filePath = getTempFilePath(v.getTag().toString(), Utls.getEsmMaterialBrochurePath(ESMViewProposalNew.this));

                                    // substring(1) drops the leading dot of the extension returned
                                    // by fileExt, e.g. ".pdf" becomes "pdf".
                                    String fextn = fileExt(filePath).substring(1);

                                    // Above Android 10, PDFs open inside the app's WebviewForPDF
                                    // using the brochure path directly; every other case goes
                                    // through an external ACTION_VIEW intent.
                                    if (fextn.equals("pdf") && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                        String NEW_FILENAME = Utls.getEsmMaterialBrochurePath(ESMViewProposalNew.this) + v.getTag().toString();
                                        Intent pdfDisplay = new Intent(ESMViewProposalNew.this, WebviewForPDF.class);
                                        pdfDisplay.putExtra("File_Name", v.getTag().toString());
                                        pdfDisplay.putExtra("File_Path", NEW_FILENAME);
                                        startActivity(pdfDisplay);
                                    }
                                    else {

                                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                        Log.e("uploadfile", filePath + " ext: " + fileExt(filePath).substring(1));
                                        String mimeType = myMime.getMimeTypeFromExtension(fextn);
                                        File file = new File(filePath);
                                        newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", file), mimeType);
                                        grandReadUriPermission( newIntent,FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", file));


                                        if (file.exists()) {
                                            // setFlags replaces all existing flags, including any
                                            // read-grant flag set on the intent earlier.
                                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                startActivity(newIntent);
                                            } catch (ActivityNotFoundException e) {
                                                AlertDialog.Builder myBuilder = new AlertDialog.Builder(ESMViewProposalNew.this);
                                                myBuilder.setMessage("No supporting application available in your device to open/view this file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                myBuilder.show();

                                            }
                                            Log.e("uploadFile", "File exists");
                                        } else {
                                            Log.e("uploadFile", "File DOES NOT exists");
                                            Toaster("Material brochure not found!");
                                        }
                                    }
                                } else {
                                    Toaster("Material brochure not found! ");
                                }
                            } else {
                                Toaster("Material brochure not found!");
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toaster("Some error occured!");
                        }
                    }
                });

                TextViewDrawer txtFileraw = (TextViewDrawer) rlFileRow.getChildAt(0);
                txtFileraw.setTextColor(getResources().getColor(R.color.black));
                // Custom names take the place of the default label only when they are non-empty.
                // Blank slots in the '|' list fall back to the layout's text.
                if(customNames!=null && !customNames[i].isEmpty()){
                    try{
                        txtFileraw.setText(customNames[i]);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                ImageView imgview = (ImageView) rlFileRow.getChildAt(1);
                imgview.setVisibility(View.GONE);
                Logger("jabangi" + i);
                // The icon choice is based on the extension only: ".pdf" (any case) gets the PDF
                // icon, and everything else is shown as an image file.
                if (fileExt(fileNames[i]).equalsIgnoreCase(".pdf")) {
                    txtFileraw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_proposal_invoice_pdf, 0, 0, 0);
                    txtFileraw.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                } else {
                    txtFileraw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_imagefile_icon, 0, 0, 0);
                    txtFileraw.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                }
                llContainerFiles.addView(rlFileRow);

            }
            ll_equipment.addView(ll, getChildAt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call empties the hvactemp folder and then copies in the requested file, so only one
     * temp copy exists at a time. If the copy fails, the returned path points to a file that does
     * not exist, and the caller's exists() check then reports the file as not found.
     */
    private String getTempFilePath(String fileName,String path){
        String tempPath="";
        String tempfilePath = path+fileName;

        File file = new File(tempfilePath);

        Log.i("WhyUsPdf", "Source: " + file);
        if(file.exists()){
            Log.i("WhyUsPdf", "Source exists");
        }
        //TemFile
        String destFilePath = getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/"+fileName.trim();

        File tempServiceFile=new File(destFilePath);
        Log.e("parent directory",tempServiceFile.getParent().toString());
        File directory = new File(getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/");
        if(directory.isDirectory()){
            String[] files = directory.list();
            // directory.list() can return null on an I/O error, in which case files.length throws.
            for (int i = 0; i < files.length; i++)
            {
                new File(directory, files[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(file, tempServiceFile);
        }catch (IOException ex){
            ex.printStackTrace();
        }
        tempPath = destFilePath;
        return tempPath;
    }
    private void createTableRowBoldHeading(TableLayout ll_equipment, int getChildAt, String headingName) {
        TableRow ll = (TableRow) getInflater().inflate(R.layout.table_row_bold_esm_invoice, null);
        TextViewDrawer txtSysHeading = (TextViewDrawer) ll.getChildAt(0);
        txtSysHeading.setText(headingName);
        ll_equipment.addView(ll, getChildAt);
    }

    private void addEquipmentTitle(LinearLayout parent, int count, String sysHeading) {

        TableRow tr_title = (TableRow) getInflater().inflate(R.layout.table_row_bold_esm_invoice, null);
        TextViewDrawer txtSysHeading = (TextViewDrawer) tr_title.getChildAt(0);
        txtSysHeading.setText(sysHeading);

        TableRow.LayoutParams titleParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tr_title.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        titleParams.setMargins(0, 2, 0, 2);
        tr_title.setLayoutParams(titleParams);
        tr_title.setPadding(20, 10, 20, 10);
        parent.addView(tr_title, count);
    }


    private LayoutInflater getInflater() {
        // The inflater is created lazily and cached for the activity's lifetime.
        if (inflater == null) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }
}
