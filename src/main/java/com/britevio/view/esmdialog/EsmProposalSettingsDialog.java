package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits display settings for the current proposal: star rating, whether customer details are
 * shown, which prices appear, and list or scrollable layout. setData loads the current values and
 * stores the price choice as a JSONObject tag on tvPriceSetting, which showPopup replaces and
 * saveSettings reads back. displayType is static and is set by the constructor and by the popup.
 * saveSettings writes price and star to esm_proposal_master and the customer flag to the
 * technician table, and returns displayType only through the callback.
 */
public class EsmProposalSettingsDialog extends Dialog implements View.OnClickListener {

    private Context ctx;
    private Activity activity;
    String ProposalID = "";
    private ToggleButton tbStarRating,tbCusDetails;
    private TextView tvPriceSetting,tvDisplaySetting;

    private SimpleCallback<Integer, String, Object> simpleCallback;

    String TAG = "ProposalSettings";

    /**
     * Static, so the latest constructor argument or popup choice outlives this dialog and is
     * shared by every instance.
     */
    public static int displayType = 0;
    /**
     * 0 shows the customer settings row; any other value leaves it as the layout defines it.
     */
    int isPropOrTemp = 0;

    public EsmProposalSettingsDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback ,int isPropOrTemp,int displayType) {

        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_proposal_settings_dialog);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        // Fixed width in pixels; height wraps the content.
        wmlp.width = 850;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.dimAmount = 0.8f;
        this.getWindow().setAttributes(wmlp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isPropOrTemp = isPropOrTemp;
        EsmProposalSettingsDialog.displayType = displayType;
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        tbStarRating = findViewById(R.id.tbStarRating);
        tbCusDetails = findViewById(R.id.tbCusDetails);
        tvPriceSetting = findViewById(R.id.tvPriceSetting);
        tvDisplaySetting = findViewById(R.id.tvDisplaySetting);

        tvPriceSetting.setOnClickListener(this);
        tvDisplaySetting.setOnClickListener(this);

        setData();
    }

    private void setData(){
        ProposalID = ESMUtils.getProposalID(activity);

        if(isPropOrTemp == 0){
            findViewById(R.id.llCusSettings).setVisibility(View.VISIBLE);
        }

        if(ESMUtils.getIsDisplayStar(activity) == 1){
            tbStarRating.setChecked(true);
        }else {
            tbStarRating.setChecked(false);
        }

        if(Technician.getInstance(activity).getIsDispCustInProp() == 1){
            tbCusDetails.setChecked(true);
        }else {
            tbCusDetails.setChecked(false);
        }

        // 1 means both prices, 2 finance only, and any other value, including 0, cash only; the
        // texts match the DisplayName entries in getSetting.
        int cashDiscValue = ESMUtils.checkIsDisplayCashDiscInProposal(ctx,ProposalID);

        if(cashDiscValue == 1){
            tvPriceSetting.setText("Display both the Financing Price and Cash Price in the Proposal");
        }else if(cashDiscValue == 2){
            tvPriceSetting.setText("Display Finance Price Only in ESM Proposal");
        }else {
            tvPriceSetting.setText("Display Cash Price Only in ESM Proposal");
        }

        // Tagging the current value means saveSettings has a value to read even if the price popup
        // is never opened.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Value",cashDiscValue+"");
            tvPriceSetting.setTag(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1 shows "List View" and any other value "Scrollable View", matching the text test in
        // showPopup.
        if(displayType == 1){
            tvDisplaySetting.setText("List View");
        }else{
            tvDisplaySetting.setText("Scrollable View");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnBack:
                this.dismiss();
                break;
            case R.id.ivClose:
                this.dismiss();
                break;
            case R.id.btnSubmit:
                saveSettings();
                break;
            case R.id.tvPriceSetting:
                showPopup(ctx, tvPriceSetting, getSetting(), "PriceSetting");
                break;
            case R.id.tvDisplaySetting:
                showPopup(ctx, tvDisplaySetting, getDisplaySetting(), "DisplaySetting");
                break;
        }
    }

    /**
     * Values are strings "1", "2" and "0", the same codes setData reads; list order is the order
     * shown in the popup.
     */
    private ArrayList<JSONObject> getSetting() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        try {
            JSONObject object = new JSONObject();
            object.put("DisplayName", "Display both the Financing Price and Cash Price in the Proposal");
            object.put("Value", "1");
            list.add(object);

            JSONObject object2 = new JSONObject();
            object2.put("DisplayName", "Display Finance Price Only in ESM Proposal");
            object2.put("Value", "2");
            list.add(object2);

            JSONObject object3 = new JSONObject();
            object3.put("DisplayName", "Display Cash Price Only in ESM Proposal");
            object3.put("Value", "0");
            list.add(object3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * These entries have no Value key; showPopup maps the chosen text to displayType, and
     * saveSettings never reads this view's tag.
     */
    private ArrayList<JSONObject> getDisplaySetting() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        try {
            JSONObject object = new JSONObject();
            object.put("DisplayName", "Scrollable View");
            list.add(object);

            JSONObject object2 = new JSONObject();
            object2.put("DisplayName", "List View");
            list.add(object2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //save price setting and star rating to the proposal, customer details display flag to the technician
    private void saveSettings(){

        // With no proposal yet, a master is created first so the update below has an ID to match.
        if(ProposalID.isEmpty()){
            ProposalID = ESMUtils.createProposalMaster(activity, 0);
        }

        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // A missing tag or a missing Value key ends in the catch, which falls back to "0", meaning
        // cash price only.
        JSONObject object = (JSONObject) tvPriceSetting.getTag();
        String cashDiscValue = "";
        try {
            cashDiscValue = object.getString("Value");
        } catch (Exception e) {
            e.printStackTrace();
            cashDiscValue = "0";
        }
        int SetRating = 0;
        if(tbStarRating.isChecked()){
            SetRating = 1;
        }
        int IsDisloy = 0;
        if(tbCusDetails.isChecked()){
            IsDisloy = 1;
        }

        ContentValues cv = new ContentValues();
        cv.put("IsDisplayCashDiscInProposal",cashDiscValue);
        cv.put("IsDisplayStar",SetRating);
        cv.put("SynchStatus",0);
        db.update("esm_proposal_master", cv,"ProposalID=?",new String[]{ProposalID});
        // Cleared so the technician update carries only IsDispCustInProp and none of the proposal
        // columns.
        cv.clear();

        cv.put("IsDispCustInProp",IsDisloy);
        // A null where clause updates every row in the technician table.
        db.update("technician", cv,null,null);

        db.close();

        ESMUtils.Toaster(ctx,"Saved Successfully");
        // displayType is not written to the database here; it reaches the caller only as the
        // callback data.
        simpleCallback.simpleCallBack(1, TAG, displayType);
        this.dismiss();

    }

    /**
     * The context is cast to Activity to look up R.id.popup, so passing any other Context throws
     * ClassCastException.
     */
    private void showPopup(final Context dialog, final TextView textview, ArrayList<JSONObject> list, final String type) {
        // An empty list opens nothing and leaves the arrow icon unchanged.
        if (list.size() > 0) {
            textview.setFocusable(true);
            int width = textview.getWidth();
            // The arrow points up while the popup is open; the dismiss listener turns it back
            // down.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(dialog);
            LinearLayout viewGroup = ((Activity) dialog).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) dialog.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            ListView listview = layout.findViewById(R.id.list);

            final DropDownAdapter dropdownAdapter = new DropDownAdapter(dialog, list);
            listview.setAdapter(dropdownAdapter);
            listview.setAdapter(dropdownAdapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject object = dropdownAdapter.getItem(position);
                    try {
                        textview.setText(object.get("DisplayName").toString());
                        textview.setTag(object);

                        // Only the display popup changes displayType: 1 when the chosen text is
                        // "List View", otherwise 0.
                        if(type.equalsIgnoreCase("DisplaySetting")){
                            if(textview.getText().toString().equalsIgnoreCase("List View")){
                                displayType = 1;
                            }else{
                                displayType = 0;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();

                }
            });
            popup.setContentView(layout);
            // The popup takes the anchor's width as measured when it opens.
            popup.setWidth(width);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusable, so a back press or an outside touch closes the popup and restores the
            // arrow.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        }
    }

}
