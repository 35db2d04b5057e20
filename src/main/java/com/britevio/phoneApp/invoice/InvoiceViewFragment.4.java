package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.navigation.Navigation;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

@SuppressWarnings({"Convert2Lambda", "ConstantConditions", "NullableProblems", "deprecation"})
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    String invoiceId;
    String customerId;
    String locationId;
    boolean isEmptyWASignature = true;

    private void reCartItem(int type_, final Bundle bundle) {
        String cartID = bundle.getString("CartID");
        String bundleID = bundle.getString("BundleUUID");
        String systemID = bundle.getString("SystemID");
        String saMasterPID = bundle.getString("ServAgrMasterPID");
        final String saType = bundle.getString("SAType");
        final String periodTo = bundle.getString("PeriodTo");
        final String periodFrom = bundle.getString("PeriodFrom");
        final String saDesc = bundle.getString("SADesc");
        final String years = bundle.getString("Years");

        // type_ 0 and any value other than 1 or 2 match on CartID, type 1 matches every row of the
        // bundle by BundleID, and type 2 also matches on CartID; the bound argument below must
        // pick the same key.
        String sqlCheck = (type_ == 0)
                ? "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE CartID = ?"
                : (type_ == 1)
                ? "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE BundleID = ?"
                : "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE CartID = ?";
        Log.i("sql","sqlsql" +sqlCheck + "type"+ type_);
        // Clearing isDeclined first is required: every later query in this method only sees cart
        // rows with IsDeclined = 0, so moving this step down would make them find nothing.
        getDataBase().execSQL(sqlCheck, new Object[]{type_ == 1 ? bundleID : cartID});

        if (type_ == 2 && Dealer.getInstance(getActivity()).getIsNewSAActivated() == 1) {
            InvoiceUtls.serviceAgreementNewDeleteCallback(getActivity(), invoiceId, "", systemID, true);
        }
        int isAutoRenew = InvoiceUtls.IsSaAutoRenew(getActivity(), saMasterPID);
        // saType is dereferenced here without a null check, so a bundle without "SAType" throws
        // for type 2; for other types the && stops before saType is read.
        if (type_ == 2 && (saType.equalsIgnoreCase("Annual With Monthly") || saType.equalsIgnoreCase("Monthly") || isAutoRenew == 1)) {
            if (saType.equalsIgnoreCase("Monthly")) {
                // The third argument is 1 only for "Monthly"; "Annual With Monthly" and auto-renew
                // agreements of any other type pass 0.
                InvoiceUtls.setReccurringEndDate(getActivity(), invoiceId, 1, periodTo, periodFrom, saType, saDesc, isAutoRenew, years);
            } else {
                InvoiceUtls.setReccurringEndDate(getActivity(), invoiceId, 0, periodTo, periodFrom, saType, saDesc, isAutoRenew, years);
            }
        }

        // Only a Service Agreement cart row can match, so for type 0 and 1 items this loop usually
        // runs zero times.
        Cursor rs = getDataBase().rawQuery("SELECT  SystemID,ServiceAgreementID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0", new String[]{cartID});
        while (rs.moveToNext()) {
            try {
                String systemID_ = rs.getString(rs.getColumnIndexOrThrow("SystemID"));
                String serviceAgreementID = rs.getString(rs.getColumnIndexOrThrow("ServiceAgreementID"));
                String sql;
                // Compares this agreement's discount with the dealer rate; when they differ, the
                // other items on the same system are repriced from SA_PreferredPrice, otherwise
                // from PreferredPrice. A failing row is logged and skipped so the rest still get
                // repriced.
                if (InvoiceUtls.getDiscountPerc(serviceAgreementID, getActivity()) != Float.valueOf(Dealer.getInstance(getActivity()).getDiscountRate()).floatValue()) {
                    sql = "UPDATE hvac_inv_invoice_cart SET Price = SA_PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ? ";
                } else {
                    sql = "UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ? ";
                }
                // The first placeholder binds cartID, so the items on the system are linked to the
                // agreement by its cart ID, not by the serviceAgreementID just read.
                getDataBase().execSQL(sql, new String[]{cartID, systemID_, invoiceId});
                InvoiceUtls.setCartDiscountApplied(getActivity(), invoiceId, serviceAgreementID, systemID_);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rs.close();

        // Restores a soft-deleted agreement and its tune-ups, keyed by the cart ID, and sets
        // WebSynchFlag to 0 on both.
        if (type_ == 2) {
            ContentValues cv = new ContentValues();
            cv.put("IsDeleted", 0);
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("WebSynchFlag", 0);
            getDataBase().update("hvac_inv_customer_service_agreement", cv, "ServiceAgreementID=?", new String[]{cartID});
            getDataBase().update("hvac_inv_customer_service_agreement_tuneup", cv, "ServAgrID=?", new String[]{cartID});
        }

        // Only runs once a signature is present (isEmptyWASignature false); with no signature the
        // cart row is reset but no customer agreement row is written or renewed.
        if (!isEmptyWASignature) {
            // Copy the re-carted agreement into the customer's agreements and mark the previous one renewed
            String sqlsaInsert = "INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,RenewalParentPID,AddByID,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,SARenewPrice) SELECT ServiceAgreementID, ServAgrMasterPID, Description, " +
                    "?" +
                    ",SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate,CASE WHEN (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) IS NULL THEN '' ELSE (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) END," +
                    Technician.getInstance(getActivity()).getID() +
                    ",(SELECT DiscPerc From hvac_inv_service_agreement where ServiceAgreementID = cart.ServAgrMasterPID) as DiscPerc,cart.SARangePID as SARangePID,CASE WHEN (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) END as RangeStart,CASE WHEN (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) END  as RangeEnd,cart.SAType as SAType,cart.Price as SATypePrice ," +
                    Technician.getInstance(getActivity()).getID() + ", " +
                    "'" + Technician.getInstance(getActivity()).getName().replace("'", "''") + "' ," +
                    Technician.getInstance(getActivity()).getID() + ", " +
                    "'" + Technician.getInstance(getActivity()).getName().replace("'", "''") + "',IsAutoRenew," +
                    Dealer.getInstance(getActivity()).getSARenewPrice() +
                    " FROM hvac_inv_invoice_cart as cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0 AND cart.ServiceAgreementID NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)";
            // Bind order follows the placeholders: customerId for the CustomerID column, then
            // cartID for the WHERE clause.
            getDataBase().execSQL(sqlsaInsert, new Object[]{String.valueOf(customerId), cartID});

            Cursor cusSAs = getDataBase().rawQuery("SELECT SystemID, ServAgrMasterPID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID IN (SELECT CartID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0)", new String[]{cartID});
            while (cusSAs.moveToNext()) {
                // Takes only the newest other active agreement on the same system, so just one
                // previous agreement is marked renewed per system.
                Cursor _all = getDataBase().rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = ?  AND ServiceAgreementID != ? ORDER BY CreatedDate DESC LIMIT 1  ", new String[]{cusSAs.getString(0), cusSAs.getString(2)});
                while (_all.moveToNext()) {
                    getDataBase().execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1, WebSynchFlag = 0 WHERE ServiceAgreementID = ?", new String[]{_all.getString(0)});
                }
                _all.close();
            }
            cusSAs.close();

            // Removes the deletion log entry for this cart row so the earlier delete is not sent
            // on sync.
            getDataBase().execSQL("DELETE FROM hvac_delete_tbl_log WHERE PrimaryID = ?", new Object[]{cartID});
        }

        // Reads the agreement row whose ID equals the cart ID; when no such row exists (for
        // example when no signature was present and none was inserted), no tune-ups are created.
        String sql = "SELECT ServiceAgreementID, ServAgrMasterPID,(SELECT VersionNum from hvac_inv_service_agreement WHERE ServiceAgreementID=ServAgrMasterPID ) as VersionNum,Years,SystemID,PeriodFrom FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID = ?";
        Cursor c_ = getDataBase().rawQuery(sql, new String[]{cartID});
        if (c_.moveToNext()) {
            Log.i("ServAgrMasterPID",c_.getString(c_.getColumnIndexOrThrow("ServAgrMasterPID")));
            Log.i("ServiceAgreementID",c_.getString(c_.getColumnIndexOrThrow("ServiceAgreementID")));
            Bundle b = new Bundle();
            String serviceAgreementId = c_.getString(c_.getColumnIndexOrThrow("ServiceAgreementID"));
            b.putString("ServiceAgreementID", serviceAgreementId);
            b.putString("ServAgrMasterPID", c_.getString(c_.getColumnIndexOrThrow("ServAgrMasterPID")));
            b.putString("Years", c_.getString(c_.getColumnIndexOrThrow("Years")));
            b.putString("SystemID", c_.getString(c_.getColumnIndexOrThrow("SystemID")));
            b.putString("PeriodFrom", c_.getString(c_.getColumnIndexOrThrow("PeriodFrom")));
            InvoiceUtls.createServiceAgreementTuneUps(getActivity(), b, null);

            String saTuneUp_sql = "SELECT TuneUpID FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = ?";
            Cursor tuneUpCursor = getDataBase().rawQuery(saTuneUp_sql, new String[]{serviceAgreementId});
            // The count is read and discarded; the cursor is only opened and closed.
            tuneUpCursor.getCount();
            tuneUpCursor.close();
        }
        c_.close();
        // Runs on every path so the cart view shows the restored row.
        setCartList();
    }

    // Builds a one-item "Edit" popup anchored to the clicked view; choosing it opens the
    // diagnostic fee editor for this invoice, customer and location.
    private void showOptionsDiagfee(View view) {
        view.setFocusable(true);
        PopupWindow popUp = new PopupWindow(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(36, 10, 36, 10);
        linearLayout.setBackgroundResource(com.britevio.p3phoneapp.R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParamsText);
        layoutParamsText.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams layoutParamsTopText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTopText.topMargin = 5;
        layoutParamsTopText.bottomMargin = 5;
        try {
            TextView topspace = new TextView(getContext());
            topspace.setTextSize(16);
            topspace.setText("Edit");
            topspace.setLayoutParams(layoutParamsTopText);
            topspace.setPadding(2, 5, 2, 5);
            linearLayout.addView(topspace);
            topspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("InvoiceID", invoiceId);
                    bundle.putString("CustomerID", customerId);
                    bundle.putString("LocationID", locationId);
                    // Navigates before dismissing the popup, using the fragment's root view to
                    // find the nav controller.
                    Navigation.findNavController(requireView())
                            .navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_invoiceEditDiagnosticFeeFragment, bundle);
                    popUp.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
        popUp.setContentView(linearLayout);
        popUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The offsets -100, 0 shift the popup 100 px to the left of the anchor's start.
        popUp.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popUp.setElevation(10);
    }

    // Same popup layout as showOptionsDiagfee, but with a single "Delete" item that removes the
    // coupon.
    private void showOptionsCoupon(View view) {
        view.setFocusable(true);
        PopupWindow popUp = new PopupWindow(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(36, 10, 36, 10);
        linearLayout.setBackgroundResource(com.britevio.p3phoneapp.R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParamsText);
        layoutParamsText.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams layoutParamsTopText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTopText.topMargin = 5;
        layoutParamsTopText.bottomMargin = 5;
        try {
            TextView topspace = new TextView(getContext());
            topspace.setTextSize(16);
            topspace.setText("Delete");
            topspace.setLayoutParams(layoutParamsTopText);
            topspace.setPadding(2, 5, 2, 5);
            linearLayout.addView(topspace);
            topspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the popup before deleting so it does not stay on screen while the
                    // cart is refreshed.
                    popUp.dismiss();
                    deleteCoupon();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        popUp.setContentView(linearLayout);
        popUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUp.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popUp.setElevation(10);
    }


}
