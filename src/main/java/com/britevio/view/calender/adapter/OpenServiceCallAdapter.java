/*
 * Lists open service calls as rows with an underlined call type, a formatted date, a status badge
 * and a single-choice checkbox. Tapping the call type sends "ViewSchedule" through the callback
 * with the schedule ID and type in a Bundle. Checking a row sends "OpenSC" with that row's
 * OpenCallData. lastCheckedPosition is shared across all rows, so at most one row shows as
 * checked.
 */
package com.britevio.view.calender.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ApptTblRowOpenServiceCallBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.OpenCallData;

import java.util.ArrayList;

public class OpenServiceCallAdapter extends RecyclerView.Adapter<OpenServiceCallAdapter.ViewHolder> {

    ArrayList<OpenCallData> data;
    SimpleCallback<Integer, String, Object> callback;
    boolean isFromViewAppointment;

    public OpenServiceCallAdapter(ArrayList<OpenCallData> data, SimpleCallback<Integer, String, Object> callback, boolean isFromViewAppointment) {
        this.data = data;
        this.callback = callback;
        this.isFromViewAppointment = isFromViewAppointment;
    }

    private LayoutInflater layoutInflater;
    /**
     * Index of the checked row, or -1 when none is checked; a full rebind after every tap keeps
     * every checkbox image in line with it.
     */
    private int lastCheckedPosition = -1;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        ApptTblRowOpenServiceCallBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_open_service_call, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpannableString content = new SpannableString(data.get(position).getServiceCallType());
        // The underline covers the whole call type string, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0,data.get(position).getServiceCallType().length(), 0);
        holder.binding.tvServiceCallType.setText(content);
        holder.binding.tvDate.setText(InvoiceUtls.getFormatedDate(data.get(position).getDisplayDate()));
        holder.binding.tvServiceCallType.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The schedule ID is sent as a string by concatenating it with an empty string.
            bundle.putString("ID", "" + data.get(position).getScheduleID());
            bundle.putString("ServiceCallType", data.get(position).getServiceCallType());
            callback.simpleCallBack(1, "ViewSchedule", bundle);
        });
        if(isFromViewAppointment){
            // INVISIBLE, not GONE, hides the checkbox in view-appointment mode but keeps its
            // space, so the columns still line up.
            holder.binding.ivSelect.setVisibility(View.INVISIBLE);
        }
        // A technician ID of 0 means no one is assigned: the badge reads "Open" on black instead
        // of showing the custom status.
        if (data.get(position).getTechnicianID() == 0) {
            holder.binding.tvInvStatus.setText("Open");
            holder.binding.tvInvStatus.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            holder.binding.tvInvStatus.setText(data.get(position).getCustomStatusName());

            try {
                // Only the last six characters are used as the RGB hex colour, so an alpha prefix
                // is dropped: "#FF1A2B3C" becomes "1A2B3C", which becomes "#1A2B3C". A value that
                // is null, shorter than six characters or not hex throws, and the badge falls back
                // to grey.
                String statusColor = data.get(position).getStatusColor();
                statusColor = statusColor.substring(statusColor.length() - 6, statusColor.length());
                holder.binding.tvInvStatus.setBackgroundColor(Color.parseColor("#" + statusColor));
            } catch (Exception e) {
                holder.binding.tvInvStatus.setBackgroundColor(Color.parseColor("#7a7878"));
            }
        }
        // The position is stored on the checkbox so the click listener can compare it with
        // lastCheckedPosition.
        holder.binding.ivSelect.setTag(position);
        int pos = (int) holder.binding.ivSelect.getTag();

        if (lastCheckedPosition == pos) {
            holder.binding.ivSelect.setImageResource(R.drawable.ic_check_box);
        } else {
            holder.binding.ivSelect.setImageResource(R.drawable.ic_check_box_outline);
        }

        holder.binding.ivSelect.setOnClickListener(v -> {
            // A tap selects this row unless it is already the checked row, in which case the tap
            // unchecks it.
            if (lastCheckedPosition != (int) holder.binding.ivSelect.getTag()) {
                lastCheckedPosition = (int) holder.binding.ivSelect.getTag();
                holder.binding.ivSelect.setImageResource(R.drawable.ic_check_box);
                // The callback fires only when a row becomes checked, not when it is unchecked.
                callback.simpleCallBack(1, "OpenSC", data.get(holder.getAdapterPosition()));
                holder.binding.getRoot().setTag(1);
            } else {
                lastCheckedPosition = -1;
                holder.binding.ivSelect.setImageResource(R.drawable.ic_check_box_outline);
                holder.binding.getRoot().setTag(null);
            }
            // Rebinding every row clears the check image on the row that was checked before, since
            // only the tapped holder's image was set directly.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ApptTblRowOpenServiceCallBinding binding;

        public ViewHolder(@NonNull ApptTblRowOpenServiceCallBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}
