/*
 * Lists the active, displayable repairs of one repair category from the local "hvac" SQLite
 * database in a two-column grid, optionally narrowed by a name search. onResume and focused edits
 * of the search field both call setAdapter, which runs fetchData on an io thread and then, on the
 * main thread, shows either the grid or the no-results text. fetchData leaves its rows in dataList
 * and returns their count, so dataList is filled before the adapter is built from it. A tap
 * reported through simpleCallBack with the code "Repair" opens the customer view with that row's
 * JSON.
 */
package com.britevio.phoneApp.repair.repair;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;

import com.britevio.p3phoneapp.databinding.FragmentRepairBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.repair.RepairAdapter;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepairFragment extends BaseFragment implements SimpleCallback<Integer, String, Object>
{
    FragmentRepairBinding binding;
    ArrayList<JSONObject> dataList;
    RepairAdapter adapter;
    /**
     * Null means no name filter; written by the search watcher on the main thread and read by
     * fetchData on the io thread.
     */
    String searchKey = null;
    /**
     * Kept at "0" when the fragment has no arguments; otherwise replaced by the "repairCatId"
     * argument, which Bundle.getString returns as null if that key is absent.
     */
    String repairCatId = "0";
    String repairCatName = "";
    String Background_Color = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            repairCatId = getArguments().getString("repairCatId");
            repairCatName = getArguments().getString("repairCatName");
            Background_Color = getArguments().getString("Background_Color","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, com.britevio.p3phoneapp.R.layout.fragment_repair, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initBackButton();
        setTitle(repairCatName);
        binding.rvRepairList.setLayoutManager(new GridLayoutManager(getContext(),2));

        // The cast assumes the search field's background is a GradientDrawable; any other drawable
        // type throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) binding.etSearch.getBackground();
        drawable.setColor(Color.parseColor("#FFFFFF"));

        binding.etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field maps to null, so fetchData drops the LIKE clause and lists the
                // whole category again.
                if (s.toString().length()==0)
                {
                    searchKey = null;
                }
                else
                {
                    searchKey = s.toString();
                }
                // Only edits made while the field has focus query the database; onResume covers
                // the initial load.
                if(binding.etSearch.hasFocus())
                {
                    setAdapter();
                }

            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-queries on every resume with the current searchKey, so a filtered list stays filtered
        // when this screen returns.
        setAdapter();
    }

    private void setAdapter()
    {
        // fetchData runs on an io thread and its count is delivered on the main thread, where
        // views may be touched.
        Observable.<Integer>create(subscriber -> {
            try {
                int data = fetchData();
                subscriber.onNext(data);
                subscriber.onCompleted();
            } catch (Exception e) {
                // The error handler passed to subscribe logs an error delivered here.
                subscriber.onError(e);
            }

        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                    // A count of 0 hides the grid and shows the no-results text; otherwise a fresh
                    // adapter wraps the dataList that fetchData assigned just before the count was
                    // emitted.
                    if (integer == 0) {
                        binding.rvRepairList.setVisibility(View.GONE);
                        binding.tvNoResults.setVisibility(View.VISIBLE);
                    } else {
                        binding.rvRepairList.setVisibility(View.VISIBLE);
                        binding.tvNoResults.setVisibility(View.GONE);
                        adapter = new RepairAdapter(getActivity(),"Repair",dataList,this);
                        binding.rvRepairList.setAdapter(adapter);
                    }
                }, Throwable::printStackTrace);
    }

    private Integer fetchData() {
        ArrayList<JSONObject> list = new ArrayList<>();

        // The database is opened on each call and closed after the cursor, so no handle is kept
        // between searches.
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE,null);
        String[] params = new String[1];
        params[0] = repairCatId+"";
        String qry = "SELECT ID,Name,Repair_Image as Image,IsPreventable FROM repair WHERE Active = 1 AND DealerSpecific_isDisplay = 1 AND Repair_Category_ID = ? ";
        if (searchKey!=null)
        {
            qry = "SELECT ID,Name,Repair_Image as Image,IsPreventable FROM repair WHERE Active = 1 AND DealerSpecific_isDisplay = 1 AND Repair_Category_ID = ? " + " AND Name LIKE ? ";
            // The search term is wrapped in % so it matches anywhere in the name: searchKey "fan"
            // binds "%fan%"; SQLite LIKE ignores case for ASCII letters.
            params = new String[]{repairCatId+"", "%" + searchKey + "%"};
        }
        // Appended after the optional LIKE clause so ORDER BY always ends the statement.
        qry += " ORDER BY Name";
        Cursor c = db.rawQuery(qry,params);
        int col = c.getColumnCount();

        while (c.moveToNext())
        {
            JSONObject obj = new JSONObject();
            // Each row becomes a JSONObject keyed by column name (so Repair_Image appears as
            // Image), with SQL NULL stored as an empty string.
            for(int i=0;i<col;i++)
            {
                try
                {
                    String data = c.getString(i);
                    if (data==null)
                    {
                        data = "";
                    }
                    obj.put(c.getColumnName(i),data);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    // A failed column stops that row's loop, but the partly filled object is still
                    // added below.
                    break;
                }
            }
            list.add(obj);
        }
        c.close();
        db.close();

        // Replaces the whole list; the caller emits the returned size only after this assignment.
        dataList = list;
        return list.size();
    }

    @Override
    public void simpleCallBack(Integer i, String code, Object object)
    {
        // Only the "Repair" code, the same string given to RepairAdapter, navigates; the row's
        // JSON travels as the "data" string argument.
        if (code.equalsIgnoreCase("Repair"))
        {
            try
            {
                // A payload that is not a JSONObject throws ClassCastException here and is only
                // logged, so no navigation happens.
                JSONObject obj = (JSONObject) object;
                String strObj = obj.toString();
                Bundle bundle = new Bundle();
                bundle.putString("data",strObj);
                Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_repair_to_repair_customer_view,bundle);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
