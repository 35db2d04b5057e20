/*
 * Runs a customer search for the text passed in the arguments and lists the results with
 * single-choice checkmarks. Tapping a row records its customer ID and primary ID in static fields.
 * Submit looks that ID up in the loaded results and closes the screen, returning the customer's
 * details in a Bundle. The search starts as soon as the view is created, right after the previous
 * selection is cleared.
 */
package com.britevio.phoneApp.Schedule.Create;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentSearchCustomerBinding;
import com.britevio.p3phoneapp.databinding.ItemCustomerListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchCustomerFragment extends BaseFragment {
    /**
     * These are static, so the selection outlives this fragment and is shared by every instance.
     * They are cleared in initUI, so an earlier visit's value never passes the empty check.
     */
    public static String CustomerID = "";
    public static String CustomerPID = "0";

    FragmentSearchCustomerBinding binding;
    String searchText="";
    /**
     * Latest search results. The list is replaced wholesale on each response, and the same list
     * instance is handed to the adapter.
     */
    List<CustomerSearchResponse> array = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // searchText stays "" when there are no arguments, but an argument Bundle without the
            // key yields null.
            searchText = getArguments().getString("searchText");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_customer,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        CustomerID = "";
        CustomerPID = "0";
        setTitle("Search Customer");
        initBackButton();

        // Sets up a vertical list with divider lines and default change animations.
        binding.rvSearchResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvSearchResults.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvSearchResults.setItemAnimator(new DefaultItemAnimator());

        // Submit checks only that some row has been tapped; selectCustomer does the lookup.
        binding.btnSubmit.setOnClickListener(v -> {
            if (CustomerID.isEmpty()) {
                showToast("Please Select Customer");
            } else {
                selectCustomer();
            }
        });
        createRetrofitCustomerSearchCloud();
    }

    /**
     * Matches the ID case-insensitively and stops at the first hit. If no loaded row has the ID,
     * nothing happens and no message is shown. The returned Bundle also carries FromSelectCustomer
     * set to true, along with the name and lead source of the matched row.
     */
    private void selectCustomer() {
        for (CustomerSearchResponse obj : array) {
            if (obj.getCustomerID().equalsIgnoreCase(CustomerID)) {
                Bundle data=new Bundle();
                data.putBoolean("FromSelectCustomer",true);
                data.putString("CustomerID",CustomerID);
                data.putString("CustomerPID",CustomerPID);
                data.putString("CustomerName",obj.getCustomerName());
                data.putString("LeadSourceID",obj.getLeadSourceID());
                dismiss(data);
                break;
            }
        }
    }

    /**
     * Sends the dealer ID, the technician ID as a string, the search text, the platform and the
     * time zone. The request runs on the IO scheduler, and results arrive on the main thread. An
     * error only closes the dialog, so the list stays empty and no message appears.
     */
    public void createRetrofitCustomerSearchCloud() {
        ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setCancelable(true);
        pDialog.setMessage(Html.fromHtml("Searching Customer. Please Wait.."));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setProgress(0);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        RetroAPIService apiService = new Retrofit.Builder().baseUrl("https://service.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build().create(RetroAPIService.class);

        Observable<List<CustomerSearchResponse>> customerSearch = apiService.performCustomerSearchCloud(Dealer.getInstance(getContext()).getID(),
                Technician.getInstance(getContext()).getID() + "", searchText, "android", Util.getTimeZone());
        customerSearch
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<CustomerSearchResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(List<CustomerSearchResponse> obj) {
                        array = new ArrayList<>();
                        array.addAll(obj);
                        pDialog.dismiss();
                        // An empty result shows the no-results label and sets no adapter.
                        if (obj.size() == 0) {
                            binding.tvNoResults.setVisibility(View.VISIBLE);
                        } else {
                            binding.rvSearchResults.setAdapter(new CustomerAdapter(array));
                        }
                    }
                });
    }

    /**
     * Because it is static, the adapter holds no reference to the fragment, so a tap writes the
     * selection straight into the outer class's static fields.
     */
    private static class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {
        private LayoutInflater layoutInflater;
        /**
         * Adapter position of the last tapped row; -1 means no row is checked.
         */
        private int lastCheckedPosition = -1;


        List<CustomerSearchResponse> dataList;

        public CustomerAdapter(List<CustomerSearchResponse> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            ItemCustomerListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_customer_list, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                holder.binding.tvCustomerName.setText(dataList.get(position).getCustomerName());
                holder.binding.tvPhone.setText(dataList.get(position).getPhone());
                holder.binding.tvEmail.setText(dataList.get(position).getEmailID());
                holder.binding.tvAddress.setText(dataList.get(position).getAddress());
                // The checkbox image is set on every bind so that a recycled holder does not keep
                // the previous row's state.
                if (lastCheckedPosition == position) {
                    holder.binding.ivSelect.setImageResource(R.drawable.cb_check);
                } else {
                    holder.binding.ivSelect.setImageResource(R.drawable.cb_uncheck);
                }
                // Reads the holder's adapter position at click time rather than the bound
                // position. notifyDataSetChanged then rebinds every row, which clears the previous
                // checkmark so only one row shows as checked.
                holder.binding.getRoot().setOnClickListener(v -> {
                    lastCheckedPosition = holder.getAdapterPosition();
                    CustomerID = dataList.get(holder.getAdapterPosition()).getCustomerID();
                    // The numeric ID is turned into a string by concatenating it with an empty
                    // string.
                    CustomerPID = dataList.get(holder.getAdapterPosition()).getID() + "";
                    notifyDataSetChanged();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemCustomerListBinding binding;

            public ViewHolder(ItemCustomerListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
