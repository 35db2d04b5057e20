package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import androidx.navigation.Navigation;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.dialog.TempDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    String billingLocationID;
    String customerId;
    int customerPId;
    int doNotEmailFlag;
    String invoiceId;
    int invoicePid;
    String lastSyncDate;
    String locationId;
    int locationPId;
    PhoneAppInvoiceAmountBreakupViewBinding phoneAppInvoiceAmountBreakupViewBinding;

    public float totalAmount = 0;
    float CouponAmount=0;
    String CouponCode=null,CouponID=null,CouponDescription=null,CouponAmountType=null,ApplicableFor = null;
    boolean ApplicableForSA=false,ApplicableForST=false,ApplicableForDF=false;
    int CouponRepairID=0,CouponRepairTaskID=0;
    String InvoiceStatus = "";
    boolean couponRedeemed = false;
    float CartTotal = 0;



    /**
     * Opens the signature screen for this invoice. The total is passed as a string, so the
     * signature screen gets the float's text form, for example "125.5".
     */
    private void gotoSignatureView(int type,String FileName) {
        Bundle bundle = new Bundle();
        bundle.putString("InvoiceID", invoiceId);
        bundle.putString("CustomerID", customerId);
        bundle.putString("LocationID", locationId);
        bundle.putInt("Type", type);
        bundle.putString("FileName", FileName);
        bundle.putString("InvoiceAmount", "" + totalAmount);
        Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_signatureFragment, bundle);

    }


    /**
     * Clears one signature and resets its sync state. Type 0 is the authentication signature, 1
     * the satisfactory signature and 3 the service agreement signature. Any other value deletes no
     * file and changes no row.
     */
    private void removeSignature(int Type){

        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String root = InvoiceUtls.getInvoiceFilePath(getContext());
        String FileName = "";
        Cursor cursor = db.rawQuery("SELECT SatisfactorySignature,AuthenticationSignature,ServiceAgreementSignature FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{String.valueOf(invoiceId)});
        // If no invoice row matches, or the column holds an empty name, FileName stays "" and the
        // path below is just the invoice folder.
        if (cursor.moveToFirst()){
            if (Type==0){
                FileName = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
            }else  if (Type == 1){
                FileName = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
            }else  if (Type == 3){
                FileName = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
            }
        }
        cursor.close();
        File imgFile = new  File(root+FileName);
        // The isFile check makes sure only a regular file is deleted, never the invoice folder
        // itself when FileName is empty.
        if (imgFile.isFile() && imgFile.exists()){
            imgFile.delete();
        }


        // WebSynchFlag 0 together with the SyncStatus reset marks the row for upload again on the
        // next sync.
        if (Type == 0){
            db.execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = '',AuthenticationSignatureSyncStatus = 0, InvoiceStatus = 'Not Authorized', EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceId});

            // Removing the authentication signature also soft-deletes every service agreement sold
            // on this invoice, along with their tune-ups. A failure part way stops the loop, but
            // the master row update above stays in place.
            try {
                cursor = db.rawQuery("SELECT ServiceAgreementID, Description, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID=? AND ItemType = 'Service Agreement'", new String[]{String.valueOf(invoiceId)});
                while (cursor.moveToNext()) {
                    String serviceAgreementId = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAgreementID"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                    String systemName = cursor.getString(cursor.getColumnIndexOrThrow("SystemName"));

                    ContentValues cv = new ContentValues();
                    cv.put("IsDeleted", 1);
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("WebSynchFlag", 0);

                    // This update matches on InvoiceID, so each pass of the loop touches the same
                    // agreement rows again. The tune-up update is the part that is keyed to each
                    // agreement.
                    db.update("hvac_inv_customer_service_agreement", cv, "InvoiceID=?", new String[]{invoiceId});
                    db.update("hvac_inv_customer_service_agreement_tuneup", cv, "ServAgrID=?", new String[]{serviceAgreementId});


                    // Records each removed agreement in the deletion log. A failure here is only
                    // printed, so it does not stop the remaining agreements from being removed.
                    try {
                        String deletedDetails = "Deleted service agreement '" + description + "(" + systemName + ")" + "' <br> Customer : '" + InvoiceUtls.getCustomerName(requireContext(), customerId) + "'"
                                + " <br> Service Location : " + "'" + InvoiceUtls.getInvoiceCustomerLoc(requireContext(), invoiceId) + "'";
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Category", "hvac_inv_customer_service_agreement");
                        bundle1.putString("DeletedPrimaryID", serviceAgreementId);
                        bundle1.putString("DeletedDetails", deletedDetails);
                        InvoiceUtls.saveDeleteDetails(requireContext(),bundle1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



        }else if (Type == 1){
            // The status written here is whatever InvoiceStatus holds on the fragment at this
            // moment.
            db.execSQL("UPDATE hvac_inv_invoice_master SET SatisfactorySignature = '',SatisfactorySignatureSyncStatus = 0, InvoiceStatus = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{InvoiceStatus, InvoiceUtls.getCurrentDateTime(), invoiceId});
        }else if (Type == 3){
            db.execSQL("UPDATE hvac_inv_invoice_master SET ServiceAgreementSignature = '',ServiceAgreementSignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceId});
        }

        // The cursor variable may have been reassigned to the cart query, so it is closed again
        // here if still open.
        if (cursor !=null && !cursor.isClosed()){
            cursor.close();
        }


        // Reloads the screen so the cleared signature and the new status show.
        setInvoiceDetails();
    }



    private void sentEmail() {
        try {
            // Email is allowed only when doNotEmailFlag is 1 or 3; SMS is allowed only when it is
            // 2 or 3. So 3 permits both, and 0 or any other value blocks both.
            if (doNotEmailFlag != 1 && doNotEmailFlag != 3) {
                new TempDialog().alertDoNotEmail(getActivity());
            } else {
                JSONObject reportObj = new JSONObject();
                reportObj.put("ReportID", invoiceId);
                reportObj.put("LastSyncDate", lastSyncDate);
                reportObj.put("ID", invoicePid);

                Bundle bundle = new Bundle();
                bundle.putString("type","invoice");
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putString("ReportID", invoiceId);
                bundle.putString("billingLocationID",billingLocationID);
                bundle.putInt("CustomerPID",customerPId);
                bundle.putInt("LocationPID",locationPId);

                bundle.putInt("IsPrimary", 1);
                bundle.putString("reportObj", reportObj.toString());
                Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_emailFragment, bundle);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sentSms() {
        try {
            if (doNotEmailFlag != 2 && doNotEmailFlag != 3) {
                // When SMS is blocked, this tells the dealer-level switch apart from the
                // customer's own opt-out, and shows the alert that matches.
                if (Dealer.getInstance(getActivity()).getEnableSMS() == 0) {
                    new TempDialog().alertDealerSMS(getActivity());
                } else {
                    new TempDialog().alertDoNotSMS(getActivity());
                }
            } else {
                JSONObject reportObj = new JSONObject();
                reportObj.put("ReportID", invoiceId);
                reportObj.put("LastSyncDate", lastSyncDate);
                reportObj.put("ID", invoicePid);


                Bundle bundle = new Bundle();
                bundle.putString("type","invoice");
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putString("ReportID", invoiceId);
                bundle.putString("billingLocationID",billingLocationID);
                bundle.putInt("CustomerPID",customerPId);
                bundle.putInt("LocationPID",locationPId);


                bundle.putInt("IsPrimary", 1);
                bundle.putString("reportObj", reportObj.toString());
                Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_smsFragment, bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Builds the finance program text from the RepairFinancingLabel setting. A label that matches
     * none of the known choices is shown as it is.
     */
    private void setFinanceOption() {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT FinanceOptionName,FinAcceptedUserID,FinanceTerm,FinanceInterestRate,FinanceCompName,RepairFinancingLabel FROM hvac_inv_invoice_master WHERE CustomerID=? AND InvoiceID = ?",
                new String[]{String.valueOf(customerId), String.valueOf(invoiceId)});
        if (cursor.moveToNext()) {
            String RepairFinancingLabel = cursor.getString(cursor.getColumnIndexOrThrow("RepairFinancingLabel"));
            // A null label would throw here. The caller is expected to store a value in this
            // column.
            if (RepairFinancingLabel.equalsIgnoreCase("APR + Term")) {
                // Example: a rate of "9.99" and a term of "60 Months" show as "9.99%, 60 Months".
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(cursor.getString(cursor.getColumnIndexOrThrow("FinanceInterestRate")) + "%, " + cursor.getString(cursor.getColumnIndex("FinanceTerm")));
            }
            else if (RepairFinancingLabel.equalsIgnoreCase("Financed Price")) {
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText("Financed Price");
            }
            else if (RepairFinancingLabel.equalsIgnoreCase("Finance Company Name")) {
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(cursor.getString(cursor.getColumnIndexOrThrow("FinanceCompName")));
            }
            else if (RepairFinancingLabel.equalsIgnoreCase("Finance Option Name")) {
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(cursor.getString(cursor.getColumnIndexOrThrow("FinanceOptionName")));
            }
            else
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(RepairFinancingLabel);
        }
        cursor.close();
        db.close();
    }



    private void deleteCoupon(){
        // The code is copied before the fields are cleared, so the confirmation message can still
        // name the coupon.
        String copyCouponCode = CouponCode;

        CouponID = null;
        CouponCode = null;
        CouponAmount = 0;
        CartTotal = 0;
        CouponRepairID = 0;
        CouponRepairTaskID = 0;
        CouponDescription = "";
        CouponAmountType = "";

        ContentValues cv = new ContentValues();
        cv.put("CouponID",CouponID);
        cv.put("CouponCode",CouponCode);
        cv.put("CouponDescription",CouponDescription);
        // The ApplicableFor values are not reset above. They are written back as they currently
        // stand.
        cv.put("ApplicableFor",ApplicableFor);
        cv.put("CouponType",CouponAmountType);
        cv.put("CouponAmount",CouponAmount);
        cv.put("ApplicableForSA",ApplicableForSA);
        cv.put("ApplicableForDF",ApplicableForDF);
        cv.put("ApplicableForST",ApplicableForST);
        cv.put("CouponRepID",CouponRepairID);
        cv.put("CouponRepairTaskID",CouponRepairTaskID);
        cv.put("CouponCartTotal",CartTotal);
        cv.put("WebSynchFlag",0);
        cv.put("EditedDate",InvoiceUtls.getCurrentDateTime());

        // Clearing the coupon also zeroes the stored cart total it was based on, and WebSynchFlag
        // 0 queues the change for sync.
        getDataBase().update("hvac_inv_invoice_master",cv,"InvoiceID = ?",new String[]{invoiceId});

        Utls.alertEmpty(requireContext(), "Coupon "+copyCouponCode+" Deleted Successfully");
        couponRedeemed = false;
        setInvoiceDetails();

        setCartList();
    }



    /**
     * Returns the taxable totals of a bundle in the order regular, preferred, price, with declined
     * lines counting as 0. For example, lines of 50 x 2 and 30 x 1 give a Price of 130.
     */
    private ArrayList<Float> getBundleTaxableAmount(String BundleID){
        int Taxable = 1;
        ArrayList<Float> list = new ArrayList<>();
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price from "
                +"hvac_inv_invoice_cart WHERE BundleID=? AND IsTaxable = "+Taxable, new String[]{String.valueOf(BundleID)});

        // An aggregate query always yields one row, so the list normally has three entries. When
        // no lines match, SUM gives NULL, and getFloat reads that as 0.
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            list.add(cursor.getFloat(cursor.getColumnIndex("RegularPrice")));
            list.add(cursor.getFloat(cursor.getColumnIndex("PreferredPrice")));
            list.add(cursor.getFloat(cursor.getColumnIndex("Price")));
        }
        cursor.close();
        return list;
    }


    @Override
    public void simpleCallBack(Integer status, String name, Object msg) {
        if (name.equalsIgnoreCase("CustomerReportRowSync")) {
            if (status == 1) {
                setInvoiceDetails();
                setCartList();
                // The progress dialog is dismissed only on success. On failure it is left to the
                // retry flow.
                dismissDialog();
            } else {
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener((view)->{
                    try {
                        JSONObject obj = new JSONObject(msg.toString());
                        // The button is hidden before the retry, so a second tap cannot start the
                        // same sync twice.
                        setButtonVisibility(View.INVISIBLE);
                        reportSync(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}
