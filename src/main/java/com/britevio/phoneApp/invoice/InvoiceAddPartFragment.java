/*
 * Searches the local repair_part table for active parts whose name or description contains the
 * typed text, and lists them twenty per page with the part name and a US-dollar price. The Search,
 * Next and Previous clicks all go through setTaskList. It reads the shared page counter mPage,
 * counts every match, then reruns the same query with a LIMIT for the current page. Tapping a
 * row's option area opens a popup whose single entry sends the part's ID and name to the
 * add-to-cart screen, along with the customer, location and invoice values read from the arguments
 * in onCreate.
 */
package com.britevio.phoneApp.invoice;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddPartBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.view.dialog.TempDialog;

import java.text.NumberFormat;
import java.util.Locale;

public class InvoiceAddPartFragment extends BaseFragment implements View.OnClickListener {
    FragmentInvoiceAddPartBinding binding;
    String customerId, locationId;
    int customerPId, locationPId;
    /**
     * Zero-based page index shared by the click handlers and setTaskList; only a new search resets
     * it to 0, so Next and Previous move relative to the page last shown.
     */
    int mPage=0;
    /**
     * Serves both as the LIMIT row count and as the match count above which the pagination bar
     * appears.
     */
    final int NUMBER_RECORDS_IN_PAGE = 20;
    String invoiceId,bundleId;
    String systemId = "";
    int doNotEmailFlag;

