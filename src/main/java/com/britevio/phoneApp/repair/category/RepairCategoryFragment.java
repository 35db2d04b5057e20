/*
 * Loads active, synced repair categories from the local SQLite database "hvac" on a background
 * thread and shows them in a two-column grid. The query runs again on every onResume and on every
 * edit to the search box made while the box has focus. Each new load cancels the one before it, so
 * only the newest result reaches the screen. A tapped category comes back through simpleCallBack,
 * which sends its ID, name and background color to the repair-list destination.
 */
package com.britevio.phoneApp.repair.category;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentRepairBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.repair.RepairAdapter;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepairCategoryFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

    FragmentRepairBinding binding;
    ArrayList<JSONObject> dataList;
    String searchKey = null;
    RepairAdapter adapter;
    /**
     * Holds the running load so setAdapter can unsubscribe it before starting the next one.
     */
    Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repair, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("Repair");

        binding.rvRepairList.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // The search box background must be a GradientDrawable or this cast throws
        // ClassCastException; its fill is then set to white.
        GradientDrawable gradientDrawable = (GradientDrawable) binding.etSearch.getBackground();
        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box clears the key, so the unfiltered query runs again.
                if (editable.toString().length() == 0) {
                    searchKey = null;
                } else {
                    searchKey = editable.toString();
                }
                // Edits made while the box lacks focus don't reload; onResume loads anyway.
                if (binding.etSearch.hasFocus())
                    setAdapter();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapter();
    }

    private void setAdapter() {
        if (subscription != null)
            subscription.unsubscribe();
        // The query runs on an io thread and results arrive on the main thread, where the views
        // can be changed.
        subscription = Observable
                .create((Observable.OnSubscribe<ArrayList<JSONObject>>) subscriber -> {
                    try {
                        ArrayList<JSONObject> rows;
                        // Queries run one at a time and each keeps the list it filled.
                        synchronized (this) {
                            // Inside the lambda, this is the fragment, so all loads lock the same
                            // object; rows keeps the list this call built, even if a later
                            // fetchData replaces dataList.
                            fetchData();
                            rows = dataList;
                        }
                        subscriber.onNext(rows);
                        subscriber.onCompleted();
                    } catch (Exception E) {
                        subscriber.onError(E);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    // An empty result hides the grid and shows the no-results text, leaving the
                    // earlier adapter attached but hidden.
                    if (rows.size() == 0) {
                        binding.rvRepairList.setVisibility(View.GONE);
                        binding.tvNoResults.setVisibility(View.VISIBLE);
                    } else {
                        binding.rvRepairList.setVisibility(View.VISIBLE);
                        binding.tvNoResults.setVisibility(View.GONE);
                        // A new adapter is built on each load with "Category" as its type, which
                        // is the request code simpleCallBack looks for.
                        adapter = new RepairAdapter(getActivity(), "Category", rows, this);
                        binding.rvRepairList.setAdapter(adapter);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Runs on the io thread and calls getActivity() there, so the fragment must still be attached
     * when the load runs.
     */
    private Integer fetchData() {
        dataList = new ArrayList<>();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);
        String query;
        String[] queryArgs = null;
        if (searchKey != null) {
            // Icon_File_Name is aliased to Image, the key RepairAdapter reads to build the image
            // path.
            query = "SELECT ID,Name,Icon_File_Name as Image,Background_Color FROM repair_category WHERE SyncStatus = 1 AND Active= 1  AND Name LIKE ?";
            // The key is bound as a parameter and wrapped in % wildcards, so "coil" matches any
            // name containing it; a % or _ the user types also acts as a wildcard.
            queryArgs = new String[]{"%" + searchKey + "%"};
        } else
            query = "SELECT ID,Name,Icon_File_Name as Image,Background_Color FROM repair_category WHERE SyncStatus = 1 AND Active= 1 ";

        // Both branches end in WHERE conditions, so the ORDER BY clause can be added to either.
        query += " ORDER BY ListOrder";
        Cursor cursor = db.rawQuery(query, queryArgs);
        int totalColumn = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                try {
                    String value = cursor.getString(i);
                    // NULL columns become "" so that later getString calls find every key.
                    if (value == null)
                        value = "";
                    rowObject.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // break stops reading this row's remaining columns only; the partial row is
                    // still added below.
                    break;
                }
            }
            dataList.add(rowObject);
        }
        cursor.close();
        db.close();
        return dataList.size();
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Only "Category" requests are handled; other codes are ignored.
        if (requestCode.equalsIgnoreCase("Category")) {
            try {
                String catID = ((JSONObject) response).getString("ID");
                String catName = ((JSONObject) response).getString("Name");
                String Background_Color = ((JSONObject) response).getString("Background_Color");

                Bundle bundle = new Bundle();
                bundle.putString("repairCatId", catID);
                bundle.putString("repairCatName", catName);
                bundle.putString("Background_Color", Background_Color);
                // A missing key throws before this line, so no navigation happens and the catch
                // logs the error.
                Navigation.findNavController(requireView()).navigate(R.id.action_repair_to_repair_list, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
