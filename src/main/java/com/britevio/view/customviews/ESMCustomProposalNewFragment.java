/*
 * A fragment that lets the user add, edit and delete custom material lines for one proposal
 * option, equipment and category, kept in the esm_proposal_materials table of the local "hvac"
 * SQLite database. The save icon drives both adding and editing. Its tag is empty for a new row
 * and holds a PropMatID while a row loaded by an edit icon is being changed. After each insert,
 * update or delete, setNewMaterialList rebuilds the visible rows from the database. A row in
 * esm_proposal_materials_visits marks the option, category and equipment combination as visited.
 * onCreateView lists existing materials only once that row exists, and the first insert creates
 * it.
 */
package com.britevio.view.customviews;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;

public class ESMCustomProposalNewFragment extends Fragment implements View.OnClickListener {
    EditText edMaterialNewDesc, edMaterialNewCost, edMaterialNewQuantity;
    LinearLayout llJobSpecificCost;
    TableLayout tableLayout;
    ImageView imageViewSave;
    private int page;
    private String equipmentTypeID;
    private String optionID;
    private String categoryID;
    private String equipmentID;
    private String proposalID;
    /**
     * Used for the inflater, the delete dialog and the database in isVisited and delete, so
     * onCreate must have run before any of those are called.
     */
    Context context;

    public ESMCustomProposalNewFragment() {
        //Mandatory Empty Constructor
    }

    /**
     * The four IDs travel in the argument bundle. The context is kept by this instance, and
     * onCreate replaces it with the activity the fragment is attached to.
     */
    public static ESMCustomProposalNewFragment newInstance(Context mContext, String category_ID, String pDataList, String equipmentType_ID, String OptionID) {
        ESMCustomProposalNewFragment esmCustomProposalNewFragment = new ESMCustomProposalNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EquipmentID", pDataList);
        bundle.putString("optionID", OptionID);
        bundle.putString("categoryID", category_ID);
        bundle.putString("equipmentType_ID", equipmentType_ID);
        esmCustomProposalNewFragment.setArguments(bundle);
        esmCustomProposalNewFragment.context = mContext;
        return esmCustomProposalNewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Read once at creation; the update and delete paths filter on this value, while the
        // insert path reads the proposal ID again.
        proposalID = ESMUtils.getProposalID(getActivity());
        // Arguments are read without a null check, so the fragment must be built through
        // newInstance.
        optionID = getArguments().getString("optionID");
        equipmentID = getArguments().getString("EquipmentID");
        categoryID = getArguments().getString("categoryID");
        equipmentTypeID = getArguments().getString("equipmentType_ID");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esm_custom_proposal_new_fragment, container, false);
        edMaterialNewDesc = (EditText) view.findViewById(R.id.edMaterialNewDesc);
        edMaterialNewCost = (EditText) view.findViewById(R.id.edMaterialNewCost);
        edMaterialNewQuantity = (EditText) view.findViewById(R.id.edMaterialNewQuantity);
        imageViewSave = (ImageView) view.findViewById(R.id.imgSave);
        llJobSpecificCost = (LinearLayout) view.findViewById(R.id.LL_jobspecCost);
        tableLayout = (TableLayout) view.findViewById(R.id.cpJobSpecCost);
        imageViewSave.setOnClickListener(this);
        // Existing rows are listed only when a visit row exists for this option, category and
        // equipment; otherwise the table keeps its layout state until the first save.
        if(isVisited()){
            setNewMaterialList();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // A null or empty tag means a new row. Any other tag is the PropMatID stored by an edit
        // icon, so the save becomes an update.
        if (view.getId() == R.id.imgSave) {
            if (imageViewSave.getTag() == null) {
                save("");
            } else if (imageViewSave.getTag().toString().isEmpty()) {
                save("");
            } else {
                save(imageViewSave.getTag().toString());
            }
        }

    }

