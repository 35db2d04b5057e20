/*
 * Lists the notes of one customer, optionally narrowed to a location and its billing location, and
 * drives adding, editing and syncing them. setAdapter runs fetchData on an IO thread, which loads
 * rows from hvac_customer_notes into dataList as JSONObjects. Back on the main thread, setAdapter
 * either shows the empty message or attaches a new NotesAdapter. The options menu opens the add
 * screen or starts a full table sync, and row actions from the adapter come back through
 * simpleCallBack with status 1000. The sync objects are also given this fragment as their
 * callback; simpleCallBack handles their keys, reloading the list on success and showing a retry
 * button on failure.
 */
package com.britevio.phoneApp.notes;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentNotesListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotesListFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

    String CustomerID;
    String LocationID;

    /**
     * When this is set, fetchData also includes notes stored under this location ID.
     */
    String billingLocationID;

    /**
     * Passed through unchanged to both sync classes.
     */
    int CustomerPID = 0;
    int LocationPID = 0;
    int IsPrimary = 0;
    FragmentNotesListBinding binding;
    /**
     * Read from the Dealer singleton in onViewCreated. When it is 0, notes dated before today are
     * hidden.
     */
    int allowTechToPastNotes;
    NotesAdapter adapter;

    /**
     * Each fetchData call replaces this list rather than clearing it, and the adapter built
     * afterwards receives the new list.
     */
    ArrayList<JSONObject> dataList = new ArrayList<>();

    public NotesListFragment() {
        // Required empty public constructor
    }

    public static NotesListFragment newInstance(String param1, String param2) {
        NotesListFragment fragment = new NotesListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notes_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Notes");
        initBackButton();
        initOptionMenu().setOnClickListener(v -> {
            showMainOptions(v);
        });

        // This must be read before setAdapter, because fetchData checks it when building the
        // query.
        allowTechToPastNotes = Dealer.getInstance(getActivity()).getAllowTechToPastNotes();

        binding.rvNotesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvNotesList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvNotesList.setItemAnimator(new DefaultItemAnimator());
        setAdapter();

        setActiveCustomerPage();
    }

    private void setActiveCustomerPage() {
        Bundle activePage = new Bundle();
        activePage.putAll(getArguments());
        activePage.putString("PageName","NotesList");
        Utls.setCustomerActivePage(requireContext(),activePage);
    }

    private void setAdapter() {
        // The query runs on an IO thread, and the views are updated on the main thread. An
        // exception passed to onError is only printed.
        rx.Observable.<Integer>create(subscriber -> {
            try {
                Integer recordSize = fetchData();
                subscriber.onNext(recordSize);
                subscriber.onCompleted();
            } catch (Exception exception) {
                subscriber.onError(exception);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            // When no rows match, any earlier adapter stays attached, but the list is hidden and
            // tvNoResults is shown instead.
            if (integer == 0){
                binding.rvNotesList.setVisibility(View.GONE);
                binding.tvNoResults.setVisibility(View.VISIBLE);
            }else {
                binding.rvNotesList.setVisibility(View.VISIBLE);
                binding.tvNoResults.setVisibility(View.GONE);
                // A new adapter is created on each load so that it holds the dataList fetchData
                // has just built. The technician ID is turned into a string for the adapter's
                // author check.
                adapter = new NotesAdapter(getActivity(),dataList,this, "" + Technician.getInstance(getActivity()).getID());
                binding.rvNotesList.setAdapter(adapter);
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Builds the query from the customer, the optional location filters and the past-notes
     * setting. Each result row becomes a JSONObject keyed by column name, with SQL nulls stored as
     * empty strings. Returns the row count, which setAdapter uses to choose the empty state.
     */
    private Integer fetchData() {
        dataList = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        String SQL = "SELECT ID,NotesID, CusPID, NotesDate, AddedByUserName, NotesDetails, EditedDate,AddedByUserID,AddedByUserType,WebSynchFlag,LastSyncDate FROM hvac_customer_notes WHERE CustomerID = ?";
        args.add(String.valueOf(CustomerID));
        // Example: LocationID "L1" with billingLocationID "B1" appends "AND (LocationID = ? OR
        // LocationID = ?)", and args become [CustomerID, "L1", "B1"]. A null or empty LocationID
        // adds no location filter at all.
        if(LocationID != null && !LocationID.equals("")){
            if(billingLocationID == null){
                SQL += " AND LocationID = ?";
                args.add(LocationID);
            }else{
                SQL += " AND (LocationID = ? OR LocationID = ?)";
                args.add(LocationID);
                args.add(billingLocationID);
            }
        }

        // Without permission for past notes, only notes from today onward are shown
        if(allowTechToPastNotes == 0){
            SQL += " AND Date(NotesDate) >= '" + InvoiceUtls.getCurrentDate() + "'";
        }

        // Rows come back in descending EditedDate order, which is the order the adapter displays
        // them in.
        SQL +=" ORDER BY EditedDate DESC";

        Cursor cursor = getDataBase().rawQuery(SQL, args.toArray(new String[0]));
        int count = cursor.getColumnCount();
        while (cursor.moveToNext()){
            JSONObject rowObject = new JSONObject();
            // If reading a column throws, the rest of that row's columns are skipped, but the
            // partial row is still added to the list.
            for (int i = 0; i < count; i++) {
                try {
                    String ColumnValue = cursor.getString(i);
                    if (ColumnValue == null)
                        ColumnValue = "";
                    rowObject.put(cursor.getColumnName(i), ColumnValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            dataList.add(rowObject);
        }
        cursor.close();
        // Both the cursor and the database are closed here, on the IO thread, before the count is
        // returned.
        closeDataBase();
        return dataList.size();
    }

    /**
     * Anchors a popup below the toolbar option view with two items. Add Notes opens the edit
     * screen in add mode, and Sync runs tableSync.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        PopupWindow window = new PopupWindow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layoutParams.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 5;
        params.bottomMargin = 5;

        TextView AddNote = new TextView(getActivity());
        AddNote.setTextSize(16);
        AddNote.setText("Add Notes");
        AddNote.setPadding(2, 5, 2, 5);
        AddNote.setLayoutParams(params);
        layout.addView(AddNote);
        AddNote.setOnClickListener(e -> {
            window.dismiss();
            addEditNotes("", "");
        });

        TextView sync = new TextView(getActivity());
        sync.setTextSize(16);
        sync.setText("Sync");
        sync.setPadding(2, 5, 2, 5);
        sync.setLayoutParams(params);
        layout.addView(sync);
        sync.setOnClickListener(e -> {
            window.dismiss();
            tableSync();
        });


        setRegularFont(AddNote, sync);

        window.setContentView(layout);
        window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(v, -100, 0, Gravity.CENTER);
        window.setElevation(10);
    }

    /**
     * The bundle keys match the ones NotesAddEditFragment.onCreate reads. Passing "" as notesId
     * selects add mode there.
     */
    private void addEditNotes(String notesId, String NotesDetails) {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("NotesID", notesId);
        bundle.putString("NotesDetails", NotesDetails);
        Navigation.findNavController(requireView()).navigate(R.id.action_notesListFragment_to_notesAddEditFragment, bundle);
    }

    /**
     * Shows the progress dialog and starts a download refresh of the notes table for this customer
     * and location. simpleCallBack handles the key CustomerTableSync, where status 1 reloads the
     * list.
     */
    private void tableSync(){
        setDialog();
        rowSync("Synchronizing All Notes");
        CustomerTableSync sync = new CustomerTableSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "Notes");
        sync.downloadRefresh();
    }

    /**
     * Syncs one note, identified by the row's NotesID, for the customer_notes report; a row
     * without NotesID throws, and the exception is only printed. This method does not open the
     * dialog itself. simpleCallBack opens it before the first call, and on retry it is still
     * showing because the failure branch never dismisses it.
     */
    private void reportSync(JSONObject response) {
        try {
            rowSync("Synchronizing Notes");
            CustomerReportRowSync customerReportRowSync = new CustomerReportRowSync(getActivity(), response,NotesListFragment.this,CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary,"customer_notes", response.getString("NotesID"));
            customerReportRowSync.rowSync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void simpleCallBack(Integer status, String key, Object response) {
        // Status 1000 comes from NotesAdapter's popup and is checked before any key, so the sync
        // keys are examined only for other statuses. The row is re-parsed from its string form
        // into a new JSONObject.
        if (status == 1000) {
            try {
                JSONObject object = new JSONObject(response.toString());
                if(key.equalsIgnoreCase("NotesEdit")){
                    addEditNotes(object.getString("NotesID"), object.getString("NotesDetails"));
                }else if(key.equalsIgnoreCase("NotesSync")){
                    setDialog();
                    reportSync(object);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(key.equalsIgnoreCase("CustomerTableSync")){
            if (status == 1) {
                setAdapter();
                dismissDialog();
            }else{
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(view -> {
                    setButtonVisibility(View.INVISIBLE);
                    tableSync();
                });
            }
        }else if(key.equalsIgnoreCase("CustomerReportRowSync")){
            if (status == 1) {
                setAdapter();
                dismissDialog();
            }else{
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener(view -> {
                    try {
                        JSONObject object = new JSONObject(response.toString());
                        setButtonVisibility(View.INVISIBLE);
                        reportSync(object);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}
