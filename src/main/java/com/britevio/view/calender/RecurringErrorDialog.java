/*
 * Shows a list of errors in a dialog without a title, one row per Error with its name and its
 * start and end time. The constructor inflates the bound layout, sets the window width from the
 * _700dp dimension with a 0.8 dim, and attaches RecErrorAdapter to the list view. The close icon
 * and the back button both dismiss the dialog.
 */
package com.britevio.view.calender;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.DialogRecurringErrorsBinding;
import com.britevio.p3phoneapp.databinding.ItemRecurringErrorBinding;
import com.britevio.ppp.model.ServiceCall.Error;

import java.util.ArrayList;

public class RecurringErrorDialog extends Dialog implements View.OnClickListener {

    DialogRecurringErrorsBinding binding;
    Context ctx;

    /**
     * The list reference is passed straight to the adapter, which reads it on every getCount and
     * getView; arrError must not be null, since getCount calls size on it.
     */
    public RecurringErrorDialog(Context context,ArrayList<Error> arrError) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.dialog_recurring_errors,null,false);
        setContentView(binding.getRoot());
        ctx = context;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = ctx.getResources().getDimensionPixelSize(R.dimen._700dp);
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        binding.ivClose.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        RecErrorAdapter recErrorAdapter = new RecErrorAdapter(ctx,arrError);
        binding.lvErrors.setAdapter(recErrorAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    /**
     * Adapter over the error list; each row view keeps its binding in its tag, so recycled views
     * skip inflation and only have their texts reset.
     */
    public static class RecErrorAdapter extends BaseAdapter {
        Context context;
        ArrayList<Error> arrItem;

        public RecErrorAdapter(Context ctx,ArrayList<Error> list){
            this.context = ctx;
            arrItem = list;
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ItemRecurringErrorBinding binding;
            if (view == null) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_recurring_error, null, false);
                view = binding.getRoot();
                view.setTag(binding);
            } else {
                binding = (ItemRecurringErrorBinding) view.getTag();
            }

            binding.tvTecName.setText(arrItem.get(position).getName());
            // The time cell reads as the start value, the word to, then the end value.
            binding.tvDateTime.setText(arrItem.get(position).getStartTime() +" to "+arrItem.get(position).getEndTime());
            return view;
        }
    }
}
