package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.CircularImageView;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {
    /**
     * Plain-text list of the included material groups and their non-declined materials. Each group
     * starts after a blank line, and each material on a line beginning with "-". It only grows and
     * is not reset here.
     */
    String whatsIncludedDetails="";

    /**
     * A null name, an empty name, or a file that BitmapFactory cannot decode all fall back to the
     * default profile drawable.
     */
    private void setIvTechImage(String Imagename) {

        CircularImageView profileimage= (CircularImageView)findViewById(R.id.iv_cus_footer_proposal_invoice);
        try{
            if(Imagename==null){
                profileimage.setImageDrawable(getResources().getDrawable(R.drawable.profile));

            }else if(Imagename.length()>0){
                // The name is resolved against the parent of the files directory, that is, the
                // app's data directory.
                String profilePicPath = this.getFilesDir().getParent() + "/" + Imagename;
                Log.i("drawer","profilePicPath: "+profilePicPath);
                Bitmap bitmap = BitmapFactory.decodeFile(profilePicPath);
                if(bitmap!=null){
                    profileimage.setImageBitmap(bitmap);

                }else{
                    profileimage.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }

            }else{
                profileimage.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            }
        }catch (Exception e){

        }



    }

    /**
     * Address and city each get a trailing comma only when non-empty. State and zip are appended
     * with no separator between them. For example, "1 Main St", "Austin", "TX", "78701" gives "1
     * Main St,Austin,TX78701".
     */
    private void setTvTechAddress(String address,String city,String state,String zip){
        StringBuilder sb=new StringBuilder();
        if(address!=null){
            if(address.length()>0){
                sb.append(address);
                sb.append(",");
            }
        }
        if(city!=null){
            if(city.length()>0){
                sb.append(city);
                sb.append(",");
            }
        }

        sb.append(state);
        sb.append(zip);
        ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice)).setText(sb.toString());

    }

    private String getTempFilePath(String imageName) {

        String temp;
        String sourcepath=Utls.getEsmWhyUsPdf(this)+imageName;

        File source=new File(sourcepath);
        Log.i("WhyUsPdf","Source: "+source);
        if (source.exists()) {
            Log.i("WhyUsPdf","Source exists");
        }

        // The destination uses the trimmed name, while the source path uses the name as given.
        temp=getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/"+imageName.trim();

        File dest=new File(temp);
        Log.e("parent directory",""+dest.getParent().toString());
        // clear the temp folder before copying the file into it
        File directory = new File(getExternalFilesDir(null).getAbsolutePath()+"/hvactemp/");
        if (directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                new File(directory, children[i]).delete();
            }
        }
        // A failed copy is only logged, and the destination path is still returned even though no
        // file may exist there.
        try {
            FileUtils.copyFile(source, dest);
        } catch (IOException e) {


            e.printStackTrace();

        }
        return temp;

    }
    /**
     * Returns the extension including its dot, lower-cased, or null when there is no dot. A query
     * string is cut first. The result is also cut at '%' or '/'. For example, "a/b.PDF?x=1" gives
     * ".pdf", and "img.JPG%20x" gives ".jpg".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            // The search is for the last dot in the whole URL. A dot in a directory name followed
            // by a dot-less file name is cut back at the next '/', e.g. "v1.2/file" gives ".2".
            String ext = url.substring(url.lastIndexOf(".") );
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }
    private void addWhatsNextNew() {

        String[] arrMaterialNames;
        String[] arrMaterialIds;
        String[] arrdeclinedflags;
        LinearLayout ll_whatnext = (LinearLayout) findViewById(R.id.ll_container_whatsnext);
        // Keeps the first child of the container, which is the fixed heading, and removes every
        // row added by an earlier call. The container must already hold at least one child.
        ll_whatnext.removeViews(1, ll_whatnext.getChildCount() - 1);
        Cursor c1 = this.getDB().rawQuery("SELECT PropEqID,SeriesName,ModelNumber,IsRepairTaskIncluded,RepairTaskQty FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?", new String[]{getOptionID(),getProposalID()});
        LinearLayout llContainerRowWhatsIncluded=null;
        while ((c1.moveToNext()) && (c1.getCount() > 0)) {

            String peqID = c1.getString(c1.getColumnIndex("PropEqID"));
            String seriesName = c1.getString(c1.getColumnIndex("SeriesName"));
            String modelNo = c1.getString(c1.getColumnIndex("ModelNumber"));
            int istaskinclude=c1.getInt(c1.getColumnIndex("IsRepairTaskIncluded"));
            String RepairTaskQty=c1.getString(c1.getColumnIndex("RepairTaskQty"));
            if(istaskinclude==1){
                addEquipmentTitle(ll_whatnext,ll_whatnext.getChildCount(),seriesName+" "+modelNo+" ("+RepairTaskQty+")");
            }else{
                addEquipmentTitle(ll_whatnext,ll_whatnext.getChildCount(),seriesName+" "+modelNo);

            }


            // Merges duplicate rows of a material into one entry. A summed quantity of 1 shows the
            // bare name, and 3 shows "Name (3)". Materials chosen as non-declined add-ons are left
            // out. Materials added new go under 'Miscellaneous'. An OrderNo of -1 sorts as 100,
            // after the numbered groups. Names, IDs and declined flags come back '|'-joined, one
            // row per group.
            Cursor c2 = this.getDB().rawQuery("SELECT GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined FROM ( SELECT CASE WHEN (SUM(Quantity) ) = 1 THEN MaterialName ELSE MaterialName || ' (' || (SUM(Quantity) ) || ')' END AS MaterialNames, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, MaterialGroupID, IsDeclined, CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE PropEqID = ? AND MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) GROUP BY MaterialGroupID, MaterialID, MaterialName ORDER BY MaterialName COLLATE NOCASE ) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo", new String[]{peqID,getProposalID(), getOptionID()});

            int i=0;
            while (c2.moveToNext()) {
                // every three material groups share one row container
                int testrem=i%3;
                if(testrem==0){
                    llContainerRowWhatsIncluded =
                            this.getLLContainerRowWhatsIncluded(ll_whatnext,ll_whatnext.getChildCount());
                }

                for(int abc=0;abc<llContainerRowWhatsIncluded.getChildCount();abc++){
                    Logger(""+llContainerRowWhatsIncluded.getChildAt(abc));
                }

                if (llContainerRowWhatsIncluded != null) {
                    Logger("jabangi1"+"\t"+"i"+"\t"+i);
                    int gh;
                    // For i up to 2, i already is the position in the row. For example, i=4 gives
                    // 4%3=1, the second group of the second row, which goes to slot 2.
                    if(i>2){
                        gh=i%3;
                    }else{
                        gh=i;
                    }
                    // the groups of a row go into table slots 0, 2 and 4
                    switch (gh){
                        case 0:
                            gh=0;
                            break;
                        case 1:
                            gh=2;
                            break;
                        default:
                            gh=4;
                            break;
                    }
                    Logger("jabangi4"+"\t"+"gh=4"+"\t"+gh);
                    // Slots 0, 2 and 4 hold the tables. The odd slots are left to whatever the row
                    // container places between them.
                    TableLayout tbl_layout = this.gettbl_layout(llContainerRowWhatsIncluded,gh);
                    this.createTableRowBoldHeading(tbl_layout, 0, c2.getString(c2.getColumnIndex("MaterialGroupName")));
                    whatsIncludedDetails=whatsIncludedDetails+"\n\n"+c2.getString(c2.getColumnIndex("MaterialGroupName"))+":";
                    try {
                        if (c2.getString(c2.getColumnIndex("MaterialIDs")) != null)
                            arrMaterialIds = c2.getString(c2.getColumnIndex("MaterialIDs")).split("\\|");
                        else arrMaterialIds = null;
                    } catch (Exception e1) {
                        arrMaterialIds = null;
                        e1.printStackTrace();
                    }



                    try {
                        if (c2.getString(c2.getColumnIndex("MaterialNames")) != null)
                            arrMaterialNames = c2.getString(c2.getColumnIndex("MaterialNames")).split("\\|");
                        else arrMaterialNames = null;
                    } catch (Exception e1) {
                        arrMaterialNames = null;
                        e1.printStackTrace();
                    }

                    try {
                        if (c2.getString(c2.getColumnIndex("IsDeclined")) != null)
                            arrdeclinedflags = c2.getString(c2.getColumnIndex("IsDeclined")).split("\\|");
                        else arrdeclinedflags = null;
                    } catch (Exception e1) {
                        arrdeclinedflags = null;
                        e1.printStackTrace();
                    }

                    // The names, IDs and flags arrays come from the same GROUP_CONCAT over the
                    // same inner rows, so index j refers to the same material in all three.
                    if ((arrMaterialNames != null) || (arrMaterialIds != null)) {
                        for (int j = 0, length = arrMaterialNames.length; j < length; j++) {
                            try {
                                String matID = arrMaterialIds[j];
                                String sql = "SELECT GROUP_CONCAT(FileName, '|') as FilNames,"
                                        + "GROUP_CONCAT(FileType,'|') as FileTypes,"
                                        + "GROUP_CONCAT(CustomFileName, '|') AS CustomNames  "
                                        + "FROM esm_attachment  "
                                        + "WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  "
                                        + "GROUP BY PrimaryID";
                                // Grouped by PrimaryID and filtered to one ID, so this gives at
                                // most one row, with every attachment of the material '|'-joined.
                                Cursor c = getDB().rawQuery(sql, new String[]{matID});

                                if (c.getCount() > 0) {
                                    Logger("Inside 1");
                                    while (c.moveToNext()) {
                                        Logger("Inside 2");

                                        for (int col = 0; col < c.getColumnCount(); col++) {
                                            try {
                                                Logger(c.getColumnName(col)+"--"+c.getString(col));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        String split_filename, split_filetype;

                                        int childCount=tbl_layout.getChildCount();
                                        String name = arrMaterialNames[j];
                                        split_filename = (c.getString(c.getColumnIndex("FilNames")));
                                        split_filetype = (c.getString(c.getColumnIndex("FileTypes")));
                                        String custom_name = c.getString(c.getColumnIndex("CustomNames"));
                                        String dec=arrdeclinedflags[j];
                                        this.createTableRowCategoryWithFile(tbl_layout,childCount,name, split_filename, split_filetype,  custom_name,dec); // add new row
                                        // Only materials whose flag is "0", meaning not declined,
                                        // go into the plain-text summary. Declined ones are still
                                        // drawn as rows.
                                        if(arrdeclinedflags[j]!=null) {
                                            if (arrdeclinedflags[j].equalsIgnoreCase("0")) {
                                                whatsIncludedDetails = whatsIncludedDetails +"\n-" + arrMaterialNames[j];
                                            }
                                        }
                                    }
                                } else {
                                    Logger("Inside 3");
                                    this.createTableRowCategoryWithOutFile(tbl_layout,
                                            tbl_layout.getChildCount(),
                                            arrMaterialNames[j],
                                            arrdeclinedflags[j],
                                            false); // add new row

                                    if(arrdeclinedflags[j]!=null) {
                                        if (arrdeclinedflags[j].equalsIgnoreCase("0")) {
                                            whatsIncludedDetails = whatsIncludedDetails + "\n-" + arrMaterialNames[j];
                                        }
                                    }
                                }

                                c.close();

                            } catch (Exception e) { e.printStackTrace(); }

                        } // for MaterialName

                    }
                }
                i++;
            }
            c2.close();

        }
        c1.close();

        // COALESCE turns a null name or flag into an empty entry so both lists keep the same
        // positions. rtrim drops trailing '|' left by empty entries at the end.
        Cursor cAddon = getDB().rawQuery("SELECT rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons," +
                "rtrim(GROUP_CONCAT(COALESCE(Addone.IsDeclined, ''), '|'), '|') AS IsDeclined FROM esm_proposal_add_ons AS Addone" +
                " WHERE OptionID = ? " +
                " AND Addone.MaterialID != 0" ,new String[]{getOptionID()});

        // An aggregate without GROUP BY always yields one row. When no add-ons match, Addons is
        // null, which the next check catches.
        if(cAddon.getCount()>0 && cAddon.moveToNext()) {
            String addons = cAddon.getString(cAddon.getColumnIndex("Addons"));
            String isdecline = cAddon.getString(cAddon.getColumnIndex("IsDeclined"));

            if(addons!=null && !addons.isEmpty()) {

                String[] addon_arr = addons.split("\\|");
                // Flags are matched to names by index, so d_arr[i] belongs to addon_arr[i].
                String[] d_arr = isdecline.split("\\|");

                llContainerRowWhatsIncluded =
                        this.getLLContainerRowWhatsIncluded(ll_whatnext,ll_whatnext.getChildCount());
                if (llContainerRowWhatsIncluded != null) {

                    // Add-ons always get a fresh row container of their own. They go in slot 0
                    // under the "Customer Preferences" heading.
                    TableLayout tbl_layout = this.gettbl_layout(llContainerRowWhatsIncluded,0);

                    this.createTableRowBoldHeading(tbl_layout, tbl_layout.getChildCount(), "Customer Preferences");

                    for(int i=0,len=addon_arr.length;i<len;i++)
                    {
                        this.createTableRowCategoryWithOutFile(tbl_layout, tbl_layout.getChildCount(), addon_arr[i],d_arr[i], false);
                    }

                }
            }
        }
        cAddon.close();
    }

}
