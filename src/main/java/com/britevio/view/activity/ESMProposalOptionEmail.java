/*
 * Lets the user build a list of recipient addresses and mail a proposal, an option, an option
 * comparison, a post-checklist or a material list. onCreate loads the proposal's customer and
 * location keys from the local database and seeds the list from the technician's or the customer's
 * stored addresses. addNewEmailBox then draws one row per address plus a blank entry row. Pressing
 * send joins the valid addresses into the comma-separated Email field, shows a progress dialog and
 * starts a delete-log sync. Its simple callback starts the data upload; the upload response starts
 * the row-data download, and that step then calls createRetrofitSendMail. All steps share the
 * progress dialog, which is dismissed on success and on the handled failures.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import org.json.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.common.MailResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, touch, sync and simple listener. SynchUtls.SynchCallback delivers
 * callback(int,int,String) and SimpleCallback delivers simpleCallBack. The close icon, the cancel
 * button and a touch on the area outside the panel all end in onBackPressed.
 */
public class ESMProposalOptionEmail extends Activity implements SynchUtls.SynchCallback, View.OnClickListener, View.OnTouchListener, SimpleCallback<Integer, String, Object> {


    ImageView imgPropEmailClose;
    Button btProposalEmailCancel, btProposalEmailSend;
    String TAG = "ESMProposalOptionFinanceEdit";
    LinearLayout linearLayout, container, containerOutside;
    /**
     * Holds the addresses shown as filled rows. Text in the blank entry row is not in this list
     * until its add icon is pressed; send reads that text separately through the layout's tag.
     */
    ArrayList<String> arrayEmail = null;
    /**
     * Option key sent with the mail requests. It ends up holding the intent's OptionID extra, or
     * an empty string when that extra is absent.
     */
    String optionID = "";
    /**
     * LastSyncDate comes from the proposal master row and is passed unchanged to the row-data
     * sync.
     */
    String proposalID, LastSyncDate = "";
    String customerID = "", locationID = "";
    /**
     * cusPID and locPID hold local row IDs, and a 0 read from the proposal master is replaced by a
     * lookup. pos is the index in arrayEmail that the shared text watcher writes to; it is set
     * when a filled row is touched.
     */
    int cusPID = 0, locPID = 0, IsPrimary = 0, pos = 0;
    /**
     * Comma-joined recipient list built by the send button and read by each of the mail requests
     * in createRetrofitSendMail.
     */
    public String Email = "";
    SharedPreferences sharedPreferencesESM, appSettingsPreferences;
    boolean Check = false, compareEmailPdf = false;
    SQLiteDatabase dBEmail;
    JSONObject jObjectFinace;
    /**
     * Set to true once a send is attempted with at least one address, and to false when none was
     * given.
     */
    public boolean isCancel = false;
    Point p;
    /**
     * Created only when send is pressed while a network is available. It is null until the first
     * send, so the callbacks that dismiss it depend on send having run first.
     */
    ProgressDialog progressDialog = null;
    /**
     * Document kind taken from the Type extra. It picks where the seed addresses come from, hides
     * the save icons for technician documents and selects the mail request.
     */
    String type = "";
    /**
     * Passed to the mail requests. When compareEmailPdf is set, a value of 1 selects the
     * comparison PDF request instead of the single option PDF.
     */
    int isAllOption = 0;

    /**
     * Local PropPID of the proposal, passed as the ID argument of the row-data sync.
     */
    String ID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
        appSettingsPreferences = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
        // The value read here is replaced below by the OptionID intent extra, and a missing extra
        // becomes an empty string.
        optionID = sharedPreferencesESM.getString("OptionID", null);
        // proposalID must be set before setLocationCustomerIDFromMaster runs, because it is the
        // query argument there.
        proposalID = getIntent().getStringExtra("ProposalID");
        isAllOption = getIntent().getIntExtra("isAllOption", 0);

        optionID = getIntent().getStringExtra("OptionID");
        compareEmailPdf = getIntent().getBooleanExtra("compareEmailPdf", false);
        optionID = optionID == null ? "" : optionID;

