package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import org.json.JSONObject;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {


    EditTextCustom edt_notes;
    TextViewDrawer btnCompare;
    TextViewDrawer tv_amount_owed, tv_total_invoice_payment, tv_total_payment_received;

    TextViewDrawer tvBrand;
    String Addons = "";
    private int width_table_column;
    String techName = "";
    String techID = "";
    String dealerID = "";
    String ProposalID;
    String PropEqID;
    String OptionID;
    String terms_and_condition;
    int is_finance_applicable;
    String equipmentDetails = "";
    String whatsIncludedDetails = "";
    int financeType;
    private SQLiteDatabase dB_;
    private LayoutInflater inflater;
    TextViewDrawer btn_accept;
    TextViewDrawer btn_company_brochure_esm_invoice;
    ImageView iv_arrow;
    LinearLayout btn_full_payment, btn_down_payment, btn_financing, ll_sub_container;
    RelativeLayout rl_payment_history;
    LinearLayout ll_inner_container, btn_invoice;

    boolean is_downpayment, is_fullpayment, is_financing;
    float financedPrice;
    float cashPrice;
    float amountOwed;
    float finance_factor;
    float subTotal = 0;
    float taxAmount = 0;
    float TaxRate = 0;
    float costOfFinancing = 0;
    String SalesTaxDesc = "";
    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;
    ImageView ivSASignature;

    String proposalNumber, signature_name;
    RelativeLayout rl_signature_container;
    boolean enable_back;
    float financing_cost, proposal_amount;
    private String SERVICE_LOCATION_ID;
    private String CUSTOMER_ID;
    private String PROPOSAL_ID;
    private String OPTION_NAME;
    private JSONObject jobj_;

    LinearLayout ll_payment_container;

    private float list_price;
    private float sales_price;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esmview_proposal_new);

        final TabUtls instance = new TabUtls(this);
        instance.setGradient(0xFF7f7f7f, 0xFF3f3f3f);
        instance.setTabs(R.id.welcome_tab6);
        instance.setDrawer1(false);


        initUI();
        // Dealer data is loaded before the option and proposal IDs are read and before the screens
        // that use them are built.
        getDelearData();
        OptionID = getOptionID();
        ProposalID = getProposalID();

        FirebaseCrashlytics.getInstance().setCustomKey("ProposalID", ProposalID);
        FirebaseCrashlytics.getInstance().setCustomKey("OptionID", OptionID);
        FirebaseCrashlytics.getInstance().setCustomKey("DealerID", Dealer.getInstance(this).getID());


        setTitleProposal();
        setEquipmentSummaryData();
        setEquipmentDetailData();
        getDataProposalMaster();

        // These keys are set only after getDataProposalMaster, which is where CUSTOMER_ID and
        // SERVICE_LOCATION_ID are filled.
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", CUSTOMER_ID);
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", SERVICE_LOCATION_ID);

        //SET SHARED PREFERANCE KEYS AS CUSTOMER ID AND LOCATION ID FOR ESM OPERATIONS
        ESMUtils.setSharedPreferanceCustomer(this, CUSTOMER_ID, SERVICE_LOCATION_ID);
        addWhatsNextNew();
        getPriceDetails();

        setEsmOnlyChanges();

        // Payment history is added only once here, after the price details are loaded in the steps
        // above.
        if (isPaymentDone()) {
            addPaymentHistoryRow();
        }



        setIvSignature();
        invokeSignature();

    }

    private void setEsmOnlyChanges() {

        // The && binds tighter than ||, so an ESM licence alone hides the invoice button;
        // otherwise it is hidden only when invoices are not created on accept and no invoice ID
        // exists yet.
        if(Dealer.getInstance(this).getLicenceType()==LicenceType.ESM||Dealer.getInstance(this).getCreateInvOnPropAccept() == 0 && getInvoiceID().isEmpty())
        {
            btn_invoice.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        addToRecentlyViewed(getProposalID(), getOptionID());

        // Invoice visibility is checked again on resume, because returning from another screen can
        // change the invoice ID.
        setEsmOnlyChanges();

        // A failure while updating the current step is ignored so that resuming the screen still
        // completes.
        try {
            ESMUtils.updateCurrentStepFinal(this,getProposalID());
        }catch (Exception e){}

    }

    private void setTitleProposal() {
        String brandName = "";
        String proposalTitle = "";
        int isSEER = 1;
        double capacityHigh = 0;
        SQLiteDatabase database = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cur = database.rawQuery("Select Package,ProposalTitle from esm_proposal_options where ProposalID=? AND OptionID=?",
                new String[]{String.valueOf(ProposalID), String.valueOf(OptionID)});
        // With more than one matching option row, the last one read wins for both Package and
        // ProposalTitle.
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                brandName = cur.getString(cur.getColumnIndex("Package"));
                // Package is null-guarded because toUpperCase and isEmpty are called on it below;
                // ProposalTitle has no guard and can reach setText as null.
                if (brandName == null)
                    brandName = "";
                proposalTitle = cur.getString(cur.getColumnIndex("ProposalTitle"));

            }
        }


        cur.close();
        cur = database.rawQuery("SELECT IsSysOrEquipment,CapacityHigh FROM esm_proposal_equipment where ProposalOptionID=?",
                new String[]{String.valueOf(OptionID)});
        // Only the first equipment row decides how the title is shown
        if (cur.getCount() > 0 && cur.moveToNext()) {
            isSEER = cur.getInt(cur.getColumnIndex("IsSysOrEquipment"));
            capacityHigh = cur.getDouble(cur.getColumnIndex("CapacityHigh"));
        }
        cur.close();
        try {
            String optionTitle = "PROPOSAL (" + brandName.toUpperCase(Locale.getDefault()) + ") ";
            if (brandName.isEmpty()) {
                optionTitle = "Proposal";
            }
            ((TextViewDrawer) findViewById(R.id.tv_optionname_proposal_invoice)).setText(optionTitle);


            // A value other than 1 prefixes the capacity in tons, e.g. 2.5 becomes "2.5 Ton "
            // before the title; a capacity of 0 shows the title alone.
            if (isSEER != 1) {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                // Up to ten fraction digits without trailing zeros, so 3.0 prints as "3" and 2.5
                // as "2.5".
                DecimalFormat decimalFormat = new DecimalFormat("#.##########", symbols);
                String seerValue = proposalTitle;
                if (capacityHigh != 0) {
                    seerValue = decimalFormat.format(capacityHigh) + " Ton " + proposalTitle;
                }
                ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice)).setText(seerValue);
            } else {
                ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice)).setText(proposalTitle);
            }
        } catch (Exception e) {
            Log.e("Excep", e.toString());
        }
    }

    private void setEquipmentSummaryData() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.tbll_equipmentsummary_invoice_esm);
        parent.removeAllViews();
        Cursor cur = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null).rawQuery("Select PropEqID,SeriesName,ModelNumber,EquipmentPicture,Features,Warranty,EquipmentTypeName,IsRepairTaskIncluded,IsSpecific,EquipmentDesc,IsSysOrEquipment,CompEquipmentTypes,SysOrEquipmentName,EER,SEER,CapacityHigh,AHRINo,ModelName,EquipmentDesc,IsSEER2,SEER2,EER2 from esm_proposal_equipment where ProposalOptionID=?",
                new String[]{String.valueOf(OptionID)});
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                LayoutInflater linflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View view = linflater.inflate(R.layout.tbl_row_equipment_summary_new, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.tr_equip_summary_image);
                TextView equipName = (TextView) view.findViewById(R.id.tr_equip_summary_name);
                TextView equipExtraHeader = (TextView) view.findViewById(R.id.tr_equip_extras_header);
                TextView equipExtraDes = (TextView) view.findViewById(R.id.tr_equip_extras_description);
                TextView equipType1Header = (TextView) view.findViewById(R.id.tr_equip_type1_header);
                TextView equipType1Des = (TextView) view.findViewById(R.id.tr_equip_type1_description);
                TextView equipType2Header = (TextView) view.findViewById(R.id.tr_equip_type2_header);
                TextView equipType2Des = (TextView) view.findViewById(R.id.tr_equip_type2_description);
                TextView equipType3Header = (TextView) view.findViewById(R.id.tr_equip_type3_header);
                TextView equipType3Des = (TextView) view.findViewById(R.id.tr_equip_type3_description);
                TextView equipDes = (TextView) view.findViewById(R.id.tv_equip_desc);
                String seriesName = cur.getString(cur.getColumnIndex("SeriesName"));
                String modelNumber = cur.getString(cur.getColumnIndex("ModelNumber"));
                String equipDesc = cur.getString(cur.getColumnIndex("EquipmentDesc"));
                String isRepairTaskIncludes = cur.getString(cur.getColumnIndex("IsRepairTaskIncluded"));
                String IsSysOrEquipment = cur.getString(cur.getColumnIndex("IsSysOrEquipment"));
                String CompEquipmentTypes = cur.getString(cur.getColumnIndex("CompEquipmentTypes"));
                String SysOrEquipmentName = cur.getString(cur.getColumnIndex("SysOrEquipmentName"));
                String EquipmentTypeName = cur.getString(cur.getColumnIndex("EquipmentTypeName"));
                String ModelName = cur.getString(cur.getColumnIndex("ModelName"));
                String IsSpecific = cur.getString(cur.getColumnIndex("IsSpecific"));
                String AHRINo = cur.getString(cur.getColumnIndex("AHRINo"));
                Double EER = cur.getDouble(cur.getColumnIndex("EER"));
                Double SEER = cur.getDouble(cur.getColumnIndex("SEER"));
                Double EER2 = cur.getDouble(cur.getColumnIndex("EER2"));
                Double SEER2 = cur.getDouble(cur.getColumnIndex("SEER2"));
                int isSEER2 = cur.getInt(cur.getColumnIndex("IsSEER2"));
                Double CapacityHigh = cur.getDouble(cur.getColumnIndex("CapacityHigh"));
                String equipDescription = cur.getString(cur.getColumnIndex("EquipmentDesc"));
                if (isRepairTaskIncludes.equals("0")) {
                    if (IsSysOrEquipment.equals("1")) {
                        {
                            equipName.setText(seriesName);
                            equipType1Header.setText(EquipmentTypeName);
                            equipType1Des.setText(seriesName + " " + modelNumber + " * ");
                            equipDescription += "\n";
                            equipDes.setText(equipDescription);

                            equipType2Header.setText("Model #");
                            equipType2Des.setText(modelNumber);
                            EquipmentTypeName = EquipmentTypeName + " " + modelNumber;
                        }
                    } else if (IsSpecific.equals("1")) {
                        // Component types, names and models are pipe-separated lists
                        String[] arr = CompEquipmentTypes.split("\\|", -1);
                        String[] arrSO = SysOrEquipmentName.split("\\|", -1);
                        String[] arrMO = ModelName.split("\\|", -1);
                        String EQM = "";
                        // A names list shorter than the types list throws on arrSO[i]; the catch
                        // skips that entry and the loop goes on, so EQM can hold fewer lines than
                        // there are types.
                        for (int i = 0; i < arr.length; i++) {
                            try {
                                EQM = EQM + arr[i] + " " + arrSO[i] + "\n";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        EquipmentTypeName = EQM;
                        try {
                            equipType1Header.setText(arr[0]);
                            equipType1Des.setText(arrMO[0] + " " + arrSO[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // arr[1] throws when only one component type exists; the catch then leaves
                        // the second header and description as the layout left them.
                        try {
                            equipType2Header.setText(arr[1]);
                            // Models and names are checked separately because either list may be
                            // shorter than the types list; when neither has a second entry,
                            // arrSO[1] throws and the catch ends this step.
                            if (arrMO.length > 1 && arrSO.length > 1) {
                                equipType2Des.setText(arrMO[1] + " " + arrSO[1]);
                            } else if (arrMO.length > 1) {
                                equipType2Des.setText(arrMO[1]);
                            } else {
                                equipType2Des.setText(arrSO[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (arr.length > 2) {

                            try {
                                equipType3Header.setText(arr[2]);
                                if (arrMO.length > 2 && arrSO.length > 2) {
                                    equipType3Des.setText(arrMO[2] + " " + arrSO[2]);
                                } else if (arrMO.length > 2) {
                                    equipType3Des.setText(arrMO[2]);
                                } else {
                                    equipType3Des.setText(arrSO[2]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // With two or fewer components the third header and description are
                            // collapsed to zero height instead of being hidden, so they take no
                            // space in the row.
                            equipType3Header.setHeight(0);
                            equipType3Des.setHeight(0);

                        }
                        equipDescription += "\n";
                        equipDes.setText(equipDescription);

                        // EqM holds the labels and AhriSeries the values; both are built line for
                        // line in the same order so each label lines up with its value in the two
                        // views.
                        String EqM = "";
                        EqM += "AHRI #\n";
                        if (isSEER2 == 1) {
                            EqM += "SEER2\n";
                            EqM += "EER2\n";
                        } else {
                            EqM += "SEER\n";
                            EqM += "EER\n";
                        }
                        EqM += "Capacity";

                        String AhriSeries = "";
                        AhriSeries += AHRINo + "\n";
                        if (isSEER2 == 1) {
                            // The rating follows the IsSEER2 flag of the row, so one proposal can
                            // show SEER2/EER2 for one unit and SEER/EER for another.
                            AhriSeries += String.format("%.1f", SEER2) + "\n";
                            AhriSeries += String.format("%.1f", EER2) + "\n";
                        } else {
                            AhriSeries += String.format("%.1f", SEER) + "\n";
                            AhriSeries += String.format("%.1f", EER) + "\n";
                        }
                        // CapacityHigh uses the device locale here, while the title in
                        // setTitleProposal formats capacity with Locale.US; the two can show
                        // different decimal separators.
                        AhriSeries += NumberFormat.getInstance().format(CapacityHigh) + " tons";

                        equipExtraDes.setText(AhriSeries);
                        equipExtraHeader.setText(EqM);
                        equipName.setText(seriesName);

                    } else {
                        equipName.setText(seriesName + "\n" + EquipmentTypeName);
                    }
                    // equipmentDetails is appended to, never reset, so it keeps growing if this
                    // method runs more than once on the same activity.
                    equipmentDetails += "-" + seriesName + " \n " + EquipmentTypeName + "\n";
                } else {
                    equipName.setText(seriesName + "\n" + modelNumber + " - " + equipDesc);
                    equipmentDetails += "-" + seriesName + " " + modelNumber + " - " + equipDesc + "\n";

                }
                String equipimage = cur.getString(cur.getColumnIndex("EquipmentPicture"));

                if (!equipimage.isEmpty()) {
                    File imgFile = null;
                    // Images of non-repair equipment come from the ESM equipment folder;
                    // repair-task images are read relative to the app's data directory.
                    if (isRepairTaskIncludes.equals("0")) {
                        imgFile = new File(Utls.getEsmEquipmentPath(this) + equipimage);
                    } else {
                        imgFile = new File("data/data/" + this.getApplicationContext().getPackageName() + "/" + equipimage);
                    }

                    // A missing file leaves the image view with its layout default rather than
                    // failing the row.
                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                                .getAbsolutePath());
                        imageView.setImageBitmap(myBitmap);
                    }
                }

                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                parent.addView(view);
            }
        }

        cur.close();

    }

    private void setEquipmentDetailData() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.ll_equipment_proposal_invoice_esm_container);
        parent.removeAllViews();
        Cursor cur = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null).rawQuery("Select PropEqID,SeriesName,ModelNumber,EquipmentPicture,Features,Warranty,EquipmentTypeName,Brochures,IsRepairTaskIncluded from esm_proposal_equipment where ProposalOptionID=?",
                new String[]{String.valueOf(OptionID)});
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String seriesName = cur.getString(cur.getColumnIndex("SeriesName"));
                String modelNumber = cur.getString(cur.getColumnIndex("ModelNumber"));
                String equipimage = cur.getString(cur.getColumnIndex("EquipmentPicture"));
                String isRepairTaskIncludes = cur.getString(cur.getColumnIndex("IsRepairTaskIncluded"));
                View view = ((LayoutInflater) getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tbl_row_equipment_details_new, null);
                ImageView ivImage = (ImageView) view.findViewById(R.id.ivEqImageDetail);
                TextView tvHeader = (TextView) view.findViewById(R.id.tvEquipmentdetailsHeader);
                tvHeader.setText(seriesName + "\n" + modelNumber);
                TextView tvEquipTitle = (TextView) view.findViewById(R.id.tvEquipTitle);
                tvEquipTitle.setText(cur.getString(cur.getColumnIndex("EquipmentTypeName")).trim());
                tvEquipTitle.setVisibility(View.GONE);
                TextView tvFeatures = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeaturesContainer);
                // Features and warranty are stored pipe-separated and shown one item per line.
                tvFeatures.setText(cur.getString(cur.getColumnIndex("Features")).replace("|", "\n").trim());
                TextView tvBrochure = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeatures);
                final String Brochures = cur.getString(cur.getColumnIndex("Brochures"));
                // The brochure icon is removed for repair tasks and rows without a brochure, but
                // the click handler still opens a brochure when one is present, even for repair
                // tasks.
                if (isRepairTaskIncludes.equals("1") || Brochures == null || Brochures.isEmpty()) {
                    tvBrochure.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tvBrochure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Brochures != null && !Brochures.isEmpty()) {
                            openBroucher(Brochures);
                        }
                    }
                });
                TextView tvWarranty = (TextView) view.findViewById(R.id.tvEquipmentdetailsWarrantyContainer);
                tvWarranty.setText(cur.getString(cur.getColumnIndex("Warranty")).replace("|", "\n").trim());
                if (!equipimage.isEmpty()) {
                    File imgFile = null;
                    if (isRepairTaskIncludes.equals("0")) {
                        imgFile = new File(Utls.getEsmEquipmentPath(this) + equipimage);
                    } else {
                        imgFile = new File("data/data/" + this.getApplicationContext().getPackageName() + "/" + equipimage);
                    }

                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                                .getAbsolutePath());
                        ivImage.setImageBitmap(myBitmap);
                    }
                }
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                parent.addView(view);
            }
        }
        cur.close();
    }

    private void openBroucher(String url) {
        try {
            if (url.length() > 0) {
                String filePath;
                filePath = getTempFilePath(url, Utls.getEsmSeriesBrochurePath(this));
                // substring(1) drops the leading dot returned by fileExt; an empty extension
                // throws here and is swallowed by the outer catch.
                String ext_ = fileExt(filePath).substring(1);
                // On API levels above 29 PDFs are opened in the in-app WebviewForPDF viewer
                // instead of being handed to an external app.
                if (ext_.equals("pdf") && Build.VERSION.SDK_INT > 29) {
                    String filePath_from = Utls.getEsmSeriesBrochurePath(this) + url;
                    Intent i = new Intent(this, WebviewForPDF.class);
                    i.putExtra("File_Name", url);
                    i.putExtra("File_Path", filePath_from);
                    startActivity(i);
                } else {

                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    File file_get_ = new File(filePath);
                    Log.e("uploadfile", filePath + " ext: " + fileExt(filePath).substring(1));
                    String mimeType = myMime.getMimeTypeFromExtension(ext_);
                    newIntent.setDataAndType(
                            FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",
                                    new File(filePath)), mimeType);
                    // Read permission on the content URI is granted so the receiving app can open
                    // the file through the FileProvider.
                    grandReadUriPermission(newIntent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",
                            new File(filePath)));

                    if (file_get_.exists()) {
                        // FLAG_ACTIVITY_NEW_TASK replaces any flags set on the intent before this
                        // point.
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(newIntent);
                        } catch (ActivityNotFoundException a) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ESMViewProposalNew.this);
                            builder.setMessage("No supporting application available in your device to open/view this file.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    });
                            builder.show();
                        }
                    } else {
                        Toaster("Company brochure not found! ");
                    }
                }
            } else {
                Toaster("Company brochure not found! ");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string when no option has been stored under "ESM", and the queries then
     * match no rows.
     */
    private String getOptionID() {
        SharedPreferences esm_share_prefs = getSharedPreferences("ESM", MODE_PRIVATE);
        return esm_share_prefs.getString("OptionID", "");
    }


}
