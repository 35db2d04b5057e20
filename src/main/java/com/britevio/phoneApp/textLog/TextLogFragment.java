/*
 * Shows a customer's text message log from the local hvac_sms_log table, twenty rows per page with
 * the newest first. fetchData runs on an io thread: it counts the matching rows into textLogcount
 * and loads the page starting at offset textLogShowingData into loadedList. The main thread then
 * moves loadedList into dataList, which the inner adapter reads directly, and updates the counter
 * and arrows. The next arrow either pages locally or downloads more rows through
 * CustomerTableSync, and a successful download advances the offset and reloads. The previous arrow
 * only steps back locally.
 */
package com.britevio.phoneApp.textLog;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentTextLogBinding;
import com.britevio.p3phoneapp.databinding.ItemTextLogBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerTableSync;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles its own arrow clicks in onClick and sync results in simpleCallBack.
 */
public class TextLogFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Returns a fragment with an empty argument bundle, so onCreate leaves the IDs null and the
     * PIDs and IsPrimary at 0.
     */
    public static TextLogFragment newInstance(String param1, String param2) {
        TextLogFragment fragment = new TextLogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    String CustomerID, LocationID, billingLocationID;
    /**
     * Read from the arguments in onCreate. CustomerPID, LocationPID and IsPrimary build the log
     * query, and the IDs are passed to the sync.
     */
    int CustomerPID = 0, LocationPID = 0, IsPrimary = 0;
    FragmentTextLogBinding binding;
    /**
     * Reassigned only on the main thread; the adapter reads this field for every count and bind.
     */
    ArrayList<JSONObject> dataList = new ArrayList<>();
    /**
     * Written by fetchData on the io thread and read by the main-thread subscriber; volatile makes
     * the new reference visible there.
     */
    volatile ArrayList<JSONObject> loadedList = new ArrayList<>();
    TextLogAdapter adapter;
    /**
     * Total number of matching rows in the local table, across all pages.
     */
    int textLogcount = 0;
    /**
     * Zero-based offset of the first row shown. It only moves in steps of 20, and previous keeps
     * it from going below 0.
     */
    int textLogShowingData = 0;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_text_log, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        setTitle("Text Log");
        initBackButton();

        // Both arrows route to onClick, which tells them apart by view id.
        binding.ivNext.setOnClickListener(this);
        binding.ivPrevious.setOnClickListener(this);

        binding.rvTextLog.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvTextLog.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvTextLog.setItemAnimator(new DefaultItemAnimator());
        // The adapter reads the outer dataList field directly, so the list can be replaced on the
        // main thread and only a notify is needed afterwards.
        adapter = new TextLogAdapter();
        binding.rvTextLog.setAdapter(adapter);
        // The first page loads from offset 0.
        setAdapter();
    }

    private void setAdapter() {
        Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
            try {
                subscriber.onNext(fetchData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            // The list is swapped only here, on the main thread, so the adapter never sees it
            // change during layout.
            dataList = loadedList;
            // An empty page hides the list and the paging bar, but still notifies the adapter so
            // rows from the previous page disappear.
            if (integer == 0) {
                binding.rvTextLog.setVisibility(View.GONE);
                binding.tvNoResults.setVisibility(View.VISIBLE);
                binding.llBottom.setVisibility(View.INVISIBLE);
                notifyAdapter();
            } else {
                binding.llBottom.setVisibility(View.VISIBLE);
                binding.rvTextLog.setVisibility(View.VISIBLE);
                binding.tvNoResults.setVisibility(View.GONE);
                notifyAdapter();
                // The counter and arrows are refreshed only for a non-empty page.
                setTextLogDownloadButtons();
            }
        }, Throwable::printStackTrace);
    }

    private Integer fetchData() {
        // The PIDs are concatenated into the SQL as quoted text, and the count uses the same
        // filter as the page query below.
        String query = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
        // Filter example: IsPrimary 1 with LocationPID 5 matches rows of location 5 or 0.
        // IsPrimary 0 with LocationPID 5 matches location 5 only. IsPrimary 0 with LocationPID 0
        // matches every row of the customer.
        if (IsPrimary == 1)
            query = query + " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
        else if (LocationPID != 0)
            query = query + " AND ServLocPID = '" + LocationPID + "'";
        Cursor countCursor = getDataBase().rawQuery(query, null);
        // A count query returns exactly one row, so the value is read without checking the result
        // of moveToFirst.
        countCursor.moveToFirst();
        textLogcount = countCursor.getInt(0);
        countCursor.close();

        ArrayList<JSONObject> list = new ArrayList<>();
        // This filter must stay identical to the count query so that Displaying x of y adds up.
        query = "SELECT * FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
        if (IsPrimary == 1)
            query = query + " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
        else if (LocationPID != 0)
            query = query + " AND ServLocPID = '" + LocationPID + "'";

        // Newest messages come first, so page one holds the most recent 20.
        query = query + " ORDER BY SMSDateTime DESC";

        // SQLite reads LIMIT a,b as skip a rows and take b; offset 40 returns rows 41 through 60.
        query = query + " LIMIT " + textLogShowingData + ",20";
        Cursor cursor = getDataBase().rawQuery(query, null);
        int columnCount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject obj = new JSONObject();
            // Each row becomes a JSONObject keyed by column name, with NULLs stored as empty
            // strings; a failing column ends that row early.
            for (int i = 0; i < columnCount; i++) {
                try {
                    String value = cursor.getString(i);
                    if (value == null) value = "";
                    obj.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            list.add(obj);
        }
        cursor.close();
        closeDataBase();
        // Published only after the page is complete, so the subscriber never sees a half-built
        // list.
        loadedList = list;
        // Zero when the offset is past the last row, which switches the screen to its empty state.
        return list.size();
    }

    private void setTextLogDownloadButtons() {
        // The counter shows the number of the last row on screen: offset 40 with 5 rows and 45 in
        // total reads Displaying 45 of 45.
        binding.tvCount.setText("Displaying " + (textLogShowingData + dataList.size()) + " of " + textLogcount);
        // Stays 0 when the location has no row in hvac_customer_location.
        int cloudCount = 0;
        String selectQuery = "SELECT TextLogReportCloudCount FROM hvac_customer_location WHERE LocationID = ?";
        Cursor cursor = getDataBase().rawQuery(selectQuery, new String[]{String.valueOf(LocationID)});
        if (cursor != null && cursor.moveToFirst()) {
            cloudCount = cursor.getInt(cursor.getColumnIndexOrThrow("TextLogReportCloudCount"));
            cursor.close();
        }

        // A cloud count of 20 or less hides the paging bar, even though setAdapter has just shown
        // it.
        if (cloudCount <= 20)
            binding.llBottom.setVisibility(View.INVISIBLE);
        // When the cloud holds more rows than the local table, next stays active because it can
        // download the rest.
        if (cloudCount > textLogcount)
            binding.ivNext.setImageResource(R.drawable.ic_navigate_next_active_24);
        else {
            // Otherwise next is active only while another local page exists: with 45 rows, offset
            // 20 gives 40 < 45 (active), and offset 40 gives 60 (inactive).
            if ((textLogShowingData + 20) < textLogcount)
                binding.ivNext.setImageResource(R.drawable.ic_navigate_next_active_24);
            else
                binding.ivNext.setImageResource(R.drawable.ic_navigate_next_24_inactive);
        }
        // Previous is active from the second page on, matching the guard in previous.
        if (textLogShowingData >= 20)
            binding.ivPrevious.setImageResource(R.drawable.ic_navigate_before_active);
        else binding.ivPrevious.setImageResource(R.drawable.ic_navigate_before_24_inactive);
    }

    private void notifyAdapter() {
        // A full refresh, because the whole list object was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a popup with a single Sync item in the regular font, anchored under the given view.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(25, 10, 25, 10);
        ll.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(relativeParams);
        relativeParams.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvparams.topMargin = 5;
        tvparams.bottomMargin = 5;
        TextView title = new TextView(getActivity());
        title.setTextSize(16);
        title.setText("Sync");
        title.setPadding(2, 5, 2, 5);
        title.setLayoutParams(tvparams);
        ll.addView(title);
        title.setOnClickListener(view -> popup.dismiss());
        setRegularFont(title);

        popup.setContentView(ll);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popup.setElevation(10);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivNext) {
            next();
        } else if (id == R.id.ivPrevious) {
            previous();
        }
    }

    private void previous() {
        // On the first page nothing happens, which keeps the offset at 0 or above.
        if (textLogShowingData >= 20) {
            textLogShowingData = textLogShowingData - 20;
            setAdapter();
        }
    }

    /**
     * Refreshes the TextLogReport table behind a progress dialog; the result comes back to
     * simpleCallBack.
     */
    private void tableSync() {
        setDialog();
        rowSync("Synchronizing Text Log Report");
        CustomerTableSync customerTableSync = new CustomerTableSync(getActivity(), this, CustomerID, CustomerPID, LocationPID, LocationID, billingLocationID, IsPrimary, "TextLogReport");
        customerTableSync.downloadRefresh();
    }

    private void next() {
        // InvoiceUtls.getLoadType decides from the location, customer and current offset. A result
        // of 1 downloads more rows first, 2 moves to the next local page, and any other value
        // leaves the page unchanged.
        int loadType = InvoiceUtls.getLoadType(getContext(), LocationID, CustomerPID, LocationPID, textLogShowingData);
        if (loadType == 1) {
            tableSync();
        } else if (loadType == 2) {
            textLogShowingData = textLogShowingData + 20;
            setAdapter();
        }
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Only CustomerTableSync results are handled; all other request codes are ignored.
        if (requestCode.equalsIgnoreCase("CustomerTableSync")) {
            if (status == 1) {
                // tableSync is started only from next or its retry, so a successful download moves
                // on to the following page.
                textLogShowingData = textLogShowingData + 20;
                setAdapter();
                // The dialog closes once the reload is scheduled; the reload itself finishes later
                // on the io thread.
                dismissDialog();
            } else {
                // Any other status keeps the dialog open and shows a retry button. Its new
                // listener hides the button and repeats the sync.
                setButtonVisibility(0); //set to View.Visible
                btnRetry.setOnClickListener(view -> {
                    setButtonVisibility(4);//set to View.INVISIBLE
                    tableSync();
                });
            }
        }
    }

    /**
     * A non-static inner class, so it reads the fragment's current dataList instead of holding its
     * own copy.
     */
    public class TextLogAdapter extends RecyclerView.Adapter<TextLogAdapter.ViewHolder> {

        private LayoutInflater layoutInflater;


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once, from the first parent's context, and then reused.
            if (layoutInflater == null)
                layoutInflater = LayoutInflater.from(parent.getContext());
            ItemTextLogBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_text_log, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // SMSDateTime is reformatted from its stored SQL form into an abbreviated month,
                // the day, the year and a 12-hour time.
                holder.binding.tvDateTime.setText(Utls.formateDateFromSQL("MMM dd, yyyy h:mm a", dataList.get(position).getString("SMSDateTime")));
                holder.binding.tvFrom.setText(dataList.get(position).getString("UserName"));
                holder.binding.tvTo.setText(dataList.get(position).getString("SMSToNumber"));
                holder.binding.tvMessage.setText(dataList.get(position).getString("SMSContent"));
                // Only a flag equal to 1 shows the green tick; any other value shows the failure
                // icon.
                if (dataList.get(position).getString("SMSSentFlag").equalsIgnoreCase("1"))
                    holder.binding.ivStatus.setImageResource(R.drawable.tick_green);
                else holder.binding.ivStatus.setImageResource(R.drawable.status_fail);
            } catch (Exception e) {
                // A missing key stops binding this row at that field; the error is printed and
                // other rows still bind.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The size of the current page, at most 20.
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the row binding so that each bind reaches its views without looking them up.
             */
            ItemTextLogBinding binding;

            public ViewHolder(@NonNull ItemTextLogBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
