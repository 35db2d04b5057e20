package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.ppp.dialog.MailClass;
import com.britevio.ppp.dialog.SMSClass;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.dialog.AddNewRepairInvoice;
import com.britevio.view.dialog.AddRepairPartsInvoice;
import com.britevio.view.dialog.CreateRenewSAStep0;
import com.britevio.view.dialog.EditPoRefNumber;
import com.britevio.view.dialog.InvoiceForceSyncDialog;
import com.britevio.view.dialog.TempDialog;
import com.britevio.view.dialog.UpadateDiagFeeDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoice cart screen. It edits one invoice (InvoiceID) in the local "hvac" database, applies
 * coupons, collects signatures and hands off to payment or sync. Every edit sets WebSynchFlag=0 so
 * the invoice is uploaded again on the next sync.
 */
public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

	

	EditText etCoupenCode;
	
	Button btnNew,btnApplyFinance,btnSwitchToTemplate, btnBack, btnSave, btnAddTask, btnAddRepair,btRedeme, btnAddRepairParts;
	Button btnReccuringInvoice;
	
	ImageView ivCheckout, ivEmailInvoice, ivSmsInvoice, ivSaveandSync, ivSaveInvoice, ivEditDiagnosticFee,
			  ivEditSalesTax, ivEditFinance, ivCreateNewServiceAgreement, ivDeleteCuopon;
	
	ImageView ivTechnicianNote, ivGeneralNote, ivEditDiagRefNo, ivEditInvNo, ivEditPORefNo,ivEditServiceAddress,ivEditBillingAddress, ivEditBillingTerms;
	
	TextView tvAddress, tvBillingTerms, tvBillingTerms1, tvGeneralNote,
			 tvTechnicianNote, tvSavingsLabel, tvSA, tvDiagRefNo, tvInvNo, tvPOlabel;
	
	LinearLayout llWorkAutherizeSignature, llInitials, llSatisfactionSignature, llSASignature;
	
	String invoiceamt;
	ProgressDialog progressDialog;
	TextView tvCustomerName, tvSatisfaction, tvWorkAutherize;
	/**
	 * Set to 1 after a satisfaction signature image is shown and to 2 after a service agreement
	 * signature image is shown. It records the last one captured.
	 */
	int sign=0;
	/**
	 * Checkout reads these flags. An empty initials box blocks checkout only while validateInitial
	 * is true. An empty service agreement signature blocks it only while validateSASignature is
	 * true.
	 */
	boolean isEmptyWASignature=true, isEmptyWCSignature=true, isEmptyInitial = true, isEmptySASignature = true, 
			validateSASignature = false, validateInitial = true, isemptyitem = true; 
	ArrayList<Pair<Path, Paint>> mWorkAuthorizeSignature = new ArrayList<Pair<Path,Paint>>();
	ArrayList<Pair<Path, Paint>> mWorkSatisfactionSignature = new ArrayList<Pair<Path,Paint>>();
	ArrayList<Pair<Path, Paint>> mInitial = null;
	/**
	 * Only "Double" and "Single" are expected. The template toggle turns any value other than
	 * "Double" into "Double".
	 */
	String isDefaultTemplate = "Double", CustomerID = "", InvoiceID="", IsRecurring = "", InvoiceNo = "";
	String LocationID="", ServiceLocationID="",DiagnoticFeeLabel = "", DiagnosticFeeComments="";
	
	float DiagnosticFee =0, DiagnosticFeePreferred = 0, DiagnosticFeeRegular = 0;
	
	String Initials="", AuthenticationSignature = "", SatisfactorySignature = "", ServiceAgreementSignature = "";
	String PONumberLabel = "", ServiceCallTypeID = "", PONumber = "";
	int SalesTaxID = 0;
	String SalesTaxCode = null, SalesTaxDescription = null, STApplicableOnly = null, SalesTaxApplicableFor = null, DiagSystemID = "";
	String DiagnosticRefNo = "", DiagnosticReportID = "";
	
	float SalesTaxPercentage = 0;
	public float totalAmount = 0;
	int BillingTermID = 1;
	String BillingTermName = "";
	/**
	 * When isAllowDownPayment is true, checkout always forces isDownPayment to true, which skips
	 * the completion signature checks.
	 */
	boolean isDownPayment = false, isAllowDownPayment = true;
	

	ImageView iv_ServiceCallType;

	String CouponCode = null, CouponID = null, CouponDescription = null, CouponAmountType = null, ApplicableFor = null;
	float CartTotal = 0, CouponAmount = 0;
	int 	CouponRepairID = 0, CouponRepairTaskID = 0;
	/**
	 * coupenRedeemed is read right after setCartList() during redemption. Whatever that
	 * recalculation leaves here decides whether the coupon is kept or cleared.
	 */
	boolean ApplicableForSA = false, ApplicableForST = false, ApplicableForDF = false, coupenRedeemed = false;

	SharedPreferences sharedPreferenceCustomer;

	// Whether zero-total invoices are marked complete and paid on save
	int IsAutoCompleteZeroInv = 0;
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		
			case R.id.tvCustomerName:
				
				startActivity(new Intent(this, CustomerDetailsNew.class));
				
			break;
	
			
			case R.id.btnAddTask:
				
				
				AddNewTaskInvoice dialog = new AddNewTaskInvoice(this,BillingTermID, ServiceLocationID);
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						isemptyitem = isCartEmpty();
						
						tvSavingsLabel.setText("");
						
						setCartList();
						
					}
				});
				
				dialog.show();
				
			break;
			
			case R.id.btnAddRepair: 
				
				AddNewRepairInvoice dialog1 = new AddNewRepairInvoice(this, ServiceLocationID);
				
				dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						isemptyitem = isCartEmpty();
						
						tvSavingsLabel.setText("");
						
						setCartList();
						
					}
				});
				
				dialog1.show();
				
			break;
			
			case R.id.btnAddRepairParts: 
				
				AddRepairPartsInvoice dialog2 = new AddRepairPartsInvoice(this, ServiceLocationID);
				
				dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
		
						isemptyitem = isCartEmpty();
						
						tvSavingsLabel.setText("");
						
						setCartList();
					}
				});
				
				dialog2.show();
				
			break;
			
			case R.id.btnSwitchToTemplate:
				
				SQLiteDatabase dbo=openOrCreateDatabase("hvac", 0, null);
				
				if (isDefaultTemplate.equals("Double")) {
					isDefaultTemplate="Single";
					dbo.execSQL("UPDATE hvac_inv_invoice_master SET TemplateType='Single', WebSynchFlag=0 , EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
				} else {
					isDefaultTemplate="Double";
					dbo.execSQL("UPDATE hvac_inv_invoice_master SET TemplateType='Double', WebSynchFlag=0 , EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
				}

				dbo.close();
				
				setCartList();
				
			break;

			case R.id.ivTechnicianNote:
			case R.id.tvTechnicianNote:
			
				ViewOrEditNotesDialog dialogTechnician=new ViewOrEditNotesDialog(ViewCart.this, 0, ""+InvoiceID, false, "");
				dialogTechnician.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						setInvoiceDetails();
						
					}
				});
				dialogTechnician.show();
				
			break;

			case R.id.ivGeneralNote:
			case R.id.tvGeneralNote:
			
				
			ViewOrEditNotesDialog dialogGeneral=new ViewOrEditNotesDialog(ViewCart.this, 2, ""+InvoiceID, false, "");
			dialogGeneral.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					setInvoiceDetails();
					
				}
			});
			dialogGeneral.show();
			
			
			break;
			
			case R.id.btnBack:
				
				onBackPressed();
	
			break;
			
			case R.id.btnNew:
				
				newInvoice();
				setInvoiceDetails();
				isemptyitem = isCartEmpty();
				setCartList();
				
			break;
			
			
			// Coupon redemption runs in this order: find an active, unexpired coupon by code,
			// ignoring case. Then apply case sensitivity, the one-use-per-customer rule and the
			// repair or task applicability rules. Then recalculate the cart and keep or clear the
			// coupon based on the result.
			case R.id.btRedeme:
				
				String couponCode = etCoupenCode.getText().toString().trim();
				
				String lowerCaseCoupanCode = couponCode.toLowerCase();
				
				 Calendar calendar = Calendar.getInstance();
				// Locale.US with yyyy-MM-dd gives ASCII digits, for example "2024-03-05". That
				// matches SQLite's Date(EndDate) text, so the >= comparison works as a string
				// comparison. Other locales could produce digits that do not compare correctly.
				SimpleDateFormat dateFormat =
		                new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				
				String currDate=dateFormat.format(calendar.getTime());
				
				
				SQLiteDatabase dbCoupenCheck = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
				// The code is matched in lower case here. Codes flagged as case sensitive are
				// checked again exactly below, so "SAVE10" and "save10" only both match when the
				// flag is off.
				Cursor cursorCoupencheck = dbCoupenCheck.rawQuery("SELECT CouponCode , ID, CouponDescription ,StartDate ,EndDate "
																 +",CouponAmount ,ApplicableForSA"
																 +",ApplicableForST ,ApplicableForDF "
																 +",CouponAmountType ,ApplicableFor "
																 +",CartTotal ,RepairTaskID ,RepairID, RedeemType,IsCodeCaseSensitive"
																 +" FROM  hvac_coupon "
																 +"WHERE CouponStatus = ?   AND Date(EndDate) >= ? AND LOWER(CouponCode) = ?",
																 
					new String[] { "1", currDate, lowerCaseCoupanCode });
				
				
				if(cursorCoupencheck != null && cursorCoupencheck.getCount()!=0)
				{
					
					
					if(cursorCoupencheck.moveToFirst()){
						
						// A case-sensitive coupon must match the stored CouponCode exactly, after
						// trimming. This returns without closing the cursors or the database.
						if (cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("IsCodeCaseSensitive")) == 1) {
							
							if (!cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponCode")).equals(couponCode)) {
								
								Utls.alertEmpty(ViewCart.this, "Invalid Coupon Code");
								
								return;
							} 
						} 
						
					String redeemType = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("RedeemType"));
					
					// This also reloads CustomerID from the shared preferences, and later updates
					// filter on that value. A coupon already stored on any invoice of this
					// customer counts as used, unless RedeemType is "MULTIPLE".
					Cursor cur = dbCoupenCheck.rawQuery("SELECT CouponCode FROM hvac_inv_invoice_master WHERE  CustomerID = ? and LOWER(CouponCode) = ? ",
					 		new String[] {  CustomerID = sharedPreferenceCustomer.getString("CustomerID", ""),lowerCaseCoupanCode});
					 
					if(cur.getCount()==0 || redeemType.equals("MULTIPLE")){
						
						int repId = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairID"));
						int taskID = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairTaskID"));
						String applicableFor = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("ApplicableFor"));
						
						// A null ApplicableFor is treated as "", which means no repair or task
						// restriction applies.
						applicableFor = applicableFor == null ? "" : applicableFor;
						
						// A "repair" coupon needs a cart line with the coupon's RepairID on this
						// invoice. Without one, break leaves the switch with the alert shown and
						// nothing stored.
						if (applicableFor.equals("repair")) {
							
							Cursor c = dbCoupenCheck.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = '"+InvoiceID+"' AND RepairID = '"+repId+"'", null);
							
							if (c.getCount() == 0) {
								
								Utls.alertEmpty(ViewCart.this, " This coupon is not valid.");
								
								break;
							}
							
							c.close();
						}
						
						// A "repair_task" coupon needs a cart line whose TaskIDFK equals the
						// coupon's RepairTaskID.
						if (applicableFor.equals("repair_task")) {
							
							Cursor c = dbCoupenCheck.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = '"+InvoiceID+"' AND TaskIDFK = '"+taskID+"'", null);
							
							if (c.getCount() == 0) {
								
								Utls.alertEmpty(ViewCart.this, " This coupon is not valid.");
								
								break;
							}
							
							c.close();
						}
							
					// These fields must be filled before setCartList(), because the cart
					// recalculation uses them to price the coupon. CouponCode is then overwritten
					// with the stored spelling of the code.
					CouponCode = couponCode;
					CouponID = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("ID"));
					CouponCode = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponCode"));
					CouponAmount = cursorCoupencheck.getFloat(cursorCoupencheck.getColumnIndex("CouponAmount"));
					ApplicableForSA = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("ApplicableForSA")) == 1 ? true : false;
					ApplicableForST = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("ApplicableForST")) == 1 ? true : false;
					ApplicableForDF = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("ApplicableForDF")) == 1 ? true : false;
					
					ApplicableFor = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("ApplicableFor"));
					
					CartTotal = cursorCoupencheck.getFloat(cursorCoupencheck.getColumnIndex("CartTotal"));
					
					CouponRepairID = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairID"));
					CouponRepairTaskID = cursorCoupencheck.getInt(cursorCoupencheck.getColumnIndex("RepairTaskID"));
					
					CouponDescription = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponDescription"));
					CouponAmountType = cursorCoupencheck.getString(cursorCoupencheck.getColumnIndex("CouponAmountType"));
				
					isemptyitem = isCartEmpty();
					setCartList();
					
					
					// The cart recalculation did not accept the coupon, for example because the
					// total is below CouponCartTotal. The coupon fields are cleared and the
					// cleared values are written to the invoice, so no partial coupon stays on it.
					// ApplicableFor and the SA/ST/DF flags keep the values just loaded.
					if(!coupenRedeemed){
						
							CouponID = null;
							CouponCode = null;
							CouponAmount = 0;
							CartTotal = 0;
							CouponRepairID = 0;
							CouponRepairTaskID = 0;
							CouponDescription = "";
							CouponAmountType = "";
												
							ContentValues cv=new ContentValues();
							cv.put("CouponID", CouponID);
							cv.put("CouponCode", CouponCode);
							cv.put("CouponDescription", CouponDescription);
							cv.put("ApplicableFor", ApplicableFor);
							cv.put("CouponType", CouponAmountType);
							cv.put("CouponAmount", CouponAmount);
							cv.put("ApplicableForSA", ApplicableForSA);
							cv.put("ApplicableForDF", ApplicableForDF);
							cv.put("ApplicableForST", ApplicableForST);
							cv.put("CouponRepID", CouponRepairID);
							cv.put("CouponRepairTaskID", CouponRepairTaskID);
							cv.put("CouponCartTotal", CartTotal);
							cv.put("WebSynchFlag", 0);
							cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							dbCoupenCheck.update("hvac_inv_invoice_master", cv,"CustomerID = '"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
							
							Utls.alertEmpty(ViewCart.this, "This coupon cannot be redeemed as the Invoice Total does not satisfy the criteria for the coupon.");
							
						}
						else{
							// The coupon was accepted. It is stored on the invoice master row and
							// its WebSynchFlag is reset so the coupon is synced.
							etCoupenCode.setText("");
							ContentValues cv=new ContentValues();

							cv.put("CouponID", CouponID);
							cv.put("CouponCode", CouponCode);
							cv.put("CouponDescription", CouponDescription);
							cv.put("ApplicableFor", ApplicableFor);
							cv.put("CouponType", CouponAmountType);
							cv.put("CouponAmount", CouponAmount);
							cv.put("ApplicableForSA", ApplicableForSA);
							cv.put("ApplicableForDF", ApplicableForDF);
							cv.put("ApplicableForST", ApplicableForST);
							cv.put("CouponRepID", CouponRepairID);
							cv.put("CouponRepairTaskID", CouponRepairTaskID);
							cv.put("CouponCartTotal", CartTotal);
							cv.put("WebSynchFlag", 0);
							cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							dbCoupenCheck.update("hvac_inv_invoice_master", cv,"CustomerID = '"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
							
							LogUtils.saveTechnicianLog(ViewCart.this, "Invoice", "Click-Invoice-Coupon-Redeem", "CouponID", CouponID, "hvac_inv_invoice_master");
							
							Utls.alertEmpty(ViewCart.this, "The coupon has been redeemed");
						}
					}
					else{
						
						Utls.alertEmpty(ViewCart.this, " This coupon is already redeemed");
					}
					cur.close();
					}
				
				cursorCoupencheck.close();
				
				}
				else{
					
					// The database is closed only on this path.
					Utls.alertEmpty(ViewCart.this, "Invalid Coupon Code");
					
					dbCoupenCheck.close();
				}
				
			break;
			
			case R.id.llWorkAutherizeSignature:
			case R.id.tvWorkAutherize:
				
				TermsAndConditionsDialog tcDialog = new TermsAndConditionsDialog(ViewCart.this, 0, InvoiceID, AuthenticationSignature, invoiceamt);
				
				tcDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog1) {
						// Signature state changes only when the dialog reports completion.
						// Cancelling keeps the previous signature.
						if(tcDialog.isDone())
						{
							isEmptyWASignature=tcDialog.isEmpty();	
							
							Log.i("isEmptyWASignature", isEmptyWASignature+"");
							
							
							AuthenticationSignature = tcDialog.getFileName();
							
							mWorkAuthorizeSignature = tcDialog.getSignaturePath();
							llWorkAutherizeSignature.removeAllViews();
							ImageView imgView=tcDialog.getImageView();
							if(imgView!=null)
							{
								llWorkAutherizeSignature.addView(imgView);
							}
						}
						
						
					}
				});
				tcDialog.show();
				
				// This runs right after show(), before the user signs, because the dialog does not
				// block.
				checkServiceAgreementOverlap();
				
			break;
			
			case R.id.llSatisfactionSignature:
			case R.id.tvSatisfaction:
				
			
			TermsAndConditionsDialog tc2Dialog = new TermsAndConditionsDialog(ViewCart.this, 1, InvoiceID, SatisfactorySignature, invoiceamt);
			tc2Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog1) {
					if(tc2Dialog.isDone())
					{
						isEmptyWCSignature=tc2Dialog.isEmpty();	
						SatisfactorySignature = tc2Dialog.getFileName();
						mWorkSatisfactionSignature = tc2Dialog.getSignaturePath();
						llSatisfactionSignature.removeAllViews();
						ImageView imgView=tc2Dialog.getImageView();
						if(imgView!=null)
						{
							llSatisfactionSignature.addView(imgView);
							sign=1;
						}
					}
				
					// Invoice details are refreshed on every dismissal, including a cancel.
					setInvoiceDetails();
				}
			});
			
			tc2Dialog.show();
			
			break;
			
			
			case R.id.llInitials:
				
				
				SignatureDialog dialogSignature =new SignatureDialog(ViewCart.this,mInitial,Initials);
				dialogSignature.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(dialogSignature.isDone())
						{
							isEmptyInitial = dialogSignature.isEmpty();
							
							Initials = dialogSignature.getFileName();
							mInitial = dialogSignature.getSignaturePath();
							
							llInitials.removeAllViews();
							ImageView imgView=dialogSignature.getImageView();
							if(imgView!=null)
							{
								llInitials.addView(imgView);
							}
						}
					} 
				}); 
					
				dialogSignature.show();
				
			break;
			case R.id.llSASignature:
			case R.id.tvSA:
				
			TermsAndConditionsDialog tc3Dialog = new TermsAndConditionsDialog(ViewCart.this, 3, InvoiceID, ServiceAgreementSignature,invoiceamt);
			tc3Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(tc3Dialog.isDone())
					{
						isEmptySASignature=tc3Dialog.isEmpty();	
						
						ServiceAgreementSignature = tc3Dialog.getFileName();
						
						llSASignature.removeAllViews();
						
						ImageView imgView = tc3Dialog.getImageView();
						
						if(imgView!=null)
						{
							llSASignature.addView(imgView);
							sign=2;
						}
						
						// An empty service agreement signature clears the stored file name, so the
						// empty signature is not kept as a file reference.
						if (tc3Dialog.isEmpty()) {
							
							ServiceAgreementSignature="";
						}
					}
				}
			});
			tc3Dialog.show();
			
			break;
			
			case R.id.ivCreateNewServiceAgreement:
				
			// When the new service agreement flow is not activated (value 0), the inline dialog
			// adds items to the cart. Otherwise the multi-step activity is launched with request
			// code 1001.
			if(Dealer.getInstance(this).getIsNewSAActivated()==0)
			{
				final ServiceAgreementDialog dialogServiceAgreement = new ServiceAgreementDialog(this, InvoiceUtls.getSystemID(getApplicationContext(), InvoiceID),"Invoice", ServiceLocationID);
				dialogServiceAgreement.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog1) {
						
						// The cart is refreshed only when the dialog closed through its
						// add-to-cart button.
						if(dialogServiceAgreement.getDismissViewID() == R.id.ivAddToCart)
						{
							isemptyitem	= isCartEmpty();
							tvSavingsLabel.setText("");
							setCartList();
							
							checkServiceAgreementOverlap();
						}
					}
				});
				
				dialogServiceAgreement.show();
			}
			else
			{							
				startActivityForResult(new Intent(this,CreateRenewSAStep0.class).putExtra("Back", false).putExtra("LocationID", ServiceLocationID).putExtra("InvoiceID", InvoiceID).putExtra("FromInvoice", true), 1001);
			}
			break;
			
			
			case R.id.ivDeleteCuopon:
				
				// The code is saved before the fields are cleared so the message can still name
				// the deleted coupon.
				final String previousCode = CouponCode;
				
				SQLiteDatabase db01 = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
				
				{
					CouponID = null;
					CouponCode = null;
					CouponAmount = 0;
					CartTotal = 0;
					CouponRepairID = 0;
					CouponRepairTaskID = 0;
					CouponDescription = "";
					CouponAmountType = "";
										
					ContentValues cv=new ContentValues();
					cv.put("CouponID", CouponID);
					cv.put("CouponCode", CouponCode);
					cv.put("CouponDescription", CouponDescription);
					cv.put("ApplicableFor", ApplicableFor);
					cv.put("CouponType", CouponAmountType);
					cv.put("CouponAmount", CouponAmount);
					cv.put("ApplicableForSA", ApplicableForSA);
					cv.put("ApplicableForDF", ApplicableForDF);
					cv.put("ApplicableForST", ApplicableForST);
					cv.put("CouponRepID", CouponRepairID);
					cv.put("CouponRepairTaskID", CouponRepairTaskID);
					cv.put("CouponCartTotal", CartTotal);
					cv.put("WebSynchFlag", 0);
					cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
					// Unlike the redemption path, this update filters on InvoiceID only.
					db01.update("hvac_inv_invoice_master", cv,"InvoiceID = '"+InvoiceID+"'", null);
				}
				
				db01.close();
				
				Utls.alertEmpty(ViewCart.this, "Coupon "+previousCode+" deleted successfully");
				
				isemptyitem	= isCartEmpty();
				
				setCartList();
				

			break;
			
			case R.id.ivEditSalesTax:
				
				EditSalesTaxDialog dial = new EditSalesTaxDialog(ViewCart.this, InvoiceID, 0, SalesTaxCode);
				
				dial.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								
					// The tax fields are copied before setInvoiceDetails() and setCartList(), so
					// both use the new rate.
					if (dial.isDone()) {
						
						Bundle b = dial.salesTaxDetails;
						SalesTaxID = b.getInt("ID");
						SalesTaxCode = b.getString("TaxCode");
						SalesTaxPercentage = b.getFloat("TaxRate");
						SalesTaxDescription = b.getString("TaxDescription");
						STApplicableOnly = b.getString("ApplicableOnly");
						SalesTaxApplicableFor = b.getString("SalesTaxApplicableFor");
						
						setInvoiceDetails();
						
						isemptyitem = isCartEmpty();
						
						setCartList();
					}
					}
			});
				
				dial.show();
				
			break;
			
			case R.id.iv_ServiceCallType:
			
				ServiceCallTypeDialog dialServiceCall = new ServiceCallTypeDialog(ViewCart.this, ServiceCallTypeID);
				dialServiceCall.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog1) {
						
						if (dialServiceCall.isDone()) {
							
							setInvoiceDetails();
						}
					}
				});
			dialServiceCall.show();
			
			break;
			 
			case R.id.btnReccuringInvoice:
				
				ReccuringInvoice recInv = new ReccuringInvoice(this, InvoiceID, IsRecurring);
				
				recInv.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						setInvoiceDetails();
						setCartList();
					}
				});
				
				recInv.show();
				
			break;
			
			case R.id.ivSmsInvoice: 
			{
			int LocationPID=0;
			SQLiteDatabase dbGen=Utls.getDbObject(ViewCart.this);
			Cursor c=null;
			
			// DoNotEmail is a per-customer contact setting. For SMS, values 2 and 3 allow sending.
			// For email (below), values 1 and 3 allow it, so 3 means both.
			c = dbGen.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '"+CustomerID+"'", null);
			int DoNotEmail = 0;
			if (c.moveToNext()) {
				DoNotEmail = c.getInt(c.getColumnIndex("DoNotEmail"));
			}
			c.close();
			c=dbGen.rawQuery("SELECT ID,LastSyncDate FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
			String LastSyncDate=null, ID=null;
			// If more than one row matches, the last row's values win. With no row, ID and
			// LastSyncDate stay null.
			while(c.moveToNext())
			{
				ID=c.getString(c.getColumnIndex("ID"));
				LastSyncDate=c.getString(c.getColumnIndex("LastSyncDate"));
			}
			c.close();
			c=dbGen.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID,tb1.PhoneCell as PhoneCell FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
			int _ID=0;
			String PhoneCell = "";
			while(c.moveToNext())
			{
				_ID=c.getInt(c.getColumnIndex("ID"));
				LocationPID=c.getInt(c.getColumnIndex("LocationPID"));
				PhoneCell=c.getString(c.getColumnIndex("PhoneCell"));
			}
			c.close();
			
			// Customers who do not allow SMS get a dealer-level message when the dealer has SMS
			// off (0), and a customer-level message otherwise.
			if (DoNotEmail == 2 || DoNotEmail == 3) {
				
				new SMSClass(ViewCart.this,CustomerID, InvoiceID, false,
						"invoice", LastSyncDate, ID, ServiceLocationID, _ID,
						LocationPID, LocationID, this, "invoice", PhoneCell, InvoiceNo,
						"").SendSMS();
			} else if (Dealer.getInstance(this).getEnableSMS() == 0) {
				new TempDialog().alertDealerSMS(ViewCart.this);
			} else {
				new TempDialog().alertDoNotSMS(ViewCart.this);
			}
			dbGen.close();
			break;
			}
			
			
			case R.id.ivEmailInvoice:
			{
				checkIsPrimaryGetBilling();
				
				SQLiteDatabase dbGen1 = Utls.getDbObject(ViewCart.this);
				
				Cursor c1 = dbGen1.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '"+CustomerID+"'", null);
				
				int DoNotEmail = 0;
				
				if (c1.moveToNext()) {
					DoNotEmail = c1.getInt(c1.getColumnIndex("DoNotEmail"));
				}
				c1.close();
				c1 = dbGen1.rawQuery("SELECT ID,LastSyncDate FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
				String LastSyncDate1=null, ID1 =null;
				while(c1.moveToNext()){
					ID1=c1.getString(c1.getColumnIndex("ID"));
					LastSyncDate1=c1.getString(c1.getColumnIndex("LastSyncDate"));
				}
				c1.close();
				
				c1=dbGen1.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
				int _ID1 = 0, LocationPID1 = 0;
				while(c1.moveToNext()){
					_ID1 = c1.getInt(c1.getColumnIndex("ID"));
					LocationPID1 = c1.getInt(c1.getColumnIndex("LocationPID"));
				}
				c1.close();
				
				// Email is sent only when a company email template exists locally. An empty
				// template means the company settings must be downloaded first.
				if(DoNotEmail == 1 ||DoNotEmail == 3) {
				
				String getMailTemplate = InvoiceUtls.getInvGenCommEmailToCust(ViewCart.this);
					
					if(!getMailTemplate.equals("")){
					
					new MailClass(ViewCart.this, CustomerID, InvoiceID, false, "invoice", LastSyncDate1, ID1, ServiceLocationID, _ID1, LocationPID1, LocationID, this).SendMail(InvoiceUtls.IsInvoiceSynched(ViewCart.this, InvoiceID),true);
				}
				else {
					
					Toast.makeText(ViewCart.this, "Please Download Latest Company Settings in order to sent Mail", Toast.LENGTH_LONG).show();
				}
				}
			
				else{
					
					new TempDialog().alertDoNotEmail(ViewCart.this);
				}

			break;
			}
			
			
			case R.id.ivCheckout:
					
						// Checkout order: the initials check (declining the service agreement)
						// comes first, then the work authorization signature. Only a full payment
						// also needs the work completed signature and, when a new service
						// agreement was added, its signature.
						if(isEmptyInitial && validateInitial){
							
							Utls.alertEmpty(ViewCart.this, "In order to receive payment, you must first indicate whether the customer wants a service agreement.  If the customer does not want the service agreement, please get a signature on the 'Initials' text box to the right of the missed savings to decline the service agreement.");
							break;
						}
						if (isEmptyWASignature) {

							Utls.alertEmpty(ViewCart.this, "In order to receive payment, you must indicate that you have the authorization to complete the work.  Please get a signature on the Work Authorize text box to proceed.");
							break;
						}
						
						if(isAllowDownPayment)
						{
							isDownPayment = true;
						}
						
						Log.i("isDownPayment", isDownPayment+"");
						
						if (!isDownPayment) {
								
							
									if (isEmptyWCSignature) {

										Utls.alertEmpty(ViewCart.this, "In order to complete the payment, you must indicate that you have received the confirmation that the work has been completed to the customer's satisfaction. Please get a signature on the Work Completed text box to proceed.");
										break;
									}
									
									if (isEmptySASignature && validateSASignature) {
											
											Utls.alertEmpty(ViewCart.this, "In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice.  Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
											break;
									}
								}
						// A down payment skips both completion checks above.
						goToPayment(isDownPayment);
				
			break;
			
			
			case R.id.ivSaveInvoice:
			
			SQLiteDatabase db=openOrCreateDatabase("hvac", 0, null);
			// Saving locally only marks the invoice for upload. Nothing is sent to the server
			// here.
			db.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = '"+InvoiceID+"'");
			

			getIsAutoCompleteZeroInv();
			
			// Exact float comparison: only a total of exactly 0 is auto-completed. A total of
			// 0.001 is not.
			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {
				
				String currenDateTime = InvoiceUtls.getCurrentDateTime();

				db.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = '"+currenDateTime+"' WHERE InvoiceID = '"+InvoiceID+"'");
			}
			
			db.close();

			Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_LONG).show();
			
			break;
			
			case R.id.ivSaveandSync:
			{
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();


	        // Without an active network, this path shows the message and leaves the switch before
	        // any database write or sync.
	        if (activeNetwork == null) {
	        	
	            AlertDialog alertDialog = new AlertDialog.Builder(ViewCart.this).create();
	            alertDialog.setMessage("Invoice Saved. Please connect to internet in order to synchronize invoice to web.");
	            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {

	                                dialog.dismiss();
	                        }
	                });
	                alertDialog.show();
	                
	                break;
	        }
	        
			
			// This blocks double taps while syncing. enableSyncBtns() re-enables it after the
			// force-sync dialog; other paths rely on the sync callback.
			ivSaveandSync.setEnabled(false);
			
			// The flag is read before it is reset to 0 below. A value of 1 means the invoice was
			// already synced, which decides whether the overwrite dialog is offered.
			int webSynchFlag = InvoiceUtls.getWebSynchFlag(this, InvoiceID);
			
			SQLiteDatabase dbo1=Utls.getDbObject(ViewCart.this);
			dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = '"+InvoiceID+"'");
			
			getIsAutoCompleteZeroInv();
			
			// Auto-completion happens before the upload, so the synced invoice already carries the
			// 'Complete & Paid' status.
			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {

				dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
			}
			
			JSONArray JArr = new JSONArray();
			JSONObject JObj = new JSONObject();
			
			Cursor c=dbo1.rawQuery("SELECT ID,LastSyncDate,WebSynchFlag FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
			String LastSyncDate=null, ID=null;
			while(c.moveToNext())
			{
				ID=c.getString(c.getColumnIndex("ID"));
				LastSyncDate=c.getString(c.getColumnIndex("LastSyncDate"));
				c.getInt(c.getColumnIndex("WebSynchFlag"));
			}
			c.close();
			
			// The payload has this shape:
			// {"invoice":LastSyncDate,"system_equipment":[systemDate,equipmentDate],"service_agreement":saDate}.
			// With no location row the object is "{}". With several rows the last one wins.
			c=dbo1.rawQuery("SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = '"+LocationID+"'", null);
			while(c.moveToNext())
			{
				try {
					JArr.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
					JArr.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
					JObj.put("invoice", LastSyncDate);
					JObj.put("system_equipment", JArr);
					JObj.put("service_agreement", c.getString(c.getColumnIndex("SALastSyncDate")));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			c.close();
			String jsonActive=JObj.toString();
			
			// For an invoice that was already synced, with dealer overwrite allowed, the user
			// chooses through the force-sync dialog instead of uploading directly.
			if((webSynchFlag==1) && (Dealer.getInstance(ViewCart.this).getIsAllowTechInvOvrwrite()==1))
			{
				 c=dbo1.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID,tb2.IsPrimary FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
				int _ID=0, LocationPID=0, IsPrimary=0;
				while(c.moveToNext())
				{
					_ID=c.getInt(c.getColumnIndex("ID"));
					LocationPID=c.getInt(c.getColumnIndex("LocationPID"));
					IsPrimary=c.getInt(c.getColumnIndex("IsPrimary"));
				}
				c.close();
				InvoiceForceSyncDialog forcesyncDialog = new InvoiceForceSyncDialog(ViewCart.this, ViewCart.this, ID, InvoiceID, CustomerID, ServiceLocationID, _ID, LocationPID, LocationID, jsonActive, IsPrimary, InvoiceNo);
				forcesyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						setInvoiceDetails();
						setCartList();
						enableSyncBtns();
					}
				});
				forcesyncDialog.show();
				break;
			}
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
			
			createRetrofitDataUploadTableSync(InvoiceID, "invoice", jsonActive, ID, false);
		
			break;
			}
			
			
			case R.id.ivEditFinance:
			
			final SelectFinanceDialog finDialog = new SelectFinanceDialog(ViewCart.this, ServiceCallTypeID, totalAmount);
			finDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (finDialog.isDone()) {

					setCartList();
					
						setFinanceOption();
			     	}
			}
				});
			finDialog.show();
			
			break;
			
	
			case R.id.ivEditDiagnosticFee:
			
			
			UpadateDiagFeeDialog dFeeDialog = new UpadateDiagFeeDialog(ViewCart.this, DiagnosticFee, DiagnoticFeeLabel,DiagnosticFeeComments,DiagSystemID, ServiceLocationID);
			dFeeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (dFeeDialog.isDone()) {
			
					Bundle bundle = dFeeDialog.getBundle();
					
					DiagnosticFee = bundle.getFloat("DiagnosticFee");
					
					DiagnosticFeeRegular = bundle.getFloat("RegDiagFee");
					
					DiagnosticFeePreferred = bundle.getFloat("PrefDiagFee");
					
					DiagnoticFeeLabel = bundle.getString("Description");
					
					DiagnosticFeeComments = bundle.getString("Comments");
					
					setInvoiceDetails();
					
					isemptyitem = isCartEmpty();
					
					setCartList();
			}
			}
			});
			dFeeDialog.show();
			
			break;
		
			case R.id.ivEditInvNo:
			
			UpdateInvNumberDialog invNumberDialog = new UpdateInvNumberDialog(ViewCart.this,InvoiceID, InvoiceNo);
			invNumberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (invNumberDialog.isEdited()) {
				
					InvoiceNo = invNumberDialog.getValue();
					
					tvInvNo.setText("Inv No. "+InvoiceNo);
				}
			}
			});
			invNumberDialog.show();
			
			break;
			
			case R.id.ivEditPORefNo:
			
			EditPoRefNumber invPONumberDialog = new EditPoRefNumber(ViewCart.this,InvoiceID, PONumber, PONumberLabel);
			invPONumberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (invPONumberDialog.isEdited()) {
				
					
					PONumber = invPONumberDialog.getValue();
					
					tvPOlabel.setText(PONumberLabel+PONumber);
				}
			}
			});
			invPONumberDialog.show();
			
			break;
			
			
			case R.id.ivEditDiagRefNo:
			
			
			DiagnosticReferenceNumberDialog diagnosticDialog = new DiagnosticReferenceNumberDialog(ViewCart.this,DiagnosticReportID);
			diagnosticDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog1) {
				
				if (diagnosticDialog.isDone()) {
				
					
					DiagnosticRefNo = diagnosticDialog.getDiagnosticRefNo();
					
					tvDiagRefNo.setText("Diagnostic Ref No. "+DiagnosticRefNo);
				}
			}
			});
			diagnosticDialog.show();
			
			break;
			
			case R.id.ivEditServiceAddress:
			
			
			final SelectServiceLocationDialog locationDialog = new SelectServiceLocationDialog(ViewCart.this,CustomerID);
			locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			
				// Changing the service address also takes the sales tax from the new location's
				// tax code, so the tax follows the address rather than the previous choice.
				if(locationDialog.isDone){
					
					Bundle b = locationDialog.getLocation();
					
					ContentValues cv = new ContentValues();
					cv.put("ServiceLocationID", b.getString("LocationID"));
					cv.put("ServiceAddrStreet1", b.getString("Street1"));
					cv.put("ServiceAddrStreet2", b.getString("Street2"));
					cv.put("ServiceAddrCity", b.getString("City"));
					cv.put("ServiceAddrState", b.getString("State"));
					cv.put("ServiceAddrZip", b.getString("Zip"));
					
					Bundle oldSalesTax = InvoiceUtls.getSalesTaxDetails(ViewCart.this, b.getString("SalesTaxCode"));
					
					cv.put("SalesTaxID", oldSalesTax.getInt("ID"));
					cv.put("SalesTaxCode", oldSalesTax.getString("TaxCode"));
					cv.put("SalesTaxPercentage", oldSalesTax.getFloat("TaxRate"));
					cv.put("SalesTaxDescription", oldSalesTax.getString("TaxDescription"));
					cv.put("STApplicableOnly", oldSalesTax.getString("ApplicableOnly"));
					cv.put("SalesTaxApplicableFor", oldSalesTax.getString("SalesTaxApplicableFor"));
					
					String value = "";
					
					SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
					
					String currenDateTime = InvoiceUtls.getCurrentDateTime();
					
					Cursor cursor = db.rawQuery("SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = '"+InvoiceID+"'", null);
					
					if(cursor != null)
					{
						// Each old diagnostic link is logged in hvac_delete_tbl_log before the
						// rows are deleted, so the deletion can be sent to the server. Logging
						// after the delete would find no rows.
						while(cursor.moveToNext())
						{
							db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('"+UUID.randomUUID().toString()+"','hvac_diag_invoice_relation','DiagInvRelationID','"+cursor.getString(cursor.getColumnIndex("DiagInvRelationID"))+"','"+currenDateTime+"')");
						}
						
						cursor.close();
					}
					
					db.delete("hvac_diag_invoice_relation", "InvoiceID = '"+InvoiceID+"'", null);
					
					// Links are rebuilt from the diagnostics at the new location. DiagnosticRefNo
					// becomes their reference numbers joined by commas, for example "R1,R2". A
					// blank reference after the first adds an empty entry, as in "R1,". A
					// reference without a ReportID is listed but gets no link row.
					ArrayList<Bundle> arrayList = InvoiceUtls.getDiagnosticsRelatedToInvoice(ViewCart.this,CustomerID, b.getString("LocationID"));
					
					int size = arrayList.size();
					
					for(int i=0; i<size; i++)
					{
						Bundle bundle = arrayList.get(i);
						
						String reportID = bundle.getString("ReportID");
						reportID = reportID == null ? "" : reportID.trim();
						
						String ref = bundle.getString("DiagnosticRefNo");
						ref = ref == null ? "" : ref.trim();
						
						String comma = value.equals("") ? "" : ",";
						
						value = value + comma + ref;
						
						if (!reportID.isEmpty()) {
							
							String newID = UUID.randomUUID().toString();
							
							ContentValues values = new ContentValues();
							values.put("DiagInvRelationID", newID);
							values.put("InvoiceID", InvoiceID);
							values.put("DiagnosticID", reportID);
							
							db.insert("hvac_diag_invoice_relation", null, values);							
						}
						
						
					}
					
					cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
					cv.put("WebSynchFlag", 0);
					cv.put("DiagnosticRefNo", value);
					
					db.update("hvac_inv_invoice_master", cv, "InvoiceID = '"+InvoiceID+"'", null);
					
					db.close();
					
					setInvoiceDetails();
					
					isemptyitem = isCartEmpty();
					
					setCartList();
				}
			}
			});
			
			locationDialog.show();
			
			break;
			
			case R.id.ivEditBillingAddress:
			
				BillingAddressDialog billingDialog = new BillingAddressDialog(ViewCart.this, LocationID);
				billingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {

						if(billingDialog.isDone())
						{
							Bundle b  = billingDialog.getBundle();
							
							LocationID = b.getString("LocationID");
							
							String street1 = b.getString("Street1");
							String street2 = b.getString("Street2");
							String city = b.getString("City");
							String state = b.getString("State");
							String zip = b.getString("Zip");
							
							String address = null;
							
							
							// A blank street2 is left out. For example, "1 Main, Springfield, IL
							// 62701" instead of "1 Main, , Springfield, ...".
							if(street2 != null)
							{
								street2 = street2.trim();
								
								if(!street2.equals(""))
								{
									address = street1+", "+street2+", "+city+", "+state+" "+zip;
								}
								else
								{
									address = street1+", "+city+", "+state+" "+zip;
								}
							}
							else
							{
								address = street1+", "+city+", "+state+" "+zip;
							}
							
							tvAddress.setText("Address: "+address);
						}
					}
				});
				
				billingDialog.show();
				
			break;
					
			case R.id.ivEditBillingTerms:
			
				
				UpdateBillingTermsDialog termsDialog = new UpdateBillingTermsDialog(ViewCart.this,BillingTermID);
				
				termsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					
					if (termsDialog.isDone()) {
						
						Bundle bundle = termsDialog.getBundle();
						
						if(bundle != null)
						{
							BillingTermID = bundle.getInt("BillingTermID");
							
							BillingTermName = bundle.getString("BillingTermName");
							
							// A null term name skips the invoice update. The terms language is
							// still reloaded for the new BillingTermID.
							if (BillingTermName != null) {
								
								tvBillingTerms.setText("Billing Terms: " + BillingTermName);
								
								SQLiteDatabase dbo = openOrCreateDatabase("hvac", 0, null);
								dbo.execSQL("UPDATE hvac_inv_invoice_master SET BillingTerms = ?, BillingTermsID = ?, EditedDate = ?, WebSynchFlag=0 WHERE InvoiceID = ?",
										new Object[] { BillingTermName, String.valueOf(BillingTermID), InvoiceUtls.getCurrentDateTime(), InvoiceID });
								dbo.close();
							}
							
							// Set Billing Terms Language
							
							
							String query="SELECT BillingTermLanguage FROM hvac_inv_billing_terms WHERE BillingTermID = "+BillingTermID;
							SQLiteDatabase ldb=ViewCart.this.getApplication().openOrCreateDatabase("hvac", 0, null);
							Cursor cursor=ldb.rawQuery(query, null);
									
							if(cursor!=null)
							{
								
								// When the cursor is not null but has no row, the language view
								// keeps its previous visibility and text.
								if(cursor.moveToNext())
									{
										tvBillingTerms1.setVisibility(View.VISIBLE);
										
										tvBillingTerms1.setText(cursor.getString(cursor.getColumnIndex("BillingTermLanguage")));
									}
							}
							else
							{
								
								tvBillingTerms1.setVisibility(View.GONE);
							}
							
							
							cursor.close();
							ldb.close();
						}
						
					}
				}
			});
			termsDialog.show();
			break;
					
			
			case R.id.btnApplyFinance:
				
				openFinanceWebPage();
				
			break;
			
			
			case R.id.btnSave:
			{
				ConnectivityManager conMgr1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo acUserNetwork = conMgr1.getActiveNetworkInfo();

		        if (acUserNetwork == null) {

		            AlertDialog alertDialog = new AlertDialog.Builder(ViewCart.this).create();
		            alertDialog.setMessage("Invoice Saved. Please connect to internet in order to synchronize invoice to web.");
		            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {

		                                dialog.dismiss();
		                        }
		                });
		                alertDialog.show();
		                
		                break;
		        }
		        
		        btnSave.setEnabled(false);
			
			// This follows the same order as Save & Sync above. The previous WebSynchFlag is read
			// before the reset, then the zero total is auto-completed, then the payload is built
			// and either the force-sync dialog is shown or the upload starts.
			int webSynchFlag = InvoiceUtls.getWebSynchFlag(this, InvoiceID);
			
			SQLiteDatabase dbo1 = Utls.getDbObject(ViewCart.this);
			
			dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = '"+InvoiceID+"'");
			
			getIsAutoCompleteZeroInv();
			
			if (IsAutoCompleteZeroInv == 1 && totalAmount == 0) {

				dbo1.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = '"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+InvoiceID+"'");
			}
			
			JSONArray JArr = new JSONArray();
			JSONObject JObj = new JSONObject();
			
			Cursor c = dbo1.rawQuery("SELECT ID,LastSyncDate,WebSynchFlag FROM hvac_inv_invoice_master WHERE CustomerID='"+CustomerID+"' AND InvoiceID = '"+InvoiceID+"'", null);
			String LastSyncDate = null, ID = null;
			
				while(c.moveToNext()) {
					
					ID = c.getString(c.getColumnIndex("ID"));
					LastSyncDate = c.getString(c.getColumnIndex("LastSyncDate"));
					c.getInt(c.getColumnIndex("WebSynchFlag"));
				}
			
			c.close();
			c = dbo1.rawQuery("SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate FROM hvac_customer_location  WHERE LocationID = '"+LocationID+"'", null);
			while(c.moveToNext()) {
				
				try {
					
					JArr.put(0, c.getString(c.getColumnIndex("SystemLastSyncDate")));
					JArr.put(1, c.getString(c.getColumnIndex("EquipmentLastSyncDate")));
					JObj.put("invoice", LastSyncDate);
					JObj.put("system_equipment", JArr);
					JObj.put("service_agreement", c.getString(c.getColumnIndex("SALastSyncDate")));
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
				
			c.close();
			String jsonActive = JObj.toString(); 
			
			if((webSynchFlag == 1) && (Dealer.getInstance(ViewCart.this).getIsAllowTechInvOvrwrite()==1))
			{
				 c = dbo1.rawQuery("SELECT tb1.ID,tb2.ID AS LocationPID,tb2.IsPrimary FROM Hvac_customer AS tb1 JOIN hvac_customer_location AS tb2 ON tb1.CustomerID=tb2.CustomerID AND tb1.CustomerID='"+CustomerID+"' AND LocationID = '"+ServiceLocationID+"'", null);
				int _ID = 0, LocationPID = 0, IsPrimary = 0;
				
				while(c.moveToNext()) {
					
					_ID = c.getInt(c.getColumnIndex("ID"));
					LocationPID = c.getInt(c.getColumnIndex("LocationPID"));
					IsPrimary = c.getInt(c.getColumnIndex("IsPrimary"));
				}
				
				c.close();
				InvoiceForceSyncDialog forcesyncDialog = new InvoiceForceSyncDialog(ViewCart.this, ViewCart.this, ID, InvoiceID,
						CustomerID, ServiceLocationID, _ID, LocationPID, LocationID, jsonActive, IsPrimary, InvoiceNo);
				
				forcesyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						
						setInvoiceDetails();
						setCartList();
						enableSyncBtns();
					}
				});
				
				forcesyncDialog.show();
				
				break;
			}
			
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		
			createRetrofitDataUploadTableSync(InvoiceID, "invoice", jsonActive, ID, false);
				break;	
			}
			
			default:
			break;
		}

	}
}
