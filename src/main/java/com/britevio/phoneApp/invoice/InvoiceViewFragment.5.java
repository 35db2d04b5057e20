package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBinding;
import com.britevio.p3phoneapp.databinding.InvoiceDetailLayoutPhoneBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppSaSignatureBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppWorkAuthSignatureBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppWorkCompSignatureBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Invoice screen. Loads one invoice's details from the local database and fills the
 * invoice screen's views and signature images.
 */
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    String DiagnoticFeeLabel = "", DiagnosticFeeComments = "";
    float DiagnosticFee = 0, DiagnosticFeePreferred = 0, DiagnosticFeeRegular = 0;
    String Initials = "", AuthenticationSignature = "", SatisfactorySignature = "", ServiceAgreementSignature = "";
    boolean  isEmptyWASignature = true, isEmptyWCSignature = true, isEmptyInitial = true, isEmptySASignature = true;

    float CouponAmount = 0;
    String CouponCode = null, CouponID = null, CouponDescription = null, CouponAmountType = null, SalesTaxApplicableFor;
    String ApplicableFor = null;
    boolean ApplicableForSA = false, ApplicableForST = false, ApplicableForDF = false;
    String TechnicianNote = "";
    int isFinanceApplicable = 0, CouponRepairID = 0, CouponRepairTaskID = 0, PriceRoundOff = 0;
    float DownPayment = 0;
    String IsRecurring = "", ESMProposalID = "", InvoiceStatus = "", billingLocationID;
    int invoicePid, billingTermID = 1, ServiceCallTypeID = 0;
    String SalesTaxCode = null, SalesTaxDescription = null, STApplicableOnly = null;
    float CartTotal = 0;
    int SalesTaxID = 0;
    float SalesTaxPercentage = 0;
    String customerId, invoiceId, lastSyncDate;
    InvoiceDetailLayoutPhoneBinding invoiceDetailLayoutPhoneBinding;
    PhoneAppInvoiceAmountBreakupViewBinding phoneAppInvoiceAmountBreakupViewBinding;
    PhoneAppWorkCompSignatureBinding phoneAppWorkCompSignatureBinding;
    PhoneAppWorkAuthSignatureBinding phoneAppWorkAuthSignatureBinding;
    PhoneAppSaSignatureBinding phoneAppSaSignatureBinding;
    FragmentInvoiceViewBinding binding;
    boolean isInvoiceEdit = true;

    /**
     * Reads the invoice matching customerId and invoiceId and fills the header, the addresses and
     * the signature images. It also loads the tax, diagnostic-fee, coupon and finance fields that
     * other code in this class uses. All view bindings must be inflated before this runs, because
     * the finance and signature branches write to them directly.
     */
    public void setInvoiceDetails(){
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT tb1.ID,tb1.IsFinanceApplicable,tb1.PriceRoundOff,tb1.InvoiceStatus,tb1.InvoiceID,tb1.ServiceCallTypeID, tb1.InvoiceNo, tb1.IsRecurring, tb1.BillingTerms, tb1.SalesTaxID, tb1.SalesTaxCode, tb1.SalesTaxDescription, tb1.STApplicableOnly, tb1.SalesTaxApplicableFor, tb1.SalesTaxPercentage, tb1.DiagnosticRefNo, tb1.DiagnosticReportID, tb1.CustomerName, tb1.LocationID, tb1.Street1, tb1.Street2, tb1.City, tb1.State, tb1.Zip, tb1.Phone, tb1.Email, tb1.Initials, tb1.AuthenticationSignature, tb1.SatisfactorySignature, tb1.ServiceAgreementSignature, tb1.DiagnoticFeeLabel, tb1.PrefDiagFee, tb1.RegDiagFee, tb1.DiagnosticFee, tb1.DiagnosticFeeComments, tb1.CreatedDate, tb1.ServiceLocationID, tb1.ServiceAddrStreet1, tb1.ServiceAddrStreet2, tb1.ServiceAddrCity, tb1.ServiceAddrState, tb1.ServiceAddrZip, tb1.ServiceAgreementName, tb1.PreferredColumnLabel, tb1.DownPayment, tb1.CouponID, tb1.CouponCode, tb1.CouponRepairTaskID, tb1.CouponRepID, tb1.ApplicableForST, tb1.ApplicableForDF, tb1.ApplicableForSA, tb1.ApplicableFor, tb1.CouponDescription, tb1.CouponCartTotal, tb1.CouponType, tb1.CouponAmount, tb1.TemplateType, tb1.PONumberLabel, tb1.PONumber, tb1.GeneralNote, tb1.TechnicianNote,tb2.BillingTermID, tb1.DiagSystemID,tb1.LastSyncDate,tb1.ESMProposalID FROM hvac_inv_invoice_master as tb1 LEFT JOIN hvac_inv_billing_terms as tb2 ON tb1.BillingTerms=tb2.BillingTermName WHERE CustomerID = ? AND InvoiceID = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerId), String.valueOf(invoiceId)});

        // If no row matches, the method returns before any view is touched, so the screen keeps
        // whatever text it already had.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return;
        }

        String invoiceNumber = "", billingAddress = "", serviceAddress = "", diagRefNumber = "";
        String billingTerms = "", billingAddrStreet1 = "", billingAddrStreet2 = "", billingAddrCity = "", billingAddrState = "", billingAddrZipcode = "";
        String serAddrStreet1 = "", serAddrStreet2 = "", serAddrCity = "", serAddrState = "", serAddrZipcode = "", createDate = "";
        String purchaseOrder = "", purchaseOrderNumberLabel = "";
        String generalNote = "";

        if (cursor.moveToFirst()) {
            invoicePid = cursor.getInt(cursor.getColumnIndex("ID"));
            // These reads have no effect on state because their values are discarded. They still
            // fail if the column is missing from the query.
            cursor.getString(cursor.getColumnIndex("InvoiceID"));
            ESMProposalID = cursor.getString(cursor.getColumnIndex("ESMProposalID"));
            InvoiceStatus = cursor.getString(cursor.getColumnIndex("InvoiceStatus"));
            IsRecurring = cursor.getString(cursor.getColumnIndex("IsRecurring"));
            invoiceNumber = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            diagRefNumber = cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"));
            cursor.getString(cursor.getColumnIndex("DiagnosticReportID"));
            cursor.getString(cursor.getColumnIndex("CustomerName"));
            billingLocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
            // BillingTermID comes from the LEFT JOIN on the billing term name. If no term matches,
            // the column is NULL and getInt returns 0, not the field's default of 1.
            billingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
            billingTerms = cursor.getString(cursor.getColumnIndex("BillingTerms"));
            cursor.getString(cursor.getColumnIndex("TemplateType"));
            purchaseOrderNumberLabel = cursor.getString(cursor.getColumnIndex("PONumberLabel"));
            purchaseOrder = cursor.getString(cursor.getColumnIndex("PONumber"));
            ServiceCallTypeID = cursor.getInt(cursor.getColumnIndex("ServiceCallTypeID"));
            generalNote = cursor.getString(cursor.getColumnIndex("GeneralNote"));
            TechnicianNote = cursor.getString(cursor.getColumnIndex("TechnicianNote"));
            // Turns a NULL note into an empty string, so later string use of TechnicianNote does
            // not need a null check.
            TechnicianNote = TechnicianNote == null ? "" : TechnicianNote;

            billingAddrStreet1 = cursor.getString(cursor.getColumnIndex("Street1"));
            billingAddrStreet2 = cursor.getString(cursor.getColumnIndex("Street2"));
            billingAddrCity = cursor.getString(cursor.getColumnIndex("City"));
            billingAddrState = cursor.getString(cursor.getColumnIndex("State"));
            billingAddrZipcode = cursor.getString(cursor.getColumnIndex("Zip"));
            cursor.getString(cursor.getColumnIndex("Phone"));
            cursor.getString(cursor.getColumnIndex("Email"));
            Initials = cursor.getString(cursor.getColumnIndex("Initials"));
            AuthenticationSignature = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
            SatisfactorySignature = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
            ServiceAgreementSignature = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
            createDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));

            serAddrStreet1 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet1"));
            serAddrStreet2 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet2"));
            serAddrCity = cursor.getString(cursor.getColumnIndex("ServiceAddrCity"));
            serAddrState = cursor.getString(cursor.getColumnIndex("ServiceAddrState"));
            serAddrZipcode = cursor.getString(cursor.getColumnIndex("ServiceAddrZip"));

            SalesTaxID = cursor.getInt(cursor.getColumnIndex("SalesTaxID"));
            SalesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
            SalesTaxPercentage = cursor.getFloat(cursor.getColumnIndex("SalesTaxPercentage"));
            SalesTaxDescription = cursor.getString(cursor.getColumnIndex("SalesTaxDescription"));
            STApplicableOnly = cursor.getString(cursor.getColumnIndex("STApplicableOnly"));
            SalesTaxApplicableFor = cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor"));

            DiagnoticFeeLabel = cursor.getString(cursor.getColumnIndex("DiagnoticFeeLabel"));
            DiagnosticFeePreferred = cursor.getFloat(cursor.getColumnIndex("PrefDiagFee"));
            DiagnosticFeeRegular = cursor.getFloat(cursor.getColumnIndex("RegDiagFee"));
            DiagnosticFee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee"));
            DiagnosticFeeComments = cursor.getString(cursor.getColumnIndex("DiagnosticFeeComments"));
            DiagnosticFeeComments = DiagnosticFeeComments == null ? "" : DiagnosticFeeComments;

            CouponID = cursor.getString(cursor.getColumnIndex("CouponID"));
            CouponCode = cursor.getString(cursor.getColumnIndex("CouponCode"));
            // The coupon amount is rounded on load. Anything computed from CouponAmount therefore
            // uses the rounded value, not the stored one.
            CouponAmount = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("CouponAmount")));
            // Each of these flags is true only when the stored value is exactly 1. Any other
            // value, or NULL (read as 0), counts as false.
            ApplicableForSA = cursor.getInt(cursor.getColumnIndex("ApplicableForSA")) == 1;
            ApplicableForST = cursor.getInt(cursor.getColumnIndex("ApplicableForST")) == 1;
            ApplicableForDF = cursor.getInt(cursor.getColumnIndex("ApplicableForDF")) == 1;
            ApplicableFor = cursor.getString(cursor.getColumnIndex("ApplicableFor"));
            CartTotal  = cursor.getFloat(cursor.getColumnIndex("CouponCartTotal"));
            CouponRepairID = cursor.getInt(cursor.getColumnIndex("CouponRepID"));
            CouponRepairTaskID = cursor.getInt(cursor.getColumnIndex("CouponRepairTaskID"));
            CouponDescription = cursor.getString(cursor.getColumnIndex("CouponDescription"));
            CouponAmountType = cursor.getString(cursor.getColumnIndex("CouponType"));
            isFinanceApplicable = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
            PriceRoundOff = cursor.getInt(cursor.getColumnIndex("PriceRoundOff"));

            // Only a value of exactly 1 shows the finance program. Otherwise its visibility is
            // left as the layout set it.
            if(isFinanceApplicable == 1){
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setVisibility(View.VISIBLE);
                setFinanceOption();
            }

            DownPayment = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("DownPayment")));
            lastSyncDate = cursor.getString(cursor.getColumnIndex("LastSyncDate"));

            // CreatedDate is expected in the form "yyyy-MM-dd HH:mm:ss". For example, "2023-04-05
            // 14:30:00" becomes "Apr 5, 2023". Locale.US keeps the month abbreviation in English
            // whatever the device locale is.
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date date = originalFormat.parse(createDate);
                createDate = new SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(date);
            } catch (ParseException pex) {
                pex.printStackTrace();
            }


            invoiceDetailLayoutPhoneBinding.textViewDate.setText(createDate);

            // Street2 becomes its own line only when it holds more than whitespace. Otherwise the
            // address is "Street1,\nCity, State Zip". A null part is printed as "null" by string
            // concatenation.
            if(billingAddrStreet2!=null && !billingAddrStreet2.trim().equals("")){
                billingAddress = billingAddrStreet1 +",\n"+ billingAddrStreet2.trim() +",\n"+ billingAddrCity + ", " + billingAddrState + " " + billingAddrZipcode;
            }else{
                billingAddress = billingAddrStreet1 +",\n"+ billingAddrCity + ", " + billingAddrState + " " + billingAddrZipcode;
            }

            billingAddress = Utls.method(billingAddress.trim());
            invoiceDetailLayoutPhoneBinding.textViewBillingAddress.setText(billingAddress);

            // Builds the service address with the same layout rules as the billing address.
            if(serAddrStreet2!=null && !serAddrStreet2.trim().equals("")){
                serviceAddress = serAddrStreet1 +",\n"+ serAddrStreet2.trim() +",\n"+ serAddrCity + ", " + serAddrState + " " + serAddrZipcode;
            }else{
                serviceAddress = serAddrStreet1 +",\n"+ serAddrCity + ", " + serAddrState + " " + serAddrZipcode;
            }

            serviceAddress = Utls.method(serviceAddress.trim());
            invoiceDetailLayoutPhoneBinding.textViewServiceAddress.setText(serviceAddress);
            binding.title.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId));
            binding.textViewInvNo.setText(invoiceNumber);
            binding.textViewInvStatus.setText(InvoiceUtls.getInvoiceCustomStatus(requireContext(),InvoiceStatus));

            invoiceDetailLayoutPhoneBinding.textViewDiagRef.setText(diagRefNumber);
            // Turns a null label into an empty string. An empty label is kept as it is.
            purchaseOrderNumberLabel = purchaseOrderNumberLabel == null || purchaseOrderNumberLabel.isEmpty() ? "" : purchaseOrderNumberLabel;
            Log.i("PONumberLabel", "PONumberLabel: "+purchaseOrder);
            invoiceDetailLayoutPhoneBinding.textViewPOHeader.setText(purchaseOrderNumberLabel);
            invoiceDetailLayoutPhoneBinding.textViewPO.setText(purchaseOrder);

            invoiceDetailLayoutPhoneBinding.textViewBillingTerms.setText(billingTerms);
            // The customer notes view is only written when a general note exists. Otherwise it
            // keeps its existing content.
            if(generalNote!=null && !generalNote.isEmpty()){
                binding.textViewCustomerNotes.setText(generalNote);
            }

            // Each stored signature value is a file name joined directly to this base path, so the
            // path has to carry its own trailing separator.
            String signaturePath = InvoiceUtls.getInvoiceFilePath(getContext());
            if(Initials !=null && !Initials.equals("")){
                // The initials image is only loaded when its file exists. The ImageView built here
                // is never added to a layout, so the only lasting effect is clearing
                // isEmptyInitial.
                File file = new File(signaturePath + Initials);
                if(file.exists()){
                    ImageView imgSign = new ImageView(getActivity());
                    imgSign.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    imgSign.setImageBitmap(BitmapFactory.decodeFile(signaturePath + Initials));
                    isEmptyInitial = false;
                }
            }

            if(AuthenticationSignature !=null && !AuthenticationSignature.equals("")){
                // Unlike the initials, this file's existence is not checked.
                // BitmapFactory.decodeFile returns null for a missing or unreadable file, which
                // leaves the image view blank, yet the signature is still marked as present.
                Bitmap bMap = BitmapFactory.decodeFile(signaturePath + AuthenticationSignature);
                phoneAppWorkAuthSignatureBinding.imageViewWaSign.setImageBitmap(bMap);
                isEmptyWASignature = false;
                // While the invoice is editable, a work-authorization signature reveals the
                // work-completion section so it can be signed next.
                if(isInvoiceEdit) binding.includeWcSign.clWorkCompSign.setVisibility(View.VISIBLE);
            }
            if(SatisfactorySignature !=null && !SatisfactorySignature.equals("")){
                // A completion signature shows its section whether or not the invoice is in edit
                // mode.
                binding.includeWcSign.clWorkCompSign.setVisibility(View.VISIBLE);
                Bitmap bMap = BitmapFactory.decodeFile(signaturePath + SatisfactorySignature);
                phoneAppWorkCompSignatureBinding.imageViewWcSign.setImageBitmap(bMap);
                isEmptyWCSignature = false;
            }
            if(ServiceAgreementSignature !=null && !ServiceAgreementSignature.equals("")){
                binding.includeSaSign.clSaSign.setVisibility(View.VISIBLE);
                Bitmap bMap = BitmapFactory.decodeFile(signaturePath + ServiceAgreementSignature);
                phoneAppSaSignatureBinding.imageViewSaSign.setImageBitmap(bMap);
                isEmptySASignature = false;
                // When the invoice is editable, setSASignatureVisibility applies the
                // service-agreement signature visibility in addition to the container shown above.
                if(isInvoiceEdit) setSASignatureVisibility(View.VISIBLE);
            }
            // The cursor is closed only on this path. The database opened above is not closed
            // after a row has been found.
            cursor.close();
        }

    }
}
