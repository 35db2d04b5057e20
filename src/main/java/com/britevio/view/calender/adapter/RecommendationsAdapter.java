/*
 * Shows recommendation timeline rows, each with a date, a title and a main text line chosen by the
 * item's type. "NotAuthorized" and "DeclinedItem" rows show an underlined invoice number and
 * amount, and tapping the number sends "ViewInvoice" with the invoice IDs and number.
 * "RevenueNote" rows show the note, and "SAdata" rows show a description and amount. Any item list
 * is joined into a notes block below the main line.
 */
package com.britevio.view.calender.adapter;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecommendationsBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.ServiceCall.Recommendation;

import java.util.ArrayList;

public class RecommendationsAdapter extends RecyclerView.Adapter<RecommendationsAdapter.ViewHolder> {

    ArrayList<Recommendation> data;
    SimpleCallback<Integer, String, Object> callback;
    int isFromViewAppointment;

    public RecommendationsAdapter(ArrayList<Recommendation> data, SimpleCallback<Integer, String, Object> callback, int isFromViewAppointment) {
        this.data = data;
        this.callback = callback;
        this.isFromViewAppointment = isFromViewAppointment;
    }

    private LayoutInflater layoutInflater;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        ApptTblRowRecommendationsBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.appt_tbl_row_recommendations, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binding.tvInvoiceDate.setText(data.get(position).getDate());
        holder.binding.tvInvoiceStatus.setText(data.get(position).getTitle());
        // The amount is rounded through Utls before it is inserted into the "($amount)" suffix.
        float amount = Utls.roundOffNumberToFloat(data.get(position).getAmount());
        // Recycled holders may carry a listener from an invoice row, so it is cleared first; only
        // the invoice types set a new one.
        holder.binding.tvInvoiceNum.setOnClickListener(null);
        if (data.get(position).getType().equalsIgnoreCase("NotAuthorized") || data.get(position).getType().equalsIgnoreCase("DeclinedItem")) {
            // For invoice number "INV100" and amount 12.5 the text is "INV100($12.5)", and only
            // the first six characters, the invoice number, are underlined.
            SpannableString content = new SpannableString(data.get(position).getInvoiceno() + "($" + amount + ")");
            content.setSpan(new UnderlineSpan(), 0, data.get(position).getInvoiceno().length(), 0);
            holder.binding.tvInvoiceNum.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("ID", "" + data.get(position).getInvoiceID());
                bundle.putString("InvoiceID", "" + data.get(position).getInvoiceUUID());
                bundle.putString("InvoiceNo", data.get(position).getInvoiceno());
                callback.simpleCallBack(1, "ViewInvoice", bundle);
            });
            holder.binding.tvInvoiceNum.setText(content);
        } else if(data.get(position).getType().equalsIgnoreCase("RevenueNote")) {
            holder.binding.tvInvoiceNum.setText(data.get(position).getNote());
        } else  if(data.get(position).getType().equalsIgnoreCase("SAdata")) {
            holder.binding.tvInvoiceNum.setText(data.get(position).getSA_Desc() + "($" + amount + ")");
        }
        // When items exist they are shown one per line, and the main line loses its bottom padding
        // so the notes sit close under it; otherwise the notes are hidden and the padding is 10.
        if (data.get(position).getItem() != null && !data.get(position).getItem().isEmpty() && data.get(position).getItem().size() > 0) {
            holder.binding.tvInvoiceNum.setPadding(5, 2, 5, 0);
            holder.binding.tvInvoiceNotes.setVisibility(View.VISIBLE);
            String items = TextUtils.join("\n",data.get(position).getItem());
            holder.binding.tvInvoiceNotes.setText(items);
        } else {
            holder.binding.tvInvoiceNotes.setVisibility(View.GONE);
            holder.binding.tvInvoiceNum.setPadding(5, 2, 5, 10);
        }
        try {
            // The last row hides its vline so the connector stops at the final entry.
            if(data.size() -1 == position) {
                holder.binding.vline.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ApptTblRowRecommendationsBinding binding;

        public ViewHolder(@NonNull ApptTblRowRecommendationsBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}
