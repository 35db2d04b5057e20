/*
 * Binds a list of invoices into RecyclerView rows. Each row shows an underlined invoice number
 * with its amount, a formatted creation date, a colored status badge and, when allowed, a
 * technician-note button. Taps on the number or the note button go to the host through the
 * callback, with an action name and a payload. The rows keep no state outside their own views.
 */
package com.britevio.view.calender.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ApptTblRowOpenInvoiceBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.InvoiceData;

import java.util.ArrayList;

public class ApptInvoiceAdapter extends RecyclerView.Adapter<ApptInvoiceAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    ArrayList<InvoiceData> data;
    int isOpenInvoice;
    SimpleCallback<Integer, String, Object> callback;
    boolean isFromViewAppointment;


    public ApptInvoiceAdapter(ArrayList<InvoiceData> data, int isOpenInvoice, SimpleCallback<Integer, String, Object> callback, boolean isFromViewAppointment) {
        this.data = data;
        this.isOpenInvoice = isOpenInvoice;
        this.callback = callback;
        this.isFromViewAppointment = isFromViewAppointment;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        // Each holder gets its own binding, so a recycled row is fully reset by the next
        // onBindViewHolder.
        ApptTblRowOpenInvoiceBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_open_invoice, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the invoice number part is underlined. For "INV-7" with amount 120, the text is
        // "INV-7 ($120)" and the underline covers 0..5.
        SpannableString contentNew = new SpannableString(data.get(position).getInvoiceNo() + " ($" + data.get(position).getAmount() + ")");
        contentNew.setSpan(new UnderlineSpan(), 0, data.get(position).getInvoiceNo().length(), 0);

        // On tap, this reports "ViewInvoice" with the id, invoice ID and number, read from the
        // position this row was bound with.
        holder.binding.tvInvoiceNo.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("ID", data.get(position).getId());
            bundle.putString("InvoiceID", data.get(position).getInvoiceID());
            bundle.putString("InvoiceNo", data.get(position).getInvoiceNo());
            callback.simpleCallBack(1, "ViewInvoice", bundle);
        });
        holder.binding.tvInvoiceNo.setText(contentNew);
        holder.binding.tvDate.setText(InvoiceUtls.getFormatedDate(data.get(position).getCreatedDate()));

        String status = data.get(position).getInvoiceStatus();

        // Status matching ignores case. Any status other than the two named ones, including
        // unknown values, falls to the third background with white text.
        if (status.equalsIgnoreCase("Work Authorized")) {
            holder.binding.tvInvStatus.setBackgroundResource(R.color.appt_inv_work_auth);
            holder.binding.tvInvStatus.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (status.equalsIgnoreCase("Complete & Not Paid")) {
            holder.binding.tvInvStatus.setBackgroundResource(R.color.appt_inv_comp_and_not_paid);
            holder.binding.tvInvStatus.setTextColor(Color.parseColor("#5B5B5B"));
        } else {
            holder.binding.tvInvStatus.setBackgroundResource(R.color.appt_inv_comp_and_paid);
            holder.binding.tvInvStatus.setTextColor(Color.parseColor("#FFFFFF"));
        }

        holder.binding.tvInvStatus.setText(data.get(position).getInvoiceStatus());
        // The note button is shown only for a non-empty note when isFromViewAppointment is false.
        // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the same
        // either way.
        if (!data.get(position).getTechnicianNote().isEmpty() && !isFromViewAppointment) {
            holder.binding.ivCopy.setVisibility(View.VISIBLE);
            // The tag holds the note text, and a tap sends "OpenInv" with the note string as the
            // payload.
            holder.binding.ivCopy.setTag(data.get(holder.getAdapterPosition()).getTechnicianNote());
            holder.binding.ivCopy.setOnClickListener(view -> {
                callback.simpleCallBack(1, "OpenInv", data.get(position).getTechnicianNote());
            });

        } else {
            holder.binding.ivCopy.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ApptTblRowOpenInvoiceBinding binding;

        public ViewHolder(ApptTblRowOpenInvoiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
