/*
 * Lets the user choose and edit the price of one invoice cart row stored in the local "hvac"
 * SQLite database. The row is one of up to three tiers, and the user can also set quantity,
 * comments, taxability, description and on-the-fly labor and part inputs. Each constructor binds
 * the views, then setPriceList loads the tier values into PricesFloat and their display text into
 * Prices and picks the ticked tier, and setData fills the remaining fields. After that, onClick
 * drives everything: row taps move the tick, per-row saves go through subsave and reload the
 * tiers, and the main save writes the chosen tier as Price. When on-the-fly inputs changed, the
 * main save passes a JSON order to InvoiceUtls for recalculation, and updateCart then writes the
 * result and closes the dialog.
 */
package com.britevio.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, touch and item-click listener, so each wired view is told apart by its id
 * inside onClick.
 */
public class EditPriceDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Index into PricesFloat of the tier the main save writes as Price: row 1 is 0, row 2 is 1 and
     * row 3 is 2. setPriceList resets it from the data, and row taps change it without writing
     * anything.
     */
    int defaultPricePos = 1;
    /**
     * Display text for each tier row, such as "$49.50 - Label", kept in the same order as the
     * numeric values in PricesFloat.
     */
    ArrayList<String> Prices = new ArrayList<String>();
    ArrayList<Float> PricesFloat = new ArrayList<Float>();
    HashMap<String, String> BundleList = new HashMap<String, String>();
    HashMap<String, String> PriceList = new HashMap<String, String>();
    /**
     * Repair identifier given by the caller. setPriceList reads labels from repair_task_heading
     * alone when it is 0 and the item is not on-the-fly; otherwise it uses the joined cart query.
     */
    int ID = 0;
    /**
     * Key of the hvac_inv_invoice_cart row that every read and write in this dialog is bound to.
     */
    String CartID = "";
    /**
     * Assigned only in setPriceList's joined-query branch, to the preferred price when a service
     * agreement applies and to the regular price otherwise.
     */
    float DefaultPrice = 0.0f;
    ArrayAdapter<String> PriceAdapter;
    Button btnCancel;
    ImageView imgEditAmountCancelRow1, imgEditAmountCancelRow2, imgEditAmountCancelRow3,
            imgEditAmountSaveRow1, imgEditAmountSaveRow2, imgEditAmountSaveRow3,
            imgEditAmountTickRow1, imgEditAmountTickRow2, imgEditAmountTickRow3,
            imgEditAmountRow1, imgEditAmountRow2, imgEditAmountRow3, ivSave;
    TextView textViewPriceRow1, textViewPriceRow2, textViewPriceRow3, tvProvideNewPrice, tvQuantity,
            tvDoller, tvDoller1, tvDoller2;
    RelativeLayout lytRow1;
    RelativeLayout lytRow2;
    RelativeLayout lytRow3;
    EditText edEditAmountChangeRow1, edEditAmountChangeRow2, edEditAmountChangeRow3,
            etQuantity, etNewPrice, etCommentNotes, etHours, etTotalPartCost, etCustomerDesc;
    ScrollView scrollView;
    LinearLayout llOtf;
    ToggleButton tbPriceMethod, tbIsTaxable;
    String Description;


    /**
     * Becomes true only when a save path closes the dialog, either the main save with no
     * recalculation or updateCart. Cancel leaves it false, and callers read it through isDone().
     */
    private boolean isDone = false;

    /**
     * Set when the main save hands work to the recalculation path, so that the save branch does
     * not dismiss the dialog and updateCart can close it once the cart row is rewritten.
     */
    private boolean await = false;
    public boolean isDone() {
        return isDone;
    }

    private String TaskID = "";
    String SystemID = "";
    String InvoiceID = "";
    /**
     * Set by setPriceList when the service agreement discount differs from the dealer's discount
     * rate. subsave then writes row 1 edits to SA_PreferredPrice instead of PreferredPrice.
     */
    boolean isSAPreferredPrice = false;
    /**
     * Item type from the caller, and -1 from the short constructor. Type 6 shows a single row
     * labelled "Price", type 5 shows two rows plus the description and price-method controls, and
     * any other value shows all three rows.
     */
    float type = -1.0f;
    /**
     * Price the caller is editing, parsed from formatted text. When it is nonzero, setPriceList
     * ticks the row whose value equals it exactly, and subsave updates it so that reloads keep
     * following the edited price.
     */
    float pricetoedit = 0.0f;
    /**
     * 0 or 1. It starts from the caller and follows the taxable toggle, and the main save writes
     * it to IsTaxable.
     */
    int isTaxable = 0;


    /**
     * Marks an on-the-fly item. It changes which tier list setPriceList builds, shows the hours
     * and part-cost block, and decides whether the save asks about saving to the library.
     */
    boolean isOtf = false;
    /**
     * 1 while the price-method toggle is on and 0 otherwise. The main save writes it as
     * IsOnTheFly, and it decides whether the repair name becomes "On the Fly".
     */
    int priceMethod = 0;
    /**
     * Tier position that held the cart's Price when the tiers were last loaded. subsave also
     * rewrites Price only when the edited row is this position.
     */
    int previousPricePos;

    SharedPreferences sharedPreferenceCustomer;

    /**
     * Short form used without a known price: type stays -1, pricetoedit 0, isTaxable 0 and isOtf
     * false, so all three rows show and the tick follows the default tier.
     */
    public EditPriceDialog(Context context, String cartID, int id) {
        super(context);
        mContext = context;
        this.ID = id;
        this.CartID = cartID;
        // Keeps the dialog open on outside taps, so it closes only through cancel or a save path.
        this.setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_price);

        //  ui resize UI changes Start

        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);

        // Copies the current window attributes before overriding the size, so the window's other
        // settings are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        // Together with FLAG_DIM_BEHIND below, darkens the screen behind the dialog to 80 percent.
        layoutParams.dimAmount = 0.8F;

        getWindow().setAttributes(layoutParams);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //  ui resize UI changes End


        sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        // Starts equal to the default tier (1); setPriceList may replace both values.
        previousPricePos = defaultPricePos;

        // The invoice and system ids must be read before setPriceList, because the service
        // agreement lookup it calls filters on both.
        InvoiceID = InvoiceUtls.getInvoiceID(mContext);
        SystemID = InvoiceUtls.getSystemID(mContext, InvoiceID);

        // Order matters: the views must be bound before setPriceList and setData write into them,
        // and listeners are attached before any user input arrives.
        initUI();
        registerUI();
        setPriceList(ID);
        setData(CartID);
        // When new prices are not allowed, row 1's pencil is made INVISIBLE so the layout keeps
        // its space, while rows 2 and 3 stay editable.
        if (InvoiceUtls.isProvideNewPrice(mContext)) {

            imgEditAmountRow1.setVisibility(View.VISIBLE);
            imgEditAmountRow2.setVisibility(View.VISIBLE);
            imgEditAmountRow3.setVisibility(View.VISIBLE);

        } else {
            imgEditAmountRow1.setVisibility(View.INVISIBLE);
            imgEditAmountRow2.setVisibility(View.VISIBLE);
            imgEditAmountRow3.setVisibility(View.VISIBLE);
        }

    }



    float hours, partCost;
    Context mContext;

    /**
     * Full form used when the caller knows the item type, the current price text, the taxable flag
     * and whether the item is on-the-fly.
     */
    public EditPriceDialog(Context context, String cartID, int id, float type, String pricetoedit, int isTaxable, boolean isOTF) {
        super(context);
        mContext = context;
        this.ID = id;
        this.type = type;
        // Strips "$" and thousands separators before parsing, so "$1,234.50" becomes 1234.5. Text
        // with any other non-numeric character, or empty text, makes Float.parseFloat throw
        // NumberFormatException.
        this.pricetoedit = Float.parseFloat(pricetoedit.replace("$", "").trim().replace(",", ""));
        this.CartID = cartID;
        this.isTaxable = isTaxable;
        // type and isOtf are assigned before initUI, which reads both to decide which controls are
        // visible.
        this.isOtf = isOTF;
        this.setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_price);


        //  ui resize UI changes Start

        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        layoutParams.dimAmount = 0.8F;

        getWindow().setAttributes(layoutParams);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //  ui resize UI changes End



        sharedPreferenceCustomer = mContext.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        previousPricePos = defaultPricePos;

        InvoiceID = InvoiceUtls.getInvoiceID(mContext);
        SystemID = InvoiceUtls.getSystemID(mContext, InvoiceID);

        initUI();
        registerUI();
        setPriceList(ID);
        setData(CartID);
        if (InvoiceUtls.isProvideNewPrice(mContext)) {

            imgEditAmountRow1.setVisibility(View.VISIBLE);
            imgEditAmountRow2.setVisibility(View.VISIBLE);
            imgEditAmountRow3.setVisibility(View.VISIBLE);

        } else {
            imgEditAmountRow1.setVisibility(View.INVISIBLE);
            imgEditAmountRow2.setVisibility(View.VISIBLE);
            imgEditAmountRow3.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Binds every view, sets each one's initial visibility from type and isOtf, wires the two
     * toggles, and installs input filters on the quantity field and the three row edit fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {


        scrollView = findViewById(R.id.svDialog);
        lytRow1 = findViewById(R.id.lytRow1);
        lytRow2 = findViewById(R.id.lytRow2);
        lytRow3 = findViewById(R.id.lytRow3);
        tvProvideNewPrice = findViewById(R.id.tvQuantity);
        tvQuantity = findViewById(R.id.tvProvideNewPrice);
        textViewPriceRow1 = findViewById(R.id.textViewPriceRow1);
        textViewPriceRow2 = findViewById(R.id.textViewPriceRow2);
        textViewPriceRow3 = findViewById(R.id.textViewPriceRow3);
        etNewPrice = findViewById(R.id.etNewPrice);
        etCommentNotes = findViewById(R.id.etCommentNotes);
        edEditAmountChangeRow1 = findViewById(R.id.edEditAmountChangeRow1);
        tvDoller = findViewById(R.id.tvDoller);
        tvDoller1 = findViewById(R.id.tvDoller1);
        tvDoller2 = findViewById(R.id.tvDoller2);
        edEditAmountChangeRow2 = findViewById(R.id.edEditAmountChangeRow2);
        edEditAmountChangeRow3 = findViewById(R.id.edEditAmountChangeRow3);
        btnCancel = findViewById(R.id.btnCancel);
        ivSave = findViewById(R.id.ivSave);
        imgEditAmountRow1 = findViewById(R.id.imgEditAmountRow1);
        imgEditAmountRow2 = findViewById(R.id.imgEditAmountRow2);
        imgEditAmountRow3 = findViewById(R.id.imgEditAmountRow3);
        imgEditAmountCancelRow1 = findViewById(R.id.imgEditAmountCancelRow1);
        imgEditAmountCancelRow2 = findViewById(R.id.imgEditAmountCancelRow2);
        imgEditAmountCancelRow3 = findViewById(R.id.imgEditAmountCancelRow3);
        imgEditAmountSaveRow1 = findViewById(R.id.imgEditAmountSaveRow1);
        imgEditAmountSaveRow2 = findViewById(R.id.imgEditAmountSaveRow2);
        imgEditAmountSaveRow3 = findViewById(R.id.imgEditAmountSaveRow3);
        imgEditAmountTickRow1 = findViewById(R.id.imgEditAmountTickRow1);
        imgEditAmountTickRow2 = findViewById(R.id.imgEditAmountTickRow2);
        imgEditAmountTickRow3 = findViewById(R.id.imgEditAmountTickRow3);
        llOtf = findViewById(R.id.llOtf);
        etQuantity = findViewById(R.id.etQuantity);
        etHours = findViewById(R.id.etHours);
        etTotalPartCost = findViewById(R.id.etTotalPartCost);
        etCustomerDesc = findViewById(R.id.etCustomerDesc);
        tvCustomerDesc = findViewById(R.id.tvCustomerDesc);
        // The customer description appears for type 5 and on-the-fly items, which are the same
        // cases in which the save writes Description back.
        if (type == 5 || isOtf) {
            etCustomerDesc.setVisibility(View.VISIBLE);
            tvCustomerDesc.setVisibility(View.VISIBLE);
        }
        // The hours and part-cost block starts hidden for regular items; the price-method toggle
        // can show it later.
        if (!isOtf)
            llOtf.setVisibility(View.GONE);
        tbPriceMethod = findViewById(R.id.tbPriceMethod);
        // The price-method toggle exists only for type 5 and on-the-fly items. It starts checked
        // for on-the-fly items, so priceMethod begins at 1 for them, and each flip shows or hides
        // the hours block and updates priceMethod.
        if (type == 5 || isOtf) {
            findViewById(R.id.llPriceMethod).setVisibility(View.VISIBLE);
            tbPriceMethod.setChecked(isOtf);
            priceMethod = isOtf ? 1 : 0;
            tbPriceMethod.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    llOtf.setVisibility(View.VISIBLE);
                    priceMethod = 1;
                } else {
                    llOtf.setVisibility(View.GONE);
                    priceMethod = 0;
                }
            });
        }
        findViewById(R.id.lltaxable).setVisibility(View.VISIBLE);
        tbIsTaxable = findViewById(R.id.tbIsTaxable);
        tbIsTaxable.setChecked(isTaxable == 1);
        // Only the field changes here; the flag reaches the database at the main save.
        tbIsTaxable.setOnCheckedChangeListener((compoundButton, b) -> EditPriceDialog.this.isTaxable = b ? 1 : 0);
        // Quantity filter: no sign, and decimals allowed. It checks the current text plus the
        // inserted text, so with "12345678" typed, one more digit (9 characters, no point) is
        // rejected, and with "1.25", another digit makes the fraction "255" and is rejected. A
        // lone "." is turned into "0.".
        etQuantity.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = etQuantity.getText() + source.toString();
                if (temp.equals(".")) {
                    return "0.";
                } else if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    temp = temp.substring(temp.indexOf(".") + 1);
                    if (temp.length() > afterDecimal) {
                        return "";
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        // Row 1 edit filter: a sign is allowed. The 8-digit limit applies while there is no point.
        // The 2-digit fraction limit applies only when the insertion point is after the point, so
        // "12.34" with a digit typed at the end is rejected, and it is skipped when the fraction
        // text contains "-".
        edEditAmountChangeRow1.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.TRUE, Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = edEditAmountChangeRow1.getText() + source.toString();
                int index = temp.indexOf(".");
                if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    if (index < dstart) {
                        temp = temp.substring(temp.indexOf(".") + 1);
                        if (temp.length() > afterDecimal) {
                            if (!temp.contains("-")) {
                                return "";
                            }
                        }
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        // Same limits as the row 1 filter, checked against row 2's field.
        edEditAmountChangeRow2.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.TRUE, Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = edEditAmountChangeRow2.getText() + source.toString();
                int index = temp.indexOf(".");
                if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    if (index < dstart) {
                        temp = temp.substring(temp.indexOf(".") + 1);
                        if (temp.length() > afterDecimal) {
                            if (!temp.contains("-")) {
                                return "";
                            }
                        }
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        // Same limits as the row 1 filter, checked against row 3's field.
        edEditAmountChangeRow3.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.TRUE, Boolean.TRUE) {
            int beforeDecimal = 8, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = edEditAmountChangeRow3.getText() + source.toString();
                int index = temp.indexOf(".");
                if (temp.toString().indexOf(".") == -1) {
                    // no decimal point placed yet
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    if (index < dstart) {
                        temp = temp.substring(temp.indexOf(".") + 1);
                        if (temp.length() > afterDecimal) {
                            if (!temp.contains("-")) {
                                return "";
                            }
                        }
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

    }


    /**
     * Sends the cancel and save buttons, the row layouts, the pencils and the per-row save and
     * cancel icons all to onClick. The scroll view's touch listener returns false, so scrolling is
     * unaffected.
     */
    private void registerUI() {
        scrollView.setOnTouchListener(this);
        btnCancel.setOnClickListener(this);

        ivSave.setOnClickListener(this);

        lytRow1.setOnClickListener(this);
        lytRow2.setOnClickListener(this);
        lytRow3.setOnClickListener(this);

        imgEditAmountRow1.setOnClickListener(this);
        imgEditAmountRow2.setOnClickListener(this);
        imgEditAmountRow3.setOnClickListener(this);

        imgEditAmountCancelRow1.setOnClickListener(this);
        imgEditAmountCancelRow2.setOnClickListener(this);
        imgEditAmountCancelRow3.setOnClickListener(this);

        imgEditAmountSaveRow1.setOnClickListener(this);
        imgEditAmountSaveRow2.setOnClickListener(this);
        imgEditAmountSaveRow3.setOnClickListener(this);
    }

    /**
     * Fills the quantity, comments, hours, part cost and description fields from the cart row. The
     * query binds the CartID field, which is the value both constructors pass in.
     */
    private void setData(String cartID2) {
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cur = db.rawQuery("SELECT TaskIDFK, Quantity,PreferredPrice,Comments,RegularPrice, Price,RepairName,LaborHrs,PartCost,Description,TaskID FROM hvac_inv_invoice_cart WHERE CartID = ?", new String[]{CartID});
        if (cur != null && cur.moveToFirst()) {
            float quantity = cur.getFloat(cur.getColumnIndex("Quantity"));
            // The quantity is shown as float text, so a stored 2 appears as "2.0".
            etQuantity.setText("" + quantity);
            etCommentNotes.setText(cur.getString(cur.getColumnIndex("Comments")));

            // Kept in fields so the main save can tell whether the user changed hours or part cost
            // and a recalculation is needed.
            hours = cur.getFloat(cur.getColumnIndex("LaborHrs"));
            partCost = cur.getFloat(cur.getColumnIndex("PartCost"));


            Description = cur.getString(cur.getColumnIndex("Description"));
            TaskID = cur.getString(cur.getColumnIndex("TaskID"));

            etHours.setText("" + hours);
            // US symbols keep "." as the decimal mark, so 12.5 shows as "12.50" and parseOrZero
            // can read it back at save.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            etTotalPartCost.setText("" + df.format(partCost));

            etCustomerDesc.setText("" + Description);

        }
        cur.close();
        db.close();
    }

    ListView lvPriceList;
    TextView tvCustomerDesc;

    /**
     * Loads the three tier values and their labels for the cart row into PricesFloat and Prices,
     * fills the row texts for the current type, and chooses defaultPricePos, previousPricePos and
     * the visible tick. The cart row must exist: on the first load Prices would otherwise stay
     * empty and Prices.get(0) would throw. subsave calls this again after every tier edit.
     */
    private void setPriceList(int iD) {

        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String preferredCustomerLabel = "";
        String regularPriceLabel = "";
        String premiumPriceLabel = "";

        Log.e("id repair ", "=" + iD);
        // Branch for a repair id of 0 when the item is not on-the-fly. Labels come from the
        // heading table and prices from the cart row.
        if (iD == 0 && !isOtf) {

            Log.e("EditPriceDialog", "inside id 0");
            Cursor cursor = db.rawQuery("SELECT Preferred_Customer, Regular_Price,Premium_Price from repair_task_heading"
                    , null);

            // If the heading table has several rows, the labels from the last one win.
            while (cursor.moveToNext()) {
                preferredCustomerLabel = cursor.getString(cursor.getColumnIndex("Preferred_Customer"));
                regularPriceLabel = cursor.getString(cursor.getColumnIndex("Regular_Price"));
                premiumPriceLabel = cursor.getString(cursor.getColumnIndex("Premium_Price"));
            }
            cursor.close();


            Cursor cart_cur = db.rawQuery("SELECT PreferredPrice, RegularPrice, Price,PremiumPrice " +
                    "FROM hvac_inv_invoice_cart " +
                    "WHERE CartID = ?", new String[]{CartID});
            // Inside this branch isOtf is false, so the third tier is always the cart's Price
            // column, labelled "OT Price".
            if (cart_cur.moveToFirst()) {
                float preferredPrice = cart_cur.getFloat(cart_cur.getColumnIndex("PreferredPrice"));
                float regularPrice = cart_cur.getFloat(cart_cur.getColumnIndex("RegularPrice"));
                float price = cart_cur.getFloat(cart_cur.getColumnIndex("Price"));
                float premiumPrice = cart_cur.getFloat(cart_cur.getColumnIndex("PremiumPrice"));

                PricesFloat.clear();
                PricesFloat.add(preferredPrice);
                PricesFloat.add(regularPrice);

                if (!isOtf)
                    PricesFloat.add(price);
                else
                    PricesFloat.add(premiumPrice);

                Prices.clear();
                NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.US);
                // With an active service agreement the preferred tier (index 0) becomes the
                // default; without one the regular tier (index 1) does.
                if (hasServiceAgreement(SystemID)) {

                    // default price is preferred price
                    defaultPricePos = 0;
                    previousPricePos = 0;

                    // Type 6 items label their single row simply "Price" instead of the heading
                    // label.
                    if (type == 6f)
                        Prices.add("$" + String.format("%.2f", preferredPrice) + " - Price");
                    else
                        Prices.add("$" + String.format("%.2f", preferredPrice) + " - " + preferredCustomerLabel);

                    Prices.add("$" + String.format("%.2f", regularPrice) + " - " + regularPriceLabel);


                    Log.e("type", "if part");

                } else {

                    defaultPricePos = 1;
                    previousPricePos = 1;

                    if (type == 6f)
                        Prices.add("$" + String.format("%.2f", preferredPrice) + " - Price");
                    else
                        Prices.add("$" + String.format("%.2f", preferredPrice) + " - " + preferredCustomerLabel);

                    Log.e("type", "else part");

                    Prices.add("$" + String.format("%.2f", regularPrice) + " - " + regularPriceLabel);
                }

                if (!isOtf)
                    Prices.add("$" + String.format("%.2f", price) + " - OT Price");
                else
                    Prices.add("$" + String.format("%.2f", premiumPrice) + " - " + premiumPriceLabel);
            }
            cart_cur.close();

        } else {

            Log.e("EditPriceDialog", "inside id not zero 0");
            // Joined query: the comma join with repair_task_heading pairs the cart row with the
            // heading labels, and only the first resulting row is read.
            Cursor cursor = db.rawQuery("SELECT cart.ServiceAgreementID,cart.PreferredPrice, cart.RegularPrice, cart.PremiumPrice,cart.SA_PreferredPrice, cart.Price,cart.Quantity," +
                            "Preferred_Customer, Regular_Price,Premium_Price  " +
                            "FROM hvac_inv_invoice_cart AS cart " +
                            " LEFT JOIN repair_task AS repair ON cart.TaskIDFK = repair.ID " +
                            ", repair_task_heading " +
                            "WHERE cart.CartID = ?",
                    new String[]{CartID});

            if (cursor.moveToFirst()) {
                String preferredCustomerLabel1 = cursor.getString(cursor.getColumnIndex("Preferred_Customer"));
                String regularPriceLabel1 = cursor.getString(cursor.getColumnIndex("Regular_Price"));
                String premiumPriceLabel1 = cursor.getString(cursor.getColumnIndex("Premium_Price"));

                Log.i("Label", "" + preferredCustomerLabel1 + "" + regularPriceLabel1 + "" + premiumPriceLabel1);

                float preferredPrice1 = 0.0f;

                String servAgrID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));

                // With a service agreement, the preferred tier reads SA_PreferredPrice when the
                // agreement's discount differs from the dealer's discount rate, and PreferredPrice
                // when they are exactly equal. Without an agreement it always reads
                // PreferredPrice.
                if (hasServiceAgreement(SystemID)) {

                    float discPerc = InvoiceUtls.getDiscountPerc(servAgrID, mContext);
                    float dealerDiscPerc = Float.valueOf(Dealer.getInstance(mContext).getDiscountRate());
                    // The two percentages are compared with exact float equality, so 10.0 against
                    // 10.0 takes the else path, while 10.0 against 12.5 switches to the agreement
                    // price.
                    if (discPerc != dealerDiscPerc) { /** Service Agreement Preferred price */
                        isSAPreferredPrice = true;
                        preferredPrice1 = cursor.getFloat(cursor.getColumnIndex("SA_PreferredPrice"));
                    } else {/** Login Customer Preferred price */
                        preferredPrice1 = cursor.getFloat(cursor.getColumnIndex("PreferredPrice"));
                    }

                } else {
                    preferredPrice1 = cursor.getFloat(cursor.getColumnIndex("PreferredPrice"));
                }


                float regularPrice1 = cursor.getFloat(cursor.getColumnIndex("RegularPrice"));
                float premiumPrice1 = cursor.getFloat(cursor.getColumnIndex("PremiumPrice"));

                Log.i("Label", "" + preferredPrice1 + ":" + regularPrice1 + ":" + preferredPrice1);

                // The three positions are always preferred (or agreement), regular and premium,
                // which matches the order of the display strings built next.
                PricesFloat.clear();
                PricesFloat.add(preferredPrice1);
                PricesFloat.add(regularPrice1);
                PricesFloat.add(premiumPrice1);

                Prices.clear();
                NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.US);
                if (hasServiceAgreement(SystemID)) {

                    Prices.add("$" + String.format("%.2f", preferredPrice1) + " - " + preferredCustomerLabel1);
                    Prices.add("$" + String.format("%.2f", regularPrice1) + " - " + regularPriceLabel1);
                    // default price is preferred price
                    defaultPricePos = 0;
                    /**Discount-to service agreement preferred price*/
                    previousPricePos = 0;
                    DefaultPrice = preferredPrice1;

                } else {

                    Prices.add("$" + String.format("%.2f", preferredPrice1) + " - " + preferredCustomerLabel1);
                    Prices.add("$" + String.format("%.2f", regularPrice1) + " - " + regularPriceLabel1);
                    defaultPricePos = 1;
                    /**Discount to regular price*/
                    previousPricePos = 1;
                    DefaultPrice = regularPrice1;

                }

                Prices.add("$" + String.format("%.2f", premiumPrice1) + " - " + premiumPriceLabel1);


            }
            cursor.close();

        }
        // Both branches add three entries whenever the row is found, so the index reads below stay
        // in range. Type only decides which rows are visible.
        if (type == 6f) {
            textViewPriceRow1.setText("" + Prices.get(0));
            lytRow2.setVisibility(View.GONE);
            lytRow3.setVisibility(View.GONE);
        } else if (type == 5) {
            textViewPriceRow1.setText("" + Prices.get(0));
            textViewPriceRow2.setText("" + Prices.get(1));
            lytRow3.setVisibility(View.GONE);
        } else {
            textViewPriceRow1.setText("" + Prices.get(0));
            textViewPriceRow2.setText("" + Prices.get(1));
            textViewPriceRow3.setText("" + Prices.get(2));
        }
        // A known caller price overrides the default selection when it equals a tier exactly. For
        // example, "$120.00" parsed to 120.0 ticks row 2 if RegularPrice is 120.0. If no tier
        // matches, the tick icons keep their current visibility.
        if (pricetoedit != 0) {
            if (pricetoedit == PricesFloat.get(0)) {
                imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 0;
                previousPricePos = 0;
            } else if (pricetoedit == PricesFloat.get(1)) {
                imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 1;
                previousPricePos = 1;
            } else if (pricetoedit == PricesFloat.get(2)) {
                imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                defaultPricePos = 2;
                previousPricePos = 2;
            }
        } else {
            // With no caller price, the tick follows the default chosen above from the service
            // agreement check.
            if (defaultPricePos == 0) {
                imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
            } else if (defaultPricePos == 1) {
                imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
            } else if (defaultPricePos == 2) {
                imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow3.setVisibility(View.VISIBLE);
            }
        }
        db.close();

    }

    /**
     * True when getServiceAgreementID finds any agreement id for the system, and false when it
     * returns the empty string.
     */
    public boolean hasServiceAgreement(String sId) {

        String servAgrID = getServiceAgreementID(sId);
        Log.d("ServiceAgreementID", servAgrID + "---");
        if (servAgrID.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the first ServiceAgreementID that is active today for the system, or "" when none is
     * found. It searches both saved customer agreements that are not cancelled or deleted and
     * agreements added to this invoice as cart items. Both period bounds are inclusive through
     * SQLite's Date().
     */
    public String getServiceAgreementID(String sysID) {
        String curDate = InvoiceUtls.getCurrentDate();
        SQLiteDatabase sqLiteDatabase = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String servAgrID = "";
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE " +
                        " Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?)" +
                        " AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0" +
                        " UNION " +
                        "SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE" +
                        " Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?)" +
                        " AND SystemID = ? AND ItemType = 'Service Agreement' AND InvoiceID = ?",
                new String[]{curDate, curDate, sysID, curDate, curDate, sysID, InvoiceID});

        // When both parts of the UNION return rows, only the first row read is used.
        if (cursor.moveToFirst()) {
            servAgrID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID"));
        }

        cursor.close();

        sqLiteDatabase.close();

        return servAgrID;
    }

    /**
     * Returning false leaves every touch to the scroll view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        return false;
    }

    /**
     * Central handler for every wired view, told apart by id. The pencil, row save and row cancel
     * cases toggle which row is in edit mode and redraw the tick. The row cases change the
     * selected tier, and the save and cancel buttons end the dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Pencil on row 1: opens row 1's editor pre-filled with its stored value to 2 decimals
            // (49.5 becomes "49.50") and closes any editor that is open on rows 2 or 3.
            case R.id.imgEditAmountRow1:

                // Cleared before refilling because the row filters measure the current text plus
                // the inserted text.
                edEditAmountChangeRow1.setText("");
                textViewPriceRow1.setVisibility(View.GONE);
                imgEditAmountRow1.setVisibility(View.GONE);
                edEditAmountChangeRow1.setVisibility(View.VISIBLE);
                tvDoller.setVisibility(View.VISIBLE);
                edEditAmountChangeRow1.setText("" + String.format("%.2f", PricesFloat.get(0)));
                imgEditAmountSaveRow1.setVisibility(View.VISIBLE);
                imgEditAmountCancelRow1.setVisibility(View.VISIBLE);
                imgEditAmountSaveRow2.setVisibility(View.GONE);
                imgEditAmountCancelRow2.setVisibility(View.GONE);
                edEditAmountChangeRow2.setVisibility(View.GONE);
                tvDoller1.setVisibility(View.GONE);
                textViewPriceRow2.setVisibility(View.VISIBLE);
                imgEditAmountRow2.setVisibility(View.VISIBLE);
                imgEditAmountSaveRow3.setVisibility(View.GONE);
                imgEditAmountCancelRow3.setVisibility(View.GONE);
                edEditAmountChangeRow3.setVisibility(View.GONE);
                tvDoller2.setVisibility(View.GONE);
                textViewPriceRow3.setVisibility(View.VISIBLE);
                imgEditAmountRow3.setVisibility(View.VISIBLE);
                // The tick of the row being edited stays hidden while its editor is open; the
                // ticks of the other rows follow defaultPricePos.
                if (defaultPricePos == 0) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.imgEditAmountRow2:

                edEditAmountChangeRow2.setText("");
                textViewPriceRow2.setVisibility(View.GONE);
                imgEditAmountRow2.setVisibility(View.GONE);
                imgEditAmountTickRow2.setVisibility(View.GONE);
                edEditAmountChangeRow2.setVisibility(View.VISIBLE);
                tvDoller1.setVisibility(View.VISIBLE);
                edEditAmountChangeRow2.setText("" + String.format("%.2f", PricesFloat.get(1)));
                imgEditAmountSaveRow2.setVisibility(View.VISIBLE);
                imgEditAmountCancelRow2.setVisibility(View.VISIBLE);
                imgEditAmountSaveRow1.setVisibility(View.GONE);
                imgEditAmountCancelRow1.setVisibility(View.GONE);
                edEditAmountChangeRow1.setVisibility(View.GONE);
                tvDoller.setVisibility(View.GONE);
                textViewPriceRow1.setVisibility(View.VISIBLE);
                // Row 1's pencil comes back only when the new-price setting allows it, the same
                // rule the constructors apply.
                imgEditAmountRow1.setVisibility(InvoiceUtls.isProvideNewPrice(mContext) ? View.VISIBLE : View.INVISIBLE);
                imgEditAmountSaveRow3.setVisibility(View.GONE);
                imgEditAmountCancelRow3.setVisibility(View.GONE);
                edEditAmountChangeRow3.setVisibility(View.GONE);
                tvDoller2.setVisibility(View.GONE);
                textViewPriceRow3.setVisibility(View.VISIBLE);
                imgEditAmountRow3.setVisibility(View.VISIBLE);
                if (defaultPricePos == 0) {
                    imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.imgEditAmountRow3:
                edEditAmountChangeRow3.setText("");
                textViewPriceRow3.setVisibility(View.GONE);
                imgEditAmountRow3.setVisibility(View.GONE);
                imgEditAmountTickRow3.setVisibility(View.GONE);
                edEditAmountChangeRow3.setVisibility(View.VISIBLE);
                tvDoller2.setVisibility(View.VISIBLE);
                edEditAmountChangeRow3.setText("" + String.format("%.2f", PricesFloat.get(2)));
                imgEditAmountSaveRow3.setVisibility(View.VISIBLE);
                imgEditAmountCancelRow3.setVisibility(View.VISIBLE);
                imgEditAmountSaveRow1.setVisibility(View.GONE);
                imgEditAmountCancelRow1.setVisibility(View.GONE);
                edEditAmountChangeRow1.setVisibility(View.GONE);
                tvDoller.setVisibility(View.GONE);
                textViewPriceRow1.setVisibility(View.VISIBLE);
                imgEditAmountRow1.setVisibility(InvoiceUtls.isProvideNewPrice(mContext) ? View.VISIBLE : View.INVISIBLE);
                imgEditAmountSaveRow2.setVisibility(View.GONE);
                imgEditAmountCancelRow2.setVisibility(View.GONE);
                edEditAmountChangeRow2.setVisibility(View.GONE);
                tvDoller1.setVisibility(View.GONE);
                textViewPriceRow2.setVisibility(View.VISIBLE);
                imgEditAmountRow2.setVisibility(View.VISIBLE);
                if (defaultPricePos == 0) {
                    imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                }
                break;

            // Main save: writes the selected tier as Price along with quantity, comments, tax and
            // pricing mode, then runs the optional recalculation and the description and
            // repair-name updates, writes two log entries, and closes the dialog unless a
            // recalculation is pending.
            case R.id.ivSave:

                // True when either field differs from what setData loaded; blank fields count as
                // 0. For example, 1.5 hours loaded and "2" entered gives true.
                boolean isPartPriceChanged = (hours
                        == parseOrZero(etHours.getText().toString())
                        && partCost == parseOrZero(etTotalPartCost.getText().toString())) ? false : true;
                String quantity = etQuantity.getText().toString();
                String comments = etCommentNotes.getText().toString();
                String description = etCustomerDesc.getText().toString().replace("'", "''");
                // Both branches of the type check give "", so only on-the-fly pricing produces a
                // repair name.
                String itemName = (isOtf || priceMethod == 1) ? "On the Fly" : (type > 0 ? "" : "");

                if (isOtf && priceMethod == 0)
                    itemName = "";

                // An empty quantity counts as 0. A lone "." cannot occur because the filter turns
                // it into "0.", which also parses to 0.
                float quanty = (quantity == null || quantity.equals("")) ? 0 : Float.parseFloat(quantity);

                // A zero quantity stops the save before any database write, and the dialog stays
                // open.
                if (quanty == 0) {
                    Utls.alertEmpty(mContext, "Please provide Quantity");
                    return;
                }
                // The selected tier becomes the saved price. With row 2 ticked, for example, the
                // regular tier value is written as Price.
                float lastPrice = PricesFloat.get(defaultPricePos);
                SQLiteDatabase sqLiteDatabase = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // Comments and CartID are bound as parameters, while the numeric values are
                // inserted into the text. WebSynchFlag is reset to '0' on every save.
                String cartUpdateQuery = "UPDATE hvac_inv_invoice_cart SET Price = " + lastPrice
                        + ", Quantity = " + quanty
                        + ", Comments = ?"
                        + ", IsTaxable=" + isTaxable
                        + ", IsOnTheFly = " + priceMethod
                        + ", WebSynchFlag = '0' WHERE CartID = ?";
                Log.i("sqlsql", cartUpdateQuery);
                sqLiteDatabase.execSQL(cartUpdateQuery, new Object[]{comments, CartID});

                // Also stamps the parent invoice with the current edit time and resets its
                // WebSynchFlag.
                sqLiteDatabase.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                        new Object[]{InvoiceUtls.getCurrentDateTime(), InvoiceID});

                try {
                    // Recalculation runs only with on-the-fly pricing and changed inputs. Hours
                    // are sent under ServiceAgreementPrice and part cost under RegularPrice.
                    // Regular items first ask whether to save to the library, while on-the-fly
                    // items recalculate right away without saving to it.
                    if ((isOtf || priceMethod == 1) && isPartPriceChanged) {
                        JSONObject obj = new JSONObject();
                        obj.put("CartID", CartID);
                        obj.put("InvoiceID", InvoiceID);
                        obj.put("TaskID", TaskID);
                        obj.put("Description", description);
                        obj.put("ServiceAgreementPrice", etHours.getText().toString());
                        obj.put("RegularPrice", etTotalPartCost.getText().toString());
                        obj.put("Quantity", quanty);
                        await = true;
                        if (!isOtf) {

                            getCalculatedPrice(obj);

                        } else {

                            calculateOntheFly(obj, 0);
                        }

                    }
                    // The description is written only for on-the-fly or type 5 items and only when
                    // not empty. The bound statement uses the raw text; the version with doubled
                    // apostrophes goes only into the JSON order.
                    if ((isOtf || type == 5) && !description.isEmpty()) {
                        sqLiteDatabase.execSQL("UPDATE hvac_inv_invoice_cart SET Description = ?, WebSynchFlag = '0' WHERE CartID = ?",
                                new Object[]{etCustomerDesc.getText().toString(), CartID});
                    }
                    // An on-the-fly item switched to normal pricing loses its repair name and has
                    // its discount, agreement, labor, part and task link columns reset to 0.
                    if (isOtf && priceMethod == 0) {
                        ContentValues cv = new ContentValues();
                        cv.put("RepairName", itemName);
                        cv.put("IsDiscApplied", 0);
                        cv.put("DiscPerc", 0);
                        cv.put("ServAgrMasterPID", 0);
                        cv.put("LaborHrs", 0);
                        cv.put("PartCost", 0);
                        cv.put("TaskIDFK", 0);
                        sqLiteDatabase.update("hvac_inv_invoice_cart", cv, "CartID=?", new String[]{CartID});
                    } else if (priceMethod == 1) {
                        ContentValues cv = new ContentValues();
                        cv.put("RepairName", itemName);
                        sqLiteDatabase.update("hvac_inv_invoice_cart", cv, "CartID=?", new String[]{CartID});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sqLiteDatabase.close();


                // One UUID is shared by both log entries so the CartID entry and the Price entry
                // can be matched.
                String uuid = UUID.randomUUID().toString();

                LogUtils.saveTechnicianLog(mContext, "Invoice", "Click-Invoice-Edit-CartPrice", "CartID", CartID,
                        "hvac_inv_invoice_cart", uuid);

                LogUtils.saveTechnicianLog(mContext, "Invoice", "Click-Invoice-Edit-CartPrice", "Price", "" + lastPrice,
                        "hvac_inv_invoice_cart", uuid);


                // Dismisses only when no recalculation is pending. Otherwise updateCart closes the
                // dialog, and if it fails the dialog stays open with isDone false.
                if (!await) {
                    isDone = true;
                    dismiss();
                }

                break;
            // Closes without writing and leaves isDone false. Tier edits already made through the
            // row save icons stay in the database.
            case R.id.btnCancel:
                dismiss();
                break;
            // Row 1 save: an empty field is ignored and the editor stays open. Otherwise subsave
            // writes the value and reloads the tiers, then the editor closes and the tick is
            // redrawn.
            case R.id.imgEditAmountSaveRow1:

                Log.i("imgEditAmountSaveRow1", "imgEditAmountSaveRow1");
                if (!edEditAmountChangeRow1.getText().toString().isEmpty()) {

                    subsave(Float.parseFloat(edEditAmountChangeRow1.getText().toString()), 0);

                    imgEditAmountSaveRow1.setVisibility(View.GONE);
                    imgEditAmountCancelRow1.setVisibility(View.GONE);
                    edEditAmountChangeRow1.setVisibility(View.GONE);
                    tvDoller.setVisibility(View.GONE);
                    edEditAmountChangeRow1.setText("");
                    textViewPriceRow1.setVisibility(View.VISIBLE);
                    imgEditAmountRow1.setVisibility(View.VISIBLE);

                    if (defaultPricePos == 0) {
                        imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 1) {
                        imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 2) {
                        imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                    }

                }
                break;
            // Same flow as the row 1 save, writing the regular tier (position 1).
            case R.id.imgEditAmountSaveRow2:

                Log.i("imgEditAmountSaveRow2", "imgEditAmountSaveRow2");
                if (!edEditAmountChangeRow2.getText().toString().isEmpty()) {

                    subsave(Float.parseFloat(edEditAmountChangeRow2.getText().toString()), 1);

                    imgEditAmountSaveRow2.setVisibility(View.GONE);
                    imgEditAmountCancelRow2.setVisibility(View.GONE);
                    edEditAmountChangeRow2.setVisibility(View.GONE);
                    tvDoller1.setVisibility(View.GONE);
                    edEditAmountChangeRow2.setText("");
                    textViewPriceRow2.setVisibility(View.VISIBLE);
                    imgEditAmountRow2.setVisibility(View.VISIBLE);

                    if (defaultPricePos == 0) {
                        imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 1) {
                        imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 2) {
                        imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                    }

                }
                break;
            // Same flow as the row 1 save, writing the premium tier (position 2).
            case R.id.imgEditAmountSaveRow3:

                Log.i("imgEditAmountSaveRow3", "imgEditAmountSaveRow3");
                if (!edEditAmountChangeRow3.getText().toString().isEmpty()) {

                    subsave(Float.parseFloat(edEditAmountChangeRow3.getText().toString()), 2);

                    imgEditAmountSaveRow3.setVisibility(View.GONE);
                    imgEditAmountCancelRow3.setVisibility(View.GONE);
                    edEditAmountChangeRow3.setVisibility(View.GONE);
                    tvDoller2.setVisibility(View.GONE);
                    edEditAmountChangeRow3.setText("");
                    textViewPriceRow3.setVisibility(View.VISIBLE);
                    imgEditAmountRow3.setVisibility(View.VISIBLE);

                    if (defaultPricePos == 0) {
                        imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 1) {
                        imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 2) {
                        imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                    }


                }
                break;
            // Discards row 1's edit and restores its label, pencil and tick; nothing is written.
            case R.id.imgEditAmountCancelRow1:

                Log.i("imgEditAmountCancelRow1", "imgEditAmountCancelRow1");
                imgEditAmountSaveRow1.setVisibility(View.GONE);
                imgEditAmountCancelRow1.setVisibility(View.GONE);
                edEditAmountChangeRow1.setVisibility(View.GONE);
                tvDoller.setVisibility(View.GONE);
                edEditAmountChangeRow1.setText("");
                textViewPriceRow1.setVisibility(View.VISIBLE);
                imgEditAmountRow1.setVisibility(View.VISIBLE);


                if (defaultPricePos == 0) {
                    imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }

                break;
            // Discards row 2's edit and restores its label, pencil and tick.
            case R.id.imgEditAmountCancelRow2:

                Log.i("imgEditAmountCancelRow2", "imgEditAmountCancelRow2");
                imgEditAmountSaveRow2.setVisibility(View.GONE);
                imgEditAmountCancelRow2.setVisibility(View.GONE);
                edEditAmountChangeRow2.setText("");
                edEditAmountChangeRow2.setVisibility(View.GONE);
                tvDoller1.setVisibility(View.GONE);
                textViewPriceRow2.setVisibility(View.VISIBLE);
                imgEditAmountRow2.setVisibility(View.VISIBLE);

                if (defaultPricePos == 0) {
                    imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }

                break;
            // Discards row 3's edit and restores its label, pencil and tick.
            case R.id.imgEditAmountCancelRow3:

                Log.i("imgEditAmountCancelRow3", "imgEditAmountCancelRow3");
                imgEditAmountSaveRow3.setVisibility(View.GONE);
                imgEditAmountCancelRow3.setVisibility(View.GONE);
                edEditAmountChangeRow3.setVisibility(View.GONE);
                tvDoller2.setVisibility(View.GONE);
                edEditAmountChangeRow3.setText("");
                textViewPriceRow3.setVisibility(View.VISIBLE);
                imgEditAmountRow3.setVisibility(View.VISIBLE);

                if (defaultPricePos == 0) {
                    imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }

                break;

            // Row taps only move the selection for the main save. previousPricePos is left
            // unchanged, and a later subsave reload resets the selection from the data.
            case R.id.lytRow1:
                imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 0;
                break;
            case R.id.lytRow2:
                imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 1;
                break;
            case R.id.lytRow3:

                imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                defaultPricePos = 2;
                break;
            default:
                break;
        }

    }

    /**
     * Asks whether the recalculated item should also be saved to the library: Yes recalculates
     * with flag 1 and No with flag 0. This dialog stays open underneath until updateCart dismisses
     * it.
     */
    private void getCalculatedPrice(JSONObject obj) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setMessage("Do you want to save to library?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog, which) -> {
            calculateOntheFly(obj, 1);
            dialog.dismiss();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", (dialog, which) -> {
            calculateOntheFly(obj, 0);
            dialog.dismiss();
            dialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Passes the order and flag to InvoiceUtls for the recalculation, then writes the returned
     * JSON into the cart. The same flag tells updateCart whether to record the library relation.
     */
    private void calculateOntheFly(JSONObject order, int IsRepairTask) {

        JSONObject obj = InvoiceUtls.calculateOntheFlyRepairTask(mContext, order, IsRepairTask, true);

        updateCart(obj, IsRepairTask);

    }

    /**
     * Writes the recalculated prices to the cart row and, when asked, links the row to the library
     * entry, then sets isDone and dismisses. If ServiceAgreementPrice, RegularPrice, Quantity or
     * PremiumPrice is missing from the result, the outer catch skips every write and the dialog
     * stays open.
     */
    private void updateCart(JSONObject result, int saveToLibrary) {

        try {
            SQLiteDatabase sqLiteDatabase = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);


            Double regular_PriceRow1 = 0.0;
            Double preferred_PriceRow1 = 0.0;
            Double regular_PriceRow2 = 0.0;
            Double preferred_PriceRow2 = 0.0;
            Double premiumPriceRow3 = 0.0;

            Double preferredPrice = 0.0;
            Double regularPrice = 0.0;
            Double premiumPrice = 0.0;


            String repairTaskUUID = "";
            String repairPartUUID = "";
            // The library identifiers are optional; without them repairTaskUUID stays "" and the
            // relation step below is skipped.
            try {
                repairTaskUUID = result.getString("RepairTaskUUID");
                repairPartUUID = result.getString("RepairPartUUID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            preferredPrice = result.getDouble("ServiceAgreementPrice");
            regularPrice = result.getDouble("RegularPrice");
            String quantity = result.getString("Quantity");
            premiumPrice = result.getDouble("PremiumPrice");
            Double preferredPartPrice = 0.0;
            Double regularPartPrice = 0.0;
            Double premiumPartPrice = 0.0;
            Double preferredLaborPrice = 0.0;
            Double regularLaborPrice = 0.0;
            Double premiumLaborPrice = 0.0;
            Double preferredPartMarkupPrice = 0.0;
            Double regularPartMarkupPrice = 0.0;
            Double premiumPartMarkupPrice = 0.0;
            Double preferredLaborMarkupPrice = 0.0;
            Double regularLaborMarkupPrice = 0.0;
            Double premiumLaborMarkupPrice = 0.0;


            // All part, labor and markup values sit in one try, so the first missing key leaves
            // that value and every later one at 0.0. For example, if Premium_LaborPrice is
            // missing, all six markup prices stay 0.0.
            try {
                preferredPartPrice = result.getDouble("Preferred_PartPrice");
                regularPartPrice = result.getDouble("Regular_PartPrice");
                premiumPartPrice = result.getDouble("Premium_PartPrice");
                preferredLaborPrice = result.getDouble("Preferred_LaborPrice");
                regularLaborPrice = result.getDouble("Regular_LaborPrice");
                premiumLaborPrice = result.getDouble("Premium_LaborPrice");
                regularPartMarkupPrice = result.getDouble("Regular_PartMarkupPrice");
                premiumPartMarkupPrice = result.getDouble("Premium_PartMarkupPrice");
                preferredPartMarkupPrice = result.getDouble("Preferred_PartMarkupPrice");
                regularLaborMarkupPrice = result.getDouble("Regular_LaborMarkupPrice");
                premiumLaborMarkupPrice = result.getDouble("Premium_LaborMarkupPrice");
                preferredLaborMarkupPrice = result.getDouble("Preferred_LaborMarkupPrice");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String laborHrs = "";
            String partCost = "";

            try {
                laborHrs = result.getString("LaborHrs");
                partCost = result.getString("PartCost");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Defaults for a system without an agreement: the agreement price equals the preferred
            // price, and Price equals the regular price.
            Double sA_PreferredPriceRow1 = preferredPrice;
            Double price = regularPrice;
            int isDiscApplied = 0;
            float discPerc = 0;
            String servAgrID = getServiceAgreementID(SystemID);
            String ServAgrMasterPID = "0";
            if (!servAgrID.equals("")) {

                discPerc = InvoiceUtls.getDiscountPerc(servAgrID, mContext);
                float dealerDiscPerc = Float.valueOf(Dealer.getInstance(mContext).getDiscountRate());
                ServAgrMasterPID = InvoiceUtls.getServiceAgreementPID(mContext, servAgrID);
                // With a discount that differs from the dealer rate, the discount comes off the
                // regular price: regular 200 with 10 percent gives 200 - 20 = 180. With equal
                // rates the preferred price is used. Either way the result also becomes
                // SA_PreferredPrice and IsDiscApplied is 1.
                if (discPerc != dealerDiscPerc) { /** Service Agreement discount applied to the regular price */
                    price = regularPrice - ((regularPrice * discPerc) / 100);
                } else {
                    price = preferredPrice;
                }
                sA_PreferredPriceRow1 = price;
                isDiscApplied = 1;

            }
            // A zero premium falls back to the computed price, so in the example above
            // PremiumPrice would be 180.
            if (premiumPrice == 0)
                premiumPrice = price;
            ContentValues cv = new ContentValues();
            cv.put("PreferredPrice", preferredPrice);
            cv.put("SA_PreferredPrice", sA_PreferredPriceRow1);
            cv.put("RegularPrice", regularPrice);
            cv.put("PremiumPrice", premiumPrice);
            cv.put("Preferred_PartPrice", preferredPartPrice);
            cv.put("Regular_PartPrice", regularPartPrice);
            cv.put("Premium_PartPrice", premiumPartPrice);
            cv.put("Preferred_LaborPrice", preferredLaborPrice);
            cv.put("Regular_LaborPrice", regularLaborPrice);
            cv.put("Premium_LaborPrice", premiumLaborPrice);
            cv.put("Regular_PartMarkupPrice", regularPartMarkupPrice);
            cv.put("Premium_PartMarkupPrice", premiumPartMarkupPrice);
            cv.put("Preferred_PartMarkupPrice", preferredPartMarkupPrice);
            cv.put("Regular_LaborMarkupPrice", regularLaborMarkupPrice);
            cv.put("Premium_LaborMarkupPrice", premiumLaborMarkupPrice);
            cv.put("Preferred_LaborMarkupPrice", preferredLaborMarkupPrice);
            cv.put("Price", price);

            // Quantity, labor hours and part cost are stored as the text returned by the
            // calculation.
            cv.put("Quantity", "" + quantity);
            cv.put("PartQty", 1);
            cv.put("LaborHrs", "" + laborHrs);
            cv.put("PartCost", "" + partCost);
            cv.put("WebSynchFlag", 0);
            cv.put("IsDiscApplied", isDiscApplied);
            cv.put("DiscPerc", discPerc);
            cv.put("ServAgrMasterPID", ServAgrMasterPID);


            sqLiteDatabase.update("hvac_inv_invoice_cart", cv, "CartID=?", new String[]{CartID});
            // Records the library link only when the calculation returned a task id and the user
            // chose Yes. The existing relation for this cart and invoice is updated, and a new one
            // is inserted when no row was updated.
            if (!repairTaskUUID.isEmpty() && saveToLibrary == 1) {
                cv.clear();
                cv.put("RepairTaskUUID", repairTaskUUID);
                cv.put("RepairPartUUID", repairPartUUID);
                cv.put("InvoiceUUID", InvoiceID);
                cv.put("CartUUID", CartID);

                int count = sqLiteDatabase.update("hvac_repair_task_part_invoice_relation", cv, "CartUUID=? AND InvoiceUUID = ?", new String[]{CartID, InvoiceID});

                if (count == 0) {
                    sqLiteDatabase.insert("hvac_repair_task_part_invoice_relation", "", cv);
                }

            }
            isDone = true;
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one edited tier value to the cart row, rewrites Price too when that tier is the
     * current price, stamps the invoice edit time, then calls setPriceList to refresh the labels,
     * values and tick.
     */
    private void subsave(Float pricetoupdate, int pos) {

        SQLiteDatabase sqLiteDatabase = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String sQuery = "";
        // Type 6 items have a single price, so a row 1 edit sets all three tiers and Price to the
        // same value, for example 75. Only position 0 builds a statement here, since type 6 shows
        // only row 1.
        if (type == 6f) {
            if (pos == 0) {
                sQuery = "UPDATE hvac_inv_invoice_cart SET PreferredPrice = " + pricetoupdate + ", RegularPrice = " + pricetoupdate + ", PremiumPrice = " + pricetoupdate;
                sQuery += ", Price = " + pricetoupdate;
            }

        } else {
            if (pos == 0) {

                // Row 1 targets the agreement preferred column when setPriceList read the
                // preferred tier from it, so the edit lands in the same column that is displayed.
                if (isSAPreferredPrice) {
                    sQuery = "UPDATE hvac_inv_invoice_cart SET SA_PreferredPrice = " + pricetoupdate;
                } else
                    sQuery = "UPDATE hvac_inv_invoice_cart SET PreferredPrice = " + pricetoupdate;

            } else if (pos == 1) {
                sQuery = "UPDATE hvac_inv_invoice_cart SET RegularPrice = " + pricetoupdate;
            } else if (pos == 2) {
                sQuery = "UPDATE hvac_inv_invoice_cart SET PremiumPrice = " + pricetoupdate;
            }
            // Keeps the cart's Price in step with the tier it came from. With previousPricePos 1
            // and row 2 edited to 120, both RegularPrice and Price become 120, and pricetoedit
            // becomes 120 so the reload ticks row 2.
            if (pos == previousPricePos) {
                sQuery += ", Price = " + pricetoupdate;
                pricetoedit = pricetoupdate;
            }

        }
        sQuery += ", WebSynchFlag = '0' WHERE CartID = ?";
        Log.i("sql", "pos-" + pos + "," + previousPricePos);
        Log.i("sqlsql", sQuery);

        sqLiteDatabase.execSQL(sQuery, new Object[]{CartID});

        sqLiteDatabase.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                new Object[]{InvoiceUtls.getCurrentDateTime(), InvoiceID});

        sqLiteDatabase.close();
        // The reload recomputes defaultPricePos from the data and pricetoedit, so an unsaved row
        // tap made earlier is replaced by the reloaded selection.
        setPriceList(ID);
    }

    /**
     * Treats blank text as 0, so "  " gives 0 and " 2.5 " gives 2.5. Any other non-numeric text
     * throws NumberFormatException.
     */
    private float parseOrZero(String text) {
        return text.trim().isEmpty() ? 0 : Float.parseFloat(text.trim());
    }

    /**
     * The body is empty, so item clicks have no effect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
