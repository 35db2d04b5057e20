package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.SyncESMProposal;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.SignatureProposalInvoice;
import com.britevio.view.esmdialog.AcceptProposalDialog;
import org.json.JSONObject;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

    private String CUSTOMER_ID;
    String ProposalID;
    TextViewDrawer btn_accept, tv_total_payment_received, tv_total_invoice_payment, tv_amount_owed,
            btnCompare, btn_company_brochure_esm_invoice, tvBrand;
    float amountOwed, cashPrice, financedPrice;
    RelativeLayout rl_payment_history, rl_signature_container;
    private String PROPOSAL_ID, OPTION_NAME;
    LinearLayout ll_payment_container, ll_inner_container, btn_invoice;
    ImageView iv_arrow, ivSASignature;
    String signature_name, terms_and_condition, techName = "",
            techID = "", dealerID = "";
    LinearLayout ll_sub_container, btn_down_payment, btn_full_payment, btn_financing;
    EditTextCustom edt_notes;
    boolean is_financing;
    private JSONObject jobj_;
    int is_finance_applicable;
    private float list_price, sales_price;
    boolean is_downpayment;
    boolean enable_back;

    private void initUI() {
        // These fields are reset on every call so state left from an earlier proposal does not
        // carry over.
        OPTION_NAME = null;
        PROPOSAL_ID = null;
        signature_name = null;
        sales_price = 0f;
        list_price = 0f;

        jobj_ = new JSONObject();

        iv_arrow = findViewById(R.id.iv_arrow_down_payment_history_esm_prop_invoice);
        iv_arrow.setRotation(0);
        ll_payment_container = findViewById(R.id.ll_container_payment_history_proposal_invoice);
        rl_signature_container = findViewById(R.id.rl_signature_container_proposal_invoice);
        btn_accept = findViewById(R.id.btn_accept_esm_proposal_invoice);
        ll_sub_container = findViewById(R.id.ll_sub_container_payment_history_esm_proposal_invoice);
        ll_inner_container = findViewById(R.id.ll_inner_container_payment_history_esm_proposal_invoice);
        btn_down_payment = findViewById(R.id.btn_receive_down_payment_esm_proposal_invoice);
        btn_full_payment = findViewById(R.id.btn_receive_full_payment_esm_proposal_invoice);
        btn_financing = findViewById(R.id.btn_financing_esm_proposal_invoice);
        btn_invoice = findViewById(R.id.btn_view_invoice);
        rl_payment_history = findViewById(R.id.rl_payment_history_esm_prop_invoice);
        rl_payment_history.setTag("close");
        tv_total_payment_received = findViewById(R.id.tv_total_payment_received_esm_proposal_invoice_payment_history);
        tv_total_invoice_payment = findViewById(R.id.tv_total_invoice_amount_esm_proposal_invoice_payment_history);
        tv_amount_owed = findViewById(R.id.tv_amount_owed_esm_proposal_invoice_payment_history);
        btn_company_brochure_esm_invoice = findViewById(R.id.btn_company_brochure_esm_invoice);
        ivSASignature = findViewById(R.id.iv_signature_proposal_invoice);
        tvBrand = findViewById(R.id.tvBrand);

        edt_notes = findViewById(R.id.edt_notes_invoice_esm);

        edt_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Notes are capped at 2000 characters: longer input is truncated to the first
                // 2000, the cursor moves to the end, and an alert explains the limit. Calling
                // setText from inside afterTextChanged re-enters this watcher, but the second pass
                // sees exactly 2000 characters and stops.
                if (s.length() > 2000) {
                    String msg = "The maximum allowed character count is 2000.";
                    try {
                        String val = s.toString().substring(0, 2000);
                        edt_notes.setText(val);
                        edt_notes.setSelection(val.length());
                        ESMUtils.hideKeyBoard(ESMViewProposalNew.this, edt_notes);
                        Util.showAlert(ESMViewProposalNew.this, "", msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If truncation fails, the full text is put back, which re-enters this
                        // watcher with the same over-long text.
                        edt_notes.setText(s);
                    }
                }
            }
        });

        Button btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            // Defaults to false when the extra is absent; any exception while reading the intent
            // leaves enable_back unchanged.
            enable_back = getIntent().getBooleanExtra("enable_back", false);
        } catch (Exception ignored) {
        }

        AppCompatButton btnSynch = findViewById(R.id.btnSynch);
        btnSynch.setText("Sync");
        btnSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncProposal();
            }
        });

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expiry is checked against the option before the signature dialog opens; an
                // expired proposal only shows a toast and cannot be signed.
                if (ESMUtils.checkPropExpDate(ESMViewProposalNew.this, getOptionID())) {
                    SignatureProposalInvoice signatureProposalInvoice = new SignatureProposalInvoice(ESMViewProposalNew.this, 0, getProposalID(), getSignatureName(), terms_and_condition, false, "", getOptionID());
                    signatureProposalInvoice.show();

                    signatureProposalInvoice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // Runs on every dismissal of the signature dialog, whether or not a
                        // signature was captured; acceptance is decided below by rereading the
                        // stored signature rather than trusting the dialog's result.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setIvSignature();
                            String query = "SELECT master.ProposalSignature,master.IsAccept FROM esm_proposal_master AS master" +
                                    " WHERE master.ProposalID = ?";
                            Cursor cursor = getDB().rawQuery(query, new String[]{String.valueOf(getProposalID())});

                            // Acceptance work happens only when the row for this ProposalID holds
                            // a non-empty ProposalSignature, so cancelling the dialog leaves
                            // IsAccept and the status untouched.
                            while (cursor.moveToNext()) {
                                String proposal_signature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));
                                if (proposal_signature != null && !proposal_signature.isEmpty()) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("IsAccept", 1);
                                    String date_time = InvoiceUtls.getCurrentDateTime();
                                    contentValues.put("AcceptedDate", date_time);
                                    // SynchStatus 0 marks the master row as changed locally so the
                                    // next sync uploads the acceptance.
                                    contentValues.put("SynchStatus", 0);
                                    contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                                    contentValues.put("EditByID", Technician.getInstance(ESMViewProposalNew.this).getID());
                                    contentValues.put("EditByUName", Technician.getInstance(ESMViewProposalNew.this).getName());
                                    String won = "Won";
                                    // The status is set to "Won" before the master row is written;
                                    // both changes belong to the same acceptance.
                                    updateProposalStatus(won);
                                    String whereClause = "ProposalID = ?";
                                    String[] whereArgs = new String[]{getProposalID()};
                                    getDB().update("esm_proposal_master", contentValues, whereClause, whereArgs);

                                    // The selected option row is also flagged with SynchStatus 0
                                    // so it is uploaded alongside the accepted master row.
                                    ContentValues values = new ContentValues();
                                    values.put("SynchStatus", 0);
                                    whereClause = "OptionID = ?";
                                    String[] whereArgs1 = new String[]{getOptionID()};
                                    getDB().update("esm_proposal_options", values, whereClause, whereArgs1);

                                    setComparisonButtonVisibility(1);
                                    // When the proposal displays a cash discount, the user picks a
                                    // price in AcceptProposalDialog, which reports back through
                                    // this activity as its SimpleCallback; otherwise the invoice
                                    // is created at once with argument 0.
                                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID()) == 1) {
                                        AcceptProposalDialog acceptProposalDialog = new AcceptProposalDialog(ESMViewProposalNew.this, ESMViewProposalNew.this);
                                        acceptProposalDialog.show();
                                    } else {
                                        create_p3_invoice(0);
                                    }
                                }
                            }
                            // The cursor is closed after the loop, so an exception inside the loop
                            // leaves it open.
                            cursor.close();

                            // Runs after every dismissal, including one without a signature.
                            setEsmOnlyChanges();
                        }
                    });

                } else {
                    String msg = "Unfortunately the Proposal has expired and can no longer be accepted.";
                    Toaster(msg);
                }

            }
        });

        TextViewDrawer btn_email_proposal_invoice_esm = findViewById(R.id.btn_email_proposal_invoice_esm);

        btn_email_proposal_invoice_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ESMViewProposalNew.this, ESMProposalOptionEmail.class);
                intent.putExtra("ProposalID", getProposalID());
                intent.putExtra("Type", "Proposal");
                intent.putExtra("OptionID", getOptionID());
                startActivity(intent);

            }
        });

        btnCompare = findViewById(R.id.btn_compare_proposal_invoice_esm);

        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ProposalID here is the field set elsewhere, not getProposalID(); both comparison
                // screens start without extras.
                if (ESMUtils.isNewWayProposal(ESMViewProposalNew.this, ProposalID)) {
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMCompareProposalNewWayActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMCompareProposalNew.class);
                    startActivity(intent);
                }


            }
        });

        TextViewDrawer btn_follow_invoice_esm = findViewById(R.id.btn_follow_invoice_esm);
        btn_follow_invoice_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ESMViewProposalNew.this, EditProposalPopupActivity.class);
                intent.putExtra("ProposalID", getProposalID());
                intent.putExtra("popup", 5);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
            }
        });

        // The view's tag records whether the payment history is expanded: "close" collapses the
        // sub-container with the arrow at 0 degrees, and "open" shows it rotated 180 degrees.
        // initUI starts it as "close".
        rl_payment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strTag = rl_payment_history.getTag().toString();
                if (strTag.equalsIgnoreCase("close")) {
                    ll_sub_container.setVisibility(View.VISIBLE);
                    rl_payment_history.setTag("open");
                    iv_arrow.setRotation(180);

                } else {
                    ll_sub_container.setVisibility(View.GONE);
                    rl_payment_history.setTag("close");
                    iv_arrow.setRotation(0);
                }
            }
        });

        btn_financing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens its own handle to the "hvac" database and closes it at the end; an
                    // exception before the close leaves the cursor and the database open.
                    SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    String query = "SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT " +
                            "FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) " +
                            "AND IsActive=1";
                    String[] proposal = {ProposalID};

                    Cursor cursor = db.rawQuery(query, proposal);
                    // Only the first matching active finance company is used. If no row matches,
                    // for example because no option has IsSelected=1, nothing happens and no
                    // message appears.
                    if (cursor.getCount() != 0 && cursor.moveToNext()) {
                        int is_api_available = cursor.getInt(cursor.getColumnIndex("IsAPIAvailable"));
                        String url;
                        // When IsAPIAvailable is 1, the URL comes from ESMUtils.getFinanceDetails
                        // for this customer and proposal; otherwise the stored CompURL is opened
                        // directly.
                        if (is_api_available == 1) {
                            String api_url = "https://app.example/p3/get-greensky-view";
                            url = ESMUtils.getFinanceDetails(ESMViewProposalNew.this, api_url, CUSTOMER_ID, ProposalID);
                        } else
                            url = cursor.getString(cursor.getColumnIndex("CompURL"));

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                    }
                    cursor.close();
                    db.close();

                } catch (Exception e) {
                    // Any failure in the lookup or in starting the browser, including a null or
                    // unparseable URL, is reported as an invalid URL.
                    Toaster("Invalid URL");
                }

            }
        });

        btn_down_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero or negative owed amount blocks both payment screens.
                if (amountOwed <= 0) {
                    Toaster("The amount owed is zero");
                } else {
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMProposalDownPayment.class);
                    intent.putExtra("ProposalID", getProposalID());

                    // Note that a flag of 0 sends the cash price, and any other value sends the
                    // financed price.
                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID()) == 0) {
                        intent.putExtra("ProposalAmount", cashPrice + "");
                    } else {
                        intent.putExtra("ProposalAmount", financedPrice + "");
                    }
                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    intent.putExtra("DealerID", dealerID);
                    // Amounts travel as formatted strings without a dollar sign; the float is
                    // concatenated to a string first, so 1250.5f becomes "1250.5" before
                    // formatting.
                    String str_owed_amount = ESMUtils.formatPriceWithoutDollar(amountOwed + "");
                    intent.putExtra("Amount", str_owed_amount);
                    intent.putExtra("isFinanceApplicable", is_finance_applicable);
                    // FinanceAmount is only passed when neither a down payment nor financing
                    // applies, and it always carries the financed price.
                    if (!is_downpayment && !is_financing) {
                        String str_finance_amount = ESMUtils.formatPriceWithoutDollar(financedPrice + "");
                        intent.putExtra("FinanceAmount", str_finance_amount);
                    }
                    startActivity(intent);
                }
            }
        });

        btn_full_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountOwed <= 0) {
                    Toaster("The amount owed is zero");
                } else {
                    Intent intent = new Intent(ESMViewProposalNew.this, ESMPayment.class);
                    intent.putExtra("isDownPayment", false);
                    intent.putExtra("Amount", ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    Logger("full payment       " + ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMViewProposalNew.this, getProposalID()) == 0) {
                        intent.putExtra("ProposalAmount", cashPrice + "");
                    } else {
                        intent.putExtra("ProposalAmount", financedPrice + "");
                    }
                    intent.putExtra("ProposalID", getProposalID());
                    intent.putExtra("DealerID", dealerID);
                    intent.putExtra("isFinanceApplicable", is_finance_applicable);

                    if (!is_downpayment && !is_financing) {
                        String str_finance_amount = ESMUtils.formatPriceWithoutDollar(financedPrice + "");
                        intent.putExtra("FinanceAmount", str_finance_amount);
                    }
                    startActivity(intent);
                }
            }
        });

        btn_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With an existing invoice, its ID and the customer are stored in shared
                // preferences for ViewCart to read before it opens.
                if (!getInvoiceID().isEmpty()) {
                    SharedPreferences sharedPreferencesCustomer;

                    sharedPreferencesCustomer = ESMViewProposalNew.this.getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sharedPreferencesCustomer.edit();
                    editor1.putString("InvoiceID", getInvoiceID());
                    editor1.putString("CustomerID", CUSTOMER_ID);

                    editor1.apply();

                    Intent intent = new Intent(ESMViewProposalNew.this, ViewCart.class);
                    startActivity(intent);

                } else {

                    // Without an invoice, one is created only when the dealer setting
                    // CreateInvOnPropAccept is 1. getInvoiceID() is read again afterwards so the
                    // new ID is stored. For any other setting, the tap does nothing.
                    if (Dealer.getInstance(ESMViewProposalNew.this).getCreateInvOnPropAccept() == 1) {
                        create_p3_invoice(0);
                        SharedPreferences sharedPreferencesCustomer;

                        sharedPreferencesCustomer = ESMViewProposalNew.this.getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPreferencesCustomer.edit();
                        editor1.putString("InvoiceID", getInvoiceID());
                        editor1.putString("CustomerID", CUSTOMER_ID);

                        editor1.apply();

                        Intent intent = new Intent(ESMViewProposalNew.this, ViewCart.class);
                        startActivity(intent);
                    }
                }
            }
        });

        TextViewDrawer btn_save_proposal_notes_esm = findViewById(R.id.btn_save_proposal_notes_esm);
        btn_save_proposal_notes_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String notes = edt_notes.getText().toString();
                // Empty notes are rejected. The 2000-character check repeats the watcher's limit
                // for text that reaches here by other paths.
                if (!notes.isEmpty()) {
                    if (notes.length() > 2000) {
                        String message = "The maximum allowed character count is 2000.";
                        ESMUtils.showSuccessToast(ESMViewProposalNew.this, message);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("ProposalNotes", notes);
                        contentValues.put("SynchStatus", 0);
                        contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                        String whereClause = "OptionID=?";
                        String[] whereArgs = new String[]{getOptionID()};
                        // Notes are saved per option, and the master row is then marked unsynced
                        // so the change is uploaded.
                        getDB().update("esm_proposal_options", contentValues, whereClause, whereArgs);
                        ESMUtils.updateSynchStatusMaster(ESMViewProposalNew.this, getProposalID());
                        String msg = "Saved successfully";
                        ESMUtils.showSuccessToast(ESMViewProposalNew.this, msg);
                    }
                } else {
                    String msg = "Please Enter Notes";
                    ESMUtils.showSuccessToast(ESMViewProposalNew.this, msg);
                }
            }
        });

    }

    private void syncProposal() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the user is told the proposal is saved locally, and the activity
        // closes when OK is pressed; the sync is not queued here.
        if (conMgr.getActiveNetworkInfo() == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        } else {
            // This activity is passed both as the context and as the SynchCallback that receives
            // the upload result.
            new SyncESMProposal(getProposalID(), ESMViewProposalNew.this, this).createRetrofitDataUploadTableSync();
        }
    }

}
