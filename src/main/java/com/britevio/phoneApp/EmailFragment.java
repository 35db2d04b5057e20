/*
 * Collects recipient addresses for one customer report and mails the report through a web service,
 * showing progress until the server replies. After the view is created, getData runs getEmail on
 * an I/O thread to fill arrayEmail from the local customer table (and, for invoices, the location
 * contacts), then builds one editable row per address on the main thread. The send button runs
 * validateEmail, which joins the rows into Email, then sendEmail. For reports that are not yet
 * synced (other than support material), sendEmail chains deleteLog, the row upload and
 * createRetrofitSendMail through simpleCallBack; otherwise it calls createRetrofitSendMail
 * directly.
 */
package com.britevio.phoneApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentEmailBinding;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.dialog.DataSyncDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.common.MailResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for the send button and as the SimpleCallback target for the two
 * upload steps, which report back by request code.
 */
public class EmailFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {


    FragmentEmailBinding binding;
    /**
     * Created only for support-material sends; the other types report progress through dialog
     * instead.
     */
    ProgressDialog progressDialog;

    /**
     * Comma-separated recipient list built by validateEmail and posted by createRetrofitSendMail.
     */
    public String Email = "";

    /**
     * CustomerID may be replaced from shared preferences in getEmail for support material, and the
     * new value is then used by the send as well.
     */
    String CustomerID = "", LocationID = "";
    String type = "";
    String ReportID = "";
    String billingLocationID = "";

    /**
     * A CustomerPID of zero makes createRetrofitSendMail look it up through InvoiceUtls before
     * sending.
     */
    int CustomerPID = 0, LocationPID = 0;
    int IsPrimary = 0;

    /**
     * Confirmed addresses, one per editable row in lytEmailBox; the trailing blank row is not part
     * of this list.
     */
    ArrayList<String> arrayEmail = new ArrayList<>();

    /**
     * Index of the row that last gained focus; the shared text watcher writes into this slot of
     * arrayEmail.
     */
    int pos= 0;

    /**
     * Static, so every instance shares these; validateEmail sets both for invoices and
     * createRetrofitSendMail reads them back.
     */
    public static String emailContent = "";
    public static int sendPdf;

    /**
     * Stays null for types other than invoice and diagnostic, which is why every use is
     * null-checked.
     */
    DataSyncDialog dialog = null;

    /**
     * When true, sendEmail skips the delete-log and row-upload steps and mails at once; the
     * argument default is false.
     */
    boolean isSynced = false;


    /**
     * Handed to CustomerReportRowSync; stays an empty object if the argument is missing or cannot
     * be parsed.
     */
    JSONObject reportObj = new JSONObject();

    public EmailFragment() {
    }

