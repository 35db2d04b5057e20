package com.britevio.view.activity;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TableRow;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.esmdialog.EditFinanceCompanyDialog;

/**
 * Screen for comparing proposal price tags; each expandable row records in refresh_state which
 * section was last opened, and IsAccept == 1 switches off editing and underlined links.
 */
public class ESMCompareProposalNewWayActivity extends Activity implements OnClickListener, SimpleCallback<Integer, String, Object> {
	LayoutInflater inflater;
	String proposalID;
	int IsAccept = 0;
	private REFRESH_POSITION refresh_state = REFRESH_POSITION.EMPTY;
	
	public enum REFRESH_POSITION{
		WHATS_INCLUDED,
		EQUIPMENT_SUMMARY,
		FINANCE_EDIT,
		DISCOUNT,
		FEATURES,
		EMPTY
	}

/**
 * Rebuilds the description row with one column per price-tag entry; an empty array leaves the row
 * empty. Any failure outside the text block stops the loop, keeping the columns already added.
 */
private void setDescription3(final JSONArray arrPriceTag, int isFinanceApplicable) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description3);
		row.removeAllViews();
		for (int i = 0; i < arrPriceTag.length(); i++) {
			final JSONObject jsonObjectData = arrPriceTag.getJSONObject(i);
			View view = inflater.inflate(R.layout.esm_crt_prop_pricetag_description3, row, false);
			// The second argument marks the last column, e.g. i == 2 for a three-entry array.
			setPricetagWidth(view, i == arrPriceTag.length() - 1);

			TextViewDrawer priceView = (TextViewDrawer) view.findViewById(R.id.tvPricetagDescr3Price);
			TextViewDrawer pricePerView = (TextViewDrawer) view.findViewById(R.id.tvPricetagDescr3PricePer);
			TextViewDrawer descrView = (TextViewDrawer) view.findViewById(R.id.tvPricetagDescr3Descr);
			final ImageView editIcon = (ImageView) view.findViewById(R.id.imgOptionFinanceEdit);
			// A missing description key leaves the remaining fields of this column blank instead
			// of dropping the column or stopping the loop.
			try {
				priceView.setText(jsonObjectData.getString("Description3Price"));
				pricePerView.setText(jsonObjectData.getString("Description3PricePer"));
				descrView.setText(jsonObjectData.getString("Description3Description"));
			} catch (Exception ex) {}
			
			// The edit icon is shown only when finance applies and the proposal's cash-discount
			// display check is nonzero; otherwise it stays INVISIBLE so the column keeps its
			// width.
			if(isFinanceApplicable == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, proposalID) != 0){
				editIcon.setVisibility(View.VISIBLE);
			}else{
				editIcon.setVisibility(View.INVISIBLE);
			}
			
			// This check runs after the finance check so that an accepted proposal always hides
			// the icon, whatever the finance flags say.
			if(IsAccept == 1)
				editIcon.setVisibility(View.INVISIBLE);
			
			editIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// optionID is read at click time, not while the row is built, so a missing key
					// surfaces only when the icon is tapped.
					new EditFinanceCompanyDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, jsonObjectData.getString("optionID"), proposalID).show();
				}
			});
			row.addView(view);
		}
	}
	
	catch (Exception e) {
		e.printStackTrace();
	}
}

private void setExpandMenuPrice(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_price);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row tag is the expanded flag: null means collapsed, "1" means expanded.
				// Tapping toggles between the two.
				if(row.getTag() == null){
					setPricetagPriceExpanded();
					setPriceLabels(arrPriceTag);
					// refresh_state is set only when a section expands; collapsing leaves the last
					// value in place.
					refresh_state = REFRESH_POSITION.DISCOUNT;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		// The listener is attached before the children are rebuilt, so an exception in the loop
		// still leaves the row tappable.
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = (View) view.findViewById(R.id.viewDividerVerical);
		
		titleView.setText(new String(jsonObject.getString("ExpandMenu1Title")));
		// The JSON value is used directly as a drawable resource id, so it must be valid for this
		// build or getDrawable throws and the loop stops.
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu1Icon")));
		// Only the last header carries the arrow and no divider, e.g. with three entries columns 0
		// and 1 show dividers and column 2 shows the arrow.
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			// This cast assumes the row hands LinearLayout.LayoutParams to inflated children,
			// which TableRow does since its params extend them. Setting the margin before addView
			// means it is applied at layout.
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	// Labels are filled once while the header is built and again each time the row expands.
	setPriceLabels(arrPriceTag);
	
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}

private void setExpandMenuEquipmentSummary(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_eqpmnt_summary);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(row.getTag() == null){
					setPricetagEqpmntExpanded(arrPriceTag);
					refresh_state = REFRESH_POSITION.EQUIPMENT_SUMMARY;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		// The result is not kept, but a missing optionID throws here and stops the row from being
		// built past this entry.
		jsonObject.getString("optionID");
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = (View) view.findViewById(R.id.viewDividerVerical);
		String text = new String(jsonObject.getString("ExpandMenu2Title"));
		SpannableString spanString = new SpannableString(text);
		titleView.setText(spanString);
		// Titles are underlined only while the proposal is not accepted. The click listener
		// consumes taps on the title, so they do not reach the row's expand toggle.
		if(IsAccept == 0){
			spanString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			titleView.setText(spanString);
			titleView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
				}
			});
		}
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu2Icon")));
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}

private void setExpandMenuFeatures(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_features);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(row.getTag() == null){
					setPricetagFeaturesExpanded(arrPriceTag);
					refresh_state = REFRESH_POSITION.FEATURES;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = (View) view.findViewById(R.id.viewDividerVerical);
		
		titleView.setText(new String(jsonObject.getString("ExpandMenu3Title")));
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu3Icon")));
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}

private void setExpandMenuIncluded(final JSONArray arrPriceTag) {
	try {
		final TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_included);
		row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(row.getTag() == null){
					setPricetagIncludedExpanded(arrPriceTag);
					refresh_state = REFRESH_POSITION.WHATS_INCLUDED;
					row.setTag("1");
				}else{
					row.setTag(null);
					collapseExpandedView();
				}
			}
		});
		
		row.removeAllViews();
	for (int i = 0; i < arrPriceTag.length(); i++) {
		final JSONObject jsonObject = arrPriceTag.getJSONObject(i);
		jsonObject.getString("optionID");
		View view = inflater.inflate(R.layout.esm_crt_pricetag_expnd_head, row, false);
		
		TextViewDrawer titleView = (TextViewDrawer) view.findViewById(R.id.tvExpandTitle);
		ImageView iconView = (ImageView) view.findViewById(R.id.imgExpndIcon);
		ImageView arrowView = (ImageView) view.findViewById(R.id.imgExpndImg);
		View devider = (View) view.findViewById(R.id.viewDividerVerical);
		final String text = new String(jsonObject.getString("ExpandMenu4Title"));
		titleView.setText(text);
		// Here the plain text is set first and replaced by the underlined span only when the
		// proposal is not accepted.
		if(IsAccept == 0){
			SpannableString spanString = new SpannableString(text);
			spanString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		     
			titleView.setText(spanString);
			titleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		iconView.setImageDrawable(getResources().getDrawable(jsonObject.getInt("ExpandMenu4Icon")));
		if(i < arrPriceTag.length() - 1){
			arrowView.setVisibility(View.INVISIBLE);
			devider.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			devider.setVisibility(View.INVISIBLE);
			
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_expand_row_margin_right);
		}
		
		row.addView(view);
	}
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}
}
