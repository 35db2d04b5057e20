package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.SignatureProposalInvoice;
import com.britevio.view.esmdialog.AcceptProposalDialog;

import java.io.File;
import org.json.JSONObject;

/**
 * Screen for a single proposal: accepting it with a signature, taking payments, financing, notes,
 * the brochure and the linked invoice. It receives sync results and a simple callback for the
 * dialogs it opens.
 */
public class ESMProposalInvoice extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

    private String CUSTOMER_ID;
    TextViewDrawer btnCompare, btn_accept, btn_company_brochure_esm_invoice;
    LinearLayout btn_financing, btn_full_payment, btn_down_payment, btn_view_invoice;
    private String OPTION_NAME, PROPOSAL_ID;
    private float list_price;
    private float sales_price;
    private JSONObject jobj_;

    float amountOwed;
    float cashPrice;
    float financedPrice;
    boolean is_downpayment;
    int is_finance_applicable;
    boolean is_financing;

    ImageView iv_arrow;
    LinearLayout ll_inner_container, ll_payment_container,ll_sub_container;
    RelativeLayout rl_signature_container, rl_payment_history;
    String signature_name;
    TextViewDrawer tv_amount_owed, tv_total_invoice_payment, tv_total_payment_received;
    String terms_and_condition;
    EditTextCustom edt_notes;
    boolean enable_back;
    String techName = "";
    String techID = "";
    String dealerID = "";

    // Binds the views and wires their listeners.
    private void initUI() {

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
        btn_view_invoice = findViewById(R.id.btn_view_invoice);
        btn_financing = findViewById(R.id.btn_financing_esm_proposal_invoice);
        rl_payment_history = findViewById(R.id.rl_payment_history_esm_prop_invoice);
        rl_payment_history.setTag("close");
        tv_total_payment_received = findViewById(R.id.tv_total_payment_received_esm_proposal_invoice_payment_history);
        tv_total_invoice_payment = findViewById(R.id.tv_total_invoice_amount_esm_proposal_invoice_payment_history);
        tv_amount_owed = findViewById(R.id.tv_amount_owed_esm_proposal_invoice_payment_history);
        btn_company_brochure_esm_invoice = findViewById(R.id.btn_company_brochure_esm_invoice);
        edt_notes = findViewById(R.id.edt_notes_invoice_esm);

        edt_notes.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // The notes field is capped at 2000 characters. Longer text, whether typed or
                // pasted, is cut back to the first 2000 characters, with the cursor placed at the
                // end.
                if (s.length() > 2000) {

                    try {
                        String note = s.toString().substring(0, 2000);
                        // setText fires this watcher again. The new text is exactly 2000
                        // characters, so the length check fails on that second call and the loop
                        // stops there.
                        edt_notes.setText(note);
                        edt_notes.setSelection(note.length());
                        ESMUtils.hideKeyBoard(ESMProposalInvoice.this, edt_notes);
                        Util.showAlert(ESMProposalInvoice.this, "", "The maximum allowed character count is 2000.");

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If truncating fails, the original text is put back and the notes stay
                        // over the limit. The save handler checks the length again for that
                        // reason.
                        edt_notes.setText(s);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        Button btn_back = findViewById(R.id.btnBack);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            // The back button shows only when the caller passes enable_back as true. If the extra
            // is missing or unreadable, the flag stays false and the button is hidden.
            enable_back = getIntent().getBooleanExtra("enable_back", false);
        } catch (Exception e) {

        }

        if (!enable_back)
            btn_back.setVisibility(View.GONE);

        Button btn_sync = findViewById(R.id.btnSynch);
        btn_sync.setText("Sync");
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                syncProposal();
            }
        });

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acceptance is allowed only while the selected option's proposal has not expired.
                // After that, only a message is shown.
                if (ESMUtils.checkPropExpDate(ESMProposalInvoice.this, getOptionID())) {
                    SignatureProposalInvoice signatureProposalInvoice = new SignatureProposalInvoice(ESMProposalInvoice.this, 0, getProposalID(), getSignatureName(), terms_and_condition, false, "", getOptionID());
                    signatureProposalInvoice.show();

                    signatureProposalInvoice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            setIvSignature();
                            String ProposalSignature = null;
                            Cursor cursor = getDB().rawQuery("SELECT master.ProposalSignature,master.IsAccept FROM esm_proposal_master AS master WHERE master.ProposalID = ?", new String[]{String.valueOf(getProposalID())});
                            while (cursor.moveToNext()) {
                                ProposalSignature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));

                                // An accept marks the proposal and the option with SynchStatus 0,
                                // so both are picked up by the next sync. The status becomes "Won"
                                // before the master row is updated.
                                if (ProposalSignature != null && !ProposalSignature.isEmpty()) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("IsAccept", 1);
                                    contentValues.put("AcceptedDate", InvoiceUtls.getCurrentDateTime());
                                    contentValues.put("SynchStatus", 0);
                                    contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                                    contentValues.put("EditByID", Technician.getInstance(ESMProposalInvoice.this).getID());
                                    contentValues.put("EditByUName", Technician.getInstance(ESMProposalInvoice.this).getName());

                                    updateProposalStatus("Won");

                                    getDB().update("esm_proposal_master", contentValues, "ProposalID = ?", new String[]{getProposalID()});

                                    ContentValues cv = new ContentValues();
                                    cv.put("SynchStatus", 0);
                                    getDB().update("esm_proposal_options", cv, "OptionID = ?", new String[]{getOptionID()});

                                    setComparisonButtonVisibility(1);

                                    // When the proposal shows a cash discount, the dialog runs
                                    // first and answers through this activity's callback.
                                    // Otherwise the invoice is created right away with argument 0.
                                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this, getProposalID()) == 1) {
                                        AcceptProposalDialog acceptProposalDialog = new AcceptProposalDialog(ESMProposalInvoice.this, ESMProposalInvoice.this);
                                        acceptProposalDialog.show();
                                    } else {
                                        create_p3_invoice(0);
                                    }
                                }

                            }
                            cursor.close();
                            // This runs on every dismissal, whether or not the proposal was
                            // accepted.
                            setEsmOnlyChanges();
                        }
                    });
                } else {
                    Toaster("Unfortunately the Proposal has expired and can no longer be accepted.");
                }
            }
        });

        TextViewDrawer email_esm = findViewById(R.id.btn_email_proposal_invoice_esm);
        email_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ESMProposalInvoice.this, ESMProposalOptionEmail.class);

                intent.putExtra("ProposalID", getProposalID());
                intent.putExtra("Type", "Proposal");
                intent.putExtra("OptionID", getOptionID());
                startActivity(intent);
            }
        });

        btnCompare = findViewById(R.id.btn_compare_proposal_invoice_esm);
        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ESMProposalInvoice.this, ESMCreateProposal.class);
                startActivity(intent);
            }
        });

        TextViewDrawer btnFollowUp = findViewById(R.id.btn_follow_invoice_esm);
        btnFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ESMProposalInvoice.this, EditProposalPopupActivity.class);
                i.putExtra("ProposalID", getProposalID());
                i.putExtra("popup", 5);
                startActivity(i);

                overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
            }
        });

        rl_payment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the open or closed state of the payment history panel. It starts
                // as "close" in initUI, and the arrow is turned 180 degrees while the panel is
                // open.
                if (rl_payment_history.getTag().toString().equalsIgnoreCase("close")) {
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
            public void onClick(View v) {

                try {

                    SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    // The financing company is found through the option marked IsSelected for this
                    // proposal, and only when that company is active. If no row matches, nothing
                    // happens when the button is tapped.
                    String query = "SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) AND IsActive=1";

                    Cursor cursor = db.rawQuery(query, new String[]{getProposalID()});
                    if (cursor.getCount() != 0 && cursor.moveToNext()) {

                        String url;

                        // When the company has an API, the link is built through ESMUtils for this
                        // customer and proposal. Otherwise the company's stored CompURL is used. A
                        // URL that cannot be opened or parsed ends in the "Invalid URL" message.
                        if (cursor.getInt(cursor.getColumnIndex("IsAPIAvailable")) == 1) {
                            url = ESMUtils.getFinanceDetails(ESMProposalInvoice.this, "https://portal.example/p3/get-greensky-view", CUSTOMER_ID, getProposalID());
                        } else {
                            url = cursor.getString(cursor.getColumnIndex("CompURL"));
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    cursor.close();
                    // This handler opens its own database connection and closes it here. It does
                    // not use getDB().
                    db.close();

                } catch (Exception e) {
                    Toaster("Invalid URL");
                }
            }
        });

        btn_down_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A down payment is offered only when something is still owed. Zero or a negative
                // balance only shows a message.
                if (amountOwed <= 0f) {
                    Toaster("The amount owed is zero");
                } else {

                    Intent intent = new Intent(ESMProposalInvoice.this, ESMProposalDownPayment.class);
                    intent.putExtra("ProposalID",getProposalID());


                    // ProposalAmount is the cash price when the proposal does not show a cash
                    // discount (flag 0). Otherwise it is the financed price. The value is sent as
                    // the plain float string, for example 1250.0, while Amount is formatted
                    // without a dollar sign.
                    if(ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID())==0)
                        intent.putExtra("ProposalAmount",cashPrice+"");
                    else
                        intent.putExtra("ProposalAmount",financedPrice+"");

                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    intent.putExtra("DealerID", dealerID);

                    intent.putExtra("Amount",ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    intent.putExtra("isFinanceApplicable",is_finance_applicable);

                    // FinanceAmount is sent only when no down payment has been taken and financing
                    // has not been chosen.
                    if (!is_downpayment && !is_financing) {
                        intent.putExtra("FinanceAmount", ESMUtils.formatPriceWithoutDollar(financedPrice + ""));
                    }

                    startActivity(intent);
                }
            }
        });

        btn_full_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This follows the same owed-amount rule and the same extras as the down payment
                // path. ESMPayment also gets isDownPayment set to false.
                if (amountOwed <= 0f) {
                    Toaster("The amount owed is zero");
                } else {

                    Intent intent = new Intent(ESMProposalInvoice.this, ESMPayment.class);

                    intent.putExtra("isDownPayment", false);
                    intent.putExtra("Amount", ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    Logger("full payment       " + ESMUtils.formatPriceWithoutDollar(amountOwed + ""));

                    if(ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID())==0)
                        intent.putExtra("ProposalAmount",cashPrice+"");
                    else
                        intent.putExtra("ProposalAmount",financedPrice+"");

                    intent.putExtra("ProposalID",getProposalID());
                    intent.putExtra("DealerID", dealerID);
                    intent.putExtra("isFinanceApplicable",is_finance_applicable);

                    if (!is_downpayment && !is_financing) {
                        intent.putExtra("FinanceAmount", ESMUtils.formatPriceWithoutDollar(financedPrice + ""));
                    }

                    startActivity(intent);
                }
            }
        });

        btn_view_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If an invoice already exists, its ID and the customer are stored in shared
                // preferences under "sharedPreferenceCustomer" for ViewCart to read.
                if (!getInvoiceID().isEmpty()) {

                    SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                    editor.putString("InvoiceID", getInvoiceID());
                    editor.putString("CustomerID", CUSTOMER_ID);
                    editor.apply();

                    Intent intent = new Intent(ESMProposalInvoice.this, ViewCart.class);
                    startActivity(intent);

                } else {

                    // With no invoice yet, one is created only when the dealer setting creates
                    // invoices on proposal accept. If that setting is off, the button does
                    // nothing.
                    if (Dealer.getInstance(ESMProposalInvoice.this).getCreateInvOnPropAccept() == 1) {

                        // The invoice has to exist before the preferences are written.
                        // getInvoiceID() is read again right after this call.
                        create_p3_invoice(0);

                        SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                        editor.putString("InvoiceID", getInvoiceID());
                        editor.putString("CustomerID", CUSTOMER_ID);
                        editor.apply();

                        Intent intent = new Intent(ESMProposalInvoice.this, ViewCart.class);
                        startActivity(intent);

                    }
                }
            }
        });



        btn_company_brochure_esm_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The view's tag holds the brochure file name. A null tag or a blank one means
                    // there is no brochure.
                    if (v.getTag() != null) {
                        if (v.getTag().toString().trim().length() > 0) {
                            String tempPath = getTempFilePath(v.getTag().toString());
                            // substring(1) drops the leading dot that fileExt returns, so ".pdf"
                            // becomes "pdf" and can be compared and passed to MimeTypeMap.
                            String fileExt = fileExt(tempPath).substring(1);

                            // PDFs open in the in-app viewer only on Android versions above Q. All
                            // other files, and PDFs on older versions, go to an external viewer
                            // through a FileProvider URI.
                            if (fileExt.equals("pdf") && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                                String file_path = Utls.getEsmWhyUsPdf(ESMProposalInvoice.this)+v.getTag().toString();
                                Intent i = new Intent(ESMProposalInvoice.this, WebviewForPDF.class);

                                i.putExtra("File_Name",v.getTag().toString());
                                i.putExtra("File_Path",file_path);

                                startActivity(i);

                            } else {
                                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                Log.e("uploadfile", tempPath + " ext: " + fileExt(tempPath).substring(1));
                                String mimeType = myMime.getMimeTypeFromExtension(fileExt);
                                newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(tempPath)), mimeType);
                                // Read permission on the content URI is granted so the external
                                // app can open the private file.
                                grandReadUriPermission(newIntent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(tempPath)));
                                File file = new File(tempPath);
                                if (file.exists()) {
                                    // FLAG_ACTIVITY_NEW_TASK is set only once the file is
                                    // confirmed to exist. If no app can handle the MIME type, a
                                    // dialog is shown instead of a crash.
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        startActivity(newIntent);
                                    } catch (ActivityNotFoundException e) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ESMProposalInvoice.this);
                                        builder.setMessage("No supporting application available in your device to open/view this file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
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
                                    Toaster("Company brochure not found! ");
                                }
                            }
                        } else {
                            Toaster("Company brochure not found! ");
                        }
                    } else {
                        Toaster("Company brochure not found! ");
                    }
                } catch (Exception e) {
                }
            }
        });

        TextViewDrawer btn_save_notes = findViewById(R.id.btn_save_proposal_notes_esm);
        btn_save_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String notes = edt_notes.getText().toString();
                // Empty notes are rejected. Notes over 2000 characters are refused here too,
                // because the watcher's truncation can fail and leave longer text in the field.
                if (!notes.isEmpty()) {

                    if (notes.length() > 2000) {
                        ESMUtils.showSuccessToast(ESMProposalInvoice.this, "The maximum allowed character count is 2000.");

                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Notes", notes);
                        // Saving sets SynchStatus to 0 so the changed notes are sent on the next
                        // sync.
                        contentValues.put("SynchStatus", 0);
                        contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                        getDB().update("esm_proposal_master", contentValues, "ProposalID=?", new String[]{getProposalID()});
                        ESMUtils.showSuccessToast(ESMProposalInvoice.this, "Saved successfully");
                    }
                } else {
                    ESMUtils.showSuccessToast(ESMProposalInvoice.this, "Please Enter Notes");
                }
            }
        });
    }



}
