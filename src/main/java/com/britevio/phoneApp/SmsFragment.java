/*
 * Runs a chain of callbacks: onClick checks the phone boxes, joins them into phones, opens a
 * non-cancelable DataSyncDialog and starts the delete log sync. simpleCallBack then starts the
 * report row sync and, on its success, sendSms posts the text request. The dialog, phones and
 * CustomerPID are fields because each step reads them after the step before has returned. Every
 * outcome ends with the Done button visible.
 */
package com.britevio.phoneApp;

import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentSmsBinding;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.dialog.DataSyncDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for texting a report ("invoice" or "diagnostic") to the customer, the counterpart of EmailFragment: the
 * customer's phone numbers (for an invoice also those of the location's contacts), each editable, and an empty box
 * for another. Send syncs the report as EmailFragment does (delete log, then its row sync) and then has the server
 * text it (p3/send-invoice-sms or p3/send-diagnostic-sms, as SMSClass sends them), the steps shown in a
 * DataSyncDialog whose Done closes the screen.
 */
public class SmsFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    FragmentSmsBinding binding;
    String CustomerID = "", LocationID = "", type = "", ReportID = "", billingLocationID = "";
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    /**
     * Stays an empty object when the argument is missing or is not valid JSON, since the parse
     * error is only printed.
     */
    JSONObject reportObj = new JSONObject();
    ArrayList<EditText> phoneBoxes = new ArrayList<>();
    /** The numbers to text, separated by commas. */
    String phones = "";
    DataSyncDialog dialog;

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
            try {
                reportObj = new JSONObject(getArguments().getString("reportObj"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sms, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Text");
        initBackButton();
        // Cleared so that, if the view is created again, the list holds only the boxes added to
        // the new layout.
        phoneBoxes.clear();
        for (String phone : getPhones()) {
            addPhoneBox(phone);
        }
        // A trailing blank box lets the user type a number that is not on file.
        addPhoneBox("");
        binding.btnSendSms.setOnClickListener(this);
    }

    /**
     * Collects the distinct non-blank numbers from all four phone columns of the customer row. For
     * an invoice, a UNION ALL adds each unarchived location contact's Phone, padded with three
     * empty columns so both SELECTs have four. The arguments follow the placeholders: CustomerID
     * for the first query, then CustomerID and LocationID. For example, a cell of "5551234" and a
     * contact phone of " 5551234" yield one entry, kept in first-seen order.
     */
    private ArrayList<String> getPhones() {
        ArrayList<String> phones = new ArrayList<>();
        Cursor c = getDataBase().rawQuery("SELECT PhoneCell, PhoneHome, PhoneWork, PhoneOther FROM Hvac_customer WHERE CustomerID = ?"
                + (type.equalsIgnoreCase("invoice") ? " UNION ALL SELECT Phone, '', '', '' FROM hvac_location_contactinfo"
                + " WHERE CustomerID = ? AND LocationID = ? AND IsArchived = 0" : ""),
                type.equalsIgnoreCase("invoice") ? new String[]{CustomerID, CustomerID, LocationID} : new String[]{CustomerID});
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                String phone = c.getString(i) == null ? "" : c.getString(i).trim();
                if (!phone.isEmpty() && !phones.contains(phone)) {
                    phones.add(phone);
                }
            }
        }
        c.close();
        return phones;
    }

    private void addPhoneBox(String phone) {
        EditText box = new EditText(getActivity());
        box.setInputType(InputType.TYPE_CLASS_PHONE);
        box.setHint("Phone Number");
        box.setText(phone);
        binding.lytPhoneBox.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneBoxes.add(box);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnSendSms) {
            return;
        }
        ArrayList<String> numbers = new ArrayList<>();
        for (EditText box : phoneBoxes) {
            String phone = box.getText().toString().trim();
            // Blank boxes are skipped, so the trailing empty box never blocks a send.
            if (phone.isEmpty()) {
                continue;
            }
            // One non-blank box failing Patterns.PHONE stops the whole send before anything is
            // synced.
            if (!Patterns.PHONE.matcher(phone).matches()) {
                Toast.makeText(getActivity(), "\tInvalid Phone Number.\nPlease provide a Phone Number", Toast.LENGTH_SHORT).show();
                return;
            }
            numbers.add(phone);
        }
        // Reached when every box is blank.
        if (numbers.isEmpty()) {
            Toast.makeText(getActivity(), "\tInvalid Phone Number.\nPlease provide a Phone Number", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, boxes holding 5551234, blank and 5559876 give "5551234,5559876", the value
        // sendSms posts.
        phones = TextUtils.join(",", numbers);

        boolean invoice = type.equalsIgnoreCase("invoice");
        // The second argument is true only for an invoice that InvoiceUtls reports as linked to a
        // diagnostic.
        dialog = new DataSyncDialog(getActivity(), invoice && InvoiceUtls.isDiagnosticLinkedToInvoice(getActivity(), ReportID));
        dialog.show();
        // Not cancelable, so the screen is left only through Done, which appears once the send has
        // succeeded or failed.
        dialog.setCancelable(false);
        if (invoice) {
            dialog.setInvoiceSmsView();
        } else {
            dialog.setDiagnosticsSmsView();
        }
        dialog.btnDone.setOnClickListener(view -> {
            dialog.dismiss();
            dismiss();
        });
        // the report reaches the server first: its deletions, then its row
        new DeleteLogSync(getActivity(), this, "DeleteLog").createJSONObjectAndStartSync();
    }

    /**
     * Routes by request code: the DeleteLog step goes on to the row sync whatever its status, the
     * row sync step sends only on status 1, and any other code is ignored.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        if (requestCode.equalsIgnoreCase("DeleteLog")) {
            dialog.setFirstTickGreen();
            new CustomerReportRowSync(getActivity(), reportObj, this, CustomerID, CustomerPID, LocationPID, LocationID,
                    billingLocationID, IsPrimary, type, ReportID).rowSync();
        } else if (requestCode.equalsIgnoreCase("CustomerReportRowSync")) {
            if (status == 1) {
                sendSms();
            } else {
                showSmsFailed();
            }
        }
    }

    private void sendSms() {
        // 0 means no CustomerPID came in the arguments, so it is looked up from CustomerID before
        // the request needs it.
        if (CustomerPID == 0) {
            CustomerPID = InvoiceUtls.getCustomerPID(requireContext(), CustomerID);
        }
        // Both earlier steps are done by the time this runs, since it is called only after a row
        // sync with status 1.
        dialog.setFirstTickGreen();
        dialog.setSecondTickGreen();
        // Built on each send; the scalars converter hands the body over as a raw String, which
        // onNext compares as text.
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://portal.hvac-service.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(Util.getRetroObject())
                .build().create(RetroAPIService.class);
        // Both endpoints take the same arguments in the same order, with phones as the
        // comma-joined list; only the type picks the call.
        Observable<String> call = type.equalsIgnoreCase("invoice")
                ? service.sendInvoiceSMS(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(),
                ReportID, 0, CustomerPID, "1", phones, "android", Util.getTimeZone())
                : service.sendDiagnosticSMS(Dealer.getInstance(getActivity()).getID(), Technician.getInstance(getActivity()).getID(),
                ReportID, 0, CustomerPID, "1", phones, "android", Util.getTimeZone());
        // The request runs on the IO scheduler and its results return on the main thread, where
        // the dialog and toasts can be changed.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showSmsFailed();
                    }

                    @Override
                    public void onNext(String response) {
                        // the server answers exactly {"status":1} when it has sent the text
                        if (response.equalsIgnoreCase("{\"status\":1}")) {
                            // Reached only for a body equal, ignoring case, to {"status":1}; a
                            // body with spaces or extra fields takes the failure path.
                            dialog.setThirdTickGreen();
                            dialog.setTextFinalMessage((type.equalsIgnoreCase("invoice") ? "Invoice" : "Diagnostics report")
                                    + " successfully texted and synchronized to the Command Center.", R.color.light_green);
                            dialog.showDoneButton(true);
                            showToast("Text sent successfully");
                        } else {
                            showSmsFailed();
                        }
                    }
                });
    }

    /**
     * Shared by a failed row sync, a network error and an unexpected reply; it marks only the
     * third step red and leaves the earlier ticks as they were.
     */
    private void showSmsFailed() {
        dialog.setThirdTickRed();
        dialog.showDoneButton(true);
        Toast.makeText(getActivity(), "Text sending failed", Toast.LENGTH_LONG).show();
    }
}