        // Runs before super.onCreate and before any view exists, since it only reads the database.
        // It fills customerID, locationID and the row IDs that the seed query, the upload and the
        // sync use.
        setLocationCustomerIDFromMaster();
        // The Type extra is dereferenced below without a null check, so callers have to supply it.
        type = getIntent().getStringExtra("Type");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_proposal_option_email);
        // The list must exist before seeding and before addNewEmailBox draws the rows.
        arrayEmail = new ArrayList<String>();
        initUi();
        registerUi();
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);

        // The seed queries use a handle opened here by database name, separate from the
        // Utls.getDbObject handle used for the master lookups.
        dBEmail = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Technician documents are seeded with the address from the technician table; customer
        // documents are seeded with the customer's work and personal addresses.
        if (type.equalsIgnoreCase("PostCheckList") || type.equalsIgnoreCase("MaterialList")) {
            Cursor dataUser = dBEmail.rawQuery("select Email from technician", null);
            // On an empty table moveToFirst leaves no current row, so the count check keeps column
            // 0 from being read.
            dataUser.moveToFirst();
            if (dataUser.getCount() > 0) {
                String userEmail = dataUser.getString(0);
                arrayEmail.add(userEmail);
            }
            dataUser.close();

        } else {
            String query = "SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?";
            Cursor cursorEmail = dBEmail.rawQuery(query, new String[]{String.valueOf(customerID)});
            // Only the first matching customer row is read.
            if (cursorEmail.moveToNext()) {
                String email = cursorEmail.getString(cursorEmail.getColumnIndex("EmailWork"));
                String EmailPersonal = cursorEmail.getString(cursorEmail.getColumnIndex("EmailPersonal"));
                // Null columns become empty strings, so the trim and equality checks below cannot
                // throw.
                email = email == null ? "" : email;
                EmailPersonal = EmailPersonal == null ? "" : EmailPersonal;
                // Seeding happens only when at least one of the two addresses has non-blank text.
                if (!email.trim().isEmpty() && email != null || (!EmailPersonal.trim().isEmpty() && EmailPersonal != null)) {
                    EmailPersonal = EmailPersonal.trim();
                    email = email.trim();
                    if (EmailPersonal.equals(email) || email.isEmpty() || EmailPersonal.isEmpty()) {
                        if (!EmailPersonal.isEmpty()) {
                            arrayEmail.add(cursorEmail.getString(cursorEmail.getColumnIndex("EmailPersonal")));
                        } else if (!email.isEmpty()) {
                            arrayEmail.add(cursorEmail.getString(cursorEmail.getColumnIndex("EmailWork")));
                        }
                        Log.i("else", "one");
                    } else {
                        // Two different addresses are both listed, personal first and then work.
                        arrayEmail.add(cursorEmail.getString(cursorEmail.getColumnIndex("EmailPersonal")));
                        arrayEmail.add(cursorEmail.getString(cursorEmail.getColumnIndex("EmailWork")));
                        Log.i("if", "one");
                    }
                }

            }
            cursorEmail.close();
            dBEmail.close();

        }
        // Draws the seeded rows plus one blank entry row. When no address was seeded, only the
        // blank row appears.
        addNewEmailBox();

    }


    /**
     * Reads the proposal master row for proposalID and fills ID, locationID, locPID, customerID,
     * cusPID, LastSyncDate and IsPrimary. When no master row exists, each field keeps its initial
     * value: empty strings and 0.
     */
    private void setLocationCustomerIDFromMaster() {
        Cursor cursorLocationCusID = Utls.getDbObject(this).rawQuery("select PropPID,CusPID,CustomerID,ServiceLocationID,ServLocPID,LastSyncDate from esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        if (cursorLocationCusID.moveToNext()) {
            ID = cursorLocationCusID.getString(cursorLocationCusID.getColumnIndex("PropPID"));
            locationID = cursorLocationCusID.getString(cursorLocationCusID.getColumnIndex("ServiceLocationID"));
            locPID = cursorLocationCusID.getInt(cursorLocationCusID.getColumnIndex("ServLocPID"));
            customerID = cursorLocationCusID.getString(cursorLocationCusID.getColumnIndex("CustomerID"));
            cusPID = cursorLocationCusID.getInt(cursorLocationCusID.getColumnIndex("CusPID"));
            LastSyncDate = cursorLocationCusID.getString(cursorLocationCusID.getColumnIndex("LastSyncDate"));
            // A stored CusPID of 0 is resolved to the local ID of the customer row with the same
            // CustomerID. If that row is missing, it stays 0.
            if (cusPID == 0) {
                Cursor from = Utls.getDbObject(this).rawQuery("select ID from hvac_customer where CustomerID = ?", new String[]{customerID});
                if (from.moveToNext()) {
                    cusPID = from.getInt(from.getColumnIndex("ID"));
                }
                from.close();
            }

            // IsPrimary is read from the location row and later sent with the row-data sync.
            // Without a location row it stays 0.
            Cursor locPrimary = Utls.getDbObject(this).rawQuery("select IsPrimary from hvac_customer_location WHERE LocationID = ?", new String[]{locationID});
            if (locPrimary.moveToNext()) {
                IsPrimary = locPrimary.getInt(0);
            }
            locPrimary.close();

            // Same resolution as for the customer: a ServLocPID of 0 is looked up by LocationID.
            if (locPID == 0) {
                Cursor from = Utls.getDbObject(this).rawQuery("select ID from hvac_customer_location where LocationID = ?", new String[]{locationID});
                if (from.moveToNext()) {
                    locPID = from.getInt(from.getColumnIndex("ID"));
                }
                from.close();
            }
        }
        cursorLocationCusID.close();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns from the stopped state, so this check is
        // skipped on first creation.
        Utls.checkTodayLogin(ESMProposalOptionEmail.this);
    }

    private void initUi() {
        linearLayout = (LinearLayout) findViewById(R.id.lytProposalEmailBox);
        container = (LinearLayout) findViewById(R.id.container);
        containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
        imgPropEmailClose = (ImageView) findViewById(R.id.imgPropEmailClose);
        btProposalEmailCancel = (Button) findViewById(R.id.btProposalEmailCancel);
        btProposalEmailSend = (Button) findViewById(R.id.btProposalEmailSend);
        try {
            Typeface.createFromAsset(getAssets(), "ProximaNova-Light.ttf");
        } catch (Exception e) {
            Log.e("Coul= typeface: ", "" + e.getMessage());
        }

        // The panel takes half the screen height plus 100 pixels. On a 1920-pixel-tall display, h
        // is 960 + 100 = 1060.
        int h = (getScreenHeight() / 2) + 100;
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        container.setLayoutParams(layoutParams1);
    }

    private void registerUi() {
        // Only a touch listener is registered on the outer area, and onTouch closes the screen
        // from it.
        containerOutside.setOnTouchListener(this);
        imgPropEmailClose.setOnClickListener(this);
        btProposalEmailCancel.setOnClickListener(this);
        btProposalEmailSend.setOnClickListener(this);

    }

    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel height read from the default display's metrics.
        return metrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-down exit animation is applied after the activity finishes, matching the
        // slide-up entry animation set in onCreate.
        overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Rebuilds the address rows from arrayEmail. The loop runs size + 1 times: each index below
     * size gets a filled row with delete and save icons, and index size gets the blank entry row
     * with add and save icons. With two addresses, rows 0 and 1 are filled and row 2 is blank.
     * Each add and delete calls this method again, so the row indices captured in the listeners
     * stay in step with the list.
     */
    private void addNewEmailBox() {
        // Clearing first keeps repeated redraws from stacking duplicate rows.
        linearLayout.removeAllViews();
        for (int i = 0; i <= arrayEmail.size(); i++) {
            if (i == arrayEmail.size()) {
                LinearLayout presentLayout = new LinearLayout(getApplicationContext());
                presentLayout.setOrientation(LinearLayout.HORIZONTAL);


                // Declared final so the click listeners below can read the box they belong to.
                final EditText dynedEmailBox = new EditText(this);
                final ImageView dynimgEmailBoxAdd = new ImageView(this);
                final ImageView dynimgEmailBoxSave = new ImageView(this);

                LinearLayout.LayoutParams editTextLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Weight 1 lets the text box take the width left over after the two icons.
                editTextLayout.weight = 1;
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                dynedEmailBox.setBackgroundResource(R.drawable.border_gray);
                dynedEmailBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // Focus goes to the new blank box, so the next address can be typed straight away.
                dynedEmailBox.requestFocus();
                dynimgEmailBoxAdd.setBackgroundResource(R.drawable.bttnaddicon);
                dynimgEmailBoxSave.setBackgroundResource(R.drawable.bttnsaveicon);

                editTextLayout.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding));
                imageViewParams.gravity = Gravity.CENTER;
                imageViewParams.setMargins(getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding), 0, 0, 0);

                presentLayout.addView(dynedEmailBox, editTextLayout);
                presentLayout.addView(dynimgEmailBoxAdd, imageViewParams);
                presentLayout.addView(dynimgEmailBoxSave, imageViewParams);
                // INVISIBLE rather than GONE keeps the icon's space, so the blank row lines up
                // with the filled rows.
                if (type.equalsIgnoreCase("PostCheckList") || type.equalsIgnoreCase("MaterialList")) {
                    dynimgEmailBoxSave.setVisibility(View.INVISIBLE);
                }
                // the empty input box is read back on send
                linearLayout.setTag(dynedEmailBox);
                // For the blank row, j equals the list size. It is passed to saveEmails only as
                // its second argument.
                final int j = i;
                linearLayout.addView(presentLayout);
                dynimgEmailBoxAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("dynimgEmailBoxAdd", "Clicked");
                        // Only a valid trimmed address is appended. The redraw then turns it into
                        // a filled row and adds a fresh blank row. An invalid address stays in the
                        // box and a toast is shown.
                        if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                            arrayEmail.add(dynedEmailBox.getText().toString().trim());

                            addNewEmailBox();
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid Email Address.\n Please provide a valid Email Address", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dynimgEmailBoxSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Technician documents cannot store a new address. The icon is invisible
                        // for them, and this check refuses the save as well.
                        if (type.equalsIgnoreCase("PostCheckList") || type.equalsIgnoreCase("MaterialList")) {
                            Toast.makeText(getApplicationContext(), "Failed to save new email address.\n Technician already has an email.", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("dynimgEmailBoxSave", "Clicked");
                            if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                                // Saves to the customer record only; arrayEmail and the rows are
                                // left as they are.
                                saveEmails(dynedEmailBox.getText().toString().trim(), j);
                            } else {
                                Toast.makeText(getApplicationContext(), "Invalid Email Address.\n Please provide a valid Email Address", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            } else {
                LinearLayout presentLayout = new LinearLayout(this);
                presentLayout.setOrientation(LinearLayout.HORIZONTAL);
                final EditText dynedEmailBox = new EditText(this);
                final ImageView dynimgEmailBoxDelete = new ImageView(this);
                final ImageView dynimgEmailBoxSave = new ImageView(this);
                dynimgEmailBoxSave.setTag(i);
                LinearLayout.LayoutParams editTextLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editTextLayout.weight = 1;
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dynedEmailBox.setBackgroundResource(R.drawable.border_gray);
                Log.i("sizeemail", arrayEmail.get(i));
                // Each filled row shows the list entry at its own index.
                dynedEmailBox.setText(arrayEmail.get(i));
                dynimgEmailBoxDelete.setBackgroundResource(R.drawable.iconinvoiceemaildelete);
                dynimgEmailBoxSave.setBackgroundResource(R.drawable.bttnsaveicon);
                editTextLayout.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding));
                imageViewParams.gravity = Gravity.CENTER;
                imageViewParams.setMargins(getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding), 0, 0, 0);
                presentLayout.addView(dynedEmailBox, editTextLayout);
                presentLayout.addView(dynimgEmailBoxDelete, imageViewParams);
                presentLayout.addView(dynimgEmailBoxSave, imageViewParams);
                if (type.equalsIgnoreCase("PostCheckList") || type.equalsIgnoreCase("MaterialList")) {
                    dynimgEmailBoxSave.setVisibility(View.INVISIBLE);
                }
                linearLayout.addView(presentLayout);
                // Touching a filled row sets pos to the index whose entry equals the box's trimmed
                // text, so later edits in that box update that entry. With duplicate entries the
                // last match wins. Returning false lets the EditText still take focus and place
                // the cursor.
                dynedEmailBox.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        for (int i = 0; i < arrayEmail.size(); i++) {
                            if (arrayEmail.get(i).equals(dynedEmailBox.getText().toString().trim())) {
                                pos = i;
                                Log.i("arraye-current-pos", "" + pos);

                            }
                        }
                        return false;
                    }
                });
                // Attached after setText, so filling the box does not fire the watcher. All filled
                // rows share one watcher, which writes to whatever index pos holds.
                dynedEmailBox.addTextChangedListener(generalTextWatcher);
                final int j = i;
                dynimgEmailBoxDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("dynimgEmailBoxremove", "Clicked");

                        // Removes the entry at the index captured when the row was built. The
                        // redraw that follows renumbers every row, so j matches the row's current
                        // position.
                        arrayEmail.remove(j);
                        addNewEmailBox();
                    }
                });
                dynimgEmailBoxSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type.equalsIgnoreCase("PostCheckList") || type.equalsIgnoreCase("MaterialList")) {
                            Toast.makeText(getApplicationContext(), "Failed to save new email address.\n Technician already has an email.", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("dynimgEmailBoxSave", "Clicked");
                            if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                                saveEmails(dynedEmailBox.getText().toString().trim(), j);
                            } else {
                                Toast.makeText(getApplicationContext(), "Invalid Email Address.\n Please provide a valid Email Address", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }


    }

    private TextWatcher generalTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable editable) {
            arrayEmail.set(pos, editable.toString().trim());
            for (int i = 0; i < arrayEmail.size(); i++) {
                Log.i("arrayListvalue", "" + arrayEmail.get(i));
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    private void saveEmails(String emails_, int isPrimary) {
        Log.i("isPrimary", "" + isPrimary);
        String emailOne = null, emailSecond = null;
        SQLiteDatabase dBEmail = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        String query = "SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?";
        Cursor cursorEmail = dBEmail.rawQuery(query, new String[]{String.valueOf(customerID)});
        if (cursorEmail.moveToNext()) {
            emailOne = cursorEmail.getString(cursorEmail.getColumnIndex("EmailWork"));
            emailSecond = cursorEmail.getString(cursorEmail.getColumnIndex("EmailPersonal"));

        }

        // equals against a null column returns false, so a missing column never counts as a
        // duplicate.
        if (!emails_.equals(emailSecond) && !emails_.equals(emailOne)) {
            if (emailSecond == null || emailSecond.isEmpty()) {
                // WebSynchFlag is reset to '0' together with the new address.
                dBEmail.execSQL("UPDATE Hvac_customer SET WebSynchFlag ='0',EmailPersonal = ? WHERE CustomerID = ?", new Object[]{emails_, String.valueOf(customerID)});
                Toast.makeText(getApplicationContext(), "Successfully saved new email address.", Toast.LENGTH_SHORT).show();

            } else if (emailOne == null || emailOne.isEmpty()) {
                dBEmail.execSQL("UPDATE Hvac_customer SET WebSynchFlag ='0',EmailWork = ? WHERE CustomerID = ?", new Object[]{emails_, String.valueOf(customerID)});
                Toast.makeText(getApplicationContext(), "Successfully saved new email address.", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), "Failed to save new email address.\n Customer already has both primary and secondary email address.", Toast.LENGTH_SHORT).show();


            }
        } else {
            Toast.makeText(getApplicationContext(), "Customer already have this email address.", Toast.LENGTH_SHORT).show();
        }

        cursorEmail.close();
        dBEmail.close();


    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btProposalEmailSend:

                // Joins the list into Email and checks each entry. Any invalid entry stops the
                // send with a toast, and nothing is sent.
                StringBuilder stringBuilder = new StringBuilder();
                int emailCount = 0;
                Log.i("emailCount", "" + arrayEmail.size());
                for (String email : arrayEmail) {
                    emailCount++;
                    if (isValidEmail(email)) {
                        stringBuilder.append(email);
                        if (emailCount != arrayEmail.size())
                            stringBuilder.append(",");


                    } else {
                        Toast.makeText(getApplicationContext(), "\tInvalid Email Address.\nPlease provide a Email Address", Toast.LENGTH_SHORT).show();
                        return;
                    }


                }

                Email = stringBuilder.toString();

                // Reads the box stored as the layout's tag. Text still in it is sent too when it
                // is a valid address, so pressing add first is not required; invalid text stops
                // the send.
                EditText dynedEmailBox = (EditText) linearLayout.getTag();
                if (dynedEmailBox.getText().toString().length() != 0) {
                    Log.i("Email1-count", dynedEmailBox.getText().toString().length() + "");
                    if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                        if (arrayEmail.size() != 0)
                            Email = Email.concat("," + dynedEmailBox.getText().toString().trim());
                        else
                            Email = dynedEmailBox.getText().toString().trim();
                        // emailCount now counts the list entries plus a typed address, so zero
                        // means there is no recipient at all.
                        emailCount++;
                    } else {
                        Toast.makeText(getApplicationContext(), "\tInvalid Email Address.\nPlease provide a Email Address", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                Log.i("emailCount", "" + emailCount);
                // With no recipients, the dialog is never shown and the chain does not start.
                if (emailCount != 0) {

                    // The chain starts with deleteLog. The dialog shown here stays up until a
                    // later step dismisses it.
                    if (Utls.hasNetwork(ESMProposalOptionEmail.this)) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Sending Mail...");
                        progressDialog.show();
                        deleteLog();
                        Log.w("email", proposalID + " -----------  " + customerID + "--------" + Email);
                    } else {
                        Toast.makeText(getApplicationContext(), " Please connect to network ", Toast.LENGTH_SHORT).show();

                    }
                    isCancel = true;
                    Log.i("Email-dialog dismiss", Email);
                } else {
                    isCancel = false;
                    Toast.makeText(getApplicationContext(), "\tInvalid Email Address.\nPlease provide a Email Address", Toast.LENGTH_SHORT).show();
                }

                break;
            // Cancel and close both leave through onBackPressed, so the exit animation is applied.
            case R.id.btProposalEmailCancel:
            case R.id.containerOutside:
            case R.id.imgPropEmailClose:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch on the outer area closes the screen. Returning false leaves the event
        // unconsumed.
        if (view.getId() == R.id.containerOutside) {
            onBackPressed();

        }

        return false;
    }

    /**
     * Hands this activity to DeleteLogSync under the label "Email" and starts it. simpleCallBack
     * checks for that same label before starting the data upload.
     */
    public void deleteLog() {
        new DeleteLogSync(this, ESMProposalOptionEmail.this, "Email")
                .createJSONObjectAndStartSync();
    }

    /**
     * Handles SynchCallback reports and acts only on type 6. Status 9 closes the dialog, shows
     * success and finishes. Status 10 closes the dialog and shows failure but keeps the screen
     * open. Status 911 with the message "Noresponse" closes the dialog if it is showing. Other
     * values are ignored.
     */
    @Override
    public void callback(final int type, int status, final String message) {
        Log.w("sync", "inside activity call back      " + status);
        if (type == 6) {
            if (status == 9) {
                // Dialog and toast work is posted to the main thread with runOnUiThread, whatever
                // thread reports the status.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(ESMProposalOptionEmail.this, "Email sent successfully", Toast.LENGTH_LONG).show();
                        finish();

                    }
                });
            } else if (status == 10) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        Toast.makeText(ESMProposalOptionEmail.this, "Email sending failed", Toast.LENGTH_LONG).show();

                    }
                });
            } else if (status == 911) {
                if (message.equals("Noresponse")) {
                    // Exceptions from the dialog calls are caught and dropped, so a dialog that
                    // was never created does not crash this path.
                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                }

            }

        }


    }


    @Override
    public void simpleCallBack(Integer status, String where, Object data) {
        // Only the "Email" report starts the upload; status and data are not read.
        if (where.equalsIgnoreCase("Email")) {
            createRetrofitDataUploadTableSync();
        }
    }

    /**
     * First network step of the send chain. It posts the proposal's ESM data as JSON; on a
     * response it applies that response, uploads the report zip and starts the row-data sync.
     * GetModelClass takes the customer and location keys loaded by
     * setLocationCustomerIDFromMaster.
     */
    public void createRetrofitDataUploadTableSync() {
        String JObjectESM = "";
        GetModelClass gMC = new GetModelClass(this, customerID, locationID, cusPID, locPID, null, proposalID);
        GetZipFiles gmodel = null;
        // If building the zip data or the JSON throws, the error is printed and JObjectESM stays
        // empty. The request below is still made, with that empty body.
        try {
            gmodel = new GetZipFiles(this, "SingleReportSync", null, "proposal", proposalID, this);
            gmodel.createDataArrayForZip();
            JObjectESM = gMC.getESM().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder hc = new OkHttpClient.Builder().addInterceptor(logging);
        // The scalars converter is registered before Gson, and Retrofit uses the first converter
        // that accepts a type. So the String response below arrives as the raw body text.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient client = hc.build();
        // Read, write and connect timeouts of thirty minutes each, with the logging interceptor
        // added at network level.
        OkHttpClient client1 = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(logging)
                .build();

        // Retrofit.Builder keeps the last client it is given, so this adapter uses client1 and its
        // long timeouts in place of the client built from hc.
        Retrofit adapter = builder.client(client).client(client1).build();
        RetroAPIService retroAPIService = adapter.create(RetroAPIService.class);
        // A final copy of gmodel, so the anonymous subscriber can use it.
        final GetZipFiles finalGmodel = gmodel;
        // The request runs on an io thread and results are observed on the main thread, so the
        // callbacks can touch the dialog and toasts directly.
        retroAPIService.postCustomerListData(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                JObjectESM)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an upload failure the chain stops here: no row sync and no mail. The
                        // progress dialog is closed and the failure is shown.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ESMProposalOptionEmail.this, "Email failed", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            // Must run before the row-data sync, because it sets lastUploadedDate,
                            // which that request sends.
                            processResponseDataUpload(response);
                            if (finalGmodel != null) {
                                finalGmodel.uploadZip();
                            }
                            // The row sync uses the field values loaded from the proposal master,
                            // with equipment_proposal as the report type.
                            createRetrofitSyncRowData(proposalID, "equipment_proposal", LastSyncDate, ID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Set from the upload response and read by createRetrofitSyncRowData. It stays null until an
     * upload response carries it.
     */
    String lastUploadedDate;

    /**
     * Parses the upload response and hands it to CustomerDataResponseUpdate for the PPP and ESM
     * updates, then reads lastUploadedDate. If that key is missing, getString throws a
     * JSONException, which is caught: the updates have already run, and lastUploadedDate keeps its
     * previous value. A body that is not JSON skips all three.
     */
    private void processResponseDataUpload(String s) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
            CustomerDataResponseUpdate customerDataResponseUpdate = new CustomerDataResponseUpdate(jsonObject, ESMProposalOptionEmail.this);
            customerDataResponseUpdate.updatePPP();
            customerDataResponseUpdate.updateESM();
            lastUploadedDate = jsonObject.getString("lastUploadedDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the server rows for this proposal, stores them, then sends the mail. The parameters
     * shadow the fields LastSyncDate and ID, and the caller passes those fields themselves. The
     * device's time zone ID, such as "Europe/Paris", is sent along with them.
     */
    public void createRetrofitSyncRowData(final String ReportId, final String Reporttype, final String LastSyncDate, final String ID) {
        final String timeZone = TimeZone.getDefault().getID();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder hc = new OkHttpClient.Builder().addInterceptor(logging);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient client = hc.build();

        Retrofit adapter = builder.client(client).build();
        RetroAPIService retroAPIService = adapter.create(RetroAPIService.class);
        // Dealer and technician IDs come from their singletons. The customer and location keys and
        // their row IDs come from setLocationCustomerIDFromMaster.
        retroAPIService.getSyncRowData(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), customerID, locationID, cusPID, locPID,
                IsPrimary, ID, ReportId, Reporttype, LastSyncDate, timeZone, "android", lastUploadedDate, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed row sync still goes on to send the mail, so sending does not
                        // depend on this download.
                        createRetrofitSendMail();

                    }

                    @Override
                    public void onNext(DownloadDataResponse response) {
                        // Local data is updated before the mail request starts.
                        processDownloadDataResponse(response, Reporttype, false);
                        createRetrofitSendMail();
                    }
                });
    }

    /**
     * Inserts the downloaded proposal data. When the response has a report count, it then updates
     * the location's ProposalCloudCount, and it starts downloading any listed files with
     * DownloadFiles.
     */
    public void processDownloadDataResponse(DownloadDataResponse s, String Reporttype, boolean IsDownloadRefresh) {
        CustomerListDataInsert customerListDataInsert = new CustomerListDataInsert(this, s);
        SQLiteDatabase sqLiteDatabase = Utls.getDbObject(this);
        customerListDataInsert.insertProposalData();
        if (s.getReportCount() != null) {
            // LocationID is set to the same value it is matched on, so only ProposalCloudCount
            // actually changes.
            String sql = "UPDATE hvac_customer_location SET LocationID=?,ProposalCloudCount = ? WHERE LocationID=?";
            SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);
            // Calling setTransactionSuccessful before endTransaction commits the update; without
            // that call, endTransaction would roll it back.
            sqLiteDatabase.beginTransaction();
            statement.clearBindings();
            statement.bindString(1, s.getReportCount().getLocationID());
            statement.bindLong(2, s.getReportCount().getProposalCloudCount());
            statement.bindString(3, s.getReportCount().getLocationID());
            statement.executeUpdateDelete();
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
        // Only a response that lists files starts DownloadFiles, and the report type is passed
        // through to it.
        if (s.getFiles() != null) {
            new DownloadFiles(this, s.getFiles(), this, Reporttype).downloadFiles();
        }
    }

    /**
     * Sends the mail to Email and picks the request. With compareEmailPdf it sends the comparison
     * PDF when isAllOption is 1, or else the single option PDF. Otherwise it goes by type: the
     * post-checklist or material list request, or for proposals the standard or the custom
     * request. Each subscriber handles results the same way. No failed addresses shows success and
     * finishes. Partial or full failure names the addresses and finishes. A request error closes
     * the dialog and keeps the screen open.
     */
    public void createRetrofitSendMail() {

        RetroAPIService retroAPIService;

        if (compareEmailPdf) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("https://mail.example/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());

            // Util.getRetroObject supplies the HTTP client for each of the mail requests.
            Retrofit adapter = builder.client(Util.getRetroObject()).build();
            retroAPIService = adapter.create(RetroAPIService.class);

            Observable<MailResponse> sendmailCall = null;
            // isAllOption 1 sends the comparison of all options, without optionID. Any other value
            // sends the single option identified by optionID.
            if (isAllOption == 1) {
                sendmailCall = retroAPIService.sendMailPdfCompareProposal(
                        Dealer.getInstance(ESMProposalOptionEmail.this).getID(),
                        Technician.getInstance(ESMProposalOptionEmail.this).getID(),
                        Util.getTimeZone(),
                        "android",
                        1,
                        1,
                        proposalID,
                        Email);


            } else {
                sendmailCall = retroAPIService.sendMailPdfOption(
                        Dealer.getInstance(ESMProposalOptionEmail.this).getID(),
                        Technician.getInstance(ESMProposalOptionEmail.this).getID(),
                        Util.getTimeZone(),
                        "android",
                        1,
                        1,
                        optionID,
                        proposalID,
                        Email);


            }

            sendmailCall.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<MailResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A failed mail request leaves the screen open, so send can be pressed
                            // again.
                            progressDialog.dismiss();
                            Toast.makeText(ESMProposalOptionEmail.this, "Email failed", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(MailResponse response) {
                            // An empty failed list counts as full success.
                            if (response.getFailedMails().size() == 0) {
                                progressDialog.dismiss();
                                Toast.makeText(ESMProposalOptionEmail.this, "Sent Successfully", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                progressDialog.dismiss();

                                String emailMsg;
                                if (response.getSentMails().size() == 0) {

                                    emailMsg = "The email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                } else {

                                    // Mixed results name both the delivered and the failed
                                    // addresses in one message.
                                    emailMsg = "The email(s) to " + response.getSentMails().toString().replace("[", "").replace("]", "") + " was sent successfully.\nThe email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                }

                                Toast.makeText(ESMProposalOptionEmail.this, emailMsg, Toast.LENGTH_LONG).show();
                                // The screen also finishes after a partial or full failure, once
                                // the addresses have been shown.
                                finish();
                            }


                        }
                    });

        } else {
            // Technician documents use their own requests; this test compares type
            // case-sensitively.
            if (type.equals("MaterialList") || type.equals("PostCheckList")) {
                if (type.equalsIgnoreCase("PostCheckList")) {

                    // Post-checklist mail goes to the admin path of the mail host. It also sends
                    // customerID, type, isAllOption and optionID.
                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl("https://mail.example/esm_admin_v3/admin/")
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create());

                    Retrofit adapter = builder.client(Util.getRetroObject()).build();
                    retroAPIService = adapter.create(RetroAPIService.class);

                    Observable<MailResponse> sendmailCall = retroAPIService.sendMailESMPostCheckListMaterialList(
                            Dealer.getInstance(ESMProposalOptionEmail.this).getID(),
                            Technician.getInstance(ESMProposalOptionEmail.this).getID(),
                            customerID,
                            type,
                            proposalID,
                            Email,
                            isAllOption,
                            optionID,
                            "16.2");

                    sendmailCall.observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<MailResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(ESMProposalOptionEmail.this, "Email failed", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(MailResponse response) {
                                    if (response.getFailedMails().size() == 0) {
                                        progressDialog.dismiss();
                                        Toast.makeText(ESMProposalOptionEmail.this, "Sent Successfully", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        progressDialog.dismiss();

                                        String emailMsg;
                                        if (response.getSentMails().size() == 0) {

                                            emailMsg = "The email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        } else {

                                            emailMsg = "The email(s) to " + response.getSentMails().toString().replace("[", "").replace("]", "") + " was sent successfully.\nThe email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        }

                                        Toast.makeText(ESMProposalOptionEmail.this, emailMsg, Toast.LENGTH_LONG).show();
                                        finish();
                                    }


                                }
                            });

                }

                // MaterialList
                else {
                    // The material list request sends only the dealer, technician, time zone,
                    // platform, proposal and recipients.
                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl("https://mail.example/")
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create());

                    Retrofit adapter = builder.client(Util.getRetroObject()).build();
                    retroAPIService = adapter.create(RetroAPIService.class);

                    Observable<MailResponse> sendmailCall = retroAPIService
                            .sendEsmMaterialList(
                                    Dealer.getInstance(ESMProposalOptionEmail.this).getID(),
                                    Technician.getInstance(ESMProposalOptionEmail.this).getID(),
                                    Util.getTimeZone(),
                                    "android",
                                    proposalID,
                                    Email
                            );

                    sendmailCall
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<MailResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(ESMProposalOptionEmail.this, "Email failed", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(MailResponse response) {
                                    Log.e("EmailResponseESMCustom", response.toString());
                                    if (response.getFailedMails().size() == 0) {
                                        progressDialog.dismiss();
                                        Toast.makeText(ESMProposalOptionEmail.this, "Sent Successfully", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        progressDialog.dismiss();

                                        String emailMsg;
                                        if (response.getSentMails().size() == 0) {

                                            emailMsg = "The email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        } else {

                                            emailMsg = "The email(s) to " + response.getSentMails().toString().replace("[", "").replace("]", "") + " was sent successfully.\nThe email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        }

                                        Toast.makeText(ESMProposalOptionEmail.this, emailMsg, Toast.LENGTH_LONG).show();
                                        finish();
                                    }


                                }
                            });

                }

            }
            else {
                // ESMUtils decides the proposal kind. A result of 0 from isCustomProposal together
                // with a false isNewWayProposal selects the standard proposal request.
                if (ESMUtils.isCustomProposal(this, proposalID) == 0 && !ESMUtils.isNewWayProposal(this, proposalID)) {

                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl("https://mail.example/")
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create());

                    Retrofit adapter = builder.client(Util.getRetroObject()).build();
                    retroAPIService = adapter.create(RetroAPIService.class);

                    // Standard proposal mail passes type, isAllOption and optionID along with the
                    // customer, proposal and recipients.
                    Observable<MailResponse> sendmailCall = retroAPIService.sendMailESM(
                            Dealer.getInstance(ESMProposalOptionEmail.this).getID(),
                            Technician.getInstance(ESMProposalOptionEmail.this).getID(),
                            customerID,
                            type,
                            proposalID,
                            Email,
                            isAllOption,
                            optionID,
                            "16.2");

                    sendmailCall.observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<MailResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(ESMProposalOptionEmail.this, "Email failed", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(MailResponse response) {
                                    if (response.getFailedMails().size() == 0) {
                                        progressDialog.dismiss();
                                        Toast.makeText(ESMProposalOptionEmail.this, "Sent Successfully", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        progressDialog.dismiss();

                                        String emailMsg;
                                        if (response.getSentMails().size() == 0) {

                                            emailMsg = "The email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        } else {

                                            emailMsg = "The email(s) to " + response.getSentMails().toString().replace("[", "").replace("]", "") + " was sent successfully.\nThe email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        }

                                        Toast.makeText(ESMProposalOptionEmail.this, emailMsg, Toast.LENGTH_LONG).show();
                                        finish();
                                    }


                                }
                            });

                }
                // custom or new-way proposal
                else {

                    Retrofit.Builder builder = new Retrofit.Builder()
                            .baseUrl("https://mail.example/")
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create());

                    Retrofit adapter = builder.client(Util.getRetroObject()).build();
                    retroAPIService = adapter.create(RetroAPIService.class);

                    // Custom and new-way proposals send the time zone and platform in addition to
                    // the customer, proposal, option and recipient values.
                    Observable<MailResponse> sendmailCall = retroAPIService.sendMailESMCustomProposal(
                            Dealer.getInstance(ESMProposalOptionEmail.this).getID(),
                            Technician.getInstance(ESMProposalOptionEmail.this).getID(),
                            Util.getTimeZone(),
                            "android",
                            1,
                            customerID,
                            proposalID,
                            Email,
                            isAllOption,
                            optionID,
                            "16.2");

                    sendmailCall.observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<MailResponse>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(ESMProposalOptionEmail.this, "Email failed", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(MailResponse response) {
                                    Log.e("EmailResponseESMCustom", response.toString());
                                    if (response.getFailedMails().size() == 0) {
                                        progressDialog.dismiss();
                                        Toast.makeText(ESMProposalOptionEmail.this, "Sent Successfully", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        progressDialog.dismiss();

                                        String emailMsg;
                                        if (response.getSentMails().size() == 0) {

                                            emailMsg = "The email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        } else {

                                            emailMsg = "The email(s) to " + response.getSentMails().toString().replace("[", "").replace("]", "") + " was sent successfully.\nThe email(s) to " + response.getFailedMails().toString().replace("[", "").replace("]", "") + " was failed.";
                                        }

                                        Toast.makeText(ESMProposalOptionEmail.this, emailMsg, Toast.LENGTH_LONG).show();
                                        finish();
                                    }


                                }
                            });
                }
            }


        }
    }

}