    public InvoiceAddPartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the ID strings stay null and the PIDs and flag stay 0; getInt also
        // returns 0 for any absent key.
        if (getArguments() != null) {
            customerId = getArguments()
                    .getString("CustomerID");
            locationId = getArguments()
                    .getString("LocationID");
            customerPId = getArguments()
                    .getInt("CustomerPID");
            locationPId = getArguments()
                    .getInt("LocationPID");
            invoiceId = getArguments().getString("InvoiceID");
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because the click handlers, setTaskList and the popup code reach every
        // view through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_part, container, false);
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
        switch (v.getId()){
            case R.id.btnSearchCloud:
            {
                // Blank text is ignored, so an empty search neither clears nor replaces the list
                // already shown.
                if(!binding.etSearch.getText().toString().isEmpty()) {
                    ESMUtils.hideKeyBoard(getActivity(), binding.etSearch);
                    // A new search always starts at its first page, which is LIMIT 0,20 when more
                    // than twenty rows match.
                    mPage = 0;
                    setTaskList(binding.etSearch.getText().toString());
                }
                break;
            }
            case R.id.btnNext:
            {
                // setTaskList disables Next on the last page, which keeps the counter within the
                // page count.
                mPage++;
                // Scrolls back to the top so the new page is seen from its first row.
                binding.scrollView.fullScroll(View.FOCUS_UP);
                binding.etSearch.requestFocus();
                setTaskList(binding.etSearch.getText().toString());
                break;
            }
            case R.id.btnPrevious:
            {
                // setTaskList disables Previous on page 0, which keeps the counter from going
                // below zero.
                mPage--;
                binding.scrollView.fullScroll(View.FOCUS_UP);
                binding.etSearch.requestFocus();
                setTaskList(binding.etSearch.getText().toString());
                break;
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // By this point the EditText has its saved text back, so a returning screen reruns the
        // search with that text and the current mPage.
        if (!binding.etSearch.getText().toString().isEmpty()) {
            setTaskList(binding.etSearch.getText().toString());
        }
    }

    private void initUi(){
        binding.btnSearchCloud.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        setTitle("Add Part");
        initBackButton();
    }

    private void initData() {
        if (!binding.etSearch.getText().toString().isEmpty()) {
            setTaskList(binding.etSearch.getText().toString());
        }
    }

    /**
     * Rebuilds the visible list for the current page. It counts all matches first, and appends
     * LIMIT offset,count only when the matches exceed one page. Example: 45 matches give 45/20 = 2
     * full pages plus a remainder of 5, so 3 pages; with mPage 2 the clause is LIMIT 40,20, the
     * label reads 3/3, and Next is disabled.
     */
    public void setTaskList(String repairParts) {
        if(repairParts != null) {
            // Doubles each single quote so it stays inside the SQL string literal; for example,
            // O'Ring becomes O''Ring.
            repairParts = repairParts.replace("'","''");
        }
        // Old rows are removed first so each call shows only the rows of the current page.
        binding.llRepairTaskList.removeAllViews();
        
        String query = "SELECT ID, PartName, PartDescription, DealerSpecific_Regular_Price FROM repair_part WHERE Active = 1 and (PartName Like '%" + repairParts + "%' OR PartDescription Like '%" + repairParts + "%') order by ID";
        Log.d("SQL", query);

        Cursor cursorAll = getDataBase().rawQuery(query, null);

        // This first query is used only for its row count, so the cursor is closed right away.
        int present_count = cursorAll.getCount();
        cursorAll.close();

        // With twenty or fewer matches no LIMIT is added, every row is listed on one page, and the
        // pagination bar is hidden.
        if (present_count > NUMBER_RECORDS_IN_PAGE) {
            query += " LIMIT " + (mPage * NUMBER_RECORDS_IN_PAGE) + "," + NUMBER_RECORDS_IN_PAGE;

            int total_pages = present_count / NUMBER_RECORDS_IN_PAGE;

            // A remainder means a last, partly filled page, so the page count is rounded up.
            int remainingRecord = present_count % NUMBER_RECORDS_IN_PAGE;
            if (remainingRecord != 0) {
                total_pages += 1;
            }

            binding.tvPages.setText((mPage + 1) + "/" + (total_pages));

            binding.rlPagination.setVisibility(View.VISIBLE);

            if (total_pages == (mPage + 1)) {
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
            binding.rlPagination.setVisibility(View.GONE);
        }

        // When LIMIT was appended, this second run returns only the rows of the current page.
        final Cursor cursor = getDataBase().rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                setVisibilitySearchResult(View.VISIBLE);

                do {
                    // Declared final so the option click listener below can capture the ID, name
                    // and description.
                    final int ID = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));

                    final String PartName = cursor.getString(cursor.getColumnIndexOrThrow("PartName"));
                    Log.i("PartName", "PartName" + PartName);
                    final String Customer_Description = cursor.getString(cursor.getColumnIndexOrThrow("PartDescription"));
                    // The price is read as a float from the column, so a null
                    // DealerSpecific_Regular_Price is shown as 0.
                    float Regular_Price = cursor.getFloat(cursor.getColumnIndexOrThrow("DealerSpecific_Regular_Price"));

                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent; the row gets its layout parameters when it is
                    // added to the list.
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.phone_app_repair_part_list_item, null);
                    TextView tvTaskName = (TextView) layout.findViewById(R.id.tvTaskIdHeader);
                    TextView tvPrice = (TextView) layout.findViewById(R.id.tvPrice);
                    LinearLayout llOption = (LinearLayout) layout.findViewById(R.id.llOption);

                    tvTaskName.setText(PartName);

                    // Prices are always shown in US dollars whatever the device locale; for
                    // example, 12.5 shows as $12.50.
                    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
                    String strCurrency = currencyFormat.format(Regular_Price);
                    tvPrice.setText(strCurrency);

                    llOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOptions(v, ID, PartName, Customer_Description);
                        }
                    });

                    binding.llRepairTaskList.addView(layout);
                } while (cursor.moveToNext());
            }
        }

        // When nothing matches, the no-result alert is shown and the header, dividers and list are
        // hidden.
        if (cursor.getCount() == 0) {
            TempDialog tempDialog = new TempDialog();
            tempDialog.alertNoRepairTask(getContext());
            setVisibilitySearchResult(View.GONE);
        }
        cursor.close();
    }

    /**
     * Shows or hides the result header, both divider views, the column header and the list
     * together.
     */
    private void setVisibilitySearchResult(int visible) {
        binding.textViewRepairResultHeader.setVisibility(visible);
        binding.view1.setVisibility(visible);
        binding.view2.setVisibility(visible);
        binding.llTaskHeader.setVisibility(visible);
        binding.llRepairTaskList.setVisibility(visible);
    }

    /**
     * Builds a popup under the tapped row's option view with a single "Add to Cart" entry. Callers
     * pass the part name as taskID. A tap dismisses the popup first and then navigates.
     */
    private void showOptions(View view, int id, String taskID, String description) {
        final View myView = view;
        myView.setFocusable(true);

        final PopupWindow popUp = new PopupWindow(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(25, 10, 25, 10);
        linearLayout.setBackgroundResource(R.drawable.popup_layout_shade);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(params);
        params.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams layout_params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_params.topMargin = 5;
        layout_params.bottomMargin = 5;

        try {
            final TextView tvEdit = new TextView(getContext());
            tvEdit.setTextSize(16);
            tvEdit.setText("Add to Cart");
            tvEdit.setLayoutParams(layout_params);
            tvEdit.setPadding(2, 5, 2, 5);
            linearLayout.addView(tvEdit);

            tvEdit.setOnClickListener((View.OnClickListener) v -> {
                popUp.dismiss();
                gotoAddToCart(id + "",taskID);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        popUp.setContentView(linearLayout);
        popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes focus from the screen, so the back key closes the popup before
        // it reaches the fragment.
        popUp.setFocusable(true);
        // A transparent background drawable leaves the rounded shade of the inner layout as the
        // only visible frame.
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Drops the popup below the anchor, shifted 125 pixels to the left.
        popUp.showAsDropDown(myView, -125, 0, Gravity.CENTER);

        popUp.setElevation(10);
    }

    /**
     * Forwards the part name as "title" and the numeric ID as the string "primaryID", together
     * with the customer, location and invoice values; isSystemRepair is always false on this path.
     */
    private void gotoAddToCart(String primaryID,String taskID) {
        Bundle bundle = new Bundle();
        bundle.putString("title", taskID);
        bundle.putString("CustomerID", customerId);
        bundle.putString("LocationID", locationId);
        bundle.putInt("CustomerPID", customerPId);
        bundle.putInt("LocationPID", locationPId);
        bundle.putString("InvoiceID", invoiceId);
        bundle.putString("primaryID", primaryID);
        bundle.putBoolean("isSystemRepair",false);
        Navigation.findNavController(requireView()).navigate(R.id.action_invoiceAddPartFragment_to_invoiceAddToCartFragment, bundle);
    }
}
