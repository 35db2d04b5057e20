/*
 * Shows the invoices stored locally for one customer, optionally narrowed to a service or billing
 * location, and routes each row action to viewing, editing, emailing, texting, PDF download or
 * sync. The list is loaded from the local "hvac" database on an io thread and bound to
 * InvoiceListAdapter on the main thread. The fragment passes itself as the SimpleCallback to the
 * adapter and to the sync and download helpers, so every result returns through simpleCallBack. A
 * successful sync or download reloads the list by calling setAdapter again, and a failure shows a
 * retry button that repeats the same operation.
 */
package com.britevio.phoneApp.invoice;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportDownload;
import com.britevio.phoneApp.sync.CustomerReportPDFDownload;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.WebviewForPDF;
import com.britevio.view.dialog.InvoiceForceSyncDialog;
import com.britevio.view.dialog.TempDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Most fields are copied from the navigation arguments in onCreate and forwarded unchanged in the
 * bundles built for every screen this list opens.
 */
public class InvoiceListFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    FragmentInvoiceListBinding binding;

    /**
     * Holds one JSONObject per invoice row, keyed by column name. fetchData replaces it with a new
     * list on each load, and setAdapter hands the new list to the adapter.
     */
    ArrayList<JSONObject> dataList= new ArrayList<>();
    String CustomerID, LocationID, billingLocationID;
    InvoiceListAdapter adapter;
    /**
     * A value of 0 limits the query to invoices created on or after the current date. It is read
     * from the Dealer singleton in onViewCreated before the first load.
     */
    int allowTechToPastInvoice = 0;
    /**
     * cloudCount holds the value returned by refreshSyncButtons during the last load.
     * showMainOptions uses it to label the sync entry.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0, cloudCount = 0;
    /**
     * Acts as a bit-like switch: 1 allows email only, 2 allows SMS only, 3 allows both, and any
     * other value allows neither.
     */
    int DoNotEmailFlag = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing int arguments read as 0, and missing strings read as null. A null
        // billingLocationID narrows the location filter in fetchData to a single location.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            DoNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("Invoice");
        initBackButton();

        initOptionMenu().setOnClickListener(this::showMainOptions);
        // This must come before setAdapter, because fetchData reads the flag to decide whether to
        // add the date filter.
        allowTechToPastInvoice = Dealer.getInstance(getActivity()).getAllowTechToPastInvoice();

        binding.rvInvoiceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvInvoiceList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        binding.rvInvoiceList.setItemAnimator(new DefaultItemAnimator());

        setAdapter();
        setActiveCustomerPage();
    }

    /**
     * Records this screen as the customer's active page by copying every navigation argument and
     * tagging it with PageName "InvoiceList".
     */
    private void setActiveCustomerPage(){
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putString("PageName","InvoiceList");
        Utls.setCustomerActivePage(requireContext(),bundle);
    }

    /**
     * Loads the list off the main thread, then swaps list and "no results" visibility on the main
     * thread according to the row count. When the count is 0, no new adapter is created, so the
     * list view stays hidden.
     */
    private void setAdapter() {
        showView(binding.progressBar);
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(fetchData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                // This runs on the io thread, not the main thread. An error emitted here reaches the
                // error handler of the subscribe call on the main thread.
                hideView(binding.progressBar);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // The Observable is untyped, so the emitted row count must be cast back to int
                    // before it can be compared.
                    if ((int) count == 0) {
                        binding.rvInvoiceList.setVisibility(View.GONE);
                        binding.tvNoResults.setVisibility(View.VISIBLE);
                    } else {
                        binding.rvInvoiceList.setVisibility(View.VISIBLE);
                        binding.tvNoResults.setVisibility(View.GONE);
                        // A new adapter is built on each reload rather than updated in place,
                        // because fetchData has replaced dataList with a new object.
                        adapter = new InvoiceListAdapter(getActivity(), dataList, InvoiceListFragment.this);
                        binding.rvInvoiceList.setAdapter(adapter);
                    }
                    hideView(binding.progressBar);
                }, throwable -> {
                    throwable.printStackTrace();
                    hideView(binding.progressBar);
                });
    }

    /**
     * Reads the invoice rows for CustomerID into dataList and returns their count. It runs on the
     * io thread started by setAdapter.
     */
    private Integer fetchData() {
        dataList = new ArrayList<>();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        ArrayList<String> args = new ArrayList<>();
        // The computed WebSynchFlag is 1 only when the row's own WebSynchFlag is set and each
        // signature or initials field that holds data has its sync status set. An empty or NULL
        // field counts as 1. Example: SatisfactorySignature is empty (1), AuthenticationSignature
        // is present with sync status 0, and the rest are 1, so the result is 0.
        String query = "SELECT ID,InvoiceID,InvoiceNo,BillingTerms,CreatedDate,TechnicianName,AddByUName,InvoiceStatus,PaymentMethod,Amount,DownPayment,EmailSendFlag,IsComplete,IsServiceAgreement,DataStatus,LastSyncDate," +
                "((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND " +
                "(CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND " +
                "(CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND " +
                "(CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND " +
                "WebSynchFlag) AS WebSynchFlag FROM hvac_inv_invoice_master WHERE CustomerID=?";
        args.add(String.valueOf(CustomerID));

        // Example: LocationID "L1" with a null billingLocationID gives args [CustomerID, "L1"].
        // With a billingLocationID of "B1", rows at either "L1" or "B1" match. An empty or null
        // LocationID drops the location filter entirely.
        if (LocationID != null && !LocationID.isEmpty()) {
            if (billingLocationID == null) {
                query += " AND ServiceLocationID = ?";
                args.add(LocationID);
            } else {
                query += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }
        }
        if (allowTechToPastInvoice == 0) {
            // Compares only the date part of CreatedDate against the string from
            // InvoiceUtls.getCurrentDate, so invoices created earlier today still match.
            query += " AND Date(CreatedDate) >= '" + InvoiceUtls.getCurrentDate() + "'";
        }
        // Newest invoices come first, and the adapter shows rows in this order.
        query += " ORDER BY CreatedDate DESC";

        Cursor cursor = db.rawQuery(query, args.toArray(new String[0]));

        int column = cursor.getColumnCount();
        while (cursor.moveToNext()) {

            JSONObject obj = new JSONObject();
            for (int i = 0; i < column; i++) {
                try {
                    // Every column is read as a string, including numeric ones such as Amount and
                    // WebSynchFlag. Callers therefore compare values as strings, as reportSync
                    // does with "1".
                    String value = cursor.getString(i);

                    if (value == null) {
                        value = "";
                    }
                    obj.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If reading a column throws, the rest of that row's columns are skipped, but
                    // the partial row is still added below.
                    break;
                }
            }
            dataList.add(obj);
        }
        cursor.close();
        db.close();
        // Runs after the database is closed. The stored count feeds the label of the sync entry in
        // showMainOptions.
        cloudCount = refreshSyncButtons("Invoice",LocationID,LocationPID);

        return dataList.size();
    }


    @Override
    public void onClick(View v) {

        v.getId();
    }


    /**
     * Builds the overflow menu in code as a popup with two text entries. It is anchored below the
     * menu button and shifted 100 pixels to the left.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow popupWindow = new PopupWindow(getActivity());

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(25, 10, 25, 10);
        linearLayout.setBackgroundResource(R.drawable.popup_layout_shade);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        // Set margins
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        // The layout params were just assigned, so this cast yields the same
        // LinearLayout.LayoutParams object with margins added.
        layoutParams1.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = 5;
        layoutParams2.bottomMargin = 5;


        TextView mInvCreate = new TextView(getActivity());
        mInvCreate.setTextSize(16);
        mInvCreate.setText("Create Invoice");
        mInvCreate.setLayoutParams(layoutParams2);
        mInvCreate.setPadding(2, 5, 2, 5);
        linearLayout.addView(mInvCreate);

        mInvCreate.setOnClickListener(view -> {
            popupWindow.dismiss();
            // When IsInvoiceExistInLocation reports an existing invoice for this customer and
            // location, the user picks one on the select screen instead. That screen receives the
            // schedule ID and the IsFrom and IsDowlinvAppmtSync flags. Otherwise a new invoice is
            // created right away.
            if(InvoiceUtls.IsInvoiceExistInLocation(getContext(),CustomerID,LocationID, 1)){
                int scheduleID = InvoiceUtls.getScheduleID(getContext(), CustomerID, LocationID);
                Bundle bundle = new Bundle();
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
                bundle.putInt("IsFrom", 2);
                bundle.putInt("ScheduleID", scheduleID);
                bundle.putInt("IsDowlinvAppmtSync", 1);

                Navigation.findNavController(requireView())
                        .navigate(R.id.action_invoiceList_to_selectInvoiceFragment,bundle);
            }
            else {
                createInvoice();
            }
        });

        TextView mDloadMailTxt = new TextView(getActivity());
        mDloadMailTxt.setPadding(2, 5, 2, 5);
        mDloadMailTxt.setTextSize(16);
        // Set the text and layout parameters for mDloadMailTxt

        if (cloudCount == 0) {
            mDloadMailTxt.setText("Sync");
        } else {
            mDloadMailTxt.setText("Download (" + cloudCount + ") More Records");
        }
        mDloadMailTxt.setLayoutParams(layoutParams2);

// Add the TextView to the LinearLayout
        linearLayout.addView(mDloadMailTxt);
        setRegularFont(mInvCreate, mDloadMailTxt);
        mDloadMailTxt.setOnClickListener(view -> {
            popupWindow.dismiss();
            tableSync();
        });






        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setElevation is called after the popup is already showing.
        popupWindow.showAsDropDown(v,-100,0, Gravity.CENTER);
        popupWindow.setElevation(10);

    }

    /**
     * Saves the customer and location to the shared "sharedPreferenceCustomer" preferences, then
     * creates the invoice through InvoiceUtls. The returned number is stored under "InvoiceID" and
     * passed to the invoice view screen.
     */
    private void createInvoice() {
        SharedPreferences preferences = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CustomerID", CustomerID);
        editor.putString("LocationID", LocationID);
        editor.apply();

        String invoiceNo = InvoiceUtls.createInvoice(getContext(), 0,"NEXT", 0);

        //save createdInvoiceID
        editor.putString("InvoiceID", invoiceNo);
        editor.apply();

        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("InvoiceID", invoiceNo);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);

        Navigation.findNavController(requireView())
                .navigate(R.id.action_invoiceList_to_invoiceViewFragment,bundle);
    }

    /**
     * Shows the progress dialog with a message, then starts a full customer refresh. Its result
     * returns to simpleCallBack under "CustomerTableSync".
     */
    private void tableSync() {
        setDialog();
        rowSync("Synchronizing All Invoices, Equipment and Service Agreements");
        new CustomerTableSync(getActivity(), this, CustomerID,
                CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "Invoice").downloadRefresh();
    }

    /**
     * resp is the PDF file name reported by the PDF download. On API levels above Q, the file is
     * opened in the app's own WebviewForPDF activity from the customer PDF folder. On older
     * levels, it is copied to app external storage and offered to an outside viewer through a
     * FileProvider content URI.
     */
    public void showPdf(String resp) {

        try {
            if (resp != null) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    String path = Utls.getCustomerPDFPath(getActivity());
                    String actualPath = path + resp;
                    Intent intent = new Intent(getActivity(), WebviewForPDF.class);
                    intent.putExtra("File_Name", resp);
                    intent.putExtra("File_Path", actualPath);
                    startActivity(intent);

                } else {
                    MimeTypeMap map = MimeTypeMap.getSingleton();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String path = getTempFilePath(resp, Utls.getCustomerPDFPath(getActivity()));

                    // fileExt returns the extension with its leading dot, so substring(1) strips
                    // it. Example: ".pdf" becomes "pdf" for the MIME type lookup.
                    String ext = fileExt(path).substring(1);
                    Log.e("uploadfile", path + " ext: " + fileExt(path).substring(1));

                    String type = map.getMimeTypeFromExtension(ext);
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)), type);
                    // Must follow setDataAndType, because the activity query inside depends on the
                    // intent's data and type.
                    grandReadUriPermission(intent, FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(path)));
                    File file = new File(path);

                    // The existence check is made on the copied destination file. A failed copy in
                    // getTempFilePath therefore ends in the "PDF not found" toast.
                    if (file.exists()) {

                        Log.e("uploadFile", "File exists");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("No supporting application available in your device to open/view this " +
                                            "file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                            );
                            builder.show();
                        }
                    } else {
                        showToast("PDF not found ! ");
                    }
                }
            } else {
                showToast("PDF not found!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Some error occured!");
        }
    }


    /**
     * Grants read and write access on the content URI to each package that has an activity able to
     * handle the intent, so whichever viewer the user picks can open the file.
     */
    public void grandReadUriPermission(Intent intent, Uri uriFilePath) {
        List<ResolveInfo> resInfoList = getActivity().getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().getApplicationContext().grantUriPermission(packageName, uriFilePath, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Returns the lower-cased extension including its dot, after removing any query string and
     * anything from a '%' or '/' onward. Example: "/x/Inv.PDF?v=2" becomes "/x/Inv.PDF", then
     * ".PDF", then ".pdf". A path with no dot returns null.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }

        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    /**
     * Copies Path + file_name into the CustomerPDF folder under the app's external files directory
     * and returns the copy's path. No separator is inserted between Path and file_name.
     */
    private String getTempFilePath(String file_name, String Path) {

        String temppath = Path + file_name;
        File sourcePath = new File(temppath);
        Log.i("WhyUsPdf", "Source: " + sourcePath);
        if (sourcePath.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }
        final String destPath = getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/CustomerPDF/" + file_name.trim();
        File destinationPath = new File(destPath);
        Log.e("parent directory", destinationPath.getParent().toString());
        File desti = new File(getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/CustomerPDF/");

        // Every existing entry in the folder is deleted before the copy, so the folder holds at
        // most the file being opened.
        if (desti.isDirectory()) {
            String[] listFile = desti.list();
            for (int i = 0; i < listFile.length; i++) {
                new File(desti, listFile[i]).delete();
            }
        }

        try {
            FileUtils.copyFile(sourcePath, destinationPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return destPath;
    }

    /**
     * Opens the email screen only when DoNotEmailFlag is 1 or 3. Otherwise it shows the
     * do-not-email alert.
     */
    private void sentEmail(JSONObject invObj) {
        try {
            if (DoNotEmailFlag == 1 || DoNotEmailFlag == 3) {
                Bundle bundle = new Bundle();
                // Copies InvoiceID into ReportID on the row object itself, so the serialized
                // reportObj below carries it as well.
                invObj.put("ReportID", invObj.getString("InvoiceID"));
                bundle.putString("type", "invoice");
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putString("ReportID", invObj.getString("InvoiceID"));
                bundle.putString("billingLocationID", billingLocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putString("reportObj", invObj.toString());
                //Navigate to Email Page.
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceList_to_emailFragment,bundle);
            } else {
                new TempDialog().alertDoNotEmail(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors sentEmail for SMS and allows it only when DoNotEmailFlag is 2 or 3. Example: a flag
     * of 3 permits both actions, and 0 permits neither.
     */
    private void sentSms(JSONObject invObj) {
        try {
            if (DoNotEmailFlag == 2 || DoNotEmailFlag == 3) {
                Bundle bundle = new Bundle();
                invObj.put("ReportID", invObj.getString("InvoiceID"));
                bundle.putString("type", "invoice");
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putString("ReportID", invObj.getString("InvoiceID"));
                bundle.putString("billingLocationID", billingLocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putString("reportObj", invObj.toString());
                //Navigate to Sms Page.
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceList_to_smsFragment,bundle);
            } else {
                new TempDialog().alertDoNotSMS(getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A status of 1000 selects the row-action branch: requestCode names the action, and response
     * is an invoice row as JSON. Any other status is a helper's result, where 1 means success and
     * any other value shows a retry button that repeats the request.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        if (status == 1000) {
            try {
                JSONObject obj = new JSONObject(response.toString());
                if (requestCode.equalsIgnoreCase("InvoiceDownload")) {
                    // setDialog is called before each background action here, so the helper's
                    // later result can dismiss it or offer a retry.
                    setDialog();
                    downloadReport(obj);
                } else if (requestCode.equalsIgnoreCase("InvoiceView")) {
                    viewInvoice(obj.getString("InvoiceID"));
                } else if (requestCode.equalsIgnoreCase("InvoiceEdit")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Do you want to edit this invoice?");
                    builder.setPositiveButton("Yes", (di, i) -> {
                        try {
                            SharedPreferences preferences = getContext().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("InvoiceID", obj.getString("InvoiceID"));
                            editor.apply();
                            Bundle bundle = new Bundle();
                            bundle.putString("CustomerID", CustomerID);
                            bundle.putString("LocationID", LocationID);
                            bundle.putInt("CustomerPID", CustomerPID);
                            bundle.putInt("LocationPID", LocationPID);
                            bundle.putInt("IsPrimary", IsPrimary);
                            bundle.putString("InvoiceID", obj.getString("InvoiceID"));
                            bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
                            bundle.putBoolean("isInvoiceEdit", true);

                            Navigation.findNavController(requireView())
                                    .navigate(R.id.action_invoiceList_to_invoiceViewFragment,bundle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    builder.setNegativeButton("No", (di, i) -> {
                        di.dismiss();
                    });

                    builder.show();
                } else if (requestCode.equalsIgnoreCase("InvoiceEmail")) {

                    sentEmail(obj);
                } else if (requestCode.equalsIgnoreCase("InvoiceSMS")) {
                    sentSms(obj);
                } else if (requestCode.equalsIgnoreCase("InvoicePDF")) {

                    setDialog();
                    // The PDF is requested by the row's local ID column, not by its InvoiceID.
                    downloadPDF(obj.getString("ID"));
                } else if (requestCode.equalsIgnoreCase("InvoiceSync")) {

                    setDialog();
                    reportSync(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (requestCode.equalsIgnoreCase("CustomerReportDownload")) {
                if (status == 1) {
                    // A successful download reloads the list from the database, so the new data
                    // and sync state appear.
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    // The retry listener rebuilds the row from response. On failure, the helper
                    // must therefore pass the original row JSON back as the response.
                    btnRetry.setOnClickListener(v -> {
                        try {
                            JSONObject reportData = new JSONObject(response.toString());
                            setButtonVisibility(View.INVISIBLE);
                            downloadReport(reportData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } else if (requestCode.equalsIgnoreCase("CustomerTableSync")) {
                if (status == 1) {
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    btnRetry.setOnClickListener(v -> {
                        setButtonVisibility(View.INVISIBLE);
                        tableSync();
                    });
                }
            } else if (requestCode.equalsIgnoreCase("CustomerReportRowSync")) {
                if (status == 1) {
                    setAdapter();
                    dismissDialog();
                } else {
                    setButtonVisibility(View.VISIBLE);
                    btnRetry.setOnClickListener(v -> {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            setButtonVisibility(View.INVISIBLE);
                            reportSync(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } else if (requestCode.equalsIgnoreCase("CustomerReportPDFDownload")) {
                if (status == 1) {
                    dismissDialog();
                    // On success, response is the file name that showPdf resolves against the
                    // customer PDF folder.
                    showPdf(response.toString());
                } else {
                    try {
                        // On failure, response is the report ID. It is captured once so the retry
                        // can request the same PDF again.
                        String ID = response.toString();
                        setButtonVisibility(View.VISIBLE);
                        btnRetry.setOnClickListener(v -> {
                            try {
                                downloadPDF(ID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens the invoice view screen read-only by setting isInvoiceView. The edit path reuses the
     * same destination with isInvoiceEdit instead.
     */
    private void viewInvoice(String invID) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("CustomerID", CustomerID);
            bundle.putString("LocationID", LocationID);
            bundle.putInt("CustomerPID", CustomerPID);
            bundle.putInt("LocationPID", LocationPID);
            bundle.putInt("IsPrimary", IsPrimary);
            bundle.putString("InvoiceID", invID);
            bundle.putInt("DoNotEmailFlag", DoNotEmailFlag);
            bundle.putBoolean("isInvoiceView", true);

            Navigation.findNavController(requireView())
                    .navigate(R.id.action_invoiceList_to_invoiceViewFragment,bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog text, then starts the PDF download. Its result comes back as
     * "CustomerReportPDFDownload".
     */
    private void downloadPDF(String ReportId) {
        try {
            rowSync("Downloading PDF");
            new CustomerReportPDFDownload(getActivity(), this, CustomerID,
                    CustomerPID, LocationPID, LocationID, 1, ReportId).createRetrofitPDFDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses between a force-sync dialog and a normal row sync. The force-sync dialog receives
     * the row's LastSyncDate along with its identifiers. A normal row sync reports back as
     * "CustomerReportRowSync", whose retry calls this method again with the same row.
     */
    private void reportSync(JSONObject obj) {
        try {
            //WebSync Flag =1 means that invoice is sync
            //Dealer Setting for Allow Technician to Overwrite Invoice Version Mismatch
            if (obj.getString("WebSynchFlag").equalsIgnoreCase("1")
                    && Dealer.getInstance(requireContext()).getIsAllowTechInvOvrwrite() == 1) {
                //force Sync
                InvoiceForceSyncDialog alert = new InvoiceForceSyncDialog(requireContext(),
                        requireActivity(), obj.getString("ID"),
                        obj.getString("InvoiceID"), CustomerID, LocationID, CustomerPID, LocationPID,
                        billingLocationID, obj.getString("LastSyncDate"), IsPrimary,
                        obj.getString("InvoiceNo"));
                alert.show();
            } else {
                rowSync("Synchronizing Invoice #" + obj.getString("InvoiceNo"));
                new CustomerReportRowSync(getActivity(), obj, this, CustomerID,
                        CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "invoice", obj.getString("InvoiceID")).rowSync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the server copy of one invoice. The result returns as "CustomerReportDownload",
     * where success reloads the list and failure offers a retry with the same row.
     */
    private void downloadReport(JSONObject obj) {
        try {
            rowSync("Synchronizing Invoice #" + obj.getString("InvoiceNo"));
            new CustomerReportDownload(getActivity(), obj, this, CustomerID,
                    CustomerPID, LocationPID, LocationID, IsPrimary, "invoice").downloadReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
