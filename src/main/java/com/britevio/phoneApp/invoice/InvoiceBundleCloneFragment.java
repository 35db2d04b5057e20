/*
 * Duplicates an invoice bundle under a new name. save copies the source bundle's description and
 * comments into a new hvac_inv_bundle row with a fresh random UUID. It then copies each of the
 * source bundle's cart rows into that new bundle. The invoice ID, source bundle ID and source name
 * come from the arguments. The name field is prefilled with the source name plus " Copy", and
 * submit runs save, which validates, writes and then dismisses.
 */
package com.britevio.phoneApp.invoice;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceCloneBundleBinding;
import com.britevio.phoneApp.BaseFragment;

import java.util.UUID;

public class InvoiceBundleCloneFragment extends BaseFragment {
    FragmentInvoiceCloneBundleBinding binding;
    String InvoiceID;
    /**
     * ID of the source bundle whose row and cart items are copied.
     */
    String BundleUUID;
    String BundleName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            InvoiceID = getArguments().getString("InvoiceID");
            BundleUUID = getArguments().getString("BundleUUID");
            BundleName = getArguments().getString("BundleName");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_clone_bundle,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI(){
        setTitle("Duplicate/Clone Bundle");
        initBackButton();
        binding.etBundleName.setText(BundleName +" Copy");
        binding.btnSubmit.setOnClickListener(view -> {
            save();
        });
    }

    @SuppressLint("Range")
    private void save(){
        String BundleName = binding.etBundleName.getText().toString().trim();
        // A name that is blank after trimming shows a toast and returns before anything is
        // written.
        if (BundleName.equals("")) {
            showToast("Please Enter Bundle Name");
            return;
        }

        String BundleDesc = "";
        String BundleNotes = "";
        // If the source bundle row is not found, the copy gets empty description and comments.
        String sql1 = "SELECT Description,Comments FROM hvac_inv_bundle WHERE BundleID = ?";
        Cursor cursor1 = getDataBase().rawQuery(sql1, new String[]{BundleUUID});

        if (cursor1.moveToFirst()) {
            BundleDesc = cursor1.getString(cursor1.getColumnIndexOrThrow("Description"));
            BundleNotes = cursor1.getString(cursor1.getColumnIndexOrThrow("Comments"));
        }
        cursor1.close();

        // Cloning Bundle-Start
        String newUuid1 = UUID.randomUUID().toString();

        ContentValues cv = new ContentValues();
        cv.put("BundleID", newUuid1);
        cv.put("InvoiceID", InvoiceID);
        cv.put("BundleName", BundleName);
        cv.put("Description", BundleDesc);
        cv.put("Comments", BundleNotes);
        // Both dates come from the current time, and WebSynchFlag 0 is written on the new row.
        cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
        cv.put("WebSynchFlag", 0);
        getDataBase().insert("hvac_inv_bundle", null, cv);
        cv.clear();
        // Cloning Bundle-Finished

        // Cloning Cart-Start
        int CartListOrder = InvoiceUtls.getMaxCartListOrder(getActivity(), InvoiceID) + 1;

        String sql2 = "SELECT CartID FROM hvac_inv_invoice_cart WHERE BundleID = ?";
        Cursor cursor = getDataBase().rawQuery(sql2, new String[]{BundleUUID});
        if (cursor.moveToFirst()) {
            do {
                String newUuidCart = UUID.randomUUID().toString();
                String CreatedDate = InvoiceUtls.getCurrentDateTime();
                String CartID = cursor.getString(cursor.getColumnIndexOrThrow("CartID"));
                // INSERT ... SELECT copies each source row column by column; only CartID,
                // CartListOrder, BundleID and CreatedDate are replaced by bound values, while
                // InvoiceID and every other column come from the source row.
                String sqlInsertSystemCart = "INSERT INTO hvac_inv_invoice_cart " +
                        "(CartID,CartListOrder,InvoiceID,BundleID,ItemType,TaskID,TaskIDFK,RepairID,RepairName,Description,SystemID," +
                        "SystemName,PreferredPrice,RegularPrice,PremiumPrice,Price,Comments,IsDeclined,DeclinedText,ServiceAgreementID," +
                        "PeriodFrom,PeriodTo,Years, CreatedDate,SA_PreferredPrice,IsTaxable,Quantity,IsDiscApplied,DiscPerc,ServAgrMasterPID) " +
                        "SELECT ?,?," +
                        "InvoiceID,? , ItemType, TaskID,TaskIDFK, RepairID,RepairName,Description, " +
                        "SystemID,SystemName, PreferredPrice, RegularPrice,PremiumPrice,Price,Comments,IsDeclined, DeclinedText,ServiceAgreementID," +
                        "PeriodFrom,PeriodTo,Years, ?,SA_PreferredPrice,IsTaxable,Quantity,IsDiscApplied,DiscPerc,ServAgrMasterPID " +
                        "FROM hvac_inv_invoice_cart WHERE CartID = ?";

                getDataBase().execSQL(sqlInsertSystemCart, new Object[]{newUuidCart, String.valueOf(CartListOrder), newUuid1, CreatedDate, CartID});
            } while (cursor.moveToNext());

            // The invoice's EditedDate and WebSynchFlag are only updated when at least one cart
            // row was copied; cloning a bundle with no cart rows leaves the invoice row untouched.
            String sqlUpdateEditdate = "UPDATE hvac_inv_invoice_master SET  EditedDate = ?, WebSynchFlag = 0  WHERE InvoiceID = ?";
            getDataBase().execSQL(sqlUpdateEditdate, new Object[]{InvoiceUtls.getCurrentDateTime(), InvoiceID});
        }
        cursor.close();
        // Cloning Cart -Finished

        dismiss();
    }
}
