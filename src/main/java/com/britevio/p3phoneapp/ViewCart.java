package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.tagView.TagObject;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Cart screen for one invoice. It holds the invoice, coupon, sales tax, down payment, tag and
 * signature state that the cart totals and the saved invoice are built from.
 */
public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer,String,Object> {

    public static final int ACTIVITY_REQUEST_CODE_SA = 1001;

    /**
     * sign starts at 0. The mSignature lists hold the drawn strokes, each as a Path with the Paint
     * used to draw it. mInitial starts null rather than empty.
     */
    int sign = 0;
    TableLayout tableCartItems;
    LinearLayout focus;
    GridLayout glTags;
    Button btnBack, btnSave, btnNew, btnReccuringInvoice, btnApplyFinance, btnRedeme, btnSwitchToTemplate;
    ImageView iv_ServiceCallType, ivEditSalesTax, ivEditDiagnosticFee, ivEditFinance, ivEditDiagRefNo, ivEditPORefNo, ivEditInvNo, ivEditBillingTerms, ivEditBillingAddress, ivEditServiceAddress, ivCreateNewServiceAgreement, ivAddTag;

    RelativeLayout rlInitial, rlErrorMsg, rlServiceAgreement;
    TextView tvTotalAmount, tvSubTotalAmount, title, tvAmountLabel, tvSavingsLabel, tvSalesTaxLabel, tvPrefferredAmountLabel, tvCouponLabel;
    TextView tvAmountLabel1, tvBillingTerms1, tvPrefferredAmountLabel1, tvAmountOwed1, tvDownPayment1, tvDiagnosticFee1;
    TextView tvCustomerSignature, tvCustomerSignature1, tvCustomerSignature2;

    TextView tvAmountOwed0, tvDownPayment0, tvDiagnosticFeeLabel, tvDiagnosticFeeComments, tvDiagnosticFee0;
    TextView tvSavingAmount, tvGeneralNote, tvTechnicianNote;
    TextView tvPrefferedCouponAmount, tvCouponAmount;
    TextView tvTotalPrefferedAmount, tvSubTotalPrefferedAmount, tvSalesTaxAmount0, tvSalesTaxAmount1;
    TextView tvTaxableSubTotalAmount, tvTaxableSubTotalPrefferedAmount;
    ImageView ivSaveInvoice, ivSaveandSync, ivEmailInvoice, ivSmsInvoice, ivCheckout;

    String InvoiceID = "", InvoiceStatus = "", IsRecurring = "", InvoiceNo = "",ESMProposalID="", LocationID="", ServiceLocationID="";
    String CustomerID = "", invType = "", DiagnoticFeeLabel = "", DiagnosticFeeComments = "";
    float DiagnosticFee = 0, DiagnosticFeePreferred = 0, DiagnosticFeeRegular = 0;
    String DiagSystemID = "", ServiceAgreementName = "", PreferredColumnLabel = "", DiagnosticRefNo = "", DiagnosticReportID = "",Initials="",AuthenticationSignature="",SatisfactorySignature="",ServiceAgreementSignature="",PONumberLabel="",ServiceCallTypeID="",PONumber="";
    String invoiceamt;
    String cusNote ="", techNote ="";
    TextView tvBillingAddress, tvBillingTerms, tvInvNo, tvPhoneEmail, tvServiceCallType, tvCustomerName, tvDate, tvSA, tvAddress;
    TextView tvPOlabel, tvDiagRefNo, tvServAddress, tvServPhoneEmail;
    TextView tvSatisfaction, tvWorkAutherize;
    ArrayList<Pair<Path, Paint>> mWorkAuthorizeSignature = new ArrayList<Pair<Path, Paint>>();
    ArrayList<Pair<Path, Paint>> mWorkSatisfactionSignature = new ArrayList<Pair<Path, Paint>>();
    ArrayList<Pair<Path, Paint>> mInitial = null;
    /**
     * These flags are true while no signature or initial has been captured. They are set back to
     * true whenever a new invoice is started.
     */
    boolean isEmptyWASignature = true, isEmptyWCSignature = true,isEmptyInitial=true,isEmptySASignature=true;
    LinearLayout llWorkAutherizeSignature, llSatisfactionSignature,llInitials,llSASignature;
    boolean isemptyitem = true, validateSASignature = false,validateInitial=true, isServiceAgreement = false,nonEditable;
    String isDefaultTemplate = "Double";
    Button btnAddTask, btnAddRepairParts, btnAddRepair;
    TableRow rowHead, rowSubTotal, rowTotal, rowSalesTax,rowFooter,rowDiagnosticFee, rowAmountOwed, rowDownPayment, rowTaxableSubTotal, rowCoupon;
    SharedPreferences sharedPreferenceCustomer;
    ProgressDialog progressDialog;
    Bundle dealerSalesTaxDetails = null;
    int SalesTaxID =0;
    String SalesTaxCode = null, SalesTaxDescription = null,STApplicableOnly=null,SalesTaxApplicableFor=null;
    float SalesTaxPercentage = 0f, DownPayment = 0.0f;
    public float savings = 0.0f, totalAmount = 0.0f;
    ImageView ivGeneralNote,ivTechnicianNote;
    int BillingTermID = 1;
    String BillingTermName = "";
    boolean isDownPayment = false, isAllowDownPayment = true;
    String CouponCode = null, CouponID = null, CouponDescription = null,  CouponAmountType = null, ApplicableFor = null;
    float CartTotal = 0, CouponAmount = 0;
    int CouponRepairID = 0, CouponRepairTaskID = 0;
    EditText etCoupenCode;
    Button btRedeme;
	ScrollView scrollView;

    boolean ApplicableForSA = false, ApplicableForST = false, ApplicableForDF = false, coupenRedeemed = false,newCouponFlag=false;
    ImageView ivDeleteCuopon;
    int IsAutoCompleteZeroInv=0;
    int isFinanceApplicable = 0;
    int PriceRoundOff=0;
    TextView tv_finance_program_name;
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    ArrayList<TagObject> tagRelArray = new ArrayList<>();

    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();

    /**
     * Four-character permission string for tags. Its default is all zeros.
     */
    String tagPermission = "0000";

    /**
     * The TAX_APPLICABLE values are labels for the parts of the cart that sales tax may be applied
     * to. They are compared as exact strings, so spelling and case must match the stored values.
     */
    public static final String TAX_APPLICABLE_LABOR_ONLY = "Labor Only";
    public static final String TAX_APPLICABLE_PART_COST_ONLY = "Part Cost Only";
    public static final String TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY = "Part After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY = "Labor After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY = "Labor and Part Cost Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY = "Labor and Part After Markup Only";

    /**
     * The COUPEN_APPLICABLE_FOR values are coupon scope keys, compared as exact strings.
     */
    public static final String COUPEN_APPLICABLE_FOR_CART_TOTAL = "cart_total";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR = "repair";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR_TASK = "repair_task";
    public static final String COUPEN_APPLICABLE_FOR_ALL = "all";

    public static final String BEING_APPLICABLE_PART_COST = "Part Cost";
    public static final String BEING_APPLICABLE_PART_AFTER_MARKUP = "Part after markup";


    /**
     * Static, so the value is shared by all ViewCart instances and survives recreation of the
     * activity.
     */
    public static boolean isRenew=false;

    // New invoice dialog: neutral reuses the last invoice number, positive takes the next one
    DialogInterface.OnClickListener alertClickListener = new DialogInterface.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {

                // Cancel only records the choice in the technician log. The current invoice, its
                // totals and its signatures stay untouched.
                case DialogInterface.BUTTON_NEGATIVE:
                    LogUtils.saveTechnicianLog(ViewCart.this,
                            "Invoice",
                            "Click-Invoice-New",
                            "Use Last invoice No/Use Next Invoice NO/Cancel",
                            "Cancel",
                            "User selection");
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_POSITIVE:

                    invType = "NEXT";

                    CustomerID = InvoiceUtls.getCustomerID(ViewCart.this);

                    // A new invoice needs a customer. With a null or empty ID, nothing is saved or
                    // created and the user is sent to pick a customer instead.
                    if (CustomerID != null && !CustomerID.equals("")) {

                        SQLiteDatabase db = openOrCreateDatabase("hvac",MODE_PRIVATE,null);
                        // Before a new invoice replaces InvoiceID, the current one is marked
                        // complete with the totals now on screen. totalAmount and savings must
                        // already be current, or stale amounts are stored. All three values are
                        // bound as strings.
                        db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1, Amount = ?,Savings = ? WHERE InvoiceID = ?",
                                new Object[]{String.valueOf(totalAmount), String.valueOf(savings), String.valueOf(InvoiceID)});
                        db.close();

                        // InvoiceID is only reassigned after the UPDATE above has run, so that
                        // UPDATE still targets the invoice being left.
                        InvoiceID = InvoiceUtls.createInvoice(ViewCart.this, 0, invType, 0);

                        Log.i("ID", "InvoiceID" + InvoiceID);

                        // The new InvoiceID is written to the "sharedPreferenceCustomer" file so
                        // that later reads of the current invoice find the new one. commit()
                        // writes synchronously before the screen is rebuilt.
                        SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                        editor.putString("InvoiceID", InvoiceID);
                        editor.commit();

                        // Signatures and initials belong to the previous invoice. Their views and
                        // empty flags are reset so they are neither shown nor treated as captured
                        // on the new invoice.
                        llWorkAutherizeSignature.removeAllViews();
                        llSatisfactionSignature.removeAllViews();
                        llSASignature.removeAllViews();
                        llInitials.removeAllViews();
                        isEmptyWCSignature = true;
                        isEmptyInitial = true;
                        isEmptySASignature = true;
                        isEmptyWASignature = true;
                        // Order matters. Header details load first, then isemptyitem is recomputed
                        // from the new invoice, and only then is the cart list redrawn, which may
                        // depend on that flag.
                        setInvoiceDetails();
                        isemptyitem = isCartEmpty();

                        setCartList();
                        dialog.dismiss();

                    } else {
                        selectCustomerID();
                        dialog.dismiss();
                    }

                    break;
                case DialogInterface.BUTTON_NEUTRAL:

                    // Same flow as BUTTON_POSITIVE. The only difference is that "LAST" is passed
                    // to createInvoice instead of "NEXT".
                    invType = "LAST";

                    CustomerID = InvoiceUtls.getCustomerID(ViewCart.this);

                    if (CustomerID != null && !CustomerID.equals("")) {

                        SQLiteDatabase db1 = openOrCreateDatabase("hvac",MODE_PRIVATE,null);
                        db1.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1, Amount = ?,Savings = ? WHERE InvoiceID = ?",
                                new Object[]{String.valueOf(totalAmount), String.valueOf(savings), String.valueOf(InvoiceID)});
                        db1.close();

                        InvoiceID = InvoiceUtls.createInvoice(ViewCart.this, 0, invType, 0);
                        Log.i("ID", "InvoiceID" + InvoiceID);

                        SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                        editor.putString("InvoiceID", InvoiceID);
                        editor.commit();

                        llWorkAutherizeSignature.removeAllViews();
                        llSatisfactionSignature.removeAllViews();
                        llSASignature.removeAllViews();
                        llInitials.removeAllViews();
                        isEmptyWCSignature = true;
                        isEmptyInitial = true;
                        isEmptySASignature = true;
                        isEmptyWASignature = true;
                        setInvoiceDetails();
                        isemptyitem = isCartEmpty();

                        setCartList();
                        dialog.dismiss();

                    } else {
                        selectCustomerID();
                        dialog.dismiss();
                    }

                    break;
            }
        }
    };

}
