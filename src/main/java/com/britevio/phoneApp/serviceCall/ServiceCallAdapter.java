/*
 * Shows a list of schedule records, each held as a JSONObject, in rows inflated from a data-bound
 * layout. Each row shows the formatted schedule date with its arrival window, the call type, the
 * technician, the status and who booked it. Tapping a row's options icon does one of two things.
 * When the adapter serves the open call list and the row's DataStatus is "1", it sends a download
 * request straight to the callback. Otherwise it opens a small popup whose entries send view or
 * sync requests. Every request goes through the callback with code 1000, an action name and the
 * row's JSONObject.
 */
package com.britevio.phoneApp.serviceCall;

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

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.ItemScheduleListBinding;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class ServiceCallAdapter extends RecyclerView.Adapter<ServiceCallAdapter.ViewHolder> {

    /**
     * Created on the first onCreateViewHolder call from the parent's context and reused for later
     * rows.
     */
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Stored as given, not copied, so the caller's later changes to the list show here once the
     * adapter is notified.
     */
    ArrayList<JSONObject> data;
    SimpleCallback<Integer, String, Object> callback;
    /**
     * When true, rows may show a download icon in place of the menu icon, and the popup gains a
     * Sync entry.
     */
    boolean isOpenCallList;

    public ServiceCallAdapter(Context context, ArrayList<JSONObject> data, SimpleCallback<Integer, String, Object> callback, boolean isOpenCallList) {
        this.context = context;
        this.data = data;
        this.callback = callback;
        this.isOpenCallList = isOpenCallList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        ItemScheduleListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_schedule_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any JSONException from getString, such as a missing key, stops binding this row at that
        // field and is only printed, so later fields keep whatever the recycled view last showed.
        try {
            if (isOpenCallList) {
                if (data.get(position).getString("DataStatus").equalsIgnoreCase("1")) {
                    holder.binding.ivOptions.setImageResource(R.drawable.icon_customer_details_row_download);
                } else {
                    holder.binding.ivOptions.setImageResource(R.drawable.ic_baseline_more_vert_grey_24);
                }
            }
            String tvScheduleDate = "";
            tvScheduleDate = Utls.formateDateFromSQL("MMM dd, yyyy", data.get(position).getString("ScheduleDate"));
            String arrivalWindow = data.get(position).getString("ArrivalWindow");
            // A JSON null comes back from getString as the text "null", so it is blanked here like
            // a real null.
            arrivalWindow = (arrivalWindow == null || arrivalWindow.equals("null")) ? "" : arrivalWindow;
            // With no arrival window, the date still gets a trailing space.
            tvScheduleDate += " " + arrivalWindow;
            holder.binding.tvScheduleDate.setText(tvScheduleDate);

            String tvServiceCallType = data.get(position).getString("ServiceCallType");
            tvServiceCallType = (tvServiceCallType == null || tvServiceCallType.equals("null")) ? "" : tvServiceCallType;
            holder.binding.tvServiceCallType.setText(tvServiceCallType);

            String ProblemDescription = data.get(position).getString("ProblemDescription");
            ProblemDescription = (ProblemDescription == null || ProblemDescription.equals("null")) ? "" : ProblemDescription;
            holder.binding.tvName.setText(data.get(position).getString("TechnicianName"));

            String CustomStatusName = data.get(position).getString("CustomStatusName");
            CustomStatusName = (CustomStatusName == null) ? "" : CustomStatusName;
            holder.binding.tvStatus.setText(CustomStatusName);

            String EditedByMemberName = data.get(position).getString("EditedByMemberName");
            EditedByMemberName = (EditedByMemberName == null || EditedByMemberName.equals("null")) ? "" : EditedByMemberName;
            // Replaces the automatic job's editor id with a fixed readable scheduler label.
            EditedByMemberName = EditedByMemberName.equals("system-auto-job") ? "P3 Auto Scheduler" : EditedByMemberName;
            holder.binding.tvBookedBy.setText(EditedByMemberName);
            // The listener captures the bind-time position and reads DataStatus again on click, so
            // the decision follows the row's current JSON value.
            holder.binding.ivOptions.setOnClickListener(v -> {
                try {
                    if (isOpenCallList && data.get(position).getString("DataStatus").equalsIgnoreCase("1")) {
                        callback.simpleCallBack(1000, "ScheduleDownload", data.get(position));
                    } else {
                        showOptions(v, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it always matches what onBindViewHolder indexes.
        return data.size();
    }


    /**
     * Builds a fresh popup on each tap; i is the adapter position captured when the row was bound.
     */
    private void showOptions(View v, int i) {
        v.setFocusable(true);
        PopupWindow popupWindow = new PopupWindow(context);
        LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(25, 10, 25, 10);
        linearLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(param);
        // The margins still apply even though they are set after setLayoutParams, because the view
        // holds this same params object.
        param.setMargins(10, 10, 10, 10);
        // One params object is shared by both menu entries, giving each a 5-pixel top and bottom
        // margin.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.topMargin = 5;
        layoutParam.bottomMargin = 5;
        try {
            TextView tv = new TextView(context);
            tv.setTextSize(16);
            tv.setText("View");
            tv.setPadding(2, 5, 2, 5);
            tv.setLayoutParams(layoutParam);
            linearLayout.addView(tv);
            tv.setOnClickListener(v1 -> {
                // The popup is dismissed before the callback runs, so the callback's handling
                // starts with the menu already closed.
                popupWindow.dismiss();
                callback.simpleCallBack(1000, "ScheduleView", data.get(i));
            });

            if (isOpenCallList) {
                TextView tv2 = new TextView(context);
                tv2.setTextSize(16);
                tv2.setText("Sync");
                tv2.setPadding(2, 5, 2, 5);
                tv2.setLayoutParams(layoutParam);
                linearLayout.addView(tv2);
                tv2.setOnClickListener(v1 -> {
                    popupWindow.dismiss();
                    callback.simpleCallBack(1000, "ScheduleSync", data.get(i));
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A transparent background lets the popup_layout_shade drawable on the layout supply the
        // visible look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The negative x offset shifts the popup 100 pixels left of the anchor icon's position.
        int OFFSET_X = -100;
        int OFFSET_Y = 0;
        popupWindow.showAsDropDown(v, OFFSET_X, OFFSET_Y, Gravity.CENTER);
        // The elevation is applied to the popup after it is already showing.
        popupWindow.setElevation(10);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder can reach the row's views without looking them up.
         */
        ItemScheduleListBinding binding;

        public ViewHolder(ItemScheduleListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
