/*
 * Shows the parts attached to one repair task, read from the local "hvac" SQLite database.
 * onCreate takes the task ID from the "RepairTaskID" argument, onViewCreated hides the
 * manufacturer and wholesale part-number views when the dealer settings are 0, then loadData shows
 * a non-cancelable progress dialog and runs getData on an io thread. getData fills repairPartArray
 * with one JSONObject per part, and back on the main thread setRepairTask hands that list to
 * PartDetailAdapter. The dialog is dismissed on both the success and the error path.
 */
package com.britevio.phoneApp.repair.repairTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentPartDetailViewBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.repair.PartDetailAdapter;
import com.britevio.ppp.model.singleton.Dealer;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartDetailViewFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    FragmentPartDetailViewBinding binding;

    String repairTaskId;
    ArrayList<JSONObject> repairPartArray;
    PartDetailAdapter adapter;

    public PartDetailViewFragment() {

    }

    public static PartDetailViewFragment newInstance(String param1, String param2) {
        PartDetailViewFragment fragment = new PartDetailViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the argument is missing; it is the only bound value of the part
            // query.
            repairTaskId = getArguments().getString("RepairTaskID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_part_detail_view, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        initBackButton();
        setTitle("Part Details");
        // A dealer flag of 0 hides the matching part-number view; any other value leaves it
        // visible.
        if (Dealer.getInstance(getContext()).getDisplayMfgPartNo()==0)
        {
            binding.tvManfPartNo.setVisibility(View.GONE);
        }
        if (Dealer.getInstance(getContext()).getDisplayWholesalePartNo()==0)
        {
            binding.tvWhSalePartNo.setVisibility(View.GONE);
        }
        loadData();
    }

    private void loadData()
    {
        ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading Data. Please Wait..");
        pd.show();
        // Not cancelable, so the screen stays blocked until the query finishes or fails.
        pd.setCancelable(false);

        // getData runs on an io thread; the result and any error come back on the main thread.
        Observable
                .<Integer>create(subscriber -> {
                    try {
                        int data = getData();
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                        pd.dismiss();
                    }

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            pd.dismiss();
            // getData only ever returns 1, so the adapter is set whenever the query completes
            // without throwing.
            if (integer == 1) {
                setRepairTask();
            }
        }, throwable -> {
            pd.dismiss();
            throwable.printStackTrace();
        });
    }

    private void setRepairTask()
    {
        // Built from the list getData just filled, read on the main thread after the io work is
        // done.
        adapter = new PartDetailAdapter(getActivity(),repairPartArray);
        binding.rvPartDetails.setAdapter(adapter);
    }

    private int getData()
    {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // A new list on each load, so the adapter never sees rows from an earlier task.
        repairPartArray = new ArrayList<>();
        // Joins the task-to-part links to repair_part by Part_ID and keeps each part's numbers and
        // regular price for the given task.
        String qry = "SELECT tb2.MfgPartNo,tb2.WholesalePartNo,tb2.DealerSpecific_Regular_Price FROM hvac_part_repairtask_relationship as tb1 JOIN repair_part as tb2 ON tb1.Part_ID = tb2.ID  Where Repair_Task_ID = ?";
        String[] params = {repairTaskId};
        Cursor c = db.rawQuery(qry, params);
        int col = c.getColumnCount();

        while (c.moveToNext())
        {
            JSONObject obj = new JSONObject();
            // Column values are copied as strings keyed by column name, with SQL NULL stored as an
            // empty string; a failing column ends that row early but the row is still added.
            for(int i=0;i<col;i++)
            {
                try {
                    String data = c.getString(i);
                    if (data==null)
                    {
                        data = "";
                    }
                    obj.put(c.getColumnName(i), data);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            repairPartArray.add(obj);
        }
        c.close();
        return 1;
    }
}
