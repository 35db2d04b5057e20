/*
 * Shows past service calls grouped by month in a RecyclerView, where each month row expands to
 * show one nested sub-row per call. The set of expanded month positions is shared between
 * onBindViewHolder and the month click listener, so a month keeps its expansion when its holder is
 * recycled and rebound. On each bind, showAppts clears the month's container and rebuilds a
 * sub-row for every call in that month. Those sub-rows wire links that report back through the
 * callback with an action name and a Bundle of identifiers. Each call sub-row also toggles its own
 * details when tapped.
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

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ApptTblRowHistoryBinding;
import com.britevio.p3phoneapp.databinding.ApptTblRowHistorySubBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.PastCallData;
import com.britevio.ppp.model.ServiceCall.ServiceCallData;

import java.util.ArrayList;
import java.util.HashSet;

public class ApptHistoryAdapter extends RecyclerView.Adapter<ApptHistoryAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    ArrayList<PastCallData> data;
    SimpleCallback<Integer, String, Object> callback;
    int isFromViewAppointment;
    /**
     * Holds only the binding most recently created in onCreateViewHolder; each ViewHolder keeps
     * its own binding, and all binding code reads the holder's copy.
     */
    ApptTblRowHistoryBinding itemBinding;
    /**
     * Adapter positions of the month rows that are currently expanded. A position is added on
     * expand and removed on collapse, and onBindViewHolder reads the set to restore a recycled
     * holder's state.
     */
    private final HashSet<Integer> expandedMonths = new HashSet<>();

    public ApptHistoryAdapter(ArrayList<PastCallData> data, SimpleCallback<Integer, String, Object> callback, int isFromViewAppointment) {
        this.data = data;
        this.callback = callback;
        this.isFromViewAppointment = isFromViewAppointment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused, including by
        // showAppts for the nested rows. RecyclerView creates a holder before binding it, so the
        // inflater is set before showAppts runs.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        itemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_history, parent, false);
        return new ViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set the arrow, the container visibility and the tag, because a recycled
        // holder may still show another month's state. The llMonth tag mirrors expansion: 1 means
        // expanded and null means collapsed.
        holder.binding.tvMonth.setText(data.get(position).getDate());
        if (expandedMonths.contains(position)) {
            holder.binding.ivMonthArrow.setImageResource(R.drawable.ic_arrow_drop_up_black);
            holder.binding.llContainer.setVisibility(View.VISIBLE);
            holder.binding.llMonth.setTag(1);
        } else {
            holder.binding.ivMonthArrow.setImageResource(R.drawable.ic_arrow_drop_down_black);
            holder.binding.llContainer.setVisibility(View.GONE);
            holder.binding.llMonth.setTag(null);
        }
        // The listener reads the tag rather than the set and flips the views directly, without
        // notifying the adapter. For example, tapping a collapsed month at position 3 shows its
        // container and adds 3 to the set, so a later rebind of position 3 starts expanded.
        holder.binding.llMonth.setOnClickListener(view -> {
            if (holder.binding.llMonth.getTag() == null) {
                holder.binding.ivMonthArrow.setImageResource(R.drawable.ic_arrow_drop_up_black);
                holder.binding.llContainer.setVisibility(View.VISIBLE);
                holder.binding.llMonth.setTag(1);
                expandedMonths.add(holder.getAdapterPosition());
            } else {
                holder.binding.ivMonthArrow.setImageResource(R.drawable.ic_arrow_drop_down_black);
                holder.binding.llContainer.setVisibility(View.GONE);
                holder.binding.llMonth.setTag(null);
                expandedMonths.remove(holder.getAdapterPosition());
            }
        });
        // The sub-rows are rebuilt on every bind, whether or not the month is expanded.
        showAppts(holder);
    }

    private void showAppts(ViewHolder holder) {
        // Clearing first stops sub-rows left from an earlier bind of this recycled holder from
        // piling up in the container.
        holder.binding.llContainer.removeAllViews();
        // The month is looked up with holder.getAdapterPosition(), not the position argument.
        // Inside the loop body, the loop variable shadows the adapter's data field.
        for (ServiceCallData data : data.get(holder.getAdapterPosition()).getData()) {
            // Each call gets a fresh binding inflated with no parent, and it is attached to the
            // month container only at the end of the loop body.
            ApptTblRowHistorySubBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_history_sub, null, false);
            // When the call type is null, the type text keeps its inflated content and gets no
            // underline. Otherwise the underline spans the whole text, so "Repair" is underlined
            // over 0..6.
            if (data.getServiceCallType() != null) {
                SpannableString content = new SpannableString(data.getServiceCallType());
                content.setSpan(new UnderlineSpan(), 0, data.getServiceCallType().length(), 0);
                binding.tvCallType.setText(content);
            }

            binding.tvCallStatus.setText(data.getStatusField());
            // Tapping the call type reports "ViewSchedule" with the call type and the schedule ID
            // as text. String concatenation turns a null object into "null".
            binding.tvCallType.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("ID", data.getScheduleID() + "");
                bundle.putString("ServiceCallType", data.getServiceCallType());
                callback.simpleCallBack(1, "ViewSchedule", bundle);
            });
            try {
                // Use the last six hex digits of the status color
                String colorCode = data.getStatusColor();
                String colorString= colorCode.substring(colorCode.length() - 6, colorCode.length());
                binding.tvCallStatus.setBackgroundColor(Color.parseColor("#" + colorString));
            } catch (Exception e) {
                binding.tvCallStatus.setBackgroundColor(Color.parseColor("#7a7878"));
            }

            binding.tvCallDate.setText(data.getDatemonth());
            binding.tvCalltype.setText(data.getProblemDescription());
            binding.tvTecName.setText(data.getTechnician());

            // The invoice views are filled only when the invoice data and its type are both
            // present. Otherwise every invoice and diagnostic view is hidden, because the
            // diagnostic data is read from the invoice.
            if (data.getInvoiceData() != null && data.getInvoiceData().getType() != null) {
                // Only the invoice number is underlined. With number "1042" and amount 85, the
                // text is "1042($85)" and the underline covers 0..4.
                SpannableString contentNew = new SpannableString(data.getInvoiceData().getInvoiceno() + "($" + data.getInvoiceData().getAmount() + ")");
                contentNew.setSpan(new UnderlineSpan(), 0, data.getInvoiceData().getInvoiceno().length(), 0);
                binding.tvInvoiceNo.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", data.getInvoiceData().getInvoiceID() + "");
                    bundle.putString("InvoiceID", data.getInvoiceData().getInvoiceUUID() + "");
                    bundle.putString("InvoiceNo", data.getInvoiceData().getInvoiceno());
                    callback.simpleCallBack(1, "ViewInvoice", bundle);
                });
                binding.tvInvoiceNo.setText(contentNew);
                binding.tvInvStatus.setText(data.getInvoiceData().getInvoiceStatus());
                // The diagnostic views need both the diagnostic data and its reference number. The
                // four count views take the ok, should-repair, must-repair and not-checked counts.
                if (data.getInvoiceData().getDiagInvoiceData() != null && data.getInvoiceData().getDiagInvoiceData().getDiagnosticRefNo() != null) {
                    SpannableString contentNew1 = new SpannableString(data.getInvoiceData().getDiagInvoiceData().getDiagnosticRefNo());
                    contentNew1.setSpan(new UnderlineSpan(), 0, data.getInvoiceData().getDiagInvoiceData().getDiagnosticRefNo().length(), 0);
                    // Tapping the reference reports "ViewDiagnostics" with the diagnostic id, the
                    // report UUID and the reference number.
                    binding.tvDiagNo.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", data.getInvoiceData().getDiagInvoiceData().getId() + "");
                        bundle.putString("DiagID", data.getInvoiceData().getDiagInvoiceData().getDiagReportUUID() + "");
                        bundle.putString("DiagnosticRefNo", data.getInvoiceData().getDiagInvoiceData().getDiagnosticRefNo());
                        callback.simpleCallBack(1, "ViewDiagnostics", bundle);
                    });
                    binding.tvDiagNo.setText(contentNew1);
                    binding.tvGreen.setText(data.getInvoiceData().getDiagInvoiceData().getOkCount());
                    binding.tvYellow.setText(data.getInvoiceData().getDiagInvoiceData().getShouldRepairCount());
                    binding.tvRed.setText(data.getInvoiceData().getDiagInvoiceData().getMustRepairCount());
                    binding.tvGrey.setText(data.getInvoiceData().getDiagInvoiceData().getNotCheckedCount());
                } else {
                    binding.tvDiagLabel.setVisibility(View.GONE);
                    binding.tvDiagNo.setVisibility(View.GONE);
                    binding.tvGreen.setVisibility(View.GONE);
                    binding.tvYellow.setVisibility(View.GONE);
                    binding.tvRed.setVisibility(View.GONE);
                    binding.tvGrey.setVisibility(View.GONE);
                }
            } else {
                binding.tvInvLabel.setVisibility(View.GONE);
                binding.tvInvoiceNo.setVisibility(View.GONE);
                binding.tvInvStatus.setVisibility(View.GONE);
                binding.tvDiagLabel.setVisibility(View.GONE);
                binding.tvDiagNo.setVisibility(View.GONE);
                binding.tvGreen.setVisibility(View.GONE);
                binding.tvYellow.setVisibility(View.GONE);
                binding.tvRed.setVisibility(View.GONE);
                binding.tvGrey.setVisibility(View.GONE);
            }
            // Whether a call's details are expanded is kept only in the tag of this newly inflated
            // view, so each rebuild of the month starts the call with no tag.
            binding.llServiceCall.setOnClickListener(view -> {
                if (binding.llServiceCall.getTag() == null) {
                    binding.ivServCallArrow.setImageResource(R.drawable.ic_arrow_drop_up_black);
                    binding.llCallDetails.setVisibility(View.VISIBLE);
                    binding.llServiceCall.setTag(1);
                } else {
                    binding.ivServCallArrow.setImageResource(R.drawable.ic_arrow_drop_down_black);
                    binding.llCallDetails.setVisibility(View.GONE);
                    binding.llServiceCall.setTag(null);
                }
            });
            holder.binding.llContainer.addView(binding.getRoot());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ApptTblRowHistoryBinding binding;

        public ViewHolder(ApptTblRowHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
