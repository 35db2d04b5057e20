/*
 * Fills the repair-category grid items, each with an image loaded from app-private storage and a
 * name. A tap is not handled here: it goes to the SimpleCallback with status 1, the adapter's type
 * string as the request code and the tapped row's JSONObject, so the owner decides what happens
 * next. Each row must carry "Image", a file name relative to the app's data directory, and "Name".
 */
package com.britevio.phoneApp.repair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ItemRepairCategoryBinding;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Passed back unchanged as the request code so one callback can tell adapters apart; the
     * category fragment passes "Category" here and checks for it.
     */
    String type;
    ArrayList<JSONObject> data;
    SimpleCallback<Integer, String, Object> callback;

    public RepairAdapter(Context context, String type, ArrayList<JSONObject> data, SimpleCallback<Integer, String, Object> callback) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());
        ItemRepairCategoryBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_repair_category, parent, false);
        return new ViewHolder(binding);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        try {
            // The path is built as data/data/<package name>/<Image value>; a file that is missing
            // or can't be read shows the placeholder through error().
            File imageFile = new File("data/data/" + context.getPackageName() + "/" + data.get(position).getString("Image"));
            Picasso.get().load(imageFile).placeholder(R.drawable.ppp_placeholder).error(R.drawable.ppp_placeholder).into(holder.binding.ivRepair);

            holder.binding.tvTitle.setText(data.get(position).getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemRepairCategoryBinding binding;

        public ViewHolder(ItemRepairCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is attached once per holder, not on each bind, so the row it reports
            // comes from the holder's position at tap time.
            binding.view.setOnClickListener(view -> {
                try {
                    // If getAdapterPosition returns NO_POSITION (-1), data.get throws, and the
                    // catch below logs it instead of calling back.
                    callback.simpleCallBack(1, type, data.get(getAdapterPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
