package com.britevio.view.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.britevio.control.util.ESMUtils;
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

// Builds the price tag header and detail rows, draws star ratings and renders
// equipment details for the proposal comparison screen.
public class ESMCompareProposalNewWayActivity extends Activity implements
        View.OnClickListener, SimpleCallback<Integer, String, Object> {

    LinearLayout.LayoutParams layoutParams;
    int widthPricetag;
    int IsAccept = 0;
    LayoutInflater inflater;
    int IsDisplayStar = 1;
    int isPropOrTemp = 0;

    private void setPricetagWidth(View v, boolean latestItem) {
        calculatePriceTagWidth();
        layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();

        // The header and detail rows both size their cells through here, so their columns line up.
        layoutParams.width = widthPricetag;
        layoutParams.leftMargin = 0;

        // The right gap is twice the left-margin dimension. The last cell gets none, so the row
        // ends flush.
        int marginRight = getResources().getDimensionPixelSize(R.dimen.esm_price_tag_margin_left) * 2;

        if (latestItem)
            layoutParams.rightMargin = 0;
        else
            layoutParams.rightMargin = marginRight;

        layoutParams.leftMargin = 0;

        Log.e("Proposal", "widthPricetag: " + widthPricetag);

        v.setLayoutParams(layoutParams);
    }

    private void setPricetagHead(JSONArray arrPriceTag) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_head);
            // The row is cleared first so that a second render does not duplicate cells.
            row.removeAllViews();
            JSONObject jsonObject;
            TextViewDrawer tvPriceTag;
            LinearLayout v;
            LinearLayout llStar;

            for (int i = 0; i < arrPriceTag.length(); i++) {
                jsonObject = arrPriceTag.getJSONObject(i);

                v = (LinearLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_head, row, false);
                setPricetagWidth(v, i == arrPriceTag.length() - 1);

                tvPriceTag = (TextViewDrawer) v.findViewById(R.id.tvPriceTagHead);
                llStar = (LinearLayout) v.findViewById(R.id.llPricetagHeadStar);

                tvPriceTag.setText(jsonObject.getString("Title"));
                llStar.removeAllViews();
                // This setting is read again for every cell, so a change shows up on the next
                // render.
                IsDisplayStar = ESMUtils.getIsDisplayStar(this);

                if (IsDisplayStar == 1)
                    setStarCount((float) jsonObject.getDouble("Rating"), llStar);

                row.addView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // star4 is a full star, star0 an empty one, star1..star3 quarter steps of a partial star
    private void setStarCount(float rate, LinearLayout ll) {
        Log.w("star0", rate + "");

        float istar = rate;
        float virgin = 0;

        // The fractional part decides the partial star. Quarter values are exact in binary, so the
        // equality checks below match them. Any other fraction, such as 0.3, draws no partial
        // star.
        virgin = istar % 1f;
        istar = (int) istar;

        int countStar4 = (int) istar;
        // Empty stars come from truncating 5 - rate. For 3.5 that gives 3 full, one half (star2)
        // and 1 empty, five in all. For 3.3 it gives 3 full and 1 empty, four in all. A rate above
        // 5 makes this negative, and the guard below then adds none.
        int countStar0 = (int) (5 - rate);

        for (int i = 0; i < countStar4; i++) {
            Log.w("star1", rate + "");
            ImageView iv = new ImageView(getApplicationContext());
            iv.setImageDrawable(getResources().getDrawable(R.drawable.star4));
            ll.addView(iv);
        }

        if (virgin > 0) {
            Log.w("star2", rate + "");
            ImageView iv;
            if (virgin == (double) 0.25) {
                iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star1));
                ll.addView(iv);
            } else if (virgin == (double) 0.5) {
                iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star2));
                ll.addView(iv);
            }
            if (virgin == (double) 0.75) {
                iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star3));
                ll.addView(iv);
            }
        }

        // The guard skips a zero or negative count.
        if (countStar0 > 0) {
            for (int j = 0; j < countStar0; j++) {
                ImageView iv = new ImageView(getApplicationContext());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.star0));
                ll.addView(iv);
            }
        }
        Log.w("star3", rate + "");
    }

    private void setPriceTagDescription(JSONArray array) {
        try {
            TableRow row = (TableRow) findViewById(R.id.row_crt_prop_pricetag_detail);
            // The row is cleared first so that a second render does not duplicate cells.
            row.removeAllViews();

            RelativeLayout v;
            TextView tvPriceTag;

            for (int i = 0; i < array.length(); i++) {
                final JSONObject jsonObjectData = array.getJSONObject(i);

                v = (RelativeLayout) inflater.inflate(R.layout.esm_crt_prop_pricetag_detail, row, false);

                // Only proposals (0) show name and number. Otherwise the secondary label is hidden
                // but still holds its space.
                if (isPropOrTemp == 0) {
                    tvPriceTag = (TextView) v.findViewById(R.id.textView1);
                    tvPriceTag.setVisibility(View.VISIBLE);
                    tvPriceTag.setText(jsonObjectData.getString("ProposalName"));
                    tvPriceTag = (TextView) v.findViewById(R.id.proposal_number);
                    tvPriceTag.setText(jsonObjectData.getString("ProposalNumber"));
                } else {
                    View vTmp = (View) v.findViewById(R.id.textView2);
                    vTmp.setVisibility(View.INVISIBLE);
                }
                // The option dot is made visible only when IsAccept is 0, though its click
                // listener is attached in every case.
                if (IsAccept == 0) {
                    View vTmp = (View) v.findViewById(R.id.iv_option_dot);
                    vTmp.setVisibility(View.VISIBLE);
                }
                v.findViewById(R.id.iv_option_dot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View aV) {
                        // The captured per-row object lets each dot open the popup for its own
                        // option.
                        showPopupOption(ESMCompareProposalNewWayActivity.this, aV, jsonObjectData.getString("optionID"), jsonObjectData, 0);
                    }
                });

                setPricetagWidth(v, i == array.length() - 1);

                row.addView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeEquipment(TextView textViewEquipment, TextView textViewDescription2Main, TextView textViewTotalCapacity, ImageView imageView, JSONObject jsonOptionObject, JSONObject jsonObjectOption) {
        textViewEquipment.setText(jsonOptionObject.getString("equipmentDESC"));
        if (jsonOptionObject.getInt("IsSysOrEquipment") == 1) {
            textViewDescription2Main.setText(jsonOptionObject.getString("Description2Main"));
        } else {
            // The US symbols keep a dot as the decimal separator whatever the device locale is.
            // The pattern drops trailing zeros, so 3.0 gives "3 Ton …" and 2.5 gives "2.5 Ton …".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat formatter = new DecimalFormat("#.##########", symbols);
            double capacityTwo = jsonOptionObject.getDouble("CapacityHigh");
            String capacityMain = jsonOptionObject.getString("Description2Main");
            // A zero high capacity leaves just the main description.
            if (capacityTwo != 0)
                capacityMain = formatter.format(capacityTwo) + " Ton " + capacityMain;
            textViewDescription2Main.setText(capacityMain);
        }
        // This writes into the caller's option object, so later reads of that object see the newly
        // chosen equipment and brand.
        jsonObjectOption.put("currentEquipmentId", jsonOptionObject.getString("EquipUUID"));
        jsonObjectOption.put("BrandID", jsonOptionObject.getString("BrandID"));
        File file = null;
        // equipment images live in the equipment folder, repair task images in the app's data folder
        if (jsonOptionObject.getString("IsRepairTaskIncluded").equals("0"))
            file = new File(Utls.getEsmEquipmentPath(this) + jsonOptionObject.getString("ImageUrl"));
        else
            file = new File("data/data/" + getApplicationContext().getPackageName() + "/" + jsonOptionObject.getString("ImageUrl"));
        // When the image file is absent, the generic proposal drawable is shown instead.
        if (file.exists())
            imageView.setImageDrawable(BitmapDrawable.createFromPath(file.getPath()));
        else
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.proposal));
    }

}
