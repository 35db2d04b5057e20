package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class ESMProposalInvoice extends Activity implements SynchUtls.SynchCallback,SimpleCallback<Integer, String, Object> {

	private String CUSTOMER_ID;
	private String PROPOSAL_ID;
	private String SERVICE_LOCATION_ID;
	EditTextCustom edt_notes;
	private JSONObject jobj_;
	LinearLayout btn_down_payment, btn_full_payment, btn_financing, ll_payment_container, ll_inner_container,
			ll_sub_container;
		boolean is_fullpayment, is_downpayment, is_financing;
	int is_finance_applicable;
	RelativeLayout rl_signature_container, rl_payment_history;
	TextViewDrawer tv_amount_owed, tv_total_invoice_payment, tv_total_payment_received, btn_accept, btnCompare;


	float proposal_amount, cashPrice, financedPrice, amountOwed;
	String proposalNumber, techID = "";
	int IsDisplayStar = 1;

	/**
	 * Rebuilds the payment history list for the current proposal and totals the payments. It then
	 * works out the amount still owed as the displayed invoice total (cash or financed price)
	 * minus that sum, and stores it in amountOwed.
	 */
	private void addPaymentHistoryRow() {

		try {
			ll_inner_container.removeAllViews();
			double totalExisPaym = 0;
			SQLiteDatabase mDb = getDB();
			Cursor cursor = mDb.rawQuery(
					"SELECT PaymentID, CreatedDate, PaymentMethod, CreditCardName,CollectedBy, Comments, DownPaymentAmount,IsDownPayment,IsFinance FROM esm_proposal_payment WHERE ProposalID =?",
					new String[] { getProposalID() });

			while (cursor.moveToNext()) {
				LinearLayout paymentRow = (LinearLayout) getInflater().inflate(
						R.layout.row_payment_history_esm_proposal_invoice, null);


				try {
					((TextViewDrawer) paymentRow.getChildAt(0)).setText(formatDate(cursor.getString(cursor
							.getColumnIndex("CreatedDate")), "MM/dd/yyyy"));
				} catch (Exception e) {

				}
				((TextViewDrawer) paymentRow.getChildAt(2)).setText(cursor.getString(cursor
						.getColumnIndex("PaymentMethod")));

				if (cursor.getString(cursor.getColumnIndex("PaymentMethod")).equals("Credit Card")) {
					((TextViewDrawer) paymentRow.getChildAt(4)).setText(cursor.getString(cursor
							.getColumnIndex("CreditCardName")));
				} else {

					((TextViewDrawer) paymentRow.getChildAt(4)).setText(cursor.getString(cursor
							.getColumnIndex("CollectedBy")));
				}

				((TextViewDrawer) paymentRow.getChildAt(6)).setText(cursor.getString(cursor.getColumnIndex("Comments")));

				double payment = cursor.getDouble(cursor.getColumnIndex("DownPaymentAmount"));

				// Every payment row is summed from DownPaymentAmount, whatever its kind. That sum
				// is what gets subtracted from the invoice total below.
				totalExisPaym = totalExisPaym + payment;
				((TextViewDrawer) paymentRow.getChildAt(8)).setText(ESMUtils.formatPrice(payment + ""));
				ll_inner_container.addView(paymentRow);

				Logger("is down pay          " + cursor.getInt(cursor.getColumnIndex("IsDownPayment")));
				// IsDownPayment is checked before IsFinance, so a row with both flags set counts
				// only as a down payment. These flags are only ever set to true here and never
				// reset, so calling this method again cannot clear a flag set by an earlier call.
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

			DecimalFormat twoDecimals = new DecimalFormat("#.##");

			// if checkIsDisplayCashDiscInProposal ((2)--Display invoice
			// only financing price else Display both CashPrice and
			// FinancingPrice)

			String amount = "";
			Logger("jaggu          " + cashPrice);
		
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

			// Any recorded payment flagged IsFinance overrides the display setting above, so the
			// invoice total and the amount owed are then based on financedPrice.
			if (is_financing) {
				amount = twoDecimals.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			}



			// amount was produced by a "#.##" DecimalFormat without explicit symbols, so in a
			// locale whose decimal separator is a comma Float.parseFloat throws here and the catch
			// below leaves amountOwed and the owed label unchanged. For example, a financed price
			// of 1234.567 gives "1234.57", and after 500 in payments the amount owed is 734.57.
			float amountPayableCcny = Float.parseFloat(amount) - (float) totalExisPaym;
			Logger("jaggu  " + amount + "          " + totalExisPaym + "       " + amountPayableCcny);

			amountOwed = amountPayableCcny;
		
			tv_amount_owed.setText(ESMUtils.formatPrice(amountPayableCcny + ""));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs even when the block above throws, so the buttons follow whatever amountOwed
		// and the flags held last.
		setPaymentButtonVisibility();
	}

	private void updateProposalStatus(String status) {
		ContentValues cv = new ContentValues();
		cv.put("ProposalStatus", status);
		cv
				.put("EditedDate", ESMUtils.getCurrentDate());
		getDB().update("esm_proposal_master", cv, "ProposalID=?",
				new String[] { getProposalID() });

	}


	/**
	 * Sets which payment buttons can be used, from amountOwed and the payment flags. It should be
	 * called after addPaymentHistoryRow has refreshed them.
	 */
	private void setPaymentButtonVisibility() {

		// The payment buttons stay visible only while money is still owed and no financing payment
		// exists. A down payment already on record hides only the financing option.
		if (!(amountOwed <= 0) && !is_financing) {
			if (is_downpayment) {
				btn_financing.setVisibility(View.GONE);
			}
		} else {
			btn_down_payment.setVisibility(View.INVISIBLE);
			btn_financing.setVisibility(View.INVISIBLE);
			btn_full_payment.setVisibility(View.INVISIBLE);

		}

		// Financing is hidden whenever it is not applicable or the display mode is 0, even if the
		// branch above would have shown it.
		if (is_finance_applicable == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID()) == 0) {
			btn_financing.setVisibility(View.GONE);
		}

	}

	/**
	 * Switches the bottom area between the accepted state (payment and signature) and the
	 * not-yet-accepted state (accept button only). Either way the payment history sub-list is
	 * collapsed and tagged "close".
	 */
	private void setBottomContainerVisibility(boolean isAccept) {

		boolean accept = isAccept;
		Logger("accept inside   " + accept);

		if (accept) {
			btn_accept.setVisibility(View.GONE);
			if (isPaymentDone()) {
				ll_payment_container.setVisibility(View.VISIBLE);
			} else {
				ll_payment_container.setVisibility(View.GONE);
			}
			// This visibility is replaced just below by the option-selected check, so the
			// signature area appears only when this option is the selected one.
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
			btn_accept.setVisibility(View.VISIBLE);
			ll_payment_container.setVisibility(View.GONE);
			rl_signature_container.setVisibility(View.GONE);

			ll_sub_container.setVisibility(View.GONE);
			rl_payment_history.setTag("close");
		}

	}

	/**
	 * An accepted proposal only gets its label changed, so its visibility stays as it was before.
	 */
	private void setComparisonButtonVisibility(int isAccept) {
		
		if (isAccept == 1) {
			btnCompare.setText("Proposal Options");
		} else {
			btnCompare.setText("Compare Proposal");
			btnCompare.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the master record and the chosen option and fills in the screen from them. The WHERE
	 * clause on option.OptionID makes the LEFT JOIN to options act as an inner join, so a proposal
	 * without that option produces no rows and nothing is filled in.
	 */
	private void getDataProposalMaster() {
		SQLiteDatabase mDb = getDB();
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

		Cursor cursor = mDb.rawQuery(query, new String[] { getProposalID(), getOptionID() });

		while (cursor.moveToNext()) {

			try {
				CUSTOMER_ID = cursor.getString(cursor.getColumnIndex("CustomerID"));
				SERVICE_LOCATION_ID = cursor.getString(cursor.getColumnIndex("ServiceLocationID"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// jobj_ must be created before this method runs; if it is null, the
			// NullPointerException here is not a JSONException and is not caught.
			try {
				jobj_.put("RebateBrandID", cursor.getString(cursor.getColumnIndex("BrandID")));
				jobj_.put("RebateModelID", cursor.getString(cursor.getColumnIndex("ModelID")));
				jobj_.put("RebatePerflevel", cursor.getString(cursor.getColumnIndex("SEEROrAFU")));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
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
				if (cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")) == 1) {
					setTvTitle(cursor.getString(cursor.getColumnIndex("ProposalTitle")));
				} else {

					// Locale.US symbols keep the decimal point as '.' in the title whatever the
					// device locale is. With up to ten fraction digits, a capacity of 2.5 becomes
					// "2.5 Ton ".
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
				edt_notes.setText(cursor.getString(cursor.getColumnIndex("Notes")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				TextViewDrawer aspirematicPropDetails = (TextViewDrawer) findViewById(R.id.tv_disclaimer_invoice_esm);

				if (cursor.getInt(cursor.getColumnIndex("IsSysOrEquipment")) == 1) {

					// When the capacity type is tonnage, the value is read as an int and labelled
					// BTU. Any other type reads it as a float and labels it MBTU. Both are
					// formatted in the device locale.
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

	/**
	 * Reads the dealer's IsDisplayStar flag from the first dealer row. If that table is empty, the
	 * previous value (initially 1) is kept. This method opens its own database connection and
	 * closes it again.
	 */
	private int getIsDisplayStar() {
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

	/**
	 * Shows the option picture from the equipment folder. An empty name or a missing file falls
	 * back to the default proposal drawable.
	 */
	private void setIvOptionImage(String image_) {
		ImageView iv = (ImageView) findViewById(R.id.iv_proposal_pic_proposal_invoice_esm);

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

	/**
	 * Shows up to five accreditation icons from the '|'-separated list, 30dp square with 5px
	 * spacing. A list with fewer than five names makes images[i] throw, and the empty catch then
	 * keeps the icons added so far. Names whose file is missing are skipped.
	 */
	private void setAccreditationsImage(String images_) {
		Logger("acredi--" + images_);
		try {
			LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container_accreditation_proposal_invoice_esm);
			ll_container.removeAllViews();
			if (images_ != null && images_.length() > 0) {
				int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics());
				int margin_bet = 5;

				String images[] = images_.split("\\|");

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

	/**
	 * The illustration note is shown only for a non-system, non-specific option. In every other
	 * case the accreditation icons are shown instead.
	 */
	private void setTvIllustration(int isSysOrEquip, int isSpecific, String accredition) {
		try {

			TextViewDrawer tv_fro_illus = (TextViewDrawer) findViewById(R.id.tv_for_illustration);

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

	/**
	 * The literal text "null" is treated like an empty add-on list, because the header is hidden
	 * in both cases. Otherwise each '|'-separated add-on goes on its own line.
	 */
	private void setTvAddOns(String addOns) {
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

	/**
	 * licence must not be null, because isEmpty is called on it directly.
	 */
	private void setTvDealerLicence(String licence) {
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

	private void setTvDealerAddress2(String city, String state, String zip) {
		((TextViewDrawer) findViewById(R.id.tv_city_dealer_proposal_invoice_esm)).setText(city + ", " + state + ", "
				+ zip);

	}

	private void setTvDealerPhone(String phone) {
		((TextViewDrawer) findViewById(R.id.tv_phone_dealer_proposal_invoice_esm)).setText(phone);

	}
	
}
