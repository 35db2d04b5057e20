/*
 * Shows a progress dialog with three status rows whose left icons callers switch to a green tick
 * or red cross as each stage of a sync or send ends. Views are looked up once in initView, which
 * runs from onCreate, so every setter here needs the dialog to have been shown first; before that
 * the view fields are null. The set*View methods swap the header and row captions for invoice or
 * diagnostics sends by email or text. The two dynamic-list methods fill a container with one row
 * per downloaded data group, and callers toggle the done and retry buttons and a final message.
 */
package com.britevio.ppp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

public class DataSyncDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Status rows for the three stages; each row's left compound drawable is its stage marker,
	 * replaced by the tick and cross setters.
	 */
	public TextViewDrawer TextView1;
	public TextViewDrawer TextView2;
	public TextViewDrawer TextView3;
	
	/**
	 * Hidden in initView; setTextFinalMessage makes it visible again together with its text.
	 */
	public TextViewDrawer tv_final_msg;
	
	public TextViewDrawer btnDone;
	public TextViewDrawer btnRetry;
	
	public TextViewDrawer tv_header;
	public TextViewDrawer tv_desc;
	
	/**
	 * Container that both dynamic-list methods clear and refill.
	 */
	public LinearLayout ll_dynamic_tvs;
	
	Context mContext;
	/**
	 * Set only by the two-argument constructor; when true, the invoice email and invoice text
	 * views also reveal an extra help text view.
	 */
	boolean isDiagnosticLinkedToInvoice = false;
	
	public DataSyncDialog(Context context) {
		super(context);
		mContext = context;
	}
	public DataSyncDialog(Context context, boolean isDignosticLinkedToInvoice) {
		super(context);
		mContext = context;
		this.isDiagnosticLinkedToInvoice = isDignosticLinkedToInvoice;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(getWindow() != null)
			getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		
		setContentView(R.layout.dialog_data_sync_new);
		
		// Runs after the layout is inflated, because findViewById returns null before
		// setContentView.
		initView();
	}

	private void initView() {
		TextView1 = (TextViewDrawer)findViewById(R.id.TextView1);
		TextView2 = (TextViewDrawer)findViewById(R.id.TextView2);
		TextView3 = (TextViewDrawer)findViewById(R.id.TextView3);
		
		tv_final_msg = (TextViewDrawer)findViewById(R.id.tv_final_msg);

		tv_header = (TextViewDrawer) findViewById(R.id.dialogHeader_sync);

		tv_desc = (TextViewDrawer) findViewById(R.id.tv_sync_dialog_message);
		// The default wording describes a customer download; every set*View method hides this
		// description again for send flows.
		tv_desc.setVisibility(View.VISIBLE);
		tv_desc.setText("The following information is being downloaded for the customer. If you want to download additional data, please sync from the appropriate table on the Customer Details screen.");
		
		TextView1.setText("Synchronizing web and device");
		TextView2.setText("Uploading customer related data");
		TextView3.setText("Downloading customer related data");
		
		tv_final_msg.setVisibility(View.GONE);
		
		
		btnDone = (TextViewDrawer) findViewById(R.id.btnDone);
		btnRetry = (TextViewDrawer) findViewById(R.id.btnRetry);
		
		// Only the done button is given this listener, which is why onClick checks that id alone.
		btnDone.setOnClickListener(this);
	
		ll_dynamic_tvs = (LinearLayout)findViewById(R.id.ll_dynamic_tvs_sync_dialog);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnDone) {
			dismiss();
		}
	}
	
	/**
	 * Uses the drawable's own size; the zeros clear any top, right or bottom drawable on the row.
	 */
	public void setFirstTickGreen() {
		TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
	}
	
	public void setSecondTickGreen() {
		TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
	}
	
	public void setThirdTickGreen() {
		TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick, 0, 0, 0);
	}
	
	public void setFirstTickRed() {
		TextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_cross_24x24, 0, 0, 0);
	}
	
	public void setSecondTickRed() {
		TextView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_cross_24x24, 0, 0, 0);
	}
	
	public void setThirdTickRed() {
		TextView3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_cross_24x24, 0, 0, 0);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the third row moves up into the freed space.
	 */
	public void hideSecondTickAndText() {
		TextView2.setVisibility(View.GONE);
	}
	
	/**
	 * Call after show: the header and rows are bound in onCreate, which first runs when the dialog
	 * is shown.
	 */
	public void setInvoiceView() {
		tv_header.setText("Sending Invoice Email. Please Wait...");
		tv_desc.setVisibility(View.GONE);
		TextView1.setText("Syncing Data");
		TextView2.setText("Processing Data");
		TextView3.setText("Sending Email");

		// The help view is looked up on each call rather than kept in a field.
		if(isDiagnosticLinkedToInvoice)
		    findViewById(R.id.textViewInvEmailHelpText).setVisibility(View.VISIBLE);
	}
	
	public void setDiagnosticsView() {
		tv_header.setText("Sending Diagnostics Email. Please Wait...");
		tv_desc.setVisibility(View.GONE);
		TextView1.setText("Syncing Data");
		TextView2.setText("Processing Data");
		TextView3.setText("Sending Email");
	}

	public void setInvoiceSmsView() {
		tv_header.setText("Sending Invoice Text. Please Wait...");
		tv_desc.setVisibility(View.GONE);
		TextView1.setText("Syncing Data");
		TextView2.setText("Processing Data");
		TextView3.setText("Sending Text");

		if(isDiagnosticLinkedToInvoice)
			findViewById(R.id.textViewInvEmailHelpText).setVisibility(View.VISIBLE);
	}

	public void setDiagnosticsSmsView() {
		tv_header.setText("Sending Diagnostics Text. Please Wait...");
		tv_desc.setVisibility(View.GONE);
		TextView1.setText("Syncing Data");
		TextView2.setText("Processing Data");
		TextView3.setText("Sending Text");
	}

	/**
	 * Builds nine fixed rows; removeAllViews comes first so a second call, say with isGrey true
	 * and then false, swaps nine grey rows for nine green ones instead of leaving eighteen.
	 */
	public void setDynamicTextViewForCustList_CusSpecific(boolean isGrey)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 20;
		
		String array_spinner[];
		array_spinner=new String[9];
		array_spinner[0]="Customer Info";
		array_spinner[1]="Customer Location Info";
		array_spinner[2]="System / Equipment (All data downloaded)";
		array_spinner[3]="Service Agreement (All data downloaded)";
		array_spinner[4]="Contact (All data downloaded)";
		array_spinner[5]="Customer Filter Size (All data downloaded)";
		array_spinner[6]="Customer Notes (Last 3 records only downloaded)";
		array_spinner[7]="Invoice (Last 3 records only downloaded)";
		array_spinner[8]="Diagnostic (Last 3 records only downloaded)";
					

		ll_dynamic_tvs.removeAllViews();

		for(int i=0;i<array_spinner.length;i++){
			String levels=array_spinner[i];
			
			TextViewDrawer objTextView = new TextViewDrawer(mContext);
			
			objTextView.setText(levels);
			if(isGrey) {
				objTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick1, 0, 0, 0);
				objTextView.setCompoundDrawablePadding(10);
				objTextView.setTextColor(mContext.getResources().getColor(R.color.black));
				objTextView.setPadding(0, 8, 8, 0);
			} else {
				objTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick1, 0, 0, 0);
				objTextView.setCompoundDrawablePadding(10);
				objTextView.setTextColor(mContext.getResources().getColor(R.color.light_green));
				objTextView.setPadding(0, 8, 8, 0);
			}
			ll_dynamic_tvs.addView(objTextView);
		}
	}

	/**
	 * Same row building as the customer-specific list, but with only the customer and location
	 * groups, so a refill leaves two rows.
	 */
	public void setDynamicTextViewForCustList_Cust_Download(boolean isGrey)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 20;

		String array_spinner[];
		array_spinner=new String[2];
		array_spinner[0]="Customer Info";
		array_spinner[1]="Customer Location Info";


		ll_dynamic_tvs.removeAllViews();

		for(int i=0;i<array_spinner.length;i++){
			String levels=array_spinner[i];

			TextViewDrawer objTextView = new TextViewDrawer(mContext);

			objTextView.setText(levels);
			if(isGrey) {
				objTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graytick1, 0, 0, 0);
				objTextView.setCompoundDrawablePadding(10);
				objTextView.setTextColor(mContext.getResources().getColor(R.color.black));
				objTextView.setPadding(0, 8, 8, 0);
			} else {
				objTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.greentick1, 0, 0, 0);
				objTextView.setCompoundDrawablePadding(10);
				objTextView.setTextColor(mContext.getResources().getColor(R.color.light_green));
				objTextView.setPadding(0, 8, 8, 0);
			}
			ll_dynamic_tvs.addView(objTextView);
		}
	}
	
	/**
	 * GONE also removes the button from layout, so nothing reserves its space.
	 */
	public void showDoneButton(boolean show) {
	    if(!show)
	        btnDone.setVisibility(View.GONE);
	    else
	        btnDone.setVisibility(View.VISIBLE);
    }
	public void showRetryButton(boolean show) {
	    if(!show)
	        btnRetry.setVisibility(View.GONE);
	    else
	        btnRetry.setVisibility(View.VISIBLE);
	}
	
	public void showFinalMessage(boolean show) {
	    if(!show)
	        tv_final_msg.setVisibility(View.GONE);
	    else
	        tv_final_msg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * color is a color resource id, not an ARGB value; it is resolved through
	 * getResources().getColor, so a raw color int would fail that lookup.
	 */
	public void setTextFinalMessage(String msg, int color) {
	    tv_final_msg.setVisibility(View.VISIBLE);
	    tv_final_msg.setText(msg);
	    tv_final_msg.setTextColor(mContext.getResources().getColor(color));
	}
	
	public void setDialogHeader(String data) {
		tv_header.setText(data);
	}
	
}
