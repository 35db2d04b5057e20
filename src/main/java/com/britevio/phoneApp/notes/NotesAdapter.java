/*
 * Shows a list of note rows, each a JSONObject, in a RecyclerView and offers per-row actions
 * through a popup menu. onBindViewHolder fills in each row's date, author and text, and wires its
 * options icon to showOptions, which builds the popup in code. Picking a popup item closes the
 * popup and passes the row's JSONObject to the callback with status 1000 and the key "NotesEdit"
 * or "NotesSync". NotesListFragment is the callback that acts on these keys. The constructor
 * stores the list itself, not a copy, so later changes to that list object show up here.
 */
package com.britevio.phoneApp.notes;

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
import com.britevio.p3phoneapp.databinding.ItemNotesListBinding;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    SimpleCallback<Integer, String, Object> callback;
    ArrayList<JSONObject> data;
    /**
     * Compared case-insensitively with each row's AddedByUserID to decide whether the Edit Note
     * item appears in that row's popup.
     */
    String TechnicianId;

    public NotesAdapter(Context context, ArrayList<JSONObject> data, SimpleCallback<Integer, String, Object> callback,String TechnicianId) {
        this.context = context;
        this.data = data;
        this.callback = callback;
        this.TechnicianId = TechnicianId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and reused for every
        // later view holder.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        ItemNotesListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_notes_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A row that lacks one of these keys throws from getString. The exception is only printed,
        // and the fields after the failing one are left unset. Rows built by
        // NotesListFragment.fetchData carry every selected column, with SQL nulls stored as empty
        // strings.
        try {
            holder.binding.tvNotesDate.setText(Utls.formateDateFromSQL("MMM dd, yyyy", data.get(position).getString("NotesDate")));
            holder.binding.tvUser.setText(data.get(position).getString("AddedByUserName"));
            holder.binding.tvNote.setText(data.get(position).getString("NotesDetails"));

            // The listener keeps the position given at bind time, so the popup acts on the row at
            // that index of data.
            holder.binding.ivOptions.setOnClickListener(view -> {
                showOptions(view,position);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemNotesListBinding binding;

        public ViewHolder(ItemNotesListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }

    /**
     * Builds a vertical LinearLayout of TextViews inside a focusable PopupWindow, anchored below
     * the tapped icon and shifted 100 pixels left. Sync is offered for every row, and Edit Note
     * only when the author check passes. If reading AddedByUserID throws, the catch skips both
     * items and the popup is shown empty.
     */
    private void showOptions(View v,int position){
        v.setFocusable(true);
        PopupWindow window = new PopupWindow(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25,10,25,10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layoutParams.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 5;
        params.bottomMargin = 5;
        try {
            // Only the note's author may edit it
            if(data.get(position).getString("AddedByUserID").equalsIgnoreCase(TechnicianId)){
                TextView edit = new TextView(context);
                edit.setTextSize(16);
                edit.setText("Edit Note");
                edit.setPadding(2,5,2,5);
                edit.setLayoutParams(params);
                layout.addView(edit);
                // The popup is dismissed before the callback, because the callback navigates to
                // the edit screen.
                edit.setOnClickListener(e->{
                    window.dismiss();
                    callback.simpleCallBack(1000,"NotesEdit",data.get(position));
                });
            }

            TextView sync = new TextView(context);
            sync.setTextSize(16);
            sync.setText("Sync");
            sync.setPadding(2,5,2,5);
            sync.setLayoutParams(params);
            layout.addView(sync);
            sync.setOnClickListener(e->{
                window.dismiss();
                callback.simpleCallBack(1000,"NotesSync",data.get(position));
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        window.setContentView(layout);
        window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(v,-100,0, Gravity.CENTER);
        window.setElevation(10);
    }
}
