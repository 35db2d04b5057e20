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

// Shows an ESM proposal as an invoice: customer signature, dealer details, brochures and payment state.
public class ESMProposalInvoice extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

	boolean enable_back;
	TextViewDrawer btn_accept,btnCompare;

	private String CUSTOMER_ID,SERVICE_LOCATION_ID;

	String signature_name;

	private SQLiteDatabase dB_;

	private int width_table_column;
	LinearLayout ll_inner_container;
	ImageView ivSASignature,iv_arrow;

	RelativeLayout rl_signature_container;
	TextViewDrawer tv_total_payment_received,tv_total_invoice_payment,tv_amount_owed;
	TextViewDrawer btn_company_brochure_esm_invoice;
	LinearLayout btn_view_invoice,btn_down_payment,btn_full_payment,ll_payment_container,ll_sub_container,btn_financing;
	EditTextCustom edt_notes;
	boolean is_downpayment,is_fullpayment,is_financing;
	float proposal_amount,amountOwed;
	String proposalNumber,terms_and_condition;

	private LayoutInflater inflater;
	RelativeLayout rl_payment_history;
	private float list_price;

	String techName ="";
	String techID = "";
	String dealerID = "";

	private String PROPOSAL_ID,OPTION_NAME;

	int financeType = 0;
	int is_finance_applicable;
	float cashPrice;
	float financedPrice;
	float finance_factor;
	float financing_cost;

	int IsDisplayStar = 1;
	String equipmentDetails = "";
	String whatsIncludedDetails = "";
	private JSONObject jobj_;
	private float sales_price;
	float subTotal = 0;
	float taxAmount = 0;
	float TaxRate = 0;
	float costOfFinancing = 0;
	String SalesTaxDesc = "";
	int IsApplyTaxESM = 0;
	int IsRoundESMFinalPrice = 0;


	/**
	 * Only the layout and tabs are set up here; data loading is left to onResume so it repeats
	 * each time the screen returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esm_proposal_invoice);
		TabUtls hdtabs = new TabUtls(this);
		hdtabs.setGradient(0xff7f7f7f, 0xff3f3f3f);
		hdtabs.setTabs(R.id.welcome_tab6);
		hdtabs.setDrawer1(false);
		TextViewDrawer title = (TextViewDrawer)findViewById(androidx.media.R.id.title);
		title.setText("Create Proposal");
	}

	/**
	 * Rebuilds the whole screen for the new intent; onResume then runs the same loading again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setContentView(R.layout.esm_proposal_invoice);
		TabUtls hdtabs = new TabUtls(this);
		hdtabs.setGradient(0xff7f7f7f, 0xff3f3f3f);
		hdtabs.setTabs(R.id.welcome_tab6);
		hdtabs.setDrawer1(false);
		TextViewDrawer title = (TextViewDrawer)findViewById(androidx.media.R.id.title);
		title.setText("Create Proposal");
		invokeSignature();
		initUI();
		setUI();
		getDelearData();
		getDataProposalMaster();

		ESMUtils.setSharedPreferanceCustomer(this, CUSTOMER_ID,SERVICE_LOCATION_ID);

		getDataModelDetails();
		addWhatsNext();
		setEsmOnlyChanges();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the option first makes getOptionID below read it again from preferences or the
		// database on every resume, so a choice changed elsewhere is picked up.
		OPTION_NAME = null;
		// These steps run in order: dealer data sets dealerID before it is logged below, and the
		// proposal master is read before the customer IDs are stored in preferences.
		invokeSignature();
		initUI();
		setUI();
		getDelearData();
		getDataProposalMaster();
		ESMUtils.setSharedPreferanceCustomer(this, CUSTOMER_ID,SERVICE_LOCATION_ID);

		FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", PROPOSAL_ID);
		FirebaseCrashlytics.getInstance().setCustomKey("OptionID", OPTION_NAME);
		FirebaseCrashlytics.getInstance().setCustomKey("DealerID", dealerID);
		FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CUSTOMER_ID);
		FirebaseCrashlytics.getInstance().setCustomKey("LocationID", SERVICE_LOCATION_ID);


		getDataModelDetails();
		addWhatsNext();
		setIvSignature();
		addToRecentlyViewed(getProposalID(),getOptionID());
		setEsmOnlyChanges();
		// A failure while updating the final step is ignored so the screen still finishes loading.
		try{
			ESMUtils.updateCurrentStepFinal(this,getProposalID());
		}catch(Exception e){

		}

		// The payment history row is only added when a payment is recorded.
		if(isPaymentDone()){
			addPaymentHistoryRow();
		}

	}

	/**
	 * Hides the invoice button for ESM licences, or when the dealer does not create invoices on
	 * acceptance and no invoice exists yet; it runs again after the signature dialog closes, so
	 * acceptance can change the result.
	 */
	private void setEsmOnlyChanges() {
		if(Dealer.getInstance(this).getLicenceType()==LicenceType.ESM
				|| (Dealer.getInstance(this).getCreateInvOnPropAccept()==0&&getInvoiceID().isEmpty())){
			btn_view_invoice.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps one recently viewed row per proposal: any older row for the ID is deleted before the
	 * new one is inserted, so repeat visits never pile up duplicates.
	 */
	private void addToRecentlyViewed(String proposal_id, String option_id) {


		try {
			SQLiteDatabase database = openOrCreateDatabase("hvac", 0, null);

			Cursor cursor = database.rawQuery("SELECT master.CustomerName," +
					"master.ProposalAmount," +
					" options.SysOrEquipmentTypeName AS EquipmentTypeName" +
					" FROM esm_proposal_master AS master" +
					" LEFT JOIN esm_proposal_options As options ON options.ProposalID=master.ProposalID AND options.IsSelected='1' " +
					" WHERE master.ProposalID=?", new String[]{getProposalID()});
			// If the proposal is missing, moveToFirst fails and the first getString throws; the
			// catch below then skips the insert. A proposal with no selected option still gives a
			// row, with a null equipment name, because of the LEFT JOIN.
			cursor.moveToFirst();
			// The table is created on first use, so the insert works on a database that has never
			// held it.
			database.execSQL("CREATE TABLE IF NOT EXISTS esm_recently_viewed_proposal(ProposalID TEXT, OptionID TEXT, ViewedDate DATETIME, ProposalAmount TEXT, EquipmentName TEXT, CustomerName TEXT)");
			ContentValues contentValues = new ContentValues();
			contentValues.put("ProposalID", proposal_id);
			contentValues.put("OptionID", option_id);
			contentValues.put("ViewedDate", InvoiceUtls.getCurrentDateTime());
			contentValues.put("CustomerName", cursor.getString(0));
			contentValues.put("ProposalAmount", cursor.getFloat(1));
			contentValues.put("EquipmentName", cursor.getString(2));
			cursor.close();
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

		if(enable_back){
			super.onBackPressed();
		}

	}

	/**
	 * Setting SynchStatus to 0 and updating EditedDate marks the row as changed so the cleared
	 * signature is synced later.
	 */
	private void removeSignature() {
		try {
			ContentValues cv = new ContentValues();
			cv.put("SynchStatus", 0);
			cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
			cv.put("ProposalSignature", "");
			getDB().update("esm_proposal_master", cv,"ProposalID = ?", new String[]{getProposalID()});

		} catch (Exception e) {
		}
	}

	/**
	 * Read once and cached; after that, setIvSignature keeps the cache up to date instead of this
	 * query. Returns null if the row or column is missing.
	 */
	private String getSignatureName() {
		try {
			if (signature_name == null) {
				Cursor proposal_option_cr = getDB().rawQuery("SELECT master.ProposalSignature FROM esm_proposal_master AS master WHERE master.ProposalID = ?", new String[]{String.valueOf(getProposalID())});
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
        File outFile = new File("data/data/"+ getApplicationContext().getPackageName()+"/"+"jaba.pdf");
        if(outFile.exists())
            outFile.delete();
        InputStream in = getAssets().open("jaba.pdf");
        OutputStream out = new FileOutputStream(outFile);
        Logger(outFile.getPath());
        // Copies in 1 KB chunks until read returns 0 or less, so assets of any size are copied
        // whole.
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


	/**
	 * Cached after the first read; it stays null if preferences hold no ProposalID, and queries
	 * then bind a null argument.
	 */
	private String getProposalID() {
		if (PROPOSAL_ID == null)
			PROPOSAL_ID = (String) getSharedPreferences("ESM", MODE_PRIVATE).getString("ProposalID", null);
		return PROPOSAL_ID;
	}

	/**
	 * Preferences take priority; an empty value falls back to the selected option in the database.
	 * If no option is selected, cr.getString throws, so callers get an exception, not null.
	 */
	private String getOptionID() {
		OPTION_NAME =  getSharedPreferences("ESM", MODE_PRIVATE).getString("OptionID","");
		if(OPTION_NAME==null || OPTION_NAME.equalsIgnoreCase("")) {
			Cursor cr = getDB().rawQuery("select OptionID from esm_proposal_options WHERE ProposalID=? AND IsSelected=1", new String[]{getProposalID()});
			cr.moveToFirst();
			OPTION_NAME = cr.getString(0);
			cr.close();
		}
		return OPTION_NAME;
	}

	/**
	 * Cached once it has been read, and lookups use the current proposal ID.
	 */
	private String getCustomerID() {
		if (CUSTOMER_ID == null) {
			Cursor cr = getDB().rawQuery("select CustomerID from esm_proposal_master WHERE ProposalID=?", new String[]{getProposalID()});
			cr.moveToFirst();
			CUSTOMER_ID = cr.getString(0);
			cr.close();
		}
		return CUSTOMER_ID;
	}


	private void invokeSignature() {
		ivSASignature = ((ImageView) findViewById(R.id.iv_signature_proposal_invoice));
		ivSASignature.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Logger(amountOwed+"-----"+proposal_amount);

				// Signing or unsigning is only offered when the dealer allows the accept status to
				// change; otherwise a warning explains that an accepted proposal is locked.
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



	/**
	 * Shows the brochure icon only for a name that is not empty. A .pdf extension picks the PDF
	 * icon, and any other extension the image icon. The name is kept in the view tag for the click
	 * handler.
	 */
	private void setBrocher(String brocher_pdf_name,final int isSysOrEquip)	{
		try {
			if(brocher_pdf_name!=null && brocher_pdf_name.length()>0){
				ImageView iv_broucher_icon_proposal_invoice_esm = (ImageView) findViewById(R.id.iv_broucher_icon_proposal_invoice_esm);
				iv_broucher_icon_proposal_invoice_esm.setVisibility(View.VISIBLE);
				try {
					if(fileExt(brocher_pdf_name).equalsIgnoreCase(".pdf"))
						iv_broucher_icon_proposal_invoice_esm.setImageDrawable(getResources().getDrawable(R.drawable.esm_proposal_invoice_pdf));
					else
						iv_broucher_icon_proposal_invoice_esm.setImageDrawable(getResources().getDrawable(R.drawable.esm_imagefile_icon));

				}catch (Exception e){}
				iv_broucher_icon_proposal_invoice_esm.setTag(brocher_pdf_name);
				iv_broucher_icon_proposal_invoice_esm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

						try {
							if(v.getTag().toString()!=null){
								if (v.getTag() != null && v.getTag().toString().trim().length() > 0) {
									String url = getTempFilePath(String.valueOf(v.getTag()), Utls.getEsmSeriesBrochurePath(ESMProposalInvoice.this));
									// substring(1) drops the leading dot, e.g. ".pdf" becomes
									// "pdf" for the MIME lookup.
									String ext = fileExt(url).substring(1);
									// PDFs on API levels above 29 open in the in-app viewer from
									// the brochure folder; all other files go to an outside app
									// through a FileProvider URI.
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
										String type = mime.getMimeTypeFromExtension(ext); // mime type for the file extension
										openFile.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(url)), type);
										grandReadUriPermission(openFile, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(url)));
										File file = new File(url);
										if (file.exists()) {
											Log.e("uploadFile", "File exists");
											// Starting from the activity does not need NEW_TASK;
											// it is set here anyway. A missing viewer app is
											// caught so the user sees a message and the app does
											// not crash.
											openFile.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
											try {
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


	/**
	 * Refreshes the signature image and the acceptance state from the master row. An empty
	 * signature on an unaccepted proposal clears the image, hides the bottom section and stores
	 * IsAccept 0. A signature file that exists is shown and stores IsAccept 1. A signature whose
	 * file is missing changes nothing.
	 */
	private void setIvSignature() {
		try
		{
			String url = Utls.getEsmProposalPath(this);
			Cursor proposal_option_cr = getDB().rawQuery("SELECT master.ProposalSignature," +
					"master.IsAccept," +
					"(SELECT UserID from esm_user_activity_log " +
					"WHERE LogType='Accepted' AND ProposalUUID = master.ProposalID ORDER BY LogDateTime DESC LIMIT 1) as AcceptedBy" +
					" FROM esm_proposal_master AS master WHERE master.ProposalID = ?", new String[]{String.valueOf(getProposalID())});
			String userID = "";
			while(proposal_option_cr.moveToNext()){
				if(proposal_option_cr.getString(proposal_option_cr.getColumnIndex("ProposalSignature"))!=null){

					signature_name = proposal_option_cr.getString(proposal_option_cr.getColumnIndex("ProposalSignature"));
					int isAccepted = proposal_option_cr.getInt(proposal_option_cr.getColumnIndex("IsAccept"));
					userID = proposal_option_cr.getString(proposal_option_cr.getColumnIndex("AcceptedBy"));
					File imageFile = new File(url+proposal_option_cr.getString(proposal_option_cr.getColumnIndex("ProposalSignature")));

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
						if(imageFile.exists()){
							Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
							ivSASignature.setImageBitmap(myBitmap);
							ivSASignature.setBackgroundColor(Color.WHITE);
							setBottomContainerVisibility(true);
							updateIsAccepted(1);
						}
					}
				}

				// The accepted-by user comes from the latest "Accepted" log entry; with no entry
				// it shows as blank.
				if(userID==null)
					userID="";
				TextViewDrawer tv_accepted_by_esm_proposal_invoice = (TextViewDrawer)findViewById(R.id.tv_accepted_by_esm_proposal_invoice);
				tv_accepted_by_esm_proposal_invoice.setText("Accepted by : "+userID);
			}
			// With no master row for the ID, the loop does nothing and the proposal is treated as
			// not accepted.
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


	/**
	 * Loads every dealer row, so the last row wins if there are several. Each optional field has
	 * its own try block, so one bad field does not stop the rest from loading.
	 */
	private void getDelearData()
	{
		try {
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
				try{
					setTvTerms(dealerID);
				}catch(Exception  e){
					e.printStackTrace();
				}

				try{
					setTvDealerLicence(dealerCursor.getString(dealerCursor.getColumnIndex("LicenseNumber")));
				}catch(Exception e){

				}

				try{
					setTvWhyUs(dealerCursor.getString(dealerCursor.getColumnIndex("WhyUsDesc")));
					// The company brochure button keeps the WhyUs PDF name in its tag for the
					// click handler to read later.
					btn_company_brochure_esm_invoice.setTag(dealerCursor.getString(dealerCursor.getColumnIndex("WhyUsPDF")));
				}catch(Exception e){}

			}
			dealerCursor.close();
		} catch (Exception e) { }

		// Finance, tax and rounding flags for this proposal; they keep their old values when there
		// is no row.
		try {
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



	/**
	 * Replaces the local database with the bundled asset; saveDB is called before the output
	 * stream is flushed and closed.
	 */
	private void copyDatabase() throws IOException {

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






}
