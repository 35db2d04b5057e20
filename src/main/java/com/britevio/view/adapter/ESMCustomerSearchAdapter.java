/*
 * Binds customer search results to rows that show first name, last name, customer name, phone,
 * billing address and email, each row with a checkbox. getView inflates a new row or reuses one
 * through the ViewHolder kept in the view's tag, then fills it from the CustomerSearchResponse at
 * that position. Toggling a checkbox reports that customer's IDs and the cloud-search flag to the
 * listener registered with setOnShareClickedListener, so that listener has to be set before any
 * box is toggled.
 */
package com.britevio.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;

import java.util.List;

public class ESMCustomerSearchAdapter extends BaseAdapter {

    Context context;
    List<CustomerSearchResponse> arrItem;
    OnShareClickedListener mCallback;
    /**
     * Position whose checkbox is drawn checked during binding; -1 matches no row, so every box
     * starts unchecked.
     */
    private int lastCheckedPosition = -1;
    public int itemId = -1;
    /**
     * Passed unchanged to every ShareClicked call so the listener can tell which kind of search
     * produced the list.
     */
    private boolean isFromCloudSearch;

    public ESMCustomerSearchAdapter(Context context, List<CustomerSearchResponse> sharedList, boolean isFromCloudSearch) {
        this.context = context;
        arrItem = sharedList;
        this.isFromCloudSearch = isFromCloudSearch;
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
        return 0;
    }

    /**
     * Caches the row's child views so a reused row skips the findViewById lookups; the holder is
     * stored in the row's tag.
     */
    static class ViewHolder {
        CheckBox tvCustomerSelect;
        TextView tvFirstName;
        TextView tvLastName;
        TextView tvCustomerName;
        TextView tvPhone;
        TextView tvBillingAddress;
        TextView tvEmail;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.esm_customer_search_list_item, null);

            holder.tvCustomerSelect = (CheckBox) view.findViewById(R.id.tvCustomerSelect);
            holder.tvFirstName = (TextView) view.findViewById(R.id.tvFirstName);
            holder.tvLastName = (TextView) view.findViewById(R.id.tvLastName);
            holder.tvCustomerName = (TextView) view.findViewById(R.id.tvCustomerName);
            holder.tvPhone = (TextView) view.findViewById(R.id.tvPhone);
            holder.tvBillingAddress = (TextView) view.findViewById(R.id.tvBillingAddress);
            holder.tvEmail = (TextView) view.findViewById(R.id.tvEmail);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // A reused row may still carry the do-not-service border from the customer it showed
            // before, so its background is reset ahead of the check below.
            view.setBackground(context.getDrawable(R.drawable.bg_white_dlg));

        }

        /* Check If Do not service */
        try {
            // The comparison ignores case, so only the text "1" marks the row; a null flag throws,
            // is caught, and the row keeps the plain background.
            if (arrItem.get(position).getDoNotService().equalsIgnoreCase("1")) {
                view.setBackground(context.getDrawable(R.drawable.border_do_not_service2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.tvFirstName.setText(arrItem.get(position).getFirstName());
            holder.tvLastName.setText(arrItem.get(position).getLastName());
            holder.tvCustomerName.setText(arrItem.get(position).getCustomerName());
            holder.tvPhone.setText(arrItem.get(position).getPhone());
            holder.tvBillingAddress.setText(arrItem.get(position).getAddress());
            holder.tvEmail.setText(arrItem.get(position).getEmailID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*****
         * toggle checkbox
         *****/
        holder.tvCustomerSelect.setOnCheckedChangeListener(null);
        // The old listener was removed just above, so setting the checked state here cannot fire
        // ShareClicked for the position this reused row showed earlier.
        if (lastCheckedPosition == position) {
            holder.tvCustomerSelect.setChecked(true);
        } else {
            holder.tvCustomerSelect.setChecked(false);
        }

        holder.tvCustomerSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Fires on both checking and unchecking and sends CustomerID, the numeric ID and
                // isFromCloudSearch; position is the one captured when this row was bound.
                mCallback.ShareClicked(arrItem.get(position).getCustomerID(), arrItem.get(position).getID(), isFromCloudSearch);
            }
        });

        return view;
    }

    /**
     * Receives the string customer ID, the integer ID and whether the list came from a cloud
     * search.
     */
    public interface OnShareClickedListener {
        public void ShareClicked(String id, int sID, boolean isCloudSearch);
    }

    public void setOnShareClickedListener(
            OnShareClickedListener listener) {
        this.mCallback = listener;
    }
}
