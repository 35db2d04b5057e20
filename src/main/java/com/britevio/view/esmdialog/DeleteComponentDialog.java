/*
 * Lists the equipment rows of one proposal option from esm_proposal_equipment, lets the user tick
 * rows, and after a yes/no confirmation deletes each ticked row along with its material and rebate
 * rows, writing a delete-log entry for each table. Ticks are kept in selectedComponent: the
 * adapter's row clicks fill it, the Next button checks it, and the confirm handler walks it. After
 * the deletes, the option itself is removed if no equipment is left. If the option still exists
 * and its price is overridden, a price-override confirmation dialog is shown. The caller's
 * callback then gets code 1 with "DeleteComponent" and this dialog closes.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

public class DeleteComponentDialog extends Dialog implements View.OnClickListener {

    Context context;
    Activity activity;
    private Button buttonNext, buttonBack;
    private ImageView iv_close;
    RecyclerView rvComponentList;
    SimpleCallback<Integer, String, Object> simpleCallback;
    String optionID, proposalID;
    /**
     * Holds the PropEqID strings of the ticked rows. A row is added only when its checkbox goes
     * from unticked to ticked, so one ID is not added twice through normal clicks.
     */
    ArrayList<String> selectedComponent;

    /**
     * setContentView must run before initUI because findViewById only finds views once the layout
     * is set. selectedComponent is created before setData because binding rows reads it.
     */
    public DeleteComponentDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID, String proposalID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_component_dialog);
        this.context = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        selectedComponent = new ArrayList<>();
        initUI();
        setData();
    }

    private void initUI() {
        buttonNext = findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(this);
        buttonBack = findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        rvComponentList = findViewById(R.id.rvComponentList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonBack) {
            dismiss();
        } else if (id == R.id.buttonNext) {
            // With nothing ticked the user only gets a toast and no confirmation is shown, so the
            // delete path never runs on an empty list.
            if (selectedComponent.size() > 0){
                showAlertDialog();
            }else {
                Toast.makeText(context,"Please Select Component",Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    private void setData() {
        SQLiteDatabase db =ESMUtils.getDB(activity);
        // The adapter reads these three columns by name, and the cursor stays open as the
        // adapter's only data source.
        Cursor res = db.rawQuery("Select PropEqID,SeriesName,IsRepairTaskIncluded from esm_proposal_equipment where ProposalOptionID = ?  ", new String[]{optionID});
        // With zero rows no adapter is set and the list stays empty. Nothing can then be ticked,
        // so Next can only show the toast.
        if (res.getCount() > 0) {
            ComponentAdapter seriesAdapter = new ComponentAdapter(res);
            rvComponentList.setAdapter(seriesAdapter);
        }
    }

    /**
     * Adapter positions map one to one onto cursor rows, and getItemCount is the cursor's row
     * count.
     */
    public class ComponentAdapter extends RecyclerView.Adapter<ComponentAdapter.ViewHolder> {
        Cursor cursor;

        ComponentAdapter(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.esm_delete_component_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // RecyclerView binds positions in any order, so the shared cursor is moved to the
            // requested row before any column is read.
            if (cursor.getPosition() != position) {
                cursor.moveToPosition(position);
            }
            // Only a value of 1 shows "Repair"; 0 or any other value shows "Equipment".
            if (cursor.getInt(cursor.getColumnIndex("IsRepairTaskIncluded"))==1){
                viewHolder.tvComponentType.setText("Repair");
            }else {
                viewHolder.tvComponentType.setText("Equipment");
            }
            viewHolder.tvComponentName.setText(cursor.getString(cursor.getColumnIndex("SeriesName")));
            // The row's PropEqID is kept as the view tag, and both the checkbox restore below and
            // the click handler read it back from there.
            viewHolder.view.setTag(cursor.getString(cursor.getColumnIndex("PropEqID")));
            // Holders are recycled, so the tick is rebuilt from selectedComponent on each bind.
            // Without this, a reused holder would keep the previous row's tick.
            viewHolder.cbComponent.setChecked(selectedComponent.contains(viewHolder.view.getTag().toString()));
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping an unticked row with PropEqID "A" ticks it and adds "A"; tapping it
                    // again unticks it and removes "A" from the list.
                    if (!viewHolder.cbComponent.isChecked()){
                        viewHolder.cbComponent.setChecked(true);
                        selectedComponent.add(view.getTag().toString());
                    }else {
                        viewHolder.cbComponent.setChecked(false);
                        selectedComponent.remove(view.getTag().toString());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return cursor.getCount();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvComponentType, tvComponentName;
            CheckBox cbComponent;
            View view;

            public ViewHolder(View itemConvertView) {
                super(itemConvertView);

                tvComponentType = itemConvertView.findViewById(R.id.tvComponentType);
                tvComponentName = itemConvertView.findViewById(R.id.tvComponentName);
                cbComponent = itemConvertView.findViewById(R.id.cbComponent);

                view = itemConvertView;

            }
        }

    }

    /**
     * Deletion happens only in the positive-button handler; the negative button just closes the
     * alert and leaves the selection as it is.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Do you want to delete the selected Components");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Every ticked component is deleted before the emptiness check below, so that
                // check sees the option's final equipment count.
                for (String equipmentID: selectedComponent) {
                    deleteEquipment(equipmentID);
                }
                boolean isDeleted = deleteOptionIfNoEquipment();
                boolean isPriceOverrided = ESMUtils.isPriceOverridedInOption(context,optionID);

                // The override dialog is shown only when the option survives. When the option was
                // deleted, isDeleted is true and this step is skipped.
                if (isPriceOverrided && !isDeleted){
                    new EsmPriceOverrideConfirmatonDialog(context,activity,simpleCallback,optionID).show();
                }
                // The callback fires and this dialog closes in both cases, including when the
                // override dialog has just been shown on top.
                simpleCallback.simpleCallBack(1,"DeleteComponent",null);
                dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Removes the equipment row and its material and rebate rows by PropEqID. It then logs one
     * delete per table, each with the same ProposalID, ProposalOptionID and PropEqID key pairs,
     * and finally updates the proposal's sync status. All of this runs once for each ticked
     * component.
     */
    private void deleteEquipment(String equipmentID) {
        SQLiteDatabase db = ESMUtils.getDB(activity);
        db.execSQL("DELETE FROM esm_proposal_equipment WHERE PropEqID = ?", new Object[]{equipmentID});
        db.execSQL("DELETE FROM esm_proposal_materials WHERE PropEqID = ?", new Object[]{equipmentID});
        db.execSQL("DELETE FROM esm_proposal_option_rebate WHERE PropEqID = ?", new Object[]{equipmentID});

        // The log bundle uses numbered FieldNameN and PrimaryIDN pairs starting at 1, three pairs
        // here.
        Bundle equipmentbundle = new Bundle();
        equipmentbundle.putString("FieldName1", "ProposalID");
        equipmentbundle.putString("PrimaryID1", proposalID);
        equipmentbundle.putString("FieldName2", "ProposalOptionID");
        equipmentbundle.putString("PrimaryID2", optionID);
        equipmentbundle.putString("FieldName3", "PropEqID");
        equipmentbundle.putString("PrimaryID3", equipmentID);
        ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_equipment", equipmentbundle);

        Bundle materialbundle = new Bundle();
        materialbundle.putString("FieldName1", "ProposalID");
        materialbundle.putString("PrimaryID1", proposalID);
        materialbundle.putString("FieldName2", "ProposalOptionID");
        materialbundle.putString("PrimaryID2", optionID);
        materialbundle.putString("FieldName3", "PropEqID");
        materialbundle.putString("PrimaryID3", equipmentID);
        ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_materials", materialbundle);

        Bundle rebatebundle = new Bundle();
        rebatebundle.putString("FieldName1", "ProposalID");
        rebatebundle.putString("PrimaryID1", proposalID);
        rebatebundle.putString("FieldName2", "ProposalOptionID");
        rebatebundle.putString("PrimaryID2", optionID);
        rebatebundle.putString("FieldName3", "PropEqID");
        rebatebundle.putString("PrimaryID3", equipmentID);
        ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_option_rebate", rebatebundle);

        ESMUtils.updateSynchStatusMaster(activity,proposalID);

    }

    //return true if option deleted else return false
    private boolean deleteOptionIfNoEquipment() {
        // Returns true when the option had no equipment left and was deleted, and false when rows
        // remain. The query is used only for its row count; ModelNumber is never read.
        SQLiteDatabase db =ESMUtils.getDB(activity);
        boolean isDeleted = true;
        Cursor res = db.rawQuery("Select PropEqID,ModelNumber from esm_proposal_equipment where ProposalOptionID = ?  ", new String[]{optionID});
        if (res.getCount() == 0) {
            // The selection check reads esm_proposal_options, so it must run before the option row
            // is deleted below. For a selected option, the proposal's step is set to 1 and
            // ProposalAmount is set to 0.
            if (checkIfOptionIsSelected()) {
                ESMUtils.updateCurrentStep(activity, 1, proposalID);
                db.execSQL("UPDATE esm_proposal_master SET ProposalAmount = 0 WHERE ProposalID = ?", new Object[]{proposalID});
            }
            db.execSQL("DELETE FROM esm_proposal_options WHERE OptionID = ?", new Object[]{optionID});


            // The option's delete-log entry carries two key pairs, ProposalID and OptionID, unlike
            // the three-pair equipment entries.
            Bundle bundle = new Bundle();
            bundle.putString("FieldName1", "ProposalID");
            bundle.putString("PrimaryID1", proposalID);
            bundle.putString("FieldName2", "OptionID");
            bundle.putString("PrimaryID2", optionID);
            ESMUtils.insertToEsmDeleteLog(activity, "esm_proposal_options",bundle);
        } else {
            isDeleted = false;
        }
        res.close();
        return isDeleted;
    }

    /**
     * Returns false when no option row matches optionID. Otherwise it returns true only if
     * IsSelected equals 1, so the initial true value is always overwritten on the found path.
     */
    private boolean checkIfOptionIsSelected() {
        boolean isSelected = true;
        SQLiteDatabase db =ESMUtils.getDB(activity);
        Cursor cursor = db.rawQuery("SELECT IsSelected FROM esm_proposal_options WHERE OptionID= ? ", new String[]{optionID});

        if (cursor.moveToFirst()) {
            isSelected = (cursor.getInt(cursor.getColumnIndex("IsSelected")) == 1);
        } else {
            cursor.close();
            return false;
        }
        return isSelected;
    }
}
