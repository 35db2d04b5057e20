/*
 * An entry dialog for creating or renewing an SA from an invoice. It sizes and dims its window,
 * and can wipe the "SA" preferences. It loads the invoice, location and customer IDs, then shows
 * the customer name and default address. It shades six step buttons from the stored "Step" value,
 * and hands the IDs to the create or renew activity the user picks.
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;

/**
 * A single onClick handles every clickable view here, telling them apart by view id.
 */
public class CreateRenewSAStep0 extends Activity implements View.OnClickListener {
	Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnCreate,
	btnRenew;
	TextView saLocationTv;
	String CustomerID, LocationID, InvoiceID;
	Context context;
	SharedPreferences sharedPreferences;
	Boolean back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws, so these window
		// calls come before the layout is set.
		getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_create_renew_sastep0);

		context = this;
		Resources resources = getResources();
		int width = resources.getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		// Width is the dimension plus 10 pixels, so a 600px dimension gives a 610px window; the
		// height follows the content, and dimAmount only takes effect with FLAG_DIM_BEHIND.
		params.width = width + 10;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.dimAmount = 0.8f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// setStep reads the "Step" key from this private preferences file, and clearPreferences
		// empties it.
		sharedPreferences = getSharedPreferences("SA", Context.MODE_PRIVATE);
		try {
			// When opened from an invoice, the stored step is wiped, so setStep falls back to its
			// default of 1; any exception is only printed, so the dialog still opens.
			if (getIntent().getBooleanExtra("FromInvoice", false)) {
				clearPreferences();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The invoice ID is read first because the service location lookup takes it as input.
		InvoiceID = InvoiceUtls.getInvoiceID(this);
		LocationID = InvoiceUtls.getServiceLocationID(this, InvoiceID);
		CustomerID = InvoiceUtls.getCustomerID(this);
		back = getIntent().getBooleanExtra("Back", false);

		// Crashlytics custom keys attach these IDs to any later crash reports.
		FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
		FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);

		// initUI must run before setStep, because setStep colours buttons that initUI looks up.
		initUI();
		setStep();
	}
	private void clearPreferences() {
		// commit writes synchronously, so the cleared state is in place before any later read.
		sharedPreferences.edit().clear().commit();
	}
	private void initUI() {
		btnOne = (Button) findViewById(R.id.btnOne);
		btnTwo = (Button) findViewById(R.id.btnTwo);
		btnThree = (Button) findViewById(R.id.btnThree);
		btnFour = (Button) findViewById(R.id.btnFour);
		btnFive = (Button) findViewById(R.id.btnFive);
		btnSix = (Button) findViewById(R.id.btnSix);
		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(this);
		btnRenew = (Button) findViewById(R.id.btnRenew);
		btnRenew.setOnClickListener(this);

		ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
		closeIv.setOnClickListener(this);
		Bundle loc = InvoiceUtls.getDefaultAddressDetails(this);
		saLocationTv = (TextView) findViewById(R.id.saLocationTv);
		// The label joins the customer name and five address fields with commas; a missing Bundle
		// entry becomes the text "null" through string concatenation.
		saLocationTv.setText(new DealerPriority(this).getCustomerNamePriorityOrder(CustomerID) + ","
				+ loc.getString("Street1") + "," + loc.getString("Street2") + "," + loc.getString("City") + "," + loc.getString("State") + "," + loc.getString("Zip"));
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFive.setOnClickListener(this);
		btnSix.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnCreate) {
			// Create passes the location and invoice IDs on, and finish removes this dialog so
			// Back does not return to it.
			startActivity(new Intent(this, CreateRenewSAStep1.class).putExtra("Back", false).putExtra("LocationID", LocationID).putExtra("InvoiceID", InvoiceID).putExtra("FromInvoice", true));
			finish();
		} else if (id == R.id.btnRenew) {
			// Renew passes only the two boolean extras, not the IDs held here.
			startActivity(new Intent(this, RenewSAStep1.class).putExtra("Back", false).putExtra("FromInvoice", true));
			finish();
		} else if (id == R.id.closeIv) {
			// Closing clears the stored step, so the next opening starts shaded at step 1.
			clearPreferences();
			finish();
		}

	}

	/**
	 * Shades buttons one through the stored step in the primary colour and the rest grey; for Step
	 * 3, buttons one to three are primary and four to six grey. A missing key gives 1, and any
	 * value outside 1–6 matches no case, leaving the layout's own backgrounds.
	 */
	public void setStep() {
		switch (sharedPreferences.getInt("Step", 1)) {
			case 1:
				btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
				btnTwo.setBackgroundResource(R.color.sa_step_grey);
				btnThree.setBackgroundResource(R.color.sa_step_grey);
				btnFour.setBackgroundResource(R.color.sa_step_grey);
				btnFive.setBackgroundResource(R.color.sa_step_grey);
				btnSix.setBackgroundResource(R.color.sa_step_grey);
				break;
			case 2:
				btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
				btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
				btnThree.setBackgroundResource(R.color.sa_step_grey);
				btnFour.setBackgroundResource(R.color.sa_step_grey);
				btnFive.setBackgroundResource(R.color.sa_step_grey);
				btnSix.setBackgroundResource(R.color.sa_step_grey);
				break;
			case 3:
				btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
				btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
				btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
				btnFour.setBackgroundResource(R.color.sa_step_grey);
				btnFive.setBackgroundResource(R.color.sa_step_grey);
				btnSix.setBackgroundResource(R.color.sa_step_grey);
				break;
			case 4:
				btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
				btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
				btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
				btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
				btnFive.setBackgroundResource(R.color.sa_step_grey);
				btnSix.setBackgroundResource(R.color.sa_step_grey);
				break;
			case 5:
				btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
				btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
				btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
				btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
				btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
				btnSix.setBackgroundResource(R.color.sa_step_grey);
				break;
			case 6:
				btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
				btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
				btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
				btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
				btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
				btnSix.setBackgroundResource(R.color.diagnostic_primary_color);
				break;
		}
	}
}
