/*
 * Shows and edits the invoice cart for the customer and invoice whose IDs are stored in the
 * "sharedPreferenceCustomer" preferences, reading and writing the local "hvac" SQLite database.
 * onCreate binds the views and then runs setInvoiceDetails, isCartEmpty and setCartList in that
 * order. setInvoiceDetails loads the header, signatures, tax, coupon and fee fields; isCartEmpty
 * refreshes isemptyitem; setCartList uses all of these to rebuild the item table and totals, then
 * writes the amounts back to hvac_inv_invoice_master. Most dialogs opened from onClick rerun part
 * of that sequence when dismissed. The save and sync buttons upload the invoice through
 * DeleteLogSync, a JSON post and a sync-row download, then reload the screen.
 */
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
import android.content.Context;
import android.view.WindowManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.ppp.model.singleton.Dealer;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.britevio.control.util.DropDownAdapter;
import java.util.UUID;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.Temp;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.dialog.PartDetailsDialog;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.ESMProposalInvoice;
import com.britevio.view.activity.ESMViewProposalNew;
import com.britevio.view.dialog.EditBundleDialog;
import com.britevio.view.dialog.EditPriceDialog;
import java.text.NumberFormat;
import android.text.format.DateFormat;
import com.britevio.ppp.activity.LoginActivity;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.britevio.ppp.dialog.MailClass;
import com.britevio.ppp.dialog.SMSClass;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.dialog.AddNewRepairInvoice;
import com.britevio.view.dialog.AddRepairPartsInvoice;
import com.britevio.view.dialog.CreateRenewSAStep0;
import com.britevio.view.dialog.EditPoRefNumber;
import com.britevio.view.dialog.InvoiceForceSyncDialog;
import com.britevio.view.dialog.TempDialog;
import com.britevio.view.dialog.UpadateDiagFeeDialog;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.Dialog;
import android.database.sqlite.SQLiteStatement;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.MimeTypeMap;
import androidx.core.content.FileProvider;
import com.britevio.view.activity.WebviewForPDF;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

/**
 * View.OnClickListener sends every registered view through the single onClick switch.
 * SynchUtls.SynchCallback delivers sync progress through callback and progressUpdate.
 * SimpleCallback lets another component ask this screen to recheck emptiness and rebuild the cart
 * through simpleCallBack. Nearly all state lives in package-private fields: setInvoiceDetails
 * fills them from the invoice row and setCartList reads them. Any new field that affects totals
 * has to be loaded before setCartList runs.
 */
