/*
 * Asks the user to confirm deleting one customer's data from the device, using the CustomerID and
 * CustomerName intent extras. onCreate reads the extras, binds the views, sizes the panel and then
 * registers the listeners. Yes calls SynchUtls.deleteAllCustomerData and finishes. No, the close
 * icon and touching the outside area all go through onBackPressed.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.content.Context;

import com.britevio.view.customviews.TextViewDrawer;

public class CustomerDeleteConfirmationDialog extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * container is resized at runtime to the panel height; touches on containerOutside close the
     * dialog.
     */
    LinearLayout container, containerOutside;
    ImageView imgPropClose;
    TextViewDrawer tvExpandTitle,tvExpandTitle1,tvExpandTitle2;
    SharedPreferences sharedPreferencesESM,appSettingsPreferences;

    /**
     * CustomerID selects the data to delete; CustomerName is used only in the prompt text.
     */
    String  CustomerID,CustomerName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_proposal_delete_decline_confirm);
        sharedPreferencesESM = getSharedPreferences("ESM", Context.MODE_PRIVATE);

        // Read before initUi because the prompt is built from CustomerName; a missing extra is
        // null and shows as the word null.
        CustomerID = getIntent().getStringExtra("CustomerID");
        CustomerName = getIntent().getStringExtra("CustomerName");

        initUi();
        registerUi();
        overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
    }

    private void initUi() {
        container = (LinearLayout) findViewById(R.id.container);
        containerOutside = (LinearLayout) findViewById(R.id.containerOutside);
        imgPropClose = (ImageView) findViewById(R.id.imgSearchEquipClose);

        tvExpandTitle1 = (TextViewDrawer) findViewById(R.id.tvExpandTitle1);
        tvExpandTitle2 = (TextViewDrawer) findViewById(R.id.tvExpandTitle2);
        tvExpandTitle = (TextViewDrawer) findViewById(R.id.tvExpandTitle);
        tvExpandTitle.setText("Do you want to delete "+CustomerName+" data from device?");
        tvExpandTitle1.setText("Yes");
        tvExpandTitle2.setText("No");



        // Panel height is half the screen height plus 50 pixels, e.g. a 1920-pixel screen gives
        // 960 + 50 = 1010.
        int phoneDeviceHeight = getScreenHeight();
        int HHHalf = phoneDeviceHeight / 2;
        int containerHeight = HHHalf + 50;
        LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
        container.setLayoutParams(container_params);
    }

    private void registerUi() {
        containerOutside.setOnTouchListener(this);
        imgPropClose.setOnClickListener(this);
        tvExpandTitle1.setOnClickListener(this);
        tvExpandTitle2.setOnClickListener(this);
    }

    private int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        return height;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the finishing activity uses the no_change/top_to_bottom transition.
        overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.containerOutside:
                this.onBackPressed();
                break;
            case R.id.imgSearchEquipClose:
                this.onBackPressed();
                break;
            case R.id.tvExpandTitle1:
                // Finishes directly, so the exit transition set in onBackPressed is not applied on
                // this path.
                SynchUtls.deleteAllCustomerData(getApplication(),CustomerID);
                finish();
                break;
            case R.id.tvExpandTitle2:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch action on the outside area closes the dialog; returning false leaves the event
        // unconsumed.
        switch (v.getId()) {
            case R.id.containerOutside:
                this.onBackPressed();
                break;
        }
        return false;
    }
}