    /**
     * Checks the trimmed fields in the order description, cost, quantity. The first empty one gets
     * a toast and the focus, and nothing is written. Cost and quantity are stored as the trimmed
     * text, without parsing.
     */
    public void save(String PropMatUUID) {

        String description = edMaterialNewDesc.getText().toString().trim();
        String cost = edMaterialNewCost.getText().toString().trim();
        String qty = edMaterialNewQuantity.getText().toString().trim();
        if (description.equals("")) {
            Toast.makeText(getActivity(), "Description should not be empty", Toast.LENGTH_SHORT).show();
            edMaterialNewDesc.requestFocus();
        } else if (cost.equals("")) {
            Toast.makeText(getActivity(), "Cost should not be empty", Toast.LENGTH_SHORT).show();
            edMaterialNewCost.requestFocus();
        } else if (qty.equals("")) {
            Toast.makeText(getActivity(), "Quantity should not be empty", Toast.LENGTH_SHORT).show();
            edMaterialNewQuantity.requestFocus();
        } else {
            SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);
            // Finds the category named miscellaneous in any letter case. Only the first match's
            // OrderNo is used, and it stays "-1" when none exists; it is written only on the
            // insert path.
            String mSql = "Select ID,OrderNo from esm_material_category where lower(CategoryName)='miscellaneous'";
            Cursor mCursorMisc = myDB.rawQuery(mSql, null);
            String mOrderNo = "-1";
            if (mCursorMisc.moveToNext()) {
                mOrderNo = mCursorMisc.getString(mCursorMisc.getColumnIndex("OrderNo"));
            }
            mCursorMisc.close();

            ContentValues values = new ContentValues();
            values.put("MaterialName", description);
            values.put("Cost", cost);
            values.put("Quantity", qty);
            // Both the update and the insert paths write this, so any edit sets the row's
            // SynchStatus back to 0.
            values.put("SynchStatus", 0);

            if (!PropMatUUID.isEmpty()) {
                // Matches on both the proposal and the PropMatID and changes only the four fields
                // above. Clearing the tag afterwards makes the next save insert again.
                myDB.update("esm_proposal_materials", values, "ProposalID='" + proposalID + "' and PropMatID='" + PropMatUUID + "'", null);
                imageViewSave.setTag("");
                edMaterialNewDesc.setText("");
                edMaterialNewCost.setText("");
                edMaterialNewQuantity.setText("");
                setNewMaterialList();
            } else {
                // A fresh random UUID becomes the PropMatID that the edit and delete icons later
                // carry in their tags. The row is tied to the fragment's option, equipment and
                // category, which are the same keys setNewMaterialList filters on, so it appears
                // in the rebuilt list.
                PropMatUUID = UUID.randomUUID().toString();
                values.put("PropMatID", PropMatUUID);
                values.put("DealerID", Utls.getDealerID(getActivity()));
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("PropEqID", equipmentID);
                values.put("MaterialGroupID", categoryID);
                values.put("MaterialGroupName", "Miscellaneous");
                values.put("MaterialID", 0);
                values.put("OrderNo", mOrderNo);
                values.put("IsAddedNew", 1);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("IsSysOrEquipment", 1);
                myDB.insert("esm_proposal_materials", null, values);
                Toast.makeText(getActivity(), "New Material Saved", Toast.LENGTH_SHORT).show();
                edMaterialNewDesc.setText("");
                edMaterialNewCost.setText("");
                edMaterialNewQuantity.setText("");
                setNewMaterialList();
                // The first insert for a combination records the visit, so the next onCreateView
                // lists its materials.
                if(!isVisited()) {
                    insertMaterialVisitData();
                }
            }
        }
    }

    /**
     * Clears the table, then loads every material for this option, equipment and category, without
     * filtering on the proposal. Each record adds one inflated row plus a border view, and both
     * icons carry the PropMatID as their tag. An empty result keeps the container visible but
     * hides the table.
     */
    private void setNewMaterialList() {
        tableLayout.setVisibility(View.VISIBLE);
        tableLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String sql = "Select * from esm_proposal_materials where ProposalOptionID='" + optionID + "'" + " AND PropEqID='" + equipmentID + "' AND MaterialGroupID='" + categoryID + "'";
        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);
        Cursor cursor = myDB.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            llJobSpecificCost.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.VISIBLE);
            while (cursor.moveToNext()) {
                try {
                    // Each row is built inside its own try, so a failure on one record skips that
                    // row and the loop continues with the next.
                    TableRow tr = (TableRow) inflater.inflate(R.layout.esm_cp_step8_job_spec_item, null);
                    TextViewDrawer mBtnDesc =
                            (TextViewDrawer) tr.findViewById(R.id.tvDescription);
                    TextViewDrawer mBtnCost =
                            (TextViewDrawer) tr.findViewById(R.id.tvCost);
                    ImageView imgEdit =
                            (ImageView) tr.findViewById(R.id.imgEdit);
                    ImageView imgDelete =
                            (ImageView) tr.findViewById(R.id.imgDelete);
                    String description = cursor.getString(cursor.getColumnIndex("MaterialName"));
                    String cost = cursor.getString(cursor.getColumnIndex("Cost"));
                    String PropMatID = cursor.getString(cursor.getColumnIndex("PropMatID"));
                    mBtnDesc.setText(description);
                    // Only the description and the formatted cost are shown; the quantity is
                    // loaded only when the row is edited.
                    mBtnCost.setText(ESMUtils.formatPrice(cost) + "");
                    imgEdit.setTag(PropMatID);
                    imgDelete.setTag(PropMatID);

                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Are you sure you want to delete?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The tag of the tapped delete icon is the PropMatID
                                                // of its row.
                                                delete(v.getTag().toString());
                                            }
                                        });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    imgEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Loads the row by PropMatID alone and copies its description,
                                // cost and quantity into the inputs. The fields are left empty
                                // when no row matches.
                                String mProposalMaterialUUID = v.getTag().toString();
                                String sql = "Select * from esm_proposal_materials where PropMatID= '" + mProposalMaterialUUID + "'";
                                Cursor cursor = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null).rawQuery(sql, null);
                                String description = "", quantity = "";
                                String cost = "";
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    description = cursor.getString(cursor.getColumnIndex("MaterialName"));
                                    cost = cursor.getString(cursor.getColumnIndex("Cost"));
                                    quantity = cursor.getString(cursor.getColumnIndex("Quantity"));
                                }
                                cursor.close();

                                edMaterialNewDesc.setText(description);
                                edMaterialNewCost.setText(cost);
                                edMaterialNewQuantity.setText(quantity);
                                // Putting the PropMatID on the save icon switches the next save to
                                // the update path.
                                imageViewSave.setTag(mProposalMaterialUUID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    tableLayout.addView(tr);
                    //adding border after each row creation
                    final View vitem = inflater.inflate(R.layout.border_white_horizontal, tableLayout, false);
                    tableLayout.addView(vitem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            llJobSpecificCost.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
        }
        cursor.close();
    }
    /**
     * count(*) always yields one row, so the result depends on the Count value. It is true when
     * one or more visit rows match the option, category and equipment.
     */
    public boolean isVisited(){
        String selectSql="select count(*) as Count FROM esm_proposal_materials_visits where OptionID = '"+optionID+"' and CategoryID = '"+categoryID+"' and PropEqID = '"+equipmentID+"'";
        SQLiteDatabase myDB = context.openOrCreateDatabase("hvac", context.MODE_PRIVATE, null);
        Cursor cursor = myDB.rawQuery(selectSql, null);
        boolean isVisited=false;
        if(cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                if(cursor.getInt(cursor.getColumnIndex("Count")) > 0) {
                    isVisited = true;
                }
            }
        }
        cursor.close();
        return isVisited;
    }

    /**
     * Removes the row matching both the proposal and the PropMatID, then rebuilds the list so it
     * disappears from the table.
     */
    public void delete(String PropMatLUUID)
    {
        SQLiteDatabase myDB = context.openOrCreateDatabase("hvac", context.MODE_PRIVATE, null);
        myDB.execSQL("DELETE FROM esm_proposal_materials WHERE ProposalID = '" + proposalID + "' AND PropMatID = '" + PropMatLUUID + "'");
        setNewMaterialList();
    }
    /**
     * Checks for an existing visit row first, so this method adds at most one row per option,
     * equipment and category combination. The new row gets a random VisitID, IsActive 1 and
     * SynchStatus 0.
     */
    public void insertMaterialVisitData( ){
        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", context.MODE_PRIVATE, null);
        Cursor cursor = myDB.rawQuery("Select * from esm_proposal_materials_visits where OptionID='" + optionID + "' AND PropEqID='" + equipmentID + "'AND CategoryID='"+categoryID+"'", null);
        Log.v("Count","="+cursor.getCount());
        if (cursor.getCount() == 0) {
            String mUUID=UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("VisitID",mUUID);
            values.put("OptionID",optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID",categoryID);
            values.put("IsActive", 1); /*default*/
            values.put("PropEqID",equipmentID);

            values.put("CreatedDate",InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate",InvoiceUtls.getCurrentDateTime());
            values.put("SynchStatus", 0);

            myDB.insert("esm_proposal_materials_visits", null, values);

        }
        cursor.close();
    }
}
