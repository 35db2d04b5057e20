/*
 * Shows a list of customer types in a dialog without a title and records the row that is checked
 * when Done is pressed. The caller reads that choice through getItem after the dialog closes, and
 * the key passed in goes to CustomerTypeAdapter along with the list.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.britevio.p3phoneapp.R;
import com.britevio.view.adapter.CustomerTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerAddCustomerTypeDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener
{
	Button btnDone; 
	ListView lvCustomType;
	String mKey=""; 
	HashMap<String, String> item=null; 
	ArrayList<HashMap<String, String>> customerTypeList;
	Context context;
	public CustomerAddCustomerTypeDialog(Context context,
			ArrayList<HashMap<String, String>> customerTypeList,String key) {
		// The layout is set before setUI, so its findViewById calls find the button and the list.
		super(context);
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customeraddcustomertype_dialog);
		this.customerTypeList=customerTypeList;
		this.context=context;
		this.mKey=key;
		setUI();
		setRegisterUI();
		setListAdapter();
	}
	private void setRegisterUI() {
		btnDone.setOnClickListener(this);
		lvCustomType.setOnItemClickListener(this);
	}
	private void setUI() {
		btnDone=(Button)findViewById(R.id.btnDoneCustomerType);
		lvCustomType=(ListView)findViewById(R.id.lvCustomerType);
	}
	public void setListAdapter(){
		CustomerTypeAdapter adapter=new CustomerTypeAdapter(context, customerTypeList, mKey);
		lvCustomType.setAdapter(adapter);

	}
	public HashMap<String, String> getItem() {
		return item;
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnDoneCustomerType){
			int pos=lvCustomType.getCheckedItemPosition();
			// With no checked row the dialog just closes, and item keeps its previous value, which
			// is null unless it was set earlier.
			if(pos==-1)
				dismiss();
			else{
				CustomerTypeAdapter adapter=(CustomerTypeAdapter) lvCustomType.getAdapter();
				// The chosen row is taken from the adapter at the checked position, so getItem
				// returns that map.
				item= (HashMap<String, String>)adapter.getItem(pos);
				dismiss();
			}
		}
	}
	/**
	 * Row taps do nothing here; the choice is read only when Done is pressed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}
}
