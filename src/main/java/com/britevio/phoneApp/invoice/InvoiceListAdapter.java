/*
 * Binds a list of invoice JSON objects to RecyclerView rows and turns taps into action names sent
 * through one callback. onBindViewHolder fills each row from the object at its position and wires
 * two click targets whose behaviour depends on the row's DataStatus. When it is "1", the options
 * icon requests "InvoiceDownload" and a row tap does nothing. Otherwise a row tap requests
 * "InvoiceView" and the icon opens the showOptions popup with Edit, Email, SMS, PDF and Sync
 * entries. Every callback passes the code 1000, an action string and the row's JSONObject. The
 * adapter keeps a reference to the caller's list, so changes show only after the caller notifies
 * the adapter.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.ItemInvoiceListBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> {

    private LayoutInflater layoutInflater ;
    Context context;
    ArrayList<JSONObject> data;
    /**
     * Receives every row action as (1000, action name, row JSONObject); the adapter never checks
     * what the callback does with it.
     */
    SimpleCallback<Integer,String,Object> callback;


    public InvoiceListAdapter(Context context, ArrayList<JSONObject> appointment, SimpleCallback<Integer,String,Object> callback) {
        this.context = context;
        this.data = appointment;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is built once from the first parent's context and reused for every later
        // row.
        if (layoutInflater == null) {
            layoutInflater=LayoutInflater.from(parent.getContext());
        }
        ItemInvoiceListBinding itemInvoiceListBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_invoice_list,parent,false);

        return new ViewHolder(itemInvoiceListBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any missing key or parse failure stops binding at that point. The rest of the row is
        // left blank, with no click handlers.
        holder.binding.tvInvNo.setText("");
        holder.binding.tvInvDate.setText("");
        holder.binding.tvInvStatus.setText("");
        holder.binding.tvInvName.setText("");
        holder.binding.tvPayment.setText("");
        holder.binding.tvAmtOwed.setText("");
        holder.binding.tvAmount.setText("");
        // A recycled holder keeps the previous row's text, icon and listeners. Everything is reset
        // before the try, so a row whose JSON fails partway never shows another invoice's values
        // or acts on its clicks.
        holder.binding.ivOptions.setImageResource(R.drawable.ic_baseline_more_vert_grey_24);
        holder.binding.ivOptions.setOnClickListener(null);
        holder.binding.getRoot().setOnClickListener(null);
        try {

            // getString throws JSONException for a missing key, which jumps to the outer catch and
            // leaves later fields blank.
            holder.binding.tvInvNo.setText(data.get(position).getString("InvoiceNo"));
            holder.binding.tvInvDate.setText(Utls.formateDateFromSQL("MMM dd, yyyy", data.get(position).getString("CreatedDate")));
            holder.binding.tvInvStatus.setText(InvoiceUtls.getInvoiceCustomStatus(context, data.get(position).getString("InvoiceStatus")));


            String technicianName = data.get(position).getString("TechnicianName");
            String addByName = data.get(position).getString("AddByUName");

            if (technicianName==null){
                technicianName = "";
            }
            // Android's getString returns the text "null" for a JSON null value, so that case is
            // treated as no technician and the name falls back to AddByUName.
            if (technicianName.equals("null")){
                technicianName = "";
            }
            if (addByName==null){
                addByName = "";
            }
            if (technicianName.isEmpty()){
                holder.binding.tvInvName.setText(addByName);
            }else {
                holder.binding.tvInvName.setText(technicianName);
            }

            holder.binding.tvPayment.setText(data.get(position).getString("PaymentMethod"));


            // getDouble also accepts numeric strings such as "120.5", and throws for anything it
            // cannot parse.
            double amount = data.get(position).getDouble("Amount");
            double downPayment = data.get(position).getDouble("DownPayment");
            double prevAmountToBePaid = amount - downPayment;
            // Rounds in two stages, first to thousandths and then to cents. For amount 100 and
            // down payment 33.3349, the difference 66.6651 becomes 66665 after ×1000 and rounding,
            // 6666.5 after ÷10, 6667 after rounding, and 66.67 after ÷100.
            prevAmountToBePaid = Math.round(Math.round(prevAmountToBePaid *  Math.pow(10.0, 3))/ Math.pow(10.0, 1)) / Math.pow(10.0, 2);
            // Always formatted as US dollars whatever the device locale, so 66.67 is shown as
            // "$66.67".
            String amountOwed = NumberFormat.getCurrencyInstance(Locale.US).format(prevAmountToBePaid);
            holder.binding.tvAmtOwed.setText(amountOwed);

            // The total is formatted from the raw amount; NumberFormat itself rounds it to two
            // decimals.
            String amoutTot = NumberFormat.getCurrencyInstance(Locale.US).format(amount);
            holder.binding.tvAmount.setText(amoutTot);

            // DataStatus is compared as a string, so "1" in any case selects the download icon and
            // behaviour; any other value gets the options icon.
            if (data.get(position).getString("DataStatus").equalsIgnoreCase("1")){
                holder.binding.ivOptions.setImageResource(R.drawable.icon_customer_details_row_download);
            }else {
                holder.binding.ivOptions.setImageResource(R.drawable.ic_baseline_more_vert_grey_24);
            }

            // The lambda captures the bound position and re-reads data at click time, so it acts
            // on whatever object sits at that index when tapped.
            holder.binding.ivOptions.setOnClickListener(view -> {

                try {
                    if (data.get(position).getString("DataStatus").equalsIgnoreCase("1")){
                        callback.simpleCallBack(1000,"InvoiceDownload",data.get(position));
                    }else {
                        showOptions(view,position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            });

            // Rows with DataStatus "1" ignore taps; only the options icon acts on them, and it
            // requests a download.
            holder.binding.getRoot().setOnClickListener(view -> {
                try {
                    if (!data.get(position).getString("DataStatus").equalsIgnoreCase("1")){
                        callback.simpleCallBack(1000,"InvoiceView",data.get(position));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the generated binding so onBindViewHolder reaches the row's views directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemInvoiceListBinding binding;

        public ViewHolder(ItemInvoiceListBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }

    /**
     * Builds a fresh PopupWindow on every call, with a vertical list of text entries anchored
     * under the tapped icon. Each entry dismisses the popup before sending its action name through
     * the callback.
     */
    private void showOptions(View v, int position) {

        v.setFocusable(true);

        final PopupWindow window = new PopupWindow(context);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(25,10,25,10);
        mainLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(params);
        params.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.topMargin = 5;
        viewParams.bottomMargin = 5;

        try {

            // If a JSON read inside this try throws, entries after that point are never added, but
            // the popup is still shown with whatever was built.
            TextView tv = new TextView(context);
            tv.setTextSize(16);
            tv.setText("Edit");
            tv.setLayoutParams(viewParams);
            tv.setPadding(2,5,2,5);
            mainLayout.addView(tv);

            tv.setOnClickListener((view)->{
                window.dismiss();
                callback.simpleCallBack(1000,"InvoiceEdit",data.get(position));
            });

            // Edit is hidden only when the invoice status is "Complete & Paid" (any case) and the
            // dealer's getIsAllowTechEditInv setting is 0; otherwise it stays visible.
            if (data.get(position).getString("InvoiceStatus").equalsIgnoreCase("Complete & Paid") && Dealer.getInstance(context).getIsAllowTechEditInv() == 0){
                tv.setVisibility(View.GONE);
            }

            TextView t1v = new TextView(context);
            t1v.setTextSize(16);
            t1v.setText("Email");
            t1v.setPadding(2,5,2,5);
            t1v.setLayoutParams(viewParams);
            mainLayout.addView(t1v);

            t1v.setOnClickListener((view)->{
                window.dismiss();
                callback.simpleCallBack(1000,"InvoiceEmail",data.get(position));
            });

            TextView t2v = new TextView(context);
            t2v.setTextSize(16);
            t2v.setPadding(2,5,2,5);
            t2v.setText("SMS");
            t2v.setLayoutParams(viewParams);
            mainLayout.addView(t2v);

            t2v.setOnClickListener((view)->{
                window.dismiss();
                callback.simpleCallBack(1000,"InvoiceSMS",data.get(position));
            });

            TextView t3v = new TextView(context);
            t3v.setTextSize(16);
            t3v.setText("PDF");
            t3v.setPadding(2,5,2,5);
            t3v.setLayoutParams(viewParams);
            mainLayout.addView(t3v);

            t3v.setOnClickListener((view)->{
                window.dismiss();
                callback.simpleCallBack(1000,"InvoicePDF",data.get(position));
            });

            TextView t4v = new TextView(context);
            t4v.setTextSize(16);
            t4v.setText("Sync");
            t4v.setPadding(2,5,2,5);
            t4v.setLayoutParams(viewParams);
            mainLayout.addView(t4v);


            t4v.setOnClickListener((view)->{
                window.dismiss();
                callback.simpleCallBack(1000,"InvoiceSync",data.get(position));
            });



        }catch (Exception e){
            e.printStackTrace();
        }

        window.setContentView(mainLayout);

        window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup opens below the icon, shifted 100 pixels left of the anchor.
        window.showAsDropDown(v,-100,0,Gravity.CENTER);
        window.setElevation(10);
    }


}
