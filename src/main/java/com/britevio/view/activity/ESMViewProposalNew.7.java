package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.DecimalFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

	float cashPrice;
	private float list_price, sales_price;
	LinearLayout btn_full_payment, btn_down_payment, btn_financing, ll_inner_container;
	TextViewDrawer tv_amount_owed;
	TextViewDrawer tv_total_invoice_payment;
	TextViewDrawer tv_total_payment_received;
	float financedPrice;

	float finance_factor;
	
	float amountOwed;
	float subTotal = 0;
	float taxAmount = 0;
	String SalesTaxDesc = "";
	
	private String PROPOSAL_ID;
	String OptionID;
	boolean is_fullpayment;
	boolean is_downpayment;
	boolean is_financing;
	float financing_cost;
	int financeType;
	int is_finance_applicable;
	
	int IsApplyTaxESM = 0;
	int IsRoundESMFinalPrice = 0;

	private void addPaymentHistoryRow() {
		try {
			// The container is cleared first so that calling this again rebuilds the history
			// instead of adding duplicate rows.
			ll_inner_container.removeAllViews();
			double totalPaid = 0;
			Cursor cursor = getDB().rawQuery("SELECT PaymentID, CreatedDate, PaymentMethod, CreditCardName,CollectedBy, Comments, DownPaymentAmount,IsDownPayment,IsFinance FROM esm_proposal_payment WHERE ProposalID =?",
					new String[] { getProposalID() });
			while (cursor.moveToNext()) {
				LinearLayout ll_row = (LinearLayout) getInflater().inflate(R.layout.row_payment_history_esm_proposal_invoice, null);
				try {
					((TextViewDrawer) ll_row.getChildAt(0)).setText(formatDate(cursor.getString(cursor.getColumnIndex("CreatedDate")), "MM/dd/yyyy"));
				} catch (Exception e) {
				}
				((TextViewDrawer) ll_row.getChildAt(2)).setText(cursor.getString(cursor.getColumnIndex("PaymentMethod")));
				// For credit card payments the name on the card is shown in place of the
				// collector.
				if(!cursor.getString(cursor.getColumnIndex("PaymentMethod")).equals("Credit Card")){
					((TextViewDrawer) ll_row.getChildAt(4)).setText(cursor.getString(cursor.getColumnIndex("CollectedBy")));
				}else{
					((TextViewDrawer) ll_row.getChildAt(4)).setText(cursor.getString(cursor.getColumnIndex("CreditCardName")));
				}
				((TextViewDrawer) ll_row.getChildAt(6)).setText(cursor.getString(cursor.getColumnIndex("Comments")));
				double paidAmount = cursor.getDouble(cursor.getColumnIndex("DownPaymentAmount"));
				totalPaid += paidAmount;
				((TextViewDrawer) ll_row.getChildAt(8)).setText(ESMUtils.formatPrice("" + paidAmount));
				ll_inner_container.addView(ll_row);
				Logger("is down pay          " + cursor.getInt(cursor.getColumnIndex("IsDownPayment")));
				// A row counts as only one kind, checked in this order: down payment first, then
				// financing, otherwise full payment. The flags are only ever set here, never
				// cleared, so they stay set across repeated calls.
				if (cursor.getInt(cursor.getColumnIndex("IsDownPayment")) == 1)
					is_downpayment = true;
				else if (cursor.getInt(cursor.getColumnIndex("IsFinance")) == 1)
					is_financing = true;
				else
					is_fullpayment = true;

			}
			cursor.close();
			tv_total_payment_received.setText(ESMUtils.formatPrice("" + totalPaid));

			DecimalFormat newFormat = new DecimalFormat("#.##");
			String PriceToBeConsidered;
			Logger("pricedbg          " + cashPrice);
			if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 2) {
				PriceToBeConsidered = newFormat.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			} else if (ESMUtils.checkIsDisplayCashDiscInProposal(this, PROPOSAL_ID) == 1 && ESMUtils.IsVersionNumberIs_901_Above(this, PROPOSAL_ID)) {
				PriceToBeConsidered = newFormat.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			} else {
				PriceToBeConsidered = newFormat.format(cashPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(cashPrice + ""));
			}
			// Once any recorded payment is a financing payment, the financed price is used
			// regardless of the display setting checked above.
			if (is_financing) {
				PriceToBeConsidered = newFormat.format(financedPrice);
				tv_total_invoice_payment.setText(ESMUtils.formatPrice(financedPrice + ""));
			}
			// PriceToBeConsidered is first formatted to at most two decimals, so the amount owed
			// is taken from the rounded price, not the raw float. For example, 1234.567 becomes
			// 1234.57, and after 1000 paid the amount owed is 234.57.
			float amountToPay = Float.parseFloat(PriceToBeConsidered) - (float) totalPaid;
			Logger("pricedbg  "+PriceToBeConsidered+"          "+totalPaid+"       "+amountToPay);
			amountOwed = amountToPay;
			tv_amount_owed.setText(ESMUtils.formatPrice(amountOwed + ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		setPaymentButtonVisibility();
	}

	private void setPaymentButtonVisibility() {
		// Payment buttons are hidden when nothing is owed, including an overpayment, or when
		// financing is already in place. After a down payment only the financing button is
		// removed.
		if (amountOwed <= 0 || is_financing) {
			btn_down_payment.setVisibility(View.INVISIBLE);
			btn_financing.setVisibility(View.INVISIBLE);
			btn_full_payment.setVisibility(View.INVISIBLE);
		} else if (is_downpayment) {
			btn_financing.setVisibility(View.GONE);
		}

        // This runs after the checks above, so financing stays hidden when it does not apply or
        // when display setting 0 is in effect, even if the earlier branch did not hide it.
        if(is_finance_applicable == 0 || ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID()) == 0){
            btn_financing.setVisibility(View.GONE);

        }
	}
	
	private void getPriceDetails() {
		JSONArray array = new JSONArray();
		Cursor cursor = getDB().rawQuery("SELECT  options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor,equipment.cost as EquipMaterialAmount " +
				"FROM esm_proposal_options AS options LEFT JOIN esm_proposal_equipment AS equipment ON equipment.ProposalOptionID = options.OptionID " +
				"WHERE options.ProposalID =? "
				, new String[]{getProposalID()});
		
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("EquipMaterialAmount", cursor.getFloat(cursor.getColumnIndex("EquipMaterialAmount")) + "");
					object.put("FinancingCost", cursor.getFloat(cursor.getColumnIndex("FinancingCost")) + "");
					object.put("FinancingFactor",cursor.getFloat(cursor.getColumnIndex("FinancingFactor")) + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(object);
			}
		cursor.close();
		// The array holds one entry per option-equipment pair. Because of the LEFT JOIN, an option
		// with no equipment still produces an entry, with amount 0.
		setPriceData(array);
	}

	private void setEquipmentCount(int count) {
		// The checks are deliberately not exclusive. A count of 0 hides all three brand and
		// description pairs; a count of 2 hides only the third.
		if (count < 3) {
			((TextViewDrawer) findViewById(R.id.tv_model_brand3_proposal_invoice_esm)).setVisibility(View.GONE);
			((TextViewDrawer) findViewById(R.id.tv_model_desc3_proposal_invoice_esm)).setVisibility(View.GONE);
		}
		if (count < 2) {
			((TextViewDrawer) findViewById(R.id.tv_model_brand2_proposal_invoice_esm)).setVisibility(View.GONE);
			((TextViewDrawer) findViewById(R.id.tv_model_desc2_proposal_invoice_esm)).setVisibility(View.GONE);
		}
		if (count < 1) {
			((TextViewDrawer) findViewById(R.id.tv_model_brand1_proposal_invoice_esm)).setVisibility(View.GONE);
			((TextViewDrawer) findViewById(R.id.tv_model_desc1_proposal_invoice_esm)).setVisibility(View.GONE);
		}
	}

	private void setPriceData(JSONArray array_equipment) {

		// List Price
		TableLayout tbl_price = (TableLayout) findViewById(R.id.tbll_price_container_proposal_invoice_esm);
		tbl_price.removeAllViews();
		getDataEquipmentDetails(tbl_price, 0);
		// An overridden option price takes precedence over both the version-11 rebate rules and
		// the legacy price details.
		if (ESMUtils.isPriceOverridedInOption(this, OptionID)) {
			setOverridedPriceData(tbl_price);
		} else if(ESMUtils.IsVersion11OrAbove(this, getProposalID())){
			// rebate and discount applied on cash or finance price
			int selectedDisp = ESMUtils.getApplyDiscRebateTo(this, getProposalID());
			if (selectedDisp == 1) { // Cash Price
				setPriceDetailsIfTaxRebateAppliedCash(tbl_price);
			} else {
				setPriceDetailsIfTaxRebateAppliedFinance(tbl_price);
			}
		}else {
			setPriceDetails(tbl_price);
		}
		// The cost breakdown is added only on the version-11 cash-price path, and only when tax
		// applies or there is a rebate or discount to show.
		if (!ESMUtils.isPriceOverridedInOption(this, OptionID) && ESMUtils.IsVersion11OrAbove(this, getProposalID()) && ESMUtils.getApplyDiscRebateTo(this, getProposalID()) == 1) {
            // rebate and discount applied on cash price: show the cost breakdown
				float Totalrebate = getRebateDiscountTotal();
			if(IsApplyTaxESM == 1 || Totalrebate > 0){
				TextViewDrawer txt = new TextViewDrawer(this);
		    	txt.setTextColor(Color.parseColor("#363636"));
		    	txt.setText("Cost Breakdown");
		    	txt.setTextSize(14);
		    	txt.setPadding(6, 6, 6, 6);
		    	tbl_price.addView(txt, tbl_price.getChildCount());
		    	
				addLine(tbl_price, tbl_price.getChildCount());
				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");
				
				// price after discounts
				if(Totalrebate > 0){
					float rebate = getDataRebate(tbl_price, true);
					float discount = getDataDiscount(tbl_price, true);
					// This changes the subTotal field itself, so building the table again would
					// subtract the rebate and discount a second time.
					subTotal = subTotal - (discount+rebate);
					if(IsApplyTaxESM == 1){
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");
					}
				}
				
				if(IsApplyTaxESM == 1){
					String Taxes = "Sales Tax";
					if(!SalesTaxDesc.isEmpty()){
						 Taxes = "Sales Tax - "+SalesTaxDesc;
					}
					// The tax amount is printed as a raw float after "$" and is not passed through
					// formatPrice, unlike the other rows.
					createTableRowPrice(tbl_price, tbl_price.getChildCount(), Taxes, "$"+taxAmount, "");
				}
				addLine(tbl_price, tbl_price.getChildCount());
				float priceWithTax = subTotal + taxAmount;
				// When rounding is on, the cash price is rounded to the nearest whole unit:
				// 1049.50 becomes 1050 and 1049.49 becomes 1049.
				float cashPriceShown = IsRoundESMFinalPrice == 1 ? Math.round(priceWithTax) : priceWithTax;
				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cashPriceShown), "");
				addLine(tbl_price, tbl_price.getChildCount());
			}
		}

	}
	
	private void addLine(TableLayout tbl, int index){
		View v= new View(this);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		v.setBackgroundColor(Color.parseColor("#000000"));
		tbl.addView(v, index);
		
		
	}

	private void getDataEquipmentDetails(TableLayout tbl_price, float quoteIncreasePercentage) {
		float listPrice = 0;
		try {
			Cursor cursor_price = getDB()
					.rawQuery("SELECT options.InstGroupBaseRatePerHour as hourlyRate,  "
							+ " options.ESMSalesTaxRate  as ESMSalesTaxRate,"
							+ " options.WarrantyReserveRate as WarrantyReserveRate, options.ListPriceMarkupPer  as ListPriceMarkupPer,"
							+ " (Select ApplyMarginToInstalCost from esm_proposal_master WHERE ProposalID=?) as ApplyMarginToInstalCost, "
							+ "(equipment.NoOfPeopleNeeded * equipment.NoOfHrsNeeded) AS total_crew_hours,"
							+ " equipment.EqInstallerType as EqInstallerType, equipment.SubLaborCost as SubLaborCost, equipment.GrossMarginPer as GrossMarginPer,"
							+ " equipment.IsRepairTaskIncluded as IsRepairTaskIncluded,"
							+ " options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor,"
							+ " options.FinanceType,"
							+ " equipment.RepairTaskQty, "
							+ "(equipment.Cost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL "
							+ "THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END "
							// add-ons that are not already part of the option's materials
							+ " +  (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 "
							+ "ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END "
							+ " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials "
							+ " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) )"
							+ " AS EquipMaterialAmount, "
							// non markup materials price
							+ " (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL "
							+ "THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END  "
							+ " +(SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END "
							+ " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials "
							+ " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) )"
							+ " AS NonMarkupMaterialPrice"
							+ " FROM esm_proposal_options AS options JOIN esm_proposal_equipment as equipment ON options.OptionID=equipment.ProposalOptionID "
							+ "LEFT JOIN esm_proposal_materials AS material ON material.PropEqID = equipment.PropEqID WHERE options.ProposalID = ?"
							+ " AND options.OptionID = ?" + " GROUP BY equipment.PropEqID",
							new String[] { getProposalID(), getOptionID(), getProposalID(), getOptionID(), getOptionID(), getProposalID(), getOptionID() ,getProposalID(), getOptionID() });
			// The list price is the sum of the per-row prices; the query groups by PropEqID, so
			// each row is one equipment item with its materials and add-ons totaled.
			while (cursor_price.moveToNext()) {
				listPrice = listPrice +  calculateListPrice(cursor_price);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only proposals with version numbers above 9.04 have their summed list price rounded;
		// older proposals keep the raw float sum.
		if (ESMUtils.getProposalVerNo(this, getProposalID()) > 9.04f) {
			listPrice = ESMUtils.formatPriceRound(listPrice + "");
		}
		// Sales price starts equal to list price; the price-detail methods called after this work
		// from these two fields.
		this.list_price = listPrice;
		this.sales_price = listPrice;
	}

	/**
	 * Calculates the list price of one equipment row.
	 * 
	 * @param cursor_price cursor positioned on the equipment row
	 * @return listPrice
	 */
	private float calculateListPrice(Cursor cursor_price) {

		// These fields are overwritten on every row, so after the loop they hold the values of the
		// last equipment row read.
		financing_cost = cursor_price.getFloat(cursor_price.getColumnIndex("FinancingCost"));
		finance_factor = cursor_price.getFloat(cursor_price.getColumnIndex("FinancingFactor"));
		financeType = cursor_price.getInt(cursor_price.getColumnIndex("FinanceType"));

		int ApplyMarginToInstalCost = cursor_price.getInt(cursor_price.getColumnIndex("ApplyMarginToInstalCost"));
		float listPrice = 0;
		float EquipMaterialAmount = cursor_price.getFloat(cursor_price.getColumnIndex("EquipMaterialAmount"));
		float total_crew_hours = cursor_price.getFloat(cursor_price.getColumnIndex("total_crew_hours"));
		float hourlyRate = cursor_price.getFloat(cursor_price.getColumnIndex("hourlyRate"));

		int EqInstallerType = cursor_price.getInt(cursor_price.getColumnIndex("EqInstallerType"));
		float SubLaborCost = cursor_price.getFloat(cursor_price.getColumnIndex("SubLaborCost"));

		// installer type 0: labor cost is crew hours times the hourly rate
		if (EqInstallerType == 0) {
			SubLaborCost = hourlyRate * total_crew_hours;
		}

		float ESMSalesTaxRate = cursor_price.getFloat(cursor_price.getColumnIndex("ESMSalesTaxRate"));
		float WarrantyReserveRate = cursor_price.getFloat(cursor_price.getColumnIndex("WarrantyReserveRate"));
		float ListPriceMarkupPercent = cursor_price.getFloat(cursor_price.getColumnIndex("ListPriceMarkupPer"));
		float GrossMarginPer = cursor_price.getFloat(cursor_price.getColumnIndex("GrossMarginPer"));
		float NonMarkupMaterialPrice = cursor_price.getFloat(cursor_price.getColumnIndex("NonMarkupMaterialPrice"));

		// Repair Tasks
		int IsRepairTaskIncluded = cursor_price.getInt(cursor_price.getColumnIndex("IsRepairTaskIncluded"));
		float RepairQty = cursor_price.getFloat(cursor_price.getColumnIndex("RepairTaskQty"));
		// A repair-task row skips tax, margin, warranty and markup entirely: its list price is
		// only the equipment and material amount times the repair quantity.
		if (IsRepairTaskIncluded == 1) {
			listPrice = (EquipMaterialAmount * RepairQty);
		} else {

			// EquipTax = EquipMaterialAmount * (SalesTaxRate.TaxRate /100)
			float EquipTax = (EquipMaterialAmount * ESMSalesTaxRate / 100);
			float sumOfEquip_laborAMts = 0;

			if (ApplyMarginToInstalCost == 1) {
				// Apply Margin to Install Cost is checked ON
				// GM_BASE = (EquipMaterialAmount + EquipTax + SubLaborCost)

				sumOfEquip_laborAMts = (EquipMaterialAmount + EquipTax + SubLaborCost);

			} else {
				// Apply Margin to Install Cost is checked OFF
				// GM_BASE = (EquipMaterialAmount + EquipTax)

				sumOfEquip_laborAMts = EquipMaterialAmount + EquipTax;
			}
			// GM_BASE / (1 - GrossMarginPer / 100) + NonMarkupMaterialPrice
			float Intermediate_1 = sumOfEquip_laborAMts / (1 - (GrossMarginPer / 100)) + NonMarkupMaterialPrice;
			// Labor added here, after the margin division, earns no margin. With
			// ApplyMarginToInstalCost == 1 it was already part of the margin base above, so it
			// must not be added twice.
			if (ApplyMarginToInstalCost == 0) {
				// labor cost is added without margin
				Intermediate_1 = Intermediate_1 + SubLaborCost;
			}
			// Warranty reserve and list markup are also taken out of the price by division, in
			// that order. Example: 1000 with 5% warranty gives about 1052.63; with a 10% markup
			// that becomes about 1169.59.
			float Intermediate_2 = Intermediate_1 / (1 - (WarrantyReserveRate / 100));
			listPrice = Intermediate_2 / (1 - (ListPriceMarkupPercent / 100));
		}
	
		return listPrice;
	}
	
}
