/*
 * Builds the pages of an Android ViewPager from a list of category JSON objects. Every page except
 * the last lists equipment types, each with its materials laid out as two columns of tappable
 * tiles. Tapping a tile flips its IsChecked flag and moves the object between the caller's
 * selected and deleted lists. The last page is a form for adding miscellaneous materials into the
 * caller's arrNewMaterials list, with a redrawable table whose rows can be edited or deleted.
 * Quantity fields write back into the selected objects through a text watcher.
 */
package com.britevio.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages are built in code on each instantiateItem call and removed on destroyItem. Every list
 * passed to the constructor is the caller's own instance and is changed in place, so the caller
 * sees selections, deletions and new materials without any return value.
 */
public class MaterialPagerAdapter extends PagerAdapter {
    /**
     * One JSON object per page. The page count equals its size, and the final position is given
     * over to the new-material form instead of an equipment list.
     */
    ArrayList<JSONObject> arrCat;
    Context context;
    /**
     * Material objects currently ticked. Tile taps add and remove entries here, and MyTextWatcher
     * updates Quantity only for objects found in this list.
     */
    ArrayList<JSONObject> arrSelectedCategories;
    /**
     * Material objects the user unticked. An object is added here on untick and taken back out on
     * re-tick, but only when its IsDeclined is "0".
     */
    ArrayList<JSONObject> arrDeletedCategories;
    /**
     * Materials typed into the last page's form. setNewMaterialList draws them as table rows, and
     * the save, edit and delete handlers change this list.
     */
    ArrayList<JSONObject> arrNewMaterials;

    public MaterialPagerAdapter(Context context, ArrayList<JSONObject> arrCat,
                                ArrayList<JSONObject> arrSelectedCategories, ArrayList<JSONObject> arrNewMaterials,
                                ArrayList<JSONObject> arrDeletedCategories) {
        this.arrCat = arrCat;
        this.arrNewMaterials = arrNewMaterials;
        this.context = context;
        this.arrSelectedCategories = arrSelectedCategories;
        this.arrDeletedCategories = arrDeletedCategories;
    }


    @Override
    public int getCount() {
        return arrCat.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned from instantiateItem, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A fresh view tree is built for every instantiation and nothing earlier is reused. Tile
        // looks are therefore restored from the IsChecked and isPreSelected values stored on the
        // JSON objects.
        View view = getView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view drops its listeners with it, while the JSON state they changed stays
        // in the shared lists.
        container.removeView((View) object);
    }

