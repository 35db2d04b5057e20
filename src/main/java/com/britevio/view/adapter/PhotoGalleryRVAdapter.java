/*
 * The nested RecyclerView adapter binds each GalleryImageModel's bitmap and name into an inflated
 * gallery cell. It forwards taps to a listener set from outside. The adapter never decides what is
 * selected: it can only clear the selected state of cells as they are rebound, and only after the
 * caller turns that on through updateSelection.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.model.structure.GalleryImageModel;
import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

/**
 * Adapters of the photo gallery screens.
 */
public class PhotoGalleryRVAdapter {

    /**
     * Grid cells of thumbnails with their file names. A tap goes to the ItemClickListener with the
     * cell view and its position; the cell's selected state is left to the listener.
     */
    public static class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        /**
         * The caller's list is held as given, so changes to it appear only after the caller
         * notifies the adapter.
         */
        private ArrayList<GalleryImageModel> imageList;
        private LayoutInflater inflater;
        private ItemClickListener clickListener;
        /**
         * When set, every cell that is bound again loses its selected state.
         */
        private boolean clearSelection;

        public MyRecyclerViewAdapter(Context context, ArrayList<GalleryImageModel> imageList) {
            this.inflater = LayoutInflater.from(context);
            this.imageList = imageList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_photo_gallery, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GalleryImageModel model = imageList.get(position);
            holder.ivImage.setImageBitmap(model.getBitmap());
            holder.tvName.setText(model.getImageName());
            // This only clears and never sets the selected state. With the flag off, a recycled
            // cell keeps whatever selected state its view had before.
            if (clearSelection) {
                holder.itemView.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        public void updateSelection(boolean clearSelection) {
            // The flag affects only cells bound after this call. The adapter does not rebind
            // anything itself, so the caller must notify it for visible cells to change.
            this.clearSelection = clearSelection;
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ivImage;
            TextView tvName;

            ViewHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.ivImage);
                tvName = itemView.findViewById(R.id.tvName);
                // The listener is on the whole cell, so a tap anywhere on it counts, not only on
                // the image.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at tap time and passed on as is. During list updates it
                    // can be RecyclerView.NO_POSITION (-1).
                    clickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
