/*
 * Lets the user pick one customer from the local hvac_customer table and passes the choice on to
 * the add-to-cart screen. Every edit of the search field reruns getCustomerData on an io thread;
 * the rows, each given a CustomerName from DealerPriority, are posted to the main thread as
 * customerList, and the count decides between the list and the no-results text. The static
 * CustomerID and CustomerPID hold the current pick: the nested adapter sets them on a tap, every
 * new search clears them, and the submit button requires CustomerID before selectCustomer finds
 * its row, marks it active and navigates with the incoming arguments plus the chosen ID and name.
 */
package com.britevio.phoneApp.repair.repairTask;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentRepairSelectCustomerBinding;
import com.britevio.p3phoneapp.databinding.ItemRepairCustomerListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepairSelectCustomerFragment extends BaseFragment
{
    FragmentRepairSelectCustomerBinding binding;
    /**
     * Starts empty and is replaced by the arguments; selectCustomer adds the choice to this same
     * bundle, so every incoming argument is forwarded too.
     */
    Bundle data = new Bundle();

    /**
     * Static so the static nested adapter can write the selection; an empty CustomerID means
     * nothing is picked.
     */
    public static String CustomerID = "";
    public static String CustomerPID = "0";

    ArrayList<JSONObject> customerList = new ArrayList<>();

    public static RepairSelectCustomerFragment newInstance(String param1, String param2) {
        RepairSelectCustomerFragment fragment = new RepairSelectCustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repair_select_customer, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI()
    {
        setTitle("Select Customer");
        initBackButton();
        binding.rvSearchResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvSearchResults.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        binding.rvSearchResults.setItemAnimator(new DefaultItemAnimator());
        // An empty keyword adds no search clause, so the first load lists every customer that
        // passes the fixed filters.
        getCustomerInfo("");

        binding.btnSubmit.setOnClickListener(v->{
            // Submit is blocked until a row has been tapped since the last search.
            if (!CustomerID.isEmpty()) {
                selectCustomer();
            } else {
                showToast("Please Select Customer");
            }
        });

        binding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a keyword of only spaces behaves like an empty field and lists
                // everyone.
                String keyword = s.toString().trim();

                getCustomerInfo(keyword);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getCustomerInfo(String keyword)
    {
        // The query runs on an io thread and the count arrives on the main thread.
        Observable
                .<Integer>create(subscriber -> {
                    try {
                        int data = getCustomerData(keyword);
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (integer == 0) {
                binding.tvNoResults.setVisibility(View.VISIBLE);
                binding.rvSearchResults.setVisibility(View.GONE);
            } else {
                binding.tvNoResults.setVisibility(View.GONE);
                binding.rvSearchResults.setVisibility(View.VISIBLE);

                // customerList is already the new list here: getCustomerData posts that assignment
                // to the main looper before it returns the count that is then delivered on the
                // main thread.
                binding.rvSearchResults.setAdapter(new CustomerAdapter(customerList));
            }
        });

    }

    private Integer getCustomerData(String keyword)
    {
        final ArrayList<JSONObject> list = new ArrayList<>();

        String qry = "SELECT  ID,CustomerID,FullName,FirstName,LastName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal " +
                "FROM hvac_customer " +
                "WHERE ";
        // Stays null without a keyword, when the query has no placeholders to bind.
        String[] params = null;
        // With a keyword the OR group is opened here and closed by one of the branches below, so
        // the AND filters that follow apply to the whole group.
        if (!keyword.isEmpty())
        {
            // ?1 binds the same search pattern to every column
            qry += " (FullName LIKE ?1 OR CompanyName LIKE ?1 OR FirstName LIKE ?1 OR LastName LIKE ?1" +
                    " OR PhoneCell LIKE ?1 OR PhoneHome LIKE ?1" +
                    " OR PhoneWork LIKE ?1 OR EmailWork LIKE ?1" +
                    " OR EmailPersonal LIKE ?1";

            // CustomerNum joins the search only when the dealer flag is 1; either way the group
            // ends with the closing parenthesis.
            if (Dealer.getInstance(getActivity()).getIsCustNumField()==1) {
                qry += " OR CustomerNum LIKE ?1)";
            } else {
                qry += ")";
            }

            qry += " AND ";
            // One value fills every ?1: keyword "ann" binds "%ann%", matching that text anywhere
            // in any searched column.
            params = new String[]{"%" + keyword + "%"};
        }

        // Always applied: customers with CustomerID 0 or IsDelete 1 never appear, keyword or not.
        qry += " CustomerID != 0 AND IsDelete !=1 ";
        qry += " ORDER BY FirstName ASC";

        SQLiteDatabase db = getDataBase();
        Cursor c = db.rawQuery(qry, params);
        int col = c.getColumnCount();
        while (c.moveToNext())
        {
            // A row whose column read fails is dropped entirely rather than added half filled.
            boolean isError = false;
            JSONObject jo = new JSONObject();
            for (int i=0;i<col;i++)
            {
                try
                {
                    String data = c.getString(i);
                    if (data==null)
                    {
                        data = "";
                    }
                    jo.put(c.getColumnName(i),data);
                }catch (Exception e)
                {
                    isError = true;
                    e.printStackTrace();
                    break;
                }

            }

            if (!isError)
            {
                try {
                    String CID = jo.getString("CustomerID");

                    // The display name comes from DealerPriority for this CustomerID; if it or
                    // requireContext throws, the catch drops just this row.
                    DealerPriority customerNamePriority = new DealerPriority(requireContext());
                    String CustomerNamePriorityOrder = customerNamePriority.getCustomerNamePriorityOrder(CID);
                    jo.put("CustomerName",CustomerNamePriorityOrder);

                    list.add(jo);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        c.close();

        // Runs on the main thread, replacing customerList and clearing the selection together, so
        // a pick never refers to an older result set.
        new Handler(Looper.getMainLooper()).post(() -> {
            customerList = list;
            CustomerID = "";
            CustomerPID = "";
        });

        return list.size();
    }

    private void selectCustomer()
    {
        try
        {
            // Takes the first row whose CustomerID matches ignoring case; with no match nothing
            // happens and no message is shown.
            for (JSONObject obj : customerList)
            {
                String CID = obj.getString("CustomerID");
                if (CID.equalsIgnoreCase(CustomerID))
                {
                    // The customer is made active before navigating, and the bundle keeps the
                    // original arguments alongside CustomerID and CustomerName.
                    Utls.setActiveCustomer(getContext(),CustomerID,false);
                    data.putString("CustomerID",CustomerID);
                    data.putString("CustomerName",obj.getString("CustomerName"));
                    Navigation.findNavController(requireView()).navigate(R.id.action_repairSelectCustomerFragment_to_repairTaskAddToCartFragment2,data);
                    break;
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Single-choice list: lastCheckedPosition marks the checked row, -1 meaning none, and a new
     * adapter is made for every search, so the checkmark resets along with the selection.
     */
    private static class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder>
    {
        ArrayList<JSONObject> dataList;
        private LayoutInflater layoutInflater;
        private int lastCheckedPosition = -1;

        public class ViewHolder extends RecyclerView.ViewHolder{
            ItemRepairCustomerListBinding binding;

            public ViewHolder(ItemRepairCustomerListBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        public CustomerAdapter(ArrayList<JSONObject> list)
        {
            this.dataList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(layoutInflater == null)
            {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            ItemRepairCustomerListBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_repair_customer_list, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            try
            {
                // A missing key throws JSONException, which skips the rest of this row's binding,
                // including its click listener.
                holder.binding.tvCustomerName.setText(dataList.get(position).getString("CustomerName"));

                holder.binding.tvPhone.setText(dataList.get(position).getString("PhoneCell"));

                String emailPrivate = dataList.get(position).getString("EmailPersonal");
                String emailWork = dataList.get(position).getString("EmailWork");

                // Falls back to the work email when the personal one is empty; empty is what
                // getCustomerData stores for NULL.
                if (emailPrivate.isEmpty())
                {
                    emailPrivate = emailWork;
                }

                holder.binding.tvEmail.setText(emailPrivate);

                if (lastCheckedPosition == position)
                {
                    holder.binding.ivSelect.setImageResource(R.drawable.cb_check);
                }
                else
                {
                    holder.binding.ivSelect.setImageResource(R.drawable.cb_uncheck);
                }


                holder.binding.getRoot().setOnClickListener(v->{
                    try
                    {
                        // The holder's current position is read at click time rather than the
                        // bound position, which may be stale; notifyDataSetChanged then rebinds
                        // every row so only the new one shows cb_check.
                        lastCheckedPosition = holder.getAdapterPosition();
                        CustomerID = dataList.get(holder.getAdapterPosition()).getString("CustomerID");
                        // CustomerPID takes the row's ID column, while CustomerID is what submit
                        // checks and selectCustomer matches.
                        CustomerPID = dataList.get(holder.getAdapterPosition()).getString("ID")+"";
                        notifyDataSetChanged();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                });

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