    /**
     * Builds a vertical, padded container and fills it with either the new-material form (last
     * position) or the equipment and material tiles described by arrCat at this position.
     */
    private View getView(final int position) {
        JSONObject obj = arrCat.get(position);
        String strID = "";
        String strCatName = "";
        // A missing ID or CategoryName only logs the exception; both strings stay empty and the
        // page is still built.
        try {
            strID = obj.getString("ID");
            strCatName = obj.getString("CategoryName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinearLayout llParent = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        llParent.setLayoutParams(layoutParams);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        llParent.setPadding(padding, padding, padding, padding);
        llParent.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The last position always shows the add-material form, whatever arrCat holds there. With
        // a single entry, position 0 is both first and last, so only the form is shown.
        if (position == arrCat.size() - 1) {
            final LinearLayout linearLayoutMaterialNew = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_new_material, null);
            LinearLayout llAddNew = (LinearLayout) linearLayoutMaterialNew.findViewById(R.id.llAddNew);
            int deviceWidth = getDeviceWidth();
            // The add block takes half the screen width; for example, a 1080-pixel-wide display
            // gives a 540-pixel block.
            llAddNew.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            llParent.addView(linearLayoutMaterialNew);

            final EditText edMaterialNewDesc = (EditText) linearLayoutMaterialNew.findViewById(R.id.edMaterialNewDesc);
            final EditText edMaterialNewCost = (EditText) linearLayoutMaterialNew.findViewById(R.id.edMaterialNewCost);
            final EditText edMaterialNewQuantity = (EditText) linearLayoutMaterialNew.findViewById(R.id.edMaterialNewQuantity);
            final ImageView imageViewSave = (ImageView) linearLayoutMaterialNew.findViewById(R.id.imgSave);
            // A null tag on the save icon means the next save creates a new entry. The edit
            // handler in setNewMaterialList puts the chosen object here so that the save
            // overwrites it instead.
            imageViewSave.setTag(null);
            // Draws any materials already in arrNewMaterials, so reopening this page shows earlier
            // entries.
            setNewMaterialList(linearLayoutMaterialNew, imageViewSave);

            imageViewSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String strDesc = edMaterialNewDesc.getText().toString().trim();
                        String strCost = edMaterialNewCost.getText().toString().trim();
                        String strQty = edMaterialNewQuantity.getText().toString().trim();

                        // Fields are checked in the order description, cost, quantity. Only the
                        // first empty one is reported and focused, and nothing is saved. The
                        // values are not parsed as numbers, so any non-empty text is stored.
                        if (strDesc.equals("")) {
                            Toast.makeText(context, "Description should not be empty", Toast.LENGTH_SHORT).show();
                            edMaterialNewDesc.requestFocus();
                        } else if (strCost.equals("")) {
                            Toast.makeText(context, "Cost should not be empty", Toast.LENGTH_SHORT).show();
                            edMaterialNewCost.requestFocus();
                        } else if (strQty.equals("")) {
                            Toast.makeText(context, "Quantity should not be empty", Toast.LENGTH_SHORT).show();
                            edMaterialNewQuantity.requestFocus();
                        } else {

                            JSONObject obj = new JSONObject();
                            String dtCreatedDate = InvoiceUtls.getCurrentDateTime();
                            String strEditedDateTime = InvoiceUtls.getCurrentDateTime();
                            String strEditedForSync = InvoiceUtls.getCurrentDateTime();

                            // New materials are filed under the category whose name matches
                            // 'miscellaneous' ignoring case. If no such row exists, the defaults
                            // "0" and "-1" are kept as the group ID and order number. The cast
                            // requires the context to be an Activity.
                            SQLiteDatabase db = ESMUtils.getDB((Activity) context);
                            Cursor cursor = db.rawQuery("Select ID,OrderNo from esm_material_category where lower(CategoryName)='miscellaneous'", null);
                            String strCatID = "0";
                            String strOrderNo = "-1";
                            if (cursor.moveToNext()) {
                                strCatID = cursor.getString(cursor.getColumnIndex("ID"));
                                strOrderNo = cursor.getString(cursor.getColumnIndex("OrderNo"));
                            }
                            cursor.close();
                            db.close();

                            // Create branch: a new object with a random PropMatID is appended to
                            // arrNewMaterials.
                            if (imageViewSave.getTag() == null) {
                                obj.put("IsChecked", false);
                                obj.put("PropMatID", UUID.randomUUID().toString());
                                obj.put("MaterialID", "0");
                                obj.put("MaterialName", strDesc);
                                obj.put("EquipmentTypeID", "");
                                obj.put("EquipmentTypeName", "");
                                obj.put("MaterialGroupID", strCatID);
                                obj.put("OrderNo", strOrderNo);
                                obj.put("MaterialGroupName", "Miscellaneous");
                                obj.put("Quantity", strQty);
                                obj.put("Cost", strCost);
                                obj.put("IsCostOrPrice", 0);
                                obj.put("IsAddedNew", "1");
                                obj.put("EditedDateForSync", strEditedForSync);
                                obj.put("CreatedDate", dtCreatedDate);
                                obj.put("EditedDate", strEditedDateTime);
                                obj.put("IsSysOrEquipment", 0);

                                arrNewMaterials.add(obj);
                            } else {
                                // Edit branch: the tagged object is overwritten field by field in
                                // place, so any list slot holding it already sees the new values;
                                // CreatedDate is also reset to now.
                                JSONObject objAddNewTag = (JSONObject) imageViewSave.getTag();
                                int index = arrNewMaterials.indexOf(objAddNewTag);
                                objAddNewTag.put("IsChecked", false);
                                objAddNewTag.put("MaterialID", "0");
                                objAddNewTag.put("MaterialName", strDesc);
                                objAddNewTag.put("EquipmentTypeID", "0");
                                objAddNewTag.put("EquipmentTypeName", "");
                                objAddNewTag.put("MaterialGroupID", strCatID);
                                objAddNewTag.put("OrderNo", strOrderNo);
                                objAddNewTag.put("MaterialGroupName", "Miscellaneous");
                                objAddNewTag.put("Quantity", strQty);
                                objAddNewTag.put("Cost", strCost);
                                objAddNewTag.put("IsCostOrPrice", 0);
                                objAddNewTag.put("IsAddedNew", "1");
                                objAddNewTag.put("EditedDateForSync", strEditedForSync);
                                objAddNewTag.put("CreatedDate", dtCreatedDate);
                                objAddNewTag.put("EditedDate", strEditedDateTime);
                                objAddNewTag.put("IsSysOrEquipment", 0);

                                // JSONObject does not override equals, so indexOf looks for this
                                // very instance. If the object was deleted while being edited, it
                                // is absent and is appended again. If it is present, it gets a new
                                // PropMatID and is stored back at the same index.
                                int ind = arrNewMaterials.indexOf(objAddNewTag);
                                if (ind < 0) {
                                    arrNewMaterials.add(objAddNewTag);
                                } else {
                                    objAddNewTag.put("PropMatID", UUID.randomUUID().toString());
                                    arrNewMaterials.set(index, objAddNewTag);
                                }
                            }
                            // Resets the form: quantity goes back to 1, the tag is cleared so the
                            // next save creates again, and the table is redrawn to show the
                            // change.
                            edMaterialNewCost.setText("");
                            edMaterialNewDesc.setText("");
                            edMaterialNewQuantity.setText("1");
                            edMaterialNewDesc.requestFocus();
                            imageViewSave.setTag(null);
                            setNewMaterialList(linearLayoutMaterialNew, imageViewSave);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // Without an eqipmentType array the page falls back to an empty array and shows only
            // the padded container.
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = obj.getJSONArray("eqipmentType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int iLength = jsonArray.length();

            SQLiteDatabase db = context.openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

            // Each equipment type with at least one material becomes a heading plus two columns of
            // tiles. Types whose material array is missing or empty add nothing to the page.
            for (int eqp = 0; eqp < iLength; eqp++) {
                JSONObject objEqp = new JSONObject();
                try {
                    objEqp = jsonArray.getJSONObject(eqp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String strEquipmentTypeName = "";
                String strEquipmentTypeID = "";
                try {
                    strEquipmentTypeName = objEqp.getString("EquipmentTypeName");
                    strEquipmentTypeID = objEqp.getString("EquipmentTypeID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray jsonArrayMaterial = new JSONArray();
                try {
                    jsonArrayMaterial = objEqp.getJSONArray("material");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int len = jsonArrayMaterial.length();
                if (len > 0) {

                    // Holds the equipment-type heading above the two-column row of material tiles.
                    LinearLayout linearLayoutParent = new LinearLayout(context);
                    LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayoutParent.setLayoutParams(llParam);
                    linearLayoutParent.setOrientation(LinearLayout.VERTICAL);


                    TextViewDrawer textView = (TextViewDrawer) inflater.inflate(R.layout.esm_cp_step8_eqptype_tv, null);
                    textView.setText(strEquipmentTypeName);
                    linearLayoutParent.addView(textView);


                    LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                    LinearLayout linParent = new LinearLayout(context);
                    linParent.setLayoutParams(linParam);
                    linParent.setOrientation(LinearLayout.HORIZONTAL);

                    // llLeft and llRight sit side by side inside linParent and receive the two
                    // halves of the material list.
                    LinearLayout llLeft = new LinearLayout(context);
                    llLeft.setLayoutParams(linParam);
                    llLeft.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout llRight = new LinearLayout(context);
                    llRight.setLayoutParams(linParam);
                    llRight.setOrientation(LinearLayout.VERTICAL);

                    linParent.addView(llLeft);
                    linParent.addView(llRight);

                    linearLayoutParent.addView(linParent);

                    for (int mt = 0; mt < jsonArrayMaterial.length(); mt++) {
                        try {
                            JSONObject objMaterial = jsonArrayMaterial.getJSONObject(mt);
                            String strMaterialName = objMaterial.getString("MaterialName");
                            LinearLayout llLRParent;
                            // The first ceil(n/2) materials go left and the rest go right. For 5
                            // materials, ceil(2.5) = 3, so indexes 0 to 2 fill the left column and
                            // 3 to 4 the right.
                            if (mt < Math.ceil((double) jsonArrayMaterial.length() / 2)) {
                                llLRParent = llLeft;
                            } else {
                                llLRParent = llRight;
                            }

                            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox,
                                llLRParent, false);
                            // The heading row shows on the first tile of each column: with 5
                            // materials, at indexes 0 and 3. With 1 material, ceil(0.5) = 1 is
                            // never reached, so only the lone left tile has a heading.
                            if (mt == 0 || mt == (Math.ceil((double) jsonArrayMaterial.length() / 2))) {
                                linearLayout.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                            } else {
                                linearLayout.findViewById(R.id.llHeading).setVisibility(View.GONE);
                            }
                            // Each tile takes the width from getLayoutWidth, plus a 15dp margin on
                            // each side.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getLayoutWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen._15dp);
                            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen._15dp);
                            linearLayout.setLayoutParams(params);
                            final LinearLayout llCheckBox = (LinearLayout) linearLayout.findViewById(R.id.llCheckBox);

                            // IsChecked, isPreSelected, MaterialName and, when ticked,
                            // QuantityDefault must exist. If any is missing, the lookup throws,
                            // the exception is logged below, and this tile is never added.
                            boolean bIsChecked = objMaterial.getBoolean("IsChecked");
                            String strIsPreSelected = objMaterial.getString("isPreSelected");
                            final TextViewDrawer btnCheckedTextVIew = (TextViewDrawer) linearLayout.findViewById(R.id.cpTextView);
                            final ImageView ivIsCheckedImg = (ImageView) linearLayout.findViewById(R.id.cpImageView);
                            final View cpView = linearLayout.findViewById(R.id.cpView);
                            final EditText edQuantity = (EditText) linearLayout.findViewById(R.id.edCpQuantity);
                            // The quantity field carries the material object so that MyTextWatcher
                            // can find it in arrSelectedCategories.
                            edQuantity.setTag(objMaterial);
                            //if already checked or pre-selected
                            if (bIsChecked || strIsPreSelected.equals("1")) {
                                // Ticked look: the coloured text, the ic_checked icon, the
                                // esm_cp_border_green and esm_cp_chkbx_green resources, and
                                // QuantityDefault in the quantity field.
                                btnCheckedTextVIew.setTextColor(Color.parseColor("#5BAA3D"));
                                edQuantity.setText(objMaterial.getString("QuantityDefault"));
                                ivIsCheckedImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checked));
                                cpView.setBackgroundColor(context.getResources().getColor(R.color.esm_cp_border_green));
                                llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                            } else {
                                btnCheckedTextVIew.setTextColor(Color.BLACK);
                                // Clearing the field here writes nothing back, because
                                // MyTextWatcher ignores empty text.
                                edQuantity.setText("");
                                ivIsCheckedImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_not_checked));
                                cpView.setBackgroundColor(context.getResources().getColor(R.color.gray));
                                llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_check_button));
                            }
                            btnCheckedTextVIew.setText(strMaterialName);
                            // Each tile gets its own watcher bound to its own quantity field.
                            edQuantity.addTextChangedListener(new MyTextWatcher(edQuantity));
                            // The tile's tag is the same object as the quantity field's tag, so
                            // the click handler and the watcher edit one shared JSON instance.
                            linearLayout.setTag(objMaterial);

                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The toggle decides from the current IsChecked only. A
                                        // tile shown ticked because isPreSelected is "1" still has
                                        // IsChecked false, so its first tap takes the ticking
                                        // branch.
                                        final JSONObject objMaterial = (JSONObject) v.getTag();
                                        final boolean ischecked = objMaterial.getBoolean("IsChecked");
                                        // IsDeclined must exist; if it is absent, the tap throws,
                                        // is only logged, and leaves the tile unchanged.
                                        final String isDeclined = objMaterial.getString("IsDeclined");

                                        final TextViewDrawer btnCheckedTextVIew = (TextViewDrawer) v.findViewById(R.id.cpTextView);
                                        final ImageView ivIsCheckedImg = (ImageView) v.findViewById(R.id.cpImageView);
                                        final EditText edQuantity = (EditText) v.findViewById(R.id.edCpQuantity);

                                        if (ischecked) {
                                            objMaterial.put("IsChecked", false);
                                            // Unticking also clears isPreSelected, so a rebuilt
                                            // page shows the tile unticked.
                                            objMaterial.put("isPreSelected", 0);

                                            btnCheckedTextVIew.setTextColor(Color.BLACK);
                                            ivIsCheckedImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_not_checked));
                                            // cpView and llCheckBox are captured from the tile
                                            // built in this loop pass, while the other views are
                                            // looked up from v; both refer to the same tile.
                                            cpView.setBackgroundColor(context.getResources().getColor(R.color.gray));
                                            llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_check_button));

                                            edQuantity.setText("");
                                            v.setTag(objMaterial);

                                            /*to be deleted*/
                                            if (isDeclined.equals("0")) {
                                                // Only materials with IsDeclined "0" move between
                                                // the two lists; other materials just change their
                                                // flag and look. remove matches by instance.
                                                arrSelectedCategories.remove(objMaterial);
                                                arrDeletedCategories.add(objMaterial);
                                            }
                                        } else {
                                            objMaterial.put("IsChecked", true);

                                            btnCheckedTextVIew.setTextColor(Color.parseColor("#5BAA3D"));

                                            ivIsCheckedImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checked));
                                            cpView.setBackgroundColor(context.getResources().getColor(R.color.esm_cp_border_green));
                                            llCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

                                            // This setText runs before the add below. For a
                                            // material not yet in arrSelectedCategories, the
                                            // watcher finds no match, so this text change writes
                                            // no Quantity.
                                            edQuantity.setText(objMaterial.getString("QuantityDefault"));
                                            v.setTag(objMaterial);
                                            if (isDeclined.equals("0")) {
                                                arrSelectedCategories.add(objMaterial);
                                                arrDeletedCategories.remove(objMaterial);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Reached only if every lookup above succeeded, so a bad material
                            // leaves a gap instead of a broken tile.
                            llLRParent.addView(linearLayout);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    llParent.addView(linearLayoutParent);
                }
            }
            db.close();
        }
        return llParent;
    }

    /**
     * Looks for a row in esm_proposal_materials with this material name, compared in lower case,
     * for the current proposal ID. It opens and closes its own database handle, and any error is
     * logged and reported as not found.
     */
    private boolean isMaterialFound(String strMaterialName) {
        boolean bFound = false;
        try {
            SQLiteDatabase db = ESMUtils.getDB((Activity) context);
            String strProposalID = ESMUtils.getProposalID((Activity) context);
            String query = "Select MaterialName from esm_proposal_materials where " +
                "lower(MaterialName)=? and ProposalID=?";
            Cursor cursor = db.rawQuery(query, new String[]{strMaterialName.toLowerCase(), String.valueOf(strProposalID)});
            if (cursor.moveToNext()) {
                bFound = true;
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bFound;
    }

    /**
     * Rebuilds the table from scratch on every call, which is why each save, edit and delete calls
     * it to keep the rows matching arrNewMaterials. With an empty list, the heading and the table
     * are hidden.
     */
    private void setNewMaterialList(final LinearLayout linearLayoutMaterialNew, final ImageView imgSave) {
        TableLayout tableLayout = (TableLayout) linearLayoutMaterialNew.findViewById(R.id.cpJobSpecCost);
        TextViewDrawer textViewDrawer = (TextViewDrawer) linearLayoutMaterialNew.findViewById(R.id.tvNewJobSpecificCost);
        tableLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (arrNewMaterials.size() > 0) {
            textViewDrawer.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.VISIBLE);
            for (int index = 0; index < arrNewMaterials.size(); index++) {
                try {
                    TableRow tableRow = (TableRow) inflater.inflate(R.layout.esm_cp_step8_job_spec_item, null);
                    TextViewDrawer tvDescription = (TextViewDrawer) tableRow.findViewById(R.id.tvDescription);
                    TextViewDrawer tvCost = (TextViewDrawer) tableRow.findViewById(R.id.tvCost);
                    ImageView imgEdit = (ImageView) tableRow.findViewById(R.id.imgEdit);
                    ImageView imgDelete = (ImageView) tableRow.findViewById(R.id.imgDelete);

                    JSONObject objJobSpec = arrNewMaterials.get(index);
                    String strMaterialName = objJobSpec.getString("MaterialName");
                    String strCost = objJobSpec.getString("Cost");
                    tvDescription.setText(strMaterialName);
                    // The stored Cost string is shown through ESMUtils.formatPrice, while the
                    // object keeps the raw text.
                    tvCost.setText("" + ESMUtils.formatPrice(strCost));
                    // Both row icons carry the material object, so the handlers act on the entry
                    // itself, not on a row index that shifts after a delete.
                    imgEdit.setTag(objJobSpec);
                    imgDelete.setTag(objJobSpec);


                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            try {
                                AlertDialog.Builder ab = new AlertDialog.Builder(context);
                                ab.setMessage("Are you sure you want to delete?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Removes by instance after the user confirms. If this
                                            // object is also the save icon's tag because it is
                                            // being edited, the next save re-adds it through the
                                            // branch where indexOf returns below zero.
                                            JSONObject objToBeDeleted = (JSONObject) v.getTag();
                                            arrNewMaterials.remove(objToBeDeleted);
                                            setNewMaterialList(linearLayoutMaterialNew, imgSave);
                                        }
                                    });
                                ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                ab.show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    imgEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject objMaterial = (JSONObject) v.getTag();
                                String strMaterialName = objMaterial.getString("MaterialName");
                                String strCost = objMaterial.getString("Cost");
                                String strQuantity = objMaterial.getString("Quantity");

                                // The fields are looked up through the form's parent, the
                                // container built in getView, which holds the inflated form.
                                LinearLayout llParent = (LinearLayout) linearLayoutMaterialNew.getParent();
                                EditText edDesc = (EditText) llParent.findViewById(R.id.edMaterialNewDesc);
                                EditText edCost = (EditText) llParent.findViewById(R.id.edMaterialNewCost);
                                EditText edQty = (EditText) llParent.findViewById(R.id.edMaterialNewQuantity);

                                edDesc.setText(strMaterialName);
                                edCost.setText(strCost);
                                edQty.setText(strQuantity);
                                // Tagging the save icon switches the next save to overwrite this
                                // object instead of creating one.
                                imgSave.setTag(objMaterial);
                                setNewMaterialList(linearLayoutMaterialNew, imgSave);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    tableLayout.addView(tableRow);
                    // A separator view follows each row.
                    tableLayout.addView(inflater.inflate(R.layout.border_white_horizontal, tableLayout, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            textViewDrawer.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tile width is half of the screen width plus p_50 minus twice h_160. For example, with a
     * width of 1080 and those dimensions resolving to 100 and 320: 1080 + 100 - 640 = 540, halved
     * to 270 pixels. The cast requires the context to be an Activity.
     */
    private int getLayoutWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels + context.getResources().getDimensionPixelSize(R.dimen.p_50) -
            context.getResources().getDimensionPixelSize(R.dimen.h_160) * 2;
        screenWidth = screenWidth / 2;

        return screenWidth;
    }

    /**
     * Returns the raw display width in pixels; like getLayoutWidth, it needs the context to be an
     * Activity or the cast fails.
     */
    private int getDeviceWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        return deviceWidth;
    }

    /**
     * Bound to one quantity field. It copies non-empty text into Quantity and QuantityDefault of
     * that field's material, but only while the material is in arrSelectedCategories.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Blank text is ignored, so clearing the field on untick keeps the last stored quantity.
         * The text is stored as a trimmed string, never parsed as a number.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String strText = s.toString().trim();
                if (!strText.equals("")) {
                    JSONObject object = (JSONObject) mEditText.getTag();
                    int index = arrSelectedCategories.indexOf(object);
                    if (index >= 0) {
                        object = arrSelectedCategories.get(index);
                        try {
                            String qty = s.toString().trim();
                            if (qty.length() == 0) {
                                qty = "0";
                            }
                            object.put("Quantity", qty);
                            ((JSONObject) mEditText.getTag()).put("QuantityDefault", qty);
                            arrSelectedCategories.set(index, object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
