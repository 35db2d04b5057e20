/*
 * Collects recipient email addresses in a modal dialog and, for type "invoice", also an HTML
 * message body and a PDF flag. The constructor fills arrayEmail from the customer's personal and
 * work addresses and, for invoices, from the location's non-archived contacts. addNewEmailBox then
 * draws one editable row per entry plus a trailing blank row. Edits to prefilled rows flow back
 * into arrayEmail through one shared text watcher that writes to the index held in the pos field.
 * Rows are rebuilt from scratch whenever an address is added or removed. On send, onClick joins
 * the valid addresses into the public Email field, sets isCancel and the static emailContent and
 * sendPdf, and dismisses; when Check is set and syncPage is "invoice" it also starts a delete-log
 * sync whose callback requests an invoice upload.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.customviews.RichEditor;

import java.util.ArrayList;

/**
 * Implements SimpleCallback so it can pass itself to DeleteLogSync and be called back in
 * simpleCallBack when that sync reports.
 */
public class EmailInvoiceDialogNew extends Dialog implements View.OnClickListener,SimpleCallback<Integer, String,Object> {
    String TAG = "EmailInvoiceDialog";
    ImageView imgEmailSend;
    Button btnCancel_Sendmail;
    EditText edEmailBox;
    LinearLayout linearLayout;
    ImageView imgEmailBoxAdd;
    RichEditor etEmailContent;
    SharedPreferences sharedPreferenceCustomer;
    /**
     * Ordered recipient list; each entry gets one prefilled row, while the trailing blank row's
     * text joins the list only through its add icon or at send time.
     */
    ArrayList<String> arrayEmail = null;
    String CustomerID = "";
    String LocationID = "";
    String InvoiceID = "";
    String LastSyncDate = "";
    String ID;
    /**
     * Index into arrayEmail that the shared text watcher writes to. It is set when a prefilled box
     * is touched or focused, so it stays 0 until the user touches or focuses one.
     */
    int pos = 0;
    Context tempContext;
    /**
     * Result of a successful send: all valid addresses joined by commas, with no spaces.
     */
    public String Email = "";
    CheckBox cbPdf;
    /**
     * Static, so the value is shared by every instance; it is written only when an invoice-type
     * dialog is sent.
     */
    public static String emailContent = "";
    /**
     * 1 when the PDF checkbox was ticked at send time, otherwise 0; only set for the invoice type.
     */
    public static int sendPdf;
    boolean Check = false;
    /**
     * True only after a send that passed validation and dismissed the dialog; cancel and back both
     * set it to false.
     */
    public boolean isCancel = false;
    String syncPage = "";
    String type = "";

