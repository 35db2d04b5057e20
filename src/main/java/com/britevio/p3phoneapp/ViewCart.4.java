package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.Temp;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Activity that shows one customer's invoice as a cart. The invoice is chosen by CustomerID and
 * InvoiceID, and its details are read from the local "hvac" SQLite database.
 */
@SuppressWarnings("deprecation")
public class ViewCart extends Activity implements
        View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

    TextView tvInvNo, tvDate;
    TextView tvCustomerName, tvPhoneEmail, tvAddress,tvDiagRefNo,title;
    TextView tvServiceCallType, tvPOlabel, tvGeneralNote,  tvTechnicianNote, tvBillingTerms;
    TextView tvBillingTerms1, tvDiagnosticFeeComments;
    Button btnSave,btnApplyFinance,btnReccuringInvoice;
    ImageView ivEditPORefNo, ivEditFinance;
    TextView tv_finance_program_name;

    TextView tvServAddress,tvServPhoneEmail;
    RelativeLayout rlErrorMsg;

    ScrollView scrollView;
    LinearLayout llInitials, llSASignature, llWorkAutherizeSignature, llSatisfactionSignature;
    /**
     * Each flag starts true and is cleared only when setInvoiceDetails puts the matching image
     * into its layout, so true means nothing has been shown for that slot.
     */
    boolean isEmptyWASignature = true, isEmptyWCSignature = true, isEmptyInitial = true, isEmptySASignature = true;
    /**
     * Overwritten with the invoice's TemplateType column once an invoice row is loaded.
     */
    String isDefaultTemplate = "Double";

    //basic parameters
    String CustomerID = "",InvoiceID = "",InvoiceStatus = "",IsRecurring="";
    String InvoiceNo = "", ESMProposalID = "";
    String LocationID="", ServiceLocationID="";
    String DiagnoticFeeLabel = "", DiagnosticFeeComments = "";
    float DiagnosticFee = 0, DiagnosticFeePreferred = 0, DiagnosticFeeRegular = 0;
    String DiagSystemID = "";
    String ServiceAgreementName = "", PreferredColumnLabel = "";
    String DiagnosticRefNo = "", DiagnosticReportID = "";
    String Initials = "";
    String AuthenticationSignature ="";
    String SatisfactorySignature = "";
    String ServiceAgreementSignature = "";
    String PONumberLabel="";
    String ServiceCallTypeID = "", PONumber = "";
    String cusNote = "", techNote = "";
    Bundle dealerSalesTaxDetails = null;
    int SalesTaxID = 0;
    String SalesTaxCode = null, SalesTaxDescription = null, STApplicableOnly = null, SalesTaxApplicableFor = null;
    float SalesTaxPercentage = 0;
    float DownPayment = 0.00f;
    int BillingTermID = 1;
    String BillingTermName = "";

