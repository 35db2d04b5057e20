/*
 * Shows a two-pane catalogue of repairs and a keyword search over repair tasks. onCreate reads
 * categories through TestAdapter into the left table and fills the right table with the repairs of
 * one category. Tapping a category rebuilds the right table, and tapping a repair opens
 * RepairCustomerView. Before opening it, the screen stores the selection in the "Mypref"
 * preferences (ID, id_left, color1, name), and onCreate reads id_left and color1 back to restore
 * the highlighted category. The search button runs setTaskList on the UI thread after a one-second
 * delay. setTaskList queries the "hvac" SQLite database and builds a price table whose cart icons
 * lead through invoice and customer checks to AddToCartDialog.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.content.Context;

import com.britevio.view.dialog.TempDialog;

import java.util.ArrayList;

public class RepairList extends Activity implements TextWatcher, OnClickListener {
    /**
     * Left table holds one row per repair category; right table holds the repairs of the selected
     * category and is cleared and refilled on each category tap.
     */
    TableLayout left_table, right_table;
    ImageButton img_repairCartitemSearch;
    LinearLayout lytRepairTask, lytRepairTable;
    /**
     * Spinner dialog shown by onClick while a search is pending and dismissed after setTaskList
     * returns or when the search text is too short.
     */
    ProgressDialog progressDialog = null;
    ScrollView scrRepairTask;
    /**
     * Assigned in selectCustomerID; no other method in this class reads it.
     */
    SharedPreferences sharedPreferenceCustomer;
    /**
     * Search result table built in code rather than inflated; onClick styles it and adds it to
     * lytRepairTask, and setTaskList empties and refills it.
     */
    TableLayout table;
    EditText ed_repairCartitemSearch;
    /**
     * Category id and colour picked up while setTaskList builds rows; the repair-name click writes
     * them to "Mypref" as id_left and color1.
     */
    int repairCategoryID = 0;
    int repairCategorycolor;
    TableLayout tableRepairListSearch;
    /**
     * Header labels for the inflated search layout; setTaskList1 writes the dealer's column titles
     * into them.
     */
    TextView tv_repairList_headRow_otPrice, tv_repairList_headRow_stdPrice, tv_repairList_headRow_vipClub,
            tv_repairList_headRow_vipSaving;

    /**
     * Returning to the activity after it was stopped repeats the Utls.checkTodayLogin call that
     * onCreate makes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }

    /**
     * Order matters here: the progress dialog and tab bar are set up first, then the views are
     * looked up, then the right table is filled for the restored or first category, and finally
     * the left table gets one clickable row per category.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_list);
        Utls.checkTodayLogin(this);
        // Created once and reused by every search. Because it is cancelable, the user can dismiss
        // the spinner before the delayed search finishes.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("<big>Searching data. Please wait...</big>"));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setTabs(R.id.welcome_tab2);
        tabUtls.setDrawer1(true);
        this.left_table = (TableLayout) findViewById(R.id.left_table);
        this.right_table = (TableLayout) findViewById(R.id.right_table);
        this.ed_repairCartitemSearch = (EditText) findViewById(R.id.ed_repairCartitemSearch);
        this.lytRepairTask = (LinearLayout) findViewById(R.id.lytRepairTask);
        this.scrRepairTask = (ScrollView) findViewById(R.id.scrRepairTask);
        this.lytRepairTable = (LinearLayout) findViewById(R.id.lytRepairTable);
        this.img_repairCartitemSearch = (ImageButton) findViewById(R.id.img_repairCartitemSearch);
        this.table = new TableLayout(this);
        this.ed_repairCartitemSearch.addTextChangedListener(this);
        this.img_repairCartitemSearch.setOnClickListener(this);
        // Final so the category row listeners can capture it; rightTable reopens and closes it on
        // each call, so closing it at the end of onCreate does not stop later taps from working.
        final TestAdapter mdbAdapter = new TestAdapter(this);
        // createDatabase is called before open so the adapter has a database to open.
        mdbAdapter.createDatabase();
        mdbAdapter.open();
        Cursor cursordata1 = mdbAdapter.getRepairCategory();
        // Captured by every category listener as the upper bound of the row ids 1..count that the
        // highlight loop walks.
        final Integer count = Integer.valueOf(cursordata1.getCount());
        // Same preference file the repair row listeners write to, so a category chosen before
        // leaving the screen is selected again when it is recreated.
        SharedPreferences myPref = getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        Integer id_left = Integer.valueOf(myPref.getInt("id_left", 0));
        int color1 = myPref.getInt("color1", 0);
        // Fall back to the first category when no selection has been saved yet
        if ((id_left.intValue() == 0 || color1 == 0) && cursordata1.getCount() != 0) {
            // Reads the cursor's current row, which the do-while below also treats as the first
            // category, so the fallback picks the same category that becomes row id 1.
            id_left = Integer.valueOf(cursordata1.getInt(cursordata1.getColumnIndex("ID")));
            String getData = cursordata1.getString(cursordata1.getColumnIndex("Background_Color"));
            // Only the last six characters are used as an RRGGBB hex value, so a stored value with
            // a leading alpha or prefix still parses; for example "#FF3366CC" yields "3366CC" and
            // parseColor("#3366CC"). A value shorter than six characters makes substring throw.
            String Color2 = getData.substring(getData.length() - 6, getData.length());
            Log.i("color", "color: " + Color2);
            color1 = Color.parseColor("#" + Color2);
            // A pure black category colour is replaced by the app bar colour resource, which
            // applies only to this first-category fallback.
            if (Color2.equals("000000")) {
                color1 = getResources().getColor(R.color.actionbar_bg);
            }
        }
        // Both gradient ends start from the same colour; setGradient lightens one and darkens the
        // other.
        setGradient(Integer.valueOf(color1), Integer.valueOf(color1));
        // The right pane is filled before the left rows exist, so the restored category's repairs
        // are visible even before any tap.
        rightTable(mdbAdapter, id_left, Integer.valueOf(color1));
        // Counter that becomes each category row's view id, starting at 1, matching the 1..count
        // range the click loop looks up.
        Integer i = Integer.valueOf(0);
        if (cursordata1.getCount() != 0) {
            do {
                final String str_Name = cursordata1.getString(cursordata1.getColumnIndex("Name"));
                final Integer categoryId = Integer.valueOf(cursordata1.getInt(cursordata1.getColumnIndex("ID")));
                i = Integer.valueOf(i.intValue() + 1);
                String getData_color1 = cursordata1.getString(cursordata1.getColumnIndex("Background_Color"));
                // Kept per row so that a later tap can recompute this category's colour without
                // another query.
                final String Color3 = getData_color1.substring(getData_color1.length() - 6, getData_color1.length());
                final TableRow tR = new TableRow(this);
                tR.setPadding(5, 5, 10, 5);
                // The row id doubles as its position, which lets the listener find every row with
                // findViewById and compare it to the tapped one.
                tR.setId(i.intValue());
                tR.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                tR.setBackgroundColor(Color.LTGRAY);
                tR.setClickable(true);
                final TextView tV_txt1 = new TextView(this);
                ImageView arrow = new ImageView(this);
                arrow.setBackgroundResource(R.drawable.hvac_arrow);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 7, 0, 0);
                arrow.setLayoutParams(lp);
                tV_txt1.setText(str_Name);
                tV_txt1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
                tV_txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.repair_list_custom_tv_text));
                tV_txt1.setTextColor(Color.BLACK);
                // Marks the category restored from preferences, or the fallback first category, as
                // selected when the list is first drawn.
                if (categoryId.equals(id_left)) {
                    tV_txt1.setTextColor(Color.WHITE);
                    tR.setBackgroundColor(-4210753);
                }
                // Replaces the TableRow params set above with TableLayout params, since the row's
                // parent is a TableLayout; the one-pixel bottom margin leaves a gap between rows.
                android.widget.TableLayout.LayoutParams tll = new android.widget.TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                tll.setMargins(0, 0, 0, 1);
                tR.setLayoutParams(tll);
                tR.addView(tV_txt1);
                tR.addView(arrow);
                // On tap: logs the click, clears the right pane, recolours the gradient,
                // re-highlights the left rows and fills the right pane with this category's
                // repairs.
                tR.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        LogUtils.saveTechnicianLog(RepairList.this, "RepairList", "Click-RepairList", "ID", "" + String.valueOf(categoryId), "hvac_repair_category");
                        // Without this the new category's repairs would be appended below the
                        // previous category's rows.
                        right_table.removeAllViews();
                        // Unlike the onCreate fallback, a 000000 colour is used as is here;
                        // setGradient then gets black for both ends.
                        int color1 = Color.parseColor("#" + Color3);
                        RepairList.this.setGradient(Integer.valueOf(color1), Integer.valueOf(color1));
                        // Ids run 1..count, so each iteration compares a row id against the tapped
                        // row's id. For example, with count 4 and a tap on row 3, rows 1, 2 and 4
                        // go light grey with black text and row 3 takes the highlight.
                        Integer selectedRow = Integer.valueOf(tR.getId());
                        Integer currentRow = Integer.valueOf(1);
                        View child;
                        // Highlight the selected category row and reset all others
                        while (currentRow.intValue() <= count.intValue()) {
                            TableRow iTR = (TableRow) RepairList.this.findViewById(currentRow.intValue());
                            child = iTR.getChildAt(0);
                            if (currentRow.equals(selectedRow)) {
                                iTR.setBackgroundColor(-4210753);
                                ((TextView) child).setTextColor(Color.WHITE);
                            } else {
                                iTR.setBackgroundColor(Color.LTGRAY);
                                ((TextView) child).setTextColor(Color.BLACK);
                            }
                            currentRow = Integer.valueOf(currentRow.intValue() + 1);
                        }
                        tV_txt1.setTextColor(Color.WHITE);
                        tR.setBackgroundColor(-4210753);
                        // The colour travels into rightTable so that a later repair tap can store
                        // it as color1 for the next visit.
                        RepairList.this.rightTable(mdbAdapter, categoryId, Integer.valueOf(color1));
                    }
                });
                this.left_table.addView(tR);
            } while (cursordata1.moveToNext());
        }
        // Both are released once the rows are built; listeners depend only on the captured values
        // and on rightTable reopening the adapter.
        cursordata1.close();
        mdbAdapter.close();
    }

    /**
     * Appends one clickable row per repair of category id to right_table and does not clear it
     * first, so callers that switch category must empty the table beforehand. The adapter is
     * opened at the start and closed at the end, which is why a closed adapter can be passed in.
     */
    private void rightTable(TestAdapter mdbAdapter, final Integer id, final Integer color) {
        mdbAdapter.open();
        Cursor cursordata = mdbAdapter.getRepair(id);
        // An empty cursor adds no rows, so the right pane stays blank for a category without
        // repairs.
        if (cursordata.getCount() != 0) {
            do {
                final String str_Name = cursordata.getString(cursordata.getColumnIndex("Name"));
                final Integer id_repair = Integer.valueOf(cursordata.getInt(cursordata.getColumnIndex("ID")));
                TableRow tR = new TableRow(this);
                tR.setPadding(5, 5, 10, 5);
                tR.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                tR.setBackgroundColor(Color.LTGRAY);
                tR.setClickable(true);
                TextView tV_txt1 = new TextView(this);
                ImageView arrow = new ImageView(this);
                arrow.setBackgroundResource(R.drawable.hvac_arrow);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 7, 0, 0);
                arrow.setLayoutParams(lp);
                tV_txt1.setText(str_Name);
                tV_txt1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
                tV_txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.repair_list_custom_tv_text));
                tV_txt1.setTextColor(Color.BLACK);
                android.widget.TableLayout.LayoutParams tll = new android.widget.TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                tll.setMargins(0, 0, 0, 1);
                tR.setLayoutParams(tll);
                tR.addView(tV_txt1);
                tR.addView(arrow);
                // Tapping a repair highlights the row, saves the repair id, its category id, the
                // category colour and the repair name, then opens RepairCustomerView.
                tR.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        LogUtils.saveTechnicianLog(RepairList.this, "RepairList", "Click-Repair", "ID", "" + String.valueOf(id_repair), "hvac_repair");
                        Intent i = new Intent(RepairList.this.getApplicationContext(), RepairCustomerView.class);
                        v.setBackgroundColor(-4210753);
                        ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(Color.WHITE);
                        // commit writes synchronously, so the four values are stored before
                        // startActivity and before RepairCustomerView is created.
                        Editor edit = RepairList.this.getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit();
                        edit.putInt("ID", id_repair.intValue());
                        // id_left and color1 are the two keys onCreate checks; when both are
                        // non-zero the fallback to the first category is skipped.
                        edit.putInt("id_left", id.intValue());
                        edit.putInt("color1", color.intValue());
                        edit.putString("name", str_Name);
                        edit.commit();
                        RepairList.this.startActivity(i);
                    }
                });
                this.right_table.addView(tR);
            } while (cursordata.moveToNext());
        }
        cursordata.close();
        mdbAdapter.close();
    }

    // Lighter shade at the top fading into a darker shade at the bottom
    private void setGradient(Integer color1, Integer color2) {
        float[] hsv1 = new float[3];
        Color.colorToHSV(color1.intValue(), hsv1);
        // Brightness is scaled in HSV space and HSVToColor pins out-of-range values. A value of
        // 0.6 becomes 1.5, pinned to 1.0, for the light end, and 0.6 × 0.7 = 0.42 for the deep
        // end. Black has brightness 0 and stays black at both ends.
        hsv1[2] = hsv1[2] * 2.5f;
        int LightColor = Color.HSVToColor(hsv1);
        float[] hsv2 = new float[3];
        Color.colorToHSV(color2.intValue(), hsv2);
        hsv2[2] = hsv2[2] * 0.7f;
        int DeepColor = Color.HSVToColor(hsv2);
        GradientDrawable gradientDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{LightColor, DeepColor});
        // The gradient view is looked up in the window each call, so the layout must contain
        // R.id.gradient.
        View v = getWindow().findViewById(R.id.gradient);
        // setBackground exists only from API 16; older releases use setBackgroundDrawable.
        if (VERSION.SDK_INT >= 16) {
            v.setBackground(gradientDrawable);
        } else {
            v.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Fills tableRepairListSearch with one inflated row per matching task, keeping the existing
     * first child as the header. Each row shows prices, a saving figure and a cart icon that is
     * green when the task is already in the active invoice's cart.
     */
    public void setTaskList1(TableLayout tableRepairListSearch, String str) {
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String InvoiceID = InvoiceUtls.getInvoiceID(getApplicationContext());
        // The first child is saved before clearing and re-added after, so the table must already
        // hold its header at index 0.
        TableRow headerrow = (TableRow) tableRepairListSearch.getChildAt(0);
        tableRepairListSearch.removeAllViews();
        tableRepairListSearch.addView(headerrow);
        // Without a dealer row the flag stays "0", which selects the premium-minus-preferred
        // saving below.
        Cursor reptaskheadingcur1 = db.rawQuery("SELECT IsCalcFlatRateSavings FROM dealer", null);
        String IsCalcFlatRateSavings = "0";
        if (reptaskheadingcur1.moveToNext()) {
            IsCalcFlatRateSavings = reptaskheadingcur1.getString(reptaskheadingcur1.getColumnIndex("IsCalcFlatRateSavings"));
        }
        reptaskheadingcur1.close();
        // The loop overwrites every variable on each row, so with several heading rows the last
        // one wins; with none they all stay null.
        Cursor cH = db.rawQuery("SELECT Potential_Savings,IsDisplayOT,Preferred_Customer, Regular_Price,Premium_Price, Difficult_Access_Text, Disclaimer_Text, SalesTaxDisclaimerText FROM repair_task_heading", null);
        String Potential_Savings1 = null;
        String Preferred_Customer = null;
        String Regular_Price = null;
        String Premium_Price = null;
        String Difficult_Access_Text = null;
        String Disclaimer_Text = null;
        String s_IsDisplayOT = null;
        String SalesTaxDisclaimerText = null;
        if (!(cH == null || !cH.moveToFirst())) {
            do {
                Potential_Savings1 = cH.getString(cH.getColumnIndex("Potential_Savings"));
                Preferred_Customer = cH.getString(cH.getColumnIndex("Preferred_Customer"));
                Regular_Price = cH.getString(cH.getColumnIndex("Regular_Price"));
                Premium_Price = cH.getString(cH.getColumnIndex("Premium_Price"));
                Difficult_Access_Text = cH.getString(cH.getColumnIndex("Difficult_Access_Text"));
                Disclaimer_Text = cH.getString(cH.getColumnIndex("Disclaimer_Text"));
                SalesTaxDisclaimerText = cH.getString(cH.getColumnIndex("SalesTaxDisclaimerText"));
                s_IsDisplayOT = cH.getString(cH.getColumnIndex("IsDisplayOT"));
            } while (cH.moveToNext());
        }
        cH.close();
        this.tv_repairList_headRow_vipSaving.setText(Potential_Savings1);
        this.tv_repairList_headRow_vipClub.setText(Preferred_Customer);
        this.tv_repairList_headRow_stdPrice.setText(Regular_Price);
        this.tv_repairList_headRow_otPrice.setText(Premium_Price);
        // Each single quote is doubled so the term stays inside the SQL string literals. A null
        // term is concatenated as the text "null" into the patterns.
        if (str != null) {
            str = str.replace("'", "''");
        }
        String query = "SELECT task.ID, task.Task_ID, task.Name, task.Labor_Hours, task.Customer_Description, task.DealerSpecific_Preferred_Price, task.DealerSpecific_Regular_Price, task.DealerSpecific_Premium_Price FROM repair AS repair LEFT JOIN repair_task AS task ON repair.ID = task.Repair_ID WHERE task.DealerSpecific_IsDisplay = 1 and task.Active = 1 and task.Task_ID Like '%" + str + "%' OR task.Name Like '%" + str + "%' OR task.Customer_Description Like '%" + str + "%' OR repair.Name Like '%" + str + "%' order by task.Task_ID";
        Log.d("SQL", query);
        // Each result row gets its own inflated layout, wrapped in a new TableRow with a one-pixel
        // bottom margin.
        Cursor reptaskcur = db.rawQuery(query, null);
        if (reptaskcur != null) {
            while (reptaskcur.moveToNext()) {
                RelativeLayout relativeLayout1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.repairlistsearch_row, null);
                TextView tv_repairList_row_taskid = (TextView) relativeLayout1.findViewById(R.id.tv_repairList_row_taskid);
                TextView tv_repairList_row_description = (TextView) relativeLayout1.findViewById(R.id.tv_repairList_row_description);
                TextView tv_repairList_row_vipClub = (TextView) relativeLayout1.findViewById(R.id.tv_repairList_row_vipClub);
                TextView tv_repairList_row_stdPrice = (TextView) relativeLayout1.findViewById(R.id.tv_repairList_row_stdPrice);
                TextView tv_repairList_row_otPrice = (TextView) relativeLayout1.findViewById(R.id.tv_repairList_row_otPrice);
                TextView tv_repairList_row_vipSaving = (TextView) relativeLayout1.findViewById(R.id.tv_repairList_row_vipSaving);
                ImageView img_repairList_row_addCart = (ImageView) relativeLayout1.findViewById(R.id.img_repairList_row_addCart);
                TableRow tableRowId = new TableRow(this);
                tableRowId.setBackgroundColor(Color.WHITE);
                LayoutParams tableRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                tableRowParams.weight = 1.0f;
                tableRowId.setLayoutParams(tableRowParams);
                android.widget.TableLayout.LayoutParams tablell1 = new android.widget.TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                tablell1.setMargins(0, 0, 0, 1);
                tableRowId.setLayoutParams(tablell1);
                tableRowId.addView(relativeLayout1, tableRowParams);
                final int ID = reptaskcur.getInt(reptaskcur.getColumnIndex("ID"));
                final String Task_ID = reptaskcur.getString(reptaskcur.getColumnIndex("Task_ID"));
                final String Customer_Description = reptaskcur.getString(reptaskcur.getColumnIndex("Customer_Description"));
                String Preferred = "$" + reptaskcur.getString(reptaskcur.getColumnIndex("DealerSpecific_Preferred_Price"));
                String premium1 = "$" + reptaskcur.getString(reptaskcur.getColumnIndex("DealerSpecific_Premium_Price"));
                String regular1 = "$" + reptaskcur.getString(reptaskcur.getColumnIndex("DealerSpecific_Regular_Price"));
                Log.d("ReCustView->setTkList1", "Task_ID = " + Task_ID + "\n DealerSpecific_Preferred_Price = " + Preferred + "\n DealerSpecific_Regular_Price = " + regular1 + "\n DealerSpecific_Premium_Price = " + premium1);
                int saving1;
                // With the flag "0" the saving is premium minus preferred, otherwise regular minus
                // preferred; for example premium 150, regular 135 and preferred 120 give $30 or
                // $15.
                if (IsCalcFlatRateSavings.equals("0")) {
                    saving1 = reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Premium_Price")) - reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Preferred_Price"));
                } else {
                    saving1 = reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Regular_Price")) - reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Preferred_Price"));
                }
                tv_repairList_row_taskid.setText(Task_ID);
                tv_repairList_row_description.setText(Customer_Description);
                tv_repairList_row_vipSaving.setText("$" + saving1);
                tv_repairList_row_vipClub.setText(Preferred);
                tv_repairList_row_stdPrice.setText(regular1);
                tv_repairList_row_otPrice.setText(premium1);
                img_repairList_row_addCart.setOnClickListener(new OnClickListener() {
                    public void onClick(View view2) {
                        AlertDialog.Builder alertDialog;
                        // The cart icon first demands an active customer, opening the customer
                        // picker if none is set. It then demands an active invoice, showing an
                        // alert if none exists, and only then opens AddToCartDialog.
                        if (InvoiceUtls.getCustomerID(RepairList.this).equals("")) {
                            RepairList.this.selectCustomerID(ID, Task_ID, Customer_Description);
                        } else if (InvoiceUtls.getInvoiceID(RepairList.this).equals("")) {
                            alertDialog = new AlertDialog.Builder(RepairList.this);
                            alertDialog.setMessage("No Active Invoice please create Invoice ?");
                            alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            alertDialog.create().show();
                        } else {
                            RepairList.this.showAddToCartDialog(ID, Task_ID, Customer_Description);
                        }
                    }
                });
                // A matching non-declined cart entry for this invoice and task switches the icon
                // to the green variant.
                Cursor cursor = db.rawQuery("SELECT CartID From hvac_inv_invoice_cart WHERE InvoiceID = '" + InvoiceID + "' AND TaskIDFK = '" + ID + "' AND IsDeclined = 0", null);
                if (!(cursor == null || cursor.getCount() <= 0)) {
                    img_repairList_row_addCart.setImageResource(R.drawable.repair_view_add_to_cart_22x22_green);
                }
                cursor.close();
                tableRepairListSearch.addView(tableRowId);
            }
        }
        // An empty result shows the no-task alert, empties the table including its header, and
        // switches back to the category panes.
        if (reptaskcur.getCount() == 0) {
            new TempDialog().alertNoRepairTask(this);
            tableRepairListSearch.removeAllViews();
            this.scrRepairTask.setVisibility(View.GONE);
            tableRepairListSearch.setVisibility(View.GONE);
            this.lytRepairTable.setVisibility(View.VISIBLE);
            tableRepairListSearch.setVisibility(View.GONE);
            this.scrRepairTask.setVisibility(View.GONE);
        }
        reptaskcur.close();
        db.close();
    }

    /**
     * Rebuilds the field table with a header row and up to 26 task rows whose search term matches
     * the task id, name, customer description or repair name. The dealer flag and the heading
     * labels are read the same way as in setTaskList1. Returns true on completion.
     */
    public boolean setTaskList(String reptaskstr) {
        Log.i("setTaskList", "setTaskList");
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String InvoiceID = InvoiceUtls.getInvoiceID(getApplicationContext());
        // Clears the old results before the new header is added, so repeated searches do not stack
        // tables.
        this.table.removeAllViewsInLayout();
        String IsCalcFlatRateSavings = "0";
        Cursor reptaskheadingcur1 = db.rawQuery("SELECT IsCalcFlatRateSavings FROM dealer", null);
        if (reptaskheadingcur1.moveToNext()) {
            IsCalcFlatRateSavings = reptaskheadingcur1.getString(reptaskheadingcur1.getColumnIndex("IsCalcFlatRateSavings"));
        }
        reptaskheadingcur1.close();
        Cursor cH = db.rawQuery("SELECT Potential_Savings,IsDisplayOT,Preferred_Customer, Regular_Price,Premium_Price, Difficult_Access_Text, Disclaimer_Text, SalesTaxDisclaimerText FROM repair_task_heading", null);
        String Potential_Savings1 = null;
        String Preferred_Customer = null;
        String Regular_Price = null;
        String Premium_Price = null;
        String Difficult_Access_Text = null;
        String Disclaimer_Text = null;
        String s_IsDisplayOT = null;
        String SalesTaxDisclaimerText = null;
        if (!(cH == null || !cH.moveToFirst())) {
            do {
                Potential_Savings1 = cH.getString(cH.getColumnIndex("Potential_Savings"));
                Preferred_Customer = cH.getString(cH.getColumnIndex("Preferred_Customer"));
                Regular_Price = cH.getString(cH.getColumnIndex("Regular_Price"));
                Premium_Price = cH.getString(cH.getColumnIndex("Premium_Price"));
                Difficult_Access_Text = cH.getString(cH.getColumnIndex("Difficult_Access_Text"));
                Disclaimer_Text = cH.getString(cH.getColumnIndex("Disclaimer_Text"));
                SalesTaxDisclaimerText = cH.getString(cH.getColumnIndex("SalesTaxDisclaimerText"));
                s_IsDisplayOT = cH.getString(cH.getColumnIndex("IsDisplayOT"));
            } while (cH.moveToNext());
        }
        cH.close();
        // Header row; its column order and weights must match the data rows built below so the
        // cells line up.
        TableRow heading = new TableRow(this);
        heading.setBackgroundColor(-2171170);
        android.widget.TableLayout.LayoutParams tlp = new android.widget.TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tlp.bottomMargin = 1;
        heading.setLayoutParams(tlp);
        // Widths are 0 so the weights share the row: 2 for the name, task and description columns,
        // 1 for each price column, and 0.5 for the cart column.
        LayoutParams tableParams2 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tableParams2.rightMargin = 1;
        tableParams2.weight = 2.0f;
        LayoutParams tableParams3 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tableParams2.rightMargin = 1;
        tableParams3.weight = 1.0f;
        LayoutParams tableparams5 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tableparams5.weight = 0.5f;
        TextView repname = new TextView(this);
        int pad = getResources().getDimensionPixelSize(R.dimen._8dp);
        repname.setPadding(pad, pad, pad, pad);
        repname.setTypeface(null, Typeface.BOLD);
        repname.setTextColor(-13421773);
        // The dimension comes back in pixels and is divided by density to give the value passed as
        // sp; for example 24px at density 2.0 becomes 12, shown as 12sp.
        repname.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
        repname.setText("Repair Name");
        repname.setLayoutParams(tableParams2);
        repname.setGravity(Gravity.CENTER_VERTICAL);
        heading.addView(repname);
        TextView repID = new TextView(this);
        repID.setPadding(pad, pad, pad, pad);
        repID.setTypeface(null, Typeface.BOLD);
        repID.setTextColor(-13421773);
        repID.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
        repID.setText("TaskID");
        repID.setLayoutParams(tableParams2);
        repID.setGravity(Gravity.CENTER_VERTICAL);
        heading.addView(repID);
        TextView txtFlatRate = new TextView(this);
        txtFlatRate.setPadding(pad, pad, pad, pad);
        txtFlatRate.setTypeface(null, Typeface.BOLD);
        txtFlatRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
        txtFlatRate.setText("Flat Rate Description\nWarranty Information");
        txtFlatRate.setLayoutParams(tableParams2);
        txtFlatRate.setGravity(Gravity.CENTER_VERTICAL);
        heading.addView(txtFlatRate);
        TextView txtvipsave1 = new TextView(this);
        txtvipsave1.setBackgroundColor(-14978508);
        txtvipsave1.setPadding(pad, pad, pad, pad);
        txtvipsave1.setTextColor(Color.WHITE);
        txtvipsave1.setTypeface(null, Typeface.BOLD);
        txtvipsave1.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
        txtvipsave1.setText(Potential_Savings1);
        txtvipsave1.setLayoutParams(tableParams3);
        txtvipsave1.setGravity(21);
        heading.addView(txtvipsave1);
        TextView txtvipclub1 = new TextView(this);
        txtvipclub1.setBackgroundColor(Color.YELLOW);
        txtvipclub1.setPadding(pad, pad, pad, pad);
        txtvipclub1.setTextColor(-13421773);
        txtvipclub1.setTypeface(null, Typeface.BOLD);
        txtvipclub1.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
        txtvipclub1.setText(Preferred_Customer);
        txtvipclub1.setLayoutParams(tableParams3);
        txtvipclub1.setGravity(21);
        heading.addView(txtvipclub1);
        TextView txtstdprice1 = new TextView(this);
        txtstdprice1.setPadding(pad, pad, pad, pad);
        txtstdprice1.setTextColor(-13421773);
        txtstdprice1.setTypeface(null, Typeface.BOLD);
        txtstdprice1.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
        txtstdprice1.setText(Regular_Price);
        txtstdprice1.setLayoutParams(tableParams3);
        txtstdprice1.setGravity(21);
        heading.addView(txtstdprice1);
        // The premium column appears only when IsDisplayOT is "1"; the same test guards the data
        // cell so that header and rows keep the same column count.
        if ("1".equals(s_IsDisplayOT)) {
            TextView txtotprice1 = new TextView(this);
            txtotprice1.setPadding(pad, pad, pad, pad);
            txtotprice1.setTextColor(-13421773);
            txtotprice1.setTypeface(null, Typeface.BOLD);
            txtotprice1.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
            txtotprice1.setText(Premium_Price);
            txtotprice1.setLayoutParams(tableParams3);
            txtotprice1.setGravity(21);
            heading.addView(txtotprice1);
        }
        // Blank header cell sitting above the cart icon column.
        TextView txtEmpty = new TextView(this);
        txtEmpty.setPadding(pad, pad, pad, pad);
        txtEmpty.setTextColor(-13421773);
        txtEmpty.setTypeface(null, Typeface.BOLD);
        txtEmpty.setText("");
        txtEmpty.setLayoutParams(tableparams5);
        txtEmpty.setGravity(Gravity.CENTER_VERTICAL);
        heading.addView(txtEmpty);
        this.table.addView(heading);
        if (reptaskstr != null) {
            reptaskstr = reptaskstr.replace("'", "''");
        }
        // Quotes are doubled above before the term goes into every LIKE pattern. The result is
        // capped at 26 rows and ordered by task id.
        String query = "SELECT repair.Name AS repairName , repair.ID AS repairID, task.ID, task.Task_ID, task.Name, task.Labor_Hours, task.Customer_Description, task.DealerSpecific_Preferred_Price, task.DealerSpecific_Regular_Price, task.DealerSpecific_Premium_Price FROM repair AS repair LEFT JOIN repair_task AS task ON repair.ID = task.Repair_ID WHERE task.DealerSpecific_IsDisplay = 1 and task.Active = 1 and task.Task_ID Like '%" + reptaskstr + "%' OR task.Name Like '%" + reptaskstr + "%' OR task.Customer_Description Like '%" + reptaskstr + "%' OR repair.Name Like '%" + reptaskstr + "%' order by task.Task_ID" + " LIMIT 26 ";
        Log.d("SQL", query);
        Cursor reptaskcur = db.rawQuery(query, null);
        if (!(reptaskcur == null || !reptaskcur.moveToFirst())) {
            do {
                // For each result row, the first category's id and colour are read again and the
                // gradient is reset to that colour; the values left after the loop are the ones
                // stored when a repair name is tapped.
                TestAdapter mdbAdapter = new TestAdapter(this);
                mdbAdapter.createDatabase();
                mdbAdapter.open();
                Cursor cursordata1 = mdbAdapter.getRepairCategory();
                if (cursordata1.getCount() != 0) {
                    this.repairCategoryID = cursordata1.getInt(cursordata1.getColumnIndex("ID"));
                    String getData = cursordata1.getString(cursordata1.getColumnIndex("Background_Color"));
                    this.repairCategorycolor = Color.parseColor("#" + getData.substring(getData.length() - 6, getData.length()));
                    setGradient(Integer.valueOf(this.repairCategorycolor), Integer.valueOf(this.repairCategorycolor));
                }
                mdbAdapter.close();
                final int ID = reptaskcur.getInt(reptaskcur.getColumnIndex("ID"));
                final String Task_ID = reptaskcur.getString(reptaskcur.getColumnIndex("Task_ID"));
                final int repairID = reptaskcur.getInt(reptaskcur.getColumnIndex("repairID"));
                final String repairName = reptaskcur.getString(reptaskcur.getColumnIndex("repairName"));
                final String Customer_Description = reptaskcur.getString(reptaskcur.getColumnIndex("Customer_Description"));
                String Preferred = reptaskcur.getString(reptaskcur.getColumnIndex("DealerSpecific_Preferred_Price"));
                // A missing price, either SQL NULL or the text "null", is shown as "$0"; that
                // value later decides whether the row is added.
                if (Preferred == null || Preferred.equals("null")) {
                    Preferred = "0";
                }
                Preferred = "$" + Preferred;
                String premium = reptaskcur.getString(reptaskcur.getColumnIndex("DealerSpecific_Premium_Price"));
                if (premium == null || premium.equals("null")) {
                    premium = "0";
                }
                premium = "$" + premium;
                String regular = reptaskcur.getString(reptaskcur.getColumnIndex("DealerSpecific_Regular_Price"));
                if (regular == null || regular.equals("null")) {
                    regular = "0";
                }
                regular = "$" + regular;
                Log.d("RepairCustVw->setTkList", "Task_ID = " + Task_ID + "\n DealerSpecific_Preferred_Price = " + Preferred + "\n DealerSpecific_Regular_Price = " + regular + "\n DealerSpecific_Premium_Price = " + premium);
                int saving;
                if (IsCalcFlatRateSavings.equals("0")) {
                    saving = reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Premium_Price")) - reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Preferred_Price"));
                } else {
                    saving = reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Regular_Price")) - reptaskcur.getInt(reptaskcur.getColumnIndex("DealerSpecific_Preferred_Price"));
                }
                TableRow tableRowId = new TableRow(this);
                tableRowId.setBackgroundColor(16777215);
                // Every row except the last gets a one-pixel bottom margin, so no gap is drawn
                // under the final row.
                if (!reptaskcur.isLast()) {
                    android.widget.TableLayout.LayoutParams tablell1 = new android.widget.TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    tablell1.bottomMargin = 1;
                    tableRowId.setLayoutParams(tablell1);
                }
                LayoutParams tableParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                tableParams.weight = 2.0f;
                tableParams.rightMargin = 1;
                TextView preempthelablname = new TextView(this);
                preempthelablname.setBackgroundColor(Color.WHITE);
                preempthelablname.setPadding(pad, pad, pad, pad);
                preempthelablname.setTypeface(null, Typeface.NORMAL);
                preempthelablname.setTextColor(-13421773);
                preempthelablname.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
                preempthelablname.setText(repairName);
                preempthelablname.setLayoutParams(tableParams);
                preempthelablname.setGravity(Gravity.CENTER_VERTICAL);
                preempthelablname.setPaintFlags(preempthelablname.getPaintFlags() | 8);
                // Tapping the repair name looks up the colour of the repair's own category through
                // a subquery, repaints the gradient and stores the selection in "Mypref". It then
                // opens RepairCustomerView. id_left receives repairCategoryID as set during the
                // loop.
                preempthelablname.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SQLiteDatabase db = RepairList.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                        Cursor cursordata2 = db.rawQuery("Select Background_Color from repair_category where ID = ( Select Repair_Category_ID from repair where ID ='" + repairID + "')", null);
                        if (cursordata2.moveToNext()) {
                            String getData = cursordata2.getString(cursordata2.getColumnIndex("Background_Color"));
                            RepairList.this.repairCategorycolor = Color.parseColor("#" + getData.substring(getData.length() - 6, getData.length()));
                            RepairList.this.setGradient(Integer.valueOf(RepairList.this.repairCategorycolor), Integer.valueOf(RepairList.this.repairCategorycolor));
                        }
                        cursordata2.close();
                        db.close();
                        Intent i = new Intent(RepairList.this.getApplicationContext(), RepairCustomerView.class);
                        Editor edit = RepairList.this.getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit();
                        edit.putInt("ID", repairID);
                        edit.putInt("id_left", RepairList.this.repairCategoryID);
                        edit.putInt("color1", RepairList.this.repairCategorycolor);
                        edit.putString("name", repairName);
                        edit.commit();
                        RepairList.this.startActivity(i);
                    }
                });
                tableRowId.addView(preempthelablname);
                TextView technician = new TextView(this);
                technician.setBackgroundColor(Color.WHITE);
                technician.setPadding(pad, pad, pad, pad);
                technician.setTypeface(null, Typeface.NORMAL);
                technician.setTextColor(-13421773);
                technician.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
                technician.setText(Task_ID);
                technician.setLayoutParams(tableParams);
                technician.setGravity(Gravity.CENTER_VERTICAL);
                tableRowId.addView(technician);
                TextView flatRate = new TextView(this);
                flatRate.setBackgroundColor(Color.WHITE);
                flatRate.setPadding(pad, pad, pad, pad);
                flatRate.setTypeface(null, Typeface.NORMAL);
                flatRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
                flatRate.setText(Customer_Description);
                flatRate.setLayoutParams(tableParams);
                flatRate.setGravity(Gravity.CENTER_VERTICAL);
                tableRowId.addView(flatRate);
                TextView txtsaving = new TextView(this);
                txtsaving.setBackgroundColor(Color.WHITE);
                txtsaving.setPadding(pad, pad, pad, pad);
                txtsaving.setTextColor(-14978508);
                txtsaving.setTypeface(null, Typeface.NORMAL);
                txtsaving.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
                txtsaving.setText("$" + saving);
                // Fresh params with weight 1 for the saving column; the preferred, regular and
                // premium cells reuse this same object.
                tableParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                tableParams.weight = 1.0f;
                tableParams.rightMargin = 1;
                tableParams.weight = 1.0f;
                txtsaving.setLayoutParams(tableParams);
                txtsaving.setGravity(21);
                tableRowId.addView(txtsaving);
                TextView txtPreferred = new TextView(this);
                txtPreferred.setBackgroundColor(Color.YELLOW);
                txtPreferred.setPadding(pad, pad, pad, pad);
                txtPreferred.setTextColor(-13421773);
                txtPreferred.setTypeface(null, Typeface.NORMAL);
                txtPreferred.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
                txtPreferred.setText(Preferred);
                txtPreferred.setLayoutParams(tableParams);
                txtPreferred.setGravity(21);
                tableRowId.addView(txtPreferred);
                TextView txtregularprice = new TextView(this);
                txtregularprice.setBackgroundColor(Color.WHITE);
                txtregularprice.setPadding(pad, pad, pad, pad);
                txtregularprice.setTextColor(-13421773);
                txtregularprice.setTypeface(null, Typeface.NORMAL);
                txtregularprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
                txtregularprice.setText(regular);
                txtregularprice.setLayoutParams(tableParams);
                txtregularprice.setGravity(21);
                tableRowId.addView(txtregularprice);
                if ("1".equals(s_IsDisplayOT)) {
                    TextView txtOt = new TextView(this);
                    txtOt.setBackgroundColor(Color.WHITE);
                    txtOt.setPadding(pad, pad, pad, pad);
                    txtOt.setTextColor(-13421773);
                    txtOt.setTypeface(null, Typeface.NORMAL);
                    txtOt.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.repair_customer_view_tblcustomitem_tv_text) / getResources().getDisplayMetrics().density);
                    txtOt.setText(premium);
                    txtOt.setLayoutParams(tableParams);
                    txtOt.setGravity(21);
                    tableRowId.addView(txtOt);
                }
                // The cart column gets its own params with weight 0.5 and no right margin.
                tableParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                tableParams.weight = 0.5f;
                tableParams.rightMargin = 0;
                ImageView add_to_cart = new ImageView(this);
                add_to_cart.setPadding(pad, pad, pad, pad);
                add_to_cart.setBackgroundColor(Color.WHITE);
                add_to_cart.setLayoutParams(tableParams);
                add_to_cart.setImageResource(R.drawable.repair_view_add_to_cart_22x22);
                // Only the active invoice is checked here, not the active customer; with an
                // invoice the AddToCartDialog opens directly.
                add_to_cart.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog;
                        if (InvoiceUtls.getInvoiceID(RepairList.this).equals("")) {
                            alertDialog = new AlertDialog.Builder(RepairList.this);
                            alertDialog.setMessage("No Active Invoice please create Invoice ?");
                            alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            alertDialog.create().show();
                            return;
                        }
                        RepairList.this.showAddToCartDialog(ID, Task_ID, Customer_Description);
                    }
                });
                // Tasks already in the active invoice cart get the green icon
                Cursor quantityCursor = db.rawQuery("SELECT CartID From hvac_inv_invoice_cart WHERE InvoiceID = '" + InvoiceID + "' AND TaskIDFK = '" + ID + "' AND IsDeclined = 0", null);
                if (!(quantityCursor == null || quantityCursor.getCount() <= 0)) {
                    add_to_cart.setImageResource(R.drawable.repair_view_add_to_cart_22x22_green);
                }
                quantityCursor.close();
                tableRowId.addView(add_to_cart);
                // The row is kept only if all three prices are non-zero, so a task with a missing
                // price is dropped. If every task is dropped, the table shows just the header and
                // no alert, because the check below counts cursor rows.
                if (!(Preferred.equals("$0") || premium.equals("$0") || regular.equals("$0"))) {
                    this.table.addView(tableRowId);
                }
            } while (reptaskcur.moveToNext());
        }
        // A query with no rows shows the no-task alert and returns to the category panes.
        if (reptaskcur.getCount() == 0) {
            new TempDialog().alertNoRepairTask(this);
            this.table.removeAllViews();
            this.scrRepairTask.setVisibility(View.GONE);
            this.lytRepairTask.setVisibility(View.GONE);
            this.lytRepairTable.setVisibility(View.VISIBLE);
            this.lytRepairTask.setVisibility(View.GONE);
            this.scrRepairTask.setVisibility(View.GONE);
        }
        reptaskcur.close();
        db.close();
        return true;
    }

    /**
     * Opens a searchable customer picker for the task ID/taskID/ccn. items holds the display text
     * and items_CustomerID the matching ids at the same index, so the two lists must always be
     * cleared and filled together.
     */
    public void selectCustomerID(final int ID, final String taskID, final String ccn) {
        final ArrayList<String> items = new ArrayList();
        final ArrayList<String> items_CustomerID = new ArrayList();
        this.sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        final Dialog dialog = new Dialog(this);
        // Size and dim values are collected here but applied to the window only after show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        int iWidthInDP = getResources().getDimensionPixelSize(R.dimen._600dp);
        int iHeightInDP = getResources().getDimensionPixelSize(R.dimen._450dp);
        params.width = iWidthInDP;
        params.height = iHeightInDP;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        params.dimAmount = 0.8f;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_customer_select);
        ((TextView) dialog.findViewById(R.id.titleDialog)).setText("Select Customer Name");
        ListView listView = (ListView) dialog.findViewById(R.id.listView1);
        // The adapter wraps items directly, so filling that list and calling notifyDataSetChanged
        // is enough to refresh the view.
        final ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.dialog_customer_tv, items);
        listView.setAdapter(adapter);
        Button reset = (Button) dialog.findViewById(R.id.reset);
        reset.setText("Close");
        reset.setVisibility(View.VISIBLE);
        reset.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btnAdd)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(RepairList.this.getApplicationContext(), CustomerAdd.class);
                intent.putExtra("isReport", 1);
                dialog.dismiss();
                RepairList.this.startActivityForResult(intent, 1);
            }
        });
        // Picking a customer makes them the active customer, then checks the current invoice's
        // cart for this task, counting declined entries too. The add-to-cart dialog opens only
        // when the task is not yet there.
        listView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String selectedItem = items_CustomerID.get(position);
                LogUtils.saveTechnicianLog(RepairList.this, "Repair", "Click-Customer", "CustomerID", selectedItem, "Hvac_customer");
                dialog.dismiss();
                Utls.setActiveCustomer(RepairList.this, selectedItem, false);
                Cursor cursor1 = RepairList.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null).rawQuery("SELECT CartID From hvac_inv_invoice_cart WHERE InvoiceID = '" + InvoiceUtls.getInvoiceID(RepairList.this.getApplicationContext()) + "' AND TaskIDFK = '" + ID + "'", null);
                if (cursor1.getCount() == 0) {
                    RepairList.this.showAddToCartDialog(ID, taskID, ccn);
                }
                cursor1.close();
            }
        });
        ((EditText) dialog.findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                performSearchCustomer(s.toString());
            }

            // Every keystroke reruns the query. An empty string leaves both lists cleared, so the
            // list empties when the field is cleared. A term such as "Jo" matches first or last
            // names beginning with Jo, sorted by first name.
            public void performSearchCustomer(String searchStr) {
                items.clear();
                items_CustomerID.clear();
                if (!(searchStr == null || searchStr.equals(""))) {
                    SQLiteDatabase db = RepairList.this.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    // Single quotes are doubled so names like O'Neil stay inside the SQL literal.
                    searchStr = searchStr.replace("'", "''");
                    String text = "SELECT CustomerID,FirstName,LastName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE " + "IsDelete = 0 AND " + "FirstName LIKE '" + searchStr + "%' " + "OR LastName LIKE '" + searchStr + "%'";
                    Cursor individualcur = db.rawQuery(text + " ORDER BY FirstName ASC", null);
                    if (individualcur.getCount() != 0) {
                        individualcur.moveToFirst();
                        do {
                            String CustomerID = individualcur.getString(individualcur.getColumnIndex("CustomerID"));
                            String FirstName = individualcur.getString(individualcur.getColumnIndex("FirstName"));
                            String LastName = individualcur.getString(individualcur.getColumnIndex("LastName"));
                            String Email_Work = individualcur.getString(individualcur.getColumnIndex("EmailWork"));
                            String Email_Personel = individualcur.getString(individualcur.getColumnIndex("EmailPersonal"));
                            if (Email_Personel != null) {
                                Email_Personel = Email_Personel.trim();
                            }
                            if (Email_Work != null) {
                                Email_Work = Email_Work.trim();
                            }
                            // Prefer the personal e-mail, fall back to the work e-mail
                            if (Email_Personel == null || Email_Personel.equals("")) {
                                Email_Personel = (Email_Work == null || Email_Work.equals("")) ? "" : Email_Work;
                            }
                            items_CustomerID.add(CustomerID);
                            items.add(FirstName + " " + LastName + "\n" + Email_Personel);
                        } while (individualcur.moveToNext());
                    }
                    individualcur.close();
                    db.close();
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
        // Window attributes are applied after show, so the width, height and dim values from above
        // take effect on the displayed dialog.
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Opens AddToCartDialog for the task; when it closes through the ivAddToCart view, a
     * confirmation message is shown.
     */
    public void showAddToCartDialog(final int ID, String taskID, String ccn) {
        AddToCartDialog dialog = new AddToCartDialog(this, this, ID, taskID, ccn, "");
        dialog.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface arg0) {
                if (dialog.getDismissViewID() == R.id.ivAddToCart) {
                    Utls.alertEmpty(RepairList.this, "Repair has been added to the invoice.");
                }
            }
        });
        dialog.show();
    }

    /**
     * Typing does not start a search; only the button in onClick does.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Once the search text drops below three characters, the category panes come back and the
     * result scroll view is hidden.
     */
    public void afterTextChanged(Editable s) {
        if (s.length() < 3) {
            this.lytRepairTable.setVisibility(View.VISIBLE);
            this.scrRepairTask.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the repair's category and that category's colour, stores the same four "Mypref" keys
     * as a repair row tap, and opens RepairCustomerView with the isReport extra. Nothing is stored
     * when the repair id has no row.
     */
    private void goRepairView(Integer RepairID) {
        SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursordata1 = db.rawQuery("SELECT Repair_Category_ID,Name FROM repair WHERE ID=" + RepairID, null);
        if (cursordata1.getCount() != 0 && cursordata1.moveToFirst()) {
            // Columns are read by position, following the SELECT order: 0 is Repair_Category_ID
            // and 1 is Name.
            Integer id_left = Integer.valueOf(cursordata1.getInt(0));
            String repairName = cursordata1.getString(1);
            Cursor cur2 = db.rawQuery("SELECT Background_Color FROM repair_category WHERE ID=" + id_left, null);
            cur2.moveToFirst();
            String getData_color1 = cur2.getString(cur2.getColumnIndex("Background_Color"));
            cur2.close();
            // Same last-six-characters hex rule as in onCreate.
            String Color3 = getData_color1.substring(getData_color1.length() - 6, getData_color1.length());
            int color1 = Color.parseColor("#" + Color3);
            db.close();
            Editor edit = getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit();
            edit.putInt("ID", RepairID.intValue());
            edit.putInt("id_left", id_left.intValue());
            edit.putInt("color1", color1);
            edit.putString("name", repairName);
            edit.commit();
            Intent i = new Intent(this, RepairCustomerView.class);
            i.putExtra("isReport", 1);
            startActivity(i);
        }
        cursordata1.close();
        db.close();
    }

    /**
     * Handles the search button. Text shorter than three characters restores the category panes.
     * Otherwise the panes switch to the result area, a hint text and the table are added, and the
     * search runs after a delay.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.img_repairCartitemSearch) {
            // Both containers are emptied first, so the hint text and table can be re-added
            // without duplicates.
            this.lytRepairTask.removeAllViews();
            this.table.removeAllViews();
            this.progressDialog.show();
            // The spinner was shown above, so this early exit must dismiss it again.
            if (this.ed_repairCartitemSearch.getText().toString().equals("") || this.ed_repairCartitemSearch.getText().toString().equals(null) || this.ed_repairCartitemSearch.getText().length() < 3) {
                this.lytRepairTable.setVisibility(View.VISIBLE);
                this.lytRepairTask.setVisibility(View.GONE);
                this.scrRepairTask.setVisibility(View.GONE);
                this.progressDialog.dismiss();
                return;
            }
            // The table's background shows through the one-pixel row and cell margins; columns 2
            // to 5 may shrink and column 1 stretches.
            this.table.setBackgroundColor(-2171170);
            this.table.setPadding(1, 1, 1, 1);
            this.table.setColumnShrinkable(5, true);
            this.table.setColumnShrinkable(4, true);
            this.table.setColumnShrinkable(3, true);
            this.table.setColumnShrinkable(2, true);
            this.table.setColumnStretchable(1, true);
            this.scrRepairTask.setVisibility(View.VISIBLE);
            this.lytRepairTask.setVisibility(View.VISIBLE);
            this.lytRepairTable.setVisibility(View.GONE);
            float density = getResources().getDisplayMetrics().density;
            TextView overflowHide = new TextView(this);
            int grid_prd_padding = getResources().getDimensionPixelSize(R.dimen._8dp);
            overflowHide.setPadding(grid_prd_padding, grid_prd_padding, grid_prd_padding, grid_prd_padding);
            overflowHide.setTextColor(-13421773);
            overflowHide.setText("Listed below are up to the first 25 repairs from your search. If you did not find the desired repair, please change your search phrase and try again.");
            float titleSize = getResources().getDimension(R.dimen.repair_list_title_tv_text);
            getResources().getDimensionPixelOffset(R.dimen.test);
            getResources().getDimensionPixelSize(R.dimen.test);
            overflowHide.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize / density);
            overflowHide.setGravity(Gravity.CENTER_VERTICAL);
            overflowHide.setBackgroundColor(Color.WHITE);
            this.lytRepairTask.addView(overflowHide);
            // The hint goes above the table inside lytRepairTask.
            this.lytRepairTask.addView(this.table);
            this.lytRepairTask.setPadding(0, 0, 20, 0);
            // Short delay so the progress dialog is drawn before the search runs on the UI thread
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    RepairList.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // The text is read when this runs, after the delay, so edits made
                            // during that second are searched. The spinner is dismissed only after
                            // setTaskList finishes.
                            RepairList.this.setTaskList(RepairList.this.ed_repairCartitemSearch.getText().toString());
                            RepairList.this.progressDialog.dismiss();
                        }
                    });
                }
            }.start();
        }
    }
}