    public EmailInvoiceDialogNew(Context context, String CustomerID, String LocationID, String InvoiceID,
                                 boolean Check, String syncPage, String LastSyncDate, String ID, String type) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        this.type = type;
        this.syncPage = syncPage;
        tempContext = context;
        this.CustomerID = CustomerID;
        this.LocationID = LocationID;
        this.InvoiceID = InvoiceID;
        this.LastSyncDate = LastSyncDate;
        this.ID = ID;
        this.Check = Check;
        arrayEmail = new ArrayList<>();
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);

        // Android requires window features to be requested before setContentView, which runs two
        // lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.emailinvoicedialog);


        int DialogWidth = context.getResources().getDimensionPixelSize(R.dimen.Send_Email_Dialog_width);

        int DialogHeight = context.getResources().getDimensionPixelSize(R.dimen.Send_Email_Dialog_height);

        // Copies the current window attributes so only width, height and dim amount change before
        // they are written back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = DialogWidth;
        lp.height = DialogHeight;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Runs after setContentView because both helpers look up views in that layout.
        setUI();
        registerUI();


        SQLiteDatabase db = Utls.getDbObject(tempContext);
        // The CASE expressions turn NULL columns into '' so getString below returns empty strings
        // instead of null.
        Cursor c = db.rawQuery(" SELECT CASE WHEN tb1.EmailWork IS NULL THEN '' ELSE tb1.EmailWork END AS EmailWork,CASE WHEN "
                +
                "tb1.EmailPersonal IS NULL THEN '' ELSE tb1.EmailPersonal END AS EmailPersonal  FROM "
                + "Hvac_customer tb1 WHERE  tb1.CustomerID = ?"
                , new String[]{String.valueOf(CustomerID)});


        // Only the first matching customer row is read; with no row, the list starts empty.
        if (c.moveToNext()) {

            String work = c.getString(c.getColumnIndex("EmailWork"));
            String personal = c.getString(c.getColumnIndex("EmailPersonal"));

            Log.i(TAG + "Email", work + "\n next -" + personal);

            if (!work.isEmpty() && work != null || !personal.isEmpty() && personal != null) {

               personal.trim();
               work.trim();
                if (personal.equals(work) || work.isEmpty() || personal.isEmpty()) {

                    if (!personal.isEmpty()) {
                        arrayEmail.add(c.getString(c.getColumnIndex("EmailPersonal")));

                    } else if (!work.isEmpty()) {
                        arrayEmail.add(c.getString(c.getColumnIndex("EmailWork")));
                    }
                    Log.i("else", "one");

                } else {

                    // Two distinct non-empty addresses are both kept, personal first and then
                    // work.
                    arrayEmail.add(c.getString(c.getColumnIndex("EmailPersonal")));
                    arrayEmail.add(c.getString(c.getColumnIndex("EmailWork")));
                    Log.i("if", "one");
                }


            }
        }

        c.close();

        if(type.equalsIgnoreCase("invoice")){

            // GROUP_CONCAT folds every matching contact email into one '|'-separated string, and
            // the CASE yields '' when no contact rows match.
            Cursor cursor = db.rawQuery(" SELECT CASE WHEN GROUP_CONCAT(tb2.Email, '|') IS NULL THEN '' ELSE " +
                    " GROUP_CONCAT(tb2.Email, '|') END AS ContactEmail FROM "
                    + "hvac_location_contactinfo tb2 "
                    + " WHERE tb2.CustomerID = ? AND tb2.LocationID = ? AND tb2.IsArchived = 0 "
                    , new String[]{CustomerID, LocationID});


            if (cursor.moveToNext()) {

                String contactEmails = cursor.getString(cursor.getColumnIndex("ContactEmail"));

                if (!contactEmails.isEmpty() && contactEmails != null) {
                    String[] mStringArray = null;
                    mStringArray = contactEmails.split("\\|");
                    if (mStringArray != null && mStringArray.length > 0) {


                        for (String str : mStringArray) {
                            try {
                                // Skips contacts already in the list, whether they came from the
                                // customer record or from an earlier contact.
                                if (!arrayEmail.contains(str)) {
                                    arrayEmail.add(str);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }

                    }
                }
            }
            cursor.close();
        }

        if(type.equalsIgnoreCase("invoice")){
            // This local variable holds the template, not the static field, which is only written
            // in onClick.
            String emailContent = InvoiceUtls.getInvGenCommEmailToCust(context);

            findViewById(R.id.content_pdf_Invoice).setVisibility(View.VISIBLE);
            etEmailContent = (RichEditor) findViewById(R.id.etEmailContent);
            etEmailContent.setEditorHeight(150);
            etEmailContent.setEditorFontSize(14);
            etEmailContent.setEditorFontColor(Color.BLACK);
            etEmailContent.setPaddingRelative(2, 0, 2, 0);
            cbPdf = (CheckBox) findViewById(R.id.cbPdf);

            // String.replace swaps every occurrence of each placeholder in the template with
            // dealer, invoice or customer values before the HTML is loaded into the editor.
            String text = emailContent.replace("$DealerName", Dealer.getInstance(context).getName());
            text = text.replace("$DealerPhone", Dealer.getInstance(context).getPhone());
            text = text.replace("$DealerPhone", Dealer.getInstance(context).getPhone());
            text = text.replace("$InvRefNo", InvoiceUtls.getInvoiceNo(context,InvoiceID));
            text = text.replace("$Location", InvoiceUtls.getInvoiceCustomerLoc(context,InvoiceID));
            text = text.replace("$CustomerName", InvoiceUtls.getCustomerName(context,CustomerID));

            etEmailContent.setHtml(text);
        }

        // Runs last because it reads arrayEmail and needs linearLayout already looked up by setUI.
        addNewEmailBox();

    }

    private void setUI() {

        linearLayout = findViewById(R.id.lytEmailBox);
        imgEmailSend = findViewById(R.id.imgEmailSend);
        btnCancel_Sendmail = findViewById(R.id.btnCancel_Sendmail);
    }

    private void registerUI() {

        imgEmailSend.setOnClickListener(this);
        btnCancel_Sendmail.setOnClickListener(this);

    }


    /**
     * Writes the address into the customer's first empty slot, personal before work, and sets
     * WebSynchFlag to '0' on that row. If the address already equals either stored value, or both
     * slots are filled, nothing is written. For example, with personal set and work null, the
     * address goes to EmailWork.
     */
    private void saveEmails(String email, final int isPrimary) {
        Log.i("isPrimary", "" + isPrimary);

        SQLiteDatabase db;
        String work = null, personal = null;
        db = Utls.getDbObject(tempContext);
        Cursor c = db.rawQuery("SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?",
                new String[]{String.valueOf(CustomerID)});
        if (c.moveToNext()) {
            work = c.getString(c.getColumnIndex("EmailWork"));
            personal = c.getString(c.getColumnIndex("EmailPersonal"));
        }

        // String.equals returns false for a null argument, so a missing row or NULL columns fall
        // through to the update branch.
        if (email.equals(personal) || email.equals(work)) {
            Toast.makeText(tempContext,
                    "Customer already have this email address."
                    , Toast.LENGTH_SHORT).show();
        } else {

            if (personal == null || personal.isEmpty()) {
                db.execSQL("UPDATE Hvac_customer SET WebSynchFlag ='0',EmailPersonal = ? WHERE CustomerID = ?",
                        new Object[]{email, String.valueOf(CustomerID)});
                Toast.makeText(tempContext,
                        "Successfully saved new email address."
                        , Toast.LENGTH_SHORT).show();
            } else {
                if (work == null || work.isEmpty()) {
                    db.execSQL("UPDATE Hvac_customer SET WebSynchFlag ='0',EmailWork = ? WHERE CustomerID = ?",
                            new Object[]{email, String.valueOf(CustomerID)});
                    Toast.makeText(tempContext,
                            "Successfully saved new email address."
                            , Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(tempContext,
                            "Failed to save new email address.\n Customer already has both primary and secondary email address."
                            , Toast.LENGTH_SHORT).show();
                }

            }
        }
        c.close();
    }


    /**
     * Rebuilds every row from arrayEmail; removeAllViews comes first so repeated rebuilds after
     * add or remove don't stack duplicate rows.
     */
    private void addNewEmailBox() {
        linearLayout.removeAllViews();
        LinearLayout llbox;
        LinearLayout.LayoutParams lpimg = null;
        LinearLayout.LayoutParams lpedit = null;
        Log.i(TAG + "size", "" + arrayEmail.size());
        // Runs size+1 times, with the extra pass building the blank row; for two entries, rows 0
        // and 1 are prefilled and row 2 is blank.
        for (int i = 0; i <= arrayEmail.size(); i++) {
            if (i == arrayEmail.size()) {
                Log.i(TAG + "if ", "" + i);
                llbox = new LinearLayout(tempContext);
                llbox.setOrientation(LinearLayout.HORIZONTAL);
                // The blank row gets add and save icons instead of delete and save, and it has no
                // text watcher, so its text stays out of arrayEmail until added.
                final EditText dynedEmailBox = new EditText(tempContext);
                ImageView dynimgEmailBoxAdd = new ImageView(tempContext);
                ImageView dynimgEmailBoxSave = new ImageView(tempContext);

                lpedit = new LinearLayout.LayoutParams(tempContext.getResources().getDimensionPixelSize(R.dimen.Send_Email_box_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpimg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dynedEmailBox.setBackgroundResource(R.drawable.border_gray);
                dynedEmailBox.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                // Focus goes to the newest blank row, so after an add the cursor lands in a fresh
                // input.
                dynedEmailBox.requestFocus();
                dynimgEmailBoxAdd.setBackgroundResource(R.drawable.bttnaddicon);
                dynimgEmailBoxSave.setBackgroundResource(R.drawable.bttnsaveicon);

                lpedit.setMargins(0, 0, 0
                        , tempContext.getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding));

                lpimg.gravity = Gravity.CENTER;
                lpimg.setMargins(tempContext.getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding),
                        0, 0, 0);


                llbox.addView(dynedEmailBox, lpedit);
                llbox.addView(dynimgEmailBoxAdd, lpimg);
                llbox.addView(dynimgEmailBoxSave, lpimg);

                // The trailing empty box is read back in onClick through the container's tag
                linearLayout.setTag(dynedEmailBox);
                linearLayout.addView(llbox);

                dynimgEmailBoxAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i("dynimgEmailBoxAdd", "Clicked");
                        // A valid address is appended to the list and the whole view is rebuilt,
                        // turning it into a prefilled row with a new blank row below.
                        if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                            arrayEmail.add(dynedEmailBox.getText().toString().trim());
                            addNewEmailBox();
                        } else {
                            Toast.makeText(tempContext,
                                    "Invalid Email Address.\n Please provide a valid Email Address"
                                    , Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // Equals arrayEmail.size() when the row was built and is passed as saveEmails'
                // second argument.
                final int boxIndex = i;
                dynimgEmailBoxSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i("dynimgEmailBoxSave", "Clicked");
                        if (isValidEmail(dynedEmailBox.getText().toString().trim())) {

                            saveEmails(dynedEmailBox.getText().toString().trim(), boxIndex);

                        } else {
                            Toast.makeText(tempContext,
                                    "Invalid Email Address.\n Please provide a valid Email Address"
                                    , Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } else {
                Log.i(TAG + "else ", "" + i);

                Log.i(TAG + "email", "sizeemail" + arrayEmail.get(i));

                llbox = new LinearLayout(tempContext);
                llbox.setOrientation(LinearLayout.HORIZONTAL);
                // A one-element array holds this row's index for the listeners below; it is
                // separate from the pos field that the watcher reads.
                final int[] pos = {i};
                final EditText dynedEmailBox = new EditText(tempContext);
                ImageView dynimgEmailBoxAdd = new ImageView(tempContext);
                ImageView dynimgEmailBoxSave = new ImageView(tempContext);
                dynimgEmailBoxSave.setTag(pos[0]);

                lpedit = new LinearLayout.LayoutParams(tempContext.getResources().getDimensionPixelSize(R.dimen.Send_Email_box_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpimg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dynedEmailBox.setBackgroundResource(R.drawable.border_gray);
                Log.i("sizeemail", arrayEmail.get(pos[0]));
                dynedEmailBox.setText(arrayEmail.get(pos[0]));
                dynimgEmailBoxAdd.setBackgroundResource(R.drawable.iconinvoiceemaildelete);
                dynimgEmailBoxSave.setBackgroundResource(R.drawable.bttnsaveicon);

                lpedit.setMargins(0, 0, 0
                        , tempContext.getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding));

                lpimg.gravity = Gravity.CENTER;
                lpimg.setMargins(tempContext.getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding),
                        0, 0, 0);


                llbox.addView(dynedEmailBox, lpedit);
                llbox.addView(dynimgEmailBoxAdd, lpimg);
                llbox.addView(dynimgEmailBoxSave, lpimg);

                linearLayout.addView(llbox);
                // Sets the pos field to the last list index whose text equals the box's text; with
                // entries [a, b, a], touching a box showing "a" selects index 2. Returning false
                // lets the EditText still handle the touch normally.
                dynedEmailBox.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        for (int p = 0; p < arrayEmail.size(); p++) {
                            if (arrayEmail.get(p).equals(dynedEmailBox.getText().toString().trim())) {
                                EmailInvoiceDialogNew.this.pos = p;
                            }
                        }
                        return false;
                    }

                });
                dynedEmailBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Focusing a row points the shared watcher at that row's own index, so
                            // typing updates the right slot.
                            EmailInvoiceDialogNew.this.pos = pos[0];
                        }
                    }
                });
                // Attached after setText, so filling in the initial value does not fire the
                // watcher.
                dynedEmailBox.addTextChangedListener(generalTextWatcher);

                dynimgEmailBoxAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i("dynimgEmailBoxremove", "Clicked");
                        // Removal is by index, and the rebuild that follows gives every remaining
                        // row a fresh index, so later rows shift down by one.
                        arrayEmail.remove(pos[0]);
                        addNewEmailBox();
                    }
                });

                dynimgEmailBoxSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i("dynimgEmailBoxSave", "Clicked");
                        if (isValidEmail(dynedEmailBox.getText().toString().trim())) {

                            // Saves the row's current text to the customer record; the list and
                            // the rows are not changed.
                            saveEmails(dynedEmailBox.getText().toString().trim(), pos[0]);

                        } else {
                            Toast.makeText(tempContext,
                                    "Invalid Email Address.\n Please provide a valid Email Address"
                                    , Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }
    }

    /**
     * One watcher shared by all prefilled rows; only afterTextChanged acts, copying the trimmed
     * text into arrayEmail at the current pos.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes to the last touched or focused index. Before any touch or focus, edits go to slot 0.
            arrayEmail.set(pos, s.toString().trim());
            for (int i = 0; i < arrayEmail.size(); i++) {
                Log.i("arrayListvalue", "" + arrayEmail.get(i));
            }
        }
    };


    /**
     * Null or empty input returns false through TextUtils.isEmpty; otherwise the whole text must
     * match Android's Patterns.EMAIL_ADDRESS.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imgEmailSend:

                if(type.equalsIgnoreCase("invoice")){
                    sendPdf = (cbPdf.isChecked()) ? 1 : 0;
                    emailContent = etEmailContent.getHtml().toString().trim();
                }

                StringBuilder builder = new StringBuilder();
                int count = 0;
                Log.i("emailCount",""+arrayEmail.size());
                // CustomerID is replaced here with the value stored in shared preferences,
                // overriding what the constructor received.
                sharedPreferenceCustomer = tempContext.getSharedPreferences("sharedPreferenceCustomer",
                        Context.MODE_PRIVATE);
                CustomerID  = sharedPreferenceCustomer.getString("CustomerID", "");
                // Every list entry must be valid, or a toast is shown and the method returns with
                // the dialog still open; [a, b] becomes "a,b" with count 2.
                for (String str : arrayEmail) {
                    count++;
                    if (isValidEmail(str)) {
                        builder.append(str);
                        if (count != arrayEmail.size()) {
                            builder.append(",");
                        }
                    } else {
                        Toast.makeText(tempContext, "\tInvalid Email Address.\n" +
                                "Please provide a Email Address", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                Email = builder.toString();
               // Reads the blank row through the container tag set in addNewEmailBox; if it is
               // non-empty it must be valid, and it is appended after a comma or used alone when
               // the list is empty.
               EditText Temp = (EditText) linearLayout.getTag();

                if (Temp.getText().toString().length() != 0) {
                    Log.i("Email1-count", "" + Temp.getText().toString().length());
                    if (isValidEmail(Temp.getText().toString().trim())) {
                        if(arrayEmail.size()!=0)
                        {
                            Email = Email.concat("," + Temp.getText().toString().trim());

                        }else {
                            Email   = Temp.getText().toString().trim();

                        }
                        count++;
                    } else {
                        Toast.makeText(tempContext, "\tInvalid Email Address.\n" +
                                "Please provide a Email Address", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                Log.i("emailCount",""+count);
                // A count of zero means an empty list and an empty blank row, so nothing is sent
                // and the dialog stays open.
                if (count == 0) {
                    isCancel = false;
                    Toast.makeText(tempContext, "\tInvalid Email Address.\nPlease provide a" +
                            " Email Address", Toast.LENGTH_SHORT).show();
                    break;
                } else {

                    // The sync starts only when Check is set and syncPage is "invoice"; isCancel
                    // becomes true on both branches before dismissing.
                    if (Check) {
                        if (syncPage.equals("invoice")) {
                            new DeleteLogSync(tempContext,this,"Email").createJSONObjectAndStartSync();

                        }
                        isCancel = true;
                    }
                    else

                        isCancel = true;

                    Log.i("Email-dialog dismiss",Email);
                    dismiss();
                }
                break;


            case R.id.btnCancel_Sendmail:
                isCancel = false;
                dismiss();
                break;
        }
    }

    /**
     * Back behaves like Cancel: isCancel stays false so the dialog closes without a send.
     */
    @Override
    public void onBackPressed() {
        isCancel = false;
        dismiss();
    }

    @Override
    public void simpleCallBack(Integer status, String message, Object response) {
        CustomerDetailsNew customerDetailsNew = new CustomerDetailsNew();
        if (syncPage.equals("invoice")) {
            customerDetailsNew.createRetrofitDataUploadTableSync(InvoiceID, "invoice", LastSyncDate, "", "", 2, ID);
        }

    }
}
