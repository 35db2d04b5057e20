/*
 * Renders a table of proposals from JSON objects, one row per proposal with proposal date,
 * customer, equipment, amount, status and next follow-up date. The column width is worked out once
 * in the constructor from the screen width and applied to all six cells of each newly inflated
 * row, so columns line up from row to row. getView reads the fields, reformats the dates to
 * month/day/year, formats the sale price as US currency and maps the numeric status to a label
 * before setting the text.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EsmViewAllListAdapter extends BaseAdapter {

    Context context;
    ArrayList<JSONObject> arrItem;
    /**
     * Fixed column width in pixels, computed once by getTvWidth in the constructor, so the context
     * must be able to return the window service at that point.
     */
    int tvWidth = 0;

    public EsmViewAllListAdapter(Context context, ArrayList<JSONObject> arrAlc) {
        this.context = context;
        arrItem = arrAlc;
        tvWidth = getTvWidth();
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        TextView tvEsmVAllProposalDate, tvEsmVAllCustomer, tvEsmVAllEquipmentType, tvEsmVAllAmount, tvEsmVAllStatus, tvEsmVAllNextFollowUpDt;
    }

    private int getTvWidth() {
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Log.i("ESMClosedAdapter", "Width: " + width);
        // Screen width less three m_20 margins, split into six columns, one per cell; a 1080-pixel
        // screen with a 40-pixel m_20 gives (1080 - 120) / 6 = 160.
        int tvWidth = (width - context.getResources().getDimensionPixelSize(R.dimen.m_20) * 3) / 6;
        Log.i("ESMClosedAdapter", "tvWidth: " + tvWidth);
        return tvWidth;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {

            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = mInflater.inflate(R.layout.esm_view_all_list_item, null);

            holder.tvEsmVAllProposalDate = (TextView) view.findViewById(R.id.tvEsmVAllProposalDate);
            holder.tvEsmVAllCustomer = (TextView) view.findViewById(R.id.tvEsmVAllCustomer);
            holder.tvEsmVAllEquipmentType = (TextView) view.findViewById(R.id.tvEsmVAllEquipmentType);
            holder.tvEsmVAllAmount = (TextView) view.findViewById(R.id.tvEsmVAllAmount);
            holder.tvEsmVAllStatus = (TextView) view.findViewById(R.id.tvEsmVAllStatus);
            holder.tvEsmVAllNextFollowUpDt = (TextView) view.findViewById(R.id.tvEsmVAllNextFollowUpDt);

            // One LayoutParams instance is shared by all six cells, giving each a width of tvWidth
            // and a height that wraps its content.
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(tvWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            holder.tvEsmVAllProposalDate.setLayoutParams(tvParams);
            holder.tvEsmVAllCustomer.setLayoutParams(tvParams);
            holder.tvEsmVAllEquipmentType.setLayoutParams(tvParams);
            holder.tvEsmVAllAmount.setLayoutParams(tvParams);
            holder.tvEsmVAllStatus.setLayoutParams(tvParams);
            holder.tvEsmVAllNextFollowUpDt.setLayoutParams(tvParams);

            holder.tvEsmVAllProposalDate.setTextColor(context.getResources().getColor(R.color.esm_view_close_text));
            holder.tvEsmVAllCustomer.setTextColor(context.getResources().getColor(R.color.esm_view_close_text));
            holder.tvEsmVAllEquipmentType.setTextColor(context.getResources().getColor(R.color.esm_view_close_text));
            holder.tvEsmVAllAmount.setTextColor(context.getResources().getColor(R.color.esm_view_close_text));
            holder.tvEsmVAllStatus.setTextColor(context.getResources().getColor(R.color.esm_view_close_text));
            // Only the next follow-up date is shown in red; the other five columns share one text
            // color.
            holder.tvEsmVAllNextFollowUpDt.setTextColor(context.getResources().getColor(R.color.esm_color_red));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            // All keys are read first, so a missing key throws JSONException to the outer catch
            // before any cell is updated.
            String proposalDate, customerName, proposalType, equipmentType, status, amount, nextActionDate;
            arrItem.get(position).getString("ProposalID");
            customerName = arrItem.get(position).getString("CustomerName");
            proposalType = arrItem.get(position).getString("ProposalType");
            equipmentType = arrItem.get(position).getString("EquipmentTypeName");

            String CompleteSystem = arrItem.get(position).getString("CompleteSystemName");

            nextActionDate = arrItem.get(position).getString("NextActionDate");

            amount = arrItem.get(position).getString("SalesPrice");
            proposalDate = arrItem.get(position).getString("ProposalDate");
            status = arrItem.get(position).getString("ProposalStatus");

            // Individual Equipment keeps EquipmentTypeName, Complete System shows
            // CompleteSystemName, and any other type shows an empty cell.
            if (!proposalType.equals("Individual Equipment")) {
                equipmentType = proposalType.equals("Complete System") ? CompleteSystem : "";
            }

            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                // Converts the server timestamp to month/day/year with a two-digit month and an
                // unpadded day; a value that does not parse is shown as received.
                Date date = df1.parse(proposalDate);
                SimpleDateFormat df2 = new SimpleDateFormat("MM/d/yyyy", Locale.US);
                proposalDate = df2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tvEsmVAllProposalDate.setText(proposalDate);
            holder.tvEsmVAllCustomer.setText(customerName);
            holder.tvEsmVAllEquipmentType.setText(equipmentType);

            // A non-numeric SalesPrice throws NumberFormatException, which the outer catch
            // handles.
            Float value = Float.parseFloat(amount);

            // The US currency format adds the dollar sign, digit grouping and two decimals, so
            // 1234.5 becomes $1,234.50.
            String format = NumberFormat.getCurrencyInstance(Locale.US).format(value);
            holder.tvEsmVAllAmount.setText(format + " ");

            // Status arrives as a number string. Values 0 to 3 map to labels, and any other number
            // is shown as its digits. Non-numeric text throws NumberFormatException, which skips
            // the status and follow-up date for this bind.
            switch (Integer.parseInt(status)) {
                case 0:
                    status = "Money in the bank";
                    break;
                case 1:
                    status = "More likely";
                    break;
                case 2:
                    status = "Less likely";
                    break;
                case 3:
                    status = "Practically dead";
                    break;
            }

            holder.tvEsmVAllStatus.setText(status);

            // Same parse and reformat as the proposal date; a value that does not parse is shown
            // as received.
            SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date date = df3.parse(nextActionDate);
                SimpleDateFormat df2 = new SimpleDateFormat("MM/d/yyyy", Locale.US);
                nextActionDate = df2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tvEsmVAllNextFollowUpDt.setText(nextActionDate);

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return view;
    }
}
