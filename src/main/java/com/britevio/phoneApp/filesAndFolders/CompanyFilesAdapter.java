/*
 * Binds a list of JSONObject rows to folder_list_item views, showing each row's Name and sending
 * the user's choice back through the SimpleCallback it is given. The isFiles flag picks one of two
 * modes. In folder mode a tap on the row calls the callback at once with request code "Folder" and
 * the option icon is hidden. In files mode the icon is shown, and a tap opens a small popup whose
 * single "View" entry calls the callback with "Files". Both modes pass status 1 and the row's
 * JSONObject, so the host fragment acts on the request code.
 */
package com.britevio.phoneApp.filesAndFolders;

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

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FolderListItemBinding;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

public class CompanyFilesAdapter extends RecyclerView.Adapter<CompanyFilesAdapter.ViewHolder> {
    /**
     * Rows to show, one per item; the caller's list is stored as is, so getItemCount follows its
     * current size.
     */
    ArrayList<JSONObject> data;
    Context context;
    /**
     * True selects files mode and false folder mode; nothing reassigns it after construction.
     */
    Boolean isFiles;
    /**
     * Receives (1, request code, row) for each selection; the host fragment filters on the request
     * code.
     */
    SimpleCallback<Integer,String,Object> callback;

    public CompanyFilesAdapter(
            Context context,
            ArrayList<JSONObject> data,
            boolean isFiles,
            SimpleCallback<Integer,String,Object> callback
    ) {
        this.context=context;
        this.data = data;
        this.isFiles = isFiles;
        this.callback=callback;
    }

    /**
     * Created from the first parent's context and reused for every later view holder.
     */
    private LayoutInflater layoutInflater;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());

        FolderListItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.folder_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            String requestCode;
            // The request code is fixed per bind and captured by the click lambdas, so the
            // receiver can tell a folder tap from a file view.
            if(isFiles){
                requestCode="Files";
            }else {
                requestCode="Folder";
            }
            // Name is the only column displayed; the folder query aliases Folder_Name to Name so
            // both modes read the same key.
            holder.binding.tvFolderName.setText(data.get(position).getString("Name"));
            if(!isFiles){
                holder.binding.rootView.setOnClickListener(v->{
                    callback.simpleCallBack(1,requestCode,data.get(position));
                });
                // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                holder.binding.imageViewOption.setVisibility(View.INVISIBLE);
            }else {
                holder.binding.imageViewOption.setVisibility(View.VISIBLE);
                // The whole row opens the popup; the option icon only serves as the anchor the
                // popup drops down from.
                holder.binding.rootView.setOnClickListener(v->{
                   showOptions(holder.binding.imageViewOption,requestCode,data.get(position));
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FolderListItemBinding binding;

        public ViewHolder(FolderListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    /**
     * Builds the popup in code as a padded vertical LinearLayout holding one "View" entry, then
     * shows it below the anchor, shifted 100 px to the left.
     */
    private void showOptions(View v,String requestCode,JSONObject obj){
        v.setFocusable(true);
        PopupWindow popup = new PopupWindow(context);
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setPadding(25, 10, 25, 10);
        parent.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(layoutParams);
        layoutParams.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = 5;
        layoutParams2.bottomMargin = 5;

        try {
            TextView tvFilter= new TextView(context);
            tvFilter.setTextSize(16f);
            tvFilter.setText("View");
            tvFilter.setPadding(2,5,2,5);
            tvFilter.setLayoutParams(layoutParams2);
            parent.addView(tvFilter);
            // The popup is dismissed before the callback so it does not stay on screen over
            // whatever the callback opens.
            tvFilter.setOnClickListener(a->{
                popup.dismiss();
                callback.simpleCallBack(1,requestCode,obj);

            });
        }catch (Exception e){
            e.printStackTrace();
        }
        popup.setContentView(parent);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable can be closed by back or by a touch outside
        // it; the transparent drawable leaves the shaded layout as the only visible background.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popup.setElevation(10);
    }
}
