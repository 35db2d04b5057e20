package com.britevio.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TableLayout;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import org.json.JSONArray;

public class ESMProposalInvoice extends Activity implements
		 SynchUtls.SynchCallback,
		 SimpleCallback<Integer, String, Object> {

	float cashPrice, financedPrice;
	float financing_cost;
	private float list_price;
	private float sales_price;
	int financeType = 0;
	float subTotal = 0.00f;
	float taxAmount = 0.00f;
	float TaxRate = 0.00f;
	float costOfFinancing = 0.00f;
	String SalesTaxDesc = "";
	int IsApplyTaxESM = 0;
	int IsRoundESMFinalPrice = 0;


	private void setPriceData(JSONArray array_equipment) {
		TableLayout tbl_price = (TableLayout) findViewById(com.britevio.p3phoneapp.R.id.tbll_price_container_proposal_invoice_esm);
		tbl_price.removeAllViews();

		getDataEquipmentDetails(tbl_price, array_equipment);

		// Proposals at version 11 or above choose between the cash and finance tax-and-rebate
		// layouts; older proposals use setPriceDetails.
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

 			// Nothing is added below the price rows when tax is off and there are no rebates or
 			// discounts.
 			if (IsApplyTaxESM == 1 || rebateDiscountTotal > 0) {
				TextViewDrawer tv_cost_breakdown = new TextViewDrawer(ESMProposalInvoice.this);
				tv_cost_breakdown.setTextColor(Color.parseColor("#363636"));
				tv_cost_breakdown.setText("Cost Breakdown");
				tv_cost_breakdown.setTextSize(14);
				tv_cost_breakdown.setPadding(6, 6, 6, 6);
				tbl_price.addView(tv_cost_breakdown, tbl_price.getChildCount());

				addLine(tbl_price, tbl_price.getChildCount());

				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");

				if (rebateDiscountTotal > 0) {

					float rebate = getDataRebate(tbl_price, true);
					float discount = getDataDiscount(tbl_price, true);

					// subTotal is reduced here after the first Sub Total row is drawn, so the
					// second Sub Total row and the cash price below show the amount after rebates
					// and discounts.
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
 					createTableRowPrice(tbl_price, tbl_price.getChildCount(), SalesTaxDescData, "$" + taxAmount, "");
				}

				addLine(tbl_price, tbl_price.getChildCount());

				// taxAmount is not recalculated here; it is the value left by the earlier call to
				// setPriceDetailsIfTaxRebateAppliedCash.
				float cashPriceData = (subTotal) + taxAmount;
				if (IsRoundESMFinalPrice == 1) {
					cashPriceData = Math.round(cashPriceData);
				}
				createTableRowPrice(tbl_price, tbl_price.getChildCount(), "Cash Price",
						ESMUtils.formatPrice("" + cashPriceData), "");

				addLine(tbl_price, tbl_price.getChildCount());

			}
		}
	}

	int is_finance_applicable;

	/**
	 * Returns the sum of the option's rebates and discounts from the local database, or 0 when
	 * there are none. Any query failure is logged and also gives 0, so callers then take the
	 * no-rebate path.
	 */
	private float getRebateDiscountTotal() {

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

 			// The query yields one row; the loop keeps its single value.
 			while (cursor.moveToNext()) {
				rebateDiscountTotal = cursor.getFloat(0);
 			}
			cursor.close();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return rebateDiscountTotal;
	}

	/**
	 * Builds the price rows for proposals below version 11 and sets financedPrice, sales_price,
	 * costOfFinancing and cashPrice. This mutates list_price in place, so calling it twice without
	 * reloading list_price applies financing twice.
	 */
	private void setPriceDetails(TableLayout tbl_price){

		try{

			float rebateDiscountTotal = getRebateDiscountTotal();

			if (is_finance_applicable == 1) {

				if (ESMUtils.IsVersionNumberNew(ESMProposalInvoice.this,getProposalID())) {
					if(financeType==1){
						// With financeType 1, financing_cost is a flat amount added to the price;
						// otherwise it is a percentage of the financed price.
						list_price+=financing_cost;
					}else {
						// Percentage financing grosses the price up so that taking the percentage
						// off the result gives back the base: 1000 at 5% becomes 1000/0.95 =
						// 1052.63, and 5% of that is 52.63. A cost of 100 or more makes the
						// divisor zero or negative.
						list_price = list_price/(1-(financing_cost/100));
					}
					list_price = ESMUtils.formatPriceRound(""+list_price);

					float dRebate = getDataRebate(tbl_price,true);
					float dDiscount = getDataDiscount(tbl_price,true);

					// The display setting controls the rows shown: 1 shows financed price, cash
					// discount and cash price; 2 shows the financed price only; 0 shows the cash
					// price only.
					int iCheckIsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID());

					// An exact-zero test against a float; only a total of exactly 0 takes the
					// no-rebate layout.
					if(rebateDiscountTotal==0) {
						if (IsRoundESMFinalPrice == 1) {
							list_price = Math.round(list_price);
						}

						if (iCheckIsDisplayCashDiscInProposal == 1 || iCheckIsDisplayCashDiscInProposal == 2) {
							createTableRowPrice(tbl_price, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");
						}

						financedPrice = list_price;
						sales_price = financedPrice;


						// The cash discount is the financing cost taken back off: at 5% on 1052.63
						// it is 52.63, giving a cash price of 1000.00.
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
						float totalGrandCash = (list_price - (dRebate + dDiscount));
						float cashPriceGrand;

						if (iCheckIsDisplayCashDiscInProposal != 0) {

							financedPrice = totalGrandCash;
							sales_price = financedPrice;

							// From version 906 the percentage cost is taken on the price after
							// rebates and discounts; before that it is taken on list price less
							// the rebate only.
							float costOfFinancing1 = ESMUtils.formatPriceRound("" + (ESMUtils.IsVersionNumberIs_906_Above(ESMProposalInvoice.this,getProposalID()) ?
									(financeType == 1 ? financing_cost : financedPrice * (financing_cost / 100))
									: ((financeType == 1) ? financing_cost : (list_price-dRebate) * (financing_cost / 100))));
							costOfFinancing1 = (IsRoundESMFinalPrice == 1) ? Math.round(costOfFinancing1) : costOfFinancing1;

							costOfFinancing = costOfFinancing1;
							float cashPrice = ESMUtils.formatPriceRound("" + (financedPrice - costOfFinancing1));
							cashPrice = (IsRoundESMFinalPrice == 1) ? Math.round(cashPrice) : cashPrice;
							// Inserted at index 0 after other rows may already exist, so List
							// Price always heads the table.
							createTableRowPrice(tbl_price, 0, "List Price",
									ESMUtils.formatPrice("" + list_price), "");

							cashPriceGrand = cashPrice;

						}else {
							financedPrice = totalGrandCash;
							sales_price = financedPrice;

							// Older versions in this display mode take the percentage on the full
							// list price, before rebates and discounts.
							float costOfFinancing1 = ESMUtils.formatPriceRound("" + (ESMUtils.IsVersionNumberIs_906_Above(ESMProposalInvoice.this,getProposalID()) ?
									(financeType == 1 ? financing_cost : financedPrice * (financing_cost / 100))
									: ((financeType == 1) ? financing_cost : list_price * (financing_cost / 100))));

							costOfFinancing = costOfFinancing1;
							float cashPrice = ESMUtils.formatPriceRound("" + (list_price - costOfFinancing1));
							createTableRowPrice(tbl_price, 0, "List Price",
									ESMUtils.formatPrice("" + cashPrice), "");

							// In this mode the cash price is list price less financing cost, then
							// less rebates and discounts, rather than financed price less
							// financing cost.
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

						// The unqualified cashPrice here is the field; the local of the same name
						// is scoped to the branches above.
						cashPrice = cashPriceGrand;
					}

				}else{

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

						// A local named cashPrice shadows the field here, so the field must be
						// assigned through this.
						this.cashPrice = cashPrice;
					}

				}

			} else {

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

		setTvEmiValue();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Layout where discounts, rebates and tax are applied before the finance cost. Tax is charged
	 * on the financed amount and then included in it, so the cost of financing is computed on a
	 * price that already holds tax.
	 */
	private void setPriceDetailsIfTaxRebateAppliedFinance(TableLayout tbl_price) {

		try{
 		float rebateDiscountTotal = getRebateDiscountTotal();

		int iCheckIsDisplayCashDiscInProposal = ESMUtils.checkIsDisplayCashDiscInProposal(ESMProposalInvoice.this,getProposalID());

		// Without financing, or when only the cash price is to be shown (setting 0), the cash-only
		// layout in the else branch is used.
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
				subTotal = list_price;

 				if(IsApplyTaxESM==1) {

					createTableRowPrice(tbl_price, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");

					try {
						Bundle bundle = ESMUtils.getProposalSalesTax(ESMProposalInvoice.this,getProposalID());
						int SalesTaxPID = bundle.getInt("SalesTaxPID");
						TaxRate = bundle.getFloat("SalesTaxRate");
						// A null description from the bundle would make the isEmpty check below
						// throw, which the outer catch absorbs, leaving the table partly built.
						SalesTaxDesc = bundle.getString("SalesTaxDesc");
						if(SalesTaxPID > 0) {
							// taxAmount is only set when a tax profile id is present; otherwise it
							// keeps its earlier value, 0 at start.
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

					// Tax is folded into list_price, so the financed price and cost of financing
					// below include tax.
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

				// Rounding happens after tax is added, so the financed price and the cost derived
				// from it use the rounded total.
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


				// Added last but at index 0, so it appears above the Sub Total and tax rows
				// already added.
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

			float dRebate = getDataRebate(tbl_price,true);
			float dDiscount = getDataDiscount(tbl_price,true);

			float rebateDiscount = dRebate+dDiscount;
			// With no rebates or discounts the List Price row is added only when tax applies, in
			// the tax block below, so a plain sale shows just Cash Price.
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
						// Tax is computed on the price after rebates and discounts, already
						// rounded by formatPriceRound.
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

			// Rounding is applied once, to the final tax-inclusive cash price.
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


}
