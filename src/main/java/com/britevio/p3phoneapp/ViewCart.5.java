package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.dialog.PartDetailsDialog;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.ESMProposalInvoice;
import com.britevio.view.activity.ESMViewProposalNew;
import com.britevio.view.dialog.EditBundleDialog;
import com.britevio.view.dialog.EditPriceDialog;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {
    TableLayout tableCartItems;
    TableRow rowHead, rowDiagnosticFee, rowCoupon, rowSubTotal, rowTaxableSubTotal, rowSalesTax, rowTotal, rowDownPayment, rowAmountOwed, rowFooter;
    Button btnSave, btnReccuringInvoice;
    ScrollView scrollView;
    TextView tvPrefferredAmountLabel, tvPrefferredAmountLabel1, tvAmountLabel, tvAmountLabel1, tvDiagnosticFeeLabel, tvCouponLabel, tvSalesTaxLabel, tvSavingsLabel;
    TextView tvDiagnosticFee0, tvDiagnosticFee1, tvPrefferedCouponAmount, tvCouponAmount, tvSubTotalPrefferedAmount, tvSubTotalAmount, tvSalesTaxAmount0, tvSalesTaxAmount1, tvTotalPrefferedAmount, tvTotalAmount, tvAmountOwed0, tvAmountOwed1, tvDownPayment0, tvDownPayment1;
    TextView tvSavingAmount, tvWorkAutherize, tvSA;
    ImageView ivEditSalesTax;
    RelativeLayout rlErrorMsg, rlServiceAgreement, rlInitial;
    TextView tvTaxableSubTotalAmount, tvTaxableSubTotalPrefferedAmount;
    String invoiceamt;
    boolean isEmptyWASignature = true;
    boolean isemptyitem = true;
    boolean nonEditable, validateSASignature = false, validateInitial = true;
    String isDefaultTemplate = "Double";

    public void setEmptyCartView() {
        btnSave.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlErrorMsg.setVisibility(View.VISIBLE);
    }

    private boolean isCartEmpty() {
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE IsDeclined = 0 AND InvoiceID ='" + InvoiceID + "'", null);
        while (cursor.moveToNext()) {
            Log.i("inside", "ON-CartID:" + cursor.getString(cursor.getColumnIndex("CartID")));
            cursor.close();
            db.close();
            return false;
        }
        cursor.close();
        db.close();
        return true;
    }

    String CustomerID = "", InvoiceID = "", InvoiceStatus = "", IsRecurring = "", ESMProposalID = "", DiagnoticFeeLabel = "";
    float DiagnosticFee = 0.0f, DiagnosticFeePreferred = 0.0f, DiagnosticFeeRegular = 0.0f;
    String PreferredColumnLabel = "";
    Bundle dealerSalesTaxDetails = null;
    String SalesTaxCode = null, SalesTaxApplicableFor = null;
    float SalesTaxPercentage = 0.0f, DownPayment = 0.0f;
    public float savings = 0.0f, totalAmount = 0.0f;
    boolean isAllowDownPayment = true;
    String CouponCode = null, CouponDescription = null, CouponAmountType = null, ApplicableFor = null;
    float CartTotal = 0.0f, CouponAmount = 0.0f;
    int CouponRepairID = 0, CouponRepairTaskID = 0;
    boolean ApplicableForST = false, coupenRedeemed = false, newCouponFlag = false;
    int isFinanceApplicable = 0, PriceRoundOff = 0;

    public void setCartList() {
        int padding = getResources().getDimensionPixelSize(R.dimen._10dp);
        tableCartItems.removeAllViews();
        tvPrefferredAmountLabel.setText(PreferredColumnLabel + "\n(Per Qty)");
        tvPrefferredAmountLabel1.setText("" + PreferredColumnLabel);
        tableCartItems.addView(rowHead);
        dealerSalesTaxDetails = InvoiceUtls.getDealerSalesTaxSettings(this);
        boolean hasServiceAgreement = InvoiceUtls.hasServiceAgreementForAllItems(this, true);
        Log.i("hasServiceAgreement", "hasServiceAgreement" + hasServiceAgreement);
        float taxPreffered, taxRegular, taxPrice;
        boolean isRecurringSA = false;
        float totalPreferredPrice = 0, totalRegularPrice = 0, totalPrice = 0,
                CouponTotalPreferredPrice = 0, CouponTotalRegularPrice = 0, CouponTotalPrice = 0,
                TotalTaxPreffered = 0, TotalTaxRegular = 0, TotalTaxPrice = 0,
                TotalTaxablePreffered = 0, TotalTaxableRegular = 0, TotalTaxablePrice = 0;
        String serviceAgreementDesc = "";
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "SELECT cart.ID as ID,ServAgrMasterPID,Years,SAType,PeriodTo,PeriodFrom,cart.Description as SADesc,Date(cart.CreatedDate) as CreatedDate,cart.IsRecurring as CartIsRecurring,CartListOrder,CartID,ItemType,IsTaxable,LaborHrs,PartCost,SUM(IsTaxable) as TaxableItems,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,RepairName,cart.BundleID AS BundleID,Group_Concat(DISTINCT  cart.Description) AS Description, SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, SUM(Price) AS UnitPrice,SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments,bundle.BundleID as BundleUUID,bundle.Description as BundleDesc,bundle.Comments as BundleNotes,0 as IsDiscApplied,0 as DiscPerc,cart.IsOnTheFly as IsOnTheFly FROM hvac_inv_invoice_cart AS cart JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID WHERE cart.InvoiceID='"
                + InvoiceID
                + "' AND cart.BundleID != 0 GROUP BY cart.BundleID UNION SELECT ID,ServAgrMasterPID,Years,SAType,PeriodTo,PeriodFrom,Description as SADesc,Date(CreatedDate) as CreatedDate,IsRecurring as CartIsRecurring,CartListOrder,CartID,ItemType,IsTaxable,LaborHrs,PartCost,0 as 'TaxableItems',TaskID,TaskIDFK,RepairID,RepairName,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments,'' as BundleUUID,'' as BundleDesc,'' as BundleNotes,IsDiscApplied,DiscPerc,IsOnTheFly FROM hvac_inv_invoice_cart WHERE InvoiceID ='"
                + InvoiceID + "' AND BundleID = '0' ORDER BY CartListOrder ASC";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int CartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
                int IsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
                int TaxableItems = cursor.getInt(cursor.getColumnIndex("TaxableItems"));
                int RowID = cursor.getInt(cursor.getColumnIndex("ID"));
                String CartID = cursor.getString(cursor.getColumnIndex("CartID"));
                String BundleID = cursor.getString(cursor.getColumnIndex("BundleID"));
                String ItemType = cursor.getString(cursor.getColumnIndex("ItemType"));
                String TaskID = cursor.getString(cursor.getColumnIndex("TaskID"));
                String Description = cursor.getString(cursor.getColumnIndex("Description"));
                String Comments = cursor.getString(cursor.getColumnIndex("Comments"));
                String SystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
                String SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                String RepairID = cursor.getString(cursor.getColumnIndex("RepairID"));
                String RepairName = cursor.getString(cursor.getColumnIndex("RepairName"));
                String RepairTaskIDFK = cursor.getString(cursor.getColumnIndex("TaskIDFK"));
                String DeclinedText = cursor.getString(cursor.getColumnIndex("DeclinedText"));
                String isDeclinedStr = cursor.getString(cursor.getColumnIndex("IsDeclined"));
                int IsOnTheFly = cursor.getInt(cursor.getColumnIndex("IsOnTheFly"));
                String ServAgrMasterPID = cursor.getString(cursor.getColumnIndex("ServAgrMasterPID"));
                Log.i("isDeclined", isDeclinedStr);
                int useCalcPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
                float Quantity = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Quantity")));
                float RegularPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularPrice")));
                float PreferredPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredPrice")));
                float Price = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Price")));
                float PriceForDeclined = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PriceForDeclined")));
                float RegularUnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularUnitPrice")));
                float PreferredUnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredUnitPrice")));
                float UnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("UnitPrice")));
                try {
                    if (ItemType.equalsIgnoreCase("Service Agreement") && Dealer.getInstance(this).getIsDispSAPrefOnlyInvoice() == 1) {
                        RegularPrice = 0;
                        RegularUnitPrice = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                float Preferred_PartPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice")));
                float Regular_PartPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice")));
                float Preferred_LaborPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice")));
                float Regular_LaborPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice")));

                float Preferred_PartMarkupPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice")));
                float Regular_PartMarkupPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice")));
                float Preferred_LaborMarkupPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice")));
                float Regular_LaborMarkupPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice")));
                String SAType = cursor.getString(cursor.getColumnIndex("SAType"));
                String PeriodTo = cursor.getString(cursor.getColumnIndex("PeriodTo"));
                String PeriodFrom = cursor.getString(cursor.getColumnIndex("PeriodFrom"));
                String SADesc = cursor.getString(cursor.getColumnIndex("SADesc"));
                String LaborHrs = cursor.getString(cursor.getColumnIndex("LaborHrs"));
                String PartCost = cursor.getString(cursor.getColumnIndex("PartCost"));

                String BundleUUID = cursor.getString(cursor.getColumnIndex("BundleUUID"));
                String BundleDescription = cursor.getString(cursor.getColumnIndex("BundleDesc"));
                String BundleNotes = cursor.getString(cursor.getColumnIndex("BundleNotes"));
                int IsDiscApplied = cursor.getInt(cursor.getColumnIndex("IsDiscApplied"));
                String DiscPerc = cursor.getString(cursor.getColumnIndex("DiscPerc"));
                int CartIsRecurring = cursor.getInt(cursor.getColumnIndex("CartIsRecurring"));
                String Years = cursor.getString(cursor.getColumnIndex("Years"));

                if (ItemType.equalsIgnoreCase("Service Agreement") && CartIsRecurring == 1 && isDeclinedStr.equalsIgnoreCase("0"))
                    isRecurringSA = true;

                String temp = DeclinedText;
                if (temp == null) temp = "";
                String[] dd = temp.split(",");
                String tempDecline = dd[0];

                boolean isDeclined = false;
                if (isDeclinedStr.length() == 1 && isDeclinedStr.equals("1")) isDeclined = true;
                if (RepairName == null) RepairName = "";
                boolean isOnTheFly = (IsOnTheFly == 1) || (RepairName.equals("On the Fly") && !LaborHrs.equals("0") && !PartCost.equals("0"));

                int type;
                if (ItemType.equals("Service Agreement"))
                    type = 2;
                else if (!BundleID.equals("0"))
                    type = 1;
                else if (RepairName.equals("On the Fly"))
                    type = 0;
                else if (RepairTaskIDFK.equals("0"))
                    type = 5;
                else if (ItemType.equals("Part"))
                    type = 6;
                else
                    type = 0;

                int RepairTaskID = (type == 0) ? Integer.parseInt(RepairTaskIDFK) : 0;
                String ID = (type == 1) ? BundleID : CartID;
                boolean isSARenew = (type == 2 && IsRecurring.equalsIgnoreCase("1") && !CreatedDate.equalsIgnoreCase(InvoiceUtls.getCurrentDate()) && RowID != 0 && !InvoiceStatus.equalsIgnoreCase("Not Authorized"));
                if (!isDeclined) {
                    totalRegularPrice = Utls.roundOffNumberToFloat(totalRegularPrice) + Utls.roundOffNumberToFloat(RegularPrice);
                    totalPreferredPrice = Utls.roundOffNumberToFloat(totalPreferredPrice) + Utls.roundOffNumberToFloat(PreferredPrice);
                    totalPrice = Utls.roundOffNumberToFloat(totalPrice) + Utls.roundOffNumberToFloat(Price);
                }

                boolean isValidCoupon = false;

                if (!isDeclined && CouponCode != null && !CouponCode.trim().equals("")) {
                    Log.d("setCartList", "Checking coupon valid or not");
                    Log.d("setCartList", "ApplicableFor = " + ApplicableFor);
                    isValidCoupon = isValidCoupon(type, RepairID, RepairTaskIDFK, BundleID);
                }

                Log.d("setCartList", "isValidCoupon = " + isValidCoupon);


                if (isValidCoupon) {
                    boolean isBundleCoupon = ApplicableFor.equals("repair") || ApplicableFor.equals("repair_task");
                    if (type == 1 && isBundleCoupon) {
                        String couponQuery = "SELECT SUM(PreferredPrice*Quantity) AS PreferredPrice,SUM(RegularPrice*Quantity) AS RegularPrice,SUM(Price*Quantity) AS Price FROM hvac_inv_invoice_cart WHERE InvoiceID = '" + InvoiceID + "' AND BundleID = '" + BundleID + "' AND IsDeclined = 0";
                        if (ApplicableFor.equals("repair")) couponQuery += " AND RepairID = '" + CouponRepairID + "'";
                        else couponQuery += " AND TaskIDFK = '" + CouponRepairTaskID + "'";
                        Cursor cursor1 = db.rawQuery(couponQuery, null);
                        if (cursor1 != null && cursor1.moveToFirst()) {
                            CouponTotalPreferredPrice += Utls.roundOffNumberToFloat(cursor1.getFloat(cursor1.getColumnIndex("PreferredPrice")));
                            CouponTotalRegularPrice += Utls.roundOffNumberToFloat(cursor1.getFloat(cursor1.getColumnIndex("RegularPrice")));
                            CouponTotalPrice += Utls.roundOffNumberToFloat(cursor1.getFloat(cursor1.getColumnIndex("Price")));
                        }
                        cursor1.close();
                    } else {
                        CouponTotalPreferredPrice += PreferredPrice;
                        CouponTotalRegularPrice += RegularPrice;
                        CouponTotalPrice += Price;
                    }
                }

                if (!isDeclined) {
                    boolean isServiceAgreement = false;
                    if (type == 0)
                        isServiceAgreement = InvoiceUtls.hasServiceAgreement(this, SystemID);
                    Bundle priceBundle = new Bundle();
                    priceBundle.putFloat("RegularPrice", RegularPrice);
                    priceBundle.putFloat("PreferredPrice", PreferredPrice);
                    priceBundle.putFloat("Preferred_PartPrice", Preferred_PartPrice);
                    priceBundle.putFloat("Regular_PartPrice", Regular_PartPrice);
                    priceBundle.putFloat("Preferred_LaborPrice", Preferred_LaborPrice);
                    priceBundle.putFloat("Regular_LaborPrice", Regular_LaborPrice);
                    priceBundle.putFloat("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);
                    priceBundle.putFloat("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
                    priceBundle.putFloat("Preferred_LaborMarkupPrice", Preferred_LaborMarkupPrice);
                    priceBundle.putFloat("Regular_LaborMarkupPrice", Regular_LaborMarkupPrice);
                    priceBundle.putFloat("Price", Price);

                    Bundle taxAmounts = getTaxAmounts(type, ID, priceBundle, useCalcPrice, isServiceAgreement);
                    taxPreffered = Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxPreffered"));
                    taxRegular = Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxRegular"));
                    taxPrice = Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxPrice"));
                    Log.i("taxAmounts1", "taxPreffered:-" + taxPreffered + "/n" + "taxRegular-:" + taxRegular + "/n" + "taxPrice-:" + taxPrice);

                    TotalTaxPreffered += taxPreffered;
                    TotalTaxRegular += taxRegular;
                    TotalTaxPrice += taxPrice;
                    Log.i("taxAmounts2", "TotalTaxPreffered:-" + TotalTaxPreffered + "/n" + "TotalTaxRegular-:" + TotalTaxRegular + "/n" + "TotalTaxPrice-:" + TotalTaxPrice);
                } else {
                    taxPreffered = 0;
                    taxRegular = 0;
                    taxPrice = 0;
                }

                if (isValidCoupon && ApplicableForST) {
                    CouponTotalPreferredPrice += taxPreffered;
                    CouponTotalRegularPrice += taxRegular;
                    CouponTotalPrice += taxPrice;
                }
                TextView textView0, textView1, textView2, textView3;
                LinearLayout linearLayout1;
                int t = this.getResources().getDimensionPixelSize(R.dimen.view_cart_tblcustomfielditem_tv_text);

                TableRow row0 = new TableRow(this);
                row0.setBackgroundColor(Color.WHITE);
                TableLayout.LayoutParams rowParams0 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                rowParams0.setMargins(0, 0, 0, 1);
                row0.setLayoutParams(rowParams0);

                TableRow.LayoutParams rowParams1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);

                textView0 = new TextView(this);
                textView0.setTextColor(Color.rgb(0, 102, 153));
                if (ItemType.equalsIgnoreCase("Item") && Dealer.getInstance(this).getIsDispPartCostOnApp() == 1) {
                    textView0.setPaintFlags(textView0.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    textView0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PartDetailsDialog partDetailsDialog = new PartDetailsDialog(ViewCart.this, ViewCart.this, RepairTaskIDFK, CartID, isOnTheFly);
                            partDetailsDialog.show();
                        }
                    });

                }
                textView0.setText(TaskID);
                textView0.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                textView0.setPadding(padding, padding, padding, padding);
                TableRow.LayoutParams param0 = new TableRow.LayoutParams((0), TableRow.LayoutParams.MATCH_PARENT, 0.75f);
                textView0.setLayoutParams(param0);
                row0.addView(textView0);

                if (type == 1) {
                    Description = Description.replace(",", ", ");
                    Description = findAndReplace(Description);

                    if (!BundleDescription.isEmpty())
                        Description = BundleDescription;


                } else if (type == 2) {
                    serviceAgreementDesc += Description + ", ";

                }

                textView1 = new TextView(this);
                textView1.setLineSpacing(1, 1.2f);
                textView1.setTextColor(Color.rgb(0, 102, 153));
                Log.i("PriceForDeclined", "" + PriceForDeclined);
                String descriptionText;
                if (PriceForDeclined == 0) {
                    descriptionText = findAndReplace(Description.replace("<br/>", "\n"));
                    String trimmedDescription = descriptionText.trim();
                    String Comments2 = "";
                    String discPerc = "";
                    if (type != 1) {
                        if (Comments != null && !Comments.equals("")) {
                            Comments2 = Comments.trim();
                            if (Comments2.trim().equalsIgnoreCase("null")) Comments2 = "";
                            if (!Comments2.trim().equalsIgnoreCase("")) {
                                Comments2 = "\n" + "Notes: " + Comments2;
                                Log.i("PriceForDeclined", "if for comment");
                            }
                        }


                        if (IsDiscApplied == 1 && !ServAgrMasterPID.equalsIgnoreCase("0") && InvoiceUtls.IsDisplaySADiscPercInv(this, ServAgrMasterPID) == 1)
                            discPerc = "\n" + "( " + InvoiceUtls.getServiceAgreementName(this, ServAgrMasterPID) + " - " + DiscPerc + "% Discount )";

                    } else {
                        if (type == 1 && !BundleNotes.isEmpty())
                            Comments2 = "\n" + "Notes: " + BundleNotes;
                    }

                    SpannableString content = new SpannableString(trimmedDescription + Comments2 + discPerc);
                    if (Comments2.length() != 0) {
                        content.setSpan(new RelativeSizeSpan(0.8f), trimmedDescription.length(), (trimmedDescription.length() + Comments2.length()), 0);
                        content.setSpan(new StyleSpan(Typeface.ITALIC), trimmedDescription.length(), (trimmedDescription.length() + Comments2.length()), 0);
                        content.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), trimmedDescription.length(), trimmedDescription.length() + Comments2.length(), 0);
                        if (discPerc.length() != 0) {
                            content.setSpan(new RelativeSizeSpan(0.8f), (trimmedDescription.length() + Comments2.length()), (trimmedDescription.length() + Comments2.length() + discPerc.length()), 0);
                            content.setSpan(new StyleSpan(Typeface.ITALIC), (trimmedDescription.length() + Comments2.length()), (trimmedDescription.length() + Comments2.length() + discPerc.length()), 0);
                        }
                    } else {
                        content.setSpan(new RelativeSizeSpan(0.8f), trimmedDescription.length(), (trimmedDescription.length() + Comments2.length()), 0);
                        content.setSpan(new StyleSpan(Typeface.ITALIC), trimmedDescription.length(), (trimmedDescription.length() + Comments2.length()), 0);
                        content.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), trimmedDescription.length(), trimmedDescription.length() + Comments2.length(), 0);

                        if (discPerc.length() != 0) {
                            content.setSpan(new RelativeSizeSpan(0.8f), (trimmedDescription.length() + Comments2.length()), (trimmedDescription.length() + Comments2.length() + discPerc.length()), 0);
                            content.setSpan(new StyleSpan(Typeface.ITALIC), (trimmedDescription.length() + Comments2.length()), (trimmedDescription.length() + Comments2.length() + discPerc.length()), 0);
                        }
                    }
                    textView1.setText(content);
                } else {
                    descriptionText = findAndReplace(Description.replace("<br/>", "\n"));
                    String finaMonthlyAmtPriceForDecTextLabel = "";
                    if (isFinanceApplicable == 1) {
                        if (PriceForDeclined % 1 != 0)
                            finaMonthlyAmtPriceForDecTextLabel = " ( $" + PriceForDeclined + " or  " + calculateFinanceMonthlyAmount(PriceForDeclined) + "/mo* )";
                        else
                            finaMonthlyAmtPriceForDecTextLabel = " ( $" + (int) PriceForDeclined + " or  " + calculateFinanceMonthlyAmount(PriceForDeclined) + "/mo* )";
                    } else {
                        if (PriceForDeclined % 1 != 0)
                            finaMonthlyAmtPriceForDecTextLabel = " ( $" + PriceForDeclined + " )";
                        else
                            finaMonthlyAmtPriceForDecTextLabel = " ( $" + (int) PriceForDeclined + " )";
                    }
                    if (type == 1 && !BundleDescription.isEmpty())
                        Comments = BundleNotes;
                    if (Comments != null && !Comments.equals("")) {
                        Comments = Comments.trim();
                        if (!Comments.trim().equals("")) {
                            Comments = "\n" + "Notes: " + Comments;
                            Log.i("PriceForDeclined", "ELSE if for comment");
                        }
                    } else {
                        Comments = "";
                    }
                    SpannableString content = new SpannableString(descriptionText + finaMonthlyAmtPriceForDecTextLabel + Comments);
                    Log.i("PriceForDeclined", "else");
                    if (Comments.length() != 0) {
                        content.setSpan(new RelativeSizeSpan(0.8f), descriptionText.length(), (descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length() + Comments.length()), 0);
                        content.setSpan(new StyleSpan(Typeface.ITALIC), descriptionText.length(), (descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length() + Comments.length()), 0);
                        content.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), descriptionText.length(), descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length(), 0);
                        content.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length(), descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length() + Comments.length(), 0);
                    } else {
                        content.setSpan(new RelativeSizeSpan(0.8f), descriptionText.length(), (descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length() + Comments.length()), 0);
                        content.setSpan(new StyleSpan(Typeface.ITALIC), descriptionText.length(), (descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length() + Comments.length()), 0);
                        content.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), descriptionText.length(), descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length(), 0);
                        content.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length(), descriptionText.length() + finaMonthlyAmtPriceForDecTextLabel.length() + Comments.length(), 0);
                    }
                    textView1.setText(content);
                }

                try {
                    if (!ESMProposalID.isEmpty()) {
                        String proposalNumber = ESMUtils.getProposalNumber(this, ESMProposalID);
                        if (!proposalNumber.isEmpty() && textView1.getText().toString().contains(proposalNumber)) {
                            if (textView1.getText().toString().contains("#")) proposalNumber = "#" + proposalNumber;
                            InvoiceUtls.setUnderLineText(textView1, proposalNumber, 1, 1);
                            textView1.setOnClickListener(view -> {
                                String proposalOption = ESMUtils.getProposalOptionSelected(this, ESMProposalID);
                                if (proposalOption.isEmpty()) return;
                                else ESMUtils.setSharedPreference(this, ESMProposalID, proposalOption);

                                Intent intent1;
                                if (!ESMUtils.isNewWayProposal(this, ESMProposalID) && ESMUtils.isCustomProposal(this, ESMProposalID) != 1) {
                                    intent1 = new Intent(this, ESMProposalInvoice.class);
                                    intent1.putExtra("enable_back", true);
                                } else {
                                    intent1 = new Intent(this, ESMViewProposalNew.class);
                                }
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent1);
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                textView1.setPadding(padding, padding, padding, padding);
                textView1.setWidth(getResources().getDimensionPixelSize(R.dimen.view_cart_tblcustomfielddescription_tv_width));
                TableRow.LayoutParams param1 = new TableRow.LayoutParams((0), TableRow.LayoutParams.WRAP_CONTENT, 2f);
                textView1.setLayoutParams(param1);
                row0.addView(textView1);

                textView2 = new TextView(this);
                textView2.setTextColor(Color.rgb(0, 102, 153));
                textView2.setText(SystemName);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                textView2.setPadding(padding, padding, padding, padding);
                TableRow.LayoutParams param2 = new TableRow.LayoutParams((0), TableRow.LayoutParams.WRAP_CONTENT, 1.32f);
                textView2.setLayoutParams(param2);
                row0.addView(textView2);

                ImageView imageViewTaxMark;

                imageViewTaxMark = new ImageView(this);
                imageViewTaxMark.setPadding(padding, padding, padding, padding);
                TableRow.LayoutParams param5 = new TableRow.LayoutParams((0), TableRow.LayoutParams.WRAP_CONTENT, 0.50f);
                imageViewTaxMark.setLayoutParams(param5);
                imageViewTaxMark.setImageResource(R.drawable.ic_done_green_24dp);

                if (IsTaxable == 0) {
                    imageViewTaxMark.setImageResource(R.drawable.ic_close_red_24dp);
                } else if (!isDeclined) {
                    if (type != 1) {
                        // Taxable service agreements count only when sales tax applies to them
                        if ((IsTaxable == -1 || IsTaxable == 1) && type == 2) {
                            if ((SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA"))) {
                                TotalTaxableRegular = Utls.roundOffNumberToFloat(TotalTaxableRegular) + Utls.roundOffNumberToFloat(RegularPrice);
                                TotalTaxablePreffered = Utls.roundOffNumberToFloat(TotalTaxablePreffered) + Utls.roundOffNumberToFloat(PreferredPrice);
                                TotalTaxablePrice = Utls.roundOffNumberToFloat(TotalTaxablePrice) + Utls.roundOffNumberToFloat(Price);
                            } else
                                imageViewTaxMark.setImageResource(R.drawable.ic_close_red_24dp);
                        } else {
                            TotalTaxableRegular = Utls.roundOffNumberToFloat(TotalTaxableRegular) + Utls.roundOffNumberToFloat(RegularPrice);
                            TotalTaxablePreffered = Utls.roundOffNumberToFloat(TotalTaxablePreffered) + Utls.roundOffNumberToFloat(PreferredPrice);
                            TotalTaxablePrice = Utls.roundOffNumberToFloat(TotalTaxablePrice) + Utls.roundOffNumberToFloat(Price);
                        }
                    } else {
                        ArrayList<Float> taxPrices = getBundleTaxableAmount(BundleID);
                        TotalTaxableRegular = Utls.roundOffNumberToFloat(TotalTaxableRegular) + Utls.roundOffNumberToFloat(taxPrices.get(0));
                        TotalTaxablePreffered = Utls.roundOffNumberToFloat(TotalTaxablePreffered) + Utls.roundOffNumberToFloat(taxPrices.get(1));
                        TotalTaxablePrice = Utls.roundOffNumberToFloat(TotalTaxablePrice) + Utls.roundOffNumberToFloat(taxPrices.get(2));
                    }
                }

                if (type == 1) {
                    if (TaxableItems > 0)
                        imageViewTaxMark.setImageResource(R.drawable.ic_done_green_24dp);
                    else imageViewTaxMark.setImageResource(R.drawable.ic_close_red_24dp);
                }
                if (Dealer.getInstance(this).getInvDisplayTaxCol() == 0) {
                    imageViewTaxMark.setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_istaxable_header).setVisibility(View.INVISIBLE);

                }
                row0.addView(imageViewTaxMark);

                textView3 = new TextView(this);
                textView3.setGravity(Gravity.CENTER_HORIZONTAL);
                textView3.setTextColor(Color.rgb(0, 102, 153));
                textView3.setText("" + Quantity);
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                textView3.setPadding(padding, padding, padding, padding);
                TableRow.LayoutParams param3 = new TableRow.LayoutParams((0), TableRow.LayoutParams.MATCH_PARENT, 0.5f);
                textView3.setLayoutParams(param3);
                row0.addView(textView3);

                String formattedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(PreferredUnitPrice);
                TextView tvPrefferedPriceAmount0 = new TextView(this);
                tvPrefferedPriceAmount0.setTextColor(Color.rgb(0, 102, 153));
                tvPrefferedPriceAmount0.setGravity(Gravity.RIGHT);
                if (formattedPrice.trim().contains("$"))
                    tvPrefferedPriceAmount0.setText(formattedPrice);
                else tvPrefferedPriceAmount0.setText("$" + formattedPrice);
                tvPrefferedPriceAmount0.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                tvPrefferedPriceAmount0.setPadding(padding, padding, padding, padding);
                tvPrefferedPriceAmount0.setLayoutParams(rowParams1);
                tvPrefferedPriceAmount0.setVisibility(View.GONE);
                row0.addView(tvPrefferedPriceAmount0);

                formattedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(RegularUnitPrice);
                TextView tvRegularPriceAmount0 = new TextView(this);
                tvRegularPriceAmount0.setTextColor(Color.rgb(0, 102, 153));
                tvRegularPriceAmount0.setBackgroundColor(Color.rgb(204, 204, 255));
                tvRegularPriceAmount0.setGravity(Gravity.RIGHT);
                if (formattedPrice.trim().contains("$"))
                    tvRegularPriceAmount0.setText(formattedPrice);
                else tvRegularPriceAmount0.setText("$" + formattedPrice);
                tvRegularPriceAmount0.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                tvRegularPriceAmount0.setPadding(padding, padding, padding, padding);
                tvRegularPriceAmount0.setLayoutParams(rowParams1);
                tvRegularPriceAmount0.setVisibility(View.GONE);
                row0.addView(tvRegularPriceAmount0);

                // Preferred Total
                formattedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(PreferredPrice);
                TextView tvPrefferedPriceAmount1 = new TextView(this);
                tvPrefferedPriceAmount1.setTextColor(Color.rgb(0, 102, 153));
                tvPrefferedPriceAmount1.setGravity(Gravity.RIGHT);
                if (formattedPrice.trim().contains("$"))
                    tvPrefferedPriceAmount1.setText(formattedPrice);
                else tvPrefferedPriceAmount1.setText("$" + formattedPrice);
                tvPrefferedPriceAmount1.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                tvPrefferedPriceAmount1.setPadding(padding, padding, padding, padding);
                tvPrefferedPriceAmount1.setLayoutParams(rowParams1);
                row0.addView(tvPrefferedPriceAmount1);

                // Regular Total
                formattedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(RegularPrice);
                TextView tvRegularPriceAmount1 = new TextView(this);
                tvRegularPriceAmount1.setTextColor(Color.rgb(0, 102, 153));
                tvRegularPriceAmount1.setBackgroundColor(Color.rgb(204, 204, 255));
                tvRegularPriceAmount1.setGravity(Gravity.RIGHT);
                if (formattedPrice.trim().contains("$"))
                    tvRegularPriceAmount1.setText(formattedPrice);
                else tvRegularPriceAmount1.setText("$" + formattedPrice);
                tvRegularPriceAmount1.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                tvRegularPriceAmount1.setPadding(padding, padding, padding, padding);
                tvRegularPriceAmount1.setLayoutParams(rowParams1);
                row0.addView(tvRegularPriceAmount1);


                String amount0str = NumberFormat.getCurrencyInstance(Locale.US).format(UnitPrice);
                String amount1str = NumberFormat.getCurrencyInstance(Locale.US).format(Price);


                if (hasServiceAgreement) {
                    if (!isDefaultTemplate.equals("Double")) {
                        tvRegularPriceAmount0.setBackgroundColor(0xCCCCFF);
                        tvPrefferedPriceAmount0.setBackgroundColor(Color.rgb(204, 204, 255));
                        if (amount0str.trim().contains("$"))
                            tvPrefferedPriceAmount0.setText(amount0str);
                        else tvPrefferedPriceAmount0.setText("$" + amount0str);

                        tvRegularPriceAmount1.setBackgroundColor(0xCCCCFF);
                        tvPrefferedPriceAmount1.setVisibility(View.INVISIBLE);
                        if (amount1str.trim().contains("$"))
                            tvRegularPriceAmount1.setText(amount1str);
                        else tvRegularPriceAmount1.setText("$" + amount1str);
                    } else {
                        tvRegularPriceAmount0.setBackgroundColor(0xCCCCFF);
                        tvPrefferedPriceAmount0.setBackgroundColor(Color.rgb(204, 204, 255));
                        if (amount0str.trim().contains("$"))
                            tvPrefferedPriceAmount0.setText(amount0str);
                        else tvPrefferedPriceAmount0.setText("$" + amount0str);
                        tvRegularPriceAmount1.setBackgroundColor(0xCCCCFF);
                        tvPrefferedPriceAmount1.setBackgroundColor(Color.rgb(204, 204, 255));
                        if (amount1str.trim().contains("$"))
                            tvPrefferedPriceAmount1.setText(amount1str);
                        else tvPrefferedPriceAmount1.setText("$" + amount1str);
                    }
                } else {
                    if (!isDefaultTemplate.equals("Double")) {
                        tvRegularPriceAmount0.setBackgroundColor(Color.rgb(204, 204, 255));
                        tvPrefferedPriceAmount0.setBackgroundColor(0xCCCCFF);
                        //  Set Regular Price
                        if (amount0str.trim().contains("$"))
                            tvRegularPriceAmount0.setText(amount0str);
                        else tvRegularPriceAmount0.setText("$" + amount0str);

                        tvPrefferedPriceAmount1.setVisibility(View.INVISIBLE);

                        tvRegularPriceAmount1.setBackgroundColor(0xCCCCFF);
                        tvPrefferedPriceAmount1.setBackgroundColor(0xCCCCFF);
                        if (amount1str.trim().contains("$"))
                            tvRegularPriceAmount1.setText(amount1str);
                        else tvRegularPriceAmount1.setText("$" + amount1str);
                    } else {
                        tvRegularPriceAmount0.setBackgroundColor(Color.rgb(204, 204, 255));
                        tvPrefferedPriceAmount0.setBackgroundColor(0xCCCCFF);
                        // Regular Price
                        if (amount0str.trim().contains("$"))
                            tvRegularPriceAmount0.setText(amount0str);
                        else tvRegularPriceAmount0.setText("$" + amount0str);

                        tvRegularPriceAmount1.setBackgroundColor(Color.rgb(204, 204, 255));
                        tvPrefferedPriceAmount1.setBackgroundColor(0xCCCCFF);
                        if (amount1str.trim().contains("$"))
                            tvRegularPriceAmount1.setText(amount1str);
                        else tvRegularPriceAmount1.setText("$" + amount1str);
                    }
                    amount0str = amount1str;
                }

                if (isDeclined) {
                    tvPrefferedPriceAmount1.setText("DECLINED");
                    tvPrefferedPriceAmount1.setTextColor(Color.RED);
                    tvPrefferedPriceAmount1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ViewSignatureDialog(ViewCart.this, tempDecline).show();
                        }
                    });

                    tvRegularPriceAmount1.setText("DECLINED");
                    tvRegularPriceAmount1.setTextColor(Color.RED);
                    tvRegularPriceAmount1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new ViewSignatureDialog(ViewCart.this, tempDecline).show();
                        }
                    });

                }


                linearLayout1 = new LinearLayout(this);
                linearLayout1.setPadding(padding, padding, padding, padding);
                linearLayout1.setGravity(Gravity.RIGHT);
                TableRow.LayoutParams param4 = new TableRow.LayoutParams((0), TableRow.LayoutParams.WRAP_CONTENT, 1.38f);
                param4.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                linearLayout1.setLayoutParams(param4);

                if (type == 1) {
                    if (!isDeclined) {
                        ImageView image5 = new ImageView(this);
                        image5.setPadding(0, 0, padding, 0);
                        image5.setImageResource(R.drawable.view_cart_edit_icon_23x23);
                        linearLayout1.addView(image5);

                        image5.setOnClickListener(view -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bundleId", BundleUUID);
                                    bundle.putString("bundleDesc", descriptionText);
                                    bundle.putString("bundleNotes", BundleNotes);
                                    EditBundleDialog dialog = new EditBundleDialog(this, bundle);
                                    dialog.setOnDismissListener(dialogInterface -> setCartList());
                                }
                        );
                    }


                    ImageView image2 = new ImageView(this);
                    image2.setPadding(0, 0, padding, 0);
                    image2.setImageResource(R.drawable.view_cart_clone_icon_28x27);
                    if (nonEditable) {
                        image2.setClickable(false);
                        image2.setEnabled(false);
                        image2.setAlpha(0.4f);
                    }
                    linearLayout1.addView(image2);
                    image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CloneBundleDialog dialog = new CloneBundleDialog(ViewCart.this, BundleID, TaskID);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog1) {
                                    if (dialog.isEdited()) {
                                        isemptyitem = isCartEmpty();
                                        setCartList();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });

                    ImageView image1 = new ImageView(this);
                    image1.setPadding(0, 0, padding, 0);
                    image1.setImageResource(R.drawable.view_cart_view_icon_23x23);
                    linearLayout1.addView(image1);
                    image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ViewBundleDialog dialog = new ViewBundleDialog(ViewCart.this, BundleID, TaskID, PreferredColumnLabel, nonEditable);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog1) {
                                    if (dialog.isEdited()) {
                                        isemptyitem = isCartEmpty();
                                        setCartList();
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });

                } else if (!isDeclined && type != 2) {
                    ImageView image5 = new ImageView(this);
                    image5.setPadding(0, 0, padding, 0);
                    image5.setImageResource(R.drawable.view_cart_edit_icon_23x23);
                    linearLayout1.addView(image5);
                    if (nonEditable) {
                        image5.setClickable(false);
                        image5.setEnabled(false);
                        image5.setAlpha(0.4f);
                    }
                    final String priceToEdit = amount0str;
                    image5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditPriceDialog editPriceDialog = new EditPriceDialog(ViewCart.this, ID, RepairTaskID, type, priceToEdit, IsTaxable, isOnTheFly);
                            editPriceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (editPriceDialog.isDone()) {
                                        isemptyitem = isCartEmpty();
                                    }
                                    setCartList();
                                }
                            });
                            editPriceDialog.show();
                        }
                    });
                    image5.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
                } else if (!isDeclined && type == 2) {

                    Cursor musCursor = db.rawQuery("SELECT tb2.PDFFileName From hvac_inv_invoice_cart as tb1 left join hvac_inv_service_agreement as tb2 ON tb1.ServAgrMasterPID = tb2.ServiceAgreementID  where tb1.CartID = '" + ID + "'", null);
                    if (musCursor.moveToFirst()) {
                        final String pdfName = musCursor.getString(musCursor.getColumnIndex("PDFFileName"));
                        if (pdfName != null && !pdfName.isEmpty()) {
                            ImageView sapdf = new ImageView(this);
                            sapdf.setPadding(0, 0, padding, 0);
                            sapdf.setImageResource(R.drawable.sa_pdf);
                            linearLayout1.addView(sapdf);
                            sapdf.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openSaPdf(pdfName);
                                }
                            });
                        }
                    }
                    musCursor.close();
                }

                if (isDeclined) {
                    ImageView image = new ImageView(this);
                    image.setPadding(0, 0, padding, 0);

                    image.setImageResource(R.drawable.repair_view_add_to_cart_22x22);
                    linearLayout1.addView(image);

                    if (nonEditable) {
                        image.setClickable(false);
                        image.setEnabled(false);
                        image.setAlpha(0.4f);
                    }
                    final int type1 = type;
                    final String ID1 = ID, BundleID1 = BundleID, SystemID1 = SystemID;
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);


                            String sql = "";
                            if (type1 == 0) sql = "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE CartID ='" + ID1 + "'";
                            else if (type1 == 1)
                                sql = "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE BundleID ='" + BundleID1 + "'";
                            else sql = "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE CartID ='" + ID1 + "'";

                            Log.i("sql", "sqlsql" + sql + "type" + type1);
                            db.execSQL(sql);

                            if (type1 == 2 && Dealer.getInstance(ViewCart.this).getIsNewSAActivated() == 1)
                                InvoiceUtls.serviceAgreementNewDeleteCallback(ViewCart.this, InvoiceID, "", SystemID1, true);


                            int autoRenewalSA = InvoiceUtls.IsSaAutoRenew(ViewCart.this, ServAgrMasterPID);
                            if (type1 == 2 && (SAType.equalsIgnoreCase("Annual With Monthly") || (SAType.equalsIgnoreCase("Monthly")) || autoRenewalSA == 1)) {
                                if (SAType.equalsIgnoreCase("Monthly")) {
                                    InvoiceUtls.setReccurringEndDate(ViewCart.this, InvoiceID, 1, PeriodTo, PeriodFrom, SAType, SADesc, autoRenewalSA, Years);
                                } else {
                                    InvoiceUtls.setReccurringEndDate(ViewCart.this, InvoiceID, 0, PeriodTo, PeriodFrom, SAType, SADesc, autoRenewalSA, Years);
                                }

                            }

                            Cursor recCursor = db.rawQuery("SELECT  SystemID,ServiceAgreementID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0", new String[]{ID1});
                            while (recCursor.moveToNext()) {
                                try {
                                    String systid = recCursor.getString(recCursor.getColumnIndex("SystemID"));
                                    String sAgreementId = recCursor.getString(recCursor.getColumnIndex("ServiceAgreementID"));
                                    Log.i("sql", "sysid" + SystemID1 + "invoiceid" + InvoiceID);
                                    if (InvoiceUtls.getDiscountPerc(sAgreementId, ViewCart.this) != Float.valueOf(Dealer.getInstance(ViewCart.this).getDiscountRate())) {
                                        db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = SA_PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ? ", new String[]{ID1, systid, InvoiceID});
                                    } else {
                                        db.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ? ", new String[]{ID1, systid, InvoiceID});
                                    }

                                    InvoiceUtls.setCartDiscountApplied(ViewCart.this, InvoiceID, sAgreementId, systid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            recCursor.close();

                            if (type1 == 2) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("IsDeleted", 0);
                                contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                contentValues.put("WebSynchFlag", 0);

                                db.update("hvac_inv_customer_service_agreement", contentValues, "ServiceAgreementID=?", new String[]{ID1});
                                db.update("hvac_inv_customer_service_agreement_tuneup", contentValues, "ServAgrID=?", new String[]{ID1});

                            }

                            if (!isEmptyWASignature) {
                                db.execSQL("INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,RenewalParentPID,AddByID,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,SARenewPrice) " +
                                        "SELECT ServiceAgreementID, ServAgrMasterPID, Description, '" + CustomerID + "',SystemID,InvoiceID," +
                                        "Years,PeriodFrom,PeriodTo," +
                                        "Price,CreatedDate,CreatedDate," +
                                        "CASE WHEN (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) IS NULL THEN '' ELSE (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) END," +
                                        "" + Technician.getInstance(ViewCart.this).getID() + "," +
                                        "(SELECT DiscPerc From hvac_inv_service_agreement where ServiceAgreementID = cart.ServAgrMasterPID) as DiscPerc,cart.SARangePID as SARangePID," +
                                        "CASE WHEN (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) END as RangeStart," +
                                        "CASE WHEN (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) END  as RangeEnd," +
                                        "cart.SAType as SAType,cart.Price as SATypePrice ," +
                                        "" + Technician.getInstance(ViewCart.this).getID() + ", '" + Technician.getInstance(ViewCart.this).getName().replace("'", "''") + "' ," +
                                        "" + Technician.getInstance(ViewCart.this).getID() + ", '" + Technician.getInstance(ViewCart.this).getName().replace("'", "''") + "',IsAutoRenew," + Dealer.getInstance(ViewCart.this).getSARenewPrice() + " FROM hvac_inv_invoice_cart as cart WHERE ItemType = 'Service Agreement' AND CartID = '" + ID1 + "' AND IsDeclined = 0 AND cart.ServiceAgreementID NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)");

                                Cursor cursor1 = db.rawQuery("SELECT SystemID, ServAgrMasterPID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID IN (SELECT CartID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0)", new String[]{ID1});
                                while (cursor1.moveToNext()) {
                                    Cursor tempCursor = db.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = ?  AND ServiceAgreementID != ? ORDER BY CreatedDate DESC LIMIT 1  ", new String[]{cursor1.getString(0), cursor1.getString(2)});
                                    while (tempCursor.moveToNext()) {
                                        db.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1, WebSynchFlag = 0 WHERE ServiceAgreementID = ?", new String[]{tempCursor.getString(0)});
                                    }
                                    tempCursor.close();
                                }
                                cursor1.close();

                                db.execSQL("DELETE FROM hvac_delete_tbl_log WHERE PrimaryID ='" + ID1 + "'");
                            }

                            Cursor cursor2 = db.rawQuery("SELECT ServiceAgreementID, ServAgrMasterPID," +
                                    "(SELECT VersionNum from hvac_inv_service_agreement WHERE ServiceAgreementID=ServAgrMasterPID ) as VersionNum," +
                                    "Years,SystemID,PeriodFrom FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID = '" + ID1 + "'", null);
                            if (cursor2.moveToNext()) {
                                Log.i("ServAgrMasterPID", cursor2.getString(cursor2.getColumnIndex("ServAgrMasterPID")));
                                Log.i("ServiceAgreementID", cursor2.getString(cursor2.getColumnIndex("ServiceAgreementID")));

                                Bundle bundle = new Bundle();
                                String ServiceAgreementID = cursor2.getString(cursor2.getColumnIndex("ServiceAgreementID"));
                                bundle.putString("ServiceAgreementID", ServiceAgreementID);
                                bundle.putString("ServAgrMasterPID", cursor2.getString(cursor2.getColumnIndex("ServAgrMasterPID")));
                                bundle.putString("Years", cursor2.getString(cursor2.getColumnIndex("Years")));
                                bundle.putString("SystemID", cursor2.getString(cursor2.getColumnIndex("SystemID")));
                                bundle.putString("PeriodFrom", cursor2.getString(cursor2.getColumnIndex("PeriodFrom")));
                                InvoiceUtls.createServiceAgreementTuneUps(ViewCart.this, bundle, null);
                                SQLiteDatabase db1 = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                                Cursor cursor3 = db1.rawQuery("SELECT TuneUpID FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = '" + ServiceAgreementID + "'", null);
                                if (cursor3.getCount() != 0) {
                                    ServiceAgreementTuneUp serviceAgreementTuneUp = new ServiceAgreementTuneUp(ViewCart.this, ServiceAgreementID);
                                    serviceAgreementTuneUp.show();
                                }
                                cursor3.close();
                            }
                            cursor2.close();
                            db.close();
                            isemptyitem = isCartEmpty();
                            setCartList();
                        }
                    });
                }

                ImageView imageView0 = new ImageView(this);
                imageView0.setImageResource(R.drawable.view_cart_delete_icon_23x23);
                imageView0.setPadding(0, 0, padding, 0);
                linearLayout1.addView(imageView0);
                if (nonEditable || isSARenew) {
                    imageView0.setClickable(false);
                    imageView0.setEnabled(false);
                    imageView0.setAlpha(0.4f);
                }
                final int type1 = type;
                final String ID1 = ID;
                final int CartListOrder1 = CartListOrder;
                imageView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteDeclineDialog deleteDeclineDialog = new DeleteDeclineDialog(ViewCart.this, type1, ID1, CartListOrder1, true);
                        deleteDeclineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (deleteDeclineDialog.isDone()) {
                                    isemptyitem = isCartEmpty();
                                    tvSavingsLabel.setText("");
                                    setCartList();
                                }

                            }
                        });
                        deleteDeclineDialog.show();
                    }
                });
                imageView0.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

                // For ordering
                int maxCount = InvoiceUtls.getMaxCartListOrder(this, InvoiceID);
                if (maxCount > 1) {
                    LinearLayout linearLayout2 = new LinearLayout(this);
                    linearLayout2.setOrientation(LinearLayout.VERTICAL);
                    linearLayout1.addView(linearLayout2);

                    ImageView imgUpArrow = new ImageView(this);
                    imgUpArrow.setPadding(0, 0, padding, 0);
                    imgUpArrow.setImageResource(R.drawable.up_arrow_invoice);
                    linearLayout2.addView(imgUpArrow);

                    ImageView imgDownArrow = new ImageView(this);
                    imgDownArrow.setPadding(0, 10, padding, 0);
                    imgDownArrow.setImageResource(R.drawable.down_arrow_invoice);
                    linearLayout2.addView(imgDownArrow);

                    if (CartListOrder == 1)
                        imgUpArrow.setVisibility(View.INVISIBLE);
                    if (CartListOrder >= maxCount)
                        imgDownArrow.setVisibility(View.INVISIBLE);

                    final int cartListOrder = CartListOrder;
                    imgDownArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("Count", cartListOrder + "");

                            if (type1 == 1) {
                                changeCartOrder(InvoiceID, CartID, cartListOrder, false, true, BundleID);
                            } else {
                                changeCartOrder(InvoiceID, CartID, cartListOrder, false, false, BundleID);
                            }

                            setCartList();
                        }
                    });


                    imgUpArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v("Count", cartListOrder + "");

                            if (type1 == 1) {
                                changeCartOrder(InvoiceID, CartID, cartListOrder, true, true, BundleID);
                            } else {
                                changeCartOrder(InvoiceID, CartID, cartListOrder, true, false, BundleID);
                            }

                            setCartList();
                        }
                    });

                }
                row0.addView(linearLayout1);
                tableCartItems.addView(row0);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.i("ViewCart-DiagFee-b4", "DiagnoticFeeLabel-" + DiagnoticFeeLabel + "-DiagnosticFeePreferred-" + DiagnosticFeePreferred +
                "-DiagnosticFeeRegular-" + DiagnosticFeeRegular +
                "-DiagnosticFee-" + DiagnosticFee + "-");
        boolean isDisgnFee;

        if (InvoiceUtls.IsInvoiceCreatedFromESMProposal(this, InvoiceID))
            isDisgnFee = false;
        else {
            Bundle diagnosticFeeDetails = InvoiceUtls.diagnosticFeeDetails(this, DiagnosticFeeRegular, DiagnosticFeePreferred, DiagnoticFeeLabel);
            isDisgnFee = diagnosticFeeDetails.getBoolean("hasDiagnosticFee");
            DiagnoticFeeLabel = diagnosticFeeDetails.getString("Description");
        }

        boolean isSATax = false;
        if (SalesTaxApplicableFor == null)
            SalesTaxApplicableFor = "";
        if (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE"))
            isSATax = true;
        boolean diagSerAgree = InvoiceUtls.diagFeeHasServiceAgreement(this);
        Log.i("diagSerAgree", "diagSerAgree-" + diagSerAgree);
        if (hasServiceAgreement) {
            DiagnosticFee = DiagnosticFeePreferred;
            if (isSATax) {
                taxPreffered = Utls.roundOffNumberToFloat((DiagnosticFee * SalesTaxPercentage) / 100);
                taxRegular = Utls.roundOffNumberToFloat((DiagnosticFeeRegular * SalesTaxPercentage) / 100);
                taxPrice = taxPreffered;
                TotalTaxPreffered += taxPreffered;
                TotalTaxRegular += taxRegular;
                TotalTaxPrice += taxPrice;
            }
            if (isDisgnFee) {
                tableCartItems.addView(rowDiagnosticFee);
                totalRegularPrice += DiagnosticFeeRegular;
                totalPreferredPrice += DiagnosticFee;
                totalPrice += DiagnosticFee;
                if ((isSATax && InvoiceUtls.IsDiagnosticTaxableOnInvoice(this, InvoiceID) == -1) || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(this, InvoiceID) == 1) && isSATax) {
                    TotalTaxableRegular += DiagnosticFeeRegular;
                    TotalTaxablePreffered += DiagnosticFee;
                    TotalTaxablePrice += DiagnosticFee;
                }
                if (isValidCoupon_FIX(3, null, null, null)) {
                    CouponTotalPreferredPrice += DiagnosticFee;
                    CouponTotalRegularPrice += DiagnosticFeeRegular;
                    CouponTotalPrice += DiagnosticFee;
                }
            }
        } else if (!diagSerAgree) {
            DiagnosticFee = DiagnosticFeeRegular;
            if (isSATax) {
                taxPreffered = Utls.roundOffNumberToFloat((DiagnosticFeePreferred * SalesTaxPercentage) / 100);
                taxRegular = Utls.roundOffNumberToFloat((DiagnosticFee * SalesTaxPercentage) / 100);
                taxPrice = taxRegular;
                TotalTaxPreffered += taxPreffered;
                TotalTaxRegular += taxRegular;
                TotalTaxPrice += taxRegular;
            }
            if (isDisgnFee) {
                tableCartItems.addView(rowDiagnosticFee);
                totalRegularPrice += DiagnosticFee;
                totalPreferredPrice += DiagnosticFeePreferred;
                totalPrice += DiagnosticFee;
                if ((isSATax && InvoiceUtls.IsDiagnosticTaxableOnInvoice(this, InvoiceID) == -1) || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(this, InvoiceID) == 1) && isSATax) {
                    TotalTaxableRegular += DiagnosticFee;
                    TotalTaxablePreffered += DiagnosticFeePreferred;
                    TotalTaxablePrice += DiagnosticFee;
                }
                if (isValidCoupon_FIX(3, null, null, null)) {
                    CouponTotalPreferredPrice += DiagnosticFeePreferred;
                    CouponTotalRegularPrice += DiagnosticFee;
                    CouponTotalPrice += DiagnosticFee;
                }
            }
        } else {
            DiagnosticFee = DiagnosticFeePreferred;
            if (isSATax) {
                taxPreffered = Utls.roundOffNumberToFloat((DiagnosticFee * SalesTaxPercentage) / 100);
                taxRegular = Utls.roundOffNumberToFloat((DiagnosticFeeRegular * SalesTaxPercentage) / 100);
                taxPrice = taxPreffered;
                TotalTaxPreffered += taxPreffered;
                TotalTaxRegular += taxRegular;
                TotalTaxPrice += taxPreffered;
            }
            if (isDisgnFee) {
                tableCartItems.addView(rowDiagnosticFee);
                totalRegularPrice += DiagnosticFeeRegular;
                totalPreferredPrice += DiagnosticFee;
                totalPrice += DiagnosticFee;
                if (isValidCoupon_FIX(3, null, null, null)) {
                    CouponTotalPreferredPrice += DiagnosticFee;
                    CouponTotalRegularPrice += DiagnosticFeeRegular;
                    CouponTotalPrice += DiagnosticFee;
                }
            }
        }

        ContentValues cValues = new ContentValues();
        cValues.put("DiagnosticFee", Utls.roundOffNumber(DiagnosticFee));
        int qqq = db.update("hvac_inv_invoice_master", cValues, "InvoiceID = '" + InvoiceID + "'", null);
        Log.i("ViewCart_DiagFee_cart", "DiagnoticFeeLabel-" + DiagnoticFeeLabel + "-DiagnosticFeePreferred-" + DiagnosticFeePreferred +
                "-DiagnosticFeeRegular-" + DiagnosticFeeRegular +
                "-DiagnosticFee-" + DiagnosticFee + "-qqq-" + qqq);

        tvDiagnosticFeeLabel.setText(DiagnoticFeeLabel);
        String diagFeePrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFee);
        String diagFeePreferredPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeePreferred);
        String diagFeeRegularPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeeRegular);

        Log.i("ViewCart-DiagFee-Aftr", "DiagnoticFeeLabel-" + DiagnoticFeeLabel + "-DiagnosticFeePreferred-" + DiagnosticFeePreferred +
                "-DiagnosticFeeRegular-" + DiagnosticFeeRegular +
                "-DiagnosticFee-" + DiagnosticFee + "-");

        float CouponReductionPreferredPrice = 0, CouponReductionRegularPrice = 0, CouponReductionPrice = 0;
        Log.i("CouponCode", "CouponCode" + CouponCode);
        if (CouponCode != null && !CouponCode.trim().equals("")) {
            String coupenLabel = CouponDescription + " " + "(Coupon " + CouponCode + ")";

            float couponAmount = Utls.roundOffNumberToFloat(CouponAmount);
            Log.d("couponAmount 2", "CouponTotalPreferredPrice = " + CouponTotalPreferredPrice + "\nCouponTotalRegularPrice = " + CouponTotalRegularPrice + "\nCouponTotalPrice = " + CouponTotalPrice + "\n");

            if (CouponAmountType.equals("Fixed")) {
                CouponReductionPreferredPrice = couponAmount;
                CouponReductionRegularPrice = couponAmount;
                CouponReductionPrice = couponAmount;
            } else {
                CouponReductionPreferredPrice = Utls.roundOffNumberToFloat((CouponTotalPreferredPrice * couponAmount) / 100);
                CouponReductionRegularPrice = Utls.roundOffNumberToFloat((CouponTotalRegularPrice * couponAmount) / 100);
                CouponReductionPrice = Utls.roundOffNumberToFloat((couponAmount * CouponTotalPrice) / 100);
            }

            if (ApplicableFor.equals("cart_total") && CouponTotalPrice < CartTotal) {
                Log.i("Coupon", "if-ApplicableFor");
                coupenRedeemed = false;
                CouponReductionPreferredPrice = 0;
                CouponReductionRegularPrice = 0;
                CouponReductionPrice = 0;
            } else if (!(totalPrice < CouponReductionPrice)) {
                newCouponFlag = true;
                Log.i("Coupon", "else ApplicableFor");

                if (!ApplicableForST) {
                    totalPreferredPrice -= CouponReductionPreferredPrice;
                    totalRegularPrice -= CouponReductionRegularPrice;
                    totalPrice -= CouponReductionPrice;

                    if (TotalTaxablePrice >= CouponReductionPrice) {
                        TotalTaxablePreffered -= CouponReductionPreferredPrice;
                        TotalTaxableRegular -= CouponReductionRegularPrice;
                        TotalTaxablePrice -= CouponReductionPrice;
                    }

                    String CouponReductionPreferredPriceStr = "-" + NumberFormat.getCurrencyInstance(Locale.US).format(CouponReductionPreferredPrice);
                    String CouponReductionRegularPriceStr = "-" + NumberFormat.getCurrencyInstance(Locale.US).format(CouponReductionRegularPrice);

                    tvCouponLabel.setText(coupenLabel);
                    if (CouponReductionPreferredPriceStr.trim().contains("$"))
                        tvPrefferedCouponAmount.setText(CouponReductionPreferredPriceStr);
                    else tvPrefferedCouponAmount.setText("$" + CouponReductionPreferredPriceStr);

                    if (CouponReductionRegularPriceStr.trim().contains("$"))
                        tvCouponAmount.setText(CouponReductionRegularPriceStr);
                    else tvCouponAmount.setText("$" + CouponReductionRegularPriceStr);
                }
                tableCartItems.addView(rowCoupon);
                coupenRedeemed = true;
            } else {
                Log.i("Coupon", "else ifApplicableFor");
                coupenRedeemed = false;
                CouponReductionPreferredPrice = 0;
                CouponReductionRegularPrice = 0;
                CouponReductionPrice = 0;
            }
            Log.d("couponAmount 3", "couponPreferredReductionPrice = " + CouponReductionPreferredPrice + "\ncouponRegularReductionPrice = " + CouponReductionRegularPrice + "\ncouponReductionPrice = " + CouponReductionPrice + "\n");
        }

        String TotalPreferredPricestr = NumberFormat.getCurrencyInstance(Locale.US).format(totalPreferredPrice);
        String subTotalPriceRegularStr = NumberFormat.getCurrencyInstance(Locale.US).format(totalRegularPrice);
        String subTotalPricestr = NumberFormat.getCurrencyInstance(Locale.US).format(totalPrice);

        NumberFormat.getCurrencyInstance(Locale.US).format(TotalTaxablePreffered);
        NumberFormat.getCurrencyInstance(Locale.US).format(TotalTaxableRegular);
        NumberFormat.getCurrencyInstance(Locale.US).format(TotalTaxablePrice);


        if (dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false)) {
            tableCartItems.addView(rowSubTotal);
            tableCartItems.addView(rowTaxableSubTotal);
        }
        Log.d("SalesTax 1", "TotalTaxPreffered = " + TotalTaxPreffered + "\nTotalTaxRegular = " + TotalTaxRegular + "\nTotalTaxPrice = " + TotalTaxPrice + "\n");

        Bundle taxDetails = new Bundle();

        if (CouponReductionPrice != 0 && !ApplicableForST) {
            Bundle couponPriceDetails = new Bundle();
            couponPriceDetails.putFloat("CouponTotalPreferredPrice", CouponTotalPreferredPrice);
            couponPriceDetails.putFloat("CouponTotalRegularPrice", CouponTotalRegularPrice);
            couponPriceDetails.putFloat("CouponTotalPrice", CouponTotalPrice);
            couponPriceDetails.putFloat("CouponAmount", CouponAmount);
            taxDetails = InvoiceUtls.calculateSalesTax(this, InvoiceID, CouponAmountType, couponPriceDetails, CouponCode);
        } else {
            taxDetails = InvoiceUtls.calculateSalesTax(this, InvoiceID);
        }
        TotalTaxPreffered = Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxPreffered"));
        TotalTaxRegular = Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxRegular"));
        TotalTaxPrice = Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxPrice"));

        String TaxablePrefferedPricestr = NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxablePrefferedPrice")));
        String TaxableRegularPricestr = NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxableRegularPrice")));
        String TaxablePricestr = NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxablePrice")));

        if (TotalTaxPreffered < 0) TotalTaxPreffered = 0;

        if (TotalTaxRegular < 0) TotalTaxRegular = 0;

        if (TotalTaxPrice < 0) TotalTaxPrice = 0;

        Log.d("SalesTax 2", "TotalTaxPreffered = " + TotalTaxPreffered + "\nTotalTaxRegular = " + TotalTaxRegular + "\nTotalTaxPrice = " + TotalTaxPrice + "\n");
        float TotalPreferredPrice = Utls.roundOffNumberToFloat(totalPreferredPrice) + Utls.roundOffNumberToFloat(TotalTaxPreffered);
        float TotalRegularPrice = Utls.roundOffNumberToFloat(totalRegularPrice) + Utls.roundOffNumberToFloat(TotalTaxRegular);
        totalPrice = Utls.roundOffNumberToFloat(totalPrice) + Utls.roundOffNumberToFloat(TotalTaxPrice);

        String taxCode = "Sales Tax";
        if (SalesTaxCode != null && !SalesTaxCode.equals(""))
            taxCode += " " + "(" + SalesTaxCode + ")";
        if (SalesTaxPercentage != 0) {
            if (SalesTaxPercentage == (int) SalesTaxPercentage)
                taxCode += " - " + ((int) SalesTaxPercentage) + "%";
            else taxCode += " - " + SalesTaxPercentage + "%";
        }
        tvSalesTaxLabel.setText(taxCode);

        String strTaxPreffered = NumberFormat.getCurrencyInstance(Locale.US).format(TotalTaxPreffered);
        String strTaxRegular = NumberFormat.getCurrencyInstance(Locale.US).format(TotalTaxRegular);
        String strTaxPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalTaxPrice);

        Log.i("SalesTax3", "Preffered=" + strTaxPreffered + "," + "Regular=" + strTaxRegular + "," + "Amount=" + strTaxPrice);

        if (dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false)) {
            Log.i("dealerSalesTaxDetails", "dealerSalesTaxDetails=" + dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax"));
            if (dealerSalesTaxDetails.getBoolean("IsSalesTax", false) && !dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed", true)) {
                ivEditSalesTax.setVisibility(View.VISIBLE);
            } else {
                Log.i("dealerSalesTaxDetails", "IsSalesTax=" + dealerSalesTaxDetails.getBoolean("IsSalesTax"));
                Log.i("dealerSalesTaxDetails", "IsSalesTaxFixed=" + dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed"));
                ivEditSalesTax.setVisibility(View.GONE);
            }
            tableCartItems.addView(rowSalesTax);
        }

        if (newCouponFlag && ApplicableForST) {
            String coupenLabel = CouponDescription + " " + "(Coupon " + CouponCode + ")";

            float couponAmount = Utls.roundOffNumberToFloat(CouponAmount);

            if (CouponAmountType.equals("Fixed")) {
                CouponReductionPreferredPrice = couponAmount;
                CouponReductionRegularPrice = couponAmount;
                CouponReductionPrice = couponAmount;
            } else {
                CouponReductionPreferredPrice = Utls.roundOffNumberToFloat((TotalPreferredPrice * couponAmount) / 100);
                CouponReductionRegularPrice = Utls.roundOffNumberToFloat((TotalRegularPrice * couponAmount) / 100);
                CouponReductionPrice = Utls.roundOffNumberToFloat((couponAmount * totalPrice) / 100);
            }
            TotalPreferredPrice -= CouponReductionPreferredPrice;
            TotalRegularPrice -= CouponReductionRegularPrice;
            totalPrice -= CouponReductionPrice;

            String CouponReductionPreferredPriceStr = "-" + NumberFormat.getCurrencyInstance(Locale.US).format(CouponReductionPreferredPrice);
            String CouponReductionRegularPriceStr = "-" + NumberFormat.getCurrencyInstance(Locale.US).format(CouponReductionRegularPrice);

            tvCouponLabel.setText(coupenLabel);
            if (CouponReductionPreferredPriceStr.trim().contains("$"))
                tvPrefferedCouponAmount.setText(CouponReductionPreferredPriceStr);
            else tvPrefferedCouponAmount.setText("$" + CouponReductionPreferredPriceStr);

            if (CouponReductionRegularPriceStr.trim().contains("$"))
                tvCouponAmount.setText(CouponReductionRegularPriceStr);
            else tvCouponAmount.setText("$" + CouponReductionRegularPriceStr);
        }

        if (PriceRoundOff == 1) {
            TotalPreferredPrice = Math.round(TotalPreferredPrice);
            TotalRegularPrice = Math.round(TotalRegularPrice);
            totalPrice = Math.round(totalPrice);
        }
        totalAmount = totalPrice;

        String TotalPreferredPricestr2 = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPrice);
        String TotalRegularPricestr2 = NumberFormat.getCurrencyInstance(Locale.US).format(TotalRegularPrice);
        String totalPricestr2 = invoiceamt = NumberFormat.getCurrencyInstance(Locale.US).format(totalPrice);

        tableCartItems.addView(rowTotal);

        String downPaymentStr = NumberFormat.getCurrencyInstance(Locale.US).format(DownPayment);
        float amountOwed = totalPrice - DownPayment;
        String amountOwedStr = NumberFormat.getCurrencyInstance(Locale.US).format(amountOwed);

        if ((isAllowDownPayment) || DownPayment != 0) {
            tableCartItems.addView(rowDownPayment);
            tableCartItems.addView(rowAmountOwed);
        }

        savings = Utls.roundOffNumberToFloat(TotalRegularPrice) - Utls.roundOffNumberToFloat(TotalPreferredPrice);
        if (hasServiceAgreement) {
            savings = Utls.roundOffNumberToFloat(TotalRegularPrice) - Utls.roundOffNumberToFloat(totalPrice);
        } else {
            savings = Utls.roundOffNumberToFloat(totalPrice) - Utls.roundOffNumberToFloat(TotalPreferredPrice);
        }
        String label;
        if (hasServiceAgreement) {
            Log.w("ViewCart", "" + hasServiceAgreement);
            label = "Savings";
        } else label = "Missed Savings";
        Log.w("ViewCart_savings_label", "" + label);

        tvSavingsLabel.setText(label);

        if (savings < 0)
            savings = 0;

        String savingsAmountstr = NumberFormat.getCurrencyInstance(Locale.US).format(savings);

        if (savingsAmountstr.trim().contains("$"))
            tvSavingAmount.setText(savingsAmountstr);
        else tvSavingAmount.setText("$" + savingsAmountstr);


        validateInitial = true;
        rlServiceAgreement.setVisibility(View.VISIBLE);
        rlInitial.setVisibility(View.VISIBLE);
        if (hasServiceAgreement || isemptyitem) {
            validateInitial = false;
            rlInitial.setVisibility(View.GONE);
        } else {
            validateInitial = true;
            if (isDefaultTemplate.equals("Double")) {
                rlInitial.setVisibility(View.VISIBLE);
            } else {
                validateInitial = false;
                rlInitial.setVisibility(View.INVISIBLE);
            }
        }

        tableCartItems.addView(rowFooter);


        // Set the Financials in the DB

        ContentValues cv = new ContentValues();
        cv.put("PreferredCouponReduction", Utls.roundOffNumber(CouponReductionPreferredPrice));
        cv.put("RegularCouponReduction", Utls.roundOffNumber(CouponReductionRegularPrice));
        cv.put("CouponReduction", Utls.roundOffNumber(CouponReductionPrice));
        cv.put("SalesTaxPreferredPrice", Utls.roundOffNumber(TotalTaxPreffered));
        cv.put("SalesTaxRegularPrice", Utls.roundOffNumber(TotalTaxRegular));
        cv.put("SalesTaxPrice", Utls.roundOffNumber(TotalTaxPrice));
        cv.put("Amount", Utls.roundOffNumber(totalPrice));
        cv.put("Savings", Utls.roundOffNumber(savings));
        cv.put("DiagnosticReportID", "55");

        String CouponReductionPriceStr = "-" + NumberFormat.getCurrencyInstance(Locale.US).format(CouponReductionPrice);


        if (hasServiceAgreement) {

            if (!isDefaultTemplate.equals("Double")) {
                tvPrefferredAmountLabel1.setVisibility(View.INVISIBLE);
                tvAmountLabel.setBackgroundColor(0xCCCCFF);
                tvAmountLabel1.setBackgroundColor(0xCCCCFF);
                tvDiagnosticFee1.setBackgroundColor(0xCCCCFF);
                tvSubTotalAmount.setBackgroundColor(0xCCCCFF);
                tvSalesTaxAmount1.setBackgroundColor(0xCCCCFF);
                tvTotalAmount.setBackgroundColor(0xCCCCFF);
                tvDownPayment0.setBackgroundColor(0xCCCCFF);
                tvAmountOwed0.setBackgroundColor(0xCCCCFF);
                tvDownPayment1.setBackgroundColor(0xCCCCFF);
                tvAmountOwed1.setBackgroundColor(0xCCCCFF);
                tvCouponAmount.setBackgroundColor(0xCCCCFF);
                tvDiagnosticFee0.setVisibility(View.INVISIBLE);


                if (diagFeePrice.trim().contains("$"))
                    tvDiagnosticFee1.setText(diagFeePrice);
                else tvDiagnosticFee1.setText("$" + diagFeePrice);

                tvSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                if (subTotalPricestr.trim().contains("$"))
                    tvSubTotalAmount.setText(subTotalPricestr);
                else tvSubTotalAmount.setText("$" + subTotalPricestr);

                tvTaxableSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                if (TaxablePricestr.trim().contains("$"))
                    tvTaxableSubTotalAmount.setText(TaxablePricestr);
                else tvTaxableSubTotalAmount.setText("$" + TaxablePricestr);

                tvSalesTaxAmount0.setVisibility(View.INVISIBLE);
                if (strTaxPrice.trim().contains("$"))
                    tvSalesTaxAmount1.setText(strTaxPrice);
                else tvSalesTaxAmount1.setText("$" + strTaxPrice);


                tvTotalPrefferedAmount.setVisibility(View.INVISIBLE);

                if (isFinanceApplicable == 1) {
                    if (totalPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");
                    else tvTotalAmount.setText("$" + totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");
                } else {
                    if (totalPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(totalPricestr2);
                    else tvTotalAmount.setText("$" + totalPricestr2);
                }

                tvDownPayment0.setText("");
                tvAmountOwed0.setText("");
                if (downPaymentStr.trim().contains("$"))
                    tvDownPayment1.setText(downPaymentStr);
                else tvDownPayment1.setText("$" + downPaymentStr);

                if (amountOwedStr.trim().contains("$"))
                    tvAmountOwed1.setText(amountOwedStr);
                else tvAmountOwed1.setText("$" + amountOwedStr);

                if (CouponReductionPriceStr.trim().contains("$"))
                    tvCouponAmount.setText(CouponReductionPriceStr);
                else tvCouponAmount.setText("$" + CouponReductionPriceStr);

                tvPrefferedCouponAmount.setVisibility(View.INVISIBLE);
                tvSavingAmount.setVisibility(View.INVISIBLE);
                tvSavingsLabel.setVisibility(View.INVISIBLE);
            } else {
                tvPrefferredAmountLabel1.setVisibility(View.VISIBLE);

                tvDiagnosticFee0.setVisibility(View.VISIBLE);
                tvSubTotalPrefferedAmount.setVisibility(View.VISIBLE);
                tvSalesTaxAmount0.setVisibility(View.VISIBLE);
                tvTotalPrefferedAmount.setVisibility(View.VISIBLE);
                tvPrefferedCouponAmount.setVisibility(View.VISIBLE);
                tvSavingAmount.setVisibility(View.VISIBLE);
                tvSavingsLabel.setVisibility(View.VISIBLE);
                tvTaxableSubTotalPrefferedAmount.setVisibility(View.VISIBLE);


                tvPrefferredAmountLabel.setBackgroundColor(Color.rgb(204, 204, 255));
                tvPrefferredAmountLabel1.setBackgroundColor(Color.rgb(204, 204, 255));
                tvDiagnosticFee0.setBackgroundColor(Color.rgb(204, 204, 255));
                tvSubTotalPrefferedAmount.setBackgroundColor(Color.rgb(204, 204, 255));
                tvSalesTaxAmount0.setBackgroundColor(Color.rgb(204, 204, 255));
                tvTotalPrefferedAmount.setBackgroundColor(Color.rgb(204, 204, 255));
                tvDownPayment0.setBackgroundColor(Color.rgb(204, 204, 255));
                tvAmountOwed0.setBackgroundColor(Color.rgb(204, 204, 255));
                tvPrefferedCouponAmount.setBackgroundColor(Color.rgb(204, 204, 255));
                tvTaxableSubTotalPrefferedAmount.setBackgroundColor(Color.rgb(204, 204, 255));

                tvAmountLabel.setBackgroundColor(0xCCCCFF);
                tvAmountLabel1.setBackgroundColor(0xCCCCFF);
                tvDiagnosticFee1.setBackgroundColor(0xCCCCFF);
                tvSubTotalAmount.setBackgroundColor(0xCCCCFF);
                tvSalesTaxAmount1.setBackgroundColor(0xCCCCFF);
                tvTotalAmount.setBackgroundColor(0xCCCCFF);
                tvDownPayment1.setBackgroundColor(0xCCCCFF);
                tvAmountOwed1.setBackgroundColor(0xCCCCFF);
                tvCouponAmount.setBackgroundColor(0xCCCCFF);
                tvTaxableSubTotalAmount.setBackgroundColor(0xCCCCFF);

                if (diagFeePrice.trim().contains("$"))
                    tvDiagnosticFee0.setText(diagFeePrice);
                else tvDiagnosticFee0.setText("$" + diagFeePrice);

                if (diagFeeRegularPrice.trim().contains("$"))
                    tvDiagnosticFee1.setText(diagFeeRegularPrice);
                else tvDiagnosticFee1.setText("$" + diagFeeRegularPrice);

                if (subTotalPricestr.trim().contains("$"))
                    tvSubTotalPrefferedAmount.setText(subTotalPricestr);
                else tvSubTotalPrefferedAmount.setText("$" + subTotalPricestr);

                if (subTotalPriceRegularStr.trim().contains("$"))
                    tvSubTotalAmount.setText(subTotalPriceRegularStr);
                else tvSubTotalAmount.setText("$" + subTotalPriceRegularStr);

                if (TaxablePricestr.trim().contains("$"))
                    tvTaxableSubTotalPrefferedAmount.setText(TaxablePricestr);
                else tvTaxableSubTotalPrefferedAmount.setText("$" + TaxablePricestr);


                if (subTotalPriceRegularStr.trim().contains("$"))
                    tvTaxableSubTotalAmount.setText(TaxableRegularPricestr);
                else tvTaxableSubTotalAmount.setText("$" + TaxableRegularPricestr);


                if (strTaxPrice.trim().contains("$"))
                    tvSalesTaxAmount0.setText(strTaxPrice);
                else tvSalesTaxAmount0.setText("$" + strTaxPrice);

                if (strTaxRegular.trim().contains("$"))
                    tvSalesTaxAmount1.setText(strTaxRegular);
                else tvSalesTaxAmount1.setText("$" + strTaxRegular);

                if (isFinanceApplicable == 1) {
                    if (totalPricestr2.trim().contains("$"))
                        tvTotalPrefferedAmount.setText(totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");
                    else tvTotalPrefferedAmount.setText("$" + totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");

                    if (TotalRegularPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(TotalRegularPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(TotalRegularPrice) + "/mo*");
                    else tvTotalAmount.setText("$" + TotalRegularPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(TotalRegularPrice) + "/mo*");
                } else {
                    if (totalPricestr2.trim().contains("$"))
                        tvTotalPrefferedAmount.setText(totalPricestr2);
                    else tvTotalPrefferedAmount.setText("$" + totalPricestr2);

                    if (TotalRegularPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(TotalRegularPricestr2);
                    else tvTotalAmount.setText("$" + TotalRegularPricestr2);
                }

                if (downPaymentStr.trim().contains("$"))
                    tvDownPayment0.setText(downPaymentStr);
                else tvDownPayment0.setText("$" + downPaymentStr);

                if (amountOwedStr.trim().contains("$"))
                    tvAmountOwed0.setText(amountOwedStr);
                else tvAmountOwed0.setText("$" + amountOwedStr);

                tvDownPayment1.setText("");
                tvAmountOwed1.setText("");

                if (CouponReductionPriceStr.trim().contains("$"))
                    tvPrefferedCouponAmount.setText(CouponReductionPriceStr);
                else tvPrefferedCouponAmount.setText("$" + CouponReductionPriceStr);


            }

            cv.put("IsServiceAgreement", 1);
        } else {

            if (!isDefaultTemplate.equals("Double")) {
                tvPrefferredAmountLabel1.setVisibility(View.INVISIBLE);
                tvAmountLabel.setBackgroundColor(0xCCCCFF);
                tvAmountLabel1.setBackgroundColor(0xCCCCFF);
                tvDiagnosticFee1.setBackgroundColor(0xCCCCFF);
                tvSubTotalAmount.setBackgroundColor(0xCCCCFF);
                tvSalesTaxAmount1.setBackgroundColor(0xCCCCFF);
                tvTotalAmount.setBackgroundColor(0xCCCCFF);
                tvDownPayment0.setBackgroundColor(0xCCCCFF);
                tvAmountOwed0.setBackgroundColor(0xCCCCFF);
                tvDownPayment1.setBackgroundColor(0xCCCCFF);
                tvAmountOwed1.setBackgroundColor(0xCCCCFF);
                tvCouponAmount.setBackgroundColor(0xCCCCFF);
                tvTaxableSubTotalAmount.setBackgroundColor(0xCCCCFF);
                tvDiagnosticFee0.setVisibility(View.INVISIBLE);


                if (diagFeePrice.trim().contains("$"))
                    tvDiagnosticFee1.setText(diagFeePrice);
                else tvDiagnosticFee1.setText("$" + diagFeePrice);

                tvSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                if (subTotalPricestr.trim().contains("$"))
                    tvSubTotalAmount.setText(subTotalPricestr);
                else tvSubTotalAmount.setText("$" + subTotalPricestr);

                tvTaxableSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                if (subTotalPricestr.trim().contains("$"))
                    tvTaxableSubTotalAmount.setText(TaxablePricestr);
                else tvTaxableSubTotalAmount.setText("$" + TaxablePricestr);

                tvSalesTaxAmount0.setVisibility(View.INVISIBLE);
                if (strTaxPrice.trim().contains("$"))
                    tvSalesTaxAmount1.setText(strTaxPrice);
                else tvSalesTaxAmount1.setText("$" + strTaxPrice);

                tvTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                if (isFinanceApplicable == 1) {
                    if (totalPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");
                    else tvTotalAmount.setText("$" + totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");
                } else {
                    if (totalPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(totalPricestr2);
                    else tvTotalAmount.setText("$" + totalPricestr2);
                }

                tvDownPayment0.setText("");
                tvAmountOwed0.setText("");
                if (downPaymentStr.trim().contains("$"))
                    tvDownPayment1.setText(downPaymentStr);
                else tvDownPayment1.setText("$" + downPaymentStr);

                if (amountOwedStr.trim().contains("$"))
                    tvAmountOwed1.setText(amountOwedStr);
                else tvAmountOwed1.setText("$" + amountOwedStr);

                if (CouponReductionPriceStr.trim().contains("$"))
                    tvCouponAmount.setText(CouponReductionPriceStr);
                else tvCouponAmount.setText("$" + CouponReductionPriceStr);

                tvPrefferedCouponAmount.setVisibility(View.INVISIBLE);
                tvSavingAmount.setVisibility(View.INVISIBLE);
                tvSavingsLabel.setVisibility(View.INVISIBLE);
            } else {
                tvPrefferredAmountLabel1.setVisibility(View.VISIBLE);

                tvDiagnosticFee0.setVisibility(View.VISIBLE);
                tvSubTotalPrefferedAmount.setVisibility(View.VISIBLE);
                tvSalesTaxAmount0.setVisibility(View.VISIBLE);
                tvTotalPrefferedAmount.setVisibility(View.VISIBLE);
                tvPrefferedCouponAmount.setVisibility(View.VISIBLE);
                tvSavingAmount.setVisibility(View.VISIBLE);
                tvSavingsLabel.setVisibility(View.VISIBLE);
                tvTaxableSubTotalPrefferedAmount.setVisibility(View.VISIBLE);


                tvPrefferredAmountLabel.setBackgroundColor(0xCCCCFF);
                tvPrefferredAmountLabel1.setBackgroundColor(0xCCCCFF);
                tvDiagnosticFee0.setBackgroundColor(0xCCCCFF);
                tvSubTotalPrefferedAmount.setBackgroundColor(0xCCCCFF);
                tvSalesTaxAmount0.setBackgroundColor(0xCCCCFF);
                tvTotalPrefferedAmount.setBackgroundColor(0xCCCCFF);
                tvDownPayment0.setBackgroundColor(0xCCCCFF);
                tvAmountOwed0.setBackgroundColor(0xCCCCFF);
                tvPrefferedCouponAmount.setBackgroundColor(0xCCCCFF);
                tvTaxableSubTotalPrefferedAmount.setBackgroundColor(0xCCCCFF);


                tvAmountLabel.setBackgroundColor(Color.rgb(204, 204, 255));
                tvAmountLabel1.setBackgroundColor(Color.rgb(204, 204, 255));
                tvDiagnosticFee1.setBackgroundColor(Color.rgb(204, 204, 255));
                tvSubTotalAmount.setBackgroundColor(Color.rgb(204, 204, 255));
                tvSalesTaxAmount1.setBackgroundColor(Color.rgb(204, 204, 255));
                tvTotalAmount.setBackgroundColor(Color.rgb(204, 204, 255));
                tvDownPayment1.setBackgroundColor(Color.rgb(204, 204, 255));
                tvAmountOwed1.setBackgroundColor(Color.rgb(204, 204, 255));
                tvCouponAmount.setBackgroundColor(Color.rgb(204, 204, 255));
                tvTaxableSubTotalAmount.setBackgroundColor(Color.rgb(204, 204, 255));

                if (diagFeePreferredPrice.trim().contains("$"))
                    tvDiagnosticFee0.setText(diagFeePreferredPrice);
                else tvDiagnosticFee0.setText("$" + diagFeePreferredPrice);

                if (diagFeePrice.trim().contains("$"))
                    tvDiagnosticFee1.setText(diagFeePrice);
                else tvDiagnosticFee1.setText("$" + diagFeePrice);

                if (TotalPreferredPricestr.trim().contains("$"))
                    tvSubTotalPrefferedAmount.setText(TotalPreferredPricestr);
                else tvSubTotalPrefferedAmount.setText("$" + TotalPreferredPricestr);

                if (subTotalPricestr.trim().contains("$"))
                    tvSubTotalAmount.setText(subTotalPricestr);
                else tvSubTotalAmount.setText("$" + subTotalPricestr);

                if (TaxablePrefferedPricestr.trim().contains("$"))
                    tvTaxableSubTotalPrefferedAmount.setText(TaxablePrefferedPricestr);
                else tvTaxableSubTotalPrefferedAmount.setText("$" + TaxablePrefferedPricestr);

                if (TaxablePricestr.trim().contains("$"))
                    tvTaxableSubTotalAmount.setText(TaxablePricestr);
                else tvTaxableSubTotalAmount.setText("$" + TaxablePricestr);

                if (strTaxPreffered.trim().contains("$"))
                    tvSalesTaxAmount0.setText(strTaxPreffered);
                else tvSalesTaxAmount0.setText("$" + strTaxPreffered);

                if (strTaxPrice.trim().contains("$"))
                    tvSalesTaxAmount1.setText(strTaxPrice);
                else tvSalesTaxAmount1.setText("$" + strTaxPrice);

                if (isFinanceApplicable == 1) {
                    if (TotalPreferredPricestr2.trim().contains("$"))
                        tvTotalPrefferedAmount.setText(TotalPreferredPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(TotalPreferredPrice) + "/mo*");
                    else tvTotalPrefferedAmount.setText("$" + TotalPreferredPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(TotalPreferredPrice) + "/mo*");

                    if (totalPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");
                    else tvTotalAmount.setText("$" + totalPricestr2 + "\n or \n" + calculateFinanceMonthlyAmount(totalPrice) + "/mo*");
                } else {
                    if (TotalPreferredPricestr2.trim().contains("$"))
                        tvTotalPrefferedAmount.setText(TotalPreferredPricestr2);
                    else tvTotalPrefferedAmount.setText("$" + TotalPreferredPricestr2);

                    if (totalPricestr2.trim().contains("$"))
                        tvTotalAmount.setText(totalPricestr2);
                    else tvTotalAmount.setText("$" + totalPricestr2);
                }

                tvDownPayment0.setText("");
                tvAmountOwed0.setText("");
                if (downPaymentStr.trim().contains("$"))
                    tvDownPayment1.setText(downPaymentStr);
                else tvDownPayment1.setText("$" + downPaymentStr);

                if (amountOwedStr.trim().contains("$"))
                    tvAmountOwed1.setText(amountOwedStr);
                else tvAmountOwed1.setText("$" + amountOwedStr);

                if (CouponReductionPriceStr.trim().contains("$"))
                    tvCouponAmount.setText(CouponReductionPriceStr);
                else tvCouponAmount.setText("$" + CouponReductionPriceStr);

            }

            cv.put("IsServiceAgreement", 0);
        }

        cv.put("EditByID", Technician.getInstance(this).getID());
        cv.put("EditByUName", Technician.getInstance(this).getName());
        db.update("hvac_inv_invoice_master", cv, "InvoiceID = '" + InvoiceID + "'", null);

        if (totalPricestr2.trim().contains("$"))
            tvWorkAutherize.setText("I Authorize the work listed above for " + totalPricestr2 + "\n\nI have read & agree to the Terms and Conditions");
        else tvWorkAutherize.setText("I Authorize the work listed above for $" + totalPricestr2 + "\n\nI have read & agree to the Terms and Conditions");

        if (InvoiceUtls.hasServiceAgreementItemInInvoice(this, InvoiceID)) {

            serviceAgreementDesc = method(serviceAgreementDesc);

            tvSA.setText("I am electing to purchase the " + serviceAgreementDesc + "." + "\n\nI have read & agree to the Terms and Conditions");
            setSASignatureVisibility(View.VISIBLE);
            validateSASignature = true;
        } else {
            setSASignatureVisibility(View.GONE);
            validateSASignature = false;
        }

        if (isRecurringSA) {
            btnReccuringInvoice.setClickable(false);
            btnReccuringInvoice.setEnabled(false);
            btnReccuringInvoice.setAlpha(0.4f);
        } else if (!nonEditable) {
            btnReccuringInvoice.setClickable(true);
            btnReccuringInvoice.setEnabled(true);
            btnReccuringInvoice.setAlpha(1f);
        }
    }

}
