/*
 * Dialog in which a technician adds one repair task to a customer's invoice cart in the local
 * "hvac" SQLite database. The constructor reads the customer, invoice and system IDs from shared
 * preferences and fills four lists in a fixed order: location, system, bundle, price. Each later
 * query reads a field that the earlier one set. On confirm, onClick checks the system and
 * quantity, then either reuses an invoice the user picks in SelectInvoiceDialog or creates a new
 * one, and runs addToCart, setInvoiceDetails and setCartList in that order. setInvoiceDetails
 * loads tax, coupon and diagnostic-fee fields that setCartList needs to recompute the invoice
 * totals and write them back to the master row.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevio.control.util.Temp;
import com.britevio.ppp.dialog.SelectInvoiceDialog;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The dialog is its own click, touch and item-click listener, so each handler switches on the view
 * id to tell the buttons and lists apart.
 */
class AddToCartDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    ArrayList<String> items = new ArrayList<String>();
    ArrayList<String> items_SystemID = new ArrayList<>();
    /**
     * Preferences file "sharedPreferenceCustomer", read for the CustomerID and InvoiceID keys and
     * written with InvoiceID and SystemID when a cart row is added; setInvoiceDetails reloads it.
     */
    SharedPreferences sharedPreferenceCustomer;
    Context mContext;
    /**
     * Empty string when no customer is stored; used to filter every location, system, bundle and
     * invoice query and passed to the invoice-selection helpers in onClick.
     */
    private String CustomerID;
    TextView tvTitle,tvInvTaskID ,tvInvDescription,tvProvideNewPrice,tvAddToBundle,tvCreateNewBundle,tvQuantity;
    Button btnAddtoCart;
    EditText etNewBundle,etNewPrice,etCommentNotes,etQuantity;
    ListView lvLocationList, lvSystemList, lvBundleList, lvPriceList;
    /**
     * Compared by exact text against the invoice's STApplicableOnly value in getTaxAmounts to
     * choose which parts of a repair price are taxed, so these strings must match what is stored
     * in the invoice master row.
     */
    public static final String TAX_APPLICABLE_PART_COST_ONLY = "Part Cost Only";
    public static final String TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY = "Part After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_ONLY = "Labor Only";
    public static final String TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY = "Labor After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY = "Labor and Part Cost Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY = "Labor and Part After Markup Only";
    /**
     * Compared with ApplicableFor from the invoice master: "all" and "cart_total" make every
     * ordinary row eligible, while "repair" and "repair_task" limit the coupon to rows whose
     * repair or task id matches the coupon's id.
     */
    public static final String COUPEN_APPLICABLE_FOR_ALL = "all";
    public static final String COUPEN_APPLICABLE_FOR_CART_TOTAL = "cart_total";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR = "repair";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR_TASK = "repair_task";
    ArrayAdapter<String> PriceAdapter;
    /**
     * Stays null until setPriceList finds the task row; after that it holds the three tier prices,
     * the part and labor breakdown and the calculated-price flag under string keys.
     */
    Bundle bundlePrices = null;
    /**
     * Display rows of the price list; PricesFloat keeps the matching numbers in the same order,
     * preferred then regular then premium, so index i in one list matches index i in the other.
     */
    ArrayList<String> Prices = new ArrayList<>();
    ArrayList<Float> PricesFloat = new ArrayList<>();
    /**
     * Keyed maps for systems, bundles and prices; the shown methods fill the lists through
     * adapters and do not write to these maps.
     */
    HashMap<String, String> SystemList = new HashMap<>();
    HashMap<String, String> BundleList = new HashMap<>();
    HashMap<String, String> PriceList = new HashMap<>();
    /**
     * Current selections; an empty string means none. The list setters read these as the wanted
     * selection and then overwrite them with whatever row they actually checked.
     */
    String SystemID = "", InvoiceID = "", LocationID = "";
    /**
     * repair_task row id given by the caller; it keys the price lookup in setPriceList and the
     * task lookups in addToCart.
     */
    int ID = 0;
    /**
     * Price of the tier marked "(Default)" in the price list: the preferred price when the
     * selected system has a current service agreement, otherwise the regular price.
     */
    float DefaultPrice = 0;
    /**
     * Starts as the cancel button id and becomes the ivAddToCart id once a cart row has been
     * written, so a caller can tell from getDismissViewID how the dialog closed.
     */
    int dismissViewID = R.id.btnCancel;
    /**
     * Invoice-level values filled by setInvoiceDetails from the invoice master row; the
     * diagnostic-fee fields are also rewritten by setCartList when it picks which fee is charged.
     */
    String InvoiceNo= "", ServiceLocationID = "", DiagnoticFeeLabel = "",DiagnosticFeeComments="";
    float DiagnosticFee = 0 , DiagnosticFeePreferred= 0 , DiagnosticFeeRegular=0;
    String DiagSystemID = "", ServiceAgreementName = "",PreferredColumnLabel = "",DiagnosticRefNo= "",DiagnosticReportID= "";
    String Initials= "", AuthenticationSignature= "", SatisfactorySignature= "", ServiceAgreementSignature= "";
    String PONumberLabel= "", PONumber= "";
    String cusNote= "", techNote= "";
    /**
     * Starts true; it is one of the inputs setCartList combines into validateInitial.
     */
    boolean isemptyitem  = true;
    /**
     * Both are recomputed at the end of setCartList: validateSASignature from whether the invoice
     * holds a service-agreement item, validateInitial from the template and the agreement
     * coverage.
     */
    boolean validateSASignature = false, validateInitial = true;
    /**
     * Dealer sales-tax settings loaded by setInvoiceDetails; getTaxAmounts returns zero tax for
     * every row while this is still null.
     */
    Bundle dealerSalesTaxDetails = null;
    /**
     * Coupon stored on the invoice; a null or blank CouponCode means there is no coupon, and
     * setCartList then skips all coupon arithmetic.
     */
    String CouponCode = null, CouponID = null, CouponDescription = null, CouponAmountType = null, ApplicableFor = null;
    /**
     * CartTotal is the minimum coupon base a "cart_total" coupon needs; CouponAmount is a fixed
     * sum or a percentage, depending on CouponAmountType.
     */
    float CartTotal = 0,CouponAmount = 0;
    int CouponRepairID = 0, CouponRepairTaskID = 0;
    /**
     * The ApplicableFor flags widen an "all" or "cart_total" coupon to agreement rows (SA), sales
     * tax (ST) and the diagnostic fee (DF); coupenRedeemed records whether setCartList applied the
     * reduction.
     */
    boolean ApplicableForSA = false, ApplicableForST = false, ApplicableForDF = false, coupenRedeemed = false;
    int SalesTaxID = 0;
    /**
     * Sales tax setup of the invoice; getTaxAmounts turns null text fields into empty strings
     * before comparing them.
     */
    String SalesTaxCode = null, SalesTaxDescription = null, STApplicableOnly = null, SalesTaxApplicableFor = null;
    float SalesTaxPercentage = 0;
    float DownPayment = 0;
    /**
     * Results of setCartList, readable by the caller after the dialog closes: the invoice amount
     * including tax, and the savings, which are never below zero.
     */
    public float savings = 0;
    public float totalAmount = 0;
    /**
     * Defaults used until setInvoiceDetails reads the invoice; isDefaultTemplate is compared with
     * "Double" when validateInitial is computed.
     */
    int BillingTermID = 1;
    String BillingTermName ="";
    String isDefaultTemplate ="Double";
    ImageView ivCreateServiceAgreement;
    Button btnCancel;
    ImageView ivAddToCart;
    TextView tvServiceAgreementSignUpText;
    /**
     * Formatted invoice total left by setCartList.
     */
    String invoiceamt;
    ScrollView scrollView;
    /**
     * Activity passed to the Dealer settings lookup, the invoice-existence check and
     * SelectInvoiceDialog.
     */
    Activity activity;

    /**
     * Builds the whole UI and the initial selections; taskID and description are only shown as
     * text, and notes prefills the comment field that becomes the cart row's Comments.
     */
    public AddToCartDialog(Context context, Activity activity, int id, String taskID, String description, String notes)
    {
        super(context);
        mContext = context;
        ID = id;
        this.activity=activity;
        // Tapping outside does not close the dialog, so it ends only through the cancel button or
        // after a cart row is added.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Android only accepts window features before content is set, so this call must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_to_cart);
        // The size comes from dimension resources; copyFrom keeps the other window attributes, and
        // dimAmount 0.8 together with FLAG_DIM_BEHIND darkens the screen behind the dialog.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._650dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = width;
        params.height = height;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        tvTitle = (TextView) findViewById(R.id.dialogHeader);
        tvInvTaskID = (TextView) findViewById(R.id.txt_inv_taskID);
        tvInvDescription = (TextView) findViewById(R.id.txt_inv_description);
        tvTitle.setText("Add to Cart");
        tvInvTaskID.setText("Task ID : " + taskID);
        tvInvDescription.setText("Description : " + description);
        scrollView=(ScrollView)findViewById(R.id.svDialog);
        tvProvideNewPrice = (TextView) findViewById(R.id.tvProvideNewPrice);
        tvAddToBundle = (TextView) findViewById(R.id.tvAddToBundle);
        tvCreateNewBundle = (TextView) findViewById(R.id.tvCreateNewBundle);
        tvQuantity = (TextView) findViewById(R.id.tvQuantity);
        btnAddtoCart=(Button)findViewById(R.id.bttnAddToCart);
        // The red asterisk marks the quantity as required, which onClick enforces by refusing a
        // missing or zero quantity.
        tvQuantity.setText(Html.fromHtml("Quantity<font color='#FF0000'>*</font>"));
        etNewBundle = (EditText) findViewById(R.id.etNewBundle);
        etNewPrice = (EditText) findViewById(R.id.etNewPrice);
        etCommentNotes=(EditText)findViewById(R.id.etCommentNotes);
        etQuantity = (EditText) findViewById(R.id.etQuantity);
        lvLocationList = (ListView) findViewById(R.id.lvLocationList);
        lvSystemList = (ListView) findViewById(R.id.lvSystemList);
        lvBundleList = (ListView) findViewById(R.id.lvBundleList);
        lvPriceList = (ListView) findViewById(R.id.lvPriceList);
        btnCancel =(Button)findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        ivAddToCart=(ImageView)findViewById(R.id.ivAddToCart);

        ivAddToCart.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        // An invoice that InvoiceUtls.isRecurringCompletedInv reports for this context is dropped,
        // so adding to the cart either selects another invoice or creates a new one.
        InvoiceID = sharedPreferenceCustomer.getString("InvoiceID", "");
        if(InvoiceUtls.isRecurringCompletedInv(context,InvoiceID)){
            InvoiceID="";
        }
        // System priority: InvoiceUtls.getSystemID first, replaced by a non-blank "SystemID" from
        // the "SavedSystem" preferences.
        SystemID = InvoiceUtls.getSystemID(mContext);
        SharedPreferences sharedPreferenceCustomerSystem = mContext.getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE);
        String SystemIDValue = sharedPreferenceCustomerSystem.getString("SystemID","");
        if(!SystemIDValue.trim().isEmpty())
        {
            SystemID=SystemIDValue;
        }
        // The location is derived from the system; when the system has no location row both are
        // cleared, so the lists below start on their first entries.
        LocationID = getLocationID(SystemID);
        if(LocationID == null || LocationID.equals("")){
            SystemID = "";
            LocationID = "";
        }
        // Order matters: setSystemList filters on the LocationID that setLocationList settles on,
        // and setPriceList checks for an agreement on the SystemID that setSystemList settles on;
        // setBundleList depends only on InvoiceID.
        setLocationList();
        setSystemList();
        setBundleList();
        setPriceList(ID);
        btnCancel.setOnClickListener(this);
        btnAddtoCart.setOnClickListener(this);
        ivAddToCart.setOnClickListener(this);
        // Touch listeners on the scroll view and on each list let onTouch hand scrolling to the
        // inner list the finger is on.
        scrollView.setOnTouchListener(this);
        lvLocationList.setOnTouchListener(this);
        lvSystemList.setOnTouchListener(this);
        lvBundleList.setOnTouchListener(this);
        lvPriceList.setOnTouchListener(this);
        lvLocationList.setOnItemClickListener(this);
        lvSystemList.setOnItemClickListener(this);
        lvBundleList.setOnItemClickListener(this);
        lvPriceList.setOnItemClickListener(this);
        // The new-price field and its label appear only when InvoiceUtls.isProvideNewPrice allows
        // it.
        if (InvoiceUtls.isProvideNewPrice(mContext)){
            etNewPrice.setVisibility(View.VISIBLE);
            tvProvideNewPrice.setVisibility(View.VISIBLE);
        }else{
            etNewPrice.setVisibility(View.GONE);
            tvProvideNewPrice.setVisibility(View.GONE);
        }
        etCommentNotes.setText(notes);
    }


    /**
     * Returns the LocationID of the system's row in hvac_diag_system, or an empty string when no
     * row matches.
     */
    public String getLocationID(String SystemID)
    {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sql = "SELECT LocationID FROM hvac_diag_system WHERE SystemID = '" + SystemID + "'";
        Cursor c = database.rawQuery(sql, null);
        String cLocationID = "";
        if(c != null && c.moveToFirst()){
            cLocationID = c.getString(c.getColumnIndex("LocationID"));
        }
        c.close();
        database.close();
        return cLocationID;
    }
    /**
     * Lists the customer's locations that are not billing-only (IsBilling <> 1), sorted by
     * Street1, and checks the row for the current LocationID.
     */
    public void setLocationList()
    {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // A NULL part is treated like an empty one: it adds no text and no ', ' before it, so the
        // rest of the address is still shown.
        String sqlQuery = "SELECT LocationID, (IFNULL(Street1,'') ||  (CASE WHEN (Street2 IS NULL OR  Street2 = '') THEN '' ELSE ', '  END)  || IFNULL(Street2,'') || (CASE WHEN (City IS NULL OR  City = '') THEN '' ELSE ', '  END) ||  IFNULL(City,'') || (CASE WHEN (State IS NULL OR  State = '') THEN '' ELSE ', '  END) ||  IFNULL(State,'') || (CASE WHEN (Zip IS NULL OR  Zip = '') THEN '' ELSE ', '  END) ||  IFNULL(Zip,'')) AS Address FROM hvac_customer_location WHERE CustomerID = '" + sharedPreferenceCustomer.getString("CustomerID", "") + "' AND IsBilling <> 1";
        // Sorting on Street1 fixes which location sits at position 0, which becomes the default
        // when no LocationID is known.
        sqlQuery += " ORDER BY Street1";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        Adapter adapter = new Adapter(mContext,cursor);
        lvLocationList.setAdapter(adapter);
        // With no LocationID the first row is used; otherwise the adapter's position of that id is
        // checked and scrolled into view.
        int itemPosition = LocationID.equals("") ? 0 : adapter.getItemPosition(LocationID);
        if(itemPosition != -1){
            lvLocationList.setItemChecked(itemPosition, true);
            lvLocationList.smoothScrollToPosition(itemPosition);
        }else {
            lvLocationList.setItemChecked(itemPosition, true);
            lvLocationList.smoothScrollToPosition(itemPosition);
        }
        // LocationID is re-read from the checked position, so an empty selection becomes the first
        // location's id, which setSystemList then filters on.
        LocationID = adapter.getItemID(itemPosition);
        database.close();
    }
    /**
     * Lists the customer's systems at the current location, sorted by name without case, and
     * settles SystemID on the checked row.
     */
    public void setSystemList()
    {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sqlQuery=  "SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = '" +  sharedPreferenceCustomer.getString("CustomerID", "") + "' AND LocationID = '" + LocationID + "'";
        sqlQuery += " ORDER BY SystemName COLLATE NOCASE";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        Adapter adapter = new Adapter(mContext,cursor);
        lvSystemList.setAdapter(adapter);
        int itemPosition = SystemID.equals("") ? 0 : adapter.getItemPosition(SystemID);
        // A system that is not at this location has no position, so the first system is checked
        // instead; after this clamp the position is never negative.
        itemPosition = itemPosition < 0 ? 0 : itemPosition;
        if(itemPosition != -1){
            lvSystemList.setItemChecked(itemPosition, true);
            lvSystemList.smoothScrollToPosition(itemPosition);
        }else {
            lvSystemList.setItemChecked(itemPosition, true);
            lvSystemList.smoothScrollToPosition(itemPosition);
        }
        // SystemID follows the checked row, so changing location in onItemClick also changes the
        // system that addToCart and setPriceList see.
        SystemID = adapter.getItemID(itemPosition);
        database.close();
    }
    /**
     * Builds the three price rows for the repair task with the given ID and chooses the default
     * tier from the selected system's service agreement.
     */
    public void setPriceList(int ID)
    {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int useCalculatedPrice=0;
        // The first joined row supplies the three tier labels from repair_task_heading and the
        // task's dealer-specific prices and part, labor and markup breakdown from repair_task.
        String sql = "SELECT tbl1.Preferred_Customer, tbl1.Regular_Price, tbl1.Premium_Price, "
                + "tbl2.DealerSpecific_Preferred_Price, tbl2.DealerSpecific_Regular_Price, tbl2.DealerSpecific_Premium_Price, tbl2.DealerSpecific_UseCalculatedPrice," +
                " tbl2.Regular_PartPrice, tbl2.Premium_PartPrice, tbl2.Preferred_PartPrice, tbl2.Regular_PartMarkupPrice, tbl2.Premium_PartMarkupPrice," +
                " tbl2.Preferred_PartMarkupPrice, tbl2.Regular_LaborMarkupPrice, tbl2.Premium_LaborMarkupPrice, tbl2.Preferred_LaborMarkupPrice," +
                " tbl2.Regular_LaborPrice, tbl2.Premium_LaborPrice, tbl2.Preferred_LaborPrice"
                + " FROM repair_task_heading AS tbl1, repair_task AS tbl2 WHERE tbl2.ID = '" + ID + "'";
        Cursor cursor = database.rawQuery(sql, null);
        // Row 1 (regular) is checked by default; the agreement branch below moves the check to row
        // 0 (preferred).
        int position = 1;
        float premiumPrice = 0, regularPrice = 0, preferredPrice = 0;
        float regular_PartPrice = 0, premium_PartPrice = 0, preferred_PartPrice = 0, regular_PartMarkupPrice = 0; float regular_LaborPrice = 0, premium_LaborPrice = 0, preferred_LaborPrice = 0;
        float premium_PartMarkupPrice = 0, preferred_PartMarkupPrice = 0, regular_LaborMarkupPrice = 0, premium_LaborMarkupPrice = 0, preferred_LaborMarkupPrice = 0;
        if (cursor.moveToFirst())
        {
            String DealerSpecific_Preferred = cursor.getString(cursor.getColumnIndex("Preferred_Customer"));
            String DealerSpecific_Regular = cursor.getString(cursor.getColumnIndex("Regular_Price"));
            String DealerSpecific_Premium = cursor.getString(cursor.getColumnIndex("Premium_Price"));
            preferredPrice = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Preferred_Price"));
            regularPrice = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Regular_Price"));
            premiumPrice = cursor.getFloat(cursor.getColumnIndex("DealerSpecific_Premium_Price"));
            preferred_PartPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice"));
            regular_PartPrice = cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice"));
            premium_PartPrice = cursor.getFloat(cursor.getColumnIndex("Premium_PartPrice"));
            preferred_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice"));
            regular_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice"));
            premium_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Premium_LaborPrice"));
            regular_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice"));
            premium_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Premium_PartMarkupPrice"));
            preferred_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice"));
            regular_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice"));
            premium_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Premium_LaborMarkupPrice"));
            preferred_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice"));
            useCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
            Log.i("taxAmounts3.0", useCalculatedPrice+"");
            // Rebuilt on each call, so after a system change it holds the current task's figures;
            // the calculated-price flag is stored as a float.
            bundlePrices = new Bundle();
            bundlePrices.putFloat("PremiumPrice", premiumPrice);
            bundlePrices.putFloat("RegularPrice", regularPrice);
            bundlePrices.putFloat("PreferredPrice", preferredPrice);
            bundlePrices.putFloat("Preferred_PartPrice", preferred_PartPrice);
            bundlePrices.putFloat("Regular_PartPrice", regular_PartPrice);
            bundlePrices.putFloat("Premium_PartPrice", premium_PartPrice);
            bundlePrices.putFloat("Preferred_LaborPrice", preferred_LaborPrice);
            bundlePrices.putFloat("Regular_LaborPrice", regular_LaborPrice);
            bundlePrices.putFloat("Premium_LaborPrice", premium_LaborPrice);
            bundlePrices.putFloat("Regular_PartMarkupPrice", regular_PartMarkupPrice);
            bundlePrices.putFloat("Premium_PartMarkupPrice", premium_PartMarkupPrice);
            bundlePrices.putFloat("Preferred_PartMarkupPrice", preferred_PartMarkupPrice);
            bundlePrices.putFloat("Regular_LaborMarkupPrice", regular_LaborMarkupPrice);
            bundlePrices.putFloat("Premium_LaborMarkupPrice", premium_LaborMarkupPrice);
            bundlePrices.putFloat("Preferred_LaborMarkupPrice", preferred_LaborMarkupPrice);
            bundlePrices.putFloat("DealerSpecific_UseCalculatedPrice", useCalculatedPrice);
            // Kept in row order preferred, regular, premium, so a checked list position maps
            // straight to PricesFloat.
            PricesFloat.clear();
            PricesFloat.add(preferredPrice);
            PricesFloat.add(regularPrice);
            PricesFloat.add(premiumPrice);
            Prices.clear();
            // US currency format, for example 125.5 becomes "$125.50".
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
            // Example: preferred 90 and regular 120 with an active agreement give "$90.00 -
            // <preferred label> (Default)" and "$120.00 - <regular label>", and DefaultPrice is
            // 90; without an agreement "(Default)" moves to the regular row and DefaultPrice is
            // 120.
            if (hasServiceAgreement(SystemID))
            {
                position = 0;
                Prices.add(nf.format(preferredPrice) + " - " + DealerSpecific_Preferred + " (Default)");
                Prices.add(nf.format(regularPrice) + " - " + DealerSpecific_Regular);
                DefaultPrice = preferredPrice;
            }
            else
            {
                Prices.add(nf.format(preferredPrice) + " - " + DealerSpecific_Preferred);
                Prices.add(nf.format(regularPrice) + " - " + DealerSpecific_Regular + " (Default)");
                DefaultPrice = regularPrice;
            }
            Prices.add(nf.format(premiumPrice) + " - " + DealerSpecific_Premium);
        }
        // Prices is only cleared inside the found-row branch, so when the task row is missing the
        // new adapter shows the earlier rows, or nothing on the first call.
        cursor.close();PriceAdapter = new ArrayAdapter<String>(mContext,R.layout.dialog_cart_tv, Prices);
        lvPriceList.setAdapter(PriceAdapter);
        lvPriceList.setItemChecked(position, true);
        database.close();
    }
    /**
     * Shows the bundles of the current invoice only when that invoice belongs to this customer;
     * otherwise lvBundleList gets no adapter, which addToCart reads as bundle "0".
     */
    public void setBundleList()
    {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sql = "SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = '" + sharedPreferenceCustomer.getString("CustomerID", "") + "' AND InvoiceID = '" + InvoiceID + "'";
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToFirst())
        {
            // The invoice id comes from the matched master row, so bundles of an invoice stored
            // for a different customer never appear.
            sql = "SELECT BundleID, BundleName FROM hvac_inv_bundle WHERE InvoiceID = '" + cursor.getString(cursor.getColumnIndex("InvoiceID")) + "' ORDER BY BundleName";
            Cursor cursor1 = database.rawQuery(sql, null);
            Adapter adapter = new Adapter(mContext, cursor1);
            lvBundleList.setAdapter(adapter);
        }
        cursor.close();
        database.close();
    }
    /**
     * True when getServiceAgreementID finds an agreement for the system, that is, when it returns
     * a non-empty id.
     */
    public boolean hasServiceAgreement(String SystemID)
    {
        String ServiceAgreementID = getServiceAgreementID(SystemID);
        Log.d("ServiceAgreementID", ServiceAgreementID + "---");
        if (!ServiceAgreementID.equals(""))
        {
            return true;
        }
        return false;
    }
    /**
     * Returns the id of a service agreement that covers today for the system, or an empty string
     * when there is none.
     */
    public String getServiceAgreementID(String SystemID)
    {
        String currentDate = InvoiceUtls.getCurrentDate();
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Two sources: a customer agreement that is neither cancelled nor deleted, or an agreement
        // sold as a non-declined cart item on the current invoice. Date() compares the date part
        // only, so an agreement ending today still counts, and UNION removes a duplicate id.
        String sql = "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date('" + currentDate + "') AND Date(PeriodTo) >= Date('" + currentDate + "') AND SystemID = '" + SystemID + "' AND IsCancelled = 0 AND IsDeleted = 0 " +
                " UNION" +
                " SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date('" + currentDate + "') AND Date(PeriodTo) >= Date('" + currentDate + "') AND SystemID = '" + SystemID + "'" +
                " AND ItemType = 'Service Agreement' AND IsDeclined = 0 AND InvoiceID = '" + InvoiceID + "'";
        Cursor cursor = database.rawQuery(sql, null);

        String cServiceAgreementID = "";
        // Only the first returned row is read, so one id is given back even when several
        // agreements match.
        if (cursor.moveToFirst())
        {
            cServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
        }
        cursor.close();
        database.close();
        return cServiceAgreementID;
    }

    /**
     * Writes one hvac_inv_invoice_cart row for the task, creating the invoice and a new bundle
     * first when needed, and marks the invoice master row as edited.
     */
    public void addToCart()
    {
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // IsRepairTaxable stays 1 and every breakdown price stays 0 when the task rows are not
        // found.
        int useCalculatedPrice=0, isFilterProgram=0;
        int IsRepairTaxable = 1;
        float Regular_PartPrice =0 , Premium_PartPrice =0, Preferred_PartPrice =0 , Regular_PartMarkupPrice =0;
        float Premium_PartMarkupPrice =0 , Preferred_PartMarkupPrice =0 , Regular_LaborMarkupPrice =0 , Premium_LaborMarkupPrice =0 , Preferred_LaborMarkupPrice =0;
        float Regular_LaborPrice =0, Premium_LaborPrice =0, Preferred_LaborPrice =0;

        // The same price query as setPriceList is run again so the saved row carries the task's
        // current part, labor and markup figures.
        String sqlQuery = "SELECT tbl1.Preferred_Customer, tbl1.Regular_Price, tbl1.Premium_Price, " +
                "tbl2.DealerSpecific_Preferred_Price, tbl2.DealerSpecific_Regular_Price, tbl2.DealerSpecific_Premium_Price, tbl2.DealerSpecific_UseCalculatedPrice," +
                " tbl2.Regular_PartPrice, tbl2.Premium_PartPrice, tbl2.Preferred_PartPrice, tbl2.Regular_PartMarkupPrice, tbl2.Premium_PartMarkupPrice," +
                " tbl2.Preferred_PartMarkupPrice, tbl2.Regular_LaborMarkupPrice, tbl2.Premium_LaborMarkupPrice, tbl2.Preferred_LaborMarkupPrice," +
                " tbl2.Regular_LaborPrice, tbl2.Premium_LaborPrice, tbl2.Preferred_LaborPrice"
                + " FROM repair_task_heading AS tbl1, repair_task AS tbl2 WHERE tbl2.ID = '" + ID + "'";
        Cursor cursor = database.rawQuery(sqlQuery, null);
        if (cursor.moveToFirst())
        {
            useCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
            Preferred_PartPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice"));
            Regular_PartPrice = cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice"));
            Premium_PartPrice = cursor.getFloat(cursor.getColumnIndex("Premium_PartPrice"));
            Preferred_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice"));
            Regular_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice"));
            Premium_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Premium_LaborPrice"));
            Regular_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice"));
            Premium_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Premium_PartMarkupPrice"));
            Preferred_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice"));
            Regular_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice"));
            Premium_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Premium_LaborMarkupPrice"));
            Preferred_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice"));
        }
        cursor.close();
        Log.i("taxAmounts3", useCalculatedPrice+"");
        // One timestamp is used for the new bundle, the cart row and the master row's EditedDate,
        // so they all carry the same time.
        String DateNow = InvoiceUtls.getCurrentDateTime();
        float quantity = 0;
        String quantityText = etQuantity.getText().toString();
        // onClick rejects an empty, unparsable or zero quantity before calling here, so in that
        // flow this parse succeeds.
        if (quantityText == null || quantityText.trim().equals("")){
            quantity = 0;
        }else{
            quantity = Float.parseFloat(quantityText);
        }
        // A zero quantity returns before any invoice, bundle or cart row is written.
        if(quantity == 0) {
            return;
        }
        // The same id is used for the cart row and, when a new bundle is created, for that bundle
        String CartID = UUID.randomUUID().toString();
        String BundleID;
        // With no invoice yet, one is created and its id saved in preferences so later dialogs
        // reuse it, and the invoice counters are updated.
        if (InvoiceID == null || InvoiceID.equals(""))
        {
            InvoiceID = InvoiceUtls.createInvoice(mContext, 1, "NEXT", 0);
            SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
            editor.putString("InvoiceID", InvoiceID);
            editor.commit();
            InvoiceUtls.updateDiagAndInvoiceCount(mContext);
            InvoiceUtls.updateInvoiceProposalCounter(mContext);
        }
        // An empty new-bundle name means the checked existing bundle is used; no adapter or an
        // empty id both give "0", which stands for a row outside any bundle.
        if (etNewBundle.getText().toString().equals(""))
        {
            Adapter adapter = (Adapter) lvBundleList.getAdapter();
            BundleID = adapter != null ? adapter.getItemID(lvBundleList.getCheckedItemPosition()) : "0";
            BundleID = BundleID.equals("") ? "0" : BundleID;

        }
        else
        {
            // A typed name creates a new hvac_inv_bundle row whose id is CartID, so the cart row
            // and its new bundle share one id.
            String BundleName = etNewBundle.getText().toString();

            ContentValues row = new ContentValues();
            row.put("BundleID", CartID);
            row.put("InvoiceID", InvoiceID);
            row.put("BundleName", BundleName);
            row.put("EditedDate", DateNow);
            row.put("CreatedDate", DateNow);
            row.put("WebSynchFlag", 0);

            database.insert("hvac_inv_bundle", null, row);
            BundleID = CartID;
        }

        // Task id, description, taxable flag, filter-program flag and tier prices of the task,
        // with the repair's name from the joined repair row.
        sqlQuery = "SELECT tbl1.ID, tbl1.Repair_ID, tbl1.IsTaxable, tbl1.Task_ID, tbl1.Customer_Description, tbl2.Name, tbl1.DealerSpecific_Preferred_Price," +
                " tbl1.DealerSpecific_Regular_Price, tbl1.DealerSpecific_Premium_Price, tbl1.IsFilterProgram " +
                "FROM repair_task AS tbl1 INNER JOIN repair AS tbl2 ON tbl1.Repair_ID = tbl2.ID WHERE tbl1.ID = '" + ID + "'";
        Cursor cursorTask = database.rawQuery(sqlQuery, null);
        String TaskID = "";
        String Description = "";
        String RepairName = "";
        float preferredPrice = 0;
        float regularPrice = 0;
        float premiumPrice = 0;
        int RepairID = 0;
        if (cursorTask.moveToFirst())
        {
            TaskID = cursorTask.getString(cursorTask.getColumnIndex("Task_ID"));
            RepairID = cursorTask.getInt(cursorTask.getColumnIndex("Repair_ID"));
            IsRepairTaxable = cursorTask.getInt(cursorTask.getColumnIndex("IsTaxable"));
            RepairName = cursorTask.getString(cursorTask.getColumnIndex("Name"));
            Description = cursorTask.getString(cursorTask.getColumnIndex("Customer_Description"));
            isFilterProgram = cursorTask.getInt(cursorTask.getColumnIndex("IsFilterProgram"));

            preferredPrice = cursorTask.getFloat(cursorTask.getColumnIndex("DealerSpecific_Preferred_Price"));
            regularPrice = cursorTask.getFloat(cursorTask.getColumnIndex("DealerSpecific_Regular_Price"));
            premiumPrice = cursorTask.getFloat(cursorTask.getColumnIndex("DealerSpecific_Premium_Price"));
        }
        cursorTask.close();
        // The system is taken from the checked row of the system list; it stays empty when the
        // list is empty or nothing is checked.
        Adapter adapter = (Adapter) lvSystemList.getAdapter();
        String selectedSystemID = "";
        String SystemName = "";
        if (adapter != null && adapter.getCount() != 0) {
            int itemPosition = lvSystemList.getCheckedItemPosition();
            if(itemPosition != -1)
            {
                selectedSystemID = adapter.getItemID(itemPosition);
                SystemName = (String) adapter.getItem(itemPosition);
            }
        }
        String Comments = etCommentNotes.getText().toString();
        // The agreement lookup uses the system checked in the list, so the discount follows what
        // the user sees selected.
        String ServiceAgreementID = getServiceAgreementID(selectedSystemID);
        int IsDiscApplied =0;
        String ServAgrMasterPID="0";
        float DiscPerc=0;
        float price;
        float saPreferredPrice = preferredPrice;
        // Without an agreement the regular price is charged. With one, the preferred price is
        // charged unless the dealer's discount rate differs from the agreement's DiscPerc and
        // calculated pricing is on (task flag or dealer flag 1); then price is regular less
        // DiscPerc percent, e.g. 200 at 15% gives 200 - 30 = 170, which is also stored as
        // SA_PreferredPrice.
        if (ServiceAgreementID.equals("")){
            IsDiscApplied =0;
            ServAgrMasterPID="0";
            price = regularPrice;
        }else{
            IsDiscApplied = 1;
            DiscPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID,mContext);
            price = preferredPrice;
            float discountrate = Float.valueOf(Dealer.getInstance(mContext).getDiscountRate());
            ServAgrMasterPID = InvoiceUtls.getServiceAgreementPID(mContext,ServiceAgreementID);
            if(discountrate != DiscPerc) {
                if (useCalculatedPrice == 1 || Dealer.getInstance(mContext).getApplySADiscOnUseSysPriceNo() == 1) {
                    price = regularPrice - ((regularPrice * DiscPerc) / 100);
                    saPreferredPrice = price;
                }
            }
        }
        // One shared key groups the five log entries below as a single add-to-cart click.
        String invnoyyyymmddUUID = UUID.randomUUID().toString();
        LogUtils.saveTechnicianLog(mContext, "Repair", "Click-Cart-Invoice","InvoiceID",InvoiceID,"hvac_inv_invoice_master",invnoyyyymmddUUID);
        LogUtils.saveTechnicianLog(mContext, "Repair", "Click-Cart-Location","LocationID",LocationID,"hvac_customer_location",invnoyyyymmddUUID);
        LogUtils.saveTechnicianLog(mContext, "Repair", "Click-Cart-System","SystemID",selectedSystemID,"hvac_diag_system",invnoyyyymmddUUID);
        LogUtils.saveTechnicianLog(mContext, "Repair", "Click-Cart-CartItem","CartID",CartID,"hvac_inv_invoice_cart",invnoyyyymmddUUID);
        LogUtils.saveTechnicianLog(mContext, "Repair", "Click-Cart","ID", ID +"","hvac_repair_task",invnoyyyymmddUUID);
        ContentValues rowInvoice = new ContentValues();
        rowInvoice.put("CartID", CartID);
        rowInvoice.put("InvoiceID", InvoiceID);
        rowInvoice.put("BundleID", BundleID);
        // Bundle "0" marks a row outside any bundle ("Item"); any other id files it as "Bundle".
        if (BundleID.equals("0")) {
            rowInvoice.put("ItemType", "Item");
        } else {
            rowInvoice.put("ItemType", "Bundle");
        }
        rowInvoice.put("TaskIDFK", ID);
        rowInvoice.put("TaskID", TaskID);
        rowInvoice.put("RepairID", RepairID);
        rowInvoice.put("IsTaxable", IsRepairTaxable);
        rowInvoice.put("RepairName", RepairName);
        rowInvoice.put("Description", Description);
        rowInvoice.put("SystemID", selectedSystemID);
        rowInvoice.put("SystemName", SystemName);
        rowInvoice.put("PreferredPrice", preferredPrice);
        rowInvoice.put("RegularPrice", regularPrice);
        rowInvoice.put("PremiumPrice", premiumPrice);
        rowInvoice.put("Preferred_PartPrice", Preferred_PartPrice);
        rowInvoice.put("Regular_PartPrice", Regular_PartPrice);
        rowInvoice.put("Premium_PartPrice", Premium_PartPrice);
        rowInvoice.put("Preferred_LaborPrice", Preferred_LaborPrice);
        rowInvoice.put("Regular_LaborPrice", Regular_LaborPrice);
        rowInvoice.put("Premium_LaborPrice", Premium_LaborPrice);
        rowInvoice.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
        rowInvoice.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
        rowInvoice.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);
        rowInvoice.put("Regular_LaborMarkupPrice", Regular_LaborMarkupPrice);
        rowInvoice.put("Premium_LaborMarkupPrice", Premium_LaborMarkupPrice);
        rowInvoice.put("Preferred_LaborMarkupPrice", Preferred_LaborMarkupPrice);
        // Stored as a float, the same way setPriceList stores it in bundlePrices.
        rowInvoice.put("DealerSpecific_UseCalculatedPrice", (float) useCalculatedPrice);
        Log.i("taxAmounts5.0", bundlePrices.getFloat("DealerSpecific_UseCalculatedPrice", 0) + "");
        rowInvoice.put("Price", price);
        rowInvoice.put("Comments", Comments);
        rowInvoice.put("IsDeclined", 0);
        rowInvoice.put("DeclinedText", "");
        rowInvoice.put("ServiceAgreementID", ServiceAgreementID);
        rowInvoice.put("PeriodFrom", "");
        rowInvoice.put("PeriodTo", "");
        rowInvoice.put("Years", 0);
        rowInvoice.put("CreatedDate", DateNow);
        // Quantity is stored as typed; setCartList multiplies each unit price by it.
        rowInvoice.put("Quantity", quantity);
        rowInvoice.put("AFPStatus", isFilterProgram);
        // The agreement price is rounded through Utls.roundOffNumber before saving.
        rowInvoice.put("SA_PreferredPrice", Utls.roundOffNumber(saPreferredPrice));
        rowInvoice.put("AddByID",  Technician.getInstance(this.mContext).getID());
        rowInvoice.put("AddByUName",  Technician.getInstance(this.mContext).getName());
        rowInvoice.put("EditByID",  Technician.getInstance(this.mContext).getID());
        rowInvoice.put("EditByUName",  Technician.getInstance(this.mContext).getName());
        // One more than the invoice's highest CartListOrder puts the new row at the end of the
        // cart.
        rowInvoice.put("CartListOrder",  InvoiceUtls.getMaxCartListOrder(this.mContext,InvoiceID) + 1 );
        rowInvoice.put("IsDiscApplied", IsDiscApplied);
        rowInvoice.put("DiscPerc", DiscPerc);
        rowInvoice.put("ServAgrMasterPID", ServAgrMasterPID);
        Log.e("AddToCart", rowInvoice.toString());
        Log.e("AddToCart", "DATE : " + DateNow);
        SharedPreferences sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
        // The checked system is saved under "SystemID" in the customer preferences.
        editor.putString("SystemID", selectedSystemID);
        editor.commit();
        database.insert("hvac_inv_invoice_cart", null, rowInvoice);
        // The master row is marked as edited with WebSynchFlag 0, and IsServiceAgreement is set
        // from this item alone: 1 if it got the agreement discount, else 0. setCartList later
        // rewrites that flag from all items.
        String updateQuery = "UPDATE hvac_inv_invoice_master SET EditedDate = '" + DateNow + "', WebSynchFlag = 0, IsServiceAgreement = '"+(IsDiscApplied==1?1:0)+"' WHERE InvoiceID = '" + InvoiceID + "'";
        database.execSQL(updateQuery);

        database.close();

    }

    /**
     * Recomputes the cart totals of InvoiceID for the three price columns (preferred, regular,
     * charged), adds the diagnostic fee, applies the coupon and sales tax, and writes the results
     * to the invoice master row.
     */
    public void setCartList()
    {
        Context context = this.getContext();
        // Dealer sales-tax settings and whether every item is covered by a service agreement
        // decide the fee column, the savings and the IsServiceAgreement flag.
        Bundle dealerSetting = InvoiceUtls.getDealerSalesTaxSettings(context);
        boolean hasServiceAgreementForAllItems = InvoiceUtls.hasServiceAgreementForAllItems(context, false);
        Log.i("hasServiceAgreement", "hasServiceAgreement" + hasServiceAgreementForAllItems);
        SQLiteDatabase database = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        float TotalTaxPreffered = 0, TotalTaxRegular = 0, TotalTaxPrice = 0;
        // Bundled rows are grouped into one line per BundleID with summed prices, Quantity
        // reported as 1 and ids joined by commas; loose rows (BundleID '0') come through one by
        // one. Declined rows count 0 in the price sums, and their value goes into
        // PriceForDeclined. Example: a bundle of 100 x 2 and 50 x 1, none declined, gives Price
        // 250 and UnitPrice 150.
        String sql = "SELECT CartID,ItemType,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,cart.BundleID AS BundleID,Group_Concat(DISTINCT  RepairName) AS Description, SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity," +
                "SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, SUM(Price) AS UnitPrice," +
                "SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice," +
                "SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined," +
                " SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice," +
                " SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice," +
                " SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice," +
                " SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice," +
                " Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments" +
                " FROM hvac_inv_invoice_cart AS cart JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID " +
                "WHERE cart.InvoiceID='" + InvoiceID + "' AND cart.BundleID != 0 GROUP BY cart.BundleID " +
                "UNION SELECT CartID,ItemType,TaskID,TaskIDFK,RepairID,BundleID,Description,SystemID,SystemName,Quantity," +
                "PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice," +
                "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice," +
                "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined," +
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice," +
                " CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice," +
                " CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice," +
                " IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments" +
                " FROM hvac_inv_invoice_cart WHERE InvoiceID ='" + InvoiceID + "' AND BundleID = '0' ORDER BY SystemName,Price DESC";
        Cursor cursor = database.rawQuery(sql, null);
        String fmt = "$";
        String BundleDescription = "";
        float TotalPreffered = 0;
        float TotalRegular = 0;
        float TotalPrice = 0;
        // Coupon bases per column: the part of the cart the coupon applies to, from which a
        // percentage reduction is worked out.
        float CouponTotalPreferredPrice = 0, couponPreferredReductionPrice = 0;
        float CouponTotalRegularPrice = 0, couponRegularReductionPrice = 0;
        float CouponTotalPrice = 0, couponReductionPrice = 0;


        if(cursor.moveToFirst()) {
            do {
                String CartID = cursor.getString(cursor.getColumnIndex("CartID"));
                String BundleID = cursor.getString(cursor.getColumnIndex("BundleID"));
                String ItemType = cursor.getString(cursor.getColumnIndex("ItemType"));
                cursor.getString(cursor.getColumnIndex("TaskID"));
                String Description = cursor.getString(cursor.getColumnIndex("Description"));
                String Comments = cursor.getString(cursor.getColumnIndex("Comments"));
                cursor.getString(cursor.getColumnIndex("SystemName"));
                String SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String RepairID = cursor.getString(cursor.getColumnIndex("RepairID"));
                String TaskIDFK = cursor.getString(cursor.getColumnIndex("TaskIDFK"));
                String DeclinedText = cursor.getString(cursor.getColumnIndex("DeclinedText"));
                String IsDeclined = cursor.getString(cursor.getColumnIndex("IsDeclined"));
                Log.i("isDeclined", IsDeclined);
                int useCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
                cursor.getFloat(cursor.getColumnIndex("Quantity"));
                float RegularPrice = cursor.getFloat(cursor.getColumnIndex("RegularPrice"));
                float PreferredPrice = cursor.getFloat(cursor.getColumnIndex("PreferredPrice"));
                float Price = cursor.getFloat(cursor.getColumnIndex("Price"));
                float PriceForDeclined = cursor.getFloat(cursor.getColumnIndex("PriceForDeclined"));
                float RegularUnitPrice = cursor.getFloat(cursor.getColumnIndex("RegularUnitPrice"));
                cursor.getFloat(cursor.getColumnIndex("PreferredUnitPrice"));
                float UnitPrice = cursor.getFloat(cursor.getColumnIndex("UnitPrice"));
                float Preferred_PartPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice"));
                float Regular_PartPrice = cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice"));
                float Preferred_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice"));
                float Regular_LaborPrice = cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice"));
                float Preferred_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice"));
                float Regular_PartMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice"));
                float Preferred_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice"));
                float Regular_LaborMarkupPrice = cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice"));
                boolean IsCoupon = false;
                if (DeclinedText == null){ DeclinedText = "";}
                String[] strings = DeclinedText.split(",");
                for(String string : strings){
                    if(string.equals("Coupon")){
                        IsCoupon= true;
                    }
                    break;
                }
                boolean isDeclinedItem;
                // For a bundle IsDeclined is a joined list of distinct values, so only "1" (every
                // item declined) counts as declined, while "0,1" does not.
                if(IsDeclined.length() == 1 && IsDeclined.equals("1")){
                    isDeclinedItem = true;
                } else {
                    isDeclinedItem = false;
                }
                // 0 = repair task, 1 = bundle, 2 = service agreement, 5 = item without task, 6 = part
                int Type = 0;
                // Type 3 is not produced here; it is passed only for the diagnostic fee in the
                // isValidCoupon_FIX calls below.
                if(ItemType.equals("Service Agreement")){
                    Type = 2;
                }else {
                    if (!BundleID.equals("0")) {
                        Type = 1;
                    } else if(TaskIDFK.equals("0")){
                        Type = 5;
                    }else if (ItemType.equals("Part")) {
                        Type = 6;
                    }
                }
                // For a repair-task row TaskIDFK must parse as an integer, or Integer.parseInt
                // throws NumberFormatException.
                if(Type == 0 ) {
                    Integer.parseInt(TaskIDFK);
                }
                // A bundle line stands for the whole bundle, so its BundleID is passed on as the
                // id getTaxAmounts uses to look up the bundle's items.
                if(Type == 1){
                    CartID = BundleID;
                }


                // Declined rows stay out of the running totals.
                if (!isDeclinedItem) {
                    TotalRegular += RegularPrice;
                    TotalPreffered += PreferredPrice;
                    TotalPrice += Price;
                }

                boolean isValidCoupon = false;
                // The coupon is checked only for non-declined rows and only when a coupon code is
                // present.
                if (!isDeclinedItem && CouponCode != null && !CouponCode.trim().equals("") ) {
                    Log.d("setCartList", "Checking coupon valid or not");
                    Log.d("setCartList", "ApplicableFor = " + ApplicableFor);
                    isValidCoupon = isValidCoupon(Type, RepairID, TaskIDFK, BundleID);
                }
                Log.d("setCartList", "isValidCoupon = " + isValidCoupon);
                if (isValidCoupon)
                {
                    boolean RepairOrRepairTaskCoupon = ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR) || ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR_TASK);
                    // For a bundle with a repair or repair-task coupon only the matching items
                    // inside the bundle form the base. Example: a bundle of repair 7 at 100 and
                    // repair 9 at 60 under a coupon for repair 7 adds 100, not 160.
                    if (Type == 1 && RepairOrRepairTaskCoupon)
                    {
                        String sqlQuery = "SELECT SUM(PreferredPrice*Quantity) AS PreferredPrice,SUM(RegularPrice*Quantity) AS RegularPrice,SUM(Price*Quantity) AS Price" +
                                " FROM hvac_inv_invoice_cart WHERE InvoiceID = '" + InvoiceID + "' AND BundleID = '" + BundleID + "' AND IsDeclined = 0";
                        if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR))
                        {
                            sqlQuery += " AND RepairID = '" + CouponRepairID + "'";
                        }
                        else
                        {
                            sqlQuery += " AND TaskIDFK = '" + CouponRepairTaskID + "'";
                        }
                        Cursor cursorBundle = database.rawQuery(sqlQuery, null);
                        if (cursorBundle != null) {
                            if (cursorBundle.moveToFirst()) {
                                CouponTotalPreferredPrice += cursorBundle.getFloat(cursorBundle.getColumnIndex("PreferredPrice"));
                                CouponTotalRegularPrice += cursorBundle.getFloat(cursorBundle.getColumnIndex("RegularPrice"));
                                CouponTotalPrice += cursorBundle.getFloat(cursorBundle.getColumnIndex("Price"));
                            }
                        }
                        cursorBundle.close();
                    }
                    else
                    {
                        // Any other valid row adds its full amounts to the coupon base.
                        CouponTotalPreferredPrice += PreferredPrice;
                        CouponTotalRegularPrice += RegularPrice;
                        CouponTotalPrice += Price;
                    }
                }
                float taxPreffered;
                float taxRegular;
                float taxPrice;
                // Tax is worked out per non-declined row; only a plain repair task (Type 0) looks
                // up its system's agreement, every other type passes false.
                if (!isDeclinedItem) {
                    boolean hasServiceAgreement = false;
                    if (Type == 0) {
                        hasServiceAgreement = InvoiceUtls.hasServiceAgreement(context, SystemID);
                    }
                    // A local bundle that shadows the field of the same name; getTaxAmounts reads
                    // these keys.
                    Bundle bundlePrices = new Bundle();
                    bundlePrices.putFloat("RegularPrice", RegularPrice);
                    bundlePrices.putFloat("PreferredPrice", PreferredPrice);
                    bundlePrices.putFloat("Preferred_PartPrice", Preferred_PartPrice);
                    bundlePrices.putFloat("Regular_PartPrice", Regular_PartPrice);
                    bundlePrices.putFloat("Preferred_LaborPrice", Preferred_LaborPrice);
                    bundlePrices.putFloat("Regular_LaborPrice", Regular_LaborPrice);
                    bundlePrices.putFloat("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);
                    bundlePrices.putFloat("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
                    bundlePrices.putFloat("Preferred_LaborMarkupPrice", Preferred_LaborMarkupPrice);
                    bundlePrices.putFloat("Regular_LaborMarkupPrice", Regular_LaborMarkupPrice);
                    bundlePrices.putFloat("Price", Price);
                    bundlePrices = getTaxAmounts(Type, CartID, bundlePrices, useCalculatedPrice, hasServiceAgreement);
                    taxPreffered = bundlePrices.getFloat("TaxPreffered");
                    taxRegular = bundlePrices.getFloat("TaxRegular");
                    taxPrice = bundlePrices.getFloat("TaxPrice");
                    Log.i("taxAmounts1", "taxPreffered:-" + taxPreffered + "/ntaxRegular-:" + taxRegular + "/ntaxPrice-:" + taxPrice);
                    TotalTaxPreffered += taxPreffered;
                    TotalTaxRegular += taxRegular;
                    TotalTaxPrice += taxPrice;
                    Log.i("taxAmounts2", "TotalTaxPreffered:-" + TotalTaxPreffered + "/nTotalTaxRegular-:" + TotalTaxRegular + "/nTotalTaxPrice-:" + TotalTaxPrice);
                }
                else{
                    taxPreffered = 0;
                    taxRegular = 0;
                    taxPrice = 0;
                }
                // When the coupon also covers sales tax, the row's tax is added to the coupon base
                // as well.
                if (isValidCoupon && ApplicableForST)
                {
                    CouponTotalPreferredPrice += taxPreffered;
                    CouponTotalRegularPrice += taxRegular;
                    CouponTotalPrice += taxPrice;
                }


                // Bundle descriptions get a space after each comma; agreement descriptions are
                // collected into BundleDescription.
                if (Type == 1) {
                    Description = Description.replace(",", ", ");
                    Description=Utls.findAndReplace(Description);
                } else if (Type == 2) {
                    BundleDescription+= Description + ", ";
                }

                Log.i("PriceForDeclined", PriceForDeclined+"");
                // A row without any declined amount has its description cleaned; line breaks
                // written as <br/> become newlines.
                if(PriceForDeclined == 0) {

                    Description= Utls.findAndReplace(Description.replace("<br/>","\n")).trim();

                    if (Type != 1 && Comments != null && Comments != "") {
                        Comments = Comments.trim();
                        Comments = Comments.trim().equalsIgnoreCase("null") ? "" : Comments;
                        if(!Comments.trim().equalsIgnoreCase("")) {
                            String notes = "\n\nNotes: " + Comments;
                            Log.i("PriceForDeclined", "if for comment");
                        }
                    }
                }

                // Money text rule used throughout: a whole amount prints as "$" plus the integer,
                // e.g. 45.0 gives "$45"; other amounts use Utls.roundOffNumber with "$" in front.
                String RepairRegularUnitText = fmt + Utls.roundOffNumber(RegularUnitPrice);
                if (RegularUnitPrice == (int) RegularUnitPrice) {
                    RepairRegularUnitText = fmt + (int) RegularUnitPrice;
                }

                String RepairPreferredText = fmt + Utls.roundOffNumber(PreferredPrice);
                if (PreferredPrice == (int) PreferredPrice) {
                    RepairPreferredText = fmt + (int) PreferredPrice;
                }

                String RepairRegularText = fmt + Utls.roundOffNumber(RegularPrice);
                if (RegularPrice == (int) RegularPrice) {
                    RepairRegularText = fmt + (int) RegularPrice;
                }

                String sUnitPrice = fmt + Utls.roundOffNumber(UnitPrice);
                if (UnitPrice == (int) UnitPrice) {
                    sUnitPrice = fmt + (int) UnitPrice;
                }

                String sTotalPrice = fmt + Utls.roundOffNumber(Price);
                if (Price == (int) Price) {
                    sTotalPrice = fmt + (int) Price;
                }
            }
            while(cursor.moveToNext());
        }
        cursor.close();

        Log.i("ViewCart-DiagFee-b4","DiagnoticFeeLabel-"+DiagnoticFeeLabel+"-DiagnosticFeePreferred-"+DiagnosticFeePreferred+"-DiagnosticFeeRegular-"+DiagnosticFeeRegular+"-DiagnosticFee-"+DiagnosticFee+"-");
        // InvoiceUtls reports whether a diagnostic fee applies and supplies its label from the
        // regular and preferred fee amounts.
        Bundle bundle = InvoiceUtls.diagnosticFeeDetails(context,DiagnosticFeeRegular,DiagnosticFeePreferred,DiagnoticFeeLabel);
        boolean hasDiagnosticFee = bundle.getBoolean("hasDiagnosticFee");
        DiagnoticFeeLabel= bundle.getString("Description");
        // A null scope becomes empty so the equals checks work; the fee is taxed only when the
        // scope is "BOTH" or "DIAGFEE".
        if(SalesTaxApplicableFor==null){
            SalesTaxApplicableFor="";
        }
        boolean diagFeeSalesTax = (SalesTaxApplicableFor.equals("BOTH") ||SalesTaxApplicableFor.equals("DIAGFEE"));
        boolean diagSerAgree= InvoiceUtls.diagFeeHasServiceAgreement(context);
        Log.i("diagSerAgree", "diagSerAgree-"+diagSerAgree);
        // The preferred fee is charged when every item has an agreement or the fee's system has
        // one, otherwise the regular fee. Example at 8% with preferred 80 and regular 100: this
        // branch adds 6.4 to the charged and preferred tax and 8 to the regular tax, while the
        // last branch adds 8 to the charged tax.
        if(hasServiceAgreementForAllItems) {
            DiagnosticFee = DiagnosticFeePreferred;
            if(diagFeeSalesTax) {
                TotalTaxPrice += ((SalesTaxPercentage * DiagnosticFee) / 100);
                TotalTaxPreffered += ((SalesTaxPercentage * DiagnosticFee) / 100);
                TotalTaxRegular += ((SalesTaxPercentage * DiagnosticFeeRegular) / 100);
            }

            if(hasDiagnosticFee) {
                TotalRegular += DiagnosticFeeRegular;
                TotalPreffered += DiagnosticFee;
                TotalPrice += DiagnosticFee;

                // Type 3 passes only for an "all" or "cart_total" coupon with ApplicableForDF set;
                // repair and repair-task coupons never cover the fee.
                if ( isValidCoupon_FIX(3, null, null, null))
                {
                    CouponTotalPreferredPrice += DiagnosticFee;
                    CouponTotalRegularPrice += DiagnosticFeeRegular;
                    CouponTotalPrice += DiagnosticFee;
                }
            }
        }else if(diagSerAgree){

            DiagnosticFee = DiagnosticFeePreferred;
            if(diagFeeSalesTax) {
                TotalTaxPrice += ((SalesTaxPercentage * DiagnosticFee) / 100);
                TotalTaxPreffered += ((SalesTaxPercentage * DiagnosticFee) / 100);
                TotalTaxRegular += ((SalesTaxPercentage * DiagnosticFeeRegular) / 100);
            }

            if(hasDiagnosticFee) {
                TotalRegular += DiagnosticFeeRegular;
                TotalPreffered += DiagnosticFee;
                TotalPrice += DiagnosticFee;

                if ( isValidCoupon_FIX(3, null, null, null))
                {
                    CouponTotalPreferredPrice += DiagnosticFee;
                    CouponTotalRegularPrice += DiagnosticFeeRegular;
                    CouponTotalPrice += DiagnosticFee;
                }
            }
        }
        else{

            // Without any agreement the regular fee is charged; the preferred column still shows
            // the preferred fee.
            DiagnosticFee = DiagnosticFeeRegular;
            if(diagFeeSalesTax) {
                TotalTaxPreffered += ((SalesTaxPercentage * DiagnosticFeePreferred) / 100);
                TotalTaxPrice += ((SalesTaxPercentage * DiagnosticFee) / 100);
                TotalTaxRegular += ((SalesTaxPercentage * DiagnosticFeeRegular) / 100);
            }

            if(hasDiagnosticFee) {
                TotalRegular += DiagnosticFeeRegular ;
                TotalPreffered += DiagnosticFeePreferred;
                TotalPrice += DiagnosticFee;


                if (isValidCoupon_FIX(3, null, null, null)) {
                    CouponTotalPreferredPrice += DiagnosticFeePreferred;
                    CouponTotalRegularPrice += DiagnosticFeeRegular;
                    CouponTotalPrice += DiagnosticFee;
                }
            }
        }


        // The fee actually charged is saved on the invoice master row.
        ContentValues rowInvoiceMaster = new ContentValues();
        rowInvoiceMaster.put("DiagnosticFee", DiagnosticFee);
        int up = database.update("hvac_inv_invoice_master", rowInvoiceMaster, "InvoiceID = '" + InvoiceID + "'", null);
        Log.i("ViewCart_DiagFee_cart","DiagnoticFeeLabel-"+DiagnoticFeeLabel+"-DiagnosticFeePreferred-"+DiagnosticFeePreferred+"-DiagnosticFeeRegular-"+DiagnosticFeeRegular+"-DiagnosticFee-"+DiagnosticFee+"-qqq-"+up);
        Log.i("ViewCart-DiagFee-Aftr","DiagnoticFeeLabel-"+DiagnoticFeeLabel+"-DiagnosticFeePreferred-"+DiagnosticFeePreferred+"-DiagnosticFeeRegular-"+DiagnosticFeeRegular+"-DiagnosticFee-"+DiagnosticFee+"-");

        Log.i("CouponCode","CouponCode"+CouponCode);
        // A "Fixed" coupon takes the same amount off all three columns; any other type is a
        // percentage of each column's coupon base, e.g. 10% of a base of 250 is 25.
        if (CouponCode != null && !CouponCode.trim().equals(""))
        {
            Log.d("couponAmount 2", "CouponTotalPreferredPrice = " + CouponTotalPreferredPrice + "\nCouponTotalRegularPrice = " + CouponTotalRegularPrice + "\nCouponTotalPrice = " + CouponTotalPrice + "\n");

            if (CouponAmountType.equals("Fixed"))
            {
                couponPreferredReductionPrice = couponRegularReductionPrice = couponReductionPrice = CouponAmount;
            }
            else
            {
                couponRegularReductionPrice = (CouponTotalRegularPrice * (CouponAmount) / 100);
                couponReductionPrice = (CouponAmount * CouponTotalPrice / 100);
                couponPreferredReductionPrice = (CouponTotalPreferredPrice * (CouponAmount) / 100);
            }

            // A "cart_total" coupon applies only when its base reaches CartTotal (a base of 250
            // against 300 gives no reduction); any coupon also lapses when its reduction exceeds
            // the charged total. Otherwise it is subtracted and coupenRedeemed is set to true.
            if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_CART_TOTAL) && CouponTotalPrice < CartTotal) {
                Log.i("Coupon", "if-ApplicableFor");
                coupenRedeemed = false;
                couponPreferredReductionPrice = 0;
                couponReductionPrice = 0;
                couponRegularReductionPrice = 0;
            } else if (TotalPrice < couponReductionPrice) {
                Log.i("Coupon", "else ifApplicableFor");
                coupenRedeemed = false;
                couponPreferredReductionPrice = 0;
                couponReductionPrice = 0;
                couponRegularReductionPrice = 0;
            } else {
                Log.i("Coupon", "else ApplicableFor");
                TotalPreffered -= couponPreferredReductionPrice;
                TotalRegular -= couponRegularReductionPrice;
                TotalPrice -= couponReductionPrice;
                coupenRedeemed = true;
            }

            Log.d("couponAmount 3", "couponPreferredReductionPrice = " + couponPreferredReductionPrice + "\ncouponRegularReductionPrice = " + couponRegularReductionPrice + "\ncouponReductionPrice = " + couponReductionPrice + "\n");
        }

        String Preffered = fmt + Utls.roundOffNumber(TotalPreffered);
        if (TotalPreffered == (int) TotalPreffered)
        {
            Preffered = fmt + (int) TotalPreffered;
        }

        String Regular = fmt + Utls.roundOffNumber(TotalRegular);
        if (TotalRegular == (int) TotalRegular)
        {
            Regular = fmt + (int) TotalRegular;
        }

        String Amount = fmt + Utls.roundOffNumber(TotalPrice);
        if (TotalPrice == (int) TotalPrice)
        {
            Amount = fmt + (int) TotalPrice;
        }

        Log.d("SalesTax 1", "TotalTaxPreffered = " + TotalTaxPreffered + "\nTotalTaxRegular = " + TotalTaxRegular + "\nTotalTaxPrice = " + TotalTaxPrice + "\n");

        // When a reduction was applied, the coupon-aware InvoiceUtls.calculateSalesTax is used;
        // otherwise the plain invoice form is used.
        Bundle couponSalesTaxDetail = new Bundle();
        if (couponReductionPrice != 0)
        {
            couponSalesTaxDetail = new Bundle();
            couponSalesTaxDetail.putFloat("CouponTotalPreferredPrice", CouponTotalPreferredPrice);
            couponSalesTaxDetail.putFloat("CouponTotalRegularPrice", CouponTotalRegularPrice);
            couponSalesTaxDetail.putFloat("CouponTotalPrice", CouponTotalPrice);
            couponSalesTaxDetail.putFloat("CouponAmount", CouponAmount);
            couponSalesTaxDetail = InvoiceUtls.calculateSalesTax(context, InvoiceID, CouponAmountType, couponSalesTaxDetail, CouponCode);
        }
        else
        {
            couponSalesTaxDetail = InvoiceUtls.calculateSalesTax(context, InvoiceID);
        }

        // The three tax totals are replaced with the values from calculateSalesTax, so the running
        // sums built in the loop are not what gets saved.
        TotalTaxPreffered = couponSalesTaxDetail.getFloat("TaxPreffered");
        TotalTaxRegular = couponSalesTaxDetail.getFloat("TaxRegular");
        TotalTaxPrice = couponSalesTaxDetail.getFloat("TaxPrice");

        // Each tax total is clamped at zero.
        if (TotalTaxPreffered < 0)
        {
            TotalTaxPreffered = 0;
        }

        if (TotalTaxRegular < 0)
        {
            TotalTaxRegular = 0;
        }

        if (TotalTaxPrice < 0)
        {
            TotalTaxPrice = 0;
        }

        Log.d("SalesTax 2", "TotalTaxPreffered = " + TotalTaxPreffered + "\nTotalTaxRegular = " + TotalTaxRegular + "\nTotalTaxPrice = " + TotalTaxPrice + "\n");

        // Totals per column including tax; the charged one becomes totalAmount.
        float saletaxPreferredPrice = TotalPreffered + TotalTaxPreffered;
        float saleTaxRegularPrice =  TotalRegular + TotalTaxRegular;
        float saleTaxPrice = TotalPrice + TotalTaxPrice;

        String TaxPreffered = Utls.roundOffNumber(TotalTaxPreffered);
        String TaxRegular = Utls.roundOffNumber(TotalTaxRegular);
        String TaxPrice = Utls.roundOffNumber(TotalTaxPrice);
        // Whole tax amounts are turned into "$" plus the integer, as in the formatting rule above.
        if (TotalTaxPreffered == (int) TotalTaxPreffered)
        {
            TaxPreffered = "$" + (int) TotalTaxPreffered;
        }
        if (TotalTaxRegular == (int) TotalTaxRegular)
        {
            TaxRegular = "$" + (int) TotalTaxRegular;
        }
        if (TotalTaxPrice == (int) TotalTaxPrice)
        {
            TaxPrice = "$" + (int) TotalTaxPrice;
        }
        Log.i("SalesTax3", "Preffered=" + TaxPreffered + ",Regular=" + TaxRegular + ",Amount=" + TaxPrice);

        if (dealerSetting.getBoolean("IsDisplaySalesTax", false))
        {
            Log.i("dealerSalesTaxDetails", "dealerSalesTaxDetails=" + dealerSetting.getBoolean("IsDisplaySalesTax"));
            if (!dealerSetting.getBoolean("IsSalesTax", false) || dealerSetting.getBoolean("IsSalesTaxFixed", true))
            {
                Log.i("dealerSalesTaxDetails", "IsSalesTax=" + dealerSetting.getBoolean("IsSalesTax"));
                Log.i("dealerSalesTaxDetails", "IsSalesTaxFixed=" + dealerSetting.getBoolean("IsSalesTaxFixed"));
            }
        }

        totalAmount = saleTaxPrice;
        Amount = Utls.roundOffNumber(saleTaxPrice);
        if (saleTaxPrice == (int) saleTaxPrice)
        {
            Amount = "$" + (int) saleTaxPrice;
        }
        invoiceamt = Amount;

        // Savings: with every item covered, regular with tax minus charged with tax; otherwise
        // charged with tax minus preferred with tax, e.g. 200 - 180 = 20. A negative result
        // becomes 0.
        savings = saleTaxRegularPrice - saletaxPreferredPrice;

        if(hasServiceAgreementForAllItems) {
            savings = saleTaxRegularPrice - saleTaxPrice;
        }
        else{
            savings = saleTaxPrice - saletaxPreferredPrice;
        }

        savings = savings < 0 ? 0 : savings;
        // The initial is required only when not every item has an agreement, isemptyitem is false
        // and the template is "Double".
        validateInitial = !hasServiceAgreementForAllItems && !isemptyitem && isDefaultTemplate.equals("Double");

        // Coupon reductions, taxes, the amount and the savings are written to the invoice master
        // row, with IsServiceAgreement set from whether every item has an agreement.
        ContentValues row = new ContentValues();
        row.put("PreferredCouponReduction", couponPreferredReductionPrice);
        row.put("RegularCouponReduction", couponRegularReductionPrice);
        row.put("CouponReduction", couponReductionPrice);
        row.put("SalesTaxPreferredPrice", TotalTaxPreffered);
        row.put("SalesTaxRegularPrice", TotalTaxRegular);
        row.put("SalesTaxPrice", TotalTaxPrice);
        row.put("Amount", saleTaxPrice);
        row.put("Savings", savings);
        row.put("DiagnosticReportID", "55");
        if(hasServiceAgreementForAllItems){
            row.put("IsServiceAgreement",1);
        }else{
            row.put("IsServiceAgreement",0);
        }
        database.update("hvac_inv_invoice_master",row,"InvoiceID = '"+InvoiceID+"'",null);
        database.close();
        // The agreement signature is required exactly when the invoice holds a service-agreement
        // item.
        if(InvoiceUtls.hasServiceAgreementItemInInvoice(context,InvoiceID)){
            validateSASignature = true;
        }else validateSASignature = false ;
    }

    /**
     * Loads the invoice master row for the current customer and InvoiceID into the dialog's
     * fields; when no row matches it returns early and leaves every field as it was.
     */
    public void setInvoiceDetails()
    {
        Context context = getContext();
        SQLiteDatabase database = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        sharedPreferenceCustomer = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        // The LEFT JOIN matches billing terms by name, so an invoice whose term has no match still
        // loads.
        String sql = "SELECT tb1.InvoiceID, tb1.InvoiceNo,tb1.BillingTerms, tb1.SalesTaxID, tb1.SalesTaxCode, tb1.SalesTaxDescription, tb1.STApplicableOnly, tb1.SalesTaxApplicableFor, tb1.SalesTaxPercentage, tb1.DiagnosticRefNo, tb1.DiagnosticReportID," +
                " tb1.CustomerName, tb1.LocationID, tb1.Street1, tb1.Street2, tb1.City, tb1.State, tb1.Zip, tb1.Phone, tb1.Email, tb1.Initials, tb1.AuthenticationSignature, tb1.SatisfactorySignature, tb1.ServiceAgreementSignature," +
                " tb1.DiagnoticFeeLabel, tb1.PrefDiagFee, tb1.RegDiagFee, tb1.DiagnosticFee, tb1.DiagnosticFeeComments, tb1.CreatedDate, tb1.ServiceLocationID, tb1.ServiceAddrStreet1, " +
                "tb1.ServiceAddrStreet2, tb1.ServiceAddrCity, tb1.ServiceAddrState, tb1.ServiceAddrZip, tb1.ServiceAgreementName, tb1.PreferredColumnLabel," +
                " tb1.DownPayment, tb1.CouponID, tb1.CouponCode, tb1.CouponRepairTaskID, tb1.CouponRepID, tb1.ApplicableForST, tb1.ApplicableForDF, tb1.ApplicableForSA," +
                " tb1.ApplicableFor, tb1.CouponDescription, tb1.CouponCartTotal, tb1.CouponType, tb1.CouponAmount, tb1.TemplateType, tb1.PONumberLabel, tb1.PONumber, tb1.GeneralNote, tb1.TechnicianNote," +
                "tb2.BillingTermID, tb1.DiagSystemID" +
                " FROM hvac_inv_invoice_master as tb1 LEFT JOIN hvac_inv_billing_terms as tb2 ON tb1.BillingTerms=tb2.BillingTermName" +
                " WHERE CustomerID = '" + CustomerID + "' AND InvoiceID ='" + InvoiceID + "'";
        Cursor cursorTemp = database.rawQuery(sql, null);
        if(cursorTemp.getCount() == 0)
        {
            cursorTemp.close();
            database.close();
            Log.i("Inside in viewCart-det", CustomerID +"--"+ InvoiceID);
            return;
        }
        // Loaded only once a row exists, so getTaxAmounts sees the dealer settings only after this
        // method has found the invoice.
        dealerSalesTaxDetails = InvoiceUtls.getDealerSalesTaxSettings(context);
        cursorTemp.moveToFirst();
        InvoiceID = cursorTemp.getString(cursorTemp.getColumnIndex("InvoiceID"));
        InvoiceNo = cursorTemp.getString(cursorTemp.getColumnIndex("InvoiceNo"));
        DiagnosticRefNo = cursorTemp.getString(cursorTemp.getColumnIndex("DiagnosticRefNo"));
        DiagnosticReportID = cursorTemp.getString(cursorTemp.getColumnIndex("DiagnosticReportID"));
        cursorTemp.getString(cursorTemp.getColumnIndex("CustomerName"));
        LocationID = cursorTemp.getString(cursorTemp.getColumnIndex("LocationID"));
        BillingTermID = cursorTemp.getInt(cursorTemp.getColumnIndex("BillingTermID"));
        BillingTermName = cursorTemp.getString(cursorTemp.getColumnIndex("BillingTerms"));
        isDefaultTemplate = cursorTemp.getString(cursorTemp.getColumnIndex("TemplateType"));
        PONumberLabel = cursorTemp.getString(cursorTemp.getColumnIndex("PONumberLabel"));
        PONumber = cursorTemp.getString(cursorTemp.getColumnIndex("PONumber"));
        cusNote= cursorTemp.getString(cursorTemp.getColumnIndex("GeneralNote"));
        techNote = cursorTemp.getString(cursorTemp.getColumnIndex("TechnicianNote"));
        Log.i("note", "note-"+cusNote+"-"+techNote);

        Log.i("BillingTermName",BillingTermName);
        String Street1 = cursorTemp.getString(cursorTemp.getColumnIndex("Street1"));
        String Street2 = cursorTemp.getString(cursorTemp.getColumnIndex("Street2"));
        String City = cursorTemp.getString(cursorTemp.getColumnIndex("City"));
        String state = cursorTemp.getString(cursorTemp.getColumnIndex("State"));
        String zip = cursorTemp.getString(cursorTemp.getColumnIndex("Zip"));
        cursorTemp.getString(cursorTemp.getColumnIndex("Phone"));
        cursorTemp.getString(cursorTemp.getColumnIndex("Email"));
        Initials = cursorTemp.getString(cursorTemp.getColumnIndex("Initials"));
        AuthenticationSignature = cursorTemp.getString(cursorTemp.getColumnIndex("AuthenticationSignature"));
        SatisfactorySignature = cursorTemp.getString(cursorTemp.getColumnIndex("SatisfactorySignature"));
        ServiceAgreementSignature = cursorTemp.getString(cursorTemp.getColumnIndex("ServiceAgreementSignature"));
        DiagnoticFeeLabel  = cursorTemp.getString(cursorTemp.getColumnIndex("DiagnoticFeeLabel"));
        DiagnosticFeePreferred  = cursorTemp.getFloat(cursorTemp.getColumnIndex("PrefDiagFee"));
        DiagnosticFeeRegular  = cursorTemp.getFloat(cursorTemp.getColumnIndex("RegDiagFee"));
        DiagnosticFee  = cursorTemp.getFloat(cursorTemp.getColumnIndex("DiagnosticFee"));
        DiagnosticFeeComments  = cursorTemp.getString(cursorTemp.getColumnIndex("DiagnosticFeeComments"));
        // Null comments, agreement name and preferred label are turned into empty strings so the
        // comparisons below can call equals on them.
        DiagnosticFeeComments = (DiagnosticFeeComments == null ? "" : DiagnosticFeeComments);
        DiagSystemID = cursorTemp.getString(cursorTemp.getColumnIndex("DiagSystemID"));
        Log.i("ViewCart_DiagFee","DiagnoticFeeLabel-"+DiagnoticFeeLabel+"-DiagnosticFeePreferred-"+DiagnosticFeePreferred+"-DiagnosticFeeRegular-"+DiagnosticFeeRegular+"-DiagnosticFee-"+DiagnosticFee+"-");
        String CreatedDate = cursorTemp.getString(cursorTemp.getColumnIndex("CreatedDate"));
        SalesTaxID = cursorTemp.getInt(cursorTemp.getColumnIndex("SalesTaxID"));
        SalesTaxCode = cursorTemp.getString(cursorTemp.getColumnIndex("SalesTaxCode"));
        SalesTaxPercentage = cursorTemp.getFloat(cursorTemp.getColumnIndex("SalesTaxPercentage"));
        SalesTaxDescription = cursorTemp.getString(cursorTemp.getColumnIndex("SalesTaxDescription"));
        STApplicableOnly = cursorTemp.getString(cursorTemp.getColumnIndex("STApplicableOnly"));
        SalesTaxApplicableFor = cursorTemp.getString(cursorTemp.getColumnIndex("SalesTaxApplicableFor"));

        ServiceLocationID = cursorTemp.getString(cursorTemp.getColumnIndex("ServiceLocationID"));
        // The service location is also placed in the shared Temp.ActiveLocation, where other code
        // can read it.
        Temp.ActiveLocation = ServiceLocationID;
        cursorTemp.getString(cursorTemp.getColumnIndex("ServiceAddrStreet1"));
        cursorTemp.getString(cursorTemp.getColumnIndex("ServiceAddrStreet2"));
        cursorTemp.getString(cursorTemp.getColumnIndex("ServiceAddrCity"));
        cursorTemp.getString(cursorTemp.getColumnIndex("ServiceAddrState"));
        cursorTemp.getString(cursorTemp.getColumnIndex("ServiceAddrZip"));
        ServiceAgreementName = cursorTemp.getString(cursorTemp.getColumnIndex("ServiceAgreementName"));
        ServiceAgreementName= (ServiceAgreementName == null ? "" : ServiceAgreementName);
        PreferredColumnLabel = cursorTemp.getString(cursorTemp.getColumnIndex("PreferredColumnLabel"));
        PreferredColumnLabel = (PreferredColumnLabel == null ? "" : PreferredColumnLabel);
        DownPayment = cursorTemp.getFloat(cursorTemp.getColumnIndex("DownPayment"));
        CouponID = cursorTemp.getString(cursorTemp.getColumnIndex("CouponID"));
        CouponCode = cursorTemp.getString(cursorTemp.getColumnIndex("CouponCode"));
        CouponAmount = cursorTemp.getFloat(cursorTemp.getColumnIndex("CouponAmount"));
        // Coupon flags are stored as integers, and only 1 counts as true.
        ApplicableForSA = cursorTemp.getInt(cursorTemp.getColumnIndex("ApplicableForSA")) == 1;
        ApplicableForST = cursorTemp.getInt(cursorTemp.getColumnIndex("ApplicableForST")) == 1;
        ApplicableForDF = cursorTemp.getInt(cursorTemp.getColumnIndex("ApplicableForDF")) == 1;
        ApplicableFor = cursorTemp.getString(cursorTemp.getColumnIndex("ApplicableFor"));
        CartTotal = cursorTemp.getFloat(cursorTemp.getColumnIndex("CouponCartTotal"));
        CouponRepairID = cursorTemp.getInt(cursorTemp.getColumnIndex("CouponRepID"));
        CouponRepairTaskID = cursorTemp.getInt(cursorTemp.getColumnIndex("CouponRepairTaskID"));
        CouponDescription = cursorTemp.getString(cursorTemp.getColumnIndex("CouponDescription"));
        CouponAmountType = cursorTemp.getString(cursorTemp.getColumnIndex("CouponType"));
        Bundle dealerDetails = InvoiceUtls.getDealerDetails(context);
        String saName = dealerDetails.getString("Service_Agreement_Name");
        saName = saName == null ? "" : saName;
        String prefferredLabel = InvoiceUtls.getPrefferredAmountLabel(context);
        prefferredLabel = prefferredLabel == null ? "" : prefferredLabel;

        // The four "Click-Invoice" log entries are written only when none exists for this invoice,
        // and they share one key so they read as one event.
        sql = "SELECT PrimaryKeyField FROM hvac_technician_app_log WHERE ActivePage='Invoice' AND PageAction='Click-Invoice' AND PrimaryKeyValue = '"+InvoiceID+"' ";
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.getCount() == 0) {
            String PKey = UUID.randomUUID().toString();
            LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice","InvoiceID",InvoiceID, "hvac_inv_invoice_master",PKey);
            LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice","CustomerID",CustomerID, "Hvac_customer",PKey);
            LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice","ServiceLocationID",ServiceLocationID, "hvac_customer_location",PKey);
            LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice","LocationID",LocationID, "hvac_customer_location",PKey);
        }
        cursor.close();

        // When the dealer's current agreement name or preferred label differs from the values on
        // the invoice, the invoice is updated to match, with bound parameters, and the fields
        // follow.
        if(!ServiceAgreementName.equals(saName) || !PreferredColumnLabel.equals(prefferredLabel)){
            sql = "UPDATE hvac_inv_invoice_master SET ServiceAgreementName = ?, PreferredColumnLabel = ? WHERE InvoiceID = ?";
            database.execSQL(sql, new Object[]{saName, prefferredLabel, InvoiceID});
            ServiceAgreementName = saName;
            PreferredColumnLabel = prefferredLabel;
        }

        // CreatedDate is parsed as "yyyy-MM-dd HH:mm:ss" and reformatted as "MMMM d, yyyy"; a
        // ParseException is printed and the method carries on.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date fromDate = formatter.parse(CreatedDate);
            new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String CustomerImage;
        // Street2 appears only when it is not blank, giving "Address: Street1, Street2, City,
        // State Zip" or the same without Street2.
        if (Street2 != null && !Street2.trim().equals("")){
            CustomerImage ="Address: " + Street1+", "+Street2.trim()+ ", " + City + ", "+ state+" "+zip;
        } else {
            CustomerImage ="Address: " + Street1+ ", " + City + ", "+ state+" "+zip;
        }

        // A non-empty label gets ". " appended, so "PO" becomes "PO. "; an empty one stays empty.
        PONumberLabel =  !PONumberLabel.isEmpty() ?  (PONumberLabel+". ") : "";
        Log.i("PONumberLabel","PONumberLabel: "+PONumber);

        InvoiceUtls.getInvoiceFilePath(context);
        cursorTemp.close();
        database.close();
    }

    /**
     * Returns a bundle with TaxPrice, TaxPreffered and TaxRegular for one cart line of the given
     * Type; bundles (Type 1) are handled by calling this again with Type 0 for each item in the
     * bundle.
     */
    public  Bundle getTaxAmounts(int Type, String ID, Bundle bundlePrices, int useCalculatedPrice, boolean hasServiceAgreement) {
        Log.i("taxAmounts4",useCalculatedPrice+"");
        float price = bundlePrices.getFloat("Price");
        float regular = bundlePrices.getFloat("RegularPrice");
        float preferred = bundlePrices.getFloat("PreferredPrice");
        float Preferred_PartPrice = bundlePrices.getFloat("Preferred_PartPrice");
        float Regular_PartPrice = bundlePrices.getFloat("Regular_PartPrice");
        float Preferred_LaborPrice = bundlePrices.getFloat("Preferred_LaborPrice");
        float Regular_LaborPrice = bundlePrices.getFloat("Regular_LaborPrice");
        float Preferred_PartMarkupPrice = bundlePrices.getFloat("Preferred_PartMarkupPrice");
        float Regular_PartMarkupPrice = bundlePrices.getFloat("Regular_PartMarkupPrice");
        float Preferred_LaborMarkupPrice = bundlePrices.getFloat("Preferred_LaborMarkupPrice");
        float Regular_LaborMarkupPrice = bundlePrices.getFloat("Regular_LaborMarkupPrice");
        // The tax fields are turned from null into empty strings in place, so later callers also
        // see empty strings.
        SalesTaxCode = (SalesTaxCode == null ? "" : SalesTaxCode);
        STApplicableOnly = (STApplicableOnly == null ? "" : STApplicableOnly);
        SalesTaxApplicableFor = (SalesTaxApplicableFor == null ? "" : SalesTaxApplicableFor);
        // Without a tax code or rule the whole price is taxed; an item without a task (Type 5)
        // under any labor-based rule is also taxed on its whole price.
        boolean isNoTaxCode = SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty();
        boolean isNoTaxCodeGroup = Type == 5 && (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_ONLY) || STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY) || STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY) || STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY));
        boolean isSaBoth = (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA"));

        Bundle dealerSetting = dealerSalesTaxDetails;
        // Zero tax on all three columns unless dealer settings are loaded and both
        // IsDisplaySalesTax and IsSalesTax are true.
        if(dealerSetting==null || !dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false) || !dealerSalesTaxDetails.getBoolean("IsSalesTax", false)){
            Bundle taxAmounts = new Bundle();
            taxAmounts.putFloat("TaxPrice", 0);
            taxAmounts.putFloat("TaxPreffered", 0);
            taxAmounts.putFloat("TaxRegular", 0);
            return taxAmounts;
        }

        // Agreement lines are taxed only when the scope is "BOTH" or "SA", e.g. 8% of 300 gives
        // 24; otherwise their tax is 0.
        if (Type == 2) {
            float price_tax=0, prefferedPrice_tax=0, regularPrice_tax=0;
            if(isSaBoth) {
                prefferedPrice_tax = ((SalesTaxPercentage * preferred) / 100);
                regularPrice_tax = ((SalesTaxPercentage * regular) / 100);
                price_tax = ((SalesTaxPercentage * price) / 100);
            }
            Bundle taxAmounts = new Bundle();
            taxAmounts.putFloat("TaxPrice", price_tax);
            taxAmounts.putFloat("TaxPreffered", prefferedPrice_tax);
            taxAmounts.putFloat("TaxRegular", regularPrice_tax);
            return taxAmounts;
        }

        // A flat rate on each column, e.g. 8% of 150 gives 12.
        if(isNoTaxCode || isNoTaxCodeGroup){
            Bundle taxAmounts = new Bundle();
            taxAmounts.putFloat("TaxPrice", ((SalesTaxPercentage * price) / 100));
            taxAmounts.putFloat("TaxPreffered", ((SalesTaxPercentage * preferred) / 100));
            taxAmounts.putFloat("TaxRegular", ((SalesTaxPercentage * regular) / 100));
            return taxAmounts;
        }

        // For a repair task the rule picks the taxable part: parts, labor, either one plus its
        // markup, parts plus labor, or the whole preferred and regular prices. Example: part 40
        // plus markup 10 at 8% gives 4. A rule matching none of these leaves both taxes at 0.
        if (Type == 0) {
            float preferredPrice_tax = 0;
            float regularPrice_tax = 0;

            if (STApplicableOnly.equals(TAX_APPLICABLE_PART_COST_ONLY)) {
                preferredPrice_tax = (Preferred_PartPrice * SalesTaxPercentage) / 100;
                regularPrice_tax = (Regular_PartPrice * SalesTaxPercentage) / 100;
            } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_ONLY)) {
                preferredPrice_tax = (Preferred_LaborPrice * SalesTaxPercentage) / 100;
                regularPrice_tax = (Regular_LaborPrice * SalesTaxPercentage) / 100;
            } else if (STApplicableOnly.equals(TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY)) {
                preferredPrice_tax = ((Preferred_PartPrice + Preferred_PartMarkupPrice) * SalesTaxPercentage) / 100;
                regularPrice_tax = ((Regular_PartPrice + Regular_PartMarkupPrice) * SalesTaxPercentage) / 100;
            } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY)) {
                preferredPrice_tax = ((Preferred_LaborPrice + Preferred_LaborMarkupPrice) * SalesTaxPercentage) / 100;
                regularPrice_tax = ((Regular_LaborPrice + Regular_LaborMarkupPrice) * SalesTaxPercentage) / 100;
            } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY)) {
                preferredPrice_tax = ((Preferred_PartPrice + Preferred_LaborPrice) * SalesTaxPercentage) / 100;
                regularPrice_tax = ((Regular_PartPrice + Regular_LaborPrice) * SalesTaxPercentage) / 100;
            } else if (STApplicableOnly.equals(TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY)) {
                preferredPrice_tax = (preferred * SalesTaxPercentage) / 100;
                regularPrice_tax = (regular * SalesTaxPercentage) / 100;
            }

            float tax_price;
            // The charged tax reuses the preferred tax when the row is covered by an agreement and
            // charged at preferred, and the regular tax when charged at regular; any other price,
            // such as a 170 agreement-discount price, is taxed whole, giving 13.6 at 8%.
            if (hasServiceAgreement && price == preferred) {
                tax_price = preferredPrice_tax;
            } else if (price == regular) {
                tax_price = regularPrice_tax;
            } else {
                tax_price = ((price * SalesTaxPercentage) / 100);
            }

            Bundle taxAmounts = new Bundle();
            taxAmounts.putFloat("TaxPrice", tax_price);
            taxAmounts.putFloat("TaxPreffered", preferredPrice_tax);
            taxAmounts.putFloat("TaxRegular", regularPrice_tax);
            return taxAmounts;
        }

        if (Type == 1) {
            // A bundle's tax is the sum of the taxes of its non-declined items
            SQLiteDatabase database = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // The bundle's items are read with their prices multiplied by quantity and declined
            // amounts set to 0.
            String sqlItems = "SELECT CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, IsDeclined, DeclinedText FROM hvac_inv_invoice_cart WHERE BundleID='"
                    + ID + "' ORDER BY Price DESC";
            String sql = "SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity," +
                    "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice," +
                    "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, " +
                    "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, " +
                    "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, " +
                    "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, " +
                    "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, " +
                    "IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID ='" + InvoiceID + "' AND BundleID = '" + ID + "'";
            Cursor cursor = database.rawQuery(sql, null);
            float TotalTaxPreffered = 0;
            float TotalTaxRegular = 0;
            float TotalTaxPrice = 0;
            // Each non-declined item is taxed as a repair task, using its own system's agreement
            // status, and the results are summed.
            while (cursor.moveToNext()) {
                String CartID = cursor.getString(cursor.getColumnIndex("CartID"));
                String SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                boolean itemHasServiceAgreement = InvoiceUtls.hasServiceAgreement(getContext(), SystemID);
                Bundle itemPrices = new Bundle();
                itemPrices.putFloat("RegularPrice", cursor.getFloat(cursor.getColumnIndex("RegularPrice")));
                itemPrices.putFloat("PreferredPrice", cursor.getFloat(cursor.getColumnIndex("PreferredPrice")));
                itemPrices.putFloat("Preferred_PartPrice", cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice")));
                itemPrices.putFloat("Regular_PartPrice", cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice")));
                itemPrices.putFloat("Preferred_LaborPrice", cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice")));
                itemPrices.putFloat("Regular_LaborPrice", cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice")));
                itemPrices.putFloat("Preferred_PartMarkupPrice", cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice")));
                itemPrices.putFloat("Regular_PartMarkupPrice", cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice")));
                itemPrices.putFloat("Preferred_LaborMarkupPrice", cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice")));
                itemPrices.putFloat("Regular_LaborMarkupPrice", cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice")));
                itemPrices.putFloat("Price", cursor.getFloat(cursor.getColumnIndex("Price")));
                int itemUseCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
                String IsDeclined = cursor.getString(cursor.getColumnIndex("IsDeclined"));
                if (!(IsDeclined.length() == 1 && IsDeclined.equals("1"))) {
                    Bundle taxAmounts = getTaxAmounts(0, CartID, itemPrices, itemUseCalculatedPrice, itemHasServiceAgreement);
                    TotalTaxPrice += taxAmounts.getFloat("TaxPrice");
                    TotalTaxPreffered += taxAmounts.getFloat("TaxPreffered");
                    TotalTaxRegular += taxAmounts.getFloat("TaxRegular");
                }
            }
            cursor.close();
            database.close();
            Bundle taxAmounts = new Bundle();
            taxAmounts.putFloat("TaxPrice", TotalTaxPrice);
            taxAmounts.putFloat("TaxPreffered", TotalTaxPreffered);
            taxAmounts.putFloat("TaxRegular", TotalTaxRegular);
            return taxAmounts;
        }

        // Other line types that get this far, such as a part (6), or an item without a task (5)
        // under a part-based rule, carry no tax.
        Bundle taxAmounts = new Bundle();
        taxAmounts.putFloat("TaxPrice", 0);
        taxAmounts.putFloat("TaxPreffered", 0);
        taxAmounts.putFloat("TaxRegular", 0);

        return taxAmounts;
    }


    /**
     * Decides whether the coupon covers a line; setCartList calls it with type 3 for the
     * diagnostic fee, and its rules are the same as isValidCoupon.
     */
    public boolean isValidCoupon_FIX(int type, String repairID, String repairTaskFKID, String BundleID)
    {
        boolean isValid = false;
        if (ApplicableFor == null)
        {
            isValid = false;
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_ALL))
        {
            // Under "all" and "cart_total", agreement lines (2) need ApplicableForSA and the fee
            // (3) needs ApplicableForDF; every other type qualifies.
            if (type == 2 || type == 3)
            {
                if (type == 2 && ApplicableForSA)
                {
                    isValid = true;
                }
                if (type == 3 && ApplicableForDF)
                {
                    isValid = true;
                }
            }
            else
            {
                isValid = true;
            }
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_CART_TOTAL))
        {
            if (type == 2 || type == 3)
            {
                if (type == 2 && ApplicableForSA)
                {
                    isValid = true;
                }
                if (type == 3 && ApplicableForDF)
                {
                    isValid = true;
                }
            }
            else
            {
                isValid = true;
            }
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR))
        {
            // A repair coupon matches a repair task by exact RepairID, or a bundle when its
            // comma-joined RepairIDs contain the id, e.g. "7,9" contains "7"; other types never
            // match.
            String couponRepairID = String.valueOf(CouponRepairID);
            if (type == 0 && repairID.equals(couponRepairID))
            {
                isValid = true;
                Log.d("isValidCoupon", "return true");
            }
            else if (type == 1 && repairID != null)
            {
                List<String> RepairIDs = Arrays.asList(repairID.split(","));
                if (RepairIDs.contains(couponRepairID))
                {
                    isValid = true;
                }
            }
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR_TASK))
        {
            // A repair-task coupon works the same way against TaskIDFK, the exact id for a task
            // and the comma-joined list for a bundle.
            String CouponTaskFKID = String.valueOf(CouponRepairTaskID);
            if (type == 0 && repairTaskFKID.equals(CouponTaskFKID))
            {
                isValid = true;
            }
            else if (type == 1 && repairID != null)
            {
                List<String> TaskIDFKs = Arrays.asList(repairTaskFKID.split(","));
                if (TaskIDFKs.contains(CouponTaskFKID))
                {
                    isValid = true;
                }
            }
        }
        return isValid;
    }


    /**
     * Per-row coupon check used inside the cart loop in setCartList; a null ApplicableFor means no
     * line qualifies.
     */
    public boolean isValidCoupon(int type, String repairID, String repairTaskFKID, String BundleID)
    {
        boolean isValid = false;
        if (ApplicableFor == null)
        {
            isValid = false;
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_ALL))
        {
            if (type == 2 || type == 3)
            {
                if (type == 2 && ApplicableForSA)
                {
                    isValid = true;
                }
                if (type == 3 && ApplicableForDF)
                {
                    isValid = true;
                }
            }
            else
            {
                isValid = true;
            }
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_CART_TOTAL))
        {
            if (type == 2 || type == 3)
            {
                if (type == 2 && ApplicableForSA)
                {
                    isValid = true;
                }
                if (type == 3 && ApplicableForDF)
                {
                    isValid = true;
                }
            }
            else
            {
                isValid = true;
            }
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR))
        {
            String couponRepairID = String.valueOf(CouponRepairID);
            // The coupon's repair id is compared as text, so "7" matches and "07" does not.
            if (type == 0 && repairID.equals(couponRepairID))
            {
                isValid = true;
                Log.d("isValidCoupon", "return true");
            }
            else if (type == 1 && repairID != null)
            {
                List<String> RepairIDs = Arrays.asList(repairID.split(","));
                if (RepairIDs.contains(couponRepairID))
                {
                    isValid = true;
                }
            }
        }
        else if (ApplicableFor.equals(COUPEN_APPLICABLE_FOR_REPAIR_TASK))
        {
            String couponRepairTaskID = String.valueOf(CouponRepairTaskID);
            if (type == 0 && repairTaskFKID.equals(couponRepairTaskID))
            {
                isValid = true;
            }
            else if (type == 1 && repairID != null)
            {
                List<String> TaskIDFKs = Arrays.asList(repairTaskFKID.split(","));
                if (TaskIDFKs.contains(couponRepairTaskID))
                {
                    isValid = true;
                }
            }
        }
        return isValid;
    }


    /**
     * The cancel button's id until a cart row is added, then the ivAddToCart id.
     */
    public int getDismissViewID()
    {
        return dismissViewID;
    }
    /**
     * Both add controls take the same path: a system must be selected and the quantity must parse
     * to a non-zero number ("abc" becomes 0 and shows an alert) before any invoice is chosen or
     * created.
     */
    @Override
    public void onClick(View v)
    {
        float Quantity = 0;
        String quantityText = etQuantity.getText().toString().trim();

        switch (v.getId())
        {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.bttnAddToCart:
                if(SystemID.trim().isEmpty())
                {
                    Utls.alertEmpty(mContext, "Please select System");
                    return;
                }
                if (quantityText == null || quantityText.equals("")){
                    Quantity = 0;
                }else{
                    try {
                        Quantity = Float.parseFloat(quantityText);
                    } catch (NumberFormatException e) {
                        Quantity = 0;
                    }
                }
                if(Quantity == 0) {
                    Utls.alertEmpty(mContext, "Please provide Quantity");
                    return;
                }
                int isDowlinvAppmtSync = Dealer.getInstance(activity).getIsDowlinvAppmtSync();
                // When invoices already exist at this location the user picks one in
                // SelectInvoiceDialog, and only a completed pick adds the row, reloads the invoice
                // and recomputes totals before closing; dismissing the picker without a choice
                // leaves this dialog open.
                if (InvoiceUtls.IsInvoiceExistInLocation(activity,CustomerID,LocationID,isDowlinvAppmtSync)) {
                    final AddToCartDialog dialog = this;
                    int ScheduleID = InvoiceUtls.getScheduleID(mContext, CustomerID, LocationID);
                    SelectInvoiceDialog invoiceDialog = new SelectInvoiceDialog(mContext, activity, CustomerID, LocationID, 0, ScheduleID,isDowlinvAppmtSync);
                    invoiceDialog.setOnDismissListener(new OnDismissListener() {
                        public void onDismiss(DialogInterface dialog1) {
                            if (invoiceDialog.isDone) {
                                InvoiceID = invoiceDialog.invoiceID;
                                // addToCart must write the row first, and setInvoiceDetails must
                                // load the coupon and tax fields, before setCartList totals the
                                // cart.
                                AddToCartDialog.this.addToCart();
                                setInvoiceDetails();
                                setCartList();
                                dismissViewID = R.id.ivAddToCart;
                                dialog.dismiss();
                            }
                        }
                    });
                    invoiceDialog.show();
                } else {
                    // With no invoice at this location a new one is created right away.
                    newInvoice();
                }
                break;
            case R.id.ivAddToCart:
                if(SystemID.trim().isEmpty())
                {
                    Utls.alertEmpty(mContext, "Please select System");
                    return;
                }
                if (quantityText == null || quantityText.equals("")){
                    Quantity = 0;
                }else{
                    try {
                        Quantity = Float.parseFloat(quantityText);
                    } catch (NumberFormatException e) {
                        Quantity = 0;
                    }
                }
                if(Quantity == 0) {
                    Utls.alertEmpty(mContext, "Please provide Quantity");
                    return;
                }
                int isDowlinvAppmtSync1 = Dealer.getInstance(activity).getIsDowlinvAppmtSync();
                if (InvoiceUtls.IsInvoiceExistInLocation(activity,CustomerID,LocationID,isDowlinvAppmtSync1)) {
                    final AddToCartDialog dialog = this;
                    int ScheduleID = InvoiceUtls.getScheduleID(mContext, CustomerID, LocationID);
                    SelectInvoiceDialog invoiceDialog = new SelectInvoiceDialog(mContext, activity, CustomerID, LocationID, 0, ScheduleID,isDowlinvAppmtSync1);
                    invoiceDialog.setOnDismissListener(new OnDismissListener() {
                        public void onDismiss(DialogInterface dialog1) {
                            if (invoiceDialog.isDone) {
                                InvoiceID = invoiceDialog.invoiceID;
                                AddToCartDialog.this.addToCart();
                                setInvoiceDetails();
                                setCartList();
                                dismissViewID = R.id.ivAddToCart;
                                dialog.dismiss();
                            }
                        }
                    });
                    invoiceDialog.show();
                } else {
                    newInvoice();
                }
                break;

        }
    }

    /**
     * Creates a new invoice, stores its id, then runs the same add, load and total sequence before
     * closing; since InvoiceID is already set, addToCart does not create a second invoice.
     */
    private void newInvoice()
    {
        SharedPreferences sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
        mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        InvoiceID = InvoiceUtls.createInvoice(mContext, 0, "NEXT", 0);
        Log.i("ID","InvoiceID"+InvoiceID);

        editor.putString("InvoiceID", InvoiceID);
        editor.commit();
        AddToCartDialog.this.addToCart();
        setInvoiceDetails();
        setCartList();
        dismissViewID = R.id.ivAddToCart;
        dismiss();

    }
    /**
     * A touch on an inner list stops the scroll view from taking over the gesture so the list
     * scrolls itself, and a touch on the scroll view gives scrolling back. Returning false lets
     * normal touch handling continue.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (v.getId())
        {
            case R.id.lvLocationList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.lvSystemList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.lvBundleList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.lvPriceList:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.svDialog:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }
    /**
     * Changing location rebuilds the system list, which may move SystemID to that location's first
     * system; changing system rebuilds the price list, whose default tier depends on that system's
     * agreement. Bundle and price taps only change the checked row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (parent.getId())
        {
            case R.id.lvLocationList:
                LocationID = ((Adapter) parent.getAdapter()).getItemID(position);
                setSystemList();
                break;
            case R.id.lvSystemList:
                SystemID = ((Adapter) parent.getAdapter()).getItemID(position);
                setPriceList(ID);
                break;
        }
    }
}
