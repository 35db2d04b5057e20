/*
 * Lets the user pick a financing company and one of its financing options for the current invoice,
 * then writes the chosen option onto that invoice's row in the local "hvac" database. On
 * construction it reads the company already stored on the invoice and lists that company's
 * options. Tapping the company text opens a popup of active repair-financing companies, and
 * choosing one reloads the list. Each option gets a computed monthly amount, and the list is
 * sorted from lowest to highest. A row's apply button saves that option, sets the done flag and
 * dismisses, so callers check isDone() after the dialog closes.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class SelectFinanceDialog extends Dialog implements View.OnClickListener,
        View.OnTouchListener {
    Context mContext;
    ScrollView scrollView;
    ImageView btnCancel;
    TextView tvtotal,tvHeader,financeCompanyDropDown;
    ListView lvDiagnostic;
    ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Holds its initial empty value here; nothing in this class assigns it.
     */
    private String DiagnosticRefNo = "";
    /**
     * Becomes true only after saveData has written an option, so a cancelled dialog reports false.
     */
    private boolean isDone = false;
    String InvoiceID;
    /**
     * Purchase amount that every option's monthly payment is derived from; also shown as the
     * dialog total.
     */
    float amount;
    public String getDiagnosticRefNo() {
        return DiagnosticRefNo;
    }

    public boolean isDone() {
        return isDone;
    }

    /**
     * The invoice ID is read before setDetails runs, because setDetails and saveData both look up
     * the invoice row by it. The fixListReportID argument is not read here.
     */
    public SelectFinanceDialog(Context context, final String fixListReportID, float Amount) {
        super(context);
        mContext = context;
        InvoiceID = InvoiceUtls.getInvoiceID(context);
        amount=Amount;
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_finance_invoice);
        int widthLp = mContext.getResources().getDimensionPixelSize(R.dimen._900dp);
        int heightLp = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = widthLp;
        lp.height = heightLp;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        scrollView = (ScrollView) findViewById(R.id.svDialog);
        lvDiagnostic = (ListView) findViewById(R.id.lvDiagnostic);
        financeCompanyDropDown = (TextView) findViewById(R.id.Finance_Company_DropDown);
        financeCompanyDropDown.setOnClickListener(this);
        btnCancel = (ImageView) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        tvtotal= (TextView) findViewById(R.id.tvtotal);
        // Shows the rounded amount as US currency, e.g. 1234.5 becomes "$1,234.50".
        tvtotal.setText(NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(amount)));
        tvHeader=(TextView)findViewById(R.id.tvHeader);
        // Must run after every view is found, since it writes into the dropdown text, the header
        // and the list.
        setDetails();
        scrollView.setOnTouchListener(this);
        lvDiagnostic.setOnTouchListener(this);
    }

    /**
     * When the touch starts on the inner list, the outer ScrollView stops intercepting, so the
     * list can scroll itself. A touch on the ScrollView turns interception back on. Returning
     * false lets each view still handle the event normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.lvDiagnostic:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.svDialog:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    /**
     * Only the cancel icon and the company text are wired to this listener. Dismissing through
     * cancel leaves isDone false.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.Finance_Company_DropDown:
                showPopup(mContext);
                break;
        }
    }

    /**
     * Loads every financing option of one company, joined with its company and program names, into
     * JSON objects for the list. The company and program IDs are aliased to cID and pID so that
     * the plain "ID" column is the option's own ID. If the company has no options, an empty list
     * is returned. The result is sorted ascending by monthly amount.
     */
    ArrayList<JSONObject> getData(int id){
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        ArrayList<JSONObject> itemArr = new ArrayList<>();
        Cursor c=db.rawQuery("SELECT " +
                "company.ID AS cID,company.CompanyName," +
                "program.ID AS pID,program.ProgramName," +
                "option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term," +
                " option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost" +
                " FROM esm_financing_option AS option " +
                "JOIN esm_financing_company AS company " +
                    "ON option.CompID = company.ID " +
                "JOIN esm_financing_program AS program " +
                    "ON option.ProgramID= program.ID " +
                "where company.ID = '" + id + "'", null);
        // The count check guards moveToFirst, so the do/while body never runs on an empty cursor.
        if (c.getCount() != 0) {
            c.moveToFirst();
            do {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("FinanceCompID", c.getString(c.getColumnIndex("cID")));
                    jsonObject.put("FinanceCompName", c.getString(c.getColumnIndex("CompanyName")));
                    jsonObject.put("FinanceProgID", c.getString(c.getColumnIndex("pID")));
                    jsonObject.put("FinanceProgName", c.getString(c.getColumnIndex("ProgramName")));
                    jsonObject.put("FinanceOptionID", c.getString(c.getColumnIndex("ID")));
                    jsonObject.put("FinanceOptionName", c.getString(c.getColumnIndex("OptionName")));
                    jsonObject.put("FinanceTerm", c.getString(c.getColumnIndex("Term")));
                    jsonObject.put("FinanceProductCode", c.getString(c.getColumnIndex("ProductCode")));
                    jsonObject.put("FinanceInterestRate", c.getString(c.getColumnIndex("InterestRate")));
                    jsonObject.put("FinanceMthlyPaymtCalc", c.getString(c.getColumnIndex("MthlyPaymtCalc")));
                    jsonObject.put("FinanceDealerCost", c.getString(c.getColumnIndex("DealerCost")));
                    // Stored as a double computed from the row's payment factor and dealer cost.
                    // JSONComparator sorts on this value and the adapter displays it.
                    jsonObject.put("FinanceMonthlyAmount", calculateFinanceMonthlyAmount(
                            c.getDouble(c.getColumnIndex("MthlyPaymtCalc")),
                            c.getDouble(c.getColumnIndex("DealerCost"))));
                    itemArr.add(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        Collections.sort(itemArr,new JSONComparator());
        return itemArr;
    }

    /**
     * Compare Lowest Price
     */
    class JSONComparator implements Comparator<JSONObject> {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            Double valA = 0.0;
            Double valB = 0.0;

            try {
                valA = a.getDouble("FinanceMonthlyAmount");
                valB = b.getDouble("FinanceMonthlyAmount");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return Double.compare(valA, valB);
        }
    }

    /**
     * Copies the chosen option's fields onto the invoice master row whose InvoiceID matches, and
     * resets WebSynchFlag to 0. A missing key throws before the update, so the row is unchanged
     * and the dialog stays open. On success it marks the dialog done and closes it.
     */
    void saveData(Context context,JSONObject jsonObject) throws JSONException {
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        ContentValues cv=new ContentValues();
        cv.put("FinanceCompID",jsonObject.getString("FinanceCompID"));
        cv.put("FinanceCompName",jsonObject.getString("FinanceCompName"));
        cv.put("FinanceProgID",jsonObject.getString("FinanceProgID"));
        cv.put("FinanceProgName",jsonObject.getString("FinanceProgName"));
        cv.put("FinanceOptionID",jsonObject.getString("FinanceOptionID"));
        cv.put("FinanceOptionName",jsonObject.getString("FinanceOptionName"));
        cv.put("FinanceTerm",jsonObject.getString("FinanceTerm"));
        cv.put("FinanceProductCode",jsonObject.getString("FinanceProductCode"));
        cv.put("FinanceInterestRate",jsonObject.getString("FinanceInterestRate"));
        cv.put("FinanceMthlyPaymtCalc",jsonObject.getString("FinanceMthlyPaymtCalc"));
        cv.put("FinanceDealerCost",jsonObject.getString("FinanceDealerCost"));
        cv.put("WebSynchFlag", 0);
        db.update("hvac_inv_invoice_master",cv,"InvoiceID = ?",new String[]{String.valueOf(InvoiceID)});
        db.close();
        isDone=true;
        dismiss();
    }

    /**
     * Builds a dropdown under the company text listing companies with IsRepairFinancing = 1 and
     * IsActive = 1, ordered by name. The context must be an Activity, because the popup's parent
     * layout is looked up through it.
     */
    private void   showPopup(final Context context) {
        final PopupWindow popup;
        // The popup width matches the company text view's current on-screen width.
        int width = financeCompanyDropDown.getWidth();
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._125dp);
        popup = new PopupWindow(context);
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select ID,CompanyName from esm_financing_company where IsRepairFinancing = 1 and IsActive = 1 order by CompanyName", null);
        final ArrayList<JSONObject> dropdown = new ArrayList();
        while (c.moveToNext()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", c.getString(c.getColumnIndex("ID")));
                jsonObject.put("DisplayName", c.getString(c.getColumnIndex("CompanyName")));
                dropdown.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        c.close();
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
        ListView lv = (ListView) layout.findViewById(R.id.list);
        DropDownAdapter dropDownAdapter = new DropDownAdapter(mContext, dropdown);
        lv.setAdapter(dropDownAdapter);
        // Picking a company updates the company text and the header, then replaces the option list
        // with that company's options. Nothing is saved until an option's apply button is pressed.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                String ID = "";
                JSONObject jsonObject = dropdown.get(pos);
                String projectName = "";
                try {
                    projectName = jsonObject.getString("DisplayName");
                    ID = jsonObject.getString("ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                financeCompanyDropDown.setText(projectName);
                tvHeader.setText(projectName+" Financing Options");
                // The company ID comes back as a string, so it is parsed to int for getData.
                FinanceListAdapter adapter = new FinanceListAdapter(mContext, getData(Integer.parseInt(ID)));
                lvDiagnostic.setAdapter(adapter);
                popup.dismiss();
            }
        });
        popup.setContentView(layout);
        popup.setWidth(width);
        popup.setHeight(height);
        // Focusable lets the popup take touches and close on an outside tap. The transparent
        // background keeps the popup layout's own look.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(financeCompanyDropDown);
    }

    /**
     * Pre-fills the dialog from the company already stored on the invoice. The name and header are
     * set only when the stored name is non-empty, but the option list is loaded whenever the
     * invoice row exists. With no matching row the list stays empty.
     */
    private void setDetails() {
        SQLiteDatabase db=mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor c=db.rawQuery("SELECT FinanceCompID,FinanceCompName FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{String.valueOf(InvoiceID)});
        if(c.moveToNext()){
            int compID=c.getInt(c.getColumnIndex("FinanceCompID"));
            String compName=c.getString(c.getColumnIndex("FinanceCompName"));
            if(compName!=null && !compName.isEmpty()) {
                financeCompanyDropDown.setText(compName);
                tvHeader.setText(compName+" Financing Options");
            }
            FinanceListAdapter adapter = new FinanceListAdapter(mContext, getData(compID));
            lvDiagnostic.setAdapter(adapter);
        }
        c.close();
        db.close();

    }
    /**
     * Grosses the amount up by the dealer cost percentage, then applies the payment factor. For
     * example, amount 1000, dc 5 and mpc 0.03 give 1000 / 0.95 × 0.03 ≈ 31.58.
     */
    private double calculateFinanceMonthlyAmount(double mpc, double dc) {
        double fma = 0;
        fma = (amount/
                (1- (dc/100)))*mpc;
        return fma;
    }

    /**
     * Shows one row per option with its program, plan and monthly payment, plus an apply button
     * that saves that option through saveData.
     */
    public class FinanceListAdapter extends BaseAdapter {
        Context context;
        ArrayList<JSONObject> arrItem;
        SharedPreferences sharedPreferences;
        private int lastCheckedPosition = -1;
        public int itemId=-1;
        public FinanceListAdapter(Context context, ArrayList<JSONObject> arrItem) {
            this.context = context;
            this.arrItem = arrItem;
        }

        @Override
        public int getCount() {
            return arrItem.size();
        }

        @Override
        public Object getItem(int i) {
            return arrItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports ID 0; rows are identified by position and by the button tag
            // instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            sharedPreferences = context.getSharedPreferences("SA", Context.MODE_PRIVATE);
            ViewHolder holder;
            View view;
            // Reuses a recycled row and its holder when one is given, and inflates a new row only
            // when none is available.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_invoice_finance_list, null);
                holder.llMain = (LinearLayout)view.findViewById(R.id.llMain);
                holder.tvProgram = (TextView)view.findViewById(R.id.tvProgram);
                holder.tvPlan = (TextView)view.findViewById(R.id.tvPlan);
                holder.tvPayment = (TextView)view.findViewById(R.id.tvPayment);
                holder.btnApplyFinance = (Button)view.findViewById(R.id.btnApplyFinance);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            try {
                holder.tvProgram.setText(arrItem.get(position).getString("FinanceProgName"));
                holder.tvPlan.setText(arrItem.get(position).getString("FinanceOptionName"));
                // ESMUtils.formatPrice receives the monthly amount as a string.
                holder.tvPayment.setText(ESMUtils.formatPrice(arrItem.get(position).getString("FinanceMonthlyAmount")));
                // The button carries the row's own JSON object, so the click handler saves the
                // option currently bound to this row even after the view is recycled.
                holder.btnApplyFinance.setTag(arrItem.get(position));
                holder.btnApplyFinance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = (JSONObject)v.getTag();
                        try {
                            saveData(context,jsonObject);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        class ViewHolder {
            LinearLayout llMain;
            TextView tvProgram;
            TextView tvPlan;
            TextView tvPayment;
            Button btnApplyFinance;
        }
    }

}
