/*
 * A customer picker dialog that shows customer maps by their "CustomerDetails" value, runs a
 * server search and returns the checked customer through getResult after Done. The search button,
 * or the keyboard's search action routed through it, hides the keyboard, shows a spinner and asks
 * the Retrofit service for customers matching the dealer ID, technician ID and typed text. The
 * reply arrives on the main thread, is turned into maps with fixed keys, replaces mCustomers and
 * rebuilds the adapter. The spinner sits in a static field, so every instance shares it.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.ServiceCall.CusArray;
import com.britevio.ppp.model.ServiceCall.Customer;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DialogSelectCustomer extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener
{	
	Button btnDone, btnSearch;
	TextView dialogTitle;
	ListView listView;
	EditText etSearch;
	/**
	 * Customer picked with Done; null until Done runs with a checked row.
	 */
	HashMap<String,String> result = null;
		
	Context mContext;
	ArrayList<HashMap<String,String>> mCustomers;
	/**
	 * Static, so each new search overwrites the reference that earlier callbacks dismiss, across
	 * all instances.
	 */
	static ProgressDialog progressDialog;
	
	/**
	 * With this constructor mCustomers is still null when init builds the first adapter.
	 */
	public DialogSelectCustomer(Context context)
	{
		super(context);
		mContext = context;
		init();
	}
	
	public DialogSelectCustomer(Context context, ArrayList<HashMap<String,String>> customers)
	{
		super(context);
		mContext = context;
		mCustomers = customers;
		
		init();
	}
	
	public void init()
	{
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_list);
        
        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		
		lp.copyFrom(getWindow().getAttributes());
		lp.width = dialogWidth;
		lp.height = dialogHeight;
		lp.dimAmount=0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        btnDone = (Button)findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        btnDone.setVisibility(View.VISIBLE);
        
        btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnSearch.setVisibility(View.VISIBLE);
        
        dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        dialogTitle.setText("Select Customer");
        
        etSearch = (EditText)findViewById(R.id.etSearch);
        // Lets the keyboard's search key reach onEditorAction.
        etSearch.setOnEditorActionListener(this);
        
        listView = (ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        
        setCustomerList();
	}
	
	public void setCustomerList()
	{
		// This key matches the "CustomerDetails" entry written into each map by
		// processCustomerResponse.
		HashMapArrayAdapter listAdapter = new HashMapArrayAdapter(mContext, mCustomers, "CustomerDetails");
		
		listView.setAdapter(listAdapter);
	}
	
	public HashMap<String,String> getResult()
	{
		return result;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id) 
		{
		case R.id.btnDone:
			if(listView.getCount() == 0) 
			{
				dismiss();
			}
			else
			{
				int selectedItem = listView.getCheckedItemPosition();
				if(selectedItem == -1)
				{
					dismiss();
				}
				else
				{
					HashMapArrayAdapter adapter = (HashMapArrayAdapter) listView.getAdapter();
					result = (HashMap<String, String>) adapter.getItem(selectedItem);
					dismiss();
				}
			}
			break;

		case R.id.btnSearch:
			
			// The keyboard is hidden before the request so the refreshed list is not covered.
			InputMethodManager im = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			String search = etSearch.getText().toString();
			// The text is sent as typed, and an empty field is sent as an empty search.
			getCustomers(mContext, search);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3)
	{
	}	
	
	public void getCustomers(final Context context, String searchStr)
	{
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(Html.fromHtml("<big>Downloading customers.\nPlease wait...</big>"));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.dismiss();
		progressDialog.show();
		
		// A Retrofit instance is built per search: the RxJava adapter lets the service return an
		// Observable and the Gson converter parses the reply into CusArray.
		Retrofit retrofit = new Retrofit.Builder()
		        .baseUrl("https://pricing.example/")
		        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
		        .addConverterFactory(GsonConverterFactory.create())
		        .client(Util.getRetroObject())
		        .build();
		
		RetroAPIService service = retrofit.create(RetroAPIService.class);
		
		// The technician ID is turned into a string by concatenation, while the dealer ID is
		// passed as returned.
		Observable<CusArray> observer = service.getCustomerData(Dealer.getInstance(context).getID(), 
				""+Technician.getInstance(context).getID(), searchStr);
		// subscribeOn(io) runs the request off the main thread and observeOn(mainThread) brings
		// onNext and onError back to it, which they need because they touch views.
		observer.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<CusArray>(){

			@Override
			public void onCompleted() 
			{
			}

			@Override
			public void onError(Throwable e) 
			{
				// On failure only the spinner closes; mCustomers and the shown list stay as they
				// were.
				e.printStackTrace();
				progressDialog.dismiss();
			}

			@Override
			public void onNext(CusArray t) 
			{
				processCustomerResponse(t);
			}					
		});
	}
	
	private void processCustomerResponse(CusArray response)
	{
		// Each customer becomes a map with the keys ID, CustomerID, CustomerDetails and
		// DoNotService; a reply with no customers yields an empty list.
		ArrayList<HashMap<String, String>> customers = new ArrayList<HashMap<String,String>>();
		
		ArrayList<Customer> customer = response.getCustomer();
		
		for(int i=0; i<customer.size(); i++)
		{
			Customer cart = customer.get(i);
			
			HashMap<String, String> hmCustomer = new HashMap<String, String>();
			hmCustomer.put("ID", cart.getId());
			hmCustomer.put("CustomerID", cart.getCustomerID());
			hmCustomer.put("CustomerDetails", cart.getCustomerDetails());	
			hmCustomer.put("DoNotService", cart.getDoNotService());			
			customers.add(hmCustomer);
		}
		
		// The new list replaces the old one wholesale and a new adapter is set, so any earlier
		// checked row is lost.
		progressDialog.dismiss();
		mCustomers = customers;
		setCustomerList();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		boolean handled = false;
		// Only the search action is consumed; returning false for other actions leaves them to the
		// default handling.
		if(actionId == EditorInfo.IME_ACTION_SEARCH)
		{
            // Routing through performClick gives the keyboard path the same steps as tapping the
            // search button.
            btnSearch.performClick();
            handled = true;
        }
		return handled;
	}
}
