/*
 * Lets the user pick existing service agreements to renew, and tracks the picks in the public
 * selectedArray. Selection state lives in each row's JSON as IsSelected. getView turns IsSelected
 * == 1 into a check mark, adds the row to selectedArray if its ServiceAgreementID is not already
 * there, and reports the row's PeriodTo through the callback. A tap only changes IsSelected and
 * calls notifyDataSetChanged, so selectedArray gains the row on the following redraw rather than
 * in the click handler. Inactive agreements raise a dialog and auto-renewing ones raise a warning
 * instead of being picked.
 */
package com.britevio.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAgreementRenewAdapter extends BaseAdapter {

    Context context;
    private int lastCheckedPosition = -1;
    public int itemId = -1;
    SharedPreferences sharedPreferences;
    ArrayList<JSONObject> arrItem;
    /**
     * Holds the currently picked agreements, matched by ServiceAgreementID through contains and
     * remove rather than by object identity. Its first entry is the reference that later taps are
     * compared against.
     */
    public ArrayList<JSONObject> selectedArray;
    SimpleCallback<Integer, String, String> simpleCallback;
    /**
     * Holds the VersionNum of the most recently picked row, read with getLong and widened to
     * float. It stays 9.0 until a row is picked.
     */
    public float VersionNum = 9.0F;

    public ServiceAgreementRenewAdapter(Context context, ArrayList<JSONObject> arrItem, SimpleCallback<Integer, String, String> simpleCallback) {
        this.context = context;
        this.arrItem = arrItem;
        this.simpleCallback = simpleCallback;
        selectedArray = new ArrayList<>();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        sharedPreferences = context.getSharedPreferences("SA", Context.MODE_PRIVATE);


        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflter.inflate(R.layout.item_renew_sa_list_new, null);

            holder.llMain = convertView.findViewById(R.id.llMain);
            holder.ivSelect = convertView.findViewById(R.id.ivSelect);

            holder.ivSelect = convertView.findViewById(R.id.ivSelect);
            holder.tvSystemName = convertView.findViewById(R.id.tvSystemName);
            holder.tvServiceAgreementName = convertView.findViewById(R.id.tvServiceAgreementName);
            holder.tvPeroidFrom = convertView.findViewById(R.id.tvPeroidFrom);
            holder.tvPeriodTo = convertView.findViewById(R.id.tvPeriodTo);
            holder.tvStatus = convertView.findViewById(R.id.tvStatus);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.tvSystemName.setText(arrItem.get(position).getString("SystemName"));
            holder.tvServiceAgreementName.setText(arrItem.get(position).getString("ServiceAgreementName"));
            String dtStart = arrItem.get(position).getString("PeriodFrom");
            String dtEnd = arrItem.get(position).getString("PeriodTo");
            // Converts yyyy-MM-dd into two-digit month/day/year. dtStart and dtEnd are reassigned
            // only after both strings parse, so if either fails, both are shown in their raw form.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateFrom = format.parse(dtStart);
                Date dateTo = format.parse(dtEnd);
                System.out.println(dateFrom);
                dtStart = new SimpleDateFormat("MM/dd/yy").format(dateFrom);
                dtEnd = new SimpleDateFormat("MM/dd/yy").format(dateTo);

                System.out.println(dtStart);
            } catch (ParseException e) {
                System.out.println(e.toString());
            }
            holder.tvPeroidFrom.setText(dtStart);
            holder.tvPeriodTo.setText(dtEnd);
            holder.tvStatus.setText(arrItem.get(position).getString("Status"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
                // getInt throws if IsSelected is missing or not numeric, and the catch then leaves
                // whatever check mark a recycled view last showed.
                if (arrItem.get(position).getInt("IsSelected") == 1) {
                    holder.ivSelect.setImageResource(R.drawable.cb_check);
                    // Needed because every redraw of a checked row passes through here; without
                    // it, each notifyDataSetChanged would add the row again.
                    if (!contains(selectedArray, arrItem.get(position))) {
                        selectedArray.add(arrItem.get(position));
                    }
                    // Fires on every render of a checked row, not only on a tap, so the host may
                    // receive the same PeriodTo many times, with an empty tag.
                    simpleCallback.simpleCallBack(0, "", arrItem.get(position).getString("PeriodTo"));
                } else{
                    holder.ivSelect.setImageResource(R.drawable.cb_uncheck);

                }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        convertView.setOnClickListener(v -> {

            try {
                // IsActive and IsAutoRenew are compared as strings, so only the exact text "1"
                // counts; IsSelected, by contrast, is read as an int.
                if (arrItem.get(position).getString("IsActive").equals("1")) {
                    if (arrItem.get(position).getString("IsAutoRenew").equals("1")) {

                        Util.showAlert(context, "Warning",
                                context.getString(R.string.sa_auto_renew_restriction));

                    } else {
                        // Only agreements sharing master, start and end date with the first selection can be combined
                        if (selectedArray.size() == 0 || ((!contains(selectedArray, arrItem.get(position))
                                        && (selectedArray.get(0).getString("ServAgrMasterPID").equalsIgnoreCase(arrItem.get(position).getString("ServAgrMasterPID")) &&
                                        selectedArray.get(0).getString("PeriodFrom").equalsIgnoreCase(arrItem.get(position).getString("PeriodFrom")) && selectedArray.get(0).getString("PeriodTo").equalsIgnoreCase(arrItem.get(position).getString("PeriodTo")))))) {

                            // A tap on a row that is already picked fails the not-contains test
                            // and falls to the else branch, so a second tap deselects. IsSelected
                            // set here only takes effect in selectedArray once the redraw below
                            // runs getView.
                            arrItem.get(position).put("IsSelected", 1);

                            // getLong throws if VersionNum is absent. IsSelected is already 1 by
                            // then, so the row still shows as picked on the next redraw, while the
                            // callback and notify below are skipped.
                            VersionNum = arrItem.get(position).getLong("VersionNum");

                            try {
                                // Code 0 with the "step" tag marks a pick made by a tap, unlike
                                // the empty tag sent from getView. The payload is the row's
                                // PeriodTo.
                                simpleCallback.simpleCallBack(0, "step", arrItem.get(position).getString("PeriodTo"));
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            notifyDataSetChanged();
                        } else {
                            // Reached on a second tap of a picked row, or on a row whose master id
                            // or period differs from the first pick; both cases end with the row
                            // unpicked.
                            arrItem.get(position).put("IsSelected", 0);
                            remove(arrItem.get(position));
                            notifyDataSetChanged();
                        }
                    }

                } else {
                    // Agreements whose IsActive is anything other than "1" cannot be picked. This
                    // dialog has a single button, which only dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setMessage("The Service Agreement you are trying to renew is no longer active for your company. Therefore, you will need to select a new Service Agreement program.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        });

        return convertView;
    }

    /**
     * Matches on ServiceAgreementID using case-sensitive equals. A list entry missing that key
     * throws JSONException to the caller.
     */
    private boolean contains(ArrayList<JSONObject> list, JSONObject jsonObject) throws JSONException {

        for (JSONObject item : list) {
            if (item.getString("ServiceAgreementID").equals(jsonObject.getString("ServiceAgreementID")))
                return true;
        }
        return false;
    }

    private void remove(JSONObject jsonObject) throws JSONException {

        // Scans by ServiceAgreementID rather than identity, so a different JSONObject carrying the
        // same ID is still taken out of selectedArray.
        for (int i = 0; i < selectedArray.size(); i++) {
            if (selectedArray.get(i).getString("ServiceAgreementID").equals(jsonObject.getString("ServiceAgreementID"))) {
                selectedArray.remove(i);
            }
        }
    }

    static class ViewHolder {
        LinearLayout llMain;
        ImageView ivSelect;
        TextView tvSystemName, tvServiceAgreementName, tvPeroidFrom, tvPeriodTo, tvStatus;
    }
}
