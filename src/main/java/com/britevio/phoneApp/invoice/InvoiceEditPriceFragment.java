/*
 * Lets the user choose and edit the price of one invoice cart line kept in the local hvac SQLite
 * database, then save the quantity, notes, tax flag and price method back to that row. onCreate
 * reads the cart and customer context from the arguments. onViewCreated then wires the widgets,
 * builds up to three price rows from the cart row and the heading labels, and fills the detail
 * fields. An inline edit of a row goes through subsave, which writes the new amount and reloads
 * the rows; tapping a row only moves the selection. The save button writes the selected amount
 * and, for on-the-fly pricing with changed hours or part cost, recalculates prices through
 * InvoiceUtls and updateCart before the fragment is dismissed.
 */
package com.britevio.phoneApp.invoice;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditPriceBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself through onClick; the row state lives in the fields below, which
 * setPriceList and the click cases read and rewrite.
 */
public class InvoiceEditPriceFragment extends BaseFragment
        implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Assigned in onCreateView; initUi, setData, setPriceList and every click case reach the views
     * through it, so none of them may run before the view is inflated.
     */
    FragmentInvoiceEditPriceBinding binding;
    /**
     * Copied from the arguments in onCreate; cartId is the key for every cart read and write, and
     * invoiceId selects the invoice master row whose EditedDate is stamped on each save.
     */
    String customerId, locationId, invoiceId, cartId, Description;
    int customerPId, locationPId;
    /**
     * Index (0, 1 or 2) of the ticked price row; buttonSave uses it to pick the amount from
     * PricesFloat. It starts at 1 and is reset by setPriceList and by tapping a row.
     */
    int defaultPricePos = 1;
    /**
     * Index of the row that held the cart's stored Price when the list was last loaded; subsave
     * also writes the Price column only when the edited row matches it.
     */
    int previousPricePos;
    /**
     * Read as an int from the Type argument; 6 shows one price row, 5 shows two, and any other
     * value shows three. 5 also reveals the price-method toggle.
     */
    float type = -1;
    /**
     * Amount the line had when opened, with "$" and "," removed; a nonzero value picks the ticked
     * row by an exact match in setPriceList, and subsave updates it when the current-price row is
     * edited.
     */
    float pricetoedit = 0, hours, partCost;
    /**
     * 1 when the line is taxable, else 0; seeded from the arguments, kept in step with the tax
     * toggle and written to IsTaxable on save.
     */
    int isTaxable = 0;
    /**
     * On-the-fly mode from the arguments; it changes which cart columns feed the price rows and
     * which recalculation path buttonSave takes.
     */
    boolean isOtf = false;
    /**
     * 1 when on-the-fly pricing is switched on, else 0; stored in the IsOnTheFly column and used
     * to choose the repair name and the recalculation step.
     */
    int priceMethod = 0;
    /**
     * Display labels for the price rows, parallel to PricesFloat: entry n is shown in row n+1.
     */
    ArrayList<String> Prices = new ArrayList<>();
    /**
     * Numeric amounts behind the rows, in the order preferred, regular, third price; indexed by
     * defaultPricePos on save and by the row number in the edit cases.
     */
    ArrayList<Float> PricesFloat = new ArrayList<>();
    /**
     * Key for the service agreement lookup, which decides the default row and whether the
     * agreement price is used.
     */
    String SystemID = "";
    /**
     * Loaded from the cart row by setData and sent with the on-the-fly recalculation payload.
     */
    private String TaskID = "";
    /**
     * Set by setPriceList when row 1 shows SA_PreferredPrice instead of PreferredPrice, so subsave
     * writes an edit of that row to the same column.
     */
    boolean isSAPreferredPrice = false;
    private boolean isDone = false;
    /**
     * True once buttonSave has started a recalculation; the dismiss at the end of buttonSave is
     * then skipped and left to updateCart.
     */
    private boolean await = false;
    float DefaultPrice = 0;

    /**
     * Repair task key from the arguments; 0 with isOtf false makes setPriceList read labels from
     * repair_task_heading alone instead of the joined query.
     */
    int taskIdFk = 0;

    public InvoiceEditPriceFragment() {
        // Required empty public constructor
    }

    public static InvoiceEditPriceFragment newInstance(String param1,
                                                       String param2) {
        InvoiceEditPriceFragment fragment = new InvoiceEditPriceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the cart context from the arguments, falling back to 0, false or "" for the keys that
     * have defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(
                savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            customerPId = getArguments().getInt("CustomerPID", 0);
            locationPId = getArguments().getInt("LocationPID", 0);
            invoiceId = getArguments().getString("InvoiceID");
            cartId = getArguments().getString("CartID");
            type = getArguments().getInt("Type", 0);
            isOtf = getArguments().getBoolean("isOtf", false);
            taskIdFk = getArguments().getInt("TaskIDFK", 0);
            isTaxable = getArguments().getInt("isTaxable", 0);
            SystemID = getArguments().getString("SystemID", "");
            // The pricetoedit argument must be present and numeric once "$", spaces and "," are
            // removed; for example "$1,234.50" becomes "1234.50" and then 1234.5. An empty or
            // non-numeric value makes parseFloat throw.
            String str = getArguments().getString("pricetoedit", "").replace("$", "");
            str = str.trim().replace(",", "");
            pricetoedit = Float.parseFloat(str);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_price, container, false);
        return binding.getRoot();
    }

    /**
     * The order matters: initUi sets priceMethod and the toggles, setPriceList fills the rows and
     * ticks, and setData loads hours and part cost, which buttonSave later compares against to
     * detect a change.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        setPriceList(taskIdFk);
        setData(cartId);
    }

    /**
     * Registers this fragment as the click listener for the three rows, their edit, save and
     * cancel icons and the save button, then shows or hides the pricing controls from the current
     * arguments.
     */
    private void initUi() {
        initBackButton();
        setTitle("Edit Price");
        binding.lytRow1.setOnClickListener(this);
        binding.lytRow2.setOnClickListener(this);
        binding.lytRow3.setOnClickListener(this);
        binding.imgEditAmountRow1.setOnClickListener(this);
        binding.imgEditAmountRow2.setOnClickListener(this);
        binding.imgEditAmountRow3.setOnClickListener(this);
        binding.imgEditAmountCancelRow1.setOnClickListener(this);
        binding.imgEditAmountCancelRow2.setOnClickListener(this);
        binding.imgEditAmountCancelRow3.setOnClickListener(this);
        binding.imgEditAmountSaveRow1.setOnClickListener(this);
        binding.imgEditAmountSaveRow2.setOnClickListener(this);
        binding.imgEditAmountSaveRow3.setOnClickListener(this);
        binding.buttonSave.setOnClickListener(this);

        // The on-the-fly detail block starts hidden unless the line is already on the fly; the
        // toggle below can reveal it later.
        if (!isOtf) binding.llOtf.setVisibility(View.GONE);

        // The price-method toggle is offered only for type 5 or lines already on the fly;
        // elsewhere priceMethod stays 0.
        if (type == 5 || isOtf) {
            binding.textViewPriceMethod.setVisibility(View.VISIBLE);
            binding.tbPriceMethod.setVisibility(View.VISIBLE);

            binding.tbPriceMethod.setChecked(isOtf);

            priceMethod = isOtf ? 1 : 0;

            // Flipping the toggle shows the on-the-fly block and sets priceMethod to 1, or hides
            // it and sets 0; nothing is written until save.
            binding.tbPriceMethod.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    binding.llOtf.setVisibility(View.VISIBLE);
                    priceMethod = 1;
                } else {
                    binding.llOtf.setVisibility(View.GONE);
                    priceMethod = 0;
                }
            });
        }

        // The tax toggle reflects isTaxable == 1 and writes its state straight back into isTaxable
        // as 1 or 0.
        binding.tbIsTaxable.setChecked(isTaxable == 1);
        binding.tbIsTaxable.setOnCheckedChangeListener((compoundButton, b) -> isTaxable = b ? 1 : 0);
        // When new prices may not be provided, the edit icons are made INVISIBLE rather than GONE,
        // so each row keeps its layout width.
        if (InvoiceUtls.isProvideNewPrice(getContext())) {
            binding.imgEditAmountRow1.setVisibility(View.VISIBLE);
            binding.imgEditAmountRow2.setVisibility(View.VISIBLE);
            binding.imgEditAmountRow3.setVisibility(View.VISIBLE);
        } else {
            binding.imgEditAmountRow1.setVisibility(View.INVISIBLE);
            binding.imgEditAmountRow2.setVisibility(View.INVISIBLE);
            binding.imgEditAmountRow3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the quantity, notes, hours, part cost and description fields from the cart row whose
     * CartID equals cartId, and keeps hours, partCost, Description and TaskID in fields. Nothing
     * is changed if no row matches.
     */
    private void setData(String cartID) {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String qry = "SELECT TaskIDFK, Quantity,PreferredPrice,Comments,RegularPrice, Price,RepairName,LaborHrs,PartCost,Description,TaskID FROM hvac_inv_invoice_cart WHERE CartID = ?";
        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(cartId)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                float quantity = cursor.getFloat(cursor.getColumnIndex("Quantity"));
                // Quantity is shown as a float string, so 2 appears as "2.0".
                binding.etQuantity.setText("" + quantity);

                String invCartComments = cursor.getString(cursor.getColumnIndex("Comments"));
                binding.etCommentNotes.setText(invCartComments);

                hours = cursor.getFloat(cursor.getColumnIndex("LaborHrs"));
                partCost = cursor.getFloat(cursor.getColumnIndex("PartCost"));
                Description = cursor.getString(cursor.getColumnIndex("Description"));
                TaskID = cursor.getString(cursor.getColumnIndex("TaskID"));

                // Hours are shown in plain float form, so 1.5 appears as "1.5". Part cost is
                // formatted to two decimals with US symbols, so 12.5 appears as "12.50" whatever
                // the device locale.
                binding.etHours.setText(hours + "");
                DecimalFormat precision = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                binding.etTotalPartCost.setText("" + precision.format(partCost));

                binding.etCustomerDesc.setText("" + Description);

            }
            cursor.close();
        }
        db.close();
    }

    /**
     * Builds Prices and PricesFloat for the cart line, sets the default and previous row from the
     * service agreement state, fills the visible rows by type, and ticks the row that matches
     * pricetoedit or the default. subsave calls it again after each inline edit.
     */
    private void setPriceList(int id) {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Log.e("id repair ", "=" + id);
        // Only a line with no repair task that is not on the fly takes this branch; every other
        // line uses the joined query below.
        if (id == 0 && !isOtf) {
            String PreferredCustomer = "", RegularPrice = "", PremiumPrice = "";

            Log.e("EditPriceDialog", "inside id 0");
            Cursor c;
            String selectQuery = "SELECT Preferred_Customer, Regular_Price,Premium_Price from repair_task_heading";
            c = db.rawQuery(selectQuery, null);
            // The loop leaves the labels from the last heading row read; with no heading rows they
            // stay "".
            while (c.moveToNext()) {
                PreferredCustomer = c.getString(c.getColumnIndex("Preferred_Customer"));
                RegularPrice = c.getString(c.getColumnIndex("Regular_Price"));
                PremiumPrice = c.getString(c.getColumnIndex("Premium_Price"));
            }
            c.close();
            // Reads the amounts of this cart line; when no row matches, Prices and PricesFloat
            // keep whatever they held before.
            String sql = "SELECT PreferredPrice, RegularPrice, Price,PremiumPrice FROM hvac_inv_invoice_cart WHERE CartID = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cartId)});
            if (cursor.moveToFirst()) {
                float PreferredPrice = cursor.getFloat(cursor.getColumnIndex("PreferredPrice"));
                float RegularPrice_ = cursor.getFloat(cursor.getColumnIndex("RegularPrice"));
                float Price = cursor.getFloat(cursor.getColumnIndex("Price"));
                float PremiumPrice_ = cursor.getFloat(cursor.getColumnIndex("PremiumPrice"));

                // Because this branch runs only when isOtf is false, the third amount is the
                // cart's Price column, which the label below names OT Price.
                PricesFloat.clear();
                PricesFloat.add(PreferredPrice);
                PricesFloat.add(RegularPrice_);
                if (!isOtf)
                    PricesFloat.add(Price);
                else
                    PricesFloat.add(PremiumPrice_);

                Prices.clear();

                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                // With an active agreement the preferred row (index 0) is the default; otherwise
                // it is the regular row (index 1). Type 6 shows the word Price instead of the
                // preferred-customer heading.
                if (hasServiceAgreement(SystemID)) {
                    if (type == 6) {
                        Prices.add("$" + String.format("%.2f", PreferredPrice) + " - " + "Price");
                    } else {
                        Prices.add("$" + String.format("%.2f", PreferredPrice) + " - " + PreferredCustomer);
                    }
                    Prices.add("$" + String.format("%.2f", RegularPrice_) + " - " + RegularPrice);
                    defaultPricePos = 0;
                    previousPricePos = 0;
                    Log.e("type", "if part");
                } else {
                    if (type == 6) {
                        Prices.add("$" + String.format("%.2f", PreferredPrice) + " - " + "Price");
                    } else {
                        Prices.add("$" + String.format("%.2f", PreferredPrice) + " - " + PreferredCustomer);
                    }
                    Log.e("type", "else part");
                    Prices.add("$" + String.format("%.2f", RegularPrice_) + " - " + RegularPrice);
                    defaultPricePos = 1;
                    previousPricePos = 1;
                }
                if (!isOtf)
                    Prices.add("$" + String.format("%.2f", Price) + " - OT Price");
                else
                    Prices.add("$" + String.format("%.2f", PremiumPrice_) + " - " + PremiumPrice);
            }
            cursor.close();
        } else {
            Log.e("EditPriceDialog", "inside id not zero 0");
            // Joins the cart row with its repair task and with repair_task_heading to get the
            // three amounts and the three heading labels in one row; only the first result row is
            // used.
            String selectQuery = "SELECT cart.ServiceAgreementID,cart.PreferredPrice, cart.RegularPrice, cart.PremiumPrice,cart.SA_PreferredPrice, cart.Price,cart.Quantity,Preferred_Customer, Regular_Price,Premium_Price  FROM hvac_inv_invoice_cart AS cart  LEFT JOIN repair_task AS repair ON cart.TaskIDFK = repair.ID , repair_task_heading WHERE cart.CartID = ?";
            Cursor c;
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(cartId)});
            if (c.moveToFirst()) {
                String PreferredCustomer = c.getString(c.getColumnIndex("Preferred_Customer"));
                String RegularPrice = c.getString(c.getColumnIndex("Regular_Price"));
                String PremiumPrice = c.getString(c.getColumnIndex("Premium_Price"));
                Log.i("Label", PreferredCustomer + RegularPrice + PremiumPrice);

                // The agreement ID on the cart row is used only for the discount comparison below;
                // whether an agreement is active comes from hasServiceAgreement.
                String ServiceAgreementID = c.getString(c.getColumnIndex("ServiceAgreementID"));
                float PreferredPrice;
                if (hasServiceAgreement(SystemID)) {
                    // an agreement discount that differs from the dealer rate uses the agreement price
                    if (InvoiceUtls.getDiscountPerc(ServiceAgreementID, getContext())
                            != Float.valueOf(Dealer.getInstance(getContext()).getDiscountRate())) {
                        isSAPreferredPrice = true;
                        PreferredPrice = c.getFloat(c.getColumnIndex("SA_PreferredPrice"));
                    } else {
                        PreferredPrice = c.getFloat(c.getColumnIndex("PreferredPrice"));
                    }
                } else {
                    PreferredPrice = c.getFloat(c.getColumnIndex("PreferredPrice"));
                }
                float RegularPrice_ = c.getFloat(c.getColumnIndex("RegularPrice"));
                float PremiumPrice_ = c.getFloat(c.getColumnIndex("PremiumPrice"));
                Log.i("Label", PreferredPrice + ":" + RegularPrice_ + ":" + PreferredPrice);

                // In this branch the third amount is always PremiumPrice, whatever isOtf is.
                PricesFloat.clear();
                PricesFloat.add(PreferredPrice);
                PricesFloat.add(RegularPrice_);
                PricesFloat.add(PremiumPrice_);

                Prices.clear();

                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                // As in the first branch, an active agreement makes row 1 the default and
                // otherwise row 2; DefaultPrice keeps the amount of that default row.
                if (hasServiceAgreement(SystemID)) {
                    Prices.add("$" + String.format("%.2f", PreferredPrice) + " - " + PreferredCustomer);
                    Prices.add("$" + String.format("%.2f", RegularPrice_) + " - " + RegularPrice);
                    defaultPricePos = 0;
                    previousPricePos = 0;
                    DefaultPrice = PreferredPrice;
                } else {
                    Prices.add("$" + String.format("%.2f", PreferredPrice) + " - " + PreferredCustomer);
                    Prices.add("$" + String.format("%.2f", RegularPrice_) + " - " + RegularPrice);
                    defaultPricePos = 1;
                    previousPricePos = 1;
                    DefaultPrice = RegularPrice_;
                }
                Prices.add("$" + String.format("%.2f", PremiumPrice_) + " - " + PremiumPrice);
            }
            c.close();
        }
        // Type 6 fills one row and type 5 two; the rest fill three, so Prices needs as many
        // entries as rows are shown.
        if (type == 6) {
            binding.textViewPriceRow1.setText(Prices.get(0));
            binding.lytRow2.setVisibility(View.GONE);
            binding.lytRow3.setVisibility(View.GONE);
        } else if (type == 5) {
            binding.textViewPriceRow1.setText(Prices.get(0));
            binding.textViewPriceRow2.setText(Prices.get(1));
            binding.lytRow3.setVisibility(View.GONE);
        } else {
            binding.textViewPriceRow1.setText(Prices.get(0));
            binding.textViewPriceRow2.setText(Prices.get(1));
            binding.textViewPriceRow3.setText(Prices.get(2));
        }

        // A nonzero pricetoedit overrides the default when it equals one of the amounts exactly,
        // checked in row order so the first equal row wins. For example, amounts [90, 100, 120]
        // with pricetoedit 100 tick row 2 and set both positions to 1. With no equal amount, the
        // agreement default is kept and the ticks are left as they were.
        if (pricetoedit != 0) {
            if (pricetoedit == PricesFloat.get(0)) {
                binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 0;
                previousPricePos = 0;
            } else if (pricetoedit == PricesFloat.get(1)) {
                binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 1;
                previousPricePos = 1;
            } else if (pricetoedit == PricesFloat.get(2)) {
                binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                defaultPricePos = 2;
                previousPricePos = 2;
            }
        } else {
            // With no price passed in, the tick follows defaultPricePos as set by the agreement
            // check above.
            if (defaultPricePos == 0) {
                binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
            } else if (defaultPricePos == 1) {
                binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
            } else if (defaultPricePos == 2) {
                binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True when getServiceAgreementID finds an agreement for the system today; it costs one
     * database query per call.
     */
    public boolean hasServiceAgreement(String SystemID) {
        String agreementID = getServiceAgreementID(SystemID);
        Log.d("ServiceAgreementID", agreementID + "---");
        return !agreementID.equals("");
    }

    /**
     * Looks up an agreement whose period covers today for the given system, either a live customer
     * agreement (not cancelled or deleted) or a Service Agreement item already in this invoice's
     * cart. It returns the ID from the first row of the UNION, or "" when neither table matches.
     */
    public String getServiceAgreementID(String SystemID) {
        String currentDate = InvoiceUtls.getCurrentDate();
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String qry = "SELECT ServiceAgreementID" +
                " FROM hvac_inv_customer_service_agreement " +
                " WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ?" +
                " AND IsCancelled = 0 AND IsDeleted = 0 " +
                " UNION " +
                "SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?)" +
                " AND SystemID = ? AND ItemType = 'Service Agreement' " +
                "AND InvoiceID = ?";
        String date = String.valueOf(currentDate);
        String system = String.valueOf(SystemID);
        Cursor c;
        // The seven arguments follow the placeholders in order: the date twice and the system for
        // the first select, then the date twice, the system and invoiceId for the second.
        c = db.rawQuery(qry, new String[]{date, date, system, date, date, system, String.valueOf(invoiceId)});
        String ServiceAgreementID = "";
        if (c.moveToFirst()) {
            ServiceAgreementID = c.getString(c.getColumnIndex("ServiceAgreementID"));
        }
        c.close();
        db.close();

        return ServiceAgreementID;
    }

    /**
     * Dispatches on the clicked view's ID. The edit, save and cancel cases switch a row between
     * its label and an inline editor; the row cases move the selection; buttonSave writes the
     * line.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            // Opens the inline editor for row 1, filled with its amount to two decimals, and
            // closes the editors of rows 2 and 3 so only one row is edited at a time.
            case R.id.imgEditAmountRow1:
                binding.edEditAmountChangeRow1.setText("");
                binding.textViewPriceRow1.setVisibility(View.GONE);
                binding.imgEditAmountRow1.setVisibility(View.GONE);
                binding.edEditAmountChangeRow1.setVisibility(View.VISIBLE);
                binding.tvDoller.setVisibility(View.VISIBLE);
                binding.edEditAmountChangeRow1.setText("" + String.format("%.2f", PricesFloat.get(0)));
                binding.imgEditAmountSaveRow1.setVisibility(View.VISIBLE);
                binding.imgEditAmountCancelRow1.setVisibility(View.VISIBLE);

                binding.imgEditAmountSaveRow2.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow2.setVisibility(View.GONE);
                binding.edEditAmountChangeRow2.setVisibility(View.GONE);
                binding.tvDoller1.setVisibility(View.GONE);
                binding.textViewPriceRow2.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow2.setVisibility(View.VISIBLE);

                binding.imgEditAmountSaveRow3.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow3.setVisibility(View.GONE);
                binding.edEditAmountChangeRow3.setVisibility(View.GONE);
                binding.tvDoller2.setVisibility(View.GONE);
                binding.textViewPriceRow3.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow3.setVisibility(View.VISIBLE);
                if (defaultPricePos == 0) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the inline editor for row 2 with its current amount and closes the editors of
            // the other two rows; the row's own tick is hidden while it is edited.
            case R.id.imgEditAmountRow2:
                binding.edEditAmountChangeRow2.setText("");
                binding.textViewPriceRow2.setVisibility(View.GONE);
                binding.imgEditAmountRow2.setVisibility(View.GONE);
                binding.imgEditAmountTickRow2.setVisibility(View.GONE);
                binding.edEditAmountChangeRow2.setVisibility(View.VISIBLE);
                binding.tvDoller1.setVisibility(View.VISIBLE);
                binding.edEditAmountChangeRow2.setText("" + String.format("%.2f", PricesFloat.get(1)));
                binding.imgEditAmountSaveRow2.setVisibility(View.VISIBLE);
                binding.imgEditAmountCancelRow2.setVisibility(View.VISIBLE);

                binding.imgEditAmountSaveRow1.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow1.setVisibility(View.GONE);
                binding.edEditAmountChangeRow1.setVisibility(View.GONE);
                binding.tvDoller.setVisibility(View.GONE);
                binding.textViewPriceRow1.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow1.setVisibility(View.VISIBLE);

                binding.imgEditAmountSaveRow3.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow3.setVisibility(View.GONE);
                binding.edEditAmountChangeRow3.setVisibility(View.GONE);
                binding.tvDoller2.setVisibility(View.GONE);
                binding.textViewPriceRow3.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow3.setVisibility(View.VISIBLE);

                if (defaultPricePos == 0) {
                    binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the inline editor for row 3 with its current amount and closes the editors of
            // rows 1 and 2; the row's own tick is hidden while it is edited.
            case R.id.imgEditAmountRow3:
                binding.edEditAmountChangeRow3.setText("");
                binding.textViewPriceRow3.setVisibility(View.GONE);
                binding.imgEditAmountRow3.setVisibility(View.GONE);
                binding.imgEditAmountTickRow3.setVisibility(View.GONE);
                binding.edEditAmountChangeRow3.setVisibility(View.VISIBLE);
                binding.tvDoller2.setVisibility(View.VISIBLE);
                binding.edEditAmountChangeRow3.setText("" + String.format("%.2f", PricesFloat.get(2)));
                binding.imgEditAmountSaveRow3.setVisibility(View.VISIBLE);
                binding.imgEditAmountCancelRow3.setVisibility(View.VISIBLE);

                binding.imgEditAmountSaveRow1.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow1.setVisibility(View.GONE);
                binding.edEditAmountChangeRow1.setVisibility(View.GONE);
                binding.tvDoller.setVisibility(View.GONE);
                binding.textViewPriceRow1.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow1.setVisibility(View.VISIBLE);

                binding.imgEditAmountSaveRow2.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow2.setVisibility(View.GONE);
                binding.edEditAmountChangeRow2.setVisibility(View.GONE);
                binding.tvDoller1.setVisibility(View.GONE);
                binding.textViewPriceRow2.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow2.setVisibility(View.VISIBLE);

                if (defaultPricePos == 0) {
                    binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                }
                break;
            // Saves the edited amount of row 1. An empty field does nothing and leaves the editor
            // open; text that is not a number makes parseFloat throw.
            case R.id.imgEditAmountSaveRow1:
                Log.i("imgEditAmountSaveRow1", "imgEditAmountSaveRow1");
                if (!binding.edEditAmountChangeRow1.getText().toString().isEmpty()) {
                    // subsave writes the amount and reloads the rows, so the label and
                    // defaultPricePos used below already reflect the stored value.
                    subsave(Float.parseFloat(binding.edEditAmountChangeRow1.getText().toString()), 0);
                    binding.imgEditAmountSaveRow1.setVisibility(View.GONE);
                    binding.imgEditAmountCancelRow1.setVisibility(View.GONE);
                    binding.edEditAmountChangeRow1.setVisibility(View.GONE);
                    binding.tvDoller.setVisibility(View.GONE);
                    binding.edEditAmountChangeRow1.setText("");
                    binding.textViewPriceRow1.setVisibility(View.VISIBLE);
                    binding.imgEditAmountRow1.setVisibility(View.VISIBLE);
                    if (defaultPricePos == 0) {
                        binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 1) {
                        binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 2) {
                        binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Same as the row 1 save, but writes the regular price (index 1).
            case R.id.imgEditAmountSaveRow2:
                Log.i("imgEditAmountSaveRow2", "imgEditAmountSaveRow2");
                if (!binding.edEditAmountChangeRow2.getText().toString().isEmpty()) {
                    subsave(Float.parseFloat(binding.edEditAmountChangeRow2.getText().toString()), 1);
                    binding.imgEditAmountSaveRow2.setVisibility(View.GONE);
                    binding.imgEditAmountCancelRow2.setVisibility(View.GONE);
                    binding.edEditAmountChangeRow2.setVisibility(View.GONE);
                    binding.tvDoller1.setVisibility(View.GONE);
                    binding.edEditAmountChangeRow2.setText("");
                    binding.textViewPriceRow2.setVisibility(View.VISIBLE);
                    binding.imgEditAmountRow2.setVisibility(View.VISIBLE);
                    if (defaultPricePos == 0) {
                        binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 1) {
                        binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 2) {
                        binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Same as the row 1 save, but writes the third price (index 2).
            case R.id.imgEditAmountSaveRow3:
                Log.i("imgEditAmountSaveRow3", "imgEditAmountSaveRow3");
                if (!binding.edEditAmountChangeRow3.getText().toString().isEmpty()) {
                    subsave(Float.parseFloat(binding.edEditAmountChangeRow3.getText().toString()), 2);
                    binding.imgEditAmountSaveRow3.setVisibility(View.GONE);
                    binding.imgEditAmountCancelRow3.setVisibility(View.GONE);
                    binding.edEditAmountChangeRow3.setVisibility(View.GONE);
                    binding.tvDoller2.setVisibility(View.GONE);
                    binding.edEditAmountChangeRow3.setText("");
                    binding.textViewPriceRow3.setVisibility(View.VISIBLE);
                    binding.imgEditAmountRow3.setVisibility(View.VISIBLE);
                    if (defaultPricePos == 0) {
                        binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 1) {
                        binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                    } else if (defaultPricePos == 2) {
                        binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                        binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Cancel closes row 1's editor and clears its text without writing anything, then
            // redraws the tick from defaultPricePos.
            case R.id.imgEditAmountCancelRow1:
                Log.i("imgEditAmountCancelRow1", "imgEditAmountCancelRow1");
                binding.imgEditAmountSaveRow1.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow1.setVisibility(View.GONE);
                binding.edEditAmountChangeRow1.setVisibility(View.GONE);
                binding.tvDoller.setVisibility(View.GONE);
                binding.edEditAmountChangeRow1.setText("");
                binding.textViewPriceRow1.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow1.setVisibility(View.VISIBLE);
                if (defaultPricePos == 0) {
                    binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }
                break;
            // Cancel closes row 2's editor without writing and restores its tick from
            // defaultPricePos.
            case R.id.imgEditAmountCancelRow2:
                Log.i("imgEditAmountCancelRow2", "imgEditAmountCancelRow2");
                binding.imgEditAmountSaveRow2.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow2.setVisibility(View.GONE);
                binding.edEditAmountChangeRow2.setText("");
                binding.edEditAmountChangeRow2.setVisibility(View.GONE);
                binding.tvDoller1.setVisibility(View.GONE);
                binding.textViewPriceRow2.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow2.setVisibility(View.VISIBLE);
                if (defaultPricePos == 0) {
                    binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }
                break;
            // Cancel closes row 3's editor without writing and restores its tick from
            // defaultPricePos.
            case R.id.imgEditAmountCancelRow3:
                Log.i("imgEditAmountCancelRow3", "imgEditAmountCancelRow3");
                binding.imgEditAmountSaveRow3.setVisibility(View.GONE);
                binding.imgEditAmountCancelRow3.setVisibility(View.GONE);
                binding.edEditAmountChangeRow3.setVisibility(View.GONE);
                binding.tvDoller2.setVisibility(View.GONE);
                binding.edEditAmountChangeRow3.setText("");
                binding.textViewPriceRow3.setVisibility(View.VISIBLE);
                binding.imgEditAmountRow3.setVisibility(View.VISIBLE);
                if (defaultPricePos == 0) {
                    binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 1) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                } else if (defaultPricePos == 2) {
                    binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                    binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping a row only moves the selection in memory; the database is not touched until
            // buttonSave.
            case R.id.lytRow1:
                binding.imgEditAmountTickRow1.setVisibility(View.VISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 0;
                break;
            case R.id.lytRow2:
                binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.VISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.INVISIBLE);
                defaultPricePos = 1;
                break;
            case R.id.lytRow3:
                binding.imgEditAmountTickRow1.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow2.setVisibility(View.INVISIBLE);
                binding.imgEditAmountTickRow3.setVisibility(View.VISIBLE);
                defaultPricePos = 2;
                break;
            // Writes the chosen price, quantity, notes, tax flag and price method for this line,
            // stamps the invoice as edited, runs the on-the-fly recalculation when needed, logs
            // the change and dismisses.
            case R.id.buttonSave:
                // isChanged is 1 when the hours or part cost fields no longer equal the values
                // setData loaded. For example, hours 1.5 loaded and "1.50" typed parse to the same
                // float, so it stays 0.
                int isChanged = !(hours == parseOrZero(binding.etHours.getText().toString()) && partCost == parseOrZero(binding.etTotalPartCost.getText().toString())) ? 1 : 0;

                String qty = binding.etQuantity.getText().toString();
                String notes = binding.etCommentNotes.getText().toString();
                String description = binding.etCustomerDesc.getText().toString();
                // On-the-fly or price method 1 gives "On the Fly"; both other outcomes give "".
                String repairName = isOtf || priceMethod == 1 ? "On the Fly" : type > 0 ? "" : "";
                // A line that was on the fly but has been switched back to method 0 gets an empty
                // repair name.
                repairName = isOtf && priceMethod == 0 ? "" : repairName;
                float quantity = 0;
                // A missing or empty quantity counts as 0 and stops the save with an alert before
                // anything is written; text that is not a number makes parseFloat throw.
                if (qty == null || qty.equals("")) {
                    quantity = 0;
                } else {
                    quantity = Float.parseFloat(qty);
                }
                if (quantity == 0) {
                    Utls.alertEmpty(getContext(), "Please provide Quantity");
                    break;
                }

                // The saved price is the amount behind the ticked row, so a row tapped without
                // being edited saves its loaded value.
                Float selectedAmount = PricesFloat.get(defaultPricePos);

                SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                // WebSynchFlag is reset to '0' on every write to the cart and invoice master.
                String sql = "UPDATE hvac_inv_invoice_cart SET Price = ?, Quantity = ?, Comments = ?, IsTaxable = ?, IsOnTheFly = ?, WebSynchFlag = '0' WHERE CartID = ?";
                Log.i("sqlsql", sql);
                db.execSQL(sql, new Object[]{selectedAmount, quantity, notes, isTaxable, priceMethod, cartId});

                String sqlUpdateLocationEdit = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?";
                db.execSQL(sqlUpdateLocationEdit, new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceId});

                JSONObject jsonObject = null;
                try {
                    // A recalculation runs only for on-the-fly pricing when hours or part cost
                    // have changed; otherwise the price written above stands.
                    if (isOtf || priceMethod == 1) {
                        if (isChanged == 1) {
                            jsonObject = new JSONObject();
                            jsonObject.put("CartID", cartId);
                            jsonObject.put("InvoiceID", invoiceId);
                            jsonObject.put("TaskID", TaskID);
                            jsonObject.put("Description", description);
                            // The payload carries the hours text under the key
                            // ServiceAgreementPrice and the part-cost text under RegularPrice.
                            jsonObject.put("ServiceAgreementPrice", binding.etHours.getText().toString());
                            jsonObject.put("RegularPrice", binding.etTotalPartCost.getText().toString());
                            jsonObject.put("Quantity", quantity);

                            // the fragment is dismissed once the recalculated price is stored
                            await = true;
                            // A line switched to on the fly here first asks whether to save to the
                            // library; a line already on the fly is recalculated at once without
                            // saving to the library. In that case updateCart finishes before the
                            // updates below run, so they are applied over its values.
                            if (!isOtf) {
                                getCalculatedPrice(jsonObject);
                            } else {
                                calculateOntheFly(jsonObject, 0);
                            }
                        }
                    }

                    // On-the-fly lines keep a non-empty description typed here; an empty field
                    // leaves the stored one unchanged.
                    if (isOtf && !description.isEmpty()) {
                        db.execSQL("UPDATE hvac_inv_invoice_cart SET Description = ?, WebSynchFlag = '0' WHERE CartID = ?",
                                new Object[]{description, cartId});
                    }

                    // Going back to method 0 from on the fly clears the repair name and resets the
                    // discount, agreement, labor and part fields and the task link to 0.
                    if (isOtf && priceMethod == 0) {
                        ContentValues values = new ContentValues();
                        values.put("RepairName", repairName);
                        values.put("IsDiscApplied", 0);
                        values.put("DiscPerc", 0);
                        values.put("ServAgrMasterPID", 0);
                        values.put("LaborHrs", 0);
                        values.put("PartCost", 0);
                        values.put("TaskIDFK", 0);

                        db.update("hvac_inv_invoice_cart", values, "CartID=?", new String[]{cartId});
                    } else if (priceMethod == 1) {
                        // With method 1 only the repair name is written; the prices come from the
                        // recalculation.
                        ContentValues values = new ContentValues();
                        values.put("RepairName", repairName);

                        db.update("hvac_inv_invoice_cart", values, "CartID=?", new String[]{cartId});
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                db.close();
                // Both log entries share one UUID, tying the CartID entry and the Price entry to
                // the same action.
                String uuid = UUID.randomUUID().toString();
                LogUtils.saveTechnicianLog(getContext(), "Invoice", "Click-Invoice-Edit-CartPrice", "CartID", cartId, "hvac_inv_invoice_cart", uuid);
                LogUtils.saveTechnicianLog(getContext(), "Invoice", "Click-Invoice-Edit-CartPrice", "Price", selectedAmount + "", "hvac_inv_invoice_cart", uuid);
                // When a recalculation was started, updateCart dismisses instead, once it has
                // stored the result.
                if (!await) {
                    dismiss();
                }

                break;
        }

    }

    /**
     * Asks whether the recalculated repair should be saved to the library: Yes recalculates with
     * saveToLibrary 1 and No with 0. The fragment stays open until one of the buttons runs.
     */
    private void getCalculatedPrice(final JSONObject jsonObject) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage("Do you want to save to library?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                (dialog, which) -> {
                    calculateOntheFly(jsonObject, 1);
                    dialog.dismiss();
                }
        );
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                (dialog, which) -> {
                    calculateOntheFly(jsonObject, 0);
                    dialog.dismiss();
                    dialog.dismiss();
                }
        );
        alertDialog.show();
    }

    /**
     * Hands the payload to InvoiceUtls for the on-the-fly calculation and stores the returned
     * object in the cart row.
     */
    private void calculateOntheFly(JSONObject jsonObject, int saveToLibrary) {
        JSONObject jObj = InvoiceUtls.calculateOntheFlyRepairTask(getContext(), jsonObject, saveToLibrary, true);
        updateCart(jObj, saveToLibrary);
    }

    /**
     * Writes the calculated prices and their part and labor breakdowns into the cart row, applies
     * the service agreement discount to the charged Price, optionally records the library
     * relation, and then dismisses. Any exception along the way is printed, and the fragment then
     * stays open.
     */
    private void updateCart(JSONObject jObj, final int saveToLibrary) {
        try {
            SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Double ReducePrice, Price = Double.valueOf(0), RegularPrice = Double.valueOf(0), PremiumPrice = Double.valueOf(0),
                    Preferred_PartPrice = Double.valueOf(0), Regular_PartPrice = Double.valueOf(0), Premium_PartPrice = Double.valueOf(0),
                    Preferred_LaborPrice = Double.valueOf(0), Regular_LaborPrice = Double.valueOf(0), Premium_LaborPrice = Double.valueOf(0),
                    Preferred_PartMarkupPrice = Double.valueOf(0), Regular_LaborMarkupPrice = Double.valueOf(0), Premium_PartMarkupPrice = Double.valueOf(0),
                    Regular_PartMarkupPrice = Double.valueOf(0), Preferred_LaborMarkupPrice = Double.valueOf(0), Premium_LaborMarkupPrice = Double.valueOf(0),
                    SA_PreferredPrice;

            String Quantity = "", LaborHrs = "", PartCost = "", RepairTaskUUID = "", RepairPartUUID = "";

            // The UUIDs are optional; when either is missing, RepairTaskUUID may stay "" and the
            // library relation below is skipped.
            try {
                RepairTaskUUID = jObj.getString("RepairTaskUUID");
                RepairPartUUID = jObj.getString("RepairPartUUID");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // These four keys are required: a missing one throws, so the outer catch skips the
            // update and the dismiss.
            Price = jObj.getDouble("ServiceAgreementPrice");
            RegularPrice = jObj.getDouble("RegularPrice");
            Quantity = jObj.getString("Quantity");
            PremiumPrice = jObj.getDouble("PremiumPrice");
            // The breakdown values default to 0; a missing key stops reading the rest of this
            // group, and the values read before it keep theirs.
            try {
                Preferred_PartPrice = jObj.getDouble("Preferred_PartPrice");
                Regular_PartPrice = jObj.getDouble("Regular_PartPrice");
                Premium_PartPrice = jObj.getDouble("Premium_PartPrice");
                Preferred_LaborPrice = jObj.getDouble("Preferred_LaborPrice");
                Regular_LaborPrice = jObj.getDouble("Regular_LaborPrice");
                Premium_LaborPrice = jObj.getDouble("Premium_LaborPrice");
                Regular_PartMarkupPrice = jObj.getDouble("Regular_PartMarkupPrice");
                Premium_PartMarkupPrice = jObj.getDouble("Premium_PartMarkupPrice");
                Preferred_PartMarkupPrice = jObj.getDouble("Preferred_PartMarkupPrice");
                Regular_LaborMarkupPrice = jObj.getDouble("Regular_LaborMarkupPrice");
                Premium_LaborMarkupPrice = jObj.getDouble("Premium_LaborMarkupPrice");
                Preferred_LaborMarkupPrice = jObj.getDouble("Preferred_LaborMarkupPrice");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // Labor hours and part cost default to "" when missing and are stored as text.
            try {
                LaborHrs = jObj.getString("LaborHrs");
                PartCost = jObj.getString("PartCost");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            /*Check for agreement discount is different than regular discount, then consider this agreement for this repair*/
            String ServiceAgreementID = getServiceAgreementID(SystemID),
                    ServAgrPID = "0";

            float DiscPerc = 0, RegularDiscount = 0;
            boolean IsDiscApplied = false;

            // With no agreement, the charged price is the regular price and the agreement
            // preferred price equals the preferred price.
            if (ServiceAgreementID.equals("")) {
                ReducePrice = RegularPrice;
                SA_PreferredPrice = Price;
            } else {
                DiscPerc = InvoiceUtls.getDiscountPerc(ServiceAgreementID, getContext());
                RegularDiscount = Float.valueOf(Dealer.getInstance(getContext()).getDiscountRate());
                ServAgrPID = InvoiceUtls.getServiceAgreementPID(getContext(), ServiceAgreementID);
                // An agreement whose discount differs from the dealer rate charges the regular
                // price less that discount; one with the same rate charges the preferred price.
                // Either way IsDiscApplied is set.
                if (DiscPerc != RegularDiscount) {
                    // For example, a regular price of 200 with a discount of 10 gives 200 - (200 *
                    // 10) / 100 = 180.
                    ReducePrice = RegularPrice - ((RegularPrice * DiscPerc) / 100);
                    SA_PreferredPrice = ReducePrice;
                } else {
                    ReducePrice = Price;
                    SA_PreferredPrice = Price;
                }
                IsDiscApplied = true;
            }

            // A premium price of 0 falls back to the charged price, so the third row never shows 0
            // after a recalculation.
            PremiumPrice = PremiumPrice == 0 ? ReducePrice : PremiumPrice;

            ContentValues values = new ContentValues();
            values.put("PreferredPrice", Price);
            values.put("SA_PreferredPrice", SA_PreferredPrice);
            values.put("RegularPrice", RegularPrice);
            values.put("PremiumPrice", PremiumPrice);
            values.put("Preferred_PartPrice", Preferred_PartPrice);
            values.put("Regular_PartPrice", Regular_PartPrice);
            values.put("Premium_PartPrice", Premium_PartPrice);
            values.put("Preferred_LaborPrice", Preferred_LaborPrice);
            values.put("Regular_LaborPrice", Regular_LaborPrice);
            values.put("Premium_LaborPrice", Premium_LaborPrice);
            values.put("Regular_PartMarkupPrice", Regular_PartMarkupPrice);
            values.put("Premium_PartMarkupPrice", Premium_PartMarkupPrice);
            values.put("Preferred_PartMarkupPrice", Preferred_PartMarkupPrice);
            values.put("Regular_LaborMarkupPrice", Regular_LaborMarkupPrice);
            values.put("Premium_LaborMarkupPrice", Premium_LaborMarkupPrice);
            values.put("Preferred_LaborMarkupPrice", Preferred_LaborMarkupPrice);
            // Price holds the charged amount computed above, not the preferred price stored in
            // PreferredPrice.
            values.put("Price", ReducePrice);
            values.put("Quantity", Quantity);
            // PartQty is fixed at 1 for recalculated lines.
            values.put("PartQty", 1);
            values.put("LaborHrs", LaborHrs);
            values.put("PartCost", PartCost);
            values.put("WebSynchFlag", 0);
            values.put("IsDiscApplied", IsDiscApplied ? 1 : 0);
            values.put("DiscPerc", DiscPerc);
            values.put("ServAgrMasterPID", ServAgrPID);

            db.update("hvac_inv_invoice_cart", values, "CartID=?", new String[]{cartId});

            // The library relation is written only when the user chose Yes and the calculation
            // returned a task UUID.
            if (!RepairTaskUUID.isEmpty() && saveToLibrary == 1) {
                values.clear();
                values.put("RepairTaskUUID", RepairTaskUUID);
                values.put("RepairPartUUID", RepairPartUUID);
                values.put("InvoiceUUID", invoiceId);
                values.put("CartUUID", cartId);
                // Update first and insert only when no relation row exists for this cart and
                // invoice, so repeated saves keep one row per pair.
                int res = db.update("hvac_repair_task_part_invoice_relation", values, "CartUUID=? AND InvoiceUUID = ?", new String[]{cartId, invoiceId});
                if (res == 0)
                    db.insert("hvac_repair_task_part_invoice_relation", "", values);
            }

            // Dismissal happens only after the cart row has been updated.
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes an inline-edited amount for row i to its price column, also to Price when i is the
     * row the cart was charged at, stamps the invoice, then reloads the rows. For example, with
     * previousPricePos 1, saving 95 on row 2 runs "SET RegularPrice = ?, Price = ?, WebSynchFlag =
     * '0' WHERE CartID = ?" with [95.0, 95.0, cartId].
     */
    private void subsave(Float price, int i) {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sql = "";
        ArrayList<Object> args = new ArrayList<>();
        // A type 6 line has a single price, so an edit of row 1 sets the preferred, regular,
        // premium and charged prices to the same amount.
        if (type == 6) {
            if (i == 0) {
                sql = "UPDATE hvac_inv_invoice_cart SET PreferredPrice = ?, RegularPrice = ?, PremiumPrice = ?";
                sql += ", Price = ?";
                args.add(price);
                args.add(price);
                args.add(price);
                args.add(price);
            }
        } else {
            if (i == 0) {
                // Writes to SA_PreferredPrice when setPriceList showed the agreement price in row
                // 1, so the reload shows the edited value.
                if (isSAPreferredPrice) {
                    sql = "UPDATE hvac_inv_invoice_cart SET SA_PreferredPrice = ?";
                } else {
                    sql = "UPDATE hvac_inv_invoice_cart SET PreferredPrice = ?";
                }
                args.add(price);
            } else if (i == 1) {
                sql = "UPDATE hvac_inv_invoice_cart SET RegularPrice = ?";
                args.add(price);
            } else if (i == 2) {
                sql = "UPDATE hvac_inv_invoice_cart SET PremiumPrice = ?";
                args.add(price);
            }
            // Editing the row the cart is currently charged at also moves the charged Price and
            // pricetoedit, so the reload ticks the same row again.
            if (i == previousPricePos) {
                sql += ", Price = ?";
                args.add(price);
                pricetoedit = price;
            }
        }
        // The WHERE clause always comes last, so cartId is always the final argument.
        sql += ", WebSynchFlag = '0' WHERE CartID = ?";
        args.add(cartId);
        Log.i("sql", "pos-" + i + "," + previousPricePos);
        Log.i("sqlsql", sql);
        db.execSQL(sql, args.toArray());

        // Every inline edit stamps the invoice master's EditedDate and clears its WebSynchFlag,
        // just as the full save does.
        String sqlUpdateLocationEdit = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?";
        db.execSQL(sqlUpdateLocationEdit, new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceId});
        db.close();
        // The list is reloaded so the labels and PricesFloat show the stored amount. This also
        // resets previousPricePos and defaultPricePos from the stored data.
        setPriceList(taskIdFk);
    }

    /**
     * Returns 0 for blank or whitespace-only text and otherwise the trimmed text parsed as a
     * float, so "  2.5 " gives 2.5; text that is not a number throws.
     */
    private float parseOrZero(String text) {
        return text.trim().isEmpty() ? 0 : Float.parseFloat(text.trim());
    }
}
