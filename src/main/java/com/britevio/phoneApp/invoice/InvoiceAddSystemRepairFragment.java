/*
 * Lets the user search the local repair task table, shows the matches a page at a time, and gives
 * each row a popup whose single action opens the add-to-cart screen for that task. The customer,
 * location and invoice values read from the arguments in onCreate are passed on unchanged by
 * gotoAddToCart. setTaskList is the one place the list is rebuilt. The search button resets mPage
 * to 0, next and previous move it by one, and view creation or state restore reruns the search
 * when the box holds text. The current search text and mPage drive both the counting query and the
 * paged query.
 */
package com.britevio.phoneApp.invoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddSystemRepairBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.view.dialog.TempDialog;

public class InvoiceAddSystemRepairFragment extends BaseFragment implements View.OnClickListener {
    FragmentInvoiceAddSystemRepairBinding binding;
    String systemId = "";
    String customerId,locationId,bundleId,invoiceId;
    int customerPId, locationPId, doNotEmailFlag;
    /**
     * Zero-based page index used as the LIMIT offset multiplier; the buttons can only move it
     * within range because setTaskList disables them on the first and last pages.
     */
    int mPage = 0;
    /**
     * Page size, used both for the LIMIT clause and for working out the total page count.
     */
    final int NUMBER_RECORDS_IN_PAGE = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            invoiceId = getArguments().getString("InvoiceID");
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding=DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_system_repair,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next and previous change the page, then rerun the query with whatever text is in the box
        // now, not necessarily the text of the last search; scrolling to the top makes the new
        // page start from its first row.
        if (id == R.id.btnNext) {
            mPage++;
            binding.scrollView.fullScroll(ScrollView.FOCUS_UP);
            binding.etSearch.requestFocus();
            setTaskList(binding.etSearch.getText().toString());
        } else if (id == R.id.btnPrevious) {
            mPage--;
            binding.scrollView.fullScroll(ScrollView.FOCUS_UP);
            binding.etSearch.requestFocus();
            setTaskList(binding.etSearch.getText().toString());
        } else if(id == R.id.btnSearchCloud){
            // An empty box does nothing, so the list and page from the previous search stay as
            // they are.
            if(!binding.etSearch.getText().toString().isEmpty()){
                ESMUtils.hideKeyBoard(getActivity(),binding.etSearch);
                // A new search starts from the first page; keeping the old page could give an
                // offset beyond the new result count.
                mPage = 0;
                setTaskList(binding.etSearch.getText().toString());
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so when saved text has been put back into the search box the
        // rows, which are added in code, are rebuilt for it here.
        if(!binding.etSearch.getText().toString().isEmpty()){
            setTaskList(binding.etSearch.getText().toString());
        }
    }

    private void initUi() {
        binding.btnSearchCloud.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        setTitle("Add Repair");
        initBackButton();
    }

    private void initData() {
        setHeader();
        if(!binding.etSearch.getText().toString().isEmpty()){
            setTaskList(binding.etSearch.getText().toString());
        }
    }

    @SuppressLint("Range")
    private void setHeader(){
        try {
			// Only the first row of repair_task_heading is used; with no row or an empty column,
			// the headers keep their layout text, and any exception here is printed and ignored.
			Cursor cursor = getDataBase().rawQuery("SELECT Preferred_Customer, Regular_Price FROM repair_task_heading", null);
			if (cursor.moveToNext()) {
				String prefCustomer = cursor.getString(cursor.getColumnIndexOrThrow("Preferred_Customer"));
				String regularPrice = cursor.getString(cursor.getColumnIndexOrThrow("Regular_Price"));
				if(!prefCustomer.isEmpty())
				binding.tvPrefPriceHeader.setText(prefCustomer);
				if(!regularPrice.isEmpty())
				binding.tvRegularPriceHeader.setText(regularPrice);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @SuppressLint("Range")
    public void setTaskList(String search) {
		// Wrapping in % makes LIKE match the text anywhere, and the same pattern is bound to all
		// three placeholders (task ID, name, description); a % or _ typed by the user also acts as
		// a wildcard.
		String pattern = "%" + search + "%";
		String[] args = new String[]{pattern, pattern, pattern};
		// Old rows are cleared first so each call replaces the list rather than appending to it.
		binding.llRepairTaskList.removeAllViews();
		String sql = "SELECT ID, Task_ID, Name, Labor_Hours, Customer_Description, DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price" +
				" FROM repair_task WHERE DealerSpecific_IsDisplay = 1 and Active = 1 and (Task_ID Like ? OR Name Like ?" +
				" OR Customer_Description Like ?) order by Task_ID";
		Log.d("SQL", sql);

		// The first run is unpaged and only counts matches; the cursor is closed straight away and
		// the query reruns below.
		Cursor cursor = getDataBase().rawQuery(sql, args);

		int mItemCount = cursor.getCount();
		cursor.close();
		// Results that don't fit on one page are paged with LIMIT offset,count
		if (mItemCount > NUMBER_RECORDS_IN_PAGE) {
			// The offset is mPage times the page size, so the second page (mPage 1) gets LIMIT
			// 20,20, rows 21 to 40.
			String PAGE_PARAM = " LIMIT " + (mPage * NUMBER_RECORDS_IN_PAGE) + "," + NUMBER_RECORDS_IN_PAGE;
			sql += PAGE_PARAM;
			// Ceiling division: 45 matches gives 45/20 = 2 with remainder 5, so 3 pages, and the
			// label on the second page reads "2/3".
			int totalPages = mItemCount / NUMBER_RECORDS_IN_PAGE;
			if ((mItemCount % NUMBER_RECORDS_IN_PAGE) != 0) {
				totalPages = totalPages + 1;
			}
			binding.tvPages.setText((mPage + 1) + "/" + totalPages);
			binding.rlPagination.setVisibility(View.VISIBLE);
			if (totalPages == (mPage + 1)) {
				binding.btnNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
				binding.btnNext.setEnabled(false);
			} else {
				binding.btnNext.setImageResource(R.drawable.ic_navigate_next_active_24);
				binding.btnNext.setEnabled(true);
			}

			if (mPage == 0) {
				binding.btnPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
				binding.btnPrevious.setEnabled(false);
			} else {
				binding.btnPrevious.setImageResource(R.drawable.ic_navigate_before_active);
				binding.btnPrevious.setEnabled(true);
			}
		} else {
			// With 20 or fewer matches no LIMIT is added, every match is shown and the pagination
			// bar is hidden.
			binding.rlPagination.setVisibility(View.GONE);
		}

		// Same SQL text and arguments as the count query, plus the LIMIT clause when the results
		// span more than one page.
		cursor = getDataBase().rawQuery(sql, args);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The result headers and list are only made visible once at least one row is
				// found.
				setVisibilitySearchResult(View.VISIBLE);
				do {
					final int ID = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
					final String Task_ID = cursor.getString(cursor.getColumnIndexOrThrow("Task_ID"));
					final String Customer_Description = cursor.getString(cursor.getColumnIndexOrThrow("Customer_Description"));
					final String DealerSpecific_Preferred_Price = "$" + cursor.getString(cursor.getColumnIndexOrThrow("DealerSpecific_Preferred_Price"));
					final String DealerSpecific_Premium_Price = "$" + cursor.getString(cursor.getColumnIndexOrThrow("DealerSpecific_Premium_Price"));
					final String DealerSpecific_Regular_Price = "$" + cursor.getString(cursor.getColumnIndexOrThrow("DealerSpecific_Regular_Price"));

					// One row view is inflated per match and filled from the cursor before being
					// added to llRepairTaskList.
					LinearLayout llTableRow = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phone_app_repair_task_list_item, null);

					TextView tvTaskIdAndDesc = llTableRow.findViewById(R.id.tvTaskIdHeader);
					TextView tvPrefPrice = llTableRow.findViewById(R.id.tvPrefPrice);
					TextView tvRegPrice = llTableRow.findViewById(R.id.tvRegularPrice);
					LinearLayout llOption = llTableRow.findViewById(R.id.llOption);

					tvTaskIdAndDesc.setText(Task_ID + "\n" + Customer_Description);
					tvPrefPrice.setText(DealerSpecific_Preferred_Price);
					tvRegPrice.setText(DealerSpecific_Regular_Price);

					// The listener captures this row's ID, Task_ID and description, so the popup
					// always acts on the tapped row.
					llOption.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showOptions(llOption.findViewById(R.id.ivOption), ID, Task_ID, Customer_Description);
						}
					});
					binding.llRepairTaskList.addView(llTableRow);
				} while (cursor.moveToNext());
			}
		}
		// No matches: an alert is shown and the headers and list are hidden together.
		if (cursor.getCount() == 0) {
			new TempDialog().alertNoRepairTask(getContext());
			setVisibilitySearchResult(View.GONE);
		}
		cursor.close();
    }

    /**
     * Builds a popup with one "Add to Cart" entry, anchored to the row's option icon; tapping the
     * entry closes the popup before navigating with this row's ID and task ID.
     */
    private void showOptions(View v, final int id, String TaskID, String TaskDesc) {
        v.setFocusable(true);
        PopupWindow popup = new PopupWindow(getContext());
        LinearLayout topLayout = new LinearLayout(getContext());

        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setPadding(25, 10, 25, 10);
        topLayout.setBackgroundResource(R.drawable.popup_layout_shade);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.setLayoutParams(llp);
        llp.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        glp.topMargin = 5;
        glp.bottomMargin = 5;
        try {
            TextView tv1 = new TextView(getContext());
            tv1.setTextSize(16);
            tv1.setText("Add to Cart");
            tv1.setLayoutParams(glp);
            tv1.setPadding(2, 5, 2, 5);
            topLayout.addView(tv1);
            tv1.setOnClickListener(v1 -> {
                popup.dismiss();
                gotoAddToCart(id + "",TaskID);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.setContentView(topLayout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable set closes on a touch outside it or on
        // back.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown below the anchor and shifted 150 pixels to the left.
        popup.showAsDropDown(v, -150, 0, Gravity.CENTER);
        popup.setElevation(10);
    }

    /**
     * Bundles the task ID as title, the repair row ID as primaryID, isSystemRepair set to true and
     * the customer, location and invoice values from onCreate, then navigates to the cart screen.
     */
    private void gotoAddToCart(String primaryID,String taskID) {
        Bundle b = new Bundle();
        b.putString("title", taskID);
        b.putString("CustomerID", customerId);
        b.putString("LocationID", locationId);
        b.putInt("CustomerPID", customerPId);
        b.putInt("LocationPID", locationPId);
        b.putString("InvoiceID", invoiceId);
        b.putString("primaryID", primaryID);
        b.putBoolean("isSystemRepair", true);

        // requireView throws if the fragment's view no longer exists.
        NavController navController = Navigation.findNavController(requireView());
        navController.navigate(R.id.action_invoiceAddSystemRepairFragment_to_invoiceAddToCartFragment, b);
    }

    /**
     * Header text, both divider views, the column header and the list are always shown or hidden
     * as one group.
     */
    private void setVisibilitySearchResult(int visibility){
        binding.textViewRepairResultHeader.setVisibility(visibility);
        binding.view1.setVisibility(visibility);
        binding.view2.setVisibility(visibility);
        binding.llTaskHeader.setVisibility(visibility);
        binding.llRepairTaskList.setVisibility(visibility);
    }
}
