/*
 * Shows the list of company folders from the local SQLite database "hvac" and navigates into one
 * when it is tapped. onResume, and each search edit made while the search field has focus, call
 * setAdapter. It cancels any running load, runs getFolderData on the io scheduler, and shows
 * either the rows or the no-results view. Rows go to a CompanyFilesAdapter in folder mode, whose
 * row tap calls simpleCallBack with "Folder". That passes the folder's ID and Name as the
 * "folderId" and "folderName" arguments that CompanyFilesFragment reads. The screen reuses the
 * files layout, including its search field and no-results view.
 */
package com.britevio.phoneApp.filesAndFolders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentCompanyFilesBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyFolderFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    FragmentCompanyFilesBinding binding;
    ArrayList<JSONObject> dataList;
    CompanyFilesAdapter adapter;
    String searchKey = null;
    /**
     * The load in progress; it is unsubscribed when a new load starts and in onPause, so a late
     * result is not applied to the view.
     */
    Subscription folderSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_company_files, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        setAdapter();
    }

    @Override
    public void onPause() {
        if (folderSubscription != null) {
            folderSubscription.unsubscribe();
        }
        super.onPause();
    }

    private void initUi() {
        setTitle("Company Files");
        binding.ivAdd.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    searchKey = null;
                } else {
                    searchKey = s.toString();
                }
                // Only focused edits reload immediately; otherwise the updated searchKey takes
                // effect on the next onResume.
                if (binding.etSearch.hasFocus()) {
                    setAdapter();
                }
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        binding.folderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.folderRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.folderRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void setAdapter() {
        // Folder rows are read on the io scheduler and shown on the main thread; a query error is
        // logged in subscribe.
        if (folderSubscription != null) {
            folderSubscription.unsubscribe();
        }
        folderSubscription = Observable.create((Subscriber<? super ArrayList<JSONObject>> subscriber) -> {
            try {
                ArrayList<JSONObject> list;
                // Locking on the fragment keeps overlapping loads from interleaving their writes
                // to dataList, and list captures this load's result before the lock is released.
                synchronized (this) {
                    getFolderData();
                    list = dataList;
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(n -> {
            if (n.isEmpty()) {
                binding.folderRecyclerView.setVisibility(View.GONE);
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                binding.folderRecyclerView.setVisibility(View.VISIBLE);
                binding.tvNoResults.setVisibility(View.GONE);
                // Unlike the files screen, the adapter is given the list this load emitted rather
                // than the shared field.
                adapter = new CompanyFilesAdapter(getActivity(), n, false, this);
                binding.folderRecyclerView.setAdapter(adapter);
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Reads folders with Active=1 and SyncStatus=1, sorted by Folder_Name, into a new dataList.
     * Folder_Name is aliased as Name so the adapter and the callback find it under that key. With
     * no search key the SQL has no placeholder and null is passed as the arguments; with key
     * "North" it binds "%North%". SQL NULL values are stored as empty strings.
     */
    private Integer getFolderData() {
        dataList = new ArrayList<>();

        SQLiteDatabase mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sQuery = searchKey != null ? "SELECT ID,Folder_Name as Name FROM folder WHERE Active=1 AND SyncStatus=1 " + " AND Folder_Name LIKE ? " : "SELECT ID,Folder_Name as Name FROM folder WHERE Active=1 AND SyncStatus=1 ";
        sQuery += " ORDER BY Folder_Name ASC";
        Cursor resultSet = mydatabase.rawQuery(sQuery, searchKey != null ? new String[]{"%" + searchKey + "%"} : null);
        int cols = resultSet.getColumnCount();
        JSONObject obj = null;
        while (resultSet.moveToNext()) {
            obj = new JSONObject();
            try {
                for (int i = 0; i < cols; i++) {
                    String str = resultSet.getString(i);
                    if (str == null) {
                        str = "";
                    }
                    obj.put(resultSet.getColumnName(i), str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataList.add(obj);
        }
        resultSet.close();
        mydatabase.close();
        return dataList.size();
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Only status 1 with request code "Folder" is handled; ID and Name become the arguments
        // the files screen reads in its onCreate.
        if (status == 1 && requestCode.equalsIgnoreCase("Folder")) {
            try {
                JSONObject obj = new JSONObject(response.toString());
                Bundle bundle = new Bundle();
                bundle.putString("folderId", obj.getString("ID"));
                bundle.putString("folderName", obj.getString("Name"));
                // Moves to the files screen through the action_folder_to_files navigation action,
                // carrying the bundle.
                Navigation.findNavController(requireView()).navigate(R.id.action_folder_to_files, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
