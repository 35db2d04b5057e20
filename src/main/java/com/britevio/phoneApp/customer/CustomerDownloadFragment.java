/*
 * Downloads one customer's data from the server, writes it to the local database, and then fetches
 * any attached files, showing progress as a checklist of ticks. initUI draws nine grey rows and
 * starts the request. A response turns the first tick green, stores the data, and then either
 * hands the file list to DownloadFiles with this fragment as callback or finishes at once.
 * simpleCallBack receives the file result: 1 completes the sync, with the third tick and all rows
 * green and Done shown, and any other value starts the whole sync again. A request error reveals
 * Retry, and Done dismisses the screen.
 */
package com.britevio.phoneApp.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentCustomerDownloadBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.common.Customer;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerDownloadFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    FragmentCustomerDownloadBinding binding;
    /**
     * Sent as the customer id in the request; stays 0 when no argument supplies it.
     */
    int CustomerPID = 0;
    String CustomerName;
    String CustomerAddress;

    public CustomerDownloadFragment() {

    }


    public static CustomerDownloadFragment newInstance(String param1, String param2) {
        CustomerDownloadFragment fragment = new CustomerDownloadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to 0 and empty strings, so the header never receives null.
            CustomerPID = getArguments().getInt("CustomerPID", 0);
            CustomerName = getArguments().getString("CustomerName","");
            CustomerAddress = getArguments().getString("CustomerAddress","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_download, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        binding.dialogHeaderSync.setText(CustomerName);
        binding.btnDone.setOnClickListener(this);
        binding.btnRetry.setOnClickListener(this);
        // true draws every row with a grey tick before anything has downloaded.
        setDynamicTextViewForCustList_CusSpecific(true);
        createRetrofitCustomerSyncMetaData();
    }

    private void createRetrofitCustomerSyncMetaData() {
        Retrofit retrofitCustomerSyncMetaData = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService service = retrofitCustomerSyncMetaData.create(RetroAPIService.class);
        // Requests the cloudsync metadata for one customer of the current dealer and technician.
        Observable<CustomerMetaDataSyncResponse> call = service.getCustomerMetaData(Dealer.getInstance(getActivity()).getID(),
                Technician.getInstance(getActivity()).getID(),
                CustomerPID,
                "android",
                Util.getTimeZone(),
                "cloudsync");
        // Results are observed on the main thread because every callback updates the binding.
        call.
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<CustomerMetaDataSyncResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure only Retry appears; ticks drawn so far stay as they are.
                        showView(binding.btnRetry);
                    }

                    @Override
                    public void onNext(CustomerMetaDataSyncResponse obj) {
                        setFirstTickGreen();
                        processResponseCustomerSyncMetaData(obj);
                        // With no file list, completion happens immediately; otherwise it waits
                        // for simpleCallBack from DownloadFiles.
                        if (obj.getFiles() != null) {
                            DownloadFiles downloadFiles = new DownloadFiles(getActivity(), obj.getFiles(), CustomerDownloadFragment.this, "");
                            downloadFiles.downloadFiles();
                        } else {
                            syncCompleted();
                        }
                    }
                });
    }

    private void syncCompleted() {
        setThirdTickGreen();
        setDynamicTextViewForCustList_CusSpecific(false);
        showView(binding.btnDone);
    }

    /**
     * Inserts the metadata, marks the primary location of the first returned customer with
     * DataStatus 2, then records the sync date; an empty customer list throws at get(0).
     */
    private void processResponseCustomerSyncMetaData(CustomerMetaDataSyncResponse obj) {
        CustomerListDataInsert custListInsert = new CustomerListDataInsert(getActivity(), obj);
        custListInsert.insertCustomerMetaData();
        String insertQry = "UPDATE hvac_customer_location SET DataStatus = 2 WHERE IsPrimary = 1 AND CustomerID = ?";
        // The customer id is bound as a string parameter rather than pasted into the SQL.
        Utls.getDbObject(getActivity()).execSQL(insertQry, new Object[]{String.valueOf(obj.getCustomer().get(0).getCustomerID())});
        try {
            // A failure here is only logged, so the sync still goes on to the file step.
            custListInsert.updateLastSyncDate("", obj.getCustomer().get(0).getCustomerID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstTickGreen() {
        binding.TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick1, 0, 0, 0);
    }

    public void setThirdTickGreen() {
        binding.TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick1, 0, 0, 0);
    }

    /**
     * Clears and rebuilds the nine dynamic rows on each call, so repeated calls never stack rows;
     * isSetGrey chooses grey or green ticks, while TextView1 and TextView3 only get padding reset.
     */
    public void setDynamicTextViewForCustList_CusSpecific(boolean isSetGrey) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        String[] nameArray = {"Customer Info", "Customer Location Info", "System / Equipment (All data downloaded)", "Service Agreement (All data downloaded)", "Contact (All data downloaded)", "Customer Filter Size (All data downloaded)", "Customer Notes (Last 3 records only downloaded)", "Invoice (Last 3 records only downloaded)", "Diagnostic (Last 3 records only downloaded)"};

        binding.llDynamicTvsSyncDialog.removeAllViews();

        binding.TextView1.setPadding(5, 5, 5, 5);
        binding.TextView1.setCompoundDrawablePadding(10);

        binding.TextView3.setPadding(5, 5, 5, 5);
        binding.TextView3.setCompoundDrawablePadding(10);

        // The bound 9 equals the length of nameArray.
        for (int i = 0; i < 9; i++) {
            String s = nameArray[i];
            TextView tv = new TextView(getActivity());
            setRegularFont(tv);
            tv.setPadding(5, 5, 5, 5);
            tv.setText(s);
            tv.setCompoundDrawablePadding(10);
            if (isSetGrey) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick1, 0, 0, 0); // Initially set to grey
                tv.setCompoundDrawablePadding(10);
                tv.setPadding(0, 8, 8, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick1, 0, 0, 0);
                tv.setCompoundDrawablePadding(10);
                tv.setPadding(0, 8, 8, 0);
            }
            binding.llDynamicTvsSyncDialog.addView(tv);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                done();
                break;
            case R.id.btnRetry:
                retry();
                break;
        }
    }

    private void done() {
        dismiss();
    }

    private void retry() {
        // Resets the rows to grey and hides every result control before sending the request again
        // from the start.
        setDynamicTextViewForCustList_CusSpecific(true);
        hideView(binding.btnRetry);
        hideView(binding.btnDone);
        hideView(binding.tvFinalMsg);
        createRetrofitCustomerSyncMetaData();
    }

    @Override
    public void simpleCallBack(Integer integer, String s, Object o) {
        // 1 reports that the files were downloaded; any other value runs retry, which repeats the
        // whole sync, metadata included.
        if (integer == 1){
            syncCompleted();
        } else {
            retry();
        }
    }
}
