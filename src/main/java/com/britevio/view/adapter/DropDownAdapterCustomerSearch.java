/*
 * Shows customer search results in a popup list, one row per CustomerSearchResponse with name and
 * address. Each row also gets a do-not-service border and a sync icon. The icon's visibility comes
 * from a count query against the local "hvac" database, run once per bound row through a handle
 * that getDB opens lazily and keeps in dB_. The third constructor argument is stored as the
 * CustomerCloudSearch callback.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.britevio.model.Interface.CustomerCloudSearch;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.view.activity.CreateProposalStep10;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

public class DropDownAdapterCustomerSearch extends BaseAdapter {
    Context context;
    ArrayList<CustomerSearchResponse> arrItems;
    CustomerCloudSearch customerCloudSearchCallback;
    private SQLiteDatabase dB_;

    /**
     * The first argument serves as the Context for inflating rows, loading drawables and opening
     * the database. The second is the list that backs every row.
     */
    public DropDownAdapterCustomerSearch(CreateProposalStep10  CPS, ArrayList<CustomerSearchResponse> arrItems , CreateProposalStep10 CPS1) {
        this.context = CPS;
        this.arrItems = arrItems;
        this.customerCloudSearchCallback = CPS1;
    }
    /**
     * Opens the "hvac" database on first use and opens it again if the kept handle has been
     * closed. Every getView call therefore queries an open handle that all rows share.
     */
    private SQLiteDatabase getDB() {
        if (dB_ == null) {
            dB_ = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
        if (!dB_.isOpen()) {
            dB_ = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
        return dB_;
    }
    @Override
    public int getCount() {
        return arrItems.size();
    }

    @Override
    public Object getItem(int position) {
        return arrItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_customersearch_popup, parent, false);
            holder.tv_name = (TextViewDrawer) convertView.findViewById(R.id.tv_name_row_popup_cust_search);
            holder.tv_address = (TextViewDrawer) convertView.findViewById(R.id.tv_address_row_popup_cust_search);
            holder.iv_sync = convertView.findViewById(R.id.iv_sync_row_popup_cust_search);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may still carry the do-not-service border of the customer it showed
            // before. Its background is reset to white here, before the flag check below decides
            // again.
            convertView.setBackground(context.getDrawable(R.drawable.bg_white_dlg));
        }
        try {
            // The flag is compared as a string, and only "1" applies the border. A null flag
            // throws, is caught below, and leaves the white background.
            if (arrItems.get(position).getDoNotService().equalsIgnoreCase("1")) {
                convertView.setBackground(context.getDrawable(R.drawable.border_do_not_service2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each field is set in its own try block, so a failure in one still lets the others fill
        // in.
        try {
            String strName = arrItems.get(position).getCustomerName();

            holder.tv_name.setText(strName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.tv_address.setText(arrItems.get(position).getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String customerID = arrItems.get(position).getCustomerID();

            // Counts the rows that have this customer's ID and IsDelete = 0. Soft-deleted copies
            // are therefore not counted.
            String fetchRecord = "select Count(customer.CustomerID) From Hvac_customer as customer "
                    + "where customer.CustomerID = ? AND IsDelete = 0";

            Cursor cursor = getDB().rawQuery(fetchRecord, new String[]{customerID});
            Log.w("jaba",""+cursor.getCount());
            if (cursor != null) {
                // A COUNT query returns exactly one row, so after moveToFirst column 0 holds the
                // count.
                cursor.moveToFirst();
                Log.w("jaba",""+cursor.getInt(0));
                // For example, a count of 1 means the customer is already stored locally, and the
                // sync icon is hidden with INVISIBLE, which keeps its space in the row. A count of
                // 0 shows the icon.
                if (cursor.getInt(0) != 0) {
                    holder.iv_sync.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_sync.setVisibility(View.VISIBLE);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        TextViewDrawer tv_name;
        TextViewDrawer tv_address;
        ImageView iv_sync;
        boolean IsSelected = false;
    }
}