public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer,String,Object> {

    /**
     * Request code for the service-agreement creation screen started from the
     * ivCreateNewServiceAgreement case. onActivityResult matches it to reload the invoice and cart
     * and, unless isRenew is set, to run the overlap warning.
     */
    public static final int ACTIVITY_REQUEST_CODE_SA = 1001;

    /**
     * Signature marker passed to Payment as the "sign" extra. It stays 0 until a signature dialog
     * returns an image, becomes 1 after the work-satisfaction signature and 2 after the
     * service-agreement signature. Whichever of those two dialogs returned an image last decides
     * the value.
     */
    int sign = 0;
    /**
     * Table rebuilt from scratch by every setCartList call: the header row, one generated row per
     * cart entry, then the summary rows defined in the layout, re-added in a fixed order.
     */
    TableLayout tableCartItems;
    LinearLayout focus;
    GridLayout glTags;
    Button btnBack, btnSave, btnNew, btnReccuringInvoice, btnApplyFinance, btnRedeme, btnSwitchToTemplate;
    ImageView iv_ServiceCallType, ivEditSalesTax, ivEditDiagnosticFee, ivEditFinance, ivEditDiagRefNo, ivEditPORefNo, ivEditInvNo, ivEditBillingTerms, ivEditBillingAddress, ivEditServiceAddress, ivCreateNewServiceAgreement, ivAddTag;

    /**
     * rlInitial holds the initials box, which setCartList shows, hides or removes. rlErrorMsg is
     * the panel setEmptyCartView shows when no invoice can be loaded. rlServiceAgreement is made
     * visible on every cart rebuild.
     */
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

    /**
     * Identifiers of the invoice on screen. InvoiceID starts from shared preferences, is replaced
     * whenever a new invoice is created and is embedded in many queries, so every reload depends
     * on it being current. ESMProposalID links cart descriptions back to a proposal. LocationID is
     * the billing location; ServiceLocationID is the service location used for tax, diagnostics
     * and sync lookups.
     */
    String InvoiceID = "", InvoiceStatus = "", IsRecurring = "", InvoiceNo = "",ESMProposalID="", LocationID="", ServiceLocationID="";
    /**
     * Both default to "" when nothing is stored under the key, so downstream lookups receive an
     * empty ID rather than null.
     */
    //basic parameters
    String CustomerID = "", invType = "", DiagnoticFeeLabel = "", DiagnosticFeeComments = "";
    /**
     * DiagnosticFeePreferred and DiagnosticFeeRegular come straight from the invoice row.
     * DiagnosticFee is recomputed by setCartList as one of those two, depending on
     * service-agreement coverage, and written back to the DiagnosticFee column.
     */
    float DiagnosticFee = 0, DiagnosticFeePreferred = 0, DiagnosticFeeRegular = 0;
    /**
     * Header values filled by setInvoiceDetails. The four signature fields hold file names
     * relative to InvoiceUtls.getInvoiceFilePath; an empty or null name means no image is loaded.
     * A non-empty PONumberLabel is rewritten to end with ". ", so later concatenations with
     * PONumber already include the separator.
     */
    String DiagSystemID = "", ServiceAgreementName = "", PreferredColumnLabel = "", DiagnosticRefNo = "", DiagnosticReportID = "",Initials="",AuthenticationSignature="",SatisfactorySignature="",ServiceAgreementSignature="",PONumberLabel="",ServiceCallTypeID="",PONumber="";
    /**
     * Currency-formatted grand total produced by setCartList and passed to each
     * TermsAndConditionsDialog. It stays null until setCartList has run once.
     */
    String invoiceamt;
    /**
     * General (customer) note and technician note. A non-empty value switches the matching note
     * icon to its "double" drawable.
     */
    String cusNote ="", techNote ="";
    TextView tvBillingAddress, tvBillingTerms, tvInvNo, tvPhoneEmail, tvServiceCallType, tvCustomerName, tvDate, tvSA, tvAddress;
    TextView tvPOlabel, tvDiagRefNo, tvServAddress, tvServPhoneEmail;
    TextView tvSatisfaction, tvWorkAutherize;
    /**
     * Stroke data returned by the signature dialogs. mInitial starts as null and is passed back
     * into SignatureDialog, so a reopened dialog receives the previous initials strokes.
     */
    ArrayList<Pair<Path, Paint>> mWorkAuthorizeSignature = new ArrayList<Pair<Path, Paint>>();
    ArrayList<Pair<Path, Paint>> mWorkSatisfactionSignature = new ArrayList<Pair<Path, Paint>>();
    ArrayList<Pair<Path, Paint>> mInitial = null;
    /**
     * Whether each signature area is still empty. All four start true. Each becomes false when
     * setInvoiceDetails finds a stored image or a dialog returns a non-empty signature. All four
     * return to true when a new invoice is started. Checkout and goToPayment read them.
     */
    boolean isEmptyWASignature = true, isEmptyWCSignature = true,isEmptyInitial=true,isEmptySASignature=true;
    LinearLayout llWorkAutherizeSignature, llSatisfactionSignature,llInitials,llSASignature;
    /**
     * isemptyitem mirrors isCartEmpty and must be refreshed before setCartList, which uses it to
     * hide the initials box. validateSASignature and validateInitial are decided in setCartList
     * and tell checkout whether those signatures are required. nonEditable is true for a completed
     * recurring invoice and greys out the editing controls.
     */
    boolean isemptyitem = true, validateSASignature = false,validateInitial=true, isServiceAgreement = false,nonEditable;
    /**
     * Invoice template: "Double" shows two price columns, "Single" shows one. Every
     * setInvoiceDetails overwrites it from the TemplateType column, and btnSwitchToTemplate
     * toggles it.
     */
    String isDefaultTemplate = "Double";
    Button btnAddTask, btnAddRepairParts, btnAddRepair;
    /**
     * Summary rows defined in the layout. setCartList re-adds only the ones that apply (diagnostic
     * fee, coupon, subtotals, tax, down payment) after the item rows.
     */
    TableRow rowHead, rowSubTotal, rowTotal, rowSalesTax,rowFooter,rowDiagnosticFee, rowAmountOwed, rowDownPayment, rowTaxableSubTotal, rowCoupon;
    /**
     * Preferences holding the active CustomerID and InvoiceID; the coupon redeem handler re-reads
     * CustomerID from them.
     */
    SharedPreferences sharedPreferenceCustomer;
    ProgressDialog progressDialog;
    /**
     * Dealer sales tax switches from InvoiceUtls.getDealerSalesTaxSettings, read by key:
     * IsDisplaySalesTax shows the tax rows, IsSalesTax enables tax, and IsSalesTaxFixed hides the
     * edit icon. getTaxAmounts returns zero tax while this is null.
     */
    Bundle dealerSalesTaxDetails = null;
    int SalesTaxID =0;
    /**
     * Tax settings copied from the invoice row. STApplicableOnly selects which part of a price
     * getTaxAmounts taxes. SalesTaxApplicableFor decides whether service agreements ("BOTH" or
     * "SA") and the diagnostic fee ("BOTH" or "DIAGFEE") are taxed.
     */
    String SalesTaxCode = null, SalesTaxDescription = null,STApplicableOnly=null,SalesTaxApplicableFor=null;
    /**
     * DownPayment is rounded through Utls.roundOffNumberToFloat on load and subtracted from the
     * grand total to give the amount owed.
     */
    float SalesTaxPercentage = 0f, DownPayment = 0.0f;
    /**
     * Results of the last setCartList. totalAmount is the grand total after tax, coupon and
     * optional whole-dollar rounding; savings is clamped at zero. totalAmount drives the
     * zero-total auto-complete on save and the finance dialog, and it is stored on the old invoice
     * when a new one is started.
     */
    public float savings = 0.0f, totalAmount = 0.0f;
    ImageView ivGeneralNote,ivTechnicianNote;
    /**
     * Billing term of the invoice. It starts at 1 and is then read from the billing-terms row
     * joined by name, so it reads 0 when no term with that name exists. The billing-term language
     * query concatenates it directly into the SQL.
     */
    int BillingTermID = 1;
    String BillingTermName = "";
    /**
     * isAllowDownPayment is refreshed from InvoiceUtls.isAcceptDownPayment on create, resume and
     * restart. isDownPayment is set true at checkout when down payments are allowed and is never
     * set back to false in this class. From then on, later checkouts skip the satisfaction and
     * agreement signature checks.
     */
    boolean isDownPayment = false, isAllowDownPayment = true;
    // Coupon
    String CouponCode = null, CouponID = null, CouponDescription = null,  CouponAmountType = null, ApplicableFor = null;
    /**
     * CartTotal is the minimum eligible total a "cart_total" coupon needs before it reduces
     * anything. CouponAmount is dollars when CouponAmountType is "Fixed" and a percentage
     * otherwise; for example, 10 on a 250.00 eligible total gives a 25.00 reduction.
     */
    float CartTotal = 0, CouponAmount = 0;
    /**
     * Repair and repair-task IDs that a "repair" or "repair_task" coupon is limited to.
     * isValidCoupon compares them as strings against the cart's RepairID and TaskIDFK values.
     */
    int CouponRepairID = 0, CouponRepairTaskID = 0;
    EditText etCoupenCode;
    Button btRedeme;
	ScrollView scrollView;

    /**
     * Coupon scope flags from the coupon or invoice row. ApplicableForSA lets the coupon cover
     * service-agreement rows, ApplicableForST applies it to the total after tax, and
     * ApplicableForDF lets it cover the diagnostic fee. coupenRedeemed and newCouponFlag are
     * outputs of setCartList; the redeem handler reads coupenRedeemed to tell whether the coupon
     * took effect.
     */
    boolean ApplicableForSA = false, ApplicableForST = false, ApplicableForDF = false, coupenRedeemed = false,newCouponFlag=false;
    ImageView ivDeleteCuopon;
    // Whether zero-total invoices are marked complete and paid on save
    /*
     * Get Isautocompletezeroinv status from dealer table
     */
    int IsAutoCompleteZeroInv=0;
    /**
     * Both are read from the invoice row. isFinanceApplicable 1 shows the finance controls and
     * adds monthly-payment text to totals. PriceRoundOff 1 rounds the three grand totals to whole
     * dollars with Math.round.
     */
    int isFinanceApplicable = 0;
    int PriceRoundOff=0;
    TextView tv_finance_program_name;
    /**
     * Active invoice tags from hvac_tags, stored as JSON objects with ID, DisplayName, Module and
     * Color. The popup offers the ones not yet attached.
     */
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    /**
     * Tags attached to this invoice. getTagRelationData replaces the list, popup picks are
     * appended to it, and a chip's close button removes its entry.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();

    /**
     * Tags added from the popup during this session. Each one is also written to the database
     * immediately through InvoiceUtls.addTagsToDB.
     */
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();

    /**
     * Technician tag permission string, read one character at a time. Index 1 "1" shows the chip
     * close button, index 2 "0" hides the tags row, and index 3 "1" enables adding. onCreate reads
     * index 3, so the value needs at least four characters.
     */
    String tagPermission = "0000";

    /**
     * Values of STApplicableOnly. getTaxAmounts compares against the same strings written as
     * literals, so any change here must also be made there.
     */
    public static final String TAX_APPLICABLE_LABOR_ONLY = "Labor Only";
    public static final String TAX_APPLICABLE_PART_COST_ONLY = "Part Cost Only";
    public static final String TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY = "Part After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY = "Labor After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY = "Labor and Part Cost Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY = "Labor and Part After Markup Only";

    /**
     * Values of ApplicableFor. isValidCoupon and setCartList compare against the same strings
     * written as literals, so keep them in step.
     */
    public static final String COUPEN_APPLICABLE_FOR_CART_TOTAL = "cart_total";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR = "repair";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR_TASK = "repair_task";
    public static final String COUPEN_APPLICABLE_FOR_ALL = "all";

    public static final String BEING_APPLICABLE_PART_COST = "Part Cost";
    public static final String BEING_APPLICABLE_PART_AFTER_MARKUP = "Part after markup";


    /**
     * Static flag read in onActivityResult; when it is true, the overlap warning is skipped after
     * returning from the service-agreement screen. This class only reads it. Being static, it is
     * shared by every ViewCart instance.
     */
    public static boolean isRenew=false;

    // New invoice dialog: neutral reuses the last invoice number, positive takes the next one
    DialogInterface.OnClickListener alertClickListener = new DialogInterface.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // which is the button constant. NEGATIVE cancels; POSITIVE and NEUTRAL run the same
            // steps with invType "NEXT" or "LAST".
            switch (which) {

                case DialogInterface.BUTTON_NEGATIVE:
                    // Cancel only records the choice in the technician log and closes the dialog;
                    // nothing in the database changes.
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

                    // Re-reads the customer through InvoiceUtls.getCustomerID rather than trusting
                    // the field. An empty result sends the user to selectCustomerID, which creates
                    // the invoice itself.
                    CustomerID = InvoiceUtls.getCustomerID(ViewCart.this);

                    if (CustomerID != null && !CustomerID.equals("")) {

                        // Closes out the current invoice first: it is marked complete and stores
                        // totalAmount and savings from the last setCartList run. Those fields must
                        // therefore still describe this invoice when the dialog is answered.
                        SQLiteDatabase db = openOrCreateDatabase("hvac",MODE_PRIVATE,null);
                        db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1, Amount = ?,Savings = ? WHERE InvoiceID = ?",
                                new Object[]{String.valueOf(totalAmount), String.valueOf(savings), String.valueOf(InvoiceID)});
                        db.close();

                        // Creates the new invoice. invType tells InvoiceUtls.createInvoice whether
                        // to take the next invoice number or reuse the last one.
                        InvoiceID = InvoiceUtls.createInvoice(ViewCart.this, 0, invType, 0);

                        Log.i("ID", "InvoiceID" + InvoiceID);

                        // Stores the new InvoiceID under the key onCreate reads, so reopening the
                        // screen shows the new invoice.
                        SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                        editor.putString("InvoiceID", InvoiceID);
                        editor.commit();

                        // Clears the old signature images and marks all four signatures empty.
                        // setInvoiceDetails only ever sets these flags to false, so without this
                        // reset the old invoice's signatures would satisfy checkout for the new
                        // one.
                        llWorkAutherizeSignature.removeAllViews();
                        llSatisfactionSignature.removeAllViews();
                        llSASignature.removeAllViews();
                        llInitials.removeAllViews();
                        isEmptyWCSignature = true;
                        isEmptyInitial = true;
                        isEmptySASignature = true;
                        isEmptyWASignature = true;
                        // Reload order matters: header first (tax, coupon, fee and template
                        // fields), then emptiness, then the cart table, which reads both.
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

                    // Same sequence as the positive button, except that createInvoice receives
                    // "LAST".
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_cart);
		// Keeps the soft keyboard hidden when the screen opens, even though the coupon field is
		// editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Runs before any data is read. When the stored login date is not today it starts
		// LoginActivity, but onCreate still goes on building this screen.
		checkTodayLogin();
		// Set background of Tab button bar
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(-8421505, -12632257);
		tabUtls.setTabs(R.id.welcome_tab10);
		tabUtls.setDrawer1(true);
		
		// setInvoiceDetails shows the error panel instead of the cart when either of these IDs is
		// empty.
		sharedPreferenceCustomer = getApplicationContext()
				.getSharedPreferences("sharedPreferenceCustomer",
						Context.MODE_PRIVATE);
		CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
		InvoiceID = sharedPreferenceCustomer.getString("InvoiceID", "");
		// Attaches the customer, invoice and dealer IDs to crash reports, so a crash on this
		// screen can be traced to the record being edited.
		FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
		FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);
		FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());
        // Decided once here from InvoiceUtls.isRecurringCompletedInv. The greyed-out controls
        // below and the per-row icons built in setCartList both read it.
        nonEditable = InvoiceUtls.isRecurringCompletedInv(this, InvoiceID);

        focus = findViewById(R.id.focus);

		rlErrorMsg = findViewById(R.id.rlErrorMsg);
		rlInitial = findViewById(R.id.rlInitial);
		rlServiceAgreement = findViewById(R.id.rlServiceAgreement);

		scrollView = findViewById(R.id.scrollView);

		title = findViewById(R.id.title);
		tvDate = findViewById(R.id.tvDate);
		tvCustomerName = findViewById(R.id.tvCustomerName);
		tvAddress = findViewById(R.id.tvAddress);
		tvPhoneEmail = findViewById(R.id.tvPhoneEmail);
		tvInvNo = findViewById(R.id.tvInvNo);
		tvDiagRefNo = findViewById(R.id.tvDiagRefNo);
		tvPOlabel = findViewById(R.id.tvPORefLabel);
		tvServiceCallType = findViewById(R.id.tvServiceCallType);
		tvServAddress = findViewById(R.id.tvServAddress);
		tvServPhoneEmail = findViewById(R.id.tvServPhoneEmail);
		llWorkAutherizeSignature = findViewById(R.id.llWorkAutherizeSignature);
		llSatisfactionSignature = findViewById(R.id.llSatisfactionSignature);
		tvSatisfaction = findViewById(R.id.tvSatisfaction);
		tvWorkAutherize = findViewById(R.id.tvWorkAutherize);
		tvCustomerSignature2 = findViewById(R.id.tvCustomerSignature2);
		tvCustomerSignature1 = findViewById(R.id.tvCustomerSignature1);
		tvCustomerSignature = findViewById(R.id.tvCustomerSignature);
		tvSA = findViewById(R.id.tvSA);
		llSASignature = findViewById(R.id.llSASignature);
		tvSA.setOnClickListener(this);
		llSASignature.setOnClickListener(this);
		llWorkAutherizeSignature.setOnClickListener(this);
		llSatisfactionSignature.setOnClickListener(this);
		tvSatisfaction.setOnClickListener(this);
		tvWorkAutherize.setOnClickListener(this);

		ivEditServiceAddress = findViewById(R.id.ivEditServiceAddress);
		ivEditBillingAddress = findViewById(R.id.ivEditBillingAddress);
		ivEditDiagRefNo = findViewById(R.id.ivEditDiagRefNo);
		ivEditInvNo = findViewById(R.id.ivEditInvNo);
		ivEditPORefNo = findViewById(R.id.ivEditPORefNo);
		ivCheckout = findViewById(R.id.ivCheckout);
		ivSaveandSync = findViewById(R.id.ivSaveandSync);
		ivSaveInvoice = findViewById(R.id.ivSaveInvoice);
		ivEmailInvoice = findViewById(R.id.ivEmailInvoice);
		ivSmsInvoice = findViewById(R.id.ivSmsInvoice);

		iv_ServiceCallType = findViewById(R.id.iv_ServiceCallType);


		// The service call type line and its edit icon appear only when the dealer allows editing
		// the type.
		if (Dealer.getInstance(this).getIsAllowEditServiceCallType()==1) {
			iv_ServiceCallType.setVisibility(View.VISIBLE);
			tvServiceCallType.setVisibility(View.VISIBLE);
			
		} else {
			iv_ServiceCallType.setVisibility(View.GONE);
			tvServiceCallType.setVisibility(View.GONE);
		}
		
		// Every listener set to this routes to onClick, where the view ID selects the case.
		ivEditServiceAddress.setOnClickListener(this);
		ivEditBillingAddress.setOnClickListener(this);
		ivEditDiagRefNo.setOnClickListener(this);
		ivEditInvNo.setOnClickListener(this);
		ivCheckout.setOnClickListener(this);
		ivSaveandSync.setOnClickListener(this);
		ivSaveInvoice.setOnClickListener(this);
		ivEmailInvoice.setOnClickListener(this);
		ivSmsInvoice.setOnClickListener(this);
		ivEditPORefNo.setOnClickListener(this);
		iv_ServiceCallType.setOnClickListener(this);

		tableCartItems = findViewById(R.id.tableCartItems);
		rowHead = findViewById(R.id.rowHead);
		rowDiagnosticFee = findViewById(R.id.rowDiagnosticFee);
		rowSubTotal = findViewById(R.id.rowSubTotal);
		rowSalesTax = findViewById(R.id.rowSalesTax);
		rowTotal = findViewById(R.id.rowTotal);
		rowFooter = findViewById(R.id.rowFooter);
		rowTaxableSubTotal = findViewById(R.id.rowTaxableSubTotal);
		rowDownPayment = findViewById(R.id.rowDownPayment);
		rowAmountOwed = findViewById(R.id.rowAmountOwed);

		tvPrefferredAmountLabel = findViewById(R.id.tvPrefferredAmountLabel);
		tvAmountLabel = findViewById(R.id.tvAmountLabel);
		tvPrefferredAmountLabel1 = findViewById(R.id.tvPrefferredAmountLabel1);
		tvAmountLabel1 = findViewById(R.id.tvAmountLabel1);

		tvDiagnosticFeeLabel = findViewById(R.id.tvDiagnosticFeeLabel);
		tvDiagnosticFee0 = findViewById(R.id.tvDiagnosticFee0);
		tvDiagnosticFee1 = findViewById(R.id.tvDiagnosticFee1);
		tvDiagnosticFeeComments = findViewById(R.id.tvDiagnosticFeeComments);

		tvSubTotalPrefferedAmount = findViewById(R.id.tvSubTotalPrefferedAmount);
		tvSubTotalAmount = findViewById(R.id.tvSubTotalAmount);
		tvSalesTaxLabel = findViewById(R.id.tvSalesTaxLabel);
		tvSalesTaxAmount0 = findViewById(R.id.tvSalesTaxAmount0);
		tvSalesTaxAmount1 = findViewById(R.id.tvSalesTaxAmount1);
		tvTotalPrefferedAmount = findViewById(R.id.tvTotalPrefferedAmount);
		tvTotalAmount = findViewById(R.id.tvTotalAmount);
		tvSavingAmount = findViewById(R.id.tvSavingAmount);
		tvSavingsLabel = findViewById(R.id.tvSavingsLabel);
		tvDownPayment0 = findViewById(R.id.tvDownPayment0);
		tvAmountOwed0 = findViewById(R.id.tvAmountOwed0);
		tvDownPayment1 = findViewById(R.id.tvDownPayment1);
		tvAmountOwed1 = findViewById(R.id.tvAmountOwed1);

		tvTaxableSubTotalPrefferedAmount = findViewById(R.id.tvTaxableSubTotalPrefferedAmount);
		tvTaxableSubTotalAmount = findViewById(R.id.tvTaxableSubTotalAmount);

		llInitials = findViewById(R.id.llInitials);
		ivCreateNewServiceAgreement = findViewById(R.id.ivCreateNewServiceAgreement);
		ivEditDiagnosticFee = findViewById(R.id.ivEditDiagnosticFee);
		ivEditSalesTax = findViewById(R.id.ivEditSalesTax);
		ivDeleteCuopon = findViewById(R.id.ivDeleteCuopon);
		llInitials.setOnClickListener(this);
		ivCreateNewServiceAgreement.setOnClickListener(this);
		ivEditDiagnosticFee.setOnClickListener(this);
		ivEditSalesTax.setOnClickListener(this);
		ivDeleteCuopon.setOnClickListener(this);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnNew = findViewById(R.id.btnNew);
		btnNew.setOnClickListener(this);
		btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);

		btnSwitchToTemplate = findViewById(R.id.btnSwitchToTemplate);
		btnSwitchToTemplate.setOnClickListener(this);

		ivCreateNewServiceAgreement.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditDiagnosticFee.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivCheckout.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSaveandSync.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSaveInvoice.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEmailInvoice.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSmsInvoice.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivEditDiagRefNo.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditInvNo.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditBillingAddress.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditServiceAddress.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivDeleteCuopon.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		tvTechnicianNote = findViewById(R.id.tvTechnicianNote);
		tvTechnicianNote.setOnClickListener(this);
		tvGeneralNote = findViewById(R.id.tvGeneralNote);
		tvGeneralNote.setOnClickListener(this);

		ivTechnicianNote = findViewById(R.id.ivTechnicianNote);
		ivTechnicianNote.setOnClickListener(this);
		ivGeneralNote = findViewById(R.id.ivGeneralNote);
		ivGeneralNote.setOnClickListener(this);

		ivEditBillingTerms = findViewById(R.id.ivEditBillingTerms);
		ivEditBillingTerms.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditBillingTerms.setOnClickListener(this);

		tvBillingTerms = findViewById(R.id.tvBillingTerms);
		tvBillingTerms1 = findViewById(R.id.tvBillingTerms1);



		etCoupenCode = findViewById(R.id.etCoupenCode);
		tvPrefferedCouponAmount = findViewById(R.id.tvPrefferedCouponAmount);
		tvCouponAmount = findViewById(R.id.tvCouponAmount);
		tvCouponLabel = findViewById(R.id.tvCouponLabel);
		rowCoupon = findViewById(R.id.rowCoupon);
		btRedeme = findViewById(R.id.btRedeme);
		btRedeme.setOnClickListener(this);

		btnAddTask = findViewById(R.id.btnAddTask);
		btnAddTask.setOnClickListener(this);
		btnAddRepair = findViewById(R.id.btnAddRepair);
		btnAddRepair.setOnClickListener(this);
		btnAddRepairParts = findViewById(R.id.btnAddRepairParts);
		btnAddRepairParts.setOnClickListener(this);
		btnReccuringInvoice = findViewById(R.id.btnReccuringInvoice);
		btnReccuringInvoice.setOnClickListener(this);
		// Read here and refreshed in onResume and onRestart; checkout and the down-payment rows
		// use the latest value.
		isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(this);

		ivEditFinance = findViewById(R.id.ivEditFinance);
		ivEditFinance.setOnClickListener(this);
		btnApplyFinance = findViewById(R.id.btnApplyFinance);
		btnApplyFinance.setOnClickListener(this);
		tv_finance_program_name = findViewById(R.id.tv_finance_program_name);

		// Set progress bar status
		setProgress();
		// The header must load before the cart, because setCartList uses the tax, coupon,
		// diagnostic fee and template fields that setInvoiceDetails fills.
		setInvoiceDetails();
		isemptyitem = isCartEmpty();

		// Invoices created before version 9.05 get a default cart list order
		if (InvoiceUtls.getCreatedVersionNumber(this,InvoiceID)<9.05)
			InvoiceUtls.setCartListOrder(this,InvoiceID,0);

		// When the dealer turns off the tax column, the header becomes invisible rather than gone.
		// setCartList also hides each row's tax mark, so the column widths stay the same.
		if(Dealer.getInstance(this).getInvDisplayTaxCol() == 0){
			View tvIsTaxableHeader = findViewById(R.id.tv_istaxable_header);
			tvIsTaxableHeader.setVisibility(View.INVISIBLE);
		}

		// Hide add part buttons
		if(Dealer.getInstance(this).getIsDisInvAddPartBttn() == 0){
			View btnAddRepairsParts = findViewById(R.id.btnAddRepairParts);
			btnAddRepairsParts.setVisibility(View.GONE);
		}

		// First build of the cart table and totals; it also writes the computed amounts back to
		// the invoice row.
		setCartList();


		// On a completed recurring invoice, most editing controls are made unclickable or disabled
		// and faded to 40% opacity. Their click listeners were attached earlier. Setting an
		// OnClickListener turns clickable on, so setClickable(false) must come after the listener,
		// as it does here, to stay in effect.
		if(nonEditable){
			btnAddRepairParts.setClickable(false);
			btnAddRepairParts.setAlpha(0.4f);

			btnAddTask.setClickable(false);
			btnAddTask.setAlpha(0.4f);

			btnAddRepair.setClickable(false);
			btnAddRepair.setAlpha(0.4f);

			btRedeme.setClickable(false);
			btRedeme.setAlpha(0.4f);

			etCoupenCode.setEnabled(false);
			etCoupenCode.setAlpha(0.4f);

			tvCustomerSignature2.setEnabled(false);
			tvCustomerSignature2.setAlpha(0.4f);

			tvCustomerSignature1.setEnabled(false);
			tvCustomerSignature1.setAlpha(0.4f);

			tvCustomerSignature.setEnabled(false);
			tvCustomerSignature.setAlpha(0.4f);

			llWorkAutherizeSignature.setClickable(false);
			llWorkAutherizeSignature.setAlpha(0.4f);
			tvWorkAutherize.setClickable(false);
			tvWorkAutherize.setAlpha(0.4f);

			llWorkAutherizeSignature.setClickable(false);
			llWorkAutherizeSignature.setAlpha(0.4f);

			tvWorkAutherize.setClickable(false);
			tvWorkAutherize.setAlpha(0.4f);

			tvSatisfaction.setClickable(false);
			tvSatisfaction.setAlpha(0.4f);

			llSatisfactionSignature.setClickable(false);
			llSatisfactionSignature.setAlpha(0.4f);

			tvSA.setClickable(false);
			tvSA.setAlpha(0.4f);

			llSASignature.setClickable(false);
			llSASignature.setAlpha(0.4f);

			ivCreateNewServiceAgreement.setClickable(false);
			ivCreateNewServiceAgreement.setAlpha(0.4f);
			ivCreateNewServiceAgreement.setEnabled(false);
			ivCreateNewServiceAgreement.setAlpha(0.4f);

			ivEditDiagnosticFee.setClickable(false);
			ivEditDiagnosticFee.setEnabled(false);
			ivEditDiagnosticFee.setAlpha(0.4f);

			ivEditSalesTax.setClickable(false);
			ivEditSalesTax.setEnabled(false);
			ivEditSalesTax.setAlpha(0.4f);

			ivCheckout.setClickable(false);
			ivCheckout.setEnabled(false);
			ivCheckout.setAlpha(0.4f);

			btnReccuringInvoice.setClickable(false);
			btnReccuringInvoice.setEnabled(false);
			btnReccuringInvoice.setAlpha(0.4f);
		}


		// Loaded after setInvoiceDetails has started loadTagData. The chips are drawn by a
		// main-thread callback that cannot run until onCreate returns, so addTags already sees
		// this value and glTags.
		tagPermission = InvoiceUtls.getTechTagPermission(this);
		glTags = findViewById(R.id.glTags);
		ivAddTag = findViewById(R.id.ivAddTag);

		// Character 3 enables the add-tag icon; otherwise the icon is removed from the layout.
		if(String.valueOf(tagPermission.charAt(3)).equals("1")){
			ivAddTag.setOnClickListener(view -> showTagsPopup(glTags));
		}
		else{
			ivAddTag.setVisibility(View.GONE);
		}

		// A "0" at character 2 hides the whole tags row.
		if(String.valueOf(tagPermission.charAt(2)).equals("0")){
			findViewById(R.id.trTags).setVisibility(View.GONE);
		}
	}

    /**
     * Loads tag data off the main thread. The emitter pushes getTagMasterData's 1 and then
     * getTagRelationData's 2; only 2 triggers a redraw. That redraw clears the chips and draws
     * every attached tag, so the tag list shown always matches the freshly loaded relations.
     */
    private void loadTagData() {
        Observable.create(subscriber -> {
            try{
                subscriber.onNext(getTagMasterData());
                subscriber.onNext(getTagRelationData());
                subscriber.onCompleted();
            }catch (Exception e){
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((responseObject)->{
                    // Each emitted value is an Integer progress code; code 1 (master list loaded)
                    // needs no drawing.
                    int returCode = (Integer) responseObject;
                    // 2 signals that the tag relations have been loaded
                    if(returCode==2){
                        addTags(true,tagRelArray);
                    }
                });
    }

    /**
     * Replaces tagMasterList with the active, non-deleted invoice tags, sorted by name without
     * regard to case. Each column becomes a string entry, with null stored as "". Returns 1, the
     * code loadTagData expects after the master list.
     */
    private int getTagMasterData() {

        tagMasterList = new ArrayList<JSONObject>();

        SQLiteDatabase db = null;

        db = Utls.getDbObject(this);

        Cursor cursor = null;

        cursor = db.rawQuery("SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 " +
                        "AND IsDeleted = 0 AND Module = 'invoice' ORDER BY TagName COLLATE NOCASE"
                , null);

        int cols = cursor.getColumnCount();

        while (cursor.moveToNext()) {
            JSONObject jobject = new JSONObject();
            try {
                for (int i = 0; i < cols; i++) {
                    String colValue = cursor.getString(i);
                    if (colValue == null)
                        colValue = "";
                    jobject.put(cursor.getColumnName(i), colValue);
                }
                tagMasterList.add(jobject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();

        return 1;
    }

    /**
     * Rebuilds tagRelArray from this invoice's relation rows, joined to tags that are still active
     * and not deleted, so relations to removed tags drop out. The invoice ID is bound as an
     * argument. Returns 2, the code that makes loadTagData draw the chips.
     */
    private int getTagRelationData() {

        SQLiteDatabase db = null;

        db = Utls.getDbObject(this);

        String query = "SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color " +
                "FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 " +
                "WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'invoice'";
        Cursor cursor = db.rawQuery(query, new String[]{InvoiceID});
        tagRelArray = new ArrayList<TagObject>();
        while (cursor.moveToNext()) {
            String tagRelID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String tagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String tagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String tagColor = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
            TagObject tagObject = new TagObject(tagName,tagColor,tagID,tagRelID);
            tagRelArray.add(tagObject);
        }
        cursor.close();

        return 2;
    }

    // Removes the first entry with the given ID from the list and returns the list
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> tagMasterList, String ID) {
        try {
            for (int i = 0; i < tagMasterList.size(); i++) {
                JSONObject item = tagMasterList.get(i);
                if (item.getString("ID").equals(ID)) {
                    tagMasterList.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagMasterList;
    }

    /**
     * Offers the tags that are not yet attached. The candidates start as a copy of tagMasterList
     * minus every attached tag ID. An empty master list or an empty remainder shows "No Tags
     * Available" instead. The popup takes the anchor's width and opens below it.
     */
    private void showTagsPopup(final View popupView){

        if(tagMasterList.size() > 0){

            ArrayList<JSONObject> listItem = new ArrayList<JSONObject>();
            if(tagRelArray.size() > 0){
                listItem.addAll(tagMasterList);
                for(TagObject tag: tagRelArray){
                    listItem = contains(listItem,tag.getTagID());
                }
            }else{
                listItem.addAll(tagMasterList);
            }

            if (listItem.size() == 0) {
                Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }

            popupView.setFocusable(true);
            int width = popupView.getWidth();
            final PopupWindow popup = new PopupWindow(this);
            LinearLayout layout = (LinearLayout) findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View plsv = layoutInflater.inflate(R.layout.popup_layout_esm, layout);
            plsv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView listView = (ListView) plsv.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(this, listItem);
            listView.setAdapter(adapter);
            // Picking a tag creates a TagObject with a fresh random relation UUID and attaches it
            // locally. Only that chip is drawn, without clearing the others. The tag is remembered
            // in newTagRelArray and written at once through InvoiceUtls.addTagsToDB, and then the
            // popup closes.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject object = adapter.getItem(position);
                try {
                    ArrayList<TagObject> tmpList = new ArrayList<>();
                    TagObject tagObject = new TagObject(object.getString("DisplayName"),object.getString("Color"),object.getString("ID"), UUID.randomUUID().toString());
                    tmpList.add(tagObject);
                    tagRelArray.addAll(tmpList);
                    addTags(false,tmpList);
                    newTagRelArray.addAll(tmpList);
                    InvoiceUtls.addTagsToDB(this,tagObject.convertToJsonObject(),"",InvoiceID,"invoice");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            });

            popup.setContentView(plsv);
            popup.setWidth(width);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(popupView);

        }else{
            Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inflates one chip per tag into glTags. Existing chips are cleared first only when
     * isNeedToClear is true: loadTagData clears them, single additions from the popup do not.
     */
    private void addTags(boolean isNeedToClear,ArrayList<TagObject> tagListToAdd){
        if(isNeedToClear)
            glTags.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (TagObject names : tagListToAdd) {
            final String tagRelID = names.getTagRelUUID();
            View tagView = inflater.inflate(R.layout.item_chip, null);
            TextView tagName = (TextView) tagView.findViewById(R.id.tvName);
            // Color.parseColor throws on an unparseable string, so the stored tag colors must be
            // in #RRGGBB or #AARRGGBB form.
            int color = Color.parseColor(names.getTagColor());

            // mutate() gives this chip its own drawable, so coloring one chip does not recolor the
            // others that share the resource.
            GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();
            drawable.setColor(color);
            int solidColor = tagView.getSolidColor();
            // The brightness estimate weights red, green and blue by 0.299, 0.587 and 0.114; pure
            // white gives 1.0. The text color it picks is then replaced by the check on the tag
            // color below, which uses dark text only for "#FFFFFF" tags and white text for every
            // other tag.
            double brightness = (Color.red(solidColor) * 0.299 + Color.green(solidColor) * 0.587 + Color.blue(solidColor) * 0.114) / 255.0;

            if (brightness > 0.5) {
                tagName.setTextColor(Color.BLACK);
            } else {
                tagName.setTextColor(Color.WHITE);
            }

            tagView.setTag(names.getTagName());
            tagName.setText(names.getTagName());

            if(names.getTagColor().equalsIgnoreCase("#FFFFFF")){
                ((TextView)tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            }else{
                ((TextView)tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }

            // second permission flag allows removing tags
            if(String.valueOf(tagPermission.charAt(1)).equals("1")){
                tagView.findViewById(R.id.ivClose).setOnClickListener(v -> {
                    // Removing a tag deletes its relation row and records the relation ID, with
                    // the current time and a random ID, in hvac_delete_tbl_log. The chip and the
                    // list entry are then dropped.
                    SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    db.delete("hvac_tag_relation","TagRelationID = ?",new String[]{tagRelID});
                    db.execSQL("INSERT INTO hvac_delete_tbl_log (" +
                            "DeviceResponseID," +
                            "TableName," +
                            "FieldName," +
                            "PrimaryID," +
                            "DeletedDate) VALUES (" +
                            "?," +
                            "'hvac_tag_relation'," +
                            "'TagRelationID'," +
                            "?," +
                            "?)",
                            new Object[]{UUID.randomUUID().toString(), tagRelID, InvoiceUtls.getCurrentDateTime()});
                    db.close();
                    glTags.removeView(tagView);
                    tagRelArray.remove(names);
                });
            }else{
                tagView.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }
            glTags.addView(tagView);
        }
    }

    /**
     * Builds the shared progress dialog once. The sync paths show it before uploading, and the
     * success, failure and download handlers dismiss it. Style 0 is ProgressDialog.STYLE_SPINNER.
     */
    private void setProgress() {

        progressDialog = new ProgressDialog(ViewCart.this);
        progressDialog.setCancelable(true);
        String message = "Saving and synchronizing data with server...";

        progressDialog.setMessage(Html.fromHtml("<big>" + message + "</big>"));

        progressDialog.setProgressStyle(0);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onResume() {
        // Only rechecks the login and the down-payment setting; data is reloaded in onRestart,
        // which runs when the activity returns from a stopped state.
        super.onResume();

        checkTodayLogin();

        isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(this);

    }

    @Override
    protected void onRestart() {
        // Returning from a stopped state, such as coming back from Payment or a customer screen,
        // reloads the header, emptiness and cart, so edits made elsewhere show up.
        super.onRestart();

        checkTodayLogin();

        isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(this);

        setInvoiceDetails();

        isemptyitem = isCartEmpty();
        setCartList();
    }

    @Override
    protected void onDestroy() {
        // Requests a garbage collection before teardown; the runtime may ignore the hint.
        Runtime.getRuntime().gc();
        super.onDestroy();
    }




    /* Set particular invoice's details */
    public void setInvoiceDetails() {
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
        // IsPONumber from the first dealer row decides whether the PO reference label and its edit
        // icon appear. With no dealer row it stays 0 and both are hidden.
        int isPO=0;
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

        // A single read of the invoice row with both IDs bound as arguments. The LEFT JOIN matches
        // billing terms by name, so BillingTermID can come back NULL and then reads as 0.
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
        // Finding a row undoes any earlier setEmptyCartView by showing the save button and the
        // content again.
        btnSave.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        rlErrorMsg.setVisibility(View.GONE);
        dealerSalesTaxDetails = InvoiceUtls.getDealerSalesTaxSettings(ViewCart.this);
        cursor.moveToFirst();
        isFinanceApplicable = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
        PriceRoundOff = cursor.getInt(cursor.getColumnIndex("PriceRoundOff"));
        // The finance controls are only ever made visible here, so a later reload with finance off
        // leaves them as they were.
        if(isFinanceApplicable==1) {
            btnApplyFinance.setVisibility(View.VISIBLE);
            ivEditFinance.setVisibility(View.VISIBLE);
            tv_finance_program_name.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_finance_condition_apply).setVisibility(View.VISIBLE);
            setFinanceOption();
        }



        // InvoiceID is re-read from the row; it equals the value used in the WHERE clause.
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
        // TemplateType replaces the "Double" default, so the template comparisons in setCartList
        // follow the stored invoice.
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
        // A null comment becomes "", which keeps the isEmpty check below from failing.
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
        // Publishes the service location in the shared static Temp.ActiveLocation.
        Temp.ActiveLocation = ServiceLocationID;
        String ServiceAddrStreet1 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet1"));
        String ServiceAddrStreet2 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet2"));
        String ServiceAddrCity = cursor.getString(cursor.getColumnIndex("ServiceAddrCity"));
        String ServiceAddrState = cursor.getString(cursor.getColumnIndex("ServiceAddrState"));
        String ServiceAddrZip = cursor.getString(cursor.getColumnIndex("ServiceAddrZip"));

        ServiceAgreementName = cursor.getString(cursor.getColumnIndex("ServiceAgreementName"));
        ServiceAgreementName = ServiceAgreementName == null ? "" : ServiceAgreementName;
        PreferredColumnLabel = cursor.getString(cursor.getColumnIndex("PreferredColumnLabel"));
        PreferredColumnLabel = PreferredColumnLabel == null ? "" : PreferredColumnLabel;

        // DownPayment and CouponAmount go through Utls.roundOffNumberToFloat, the same rounding
        // setCartList applies to every price, before they are combined with those prices.
        DownPayment = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("DownPayment")));

        // Coupon amount
        CouponID = cursor.getString(cursor.getColumnIndex("CouponID"));
        CouponCode = cursor.getString(cursor.getColumnIndex("CouponCode"));
        CouponAmount = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("CouponAmount")));
        // Stored flags are integers where 1 means true; any other value, including NULL read as 0,
        // means false.
        ApplicableForSA = cursor.getInt(cursor.getColumnIndex("ApplicableForSA")) == 1;
        ApplicableForST = cursor.getInt(cursor.getColumnIndex("ApplicableForST")) == 1;
        ApplicableForDF = cursor.getInt(cursor.getColumnIndex("ApplicableForDF")) == 1;
        ApplicableFor = cursor.getString(cursor.getColumnIndex("ApplicableFor"));
        // CouponCartTotal holds the coupon's minimum cart total, which setCartList compares with
        // the eligible total.
        CartTotal = cursor.getFloat(cursor.getColumnIndex("CouponCartTotal"));
        CouponRepairID = cursor.getInt(cursor.getColumnIndex("CouponRepID"));
        CouponRepairTaskID = cursor.getInt(cursor.getColumnIndex("CouponRepairTaskID"));
        CouponDescription = cursor.getString(cursor.getColumnIndex("CouponDescription"));
        CouponAmountType = cursor.getString(cursor.getColumnIndex("CouponType"));

        // Current dealer naming for service agreements and the preferred price column, with null
        // treated as "". When either differs from the copy on the invoice, the invoice row is
        // updated and the fields take the dealer values, so the headers follow the dealer
        // settings.
        String ServiceAgreementName_new = InvoiceUtls.getDealerDetails(ViewCart.this).getString("Service_Agreement_Name");
        ServiceAgreementName_new = ServiceAgreementName_new == null ? "" : ServiceAgreementName_new;
        String PreferredColumnLabel_new = InvoiceUtls.getPrefferredAmountLabel(ViewCart.this);
        PreferredColumnLabel_new = PreferredColumnLabel_new == null ? "" : PreferredColumnLabel_new;

        // Writes the "Click-Invoice" open log only when none exists yet for this invoice. The four
        // entries share one random LogGroupID, which ties the invoice, customer, service location
        // and billing location entries together.
        Cursor csrEditLater = database.rawQuery("SELECT PrimaryKeyField FROM hvac_technician_app_log WHERE ActivePage='Invoice' AND PageAction='Click-Invoice' AND PrimaryKeyValue = ? ", new String[]{InvoiceID});
        if(csrEditLater.getCount() == 0) {
            String LogGroupID = UUID.randomUUID().toString();
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", LogGroupID);
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "CustomerID", CustomerID, "Hvac_customer", LogGroupID);
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "ServiceLocationID", ServiceLocationID, "hvac_customer_location", LogGroupID);
            LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice", "LocationID", LocationID, "hvac_customer_location", LogGroupID);
        }
        csrEditLater.close();

        if(!ServiceAgreementName.equals(ServiceAgreementName_new) || !PreferredColumnLabel.equals(PreferredColumnLabel_new)){
            ContentValues cv_dealer = new ContentValues();
            cv_dealer.put("ServiceAgreementName", ServiceAgreementName_new);
            cv_dealer.put("PreferredColumnLabel", PreferredColumnLabel_new);
            database.update("hvac_inv_invoice_master", cv_dealer, "InvoiceID = ?", new String[]{InvoiceID});
            ServiceAgreementName = ServiceAgreementName_new;
            PreferredColumnLabel = PreferredColumnLabel_new;
        }

        // CreatedDate is converted from the stored "yyyy-MM-dd HH:mm:ss" form to "MMMM d, yyyy" in
        // US English. If parsing fails, the stored text is shown as is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date parsedDate = simpleDateFormat.parse(CreatedDate);
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            CreatedDate = formatter.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Street2 is included only when it has non-blank text. method() then removes trailing
        // commas and spaces, so "A, B, " becomes "A, B", which covers empty trailing parts.
        String Address;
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
        // The title and the customer name come from DealerPriority.getCustomerNamePriorityOrder
        // rather than from the CustomerName column read above.
        title.setText("View Cart - "+new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
        tvDate.setText("Date: " + CreatedDate);
        tvCustomerName.setText(new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID));
        tvCustomerName.setPaintFlags(tvCustomerName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvCustomerName.setOnClickListener(this);
        tvAddress.setText(Address);
        tvPhoneEmail.setText("Phone: " + Phone + ", Email: " + Email);
        Log.i("Email","" + Email);
        tvInvNo.setText("Inv No. " + InvoiceNo);
        tvDiagRefNo.setText("Diagnostic Ref No. " + DiagnosticRefNo);
        // Shows the service call type's name, looked up by its ID.
        tvServiceCallType.setText("Service Call Type: " + InvoiceUtls.getServiceCallTypeName(ViewCart.this, ServiceCallTypeID));
        // A non-empty label gets ". " appended. Label "PO" with number "123" then shows as
        // "PO.123" here, after the trim, and as "PO. 123" once the PO edit dialog rewrites the
        // text.
        PONumberLabel = PONumberLabel.isEmpty() ? "" : PONumberLabel +". ";
        String PO_number_msg = "PONumberLabel: "+PONumber;
        Log.i("PONumberLabel",PO_number_msg);

        // Diagnostic fee comments show as red italic text at 80% size, prefixed with "Notes: ".
        // The view is hidden when there are no comments.
        if(DiagnosticFeeComments.isEmpty()){
            tvDiagnosticFeeComments.setVisibility(View.GONE);
        }else {
            tvDiagnosticFeeComments.setVisibility(View.VISIBLE);

            String Notes_msg = "Notes: "+DiagnosticFeeComments;
            SpannableString span_notes_msg = new SpannableString(Notes_msg);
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
        if (ServiceAddrStreet2 != null) {
            String tmpStreet2 = ServiceAddrStreet2.trim();
            if(!tmpStreet2.equals(""))
                ServiceAddr = "Address: " + ServiceAddrStreet1 + ", " + tmpStreet2 + ", " + ServiceAddrCity + ", " + ServiceAddrState + " " + ServiceAddrZip;
            else
                ServiceAddr = "Address: " + ServiceAddrStreet1 + ", " + ServiceAddrCity + ", " + ServiceAddrState + " " + ServiceAddrZip;
        } else {
            ServiceAddr = "Address: " + ServiceAddrStreet1 + ", " + ServiceAddrCity + ", " + ServiceAddrState + " " + ServiceAddrZip;
        }
        // The service address is built the same way as the billing address, and the billing phone
        // and email are repeated beside it.
        String FinalServiceAddr = method(ServiceAddr.trim());
        tvServAddress.setText(FinalServiceAddr);
        tvServPhoneEmail.setText("Phone: " + Phone + ", Email: " + Email);

        // Initials are shown only when the stored file exists under the invoice file path; the
        // other three signatures are decoded whenever a name is stored. Each loaded image replaces
        // its container's views and marks that signature as present. Nothing in this method marks
        // a signature as empty again.
        String ImagePath = InvoiceUtls.getInvoiceFilePath(ViewCart.this);
        if (Initials != null && !Initials.equals("") && new File(ImagePath + Initials ).exists()) {
            ImageView imageview = new ImageView(getApplicationContext());
            imageview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            Bitmap myBitmap = BitmapFactory.decodeFile(ImagePath + Initials);
            imageview.setImageBitmap(myBitmap);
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

        cursor.close();
        // Shows the billing term name, then the term's language text when a row with this
        // BillingTermID exists. With no row, the language view keeps its previous visibility and
        // text.
        String BillingTerms = "Billing Terms: "+ BillingTermName;
        tvBillingTerms.setText(BillingTerms);
        // Billing terms details
        Cursor cur_BillingT = database.rawQuery("SELECT BillingTermLanguage FROM hvac_inv_billing_terms WHERE BillingTermID = "+BillingTermID, null);
        if(cur_BillingT != null){
            if(cur_BillingT.moveToNext()){
                tvBillingTerms1.setVisibility(View.VISIBLE);
                String BillingTermLanguage = cur_BillingT.getString(cur_BillingT.getColumnIndex("BillingTermLanguage"));
                tvBillingTerms1.setText(BillingTermLanguage);
            }
        }else{
            tvBillingTerms1.setVisibility(View.GONE);
        }

        cur_BillingT.close();

        database.close();
        // Tags load last and asynchronously, so the chips appear after this method has returned.
        loadTagData();
    }

    /**
     * Hides the cart content and the save button and shows the error message panel. Used when no
     * customer, invoice or invoice row is found.
     */
    public void setEmptyCartView() {
        btnSave.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlErrorMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false as soon as one non-declined cart row exists for InvoiceID, closing the cursor
     * and database before returning. Returns true when every row is declined or there are no rows.
     */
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

    /**
     * Rebuilds the cart table and every total. It reads one row per bundle or loose item and
     * accumulates regular, preferred and charged (Price) totals, along with tax, coupon-eligible
     * and taxable sums. It then adds the diagnostic fee, applies the coupon, takes the final tax
     * from InvoiceUtls.calculateSalesTax, optionally rounds, and derives savings. Finally it fills
     * the summary rows for the current template and writes the amounts back to
     * hvac_inv_invoice_master. Every dialog that edits the cart reruns it on dismiss.
     */
    public void setCartList() {
        int padding = getResources().getDimensionPixelSize(R.dimen._10dp);
        // removeAllViews also detaches the layout-defined summary rows, which is what lets the
        // code below add them back without a "child already has a parent" failure.
        tableCartItems.removeAllViews();
        tvPrefferredAmountLabel.setText(PreferredColumnLabel + "\n(Per Qty)");
        tvPrefferredAmountLabel1.setText("" + PreferredColumnLabel);
        tableCartItems.addView(rowHead);
        dealerSalesTaxDetails = InvoiceUtls.getDealerSalesTaxSettings(this);
        // True when every item has a service agreement, as decided by InvoiceUtls. It decides
        // whether the charged price appears in the preferred column, whether savings are labelled
        // "Savings" or "Missed Savings", and which diagnostic fee is charged.
        boolean hasServiceAgreement = InvoiceUtls.hasServiceAgreementForAllItems(this, true);
        Log.i("hasServiceAgreement", "hasServiceAgreement" + hasServiceAgreement);
        float taxPreffered, taxRegular, taxPrice;
        boolean isRecurringSA = false;
        // Three parallel sets of sums: Preferred and Regular for the two price columns, and Price
        // for the amount actually charged. Coupon* sums only what the coupon covers; TotalTax* and
        // TotalTaxable* hold per-row tax and taxable amounts.
        float totalPreferredPrice = 0, totalRegularPrice = 0, totalPrice = 0,
                CouponTotalPreferredPrice = 0, CouponTotalRegularPrice = 0, CouponTotalPrice = 0,
                TotalTaxPreffered = 0, TotalTaxRegular = 0, TotalTaxPrice = 0,
                TotalTaxablePreffered = 0, TotalTaxableRegular = 0, TotalTaxablePrice = 0;
        String serviceAgreementDesc = "";
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // UNION of two selects, ordered by CartListOrder. The first collapses each bundle into one
        // row: IDs, descriptions and system names are concatenated, Quantity is 1, unit columns
        // sum the raw prices, and total columns sum price times quantity for non-declined items
        // only. The second returns loose items (BundleID '0') one per row. Declined items add 0 to
        // the totals; PriceForDeclined carries their amount and is NULL otherwise, which reads as
        // 0.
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
                // Every amount is rounded through Utls.roundOffNumberToFloat as it is read, and
                // the running sums below round again at each step, so the totals are built from
                // rounded parts.
                float Quantity = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Quantity")));
                float RegularPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularPrice")));
                float PreferredPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredPrice")));
                float Price = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Price")));
                float PriceForDeclined = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PriceForDeclined")));
                float RegularUnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularUnitPrice")));
                float PreferredUnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredUnitPrice")));
                float UnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("UnitPrice")));
                try {
                    // For dealers who show only the preferred price on service agreements, the
                    // regular price of those rows is zeroed, which also lowers the regular total
                    // and the computed savings.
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

                // Any non-declined recurring service agreement disables the recurring-invoice
                // button at the end of this method.
                if (ItemType.equalsIgnoreCase("Service Agreement") && CartIsRecurring == 1 && isDeclinedStr.equalsIgnoreCase("0"))
                    isRecurringSA = true;

                // Only the first comma-separated part of DeclinedText is passed to
                // ViewSignatureDialog when a DECLINED cell is tapped. A NULL value becomes an
                // empty string.
                String temp = DeclinedText;
                if (temp == null) temp = "";
                String[] dd = temp.split(",");
                String tempDecline = dd[0];

                // A bundle with only some items declined concatenates to "0,1" or "1,0", which is
                // not exactly "1". Such a bundle therefore counts as not declined, and its
                // non-declined items still add to the totals.
                boolean isDeclined = false;
                if (isDeclinedStr.length() == 1 && isDeclinedStr.equals("1")) isDeclined = true;
                if (RepairName == null) RepairName = "";
                // A row is on-the-fly when its flag is set, or when the repair is named "On the
                // Fly" and both labor hours and part cost differ from the text "0".
                boolean isOnTheFly = (IsOnTheFly == 1) || (RepairName.equals("On the Fly") && !LaborHrs.equals("0") && !PartCost.equals("0"));

                // Row type codes used from here on: 2 service agreement, 1 bundle, 0 on-the-fly
                // item or item with a repair task, 5 item whose TaskIDFK is "0", 6 part without a
                // task. The tests run in this order, so a service agreement is always 2, and an
                // on-the-fly item whose TaskIDFK is "0" is 0, not 5.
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

                // The numeric task ID is needed only for type 0 rows, where it goes to
                // EditPriceDialog. It is parsed from TaskIDFK, so that value must be numeric for
                // those rows.
                int RepairTaskID = (type == 0) ? Integer.parseInt(RepairTaskIDFK) : 0;
                // Bundle rows are addressed by BundleID, and every other row by CartID, in the
                // edit, tax and delete calls.
                String ID = (type == 1) ? BundleID : CartID;
                // A service agreement row cannot be deleted when all four hold: the invoice is
                // recurring, the row was created on a day other than today, the row ID is not 0,
                // and the invoice status is not "Not Authorized".
                boolean isSARenew = (type == 2 && IsRecurring.equalsIgnoreCase("1") && !CreatedDate.equalsIgnoreCase(InvoiceUtls.getCurrentDate()) && RowID != 0 && !InvoiceStatus.equalsIgnoreCase("Not Authorized"));
                // Declined rows add nothing to the three running totals.
                if (!isDeclined) {
                    totalRegularPrice = Utls.roundOffNumberToFloat(totalRegularPrice) + Utls.roundOffNumberToFloat(RegularPrice);
                    totalPreferredPrice = Utls.roundOffNumberToFloat(totalPreferredPrice) + Utls.roundOffNumberToFloat(PreferredPrice);
                    totalPrice = Utls.roundOffNumberToFloat(totalPrice) + Utls.roundOffNumberToFloat(Price);
                }

                boolean isValidCoupon = false;

                // Coupon eligibility is checked only for non-declined rows, and only while a
                // coupon code is set.
                if (!isDeclined && CouponCode != null && !CouponCode.trim().equals("")) {
                    Log.d("setCartList", "Checking coupon valid or not");
                    Log.d("setCartList", "ApplicableFor = " + ApplicableFor);
                    isValidCoupon = isValidCoupon(type, RepairID, RepairTaskIDFK, BundleID);
                }

                Log.d("setCartList", "isValidCoupon = " + isValidCoupon);


                if (isValidCoupon) {
                    // For a bundle under a repair or repair-task coupon, only the matching items
                    // inside the bundle count: a second query sums their non-declined prices.
                    // Every other eligible row counts in full.
                    boolean isBundleCoupon = ApplicableFor.equals("repair") || ApplicableFor.equals("repair_task");
                    if (type == 1 && isBundleCoupon) {
                        // The invoice ID, BundleID and the coupon's repair or task ID are
                        // concatenated into this sum query.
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

                // Per-row tax comes from getTaxAmounts. After the loop,
                // InvoiceUtls.calculateSalesTax replaces the TotalTax* sums built here. The
                // per-row values still matter when the coupon covers sales tax, because they are
                // then added to the coupon's eligible base.
                if (!isDeclined) {
                    boolean isServiceAgreement = false;
                    // Only type 0 rows check whether their own system has a service agreement;
                    // every other row passes false.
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
                // The text size is a dimension resource in pixels, applied with COMPLEX_UNIT_PX so
                // that it is not scaled a second time.
                int t = this.getResources().getDimensionPixelSize(R.dimen.view_cart_tblcustomfielditem_tv_text);

                // Each cart entry becomes one row with a 1-pixel bottom margin.
                TableRow row0 = new TableRow(this);
                row0.setBackgroundColor(Color.WHITE);
                TableLayout.LayoutParams rowParams0 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                rowParams0.setMargins(0, 0, 0, 1);
                row0.setLayoutParams(rowParams0);

                // Shared weight-1 layout params for the four price cells.
                TableRow.LayoutParams rowParams1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);

                textView0 = new TextView(this);
                textView0.setTextColor(Color.rgb(0, 102, 153));
                // Rows of type "Item" become underlined links to PartDetailsDialog when the dealer
                // shows part cost in the app.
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
                // Column weights in each row: 0.75 task, 2 description, 1.32 system, 0.5 tax mark,
                // 0.5 quantity, 1 for each price cell, and 1.38 for the action icons.
                TableRow.LayoutParams param0 = new TableRow.LayoutParams((0), TableRow.LayoutParams.MATCH_PARENT, 0.75f);
                textView0.setLayoutParams(param0);
                row0.addView(textView0);

                // Bundle descriptions get a space after each comma and their placeholder words
                // turned back into characters, but a non-empty bundle description replaces that
                // text entirely. Service-agreement descriptions are collected for the signature
                // sentence built at the end.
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
                // When PriceForDeclined is 0, the description is built with optional red notes and
                // an agreement discount line. Otherwise the declined amount is appended in
                // parentheses.
                if (PriceForDeclined == 0) {
                    descriptionText = findAndReplace(Description.replace("<br/>", "\n"));
                    String trimmedDescription = descriptionText.trim();
                    String Comments2 = "";
                    String discPerc = "";
                    if (type != 1) {
                        // Notes whose text is "null" in any case are treated as empty. Bundles use
                        // their bundle notes instead.
                        if (Comments != null && !Comments.equals("")) {
                            Comments2 = Comments.trim();
                            if (Comments2.trim().equalsIgnoreCase("null")) Comments2 = "";
                            if (!Comments2.trim().equalsIgnoreCase("")) {
                                Comments2 = "\n" + "Notes: " + Comments2;
                                Log.i("PriceForDeclined", "if for comment");
                            }
                        }


                        // The discount line appears only when the row has a discount applied, is
                        // tied to an agreement master other than "0", and that agreement is set to
                        // display its percentage on invoices.
                        if (IsDiscApplied == 1 && !ServAgrMasterPID.equalsIgnoreCase("0") && InvoiceUtls.IsDisplaySADiscPercInv(this, ServAgrMasterPID) == 1)
                            discPerc = "\n" + "( " + InvoiceUtls.getServiceAgreementName(this, ServAgrMasterPID) + " - " + DiscPerc + "% Discount )";

                    } else {
                        if (type == 1 && !BundleNotes.isEmpty())
                            Comments2 = "\n" + "Notes: " + BundleNotes;
                    }

                    // The spans start right after the trimmed description: notes get 80% size,
                    // italics and red, and the discount line gets 80% size and italics. Example:
                    // description "Filter" (6 characters) with notes "\nNotes: x" (9 characters)
                    // styles characters 6 to 15. With no notes the note spans cover empty ranges,
                    // so both branches render the same way.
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
                        // Whole amounts drop their decimals: 40.0 prints as "$40" and 12.5 as
                        // "$12.5". With financing, the monthly figure from
                        // calculateFinanceMonthlyAmount follows "or".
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
                    // When a bundle has its own description, its bundle notes replace the item
                    // comments.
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
                    // The amount label and the notes are both red, and together they get 80% size
                    // and italics.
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
                    // For invoices created from a proposal, the proposal number inside the
                    // description becomes an underlined link, prefixed with "#" when the text
                    // contains one. Tapping it stores the selected option through
                    // ESMUtils.setSharedPreference and opens the proposal screen; with no selected
                    // option, the tap does nothing. Exceptions here are only logged.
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
                                // Older-style proposals that are not custom open
                                // ESMProposalInvoice with back enabled; all others open
                                // ESMViewProposalNew.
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

                // Tax mark: a red cross when IsTaxable is 0, otherwise a green check. The
                // exception is a taxable service agreement when sales tax does not cover
                // agreements, which also gets a cross.
                imageViewTaxMark = new ImageView(this);
                imageViewTaxMark.setPadding(padding, padding, padding, padding);
                TableRow.LayoutParams param5 = new TableRow.LayoutParams((0), TableRow.LayoutParams.WRAP_CONTENT, 0.50f);
                imageViewTaxMark.setLayoutParams(param5);
                imageViewTaxMark.setImageResource(R.drawable.ic_done_green_24dp);

                if (IsTaxable == 0) {
                    imageViewTaxMark.setImageResource(R.drawable.ic_close_red_24dp);
                } else if (!isDeclined) {
                    // Taxable sums: loose rows add their whole prices; service agreements
                    // (IsTaxable 1 or -1) add theirs only when SalesTaxApplicableFor is "BOTH" or
                    // "SA"; bundles add the taxable items' sums from getBundleTaxableAmount. After
                    // the loop these sums only guard the coupon reduction. The displayed taxable
                    // subtotal comes from calculateSalesTax.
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

                // Bundle marks ignore the grouped row's IsTaxable and count the bundle's taxable
                // items instead; any taxable item gives a check.
                if (type == 1) {
                    if (TaxableItems > 0)
                        imageViewTaxMark.setImageResource(R.drawable.ic_done_green_24dp);
                    else imageViewTaxMark.setImageResource(R.drawable.ic_close_red_24dp);
                }
                // Hidden rather than removed, so the remaining cells keep their weights.
                if (Dealer.getInstance(this).getInvDisplayTaxCol() == 0) {
                    imageViewTaxMark.setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_istaxable_header).setVisibility(View.INVISIBLE);

                }
                row0.addView(imageViewTaxMark);

                textView3 = new TextView(this);
                textView3.setGravity(Gravity.CENTER_HORIZONTAL);
                textView3.setTextColor(Color.rgb(0, 102, 153));
                // Quantity is a rounded float, so a quantity of 2 prints as "2.0".
                textView3.setText("" + Quantity);
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
                textView3.setPadding(padding, padding, padding, padding);
                TableRow.LayoutParams param3 = new TableRow.LayoutParams((0), TableRow.LayoutParams.MATCH_PARENT, 0.5f);
                textView3.setLayoutParams(param3);
                row0.addView(textView3);

                // Unit-price cells are created with GONE visibility, so only the line-total cells
                // take space in the row.
                String formattedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(PreferredUnitPrice);
                TextView tvPrefferedPriceAmount0 = new TextView(this);
                tvPrefferedPriceAmount0.setTextColor(Color.rgb(0, 102, 153));
                tvPrefferedPriceAmount0.setGravity(Gravity.RIGHT);
                // The US currency formatter normally includes "$", so the prefix is only a
                // fallback. Example: 1234.5 formats as "$1,234.50".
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


                // Column contents follow the template. With full agreement coverage, "Double"
                // shows the charged line total in the preferred column, and "Single" hides that
                // column and shows the total in the regular one. Without coverage, the charged
                // total goes into the regular column in both templates. 0xCCCCFF has a zero alpha
                // byte and is transparent, while Color.rgb(204, 204, 255) is the opaque tint, so
                // the tint marks the column holding the charged price.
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
                    // Without coverage, the priceToEdit handed to EditPriceDialog becomes the
                    // formatted line total; with coverage it stays the formatted unit price.
                    amount0str = amount1str;
                }

                // Declined rows show DECLINED in red in both total columns instead of the amounts,
                // and tapping either one shows the decline signature.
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

                // Bundle actions are edit (only when not declined), clone and view. The clone and
                // view dialogs rebuild the cart on dismissal only when they report an edit. The
                // edit icon builds an EditBundleDialog from the bundle UUID, the shown description
                // and the notes, with a dismiss listener that reruns setCartList.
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

                // Declined rows get a re-add icon. Its handler clears IsDeclined, by BundleID for
                // bundles and by CartID otherwise. For service agreements it also restores the
                // agreement's effects: recurring end date, repricing of the system's other items,
                // undeleting customer agreement rows, creating the customer agreement when the
                // work is already authorized, flagging the previous agreement as renewed, and
                // creating tune-ups.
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

                            // With the newer service-agreement flow enabled, re-adding an
                            // agreement also calls InvoiceUtls.serviceAgreementNewDeleteCallback
                            // with the system ID and true.
                            if (type1 == 2 && Dealer.getInstance(ViewCart.this).getIsNewSAActivated() == 1)
                                InvoiceUtls.serviceAgreementNewDeleteCallback(ViewCart.this, InvoiceID, "", SystemID1, true);


                            // Monthly, "Annual With Monthly" or auto-renewing agreements set the
                            // recurring end date; the third argument is 1 only for "Monthly".
                            int autoRenewalSA = InvoiceUtls.IsSaAutoRenew(ViewCart.this, ServAgrMasterPID);
                            if (type1 == 2 && (SAType.equalsIgnoreCase("Annual With Monthly") || (SAType.equalsIgnoreCase("Monthly")) || autoRenewalSA == 1)) {
                                if (SAType.equalsIgnoreCase("Monthly")) {
                                    InvoiceUtls.setReccurringEndDate(ViewCart.this, InvoiceID, 1, PeriodTo, PeriodFrom, SAType, SADesc, autoRenewalSA, Years);
                                } else {
                                    InvoiceUtls.setReccurringEndDate(ViewCart.this, InvoiceID, 0, PeriodTo, PeriodFrom, SAType, SADesc, autoRenewalSA, Years);
                                }

                            }

                            // For the restored agreement's system, this invoice's other items are
                            // repriced and linked to the agreement through ServiceAgreementID.
                            // They take SA_PreferredPrice when the agreement's discount differs
                            // from the dealer discount rate, and PreferredPrice otherwise. A
                            // failure for one system is logged and skipped.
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

                            // Undeletes the customer agreement and its tune-ups that carry this
                            // cart ID, stamping the edit time and clearing WebSynchFlag.
                            if (type1 == 2) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("IsDeleted", 0);
                                contentValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                contentValues.put("WebSynchFlag", 0);

                                db.update("hvac_inv_customer_service_agreement", contentValues, "ServiceAgreementID=?", new String[]{ID1});
                                db.update("hvac_inv_customer_service_agreement_tuneup", contentValues, "ServAgrID=?", new String[]{ID1});

                            }

                            // The customer agreement is inserted from the cart row only when a
                            // work-authorization signature is on file. The NOT IN clause skips
                            // agreements that already exist, so repeated taps do not duplicate it.
                            // The technician name has its single quotes doubled to stay a valid
                            // SQL literal; for example, a'b becomes a''b.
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

                                // For each inserted agreement, the newest other active agreement
                                // on the same system is flagged isRenewed.
                                Cursor cursor1 = db.rawQuery("SELECT SystemID, ServAgrMasterPID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID IN (SELECT CartID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0)", new String[]{ID1});
                                while (cursor1.moveToNext()) {
                                    Cursor tempCursor = db.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = ?  AND ServiceAgreementID != ? ORDER BY CreatedDate DESC LIMIT 1  ", new String[]{cursor1.getString(0), cursor1.getString(2)});
                                    while (tempCursor.moveToNext()) {
                                        db.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1, WebSynchFlag = 0 WHERE ServiceAgreementID = ?", new String[]{tempCursor.getString(0)});
                                    }
                                    tempCursor.close();
                                }
                                cursor1.close();

                                // Removes any pending delete-log entry recorded for this agreement
                                // ID.
                                db.execSQL("DELETE FROM hvac_delete_tbl_log WHERE PrimaryID ='" + ID1 + "'");
                            }

                            // If a customer agreement row exists for this ID, tune-ups are
                            // generated from its master, years, system and start date. When any
                            // tune-up rows exist, ServiceAgreementTuneUp is shown for them.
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
                            // Rebuilds after the database changes so that the row shows as active
                            // again.
                            isemptyitem = isCartEmpty();
                            setCartList();
                        }
                    });
                }

                // Every row gets a delete icon. It is disabled on non-editable invoices and on
                // agreements that cannot be deleted (isSARenew). A disabled view does not deliver
                // clicks, so the listener below has no effect for those rows.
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
                // The row's values are copied into final locals so that the click listeners
                // capture this row's data.
                final int CartListOrder1 = CartListOrder;
                imageView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DeleteDeclineDialog receives the row type, ID and list order; the cart
                        // is rebuilt only when the dialog reports completion.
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

                            // Each arrow swaps the row with its neighbour and rebuilds the cart
                            // immediately.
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

        // Invoices created from a proposal carry no diagnostic fee. For the rest,
        // InvoiceUtls.diagnosticFeeDetails decides whether there is one and supplies its label.
        if (InvoiceUtls.IsInvoiceCreatedFromESMProposal(this, InvoiceID))
            isDisgnFee = false;
        else {
            Bundle diagnosticFeeDetails = InvoiceUtls.diagnosticFeeDetails(this, DiagnosticFeeRegular, DiagnosticFeePreferred, DiagnoticFeeLabel);
            isDisgnFee = diagnosticFeeDetails.getBoolean("hasDiagnosticFee");
            DiagnoticFeeLabel = diagnosticFeeDetails.getString("Description");
        }

        boolean isSATax = false;
        // isSATax is true when SalesTaxApplicableFor is "BOTH" or "DIAGFEE"; it gates tax on the
        // diagnostic fee.
        if (SalesTaxApplicableFor == null)
            SalesTaxApplicableFor = "";
        if (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE"))
            isSATax = true;
        boolean diagSerAgree = InvoiceUtls.diagFeeHasServiceAgreement(this);
        Log.i("diagSerAgree", "diagSerAgree-" + diagSerAgree);
        // The charged fee is chosen in three cases. Full agreement coverage charges the preferred
        // fee. Otherwise, InvoiceUtls.diagFeeHasServiceAgreement false charges the regular fee and
        // true charges the preferred fee. Example: regular 89, preferred 69, 8% tax and full
        // coverage charges 69, with 5.52 preferred tax and 7.12 regular tax. The third case does
        // not add the fee to the taxable sums.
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
                // The fee counts as taxable when isSATax holds and the invoice marks the
                // diagnostic fee as taxable with either 1 or -1.
                if ((isSATax && InvoiceUtls.IsDiagnosticTaxableOnInvoice(this, InvoiceID) == -1) || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(this, InvoiceID) == 1) && isSATax) {
                    TotalTaxableRegular += DiagnosticFeeRegular;
                    TotalTaxablePreffered += DiagnosticFee;
                    TotalTaxablePrice += DiagnosticFee;
                }
                // Element type 3 asks whether the coupon covers the diagnostic fee. "all" and
                // "cart_total" coupons need ApplicableForDF; repair coupons do not match.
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

        // The charged fee chosen above is written back, so the stored DiagnosticFee matches the
        // agreement case.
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

        // Coupon reductions: "Fixed" takes CouponAmount as dollars; any other type treats it as a
        // percentage of each eligible total, so 10 on 250.00 gives 25.00. A "cart_total" coupon
        // whose eligible total is below CartTotal reduces nothing and is not redeemed. A reduction
        // larger than the charged subtotal is also dropped.
        float CouponReductionPreferredPrice = 0, CouponReductionRegularPrice = 0, CouponReductionPrice = 0;
        newCouponFlag = false;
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

                // A coupon that does not cover sales tax comes off the subtotals now. It comes off
                // the taxable sums only when the taxable price is at least the reduction. A coupon
                // that covers tax is instead computed after tax further below.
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
                // The coupon row is shown and the coupon marked redeemed in both cases; for a
                // coupon that covers tax, its amounts are filled in after tax.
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


        // The subtotal and taxable-subtotal rows appear only when the dealer displays sales tax.
        if (dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false)) {
            tableCartItems.addView(rowSubTotal);
            tableCartItems.addView(rowTaxableSubTotal);
        }
        Log.d("SalesTax 1", "TotalTaxPreffered = " + TotalTaxPreffered + "\nTotalTaxRegular = " + TotalTaxRegular + "\nTotalTaxPrice = " + TotalTaxPrice + "\n");

        Bundle taxDetails = new Bundle();

        // The final tax comes from InvoiceUtls.calculateSalesTax. A non-zero coupon applied before
        // tax passes its eligible totals and amount, so tax is figured on the reduced base.
        // Negative tax values are clamped to 0.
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

        // The displayed taxable subtotals come from calculateSalesTax, not from the sums
        // accumulated in the loop.
        String TaxablePrefferedPricestr = NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxablePrefferedPrice")));
        String TaxableRegularPricestr = NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxableRegularPrice")));
        String TaxablePricestr = NumberFormat.getCurrencyInstance(Locale.US).format(Utls.roundOffNumberToFloat(taxDetails.getFloat("TaxablePrice")));

        if (TotalTaxPreffered < 0) TotalTaxPreffered = 0;

        if (TotalTaxRegular < 0) TotalTaxRegular = 0;

        if (TotalTaxPrice < 0) TotalTaxPrice = 0;

        Log.d("SalesTax 2", "TotalTaxPreffered = " + TotalTaxPreffered + "\nTotalTaxRegular = " + TotalTaxRegular + "\nTotalTaxPrice = " + TotalTaxPrice + "\n");
        // Grand totals are the subtotals plus tax, each rounded first.
        float TotalPreferredPrice = Utls.roundOffNumberToFloat(totalPreferredPrice) + Utls.roundOffNumberToFloat(TotalTaxPreffered);
        float TotalRegularPrice = Utls.roundOffNumberToFloat(totalRegularPrice) + Utls.roundOffNumberToFloat(TotalTaxRegular);
        totalPrice = Utls.roundOffNumberToFloat(totalPrice) + Utls.roundOffNumberToFloat(TotalTaxPrice);

        // Label examples: code "ABC" at 7 gives "Sales Tax (ABC) - 7%", and at 7.25 gives "Sales
        // Tax (ABC) - 7.25%". A zero rate drops the percentage.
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
            // The tax edit icon appears only when tax is enabled and the rate is not fixed; the
            // tax row itself follows IsDisplaySalesTax.
            if (dealerSalesTaxDetails.getBoolean("IsSalesTax", false) && !dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed", true)) {
                ivEditSalesTax.setVisibility(View.VISIBLE);
            } else {
                Log.i("dealerSalesTaxDetails", "IsSalesTax=" + dealerSalesTaxDetails.getBoolean("IsSalesTax"));
                Log.i("dealerSalesTaxDetails", "IsSalesTaxFixed=" + dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed"));
                ivEditSalesTax.setVisibility(View.GONE);
            }
            tableCartItems.addView(rowSalesTax);
        }

        // A coupon that covers tax applies to the after-tax totals; for example, 10% of 107.00
        // takes 10.70 off. The taxable sums are not reduced on this path.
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

        // Whole-dollar rounding uses Math.round, so 107.49 becomes 107 and 107.50 becomes 108.
        if (PriceRoundOff == 1) {
            TotalPreferredPrice = Math.round(TotalPreferredPrice);
            TotalRegularPrice = Math.round(TotalRegularPrice);
            totalPrice = Math.round(totalPrice);
        }
        totalAmount = totalPrice;

        String TotalPreferredPricestr2 = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPrice);
        String TotalRegularPricestr2 = NumberFormat.getCurrencyInstance(Locale.US).format(TotalRegularPrice);
        // The formatted grand total is also kept in invoiceamt for the signature dialogs.
        String totalPricestr2 = invoiceamt = NumberFormat.getCurrencyInstance(Locale.US).format(totalPrice);

        tableCartItems.addView(rowTotal);

        String downPaymentStr = NumberFormat.getCurrencyInstance(Locale.US).format(DownPayment);
        // The amount owed is the grand total minus the down payment; for example, 500.00 - 100.00
        // = 400.00. The down-payment rows show when down payments are allowed or one is recorded.
        float amountOwed = totalPrice - DownPayment;
        String amountOwedStr = NumberFormat.getCurrencyInstance(Locale.US).format(amountOwed);

        if ((isAllowDownPayment) || DownPayment != 0) {
            tableCartItems.addView(rowDownPayment);
            tableCartItems.addView(rowAmountOwed);
        }

        // Savings with full coverage are the regular total minus the charged total ("Savings");
        // without coverage they are the charged total minus the preferred total ("Missed
        // Savings"). Example: regular 600 and charged 480 give 120 savings. Negative results
        // become 0.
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


        // Initials are required only when the cart has items, coverage is not full and the
        // template is "Double". "Single" keeps the box's space but hides it; an empty cart or full
        // coverage removes it.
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

        // The footer row goes last, after the totals and the optional down-payment rows.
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


        // Summary rows mirror the item columns. With coverage, "Single" shows only the charged
        // amounts, in the regular column; "Double" shows the charged amounts in the preferred
        // column and the regular amounts beside them. Savings are hidden in "Single".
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

            // Without coverage, the charged amounts go in the regular column. "Double" also shows
            // the preferred-price totals in the preferred column, and "Single" hides that column
            // and the savings.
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

        // Every rebuild stamps the current technician as the editor, even when nothing changed.
        cv.put("EditByID", Technician.getInstance(this).getID());
        cv.put("EditByUName", Technician.getInstance(this).getName());
        db.update("hvac_inv_invoice_master", cv, "InvoiceID = '" + InvoiceID + "'", null);

        // The work-authorization sentence quotes the grand total, as in "... for $480.00".
        if (totalPricestr2.trim().contains("$"))
            tvWorkAutherize.setText("I Authorize the work listed above for " + totalPricestr2 + "\n\nI have read & agree to the Terms and Conditions");
        else tvWorkAutherize.setText("I Authorize the work listed above for $" + totalPricestr2 + "\n\nI have read & agree to the Terms and Conditions");

        // When the invoice holds a service agreement item, the agreement signature area appears
        // with a sentence naming the collected descriptions, trailing ", " removed, so "Gold,
        // Silver, " becomes "Gold, Silver". Checkout then requires that signature.
        if (InvoiceUtls.hasServiceAgreementItemInInvoice(this, InvoiceID)) {

            serviceAgreementDesc = method(serviceAgreementDesc);

            tvSA.setText("I am electing to purchase the " + serviceAgreementDesc + "." + "\n\nI have read & agree to the Terms and Conditions");
            setSASignatureVisibility(View.VISIBLE);
            validateSASignature = true;
        } else {
            setSASignatureVisibility(View.GONE);
            validateSASignature = false;
        }

        // A recurring agreement in the cart locks the recurring-invoice button; otherwise the
        // button is re-enabled unless the invoice is non-editable.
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

    /**
     * Sums the non-declined taxable items of a bundle. The list order is regular, preferred,
     * price, which setCartList reads by index. The aggregate returns one row even when no item is
     * taxable, and its NULL sums read as 0.
     */
    private ArrayList<Float> getBundleTaxableAmount(String bundleID){
        ArrayList<Float> priceList = new ArrayList<Float>();
        SQLiteDatabase myDbs = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor rsBundles = myDbs.rawQuery("SELECT SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price from hvac_inv_invoice_cart WHERE BundleID=? AND IsTaxable = 1", new String[]{String.valueOf(bundleID)});
        if(rsBundles.getCount() > 0 && rsBundles.moveToNext()){
            priceList.add(rsBundles.getFloat(rsBundles.getColumnIndex("RegularPrice")));
            priceList.add(rsBundles.getFloat(rsBundles.getColumnIndex("PreferredPrice")));
            priceList.add(rsBundles.getFloat(rsBundles.getColumnIndex("Price")));
        }
        rsBundles.close();
        return priceList;
    }

    /**
     * Copies the tune-up dates of an agreement template (ItemServiceAgreementID) into customer
     * tune-up rows for ServiceAgreementID and returns that ID. Each template month and day is
     * placed in the current year when it is today or later in the year, and in next year
     * otherwise.
     */
    public String ServiceAgreementID(String ItemServiceAgreementID,String ServiceAgreementID){
        SQLiteDatabase myDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor rs = myDb.rawQuery("SELECT TuneUpDate,TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates WHERE ServiceAgreementID = ?", new String[]{String.valueOf(ItemServiceAgreementID)});
        if (rs.getCount() == 0) {
        } else {
            rs.moveToFirst();
            // Loop through all Results
            do {
                String currentDate = InvoiceUtls.getCurrentDateTime();
                String TuneUpDate = rs.getString(rs.getColumnIndex("TuneUpDate"));
                String TuneUpLabel = rs.getString(rs.getColumnIndex("TuneUpLabel"));

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateTuneUp = null;
                Date date = null;
                Log.d("TuneUpDa parsing", TuneUpDate);
                try {
                    // The current date-time string is parsed with a date-only pattern;
                    // SimpleDateFormat.parse reads the leading date and ignores the rest.
                    date = myFormat.parse(currentDate);
                    dateTuneUp = myFormat.parse(TuneUpDate);
                    Log.d("TuneUp parsing", "" + dateTuneUp );
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.d("TuneUption parsing", "" + dateTuneUp );
                }
                Log.d("TuneUpDate compare to ", "" +dateTuneUp );
                Log.d("currentDate compare to ", "" +date );

                String TuneUp_Month = (String) DateFormat.format("MM", dateTuneUp); // tune-up month
                String TuneUp_Day = (String) DateFormat.format("dd", dateTuneUp);   // tune-up day
                String TuneUp_Year = (String) DateFormat.format("yyyy", dateTuneUp); // tune-up year

                String CurrentMonth = (String) DateFormat.format("MM", date); // current month
                String CurrentDay = (String) DateFormat.format("dd", date);   // current day
                String CurrentYear = (String) DateFormat.format("yyyy", date); // current year

                // the tune-up falls in the current year unless its month and day have already passed
                String TuneUpNewCompleteDate ="";
                // Example with today in month 6, day 15: a template date in month 9 stays this
                // year, and month 6 day 20 stays this year; month 6 day 10 and month 3 move to
                // next year. Month and day are written without leading zeros, so month 03 day 07
                // ends in "-3-7".
                if(Integer.parseInt(TuneUp_Month) >= Integer.parseInt(CurrentMonth)){
                    if(Integer.parseInt(TuneUp_Month) == Integer.parseInt(CurrentMonth)){
                        if(Integer.parseInt(TuneUp_Day) >= Integer.parseInt(CurrentDay)){
                            TuneUpNewCompleteDate = Integer.parseInt(CurrentYear) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                            String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                            myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                        }else{
                            TuneUpNewCompleteDate = (Integer.parseInt(CurrentYear) + 1) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                            String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                            myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                        }
                    }else{
                        TuneUpNewCompleteDate = Integer.parseInt(CurrentYear) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                        String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                        myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                    }
                }else{
                    TuneUpNewCompleteDate = (Integer.parseInt(CurrentYear)+1) + "-" + Integer.parseInt(TuneUp_Month) + "-" + Integer.parseInt(TuneUp_Day);
                    String Query = "INSERT INTO `hvac_inv_customer_service_agreement_tuneup` (`TuneUpID`, `ServAgrID`, `TuneupDate`,`CreatedDate`,`EditedDate`,`TuneUpLabel` ) VALUES (?,?,?,?,?,?)";
                    myDb.execSQL(Query, new Object[]{UUID.randomUUID().toString(), String.valueOf(ServiceAgreementID), TuneUpNewCompleteDate, String.valueOf(currentDate), String.valueOf(currentDate), String.valueOf(TuneUpLabel)});
                }
            } while (rs.moveToNext());
        }
        rs.close();
        myDb.close();
        return  ServiceAgreementID;
    }

    // ElementType: 0 = cart item, 1 = cart bundle, 2 = section wise / whole cart, 5 = labor only
    public Bundle getTaxAmounts(int ElementType, String ElementID, Bundle priceList, int dealerSpecific_UseCalculatedPrice, boolean ServiceAgreementValid){
        // Returns TaxPrice, TaxPreffered and TaxRegular for one element, or zeros unless the
        // dealer both displays and enables sales tax. The branches are tried in order: type 2;
        // then full-price tax when the code or rule is empty, or when a labor rule covers a type 5
        // row; then the per-rule type 0 case; then bundles, summed item by item. Type 5 and 6 rows
        // that match none of these get zeros.
        Log.i("taxAmounts4",""+dealerSpecific_UseCalculatedPrice);
        float SalesTaxAmount = 0.0f;
        float PreferredSalesTaxAmount = 0.0f;
        float RegularSalesTaxAmount = 0.0f;

        float PreferredPrice = priceList.getFloat("PreferredPrice");
        float RegularPrice = priceList.getFloat("RegularPrice");
        float Price = priceList.getFloat("Price");
        float Preferred_PartPrice = priceList.getFloat("Preferred_PartPrice");
        float Regular_PartPrice = priceList.getFloat("Regular_PartPrice");
        float Preferred_LaborPrice = priceList.getFloat("Preferred_LaborPrice");
        float Regular_LaborPrice = priceList.getFloat("Regular_LaborPrice");
        float Preferred_PartMarkupPrice = priceList.getFloat("Preferred_PartMarkupPrice");
        float Regular_PartMarkupPrice = priceList.getFloat("Regular_PartMarkupPrice");
        float Preferred_LaborMarkupPrice = priceList.getFloat("Preferred_LaborMarkupPrice");
        float Regular_LaborMarkupPrice = priceList.getFloat("Regular_LaborMarkupPrice");

        // Null tax fields on the activity are replaced with "" here, so the equals calls below
        // never see null.
        SalesTaxCode = (SalesTaxCode != null) ? SalesTaxCode : "";
        STApplicableOnly = (STApplicableOnly != null) ? STApplicableOnly : "";
        SalesTaxApplicableFor = (SalesTaxApplicableFor != null) ? SalesTaxApplicableFor : "";
        boolean CheckSalesTaxApplicable = (SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty());
        boolean CheckLaborSalesTax = (ElementType == 5 && (STApplicableOnly.equals("Labor Only") || STApplicableOnly.equals("Labor After Markup Only") || STApplicableOnly.equals("Labor and Part Cost Only") || STApplicableOnly.equals("Labor and Part After Markup Only")));
        boolean isApplicableFor = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor .equals("SA"));

        if(dealerSalesTaxDetails!=null && dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false) && dealerSalesTaxDetails.getBoolean("IsSalesTax", false)){
            // Agreements are taxed on all three prices only when SalesTaxApplicableFor is "BOTH"
            // or "SA"; for example, preferred 300.00 at 8% gives 24.00. The regular tax is 0 when
            // the dealer shows only agreement preferred prices.
            if(ElementType == 2){ // section wise tax return
                int isDisplaySAPrefOnly = Dealer.getInstance(this).getIsDispSAPrefOnlyInvoice();
                if(isDisplaySAPrefOnly == 1){ // display service agreement preferred price amount only
                    RegularPrice = 0.0f;
                }
                if(isApplicableFor) {
                    PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((PreferredPrice * SalesTaxPercentage) / 100.0f);
                    RegularSalesTaxAmount = Utls.roundOffNumberToFloat((RegularPrice * SalesTaxPercentage) / 100.0f);
                    SalesTaxAmount = Utls.roundOffNumberToFloat((Price * SalesTaxPercentage) / 100.0f);
                }
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice", SalesTaxAmount);
                planTax.putFloat("TaxPreffered", PreferredSalesTaxAmount);
                planTax.putFloat("TaxRegular", RegularSalesTaxAmount);
                return planTax;
            }else if (CheckSalesTaxApplicable || CheckLaborSalesTax) {
                SalesTaxAmount = Utls.roundOffNumberToFloat((Price * SalesTaxPercentage) / 100.0f);
                PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((PreferredPrice * SalesTaxPercentage) / 100.0f);
                RegularSalesTaxAmount = Utls.roundOffNumberToFloat((RegularPrice * SalesTaxPercentage) / 100.0f);
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice", SalesTaxAmount);
                planTax.putFloat("TaxPreffered", PreferredSalesTaxAmount);
                planTax.putFloat("TaxRegular", RegularSalesTaxAmount);
                return planTax;
            }else if(ElementType == 0) {
                if(STApplicableOnly!=null) {
                    if (STApplicableOnly.equals("Part Cost Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((Preferred_PartPrice * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat((Regular_PartPrice * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((Preferred_LaborPrice * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat((Regular_LaborPrice * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Part After Markup Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat(((Preferred_PartPrice + Preferred_PartMarkupPrice) * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat(((Regular_PartPrice + Regular_PartMarkupPrice) * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor After Markup Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat(((Preferred_LaborPrice + Preferred_LaborMarkupPrice) * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat(((Regular_LaborPrice + Regular_LaborMarkupPrice) * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor and Part Cost Only")) {
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat(((Preferred_PartPrice + Preferred_LaborPrice) * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat(((Regular_PartPrice + Regular_LaborPrice) * SalesTaxPercentage) / 100.0f);
                    } else if (STApplicableOnly.equals("Labor and Part After Markup Only")) {
                        // This rule taxes the full preferred and regular prices.
                        PreferredSalesTaxAmount = Utls.roundOffNumberToFloat((PreferredPrice * SalesTaxPercentage) / 100.0f);
                        RegularSalesTaxAmount = Utls.roundOffNumberToFloat((RegularPrice * SalesTaxPercentage) / 100.0f);
                    }
                    if (ServiceAgreementValid && (Price == PreferredPrice)) {
                        SalesTaxAmount = PreferredSalesTaxAmount;
                    } else if (Price == RegularPrice) {
                        SalesTaxAmount = RegularSalesTaxAmount;
                    } else {
                        SalesTaxAmount = Utls.roundOffNumberToFloat((Price * SalesTaxPercentage) / 100.0f);
                    }
                }
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice",SalesTaxAmount);
                planTax.putFloat("TaxPreffered", PreferredSalesTaxAmount);
                planTax.putFloat("TaxRegular", RegularSalesTaxAmount);
                return planTax;
            }else if(ElementType == 1){ // Bundle
                // A bundle's tax is the sum of its items' tax, each computed by calling this
                // method with type 0 and the item's own system agreement status. Declined items
                // are skipped, and the query already gives them zero prices.
                SQLiteDatabase myDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                String CartQuery = "SELECT CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, IsDeclined, DeclinedText FROM hvac_inv_invoice_cart WHERE BundleID='" + ElementID + "' ORDER BY Price DESC";
                Cursor rsBundles = myDb.rawQuery("SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID =? AND BundleID = ?", new String[]{String.valueOf(InvoiceID), String.valueOf(ElementID)});
                while (rsBundles.moveToNext()) {
                    String ElementCartID = rsBundles.getString(rsBundles.getColumnIndex("CartID"));
                    String SystemID_ = rsBundles.getString(rsBundles.getColumnIndex("SystemID"));
                    boolean ServiceAgreementValid_ = InvoiceUtls.hasServiceAgreement(this,SystemID_);
                    Bundle priceList2 = new Bundle();
                    priceList2.putFloat("RegularPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("RegularPrice"))));
                    priceList2.putFloat("PreferredPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("PreferredPrice"))));
                    priceList2.putFloat("Preferred_PartPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_PartPrice"))));
                    priceList2.putFloat("Regular_PartPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_PartPrice"))));
                    priceList2.putFloat("Preferred_LaborPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_LaborPrice"))));
                    priceList2.putFloat("Regular_LaborPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_LaborPrice"))));
                    priceList2.putFloat("Preferred_PartMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_PartMarkupPrice"))));
                    priceList2.putFloat("Regular_PartMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_PartMarkupPrice"))));
                    priceList2.putFloat("Preferred_LaborMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Preferred_LaborMarkupPrice"))));
                    priceList2.putFloat("Regular_LaborMarkupPrice", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Regular_LaborMarkupPrice"))));
                    priceList2.putFloat("Price", Utls.roundOffNumberToFloat(rsBundles.getFloat(rsBundles.getColumnIndex("Price"))));
                    int dealerSpecific_UseCalculatedPrice_ = rsBundles.getInt(rsBundles.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
                    String IsDeclined_ = rsBundles.getString(rsBundles.getColumnIndex("IsDeclined"));
                    boolean IsCart_Declined_ = (IsDeclined_.length() == 1 && IsDeclined_.equals("1"));
                    if (!IsCart_Declined_) {
                        Bundle taxAmounts = getTaxAmounts(0, ElementCartID,priceList2,dealerSpecific_UseCalculatedPrice_, ServiceAgreementValid_);
                        SalesTaxAmount += taxAmounts.getFloat("TaxPrice");
                        PreferredSalesTaxAmount += taxAmounts.getFloat("TaxPreffered");
                        RegularSalesTaxAmount += taxAmounts.getFloat("TaxRegular");
                    }
                }
                rsBundles.close();
                myDb.close();
                Bundle planTax = new Bundle();
                planTax.putFloat("TaxPrice",Utls.roundOffNumberToFloat(SalesTaxAmount));
                planTax.putFloat("TaxPreffered", Utls.roundOffNumberToFloat(PreferredSalesTaxAmount));
                planTax.putFloat("TaxRegular", Utls.roundOffNumberToFloat(RegularSalesTaxAmount));
                return planTax;
            } // end main if
        } // end check dealer sale tax enables or not
        Bundle planTax = new Bundle();
        planTax.putFloat("TaxPrice",0.0f);
        planTax.putFloat("TaxPreffered", 0.0f);
        planTax.putFloat("TaxRegular", 0.0f);
        return planTax;
    }

    /**
     * Decides whether a cart element is covered by the coupon. Element types: 0 item, 1 bundle, 2
     * service agreement, 3 diagnostic fee. "all" and "cart_total" accept every type except 2 and
     * 3, which need ApplicableForSA and ApplicableForDF respectively. "repair" and "repair_task"
     * match an item's ID directly and a bundle's comma-joined list by membership; bundle "12,15"
     * with coupon repair 15 matches. A null ApplicableFor matches nothing.
     */
    public boolean isValidCoupon(int ElementType, String CartItemRepairID, String CartItemRepairTaskIDFK, String BundleID){
        boolean IsValidCoupon = false;
        if(ApplicableFor == null){
            IsValidCoupon = false;
            return IsValidCoupon;
        }

        if(ApplicableFor.equals("all")){// All Applicable For
            if(ElementType == 2 || ElementType == 3){
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        }else
        if(ApplicableFor.equals("cart_total")) { // Cart Total
            if(ElementType == 2 || ElementType == 3){ // Section Wise / Whole Cart
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        }else
        if(ApplicableFor.equals("repair")) { // Repair Applicable For
            String repairID = String.valueOf(CouponRepairID);
            if (ElementType == 0) { // Cartitem
                if (CartItemRepairID.equals(repairID)) {
                    IsValidCoupon = true;
                    Log.d("isValidCoupon", "return true");
                }
            } else if (ElementType == 1) { // Bundle
                if (CartItemRepairID != null) {
                    String CartItemRepairID_array[] = CartItemRepairID.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairID)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }else
        if(ApplicableFor.equals("repair_task")) { // Repair Task Applicable For
            String repairTaskIDFK = String.valueOf(CouponRepairTaskID);
            if(ElementType == 0) { // Cartitem
                if (CartItemRepairTaskIDFK.equals(repairTaskIDFK)) {
                    IsValidCoupon = true;
                }
            }else if(ElementType == 1) { // Bundle
                if (CartItemRepairID != null) {
                    String CartItemRepairID_array[] = CartItemRepairTaskIDFK.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairTaskIDFK)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }
        return IsValidCoupon;
    }

    /**
     * Same rules as isValidCoupon. setCartList calls this one only for the diagnostic fee, with
     * type 3, where the ID arguments are not read and may be null.
     */
    public boolean isValidCoupon_FIX(int ElementType, String CartItemRepairID, String CartItemRepairTaskIDFK, String BundleID){
        boolean IsValidCoupon = false;
        if(ApplicableFor == null){
            IsValidCoupon = false;
            return IsValidCoupon;
        }

        if(ApplicableFor.equals("all")){// All Applicable For
            if(ElementType == 2 || ElementType == 3){
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        } else
        if(ApplicableFor.equals("cart_total")) { // Cart Total
            if(ElementType == 2 || ElementType == 3){ // Section Wise / Whole Cart
                if(ElementType == 2){ // Section Wise / Whole Cart for invoice amount due
                    if (ApplicableForSA) {
                        IsValidCoupon = true;
                    }
                }
                if(ElementType == 3){ // Section Wise / Whole Cart for deposite amount
                    if (ApplicableForDF) {
                        IsValidCoupon = true;
                    }
                }
            }else{
                IsValidCoupon = true;
            }
        } else
        if(ApplicableFor.equals("repair")) { // Repair Applicable For
            String repairID = String.valueOf(CouponRepairID);
            if(ElementType == 0) { // Cartitem
                if (CartItemRepairID.equals(repairID)) {
                    IsValidCoupon = true;
                    Log.d("isValidCoupon", "return true");
                }
            }else if(ElementType == 1) { // Bundle
                if (CartItemRepairID != null) {
                    String CartItemRepairID_array[] = CartItemRepairID.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairID)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }else
        if(ApplicableFor.equals("repair_task")) { // Repair Task Applicable For
            String repairTaskIDFK = String.valueOf(CouponRepairTaskID);
            if(ElementType == 0) { // Cartitem
                if (CartItemRepairTaskIDFK.equals(repairTaskIDFK)) {
                    IsValidCoupon = true;
                }
            }else if(ElementType == 1) { // Bundle
                if (CartItemRepairID != null) {
                    String CartItemRepairID_array[] = CartItemRepairTaskIDFK.split(",");
                    List<String> elementsList = Arrays.asList(CartItemRepairID_array);
                    if (elementsList.contains(repairTaskIDFK)) {
                        IsValidCoupon = true;
                    }
                }
            }
        }
        return IsValidCoupon;
    }

    public String method(String str) { // strips trailing commas and spaces
        // Example: "A, B, , " becomes "A, B". A string without a trailing comma or space, or an
        // empty string, comes back unchanged.
        if (str.length() > 0 && (str.charAt(str.length()-1)==',' || str.charAt(str.length()-1)==' ')) {
            str = str.substring(0, str.length()-1);
            for(;;) {
                if (str.length() > 0 && (str.charAt(str.length()-1)==',' || str.charAt(str.length()-1)==' ')) {
                    str = str.substring(0, str.length()-1);
                }else{
                    break;
                }
            }
        }
        return str;
    }

    /**
     * Compares the configured LastLoginDate with today written as month/day/year without leading
     * zeros; month 3 day 7 gives "3/7/" followed by the year. A mismatch opens LoginActivity on
     * top, and this activity keeps running.
     */
    private void checkTodayLogin(){
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor configRow = mDbHelper.getConfig();
        String LastLoginDate = configRow.getString(configRow.getColumnIndex("LastLoginDate"));
        configRow.close();
        mDbHelper.close();
        boolean isValid = false;
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        month++;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        isValid = LastLoginDate.equals(month + "/" + day + "/" + year);
        if(!isValid){
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }
	
	
	/**
	 * Single click dispatcher for all registered views. Editing cases open a dialog whose dismiss
	 * listener reloads only what that edit can change: header edits rerun setInvoiceDetails, and
	 * cart edits rerun isCartEmpty and setCartList.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		
			// Tapping the customer name opens the customer details screen.
			case R.id.tvCustomerName:
				
				startActivity(new Intent(this, CustomerDetailsNew.class));
				
			break;
	
			
			case R.id.btnAddTask:
				
				
				// The three add dialogs share one follow-up on dismissal: recheck emptiness, clear
				// the savings label, and rebuild the cart, which sets the label again.
				AddNewTaskInvoice dialog = new AddNewTaskInvoice(this,BillingTermID, ServiceLocationID);
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						isemptyitem = isCartEmpty();
						
						tvSavingsLabel.setText("");
						
						setCartList();
						
					}
				});
				
				dialog.show();
				
			break;
			
			case R.id.btnAddRepair: 
				
				AddNewRepairInvoice dialog1 = new AddNewRepairInvoice(this, ServiceLocationID);
				
				dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						isemptyitem = isCartEmpty();
						
						tvSavingsLabel.setText("");
						
						setCartList();
						
					}
				});
				
				dialog1.show();
				
			break;
			
			case R.id.btnAddRepairParts: 
				
				AddRepairPartsInvoice dialog2 = new AddRepairPartsInvoice(this, ServiceLocationID);
				
				dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
		
						isemptyitem = isCartEmpty();
						
						tvSavingsLabel.setText("");
						
						setCartList();
					}
				});
				
				dialog2.show();
				
			break;
			
			case R.id.btnSwitchToTemplate:
				
				// Toggles between "Double" and "Single", stores the choice with a fresh EditedDate
				// and WebSynchFlag cleared, then rebuilds the cart in the new layout.
				SQLiteDatabase dbo=openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
				
				if (isDefaultTemplate.equals("Double")) {
					isDefaultTemplate="Single";
					dbo.execSQL("UPDATE hvac_inv_invoice_master SET TemplateType='Single', WebSynchFlag=0 , EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
				} else {
					isDefaultTemplate="Double";
					dbo.execSQL("UPDATE hvac_inv_invoice_master SET TemplateType='Double', WebSynchFlag=0 , EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
				}

				dbo.close();
				
				setCartList();
				
			break;

			case R.id.ivTechnicianNote:
			case R.id.tvTechnicianNote:
			
				// The notes dialog receives 0 for the technician note and 2 for the general note.
				// Either way, the header reload refreshes the note icons.
				ViewOrEditNotesDialog dialogTechnician=new ViewOrEditNotesDialog(ViewCart.this, 0, ""+InvoiceID, false, "");
				dialogTechnician.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						setInvoiceDetails();
						
					}
				});
				dialogTechnician.show();
				
			break;

			case R.id.ivGeneralNote:
			case R.id.tvGeneralNote:
			
				
			ViewOrEditNotesDialog dialogGeneral=new ViewOrEditNotesDialog(ViewCart.this, 2, ""+InvoiceID, false, "");
			dialogGeneral.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					setInvoiceDetails();
					
				}
			});
			dialogGeneral.show();
			
			
			break;
			
			case R.id.btnBack:
				
				onBackPressed();
	
			break;
			
			case R.id.btnNew:
				
				// newInvoice only shows the choice dialog, so the reload below runs immediately
				// with the current invoice. The dialog's own handler reloads again after a choice
				// is made.
				newInvoice();
				setInvoiceDetails();
				isemptyitem = isCartEmpty();
				setCartList();
				
			break;
			
			
			case R.id.btRedeme:
				
				// Redeeming: the code is matched, ignoring case, against active coupons whose end
				// date is today or later. Coupons flagged as case-sensitive must then match
				// exactly.
				String couponCode = etCoupenCode.getText().toString().trim();
				
				String lowerCaseCoupanCode = couponCode.toLowerCase();
				
				 Calendar calendar = Calendar.getInstance();
				SimpleDateFormat dateFormat =
		                new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				
				String currDate=dateFormat.format(calendar.getTime());
				
				
				SQLiteDatabase dbCoupenCheck = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
				Cursor cursorCoupencheck = dbCoupenCheck.rawQuery("SELECT CouponCode , ID, CouponDescription ,StartDate ,EndDate "
																 +",CouponAmount ,ApplicableForSA"
																 +",ApplicableForST ,ApplicableForDF "
																 +",CouponAmountType ,ApplicableFor "
																 +",CartTotal ,RepairTaskID ,RepairID, RedeemType,IsCodeCaseSensitive"
																 +" FROM  hvac_coupon "
																 +"WHERE CouponStatus = ?   AND Date(EndDate) >= ? AND LOWER(CouponCode) = ?",
																 
					new String[] { "1", currDate, lowerCaseCoupanCode });
				
				
				if(cursorCoupencheck != null && cursorCoupencheck.getCount()!=0)
				{
					
					
					if(cursorCoupencheck.moveToFirst()){
						
						if (cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("IsCodeCaseSensitive")) == 1) {
							
							if (!cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponCode")).equals(couponCode)) {
								
								Utls.alertEmpty(ViewCart.this, "Invalid Coupon Code");
								
								return;
							} 
						} 
						
					String redeemType = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("RedeemType"));
					
					// Single-use coupons are refused when any invoice of this customer, including
					// this one, already carries the code; "MULTIPLE" coupons skip this check. The
					// argument list also refreshes CustomerID from preferences.
					Cursor cur = dbCoupenCheck.rawQuery("SELECT CouponCode FROM hvac_inv_invoice_master WHERE  CustomerID = ? and LOWER(CouponCode) = ? ",
					 		new String[] {  CustomerID = sharedPreferenceCustomer.getString("CustomerID", ""),lowerCaseCoupanCode});
					 
					if(cur.getCount()==0 || redeemType.equals("MULTIPLE")){
						
						int repId = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairID"));
						int taskID = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairTaskID"));
						String applicableFor = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("ApplicableFor"));
						
						applicableFor = applicableFor == null ? "" : applicableFor;
						
						// Repair and repair-task coupons need a matching item in this cart. The
						// break leaves the whole switch without applying the coupon.
						if (applicableFor.equals("repair")) {
							
							Cursor c = dbCoupenCheck.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = '"+InvoiceID+"' AND RepairID = '"+repId+"'", null);
							
							if (c.getCount() == 0) {
								
								Utls.alertEmpty(ViewCart.this, " This coupon is not valid.");
								
								break;
							}
							
							c.close();
						}
						
						if (applicableFor.equals("repair_task")) {
							
							Cursor c = dbCoupenCheck.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = '"+InvoiceID+"' AND TaskIDFK = '"+taskID+"'", null);
							
							if (c.getCount() == 0) {
								
								Utls.alertEmpty(ViewCart.this, " This coupon is not valid.");
								
								break;
							}
							
							c.close();
						}
							
					// The coupon fields are loaded before setCartList runs, because setCartList
					// decides coupenRedeemed from them. The code stored is the coupon's own
					// casing.
					CouponCode = couponCode;
					CouponID = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("ID"));
					CouponCode = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponCode"));
					CouponAmount = cursorCoupencheck.getFloat(cursorCoupencheck.getColumnIndex("CouponAmount"));
					ApplicableForSA = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("ApplicableForSA")) == 1 ? true : false;
					ApplicableForST = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("ApplicableForST")) == 1 ? true : false;
					ApplicableForDF = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("ApplicableForDF")) == 1 ? true : false;
					
					ApplicableFor = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("ApplicableFor"));
					
					CartTotal = cursorCoupencheck.getFloat(cursorCoupencheck.getColumnIndex("CartTotal"));
					
					CouponRepairID = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairID"));
					CouponRepairTaskID = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairTaskID"));
					
					CouponDescription = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponDescription"));
					CouponAmountType = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponAmountType"));
				
					isemptyitem = isCartEmpty();
					setCartList();
					
					
					// A coupon that did not take effect is cleared from the fields and from the
					// invoice row. ApplicableFor and the scope flags keep the values just loaded,
					// but coupon reductions are applied only while CouponCode is set.
					if(!coupenRedeemed){
						
							CouponID = null;
							CouponCode = null;
							CouponAmount = 0;
							CartTotal = 0;
							CouponRepairID = 0;
							CouponRepairTaskID = 0;
							CouponDescription = "";
							CouponAmountType = "";
												
							ContentValues cv=new ContentValues();
							cv.put("CouponID", CouponID);
							cv.put("CouponCode", CouponCode);
							cv.put("CouponDescription", CouponDescription);
							cv.put("ApplicableFor", ApplicableFor);
							cv.put("CouponType", CouponAmountType);
							cv.put("CouponAmount", CouponAmount);
							cv.put("ApplicableForSA", ApplicableForSA);
							cv.put("ApplicableForDF", ApplicableForDF);
							cv.put("ApplicableForST", ApplicableForST);
							cv.put("CouponRepID", CouponRepairID);
							cv.put("CouponRepairTaskID", CouponRepairTaskID);
							cv.put("CouponCartTotal", CartTotal);
							cv.put("WebSynchFlag", 0);
							cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							dbCoupenCheck.update("hvac_inv_invoice_master", cv,"CustomerID = '"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
							
							Utls.alertEmpty(ViewCart.this, "This coupon cannot be redeemed as the Invoice Total does not satisfy the criteria for the coupon.");
							
						}
						else{
							// A redeemed coupon is saved to the invoice row with a fresh
							// EditedDate and WebSynchFlag cleared. The input field is emptied and
							// the redemption is logged.
							etCoupenCode.setText("");
							ContentValues cv=new ContentValues();

							cv.put("CouponID", CouponID);
							cv.put("CouponCode", CouponCode);
							cv.put("CouponDescription", CouponDescription);
							cv.put("ApplicableFor", ApplicableFor);
							cv.put("CouponType", CouponAmountType);
							cv.put("CouponAmount", CouponAmount);
							cv.put("ApplicableForSA", ApplicableForSA);
							cv.put("ApplicableForDF", ApplicableForDF);
							cv.put("ApplicableForST", ApplicableForST);
							cv.put("CouponRepID", CouponRepairID);
							cv.put("CouponRepairTaskID", CouponRepairTaskID);
							cv.put("CouponCartTotal", CartTotal);
							cv.put("WebSynchFlag", 0);
							cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							dbCoupenCheck.update("hvac_inv_invoice_master", cv,"CustomerID = '"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
							
							LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice-Coupon-Redeem", "CouponID", CouponID, "hvac_inv_invoice_master");
							
							Utls.alertEmpty(ViewCart.this, "The coupon has been redeemed");
						}
					}
					else{
						
						Utls.alertEmpty(ViewCart.this, " This coupon is already redeemed");
					}
					cur.close();
					}
				
				cursorCoupencheck.close();
				
				}
				else{
					
					Utls.alertEmpty(ViewCart.this, "Invalid Coupon Code");
					
					dbCoupenCheck.close();
				}
				
			break;
			
			case R.id.llWorkAutherizeSignature:
			case R.id.tvWorkAutherize:
				
				// Work-authorization signature (mode 0). The overlap warning runs as soon as the
				// dialog opens, not after signing. A completed dialog replaces the flag, file
				// name, strokes and displayed image.
				TermsAndConditionsDialog tcDialog = new TermsAndConditionsDialog(ViewCart.this, 0, InvoiceID, AuthenticationSignature, invoiceamt);
				
				tcDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog1) {
						if(tcDialog.isDone())
						{
							isEmptyWASignature=tcDialog.isEmpty();	
							
							Log.i("isEmptyWASignature", isEmptyWASignature+"");
							
							
							AuthenticationSignature = tcDialog.getFileName();
							
							mWorkAuthorizeSignature = tcDialog.getSignaturePath();
							llWorkAutherizeSignature.removeAllViews();
							ImageView imgView=tcDialog.getImageView();
							if(imgView!=null)
							{
								llWorkAutherizeSignature.addView(imgView);
							}
						}
						
						
					}
				});
				tcDialog.show();
				
				checkServiceAgreementOverlap();
				
			break;
			
			case R.id.llSatisfactionSignature:
			case R.id.tvSatisfaction:
				
			
			// Work-satisfaction signature (mode 1). sign becomes 1 when an image comes back. The
			// header is reloaded on every dismissal, which also reloads the stored signature
			// images.
			TermsAndConditionsDialog tc2Dialog = new TermsAndConditionsDialog(ViewCart.this, 1, InvoiceID, SatisfactorySignature, invoiceamt);
			tc2Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog1) {
					if(tc2Dialog.isDone())
					{
						isEmptyWCSignature=tc2Dialog.isEmpty();	
						SatisfactorySignature = tc2Dialog.getFileName();
						mWorkSatisfactionSignature = tc2Dialog.getSignaturePath();
						llSatisfactionSignature.removeAllViews();
						ImageView imgView=tc2Dialog.getImageView();
						if(imgView!=null)
						{
							llSatisfactionSignature.addView(imgView);
							sign=1;
						}
					}
				
					setInvoiceDetails();
				}
			});
			
			tc2Dialog.show();
			
			break;
			
			
			case R.id.llInitials:
				
				
				// The initials dialog receives the previous strokes and file name; only a
				// completed dialog updates them.
				SignatureDialog dialogSignature =new SignatureDialog(ViewCart.this,mInitial,Initials);
				dialogSignature.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(dialogSignature.isDone())
						{
							isEmptyInitial = dialogSignature.isEmpty();
							
							Initials = dialogSignature.getFileName();
							mInitial = dialogSignature.getSignaturePath();
							
							llInitials.removeAllViews();
							ImageView imgView=dialogSignature.getImageView();
							if(imgView!=null)
							{
								llInitials.addView(imgView);
							}
						}
					} 
				}); 
					
				dialogSignature.show();
				
			break;
			case R.id.llSASignature:
			case R.id.tvSA:
				
			// Agreement signature (mode 3). sign becomes 2 when an image comes back, and an empty
			// signature clears the stored file name.
			TermsAndConditionsDialog tc3Dialog = new TermsAndConditionsDialog(ViewCart.this, 3, InvoiceID, ServiceAgreementSignature,invoiceamt);
			tc3Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(tc3Dialog.isDone())
					{
						isEmptySASignature=tc3Dialog.isEmpty();	
						
						ServiceAgreementSignature = tc3Dialog.getFileName();
						
						llSASignature.removeAllViews();
						
						ImageView imgView = tc3Dialog.getImageView();
						
						if(imgView!=null)
						{
							llSASignature.addView(imgView);
							sign=2;
						}
						
						if (tc3Dialog.isEmpty()) {
							
							ServiceAgreementSignature="";
						}
					}
				}
			});
			tc3Dialog.show();
			
			break;
			
			case R.id.ivCreateNewServiceAgreement:
				
			// Dealers on the older agreement flow get ServiceAgreementDialog, which rebuilds the
			// cart and checks overlap only when dismissed through its add-to-cart button.
			// Otherwise CreateRenewSAStep0 is started for a result that onActivityResult handles.
			if(Dealer.getInstance(this).getIsNewSAActivated()==0)
			{
				final ServiceAgreementDialog dialogServiceAgreement = new ServiceAgreementDialog(this, InvoiceUtls.getSystemID(getApplicationContext(), InvoiceID),"Invoice", ServiceLocationID);
				dialogServiceAgreement.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog1) {
						
						if(dialogServiceAgreement.getDismissViewID() == R.id.ivAddToCart)
						{
							isemptyitem	= isCartEmpty();
							tvSavingsLabel.setText("");
							setCartList();
							
							checkServiceAgreementOverlap();
						}
					}
				});
				
				dialogServiceAgreement.show();
			}
			else
			{							
				startActivityForResult(new Intent(this,CreateRenewSAStep0.class).putExtra("Back", false).putExtra("LocationID", ServiceLocationID).putExtra("InvoiceID", InvoiceID).putExtra("FromInvoice", true), ACTIVITY_REQUEST_CODE_SA);
			}
			break;
			
			
			case R.id.ivDeleteCuopon:
				
				// Deleting the coupon clears the coupon fields and the invoice's coupon columns,
				// keeps the old code for the message, and rebuilds the cart without the coupon.
				final String previousCode = CouponCode;
				
				SQLiteDatabase db01 = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
				
				{
					CouponID = null;
					CouponCode = null;
					CouponAmount = 0;
					CartTotal = 0;
					CouponRepairID = 0;
					CouponRepairTaskID = 0;
					CouponDescription = "";
					CouponAmountType = "";
										
					ContentValues cv=new ContentValues();
					cv.put("CouponID", CouponID);
					cv.put("CouponCode", CouponCode);
					cv.put("CouponDescription", CouponDescription);
					cv.put("ApplicableFor", ApplicableFor);
					cv.put("CouponType", CouponAmountType);
					cv.put("CouponAmount", CouponAmount);
					cv.put("ApplicableForSA", ApplicableForSA);
					cv.put("ApplicableForDF", ApplicableForDF);
					cv.put("ApplicableForST", ApplicableForST);
					cv.put("CouponRepID", CouponRepairID);
					cv.put("CouponRepairTaskID", CouponRepairTaskID);
					cv.put("CouponCartTotal", CartTotal);
					cv.put("WebSynchFlag", 0);
					cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
					db01.update("hvac_inv_invoice_master", cv,"InvoiceID = '"+InvoiceID+"'", null);
				}
				
				db01.close();
				
				Utls.alertEmpty(ViewCart.this, "Coupon "+previousCode+" deleted successfully");
				
				isemptyitem	= isCartEmpty();
				
				setCartList();
				

			break;
			
			case R.id.ivEditSalesTax:
				
				// The tax dialog's choice is copied into the fields, but setInvoiceDetails then
				// re-reads them from the invoice row, so setCartList uses the row's values.
				EditSalesTaxDialog dial = new EditSalesTaxDialog(ViewCart.this, InvoiceID, 0, SalesTaxCode);
				
				dial.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								
					if (dial.isDone()) {
						
						Bundle b = dial.salesTaxDetails;
						SalesTaxID = b.getInt("ID");
						SalesTaxCode = b.getString("TaxCode");
						SalesTaxPercentage = b.getFloat("TaxRate");
						SalesTaxDescription = b.getString("TaxDescription");
						STApplicableOnly = b.getString("ApplicableOnly");
						SalesTaxApplicableFor = b.getString("SalesTaxApplicableFor");
						
						setInvoiceDetails();
						
						isemptyitem = isCartEmpty();
						
						setCartList();
					}
					}
			});
				
				dial.show();
				
			break;
			
			case R.id.iv_ServiceCallType:
			
				// A changed service call type needs only the header reload.
				ServiceCallTypeDialog dialServiceCall = new ServiceCallTypeDialog(ViewCart.this, ServiceCallTypeID);
				dialServiceCall.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog1) {
						
						if (dialServiceCall.isDone()) {
							
							setInvoiceDetails();
						}
					}
				});
			dialServiceCall.show();
			
			break;
			 
			case R.id.btnReccuringInvoice:
				
				// Both header and cart reload after the recurring dialog: setInvoiceDetails sets
				// the button's visibility and setCartList its enabled state.
				ReccuringInvoice recInv = new ReccuringInvoice(this, InvoiceID, IsRecurring);
				
				recInv.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						setInvoiceDetails();
						setCartList();
					}
				});
				
				recInv.show();
				
			break;
			
			case R.id.ivSmsInvoice: 
			{
			int LocationPID=0;
			// SMS flow: reads DoNotEmail for the customer, the invoice's primary key and last sync
			// date, and the customer and location primary keys with the cell phone. The message is
			// sent only when DoNotEmail is 2 or 3. Otherwise the alert shown depends on whether
			// the dealer has SMS enabled.
			SQLiteDatabase dbGen=Utls.getDbObject(ViewCart.this);
			Cursor c=null;
			
			c = dbGen.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '"+CustomerID+"'", null);
			int DoNotEmail = 0;
			if (c.moveToNext()) {
				DoNotEmail = c.getInt(c.getColumnIndex("DoNotEmail"));
			}
			c.close();
			c=dbGen.rawQuery("SELECT ID,LastSyncDate FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
			String LastSyncDate=null, ID=null;
			while(c.moveToNext())
			{
				ID=c.getString(c.getColumnIndex("ID"));
				LastSyncDate=c.getString(c.getColumnIndex("LastSyncDate"));
			}
			c.close();
			c=dbGen.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID,tb1.PhoneCell as PhoneCell FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
			int _ID=0;
			String PhoneCell = "";
			while(c.moveToNext())
			{
				_ID=c.getInt(c.getColumnIndex("ID"));
				LocationPID=c.getInt(c.getColumnIndex("LocationPID"));
				PhoneCell=c.getString(c.getColumnIndex("PhoneCell"));
			}
			c.close();
			
			if (DoNotEmail == 2 || DoNotEmail == 3) {
				
				new SMSClass(ViewCart.this,CustomerID, InvoiceID, false,
						"invoice", LastSyncDate, ID, ServiceLocationID, _ID,
						LocationPID, LocationID, this, "invoice", PhoneCell, InvoiceNo,
						"").SendSMS();
			} else if (Dealer.getInstance(this).getEnableSMS() == 0) {
				new TempDialog().alertDealerSMS(ViewCart.this);
			} else {
				new TempDialog().alertDoNotSMS(ViewCart.this);
			}
			dbGen.close();
			break;
			}
			
			
			case R.id.ivEmailInvoice:
			{
				// The email flow mirrors the SMS one: DoNotEmail 1 or 3 permits mail. A missing
				// general email template shows a request to download the company settings instead.
				checkIsPrimaryGetBilling();
				
				SQLiteDatabase dbGen1 = Utls.getDbObject(ViewCart.this);
				
				Cursor c1 = dbGen1.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '"+CustomerID+"'", null);
				
				int DoNotEmail = 0;
				
				if (c1.moveToNext()) {
					DoNotEmail = c1.getInt(c1.getColumnIndex("DoNotEmail"));
				}
				c1.close();
				c1 = dbGen1.rawQuery("SELECT ID,LastSyncDate FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
				String LastSyncDate1=null, ID1 =null;
				while(c1.moveToNext()){
					ID1=c1.getString(c1.getColumnIndex("ID"));
					LastSyncDate1=c1.getString(c1.getColumnIndex("LastSyncDate"));
				}
				c1.close();
				
				c1=dbGen1.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
				int _ID1 = 0, LocationPID1 = 0;
				while(c1.moveToNext()){
					_ID1 = c1.getInt(c1.getColumnIndex("ID"));
					LocationPID1 = c1.getInt(c1.getColumnIndex("LocationPID"));
				}
				c1.close();
				
				if(DoNotEmail == 1 ||DoNotEmail == 3) {
				
				String getMailTemplate = InvoiceUtls.getInvGenCommEmailToCust(ViewCart.this);
					
					if(!getMailTemplate.equals("")){
					
					new MailClass(ViewCart.this, CustomerID, InvoiceID, false, "invoice", LastSyncDate1, ID1, ServiceLocationID, _ID1, LocationPID1, LocationID, this).SendMail(InvoiceUtls.IsInvoiceSynched(ViewCart.this, InvoiceID),true);
				}
				else {
					
					Toast.makeText(ViewCart.this, "Please Download Latest Company Settings in order to sent Mail", Toast.LENGTH_LONG).show();
				}
				}
			
				else{
					
					new TempDialog().alertDoNotEmail(ViewCart.this);
				}

			break;
			}
			
			
			case R.id.ivCheckout:
					
						// Checkout checks in this order: initials when required, then work
						// authorization; then, unless down payments are allowed, work satisfaction
						// and, when an agreement was added, the agreement signature. The first
						// missing signature shows its message and stops checkout.
						if(isEmptyInitial && validateInitial){
							
							Utls.alertEmpty(ViewCart.this, "In order to receive payment, you must first indicate whether the customer wants a service agreement.  If the customer does not want the service agreement, please get a signature on the 'Initials' text box to the right of the missed savings to decline the service agreement.");
							break;
						}
						if (isEmptyWASignature) {

							Utls.alertEmpty(ViewCart.this, "In order to receive payment, you must indicate that you have the authorization to complete the work.  Please get a signature on the Work Authorize text box to proceed.");
							break;
						}
						
						if(isAllowDownPayment)
						{
							isDownPayment = true;
						}
						
						Log.i("isDownPayment", isDownPayment+"");
						
						if (!isDownPayment) {
								
							
									if (isEmptyWCSignature) {

										Utls.alertEmpty(ViewCart.this, "In order to complete the payment, you must indicate that you have received the confirmation that the work has been completed to the customer's satisfaction. Please get a signature on the Work Completed text box to proceed.");
										break;
									}
									
									if (isEmptySASignature && validateSASignature) {
											
											Utls.alertEmpty(ViewCart.this, "In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice.  Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
											break;
									}
								}
						goToPayment(isDownPayment);
				
			break;
			
			
			case R.id.ivSaveInvoice:
			
			// Local save: clears WebSynchFlag. When the dealer auto-completes zero invoices and
			// the last total is exactly 0, it also marks the invoice "Complete & Paid" with
			// IsComplete 2.
			SQLiteDatabase db=openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
			db.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = '"+InvoiceID+"'");
			

			getIsAutoCompleteZeroInv();
			
			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {
				
				String currenDateTime = InvoiceUtls.getCurrentDateTime();

				db.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = '"+currenDateTime+"' WHERE InvoiceID = '"+InvoiceID+"'");
			}
			
			db.close();

			Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_LONG).show();
			
			break;
			
			case R.id.ivSaveandSync:
			{
			// Save and sync. Without a network, the invoice stays saved locally and a message is
			// shown. Otherwise the button stays disabled until enableSyncBtns, and WebSynchFlag is
			// read before it is cleared.
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();


	        if (activeNetwork == null) {
	        	
	            AlertDialog alertDialog = new AlertDialog.Builder(ViewCart.this).create();
	            alertDialog.setMessage("Invoice Saved. Please connect to internet in order to synchronize invoice to web.");
	            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {

	                                dialog.dismiss();
	                        }
	                });
	                alertDialog.show();
	                
	                break;
	        }
	        
			
			ivSaveandSync.setEnabled(false);
			
			int webSynchFlag = InvoiceUtls.getWebSynchFlag(this, InvoiceID);
			
			SQLiteDatabase dbo1=Utls.getDbObject(ViewCart.this);
			dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = '"+InvoiceID+"'");
			
			getIsAutoCompleteZeroInv();
			
			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {

				dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
			}
			
			// The JSON sent as last-sync data has the form {"invoice": invoice date,
			// "system_equipment": [system date, equipment date], "service_agreement": agreement
			// date} for the billing location.
			JSONArray JArr = new JSONArray();
			JSONObject JObj = new JSONObject();
			
			Cursor c=dbo1.rawQuery("SELECT ID,LastSyncDate,WebSynchFlag FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
			String LastSyncDate=null, ID=null;
			while(c.moveToNext())
			{
				ID=c.getString(c.getColumnIndex("ID"));
				LastSyncDate=c.getString(c.getColumnIndex("LastSyncDate"));
				c.getInt(c.getColumnIndex("WebSynchFlag"));
			}
			c.close();
			
			c=dbo1.rawQuery("SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = '"+LocationID+"'", null);
			while(c.moveToNext())
			{
				try {
					// Positions 0 and 1 are set directly, so with several location rows the last
					// row's dates remain.
					JArr.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
					JArr.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
					JObj.put("invoice", LastSyncDate);
					JObj.put("system_equipment", JArr);
					JObj.put("service_agreement", c.getString(c.getColumnIndex("SALastSyncDate")));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			c.close();
			String jsonActive=JObj.toString();
			
			// When the stored flag was 1 and the dealer lets technicians overwrite,
			// InvoiceForceSyncDialog takes over and reloads on dismissal. Otherwise the progress
			// dialog appears and the upload chain starts with applyFinance false.
			if((webSynchFlag==1) && (Dealer.getInstance(ViewCart.this).getIsAllowTechInvOvrwrite()==1))
			{
				 c=dbo1.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID,tb2.IsPrimary FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
				int _ID=0, LocationPID=0, IsPrimary=0;
				while(c.moveToNext())
				{
					_ID=c.getInt(c.getColumnIndex("ID"));
					LocationPID=c.getInt(c.getColumnIndex("LocationPID"));
					IsPrimary=c.getInt(c.getColumnIndex("IsPrimary"));
				}
				c.close();
				InvoiceForceSyncDialog forcesyncDialog = new InvoiceForceSyncDialog(ViewCart.this, ViewCart.this, ID, InvoiceID, CustomerID, ServiceLocationID, _ID, LocationPID, LocationID, jsonActive, IsPrimary, InvoiceNo);
				forcesyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						setInvoiceDetails();
						setCartList();
						enableSyncBtns();
					}
				});
				forcesyncDialog.show();
				break;
			}
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
			
			createRetrofitDataUploadTableSync(InvoiceID, "invoice", jsonActive, ID, false);
		
			break;
			}
			
			
			case R.id.ivEditFinance:
			
			// Finance choice: on completion, the cart is rebuilt to refresh the monthly amounts,
			// and the program label is refreshed too.
			final SelectFinanceDialog finDialog = new SelectFinanceDialog(ViewCart.this, ServiceCallTypeID, totalAmount);
			finDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (finDialog.isDone()) {

					setCartList();
					
						setFinanceOption();
			     	}
			}
				});
			finDialog.show();
			
			break;
			
	
			case R.id.ivEditDiagnosticFee:
			
			
			// The fee dialog's values are copied into the fields, then the header reload re-reads
			// them from the invoice row before the cart is rebuilt.
			UpadateDiagFeeDialog dFeeDialog = new UpadateDiagFeeDialog(ViewCart.this, DiagnosticFee, DiagnoticFeeLabel,DiagnosticFeeComments,DiagSystemID, ServiceLocationID);
			dFeeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (dFeeDialog.isDone()) {
			
					Bundle bundle = dFeeDialog.getBundle();
					
					DiagnosticFee = bundle.getFloat("DiagnosticFee");
					
					DiagnosticFeeRegular = bundle.getFloat("RegDiagFee");
					
					DiagnosticFeePreferred = bundle.getFloat("PrefDiagFee");
					
					DiagnoticFeeLabel = bundle.getString("Description");
					
					DiagnosticFeeComments = bundle.getString("Comments");
					
					setInvoiceDetails();
					
					isemptyitem = isCartEmpty();
					
					setCartList();
			}
			}
			});
			dFeeDialog.show();
			
			break;
		
			case R.id.ivEditInvNo:
			
			// Invoice number edits update only the field and the header text; this handler itself
			// writes nothing.
			UpdateInvNumberDialog invNumberDialog = new UpdateInvNumberDialog(ViewCart.this,InvoiceID, InvoiceNo);
			invNumberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (invNumberDialog.isEdited()) {
				
					InvoiceNo = invNumberDialog.getValue();
					
					tvInvNo.setText("Inv No. "+InvoiceNo);
				}
			}
			});
			invNumberDialog.show();
			
			break;
			
			case R.id.ivEditPORefNo:
			
			// The label passed here and reused on dismissal already ends with ". " when non-empty,
			// as set in setInvoiceDetails.
			EditPoRefNumber invPONumberDialog = new EditPoRefNumber(ViewCart.this,InvoiceID, PONumber, PONumberLabel);
			invPONumberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (invPONumberDialog.isEdited()) {
				
					
					PONumber = invPONumberDialog.getValue();
					
					tvPOlabel.setText(PONumberLabel+PONumber);
				}
			}
			});
			invPONumberDialog.show();
			
			break;
			
			
			case R.id.ivEditDiagRefNo:
			
			
			// Diagnostic reference edits update only the field and the header text here.
			DiagnosticReferenceNumberDialog diagnosticDialog = new DiagnosticReferenceNumberDialog(ViewCart.this,DiagnosticReportID);
			diagnosticDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (diagnosticDialog.isDone()) {
				
					
					DiagnosticRefNo = diagnosticDialog.getDiagnosticRefNo();
					
					tvDiagRefNo.setText("Diagnostic Ref No. "+DiagnosticRefNo);
				}
			}
			});
			diagnosticDialog.show();
			
			break;
			
			case R.id.ivEditServiceAddress:
			
			
			// Changing the service location copies its address and takes the sales tax of the
			// location's tax code. The diagnostic links are rebuilt: each old link is logged as
			// deleted and removed, then one link is inserted per diagnostic of the new location
			// that has a non-blank report ID. DiagnosticRefNo becomes their comma-joined
			// references, so "R1" and "R2" give "R1,R2". References without a report ID are still
			// listed.
			final SelectServiceLocationDialog locationDialog = new SelectServiceLocationDialog(ViewCart.this,CustomerID);
			locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			
				if(locationDialog.isDone){
					
					Bundle b = locationDialog.getLocation();
					
					ContentValues cv = new ContentValues();
					cv.put("ServiceLocationID", b.getString("LocationID"));
					cv.put("ServiceAddrStreet1", b.getString("Street1"));
					cv.put("ServiceAddrStreet2", b.getString("Street2"));
					cv.put("ServiceAddrCity", b.getString("City"));
					cv.put("ServiceAddrState", b.getString("State"));
					cv.put("ServiceAddrZip", b.getString("Zip"));
					
					Bundle oldSalesTax = InvoiceUtls.getSalesTaxDetails(ViewCart.this, b.getString("SalesTaxCode"));
					
					cv.put("SalesTaxID", oldSalesTax.getInt("ID"));
					cv.put("SalesTaxCode", oldSalesTax.getString("TaxCode"));
					cv.put("SalesTaxPercentage", oldSalesTax.getFloat("TaxRate"));
					cv.put("SalesTaxDescription", oldSalesTax.getString("TaxDescription"));
					cv.put("STApplicableOnly", oldSalesTax.getString("ApplicableOnly"));
					cv.put("SalesTaxApplicableFor", oldSalesTax.getString("SalesTaxApplicableFor"));
					
					String value = "";
					
					SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
					
					String currenDateTime = InvoiceUtls.getCurrentDateTime();
					
					Cursor cursor = db.rawQuery("SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = '"+InvoiceID+"'", null);
					
					if(cursor != null)
					{
						while(cursor.moveToNext())
						{
							db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('"+UUID.randomUUID().toString()+"','hvac_diag_invoice_relation','DiagInvRelationID','"+cursor.getString(cursor.getColumnIndex("DiagInvRelationID"))+"','"+currenDateTime+"')");
						}
						
						cursor.close();
					}
					
					db.delete("hvac_diag_invoice_relation", "InvoiceID = '"+InvoiceID+"'", null);
					
					ArrayList<Bundle> arrayList = InvoiceUtls.getDiagnosticsRelatedToInvoice(ViewCart.this,CustomerID, b.getString("LocationID"));
					
					int size = arrayList.size();
					
					for(int i=0; i<size; i++)
					{
						Bundle bundle = arrayList.get(i);
						
						String reportID = bundle.getString("ReportID");
						reportID = reportID == null ? "" : reportID.trim();
						
						String ref = bundle.getString("DiagnosticRefNo");
						ref = ref == null ? "" : ref.trim();
						
						String comma = value.equals("") ? "" : ",";
						
						value = value + comma + ref;
						
						if (!reportID.isEmpty()) {
							
							String newID = UUID.randomUUID().toString();
							
							ContentValues values = new ContentValues();
							values.put("DiagInvRelationID", newID);
							values.put("InvoiceID", InvoiceID);
							values.put("DiagnosticID", reportID);
							
							db.insert("hvac_diag_invoice_relation", null, values);							
						}
						
						
					}
					
					cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
					cv.put("WebSynchFlag", 0);
					cv.put("DiagnosticRefNo", value);
					
					db.update("hvac_inv_invoice_master", cv, "InvoiceID = '"+InvoiceID+"'", null);
					
					db.close();
					
					setInvoiceDetails();
					
					isemptyitem = isCartEmpty();
					
					setCartList();
				}
			}
			});
			
			locationDialog.show();
			
			break;
			
			case R.id.ivEditBillingAddress:
			
				// Billing address edits replace only LocationID and the address text; this handler
				// writes nothing to the database.
				BillingAddressDialog billingDialog = new BillingAddressDialog(ViewCart.this, LocationID);
				billingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {

						if(billingDialog.isDone())
						{
							Bundle b  = billingDialog.getBundle();
							
							LocationID = b.getString("LocationID");
							
							String street1 = b.getString("Street1");
							String street2 = b.getString("Street2");
							String city = b.getString("City");
							String state = b.getString("State");
							String zip = b.getString("Zip");
							
							String address = null;
							
							
							if(street2 != null)
							{
								street2 = street2.trim();
								
								if(!street2.equals(""))
								{
									address = street1+", "+street2+", "+city+", "+state+" "+zip;
								}
								else
								{
									address = street1+", "+city+", "+state+" "+zip;
								}
							}
							else
							{
								address = street1+", "+city+", "+state+" "+zip;
							}
							
							tvAddress.setText("Address: "+address);
						}
					}
				});
				
				billingDialog.show();
				
			break;
					
			case R.id.ivEditBillingTerms:
			
				
				// Billing terms: when the new name is non-null, the name and ID are saved to the
				// invoice. The term's language text is then shown if a row for it exists.
				UpdateBillingTermsDialog termsDialog = new UpdateBillingTermsDialog(ViewCart.this,BillingTermID);
				
				termsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					if (termsDialog.isDone()) {
						
						Bundle bundle = termsDialog.getBundle();
						
						if(bundle != null)
						{
							BillingTermID = bundle.getInt("BillingTermID");
							
							BillingTermName = bundle.getString("BillingTermName");
							
							if (BillingTermName != null) {
								
								tvBillingTerms.setText("Billing Terms: " + BillingTermName);
								
								SQLiteDatabase dbo = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
								dbo.execSQL("UPDATE hvac_inv_invoice_master SET BillingTerms = ?, BillingTermsID = ?, EditedDate = ?, WebSynchFlag=0 WHERE InvoiceID = ?",
										new Object[] { BillingTermName, String.valueOf(BillingTermID), InvoiceUtls.getCurrentDateTime(), InvoiceID });
								dbo.close();
							}
							
							// Set Billing Terms Language
							
							
							String query="SELECT BillingTermLanguage FROM hvac_inv_billing_terms WHERE BillingTermID = "+BillingTermID;
							SQLiteDatabase ldb=ViewCart.this.getApplication().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
							Cursor cursor=ldb.rawQuery(query, null);
									
							if(cursor!=null)
							{
								
								if(cursor.moveToNext())
									{
										tvBillingTerms1.setVisibility(View.VISIBLE);
										
										tvBillingTerms1.setText(cursor.getString(cursor.getColumnIndex("BillingTermLanguage")));
									}
							}
							else
							{
								
								tvBillingTerms1.setVisibility(View.GONE);
							}
							
							
							cursor.close();
							ldb.close();
						}
						
					}
				}
			});
			termsDialog.show();
			break;
					
			
			case R.id.btnApplyFinance:
				
				openFinanceWebPage();
				
			break;
			
			
			case R.id.btnSave:
			{
				// Same save-and-sync path as ivSaveandSync, with btnSave as the button disabled
				// until the result arrives.
				ConnectivityManager conMgr1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo acUserNetwork = conMgr1.getActiveNetworkInfo();

		        if (acUserNetwork == null) {

		            AlertDialog alertDialog = new AlertDialog.Builder(ViewCart.this).create();
		            alertDialog.setMessage("Invoice Saved. Please connect to internet in order to synchronize invoice to web.");
		            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {

		                                dialog.dismiss();
		                        }
		                });
		                alertDialog.show();
		                
		                break;
		        }
		        
		        btnSave.setEnabled(false);
			
			int webSynchFlag = InvoiceUtls.getWebSynchFlag(this, InvoiceID);
			
			SQLiteDatabase dbo1 = Utls.getDbObject(ViewCart.this);
			
			dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = '"+InvoiceID+"'");
			
			getIsAutoCompleteZeroInv();
			
			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {

				dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
			}
			
			JSONArray JArr = new JSONArray();
			JSONObject JObj = new JSONObject();
			
			Cursor c = dbo1.rawQuery("SELECT ID,LastSyncDate,WebSynchFlag FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
			String LastSyncDate = null, ID = null;
			
				while(c.moveToNext()) {
					
					ID = c.getString(c.getColumnIndex("ID"));
					LastSyncDate = c.getString(c.getColumnIndex("LastSyncDate"));
					c.getInt(c.getColumnIndex("WebSynchFlag"));
				}
			
			c.close();
			c = dbo1.rawQuery("SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = '"+LocationID+"'", null);
			while(c.moveToNext()) {
				
				try {
					
					JArr.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
					JArr.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
					JObj.put("invoice", LastSyncDate);
					JObj.put("system_equipment", JArr);
					JObj.put("service_agreement", c.getString(c.getColumnIndex("SALastSyncDate")));
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
				
			c.close();
			String jsonActive = JObj.toString(); 
			
			if((webSynchFlag == 1) && (Dealer.getInstance(ViewCart.this).getIsAllowTechInvOvrwrite()==1))
			{
				 c = dbo1.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID,tb2.IsPrimary FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
				int _ID = 0, LocationPID = 0, IsPrimary = 0;
				
				while(c.moveToNext()) {
					
					_ID = c.getInt(c.getColumnIndex("ID"));
					LocationPID = c.getInt(c.getColumnIndex("LocationPID"));
					IsPrimary = c.getInt(c.getColumnIndex("IsPrimary"));
				}
				
				c.close();
				InvoiceForceSyncDialog forcesyncDialog = new InvoiceForceSyncDialog(ViewCart.this, ViewCart.this, ID, InvoiceID,
						CustomerID, ServiceLocationID, _ID, LocationPID, LocationID, jsonActive, IsPrimary, InvoiceNo);
				
				forcesyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						setInvoiceDetails();
						setCartList();
						enableSyncBtns();
					}
				});
				
				forcesyncDialog.show();
				
				break;
			}
			
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		
			createRetrofitDataUploadTableSync(InvoiceID, "invoice", jsonActive, ID, false);
				break;	
			}
			
			default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ACTIVITY_REQUEST_CODE_SA reloads the invoice and cart on return. The overlap check is skipped while
		// renewing.
		if (requestCode == ACTIVITY_REQUEST_CODE_SA) {
			setInvoiceDetails();
			setCartList();
			if (!isRenew)
				checkServiceAgreementOverlap();
		}
	}

	/**
	 * Variant of the save-and-sync path without the force-sync check; it runs the upload with
	 * applyFinance true and binds its query parameters.
	 */
	private void applyFinanceSync() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo == null) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					ViewCart.this);

			final AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog
					.setMessage("Invoice Saved. Please connect to internet in order to synchronize invoice to web.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
			alertDialog.show();

		} else {

			String LastSyncDate = null;
			String ID = null;
			SQLiteDatabase db = Utls.getDbObject(this);

			db.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = ?",
					new Object[] { InvoiceID });

			getIsAutoCompleteZeroInv();

			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {
				db.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = ?"
						+ " WHERE InvoiceID = ?",
						new Object[] { InvoiceUtls.getCurrentDateTime(), InvoiceID });
			}
			JSONArray optarr = new JSONArray();
			JSONObject jsonObject = new JSONObject();

			Cursor c_cust_est = db.rawQuery(
					"SELECT ID,LastSyncDate FROM hvac_inv_invoice_master WHERE CustomerID=?"
							+ " AND InvoiceID = ?",
					new String[] { CustomerID, InvoiceID });

			while (c_cust_est.moveToNext()) {
				ID = c_cust_est.getString(c_cust_est.getColumnIndex("ID"));

				LastSyncDate = c_cust_est.getString(c_cust_est
						.getColumnIndex("LastSyncDate"));
			}

			c_cust_est.close();
			Cursor cdevice = db
					.rawQuery(
							"SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = ?",
							new String[] { LocationID });
			while (cdevice.moveToNext()) {
				try {
					optarr.put(0,
							cdevice.getString(cdevice
									.getColumnIndex("SystemLastSyncDate")));
					optarr.put(1,
							cdevice.getString(cdevice
									.getColumnIndex("EquipmentLastSyncDate")));
					jsonObject.put("invoice", LastSyncDate);
					jsonObject.put("system_equipment", optarr);
					jsonObject
							.put("service_agreement",
									cdevice.getString(cdevice
											.getColumnIndex("SALastSyncDate")));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			cdevice.close();
			String jsonSync = jsonObject.toString();
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			createRetrofitDataUploadTableSync(InvoiceID, "invoice", jsonSync,
					ID, true);
		}
	}

	/**
	 * Upload chain. DeleteLogSync runs first. Its callback looks up the customer and location
	 * primary keys, builds the invoice JSON through GetModelClass and the file list through
	 * GetZipFiles, and posts the JSON. A successful response uploads the zip and continues in
	 * processResponseDataUpload; an error dismisses the progress dialog and shows the failure
	 * message.
	 */
	private void createRetrofitDataUploadTableSync(final String invoiceID,
			final String Reporttype, final String LastSyncDate,
			final String ID, final boolean applyFinance) {
		new DeleteLogSync(this, this, "DeleteLog") {

			@Override
			public void callback() {
				super.callback();
				int CustomerPK = 0;
				int PPPProjectID = 0;
				// Looks up the customer primary key, the location primary key and whether the
				// location is primary. With no matching row, all three stay 0.
				SQLiteDatabase db = Utls.getDbObject(ViewCart.this);
				String query = "SELECT tb1.ID,tb2.ID AS LocationPID,tb2.IsPrimary FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID=?"
						+ " AND LocationID = ?";

				int IsPrimary = 0;
				Cursor c = db.rawQuery(query, new String[] {
						ViewCart.this.CustomerID, ViewCart.this.ServiceLocationID });
				while (c.moveToNext()) {
					CustomerPK = c.getInt(c.getColumnIndex("ID"));
					PPPProjectID = c.getInt(c.getColumnIndex("LocationPID"));

					IsPrimary = c.getInt(c.getColumnIndex("IsPrimary"));
				}
				c.close();

				final int finalCustomerPID = CustomerPK;
				final int finalLocationPID = PPPProjectID;
				final int finalIsPrimary = IsPrimary;

				String requestJson = "";
				GetModelClass getModelClass = new GetModelClass(ViewCart.this,
						ViewCart.this.CustomerID, ViewCart.this.ServiceLocationID, finalCustomerPID,
						finalLocationPID, ViewCart.this.LocationID, invoiceID);
				GetZipFiles finalZip = null;
				try {

					finalZip = new GetZipFiles(ViewCart.this, "SingleReportSync",
							ViewCart.this.LocationID, "invoice", invoiceID, ViewCart.this);
					finalZip.createDataArrayForZip();
					// If building the zip list or the JSON throws, the post still goes out with an
					// empty body.
					JSONObject jsonObject = getModelClass.getInvoice(true);
					requestJson = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
				interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
				OkHttpClient okClient = new OkHttpClient.Builder()
						.addInterceptor(interceptor).build();
				// Retrofit keeps the last client given to its builder, so requests use this
				// client, with 30-minute timeouts and the logging interceptor as a network
				// interceptor.
				OkHttpClient client = new OkHttpClient.Builder()
						.readTimeout(30, TimeUnit.MINUTES)
						.writeTimeout(30, TimeUnit.MINUTES)
						.connectTimeout(30, TimeUnit.MINUTES)
						.addNetworkInterceptor(interceptor).build();
				final GetZipFiles finalZip3 = finalZip;
				Retrofit retrofit = new Retrofit.Builder()
						.baseUrl("https://sync.example/app-api/api/v16.1Ph/")
						.addConverterFactory(ScalarsConverterFactory.create())
						.addCallAdapterFactory(
								RxJavaCallAdapterFactory.create())
						.addConverterFactory(GsonConverterFactory.create())
						.client(okClient).client(client).build();

				RetroAPIService service = retrofit
						.create(RetroAPIService.class);

				final String finalRequestJson = requestJson;
				// The invoice JSON is sent as a UTF-8 JSON body. The call runs on the io scheduler
				// and its callbacks arrive on the main thread.
				service.postCustomerListData(
						RequestBody.create(MediaType.parse("application/json; charset=utf-8"), finalRequestJson + "")).observeOn(AndroidSchedulers.mainThread())
						.subscribeOn(Schedulers.io())
						.subscribe(new Subscriber<String>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								e.printStackTrace();
								ViewCart.this.progressDialog.dismiss();
								ViewCart.this.showFailureMsg();
							}

							@Override
							public void onNext(final String s) {
								try {
									if (finalZip3 != null) {
										finalZip3.uploadZip();
									}

									ViewCart.this.processResponseDataUpload(s, invoiceID, Reporttype,
											LastSyncDate, ID, finalCustomerPID,
											finalLocationPID, finalIsPrimary,
											applyFinance);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		}.createJSONObjectAndStartSync();

	}

	/**
	 * Reads lastUploadedDate from the upload response, applies the returned data through
	 * CustomerDataResponseUpdate, then requests the sync rows. Unparseable JSON or a missing key
	 * ends the chain with the failure message.
	 */
	private void processResponseDataUpload(String s, String ReportId,
			String Reporttype, String LastSyncDate, String ID,
			int CustomerPID, int LocationPID,
			int IsPrimary, boolean applyFinance) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			String LastUploadedDate = jsonObject
					.getString("lastUploadedDate");

			CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(
					jsonObject, ViewCart.this);
			// The PPP and ESM updates from the response are applied before the second request
			// starts.
			customerDataResponseUpdate.updatePPP();
			customerDataResponseUpdate.updateESM();
			createRetrofitSyncRowData(ReportId, Reporttype, LastSyncDate, ID,
					CustomerPID, LocationPID,
					IsPrimary, LastUploadedDate, applyFinance);

		} catch (JSONException e) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			showFailureMsg();
		}
	}

	/**
	 * Second request: fetches sync row data for the dealer, technician, customer, location and
	 * this report, sending the device time zone ID and the uploaded date. The result goes to
	 * processDownloadDataResponse, and errors end in the failure message.
	 */
	public void createRetrofitSyncRowData(final String ReportId,
			final String Reporttype, final String LastSyncDate,
			final String ID, int CustomerPID, int LocationPID,
			int IsPrimary, final String LastUploadedDate,
			final boolean applyFinance) {
		Date d = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd ", Locale.US);
		String system_equipment_SystemLastSyncDate = simpleDateFormat
				.format(d);
		String LA = system_equipment_SystemLastSyncDate;
		system_equipment_SystemLastSyncDate = system_equipment_SystemLastSyncDate
				+ "00:00:00";
		system_equipment_SystemLastSyncDate = LA + "23:59:59";
		String MobileTimeZone = TimeZone.getDefault().getID();

		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient okClient = new OkHttpClient.Builder().addInterceptor(
				interceptor).build();
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://sync.example/app-api/api/v16.1Ph/")
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(okClient).build();
		RetroAPIService service = retrofit
				.create(RetroAPIService.class);

		service.getSyncRowData(Dealer.getInstance(this).getID(),
				Technician.getInstance(this).getID(), CustomerID, LocationID,
				CustomerPID, LocationPID, IsPrimary,
				ID, ReportId, Reporttype, LastSyncDate, MobileTimeZone,
				"android", LastUploadedDate, 0).observeOn(
				AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<DownloadDataResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						showFailureMsg();
					}

					@Override
					public void onNext(DownloadDataResponse downloadDataResponse) {
						processDownloadDataResponse(downloadDataResponse, applyFinance);

					}
				});
	}

	/**
	 * Stores the downloaded invoice data and, when a count is returned, updates the location's
	 * cloud invoice count in a transaction. Then it dismisses the progress dialog, reloads header
	 * and cart, and shows success.
	 */
	public void processDownloadDataResponse(
			DownloadDataResponse downloadDataResponse, boolean applyFinance) {
		CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(
				this, downloadDataResponse);
		SQLiteDatabase database = Utls.getDbObject(this);

		customerListDataInsert.insertInvoiceData();

		// When the server returns no count, the location row is left unchanged.
		if (downloadDataResponse.getReportCount() != null) {
			SQLiteStatement Hvac_customer_location = database
					.compileStatement("UPDATE hvac_customer_location SET LocationID=?,InvoiceCloudCount = ? WHERE LocationID=?");

			database.beginTransaction();
			Hvac_customer_location.clearBindings();
			Hvac_customer_location.bindString(1, downloadDataResponse
					.getReportCount().getLocationID());
			Hvac_customer_location.bindLong(2, downloadDataResponse
					.getReportCount().getInvoiceCloudCount().intValue());
			Hvac_customer_location.bindString(3, downloadDataResponse
					.getReportCount().getLocationID());
			Hvac_customer_location.executeUpdateDelete();
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		setInvoiceDetails();
		setCartList();
		showSuccessMsg();
	}

	/**
	 * For a primary location, returns the customer's billing location ID. For any other location,
	 * a blank result or an empty LocationID, returns null.
	 */
	private String checkIsPrimaryGetBilling() {
		String billToLocationID=null;
		if (LocationID != null && !LocationID.equals("")) {
			SQLiteDatabase db = Utls.getDbObject(this);

			Cursor c1 = db
					.rawQuery(
							"SELECT CASE WHEN IsPrimary = 1 THEN (SELECT LocationID FROM hvac_customer_location WHERE CustomerID = ? AND IsBilling = 1) ELSE '' END AS BillingLocationID FROM hvac_customer_location WHERE LocationID = ?",
							new String[] { CustomerID, LocationID });

			while (c1.moveToNext()) {
				if(!c1.isNull(0) && !c1.getString(0).trim().isEmpty())
				{
					billToLocationID = c1.getString(0).trim();
					return billToLocationID;
				}

			}
			c1.close();
		}
		return null;
	}

	private void setSASignatureVisibility(int state) {
		tvCustomerSignature2.setVisibility(state);
		tvSA.setVisibility(state);
		llSASignature.setVisibility(state);
	}

	/**
	 * isEmptySignature tells Payment whether any required signature is missing: satisfaction,
	 * initials when required, or the agreement signature when required. On the down-payment path
	 * this can be true, because those checks were skipped.
	 */
	private void goToPayment(boolean isDownPayment) {
		Intent payment = new Intent(this, Payment.class);
		payment.putExtra("isDownPayment", isDownPayment);
		payment.putExtra("isEmptySignature", isEmptyWCSignature
				|| (isEmptyInitial && validateInitial)
						|| (isEmptySASignature && validateSASignature));
		payment.putExtra("sign", sign);
		if (ServiceAgreementSignature != null)
			payment.putExtra("ServiceAgreementSignature",
					ServiceAgreementSignature);
		startActivity(payment);
	}

	/**
	 * Passes the name from the first technician row as CollectedBy, or "" when there is no row.
	 */
	public void goToPaymentProcessing(int BillingTermID) {
		SQLiteDatabase db = this.openOrCreateDatabase("hvac",
				MODE_PRIVATE, null);
		String CollectedBy = "";
		String query = "Select ID,Name FROM technician";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToNext()) {
			CollectedBy = c.getString(c.getColumnIndex("Name"));
		}
		Log.i("CollectedBy", CollectedBy);
		c.close();
		db.close();

		Intent processingonlinepayment = new Intent(this,
				ProcessingOnlinePayment.class);
		processingonlinepayment.putExtra("BillingTermID",
				BillingTermID);
		processingonlinepayment.putExtra("InvoiceID", InvoiceID);
		processingonlinepayment.putExtra("CollectedBy", CollectedBy);
		startActivity(processingonlinepayment);
	}

	/**
	 * All three buttons share alertClickListener, which branches on the button constant.
	 */
	private void newInvoice() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("   Do you really want to start new invoice? ");
		alertDialogBuilder.setPositiveButton("Yes - Use Next Invoice #",
				alertClickListener);
		alertDialogBuilder.setNeutralButton("Yes - Use Last Invoice #",
				alertClickListener);
		alertDialogBuilder.setNegativeButton("No", alertClickListener);
		alertDialogBuilder.show();
	}

	/**
	 * Customer picker used to start a new invoice when no customer is set. Typing searches first
	 * and last names by prefix and full and company names anywhere in the text; an empty search
	 * clears the list. Each entry shows the dealer-ordered name plus the personal email, or the
	 * work email when there is no personal one.
	 */
	public void selectCustomerID() {
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> items_CustomerID = new ArrayList<String>();
		sharedPreferenceCustomer = this.getApplicationContext()
				.getSharedPreferences("sharedPreferenceCustomer",
						MODE_PRIVATE);

		final Dialog dialog = new Dialog(this);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		int width = getResources().getDimensionPixelSize(
				R.dimen._600dp);
		int height = getResources().getDimensionPixelSize(R.dimen._450dp);
		lp.width = width;
		lp.height = height;

		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.border_button);

		lp.dimAmount = 0.8f;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_customer_select);

		TextView title = (TextView) dialog.findViewById(R.id.titleDialog);
		title.setText("Select Customer Name");
		final ListView list = (ListView) dialog.findViewById(R.id.listView1);

		final ArrayAdapter adapter = new ArrayAdapter<String>(this,
				R.layout.dialog_customer_tv, items);

		list.setAdapter(adapter);
		Button btnReset = (Button) dialog.findViewById(R.id.reset);
		btnReset.setText("Close");
		btnReset.setVisibility(View.VISIBLE);
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Add opens CustomerAdd with request code 1; onActivityResult here reacts only to
		// ACTIVITY_REQUEST_CODE_SA.
		Button btnAddNew = (Button) dialog.findViewById(R.id.btnAdd);
		btnAddNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CustomerAdd.class);
				intent.putExtra("isReport", 1);
				dialog.dismiss();
				startActivityForResult(intent, 1);
			}
		});

		final EditText et = (EditText) dialog.findViewById(R.id.etSearch);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				performSearchCustomer(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			public void performSearchCustomer(String searchValue) {

				items.clear();
				items_CustomerID.clear();

				if (searchValue != null && !searchValue.equals("")) {
					SQLiteDatabase db = openOrCreateDatabase(
							"hvac", MODE_PRIVATE, null);

					// Search text is bound as arguments, not concatenated into the SQL
					String querySearch = "SELECT CustomerID,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal"
							+ " FROM Hvac_customer"
							+ " WHERE FirstName LIKE ?"
							+ " OR LastName LIKE ?"
							+ " OR FullName LIKE ?"
							+ " OR CompanyName LIKE ?";
					// The search text is bound with wildcards: "ab" matches first or last names
					// starting with "ab" and full or company names containing it.
					Cursor c1 = db.rawQuery(querySearch + " ORDER BY FirstName ASC",
							new String[] { searchValue + "%", searchValue + "%",
									"%" + searchValue + "%", "%" + searchValue + "%" });
					if (c1.getCount() != 0) {
						c1.moveToFirst();
						do {
							String custID = c1.getString(c1
									.getColumnIndex("CustomerID"));
							String cus_fname = c1.getString(c1
									.getColumnIndex("FirstName"));
							String cus_lname = c1.getString(c1
									.getColumnIndex("LastName"));
							String cus_name = c1.getString(c1
									.getColumnIndex("FirstName"));
							String cus_company_name = c1.getString(c1
									.getColumnIndex("CompanyName"));
							String cus_email1 = c1.getString(c1
									.getColumnIndex("EmailWork"));
							String cus_email2 = c1.getString(c1
									.getColumnIndex("EmailPersonal"));

							if (cus_email1 != null)
								cus_email1 = cus_email1.trim();

							if (cus_email2 != null)
								cus_email2 = cus_email2.trim();

							String emailToDisplay = "";
							if (cus_email2 != null && !cus_email2.equals("")) {
								emailToDisplay = cus_email2;
							} else if (cus_email1 != null
									&& !cus_email1.equals("")) {
								emailToDisplay = cus_email1;
							} else {
								emailToDisplay = "";
							}

							DealerPriority dp = new DealerPriority(
									getApplicationContext());
							String customer_priority = dp
									.getCustomerNamePriorityOrder(custID);
							String customerNameEmail = customer_priority + "\n"
									+ emailToDisplay;
							items_CustomerID.add(custID);
							items.add(customerNameEmail);

						} while (c1.moveToNext());
					}
					c1.close();
					db.close();

				}
				adapter.notifyDataSetChanged();
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Selecting a customer makes it active, marks all of that customer's invoices
				// complete, creates a "NEXT" invoice, stores its ID in preferences and reloads the
				// screen.
				String newCustID = items_CustomerID.get(arg2);

				Utls.setActiveCustomer(ViewCart.this, newCustID, true);

				SQLiteDatabase db = openOrCreateDatabase(
						"hvac", MODE_PRIVATE, null);

				db.execSQL("UPDATE hvac_inv_invoice_master SET IsComplete = 1 WHERE "
						+ "CustomerID = ?", new Object[] { newCustID });

				db.close();

				InvoiceID = InvoiceUtls.createInvoice(ViewCart.this,
						Integer.parseInt("1"), "NEXT", 0);

				SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("sharedPreferenceCustomer",
						MODE_PRIVATE).edit();

				sharedPreferencesEditor.putString("InvoiceID", InvoiceID);
				sharedPreferencesEditor.commit();

				setInvoiceDetails();
				isemptyitem = isCartEmpty();
				setCartList();
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}


	/**
	 * Asks the server whether this invoice changed, sending the device time zone; the subscriber
	 * ignores both the response and errors.
	 */
	private void checkInvoiceUpdated()
	{

		Date currentDate = new Date();

		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.US);
		String CurrentDate = timeFormat.format(currentDate);
		String StartDate = CurrentDate+"00:00:00";
		String EndDate = CurrentDate+"23:59:59";;
		String myTimezone = TimeZone.getDefault().getID();

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);

		// add logging as last interceptor
		OkHttpClient oktHttpClient = new OkHttpClient.Builder().addInterceptor(logging).build();
		String base = "https://api.example/p3-app-api/api/v16.1Ph/";

		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(base)
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(oktHttpClient)
				.build();

		RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);
		int dealerId = Dealer.getInstance(this).getID();
		int technicianID = Technician.getInstance(this).getID();
		retroAPIService.checkInvoiceUpdated(dealerId, technicianID, "android", myTimezone, InvoiceID,InvoiceID,LocationID).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(String response) {

					}
				});

	}




	@Override
	public void simpleCallBack(Integer l, String s, Object o) {

		// Callback from components that changed the cart: recheck emptiness and rebuild.
		isemptyitem = isCartEmpty();
		setCartList();

	}
	/**
	 * Turns stored placeholder words back into characters, handling both spaced forms. "a
	 * replacesinglequote b" becomes "a'b", and " replacebreak" becomes a CRLF line break. Empty
	 * input is returned immediately.
	 */
	private String findAndReplace(String description)
	{
		if(description.isEmpty())
		{
			return description;
		}
		description = description.replace(" replacebreak ", "\r\n");
		description = description.replace(" replacebreak", "\r\n");
		description = description.replace(" replaceforwardslash ", "/");
		description = description.replace(" replaceforwardslash", "/");
		description = description.replace(" replacesinglequote ", "'");
		description = description.replace(" replacesinglequote", "'");
		description = description.replace(" replaceambersand ", "&");
		description = description.replace(" replaceambersand", "&");

		return description;
	}
	@Override
	public void callback(final int result, final int progress, String Msg) {
		// Forwards sync progress to progressUpdate on the UI thread, where toasts and button
		// states can be changed.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				progressUpdate(result, progress);
			}
		});

	}
	/**
	 * Only result 0 is acted on: progress 3 or 5 shows failure, 7 shows success, and anything else
	 * is ignored.
	 */
	public void progressUpdate(int result, int progress) {
		if (result == 0) {
			switch (progress) {
				case 3:
					showFailureMsg();
					break;
				case 5:
					showFailureMsg();
					break;
				case 7:
					showSuccessMsg();
					break;
				default:
					break;
			}
		}
	}
	private void showSuccessMsg()
	{
		// Both the success and failure messages re-enable the sync buttons that were disabled when
		// a sync started.
		Toast  toast = Toast.makeText(this, "Invoice synchronized successfully", Toast.LENGTH_LONG);
		enableSyncBtns();
		toast.show();
	}
	private void showFailureMsg()
	{
		Toast toast = Toast.makeText(this, "Invoice synchronizaton failed", Toast.LENGTH_LONG);
		enableSyncBtns();
		toast.show();
	}
	private void enableSyncBtns()
	{
		if(ivSaveandSync != null)
		{
			ivSaveandSync.setEnabled(true);
		}
		if(btnSave != null)
		{
			btnSave.setEnabled(true);

		}
	}

	/**
	 * Background sync of the delete log and this customer's data through SynchUtls. It uses its
	 * own progress dialog, which shadows the activity's, and reloads the screen afterwards.
	 */
	public class DownloadAsync extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Any previous dialog held by this task is dismissed before a new spinner is created
			// and shown.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
				progressDialog = null;
			}
			progressDialog = new ProgressDialog(ViewCart.this);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(Html.fromHtml("<big>Saving and synchronizing data with server...</big>"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.dismiss();
			progressDialog.show();
		}
		@Override
		protected void onProgressUpdate(String... values) {


		}
		@Override
		protected String doInBackground(String... aurl) {

			// Runs on a worker thread; SynchUtls is given this activity as its callback, so
			// progress comes back through callback.
			SynchUtls synchUtls = new SynchUtls(ViewCart.this, "Invoice",
					InvoiceID, ViewCart.this);
			synchUtls.synchDeleteLog();
			synchUtls.synchCustomerSpecificData(CustomerID, 1);
			return null;
		}
		@Override
		protected void onPostExecute(String unused) {
			// Back on the main thread: closes the dialog and reloads header, emptiness and cart.
			progressDialog.dismiss();
			progressDialog = null;
			setInvoiceDetails();;
			isemptyitem = isCartEmpty();
			setCartList();

		}
	}
	@Override
	public void onBackPressed() {
		// Back is blocked only when the starting intent carries Disableback=true.
		if (getIntent() == null) {

			super.onBackPressed();
		}
		else
		{
			if (!getIntent().getBooleanExtra("Disableback",false)) {
				super.onBackPressed();
			}
		}
	}
	/**
	 * Reads IsAutoCompleteZeroInv from the first dealer row into the field and returns it. With no
	 * dealer row, the previous value (initially 0) remains.
	 */
	private int getIsAutoCompleteZeroInv(){
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT IsAutoCompleteZeroInv FROM dealer;",null);
		if (c.moveToNext()) {
			if (c.getCount() > 0) {
				IsAutoCompleteZeroInv = c.getInt(c.getColumnIndex("IsAutoCompleteZeroInv"));
			}
		}
		c.close();
		db.close();

		Log.i("IsAutoCompleteZeroInv",IsAutoCompleteZeroInv+"");
		return IsAutoCompleteZeroInv;
	}

	/*
	 * PDF services implementations are below
	 */
	public void openSaPdf(String serviceAgreementNumber) {
		// Above SDK 29, the PDF opens in WebviewForPDF from the app data directory. Otherwise it
		// is copied to a temporary external folder and offered to a viewer through the app's
		// FileProvider with read permission. If no viewer is available an alert is shown, and if
		// the copy is missing a toast is shown.
		if (Build.VERSION.SDK_INT>29){

			String path="data/data/" + getApplicationContext().getPackageName()+ "/" + serviceAgreementNumber;
			Intent intent=new Intent(this,WebviewForPDF.class);
			intent.putExtra("File_Name",serviceAgreementNumber);
			intent.putExtra("File_Path",path);

			startActivity(intent);
		}else {
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			Intent newIntent = new Intent(Intent.ACTION_VIEW);
			String Path = getTempFilePath(serviceAgreementNumber);

			String mimeType = myMime.getMimeTypeFromExtension(fileExt(Path).substring(1));
			newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider",new File(Path)), mimeType);
			Uri uri = FileProvider.getUriForFile(getApplicationContext(),"com.britevio.p3phoneapp.fileprovider",new File(Path));
			Utls.grandReadUriPermission(this,newIntent,uri);
			File fileCheck = new File(Path);
			if (fileCheck.exists()) {
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("No supporting application available in your device to open/view this file.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											try {
												dialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
					builder.show();
				}
			} else {

				Toast.makeText(getApplicationContext(), "Service Agreement PDF not found.", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Returns the lower-case extension with its dot, cutting off any query, "%" or "/" after it;
	 * "a.PDF?x=1" gives ".pdf". Returns null when there is no dot.
	 */
	private String fileExt(String url) {
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return null;
		} else {
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();
		}
	}
	/**
	 * Empties the hvactemp folder, copies the agreement file there and returns the target path. A
	 * failed copy is only logged, so the caller's existence check decides what happens next.
	 */
	private String getTempFilePath(String serviceagreementNo) {
		String sourceLocation = "data/data/" + getApplicationContext().getPackageName()+ "/" + serviceagreementNo;
		File source = new File(sourceLocation);
		Log.i("WhyUsPdf", "Source: " + source);
		if(source.exists())
		{
			Log.i("WhyUsPdf", "Source exists");
		}
		String tempFile = getExternalFilesDir(null)
				.getAbsolutePath()
				+ "/hvactemp/"
				+ serviceagreementNo.trim();
		File target = new File(tempFile);
		Log.e("parent directory", "" + target.getParent().toString());
		File refreshedFile = new File(getExternalFilesDir(null)
				.getAbsolutePath() + "/hvactemp/");
		if (refreshedFile.isDirectory()) {
			String[] children = refreshedFile.list();
			for (int j = 0; j < children.length; j++) {
				new File(refreshedFile, children[j]).delete();
			}
		}
		try {
			FileUtils.copyFile(source, target);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempFile;
	}

	/*
	 * Change remove item's cart list order and add to other place on middle of cart list while
	 * move up or down items
	 */

	private void changeCartOrder(String invoice_id, String cartID, int cartListOrder, boolean isAdd, boolean isBundle,
								 String itemBundleID){
		// Swaps an item with its neighbour. The row at cartListOrder-1 (moving up) or
		// cartListOrder+1 (moving down) takes cartListOrder, then the moved item takes the
		// neighbour's place. Example, moving order 3 up: the item at 2 becomes 3 and this one
		// becomes 2. Bundles move as a whole by BundleID, and the invoice gets a new EditedDate
		// with WebSynchFlag cleared.
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		// Get item details with desired cartList order (To be replaced later)
		Cursor cursor;
		if(isAdd){
			cursor = db.rawQuery("SELECT CartID,BundleID FROM hvac_inv_invoice_cart WHERE  InvoiceID = ? AND CartListOrder = ?",
					new String[]{String.valueOf(invoice_id), String.valueOf(cartListOrder-1)});
		}else{
			cursor = db.rawQuery("SELECT CartID,BundleID FROM hvac_inv_invoice_cart WHERE  InvoiceID = ? AND CartListOrder = ?",
					new String[]{String.valueOf(invoice_id), String.valueOf(cartListOrder+1)});
		}
		if(cursor != null && cursor.moveToFirst()){
			String cart_pk_forReplacement = cursor.getString(cursor.getColumnIndex("CartID"));
			String bundle_id_forReplacement = cursor.getString(cursor.getColumnIndex("BundleID"));
			if(!cart_pk_forReplacement.isEmpty()){
				// Give the neighbouring item the current item's order
				ContentValues content = new ContentValues();
				content.put("CartListOrder", cartListOrder);
				content.put("WebSynchFlag", 0);
				// A neighbour with BundleID "0" is a loose item and is moved by CartID; otherwise
				// its whole bundle moves.
				if(bundle_id_forReplacement.equals("0")){
					db.update("hvac_inv_invoice_cart", content, "CartID = ?", new String[]{cart_pk_forReplacement});
				}else{
					db.update("hvac_inv_invoice_cart", content, "BundleID = ?", new String[]{bundle_id_forReplacement});

				}
			}
		}
		cursor.close();

		ContentValues content = new ContentValues();
		content.put("WebSynchFlag", 0);
		// Move the item into the neighbouring place
		if(isAdd){
				content.put("CartListOrder", cartListOrder-1);
		}else{
			content.put("CartListOrder", cartListOrder+1);
		}if(isBundle && !itemBundleID.equals("0")){
			db.update("hvac_inv_invoice_cart", content, "BundleID = ?", new String[]{itemBundleID});
		}else{
			db.update("hvac_inv_invoice_cart", content, "CartID = ?", new String[]{cartID});
		}

		db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
				new Object[]{InvoiceUtls.getCurrentDateTime(), String.valueOf(invoice_id)});

	}

	/*
	 * Finance implementation are below
	 */
	private String calculateFinanceMonthlyAmount(float totalInvoiceAmount){
		// Monthly amount = total / (1 - dealer cost % / 100) x payment factor, with both values
		// read from the invoice. Example: 1000.00 with 5% cost and factor 0.02 gives 1000 / 0.95 x
		// 0.02 = 21.05. With no invoice row the total stays 0 before ESMUtils.formatPrice formats
		// it.
		float total=0,dealerScost=0,payment=0;
		String invoiceTotal;
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		String selectquery1 = "SELECT FinanceMthlyPaymtCalc,FinanceDealerCost FROM hvac_inv_invoice_master WHERE CustomerID=? AND InvoiceID = ?" ;
		Cursor c1 = db.rawQuery(selectquery1, new String[]{String.valueOf(CustomerID), String.valueOf(InvoiceID)});
		if (c1.moveToNext()) {
			payment = c1.getFloat(c1.getColumnIndex("FinanceMthlyPaymtCalc"));
			dealerScost = c1.getFloat(c1.getColumnIndex("FinanceDealerCost"));
			total = (totalInvoiceAmount / (1-(dealerScost/100))*payment);
		}
		c1.close();
		db.close();

		invoiceTotal = total+"";
		return ESMUtils.formatPrice(invoiceTotal);
	}
	private void setFinanceOption(){
		// Chooses the finance label from RepairFinancingLabel: rate and term, the literal
		// "Financed Price", the company name, the option name, or the label text itself.
		String repairFinanceLabel = "";
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		Cursor c = db.rawQuery("SELECT FinanceOptionName,FinAcceptedUserID,FinanceTerm,FinanceInterestRate,FinanceCompName,RepairFinancingLabel FROM hvac_inv_invoice_master WHERE CustomerID=? AND InvoiceID = ?",
				new String[]{String.valueOf(CustomerID), String.valueOf(InvoiceID)});
		if (c.moveToNext()) {
			repairFinanceLabel = c.getString(c.getColumnIndex("RepairFinancingLabel"));
			if(repairFinanceLabel.equalsIgnoreCase("APR + Term")){
				tv_finance_program_name.setText(c.getString(c.getColumnIndex("FinanceInterestRate")) + "%, " + c.getString(c.getColumnIndex("FinanceTerm")));
			}else if(repairFinanceLabel.equalsIgnoreCase("Financed Price")){
				tv_finance_program_name.setText("Financed Price");
			}else if(repairFinanceLabel.equalsIgnoreCase("Finance Company Name")){
				tv_finance_program_name.setText(c.getString(c.getColumnIndex("FinanceCompName")));
			}else if(repairFinanceLabel.equalsIgnoreCase("Finance Option Name")){
				tv_finance_program_name.setText(c.getString(c.getColumnIndex("FinanceOptionName")));
			}else{
				tv_finance_program_name.setText(repairFinanceLabel);
			}
		}
		c.close();
		db.close();
	}
	private void openFinanceWebPage(){
		// Opens the invoice's finance company page. When the company has an API, the address comes
		// from InvoiceUtls.getFinanceDetails; otherwise CompURL is used. Any failure shows
		// "Invalid URL".
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		Cursor c = db.rawQuery("SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM hvac_inv_invoice_master WHERE  InvoiceID = ?)",  new String[]{InvoiceID});
		if(c.moveToNext()){
			try{
				String financeCompanyURL = "";
				if(c.getInt(c.getColumnIndex("IsAPIAvailable")) == 1) {
					financeCompanyURL = InvoiceUtls.getFinanceDetails(this,
							"https://portal.example/p3/get-greensky-view", CustomerID, InvoiceID);
				}else {
					financeCompanyURL =  c.getString(c.getColumnIndex("CompURL"));
				}
				Intent intent =new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(financeCompanyURL));
				startActivity(intent);
			}catch (Exception e){
				Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_LONG).show();
			}
		}
		c.close();
	}

	private void checkServiceAgreementOverlap()
	{
		// Warns when an agreement in this cart overlaps another for the same system. The other may
		// be on another "Not Authorized" invoice of this customer, or be an existing
		// non-cancelled, non-deleted customer agreement from another invoice. Overlap means this
		// item's PeriodFrom or PeriodTo falls between the other agreement's dates. Errors are only
		// logged.
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		try
		{
			String selectQuery = "SELECT SystemID FROM hvac_inv_invoice_cart as cart WHERE IsDeclined = 0 AND InvoiceID =? AND ItemType=? AND SystemID IN (SELECT SystemID FROM hvac_inv_invoice_cart as ca WHERE ca.ItemType=? AND ((cart.PeriodFrom BETWEEN ca.PeriodFrom AND ca.PeriodTo) "+
					"OR (cart.PeriodTo BETWEEN ca.PeriodFrom AND ca.PeriodTo)) AND InvoiceID IN (Select InvoiceID from hvac_inv_invoice_master where CustomerID=? AND InvoiceID != ? AND InvoiceStatus = 'Not Authorized') UNION "
					+ "SELECT SystemID FROM hvac_inv_customer_service_agreement as sa WHERE ((cart.PeriodFrom BETWEEN sa.PeriodFrom AND sa.PeriodTo) "+
					"OR (cart.PeriodTo BETWEEN sa.PeriodFrom AND sa.PeriodTo)) AND IsCancelled = 0 AND IsDeleted = 0 AND CustomerID=? AND InvoiceID != ?)";
			Cursor saInInvoice = db.rawQuery(selectQuery, new String[]{InvoiceID,"Service Agreement","Service Agreement",CustomerID,InvoiceID,CustomerID,InvoiceID});
			Log.e("TAG","SA Check " +selectQuery);
			if(saInInvoice.getCount()>0)
			{
				AlertDialog alertDialog = new AlertDialog.Builder(ViewCart.this).create();
				alertDialog.setTitle("Warning");
				alertDialog.setMessage("This Invoice contains a Service Agreement that either has already been created for the Customer's System or has a Service Agreement on another Invoice, but has not been approved. Please double check the Customer Record, Service Agreement, Invoices, the System and the Start Date to make sure there is no overlap.");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();
			}
			saInInvoice.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
