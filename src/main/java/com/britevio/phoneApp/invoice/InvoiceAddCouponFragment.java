/*
 * Applies a typed coupon code to an invoice by checking it against the local hvac_coupon table and
 * writing the coupon's details onto the matching hvac_inv_invoice_master row. The checks run in
 * order: the coupon must be active and not expired, match in case when the coupon demands it, not
 * already be used by this customer unless its redeem type is MULTIPLE, and, for repair or
 * repair-task coupons, match an item in the invoice cart. The couponRedeemed argument then decides
 * whether the invoice gets the coupon or has its coupon fields cleared.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddCouponBinding;
import com.britevio.phoneApp.BaseFragment;

public class InvoiceAddCouponFragment extends BaseFragment implements View.OnClickListener {
    //Coupon Applicable For Constant
    public static final String COUPEN_APPLICABLE_FOR_REPAIR = "repair";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR_TASK = "repair_task";
    /**
     * save compares ApplicableFor only against the repair and repair_task values; cart_total, all
     * and any other value skip the cart checks.
     */
    public static final String COUPEN_APPLICABLE_FOR_CART_TOTAL = "cart_total";
    public static final String COUPEN_APPLICABLE_FOR_ALL = "all";
    FragmentInvoiceAddCouponBinding binding;
    String CustomerID;
    String LocationID;
    String InvoiceID;
    /**
     * Chooses the final branch of save: when true, the invoice's coupon fields are cleared instead
     * of filled.
     */
    Boolean couponRedeemed;
    int CustomerPID = 0;
    int LocationPID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Missing string arguments default to empty strings and missing PIDs to 0, so the
            // later queries always get non-null bind values.
            CustomerID = getArguments().getString("CustomerID", "");
            LocationID = getArguments().getString("LocationID", "");
            CustomerPID = getArguments().getInt("CustomerPID", 0);
            LocationPID = getArguments().getInt("LocationPID", 0);
            InvoiceID = getArguments().getString("InvoiceID", "");
            couponRedeemed = getArguments().getBoolean("couponRedeemed", false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_add_coupon, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Add Coupon");
        initBackButton();
        binding.btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Compares against the bound button's ID, so only the submit button triggers save.
        if (id == binding.btnSubmit.getId()) {
            save();
        }
    }

    private void save() {
        // Surrounding spaces are trimmed before both the empty check and the lookup.
        String couponCode = binding.etCouponCode.getText().toString().trim();
        if (couponCode.isEmpty()) {
            showToast("Please Enter Coupon Code");
            return;
        }
        // Lowered so that the SQL comparison on LOWER(CouponCode) ignores case; an exact-case
        // check follows when the coupon requires it.
        String lowerCouponCode = couponCode.toLowerCase();
        String sql = "SELECT " +
                "CouponCode " +
                ", ID" +
                ", CouponDescription" +
                ",StartDate " +
                ",EndDate " +
                ",CouponAmount " +
                ",ApplicableForSA" +
                ",ApplicableForST " +
                ",ApplicableForDF " +
                ",CouponAmountType " +
                ",ApplicableFor " +
                ",CartTotal " +
                ",RepairTaskID " +
                ",RepairID" +
                ", RedeemType" +
                ",IsCodeCaseSensitive" +
                " FROM  hvac_coupon WHERE CouponStatus = 1  " +
                "  AND Date(EndDate) >= Date('now') " +
                "AND LOWER(CouponCode) = ?";
        // Matches only coupons with CouponStatus 1 whose EndDate is today or later. SQLite's
        // Date('now') is the UTC date, and StartDate is read here but not compared.
        Cursor cursor = getDataBase().rawQuery(sql, new String[]{lowerCouponCode});
        if (cursor.getCount() == 0) {
            showToast("Invalid Coupon Code");
        } else {
            // When several coupons match, only the first row returned is used.
            if (cursor.moveToFirst()) {
                int isCodeCaseSensitive = cursor.getInt(cursor.getColumnIndexOrThrow("IsCodeCaseSensitive"));
                // For a case-sensitive coupon stored as "SAVE10", typing "save10" passes the
                // lowercase query but fails this exact comparison and is rejected.
                if (isCodeCaseSensitive == 1) {
                    String originalCouponCode = cursor.getString(cursor.getColumnIndexOrThrow("CouponCode"));
                    if (!originalCouponCode.equals(couponCode)) {
                        showToast("Invalid Coupon Code");
                        return;
                    }
                }
                String couponRedeemType = cursor.getString(cursor.getColumnIndexOrThrow("RedeemType"));
                // Looks for any invoice of this customer that already carries the code, compared
                // without regard to case; the current invoice counts as well.
                sql = "SELECT CouponCode FROM hvac_inv_invoice_master WHERE  CustomerID = ? and LOWER(CouponCode) = ? ";
                Cursor cr0 = getDataBase().rawQuery(sql, new String[]{CustomerID, lowerCouponCode});
                // A previous use blocks the coupon unless its RedeemType is exactly "MULTIPLE".
                if (cr0.getCount() != 0 && !couponRedeemType.equals("MULTIPLE")) {
                    showToast(" This coupon is already redeemed");
                    cr0.close();
                    cursor.close();
                    return;
                }
                cr0.close();
                int couponRepairId = cursor.getInt(cursor.getColumnIndexOrThrow("RepairID"));
                int couponRepairTaskId = cursor.getInt(cursor.getColumnIndexOrThrow("RepairTaskID"));
                String applicableFor = cursor.getString(cursor.getColumnIndexOrThrow("ApplicableFor"));
                // A null ApplicableFor is treated as empty, so it matches neither cart check
                // below.
                if (applicableFor == null) applicableFor = "";
                if (applicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR)) {//Coupon applicable to a repair only - check whether the invoice cart has the coupon's repair ID

                    sql = "SELECT CartID FROM hvac_inv_invoice_cart " + "WHERE InvoiceID = ? AND RepairID = ?";
                    // The coupon's RepairID is bound as text; at least one cart row of this
                    // invoice must have that RepairID, otherwise the coupon is refused.
                    Cursor cr12 = getDataBase().rawQuery(sql, new String[]{InvoiceID, String.valueOf(couponRepairId)});
                    if (cr12.getCount() == 0) {
                        showToast(" This coupon is not valid.");
                        return;
                    }
                    cr12.close();
                }
                if (applicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR_TASK)) {//Coupon applicable to a repair task only - check whether the invoice cart has the coupon's repair task ID

                    sql = "SELECT CartID FROM hvac_inv_invoice_cart " + "WHERE InvoiceID = ? AND TaskIDFK = ?";
                    // Same check for a repair-task coupon, matched against the cart's TaskIDFK
                    // column.
                    Cursor cr13 = getDataBase().rawQuery(sql, new String[]{InvoiceID, String.valueOf(couponRepairTaskId)});
                    if (cr13.getCount() == 0) {
                        showToast(" This coupon is not valid.");
                        return;
                    }
                    cr13.close();
                }
                // Reads the coupon's remaining columns from the first row so they can be copied
                // onto the invoice.
                String couponID = cursor.getString(cursor.getColumnIndexOrThrow("ID"));
                String couponCode2 = cursor.getString(cursor.getColumnIndexOrThrow("CouponCode"));
                float couponAmount = cursor.getFloat(cursor.getColumnIndexOrThrow("CouponAmount"));
                boolean applicableForSA = cursor.getInt(cursor.getColumnIndexOrThrow("ApplicableForSA")) == 1;
                boolean applicableForST = cursor.getInt(cursor.getColumnIndexOrThrow("ApplicableForST")) == 1;
                boolean applicableForDF = cursor.getInt(cursor.getColumnIndexOrThrow("ApplicableForDF")) == 1;
                String applicableForType = cursor.getString(cursor.getColumnIndexOrThrow("ApplicableFor"));
                float cartTotal = cursor.getFloat(cursor.getColumnIndexOrThrow("CartTotal"));
                int couponRepId = cursor.getInt(cursor.getColumnIndexOrThrow("RepairID"));
                int couponRepTaskId = cursor.getInt(cursor.getColumnIndexOrThrow("RepairTaskID"));
                String couponDesc = cursor.getString(cursor.getColumnIndexOrThrow("CouponDescription"));
                String couponType = cursor.getString(cursor.getColumnIndexOrThrow("CouponAmountType"));
                // When couponRedeemed is true, the invoice's coupon ID and code are set to null
                // and the amount, repair IDs and cart total to 0. ApplicableFor and the three
                // applicability flags are still copied from the coupon.
                if (couponRedeemed) {
                    ContentValues values = new ContentValues();
                    values.put("CouponID", (String) null);
                    values.put("CouponCode", (String) null);
                    values.put("CouponDescription", "");
                    values.put("ApplicableFor", applicableForType);
                    values.put("CouponType", "");
                    values.put("CouponAmount", 0f);
                    values.put("ApplicableForSA", applicableForSA);
                    values.put("ApplicableForDF", applicableForDF);
                    values.put("ApplicableForST", applicableForST);
                    values.put("CouponRepID", 0);
                    values.put("CouponRepairTaskID", 0);
                    values.put("CouponCartTotal", 0f);
                    values.put("WebSynchFlag", 0);
                    values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    // Updates only the master row that matches both the customer and the invoice;
                    // both writes reset WebSynchFlag to 0 and stamp EditedDate.
                    getDataBase().update("hvac_inv_invoice_master", values, "CustomerID = ? AND InvoiceID = ?", new String[]{CustomerID, InvoiceID});
                    // This branch shows its message but does not dismiss, so the screen stays
                    // open.
                    showToast("This coupon cannot be redeemed as the Invoice Total does not satisfy the criteria for the coupon.");
                } else {
                    ContentValues values = new ContentValues();
                    values.put("CouponID", couponID);
                    values.put("CouponCode", couponCode2);
                    values.put("CouponDescription", couponDesc);
                    values.put("ApplicableFor", applicableForType);
                    values.put("CouponType", couponType);
                    values.put("CouponAmount", couponAmount);
                    values.put("ApplicableForSA", applicableForSA);
                    values.put("ApplicableForDF", applicableForDF);
                    values.put("ApplicableForST", applicableForST);
                    values.put("CouponRepID", couponRepId);
                    values.put("CouponRepairTaskID", couponRepTaskId);
                    // The coupon's CartTotal threshold is stored on the invoice alongside the
                    // amount, its type and the applicability data.
                    values.put("CouponCartTotal", cartTotal);
                    values.put("WebSynchFlag", 0);
                    values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    getDataBase().update("hvac_inv_invoice_master", values, "CustomerID = ? AND InvoiceID = ?", new String[]{CustomerID, InvoiceID});
                    showToast("The coupon has been redeemed");
                    // Closes the screen only after the coupon has been written to the invoice.
                    dismiss();
                }
            }
        }
        // Runs after the zero-row toast and after either update branch.
        cursor.close();
    }


}
