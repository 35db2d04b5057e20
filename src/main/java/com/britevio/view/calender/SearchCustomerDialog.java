/*
 * Runs a cloud customer search for the given text and shows the matches as a list inside this
 * dialog. The constructor shows the dialog, wires the close icon and starts the request at once.
 * Results arrive on the main thread and fill the list through SearchCustomerAdapter, which reports
 * row picks back through simpleCallBack. A pick with type 1 is passed to the caller's callback and
 * the dialog closes.
 */
package com.britevio.view.calender;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.ApptSearchCustomerBinding;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.calender.adapter.SearchCustomerAdapter;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchCustomerDialog extends Dialog implements SimpleCallback<Integer, String, Object> {

    ApptSearchCustomerBinding binding;
    Context ctx;
    SimpleCallback<Integer,String,Object> addScCallback;
    SearchCustomerAdapter csAdapter;


    public SearchCustomerDialog(Context context, String seachText,SimpleCallback<Integer,String,Object> callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding= DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.appt_search_customer,null,false);
        setContentView(binding.getRoot());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is in pixels, not density units, so the dialog's physical size changes with the
        // screen; dimAmount 0.8 darkens the screen behind it once FLAG_DIM_BEHIND is added below.
        lp.width = 900;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ctx=context;
        addScCallback=callback;
        // The dialog is shown before the search starts, so the progress spinner appears over an
        // empty list.
        show();
        initUi();
        createRetrofitCutsomerSearchCloud(seachText);
    }

    void initUi(){
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * This is Retrofit call for searching customer from cloud
     *
     * @param SearchText
     */
    public void createRetrofitCutsomerSearchCloud(String SearchText) {

        // The spinner can be dismissed with back but not by an outside tap; both a result and an
        // error dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(Html.fromHtml("Searching Customer. Please Wait.."));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // A new Retrofit instance is built on every search; the Rx call adapter lets the service
        // return an Observable and Gson maps the JSON body to CustomerSearchResponse objects.
        Retrofit kmotionApiService = new Retrofit.Builder()
                .baseUrl("https://service.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService service = kmotionApiService.create(RetroAPIService.class);

        // The technician ID becomes a string by concatenation with an empty string, and the
        // platform name and device time zone are sent along with it.
        Observable<List<CustomerSearchResponse>> call = service.performCustomerSearchCloud(
                Dealer.getInstance(ctx).getID(), ""+Technician.getInstance(ctx).getID(),
                SearchText,"android", Util.getTimeZone());


        // subscribeOn runs the network call on the io scheduler, and observeOn delivers the
        // results on the main thread, where the views and dialogs below may be touched.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<CustomerSearchResponse>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(List<CustomerSearchResponse> response) {
                        progressDialog.dismiss();
                        // An empty list only reveals the no-results label; any adapter already on
                        // the list view is left in place.
                        if(response.size()==0){
                            binding.tvNoResults.setVisibility(View.VISIBLE);
                        }else {
                            csAdapter=new SearchCustomerAdapter(ctx,response);
                            // Row picks in the adapter come back through simpleCallBack below.
                            csAdapter.setmCallback(SearchCustomerDialog.this);
                            binding.lvsearchResults.setAdapter(csAdapter);
                        }
                    }
                });
    }

    @Override
    public void simpleCallBack(Integer type, String requestCode, Object response) {

        // Only type 1 is acted on; any other type is ignored and the dialog stays open.
        if(type==1){

            CustomerSearchResponse csr= (CustomerSearchResponse) response;
            // The caller gets type 1 with the request code "CustomerSearch", which tells this
            // result apart from others sent through the same callback type.
            addScCallback.simpleCallBack(1,"CustomerSearch",csr);
            dismiss();
        }

    }
}
