package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppCouponItemBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticListItemBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows an invoice's cart lines, diagnostic fee, coupon and tax breakdown, and keeps the stored
 * invoice totals in sync.
 */
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener , SimpleCallback<Integer, String, Object> {

    String SalesTaxApplicableFor;
    FragmentInvoiceViewBinding binding;
    String customerId;
    int customerPId;
    String invoiceId;
    String invoiceamt;
    String locationId;
    int locationPId;
    PhoneAppCouponItemBinding phoneAppCouponItemBinding;
    PhoneAppDiagnosticListItemBinding phoneAppDiagnosticListItemBinding;
    PhoneAppInvoiceAmountBreakupViewBinding phoneAppInvoiceAmountBreakupViewBinding;
    String SalesTaxCode=null;
    float SalesTaxPercentage=0;
    String DiagnoticFeeLabel="";
    float DiagnosticFee=0;
    float DiagnosticFeePreferred=0;
    float DiagnosticFeeRegular=0;
    public float savings=0;
    public float totalAmount=0;
    boolean validateSASignature=false;
    float CouponAmount=0;
    String CouponCode=null;
    String CouponDescription=null;
    String CouponAmountType=null;
    String ApplicableFor=null;
    boolean ApplicableForST=false;
    Bundle dealerSalesTaxDetails=null;
    int isFinanceApplicable=0;
    int CouponRepairID=0;
    int CouponRepairTaskID=0;
    int PriceRoundOff=0;
    boolean newCouponFlag=false;
    float DownPayment=0;
    String IsRecurring="";
    String InvoiceStatus="";
    String ESMProposalID="";
    boolean couponRedeemed=false;
    float CartTotal=0;
    boolean isInvoiceEdit=true;
    boolean isInvoiceView=false;

    /**
     * Rebuilds the cart rows and recomputes every invoice total: line totals, diagnostic fee,
     * coupon, sales tax, rounding and savings. It then writes those totals back to
     * hvac_inv_invoice_master. The preferred, regular and actual price columns are carried side by
     * side through every step, so any change to one column's arithmetic usually has to be repeated
     * for the other two.
     */
    public void setCartList()
    {

        binding.llCart.removeAllViews();
        dealerSalesTaxDetails= InvoiceUtls.getDealerSalesTaxSettings(getContext());
        boolean hasServiceAgreementForAllItems= InvoiceUtls.hasServiceAgreementForAllItems(getContext(),true);
        Log.i("hasServiceAgreement","hasServiceAgreement"+hasServiceAgreementForAllItems);
        SQLiteDatabase sqLiteDatabaseHVAC = getContext().openOrCreateDatabase("hvac", 0, null);
        // Two row kinds are merged here, both filtered by the same invoice, so the invoice ID is
        // bound twice. The first SELECT folds each bundle into one row: it sums prices over the
        // bundle's non-declined items, joins IDs and descriptions, and fixes Quantity at 1. The
        // second SELECT returns each loose cart item (BundleID '0') as it is. Declined items add 0
        // to Price and the other totals. PriceForDeclined is set only when IsDeclined is 1 and is
        // NULL otherwise. All rows are ordered by CartListOrder.
        Cursor cursor = sqLiteDatabaseHVAC.rawQuery("SELECT cart.ID as ID,ServAgrMasterPID,Years,SAType,PeriodTo,PeriodFrom,cart.Description as SADesc,Date(cart.CreatedDate) as CreatedDate,cart.IsRecurring as CartIsRecurring,CartListOrder,CartID,ItemType,IsTaxable,LaborHrs,PartCost,SUM(IsTaxable) as TaxableItems,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,RepairName,cart.BundleID AS BundleID,Group_Concat(DISTINCT  cart.Description) AS Description, SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, SUM(Price) AS UnitPrice,SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments,bundle.BundleID as BundleUUID,bundle.Description as BundleDesc,bundle.Comments as BundleNotes,0 as IsDiscApplied,0 as DiscPerc,cart.IsOnTheFly as IsOnTheFly FROM hvac_inv_invoice_cart AS cart JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID WHERE cart.InvoiceID=? AND cart.BundleID != 0 GROUP BY cart.BundleID UNION SELECT ID,ServAgrMasterPID,Years,SAType,PeriodTo,PeriodFrom,Description as SADesc,Date(CreatedDate) as CreatedDate,IsRecurring as CartIsRecurring,CartListOrder,CartID,ItemType,IsTaxable,LaborHrs,PartCost,0 as 'TaxableItems',TaskID,TaskIDFK,RepairID,RepairName,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments,'' as BundleUUID,'' as BundleDesc,'' as BundleNotes,IsDiscApplied,DiscPerc,IsOnTheFly FROM hvac_inv_invoice_cart WHERE InvoiceID =? AND BundleID = '0' ORDER BY CartListOrder ASC", new String[]{String.valueOf(invoiceId), String.valueOf(invoiceId)});

        float TotalPreferredPrice = 0;
        float TotalRegularPrice = 0;
        float TotalPrice = 0;
        float CouponTotalPreferredPrice = 0;
        float CouponTotalRegularPrice = 0;
        float CouponTotalPrice = 0;
        float TotalTaxPreffered = 0;
        float TotalTaxPrice = 0;
        float TotalTaxRegular = 0;
        float TaxableTotalPreferredPrice = 0;
        float TaxableTotalRegularPrice = 0;
        float TaxableTotalPrice = 0;
        boolean isOnTheFlyItem=false;
        if (cursor.moveToFirst()) {
            do {
                int iCartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
                int iIsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
                int iIsRecurring = cursor.getInt(cursor.getColumnIndex("CartIsRecurring"));
                String iYears = cursor.getString(cursor.getColumnIndex("Years"));
                int iTaxableItems = cursor.getInt(cursor.getColumnIndex("TaxableItems"));
                int iID = cursor.getInt(cursor.getColumnIndex("ID"));
                String iCartID = cursor.getString(cursor.getColumnIndex("CartID"));
                String iBundleID = cursor.getString(cursor.getColumnIndex("BundleID"));
                String iItemType = cursor.getString(cursor.getColumnIndex("ItemType"));
                String iTaskID = cursor.getString(cursor.getColumnIndex("TaskID"));
                String iDescription = cursor.getString(cursor.getColumnIndex("Description"));
                String iComments = cursor.getString(cursor.getColumnIndex("Comments"));
                String iSystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
                String iSystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String iCreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                String iRepairID = cursor.getString(cursor.getColumnIndex("RepairID"));
                String iRepairName = cursor.getString(cursor.getColumnIndex("RepairName"));
                String iTaskIDFK = cursor.getString(cursor.getColumnIndex("TaskIDFK"));
                String iDeclinedText = cursor.getString(cursor.getColumnIndex("DeclinedText"));
                String iIsDeclined = cursor.getString(cursor.getColumnIndex("IsDeclined"));
                int iIsOnTheFly = cursor.getInt(cursor.getColumnIndex("IsOnTheFly"));
                String iServAgrMasterPID = cursor.getString(cursor.getColumnIndex("ServAgrMasterPID"));
                Log.i("isDeclined", iIsDeclined);
                int iDealerSpecific_UseCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
                float fQuantity = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Quantity")));
                float fRegularPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularPrice")));
                float fPreferredPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredPrice")));
                float fPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Price")));
                float fPriceForDeclined = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PriceForDeclined")));
                float fUnitRegularPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularUnitPrice")));
                float fUnitPreferredPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredUnitPrice")));
                float fUnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("UnitPrice")));
                try
                {
                    // When the dealer shows only preferred service-agreement prices, the regular
                    // price of a service-agreement line is forced to 0. That removes it from the
                    // regular total and from the savings derived from it. If the dealer lookup
                    // throws, the exception is only printed and the regular price is kept.
                    if(iItemType.equalsIgnoreCase("Service Agreement") && (Dealer.getInstance(getContext()).getIsDispSAPrefOnlyInvoice() ==1) )
                    {
                        fRegularPrice=0;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                float fPreferred_PartPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice")));
                float fRegular_PartPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice")));
                float fPreferred_LaborPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice")));
                float fRegular_LaborPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice")));
                float fPreferred_PartMarkUpPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice")));
                float fRegular_PartMarkUpPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice")));
                float fPreferred_LaborMarkUpPrice =Utls.roundOffNumberToFloat( cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice")));
                float fRegular_LaborMarkUpPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice")));
                String iSAType = cursor.getString(cursor.getColumnIndex("SAType"));
                String iPeriodTo = cursor.getString(cursor.getColumnIndex("PeriodTo"));
                String iPeriodFrom = cursor.getString(cursor.getColumnIndex("PeriodFrom"));
                String iSADesc = cursor.getString(cursor.getColumnIndex("SADesc"));
                String iLaborHrs = cursor.getString(cursor.getColumnIndex("LaborHrs"));
                String iPartCost = cursor.getString(cursor.getColumnIndex("PartCost"));
                String iBundleUUID = cursor.getString(cursor.getColumnIndex("BundleUUID"));
                String iBundleDesc = cursor.getString(cursor.getColumnIndex("BundleDesc"));
                String iBundleNotes = cursor.getString(cursor.getColumnIndex("BundleNotes"));
                int iIsDiscApplied=cursor.getInt(cursor.getColumnIndex("IsDiscApplied"));
                String iDiscPerc=cursor.getString(cursor.getColumnIndex("DiscPerc"));

                if(iItemType.equalsIgnoreCase("Service Agreement") && iIsRecurring == 1)
                {
                    iIsDeclined.equalsIgnoreCase("0");
                }
                if(iDeclinedText ==null)
                {
                    iDeclinedText ="";
                }
                // Only the first comma-separated declined reason is kept. A null text is first
                // turned into "", so split still yields a one-element array and index 0 is always
                // present.
                String DeclinedReason[]=iDeclinedText.split(",");
                iDeclinedText=DeclinedReason[0];
                int IsDisable=0;
                // A row counts as declined only when IsDeclined is exactly "1". A bundle whose
                // items are mixed has IsDeclined joined to "0,1" or "1,0", so it stays enabled and
                // its non-declined items are still summed.
                if(iIsDeclined.length() == 1 && iIsDeclined.equals("1"))
                {
                    IsDisable=1;
                }
                else
                {
                    IsDisable=0;
                }

                if(iRepairName == null)
                {
                    iRepairName="";
                }
                // A row counts as on the fly if its IsOnTheFly flag is 1. It also counts if it is
                // named "On the Fly" and neither LaborHrs nor PartCost is the text "0". The result
                // is passed to the option popup through the row tag.
                if(iIsOnTheFly==1)
                {
                    isOnTheFlyItem=true;
                }
                else if(iRepairName.equals("On the Fly") && !iLaborHrs.equals("0") && !iPartCost.equals("0"))
                {
                    isOnTheFlyItem=true;
                }
                else
                {
                    isOnTheFlyItem=false;
                }

                // ViewType codes used below and passed to the option popup: 2 is a service
                // agreement, 1 is a bundle, 5 is a fee (TaskIDFK "0"), 6 is a part, and 0 is a
                // task repair. A non-bundle "On the Fly" row skips these checks and stays 0.
                int ViewType=0;
                if(iItemType.equals("Service Agreement"))
                {
                    ViewType = 2;
                }
                else if(!iBundleID.equals("0"))
                {
                    ViewType = 1;
                }
                else if(!iRepairName.equals("On the Fly"))
                {
                    if(iTaskIDFK.equals("0"))
                    {
                        ViewType = 5;//Fee
                    }
                    else if(iItemType.equals("Part"))
                    {
                        ViewType = 6;//Part
                    }
                    else
                    {
                        ViewType = 0;
                    }
                }
                int iTaskIDFKCartItem = 0;
                if(ViewType == 0)
                {
                    // TaskIDFK is parsed only for ViewType 0. A non-numeric value throws
                    // NumberFormatException here and stops the whole rebuild.
                    iTaskIDFKCartItem = Integer.parseInt(iTaskIDFK);
                }
                String iCartItemID = iCartID;
                // Bundles are identified by BundleID rather than CartID when their tax is looked
                // up.
                if(ViewType == 1)
                {
                    iCartItemID = iBundleID;
                }
                if(ViewType == 2 && IsRecurring.equalsIgnoreCase("1") && !iCreatedDate.equalsIgnoreCase(InvoiceUtls.getCurrentDate()) && iID!=0)
                {
                    InvoiceStatus.equalsIgnoreCase("Not Authorized");
                }
                // Declined rows are left out of the running totals. Each total is rounded before
                // each addition, so the sum matches what the rounded line amounts show.
                if(IsDisable == 0) {
                    TotalRegularPrice = Utls.roundOffNumberToFloat(TotalRegularPrice) + Utls.roundOffNumberToFloat(fRegularPrice);
                    TotalPreferredPrice = Utls.roundOffNumberToFloat(TotalPreferredPrice) + Utls.roundOffNumberToFloat(fPreferredPrice);
                    TotalPrice = Utls.roundOffNumberToFloat(TotalPrice) + Utls.roundOffNumberToFloat(fPrice);
                }
                boolean validCoupon = false;
                // The coupon is checked only for enabled rows and only when a non-blank code is
                // set. Otherwise validCoupon stays false and the row adds nothing to the coupon
                // base.
                if (IsDisable == 0 && CouponCode != null && !CouponCode.trim().equals("")) {
                    Log.d("setCartList", "Checking coupon valid or not");
                    Log.d("setCartList", "ApplicableFor = " + ApplicableFor);
                    validCoupon = isValidCoupon(ViewType, iRepairID, iTaskIDFK, iBundleID);
                }
                Log.d("setCartList", "isValidCoupon = " + validCoupon);
                if (validCoupon) {
                    boolean isAccecoupon = false;
                    // "repair" and "repair_task" coupons target one repair or task. When such a
                    // coupon hits a bundle, only the matching items inside the bundle form the
                    // coupon base, not the whole bundle price.
                    if (ApplicableFor.equals("repair") || ApplicableFor.equals("repair_task"))
                        isAccecoupon = true;
                    if (ViewType == 1 && isAccecoupon) {
                        // The extra filter is chosen by ApplicableFor. It matches RepairID for
                        // "repair" and TaskIDFK for any other scope that reaches this query.
                        String selQuery = "SELECT SUM(PreferredPrice*Quantity) AS PreferredPrice,SUM(RegularPrice*Quantity) AS RegularPrice,SUM(Price*Quantity) AS Price FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND BundleID = ? AND IsDeclined = 0";
                        if (ApplicableFor.equals("repair"))
                            selQuery = selQuery + " AND RepairID = '" + CouponRepairID + "'";
                        else
                            selQuery = selQuery + " AND TaskIDFK = '" + CouponRepairTaskID + "'";

                        Cursor bundleCur = sqLiteDatabaseHVAC.rawQuery(selQuery, new String[]{String.valueOf(invoiceId), iBundleID});
                        if (bundleCur != null && bundleCur.moveToFirst()) {
                            CouponTotalPreferredPrice = CouponTotalPreferredPrice + Utls.roundOffNumberToFloat(bundleCur.getFloat(bundleCur.getColumnIndex("PreferredPrice")));
                            CouponTotalRegularPrice = CouponTotalRegularPrice + Utls.roundOffNumberToFloat(bundleCur.getFloat(bundleCur.getColumnIndex("RegularPrice")));
                            CouponTotalPrice = CouponTotalPrice + Utls.roundOffNumberToFloat(bundleCur.getFloat(bundleCur.getColumnIndex("Price")));
                        }
                        bundleCur.close();
                    } else {
                        // For every other valid match, the whole line amount becomes part of the
                        // coupon base.
                        CouponTotalPrice = CouponTotalPrice + fPrice;
                        CouponTotalPreferredPrice = CouponTotalPreferredPrice + fPreferredPrice;
                        CouponTotalRegularPrice = CouponTotalRegularPrice + fRegularPrice;
                    }
                }

                float fTaxPreffered=0f;
                float fTaxRegular=0f;
                float fTaxPrice=0f;

                if(IsDisable == 0)
                {
                    boolean hasServiceAgreementForBundle=false;
                    // Only task repairs look up whether their system has a service agreement.
                    // Every other type passes false into getTaxAmounts.
                    if(ViewType==0)//for fees add check for service agreement
                    {
                        hasServiceAgreementForBundle = InvoiceUtls.hasServiceAgreement(getContext(), iSystemID);
                    }

                    Bundle repairItemPricesbundle = new Bundle();
                    repairItemPricesbundle.putFloat("RegularPrice",(fRegularPrice));
                    repairItemPricesbundle.putFloat("PreferredPrice",(fPreferredPrice));
                    repairItemPricesbundle.putFloat("Preferred_PartPrice",(fPreferred_PartPrice));
                    repairItemPricesbundle.putFloat("Regular_PartPrice",(fRegular_PartPrice));
                    repairItemPricesbundle.putFloat("Preferred_LaborPrice",(fPreferred_LaborPrice));
                    repairItemPricesbundle.putFloat("Regular_LaborPrice",(fRegular_LaborPrice));
                    repairItemPricesbundle.putFloat("Preferred_PartMarkupPrice",(fPreferred_PartMarkUpPrice));
                    repairItemPricesbundle.putFloat("Regular_PartMarkupPrice",(fRegular_PartMarkUpPrice));
                    repairItemPricesbundle.putFloat("Preferred_LaborMarkupPrice",(fPreferred_LaborMarkUpPrice));
                    repairItemPricesbundle.putFloat("Regular_LaborMarkupPrice",(fRegular_LaborMarkUpPrice));
                    repairItemPricesbundle.putFloat("Price",(fPrice));

                    // Line tax comes back under the keys TaxPreffered, TaxRegular and TaxPrice.
                    // These running tax totals are logged but not used for the displayed tax,
                    // which comes from calculateSalesTax further down.
                    Bundle taxAmounts = getTaxAmounts(ViewType,iCartItemID ,repairItemPricesbundle,iDealerSpecific_UseCalculatedPrice,hasServiceAgreementForBundle);
                    fTaxPreffered=Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxPreffered"));
                    fTaxRegular=Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxRegular"));
                    fTaxPrice=Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxPrice"));
                    Log.i("taxAmounts1","taxPreffered:-"+fTaxPreffered+"/ntaxRegular-:"+fTaxRegular+"/ntaxPrice-:"+fTaxPrice);
                    TotalTaxPreffered = TotalTaxPreffered + fTaxPreffered;
                    TotalTaxRegular = TotalTaxRegular + fTaxRegular;
                    TotalTaxPrice = TotalTaxPrice + fTaxPrice;
                    Log.i("taxAmounts2","TotalTaxPreffered:-"+TotalTaxPreffered+"/nTotalTaxRegular-:"+TotalTaxRegular+"/nTotalTaxPrice-:"+TotalTaxPrice);
                }

                // When the coupon also applies to sales tax, the line's tax joins the coupon base,
                // so a percentage coupon discounts the tax too.
                if (validCoupon && ApplicableForST) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + fTaxPreffered;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + fTaxRegular;
                    CouponTotalPrice = CouponTotalPrice + fTaxPrice;
                }

                getResources().getDimensionPixelSize(R.dimen.view_cart_tblcustomfielditem_tv_text);
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                ConstraintLayout ConstraintLayoutCartItem =(ConstraintLayout) inflater.inflate(R.layout.phone_app_cart_list_item,
                        null);
                TextView textViewDesc=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewDesc);
                TextView textViewQty=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewQty);
                TextView textViewPrice=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewPrice);
                TextView textViewAmount=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewAmount);
                ImageView imageViewOption=ConstraintLayoutCartItem.findViewById(R.id.imageViewOption);
                if(ViewType==1)
                {
                    iDescription = Utls.findAndReplace(iDescription.replace(",", ", "));
                    if (!iBundleDesc.isEmpty()) {
                        iDescription = iBundleDesc;
                    }
                }
                else if(ViewType == 2)
                {
                    String DescDispName = iDescription + ", ";
                }

                Log.i("PriceForDeclined",""+fPriceForDeclined);

                String strPrice = "";
                // PriceForDeclined is 0 here for rows that are not declined, so this branch builds
                // the normal description. The else branch adds the declined price in parentheses.
                if(fPriceForDeclined==0.0)
                {
                    strPrice = Utls.findAndReplace(iDescription.replace("<br/>", "\n"));
                    String trimmedDesc = strPrice.trim();
                    String Comments = "";
                    String IsDisp = "";
                    if ( ViewType != 1 ) {
                        // Comments equal to the text "null" or blank are dropped. Non-empty
                        // comments get a "\nNotes: " prefix.
                        if (iComments != null && iComments != "") {
                            Comments = iComments.trim();
                            if (Comments.trim().equalsIgnoreCase("null")) {
                                Comments = "";
                            }
                            if (!Comments.trim().equalsIgnoreCase("")) {
                                Comments = "\nNotes: " + Comments;
                                Log.i("PriceForDeclined", "if for comment");
                            }
                        }

                        // The service-agreement discount note is added only when a discount was
                        // applied, the row has a service agreement, and that agreement is set to
                        // display its percentage.
                        if (iIsDiscApplied == 1) {
                            if(!iServAgrMasterPID.equalsIgnoreCase("0")) {
                                if(InvoiceUtls.IsDisplaySADiscPercInv(getContext(),iServAgrMasterPID)==1) {
                                    IsDisp = "\n( " + InvoiceUtls.getServiceAgreementName(getContext(),iServAgrMasterPID)+" - "+iDiscPerc+"% Discount )";
                                }
                            }
                        }

                    }
                    else
                    {
                        if(ViewType == 1 && !iBundleNotes.isEmpty())
                        {
                            Comments = "\nNotes: "+iBundleNotes;
                        }
                    }
                    // Span offsets follow the order desc + Comments + IsDisp. For example, desc
                    // "Coil" (4 chars) with Comments "\nNotes: ok" (10 chars) styles 4..14 red and
                    // italic, and IsDisp starts at 14.
                    SpannableString spannable = new SpannableString( trimmedDesc + Comments + IsDisp );
                    if(Comments.length() !=0 )
                    {
                        // Comments
                        spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0 );

                        // IsDisp
                        if(IsDisp.length() != 0)
                        {
                            spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                            spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                        }
                    }
                    else
                    {
                        // without Comments
                        spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length(), trimmedDesc.length()+ Comments.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), trimmedDesc.length(), trimmedDesc.length()+ Comments.length(), 0 );

                        if(IsDisp.length() != 0)
                        {
                            // without Comments IsDisp
                            spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                            spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                        }

                    }

                    textViewDesc.setText(spannable);
                }
                else
                {
                    strPrice = Utls.findAndReplace(iDescription.replace("<br/>", "\n"));

                    String modifiedPrice="";
                    if(isFinanceApplicable==1)
                    {
                        // Whole-dollar amounts are shown without decimals. For example, 120.0
                        // shows as "$120" and 120.5 as "$120.5". When financing applies, a monthly
                        // figure is appended.
                        if(fPriceForDeclined%1!=0)
                            modifiedPrice=" ( $"+fPriceForDeclined+" or  "+calculateFinanceMonthlyAmount(fPriceForDeclined)+"/mo* )";
                        else
                            modifiedPrice=" ( $"+(int)fPriceForDeclined+" or  "+calculateFinanceMonthlyAmount(fPriceForDeclined)+"/mo* )";
                    }
                    else
                    {
                        if(fPriceForDeclined%1!=0)
                            modifiedPrice=" ( $"+fPriceForDeclined+" )";
                        else
                            modifiedPrice=" ( $"+(int)fPriceForDeclined+" )";
                    }


                    String Comments="";

                    // For a bundle that has its own description, the bundle notes replace the line
                    // comments.
                    if ( ViewType == 1 ) {
                        if (!iBundleDesc.isEmpty()) {
                            iComments = iBundleNotes;
                        }
                    }
                    if(iComments != null && !iComments.equals(""))
                    {
                        Comments = iComments.trim();
                        if(!Comments.trim().equals(""))
                        {
                            Comments="\nNotes: "+Comments;
                            Log.i("PriceForDeclined","ELSE if for comment");
                        }
                    }
                    SpannableString spannable = new SpannableString( strPrice  +modifiedPrice+ Comments);
                    Log.i("PriceForDeclined","else");

                    if(Comments.length()!=0)
                    {
                        // The declined price and the notes are both shrunk and italic. Each part
                        // gets its own red span.
                        spannable.setSpan( new RelativeSizeSpan(0.8f), strPrice.length(), strPrice.length() +modifiedPrice.length()+ Comments.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), strPrice.length(), strPrice.length() +modifiedPrice.length()+ Comments.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length() +modifiedPrice.length(), strPrice.length() +modifiedPrice.length()+ Comments.length(), 0 );
                    }
                    else
                    {
                        spannable.setSpan( new RelativeSizeSpan(0.8f), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length() +modifiedPrice.length(), strPrice.length() +modifiedPrice.length(), 0 );
                    }
                    textViewDesc.setText(spannable);

                }


                //Added to avoid proposal link when there is no Proposal ID
                try {
                    // The proposal number becomes a link only if this invoice has an ESM proposal
                    // and the line text contains that number. If the text contains "#", the "#" is
                    // included in the underlined part. Any failure is printed and the row is left
                    // unlinked.
                    if(!ESMProposalID.isEmpty())
                    {
                        String proposalNum = ESMUtils.getProposalNumber(requireContext(), ESMProposalID);
                        if (!proposalNum.isEmpty())
                        {
                            if (textViewDesc.getText().toString().contains(proposalNum)) {
                                if (textViewDesc.getText().toString().contains("#")) {
                                    proposalNum = "#" + proposalNum;
                                }

                                InvoiceUtls.setUnderLineText(textViewDesc, proposalNum, 1, 1);

                                textViewDesc.setOnClickListener(v -> {
                                    // If no proposal option was selected, the tap does nothing.
                                    // Otherwise the option is saved before navigating so the
                                    // proposal screen opens on it.
                                    String proposalOption = ESMUtils.getProposalOptionSelected(requireContext(), ESMProposalID);
                                    if (proposalOption.isEmpty())
                                        return;

                                    ESMUtils.setSharedPreference(requireContext(), ESMProposalID, proposalOption);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("InvoiceID", invoiceId);
                                    bundle.putString("CustomerID", customerId);
                                    bundle.putString("LocationID", locationId);
                                    bundle.putString("ProposalID", ESMProposalID);
                                    bundle.putString("OptionID", proposalOption);
                                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_esmProposalViewFragment, bundle);
                                });
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // isTaxable drives the "T" marker. A service-agreement line is taxable only when
                // SalesTaxApplicableFor is BOTH or SA. A declined taxable row is still marked
                // taxable but adds nothing to the taxable totals.
                int isTaxable = 0;
                if(iIsTaxable != 0)
                {
                    boolean IsTaxableDemo=false;

                    if (IsDisable == 0) {
                        if (ViewType != 1) {
                            if ((iIsTaxable == -1 || iIsTaxable == 1) && ViewType == 2) {
                                if (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA")) {
                                    IsTaxableDemo = true;
                                    TaxableTotalRegularPrice = Utls.roundOffNumberToFloat(TaxableTotalRegularPrice) + Utls.roundOffNumberToFloat(fRegularPrice);
                                    TaxableTotalPreferredPrice = Utls.roundOffNumberToFloat(TaxableTotalPreferredPrice) + Utls.roundOffNumberToFloat(fPreferredPrice);
                                    TaxableTotalPrice = Utls.roundOffNumberToFloat(TaxableTotalPrice) + Utls.roundOffNumberToFloat(fPrice);
                                }
                            } else {
                                IsTaxableDemo = true;
                                TaxableTotalRegularPrice = Utls.roundOffNumberToFloat(TaxableTotalRegularPrice) + Utls.roundOffNumberToFloat(fRegularPrice);
                                TaxableTotalPreferredPrice = Utls.roundOffNumberToFloat(TaxableTotalPreferredPrice) + Utls.roundOffNumberToFloat(fPreferredPrice);
                                TaxableTotalPrice = Utls.roundOffNumberToFloat(TaxableTotalPrice) + Utls.roundOffNumberToFloat(fPrice);
                            }
                        } else {
                            // The bundle's taxable list is read in the order regular, preferred,
                            // actual.
                            ArrayList<Float> BundleTaxableAmount = getBundleTaxableAmount(iBundleID);
                            IsTaxableDemo = true;
                            TaxableTotalRegularPrice = Utls.roundOffNumberToFloat(TaxableTotalRegularPrice) + Utls.roundOffNumberToFloat(BundleTaxableAmount.get(0));
                            TaxableTotalPreferredPrice = Utls.roundOffNumberToFloat(TaxableTotalPreferredPrice) + Utls.roundOffNumberToFloat(BundleTaxableAmount.get(1));
                            TaxableTotalPrice = Utls.roundOffNumberToFloat(TaxableTotalPrice) + Utls.roundOffNumberToFloat(BundleTaxableAmount.get(2));
                        }
                    }
                    else
                    {
                        IsTaxableDemo = true;
                    }
                    isTaxable = (IsTaxableDemo) ? 1 : 0;
                }

                // For bundles the marker depends only on whether any item inside is taxable,
                // overriding the result above.
                if(ViewType == 1)
                {
                    if(iTaxableItems >0){
                        isTaxable = 1;
                    }
                    else
                    {
                        isTaxable = 0;
                    }

                }



                textViewQty.setText(""+fQuantity);

                String formatPriceUnit= NumberFormat.getCurrencyInstance(Locale.US).format(fUnitPrice);
                String formatPrice= NumberFormat.getCurrencyInstance(Locale.US).format(fPrice);

                if(hasServiceAgreementForAllItems)
                {
                    textViewPrice.setText(formatPriceUnit);

                    // "T" marks taxable lines when the dealer shows a tax column.
                    if(Dealer.getInstance(getContext()).getInvDisplayTaxCol() == 1 && isTaxable != 0)
                    {
                        textViewAmount.setText(formatPrice+"T");
                    }
                    else
                    {
                        textViewAmount.setText(formatPrice);
                    }

                }
                else
                {
                    textViewPrice.setText(formatPriceUnit);

                    if(Dealer.getInstance(getContext()).getInvDisplayTaxCol() == 1 && isTaxable != 0)
                    {
                        textViewAmount.setText(formatPrice+"T");
                    }
                    else
                    {
                        textViewAmount.setText(formatPrice);
                    }
                    // Outside the all-service-agreement case, the value passed on as pricetoedit
                    // is the line total, not the unit price.
                    formatPriceUnit = formatPrice;
                }


                // Declined rows show "DECLINED" in place of both amounts. The empty listeners make
                // these views take taps without doing anything.
                if(IsDisable != 0)
                {
                    textViewAmount.setText("DECLINED");
                    textViewAmount.setTextColor(Color.RED);
                    textViewAmount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    textViewPrice.setText("DECLINED");
                    textViewPrice.setTextColor(Color.RED);
                    textViewPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }


                Bundle mArgs = new Bundle();

                mArgs.putString("CartID", iCartID);
                mArgs.putString("CustomerID", customerId);
                mArgs.putString("CustomerPID", String.valueOf(customerPId));
                mArgs.putString("LocationID", locationId);
                mArgs.putString("LocationPID", String.valueOf(locationPId));
                mArgs.putString("InvoiceID", String.valueOf(invoiceId));
                mArgs.putInt("Type",ViewType);
                mArgs.putString("TaskID", iTaskID);

                mArgs.putString("BundleUUID",iBundleUUID);

                if(!iBundleDesc.isEmpty()) {
                    mArgs.putString("BundleDesc", iBundleDesc);
                }else {
                    mArgs.putString("BundleDesc", strPrice);
                }

                mArgs.putString("BundleNotes", iBundleNotes);
                mArgs.putString("SystemID",iSystemID);
                mArgs.putString("ServAgrMasterPID",iServAgrMasterPID);
                mArgs.putString("SAType", iSAType);
                mArgs.putString("PeriodTo", iPeriodTo);
                mArgs.putString("PeriodFrom",iPeriodFrom);
                mArgs.putString("SADesc", iSADesc);
                mArgs.putString("Years", iYears);
                mArgs.putBoolean("mIsBundleDelete", false);
                mArgs.putInt("mCartListOrder",iCartListOrder);
                mArgs.putInt("isTaxable",iIsTaxable);
                mArgs.putString("pricetoedit",formatPriceUnit);
                mArgs.putBoolean("isOntheFly",isOnTheFlyItem);

                imageViewOption.setTag(mArgs);


                // In read-only view the options icon is hidden. Otherwise the lambda captures
                // copies of this row's values.
                if(isInvoiceView){
                    invisibleView(imageViewOption);
                }
                else
                {
                    int finalViewType1 = ViewType;
                    String finalIsDeclined1 = iIsDeclined;
                    int finalTaskIDFK = iTaskIDFKCartItem;
                    imageViewOption.setOnClickListener(v -> showInvoiceCartOptionPopup(getContext(), v, finalViewType1, finalIsDeclined1, finalTaskIDFK));
                }




                binding.llCart.addView(ConstraintLayoutCartItem);

            } while (cursor.moveToNext());
        }else{

            // No cart rows: every total stays zero, and the diagnostic fee, coupon and tax steps
            // below still run.
            CouponTotalRegularPrice = 0;
            CouponTotalPreferredPrice = 0;
            CouponTotalPrice = 0;
            TotalTaxPreffered=0;
            TotalTaxPrice=0;
            TotalTaxRegular=0;
            TaxableTotalPreferredPrice=0;
            TaxableTotalRegularPrice=0;
            TaxableTotalPrice=0;
            TotalPreferredPrice = 0;
            TotalRegularPrice = 0;
            TotalPrice = 0;



        }


        cursor.close();
        boolean isDiagnosticFee=false;
        // Invoices created from an ESM proposal get no diagnostic fee line, so isDiagnosticFee
        // stays false for them.
        if(!InvoiceUtls.IsInvoiceCreatedFromESMProposal(getContext(),invoiceId))
        {
            Bundle diagFeeBundle = InvoiceUtls.diagnosticFeeDetails(getContext(),DiagnosticFeeRegular,DiagnosticFeePreferred,DiagnoticFeeLabel);
            isDiagnosticFee = diagFeeBundle.getBoolean("hasDiagnosticFee");
            DiagnoticFeeLabel=diagFeeBundle.getString("Description");
        }

        // A null setting is replaced with "" before the string comparisons below.
        SalesTaxApplicableFor = (SalesTaxApplicableFor!=null)?SalesTaxApplicableFor:"";


        boolean isServiceAgreementForDiagFee =false;
        boolean isTaxApplicableOnDiagnostic;
        if(SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE")){
            isTaxApplicableOnDiagnostic = true;
        }else{
            isTaxApplicableOnDiagnostic = false;
        }
        isServiceAgreementForDiagFee = InvoiceUtls.diagFeeHasServiceAgreement(getContext());

        Log.i("diagSerAgree","diagSerAgree-"+isServiceAgreementForDiagFee);

        // The fee uses the preferred price when every item has a service agreement, the regular
        // price when the fee itself has no agreement, and the preferred price otherwise. Its tax
        // is added to the tax totals even when isDiagnosticFee is false.
        if(hasServiceAgreementForAllItems) {

            DiagnosticFee = DiagnosticFeePreferred;
            if(isTaxApplicableOnDiagnostic)
            {
                // For example, a fee of 89 at 7.5% gives 6.675, which is rounded by
                // roundOffNumberToFloat.
                float fTempDiagTaxPreffered = Utls.roundOffNumberToFloat(DiagnosticFeePreferred * SalesTaxPercentage / 100);
                float fTempDiagTaxRegular = Utls.roundOffNumberToFloat(DiagnosticFeeRegular * SalesTaxPercentage / 100);
                TotalTaxPreffered = TotalTaxPreffered + fTempDiagTaxPreffered;
                TotalTaxRegular = TotalTaxRegular + fTempDiagTaxRegular;
                TotalTaxPrice = TotalTaxPrice + fTempDiagTaxPreffered;

            }

            if(isDiagnosticFee)
            {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFee;
                TotalPrice = TotalPrice + DiagnosticFee;

                // && binds tighter than ||. Both sides require tax to apply to the fee, and the
                // invoice flag must be -1 or 1.
                if(isTaxApplicableOnDiagnostic && InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==-1 || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==1 && isTaxApplicableOnDiagnostic))
                {
                    TaxableTotalRegularPrice = TaxableTotalRegularPrice + DiagnosticFeeRegular;
                    TaxableTotalPreferredPrice = TaxableTotalPreferredPrice + DiagnosticFee;
                    TaxableTotalPrice = TaxableTotalPrice + DiagnosticFee;
                }

                // Type 3 checks whether the coupon covers the diagnostic fee.
                if(isValidCoupon_FIX(3,null,null,null)) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFee;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFeeRegular;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFee;
                }
            }
        }
        else if(!isServiceAgreementForDiagFee)
        {
            DiagnosticFee = DiagnosticFeeRegular;

            if(isTaxApplicableOnDiagnostic)
            {
                float fTempDiagTaxPreffered = Utls.roundOffNumberToFloat(DiagnosticFeePreferred * SalesTaxPercentage / 100);
                float fTempDiagTaxRegular = Utls.roundOffNumberToFloat(DiagnosticFee * SalesTaxPercentage / 100);
                TotalTaxPreffered = TotalTaxPreffered + fTempDiagTaxPreffered;
                TotalTaxRegular = TotalTaxRegular + fTempDiagTaxRegular;
                TotalTaxPrice = TotalTaxPrice + fTempDiagTaxRegular;

            }

            if(isDiagnosticFee)
            {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFee;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFeePreferred;
                TotalPrice = TotalPrice + DiagnosticFee;

                if(isTaxApplicableOnDiagnostic && InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==-1 || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==1 && isTaxApplicableOnDiagnostic))
                {
                    TaxableTotalRegularPrice = TaxableTotalRegularPrice + DiagnosticFee;
                    TaxableTotalPreferredPrice = TaxableTotalPreferredPrice + DiagnosticFeePreferred;
                    TaxableTotalPrice = TaxableTotalPrice + DiagnosticFee;
                }

                if(isValidCoupon_FIX(3,null,null,null)) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFeePreferred;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFee;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFee;
                }
            }

        }
        else
        {
            DiagnosticFee = DiagnosticFeePreferred;
            if(isTaxApplicableOnDiagnostic)
            {
                float fTempDiagTaxPreffered = Utls.roundOffNumberToFloat(DiagnosticFee * SalesTaxPercentage / 100);
                float fTempDiagTaxRegular = Utls.roundOffNumberToFloat(DiagnosticFeeRegular * SalesTaxPercentage / 100);
                TotalTaxPreffered = TotalTaxPreffered + fTempDiagTaxPreffered;
                TotalTaxRegular = TotalTaxRegular + fTempDiagTaxRegular;
                TotalTaxPrice = TotalTaxPrice + fTempDiagTaxPreffered;

            }

            if(isDiagnosticFee)
            {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFee;
                TotalPrice = TotalPrice + DiagnosticFee;

                if(isValidCoupon_FIX(3,null,null,null)) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFee;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFeeRegular;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFee;
                }
            }
        }


        // The chosen fee is saved before the coupon and tax steps, so it is stored even if a later
        // step fails.
        ContentValues cv_DiagDesc = new ContentValues();
        cv_DiagDesc.put("DiagnosticFee", Utls.roundOffNumber(DiagnosticFee));
        sqLiteDatabaseHVAC.update("hvac_inv_invoice_master", cv_DiagDesc, "InvoiceID = ?", new String[]{String.valueOf(invoiceId)});

        // The first string formats the chosen fee and is the one shown in the fee row.
        String DiagnoticFeeForPrefPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFee);
        String DiagnoticFeeForRegPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeePreferred);
        String DiagnoticFeeForSalPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeeRegular);

        float fCouponPreferredAmount =0;
        float fCouponRegularAmount =0;
        float fCpnAmt =0;

        Log.i("CouponCode","CouponCode"+CouponCode);

        if (CouponCode != null && !CouponCode.trim().equals(""))
        {
            String CouponDescriptionWithCode = CouponDescription + " (Coupon " + CouponCode + ")";
            fCpnAmt = Utls.roundOffNumberToFloat(CouponAmount);
            Log.d("couponAmount 2", "CouponTotalPreferredPrice = " + CouponTotalPreferredPrice +
                    "\nCouponTotalRegularPrice = " + CouponTotalRegularPrice +
                    "\nCouponTotalPrice = " + CouponTotalPrice +
                    "\n"
            );
            // A "Fixed" coupon takes the same amount off all three price columns. Any other type
            // is a percentage of each coupon base. For example, 10 with a base of 250 gives 25.
            if (CouponAmountType.equals("Fixed"))
            {
                fCouponPreferredAmount = fCpnAmt;
                fCouponRegularAmount = fCpnAmt;
            }
            else
            {
                fCouponPreferredAmount = Utls.roundOffNumberToFloat(CouponTotalPreferredPrice * fCpnAmt / 100);
                fCouponRegularAmount = Utls.roundOffNumberToFloat(CouponTotalRegularPrice * fCpnAmt / 100);
                fCpnAmt = Utls.roundOffNumberToFloat(CouponTotalPrice * fCpnAmt / 100);
            }

            // A "cart_total" coupon is cancelled when its base is below CartTotal.
            if(ApplicableFor.equals("cart_total") && CouponTotalPrice < CartTotal)
            {
                fCpnAmt =0;
                fCouponPreferredAmount =0;
                fCouponRegularAmount =0;
                Log.i("Coupon","if-ApplicableFor");
                couponRedeemed = false;
            }
            else if(TotalPrice < fCpnAmt)
            {
                Log.i("Coupon","else ifApplicableFor");
                fCpnAmt =0;
                fCouponPreferredAmount =0;
                fCouponRegularAmount =0;
                couponRedeemed = false;
            }
            else
            {
                newCouponFlag = true;
                Log.i("Coupon","else ApplicableFor");

                // A coupon that does not cover tax comes off before tax. The taxable subtotal is
                // reduced only when it is at least the coupon, so it never goes below zero.
                if(!ApplicableForST)
                {
                    TotalPreferredPrice = TotalPreferredPrice - fCouponPreferredAmount;
                    TotalRegularPrice = TotalRegularPrice - fCouponRegularAmount;
                    TotalPrice = TotalPrice - fCpnAmt;

                    if(TaxableTotalPrice >= fCpnAmt)
                    {
                        TaxableTotalPreferredPrice = TaxableTotalPreferredPrice - fCouponPreferredAmount;
                        TaxableTotalRegularPrice = TaxableTotalRegularPrice - fCouponRegularAmount;
                        TaxableTotalPrice = TaxableTotalPrice - fCpnAmt;
                    }
                }

                couponRedeemed = true;
                phoneAppCouponItemBinding.textViewCouponDesc.setText(CouponDescriptionWithCode);
            }

        }

        if (couponRedeemed) {
            phoneAppCouponItemBinding.getRoot().setVisibility(View.VISIBLE);
            if (isInvoiceEdit) {
                phoneAppCouponItemBinding.imageViewCouponOption.setVisibility(View.VISIBLE);
                phoneAppCouponItemBinding.imageViewCouponOption.setOnClickListener(v -> showOptionsCoupon(v));
            }
        } else {
            phoneAppCouponItemBinding.getRoot().setVisibility(View.GONE);
        }


        String TotalPriceWithCommaForPreferredPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPrice);
        String TotalPriceWithCommaForRegularPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalRegularPrice);
        String TotalPriceWithCommaForPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPrice);

        String TaxPrefferedAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableTotalPreferredPrice);
        String TaxRegularAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableTotalRegularPrice);
        String TaxPriceAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableTotalPrice);


        boolean IsDisplaySalesTax = false;
        IsDisplaySalesTax= dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax",false);
        Log.d("SalesTax 1", "TotalTaxPreffered = " + TotalTaxPreffered +
                "\nTotalTaxRegular = " + TotalTaxRegular +
                "\nTotalTaxPrice = " + TotalTaxPrice +
                "\n"
        );
        Bundle bSalesTaxAmounts = new Bundle();
        // The sales tax is recomputed with the coupon details only when a pre-tax coupon was
        // actually applied.
        if (fCpnAmt != 0 && !ApplicableForST) {
            Bundle bundle = new Bundle();
            bundle.putFloat("CouponTotalPreferredPrice", CouponTotalPreferredPrice);
            bundle.putFloat("CouponTotalRegularPrice", CouponTotalRegularPrice);
            bundle.putFloat("CouponTotalPrice", CouponTotalPrice);
            bundle.putFloat("CouponAmount", CouponAmount);
            bSalesTaxAmounts = InvoiceUtls.calculateSalesTax(getContext(), invoiceId, CouponAmountType, bundle, CouponCode);
        } else {
            bSalesTaxAmounts = InvoiceUtls.calculateSalesTax(getContext(), invoiceId);
        }

        float fSalesTaxPreffered = Utls.roundOffNumberToFloat(bSalesTaxAmounts.getFloat("TaxPreffered"));
        float fSalesTaxRegular = Utls.roundOffNumberToFloat(bSalesTaxAmounts.getFloat("TaxRegular"));
        float fSalesTaxPrice = Utls.roundOffNumberToFloat(bSalesTaxAmounts.getFloat("TaxPrice"));

        // The tax is floored at zero so a large coupon cannot produce negative tax.
        if (fSalesTaxPreffered < 0)
            fSalesTaxPreffered = 0;

        if (fSalesTaxRegular < 0)
            fSalesTaxRegular = 0;

        if (fSalesTaxPrice < 0)
            fSalesTaxPrice = 0;

        String SalesTaxForPrefPrice = "";
        String SalesTaxForReguPrice = "";
        String SalesTaxForActuaPrice = "";
        Log.d("SalesTax 2", "TotalTaxPreffered = " + fSalesTaxPreffered +
                "\nTotalTaxRegular = " + fSalesTaxRegular +
                "\nTotalTaxPrice = " + fSalesTaxPrice +
                "\n"
        );

        TotalPreferredPrice = Utls.roundOffNumberToFloat(TotalPreferredPrice) + Utls.roundOffNumberToFloat(fSalesTaxPreffered);
        TotalRegularPrice = Utls.roundOffNumberToFloat(TotalRegularPrice)+ Utls.roundOffNumberToFloat(fSalesTaxRegular);
        TotalPrice = Utls.roundOffNumberToFloat(TotalPrice) + Utls.roundOffNumberToFloat(fSalesTaxPrice);

        String strSalesTaxDesc = (SalesTaxCode != null && !SalesTaxCode.equals(""))? "Sales Tax (" + SalesTaxCode + ")" : "Sales Tax";

        // The rate is shown without decimals when whole. For example, 8 shows as " - 8%" and 8.25
        // as " - 8.25%".
        if (SalesTaxPercentage != 0) {
            if (SalesTaxPercentage == (int) SalesTaxPercentage) {
                strSalesTaxDesc += " - " + (int) SalesTaxPercentage + "%";
            } else {
                strSalesTaxDesc += " - " + SalesTaxPercentage + "%";
            }
        }
        phoneAppInvoiceAmountBreakupViewBinding.textViewTax.setText(strSalesTaxDesc);
        SalesTaxForPrefPrice = NumberFormat.getCurrencyInstance(Locale.US).format(fSalesTaxPreffered);
        SalesTaxForReguPrice = NumberFormat.getCurrencyInstance(Locale.US).format(fSalesTaxRegular);
        SalesTaxForActuaPrice = NumberFormat.getCurrencyInstance(Locale.US).format(fSalesTaxPrice);
        Log.i("SalesTax3", "Preffered=" + SalesTaxForPrefPrice
                + ",Regular=" + SalesTaxForReguPrice+",Amount=" + SalesTaxForActuaPrice);
        if(!dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax",false))
        {
            phoneAppInvoiceAmountBreakupViewBinding.textViewTax.setVisibility(View.GONE);
            phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setVisibility(View.GONE);
        } else
            {
                Log.i("dealerSalesTaxDetails","dealerSalesTaxDetails="+dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax"));

            if(!(dealerSalesTaxDetails.getBoolean("IsSalesTax",false) && !dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed",true)))
            {
                Log.i("dealerSalesTaxDetails","IsSalesTax="+dealerSalesTaxDetails.getBoolean("IsSalesTax"));
                Log.i("dealerSalesTaxDetails","IsSalesTaxFixed="+dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed"));
            }
        }

        // A coupon that covers tax is computed here, after tax is added, so a percentage applies
        // to the taxed totals.
        if(newCouponFlag && ApplicableForST)
        {
            fCpnAmt = Utls.roundOffNumberToFloat(CouponAmount);

            if (CouponAmountType.equals("Fixed"))
            {
                fCouponPreferredAmount = fCpnAmt;
                fCouponRegularAmount = fCpnAmt;
            }
            else
            {
                fCouponPreferredAmount = Utls.roundOffNumberToFloat(TotalPreferredPrice * fCpnAmt / 100);
                fCouponRegularAmount = Utls.roundOffNumberToFloat(TotalRegularPrice * fCpnAmt / 100);
                fCpnAmt = Utls.roundOffNumberToFloat(TotalPrice * fCpnAmt / 100);
            }

            TotalPreferredPrice = TotalPreferredPrice - fCouponPreferredAmount;
            TotalRegularPrice = TotalRegularPrice - fCouponRegularAmount;
            TotalPrice = TotalPrice - fCpnAmt;
        }

        // With round-off on, totals become whole dollars. For example, 123.50 becomes 124
        // (Math.round rounds halves up).
        if(PriceRoundOff==1)
        {
            TotalPreferredPrice = Math.round(TotalPreferredPrice);
            TotalRegularPrice = Math.round(TotalRegularPrice);
            TotalPrice = Math.round(TotalPrice);
        }

        totalAmount= TotalPrice;
        String TotalPriceWithCommaPreferrred = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPrice);
        String TotalPriceWithCommaRegular = NumberFormat.getCurrencyInstance(Locale.US).format(TotalRegularPrice);
        String Amount = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPrice);
        invoiceamt = Amount;

        String AmountRecievedWithComma = NumberFormat.getCurrencyInstance(Locale.US).format(DownPayment);
        // This can go negative when the down payment exceeds the total.
        float AmountOwed = TotalPrice - DownPayment;
        String AmountOwedWithComma = NumberFormat.getCurrencyInstance(Locale.US).format(AmountOwed);

        // With every item under a service agreement, savings are regular minus actual. Otherwise
        // they are actual minus preferred. Negative results are shown as 0.
        savings = Utls.roundOffNumberToFloat(TotalRegularPrice) - Utls.roundOffNumberToFloat(TotalPreferredPrice);
        if(hasServiceAgreementForAllItems){
            savings= Utls.roundOffNumberToFloat(TotalRegularPrice) - Utls.roundOffNumberToFloat(TotalPrice);
        }

        else {
            savings = Utls.roundOffNumberToFloat(TotalPrice) - Utls.roundOffNumberToFloat(TotalPreferredPrice);
        }




        String MissedSavingsTxt ="";
        if(hasServiceAgreementForAllItems)
        {
            Log.w("ViewCart",""+hasServiceAgreementForAllItems);
            MissedSavingsTxt = "   Savings   ";
        }
        else
        {
            MissedSavingsTxt = "Missed Savings";
        }
        Log.w("ViewCart_savings_label",""+MissedSavingsTxt);

        savings = (savings < 0)?0f:savings;
        String Savings = NumberFormat.getCurrencyInstance(Locale.US).format(savings);

        // A "$" is prepended only if the US currency format did not already produce one.
        if(Savings.trim().startsWith("$"))
        {
            binding.includeInvoiceamtbreakup.textViewMissedSav.setText(MissedSavingsTxt+"\n\n" +Savings);
        }
        else
        {
            binding.includeInvoiceamtbreakup.textViewMissedSav.setText(MissedSavingsTxt+"\n\n$" + Savings);
        }

        // The computed totals are written back to the invoice, together with the editing
        // technician.
        ContentValues cv = new ContentValues();
        cv.put("PreferredCouponReduction", Utls.roundOffNumber(fCouponPreferredAmount));
        cv.put("RegularCouponReduction", Utls.roundOffNumber(fCouponRegularAmount));
        cv.put("CouponReduction", Utls.roundOffNumber(fCpnAmt));
        cv.put("SalesTaxPreferredPrice", Utls.roundOffNumber(fSalesTaxPreffered));
        cv.put("SalesTaxRegularPrice", Utls.roundOffNumber(fSalesTaxRegular));
        cv.put("SalesTaxPrice", Utls.roundOffNumber(fSalesTaxPrice));
        cv.put("Amount", Utls.roundOffNumber(TotalPrice));
        cv.put("Savings", Utls.roundOffNumber(savings));
        cv.put("DiagnosticReportID", "55");

        String CouponReductionInDollars = "-" + NumberFormat.getCurrencyInstance(Locale.US).format(fCpnAmt);
        if(hasServiceAgreementForAllItems)
        {
            phoneAppDiagnosticListItemBinding.textViewDiagDesc.setText(DiagnoticFeeLabel);
            if(DiagnoticFeeForPrefPrice.trim().startsWith("$"))
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText(DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText(DiagnoticFeeForPrefPrice);
            }
            else
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText("$" + DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText("$" + DiagnoticFeeForPrefPrice);
            }

            if(TotalPriceWithCommaForPrice.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText(TotalPriceWithCommaForPrice);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText("$" + TotalPriceWithCommaForPrice);
            }

            if(TaxPriceAmount.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText(TaxPriceAmount);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText("$"+TaxPriceAmount);
            }

            if(SalesTaxForActuaPrice.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText(SalesTaxForActuaPrice);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText("$" +SalesTaxForActuaPrice);
            }



            if(isFinanceApplicable==1){
                if(Amount.trim().contains("$"))
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
                else
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
            }
            else
            {
                if(Amount.trim().contains("$"))
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount);
                }
                else
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+Amount);
                }
            }

            if(AmountRecievedWithComma.trim().startsWith("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText(AmountRecievedWithComma);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText("$"+AmountRecievedWithComma);
            }

            if(AmountOwedWithComma.trim().startsWith("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText(AmountOwedWithComma);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText("$"+AmountOwedWithComma);
            }

            if(CouponReductionInDollars.trim().contains("$"))
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText(CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText(CouponReductionInDollars);
            }
            else
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText("$"+CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText("$"+CouponReductionInDollars);
            }

            cv.put("IsServiceAgreement", 1);
        }
        else
        {
            phoneAppDiagnosticListItemBinding.textViewDiagDesc.setText(DiagnoticFeeLabel);
            if(DiagnoticFeeForPrefPrice.trim().startsWith("$"))
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText(DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText(DiagnoticFeeForPrefPrice);
            }
            else
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText("$" + DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText("$" + DiagnoticFeeForPrefPrice);
            }

            if(TotalPriceWithCommaForPrice.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText(TotalPriceWithCommaForPrice);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText("$" + TotalPriceWithCommaForPrice);
            }

            // The taxable subtotal's "$" check looks at the total price string rather than the
            // taxable string.
            if(TotalPriceWithCommaForPrice.trim().startsWith("$"))
            	phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText(TaxPriceAmount);
            else
            	phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText("$"+TaxPriceAmount);

                if(SalesTaxForActuaPrice.trim().contains("$"))
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText(SalesTaxForActuaPrice);
                else
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText("$" + SalesTaxForActuaPrice);

        	if(isFinanceApplicable==1){
                if(Amount.trim().contains("$"))
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
                 else
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+ Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
            }
            else
            {
                if(Amount.trim().contains("$"))
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount);
                }
                else
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+Amount);
                }
            }

            if(AmountRecievedWithComma.trim().startsWith("$"))
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText(AmountRecievedWithComma);
            }
            else
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText("$"+AmountRecievedWithComma);
            }


            if(AmountOwedWithComma.trim().startsWith("$"))
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText(AmountOwedWithComma);
            }
            else
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText("$"+AmountOwedWithComma);
            }

            if(CouponReductionInDollars.trim().contains("$"))
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText(CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText(CouponReductionInDollars);
            }
            else
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText("$"+CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText("$"+CouponReductionInDollars);
            }

            cv.put("IsServiceAgreement", 0);
        }

        cv.put("EditByID", Technician.getInstance(getContext()).getID());
        cv.put("EditByUName", Technician.getInstance(getContext()).getName());

        sqLiteDatabaseHVAC.update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{String.valueOf(invoiceId)});

        Amount.trim().startsWith("$");

        // The service-agreement signature is shown and required only when the invoice has a
        // service-agreement item.
        if(InvoiceUtls.hasServiceAgreementItemInInvoice(getActivity(),invoiceId))
        {
            setSASignatureVisibility(View.VISIBLE);
            validateSASignature=true;
        }
        else
        {
            setSASignatureVisibility(View.GONE);
            validateSASignature=false;
        }
    }

}
