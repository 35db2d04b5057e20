/*
 * Binds a list of template records (JSON objects) to rows that show the name, technician, a
 * reformatted date and edit, clone and sync icons. Edit-icon visibility comes from the dealer's
 * edit-permission value and the logged-in technician's ID, both read once in the constructor. The
 * sync icon hands the row's IDs to TemplateSync, and the clone icon opens EsmCloneTemplateDialog.
 * The edit icon branches on ESMUtils.isTemplateOrMatchup. On 0 it copies the template's master,
 * option and material rows into a new temporary proposal in the local "hvac" database and opens
 * CreateProposalStep5. Otherwise it stores the template ID in the "ESM" preferences and opens
 * ESMCompareProposalNewWayActivity.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Webservices.TemplateSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.esmdialog.EsmCloneTemplateDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Rows are built only from arrItem by position, and every click handler is created in getView, so
 * each handler captures the IDs of the row it was bound to.
 */
public class EsmTemplateListAdapter extends BaseAdapter {
    Context context;
    /**
     * Each entry must carry TemplateID, TemplateName, TechnicianName, TemplateDate, TechnicianID
     * and SynchStatus; TemplatePID is optional. The list is kept by reference, and getCount reads
     * its size on every call.
     */
    ArrayList<JSONObject> arrItem;
    /**
     * Static, so every adapter instance shares it; createProposalFromTemplate sets it to the
     * template most recently turned into a proposal.
     */
    public static String templateID = "";
    Activity activity;
    /**
     * Passed unchanged to TemplateSync on sync clicks and to the clone dialog, which report back
     * through it.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Edit-permission mode from the dealer: 0 hides the edit icon, 1 shows it, and 2 shows it only
     * on rows whose TechnicianID equals technicianID.
     */
    int isPermEditTemp = 0;
    /**
     * ID of the logged-in technician, compared with each row's TechnicianID when the permission
     * mode is 2.
     */
    int technicianID = 0;

