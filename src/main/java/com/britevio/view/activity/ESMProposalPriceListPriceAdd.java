/*
 * Shows a partial-height sheet where the user picks a discount type (Fixed or Percentage) from a
 * popup list, enters a description and amount, and saves a discount row for one proposal option.
 * The proposal ID comes from the "ESM" preferences, dealer and technician IDs from app settings,
 * and the option ID from the launching intent. On OK, after validation, the row is inserted into
 * the local "hvac" database and ESMUtils is asked to update sync status for the proposal and
 * option. Then either a price-override confirmation dialog opens, whose result arrives through
 * simpleCallBack, or the screen closes.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.adapter.DropDown;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.esmdialog.EsmPriceOverrideConfirmatonDialog;

import java.util.ArrayList;
import java.util.UUID;

public class ESMProposalPriceListPriceAdd extends Activity implements View.OnClickListener, View.OnTouchListener, SimpleCallback<Integer, String, Object> {
    String TAG = ESMProposalPriceListPriceAdd.class.getSimpleName();

    LinearLayout container, containerOutside;
    ImageView imgPropClose;
    TextViewDrawer tvPropDropdownDiscount, tvPropDropdownDiscountType;
    Button btDiscountOk, btDiscountCancel;
    /**
     * Screen position of the discount type selector, set in onWindowFocusChanged; it stays null
     * until the window first gets focus and only gates whether the popup may open.
     */
    Point p;
    EditText edPropDropdownDiscription, edPropDropdownAmount;

    SharedPreferences sharedPreferencesESM, appSettingsPreferences;
    String proposalID,optionID, technicianID, dealerID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appSettingsPreferences = getApplicationContext().getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);
        sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        // Defaults to null when absent, while dealer and technician IDs below default to empty
        // strings.
        proposalID = sharedPreferencesESM.getString("ProposalID", null);

        dealerID = appSettingsPreferences.getString("DealerID","");
        technicianID = appSettingsPreferences.getString("TechnicianID","");

        // Null if the launcher passed no extra; a null string put into ContentValues is stored as
        // a SQL NULL in OptionID.
        optionID = getIntent().getStringExtra("optionID");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_proposal_pricelist_price_add);

        initUi();
        registerUi();

        // Slides the sheet up from the bottom; onBackPressed plays the reverse slide on every
        // close path.
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs the daily login check each time the activity comes back from the stopped state.
        Utls.checkTodayLogin(this);
    }


    private void initUi() {
        container = (LinearLayout) findViewById(R.id.container);
        containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
        tvPropDropdownDiscount = (TextViewDrawer) findViewById(R.id.tvPropDropdownDiscount);
        tvPropDropdownDiscountType = (TextViewDrawer) findViewById(R.id.tvPropDropdownDiscountType);
        edPropDropdownDiscription = (EditText) findViewById(R.id.edPropDropdownDiscription);
        edPropDropdownAmount = (EditText) findViewById(R.id.edPropDropdownAmount);
        imgPropClose = (ImageView) findViewById(R.id.imgSearchEquipClose);
        btDiscountOk = (Button) findViewById(R.id.btDiscountOk);
        btDiscountCancel = (Button) findViewById(R.id.btDiscountCancel);

        Typeface type = null;
        // If the font asset cannot be loaded the exception is swallowed and type stays null, so
        // the text fields keep their default typeface.
        try {
            type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.ttf");
        }catch (Exception e){}
        edPropDropdownAmount.setTypeface(type);
        edPropDropdownDiscription.setTypeface(type);

        // The value is in pixels: half the screen height plus 100, e.g. a 1920 px screen gives 960
        // + 100 = 1060 px.
        int heightDp = getScreenHeight() / 2 + 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightDp);
        container.setLayoutParams(params);
    }

    private void registerUi() {
        // The area outside the sheet closes it through onTouch rather than a click.
        containerOutside.setOnTouchListener(this);
        imgPropClose.setOnClickListener(this);
        tvPropDropdownDiscountType.setOnClickListener(this);
        btDiscountOk.setOnClickListener(this);
        btDiscountCancel.setOnClickListener(this);

    }


    private int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Reads the default display's metrics, so the height is the full display height in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSearchEquipClose:
                onBackPressed();
                break;
            case R.id.containerOutside:
                onBackPressed();
                break;
            case R.id.btDiscountCancel:
                onBackPressed();
                break;
            case R.id.btDiscountOk:
                /*********** ->Validations<- ******************/
                if (tvPropDropdownDiscountType.getText().toString().equalsIgnoreCase("Discount Type")){
                    // The selector still showing its placeholder text "Discount Type" (compared
                    // case-insensitively) means no type was chosen yet.
                    Toast.makeText(this, "Select discount type ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked; whitespace-only text passes, and the amount is saved
                // as entered text without numeric parsing.
                if (edPropDropdownDiscription.getText().toString().length()<=0||
                        edPropDropdownAmount.getText().toString().length()<=0){
                    Toast.makeText(this, "Enter discount value ", Toast.LENGTH_SHORT).show();
                    return;
                }

                // One timestamp serves as both created and edited date for the new row.
                String date = InvoiceUtls.getCurrentDateTime();
                SQLiteDatabase database = ESMProposalPriceListPriceAdd.this.openOrCreateDatabase("hvac", MODE_PRIVATE, null);

                ContentValues cv = new ContentValues();
                cv.put("DealerID", dealerID);
                cv.put("TechnicianID", technicianID);
                cv.put("OptionID", optionID);
                cv.put("DiscType", tvPropDropdownDiscountType.getText().toString());

                cv.put("DiscDesc", edPropDropdownDiscription.getText().toString());
                cv.put("DiscAmount", edPropDropdownAmount.getText().toString());
                cv.put("CreatedDate", date);
                cv.put("EditedDate", date);
                // A fresh random UUID string identifies each discount row, so repeated saves
                // create separate rows.
                cv.put("PropDiscID", UUID.randomUUID().toString());
                // insert reports failure by returning -1 instead of throwing; the steps below run
                // either way.
                database.insert("esm_proposal_option_discount", null, cv);

                /** -- update synch status **/
                ESMUtils.updateSynchStatusMaster(this,proposalID);
                // The option's sync status is updated after the proposal-level one, both keyed by
                // the same proposal ID.
                ESMUtils.updateSynchStatusOption(this,proposalID,optionID);

                /*********** ->Check Price Override<- *****************/
                if (ESMUtils.isNewWayProposal(this,proposalID)){
                    // Only when ESMUtils reports a new-way proposal and an overridden price on
                    // this option does the dialog open; returning here keeps the screen open until
                    // the dialog calls simpleCallBack.
                    if (ESMUtils.isPriceOverridedInOption(this,optionID)){
                        EsmPriceOverrideConfirmatonDialog override = new EsmPriceOverrideConfirmatonDialog(this, this, ESMProposalPriceListPriceAdd.this, optionID);
                        override.show();
                        return;
                    }
                }

                database.close();
                onBackPressed();
                break;

            case R.id.tvPropDropdownDiscountType:
                // Taps before the first focus change leave p null and do nothing.
                if (p != null)
                    showPopup(this, p, tvPropDropdownDiscountType);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event on the outside area, including the initial down event, closes the
        // screen; returning false leaves the event unconsumed.
        if (v.getId() == R.id.containerOutside) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus, recomputing the selector's on-screen position
        // each time.
        int[] location = new int[2];
        TextViewDrawer tv = (TextViewDrawer) findViewById(R.id.tvPropDropdownDiscountType);
        tv.getLocationOnScreen(location);
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }


    // The method that displays the popup.
    private void showPopup(final Context context, Point p, final TextViewDrawer tv) {
        // The popup is as wide as the selector and a fixed dimension tall; the passed point is not
        // used for placement.
        int popupWidth = tv.getWidth();
        int popupHeight = getResources().getDimensionPixelSize(R.dimen._150dp);

        final PopupWindow popup = new PopupWindow(context);
        final ArrayList<String> dropdownItems = new ArrayList<>();

        // The chosen label becomes the DiscType value saved on OK.
        dropdownItems.add("Fixed");
        dropdownItems.add("Percentage");

        // Inflate the popup_layout.xml
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        // When no view with that id exists in the activity layout, the root is null and the
        // inflated layout is returned unattached.
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        ListView listView = (ListView) layout.findViewById(R.id.list);

        DropDown adapter = new DropDown(ESMProposalPriceListPriceAdd.this, dropdownItems);
        listView.setAdapter(adapter);

        // item on click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Replacing the placeholder text with a real choice is what lets the OK validation
                // pass.
                tv.setText(dropdownItems.get(position));
                int layoutId = tv.getId();
                popup.dismiss();
            }
        });

        popup.setContentView(layout);


        // Set content width and height
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        // Closes the popup window when touch outside.
        popup.setFocusable(true);
        // Transparent background, shown anchored below the text view
        popup.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Anchors the popup directly below the selector text view.
        popup.showAsDropDown(tv);
    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Every result from the override dialog, whatever its status, closes this screen.
        onBackPressed();
    }
}