    /**
     * Neither parameter is stored; the returned fragment carries an empty argument bundle.
     */
    public static EmailFragment newInstance(String param1, String param2) {
        EmailFragment fragment = new EmailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            ReportID = getArguments().getString("ReportID");
            billingLocationID = getArguments().getString("billingLocationID");

            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");

            // Absent key gives false, which sends the report through the upload chain before
            // mailing.
            isSynced = getArguments().getBoolean("isSynced",false);

            // A missing or malformed string makes the constructor throw; the catch leaves the
            // empty object from the field initialiser.
            try {
                reportObj = new JSONObject(getArguments().getString("reportObj"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as the fragment framework adds the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_email, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Email");
        initBackButton();
        getData();

        binding.btnEmailSend.setOnClickListener(this);
    }

    private void getData() {
        // getEmail queries the database, so it runs on an I/O thread; its return value is ignored
        // and only completion matters.
        Observable.create(((subscriber) -> {
            try {
                subscriber.onNext(getEmail());
                subscriber.onCompleted();

            } catch (Exception e) {
                subscriber.onError(e);

            }


        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
            // Rows and the invoice editor are built on the main thread because they touch views.
            addNewEmailBox();
            if(type.equalsIgnoreCase("invoice")) {
                setInvoiceRichText();
            }
        });


    }

    /**
     * Rebuilds the whole address list from arrayEmail on each call, after the load, after an add
     * and after a delete. Each saved address becomes a row with its text, a delete icon and a save
     * icon; one extra blank row with add and save icons ends the list. For example, two saved
     * addresses give three rows, indices 0 and 1 filled and 2 blank. The edit box has width 0 and
     * weight 10 of a weight sum of 10, so it takes all space the icons leave.
     */
    private void addNewEmailBox() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 10;
        // Clearing first keeps repeated calls from stacking duplicate rows.
        binding.lytEmailBox.removeAllViews();

        // one row per saved address, plus a trailing empty row for a new one
        for (int i = 0; i <= arrayEmail.size(); i++) {
            // Captured for the listeners; because every add or delete rebuilds the list, each
            // captured index stays aligned with arrayEmail.
            final int position = i;

            if (i == arrayEmail.size()) {
                final LinearLayout  emailBoxlayout = new LinearLayout(getActivity());
                emailBoxlayout.setLayoutParams(layoutParams);
                emailBoxlayout.setPadding(0, 5, 0, 5);
                emailBoxlayout.setWeightSum(10);
                emailBoxlayout.setOrientation(LinearLayout.HORIZONTAL);

                final EditText dynedEmailBox = new EditText(getActivity());
                final ImageView dynimgEmailBoxAdd = new ImageView(getActivity());
                dynimgEmailBoxAdd.setAdjustViewBounds(true);
                final ImageView dynimgEmailBoxSave = new ImageView(getActivity());
                dynimgEmailBoxSave.setAdjustViewBounds(true);

                LinearLayout.LayoutParams editTextparams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 10);

                LinearLayout.LayoutParams imgviewparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                dynedEmailBox.setBackgroundResource(R.drawable.esm_border_grey_installation_checlist_list);
                dynedEmailBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                // Puts the cursor in the new blank box so the user can type a further address
                // straight away.
                dynedEmailBox.requestFocus();
                // set icons
                dynimgEmailBoxAdd.setBackgroundResource(R.drawable.bttnaddicon);
                dynimgEmailBoxSave.setBackgroundResource(R.drawable.bttnsaveicon);
                // image view params
                imgviewparams.gravity = Gravity.CENTER;
                imgviewparams.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding), 0, 0, 0);

                emailBoxlayout.addView(dynedEmailBox, editTextparams);
                emailBoxlayout.addView(dynimgEmailBoxAdd, imgviewparams);
                emailBoxlayout.addView(dynimgEmailBoxSave, imgviewparams);

                // The container's tag always points at the current blank box, overwritten on each
                // rebuild, so validateEmail can read text that was typed but never added.
                binding.lytEmailBox.setTag(dynedEmailBox);
                binding.lytEmailBox.addView(emailBoxlayout);

                // on addbutton click
                dynimgEmailBoxAdd.setOnClickListener(view -> {

                    // A valid trimmed address is appended and the list rebuilt, which moves it
                    // into a filled row and creates a fresh blank one; invalid text only shows a
                    // toast and leaves the list unchanged.
                    if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                        arrayEmail.add(dynedEmailBox.getText().toString().trim());
                        addNewEmailBox();
                    } else {
                        Toast.makeText(getActivity(), "Invalid Email Address.\n Please provide a valid Email Address", Toast.LENGTH_SHORT).show();
                    }
                });
                // on save button click
                dynimgEmailBoxSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("dynimgEmailBoxSave", "Clicked");
                        if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                            // Stores the typed address on the customer record in the local
                            // database without adding it to the recipient list.
                            saveEmails(dynedEmailBox.getText().toString().trim(), position);
                        } else {
                            Toast.makeText(getActivity(), "Invalid Email Address.\n Please provide a valid Email Address", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                final LinearLayout  emailBoxlayout = new LinearLayout(getActivity());
                emailBoxlayout.setLayoutParams(layoutParams);
                emailBoxlayout.setPadding(0, 5, 0, 5);
                emailBoxlayout.setOrientation(LinearLayout.HORIZONTAL);
                emailBoxlayout.setWeightSum(10);

                final EditText dynedEmailBox = new EditText(getActivity());
                final ImageView dynimgEmailBoxAdd = new ImageView(getActivity());
                dynimgEmailBoxAdd.setAdjustViewBounds(true);
                final ImageView dynimgEmailBoxSave = new ImageView(getActivity());
                dynimgEmailBoxSave.setAdjustViewBounds(true);

                dynimgEmailBoxSave.setTag(i);

                LinearLayout.LayoutParams editTextparams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 10);

                LinearLayout.LayoutParams imgviewparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                dynedEmailBox.setBackgroundResource(R.drawable.esm_border_grey_installation_checlist_list);

                Log.i("sizeemail", arrayEmail.get(i));
                dynedEmailBox.setText(arrayEmail.get(i));
                dynimgEmailBoxAdd.setBackgroundResource(R.drawable.iconinvoiceemaildelete);
                dynimgEmailBoxSave.setBackgroundResource(R.drawable.bttnsaveicon);
                // image view params
                imgviewparams.gravity = Gravity.CENTER;
                imgviewparams.setMargins(getActivity().getResources().getDimensionPixelSize(R.dimen.Send_Email_box_padding), 0, 0, 0);

                emailBoxlayout.addView(dynedEmailBox, editTextparams);
                emailBoxlayout.addView(dynimgEmailBoxAdd, imgviewparams);
                emailBoxlayout.addView(dynimgEmailBoxSave, imgviewparams);

                binding.lytEmailBox.addView(emailBoxlayout);

                // remember which row is being edited so the watcher updates the right entry
                dynedEmailBox.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        pos = position;
                    }
                });
                // Attached after setText above, so filling the box during a rebuild does not fire
                // the watcher.
                dynedEmailBox.addTextChangedListener(generalTextWatcher);
                // on delete button click
                dynimgEmailBoxAdd.setOnClickListener(view -> {
                    // Removing shifts later entries down; the rebuild reassigns positions, so
                    // deleting row 0 of [a, b] leaves b at index 0 with matching listeners.
                    arrayEmail.remove(position);
                    addNewEmailBox();
                });
                // on save button click
                dynimgEmailBoxSave.setOnClickListener(view -> {
                    Log.i("dynimgEmailBoxSave", "Clicked");
                    if (isValidEmail(dynedEmailBox.getText().toString().trim())) {
                        saveEmails(dynedEmailBox.getText().toString().trim(), position);
                    } else {
                        Toast.makeText(getActivity(), "Invalid Email Address.\n Please provide a valid Email Address", Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }
    }

    /**
     * Null or empty input is rejected before matching; otherwise the whole string must match
     * Android's EMAIL_ADDRESS pattern, so callers trim first to keep surrounding spaces from
     * failing the match.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Writes a new address into one of the customer's two stored email columns, filling
     * EmailPersonal first and EmailWork second, and also sets WebSynchFlag to '0'. An address
     * equal to either stored value is refused, as is any address once both columns hold values.
     * Example: EmailPersonal "a@x" and EmailWork empty, saving "b@x" sets EmailWork to "b@x".
     */
    private void saveEmails(String email, int position) {

        SQLiteDatabase SDB = Utls.getDbObject(getActivity());
        String strCheck = "SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?";
        Cursor cursor = SDB.rawQuery(strCheck, new String[]{String.valueOf(CustomerID)});

        String emailSec = null, emailPrim = null;

        // With no matching customer row both values stay null, so neither the duplicate test nor
        // the first else-if matches and the final branch runs.
        if (cursor.moveToNext()) {
            emailPrim = cursor.getString(cursor.getColumnIndex("EmailWork"));
            emailSec = cursor.getString(cursor.getColumnIndex("EmailPersonal"));
        }

        // email is never null here, so comparing it against null columns simply yields false.
        if (email.equals(emailSec) || email.equals(emailPrim)) {

            Toast.makeText(getActivity(), "Customer already have this email address.", Toast.LENGTH_SHORT).show();

        } else if (emailSec != null && !emailSec.isEmpty()) {
            if (emailPrim != null && !emailPrim.isEmpty()) {
                Toast.makeText(getActivity(), "Failed to save new email address.\n Customer already has both primary and secondary email address.", Toast.LENGTH_SHORT).show();
            } else {
                SDB.execSQL("UPDATE Hvac_customer SET WebSynchFlag ='0',EmailWork = ? WHERE CustomerID = ?", new Object[]{email, CustomerID});
                Toast.makeText(getActivity(), "Successfully saved new email address.", Toast.LENGTH_SHORT).show();
            }
        } else {
            SDB.execSQL("UPDATE Hvac_customer SET WebSynchFlag ='0',EmailPersonal = ? WHERE CustomerID = ?", new Object[]{email, CustomerID});
            Toast.makeText(getActivity(), "Successfully saved new email address.", Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    /**
     * Fills arrayEmail from the customer row and, for invoices, from the location contacts, then
     * returns a constant. The CASE expressions turn NULL columns into empty strings, so the reads
     * below never return null. When both columns hold different addresses the personal one comes
     * first; when they are equal only one entry is added. Example: personal empty, work "w@x"
     * gives ["w@x"]; both "a@x" gives ["a@x"].
     */
    private Integer getEmail() {

        if(type.equalsIgnoreCase("support_material")){
            // For support material the customer comes from shared preferences instead of the
            // arguments, with an empty string when none is stored.
            CustomerID = requireActivity().getSharedPreferences("sharedPreferenceCustomer",Context.MODE_PRIVATE).getString("CustomerID","");
        }

        String query = "SELECT " +
                "CASE WHEN tb1.EmailWork IS NULL THEN '' ELSE tb1.EmailWork END AS EmailWork, " +
                "CASE WHEN tb1.EmailPersonal IS NULL THEN '' ELSE tb1.EmailPersonal END AS EmailPersonal " +
                "FROM Hvac_customer tb1 " +
                "WHERE tb1.CustomerID = ?";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{String.valueOf(CustomerID)});
        if (cursor.moveToNext()) {

            String EmailWork = cursor.getString(cursor.getColumnIndex("EmailWork"));
            String EmailPersonal = cursor.getString(cursor.getColumnIndex("EmailPersonal"));

            if ((EmailWork != null && !EmailWork.isEmpty()) || (EmailPersonal != null && !EmailPersonal.isEmpty())) {
                EmailPersonal.trim();
                EmailWork.trim();
                // Both filled and different: add both, personal first; the else-if chain below
                // handles a single filled column or two equal ones.
                if (!EmailPersonal.equals(EmailWork) && (!EmailWork.isEmpty() && !EmailPersonal.isEmpty())) {
                    arrayEmail.add(cursor.getString(cursor.getColumnIndex("EmailPersonal")));
                    arrayEmail.add(cursor.getString(cursor.getColumnIndex("EmailWork")));

                } else if (!EmailPersonal.isEmpty()) {
                    arrayEmail.add(cursor.getString(cursor.getColumnIndex("EmailPersonal")));
                } else if (!EmailWork.isEmpty()) {
                    arrayEmail.add(cursor.getString(cursor.getColumnIndex("EmailWork")));
                }
            }
        }
        cursor.close();

        if(type.equalsIgnoreCase("invoice")) {
            // GROUP_CONCAT joins the email of every non-archived contact for this customer and
            // location into one '|'-separated string, or '' when there are none.
            Cursor cr = getDataBase().rawQuery("SELECT " +
                    "CASE WHEN GROUP_CONCAT(tb2.Email, '|') IS NULL THEN '' ELSE GROUP_CONCAT(tb2.Email, '|') END AS ContactEmail " +
                    "FROM hvac_location_contactinfo tb2 " +
                    " WHERE tb2.CustomerID = ? AND tb2.LocationID = ? AND tb2.IsArchived = 0 ", new String[]{CustomerID, LocationID});

            if (cr.moveToNext()) {
                String strArray = cr.getString(cr.getColumnIndex("ContactEmail"));
                if (!strArray.isEmpty() && strArray != null) {
                    // split takes a regex, so the pipe is escaped; "a@x|b@x" becomes two entries.
                    String[] myArray = strArray.split("\\|");
                    if (myArray != null && myArray.length > 0) {
                        for (String contactEmail : myArray) {
                            try {
                                // Skips contacts already loaded from the customer row so an
                                // address appears once.
                                if (arrayEmail.contains(contactEmail)) {
                                    continue;
                                } else {
                                    arrayEmail.add(contactEmail);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            cr.close();
        }

        // Both cursors are closed before the database handle is released.
        closeDataBase();
        return 1;
    }

    /**
     * Fills the rich-text editor with the invoice email template and reveals the PDF and content
     * section; the other types leave it hidden. Each $-placeholder is replaced with
     * String.replace, which substitutes every occurrence, using dealer details and values looked
     * up by ReportID and CustomerID.
     */
    public void setInvoiceRichText(){
        if(type.equalsIgnoreCase("invoice")) {
            String defaultText = InvoiceUtls.getInvGenCommEmailToCust(getActivity());

            binding.contentPdfInvoice.setVisibility(View.VISIBLE);


            // Editor height, font size and colour are fixed values in this screen.
            binding.etEmailContent.setEditorHeight(150);
            binding.etEmailContent.setEditorFontSize(14);
            binding.etEmailContent.setEditorFontColor(Color.BLACK);

            binding.etEmailContent.setPaddingRelative(2, 0, 2, 0);

            defaultText = defaultText.replace("$DealerName", Dealer.getInstance(getActivity()).getName());
            defaultText = defaultText.replace("$DealerPhone", Dealer.getInstance(getActivity()).getPhone());
            defaultText = defaultText.replace("$DealerPhone", Dealer.getInstance(getActivity()).getPhone());
            defaultText = defaultText.replace("$InvRefNo", InvoiceUtls.getInvoiceNo(getActivity(),ReportID));

            defaultText = defaultText.replace("$Location", InvoiceUtls.getInvoiceCustomerLoc(getActivity(),ReportID));
            defaultText = defaultText.replace("$CustomerName", InvoiceUtls.getCustomerName(getActivity(),CustomerID));


            // The template is loaded as HTML, and validateEmail later reads it back as HTML.
            binding.etEmailContent.setHtml(defaultText);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button uses this fragment as its listener.
        if (v.getId() == R.id.btnEmailSend) {
            validateEmail();
        }
    }

    /**
     * Builds Email from every row and starts the send only when each address is valid. For
     * invoices it first stores the PDF checkbox and the edited HTML in the static fields. One
     * invalid saved row aborts the whole send with a toast. Text typed into the blank row is
     * appended too, while an empty blank row is ignored. Example: rows ["a@x","b@x"] and blank
     * "c@x" give "a@x,b@x,c@x" with count 3.
     */
    private void validateEmail() {

        if(type.equalsIgnoreCase("invoice") ) {
            sendPdf = binding.cbPdf.isChecked() ? 1 : 0;
            emailContent = binding.etEmailContent.getHtml().trim();
        }

        int count = 0;
        StringBuilder emailBuilder = new StringBuilder();
        Log.i("emailCount", arrayEmail.size()+"");
        for(String email : arrayEmail) {

            count++;
            if(isValidEmail(email)){
                emailBuilder.append(email);
                // count is compared with the list size so no comma follows the last entry.
                if(count != arrayEmail.size()){
                    emailBuilder.append(",");
                }
            }else{
                Toast.makeText(getActivity(), "\tInvalid Email Address.\nPlease provide a Email Address", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Email = emailBuilder.toString();

        // the trailing, not yet added box
        EditText newEmail = (EditText)binding.lytEmailBox.getTag();
        // A leading comma is added only when saved rows exist; with an empty list and "c@x" typed,
        // Email becomes just "c@x".
        if(newEmail != null && newEmail.getText().toString().length() != 0) {
            Log.i("Email1-count",newEmail.getText().toString().length()+"");
            if (isValidEmail(newEmail.getText().toString().trim())) {
                if(arrayEmail.size()!=0) {
                    Email = Email.concat("," + newEmail.getText().toString().trim());
                }else{
                    Email =  newEmail.getText().toString().trim();
                }
                count++;
            } else {
                Toast.makeText(getActivity(), "\tInvalid Email Address.\nPlease provide a Email Address", Toast.LENGTH_SHORT).show();
                return ;
            }
        }

        // count stays zero only when there were no saved rows and the blank box was empty.
        if(count != 0){
            sendEmail();
        }else{
            Toast.makeText(getActivity(), "\tInvalid Email Address.\nPlease provide a Email Address", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows progress suited to the report type, then starts the send chain. Invoices and
     * diagnostics get a non-cancellable DataSyncDialog with three ticks; support material gets a
     * plain ProgressDialog; other types get no progress UI. Reports that are not synced go through
     * deleteLog and the row upload first, while support material always mails directly.
     */
    private void sendEmail(){

        if(type.equalsIgnoreCase("invoice")) {
            dialog = new DataSyncDialog(getActivity(), InvoiceUtls.isDiagnosticLinkedToInvoice
                    (getActivity(), ReportID));
            dialog.show();
            dialog.setCancelable(false);
            dialog.setInvoiceView();
        }
        else if(type.equalsIgnoreCase("diagnostic")) {
            dialog = new DataSyncDialog(getActivity(), false);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setDiagnosticsView();
        }else if(type.equalsIgnoreCase("support_material")) {
            progressDialog = new ProgressDialog(requireContext());
            progressDialog.setMessage("Sending Email... Please Wait.");
            progressDialog.show();
        }

        // The Done button closes both the dialog and this fragment; it appears only once the send
        // finishes or fails.
        if(dialog!= null) {
            dialog.btnDone.setOnClickListener(v -> {
                dialog.dismiss();
                dismiss();
            });
        }
        if(!type.equalsIgnoreCase("support_material")) {

            if (!isSynced) {
                deleteLog();
            } else {
                createRetrofitSendMail();
            }
        }else{
            createRetrofitSendMail();
        }
    }

    /**
     * Request code "DeleteLog" routes completion to simpleCallBack, which moves on to the row
     * upload.
     */
    public void deleteLog() {
        DeleteLogSync deleteLogSync = new DeleteLogSync(getActivity(), this, "DeleteLog");
        deleteLogSync.createJSONObjectAndStartSync();
    }

    /**
     * The first tick marks the delete step done; the row upload reports back as
     * "CustomerReportRowSync". An exception here is only printed, so no callback follows.
     */
    private void createRetrofitDataUploadTableSync() {
        try {
            if (dialog != null)
                dialog.setFirstTickGreen();
            CustomerReportRowSync customerReportRowSync = new CustomerReportRowSync(getActivity(), reportObj, this, CustomerID, CustomerPID, LocationPID,
                    LocationID, billingLocationID, IsPrimary, type, ReportID);
            customerReportRowSync.rowSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves CustomerPID when it is zero, marks the first two ticks, builds a Retrofit service
     * for the base URL chosen by type and calls the endpoint for that type, with the network call
     * on an I/O thread and results on the main thread. A reply with no failed addresses marks the
     * local report as emailed; anything else reports which addresses failed.
     */
    public void createRetrofitSendMail() {
        if (CustomerPID == 0) {
            CustomerPID = InvoiceUtls.getCustomerPID(requireContext(),CustomerID);
        }

        if(dialog!=null) {
            dialog.setFirstTickGreen();
            dialog.setSecondTickGreen();
        }

        String url;
        // diagnostic and invoice are compared case-sensitively here, unlike support_material, so a
        // type differing only in case takes the other base URL and the generic sendMail branch
        // below.
        if(type.equals("diagnostic")||type.equals("invoice") || type.equalsIgnoreCase("support_material")){
            url = "https://portal.example/";
        }else {
            url = "https://admin.example/admin_608/";
        }


        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService service = retrofit.create(RetroAPIService.class);

        // The final else always assigns it, so it is non-null by the subscribe call.
        Observable<MailResponse> callback = null;

        if(type.equalsIgnoreCase("support_material")){

            // The support-material endpoint takes the customer PID as a string.
            callback = service.sendSupportFiles(Dealer.getInstance(getActivity()).getID(),
                    ReportID,
                    Email,
                    ""+CustomerPID,
                    CustomerID,
                    "16.2");
        }
        else if(type.equals("diagnostic")){
            callback = service.sendMailDiagnostic(Dealer.getInstance(getActivity()).getID(),
                    Technician.getInstance(getActivity()).getID(),
                    ReportID,
                    0,
                    CustomerPID,
                    CustomerID,
                    "1",
                    Email,
                    "android",
                    Util.getTimeZone(),
                    "16.2");
        }else if(type.equals("invoice")){
            // Read back from the static fields that validateEmail set when the send button was
            // pressed.
            int sendPdf = 0;
            String emailContent = "";
            try {
                sendPdf = EmailFragment.sendPdf;
                emailContent = EmailFragment.emailContent;
            }catch (Exception e){
                e.printStackTrace();
            }

            callback = service.sendMailInvoice(Dealer.getInstance(getActivity()).getID(),
                    Technician.getInstance(getActivity()).getID(),
                    ReportID,
                    0,
                    CustomerPID,
                    CustomerID,
                    "1",
                    Email,
                    "android",
                    Util.getTimeZone(),sendPdf,
                    emailContent,
                    "16.2");
        } else {
            // Any other type string is passed through unchanged to the generic endpoint.
            callback = service.sendMail(Dealer.getInstance(getActivity()).getID(),
                    Technician.getInstance(getActivity()).getID(),
                    CustomerID,
                    type,
                    ReportID,
                    Email,
                    "android",
                    Util.getTimeZone(),
                    "16.2");
        }

        // Results are delivered on the main thread so the dialog and toasts can be updated
        // directly.
        callback.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MailResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network or parsing errors close the progress UI with a red tick and an
                        // "Email Failed" toast.
                        showEmailFailed();
                    }


                    @Override
                    public void onNext(MailResponse response) {

                        // The send counts as successful only when the server lists no failed
                        // addresses; partial success is handled by the else branch.
                        if (response.getFailedMails().size() == 0) {

                            String sql = null;
                            String message = "";

                            // Each type marks its own report table; invoices use ReportID as the
                            // InvoiceID, and proposal and unlisted types update nothing.
                            if (type.equalsIgnoreCase("invoice")) {
                                sql = "UPDATE hvac_inv_invoice_master SET EmailSendFlag = 1 WHERE InvoiceID = ?";
                            } else if (type.equalsIgnoreCase("diagnostic")) {
                                sql = "UPDATE hvac_diag_report SET EmailSentFlag = '1' WHERE ReportID = ?";
                            } else if (type.equalsIgnoreCase("proposal")) {

                            } else if (type.equalsIgnoreCase("scorecard")) {
                                sql = "UPDATE hvac_rvsr_scorecard_report SET EmailSentFlag = '1' WHERE ReportID = ?";
                            } else if (type.equalsIgnoreCase("cba")) {
                                sql = "UPDATE hvac_rvsr_cba_report SET EmailSentFlag = '1' WHERE ReportID = ?";
                            }

                            if(sql != null) {
                                getDataBase().execSQL(sql, new Object[]{ReportID});
                            }

                            // Only invoices get a custom final message; diagnostics show the third
                            // tick and the Done button alone.
                            if(dialog!=null) {
                                dialog.setThirdTickGreen();

                                if (type.equalsIgnoreCase("invoice")) {
                                    message = "Invoice " + "successfully emailed " + "and synchronized to the Command Center.";
                                    dialog.setTextFinalMessage(message, R.color.light_green);
                                }
                                dialog.showDoneButton(true);
                            }
                            if(progressDialog!= null){
                                progressDialog.dismiss();
                            }

                            // Support material closes the fragment once the toast is shown; other
                            // types stay open until the user taps Done.
                            if(type.equalsIgnoreCase("support_material")){
                                String msg = "";
                                if(response.getFailedMails().size() > 0){
                                    if(response.getSentMails().size() == 0){
                                        msg = "The email(s) to "+response.getFailedMails().toString().replace("[","").replace("]","") + " was failed.";
                                    }else{
                                        msg = "The email(s) to "+response.getSentMails().toString().replace("[","").replace("]","") + " was sent successfully.";
                                        msg += "\n";
                                        msg += "The email(s) to "+response.getFailedMails().toString().replace("[","").replace("]","") + " was failed.";
                                    }
                                }else{
                                    msg = "The email was sent to all email addresses listed in the Send Email popup window.";
                                }
                                showToast(msg);
                                dismiss();
                            }else{
                                showToast("Sent Successfully");
                            }

                        } else {
                            // Some addresses failed: the dialog shows a red tick and a generic
                            // message, and the toast names both lists.
                            if(dialog!=null) {
                                dialog.setThirdTickRed();
                                String message = "";
                                message = "The email could not be delivered to one or more addresses.";
                                dialog.setTextFinalMessage(message, android.R.color.holo_red_dark);
                                dialog.showDoneButton(true);
                            }
                            if(progressDialog!= null){
                                progressDialog.dismiss();
                            }
                            String msg = "";

                            // A List's toString gives "[a@x, b@x]"; stripping the brackets leaves
                            // "a@x, b@x". With sent [a@x] and failed [b@x] the toast reads two
                            // lines, one per list.
                            if(response.getSentMails().size() == 0){
                                msg = "The email(s) to "+response.getFailedMails().toString().replace("[","").replace("]","") + " was failed.";
                            }else{
                                msg = "The email(s) to "+response.getSentMails().toString().replace("[","").replace("]","") + " was sent successfully.";
                                msg += "\n";
                                msg += "The email(s) to "+response.getFailedMails().toString().replace("[","").replace("]","") + " was failed.";
                            }

                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * Shared by network errors and a failed row upload, so either path ends with the Done button
     * and a toast.
     */
    private void showEmailFailed(){
        if(dialog!=null) {
            dialog.setThirdTickRed();
            dialog.showDoneButton(true);
        }
        if(progressDialog!= null){
            progressDialog.dismiss();
        }
        Toast.makeText(getActivity(), "Email Failed", Toast.LENGTH_LONG).show();
    }
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {

        if(requestCode.equalsIgnoreCase("DeleteLog")){
            createRetrofitDataUploadTableSync();
        } else if(requestCode.equalsIgnoreCase("CustomerReportRowSync")){
            if(status == 1) {
                createRetrofitSendMail();
            }else {
                showEmailFailed();
            }
        }
    }

    /**
     * One watcher shared by all filled rows: after each edit it overwrites arrayEmail at pos with
     * the trimmed text. Example: focusing row 1 and typing "x@y" sets arrayEmail[1] to "x@y". Text
     * is not validated here; validateEmail checks it at send time.
     */
    private final TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        arrayEmail.set(pos,s.toString().trim());

            for(int i=0;i<arrayEmail.size();i++){
                Log.i("arrayListvalue",arrayEmail.get(i)+"");
            }
        }
    };
}
