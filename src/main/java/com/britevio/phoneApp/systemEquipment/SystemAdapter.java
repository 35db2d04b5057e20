/*
 * Shows systems as cards from a list of JSON rows, read by the keys SystemName, SystemWebSynchFlag
 * and EquipWebSynchFlag. Tapping a card reports status 1000, request SystemView and that row to
 * the callback. A card turns red when the system or its equipment has an unsynced flag.
 */
package com.britevio.phoneApp.systemEquipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ItemSystemEquipListBinding;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.ViewHolder> {
  /**
   * Created from the parent's context on the first onCreateViewHolder call and reused afterward.
   */
  private LayoutInflater layoutInflater;
  Context context;
  /**
   * Stored as given rather than copied; getItemCount reads this list's size.
   */
  ArrayList<JSONObject> data;
  SimpleCallback<Integer, String, Object> callback;

  public SystemAdapter(
      Context context, ArrayList<JSONObject> datum, SimpleCallback<Integer, String, Object> call) {
    this.context = context;
    this.data = datum;
    this.callback = call;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }
    ItemSystemEquipListBinding binding =
        DataBindingUtil.inflate(layoutInflater, R.layout.item_system_equip_list, parent, false);
    return new ViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    try {

      holder.binding.titleTV.setText(data.get(position).getString("SystemName"));
      // The listener captures the position at bind time and reports the row bound here.
      holder.binding.cardView.setOnClickListener(view-> callback.simpleCallBack(1000,"SystemView",data.get(position)));

      String equipWebSync = data.get(position).getString("EquipWebSynchFlag");

      // A card is red when SystemWebSynchFlag equals "0" (ignoring case) or the equipment flag
      // text contains a 0 anywhere, so "110" counts. Otherwise the card is white with black text.
      if (data.get(position).getString("SystemWebSynchFlag").equalsIgnoreCase("0") || equipWebSync.contains("0") ) {
        holder.binding.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.red));
        holder.binding.titleTV.setTextColor(context.getResources().getColor(R.color.white));
      } else {
        holder.binding.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        holder.binding.titleTV.setTextColor(context.getResources().getColor(R.color.black));
      }
    } catch (Exception e) {
      // A missing key throws JSONException, which skips the later styling. A recycled card can
      // then keep the colors of the row it showed before.
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    ItemSystemEquipListBinding binding;

    public ViewHolder(@NonNull ItemSystemEquipListBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
