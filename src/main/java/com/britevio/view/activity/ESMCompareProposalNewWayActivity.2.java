package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.ppp.interfaces.SimpleCallback;

public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

	String TAG = "ESMCreateProposal";
	String proposalID;
	int isFinanceApplicable_ = 0;
	int IsAccept = 0;
	LinearLayout btm_container;
	Button btCreateNewOption;
	JSONArray mainOuterjArrayIncentive;
	float listPrice;
	int numPriceTags;
	int isPropOrTemp = 0;

	/**
	 * Builds one JSON object per option of proposalID from the local database. Each object holds
	 * the computed list price, equipment, features, discounts, rebates, included materials and
	 * incentives. The objects are passed to the view builders, and returnVal is returned
	 * unchanged.
	 */
	private float setPriceTag(float returnVal) {
		int optionCount = ESMUtils.getOptionCount(ESMCompareProposalNewWayActivity.this, proposalID);
		// The bottom bar is shown only for proposals, not templates, and only when at least one
		// option exists. It is also hidden when the proposal is accepted. The create-new-option
		// button appears only when there are more than two options.
		if (optionCount > 0 && isPropOrTemp == 0) {

			if (IsAccept == 0)
				btm_container.setVisibility(View.VISIBLE);
			if (optionCount > 2)
				btCreateNewOption.setVisibility(View.VISIBLE);

		} else {
			btm_container.setVisibility(View.GONE);
		}
		// listPrice is reset before the query. If the proposal has no options, the field stays 0
		// after this method.
		listPrice = 0;
		SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
				null);

		Cursor cursorProposalMaster = db
				.rawQuery(
						"SELECT master.ApplyMarginToInstalCost,option.OptionID,option.OptionPID,option.IsPriceOverrided,option.ListPrice,option.CashDiscount,option.CashPrice,option.ProposalNumber, option.ProposalTitle, option.BrandID, option.ModelID, option.SEEROrAFU, option.Package, option.StarRate, option.IsSelected, CASE WHEN option.FinanceTerm IS NULL THEN '' ELSE option.FinanceTerm END AS FinanceTerm, option.FinanceMthlyPaymtCalc As FinancingFactor, option.FinanceDealerCost As FinancingCost, option.ModelNameNew AS ModelName, option.IsSysOrEquipment,option.IsSpecific,option.FinanceType FROM esm_proposal_master AS master JOIN esm_proposal_options AS option ON option.ProposalID = master.ProposalID WHERE master.ProposalID = ? ORDER BY option.StarRate DESC",
						new String[] { proposalID });
		JSONArray proposalArray = new JSONArray();
		Log.i(TAG, "cursorProposalMaster-" + cursorProposalMaster.getCount());
		while (cursorProposalMaster.moveToNext()) {
			// listPrice is reset for every option, because it accumulates the prices of one
			// option's equipment. The value written to ExpandMenu1PriceList is the sum for that
			// option only.
			listPrice = 0;
			JSONObject jProposalList = new JSONObject();
			String equipmentOptionID = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("OptionID"));
			String packageNumber = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalNumber"));
			String packageName = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("Package"));
			if (packageName == null)
				packageName = "";

			String proposalName = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("ProposalTitle"));
			String starRate = "" + cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("StarRate"));
			double FinancingCost = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingCost"));
			double FinancingFactor = cursorProposalMaster.getDouble(cursorProposalMaster.getColumnIndex("FinancingFactor"));
			int financeType = cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("FinanceType"));
			String isSelected = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSelected"));
			String isSpecific = cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSpecific"));
			int applyMarginToInstnCost = cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("ApplyMarginToInstalCost"));

			jProposalList.put("optionID", equipmentOptionID);
			jProposalList.put("OptionPID", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("OptionPID")));
			jProposalList.put("isSelected", isSelected);
			jProposalList.put("IsSpecific", isSpecific);
			jProposalList.put("IsSysOrEquipment", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSysOrEquipment")));

			jProposalList.put("ProposalNumber", packageNumber);
			jProposalList.put("IsPriceOverrided", cursorProposalMaster.getInt(cursorProposalMaster.getColumnIndex("IsPriceOverrided")));
			jProposalList.put("ListPriceOverRided", cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("ListPrice")));
			jProposalList.put("CashDiscountOverRided", cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("CashDiscount")));
			jProposalList.put("CashPriceOverRided", cursorProposalMaster.getFloat(cursorProposalMaster.getColumnIndex("CashPrice")));

			JSONArray equipmentDetailsArray = new JSONArray();
			JSONArray expand3array = new JSONArray();
			Cursor innerCursor = db.rawQuery("SELECT * FROM esm_proposal_equipment WHERE ProposalOptionID =?", new String[] { equipmentOptionID });
			while (innerCursor.moveToNext()) {

				String equipmentPicture = innerCursor.getString(innerCursor.getColumnIndex("EquipmentPicture"));
				String warranty = innerCursor.getString(innerCursor.getColumnIndex("Warranty"));
				String accreditation = innerCursor.getString(innerCursor.getColumnIndex("Accreditations"));
				String model_name = innerCursor.getString(innerCursor.getColumnIndex("SeriesName"));
				String model_name_main = innerCursor.getString(innerCursor.getColumnIndex("SeriesName"));
				String equipmentDESC = innerCursor.getString(innerCursor.getColumnIndex("EquipmentDesc"));
				String features = innerCursor.getString(innerCursor.getColumnIndex("Features"));
				String isRepairTaskIncluded = innerCursor.getString(innerCursor.getColumnIndex("IsRepairTaskIncluded"));
				String technicalDesc = innerCursor.getString(innerCursor.getColumnIndex("TechnicalDesc"));
				if (technicalDesc == null)
					technicalDesc = "";
				String brandID = innerCursor.getString(innerCursor.getColumnIndex("BrandID"));
				String capacityHigh = innerCursor.getString(innerCursor.getColumnIndex("CapacityHigh"));
				String IsSysOrEquipment = innerCursor.getString(innerCursor.getColumnIndex("IsSysOrEquipment"));
				String isSpecific_ = innerCursor.getString(innerCursor.getColumnIndex("IsSpecific"));
				// A missing or empty brand is sent on as "0" rather than null or "".
				if (brandID == null || brandID.isEmpty()) {
					brandID = "0";
				}

				if (equipmentPicture == null)
					equipmentPicture = "";

				// These keys are written on the option object once per equipment row, so after the
				// loop they hold the values of the last equipment read. The per-equipment values
				// are kept separately in equipmentDetailsArray.
				jProposalList.put("ImageUrl", equipmentPicture);
				jProposalList.put("IsRepairTaskIncluded", isRepairTaskIncluded);
				// A literal "null" string stored in the column is treated the same as a SQL NULL.
				if (accreditation == null || accreditation.equals("null")) {
					accreditation = "";
				}
				jProposalList.put("Accreditation", accreditation);
				jProposalList.put("Description1", "");
				jProposalList.put("Description2Main", model_name_main);
				jProposalList.put("Warranty", warranty);

				JSONObject equipDataObj = new JSONObject();
				equipDataObj.put("EquipUUID", innerCursor.getString(innerCursor.getColumnIndex("PropEqID")));// equipment id

				equipDataObj.put("ImageUrl", equipmentPicture);
				equipDataObj.put("Description2Main", model_name_main);
				equipDataObj.put("equipmentDESC", equipmentDESC);
				equipDataObj.put("IsRepairTaskIncluded", isRepairTaskIncluded);
				equipDataObj.put("BrandID", brandID);
				equipDataObj.put("CapacityHigh", capacityHigh);
				equipDataObj.put("IsSysOrEquipment", IsSysOrEquipment);
				equipDataObj.put("TechnicalDesc", technicalDesc);
				equipDataObj.put("IsSpecific", isSpecific_);

				equipDataObj.put("Accreditation", accreditation);
				equipmentDetailsArray.put(equipDataObj);

				JSONObject expand3SubObject = new JSONObject();
				expand3SubObject.put("FeaturesHead", model_name);
				Log.i(TAG, features);
				if (!features.equals(""))
					expand3SubObject.put("ExpandMenu3FeaturesList", features);
				else
					expand3SubObject.put("ExpandMenu3FeaturesList", "");
				expand3SubObject.put("ExpandMenu3IsRepairTaskIncluded", isRepairTaskIncluded);
				expand3array.put(expand3SubObject);
			}
			innerCursor.close();
			// Each row of this query is one equipment of the option, because of the GROUP BY on
			// PropEqID. EquipMaterialAmount is the equipment cost plus the cost of the materials
			// and add-ons with IsCostOrPrice = 0. NonMarkupMaterialPrice sums the same sources,
			// but only those with IsCostOrPrice = 1. Declined items are zero in both. Add-ons
			// whose MaterialID already appears as an undeclined material of the option are left
			// out, so they are not counted twice. The bind arguments must stay in the same order
			// as the placeholders: three for each add-on subquery, then the proposal and the
			// option for the outer WHERE.
			Cursor cursorEqupmentPrice = db
					.rawQuery(
							"SELECT options.InstGroupBaseRatePerHour as hourlyRate,  options.ESMSalesTaxRate  as ESMSalesTaxRate, options.WarrantyReserveRate as WarrantyReserveRate, options.ListPriceMarkupPer  as ListPriceMarkupPer, (equipment.NoOfPeopleNeeded * equipment.NoOfHrsNeeded) AS total_crew_hours, equipment.EqInstallerType as EqInstallerType, equipment.SubLaborCost as SubLaborCost, equipment.GrossMarginPer as GrossMarginPer, equipment.IsRepairTaskIncluded as IsRepairTaskIncluded, options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor, equipment.RepairTaskQty, (equipment.Cost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END +  (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END  FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials  WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS EquipMaterialAmount,  (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END + (SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END  FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials  WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ))  AS NonMarkupMaterialPrice FROM esm_proposal_options AS options JOIN esm_proposal_equipment as equipment ON options.OptionID=equipment.ProposalOptionID LEFT JOIN esm_proposal_materials AS material ON material.PropEqID = equipment.PropEqID WHERE options.ProposalID = ? and options.OptionID = ? GROUP BY equipment.PropEqID",
							new String[] { equipmentOptionID, proposalID, equipmentOptionID, equipmentOptionID, proposalID, equipmentOptionID, proposalID, equipmentOptionID });

			while (cursorEqupmentPrice.moveToNext()) {
				float EquipMaterialAmount = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("EquipMaterialAmount"));
				float total_crew_hours = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("total_crew_hours"));
				float hourlyRate = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("hourlyRate"));
				int equipInstallerType = cursorEqupmentPrice.getInt(cursorEqupmentPrice.getColumnIndex("EqInstallerType"));
				float subLaborCost = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("SubLaborCost"));
				// Installer type 0 replaces the stored subcontract labour cost with the in-house
				// cost, which is the group hourly rate times people times hours. Any other type
				// keeps SubLaborCost as stored.
				if (equipInstallerType == 0)
					subLaborCost = (hourlyRate * total_crew_hours);
				float TaxRate = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("ESMSalesTaxRate"));
				float WarrantyReserveRate = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("WarrantyReserveRate"));
				float ListPriceMarkupPer = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("ListPriceMarkupPer"));
				float GrossMarginPer = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("GrossMarginPer"));
				float NonMarkupMaterialPrice = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("NonMarkupMaterialPrice"));
				int isRepairTaskIncluded_repairOnly = cursorEqupmentPrice.getInt(cursorEqupmentPrice.getColumnIndex("IsRepairTaskIncluded"));
				float repairTaskQty = cursorEqupmentPrice.getFloat(cursorEqupmentPrice.getColumnIndex("RepairTaskQty"));
				// A repair-task equipment skips tax, margin, reserve and markup entirely. Its
				// price is just the material amount times the repair quantity, rounded.
				if (isRepairTaskIncluded_repairOnly == 1) {
					jProposalList.put("FinancingCost", FinancingCost);
					jProposalList.put("FinanceFactor", FinancingFactor);
					jProposalList.put("FinanceType", financeType);
					listPrice += ESMUtils.formatPriceRound("" + (EquipMaterialAmount * repairTaskQty));
				} else {
					// cost plus tax, then gross margin, warranty reserve and list price markup
					float EquTax = EquipMaterialAmount + (EquipMaterialAmount * TaxRate) / 100;
					// When the master flag is 1, labour is added before the margin step, so the
					// margin, reserve and markup all apply to it. When the flag is 0, labour is
					// added after the margin step, so only the reserve and markup apply.
					if (applyMarginToInstnCost == 1)
						EquTax = EquTax + subLaborCost;
					// Gross margin is applied as a share of the selling price, not as a markup on
					// cost, so the cost is divided by (1 - margin). With a taxed cost of 1080 and
					// a 40 percent margin this gives 1080 / 0.6 = 1800. NonMarkupMaterialPrice is
					// added after the division, so those items never carry margin. A
					// GrossMarginPer of 100 divides by zero and gives an infinite price.
					float MarginPlus = EquTax / (1 - (GrossMarginPer / 100)) + NonMarkupMaterialPrice;
					if (applyMarginToInstnCost == 0)
						MarginPlus = MarginPlus + subLaborCost;
					// Warranty reserve is also applied as a share of the price. Continuing the
					// example, 1800 / (1 - 2/100) = 1836.73.
					float WarrentReserve = MarginPlus / (1 - (WarrantyReserveRate / 100));
					// List price markup uses the same divide-by-complement rule. With 10 percent,
					// 1836.73 / 0.9 = 2040.82, which is then rounded and added to the option's
					// running listPrice.
					float MarkupPlus = (WarrentReserve / (1 - (ListPriceMarkupPer / 100)));
					jProposalList.put("FinancingCost", FinancingCost);
					jProposalList.put("FinanceFactor", FinancingFactor);
					jProposalList.put("FinanceType", financeType);
					float temp = ESMUtils.formatPriceRound("" + MarkupPlus);
					listPrice += temp;
					Log.i("tracer", "listPrice-" + listPrice);
				}

			}
			cursorEqupmentPrice.close();
			// The LEFT JOIN yields one row even for an option without equipment. In that case the
			// equipment columns are empty or null.
			Cursor cursorEqupmentPriceList = db.rawQuery(
					"SELECT CASE WHEN equipment.SeriesName IS NULL THEN '' ELSE equipment.SeriesName END AS SeriesName,CASE WHEN equipment.ModelName IS NULL THEN '' ELSE equipment.ModelName END AS ModelName,CASE WHEN equipment.Warranty IS NULL THEN '' ELSE equipment.Warranty END AS Warranty, CASE WHEN equipment.Features IS NULL THEN '' ELSE equipment.Features END AS Features, CASE WHEN equipment.SysOrEquipmentName IS NULL THEN '' ELSE equipment.SysOrEquipmentName END AS SysOrEquipmentName, equipment.IsSysOrEquipment, equipment.IsRepairTaskIncluded, equipment.EquipmentDesc,options.SysOrEquipmentTypeID, equipment.EquipmentTypeID, CASE WHEN equipment.CompEquipmentTypes IS NULL THEN '' ELSE equipment.CompEquipmentTypes END AS CompEquipmentTypes, CASE WHEN equipment.Warranty IS NULL THEN '' ELSE equipment.Warranty END AS Warranty, options.FinanceInterestRate, options.FinanceDealerCost, equipment.AHRINo AS AHRICertRefNo, CASE WHEN equipment.ModelNumber IS NULL THEN '' ELSE equipment.ModelNumber END AS ModelNo, equipment.EquipmentTypeName,equipment.IsSpecific,equipment.SeriesID,equipment.TechnicalDesc FROM esm_proposal_options AS options  LEFT JOIN esm_proposal_equipment AS equipment ON equipment.ProposalOptionID = options.OptionID WHERE options.ProposalID = ? AND options.OptionID = ?",
					new String[] { proposalID, equipmentOptionID });
			JSONArray subOptionJarray = new JSONArray();
			Log.i(TAG, "cursorEqupmentPriceList-" + cursorEqupmentPriceList.getCount());
			while (cursorEqupmentPriceList.moveToNext()) {
				mainOuterjArrayIncentive = new JSONArray();
				JSONObject subOptionJObj = new JSONObject();
				subOptionJObj.put("ExpandMenu2EquipmentType", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("EquipmentTypeName")));
				int isSystem = cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("IsSysOrEquipment"));
				// A system row shows its series name, while a single equipment shows its model
				// name.
				if (isSystem == 1)
					subOptionJObj.put("ExpandMenu2EquipmentModelName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SeriesName")));
				else
					subOptionJObj.put("ExpandMenu2EquipmentModelName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelName")));
				subOptionJObj.put("ExpandMenu2EquipmentModelNo", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("ModelNo")));
				subOptionJObj.put("ExpandMenu2CompEquipmentTypes", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("CompEquipmentTypes")));
				subOptionJObj.put("ExpandMenu2SysOrEquipmentName", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentName")));
				subOptionJObj.put("ExpandMenu2IsSysOrEquipment", cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("IsSysOrEquipment")));
				subOptionJObj.put("ExpandMenu2IsRepairTaskIncluded", cursorEqupmentPriceList.getInt(cursorEqupmentPriceList.getColumnIndex("IsRepairTaskIncluded")));

				subOptionJObj.put("ExpandMenu2EquipmentDesc", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("EquipmentDesc")));

				subOptionJObj.put("ExpandMenu2Warranty", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("Warranty")));
				subOptionJObj.put("IsSpecific", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("IsSpecific")));
				subOptionJObj.put("SeriesID", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SeriesID")));
				subOptionJObj.put("TechnicalDesc", cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("TechnicalDesc")));

				subOptionJarray.put(subOptionJObj);

				String sysOrEquipmentTypeId = cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("SysOrEquipmentTypeID"));
				String equipmentTypeName = cursorEqupmentPriceList.getString(cursorEqupmentPriceList.getColumnIndex("EquipmentTypeName"));
				// Only incentives whose expiry date is today or later are listed. isSelected is 1
				// when this proposal has a matching esm_proposal_incentives row. The query depends
				// only on proposalID, so it returns the same set for every equipment row.
				Cursor cursorIncentives = db
						.rawQuery(
								"SELECT incentive.ID, incentive.IncentiveName,incentive.IncentiveExpDate, incentive.IncentiveValue, incentive.EquipmentTypeID, CASE WHEN  (incentive.EquipmentTypeID != 0) THEN 'equip' ELSE 'common' END AS incentiveType, CASE WHEN (propIncentive.IncentivePID IS NULL) THEN 0 ELSE 1 END AS isSelected FROM esm_incentives AS incentive LEFT JOIN esm_proposal_incentives AS propIncentive ON (incentive.ID = propIncentive.IncentivePID AND  propIncentive.ProposalID = ?) WHERE date(incentive.IncentiveExpDate) >=date('now')", new String[] { proposalID });
				JSONArray jarrayIncentivecomp = new JSONArray();

				while (cursorIncentives.moveToNext()) {
					JSONObject jobjIncentivecompchild = new JSONObject();

					jobjIncentivecompchild.put("IncentiveID", cursorIncentives.getString(cursorIncentives.getColumnIndex("ID")));
					jobjIncentivecompchild.put("IncentiveName", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveName")));
					jobjIncentivecompchild.put("IncentiveExpDate", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveExpDate")));
					jobjIncentivecompchild.put("EquipmentTypeID", cursorIncentives.getString(cursorIncentives.getColumnIndex("EquipmentTypeID")));
					jobjIncentivecompchild.put("isSelected", cursorIncentives.getString(cursorIncentives.getColumnIndex("isSelected")));
					jobjIncentivecompchild.put("EquipmentTypeName", equipmentTypeName);
					jobjIncentivecompchild.put("IncentiveValue", cursorIncentives.getString(cursorIncentives.getColumnIndex("IncentiveValue")));
					jarrayIncentivecomp.put(jobjIncentivecompchild);
				}
				mainOuterjArrayIncentive.put(jarrayIncentivecomp);
				cursorIncentives.close();

				Log.i("check", "equipmentTypeID: " + sysOrEquipmentTypeId + " proposalID: " + proposalID);

			}
			cursorEqupmentPriceList.close();

			jProposalList.put("Equipment", subOptionJarray);
			jProposalList.put("Features", expand3array);
			jProposalList.put("EquipmentDetails", equipmentDetailsArray);
			float totalAmount = 0;
			// just discount
			String sql1 = "SELECT PropDiscID,DiscType, DiscDesc,IsDeclined, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount FROM esm_proposal_option_discount WHERE OptionID= ?";
			Cursor mCursor1 = db.rawQuery(sql1, new String[] { equipmentOptionID });
			JSONArray outerArray1 = new JSONArray();
			while (mCursor1.moveToNext()) {
				JSONObject jCustPref1 = new JSONObject();
				jCustPref1.put("DiscType", mCursor1.getString(mCursor1.getColumnIndex("DiscType")));
				jCustPref1.put("DiscDesc", mCursor1.getString(mCursor1.getColumnIndex("DiscDesc")));
				jCustPref1.put("PropDiscID", mCursor1.getString(mCursor1.getColumnIndex("PropDiscID")));
				jCustPref1.put("DiscAmount", mCursor1.getFloat(mCursor1.getColumnIndex("DiscAmount")) + "");
				jCustPref1.put("IsDeclined", mCursor1.getString(mCursor1.getColumnIndex("IsDeclined")));
				totalAmount += mCursor1.getFloat(mCursor1.getColumnIndex("DiscAmount"));
				outerArray1.put(jCustPref1);
			}
			mCursor1.close();
			jProposalList.put("Discounts", outerArray1);

			// just rebates
			Cursor mCursor2 = db
					.rawQuery(
							"SELECT PropRebateID,RebateName,IsDeclined, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount FROM esm_proposal_option_rebate WHERE ProposalOptionID = ? AND ProposalID = ?",
							new String[] { equipmentOptionID, proposalID });
			JSONArray outerArray2 = new JSONArray();
			float totalRebate = 0;
			while (mCursor2.moveToNext()) {
				JSONObject jCustPref2 = new JSONObject();
				jCustPref2.put("RebateName", mCursor2.getString(mCursor2.getColumnIndex("RebateName")));
				jCustPref2.put("PropRebateID", mCursor2.getString(mCursor2.getColumnIndex("PropRebateID")));
				jCustPref2.put("RebateDiscAmount", mCursor2.getFloat(mCursor2.getColumnIndex("RebateDiscAmount")) + "");
				jCustPref2.put("IsDeclined", mCursor2.getString(mCursor2.getColumnIndex("IsDeclined")));
				outerArray2.put(jCustPref2);
				totalRebate += mCursor2.getFloat(mCursor2.getColumnIndex("RebateDiscAmount"));
			}
			mCursor2.close();
			jProposalList.put("Rebates", outerArray2);
			float totalDiscounts = totalAmount + totalRebate;
			// The flag is false only when the discounts and rebates add up to exactly zero.
			// Declined entries are still included in both totals.
			if (totalDiscounts == 0) {
				jProposalList.put("IsDiscountRebate", false);
				jProposalList.put("TotalDiscounts", totalDiscounts);
			} else {
				jProposalList.put("IsDiscountRebate", true);
				jProposalList.put("TotalDiscounts", totalDiscounts);
			}

			jProposalList.put("Title", packageName);
			jProposalList.put("ProposalName", proposalName);
			jProposalList.put("Rating", starRate);
			jProposalList.put("Description2Sub", " " + "Ton");
			jProposalList.put("ExpandMenu1Title", "Price");
			jProposalList.put("ExpandMenu1Icon", R.drawable.esm_pricetag_dollar);
			jProposalList.put("ExpandMenu1PriceList", listPrice);
			jProposalList.put("ExpandMenu2Title", "Summary");
			jProposalList.put("ExpandMenu2Icon", R.drawable.esm_pricetag_equipment_summary);
			jProposalList.put("ExpandMenu3Title", "Features");
			jProposalList.put("ExpandMenu3Icon", R.drawable.esm_pricetag_features);
			jProposalList.put("ExpandMenu4Title", "What's included");
			jProposalList.put("ExpandMenu4Icon", R.drawable.esm_pricetag_included);
			jProposalList.put("optionID", equipmentOptionID);
			jProposalList.put("currentEquipmentId", "");
			jProposalList.put("BrandID", "");

			// what's included: material groups of each equipment plus customer add-ons
			Cursor cursorIncludedEquipment = getDB()
					.rawQuery(
							"SELECT PropEqID,SeriesName,ModelNumber,IsRepairTaskIncluded,RepairTaskQty FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?",
							new String[] { equipmentOptionID, proposalID });
			JSONArray whatIsIncludedArray = new JSONArray();
			while (cursorIncludedEquipment.moveToNext() && cursorIncludedEquipment.getCount() > 0) {
				String propEqID = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("PropEqID"));
				String seriesName = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("SeriesName"));
				String modelNumber = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("ModelNumber"));
				int isRepairTask = cursorIncludedEquipment.getInt(cursorIncludedEquipment.getColumnIndex("IsRepairTaskIncluded"));
				String repairQty = cursorIncludedEquipment.getString(cursorIncludedEquipment.getColumnIndex("RepairTaskQty"));
				// The first half of the query builds one row per material group of this equipment.
				// Names, IDs and declined flags are joined with '|' in the same order, so position
				// i of each list refers to the same material. Materials flagged IsAddedNew go into
				// the group 'Miscellaneous'. A quantity other than 1 is appended as " (n)". An
				// OrderNo of -1 sorts last, as 100. The UNION ALL half adds one 'Customer
				// Preferences' row holding all add-ons of the option. Add-ons that are undeclined
				// are left out of the material groups, so they appear only under Customer
				// Preferences.
				Cursor cursorMaterials = db
						.rawQuery(
								"SELECT * FROM (SELECT '0' AS IsAddOn, GROUP_CONCAT(tblMaterialWithoutDuplicates.Names,'|') AS Names, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames,'|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs,'|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined,'|') AS IsDeclined FROM (SELECT CASE WHEN (SUM(Quantity)) = 1 THEN MaterialName ELSE MaterialName || ' ('|| SUM(Quantity)||')' END AS MaterialNames, MaterialName AS Names, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous'  ELSE MaterialGroupName END AS MaterialGroupName, IsDeclined, MaterialGroupID, CASE WHEN OrderNo = -1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE PropEqID = ? AND MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) GROUP BY MaterialGroupID,MaterialID,MaterialName ORDER BY MaterialName COLLATE NOCASE) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo) AS orderedMaterial UNION ALL SELECT '1' AS IsAddOn, GROUP_CONCAT(MaterialName, '|') AS Names, GROUP_CONCAT(CASE WHEN ( Qty) = 1 THEN MaterialName ELSE MaterialName || ' ('|| (Qty)||')' END, '|') AS MaterialNames, GROUP_CONCAT(MaterialID, '|') AS MaterialIDs, 'Customer Preferences' AS MaterialGroupName, '0' AS MaterialGroupID, GROUP_CONCAT(IsDeclined,'|') AS IsDeclined FROM esm_proposal_add_ons WHERE ProposalID = ? AND OptionID = ?  AND MaterialID != 0 GROUP BY ProposalID",
								new String[] { propEqID, proposalID, equipmentOptionID, proposalID, equipmentOptionID });
				// the equipment name is shown only on its first row
				boolean isFirstRow = true;
				while (cursorMaterials.moveToNext()) {
					JSONObject includedObj = new JSONObject();
					// Only the first row for each equipment is flagged to show the equipment name.
					// Later group rows for the same equipment are flagged 0.
					if (isFirstRow) {
						includedObj.put("isDisplayEquipmentName", 1);
						isFirstRow = false;
					} else {
						includedObj.put("isDisplayEquipmentName", 0);
					}
					if (isRepairTask == 1)
						includedObj.put("ExpandMenu4SeriesNameModelNumber", seriesName + " " + modelNumber + " (" + repairQty + ")");
					else
						includedObj.put("ExpandMenu4SeriesNameModelNumber", seriesName + " " + modelNumber);
					includedObj.put("ExpandMenu4SubTitle", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialGroupName")));
					includedObj.put("ExpandMenu4SubIncluded", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialNames")));
					includedObj.put("ExpandMenu4MaterialIDs", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialIDs")));
					includedObj.put("ExpandMenu4IsDeclined", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsDeclined")));
					if (cursorMaterials.isNull(cursorMaterials.getColumnIndex("Names")))
						includedObj.put("ExpandMenu4MatNameReference", "");
					else
						includedObj.put("ExpandMenu4MatNameReference", cursorMaterials.getString(cursorMaterials.getColumnIndex("Names")));
					includedObj.put("ExpandMenu4IsAddOn", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsAddOn")));
					includedObj.put("IsRepairTaskIncluded", isRepairTask);
					whatIsIncludedArray.put(includedObj);
				}
				// A repair-task equipment with no materials and no add-ons would otherwise produce
				// no row. It still gets a single header row with its quantity and empty material
				// fields.
				if (isRepairTask == 1 && cursorMaterials.getCount() == 0) {
					JSONObject includedObj = new JSONObject();
					includedObj.put("isDisplayEquipmentName", 1);
					includedObj.put("ExpandMenu4SeriesNameModelNumber", seriesName + " " + modelNumber + " (" + repairQty + ")");
					includedObj.put("ExpandMenu4SubTitle", "");
					includedObj.put("ExpandMenu4SubIncluded", "");
					includedObj.put("ExpandMenu4MaterialIDs", "");
					includedObj.put("ExpandMenu4IsDeclined", "");
					includedObj.put("ExpandMenu4MatNameReference", "");
					includedObj.put("ExpandMenu4IsAddOn", "");
					includedObj.put("IsRepairTaskIncluded", isRepairTask);
					whatIsIncludedArray.put(includedObj);
				}
				cursorMaterials.close();
			}
			cursorIncludedEquipment.close();
			Log.i("trace", whatIsIncludedArray.toString());
			jProposalList.put("Whatisincluded", whatIsIncludedArray);

			Cursor cursorPropIncentives = db.rawQuery("SELECT IncentiveName, IncentiveValue FROM esm_proposal_incentives WHERE ProposalID = ?",
					new String[] { proposalID });
			JSONArray incentivesArray = new JSONArray();
			while (cursorPropIncentives.moveToNext()) {
				JSONObject incentiveObj = new JSONObject();
				incentiveObj.put("IncentiveName", cursorPropIncentives.getString(cursorPropIncentives.getColumnIndex("IncentiveName")));
				incentiveObj.put("IncentiveValue", cursorPropIncentives.getString(cursorPropIncentives.getColumnIndex("IncentiveValue")));
				incentivesArray.put(incentiveObj);
			}
			cursorPropIncentives.close();
			jProposalList.put("Incentives", incentivesArray);
			proposalArray.put(jProposalList);
		}

		cursorProposalMaster.close();
		// Each rendering step below receives the same array, with one entry per option, ordered by
		// StarRate from highest to lowest. The email menu is built only for proposals, not
		// templates.
		numPriceTags = proposalArray.length();
		setPricetagHead(proposalArray);
		setPriceTagDescription(proposalArray);
		setImage(proposalArray);
		setExpandMenuPrice(proposalArray);
		setDescription3(proposalArray, isFinanceApplicable_);
		setExpandMenuEquipmentSummary(proposalArray);
		setExpandMenuFeatures(proposalArray);
		setExpandMenuIncluded(proposalArray);
		if (isPropOrTemp == 0)
			setExpandMenuEmail(proposalArray);
		refreshView(proposalArray);

		return returnVal;
	}

}
