/*
 * Shows the files recorded for one customer, optionally narrowed to a location and its billing
 * location, as a list read from the local hvac_customer_image table. Loading runs on an io thread
 * through an Rx observable that fills a fresh list, and the main-thread subscriber swaps it into
 * dataList, which the inner adapter reads for every row. The toolbar menu leads to an add-file
 * screen or a whole-table sync. Each row offers download, view, sync or delete depending on its
 * DataStatus and owner. The sync and download helpers report back through simpleCallBack, which
 * reloads on status 1 or arms the retry button otherwise.
 */
package com.britevio.phoneApp.customerFiles;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentCustomerFilesBinding;
import com.britevio.p3phoneapp.databinding.ItemCustomerFilesListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportDownload;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SimpleCallback so that every sync and download helper it builds can be handed this
 * fragment; the request code each one reports selects a branch in simpleCallBack.
 */
public class CustomerFilesListFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

    /**
     * Argument keys for the customer context; addFile writes the same keys back so the add screen
     * reads its values under identical names.
     */
    private static final String ARG_CustomerID = "CustomerID";
    private static final String ARG_LocationID = "LocationID";
    private static final String ARG_billingLocationID = "billingLocationID";
    private static final String ARG_CustomerPID = "CustomerPID";
    private static final String ARG_LocationPID = "LocationPID";

    /**
     * Customer context set from the arguments in onCreate, passed unchanged to every sync helper
     * and used as the filter in fetchData.
     */
    String CustomerID;
    String LocationID;
    String billingLocationID;
    String LocationName;
    /**
     * Bundle.getInt returns 0 for a missing key, so these stay 0 whether the arguments are absent
     * or just lack the key.
     */
    int CustomerPID = 0;
    int LocationPID = 0;
    int IsPrimary = 0;
    FragmentCustomerFilesBinding binding;
    FilesAdapter adapter;


    /**
     * The list the adapter reads on every bind and count; the load subscriber replaces the
     * reference rather than editing the contents.
     */
    ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
    /**
     * Written by fetchData on an io thread and read by the subscriber on the main thread; volatile
     * makes the new reference visible across the two threads.
     */
    private volatile ArrayList<JSONObject> loadedList = new ArrayList<JSONObject>();

    public CustomerFilesListFragment() {
        // Required empty public constructor
    }


    /**
     * Attaches an empty argument bundle, so onCreate sees non-null arguments with no keys: the
     * string fields become null, LocationName becomes "" and the ints read as 0.
     */
    public static CustomerFilesListFragment newInstance(String param1, String param2) {
        CustomerFilesListFragment fragment = new CustomerFilesListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LocationName uses a "" default, so it is never null once arguments exist; deleteFile
        // puts it into the audit text.
        if (getArguments() != null) {
            CustomerID = getArguments().getString(ARG_CustomerID);
            LocationID = getArguments().getString(ARG_LocationID);
            billingLocationID = getArguments().getString(ARG_billingLocationID);
            CustomerPID = getArguments().getInt(ARG_CustomerPID);
            LocationPID = getArguments().getInt(ARG_LocationPID);

            LocationName = getArguments().getString("LocationName", "");

            IsPrimary = getArguments().getInt("IsPrimary");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field because initUI, the load subscriber and loadData's error path all reach
        // its views after inflation.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_files, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here and not in onCreateView because the setup touches the bound views and later
        // navigation needs requireView.
        initUI();
    }

    private void initUI() {
        setTitle("Upload File");
        initBackButton();

        // The view returned by initOptionMenu opens the popup with Add File and Sync on each
        // click.
        initOptionMenu().setOnClickListener(v -> {
            showMainOptions(v);


        });


        binding.rvCustomerFiles.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvCustomerFiles.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvCustomerFiles.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the signed-in technician's ID as text; showOptions compares it with
        // each row's TechnicianID to decide whether Delete appears.
        adapter = new FilesAdapter("" + Technician.getInstance(getActivity()).getID());
        binding.rvCustomerFiles.setAdapter(adapter);

        // loadData returns at once, because the query runs on an io thread, so the active page is
        // recorded without waiting for rows.
        loadData();

        setActiveCustomerPage();

    }

    private void setActiveCustomerPage() {
        Bundle activePageData = new Bundle();
        // Copies every fragment argument and then tags it with PageName "UploadFile", so the
        // stored page data carries the full customer context.
        activePageData.putAll(getArguments());
        activePageData.putString("PageName", "UploadFile");
        Utls.setCustomerActivePage(requireContext(), activePageData);
    }


    /**
     * Builds the two-entry popup in code each time it opens; each entry dismisses the window
     * before acting, so the popup is gone before navigation or the sync progress appears.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow window = new PopupWindow(getActivity());


        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = 25;
        layout.setPadding(padding, 10, padding, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        params.setMargins(10, 10, 10, 10);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params1.topMargin = 5;
        params1.bottomMargin = 5;

        TextView tv1 = new TextView(getActivity());
        tv1.setTextSize(16);
        tv1.setText("Add File");
        tv1.setPadding(2, 5, 2, 5);
        tv1.setLayoutParams(params1);
        layout.addView(tv1);
        tv1.setOnClickListener(v1 -> {
            window.dismiss();

            addFile();
        });

        TextView tv2 = new TextView(getActivity());
        tv2.setTextSize(16);
        tv2.setText("Sync");
        tv2.setPadding(2, 5, 2, 5);
        tv2.setLayoutParams(params1);
        layout.addView(tv2);
        tv2.setOnClickListener(v1 -> {
            window.dismiss();
            tableSync();
        });


        setRegularFont(tv1, tv2);

        window.setContentView(layout);
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Displaying the popup at the specified location, + offsets.
        window.showAsDropDown(v, -100, 0, Gravity.CENTER);
        window.setElevation(10);
    }


    /**
     * Forwards the same customer context under the same keys plus IsPrimary; LocationName is not
     * forwarded.
     */
    private void addFile() {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CustomerID, CustomerID);
        bundle.putString(ARG_LocationID, LocationID);
        bundle.putString(ARG_billingLocationID, billingLocationID);
        bundle.putInt(ARG_CustomerPID, CustomerPID);
        bundle.putInt(ARG_LocationPID, LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);

        Navigation.findNavController(requireView()).navigate(R.id.action_customerFilesFragment_to_customerFilesAddFragment, bundle);
    }


    /**
     * Shows the "Synchronizing Files" message first and then starts a row sync for this row's
     * ImageID under "customer_files". If the row has no ImageID, getString throws after rowSync
     * has already run, and the exception is only printed.
     */
    private void reportSync(JSONObject object) {
        try {
            rowSync("Synchronizing Files");
            CustomerReportRowSync reportRowSync = new CustomerReportRowSync(getActivity(), object, this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "customer_files", object.getString("ImageID"));
            reportRowSync.rowSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the whole CustomerImage table. The retry button set in simpleCallBack's
     * CustomerTableSync branch calls this again, so a retry repeats the full sync.
     */
    private void tableSync() {
        rowSync("Synchronizing All Files");
        CustomerTableSync customerTableSync = new CustomerTableSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "CustomerImage");
        customerTableSync.downloadRefresh();
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }


    /**
     * The observable emits fetchData's row count, but the subscriber ignores that value and reads
     * loadedList, which fetchData has already set before it returns.
     */
    private void loadData() {
        Observable.create(subscriber -> {
                    try {
                        subscriber.onNext(fetchData());
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // Hides the progress bar on the failure path too, so a failed query does
                        // not leave it showing.
                        subscriber.onError(e);
                        hideView(binding.progressBar);

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Swaps the reference in one step; the adapter reads dataList again at bind
                    // time, so the new rows show after the notify that follows.
                    dataList = loadedList;
                    notifyAdapter();
                    // An empty list hides the list and shows tvNoResults.
                    if (dataList.isEmpty()) {
                        binding.rvCustomerFiles.setVisibility(View.GONE);
                        binding.tvNoResults.setVisibility(View.VISIBLE);
                    } else {
                        binding.rvCustomerFiles.setVisibility(View.VISIBLE);
                        binding.tvNoResults.setVisibility(View.GONE);
                        notifyAdapter();
                    }
                    hideView(binding.progressBar);

                });
    }

    /**
     * Runs on an io thread. It fills a new list rather than clearing the old one, and the
     * subscriber swaps it into dataList on the main thread, so the adapter keeps reading the
     * previous list until then.
     * Returns the row count; the subscriber chooses between the list and the "no results" view
     * from the swapped-in list.
     */
    private Integer fetchData() {
        ArrayList<JSONObject> rows = new ArrayList<>();

        ArrayList<String> queryArgs = new ArrayList<>();
        // Every selected column becomes a JSON key of the same name, so the adapter's lookups of
        // DataStatus, CustomFileName, ImageName, CreatedDate, UserID and TechnicianID depend on
        // this column list.
        String QueryString = "SELECT customer.ID,customer.CreatedDate,customer.ImageName,customer.ImageID, " +
                "customer.UserID, customer.TechnicianID, customer.CustomFileName," +
                "customer.WebSynchFlag,customer.DataStatus,customer.LastSyncDate from hvac_customer_image as customer " +
                " WHERE CustomerID = ?";
        queryArgs.add(String.valueOf(CustomerID));
        // A null or empty LocationID means every location of the customer. For example, LocationID
        // "L1" with a null billingLocationID adds "AND LocationID = ?" with args [customer, L1].
        // With billingLocationID "B1", it adds the OR clause with args [customer, L1, B1].
        if (LocationID != null && !LocationID.equals("")) {

            if (billingLocationID == null) {
                QueryString += " AND LocationID = ?";
                queryArgs.add(LocationID);

            } else {
                QueryString += " AND (LocationID = ? OR LocationID = ?)";
                queryArgs.add(LocationID);
                queryArgs.add(billingLocationID);

            }
        }

        // Newest first, so position 0 in the list holds the most recent CreatedDate.
        QueryString += " ORDER BY CreatedDate DESC";

        // The placeholders appear in the same order the values were added to queryArgs, which
        // keeps each value bound to its condition.
        Cursor c = getDataBase().rawQuery(QueryString, queryArgs.toArray(new String[0]));

        int columnCount = c.getColumnCount();


        while (c.moveToNext()) {

            JSONObject jsonObject = new JSONObject();

            // Every column is copied as a string, with SQL NULL stored as "", so
            // CustomFileName.isEmpty() in the adapter also covers rows with no custom name.
            for (int i = 0; i < columnCount; i++) {
                try {
                    String cValue = c.getString(i);

                    if (cValue == null) cValue = "";
                    jsonObject.put(c.getColumnName(i), cValue);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failing column stops the copy for that row, but the partly filled object
                    // is still added, and later key lookups on it will throw.
                    break;
                }
            }

            rows.add(jsonObject);
        }
        c.close();
        // The cursor is closed before the database so that no open cursor is left on a closed
        // connection.
        closeDataBase();

        // Publishes the finished list only after the whole cursor is read, so the main thread
        // never sees a half-filled list.
        loadedList = rows;
        return rows.size();
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Request codes match regardless of case, and status 1 means success: the list reloads and
        // the progress dialog closes. Any other status shows the retry button, and each failure
        // replaces its click listener, so only the latest failure's action runs. Unknown codes are
        // ignored.
        if (requestCode.equalsIgnoreCase("CustomerReportDownload")) {
            if (status == 1) {
                loadData();
                dismissDialog();

            } else {
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(v -> {
                    try {
                        // The retry rebuilds the row from the response's text, so it needs that
                        // text to be a JSON object. If parsing fails, the exception is printed
                        // before the hide call, and the retry button stays visible.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        setButtonVisibility(View.INVISIBLE);
                        downloadReport(jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else if (requestCode.equalsIgnoreCase("CustomerReportRowSync")) {
            if (status == 1) {
                loadData();
                dismissDialog();

            } else {
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(v -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        setButtonVisibility(View.INVISIBLE);
                        reportSync(jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else if (requestCode.equalsIgnoreCase("CustomerTableSync")) {
            // A table sync retry needs no payload, so it hides the button and calls tableSync
            // directly.
            if (status == 1) {
                loadData();
                dismissDialog();

            } else {
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(v -> {

                    setButtonVisibility(View.INVISIBLE);

                    tableSync();
                });
            }
        }
    }

    /**
     * An inner class, so it reads the enclosing fragment's dataList field on each call and always
     * sees the latest list that loadData swapped in.
     */
    public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {
        String TechnicianId;
        private LayoutInflater layoutInflater;


        public FilesAdapter(String TechnicianId) {
            this.TechnicianId = TechnicianId;

        }

        @Override
        public FilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Creates the inflater once, from the first parent's context, and reuses it for every
            // later row.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }

            ItemCustomerFilesListBinding binding = DataBindingUtil.inflate(layoutInflater,
                    R.layout.item_customer_files_list, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(FilesAdapter.ViewHolder holder, int position) {

            try {
                // Values are read as strings, so DataStatus compares as text. A missing key throws
                // JSONException; the catch below only prints it, and the holder keeps whatever
                // views it had before.
                String DataStatus = dataList.get(position).getString("DataStatus");
                String CustomFileName = dataList.get(position).getString("CustomFileName");
                String ImageName = dataList.get(position).getString("ImageName");

                // Prefers the custom name. For example, CustomFileName "" with ImageName "a.jpg"
                // shows "a.jpg", while CustomFileName "Invoice" shows "Invoice".
                String Filename = (CustomFileName.isEmpty()) ? ImageName : CustomFileName;


                // Reformats the stored SQL date into an abbreviated month, the day, the year and a
                // 12-hour time with an AM/PM marker.
                holder.binding.tvDateTime.setText(Utls.formateDateFromSQL("MMM d, yyyy h:mm a",
                        dataList.get(position).getString("CreatedDate")));
                holder.binding.tvUploadedBy.setText(dataList.get(position).getString("UserID"));

                holder.binding.tvFileName.setText(Filename);

                // DataStatus "1" gets the download icon, and its click downloads the file. Any
                // other value gets the overflow icon, which opens showOptions. The icon and the
                // click use the same test, so they always agree.
                if (DataStatus.equalsIgnoreCase("1")) {
                    holder.binding.ivOptions.setImageResource(R.drawable.icon_customer_details_row_download);
                } else {
                    holder.binding.ivOptions.setImageResource(R.drawable.ic_baseline_more_vert_grey_24);
                }


                // The listener keeps the position from bind time and looks up dataList when
                // clicked, so it reads whichever list is current at that moment.
                holder.binding.ivOptions.setOnClickListener(v -> {

                    if (DataStatus.equalsIgnoreCase("1")) {
                        downloadReport(dataList.get(position));
                    } else {
                        showOptions(v, position);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Built like the main menu, with View and Sync on every row and Delete only for rows the
         * current technician created; any exception while building leaves whatever entries were
         * already added.
         */
        private void showOptions(View v, int position) {
            v.setFocusable(true);
            final PopupWindow window = new PopupWindow(getActivity());


            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = 25;
            layout.setPadding(padding, 10, padding, 10);
            layout.setBackgroundResource(R.drawable.popup_layout_shade);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            params.setMargins(10, 10, 10, 10);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params1.topMargin = 5;
            params1.bottomMargin = 5;


            try {
                TextView tv1 = new TextView(getActivity());
                tv1.setTextSize(16);
                tv1.setText("View");
                tv1.setPadding(2, 5, 2, 5);
                tv1.setLayoutParams(params1);
                layout.addView(tv1);
                tv1.setOnClickListener(v1 -> {

                    // Opens the file before dismissing; openFile shows its own "File not Found!"
                    // toast on failure.
                    openFile(dataList.get(position));
                    window.dismiss();
                });


                TextView tv2 = new TextView(getActivity());
                tv2.setTextSize(16);
                tv2.setText("Sync");
                tv2.setPadding(2, 5, 2, 5);
                tv2.setLayoutParams(params1);
                layout.addView(tv2);
                tv2.setOnClickListener(v1 -> {

                    reportSync(dataList.get(position));
                    window.dismiss();
                });

                // The case-insensitive text comparison matches the adapter's TechnicianId string
                // against the row's TechnicianID column value.
                if (TechnicianId.equalsIgnoreCase(dataList.get(position).getString("TechnicianID"))) {

                    TextView tv3 = new TextView(getActivity());
                    tv3.setTextSize(16);
                    tv3.setText("Delete");
                    tv3.setPadding(2, 5, 2, 5);
                    tv3.setLayoutParams(params1);
                    layout.addView(tv3);
                    tv3.setOnClickListener(v1 -> {
                        window.dismiss();
                        deleteFile(dataList.get(position));
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            window.setContentView(layout);
            window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Displaying the popup at the specified location, + offsets.
            window.showAsDropDown(v, -100, 0, Gravity.CENTER);
            window.setElevation(10);


        }

        /**
         * Holds the row binding so onBindViewHolder can set the views without looking them up
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemCustomerFilesListBinding binding;

            public ViewHolder(ItemCustomerFilesListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }


    /**
     * Reads the fields before building the dialog so the Yes handler uses these captured values.
     * JSONObject.getInt turns the stored text "0" or "1" into a number; a non-numeric value
     * throws, and then no dialog appears.
     */
    private void deleteFile(JSONObject jsonObject) {
        try {
            String ImageName = jsonObject.getString("ImageName");
            String ImageID = jsonObject.getString("ImageID");
            int DataStatus = jsonObject.getInt("DataStatus");

            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Do you want delete this photo?")
                    .setPositiveButton("Yes", (dialog, id) -> {

                        try {

                            // Removes the row and then logs the deletion in hvac_delete_tbl_log
                            // under a fresh UUID and the current time, with ImageID bound as a
                            // parameter.
                            getDataBase().delete("hvac_customer_image", "ImageID = ?", new String[]{ImageID});

                            getDataBase().execSQL("INSERT INTO hvac_delete_tbl_log " +
                                    "(DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES " +
                                    "('" + UUID.randomUUID().toString() + "','hvac_customer_image'," +
                                    "'ImageID',?,'" + InvoiceUtls.getCurrentDateTime() + "')",
                                    new Object[]{ImageID});
                            // The file path is the customer image directory joined directly with
                            // the stored ImageName.
                            File fdelete = new File(Utls.getCustomerImgFilePath(getActivity()) + ImageName);
                            boolean status = fdelete.delete();
                            // The cloud count is lowered only when the file was really deleted and
                            // the row's DataStatus is non-zero. The CASE keeps the count from
                            // going below zero: 3 becomes 2, and 0 stays 0.
                            if (status) {
                                if (DataStatus != 0) {

                                    getDataBase().execSQL("UPDATE hvac_customer_location SET " +
                                            "CustomerImageCloudCount = (CASE WHEN (CustomerImageCloudCount = 0) " +
                                            "THEN CustomerImageCloudCount ELSE (CustomerImageCloudCount - 1) END) " +
                                            "WHERE LocationID = ?", new Object[]{String.valueOf(LocationID)});

                                }

                            }

                            // The audit record sits in its own try, so a failure there is printed
                            // and does not skip the reload below.
                            try {
                                String tableName = "hvac_customer_image";
                                String details = "Deleted file '" + ImageName + "' <br>" +
                                        " Customer : '" + InvoiceUtls.getCustomerName(getActivity(), CustomerID) + "' <br>" +
                                        " Location : '" + LocationName + "'";

                                Bundle bundle = new Bundle();
                                bundle.putString("Category", tableName);
                                bundle.putString("DeletedPrimaryID", ImageID);
                                bundle.putString("DeletedDetails", details);
                                InvoiceUtls.saveDeleteDetails(getActivity(), bundle);
                            } catch (Exception einner) {
                                einner.printStackTrace();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reloads even when a step above threw, so the list always shows what the
                        // table now holds.
                        loadData();
                    }).setNegativeButton("No", (dialog, id) -> {
                        dialog.dismiss();
                    });


            // show the alert dialog
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress message and starts a download for this row. Unlike reportSync, no
     * billingLocationID is passed. simpleCallBack's CustomerReportDownload branch handles the
     * result and retries with the rebuilt row.
     */
    private void downloadReport(JSONObject jsonObject) {
        try {
            rowSync("Synchronizing Files");

            CustomerReportDownload reportDownload = new CustomerReportDownload(getActivity(), jsonObject, this,
                    CustomerID, CustomerPID, LocationPID, LocationID, IsPrimary, "customer_files");
            reportDownload.downloadReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, including a row without ImageName, ends in the "File not Found!" toast. The
     * path is built from the application context's image directory plus ImageName, and the file is
     * opened as an image type.
     */
    private void openFile(JSONObject object) {
        try {
            String ImageName = object.getString("ImageName");

            String path = Utls.getCustomerImgFilePath(getActivity().getApplicationContext()) + ImageName;
            File file = new File(path);
            Util.createTempFileAndOpen(getActivity(), file, "image/*");

        } catch (Exception e) {
            showToast("File not Found!");
            e.printStackTrace();
        }
    }

}