// Coupon
    String CouponCode = null, CouponID = null, CouponDescription = null, CouponAmountType = null,ApplicableFor = null;
    /**
     * CartTotal holds the invoice's CouponCartTotal column, not a total worked out here.
     */
    float CartTotal = 0,CouponAmount = 0;
    int CouponRepairID = 0, CouponRepairTaskID = 0;
    boolean ApplicableForSA = false, ApplicableForST= false, ApplicableForDF = false;

    int isFinanceApplicable = 0,PriceRoundOff=0;




    /* Set particular invoice's details */
    public void setInvoiceDetails() {
        // The database is opened on every call, and every return path below closes it, including
        // the early empty-cart exits.
        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Log.i("InvoiceID in viewCart",""+CustomerID+"--"+InvoiceID);

        // Show the empty cart when no customer or invoice is selected
        if(CustomerID.equals("")) {
            database.close();
            setEmptyCartView();
            Log.i("Inside in viewCart cus",""+CustomerID+"--"+InvoiceID);
            return;
        }
        if(InvoiceID.equals("")) {
            Log.i("Inside in viewCart inv",""+CustomerID+"--"+InvoiceID);
            database.close();
            setEmptyCartView();
            return;
        }
        int isPO=0;
        // Only the first dealer row is read. If the table is empty, isPO stays 0 and the PO
        // controls are hidden.
        String selectQuery = "SELECT IsPONumber FROM dealer";
        Cursor curPO = database.rawQuery(selectQuery, null);
        if (curPO.moveToNext()) {
            isPO = curPO.getInt(curPO.getColumnIndex("IsPONumber"));
        }
        curPO.close();
        Log.e("ViewCart" , "isPO: "+isPO);

        if(isPO == 0){
            ivEditPORefNo.setVisibility(View.GONE);
            tvPOlabel.setVisibility(View.GONE);
        }

        // LEFT JOIN keeps the invoice row even when its BillingTerms name matches no billing term.
        // In that case tb2.BillingTermID is null, and getInt reads it as 0.
        Cursor cursor = database.rawQuery("SELECT tb1.IsFinanceApplicable,tb1.PriceRoundOff,tb1.InvoiceStatus,tb1.InvoiceID,tb1.ServiceCallTypeID, tb1.InvoiceNo, tb1.IsRecurring, tb1.BillingTerms, tb1.SalesTaxID, tb1.SalesTaxCode, " +
                "tb1.SalesTaxDescription, tb1.STApplicableOnly, tb1.SalesTaxApplicableFor, tb1.SalesTaxPercentage, tb1.DiagnosticRefNo, tb1.DiagnosticReportID, " +
                "tb1.CustomerName, tb1.LocationID, tb1.Street1, tb1.Street2, tb1.City, tb1.State, tb1.Zip, tb1.Phone, tb1.Email, tb1.Initials, " +
                "tb1.AuthenticationSignature, tb1.SatisfactorySignature, tb1.ServiceAgreementSignature, tb1.DiagnoticFeeLabel, tb1.PrefDiagFee, " +
                "tb1.RegDiagFee, tb1.DiagnosticFee, tb1.DiagnosticFeeComments, tb1.CreatedDate, tb1.ServiceLocationID, tb1.ServiceAddrStreet1, " +
                "tb1.ServiceAddrStreet2, tb1.ServiceAddrCity, tb1.ServiceAddrState, tb1.ServiceAddrZip, tb1.ServiceAgreementName, tb1.PreferredColumnLabel, " +
                "tb1.DownPayment, tb1.CouponID, tb1.CouponCode, tb1.CouponRepairTaskID, tb1.CouponRepID, tb1.ApplicableForST, tb1.ApplicableForDF, " +
                "tb1.ApplicableForSA, tb1.ApplicableFor, tb1.CouponDescription, tb1.CouponCartTotal, tb1.CouponType, tb1.CouponAmount, tb1.TemplateType," +
                " tb1.PONumberLabel, tb1.PONumber, tb1.GeneralNote, tb1.TechnicianNote," +
                "tb2.BillingTermID, tb1.DiagSystemID,tb1.ESMProposalID FROM hvac_inv_invoice_master as tb1 LEFT JOIN hvac_inv_billing_terms as tb2 ON tb1.BillingTerms=tb2.BillingTermName " +
                "WHERE CustomerID = ? AND InvoiceID = ?", new String[]{CustomerID, InvoiceID});

        // Check for the data's existence
        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            setEmptyCartView();
            Log.i("Inside in viewCart-det",""+CustomerID+"--"+InvoiceID);
            return;
        }
        // Content views are shown only after the invoice row is confirmed to exist.
        btnSave.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        rlErrorMsg.setVisibility(View.GONE);
        dealerSalesTaxDetails = InvoiceUtls.getDealerSalesTaxSettings(ViewCart.this);
        // Only the first matching row is used. CustomerID and InvoiceID are expected to identify a
        // single invoice.
        cursor.moveToFirst();
        isFinanceApplicable = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
        PriceRoundOff = cursor.getInt(cursor.getColumnIndex("PriceRoundOff"));
        // Finance controls start in whatever state the layout gives them and are only made visible
        // here, never hidden.
        if(isFinanceApplicable==1) {
            btnApplyFinance.setVisibility(View.VISIBLE);
            ivEditFinance.setVisibility(View.VISIBLE);
            tv_finance_program_name.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_finance_condition_apply).setVisibility(View.VISIBLE);
            setFinanceOption();
        }



        // InvoiceID is reassigned from the row, so it keeps the stored value for the log and
        // update queries below.
        InvoiceID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
        InvoiceStatus = cursor.getString(cursor.getColumnIndex("InvoiceStatus"));
        IsRecurring = cursor.getString(cursor.getColumnIndex("IsRecurring"));
        InvoiceNo = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
        ESMProposalID = cursor.getString(cursor.getColumnIndex("ESMProposalID"));
        DiagnosticRefNo = cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"));
        DiagnosticReportID = cursor.getString(cursor.getColumnIndex("DiagnosticReportID"));
        String customerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
        LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
        BillingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
        BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTerms"));
        isDefaultTemplate = cursor.getString(cursor.getColumnIndex("TemplateType"));
        PONumberLabel = cursor.getString(cursor.getColumnIndex("PONumberLabel"));
        PONumber = cursor.getString(cursor.getColumnIndex("PONumber"));
        ServiceCallTypeID = cursor.getString(cursor.getColumnIndex("ServiceCallTypeID"));
        cusNote = cursor.getString(cursor.getColumnIndex("GeneralNote"));
        techNote = cursor.getString(cursor.getColumnIndex("TechnicianNote"));

        // Use the "double" note icons when a note is present
        if (cusNote != null && !cusNote.isEmpty()) {
            Drawable img = getResources().getDrawable(R.drawable.icon_customer_notes_double);
            tvGeneralNote.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            Drawable img = getResources().getDrawable(R.drawable.icon_customer_notes);
            tvGeneralNote.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        if (techNote != null && !techNote.isEmpty()) {
            Drawable img = getResources().getDrawable(R.drawable.icon_technician_notes_double);
            tvTechnicianNote.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            Drawable img = getResources().getDrawable(R.drawable.icon_technician_notes);
            tvTechnicianNote.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }

        Log.i("note","note-"+cusNote+"-"+techNote);

        Log.i("BillingTermName",BillingTermName);

        String Street1 = cursor.getString(cursor.getColumnIndex("Street1"));
        String Street2 = cursor.getString(cursor.getColumnIndex("Street2"));
        String City = cursor.getString(cursor.getColumnIndex("City"));
        String State = cursor.getString(cursor.getColumnIndex("State"));
        String Zip = cursor.getString(cursor.getColumnIndex("Zip"));
        String Phone = cursor.getString(cursor.getColumnIndex("Phone"));
        String Email = cursor.getString(cursor.getColumnIndex("Email"));
        Initials = cursor.getString(cursor.getColumnIndex("Initials"));
        AuthenticationSignature = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
        SatisfactorySignature = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
        ServiceAgreementSignature = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
        DiagnoticFeeLabel = cursor.getString(cursor.getColumnIndex("DiagnoticFeeLabel"));
        DiagnosticFeePreferred = cursor.getFloat(cursor.getColumnIndex("PrefDiagFee"));
        DiagnosticFeeRegular = cursor.getFloat(cursor.getColumnIndex("RegDiagFee"));
        DiagnosticFee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee"));
        DiagnosticFeeComments = cursor.getString(cursor.getColumnIndex("DiagnosticFeeComments"));
        // Null is turned into "" so the isEmpty check below can't throw.
        DiagnosticFeeComments = DiagnosticFeeComments == null ? "" : DiagnosticFeeComments;
        DiagSystemID = cursor.getString(cursor.getColumnIndex("DiagSystemID"));
        Log.i("ViewCart_DiagFee", "DiagnoticFeeLabel-" +DiagnoticFeeLabel+ "-DiagnosticFeePreferred-" +DiagnosticFeePreferred+
                "-DiagnosticFeeRegular-" +DiagnosticFeeRegular+ "-DiagnosticFee-" +DiagnosticFee+ "-");
        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
        SalesTaxID = cursor.getInt(cursor.getColumnIndex("SalesTaxID"));
        SalesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
        SalesTaxPercentage = cursor.getFloat(cursor.getColumnIndex("SalesTaxPercentage"));
        SalesTaxDescription = cursor.getString(cursor.getColumnIndex("SalesTaxDescription"));
        STApplicableOnly = cursor.getString(cursor.getColumnIndex("STApplicableOnly"));
        SalesTaxApplicableFor = cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor"));
        ServiceLocationID = cursor.getString(cursor.getColumnIndex("ServiceLocationID"));
        // This sets shared static state, so other screens reading Temp.ActiveLocation see this
        // invoice's service location.
        Temp.ActiveLocation = ServiceLocationID;
        String ServiceAddrStreet1 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet1"));
        String ServiceAddrStreet2 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet2"));
        String ServiceAddrCity = cursor.getString(cursor.getColumnIndex("ServiceAddrCity"));
        String ServiceAddrState = cursor.getString(cursor.getColumnIndex("ServiceAddrState"));
        String ServiceAddrZip = cursor.getString(cursor.getColumnIndex("ServiceAddrZip"));

        ServiceAgreementName = cursor.getString(cursor.getColumnIndex("ServiceAgreementName"));
        // Both labels are normalised to "" so the equals comparison with the dealer's current
        // values can't throw, and null versus "" isn't counted as a change.
        ServiceAgreementName = ServiceAgreementName == null ? "" : ServiceAgreementName;
        PreferredColumnLabel = cursor.getString(cursor.getColumnIndex("PreferredColumnLabel"));
        PreferredColumnLabel = PreferredColumnLabel == null ? "" : PreferredColumnLabel;

        // DownPayment and CouponAmount go through Utls.roundOffNumberToFloat before use. CartTotal
        // is kept as read.
        DownPayment = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("DownPayment")));

        // Coupon amount
        CouponID = cursor.getString(cursor.getColumnIndex("CouponID"));
        CouponCode = cursor.getString(cursor.getColumnIndex("CouponCode"));
        CouponAmount = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("CouponAmount")));
        // These columns are stored as integers, and only the value 1 counts as true.
        ApplicableForSA = cursor.getInt(cursor.getColumnIndex("ApplicableForSA")) == 1;
        ApplicableForST = cursor.getInt(cursor.getColumnIndex("ApplicableForST")) == 1;
        ApplicableForDF = cursor.getInt(cursor.getColumnIndex("ApplicableForDF")) == 1;
        ApplicableFor = cursor.getString(cursor.getColumnIndex("ApplicableFor"));
        CartTotal = cursor.getFloat(cursor.getColumnIndex("CouponCartTotal"));
        CouponRepairID = cursor.getInt(cursor.getColumnIndex("CouponRepID"));
        CouponRepairTaskID = cursor.getInt(cursor.getColumnIndex("CouponRepairTaskID"));
        CouponDescription = cursor.getString(cursor.getColumnIndex("CouponDescription"));
        CouponAmountType = cursor.getString(cursor.getColumnIndex("CouponType"));

        // The dealer's current Service_Agreement_Name and preferred-amount label are compared with
        // the copies saved on the invoice further down.
        String ServiceAgreementName_new = InvoiceUtls.getDealerDetails(ViewCart.this).getString("Service_Agreement_Name");
        ServiceAgreementName_new = ServiceAgreementName_new == null ? "" : ServiceAgreementName_new;
        String PreferredColumnLabel_new = InvoiceUtls.getPrefferredAmountLabel(ViewCart.this);
        PreferredColumnLabel_new = PreferredColumnLabel_new == null ? "" : PreferredColumnLabel_new;

        // The "Click-Invoice" entries are written only the first time this invoice is opened. The
        // four entries share one LogGroupID so they can be tied together.
        Cursor csrEditLater = database.rawQuery("SELECT PrimaryKeyField FROM hvac_technician_app_log WHERE ActivePage='Invoice' AND PageAction='Click-Invoice' AND PrimaryKeyValue = ? ", new String[]{InvoiceID});
        if(csrEditLater.getCount() == 0) {
            String LogGroupID = UUID.randomUUID().toString();
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", LogGroupID);
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "CustomerID", CustomerID, "Hvac_customer", LogGroupID);
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "ServiceLocationID", ServiceLocationID, "hvac_customer_location", LogGroupID);
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "LocationID", LocationID, "hvac_customer_location", LogGroupID);
        }
        csrEditLater.close();

        // If the dealer's labels differ from the copies on the invoice, the invoice row is updated
        // and the fields take the new values before they are used. The row then always carries the
        // dealer's current labels.
        if(!ServiceAgreementName.equals(ServiceAgreementName_new) || !PreferredColumnLabel.equals(PreferredColumnLabel_new)){
            ContentValues cv_dealer = new ContentValues();
            cv_dealer.put("ServiceAgreementName", ServiceAgreementName_new);
            cv_dealer.put("PreferredColumnLabel", PreferredColumnLabel_new);
            database.update("hvac_inv_invoice_master", cv_dealer, "InvoiceID = ?", new String[]{InvoiceID});
            ServiceAgreementName = ServiceAgreementName_new;
            PreferredColumnLabel = PreferredColumnLabel_new;
        }

        // CreatedDate is expected as "yyyy-MM-dd HH:mm:ss" and shown as a long US-style month-name
        // date. If parsing fails, the raw stored string is shown unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date parsedDate = simpleDateFormat.parse(CreatedDate);
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            CreatedDate = formatter.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String Address;
        // A null or blank Street2 is left out, so the address never contains ", ," in its place.
        if (Street2 != null) {
            String tmpStreet2 = Street2.trim();
            if(!tmpStreet2.equals(""))
                Address = "Address: " + Street1 + ", " + tmpStreet2 + ", " + City + ", " + State + " " + Zip;
            else
                Address = "Address: " + Street1 + ", " + City + ", " + State + " " + Zip;
        } else {
            Address = "Address: " + Street1 + ", " + City + ", " + State + " " + Zip;
        }
        Address = method(Address.trim());
        // The heading and the name view both use the dealer's name-priority order rather than the
        // CustomerName column read above.
        title.setText("View Cart - "+new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
        tvDate.setText("Date: " + CreatedDate);
        tvCustomerName.setText(new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
        // The name is underlined and clickable, and clicks go to this activity's onClick.
        tvCustomerName.setPaintFlags(tvCustomerName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvCustomerName.setOnClickListener(this);
        tvAddress.setText(Address);
        tvPhoneEmail.setText("Phone: " + Phone + ", Email: " + Email);
        Log.i("Email",Email);
        tvInvNo.setText("Inv No. " + InvoiceNo);
        tvDiagRefNo.setText("Diagnostic Ref No. " + DiagnosticRefNo);
        tvServiceCallType.setText("Service Call Type: " + InvoiceUtls.getServiceCallTypeName(ViewCart.this, ServiceCallTypeID));
        // The label gets a ". " suffix here, and trim() below removes the trailing space. For
        // example, label "PO" and number 123 display as "PO.123". An empty label shows the number
        // alone.
        PONumberLabel = PONumberLabel.isEmpty() ? "" : PONumberLabel +". ";
        String PO_number_msg = "PONumberLabel: "+PONumber;
        Log.i("PONumberLabel",PO_number_msg);

        // Comments were normalised to "" above, so this check also covers a null column.
        if(DiagnosticFeeComments.isEmpty()){
            tvDiagnosticFeeComments.setVisibility(View.GONE);
        }else {
            tvDiagnosticFeeComments.setVisibility(View.VISIBLE);

            String Notes_msg = "Notes: "+DiagnosticFeeComments;
            SpannableString span_notes_msg = new SpannableString(Notes_msg);
            // All three spans cover the whole string, so the "Notes: " prefix is styled too.
            span_notes_msg.setSpan(new RelativeSizeSpan(0.8f), 0, Notes_msg.length(), 0);
            span_notes_msg.setSpan(new StyleSpan(Typeface.ITALIC), 0, Notes_msg.length(), 0);
            span_notes_msg.setSpan(new ForegroundColorSpan(Color.RED), 0, Notes_msg.length(), 0);
            tvDiagnosticFeeComments.setText(span_notes_msg);
        }

        // Recurring Invoice button will show if cayan || eCrypt is using
        // and invoice status should be Comp not paid || Comp Paid
        if((InvoiceUtls.getIsCayanUsing(this)==1 || InvoiceUtls.getIsEcryptUsing(this)==1) &&
                (InvoiceStatus.equalsIgnoreCase("Complete & Not Paid") || InvoiceStatus.equalsIgnoreCase("Complete & Paid")))
            btnReccuringInvoice.setVisibility(View.VISIBLE);
        else
            btnReccuringInvoice.setVisibility(View.INVISIBLE);


        tvPOlabel.setText(PONumberLabel.trim() + PONumber);
        String ServiceAddr;
        // Same Street2 rule as the billing address. The service block reuses the customer's phone
        // and email.
        if (ServiceAddrStreet2 != null) {
            String tmpStreet2 = ServiceAddrStreet2.trim();
            if(!tmpStreet2.equals(""))
                ServiceAddr = "Address: " + ServiceAddrStreet1 + ", " + tmpStreet2 + ", " + ServiceAddrCity + ", " + ServiceAddrState + " " + ServiceAddrZip;
            else
                ServiceAddr = "Address: " + ServiceAddrStreet1 + ", " + ServiceAddrCity + ", " + ServiceAddrState + " " + ServiceAddrZip;
        } else {
            ServiceAddr = "Address: " + ServiceAddrStreet1 + ", " + ServiceAddrCity + ", " + ServiceAddrState + " " + ServiceAddrZip;
        }
        String FinalServiceAddr = method(ServiceAddr.trim());
        tvServAddress.setText(FinalServiceAddr);
        tvServPhoneEmail.setText("Phone: " + Phone + ", Email: " + Email);

        // The image columns hold file names, which are appended to the invoice file path.
        String ImagePath = InvoiceUtls.getInvoiceFilePath(ViewCart.this);
        // Initials are shown only when the file exists. The three signatures below are decoded
        // without that check.
        if (Initials != null && !Initials.equals("") && new File(ImagePath + Initials ).exists()) {
            ImageView imageview = new ImageView(getApplicationContext());
            // FILL_PARENT is the deprecated name for MATCH_PARENT, which the class-level
            // suppression covers.
            imageview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            Bitmap myBitmap = BitmapFactory.decodeFile(ImagePath + Initials);
            imageview.setImageBitmap(myBitmap);
            // Existing children are removed first, so calling this method again replaces the image
            // instead of stacking a second one.
            llInitials.removeAllViews();
            llInitials.addView(imageview);
            isEmptyInitial = false;
        }

        if (AuthenticationSignature != null && !AuthenticationSignature.equals("") ) {
            ImageView imageview = new ImageView(getApplicationContext());
            imageview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            Bitmap myBitmap = BitmapFactory.decodeFile(ImagePath + AuthenticationSignature);
            imageview.setImageBitmap(myBitmap);
            String image_url_sign = ImagePath + AuthenticationSignature;
            Log.i("image_url_sign",image_url_sign);

            llWorkAutherizeSignature.removeAllViews();
            llWorkAutherizeSignature.addView(imageview);
            isEmptyWASignature = false;
        }

        if (SatisfactorySignature != null && !SatisfactorySignature.equals("") ) {
            ImageView imageview = new ImageView(getApplicationContext());
            imageview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            Bitmap myBitmap = BitmapFactory.decodeFile(ImagePath + SatisfactorySignature);
            imageview.setImageBitmap(myBitmap);

            llSatisfactionSignature.removeAllViews();
            llSatisfactionSignature.addView(imageview);
            isEmptyWCSignature = false;
        }

        if (ServiceAgreementSignature != null && !ServiceAgreementSignature.equals("") ) {
            ImageView imageview = new ImageView(getApplicationContext());
            imageview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            Bitmap myBitmap = BitmapFactory.decodeFile(ImagePath + ServiceAgreementSignature);
            imageview.setImageBitmap(myBitmap);
            llSASignature.removeAllViews();
            llSASignature.addView(imageview);
            isEmptySASignature = false;
        }

        // The invoice cursor is closed only after its last column has been read.
        cursor.close();
        String BillingTerms = "Billing Terms: "+ BillingTermName;
        tvBillingTerms.setText(BillingTerms);
        // Billing terms details
        Cursor cur_BillingT = database.rawQuery("SELECT BillingTermLanguage FROM hvac_inv_billing_terms WHERE BillingTermID = "+BillingTermID, null);
        if(cur_BillingT != null){
            // When no billing term row matches, tvBillingTerms1 keeps its current visibility and
            // text.
            if(cur_BillingT.moveToNext()){
                tvBillingTerms1.setVisibility(View.VISIBLE);
                String BillingTermLanguage = cur_BillingT.getString(cur_BillingT.getColumnIndex("BillingTermLanguage"));
                tvBillingTerms1.setText(BillingTermLanguage);
            }
        }else{
            tvBillingTerms1.setVisibility(View.GONE);
        }

        cur_BillingT.close();

        // The database is closed before loadTagData runs, so loadTagData does not use this
        // connection.
        database.close();
        loadTagData();
    }

}
