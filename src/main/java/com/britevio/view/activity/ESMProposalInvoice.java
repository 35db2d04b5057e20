/*
 * Renders one proposal option from the local SQLite database as an invoice screen, and records its
 * acceptance, notes and invoice. Proposal and option IDs come from the "ESM" shared preferences,
 * and most queries go through the handle cached by getDB. onResume and a successful sync rebuild
 * the screen in one order: initUI resets cached state, getDelearData loads the pricing flags,
 * getDataProposalMaster loads the header and rebate keys, getDataModelDetails computes the prices,
 * and addPaymentHistoryRow derives the amount owed from them. Accepting through the signature
 * dialog marks the proposal won and creates the invoice, either directly or through
 * AcceptProposalDialog and simpleCallBack.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.SignatureProposalInvoice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.json.JSONObject;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import com.britevio.p3phoneapp.ViewCart;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.esmdialog.AcceptProposalDialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import org.json.JSONException;
import android.graphics.drawable.Drawable;
import android.widget.TableLayout;
import org.json.JSONArray;
import android.widget.TableRow;
import android.view.ViewGroup;
import com.britevio.view.customviews.CircularImageView;
import org.apache.commons.io.FileUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;
import com.britevio.ppp.Webservices.SyncESMProposal;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// Shows an ESM proposal as an invoice: customer signature, dealer details, brochures and payment state.
public class ESMProposalInvoice extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

	/**
	 * Read from the "enable_back" intent extra in initUI. When it is false, onBackPressed does
	 * nothing and the back button is hidden.
	 */
	boolean enable_back;
	TextViewDrawer btn_accept,btnCompare;

	/**
	 * Filled from the master row by getDataProposalMaster. Both values then go to shared
	 * preferences, invoice creation and equipment creation, so they only hold current values after
	 * that method has run.
	 */
	private String CUSTOMER_ID,SERVICE_LOCATION_ID;

	/**
	 * Signature image file name, relative to Utls.getEsmProposalPath. Null means it has not been
	 * read yet, which is why initUI clears it so that getSignatureName queries again after each
	 * refresh.
	 */
	String signature_name;

	/**
	 * Shared database handle returned by getDB. A few methods open their own connection to the
	 * same "hvac" database and close it, and they leave this handle alone.
	 */
	private SQLiteDatabase dB_;

	/**
	 * Column width in pixels for the what's-included tables. A value of 0 means getTvWidth has not
	 * computed it yet.
	 */
	private int width_table_column;
	LinearLayout ll_inner_container;
	ImageView ivSASignature,iv_arrow;

	RelativeLayout rl_signature_container;
	TextViewDrawer tv_total_payment_received,tv_total_invoice_payment,tv_amount_owed;
	TextViewDrawer btn_company_brochure_esm_invoice;
	LinearLayout btn_view_invoice,btn_down_payment,btn_full_payment,ll_payment_container,ll_sub_container,btn_financing;
	EditTextCustom edt_notes;
	/**
	 * Set by addPaymentHistoryRow from the IsDownPayment and IsFinance flags of recorded payments.
	 * This class only ever sets them to true, so once set they stay set for the life of the
	 * activity. They steer button visibility and the FinanceAmount extra.
	 */
	boolean is_downpayment,is_fullpayment,is_financing;
	/**
	 * proposal_amount is the stored ProposalAmount. amountOwed is the invoice total minus the
	 * payments, computed in addPaymentHistoryRow, and it gates both payment buttons.
	 */
	float proposal_amount,amountOwed;
	/**
	 * terms_and_condition is filled by setTvTerms and handed to the signature dialog, so it has to
	 * be loaded before the signature view or the accept button is tapped.
	 */
	String proposalNumber,terms_and_condition;

	private LayoutInflater inflater;
	RelativeLayout rl_payment_history;
	/**
	 * Working price. getDataEquipmentDetails sets the computed list price, and the pricing methods
	 * then change it in place through the financing gross-up, discounts and tax. Its value
	 * therefore depends on which of those methods has already run.
	 */
	private float list_price;

	/**
	 * Technician and dealer identifiers loaded from the database and passed on to the payment
	 * screens as extras.
	 */
	String techName ="";
	String techID = "";
	String dealerID = "";

	/**
	 * PROPOSAL_ID caches the ID read from preferences. OPTION_NAME holds the option ID returned by
	 * getOptionID.
	 */
	private String PROPOSAL_ID,OPTION_NAME;

	/**
	 * Taken from the last equipment object in getDataEquipmentDetails. A value of 1 means
	 * financing_cost is a fixed amount added to the price; any other value means it is a
	 * percentage used to gross the price up.
	 */
	int financeType = 0;
	/**
	 * Set to 1 when financing applies to the proposal; read by getDelearData. It decides which
	 * pricing branch runs and whether the financing button stays.
	 */
	int is_finance_applicable;
	/**
	 * Results of the price table. The payment buttons, addPaymentHistoryRow and create_p3_invoice
	 * read them, so setPriceData must run before any of these.
	 */
	float cashPrice;
	float financedPrice;
	/**
	 * Monthly payment factor. setTvEmiValue multiplies it by sales_price; a value of 0 or less
	 * shows the price without a monthly figure.
	 */
	float finance_factor;
	/**
	 * Fixed amount or percentage, depending on financeType, that is added to the price for
	 * financing.
	 */
	float financing_cost;

	/**
	 * Dealer flag refreshed by getIsDisplayStar. It stays 1 when the dealer table has no row.
	 */
	int IsDisplayStar = 1;
	/**
	 * Plain-text equipment and material lists built while the tables are drawn. create_p3_invoice
	 * copies them into the invoice note, so they reflect whatever was rendered last.
	 */
	String equipmentDetails = "";
	String whatsIncludedDetails = "";
	/**
	 * Holds the rebate keys set by getDataProposalMaster. getDataRebate returns 0 unless both
	 * RebateModelID and RebatePerflevel are present.
	 */
	private JSONObject jobj_;
	/**
	 * Price used for the monthly payment figure. It starts as the list price, and the financing
	 * branches move it to financedPrice.
	 */
	private float sales_price;
	/**
	 * subTotal, taxAmount, TaxRate and SalesTaxDesc are set by the tax-aware pricing methods. The
	 * cost breakdown and create_p3_invoice read them. initUI does not reset taxAmount.
	 */
	float subTotal = 0;
	float taxAmount = 0;
	float TaxRate = 0;
	float costOfFinancing = 0;
	String SalesTaxDesc = "";
	/**
	 * Per-proposal flags loaded by getDelearData. IsApplyTaxESM = 1 adds sales tax rows;
	 * IsRoundESMFinalPrice = 1 rounds final prices to whole units with Math.round.
	 */
	int IsApplyTaxESM = 0;
	int IsRoundESMFinalPrice = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout and the header are set here. Android calls onResume after onCreate, and
		// onResume loads all the data.
		setContentView(R.layout.esm_proposal_invoice);
		TabUtls hdtabs = new TabUtls(this);
		hdtabs.setGradient(0xff7f7f7f, 0xff3f3f3f);
		hdtabs.setTabs(R.id.welcome_tab6);
		hdtabs.setDrawer1(false);
		TextViewDrawer title = (TextViewDrawer)findViewById(androidx.media.R.id.title);
		title.setText("Create Proposal");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The layout is inflated again, so initUI below rebinds every view reference and listener
		// before any data is written into them.
		setContentView(R.layout.esm_proposal_invoice);
		TabUtls hdtabs = new TabUtls(this);
		hdtabs.setGradient(0xff7f7f7f, 0xff3f3f3f);
		hdtabs.setTabs(R.id.welcome_tab6);
		hdtabs.setDrawer1(false);
		TextViewDrawer title = (TextViewDrawer)findViewById(androidx.media.R.id.title);
		title.setText("Create Proposal");
		// Same loaders as onResume, minus the stored-signature check, the recently-viewed entry,
		// the crash keys, the step update and the payment history.
		invokeSignature();
		initUI();
		setUI();
		getDelearData();
		getDataProposalMaster();

		// CUSTOMER_ID and SERVICE_LOCATION_ID are only known after getDataProposalMaster, so this
		// write has to follow it.
		ESMUtils.setSharedPreferanceCustomer(this, CUSTOMER_ID,SERVICE_LOCATION_ID);

		getDataModelDetails();
		addWhatsNext();
		setEsmOnlyChanges();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the cached option. getOptionID rereads it from preferences on every call, and
		// initUI clears it again.
		OPTION_NAME = null;
		// initUI resets the cached IDs and prices. The loaders then run in dependency order:
		// getDelearData sets the finance and tax flags, getDataProposalMaster sets the customer
		// IDs and rebate keys, and getDataModelDetails uses both to price the option.
		invokeSignature();
		initUI();
		setUI();
		getDelearData();
		getDataProposalMaster();
		ESMUtils.setSharedPreferanceCustomer(this, CUSTOMER_ID,SERVICE_LOCATION_ID);

		// Crash report keys. By now getDataProposalMaster has called getOptionID and getDelearData
		// has set dealerID, so these hold current values despite the resets above.
		FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", PROPOSAL_ID);
		FirebaseCrashlytics.getInstance().setCustomKey("OptionID", OPTION_NAME);
		FirebaseCrashlytics.getInstance().setCustomKey("DealerID", dealerID);
		FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CUSTOMER_ID);
		FirebaseCrashlytics.getInstance().setCustomKey("LocationID", SERVICE_LOCATION_ID);


		getDataModelDetails();
		addWhatsNext();
		// Runs after getDataProposalMaster so that the signature file, not only the stored
		// IsAccept flag, decides the accept and payment sections last. It may also rewrite
		// IsAccept.
		setIvSignature();
		addToRecentlyViewed(getProposalID(),getOptionID());
		setEsmOnlyChanges();
		// A failure while recording the current step is ignored, so the payment history below
		// still refreshes.
		try{
			ESMUtils.updateCurrentStepFinal(this,getProposalID());
		}catch(Exception e){

		}

		// The payment history and the amount owed are refreshed on every resume, even before
		// the first payment is recorded.
		addPaymentHistoryRow();

	}

	private void setEsmOnlyChanges() {
		// Hides the view-invoice button for ESM licences. It also hides it for dealers who do not
		// create invoices on acceptance while no invoice exists yet. This method never shows the
		// button again.
		if(Dealer.getInstance(this).getLicenceType()==LicenceType.ESM
				|| (Dealer.getInstance(this).getCreateInvOnPropAccept()==0&&getInvoiceID().isEmpty())){
			btn_view_invoice.setVisibility(View.INVISIBLE);
		}
	}

	private void addToRecentlyViewed(String proposal_id, String option_id) {


		// Uses its own connection instead of getDB and closes it at the end. Any failure,
		// including a missing master row, is caught and skips the insert.
		try {
			SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

			// The query binds getProposalID rather than the proposal_id argument. The LEFT JOIN
			// leaves EquipmentName null when no option is marked selected.
			Cursor cursor = database.rawQuery("SELECT master.CustomerName," +
					"master.ProposalAmount," +
					" options.SysOrEquipmentTypeName AS EquipmentTypeName" +
					" FROM esm_proposal_master AS master" +
					" LEFT JOIN esm_proposal_options As options ON options.ProposalID=master.ProposalID AND options.IsSelected='1' " +
					" WHERE master.ProposalID=?", new String[]{getProposalID()});
			cursor.moveToFirst();
			// Creates the table on first use, so the delete and insert below also work on a
			// database that lacks it.
			database.execSQL("CREATE TABLE IF NOT EXISTS esm_recently_viewed_proposal(ProposalID TEXT, OptionID TEXT, ViewedDate DATETIME, ProposalAmount TEXT, EquipmentName TEXT, CustomerName TEXT)");
			ContentValues contentValues = new ContentValues();
			contentValues.put("ProposalID", proposal_id);
			contentValues.put("OptionID", option_id);
			contentValues.put("ViewedDate", InvoiceUtls.getCurrentDateTime());
			contentValues.put("CustomerName", cursor.getString(0));
			contentValues.put("ProposalAmount", cursor.getFloat(1));
			contentValues.put("EquipmentName", cursor.getString(2));
			cursor.close();
			// Deleting before inserting keeps one row per proposal, carrying the latest view time.
			database.delete("esm_recently_viewed_proposal","ProposalID=?",new String[]{proposal_id});
			long insert = database.insert("esm_recently_viewed_proposal", null, contentValues);
			Logger("esm_recently_viewed_proposal    "+insert);
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		// Back navigation is allowed only when the caller passed enable_back=true.
		if(enable_back){
			super.onBackPressed();
		}

	}

	private void removeSignature() {
		// Clears the stored signature and sets SynchStatus 0 with a new EditedDate, the same
		// marking that the notes and acceptance writes use. Errors are ignored.
		try {
			ContentValues cv = new ContentValues();
			cv.put("SynchStatus", 0);
			cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
			cv.put("ProposalSignature", "");
			getDB().update("esm_proposal_master", cv,"ProposalID = ?", new String[]{getProposalID()});

		} catch (Exception e) {
		}
	}

	private String getSignatureName() {
		// Queries only while the field is null, so after the first read the cached name is
		// returned. initUI and setIvSignature keep that cache current.
		try {
			if (signature_name == null) {
				Cursor proposal_option_cr = getDB().rawQuery("SELECT master.ProposalSignature FROM esm_proposal_master AS master WHERE master.ProposalID = ?", new String[]{String.valueOf(getProposalID())});
				// moveToFirst fails when no master row exists, which leaves the field null.
				if(proposal_option_cr.getColumnCount()>0 && proposal_option_cr.moveToFirst()){
					signature_name = proposal_option_cr.getString(proposal_option_cr.getColumnIndex("ProposalSignature"));
				}
				proposal_option_cr.close();
			}
		} catch (Exception e) {
		}
		return signature_name;
	}




	private void copypdf() throws IOException
    {
        // The target is a relative path under data/data/<package>. Any existing copy is deleted
        // first, so the asset is written fresh.
        File outFile = new File("data/data/"+ getApplicationContext().getPackageName()+"/"+"jaba.pdf");
        if(outFile.exists())
            outFile.delete();
        // Copies in 1 KB chunks. read returns -1 at the end of the stream, which ends the loop.
        InputStream in = getAssets().open("jaba.pdf");
        OutputStream out = new FileOutputStream(outFile);
        Logger(outFile.getPath());
        byte buf[] = new byte[1024];
        int len;
        while((len = in.read(buf))>0)
        {
            out.write(buf, 0, len);
        }
        out.flush();
        out.close();
        in.close();
    }


	private void copyImage() throws IOException
	{
		// Writes the bundled proposal.png into the equipment image directory, the same directory
		// setIvOptionImage reads from, and shows the target path in a toast.
		String dir = Utls.getEsmEquipmentPath(this);
		File outFile = new File(dir+"proposal.png");
		if(outFile.exists())
			outFile.delete();
		Toaster(outFile.getPath());
		InputStream in = getAssets().open("proposal.png");
		OutputStream out = new FileOutputStream(outFile);
		byte buf[] = new byte[1024];
		int len;
		while((len = in.read(buf))>0)
		{
			out.write(buf, 0, len);
		}
		out.flush();
		out.close();
		in.close();
	}


	private String getProposalID() {
		// Cached after the first read, and null when the "ESM" preferences hold no ProposalID.
		// initUI clears the cache so each refresh rereads it.
		if (PROPOSAL_ID == null)
			PROPOSAL_ID = getSharedPreferences("ESM", MODE_PRIVATE).getString("ProposalID", null);
		return PROPOSAL_ID;
	}

	private String getOptionID() {
		// Not cached: preferences are read on every call. When they hold no option, the option row
		// with IsSelected=1 is used, so such a row must exist in that case.
		OPTION_NAME =  getSharedPreferences("ESM", MODE_PRIVATE).getString("OptionID","");
		if(OPTION_NAME==null || OPTION_NAME.equalsIgnoreCase("")) {
			Cursor cr = getDB().rawQuery("select OptionID from esm_proposal_options WHERE ProposalID=? AND IsSelected=1", new String[]{getProposalID()});
			cr.moveToFirst();
			OPTION_NAME = cr.getString(0);
			cr.close();
		}
		return OPTION_NAME;
	}

	private String getCustomerID() {
		// Loads the customer lazily from the master row. getDataProposalMaster also writes
		// CUSTOMER_ID directly.
		if (CUSTOMER_ID == null) {
			Cursor cr = getDB().rawQuery("select CustomerID from esm_proposal_master WHERE ProposalID=?", new String[]{getProposalID()});
			cr.moveToFirst();
			CUSTOMER_ID = cr.getString(0);
			cr.close();
		}
		return CUSTOMER_ID;
	}


	private void invokeSignature() {
		// Rebound on every refresh, because onNewIntent inflates a fresh layout whose views have
		// no listeners.
		ivSASignature = ((ImageView) findViewById(R.id.iv_signature_proposal_invoice));
		ivSASignature.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Logger(amountOwed+"-----"+proposal_amount);

				// When ESMUtils allows changing the acceptance status, the signature dialog opens
				// with the current signature and the dealer terms. Dismissing it rereads the
				// signature, which can switch the proposal between accepted and open through
				// setIvSignature.
				if(ESMUtils.getIsAllowChngPropAccptStatus(ESMProposalInvoice.this)==1){
				SignatureProposalInvoice signatureProposalInvoice = new SignatureProposalInvoice(ESMProposalInvoice.this, 0, getProposalID(), getSignatureName(), terms_and_condition, false,"",getOptionID());
				signatureProposalInvoice.show();
				signatureProposalInvoice.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						setIvSignature();
						setEsmOnlyChanges();
					}
				});
				}else{

					// Otherwise the status is locked, and only a warning is shown.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ESMProposalInvoice.this);
					alertDialogBuilder.setTitle("Warning");
					alertDialogBuilder.setMessage("You can't change the proposal status once proposal is accepted.");
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

									dialog.dismiss();


								}


							});
					alertDialogBuilder.show();

				}

			}
		});

	}



	private void setBrocher(String brocher_pdf_name,final int isSysOrEquip)	{
		try {
			// An empty or null brochure name shows nothing, and the icon stays as laid out.
			if(brocher_pdf_name!=null && brocher_pdf_name.length()>0){
				ImageView iv_broucher_icon_proposal_invoice_esm = (ImageView) findViewById(R.id.iv_broucher_icon_proposal_invoice_esm);
				iv_broucher_icon_proposal_invoice_esm.setVisibility(View.VISIBLE);
				try {
					// fileExt returns null for a name with no dot, so this comparison throws and
					// the catch keeps the icon from the layout.
					if(fileExt(brocher_pdf_name).equalsIgnoreCase(".pdf"))
						iv_broucher_icon_proposal_invoice_esm.setImageDrawable(getResources().getDrawable(R.drawable.esm_proposal_invoice_pdf));
					else
						iv_broucher_icon_proposal_invoice_esm.setImageDrawable(getResources().getDrawable(R.drawable.esm_imagefile_icon));

				}catch (Exception e){}
				// The tag carries the brochure file name to the click handler.
				iv_broucher_icon_proposal_invoice_esm.setTag(brocher_pdf_name);
				iv_broucher_icon_proposal_invoice_esm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

						try {
							if(v.getTag().toString()!=null){
								if (v.getTag() != null && v.getTag().toString().trim().length() > 0) {
									// The brochure is first copied into the temp folder, which
									// getTempFilePath empties beforehand, so the folder holds only
									// the file opened last.
									String url = getTempFilePath(String.valueOf(v.getTag()), Utls.getEsmSeriesBrochurePath(ESMProposalInvoice.this));
									// substring(1) drops the dot: a name ending in .PDF gives
									// "pdf".
									String ext = fileExt(url).substring(1);
									// Above API 29, PDFs are shown in WebviewForPDF, which
									// receives the original path in the series brochure directory
									// rather than the temp copy.
									if (ext.equals("pdf") && Build.VERSION.SDK_INT > 29) {
										String filePath = Utls.getEsmSeriesBrochurePath(ESMProposalInvoice.this) + v.getTag().toString();
										Intent intent = new Intent(ESMProposalInvoice.this, WebviewForPDF.class);
										intent.putExtra("File_Name", v.getTag().toString());
										intent.putExtra("File_Path", filePath);
										startActivity(intent);
									} else {
										MimeTypeMap mime = MimeTypeMap.getSingleton();
										Intent openFile = new Intent(android.content.Intent.ACTION_VIEW);
										Log.e("uploadfile", url + " ext: " + fileExt(url).substring(1));
										// Other files go to an external viewer chosen by MIME
										// type. The content URI comes from FileProvider, and
										// grandReadUriPermission grants access to every app that
										// can handle the intent.
										String type = mime.getMimeTypeFromExtension(ext); // mime type for the file extension
										openFile.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(url)), type);
										grandReadUriPermission(openFile, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(url)));
										File file = new File(url);
										// The existence check is on the temp copy, so a failed
										// copy is reported as a missing brochure.
										if (file.exists()) {
											Log.e("uploadFile", "File exists");
											openFile.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
											try {
											// With no matching viewer, startActivity throws
											// ActivityNotFoundException, and the alert below
											// explains that no app can open the file.
											startActivity(openFile);
											} catch (ActivityNotFoundException exception) {
												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ESMProposalInvoice.this);
												alertDialogBuilder
														.setMessage("No supporting application available in your device to open/view this file.")
														.setPositiveButton("Ok",
																new DialogInterface.OnClickListener()
																{
																	public void onClick(DialogInterface dialog,
																						int id)
																	{
																		try
																		{
																			dialog.dismiss();
																		}
																		catch (Exception e)
																		{
																			e.printStackTrace();
																		}
																	}
																});
												alertDialogBuilder.show();
											}
										} else {
											Log.e("uploadFile", "File DOES NOT exists");
											Toaster("Series brochure not found ! ");
											Log.e("uploadFile", "url : " + url);
										}
									}

								} else {
									Toaster("Series brochure not found ! ");
								}

							} else {
								Toaster("Series brochure not found!!");
							}

						} catch (Exception e) {
							e.printStackTrace();
							Toaster("Some error occured!");
						}
					}
				});
			}

		} catch (Exception e) {
		}


	}


	private void setIvSignature() {
		// Reads the signature name, IsAccept and the user of the newest "Accepted" log entry in
		// one query, then derives the accept and payment sections from them.
		try
		{
			String url = Utls.getEsmProposalPath(this);
			Cursor proposal_option_cr = getDB().rawQuery("SELECT master.ProposalSignature," +
					"master.IsAccept," +
					"(SELECT UserID from esm_user_activity_log " +
					"WHERE LogType='Accepted' AND ProposalUUID = master.ProposalID ORDER BY LogDateTime DESC LIMIT 1) as AcceptedBy" +
					" FROM esm_proposal_master AS master WHERE master.ProposalID = ?", new String[]{String.valueOf(getProposalID())});
			String userID = "";
			// At most one master row matches, so the loop body runs at most once.
			while(proposal_option_cr.moveToNext()){
				// A null signature column leaves everything unchanged except the accepted-by
				// label.
				if(proposal_option_cr.getString(proposal_option_cr.getColumnIndex("ProposalSignature"))!=null){

					signature_name = proposal_option_cr.getString(proposal_option_cr.getColumnIndex("ProposalSignature"));
					int isAccepted = proposal_option_cr.getInt(proposal_option_cr.getColumnIndex("IsAccept"));
					userID = proposal_option_cr.getString(proposal_option_cr.getColumnIndex("AcceptedBy"));
					File imageFile = new File(url+proposal_option_cr.getString(proposal_option_cr.getColumnIndex("ProposalSignature")));

					// Blank signature and not accepted: the image is cleared, the accept button
					// shows again, and IsAccept is written as 0, which also sets the status to
					// Open.
					if(signature_name.trim().length()==0
							&& isAccepted==0){
						ivSASignature.setBackgroundColor(getResources().getColor(R.color.esm_proposal_pricetag_bg));
						try {
							ivSASignature.setImageBitmap(null);
							ivSASignature.destroyDrawingCache();
							setBottomContainerVisibility(false);
							updateIsAccepted(0);
						}catch(Exception e){

						}
					}else{
						// Otherwise the signature shows only if its file exists. The payment area
						// then opens. A proposal not yet flagged accepted is marked accepted with
						// status Won; an accepted one only gets the Proposal Options label.
						if(imageFile.exists()){
							Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
							ivSASignature.setImageBitmap(myBitmap);
							ivSASignature.setBackgroundColor(Color.WHITE);
							setBottomContainerVisibility(true);
							if(isAccepted!=1)
								updateIsAccepted(1);
							else
								setComparisonButtonVisibility(1);
						}
					}
				}

				// With no log entry, the label reads "Accepted by : " with an empty name.
				if(userID==null)
					userID="";
				TextViewDrawer tv_accepted_by_esm_proposal_invoice = (TextViewDrawer)findViewById(R.id.tv_accepted_by_esm_proposal_invoice);
				tv_accepted_by_esm_proposal_invoice.setText("Accepted by : "+userID);
			}
			// With no master row, the screen falls back to the not-accepted layout, and
			// updateIsAccepted(0) has no row to change.
			if(proposal_option_cr.getCount()==0){
				setBottomContainerVisibility(false);
				updateIsAccepted(0);
			}
			proposal_option_cr.close();

		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	private void getDelearData()
	{
		try {
			// Every dealer row overwrites the same fields and views, so with several rows the last
			// one wins.
			Cursor dealerCursor = getDB().rawQuery("SELECT ID,Name,WhyUsDesc,WhyUsPDF, Phone, Email, Street," +
					"LicenseNumber, City, State, ZipCode, Logo, Website" +
					" FROM dealer ", null );

			while(dealerCursor.moveToNext()){
				dealerID = dealerCursor.getString(dealerCursor.getColumnIndex("ID"));
				setTvDealername(dealerCursor.getString(dealerCursor.getColumnIndex("Name")));
				setTvDealerPhone(dealerCursor.getString(dealerCursor.getColumnIndex("Phone")));
				setTvDealerWeb(dealerCursor.getString(dealerCursor.getColumnIndex("Website")));
				setTvDealerEmail(dealerCursor.getString(dealerCursor.getColumnIndex("Email")));
				setTvDealerAddress1(dealerCursor.getString(dealerCursor.getColumnIndex("Street")));
				setTvDealerAddress2(dealerCursor.getString(dealerCursor.getColumnIndex("City")), dealerCursor.getString(dealerCursor.getColumnIndex("State")), dealerCursor.getString(dealerCursor.getColumnIndex("ZipCode")));
				setIvDealerImage(dealerCursor.getString(dealerCursor.getColumnIndex("Logo")));
				// Each optional part has its own try, so a failure in the terms, licence or Why Us
				// text stops neither the others nor the flags loaded below.
				try{
					setTvTerms(dealerID);
				}catch(Exception  e){
					e.printStackTrace();
				}

				try{
					// A null licence makes isEmpty throw inside setTvDealerLicence, and the catch
					// leaves the licence label as laid out.
					setTvDealerLicence(dealerCursor.getString(dealerCursor.getColumnIndex("LicenseNumber")));
				}catch(Exception e){

				}

				try{
					setTvWhyUs(dealerCursor.getString(dealerCursor.getColumnIndex("WhyUsDesc")));
					// The WhyUsPDF file name is stored on the company brochure button's tag, where
					// its click handler reads it.
					btn_company_brochure_esm_invoice.setTag(dealerCursor.getString(dealerCursor.getColumnIndex("WhyUsPDF")));
				}catch(Exception e){}

			}
			dealerCursor.close();
		} catch (Exception e) { }

		try {
			// Proposal flags read by the pricing methods. getDelearData must run before
			// getDataModelDetails; otherwise pricing uses the earlier or default values, since
			// initUI does not reset them.
			Cursor cur1 = getDB().rawQuery("SELECT IsFinanceApplicable,IsApplyTaxESM,IsRoundESMFinalPrice FROM esm_proposal_master where ProposalID = ?", new String[]{getProposalID()});
			if(cur1.moveToNext()){
				is_finance_applicable = cur1.getInt(cur1.getColumnIndex("IsFinanceApplicable"));
				IsApplyTaxESM = cur1.getInt(cur1.getColumnIndex("IsApplyTaxESM"));
				IsRoundESMFinalPrice = cur1.getInt(cur1.getColumnIndex("IsRoundESMFinalPrice"));
			}
			cur1.close();
		}catch (Exception e){
			e.printStackTrace();
		}

	}



	private void copyDatabase() throws IOException {

		// Overwrites the live "hvac" database file with the bundled hvac_sd asset, then calls
		// saveDB to copy the database to external storage.
		final String OUTPUT_RAWFILE = getDatabasePath("hvac").getAbsolutePath();
		File outFile = new File(OUTPUT_RAWFILE);
		if (outFile.exists())
			outFile.delete();

		InputStream in = getAssets().open("hvac_sd");
		OutputStream out = new FileOutputStream(outFile);
		byte buf[] = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		saveDB();
		out.flush();
		out.close();
		in.close();

	}

    // Binds the views and wires their listeners.
    private void initUI() {

        // Resets per-proposal caches so each refresh reloads them: IDs from preferences, the
        // signature from the database, and list and sales prices from getDataEquipmentDetails.
        // jobj_ is recreated so the rebate keys come only from the current option.
        OPTION_NAME = null;
        PROPOSAL_ID = null;
        signature_name = null;
        sales_price = 0f;
        list_price = 0f;
        jobj_ = new JSONObject();
        // Rotation 0 together with the "close" tag means the payment history is collapsed. The
        // click handler below swaps both together.
        iv_arrow = findViewById(R.id.iv_arrow_down_payment_history_esm_prop_invoice);
        iv_arrow.setRotation(0);
        ll_payment_container = findViewById(R.id.ll_container_payment_history_proposal_invoice);
        rl_signature_container = findViewById(R.id.rl_signature_container_proposal_invoice);
        btn_accept = findViewById(R.id.btn_accept_esm_proposal_invoice);
        ll_sub_container = findViewById(R.id.ll_sub_container_payment_history_esm_proposal_invoice);
        ll_inner_container = findViewById(R.id.ll_inner_container_payment_history_esm_proposal_invoice);
        btn_down_payment = findViewById(R.id.btn_receive_down_payment_esm_proposal_invoice);
        btn_full_payment = findViewById(R.id.btn_receive_full_payment_esm_proposal_invoice);
        btn_view_invoice = findViewById(R.id.btn_view_invoice);
        btn_financing = findViewById(R.id.btn_financing_esm_proposal_invoice);
        rl_payment_history = findViewById(R.id.rl_payment_history_esm_prop_invoice);
        rl_payment_history.setTag("close");
        tv_total_payment_received = findViewById(R.id.tv_total_payment_received_esm_proposal_invoice_payment_history);
        tv_total_invoice_payment = findViewById(R.id.tv_total_invoice_amount_esm_proposal_invoice_payment_history);
        tv_amount_owed = findViewById(R.id.tv_amount_owed_esm_proposal_invoice_payment_history);
        btn_company_brochure_esm_invoice = findViewById(R.id.btn_company_brochure_esm_invoice);
        edt_notes = findViewById(R.id.edt_notes_invoice_esm);

        // Caps notes at 2000 characters: longer text is cut, the cursor moves to the end and an
        // alert is shown. setText fires this watcher again, but the text is then exactly 2000
        // long, so it does not recurse.
        edt_notes.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (s.length() > 2000) {

                    try {
                        String note = s.toString().substring(0, 2000);
                        edt_notes.setText(note);
                        edt_notes.setSelection(note.length());
                        ESMUtils.hideKeyBoard(ESMProposalInvoice.this, edt_notes);
                        Util.showAlert(ESMProposalInvoice.this, "", "The maximum allowed character count is 2000.");

                    } catch (Exception e) {
                        e.printStackTrace();
                        edt_notes.setText(s);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        Button btn_back = findViewById(R.id.btnBack);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            // Defaults to false, which hides the back button and makes onBackPressed do nothing.
            enable_back = getIntent().getBooleanExtra("enable_back", false);
        } catch (Exception e) {

        }

        if (!enable_back)
            btn_back.setVisibility(View.GONE);

        Button btn_sync = findViewById(R.id.btnSynch);
        btn_sync.setText("Sync");
        // Uploads this proposal; the outcome arrives in callback.
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                syncProposal();
            }
        });

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acceptance is refused once ESMUtils reports that the option's expiry date has
                // passed.
                if (ESMUtils.checkPropExpDate(ESMProposalInvoice.this, getOptionID())) {
                    SignatureProposalInvoice signatureProposalInvoice = new SignatureProposalInvoice(ESMProposalInvoice.this, 0, getProposalID(), getSignatureName(), terms_and_condition, false, "", getOptionID());
                    signatureProposalInvoice.show();

                    signatureProposalInvoice.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // After the dialog closes, the stored signature decides the outcome.
                            // With a non-empty signature, the proposal is marked accepted now and
                            // stamped with the technician, and both the master and option rows get
                            // SynchStatus 0.
                            setIvSignature();
                            String ProposalSignature = null;
                            Cursor cursor = getDB().rawQuery("SELECT master.ProposalSignature,master.IsAccept FROM esm_proposal_master AS master WHERE master.ProposalID = ?", new String[]{String.valueOf(getProposalID())});
                            while (cursor.moveToNext()) {
                                ProposalSignature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));

                                if (ProposalSignature != null && !ProposalSignature.isEmpty()) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("IsAccept", 1);
                                    contentValues.put("AcceptedDate", InvoiceUtls.getCurrentDateTime());
                                    contentValues.put("SynchStatus", 0);
                                    contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                                    contentValues.put("EditByID", Technician.getInstance(ESMProposalInvoice.this).getID());
                                    contentValues.put("EditByUName", Technician.getInstance(ESMProposalInvoice.this).getName());

                                    // Status Won is written in a separate update to the same
                                    // master row, before the acceptance fields.
                                    updateProposalStatus("Won");

                                    getDB().update("esm_proposal_master", contentValues, "ProposalID = ?", new String[]{getProposalID()});

                                    ContentValues cv = new ContentValues();
                                    cv.put("SynchStatus", 0);
                                    getDB().update("esm_proposal_options", cv, "OptionID = ?", new String[]{getOptionID()});

                                    setComparisonButtonVisibility(1);

                                    // When the cash-discount display setting is 1, the customer
                                    // picks cash, finance or neither in AcceptProposalDialog,
                                    // which reaches create_p3_invoice through simpleCallBack.
                                    // Otherwise the invoice is created at once with type 0.
                                    if (ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this, getProposalID()) == 1) {
                                        AcceptProposalDialog acceptProposalDialog = new AcceptProposalDialog(ESMProposalInvoice.this, ESMProposalInvoice.this);
                                        acceptProposalDialog.show();
                                    } else {
                                        create_p3_invoice(0);
                                    }
                                }

                            }
                            cursor.close();
                            // Re-evaluates the view-invoice button, now that an invoice may exist.
                            setEsmOnlyChanges();
                        }
                    });
                } else {
                    Toaster("Unfortunately the Proposal has expired and can no longer be accepted.");
                }
            }
        });

        TextViewDrawer email_esm = findViewById(R.id.btn_email_proposal_invoice_esm);
        email_esm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the email screen with this proposal, the option and Type "Proposal".
                Intent intent = new Intent(ESMProposalInvoice.this, ESMProposalOptionEmail.class);

                intent.putExtra("ProposalID", getProposalID());
                intent.putExtra("Type", "Proposal");
                intent.putExtra("OptionID", getOptionID());
                startActivity(intent);
            }
        });

        btnCompare = findViewById(R.id.btn_compare_proposal_invoice_esm);
        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ESMProposalInvoice.this, ESMCreateProposal.class);
                startActivity(intent);
            }
        });

        TextViewDrawer btnFollowUp = findViewById(R.id.btn_follow_invoice_esm);
        btnFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ESMProposalInvoice.this, EditProposalPopupActivity.class);
                i.putExtra("ProposalID", getProposalID());
                i.putExtra("popup", 5);
                startActivity(i);

                overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
            }
        });

        rl_payment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag records whether the history is open. Each tap shows or hides the sub
                // container and turns the arrow between 0 and 180 degrees.
                if (rl_payment_history.getTag().toString().equalsIgnoreCase("close")) {
                    ll_sub_container.setVisibility(View.VISIBLE);
                    rl_payment_history.setTag("open");
                    iv_arrow.setRotation(180);
                } else {
                    ll_sub_container.setVisibility(View.GONE);
                    rl_payment_history.setTag("close");
                    iv_arrow.setRotation(0);

                }
            }
        });

        btn_financing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Opens its own connection and closes it below. The finance company is the
                    // active one linked to the selected option; when none is found, nothing
                    // happens.
                    SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    String query = "SELECT CompURL,IsAPIAvailable FROM esm_financing_company WHERE ID = (SELECT FinanceCompID FROM esm_proposal_options WHERE IsSelected=1 AND ProposalID = ?) AND IsActive=1";

                    Cursor cursor = db.rawQuery(query, new String[]{getProposalID()});
                    if (cursor.getCount() != 0 && cursor.moveToNext()) {

                        String url;

                        // With IsAPIAvailable=1, ESMUtils.getFinanceDetails builds the link from
                        // the customer and the proposal; otherwise the company's stored URL is
                        // used. Any exception, such as a null URL or no app to open it, shows
                        // "Invalid URL".
                        if (cursor.getInt(cursor.getColumnIndex("IsAPIAvailable")) == 1) {
                            url = ESMUtils.getFinanceDetails(ESMProposalInvoice.this, "https://portal.example/p3/get-greensky-view", CUSTOMER_ID, getProposalID());
                        } else {
                            url = cursor.getString(cursor.getColumnIndex("CompURL"));
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    cursor.close();
                    db.close();

                } catch (Exception e) {
                    Toaster("Invalid URL");
                }
            }
        });

        btn_down_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is owed, so no payment screen opens.
                if (amountOwed <= 0f) {
                    Toaster("The amount owed is zero");
                } else {

                    Intent intent = new Intent(ESMProposalInvoice.this, ESMProposalDownPayment.class);
                    intent.putExtra("ProposalID",getProposalID());


                    // The proposal amount sent is the cash price when the cash-discount display
                    // setting is 0, and the financed price otherwise.
                    if(ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID())==0)
                        intent.putExtra("ProposalAmount",cashPrice+"");
                    else
                        intent.putExtra("ProposalAmount",financedPrice+"");

                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    intent.putExtra("DealerID", dealerID);

                    intent.putExtra("Amount",ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    intent.putExtra("isFinanceApplicable",is_finance_applicable);

                    // FinanceAmount is only passed while no down payment and no financing payment
                    // have been recorded.
                    if (!is_downpayment && !is_financing) {
                        intent.putExtra("FinanceAmount", ESMUtils.formatPriceWithoutDollar(financedPrice + ""));
                    }

                    startActivity(intent);
                }
            }
        });

        btn_full_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (amountOwed <= 0f) {
                    Toaster("The amount owed is zero");
                } else {

                    // Works like the down payment button, but opens ESMPayment with
                    // isDownPayment=false and the whole amount owed.
                    Intent intent = new Intent(ESMProposalInvoice.this, ESMPayment.class);

                    intent.putExtra("isDownPayment", false);
                    intent.putExtra("Amount", ESMUtils.formatPriceWithoutDollar(amountOwed + ""));
                    intent.putExtra("TechName", techName);
                    intent.putExtra("TechID", techID);
                    Logger("full payment       " + ESMUtils.formatPriceWithoutDollar(amountOwed + ""));

                    if(ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID())==0)
                        intent.putExtra("ProposalAmount",cashPrice+"");
                    else
                        intent.putExtra("ProposalAmount",financedPrice+"");

                    intent.putExtra("ProposalID",getProposalID());
                    intent.putExtra("DealerID", dealerID);
                    intent.putExtra("isFinanceApplicable",is_finance_applicable);

                    if (!is_downpayment && !is_financing) {
                        intent.putExtra("FinanceAmount", ESMUtils.formatPriceWithoutDollar(financedPrice + ""));
                    }

                    startActivity(intent);
                }
            }
        });

        btn_view_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An existing invoice, the newest for this proposal, is passed to ViewCart through
                // the "sharedPreferenceCustomer" preferences.
                if (!getInvoiceID().isEmpty()) {

                    SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                    editor.putString("InvoiceID", getInvoiceID());
                    editor.putString("CustomerID", CUSTOMER_ID);
                    editor.apply();

                    Intent intent = new Intent(ESMProposalInvoice.this, ViewCart.class);
                    startActivity(intent);

                } else {

                    // With no invoice, one is created only for dealers who create invoices on
                    // acceptance; getInvoiceID then returns the new invoice. For other dealers the
                    // tap does nothing.
                    if (Dealer.getInstance(ESMProposalInvoice.this).getCreateInvOnPropAccept() == 1) {

                        create_p3_invoice(0);

                        SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                        editor.putString("InvoiceID", getInvoiceID());
                        editor.putString("CustomerID", CUSTOMER_ID);
                        editor.apply();

                        Intent intent = new Intent(ESMProposalInvoice.this, ViewCart.class);
                        startActivity(intent);

                    }
                }
            }
        });



        btn_company_brochure_esm_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The tag is the WhyUsPDF name set in getDelearData. A null or blank tag shows
                    // "Company brochure not found!".
                    if (v.getTag() != null) {
                        if (v.getTag().toString().trim().length() > 0) {
                            // Copied from the Why Us directory into the temp folder. The same PDF
                            // and external-viewer rules as for the series brochure apply, and any
                            // other exception is silently ignored.
                            String tempPath = getTempFilePath(v.getTag().toString());
                            String fileExt = fileExt(tempPath).substring(1);

                            if (fileExt.equals("pdf") && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                                String file_path = Utls.getEsmWhyUsPdf(ESMProposalInvoice.this)+v.getTag().toString();
                                Intent i = new Intent(ESMProposalInvoice.this, WebviewForPDF.class);

                                i.putExtra("File_Name",v.getTag().toString());
                                i.putExtra("File_Path",file_path);

                                startActivity(i);

                            } else {
                                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                Log.e("uploadfile", tempPath + " ext: " + fileExt(tempPath).substring(1));
                                String mimeType = myMime.getMimeTypeFromExtension(fileExt);
                                newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(tempPath)), mimeType);
                                grandReadUriPermission(newIntent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(tempPath)));
                                File file = new File(tempPath);
                                if (file.exists()) {
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        startActivity(newIntent);
                                    } catch (ActivityNotFoundException e) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ESMProposalInvoice.this);
                                        builder.setMessage("No supporting application available in your device to open/view this file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    Toaster("Company brochure not found! ");
                                }
                            }
                        } else {
                            Toaster("Company brochure not found! ");
                        }
                    } else {
                        Toaster("Company brochure not found! ");
                    }
                } catch (Exception e) {
                }
            }
        });

        TextViewDrawer btn_save_notes = findViewById(R.id.btn_save_proposal_notes_esm);
        btn_save_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String notes = edt_notes.getText().toString();
                // Empty notes are not saved. Saved notes set SynchStatus 0 on the master row, with
                // a new EditedDate.
                if (!notes.isEmpty()) {

                    if (notes.length() > 2000) {
                        ESMUtils.showSuccessToast(ESMProposalInvoice.this, "The maximum allowed character count is 2000.");

                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Notes", notes);
                        contentValues.put("SynchStatus", 0);
                        contentValues.put("EditedDate", ESMUtils.getCurrentDate());
                        getDB().update("esm_proposal_master", contentValues, "ProposalID=?", new String[]{getProposalID()});
                        ESMUtils.showSuccessToast(ESMProposalInvoice.this, "Saved successfully");
                    }
                } else {
                    ESMUtils.showSuccessToast(ESMProposalInvoice.this, "Please Enter Notes");
                }
            }
        });
    }

	private void addPaymentHistoryRow() {

		try {
			// Rebuilt from scratch on every call, so rows are not duplicated across resumes.
			ll_inner_container.removeAllViews();
			double totalExisPaym = 0;
			SQLiteDatabase mDb = getDB();
			Cursor cursor = mDb.rawQuery(
					"SELECT PaymentID, CreatedDate, PaymentMethod, CreditCardName,CollectedBy, Comments, DownPaymentAmount,IsDownPayment,IsFinance FROM esm_proposal_payment WHERE ProposalID =?",
					new String[] { getProposalID() });

			while (cursor.moveToNext()) {
				// One inflated row per payment. The text cells sit at child indexes 0, 2, 4, 6 and
				// 8 of the row layout.
				LinearLayout paymentRow = (LinearLayout) getInflater().inflate(
						R.layout.row_payment_history_esm_proposal_invoice, null);


				try {
					((TextViewDrawer) paymentRow.getChildAt(0)).setText(formatDate(cursor.getString(cursor
							.getColumnIndex("CreatedDate")), "MM/dd/yyyy"));
				} catch (Exception e) {

				}
				((TextViewDrawer) paymentRow.getChildAt(2)).setText(cursor.getString(cursor
						.getColumnIndex("PaymentMethod")));

				// Card payments show the card name in the third cell; every other method shows who
				// collected the payment.
				if (cursor.getString(cursor.getColumnIndex("PaymentMethod")).equals("Credit Card")) {
					((TextViewDrawer) paymentRow.getChildAt(4)).setText(cursor.getString(cursor
							.getColumnIndex("CreditCardName")));
				} else {

					((TextViewDrawer) paymentRow.getChildAt(4)).setText(cursor.getString(cursor
							.getColumnIndex("CollectedBy")));
				}

				((TextViewDrawer) paymentRow.getChildAt(6)).setText(cursor.getString(cursor.getColumnIndex("Comments")));

				// Each payment adds to the total received; for example, two payments of 250 give
				// 500.
				double payment = cursor.getDouble(cursor.getColumnIndex("DownPaymentAmount"));

				totalExisPaym = totalExisPaym + payment;
				((TextViewDrawer) paymentRow.getChildAt(8)).setText(ESMUtils.formatPrice(payment + ""));
				ll_inner_container.addView(paymentRow);

				Logger("is down pay          " + cursor.getInt(cursor.getColumnIndex("IsDownPayment")));
				// Each payment counts as a down payment, a financing payment or a full payment,
				// checked in that order, and sets the matching flag.
				if (cursor.getInt(cursor.getColumnIndex("IsDownPayment")) == 1) {
					is_downpayment = true;
				} else if (cursor.getInt(cursor.getColumnIndex("IsFinance")) == 1) {
					is_financing = true;
				} else {
					is_fullpayment = true;
				}
			}
			cursor.close();
			tv_total_payment_received.setText(ESMUtils.formatPrice(totalExisPaym + ""));

			DecimalFormat twoDecimals = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

			// if checkIsDisplayCashDiscInProposal ((2)--Display invoice
			// only financing price else Display both CashPrice and
			// FinancingPrice)

			String amount = "";
			Logger("jaggu          " + cashPrice);
		
			// The total due follows the cash-discount display setting. Setting 2 uses the financed
			// price. Setting 1 uses the financed price when ESMUtils.IsVersionNumberIs_901_Above
			// is true, and the cash price otherwise. Any other value uses the cash price.
			if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 2) {
				amount = twoDecimals.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));

			} else if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 1) {
				if (ESMUtils.IsVersionNumberIs_901_Above(this, PROPOSAL_ID) == true) {
					amount = twoDecimals.format(financedPrice);
					tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
				} else {
					amount = twoDecimals.format(cashPrice);
					tv_total_invoice_payment.setText(ESMUtils.formatPrice(cashPrice + ""));
				}
			} else {
				amount = twoDecimals.format(cashPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(cashPrice + ""));
			}

			// Any recorded financing payment switches the total to the financed price, whatever
			// the setting.
			if (is_financing) {
				amount = twoDecimals.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			}



			// amount was produced by a "#.##" DecimalFormat with US symbols, so Float.parseFloat
			// reads it whatever the device locale is. For example, a financed price
			// of 1234.567 gives "1234.57", and after 500 in payments the amount owed is 734.57.
			float amountPayableCcny = Float.parseFloat(amount) - (float) totalExisPaym;
			Logger("jaggu  " + amount + "          " + totalExisPaym + "       " + amountPayableCcny);

			// Shared with the payment buttons. If anything above throws, amountOwed keeps its
			// previous value.
			amountOwed = amountPayableCcny;
		
			tv_amount_owed.setText(ESMUtils.formatPrice(amountPayableCcny + ""));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Outside the try, so button visibility is always recomputed, even from a stale
		// amountOwed.
		setPaymentButtonVisibility();
	}

	private void updateProposalStatus(String status) {
		// Writes only ProposalStatus and EditedDate; SynchStatus is left unchanged.
		ContentValues cv = new ContentValues();
		cv.put("ProposalStatus", status);
		cv
				.put("EditedDate", ESMUtils.getCurrentDate());
		getDB().update("esm_proposal_master", cv, "ProposalID=?",
				new String[] { getProposalID() });

	}


	private void setPaymentButtonVisibility() {

		// While something is owed and no financing payment exists, the buttons stay, except that a
		// recorded down payment removes the financing button. When nothing is owed, or financing
		// is recorded, all three become INVISIBLE and keep their space.
		if (!(amountOwed <= 0) && !is_financing) {
			if (is_downpayment) {
				btn_financing.setVisibility(View.GONE);
			}
		} else {
			btn_down_payment.setVisibility(View.INVISIBLE);
			btn_financing.setVisibility(View.INVISIBLE);
			btn_full_payment.setVisibility(View.INVISIBLE);

		}

		// Financing is also hidden when it does not apply or the display setting is 0. This method
		// never makes a button visible.
		if (is_finance_applicable == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID()) == 0) {
			btn_financing.setVisibility(View.GONE);
		}

	}

	private void setBottomContainerVisibility(boolean isAccept) {

		boolean accept = isAccept;
		Logger("accept inside   " + accept);

		// Accepted: the accept button goes away, payments show only if a payment exists, and the
		// signature block shows only when the option is selected.
		if (accept) {
			btn_accept.setVisibility(View.GONE);
			if (isPaymentDone()) {
				ll_payment_container.setVisibility(View.VISIBLE);
			} else {
				ll_payment_container.setVisibility(View.GONE);
			}
			// Set visible here, then overridden by the option check below.
			rl_signature_container.setVisibility(View.VISIBLE);

			ll_sub_container.setVisibility(View.GONE);
			rl_payment_history.setTag("close");

			if(ESMUtils.isOptionSelected(this, getOptionID())){
				rl_signature_container.setVisibility(View.VISIBLE);
			}else{
				rl_signature_container.setVisibility(View.GONE);
				
			}

			if (is_finance_applicable == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID()) == 0) {
				btn_financing.setVisibility(View.GONE);
			}

		} else {
			// Not accepted: only the accept button shows, and the history is collapsed with its
			// tag reset to match.
			btn_accept.setVisibility(View.VISIBLE);
			ll_payment_container.setVisibility(View.GONE);
			rl_signature_container.setVisibility(View.GONE);

			ll_sub_container.setVisibility(View.GONE);
			rl_payment_history.setTag("close");
		}

	}

	private void setComparisonButtonVisibility(int isAccept) {
		
		// Accepted proposals relabel the button "Proposal Options"; others get "Compare Proposal"
		// and are made visible. Visibility is not changed in the accepted case.
		if (isAccept == 1) {
			btnCompare.setText("Proposal Options");
		} else {
			btnCompare.setText("Compare Proposal");
			btnCompare.setVisibility(View.VISIBLE);
		}
	}

	private void getDataProposalMaster() {
		SQLiteDatabase mDb = getDB();
		// ServiceAddress is ServiceAddress1 whenever that is not null. Address2 is used only when
		// Address1 is null and Address2 is non-empty. Addons joins add-on names with "|", with
		// NULL names as empty, and rtrim drops trailing separators, so a proposal with no add-ons
		// gives an empty string.
		String query = "SELECT master.ProposalNumber,option.PropExpDate,master.CustomerID,master.ServiceLocationID, master.Notes,master.CustomerName AS CustomerName, option.BrandName, option.IsSysOrEquipment,option.ProposalCapacityHigh,option.CapacityHigh,option.CapacityType,"
				+ "master.ProposalAmount, master.CusEmailAddress, master.CusPhoneNo, master.IsAccept, master.TechnicianID, master.TechnicianName,master.DealerID, master.ServiceZip, master.ServiceState, master.ServiceCity, "
				+ "CASE WHEN master.ServiceAddress2 IS NULL OR master.ServiceAddress2 = '' THEN master.ServiceAddress1 ELSE coalesce(master.ServiceAddress1, master.ServiceAddress2) END AS ServiceAddress, "
				+ "option.SEEROrAFU, option.OptionID, option.BrandID, option.ModelID, option.Package, option.StarRate,option.IsSpecific, "
				+ "CASE WHEN option.ProposalDesc IS NULL THEN '' ELSE option.ProposalDesc END AS ProposalDesc, "
				+ "CASE WHEN option.ProposalPicture IS NULL THEN '' ELSE option.ProposalPicture END AS ProposalPicture, "
				+ "CASE WHEN option.Brochures IS NULL THEN '' ELSE option.Brochures END AS Brochures, "
				+ "CASE WHEN option.Accreditations IS NULL THEN '' ELSE option.Accreditations END AS Accreditations, "
				+ "CASE WHEN option.Warranty IS NULL THEN '' ELSE option.Warranty END AS Warranty, option.EditedDate, option.ProposalTitle, "
				+ "rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons "
				+ "FROM esm_proposal_master AS master "
				+ "LEFT JOIN esm_proposal_options AS option ON option.ProposalID = master.ProposalID "
				+ "LEFT JOIN esm_proposal_add_ons AS Addone ON master.ProposalID = Addone.ProposalID  AND Addone.MaterialID != 0 "
				+ "WHERE master.ProposalID = ? AND option.OptionID = ?";

		// GROUP_CONCAT makes this an aggregate query without GROUP BY. SQLite therefore returns
		// exactly one row even when nothing matches, with NULL in the other columns, so the loop
		// always runs once.
		Cursor cursor = mDb.rawQuery(query, new String[] { getProposalID(), getOptionID() });

		while (cursor.moveToNext()) {

			try {
				// Overwrites the customer fields used by setSharedPreferanceCustomer, the payment
				// flow and invoice creation. An all-NULL row leaves them null.
				CUSTOMER_ID = cursor.getString(cursor.getColumnIndex("CustomerID"));
				SERVICE_LOCATION_ID = cursor.getString(cursor.getColumnIndex("ServiceLocationID"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Rebate keys for getDataRebate. org.json removes a key when put receives null, so
				// an option without a model or a performance level gets no rebates.
				jobj_.put("RebateBrandID", cursor.getString(cursor.getColumnIndex("BrandID")));
				jobj_.put("RebateModelID", cursor.getString(cursor.getColumnIndex("ModelID")));
				jobj_.put("RebatePerflevel", cursor.getString(cursor.getColumnIndex("SEEROrAFU")));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// IsAccept decides the compare label and the accept and payment layout. NULL reads
				// as 0, which gives the not-accepted layout.
				int isAccept = cursor.getInt(cursor.getColumnIndex("IsAccept"));
				Logger("accept   "+ isAccept);
				boolean is_accept = isAccept == 1 ? true : false;
				setComparisonButtonVisibility(isAccept);
				setBottomContainerVisibility(is_accept);
			} catch (Exception e) {

			}

			// add-ons and brochures are only filled in when the header fields loaded without error
			try {
				if (ESMUtils.getIsDispBrandInPropTitle(this) == 1)
					((TextViewDrawer) findViewById(R.id.tvBrand)).setText(cursor.getString(cursor
							.getColumnIndex("BrandName")));

				setTvProposal(cursor.getString(cursor.getColumnIndex("Package")));
				setTvAddress(cursor.getString(cursor.getColumnIndex("ServiceAddress")),
						cursor.getString(cursor.getColumnIndex("ServiceCity")),
						cursor.getString(cursor.getColumnIndex("ServiceState")),
						cursor.getString(cursor.getColumnIndex("ServiceZip")));
				setTvPhone(cursor.getString(cursor.getColumnIndex("CusPhoneNo")));
				setTvEmail(cursor.getString(cursor.getColumnIndex("CusEmailAddress")));
				setTvDate(cursor.getString(cursor.getColumnIndex("EditedDate")));
				proposalNumber = cursor.getString(cursor.getColumnIndex("ProposalNumber"));
				// from version 9 on the proposal number comes from the option, otherwise from the master record
				if (ESMUtils.IsVersionNumberIs_9_Above(this, getProposalID()) == true) {
					setTvProposalNumber(ESMUtils.getProposalNumberFromOption(this, getOptionID()));
				} else {
					setTvProposalNumber(proposalNumber);
				}
				setTvCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
				setExpDate(cursor.getString(cursor.getColumnIndex("PropExpDate")));
				// Called for its side effect of refreshing IsDisplayStar from the dealer table.
				getIsDisplayStar();
				if (IsDisplayStar == 1) {
					setStarCount(cursor.getFloat(cursor.getColumnIndex("StarRate")));
				}
				setTvDescription(cursor.getString(cursor.getColumnIndex("ProposalDesc")));

				try {
					setTvAddOns(cursor.getString(cursor.getColumnIndex("Addons")));
				} catch (Exception e) {
				}
				try {
					setBrocher(cursor.getString(cursor.getColumnIndex("Brochures")),
							cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")));
				} catch (Exception e) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// System options show the stored title. Others prefix the capacity in tons: 2.5
				// gives "2.5 Ton " before the title, and 3.0 gives "3 Ton ". A capacity of 0
				// leaves the title alone.
				if (cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")) == 1) {
					setTvTitle(cursor.getString(cursor.getColumnIndex("ProposalTitle")));
				} else {

					DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
					DecimalFormat twoDecimals = new DecimalFormat("#.##########", otherSymbols);

					float capacityHigh = cursor.getFloat(cursor.getColumnIndex("CapacityHigh"));

					String title = cursor.getString(cursor.getColumnIndex("ProposalTitle"));

					if (capacityHigh != 0)
						title = twoDecimals.format(capacityHigh) + " Ton " + title;

					setTvTitle(title);

				}
			} catch (Exception e) {

			}

			try {
				setIvOptionImage(cursor.getString(cursor.getColumnIndex("ProposalPicture")));
			} catch (Exception e) {
			}

			try {
				setTvWarranty(cursor.getString(cursor.getColumnIndex("Warranty")));
				setTvIllustration(cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")),
						(cursor.getInt(cursor.getColumnIndex("IsSpecific"))),
						cursor.getString(cursor.getColumnIndex("Accreditations")));
			} catch (Exception e) {
			}

			try {
				// The footer comes from the technician table when a row matches the proposal's
				// technician and dealer; otherwise it uses the stored technician name.
				techID = cursor.getString(cursor.getColumnIndex("TechnicianID"));
				getTechnicianData(cursor.getString(cursor.getColumnIndex("TechnicianID")), cursor.getString(cursor
						.getColumnIndex("DealerID")), cursor.getString(cursor.getColumnIndex("TechnicianName")));
			} catch (Exception e) {

			}
			try {
				proposal_amount = cursor.getFloat(cursor.getColumnIndex("ProposalAmount"));
				Logger("jaggu h      " + proposal_amount);
			} catch (Exception e) {
			}

			try {
				// Setting the notes text runs the 2000-character watcher from initUI.
				edt_notes.setText(cursor.getString(cursor.getColumnIndex("Notes")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				TextViewDrawer aspirematicPropDetails = (TextViewDrawer) findViewById(R.id.tv_disclaimer_invoice_esm);

				// The disclaimer shows only for systems with a non-zero ProposalCapacityHigh. A
				// capacity type of "tonnage" prints the value as an integer with BTU; any other
				// type prints it as a float with MBTU. Numbers are grouped in the device locale,
				// for example 36000 as "36,000" in a US locale.
				if (cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")) == 1) {

					if (cursor.getInt(cursor.getColumnIndex("ProposalCapacityHigh")) != 0) {
						aspirematicPropDetails.setVisibility(View.VISIBLE);
						if (cursor.getString(cursor.getColumnIndex("CapacityType")).equalsIgnoreCase("tonnage")) {
							int capacityHigh = cursor.getInt(cursor.getColumnIndex("ProposalCapacityHigh"));
							aspirematicPropDetails.setText("* - " + "Max rated capacity "
									+ NumberFormat.getInstance().format(capacityHigh) + " BTU. ");
						} else {
							float capacityHigh = cursor.getFloat(cursor.getColumnIndex("ProposalCapacityHigh"));
							aspirematicPropDetails.setText("* - " + "Max rated capacity "
									+ NumberFormat.getInstance().format(capacityHigh) + " MBTU. ");
						}
					} else {
						aspirematicPropDetails.setVisibility(View.GONE);
					}
				} else {
					aspirematicPropDetails.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		cursor.close();
	}

	private int getIsDisplayStar() {
		// Opens and closes its own connection. The field keeps its previous value when the dealer
		// table is empty.
		SQLiteDatabase mDb = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		Cursor cursor = mDb.rawQuery("SELECT IsDisplayStar FROM dealer;", null);
		if (cursor.moveToNext() && cursor.getCount() > 0) {
			IsDisplayStar = cursor.getInt(cursor.getColumnIndex("IsDisplayStar"));
		}
		cursor.close();
		mDb.close();
		Log.i("IsDisplayStar", "" + IsDisplayStar);

		return IsDisplayStar;
	}

	private void setIvOptionImage(String image_) {
		ImageView iv = (ImageView) findViewById(R.id.iv_proposal_pic_proposal_invoice_esm);

		// An empty name or a missing file falls back to the bundled proposal drawable.
		if (image_ == null || image_.isEmpty()) {
			iv.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
			return;
		}

		File imgFile = new File(Utls.getEsmEquipmentPath(this) + image_);

		Logger("File path: " + imgFile.exists());
		if (imgFile.exists()) {
			iv.setImageDrawable(BitmapDrawable.createFromPath(imgFile.getPath()));
		} else {
			iv.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
		}

	}

	private void setAccreditationsImage(String images_) {
		Logger("acredi--" + images_);
		try {
			LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container_accreditation_proposal_invoice_esm);
			ll_container.removeAllViews();
			if (images_ != null && images_.length() > 0) {
				// Icons are 30 dp squares converted to pixels, with a 5-pixel gap on the right.
				int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics());
				int margin_bet = 5;

				String images[] = images_.split("\\|");

				// Always tries five entries. Fewer names make images[i] throw, and the outer catch
				// then ends the loop, keeping the icons added so far. Files that do not exist are
				// skipped.
				for (int i = 0; i < 5; i++) {
					ImageView img = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp, dp);
					params.setMargins(0, 0, margin_bet, 0);
					img.setLayoutParams(params);
					img.setTag(images[i]);

					File imgFile = new File(Utls.getEsmProposalPath(this) + images[i]);

					Logger("File path: " + imgFile.exists());
					if (imgFile.exists()) {
						img.setImageDrawable(BitmapDrawable.createFromPath(imgFile.getPath()));
						img.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ll_container.addView(img);
					}

				}
			}

		} catch (Exception e) {
		}

	}

	private void setTvIllustration(int isSysOrEquip, int isSpecific, String accredition) {
		try {

			TextViewDrawer tv_fro_illus = (TextViewDrawer) findViewById(R.id.tv_for_illustration);

			// Options that are neither a system nor specific show the illustration note; all
			// others show the accreditation icons instead.
			if (isSysOrEquip == 0 && isSpecific == 0) {
				tv_fro_illus.setVisibility(View.VISIBLE);
			} else {
				tv_fro_illus.setVisibility(View.GONE);
				setAccreditationsImage(accredition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setTvAddOns(String addOns) {
		// Cleared first, so a previous option's add-ons do not linger. The heading shows only for
		// a non-empty value other than the text "null", and each pipe becomes a line break.
		try {
			((TextViewDrawer) findViewById(R.id.tv_addons_proposal_invoice_esm)).setText("");
		
			if (addOns != null) {
				if (addOns.trim().length() > 0) {
					if (addOns.equalsIgnoreCase("null")) {
						Logger("addon1 invisible");
						((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice))
								.setVisibility(View.INVISIBLE);
					} else {
						Logger("addon2 visible");
						((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice)).setVisibility(View.VISIBLE);
						((TextViewDrawer) findViewById(R.id.tv_addons_proposal_invoice_esm)).setText(addOns.replace(
								"|", "\n"));
					}
				} else {
					Logger("addon3 invisible");
					((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice)).setVisibility(View.INVISIBLE);
				}
			} else {
				Logger("addon4 invisible");
				((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice)).setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Logger("addon5 invisible");
			((TextViewDrawer) findViewById(R.id.tv_cust_pref_head_prop_invoice)).setVisibility(View.INVISIBLE);
		}
	}

	private void setTvWarranty(String warranty) {
		try {
			// Empty warranty text leaves the view unchanged; otherwise each pipe becomes a line
			// break.
			if (warranty != null && warranty.length() > 0) {
				((TextViewDrawer) findViewById(R.id.tv_warranty_equip_summary_proposal_invoice)).setText(warranty
						.replace("|", "\n"));
			}
		} catch (Exception e) {

		}
	}

	private void setTvDealername(String dealername) {
		((TextViewDrawer) findViewById(R.id.tv_name_dealer_proposal_invoice_esm)).setText(dealername);
	}

	private void setTvDealerLicence(String licence) {
		// An empty licence hides the label. A null one throws here, and getDelearData catches it.
		if (licence.isEmpty()) {
			((TextViewDrawer) findViewById(R.id.tv_licence_dealer_proposal_invoice_esm)).setVisibility(View.GONE);
		} else {
			((TextViewDrawer) findViewById(R.id.tv_licence_dealer_proposal_invoice_esm)).setText("License No. "
					+ licence);
		}

	}

	private void setTvDealerAddress1(String address1) {
		((TextViewDrawer) findViewById(R.id.tv_address_dealer_proposal_invoice_esm)).setText(address1);

	}

	/**
	 * Built by string concatenation, so null parts print as "null".
	 */
	private void setTvDealerAddress2(String city, String state, String zip) {
		((TextViewDrawer) findViewById(R.id.tv_city_dealer_proposal_invoice_esm)).setText(city + ", " + state + ", "
				+ zip);

	}

	private void setTvDealerPhone(String phone) {
		((TextViewDrawer) findViewById(R.id.tv_phone_dealer_proposal_invoice_esm)).setText(phone);

	}

    private void setTvDealerEmail(String email) {
        ((TextViewDrawer) findViewById(R.id.tv_email_dealer_proposal_invoice_esm)).setText(email);

    }

    private void setTvDealerWeb(String web) {
        // Empty or null values keep the layout's text.
        if(null != web && web.length() > 0) {
            ((TextViewDrawer) findViewById(R.id.tv_website_dealer_proposal_invoice_esm)).setText(web);
        }
    }

    private void setTvWhyUs(String whyus) {

        if(null != whyus && whyus.length() > 0) {
            ((TextViewDrawer) findViewById(R.id.tv_whyus_proposal_invoice)).setText(whyus);
        }

    }

    private void setIvDealerImage(String image){
        try {

            // The logo path is relative to data/data/<package>. A file that cannot be decoded
            // gives a null drawable, which clears the logo view.
            String PATH = "data/data/" + getApplicationContext().getPackageName() + "/";


            Drawable d = Drawable.createFromPath(PATH + image);

            ((ImageView) findViewById(R.id.iv_dealer_logo_proposal_invoice_esm)).setImageDrawable(d);
        } catch (Exception e) {
        }
    }

    private void setTvProposal(String option_name) {
        // Shown as "PROPOSAL (NAME) " in upper case. A null name throws, and the label keeps its
        // previous text.
        try {
            ((TextViewDrawer) findViewById(R.id.tv_optionname_proposal_invoice)).setText("PROPOSAL" + " (" + (option_name.toUpperCase(Locale.getDefault())) + ") ");
        }catch(Exception e) {

        }
    }

    private void setTvTitle(String title) {
        ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice)).setText(title);
    }

    /**
     * The same address goes into the header and the footer. getTechnicianData may later replace
     * the footer text with the technician's address.
     */
    private void setTvAddress(String address, String city, String state, String zip) {
        ((TextViewDrawer) findViewById(R.id.tv_address_proposal_invoice_esm)).setText(address + ", " + city + ", " + state + " " + zip);
        ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice)).setText(address + ", " + city + ", " + state + " " + zip);
    }

    private void setTvPhone(String phone) {
        ((TextViewDrawer) findViewById(R.id.tv_phone_proposal_invoice_esm)).setText("Phone: " + phone);
    }

    private void setTvEmail(String email) {
        ((TextViewDrawer) findViewById(R.id.tv_email_proposal_invoice_esm)).setText("Email: " + email);
    }

    private void setTvDate(String date) {
        // Dates that cannot be parsed come back from formatDate as an empty string.
        try {
            ((TextViewDrawer) findViewById(R.id.tv_date_proposal_invoice_esm)).setText(formatDate(date, "MMMM dd, yyyy"));
        }catch(Exception e) {

        }
    }

    private void setTvProposalNumber(String ProposalNumber) {
        try {
            ((TextViewDrawer) findViewById(R.id.tv_pronum_proposal_invoice_esm)).setText(ProposalNumber);
        }catch(Exception e) {

        }
    }

    private void setTvCustomerName(String name) {
        ((TextViewDrawer) findViewById(R.id.tv_customer_proposal_invoice_esm)).setText(name);
    }

    private void setExpDate(String date) {
        // An empty or all-zero expiry date hides both the label and the value. A null date goes to
        // formatDate and shows as empty.
        if (null != date && (date.isEmpty() || date.contains("0000-00-00"))) {
            ((TextViewDrawer) findViewById(R.id.tvExpLabel)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm)).setVisibility(View.GONE);
        }
        else {
            ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm)).setText("" + formatDate(date, "MMMM dd, yyyy"));
        }
    }

    private void setStarCount(float rate) {

        LinearLayout ll_stars = (LinearLayout) findViewById(R.id.ll_stars_proposal_invoice_esm);
        ll_stars.removeAllViews();
        // Splits the rating into full, partial and empty stars. A rating of 3.5 gives three star4
        // icons, one star2 and (int)1.5 = 1 star0. A rating of 3.3 matches none of 0.25, 0.5 or
        // 0.75, so it gives only four icons.
        float y = rate % 1;
        int x = (int) rate;
        int z = (int) (5 - rate);

        for (int i = 0; i < x; i++) {
            ImageView iv = new ImageView(ESMProposalInvoice.this.getApplicationContext());
            iv.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            ll_stars.addView(iv);
        }

        if (y > 0) {
            if (y == 0.25) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                ll_stars.addView(iv);
            } else if (y == 0.5) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                ll_stars.addView(iv);
            }

            if (y == 0.75) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                ll_stars.addView(iv);
            }

        }
        if (z > 0) {
            for (int i = 0; i < z; i++) {
                ImageView iv =new ImageView(ESMProposalInvoice.this.getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                ll_stars.addView(iv);
            }
        }
    }

    private void setTvEmiValue() {

        try {
            // The monthly figure appears only when financing applies and the display setting is
            // not 0. It is factor × sales_price, e.g. 0.02 × 5000 = 100, formatted with "#.##" in
            // the device locale plus "/month". A factor of 0 or less shows the price and hides the
            // finance description; otherwise the cash price is shown.
            if (is_finance_applicable==1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID())!=0) {
                if (finance_factor > 0) {
                    float y = finance_factor * sales_price;
                    String curr_financecost = "" + y;
                    try {
                        DecimalFormat df = new DecimalFormat("#.##");
                        curr_financecost = df.format(y);
                    } catch (Exception e) {

                    }

                    ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice(curr_financecost) + "/month");

                } else {
                    ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice(sales_price + ""));
                    ((TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm)).setVisibility(View.GONE);

                }

            }else {
                ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice(cashPrice + ""));
                ((TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm)).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    private void setTvDescription(String description) {
        ((TextViewDrawer) findViewById(R.id.tv_proposal_desc_proposal_invoice_esm)).setText(description);
    }

    private void getDataModelDetails() {
        JSONArray arrEquip = new JSONArray();
        // EquipMaterialAmount is the option's equipment cost plus non-declined materials with
        // IsCostOrPrice 0, at cost × quantity. NonMarkupMaterialPrice is the same sum for
        // IsCostOrPrice 1. Add-ons count too, unless the option already lists them as non-declined
        // materials. For example, equipment 4000 plus a 100 material × 2 gives 4200.
        Cursor cursor = getDB().rawQuery("SELECT " +
                "options.EER," +
                "options.EER2," +
                "options.SysOrEquipmentID," +
                "options.TechnicalDesc," +
                "options.SEER," +
                "options.SEER2," +
                "options.IsSEER2," +
                "options.CoolingCapacity," +
                "options.CapacityHigh," +
                "options.IsSpecific," +
                "CASE WHEN options.ModelNameNew IS NULL THEN '' ELSE options.ModelNameNew END AS ModelName, " +
                "CASE WHEN options.CompEquipmentTypes IS NULL THEN '' ELSE options.CompEquipmentTypes END AS CompEquipmentTypes, " +
                "CASE WHEN options.SysOrEquipmentName IS NULL THEN '' ELSE options.SysOrEquipmentName END AS SysOrEquipmentName, " +
                "options.IsSysOrEquipment, " +
                "options.FinanceDealerCost AS FinancingCost, " +
                "options.FinanceMthlyPaymtCalc AS FinancingFactor, " +
                "CASE WHEN options.Features IS NULL THEN '' ELSE options.Features END AS Features, " +
                "CASE WHEN options.Warranty IS NULL THEN '' ELSE options.Warranty END AS Warranty, " +
                "CASE WHEN options.AHRINo IS NULL THEN '' ELSE options.AHRINo END AS AHRICertRefNo, " +
                "options.SysOrEquipmentTypeID AS EquipmentTypeID, " +
                "options.ModelNumber AS ModelNo, " +
                "(options.EquipOrCompSysCost + " +
                "CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END + " +
                "( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons " +
                "WHERE ProposalID = ? " +
                "AND MaterialID NOT IN ( " +
                "SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) " +
                "AND MaterialID != 0 " +
                ") " +
                ") AS EquipMaterialAmount, " +

                " (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE " +
                " SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END   +" +
                "( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 " +
                "ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons " +
                "WHERE ProposalID = ? " +
                "AND MaterialID NOT IN ( " +
                "SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) " +
                "AND MaterialID != 0 " +
                ") " +
                ") AS NonMarkupMaterialPrice," +
                "options.SysOrEquipmentTypeName AS EquipmentTypeName," +
                "options.FinanceType" +
                " FROM " +
                "esm_proposal_options AS options " +
                "LEFT JOIN esm_proposal_materials AS material ON " +
                "material.ProposalOptionID = options.OptionID " +
                "WHERE options.ProposalID = ? AND options.OptionID = ? " +
                "GROUP BY material.ProposalOptionID ",
                new String[]{
                        getProposalID(), getProposalID(), getOptionID(),
                        getProposalID(), getProposalID(), getOptionID(),
                        getProposalID(), getOptionID()
                });


        // Hides all three model slots first; setTvFeatures then shows only the first description
        // again.
        setEquipmentCount(0);

        while (cursor.moveToNext()) {

            try {
                setTvFeatures(cursor.getString(cursor.getColumnIndex("Features")));
            } catch (Exception e) {

            }
            // Each optional metric has its own try, so one failing column still leaves the rest in
            // the object.
            JSONObject obj = new JSONObject();
            try {
                obj.put("SysOrEquipmentID", cursor.getString(cursor.getColumnIndex("SysOrEquipmentID")));
                obj.put("EquipmentTypeID", cursor.getString(cursor.getColumnIndex("EquipmentTypeID")));
                obj.put("EquipMaterialAmount", "" + cursor.getFloat(cursor.getColumnIndex("EquipMaterialAmount")));
                obj.put("NonMarkupMaterialPrice", "" + cursor.getFloat(cursor.getColumnIndex("NonMarkupMaterialPrice")));
                obj.put("FinancingCost", "" + cursor.getFloat(cursor.getColumnIndex("FinancingCost")));
                obj.put("FinancingFactor", "" + cursor.getFloat(cursor.getColumnIndex("FinancingFactor")));
                obj.put("FinanceType", "" + cursor.getInt(cursor.getColumnIndex("FinanceType")));
                obj.put("EquipmentTypeName", cursor.getString(cursor.getColumnIndex("EquipmentTypeName")));

                obj.put("ModelName", cursor.getString(cursor.getColumnIndex("ModelName")));
                obj.put("ModelNo", cursor.getString(cursor.getColumnIndex("ModelNo")));
                obj.put("CompEquipmentTypes", cursor.getString(cursor.getColumnIndex("CompEquipmentTypes")));
                obj.put("SysOrEquipmentName", cursor.getString(cursor.getColumnIndex("SysOrEquipmentName")));
                obj.put("IsSysOrEquipment", cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")));
                obj.put("IsSpecific", cursor.getInt(cursor.getColumnIndex("IsSpecific")));

                try {
                    obj.put("AHRICertRefNo", cursor.getString(cursor.getColumnIndex("AHRICertRefNo")));
                } catch (Exception e) {

                }
                try {
                    obj.put("EER", cursor.getDouble(cursor.getColumnIndex("EER")));

                } catch (Exception e) {

                }

                try {
                    obj.put("EER2", cursor.getDouble(cursor.getColumnIndex("EER2")));

                } catch (Exception e) {

                }

                try {
                    obj.put("SEER", cursor.getDouble(cursor.getColumnIndex("SEER")));

                } catch (Exception e) {

                }

                try {
                    obj.put("SEER2", cursor.getDouble(cursor.getColumnIndex("SEER2")));

                } catch (Exception e) {

                }

                try {
                    obj.put("IsSEER2", cursor.getInt(cursor.getColumnIndex("IsSEER2")));

                } catch (Exception e) {

                }
                try {

                    obj.put("CoolingCapacity", cursor.getDouble(cursor.getColumnIndex("CoolingCapacity")));

                } catch (Exception e) {

                }
                try {
                    obj.put("CapacityHigh", cursor.getDouble(cursor.getColumnIndex("CapacityHigh")));

                } catch (Exception e) {

                }

                try {
                    obj.put("TechnicalDesc", cursor.getString(cursor.getColumnIndex("TechnicalDesc")));

                } catch (Exception e) {

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // arrEquip keeps every row for pricing. setEquipmentSummary_Equipments clears the
            // table first, though, so only the last row's summary stays on screen.
            arrEquip.put(obj);

            setEquipmentSummary_Equipments(obj);

        }
        cursor.close();
        // Incentives are appended after the summary, because the summary call removes every row
        // but the first.
        addIncentive();
        // Pricing runs last, because it needs arrEquip and the flags set by getDelearData.
        setPriceData(arrEquip);

    }

    private void addIncentive()
    {
        TableLayout tbl_l_equip = (TableLayout) findViewById(R.id.tbll_equipment_proposal_invoice_esm);
        try {

            Cursor c = getDB().rawQuery(
                    "SELECT CASE WHEN IncentiveName IS NULL THEN '' ELSE IncentiveName END AS IncentiveName," +
                            " CASE WHEN IncentiveValue IS NULL THEN '' ELSE IncentiveValue END AS IncentiveValue" +
                            " FROM esm_proposal_incentives WHERE esm_proposal_incentives.ProposalID =?"
                    , new String[]{getProposalID()});

            // A heading is added only when incentive rows exist. Nameless incentives are skipped,
            // and the value is passed as the marker flag, which shows only when it is "1".
            if (c.getCount()>0)
            {
                createTableRowBoldHeading(tbl_l_equip, tbl_l_equip.getChildCount(), "Incentives");
            }
            while (c.moveToNext()) {
                if(!c.isNull(0) && c.getString(0).length() > 0) {
                    createTableRowCategoryWithOutFile(tbl_l_equip, tbl_l_equip.getChildCount(), c.getString(0), c.getString(1));
                }
            }


            c.close();
        }catch (Exception e)
        {

        }


    }

    private void setEquipmentCount(int total) {
        // A total below n hides slot n, so 0 hides all three and 3 hides none. Nothing here shows
        // a slot.
        if (total < 3) {
            ((TextViewDrawer) findViewById(R.id.tv_model_brand3_proposal_invoice_esm)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc3_proposal_invoice_esm)).setVisibility(View.GONE);

        }
        if (total < 2) {
            ((TextViewDrawer) findViewById(R.id.tv_model_brand2_proposal_invoice_esm)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc2_proposal_invoice_esm)).setVisibility(View.GONE);

        }
        if (total < 1) {
            ((TextViewDrawer) findViewById(R.id.tv_model_brand1_proposal_invoice_esm)).setVisibility(View.GONE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setVisibility(View.GONE);

        }
    }

    private void setTvFeatures(String features) {

        try {
            ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setVisibility(View.VISIBLE);
            ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setText(features.replace("|", "\n"));
        } catch (Exception e) {

        }
    }

    private void setTvModelDesc(int pos, String model_name, String model_number, String description) {
        // Fills one of three slots by position; other positions are ignored. A null description is
        // caught, leaving that description unchanged.
        switch (pos) {
            case 0:
                ((TextViewDrawer) findViewById(R.id.tv_model_brand1_proposal_invoice_esm)).setText(model_name + " " + model_number);

                try {
                    ((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setText(description.replace("|", "\n"));
                } catch (Exception e) {

                }
                break;
            case 1:
                ((TextViewDrawer) findViewById(R.id.tv_model_brand2_proposal_invoice_esm)).setText(model_name + " " + model_number);

                try {
                    ((TextViewDrawer) findViewById(R.id.tv_model_desc2_proposal_invoice_esm)).setText(description.replace("|", "\n"));
                } catch (Exception e) {

                }
                break;
            case 2:
                ((TextViewDrawer) findViewById(R.id.tv_model_brand3_proposal_invoice_esm)).setText(model_name + " " + model_number);

                try {
                    ((TextViewDrawer) findViewById(R.id.tv_model_desc3_proposal_invoice_esm)).setText(description.replace("|", "\n"));
                } catch (Exception e) {

                }
                break;
        }


    }


	private void setPriceData(JSONArray array_equipment) {
		TableLayout tbl_price = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tbll_price_container_proposal_invoice_esm);
		// Cleared first, because every pricing method only adds rows.
		tbl_price.removeAllViews();

		// Computes list_price and the financing fields from the equipment array; the branches
		// below depend on both.
		getDataEquipmentDetails(tbl_price, array_equipment);

		// Version 11 and later use the tax-aware methods, chosen by ESMUtils.getApplyDiscRebateTo
		// (1 selects the cash method, anything else the finance method). Older proposals use
		// setPriceDetails.
		if(ESMUtils.IsVersion11OrAbove(ESMProposalInvoice.this,getProposalID())) {
		 	int iTaxRebate=ESMUtils.getApplyDiscRebateTo(ESMProposalInvoice.this,getProposalID());

			if(iTaxRebate==1){
				setPriceDetailsIfTaxRebateAppliedCash(tbl_price);
			}else{
				setPriceDetailsIfTaxRebateAppliedFinance(tbl_price);
			}
		}else{
 			setPriceDetails(tbl_price);
 		}

		// Cost breakdown is only shown when discounts and rebates apply to the cash price
		if (ESMUtils.IsVersion11OrAbove(ESMProposalInvoice.this, getProposalID())
				&& ESMUtils.getApplyDiscRebateTo(ESMProposalInvoice.this, getProposalID()) == 1) {

			float rebateDiscountTotal = getRebateDiscountTotal();

 			if (IsApplyTaxESM == 1 || rebateDiscountTotal > 0) {
				TextViewDrawer tv_cost_breakdown = new TextViewDrawer(ESMProposalInvoice.this);
				tv_cost_breakdown.setTextColor(Color.parseColor("#363636"));
				tv_cost_breakdown.setText("Cost Breakdown");
				tv_cost_breakdown.setTextSize(14);
				tv_cost_breakdown.setPadding(6, 6, 6, 6);
				tbl_price.addView(tv_cost_breakdown, tbl_price.getChildCount());

				addLine(tbl_price, tbl_price.getChildCount());

				// subTotal still holds the list price before discounts, as set by
				// setPriceDetailsIfTaxRebateAppliedCash.
				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");

				if (rebateDiscountTotal > 0) {

					// Drawn here with isDisplay true, so percentage discounts use subTotal. For
					// example, subTotal 10000 with a 500 rebate and a 10 percent discount of 1000
					// leaves 8500. With tax computed earlier at 8 percent of 8500 (680), the cash
					// price is 9180.
					float rebate = getDataRebate(tbl_price, true);
					float discount = getDataDiscount(tbl_price, true);

					subTotal = subTotal - (discount + rebate);
					if (IsApplyTaxESM == 1) {
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total",
								ESMUtils.formatPrice("" + subTotal), "");
					}

				}

				if (IsApplyTaxESM == 1) {
					String SalesTaxDescData = "";
					if (!SalesTaxDesc.isEmpty()) {
						SalesTaxDescData = "Sales Tax - " + SalesTaxDesc;
					} else {
						SalesTaxDescData = "Sales Tax";
					}
 					// The tax value is concatenated raw, then padded by doubleFormater in
 					// createTableRowPrice, so 680.0 becomes "$680.00".
 					createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTaxDescData, "$" + taxAmount, "");
				}

				addLine(tbl_price, tbl_price.getChildCount());

				float cashPriceData = (subTotal) + taxAmount;
				if (IsRoundESMFinalPrice == 1) {
					// Math.round on a float returns an int, which is stored back as a whole-number
					// float.
					cashPriceData = Math.round(cashPriceData);
				}
				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price",
						ESMUtils.formatPrice("" + cashPriceData), "");

				addLine(tbl_price, tbl_price.getChildCount());

			}
		}
	}

	private float getRebateDiscountTotal() {

		// Adds the option's rebate amounts and discount amounts, declined ones included, with
		// percentage discounts summed as plain numbers. Callers therefore only test the result for
		// zero or a positive value.
		float rebateDiscountTotal = 0.0f;
		try {
			SQLiteDatabase db = getDB();
			Cursor cursor = db.rawQuery(
 					" SELECT (select CASE WHEN sum(rebate.RebateDiscAmount) IS NULL THEN 0 ELSE sum(rebate" +
							".RebateDiscAmount) END  AS REBATESUM from esm_proposal_option_rebate AS rebate WHERE rebate" +
							".ProposalOptionID = ? AND rebate.ProposalID=?) + (select CASE WHEN sum(discount" +
							".DiscAmount) IS NULL THEN 0 ELSE sum(discount.DiscAmount) END AS DISCOUNTSUM from " +
							"esm_proposal_option_discount AS discount WHERE discount.OptionID=?) AS SUM",
					new String[]{getOptionID(), getProposalID(), getOptionID()});

 			// The single row holds the total; on any error, 0 is returned.
 			while (cursor.moveToNext()) {
				rebateDiscountTotal = cursor.getFloat(0);
 			}
			cursor.close();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return rebateDiscountTotal;
	}

	private void setPriceDetails(TableLayout tbl_price){

		try{

			float rebateDiscountTotal = getRebateDiscountTotal();

			// Financing path: the list price is grossed up first, either by adding a fixed cost
			// (financeType 1) or by dividing by (1 - percent/100). For example, 10000 at 5 percent
			// becomes 10000 / 0.95 ≈ 10526.32 before ESMUtils.formatPriceRound.
			if (is_finance_applicable == 1) {

				if (ESMUtils.IsVersionNumberNew(ESMProposalInvoice.this,getProposalID())) {
					if(financeType==1){
						list_price+=financing_cost;
					}else {
						list_price = list_price/(1-(financing_cost/100));
					}
					list_price = ESMUtils.formatPriceRound(""+list_price);

					// Rebate and discount rows are appended now. The list or financed row is
					// inserted later at index 0, so it sits above them.
					float dRebate = getDataRebate(tbl_price,true);
					float dDiscount = getDataDiscount(tbl_price,true);

					int iCheckIsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID());

					// With no rebates or discounts, the financed price is the grossed-up list, and
					// the cash price subtracts the cost of financing. For example, 5 percent of
					// 10526.32 is about 526.32, giving a cash price of about 10000.
					if(rebateDiscountTotal==0) {
						if (IsRoundESMFinalPrice == 1) {
							list_price = Math.round(list_price);
						}

						// Display setting 1 shows the financed, cash discount and cash rows; 2
						// shows only the financed row; 0 shows only the cash row.
						if (iCheckIsDisplayCashDiscInProposal == 1 || iCheckIsDisplayCashDiscInProposal == 2) {
							createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");
						}

						financedPrice = list_price;
						sales_price = financedPrice;


						float costOfFinancing1 = ESMUtils.formatPriceRound("" + ((financeType == 1) ? financing_cost : financedPrice * (financing_cost / 100)));
						costOfFinancing = costOfFinancing1;
						float cashPrice1 = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing1));

						if (IsRoundESMFinalPrice == 1) {
							costOfFinancing1 = Math.round(costOfFinancing1);
							cashPrice1 = Math.round(cashPrice1);
						}
						if (iCheckIsDisplayCashDiscInProposal == 1) {
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing1), "");
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice1), "");
						} else if (iCheckIsDisplayCashDiscInProposal == 0) {
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice1), "");
						}

						cashPrice = cashPrice1;
					} else {
						// With rebates or discounts, the financed price is the list price minus
						// both.
						float totalGrandCash = (list_price - (dRebate + dDiscount));
						float cashPriceGrand;

						// For a non-zero display setting, the cost of financing is taken from the
						// financed price when ESMUtils.IsVersionNumberIs_906_Above is true, and
						// from the list minus rebates otherwise. The cash price is the financed
						// price minus that cost.
						if (iCheckIsDisplayCashDiscInProposal != 0) {

							financedPrice = totalGrandCash;
							sales_price = financedPrice;

							float costOfFinancing1 = ESMUtils.formatPriceRound("" + (ESMUtils.IsVersionNumberIs_906_Above(ESMProposalInvoice.this,getProposalID()) ?
									(financeType == 1 ? financing_cost : financedPrice * (financing_cost / 100))
									: ((financeType == 1) ? financing_cost : (list_price-dRebate) * (financing_cost / 100))));
							costOfFinancing1 = (IsRoundESMFinalPrice == 1) ? Math.round(costOfFinancing1) : costOfFinancing1;

							costOfFinancing = costOfFinancing1;
							// This local cashPrice shadows the field; the field is only assigned
							// after the branches.
							float cashPrice = ESMUtils.formatPriceRound("" + (financedPrice - costOfFinancing1));
							cashPrice = (IsRoundESMFinalPrice == 1) ? Math.round(cashPrice) : cashPrice;
							createTableRowPrice(tbl_price, 0, "List Price",
									ESMUtils.formatPrice("" + list_price), "");

							cashPriceGrand = cashPrice;

						}else {
							// Display setting 0: the List Price row shows the list minus the cost
							// of financing, and the cash price then subtracts rebates and
							// discounts from that.
							financedPrice = totalGrandCash;
							sales_price = financedPrice;

							float costOfFinancing1 = ESMUtils.formatPriceRound("" + (ESMUtils.IsVersionNumberIs_906_Above(ESMProposalInvoice.this,getProposalID()) ?
									(financeType == 1 ? financing_cost : financedPrice * (financing_cost / 100))
									: ((financeType == 1) ? financing_cost : list_price * (financing_cost / 100))));

							costOfFinancing = costOfFinancing1;
							float cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing1));
							createTableRowPrice(tbl_price, 0, "List Price",
									ESMUtils.formatPrice("" + cashPrice), "");

							cashPriceGrand = cashPrice - (dRebate + dDiscount);
							cashPriceGrand = (IsRoundESMFinalPrice == 1) ? Math.round(cashPriceGrand) : cashPriceGrand;
						}

						if (iCheckIsDisplayCashDiscInProposal == 1 || iCheckIsDisplayCashDiscInProposal == 2) {
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price",
									ESMUtils.formatPrice("" + totalGrandCash), "");
						}

						if (iCheckIsDisplayCashDiscInProposal == 1) {
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount",
									"-" + ESMUtils.formatPrice("" + costOfFinancing), "");
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price",
									ESMUtils.formatPrice("" + cashPriceGrand), "");
						}else if (iCheckIsDisplayCashDiscInProposal == 0) {
							createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPriceGrand), "");
						}

						// Outside the branches, cashPrice refers to the field again, so the result
						// is stored here.
						cashPrice = cashPriceGrand;
					}

				}else{

					// Older proposals get the same gross-up, but the financed, cash discount and
					// cash rows are shown whatever the display setting.
					if(financeType==1){
						list_price+=financing_cost;
					}else {
						list_price = list_price/(1-(financing_cost/100));
					}
					list_price = ESMUtils.formatPriceRound(""+list_price);

					float dRebate = getDataRebate(tbl_price,true);
					float dDiscount = getDataDiscount(tbl_price,true);

					if (rebateDiscountTotal == 0) {
						if (IsRoundESMFinalPrice == 1) {
							list_price = Math.round(list_price);
						}

						createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");

						financedPrice = list_price;
						sales_price = financedPrice;


						float costOfFinancing1 = ESMUtils.formatPriceRound("" + ((financeType == 1) ? financing_cost : financedPrice * (financing_cost / 100)));
						float cashPrice1 = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing1));

						if (IsRoundESMFinalPrice == 1) {
							costOfFinancing1 = Math.round(costOfFinancing1);
							cashPrice1 = Math.round(cashPrice1);
						}

						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing1), "");
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice1), "");

						cashPrice = cashPrice1;
					} else {

						// With rebates or discounts, the financed price is the list minus them,
						// rounded when IsRoundESMFinalPrice is 1. The cash price subtracts the
						// cost of financing from it.
						createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

						float totalGrandCash = (list_price - (dRebate + dDiscount));

						if(IsRoundESMFinalPrice==1) {
							totalGrandCash = Math.round(totalGrandCash);
						}

						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + totalGrandCash), "");

						financedPrice = totalGrandCash;
						sales_price = financedPrice;

						float costOfFinancing1 = ESMUtils.formatPriceRound("" + ((financeType == 1) ? financing_cost : financedPrice * (financing_cost / 100)));
						float cashPrice = ESMUtils.formatPriceRound("" + (totalGrandCash - costOfFinancing1));

						if (IsRoundESMFinalPrice == 1) {
							costOfFinancing1 = Math.round(costOfFinancing1);
							cashPrice = Math.round(cashPrice);
						}

						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing1), "");
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");

						// this. is needed because the local cashPrice shadows the field.
						this.cashPrice = cashPrice;
					}

				}

			} else {

				// No financing: the cash price is the list price, less rebates and discounts when
				// there are any.
				float dRebate = getDataRebate(tbl_price,true);
				float dDiscount = getDataDiscount(tbl_price,true);

				if(rebateDiscountTotal==0){
					createTableRowPrice(tbl_price, 0, "Cash Price", ESMUtils.formatPrice("" + list_price), "");

					cashPrice = list_price;
				}else {
					createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

					float totalGrandCash = (list_price - (dRebate + dDiscount));

					if (IsRoundESMFinalPrice == 1) {
						totalGrandCash = Math.round(totalGrandCash);
					}

					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + totalGrandCash), "");

					cashPrice = totalGrandCash;
				}

			}

		// Runs after the prices are set, so the monthly figure uses the final sales_price or
		// cashPrice.
		setTvEmiValue();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void setPriceDetailsIfTaxRebateAppliedFinance(TableLayout tbl_price) {

		try{
 		float rebateDiscountTotal = getRebateDiscountTotal();

		int iCheckIsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID());

		// Finance variant for version 11 and later. When financing is shown, tax is added to the
		// grossed-up amount before the cost of financing is taken.
		if(is_finance_applicable==1 && iCheckIsDisplayCashDiscInProposal !=0){

			if(financeType==1){
				list_price+=financing_cost;
			}else {
				list_price = list_price/(1-(financing_cost/100));
			}
			list_price = ESMUtils.formatPriceRound(""+list_price);

			float dRebate = getDataRebate(tbl_price,true);
			float dDiscount = getDataDiscount(tbl_price,true);

			if(rebateDiscountTotal==0) {
				// No rebates or discounts: subTotal is the grossed-up list. When tax is enabled
				// and the proposal has a tax entry (SalesTaxPID > 0), the tax is that amount times
				// TaxRate/100.
				subTotal = list_price;

 				if(IsApplyTaxESM==1) {

					createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

					try {
						Bundle bundle = ESMUtils.getProposalSalesTax(ESMProposalInvoice.this,getProposalID());
						int SalesTaxPID = bundle.getInt("SalesTaxPID");
						TaxRate = bundle.getFloat("SalesTaxRate");
						SalesTaxDesc = bundle.getString("SalesTaxDesc");
						if(SalesTaxPID > 0) {
							taxAmount = (list_price) * (TaxRate/100);
						}
						taxAmount = ESMUtils.formatPriceRound(""+taxAmount);
					} catch (Exception er) {
						er.printStackTrace();
					}

					String SalesTaxDescData = "";
					if (!SalesTaxDesc.isEmpty()) {
						SalesTaxDescData = "Sales Tax - " + SalesTaxDesc;
					} else {
						SalesTaxDescData = "Sales Tax";
					}
 					createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTaxDescData, "$" + taxAmount, "");

					// The financed price includes tax, and the cost of financing is then taken on
					// it.
					list_price = list_price + taxAmount;
				}

				if(iCheckIsDisplayCashDiscInProposal==1 || iCheckIsDisplayCashDiscInProposal==2) {
					if (IsRoundESMFinalPrice == 1) {
						list_price = Math.round(list_price);
					}
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + list_price), "");
				}

				financedPrice = list_price;
				sales_price = financedPrice;
 				float costOfFinancing1 = ESMUtils.formatPriceRound("" + ((financeType == 1) ? financing_cost : financedPrice * (financing_cost / 100)));
				if (IsRoundESMFinalPrice == 1) {
					costOfFinancing1 = Math.round(costOfFinancing1);
				}

				costOfFinancing = costOfFinancing1;

				float cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing1));
				if (IsRoundESMFinalPrice == 1) {
					cashPrice = Math.round(cashPrice);
				}

				if(iCheckIsDisplayCashDiscInProposal==1) {
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing1), "");
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
				}else if(iCheckIsDisplayCashDiscInProposal==0) {
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
				}

				this.cashPrice = cashPrice;

			}else {
				// With rebates or discounts, tax applies to the reduced amount. For example,
				// 10526.32 less a 500 rebate is 10026.32; 8 percent tax adds about 802.11 for
				// 10828.43; a 5 percent financing cost of about 541.42 then leaves a cash price
				// near 10287.01.
				float totalGrandCash = (list_price - (dRebate + dDiscount));
				subTotal = totalGrandCash;
 				if(IsApplyTaxESM==1) {
  					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + totalGrandCash), "");

					try {
						Bundle bundle = ESMUtils.getProposalSalesTax(ESMProposalInvoice.this,getProposalID());
						int SalesTaxPID = bundle.getInt("SalesTaxPID");
						TaxRate = bundle.getFloat("SalesTaxRate");
						SalesTaxDesc = bundle.getString("SalesTaxDesc");
						if(SalesTaxPID > 0) {
							taxAmount = (totalGrandCash) * (TaxRate/100);
						}
						taxAmount = ESMUtils.formatPriceRound(""+taxAmount);
					} catch (Exception er) {
						er.printStackTrace();
					}

					String SalesTaxDescData = "";
					if (!SalesTaxDesc.isEmpty()) {
						SalesTaxDescData = "Sales Tax - " + SalesTaxDesc;
					} else {
						SalesTaxDescData = "Sales Tax";
					}
 					createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTaxDescData, "$" + taxAmount, "");

					totalGrandCash = totalGrandCash + taxAmount;
				}

				if (IsRoundESMFinalPrice == 1) {
					totalGrandCash = Math.round(totalGrandCash);
				}
				financedPrice = totalGrandCash;
				sales_price = financedPrice;
 				float costOfFinancing1 = ESMUtils.formatPriceRound("" + ((financeType == 1) ? financing_cost : financedPrice * (financing_cost / 100)));
				if (IsRoundESMFinalPrice == 1) {
					costOfFinancing1 = Math.round(costOfFinancing1);
				}

				costOfFinancing = costOfFinancing1;

				float cashPrice = ESMUtils.formatPriceRound("" + (totalGrandCash - costOfFinancing1));
				if (IsRoundESMFinalPrice == 1) {
					cashPrice = Math.round(cashPrice);
				}


				// Added last but at index 0, so List Price heads the table above the rebate,
				// discount and sub total rows.
				createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

				if(iCheckIsDisplayCashDiscInProposal==1 || iCheckIsDisplayCashDiscInProposal==2) {
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + totalGrandCash), "");
				}

				if(iCheckIsDisplayCashDiscInProposal==1) {
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + costOfFinancing1), "");
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
				}else if(iCheckIsDisplayCashDiscInProposal==0) {
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");
				}

				this.cashPrice = cashPrice;

			}

		}else{

			// No financing, or display setting 0: there is no gross-up, and financedPrice keeps
			// its previous value. The cash price is the list less rebates and discounts, plus tax
			// when enabled.
			float dRebate = getDataRebate(tbl_price,true);
			float dDiscount = getDataDiscount(tbl_price,true);

			float rebateDiscount = dRebate+dDiscount;
			// The List Price row appears when there is something to subtract, or below when a tax
			// row is shown.
			if(rebateDiscount!=0) {
				createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
				cashPrice = list_price - (rebateDiscount);
			}else{
				cashPrice = list_price;
			}
			cashPrice = ESMUtils.formatPriceRound(""+cashPrice);
			subTotal = cashPrice;

			if(IsApplyTaxESM==1) {
				if(rebateDiscount==0){
					createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
				}else {
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + cashPrice), "");
				}
				try {
					Bundle bundle = ESMUtils.getProposalSalesTax(ESMProposalInvoice.this,getProposalID());
					int SalesTaxPID = bundle.getInt("SalesTaxPID");
					TaxRate = bundle.getFloat("SalesTaxRate");
					SalesTaxDesc = bundle.getString("SalesTaxDesc");
					if(SalesTaxPID > 0) {
						taxAmount = (cashPrice) * (TaxRate/100);
					}
					taxAmount = ESMUtils.formatPriceRound(""+taxAmount);
				} catch (Exception er) {
					er.printStackTrace();
				}

				String SalesTaxDescData = "";
				if (!SalesTaxDesc.isEmpty()) {
					SalesTaxDescData = "Sales Tax - " + SalesTaxDesc;
				} else {
					SalesTaxDescData = "Sales Tax";
				}
 				createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTaxDescData, "$" + taxAmount, "");

				cashPrice = cashPrice + taxAmount;
			}

			if (IsRoundESMFinalPrice == 1) {
				cashPrice = Math.round(cashPrice);
			}
			createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPrice), "");

		}

		setTvEmiValue();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void setPriceDetailsIfTaxRebateAppliedCash(
			TableLayout tbl_price) {
		
		// Cash variant: discounts and tax are applied to the plain list price first, and financing
		// is grossed up on the result. For example, 10000 less 10 percent is 9000; 8 percent tax
		// gives 9720; 5 percent financing gives 9720 / 0.95 ≈ 10231.58.
		float rebate = getRebateDiscountTotal();
		
		if(IsApplyTaxESM==1 || rebate >0){
			// isDisplay is false, so the amounts are only summed here, with percentage discounts
			// taken from list_price. setPriceData draws the rows later in its cost breakdown.
			float rebateTotal = getDataRebate(tbl_price, false);
			
			float discountTotal = getDataDiscount(tbl_price, false);
			
			// Keeps the pre-discount list price for the cost breakdown.
			subTotal = list_price;
			
			list_price = list_price - (rebateTotal+discountTotal);
			
			try {
				Bundle bundle = ESMUtils.getProposalSalesTax(ESMProposalInvoice.this, getProposalID());
				int SalesTaxPID = bundle.getInt("SalesTaxPID");
				
				TaxRate = bundle.getFloat("SalesTaxRate");
				
				SalesTaxDesc = bundle.getString("SalesTaxDesc");
				
				 if (SalesTaxPID > 0 && IsApplyTaxESM == 1) {
					 
					 // taxAmount keeps its previous value when tax is on but no tax entry is set
					 // for the proposal, so a second call reuses the earlier tax.
					 taxAmount = list_price * (TaxRate / 100);
				 } else if (IsApplyTaxESM == 0) {
					 // With tax off, the tax amount is forced to 0.
					 taxAmount = 0;
				 }
				 
				taxAmount = ESMUtils.formatPriceRound(""+taxAmount);
				 
				 list_price+=taxAmount;
				 
				 if(IsRoundESMFinalPrice == 1)
					 list_price = Math.round(list_price);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
			try {
				if(is_finance_applicable==1){
					
					if(financeType==1){						
						list_price += financing_cost;
					}else{
						list_price = list_price / (1 - (financing_cost / 100));
					}
					
					list_price = ESMUtils.formatPriceRound(""+list_price);
					
					int IsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this, getProposalID());
					
					// Settings 1 and 2 show the financed row, rounded first when
					// IsRoundESMFinalPrice is 1.
					if(IsDisplayCashDiscInProposal==1 || IsDisplayCashDiscInProposal==2){
						
						if(IsRoundESMFinalPrice == 1)
							list_price = Math.round(list_price);
						
						createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice(""+list_price), "");
					
					}
					
					financedPrice = list_price;
					sales_price = financedPrice;
					
					float costOfFinance = financing_cost;
					
					// The cost of financing is the fixed amount when financeType is 1, and
					// otherwise a percentage of the financed price. For example, 5 percent of
					// 10231.58 is about 511.58, leaving a cash price of about 9720.
					if(financeType!=1)
						costOfFinance = list_price*(financing_cost / 100);
					
					
					costOfFinance = ESMUtils.formatPriceRound(""+costOfFinance);
					
					if(IsRoundESMFinalPrice == 1)
						costOfFinance = Math.round(costOfFinance);
					
					costOfFinancing = costOfFinance;
					
					float list_price_cash = list_price-costOfFinance;
					
					list_price_cash = ESMUtils.formatPriceRound(""+list_price_cash);

					if(IsRoundESMFinalPrice == 1)
						list_price_cash = Math.round(list_price_cash);

					if(IsDisplayCashDiscInProposal==1){
					
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Discount", "-"+ESMUtils.formatPrice(""+costOfFinance), "");
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", 
								ESMUtils.formatPrice(""+ list_price_cash), "");
					}else if(IsDisplayCashDiscInProposal==0 && IsApplyTaxESM==0 && rebate==0){
						
						// Setting 0 draws its own cash row only without tax and without rebates or
						// discounts. When tax or a positive total is present, setPriceData's cost
						// breakdown adds the Cash Price row instead.
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", 
								ESMUtils.formatPrice(""+ list_price_cash), "");
						
					}
					
					cashPrice = list_price_cash;
					
				}else{
					
					// No financing: the list price, already reduced and taxed above when
					// applicable, becomes the cash price. Its row is drawn here only when there is
					// no tax and no rebate or discount total.
					if(IsRoundESMFinalPrice == 1)
						list_price = Math.round(list_price);
					
					if(IsApplyTaxESM == 0 && rebate==0)
						createTableRowPrice(tbl_price, 0, "Cash Price", 
							ESMUtils.formatPrice(""+list_price), "");
					
					cashPrice = list_price;
				}
				
				setTvEmiValue();
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	private void setEquipmentSummary_Equipments(JSONObject jo_1) {
		TableLayout tbl_l = (TableLayout) findViewById(R.id.tbll_equipment_proposal_invoice_esm);
		
		// Keeps the table's first child, removes the rest and restarts the equipment text, so each
		// call replaces the previous summary.
		tbl_l.removeViews(1, tbl_l.getChildCount()-1);
		equipmentDetails = "";
		
		try {

			int IsSysOrEquipment = jo_1.getInt("IsSysOrEquipment");
			int IsSpecific = jo_1.getInt("IsSpecific");
			// A system option gets one row: the type name, then the model name, the model number
			// and a trailing asterisk.
			if (IsSysOrEquipment == 1) 
			{
				createTableRowEquipments(tbl_l,jo_1.getString("EquipmentTypeName"),
						jo_1.getString("ModelName")+" "+jo_1.getString("ModelNo") +" * ");
			} 
			else {
				if (IsSpecific == 1) 
				{
					String CompEquipmentTypes = jo_1.getString("CompEquipmentTypes");
					String ModelName = jo_1.getString("ModelName");
					String SysOrEquipmentName = jo_1.getString("SysOrEquipmentName");

					
					// Specific equipment is stored as parallel pipe-separated lists. The -1 limit
					// keeps empty entries, so positions stay aligned, and a shorter list yields
					// empty text at the missing positions.
					String[] arrCompEquipmentTypes = CompEquipmentTypes.split("\\|", -1);
					String[] arrModelName = ModelName.split("\\|", -1);
					String[] arrSysOrEquipmentName = SysOrEquipmentName.split("\\|", -1);

					for (int i = 0; i < arrCompEquipmentTypes.length; i++) 
					{
						
						try 
						{
							String CompEquipmentType = "";
							try {
								if (arrCompEquipmentTypes.length > i) 
									CompEquipmentType = arrCompEquipmentTypes[i];
								
								
							} catch (Exception e) {
							continue;
							}
							String Model = "";
							try {
								if (arrModelName.length > i) 
									Model = arrModelName[i];
							} catch (Exception e) {
							continue;
							}
							String SysOrEquipment = "";
							try {
								if (arrSysOrEquipmentName.length > i) 
									SysOrEquipment = arrSysOrEquipmentName[i];
								
								if (IsSpecific == 0) 
									createTableRowEquipments(tbl_l, CompEquipmentType,"");
								else
									createTableRowEquipments(tbl_l, CompEquipmentType,
											Model+ " " +SysOrEquipment);
							} catch (Exception e) {
								continue;
							}

							
						} 
						catch (Exception e) 
						{
						}

					}

				}

				else
				{

					// Non-specific equipment shows its technical description, taken from the
					// option or else from ESMUtils.getTechnicalDesc.
					String SysOrEquipmentID_1 = jo_1.getString("SysOrEquipmentID");
					
					String TechnicalDesc = jo_1.getString("TechnicalDesc");
					if(TechnicalDesc==null)TechnicalDesc="";
					
					if(TechnicalDesc.isEmpty())
						TechnicalDesc = ESMUtils.getTechnicalDesc(SysOrEquipmentID_1, ESMProposalInvoice.this);
					if(TechnicalDesc==null)TechnicalDesc="";
					
					createTableRowEquipments(tbl_l, TechnicalDesc,"" );
					

				}

			}
			
			// Specific equipment also lists the AHRI number, efficiency and capacity, and empty
			// values hide their label. A missing JSON key throws JSONException, which ends the
			// summary at that point.
			if(IsSysOrEquipment==0 && IsSpecific==1){
				String AHRICertRefNo = jo_1.getString("AHRICertRefNo");
				if (AHRICertRefNo == null)
					AHRICertRefNo = "";
				
				createTableRowAhri(tbl_l, AHRICertRefNo, "AHRI # ");
				
				String SEER = "";
				String EER = "";
				// IsSEER2 = 1 switches to the SEER2 and EER2 values. Each value is printed with
				// one decimal in the device locale, so 16.0 prints as "16.0".
				if (jo_1.getInt("IsSEER2") == 1) {
					
					SEER = jo_1.getString("SEER2");
					if (SEER == null) SEER ="";
					else 
						SEER = String.format("%.1f", jo_1.getDouble("SEER2"));
					
					createTableRowAhri(tbl_l, SEER, "SEER2 ");
					
					EER = jo_1.getString("EER2");
					if (EER == null) EER ="";
					else 
						EER = String.format("%.1f",  jo_1.getDouble("EER2"));
					
					createTableRowAhri(tbl_l, EER, "EER2 ");
					
				} else {
					
					SEER = jo_1.getString("SEER");
					if (SEER == null) SEER ="";
					else 
						SEER = String.format("%.1f", jo_1.getDouble("SEER"));
					
					createTableRowAhri(tbl_l, SEER, "SEER ");
					
					EER = jo_1.getString("EER");
					if (EER == null) EER ="";
					else 
						EER = String.format("%.1f",  jo_1.getDouble("EER"));
					
					createTableRowAhri(tbl_l, EER, "EER ");
					
				}
				
				
				
				// getInt truncates the capacity, so 2.5 shows as "2 tons".
				String tonnage = jo_1.getString("CapacityHigh");
				
				if(tonnage!=null)
					tonnage = NumberFormat.getInstance().format(jo_1.getInt("CapacityHigh"))+ " " + "tons"; 
				else
					tonnage = "";
				
				createTableRowAhri(tbl_l, tonnage, "Capacity ");
			}
			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		
	}

	private float getDataDiscount(TableLayout tbl_price, boolean isDisplay) {

		float totalDiscAmount = 0;
		try {

			Cursor cursor_discount = getDB().rawQuery("SELECT DiscType, DiscDesc, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount,IsDeclined FROM esm_proposal_option_discount WHERE OptionID = ?", new String[] {getOptionID()});

			while (cursor_discount.moveToNext()) {

				float discAmount = 0;

				// Fixed discounts use the stored amount; other types treat DiscAmount as a
				// percent. Declined rows are still drawn, marked [Declined], but add 0 to the
				// total.
				if (cursor_discount.getString(cursor_discount.getColumnIndex("DiscType")).equalsIgnoreCase("fixed")) {

					discAmount = cursor_discount.getFloat(cursor_discount.getColumnIndex("DiscAmount"));
					if(cursor_discount.getInt(cursor_discount.getColumnIndex("IsDeclined"))==0) {
						if(isDisplay) {
							createTableRowPrice(tbl_price, tbl_price.getChildCount(),
									cursor_discount.getString(cursor_discount.getColumnIndex("DiscDesc")),
									"-"+ESMUtils.formatPrice(""+discAmount), "");
						}
					} else {
						if(isDisplay){
							createTableRowPrice(tbl_price, tbl_price.getChildCount(),
									cursor_discount.getString(cursor_discount.getColumnIndex("DiscDesc")),
									"-"+ESMUtils.formatPrice(""+discAmount), "[Declined]");
						}
						discAmount =0;
					}

				} else {

					float discPercent = cursor_discount.getFloat(cursor_discount.getColumnIndex("DiscAmount"));

					Logger(discPercent+"---"+sales_price);

					// Percentages use subTotal only for version 11 and later, with isDisplay true
					// and the cash apply-to setting, which is the cost breakdown case. Everywhere
					// else they use list_price as it currently stands; for example, 10 percent of
					// 9000 is 900.
					if (ESMUtils.IsVersion11OrAbove(ESMProposalInvoice.this, getProposalID()) && isDisplay
							&& ESMUtils.getApplyDiscRebateTo(ESMProposalInvoice.this, getProposalID())==1)
						discAmount = subTotal * (discPercent / 100);
					else
						discAmount = list_price * (discPercent / 100);
					
					Logger(discAmount+"---"+sales_price);
					
					if(cursor_discount.getInt(cursor_discount.getColumnIndex("IsDeclined"))==0) {
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(),
								cursor_discount.getString(cursor_discount.getColumnIndex("DiscDesc")),
								"-"+ESMUtils.formatPrice(""+discAmount), "");
					} else {
						
						if(isDisplay)
							createTableRowPrice(tbl_price, tbl_price.getChildCount(),
									cursor_discount.getString(cursor_discount.getColumnIndex("DiscDesc")),
									"-"+ESMUtils.formatPrice(""+discAmount), "[Declined]");
						
						discAmount = 0;
					}

				}
				
				
				totalDiscAmount+=discAmount;

			}

			cursor_discount.close();

		} catch (Exception e) {
			
		}
		// Any failure returns the total gathered so far.
		return totalDiscAmount;
	}

	private float getDataRebate(TableLayout tbl_price, boolean isDisplay) {

		float total_rebate_amount = 0;
		try {

			// Without both rebate keys from getDataProposalMaster, no rebates are read and 0 is
			// returned.
			if(jobj_.has("RebateModelID") && jobj_.has("RebatePerflevel")) {

					Cursor cursor_rebate = getDB().rawQuery("SELECT RebateName, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount,IsDeclined FROM esm_proposal_option_rebate WHERE ProposalOptionID=?",new String[] {getOptionID()});

					while (cursor_rebate.moveToNext()) {

						float rebate_amount = cursor_rebate.getFloat(cursor_rebate.getColumnIndex("RebateDiscAmount"));
						// Declined rebates are drawn but count as 0.
						if(cursor_rebate.getInt(cursor_rebate.getColumnIndex("IsDeclined"))==0) {
							if(isDisplay){
								createTableRowPrice(tbl_price, tbl_price.getChildCount(),
										cursor_rebate.getString(cursor_rebate.getColumnIndex("RebateName")),
										"-"+ESMUtils.formatPrice(""+rebate_amount), "");
							}
						} else {
							if(isDisplay){
								createTableRowPrice(tbl_price, tbl_price.getChildCount(),
										cursor_rebate.getString(cursor_rebate.getColumnIndex("RebateName")),
										"-"+ESMUtils.formatPrice(""+rebate_amount), "[Declined]");
							}
							rebate_amount = 0;
						}
						total_rebate_amount += rebate_amount;

					}

					cursor_rebate.close();
				}


		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return total_rebate_amount;
	}

	private SQLiteDatabase getDB() {
		// Opens lazily and reopens when the handle has been closed, so callers can always use the
		// result. It is never closed here.
		if (dB_ == null) {
			dB_ = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		}
		if(! dB_.isOpen()) {
			dB_ = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		}
		return dB_;
	}

	private void getDataEquipmentDetails(TableLayout tbl_price, JSONArray array_equipmentId) {

		float masterListPrice = 0;

		// Each object's financing values overwrite the fields, so with several equipment rows the
		// last row's values win, while the list prices add up.
		for (int r_i = 0; r_i < array_equipmentId.length(); r_i++) {

			JSONObject jo_1;
			try {
				jo_1 = array_equipmentId.getJSONObject(r_i);

				// The option condition sits in the ON clause, so every master row for the proposal
				// is returned together with the option's rates.
				Cursor cursor_equipmentCost = getDB()
						.rawQuery("SELECT (master.NoOfPeopleNeeded * master.NoOfHrsNeeded) AS total_crew_hours, "
										+ "options.InstGroupBaseRatePerHour AS hourlyRate, options.ESMSalesTaxRate,"
										+ " options.WarrantyReserveRate, options.ListPriceMarkupPer, options.GrossMarginPer,"
										+ "master.ApplyMarginToInstalCost,options.EqInstallerType,options.SubLaborCost"
										+ " FROM esm_proposal_master AS master "
										+ "LEFT JOIN esm_proposal_options AS options ON options.OptionID = ? "
										+ "WHERE master.ProposalID = ?",
								new String[] { getOptionID(), getProposalID() });
				float equipMaterialAmount = (float) jo_1.getDouble("EquipMaterialAmount");
				float nonMarkupMaterialPrice = (float) jo_1.getDouble("NonMarkupMaterialPrice");
			
				financing_cost = (float) jo_1.getDouble("FinancingCost");
				finance_factor = (float) jo_1.getDouble("FinancingFactor");
				financeType   = jo_1.getInt("FinanceType");

				while (cursor_equipmentCost.moveToNext()) {

					masterListPrice += calculateListPrice(cursor_equipmentCost, equipMaterialAmount, nonMarkupMaterialPrice);

				}

			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			

		}

		// Proposals above version 9.04 get the total passed through ESMUtils.formatPriceRound.
		if (ESMUtils.getProposalVerNo(ESMProposalInvoice.this, getProposalID()) > 9.04f){
			masterListPrice = ESMUtils.formatPriceRound(""+masterListPrice);
		}

		list_price = masterListPrice;
		// sales_price starts equal to the list price; the financing branches later move it to the
		// financed price.
		sales_price = list_price;

	}

	private float calculateListPrice(Cursor cursor_equipmentCost, float equipMaterialAmount, float nonMarkupMaterialPrice) {

		int ApplyMarginToInstalCost = cursor_equipmentCost.getInt(cursor_equipmentCost.getColumnIndex("ApplyMarginToInstalCost"));

		float total_crew_hours = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("total_crew_hours"));
		float hourlyRate = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("hourlyRate"));
		int EqInstallerType = cursor_equipmentCost.getInt(cursor_equipmentCost.getColumnIndex("EqInstallerType"));
		float subLaborCost = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("SubLaborCost"));

		// Crew labor is the hourly rate times NoOfPeopleNeeded × NoOfHrsNeeded; for example, 2
		// people for 8 hours at 62.5 gives 1000.
		float labor_cost = hourlyRate * total_crew_hours;

		// In-house installers are costed from crew hours instead of the sub labor cost
		if(EqInstallerType==0)
			subLaborCost = labor_cost ;

		float ESMSalesTaxRate = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("ESMSalesTaxRate"));
		float WarrantyReserveRate = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("WarrantyReserveRate"));
		float ListPriceMarkupPer = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("ListPriceMarkupPer"));
		float GrossMarginPer = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("GrossMarginPer"));

		// Sales tax applies to the equipment material only
		float equipment_tax_cost = equipMaterialAmount + ESMSalesTaxRate * equipMaterialAmount / 100;

		// ApplyMarginToInstalCost = 1 puts labor under the gross margin. With 0, labor is added
		// after the margin but still falls under the warranty and markup divisors.
		if (ApplyMarginToInstalCost == 1)
			equipment_tax_cost += subLaborCost;
		float total_amount = equipment_tax_cost;

		// Gross margin, warranty reserve and markup are applied as divisors
		total_amount = total_amount / (1 - ( GrossMarginPer / 100 ));

		total_amount += nonMarkupMaterialPrice;

		if (ApplyMarginToInstalCost == 0)
			total_amount += subLaborCost;

		total_amount = total_amount / (1 - ( WarrantyReserveRate / 100 ));

		total_amount = total_amount / (1 - ( ListPriceMarkupPer / 100 ));

		// Worked example: materials of 4000 with 8 percent tax give 4320. Adding 1000 labor under
		// the margin gives 5320, and a 30 percent margin gives 5320 / 0.7 = 7600. Adding 50
		// non-markup gives 7650; 2 percent warranty gives about 7806.12, and 10 percent markup
		// about 8673.47. A rate of 100 makes a divisor zero and the float result infinite.
		return total_amount;

	}

	private LayoutInflater getInflater() {
		// The inflater is fetched once and reused for every row.
		if (inflater == null) {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		return inflater;
	}
	
	private void createTableRowPrice(TableLayout tbl_l, int index, String tv1, String tv2, String declined) {
		TableRow tr = (TableRow) getInflater().inflate(
				R.layout.table_row_esm_invoice, null);

		TextViewDrawer tv1_i = (TextViewDrawer) tr.getChildAt(0);
		
		LinearLayout ll = (LinearLayout) tr.getChildAt(1);
		
		TextViewDrawer tv2_i = (TextViewDrawer) ll.getChildAt(0);
		TextViewDrawer tv_declined_i = (TextViewDrawer) ll.getChildAt(1);
		
		// Custom labels are looked up for every row and replace the standard words anywhere in the
		// label, so a description containing "Cash Price" is relabelled too. Empty custom labels
		// keep the defaults.
		Bundle bundle = ESMUtils.getProposalCustomLabels(ESMProposalInvoice.this, PROPOSAL_ID);
		String CashPriceCustomLabel = bundle.getString("CashPriceCustomLabel");
		if(CashPriceCustomLabel==null || CashPriceCustomLabel.equals(""))
			CashPriceCustomLabel = "Cash Price";
		
		String FinancePriceCustomLabel = bundle.getString("FinancePriceCustomLabel");
		if(FinancePriceCustomLabel==null || FinancePriceCustomLabel.equals(""))
			FinancePriceCustomLabel = "Financed Price";
		
		String CashDiscountCustomLabel = bundle.getString("CashDiscountCustomLabel");
		if(CashDiscountCustomLabel==null || CashDiscountCustomLabel.equals(""))
			CashDiscountCustomLabel = "Cash Discount";
		
		tv1 = tv1.replace("Cash Price", CashPriceCustomLabel);
		tv1 = tv1.replace("Financed Price", FinancePriceCustomLabel);
		tv1 = tv1.replace("Cash Discount", CashDiscountCustomLabel);
		
		
		tv1_i.setText(tv1+":");
		// doubleFormater pads or cuts the value to two decimals. The declined cell is hidden when
		// its text is blank.
		tv2_i.setText(doubleFormater(tv2)+" ");
		tv_declined_i.setText(declined);
		if(declined.trim().length()==0)
			tv_declined_i.setVisibility(View.GONE);
		tbl_l.addView(tr, index);
		
	}

	private void addLine(TableLayout tbl_l, int index) {
		View v = new View(ESMProposalInvoice.this);
		// A 1-pixel black rule across the full width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.parseColor("#000000"));
		tbl_l.addView(v, index);
		
	}

    
	private void createTableRowEquipments(TableLayout tbl_l, String typename, String model) {
    	
			TableRow tr = (TableRow) getInflater().inflate(
					R.layout.table_row_esm_invoice_ahri, null);
			TextViewDrawer tv1_i = (TextViewDrawer) tr.getChildAt(0);
			TextViewDrawer tv2_i = (TextViewDrawer) tr.getChildAt(1);
			tv1_i.setText(typename);
			tv2_i.setText(model);
			
			// An empty model hides the second cell.
			if(model.isEmpty())
				tv2_i.setVisibility(View.GONE);
			
			// Also appends "-type  model" and a newline to equipmentDetails, which
			// create_p3_invoice copies into the invoice note.
			equipmentDetails+= "-"+typename+"  "+model+"\n";
			tbl_l.addView(tr);
		
	}
	
	private void createTableRowAhri(TableLayout tbl_l,
			String ahriRefNo, String Label) {

    	TableRow tr = (TableRow) getInflater().inflate(R.layout.table_row_esm_invoice_ahri, null);
    	
    	TextViewDrawer tv2_i = (TextViewDrawer) tr.getChildAt(1);
		TextViewDrawer tv1_i_1 = (TextViewDrawer) tr.getChildAt(0);
		
		// An empty value hides the label with INVISIBLE, so the row still takes up its height.
		if(ahriRefNo.isEmpty())
    		tv1_i_1.setVisibility(View.INVISIBLE);
		else{
			tv1_i_1.setText(Label);
			tv2_i.setText(ahriRefNo);	
		}

	tbl_l.addView(tr);
    }
	
	/**
	 * Adds a bold heading row at the given index.
	 */
	private void createTableRowBoldHeading(TableLayout tbl_l, int index,
			String tv1) {
		TableRow tr = (TableRow) getInflater().inflate(
				R.layout.table_row_bold_esm_invoice, null);
		((TextViewDrawer) tr.getChildAt(0)).setText(tv1);
		tbl_l.addView(tr, index);
	}

	/**
	 * Adds a category row; the declined marker is shown when the flag is "1".
	 */
	private void createTableRowCategoryWithOutFile(TableLayout tbl_l, int index,
			String catName, String ICon) {

		TableRow tr = (TableRow) getInflater().inflate(R.layout.table_row_category_pdf_esm_invoice, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);

		RelativeLayout rlParent = (RelativeLayout) tr.getChildAt(0);
		TextViewDrawer textParent = (TextViewDrawer) rlParent.getChildAt(0);
		textParent.setText(catName);
		TextViewDrawer tImg = (TextViewDrawer) rlParent.getChildAt(1);

		// Hidden by default. Only the text "1", in any case, shows the marker; null keeps it
		// hidden.
		tImg.setVisibility(View.GONE);
		if (ICon != null && ICon.equalsIgnoreCase("1"))
			tImg.setVisibility(View.VISIBLE);

		Logger("Inside 4");
		tbl_l.addView(tr, index);
	}

	

	/**
	 * Formats a price string to two decimal digits.
	 */
	private String doubleFormater(String cost) {
		// The substring includes the dot, so its length counts the dot. "12." becomes "12.00",
		// "12.5" becomes "12.50", and "12.567" is cut, not rounded, to "12.56". Without a dot, ""
		// becomes "0.00" and "$100" becomes "$100.00".
		if(cost.contains(".")){
			int startInd =cost.indexOf(".");
			String sub=cost.substring(startInd, cost.length());
			System.out.println("sub   "+sub);
			if(sub.length()==0){
				cost=cost+".00" ;
			}else if(sub.length()==1){
				cost=cost+"00" ;
			}else if(sub.length()==2){
				cost=cost+"0" ;
			}else if(sub.length()>2){
				startInd=startInd+3;
				cost=cost.substring(0, startInd) ;
			}
			System.out.println("final     "+cost);

		}else{
			if(cost.length()==0){
				cost="0.00" ;
			}else{
				cost=cost+".00" ;
			}
			System.out.println("addes    "+cost);
		}

		return cost;
	}

    private void createTableRowCategoryWithFile(TableLayout tbl_l, int position, String tv_name, String files,
                                                String filetypes, String file_names, String autoreplyStatus) {
        try {
            TableRow tr_category = (TableRow) getInflater().inflate(R.layout.table_row_category_pdf_esm_invoice, null);

            RelativeLayout rl = (RelativeLayout) tr_category.getChildAt(0);
            TextViewDrawer tv = (TextViewDrawer) rl.getChildAt(0);

            tv.setText(tv_name);

            final TextViewDrawer tvAutoReply = (TextViewDrawer) rl.getChildAt(1);
            tvAutoReply.setVisibility(View.GONE);

            if (autoreplyStatus != null && autoreplyStatus.equalsIgnoreCase("1")) {
                tvAutoReply.setVisibility(View.VISIBLE);
            }

            final LinearLayout ll_category = (LinearLayout) rl.getChildAt(2);

            // The -1 limit keeps empty names, so file and custom-name positions line up. The
            // attachment query fills empty custom names with COALESCE for the same reason.
            final String[] file = files.split("\\|", -1);

            String[] custom_names = null;

            if (file_names != null) {
                custom_names = file_names.split("\\|", -1);
            }

            int len = 0;
            if (file != null) {
                len = file.length;
            }

            for (int i = 0; i < len; i++) {
                RelativeLayout rl_inflate = (RelativeLayout) getInflater()
                        .inflate(R.layout.table_row_category_withfile_esm_invoice, null);

                // The file name travels on the tag. A click copies the file from the material
                // brochure directory and opens it the same way the series brochure is opened.
                rl_inflate.setTag(file[i]);

                rl_inflate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (v.getTag().toString() != null) {
                                if (v.getTag().toString().trim().length() > 0) {

                                    String url = getTempFilePath(v.getTag().toString(), Utls.getEsmMaterialBrochurePath(ESMProposalInvoice.this));

                                    String extension = fileExt(url).substring(1);

                                    if (extension.equals("pdf") && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                        String path = Utls.getEsmMaterialBrochurePath(ESMProposalInvoice.this) + v.getTag().toString();

                                        Intent intent = new Intent(ESMProposalInvoice.this, WebviewForPDF.class);
                                        intent.putExtra("File_Name", v.getTag().toString());
                                        intent.putExtra("File_Path", path);
                                        startActivity(intent);

                                    } else {

                                        String mimeType = null;

                                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                                        Intent mIntent = new Intent(Intent.ACTION_VIEW);

                                        Log.e("uploadfile", url + " ext: " + fileExt(url).substring(1));
                                        mimeType = mime.getMimeTypeFromExtension(extension);
                                        mIntent.setDataAndType(
                                                FileProvider.getUriForFile(getApplicationContext(),
                                                        "com.britevio.p3phoneapp.fileprovider", new File(url)), mimeType);

                                        grandReadUriPermission(mIntent,
                                                FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",
                                                        new File(url)));

                                        File data = new File(url);
                                        if (data.exists()) {
                                            Log.e("uploadFile", "File exists");

                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                startActivity(mIntent);
                                            } catch (ActivityNotFoundException ex) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ESMProposalInvoice.this);
                                                builder.setMessage("No supporting application available in your device to open/view this file.")
                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                try {
                                                                    dialog.dismiss();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                builder.show();
                                            }
                                        } else {
                                            Log.e("uploadFile", "File DOES NOT exists");
                                            Log.e("uploadFile", "url : " + url);

                                            Toaster("Material brochure not found!");
                                        }
                                    }

                                } else {
                                    Toaster("Material brochure not found! ");
                                }
                            } else {
                                Toaster("Material brochure not found!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toaster("Some error occured!");
                        }
                    }
                });

                TextViewDrawer textView = (TextViewDrawer) rl_inflate.getChildAt(0);

                // A non-empty custom name replaces the layout text; an empty one keeps it.
                if (custom_names != null && !custom_names[i].isEmpty()) {
                    try {
                        textView.setText(custom_names[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ImageView ImageView = (ImageView) rl_inflate.getChildAt(1);
                ImageView.setVisibility(View.GONE);

                Logger("jabangi" + i);

                // PDFs get the PDF icon and all other files the image icon, both with m_8 padding.
                if (fileExt(file[i]).equalsIgnoreCase(".pdf")) {

                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_proposal_invoice_pdf, 0, 0, 0);
                    textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                } else {

                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_imagefile_icon, 0, 0, 0);
                    textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                }
                ll_category.addView(rl_inflate);

            }
            // The row is added only after every file entry has been built; an exception drops the
            // whole material row.
            tbl_l.addView(tr_category, position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTechnicianData(String tech_del_id, String del_id, String technicianname) {

        try {
            Cursor technician_curs;
            // String.valueOf turns a null ID into the text "null", which matches no technician
            // row.
            technician_curs = getDB().rawQuery("SELECT * FROM technician where technician.ID=? AND technician.DealerID=?",
                    new String[]{String.valueOf(tech_del_id), String.valueOf(del_id)});
            Cursor Techusers = getDB().rawQuery("SELECT Name FROM technician", null);
            Techusers.moveToFirst();
            // Defaults come first: the proposal's technician name, hidden email and phone, and the
            // stock profile picture. A matching technician row then overrides them.
            setTvTechName(technicianname);

            ((TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice)).setVisibility(View.INVISIBLE);
            ((TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice)).setVisibility(View.INVISIBLE);
            ((CircularImageView) findViewById(R.id.iv_cus_footer_proposal_invoice)).setImageDrawable(getResources().getDrawable(R.drawable.profile));


            while (technician_curs.moveToNext()) {
                // techName is also passed on to the payment screens.
                techName = technician_curs.getString(technician_curs.getColumnIndex("Name"));
                setTvTechName(techName);

                String tech_mail = technician_curs.getString(technician_curs.getColumnIndex("Email"));
                setTvTechMail(tech_mail);

                String tech_phone = technician_curs.getString(technician_curs.getColumnIndex("Phone"));
                setTvTechPhone(tech_phone);
                try {
                    setTvTechAddress(technician_curs.getString(technician_curs.getColumnIndex("Street")), technician_curs.getString(technician_curs.getColumnIndex("City")),
                            technician_curs.getString(technician_curs.getColumnIndex("State")), technician_curs.getString(technician_curs.getColumnIndex("ZipCode")));

                } catch (Exception e) {
                }
                String file_cnt = technician_curs.getString(technician_curs.getColumnIndex("ProfilePicName"));
                setIvTechImage(file_cnt);
            }
            technician_curs.close();
            Techusers.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTvTechName(String tech_name) {
        ((TextViewDrawer) findViewById(R.id.tv_cus_name_footer_proposal_invoice)).setText(tech_name);
    }

    private void setTvTechMail(String tech_mail) {
        // Email and phone appear only when the dealer setting for showing technician info is 1.
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            ((TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice)).setText(tech_mail);
            ((TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice)).setVisibility(View.VISIBLE);
        }
    }

    private void setTvTechPhone(String tech_phone) {
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            ((TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice)).setText(tech_phone);
            ((TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice)).setVisibility(View.VISIBLE);
        }

    }

    private void setIvTechImage(String tech_img) {
        CircularImageView iv_cus_tile = (CircularImageView) findViewById(R.id.iv_cus_footer_proposal_invoice);
        try {
            // The picture file sits in the parent of the files directory. A null, empty or
            // undecodable file falls back to the stock profile image.
            if (tech_img == null) {
                iv_cus_tile.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            } else {
                if (tech_img.length() > 0) {
                    String profilePicPath = getFilesDir().getParent() + "/" + tech_img;
                    Log.i("drawer", "profilePicPath: " + profilePicPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(profilePicPath);
                    if (bitmap != null) {
                        iv_cus_tile.setImageBitmap(bitmap);
                    } else {
                        iv_cus_tile.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                    }
                } else {
                    iv_cus_tile.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }
            }
        } catch (Exception e) {
        }
    }

    private void setTvTechAddress(String street, String cityname, String stat, String zip) {
        // Builds "street,city," followed directly by state and zip with no separator, and a null
        // state prints "null". The result overwrites the footer address set by setTvAddress.
        StringBuilder str_org = new StringBuilder();

        if (street != null && street.length() > 0) {
            str_org.append(street).append(",");
        }

        if (cityname != null && cityname.length() > 0) {
            str_org.append(cityname).append(",");
        }

        str_org.append(stat).append(zip);
        ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice)).setText(str_org.toString());

    }

    private void setTvTerms(String dealerId) {
        // Reset first, so a previous dealer's terms do not carry over. A null value becomes empty
        // before the fallback check.
        terms_and_condition = "";
        Cursor tsc = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?",
                new String[]{dealerId});
        try {
            if (tsc.moveToNext()) {
                terms_and_condition = tsc.getString(0);
            }
            tsc.close();
        } catch (Exception e) {
        }
        if (terms_and_condition == null)
            terms_and_condition = "";

        // fall back to the default terms stored under dealer 0
        if (terms_and_condition.trim().length() == 0) {
            Cursor tsc1 = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?",
                    new String[]{"0"});
            try {
                if (tsc1.moveToNext()) {
                    terms_and_condition = tsc1.getString(0);
                }
                tsc1.close();
            } catch (Exception e) {
            }
        }
        Logger("terms        "+ terms_and_condition);
    }

    private void showFile(String file_url) {
        try {
            // PDFs go to WebviewForPDF with a "pdf_url" extra, and other files go to the zoomable
            // image viewer. A name without a dot throws, and the exception is caught.
            String ext = (fileExt(file_url).substring(1));
            Logger("fileurl:  " + ext);
            if (ext.equalsIgnoreCase("pdf")) {
                Intent pdfY = new Intent(this, WebviewForPDF.class);
                pdfY.putExtra("pdf_url", file_url);
                startActivity(pdfY);
            } else {
                Intent imgY = new Intent(this,
                        PinchZoomImageView_Activity.class);
                imgY.putExtra("picture", file_url);
                startActivity(imgY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String fileExt(String url) {
        // Strips any query string, takes the text from the last dot, cuts it at a percent sign or
        // slash and lower-cases it, so "docs/Guide.PDF?v=1" gives ".pdf". A name with no dot
        // returns null, so callers that call substring or equalsIgnoreCase on the result throw.
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    private String getTempFilePath(String filename, String eamAmmenityPath) {
        // Copies a file from the given directory into the hvactemp folder of external app storage
        // and returns the copy's path; callers check that the copy exists.
        String src = eamAmmenityPath + filename;
        File source = new File(src);
        Log.i("WhyUsPdf", "Source: " + source);

        if (source.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }

        String destination = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + filename.trim();

        File destinationParent = new File(destination);
        Log.e("parent directory", destinationParent.getParent().toString());
        // clear earlier temp copies before copying the new one
        File dir = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        if (dir.isDirectory()) {
            String[] childrens = dir.list();
            for (int i = 0; i < childrens.length; i++) {
                new File(dir, childrens[i]).delete();
            }
        }
        // After the folder is emptied, each call leaves at most the newest copy. Commons IO
        // copyFile creates the folder when it is missing. A failed copy is only logged, and the
        // path is still returned.
        try {
            FileUtils.copyFile(source, destinationParent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destination;
    }

    private String getTempFilePath(String filename) {
        // Same as the two-argument version, with the Why Us directory as the source.
        String src = Utls.getEsmWhyUsPdf(this) + filename;
        File source = new File(src);
        Log.i("WhyUsPdf", "Source: " + source);

        if (source.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }

        String destination = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + filename.trim();

        File destinationParent = new File(destination);
        Log.e("parent directory", destinationParent.getParent().toString());
        // clear earlier temp copies before copying the new one
        File dir = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        if (dir.isDirectory()) {
            String[] childrens = dir.list();
            for (int i = 0; i < childrens.length; i++) {
                new File(dir, childrens[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(source, destinationParent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destination;
    }

    private TableLayout createTableLayout(LinearLayout layout, int count) {
        TableLayout tl = new TableLayout(this);

        // The table is getTvWidth pixels wide. For positions below 4, a 1-pixel, full-height
        // border line is added right after it.
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(getTvWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        tl.setLayoutParams(ll_params);

        layout.addView(tl, (count));
        if (count < 4) {
            layout.addView(createBorderLine(1, -1, getResources().getColor(R.color.esm_pricetag_divider)), count + 1);
        }
        return tl;
    }

    private TableLayout gettbl_layout(LinearLayout layout, int count) {

        Logger("childat "+ count);
        // Reads the table at child index count of a row inflated from the what's-included layout.
        // For count below 4, the view after it is made visible.
        if (count < 4) {
            layout.getChildAt(count + 1).setVisibility(View.VISIBLE);
        }
        TableLayout tl = (TableLayout) layout.getChildAt(count);

        return tl;
    }

    private LinearLayout createLinearLayout(LinearLayout layout, int count) {
        LinearLayout ll = new LinearLayout(this);

        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        // Layouts placed after index 2 get a top margin of twice the content spacing.
        if (count > 2) {
            ll_params.setMargins(0, (getResources().getDimensionPixelOffset(R.dimen.esm_proposal_invoice_content_spacing)) * 2, 0, 0);

        }
        ll.setLayoutParams(ll_params);

        layout.addView(ll, (count));
        return ll;
    }

    private LinearLayout getLLContainerRowWhatsIncluded(LinearLayout layout, int count) {
        LinearLayout ll = (LinearLayout) getInflater().inflate(R.layout.eam_ll_container_whatsnext_row, null);

        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));

        // The outer container keeps its first child, so the first row goes in at index 1 without a
        // margin, and later rows get twice the content spacing above them.
        if (count > 1) {
            ll_params.setMargins(0, (getResources().getDimensionPixelOffset(R.dimen.esm_proposal_invoice_content_spacing)) * 2, 0, 0);

        }
        ll.setLayoutParams(ll_params);

        layout.addView(ll, (count));
        return ll;
    }

    private View createBorderLine(int width, int height, int color) {
        View view = new View(this);

        // A height of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the border from
        // createTableLayout spans the full row height.
        ViewGroup.LayoutParams ll_params = new ViewGroup.LayoutParams(
                width, height);
        view.setLayoutParams(ll_params);
        view.setBackgroundColor(color);

        return view;
    }

	private void addWhatsNext() 
	{
		
		LinearLayout ll_container_outer = (LinearLayout)findViewById(R.id.ll_container_whatsnext);
		// Removes everything but the first child and restarts the text list, so repeated refreshes
		// do not stack rows.
		ll_container_outer.removeViews(1, ll_container_outer.getChildCount()-1);
		whatsIncludedDetails = "";
		// The inner query takes the option's materials that are not non-declined add-ons. It
		// groups them so a repeated material shows its quantity, e.g. "Filter (2)", files newly
		// added ones under "Miscellaneous", and sorts an OrderNo of -1 as 100. The outer query
		// returns one row per group, with names, IDs and declined flags joined by "|".
		Cursor cur_file = getDB().rawQuery("SELECT GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined FROM ( SELECT CASE WHEN (SUM(Quantity) ) = 1 THEN MaterialName ELSE MaterialName || ' (' || (SUM(Quantity) ) || ')' END AS MaterialNames, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, MaterialGroupID, IsDeclined, CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE ProposalOptionID = ? AND ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND IsDeclined = 0 ) GROUP BY MaterialGroupID, MaterialID, MaterialName ORDER BY MaterialName COLLATE NOCASE ) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo",new String[]{getOptionID(),getProposalID(),getProposalID()});
		int icount_=0;
		LinearLayout ll_li_whatsincluded = null;
		while (cur_file.moveToNext()) 
		{
			// A new row is started for every three material groups
			switch (icount_ % 3) {
				case 0:
					// icount_ starts at 0, so the first group always creates a row before it is
					// used below.
					ll_li_whatsincluded = getLLContainerRowWhatsIncluded(ll_container_outer, ll_container_outer.getChildCount());
					break;

				default:
					break;
			}

			for (int i = 0; i < ll_li_whatsincluded.getChildCount(); i++) {
				Logger("" + ll_li_whatsincluded.getChildAt(i));
			}

			if (ll_li_whatsincluded != null) 
			{
				Logger("jabangi1\ti\t" + icount_);
				// Groups fill child indexes 0, 2 and 4 of each row. With five groups, the first
				// row takes 0, 2 and 4, and the second row takes 0 and 2.
				int gh = icount_;
				if (gh > 2) 
				{
					gh = icount_ % 3;
				}

				// Column position of the group inside the row
				switch (gh) 
				{
				case 0:
					break;

				case 1:
					gh = 2;
					break;

				default:
					gh = 4;
					break;
				}
				Logger("jabangi4\tgh=4\t" + gh);
				TableLayout tbl_row = gettbl_layout(ll_li_whatsincluded, gh);
				createTableRowBoldHeading(tbl_row, 0, cur_file.getString(cur_file.getColumnIndex("MaterialGroupName")));
				whatsIncludedDetails = whatsIncludedDetails  + "\n\n" + cur_file.getString(cur_file.getColumnIndex("MaterialGroupName")) + ":";
				
				String[] split_filemat = null;
				String[] split_mat = null;
				String[] split_isdecline  = null;


				try {

					// IDs, names and declined flags are split into parallel arrays and paired by
					// position.
					if(cur_file.getString(cur_file.getColumnIndex("MaterialIDs"))!=null)
						split_filemat = cur_file.getString(cur_file.getColumnIndex("MaterialIDs")).split("\\|");
				} catch (Exception e) {

					e.printStackTrace();
				}
				try 
				{
					if (cur_file.getString(cur_file.getColumnIndex("MaterialNames")) != null )
						split_mat = cur_file.getString(cur_file.getColumnIndex("MaterialNames")).split("\\|");
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				try {
					if (cur_file.getString(cur_file.getColumnIndex("IsDeclined")) != null )
						split_isdecline = cur_file.getString(cur_file.getColumnIndex("IsDeclined")).split("\\|");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (split_mat != null && split_filemat != null)
				{
					for(int iii=0;iii<split_mat.length;iii++)
					{
						try 
						{
							String pid = split_filemat[iii];


							// A material's attachments are fetched by its ID, and COALESCE keeps
							// one custom-name entry per file. Materials with files get clickable
							// entries; the others get a plain row with the declined marker.
							Cursor cur_file_li = getDB().rawQuery("SELECT GROUP_CONCAT(FileName, '|') as FilNames,GROUP_CONCAT(FileType,'|') as FileTypes,GROUP_CONCAT(COALESCE(CustomFileName, ''), '|') AS CustomNames  FROM esm_attachment  WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  GROUP BY PrimaryID", new String[] { pid });
							if (cur_file_li.getCount() > 0)
							{
								Logger("Inside 1");
								while (cur_file_li.moveToNext()) {
									Logger("Inside 2");
									for (int i = 0; i < cur_file_li.getColumnCount(); i++) {
										try {
											Logger(cur_file_li.getColumnName(i) + "--" + cur_file_li.getString(i));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									createTableRowCategoryWithFile(tbl_row, tbl_row.getChildCount(), split_mat[iii], cur_file_li.getString(cur_file_li.getColumnIndex("FilNames")), cur_file_li.getString(cur_file_li.getColumnIndex("FileTypes")), cur_file_li.getString(cur_file_li.getColumnIndex("CustomNames")), split_isdecline[iii]);
									// Only materials whose declined flag is "0" go into the
									// invoice text.
									if (split_isdecline[iii] != null && split_isdecline[iii].equalsIgnoreCase("0")) 
									{
										whatsIncludedDetails = whatsIncludedDetails + "\n-" + split_mat[iii];
									}
								}
							} else {
								Logger("Inside 3");
								createTableRowCategoryWithOutFile(tbl_row, tbl_row.getChildCount(), split_mat[iii],split_isdecline[iii]);
								if (split_isdecline[iii] != null && split_isdecline[iii].equalsIgnoreCase("0"))
								{
									whatsIncludedDetails = whatsIncludedDetails  + "\n-" + split_mat[iii];
								}
							}
							cur_file_li.close();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
			icount_++;
		}
		cur_file.close();
	}


	private int getTvWidth() {
		if (width_table_column == 0) {
			// Three columns with four m_20 gaps: a 1080-pixel screen with 40-pixel gaps gives
			// (1080 - 160) / 3 = 306, minus 1 = 305. The value is computed once and cached.
			int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			Log.i("ESMClosedAdapter", "Width: " + width_table_column);
			width_table_column = (width - getResources().getDimensionPixelSize(R.dimen.m_20) * 4) / 3;
			width_table_column = width_table_column - 1;
			Log.i("ESMClosedAdapter", "tvWidth: " + width_table_column);
		}
		Logger("" + width_table_column);
		return width_table_column;
	}



	private void Logger(String string)
	{
		Log.w("jaba",string);		
	}
    
	private void Toaster(String string) 
	{
		Toast.makeText(ESMProposalInvoice.this,string,Toast.LENGTH_SHORT).show();
	}
	
	private void setUI() {
		
		
	}
	@SuppressWarnings("resource")
	public void saveDB()
	{
		try {
	         // Copies the database file to temp/hvac on external storage when that storage is
	         // writable. A missing temp folder or any other error is silently ignored.
	         File sd = Environment.getExternalStorageDirectory();
	         File data = Environment.getDataDirectory();

	         if (sd.canWrite()) 
	         {
	             String currentDBPath = "//data//" + getPackageName() + "//databases//" + "hvac";
	             String backupDBPath = "temp/"+"hvac";
	             File currentDB = new File(data, currentDBPath);
	             File backupDB = new File(sd, backupDBPath);

	             FileChannel src = new FileInputStream(currentDB).getChannel();
	             FileChannel dst = new FileOutputStream(backupDB).getChannel();
	             dst.transferFrom(src, 0, src.size());
	             src.close();
	             dst.close();
	         }} catch (Exception e) {}
	        
   }

	private void updateProposalAmount(boolean finance,String finance_price) 
	{
		
		Log.w("jaba update1", finance_price);
		// Stores the price as text formatted without a dollar sign, with SynchStatus 0 and a new
		// EditedDate.
		finance_price= ESMUtils.formatPriceWithoutDollar(finance_price);
		Log.w("jaba update2", finance_price);
		try 
		{
			ContentValues cv = new ContentValues();
			cv.put("ProposalAmount", finance_price);
			cv.put("SynchStatus", 0);
			cv.put("EditedDate",ESMUtils.getCurrentDate());
			getDB().update("esm_proposal_master", cv, "ProposalID=?", new String[] { getProposalID() });			
		} catch (Exception e) 
		{
			e.printStackTrace();
		} 
	
	}
	
	private void updateIsAccepted(int is_accepted) 
	{
		try 
		{
			ContentValues cv = new ContentValues();
			cv.put("IsAccept", is_accepted);
			
			// Not accepted stores the zero date placeholder and status Open; accepted stores the
			// current time and status Won. SynchStatus is left unchanged.
			if(is_accepted==0)
			{
				cv.put("AcceptedDate", "0000-00-00 00:00:00");
				updateProposalStatus("Open");
			}
			else
			{
				cv.put("AcceptedDate", InvoiceUtls.getCurrentDateTime());
				updateProposalStatus("Won");
			}
			cv.put("EditedDate",ESMUtils.getCurrentDate());
			getDB().update("esm_proposal_master", cv, "ProposalID=?", new String[] { getProposalID() });
			// Keeps the compare button label in step with the stored flag.
			setComparisonButtonVisibility(is_accepted);
		} catch (Exception e) 
		{
		}
	}
	private void syncProposal() 
	{
		ConnectivityManager mgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
		// Offline: the dialog says the proposal is saved and closes the activity on OK.
		if (activeNetworkInfo == null) 
		{
			final AlertDialog alertDialog = new AlertDialog.Builder(ESMProposalInvoice.this).create();
			alertDialog.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog,final int which) 
			{
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.show();
		} 
		else 
		{
			
	        // Online: SyncESMProposal uploads this proposal and reports back through callback.
	        SyncESMProposal sync_install_data = new SyncESMProposal(this.getProposalID(),this, this);
			sync_install_data.createRetrofitDataUploadTableSync();
		}
	}
	
	@Override
	public void callback(final int type, final int status, String message) 
	{
		    
            Log.w("status",type+"----"+status);
			// Posted to the UI thread because the handler updates views and may be called from the
			// sync's own thread.
			runOnUiThread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
		            // Type 9 with status 7 reloads the screen much as onResume does, without the
		            // crash keys and the customer preference write. The 9/3 and 0/3 pairs only
		            // show failure toasts, and any other pair does nothing.
		            if(type == 9 && status == 7)
					{
						Toast.makeText(ESMProposalInvoice.this, "Proposal synchronized successfully",Toast.LENGTH_LONG).show();
						invokeSignature();
						initUI();
						setUI();
						getDelearData();
						getDataProposalMaster();
						getDataModelDetails();
						addWhatsNext();
						setIvSignature();
						addToRecentlyViewed( getProposalID(),getOptionID());
						setEsmOnlyChanges();
						try
						{
							ESMUtils.updateCurrentStepFinal(ESMProposalInvoice.this,getProposalID());
						} 
						catch (Exception e) 
						{
						}
						addPaymentHistoryRow();
					}
		            else if(type == 9 && status == 3)
					{
						Toast.makeText(ESMProposalInvoice.this, "Proposal synchronizaton failed",Toast.LENGTH_LONG).show();
					}
		            else if(type == 0 && status == 3)
					{
			           Toast.makeText(ESMProposalInvoice.this, "Proposal synchronizaton failed \n Connection to server failed",Toast.LENGTH_LONG).show();
					} 
				}
			});
						
	}
    
	public void grandReadUriPermission(Intent intent, Uri uri){

	     Context context = getApplicationContext();
	     // A FileProvider content URI can only be opened by apps that are granted access, so read
	     // and write grants go to every activity that resolves the intent. Call this after
	     // setDataAndType, so the query matches the file's type.
	     List<ResolveInfo> resInfoList =
	         context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

	     for (ResolveInfo resolveInfo : resInfoList) {
	         String packageName = resolveInfo.activityInfo.packageName;
	         context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	     }
	 }
	
	public void create_p3_invoice(int type)
	{

		// Invoice creation runs only for dealers who create invoices on acceptance; equipment
		// creation below depends on a separate dealer setting.
		if (Dealer.getInstance(this).getCreateInvOnPropAccept() == 1)
		{
			// Uses the PROPOSAL_ID and CUSTOMER_ID fields, so the proposal must already have been
			// loaded.
			String InvoiceID = InvoiceUtls.createESMInvoice(ESMProposalInvoice.this, 0, "NEXT",CUSTOMER_ID,PROPOSAL_ID);
			ContentValues cv = new ContentValues();
			int isdisplay_congiration = ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID());
			Bundle splitfPrices = ESMUtils.getProposalCustomLabels(ESMProposalInvoice.this, getProposalID());
			String proposal_cash_custom_label = splitfPrices.getString("CashPriceCustomLabel");
			String proposal_finance_custom_label = splitfPrices.getString("FinancePriceCustomLabel");

			if (proposal_cash_custom_label == null || proposal_cash_custom_label.equals("")) {
				proposal_cash_custom_label = "Cash Price";
			}
			if (proposal_finance_custom_label == null || proposal_finance_custom_label.equals(""))
			{
				proposal_finance_custom_label = "Financed Price";
			}

			// The note texts use the float string form of the prices, e.g. "Cash Price $9720.0",
			// followed by the equipment and what's-included text built while rendering.
			String regular_notes_str_only = proposal_cash_custom_label + " $" + cashPrice + "\n\n" + "Equipment:\n" + equipmentDetails + "\n" + "What's Included:" + whatsIncludedDetails;
			String required_notes_str_finance_only = proposal_finance_custom_label + " $" + financedPrice + "\n\n" + proposal_cash_custom_label + " $" + cashPrice + "\n\n" + "Equipment:\n" + equipmentDetails + "\n" + "What's Included:" + whatsIncludedDetails;
			String notes_str_for_details = proposal_finance_custom_label + " $" + financedPrice + "\n\n" + "Equipment:\n" + equipmentDetails + "\n" + "What's Included:" + whatsIncludedDetails;
			float ivoicePrice = 0.0f;

			// Setting 0 uses cash. Setting 1 uses cash when type is 1 and the financed price
			// otherwise. Setting 2 uses the financed price. When financing does not apply, cash is
			// forced at the end. For example, setting 1 with type 2 stores financedPrice and the
			// note listing both prices.
			if(isdisplay_congiration==0)
			{
				ivoicePrice = cashPrice;
				cv.put("Amount", ivoicePrice);
				cv.put("TechnicianNote", regular_notes_str_only);
			}

			if(isdisplay_congiration==1)
			{
				if ( type == 1)
				{
					ivoicePrice = cashPrice;
					cv.put("Amount", ivoicePrice);

					cv.put("TechnicianNote", regular_notes_str_only);
				}
				else
				{
					ivoicePrice = financedPrice;
					cv.put("Amount", ivoicePrice);

					cv.put("TechnicianNote", required_notes_str_finance_only);
				}
			}
			
			if(isdisplay_congiration==2)
			{
				ivoicePrice = financedPrice;
				cv.put("Amount", ivoicePrice);
				cv.put("TechnicianNote", notes_str_for_details);
			}

			if (is_finance_applicable == 0)
			{
				ivoicePrice = cashPrice;
				cv.put("Amount", ivoicePrice);
				cv.put("TechnicianNote", regular_notes_str_only);
			}
			
			// The tax amount goes into all three tax columns, and IsRoundESMFinalPrice goes into
			// PriceRoundOff.
			cv.put("ESMProposalID", getProposalID());
			cv.put("SalesTaxPrice", taxAmount);
			cv.put("SalesTaxRegularPrice", taxAmount);
			cv.put("SalesTaxPreferredPrice", taxAmount);
			cv.put("PriceRoundOff", IsRoundESMFinalPrice);
			// Update Pricing
			getDB().update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{InvoiceID});
			
			String propNumber = ESMUtils.getProposalNumberFromOption(ESMProposalInvoice.this, getOptionID());
			InvoiceUtls.insertESMInvoiceRepairTask(this, getProposalID(), propNumber, InvoiceID, cashPrice, financedPrice,CUSTOMER_ID,SERVICE_LOCATION_ID,isdisplay_congiration,is_finance_applicable,getOptionID(),0,subTotal,costOfFinancing,IsApplyTaxESM,type);
			
			// The choice type and the invoice amount are written back to the proposal.
			getDB().execSQL("UPDATE esm_proposal_master SET PriceSelectOnAccept=?,ProposalAmount=? WHERE ProposalID=?", new String[]{""+type,""+ivoicePrice,getProposalID()});

		}

		// Equipment is added to the customer when that dealer setting is 1, even if no invoice was
		// created.
		if (Dealer.getInstance(this).getESMPropAddEuipToCust() == 1)
		{
			try
			{
				InvoiceUtls.createSysEquipment(ESMProposalInvoice.this,getProposalID(),getOptionID(),CUSTOMER_ID,SERVICE_LOCATION_ID,0);
			} 	
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean isPaymentDone()
	{
		// True as soon as any payment row exists for the proposal.
		Cursor cur_misc = getDB().rawQuery("SELECT * FROM esm_proposal_payment WHERE ProposalID =?",new String[] { getProposalID() });
		if (cur_misc.getCount() > 0)
		{
			cur_misc.close();
			return true;
		}
		cur_misc.close();
		return false;
	}
	
	@SuppressLint("DefaultLocale")
	private String formatDate(String date_str,String format) 
	{
		// Input is parsed as "yyyy-MM-dd hh:mm:ss" in English, and the output uses the given
		// pattern in the device locale. A null or unparseable value gives an empty string.
		SimpleDateFormat defated_date_format=  new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.ENGLISH);

		SimpleDateFormat req_fmt =  new SimpleDateFormat(format);
		Date convertedDate = null;

		try
		{
			convertedDate = defated_date_format.parse(date_str);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		String date_return_fmt = "";
		try
		{
			date_return_fmt = req_fmt.format(convertedDate);
		}
		catch (Exception e) 
		{

		}

		return date_return_fmt;
	}
	
	public String getInvoiceID()
	{
		// Returns the newest invoice by CreatedDate. An empty string means there is none, which
		// callers test with isEmpty.
		Cursor cur_misc = getDB().rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ESMProposalID =? ORDER BY CreatedDate DESC",new String[] { getProposalID() });
		String InvoiceID = "";
		if (cur_misc.moveToFirst())
		{
			InvoiceID = cur_misc.getString(cur_misc.getColumnIndex("InvoiceID"));
		}
		cur_misc.close();
		return InvoiceID;
	}




	@Override
	public void simpleCallBack(Integer code, String requestCode, Object object) {
		// Only code 1 acts, matching the request code case-insensitively: "finance" gives type 2,
		// "cash" type 1 and "neither" type 0. Other request codes are ignored.
		if(code==1){
			if(requestCode.equalsIgnoreCase("finance"))
			{
				create_p3_invoice(2);
			}else if(requestCode.equalsIgnoreCase("cash"))
			{
				create_p3_invoice(1);
			}else if(requestCode.equalsIgnoreCase("neither"))
			{
				create_p3_invoice(0);
			}


		}
	}






}
