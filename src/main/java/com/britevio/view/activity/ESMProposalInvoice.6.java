package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.NumberFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESMProposalInvoice extends Activity implements 
													SimpleCallback<Integer, String, Object>, SynchUtls.SynchCallback {

	private String PROPOSAL_ID;
	private SQLiteDatabase dB_;
	private JSONObject jobj_;
	private LayoutInflater inflater;

	private float list_price, sales_price;
	int financeType = 0;
	float financing_cost,finance_factor,financedPrice,costOfFinancing,
	cashPrice;
	int is_finance_applicable;
	
	String equipmentDetails = "";
	float subTotal = 0;
	float taxAmount = 0;
	float TaxRate = 0;
	String SalesTaxDesc = "";
	int IsApplyTaxESM = 0;
	
	int IsRoundESMFinalPrice = 0;
	
	private void setPriceDetailsIfTaxRebateAppliedCash(
			TableLayout tbl_price) {
		
		float rebate = getRebateDiscountTotal();
		
		// Tax and deductions are applied only when tax is enabled or a rebate or discount exists;
		// otherwise list_price stays the pre-tax amount from the equipment calculation.
		if(IsApplyTaxESM==1 || rebate >0){
			float rebateTotal = getDataRebate(tbl_price, false);
			
			float discountTotal = getDataDiscount(tbl_price, false);
			
			// subTotal keeps the price before deductions; percentage discounts on newer proposals
			// are computed from it.
			subTotal = list_price;
			
			// Both totals are computed with isDisplay false, so no rows are added here and
			// declined entries count as zero.
			list_price = list_price - (rebateTotal+discountTotal);
			
			try {
				Bundle bundle = ESMUtils.getProposalSalesTax(ESMProposalInvoice.this, getProposalID());
				int SalesTaxPID = bundle.getInt("SalesTaxPID");
				
				TaxRate = bundle.getFloat("SalesTaxRate");
				
				SalesTaxDesc = bundle.getString("SalesTaxDesc");
				
				 if (SalesTaxPID > 0) {
					 
					 // taxAmount keeps its previous value when no tax entry is set for the
					 // proposal, so a second call reuses the earlier tax.
					 taxAmount = list_price * (TaxRate / 100);
				 }
				 
				// Tax is rounded before it is added so the total matches the displayed tax line.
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
						// Type 1 treats financing_cost as a flat amount added to the price.
						list_price += financing_cost;
					}else{
						// Percentage financing grosses the price up so that the cost is
						// financing_cost percent of the result, not of the base. Example: base
						// 1000 at 5 gives 1000 / 0.95 = 1052.63. Values of 100 or more divide by
						// zero or go negative.
						list_price = list_price / (1 - (financing_cost / 100));
					}
					
					list_price = ESMUtils.formatPriceRound(""+list_price);
					
					int IsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this, getProposalID());
					
					// Mode 1 shows financed, discount and cash rows; mode 2 shows only the
					// financed row; mode 0 shows only a cash row, and only when no tax or rebate
					// rows exist.
					if(IsDisplayCashDiscInProposal==1 || IsDisplayCashDiscInProposal==2){
						
						if(IsRoundESMFinalPrice == 1)
							list_price = Math.round(list_price);
						
						// Index 0 puts the financed price above any rows already in the table.
						createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice(""+list_price), "");
					
					}
					
					// After financing, sales_price holds the financed total rather than the
					// equipment price.
					financedPrice = list_price;
					sales_price = financedPrice;
					
					float costOfFinance = financing_cost;
					
					// For percentage financing the cost is taken back out of the grossed-up price,
					// so cash price returns to the base. Example: 1052.63 * 0.05 = 52.63, leaving
					// 1000.00.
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
						
						createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price", 
								ESMUtils.formatPrice(""+ list_price_cash), "");
						
					}
					
					cashPrice = list_price_cash;
					
				}else{
					
					if(IsRoundESMFinalPrice == 1)
						list_price = Math.round(list_price);
					
					// With tax or deductions present the cash row is left out here; those paths
					// show their own totals.
					if(IsApplyTaxESM == 0 && rebate==0)
						createTableRowPrice(tbl_price, 0, "Cash Price", 
							ESMUtils.formatPrice(""+list_price), "");
					
					cashPrice = list_price;
				}
				
				// Runs after cashPrice and financedPrice are set.
				setTvEmiValue();
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	private void setEquipmentSummary_Equipments(JSONObject jo_1) {
		TableLayout tbl_l = (TableLayout) findViewById(R.id.tbll_equipment_proposal_invoice_esm);
		
		// Row 0 is the header row and is kept; all equipment rows from an earlier call are
		// removed.
		tbl_l.removeViews(1, tbl_l.getChildCount()-1);
		
		try {

			int IsSysOrEquipment = jo_1.getInt("IsSysOrEquipment");
			int IsSpecific = jo_1.getInt("IsSpecific");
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

					
					// A limit of -1 keeps trailing empty fields so positions stay aligned across
					// the three pipe-separated lists. A shorter list yields an empty string at
					// that position.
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
								
								// IsSpecific is always 1 in this branch, so the else arm is the
								// only one taken.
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

					String SysOrEquipmentID_1 = jo_1.getString("SysOrEquipmentID");
					
					String TechnicalDesc = jo_1.getString("TechnicalDesc");
					// getString throws on a missing key and does not return null, so the
					// JSON-level check only guards the helper's result below.
					if(TechnicalDesc==null)TechnicalDesc="";
					
					if(TechnicalDesc.isEmpty())
						TechnicalDesc = ESMUtils.getTechnicalDesc(SysOrEquipmentID_1, ESMProposalInvoice.this);
					if(TechnicalDesc==null)TechnicalDesc="";
					
					createTableRowEquipments(tbl_l, TechnicalDesc,"" );
					

				}

			}
			
			// Efficiency rows appear only for specific system selections, after the equipment
			// rows.
			if(IsSysOrEquipment==0 && IsSpecific==1){
				String AHRICertRefNo = jo_1.getString("AHRICertRefNo");
				if (AHRICertRefNo == null)
					AHRICertRefNo = "";
				
				createTableRowAhri(tbl_l, AHRICertRefNo, "AHRI # ");
				
				String SEER = "";
				String EER = "";
				// IsSEER2 picks the SEER2/EER2 pair over the SEER/EER pair. Each value is shown
				// with one decimal, for example 16.0.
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
				
				
				
				String tonnage = jo_1.getString("CapacityHigh");
				
				// getInt drops any fraction of the capacity before formatting, so 3.5 shows as 3
				// tons.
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

			// A null DiscAmount reads as 0, so a discount row with no amount adds nothing.
			Cursor cursor_discount = getDB().rawQuery("SELECT DiscType, DiscDesc, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount,IsDeclined FROM esm_proposal_option_discount WHERE OptionID = ?", new String[] {getOptionID()});

			while (cursor_discount.moveToNext()) {

				float discAmount = 0;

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
						// Declined discounts are still listed with a marker but add nothing to the
						// total.
						discAmount =0;
					}

				} else {

					float discPercent = cursor_discount.getFloat(cursor_discount.getColumnIndex("DiscAmount"));

					Logger(discPercent+"---"+sales_price);

					// On proposal version 11 or above, displayed percentage discounts use the
					// pre-deduction subTotal; the hidden total and older versions use the current
					// list_price. Example: 10 percent of 2000 is 200.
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
				
				
				// Sums only accepted discounts; a failing query returns whatever was summed so
				// far.
				totalDiscAmount+=discAmount;

			}

			cursor_discount.close();

		} catch (Exception e) {
			
		}
		return totalDiscAmount;
	}

	private float getDataRebate(TableLayout tbl_price, boolean isDisplay) {

		float total_rebate_amount = 0;
		try {

			// Rebates apply only when the option JSON carries both rebate keys; otherwise the
			// total is 0.
			if(jobj_.has("RebateModelID") && jobj_.has("RebatePerflevel")) {

					Cursor cursor_rebate = getDB().rawQuery("SELECT RebateName, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount,IsDeclined FROM esm_proposal_option_rebate WHERE ProposalOptionID=?",new String[] {getOptionID()});

					while (cursor_rebate.moveToNext()) {

						float rebate_amount = cursor_rebate.getFloat(cursor_rebate.getColumnIndex("RebateDiscAmount"));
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
							// Declined rebates stay visible but are excluded from the total.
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
		// The handle is reopened when it is missing or has been closed elsewhere.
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

		for (int r_i = 0; r_i < array_equipmentId.length(); r_i++) {

			JSONObject jo_1;
			try {
				jo_1 = array_equipmentId.getJSONObject(r_i);

				// The option is joined by its own ID, not by a master column, so every master row
				// for the proposal is paired with that one option.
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
			
				// Financing values are overwritten on each pass, so the last equipment entry
				// decides the financing terms.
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

		// Only proposals above version 9.04 round the summed list price.
		if (ESMUtils.getProposalVerNo(ESMProposalInvoice.this, getProposalID()) > 9.04f){
			masterListPrice = ESMUtils.formatPriceRound(""+masterListPrice);
		}

		list_price = masterListPrice;
		sales_price = list_price;

	}

	/**
	 * Builds one list price from material, labor and percentage rates. Example: material 1000 at
	 * 10 percent tax is 1100; a 20 percent margin gives 1375; 10 percent warranty and 10 percent
	 * markup give about 1697.53.
	 */
	private float calculateListPrice(Cursor cursor_equipmentCost, float equipMaterialAmount, float nonMarkupMaterialPrice) {

		int ApplyMarginToInstalCost = cursor_equipmentCost.getInt(cursor_equipmentCost.getColumnIndex("ApplyMarginToInstalCost"));

		float total_crew_hours = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("total_crew_hours"));
		float hourlyRate = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("hourlyRate"));
		int EqInstallerType = cursor_equipmentCost.getInt(cursor_equipmentCost.getColumnIndex("EqInstallerType"));
		float subLaborCost = cursor_equipmentCost.getFloat(cursor_equipmentCost.getColumnIndex("SubLaborCost"));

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

		// The margin flag decides whether labor is marked up by the gross margin or added after
		// it.
		if (ApplyMarginToInstalCost == 1)
			equipment_tax_cost += subLaborCost;
		float total_amount = equipment_tax_cost;

		// Gross margin, warranty reserve and markup are applied as divisors
		total_amount = total_amount / (1 - ( GrossMarginPer / 100 ));

		// Non-markup material skips the margin but still takes warranty reserve and markup.
		total_amount += nonMarkupMaterialPrice;

		if (ApplyMarginToInstalCost == 0)
			total_amount += subLaborCost;

		total_amount = total_amount / (1 - ( WarrantyReserveRate / 100 ));

		total_amount = total_amount / (1 - ( ListPriceMarkupPer / 100 ));

		return total_amount;

	}

	private LayoutInflater getInflater() {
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
		
		// Custom labels are looked up for every row. Only the default wording in a row title is
		// replaced.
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
		tv2_i.setText(doubleFormater(tv2)+" ");
		tv_declined_i.setText(declined);
		// An empty or blank marker hides the declined view so it takes no space.
		if(declined.trim().length()==0)
			tv_declined_i.setVisibility(View.GONE);
		tbl_l.addView(tr, index);
		
	}

	private void addLine(TableLayout tbl_l, int index) {
		View v = new View(ESMProposalInvoice.this);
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
			
			if(model.isEmpty())
				tv2_i.setVisibility(View.GONE);
			
			// Builds a plain-text list of every equipment row added, one line per row.
			equipmentDetails+= "-"+typename+"  "+model+"\n";
			tbl_l.addView(tr);
		
	}
	
	private void createTableRowAhri(TableLayout tbl_l,
			String ahriRefNo, String Label) {

    	TableRow tr = (TableRow) getInflater().inflate(R.layout.table_row_esm_invoice_ahri, null);
    	
    	TextViewDrawer tv2_i = (TextViewDrawer) tr.getChildAt(1);
		TextViewDrawer tv1_i_1 = (TextViewDrawer) tr.getChildAt(0);
		
		// An empty value keeps the row but makes the label invisible, so the layout keeps its
		// spacing.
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
		// Cuts to two decimals without rounding, so 12.349 becomes 12.34; the substring includes
		// the dot, so a length of 2 means one digit follows it.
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
			// An empty price shows as 0.00, and a whole number gets .00 added.
			if(cost.length()==0){
				cost="0.00" ;
			}else{
				cost=cost+".00" ;
			}
			System.out.println("addes    "+cost);
		}

		return cost;
	}

	

}
