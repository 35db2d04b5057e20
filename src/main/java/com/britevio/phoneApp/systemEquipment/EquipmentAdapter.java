/*
 * Shows equipment records in a RecyclerView, one card per JSONObject, with type, make, model,
 * serial, formatted install and warranty dates, description and a swipeable pager of photos.
 * ImageName holds "|"-separated file names under Utls.getEqpmntImgFilePath, and only files that
 * exist go into the pager. setUiPageViewController draws a dot for each photo, highlights the
 * current page and shows the placeholder image when no photo is left. The option icon opens a
 * popup whose Edit and Sync entries call the callback with code 1000, the tag "EditEquip" or
 * "SyncEquip" and that row's JSONObject.
 */
package com.britevio.phoneApp.systemEquipment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.ItemEquipmentListBinding;
import com.britevio.photo.PhotoViewPagerAdapter;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.ViewHolder> {
    /**
     * Created once from the first parent's context and reused for every later view holder.
     */
    private LayoutInflater layoutInflater;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        ItemEquipmentListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_equipment_list, parent, false);

        return new ViewHolder(binding);
    }

    Context context;
    /**
     * Held by reference as passed in; getItemCount and every bind read this list directly.
     */
    ArrayList<JSONObject> data;
    SimpleCallback<Integer, String, Object> callback;

    public EquipmentAdapter(Context context, ArrayList<JSONObject> data,
                            SimpleCallback<Integer, String, Object> callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    /**
     * Any missing key makes getString throw, and the outer catch then leaves the rest of that card
     * as it was; photo errors are caught separately, so the text fields are already set by then.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            holder.binding.tvEquipmentTypeNameTitle.setText(data.get(position).getString("EQTypeName"));
            holder.binding.tvEquipmentTypeName.setText(data.get(position).getString("EQTypeName"));
            holder.binding.tvEquipmentMake.setText(data.get(position).getString("Make"));
            holder.binding.tvEquipmentModel.setText(data.get(position).getString("Model"));
            holder.binding.tvEquipmentSerial.setText(data.get(position).getString("SerialNumber"));
            String _installDate = data.get(position).getString("InstallationDate");
            // Empty dates and the all-zero SQL date are shown as blank, so a recycled view does
            // not keep text from the row it was last bound to.
            if (!_installDate.isEmpty() && !_installDate.equalsIgnoreCase("0000-00-00 00:00:00")) {
                holder.binding.tvEquipmentInstallDate.setText(Utls.formateDateFromSQL(
                        "MMM dd, yyyy", _installDate));
            } else {
                holder.binding.tvEquipmentInstallDate.setText("");
            }
            String _expDate = data.get(position).getString("WarrantyExpirationDate");
            if (!_expDate.isEmpty() && !_expDate.equalsIgnoreCase("0000-00-00 00:00:00")) {
                holder.binding.tvEquipmentExpDate.setText(Utls.formateDateFromSQL(
                        "MMM dd, yyyy", _expDate));
            } else {
                holder.binding.tvEquipmentExpDate.setText("");
            }
            holder.binding.tvEquipmentDesc.setText(data.get(position).getString("Description"));

            // The lambda captures the position at bind time, and showOptions hands
            // data.get(position) to the callback.
            holder.binding.ivOption.setOnClickListener(view -> {
                showOptions(view, position);
            });

            ArrayList<String> _imgList = new ArrayList<>();
            try {
                String fName = data.get(position).getString("ImageName");
                // Starts empty so an empty ImageName shows the placeholder. The pipe is escaped
                // because split takes a regex: "a.jpg|b.jpg" gives two names.
                String[] _imgArr = new String[0];
                if (!fName.isEmpty()) {
                    _imgArr = fName.split("\\|");
                }
                if (_imgArr.length > 0) {
                    // The pager is shown once any name is present, even if none of the files
                    // exist; then _imgList is empty and the call with a count of 0 below makes the
                    // placeholder visible again.
                    holder.binding.ivEquipmentImage.setVisibility(View.INVISIBLE);
                    holder.binding.vpImageHolder.setVisibility(View.VISIBLE);
                    for (int i = 0; i < _imgArr.length; i++) {
                        File file = new File(Utls.getEqpmntImgFilePath(context) + _imgArr[i]);
                        if (file.exists()) {
                            _imgList.add(file.getAbsolutePath());
                        }
                    }
                    PhotoViewPagerAdapter pagerAdapter = new PhotoViewPagerAdapter(_imgList);
                    holder.binding.vpImageHolder.setAdapter(pagerAdapter);
                    holder.binding.vpImageHolder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Redraws the dots with the newly selected page in black, using the
                            // pager adapter's count.
                            setUiPageViewController(holder.binding.llHolder, holder.binding.ivEquipmentImage,
                                    Objects.requireNonNull(holder.binding.vpImageHolder.getAdapter()).getCount(),
                                    position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Draws the first set of dots with page 0 selected.
                    setUiPageViewController(holder.binding.llHolder, holder.binding.ivEquipmentImage, _imgList.size(), 0);

                } else {
                    holder.binding.ivEquipmentImage.setVisibility(View.VISIBLE);
                    holder.binding.vpImageHolder.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For more than one photo it hides the placeholder and builds dotsCount grey "." views with
     * the currentPage one in black; currentPage must be below dotsCount. Example: 3 photos on page
     * 1 give three dots with the middle one black. With one photo the dots are hidden, and with
     * none the placeholder is shown as well.
     */
    private void setUiPageViewController(LinearLayout llHolder, ImageView ivEquipmentImage,
                                         int dotsCount, int currentPage) {
        if (dotsCount > 1) {
            ivEquipmentImage.setVisibility(View.INVISIBLE);
            llHolder.setVisibility(View.VISIBLE);
            // Clearing first stops dots from piling up when the same holder is bound again or the
            // page changes.
            llHolder.removeAllViews();
            TextView[] dots = new TextView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(".");
                dots[i].setTextSize(30);
                dots[i].setTextColor(context.getResources().getColor(R.color.phone_grey_2));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(2, 0, 2, 0);

                llHolder.addView(dots[i], params);
            }

            // Only the colour differs from the other dots; text and size repeat the loop's values.
            dots[currentPage].setText(".");
            dots[currentPage].setTextSize(30);
            dots[currentPage].setTextColor(context.getResources().getColor(R.color.black));

        } else {
            llHolder.setVisibility(View.INVISIBLE);

            if (dotsCount == 0) {
                ivEquipmentImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the data-binding object so onBindViewHolder reaches the card's views without lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemEquipmentListBinding binding;

        public ViewHolder(@NonNull ItemEquipmentListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Builds the options menu in code as a vertical LinearLayout of two TextViews that share one
     * set of layout params. It is shown as a focusable drop-down anchored to the tapped icon and
     * shifted 100 px to the left.
     */
    private void showOptions(View view, int position) {
        view.setFocusable(true);
        final PopupWindow popupWindow = new PopupWindow(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPaddingRelative(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(paramsLayout);
        paramsLayout.setMargins(10, 10, 10, 10);
        final LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTextView.topMargin = 5;
        paramsTextView.bottomMargin = 5;
        try {
            TextView tvEdit = new TextView(context);
            tvEdit.setTextSize(16);
            tvEdit.setText("Edit");
            tvEdit.setPaddingRelative(5, 5, 5, 5);
            tvEdit.setLayoutParams(paramsTextView);
            layout.addView(tvEdit);

            tvEdit.setOnClickListener(view1 -> {
                popupWindow.dismiss();
                // The popup is dismissed before the callback runs, so the caller can open its own
                // screen or dialog.
                callback.simpleCallBack(1000, "EditEquip", data.get(position));
            });


            TextView tvSync = new TextView(context);
            tvSync.setTextSize(16);
            tvSync.setText("Sync");
            tvSync.setPaddingRelative(5, 5, 5, 5);
            tvSync.setLayoutParams(paramsTextView);
            layout.addView(tvSync);

            tvSync.setOnClickListener(view1 -> {
                popupWindow.dismiss();
                callback.simpleCallBack(1000, "SyncEquip", data.get(position));
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10);
    }

}
