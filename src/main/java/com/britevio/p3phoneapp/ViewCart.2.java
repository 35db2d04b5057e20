package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;

/**
 * Invoice cart screen: shows one invoice's line items, totals and signatures, and handles every
 * on-screen click through the single onClick of this class.
 */
public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer,String,Object> {
	
	boolean isemptyitem = true;
	
	SharedPreferences sharedPreferenceCustomer;
	/**
	 * Both default to "" when nothing is stored under the key, so downstream lookups receive an
	 * empty ID rather than null.
	 */
	String CustomerID = "", InvoiceID = "";
	
	ScrollView scrollView;
	
	TextView title, tvDate, tvCustomerName, tvAddress, tvPhoneEmail, tvInvNo, tvDiagRefNo, tvServiceCallType, tvServAddress, tvServPhoneEmail, tvSatisfaction, tvWorkAutherize, tvCustomerSignature, tvCustomerSignature1, tvCustomerSignature2, tvSA,
	tvPrefferedCouponAmount, tvCouponAmount, tvCouponLabel, tvPrefferredAmountLabel, tvPrefferredAmountLabel1, tvAmountLabel, tvAmountLabel1, tvDiagnosticFeeLabel, tvDiagnosticFee0, tvDiagnosticFee1, tvDiagnosticFeeComments, tvSubTotalPrefferedAmount, tvSubTotalAmount, tvSalesTaxLabel, tvSalesTaxAmount0, tvSalesTaxAmount1, tvTotalPrefferedAmount, tvTotalAmount, tvSavingAmount, tvSavingsLabel, tvDownPayment0, tvAmountOwed0, tvDownPayment1, tvAmountOwed1, tvTaxableSubTotalPrefferedAmount, tvTaxableSubTotalAmount, tvTechnicianNote, tvGeneralNote, tvBillingTerms, tvBillingTerms1, tvPOlabel;
	
	EditText etCoupenCode;
	
	Button btnBack, btnNew, btnSave, btnSwitchToTemplate, btRedeme;
	
	GridLayout glTags;
	ImageView ivCheckout, ivSaveandSync, ivSaveInvoice, ivEmailInvoice, ivSmsInvoice, ivEditServiceAddress, ivEditBillingAddress, ivEditDiagRefNo, ivEditPORefNo, ivEditInvNo, ivCreateNewServiceAgreement, ivEditDiagnosticFee, ivEditSalesTax, ivDeleteCuopon, ivTechnicianNote, ivGeneralNote, ivEditBillingTerms, iv_ServiceCallType, ivEditFinance, ivAddTag;
	TableLayout tableCartItems;
	LinearLayout llWorkAutherizeSignature,llSASignature, llSatisfactionSignature, llInitials, focus;
	RelativeLayout rlInitial, rlServiceAgreement, rlErrorMsg;
	Button btnAddTask, btnAddRepair, btnAddRepairParts, btnReccuringInvoice, btnApplyFinance;
	TableRow rowHead, rowDiagnosticFee, rowCoupon, rowSubTotal, rowSalesTax, rowTotal, rowFooter, rowTaxableSubTotal, rowDownPayment, rowAmountOwed;
	TextView tv_finance_program_name;
	boolean nonEditable=false,isAllowDownPayment = true;
	String tagPermission = "0000";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_cart);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		checkTodayLogin();
		// Set background of Tab button bar
		TabUtls tabUtls = new TabUtls(this);
		tabUtls.setGradient(-8421505, -12632257);
		tabUtls.setTabs(R.id.welcome_tab10);
		tabUtls.setDrawer1(true);
		
		sharedPreferenceCustomer = getApplicationContext()
				.getSharedPreferences("sharedPreferenceCustomer",
						Context.MODE_PRIVATE);
		// The customer and invoice being viewed are not passed in the Intent; they are read from
		// the "sharedPreferenceCustomer" preferences, so they must be written there before this
		// activity starts.
		CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
		InvoiceID = sharedPreferenceCustomer.getString("InvoiceID", "");
		// Crash reports carry the customer, invoice and dealer IDs, so a crash on this screen can
		// be tied to the record that was open.
		FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CustomerID);
		FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);
		FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());
        // Computed before any view is bound because the block after setCartList() uses it to lock
        // the editing controls.
        nonEditable = InvoiceUtls.isRecurringCompletedInv(this, InvoiceID);

        focus = findViewById(R.id.focus);

		rlErrorMsg = findViewById(R.id.rlErrorMsg);
		rlInitial = findViewById(R.id.rlInitial);
		rlServiceAgreement = findViewById(R.id.rlServiceAgreement);

		scrollView = findViewById(R.id.scrollView);

		title = findViewById(R.id.title);
		tvDate = findViewById(R.id.tvDate);
		tvCustomerName = findViewById(R.id.tvCustomerName);
		tvAddress = findViewById(R.id.tvAddress);
		tvPhoneEmail = findViewById(R.id.tvPhoneEmail);
		tvInvNo = findViewById(R.id.tvInvNo);
		tvDiagRefNo = findViewById(R.id.tvDiagRefNo);
		tvPOlabel = findViewById(R.id.tvPORefLabel);
		tvServiceCallType = findViewById(R.id.tvServiceCallType);
		tvServAddress = findViewById(R.id.tvServAddress);
		tvServPhoneEmail = findViewById(R.id.tvServPhoneEmail);
		llWorkAutherizeSignature = findViewById(R.id.llWorkAutherizeSignature);
		llSatisfactionSignature = findViewById(R.id.llSatisfactionSignature);
		tvSatisfaction = findViewById(R.id.tvSatisfaction);
		tvWorkAutherize = findViewById(R.id.tvWorkAutherize);
		tvCustomerSignature2 = findViewById(R.id.tvCustomerSignature2);
		tvCustomerSignature1 = findViewById(R.id.tvCustomerSignature1);
		tvCustomerSignature = findViewById(R.id.tvCustomerSignature);
		tvSA = findViewById(R.id.tvSA);
		llSASignature = findViewById(R.id.llSASignature);
		tvSA.setOnClickListener(this);
		llSASignature.setOnClickListener(this);
		llWorkAutherizeSignature.setOnClickListener(this);
		llSatisfactionSignature.setOnClickListener(this);
		tvSatisfaction.setOnClickListener(this);
		tvWorkAutherize.setOnClickListener(this);

		ivEditServiceAddress = findViewById(R.id.ivEditServiceAddress);
		ivEditBillingAddress = findViewById(R.id.ivEditBillingAddress);
		ivEditDiagRefNo = findViewById(R.id.ivEditDiagRefNo);
		ivEditInvNo = findViewById(R.id.ivEditInvNo);
		ivEditPORefNo = findViewById(R.id.ivEditPORefNo);
		ivCheckout = findViewById(R.id.ivCheckout);
		ivSaveandSync = findViewById(R.id.ivSaveandSync);
		ivSaveInvoice = findViewById(R.id.ivSaveInvoice);
		ivEmailInvoice = findViewById(R.id.ivEmailInvoice);
		ivSmsInvoice = findViewById(R.id.ivSmsInvoice);

		iv_ServiceCallType = findViewById(R.id.iv_ServiceCallType);


		// Only a value of exactly 1 shows the service call type; any other value hides both the
		// label and its edit icon.
		if (Dealer.getInstance(this).getIsAllowEditServiceCallType()==1) {
			iv_ServiceCallType.setVisibility(View.VISIBLE);
			tvServiceCallType.setVisibility(View.VISIBLE);
			
		} else {
			iv_ServiceCallType.setVisibility(View.GONE);
			tvServiceCallType.setVisibility(View.GONE);
		}
		
		ivEditServiceAddress.setOnClickListener(this);
		ivEditBillingAddress.setOnClickListener(this);
		ivEditDiagRefNo.setOnClickListener(this);
		ivEditInvNo.setOnClickListener(this);
		ivCheckout.setOnClickListener(this);
		ivSaveandSync.setOnClickListener(this);
		ivSaveInvoice.setOnClickListener(this);
		ivEmailInvoice.setOnClickListener(this);
		ivSmsInvoice.setOnClickListener(this);
		ivEditPORefNo.setOnClickListener(this);
		iv_ServiceCallType.setOnClickListener(this);

		tableCartItems = findViewById(R.id.tableCartItems);
		rowHead = findViewById(R.id.rowHead);
		rowDiagnosticFee = findViewById(R.id.rowDiagnosticFee);
		rowSubTotal = findViewById(R.id.rowSubTotal);
		rowSalesTax = findViewById(R.id.rowSalesTax);
		rowTotal = findViewById(R.id.rowTotal);
		rowFooter = findViewById(R.id.rowFooter);
		rowTaxableSubTotal = findViewById(R.id.rowTaxableSubTotal);
		rowDownPayment = findViewById(R.id.rowDownPayment);
		rowAmountOwed = findViewById(R.id.rowAmountOwed);

		tvPrefferredAmountLabel = findViewById(R.id.tvPrefferredAmountLabel);
		tvAmountLabel = findViewById(R.id.tvAmountLabel);
		tvPrefferredAmountLabel1 = findViewById(R.id.tvPrefferredAmountLabel1);
		tvAmountLabel1 = findViewById(R.id.tvAmountLabel1);

		tvDiagnosticFeeLabel = findViewById(R.id.tvDiagnosticFeeLabel);
		tvDiagnosticFee0 = findViewById(R.id.tvDiagnosticFee0);
		tvDiagnosticFee1 = findViewById(R.id.tvDiagnosticFee1);
		tvDiagnosticFeeComments = findViewById(R.id.tvDiagnosticFeeComments);

		tvSubTotalPrefferedAmount = findViewById(R.id.tvSubTotalPrefferedAmount);
		tvSubTotalAmount = findViewById(R.id.tvSubTotalAmount);
		tvSalesTaxLabel = findViewById(R.id.tvSalesTaxLabel);
		tvSalesTaxAmount0 = findViewById(R.id.tvSalesTaxAmount0);
		tvSalesTaxAmount1 = findViewById(R.id.tvSalesTaxAmount1);
		tvTotalPrefferedAmount = findViewById(R.id.tvTotalPrefferedAmount);
		tvTotalAmount = findViewById(R.id.tvTotalAmount);
		tvSavingAmount = findViewById(R.id.tvSavingAmount);
		tvSavingsLabel = findViewById(R.id.tvSavingsLabel);
		tvDownPayment0 = findViewById(R.id.tvDownPayment0);
		tvAmountOwed0 = findViewById(R.id.tvAmountOwed0);
		tvDownPayment1 = findViewById(R.id.tvDownPayment1);
		tvAmountOwed1 = findViewById(R.id.tvAmountOwed1);

		tvTaxableSubTotalPrefferedAmount = findViewById(R.id.tvTaxableSubTotalPrefferedAmount);
		tvTaxableSubTotalAmount = findViewById(R.id.tvTaxableSubTotalAmount);

		llInitials = findViewById(R.id.llInitials);
		ivCreateNewServiceAgreement = findViewById(R.id.ivCreateNewServiceAgreement);
		ivEditDiagnosticFee = findViewById(R.id.ivEditDiagnosticFee);
		ivEditSalesTax = findViewById(R.id.ivEditSalesTax);
		ivDeleteCuopon = findViewById(R.id.ivDeleteCuopon);
		llInitials.setOnClickListener(this);
		ivCreateNewServiceAgreement.setOnClickListener(this);
		ivEditDiagnosticFee.setOnClickListener(this);
		ivEditSalesTax.setOnClickListener(this);
		ivDeleteCuopon.setOnClickListener(this);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnNew = findViewById(R.id.btnNew);
		btnNew.setOnClickListener(this);
		btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);

		btnSwitchToTemplate = findViewById(R.id.btnSwitchToTemplate);
		btnSwitchToTemplate.setOnClickListener(this);

		ivCreateNewServiceAgreement.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditDiagnosticFee.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivCheckout.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSaveandSync.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSaveInvoice.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEmailInvoice.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivSmsInvoice.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivEditDiagRefNo.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditInvNo.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditBillingAddress.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditServiceAddress.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivDeleteCuopon.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		tvTechnicianNote = findViewById(R.id.tvTechnicianNote);
		tvTechnicianNote.setOnClickListener(this);
		tvGeneralNote = findViewById(R.id.tvGeneralNote);
		tvGeneralNote.setOnClickListener(this);

		ivTechnicianNote = findViewById(R.id.ivTechnicianNote);
		ivTechnicianNote.setOnClickListener(this);
		ivGeneralNote = findViewById(R.id.ivGeneralNote);
		ivGeneralNote.setOnClickListener(this);

		ivEditBillingTerms = findViewById(R.id.ivEditBillingTerms);
		ivEditBillingTerms.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivEditBillingTerms.setOnClickListener(this);

		tvBillingTerms = findViewById(R.id.tvBillingTerms);
		tvBillingTerms1 = findViewById(R.id.tvBillingTerms1);



		etCoupenCode = findViewById(R.id.etCoupenCode);
		tvPrefferedCouponAmount = findViewById(R.id.tvPrefferedCouponAmount);
		tvCouponAmount = findViewById(R.id.tvCouponAmount);
		tvCouponLabel = findViewById(R.id.tvCouponLabel);
		rowCoupon = findViewById(R.id.rowCoupon);
		btRedeme = findViewById(R.id.btRedeme);
		btRedeme.setOnClickListener(this);

		btnAddTask = findViewById(R.id.btnAddTask);
		btnAddTask.setOnClickListener(this);
		btnAddRepair = findViewById(R.id.btnAddRepair);
		btnAddRepair.setOnClickListener(this);
		btnAddRepairParts = findViewById(R.id.btnAddRepairParts);
		btnAddRepairParts.setOnClickListener(this);
		btnReccuringInvoice = findViewById(R.id.btnReccuringInvoice);
		btnReccuringInvoice.setOnClickListener(this);
		// Read once here; a change to this setting takes effect only when the activity is created
		// again.
		isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(this);

		ivEditFinance = findViewById(R.id.ivEditFinance);
		ivEditFinance.setOnClickListener(this);
		btnApplyFinance = findViewById(R.id.btnApplyFinance);
		btnApplyFinance.setOnClickListener(this);
		tv_finance_program_name = findViewById(R.id.tv_finance_program_name);

		// Set progress bar status
		setProgress();
		// Order matters: invoice details are loaded before the empty-cart check and the cart list
		// build, which depend on the invoice being set.
		setInvoiceDetails();
		// isemptyitem keeps the cart state as of creation; it is not recomputed in this method
		// after items change.
		isemptyitem = isCartEmpty();

		// Invoices created before version 9.05 get a default cart list order
		if (InvoiceUtls.getCreatedVersionNumber(this,InvoiceID)<9.05)
			InvoiceUtls.setCartListOrder(this,InvoiceID,0);

		// INVISIBLE rather than GONE keeps the header's space, so the remaining column headers
		// stay aligned with the row cells.
		if(Dealer.getInstance(this).getInvDisplayTaxCol() == 0){
			View tvIsTaxableHeader = findViewById(R.id.tv_istaxable_header);
			tvIsTaxableHeader.setVisibility(View.INVISIBLE);
		}

		// Hide add part buttons
		if(Dealer.getInstance(this).getIsDisInvAddPartBttn() == 0){
			View btnAddRepairsParts = findViewById(R.id.btnAddRepairParts);
			btnAddRepairsParts.setVisibility(View.GONE);
		}

		// The list is built before the nonEditable lock, so the row views it creates are not
		// touched by the disabling below.
		setCartList();


		// A completed recurring invoice is shown read-only: add, coupon, signature, service
		// agreement, fee, tax, checkout and recurring controls are dimmed to 0.4 alpha and made
		// unclickable or disabled. The listeners stay attached; setClickable(false) and
		// setEnabled(false) are what stop the taps.
		if(nonEditable){
			btnAddRepairParts.setClickable(false);
			btnAddRepairParts.setAlpha(0.4f);

			btnAddTask.setClickable(false);
			btnAddTask.setAlpha(0.4f);

			btnAddRepair.setClickable(false);
			btnAddRepair.setAlpha(0.4f);

			btRedeme.setClickable(false);
			btRedeme.setAlpha(0.4f);

			etCoupenCode.setEnabled(false);
			etCoupenCode.setAlpha(0.4f);

			// The signature text views are disabled through setEnabled(false) only, while their
			// enclosing layouts are stopped through setClickable(false).
			tvCustomerSignature2.setEnabled(false);
			tvCustomerSignature2.setAlpha(0.4f);

			tvCustomerSignature1.setEnabled(false);
			tvCustomerSignature1.setAlpha(0.4f);

			tvCustomerSignature.setEnabled(false);
			tvCustomerSignature.setAlpha(0.4f);

			llWorkAutherizeSignature.setClickable(false);
			llWorkAutherizeSignature.setAlpha(0.4f);
			tvWorkAutherize.setClickable(false);
			tvWorkAutherize.setAlpha(0.4f);

			llWorkAutherizeSignature.setClickable(false);
			llWorkAutherizeSignature.setAlpha(0.4f);

			tvWorkAutherize.setClickable(false);
			tvWorkAutherize.setAlpha(0.4f);

			tvSatisfaction.setClickable(false);
			tvSatisfaction.setAlpha(0.4f);

			llSatisfactionSignature.setClickable(false);
			llSatisfactionSignature.setAlpha(0.4f);

			tvSA.setClickable(false);
			tvSA.setAlpha(0.4f);

			llSASignature.setClickable(false);
			llSASignature.setAlpha(0.4f);

			ivCreateNewServiceAgreement.setClickable(false);
			ivCreateNewServiceAgreement.setAlpha(0.4f);
			ivCreateNewServiceAgreement.setEnabled(false);
			ivCreateNewServiceAgreement.setAlpha(0.4f);

			ivEditDiagnosticFee.setClickable(false);
			ivEditDiagnosticFee.setEnabled(false);
			ivEditDiagnosticFee.setAlpha(0.4f);

			ivEditSalesTax.setClickable(false);
			ivEditSalesTax.setEnabled(false);
			ivEditSalesTax.setAlpha(0.4f);

			ivCheckout.setClickable(false);
			ivCheckout.setEnabled(false);
			ivCheckout.setAlpha(0.4f);

			btnReccuringInvoice.setClickable(false);
			btnReccuringInvoice.setEnabled(false);
			btnReccuringInvoice.setAlpha(0.4f);
		}


		// tagPermission is read as a string of at least four characters, one flag per position;
		// the default "0000" means every flag is off. charAt(2) and charAt(3) throw
		// StringIndexOutOfBoundsException if the returned string is shorter than four characters.
		tagPermission = InvoiceUtls.getTechTagPermission(this);
		glTags = findViewById(R.id.glTags);
		ivAddTag = findViewById(R.id.ivAddTag);

		// Position 3 controls adding tags: "1" wires the add icon to the tag popup, and any other
		// character hides the icon.
		if(String.valueOf(tagPermission.charAt(3)).equals("1")){
			ivAddTag.setOnClickListener(view -> showTagsPopup(glTags));
		}
		else{
			ivAddTag.setVisibility(View.GONE);
		}

		// Position 2 controls showing tags: "0" hides the whole tag row, so no tag is shown even
		// when position 3 would allow adding one. For example, "0011" shows the row and allows
		// adding, while "0001" hides the row even though adding is allowed.
		if(String.valueOf(tagPermission.charAt(2)).equals("0")){
			findViewById(R.id.trTags).setVisibility(View.GONE);
		}
	}
}
