/*
 * Shows one stored invoice read-only. InvoiceID arrives in the launching intent. setInvoiceDetails
 * reads the invoice's master row from the local "hvac" database into fields and fills the header,
 * note icons and signature images. setCartList builds one table row per cart line, then appends
 * the fee, coupon, tax, total, down payment and footer rows. setTermsAndCondiions fills the terms
 * text with the formatted total. onCreate runs the three in that order because each reads fields
 * the one before it sets, such as SalesTaxApplicableFor, DiagnosticReportID, the coupon reductions
 * and the totalPrice string; invoice tags load on an io thread and are drawn as chips on the main
 * thread.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.activity.LoginActivity;
import com.britevio.ppp.dialog.PartDetailsDialog;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.ESMProposalInvoice;
import com.britevio.view.activity.ESMViewProposalNew;
import com.britevio.view.customviews.tagView.TagObject;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for its own back, finance and notes views, while cart-line cells get
 * their own anonymous listeners. Most state lives in package-private fields that setInvoiceDetails
 * fills and setCartList reads.
 */
public class ViewInvoice extends Activity implements View.OnClickListener
{
    /**
     * These rows come from the layout, not from code; setCartList detaches them with
     * removeAllViews and re-adds the ones it needs below the cart lines, in an order that puts the
     * coupon row before or after the tax row.
     */
    TableRow rowAmountOwed, rowSalesTax, rowDiagnosticFee, rowTaxableSubTotal, rowFooter, rowHead, rowDownPayment, rowSubTotal, rowCoupon, rowCoupon1, rowTotal;
    /**
     * Amount views ending in 0 fill the left price column and those ending in 1 the right one;
     * which totals land in each depends on IsServiceAgreements and the template, as set at the end
     * of setCartList.
     */
    TextView tvSalesTaxAmount0, tvSalesTaxAmount1, tvDiagnosticFee0,tvDiagnosticFee1,tvDownPayment0,tvAmountOwed0,tvDownPayment1,tvAmountOwed1, tvTaxableSubTotalPrefferedAmount, tvPrefferedCouponAmount, tvCouponAmount, tvPrefferedCouponAmount1, tvCouponAmount1, tvCouponLabel, tvCouponLabel1;
    TableLayout tableCartItems;
    /**
     * Currency text of the charged total after diagnostic fee, coupon and sales tax. setCartList
     * sets it and setTermsAndCondiions substitutes it into the terms, so it stays null until
     * setCartList has run.
     */
    String totalPrice;
    /**
     * A value of 1 shows the finance button, the finance heading on the total row and the monthly
     * amounts beside totals and declined prices.
     */
    int IsFinanceApplicable;
    String SalesTaxApplicableFor;
    String PONumberLabel = "";
    String PONumber = "";
    String cusNote = "";
    String techNote = "";
    String InvoiceID = "";
    String CustomerID = "";
    String ESMProposalID = "";
    String SalesTaxCode = "";
    /**
     * Tax amounts as stored on the master row; setCartList adds them to the totals as they are
     * rather than computing tax from SalesTaxPercentage, which only appears in the label.
     */
    float SalesTaxPercentage = 0,SalesTaxPrice=0,SalesTaxRegularPrice=0,SalesTaxPreferredPrice=0;
    String ServiceAgreementName = "";
    String DiagnoticFeeLabel ="";
    String DiagnosticFeeComments = "";
    float DiagnosticFee = 0 ,DiagnosticFeePreferred=0, DiagnosticFeeRegular =0;
    String PreferredColumnLabel ="";
    /**
     * Savings is read from the master row, but setCartList overwrites it from its own totals
     * before it is shown.
     */
    float Savings = 0,DownPayment=0;
    int IsServiceAgreements = 0;
    /**
     * Set in onCreate from InvoiceUtls.isAcceptDownPayment; when false, the down payment rows
     * appear only if a nonzero DownPayment is already stored.
     */
    boolean isAllowDownPayment = true;
    /**
     * True only when the stored IsComplete value is exactly 2; any other value leaves the invoice
     * treated as open.
     */
    boolean IsComplete = false;
    /**
     * Coupon amounts taken off the charged, preferred and regular totals; DiagnosticReportID
     * decides whether they come off before or after tax.
     */
    float  PreferredCouponReduction=0, RegularCouponReduction=0, CouponReduction =0;
    String CouponCode = null;
    String DiagnosticReportID = null;
    /**
     * TemplateType from the master row. Exactly "Double" gives the two-price-column layout; any
     * other value hides one column and shows only charged amounts. It must not be null, since
     * setCartList calls equals on it.
     */
    String isDefaultTemplate = "Double";
    /**
     * Set by setCartList when the down payment exceeds the total; for a completed invoice it
     * brings back the amount owed row to show the negative balance.
     */
    boolean IsExcessPayment = false;
    Button btnApplyFinance;
    boolean isFinanceAccepted = false;
    /**
     * Known method names. setInvoiceDetails writes the payment label without a space after the
     * colon, and rewrites it with a space only when the stored method matches one of these entries
     * exactly.
     */
    String [] PAYMENT_METHODS = {"Credit Card - ID Tech",
            "Credit Card - Cayan Mini",
            "Check",
            "Cash",
            "Credit Card - Web",
            "Credit Card - Other"
            , "Payment Other"};
    boolean ApplicableForST = false;
    /**
     * Stored coupon value, passed to the coupon-aware sales tax calculation. Inside setCartList a
     * local String of the same name hides it, hence this.CouponAmount there.
     */
    float CouponAmount = 0;
    String CouponType = "";
    ImageView ivWorkAuthorizeSignature, ivWorkCompletedSignature, ivSASignature, ivAuthorizeCreditCardPaymentSignature, ivTechnicianNote, ivGeneralNote;
    LinearLayout llWorkAuthorizeSignature, llWorkCompletedSignature, llSASignature, llAuthorizeCreditCardPaymentSignature;
    TextView tvWorkAuthorizeTerms, tvWorkCompletedTerms, tvSATerms, tvAuthorizeCreditCardPaymentTerms;
    TextView tvDate, tvCustomerName, tvAddress, tvPhoneEmail, tvInvNo, tvDiagRefNo
            , tvPOlabel, tvPaymentMethod,tvBillingTerms, tvTechnicianNote, tvTotalPrefferedAmount, tvTotalAmount
            , tvSubTotalPrefferedAmount, tvSubTotalAmount, tvPrefferredAmountLabel, tvPrefferredAmountLabel1
            , tvAmountLabel, tvAmountLabel1, tvTaxableSubTotalAmount, tvSavingsLabel, tvSavingAmount, tvSalesTaxLabel
            , tvDiagnosticFeeLabel, tvDiagnosticFeeComments, tvServiceCallType
            , tvInvoiceStatus,tvBillingAddress;
    Button btnBack;
    GridLayout glTags;
    ScrollView scrollView;
    TextView textView_total;
    SharedPreferences sharedPreferenceCustomer;
    /**
     * Permission flags string. Only the character at index 2 is read, and "1" there enables tags.
     * The default keeps tags hidden unless InvoiceUtls supplies another value, and a value shorter
     * than three characters would make charAt throw.
     */
    String tagPermission = "0000";
    /**
     * Replaced wholesale by getTagRelationData on an io thread, then read by addTags on the main
     * thread.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();

    /**
     * Binds every view first, then runs the loaders. The database reads in the three loaders are
     * synchronous and finish before this method returns; only tag loading continues after it.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_view);
        // Runs before the layout is filled. If the stored login date is not today it starts
        // LoginActivity but does not finish this activity, so the invoice still loads underneath.
        checkTodayLogin();
        TabUtls tabUtils = new TabUtls(this);
        tabUtils.setGradient(0xff7f7f7f, 0xff3f3f3f);
        tabUtils.setTabs(R.id.welcome_tab8);
        tabUtils.setDrawer1(true);
        sharedPreferenceCustomer=getApplicationContext().getSharedPreferences("sharedPreferenceCustomer",MODE_PRIVATE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        btnBack = (Button) findViewById(R.id.btnBack);btnBack.setOnClickListener(this);
        try
        {
            // With the Disableback extra set, the back button is relabelled and, in onClick, opens
            // customer details instead of going back; onBackPressed then ignores the system back
            // key.
            if (getIntent() != null && getIntent().getBooleanExtra("Disableback", false))
            {
                btnBack.setText("Customer Details");
            }
        }catch (Exception ex){}
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvPhoneEmail = (TextView) findViewById(R.id.tvPhoneEmail);
        tvInvNo = (TextView) findViewById(R.id.tvInvNo);
        tvDiagRefNo = (TextView) findViewById(R.id.tvDiagRefNo);
        tvPOlabel = (TextView) findViewById(R.id.tvPORef);
        tvInvoiceStatus = (TextView) findViewById(R.id.tvInvoiceStatus);
        tvPaymentMethod = (TextView) findViewById(R.id.tvPaymentMethod);
        tvBillingTerms = (TextView) findViewById(R.id.tvBillingTerms);
        ivWorkAuthorizeSignature = (ImageView) findViewById(R.id.ivWorkAuthorizeSignature);
        ivWorkCompletedSignature = (ImageView) findViewById(R.id.ivWorkCompletedSignature);
        ivAuthorizeCreditCardPaymentSignature = (ImageView) findViewById(R.id.ivAuthorizeCreditCardPaymentSignature);
        ivSASignature = (ImageView) findViewById(R.id.ivSASignature);
        tvWorkAuthorizeTerms = (TextView) findViewById(R.id.tvWorkAuthorizeTerms);
        tvWorkCompletedTerms = (TextView) findViewById(R.id.tvWorkCompletedTerms);
        tvAuthorizeCreditCardPaymentTerms = (TextView) findViewById(R.id.tvAuthorizeCreditCardPaymentTerms);
        tvSATerms = (TextView) findViewById(R.id.tvSATerms);
        llWorkAuthorizeSignature = (LinearLayout) findViewById(R.id.llWorkAuthorizeSignature);
        llWorkCompletedSignature = (LinearLayout) findViewById(R.id.llWorkCompletedSignature);
        llAuthorizeCreditCardPaymentSignature = (LinearLayout) findViewById(R.id.llAuthorizeCreditCardPaymentSignature);
        llSASignature = (LinearLayout) findViewById(R.id.llSASignature);
        tableCartItems = (TableLayout) findViewById(R.id.tableCartItems);
        rowHead = (TableRow) findViewById(R.id.rowHead);
        rowDiagnosticFee = (TableRow) findViewById(R.id.rowDiagnosticFee);
        rowSalesTax = (TableRow) findViewById(R.id.rowSalesTax);
        rowTotal = (TableRow) findViewById(R.id.rowTotal);
        rowSubTotal = (TableRow) findViewById(R.id.rowSubTotal);
        rowFooter = (TableRow) findViewById(R.id.rowFooter);
        rowTaxableSubTotal = (TableRow) findViewById(R.id.rowTaxableSubTotal);
        rowDownPayment = (TableRow) findViewById(R.id.rowDownPayment);
        rowAmountOwed = (TableRow) findViewById(R.id.rowAmountOwed);
        rowCoupon = (TableRow) findViewById(R.id.rowCoupon);
        rowCoupon1 = (TableRow) findViewById(R.id.rowCoupon1);
        tvDiagnosticFeeLabel = (TextView) findViewById(R.id.tvDiagnosticFeeLabel);
        tvDiagnosticFee0 = (TextView) findViewById(R.id.tvDiagnosticFee0);
        tvDiagnosticFee1 = (TextView) findViewById(R.id.tvDiagnosticFee1);
        tvDiagnosticFeeComments = (TextView) findViewById(R.id.tvDiagnosticFeeComments);
        tvSalesTaxLabel = (TextView) findViewById(R.id.tvSalesTaxLabel);
        tvSalesTaxAmount0 = (TextView) findViewById(R.id.tvSalesTaxAmount0);
        tvSalesTaxAmount1 = (TextView) findViewById(R.id.tvSalesTaxAmount1);
        tvTotalPrefferedAmount = (TextView) findViewById(R.id.tvTotalPrefferedAmount);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvSavingsLabel = (TextView) findViewById(R.id.tvSavingsLabel);
        tvSavingAmount = (TextView) findViewById(R.id.tvSavingAmount);
        tvSubTotalPrefferedAmount = (TextView) findViewById(R.id.tvSubTotalPrefferedAmount);
        tvSubTotalAmount = (TextView) findViewById(R.id.tvSubTotalAmount);
        tvPrefferredAmountLabel = (TextView) findViewById(R.id.tvPrefferredAmountLabel);
        tvPrefferredAmountLabel1 = (TextView) findViewById(R.id.tvPrefferredAmountLabel1);
        tvAmountLabel = (TextView) findViewById(R.id.tvAmountLabel);
        tvAmountLabel1 = (TextView) findViewById(R.id.tvAmountLabel1);
        tvDownPayment0 = (TextView) findViewById(R.id.tvDownPayment0);
        tvAmountOwed0 = (TextView) findViewById(R.id.tvAmountOwed0);
        tvDownPayment1 = (TextView) findViewById(R.id.tvDownPayment1);
        tvAmountOwed1 = (TextView) findViewById(R.id.tvAmountOwed1);
        tvPrefferedCouponAmount = (TextView) findViewById(R.id.tvPrefferedCouponAmount);
        tvCouponAmount = (TextView) findViewById(R.id.tvCouponAmount);
        tvCouponLabel = (TextView) findViewById(R.id.tvCouponLabel);
        tvPrefferedCouponAmount1 = (TextView) findViewById(R.id.tvPrefferedCouponAmount1);
        tvCouponAmount1 = (TextView) findViewById(R.id.tvCouponAmount1);
        tvCouponLabel1= (TextView) findViewById(R.id.tvCouponLabel1);
        tvTaxableSubTotalPrefferedAmount = (TextView) findViewById(R.id.tvTaxableSubTotalPrefferedAmount);
        tvTaxableSubTotalAmount = (TextView) findViewById(R.id.tvTaxableSubTotalAmount);
        tvTechnicianNote = (TextView) findViewById(R.id.tvTechnicianNote);
        tvTechnicianNote.setOnClickListener(this);
        ivTechnicianNote = (ImageView) findViewById(R.id.ivTechnicianNote);
        ivTechnicianNote.setOnClickListener(this);
        ivGeneralNote = (ImageView) findViewById(R.id.ivGeneralNote);
        ivGeneralNote.setOnClickListener(this);
        tvServiceCallType = (TextView) findViewById(R.id.tvServiceCallType);
        // The service call type line is shown only when the dealer setting equals 1;
        // setInvoiceDetails still fills its text either way.
        if(Dealer.getInstance(this).getIsAllowEditServiceCallType() == 1)
        {
            tvServiceCallType.setVisibility(View.VISIBLE);
        }else{
            tvServiceCallType.setVisibility(View.GONE);
        }
        // Bound before setInvoiceDetails, which makes this button visible and writes
        // textView_total through setFinanceLabel when the invoice allows financing.
        btnApplyFinance = (Button) findViewById(R.id.btnApplyFinance);
        btnApplyFinance.setOnClickListener(this);
        textView_total =  (TextView) findViewById(R.id.textView_total);
        // The intent's InvoiceID keys every query in this class.
        InvoiceID = getIntent().getStringExtra("InvoiceID");
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
        FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());
        isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(this);
        setInvoiceDetails();
        // Invoices created by an app version below 9.05 get their cart order rewritten first,
        // because setCartList sorts lines by CartListOrder.
        if(InvoiceUtls.getCreatedVersionNumber(this,InvoiceID)<9.05){
            InvoiceUtls.setCartListOrder(this,InvoiceID,1);
        }
        // Hides the taxable header when the dealer turns the column off. INVISIBLE keeps its width
        // so cells stay aligned, and setCartList hides each row's tick the same way.
        if(Dealer.getInstance(this).getInvDisplayTaxCol()==0){
            this.findViewById(R.id.tv_istaxable_header).setVisibility(View.INVISIBLE);
        }
        setCartList();
        setTermsAndCondiions();

        //region Tags
        tagPermission = InvoiceUtls.getTechTagPermission(this);
        glTags = (GridLayout) findViewById(R.id.glTags);
        // With access, tags load asynchronously; without it, the whole tags row is set GONE so it
        // takes no space.
        if(String.valueOf(tagPermission.charAt(2)).equals("1")){
            loadTagData();
        }else{
            findViewById(R.id.trTags).setVisibility(View.GONE);
        }
        //end region

    }

    /**
     * Reads the tag relations off the main thread with RxJava: the query runs on the io scheduler
     * and its result is delivered on the Android main thread, where the chips are built. Only the
     * value 2, which getTagRelationData returns after a finished read, triggers drawing; an
     * exception is passed to onError instead.
     */
    private void loadTagData(){
        Observable.create(subscriber -> {
            try
            {
                subscriber.onNext(getTagRelationData());
                subscriber.onCompleted();
            }catch (Exception ex){
                subscriber.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(s -> {
                    if((int) s == 2){
                            addTags(true,tagRelArray);
                        }
                });
    }

    /**
     * Collects active, non-deleted tags linked to this invoice through relation rows whose Module
     * is 'invoice'. It builds a fresh list into tagRelArray and returns the constant 2 as its
     * completion signal, so an invoice with no tags still returns 2 and ends with an empty grid.
     */
    private int getTagRelationData(){
        Cursor cursor = Utls.getDbObject(this).rawQuery("SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'invoice'",
                new String[]{InvoiceID}
        );
        tagRelArray = new ArrayList<>();
        while (cursor.moveToNext()){
            String tagRelUUID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String tagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String tagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String tagColor = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
            tagRelArray.add(new TagObject(tagName, tagColor, tagID, tagRelUUID));
        }
        cursor.close();
        return 2;
    }

    /**
     * Inflates one chip per tag into glTags. With isServerResult true the grid is cleared first,
     * so reloading does not duplicate chips; with false, chips are appended to those already
     * shown.
     */
    private void addTags(boolean isServerResult, ArrayList<TagObject> tagArray) {
        if(isServerResult){
            glTags.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (TagObject tagObject : tagArray) {
            tagObject.getTagRelUUID();
                final View chipView = inflater.inflate(R.layout.item_chip, null);
                TextView tvTagName = (TextView)  chipView.findViewById(R.id.tvName);
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // read, which stops drawing the remaining chips.
                int color = Color.parseColor(tagObject.getTagColor());
                // mutate gives this chip its own drawable state, so setting its colour does not
                // recolour other chips inflated from the same background resource.
                GradientDrawable drawable = (GradientDrawable) chipView.getBackground().mutate();
                drawable.setColor(color);
                int colorValue = chipView.getSolidColor();
                // perceived luminance decides between dark and light text
                double brightness = (Color.red(colorValue) * 0.299 + Color.green(colorValue) * 0.587 + Color.blue(colorValue) * 0.114) / 255;
                if (brightness > 0.5) {
                    tvTagName.setTextColor(Color.BLACK);
                } else {
                    tvTagName.setTextColor(Color.WHITE);
                }
                chipView.setTag(tagObject.getTagName());
                tvTagName.setText(tagObject.getTagName());
                // This second choice sets the final text colour and replaces the luminance result
                // above: dark text only for a tag colour of exactly "#FFFFFF" in any letter case,
                // white text for every other colour.
                if (tagObject.getTagColor().equalsIgnoreCase("#FFFFFF")) {
                    ((TextView) chipView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
                } else {
                    ((TextView) chipView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
                }
                // The close icon is hidden because chips on this screen cannot be removed.
                chipView.findViewById(R.id.ivClose).setVisibility(View.GONE);
                glTags.addView(chipView);
        }
    }

    /**
     * Compares the config row's LastLoginDate string with today's date, built as month/day/year
     * without zero padding, so the stored value must use the same form. For the third month's
     * fifth day, the built text starts "3/5/". A mismatch opens LoginActivity.
     */
    private void checkTodayLogin() {
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor c = mDbHelper.getConfig();
        String  LastLoginDate = c.getString(c.getColumnIndex("LastLoginDate"));
        c.close();
        mDbHelper.close();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String todaydate = (calendar.get(Calendar.MONTH) + 1) + "/"+ calendar.get(Calendar.DAY_OF_MONTH) + "/" + year;
        if (!LastLoginDate.equals(todaydate)) {
            startActivity(new Intent(this.getApplicationContext(), LoginActivity.class));
        }
    }

    /**
     * Loads the master row for InvoiceID into fields and fills the header labels, note icons,
     * status, payment, signatures and finance markers. It expects the row to exist: moveToFirst's
     * result is not checked, so with no row the reads that follow throw. It opens its own
     * connection and closes it at the end, while setFinanceLabel opens another one during the
     * read.
     */
    public void setInvoiceDetails(){
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "SELECT IsFinanceApplicable,FinanceOptionName,FinAcceptedUserID,InvoiceID, InvoiceNo, ServiceAgreementName, SalesTaxCode, SalesTaxPreferredPrice, SalesTaxRegularPrice, SalesTaxPrice, Savings, SalesTaxPercentage, DiagnosticRefNo, DiagnosticReportID, CustomerID, CustomerName, ServiceLocationID, ServiceAddrStreet1, ServiceAddrStreet2, ServiceAddrCity, ServiceAddrState, ServiceAddrZip, Phone, Email, Initials, AuthenticationSignature, SatisfactorySignature, ServiceAgreementSignature, DiagnoticFeeLabel, PrefDiagFee, RegDiagFee, DiagnosticFee, DiagnosticFeeComments, InvoiceStatus, PreferredColumnLabel, CreatedDate, IsServiceAgreement, DownPayment, IsComplete, PaymentMethod, CouponReduction, RegularCouponReduction, PreferredCouponReduction, CouponCode, CouponDescription, CouponAmount, TemplateType, PONumberLabel,  PONumber, GeneralNote, TechnicianNote, SalesTaxPreferredPrice, SalesTaxRegularPrice, SalesTaxPrice, BillingTerms,ServiceCallTypeID,SalesTaxApplicableFor,ApplicableForST,CouponType,ESMProposalID FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Log.i("id","InvoiceID-"+InvoiceID);

        Cursor c = db.rawQuery(query, new String[]{InvoiceID});

        c.moveToFirst();
        IsFinanceApplicable = c.getInt(c.getColumnIndex("IsFinanceApplicable"));
        c.getString(c.getColumnIndex("FinanceOptionName"));
        c.getInt(c.getColumnIndex("FinAcceptedUserID"));
        // Financing marks the invoice as finance-accepted for setCartList, sets the TOTAL heading
        // and shows the apply button; the condition note near the end follows the same flag.
        if(IsFinanceApplicable==1)
        {
            isFinanceAccepted = true;
            setFinanceLabel();
            btnApplyFinance.setVisibility(View.VISIBLE);
        }
        // The stored InvoiceID replaces the intent value, so later queries use the master row's
        // exact string.
        InvoiceID=c.getString(c.getColumnIndex("InvoiceID"));
        ESMProposalID=c.getString(c.getColumnIndexOrThrow("ESMProposalID"));
        SalesTaxApplicableFor=c.getString(c.getColumnIndex("SalesTaxApplicableFor"));
        String invoiceNo=c.getString(c.getColumnIndex("InvoiceNo"));
        String diagRefNo=c.getString(c.getColumnIndex("DiagnosticRefNo"));
        DiagnosticReportID=c.getString(c.getColumnIndex("DiagnosticReportID"));
        String customerName=c.getString(c.getColumnIndex("CustomerName"));
        String customerId=c.getString(c.getColumnIndex("CustomerID"));
        CustomerID = customerId;
        String street1=c.getString(c.getColumnIndex("ServiceAddrStreet1"));
        String street2=c.getString(c.getColumnIndex("ServiceAddrStreet2"));
        String city=c.getString(c.getColumnIndex("ServiceAddrCity"));
        String state=c.getString(c.getColumnIndex("ServiceAddrState"));
        String zip=c.getString(c.getColumnIndex("ServiceAddrZip"));
        String phone=c.getString(c.getColumnIndex("Phone"));
        String email=c.getString(c.getColumnIndex("Email"));
        String authSignature=c.getString(c.getColumnIndex("AuthenticationSignature"));
        String satisfactionSignature=c.getString(c.getColumnIndex("SatisfactorySignature"));
        String serviceAgrSignature=c.getString(c.getColumnIndex("ServiceAgreementSignature"));
        DiagnoticFeeLabel=c.getString(c.getColumnIndex("DiagnoticFeeLabel"));
        DiagnosticFeeComments=c.getString(c.getColumnIndex("DiagnosticFeeComments"));
        // A null comment becomes empty, so the isEmpty check further down hides the notes line
        // instead of throwing.
        if(DiagnosticFeeComments==null) DiagnosticFeeComments="";
        DiagnosticFeePreferred=Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("PrefDiagFee")));
        DiagnosticFeeRegular=Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("RegDiagFee")));
        DiagnosticFee =Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("DiagnosticFee")));
        String invoiceStatus = c.getString(c.getColumnIndex("InvoiceStatus"));

        String createdDate = c.getString(c.getColumnIndex("CreatedDate"));
        Log.i("ViewCart_DiagFee","DiagnoticFeeLabel-"+DiagnoticFeeLabel+"-DiagnosticFeePreferred-"+ DiagnosticFeePreferred+"-DiagnosticFeeRegular-"+DiagnosticFeeRegular+"-DiagnosticFee-"+DiagnosticFee+"-");

        Savings=Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("Savings")));
        isDefaultTemplate = c.getString(c.getColumnIndex("TemplateType"));

        PONumberLabel = c.getString(c.getColumnIndex("PONumberLabel"));
        PONumber = c.getString(c.getColumnIndex("PONumber"));

        cusNote = c.getString(c.getColumnIndex("GeneralNote"));
        techNote = c.getString(c.getColumnIndex("TechnicianNote"));

        // The double icon variants mark that a note exists; an empty or null note shows the plain
        // icon.
        if(cusNote != null && !cusNote.isEmpty()){
            Drawable drawable = getResources().getDrawable(R.drawable.icon_customer_notes_double);
            ivGeneralNote.setImageDrawable(drawable);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.icon_customer_notes);
            ivGeneralNote.setImageDrawable(drawable);
        }

        if(techNote != null && !techNote.isEmpty()){
            Drawable drawable = getResources().getDrawable(R.drawable.icon_technician_notes_double);
            ivTechnicianNote.setImageDrawable(drawable);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.icon_technician_notes);
            ivTechnicianNote.setImageDrawable(drawable);
        }
        SalesTaxCode = c.getString(c.getColumnIndex("SalesTaxCode"));
        SalesTaxPercentage = c.getFloat(c.getColumnIndex("SalesTaxPercentage"));
        SalesTaxPrice = c.getFloat(c.getColumnIndex("SalesTaxPrice"));
        SalesTaxRegularPrice = c.getFloat(c.getColumnIndex("SalesTaxRegularPrice"));
        SalesTaxPreferredPrice = c.getFloat(c.getColumnIndex("SalesTaxPreferredPrice"));
        ApplicableForST = (c.getInt(c.getColumnIndex("ApplicableForST")) == 1);
        ServiceAgreementName = c.getString(c.getColumnIndex("ServiceAgreementName"));
        PreferredColumnLabel = c.getString(c.getColumnIndex("PreferredColumnLabel"));
        if(PreferredColumnLabel == null)PreferredColumnLabel ="";
        String paymentMethod = c.getString(c.getColumnIndex("PaymentMethod"));
        String billingTerms = c.getString(c.getColumnIndex("BillingTerms"));
        if(paymentMethod == null)paymentMethod = "";

        IsServiceAgreements  = c.getInt(c.getColumnIndex("IsServiceAgreement"));
        DownPayment =  Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("DownPayment")));
        IsComplete = c.getInt(c.getColumnIndex("IsComplete"))==2;
        CouponAmount = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("CouponAmount")));
        CouponType = c.getString(c.getColumnIndex("CouponType"));
        PreferredCouponReduction = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("PreferredCouponReduction")));
        RegularCouponReduction = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("RegularCouponReduction")));
        CouponReduction = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("CouponReduction")));
        CouponCode = c.getString(c.getColumnIndex("CouponCode"));
        // Description and code are joined as "description (Coupon code)". Both coupon rows get the
        // same label, and setCartList decides which row, if any, is added.
        String couponLabel = c.getString(c.getColumnIndex("CouponDescription"))+" (Coupon "+CouponCode+")";
        tvCouponLabel.setText(couponLabel);
        tvCouponLabel1.setText(couponLabel);

        // CreatedDate is parsed as "yyyy-MM-dd HH:mm:ss" and reformatted as "MMMM d, yyyy - h:mm
        // a" in US English; if parsing fails, the raw stored text is shown unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date outputDate = sdf.parse(createdDate);
            SimpleDateFormat sdfOutput = new SimpleDateFormat("MMMM d, yyyy - h:mm a", Locale.US);
            createdDate = sdfOutput.format(outputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Street2 is included only when it is non-blank after trimming; otherwise it is dropped
        // together with its comma, so no empty ", ," appears.
        String serviceAddress = "";
        if (street2 != null)
        {
            street2 = street2.trim();
            if (!street2.equals(""))
            {
                serviceAddress = "Address: " + street1 + ", "
                        + street2 + ", " + city
                        + ", " + state + " "
                        + zip;
            }
            else
            {
                serviceAddress = "Address: " + street1 + ", " + city
                        + ", " + state + " " + zip;
            }
        }
        else
        {
            serviceAddress =  "Address: " + street1 + ", " + city
                    + ", " + state + " " + zip;
        }
        serviceAddress = serviceAddress.trim();
        // Strips what empty trailing parts leave behind. With street1 "S", city "C" and empty
        // state and zip, the text "Address: S, C,  " trims to "Address: S, C," and ends as
        // "Address: S, C".
        serviceAddress = trimTrailingCommasAndSpaces(serviceAddress);
        tvDate.setText("Date: "+createdDate);
        // The display name follows the dealer's customer-name priority order; when that comes back
        // blank, the name stored on the invoice is used.
        tvCustomerName.setText(new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(customerId));
        if(tvCustomerName.getText().toString().trim().equals(""))tvCustomerName.setText(customerName);
        tvAddress.setText(serviceAddress);
        tvPhoneEmail.setText("Phone: "+phone+" "+"Email: "+email);
        tvInvNo.setText("Inv No. "+invoiceNo);
        tvDiagRefNo.setText("Diagnostic Ref No. "+diagRefNo);
        // A non-empty label gets ". " appended, and the trim on the next use strips the space
        // again, so label "PO" and number "123" show as "PO.123". An empty label shows the number
        // alone.
        PONumberLabel = PONumberLabel.isEmpty()?"":PONumberLabel+". ";
        Log.i("PONumberLabel","PONumberLabel"+PONumberLabel);
        tvPOlabel.setText(PONumberLabel.trim() + PONumber);
        tvServiceCallType.setText("Service Call Type: "+InvoiceUtls.getServiceCallTypeName(this,c.getString(c.getColumnIndex("ServiceCallTypeID"))));
        c.close();
        // A null status and the literal text "null" are both treated as no status before the
        // custom-name lookup.
        if(invoiceStatus==null)invoiceStatus="";
        if(invoiceStatus.equals("null"))invoiceStatus="";
        // A dealer-defined name replaces the stored status when hvac_invoice_custom_status has a
        // matching OriginalStatusName; otherwise the stored status is shown as is.
        Cursor cursor = db.rawQuery("select CustomStatusName From hvac_invoice_custom_status where OriginalStatusName = ?",new String[]{invoiceStatus});
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            invoiceStatus = cursor.getString(cursor.getColumnIndex("CustomStatusName"));
            tvInvoiceStatus.setText("Invoice Status: "+invoiceStatus);
        }
        else
        {
            tvInvoiceStatus.setText("Invoice Status: "+invoiceStatus);
        }
        cursor.close();
        // A stored method of "Cash" ends as "Payment Method: Cash" after the loop below, while an
        // unlisted method such as "Voucher" stays "Payment Method:Voucher".
        tvPaymentMethod.setText("Payment Method:"+paymentMethod);
        tvBillingTerms.setText("Billing Terms:"+billingTerms);
        for (int i = 0; i < PAYMENT_METHODS.length; i++) {
            if (PAYMENT_METHODS[i].equals(paymentMethod)) {
                tvPaymentMethod.setText("Payment Method: " + paymentMethod);
            }
        }
        // The fee notes appear at 0.8 size in italics under the fee, or are removed from the
        // layout when empty.
        if (DiagnosticFeeComments.isEmpty()) {
            tvDiagnosticFeeComments.setVisibility(View.GONE);
        } else {
            String notes = "Notes: " + DiagnosticFeeComments;
            SpannableString span = new SpannableString(notes);
            span.setSpan(new RelativeSizeSpan((float) 0.8), 0, notes.length(), 0);
            span.setSpan(new StyleSpan(Typeface.ITALIC), 0, notes.length(), 0);
            tvDiagnosticFeeComments.setText(span);
        }

        String InvoiceFilePath = InvoiceUtls.getInvoiceFilePath(this);
        String creditCardSignature = "";
        // Every payment row for the invoice is walked and the last row the cursor returns wins, so
        // with several payments only that row's signature is shown.
        String qryCreditCardSignature = "Select CreditCardSignature from hvac_inv_payment where InvoiceID=?";
        Cursor creditCardSignatureCursor = db.rawQuery(qryCreditCardSignature, new String[]{InvoiceID});
        if (creditCardSignatureCursor != null) {
            if (creditCardSignatureCursor.moveToFirst()) {
                do {
                    creditCardSignature = creditCardSignatureCursor.getString(creditCardSignatureCursor.getColumnIndex("CreditCardSignature"));
                } while (creditCardSignatureCursor.moveToNext());
            }
        }
        creditCardSignatureCursor.close();

        // The card signature appears only when its file exists under
        // InvoiceUtls.getInvoiceFilePath; the three signatures below need only a non-empty stored
        // name.
        if (creditCardSignature != null && !creditCardSignature.equals("") && new File(InvoiceFilePath + creditCardSignature).exists()) {
            Bitmap authorizeCreditCardPaymentSignature = BitmapFactory.decodeFile(InvoiceFilePath + creditCardSignature);
            ivAuthorizeCreditCardPaymentSignature.setImageBitmap(authorizeCreditCardPaymentSignature);
            llAuthorizeCreditCardPaymentSignature.setVisibility(View.VISIBLE);
        }

        // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves the
        // image empty while its block is still made visible.
        if (authSignature != null && !authSignature.equals(""))
        {
            Bitmap workAuthSignature = BitmapFactory.decodeFile(InvoiceFilePath + authSignature);
            ivWorkAuthorizeSignature.setImageBitmap(workAuthSignature);
            llWorkAuthorizeSignature.setVisibility(View.VISIBLE);
        }

        if(satisfactionSignature != null && !satisfactionSignature.equals(""))
        {
            Bitmap workCompleteSignature = BitmapFactory.decodeFile(InvoiceFilePath + satisfactionSignature);
            ivWorkCompletedSignature.setImageBitmap(workCompleteSignature);
            llWorkCompletedSignature.setVisibility(View.VISIBLE);
        }

        if(serviceAgrSignature != null && !serviceAgrSignature.equals(""))
        {
            Bitmap saSignature = BitmapFactory.decodeFile(InvoiceFilePath + serviceAgrSignature);
            ivSASignature.setImageBitmap(saSignature);
            llSASignature.setVisibility(View.VISIBLE);
        }
        // The finance-conditions note appears only for financed invoices, matching the /mo*
        // markers that setCartList adds.
        if(IsFinanceApplicable==1)
        {
            this.findViewById(R.id.tv_finance_condition_apply).setVisibility(View.VISIBLE);
        }
        db.close();
    }

    /**
     * Rebuilds the cart table from hvac_inv_invoice_cart and computes the totals shown under it.
     * Per line, it sums charged, preferred and regular amounts for accepted lines and, separately,
     * the taxable subtotals. After the loop it adds the diagnostic fee, applies the coupon
     * according to DiagnosticReportID, adds the stored tax, derives savings and amount owed, and
     * fills the total rows for one of four column layouts. It must run after setInvoiceDetails,
     * whose fields it reads.
     */
    @SuppressWarnings("unused")
    public void setCartList()
    {
        // Clearing also detaches the layout rows held in fields, which lets them be added again
        // below without addView rejecting a view that already has a parent; rowHead goes back
        // first.
        tableCartItems.removeAllViews();
        // The first header shows the preferred column label with "(Per Qty)" on a second line; the
        // second repeats the bare label.
        tvPrefferredAmountLabel.setText(PreferredColumnLabel+"\n(Per Qty)");
        tvPrefferredAmountLabel1.setText(""+PreferredColumnLabel);
        TableRow.LayoutParams params1;
        tableCartItems.addView(rowHead);

        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Extended prices are computed in SQL as unit price times quantity. Price is 0 for
        // declined lines, while PriceForDeclined carries their amount and is NULL for accepted
        // lines because its CASE has no ELSE. Lines come back in CartListOrder.
        String query = "SELECT CartID,RepairName,TaskIDFK,CartListOrder,CartID,IsTaxable,ItemType,TaskID,TaskIDFK,BundleID,Description,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined, IsDeclined, DeclinedText, Comments,IsDiscApplied,ServAgrMasterPID ,DiscPerc FROM hvac_inv_invoice_cart WHERE InvoiceID =? ORDER BY CartListOrder ASC";
        float TotalPrice = 0,TotalRegularPrice=0,TotalPreferredPrice=0;
        float TaxableSubTotal = 0,TaxablePreferredSubTotal = 0,TaxableRegularSubTotal = 0;
        Cursor c = db.rawQuery(query, new String[]{InvoiceID});
        Log.e("ViewCart Cart Count:", "c:"+c.getCount());
        if (c.moveToFirst())
        {
            do
            {
                String CartID = c.getString(c.getColumnIndex("CartID"));
                String RepairName = c.getString(c.getColumnIndex("RepairName"));
                String ItemType = c.getString(c.getColumnIndex("ItemType"));
                String RepairTaskIDFK = c.getString(c.getColumnIndex("TaskIDFK"));
                c.getString(c.getColumnIndex("BundleID"));
                String TaskID = c.getString(c.getColumnIndex("TaskID"));
                String Description = c.getString(c.getColumnIndex("Description"));
                String Comments = c.getString(c.getColumnIndex("Comments"));
                String SystemName = c.getString(c.getColumnIndex("SystemName"));
                float PreferredPrice = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("PreferredPrice")));
                float PriceForDeclined = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("PriceForDeclined")));
                float RegularPrice = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("RegularPrice")));
                float Price = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("Price")));

                float RegularUnitPrice = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("RegularUnitPrice")));
                float PreferredUnitPrice = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("PreferredUnitPrice")));
                float Quantity = Utls.roundOffNumberToFloat(c.getFloat(c.getColumnIndex("Quantity")));

                String DeclinedText = c.getString(c.getColumnIndex("DeclinedText"));

                int IsDeclinedINT = c.getInt(c.getColumnIndex("IsDeclined"));
                int IsTaxable = c.getInt(c.getColumnIndex("IsTaxable"));

                boolean IsDeclined = IsDeclinedINT == 1;
                boolean IsOntheFly;
                if(RepairName==null)RepairName="";

                // Only the exact repair name "On the Fly" marks a line as on-the-fly, and the flag
                // is passed to the part details dialog.
                IsOntheFly = RepairName.equals("On the Fly");

                // When the dealer shows only preferred prices for agreements, agreement lines lose
                // their regular price before it reaches the regular total and the taxable regular
                // subtotal. An exception here is logged and the prices are left unchanged.
                try {
                    if(ItemType.equalsIgnoreCase("Service Agreement") && Dealer.getInstance(this).getIsDispSAPrefOnlyInvoice()==1){
                        RegularPrice = 0;
                        RegularUnitPrice = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String ServAgrMasterPID = c.getString(c.getColumnIndex("ServAgrMasterPID"));
                int IsDiscApplied = c.getInt(c.getColumnIndex("IsDiscApplied"));
                String DiscPerc = c.getString(c.getColumnIndex("DiscPerc"));

                // Declined lines are left out of the three totals but still get a row. Each
                // operand passes through Utls.roundOffNumberToFloat before adding, so the running
                // totals are re-rounded on every line.
                if(!IsDeclined)
                {
                    TotalRegularPrice =  Utls.roundOffNumberToFloat(TotalRegularPrice) + Utls.roundOffNumberToFloat(RegularPrice);
                    TotalPreferredPrice = Utls.roundOffNumberToFloat(TotalPreferredPrice) + Utls.roundOffNumberToFloat(PreferredPrice);
                    TotalPrice = Utls.roundOffNumberToFloat(TotalPrice) + Utls.roundOffNumberToFloat(Price);
                }
                float titleTextSize = getResources().getDimensionPixelSize(R.dimen.invoice_view_tblcustomfielditem_tv_text);
                TableRow row = new TableRow(this);
                row.setBackgroundColor(Color.WHITE);
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = 1;
                row.setLayoutParams(lp);

                params1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);

                TextView tvTask = new TextView(this);
                tvTask.setTextColor(Color.BLACK);
                // Part lines become underlined links to PartDetailsDialog only when the dealer
                // allows part costs in the app; the listener captures this line's CartID, TaskIDFK
                // and on-the-fly flag.
                if (ItemType.equalsIgnoreCase("Item") && Dealer.getInstance(this).getIsDispPartCostOnApp() == 1) {
                    tvTask.setPaintFlags(tvTask.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    tvTask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PartDetailsDialog(ViewInvoice.this, ViewInvoice.this, RepairTaskIDFK, CartID, IsOntheFly).show();
                        }
                    });
                }
                tvTask.setText(TaskID);
                tvTask.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvTask.setPadding(10, 10, 10, 10);
                tvTask.setLayoutParams(params1);
                row.addView(tvTask);

                TextView tvDescription = new TextView(this);
                tvDescription.setLineSpacing(1,1.2f);
                tvDescription.setTextColor(Color.BLACK);
                // For declined
                if (PriceForDeclined==0)
                {
                    // Accepted lines and any declined line whose amount is zero take this branch.
                    // Notes become a red italic "Notes:" line and an agreement discount becomes a
                    // smaller italic line. With a 10-character description and comment text
                    // "\nNotes: ok" (10 characters), the red span covers 10 to 20 and the discount
                    // span starts at 20.
                    String mainText = Description.trim();
                    String commentText = "";
                    if(Comments!=null)
                    {
                        commentText =Comments.trim();
                        // Blank comments and the literal text "null" add nothing.
                        if(!commentText.equalsIgnoreCase("") && !commentText.equalsIgnoreCase("null"))
                            commentText = "\nNotes: "+commentText;
                        else
                            commentText = "";
                    }

                    String discountText = "";
                    // The discount note needs IsDiscApplied of 1, a ServAgrMasterPID other than
                    // "0", and the agreement's display setting equal to 1; it names the agreement
                    // and shows DiscPerc as stored.
                    if (IsDiscApplied == 1 && !ServAgrMasterPID.equalsIgnoreCase("0")) {
                        if(InvoiceUtls.IsDisplaySADiscPercInv(this, ServAgrMasterPID)==1)
                            discountText = "\n( "+ InvoiceUtls.getServiceAgreementName(this, ServAgrMasterPID) +" - "+DiscPerc+"% Discount )";
                    }
                    SpannableString span = new SpannableString(mainText + commentText + discountText);
                    if(commentText.length()!=0){
                        span.setSpan(new StyleSpan(Typeface.ITALIC), mainText.length(),  mainText.length() + commentText.length(), 0);
                        span.setSpan(new ForegroundColorSpan(Color.RED), mainText.length(),  mainText.length() + commentText.length(), 0);
                    }
                    if(discountText.length()!=0){
                        span.setSpan(new RelativeSizeSpan((float) 0.8), mainText.length() +  commentText.length(),  mainText.length() +  commentText.length() + discountText.length(), 0);
                        span.setSpan(new StyleSpan(Typeface.ITALIC), mainText.length() +  commentText.length(),  mainText.length() +  commentText.length() + discountText.length(), 0);
                    }
                    tvDescription.setText(span);
                }
                else
                {
                    // Declined lines with an amount are built as HTML. The raw float is
                    // concatenated after "$", so 120.5 shows as "$120.5" rather than going through
                    // the currency formatter, and financed invoices add the monthly figure from
                    // calculateFinanceMonthlyAmount.
                    if (IsFinanceApplicable == 1) {
                        Description += "<font color='red'> ($" + PriceForDeclined + " or  " + calculateFinanceMonthlyAmount(PriceForDeclined) + "/mo*)</font>";
                    } else {
                        Description += "<font color='red'> ($" + PriceForDeclined + ")</font>";
                    }
                    String commentText;
                    if(Comments!=null)
                    {
                        commentText = "<font color='red'><br/><i>Notes: "+Comments.trim()+"</i></font>";
                    }
                    else
                    {
                        commentText = "";
                    }
                    SpannableString span;
                    if(Comments != null && Comments.length() > 0)
                    {
                        span = new SpannableString(Description + commentText);
                    }
                    else
                    {
                        span = new SpannableString(Description);
                    }
                    if(commentText.length()!=0)
                    {
                        span.setSpan(new RelativeSizeSpan((float) 0.8), 0,  span.length(), 0);
                    }
                    // Html.fromHtml parses the plain text of span, so the red colour, italics and
                    // line break come from the HTML tags rather than from span objects.
                    tvDescription.setText(Html.fromHtml(""+span),TextView.BufferType.SPANNABLE);
                }
                try
                {
                    // When the invoice came from a proposal and this line's text contains the
                    // proposal number, that number is underlined and tapping the line opens the
                    // proposal. If the text contains "#" anywhere, "#" is put before the number
                    // before underlining. Exceptions, including a null ESMProposalID, are only
                    // logged and the row is still built.
                    if (!ESMProposalID.isEmpty())
                    {
                        String ProposalNumber = ESMUtils.getProposalNumber(this, ESMProposalID);
                        if (!ProposalNumber.isEmpty() && tvDescription.getText().toString().contains(ProposalNumber)) {
                            if (tvDescription.getText().toString().contains("#")) {
                                ProposalNumber = "#" + ProposalNumber;
                            }
                            InvoiceUtls.setUnderLineText(tvDescription, ProposalNumber, 1, 1);
                            tvDescription.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String ProposalOptionSelectedID = ESMUtils.getProposalOptionSelected(ViewInvoice.this, ESMProposalID);
                                    // With no selected option recorded there is nothing to open,
                                    // so the tap does nothing.
                                    if (ProposalOptionSelectedID.isEmpty()) {
                                        return;
                                    }
                                    // The proposal and option IDs are stored in shared preferences
                                    // before launch. The target screen depends on whether the
                                    // proposal is new-style or custom, and only the other screen
                                    // gets the enable_back extra.
                                    ESMUtils.setSharedPreference(ViewInvoice.this, ESMProposalID, ProposalOptionSelectedID);
                                    Intent intent;
                                    if (ESMUtils.isNewWayProposal(ViewInvoice.this, ESMProposalID) || ESMUtils.isCustomProposal(ViewInvoice.this, ESMProposalID) == 1) {
                                        intent = new Intent(ViewInvoice.this, ESMViewProposalNew.class);
                                    } else {
                                        intent = new Intent(ViewInvoice.this, ESMProposalInvoice.class);
                                        intent.putExtra("enable_back", true);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvDescription.setPadding(10, 10, 10, 10);
                tvDescription.setMaxWidth(getResources().getDimensionPixelSize(R.dimen._300dp));
                tvDescription.setLayoutParams(params1);
                row.addView(tvDescription);

                TextView tvSystemName = new TextView(this);
                tvSystemName.setTextColor(Color.BLACK);
                tvSystemName.setText(SystemName);
                tvSystemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvSystemName.setPadding(10, 10, 10, 10);
                tvSystemName.setLayoutParams(params1);
                row.addView(tvSystemName);

                // The tick is the default and becomes a cross for lines that are not taxable. Only
                // accepted lines add to the taxable subtotals, so a declined taxable line keeps
                // its tick but adds nothing.
                ImageView ivTaxable = new ImageView(this);
                ivTaxable.setPadding(10, 10, 10, 10);
                ivTaxable.setLayoutParams(params1);
                ivTaxable.setImageResource(R.drawable.ic_done_green_24dp);
                if(IsTaxable == 0){
                    ivTaxable.setImageResource(R.drawable.ic_close_red_24dp);
                } else
                {
                    if(!IsDeclined){
                        // Agreement lines count as taxable only when sales tax applies to "BOTH"
                        // or "SA". Otherwise the tick changes to a cross. A null
                        // SalesTaxApplicableFor matches neither value here.
                        if((IsTaxable==-1 ||IsTaxable==1)&&(ItemType.equals("Service Agreement")))
                        {
                            if("BOTH".equals(SalesTaxApplicableFor)||"SA".equals(SalesTaxApplicableFor))
                            {
                                TaxableRegularSubTotal =  Utls.roundOffNumberToFloat(TaxableRegularSubTotal) + Utls.roundOffNumberToFloat(RegularPrice);
                                TaxablePreferredSubTotal = Utls.roundOffNumberToFloat(TaxablePreferredSubTotal) + Utls.roundOffNumberToFloat(PreferredPrice);
                                TaxableSubTotal = Utls.roundOffNumberToFloat(TaxableSubTotal) + Utls.roundOffNumberToFloat(Price);

                            }
                            else {
                                ivTaxable.setImageResource(R.drawable.ic_close_red_24dp);
                            }
                        }
                        else
                        {
                            // Any other taxable line is added, including an agreement line whose
                            // IsTaxable is neither -1 nor 1.
                            TaxableRegularSubTotal =  Utls.roundOffNumberToFloat(TaxableRegularSubTotal) + Utls.roundOffNumberToFloat(RegularPrice);
                            TaxablePreferredSubTotal = Utls.roundOffNumberToFloat(TaxablePreferredSubTotal) + Utls.roundOffNumberToFloat(PreferredPrice);
                            TaxableSubTotal = Utls.roundOffNumberToFloat(TaxableSubTotal) + Utls.roundOffNumberToFloat(Price);
                        }
                    }
                    if(ItemType.equalsIgnoreCase("Bundle"))
                    {
                        if(IsTaxable==0) ivTaxable.setImageResource(R.drawable.ic_close_red_24dp);
                    }
                }
                // Hidden per row as well, with INVISIBLE so the cell still takes space and the
                // columns stay aligned.
                if(Dealer.getInstance(this).getInvDisplayTaxCol()==0){
                    ivTaxable.setVisibility(View.INVISIBLE);
                    this.findViewById(R.id.tv_istaxable_header).setVisibility(View.INVISIBLE);
                }
                row.addView(ivTaxable);

                TextView tvQuantity = new TextView(this);
                tvQuantity.setGravity(Gravity.CENTER_HORIZONTAL);
                tvQuantity.setTextColor(Color.BLACK);
                tvQuantity.setText(Quantity+"");
                tvQuantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvQuantity.setPadding(10, 10, 10, 10);
                tvQuantity.setLayoutParams(params1);
                row.addView(tvQuantity);

                // tvRegularUnitPrice and tvRegularPrice are given preferred amounts, while
                // tvPreferredUnitPrice and tvPreferredPrice are given regular ones. The unit price
                // cells are added GONE, so each row shows extended prices only.
                String PreferredUnitPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(PreferredUnitPrice);
                TextView tvRegularUnitPrice = new TextView(this);
                tvRegularUnitPrice.setTextColor(Color.BLACK);
                tvRegularUnitPrice.setGravity(Gravity.RIGHT);
                tvRegularUnitPrice.setText(PreferredUnitPriceString);
                tvRegularUnitPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvRegularUnitPrice.setPadding(10, 10, 10, 10);
                tvRegularUnitPrice.setLayoutParams(params1);
                tvRegularUnitPrice.setVisibility(View.GONE);
                row.addView(tvRegularUnitPrice);

                String RegularUnitPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(RegularUnitPrice);
                TextView tvPreferredUnitPrice = new TextView(this);
                tvPreferredUnitPrice.setTextColor(Color.BLACK);
                tvPreferredUnitPrice.setBackgroundColor(0xffeeeeee);
                tvPreferredUnitPrice.setGravity(Gravity.RIGHT);
                tvPreferredUnitPrice.setText(RegularUnitPriceString);
                tvPreferredUnitPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvPreferredUnitPrice.setPadding(10, 10, 10, 10);
                tvPreferredUnitPrice.setLayoutParams(params1);
                tvPreferredUnitPrice.setVisibility(View.GONE);
                row.addView(tvPreferredUnitPrice);

                String PreferredPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(PreferredPrice);
                TextView tvRegularPrice = new TextView(this);
                tvRegularPrice.setTextColor(Color.BLACK);
                tvRegularPrice.setGravity(Gravity.RIGHT);
                tvRegularPrice.setText(PreferredPriceString);
                tvRegularPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvRegularPrice.setPadding(10, 10, 10, 10);
                tvRegularPrice.setLayoutParams(params1);
                row.addView(tvRegularPrice);

                String RegularPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(RegularPrice);
                TextView tvPreferredPrice = new TextView(this);
                tvPreferredPrice.setTextColor(Color.BLACK);
                tvPreferredPrice.setBackgroundColor(0xffeeeeee);
                tvPreferredPrice.setGravity(Gravity.RIGHT);
                tvPreferredPrice.setText(RegularPriceString);
                tvPreferredPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                tvPreferredPrice.setPadding(10, 10, 10, 10);
                tvPreferredPrice.setLayoutParams(params1);
                row.addView(tvPreferredPrice);

                String PriceString = NumberFormat.getCurrencyInstance(Locale.US).format(Price);
                // This branch sets what the two amount cells show. In the single-column layout
                // (template not "Double"), tvRegularPrice is hidden and tvPreferredPrice shows the
                // charged Price. In the double layout with an agreement, tvRegularPrice shows
                // Price and tvPreferredPrice keeps the regular amount. In the double layout
                // without one, tvPreferredPrice shows Price and tvRegularPrice keeps the preferred
                // amount.
                if(IsServiceAgreements==1)
                {
                    if(!isDefaultTemplate.equals("Double"))
                    {
                        //Service Agrrement & Default(Show one column)
                        tvPreferredUnitPrice.setBackgroundColor(0xeeeeee);
                        // A colour int with no alpha byte, such as 0xccccff or 0xeeeeee, is fully
                        // transparent on Android, while 0xffeeeeee is opaque light grey; both
                        // forms are used throughout these branches.
                        tvRegularUnitPrice.setBackgroundColor(0xccccff);
                        tvPreferredPrice.setBackgroundColor(0xccccff);
                        tvRegularPrice.setVisibility(View.INVISIBLE);
                        tvPreferredPrice.setText(PriceString);
                    }
                    else
                    {
                        //Service Agrrement & Double(Show two column)
                        tvPreferredUnitPrice.setBackgroundColor(0xeeeeee);
                        tvRegularUnitPrice.setBackgroundColor(0xffeeeeee);
                        tvPreferredPrice.setBackgroundColor(0xeeeeee);
                        tvRegularPrice.setBackgroundColor(0xffeeeeee);
                        tvRegularPrice.setText(PriceString);
                    }
                }
                else
                {
                    if(!isDefaultTemplate.equals("Double"))
                    {
                        //Not Service Agreement but Saved As Default (Show one column)
                        tvPreferredUnitPrice.setBackgroundColor(0xeeeeee);
                        tvRegularUnitPrice.setBackgroundColor(0xeeeeee);
                        tvPreferredPrice.setBackgroundColor(0xeeeeee);
                        tvRegularPrice.setVisibility(View.INVISIBLE);
                        tvPreferredPrice.setText(PriceString);
                    }
                    else
                    {
                        tvPreferredUnitPrice.setBackgroundColor(0xffeeeeee);
                        tvRegularUnitPrice.setBackgroundColor(0xeeeeee);
                        tvPreferredPrice.setBackgroundColor(0xffeeeeee);
                        tvRegularPrice.setBackgroundColor(0xeeeeee);
                        tvPreferredPrice.setText(PriceString);
                    }
                }

                // Declined lines replace both amount cells with a red "DECLINED"; tapping either
                // one shows the stored DeclinedText in ViewSignatureDialog.
                if(IsDeclined)
                {
                    tvPreferredPrice.setText("DECLINED");
                    tvPreferredPrice.setTextColor(Color.RED);
                    tvPreferredPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ViewSignatureDialog(ViewInvoice.this,DeclinedText).show();
                        }
                    });

                    tvRegularPrice.setText("DECLINED");
                    tvRegularPrice.setTextColor(Color.RED);
                    tvRegularPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new ViewSignatureDialog(ViewInvoice.this,DeclinedText).show();
                        }
                    });
                }

                tableCartItems.addView(row);
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();

        // A blank stored label falls back to "Diagnostic Fee".
        tvDiagnosticFeeLabel.setText(DiagnoticFeeLabel.trim().equals("")?"Diagnostic Fee":DiagnoticFeeLabel);
        String diagFee = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFee);
        String diagFeePre = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeePreferred);
        String diagFeeReg = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeeRegular);
        Log.i("ViewCart_DiagFee_cart","DiagnoticFeeLabel-"+DiagnoticFeeLabel+"-DiagnosticFeePreferred-"+ DiagnosticFeePreferred+"-DiagnosticFeeRegular-"+DiagnosticFeeRegular+"-DiagnosticFee-"+DiagnosticFee+"-");
        // The fee row is shown only for invoices not created from a proposal, while the fee is
        // added to all three totals below in either case.
        if(!InvoiceUtls.IsInvoiceCreatedFromESMProposal(this,InvoiceID))
        {
            tableCartItems.addView(rowDiagnosticFee);
        }
        TotalPreferredPrice = TotalPreferredPrice + DiagnosticFeePreferred;
        TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
        TotalPrice = TotalPrice + DiagnosticFee;
        Boolean TaxableDiag = false;

        // A null applicability becomes empty here so the equals calls do not throw; only "BOTH" or
        // "DIAGFEE" makes the fee eligible for tax.
        if(SalesTaxApplicableFor==null)SalesTaxApplicableFor="";
        if(SalesTaxApplicableFor.equals("BOTH")||SalesTaxApplicableFor.equals("DIAGFEE"))
        {
            TaxableDiag= true;
        }
        // The condition reduces to: the fee is eligible and the invoice's diagnostic taxable value
        // is -1 or 1. With applicability "DIAGFEE" and value 1, the three fees join the taxable
        // subtotals; with value 0 they do not. The helper is queried up to twice.
        if(TaxableDiag&&InvoiceUtls.IsDiagnosticTaxableOnInvoice(this,InvoiceID)==-1||InvoiceUtls.IsDiagnosticTaxableOnInvoice(this,InvoiceID)==1&& TaxableDiag)
        {
            TaxableRegularSubTotal = Utls.roundOffNumberToFloat(TaxableRegularSubTotal) + DiagnosticFeeRegular;
            TaxablePreferredSubTotal = Utls.roundOffNumberToFloat(TaxablePreferredSubTotal) + DiagnosticFeePreferred;
            TaxableSubTotal = Utls.roundOffNumberToFloat(TaxableSubTotal) + DiagnosticFee;
        }
        // For report ID "55" the coupon comes off before sales tax is added, so it lowers the
        // subtotal that is shown as taxable. For "52" it comes off after tax, further down. A null
        // DiagnosticReportID does not match here, and the null check to "" only runs
        // further down.
        if ("55".equals(DiagnosticReportID)) {
            TotalPrice = TotalPrice - CouponReduction;
            TotalPreferredPrice = TotalPreferredPrice - PreferredCouponReduction;
            TotalRegularPrice = TotalRegularPrice - RegularCouponReduction;
            // The taxable subtotals drop by the coupon only when TaxableSubTotal is at least
            // CouponReduction. With taxable 30 and coupon 50, they stay at 30 while the totals
            // fall by 50.
            if (TaxableSubTotal >= CouponReduction) {
                TaxableSubTotal = TaxableSubTotal - CouponReduction;
                TaxablePreferredSubTotal = TaxablePreferredSubTotal - PreferredCouponReduction;
                TaxableRegularSubTotal = TaxableRegularSubTotal - RegularCouponReduction;
            }
                Log.i("DiagnosticReportID-55", "TotalPrice-" + TotalPrice + " TotalPreferredPrice-" + TotalPreferredPrice + " TotalRegularPrice-" + TotalRegularPrice + "\n CouponReduction "+CouponReduction+"-PreferredCouponReduction"+PreferredCouponReduction+"RegularCouponReduction"+RegularCouponReduction);
        }
        String TotalPrefferedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPrice);
        String TotalRegularPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(TotalRegularPrice);
        String TotalPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPrice);
        String TaxableSubTotalPrefferedAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxablePreferredSubTotal);
        String TaxableSubTotalRegularAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableRegularSubTotal);
        String TaxableSubTotalPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableSubTotal);

        // The dealer's sales tax settings decide further down whether the sales tax row is added.
        Bundle dealerSalesTaxDetails; dealerSalesTaxDetails=InvoiceUtls.getDealerSalesTaxSettings(this);
        if(SalesTaxCode==null)SalesTaxCode="";
        String strSalesTax = "Sales Tax";

        // The label is built as "Sales Tax (code) - percent%", with each part included only when
        // present. Code "CTY" and 8.25 give "Sales Tax (CTY) - 8.25%", and a percentage of 7
        // prints as "7.0" because the float is concatenated.
        if(!SalesTaxCode.isEmpty())
            strSalesTax = "Sales Tax" + " " + "("+SalesTaxCode+")";
        if(DiagnosticReportID==null)DiagnosticReportID="";
        float TaxPreferredPrice=0,TaxRegularPrice=0,TaxPrice=0;
        // The tax added is the stored amount from the master row for every DiagnosticReportID.
        if(DiagnosticReportID.equals("55"))
        {
            TaxPreferredPrice=SalesTaxPreferredPrice;
            TaxRegularPrice=SalesTaxRegularPrice;
            TaxPrice=SalesTaxPrice;
        }
        else
        {
            TaxPreferredPrice=SalesTaxPreferredPrice;
            TaxRegularPrice=SalesTaxRegularPrice;
            TaxPrice=SalesTaxPrice;
        }
        TotalPrice = TotalPrice + TaxPrice;
        TotalPreferredPrice = TotalPreferredPrice + TaxPreferredPrice;
        TotalRegularPrice = TotalRegularPrice + TaxRegularPrice;
        if(SalesTaxPercentage!=0)
        {
            strSalesTax =strSalesTax +" - "+SalesTaxPercentage + "%";
        }
        tvSalesTaxLabel.setText(strSalesTax);

        // Rounds twice: first to three decimals via round(x*1000)/10, then to cents. For 12.3449,
        // 12344.9 rounds to 12345, dividing by ten gives 1234.5, which rounds to 1235, giving
        // 12.35 where a single rounding would give 12.34.
        double SalesTaxPreferredTotal = Math.round(Math.round(TaxPreferredPrice*Math.pow(10,3))/Math.pow(10,1))/Math.pow(10,2);
        double SalesTaxPriceTotal = Math.round(Math.round(TaxPrice*Math.pow(10,3))/Math.pow(10,1))/Math.pow(10,2);
        String SalesTaxPreferredPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(SalesTaxPreferredTotal);
        // The regular tax is formatted without the double rounding; the currency formatter rounds
        // it to cents using half-even rounding.
        String SalesTaxRegularPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(TaxRegularPrice);
        String SalesTaxPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(SalesTaxPriceTotal);
        // Here only TaxableSubTotal is reduced, and only when it is strictly greater than the
        // coupon. The displayed taxable amounts come from salesTaxMap further down, not from these
        // sums.
        if(DiagnosticReportID.equals("52")) {
            TotalPrice = TotalPrice - CouponReduction;
            TotalPreferredPrice = TotalPreferredPrice - PreferredCouponReduction;
            TotalRegularPrice = TotalRegularPrice - RegularCouponReduction;
            if(TaxableSubTotal >  CouponReduction){
                TaxableSubTotal = TaxableSubTotal - CouponReduction;
            }
            Log.i("DiagnosticReportID-52", "TotalPrice-" + TotalPrice + " TotalPreferredPrice-" + TotalPreferredPrice + " TotalRegularPrice-" + TotalRegularPrice );
        }

        double TotalPreferredPriceTotal = Math.round(Math.round(TotalPreferredPrice*Math.pow(10,3))/Math.pow(10,1))/Math.pow(10,2);
        String PreferredTotalPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPriceTotal);

        double RegularTotalPriceTotal = Math.round(Math.round(TotalRegularPrice*Math.pow(10,3))/Math.pow(10,1))/Math.pow(10,2);
        String RegularTotalPriceString = NumberFormat.getCurrencyInstance(Locale.US).format(RegularTotalPriceTotal);

         // totalPrice passes the full float into the currency formatter, while the preferred and
         // regular total strings go through the double rounding above.
         totalPrice = "" + NumberFormat.getCurrencyInstance(Locale.US).format(TotalPrice);
        // Savings compares the charged total with the regular total for agreement customers and
        // with the preferred total otherwise. Regular 500 and total 420 give 80 saved, while total
        // 500 and preferred 450 give 50 of missed savings.
        if(IsServiceAgreements==1)
        {
            Savings = Utls.roundOffNumberToFloat(TotalRegularPrice) - Utls.roundOffNumberToFloat(TotalPrice);
        }
        else
        {
           Savings = Utls.roundOffNumberToFloat(TotalPrice) - Utls.roundOffNumberToFloat(TotalPreferredPrice);
        }
        String strSavingsLabel = (IsServiceAgreements==1?" Savings on this Invoice":" Missed Savings on this Invoice");
        tvSavingsLabel.setText(ServiceAgreementName + strSavingsLabel);
        String savingAmount = NumberFormat.getCurrencyInstance(Locale.US).format(Savings);
        tvSavingAmount.setText(savingAmount);

        String DownPaymentString = NumberFormat.getCurrencyInstance(Locale.US).format(DownPayment);
        // A down payment above the total makes the owed amount negative and sets IsExcessPayment;
        // a total of 300 with 350 down owes -50.
        float AmountOwedf = TotalPrice - DownPayment;
        String AmountOwedString = NumberFormat.getCurrencyInstance(Locale.US).format(AmountOwedf);
        if(AmountOwedf<0)
            IsExcessPayment = true;

        String PreferredCouponAmount = "-"+NumberFormat.getCurrencyInstance(Locale.US).format(PreferredCouponReduction);
        String RegularCouponAmount = "-"+NumberFormat.getCurrencyInstance(Locale.US).format(RegularCouponReduction);
        // This local String hides the float field of the same name, which is why the field is
        // reached as this.CouponAmount below.
        String CouponAmount = "-"+NumberFormat.getCurrencyInstance(Locale.US).format(this.CouponReduction);

        Bundle salesTaxMap = new Bundle();
        // With a nonzero coupon and ApplicableForST false, tax figures come from the coupon-aware
        // calculation, fed the three reductions and the coupon's amount, type and code; otherwise
        // they come from the plain one. Only the taxable amounts are read from the result.
        if(this.CouponReduction !=0 && !ApplicableForST) {
            Bundle couponBundle = new Bundle();
            couponBundle.putFloat("CouponTotalPreferredPrice", PreferredCouponReduction);
            couponBundle.putFloat("CouponTotalRegularPrice",  RegularCouponReduction);
            couponBundle.putFloat("CouponTotalPrice",  this.CouponReduction);
            couponBundle.putFloat("CouponAmount",  this.CouponAmount);
            salesTaxMap = InvoiceUtls.calculateSalesTax(this,InvoiceID, this.CouponType, couponBundle, this.CouponCode);
        }else{
            salesTaxMap = InvoiceUtls.calculateSalesTax(this,InvoiceID);
        }
        // Bundle.getFloat returns 0 for a missing key, so an absent figure shows as $0.00. The
        // taxable subtotal rows show these values, not the loop sums.
        float f = Utls.roundOffNumberToFloat( salesTaxMap.getFloat("TaxablePrefferedPrice"));
        String TaxablePrefferedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(f);
        f = Utls.roundOffNumberToFloat(salesTaxMap.getFloat("TaxableRegularPrice"));
        String TaxableRegularPrice = NumberFormat.getCurrencyInstance(Locale.US).format(f);
        f = Utls.roundOffNumberToFloat(salesTaxMap.getFloat("TaxablePrice"));
        String TaxablePrice = NumberFormat.getCurrencyInstance(Locale.US).format(f);

        // Four layouts follow. In the single-column ones, the left cells are hidden, the right
        // cells carry charged amounts, down payment and amount owed, and savings are hidden. In
        // the double-column ones, agreement customers get charged amounts on the left and regular
        // ones on the right, while others get preferred amounts on the left and charged ones on
        // the right.
        if(IsServiceAgreements==1)
        {
            if(!isDefaultTemplate.equals("Double"))
            { //Show one column in service agreement
                tvPrefferredAmountLabel1.setVisibility(View.INVISIBLE);
                tvAmountLabel.setBackgroundColor(0xccccff);
                tvAmountLabel1.setBackgroundColor(0xccccff);
                tvDiagnosticFee1.setBackgroundColor(0xccccff);
                tvSubTotalAmount.setBackgroundColor(0xccccff);
                tvSalesTaxAmount1.setBackgroundColor(0xccccff);
                tvTotalAmount.setBackgroundColor(0xccccff);
                tvTaxableSubTotalAmount.setBackgroundColor(0xccccff);
                tvDownPayment1.setBackgroundColor(0xccccff);
                tvAmountOwed1.setBackgroundColor(0xccccff);
                tvCouponAmount.setBackgroundColor(0xccccff);
                tvCouponAmount1.setBackgroundColor(0xccccff);

                //Hide old column
                tvDiagnosticFee0.setVisibility(View.INVISIBLE);
                tvDiagnosticFee1.setText(diagFee);
                tvSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                tvSubTotalAmount.setText(TotalPriceString);
                tvTaxableSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                tvTaxableSubTotalAmount.setText(TaxablePrice);
                tvSalesTaxAmount0.setVisibility(View.INVISIBLE);
                tvSalesTaxAmount1.setText(SalesTaxPriceString);
                tvTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                if(isFinanceAccepted) {
                    tvTotalAmount.setText(totalPrice + "\n or \n" + calculateFinanceMonthlyAmount(TotalPrice) + "/mo*");
                }else{
                    tvTotalAmount.setText(totalPrice);
                }
                tvDownPayment0.setText("");
                tvAmountOwed0.setText("");
                tvDownPayment1.setText(DownPaymentString);
                tvAmountOwed1.setText(AmountOwedString);
                // The agreement single-column layout shows the preferred coupon reduction in both
                // coupon cells, while the non-agreement one below shows the regular reduction.
                tvCouponAmount.setText(PreferredCouponAmount);
                tvCouponAmount1.setText(PreferredCouponAmount);
                tvPrefferedCouponAmount.setVisibility(View.INVISIBLE);
                tvPrefferedCouponAmount1.setVisibility(View.INVISIBLE);
                tvSavingAmount.setVisibility(View.INVISIBLE);
                tvSavingsLabel.setVisibility(View.INVISIBLE);
            }
            else
            { //Show Two column in service agreement
                tvPrefferredAmountLabel.setBackgroundColor(0xffeeeeee);
                tvPrefferredAmountLabel1.setBackgroundColor(0xffeeeeee);
                tvAmountLabel.setBackgroundColor(0xeeeeee);
                tvAmountLabel1.setBackgroundColor(0xeeeeee);
                tvDiagnosticFee0.setBackgroundColor(0xffeeeeee);
                tvDiagnosticFee1.setBackgroundColor(0xeeeeee);
                tvSubTotalPrefferedAmount.setBackgroundColor(0xffeeeeee);
                tvSubTotalAmount.setBackgroundColor(0xeeeeee);
                tvTaxableSubTotalPrefferedAmount.setBackgroundColor(0xffeeeeee);
                tvTaxableSubTotalAmount.setBackgroundColor(0xeeeeee);
                tvSalesTaxAmount0.setBackgroundColor(0xffeeeeee);
                tvSalesTaxAmount1.setBackgroundColor(0xeeeeee);
                tvTotalPrefferedAmount.setBackgroundColor(0xffeeeeee);
                tvTotalAmount.setBackgroundColor(0xeeeeee);

                tvDiagnosticFee0.setText(diagFee);
                tvDiagnosticFee1.setText(diagFeeReg);
                tvSubTotalPrefferedAmount.setText(TotalPriceString);
                tvSubTotalAmount.setText(TotalRegularPriceString);
                tvSalesTaxAmount0.setText(SalesTaxPriceString);
                tvSalesTaxAmount1.setText(SalesTaxRegularPriceString);
                if(isFinanceAccepted) {
                    tvTotalPrefferedAmount.setText(totalPrice + "\n or \n" + calculateFinanceMonthlyAmount(TotalPrice) + "/mo*");
                    tvTotalAmount.setText(RegularTotalPriceString + "\n or \n" + calculateFinanceMonthlyAmount(TotalRegularPrice) + "/mo*");
                }else{
                    tvTotalPrefferedAmount.setText(totalPrice);
                    tvTotalAmount.setText(RegularTotalPriceString);
                }
                tvTaxableSubTotalPrefferedAmount.setText(TaxablePrice);
                tvTaxableSubTotalAmount.setText(TaxableRegularPrice);
                // For agreement customers, the down payment and amount owed sit in the left,
                // charged column and the right cells are blanked.
                tvDownPayment0.setText(DownPaymentString);
                tvAmountOwed0.setText(AmountOwedString);
                tvPrefferedCouponAmount.setText(CouponAmount);
                tvPrefferedCouponAmount1.setText(CouponAmount);
                tvDownPayment1.setText("");
                tvAmountOwed1.setText("");
                tvCouponAmount.setText(RegularCouponAmount);
                tvCouponAmount1.setText(RegularCouponAmount);
                tvDownPayment0.setBackgroundColor(0xffeeeeee);
                tvAmountOwed0.setBackgroundColor(0xffeeeeee);
                tvPrefferedCouponAmount.setBackgroundColor(0xffeeeeee);
                tvPrefferedCouponAmount1.setBackgroundColor(0xffeeeeee);
                tvDownPayment1.setBackgroundColor(0xeeeeee);
                tvAmountOwed1.setBackgroundColor(0xeeeeee);
                tvCouponAmount.setBackgroundColor(0xeeeeee);
                tvCouponAmount1.setBackgroundColor(0xeeeeee);

                // The savings cell spans one column here and two in the non-agreement double
                // layout; the view's existing layout params are changed in place.
                TableRow.LayoutParams params = (TableRow.LayoutParams) tvSavingAmount.getLayoutParams();
                params.span = 1;
                tvSavingAmount.setLayoutParams(params);
            }

        }
         else
        {
            if(!isDefaultTemplate.equals("Double"))
            { //Show one column
                tvPrefferredAmountLabel1.setVisibility(View.INVISIBLE);
                tvAmountLabel.setBackgroundColor(0xccccff);
                tvAmountLabel1.setBackgroundColor(0xccccff);
                tvDiagnosticFee1.setBackgroundColor(0xccccff);
                tvSubTotalAmount.setBackgroundColor(0xccccff);
                tvSalesTaxAmount1.setBackgroundColor(0xccccff);
                tvTotalAmount.setBackgroundColor(0xccccff);
                tvDownPayment1.setBackgroundColor(0xccccff);
                tvAmountOwed1.setBackgroundColor(0xccccff);
                tvCouponAmount.setBackgroundColor(0xccccff);
                tvCouponAmount1.setBackgroundColor(0xccccff);
                tvTaxableSubTotalAmount.setBackgroundColor(0xccccff);
                tvDiagnosticFee0.setVisibility(View.INVISIBLE);
                tvDiagnosticFee1.setText(diagFee);
                tvSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                tvSubTotalAmount.setText(TotalPriceString);
                tvTaxableSubTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                tvTaxableSubTotalAmount.setText(TaxablePrice);
                tvSalesTaxAmount0.setVisibility(View.INVISIBLE);
                tvSalesTaxAmount1.setText(SalesTaxPriceString);
                tvTotalPrefferedAmount.setVisibility(View.INVISIBLE);
                if(isFinanceAccepted) {
                    tvTotalAmount.setText(totalPrice + "\n or \n" + calculateFinanceMonthlyAmount(TotalPrice) + "/mo*");
                }else{
                    tvTotalAmount.setText(totalPrice);
                }
                tvDownPayment0.setText("");
                tvAmountOwed0.setText("");
                tvDownPayment1.setText(DownPaymentString);
                tvAmountOwed1.setText(AmountOwedString);
                tvCouponAmount.setText(RegularCouponAmount);
                tvCouponAmount1.setText(RegularCouponAmount);
                tvPrefferedCouponAmount.setVisibility(View.INVISIBLE);
                tvPrefferedCouponAmount1.setVisibility(View.INVISIBLE);
                tvSavingAmount.setVisibility(View.INVISIBLE);
                tvSavingsLabel.setVisibility(View.INVISIBLE);
            }
            else
            { //Show two column
                tvPrefferredAmountLabel.setBackgroundColor(0xeeeeee);
                tvPrefferredAmountLabel1.setBackgroundColor(0xeeeeee);
                tvAmountLabel.setBackgroundColor(0xffeeeeee);
                tvAmountLabel1.setBackgroundColor(0xffeeeeee);
                tvDiagnosticFee0.setBackgroundColor(0xeeeeee);
                tvDiagnosticFee1.setBackgroundColor(0xffeeeeee);
                tvSubTotalPrefferedAmount.setBackgroundColor(0xeeeeee);
                tvSubTotalAmount.setBackgroundColor(0xffeeeeee);
                tvTaxableSubTotalPrefferedAmount.setBackgroundColor(0xeeeeee);
                tvTaxableSubTotalAmount.setBackgroundColor(0xffeeeeee);
                tvSalesTaxAmount0.setBackgroundColor(0xeeeeee);
                tvSalesTaxAmount1.setBackgroundColor(0xffeeeeee);
                tvTotalPrefferedAmount.setBackgroundColor(0xeeeeee);
                tvTotalAmount.setBackgroundColor(0xffeeeeee);

                tvDiagnosticFee0.setText(diagFeePre);
                tvDiagnosticFee1.setText(diagFee);
                tvSubTotalPrefferedAmount.setText(TotalPrefferedPrice);
                tvSubTotalAmount.setText(TotalPriceString);
                tvSalesTaxAmount0.setText(SalesTaxPreferredPriceString);
                tvSalesTaxAmount1.setText(SalesTaxPriceString);
                if(isFinanceAccepted) {
                    tvTotalPrefferedAmount.setText(PreferredTotalPriceString + "\n or \n" + calculateFinanceMonthlyAmount(TotalPreferredPrice) + "/mo*");
                    tvTotalAmount.setText(totalPrice + "\n or \n" + calculateFinanceMonthlyAmount(TotalPrice) + "/mo*");
                }else{
                    tvTotalPrefferedAmount.setText(PreferredTotalPriceString);
                    tvTotalAmount.setText(totalPrice);
                }
                tvTaxableSubTotalPrefferedAmount.setText(TaxablePrefferedPrice);
                tvTaxableSubTotalAmount.setText(TaxablePrice);
                // The non-agreement double layout puts the down payment and amount owed under the
                // charged right column and blanks the left.
                tvDownPayment0.setText("");
                tvAmountOwed0.setText("");
                tvPrefferedCouponAmount.setText(PreferredCouponAmount);
                tvPrefferedCouponAmount1.setText(PreferredCouponAmount);
                tvDownPayment1.setText(DownPaymentString);
                tvAmountOwed1.setText(AmountOwedString);
                tvCouponAmount.setText(CouponAmount);
                tvCouponAmount1.setText(CouponAmount);
                tvDownPayment0.setBackgroundColor(0xeeeeee);
                tvAmountOwed0.setBackgroundColor(0xeeeeee);
                tvPrefferedCouponAmount.setBackgroundColor(0xeeeeee);
                tvPrefferedCouponAmount1.setBackgroundColor(0xeeeeee);
                tvDownPayment1.setBackgroundColor(0xffeeeeee);
                tvAmountOwed1.setBackgroundColor(0xffeeeeee);
                tvCouponAmount.setBackgroundColor(0xffeeeeee);
                tvCouponAmount1.setBackgroundColor(0xffeeeeee);
                TableRow.LayoutParams params = (TableRow.LayoutParams) tvSavingAmount.getLayoutParams();
                params.span = 2;
                tvSavingAmount.setLayoutParams(params);
            }
        }

        // Coupon rows appear only with a non-empty CouponCode. For "55", rowCoupon1 goes before
        // the subtotal; for "52", rowCoupon goes after sales tax. For any other ID, no coupon row
        // is added and no reduction was subtracted above.
        if(DiagnosticReportID.equals("55")){
            if(CouponCode!=null && !CouponCode.equals("")) {
                rowCoupon1.setVisibility(View.VISIBLE);
                rowCoupon.setVisibility(View.GONE);
                tableCartItems.addView(rowCoupon1);
            }
        }
        tableCartItems.addView(rowSubTotal);
        tableCartItems.addView(rowTaxableSubTotal);
        // The sales tax row is added only when the dealer settings ask for it; the tax is in the
        // totals either way.
        if(dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax"))
            tableCartItems.addView(rowSalesTax);

        if(DiagnosticReportID.equals("52")){
            if(CouponCode!=null && !CouponCode.equals("")) {
                rowCoupon1.setVisibility(View.GONE);
                rowCoupon.setVisibility(View.VISIBLE);
                tableCartItems.addView(rowCoupon);
            }
        }
        tableCartItems.addView(rowTotal);
        // Open invoices show down payment and amount owed when down payments are allowed or one is
        // already stored. Completed invoices show only an amount owed row, and only when that
        // amount is negative.
        if(!IsComplete && (isAllowDownPayment || DownPayment != 0))
        {
            tableCartItems.addView(rowDownPayment);
            tableCartItems.addView(rowAmountOwed);
        }
        if(IsComplete && IsExcessPayment)
        {
            tableCartItems.addView(rowAmountOwed);
        }
        // The footer row closes the table after all other rows.
        tableCartItems.addView(rowFooter);
    }

    /**
     * Builds the terms text. Agreement terms are collected as HTML, one bold title plus body per
     * accepted agreement on the invoice, while the work authorization, work completed and card
     * payment terms come from hvac_inv_cms. Every "$InvoiceAmount" placeholder is replaced with
     * totalPrice, so setCartList must have run first.
     */
    public void setTermsAndCondiions()
    {
        SQLiteDatabase db = this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        //Get Terms and Conditions for Service Agreements
        String saTerms = "";
        // DISTINCT stops an agreement that appears on several lines from repeating its terms;
        // declined agreement lines are excluded.
        String query_saTnC = "SELECT DISTINCT ServAgrMasterPID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate";
        Cursor cursor_saTnC = db.rawQuery(query_saTnC, new String[]{InvoiceID});
        int saTnCID = 0;
        if(cursor_saTnC.getCount()>0)
        {
            while(cursor_saTnC.moveToNext())
            {
                saTnCID = cursor_saTnC.getInt(cursor_saTnC.getColumnIndex("ServAgrMasterPID"));
                // A ServAgrMasterPID of 0 is skipped. An agreement without a terms mapping leaves
                // the ID at 0, and the terms lookup then matches only a row whose ID is 0.
                if(saTnCID != 0)
                {
                    Cursor cursor_saID = db.rawQuery("SELECT SerAgrTermsID FROM hvac_inv_service_agreement WHERE ServiceAgreementID = "+saTnCID, null);
                    if(cursor_saID.getCount()>0)
                    {
                        cursor_saID.moveToFirst();
                        saTnCID = cursor_saID.getInt(cursor_saID.getColumnIndex("SerAgrTermsID"));
                    }
                    else
                    {
                        saTnCID = 0;
                    }
                    cursor_saID.close();

                    String mTnCText = "";

                    Cursor cursor_sa = db.rawQuery("SELECT TermsDescription,TermsText FROM hvac_terms_and_conditions WHERE ID = "+saTnCID, null);
                    if(cursor_sa.getCount()>0)
                    {
                        cursor_sa.moveToFirst();
                        String mTnCName="<b>"+cursor_sa.getString(cursor_sa.getColumnIndex("TermsDescription"))+"</b>";
                        mTnCText = cursor_sa.getString(cursor_sa.getColumnIndex("TermsText"));
                        // Each block is "<b>title</b><br/>body<br/><br/>", so consecutive
                        // agreements are separated by a blank line.
                        saTerms = saTerms+""+mTnCName+"<br/>"+mTnCText+"<br/><br/>";
                   }
                   cursor_sa.close();
                }
            }
        }
        cursor_saTnC.close();

        String workAuthorizeTerms = "";
        String workCompletedTerms = "";
        String CCAuthorizeTerms = "";

        // Rows come highest DealerID first. The first row supplies each terms field and the second
        // fills only those the first left null or blank; no third row is read.
        String query = "SELECT DealerID, WorkAuthorizeTerms, WorkCompletedTerms, CCAuthorizeTerms, SATerms FROM hvac_inv_cms ORDER BY DealerID DESC";
        Cursor  c = db.rawQuery(query, null);
        String mtWorkAuthorizeTerms,mtWorkCompletedTerms,mtCCAuthorizeTerms,mtSATerms;
        mtWorkAuthorizeTerms=mtWorkCompletedTerms=mtCCAuthorizeTerms=mtSATerms="";
        if(c.moveToFirst())
        {
            mtWorkAuthorizeTerms = c.getString(c.getColumnIndex("WorkAuthorizeTerms"));
            mtWorkCompletedTerms = c.getString(c.getColumnIndex("WorkCompletedTerms"));
            mtCCAuthorizeTerms = c.getString(c.getColumnIndex("CCAuthorizeTerms"));
            mtSATerms = c.getString(c.getColumnIndex("SATerms"));
        }
        // fall back to the next row for any blank terms
        if(c.moveToNext())
        {
            if(mtWorkAuthorizeTerms == null || mtWorkAuthorizeTerms.trim().isEmpty())
                mtWorkAuthorizeTerms = c.getString(c.getColumnIndex("WorkAuthorizeTerms"));
            if(mtWorkCompletedTerms == null || mtWorkCompletedTerms.trim().isEmpty())
                mtWorkCompletedTerms = c.getString(c.getColumnIndex("WorkCompletedTerms"));
            if(mtCCAuthorizeTerms == null || mtCCAuthorizeTerms.trim().isEmpty())
                mtCCAuthorizeTerms = c.getString(c.getColumnIndex("CCAuthorizeTerms"));
            if(mtSATerms == null || mtSATerms.trim().isEmpty())
                mtSATerms = c.getString(c.getColumnIndex("SATerms"));
        }
        c.close();
        db.close();
        // Nulls become empty so the replace calls below do not throw; the agreement text is
        // already non-null.
        if(mtWorkAuthorizeTerms == null) mtWorkAuthorizeTerms = "";
        if(mtWorkCompletedTerms == null) mtWorkCompletedTerms = "";
        if(mtCCAuthorizeTerms == null) mtCCAuthorizeTerms = "";

        // totalPrice is currency text such as "$1,250.00", so it replaces "$InvoiceAmount" as is;
        // text without a leading "$" gets one added. Only agreement terms turn newlines into
        // <br/>, because only they are rendered through Html.fromHtml.
        if(totalPrice.trim().startsWith("$"))
        {
            workAuthorizeTerms = mtWorkAuthorizeTerms.replace("$InvoiceAmount", ""+totalPrice);
            workCompletedTerms = mtWorkCompletedTerms.replace("$InvoiceAmount", ""+totalPrice);
            CCAuthorizeTerms = mtCCAuthorizeTerms.replace("$InvoiceAmount", ""+totalPrice);
            saTerms = saTerms.replace("$InvoiceAmount", ""+totalPrice).replace("\n", "<br/>");
        }
        else
        {
            workAuthorizeTerms = mtWorkAuthorizeTerms.replace("$InvoiceAmount", "$"+totalPrice);
            workCompletedTerms = mtWorkCompletedTerms.replace("$InvoiceAmount", "$"+totalPrice);
            CCAuthorizeTerms = mtCCAuthorizeTerms.replace("$InvoiceAmount", "$"+totalPrice);
            saTerms = saTerms.replace("$InvoiceAmount", "$"+totalPrice).replace("\n", "<br/>");
        }
        tvWorkAuthorizeTerms.setText(workAuthorizeTerms);
        tvWorkCompletedTerms.setText(workCompletedTerms);
        tvAuthorizeCreditCardPaymentTerms.setText(CCAuthorizeTerms);
        tvSATerms.setText(Html.fromHtml(saTerms));

    }

    /**
     * Strips commas and spaces from the end only, one character per pass, until another character
     * or the empty string remains: "A, B, ," becomes "A, B". Leading and inner commas stay, and a
     * null argument would throw on length().
     */
    public String trimTrailingCommasAndSpaces(String str)
    {
        while(true)
        {
            if(str.length() <= 0)
                return str;
            else if(str.charAt(str.length()-1) == ',' || str.charAt(str.length()-1) == ' ')
                str = str.substring(0, (str.length() - 1));
            else
                return str;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the finance button, the back button and the two notes icons; the technician
        // notes text and icon share one case.
        switch (v.getId()) {
            case R.id.btnApplyFinance:
                openFinanceWebPage();
                break;
            case R.id.btnBack:
                // Without the Disableback extra this behaves like back; with it, customer details
                // open as a new screen instead.
                if(getIntent()!=null)
                {
                    if(!getIntent().getBooleanExtra("Disableback",false))
                        super.onBackPressed();
                    else
                    {
                        startActivity(new Intent(this, CustomerDetailsNew.class));
                    }
                }
                else
                {
                    startActivity(new Intent(this, CustomerDetailsNew.class));
                }
                break;
            case R.id.ivGeneralNote:
                // Both notes dialogs open for this invoice with the same arguments except the
                // second: 2 for the general note and 0 for the technician note.
                new ViewOrEditNotesDialog(this, 2, "" + InvoiceID, true, "").show();
                break;
            case R.id.ivTechnicianNote:
            case R.id.tvTechnicianNote:
                new ViewOrEditNotesDialog(this, 0, "" + InvoiceID, true, "").show();
                break;
        }
    }

    /**
     * When Disableback is set, the system back key does nothing, leaving the relabelled button as
     * the way out.
     */
    @Override
    public void onBackPressed() {
        if(getIntent()!=null)
        {
            if(!getIntent().getBooleanExtra("Disableback",false))
                super.onBackPressed();
        }
        else
            super.onBackPressed();
    }

    /**
     * Computes a monthly payment: the price is grossed up by the dealer's finance cost percentage,
     * then multiplied by the stored monthly factor. Price 1000 with cost 5 gives 1000 / 0.95 =
     * 1052.63, and a factor of 0.02 gives about 21.05. With no master row the result is 0, and a
     * cost of 100 divides by zero, which for floats gives Infinity rather than an exception. It
     * opens the database on every call.
     */
    private String calculateFinanceMonthlyAmount(float price)
    {
        SQLiteDatabase db=this.openOrCreateDatabase("hvac", MODE_PRIVATE,null);
        Cursor cursor=db.rawQuery("SELECT FinanceMthlyPaymtCalc,FinanceDealerCost FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{InvoiceID});
        float monthly=0.0f;
        if(cursor.moveToNext())
        {
            float financeMthlyPaymtCalc = cursor.getFloat(cursor.getColumnIndex("FinanceMthlyPaymtCalc"));
            float financeDealerCost = cursor.getFloat(cursor.getColumnIndex("FinanceDealerCost"));
            monthly=(price/(1-(financeDealerCost/100)))* financeMthlyPaymtCalc;
        }
        cursor.close();
        db.close();
        return ESMUtils.formatPrice(""+monthly);
    }

    /**
     * Opens the invoice's financing company link in another app. When the company's IsAPIAvailable
     * is 1, the address comes from InvoiceUtls.getFinanceDetails for this customer and invoice;
     * otherwise the stored CompURL is used. Any failure, including no app able to handle the link,
     * shows an "Invalid URL" toast, and with no matching company nothing happens.
     */
    private void openFinanceWebPage() {
        SQLiteDatabase db=this.openOrCreateDatabase("hvac", MODE_PRIVATE,null);
        String query = "SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM hvac_inv_invoice_master WHERE  InvoiceID = ?)";
        Cursor cursor=db.rawQuery(query,new String[]{InvoiceID});
        if(cursor.moveToNext())
        {
            try{
                String strUrl;
                int IsAPIAvailable = cursor.getInt(cursor.getColumnIndex("IsAPIAvailable"));
                if(IsAPIAvailable == 1)
                {
                    String apiURL = "https://vendor-portal.example/api/get-greensky-view";
                    strUrl = InvoiceUtls.getFinanceDetails(this,apiURL,CustomerID,InvoiceID);
                }
                else
                    strUrl=cursor.getString(cursor.getColumnIndex("CompURL"));

                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strUrl));
                startActivity(intent);
            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), "Invalid URL" , Toast.LENGTH_LONG).show();
            }
        }
        cursor.close();
    }

    /**
     * Sets the two-line TOTAL heading from RepairFinancingLabel, compared ignoring case. "APR +
     * Term" shows rate and term, so rate 9.99 and term "60 months" give "9.99%, 60 months".
     * "Financed Price" shows that phrase, and the company or option name settings show the stored
     * name. Any other value is shown as the heading text itself.
     */
    private void setFinanceLabel()
    {
        SQLiteDatabase db=this.openOrCreateDatabase("hvac", MODE_PRIVATE,null);
        String query = "SELECT FinanceOptionName,FinAcceptedUserID,FinanceTerm,FinanceInterestRate,FinanceCompName,RepairFinancingLabel FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor c = db.rawQuery(query,new String[]{InvoiceID});
        if(c.moveToNext())
        {
            String RepairFinancingLabel = c.getString(c.getColumnIndex("RepairFinancingLabel"));
            if(RepairFinancingLabel.equalsIgnoreCase("APR + Term")) {
                String APR = c.getString(c.getColumnIndex("FinanceInterestRate"));
                String Term = c.getString(c.getColumnIndex("FinanceTerm"));
                textView_total.setText("TOTAL" + "\n\n" + APR + "%, " + Term);
            }
            else if(RepairFinancingLabel.equalsIgnoreCase("Financed Price"))
            {
                textView_total.setText("TOTAL" + "\n\n" + "Financed Price" );
            }
            else if(RepairFinancingLabel.equalsIgnoreCase("Finance Company Name"))
            {
                String FinanceCompName = c.getString(c.getColumnIndex("FinanceCompName"));
                textView_total.setText("TOTAL" + "\n\n" + FinanceCompName);
            }
            else if(RepairFinancingLabel.equalsIgnoreCase("Finance Option Name"))
            {
                String FinanceOptionName = c.getString(c.getColumnIndex("FinanceOptionName"));
                textView_total.setText("TOTAL" + "\n\n" + FinanceOptionName);
            }
            else
            {
                textView_total.setText("TOTAL" + "\n\n" + RepairFinancingLabel);
            }
        }
        c.close();
        db.close();
    }
}
