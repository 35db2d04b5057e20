/*
 * Shows the financing options for an invoice and writes the chosen one back onto the invoice row
 * in the local "hvac" SQLite database. onCreate reads the invoice, customer, location and amount
 * from the arguments, and onViewCreated then shows the amount and loads the options for the
 * finance company already saved on the invoice. Tapping the company field opens a dropdown of
 * active repair-financing companies, and picking one reloads the option list for that company.
 * Each option's monthly payment is worked out from the invoice amount, and the list is sorted from
 * cheapest to dearest. Tapping a row's apply button copies that option onto the invoice and closes
 * the screen.
 */
package com.britevio.phoneApp.invoice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditFinanceBinding;
import com.britevio.phoneApp.BaseFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceEditFinanceFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Filled only from the arguments bundle in onCreate; invoiceId is the key every query and
     * update in this class uses.
     */
    String invoiceId,customerId,locationId;
    int customerPId,locationPId;
    /**
     * Invoice total that every monthly payment is derived from; it stays 0 if the "Amount"
     * argument is absent.
     */
    float amount;

    FragmentInvoiceEditFinanceBinding binding;

    public InvoiceEditFinanceFragment() {
        // Required empty public constructor
    }

    /**
     * Stores its two strings under the "param1" and "param2" keys, which onCreate never reads.
     */
    public static InvoiceEditFinanceFragment newInstance(String param1, String param2) {
        InvoiceEditFinanceFragment fragment = new InvoiceEditFinanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads keys that newInstance does not write, so a caller must build its own bundle with
        // "InvoiceID", "Amount" and the other keys for the screen to find its invoice.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            amount = getArguments().getFloat("Amount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_invoice_edit_finance,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        setDetails();
    }

    @Override
    public void onClick(View v) {
        // Both views are routed here by initUi: the company field opens the company dropdown, and
        // the back icon closes the screen.
        switch (v.getId()) {
            case R.id.textViewFinanceCompany:
                showPopup(getContext());
                break;
            case R.id.ivBack:
                dismiss();
                break;
        }
    }

    private void initUi() {
        binding.ivBack.setOnClickListener(this);
        binding.textViewFinanceCompany.setOnClickListener(this);
        // Rounds the invoice amount and formats it as US dollars for the total header; for
        // example, 1234.5 is shown as "$1,234.50".
        String value = NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(amount));
        binding.tvtotal.setText(value);
    }

    /**
     * Joins each financing option to its company and program, keeps only rows for compID, and
     * turns every row into a JSONObject holding the display fields and the computed monthly
     * payment. The list comes back sorted ascending by FinanceMonthlyAmount, and it is empty when
     * the company has no options.
     */
    ArrayList<JSONObject> getData(int compID) {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
        ArrayList<JSONObject> arrList = new ArrayList<>();
        String selectQuery = "SELECT company.ID AS cID,company.CompanyName,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost " +
                "FROM esm_financing_option AS option " +
                "JOIN esm_financing_company AS company ON option.CompID = company.ID " +
                "JOIN esm_financing_program AS program ON option.ProgramID= program.ID where company.ID = '" + compID + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // rawQuery's cursor starts before the first row, so moveToFirst is needed before the
        // do/while, and the count check keeps an empty result out of the loop.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                JSONObject jObject = new JSONObject();
                try {
                    jObject.put("FinanceCompID", cursor.getString(cursor.getColumnIndex("cID")));
                    jObject.put("FinanceCompName", cursor.getString(cursor.getColumnIndex("CompanyName")));
                    jObject.put("FinanceProgID", cursor.getString(cursor.getColumnIndex("pID")));
                    jObject.put("FinanceProgName", cursor.getString(cursor.getColumnIndex("ProgramName")));
                    jObject.put("FinanceOptionID", cursor.getString(cursor.getColumnIndex("ID")));
                    jObject.put("FinanceOptionName", cursor.getString(cursor.getColumnIndex("OptionName")));
                    jObject.put("FinanceTerm", cursor.getString(cursor.getColumnIndex("Term")));
                    jObject.put("FinanceProductCode", cursor.getString(cursor.getColumnIndex("ProductCode")));
                    jObject.put("FinanceInterestRate", cursor.getString(cursor.getColumnIndex("InterestRate")));
                    jObject.put("FinanceMthlyPaymtCalc", cursor.getString(cursor.getColumnIndex("MthlyPaymtCalc")));
                    jObject.put("FinanceDealerCost", cursor.getString(cursor.getColumnIndex("DealerCost")));
                    // JSONObject.put rejects NaN and infinite doubles with a JSONException, so a
                    // DealerCost of 100 (divisor zero) drops that option from the list through the
                    // catch below.
                    jObject.put("FinanceMonthlyAmount", calculateFinanceMonthlyAmount(cursor.getDouble(cursor.getColumnIndex("MthlyPaymtCalc")), cursor.getDouble(cursor.getColumnIndex("DealerCost"))));
                    arrList.add(jObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        // Orders the options by monthly payment so the cheapest plan appears first.
        Collections.sort(arrList,new JSONComparator());
        return arrList;
    }

    /**
     * Copies every field of the chosen option onto the invoice row, sets WebSynchFlag to 0 as the
     * PO editor also does on edits, and then closes the screen. It closes whether or not a row was
     * updated, and a missing key raises JSONException before anything is written.
     */
    void saveData(Context context, JSONObject jObject) throws JSONException {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("FinanceCompID",jObject.getString("FinanceCompID"));
        contentValues.put("FinanceCompName",jObject.getString("FinanceCompName"));
        contentValues.put("FinanceProgID",jObject.getString("FinanceProgID"));
        contentValues.put("FinanceProgName",jObject.getString("FinanceProgName"));
        contentValues.put("FinanceOptionID",jObject.getString("FinanceOptionID"));
        contentValues.put("FinanceOptionName",jObject.getString("FinanceOptionName"));
        contentValues.put("FinanceTerm",jObject.getString("FinanceTerm"));
        contentValues.put("FinanceProductCode",jObject.getString("FinanceProductCode"));
        contentValues.put("FinanceInterestRate",jObject.getString("FinanceInterestRate"));
        contentValues.put("FinanceMthlyPaymtCalc",jObject.getString("FinanceMthlyPaymtCalc"));
        contentValues.put("FinanceDealerCost",jObject.getString("FinanceDealerCost"));
        contentValues.put("WebSynchFlag",0);

        String where = "InvoiceID = ?";

        db.update("hvac_inv_invoice_master",contentValues,where,new String[]{String.valueOf(invoiceId)});
        db.close();
        dismiss();
    }

    /* Active repair financing companies */
    private void showPopup(final Context context) {
        // The dropdown matches the company field's width and has a fixed height, so longer company
        // lists scroll inside it.
        int popupWidth = binding.textViewFinanceCompany.getWidth();
        int popupHeight = getContext().getResources().getDimensionPixelSize(R.dimen._125dp);

        final PopupWindow popup = new PopupWindow(context);

        // Only companies flagged both as repair financing and as active are offered, in
        // alphabetical order.
        String query = "select ID,CompanyName from esm_financing_company where IsRepairFinancing = 1 and IsActive = 1 order by CompanyName";
        SQLiteDatabase db =  getContext().openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
        Cursor c = db.rawQuery(query,null);
        final ArrayList<JSONObject> arr = new ArrayList<>();
        // Each company becomes an ID/DisplayName pair, which is the shape DropDownAdapter is given
        // here.
        while(c.moveToNext()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("ID",c.getString(c.getColumnIndex("ID")));
                obj.put("DisplayName",c.getString(c.getColumnIndex("CompanyName")));
                arr.add(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        c.close();
        // inflate the popup layout
        LinearLayout viewGroup = (LinearLayout) ((Activity)context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        // initializing
        ListView list = (ListView) layout.findViewById(R.id.list);
        DropDownAdapter itemListAdapter = new DropDownAdapter(getContext(), arr);
        list.setAdapter(itemListAdapter);

        // setting onItemClickListener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                String option = "",optionID = "";
                // arr is the same list the adapter displays, so the clicked position indexes the
                // matching company.
                JSONObject obj = arr.get(position);
                try {
                    option = obj.getString("DisplayName");
                    optionID =  obj.getString("ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                binding.textViewFinanceCompany.setText(option);
                binding.textViewFinanceOptionHeader.setText(option + " Financing Options");
                // The company ID stored as a string is parsed back to int for getData, which
                // rebuilds the option list for that company.
                FinanceListAdapter adapter = new FinanceListAdapter(getContext(), getData(Integer.parseInt(optionID)));
                binding.lvFinance.setAdapter(adapter);
                popup.dismiss();
            }
        });

        popup.setContentView(layout);
        // Set content width and height
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Show anchored to the company field
        popup.showAsDropDown(binding.textViewFinanceCompany);
    }

    /**
     * Restores the screen from the invoice's saved finance company: it shows the name when one is
     * stored and loads that company's options. If no invoice row matches, the list stays unset.
     */
    private void setDetails() {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
        Cursor cursor = db.rawQuery("SELECT FinanceCompID,FinanceCompName FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceId)});
        if (cursor.moveToNext()) {
            // The company ID is read before the name check, so the option list is loaded even when
            // no company name is stored.
            int compID = cursor.getInt(cursor.getColumnIndex("FinanceCompID"));
            String compName = cursor.getString(cursor.getColumnIndex("FinanceCompName"));
            if (compName != null && !compName.isEmpty()) {
                binding.textViewFinanceCompany.setText(compName);
                binding.textViewFinanceOptionHeader.setText(compName + " Financing Options");
            }
            FinanceListAdapter adapter = new FinanceListAdapter(getContext(), getData(compID));
            binding.lvFinance.setAdapter(adapter);
        }

        cursor.close();
        db.close();
    }

    /**
     * Divides the amount by (1 - dc/100) to gross it up for the dealer cost and multiplies the
     * result by the monthly payment factor. For example, amount 1000, dc 5 and mpc 0.02 give 1000
     * / 0.95 = 1052.63, times 0.02 = 21.05.
     */
    private double calculateFinanceMonthlyAmount(double mpc,double dc) {
        double montlyAmount = (amount/(1-(dc/100)))*mpc;
        return montlyAmount;
    }

    /**
     * Orders options by FinanceMonthlyAmount ascending. If reading a value fails, that side stays
     * 0.0, or both sides do when the first read fails.
     */
    class JSONComparator implements Comparator<JSONObject>
    {
        @Override
        public int compare(JSONObject a, JSONObject b)
        {
            Double valA = 0.0;
            Double valB = 0.0;
            try {
                valA = a.getDouble("FinanceMonthlyAmount");
                valB = b.getDouble("FinanceMonthlyAmount");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return Double.compare(valA,valB);
        }
    }

    /**
     * Binds the sorted option list to rows showing the program, the plan and the monthly payment,
     * each with an apply button that saves that option through saveData.
     */
    public class FinanceListAdapter extends BaseAdapter {

        Context context;
        ArrayList<JSONObject> arrItem;
        private int lastCheckedPosition = -1;
        public int itemId = -1;
        SharedPreferences sp;

        public FinanceListAdapter(Context context, ArrayList<JSONObject> arrItem) {
            this.context = context;
            this.arrItem = arrItem;

        }

        @Override
        public int getCount() {
            return arrItem.size();
        }

        @Override
        public Object getItem(int position) {
            return arrItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            sp = context.getSharedPreferences("SA",Context.MODE_PRIVATE);
            ViewHolder holder;
            // Rows are inflated once and then recycled, and the ViewHolder kept in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_invoice_finance_list, null);
                holder.llMain = (LinearLayout) convertView.findViewById(R.id.llMain);
                holder.tvProgram = convertView.findViewById(R.id.tvProgram);
                holder.tvPlan = convertView.findViewById(R.id.tvPlan);
                holder.tvPayment = convertView.findViewById(R.id.tvPayment);
                holder.btnApplyFinance = convertView.findViewById(R.id.btnApplyFinance);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                holder.tvProgram.setText(arrItem.get(position).getString("FinanceProgName"));
                holder.tvPlan.setText(arrItem.get(position).getString("FinanceOptionName"));
                holder.tvPayment.setText(ESMUtils.formatPrice(arrItem.get(position).getString("FinanceMonthlyAmount")));
                // The button's tag is reset to this row's option on every bind, so a recycled
                // view's button always saves the option currently shown rather than the one it was
                // first created for.
                holder.btnApplyFinance.setTag(arrItem.get(position));
                holder.btnApplyFinance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject obj = (JSONObject) view.getTag();

                        try {
                            saveData(FinanceListAdapter.this.context,obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            LinearLayout llMain;
            TextView tvProgram;
            TextView tvPlan;
            TextView tvPayment;
            TextView btnApplyFinance;
        }
    }
}
