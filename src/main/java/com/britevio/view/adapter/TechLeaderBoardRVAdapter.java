/*
 * Backs a RecyclerView with one leaderboard row per entry in a list of strings. onCreateViewHolder
 * inflates the row layout and the ViewHolder caches its child views; onBindViewHolder then fills
 * them. The list only sets how many rows exist, since binding reads neither the list nor the
 * position.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

public class TechLeaderBoardRVAdapter extends RecyclerView.Adapter<TechLeaderBoardRVAdapter.ViewHolder> {

    private ArrayList<String> list;
    Context context;

    public TechLeaderBoardRVAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TechLeaderBoardRVAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tec_leaderboard, viewGroup, false);
        TechLeaderBoardRVAdapter.ViewHolder viewHolder = new TechLeaderBoardRVAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TechLeaderBoardRVAdapter.ViewHolder holder, int position) {

        // Every text field is set to an empty string, so a recycled holder never shows text left
        // from an earlier row. The technician image and container layout are not touched.
        holder.tvTechName.setText("");
        holder.tvNoOfSCalls.setText("");
        holder.tvTotalSales.setText("");
        holder.tvAvgServiceTickets.setText("");
        holder.tvAvgMaintTickets.setText("");
        holder.tvNoOfSASold.setText("");
        holder.tvSaClosingRate.setText("");


    }

    /**
     * Looks up each child view once when the holder is created, so later binds avoid repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTechImg;
        TextView tvTechName, tvNoOfSCalls, tvTotalSales, tvAvgServiceTickets, tvAvgMaintTickets, tvNoOfSASold, tvSaClosingRate;
        LinearLayout llContainerLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivTechImg = itemView.findViewById(R.id.ivTechImg);
            this.tvTechName = itemView.findViewById(R.id.tvTechName);
            this.tvNoOfSCalls = itemView.findViewById(R.id.tvNoOfSCalls);
            this.tvTotalSales = itemView.findViewById(R.id.tvTotalSales);
            this.tvAvgServiceTickets = itemView.findViewById(R.id.tvAvgServiceTickets);
            this.tvAvgMaintTickets = itemView.findViewById(R.id.tvAvgMaintTickets);
            this.tvNoOfSASold = itemView.findViewById(R.id.tvNoOfSASold);
            this.tvSaClosingRate = itemView.findViewById(R.id.tvSaClosingRate);
            this.llContainerLayout = itemView.findViewById(R.id.llContainerLayout);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
