/*
 * Lists templates from JSON objects as single-choice checkbox rows labelled with DisplayName.
 * Tapping a row marks it as the checked position, sends its ID string to the listener set through
 * setOnShareClickedListener, and redraws the list so only that row stays checked.
 */
package com.britevio.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ESMTemplateAdapter extends BaseAdapter {

    Context context;
    ArrayList<JSONObject> arrItem;
    OnShareClickedListener mCallback;
    /**
     * Position drawn checked on each bind; -1 until a row is tapped.
     */
    private int lastCheckedPosition = -1;
    public int itemId = -1;

    public ESMTemplateAdapter(Context context, ArrayList<JSONObject> sharedList) {
        this.context = context;
        arrItem = sharedList;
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

    static class ViewHolder {
        CheckBox cbSelectItem;
        /**
         * The row's root view, kept so the click listener can be attached again on every bind.
         */
        View convertView;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = mInflater.inflate(R.layout.esm_template_list_item, null);
            holder.cbSelectItem = (CheckBox) view.findViewById(R.id.cbSelectItem);


            holder.convertView = view;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            // getString throws when DisplayName is missing; the exception is logged and the label
            // is left unchanged.
            holder.cbSelectItem.setText(arrItem.get(position).getString("DisplayName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        /*****
         * toggle checkbox
         *****/

        if (lastCheckedPosition == position) {

            holder.cbSelectItem.setChecked(true);
        } else {
            holder.cbSelectItem.setChecked(false);
        }


        // The listener is replaced on every bind so it always refers to the position this row
        // currently shows.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is stored before ID is read, so if ID is missing the selection
                    // is recorded but neither the listener call nor the redraw runs.
                    lastCheckedPosition = position;
                    mCallback.ShareClicked((arrItem.get(position).getString("ID")));
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        return view;
    }

    public interface OnShareClickedListener {
        public void ShareClicked(String id);
    }

    public void setOnShareClickedListener(
            OnShareClickedListener listener) {
        this.mCallback = listener;
    }
}