    /**
     * Reads the dealer permission and the technician ID once, so later changes to those singletons
     * only reach the rows after a new adapter is built.
     */
    public EsmTemplateListAdapter(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, ArrayList<JSONObject> arrItem) {
        this.context = context;
        this.arrItem = arrItem;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        Dealer dealerObj = Dealer.getInstance(context);
        isPermEditTemp = dealerObj.getIsPermEditTemp();
        technicianID = Technician.getInstance(context).getID();
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    /**
     * Returns null for every position; code that needs a row's data reads arrItem directly, as
     * getView does.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns 0 for every position, so item IDs can't tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the six child views of one row so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvTemplateName;
        TextView tvTemplateTecName;
        TextView tvTemplateDate;
        ImageView ivEdit;
        ImageView ivClone;
        ImageView ivSync;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EsmTemplateListAdapter.ViewHolder holder;
        // A fresh row is inflated and its holder stored as the view's tag; a recycled row gets its
        // holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. Inflating with a
            // null root means no parent layout params are applied to the row's root.
            convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.esm_template_edit_list_item, null);
            holder.tvTemplateName = convertView.findViewById(R.id.tvTemplateName);
            holder.tvTemplateTecName = convertView.findViewById(R.id.tvTemplateTecName);
            holder.tvTemplateDate = convertView.findViewById(R.id.tvTemplateDate);
            holder.ivEdit = convertView.findViewById(R.id.ivEdit);
            holder.ivClone = convertView.findViewById(R.id.ivClone);
            holder.ivSync = convertView.findViewById(R.id.ivSync);

            convertView.setTag(holder);
        } else {
            holder = (EsmTemplateListAdapter.ViewHolder) convertView.getTag();
        }
        // Every required key is read before any view is touched. If one is missing, the
        // JSONException is printed and the view is returned without this row's text or listeners.
        try {
            final String TemplateID = arrItem.get(position).getString("TemplateID");
            // TemplatePID defaults to "0" when the key is absent, because the inner catch swallows
            // the lookup failure.
            String templatePid="0";
            try {
                templatePid=arrItem.get(position).getString("TemplatePID");
            }catch (Exception e){
            }
            final String templateName = arrItem.get(position).getString("TemplateName");
            final String technicianName = arrItem.get(position).getString("TechnicianName");
            String templateDate = arrItem.get(position).getString("TemplateDate");
            int technicianId = arrItem.get(position).getInt("TechnicianID");
            int synchStatus = arrItem.get(position).getInt("SynchStatus");
            // The listeners below are anonymous classes, so they need effectively-final copies;
            // templatePid is reassigned above, hence the separate final value.
            String finalTemplatePID = templatePid;
            String finalTemplateDate = templateDate;
            holder.tvTemplateName.setText(templateName);
            // An empty technician name shows "NA" rather than a blank cell.
            if (!technicianName.isEmpty()) {
                holder.tvTemplateTecName.setText(technicianName);
            } else {
                holder.tvTemplateTecName.setText("NA");
            }
            // Create a DateFormatter object for displaying date in specified format.
            if (checkDate(templateDate)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = formatter.parse(String.valueOf(templateDate));
                SimpleDateFormat formatterNew = new SimpleDateFormat("MMM dd,yyyy");
                String todayValue = formatterNew.format(date);
                holder.tvTemplateDate.setText(todayValue);

            } else {
                holder.tvTemplateDate.setText("NA");

            }

            // Any permission value other than 0, 1 or 2 leaves the edit icon's visibility as the
            // recycled view last had it.
            if (isPermEditTemp == 0) {
                holder.ivEdit.setVisibility(View.INVISIBLE);
            } else if (isPermEditTemp == 1) {
                holder.ivEdit.setVisibility(View.VISIBLE);
            } else if (isPermEditTemp == 2) {
                if (technicianID == technicianId) {
                    holder.ivEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.ivEdit.setVisibility(View.INVISIBLE);
                }
            }


            // SynchStatus 0 shows the red sync icon; every other value shows the green one.
            if (synchStatus == 0) {
                holder.ivSync.setImageResource(R.drawable.icon_customer_detail_tblsync_red_unique);
            } else {
                holder.ivSync.setImageResource(R.drawable.icon_customer_detail_tblsync_green_unique);
            }

            // Listeners are replaced on every bind, so a recycled row never keeps the IDs of the
            // row it showed before.
            holder.ivSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The template-or-matchup type is looked up at click time and passed as the
                    // last argument, together with the row's TemplateID and TemplatePID.
                    new TemplateSync().templateUploadSync(activity, simpleCallback, TemplateID, finalTemplatePID, ESMUtils.isTemplateOrMatchup(context, TemplateID));
                }
            });


            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A type of 0 builds a new proposal from the template. Any other value opens
                    // the compare screen with the template ID stored under "ProposalID" and
                    // "EditedOptionID" cleared.
                    int isTemplate= ESMUtils.isTemplateOrMatchup(context, TemplateID);
                    if(isTemplate==0){
                        createProposalFromTemplate(TemplateID, templateName, finalTemplateDate);
                    }else {
                        SharedPreferences sharedPreferencESM = context.getSharedPreferences("ESM", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferencESM.edit();
                        editor.putString("ProposalID", TemplateID);
                        editor.putString("EditedOptionID", null);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the values are readable before the next activity
                        // starts.
                        editor.apply();
                        // Called before the activity starts, so the dealer settings are updated
                        // for this template first.
                        ESMUtils.updateTemplateDealerSettings(context, TemplateID);
                        Intent intent = new Intent(context, ESMCompareProposalNewWayActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            holder.ivClone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the same type flag, the template ID and the display name;
                    // whatever it produces is reported through simpleCallback.
                    EsmCloneTemplateDialog esmCloneTemplateDialog = new EsmCloneTemplateDialog(context, activity, simpleCallback, ESMUtils.isTemplateOrMatchup(context, TemplateID), TemplateID, templateName);
                    esmCloneTemplateDialog.show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Returns true only when the text parses as "yyyy-MM-dd" and falls strictly after midnight of
     * the hard-coded cut-off day in the default time zone. The cut-off day itself and any
     * unparseable text give false, and a parse failure is printed.
     */
    private boolean checkDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date inputDate = sdf.parse(date);
            Date minDate = sdf.parse("2000-01-01");
            return inputDate.after(minDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Works in a fixed order. It inserts a new proposal master row under a random UUID, bumps the
     * technician's proposal counter and stores the new ID in the "ESM" preferences. It then
     * overlays the template master's fields onto that row and copies each template option and its
     * materials under fresh UUIDs. Last, it closes the database and opens step 5.
     */
    private void createProposalFromTemplate(String TemplateID, String TemplateName, String templateDate) {
        // Records the source template in the shared static field.
        templateID = TemplateID;
        SharedPreferences sharedPreferencESM = context.getSharedPreferences("ESM", Context.MODE_PRIVATE);
        // x stays 0 throughout; it supplies ProposalProbability and every SynchStatus written
        // below.
        Integer x = 0;

        // One handle serves every query and write in this method; it is closed only after the last
        // material is copied.
        SQLiteDatabase hvacDB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String propID = UUID.randomUUID().toString();
        String proposalPrefix = "";
        String proposalStarting = "";
        String ID = "";
        String Name = "";

        ContentValues newProposalMasterValues = new ContentValues();
        newProposalMasterValues.put("ProposalID", propID);


        // Only the first technician row is read. With no rows, ID and Name stay empty, the prefix
        // stays "" and the starting number becomes "0".
        String propQuery = "select ID, Name, ProposalPrefix, ProposalStarting from technician ";
        Cursor cursor = hvacDB.rawQuery(propQuery, null);
        if (cursor.moveToNext()) {
            ID = cursor.getString(cursor.getColumnIndex("ID"));
            Name = cursor.getString(cursor.getColumnIndex("Name"));
            proposalPrefix = cursor.getString(cursor.getColumnIndex("ProposalPrefix"));
            proposalStarting = cursor.getString(cursor.getColumnIndex("ProposalStarting"));
        }
        cursor.close();

        // The literal text "null" is treated as no prefix, the same as a database NULL.
        if (proposalPrefix == null || proposalPrefix.equals("null"))
            proposalPrefix = "";

        // The proposal number joins prefix and counter as text: prefix "P-" and counter "41" give
        // "P-41", and the technician's counter is then stored as 42.
        if (proposalStarting == null || proposalStarting.equals(""))
            proposalStarting = "0";

        String DealerID = "";
        String ListPriceMarkupPer = "";
        String WarrantyReserveRate = "";
        String ESMSalesTaxRate = "";
        String InstGroupBaseRatePerHour = "";

        // Dealer pricing rates are read from the first dealer row and copied onto the proposal as
        // strings; with no dealer row they stay empty.
        propQuery = "select ID, Name, ListPriceMarkupPer, WarrantyReserveRate, ESMSalesTaxRate, InstGroupBaseRatePerHour   from dealer ";
        cursor = hvacDB.rawQuery(propQuery, null);
        if (cursor.moveToNext()) {
            DealerID = cursor.getString(cursor.getColumnIndex("ID"));
            ListPriceMarkupPer = cursor.getString(cursor.getColumnIndex("ListPriceMarkupPer"));
            WarrantyReserveRate = cursor.getString(cursor.getColumnIndex("WarrantyReserveRate"));
            ESMSalesTaxRate = cursor.getString(cursor.getColumnIndex("ESMSalesTaxRate"));
            InstGroupBaseRatePerHour = cursor.getString(cursor.getColumnIndex("InstGroupBaseRatePerHour"));
        }
        cursor.close();


        String ProposalNumber = proposalPrefix + proposalStarting;

        newProposalMasterValues.put("DealerID", DealerID);
        newProposalMasterValues.put("TechnicianID", ID);
        newProposalMasterValues.put("TechnicianName", Name);
        newProposalMasterValues.put("ProposalNumber", ProposalNumber);

        // Follow-up is set to today's date with a midnight time part appended.
        newProposalMasterValues.put("NextFollowupDate", InvoiceUtls.getCurrentDate()+ " 00:00:00");
        // The template's raw TemplateDate string is used as given, not the reformatted text shown
        // in the list.
        newProposalMasterValues.put("ProposalDate", templateDate);

        newProposalMasterValues.put("ListPriceMarkupPer", ListPriceMarkupPer);
        newProposalMasterValues.put("WarrantyReserveRate", WarrantyReserveRate);
        newProposalMasterValues.put("ESMSalesTaxRate", ESMSalesTaxRate);
        newProposalMasterValues.put("InstGroupBaseRatePerHour", InstGroupBaseRatePerHour);
        newProposalMasterValues.put("ProposalStatus", "Open");
        newProposalMasterValues.put("ProposalProbability", x);


        newProposalMasterValues.put("ProposalCurrentStep", -1);
        newProposalMasterValues.put("CreatedByID", ID);
        newProposalMasterValues.put("EditedByID", ID);
        // CreatedDate is set here but later replaced by the template master's own CreatedDate when
        // a template master row is found.
        newProposalMasterValues.put("CreatedDate", templateDate);

        newProposalMasterValues.put("EditedDate", templateDate);


        newProposalMasterValues.put("IsFinanceApplicable", Dealer.getInstance(context).getIsFinanceApplicable());
        newProposalMasterValues.put("IsDisplayCashDiscInProposal", ESMUtils.getDealerCashDisplaySettings(context));

        newProposalMasterValues.put("CreatedVersionNumber", "16.2");

        newProposalMasterValues.put("AddByID", ID);
        newProposalMasterValues.put("AddByUName", Name);
        newProposalMasterValues.put("EditByID", ID);
        newProposalMasterValues.put("EditByUName", Name);

        // The same temporary flag is also sent to CreateProposalStep5 as a boolean extra.
        newProposalMasterValues.put("IsTemporaryProposal", 1);


        // insert returns -1 on failure; the value is only logged, and the rest of the copy runs
        // either way.
        long isertID = hvacDB.insert("esm_proposal_master", null, newProposalMasterValues);

        Log.i("Proposal", "ProposalStarting" + proposalStarting + " ProposalPrefix: " + proposalPrefix +
                " isertID: " + isertID + " ProposalNumber: " + ProposalNumber);
        ContentValues newTechnicianValues = new ContentValues();
        // proposalStarting must be an integer string here. Otherwise parseInt throws after the
        // master row is already inserted, and nothing in this method catches it.
        newTechnicianValues.put("ProposalStarting", (Integer.parseInt(proposalStarting) + 1));


        // Matches the technician read above by ID; when no technician row existed, ID is "" and
        // nothing is updated.
        hvacDB.update("technician", newTechnicianValues, "ID=?", new String[]{String.valueOf(ID)});


        SharedPreferences.Editor editor = sharedPreferencESM.edit();
        editor.putString("ProposalID", propID);
        editor.putString("EditedOptionID", null);

        // commit writes synchronously, so the new ProposalID is stored before any template data is
        // copied.
        editor.commit();

        // Each matching template master row overwrites the same proposal row. With several matches
        // the last one wins; with none, the master keeps only the values inserted above.
        Cursor cursorProposalMaster = hvacDB.rawQuery("select * from esm_template_master where TemplateID=?", new String[]{TemplateID});


        ContentValues proposalMasterValues = new ContentValues();

        while (cursorProposalMaster.moveToNext()) {


            proposalMasterValues.put("IsSysOrEquipment", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSysOrEquipment")));
            proposalMasterValues.put("SysOrEquipmentTypeID", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("SysOrEquipmentTypeID")));
            proposalMasterValues.put("BrandID", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("BrandID")));
            proposalMasterValues.put("CapacityType", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CapacityType")));
            proposalMasterValues.put("CapacityHigh", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CapacityHigh")));
            proposalMasterValues.put("CapacityLow", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CapacityLow")));
            proposalMasterValues.put("IsGasAvailable", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsGasAvailable")));
            proposalMasterValues.put("AirflowID1", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AirflowID1")));
            proposalMasterValues.put("AirflowID2", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AirflowID2")));
            proposalMasterValues.put("AirflowID3", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AirflowID3")));
            proposalMasterValues.put("NoOfOptions", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("NoOfOptions")));
            proposalMasterValues.put("IsDimensionsAcceptable", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsDimensionsAcceptable")));
            proposalMasterValues.put("NoOfPeopleNeeded", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("NoOfPeopleNeeded")));
            proposalMasterValues.put("NoOfHrsNeeded", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("NoOfHrsNeeded")));
            proposalMasterValues.put("FuelSource", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("FuelSource")));
            // CreatedDate and the adding user come from the template and replace the values
            // inserted above, while the editor fields stay the current technician.
            proposalMasterValues.put("CreatedDate", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CreatedDate")));
            proposalMasterValues.put("AddByID", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AddByID")));
            proposalMasterValues.put("AddByUName", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AddByUName")));



            proposalMasterValues.put("EditByID", ID);
            proposalMasterValues.put("EditByUName", Name);

            proposalMasterValues.put("SynchStatus", x);
            proposalMasterValues.put("TemplateName",TemplateName);

            // The row is found by the locally generated UUID, which is built into the where clause
            // as text.
            hvacDB.update("esm_proposal_master", proposalMasterValues, "ProposalID='" + propID + "'", null);

        }
        cursorProposalMaster.close();

        // Options
        Cursor cursorProposalOption = hvacDB.rawQuery("select * from esm_template_options where TemplateID=?", new String[]{TemplateID});
        // Each template option becomes a new proposal option with its own UUID. The template's
        // OptionID is kept only to find that option's materials.
        while (cursorProposalOption.moveToNext()) {
            ContentValues proposalOptionValues = new ContentValues();

            String proposalOptionID = UUID.randomUUID().toString();

            Log.i("cursorProposalOption", "cursorProposalOption: " + cursorProposalOption.getCount());


            String templateOptionID = cursorProposalOption.getString(cursorProposalOption.getColumnIndex("OptionID"));
            proposalOptionValues.put("OptionID", proposalOptionID);


            proposalOptionValues.put("DealerID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("DealerID")));
            proposalOptionValues.put("TechnicianID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TechnicianID")));
            proposalOptionValues.put("ProposalID", propID);


            proposalOptionValues.put("Package", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Package")));
            proposalOptionValues.put("BrandID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandID")));
            proposalOptionValues.put("BrandName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandName")));

            proposalOptionValues.put("IsSysOrEquipment", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsSysOrEquipment")));
            proposalOptionValues.put("SysOrEquipmentTypeID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeID")));
            proposalOptionValues.put("SysOrEquipmentTypeName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeName")));


            proposalOptionValues.put("IsGasAvailFurnace", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsGasAvailFurnace")));
            proposalOptionValues.put("GrossMarginPer", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("GrossMarginPer")));
            proposalOptionValues.put("NoHrsInstnCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoHrsInstnCrew")));
            proposalOptionValues.put("NoOfCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoOfCrew")));
            proposalOptionValues.put("IsAirflowAvailable", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsAirflowAvailable")));

            proposalOptionValues.put("AirflowID1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID1")));
            proposalOptionValues.put("AirflowID2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID2")));
            proposalOptionValues.put("AirflowID3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID3")));
            proposalOptionValues.put("AirflowName1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName1")));
            proposalOptionValues.put("AirflowName2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName2")));
            proposalOptionValues.put("AirflowName3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName3")));

            proposalOptionValues.put("CapacityType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityType")));
            proposalOptionValues.put("CapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityHigh")));
            proposalOptionValues.put("CapacityLow", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityLow")));


            proposalOptionValues.put("ModelID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelID")));

            proposalOptionValues.put("ModelNameNew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNameNew")));
            proposalOptionValues.put("ProposalCapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalCapacityHigh")));


            proposalOptionValues.put("EER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("EER")));
            proposalOptionValues.put("SEER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEER")));
            proposalOptionValues.put("CoolingCapacity", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CoolingCapacity")));
            proposalOptionValues.put("SysOrEquipmentID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentID")));


            proposalOptionValues.put("SysOrEquipmentName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentName")));
            proposalOptionValues.put("ModelNumber", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNumber")));
            proposalOptionValues.put("CompEquipmentTypes", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompEquipmentTypes")));
            proposalOptionValues.put("CompSysVariantID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompSysVariantID")));
            proposalOptionValues.put("AHRINo", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AHRINo")));

            proposalOptionValues.put("Features", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Features")));
            proposalOptionValues.put("Benefits", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Benefits")));
            proposalOptionValues.put("Warranty", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Warranty")));
            proposalOptionValues.put("Accreditations", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Accreditations")));
            proposalOptionValues.put("Brochures", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Brochures")));


            // Cost is read as a float, while every other copied column is read as a string.
            proposalOptionValues.put("EquipOrCompSysCost", cursorProposalOption.getFloat(cursorProposalOption.getColumnIndex("EquipOrCompSysCost")));
            proposalOptionValues.put("SEEROrAFU", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEEROrAFU")));

            proposalOptionValues.put("Dimensions", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Dimensions")));

            proposalOptionValues.put("StarRate", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("StarRate")));
            proposalOptionValues.put("ProposalPicture", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalPicture")));
            proposalOptionValues.put("ProposalDesc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalDesc")));
            proposalOptionValues.put("ProposalTitle", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalTitle")));

            // Options and materials take the current time as their created and edited stamps,
            // unlike the master, which takes the template's date.
            proposalOptionValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            proposalOptionValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());


            proposalOptionValues.put("FuelSource", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FuelSource")));
            proposalOptionValues.put("TankType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankType")));
            proposalOptionValues.put("TankSize", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankSize")));

            proposalOptionValues.put("SynchStatus", x);

            int lastSteo=9;




            // Every copied option is stored with OptionLastStep 9.
            proposalOptionValues.put("OptionLastStep", lastSteo);


            // The insert result is not checked, so materials are copied even if this option row
            // was not stored.
            hvacDB.insert("esm_proposal_options", null, proposalOptionValues);

            // Materials are matched on both the template ID and the template's option ID. Each
            // copy is re-keyed to the new proposal ID and the new option UUID, so it attaches to
            // the option just inserted.
            Cursor cursorProposalMaterials = hvacDB.rawQuery("select * from esm_template_materials where TemplateID=? and OptionID=? ", new String[]{TemplateID, String.valueOf(templateOptionID)});

            while (cursorProposalMaterials.moveToNext()) {
                ContentValues proposalMaterialValues = new ContentValues();

                String propMatID = UUID.randomUUID().toString();

                proposalMaterialValues.put("PropMatID", propMatID);
                proposalMaterialValues.put("DealerID", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("DealerID")));

                proposalMaterialValues.put("TechnicianID", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("TechnicianID")));
                proposalMaterialValues.put("ProposalID", propID);

                proposalMaterialValues.put("ProposalOptionID", proposalOptionID);
                proposalMaterialValues.put("EquipmentTypeID", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("EquipmentTypeID")));

                proposalMaterialValues.put("EqupmentTypeName", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("EqupmentTypeName")));
                proposalMaterialValues.put("MaterialGroupID", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("MaterialGroupID")));


                proposalMaterialValues.put("MaterialGroupName", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("MaterialGroupName")));
                proposalMaterialValues.put("MaterialID", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("MaterialID")));

                proposalMaterialValues.put("OrderNo", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("OrderNo")));

                proposalMaterialValues.put("IsSysOrEquipment", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("IsSysOrEquipment")));
                proposalMaterialValues.put("MaterialName", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("MaterialName")));
                proposalMaterialValues.put("Description", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("Description")));
                proposalMaterialValues.put("IsAddedNew", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("IsAddedNew")));
                proposalMaterialValues.put("IsDeclined", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("IsDeclined")));

                proposalMaterialValues.put("Cost", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("Cost")));
                proposalMaterialValues.put("Quantity", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("Quantity")));

                proposalMaterialValues.put("IsCostOrPrice", cursorProposalMaterials.getString(cursorProposalMaterials.getColumnIndex("IsCostOrPrice")));

                proposalMaterialValues.put("SynchStatus", x);

                proposalMaterialValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                proposalMaterialValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());

                hvacDB.insert("esm_proposal_materials", null, proposalMaterialValues);
            }
            cursorProposalMaterials.close();
        }
        cursorProposalOption.close();


        // Every cursor has been closed by this point, so the database handle is released before
        // the next screen opens.
        hvacDB.close();

        // The new proposal opens in edit mode with back navigation enabled; its ID is passed as an
        // extra as well as stored in preferences.
        Intent intent = new Intent(context, CreateProposalStep5.class);
        intent.putExtra("IsEdit", true);
        intent.putExtra("enableBack", true);
        intent.putExtra("ProposalID", propID);
        intent.putExtra("IsTemporaryProposal", true);
        context.startActivity(intent);
    }


}
