package com.britevio.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.britevio.p3phoneapp.JSONObject.JSONArray;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ESMCompareProposalNewWayActivity extends Activity
        implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    LayoutInflater inflater;

    int DisplayEquipmentsAsListInProp = 0;

    /**
     * Rebuilds the three price-tag rows (image, description 1, description 2) with one column per
     * entry of arrPriceTag. Each entry must hold an "EquipmentDetails" array. An entry shows as a
     * single card with prev/next paging when it has exactly one equipment or list display is off.
     * Otherwise it shows as a vertical list of all its equipment.
     */
    private void setImage(final JSONArray arrPriceTag) {
        // Any JSON or view error jumps to the catch. The rows then keep only the columns added
        // before the failure.
        try {
            TableRow row_image = (TableRow) findViewById(R.id.row_crt_prop_pricetag_image);
            // The rows are cleared first so repeated calls replace the columns instead of
            // appending to them.
            row_image.removeAllViews();

            TableRow row_desc1 = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description1);
            row_desc1.removeAllViews();

            TableRow row_desc2 = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description2);
            row_desc2.removeAllViews();

            NestedScrollView nestedScrollView=(NestedScrollView)findViewById(R.id.nestedScrollView);
            // This stays true only when list display is on and every entry has at least two
            // equipment, so every column is a list. If any entry has fewer than two, it becomes
            // false and each list column adds blank filler cells to the description rows. That
            // keeps the cell count equal across all three rows.
            boolean isSingleRow=true;
            if(DisplayEquipmentsAsListInProp==1){
                for(int i=0;i<arrPriceTag.length();i++){
                    JSONObject jsonObject=arrPriceTag.getJSONObject(i);
                    JSONArray jsonArrayETL = jsonObject.getJSONArray("EquipmentDetails");
                    if(jsonArrayETL.length()<2){
                        isSingleRow=false;
                    }
                }
            }
            // This is the minimum scroll-view height in pixels used in list mode. It is raised to
            // the tallest measured card column.
            int grandTotalMeasured=300;
            // Becomes 1 once any column is built as a list. Only then is the scroll view given a
            // fixed height after the loop.
            int isListView=0;


            for (int i = 0; i < arrPriceTag.length(); i++) {

                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                JSONArray jsonArrayETL = jsonObject.getJSONArray("EquipmentDetails");

                // With list display off, every entry takes this branch, even one whose
                // "EquipmentDetails" array holds several items.
                if (jsonArrayETL.length() == 1 ||DisplayEquipmentsAsListInProp == 0) {
                    // A card column lets the scroll view wrap its content. A later list column
                    // overrides this after the loop.
                    nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    LinearLayout pricetag_item = (LinearLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_image_new, row_image, false);
                    calculatePriceTagWidth();
                    final LinearLayout viewPagerCountDots = (LinearLayout) pricetag_item.findViewById(R.id.viewPagerCountDots);

                    final ImageView pricetag_item_image = (ImageView) pricetag_item.findViewById(R.id.esm_crt_prop_pricetag_image);
                    final TextViewDrawer pricetag_item_description1 = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1, row_desc1, false);
                    final View pricetag_item_description2 = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, row_desc2, false);
                    final TextViewDrawer pricetag_item_description21 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr21);
                    final TextViewDrawer pricetag_item_description22 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr22);
                    final ImageView prev_btn = (ImageView) pricetag_item.findViewById(R.id.prev);
                    final ImageView next_btn = (ImageView) pricetag_item.findViewById(R.id.next);
                    final JSONObject jsonObjectData = jsonObject;
                    final JSONArray jsonArray = jsonObject.getJSONArray("EquipmentDetails");
                    // With a single equipment there is nothing to page through, so both arrows are
                    // hidden but still take up their space.
                    if (jsonArray.length() == 1) {
                        next_btn.setVisibility(View.INVISIBLE);
                        prev_btn.setVisibility(View.INVISIBLE);
                    }
                    // The dots start on the first equipment, which is also the one shown
                    // initially.
                    setUiPageViewController(viewPagerCountDots, jsonArray, 0);
                    final JSONObject jsonEqDetails = jsonArray.getJSONObject(0);

                    // Both arrows keep the currently shown equipment object as their tag. Its
                    // index is found again by an equals lookup, so the tag must always be an
                    // element of jsonArray.
                    next_btn.setTag(jsonEqDetails);
                    prev_btn.setTag(jsonEqDetails);

                    next_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves forward one step and does nothing at the end. For example,
                            // with 3 equipment and the tag at index 1, index 2 is shown. With the
                            // tag at index 2, nothing changes.
                            int viewpagerSelectedPosition = 0;
                            int lastIndex = jsonArray.length() - 1;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (next_btn.getTag().equals(jsonArray.getJSONObject(i))) {
                                    viewpagerSelectedPosition = i + 1;
                                    if (viewpagerSelectedPosition < lastIndex + 1) {
                                        changeEquipment(pricetag_item_description1, pricetag_item_description21, pricetag_item_description22, pricetag_item_image, jsonArray.getJSONObject(viewpagerSelectedPosition), jsonObjectData);
                                        setUiPageViewController(viewPagerCountDots, jsonArray, viewpagerSelectedPosition);
                                        next_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                        prev_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                    }
                                    break;
                                }
                            }
                        }
                    });

                    prev_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int viewpagerSelectedPosition = 0;
                            // Index 0 is shown first. Stepping back from index 0 then leaves that
                            // view in place, and from index k > 0 it is replaced by k-1. For
                            // example, with the tag at index 2, index 1 ends up shown.
                            changeEquipment(pricetag_item_description1, pricetag_item_description21, pricetag_item_description22, pricetag_item_image, jsonArray.getJSONObject(0), jsonObjectData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (prev_btn.getTag().equals(jsonArray.getJSONObject(i))) {
                                    viewpagerSelectedPosition = i - 1;
                                    if (viewpagerSelectedPosition > -1) {
                                        changeEquipment(pricetag_item_description1, pricetag_item_description21, pricetag_item_description22, pricetag_item_image, jsonArray.getJSONObject(viewpagerSelectedPosition), jsonObjectData);
                                        setUiPageViewController(viewPagerCountDots, jsonArray, viewpagerSelectedPosition);
                                        next_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                        prev_btn.setTag(jsonArray.getJSONObject(viewpagerSelectedPosition));
                                    }
                                    break;
                                }
                            }
                        }
                    });

                    TextViewDrawer forIllustration = (TextViewDrawer) pricetag_item.findViewById(R.id.tv_for_illustration_compare);
                    LinearLayout lytAccreditation = (LinearLayout) pricetag_item.findViewById(R.id.lyt_esm_crt_prop_pricetag_image_accreditation);
                    // The empty check reads the entry's "ImageUrl", while the file path below uses
                    // the first equipment's "ImageUrl".
                    if (jsonObjectData.getString("ImageUrl").isEmpty()) {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        Drawable drawable = getResources().getDrawable(R.drawable.proposal);
                        pricetag_item_image.setImageDrawable(drawable);
                    } else {
                        File imgFile = null;
                        // "IsRepairTaskIncluded" equal to "0" loads from the equipment folder. Any
                        // other value loads from the app's package directory under data/data.
                        if (jsonEqDetails.getString("IsRepairTaskIncluded").equals("0"))
                            imgFile = new File(Utls.getEsmEquipmentPath(this) + jsonEqDetails.getString("ImageUrl"));
                        else
                            imgFile = new File("data/data/" + getApplicationContext().getPackageName() + "/" + jsonEqDetails.getString("ImageUrl"));

                        // A missing file falls back to the default proposal drawable rather than
                        // leaving the image empty.
                        if (imgFile.exists()) {
                            pricetag_item_image.setImageDrawable(BitmapDrawable.createFromPath(imgFile.getPath()));
                        } else {
                            pricetag_item_image.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
                        }
                    }

                    Log.i("ImageUrl", "accreditation tomas-" + jsonObjectData.getString("Accreditation"));
                    // Generic entries, where both flags are "0", show the illustration label and
                    // skip accreditation icons entirely.
                    if (jsonObjectData.getString("IsSysOrEquipment").equals("0") && jsonObjectData.getString("IsSpecific").equals("0")) {
                        forIllustration.setVisibility(View.VISIBLE);
                    } else {
                        forIllustration.setVisibility(View.INVISIBLE);

                        // An empty string hides the accreditation area. Otherwise the value is a
                        // '|'-separated list of file names, split on the literal pipe character.
                        if (jsonObjectData.getString("Accreditation").isEmpty()) {
                            lytAccreditation.setVisibility(View.INVISIBLE);
                            Log.i("ImageUrl", "accArray-INVISIBLE");
                        } else {
                            String[] accArray = jsonObjectData.getString("Accreditation").split("\\|");

                            lytAccreditation.removeAllViews();
                            LinearLayout lytAccreditations = new LinearLayout(getApplicationContext());
                            LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            prms.gravity = Gravity.CENTER_HORIZONTAL;
                            lytAccreditations.setLayoutParams(prms);

                            int dimensionInDp = 60; // size in dp (in dip) as per your requirement
                            final int dimensionIconSizeInDp=30;
                            int dimensionMarginInDp = 0;
                            // These values convert dp to px using the display density. For
                            // example, at density 2.0 the 30 dp icon becomes 60 px and the 60 dp
                            // maximum becomes 120 px. The 0 dp margin stays at 0.
                            final int dimensionInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionInDp, getResources().getDisplayMetrics());
                            final int dimensionIconSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionIconSizeInDp, getResources().getDisplayMetrics());
                            final int dimensionMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionMarginInDp, getResources().getDisplayMetrics());
                            for (int j = 0; j < accArray.length; j++) {
                                Log.i("ImageUrl", "accArray-" + accArray[j]);

                                ImageView imageViewIconsAds = new ImageView(this);
                                LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(dimensionIconSizePx, dimensionIconSizePx);
                                lprms.setMargins(dimensionMarginInPx, 0, dimensionMarginInPx, dimensionMarginInPx);
                                imageViewIconsAds.setLayoutParams(lprms);
                                imageViewIconsAds.setMaxHeight(dimensionInPx);
                                imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                imageViewIconsAds.setMaxWidth(dimensionInPx);
                                imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                File imgFileAcc = new File(Utls.getEsmProposalPath(this) + accArray[j]);
                                // An accreditation file that does not exist on disk is skipped, so
                                // it leaves no gap in the icon strip.
                                if (imgFileAcc.exists()) {
                                    imageViewIconsAds.setImageDrawable(BitmapDrawable.createFromPath(imgFileAcc.getPath()));
                                    imageViewIconsAds.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    lytAccreditations.addView(imageViewIconsAds);
                                }
                            }
                            lytAccreditation.addView(lytAccreditations);
                        }
                    }

                    // The last flag marks the final column, which setPricetagWidth may size
                    // differently from the others.
                    setPricetagWidth(pricetag_item, i == (arrPriceTag.length() - 1) ? true : false);
                    row_image.addView(pricetag_item);
                    // getHeight returns the size from the row's most recent layout pass. Adding a
                    // view does not measure it immediately.
                    int total = row_image.getHeight();

                    setPricetagWidth(pricetag_item_description1, i == (arrPriceTag.length() - 1) ? true : false);
                    pricetag_item_description1.setText(jsonEqDetails.getString("equipmentDESC"));

                    row_desc1.addView(pricetag_item_description1);

                    setPricetagWidth(pricetag_item_image, i == (arrPriceTag.length() - 1) ? true : false);

                    int total1 = row_desc1.getHeight();

                    if (jsonEqDetails.getInt("IsSysOrEquipment") == 1) {
                        pricetag_item_description21.setText(jsonEqDetails.getString("Description2Main"));
                    } else {
                        // Locale.US forces a dot as the decimal separator. The pattern keeps up to
                        // ten fraction digits and drops trailing zeros. For example, 2.50 becomes
                        // "2.5 Ton " followed by Description2Main.
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US); //to force dot instead of comma.
                        DecimalFormat decimalFormat = new DecimalFormat("#.##########", symbols);
                        double qnty = jsonEqDetails.getDouble("CapacityHigh");
                        String desc21 = jsonEqDetails.getString("Description2Main");
                        // A capacity of 0 leaves the text without a tonnage prefix.
                        if (qnty != 0)
                            desc21 = decimalFormat.format(qnty) + " Ton " + desc21;

                        pricetag_item_description21.setText(desc21);
                    }

                    pricetag_item_description22.setText(jsonObjectData.getString("Description2Sub"));

                    // This writes onto the entry itself, so later handlers reading jsonObjectData
                    // see the first equipment as the current one. Paging through changeEquipment
                    // does not go through this line.
                    jsonObjectData.put("currentEquipmentId", jsonEqDetails.getString("EquipUUID"));
                    jsonObjectData.put("BrandID", jsonEqDetails.getString("BrandID"));

                    row_desc2.addView(pricetag_item_description2);
                    int total2 = row_desc2.getHeight();

                    setPricetagWidth(pricetag_item_description2, i == (arrPriceTag.length() - 1) ? true : false);
                    int totalMeasured = total + total1 + total2;
                    // The tallest sum of the three cell heights across card columns becomes the
                    // list-mode scroll height, but never less than 300.
                    if (totalMeasured > grandTotalMeasured) {
                        grandTotalMeasured = totalMeasured;
                    }
                }else{
                    isListView=1;
                    // This column is a fresh vertical container holding one inflated row per
                    // equipment.
                    LinearLayout linearLaySubtrade = new LinearLayout(this);
                    linearLaySubtrade.setOrientation(LinearLayout.VERTICAL);
                    linearLaySubtrade.removeAllViews();
                    calculatePriceTagWidth();
                    JSONArray jsonArrayETL2 = jsonObject.getJSONArray("EquipmentDetails");
                    for (int j = 0; j < jsonArrayETL2.length(); j++) {
                        JSONObject jsonObjectETL2 = jsonArrayETL2.getJSONObject(j);
                        View exclListView = inflater.inflate(R.layout.esm_crt_prop_equipment_list_view, linearLaySubtrade, false);
                        TextView tvEquipmentName = exclListView.findViewById(R.id.tvEquipmentName);
                        TextView tvEquipmentDesc = exclListView.findViewById(R.id.tvEquipmentDesc);
                        TextView tvIllustration = exclListView.findViewById(R.id.tvIllustrationPurpose);
                        ImageView ivOptions = exclListView.findViewById(R.id.ivOptions);
                        ImageView esmCrtPropPricetagImage = exclListView.findViewById(R.id.ivEquipmentImage);
                        LinearLayout lyAccreditation = exclListView.findViewById(R.id.llAccreditation);
                        // In list mode each equipment records its own id, because the options
                        // popup receives that equipment object rather than the entry.
                        jsonObjectETL2.put("currentEquipmentId", jsonObjectETL2.getString("EquipUUID"));
                        ivOptions.setOnClickListener(view -> {
                            // The popup gets the entry's "optionID" together with the tapped
                            // equipment.
                            showPopupOption(this, ivOptions, jsonObject.getString("optionID"), jsonObjectETL2, 1);
                        });
                        tvEquipmentName.setText(jsonObjectETL2.getString("Description2Main"));
                        tvEquipmentDesc.setText(jsonObjectETL2.getString("equipmentDESC"));
                        if(jsonObjectETL2.getString("ImageUrl").isEmpty()){
                            @SuppressLint("UseCompatLoadingForDrawables")
                            Drawable drawable = getResources().getDrawable(R.drawable.proposal);
                            esmCrtPropPricetagImage.setImageDrawable(drawable);
                        }else{
                            File imgFile = null;
                            if (jsonObjectETL2.getString("IsRepairTaskIncluded").equals("0"))
                                imgFile = new File(Utls.getEsmEquipmentPath(this) + jsonObjectETL2.getString("ImageUrl"));
                            else
                                imgFile = new File("data/data/" + getApplicationContext().getPackageName() + "/" + jsonObjectETL2.getString("ImageUrl"));
                            if(imgFile.exists()){
                                esmCrtPropPricetagImage.setImageDrawable(BitmapDrawable.createFromPath(imgFile.getPath()));
                            }else{
                                @SuppressLint("UseCompatLoadingForDrawables")
                                Drawable drawable = getResources().getDrawable(R.drawable.proposal);
                                esmCrtPropPricetagImage.setImageDrawable(drawable);
                            }
                        }
                        if (jsonObjectETL2.getString("IsSysOrEquipment").equals("0") && jsonObjectETL2.getString("IsSpecific").equals("0")) {
                            tvIllustration.setVisibility(View.VISIBLE);
                        } else {
                            tvIllustration.setVisibility(View.INVISIBLE);
                            if (jsonObjectETL2.getString("Accreditation").isEmpty()) {
                                lyAccreditation.setVisibility(View.INVISIBLE);
                            } else {
                                String[] accArray = jsonObjectETL2.getString("Accreditation").split("\\|");
                                lyAccreditation.removeAllViews();
                                LinearLayout lytAccreditations = new LinearLayout(getApplicationContext());
                                LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                prms.gravity = Gravity.CENTER_HORIZONTAL;
                                lytAccreditations.setLayoutParams(prms);
                                int dimensionInDp = 60; // size in dp (in dip) as per your requirement
                                final int dimensionIconSizeInDp = 30;
                                int dimensionMarginInDp = 0;
                                final int dimensionInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionInDp, getResources().getDisplayMetrics());
                                final int dimensionIconSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionIconSizeInDp, getResources().getDisplayMetrics());
                                final int dimensionMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionMarginInDp, getResources().getDisplayMetrics());
                                for (int l = 0; l < accArray.length; l++) {
                                    Log.i("ImageUrl", "accArray-" + accArray[l]);

                                    ImageView imageViewIconsAds = new ImageView(this);
                                    LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(dimensionIconSizePx, dimensionIconSizePx);
                                    lprms.setMargins(dimensionMarginInPx, 0, dimensionMarginInPx, dimensionMarginInPx);
                                    imageViewIconsAds.setLayoutParams(lprms);
                                    imageViewIconsAds.setMaxHeight(dimensionInPx);
                                    imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                    imageViewIconsAds.setMaxWidth(dimensionInPx);
                                    imageViewIconsAds.setMinimumHeight(dimensionIconSizePx);
                                    File imgFileAcc = new File(Utls.getEsmProposalPath(this) + accArray[l]);
                                    if (imgFileAcc.exists()) {
                                        imageViewIconsAds.setImageDrawable(BitmapDrawable.createFromPath(imgFileAcc.getPath()));
                                        imageViewIconsAds.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        lytAccreditations.addView(imageViewIconsAds);
                                    }
                                }
                                lyAccreditation.addView(lytAccreditations);
                            }
                        }
                        setPricetagWidth(exclListView, false);
                        linearLaySubtrade.addView(exclListView);
                    }
                    row_image.addView(linearLaySubtrade);
                    // The filler cells use the price-tag background colour and empty text, so the
                    // list column spans all three rows visually.
                    if(!isSingleRow){
                        TextViewDrawer forIllustration = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1, row_desc1, false);
                        forIllustration.setText("");
                        forIllustration.setBackgroundColor(this.getResources().getColor(R.color.esm_proposal_pricetag_bg));
                        setPricetagWidth(forIllustration, false);
                        row_desc1.addView(forIllustration);
                        final View pricetag_item_description2 = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, row_desc2, false);
                        pricetag_item_description2.setBackgroundColor(this.getResources().getColor(R.color.esm_proposal_pricetag_bg));
                        final TextViewDrawer pricetag_item_description21 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr21);
                        final TextViewDrawer pricetag_item_description22 = (TextViewDrawer) pricetag_item_description2.findViewById(R.id.tvPricetagDescr22);
                        pricetag_item_description21.setText("");
                        pricetag_item_description22.setText("");
                        setPricetagWidth(pricetag_item_description2, false);
                        row_desc2.addView(pricetag_item_description2);
                    }


                }
            }

            // A fixed height is applied only when list display is on and at least one list column
            // was actually built. Otherwise the wrap_content set by card columns remains.
            if(DisplayEquipmentsAsListInProp == 1 && isListView==1) {
                nestedScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, grandTotalMeasured));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the description-1 row with each entry's "Description1", one cell per entry in array
     * order. The row is cleared first.
     */
    private void setDescription1(JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description1);
            row.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                TextViewDrawer priceTagDescription = (TextViewDrawer) inflater.inflate(R.layout.esm_crt_prop_pricetag_description1, row, false);

                setPricetagWidth(priceTagDescription, i == (arrPriceTag.length() - 1) ? true : false);
                priceTagDescription.setText(jsonObject.getString("Description1"));
                row.addView(priceTagDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the description-2 row with each entry's main and sub text, one cell per entry. The row
     * is cleared first. A missing key stops the loop, and the cells added so far remain.
     */
    private void setDescription2(JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_description2);
            row.removeAllViews();

            for (int i = 0; i < arrPriceTag.length(); i++) {
                JSONObject jsonObject = arrPriceTag.getJSONObject(i);
                View priceTagDescription = inflater.inflate(R.layout.esm_crt_prop_pricetag_description2, row, false);
                setPricetagWidth(priceTagDescription, i == (arrPriceTag.length() - 1) ? true : false);
                TextViewDrawer priceTagDescription21 = (TextViewDrawer) priceTagDescription.findViewById(R.id.tvPricetagDescr21);
                TextViewDrawer priceTagDescription22 = (TextViewDrawer) priceTagDescription.findViewById(R.id.tvPricetagDescr22);
                priceTagDescription21.setText(jsonObject.getString("Description2Main"));
                priceTagDescription22.setText(jsonObject.getString("Description2Sub"));
                row.addView(priceTagDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
